-- A project's request picker and its requests (326) with each request's check box (SDCheckBoxTransformer
-- over the key column RequestID, ServiceDeskTableView, which 327 makes): the checked ones are posted to
-- /project/AssociateRequestsFromProject.jsp to link or unlink them. Run by the start at every start.
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS)
  VALUES ('AssociateNewRequestsProject', 'RequestID'), ('AssociatedProjectRequests', 'RequestID')
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, SORTENABLED, TRANSFORMER)
  SELECT x.N, -1, 'CheckBox', 'sdp.requests.common.selectbox', false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer'
  FROM (VALUES ('AssociateNewRequestsProject'), ('AssociatedProjectRequests')) AS x (N)
  ON CONFLICT DO NOTHING;
