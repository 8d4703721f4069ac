package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Function;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.mspdesk.billing.datasource.CustomJRSource;
import com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm;
import com.adventnet.servicedesk.reports.util.BillSummaryReport;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportException;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;
import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JROrigin;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRVirtualizationHelper;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JROriginExporterFilter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.type.BandTypeEnum;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;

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
    private Properties properties = null;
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
        Criteria cri = new Criteria(column1, reportId, QueryConstants.EQUAL);//No I18N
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
        Criteria cri = new Criteria(column1, reportId, QueryConstants.EQUAL);//No I18N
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
        Criteria cri = new Criteria(column1, reportId, QueryConstants.EQUAL);//NO i18N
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
        Criteria cri = new Criteria(column1, reportId, QueryConstants.EQUAL);//NO i18N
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
        Criteria cri = new Criteria(column1, reportId, QueryConstants.EQUAL);//NO i18N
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
        Criteria cri = new Criteria(column1, reportId, QueryConstants.EQUAL);//NO i18N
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

	private void setTimeChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("TimeChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("TimeChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("TimeChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("TimeChartProperties")) {
			
			Iterator it = dObject.getRows("TimeChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(5);
				Row userRow = (Row) it.next();
				// Each chart method reads only the first properties row for the report and tags
				// the map with the chart id under chartType. Nothing is set when no row exists.
				hash.put("chartType",new Long(chartId));
				hash.put("timeXDate",userRow.get("TIMEXDATE"));
				hash.put("timeXGroup", userRow.get("TIMEXGROUP"));
				hash.put("timeYCountColumn",userRow.get("TIMEYCOUNTCOULMN"));
				// DATEFORMAT must be non-null here, or toString throws NullPointerException.
				hash.put("timeDateFormat",userRow.get("DATEFORMAT").toString());
				setChartProperties(hash);

			}
		}
	}

	
	private void setAreaChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("AreaChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("AreaChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("AreaChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("AreaChartProperties")) {
			
			Iterator it = dObject.getRows("AreaChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(5);
				Row userRow = (Row) it.next();
				hash.put("chartType",new Long(chartId));
				hash.put("areaXDate",userRow.get("AREAXDATE"));
				hash.put("areaXGroup", userRow.get("AREAXGROUP"));
				hash.put("areaYCountColumn",userRow.get("AREAYCOUNTCOULMN"));
				hash.put("areaDateFormat",userRow.get("DATEFORMAT").toString());
				setChartProperties(hash);

			}
		}
	}

	private void setStepChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("StepChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("StepChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("StepChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("StepChartProperties")) {
			
			Iterator it = dObject.getRows("StepChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(4);
				Row userRow = (Row) it.next();
				hash.put("chartType",new Long(chartId));
				hash.put("stepXGroup1",userRow.get("STEPXGROUP1"));
				hash.put("stepXGroup2", userRow.get("STEPXGROUP2"));
				hash.put("stepYCountColumn",userRow.get("STEPYCOUNTCOULMN"));
				setChartProperties(hash);

			}
		}
	}

	
	private void setPieChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("PieChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("PieChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("PieChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("PieChartProperties")) {
			
			Iterator it = dObject.getRows("PieChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(5);
				Row userRow = (Row) it.next();
				hash.put("chartType",new Long(chartId));
				hash.put("group_column", userRow.get("FIRST_GROUP_COLUMNID"));
				hash.put("data_column", userRow.get("SECOND_GROUP_COLUMNID"));
				hash.put("display_format", userRow.get("FORMAT_ID"));
				hash.put("summary_by", userRow.get("SUMMARY_TYPE"));
				setChartProperties(hash);

			}
		}
	}

	
	private void setReportSummaryDetails(Long reportId) throws Exception {
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Summary"));
		
		// Select Column ..
		
		Column column1 = new Column("CustomReport_Summary", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Summary","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("CustomReport_Summary")) {
			
			Iterator it = dObject.getRows("CustomReport_Summary");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				// Flags are only ever switched on here, so a value already set to true is never
				// reset to false by this method.
				if("true".equals(userRow.get("GROUP_SUMMARY").toString())){
					setGroupSummary(true);
				}
				if("true".equals(userRow.get("PAGE_SUMMARY").toString())){
					setPageSummary(true);
				}
				if("true".equals(userRow.get("REPORT_SUMMARY").toString())){
					setReportSummary(true);
				}
				if("true".equals(userRow.get("SUMMARY_ONLY").toString())){
					showSummaryDetails(true);
				}

			}
		}
	}

	private void setReportSortingInformation(Long reportId) throws Exception {
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Sorting"));
		
		// Select Column ..
		
		Column column1 = new Column("CustomReport_Sorting", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Sorting","*"));
		sql.addSortColumn(new SortColumn("CustomReport_Sorting", "SORT_ORDER", true));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("CustomReport_Sorting")) {
			int size = dObject.size("CustomReport_Sorting");
			ArrayList sortCols = new ArrayList(3);
			// Three -1 placeholders fill the slots so that set() by index works and any unused
			// sort level keeps -1.
			sortCols.add(0,new Long(-1));
			sortCols.add(1,new Long(-1));
			sortCols.add(2,new Long(-1));
			if(size > 0){
				Iterator it = dObject.getRows("CustomReport_Sorting");
				Long col_id = null; 
				int sort_order = 0;
				while (it.hasNext()) {				
					Row userRow1 = (Row) it.next();
					if(userRow1.get("SORT_ORDER") != null){
						// SORT_ORDER is 1-based and becomes a 0-based slot, so SORT_ORDER 2 fills
						// index 1. A value outside 1 to 3 throws IndexOutOfBoundsException because
						// the list holds only three slots.
						sort_order = new Integer(userRow1.get("SORT_ORDER").toString());
						sort_order --;
					}
					else{
						// A row with no SORT_ORDER takes the first slot and overwrites whatever an
						// earlier row put there.
						sort_order = 0;
					}
					// When two rows share a SORT_ORDER, the later row in ascending order wins.
					sortCols.set(sort_order,(Long)userRow1.get("COLUMN_ID"));
				}
			}
			// This is reached even when no rows exist, so the tabular order is then three -1
			// values. If the table is absent from the result, the tabular order is not set at all.
			setTabularOrder(sortCols);
		}
	}

	private void setReportColsToTotal(Long reportId) throws Exception {
		
		Vector cnt = new Vector();
		Vector sum = new Vector();
		Vector avg = new Vector();
		Vector min = new Vector();
		Vector max = new Vector();
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_ColsToTotal"));
		
		// Select Column ..
		
		Column column1 = new Column("CustomReport_ColsToTotal", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_ColsToTotal","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("CustomReport_ColsToTotal")) {
			
			Iterator it = dObject.getRows("CustomReport_ColsToTotal");
			String col_id = null;
			while (it.hasNext()) {
				Row userRow1 = (Row) it.next();
				// One row can flag the same column for several aggregates at once. A null
				// COLUMN_ID or a null flag throws NullPointerException.
				col_id = userRow1.get("COLUMN_ID").toString(); 
				if("true".equals(userRow1.get("IS_COUNT").toString())){
					cnt.add(col_id);
				}
				if("true".equals(userRow1.get("IS_SUM").toString())){
					sum.add(col_id);
				}
				if("true".equals(userRow1.get("IS_AVG").toString())){
					avg.add(col_id);
				}
				if("true".equals(userRow1.get("IS_LARGE").toString())){
					// IS_LARGE feeds the max list and IS_SMALL feeds the min list.
					max.add(col_id);
				}
				if("true".equals(userRow1.get("IS_SMALL").toString())){
					min.add(col_id);
				}
			}
		}
		// These setters run even when no rows are found, so the aggregate lists are then built
		// from empty vectors.
		setCountColumns(ReportUtil.getInstance().toLongArray(cnt));
		setSumColumns(ReportUtil.getInstance().toLongArray(sum));
		setAvgColumns(ReportUtil.getInstance().toLongArray(avg));
		setMaxColumns(ReportUtil.getInstance().toLongArray(max));
		setMinColumns(ReportUtil.getInstance().toLongArray(min));
	}

	private ArrayList getSubReportIDs(Long reportId) throws Exception {
		
		ArrayList v = new ArrayList();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportDisplayItems"));
		
		// Select Column ..
		
		Column column1 = new Column("SubReportDisplayItems", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("SubReportDisplayItems","*"));
		// Subreport ids come back in ascending DISPLAY_ORDER. The list is empty when the report
		// has none.
		sql.addSortColumn(new SortColumn("SubReportDisplayItems", "DISPLAY_ORDER", true));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("SubReportDisplayItems")) {
			
			Iterator it = dObject.getRows("SubReportDisplayItems");
			while (it.hasNext()) {
				Row userRow = (Row) it.next();
				v.add((Long)userRow.get("SUBREPORT_ID"));
			}
		}
		return v;
	}

	public String getCriteriaType(String crid) throws Exception {
		
		String ct = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportCriteria"));
		String [] bs = {"CRITERIA_TYPEID"};
		String [] rf = {"CRITERIA_TYPEID"};
		Join join1=new Join("ReportCriteria",
				"ReportCriteriaType",bs ,rf ,Join.INNER_JOIN);
		sql.addJoin(join1);
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPEID"));
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPE"));
		
		// Select Column ..
		
		Column column1 = new Column("ReportCriteria", "CRITERIA_ID");
		
		Criteria cri = new Criteria(column1, crid,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		String dt = null;
		
		if (dObject.containsTable("ReportCriteriaType")) {
			Row row = dObject.getFirstRow("ReportCriteriaType");
			// Only the first joined type row is used. When no type row comes back, the method
			// throws instead of returning null.
			ct = row.get("CRITERIA_TYPE").toString();
		}
		else
			throw new Exception("Column type not found!!!");

		return ct;
	}

	public HashMap getColumnDetails(Long moduleId, Locale locale)
	    throws Exception {
		
		HashMap hash = new LinkedHashMap();
		SelectQueryImpl sql = new SelectQueryImpl(new Table(
		    "Report_Modules"));
		
		sql.addSelectColumn(new Column("Report_Modules", "*"));
		Column column = new Column("Report_Modules", "MODULE_ID");
		
		Criteria cri = new Criteria(column, moduleId,
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		Long parent_id = null;
		Object[] smid =null;
		if (dObject.containsTable("Report_Modules")) {
			
			Iterator it = dObject.getRows("Report_Modules");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				parent_id = (Long) userRow
				    .get("PARENT_ID");
				if (parent_id != null) {
					// A module with a parent is replaced by its parent, so columns are read from
					// the parent's submodules. Only the first Report_Modules row is used.
					moduleId = parent_id;
				}
			}
		}
		sql = new SelectQueryImpl(new Table("ReportSubModules"));
		
		// Select Column ..
		
		String [] bs1 = {"SUBMODULE_ID"};
		String [] rf1 = {"SUBMODULE_ID"};
		Join join1=new Join("ReportSubModules",
				"ReportColumnDetails",bs1 ,rf1 ,Join.INNER_JOIN);
		sql.addJoin(join1);
		
		String [] bs2 = {"DATA_TYPE"};
		String [] rf2 = {"TYPE_ID"};
		Join join2=new Join("ReportColumnDetails",
				"RDTDefinition",bs2 ,rf2 ,Join.INNER_JOIN);
		sql.addJoin(join2);
		
		String [] bs3 = {"HREFID"};
		String [] rf3 = {"HREFID"};
		Join join3=new Join("ReportColumnDetails",
				"HyperlinkConfiguration",bs3 ,rf3 ,Join.LEFT_JOIN);
		sql.addJoin(join3);
		sql.addSelectColumn(new Column("ReportColumnDetails","*"));
		sql.addSelectColumn(new Column("RDTDefinition","*"));
		sql.addSelectColumn(new Column("HyperlinkConfiguration","*"));
		column = new Column("ReportSubModules", "MODULE_ID");
		cri = new Criteria(column, moduleId,
		    QueryConstants.EQUAL);
		Column column1 = new Column("ReportSubModules", "ONE2MANYRELATION");
		// Submodules flagged ONE2MANYRELATION are left out of the column list.
		cri = cri.and(column1,Boolean.valueOf(false),0);
		sql.setCriteria(cri);
		
		// Get the result in dataset ///
		
		dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("ReportColumnDetails")) {
			
			Iterator it = dObject.getRows("ReportColumnDetails");
			ColumnData cd = null;
			Column col = null;
			String dt = null;
			Criteria c = null;
			SDResourceBundle bnd = new SDResourceBundle(locale);
			while (it.hasNext()) {
				Row userRow = (Row) it.next();
				cd = new ColumnData();
				cd.COLUMN_ID = userRow.get("COLUMN_ID").toString();
				cd.SMID = userRow.get("SUBMODULE_ID").toString();
				cd.COLUMN_NAME = userRow.get("COLUMN_NAME").toString();
				cd.DISPLAY_NAME = userRow.get("DISPLAY_NAME").toString();
				try{
					// When the resource bundle has no entry for the key, the raw name is kept with
					// double quotes and dollar signs removed.
					cd.DISPLAY_NAME = bnd.getString(cd.DISPLAY_NAME);
				}
				catch(Exception e){
					cd.DISPLAY_NAME =  cd.DISPLAY_NAME.replaceAll("\"","");
					// The dollar sign is escaped because replaceAll takes a regular expression,
					// where an unescaped $ is an end-of-input anchor.
					cd.DISPLAY_NAME =  cd.DISPLAY_NAME.replaceAll("\\$","");
				}
				cd.DISPLAY_STATUS = userRow.get("DISPLAY_STATUS").toString();
				cd.MAP2SUBMODULE = userRow.get("MAP2SUBMODULE").toString();
				
				dt = userRow.get("DATA_TYPE").toString();
				col = new Column("ReportColumnDetails", "DATA_TYPE");
				c = new Criteria(col, dt, QueryConstants.EQUAL);
				// The lookup filters rows already fetched in dObject, so it sends no further
				// query. DATA_TYPE stays unset when nothing matches.
				Iterator it1 = dObject.getRows("RDTDefinition", c);
				if (it1.hasNext()) {
					Row userRow1 = (Row) it1.next();
					cd.DATA_TYPE = userRow1.get("TYPE_NAME").toString();
				}
				
				col = new Column("HyperlinkConfiguration", "HREFID");
				c = new Criteria(col, userRow.get("HREFID"),
				    QueryConstants.EQUAL);
				Iterator it2 = dObject.getRows("HyperlinkConfiguration", c);
				// URL is set only when the column has a matching hyperlink row, so it can stay
				// unset.
				if (it2.hasNext()) {
					Row userRow2 = (Row) it2.next();
					cd.URL = userRow2.get("URL").toString();
				}
				
				// Store the column data keyed by its column id
				
				hash.put(new Long(cd.COLUMN_ID), cd);
			}
			
		}
		
		return hash;
	}

	private HashMap getParamHeaderColumnID() throws Exception {
		
		HashMap hash =new LinkedHashMap(2);
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		
		sql.addSelectColumn(new Column("Report_Modules", "*"));
		Column column = new Column("Report_Modules", "MODULE_ID");
		
		Criteria cri = new Criteria(column, getModuleID(),
		    QueryConstants.EQUAL);
		sql.setCriteria(cri);
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		String parent_id = null;
		if (dObject.containsTable("Report_Modules")) {
			
			Iterator it = dObject.getRows("Report_Modules");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				Long tmp_id = (Long) userRow
				    .get("PARENT_ID");
				if (tmp_id != null) {
					parent_id = tmp_id.toString();
				}
			}
		}
		sql = new SelectQueryImpl(new Table("SummaryMainReportDetails"));
		
		// Select Column ..
		
		sql.addSelectColumn(new Column("SummaryMainReportDetails","*"));
		Column column1 = new Column("SummaryMainReportDetails", "MODULE_ID");
		
		cri = new Criteria(column1, getModuleID(),
		    QueryConstants.EQUAL);
		if(parent_id != null){
			// Summary details may be configured on either the module itself or its parent.
			cri = cri.or(new Criteria(column1, parent_id,
			    QueryConstants.EQUAL));
		}
		sql.setCriteria(cri);
		
		// Get the result in dataset ///
		
		dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("SummaryMainReportDetails")) {
			
			Iterator it = dObject.getRows("SummaryMainReportDetails");
			// Only the first matching row is read, and the query sets no sort order. The map stays
			// empty when no row matches.
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				hash.put("PARAM_COLUMN",userRow.get("PARAM_COLUMN").toString());
				hash.put("HEADER_COLUMN",userRow.get("HEADER_COLUMN").toString());
				hash.put("ICON_FILE",userRow.get("ICON_FILE").toString());
			}
		}
		return hash;
	}

	private void addSummaryColumnDetails(String columnName,Long columnsId,DataObject dObj,Object reportId) throws Exception{
		Row row = new Row("CustomReport_ColsToTotal");
		row.set("REPORTID", reportId);
		row.set("COLUMN_ID", columnsId);
		// columnName is the flag column to turn on, such as IS_SUM. The row is only added to dObj,
		// and storing it is left to the caller.
		row.set(columnName, true);
		dObj.addRow(row);
	}

	public DataObject saveReport(HttpServletRequest req) throws Exception{
		// Saving goes straight to addNew with the same request.
		return addNew(req);
	}

	
	
	/**
	 * Returns the DataObject as persisted. Any persistence failure propagates as Exception.
	 */
	private DataObject addNew(HttpServletRequest req) throws Exception
	{    
		String reportType = getReportType();
		logger.log(Level.INFO," reportType = "+reportType);
		
		int reportTypeId = -1;
		// The matrix type is only checked when the report type is none of the three named types.
		// Anything other than "simple" maps to advanced matrix (4).
		if("Tabular Reports".equals(reportType))
		{
			reportTypeId = 1;
		}
		else if("Summary Reports".equals(reportType))
		{
			reportTypeId = 5;
		}
		else if("QTabular Reports".equals(reportType))
		{
			reportTypeId = 2;
		}
		else if("simple".equals(getMatrixReportType()))
		{
			reportTypeId = 3;
		}
		else
		{
			reportTypeId = 4;
		}
		// A stored report id means an existing report is being edited. Its schedule row is read
		// first, then the old report is deleted, and the report is added again as a new row.
		Long reportId = (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_reportId");
		logger.log(Level.INFO,"Getting report ID = " + reportId);
		Row schedule = null;
		Long reportOwnerId = userId;
		if(reportId != null){
			// The schedule is fetched before deleteReport so that it can be attached to the new
			// report below.
			schedule = ReportUtil.getInstance().getScheduleRow(reportId, userId);
			if("-1".equals(ReportUtil.getInstance().canDeleteReport(reportId, userId))){
				// When canDeleteReport answers "-1", the new report is stored with OWNERID -1
				// instead of the current user.
				reportOwnerId = new Long(-1); //different owner to not delete
			}
			ReportUtil.getInstance().deleteReport(userId,reportId, false);
		}
		
		
		DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		Row row1 = new Row("CustomReport_Details");
		row1.set("REPORT_NAME", getReportName());
		row1.set("REPORT_DESC",getReportDesc());
		row1.set("MODULE_ID",getModuleID());
		row1.set("FOLDER_ID",getFolderId());
		row1.set("REPORT_TITLE",getReportTitle());
		row1.set("REPORTTYPE_ID",new Long(reportTypeId));
		if("public".equals(getReportVisibility()))
		{
			row1.set("IS_PUBLIC",true);
		}
		else
		{
			row1.set("IS_PUBLIC",false);
		}
		row1.set("OWNERID",reportOwnerId);
		if(schedule != null){
			// Every child row copies the REPORTID value of row1, which links it to the
			// CustomReport_Details row added in the same DataObject.
			schedule.set("REPORTID", row1.get("REPORTID"));
			
			
			DO.addRow(schedule);
		}
		
		
		
		// Query reports store only the details row and the query row. Criteria, columns, sorting
		// and chart rows are never written for them.
		if(reportTypeId == 2)
		{
			DO.addRow(row1);
			
			Row row2 = null;
			row2 = new Row("CustomReportQuery");
			row2.set("REPORTID",row1.get("REPORTID"));
			row2.set("REPORT_QUERY", ReportUtil.getInstance().getUserReportProperties(userId+"_qreport_query"));
			DO.addRow(row2);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
		
		//          criteria info
		ArrayList criteriaDetails = getCriteriaDetails();
		if(criteriaDetails != null && criteriaDetails.size() > 0)
		{
			CriteriaDetails cd = null;
			Row row5 = null;
			Long dateFilterColumn=getDateFilterColumn();
			for(int i =0; i < criteriaDetails.size(); i++)
			{
				cd = (CriteriaDetails)criteriaDetails.get(i);
				// Entries with column -1 or criteria "-1" are skipped. The date filter column is
				// skipped too, because it is stored in CustomReport_DateFilter. A non-null entry
				// must have non-null columnID and criteriaID.
				if(cd != null && cd.columnID.longValue() != -1 && !cd.criteriaID.equals("-1")&& !cd.columnID.equals(dateFilterColumn))
				{
					row5 = new Row("CustomReportFilterColumns");
					row5.set("REPORTID",row1.get("REPORTID"));
					row5.set("COLUMN_ID",cd.columnID);
					row5.set("CRITERIA_ID",cd.criteriaID);
					row5.set("MATCH_TYPE",cd.matchType);
					String colType = ReportUtil.getInstance().getColumnType(cd.columnID.toString());
					if("java.util.Date".equals(colType))
					{
						// This overwrites the value inside the CriteriaDetails object itself. If
						// conversion throws, the raw text is kept.
						try{ cd.value = ReportUtil.getInstance().getDateLongValue(cd.value);}
						catch(Exception e){
							cd.value = cd.value; 
						}
					}
					else if("java.sql.Time".equals(colType))
					{
						try{
							
							// Time values are stored as milliseconds in text form.
							cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
							
						}catch(Exception e){cd.value =  cd.value;}
						
					}
					row5.set("VALUE",cd.value);
					
					
					DO.addRow(row5);
					
					
				}
			}
			
			// The date filter row is only written when the criteria list is non-empty, because
			// this check sits inside that block.
			if(dateFilterColumn != null)
			{
				String preDateFilterType=getPreDateFilterType();
				Row row5a = new Row("CustomReport_DateFilter");
				row5a.set("REPORTID",row1.get("REPORTID"));
				row5a.set("COLUMN_ID",dateFilterColumn);
				row5a.set("DATEFILTERTYPE",preDateFilterType);
				if("predefined".equals(preDateFilterType))
				{
					row5a.set("TIME_CHOICE",getDateFilterType());
				}
				else
				{
					row5a.set("FROM_DATE",ReportUtil.getInstance().getDateLongValue(getPreFromDate()));
					// The end of the range is taken at day end, so the whole last day is included.
					row5a.set("TO_DATE",ReportUtil.getInstance().getDateLongValue(getPreToDate(),"DayEnd"));
				}
				DO.addRow(row5a);
				
			}
		}
		// Simple matrix, advanced matrix and summary reports return here. They keep their criteria
		// rows but get no chart, display, sorting or summary rows.
		if(reportTypeId == 3)
		{
			DO.addRow(row1);
			
			Row row2 = new Row("MatrixReportDetails");
			row2.set("REPORTID",row1.get("REPORTID"));
			row2.set("GROUP_LEFT_COLUMN",getSimpleLeftColumn());
			row2.set("GROUP_TOP_COLUMN",getSimpleTopColumn());
			row2.set("SUMMARY_COLUMN",getSimpleMatrixCountColumn());
			row2.set("SUMMARY_TYPE",getSimpleMatrixSummaryType());
			
			DO.addRow(row2);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
		else if(reportTypeId == 4)
		{
			DO.addRow(row1);
			
			Row row2 = new Row("AdvMatrixReportDetails");
			row2.set("REPORTID",row1.get("REPORTID"));
			row2.set("ROW_GROUP1",getMatrixGroup1());
			row2.set("ROW_GROUP2",getMatrixGroup2());
			row2.set("ROW_GROUP3",getMatrixGroup3());
			row2.set("COLUMN_GROUP", getMatrixDateColumn());
			row2.set("COLUMN_GROUP_BY",getMatrixColumnGroupBy());
			row2.set("SUMMARY_COLUMN",getMatrixCountColumn());
			row2.set("SUMMARY_TYPE",getMatrixSummaryType());
			
			DO.addRow(row2);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
		else if(reportTypeId == 5)
		{
			DO.addRow(row1);
			
			Long[] display_cols = getSubReportIds();
			Row row2 = null;
			// A null sub-report list writes no rows. DISPLAY_ORDER is the 1-based position in the
			// array, so skipped -1 entries leave gaps, e.g. {7,-1,9} gives orders 1 and 3.
			int len = display_cols==null?0:display_cols.length;
			for(int i =0; i < len; i++)
			{
				if(display_cols[i].longValue() != -1)
				{
					row2 = new Row("SubReportDisplayItems");
					row2.set("REPORTID",row1.get("REPORTID"));
					row2.set("SUBREPORT_ID",display_cols[i]);
					row2.set("DISPLAY_ORDER",String.valueOf(i+1));
					
					DO.addRow(row2);
				}
			}
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
				
		//------------------------------CHART-----------------------------//
		long chartId=0;
		HashMap chartProperties = getChartProperties();
		if(chartProperties != null && chartProperties.get("chartType") != null)
		{
			// chartType must parse as a long. Otherwise NumberFormatException is thrown and
			// nothing is added.
			chartId = Long.parseLong(chartProperties.get("chartType").toString());
			row1.set("CHART_ID",new Long(chartId));
		}
		
		//----------------------------------------------------------------//
		
		//		display columns info
		
		DO.addRow(row1);
		HashMap summary = null;
		
		Long[] display_cols = getDisplayColumnList();
		if(display_cols != null) {
			
			int len = display_cols.length;
			Row row2 = null;
			for(int i =0; i < len; i++)
			{
				if(display_cols[i].longValue() != -1)
				{
					row2 = new Row("CustomReport_DisplayCols");
					row2.set("REPORTID",row1.get("REPORTID"));
					row2.set("COLUMN_ID",display_cols[i]);
					// COLUMN_ORDER keeps the array position, so skipped -1 entries leave gaps here
					// as well.
					row2.set("COLUMN_ORDER",new Long(i+1));
					DO.addRow(row2);
				}
			}
			
			String[] data_type = {"java.lang.Integer", "java.lang.Double","java.lang.Long","java.sql.Time"};
			ResourcesUtil.getInstance().getLocale(req);
			
		}
		
		// Aggregate columns are only recorded when at least one display column is set.
		if(display_cols != null && display_cols.length > 0)
		{
			Long[] count = getCountColumns();
			Long[] sum = getSumColumns();
			Long[] avg = getAvgColumns();
			Long[] min = getMinColumns();
			Long[] max = getMaxColumns();
			
			int length = count==null?0:count.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_COUNT",count[i],DO,row1.get("REPORTID"));
			}    
			length = sum==null?0:sum.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_SUM",sum[i],DO,row1.get("REPORTID"));
			}    
			length = avg==null?0:avg.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_AVG",avg[i],DO,row1.get("REPORTID"));
			}    
			length = min==null?0:min.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_SMALL",min[i],DO,row1.get("REPORTID"));
			}    
			length = max==null?0:max.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_LARGE",max[i],DO,row1.get("REPORTID"));
			}    
		}
		
		//         grouping
		Long tabular_group_column = getTabularGroupColumn();
		if(tabular_group_column != null && tabular_group_column.longValue() != -1)
		{
			Row row4 = new Row("CustomReport_Grouping");
			row4.set("REPORTID",row1.get("REPORTID"));
			row4.set("COLUMN_ID",tabular_group_column);
			
			DO.addRow(row4);
			
		}
		
		//         sorting columns
		ArrayList sortCols = getTabularOrder();
		
		sortCols=removeDuplicates(sortCols);
		// getTabularOrder pads the list to at least three entries. -1 entries are skipped, and
		// SORT_ORDER keeps the position, e.g. [5,-1,8] gives orders 1 and 3.
		int size = sortCols!=null?sortCols.size():0;
		
		Row row9 = null; 
		if(size > 0)
		{
			for(int i=0; i<size; i++)
			{
				if(!sortCols.get(i).equals(new Long(-1))) {
					row9 = new Row("CustomReport_Sorting");
					row9.set("REPORTID",row1.get("REPORTID"));
					row9.set("COLUMN_ID",sortCols.get(i));
					row9.set("SORT_ORDER",new Long(i+1));
					
					DO.addRow(row9);
				}
			}
		}
		
		boolean group_summary = getGroupSummary();
		boolean report_summary = getReportSummary();
		// The summary row is written when any flag is set. pageSummary and summaryOnly come from
		// this instance's fields, not from the per-user properties.
		if(group_summary || pageSummary || report_summary || summaryOnly)
		{
			Row row6 = new Row("CustomReport_Summary");
			
			row6.set("REPORTID",row1.get("REPORTID"));
			if(group_summary)
			{
				row6.set("GROUP_SUMMARY",true);
			}
			else
			{
				row6.set("GROUP_SUMMARY",false);
			}
			if(pageSummary)
			{
				row6.set("PAGE_SUMMARY",true);
			}
			else
			{
				row6.set("PAGE_SUMMARY",false);
			}
			if(report_summary)
			{
				row6.set("REPORT_SUMMARY",true);
			}
			else
			{
				row6.set("REPORT_SUMMARY",false);
			}
			if(summaryOnly)
			{
				row6.set("SUMMARY_ONLY",true);
			}
			else
			{
				row6.set("SUMMARY_ONLY",false);
			}
			
			DO.addRow(row6);
		}
		
		
		//-----CHART-----------------------------//
		
		if(chartId > 0)
		{
			Row row7 = null;
			// Chart ids 1-3 and 14 map to pie charts, 4-9 to bar, 10 to line, 11 to time, 12 to
			// area and 13 to step. Any other positive id keeps CHART_ID but gets no properties
			// row.
			if((chartId <=3 && chartId >=1)||(chartId ==14))
			{
				row7 = new Row("PieChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("FIRST_GROUP_COLUMNID",chartProperties.get("group_column"));
				row7.set("SECOND_GROUP_COLUMNID",chartProperties.get("data_column"));
				row7.set("FORMAT_ID",chartProperties.get("display_format"));
				row7.set("SUMMARY_TYPE",chartProperties.get("summary_by"));
			}
			else if(chartId>=4 && chartId<=9)
			{
				row7 = new Row("BarChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("BARXGROUP1",chartProperties.get("barXGroup1"));
				row7.set("BARXGROUP2",chartProperties.get("barXGroup2"));
				row7.set("BARYCOUNTCOULMN",chartProperties.get("barYCountColumn"));
				row7.set("BARYTARGETFROM",chartProperties.get("barYtargetFrom"));
				row7.set("BARYTARGETTO",chartProperties.get("barYtargetTo"));
				row7.set("BARCHARTBY",chartProperties.get("barChartBy"));
			}
			else if(chartId == 10)
			{
				row7 = new Row("LineChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("LINEXDATE",chartProperties.get("lineXDate"));
				row7.set("LINEXGROUP",chartProperties.get("lineXGroup"));
				row7.set("LINEYCOUNTCOULMN",chartProperties.get("lineXGroup"));
				row7.set("DATEFORMAT",chartProperties.get("lineDateFormat"));
			}
			else if(chartId == 11)
			{
				row7 = new Row("TimeChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("TIMEXDATE",chartProperties.get("timeXDate"));
				row7.set("TIMEXGROUP",chartProperties.get("timeXGroup"));
				row7.set("TIMEYCOUNTCOULMN",chartProperties.get("timeYCountColumn"));
				row7.set("DATEFORMAT",chartProperties.get("timeDateFormat"));
			}
			else if(chartId == 12)
			{
				row7 = new Row("AreaChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("AREAXDATE",chartProperties.get("areaXDate"));
				row7.set("AREAXGROUP",chartProperties.get("areaXGroup"));
				row7.set("AREAYCOUNTCOULMN",chartProperties.get("areaXGroup"));
				row7.set("DATEFORMAT",chartProperties.get("areaDateFormat"));
			}
			else if(chartId == 13)
			{
				row7 = new Row("StepChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("STEPXGROUP1",chartProperties.get("stepXGroup1"));
				row7.set("STEPXGROUP2",chartProperties.get("stepXGroup2"));
				row7.set("STEPYCOUNTCOULMN",chartProperties.get("stepYCountColumn"));
			}
			if(row7!=null)
			{
				DO.addRow(row7);
			}
		}
		// The chart query is stored whenever one is present, whatever the chart id.
		String chart_query = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_chart_query");
		if(chart_query!=null)
		{
			Row row8 = null;
			row8 = new Row("CustomReportQuery");
			row8.set("REPORTID",row1.get("REPORTID"));
			row8.set("CHART_QUERY", chart_query);
			DO.addRow(row8);
		}
		
		
		
		//-----------------------------------------------------------------------------
		
				DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
				ReportUtil.getInstance().renameJasper(dObj,userId);
		return dObj;
	}

	
	
	/**
	 * Returns null when the result holds no ReportChartTypes table, and throws when the table is
	 * present but empty.
	 */
	private String getChartTypeName(String chartId)throws Exception{ 	String cname = null;
	SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportChartTypes"));
	sql.addSelectColumn(new Column("ReportChartTypes", "CHART_ID"));
	sql.addSelectColumn(new Column("ReportChartTypes", "CHART_NAME"));
	Column column1 = new Column("ReportChartTypes", "CHART_ID");
	Criteria cri=new Criteria(column1,chartId,QueryConstants.EQUAL);
	sql.setCriteria(cri);
	
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	if (dObject.containsTable("ReportChartTypes")) {
		
		Iterator it = dObject.getRows("ReportChartTypes");
		if (it.hasNext()) {
			Row userRow = (Row)it.next();
			cname  = (String)userRow.get("CHART_NAME");
					
		}
		else
		{
			throw new Exception("Selected Chart not found !!!");
		}                                                                
	}
	// Returns null when the result holds no ReportDisplayFormat table, and throws when the table
	// is present but empty.
	return cname;}

private String getFormatName(String formatId)throws Exception{ 	String fname = null;
	SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportDisplayFormat"));
	sql.addSelectColumn(new Column("ReportDisplayFormat", "FORMAT_ID"));
	sql.addSelectColumn(new Column("ReportDisplayFormat", "FORMAT_NAME"));
	Column column1 = new Column("ReportDisplayFormat", "FORMAT_ID");
	Criteria cri=new Criteria(column1,formatId,QueryConstants.EQUAL);
	sql.setCriteria(cri);
	
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	if (dObject.containsTable("ReportDisplayFormat")) {
		
		Iterator it = dObject.getRows("ReportDisplayFormat");
		if (it.hasNext()) {
			Row userRow = (Row)it.next();
			fname  = (String)userRow.get("FORMAT_NAME");
					
		}
		else
		{
			throw new Exception("Selected Display format in chart not found !!!");
		}                                                                
	}
	return fname;}

	
	
	public void setReportType(String reportType) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportType",reportType);
	}

	
	/**
	 * With no stored type the report is treated as tabular, which addNew maps to type id 1.
	 */
	public String getReportType()
	{
		String reportType = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportType");
		if(reportType == null)
		{
			reportType = "Tabular Reports";
		}
		return reportType;
	}

	
	public void setModuleID(Long mid) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_moduleID",mid);
	}

	
	public Long getModuleID(){
		return (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_moduleID");
	}

	
	public void setDisplayColumnList(Long[] displayCols) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_displayColumn",displayCols);
	}

	
	
	public Long[] getDisplayColumnList(){
		return (Long[])ReportUtil.getInstance().getUserReportProperties(userId+"_displayColumn");
	}

	
	public void setCriteriaDetails(ArrayList criteriaDetails) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_criteriaDetails",criteriaDetails);
	}

	
	public ArrayList getCriteriaDetails()
	{
		return (ArrayList)ReportUtil.getInstance().getUserReportProperties(userId+"_criteriaDetails");
	}

	
	public void setTabularGroupColumn(Long tabularGroupColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_tabular_group_column",tabularGroupColumn);
	}

	
	public Long getTabularGroupColumn(){
		return (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_tabular_group_column");
	}

	
	public void setSubReportIds(Long[] subreportIds) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_subreportIds",subreportIds);
	}

	
	public Long[] getSubReportIds(){
		return (Long[])ReportUtil.getInstance().getUserReportProperties(userId+"_subreportIds");
	}

	
	public void setTabularOrder(ArrayList orderBy) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_orderBy",orderBy);
	}

	
	public ArrayList getTabularOrder()
	{ArrayList order = (ArrayList)ReportUtil.getInstance().getUserReportProperties(userId+"_orderBy");
	// Pads the list with -1 up to three entries, e.g. null gives [-1,-1,-1] and [4] gives
	// [4,-1,-1]. Lists of three or more come back unchanged.
	int size = order==null?0:order.size();
	// pad the sort order up to three entries with -1 placeholders
	if(order==null||size<3)
	{
		if(order==null) order = new ArrayList(size);
		for(int i= size+1; i<=3; i++)
		{
			order.add(new Long(-1));
		}
	}
	return order;
	}

	
	public void setReportTitle(String reportTitle) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportTitle",reportTitle);
	}

	
	public String getReportTitle()
	{
		String title = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportTitle");
		// A missing title is saved as "Untitled".
		if(title==null)
		{
			title="Untitled";
		}
		return title;
	}

	
	public void setGroupSummary(boolean groupSummary) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_group_summary",groupSummary);
	}

	
	public boolean getGroupSummary(){
		Boolean group_summary =(Boolean)ReportUtil.getInstance().getUserReportProperties(userId+"_group_summary");
		// An unset flag reads as false.
		if(group_summary != null)
		return group_summary.booleanValue();
		return false;
	}

	
	public void setPageSummary(boolean pageSummary){
		this.pageSummary = pageSummary;
	}

	
	public void setReportSummary(boolean reportSummary) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_report_summary",reportSummary);
	}

	
	public boolean getReportSummary(){
		Boolean report_summary =(Boolean)ReportUtil.getInstance().getUserReportProperties(userId+"_report_summary");
		if(report_summary != null)
		return report_summary.booleanValue();
		return false;
	}

	
	public void setCountColumns(Long[] cntCols) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_countCols",cntCols);
	}

	
	public Long[] getCountColumns(){
		return (Long[])ReportUtil.getInstance().getUserReportProperties(userId+"_countCols");
	}

	
	public void setSumColumns(Long[] sumCols) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_sumCols",sumCols);
	}

	public Long[] getSumColumns()
	{
		return(Long[]) ReportUtil.getInstance().getUserReportProperties(userId+"_sumCols");
	}

	public void setAvgColumns(Long[] avgCols) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_avgCols",avgCols);
	}

	public Long[] getAvgColumns()
	{
		return(Long[]) ReportUtil.getInstance().getUserReportProperties(userId+"_avgCols");
	}

	public void setMaxColumns(Long[] maxCols) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_maxCols",maxCols);
	}

	public Long[] getMaxColumns()
	{
		return(Long[]) ReportUtil.getInstance().getUserReportProperties(userId+"_maxCols");
	}

	public void setMinColumns(Long[] minCols) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_minCols",minCols);
	}

	public Long[] getMinColumns()
	{
		return(Long[]) ReportUtil.getInstance().getUserReportProperties(userId+"_minCols");
	}

	/**
	 * An empty chart map counts the same as no chart.
	 */
	public boolean isChartAvailable()
	{
		HashMap chartProperties=getChartProperties();
		if(chartProperties!=null&&chartProperties.size()!=0){
			return true;
		}
		return false;
	}

	public void setChartProperties(HashMap chartProperties) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_chartDetails",chartProperties);
	}

	public HashMap getChartProperties()
	{
		return(HashMap)ReportUtil.getInstance().getUserReportProperties(userId+"_chartDetails");
	}

        public void setReportVisibility(String reportVisibility) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportVisibility",reportVisibility);
	}

	
	/**
	 * Reports with no stored visibility are treated as "public".
	 */
	public String getReportVisibility()
	{
		String visibility = (String) ReportUtil.getInstance().getUserReportProperties(userId+"_reportVisibility");
                if(visibility == null)
                {
                    visibility = "public";
                }
		return visibility;
	}

	
	public void setFolderId(Long folderId) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_folderId",folderId);
	}

	public Long getFolderId(){
		return(Long) ReportUtil.getInstance().getUserReportProperties(userId+"_folderId");
	}

	/**
	 * A null description is stored as an empty string, so getReportDesc never returns null.
	 */
	public void setReportDesc(String reportDesc) throws Exception{
		reportDesc = (reportDesc == null)? "": reportDesc;
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportDesc",reportDesc);
	}

	public String getReportDesc(){

		String desc = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportDesc");
		if(desc == null) {
		desc = "";
		}
		return desc;

	}

	public void setReportName(String reportName) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportName",reportName);
	}

	/**
	 * Falls back to "Untitled" so a report always has a name to show.
	 */
	public String getReportName()
	{
		String reportName = (String) ReportUtil.getInstance().getUserReportProperties(userId+"_reportName");
		if(reportName == null) {
			reportName = "Untitled";
		}
		return reportName;
	}

	 public void setMatrixDateColumn(Long matrixDateColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixDateColumn",matrixDateColumn);
	}

	public Long getMatrixDateColumn(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixDateColumn");
	}

	public void setMatrixGroup1(Long matrixGroup1) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroup1",matrixGroup1);
	}

	public Long getMatrixGroup1(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixGroup1");
	}

	public void setMatrixGroup2(Long matrixGroup2) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroup2",matrixGroup2);
	}

	public Long getMatrixGroup2(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixGroup2");
	}

	public void setMatrixGroup3(Long matrixGroup3) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroup3",matrixGroup3);
	}

	public Long getMatrixGroup3(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixGroup3");
	}

	public void setMatrixGroup4(Long matrixGroup4) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroup4",matrixGroup4);
	}

	public void setMatrixGroup5(Long matrixGroup5) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroup5",matrixGroup5);
	}

	public void setMatrixGroupColumn1(Long matrixGroupColumn1) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroupColumn1",matrixGroupColumn1);
	}

	public void setMatrixColumnGroupBy1(String matrixColumnGroupBy1) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixColumnGroupBy1",matrixColumnGroupBy1);
	}

	public void setMatrixGroupColumn2(Long matrixGroupColumn2) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroupColumn2",matrixGroupColumn2);
	}

	public void setMatrixColumnGroupBy2(String matrixColumnGroupBy2) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixColumnGroupBy2",matrixColumnGroupBy2);
	}

	public void setMatrixGroupColumn3(Long matrixGroupColumn3) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroupColumn3",matrixGroupColumn3);
	}

	public void setMatrixColumnGroupBy3(String matrixColumnGroupBy3) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixColumnGroupBy3",matrixColumnGroupBy3);
	}

	public void setMatrixGroupColumn4(Long matrixGroupColumn4) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroupColumn4",matrixGroupColumn4);
	}

	public void setMatrixColumnGroupBy4(String matrixColumnGroupBy4) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixColumnGroupBy4",matrixColumnGroupBy4);
	}

	public void setMatrixGroupColumn5(Long matrixGroupColumn5) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixGroupColumn5",matrixGroupColumn5);
	}

	public void setMatrixColumnGroupBy5(String matrixColumnGroupBy5) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixColumnGroupBy5",matrixColumnGroupBy5);
	}

	public void setMetricsGroupColumns(ArrayList metricsGroupColumns) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_metricsGroupColumns",metricsGroupColumns);
	}

	public ArrayList getMetricsGroupColumns(){
		return (ArrayList)ReportUtil.getInstance().getUserReportProperties(userId+"_metricsGroupColumns");
	}

	/** Request-scoped values (such as the MSP account and site) that the designer's subclasses read while building a report. */
	public Properties getProperties(){
		return properties;
	}

	public void setProperties(Properties properties){
		this.properties = properties;
	}

	 public void setMatrixCountColumn(Long matrixCountColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixCountColumn",matrixCountColumn);
	}

	public Long getMatrixCountColumn(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixCountColumn");
	}

	public void showSummaryDetails(boolean summaryOnly){
		this.summaryOnly=summaryOnly;
	}

	public void setMatrixReportType(String matrixReportType) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixReportType",matrixReportType);
	}

	/**
	 * Defaults to "simple" when no matrix type has been chosen.
	 */
	public String getMatrixReportType(){
		String matrixReportType=(String)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixReportType");
		if (matrixReportType==null){
		    matrixReportType="simple";
		}
		return matrixReportType;
	}

	public void setSimpleTopColumn(Long simpleTopColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_simpleTopColumn",simpleTopColumn);
	}

	public Long getSimpleTopColumn(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_simpleTopColumn");
	}

	public void setSimpleLeftColumn(Long simpleLeftColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_simpleLeftColumn",simpleLeftColumn);
	}

	public Long getSimpleLeftColumn(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_simpleLeftColumn");
	}

	public void setSimpleMatrixCountColumn(Long simpleMatrixCountColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_simpleMatrixCountColumn",simpleMatrixCountColumn);
	}

	public Long getSimpleMatrixCountColumn(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_simpleMatrixCountColumn");
	}

	public void setSimpleMatrixSummaryType(String simpleMatrixSummaryType) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_simpleMatrixSummaryType",simpleMatrixSummaryType);
	}

	/**
	 * Defaults to "Count" when no summary type is stored.
	 */
	public String getSimpleMatrixSummaryType(){
		String simpleMatrixSummaryType=(String)ReportUtil.getInstance().getUserReportProperties(userId+"_simpleMatrixSummaryType");
		if (simpleMatrixSummaryType==null){
		    simpleMatrixSummaryType="Count";
		}
		return simpleMatrixSummaryType;
	}

	public void setDateFilterColumn(Long dateFilterColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_dateFilterColumn",dateFilterColumn);
	}

	public Long getDateFilterColumn(){
		return(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_dateFilterColumn");
	}

	public void setDateFilterType(String dateFilterType) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_dateFilterType",dateFilterType);
	}

	/**
	 * May return null; the chart code passes this value to getDateFilterTypeName only for a
	 * "predefined" filter.
	 */
	public String getDateFilterType(){
		return(String)ReportUtil.getInstance().getUserReportProperties(userId+"_dateFilterType");
	}

        public void setPreDateFilterType(String preDateFilterType) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_preDateFilterType",preDateFilterType);
	}

	public String getPreDateFilterType(){
		return(String)ReportUtil.getInstance().getUserReportProperties(userId+"_preDateFilterType");
	}

        public void setPreFromDate(String preFromDate) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_preFromDate",preFromDate);
	}

	public String getPreFromDate(){
		return(String)ReportUtil.getInstance().getUserReportProperties(userId+"_preFromDate");
	}

        public void setPreToDate(String preToDate) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_preToDate",preToDate);
	}

	public String getPreToDate(){
		return(String)ReportUtil.getInstance().getUserReportProperties(userId+"_preToDate");
	}

	public void setMatrixSummaryType(String matrixSummaryType) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixSummaryType",matrixSummaryType);
	}

	/**
	 * Defaults to "Count", the same default as the simple matrix summary.
	 */
	public String getMatrixSummaryType(){
		String matrixSummaryType=(String)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixSummaryType");
		if (matrixSummaryType==null){
		    matrixSummaryType="Count";
		}
		return matrixSummaryType;
	}

	public void setMatrixColumnGroupBy(String matrixColumnGroupBy) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_matrixColumnGroupBy",matrixColumnGroupBy);
	}

	/**
	 * Column groups default to "Year" when none has been chosen.
	 */
	public String getMatrixColumnGroupBy(){
		String matrixColumnGroupBy=(String)ReportUtil.getInstance().getUserReportProperties(userId+"_matrixColumnGroupBy");
		if (matrixColumnGroupBy==null){
		    matrixColumnGroupBy="Year";
		}
		return matrixColumnGroupBy;
	}

	/**
	 * Escapes the five HTML-special characters so the report title can be placed inside the page's
	 * TITLE element. A null input comes back as the text "null", not as null.
	 */
	private static String encodeHtmlText(String text){
		if(text == null){
			return String.valueOf(text);
		}
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Renders the chart for the current report. It returns true after placing the image and
	 * tooltip on the request, and false after writing its own fallback page, so a caller should
	 * only render the chart when it gets true.
	 */
	public boolean getChart(HttpServletRequest req,HttpServletResponse res) throws Exception{
		String chart_query= (String) ReportUtil.getInstance().getUserReportProperties(userId+"_chart_query");
		
                // A reportId request parameter replaces the query kept in the user's settings.
                // Without that parameter, the stored "_chart_query" value is used.
                if(req.getParameter("reportId")!=null){
                    chart_query=getChartQuery(new Long(req.getParameter("reportId")));
                }
                
                Long dateFilterColumn = getDateFilterColumn();
                String preDateFilterType = getPreDateFilterType();
                // Dates are only rewritten for a "predefined" filter that has a date column.
                // Custom from/to filters leave the query as it is.
                if(dateFilterColumn != null && "predefined".equals(preDateFilterType)){
                    String filter_type=ReportUtil.getDateFilterTypeName(getDateFilterType());
                    // The display name is turned into the key that getFromToDate expects, so a
                    // name such as "This Month" becomes "this_month".
                    filter_type = filter_type.toLowerCase().replaceAll(" ", "_");
                    ArrayList ht=ReportUtil.getInstance().getFromToDate(filter_type);
                    if(chart_query != null)
                        chart_query = replaceDate(chart_query,ht);
                }
                Connection conn = null;
                Statement stmt = null;
		ResultSet rs = null;
		try{
			// With no query there is nothing to run. A fallback page is written and the writer
			// closed, so the caller must not write to the response again.
			if(chart_query==null){
				PrintWriter writer=res.getWriter();
				writer.println("<HTML>");
                writer.println("<HEAD><TITLE>"+encodeHtmlText(getReportTitle())+"</TITLE></HEAD>");
				writer.println("<BODY><TABLE width=\"100%\" height=\"100%\"><TR><TD align=\"center\">");
				writer.println("Unable to generate graph view");
				writer.println("</TD></TR></TABLE></BODY>");
				writer.println("</HTML>");
				writer.close();
                                return false;
                        }
	                RelationalAPI relapi = RelationalAPI.getInstance();
                    conn = relapi.getConnection();
                    stmt = conn.createStatement();
                    rs=stmt.executeQuery(chart_query);
                    // module_id must be present and numeric, or parseInt throws before any chart
                    // is drawn.
                    int tmp_mid = Integer.parseInt(req.getParameter("module_id"));
                    Locale locale = ResourcesUtil.getInstance().getLocale(req);
                    HashMap colDetails = getColumnDetails(new Long(tmp_mid), locale);
                    Properties prop = new Properties();
                    prop.setProperty("user_id", userId.toString());
                    // The temp folder under the web application root is created on demand, because
                    // the PNG is written into it.
                    if(!new File(req.getRealPath("")+File.separator+"temp").isDirectory()){
                        new File(req.getRealPath("")+File.separator+"temp").mkdirs();
                    }
                    // The file name is "_" + userId + "_" + a timestamp to the second, e.g. "_42_"
                    // followed by yyyy_MM_dd_HH_mm_ss and ".png". This keeps one user's charts
                    // apart from another's.
                    prop.setProperty("graph_path", req.getRealPath("")+File.separator+"temp"+File.separator+"_"+userId+"_"+new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date())+".png");
	
	        Hashtable graph_dt = generateChart(rs,colDetails,prop,true,locale);
		// A null table from generateChart means no image was produced. That case gets the same
		// fallback page as a missing query.
		if (graph_dt!= null) {
			req.setAttribute("report_image",(String)graph_dt.get("image"));
			req.setAttribute("tooltip",(String)graph_dt.get("htmlToolTip"));
			rs.close();
			return true;
		}else{
			PrintWriter writer=res.getWriter();
			writer.println("<HTML>");
			writer.println("<HEAD><TITLE>"+encodeHtmlText(getReportTitle())+"</TITLE></HEAD>");
			writer.println("<BODY><TABLE width=\"100%\" height=\"100%\"><TR><TD align=\"center\">");
			writer.println("Unable to generate graph view");
			writer.println("</TD></TR></TABLE></BODY>");
			writer.println("</HTML>");
			writer.close();
                        return false;
		}
	    }catch(Exception e)
		{
		   throw e;
		}
		finally{
			if(rs!=null)rs.close();
                        if(conn!=null && !conn.isClosed()){
                            if(stmt!=null)stmt.close();
                            conn.close();
                        }
		}
	
	}

    /**
     * Builds a JFreeChart dataset from the rows of rs according to the chartType in the chart
     * properties and returns what the matching ChartGenerator method returns. Column 1 of each row
     * carries the value, and the group or date columns follow from column 2 on. Returns null when
     * there are no chart properties, no chartType, a chartType outside 1 to 14, or, for line and
     * area charts, a required column that is not found. rs is read to the end and not closed here.
     */
    private Hashtable generateChart(ResultSet rs, HashMap colDetails, Properties prop, boolean isFlash, Locale locale) throws Exception {
        Hashtable graph_dt = null;
        // The bundle follows the given locale and supplies the y-axis label.
        SDResourceBundle bnd = new SDResourceBundle(locale);
        String graph = prop.getProperty("graph_path");
        HashMap chartProperties = getChartProperties();
		
        // Without chart properties or a chartType, no chart is built and null is returned.
        if (!(chartProperties == null) && !(chartProperties.get("chartType") == null))
        {
            chartProperties.put("graph", graph);
            // chartType goes through toString, so the property may be held as a number or as text.
            // Text that is not a whole number throws NumberFormatException.
            long chartType = Long.parseLong(chartProperties.get("chartType").toString());
			
            // Types 1 to 3 and 14 form the single-series pie family: 1 gives a flat pie, 14 a
            // ring, and 2 or 3 a 3D pie.
            if ((chartType>= 1 && chartType<=3) || chartType == 14)
            {
                // Column ids are read from the chart properties as Long keys into colDetails; a
                // value of another type fails the cast. grp must resolve to a column, since its
                // type is read unconditionally below.
                ColumnData grp = ((ColumnData)colDetails.get((Long)chartProperties.get("group_column")));
                ColumnData cnt = ((ColumnData)colDetails.get((Long)chartProperties.get("data_column")));
				
                String data_type = null;
                DefaultPieDataset dataset = new DefaultPieDataset();
                
                // A date group always reads column 1 as a long and sums it, whatever type the data
                // column has.
                if("java.util.Date".equals(grp.DATA_TYPE))
                {
                    String date     = null;
                    Long data_set       = null;
                    Long l          = null;
                    while(rs.next())
                    {
                        // Column 2 holds a time in milliseconds and is formatted with a day-level
                        // pattern, so every row of one day shares a label. This formatter has no
                        // locale argument, so month names follow the JVM default locale, not the
                        // locale passed in.
                        date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                        try{
                            // The row value is read before the lookup, so the catch below still
                            // has this row's value when the day label has not been seen yet.
                            l            = new Long(rs.getLong(1));
                            // DefaultPieDataset.getValue throws for a key it does not hold. The
                            // first row for each day label therefore lands in the catch and stores
                            // its own value, and later rows for the same day add to it. Rows (3,
                            // day A) then (2, day A) leave 5 under day A.
                            data_set           = (Long)dataset.getValue(date);
                            dataset.setValue(date,new Long(l.longValue()+data_set.longValue()));
                        }catch(Exception e){
                            dataset.setValue(date,l);
                        }
                    }
                    data_type = "java.lang.Long";
					
                }
                else
                {
                    // Outside the date case the data column decides how column 1 is read. A type
                    // not listed here leaves the dataset empty and data_type null. cnt must
                    // resolve to a column, or its type cannot be read.
                    if ("java.lang.Long".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            // Only the two entities &lt; and &gt; are turned back into angle
                            // brackets; other entities stay as written. setValue replaces, so when
                            // two rows share a label the last one wins rather than being summed. A
                            // null label throws a NullPointerException.
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), rs.getLong(1));
                        }
						
                        data_type = "java.lang.Long";
                    }
					
                    else if ("java.lang.Double".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), new Double(rs.getDouble(1)));
                        }
                        data_type = "java.lang.Double";
                    }
					
                    else if ("java.lang.Integer".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            // Integer columns are read through getLong, yet the reported type
                            // stays Integer.
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), rs.getLong(1));
                        }
						
                        data_type = "java.lang.Integer";
                    }
					
                    else if ("java.lang.String".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            // For a String data column the slice value is still the number in
                            // column 1, reported as Long.
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), rs.getLong(1));
                        }
                        data_type = "java.lang.Long";
                    }
					
                    else if ("java.lang.Boolean".equals(cnt.DATA_TYPE))
                    {
                        String bool=null;
                        while(rs.next())
                        {
                            bool = rs.getString(2);
                            // "0" or "false", in any case, counts as false; every other value,
                            // null included, counts as true. Slices are named after the data
                            // column, so there are at most two, and each keeps the value of the
                            // last row with that truth value.
                            if("0".equals(bool) || "false".equalsIgnoreCase(bool))
                            {
                                bool = cnt.DISPLAY_NAME+" (false)";
                            }
                            else
                            {
                                bool = cnt.DISPLAY_NAME+" (true)";
                            }

                            dataset.setValue(bool, rs.getLong(1));
                        }
						
                        data_type = "java.lang.Long";
                    }
                    else if ("java.sql.Time".equals(cnt.DATA_TYPE)) {
                        while(rs.next())
                        {
                            Double hrs = 0.0;
                            // Column 1 holds a duration in milliseconds. ResultSet.getDouble
                            // returns 0 for SQL NULL, so null and zero durations alike are skipped
                            // and add no slice.
                            Double time = rs.getDouble(1);
                            if(time!=null && time != 0.0){
                                // Whole hours are split off first so that only the remainder
                                // becomes the minutes part; below one hour, hrs stays 0. For
                                // example, 5,400,000 ms gives hrs 1 and a remainder of 1,800,000,
                                // which becomes 0.30, so the slice value is 1.30 for one hour
                                // thirty.
                                if(time >= (1000 * 60 * 60)){
                                    hrs = Math.floor(time /(1000 * 60 * 60));	
                                    time = time % (1000 * 60 * 60);
                                }
                                // remaining minutes as hundredths, giving hours in h.mm form
                                Double minutes = time/(1000 * 60 * 100);
                                hrs = hrs+minutes;
                                // A second row for the same label is added in h.mm form, so a
                                // fractional part of 0.60 or more is carried into the hours. For
                                // example, 1.30 plus 0.45 gives 1.75, which becomes 1 + 1 + 0.15 =
                                // 2.15, that is two hours fifteen. Floating-point remainders make
                                // the hundredths approximate.
                                if(dataset.getKeys().contains(rs.getString(2))){
                                    hrs = hrs + (Double)dataset.getValue(rs.getString(2));
                                    Double min = hrs-Math.floor(hrs);
                                    if(min >= 0.60){
                                        hrs = Math.floor(hrs) + Math.floor(min/0.60) + (min%0.60);
                                    }
                                }
                                dataset.setValue(rs.getString(2), hrs);
                            }
                        }
                        // The slices hold Double values in h.mm form even though the reported type
                        // is Long.
                        data_type = "java.lang.Long";
                    }
                }
				
				
                String graph_title = grp.DISPLAY_NAME;
				
                // summary_by must be set. "count" gives a "Vs Count" title, and any other value
                // gives "Vs Sum".
                if ("count".equals(chartProperties.get("summary_by").toString())){
                    graph_title +=" Vs Count";
                } else {
                    graph_title +=" Vs Sum";
                }
				
                chartProperties.put("title",graph_title); 
                chartProperties.put("dataset", dataset);
                chartProperties.put("data_type",data_type);
				
                if (chartType == 1)
                {
                    graph_dt = ChartGenerator.generate2DPieChart(chartProperties, isFlash);
                }
                else if (chartType == 14)
                {
                    graph_dt = ChartGenerator.generateRingChart(chartProperties, isFlash);
                }
                else
                {
                    graph_dt = ChartGenerator.generate3DPieChart(chartProperties, isFlash);
                }
            }
            else if (chartType>= 4 && chartType<=9)
            {
                ColumnData xbarg1 = ((ColumnData)colDetails.get((Long)chartProperties.get("barXGroup1")));
                ColumnData xbarg2 = ((ColumnData)colDetails.get((Long)chartProperties.get("barXGroup2")));

                ColumnData ybar = ((ColumnData)colDetails.get((Long)chartProperties.get("barYCountColumn")));
				
                String data_type = null;
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                if (!(xbarg1 == null) && !(xbarg2 == null) && !(ybar == null))
                {
                    if ("java.lang.Long".equals(ybar.DATA_TYPE))
                    {
                        data_type = ybar.DATA_TYPE;
                        // When the first group is a date, column 2 becomes a day label used as the
                        // category, column 3 names the series, and rows for the same series and
                        // day are summed. DefaultCategoryDataset.getValue throws for an unknown
                        // row or column key and returns null for a missing cell between known
                        // keys. Both cases end in the catch, which stores the row's value.
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            // Without a date group setValue replaces, so for a repeated series and
                            // category the last row wins.
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.Double".equals(ybar.DATA_TYPE))
                    {
                        data_type = ybar.DATA_TYPE;
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.Integer".equals(ybar.DATA_TYPE))
                    {
                        data_type = ybar.DATA_TYPE;
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2        = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    // int addition wraps on overflow, so large Integer sums turn
                                    // negative without an error.
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2        = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.String".equals(ybar.DATA_TYPE))
                    {
                        // String data columns still chart the number in column 1 and report it as
                        // Long.
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n     = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n     = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.Boolean".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";

                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                // The series is column 3 read as a boolean, so it is either "true"
                                // or "false".
                                grp2 = new Boolean(rs.getBoolean(3)).toString();		
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n     = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = new Boolean(rs.getBoolean(2)).toString();
                                try{
                                    n     = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(3)).toString(), rs.getString(2));
                            }
                        }
                    }
                }
				
                else if (!(xbarg1 == null) && !(ybar == null))
                {
                    if ("java.lang.Long".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.util.Date".equals(ybar.DATA_TYPE))
                    {
                        // A Date data column is still read as a long and summed, while the
                        // reported type stays Date.
                        data_type = "java.util.Date";

                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.lang.Double".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Double";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }

                    else if ("java.lang.Integer".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Integer";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.lang.String".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.lang.Boolean".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                // Here the series key is a Boolean object rather than its text.
                                dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(2)), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                }
				
                chartProperties.put("dataset", dataset);
                chartProperties.put("data_type",data_type);
                chartProperties.put("title", getReportTitle());
                // Axis names come from the first group column. The y-axis label is the localized
                // count label whatever summary_by says.
                chartProperties.put("x-axis-name",xbarg1.DISPLAY_NAME);
                chartProperties.put("y-axis-name",bnd.getString("sdp.reports.customReport.reportcount"));
				
                // 4 is plain, 5 3D, 6 stacked, 7 stacked 3D, 8 layered and 9 overlaid; no other
                // value reaches this block.
                if (chartType == 4)
                {
                    graph_dt = ChartGenerator.generateBarChart(chartProperties, isFlash);
                }
                else if (chartType == 6)
                {
                    graph_dt = ChartGenerator.generateBarChartStacked(chartProperties, isFlash);
                }
                else if (chartType == 5)
                {
                    graph_dt = ChartGenerator.generateBarChart3D(chartProperties, isFlash);
                }
                else if (chartType == 7)
                {
                    graph_dt = ChartGenerator.generateBarChartStacked3D(chartProperties, isFlash);
                }
                else if (chartType == 8)
                {
                    graph_dt = ChartGenerator.generateLayeredBarChart(chartProperties, isFlash);
                }
                else if (chartType == 9)
                {
                    graph_dt = ChartGenerator.generateOverLaidBarChart(chartProperties, isFlash);
                }
            }
            else if(chartType == 10)
            {
                ColumnData ldate = ((ColumnData)colDetails.get((Long)chartProperties.get("lineXDate")));
                ColumnData lgroup = ((ColumnData)colDetails.get((Long)chartProperties.get("lineXGroup")));
                // lcount is the same column as lgroup, so the null check below in effect needs
                // only the date and group columns.
                ColumnData lcount = lgroup;
				
                // lineDateFormat must be set. It is a SimpleDateFormat pattern applied with the
                // given locale, and it sets the bucket size: with "MMM yyyy" all rows of one month
                // share a category. An invalid pattern throws IllegalArgumentException.
                String dformat = chartProperties.get("lineDateFormat").toString().trim();
                SimpleDateFormat sdf = new SimpleDateFormat(dformat,locale);
				
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                // Title and type are stored before the column check, so they stay in the
                // properties even when no chart is built.
                chartProperties.put("title", getReportTitle());
                chartProperties.put("data_type","java.lang.Long");
				
                {
                    if (!(ldate == null) && !(lgroup == null) && !(lcount == null))
                    {
                        // Calendar.getInstance uses the JVM default time zone, so the bucket a
                        // timestamp falls into depends on that zone.
                        Calendar cal = Calendar.getInstance(locale);
						
                        Number tmpl = null;
						
                        String row = null, col = null;
						
                        // The line chart counts rows: every row adds 1 to its cell, and column 1
                        // is never read. Column 2 holds the time to bucket. A date group turns
                        // column 4 into a day label that names the series.
                        if("java.util.Date".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(4)));
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl  = dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else if("java.lang.Boolean".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = rs.getString(4);
                                // Only "1" or "true", matched case-sensitively, count as yes;
                                // everything else, null included, counts as no. The group value is
                                // read from column 4.
                                if("1".equals(row) || "true".equals(row)){
                                    row="yes";
                                }
                                else{
                                    row="no";
                                }
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl  = dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else{
                            // Any other group type uses the text of column 4 as the series.
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = rs.getString(4);
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl  = dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }	
                        }
                        // graph_dt is only set inside this check, so missing columns leave the
                        // result null.
                        chartProperties.put("x-axis-name",lgroup.DISPLAY_NAME);
                        chartProperties.put("dataset", dataset);
                        chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                        graph_dt = ChartGenerator.generateLineChart(chartProperties, isFlash);
                    }
                }
            }
            else if (chartType == 11)
            {
                ColumnData tgroup = ((ColumnData)colDetails.get((Long)chartProperties.get("timeXGroup")));
				
                // timeDateFormat must be set. It is trimmed and passed, with rs and the group
                // column, to getTimeSeriesData, which reads the rows. tgroup must resolve to a
                // column for the axis name.
                String dformat = chartProperties.get("timeDateFormat").toString().trim();
				
                TimeSeriesCollection tsd = getTimeSeriesData(dformat, rs, tgroup);
                chartProperties.put("title", getReportTitle());
                chartProperties.put("x-axis-name",tgroup.DISPLAY_NAME);
                chartProperties.put("dataset", tsd);
                chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                graph_dt = ChartGenerator.generateTimeSeriesChart(chartProperties, isFlash);
            }
            else if (chartType == 12)
            {
                // The area chart counts rows the same way as the line chart, but reads the group
                // value from column 3 and takes its pattern from areaDateFormat.
                ColumnData ldate = ((ColumnData)colDetails.get((Long)chartProperties.get("areaXDate")));
                ColumnData lgroup = ((ColumnData)colDetails.get((Long)chartProperties.get("areaXGroup")));

                ColumnData lcount = lgroup;
				
                String dformat = chartProperties.get("areaDateFormat").toString().trim();
                SimpleDateFormat sdf = new SimpleDateFormat(dformat, locale);
				
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                chartProperties.put("title", getReportTitle());
                chartProperties.put("data_type","java.lang.Long");
				
                {
                    if (!(ldate == null) && !(lgroup == null) && !(lcount == null))
                    {
                        Calendar cal = Calendar.getInstance(locale);
                        Number tmpl = null;
                        String row = null;
                        String col = null;
                        long val = 0;
						
                        if("java.util.Date".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl = dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else if("java.lang.Boolean".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = rs.getString(3);
                                // The yes/no rule is the same as the line chart's, read from
                                // column 3.
                                if("1".equals(row) || "true".equals(row)){
                                    row="yes";
                                }
                                else{
                                    row="no";
                                }
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl     = dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {
                                // For a String group the calendar is never moved, so every row
                                // falls in the bucket of the moment the calendar was created.
                                if(!"java.lang.String".equals(lgroup.DATA_TYPE)){
                                    cal.setTimeInMillis(rs.getLong(2));
                                }
                                row = rs.getString(3);
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl     = dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }	
                        }
                        chartProperties.put("x-axis-name",lgroup.DISPLAY_NAME);
                        chartProperties.put("dataset", dataset);
                        chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                        graph_dt = ChartGenerator.generateAreaChart(chartProperties, isFlash);
                    }
                }
            }
            else if (chartType == 13)
            {
                // Type 13 builds a step chart the same way as the bar charts, but Boolean data
                // columns are not handled and no data_type is stored.
                ColumnData xstepg1 = ((ColumnData)colDetails.get((Long)chartProperties.get("stepXGroup1")));
                ColumnData xstepg2 = ((ColumnData)colDetails.get((Long)chartProperties.get("stepXGroup2")));

                ColumnData ystep = ((ColumnData)colDetails.get((Long)chartProperties.get("stepYCountColumn")));
				
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                if (!(xstepg1 == null) && !(xstepg2 == null) && !(ystep == null))
                {
                    if ("java.lang.Long".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2        = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Double".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2        = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Integer".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = dataset.getValue(grp2,date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.String".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n     = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n     = dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                }

                else if (!(xstepg1 == null) && !(ystep == null))
                {
                    if ("java.lang.Long".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    // Rows for the same day are summed into the one unnamed
                                    // series; the first row for a day lands in the catch and
                                    // stores its own value.
                                    n      = dataset.getValue("",date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), "", rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Double".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue("",date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), "", rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Integer".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue("",date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), "", rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.String".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = dataset.getValue("",date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), "", rs.getString(2));
                            }
                        }
                    }
                }
                chartProperties.put("dataset", dataset);
                chartProperties.put("title", getReportTitle());
                // xstepg1 must resolve to a column here, since its display name is read whether or
                // not the dataset was filled.
                chartProperties.put("x-axis-name", xstepg1.DISPLAY_NAME);
                chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                graph_dt = ChartGenerator.generateStepChart(chartProperties, isFlash);
            }
			
            // A chartType outside the handled values leaves graph_dt null.
            return graph_dt;
			
        }
        else
        {
            return null;
        }
    }

    /**
     * Builds one time series per distinct value of result column 3, counting rows per period of
     * the dformat unit. Column 2 is a timestamp in millis, and column 3 is the group value,
     * formatted by tgroup.DATA_TYPE. An empty result set returns an empty collection.
     */
    private TimeSeriesCollection getTimeSeriesData(String dformat,ResultSet rs,ColumnData tgroup)
        throws Exception
    {
        TimeSeriesCollection dataset  = new TimeSeriesCollection();
        Vector vector = null;
        TimeSeriesData tsd=null;
        // A LinkedHashMap keeps the groups, and so the series, in the order each group first
        // appears in the result set.
        HashMap map = new LinkedHashMap();
        Class c = null;
        if("Year".equals(dformat))
        {
            c = Year.class;
        }
        else if("Month".equals(dformat))
        {
            c = Month.class;
        }
        else if("Day".equals(dformat))
        {
            c = Day.class;
        }
        else if("Week".equals(dformat))
        {
            c = Week.class;
        }
        else if("Quarter".equals(dformat))
        {
            c = Quarter.class;
        }
        String grp_col = null;
        Locale locale = ReportUtil.getInstance().getLocale(null);
        Calendar cal = Calendar.getInstance(locale);
        if("java.util.Date".equals(tgroup.DATA_TYPE)) {
            while(rs.next()) {
                // Date groups are keyed by day, so timestamps on the same calendar day merge into
                // one series.
                grp_col = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                cal.setTimeInMillis(rs.getLong(2));
                if(map.get(grp_col) != null){
                    vector = (Vector)map.get(grp_col);
                    // cal.getTime() returns a new Date on each call, so reusing one Calendar does
                    // not make earlier entries share a date.
                    tsd = new TimeSeriesData(cal.getTime(),rs.getLong(1));
                    vector.add(tsd);
                }
                else{
                    vector = new Vector();
                    tsd = new TimeSeriesData(cal.getTime(),rs.getLong(1));
                    vector.add(tsd);
                }
                map.put(grp_col,vector);
            }
        }else if("java.lang.Boolean".equals(tgroup.DATA_TYPE)) {
            while(rs.next()) {
                // rs.getBoolean returns false for SQL NULL, so null values fall into the "false"
                // series.
                grp_col = Boolean.valueOf(rs.getBoolean(3)).toString();
                cal.setTimeInMillis(rs.getLong(2)); 
                if(map.get(grp_col) != null){
                    vector = (Vector)map.get(grp_col);
                    tsd = new TimeSeriesData(cal.getTime(),rs.getLong(1));
                    vector.add(tsd);
                }
                else{
                    vector = new Vector();
                    tsd = new TimeSeriesData(cal.getTime(),rs.getLong(1));
                    vector.add(tsd);
                }
                map.put(grp_col,vector);
            }
        }
        else {
            while(rs.next()) {
                grp_col = rs.getString(3);
                cal.setTimeInMillis(rs.getLong(2)); 
                if(map.get(grp_col) != null){
                    vector = (Vector)map.get(grp_col);
                    tsd = new TimeSeriesData(cal.getTime(),rs.getLong(1));
                    vector.add(tsd);
                }
                else{
                    vector = new Vector();
                    tsd = new TimeSeriesData(cal.getTime(),rs.getLong(1));
                    vector.add(tsd);
                }
                map.put(grp_col,vector);
            }
        }
        if(map != null && map.size() >0 ) {
            TimeSeries ts = null;
            String group_data = null;
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                group_data = (String)it.next();
                ts = new TimeSeries(group_data,c);
                vector = (Vector)map.get(group_data);
                int size = vector.size();
                for(int i=0;i<size;i++) {
                    tsd=(TimeSeriesData)vector.get(i);
                    try {
                        // Every row adds 1 to its period, so the series holds row counts per
                        // period, not the value read from column 1. TimeSeries.add throws when the
                        // period already exists, which routes repeats to the catch.
                        ts.add(RegularTimePeriod.createInstance(c,tsd.date,RegularTimePeriod.DEFAULT_TIME_ZONE),1);
                    }
                    catch(Exception e) {
                        // period already present: increment its count
                        Number existingValue = ts.getValue(RegularTimePeriod.createInstance(c,tsd.date,RegularTimePeriod.DEFAULT_TIME_ZONE));
                        ts.update(RegularTimePeriod.createInstance(c,tsd.date,RegularTimePeriod.DEFAULT_TIME_ZONE),existingValue.longValue()+1);
                    }
                }
                dataset.addSeries(ts);
            }
            // This is set only when at least one series was added.
            dataset.setDomainIsPointsInTime(true);
        }
        return dataset;
    }

    /**
     * Re-exports the last generated matrix report in report_type format, reusing the compiled
     * .jasper and the parameter map stored by generateMatrixReport. It falls back to temp.jasper
     * when no file exists for reportId, and throws if neither file or the stored map is present.
     */
    public String generateMatrixReportPreview(Properties prop)
        throws Exception
    {
        String jasper_file = System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
        String reportId = prop.getProperty("reportId");
        if(!(new File(jasper_file+File.separator+userId).isDirectory())) {
            new File(jasper_file+File.separator+userId).mkdirs();
        }
        jasper_file = jasper_file+File.separator+userId+File.separator+reportId+".jasper";
        boolean jasper_avail = new File(jasper_file).exists();
        if(!jasper_avail){
            jasper_file = System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
            jasper_file = jasper_file+File.separator+userId+File.separator+"temp.jasper";
            jasper_avail = new File(jasper_file).exists(); 
            if(!jasper_avail){
                throw new Exception("Unable to generate preview");
            }
        }
        HashMap map = (HashMap) ReportUtil.getInstance().getUserReportProperties(userId+"_previewmap");
        if(map == null)throw new Exception("Unable to generate preview");
        // The whole report must land on one page, because the width pass below only reads the
        // first page.
        map.put("IS_IGNORE_PAGINATION", true);
        JRVirtualizer virtualizer = null;
        try {
            virtualizer = CoreReportDesigner.getVirtualizer();
            map.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            String out_file = prop.getProperty("report_file");
            try {
                conn = relapi.getConnection();
                JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, conn, null);
                List list1 = print.getPages();
                JRPrintPage jpp = (JRPrintPage)list1.get(0);
                List list2 = jpp.getElements();
                JRPrintElement jpe = null;
                int max=0,index=0;
                for(int j=0;j<list2.size();j++) {
                    jpe = (JRPrintElement)list2.get(j);
                    if(jpe.getX() >max){
                        max = jpe.getX();
                    }
                }
                // widths 100000-100004 are placeholders resized to the actual page width
                for(int j=0;j<list2.size();j++) {
                    jpe = (JRPrintElement)list2.get(j);
                    if(jpe.getWidth() == 100000) {
                        jpe.setWidth(max+100);
                        list2.set(j,jpe);
                    }
                    else if(jpe.getWidth() == 100001) {
                        jpe.setWidth(max+100);
                        list2.set(j,jpe);
                    }
                    else if(jpe.getWidth() == 100002) {
                        jpe.setWidth(265);
                        // The 100002 element is 265 wide at x = max-165, so its right edge lands
                        // at max+100, the page edge. With max 800 it starts at 635 and ends at
                        // 900.
                        jpe.setX(max-165);
                        list2.set(j,jpe);
                    }
                    else if(jpe.getWidth() == 100003) {
                        // The 100003 and 100004 elements split the page into a left and a right
                        // half. With max 800, the left is x 5 and width 400, and the right is x
                        // 410 and width 490, ending at 900.
                        jpe.setWidth(max/2);
                        jpe.setX(5);
                        list2.set(j,jpe);
                    }
                    else if(jpe.getWidth() == 100004) {
                        jpe.setWidth((max/2)+90);
                        jpe.setX((max/2)+10);
                        list2.set(j,jpe);
                    }
                }
                JasperPrint exported_print = print;
                // The page width must match the max+100 used for the full-width placeholders, or
                // those elements overflow or leave a gap.
                exported_print.setPageWidth(max+100);
                if(exported_print == null) throw new Exception("Unable to generate html file!!!");
                String report_type = prop.getProperty("report_type");
                JRExporter exporter = null;
                if("PDF".equals(report_type)){
                    exporter = new JRPdfExporter();
                }else if("XLS".equals(report_type)){
                    exporter = new JExcelApiExporter();
                    exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,true);
                }else if("CSV".equals(report_type)){
                    exporter = new JRCsvExporter();
                    // CSV output is written as UTF-8. Formats other than PDF, XLS and CSV fall
                    // through to HTML.
                    exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
                }else{
                    exporter = new JRHtmlExporter();
                    exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                    exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
                }
                // The title band is dropped from the export only when the removeTitle setting is
                // "true" and no module property is given.
                if((ReportUtil.getInstance().getReportSettingVariables().get("removeTitle")).toString().equals("true") && prop.getProperty("module")==null) {
                    JROriginExporterFilter ex = new JROriginExporterFilter();
                    ex.addOrigin(new JROrigin(BandTypeEnum.TITLE));
                    exporter.setParameter(JRExporterParameter.FILTER, ex);
                }
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, exported_print);
                exporter.exportReport();
            }catch(Exception e){
                throw e;
            }finally{
                // The connection is closed here, before the outer finally cleans up the
                // virtualizer.
                if(conn != null && !conn.isClosed()) { conn.close(); }
            }//end of inner try
            return out_file;
        }finally{
            // The virtualizer is removed from the map because this map is the stored preview map,
            // shared across calls. Leaving it there would hand a cleaned-up virtualizer to the
            // next fill.
            if(virtualizer != null){
                virtualizer.cleanup();
                map.remove(JRParameter.REPORT_VIRTUALIZER);
            }
        }//end of outer try
    }

    /**
     * Compiles a simple or advanced matrix design to
     * <user.dir>/../reports/<userId>/<reportId>.jasper, or to temp.jasper without a reportId. It
     * then fills the report and exports it to report_file. Each call recompiles and overwrites
     * that file.
     */
    public String generateMatrixReport(HttpServletRequest req, Properties prop)
        throws Exception
    {
        String jasper_file = System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
        if(!(new File(jasper_file+File.separator+userId).isDirectory())) {
            new File(jasper_file+File.separator+userId).mkdirs();
        }
        String reportId = prop.getProperty("reportId");
        if (reportId != null) 
            jasper_file = jasper_file+File.separator+userId+File.separator+reportId+".jasper";
        else
            jasper_file = jasper_file+File.separator+userId+File.separator+"temp.jasper";
        // The locale comes from the request when there is one, and otherwise from the user's own
        // setting.
        long module_id = (long) this.getModuleID();
        Locale locale = null;
        if(req != null) {
            locale = ResourcesUtil.getInstance().getLocale(req);
        }
        else {
            locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(userId.longValue()));
        }
        SDResourceBundle bnd = new SDResourceBundle(locale);
        Hashtable fld = null;
        String report_query = (String) this.getQuery(locale,false).get("report_query");
        // The query is stored per user so that later steps can rerun the same report.
        ReportUtil.getInstance().setUserReportProperties(userId+"_query",report_query);
        Map map = new LinkedHashMap();
        map.put("IS_IGNORE_PAGINATION", true);
        map.put("title",this.getReportTitle());
        ColumnData top, left, summary_col;
        Long dateFilterColumn = this.getDateFilterColumn();
        String preDateFilterType = this.getPreDateFilterType();
        // Only predefined date filters put fromdate1 and todate1 into the fill parameters. The
        // filter name is lower-cased with spaces turned to underscores before the range lookup.
        if(dateFilterColumn != null && "predefined".equals(preDateFilterType)) {
            ReportUtil rUTIL = ReportUtil.getInstance();
            String filter_type = rUTIL.getDateFilterTypeName(this.getDateFilterType());
            filter_type = filter_type.toLowerCase().replaceAll(" ","_");
            ArrayList ht = ReportUtil.getInstance().getFromToDate(filter_type);
            map.put("fromdate1", ht.get(0));
            map.put("todate1", ht.get(1));
        }
        String address = null;
        HashMap colDetails = getColumnDetails(new Long(module_id),locale);
        if("simple".equals(this.getMatrixReportType())){
            SetupMatrixReportPage smrp = new SetupMatrixReportPage();
            fld = ReportUtil.getInstance().getReportSettingVariables();
            String dformat = fld.get("date_format").toString();
            // A parse failure on any numeric setting skips every setter in this block, including
            // messages, null text and fonts. The page builder then keeps its own defaults for all
            // of them.
            try {
                int width = Integer.parseInt(fld.get("cell_width").toString());
                int height = Integer.parseInt(fld.get("cell_height").toString());
                int titlefont = Integer.parseInt(fld.get("title_font").toString());
                int headerfont = Integer.parseInt(fld.get("header_font").toString());
                int rowfont = Integer.parseInt(fld.get("row_font").toString());
                String created_on_msg = "Created on";
                String total_msg = "Total";
                // The English texts stay in place when the bundle has no entry for these keys.
                try {
                    created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
                    total_msg = bnd.getString("sdp.reports.default.totalmsg");
                }
                catch(Exception e) {
                }
                smrp.setCreatedOni18nMessage(created_on_msg);
                smrp.setTotali18nMessage(total_msg);
                String replace_null_as = fld.get("replace_null_as").toString();
                try {
                    // The setting is tried as a bundle key. If the lookup fails, the raw setting
                    // text is used as the replacement.
                    replace_null_as = bnd.getString(replace_null_as);
                }
                catch(Exception e) {}
                smrp.replaceNullValueAs(replace_null_as);
                smrp.setCellWidth(width);
                smrp.setCellHeight(height);
                smrp.setDateFormat(dformat);
                smrp.setGroupDateFormat(fld.get("group_date_format").toString());
                smrp.setFontSize(titlefont,headerfont,rowfont);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            smrp.setLogo(prop.getProperty("logo"));
            smrp.setDateFilterColumn((ColumnData)colDetails.get(dateFilterColumn));
            address = bnd.getString("sdp.reports.customreport.generatedby")+" ";
            address += ReportUtil.getInstance().getUserName(userId);
            smrp.addOrganization(ReportUtil.getInstance().getOrganizationAddress(),address);
            top =  (ColumnData) colDetails.get(this.getSimpleTopColumn());
            left =  (ColumnData) colDetails.get(this.getSimpleLeftColumn());
            summary_col =  (ColumnData) colDetails.get(this.getSimpleMatrixCountColumn());
            // A simple matrix without a count column counts on the left column.
            if(summary_col == null) summary_col = left;
            JasperDesign jd = smrp.getJasperDesign(top,left,summary_col,this.getSimpleMatrixSummaryType(),report_query,locale.getLanguage());
            JasperCompileManager.compileReportToFile(jd,jasper_file);
        }//end of Simple if Matrix
        else {
            SetupAdvancedMatrixReportPage smrp = new SetupAdvancedMatrixReportPage();
            fld = ReportUtil.getInstance().getReportSettingVariables();
            String dformat = fld.get("date_format").toString();
            // As in the simple branch, one bad numeric setting skips all the setters that follow
            // it.
            try {
                int width = Integer.parseInt(fld.get("cell_width").toString());
                int height = Integer.parseInt(fld.get("cell_height").toString());
                int titlefont = Integer.parseInt(fld.get("title_font").toString());
                int headerfont = Integer.parseInt(fld.get("header_font").toString());
                int rowfont = Integer.parseInt(fld.get("row_font").toString());
                String created_on_msg = "Created on";
                String total_msg = "Total";
                try {
                    created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
                    total_msg = bnd.getString("sdp.reports.default.totalmsg");
                }
                catch(Exception e) {
                }
                smrp.setCreatedOni18nMessage(created_on_msg);
                smrp.setTotali18nMessage(total_msg);
                String replace_null_as = fld.get("replace_null_as").toString();
                try {
                    replace_null_as = bnd.getString(replace_null_as);
                }
                catch(Exception e) {}
                smrp.replaceNullValueAs(replace_null_as);
                smrp.setCellWidth(width);
                smrp.setCellHeight(height);
                smrp.setDateFormat(dformat);
                smrp.setGroupDateFormat(fld.get("group_date_format").toString());
                smrp.setFontSize(titlefont, headerfont, rowfont);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            smrp.setLogo(prop.getProperty("logo"));
            smrp.setDateFilterColumn((ColumnData)colDetails.get(dateFilterColumn));
            String address_org = bnd.getString("sdp.reports.customreport.generatedby")+" ";
            address_org += ReportUtil.getInstance().getUserName(userId);
            smrp.addOrganization(ReportUtil.getInstance().getOrganizationAddress(), address_org);
            // Groups 2 and 3 are added only when they resolve to a known column, so the design
            // sees only the levels in use.
            Hashtable hash = new Hashtable();
            hash.put("group-1",colDetails.get(this.getMatrixGroup1()));
            if(colDetails.get(this.getMatrixGroup2()) != null){
                hash.put("group-2",colDetails.get(this.getMatrixGroup2()));
            }
            if(colDetails.get(this.getMatrixGroup3()) != null){
                hash.put("group-3",colDetails.get(this.getMatrixGroup3()));
            }
            // without a count column, count on the innermost group present
            if(colDetails.get(this.getMatrixCountColumn()) == null){
                if(colDetails.get(this.getMatrixGroup3()) != null){
                    hash.put("count_column",colDetails.get(this.getMatrixGroup3()));
                }
                else if(colDetails.get(this.getMatrixGroup2()) != null){
                    hash.put("count_column",colDetails.get(this.getMatrixGroup2()));
                }
                else{
                    hash.put("count_column",colDetails.get(this.getMatrixGroup1()));
                }
            }else{
                hash.put("count_column",colDetails.get(this.getMatrixCountColumn()));
            }
            hash.put("column-group-1", colDetails.get(this.getMatrixDateColumn()));
            hash.put("summary_type", this.getMatrixSummaryType());
            hash.put("column_groupby-1",this.getMatrixColumnGroupBy());
            JasperDesign jd = smrp.getJasperDesign(hash,report_query,locale,false);
            JasperCompileManager.compileReportToFile(jd,jasper_file);
        }//end of Advanced if
        Map subDatasetMap = new LinkedHashMap();
        // Details starts empty and is passed into the fill through the parameter map.
        map.put("Details", subDatasetMap);
        map.put("query", report_query);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        String out_file = prop.getProperty("report_file");
        JRVirtualizer virtualizer = null;
        try {
            conn = relapi.getConnection();
            virtualizer = CoreReportDesigner.getVirtualizer();
            map.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
            JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, conn, null);
            // A null print is turned into an exception before the page list is read.
            if(print == null)throw new Exception("Unable to generate html file!!!");
            List list1 = print.getPages();
            JRPrintPage jpp = (JRPrintPage)list1.get(0);
            List list2 = jpp.getElements();
            JRPrintElement jpe = null;
            int max=0,index=0;
            for(int j=0;j<list2.size();j++) {
                jpe = (JRPrintElement)list2.get(j);
                if(jpe.getX() >max){
                    max = jpe.getX();
                }
            }
            
            // widths 100000-100004 are placeholders resized to the actual page width
            for(int j=0;j<list2.size();j++) {
                jpe = (JRPrintElement)list2.get(j);
                if(jpe.getWidth() == 100000) {
                    jpe.setWidth(max+100);
                    list2.set(j,jpe);
                }
                else if(jpe.getWidth() == 100001) {
                    jpe.setWidth(max+100);
                    list2.set(j,jpe);
                }
                else if(jpe.getWidth() == 100002) {
                    jpe.setWidth(265);
                    jpe.setX(max-165);
                    list2.set(j,jpe);
                }
                else if(jpe.getWidth() == 100003) {
                    jpe.setWidth(max/2);
                    jpe.setX(5);
                    list2.set(j,jpe);
                }
                else if(jpe.getWidth() == 100004) {
                    jpe.setWidth((max/2)+90);
                    jpe.setX((max/2)+10);
                    list2.set(j,jpe);
                }
            }
            print.setPageWidth(max+100);
            String report_type = prop.getProperty("report_type");
            JRExporter exporter = null;
            if("PDF".equals(report_type)){
                exporter = new JRPdfExporter();
            }else if("XLS".equals(report_type)){
                exporter = new JExcelApiExporter();
                exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,true);
            }else if("CSV".equals(report_type)){
                exporter = new JRCsvExporter();
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            }else{
                exporter = new JRHtmlExporter();
                exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
            }
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.exportReport();
            // Only request-driven runs store the output name, the parameter map and the filled
            // print. generateMatrixReportPreview needs the stored "_previewmap" and throws without
            // it. Runs without a request leave any earlier stored values untouched.
            if(req != null) {
                ReportUtil.getInstance().setUserReportProperties(userId+"_out_file",out_file);
                ReportUtil.getInstance().setUserReportProperties(userId+"_previewmap",map);
                ReportUtil.getInstance().writeJasperPrintIntoFile(print,userId);
            }
        }catch(Exception e){
            throw e;
        }finally{
            if(virtualizer != null){
                virtualizer.cleanup();
                // Removal matters because this same map is stored as the preview map below when a
                // request is present. A later preview must not find this already cleaned-up
                // virtualizer in it.
                map.remove(JRParameter.REPORT_VIRTUALIZER);
            }
            if(conn != null && !conn.isClosed()) { conn.close(); }
        }//end of inner try
        return out_file;
    }

	/**
	 * Returns the entry for getTabularGroupColumn(), or null when colDetails has no such key.
	 */
	private ColumnData getGroupColumn(HashMap colDetails)
	throws Exception
	{
		return (ColumnData)colDetails.get(getTabularGroupColumn());
	}

        
        /**
         * Matrix report: fills the compiled template, resizes marker-width elements to the report
         * width, then exports by report_type and returns the output path.
         */
        public String generateMatrixReportCompiledJasper(HttpServletRequest req, Properties prop) throws Exception{
            String jasper_file= System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
            Locale locale = null;
                // With no request the locale comes from userId, so userId must be set first or
                // unboxing throws NullPointerException.
                if(req !=null) {
                    locale = ResourcesUtil.getInstance().getLocale(req);
                }else {
                    locale = ResourcesUtil.getInstance().getLocale(userId.longValue());
                }    
           // Throws NumberFormatException when reportId is missing or not numeric.
           Long reportId=new Long(prop.getProperty("reportId"));
           // The per-user directory is created even when the report then falls back to
           // generateMatrixReport.
           if(!(new File(jasper_file+File.separator+userId)).isDirectory()){
                    new File(jasper_file+File.separator+userId).mkdirs();
                }
           // Compiled file path: <user.dir>/../reports/<userId>/<reportId>.jasper. A null userId
           // yields a directory literally named "null".
           jasper_file=jasper_file+File.separator+userId+File.separator+reportId+".jasper";
           boolean jasper_avail=(new File(jasper_file)).exists();
                            
           logger.log(Level.INFO," jasper_avail = "+jasper_avail);
            
           // Runs before the branch, so the data is fetched on both the compiled path and the
           // fallback.
           fetchAllData(reportId,locale);
           if(!jasper_avail){
               logger.log(Level.INFO," Going = "+jasper_avail);
               return generateMatrixReport(req, prop);
          }else{
               logger.log(Level.INFO," Not Going = "+jasper_avail);
           }

           Hashtable graph_dt=null;
           Map map =new  LinkedHashMap();
           // With pagination ignored the whole report fills as one page, so the first page below
           // holds every element whose width is adjusted.
           map.put("IS_IGNORE_PAGINATION", true);
           map.put("title",getReportTitle());
           Long dateFilterColumn=getDateFilterColumn();
           String preDateFilterType=getPreDateFilterType();
           if(dateFilterColumn != null && "predefined".equals(preDateFilterType))
           {
           	String filter_type=ReportUtil.getInstance().getDateFilterTypeName(getDateFilterType());
           	// Turns the filter type name into the key for getFromToDate, e.g. "Last Week" becomes
           	// "last_week".
           	filter_type=filter_type.toLowerCase().replaceAll(" ","_");
           	ArrayList ht=ReportUtil.getInstance().getFromToDate(filter_type);
           	// The matrix template reads fromdate1/todate1, while generateJasperReport passes
           	// fromdate/todate. These keys must match the parameter names in the compiled report.
           	map.put("fromdate1",ht.get(0));
           	map.put("todate1",ht.get(1));
           }

           RelationalAPI relapi=RelationalAPI.getInstance();
           Connection conn=null;
           String out_file=prop.getProperty("report_file");
           JRVirtualizer virtualizer = null;
           try
           {
                conn=relapi.getConnection();
                virtualizer = getVirtualizer();
                map.put ("REPORT_VIRTUALIZER", virtualizer);
                JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file,map, conn,null);	//no i18n
               
                List pages=print.getPages();              
                                
                // Throws IndexOutOfBoundsException if the fill produced no pages.
                JRPrintPage firstPage=(JRPrintPage)pages.get(0);
                List elements=firstPage.getElements();
                JRPrintElement jpe=null;
                
                int max=0;
                int index=0;
                for(int j=0;j< elements.size();j++){
                    jpe =(JRPrintElement)elements.get(j);
                    if((jpe.getX())>(max)){
                        max = jpe.getX();
                    }      
                }
                
                // elements carrying the marker widths 100000-100004 are resized to the widest x position
                for(int j=0;j< elements.size();j++){
                    jpe =(JRPrintElement)elements.get(j);
                    if(jpe.getWidth()==100000){                      
                        jpe.setWidth(max+100);
                        elements.set(j,jpe);
                    }else if(jpe.getWidth()==100001){//column heading header xcord                     
                            jpe.setWidth(max+100);
                            elements.set(j,jpe);
                    }else if(jpe.getWidth()==100002){//column heading footer  
                        
                        jpe.setWidth(265);
                        jpe.setX(max-165);
                        elements.set(j,jpe);
                    }else if(jpe.getWidth()==100003){//row heading footer                     
                        jpe.setWidth(max/2);
                        jpe.setX(5);
                        elements.set(j,jpe);
                    }else if(jpe.getWidth()==100004){                                              
                        jpe.setWidth((max/2)+90);
                        jpe.setX((max/2)+10);
                        elements.set(j,jpe);
                    }
                     
                }
              
                // The page is made 100 wider than the rightmost element start, matching the
                // widened header elements.
                print.setPageWidth(max+100);
                
                if(print==null)
		 {
			 throw new Exception("Unable to generate html file!!!");	//No I18N
		 }
                String report_type=prop.getProperty("report_type");
				JRExporter exporter=null;
				if("PDF".equals(report_type))
				{
					exporter=new JRPdfExporter();
				}
				else if("XLS".equals(report_type))
				{
					exporter=new JExcelApiExporter();
					// Removes empty space between rows in the sheet.
					exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,true);
				}
				else if("CSV".equals(report_type))
				{
					exporter=new JRCsvExporter();
					// CSV output is written as UTF-8.
					exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
				}
                                else if (req==null && ("INLINEHTML".equals(report_type) || "HTML".equals(report_type)))
				{
					exporter=new JRHtmlExporter();
					exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,false);
					exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,true);
					String path=System.getProperty("user.dir")+File.separator+".."+File.separator+"custom";	//NO I18N
					path+=File.separator+new File(out_file).getName();
					new File(path).mkdirs();
					exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR,new File(path));
					exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/custom/"+new File(out_file).getName()+"/");	//NO I18N
				}else
                                {
                                     exporter=new JRHtmlExporter();
				     exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,false);
				     exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,true);

                                }
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.exportReport();
                        
                                
                         // The output path, parameter map and filled print are kept per user only
                         // for interactive requests.
                         if(req !=null){
                             ReportUtil.getInstance().setUserReportProperties(userId+"_out_file", out_file);
                             ReportUtil.getInstance().setUserReportProperties(userId+"_previewmap", map);
                             ReportUtil.getInstance().writeJasperPrintIntoFile(print,userId);
                         }
            }
           catch(Exception e)
           {
           	throw e;
           }
           finally
           {
               // The virtualizer is cleaned up and its entry dropped from the map on both success
               // and failure.
               if(virtualizer != null) {
                    virtualizer.cleanup ();
                    map.remove("REPORT_VIRTUALIZER");
                }
           	// The connection is closed on every exit, including when the fill or export throws.
           	if(conn!=null && !conn.isClosed())
           	{
           		conn.close();
           	}
           }

            return out_file;
        }

        /**
         * Summary report: fetches summary data, then uses the compiled template if present, else
         * generateSummaryReport.
         */
        public String generateCompiledSummaryReport(HttpServletRequest req, Properties prop) throws Exception{
            String jasper_file= System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
            Locale locale = null;
                if(req !=null) {
                    locale = ResourcesUtil.getInstance().getLocale(req);
                }else {
                    locale = ResourcesUtil.getInstance().getLocale(userId.longValue());
                }

            Long reportId=new Long(prop.getProperty("reportId"));

            if(!(new File(jasper_file+File.separator+userId)).isDirectory()){
                new File(jasper_file+File.separator+userId).mkdirs();
            }
            jasper_file=jasper_file+File.separator+userId+File.separator+reportId+".jasper";

            boolean jasper_avail=(new File(jasper_file)).exists();
            
            fetchAllSummaryData(reportId,locale);
            if(!jasper_avail){
                return generateSummaryReport(req, prop);

            }else{
                return generateJasperReport(req,prop,locale,jasper_file);
            }
        }

        public String generateReportCompiledJasper(HttpServletRequest req, Properties prop) throws Exception{
            String jasper_file= System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
            Locale locale = null;
                if(req !=null) {
                    locale = ResourcesUtil.getInstance().getLocale(req);
                }else {
                    locale = ResourcesUtil.getInstance().getLocale(userId.longValue());
                }

            Long reportId=new Long(prop.getProperty("reportId"));

            if(!(new File(jasper_file+File.separator+userId)).isDirectory()){
                new File(jasper_file+File.separator+userId).mkdirs();
            }
            jasper_file=jasper_file+File.separator+userId+File.separator+reportId+".jasper";

            boolean jasper_avail=(new File(jasper_file)).exists();

            fetchAllData(reportId,locale);
            // Without a request this always takes generateReport, even when a compiled file
            // exists. The summary path uses the compiled file whenever it exists.
            if(!jasper_avail || req == null){
                return generateReport(req, prop);

            }else{
                return generateJasperReport(req,prop,locale,jasper_file);
            }
        }

        /**
         * Fills an existing compiled template with title, date range and optional chart image,
         * then exports it to report_file and returns that path.
         */
        private String generateJasperReport(HttpServletRequest req, Properties prop, Locale locale,String jasper_file) throws Exception
        {
            Long reportId=new Long(prop.getProperty("reportId"));
            String chart_query=getChartQuery(reportId);
            if(chart_query!=null)
            {
                    // The query is stored before replaceDate runs below, so the stored copy keeps
                    // its original date text.
                    ReportUtil.getInstance().setUserReportProperties(userId+"_chart_query", chart_query);
            }
            Hashtable graph_dt=null;
            Map map =new  LinkedHashMap();
            map.put("title",getReportTitle());
            Long dateFilterColumn=getDateFilterColumn();
            String preDateFilterType=getPreDateFilterType();
            if(dateFilterColumn != null && "predefined".equals(preDateFilterType))
            {
                    String filter_type=ReportUtil.getInstance().getDateFilterTypeName(getDateFilterType());
                    filter_type=filter_type.toLowerCase().replaceAll(" ","_");
                    ArrayList ht=ReportUtil.getInstance().getFromToDate(filter_type);
                    map.put("fromdate",ht.get(0));
                    map.put("todate",ht.get(1));
                    if(chart_query!=null)
                    {
                            chart_query=replaceDate(chart_query,ht);
                    }
            }

            RelationalAPI relapi=RelationalAPI.getInstance();
            Connection conn=null;
            String out_file=prop.getProperty("report_file");
            JRVirtualizer virtualizer = null;
            try
            {
                conn=relapi.getConnection();

                // The chart query runs only when chart properties exist. The chart image is passed
                // to the template as the "graph" parameter.
                HashMap chartProperties=getChartProperties();
                if(chartProperties!=null && chartProperties.size()>0)
                {
                        long module_id=getModuleID();

                        HashMap colDetails=getColumnDetails(new Long(module_id),locale);

                        Statement stmt=conn.createStatement();
                        ResultSet rs=null;
                        try
                        {
                                logger.log(Level.INFO," chart_query = "+chart_query);
                                rs=stmt.executeQuery(chart_query);
                                graph_dt=generateChart(rs,colDetails,prop,false, locale);
                                if(graph_dt!=null)
                                {
                                        map.put("graph",graph_dt.get("image"));
                                }
                                rs.close();
                        }
                        catch(Exception e)
                        {
                                throw e;
                        }
                        finally
                        {
                                if(rs!=null){rs.close();}
                                if(stmt!=null){stmt.close();}
                        }
                }
                virtualizer = getVirtualizer();
                map.put ("REPORT_VIRTUALIZER", virtualizer);

                JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file,map, conn,null);	//no i18n

                // An empty fill still creates the output file so callers find a file at out_file.
                // createNewFile leaves an existing file untouched, so old content at that path
                // stays in place.
                if(print!=null && print.getPages().size() > 0)
                {
                        noOfPages=print.getPages().size();
                 if(print==null)
                 {
                         throw new Exception("Unable to generate html file!!!");	//No I18N
                 }
		 String report_type=prop.getProperty("report_type");
		 JRExporter exporter=null;
		 if("PDF".equals(report_type))
		 {
		         exporter=new JRPdfExporter();
		 }
                 else if("CSV".equals(report_type))
                 {
                         exporter=new JRCsvExporter();
                         exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
                 }
                 else if("XLS".equals(report_type))
                 {
                         exporter=new JExcelApiExporter();
                         exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,true);
                 }
                 else if (req==null && ("INLINEHTML".equals(report_type) || "HTML".equals(report_type)))
		 {
			exporter=new JRHtmlExporter();
			exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,false);
			exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,true);
			String path=System.getProperty("user.dir")+File.separator+".."+File.separator+"custom";	//NO I18N
			path+=File.separator+new File(out_file).getName();
			new File(path).mkdirs();
			exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR,new File(path));
			exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/custom/"+new File(out_file).getName()+"/");	//NO I18N
		 }
                 else
                 {
                     exporter=new JRHtmlExporter();
                     exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,false);
                     exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,true);
                     if (req==null) {
                        String path=System.getProperty("user.dir")+File.separator+".."+File.separator+"custom";	//NO I18N
                        path+=File.separator+new File(out_file).getName();
                        new File(path).mkdirs();
                        exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR,new File(path));
                        // This HTML branch is reached without a request only for report types
                        // other than PDF, CSV, XLS, HTML and INLINEHTML. The image URL here comes
                        // from SDClientUtil's server URL instead.
                        exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,new SDClientUtil().getServerURL()+"/custom/"+new File(out_file).getName()+"/");
                     }
                 }
		 exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
		 exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

                 // For an interactive request only page 0 is exported, as a preview. The full page
                 // count stays in noOfPages.
                 if(req !=null && noOfPages > 0){
                     exporter.setParameter(JRExporterParameter.PAGE_INDEX, 0);
                 }
                 
		 exporter.exportReport();
                 }else{
                     new File(out_file).createNewFile();
                 }
                 if(req !=null){
                             ReportUtil.getInstance().setUserReportProperties(userId+"_out_file", out_file);
                             ReportUtil.getInstance().setUserReportProperties(userId+"_previewmap", map);
                             ReportUtil.getInstance().writeJasperPrintIntoFile(print,userId);

                         }
            }
            catch(Exception e)
            {
            	throw e;
            }
            finally
            {
                if(virtualizer != null) {
                    virtualizer.cleanup ();
                    map.remove("REPORT_VIRTUALIZER");
                }
            	if(conn!=null && !conn.isClosed())
            	{
            		conn.close();
            	}
            }

             return out_file;
        }

               
     
        /**
         * With a request, the locale comes from the request and the preview state is stored for
         * the user. With a null request, the locale comes from userId, all pages are exported and
         * nothing is stored.
         */
        public String generateSummaryReport(HttpServletRequest req,Properties prop) throws Exception 
        {
                Locale locale=null;
                if(req!=null)             
                 locale=ResourcesUtil.getInstance().getLocale(req);
                else
                  locale=ResourcesUtil.getInstance().getLocale(Long.valueOf(userId));
                // This path is relative to the process working directory. Reports without a
                // "reportId" all compile to the same temp.jasper per user, so each such run
                // overwrites the last.
                String jasper_file=System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
                String reportId=prop.getProperty("reportId");
                // The user directory must exist before compileReportToFile writes the .jasper file
                // into it.
                if(!new File(jasper_file+File.separator+userId).isDirectory())
                {
                  new File(jasper_file+File.separator+userId).mkdirs();
                 }
                if(reportId!=null) {
                jasper_file=jasper_file+File.separator+userId+File.separator+reportId+".jasper";
                }
                else {
                  jasper_file=jasper_file+File.separator+userId+File.separator+"temp"+".jasper";
                }
                SDResourceBundle bnd = new SDResourceBundle(locale);
                Hashtable qry=getSummarySubQuery(locale,false);
                String query=getSummaryMainQuery(locale,false);
                ArrayList columnIds1=ReportUtil.getInstance().getSubReportColumnIds(getSubReportIds());
                ArrayList columnIds2=ReportUtil.getInstance().getMainReportColumnIds(getModuleID(),false);
                HashMap hpid = getParamHeaderColumnID();
                String param_id=(String)hpid.get("PARAM_COLUMN");
                String header_id=(String)hpid.get("HEADER_COLUMN");
                ArrayList columnIds=append(columnIds1,columnIds2);
                HashMap colDetails = ReportUtil.getInstance().getSummaryColumnDetails(getModuleID(),columnIds,locale);
                // A bill (the billing report's module): BillSummaryReport lays out the contract's figures, which the
                // bill's data sources give (CustomJRSource, and those ReportUtil.getCustomDataSource makes for the
                // subreports) for the contract (contractId) and the period (fromdate, todate) of the bill.
                HashMap bill = null;
                if("sdp.reports.customReport.billingreports".equals(DBUtilities.getInstance().getResultObject("Report_Modules", new Criteria(Column.getColumn("Report_Modules", "MODULE_ID"), getModuleID(), QueryConstants.EQUAL), "MODULE_NAME")))
                {
                    bill = new HashMap(prop);
                    bill.put("fromdate", Long.valueOf(ReportUtil.getDateLongValue(getPreFromDate())));
                    bill.put("todate", Long.valueOf(ReportUtil.getDateLongValue(getPreToDate(), "DayEnd")));
                }
                SummaryReport sr = bill != null ? new BillSummaryReport(getModuleID(), locale, colDetails, userId) : new SummaryReport(locale,colDetails,userId); 
                // English fallback, kept if the bundle lookup throws.
                String created_on_msg = "Created on";
                try
                {
                    created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
                }
                catch(Exception e)
                {
                } 
                Hashtable fld = ReportUtil.getInstance().getReportSettingVariables();                   
                String dformat = fld.get("date_format").toString();
                sr.setDateFormat(dformat);
                sr.setCreatedOni18nMessage(created_on_msg);
                sr.setLogo(prop.getProperty("logo"));
                // This lookup is not guarded, so a missing key ends the whole method with an
                // exception.
                String address = bnd.getString("sdp.reports.customreport.generatedby")+" ";//No I18N
                address += ReportUtil.getInstance().getUserName(userId);
                sr.addOrganization(ReportUtil.getInstance().getOrganizationAddress(),address);
                sr.addMainQuery(query);
                sr.addFields(columnIds2);
                sr.addTitle(getReportTitle());   
                String icon = System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"customimages"+File.separator+hpid.get("ICON_FILE");
                sr.setSummaryHeaderIcon(icon);
                // The parameter column was already added as a field above and is now kept out of
                // the detail columns. new Long(param_id) throws NumberFormatException if param_id
                // is null or not numeric.
                columnIds2.remove(new Long(param_id));
                sr.addSubReportQuery(qry);
                sr.setParamColumn(param_id);
                sr.setSubReportIds(getSubReportIds());
                if(bill != null)
                {
                    ((BillSummaryReport) sr).addDetails(columnIds2, header_id, bill);
                }
                else
                {
                    sr.addDetails(columnIds2,header_id);
                }
                JasperDesign jd = sr.getDesign();
                JasperCompileManager.compileReportToFile(jd,jasper_file);
                // These are the fill parameters, and with a request the same map is stored as the
                // user's preview map. Insertion order is kept.
                HashMap map= new LinkedHashMap();
                map.put("title",getReportTitle() );       
                JRVirtualizer virtualizer = getVirtualizer();
                // "REPORT_VIRTUALIZER" is the JasperReports parameter name for the virtualizer. It
                // is cleaned up and removed from the map in the finally block.
                map.put("REPORT_VIRTUALIZER", virtualizer);
                if(bill != null)
                {
                    map.putAll(bill);
                }
                
                //Filter the date conditional fields from the reports table
                Long dateFilterColumn = getDateFilterColumn();
                String preDateFilterType = getPreDateFilterType();
                // Only predefined date filters set "fromdate" and "todate". getFromToDate must
                // return the start at index 0 and the end at index 1.
                if(dateFilterColumn != null && "predefined".equals(preDateFilterType))
                {
        				ReportUtil reportUtil = ReportUtil.getInstance();
        				String filter_type = reportUtil.getDateFilterTypeName(getDateFilterType());                	
        				// The filter type name becomes a lower-case key with underscores, for
        				// example "Last Week" becomes "last_week".
        				filter_type=filter_type.toLowerCase().replaceAll(" ","_");
        				ArrayList ht =reportUtil.getFromToDate(filter_type);    
                        map.put("fromdate",ht.get(0));
                        map.put("todate",ht.get(1));
                }       
                
                RelationalAPI relapi = RelationalAPI.getInstance();
                Connection conn = null;
                String out_file = prop.getProperty("report_file");                                        
                try
                {
                    conn = relapi.getConnection();
                    // The result may be null, and it may have no pages. Both cases fall to the
                    // else branch below.
                    JasperPrint print = bill != null ? ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, null, new CustomJRSource(bill)) : ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, conn, null);                   
                    // With no printable pages, an empty output file is created, so the returned
                    // path always names an existing file.
                    if(print!=null && print.getPages().size()>0){      
                    if(print==null)
                    {
                        throw new Exception("Unable to generate html file!!!");//No I18N
                    }
                    noOfPages = print.getPages().size();
                    String report_type = prop.getProperty("report_type");
                    JRExporter exporter = null;
                    // Only "PDF", "XLS" and "CSV" choose those exporters. Any other value,
                    // including null, produces HTML.
                    if("PDF".equals(report_type))
                        exporter = new JRPdfExporter();     
                    else if("XLS".equals(report_type))
                    {
                        exporter = new JExcelApiExporter();
                        // Blank space between rows is removed in the spreadsheet output.
                        exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.valueOf(true));
                    }
                    else if("CSV".equals(report_type))
                    {
                        exporter = new JRCsvExporter();
                        exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");//No I18N
                    }              
                
                    else
                    {
                        exporter = new JRHtmlExporter();
                        exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
                        exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                    }
                
                    exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
                    exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
                    // Interactive runs export only the first page as a preview. The full print is
                    // saved separately through writeJasperPrintIntoFile.
                    if(req != null && this.noOfPages > 0)
                    {
                        exporter.setParameter(JRExporterParameter.PAGE_INDEX, Integer.valueOf(0));
                    }
                    exporter.exportReport();
                    }
                    else
                    {
                        new File(out_file).createNewFile();
                    }
                    if(req != null)
                    {
                        // Per-user keys are the userId followed by a suffix, for example user 5
                        // gives "5_out_file".
                        ReportUtil.getInstance().setUserReportProperties(userId + "_out_file", out_file);
                        ReportUtil.getInstance().setUserReportProperties(userId + "_previewmap", map);
                        ReportUtil.getInstance().writeJasperPrintIntoFile(print, userId);
                    }
                }
                catch(Exception e)
                {                     
                    throw e;               
                }
                finally
                {
                    // The virtualizer's paged-out storage is released on every exit, and only
                    // after the export has finished with the print.
                    if(virtualizer != null)
                    {
                        virtualizer.cleanup();
                        map.remove("REPORT_VIRTUALIZER");
                    }
                    if(conn != null && !conn.isClosed())
                    {
                        conn.close();
                    }
                }
                return out_file;
        }

        
        /**
         * Generates a tabular report, with an optional chart image drawn from a separate chart
         * query. endReportOperation always runs once the main try block is entered, so it is
         * paired with the stability restriction applied at its start.
         */
        public String generateReport(HttpServletRequest req,Properties prop) throws Exception 
        {
                Locale locale=null;
                if(req !=null)
                   locale=ResourcesUtil.getInstance().getLocale(req);
                else
                    locale=ResourcesUtil.getInstance().getLocale(Long.valueOf(userId));
                String report_query=null;
                String chart_query=null;
                String jasper_file=System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
                String reportId=prop.getProperty("reportId");
                long module_id=0l;
                if(!new File(jasper_file+File.separator+userId).isDirectory())
                {
                  new File(jasper_file+File.separator+userId).mkdirs();
                 }
                if(reportId!=null) {
                jasper_file=jasper_file+File.separator+userId+File.separator+reportId+".jasper";
                }
                else {
                  jasper_file=jasper_file+File.separator+userId+File.separator+"temp"+".jasper";
                }
                module_id = this.getModuleID();
                Hashtable qry=this.getQuery(locale,false);
                report_query=(String)qry.get("report_query");
                // The query built by getQuery is stored for the user before the stability
                // restriction. The page setup later uses the value returned by
                // applyReportStabilityRestriction.
                ReportUtil.getInstance().setUserReportProperties(userId+"_query",report_query);
                chart_query=(String)qry.get("chart_query");
                ReportUtil.getInstance().setUserReportProperties(userId+"_select_query_object",qry.get("select_query_object"));
                String out_file=null;
                try
                {
                    // req==null marks a non-interactive run. Any exception from here on still
                    // reaches endReportOperation in the outer finally.
                    report_query = ReportStabilityUtil.getInstance().applyReportStabilityRestriction(userId, ReportStabilityUtil.Operation.GENERATE_TABULAR_REPORT, req==null);
                    if(chart_query != null)
                    {
                        ReportUtil.getInstance().setUserReportProperties(userId+"_chart_query",chart_query);
                    }
                    HashMap colDetails= this.getColumnDetails(new Long(module_id),locale);
                    Hashtable graph_dt=null;
                    Map map= new LinkedHashMap();
                    map.put("title",getReportTitle());
                    // Non-interactive runs drop the page footer, and every type except PDF is
                    // filled as one continuous page. In this path "report_type" must be set,
                    // otherwise equals is called on null.
                    if(req == null)
                    {
                        map.put("REMOVE_PAGE_FOOTER", "true");//No I18N
                        if(!prop.getProperty("report_type").equals("PDF"))
                            map.put("IS_IGNORE_PAGINATION", true);
                    }
                   //Filter the date conditional fields from the reports table
                   Long dateFilterColumn = getDateFilterColumn();
                   String preDateFilterType = this.getPreDateFilterType();
                   if(dateFilterColumn != null && "predefined".equals(preDateFilterType))
                   {
                		ReportUtil reportUtil = ReportUtil.getInstance();
                		String filter_type = reportUtil.getDateFilterTypeName(this.getDateFilterType());                		
                		filter_type=filter_type.toLowerCase().replaceAll(" ","_");
                		ArrayList ht =reportUtil.getFromToDate(filter_type);    
                        map.put("fromdate",ht.get(0));
                        map.put("todate",ht.get(1));
                        // The chart query is executed directly over JDBC rather than through
                        // report parameters, so the same date range is written into its text.
                        if(chart_query != null)
                        {
                            chart_query = this.replaceDate(chart_query, ht);
                        }
                   }
                    
                    RelationalAPI relapi = RelationalAPI.getInstance();
                    Connection conn = null;
                    ResultSet rs = null;
                    out_file = prop.getProperty("report_file");
                    JRVirtualizer virtualizer = null;
                    try
                    {
                                conn = relapi.getConnection();
                                HashMap chartProperties = this.getChartProperties();
                                // The chart query runs only when chart properties exist. A null or
                                // empty map means no chart and no "graph" parameter.
                                if(chartProperties!=null && chartProperties.size()>0)
                                {
                                        Statement stmt = conn.createStatement();
                                        try
                                        {
                                                rs=stmt.executeQuery(chart_query);
                                                graph_dt=generateChart(rs,colDetails,prop,false,locale);
                                                if(graph_dt!=null )
                                                {
                                                   // The chart image reaches the report design through
                                                   // the "graph" parameter.
                                                   map.put("graph",graph_dt.get("image"));          
                                                }                                        
                                            rs.close();
                                        }
                                        catch(Exception e)
                                        {                     
                                                throw e;
                                        }
                                        finally
                                        {                     
                                                // The result set and statement are closed on every
                                                // path, including when generateChart throws.
                                                if(rs!=null)  rs.close();
                                                if(stmt!=null)  stmt.close();
                                        }
                                }
                        SetupReportPage srp= new SetupReportPage(colDetails); 
                        srp.setServerURL(ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl());
                        Hashtable fld = ReportUtil.getInstance().getReportSettingVariables();
                        SDResourceBundle bnd = new SDResourceBundle(locale);


                                // Every layout setting must be present and the numeric ones must
                                // parse as integers. Any failure is printed and the remaining
                                // setters in this block are skipped, leaving their defaults in the
                                // page setup.
                                try {
                                    int stext=Integer.parseInt(fld.get("stext_field_size").toString()); //No I18N
                                    int text=Integer.parseInt(fld.get("text_field_size").toString()); //No I18N
                                    int date_f=Integer.parseInt(fld.get("date_field_size").toString()); //No I18N
                                    int time=Integer.parseInt(fld.get("time_field_size").toString()); //No I18N
                                    int number=Integer.parseInt(fld.get("number_field_size").toString()); //No I18N

                                    int titlefont=Integer.parseInt(fld.get("title_font").toString()); //No I18N
                                    int headerfont =Integer.parseInt(fld.get("header_font").toString()); //No I18N
                                    int rowfont=Integer.parseInt(fld.get("row_font").toString()); //No I18N

                                    String dformat = fld.get("date_format").toString(); //No I18N
                                    String replace_null_as = fld.get("replace_null_as").toString(); //No I18N
                                    String created_on_msg = "Created on"; //No I18N
                                    String count = "Count"; //No I18N
                                    String sum = "Sum"; //No I18N
                                    String avg = "Avg"; //No I18N
                                    String min = "Min"; //No I18N
                                    String max = "Max"; //No I18N
                                    String report_summary = "Report Summary"; //No I18N

                                    // All labels share one try block. If one key is missing, that
                                    // label and every label after it keep their English defaults.
                                    try
                                    {
                                        created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");  //No I18N
                                        count = bnd.getString("sdp.reports.default.summary_count");  //No I18N
                                        sum = bnd.getString("sdp.reports.default.summary_sum");  //No I18N
                                        avg = bnd.getString("sdp.reports.default.summary_avg");  //No I18N
                                        min = bnd.getString("sdp.reports.default.summary_min");  //No I18N
                                        max = bnd.getString("sdp.reports.default.summary_max");  //No I18N
                                        report_summary = bnd.getString("sdp.reports.default.summary_rs");  //No I18N
                                    }
                                    catch(Exception e)
                                    {
                                    }
                                                
                                    srp.setCreatedOni18nMessage(created_on_msg);
                                    srp.setCounti18nMessage(count);
                                    srp.setAvgi18nMessage(avg);
                                    srp.setSumi18nMessage(sum);
                                    srp.setMini18nMessage(min);
                                    srp.setMaxi18nMessage(max);
                                    srp.setReportSummaryi18nMessage(report_summary);
                                                
                                    try
                                    {
                                        // The "replace_null_as" setting may be a bundle key or
                                        // literal text. If the lookup fails, the raw setting value
                                        // is used as the replacement.
                                        replace_null_as = bnd.getString(replace_null_as);
                                    }
                                    catch(Exception e)
                                    {
                                    }
                                    srp.replaceNullValueAs(replace_null_as);
                                    String total_rec = "Total records"; //No I18N
                                                
                                    try
                                    {
                                        total_rec = bnd.getString("sdp.reports.default.totalrecordsmsg");  //No I18N
                                    }
                                    catch(Exception e)
                                    {
                                    }
                                    srp.setTotalRecordsi18nMessage(total_rec);
                                    srp.setFieldSize(stext,text,date_f,time,number);    
                                    srp.setFontSize(titlefont,headerfont,rowfont); 
                                    srp.setDateFormat(dformat);                      
                                    srp.setGroupDateFormat(fld.get("group_date_format").toString()); //No I18N
                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                        srp.setLogo(prop.getProperty("logo")); //No I18N
                        ArrayList dcl=convert2Array(getDisplayColumnList()); //display column list
                        Long tabular_group_column = getTabularGroupColumn();
                        // A group column of null or -1 means no grouping. Otherwise the group
                        // column must be among the fields, so it is added only if it is not
                        // already listed.
                        if(tabular_group_column!=null && tabular_group_column.longValue()!=-1 && !dcl.contains(tabular_group_column)) //For to avoid the duplication of groupby column in display column list
                        {
                          dcl.add(tabular_group_column);
                        }
                                ArrayList cnt = convert2Array(getCountColumns());
                                ArrayList sum = convert2Array(getSumColumns());
                                ArrayList avg = convert2Array(getAvgColumns());
                                ArrayList min = convert2Array(getMinColumns());
                                ArrayList max = convert2Array(getMaxColumns());
                        
                                // When any aggregate is requested, empty columns are kept.
                                if(cnt.size()>0 || sum.size()>0 || avg.size()>0 || min.size()>0 || max.size()>0)
                                   srp.removeEmptyColumn(false);
                        
                        srp.addQuery(report_query);
                                // With the "disableLink" setting equal to "true",
                                // displayHyperLink(true) is called and the href column list is
                                // never passed on.
                                if(fld.get("disableLink").toString().equals("true"))  //No I18N
                                {
                                 srp.displayHyperLink(true);
                                }
                                else
                                {
                                 srp.setHREFColumns(this.hrefids);
                                }
                                srp.addFields(dcl,tabular_group_column,locale.getLanguage());   
                        
                        //Filter the date conditional fields from the reports table
                        srp.setDateFilterColumn(dateFilterColumn);
                        
                        // The group column must be registered by addFields before this removal. It
                        // is then left out of the headers, details and summaries built from dcl
                        // below.
                        dcl.remove(tabular_group_column); 
                        String address_org = bnd.getString("sdp.reports.customreport.generatedby")+" ";//No I18N
                        address_org += ReportUtil.getInstance().getUserName(userId);
            
                        // The organization header takes a flag telling whether a chart image was
                        // produced.
                        if(graph_dt!=null)
                        {                                
                                srp.addOrganization(ReportUtil.getInstance().getOrganizationAddress(),address_org,true); 
                        }
                        else
                        {
                                srp.addOrganization(ReportUtil.getInstance().getOrganizationAddress(),address_org,false); 
                        }
                        // Grouped reports get group bands with per-group aggregates, and their
                        // page header is built with false instead of true.
                        if(tabular_group_column!=null && !new Long(-1).equals(tabular_group_column))
                        {
                          ColumnData gc=this.getGroupColumn(colDetails);
                          srp.addGroupDetails(gc,dcl,cnt,sum,avg,min,max,this.getGroupSummary());
                          srp.addPageHeader(dcl,false);
                        }
                        else
                        {
                          srp.addPageHeader(dcl,true);
                        }
                        if(this.getReportSummary())
                                srp.addReportFooter(dcl,cnt,sum,avg,min,max);
                                
                                // English fallback, used if the bundle lookup throws.
                                String noDataMessage = null;
                                try
                                {
                                    noDataMessage = bnd.getString("sdp.report.nodatamessage");
                                }
                                catch(Exception e)
                                {
                                    noDataMessage = "No data available to generate the report...";
                                }
                                srp.addNoDataMessage(noDataMessage);
                                
                                // The detail band is added only when summaryOnly is false.
                                if(summaryOnly!=true)
                        srp.addDetails(dcl);     
                        virtualizer = getVirtualizer();
                        map.put("REPORT_VIRTUALIZER", virtualizer);
                        JasperDesign jd = srp.getDesign();
                        // The design is compiled to the per-user file, and fillReport reads it
                        // back from that path.
                        JasperCompileManager.compileReportToFile(jd,jasper_file);
                        JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, conn, null);
                        // The connection is used only for the chart and the fill, so it is closed
                        // before exporting.
                        conn.close();
                        // A null print or one with no pages yields an empty output file rather
                        // than an export.
                        if(print!=null && print.getPages().size()>0)
                        {
                                long filledtime = System.currentTimeMillis();
                                noOfPages = print.getPages().size();
                                long normalizetime = System.currentTimeMillis();
                                String report_type = prop.getProperty("report_type");
                    JRExporter exporter = null;
                    if("PDF".equals(report_type))
                    {
                                                exporter = new JRPdfExporter();
                                        }
                    else if("XLS".equals(report_type))
                    {
                                                exporter = new JExcelApiExporter();
                                                exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.valueOf(true));
                                        }
                    else if("CSV".equals(report_type))                                         
                    {
                                                exporter = new JRCsvExporter();
                                                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
                                        }
                    else if(req == null && ("INLINEHTML".equals(report_type) || "HTML".equals(report_type)))
                    {
                         exporter = new JRHtmlExporter();
                                                        exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                                                        exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
                                                String path = System.getProperty("user.dir")+File.separator+".."+File.separator+"custom";
                                                path += File.separator+new File(out_file).getName();
                                                new File(path).mkdirs();
                                                exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR, new File(path));
                                                exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/"+"custom"+"/"+new File(out_file).getName()+"/");
                        }
                    else
                    {
                         // Interactive HTML and any unrecognised type use default image handling
                         // and UTF-8 encoding.
                         exporter = new JRHtmlExporter();
                                                        exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                                                        exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
                                                        exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,"utf8");
                                        }
                    exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
                    exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
                    // With a request, only the first page is exported as a preview, and the full
                    // print is saved for the user below.
                    if(req != null && this.noOfPages > 0)
                    {
                        exporter.setParameter(JRExporterParameter.PAGE_INDEX, Integer.valueOf(0));
                    }
                    exporter.exportReport();
                        }
                        else
                        {
                            new File(out_file).createNewFile();
                        }
                        if(req != null)
                        {
                        ReportUtil.getInstance().setUserReportProperties(userId+"_out_file", out_file);
                        ReportUtil.getInstance().setUserReportProperties(userId+"_previewmap", map);
                        ReportUtil.getInstance().writeJasperPrintIntoFile(print,userId);
                        }
                    }
                    catch(ReportException re)
                    {
                        if(conn != null && !conn.isClosed())
                        {
                            conn.close();
                        }
                        throw re;
                    }
                    catch(Exception e)
                    {
                        if(conn != null && !conn.isClosed())
            {
                            conn.close();
                        }
                        throw e;
                    }
                    finally
                    {
                    // The virtualizer is null if the failure came before it was created.
                    if(virtualizer != null)
                        {
                            virtualizer.cleanup();
                            map.remove("REPORT_VIRTUALIZER");
                        }
                    }                    
                }    
               catch(Exception e)
               {
                e.printStackTrace();
                   throw e; 
            }
            finally
                {
                    // Runs after the report is returned or after any exception from the outer try
                    // block.
                    ReportStabilityUtil.getInstance().endReportOperation(this.userId);
                }
                return out_file;
        }

	
	public String generateTabularReportPreview(Properties prop) throws Exception {
		String out_file = null;
		try
		{
			// Every public entry point opens a report operation for this user here and closes it
			// with endReportOperation in the finally block, so each start is always paired with an
			// end, even on failure.
			ReportStabilityUtil.getInstance().applyReportStabilityRestriction(userId, ReportStabilityUtil.Operation.EXPORT_REPORT, false);
			String jasper_file = System.getProperty("user.dir") + File.separator + ".."+ File.separator + "reports";
			String reportId = prop.getProperty("reportId");  
			if(!new File(jasper_file + File.separator + userId).isDirectory())
			{
				new File(jasper_file + File.separator + userId).mkdirs();
			}
			// The literal string "null" is treated the same as a missing reportId, and both fall
			// back to the per-user temp.jasper file.
			if(reportId!=null && !"null".equals(reportId)){
				jasper_file += File.separator + userId + File.separator + reportId+".jasper";
			}else{
				jasper_file += File.separator+ userId+ File.separator +"temp.jasper";
			}
						
			// The fill parameters come from the per-user property stored under userId +
			// "_previewmap". If it is absent, the exception is caught by the outer catch, and the
			// caller still receives the out_file path.
			HashMap map = (HashMap) ReportUtil.getInstance().getUserReportProperties(userId + "_previewmap");
			if (map == null) {
				throw new Exception("Unable to generate preview");
			}
			map.put("REMOVE_PAGE_FOOTER", "true");
			map.put("IS_IGNORE_PAGINATION", true);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			out_file = prop.getProperty("report_file");
			JRVirtualizer virtualizer = null;
			try {
				conn = relapi.getConnection();
				virtualizer = getVirtualizer();
				map.put("REPORT_VIRTUALIZER",virtualizer);
				JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, conn,null);
				// An empty or null print still produces an empty file at out_file, so the returned
				// path always names an existing file when this branch runs.
				if (print != null && print.getPages().size() > 0) {
					String report_type = prop.getProperty("report_type");
					JRExporter exporter = null;
					if ("PDF".equals(report_type)) {
						exporter = new JRPdfExporter();
					} else if ("XLS".equals(report_type)) {
						exporter = new JExcelApiExporter();
						exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
					} else if ("CSV".equals(report_type)) {
						exporter = new JRCsvExporter();
						exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
					} else if ("HTML".equals(report_type) || "INLINEHTML".equals(report_type)) {
						exporter = new JRHtmlExporter();
						exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
						exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
						String path = System.getProperty("user.dir") + File.separator
								+ ".." + File.separator + "custom";
						path += File.separator
								+ (new File(out_file)).getName();
						new File(path).mkdirs();
						exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR, new File(path));
						exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,ServiceDeskUtil.getInstance().getScheme() + "://"
								+ ServiceDeskUtil.getInstance().getSDWebUrl()
								+ "/custom/"
								+ (new File(out_file)).getName() + "/");
					} else {
						exporter = new JRHtmlExporter();
						exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
						exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
					}
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
					// The title band is dropped only when the removeTitle setting is "true" and no
					// module property was passed. The setting must be present, because toString()
					// is called on it directly.
					if (ReportUtil.getInstance().getReportSettingVariables().get("removeTitle").toString().equals("true") && prop.getProperty("module") == null) {
						JROriginExporterFilter ex = new JROriginExporterFilter();
						ex.addOrigin(new JROrigin(BandTypeEnum.TITLE));
						exporter.setParameter(JRExporterParameter.FILTER, ex);
					}
					ReportStabilityUtil.getInstance().exportReport(userId,exporter);
				}
				else{
					(new File(out_file)).createNewFile();
				}
			} catch (Exception e) {
				// The exception is rethrown so this finally closes the connection first, and the
				// outer catch then logs it.
				throw e;
			} finally {
				// The connection is closed only while it is still open, so a connection the fill
				// already closed is not closed twice.
				if (conn != null && !conn.isClosed()) {
					conn.close();

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			ReportStabilityUtil.getInstance().endReportOperation(userId);
		}
		return out_file;
	}

	
	/**
	 * Every '{', '}' and '$' in the query becomes '_', so a parameter like $P{fromdate} turns into
	 * _P_fromdate_ and can be matched as plain text. Index 0 of ht holds the from date and index 1
	 * the to date. The replacement strings are passed to replaceAll, so they are read as regex
	 * replacements.
	 */
	private String replaceDate(String chartQuery, ArrayList ht) {
		chartQuery = chartQuery.replace('{', '_');
		chartQuery = chartQuery.replace('}', '_');
		chartQuery = chartQuery.replace('$', '_');
		chartQuery = chartQuery.replaceAll("_P_fromdate_", ht.get(0).toString());
		chartQuery = chartQuery.replaceAll("_P_todate_", ht.get(1).toString());
		return chartQuery;
	}

	public String getPage(HttpServletRequest req, Properties prop) throws Exception {
		String out_file = prop.getProperty("report_file");
		JRVirtualizer virtualizer = null;
		try
		{
			ReportStabilityUtil.getInstance().applyReportStabilityRestriction(userId, ReportStabilityUtil.Operation.EXPORT_REPORT, false);
			virtualizer = getVirtualizer();
			// The thread virtualizer is set before the saved print is restored, so the restored
			// pages are bound to it. The finally block cleans it up and clears it from the thread.
			JRVirtualizationHelper.setThreadVirtualizer(virtualizer);	
			//To restore the jasper print object from saved file
			JasperPrint print = ReportUtil.getInstance().restoreJasperPrintObjectFromFile(userId);
			if (print == null) {
				throw new Exception("Unable to generate html file!!!");
			}
			// The page count is kept on the instance so callers can read it after this call.
			this.noOfPages = print.getPages().size();
			JRExporter exporter = new JRHtmlExporter();
			int page_index = 1;
			// Any value for EXPORT_ALL_PAGES exports every page. Otherwise PAGE_INDEX is passed to
			// the exporter, which counts pages from 0, so the default of 1 selects the second
			// page. No index is set on an empty print.
			if (prop.getProperty("EXPORT_ALL_PAGES") == null) {
				if (prop.getProperty("PAGE_INDEX") != null) {
					page_index = Integer.parseInt(prop.getProperty("PAGE_INDEX"));
				}
				if (this.noOfPages > 0) {
					exporter.setParameter(JRExporterParameter.PAGE_INDEX, page_index);
				}
			}
			exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
			exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			ReportStabilityUtil.getInstance().exportReport(userId, exporter);
		}
		finally
		{
			if(virtualizer != null)	
			{
				virtualizer.cleanup();
				JRVirtualizationHelper.clearThreadVirtualizer();
			}
			ReportStabilityUtil.getInstance().endReportOperation(userId);
		}
		return out_file;
	}

	
	public String export(String exportFileType) throws Exception {
		JRVirtualizer virtualizer = null;
		try
		{
			ReportStabilityUtil.getInstance().applyReportStabilityRestriction(userId, ReportStabilityUtil.Operation.EXPORT_REPORT, false);
			virtualizer = getVirtualizer();
			JRVirtualizationHelper.setThreadVirtualizer(virtualizer);	
			JasperPrint print = ReportUtil.getInstance().restoreJasperPrintObjectFromFile(userId);
			String out_file = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_out_file");
			if (print == null) {
				throw new Exception("Unable to generate html file!!!");
			}
			JRExporter exporter = null;
			if ("PDF".equals(exportFileType)) {
				// The last four characters of the stored name are replaced, which keeps the dot of
				// a four-letter extension. For example, "report.html" becomes "report.pdf". HTML
				// exports keep the stored name unchanged.
				out_file = out_file.substring(0, out_file.length() - 4)+"pdf";
				exporter = new JRPdfExporter();
			} else if ("XLS".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"xls";
				exporter = new JExcelApiExporter();
				exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
			} else if ("CSV".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"csv";
				exporter = new JRCsvExporter();
				exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
			} else if ("RTF".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"rtf";
				exporter = new JRRtfExporter();
			} else if ("TEXT".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"txt";
				exporter = new JRTextExporter();
			} else if ("XML".equals(exportFileType)) {
				out_file = out_file.substring(0, out_file.length() - 4)+"xml";
				exporter = new JRXmlExporter();
			} else if ("HTML".equals(exportFileType) || "INLINEHTML".equals(exportFileType)) {
				exporter = new JRHtmlExporter();
				exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
				exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
				String path = System.getProperty("user.dir") + File.separator
						+ ".." + File.separator + "custom";
				path += File.separator + (new File(out_file)).getName();
				new File(path).mkdirs();
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR,new File(path));
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,ServiceDeskUtil.getInstance().getScheme() + "://"
						+ ServiceDeskUtil.getInstance().getSDWebUrl()
						+ "/custom/" + (new File(out_file)).getName()
						+ "/");
			}
			if (ReportUtil.getInstance().getReportSettingVariables().get("removeTitle").toString().equals("true")) {
				JROriginExporterFilter ex = new JROriginExporterFilter();
				ex.addOrigin(new JROrigin(BandTypeEnum.TITLE));
				exporter.setParameter(JRExporterParameter.FILTER, ex);
			}
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			ReportStabilityUtil.getInstance().exportReport(userId, exporter);
			return out_file;
		}
		finally
		{
			if(virtualizer != null)	
			{
				virtualizer.cleanup();
				JRVirtualizationHelper.clearThreadVirtualizer();
			}
			ReportStabilityUtil.getInstance().endReportOperation(userId);
		}
	}

	/**
	 * Only the first matching row is read. If the result has no CustomReportQuery table at all,
	 * null is returned. If the table is present but has no rows, an exception is thrown.
	 */
	private String getChartQuery(Long reportId) throws Exception {
		String query = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportQuery"));
		sql.addSelectColumn(new Column("CustomReportQuery", "REPORTID"));
		sql.addSelectColumn(new Column("CustomReportQuery", "CHART_QUERY"));
		Column column1 = new Column("CustomReportQuery", "REPORTID");
		Criteria cri = new Criteria(column1, reportId, QueryConstants.EQUAL);
		sql.setCriteria(cri);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()	.get(sql);
		if (dObject.containsTable("CustomReportQuery")) {
			Iterator it = dObject.getRows("CustomReportQuery");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				query = (String) userRow.get("CHART_QUERY");
			} else {
				throw new Exception("Query not found !!!");
			}
		}
		return query;
	}

	/**
	 * The date filter adds two "and" criteria on the same column. A predefined range is resolved
	 * from its type name, with spaces turned into underscores, while a custom range runs from the
	 * from date to the end of the to day.
	 */
	private String getSummaryMainQuery(Locale locale,boolean useAlias)throws Exception {
		String query = null;
		Long module_id = getModuleID();
		if (module_id == null) {
			throw new Exception("No module selected !!!");
		}
		ArrayList criteriaDetails = getCriteriaDetails();
		Long dateFilterColumn = getDateFilterColumn();// DateFilterColumnId
		String preDateFilterType = getPreDateFilterType();// DateFilterType
		ArrayList columnIds = ReportUtil.getInstance().getMainReportColumnIds(module_id,false);
		ArrayList cri_ids = getCriteriaColumnIds();
		columnIds = append(columnIds, cri_ids);
		if(dateFilterColumn!=null)
		{
			if ("predefined".equals(preDateFilterType)) {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.columnID = dateFilterColumn;
				cds1.criteriaID = "25";
				cds1.criteriaName = "greater or equal";
				ReportUtil.getInstance();
				String filter_type = ReportUtil.getDateFilterTypeName(getDateFilterType());
				filter_type = filter_type.toLowerCase().replaceAll(" ", "_");
				ArrayList ht = ReportUtil.getInstance().getFromToDate(filter_type);
				cds1.value = ht.get(0).toString();
				cds1.matchType = "and";
				criteriaDetails.add(cds1);
	
				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.columnID = dateFilterColumn;
				cds2.criteriaID = "24";
				cds2.criteriaName = "less or equal";
				cds2.value = ht.get(1).toString();
				cds2.matchType = "and";
				criteriaDetails.add(cds2);
			} else {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.columnID = dateFilterColumn;
				cds1.criteriaID = "25";
				cds1.criteriaName = "greater or equal";
				cds1.value = ReportUtil.getInstance().getDateLongValue(getPreFromDate());
				cds1.matchType = "and";
				criteriaDetails.add(cds1);
	
				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.columnID = dateFilterColumn;
				cds2.criteriaID = "24";
				cds2.criteriaName = "less or equal";
				cds2.value = ReportUtil.getInstance().getDateLongValue(getPreToDate(),"DayEnd");
				cds2.matchType = "and";
				criteriaDetails.add(cds2);
			}
		}
		// The date filter column is added to the column list so that getJoinTables includes its
		// table.
		if(dateFilterColumn!=null && !columnIds.contains(dateFilterColumn)){
			columnIds.add(dateFilterColumn);
		}
		Vector joinTables = new CustomReportDBParser().getJoinTables(module_id, columnIds);
		// The first join table is the base table, and every later entry is joined in list order.
		TableData td = (TableData) joinTables.get(0);
		Table base_table = new Table(td.TABLENAME, td.ALIAS);
		SelectQueryImpl sql = new SelectQueryImpl(base_table);
		int len = joinTables.size();
		Join join1 = null;
		for (int j = 1; j < len; j++) {
			join1 = getJoin(joinTables, j);
			sql.addJoin(join1);
		}
		if (criteriaDetails != null && criteriaDetails.size() > 0) {
			Criteria cri = null;
			if (cri_ids.size() > 0) {
				cri = setCriteria(locale, cri_ids);
			}
			if (cri != null) {
				sql.setCriteria(cri);
			}
		}
		HashMap ct = ReportUtil.getInstance().getColumnTableDetails(columnIds,locale);
		TableColumn tc = null;
		len = columnIds.size();
		
		
		HashMap hpid = getParamHeaderColumnID();
		String param_id = (String)hpid.get("PARAM_COLUMN");
			
		for (int j = 0; j < len; j++) {
			// Ids are normalised through toString into Long keys for the lookup. Columns with no
			// table details are skipped without an error.
			tc = (TableColumn) ct.get(new Long(columnIds.get(j).toString()));
			if (tc != null) {
				if(useAlias){
					sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName,tc.columnAlias));
				}
				else{
					Column cc = new Column(tc.tableAlias, tc.columnName,tc.displayName);
					
					// Name and alias are set again explicitly after construction, so the display
					// name is used as the alias.
					cc.setColumnName(tc.columnName);
					cc.setColumnAlias(tc.displayName);
					sql.addSelectColumn(cc);
				}
			}
		}
		
		alterCustomReportSQL(sql);
		
		query = RelationalAPI.getInstance().getSelectSQL(sql);
		String customCriteria = null;
		len = joinTables.size();
		// Custom criteria from all join tables are concatenated in join order, with nothing placed
		// between them.
		for (int i = 0; i < len; i++) {
			td = (TableData) joinTables.get(i);
			if (td.CUSTOM_CRITERIA != null) {
				if (customCriteria == null) {
					customCriteria = td.CUSTOM_CRITERIA;
				} else {
					customCriteria += td.CUSTOM_CRITERIA;
				}
			}
		}

		if (customCriteria != null) {
			query = appendQuery(query, customCriteria);
		}
		// Every "BINARY " token is removed from the generated SQL.
		query = query.replaceAll("BINARY ","");
		return query;
	}

	/**
	 * The result maps each subreport id to its SQL. Subreports without columns are left out of the
	 * map, and a null id array raises an exception.
	 */
	private Hashtable getSummarySubQuery(Locale locale,boolean useAlias) throws Exception {
		Hashtable qry = new Hashtable();
		Long module_id = getModuleID();
		if (module_id == null) {
			throw new Exception("No module selected !!!");
		}
		Long[] subreportIds = getSubReportIds();
		if (subreportIds != null) {
			int size = subreportIds.length;
			ArrayList columnIds = null;
			Join join1 = null;
			for (int i = 0; i < size; i++) {
				columnIds = ReportUtil.getInstance().getSubReportColumnIds(subreportIds[i]);
				if (columnIds == null || columnIds.size() == 0) {
					continue;
				}
				Vector joinTables = new CustomReportDBParser().getJoinTables(module_id, columnIds);
				TableData td = (TableData) joinTables.get(0);
				Table base_table = new Table(td.TABLENAME, td.ALIAS);
				SelectQueryImpl sql = new SelectQueryImpl(base_table);
				int len = joinTables.size();
				for (int j = 1; j < len; j++) {
					join1 = getJoin(joinTables, j);
					sql.addJoin(join1);
				}

				ArrayList criteriaDetails = getCriteriaDetails();
				if (criteriaDetails != null && criteriaDetails.size() > 0) {
					ArrayList crid = getCriteriaIds(columnIds);
					if (crid.size() > 0) {
						sql.setCriteria(setCriteria(locale, crid));
					}
				}
				HashMap ct = ReportUtil.getInstance().getColumnTableDetails(columnIds,locale);
				TableColumn tc = null;
				len = columnIds.size();
				for (int j = 0; j < len; j++) {
					tc = (TableColumn) ct.get(new Long(columnIds.get(j).toString()));
					if (tc != null) {
						if(useAlias){
							sql.addSelectColumn(new Column(tc.tableAlias,tc.columnName, tc.columnAlias));						
						}
						else{
							sql.addSelectColumn(new Column(tc.tableAlias,tc.columnName, tc.displayName));						
						}	
					}
				}
				// The final SQL of each subreport is stored under that subreport's id, overwriting
				// any earlier entry for a repeated id.
				qry.put(subreportIds[i], RelationalAPI.getInstance().getSelectSQL(sql));
			}
			return qry;
		} else {
			throw new Exception("No sub module selected !!!");
		}
	}

	public void setRetainDateFormat(boolean retainDateFormat) {
		this.retainDateFormat = retainDateFormat;
	}

	/**
	 * One column id is added per matching criterion, so a column with several criteria appears
	 * several times.
	 */
	private ArrayList getCriteriaIds(ArrayList columnIds) throws Exception {
		ArrayList v = new ArrayList();
		ArrayList criteriaDetails = getCriteriaDetails();
		int size = criteriaDetails.size();
		CriteriaDetails crid = null;
		for (int i = 0; i < size; i++) {
			crid = (CriteriaDetails) criteriaDetails.get(i);
			if (crid != null && columnIds.contains(crid.columnID)) {
				v.add(crid.columnID);
			}
		}
		return v;
	}

    
    /**
     * Returns "select_query_object" (the SelectQueryImpl), "report_query" (its SQL after text
     * rewrites) and, for known chart types, "chart_query". Throws when no module is selected.
     */
    public Hashtable getQuery(Locale locale, boolean useAlias)
    throws Exception
    {
    	// Start time for the total duration logged at the end.
    	long s= System.currentTimeMillis();
        Hashtable qry = new Hashtable(2);
        Long module_id = getModuleID();
        if(module_id==null)
        {
            throw new Exception( "No module selected !!!");
        }
        Long[] display_cols = getDisplayColumnList();
        Long matrixGroup1 = getMatrixGroup1();
        Long matrixGroup2 = getMatrixGroup2();
        Long matrixGroup3 = getMatrixGroup3();
        Long matrixCountColumn = getMatrixCountColumn();
        Long matrixDateColumn = getMatrixDateColumn();
        if(display_cols==null)
        {
            // In advanced mode display_cols always gets five slots in the order group1, group2,
            // group3, count, date. Missing count and date columns are filled by shifting the group
            // columns right and marking the freed slots -1.
            if(matrixGroup1!=null && "advanced".equals(getMatrixReportType()))
            {
                if(matrixCountColumn ==null && matrixDateColumn==null)
                {
                    // Example: groups (A, B, C) with no count and no date give (A, -1, -1, B, C).
                    matrixCountColumn = matrixGroup2;
                    matrixDateColumn = matrixGroup3;
                    matrixGroup2 = new Long(-1l);
                    matrixGroup3 = new Long(-1l);
                }
                else if(matrixDateColumn==null)
                {
                    // Example: groups (A, B, C) with count D and no date give (A, -1, B, C, D).
                    matrixDateColumn = matrixCountColumn;
                    matrixCountColumn = matrixGroup3;
                    matrixGroup3 = matrixGroup2;
                    matrixGroup2 = new Long(-1l);
                }
                display_cols = new Long[5];
                display_cols[0] = matrixGroup1;
                display_cols[1] = matrixGroup2;
                display_cols[2] = matrixGroup3;
                display_cols[3] = matrixCountColumn;
                display_cols[4] = matrixDateColumn;
            }
            else
            {
                display_cols = new Long[3];
                display_cols[0] = getSimpleTopColumn();
                display_cols[1] = getSimpleLeftColumn();
                display_cols[2] = getSimpleMatrixCountColumn();
                // A simple matrix whose summary column is missing or equal to the left column is
                // checked for data type. It is rejected with ReportException 70005 only when that
                // summary column resolves to a String column.
                if(display_cols[1]!=null && (display_cols[2]==null || 
                        display_cols[1].equals(display_cols[2])))
                {
                    HashMap colDetails = getColumnDetails(module_id, locale);
                    ColumnData summary_col = (ColumnData)colDetails.get(getSimpleMatrixCountColumn());
                    if(summary_col!=null && summary_col.DATA_TYPE.equalsIgnoreCase("java.lang.String"))
                    {
                        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(locale);
                        throw new ReportException(bnd.getString("scp.report.summary.column.string"), 70005L);
                    }
                }
            }
        }

        Join join1 = null;
        // disp_cols collects every column whose table must be joined: criteria, date filter,
        // chart, href and sort columns. Only display_cols plus hrefids become select columns
        // later, so a column added here alone is joined but never selected.
        ArrayList disp_cols = convert2Array(display_cols);
        Long tabular_group_column = getTabularGroupColumn();
        // -1 and null both mean "no tabular group column".
        if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column) && 
                !disp_cols.contains(tabular_group_column))
        {
            disp_cols.add(tabular_group_column);
        }
        
        Long dateFilterColumn = getDateFilterColumn();
        String preDateFilterType = getPreDateFilterType();
        ArrayList dateCriteriaList = null;
        if(dateFilterColumn!=null)
        {
        	dateCriteriaList = new ArrayList();
        	// A predefined range becomes a from/to pair: index 0 of getFromToDate is the lower
        	// bound and index 1 the upper. The filter type name is lowercased with spaces turned
        	// into underscores, e.g. "Last Week" -> "last_week".
        	if("predefined".equals(preDateFilterType))
            {
            	CriteriaDetails cds1 = new CriteriaDetails();
                cds1.columnID = dateFilterColumn;
                cds1.criteriaID = "25";
                cds1.criteriaName = "greater or equal";
                String filter_type = ReportUtil.getInstance().getDateFilterTypeName(getDateFilterType());
                filter_type = filter_type.toLowerCase().replaceAll(" ", "_");
                java.util.ArrayList ht =  ReportUtil.getInstance().getFromToDate(filter_type);
                cds1.value = ht.get(0).toString();
                cds1.matchType = "and";
                dateCriteriaList.add(cds1);
                
                CriteriaDetails cds2 = new CriteriaDetails();
                cds2.columnID = dateFilterColumn;
                cds2.criteriaID = "24";
                cds2.criteriaName = "less or equal";
                cds2.value = ht.get(1).toString();
                cds2.matchType = "and";
                dateCriteriaList.add(cds2);
            }
            else
            {
                CriteriaDetails cds1 = new CriteriaDetails();
                cds1.columnID = dateFilterColumn;
                cds1.criteriaID = "25";
                cds1.criteriaName = "greater or equal";
                cds1.value = ReportUtil.getInstance().getDateLongValue(getPreFromDate());
                cds1.matchType = "and";
                dateCriteriaList.add(cds1);
                
                CriteriaDetails cds2 = new CriteriaDetails();
                cds2.columnID = dateFilterColumn;
                cds2.criteriaID = "24";
                cds2.criteriaName = "less or equal";
                // Only the upper bound is converted with "DayEnd". The lower bound is converted
                // without it.
                cds2.value = ReportUtil.getInstance().getDateLongValue(getPreToDate(), "DayEnd");
                cds2.matchType = "and";
                dateCriteriaList.add(cds2);
            }
        }
        
        ArrayList criteriaDetails = getCriteriaDetails();
        if(criteriaDetails!=null && criteriaDetails.size()>0)
        {
            // Criteria columns are added for the same reason: setCriteria can only refer to tables
            // that were joined.
            disp_cols = append(disp_cols, getCriteriaColumnIds());
        }
        
        // The date filter column must be in disp_cols so that its table is joined before the date
        // criteria are applied.
        if(dateFilterColumn!=null && !disp_cols.contains(dateFilterColumn))
        {
            disp_cols.add(dateFilterColumn);
        }

        // Each chart type pulls its own columns into the join set. Types 1-3 and 14 use
        // group/data, 4-9 the bar keys, 10 line, 11 time, 12 area and 13 step. Other types add
        // nothing here and produce no chart_query below.
        HashMap chartProperties = getChartProperties();
        if(chartProperties !=null && chartProperties.size()>0)
        {
        	long chartType = Long.parseLong(chartProperties.get("chartType").toString());
            if ((chartType>=1 && chartType<=3) || (chartType==14))
            {
            	
                Long column = (Long)chartProperties.get("group_column");
                if (!disp_cols.contains(column)) {                	
                    disp_cols.add(column);
                }
                column = (Long)chartProperties.get("data_column");
                if (!disp_cols.contains(column)) {
                    disp_cols.add(column);
                }
               
            }
            else if(chartType>=4 && chartType<=9)
            {
            	
            	Long column = (Long)chartProperties.get("barXGroup1");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("barXGroup2");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("barYCountColumn");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==10)
            {
                Long column = (Long)chartProperties.get("lineXDate");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("lineXGroup");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==11)
            {
                Long column = (Long)chartProperties.get("timeXDate");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("timeXGroup");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("timeYCountColumn");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==12)
            {
                Long column = (Long)chartProperties.get("areaXDate");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("areaXGroup");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==13)
            {
                Long column = (Long)chartProperties.get("stepXGroup1");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("stepXGroup2");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("stepYCountColumn");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
        }

        // hrefids is kept in the field because it is also concatenated to the select columns
        // below.
        hrefids = ReportUtil.getInstance().getHrefColumnIDs(disp_cols);
        if(hrefids.size()>0)
        {
            disp_cols = append(disp_cols, hrefids);
        }

        ArrayList sortCols = getTabularOrder();
        // Duplicates are removed so each sort column is added and sorted only once.
        sortCols = removeDuplicates(sortCols);
        int size = sortCols!=null?sortCols.size():0;
        if(size>0)
        {
            for(int i =0; i<size; i++)
            {
                if(!disp_cols.contains(sortCols.get(i)))
                {
                    disp_cols.add(sortCols.get(i));
                }
            }
        }
    	// The first entry is the base table of the FROM clause. Entries 1..n are joined in list
    	// order, so the order returned here is the join order.
    	Vector joinTables = new CustomReportDBParser().getJoinTables(module_id, disp_cols);
    	TableData td = (TableData)joinTables.get(0);
        Table base_table = new Table(td.TABLENAME, td.ALIAS);
        SelectQueryImpl sql = new SelectQueryImpl(base_table);

        //join tables
        for(int i = 1, len = joinTables.size(); i<len; i++)
        {
            join1 = getJoin(joinTables, i);
	        // A join rejected with IllegalArgumentException is logged and skipped, and the query
	        // is still built without that table.
	        try {
	            sql.addJoin(join1);
	        } 
            catch (IllegalArgumentException iae) {
	        	logger.log(Level.INFO, "Exception while creating report query");
	            iae.printStackTrace();
	        }
        }
        //join tables ends

        Criteria cri = setCriteria(module_id, locale, dateCriteriaList);
        sql.setCriteria(cri);
        alterCustomReportSQL(sql);
        
        // The clone is taken after joins, criteria and alterCustomReportSQL but before any sort or
        // select column is added. The chart query therefore shares the report's tables and filters
        // but builds its own select list and GROUP BY from an empty start.
        SelectQueryImpl sql_chart = (SelectQueryImpl)sql.clone();

        //Trying to get the order by columns
        HashMap gc = null;
        if((tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column)) || 
                (sortCols!=null && sortCols.size()>0))
        {
            // cols holds the tabular group column first, then the remaining sort columns, with no
            // duplicate. Example: group 5 and sort [5, 7] leave sortCols as [7], size 1+1 = 2,
            // cols = [5, 7].
            size = sortCols!=null ?sortCols.size():0;

            if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column))
            {
                // sortCols.get returns a Long, so this call binds to remove(Object) and removes by
                // value. Passing an unboxed long would bind to remove(int) and remove by index.
                if(size>0 && sortCols.contains(tabular_group_column))
                {
                    sortCols.remove(tabular_group_column);
                    size--;
                }
                size++;
            }
            Long[] cols = new Long[size];
            int startIndex =0;
            if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column))
            {
                cols[startIndex++] = tabular_group_column;
            }
            if(sortCols!=null && sortCols.size()>0)
            {
                for(int i =0; i<sortCols.size(); i++)
                {
                    cols[startIndex++] = (Long)sortCols.get(i);
                }
            }
            if(size>0)
            {
                gc = ReportUtil.getInstance().getColumnTableDetails(cols, locale);
            }
        }

        // The group column is sorted first and selected before all display columns. It was removed
        // from sortCols above, so it is not sorted twice.
        if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column) 
            && gc!=null && gc.size()>0)
        {
            TableColumn gcol = (TableColumn)gc.get(tabular_group_column);
	        sql.addSortColumn(new SortColumn(gcol.tableAlias, gcol.columnName, true));
            if(useAlias)
            {
                sql.addSelectColumn(new Column(gcol.tableAlias, gcol.columnName, gcol.columnAlias));
            }
            else
            {
                sql.addSelectColumn(new Column(gcol.tableAlias, gcol.columnName, gcol.displayName));
            }

        }
        size = sortCols!=null?sortCols.size():0;
        if(size>0)
        {
            TableColumn scol = null;
            for(int i = 0; i<size; i++)
            {
                // gc is loaded above whenever sortCols is non-empty, so it is not null here. Sort
                // columns without table details are skipped.
                scol = (TableColumn)gc.get((Long)sortCols.get(i));
                if(scol!=null)
                {
	                sql.addSortColumn(new SortColumn(new Column(scol.tableAlias, scol.columnName), true));
                }
            }
        }

        // This reads getMatrixDateColumn() again, not the local matrixDateColumn that the
        // advanced-mode shift may have reassigned.
        if(matrixGroup1!=null)
        {
            HashMap mdate = ReportUtil.getInstance().getColumnTableDetails(new Long[]{getMatrixDateColumn()}, locale);
            if(mdate.size()>0)
            {
                TableColumn sortcol = (TableColumn)mdate.get(getMatrixDateColumn());
                if(sortcol!=null)
                {
                    sql.addSortColumn(new SortColumn(sortcol.tableAlias, sortcol.columnName, true));
                }
            }
        }
        //order by ends

        //select statement starts
        Long[] tmp_cols = concat(display_cols, hrefids);
        HashMap ct = ReportUtil.getInstance().getColumnTableDetails(tmp_cols, locale);

        disp_cols = convert2Array(tmp_cols);
        TableColumn tc = null;
        ArrayList dateCols = null;
        if(retainDateFormat)
        {
            dateCols = new ArrayList();
        }
        for(int i = 0, len = disp_cols.size(); i<len; i++)
        {
            tc = (TableColumn)ct.get(disp_cols.get(i));
            if(tc!=null)
            {
                if(useAlias)
                {
                    sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName, tc.columnAlias));
                }
                else
                {
                	if("java.lang.Boolean".equals(tc.dataType))
                    {
                            sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName, tc.displayName));
                    }
                	else
                	{
                        sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName, tc.displayName));
                	}
                   
                }
                // Date columns are recorded as "alias.column" for the longtodate rewrite of the
                // report SQL.
                if(retainDateFormat && "java.util.Date".equals(tc.dataType))
                {
                    dateCols.add(tc.tableAlias+"."+tc.columnName);
                }
            }
        }
        //select statement ends

        //chart libraries
        if(chartProperties !=null && chartProperties.size()>0)
        {
        	// def_value is the text used in COALESCE for nulls. It is the replace_null_as setting
        	// or "NA", looked up in the locale bundle. If the lookup fails, the raw key is kept.
        	// Numeric, date, boolean and time columns switch it to "0" so the default matches the
        	// column type.
        	long chartType = Long.parseLong(chartProperties.get("chartType").toString());
            Hashtable fld = ReportUtil.getInstance().getReportSettingVariables();
            String def_value = (String)fld.get("replace_null_as");
            if(def_value==null)
            {
                def_value = "NA";
            }
            try
            {
                SDResourceBundle bnd = new SDResourceBundle(locale);
                def_value = bnd.getString(def_value);
            }
            catch(Exception e){}
            if ((chartType>=1 && chartType<=3) || (chartType==14))
            {
                Long group_column = (Long)chartProperties.get("group_column");
                Long data_column = (Long)chartProperties.get("data_column");
                String summary_by = (String)chartProperties.get("summary_by");
                // A missing or -1 data column falls back to the group column, so the chart
                // aggregates the group column itself.
                if(data_column==null || data_column.longValue()==-1)
                {
                    data_column = group_column;
                }
                Long[] tmp = new Long[] {group_column, data_column};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(data_column);
                boolean isNumericColumn = false;
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType) ||
                        "java.sql.Time".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn = true;
                }
                if("count".equals(summary_by))
                {
                    sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn, "COUNT", def_value));
                }
                else
                {
                    // SUM always passes false for the numeric flag, while COUNT passes the flag
                    // computed for the column.
                    sql_chart.addSelectColumn(getCoalesceFunction(tc, false, "SUM", def_value));
                }
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));

                // ORDER BY is appended as raw text after SQL generation. "1" refers to the first
                // select column, the aggregate, so slices come largest first.
                String order_by = " order by 1 desc";
                isNumericColumn = false;
                // def_value is reset here because the data column may already have set it to "0".
                // The group column needs its own default.
                def_value = (String)fld.get("replace_null_as");
                if(def_value==null)
                {
                    def_value = "NA";
                }
                try
                {
                    SDResourceBundle bnd = new SDResourceBundle(locale);
                    def_value = bnd.getString(def_value);
                }
                catch(Exception e){}
                tc = (TableColumn)ct.get(group_column);
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType) ||
                        "java.sql.Time".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));

                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                // The "BINARY " text emitted by the SQL generator is stripped from the chart SQL.
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                tmpQry = tmpQry +order_by;
                qry.put("chart_query", tmpQry);
            }
            else if (chartType>=4 && chartType <=9)
            {
                Long barXGroup1 = (Long)chartProperties.get("barXGroup1");
                Long barXGroup2 = (Long)chartProperties.get("barXGroup2");
                Long barYCountColumn = (Long)chartProperties.get("barYCountColumn");
                String order_by = " order by 1 desc";

                // Without a second group the first group is used twice, and both columns resolve
                // to the same TableColumn.
                if(barXGroup2==null)
                {
                    barXGroup2 = barXGroup1;
                }
                Long[] tmp = new Long[] {barXGroup1, barXGroup2, barYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(barYCountColumn);
                boolean isNumericColumn = false;
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn, "COUNT", def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));

                boolean isNumericColumn1 = false;
                TableColumn tc1 = (TableColumn)ct.get(barXGroup1);
                // For a Date first group the sort switches to "order by 2", the second select
                // column, which is this group column. A Boolean group keeps "order by 1".
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                    def_value = "0";
                    order_by = " order by 1 desc";
                    if("java.util.Date".equals(tc1.dataType))
                    {
                        order_by = " order by 2 desc";
                    }
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));

                boolean isNumericColumn2 = false;
                TableColumn tc2 = (TableColumn)ct.get(barXGroup2);
                if(tc2!=null)
                {
                    if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                            "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                            "java.lang.Double".equals(tc2.dataType))
                    {
                        isNumericColumn2 = true;
                        def_value = "0";
                    }
                    sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                    sql_chart.addGroupByColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                }

                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                tmpQry = tmpQry +order_by;
                qry.put("chart_query", tmpQry);
            }
            else if(chartType==10)
            {
                Long lineXDate = (Long)chartProperties.get("lineXDate");
                Long lineXGroup = (Long)chartProperties.get("lineXGroup");
                // The line chart has no separate count column: the group column is selected raw
                // and again wrapped in COALESCE. It has no GROUP BY, and rows are ordered by the
                // date column ascending.
                Long lineYCountColumn = lineXGroup;

                Long[] tmp = new Long[] {lineXDate, lineXGroup, lineYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(lineYCountColumn);
                sql_chart.addSelectColumn(new Column(tc.tableAlias, tc.columnName));

                TableColumn tc1 = (TableColumn)ct.get(lineXDate);
                sql_chart.addSelectColumn(new Column(tc1.tableAlias, tc1.columnName));
                sql_chart.addSortColumn(new SortColumn(tc1.tableAlias, tc1.columnName, true));
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                }

                TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                        "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                        "java.lang.Double".equals(tc2.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));
                
                sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                
                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
               
            }
            else if(chartType==11)
            {
                Long timeXDate = (Long)chartProperties.get("timeXDate");
                Long timeXGroup = (Long)chartProperties.get("timeXGroup");
                Long timeYCountColumn = (Long)chartProperties.get("timeYCountColumn");

                Long[] tmp = new Long[] {timeXDate, timeXGroup, timeYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(timeYCountColumn);
                sql_chart.addSelectColumn(new Column(tc.tableAlias, tc.columnName));

                TableColumn tc1 = (TableColumn)ct.get(timeXDate);
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                }
                sql_chart.addSortColumn(new SortColumn(tc1.tableAlias, tc1.columnName, true));

                TableColumn tc2 = (TableColumn)ct.get(timeXGroup);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                        "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                        "java.lang.Double".equals(tc2.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));                
                sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                
                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
                
            }
            else if (chartType==12)
            {
                Long lineXDate = (Long)chartProperties.get("areaXDate");
                Long lineXGroup = (Long)chartProperties.get("areaXGroup");
                // The area chart follows the line chart: the group column doubles as the count
                // column and rows are sorted by date ascending.
                Long lineYCountColumn = lineXGroup;

                Long[] tmp = new Long[] {lineXDate, lineXGroup, lineYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(lineYCountColumn);
                sql_chart.addSelectColumn(new Column(tc.tableAlias, tc.columnName));

                TableColumn tc1 = (TableColumn)ct.get(lineXDate);
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                }
                sql_chart.addSortColumn(new SortColumn(tc1.tableAlias, tc1.columnName, true));

                TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                        "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                        "java.lang.Double".equals(tc2.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));                
                sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                
                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
            }
            else if(chartType==13)
            {
                Long stepXGroup1 = (Long)chartProperties.get("stepXGroup1");
                Long stepXGroup2 = (Long)chartProperties.get("stepXGroup2");
                Long stepYCountColumn = (Long)chartProperties.get("stepYCountColumn");
                // Without a second group the first group is used twice, as in the bar branch.
                if(stepXGroup2==null)
                {
                    stepXGroup2 = stepXGroup1;
                }
                Long[] tmp = new Long[] {stepXGroup1, stepXGroup2, stepYCountColumn};

                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(stepYCountColumn);
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn1 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn1, "COUNT", def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn1, null, def_value));

                TableColumn tc1 = (TableColumn)ct.get(stepXGroup1);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                // Index 0 makes the raw first group column the leading GROUP BY entry, ahead of
                // the count column's entry added above.
                sql_chart.addGroupByColumn(new Column(tc1.tableAlias, tc1.columnName, tc1.displayName), 0);

                TableColumn tc2 = (TableColumn)ct.get(stepXGroup2);
                boolean isNumericColumn3 = false;
                if(tc2!=null)
                {
                    if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                            "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                            "java.lang.Double".equals(tc2.dataType))
                    {
                        def_value = "0";
                        isNumericColumn3 = true;
                    }
                    sql_chart.addGroupByColumn(getCoalesceFunction(tc2, isNumericColumn3, null, def_value));
                }

                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn2, null, def_value));
                if(tc2!=null)
                {
                    sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn3, null, def_value));
                }

                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
            }
        }
        //chart libraries ends

        qry.put("select_query_object", sql);
        // The report SQL drops every "BINARY" text. chart_query is only present when a chart
        // branch above ran.
        rquery = RelationalAPI.getInstance().getSelectSQL(sql).replaceAll("BINARY", "");

        // collect the custom criteria of all joined tables
        String customCriteria = null;
        // Custom criteria of all joined tables, base table included, are concatenated in join
        // order, each followed by a space. The result is appended to both the chart and the report
        // SQL.
        for(int i=0,len = joinTables.size(); i < len ; i++ ) {
        	TableData td1 = (TableData)joinTables.get(i);
        	if(td1.CUSTOM_CRITERIA != null) {
        		if(customCriteria == null)
        			customCriteria = td1.CUSTOM_CRITERIA+" ";
        		else
        			customCriteria += td1.CUSTOM_CRITERIA+" ";
        	}
        }
        
        if (customCriteria != null) {
        	String chart_query = (String)qry.get("chart_query");
        	if(chart_query != null) {
        		chart_query = appendQuery(chart_query, customCriteria);
        		qry.put("chart_query", chart_query);
        	}
        	rquery = appendQuery(rquery, customCriteria);
        	
        }

        // dateCols is non-null here because it is created whenever retainDateFormat is true.
        // replaceAll takes "alias.column" as a regex and wraps every match anywhere in the SQL
        // with longtodate.
        if(retainDateFormat && dateCols.size()>0)
        {
            int date_cols_size = dateCols.size();
            for(int j=0; j<date_cols_size; j++)
            {
                String columnName = (String) dateCols.get(j);
                rquery = rquery.replaceAll(columnName, "longtodate("+columnName+")");
            }
        }
        for(int i = 0, len = disp_cols.size(); i<len; i++)
        {
            tc = (TableColumn)ct.get(disp_cols.get(i));
            if(tc!=null && !useAlias)
            {
                // When display names are used, every "alias.column_" occurrence in the SQL text is
                // rewritten to a CAST of that column to CHAR(1).
                rquery = rquery.replaceAll(tc.tableAlias+"."+tc.columnName+"_", "CAST("+tc.tableAlias+"."+tc.columnName+" AS CHAR(1))");
            }
        }

        logger.log(Level.INFO, "RQ = " + rquery);
        logger.log(Level.INFO, "CQ = " + qry.get("chart_query"));
        qry.put("report_query", rquery);
        long e = System.currentTimeMillis();
        long ti = e-s;
        logger.log(Level.INFO,"Total Time taken... = "+ti);
        return qry;
    }

    public SelectQueryImpl alterCustomReportSQL(SelectQueryImpl sql) throws Exception {
        return sql;
    }

    /*
     * Inserts the custom criteria into the query's WHERE clause, keeping any
     * trailing GROUP BY / ORDER BY part after it.
     */
    private String appendQuery(String query, String customCriteria) {
        if (query != null) {
            String groupAndOrderby = null;
            if (query.toLowerCase().indexOf(" group by ") > 0) {
                groupAndOrderby = query.substring(query.toLowerCase().indexOf(" group by "), query.length());
                query = query.substring(0, query.toLowerCase().indexOf(" group by "));
            } else if (query.toLowerCase().indexOf(" order by ") > 0) {
                groupAndOrderby = query.substring(query.toLowerCase().indexOf(" order by "), query.length());
                query = query.substring(0, query.toLowerCase().indexOf(" order by "));
            }

            if (query.toLowerCase().indexOf("where") > 0) {
                if (customCriteria.toLowerCase().trim().indexOf("and") == 0 || customCriteria.toLowerCase().trim().indexOf("or") == 0) {
                    query = query + customCriteria;
                } else {
                    query = query + " AND " + customCriteria;
                }
            } else {
                if (customCriteria.toLowerCase().trim().indexOf("and") == 0) {
                    query = query + " WHERE " + customCriteria.substring(customCriteria.toLowerCase().indexOf("and") + 3, customCriteria.length());
                } else if (customCriteria.toLowerCase().trim().indexOf("or") == 0) {
                    query = query + " WHERE " + customCriteria.substring(customCriteria.toLowerCase().indexOf("or") + 2, customCriteria.length());
                } else {
                    query = query + " WHERE (" + customCriteria + ")";
                }
            }
            if (groupAndOrderby != null) {
                query = query + " " + groupAndOrderby;
            }
        }
        return query;
    }

    public String getReportQuery() {
        return rquery;
    }

    /*
     * Returns the ids from the list that are not already in the array,
     * followed by the array's own ids.
     */
    private Long[] concat(Long ids[], ArrayList extraIds) throws Exception {
        Long temp[] = ids;
        if (ids != null && extraIds != null && extraIds.size() > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (extraIds.contains(ids[i])) {
                    extraIds.remove(ids[i]);
                }
            }
            int sizeOfExtra = extraIds.size();
            temp = new Long[ids.length + sizeOfExtra];
            int count = 0;
            for (int i = 0; i < sizeOfExtra; i++) {
                temp[count++] = new Long(extraIds.get(i).toString());
            }
            for (int i = 0; i < ids.length; i++) {
                temp[count++] = ids[i];
            }
        }
        return temp;
    }

    private Criteria setCriteria(Locale locale, ArrayList columnIds) throws Exception {
        HashMap cds = ReportUtil.getInstance().getColumnTableDetails(columnIds.toArray(), locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        String matchType = null;
        ArrayList criteriaDetails = getCriteriaDetails();
        for (int i = 0; i < criteriaDetails.size(); i++) {
            cd = (CriteriaDetails) criteriaDetails.get(i);
            tc = (TableColumn) cds.get(cd.columnID);
            if (tc != null) {
                col = new Column(tc.tableAlias, tc.columnName);
                if (cri != null) {
                    if ("and".equals(matchType)) {
                        cri = cri.and(getCriteria(cd, col));
                    } else {
                        cri = cri.or(getCriteria(cd, col));
                    }
                } else {
                    cri = getCriteria(cd, col);
                }
                if (cd.matchType != null) {
                    matchType = cd.matchType.trim();
                }
            }
        }
        return cri;
    }

    private Criteria setCriteria(Locale locale) throws Exception {

        ArrayList columnIds = getCriteriaColumnIds();

        HashMap cds = ReportUtil.getInstance().getColumnTableDetails(columnIds.toArray(), locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        String matchType = null;
        ArrayList criteriaDetails = getCriteriaDetails();

        for (int i = 0; i < criteriaDetails.size(); i++) {
            cd = (CriteriaDetails) criteriaDetails.get(i);
            tc = (TableColumn) cds.get(new Long(cd.columnID.longValue()));
            if (tc != null) {
                col = new Column(tc.tableAlias, tc.columnName);
                if (cri != null) {
                    if ("and".equals(matchType)) {
                        cri = cri.and(getCriteria(cd, col));
                    } else {
                        cri = cri.or(getCriteria(cd, col));
                    }
                } else {
                    cri = getCriteria(cd, col);
                }
                if (cd.matchType != null) {
                    matchType = cd.matchType.trim();
                }
            }
        }
        return cri;
    }

    private Criteria setCriteria(Long moduleId, Locale locale, ArrayList dateCriteriaList) throws Exception {

        ArrayList columnIds = getCriteriaColumnIds();

        HashMap cds = ReportUtil.getInstance().getColumnTableDetails(moduleId, columnIds.toArray(), locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Criteria datecri = null;
        Column col = null;
        String matchType = null;
        ArrayList criteriaDetails = getCriteriaDetails();
        if (criteriaDetails != null && criteriaDetails.size() > 0) {
            for (int i = 0; i < criteriaDetails.size(); i++) {
                cd = (CriteriaDetails) criteriaDetails.get(i);
                tc = (TableColumn) cds.get(new Long(cd.columnID.longValue()));
                if (tc != null) {
                    col = new Column(tc.tableAlias, tc.columnName);
                    if (cri != null) {
                        if ("and".equals(matchType)) {
                            if (!"-1".equals(cd.criteriaID)) {
                                cri = cri.and(getCriteria(cd, col));
                            }
                        } else {
                            if (!"-1".equals(cd.criteriaID)) {
                                cri = cri.or(getCriteria(cd, col));
                            }
                        }
                    } else {
                        if (!"-1".equals(cd.criteriaID)) {
                            cri = getCriteria(cd, col);
                        }
                    }
                    if (cd.matchType != null) {
                        matchType = cd.matchType.trim();
                    }
                }
            }
        }

        if (dateCriteriaList != null) {
            for (int i = 0; i < dateCriteriaList.size(); i++) {
                cd = (CriteriaDetails) dateCriteriaList.get(i);
                columnIds.add(new Long(cd.columnID.longValue()));
                cds = ReportUtil.getInstance().getColumnTableDetails(moduleId, columnIds.toArray(), locale);
                tc = (TableColumn) cds.get(new Long(cd.columnID.longValue()));
                if (tc != null) {
                    col = new Column(tc.tableAlias, tc.columnName);
                    if (datecri != null) {
                        if ("and".equals(matchType)) {
                            if (!"-1".equals(cd.criteriaID)) {
                                datecri = datecri.and(getCriteria(cd, col));
                            }
                        } else {
                            if (!"-1".equals(cd.criteriaID)) {
                                datecri = datecri.or(getCriteria(cd, col));
                            }
                        }
                    } else {
                        if (!"-1".equals(cd.criteriaID)) {
                            datecri = getCriteria(cd, col);
                        }
                    }
                    if (cd.matchType != null) {
                        matchType = cd.matchType.trim();
                    }
                }
            }


        }
        if (cri != null && datecri != null) {
            return cri.and(datecri);
        } else if (datecri != null && cri == null) {
            return datecri;
        } else {
            return cri;
        }
    }

    /*
     * Splits a comma separated value list; a list wrapped in double quotes
     * is split on quoted entries instead.
     */
    private ArrayList parseString(String data) throws Exception {
        ArrayList values = new ArrayList();
        if (data.startsWith("\"") && data.endsWith("\"")) {
            data = data.substring(1, data.length() - 1);
            StringBuffer buffer = new StringBuffer(data);
            int len = buffer.length();
            char c;
            int start = 0;
            for (int i = 0; i < len; i++) {
                c = buffer.charAt(i);
                if (c == '"') {
                    int j = i;
                    j++;
                    c = buffer.charAt(j);
                    while (c == ' ' || c == '\t') {
                        j++;
                        c = buffer.charAt(j);
                    }
                    c = buffer.charAt(j);
                    if (c == ',') {
                        values.add(data.substring(start, i));
                        j++;
                        c = buffer.charAt(j);
                        while (c == ' ' || c == '\t') {
                            j++;
                            c = buffer.charAt(j);
                        }
                        start = j + 1;
                    }
                    i = j;
                }
            }
            values.add(data.substring(start, len));
        } else {
            if (data.indexOf(",") > 0) {
                String tmp[] = data.split(",");
                int len = tmp.length;
                for (int i = 0; i < len; i++) {
                    values.add(tmp[i].trim());
                }
            } else {
                values.add(data);
            }
        }
        return values;
    }

        
 	/**
 	 * Maps one saved filter (criteriaID plus value text) onto col. The ID's kind comes from
 	 * getCriteriaType. An ID that its kind does not list leaves cri null, and null is returned; an
 	 * unknown kind throws. Several branches overwrite cd.value, so the caller sees the converted
 	 * or resolved value afterwards.
 	 */
 	private Criteria getCriteria(CriteriaDetails cd,Column col) throws Exception{
        String type=getCriteriaType(cd.criteriaID);
        String cri_name=cd.criteriaID;
        cri_name = cri_name.trim();
        Criteria cri=null;
		ArrayList tmp=null;
                if("String".equals(type)){
                	// The terms are ORed. The whole-value none test below is case-insensitive
                	// after trim, while the per-token test in the loop is exact. An empty list
                	// leaves cri null.
                	if("1".equals(cri_name)){
                            tmp=parseString(cd.value);
                            int len = tmp.size();
                            if(len == 1){
                                if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                    cri=new Criteria(col,null,QueryConstants.EQUAL);
                                }else{
                                    cri=new Criteria(col,tmp.get(0),QueryConstants.EQUAL,false);
                                }
                            }else{
                                for(int i=0;i<len;i++){
                                    if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                        if(cri==null){
                                            cri=new Criteria(col,tmp.get(i),QueryConstants.EQUAL,false);
                                        }else{
                                            cri=cri.or(new Criteria(col,tmp.get(i),QueryConstants.EQUAL,false));
                                        }
                                    }else{
                                        if(cri==null){
                                            cri=new Criteria(col,null,QueryConstants.EQUAL);
                                        }else{
                                            cri=cri.or(new Criteria(col,null,QueryConstants.EQUAL));
                                        }
                                    }
                                }
                            }
					}
					else if("2".equals(cri_name)){
                        // Terms are ANDed with comparator 1. Unless a none token was given, a null
                        // match (null value, comparator 0) is ORed on at the end, so rows whose
                        // column is null are kept. A none token instead adds its own comparator-1
                        // null term.
                        tmp=parseString(cd.value);
						int len=tmp.size();
                        if(len == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,QueryConstants.NOT_EQUAL);
                            }else{
                                cri=new Criteria(col,tmp.get(0),QueryConstants.NOT_EQUAL,false);
                                cri=cri.or(new Criteria(col,null,QueryConstants.EQUAL));
                            }
                        }else{
                            // Records whether a none token was ANDed in; that drops the trailing
                            // null match.
                            boolean noneAdded = false;
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,tmp.get(i),QueryConstants.NOT_EQUAL,false);
                                    }else{
                                        cri=cri.and(new Criteria(col,tmp.get(i),QueryConstants.NOT_EQUAL,false));
                                    }
                                }else{
                                    noneAdded = true;
                                    if(cri==null){
                                        cri=new Criteria(col,null,QueryConstants.NOT_EQUAL);
                                    }else{
                                        cri=cri.and(new Criteria(col,null,QueryConstants.NOT_EQUAL));
                                    }
                                }
                            }
                            if(!noneAdded){
                                cri=cri.or(new Criteria(col,null,QueryConstants.EQUAL));
                            }
                        }
					}
					else if("3".equals(cri_name)){                                            
                       // Each token becomes "*v*" with comparator 2, and the terms are ORed; "ab"
                       // becomes "*ab*". A none token becomes a comparator-2 null term, not
                       // comparator 0 as in ID 1.
                       tmp=parseString(cd.value);
                       if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,QueryConstants.LIKE);
                            }else{
                                cri=new Criteria(col,"*"+tmp.get(0)+"*",QueryConstants.LIKE,false);
                            }
                       }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,"*"+tmp.get(i)+"*",QueryConstants.LIKE,false);
                                    }else{
                                        cri=cri.or(new Criteria(col,"*"+tmp.get(i)+"*",QueryConstants.LIKE,false));
                                    }
                                }else{
                                    if(cri==null){
                                        cri=new Criteria(col,null,QueryConstants.LIKE);
                                    }else{
                                        cri=cri.or(new Criteria(col,null,QueryConstants.LIKE));
                                    }
                                }
                            }
                         }
					}
					else if("4".equals(cri_name)){                                       
						// Same "*v*" patterns with comparator 3, but ANDed. The trailing null
						// match is added unless none appeared, as in ID 2.
						tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,QueryConstants.NOT_LIKE);
                            }else{
                                cri=new Criteria(col,"*"+tmp.get(0)+"*",QueryConstants.NOT_LIKE,false);
                                cri= cri.or(new Criteria(col,null,QueryConstants.EQUAL));
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            boolean noneAdded = false;
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,"*"+tmp.get(i)+"*",QueryConstants.NOT_LIKE,false);
                                    }else{
                                        cri=cri.and(new Criteria(col,"*"+tmp.get(i)+"*",QueryConstants.NOT_LIKE,false));
                                    }
                                }else{
                                    noneAdded = true;
                                    if(cri==null){
                                        cri=new Criteria(col,null,QueryConstants.NOT_LIKE);
                                    }else{
                                        cri=cri.and(new Criteria(col,null,QueryConstants.NOT_LIKE));
                                    }
                                }
                            }
                            if(!noneAdded){
                                cri=cri.or(new Criteria(col,null,QueryConstants.EQUAL));
                            }
                          }
                    }
					else if("5".equals(cri_name)){
                        // Prefix pattern: "ab" becomes "ab*", ORed with comparator 2.
                        tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,QueryConstants.LIKE);
                            }else{
                                cri=new Criteria(col,tmp.get(0)+"*",QueryConstants.LIKE,false);
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,tmp.get(i)+"*",QueryConstants.LIKE,false);
                                    }else{
                                        cri=cri.or(new Criteria(col,tmp.get(i)+"*",QueryConstants.LIKE,false));
                                    }
                                }else{
                                    if(cri==null){
                                        cri=new Criteria(col,null,QueryConstants.LIKE);
                                    }else{
                                        cri=cri.or(new Criteria(col,null,QueryConstants.LIKE));
                                    }
                                }
                            }
                        }
					}
					else if("6".equals(cri_name)){                                   
						// Suffix pattern: "ab" becomes "*ab", ORed with comparator 2.
						tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if("\"none\"".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,QueryConstants.LIKE);
                            }else{
                                cri=new Criteria(col,"*"+tmp.get(0),QueryConstants.LIKE,false);
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(!tmp.get(i).equals("\"none\"") && !tmp.get(i).equals("none")){
                                    if(cri==null){
                                        cri=new Criteria(col,"*"+tmp.get(i),QueryConstants.LIKE,false);
                                    }else{
                                        cri=cri.or(new Criteria(col,"*"+tmp.get(i),QueryConstants.LIKE,false));
                                    }
                                }else{
                                    if(cri==null){
                                        cri=new Criteria(col,null,QueryConstants.LIKE);
                                    }else{
                                        cri=cri.or(new Criteria(col,null,QueryConstants.LIKE));
                                    }
                                }
                            }
                        }
					}
                }
                else if("Number".equals(type)){
                        if("7".equals(cri_name)){
						 	// Only a single value is unit-converted and written back into
						 	// cd.value. ":" is checked before "MB", so a value holding both goes
						 	// to convertToMS. In a list every token is used raw, and none has no
						 	// special meaning.
						 	tmp=parseString(cd.value);
                            if(tmp != null && tmp.size() == 1){
                                if(cd.value.indexOf(":") >= 0){
                                    cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                                }else if(cd.value.indexOf("MB") >= 0){
                                    cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                                }
                                if("none".equals(cd.value.trim().toLowerCase()) || "none".equals(cd.value.trim().toLowerCase())){
                                    cri=new Criteria(col,null,QueryConstants.EQUAL);
                                }else{
                                    // The term uses the whole converted cd.value, not the parsed
                                    // token.
                                    cri=new Criteria(col,cd.value,QueryConstants.EQUAL);
                                }
                            }else if(tmp != null){
                                int len=tmp.size();
                                for(int i=0;i<len;i++){
                                    if(cri==null){
                                        cri=new Criteria(col,tmp.get(i),QueryConstants.EQUAL);
                                    }else{
                                        cri=cri.or(new Criteria(col,tmp.get(i),QueryConstants.EQUAL));
                                    }
                                }
                            }
					}
					else if("8".equals(cri_name)){
						// Same as ID 7 but with comparator 1.
						tmp=parseString(cd.value);
                        if(tmp != null && tmp.size() == 1){
                            if(cd.value.indexOf(":") >= 0){
                                cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                            }else if(cd.value.indexOf("MB") >= 0){
                                cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                            }
                            if("none".equals(cd.value.trim().toLowerCase()) && "none".equals(cd.value.trim().toLowerCase())){
                                cri=new Criteria(col,null,QueryConstants.NOT_EQUAL);
                            }else{
                                cri=new Criteria(col,cd.value,QueryConstants.NOT_EQUAL);
                            }
                        }else if(tmp != null){
                            int len=tmp.size();
                            for(int i=0;i<len;i++){
                                if(cri==null){
                                    cri=new Criteria(col,tmp.get(i),QueryConstants.NOT_EQUAL);
                                }else{
                                    cri=cri.or(new Criteria(col,tmp.get(i),QueryConstants.NOT_EQUAL));
                                }
                            }
                        }
                        // This null match is ORed on in every case, including the none case.
                        cri = cri.or(new Criteria(col,null,QueryConstants.EQUAL));
					}
                    else if("contains".equals(cri_name)){
                         // Element 0 is read unconditionally, so at least one token is required. A
                         // three-argument Criteria is built here, unlike in the numbered IDs.
                         tmp=parseString(cd.value);
                         cri=new Criteria(col,"*"+tmp.get(0)+"*",QueryConstants.LIKE);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"*"+tmp.get(i)+"*",2);
                            }
                    }
                    else if("not contains".equals(cri_name)){
                            tmp=parseString(cd.value);
                            cri=new Criteria(col,"*"+tmp.get(0)+"*",QueryConstants.NOT_LIKE);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"*"+tmp.get(i)+"*",3);
                            }
                    }
                    else if("start with".equals(cri_name)){
                        tmp=parseString(cd.value);
                        // The single quotes become part of the value: "ab" becomes "'ab*'".
                        cri=new Criteria(col,"'"+tmp.get(0)+"*'",QueryConstants.LIKE);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"'"+tmp.get(i)+"*'",2);
                            }
                    }
                    else if("end with".equals(cri_name)){
                        tmp=parseString(cd.value);
                        // "ab" becomes "'*ab'", quotes included.
                        cri=new Criteria(col,"'*"+tmp.get(0)+"'",QueryConstants.LIKE);
                            for(int i=1;i < tmp.size();i++){
                                cri=cri.or(col,"'*"+tmp.get(i)+"'",2);
                            }
                    }
					else if("9".equals(cri_name)){
                        // Single value only, with no none handling. It is converted as in ID 7,
                        // then compared with comparator 7. IDs 10, 12 and 13 do the same with
                        // comparators 6, 5 and 4.
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
                        cri=new Criteria(col, cd.value,QueryConstants.LESS_THAN);
					}
					else if("10".equals(cri_name)){
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
						cri=new Criteria(col,cd.value,QueryConstants.LESS_EQUAL);							
					}
					else if("12".equals(cri_name)){	
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
						cri=new Criteria(col,cd.value, QueryConstants.GREATER_THAN);						
					}
					else if("13".equals(cri_name)){
                        if(cd.value.indexOf(":") >= 0){
                            cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
                        }else if(cd.value.indexOf("MB") >= 0){
                            cd.value = ReportUtil.getInstance().convertMBToBytes(cd.value).toString();
                        }
						cri=new Criteria(col,cd.value, QueryConstants.GREATER_EQUAL);						
					}
                }
                else if("Date".equals(type)){
                        // Covers the whole day holding cd.value: comparator 4 on the day start AND
                        // comparator 6 on its end, ANDed with comparator-1 terms that drop 0 and
                        // null.
                        if("20".equals(cri_name)){
                        	if("none".equals(cd.value.trim().toLowerCase()) && "none".equals(cd.value.trim().toLowerCase())){
								cri=new Criteria(col,null,QueryConstants.EQUAL);
                        	}else{
                                Long temp[]=parseDate(cd.value);
                                cri=new Criteria(col,temp[0],QueryConstants.GREATER_EQUAL);
                                cri=cri.and(col,temp[1],6);
                                Criteria scri=new Criteria(col,new Long(0),QueryConstants.NOT_EQUAL);
                                scri=scri.and(col,null,1);
                                cri=cri.and(scri);
                                // From here on cd.value holds the day start in millis, not the
                                // text that was passed.
                                cd.value = temp[0].toString();
                            }
			}
                        else if("21".equals(cri_name)){
                            if("none".equals(cd.value.trim().toLowerCase()) && "none".equals(cd.value.trim().toLowerCase())){
				cri=new Criteria(col,null,QueryConstants.NOT_EQUAL);
                            }else{
                                Long temp[]=parseDate(cd.value);
                                // Outside the day: comparator 7 on the start OR comparator 5 on
                                // the end, OR the null match.
                                cri=new Criteria(col,temp[0],QueryConstants.LESS_THAN);
                                cri=cri.or(col,temp[1],5);
								Criteria scri=new Criteria(col,null,QueryConstants.EQUAL);
                                cri=cri.or(scri);
                                cd.value = temp[0].toString();
                            }
			}
						else if("22".equals(cri_name)){
                            // Comparator 7 against the day start, excluding rows whose column is
                            // 0, null or -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                // Values holding "fromdate" or "todate", and any value when
                                // getPreDateFilterType() is "customized", pass through
                                // unconverted. Everything else is reduced to the start of its day.
                                // A null or blank value leaves cri null.
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[0].toString();
                                }
                                cri=new Criteria(col,cd.value,QueryConstants.LESS_THAN);
                                Criteria scri=new Criteria(col,new Long(0),QueryConstants.NOT_EQUAL);
                                scri=scri.and(col,null,1);
                                scri=scri.and(col,new Long(-1),1);
                                cri=cri.and(scri);
                            }
                        }
                        else if("24".equals(cri_name)){
                            // Comparator 6 against the day end, excluding 0, null and -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[1].toString();
                                }
                                cri=new Criteria(col,cd.value,QueryConstants.LESS_EQUAL);
                                Criteria scri=new Criteria(col,new Long(0),QueryConstants.NOT_EQUAL);
                                scri=scri.and(col,null,1);
                                scri=scri.and(col,new Long(-1),1);
                                cri=cri.and(scri);
                            }
                        }
                        else if("23".equals(cri_name)){
                            // Comparator 5 against the day end. Only 0 and null are excluded here,
                            // not -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[1].toString();
                                }
                                cri=new Criteria(col,cd.value,QueryConstants.GREATER_THAN);
                                Criteria scri=new Criteria(col,new Long(0),QueryConstants.NOT_EQUAL);
                                scri=scri.and(col,null,1);
                                cri=cri.and(scri);
                            }
                        }
                        else if("25".equals(cri_name)){
                            // Comparator 4 against the day start, excluding 0 and null but not -1.
                            if(cd.value!=null && !"".equals(cd.value.trim())){
                                if(!(cd.value.indexOf("fromdate") != -1 || cd.value.indexOf("todate") != -1 || "customized".equals(getPreDateFilterType()))){
                                    cd.value=parseDate(cd.value)[0].toString();
                                }
                                cri=new Criteria(col,cd.value,QueryConstants.GREATER_EQUAL);
                                Criteria scri=new Criteria(col,new Long(0),QueryConstants.NOT_EQUAL);
                                scri=scri.and(col,null,1);
                                cri=cri.and(scri);
                            }
                        }
                    	else if("between".equals(cri_name)){
							// The value must read "A to B", spaces included; without that, temp[1]
							// throws ArrayIndexOutOfBoundsException. Both ends are used as raw
							// text with no date parsing.
							String temp[]=cd.value.split(" to ");
							cri=new Criteria(col,temp[0],QueryConstants.GREATER_EQUAL);
                            cri=cri.and(col,temp[1],6);
                        }
			
		}
                else if("Boolean".equals(type)){
				logger.log(Level.INFO,"Criteria Name = "+cri_name+", value = "+cd.value);
                        // A null or blank value leaves cri null. The yes/no/none matches are exact
                        // and case-sensitive, with or without double quotes, and any other value
                        // also leaves cri null.
                        if(cd.value!=null && !"".equals(cd.value.trim())){
                            if("18".equals(cri_name)){
                                if("yes".equals(cd.value) || "\"yes\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.TRUE,QueryConstants.EQUAL);
                                }else if("no".equals(cd.value) || "\"no\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.FALSE,QueryConstants.EQUAL);
                                }else if("none".equals(cd.value) || "\"none\"".equals(cd.value)){
                                    cri=new Criteria(col,null,QueryConstants.EQUAL);
                                }
                            }
                            else if("19".equals(cri_name)){
                                // The comparator-1 term is ORed with the null match, so rows with
                                // no value also pass. A none value alone gives a comparator-1 null
                                // term.
                                if("yes".equals(cd.value) || "\"yes\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.TRUE,QueryConstants.NOT_EQUAL);
                                    cri=cri.or(new Criteria(col,null,QueryConstants.EQUAL));
                                }else if("no".equals(cd.value) || "\"no\"".equals(cd.value)){
                                    cri=new Criteria(col,Boolean.FALSE,QueryConstants.NOT_EQUAL);
                                    cri=cri.or(new Criteria(col,null, QueryConstants.EQUAL));
                                }else if("none".equals(cd.value) || "\"none\"".equals(cd.value)){
                                    cri=new Criteria(col,null,QueryConstants.NOT_EQUAL);
                                }
                            }
                        }

                }
                else throw new Exception("Unknown type !!!");
		return cri;
	}

	
	/**
	 * Turns a yyyy-MM-dd date into epoch millis at local midnight, as a string. Null, blank and
	 * "-1" give "-1". Text the pattern rejects, such as a plain millis value, is returned as it
	 * was, so both forms are accepted. Text after a valid date, such as a time, is ignored by
	 * parse.
	 */
	private String getLongValue(String dateString) throws Exception{
        String longValue = "-1";
        try{
            if(dateString == null || dateString.trim().equals("") || dateString.equals("-1")){
                return longValue;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return Long.valueOf(format.parse(dateString).getTime()).toString();
        }catch(Exception e){
            longValue = dateString;
            logger.log(Level.INFO,"Error : "+e.getMessage());
            return longValue;
        }
   }

        
        // Returns the start and the end (23:59:59) of the day holding the given date
        private Long[] parseDate(String baseDate) throws Exception{
                // A yyyy-MM-dd string becomes millis here. Any other text comes back unchanged and
                // must then parse as a long, or NumberFormatException is thrown. Blank input
                // becomes "-1", which gives the day holding one millisecond before the epoch.
                baseDate = getLongValue(baseDate);
                long millis = Long.parseLong(baseDate);
                // Locale.US only sets the week rules here; the default time zone still decides
                // where the day starts and ends.
                Calendar base=Calendar.getInstance(Locale.US);
                base.setTimeInMillis(millis);
                Calendar from=Calendar.getInstance(Locale.US);
                from.clear();
                from.set(Calendar.YEAR,base.get(Calendar.YEAR));
                from.set(Calendar.MONTH,base.get(Calendar.MONTH));
                from.set(Calendar.DATE,base.get(Calendar.DATE));
                Calendar to=Calendar.getInstance(Locale.US);
                to.clear();
                to.set(Calendar.YEAR,base.get(Calendar.YEAR));
                to.set(Calendar.MONTH,base.get(Calendar.MONTH));
                to.set(Calendar.DATE,base.get(Calendar.DATE));
                // Calendar.HOUR is the 12-hour field. After clear() AM_PM is AM, so lenient
                // resolution turns 23 into 23:00. Milliseconds stay 0, so the end bound is
                // 23:59:59.000, and l[1]-l[0] is 86,399,000 on a day with no offset change.
                to.set(Calendar.HOUR,23);
                to.set(Calendar.MINUTE,59);
                to.set(Calendar.SECOND,59);
                Long l[]=new Long[2];
                l[0]=new Long(from.getTime().getTime());
                l[1]=new Long(to.getTime().getTime());
                return l;
        }

        
        /**
         * Builds the join from the table at index to the base table named on the left side of its
         * CRITERIA.
         */
        private Join getJoin(Vector joinTables,int index) throws Exception{
                TableData td=(TableData)joinTables.get(index);
                // CRITERIA must read "baseAlias.column=refAlias.column" with a single "=". For
                // example, "t1.ID=t2.T1_ID" gives base alias t1, base column ID and ref column
                // T1_ID. The alias before the ref column is not read; the ref table is always the
                // entry at index.
                String tmp_cri[]=td.CRITERIA.split("=");
                Table ref=new Table(td.TABLENAME,td.ALIAS);
                String refcols[]={tmp_cri[1].substring(tmp_cri[1].indexOf('.')+1)};
                String joinType=td.JOIN_TYPE;
				String base_alias=tmp_cri[0].substring(0,tmp_cri[0].indexOf('.')).trim();
				int len=joinTables.size();
				// Finds the base table by alias. If no alias matches, the loop ends on the last
				// entry, and that table becomes the base.
				for(int i=0;i < len;i++){
					td=(TableData)joinTables.get(i);
					if(td.ALIAS.trim().equals(base_alias)) break;
				}
                Table base=new Table(td.TABLENAME,td.ALIAS);
                String basecols[]={tmp_cri[0].substring(tmp_cri[0].indexOf('.')+1)};
				return new Join(base,ref,basecols,refcols,getJoinType(joinType));
        }

		
		/**
		 * summaryName names a request parameter holding a 1-based JDBC column index into rsm. An
		 * absent parameter or "-1" returns null, not an empty list. Non-numeric text throws
		 * NumberFormatException.
		 */
		private ArrayList getSummaryColumn(HttpServletRequest req, String summaryName, ResultSetMetaData rsm) throws Exception {
			ArrayList cols = null;
			String col = req.getParameter(summaryName);
			if(col != null && !col.equals("-1")){
				int column_index = Integer.parseInt(col);
				cols = new ArrayList(1);
				ColumnData cd = new ColumnData();
				cd.COLUMN_INDEX = column_index;
				cd.COLUMN_NAME = rsm.getColumnName(column_index);
				cd.DISPLAY_NAME = rsm.getColumnLabel(column_index);
				cd.DATA_TYPE = rsm.getColumnClassName(column_index);
				cols.add(cd);
			}
			return cols;
		}

        
        // Same as the five-argument form with fromApi set to false
        public String generateSQLReport(HttpServletRequest req,String reportTitle,boolean recreate,Properties prop) throws Exception{
			return generateSQLReport(req,reportTitle,recreate,prop,false);
		}

    /**
     * The report of a saved report's query (reportId) or, with isInternalQuery, of the query the
     * program built itself (prop's SQL_QUERY, as a list view's export builds it) rather than one
     * the user typed into the request.
     */
    public String generateSQLReport(HttpServletRequest req, String reportTitle, boolean recreate, Properties prop, Long reportId, boolean fromApi, boolean isInternalQuery) throws Exception {
        if (reportId != null) {
            prop.setProperty("reportId", reportId.toString());
        }
        return generateSQLReport(isInternalQuery ? null : req, reportTitle, recreate, prop, fromApi);
    }

    public String generateSQLReport(HttpServletRequest req, String reportTitle, boolean recreate, Properties prop, boolean fromApi) throws Exception {
        this.setReportName(reportTitle);
        this.setReportTitle(reportTitle);
        Long reportId = null;
        if (prop.getProperty("reportId") != null) {
            reportId = new Long(prop.getProperty("reportId"));
        }
        String out_file = prop.getProperty("report_file");
        String renamejasper = "";
        if (prop.getProperty("EXPORT_ALL_PAGES") != null) {
            renamejasper = "query_";
        }
        String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
        if (!new File(jasper_file + File.separator + this.userId).isDirectory()) {
            new File(jasper_file + File.separator + this.userId).mkdirs();
        }
        if (req != null && "print_preview".equals(req.getParameter("module"))) {
            jasper_file = jasper_file + File.separator + this.userId + File.separator + renamejasper + "temp.jasper";
        } else if (recreate && !new File(jasper_file + File.separator + this.userId + File.separator + reportId + renamejasper + ".jasper").exists() || reportId == null) {
            jasper_file = jasper_file + File.separator + this.userId + File.separator + renamejasper + "temp.jasper";
        } else if (reportId == null) {
            jasper_file = jasper_file + File.separator + this.userId + File.separator + renamejasper + "temp.jasper";
        } else {
            jasper_file = jasper_file + File.separator + this.userId + File.separator + reportId + renamejasper + ".jasper";
        }
        Connection conn = null;
        Statement stmt = null;
        String query = null;
        ResultSet rs = null;
        JRVirtualizer virtualizer = null;
        HashMap map = new LinkedHashMap();
        try {
            if (req != null) {
                query = req.getParameter("query");
                if (query == null) {
                    query = (String)ReportUtil.getInstance().getUserReportProperties(this.userId + "_qreport_query");
                }
                if (query == null) {
                    query = ReportUtil.getInstance().getReportQuery(reportId);
                }
            } else {
                query = ReportUtil.getInstance().getReportQuery(reportId);
                if (query == null) {
                    query = prop.getProperty("SQL_QUERY");
                }
            }
            query = query == null ? null : query.trim();
            if (query != null && query.endsWith(";")) {
                query = query.substring(0, query.length() - 1);
            }
            if (((query == null) || (query.trim().equals(""))) && (reportId == null)) {
                if (req != null) {
                    req.setAttribute("error", "Invalid query");
                }
                return null;
            }
            String query_test = query.toLowerCase();
            if (!query_test.startsWith("select ") && !query_test.startsWith("show ") && !query_test.startsWith("desc ")) {
                throw new Exception("Only select queries can be executed - '" + query + "'");
            }
            ArrayList<String> keywordsList = ReportUtil.getInstance().reservedKeywordsList;
            Boolean isQueryRestricted = false;
            String regexquery;
            for (int j=0; j<keywordsList.size(); j++) {
                regexquery = "(?s)((.*)(\\s))?((.*)[(])?((.*)(;))?" + keywordsList.get(j) + "((\\s+)(.*))?";
                Pattern pattern = Pattern.compile(regexquery, Pattern.DOTALL);
                isQueryRestricted = pattern.matcher(query_test).matches();
                if (isQueryRestricted) {
                    logger.log(Level.SEVERE, "Restricted keyword ''{0}'' found in the query", keywordsList.get(j));
                    throw new Exception("Restricted keyword found in query: "+keywordsList.get(j));
                }
            }
            ReportUtil.getInstance().setUserReportProperties(this.userId + "_qreport_query", query);
            if (!fromApi) { // No need to apply stability restriction for report api.
            	query = ReportStabilityUtil.getInstance().applyReportStabilityRestriction(this.userId, 
            			ReportStabilityUtil.Operation.GENERATE_QUERY_REPORT, req == null);
            }
            RelationalAPI relapi = RelationalAPI.getInstance();
            conn = relapi.getConnection();
            query = ReportUtil.parseDateCriteriaColumns(query, null);
            Properties sprop = ReportUtil.parseDateColumns(query);
            query = (String)sprop.get("SQL");
            stmt = conn.createStatement(1005, 1007);
            rs = stmt.executeQuery(ReportUtil.getInstance().fillDate(query));
            if (rs.next()) {
                rs.beforeFirst();
            }
            map.put("title", reportTitle);
            String report_type = prop.getProperty("report_type");
            if ((prop.getProperty("EXPORT_ALL_PAGES") != null) && (!("PDF".equals(report_type)))){
                map.put("IS_IGNORE_PAGINATION", true);
            }
            if (!new File(jasper_file).exists() || recreate) {
                SetupReportPage srp = new SetupReportPage();
                srp.setServerURL(ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl());
                Locale loc = null;
                if (req != null) {
                    loc = ResourcesUtil.getInstance().getLocale(req);
                } else {
                    loc = ResourcesUtil.getInstance().getLocale(Long.valueOf(this.userId.longValue()));
                }
                SDResourceBundle bnd = new SDResourceBundle(loc);
                Hashtable fld = ReportUtil.getInstance().getReportSettingVariables();
                try {
                    int stext = Integer.parseInt(fld.get("stext_field_size").toString());
                    int text = Integer.parseInt(fld.get("text_field_size").toString());
                    int date = Integer.parseInt(fld.get("date_field_size").toString());
                    int time = Integer.parseInt(fld.get("time_field_size").toString());
                    int number = Integer.parseInt(fld.get("number_field_size").toString());
                    String dformat = fld.get("date_format").toString();
                    int titlefont = Integer.parseInt(fld.get("title_font").toString());
                    int headerfont = Integer.parseInt(fld.get("header_font").toString());
                    int rowfont = Integer.parseInt(fld.get("row_font").toString());
                    String replace_null_as = fld.get("replace_null_as").toString();
                    String created_on_msg = "Created on";
                    String count = "Count";
                    String sum = "Sum";
                    String avg = "Avg";
                    String min = "Min";
                    String max = "Max";
                    String report_summary = "Report Summary";
                    try {
                        created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
                        count = bnd.getString("sdp.reports.default.summary_count");
                        sum = bnd.getString("sdp.reports.default.summary_sum");
                        avg = bnd.getString("sdp.reports.default.summary_avg");
                        min = bnd.getString("sdp.reports.default.summary_min");
                        max = bnd.getString("sdp.reports.default.summary_max");
                        report_summary = bnd.getString("sdp.reports.default.summary_rs");
                    } catch (Exception exception) {
                    }
                    srp.setCreatedOni18nMessage(created_on_msg);
                    srp.setCounti18nMessage(count);
                    srp.setAvgi18nMessage(avg);
                    srp.setSumi18nMessage(sum);
                    srp.setMini18nMessage(min);
                    srp.setMaxi18nMessage(max);
                    try {
                        replace_null_as = bnd.getString(replace_null_as);
                    } catch (Exception exception) {
                    }
                    srp.replaceNullValueAs(replace_null_as);
                    String total_rec = "Total records";
                    try {
                        total_rec = bnd.getString("sdp.reports.default.totalrecordsmsg");
                    } catch (Exception exception) {
                    }
                    srp.setTotalRecordsi18nMessage(total_rec);
                    srp.setFieldSize(stext, text, date, time, number);
                    srp.setFontSize(titlefont, headerfont, rowfont);
                    srp.setDateFormat(dformat);
                    srp.setGroupDateFormat(fld.get("group_date_format").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                srp.setLogo(prop.getProperty("logo"));
                ResultSetMetaData rsm = rs.getMetaData();
                Locale locale = null;
                if (req == null) {
                    locale = ReportUtil.getInstance().getLocale(this.userId);
                } else {
                    locale = ResourcesUtil.getInstance().getLocale(req);
                }
                srp.setDateColumnIndexes((Vector)sprop.get("DATE_FUNCTION_CI"));
                Hashtable date_formats = (Hashtable)sprop.get("DATE_FORMAT");
                if (date_formats != null) {
                    srp.setDateColumnFormat(date_formats);
                }
                ColumnData group_column = null;
                ArrayList cnt = null;
                ArrayList sum = null;
                ArrayList avg = null;
                ArrayList min = null;
                ArrayList max = null;
                if (req != null) {
                    group_column = ReportUtil.getGroupColumn(req.getParameter("QGroupBy"), rsm);
                    cnt = getSummaryColumn(req, "qcount", rsm);
                    sum = getSummaryColumn(req, "qsum", rsm);
                    avg = getSummaryColumn(req, "qavg", rsm);
                    min = getSummaryColumn(req, "qmin", rsm);
                    max = getSummaryColumn(req, "qmax", rsm);
                }
                if ((cnt != null) || (sum != null) || (avg != null) || (min != null) || (max != null)) {
                    srp.removeEmptyColumn(false);
                }
                srp.addFields(rsm, group_column, locale.getLanguage());
                String address = bnd.getString("sdp.reports.customreport.generatedby") + " ";
                address = address + ReportUtil.getInstance().getUserName(this.userId);
                if (!fromApi) { // no need to create the organizational address for report generation from API
                	srp.addOrganization(ReportUtil.getInstance().getOrganizationAddress(), address, false);
                }
                if (group_column != null) {
                    srp.addGroupColumn(group_column, ReportUtil.getInstance().getSQLColumnDetails(rsm, group_column), cnt, sum, avg, min, max);
                    srp.addPageHeader(rsm, group_column, false);
                } else {
                    srp.addPageHeader(rsm, null, true);
                }
                srp.addDetails(rsm, group_column);
                JasperDesign jd = srp.getDesign();
                JasperCompileManager.compileReportToFile(jd, jasper_file);
            }
            virtualizer = getVirtualizer();
            map.put("REPORT_VIRTUALIZER", virtualizer);
            JasperPrint print = ReportStabilityUtil.getInstance().fillReport(this.userId, jasper_file, map, null, new CustomDataSource(rs));
            this.noOfPagesForQ = print.getPages().size();
            ReportUtil.getInstance().setUserReportProperties(this.userId + "_noOfPagesForQ", new Long(this.noOfPagesForQ));
            if (print == null) {
                throw new Exception("Unable to generate html file!!!");
            }
            JRExporter exporter = null;
            if ("PDF".equals(report_type)) {
                exporter = new JRPdfExporter();
            } else if ("CSV".equals(report_type)) {
                exporter = new JRCsvExporter();
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            } else if ("XLS".equals(report_type)) {
                exporter = new JExcelApiExporter();
                exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
            } else if (req == null) {
                if (("INLINEHTML".equals(report_type)) || ("HTML".equals(report_type))) {
                    exporter = new JRHtmlExporter();
                    exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                    exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
                    String path = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom";
                    path = path + File.separator + new File(out_file).getName();
                    new File(path).mkdirs();
                    exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR, new File(path));
                    exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl() + "/custom/" + new File(out_file).getName() + "/");
                } else {
                    exporter = new JRHtmlExporter();
                    exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                    exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
                }
            } else {
                exporter = new JRHtmlExporter();
                exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
                exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, true);
            }
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            if (prop.getProperty("EXPORT_ALL_PAGES") == null) {
                 if (req != null && this.noOfPagesForQ > 0) { // Only the first page is exported unless all pages are requested.
                        exporter.setParameter(JRExporterParameter.PAGE_INDEX, 0);
					}
            }
            exporter.exportReport();
            if ((req != null) && (prop.getProperty("EXPORT_ALL_PAGES") == null) && (!"print_preview".equals(req.getParameter("module")))) {
                ReportUtil.getInstance().setUserReportProperties(this.userId + "_out_file", out_file);
                ReportUtil.getInstance().setUserReportProperties(this.userId + "_previewmap", map);
                ReportUtil.getInstance().writeJasperPrintIntoFile(print, this.userId);
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (req != null) {
                req.setAttribute("error", e.getMessage());
            }
            if (conn != null) {
                try {
                    stmt.close();
                    conn.close();
                } catch (Exception ex) {
                    throw ex;
                }
            }
            throw e;
        } finally {
            if (virtualizer != null) {
                virtualizer.cleanup();
                map.remove("REPORT_VIRTUALIZER");
            }
            if (rs != null) {
                rs.close();
            }
            if (conn != null) {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                    conn.close();
                } catch (Exception ex) {
                    throw ex;
                }
            }
            ReportStabilityUtil.getInstance().endReportOperation(this.userId);
        }
        return out_file;
    }

    
    private int getJoinType(String joinType) throws Exception {
        int type = 2;
        if ((joinType != null) && ("LEFT".equals(joinType.trim()))) {
            type = 1;
        } else if ((joinType != null) && ("INNER".equals(joinType.trim()))) {
            type = 2;
        } else {
            throw new Exception("Specified join not applicable !!!");
        }
        return type;
    }

    
    private ArrayList convert2Array(Long[] values) {
        ArrayList v = new ArrayList();
        if (values != null) {
            int len = values.length;
            v = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                v.add(values[i]);
            }
        }
        return v;
    }

    
    private ArrayList getCriteriaColumnIds() {
        ArrayList v = new ArrayList();
        CriteriaDetails cd = null;
        ArrayList criteriaDetails = getCriteriaDetails();
        for (int i = 0; i < criteriaDetails.size(); i++) {
            cd = (CriteriaDetails)criteriaDetails.get(i);
            v.add(cd.columnID);
        }
        return v;
    }

    
    private ArrayList append(ArrayList v, ArrayList it) {
        for (int i = 0; i < it.size(); i++) {
            v.add(it.get(i));
        }
        return v;
    }

    
    private String[] convert2String(HashMap hm) {
        String[] tmp = new String[hm.size()];
        Iterator it = hm.keySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            tmp[(i++)] = it.next().toString();
        }
        return tmp;
    }

    
    private ArrayList removeDuplicates(ArrayList list) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (new Long(-1).equals(list.get(i)) || !result.contains(list.get(i))) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    private Column getCoalesceFunction(TableColumn tc, boolean isNumericColumn, String summary_by, String def_value) throws Exception {
        Column col = null;
        try {
            if (isNumericColumn) {
                Function function1 = Column.createFunction("CAST", new Object[]{Column.getColumn(tc.tableAlias, tc.columnName), new Function.ReservedParameter("NCHAR(30)")});
                Function function2 = Column.createFunction("RTRIM", new Object[]{function1});
                Function function = Column.createFunction("COALESCE", new Object[]{function2, def_value});
                if (summary_by != null) {
                    function = Column.createFunction(summary_by, new Object[]{function});
                }
                function.setType(2000);
                function.setColumnAlias(tc.displayName);
                return (function);
            }
            else {
                Function function = Column.createFunction("COALESCE", new Object[]{Column.getColumn(tc.tableAlias, tc.columnName), def_value});
                if (summary_by != null) {
                    function = Column.createFunction(summary_by, new Object[]{function});
                }
                function.setType(2000);
                function.setColumnAlias(tc.displayName);
                return (function);
            }
        }
        catch(Exception ex) {
            logger.log(Level.INFO, "Exception is getting while construting the coalesce funtion {0}", ex);
            throw ex;
        }
    }

    
    public static JRVirtualizer getVirtualizer() throws Exception {
        return new JRFileVirtualizer(100, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
    }

}
