-- Changes: the change list (Changes.cc, where the change pages return to and the home summary's
-- approved / unapproved links point): the table view Changes, run by the change list controller
-- (FDChangeListController: TYPE chooses open, closed, mine, unassigned, approved or not) over the
-- stored query of the custom view ChangesList: the changes with their stage, priority and
-- technician, newest first. Run by the start at every start.

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('Changes', 'Changes') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.facilities.change.controller.FDChangeListController' FROM ViewConfiguration WHERE VIEWNAME = 'Changes'
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ChangesList', 'ChangesList' FROM ViewConfiguration WHERE VIEWNAME = 'Changes'
  ON CONFLICT DO NOTHING;

-- the shown columns: (configuration, index, alias, display name, visible)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('ChangesList', 0, 'CHANGEID', 'ID', true),
  ('ChangesList', 1, 'TITLE', 'Title', true),
  ('ChangesList', 2, 'STAGENAME', 'Stage', true),
  ('ChangesList', 3, 'PRIORITYNAME', 'Priority', true),
  ('ChangesList', 4, 'TECHNICIANNAME', 'Technician', true),
  ('ChangesList', 5, 'CREATEDTIME', 'Created Date', true)
ON CONFLICT DO NOTHING;

-- the stored query of the custom view (a placeholder row is made once, then the query is written); its
-- joins are those the search's criteria name (ProblemAndChangeUtil.getSearchCriteria: the header's search of
-- changes, FDSearchN.do)
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'ChangesList'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'ChangesList') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "ChangeDetails",
    "columns": [["ChangeDetails", "CHANGEID"], ["ChangeDetails", "TITLE"], ["StageDefinition", "NAME", "STAGENAME"],
                ["PriorityDefinition", "PRIORITYNAME"], ["TechnicianUser", "FIRST_NAME", "TECHNICIANNAME"], ["ChangeDetails", "CREATEDTIME"]],
    "joins": [["ChangeDetails", "StageDefinition", ["STAGEID"], ["STAGEID"], "LEFT"],
              ["ChangeDetails", "PriorityDefinition", ["PRIORITYID"], ["PRIORITYID"], "LEFT"],
              ["ChangeDetails", "AaaUser", ["TECHNICIANID"], ["USER_ID"], "LEFT", "TechnicianUser"],
              ["ChangeDetails", "CategoryDefinition", ["CATEGORYID"], ["CATEGORYID"], "LEFT"],
              ["ChangeDetails", "AaaUser", ["INITIATORID"], ["USER_ID"], "LEFT", "ChangeOriginator"],
              ["ChangeDetails", "AaaUser", ["TECHNICIANID"], ["USER_ID"], "LEFT", "ChangeOwner"],
              ["ChangeDetails", "ApprovalStatusDefinition", ["APPR_STATUSID"], ["STATUSID"], "LEFT"],
              ["ChangeDetails", "ChangeTypeDefinition", ["CHANGETYPEID"], ["CHANGETYPEID"], "LEFT"],
              ["ChangeDetails", "ChangeResolution", ["CHANGEID"], ["CHANGEID"], "LEFT"],
              ["ChangeDetails", "ImpactDefinition", ["IMPACTID"], ["IMPACTID"], "LEFT"],
              ["ChangeDetails", "ItemDefinition", ["ITEMID"], ["ITEMID"], "LEFT"],
              ["ChangeDetails", "SubCategoryDefinition", ["SUBCATEGORYID"], ["SUBCATEGORYID"], "LEFT"],
              ["ChangeDetails", "UrgencyDefinition", ["URGENCYID"], ["URGENCYID"], "LEFT"],
              ["ChangeDetails", "Change_Fields", ["CHANGEID"], ["CHANGEID"], "LEFT"]],
    "sort": [["ChangeDetails", "CHANGEID", false]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'ChangesList' AND s.QUERYID = c.QUERYID;
