-- Assets: what the asset screens' jobs read that no other file holds (names and columns as the code uses them).

-- the rules that give a product type's scanned or added workstation its CI type (AssetUtil.getMappedCITypedForComponent):
-- the first rule of the type whose table and column hold its value
CREATE TABLE IF NOT EXISTS DiscoveryRules (
  RULEID BIGSERIAL PRIMARY KEY,
  COMPONENTTYPEID BIGINT REFERENCES ComponentType (COMPONENTTYPEID) ON DELETE CASCADE,
  CRITERIATABLE VARCHAR(250),
  CRITERIACOLUMN VARCHAR(250),
  CRITERIAVALUE VARCHAR(250),
  CITYPEID BIGINT REFERENCES CIType (TYPEID) ON DELETE CASCADE
);

-- the CI type of each shipped product type (CIType.MAPTO, as ProductTypeDef.do gives a new product type a CI type of its
-- name): a workstation, server or IT asset added or scanned gets a CI of its type (AssetUtil.handleCIInfo)
UPDATE CIType SET MAPTO = 1 WHERE TYPEID = 2 AND MAPTO IS NULL;
UPDATE CIType SET MAPTO = 2 WHERE TYPEID = 8 AND MAPTO IS NULL;
UPDATE CIType SET MAPTO = 7 WHERE TYPEID = 17 AND MAPTO IS NULL;
INSERT INTO CIType (TYPENAME, MAPTO, ISGROUP, ISSCANNABLE, ISSERVER, ISHIDDEN)
  SELECT t.COMPONENTTYPENAME, t.COMPONENTTYPEID, FALSE, FALSE, FALSE, FALSE FROM ComponentType t
  WHERE t.COMPONENTTYPEID IN (3, 4, 5, 6) AND NOT EXISTS (SELECT 1 FROM CIType c WHERE c.MAPTO = t.COMPONENTTYPEID);
INSERT INTO CITypeHierarchy (TYPEID, PARENTTYPEID)
  SELECT c.TYPEID, 1 FROM CIType c WHERE c.MAPTO IN (3, 4, 5, 6) ON CONFLICT DO NOTHING;

-- the assets and workstations among a user's recent items (ServiceDeskUtil.updateRecentItemsList), which their
-- deletion removes first (AssetUtil.deleteWorkstation)
CREATE TABLE IF NOT EXISTS AssetRI (
  ITEMID BIGINT PRIMARY KEY REFERENCES RecentItems (ITEMID) ON DELETE CASCADE,
  ASSETID BIGINT REFERENCES Resources (RESOURCEID) ON DELETE CASCADE
);

-- the software categories the code names: a scanned program's (Others, DiscoveryUtil) and an operating system's
-- (Operating System, NodeDiscovery); a software added on its form takes one of the categories
INSERT INTO SoftwareCategory (SOFTWARECATEGORY)
  SELECT c FROM (VALUES ('Others'), ('Operating System')) AS v (c)
  WHERE NOT EXISTS (SELECT 1 FROM SoftwareCategory s WHERE s.SOFTWARECATEGORY = v.c);

-- the currency the desk shows costs in (DefaultConfigValue.CURRENCY, read by ServiceDeskUtil.getDefaultCurrency for the
-- licence and asset costs), "$" where none is set, as the settings store it when none is chosen (FDSettingsAction)
UPDATE DefaultConfigValue SET CURRENCY = '$' WHERE CURRENCY IS NULL;

-- a licence's number of installations is read as a long (AssetUtil.getLicenseInformation, the purchased count)
ALTER TABLE SoftwareLicenses ALTER COLUMN INSTALLATIONSCOUNT TYPE BIGINT;

-- the lists of assets, workstations, software, licences, purchase orders and contracts are shown by their page, which
-- links each row's name to its page (the views' controllers of 196 give the rows)
UPDATE WebViewConfig SET URL = '/asset/ListView.jsp' WHERE VIEWNAME IN (SELECT VIEWNAME_NO FROM ViewConfiguration WHERE VIEWNAME IN
  ('AssetView', 'WorkstationView', 'SoftwareView', 'AllSoftwareLicenceView', 'PurchaseView', 'ContractListView'));

-- the members of a group (GroupListView.do?Group=, Groups.jsp's view GroupDisplayView, of the group the action sets as
-- groupId): the controller of the view, which only the facilities' copy holds
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.facilities.asset.action.FDGroupDisplayListViewController' FROM ViewConfiguration
  WHERE VIEWNAME = 'GroupDisplayView'
  ON CONFLICT DO NOTHING;

-- the task that installs the agents queued on the agents' page, and its schedule (AgentUtil.scheduleAgentAction binds the
-- template to the schedule by their names): the queued installs are done each minute
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES ('InstallAgentTemplate', 'com.adventnet.servicedesk.asset.task.InstallAgent')
  ON CONFLICT (TASK_NAME) DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('AgentInstallSchedule', 'Enabled') ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 1, 'Minutes' FROM Schedule WHERE SCHEDULE_NAME = 'AgentInstallSchedule'
  ON CONFLICT DO NOTHING;
