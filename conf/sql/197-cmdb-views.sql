-- CMDB: the list views of configuration items that the CMDB's list (IncludeCMDBListView.jsp) shows:
-- AllCISView (the CIs of every type) and, for each CI type, the view its CIType row names (VIEWNAME;
-- "CITypeView" and the type id, the Server type's Server_CITypeView as the list page names it): the
-- type's CIs. A CI's name links to its details (CIListViewsTransformer). A type added later gets its
-- view from CMDBUtil.addCITypeView. Run by the start at every start.
UPDATE CIType t SET VIEWNAME = 'Server_CITypeView'
  WHERE VIEWNAME IS NULL AND EXISTS (SELECT 1 FROM InternalCIType i WHERE i.TYPEID = t.TYPEID AND i.TYPENAME = 'Server');
UPDATE CIType SET VIEWNAME = 'CITypeView' || TYPEID WHERE VIEWNAME IS NULL;

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('AllCISView', 'All CIs') ON CONFLICT DO NOTHING;
INSERT INTO ViewConfiguration (VIEWNAME, TITLE)
  SELECT VIEWNAME, TYPENAME FROM CIType WHERE VIEWNAME = 'Server_CITypeView' OR VIEWNAME = 'CITypeView' || TYPEID
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, TRANSFORMER)
  SELECT v.VIEWNAME_NO, v.VIEWNAME, 'com.adventnet.servicedesk.cmdb.action.CIListViewsTransformer' FROM ViewConfiguration v
  WHERE v.VIEWNAME = 'AllCISView' OR EXISTS (SELECT 1 FROM CIType t WHERE t.VIEWNAME = v.VIEWNAME AND (t.VIEWNAME = 'Server_CITypeView' OR t.VIEWNAME = 'CITypeView' || t.TYPEID))
  ON CONFLICT DO NOTHING;

-- the stored queries of these views (a placeholder row is made once, then the query is written)
WITH x (CV) AS (SELECT 'AllCISView' UNION SELECT VIEWNAME FROM CIType WHERE VIEWNAME = 'Server_CITypeView' OR VIEWNAME = 'CITypeView' || TYPEID),
  q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT CV FROM x WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = x.CV) RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "CI",
    "columns": [["CI", "CIID"], ["CI", "CINAME"], ["CIType", "TYPENAME"], ["CI", "DESCRIPTION"]],
    "joins": [["CI", "CIType", ["CITYPEID"], ["TYPEID"], "LEFT"]],'
  || CASE WHEN c.CVNAME = 'AllCISView' THEN '' ELSE ' "criteria": [["CI", "CITYPEID", ' || t.TYPEID || ', "EQUAL"]],' END
  || ' "sort": [["CI", "CINAME", true]]}'
  FROM CustomViewConfiguration c LEFT JOIN CIType t ON t.VIEWNAME = c.CVNAME
  WHERE s.QUERYID = c.QUERYID AND (c.CVNAME = 'AllCISView' OR t.TYPEID IS NOT NULL);
