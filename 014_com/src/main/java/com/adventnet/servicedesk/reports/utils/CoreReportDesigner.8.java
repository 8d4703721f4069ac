package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportException;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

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

/**
 * Builds, fills and exports a JasperReports report for one user. The design is compiled to
 * <user.dir>/../reports/<userId>/<reportId>.jasper. The output goes to the path in the
 * "report_file" property, which is also the return value. The fields hold per-user state, so one
 * instance serves one user's run at a time.
 */
public class CoreReportDesigner                   
{
        
        private Long userId = null;
        private ArrayList hrefids = new ArrayList();                                            
        private boolean summaryOnly = false;
        /**
         * Set only when the fill yields at least one page. Otherwise it keeps the value from the
         * previous call on this instance.
         */
        private int noOfPages = 0;
               
     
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
                SummaryReport sr = new SummaryReport(locale,colDetails,userId); 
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
                sr.addDetails(columnIds2,header_id);       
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
                    JasperPrint print = ReportStabilityUtil.getInstance().fillReport(userId, jasper_file, map, conn, null);                   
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
        
}
