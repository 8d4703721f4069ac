-- Admin setup, the change settings kept as the common configurations are (FDHdAdminUtil's models named by the
-- admin home's links risk, reasonforchange, changeclosurecode, changeroles, changeslalistview, changetype and
-- changeworkflow (its table in 371), saved
-- by ServiceDef.do from setup/CommonDefForm.jsp): their lists, as 367's (FDCommonListController lists the rows of
-- the model the page's forwardTo names; a name opens its row in the page's form). Run by the start at every start.

-- a row still referred to is marked inactive (ISDELETED) as the other common configurations
ALTER TABLE Change_RiskDefinition ADD COLUMN IF NOT EXISTS ISDELETED BOOLEAN DEFAULT false;
ALTER TABLE Change_RoleDefinition ADD COLUMN IF NOT EXISTS ISDELETED BOOLEAN DEFAULT false;
ALTER TABLE ChangeSLADef ADD COLUMN IF NOT EXISTS ISDELETED BOOLEAN DEFAULT false;
-- only the built-in roles, which the code finds by it, have an internal name
ALTER TABLE Change_RoleDefinition ALTER COLUMN INTERNALNAME DROP NOT NULL;

CREATE TEMP TABLE ChangeSetupLists (VIEWNAME, TITLE, FORWARDTO, MENUITEM) AS VALUES
  ('riskList', 'Risks', 'risk', 'EditRisk'),
  ('reasonforchangeList', 'Reasons for change', 'reasonforchange', 'EditReasonForChange'),
  ('changeclosurecodeList', 'Change closure codes', 'changeclosurecode', 'EditChangeClosureCode'),
  ('changerolesList', 'Change roles', 'changeroles', 'EditChangeRole'),
  ('ChangeSLAList', 'Change SLAs', 'changeslalistview', 'EditChangeSLA'),
  ('changeworkflowList', 'Change workflows', 'changeworkflow', 'EditChangeWorkflow');

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) SELECT VIEWNAME, TITLE FROM ChangeSetupLists ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, 'com.adventnet.facilities.setup.task.FDCommonListController' FROM ViewConfiguration v JOIN ChangeSetupLists l ON l.VIEWNAME = v.VIEWNAME
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT v.VIEWNAME_NO, NULL, v.VIEWNAME FROM ViewConfiguration v JOIN ChangeSetupLists l ON l.VIEWNAME = v.VIEWNAME
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK)
  SELECT MENUITEM, 'Edit', '/SetUpWizard.do?forwardTo=' || FORWARDTO FROM ChangeSetupLists ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME)
  SELECT MENUITEM, 'COMMONID', 'COMMONID' FROM ChangeSetupLists ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, ACTIONNAME)
  SELECT l.VIEWNAME, c.I, c.A, c.D, c.V, CASE WHEN c.A = 'NAME' THEN l.MENUITEM END
  FROM ChangeSetupLists l,
  (VALUES (0, 'COMMONID', 'ID', false), (1, 'NAME', 'Name', true), (2, 'DESCRIPTION', 'Description', true),
    (3, 'ISDELETED', 'Inactive', true)) AS c (I, A, D, V)
ON CONFLICT DO NOTHING;
DROP TABLE ChangeSetupLists;

-- the change types' list (setup/ChangeTypeDef.jsp, 367): a name opens its type in the page's form
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES ('EditChangeType', 'Edit', '/SetUpWizard.do?forwardTo=changetype')
  ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES ('EditChangeType', 'COMMONID', 'CHANGETYPEID') ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration SET ACTIONNAME = 'EditChangeType' WHERE CONFIGNAME = 'ChangeTypeList' AND COLUMNALIAS = 'NAME';
