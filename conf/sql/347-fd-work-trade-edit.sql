-- Facilities: the work trades' list (WorkTradeDef.do, the admin's worktrade) opens each trade on its form
-- (WorkTradeDef.do?TYPE=Edit&WTID=, which WorkTradeDefAction fills and its updateWorkTrade saves): the name
-- column's action, a menu item whose link gets the row's id.
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES ('FDEditWorkTrade', 'Edit work trade', '/WorkTradeDef.do?TYPE=Edit')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES ('FDEditWorkTrade', 'WTID', 'WTID')
ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration SET ACTIONNAME = 'FDEditWorkTrade' WHERE CONFIGNAME = 'FDWorkTradeList' AND COLUMNALIAS = 'WTNAME';
