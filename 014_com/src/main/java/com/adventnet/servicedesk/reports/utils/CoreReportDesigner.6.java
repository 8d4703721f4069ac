package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JROrigin;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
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
import net.sf.jasperreports.engine.type.BandTypeEnum;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.Quarter;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;

/**
 * Builds, fills and exports matrix reports for one user. Compiled designs are kept under
 * <user.dir>/../reports/<userId>/, and per-user state is stored in ReportUtil under keys prefixed
 * with userId.
 */
public class CoreReportDesigner 
{
    private Long userId = null;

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
        String reportId = (String)prop.getProperty("reportId");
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
        map.put("IS_IGNORE_PAGINATION", (boolean)true);
        JRVirtualizer virtualizer = null;
        try {
            virtualizer = CoreReportDesigner.getVirtualizer();
            map.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            String out_file = (String)prop.getProperty("report_file");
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
        String reportId = (String) prop.getProperty("reportId");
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
        map.put("IS_IGNORE_PAGINATION", (boolean)true);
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
            String dformat = (String)fld.get("date_format").toString();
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
                    created_on_msg = (String)bnd.getString("sdp.reports.default.createdonmsg");
                    total_msg = (String)bnd.getString("sdp.reports.default.totalmsg");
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
            smrp.setLogo((String)prop.getProperty("logo"));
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
            String dformat = (String)fld.get("date_format").toString();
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
                    created_on_msg = (String)bnd.getString("sdp.reports.default.createdonmsg");
                    total_msg = (String)bnd.getString("sdp.reports.default.totalmsg");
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
            smrp.setLogo((String)prop.getProperty("logo"));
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
            hash.put("date_column", colDetails.get(this.getMatrixDateColumn()));
            hash.put("summary_type", this.getMatrixSummaryType());
            hash.put("column_groupby",this.getMatrixColumnGroupBy());
            JasperDesign jd = smrp.getJasperDesign(hash,report_query,locale.getLanguage());
            JasperCompileManager.compileReportToFile(jd,jasper_file);
        }//end of Advanced if
        Map subDatasetMap = new LinkedHashMap();
        // Details starts empty and is passed into the fill through the parameter map.
        map.put("Details", subDatasetMap);
        map.put("query", report_query);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        String out_file = (String)prop.getProperty("report_file");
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
}
