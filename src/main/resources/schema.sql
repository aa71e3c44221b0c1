-- Tables of the JPA entities in com.garroza.domain and the v_credit_union view that
-- CreditUnionRepository's native queries read. Run at every start; each statement is idempotent.
CREATE TABLE IF NOT EXISTS user_type (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(250)
);

CREATE TABLE IF NOT EXISTS users (
    id BIGSERIAL PRIMARY KEY,
    username VARCHAR(250) UNIQUE,
    first_name VARCHAR(250),
    email VARCHAR(250),
    columns_selections TEXT NOT NULL DEFAULT '',
    user_type_id BIGINT REFERENCES user_type (id)
);

CREATE TABLE IF NOT EXISTS credit_union (
    id BIGSERIAL PRIMARY KEY,
    user_id BIGINT REFERENCES users (id),
    infrastructure_ae VARCHAR(250),
    acct_exec VARCHAR(250),
    conversion_date TIMESTAMP,
    assets DECIMAL(38, 0),
    members DECIMAL(38, 0),
    branches BIGINT,
    advisory_board BOOLEAN,
    at_risk_status VARCHAR(250),
    credit_union_number BIGINT,
    jha_number NUMERIC(30, 0),
    city VARCHAR(100),
    state VARCHAR(100),
    client_type VARCHAR(250),
    client_name VARCHAR(250),
    ease_migration_date TIMESTAMP,
    updated_at TIMESTAMP,
    created_at TIMESTAMP,
    entered_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS reference_type (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(250)
);

CREATE TABLE IF NOT EXISTS credit_union_reference (
    id BIGSERIAL PRIMARY KEY,
    credit_union_id BIGINT REFERENCES credit_union (id),
    reference_type_id BIGINT REFERENCES reference_type (id),
    client_name VARCHAR(250),
    client_contact_info VARCHAR(250),
    client_comment TEXT,
    expiration_date TIMESTAMP,
    contact_info_op1 VARCHAR(250),
    contact_info_op2 VARCHAR(250),
    contact_method_type VARCHAR(50),
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS hardware_type (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(250),
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS hardware_name (
    id BIGSERIAL PRIMARY KEY,
    hardware_name VARCHAR(250),
    hardware_type_id BIGINT REFERENCES hardware_type (id),
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS hardware (
    id BIGSERIAL PRIMARY KEY,
    credit_union_id BIGINT REFERENCES credit_union (id),
    hardware_name_id BIGINT REFERENCES hardware_name (id),
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS vendor (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(250),
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS vendor_product (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(250),
    vendor_id BIGINT REFERENCES vendor (id)
);

CREATE TABLE IF NOT EXISTS product_type (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(250),
    description TEXT,
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS vendor_product_type (
    id BIGSERIAL PRIMARY KEY,
    vendor_product_id BIGINT REFERENCES vendor_product (id),
    product_type_id BIGINT REFERENCES product_type (id),
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS connection_type (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(250)
);

CREATE TABLE IF NOT EXISTS credit_union_product (
    id BIGSERIAL PRIMARY KEY,
    credit_union_id BIGINT REFERENCES credit_union (id),
    vendor_product_id BIGINT REFERENCES vendor_product (id),
    subscribed BOOLEAN,
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS credit_union_product_type (
    id BIGSERIAL PRIMARY KEY,
    credit_union_product_id BIGINT REFERENCES credit_union_product (id),
    product_type_id BIGINT REFERENCES product_type (id)
);

CREATE TABLE IF NOT EXISTS credit_union_product_connection_type (
    id BIGSERIAL PRIMARY KEY,
    credit_union_product_id BIGINT REFERENCES credit_union_product (id),
    connection_type_id BIGINT REFERENCES connection_type (id)
);

CREATE TABLE IF NOT EXISTS product_reference (
    id BIGSERIAL PRIMARY KEY,
    credit_union_product_id BIGINT,
    credit_union_product_type_id BIGINT REFERENCES credit_union_product_type (id),
    client_name VARCHAR(250),
    client_contact_info VARCHAR(250),
    comments TEXT,
    expiration_date TIMESTAMP,
    contact_info_op1 VARCHAR(250),
    contact_info_op2 VARCHAR(250),
    contact_method_type VARCHAR(50),
    created_by_user_id BIGINT
);

CREATE TABLE IF NOT EXISTS history_change (
    id BIGSERIAL PRIMARY KEY,
    user_id BIGINT,
    action_type VARCHAR(50),
    entity_id BIGINT,
    entity_name VARCHAR(250),
    created_at TIMESTAMP
);

-- Credit unions that hold at least one reference, of their own or on a product, with their
-- user's first name and their earliest reference expiration dates, the sort keys that
-- CreditUnion.getColumnName names.
CREATE OR REPLACE VIEW v_credit_union AS
SELECT cu.*, u.first_name,
       (SELECT MIN(pr.expiration_date) FROM product_reference pr
        JOIN credit_union_product cup ON cup.id = pr.credit_union_product_id
        WHERE cup.credit_union_id = cu.id) AS product_reference_date,
       (SELECT MIN(r.expiration_date) FROM credit_union_reference r
        WHERE r.credit_union_id = cu.id) AS non_reference_date
FROM credit_union cu
LEFT JOIN users u ON u.id = cu.user_id
WHERE EXISTS (SELECT 1 FROM product_reference pr JOIN credit_union_product cup ON cup.id = pr.credit_union_product_id
              WHERE cup.credit_union_id = cu.id)
   OR EXISTS (SELECT 1 FROM credit_union_reference r WHERE r.credit_union_id = cu.id);
