-- The problem list (ProblemsList, 182, and an asset's, ProblemsForAsset, of the same columns) with each problem's choice (SDCheckBoxTransformer over the key column
-- PROBLEMID: a radio button on the page opened from a request, FROM=Filter, whose Associate Problem posts the
-- problem chosen to /problem/AssociateIncidents.jsp with the request; a check box on the other pages).
-- Run by the start at every start.
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS) VALUES ('ProblemsList', 'PROBLEMID'), ('ProblemsForAsset', 'PROBLEMID')
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, SORTENABLED, TRANSFORMER)
  VALUES ('ProblemsList', -1, 'CheckBox', 'sdp.requests.common.selectbox', false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer')
  ON CONFLICT DO NOTHING;
