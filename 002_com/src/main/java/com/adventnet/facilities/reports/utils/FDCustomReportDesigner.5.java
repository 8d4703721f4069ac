package com.adventnet.facilities.reports.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Holds the settings of one custom report being designed and writes them as persistence rows when
 * saved.
 */
public class FDCustomReportDesigner {
  private static Logger logger = Logger.getLogger(FDCustomReportDesigner.class.getName());

  private String[] display_cols = null;
  private String[] cnt_cols = null;
  private String[] sum_cols = null;
  private String[] avg_cols = null;
  private String[] min_cols = null;
  private String[] max_cols = null;
  private Vector criteria_details = null;
  private String tabular_group_column = null;
  private String sort_tabular = null;
  private String reportTitle = "Untitled";
  private String folderId = null;
  private String reportDesc = null;
  private String reportType = "Tabular Reports";
  private String reportName = "Untitled";
  private String matrixDateColumn = null;
  private String matrixGroup1 = null;
  private String matrixGroup2 = null;
  private String matrixGroup3 = null;
  private String matrixCountColumn = null;
  private String dateFilterColumn = null;
  private String dateFilterType = null;
  private String preDateFilterType = null;
  private String preFromDate = null;
  private String preToDate = null;
  private String matrixSummaryType = null;
  private String matrixColumnGroupBy = null;
  private HashMap chartProperties = null;
  private boolean group_summary = false;
  private boolean page_summary = false;
  private boolean report_summary = false;
  private boolean summary_only = false;
  private String matrixReportType = null;
  private String simpleTopColumn = null;
  private String simpleLeftColumn = null;
  private String simpleMatrixCountColumn = null;
  private String simpleMatrixSummaryType = null;

  /**
   * Returns PARAM_COLUMN, HEADER_COLUMN and ICON_FILE from the first matching row only. The map is
   * empty when the module has no rows.
   */
  private HashMap getParamHeaderColumnID() throws Exception {
    HashMap hash = new LinkedHashMap(2);
    SelectQueryImpl sql = new SelectQueryImpl(new Table("SummaryMainReportDetails"));
    sql.addSelectColumn(new Column("SummaryMainReportDetails", "*"));
    Column column = new Column("SummaryMainReportDetails", "MODULE_ID");
    Criteria cri = new Criteria(column,getModuleID(),0);

    sql.setCriteria(cri);
    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    if( dObject.containsTable("SummaryMainReportDetails")){
      Iterator it = dObject.getRows("SummaryMainReportDetails");
      while(it.hasNext()) {
        Row userRow = (Row)it.next();
        hash.put("PARAM_COLUMN",userRow.get("PARAM_COLUMN").toString());
        hash.put("HEADER_COLUMN",userRow.get("HEADER_COLUMN").toString());
        hash.put("ICON_FILE",userRow.get("ICON_FILE").toString());
        break;
      }
    }
    return hash;
  }//getParamHeaderColumnID

  /**
   * Maps column id to its localized display name, in ORDERID order. Only displayed columns of
   * sub-modules without ONE2MANYRELATION and with MAP2SUBMODULE "-1" are included.
   */
  public static HashMap getColumnDetails(Long mid,String[] filters,Locale locale)
      throws Exception {
    HashMap hash = new LinkedHashMap();
    SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportSubModules"));
    String[] bs = { "SUBMODULE_ID" };
    String[] rf = { "SUBMODULE_ID" };

    Join join = new Join("ReportSubModules","ReportColumnDetails",bs,rf,2);
    sql.addJoin(join);

    sql.addSelectColumn(new Column("ReportColumnDetails", "*"));
    sql.addSortColumn(new SortColumn("ReportColumnDetails", "ORDERID", true));

    Column column = new Column("ReportSubModules", "MODULE_ID");
    Criteria cri = new Criteria(column, mid, 0);
    Column column1 = new Column("ReportSubModules", "ONE2MANYRELATION");
    cri = cri.and(column1, new Boolean(false), 0);

    // A non-null filters array joins RDTDefinition and keeps only columns whose TYPE_NAME is in
    // the array.
    if( filters != null)
    {
      String[] bs1 = { "DATA_TYPE" };
      String[] rf1 = { "TYPE_ID" };

      Join join1 = new Join("ReportColumnDetails","RDTDefinition",bs1,rf1,2);
      sql.addJoin(join1);

      Column column3 = new Column("RDTDefinition", "TYPE_NAME");
      cri = cri.and(column3,filters,8);
      sql.addSelectColumn(new Column("RDTDefinition", "*"));
    }
    Column column2 = new Column("ReportColumnDetails", "DISPLAY_STATUS");
    cri = cri.and(column2, new Boolean(true), 0);
    Column column3 = new Column("ReportColumnDetails", "MAP2SUBMODULE");
    cri = cri.and(column3, "-1", 0);
    
    // While the Assets module is disabled, columns from the SystemInfo table are excluded.
    if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {//NO I18N
    	Criteria excludeCriteria = new Criteria(new Column("ReportSubModules","TABLE_NAME"), "SystemInfo", 3, false);//No i18N
    	if(cri == null) {
    		cri = excludeCriteria;
    	}else {
    		cri = cri.and(excludeCriteria);
    	}
    }
    logger.log(Level.FINE, "Criteria for excluding columns is : {0}",cri);
    sql.setCriteria(cri);
    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    if( dObject.containsTable("ReportColumnDetails")){
    	Iterator it = dObject.getRows("ReportColumnDetails");
    	String col_id = null;
        String disp_name = null;
        SDResourceBundle bnd = new SDResourceBundle(locale);
        while(it.hasNext()) {
        	Row userRow = (Row)it.next();
        	col_id = userRow.get("COLUMN_ID").toString();
        	disp_name = userRow.get("DISPLAY_NAME").toString();
        	// A missing bundle key keeps the raw DISPLAY_NAME, because the exception is ignored.
        	try {
        		disp_name = bnd.getString(disp_name);
        	}catch(Exception e) {
        	}
        	// Workstation columns are left out
        	if(!disp_name.equals("Workstation")){
        	hash.put(col_id,disp_name);
        	}
        }
    }
    return hash;
  }


  /**
   * Returns the new FOLDER_ID as a string, or "NA" on any failure. Callers have to test for "NA".
   */
  public String createNewFolder(String folder_name,String folder_desc,String owner_id)
  {
  	if( folder_name != null) {
  		folder_name=folder_name.trim();
  	}
  	try {
  		PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
  		DataObject DO = pr.constructDataObject();
  		Row row = new Row("CustomReport_Folder");
  		row.set("FOLDER_NAME",folder_name);
  		row.set("FOLDER_DESC",folder_desc);
  		if( owner_id != null ) {
  			row.set("OWNERID",owner_id);
  		}
  		
  		DO.addRow(row);
  		ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
  		return row.get("FOLDER_ID").toString();
  	}
  	catch(Exception e) {
  		e.printStackTrace();
  		return "NA" ;
  	}
  }


  public void saveReport(HttpServletRequest req) throws Exception {
    addNew(req);
  }


  private void addNew(HttpServletRequest req) throws Exception {
    HttpSession session = req.getSession();

    // The session must hold "userID". Without it this line throws before anything is saved.
    String owner_id = req.getSession().getAttribute("userID").toString();

    int report_type_id = -1;
    // reportType is checked first. matrixReportType matters only when reportType is none of the
    // three named kinds. Any other value, including null, maps to type 4.
    if( "Tabular Reports".equals(reportType)) {
      report_type_id = 1;
    }
    else if( "Summary Reports".equals(reportType)) {
      report_type_id = 5;
    }
    else if("QTabular Reports".equals(reportType)){
      report_type_id = 2;
    }
    else if("simple".equals(matrixReportType)){
    	report_type_id = 3;
    }
    else {
      report_type_id = 4;
    }

    // in edit mode the old report is deleted and saved again, keeping its schedule
    String mode = (String)session.getAttribute("edit_mode");
    Row schedule = null;
    // The schedule row is read before deleteReport runs and is re-attached below to the new
    // REPORTID. Moving this after the delete would drop the old report's schedule.
    if( mode != null) {
      String report_id=(String)session.getAttribute("report_id");
      schedule = FDReportUtil.getScheduleRow(report_id,owner_id);
      // When canDeleteReport answers "-1", the rewritten report is stored with OWNERID "-1"
      // instead of the current user.
      if ("-1".equals(FDReportUtil.canDeleteReport(report_id, owner_id))) {
         owner_id = "-1";
      }
      FDReportUtil.deleteReport(req,false);
    }

    PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
    DataObject DO = pr.constructDataObject();

    Row row1 = new Row("CustomReport_Details");
    row1.set("REPORT_NAME",reportName);
    // A null description is stored as an empty string, and the field itself is changed.
    if( reportDesc == null ) {
      reportDesc = "";
    }
    row1.set("REPORT_DESC",reportDesc);
    row1.set("MODULE_ID",getModuleID());
    row1.set("FOLDER_ID",folderId);
    row1.set("REPORT_TITLE",reportTitle);
    row1.set("REPORTTYPE_ID",report_type_id);

    if("public".equals(req.getParameter("ispublic"))){        		
		row1.set("IS_PUBLIC",new Boolean(true));
    }else{
		row1.set("IS_PUBLIC",new Boolean(false));    	
    }

    row1.set("OWNERID",owner_id);
    if( schedule != null) {
      // Child rows take REPORTID from row1 before anything is saved, which ties them to the new
      // report inside the single add call.
      schedule.set("REPORTID",row1.get("REPORTID"));
      DO.addRow(schedule);
    }

    // Query reports store only the details row, the optional schedule and the query text. Filters,
    // columns and charts are never written for them.
    if( report_type_id == 2) {
      DO.addRow(row1);
      Row row2 = null;
      row2 = new Row("CustomReportQuery");
      row2.set("REPORTID",row1.get("REPORTID"));
      row2.set("REPORT_QUERY",req.getSession().getAttribute("qreport_query"));
      DO.addRow(row2);
      DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
      renameJasper(dObj, owner_id); 
      return;
    }

		if(criteria_details != null && criteria_details.size() > 0 ) {
      CriteriaDetails cd = null;
      Row row5 = null;
      for(int i=0; i< criteria_details.size() ; i++ ) {
        cd=(CriteriaDetails)criteria_details.get(i);
        // A criterion on the date filter column is skipped here because that column is stored
        // separately in CustomReport_DateFilter.
        if(cd != null && !cd.COLUMN_ID.equals(dateFilterColumn)) {
          row5 = new Row("CustomReportFilterColumns");
          row5.set("REPORTID",row1.get("REPORTID"));
          row5.set("COLUMN_ID",cd.COLUMN_ID);
          row5.set("CRITERIA_ID",cd.CRITERIA_ID);
          row5.set("MATCH_TYPE",cd.MATCH_TYPE);
          row5.set("VALUE",cd.VALUE);
          DO.addRow(row5);
        }
      }
      // setting date values
      if(dateFilterColumn!= null){
        Row row5a = new Row("CustomReport_DateFilter");
        row5a.set("REPORTID",row1.get("REPORTID"));
        row5a.set("COLUMN_ID",dateFilterColumn);
        row5a.set("DATEFILTERTYPE",preDateFilterType);
        // A "predefined" filter keeps only the time choice. Any other type, including null, stores
        // the explicit from and to dates.
        if("predefined".equals(preDateFilterType)){
          row5a.set("TIME_CHOICE",dateFilterType);
        }
        else{
          row5a.set("FROM_DATE",preFromDate);
          row5a.set("TO_DATE",preToDate);
        }	
      DO.addRow(row5a);
      }
    }

    // Simple-matrix and advanced-matrix reports return after their filters and matrix row, so
    // display columns, totals, grouping and charts are skipped.
    if( report_type_id == 3) 
	{
      DO.addRow(row1);

      Row row2 = new Row("MatrixReportDetails");
      row2.set("REPORTID",row1.get("REPORTID"));
      row2.set("GROUP_LEFT_COLUMN",simpleLeftColumn);
      row2.set("GROUP_TOP_COLUMN",simpleTopColumn);
      row2.set("SUMMARY_COLUMN",simpleMatrixCountColumn);
      row2.set("SUMMARY_TYPE",simpleMatrixSummaryType);

      DO.addRow(row2);

      DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
      renameJasper(dObj, owner_id); 
      return;
    }

    if( report_type_id == 4) {
      DO.addRow(row1);
      Row row2 = new Row("AdvMatrixReportDetails");
      
      row2.set("REPORTID",row1.get("REPORTID"));
      row2.set("ROW_GROUP1",matrixGroup1);
      row2.set("ROW_GROUP2",matrixGroup2);
      row2.set("ROW_GROUP3",matrixGroup3);
      row2.set("COLUMN_GROUP",matrixDateColumn);
      row2.set("COLUMN_GROUP_BY",matrixColumnGroupBy);
      row2.set("SUMMARY_COLUMN",matrixCountColumn);
      row2.set("SUMMARY_TYPE",matrixSummaryType);

      DO.addRow(row2);
      DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
      renameJasper(dObj, owner_id); 
      return;
    }

    long chart_type = 0;
    if (chartProperties != null && chartProperties.get("chartType") != null) {
      // A non-numeric chartType throws here and aborts the save. This happens after edit mode has
      // already deleted the old report.
      chart_type=Long.parseLong(chartProperties.get("chartType").toString());
      row1.set("CHART_ID",new Long(chart_type));
    }

    DO.addRow(row1);

    HashMap summary = null;

    if(display_cols != null) {
      int len = display_cols.length;
      Row row2 = null;
      // Summary reports store sub-report ids rather than columns and leave summary null, so they
      // never get CustomReport_ColsToTotal rows.
      if( report_type_id == 5) { //Summary Report - Add to SubReportDisplayItems
        for(int i=0; i< len ; i++) {
          if ( ! "-1".equals(display_cols[i].trim())) {//skip placeholder entries
            row2 = new Row("SubReportDisplayItems");
            row2.set("REPORTID",row1.get("REPORTID"));
            row2.set("SUBREPORT_ID",display_cols[i]);
            // DISPLAY_ORDER counts skipped "-1" entries too, so orders can have gaps. For example,
            // ["5","-1","7"] stores 5 with order 1 and 7 with order 3.
            row2.set("DISPLAY_ORDER",String.valueOf(i+1));
            DO.addRow(row2);
          }
        }
      }
      else { //other reports - add to CustomReport_DisplayCols
        for(int i=0; i< len ; i++) {
          if( ! "-1".equals(display_cols[i].trim())) {//skip placeholder entries
            row2 = new Row("CustomReport_DisplayCols");
            row2.set("REPORTID",row1.get("REPORTID"));
            row2.set("COLUMN_ID",display_cols[i]);
            row2.set("COLUMN_ORDER",String.valueOf(i+1));
            DO.addRow(row2);
          }
        }
        String[] data_type = {"java.lang.Long","java.lang.Double","java.lang.Long","java.sql.Time"};
        Locale locale = ResourcesUtil.getInstance().getLocale(req);
        summary = getColumnDetails(display_cols,data_type,locale);
      }
    }

    if( summary != null && summary.size() > 0 ) {
      String[] tmp = convert2String(summary);
      int len = tmp.length;

      Vector count = convert2Vector(cnt_cols);
      Vector sum = convert2Vector(sum_cols);
      Vector avg = convert2Vector(avg_cols);
      Vector min = convert2Vector(min_cols);
      Vector max = convert2Vector(max_cols);

      Row row3 = null;
      // Every column in summary gets a row even if it is in none of the aggregation lists. In that
      // case all five flags are false.
      for(int i=0;i < len ; i++) {
        row3 = new Row("CustomReport_ColsToTotal");
        row3.set("REPORTID",row1.get("REPORTID"));
        row3.set("COLUMN_ID",tmp[i]);
        if(count != null && count.contains(tmp[i])) {
          row3.set("IS_COUNT",new Boolean(true));
        }
        else {
          row3.set("IS_COUNT",new Boolean(false));
        }

        if(sum != null && sum.contains(tmp[i])) {
          row3.set("IS_SUM",new Boolean(true));
        }
        else {
          row3.set("IS_SUM",new Boolean(false));
        }

        if(avg != null && avg.contains(tmp[i])) {
          row3.set("IS_AVG",new Boolean(true));
        }
        else {
          row3.set("IS_AVG",new Boolean(false));
        }

        if(min != null && min.contains(tmp[i])) {
          row3.set("IS_SMALL",new Boolean(true));
        }
        else {
          row3.set("IS_SMALL",new Boolean(false));
        }

        if(max != null && max.contains(tmp[i])) {
          row3.set("IS_LARGE",new Boolean(true));
        }
        else {
          row3.set("IS_LARGE",new Boolean(false));
        }

        DO.addRow(row3);
      }
    }

    // "-1" means no grouping column was chosen.
    if( tabular_group_column != null && ! "-1".equals(tabular_group_column) ) {
      Row row4 = new Row("CustomReport_Grouping");
      row4.set("REPORTID",row1.get("REPORTID"));
      row4.set("COLUMN_ID",tabular_group_column);
      // Only the exact string "Desc" gives SORT_ORDER "1". Null or any other value gives "2".
      if(sort_tabular != null && "Desc".equals(sort_tabular)) {
        row4.set("SORT_ORDER","1");
      }
      else {
        row4.set("SORT_ORDER","2");
      }
      DO.addRow(row4);
    }

    // The summary row is written only when at least one of the four flags is set.
    if(group_summary || page_summary || report_summary || summary_only ) {
      Row row6 = new Row("CustomReport_Summary");
      row6.set("REPORTID",row1.get("REPORTID"));
      if( group_summary ) {
        row6.set("GROUP_SUMMARY",new Boolean(true));
      }
      else {
        row6.set("GROUP_SUMMARY",new Boolean(false));
      }

      if( page_summary ) {
        row6.set("PAGE_SUMMARY",new Boolean(true));
      }
      else {
        row6.set("PAGE_SUMMARY",new Boolean(false));
      }

      if( report_summary ) {
        row6.set("REPORT_SUMMARY",new Boolean(true));
      }
      else {
        row6.set("REPORT_SUMMARY",new Boolean(false));
      }

      if( summary_only ) {
        row6.set("SUMMARY_ONLY",new Boolean(true));
      }
      else {
        row6.set("SUMMARY_ONLY",new Boolean(false));
      }
      DO.addRow(row6);
    }

    if( chart_type > 0 ) {
      Row row7 = null;
      // Chart types 1 to 3 and 14 use pie properties, 4 to 9 bar, 10 line, 11 time, 12 area and 13
      // step. Any other positive type keeps CHART_ID but adds no properties row.
      if( (chart_type <= 3 && chart_type >= 1) || chart_type == 14 ) {
        row7 = new Row("PieChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("FIRST_GROUP_COLUMNID",(String)chartProperties.get("group_column"));
        row7.set("SECOND_GROUP_COLUMNID",(String)chartProperties.get("data_column"));
        row7.set("FORMAT_ID",chartProperties.get("display_format").toString());
        row7.set("SUMMARY_TYPE",(String)chartProperties.get("summary_by"));
      }
      else if( chart_type >= 4 && chart_type <= 9 ) {
        row7 = new Row("BarChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("BARXGROUP1",(String)chartProperties.get("barXGroup1"));
        row7.set("BARXGROUP2",(String)chartProperties.get("barXGroup2"));
        row7.set("BARYCOUNTCOULMN",(String)chartProperties.get("barYCountColumn"));
        row7.set("BARYTARGETFROM",(String)chartProperties.get("barYtargetFrom"));
        row7.set("BARYTARGETTO",(String)chartProperties.get("barYtargetTo"));
        row7.set("BARCHARTBY",(String)chartProperties.get("barChartBy"));
      }
      else if(chart_type == 10) {
        row7 = new Row("LineChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("LINEXDATE",(String)chartProperties.get("lineXDate"));
        row7.set("LINEXGROUP",(String)chartProperties.get("lineXGroup"));
        row7.set("LINEYCOUNTCOULMN",(String)chartProperties.get("lineXGroup"));
        row7.set("DATEFORMAT",(String)chartProperties.get("lineDateFormat"));
      }
      else if(chart_type == 11) {
        row7 = new Row("TimeChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("TIMEXDATE",(String)chartProperties.get("timeXDate"));
        row7.set("TIMEXGROUP",(String)chartProperties.get("timeXGroup"));
        row7.set("TIMEYCOUNTCOULMN",(String)chartProperties.get("timeYCountColumn"));
        row7.set("DATEFORMAT",(String)chartProperties.get("timeDateFormat"));
      }
      else if(chart_type == 12) {
        row7 = new Row("AreaChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("AREAXDATE",(String)chartProperties.get("areaXDate"));
        row7.set("AREAXGROUP",(String)chartProperties.get("areaXGroup"));
        row7.set("AREAYCOUNTCOULMN",(String)chartProperties.get("areaXGroup"));
        row7.set("DATEFORMAT",(String)chartProperties.get("areaDateFormat"));
       }
       else if(chart_type == 13) {
        row7 = new Row("StepChartProperties");
        row7.set("REPORTID",row1.get("REPORTID"));
        row7.set("STEPXGROUP1",(String)chartProperties.get("stepXGroup1"));
        row7.set("STEPXGROUP2",(String)chartProperties.get("stepXGroup2"));
        row7.set("STEPYCOUNTCOULMN",(String)chartProperties.get("stepYCountColumn"));
       }
      if( row7 != null ) {
        DO.addRow(row7);
      }
    }

    // owner_id is read from the session again, so the chart-query key and renameJasper use the
    // session user even when OWNERID was set to "-1" in edit mode. Query, simple-matrix and
    // advanced-matrix reports return earlier and pass the possibly reset owner_id to renameJasper.
    owner_id = req.getSession().getAttribute("userID").toString();
    // The chart query is looked up under the key "<userID>_chart_query", for example
    // "42_chart_query" for user 42.
    String chart_query = (String)req.getSession().getAttribute(owner_id+"_chart_query");
    if( chart_query != null ) {
      Row row8 = null;
      row8 = new Row("CustomReportQuery");
      row8.set("REPORTID",row1.get("REPORTID"));
      row8.set("CHART_QUERY",chart_query);
      DO.addRow(row8);
    }
    
    // All rows collected above are persisted in this one add call.
    DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);  
    renameJasper(dObj, owner_id ); 
  }
}
