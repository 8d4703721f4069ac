-- Admin setup: the lists the admin home's links open where the entries' table is in the schema but no
-- action, form or utility of any part saves them (SetUpWizard.do?forwardTo=NAME forwards to NAME's view,
-- struts-config.xml). Each view lists its table's rows through the stored query of its custom view (as
-- ChangeTypeList, 367): the rows not deleted (or not hidden), by name. Run by the start at every start.

-- each list: its view, title, table, columns (the id, the name, more), the deleted flag (or NULL) and the
-- headings of the columns shown
CREATE TEMP TABLE AdminSetupLists (VIEWNAME, TITLE, TBL, COLS, DELETED, HEADS) AS VALUES
  ('ChangeRiskSetupList', 'Risk', 'Change_RiskDefinition', ARRAY['RISKID', 'NAME', 'DESCRIPTION'], NULL, ARRAY['Name', 'Description']),
  ('ReasonForChangeSetupList', 'Reason for change', 'Change_ReasonForChange', ARRAY['REASONFORCHANGEID', 'NAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description']),
  ('ChangeClosureCodeSetupList', 'Change closure codes', 'Change_ClosureCodeDefinition', ARRAY['CLOSURECODEID', 'NAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description']),
  ('ChangeRoleSetupList', 'Change roles', 'Change_RoleDefinition', ARRAY['ROLEID', 'NAME', 'DESCRIPTION'], NULL, ARRAY['Name', 'Description']),
  ('ChangeSLASetupList', 'Change SLAs', 'ChangeSLADef', ARRAY['SLAID', 'NAME', 'DESCRIPTION', 'ISACTIVE'], NULL, ARRAY['Name', 'Description', 'Active']),
  ('CITypeSetupList', 'CI types', 'CIType', ARRAY['TYPEID', 'TYPENAME', 'DESCRIPTION'], 'ISHIDDEN', ARRAY['Name', 'Description']),
  ('RelationshipTypeSetupList', 'Relationship types', 'RelationshipType', ARRAY['RELATIONSHIPTYPEID', 'RELATIONSHIP', 'INVERSERELATIONSHIP'], NULL, ARRAY['Relationship', 'Inverse relationship']),
  ('CurrencySetupList', 'Currencies', 'Currency', ARRAY['CURRENCYID', 'CURRENCYNAME', 'CURRENCYCODE', 'CURRENCYSYMBOL', 'EXCHANGERATE'], NULL, ARRAY['Name', 'Code', 'Symbol', 'Exchange rate']),
  ('LicenseTypeSetupList', 'License types', 'SoftwareLicenseTypes', ARRAY['LICENSETYPEID', 'LICENSETYPE', 'DISPLAYNAME'], NULL, ARRAY['License type', 'Display name']),
  ('SoftwareCategorySetupList', 'Software categories', 'SoftwareCategory', ARRAY['SOFTWARECATEGORYID', 'SOFTWARECATEGORY'], NULL, ARRAY['Software category']),
  ('ProjectTypeSetupList', 'Project types', 'ProjectType', ARRAY['PROJECTTYPEID', 'NAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description']),
  ('ProjectRoleSetupList', 'Project roles', 'ProjectRoles', ARRAY['ROLEID', 'ROLENAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description']),
  ('TaskTypeSetupList', 'Task types', 'TaskType', ARRAY['TASKTYPEID', 'TASKTYPENAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description']),
  ('QueueSetupList', 'Queues', 'QueueDefinition', ARRAY['QUEUEID', 'QUEUENAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description']),
  ('ReplyTemplateSetupList', 'Reply templates', 'ReplyTemplate', ARRAY['TEMPLATEID', 'TEMPLATENAME', 'DESCRIPTION'], 'INACTIVE', ARRAY['Name', 'Description']),
  ('UserGroupSetupList', 'User groups', 'UserGroups', ARRAY['ID', 'NAME', 'DESCRIPTION'], NULL, ARRAY['Name', 'Description']),
  ('AssociatedApplicationSetupList', 'Associated applications', 'Associated_Applications', ARRAY['APPID', 'APPNAME', 'PROTOCOL', 'SERVER', 'PORT'], NULL, ARRAY['Name', 'Protocol', 'Server', 'Port']),
  ('ChangeStatusSetupList', 'Stages and statuses', 'Change_StatusDefinition', ARRAY['WFSTATUSID', 'DISPLAYNAME', 'STATUSTYPE', 'DESCRIPTION'], NULL, ARRAY['Status', 'Type', 'Description']),
  ('RoboTaskSetupList', 'Robo technician tasks', 'RoboTaskList', ARRAY['ROBOTASKID', 'TASKNAME', 'ENABLED'], NULL, ARRAY['Task', 'Enabled']),
  ('ProxySettingsSetupList', 'Proxy settings', 'ProxySettings', ARRAY['PROXYID', 'PROXY', 'PORT', 'USERNAME'], NULL, ARRAY['Proxy', 'Port', 'User name']);

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) SELECT VIEWNAME, TITLE FROM AdminSetupLists ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT v.VIEWNAME_NO, l.VIEWNAME, l.VIEWNAME FROM ViewConfiguration v JOIN AdminSetupLists l ON l.VIEWNAME = v.VIEWNAME
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE)
  SELECT l.VIEWNAME, i - 1, l.COLS[i], CASE WHEN i = 1 THEN 'ID' ELSE l.HEADS[i - 1] END, i > 1
  FROM AdminSetupLists l, generate_subscripts(l.COLS, 1) AS i
ON CONFLICT DO NOTHING;
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT VIEWNAME FROM AdminSetupLists l
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = l.VIEWNAME) RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = json_build_object('table', l.TBL,
    'columns', (SELECT json_agg(json_build_array(l.TBL, col)) FROM unnest(l.COLS) AS col),
    'criteria', CASE WHEN l.DELETED IS NULL THEN '[]'::json ELSE json_build_array(json_build_array(l.TBL, l.DELETED, false, 'EQUAL')) END,
    'sort', json_build_array(json_build_array(l.TBL, l.COLS[2], true)))::text
FROM CustomViewConfiguration c JOIN AdminSetupLists l ON l.VIEWNAME = c.CVNAME WHERE s.QUERYID = c.QUERYID;
DROP TABLE AdminSetupLists;
