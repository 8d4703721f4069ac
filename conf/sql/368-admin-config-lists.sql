-- Admin setup: the lists the admin home's links open where the entries' table is in the schema but no
-- action, form or utility of any part saves them (SetUpWizard.do?forwardTo=NAME forwards to NAME's view,
-- struts-config.xml). Each view lists its table's rows through the stored query of its custom view (as
-- ChangeTypeList, 367): the rows not deleted (or not hidden), by name. Run by the start at every start.

-- each list: its view, title, table, columns (the id, the name, more), the deleted flag (or NULL), the
-- headings of the columns shown and, for a list of joined tables, its query (or NULL: the table's columns)
CREATE TEMP TABLE AdminSetupLists (VIEWNAME, TITLE, TBL, COLS, DELETED, HEADS, QUERY) AS VALUES
  ('ChangeRiskSetupList', 'Risk', 'Change_RiskDefinition', ARRAY['RISKID', 'NAME', 'DESCRIPTION'], NULL, ARRAY['Name', 'Description'], NULL),
  ('ReasonForChangeSetupList', 'Reason for change', 'Change_ReasonForChange', ARRAY['REASONFORCHANGEID', 'NAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description'], NULL),
  ('ChangeClosureCodeSetupList', 'Change closure codes', 'Change_ClosureCodeDefinition', ARRAY['CLOSURECODEID', 'NAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description'], NULL),
  ('ChangeRoleSetupList', 'Change roles', 'Change_RoleDefinition', ARRAY['ROLEID', 'NAME', 'DESCRIPTION'], NULL, ARRAY['Name', 'Description'], NULL),
  ('ChangeSLASetupList', 'Change SLAs', 'ChangeSLADef', ARRAY['SLAID', 'NAME', 'DESCRIPTION', 'ISACTIVE'], NULL, ARRAY['Name', 'Description', 'Active'], NULL),
  ('CITypeSetupList', 'CI types', 'CIType', ARRAY['TYPEID', 'TYPENAME', 'DESCRIPTION'], 'ISHIDDEN', ARRAY['Name', 'Description'], NULL),
  ('RelationshipTypeSetupList', 'Relationship types', 'RelationshipType', ARRAY['RELATIONSHIPTYPEID', 'RELATIONSHIP', 'INVERSERELATIONSHIP'], NULL, ARRAY['Relationship', 'Inverse relationship'], NULL),
  ('CurrencySetupList', 'Currencies', 'Currency', ARRAY['CURRENCYID', 'CURRENCYNAME', 'CURRENCYCODE', 'CURRENCYSYMBOL', 'EXCHANGERATE'], NULL, ARRAY['Name', 'Code', 'Symbol', 'Exchange rate'], NULL),
  ('SoftwareCategorySetupList', 'Software categories', 'SoftwareCategory', ARRAY['SOFTWARECATEGORYID', 'SOFTWARECATEGORY'], NULL, ARRAY['Software category'], NULL),
  ('ProjectTypeSetupList', 'Project types', 'ProjectType', ARRAY['PROJECTTYPEID', 'NAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description'], NULL),
  ('ProjectRoleSetupList', 'Project roles', 'ProjectRoles', ARRAY['ROLEID', 'ROLENAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description'], NULL),
  ('TaskTypeSetupList', 'Task types', 'TaskType', ARRAY['TASKTYPEID', 'TASKTYPENAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description'], NULL),
  ('QueueSetupList', 'Queues', 'QueueDefinition', ARRAY['QUEUEID', 'QUEUENAME', 'DESCRIPTION'], 'ISDELETED', ARRAY['Name', 'Description'], NULL),
  ('ReplyTemplateSetupList', 'Reply templates', 'ReplyTemplate', ARRAY['TEMPLATEID', 'TEMPLATENAME', 'DESCRIPTION'], 'INACTIVE', ARRAY['Name', 'Description'], NULL),
  ('UserGroupSetupList', 'User groups', 'UserGroups', ARRAY['ID', 'NAME', 'DESCRIPTION'], NULL, ARRAY['Name', 'Description'], NULL),
  ('AssociatedApplicationSetupList', 'Associated applications', 'Associated_Applications', ARRAY['APPID', 'APPNAME', 'PROTOCOL', 'SERVER', 'PORT'], NULL, ARRAY['Name', 'Protocol', 'Server', 'Port'], NULL),
  ('RoboTaskSetupList', 'Robo technician tasks', 'RoboTaskList', ARRAY['ROBOTASKID', 'TASKNAME', 'ENABLED'], NULL, ARRAY['Task', 'Enabled'], NULL),
  ('ProxySettingsSetupList', 'Proxy settings', 'ProxySettings', ARRAY['PROXYID', 'PROXY', 'PORT', 'USERNAME'], NULL, ARRAY['Proxy', 'Port', 'User name'], NULL),
  ('ChangeStatusSetupList', 'Stages and statuses', 'Change_StatusDefinition', ARRAY['WFSTATUSID', 'STAGE', 'DISPLAYNAME', 'STATUSTYPE', 'DESCRIPTION'], NULL, ARRAY['Stage', 'Status', 'Type', 'Description'],
    '{"table": "Change_StatusDefinition", "columns": [["Change_StatusDefinition", "WFSTATUSID"], ["Change_StageDefinition", "DISPLAYNAME", "STAGE"],
      ["Change_StatusDefinition", "DISPLAYNAME"], ["Change_StatusDefinition", "STATUSTYPE"], ["Change_StatusDefinition", "DESCRIPTION"]],
      "joins": [["Change_StatusDefinition", "Change_StageDefinition", ["WFSTAGEID"], ["WFSTAGEID"], "INNER"]],
      "sort": [["Change_StageDefinition", "STAGEINDEX", true], ["Change_StatusDefinition", "DISPLAYNAME", true]]}'),
  ('PriorityMatrixSetupList', 'Priority matrix', 'PriorityMatrix', ARRAY['PRIORITYMATRIXID', 'IMPACT', 'URGENCY', 'PRIORITYNAME'], NULL, ARRAY['Impact', 'Urgency', 'Priority'],
    '{"table": "PriorityMatrix", "columns": [["PriorityMatrix", "PRIORITYMATRIXID"], ["ImpactDefinition", "NAME", "IMPACT"],
      ["UrgencyDefinition", "NAME", "URGENCY"], ["PriorityDefinition", "PRIORITYNAME"]],
      "joins": [["PriorityMatrix", "ImpactDefinition", ["IMPACTID"], ["IMPACTID"], "INNER"], ["PriorityMatrix", "UrgencyDefinition", ["URGENCYID"], ["URGENCYID"], "INNER"],
        ["PriorityMatrix", "PriorityDefinition", ["PRIORITYID"], ["PRIORITYID"], "INNER"]],
      "sort": [["ImpactDefinition", "NAME", true], ["UrgencyDefinition", "NAME", true]]}'),
  ('AutoActionSetupList', 'Automatic actions', 'Rule_ExternalAction', ARRAY['RULEID', 'RULENAME', 'CLASSNAME', 'ISENABLED'], NULL, ARRAY['Name', 'Class', 'Enabled'],
    '{"table": "Rule_ExternalAction", "columns": [["Rule_ExternalAction", "RULEID"], ["RuleDefinition", "RULENAME"], ["Rule_ExternalAction", "CLASSNAME"],
      ["RuleDefinition", "ISENABLED"]], "joins": [["Rule_ExternalAction", "RuleDefinition", ["RULEID"], ["RULEID"], "INNER"]],
      "criteria": [["RuleDefinition", "MODULE", "request", "EQUAL"]], "sort": [["RuleDefinition", "RULENAME", true]]}'),
  ('ChangeAutoActionSetupList', 'Custom triggers', 'Rule_ExternalAction', ARRAY['RULEID', 'RULENAME', 'CLASSNAME', 'ISENABLED'], NULL, ARRAY['Name', 'Class', 'Enabled'],
    '{"table": "Rule_ExternalAction", "columns": [["Rule_ExternalAction", "RULEID"], ["RuleDefinition", "RULENAME"], ["Rule_ExternalAction", "CLASSNAME"],
      ["RuleDefinition", "ISENABLED"]], "joins": [["Rule_ExternalAction", "RuleDefinition", ["RULEID"], ["RULEID"], "INNER"]],
      "criteria": [["RuleDefinition", "MODULE", "change", "EQUAL"]], "sort": [["RuleDefinition", "RULENAME", true]]}'),
  ('TechnicianKeySetupList', 'API keys', 'TechnicianKeyDefinition', ARRAY['LOGIN_ID', 'NAME', 'VALIDITY'], NULL, ARRAY['Technician', 'Valid until'],
    '{"table": "TechnicianKeyDefinition", "columns": [["TechnicianKeyDefinition", "LOGIN_ID"], ["AaaLogin", "NAME"], ["TechnicianKeyDefinition", "VALIDITY"]],
      "joins": [["TechnicianKeyDefinition", "AaaLogin", ["LOGIN_ID"], ["LOGIN_ID"], "INNER"]], "sort": [["AaaLogin", "NAME", true]]}'),
  ('ProblemUDFSetupList', 'Problem additional fields', 'ColumnAliases', ARRAY['COLUMNALIASESID', 'ALIASNAME', 'FIELD_TYPE', 'COLUMNDESC'], NULL, ARRAY['Label', 'Type', 'Description'],
    '{"table": "ColumnAliases", "columns": [["ColumnAliases", "COLUMNALIASESID"], ["ColumnAliases", "ALIASNAME"], ["ColumnAliases", "FIELD_TYPE"],
      ["ColumnAliases", "COLUMNDESC"]], "criteria": [["ColumnAliases", "TABLENAME", "Problem_Fields", "EQUAL"]], "sort": [["ColumnAliases", "ALIASNAME", true]]}'),
  ('ChangeUDFSetupList', 'Change additional fields', 'ColumnAliases', ARRAY['COLUMNALIASESID', 'ALIASNAME', 'FIELD_TYPE', 'COLUMNDESC'], NULL, ARRAY['Label', 'Type', 'Description'],
    '{"table": "ColumnAliases", "columns": [["ColumnAliases", "COLUMNALIASESID"], ["ColumnAliases", "ALIASNAME"], ["ColumnAliases", "FIELD_TYPE"],
      ["ColumnAliases", "COLUMNDESC"]], "criteria": [["ColumnAliases", "TABLENAME", "Change_Fields", "EQUAL"]], "sort": [["ColumnAliases", "ALIASNAME", true]]}'),
  ('ServiceItemSetupList', 'Service catalog', 'RequestTemplate_List', ARRAY['TEMPLATEID', 'TEMPLATENAME', 'SERVICE', 'COMMENTS'], NULL, ARRAY['Name', 'Service', 'Description'],
    '{"table": "RequestTemplate_List", "columns": [["RequestTemplate_List", "TEMPLATEID"], ["RequestTemplate_List", "TEMPLATENAME"],
      ["ServiceDefinition", "NAME", "SERVICE"], ["RequestTemplate_List", "COMMENTS"]],
      "joins": [["RequestTemplate_List", "ServiceDefinition", ["PARENT_SERVICE"], ["SERVICEID"], "LEFT"]],
      "criteria": [["RequestTemplate_List", "IS_CATALOG_TEMPLATE", true, "EQUAL"], ["RequestTemplate_List", "ISDELETED", false, "EQUAL"]],
      "sort": [["RequestTemplate_List", "TEMPLATENAME", true]]}');

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) SELECT VIEWNAME, TITLE FROM AdminSetupLists ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT v.VIEWNAME_NO, l.VIEWNAME, l.VIEWNAME FROM ViewConfiguration v JOIN AdminSetupLists l ON l.VIEWNAME = v.VIEWNAME
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE)
  SELECT l.VIEWNAME, i - 1, l.COLS[i], CASE WHEN i = 1 THEN 'ID' ELSE l.HEADS[i - 1] END, i > 1
  FROM AdminSetupLists l, generate_subscripts(l.COLS, 1) AS i
ON CONFLICT (CONFIGNAME, COLUMNALIAS) DO UPDATE SET COLUMNINDEX = EXCLUDED.COLUMNINDEX, DISPLAYNAME = EXCLUDED.DISPLAYNAME;
DELETE FROM ACColumnConfiguration c USING AdminSetupLists l WHERE c.CONFIGNAME = l.VIEWNAME AND NOT (c.COLUMNALIAS = ANY (l.COLS));
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT VIEWNAME FROM AdminSetupLists l
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = l.VIEWNAME) RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = COALESCE(l.QUERY, json_build_object('table', l.TBL,
    'columns', (SELECT json_agg(json_build_array(l.TBL, col)) FROM unnest(l.COLS) AS col),
    'criteria', CASE WHEN l.DELETED IS NULL THEN '[]'::json ELSE json_build_array(json_build_array(l.TBL, l.DELETED, false, 'EQUAL')) END,
    'sort', json_build_array(json_build_array(l.TBL, l.COLS[2], true)))::text)
FROM CustomViewConfiguration c JOIN AdminSetupLists l ON l.VIEWNAME = c.CVNAME WHERE s.QUERYID = c.QUERYID;
DROP TABLE AdminSetupLists;
