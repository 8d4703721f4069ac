-- Assets, software, purchase orders and contracts: the list views their list screens show (the .cc views
-- the Struts lists forward to; the view names the code reads: AssetView, WorkstationView, SoftwareView,
-- SoftwareLicenceView, AllSoftwareLicenceView, PurchaseView, ContractListView, ContractsView), as the view
-- stand-ins read them: ViewConfiguration, WebViewConfig (the controller, which gives the query) and
-- ACTableViewConfig (the column transformer).
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES
  ('AssetView', 'Assets'), ('WorkstationView', 'Workstations'), ('SoftwareView', 'Software'),
  ('SoftwareLicenceView', 'Software Licenses'), ('AllSoftwareLicenceView', 'Software Licenses'),
  ('PurchaseView', 'Purchase Orders'), ('ContractListView', 'Contracts'), ('ContractsView', 'Contracts')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.C FROM ViewConfiguration v JOIN (VALUES
    ('AssetView', 'com.adventnet.servicedesk.asset.action.AssetListViewController'),
    ('WorkstationView', 'com.adventnet.servicedesk.asset.action.WorkstationListViewController'),
    ('SoftwareView', 'com.adventnet.servicedesk.asset.action.SoftwareListViewController'),
    ('SoftwareLicenceView', 'com.adventnet.servicedesk.asset.action.SoftwareLicenceListViewController'),
    ('AllSoftwareLicenceView', 'com.adventnet.servicedesk.asset.action.AllSoftwareLicenceListViewController'),
    ('PurchaseView', 'com.adventnet.servicedesk.purchase.action.PurchaseOrderListViewController'),
    ('ContractListView', 'com.adventnet.servicedesk.contract.action.ContractListViewController'),
    ('ContractsView', 'com.adventnet.servicedesk.asset.action.ContractsListViewController')
  ) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, TRANSFORMER)
  SELECT v.VIEWNAME_NO, x.T FROM ViewConfiguration v JOIN (VALUES
    ('AssetView', NULL), ('WorkstationView', 'com.adventnet.servicedesk.asset.action.WorkstationColumnTransformer'),
    ('SoftwareView', 'com.adventnet.servicedesk.asset.action.SoftwareColumnTransformer'),
    ('SoftwareLicenceView', 'com.adventnet.servicedesk.asset.action.SoftwareColumnTransformer'),
    ('AllSoftwareLicenceView', 'com.adventnet.servicedesk.asset.action.SoftwareColumnTransformer'),
    ('PurchaseView', 'com.adventnet.servicedesk.purchase.action.POColumnTransformer'),
    ('ContractListView', 'com.adventnet.servicedesk.contract.action.ContractColumnTransformer'),
    ('ContractsView', 'com.adventnet.servicedesk.contract.action.ContractColumnTransformer')
  ) AS x (N, T) ON v.VIEWNAME = x.N
  ON CONFLICT (NAME) DO UPDATE SET TRANSFORMER = EXCLUDED.TRANSFORMER;

-- the groups of resources (Groups.jsp shows the view GroupDisplayView): every group by name, over the
-- stored query of its custom view (a placeholder row is made once, then the query is written)
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('GroupDisplayView', 'Groups') ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME)
  SELECT VIEWNAME_NO, VIEWNAME FROM ViewConfiguration WHERE VIEWNAME = 'GroupDisplayView'
  ON CONFLICT DO NOTHING;
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'GroupDisplayView'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration WHERE CVNAME = 'GroupDisplayView') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "ResourceGroup",
    "columns": [["ResourceGroup", "GROUPID"], ["ResourceGroup", "GROUPNAME"], ["ResourceGroup", "GROUPDESCRIPTION"]],
    "sort": [["ResourceGroup", "GROUPNAME", true]]}'
  FROM CustomViewConfiguration c WHERE s.QUERYID = c.QUERYID AND c.CVNAME = 'GroupDisplayView';
