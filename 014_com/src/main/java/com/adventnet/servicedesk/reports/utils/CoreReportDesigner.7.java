package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 * Builds report output files from a compiled template kept per user and report. When that template
 * is absent, it falls back to the generate*Report methods.
 */
public class CoreReportDesigner
{
	private static Logger logger=Logger.getLogger(CoreReportDesigner.class.getName());

	private Long userId=null;

        /**
         * Set only when a compiled fill has pages. Otherwise it keeps its previous value.
         */
        private int noOfPages=0;
	/**
	 * Returns the entry for getTabularGroupColumn(), or null when colDetails has no such key.
	 */
	private ColumnData getGroupColumn(HashMap colDetails)
	throws Exception
	{
		ColumnData cd=(ColumnData)colDetails.get(getTabularGroupColumn());
		return cd;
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

}
