package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.SetupReportPage;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

/**
 * Builds a JasperReports layout from the column, aggregate, grouping, date-filter and chart
 * settings held in the fields, then compiles, fills and exports it. The filled print, output file
 * name and fill parameters are kept in the session under "<owner id>_" keys, so getPage, export
 * and generateTabularReportPreview can reuse them without querying again.
 */
public class FDCustomReportDesigner {

    private String[] display_cols = null;
    private String[] cnt_cols = null;
    private String[] sum_cols = null;
    private String[] avg_cols = null;
    private String[] min_cols = null;
    private String[] max_cols = null;
    private Vector hrefids = new Vector();
    private String tabular_group_column = null;
    private String reportTitle = "Untitled";
    private String dateFilterColumn = null;
    private String dateFilterType = null;
    private String preDateFilterType = null;
    private HashMap chartProperties = null;
    private boolean group_summary = false;
    private boolean report_summary = false;
    private boolean summary_only = false;
    private int noOfPages = 0;

    /**
     * Returns the output file name from "report_file". With a request, only the first page is
     * exported so the rest can be paged through getPage; without one, every page is exported.
     */
    public String generateReport(HttpServletRequest req, Properties prop) throws Exception {
        Locale locale = null;
        String owner_id = prop.getProperty("user_id");
        if (req != null) {
            locale = ResourcesUtil.getInstance().getLocale(req);
        } else {
            // Without a request the locale comes from the owner id, so "user_id" must parse as a
            // long here or NumberFormatException is thrown.
            locale = ResourcesUtil.getInstance().getLocale(Long.valueOf(Long.parseLong(owner_id)));
        }

        String report_query = null;
        String chart_query = null;

        HttpSession session = null;

        if (req != null) {
            session = req.getSession();
        }
        String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
        String report_id = prop.getProperty("report_id");
        // The owner folder must exist before compileReportToFile writes the .jasper file into it.
        if (!new File(jasper_file + File.separator + owner_id).isDirectory()) {
            new File(jasper_file + File.separator + owner_id).mkdirs();
        }
        if (report_id != null) {
            jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper";
        } else {
            // Reports without an id share temp.jasper per owner, so a second unsaved run replaces
            // the first one's compiled design.
            jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp" + ".jasper";
        }

        Long module_id = Long.parseLong(getModuleID());
        Hashtable qry = getQuery(locale, false);
        report_query = (String) qry.get("report_query");
        chart_query = (String) qry.get("chart_query");
        if (session != null) {
            session.setAttribute(owner_id + "_chart_query", chart_query);
            session.setAttribute(owner_id + "_chartProperties", chartProperties);
        }

        HashMap col_details = getColumnDetails(new Long(module_id), locale);
        Hashtable graph_dt = null;
        Map map = new LinkedHashMap();
        map.put("title", reportTitle);
        // replace the date variables with values
        if (dateFilterColumn != null && "predefined".equals(preDateFilterType)) {
            String filter_type = getDateFilterTypeName(dateFilterType);
            filter_type = filter_type.toLowerCase();
            filter_type = filter_type.replaceAll(" ", "_");
            Hashtable ht = com.adventnet.servicedesk.common.DateTime.determine_From_To_Times(filter_type);
            map.put("fromdate", ht.get("date1"));
            map.put("todate", ht.get("date2"));
            // The chart query runs as plain SQL outside Jasper, so its date placeholders are
            // replaced as text. The report query gets the same dates through the
            // "fromdate"/"todate" fill parameters instead.
            if (chart_query != null) {
                chart_query = replaceDate(chart_query, ht);
            }
        }

        RelationalAPI relapi = RelationalAPI.getInstance();
        java.sql.Connection conn = null;
        String out_file = prop.getProperty("report_file");
        try {
            conn = relapi.getConnection();
            // The chart query runs only when chart properties exist, and its image reaches the
            // design as the "graph" parameter.
            if (chartProperties != null && chartProperties.size() > 0) {
                Statement stmt = conn.createStatement();
                try {
                    java.sql.ResultSet rs = stmt.executeQuery(chart_query);
                    graph_dt = generateChart(rs, col_details, prop, false, locale);

                    if (graph_dt != null) {
                        map.put("graph", graph_dt.get("image"));
                    }
                    rs.close();
                } catch (Exception e) {
                    throw e;
                } finally {
                    stmt.close();
                }
            }


            SetupReportPage srp = new SetupReportPage(col_details);
            srp.setServerURL(ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()); 
            Hashtable fld = FDReportUtil.getReportSettingVariables();
            SDResourceBundle bnd = new SDResourceBundle(locale);
            // All settings share one try block, so a failed parse or lookup skips every later
            // setting and srp keeps its own values. The error is only printed and generation
            // continues.
            try {
                Long stext = Long.parseLong(fld.get("stext_field_size").toString());
                Long text = Long.parseLong(fld.get("text_field_size").toString());
                Long date = Long.parseLong(fld.get("date_field_size").toString());
                Long time = Long.parseLong(fld.get("time_field_size").toString());
                Long number = Long.parseLong(fld.get("number_field_size").toString());

                String dformat = fld.get("date_format").toString();
                String replace_null_as = fld.get("replace_null_as").toString();

                String created_on_msg = "Created on";
                String count = "Count";
                String sum = "Sum";
                String avg = "Avg";
                String min = "Min";
                String max = "Max";
                String report_summary = "Report Summary";
                // The English defaults stay for any key the bundle cannot supply. Because one try
                // covers all keys, a failure also leaves every later key at its default.
                try {
                    created_on_msg = bnd.getString("sdp.reports.default.createdonmsg");
                    count = bnd.getString("sdp.reports.default.summary_count");
                    sum = bnd.getString("sdp.reports.default.summary_sum");
                    avg = bnd.getString("sdp.reports.default.summary_avg");
                    min = bnd.getString("sdp.reports.default.summary_min");
                    max = bnd.getString("sdp.reports.default.summary_max");
                    report_summary = bnd.getString("sdp.reports.default.summary_rs");
                } catch (Exception e) {
                }
                srp.setCreatedOni18nMessage(created_on_msg);
                srp.setCounti18nMessage(count);
                srp.setAvgi18nMessage(avg);
                srp.setSumi18nMessage(sum);
                srp.setMini18nMessage(min);
                srp.setMaxi18nMessage(max);
                srp.setReportSummaryi18nMessage(report_summary);

                // "replace_null_as" may be a bundle key. If the lookup throws, the raw setting is
                // used as the text.
                try {
                    replace_null_as = bnd.getString(replace_null_as);
                } catch (Exception e) {
                }

                srp.replaceNullValueAs(replace_null_as);

                String total_rec = "Total records";
                try {
                    total_rec = bnd.getString("sdp.reports.default.totalrecordsmsg");
                } catch (Exception e) {
                }
                srp.setTotalRecordsi18nMessage(total_rec);

                srp.setFieldSize(stext.intValue(),
                        text.intValue(),
                        date.intValue(),
                        time.intValue(),
                        number.intValue());
                srp.setDateFormat(dformat);
            } catch (Exception e) {
                e.printStackTrace();
            }

            srp.setLogo(prop.getProperty("logo"));
            Vector dcl = convert2Vector(display_cols);
            // "-1" means no grouping. The group column is added so addFields declares it, then
            // removed after addFields so it is not repeated among the displayed columns.
            if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
                if (!dcl.contains(tabular_group_column)) {
                    dcl.add(tabular_group_column);
                }
            }
            Vector cnt = convert2Vector(cnt_cols);
            Vector sum = convert2Vector(sum_cols);
            Vector avg = convert2Vector(avg_cols);
            Vector min = convert2Vector(min_cols);
            Vector max = convert2Vector(max_cols);
            // Any aggregate turns off removal of empty columns, so columns an aggregate refers to
            // stay in the layout.
            if (cnt.size() > 0 || sum.size() > 0 || avg.size() > 0 || min.size() > 0 || max.size() > 0) {
                // do not remove the EMPTY COLUMNS
                srp.removeEmptyColumn(false);
            }
            srp.addQuery(report_query);
            srp.setHREFColumns(hrefids);
            srp.addFields(dcl, tabular_group_column, locale.getLanguage());
            srp.setDateFilterColumn(dateFilterColumn);
            dcl.remove(tabular_group_column); //Shouldnt show up the tabular grouping field again
            //Generated by 
            String address_org = bnd.getString("sdp.reports.customreport.generatedby") + " ";
            address_org = address_org + FDReportUtil.getUserName(owner_id);
            // The last flag tells the layout whether a chart image was produced.
            if (graph_dt != null) {
                srp.addOrganization(FDReportUtil.getOrganizationAddress(), address_org, true);
            } else {
                srp.addOrganization(FDReportUtil.getOrganizationAddress(), address_org, false);
            }

            if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
                ColumnData gc = getGroupColumn(col_details);
                srp.addGroupDetails(gc, dcl, cnt, sum, avg, min, max, group_summary);
                srp.addPageHeader(dcl, false);
            } else {
                srp.addPageHeader(dcl, true);

            }

            // This is the boolean field. The String of the same name is scoped to the settings
            // block above.
            if (report_summary) {
                srp.addReportFooter(dcl, cnt, sum, avg, min, max);
            }

            if (!summary_only) {
                srp.addDetails(dcl); // Display the details only when the user wants to display
            }
            // The virtualizer keeps at most 50 pages in memory and swaps the rest to files in the
            // reports folder. It is passed through Jasper's REPORT_VIRTUALIZER parameter.
            net.sf.jasperreports.engine.fill.JRFileVirtualizer virtualizer = new net.sf.jasperreports.engine.fill.JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
            map.put("REPORT_VIRTUALIZER", virtualizer);
            JasperDesign jd = srp.getDesign();
            // The design reaches the fill only through this file, so compile must finish before
            // fillReport reads jasper_file.
            JasperCompileManager.compileReportToFile(jd, jasper_file);

            JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
            // Set read-only after the fill, since the print is kept in the session and exported
            // again later.
            virtualizer.setReadOnly(true);
            long t = System.currentTimeMillis();
            noOfPages = print.getPages().size();

            long d = System.currentTimeMillis();

            if (print == null) {
                throw new Exception("Unable to generate html file!!!");
            }
            String report_type = prop.getProperty("report_type");
            JRExporter exporter = null;
            // Any other value, including null, produces HTML.
            if ("PDF".equals(report_type)) {
                exporter = new JRPdfExporter();
            } else if ("XLS".equals(report_type)) {
                exporter = new JExcelApiExporter();
                exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
            } else if ("CSV".equals(report_type)) {
                exporter = new JRCsvExporter();
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            } else {
                exporter = new JRHtmlExporter();
                exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
                exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            }
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);

            if (req != null) {
                if (noOfPages > 0) {
                    // Jasper page indexes start at 0, so this exports only the first page.
                    exporter.setParameter(JRExporterParameter.PAGE_INDEX, 0);
                }
            }
            exporter.exportReport();

            // These entries are what getPage, export and the preview read back; the keys must
            // match those methods.
            if (session != null) {
                session.setAttribute(owner_id + "_jasper_print", print);
                session.setAttribute(owner_id + "_out_file", out_file);
                session.setAttribute(owner_id + "_previewmap", map);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        }
        return out_file;
    }

    /**
     * Refills the .jasper file and fill parameters left by the last generateReport as one
     * unpaginated page. It needs a request whose session holds "<owner id>_previewmap", otherwise
     * it throws.
     */
    public static String generateTabularReportPreview(HttpServletRequest req, Properties prop) throws Exception {
        HttpSession session = null;

        if (req != null) {
            session = req.getSession();
        }
        String jasper_file = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports";
        String owner_id = prop.getProperty("user_id");
        String report_id = prop.getProperty("report_id");
        if (!new File(jasper_file + File.separator + owner_id).isDirectory()) {
            new File(jasper_file + File.separator + owner_id).mkdirs();
        }
        if (report_id != null) {
            jasper_file = jasper_file + File.separator + owner_id + File.separator + report_id + ".jasper";
        } else {
            jasper_file = jasper_file + File.separator + owner_id + File.separator + "temp" + ".jasper";
        }

        HashMap map = null;
        map = (HashMap) session.getAttribute(owner_id + "_previewmap");
        if (map == null) {
            throw new Exception("Unable to generate preview");
        }
        // IS_IGNORE_PAGINATION makes Jasper fill a single continuous page. The map is the object
        // held in the session, so these entries stay for any later use of it.
        map.put("REMOVE_PAGE_FOOTER", "true");
        map.put("IS_IGNORE_PAGINATION", new Boolean(true));

        RelationalAPI relapi = RelationalAPI.getInstance();
        java.sql.Connection conn = null;
        String out_file = prop.getProperty("report_file");
        try {
            conn = relapi.getConnection();
            // A fresh virtualizer replaces the one stored in the map by the earlier fill.
            net.sf.jasperreports.engine.fill.JRFileVirtualizer virtualizer = new net.sf.jasperreports.engine.fill.JRFileVirtualizer(50, System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports");
            map.put("REPORT_VIRTUALIZER", virtualizer);
            JasperPrint print = JasperFillManager.fillReport(jasper_file, map, conn);
            virtualizer.setReadOnly(true);
            if (print == null) {
                throw new Exception("Unable to generate html file!!!");
            }
            String report_type = prop.getProperty("report_type");
            JRExporter exporter = null;
            if ("PDF".equals(report_type)) {
                exporter = new JRPdfExporter();
            } else if ("XLS".equals(report_type)) {
                exporter = new JExcelApiExporter();
                exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
            } else if ("CSV".equals(report_type)) {
                exporter = new JRCsvExporter();
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
            } else {
                exporter = new JRHtmlExporter();
                exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
                exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
            }
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.exportReport();
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        }
        return out_file;
    }

    /**
     * Jasper parameter syntax is flattened so placeholders can be matched as text. For example,
     * "$P{fromdate}" becomes "_P_fromdate_" and is replaced by ht's "date1". Every other '{', '}'
     * or '$' in the query is also turned into '_'.
     */
    private String replaceDate(String chart_query, Hashtable ht) {
        chart_query = chart_query.replace('{', '_');
        chart_query = chart_query.replace('}', '_');
        chart_query = chart_query.replace('$', '_');
        chart_query = chart_query.replaceAll("_P_fromdate_", ht.get("date1").toString());
        chart_query = chart_query.replaceAll("_P_todate_", ht.get("date2").toString());
        return chart_query;
    }

    /**
     * Re-exports the print in the session as HTML. Without "PAGE_INDEX" the index defaults to 1,
     * which is the second page because indexes start at 0. Any value of "EXPORT_ALL_PAGES" exports
     * every page.
     */
    public String getPage(HttpServletRequest req, Properties prop) throws Exception {
        HttpSession session = req.getSession();
        String owner_id = prop.getProperty("user_id");
        String out_file = prop.getProperty("report_file");
        JasperPrint print = (JasperPrint) session.getAttribute(owner_id + "_jasper_print");

        if (print == null) {
            throw new Exception("Unable to generate html file!!!");
        }
        noOfPages = print.getPages().size();
        JRExporter exporter = new JRHtmlExporter();
        int page_index = 1;
        if (prop.getProperty("EXPORT_ALL_PAGES") == null) {
            if (prop.getProperty("PAGE_INDEX") != null) {
                page_index = Integer.parseInt(prop.getProperty("PAGE_INDEX"));
            }
            if (noOfPages > 0)
            {
                exporter.setParameter(JRExporterParameter.PAGE_INDEX, page_index);
            }
        }
        exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
        exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));

        exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.exportReport();

        return out_file;
    }

    /**
     * Exports the print in the session in the format named by the "file_type" request parameter.
     * The owner id comes from the session's "userID", so it must match the id used as the key
     * prefix when the print was stored.
     */
    public String export(HttpServletRequest req) throws Exception {
        HttpSession session = req.getSession();
        String owner_id = session.getAttribute("userID").toString();

        JasperPrint print = (JasperPrint) session.getAttribute(owner_id + "_jasper_print");
        String out_file = (String) session.getAttribute(owner_id + "_out_file");
        String file_type = req.getParameter("file_type");
        if (print == null) {
            throw new Exception("Unable to generate html file!!!");
        }
        JRExporter exporter = null;
        if ("PDF".equals(file_type)) {
            // Drops the last four characters of the stored name, e.g. "r1.html" becomes "r1." and
            // then "r1.pdf". This assumes a four-character extension.
            out_file = out_file.substring(0, out_file.length() - 4) + "pdf";
            exporter = new JRPdfExporter();
        } else if ("XLS".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "xls";
            exporter = new JExcelApiExporter();
            exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, new Boolean(true));
        } else if ("CSV".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "csv";
            exporter = new JRCsvExporter();
            exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "utf8");
        } else if ("RTF".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "rtf";
            exporter = new JRRtfExporter();
        } else if ("TEXT".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "txt";
            exporter = new JRTextExporter();
        } else if ("XML".equals(file_type)) {
            out_file = out_file.substring(0, out_file.length() - 4) + "xml";
            exporter = new JRXmlExporter();
        } else if ("HTML".equals(file_type) || "INLINEHTML".equals(file_type)) {
            exporter = new JRHtmlExporter();
            exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
            exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD, new Boolean(true));
            String path = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom";
            path += File.separator + new File(out_file).getName();
            new File(path).mkdirs();
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR, new File(path));
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/custom/" + new File(out_file).getName() + "/");
        }
        exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, out_file);
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.exportReport();

        return out_file;
    }
}
