package com.adventnet.facilities.reports.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.CustomReportHandlerForm;
import com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

public class FDCustomReportDesigner {

    /**
     * Loads a stored report into the form for editing. The report type decides which steps run:
     * matrix types return early, and other types go on to columns, grouping, totals, summary and
     * charts. Every path ends by loading the date filter.
     */
    public void editReport(String owner_id, String report_id, CustomReportHandlerForm crfh,Locale loc) throws Exception {
        // This runs before any setter, so nothing reset() does can overwrite the values loaded
        // below.
        crfh.reset();
        HashMap hash = FDReportUtil.getModuleIDFrom(report_id);
        // REPORTTYPE_ID, MODULE_ID, REPORT_DESC, FOLDER_ID and IS_PUBLIC must be present, because
        // a missing one makes toString() throw NullPointerException. CHART_ID is the only optional
        // key.
        String report_type_id = hash.get("REPORTTYPE_ID").toString();
        // This stays 0 when there is no CHART_ID, and 0 matches none of the chart branches below,
        // so no chart properties are loaded.
        long chart_type = 0L;
        if(hash.get("CHART_ID") != null) {
            chart_type = Long.parseLong(hash.get("CHART_ID").toString());
        }
        crfh.setModuleID(hash.get("MODULE_ID").toString());
        String rn = (String) hash.get("REPORT_NAME");
        String rt = (String) hash.get("REPORT_TITLE");
        SDResourceBundle bnd = new SDResourceBundle(loc);
        // If the bundle lookup throws, the stored title is kept unchanged; the same holds for the
        // name below.
        try{
        	rt = bnd.getString(rt);
        }catch(Exception ex){ }
        try{
        	rn = bnd.getString(rn);
        }catch(Exception ex){ }
        crfh.setReportName(rn);
        crfh.setReportTitle(rt);
        crfh.setReportDesc(hash.get("REPORT_DESC").toString());
        crfh.setFolderId(hash.get("FOLDER_ID").toString());
        // Only the exact string "true" marks the report public; any other value gives "private".
        if ("true".equals(hash.get("IS_PUBLIC").toString())) {
            crfh.setIspublic("public");
        }
        else {
            crfh.setIspublic("private");
        }

        Vector v = FDReportUtil.getCriteriaFrom(owner_id, report_id,loc);
        // len is the size of the report metadata map, not of v. The criteria loop is gated only on
        // that map being non-empty.
        int len = hash.size();

        if (len > 0) {
            String col_id = null;
            CriteriaDetails cd = null;
            // Each numbered setter is looked up by name and must take exactly one String
            // parameter.
            Class[] param_types = new Class[1];
            param_types[0] = Class.forName("java.lang.String");
            Object[] param_values = new Object[1];
            Class c = crfh.getClass();

            // criteria setters on the form are numbered from 1 (setMatchType1, setMatchType2, ...)
            for (int i = 1, j = 0; j < v.size(); j++,i++) {
                cd = (CriteriaDetails) v.get(j);
                param_values[0] = cd.MATCH_TYPE;
                // getDeclaredMethod finds only methods declared on crfh's runtime class, not
                // inherited ones. The form therefore needs numbered setters for every criterion;
                // with 3 criteria it needs setMatchType1 to setMatchType3, otherwise
                // NoSuchMethodException is thrown.
                c.getDeclaredMethod("setMatchType" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.CRITERIA_NAME;
                c.getDeclaredMethod("setCriteriaName" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.CRITERIA_ID;
                c.getDeclaredMethod("setCriteriaID" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.COLUMN_NAME;
                c.getDeclaredMethod("setColumnName" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.COLUMN_ID;
                c.getDeclaredMethod("setColumnID" + i, param_types).invoke(crfh, param_values);
                param_values[0] = cd.VALUE;
                c.getDeclaredMethod("setValues" + i, param_types).invoke(crfh, param_values);
            }
        }

        if ("1".equals(report_type_id)) {
            crfh.setReportType("Tabular Reports");
        }
        else if ("3".equals(report_type_id)) {
            // Types "3" and "4" both show as "Matrix Reports"; they differ only in which details
            // table fills the form.
            crfh.setReportType("Matrix Reports");
            updateMatrixReportForm(crfh,report_id);
            setDateFilterData(report_id, crfh);
            // This return skips display columns, grouping, totals, summary and charts, so the date
            // filter has to be loaded before it.
            return;
        }else if ("4".equals(report_type_id)) {
            crfh.setReportType("Matrix Reports");
            updateAdvancedMatrixReportForm(crfh ,report_id);
            setDateFilterData(report_id, crfh);
            return;
        }

        Vector dc = getDisplayColumnsFrom(report_id);
        len = dc.size();
        // Display columns are set only for type "1". Any other non-matrix type skips this step but
        // still runs the steps below.
        if (len > 0 && "1".equals(report_type_id)) {
            String tmp[] = new String[len];
            for (int i = 0; i < len; i++) {
                tmp[i] = dc.get(i).toString();
            }
            crfh.setDisplayColumnList(tmp);
        }

        hash = getGroupColumnFrom(report_id);
        len = hash.size();

        if (len > 0) {
            // Only the first entry of the group map is used. A sort value of "1" means descending
            // and anything else means ascending.
            Iterator it = hash.keySet().iterator();
            if (it.hasNext()) {
                Object sort_column = it.next();
                String sort_id = hash.get(sort_column).toString();

                if ("1".equals(sort_id)) {
                    crfh.setSortTabularColumnBy("Desc");
                }
                else {
                    crfh.setSortTabularColumnBy("Asc");
                }

                crfh.setGroupTabularColumn(sort_column.toString());
            }
        }
        setReportColsToTotal(report_id, crfh);
        setReportSummaryDetails(report_id, crfh);
        // && binds tighter than ||, so this matches 1 to 3 or 14. For example, 14 gives a pie
        // chart, 7 a bar chart, and 0 or 15 no chart.
        if(chart_type <= 3 && chart_type >= 1 || chart_type == 14) {
            setPieChartProperties(report_id, crfh, chart_type);
        } else if( chart_type >= 4 && chart_type <=9 ) {
            setBarChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 10 ) {
            setLineChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 11 ) {
            setTimeChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 12 ) {
            setAreaChartProperties(report_id, crfh, chart_type);
        }else if( chart_type == 13 ) {
            setStepChartProperties(report_id, crfh, chart_type);
        }
        // The date filter is loaded last here too, matching the matrix paths.
        setDateFilterData(report_id, crfh);
    }

    /**
     * Returns TIME_CHOICE from the first row whose TIME_CHOICEID matches. It throws when the table
     * is absent or no row matches, and never returns null because of a missing row.
     */
    public static String getDateFilterTypeName( String dateFilterTypeID ) throws Exception {
        String timeChoice = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportTimeChoice"));
        sql.addSelectColumn(new Column("CustomReportTimeChoice", "*"));
        Column column1 = new Column("CustomReportTimeChoice","TIME_CHOICEID");
        Criteria cri = new Criteria(column1, dateFilterTypeID, 0);
        sql.setCriteria(cri);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportTimeChoice")) {
            Iterator it  = dObject.getRows("CustomReportTimeChoice");
            String timecid = null;
            String timechoice = null;
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                timeChoice = userRow.get("TIME_CHOICE").toString();
                return(timeChoice);
            }else{
                throw new Exception ("Time period type not found !!!");
            }
        } else {
            throw new Exception ("Time period type not found !!!");
        }
    }

    /**
     * Maps TIME_CHOICEID to TIME_CHOICE in row order, since the LinkedHashMap keeps insertion
     * order. The map is empty when the table is absent. A repeated id replaces the earlier name
     * but keeps its first position.
     */
    public static HashMap getDateFilterTypes( ) throws Exception {
        HashMap hash = new LinkedHashMap();
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReportTimeChoice"));
        sql.addSelectColumn(new Column("CustomReportTimeChoice", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReportTimeChoice")) {
            Iterator it  = dObject.getRows("CustomReportTimeChoice");
            String timecid = null;
            String timechoice = null;
            while (it.hasNext() ) {
                Row userRow = (Row) it.next();
                timecid = userRow.get("TIME_CHOICEID").toString();
                timechoice = userRow.get("TIME_CHOICE").toString();
                hash.put( timecid, timechoice);
            }
        }
        return(hash);
    }

    /**
     * Only the first matching row is used. With a null form, the values go to this object's own
     * setters instead.
     */
    private void setDateFilterData(String report_id,SummaryReportHandlerForm crfh) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_DateFilter"));
        Column column1 = new Column("CustomReport_DateFilter","REPORTID");
        Criteria cri = new Criteria(column1, report_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_DateFilter", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_DateFilter") && crfh!=null) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                // "predefined" stores TIME_CHOICE as the filter type. Any other DATEFILTERTYPE is
                // treated as "customized" and reads FROM_DATE and TO_DATE instead.
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    crfh.setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    crfh.setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    crfh.setPreDateFilterType("customized");
                    crfh.setPreFromDate(userRow.get("FROM_DATE").toString());
                    crfh.setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }else if (dObject.containsTable("CustomReport_DateFilter")) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    setPreDateFilterType("customized");
                    setPreFromDate(userRow.get("FROM_DATE").toString());
                    setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }
    }

    /**
     * editReport's calls resolve to this overload because the static type of its argument is
     * CustomReportHandlerForm. The body matches the SummaryReportHandlerForm overload.
     */
    private void setDateFilterData(String report_id,CustomReportHandlerForm crfh) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_DateFilter"));
        Column column1 = new Column("CustomReport_DateFilter","REPORTID");
        Criteria cri = new Criteria(column1, report_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("CustomReport_DateFilter", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("CustomReport_DateFilter") && crfh!=null) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    crfh.setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    crfh.setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    crfh.setPreDateFilterType("customized");
                    crfh.setPreFromDate(userRow.get("FROM_DATE").toString());
                    crfh.setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }else if (dObject.containsTable("CustomReport_DateFilter")) {
            Iterator it  = dObject.getRows("CustomReport_DateFilter");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setDateFilterColumn(userRow.get("COLUMN_ID").toString());
                if ("predefined".equals( userRow.get("DATEFILTERTYPE").toString() ) ) {
                    setDateFilterType(userRow.get("TIME_CHOICE").toString());
                    setPreDateFilterType(userRow.get("DATEFILTERTYPE").toString());
                }else {
                    setPreDateFilterType("customized");
                    setPreFromDate(userRow.get("FROM_DATE").toString());
                    setPreToDate(userRow.get("TO_DATE").toString());
                }
            }
        }
    }
    /**
     * Fills the form from the first AdvMatrixReportDetails row for the report and marks the matrix
     * as "advanced". COLUMN_GROUP goes into the date column and SUMMARY_COLUMN into the count
     * column.
     */
    private void updateAdvancedMatrixReportForm(CustomReportHandlerForm crfh , String report_id)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("AdvMatrixReportDetails"));
        Column column1 = new Column("AdvMatrixReportDetails","REPORTID");
        Criteria cri = new Criteria(column1, report_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("AdvMatrixReportDetails", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("AdvMatrixReportDetails") && crfh!=null) {
            Iterator it  = dObject.getRows("AdvMatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setMatrixGroup1(userRow.get("ROW_GROUP1").toString());
                crfh.setMatrixGroup2(userRow.get("ROW_GROUP2").toString());
                crfh.setMatrixGroup3(userRow.get("ROW_GROUP3").toString());
                crfh.setMatrixDateColumn(userRow.get("COLUMN_GROUP").toString());
                crfh.setMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                crfh.setMatrixColumnGroupBy(userRow.get("COLUMN_GROUP_BY").toString());
                crfh.setMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                crfh.setMatrixReportType("advanced");
            }
        }else if (dObject.containsTable("AdvMatrixReportDetails")) {
            Iterator it  = dObject.getRows("AdvMatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setMatrixGroup1(userRow.get("ROW_GROUP1").toString());
                setMatrixGroup2(userRow.get("ROW_GROUP2").toString());
                setMatrixGroup3(userRow.get("ROW_GROUP3").toString());
                setMatrixDateColumn(userRow.get("COLUMN_GROUP").toString());
                setMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                setMatrixColumnGroupBy(userRow.get("COLUMN_GROUP_BY").toString());
                setMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                setMatrixReportType("advanced");
            }
        }
    }
    /**
     * This is the simple counterpart of the advanced loader: it reads the first
     * MatrixReportDetails row and marks the matrix as "simple".
     */
    private void updateMatrixReportForm(CustomReportHandlerForm crfh ,String report_id)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("MatrixReportDetails"));
        Column column1 = new Column("MatrixReportDetails","REPORTID");
        Criteria cri = new Criteria(column1, report_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("MatrixReportDetails", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("MatrixReportDetails") && crfh!=null) {
            Iterator it  = dObject.getRows("MatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setSimpleLeftColumn(userRow.get("GROUP_LEFT_COLUMN").toString());
                crfh.setSimpleTopColumn(userRow.get("GROUP_TOP_COLUMN").toString());
                crfh.setSimpleMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                crfh.setSimpleMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                crfh.setMatrixReportType("simple");
            }
        }else if (dObject.containsTable("MatrixReportDetails")) {
            Iterator it  = dObject.getRows("MatrixReportDetails");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                setSimpleLeftColumn(userRow.get("GROUP_LEFT_COLUMN").toString());
                setSimpleTopColumn(userRow.get("GROUP_TOP_COLUMN").toString());
                setSimpleMatrixCountColumn(userRow.get("SUMMARY_COLUMN").toString());
                setSimpleMatrixSummaryType(userRow.get("SUMMARY_TYPE").toString());
                setMatrixReportType("simple");
            }
        }
    }
    /**
     * Copies the first BarChartProperties row for the report. chart_type is stored as its decimal
     * string, so 7 becomes "7".
     */
    private void setBarChartProperties(String report_id, CustomReportHandlerForm crfh, long chart_type)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("BarChartProperties"));
        Column column1 = new Column("BarChartProperties","REPORTID");
        Criteria cri = new Criteria(column1, report_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("BarChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("BarChartProperties") && crfh!=null) {
            Iterator it  = dObject.getRows("BarChartProperties");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setChartType(String.valueOf(chart_type));
                crfh.setBarXGroup1(userRow.get("BARXGROUP1").toString());
                crfh.setBarXGroup2(userRow.get("BARXGROUP2").toString());
                crfh.setBarYCountColumn(userRow.get("BARYCOUNTCOULMN").toString());
                crfh.setBarChartBy(userRow.get("BARCHARTBY").toString());
            }
        }else if (dObject.containsTable("BarChartProperties")) {
            // With a null form, the values are passed as a map with camelCase keys. The
            // LinkedHashMap keeps them in the order they were put.
            Iterator it  = dObject.getRows("BarChartProperties");
            HashMap hash = new LinkedHashMap();
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                hash.put("chartType",String.valueOf(chart_type));
                hash.put("barXGroup1",userRow.get("BARXGROUP1").toString());
                hash.put("barXGroup2",userRow.get("BARXGROUP2").toString());
                hash.put("barYCountColumn",userRow.get("BARYCOUNTCOULMN").toString());
                hash.put("barChartBy",userRow.get("BARCHARTBY").toString());
                setChartProperties(hash);
            }
        }
    }
    /**
     * Copies the first LineChartProperties row for the report, following the same pattern as the
     * bar chart loader.
     */
    private void setLineChartProperties(String report_id, CustomReportHandlerForm crfh, long chart_type)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("LineChartProperties"));
        Column column1 = new Column("LineChartProperties","REPORTID");
        Criteria cri = new Criteria(column1, report_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("LineChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("LineChartProperties") && crfh!=null) {
            Iterator it  = dObject.getRows("LineChartProperties");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setChartType(String.valueOf(chart_type));
                crfh.setLineXDate(userRow.get("LINEXDATE").toString());
                crfh.setLineXGroup(userRow.get("LINEXGROUP").toString());
                crfh.setLineYCountColumn(userRow.get("LINEYCOUNTCOULMN").toString());
                crfh.setLineXDateFormat(userRow.get("DATEFORMAT").toString());
            }
        }else if (dObject.containsTable("LineChartProperties")) {
            Iterator it  = dObject.getRows("LineChartProperties");
            HashMap hash = new LinkedHashMap();
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                hash.put("chartType",String.valueOf(chart_type));
                hash.put("lineXDate",userRow.get("LINEXDATE").toString());
                hash.put("lineXGroup",userRow.get("LINEXGROUP").toString());
                hash.put("lineYCountColumn",userRow.get("LINEYCOUNTCOULMN").toString());
                // The key here is lineDateFormat, while the form setter is setLineXDateFormat.
                // Whatever reads this map must use this exact key.
                hash.put("lineDateFormat", userRow.get("DATEFORMAT").toString());
                setChartProperties(hash);
            }
        }
    }
    /**
     * Copies the first TimeChartProperties row for the report, following the same pattern as the
     * line chart loader.
     */
    private void setTimeChartProperties(String report_id, CustomReportHandlerForm crfh, long chart_type)throws Exception{
        SelectQueryImpl sql = new SelectQueryImpl(new Table("TimeChartProperties"));
        Column column1 = new Column("TimeChartProperties","REPORTID");
        Criteria cri = new Criteria(column1, report_id, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("TimeChartProperties", "*"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (dObject.containsTable("TimeChartProperties") && crfh!=null) {
            Iterator it  = dObject.getRows("TimeChartProperties");
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                crfh.setChartType(String.valueOf(chart_type));
                crfh.setTimeXDate(userRow.get("TIMEXDATE").toString());
                crfh.setTimeXGroup(userRow.get("TIMEXGROUP").toString());
                crfh.setTimeYCountColumn(userRow.get("TIMEYCOUNTCOULMN").toString());
                crfh.setTimeXDateFormat(userRow.get("DATEFORMAT").toString());
            }
        }else if (dObject.containsTable("TimeChartProperties")) {
            Iterator it  = dObject.getRows("TimeChartProperties");
            HashMap hash = new LinkedHashMap();
            if (it.hasNext() ) {
                Row userRow = (Row) it.next();
                hash.put("chartType",String.valueOf(chart_type));
                hash.put("timeXDate",userRow.get("TIMEXDATE").toString());
                hash.put("timeXGroup",userRow.get("TIMEXGROUP").toString());
                hash.put("timeYCountColumn",userRow.get("TIMEYCOUNTCOULMN").toString());
                // As with the line chart, the key is timeDateFormat rather than the form's
                // timeXDateFormat name.
                hash.put("timeDateFormat", userRow.get("DATEFORMAT").toString());
                setChartProperties(hash);
            }
        }
    }
}
