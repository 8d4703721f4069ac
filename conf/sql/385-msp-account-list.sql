-- The MSP accounts' list (AccountListView.cc on the accounts page, AccountView.do?task=account):
-- its columns, each account checked by its CI (AccountCheckBoxTransformer, the key of the view's
-- rows in ServiceDeskTableView; AccountDef.do?mode=delete reads the checked CIs) and its name
-- linked to the account's page (AccountEditTransformer: ViewCIDetails.do?ciId=), as the
-- transformers of the view read the columns of AccountListViewController's query. Run by the
-- start at every start.
CREATE TABLE IF NOT EXISTS ServiceDeskTableView (
  VIEWNAME VARCHAR(250) PRIMARY KEY,
  COLUMNALIAS VARCHAR(250)
);
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS) VALUES ('AccountListView', 'CI_CIID') ON CONFLICT DO NOTHING;
UPDATE ACTableViewConfig SET COLUMNCONFIGLIST = 'AccountListView'
  WHERE NAME = (SELECT VIEWNAME_NO FROM ViewConfiguration WHERE VIEWNAME = 'AccountListView') AND COLUMNCONFIGLIST IS NULL;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, TRANSFORMER, SORTENABLED) VALUES
  ('AccountListView', 0, 'CHECKBOX', 'sdp.common.select', 'com.adventnet.servicedesk.action.AccountCheckBoxTransformer', false),
  ('AccountListView', 1, 'ORG_NAME', 'Account Name', 'com.adventnet.servicedesk.setup.action.AccountEditTransformer', true),
  ('AccountListView', 2, 'SUPPORT_EMAIL', 'Support E-mail', NULL, true),
  ('AccountListView', 3, 'NAME', 'Default Site', NULL, true),
  ('AccountListView', 4, 'EMAILID', 'E-mail', NULL, true),
  ('AccountListView', 5, 'LANDLINE', 'Phone', NULL, true),
  ('AccountListView', 6, 'CITY', 'City', NULL, true)
ON CONFLICT DO NOTHING;
-- an account without its CI (the MSP organization 383 seeds) gets one, as AccountUtil gives each
-- account it adds: the list's transformers read each account's CI
WITH a AS (SELECT ORG_ID, ORG_NAME, nextval(pg_get_serial_sequence('ci', 'ciid')) AS CIID FROM AccountDefinition WHERE CIID IS NULL),
  c AS (INSERT INTO CI (CIID, CINAME, CITYPEID) SELECT a.CIID, a.ORG_NAME, t.TYPEID FROM a, CIType t WHERE t.TYPENAME = 'Account' RETURNING CIID),
  x AS (INSERT INTO AccountCI (CIID) SELECT CIID FROM c RETURNING CIID)
UPDATE AccountDefinition d SET CIID = a.CIID FROM a WHERE d.ORG_ID = a.ORG_ID AND a.CIID IN (SELECT CIID FROM x);
