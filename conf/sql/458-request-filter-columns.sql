-- The request columns a custom filter's stored query shows (FDCustomFilterAction.matchColumnIds, the
-- facilities' FDCustomFilter.do?mid=1): it finds the request module's columns by name, the group
-- (QUEUENAME), level (LEVELNAME) and mode (MODENAME) with the others, and the requester's and the
-- technician's FIRST_NAME by their display names sdp.reportcols.mod1.requestername / techname.
-- Seeded once, beside the columns of 181-reports.sql.
UPDATE ReportColumnDetails c SET DISPLAY_NAME = CASE s.SUBMODULE_NAME WHEN 'Requester' THEN 'sdp.reportcols.mod1.requestername' ELSE 'sdp.reportcols.mod1.techname' END
FROM ReportSubModules s
WHERE s.SUBMODULE_ID = c.SUBMODULE_ID AND s.MODULE_ID = 1 AND s.SUBMODULE_NAME IN ('Requester', 'Technician') AND c.COLUMN_NAME = 'FIRST_NAME';
INSERT INTO ReportSubModules (MODULE_ID, SUBMODULE_NAME, TABLE_NAME, TABLE_ALIAS, JOIN_TYPE, CRITERIA)
SELECT 1, v.N, v.T, v.T, 'LEFT', v.C FROM (VALUES
  ('Request Group', 'WorkOrder_Queue', 'WorkOrder.WORKORDERID=WorkOrder_Queue.WORKORDERID'),
  ('Group', 'QueueDefinition', 'WorkOrder_Queue.QUEUEID=QueueDefinition.QUEUEID'),
  ('Level', 'LevelDefinition', 'WorkOrderStates.LEVELID=LevelDefinition.LEVELID'),
  ('Mode', 'ModeDefinition', 'WorkOrder.MODEID=ModeDefinition.MODEID')) AS v (N, T, C)
WHERE NOT EXISTS (SELECT 1 FROM ReportSubModules s WHERE s.MODULE_ID = 1 AND s.SUBMODULE_NAME = v.N);
INSERT INTO ReportColumnDetails (SUBMODULE_ID, COLUMN_NAME, COLUMN_ALIAS, DISPLAY_NAME, DATA_TYPE, DISPLAY_STATUS, MAP2SUBMODULE, ORDERID)
SELECT s.SUBMODULE_ID, v.C, v.A, v.D, v.Y, v.S, COALESCE((SELECT t.SUBMODULE_ID FROM ReportSubModules t WHERE t.MODULE_ID = 1 AND t.SUBMODULE_NAME = v.TG), -1), v.O
FROM (VALUES
  ('Group', 'QUEUENAME', 'Group', 'sdp.requests.common.queue', 1, true, NULL, 17),
  ('Level', 'LEVELNAME', 'Level', 'sdp.requests.common.level', 1, true, NULL, 18),
  ('Mode', 'MODENAME', 'Mode', 'sdp.requests.common.mode', 1, true, NULL, 19),
  ('Request', 'WORKORDERID', 'Request Group', 'sdp.requests.common.queue', 2, false, 'Request Group', 20),
  ('Request Group', 'QUEUEID', 'Group ID', 'sdp.requests.common.queue', 2, false, 'Group', 21),
  ('Request State', 'LEVELID', 'Level ID', 'sdp.requests.common.level', 2, false, 'Level', 22),
  ('Request', 'MODEID', 'Mode ID', 'sdp.requests.common.mode', 2, false, 'Mode', 23)) AS v (SM, C, A, D, Y, S, TG, O)
JOIN ReportSubModules s ON s.MODULE_ID = 1 AND s.SUBMODULE_NAME = v.SM
WHERE NOT EXISTS (SELECT 1 FROM ReportColumnDetails x JOIN ReportSubModules y ON y.SUBMODULE_ID = x.SUBMODULE_ID
  WHERE y.MODULE_ID = 1 AND x.ORDERID = v.O);
-- the tables under the aliases of the facilities' request list (HdSelectQueryUtil: a saved filter's
-- joins and criteria are taken into its query on WorkOrder wo, the list's columns read wos, std, pd,
-- cd, aau, ti, qd, lvd and mdd)
UPDATE ReportSubModules s SET TABLE_ALIAS = v.A, CRITERIA = v.C FROM (VALUES
  ('Request', 'wo', NULL),
  ('Request State', 'wos', 'wo.WORKORDERID=wos.WORKORDERID'),
  ('Status', 'std', 'wos.STATUSID=std.STATUSID'),
  ('Priority', 'pd', 'wos.PRIORITYID=pd.PRIORITYID'),
  ('Category', 'cd', 'wos.CATEGORYID=cd.CATEGORYID'),
  ('Requester', 'aau', 'wo.REQUESTERID=aau.USER_ID'),
  ('Technician', 'ti', 'wos.OWNERID=ti.USER_ID'),
  ('Request Group', 'wo_queue', 'wo.WORKORDERID=wo_queue.WORKORDERID'),
  ('Group', 'qd', 'wo_queue.QUEUEID=qd.QUEUEID'),
  ('Level', 'lvd', 'wos.LEVELID=lvd.LEVELID'),
  ('Mode', 'mdd', 'wo.MODEID=mdd.MODEID')) AS v (N, A, C)
WHERE s.MODULE_ID = 1 AND s.SUBMODULE_NAME = v.N;
-- the facilities' request list shows the group, level and mode it reads (a saved filter's query shows,
-- and joins, the columns of this configuration)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('RequestsView', 9, 'Group', 'Group', true),
  ('RequestsView', 10, 'Level', 'Level', true),
  ('RequestsView', 11, 'Mode', 'Mode', true)
  ON CONFLICT DO NOTHING;
