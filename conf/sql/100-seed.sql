-- Seed data: what the start and the login need, added when not there yet (fixed ids; the
-- generated-key sequences are moved past them). Run by the start at every start.
-- The seed user: login name "administrator", password "administrator" (role SDAdmin).

-- services, profiles, rules
INSERT INTO AaaService (SERVICE_ID, NAME) VALUES (1, 'System'), (2, 'AdventNetServiceDesk'), (3, 'AdventNetSupportCenter') ON CONFLICT DO NOTHING;
INSERT INTO AaaAccAdminProfile (ACCOUNTPROFILE_ID, NAME, ALLOWED_BADLOGIN) VALUES (1, 'Profile 2', -1) ON CONFLICT DO NOTHING;
INSERT INTO AaaPasswordRule (PASSWDRULE_ID, NAME) VALUES (1, 'Normal') ON CONFLICT DO NOTHING;
INSERT INTO AaaPasswordProfile (PASSWDPROFILE_ID, NAME, UPDATE_INTERVAL) VALUES (1, 'Profile 2', -1) ON CONFLICT DO NOTHING;

-- roles the pages check
INSERT INTO AaaRole (ROLE_ID, NAME, SERVICE_ID, DESCRIPTION) VALUES
  (1, 'SDAdmin', 1, 'Administrator'),
  (2, 'SDGuest', 1, 'Guest'),
  (3, 'ReadAllTables', 1, 'Read all tables'),
  (4, 'ViewRequests', 1, 'View requests'),
  (5, 'ModifyRequests', 1, 'Modify requests'),
  (6, 'ViewSolutions', 1, 'View solutions'),
  (7, 'SDSiteAdmin', 1, 'Site administrator')
  ON CONFLICT DO NOTHING;
-- an administrator is no site administrator (SDSiteAdmin: an administrator of his sites only, whom the
-- users' and roles' lists narrow to those sites)
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID) VALUES (1, 3), (1, 4), (1, 5), (1, 6) ON CONFLICT DO NOTHING;

-- the seed user "administrator" / "administrator"
INSERT INTO AaaUser (USER_ID, FIRST_NAME, DESCRIPTION, CREATEDTIME) VALUES (1, 'administrator', 'Administrator', 0) ON CONFLICT DO NOTHING;
INSERT INTO AaaUserStatus (USER_ID, STATUS, UPDATEDTIME) VALUES (1, 'ACTIVE', 0) ON CONFLICT DO NOTHING;
INSERT INTO AaaLogin (LOGIN_ID, USER_ID, NAME, DOMAINNAME) VALUES (1, 1, 'administrator', '-') ON CONFLICT DO NOTHING;
INSERT INTO AaaAccount (ACCOUNT_ID, LOGIN_ID, SERVICE_ID, ACCOUNTPROFILE_ID, CREATEDTIME) VALUES (1, 1, 1, 1, 0) ON CONFLICT DO NOTHING;
INSERT INTO AaaAccountStatus (ACCOUNT_ID, STATUS, EXPIREAT, UPDATEDTIME) VALUES (1, 'ACTIVE', -1, 0) ON CONFLICT DO NOTHING;
INSERT INTO AaaPassword (PASSWORD_ID, PASSWORD, SALT, ALGORITHM, PASSWDRULE_ID, PASSWDPROFILE_ID, CREATEDTIME)
  VALUES (1, md5('administrator' || '1'), '1', 'MD5', 1, 1, 0) ON CONFLICT DO NOTHING;
INSERT INTO AaaAccPassword (ACCOUNT_ID, PASSWORD_ID) VALUES (1, 1) ON CONFLICT DO NOTHING;
INSERT INTO AaaPasswordStatus (PASSWORD_ID, STATUS, UPDATEDTIME) VALUES (1, 'ACTIVE', 0) ON CONFLICT DO NOTHING;
INSERT INTO AaaAuthorizedRole (ACCOUNT_ID, ROLE_ID) VALUES (1, 1) ON CONFLICT DO NOTHING;

-- settings the login page reads (GlobalConfig: CATEGORY, PARAMETER, PARAMVALUE)
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT * FROM (VALUES
  ('LoginPage', 'url', '/'),
  ('ADOptions', 'LocalAuthentication', 'true'),
  ('ForgotPassword', 'PasswordLink', 'false'),
  ('SSO', 'STATUS', 'false')) v (CATEGORY, PARAMETER, PARAMVALUE)
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = v.CATEGORY AND g.PARAMETER = v.PARAMETER);

-- move the generated-key sequences past the fixed ids
SELECT setval(pg_get_serial_sequence('aaaservice', 'service_id'), (SELECT MAX(service_id) FROM aaaservice));
SELECT setval(pg_get_serial_sequence('aaaaccadminprofile', 'accountprofile_id'), (SELECT MAX(accountprofile_id) FROM aaaaccadminprofile));
SELECT setval(pg_get_serial_sequence('aaapasswordrule', 'passwdrule_id'), (SELECT MAX(passwdrule_id) FROM aaapasswordrule));
SELECT setval(pg_get_serial_sequence('aaapasswordprofile', 'passwdprofile_id'), (SELECT MAX(passwdprofile_id) FROM aaapasswordprofile));
SELECT setval(pg_get_serial_sequence('aaarole', 'role_id'), (SELECT MAX(role_id) FROM aaarole));
SELECT setval(pg_get_serial_sequence('aaauser', 'user_id'), (SELECT MAX(user_id) FROM aaauser));
SELECT setval(pg_get_serial_sequence('aaalogin', 'login_id'), (SELECT MAX(login_id) FROM aaalogin));
SELECT setval(pg_get_serial_sequence('aaaaccount', 'account_id'), (SELECT MAX(account_id) FROM aaaaccount));
SELECT setval(pg_get_serial_sequence('aaapassword', 'password_id'), (SELECT MAX(password_id) FROM aaapassword));
SELECT setval(pg_get_serial_sequence('globalconfig', 'globalconfigid'), (SELECT MAX(globalconfigid) FROM globalconfig));
