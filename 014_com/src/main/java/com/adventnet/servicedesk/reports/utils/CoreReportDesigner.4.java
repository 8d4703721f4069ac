package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Accessors for the user's report settings (column choices, chart, title, date filters and
 * matrix options) and the code that renders a chart for a report.
 */
public class CoreReportDesigner
{
	/**
	 * Every stored setting is keyed by this id plus a suffix, so id 42 reads and writes keys such
	 * as "42_sumCols". The id is never assigned in this class, so it stays null unless set
	 * elsewhere, and the keys then start with "null_".
	 */
	private Long userId=null;
	/**
	 * Written only by showSummaryDetails and never read in this class.
	 */
	private boolean summaryOnly=false;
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
	 }
