-- The task lists (ShowTaskDetails, a request's tasks in tasks/TaskListModuleView.jsp, and TaskDetails, 300) with each task's
-- check box (SDCheckBoxTransformer over the key column Taskid, ServiceDeskTableView): the tasks frame's Delete
-- (taskDetailsOperation) posts the checked ones to tasks/TaskListBulkOperation.jsp. Run by the start at every start.
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS) VALUES ('ShowTaskDetails', 'Taskid'), ('TaskDetails', 'Taskid')
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, SORTENABLED, TRANSFORMER)
  VALUES ('TaskDetails', -1, 'CheckBox', 'sdp.requests.common.selectbox', false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer')
  ON CONFLICT DO NOTHING;
