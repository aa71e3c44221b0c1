/*
 * Drives the REST endpoints end to end with MockMvc inside the full application context and its
 * database. Each test signs in first and sends the returned Authorization header on the calls that
 * need it. Each test builds its own rows through the API, or through JdbcTemplate for credit
 * unions, user types and users, and tags the names it creates with a nanoTime suffix so that
 * unique-name rules don't clash with rows left by other tests or runs. The helpers chain: auth
 * adds the token and JSON type, idOf sends through auth and reads $.id, and later paths are built
 * from those ids. Failures are checked through the code field of the error body.
 */
package com.garroza;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Calls the endpoints through the whole service: the LDAP stand-in of stubs/, the JWT filters and
 * the PostgreSQL database named in application.properties.
 */
@SpringBootTest(properties = "jwt.signing-key=dGVzdC1vbmx5LXNpZ25pbmcta2V5")
@TestPropertySource(locations = "file:stubs/ldap-stand-in.properties")
@AutoConfigureMockMvc
class ApplicationTest {

    @Autowired
    private MockMvc mvc;
    /**
     * Writes credit unions, user types and users straight into the database and reads a vendor
     * product's vendor_id; RETURNING gives back the new id in the same statement.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Holds the whole Authorization header value from login, prefix included.
     * JwtAuthorizationFilter reads only headers that start with "Bearer ", and the tests send this
     * value back unchanged.
     */
    private String token;
    /**
     * JUnit creates a new instance for each test method, so each test gets its own suffix; added
     * to names, it keeps unique-name checks clear of rows left by other tests and earlier runs.
     */
    private final String unique = String.valueOf(System.nanoTime());

    /**
     * Runs before each test; a login response without an Authorization header fails the test here.
     */
    @BeforeEach
    void signIn() throws Exception {
        token = mvc.perform(post("/v1/auth/login").content("{\"username\":\"admin\",\"password\":\"admin-pass\"}"))
                .andExpect(header().exists("Authorization")).andReturn().getResponse().getHeader("Authorization");
    }

    /**
     * Adds the token and a JSON content type; every authenticated call in the tests goes through
     * it.
     */
    private MockHttpServletRequestBuilder auth(final MockHttpServletRequestBuilder request) {
        return request.header("Authorization", token).contentType(MediaType.APPLICATION_JSON);
    }

    /**
     * Sends the body through auth, requires 200 and returns $.id. JsonPath gives an Integer or a
     * Long depending on the number's size, so the value is read as Number and widened with
     * longValue.
     */
    private long idOf(final MockHttpServletRequestBuilder request, final String body) throws Exception {
        final String json = mvc.perform(auth(request).content(body)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        return ((Number) JsonPath.read(json, "$.id")).longValue();
    }

    /**
     * Adds one credit union per call, owned by the admin user and named "CU " plus the suffix. All
     * credit unions made in one test share that name, which the clientName searches rely on.
     */
    private long newCreditUnion() {
        return jdbc.queryForObject("INSERT INTO credit_union (client_name, user_id) "
                + "SELECT ?, id FROM users WHERE username = 'admin' RETURNING id", Long.class, "CU " + unique);
    }

    @Test
    void signInRefusesBadPasswordAndMissingToken() throws Exception {
        mvc.perform(post("/v1/auth/login").content("{\"username\":\"admin\",\"password\":\"wrong\"}"))
                .andExpect(status().isUnauthorized()).andExpect(header().doesNotExist("Authorization"));
        // With no header, the entry point set in SecurityConfig answers 401.
        mvc.perform(get("/v1/user/me")).andExpect(status().isUnauthorized());
        mvc.perform(get("/v1/user/me").header("Authorization", token))
                .andExpect(jsonPath("$.username").value("admin"));
    }

    @Test
    void errorCodesAndUsers() throws Exception {
        mvc.perform(auth(get("/v1/error"))).andExpect(jsonPath("$[0].code").value("1"));
        // Each PUT replaces the whole selection and writes each name with a trailing ";": ["City"]
        // gives a value containing "City;", and then ["State"] gives exactly "State;", with City
        // dropped.
        mvc.perform(auth(put("/v1/user/customs-checks")).content("[\"City\"]"))
                .andExpect(jsonPath("$.columnsSelections").value(org.hamcrest.Matchers.containsString("City;")));
        mvc.perform(auth(put("/v1/user/customs-checks")).content("[\"State\"]"))
                .andExpect(jsonPath("$.columnsSelections").value("State;"));
        // Two names come back in the order sent, each with its own semicolon.
        mvc.perform(auth(put("/v1/user/customs-checks")).content("[\"Non-Product Reference Next Expiration Date\",\"Product Reference Next Expiration Date\"]"))
                .andExpect(jsonPath("$.columnsSelections").value("Non-Product Reference Next Expiration Date;Product Reference Next Expiration Date;"));
        // A name that isn't a known column answers 400 with code 52.
        mvc.perform(auth(put("/v1/user/customs-checks")).content("[\"Nope\"]"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("52"));
        // The username jdoe doesn't contain "john", so anyText must also match another field of
        // the user.
        mvc.perform(auth(get("/v1/user").param("anyText", "john")))
                .andExpect(jsonPath("$.content[*].username", hasItem("jdoe")));
        // Expects a user type with id 1 to exist in the database.
        mvc.perform(auth(get("/v1/user-type/1"))).andExpect(status().isOk());
    }

    @Test
    void vendorsProductsAndTypes() throws Exception {
        final String vendor = "Vendor " + unique;
        // The second type's name starts with the first, so the product post below names its type
        // while a longer near match also exists.
        idOf(post("/v1/product-type"), "{\"name\":\"Type " + unique + "\"}");
        idOf(post("/v1/product-type"), "{\"name\":\"Type " + unique + " Plus\"}");
        // The vendor doesn't exist yet; this post creates it along with the product.
        final long productId = idOf(post("/v1/vendor-product"), "{\"productName\":\"P\",\"vendorName\":\"" + vendor
                + "\",\"productType\":\"Type " + unique + "\"}");
        mvc.perform(auth(get("/v1/vendor-product/search/" + vendor + "/P"))).andExpect(jsonPath("$.id").value(productId));
        // The product post already created this vendor, so creating it again answers code 6.
        mvc.perform(auth(post("/v1/vendor")).content("{\"vendorName\":\"" + vendor + "\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("6"));
        final long vendorId = idOf(post("/v1/vendor"), "{\"vendorName\":\"Other " + unique + "\"}");
        // pageSize 1000 brings the new vendor onto the first page among rows from other tests. Ids
        // are cast to int because JsonPath returns small numbers as Integer, and an Integer never
        // equals a Long in hasItem or contains.
        mvc.perform(auth(get("/v1/vendor").param("pageSize", "1000")))
                .andExpect(jsonPath("$.content[*].id", hasItem((int) vendorId)));
        mvc.perform(auth(delete("/v1/vendor/" + vendorId))).andExpect(status().isOk());
        // A deleted vendor reads back as code 3.
        mvc.perform(auth(get("/v1/vendor/" + vendorId))).andExpect(jsonPath("$.code").value("3"));
        final long referenceTypeId = idOf(post("/v1/reference-type"), "{\"referenceType\":\"R " + unique + "\"}");
        mvc.perform(auth(get("/v1/reference-type/" + referenceTypeId))).andExpect(jsonPath("$.name").value("R " + unique));
    }

    @Test
    void creditUnionReferencesProductsAndTracking() throws Exception {
        final long cu = newCreditUnion();
        final long refType = idOf(post("/v1/reference-type"), "{\"referenceType\":\"Ref " + unique + "\"}");
        final String body = "{\"referenceTypeId\":\"" + refType
                + "\",\"clientContactInfo\":\"a@b\",\"expirationDate\":\"2030-01-01\",\"contactInfoOp1\":\"a@b\",\"contactMethodType\":\"EMAIL\"}";
        final long ref = idOf(post("/v1/credit-union/" + cu + "/reference"), body);
        mvc.perform(auth(get("/v1/credit-union/" + cu + "/reference/" + ref))).andExpect(jsonPath("$.id").value(ref));
        // Only one credit union has this test's client name so far, and it has a reference, so it
        // must come first.
        mvc.perform(auth(get("/v1/credit-union/search").param("onlyWithReference", "true")
                .param("clientName", "CU " + unique).param("sortBy", "easeMigrationDate")))
                .andExpect(jsonPath("$.content[0].id").value(cu));
        // Four more credit unions with the same client name make five, none of them with
        // references.
        for (int i = 0; i < 4; i++) {
            newCreditUnion();
        }
        // A second reference on cu that expires a year earlier than the first.
        idOf(post("/v1/credit-union/" + cu + "/reference"), body.replace("2030", "2029"));
        // Of the five matching credit unions only cu has references, and it has two. Sorted by
        // their expiration dates, page 2 of size 2 must hold exactly cu.
        mvc.perform(auth(get("/v1/credit-union/search").param("clientName", "CU " + unique)
                .param("sortBy", "nonDependReferences.expirationDate").param("pageNumber", "2").param("pageSize", "2")))
                .andExpect(jsonPath("$.content[*].id", contains((int) cu)));
        // Path of cu's reference, placed under a fresh credit union.
        final String elsewhere = "/v1/credit-union/" + newCreditUnion() + "/reference/" + ref;
        // Update and delete both refuse a reference addressed under the wrong credit union, with
        // code 35.
        mvc.perform(auth(put(elsewhere)).content(body)).andExpect(jsonPath("$.code").value("35"));
        mvc.perform(auth(delete(elsewhere))).andExpect(jsonPath("$.code").value("35"));
        final long typeId = idOf(post("/v1/product-type"), "{\"name\":\"CT " + unique + "\"}");
        final long vendorProduct = idOf(post("/v1/vendor-product"), "{\"productName\":\"X\",\"vendorName\":\"V "
                + unique + "\",\"productType\":\"CT " + unique + "\"}");
        final long product = idOf(post("/v1/credit-union/" + cu + "/product"), "{\"vendorProductId\":" + vendorProduct
                + ",\"subscribed\":true,\"productTypeIds\":[" + typeId + "]}");
        mvc.perform(auth(get("/v1/credit-union/" + cu + "/product/" + product)))
                .andExpect(jsonPath("$.productTypes[0].id").value(typeId));
        // Deleting the product under another credit union answers code 40 and leaves the product,
        // so the next delete still finds it.
        mvc.perform(auth(delete("/v1/credit-union/" + newCreditUnion() + "/product/" + product))).andExpect(jsonPath("$.code").value("40"));
        mvc.perform(auth(delete("/v1/credit-union/" + cu + "/product/" + product))).andExpect(status().isOk());
        // An unknown credit union id answers code 1.
        mvc.perform(auth(get("/v1/credit-union/999999999"))).andExpect(jsonPath("$.code").value("1"));
        // Expects the first entry by id to have entityName creditUnionProduct, the kind of entity
        // changed just above.
        mvc.perform(auth(get("/v1/traking").param("sortBy", "id").param("pageSize", "1")))
                .andExpect(jsonPath("$.content[0].entityName").value("creditUnionProduct"));
    }

    @Test
    void hardwareSearchAndConnectionTypes() throws Exception {
        final long cu = newCreditUnion();
        final long type = idOf(post("/v1/hardware-type"), "{\"name\":\"HT " + unique + "\"}");
        final long name = idOf(post("/v1/hardware-name"), "{\"name\":\"HN " + unique + "\",\"hardwareTypeId\":" + type + "}");
        idOf(post("/v1/hardware"), "{\"creditUnionId\":" + cu + ",\"hardwareNameId\":" + name + "}");
        // The lower-case "hn ..." finds hardware named "HN ...", so anyText ignores case;
        // idCreditUnion limits the result to cu.
        mvc.perform(auth(get("/v1/hardware/search").param("anyText", "hn " + unique).param("idCreditUnion", "" + cu)))
                .andExpect(jsonPath("$.content[0].hardwareName.id").value(name));
        // The same hardware name now also belongs to another credit union.
        idOf(post("/v1/hardware"), "{\"creditUnionId\":" + newCreditUnion() + ",\"hardwareNameId\":" + name + "}");
        // "ht ..." matches through the hardware type name. idCreditUnion leaves out the other
        // credit union's row, so the total is 1, not 2.
        mvc.perform(auth(get("/v1/hardware/search").param("anyText", "ht " + unique).param("idCreditUnion", "" + cu)))
                .andExpect(jsonPath("$.totalElements").value(1));
        final long connection = idOf(post("/v1/connection-type"), "{\"name\":\"C " + unique + "\"}");
        // Renaming to a case variant of its own name is allowed; the row being changed doesn't
        // count as a clash.
        mvc.perform(auth(put("/v1/connection-type/" + connection)).content("{\"name\":\"c " + unique + "\"}"))
                .andExpect(jsonPath("$.name").value("c " + unique));
        mvc.perform(auth(delete("/v1/connection-type/" + connection))).andExpect(status().isOk());
        // A deleted connection type reads back as code 10.
        mvc.perform(auth(get("/v1/connection-type/" + connection))).andExpect(jsonPath("$.code").value("10"));
        // Expects EMAIL to be the first contact method type listed.
        mvc.perform(auth(get("/v1/contact-method-type"))).andExpect(jsonPath("$[0]").value("EMAIL"));
    }

    @Test
    void vendorProductTypesAndRemovingOneOfAProductsTypes() throws Exception {
        final long cu = newCreditUnion();
        final long typeA = idOf(post("/v1/product-type"), "{\"name\":\"TA " + unique + "\"}");
        final long typeB = idOf(post("/v1/product-type"), "{\"name\":\"TB " + unique + "\"}");
        // The prefix ends in "T", so adding "A " plus the suffix names the type "TA ...", and "B "
        // names it "TB ..."; both posts are for product P1 of one vendor.
        final String product = "{\"productName\":\"P1\",\"vendorName\":\"VT " + unique + "\",\"productType\":\"T";
        final long p1 = idOf(post("/v1/vendor-product"), product + "A " + unique + "\"}");
        idOf(post("/v1/vendor-product"), product + "B " + unique + "\"}");
        // x takes both types, A and B, which the last checks of this scenario use.
        final long x = idOf(post("/v1/credit-union/" + cu + "/product"), "{\"vendorProductId\":" + p1
                + ",\"subscribed\":true,\"productTypeIds\":[" + typeA + "," + typeB + "]}");
        // Searching the vendor name in lower case finds both links of P1; ascending order puts the
        // link to type A, made first, at index 0.
        final String links = mvc.perform(auth(get("/v1/vendor-product-type/search/vt " + unique).param("sortMode", "asc")))
                .andExpect(jsonPath("$.totalElements").value(2)).andReturn().getResponse().getContentAsString();
        final int link = JsonPath.read(links, "$.content[0].id");
        mvc.perform(auth(get("/v1/vendor-product-type/" + link))).andExpect(jsonPath("$.productType.id").value(typeA));
        // Expects the unfiltered list to start with id link + 1, the B link made right after the A
        // link.
        mvc.perform(auth(get("/v1/vendor-product-type").param("pageSize", "1")))
                .andExpect(jsonPath("$.content[0].id").value(link + 1));
        // After deleting the A link, reading it again answers code 54, and x keeps only typeB.
        mvc.perform(auth(delete("/v1/vendor-product-type/" + link))).andExpect(status().isOk());
        mvc.perform(auth(get("/v1/vendor-product-type/" + link))).andExpect(jsonPath("$.code").value("54"));
        mvc.perform(auth(get("/v1/credit-union/" + cu + "/product/" + x)))
                .andExpect(jsonPath("$.productTypes[*].id", contains((int) typeB)));

        // Product Duo gets the types Shared and Extra, and then Shared itself is deleted.
        final long shared = idOf(post("/v1/product-type"), "{\"name\":\"Shared " + unique + "\"}");
        idOf(post("/v1/product-type"), "{\"name\":\"Extra " + unique + "\"}");
        final String duo = "{\"productName\":\"Duo\",\"vendorName\":\"VS " + unique + "\",\"productType\":\"";
        idOf(post("/v1/vendor-product"), duo + "Shared " + unique + "\"}");
        idOf(post("/v1/vendor-product"), duo + "Extra " + unique + "\"}");
        mvc.perform(auth(delete("/v1/product-type/" + shared))).andExpect(status().isOk());
        // Deleting a product type removes its link, so only Extra remains for Duo.
        mvc.perform(auth(get("/v1/vendor-product-type/search/vs " + unique)))
                .andExpect(jsonPath("$.content[*].productType.name", contains("Extra " + unique)));
    }

    @Test
    void usersOfATypeAndUserUpdate() throws Exception {
        final long type = jdbc.queryForObject("INSERT INTO user_type (name) VALUES (?) RETURNING id", Long.class, "UT " + unique);
        final String insert = "INSERT INTO users (username, first_name, email, user_type_id) VALUES (?, ?, ?, ?) RETURNING id";
        final long first = jdbc.queryForObject(insert, Long.class, "a" + unique, "Ann", "a@x", type);
        final long second = jdbc.queryForObject(insert, Long.class, "b" + unique, "Bob", "b@x", type);
        // The second user inserted comes back first, with its user type's name nested.
        mvc.perform(auth(get("/v1/user/user-type/" + type))).andExpect(jsonPath("$.totalElements").value(2))
                .andExpect(jsonPath("$.content[0].id").value(second)).andExpect(jsonPath("$.content[1].id").value(first))
                .andExpect(jsonPath("$.content[0].userType.name").value("UT " + unique));
        // The name is trimmed, and the empty email leaves "a@x" in place.
        mvc.perform(auth(put("/v1/user/" + first)).content("{\"name\":\" Anna \",\"email\":\"\"}"))
                .andExpect(jsonPath("$.firstName").value("Anna")).andExpect(jsonPath("$.email").value("a@x"));
        // The update doesn't move the first user: it stays at index 1 with the new name.
        mvc.perform(auth(get("/v1/user/user-type/" + type))).andExpect(jsonPath("$.content[1].firstName").value("Anna"));
        // An unknown user id answers 400 with code 39.
        mvc.perform(auth(put("/v1/user/999999999")).content("{\"name\":\"X\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("39"));
    }

    @Test
    void productTypesSearchUpdateAndDelete() throws Exception {
        final long fooA = idOf(post("/v1/product-type"), "{\"name\":\"" + unique + " Foo A\"}");
        final long fooB = idOf(post("/v1/product-type"), "{\"name\":\"" + unique + " Foo B\"}");
        final long bar = idOf(post("/v1/product-type"), "{\"name\":\"" + unique + " Bar\"}");
        // The upper-case "FOO" matches both Foo types but not Bar, and fooB, made last, comes
        // first.
        mvc.perform(auth(get("/v1/product-type/search").param("name", unique + " FOO")))
                .andExpect(jsonPath("$.totalElements").value(2))
                .andExpect(jsonPath("$.content[0].id").value(fooB)).andExpect(jsonPath("$.content[1].id").value(fooA));
        // This update takes name and description as query parameters, not as a JSON body.
        mvc.perform(auth(put("/v1/product-type/" + bar)).param("name", unique + " Baz").param("description", "D"))
                .andExpect(jsonPath("$.name").value(unique + " Baz")).andExpect(jsonPath("$.description").value("D"));
        // Only the name is sent, and it differs from the current one only in case; the description
        // "D" stays, as the search below reads back.
        mvc.perform(auth(put("/v1/product-type/" + bar)).param("name", unique + " baz"))
                .andExpect(jsonPath("$.name").value(unique + " baz"));
        mvc.perform(auth(get("/v1/product-type/search").param("name", unique + " baz")))
                .andExpect(jsonPath("$.content[0].id").value(bar)).andExpect(jsonPath("$.content[0].description").value("D"));
        mvc.perform(auth(delete("/v1/product-type/" + bar))).andExpect(status().isOk());
        // A deleted product type reads back as code 14.
        mvc.perform(auth(get("/v1/product-type/" + bar))).andExpect(jsonPath("$.code").value("14"));
        // A name of only spaces answers 400 with code 15.
        mvc.perform(auth(post("/v1/product-type")).content("{\"name\":\"  \"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("15"));
    }

    @Test
    void productsOfAVendor() throws Exception {
        // JSON fragment naming the vendor, reused so that all posts but one go to "VP ...".
        final String vendor = "\"vendorName\":\"VP " + unique + "\"";
        final long alpha = idOf(post("/v1/vendor-product"), "{\"productName\":\"Alpha\"," + vendor + ",\"productType\":\"T1 " + unique + "\"}");
        // Same product and vendor with a second type: the product gains T2 rather than being
        // duplicated, as the count of 2 below shows.
        idOf(post("/v1/vendor-product"), "{\"productName\":\"Alpha\"," + vendor + ",\"productType\":\"T2 " + unique + "\"}");
        final long beta = idOf(post("/v1/vendor-product"), "{\"productName\":\"Beta\"," + vendor + ",\"productType\":\"T1 " + unique + "\"}");
        // Alpha under a different vendor, which the vendor's listing below must not count.
        idOf(post("/v1/vendor-product"), "{\"productName\":\"Alpha\",\"vendorName\":\"VO " + unique + "\",\"productType\":\"T1 " + unique + "\"}");
        // Reads the vendor's id from the database, since only the product id is taken from the
        // post's response.
        final long vendorId = jdbc.queryForObject("SELECT vendor_id FROM vendor_product WHERE id = ?", Long.class, alpha);
        // Two products, beta first and then alpha.
        mvc.perform(auth(get("/v1/vendor/" + vendorId + "/product"))).andExpect(jsonPath("$.totalElements").value(2))
                .andExpect(jsonPath("$.content[0].id").value(beta)).andExpect(jsonPath("$.content[1].id").value(alpha));
        // "alp" matches part of "Alpha" regardless of case, and Beta is left out.
        mvc.perform(auth(get("/v1/vendor/" + vendorId + "/product/search").param("productName", "alp")))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(alpha));
        // Alpha's two types, T2 first and then T1.
        mvc.perform(auth(get("/v1/vendor/" + vendorId + "/product/" + alpha + "/product-type")))
                .andExpect(jsonPath("$.totalElements").value(2)).andExpect(jsonPath("$.content[0].name").value("T2 " + unique))
                .andExpect(jsonPath("$.content[1].name").value("T1 " + unique));
        // "Alp" is a whole name of its own, so it is created next to "Alpha"; uniqueness compares
        // whole names.
        mvc.perform(auth(post("/v1/vendor-product")).content("{\"productName\":\"Alp\"," + vendor + ",\"productType\":\"T1 " + unique + "\"}"))
                .andExpect(jsonPath("$.name").value("Alp"));
    }

    @Test
    void hardwareNamesListSearchUpdateAndDelete() throws Exception {
        final long type = idOf(post("/v1/hardware-type"), "{\"name\":\"NT " + unique + "\"}");
        final long a = idOf(post("/v1/hardware-name"), "{\"name\":\"NA " + unique + "\",\"hardwareTypeId\":" + type + "}");
        final long b = idOf(post("/v1/hardware-name"), "{\"name\":\"NB " + unique + "\",\"hardwareTypeId\":" + type + "}");
        // A page size of 100000 puts every hardware name on one page.
        mvc.perform(auth(get("/v1/hardware-name").param("pageSize", "100000")))
                .andExpect(jsonPath("$.content[*].id", hasItems((int) a, (int) b)));
        // Both names contain the suffix; ascending order gives a before b.
        mvc.perform(auth(get("/v1/hardware-name/search").param("name", unique).param("sortMode", "asc")))
                .andExpect(jsonPath("$.content[*].id", contains((int) a, (int) b)));
        // With searchExactMatch, the lower-case "na ..." still finds "NA ...", so the exact match
        // ignores case, and "NB ..." is left out.
        mvc.perform(auth(get("/v1/hardware-name/search").param("name", "na " + unique).param("searchExactMatch", "true")))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(a));
        mvc.perform(auth(put("/v1/hardware-name/" + b)).content("{\"name\":\"NC " + unique + "\",\"hardwareTypeId\":" + type + "}"))
                .andExpect(jsonPath("$.name").value("NC " + unique));
        // "nc ..." differs from b's new name "NC ..." only in case, so renaming a to it answers
        // code 25.
        mvc.perform(auth(put("/v1/hardware-name/" + a)).content("{\"name\":\"nc " + unique + "\",\"hardwareTypeId\":" + type + "}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("25"));
        // Sending a's own current name is accepted.
        mvc.perform(auth(put("/v1/hardware-name/" + a)).content("{\"name\":\"NA " + unique + "\",\"hardwareTypeId\":" + type + "}"))
                .andExpect(jsonPath("$.name").value("NA " + unique));
        mvc.perform(auth(delete("/v1/hardware-name/" + a))).andExpect(status().isOk());
        // After a is deleted, the suffix search finds only b, now named "NC ...".
        mvc.perform(auth(get("/v1/hardware-name/search").param("name", unique)))
                .andExpect(jsonPath("$.content[*].name", contains("NC " + unique)));
    }

    @Test
    void hardwareTypeNamesUpdateAndCascadingDelete() throws Exception {
        final long cu = newCreditUnion();
        final long type = idOf(post("/v1/hardware-type"), "{\"name\":\"TT " + unique + "\"}");
        final long other = idOf(post("/v1/hardware-type"), "{\"name\":\"TO " + unique + "\"}");
        final long a = idOf(post("/v1/hardware-name"), "{\"name\":\"TA " + unique + "\",\"hardwareTypeId\":" + type + "}");
        final long b = idOf(post("/v1/hardware-name"), "{\"name\":\"TB " + unique + "\",\"hardwareTypeId\":" + type + "}");
        // TC belongs to the other type, so this type has exactly two names.
        idOf(post("/v1/hardware-name"), "{\"name\":\"TC " + unique + "\",\"hardwareTypeId\":" + other + "}");
        final long hardware = idOf(post("/v1/hardware"), "{\"creditUnionId\":" + cu + ",\"hardwareNameId\":" + a + "}");
        // "to ..." matches the other type "TO ..." regardless of case, so the rename answers code
        // 23.
        mvc.perform(auth(put("/v1/hardware-type/" + type)).content("{\"name\":\"to " + unique + "\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("23"));
        mvc.perform(auth(put("/v1/hardware-type/" + type)).content("{\"name\":\"TU " + unique + "\"}"))
                .andExpect(jsonPath("$.name").value("TU " + unique));
        // Repeating the same rename succeeds, because the row's own name doesn't count as a clash.
        mvc.perform(auth(put("/v1/hardware-type/" + type)).content("{\"name\":\"TU " + unique + "\"}"))
                .andExpect(jsonPath("$.name").value("TU " + unique));
        // The type's names come back b first and then a, each nesting the renamed type.
        mvc.perform(auth(get("/v1/hardware-type/" + type + "/hardware-name")))
                .andExpect(jsonPath("$.totalElements").value(2)).andExpect(jsonPath("$.content[*].id", contains((int) b, (int) a)))
                .andExpect(jsonPath("$.content[0].hardwareType.name").value("TU " + unique));
        // Deleting the type also removes its names and the hardware built on them: name a reads
        // back as code 13 and the hardware as code 18.
        mvc.perform(auth(delete("/v1/hardware-type/" + type))).andExpect(status().isOk());
        mvc.perform(auth(get("/v1/hardware-name/" + a))).andExpect(jsonPath("$.code").value("13"));
        mvc.perform(auth(get("/v1/hardware/" + hardware))).andExpect(jsonPath("$.code").value("18"));
    }

    @Test
    void hardwareOfCreditUnionUpdateAndDelete() throws Exception {
        final long cu = newCreditUnion();
        final long type = idOf(post("/v1/hardware-type"), "{\"name\":\"WT " + unique + "\"}");
        final long a = idOf(post("/v1/hardware-name"), "{\"name\":\"WA " + unique + "\",\"hardwareTypeId\":" + type + "}");
        final long b = idOf(post("/v1/hardware-name"), "{\"name\":\"WB " + unique + "\",\"hardwareTypeId\":" + type + "}");
        final long c = idOf(post("/v1/hardware-name"), "{\"name\":\"WC " + unique + "\",\"hardwareTypeId\":" + type + "}");
        final long hwA = idOf(post("/v1/hardware"), "{\"creditUnionId\":" + cu + ",\"hardwareNameId\":" + a + "}");
        final long hwB = idOf(post("/v1/hardware"), "{\"creditUnionId\":" + cu + ",\"hardwareNameId\":" + b + "}");
        // Name a also goes to another credit union, which doesn't block the checks below.
        idOf(post("/v1/hardware"), "{\"creditUnionId\":" + newCreditUnion() + ",\"hardwareNameId\":" + a + "}");
        // cu already holds hardware named b, so moving hwA to b answers code 48.
        mvc.perform(auth(put("/v1/hardware/" + hwA)).content("{\"creditUnionId\":" + cu + ",\"hardwareNameId\":" + b + "}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("48"));
        mvc.perform(auth(put("/v1/hardware/" + hwA)).content("{\"creditUnionId\":" + cu + ",\"hardwareNameId\":" + c + "}"))
                .andExpect(jsonPath("$.hardwareName.name").value("WC " + unique));
        // Sorted by hardware name ascending, hwB ("WB ...") comes before hwA, now "WC ...".
        mvc.perform(auth(get("/v1/hardware").param("creditUnionId", "" + cu).param("sortBy", "hardwareName.hardwareName").param("sortMode", "asc")))
                .andExpect(jsonPath("$.totalElements").value(2)).andExpect(jsonPath("$.content[*].id", contains((int) hwB, (int) hwA)));
        // The hardware reads back with its type, taken from its hardware name.
        mvc.perform(auth(get("/v1/hardware/" + hwB))).andExpect(jsonPath("$.hardwareName.id").value(b))
                .andExpect(jsonPath("$.hardwareType.id").value(type));
        mvc.perform(auth(delete("/v1/hardware/" + hwB))).andExpect(status().isOk());
        // Deleted hardware reads back as code 18.
        mvc.perform(auth(get("/v1/hardware/" + hwB))).andExpect(jsonPath("$.code").value("18"));
    }

    @Test
    void vendorsProductsAndProductTypesOfACreditUnion() throws Exception {
        final long cu = newCreditUnion();
        final long t1 = idOf(post("/v1/product-type"), "{\"name\":\"U1 " + unique + "\"}");
        final long t2 = idOf(post("/v1/product-type"), "{\"name\":\"U2 " + unique + "\"}");
        // Vendor UV gets products A (types U1 and U2), B and D; vendor UW gets C.
        final String product = "{\"vendorName\":\"UV " + unique + "\",\"productName\":\"";
        final long a = idOf(post("/v1/vendor-product"), product + "A\",\"productType\":\"U1 " + unique + "\"}");
        idOf(post("/v1/vendor-product"), product + "A\",\"productType\":\"U2 " + unique + "\"}");
        final long b = idOf(post("/v1/vendor-product"), product + "B\",\"productType\":\"U1 " + unique + "\"}");
        final long d = idOf(post("/v1/vendor-product"), product + "D\",\"productType\":\"U1 " + unique + "\"}");
        final long c = idOf(post("/v1/vendor-product"), "{\"vendorName\":\"UW " + unique + "\",\"productName\":\"C\",\"productType\":\"U1 " + unique + "\"}");
        final String cuProduct = "{\"subscribed\":true,\"vendorProductId\":";
        // cu takes A with both types, and B and C with U1 only; D stays unassigned for now.
        final long pa = idOf(post("/v1/credit-union/" + cu + "/product"), cuProduct + a + ",\"productTypeIds\":[" + t1 + "," + t2 + "]}");
        final long pb = idOf(post("/v1/credit-union/" + cu + "/product"), cuProduct + b + ",\"productTypeIds\":[" + t1 + "]}");
        final long pc = idOf(post("/v1/credit-union/" + cu + "/product"), cuProduct + c + ",\"productTypeIds\":[" + t1 + "]}");
        final long v = jdbc.queryForObject("SELECT vendor_id FROM vendor_product WHERE id = ?", Long.class, a);
        final long w = jdbc.queryForObject("SELECT vendor_id FROM vendor_product WHERE id = ?", Long.class, c);
        final String vendors = "/v1/credit-union/" + cu + "/vendor";
        // cu's vendors come back in reverse order of creation: w, created with C, and then v.
        mvc.perform(auth(get(vendors))).andExpect(jsonPath("$.content[*].id", contains((int) w, (int) v)));
        // With unassigned set, v comes first, since it still has D, which cu hasn't taken.
        mvc.perform(auth(get(vendors).param("unassigned", "true"))).andExpect(jsonPath("$.content[0].id").value(v));
        // The products of v that cu holds, b first and then a; D is left out.
        mvc.perform(auth(get(vendors + "/" + v + "/product"))).andExpect(jsonPath("$.content[*].id", contains((int) b, (int) a)));
        mvc.perform(auth(get(vendors + "/" + v + "/product").param("unassigned", "true")))
                .andExpect(jsonPath("$.content[*].id", contains((int) d)));
        // The types cu took for A, t2 first and then t1.
        mvc.perform(auth(get(vendors + "/" + v + "/product/" + a + "/product-type")))
                .andExpect(jsonPath("$.content[*].id", contains((int) t2, (int) t1)));
        final String types = "/v1/credit-union/" + cu + "/product-type";
        // One row per product and type pair: A twice, B once and C once, four in all, with pc's
        // row first.
        mvc.perform(auth(get(types))).andExpect(jsonPath("$.totalElements").value(4))
                .andExpect(jsonPath("$.content[0].creditUnionProductId").value(pc));
        // Every product holds t1, so filtering by it lists pc, pb, pa.
        mvc.perform(auth(get(types + "/search").param("prodTypeId", "" + t1)))
                .andExpect(jsonPath("$.content[*].creditUnionProductId", contains((int) pc, (int) pb, (int) pa)));
        // Filtering by vendor product A gives its two type rows.
        mvc.perform(auth(get(types + "/search").param("vendorProductId", "" + a)))
                .andExpect(jsonPath("$.content[*].productType.id", containsInAnyOrder((int) t1, (int) t2)));
        // pd becomes the only product with references, two of them, for the sort checks below.
        final long pd = idOf(post("/v1/credit-union/" + cu + "/product"), cuProduct + d + ",\"productTypeIds\":[" + t1 + "]}");
        final String reference = "{\"clientContactInfo\":\"c@d\",\"contactInfoOp1\":\"c@d\",\"expirationDate\":\"2030-01-01\",\"productTypeId\":" + t1 + "}";
        idOf(post("/v1/credit-union/" + cu + "/product/" + pd + "/reference"), reference);
        idOf(post("/v1/credit-union/" + cu + "/product/" + pd + "/reference"), reference);
        // Sorted by the references' expiration dates, page 2 of size 2 must hold exactly pd.
        mvc.perform(auth(get("/v1/credit-union/" + cu + "/product/search").param("sortBy", "productTypes.references.expirationDate")
                .param("pageNumber", "2").param("pageSize", "2"))).andExpect(jsonPath("$.content[*].id", contains((int) pd)));
        // The product type rows, sorted by reference expiration date, must also put pd alone on
        // page 2.
        mvc.perform(auth(get(types + "/search").param("sortBy", "productReferences.expirationDate").param("pageNumber", "2")
                .param("pageSize", "2"))).andExpect(jsonPath("$.content[*].creditUnionProductId", contains((int) pd)));
    }

    @Test
    void referencesOfACreditUnionProduct() throws Exception {
        final long cu = newCreditUnion();
        final long t1 = idOf(post("/v1/product-type"), "{\"name\":\"R1 " + unique + "\"}");
        final long t2 = idOf(post("/v1/product-type"), "{\"name\":\"R2 " + unique + "\"}");
        final long t3 = idOf(post("/v1/product-type"), "{\"name\":\"R3 " + unique + "\"}");
        // The prefix ends in "R", so adding "1 " plus the suffix names the type "R1 ...".
        final String product = "{\"productName\":\"RP\",\"vendorName\":\"RV " + unique + "\",\"productType\":\"R";
        final long vendorProduct = idOf(post("/v1/vendor-product"), product + "1 " + unique + "\"}");
        // RP also gets type R2; R3 stays off it.
        idOf(post("/v1/vendor-product"), product + "2 " + unique + "\"}");
        // Builds the references path of a new credit union product that holds types R1 and R2.
        final String references = "/v1/credit-union/" + cu + "/product/" + idOf(post("/v1/credit-union/" + cu + "/product"),
                "{\"vendorProductId\":" + vendorProduct + ",\"subscribed\":true,\"productTypeIds\":[" + t1 + "," + t2 + "]}") + "/reference";
        final String reference = "{\"clientContactInfo\":\"c@d\",\"contactInfoOp1\":\"c@d\",\"expirationDate\":\"2030-01-01\",\"productTypeId\":";
        final long r1 = idOf(post(references), reference + t1 + "}");
        final long r2 = idOf(post(references), reference + t2 + "}");
        // t3 isn't one of the product's types, so the reference answers 400 with code 45.
        mvc.perform(auth(post(references)).content(reference + t3 + "}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("45"));
        // This list is a plain JSON array, not a page.
        mvc.perform(auth(get(references))).andExpect(jsonPath("$[*].id", containsInAnyOrder((int) r1, (int) r2)));
        // The same product and references path, moved under a fresh credit union.
        final String elsewhere = "/v1/credit-union/" + newCreditUnion() + references.substring(references.indexOf("/product/"));
        mvc.perform(auth(put(elsewhere + "/" + r1)).content(reference + t1 + "}")).andExpect(jsonPath("$.code").value("37"));
        // A product id of 0 also answers code 37.
        mvc.perform(auth(put("/v1/credit-union/" + cu + "/product/0/reference/" + r1)).content(reference + t1 + "}"))
                .andExpect(jsonPath("$.code").value("37"));
        mvc.perform(auth(delete(elsewhere + "/" + r2))).andExpect(jsonPath("$.code").value("37"));
        // An update with a comment; the read below shows it was stored.
        mvc.perform(auth(put(references + "/" + r1)).content(reference + t1 + ",\"comments\":\"Renewed\"}"))
                .andExpect(jsonPath("$.comments").value("Renewed"));
        mvc.perform(auth(get(references + "/" + r1))).andExpect(jsonPath("$.comments").value("Renewed"));
        mvc.perform(auth(delete(references + "/" + r2))).andExpect(status().isOk());
        // A deleted reference reads back as code 37, and the list keeps only r1.
        mvc.perform(auth(get(references + "/" + r2))).andExpect(jsonPath("$.code").value("37"));
        mvc.perform(auth(get(references))).andExpect(jsonPath("$[*].id", contains((int) r1)));
    }
}
