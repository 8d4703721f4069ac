-- Facilities: the purchase order list (FDPurchaseOrderList.do forwards to the view FDPurchaseView): the
-- facilities' controller FDPurchaseOrderListViewController (the order statuses and the keyword search of the
-- facilities' pages), shown by the list views' page, which links each order to FDPurchaseOrder.do. Run by the
-- start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('FDPurchaseView', 'Purchase Orders') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, '/asset/ListView.jsp', 'com.adventnet.facilities.purchase.action.FDPurchaseOrderListViewController' FROM ViewConfiguration
  WHERE VIEWNAME = 'FDPurchaseView'
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
