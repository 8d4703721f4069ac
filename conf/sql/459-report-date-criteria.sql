-- The names of the conditions on dates as the report designers apply them (FDCustomReportDesigner,
-- CoreReportDesigner: 22 keeps the dates before the day, 23 those after it), in place of the names
-- 085-reports.sql gave them (between, before).
UPDATE ReportCriteria SET CRITERIA_NAME = 'before' WHERE CRITERIA_ID = 22 AND CRITERIA_NAME = 'between';
UPDATE ReportCriteria SET CRITERIA_NAME = 'after' WHERE CRITERIA_ID = 23 AND CRITERIA_NAME = 'before';
