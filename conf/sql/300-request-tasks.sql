-- Tasks: the list of all tasks (TaskDetails.cc?TYPE=ALLTASKS|MYOPEN|…, the page tasks/TaskListGlobleView.jsp)
-- and the tasks of a request, problem, change or project (ShowTaskDetails.cc, which
-- tasks/TaskListModuleView.jsp shows with the request's WORKORDERID), both run by
-- TaskDetailsListController over the stored query of the custom view TaskDetails (the tasks with
-- their status, owner and links), a task's title opening its form tasks/CUDTask.jsp
-- (ShowTaskDetailsListTransformer). Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('TaskDetails', 'Tasks'), ('ShowTaskDetails', 'Tasks')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.U, 'com.adventnet.servicedesk.tasks.controller.TaskDetailsListController' FROM ViewConfiguration v JOIN (VALUES
    ('TaskDetails', '/tasks/TaskListGlobleView.jsp'), ('ShowTaskDetails', NULL)) AS x (N, U) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT VIEWNAME_NO, 'TaskDetails', 'TaskDetails', 'com.adventnet.servicedesk.tasks.transformer.ShowTaskDetailsListTransformer'
  FROM ViewConfiguration WHERE VIEWNAME IN ('TaskDetails', 'ShowTaskDetails')
  ON CONFLICT DO NOTHING;

-- the shown columns: (configuration, index, alias, display name, visible, date format)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, DATE_FORMAT) VALUES
  ('TaskDetails', 0, 'Taskid', 'ID', true, NULL),
  ('TaskDetails', 1, 'TITLE', 'Title', true, NULL),
  ('TaskDetails', 2, 'STATUSNAME', 'Status', true, NULL),
  ('TaskDetails', 3, 'OWNERNAME', 'Owner', true, NULL),
  ('TaskDetails', 4, 'MODULE', 'Module', true, NULL),
  ('TaskDetails', 5, 'SCHEDULEDSTARTTIME', 'Scheduled Start', true, 'dd MMM yyyy, HH:mm'),
  ('TaskDetails', 6, 'SCHEDULEDENDTIME', 'Scheduled End', true, 'dd MMM yyyy, HH:mm')
ON CONFLICT DO NOTHING;

-- the stored query of the custom view (a placeholder row is made once, then the query is written)
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'TaskDetails'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'TaskDetails') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "TaskDetails",
    "columns": [["TaskDetails", "TASKID", "Taskid"], ["TaskDetails", "TITLE"], ["StatusDefinition", "STATUSNAME"],
                ["OwnerUser", "FIRST_NAME", "OWNERNAME"], ["TaskDetails", "MODULE"], ["TaskDetails", "SCHEDULEDSTARTTIME"],
                ["TaskDetails", "SCHEDULEDENDTIME"], ["WorkOrderToTaskDetails", "WORKORDERID"], ["ProblemToTaskDetails", "PROBLEMID"],
                ["ChangeToTaskDetails", "CHANGEID"], ["TaskToProjects", "PROJECTID"]],
    "joins": [["TaskDetails", "StatusDefinition", ["STATUSID"], ["STATUSID"], "LEFT"],
              ["TaskDetails", "AaaUser", ["OWNERID"], ["USER_ID"], "LEFT", "OwnerUser"],
              ["TaskDetails", "WorkOrderToTaskDetails", ["TASKID"], ["TASKID"], "LEFT"],
              ["TaskDetails", "ProblemToTaskDetails", ["TASKID"], ["TASKID"], "LEFT"],
              ["TaskDetails", "ChangeToTaskDetails", ["TASKID"], ["TASKID"], "LEFT"],
              ["TaskDetails", "TaskToProjects", ["TASKID"], ["TASKID"], "LEFT"]],
    "sort": [["TaskDetails", "TASKID", false]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'TaskDetails' AND s.QUERYID = c.QUERYID;
