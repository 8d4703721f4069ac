-- The custom filters (views) of the support center's and the solutions' lists (CustomFilter.do?mid=8,
-- 9, 10, 11, CustomFilterAction): the report modules of accounts, contacts, contracts and solutions
-- with their tables and the columns their lists show, which the filter's form offers and its stored
-- query reads (FDCustomReportDesigner: the module's base sub module and its columns). Each base sub
-- module's first column (ORDERID 1) is the id the list keeps. Seeded once.
INSERT INTO Report_Modules (MODULE_ID, MODULE_NAME, DESCRIPTION) VALUES (8, 'sdp.header.accounts', 'Accounts'),
  (9, 'sdp.header.contacts', 'Contacts'), (10, 'sdp.header.contracts', 'Contracts'), (11, 'sdp.header.solutions', 'Solutions')
  ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('report_modules', 'module_id'), GREATEST((SELECT MAX(MODULE_ID) FROM Report_Modules), 1));
INSERT INTO ReportSubModules (MODULE_ID, SUBMODULE_NAME, TABLE_NAME, TABLE_ALIAS, JOIN_TYPE, CRITERIA)
SELECT v.M, v.N, v.T, v.T, v.J, v.C FROM (VALUES
  (8, 'Account', 'AaaOrganization', NULL, NULL),
  (8, 'Account Address', 'AaaOrgPostalAddr', 'LEFT', 'AaaOrganization.ORG_ID=AaaOrgPostalAddr.ORG_ID'),
  (8, 'Address', 'AaaPostalAddress', 'LEFT', 'AaaOrgPostalAddr.POSTALADDR_ID=AaaPostalAddress.POSTALADDR_ID'),
  (9, 'Contact', 'AaaUser', NULL, NULL),
  (9, 'Contact Info', 'AaaUserContactInfo', 'LEFT', 'AaaUser.USER_ID=AaaUserContactInfo.USER_ID'),
  (9, 'Contact Details', 'AaaContactInfo', 'LEFT', 'AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID'),
  (10, 'Contract', 'ServiceCTR', NULL, NULL),
  (10, 'Contract Status', 'ServiceContractStatus', 'LEFT', 'ServiceCTR.STATUSID=ServiceContractStatus.STATUSID'),
  (11, 'Solution', 'Solution', NULL, NULL)) AS v (M, N, T, J, C)
WHERE NOT EXISTS (SELECT 1 FROM ReportSubModules s WHERE s.MODULE_ID = v.M AND s.SUBMODULE_NAME = v.N);
UPDATE Report_Modules m SET BASE_SMID = s.SUBMODULE_ID FROM ReportSubModules s
WHERE s.MODULE_ID = m.MODULE_ID AND s.JOIN_TYPE IS NULL AND m.MODULE_ID IN (8, 9, 10, 11) AND m.BASE_SMID IS NULL;
INSERT INTO ReportColumnDetails (SUBMODULE_ID, COLUMN_NAME, COLUMN_ALIAS, DISPLAY_NAME, DATA_TYPE, DISPLAY_STATUS, MAP2SUBMODULE, ORDERID)
SELECT s.SUBMODULE_ID, v.C, v.A, v.D, v.Y, v.S, COALESCE((SELECT t.SUBMODULE_ID FROM ReportSubModules t WHERE t.MODULE_ID = v.M AND t.SUBMODULE_NAME = v.TG), -1), v.O
FROM (VALUES
  (8, 'Account', 'ORG_ID', 'Account ID', 'sdp.common.id', 2, true, NULL, 1),
  (8, 'Account', 'NAME', 'Account', 'sdp.header.accounts', 1, true, NULL, 2),
  (8, 'Address', 'CITY', 'City', 'sdp.admin.organization.address.city', 1, true, NULL, 3),
  (8, 'Account', 'ORG_ID', 'Account Address', 'sdp.admin.organization.address.city', 2, false, 'Account Address', 4),
  (8, 'Account Address', 'POSTALADDR_ID', 'Address', 'sdp.admin.organization.address.city', 2, false, 'Address', 5),
  (9, 'Contact', 'USER_ID', 'Contact ID', 'sdp.common.id', 2, true, NULL, 1),
  (9, 'Contact', 'FIRST_NAME', 'Contact', 'sdp.common.name', 1, true, NULL, 2),
  (9, 'Contact Details', 'EMAILID', 'E-mail', 'sdp.common.email', 1, true, NULL, 3),
  (9, 'Contact', 'USER_ID', 'Contact Info', 'sdp.common.email', 2, false, 'Contact Info', 4),
  (9, 'Contact Info', 'CONTACTINFO_ID', 'Contact Details', 'sdp.common.email', 2, false, 'Contact Details', 5),
  (10, 'Contract', 'CONTRACTID', 'Contract ID', 'sdp.common.id', 2, true, NULL, 1),
  (10, 'Contract', 'CONTRACTNAME', 'Contract name', 'sdp.contract.form.name', 1, true, NULL, 2),
  (10, 'Contract', 'CONTRACTNUMBER', 'Contract Number', 'sdp.servicecontract.addNew.CNumber', 1, true, NULL, 3),
  (10, 'Contract Status', 'STATUSNAME', 'Status', 'sdp.contract.listView.status', 1, true, NULL, 4),
  (10, 'Contract', 'STATUSID', 'Contract Status', 'sdp.contract.listView.status', 2, false, 'Contract Status', 5),
  (11, 'Solution', 'SOLUTIONID', 'Solution ID', 'sdp.solution.notificationfeilds.solutionid', 2, true, NULL, 1),
  (11, 'Solution', 'TITLE', 'Title', 'sdp.common.title', 1, true, NULL, 2)) AS v (M, SM, C, A, D, Y, S, TG, O)
JOIN ReportSubModules s ON s.MODULE_ID = v.M AND s.SUBMODULE_NAME = v.SM
WHERE NOT EXISTS (SELECT 1 FROM ReportColumnDetails x JOIN ReportSubModules y ON y.SUBMODULE_ID = x.SUBMODULE_ID
  WHERE y.MODULE_ID = v.M AND x.ORDERID = v.O);
