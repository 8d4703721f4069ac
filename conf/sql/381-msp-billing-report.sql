-- MSP edition: the billing report, the summary report a contract's bill is made from
-- (AccountBillNotification.generateReport: SummaryMainReportDetails titled
-- sdp.reports.customReport.billingreports, whose module the designer lays out as a BillSummaryReport).
-- Its block shows the contract's charges (left) and units (right), BillSummaryReport's columns by name,
-- under the texts CustomJRSource gives their figures under; the header is the account; its subreport is
-- the bill's details (the data source SubReportMapping.QUERY names: BillDetailDataSource, its fields the
-- texts of its figures). The columns' tables are the contract's, its plan's and its bills'. Seeded once.
INSERT INTO Report_Modules (MODULE_NAME, DESCRIPTION) VALUES ('sdp.reports.customReport.billingreports', 'Billing')
  ON CONFLICT DO NOTHING;
INSERT INTO ReportSubModules (MODULE_ID, SUBMODULE_NAME, TABLE_NAME, TABLE_ALIAS, JOIN_TYPE, CRITERIA)
SELECT m.MODULE_ID, v.N, v.T, v.T, v.J, v.C FROM Report_Modules m, (VALUES
    ('Contract', 'AccountContract', NULL, NULL),
    ('Service Plan', 'ServicePlan', 'LEFT', 'AccountContract.SERVICEPLANID=ServicePlan.SERVICEPLANID'),
    ('Account', 'AccountDefinition', 'LEFT', 'AccountContract.ACCOUNTID=AccountDefinition.ORG_ID'),
    ('Bill', 'BillHistory', 'LEFT', 'AccountContract.CONTRACTID=BillHistory.CONTRACTID')) AS v (N, T, J, C)
WHERE m.MODULE_NAME = 'sdp.reports.customReport.billingreports'
  AND NOT EXISTS (SELECT 1 FROM ReportSubModules s WHERE s.MODULE_ID = m.MODULE_ID);
UPDATE Report_Modules m SET BASE_SMID = s.SUBMODULE_ID FROM ReportSubModules s
  WHERE m.MODULE_NAME = 'sdp.reports.customReport.billingreports' AND s.MODULE_ID = m.MODULE_ID AND s.TABLE_NAME = 'AccountContract'
  AND m.BASE_SMID IS NULL;
-- the columns (submodule's table, column, text, type: 1 text, 2 number), in the block's order
INSERT INTO ReportColumnDetails (SUBMODULE_ID, COLUMN_NAME, COLUMN_ALIAS, DISPLAY_NAME, DATA_TYPE, ORDERID)
SELECT s.SUBMODULE_ID, v.C, v.C, v.D, v.Y, v.O FROM Report_Modules m JOIN ReportSubModules s ON s.MODULE_ID = m.MODULE_ID
  JOIN (VALUES
    ('AccountContract', 'CONTRACTID', 'sdp.msp.bill.contractid', 2, 1),
    ('AccountDefinition', 'ORG_NAME', 'sdp.msp.common.account', 1, 2),
    ('ServicePlan', 'FIXEDMONTHLYCHARGES', 'sdp.msp.bill.basecharge', 1, 3),
    ('BillHistory', 'USAGECHARGES', 'sdp.msp.bill.units.usagecharge', 1, 4),
    ('AccountContract', 'DISCOUNTRATE', 'sdp.purchase.newpo.discounttext', 1, 5),
    ('BillHistory', 'REQUESTCHARGEID', 'sdp.msp.bill.amount.net', 1, 6),
    ('BillHistory', 'ADDREQUESTCHARGEID', 'sdp.msp.bill.amount.tax', 1, 7),
    ('BillHistory', 'PRICE', 'sdp.msp.billing.billamount', 1, 8),
    ('ServicePlan', 'SERVICEPLANNAME', 'sdp.msp.bill.units.consumed', 1, 9),
    ('ServicePlan', 'FIXEDMONTHLYUNITS', 'sdp.msp.common.allowance', 1, 10),
    ('BillHistory', 'TOPUPUNITS', 'sdp.msp.bill.units.topup', 1, 11),
    ('BillHistory', 'CARRIEDFORWARD', 'sdp.msp.bill.units.carryforward', 1, 12),
    ('BillHistory', 'AMOUNT', 'sdp.msp.bill.units.chargeable', 1, 13),
    ('AccountContract', 'CONTRACTNAME', 'msp.contract.name', 1, 14),
    ('AccountDefinition', 'ORG_NAME', 'sdp.msp.common.account', 1, 15),
    ('BillHistory', 'BILLAMOUNT', 'sdp.msp.billing.billamount', 4, 16),
    ('BillHistory', 'BILLSTARTDATE', 'sdp.common.startdate', 1, 17),
    ('BillHistory', 'BILLENDDATE', 'sdp.msp.bill.enddate', 1, 18),
    ('BillHistory', 'BILLPAIDDATE', 'sdp.msp.bill.paybefore', 1, 19)) AS v (T, C, D, Y, O) ON v.T = s.TABLE_NAME
WHERE m.MODULE_NAME = 'sdp.reports.customReport.billingreports'
  AND NOT EXISTS (SELECT 1 FROM ReportColumnDetails x WHERE x.SUBMODULE_ID = s.SUBMODULE_ID AND x.ORDERID = v.O);
-- the report: its block's columns (1-13), the subreports' parameter (the contract) and header (the account)
INSERT INTO SummaryMainReportDetails (MODULE_ID, REPORT_TITLE, PARAM_COLUMN, HEADER_COLUMN, ICON_FILE)
SELECT m.MODULE_ID, 'sdp.reports.customReport.billingreports',
  (SELECT c.COLUMN_ID FROM ReportColumnDetails c JOIN ReportSubModules s ON s.SUBMODULE_ID = c.SUBMODULE_ID WHERE s.MODULE_ID = m.MODULE_ID AND c.ORDERID = 1)::text,
  (SELECT c.COLUMN_ID FROM ReportColumnDetails c JOIN ReportSubModules s ON s.SUBMODULE_ID = c.SUBMODULE_ID WHERE s.MODULE_ID = m.MODULE_ID AND c.ORDERID = 2)::text,
  'billing.gif'
FROM Report_Modules m WHERE m.MODULE_NAME = 'sdp.reports.customReport.billingreports'
  AND NOT EXISTS (SELECT 1 FROM SummaryMainReportDetails d WHERE d.MODULE_ID = m.MODULE_ID);
INSERT INTO SummaryMainReportColumns (REPORTID, COLUMN_ID)
SELECT d.REPORTID, c.COLUMN_ID FROM SummaryMainReportDetails d JOIN ReportSubModules s ON s.MODULE_ID = d.MODULE_ID
  JOIN ReportColumnDetails c ON c.SUBMODULE_ID = s.SUBMODULE_ID
WHERE d.REPORT_TITLE = 'sdp.reports.customReport.billingreports' AND c.ORDERID <= 13
ON CONFLICT DO NOTHING;
INSERT INTO SubReportMapping (REPORT_ID, REPORT_TITLE, QUERY, ICON_FILE, MAP2)
SELECT d.REPORTID, 'sdp.msp.bill.details', 'com.adventnet.mspdesk.billing.datasource.BillDetailDataSource', 'billing.gif', ''
FROM SummaryMainReportDetails d WHERE d.REPORT_TITLE = 'sdp.reports.customReport.billingreports'
  AND NOT EXISTS (SELECT 1 FROM SubReportMapping x WHERE x.REPORT_ID = d.REPORTID);
INSERT INTO SubReportColumns (SUBREPORT_ID, COLUMN_ID)
SELECT x.SUBREPORT_ID, c.COLUMN_ID FROM SubReportMapping x JOIN SummaryMainReportDetails d ON d.REPORTID = x.REPORT_ID
  JOIN ReportSubModules s ON s.MODULE_ID = d.MODULE_ID JOIN ReportColumnDetails c ON c.SUBMODULE_ID = s.SUBMODULE_ID
WHERE d.REPORT_TITLE = 'sdp.reports.customReport.billingreports' AND c.ORDERID > 13
ON CONFLICT DO NOTHING;
-- the days after a bill's period its amount is due by (CustomJRSource: none, 0, leaves the bill's pay-before date empty)
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT 'Billing', 'PayBefore', '0'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.PARAMETER = 'PayBefore');
