-- Admin setup: the lists of the common configurations (impact, urgency, request type, change stage:
-- setup/ImpactDef.jsp and setup/CommonDef.jsp, saved by ServiceDef.do through FDHdAdminUtil), as the
-- view stand-ins read them (see 366-setup-config-views.sql). FDCommonListController lists the rows of
-- the model the page's forwardTo names (COMMONID, NAME, DESCRIPTION, ISDELETED); a name opens its row
-- in the page's form. Run by the start at every start.

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES
  ('ImpactList', 'Impact'), ('UrgencyList', 'Urgency'), ('RequestTypeList', 'Request type'), ('CommonStageList', 'Stages')
ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.facilities.setup.task.FDCommonListController' FROM ViewConfiguration
  WHERE VIEWNAME IN ('ImpactList', 'UrgencyList', 'RequestTypeList', 'CommonStageList')
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, NULL, VIEWNAME FROM ViewConfiguration
  WHERE VIEWNAME IN ('ImpactList', 'UrgencyList', 'RequestTypeList', 'CommonStageList')
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;

INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES
  ('EditImpact', 'Edit impact', '/SetUpWizard.do?forwardTo=impact'),
  ('EditUrgency', 'Edit urgency', '/SetUpWizard.do?forwardTo=urgency'),
  ('EditRequestType', 'Edit request type', '/SetUpWizard.do?forwardTo=requestType'),
  ('EditStage', 'Edit stage', '/SetUpWizard.do?forwardTo=changestage')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES
  ('EditImpact', 'COMMONID', 'COMMONID'), ('EditUrgency', 'COMMONID', 'COMMONID'),
  ('EditRequestType', 'COMMONID', 'COMMONID'), ('EditStage', 'COMMONID', 'COMMONID')
ON CONFLICT DO NOTHING;

INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, ACTIONNAME)
  SELECT v.N, c.I, c.A, c.D, c.V, CASE WHEN c.A = 'NAME' THEN v.E END
  FROM (VALUES ('ImpactList', 'EditImpact'), ('UrgencyList', 'EditUrgency'), ('RequestTypeList', 'EditRequestType'),
    ('CommonStageList', 'EditStage')) AS v (N, E),
  (VALUES (0, 'COMMONID', 'ID', false), (1, 'NAME', 'Name', true), (2, 'DESCRIPTION', 'Description', true),
    (3, 'ISDELETED', 'Inactive', true)) AS c (I, A, D, V)
ON CONFLICT DO NOTHING;

-- the stages are marked inactive (ISDELETED) as the other common configurations (FDHdAdminUtil)
ALTER TABLE StageDefinition ADD COLUMN IF NOT EXISTS ISDELETED BOOLEAN DEFAULT false;

-- the seed's administrator implied the site administrator once (an earlier 100-seed.sql): a database
-- seeded then keeps the row, and the administrator sees only a site administrator's setup
DELETE FROM AaaImpliedRole WHERE ROLE_ID = (SELECT ROLE_ID FROM AaaRole WHERE NAME = 'SDAdmin')
  AND IMPLIEDROLE_ID = (SELECT ROLE_ID FROM AaaRole WHERE NAME = 'SDSiteAdmin');

-- the change types (setup/ChangeTypeDef.jsp, SetUpWizard.do?forwardTo=changetype: the view ChangeTypeList over
-- the stored query of its custom view, the types not deleted, by name; no action of any part saves one)
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ChangeTypeList', 'Change types') ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ChangeTypeList', 'ChangeTypeList' FROM ViewConfiguration WHERE VIEWNAME = 'ChangeTypeList'
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('ChangeTypeList', 0, 'CHANGETYPEID', 'ID', false),
  ('ChangeTypeList', 1, 'NAME', 'Name', true),
  ('ChangeTypeList', 2, 'DESCRIPTION', 'Description', true)
ON CONFLICT DO NOTHING;
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'ChangeTypeList'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'ChangeTypeList') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "ChangeTypeDefinition",
    "columns": [["ChangeTypeDefinition", "CHANGETYPEID"], ["ChangeTypeDefinition", "NAME"], ["ChangeTypeDefinition", "DESCRIPTION"]],
    "criteria": [["ChangeTypeDefinition", "ISDELETED", false, "EQUAL"]],
    "sort": [["ChangeTypeDefinition", "NAME", true]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'ChangeTypeList' AND s.QUERYID = c.QUERYID;

-- the software types' list (setup/SoftwareType_include.jsp) reads who made a type (-1: the product's own, which
-- keep no edit and delete links) and its description
ALTER TABLE SoftwareType ADD COLUMN IF NOT EXISTS CREATEDBY BIGINT DEFAULT -1;
ALTER TABLE SoftwareType ADD COLUMN IF NOT EXISTS DESCRIPTION VARCHAR(250);
