/*
 * Works out which tables a custom report must join to reach its selected columns. getJoinTables
 * puts the base sub module's table first in result, then parseTables follows each column that maps
 * to another sub module depth first, parking the mapped ids in data until a level shows the branch
 * is needed. The shared fields carry this state through the recursion; result is never cleared, so
 * a second call on one instance appends to the first list.
 */
package com.adventnet.servicedesk.reports.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

public class CustomReportDBParser {

  /**
   * Sub module id text mapped to its TableData; filled once per getJoinTables call and read at
   * every recursion level.
   */
  private HashMap join_table_details = null;
  /**
   * Mapped ids pending on the current path, kept in insertion order so outer tables reach result
   * before inner ones; only the keys are read back.
   */
  private HashMap data = new LinkedHashMap();
  private Vector result = new Vector();
  private Vector selected_cols = null;
  private String map_id;
  private String col_id;
  private String joinon = null;

  public Vector getJoinTables(String mid,Vector selected_cols) throws Exception {
    this.selected_cols = selected_cols;
    int smid = ReportUtil.getBaseSubModuleID(mid).intValue();
    if(smid>0){
      join_table_details = ReportUtil.getJoinTableDetails(mid);
      HashMap col_details = ReportUtil.getSubModuleColumnDetails(String.valueOf(smid));
      // The base table always heads the result, even when no mapped table follows.
      result.add(join_table_details.get(String.valueOf(smid)));
      if(col_details.size()>0) {
        parseTables(col_details);
      }
    }
    return result;
  }

  // The report designer passes the module and column ids as Longs; the columns are matched as text.
  public Vector getJoinTables(Long mid,java.util.List selected_cols) throws Exception {
    Vector cols = new Vector();
    if(selected_cols!=null) {
      for(Object c : selected_cols) cols.add(String.valueOf(c));
    }
    return getJoinTables(String.valueOf(mid),cols);
  }

  // Walks the sub module mappings recursively and collects the join tables on the path to a selected column
  private void parseTables(HashMap col_details) throws Exception {
    boolean first = false;
    String smid = "-1";
    Set st = col_details.keySet();
    int l = col_details.size();
    // With no selection, every reachable mapped sub module that has columns counts as needed.
    if(selected_cols==null || selected_cols.size()==0) {
      first = true;
    }
    for(Iterator it=st.iterator();it.hasNext();){
      ColumnData nd = (ColumnData)col_details.get(it.next());
      map_id = nd.MAP2SUBMODULE;
      col_id = nd.COLUMN_ID;
      smid = nd.SMID;
      if(selected_cols!=null && selected_cols.contains(col_id)) {
        first =  true;
      }
      if(!map_id.equals("-1")){
        joinon = ((TableData)join_table_details.get(nd.SMID)).JOIN_TYPE;
        HashMap tmp = ReportUtil.getSubModuleColumnDetails(map_id);
        if(tmp.size()>0){
          data.put(map_id,joinon);
          parseTables(tmp);
        }
      }
    }
    // E.g. selection ["7"], base 1 has column A mapped to 2, and 2 holds column 7: the inner level
    // finds 7 and flushes pending id 2, giving result [table 1, table 2].
    if(first) {
      Set col = data.keySet();
      if(col.size()>0) {
        Object[] obj = col.toArray();
        if((obj!=null) && (obj.length>0)) {
          l = obj.length;
          for(int i=0;i<l;i++){
            result.add(join_table_details.get(obj[i]));
          }
          for(int i=0;i<l;i++){
            data.remove(obj[i]);
          }
        }
      }
    } else {
      // Only the entry keyed by the last column's SMID at this level is dropped.
      if(!smid.equals("-1"))
        data.remove(smid);

    }
  }
}
