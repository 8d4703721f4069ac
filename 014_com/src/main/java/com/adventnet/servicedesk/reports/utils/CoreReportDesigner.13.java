package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Function;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

public class CoreReportDesigner {
	
	private static Logger logger = Logger.getLogger(CoreReportDesigner.class.getName());
	private Long userId = null;
	private int noOfPagesForQ = 0;

    public String generateSQLReport(HttpServletRequest req, String reportTitle, boolean recreate, Properties prop, boolean fromApi) throws Exception {
        this.setReportName(reportTitle);
        this.setReportTitle(reportTitle);
        Long reportId = null;
        if (prop.getProperty("reportId") != null) {
            reportId = new Long((String)prop.getProperty("reportId"));
        }
        String out_file = (String)prop.getProperty("report_file");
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
                    query = (String)prop.getProperty("SQL_QUERY");
                }
            }
            query = query.trim();
            if (query.endsWith(";")) {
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
                srp.setLogo((String)prop.getProperty("logo"));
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
        return new ArrayList(new HashSet(list));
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
