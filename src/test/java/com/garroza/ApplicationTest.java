package com.garroza;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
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
    @Autowired
    private JdbcTemplate jdbc;

    private String token;
    private final String unique = String.valueOf(System.nanoTime());

    @BeforeEach
    void signIn() throws Exception {
        token = mvc.perform(post("/v1/auth/login").content("{\"username\":\"admin\",\"password\":\"admin-pass\"}"))
                .andExpect(header().exists("Authorization")).andReturn().getResponse().getHeader("Authorization");
    }

    private MockHttpServletRequestBuilder auth(final MockHttpServletRequestBuilder request) {
        return request.header("Authorization", token).contentType(MediaType.APPLICATION_JSON);
    }

    private long idOf(final MockHttpServletRequestBuilder request, final String body) throws Exception {
        final String json = mvc.perform(auth(request).content(body)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString();
        return ((Number) JsonPath.read(json, "$.id")).longValue();
    }

    private long newCreditUnion() {
        return jdbc.queryForObject("INSERT INTO credit_union (client_name, user_id) "
                + "SELECT ?, id FROM users WHERE username = 'admin' RETURNING id", Long.class, "CU " + unique);
    }

    @Test
    void signInRefusesBadPasswordAndMissingToken() throws Exception {
        mvc.perform(post("/v1/auth/login").content("{\"username\":\"admin\",\"password\":\"wrong\"}"))
                .andExpect(header().doesNotExist("Authorization"));
        mvc.perform(get("/v1/user/me")).andExpect(status().isUnauthorized());
        mvc.perform(get("/v1/user/me").header("Authorization", token))
                .andExpect(jsonPath("$.username").value("admin"));
    }

    @Test
    void errorCodesAndUsers() throws Exception {
        mvc.perform(auth(get("/v1/error"))).andExpect(jsonPath("$[0].code").value("1"));
        mvc.perform(auth(put("/v1/user/customs-checks")).content("[\"City\"]"))
                .andExpect(jsonPath("$.columnsSelections").value(org.hamcrest.Matchers.containsString("City;")));
        mvc.perform(auth(put("/v1/user/customs-checks")).content("[\"Nope\"]"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("52"));
        mvc.perform(auth(get("/v1/user").param("anyText", "john")))
                .andExpect(jsonPath("$.content[*].username", hasItem("jdoe")));
        mvc.perform(auth(get("/v1/user-type/1"))).andExpect(status().isOk());
    }

    @Test
    void vendorsProductsAndTypes() throws Exception {
        final String vendor = "Vendor " + unique;
        idOf(post("/v1/product-type"), "{\"name\":\"Type " + unique + "\"}");
        final long productId = idOf(post("/v1/vendor-product"), "{\"productName\":\"P\",\"vendorName\":\"" + vendor
                + "\",\"productType\":\"Type " + unique + "\"}");
        mvc.perform(auth(get("/v1/vendor-product/search/" + vendor + "/P"))).andExpect(jsonPath("$.id").value(productId));
        mvc.perform(auth(post("/v1/vendor")).content("{\"vendorName\":\"" + vendor + "\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("6"));
        final long vendorId = idOf(post("/v1/vendor"), "{\"vendorName\":\"Other " + unique + "\"}");
        mvc.perform(auth(get("/v1/vendor").param("pageSize", "1000")))
                .andExpect(jsonPath("$.content[*].id", hasItem((int) vendorId)));
        mvc.perform(auth(delete("/v1/vendor/" + vendorId))).andExpect(status().isOk());
        mvc.perform(auth(get("/v1/vendor/" + vendorId))).andExpect(jsonPath("$.code").value("3"));
        final long referenceTypeId = idOf(post("/v1/reference-type"), "{\"referenceType\":\"R " + unique + "\"}");
        mvc.perform(auth(get("/v1/reference-type/" + referenceTypeId))).andExpect(jsonPath("$.name").value("R " + unique));
    }

    @Test
    void creditUnionReferencesProductsAndTracking() throws Exception {
        final long cu = newCreditUnion();
        final long refType = idOf(post("/v1/reference-type"), "{\"referenceType\":\"Ref " + unique + "\"}");
        final long ref = idOf(post("/v1/credit-union/" + cu + "/reference"), "{\"referenceTypeId\":\"" + refType
                + "\",\"clientContactInfo\":\"a@b\",\"expirationDate\":\"2030-01-01\",\"contactInfoOp1\":\"a@b\",\"contactMethodType\":\"EMAIL\"}");
        mvc.perform(auth(get("/v1/credit-union/" + cu + "/reference/" + ref))).andExpect(jsonPath("$.id").value(ref));
        mvc.perform(auth(get("/v1/credit-union/search").param("onlyWithReference", "true")
                .param("clientName", "CU " + unique).param("sortBy", "easeMigrationDate")))
                .andExpect(jsonPath("$.content[0].id").value(cu));
        final long typeId = idOf(post("/v1/product-type"), "{\"name\":\"CT " + unique + "\"}");
        final long vendorProduct = idOf(post("/v1/vendor-product"), "{\"productName\":\"X\",\"vendorName\":\"V "
                + unique + "\",\"productType\":\"CT " + unique + "\"}");
        final long product = idOf(post("/v1/credit-union/" + cu + "/product"), "{\"vendorProductId\":" + vendorProduct
                + ",\"subscribed\":true,\"productTypeIds\":[" + typeId + "]}");
        mvc.perform(auth(get("/v1/credit-union/" + cu + "/product/" + product)))
                .andExpect(jsonPath("$.productTypes[0].id").value(typeId));
        mvc.perform(auth(get("/v1/credit-union/999999999"))).andExpect(jsonPath("$.code").value("1"));
        mvc.perform(auth(get("/v1/traking").param("sortBy", "id").param("pageSize", "1")))
                .andExpect(jsonPath("$.content[0].entityName").value("creditUnionProduct"));
    }

    @Test
    void hardwareSearchAndConnectionTypes() throws Exception {
        final long cu = newCreditUnion();
        final long type = idOf(post("/v1/hardware-type"), "{\"name\":\"HT " + unique + "\"}");
        final long name = idOf(post("/v1/hardware-name"), "{\"name\":\"HN " + unique + "\",\"hardwareTypeId\":" + type + "}");
        idOf(post("/v1/hardware"), "{\"creditUnionId\":" + cu + ",\"hardwareNameId\":" + name + "}");
        mvc.perform(auth(get("/v1/hardware/search").param("anyText", "hn " + unique).param("idCreditUnion", "" + cu)))
                .andExpect(jsonPath("$.content[0].hardwareName.id").value(name));
        final long connection = idOf(post("/v1/connection-type"), "{\"name\":\"C " + unique + "\"}");
        mvc.perform(auth(delete("/v1/connection-type/" + connection))).andExpect(status().isOk());
        mvc.perform(auth(get("/v1/connection-type/" + connection))).andExpect(jsonPath("$.code").value("10"));
        mvc.perform(auth(get("/v1/contact-method-type"))).andExpect(jsonPath("$[0]").value("EMAIL"));
    }

    @Test
    void vendorProductTypesAndRemovingOneOfAProductsTypes() throws Exception {
        final long cu = newCreditUnion();
        final long typeA = idOf(post("/v1/product-type"), "{\"name\":\"TA " + unique + "\"}");
        final long typeB = idOf(post("/v1/product-type"), "{\"name\":\"TB " + unique + "\"}");
        final String product = "{\"productName\":\"P1\",\"vendorName\":\"VT " + unique + "\",\"productType\":\"T";
        final long p1 = idOf(post("/v1/vendor-product"), product + "A " + unique + "\"}");
        idOf(post("/v1/vendor-product"), product + "B " + unique + "\"}");
        final long x = idOf(post("/v1/credit-union/" + cu + "/product"), "{\"vendorProductId\":" + p1
                + ",\"subscribed\":true,\"productTypeIds\":[" + typeA + "," + typeB + "]}");
        final String links = mvc.perform(auth(get("/v1/vendor-product-type/search/vt " + unique).param("sortMode", "asc")))
                .andExpect(jsonPath("$.totalElements").value(2)).andReturn().getResponse().getContentAsString();
        final int link = JsonPath.read(links, "$.content[0].id");
        mvc.perform(auth(get("/v1/vendor-product-type/" + link))).andExpect(jsonPath("$.productType.id").value(typeA));
        mvc.perform(auth(get("/v1/vendor-product-type").param("pageSize", "1")))
                .andExpect(jsonPath("$.content[0].id").value(link + 1));
        mvc.perform(auth(delete("/v1/vendor-product-type/" + link))).andExpect(status().isOk());
        mvc.perform(auth(get("/v1/vendor-product-type/" + link))).andExpect(jsonPath("$.code").value("54"));
        mvc.perform(auth(get("/v1/credit-union/" + cu + "/product/" + x)))
                .andExpect(jsonPath("$.productTypes[*].id", contains((int) typeB)));

        final long shared = idOf(post("/v1/product-type"), "{\"name\":\"Shared " + unique + "\"}");
        idOf(post("/v1/product-type"), "{\"name\":\"Extra " + unique + "\"}");
        final String duo = "{\"productName\":\"Duo\",\"vendorName\":\"VS " + unique + "\",\"productType\":\"";
        idOf(post("/v1/vendor-product"), duo + "Shared " + unique + "\"}");
        idOf(post("/v1/vendor-product"), duo + "Extra " + unique + "\"}");
        mvc.perform(auth(delete("/v1/product-type/" + shared))).andExpect(status().isOk());
        mvc.perform(auth(get("/v1/vendor-product-type/search/vs " + unique)))
                .andExpect(jsonPath("$.content[*].productType.name", contains("Extra " + unique)));
    }
}
