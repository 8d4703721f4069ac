-- Reports: the report module of requests with its tables and columns (what a custom report shows
-- and filters), seeded once. Run by the start.

-- requests: the request, its state, status, priority, category, requester and technician
INSERT INTO Report_Modules (MODULE_ID, MODULE_NAME, DESCRIPTION) VALUES (1, 'sdp.header.requests', 'Requests')
  ON CONFLICT DO NOTHING;
INSERT INTO ReportSubModules (SUBMODULE_ID, MODULE_ID, SUBMODULE_NAME, TABLE_NAME, TABLE_ALIAS, JOIN_TYPE, CRITERIA) VALUES
  (1, 1, 'Request', 'WorkOrder', 'WorkOrder', NULL, NULL),
  (2, 1, 'Request State', 'WorkOrderStates', 'WorkOrderStates', 'LEFT', 'WorkOrder.WORKORDERID=WorkOrderStates.WORKORDERID'),
  (3, 1, 'Status', 'StatusDefinition', 'StatusDefinition', 'LEFT', 'WorkOrderStates.STATUSID=StatusDefinition.STATUSID'),
  (4, 1, 'Priority', 'PriorityDefinition', 'PriorityDefinition', 'LEFT', 'WorkOrderStates.PRIORITYID=PriorityDefinition.PRIORITYID'),
  (5, 1, 'Category', 'CategoryDefinition', 'CategoryDefinition', 'LEFT', 'WorkOrderStates.CATEGORYID=CategoryDefinition.CATEGORYID'),
  (6, 1, 'Requester', 'AaaUser', 'Requester', 'LEFT', 'WorkOrder.REQUESTERID=Requester.USER_ID'),
  (7, 1, 'Technician', 'AaaUser', 'Technician', 'LEFT', 'WorkOrderStates.OWNERID=Technician.USER_ID')
  ON CONFLICT DO NOTHING;
UPDATE Report_Modules SET BASE_SMID = 1 WHERE MODULE_ID = 1 AND BASE_SMID IS NULL;
INSERT INTO ReportColumnDetails (COLUMN_ID, SUBMODULE_ID, COLUMN_NAME, COLUMN_ALIAS, DISPLAY_NAME, DATA_TYPE, ORDERID) VALUES
  (1, 1, 'WORKORDERID', 'Request ID', 'sdp.reports.column.requestid', 2, 1),
  (2, 1, 'TITLE', 'Subject', 'sdp.reports.column.subject', 1, 2),
  (3, 1, 'CREATEDTIME', 'Created Time', 'sdp.reports.column.createdtime', 3, 3),
  (4, 1, 'DUEBYTIME', 'DueBy Time', 'sdp.reports.column.duebytime', 3, 4),
  (5, 1, 'COMPLETEDTIME', 'Completed Time', 'sdp.reports.column.completedtime', 3, 5),
  (6, 3, 'STATUSNAME', 'Request Status', 'sdp.reports.column.status', 1, 6),
  (7, 4, 'PRIORITYNAME', 'Priority', 'sdp.reports.column.priority', 1, 7),
  (8, 5, 'CATEGORYNAME', 'Category', 'sdp.reports.column.category', 1, 8),
  (9, 6, 'FIRST_NAME', 'Requester', 'sdp.reports.column.requester', 1, 9),
  (10, 7, 'FIRST_NAME', 'Technician', 'sdp.reports.column.technician', 1, 10)
  ON CONFLICT DO NOTHING;
-- the columns that lead to a table (MAP2SUBMODULE): the designer joins the tables on the way to the
-- chosen columns (CustomReportDBParser); they are not shown
INSERT INTO ReportColumnDetails (COLUMN_ID, SUBMODULE_ID, COLUMN_NAME, COLUMN_ALIAS, DISPLAY_NAME, DATA_TYPE, DISPLAY_STATUS, MAP2SUBMODULE, ORDERID) VALUES
  (11, 1, 'WORKORDERID', 'State', 'sdp.reports.column.requeststate', 2, false, 2, 11),
  (12, 1, 'REQUESTERID', 'Requester ID', 'sdp.reports.column.requester', 2, false, 6, 12),
  (13, 2, 'STATUSID', 'Status ID', 'sdp.reports.column.status', 2, false, 3, 13),
  (14, 2, 'PRIORITYID', 'Priority ID', 'sdp.reports.column.priority', 2, false, 4, 14),
  (15, 2, 'CATEGORYID', 'Category ID', 'sdp.reports.column.category', 2, false, 5, 15),
  (16, 2, 'OWNERID', 'Technician ID', 'sdp.reports.column.technician', 2, false, 7, 16)
  ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('report_modules', 'module_id'), GREATEST((SELECT MAX(MODULE_ID) FROM Report_Modules), 1));
SELECT setval(pg_get_serial_sequence('reportsubmodules', 'submodule_id'), GREATEST((SELECT MAX(SUBMODULE_ID) FROM ReportSubModules), 1));
SELECT setval(pg_get_serial_sequence('reportcolumndetails', 'column_id'), GREATEST((SELECT MAX(COLUMN_ID) FROM ReportColumnDetails), 1));

-- the purchase settings (one row, none on a new installation): the reports read whether the
-- organization's logo is shown (DISPLAYLOGOINPO, FDReportUtil.isOrgLogoEnabled), the purchase
-- orders the rest
CREATE TABLE IF NOT EXISTS PurchaseConfigValue (
  CONFIGID BIGSERIAL PRIMARY KEY,
  CUSTOMPOID BIGINT,
  SHIPADDRESS BIGINT,
  BILLADDRESS BIGINT,
  COSTCENTER BIGINT,
  TAXRATE DOUBLE PRECISION,
  TAXSHIPPING BOOLEAN DEFAULT false,
  CURRENCY VARCHAR(50),
  TERMS TEXT,
  REMARKS TEXT,
  SIGNAUTHORITY VARCHAR(250),
  APPROVERID VARCHAR(250),
  CANOWNERAPPROVE BOOLEAN DEFAULT false,
  EMAILONREQ BOOLEAN DEFAULT false,
  DISPLAYLOGOINPO BOOLEAN DEFAULT false
);

-- a tabular report's summed columns (FDCustomReportDesigner.saveReport, setReportColsToTotal)
CREATE TABLE IF NOT EXISTS CustomReport_ColsToTotal (
  REPORTID BIGINT NOT NULL REFERENCES CustomReport_Details (REPORTID) ON DELETE CASCADE,
  COLUMN_ID BIGINT NOT NULL,
  IS_COUNT BOOLEAN DEFAULT false,
  IS_SUM BOOLEAN DEFAULT false,
  IS_AVG BOOLEAN DEFAULT false,
  IS_LARGE BOOLEAN DEFAULT false,
  IS_SMALL BOOLEAN DEFAULT false,
  PRIMARY KEY (REPORTID, COLUMN_ID)
);
-- the charts a report may show (the designer's chart types 1-14) and the pie chart's value formats
CREATE TABLE IF NOT EXISTS ReportChartTypes (
  CHART_ID BIGINT PRIMARY KEY,
  CHART_NAME VARCHAR(100) NOT NULL
);
INSERT INTO ReportChartTypes (CHART_ID, CHART_NAME) VALUES (1, 'Pie Chart'), (2, '3D Pie Chart'), (3, '3D Pie Chart'),
  (4, 'Bar Chart'), (5, '3D Bar Chart'), (6, 'Stacked Bar Chart'), (7, '3D Stacked Bar Chart'), (8, 'Layered Bar Chart'),
  (9, 'Overlaid Bar Chart'), (10, 'Line Chart'), (11, 'Time Series Chart'), (12, 'Area Chart'), (13, 'Step Chart'),
  (14, 'Ring Chart') ON CONFLICT DO NOTHING;
CREATE TABLE IF NOT EXISTS ReportDisplayFormat (
  FORMAT_ID BIGINT PRIMARY KEY,
  FORMAT_NAME VARCHAR(100) NOT NULL
);
INSERT INTO ReportDisplayFormat (FORMAT_ID, FORMAT_NAME) VALUES (1, 'Value'), (2, 'Percentage'), (3, 'Value and Percentage')
  ON CONFLICT DO NOTHING;

-- the site or account a scheduled report is limited to (MSPReportRequestScheduler)
CREATE TABLE IF NOT EXISTS ScheduleSiteMapping (
  TASKID BIGINT PRIMARY KEY REFERENCES ReportScheduleTask (TASKID) ON DELETE CASCADE,
  SITEID BIGINT,
  ACCOUNTID BIGINT
);

-- the character set of the mails the desk sends (NotificationFactory, the scheduled reports' mails
-- among them), when none is set
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT 'EncodingType', 'CharSet', 'UTF-8'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = 'EncodingType' AND g.PARAMETER = 'CharSet');

-- additional mail session properties a protocol's connections get (ServiceDeskUtil.getAdditionalMailProperties,
-- read for each mail the desk sends)
CREATE TABLE IF NOT EXISTS MailProperties (
  PROPID BIGSERIAL PRIMARY KEY,
  PROTOCOL VARCHAR(50),
  PROPNAME VARCHAR(250),
  PROPVALUE VARCHAR(1000),
  ENABLED BOOLEAN DEFAULT TRUE
);

-- the built-in reports of a new installation (owner -1: everyone's, in "My Reports"), added when
-- not there: all requests, and the requests with their priority, category and technician
INSERT INTO CustomReport_Details (REPORT_NAME, REPORT_TITLE, REPORT_DESC, MODULE_ID, FOLDER_ID, REPORTTYPE_ID, IS_PUBLIC, OWNERID)
SELECT v.NAME, v.NAME, v.DESCR, 1, 1, 1, true, -1 FROM (VALUES ('All Requests', 'Every request with its status and requester'),
  ('Requests by Technician', 'Every request with its priority, category and technician')) AS v (NAME, DESCR)
WHERE NOT EXISTS (SELECT 1 FROM CustomReport_Details d WHERE d.REPORT_NAME = v.NAME AND d.OWNERID = -1);
INSERT INTO CustomReport_DisplayCols (REPORTID, COLUMN_ID, COLUMN_ORDER)
SELECT d.REPORTID, c.COLUMN_ID, c.COLUMN_ORDER FROM CustomReport_Details d,
  (VALUES ('All Requests', 1, 1), ('All Requests', 2, 2), ('All Requests', 6, 3), ('All Requests', 9, 4),
          ('Requests by Technician', 1, 1), ('Requests by Technician', 2, 2), ('Requests by Technician', 7, 3),
          ('Requests by Technician', 8, 4), ('Requests by Technician', 10, 5)) AS c (NAME, COLUMN_ID, COLUMN_ORDER)
WHERE d.REPORT_NAME = c.NAME AND d.OWNERID = -1
  AND NOT EXISTS (SELECT 1 FROM CustomReport_DisplayCols x WHERE x.REPORTID = d.REPORTID AND x.COLUMN_ID = c.COLUMN_ID);
