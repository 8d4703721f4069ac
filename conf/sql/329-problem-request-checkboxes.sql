-- A problem's request picker (AssociateNewIncidents, 182) with each request's check box (SDCheckBoxTransformer
-- over the key column RequestID, ServiceDeskTableView, which 327 makes): the checked ones are posted to
-- /problem/AssociateIncidents.jsp to link them to the problem. Run by the start at every start.
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS) VALUES ('AssociateNewIncidents', 'RequestID')
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, SORTENABLED, TRANSFORMER)
  VALUES ('AssociateNewIncidents', -1, 'CheckBox', 'sdp.requests.common.selectbox', false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer')
  ON CONFLICT DO NOTHING;
