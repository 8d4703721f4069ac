-- Facilities: the facility requests' list (FDRequestsView, columns RequestsView) opens each request
-- on the facilities' request page: the subject column's action (ACColumnConfiguration.ACTIONNAME)
-- is a menu item whose link gets the row's request id (WOID). Run by the start at every start.
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES
  ('FDViewRequest', 'View request', '/FDWorkOrder.do?woMode=viewWO')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES
  ('FDViewRequest', 'woID', 'WOID')
ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration SET ACTIONNAME = 'FDViewRequest' WHERE CONFIGNAME = 'RequestsView' AND COLUMNALIAS = 'Title';
