-- The relationship page of a CI (AddRelationshipForWS.do, asset/AddRelforAsset.jsp) includes the list of the CIs to
-- relate, AddRelListView.cc, which had no view ("No view named AddRelListView": the page listed none). Its page
-- asset/AddRelListView.jsp lists the CIs of the chosen relationship's other type. Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('AddRelListView', 'Add relationship') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL)
  SELECT VIEWNAME_NO, '/asset/AddRelListView.jsp' FROM ViewConfiguration WHERE VIEWNAME = 'AddRelListView'
  ON CONFLICT (VIEWNAME) DO UPDATE SET URL = EXCLUDED.URL;
