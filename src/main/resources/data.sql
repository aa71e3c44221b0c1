-- Seed rows: the user types and the users who sign in through LDAP (the uids of
-- stubs/users.ldif), so that TokenService finds each of them. Run at every start; adds only what is missing.
INSERT INTO user_type (name) SELECT 'Admin' WHERE NOT EXISTS (SELECT 1 FROM user_type WHERE name = 'Admin');
INSERT INTO user_type (name) SELECT 'User' WHERE NOT EXISTS (SELECT 1 FROM user_type WHERE name = 'User');
INSERT INTO users (username, first_name, email, user_type_id)
SELECT 'admin', 'Ada', 'admin@garroza.com', id FROM user_type WHERE name = 'Admin'
AND NOT EXISTS (SELECT 1 FROM users WHERE username = 'admin');
INSERT INTO users (username, first_name, email, user_type_id)
SELECT 'jdoe', 'John', 'jdoe@garroza.com', id FROM user_type WHERE name = 'User'
AND NOT EXISTS (SELECT 1 FROM users WHERE username = 'jdoe');
INSERT INTO credit_union (user_id, client_name, city, state, branches, created_at, updated_at)
SELECT id, 'First Community Credit Union', 'Austin', 'TX', 3, NOW(), NOW() FROM users WHERE username = 'admin'
AND NOT EXISTS (SELECT 1 FROM credit_union WHERE client_name = 'First Community Credit Union');
