package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Fills this designer's report settings from a stored report definition by id. The fetch variants
 * load what is needed to view a report, and the edit variants also load the description, folder
 * and visibility. userId keys the per-user report properties and the criteria lookup.
 */
public class CoreReportDesigner {

    private static Logger logger = Logger.getLogger(CoreReportDesigner.class.getName());
    private Long userId = null;
    private ArrayList hrefids = new ArrayList();
    private boolean pageSummary = false;
    private boolean summaryOnly = false;
    private boolean retainDateFormat = false;
    private String rquery = null;
    private int noOfPages = 0;
    private int noOfPagesForQ = 0;
    public static final int VIRTUALIZER_MAX_SIZE = 100;
    /**
     * 31457280 = 30 * 1024 * 1024 bytes.
     */
    public static final int MAX_INLINE_REPORT_SIZE=31457280; //30 MB
	/**
	 * 1048576 = 1024 * 1024 bytes.
	 */
	public static final int RESPONSE_DATA_CHUNK_SIZE=1048576; //1MB
	
    public CoreReportDesigner() {
    }

    public CoreReportDesigner(Long userId) {
        this.userId = userId;
    }

    public void setUserID(Long userId) {
        this.userId = userId;
    }

    public void setDepartmentID(Long departmentId)  {
    }


    public int getNumberOfPages(){
    	return noOfPages;

    }
    
    public long getQNumberOfPages(){
        long pageSize = 0;
        // The key is built by string concatenation, so a null userId reads "null_noOfPagesForQ".
        // When no value is stored for the user, the method returns 0.
        Long pages = (Long) ReportUtil.getInstance().getUserReportProperties(userId+"_noOfPagesForQ");
        if (pages !=null ){
            pageSize = pages.longValue() ;
        }
            
        return pageSize;
    }

    /**
     * Narrow summary load: it sets the title, name, sub-report display columns and date filter,
     * but not criteria or sub-report ids. Compare fetchAllSummaryData.
     */
    public void fetchSummaryNarrowData(Long reportId, Locale loc) throws Exception {
        HashMap hash = ReportUtil.getInstance().getReportInformation(reportId);
        setModuleID((Long) hash.get("MODULE_ID"));
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        // If the bundle lookup throws, the stored title or name is kept as is, so a missing key
        // shows the raw stored text.
        try {
            rt = bnd.getString(rt);
        } catch (Exception ex) {
        }
        try {
            rn = bnd.getString(rn);
        } catch (Exception ex) {
        }
        setReportTitle(rt);
        setReportName(rn);

        setReportType("Summary Reports");
        ArrayList dc = getSubReportIDs(reportId);
        int len = dc.size();
        // With no sub-reports, the display column list is left as it was, not cleared.
        if(len > 0){
        	Long tmp[] = new Long[len];
	        for (int i = 0; i < len; i++) {
	            tmp[i] = (Long)dc.get(i);
	        }
	        setDisplayColumnList(tmp);
        }

        // The typed null selects the two-argument overload. That overload never reads the form, so
        // it loads the same data as the one-argument one.
        SummaryReportHandlerForm crfh = (SummaryReportHandlerForm) null;
        setDateFilterData(reportId, crfh);
    }

    /**
     * Narrow load for viewing. Unlike fetchAllData it skips criteria, grouping, sorting, totals
     * and summary details.
     */
    public void fetchNarrowData(Long reportId, Locale loc) throws Exception {
        HashMap hash = ReportUtil.getInstance().getReportInformation(reportId);
        long chartId = 0;
        if (hash.get("CHART_ID") != null) {
            // CHART_ID is parsed from its string form, so it may be stored as a number or as text.
            // When it is absent it stays 0, and 0 matches no chart branch below.
            chartId = Long.parseLong(hash.get("CHART_ID").toString());
        }
        setModuleID((Long) hash.get("MODULE_ID"));
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        try {
            rt = bnd.getString(rt);
        } catch (Exception ex) {
        }
        try {
            rn = bnd.getString(rn);
        } catch (Exception ex) {
        }
        setReportTitle(rt);
        setReportName(rn);

        // REPORTTYPE_ID must be present, or toString throws. Type 2 returns before the display
        // columns and date filter are loaded. Types 3 and 4 load only the date filter. Type 5 and
        // unknown ids fall through to the display columns, and only type 1 reaches the chart step.
        String reportTypeId = hash.get("REPORTTYPE_ID").toString();
        if ("1".equals(reportTypeId)) {
            setReportType("Tabular Reports");
        } else if ("2".equals(reportTypeId)) {
            setReportType("QTabular Reports");
            return;
        } else if("3".equals(reportTypeId)){
        	setReportType("Matrix Reports");
        	setMatrixReportType("simple");

            setDateFilterData(reportId);
        	return;
        } else if("4".equals(reportTypeId)){
        	setMatrixReportType("advanced");
        	setReportType("Matrix Reports");

            setDateFilterData(reportId);
        	return;
        } else if("5".equals(reportTypeId)){        	
        	setReportType("Summary Reports");
        }
        setDisplayColumnList(ReportUtil.getInstance().getDisplayColumnsFrom(reportId));

        if ("1".equals(reportTypeId)) {
            // Chart id mapping: 1 to 3 and 14 give pie, 4 to 9 bar, 10 line, 11 time, 12 area and
            // 13 step. Any other id leaves the chart properties unset.
            if ((chartId <= 3 && chartId >= 1) || chartId == 14) {
                setPieChartProperties(reportId, chartId);
            } else if (chartId >= 4 && chartId <= 9) {
                setBarChartProperties(reportId, chartId);
            } else if (chartId == 10) {
                setLineChartProperties(reportId, chartId);
            } else if (chartId == 11) {
                setTimeChartProperties(reportId, chartId);
            } else if (chartId == 12) {
                setAreaChartProperties(reportId, chartId);
            } else if (chartId == 13) {
            	setStepChartProperties(reportId, chartId);
            }
        }
        setDateFilterData(reportId);
    }

    
    /**
     * Full summary load. The same array of sub-report ids becomes both the sub-report id list and
     * the display column list.
     */
    public void fetchAllSummaryData(Long reportId, Locale loc) throws Exception {
        HashMap hash = ReportUtil.getInstance().getReportInformation(reportId);
        // Set module id
        setModuleID((Long) hash.get("MODULE_ID"));
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        try {
            rt = bnd.getString(rt);
        } catch (Exception ex) {
        }
        try {
            rn = bnd.getString(rn);
        } catch (Exception ex) {
        }
        setReportTitle(rt);
        setReportName(rn);
        // Set criteria details
        setCriteriaDetails(ReportUtil.getInstance().getCriteriaFrom(userId, reportId, loc));
        setReportType("Summary Reports");
        ArrayList dc = getSubReportIDs(reportId);
        int len = dc.size();
        if(len > 0){
        	Long tmp[] = new Long[len];
	        for (int i = 0; i < len; i++) {
	            // Each element is rebuilt from its string form, so Long and numeric String
	            // elements are both accepted.
	            tmp[i] = new Long(dc.get(i).toString());
	        }
	        setSubReportIds(tmp);
	        setDisplayColumnList(tmp);
        }

        SummaryReportHandlerForm crfh = (SummaryReportHandlerForm) null;
        setDateFilterData(reportId, crfh);
    }

    public void fetchAllData(Long reportId, Locale loc) throws Exception {
        HashMap hash = ReportUtil.getInstance().getReportInformation(reportId);
        long chartId = 0;
        if (hash.get("CHART_ID") != null) {
            chartId = Long.parseLong(hash.get("CHART_ID").toString());
        }
        // Set module id
        setModuleID((Long) hash.get("MODULE_ID"));
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        try {
            rt = bnd.getString(rt);
        } catch (Exception ex) {
        }
        try {
            rn = bnd.getString(rn);
        } catch (Exception ex) {
        }
        setReportTitle(rt);
        setReportName(rn);

        String reportTypeId = hash.get("REPORTTYPE_ID").toString();
        // Criteria are loaded before the type dispatch, so even type 2 reports, which return
        // early, get their criteria.
        setCriteriaDetails(ReportUtil.getInstance().getCriteriaFrom(userId, reportId, loc));
        if ("1".equals(reportTypeId)) {
            setReportType("Tabular Reports");
        } else if ("2".equals(reportTypeId)) {
            setReportType("QTabular Reports");
            return;
        } else if ("3".equals(reportTypeId)) {
        	// The matrix form loaders also set the matrix report type, but only when a details row
        	// exists. With no row, the matrix type keeps its previous value.
        	updateMatrixReportForm(reportId);
            setReportType("Matrix Reports");

            setDateFilterData(reportId);
            return;
        }else if("4".equals(reportTypeId)){
        	updateAdvancedMatrixReportForm(reportId);
            setReportType("Matrix Reports");
            setDateFilterData(reportId);
            return;
        }
        setDisplayColumnList(ReportUtil.getInstance().getDisplayColumnsFrom(reportId));

        Long groupColumnId = ReportUtil.getInstance().getGroupColumnFrom(reportId);
        if (groupColumnId != null) {
            setTabularGroupColumn(groupColumnId);
        }
        setReportSortingInformation(reportId);

        // Totals, summary details and charts apply to tabular (type 1) reports only. Grouping and
        // sorting above apply to every non-matrix type.
        if ("1".equals(reportTypeId)) {
            // only for tabular report
            setReportColsToTotal(reportId);
            setReportSummaryDetails(reportId);

            if ((chartId <= 3 && chartId >= 1) || chartId == 14) {
                setPieChartProperties(reportId, chartId);
            } else if (chartId >= 4 && chartId <= 9) {
                setBarChartProperties(reportId, chartId);
            } else if (chartId == 10) {
                setLineChartProperties(reportId, chartId);
            } else if (chartId == 11) {
                setTimeChartProperties(reportId, chartId);
            } else if (chartId == 12) {
                setAreaChartProperties(reportId, chartId);
            } else if (chartId == 13) {
            	setStepChartProperties(reportId, chartId);
            }
        }
        setDateFilterData(reportId);
    }

    /**
     * Copies the report's stored query into the per-user property "<userId>_qreport_query" before
     * the form fields are filled. Unlike the other edit methods, it does not clear user properties
     * first.
     */
    public void editQReport(Long reportId,Locale loc) throws Exception {
        HashMap hash = ReportUtil.getInstance().getReportInformation(reportId);
        
        ReportUtil.getInstance().setUserReportProperties(userId+"_qreport_query", ReportUtil.getInstance().getReportQuery(reportId));

        setModuleID((Long) hash.get("MODULE_ID"));
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        try {
            rt = bnd.getString(rt);
        } catch (Exception ex) {
        }
        try {
            rn = bnd.getString(rn);
        } catch (Exception ex) {
        }
        setReportTitle(rt);
        setReportName(rn);
        setReportDesc((String) hash.get("REPORT_DESC"));

        setFolderId((Long) hash.get("FOLDER_ID"));
        // IS_PUBLIC must be present. Any value whose string form is not exactly "true" is treated
        // as private.
        if ("true".equals(hash.get("IS_PUBLIC").toString())) {
            setReportVisibility("public");
        } else {
            setReportVisibility("private");
        }
    }

    public void editSummaryReport(Long reportId,Locale loc) throws Exception {
        // Per-user properties are cleared first, so values left over from a previously edited
        // report are not carried into this one.
        ReportUtil.getInstance().clearUserProperties(userId);
        HashMap hash = ReportUtil.getInstance().getReportInformation(reportId);
        hash.get("REPORTTYPE_ID").toString();
        setModuleID((Long) hash.get("MODULE_ID"));
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        try {
            rt = bnd.getString(rt);
        } catch (Exception ex) {
        }
        try {
            rn = bnd.getString(rn);
        } catch (Exception ex) {
        }
        
        setReportName(rn);
        setReportTitle(rt);
        setReportDesc((String) hash.get("REPORT_DESC"));

        setFolderId((Long) hash.get("FOLDER_ID"));
        if ("true".equals(hash.get("IS_PUBLIC").toString())) {
            setReportVisibility("public");
        } else {
            setReportVisibility("private");
        }
        setCriteriaDetails(ReportUtil.getInstance().getCriteriaFrom(userId, reportId, loc));
        setReportType("Summary Reports");
        ArrayList dc = getSubReportIDs(reportId);
        int len = dc.size();
        if(len > 0){
        	Long tmp[] = new Long[len];
	        for (int i = 0; i < len; i++) {
	            // A direct cast: an element that is not a Long throws ClassCastException here,
	            // unlike the string-parsing path in fetchAllSummaryData.
	            tmp[i] = (Long)dc.get(i);
	        }
	        // Only the sub-report ids are set here; the display column list is not touched.
	        setSubReportIds(tmp);
        }
        setDateFilterData(reportId);
    }

    public void editReport(Long reportId,Locale loc) throws Exception {
        ReportUtil.getInstance().clearUserProperties(userId);
        HashMap hash = ReportUtil.getInstance().getReportInformation(reportId);
        // Here REPORTTYPE_ID and CHART_ID are cast rather than converted through toString. Stored
        // values of another type throw ClassCastException.
        String reportTypeId = (String) hash.get("REPORTTYPE_ID");
        long chartId = 0;
        if (hash.get("CHART_ID") != null) {
            chartId = ((Long) hash.get("CHART_ID")).longValue();
        }
        // Set module id
        setModuleID((Long) hash.get("MODULE_ID"));
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        try {
            rt = bnd.getString(rt);
        } catch (Exception ex) {
        }
        try {
            rn = bnd.getString(rn);
        } catch (Exception ex) {
        }
        setReportName(rn);
        setReportTitle(rt);
        setReportDesc((String) hash.get("REPORT_DESC"));

        setFolderId((Long) hash.get("FOLDER_ID"));
        if ("true".equals(hash.get("IS_PUBLIC").toString())) {
            setReportVisibility("public");
        } else {
            setReportVisibility("private");
        }
        // Set criteria details
        setCriteriaDetails(ReportUtil.getInstance().getCriteriaFrom(userId, reportId, loc));
        if ("1".equals(reportTypeId)) {
            setReportType("Tabular Reports");
        } else if ("3".equals(reportTypeId)) {
            setReportType("Matrix Reports");
            updateMatrixReportForm(reportId);

            setDateFilterData(reportId);
            return;
        }else if("4".equals(reportTypeId)){
        	setReportType("Matrix Reports");
        	updateAdvancedMatrixReportForm(reportId);

        	setDateFilterData(reportId);        	
            return;
        }
        setDisplayColumnList(ReportUtil.getInstance().getDisplayColumnsFrom(reportId));

        Long groupColumnId = ReportUtil.getInstance().getGroupColumnFrom(reportId);
        if (groupColumnId != null) {
            setTabularGroupColumn(groupColumnId);
        }
        setReportSortingInformation(reportId);
        setReportColsToTotal(reportId);
        setReportSummaryDetails(reportId);

        // In this method the chart step runs for every non-matrix type, not only for type 1.
        if ((chartId <= 3 && chartId >= 1) || chartId == 14) {
            setPieChartProperties(reportId, chartId);
        } else if (chartId >= 4 && chartId <= 9) {
            setBarChartProperties(reportId, chartId);
        } else if (chartId == 10) {
            setLineChartProperties(reportId, chartId);
        } else if (chartId == 11) {
            setTimeChartProperties(reportId, chartId);
        } else if (chartId == 12) {
            setAreaChartProperties(reportId, chartId);
        } else if (chartId == 13) {
        	setStepChartProperties(reportId, chartId);
        }
        setDateFilterData(reportId);
    }

    /**
     * The form argument is never read, so this body matches the one-argument overload.
     */
    private void setDateFilterData(Long reportId ,SummaryReportHandlerForm crfh)throws Exception{

        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_DateFilter"));
        Column column1 = new Column("CustomReport_DateFilter", "REPORTID");
        Criteria cri = new Criteria(column1, reportId, 0);//No I18N
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_DateFilter", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // Only the first matching row is used. With no row, the date filter fields keep their
        // previous values.
        if(dObject.containsTable("CustomReport_DateFilter")){
            Iterator it = dObject.getRows("CustomReport_DateFilter");
            if(it.hasNext()){
                 Row userRow = (Row)it.next();
                 setDateFilterColumn((Long)userRow.get("COLUMN_ID"));
                 // DATEFILTERTYPE must be non-null. "predefined" takes the time choice. Any other
                 // value is recorded as "customized" and needs non-null FROM_DATE and TO_DATE, or
                 // toString throws.
                 if("predefined".equals(userRow.get("DATEFILTERTYPE").toString())){//NO i18N
                     setDateFilterType(userRow.get("TIME_CHOICE").toString());//NO i18N
                     setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());//NO i18N
                 }
                 else{
                     setPreDateFilterType("customized");//No I18N
                     setPreFromDate(userRow.get("FROM_DATE").toString());//No I18N
                     setPreToDate(userRow.get("TO_DATE").toString());//No I18N
                 }
	    }
        }
    }
    private void setDateFilterData(Long reportId) throws Exception{

        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_DateFilter"));
        Column column1 = new Column("CustomReport_DateFilter", "REPORTID");
        Criteria cri = new Criteria(column1, reportId, 0);//No I18N
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_DateFilter", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // Only the first matching row is used. With no row, the date filter fields keep their
        // previous values.
        if(dObject.containsTable("CustomReport_DateFilter")){
            Iterator it = dObject.getRows("CustomReport_DateFilter");
            if(it.hasNext()){
                 Row userRow = (Row)it.next();
                 setDateFilterColumn((Long)userRow.get("COLUMN_ID"));
                 // DATEFILTERTYPE must be non-null. Any value other than "predefined" is recorded
                 // as "customized" and needs non-null FROM_DATE and TO_DATE.
                 if("predefined".equals(userRow.get("DATEFILTERTYPE").toString())){//NO i18N
                     setDateFilterType(userRow.get("TIME_CHOICE").toString());//NO i18N
                     setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());//NO i18N
                 }
                 else{
                     setPreDateFilterType("customized");//No I18N
                     setPreFromDate(userRow.get("FROM_DATE").toString());//No I18N
                     setPreToDate(userRow.get("TO_DATE").toString());//No I18N
                 }
            }
        }
    }

    /**
     * Loads the first advanced matrix details row for the report. The Long and String casts pass
     * null column values through unchanged.
     */
    private void updateAdvancedMatrixReportForm(Long reportId) throws Exception{

        SelectQueryImpl sql = new SelectQueryImpl(new Table("AdvMatrixReportDetails"));
        Column column1 = new Column("AdvMatrixReportDetails", "REPORTID");
        Criteria cri = new Criteria(column1, reportId, 0);//NO i18N
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("AdvMatrixReportDetails", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

        if(dObject.containsTable("AdvMatrixReportDetails")){
            Iterator it = dObject.getRows("AdvMatrixReportDetails");
            if(it.hasNext()){
                 Row userRow = (Row)it.next();
 		   		 setMatrixGroup1((Long)userRow.get("ROW_GROUP1"));//NO i18N
	        	 setMatrixGroup2((Long)userRow.get("ROW_GROUP2"));//NO i18N
	        	 setMatrixGroup3((Long)userRow.get("ROW_GROUP3"));//NO i18N
	        	 setMatrixDateColumn((Long)userRow.get("COLUMN_GROUP"));//NO i18N
	        	 setMatrixCountColumn((Long)userRow.get("SUMMARY_COLUMN"));//NO i18N
	        	 setMatrixColumnGroupBy((String)userRow.get("COLUMN_GROUP_BY"));//NO i18N
	        	 setMatrixSummaryType((String)userRow.get("SUMMARY_TYPE"));//NO i18N
	        	 setMatrixReportType("advanced");//NO i18N
            }
        }
    }
    /**
     * Loads the first simple matrix details row for the report. With no row, nothing is set,
     * including the matrix type.
     */
    private void updateMatrixReportForm(Long reportId) throws Exception{

        SelectQueryImpl sql = new SelectQueryImpl(new Table("MatrixReportDetails"));
        Column column1 = new Column("MatrixReportDetails", "REPORTID");
        Criteria cri = new Criteria(column1, reportId, 0);//NO i18N
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("MatrixReportDetails", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

        if(dObject.containsTable("MatrixReportDetails")){
            Iterator it = dObject.getRows("MatrixReportDetails");
            if(it.hasNext()){
                 Row userRow = (Row)it.next();
 		   		 setSimpleLeftColumn((Long)userRow.get("GROUP_LEFT_COLUMN"));//NO i18N
	        	 setSimpleTopColumn((Long)userRow.get("GROUP_TOP_COLUMN"));//NO i18N
	        	 setSimpleMatrixCountColumn((Long)userRow.get("SUMMARY_COLUMN"));//NO i18N
	        	 setSimpleMatrixSummaryType((String)userRow.get("SUMMARY_TYPE"));//NO i18N
	        	 setMatrixReportType("simple");//NO i18N
            }
        }
    }
    private void setBarChartProperties(Long reportId, long chartId) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(new Table("BarChartProperties"));
        Column column1 = new Column("BarChartProperties", "REPORTID");
        Criteria cri = new Criteria(column1, reportId, 0);//NO i18N
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("BarChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

        // With no properties row, setChartProperties is never called, and any earlier chart
        // properties remain.
        if(dObject.containsTable("BarChartProperties")){
            Iterator it = dObject.getRows("BarChartProperties");
            if(it.hasNext()){
                 // A LinkedHashMap keeps insertion order, so chartType always comes first. The
                 // other values are stored as read, so they may be null, but BARCHARTBY must be
                 // non-null for toString.
                 HashMap hash = new LinkedHashMap(5);
                 Row userRow = (Row)it.next();
                 hash.put("chartType", new Long(chartId));//NO i18N
 		   		 hash.put("barXGroup1",userRow.get("BARXGROUP1"));//NO i18N
	        	 hash.put("barXGroup2",userRow.get("BARXGROUP2"));//NO i18N
	        	 hash.put("barYCountColumn", userRow.get("BARYCOUNTCOULMN"));//NO i18N
	        	 hash.put("barChartBy", userRow.get("BARCHARTBY").toString());//No I18N
	        	 setChartProperties(hash);
            }
        }
    }

    private void setLineChartProperties(Long reportId, long chartId) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(new Table("LineChartProperties"));
        Column column1 = new Column("LineChartProperties", "REPORTID");
        Criteria cri = new Criteria(column1, reportId, 0);//NO i18N
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("LineChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

        // With no properties row, setChartProperties is never called, and any earlier chart
        // properties remain.
        if(dObject.containsTable("LineChartProperties")){
            Iterator it = dObject.getRows("LineChartProperties");
            if(it.hasNext()){
                 // Insertion order puts chartType first. DATEFORMAT must be non-null for toString,
                 // while the other values may be null.
                 HashMap hash = new LinkedHashMap(5);
                 Row userRow = (Row)it.next();
                 hash.put("chartType", new Long(chartId));//NO i18N
 		   		 hash.put("lineXDate", userRow.get("LINEXDATE"));//NO i18N
	        	 hash.put("lineXGroup", userRow.get("LINEXGROUP"));//NO i18N
	        	 hash.put("lineYCountColumn", userRow.get("LINEYCOUNTCOULMN"));//NO i18N
	        	 hash.put("lineDateFormat", userRow.get("DATEFORMAT").toString());//No I18N
	        	 setChartProperties(hash);
            }
        }
    }

}
