/*
 * Renders an HTML fragment that counts the current department's requests in day or week buckets
 * over a chosen time range and draws the counts as a chart. The range type comes from the request
 * parameter or the user's saved preference and becomes a from/to time pair. That pair is split
 * into at most seven buckets, each turned into one COUNT column of a single SQL query over
 * WorkOrder. The bucket counts go into an ordered map stored as the RESULT_MAP request attribute,
 * which the cewolf chart, post-processor, producer and image tags then read to draw a line chart
 * and its tooltip map. Tag handlers come from pools created in _jspInit and released in
 * _jspDestroy, and a closing script copies the fragment, a title with the total count, and the
 * range type into the parent document.
 */
package org.apache.jsp.reports;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.utils.LineChartData;
import com.adventnet.servicedesk.reports.utils.PageViewCountData;
import com.adventnet.servicedesk.reports.utils.PieChartData;
import com.adventnet.servicedesk.helpdesk.reports.utils.ReportPostProcessor;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import de.laures.cewolf.taglib.tags.ChartImgTag;
import de.laures.cewolf.taglib.tags.ChartImgURLTag;
import de.laures.cewolf.taglib.tags.ChartMapTag;
import de.laures.cewolf.taglib.tags.ChartPostProcessorTag;
import de.laures.cewolf.taglib.tags.DataTag;
import de.laures.cewolf.taglib.tags.ParamTag;
import de.laures.cewolf.taglib.tags.ProducerTag;
import de.laures.cewolf.taglib.tags.SimpleChartTag;
import de.laures.cewolf.tooltips.CategoryToolTipGenerator;
import de.laures.cewolf.tooltips.PieToolTipGenerator;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.AbstractMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;

import org.json.JSONObject;

/**
 * Servlet on the Jasper runtime base; one instance serves many requests, so per-request data lives
 * in locals of _jspService and only the tag pools and the dependency list are fields.
 */
public final class RequestsByTimeGraph_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Builds the label used both as the SQL alias of a bucket's count column and, read back through
   * result-set metadata, as the chart category. For this_month or last_month it appends the bucket
   * number to the localized week word, so bucket 3 becomes that word followed by 3. For every
   * other type, buckets 1 to 7 map by position to the Monday through Sunday short names. The text
   * goes unquoted into the query, so each bundle value must be usable as an SQL alias.
   */
  String getColumnName(HttpServletRequest request,String type,int count) throws Exception{

		if (type.equals("this_month") || type.equals("last_month")){
			return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.reports.CRGrouping.week")+count;
		}else{
			if(count==1) return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.short.mon");
			if(count==2) return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.short.tue");
			if(count==3) return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.short.wed");
			if(count==4) return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.short.thu");
			if(count==5) return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.short.fri");
			if(count==6) return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.short.sat");
			if(count==7) return ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.short.sun");
		}
		// Reached only for a non-monthly type with a count outside 1 to 7; the bucket loop in
		// _jspService starts cnt at 1 and stops it at 7, so that loop never asks for it.
		return " ";
	}


  /**
   * Paths of the included fragments and the tag library this page depends on, filled once in the
   * static block and exposed through getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/reports/../reports/GraphicalRepresentation.jspf");
    _jspx_dependants.add("/WEB-INF/cewolf.tld");
  }

  public java.util.Map<String, Long> getDependants() {
    // Turns the dependency list into a map keyed by each entry's string value, with -1 as every
    // value. On a duplicate path the merge function keeps the first entry, and a null list gives
    // null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Each pool hands out and takes back tag handlers of one tag-and-attribute shape, so handler
   * objects are reused across requests instead of being built per tag use.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_chart_yaxislabel_xaxislabel_type_showlegend_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_colorpaint_color_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_chartpostprocessor_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_param_value_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_data;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_producer_usecache_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_img_width_renderer_height_chartid;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_map_tooltipgeneratorid_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cewolf_imgurl_width_var_renderer_height_chartid_nobody;

  /**
   * Creates every pool from this servlet's configuration; this must happen before _jspService
   * runs, because that method calls get and reuse on each pool without checking for null.
   */
  public void _jspInit() {
    _jspx_tagPool_cewolf_chart_yaxislabel_xaxislabel_type_showlegend_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_colorpaint_color_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_chartpostprocessor_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_param_value_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_data = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_producer_usecache_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_img_width_renderer_height_chartid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_map_tooltipgeneratorid_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cewolf_imgurl_width_var_renderer_height_chartid_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases all nine pools when the servlet is taken out of service; nothing may draw from them
   * afterwards.
   */
  public void _jspDestroy() {
    _jspx_tagPool_cewolf_chart_yaxislabel_xaxislabel_type_showlegend_id.release();
    _jspx_tagPool_cewolf_colorpaint_color_nobody.release();
    _jspx_tagPool_cewolf_chartpostprocessor_id.release();
    _jspx_tagPool_cewolf_param_value_name_nobody.release();
    _jspx_tagPool_cewolf_data.release();
    _jspx_tagPool_cewolf_producer_usecache_id.release();
    _jspx_tagPool_cewolf_img_width_renderer_height_chartid.release();
    _jspx_tagPool_cewolf_map_tooltipgeneratorid_nobody.release();
    _jspx_tagPool_cewolf_imgurl_width_var_renderer_height_chartid_nobody.release();
  }

  /**
   * Writes the page head and script includes, then queries and buckets the request counts, then
   * drives the chart tags, and finally writes the script that copies the result into the parent
   * document. Output order matters: the request attributes set after the query are read by the
   * chart setup further down.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the page's original writer, since out is swapped by pushBody and popBody around
    // buffered tag bodies; the catch block restores out from it before clearing the buffer.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    // Database handles are declared outside the try so the finally block can close whatever is
    // still open if any step throws.
    Connection conn = null;
    Statement stmt = null;
    ResultSet set = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Page context with session support, an 8192-character buffer and autoflush; because output
      // is buffered, the catch block can still discard what was written before an error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      // A fromPage request attribute selects the plain charset meta tag; without it the
      // compatibility meta tag is written instead.
      if(request.getAttribute("fromPage") != null)
      { 
      out.write("\n");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else{ 
      out.write("\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      SDResourceBundle SDResourceBundle = null;
      SDResourceBundle = new SDResourceBundle(request);
      out.write('\n');
 // The build number is appended as a query string to each stylesheet and script URL below, so
 // every new build yields new URLs for the same files.
 String buildNum = SDDataManager.getInstance().getBuildNumber(); 
    SDAuthorizationUtil ob = SDAuthorizationUtil.getInstance();
      out.write('\n');
 // userType is read from the session, which must therefore exist; the page context was created
 // with session support above.
 String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Requesters in a portal that has an ID get the theme file named after that ID, e.g. ID 5 gives
// /custom/style/themes_5.css, plus the grey image sheet; everyone else keeps the two default
// sheets.
if("Requester".equals(sdUserType) && sessionPortalID!=null){
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}
String didNumber = ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n");
      // The portal object is printed as a JavaScript literal through its string form, so it must
      // render as valid JSON.
      out.write("<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
  	// Exposed to the browser as the quoted string true or false, not a boolean.
  	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc =ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Only a locale whose trimmed language code equals zh, ignoring case, switches to the zh
	// stylesheet; a null locale keeps the default sheet.
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink="/style/style_zh.css";
	}
	// Records on the request that the stylesheet links have been written.
	request.setAttribute("CSS_SET","true");
      out.write("\n");
      out.write("<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("<script>\n");
      // The inline script gives htmlArea, isFusion and include_config defaults only where they are
      // not already defined, then passes them with the context path and the locale string to
      // includeSDPScripts.
      out.write("\tif(!htmlArea){var htmlArea = false;}\n");
      out.write("\tif(!isFusion){var isFusion = false;}\n");
      out.write("\tif(!include_config){\n");
      out.write("\t\tvar include_config = {};\n");
      out.write("\t}\n");
      out.write("\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n");
      out.write("</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

	// The connection and statement opened here are closed by hand once the result is read; if
	// anything throws before that, the finally block closes them instead.
	conn= RelationalAPI.getInstance().getConnection();
	stmt = conn.createStatement();
	
	// The range defaults to last_week. An explicit type parameter wins and is saved as the
	// INBOUND-TYPE preference of the current account, so a later request without the parameter
	// reuses it; with neither a parameter nor a saved value, last_week stays.
	String type = "last_week";
	if(request.getParameter("type") != null){
		type = request.getParameter("type");
		
		UserPersonalizationAPI.setUserPreference("INBOUND-TYPE",WebClientUtil.getAccountId(),type);
	}else{
		String fromPref = UserPersonalizationAPI.getUserPreference("INBOUND-TYPE",WebClientUtil.getAccountId());
		
		if(fromPref != null)
			type = fromPref;
	}
	
	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	// The title defaults to the last-week text; only this_week, this_month and last_month replace
	// it, so any other type, such as today or an unknown value, keeps the last-week title.
	String titleString = bundle.getString("sdp.reports.reportHome.RILastWeek");
	if(type.equals("this_week")){
		titleString = bundle.getString("sdp.reports.reportHome.RIThisWeek");
	}else if(type.equals("this_month")){
		titleString = bundle.getString("sdp.reports.reportHome.RIThisMonth");
	}else if(type.equals("last_month")){
		titleString = bundle.getString("sdp.reports.reportHome.RILastMonth");
	}

	// Bounds are read from the keys date1 and date2 as millisecond Longs; both must be present,
	// since they are unboxed in the prints and arithmetic below and a missing key throws there.
	Hashtable from_to_times = DateTime.determine_From_To_Times(type);
	Long fromTime = (Long)from_to_times.get("date1"); 
	Long toTime = (Long)from_to_times.get("date2"); 
	
	// Debug output of the computed bounds, written to standard out.
	System.out.println("FROM TIME ---------- > "+fromTime.longValue()); 
	System.out.println("TO TIME ---------- > "+toTime.longValue()); 

	
	
	String requestDateQry=" ";
	int cnt =1;
	Long  weekStartTime, weekEndTime;
	// dayCount is the bucket width in days: 1 for daily ranges and 7 for the two monthly ones.
	int dayCount=1;
	if (type.equals("this_month") || type.equals("last_month")){
		dayCount = 7; 
	}
				// one count column per day, or per week for the monthly ranges, at most seven
				requestDateQry ="Select ";
				weekStartTime = fromTime;
				
				// Stops when the next bucket would start at or after toTime, or once seven columns
				// exist. If last_week spans exactly seven days from F, buckets start at F,
				// F+86,400,000 and so on, and the loop ends with cnt at 8 after seven columns.
				while(weekStartTime < toTime && cnt<=7){
					// The bucket width is computed in int arithmetic before being added to the
					// Long: 7*24*60*60*1000 = 604,800,000 fits, but a dayCount of 25 or more would
					// exceed the int range.
					weekEndTime = weekStartTime + (dayCount*24*60*60*1000);
					// The last bucket is clipped to toTime. A 30-day month starting at F gives
					// four full weeks ending at day 28, then a fifth bucket from day 28 to day 30,
					// which leaves cnt at 6.
					if(weekEndTime > toTime){
						weekEndTime = toTime;
					}

					// A comma goes before every column except the first, keeping the select list
					// well formed for any number of buckets.
					if(cnt > 1){
						requestDateQry = requestDateQry +",";
					}

					// Each column counts rows whose CREATEDTIME lies between weekStartTime and
					// weekEndTime-1, inclusive. Subtracting one means adjacent buckets share no
					// millisecond, since the next bucket starts exactly at weekEndTime. COUNT
					// skips the NULLs from the ELSE branch, so only matching rows add to it.
					requestDateQry = requestDateQry + " count(CASE when CREATEDTIME >= "+weekStartTime+" AND CREATEDTIME <= "+ (weekEndTime.longValue()-1)+" THEN 1 ELSE NULL END) as "+getColumnName(request,type,cnt);
					// The end of this bucket becomes the start of the next, so buckets tile the
					// range without gaps.
					weekStartTime = weekEndTime;
					cnt++;
				}
				
				// Only requests of the caller's department are counted; the ID is concatenated
				// into the WHERE clause as a quoted literal, so a null ID becomes the text null
				// inside the quotes.
				Long departmentID =ServiceDeskUtil.getInstance().getDepartmentID(request);
				requestDateQry = requestDateQry + " from WorkOrder where WorkOrder.DEPARTMENTID = '"+departmentID+"'";


	System.out.println("SQL ---------- > "+requestDateQry); 

	// Times the query alone; the difference in milliseconds is printed to standard out.
	long startTime = System.currentTimeMillis();
	System.out.println("startTime:" + startTime); 
	set = stmt.executeQuery(requestDateQry);
	long endTime = System.currentTimeMillis();
	System.out.println("Query TIME ---------- > "+(endTime-startTime)); 

	// Insertion-ordered, so chart categories keep bucket order; keys are the column labels read
	// from result-set metadata and values are the parsed counts.
	LinkedHashMap table = new LinkedHashMap();
	// Running total across all buckets, shown in parentheses after the title in the closing
	// script.
	Integer count = new Integer(0);

	// In this branch the single bucket column is read, labelled by its column name.
	if(type.equals("today")){
		while(set.next()){
			// Values come back as strings and are parsed with new Integer, which needs numeric
			// text; COUNT returns 0, not NULL, for an empty bucket, so each cell parses.
			table.put(set.getMetaData().getColumnName(1),new Integer(set.getString(1)));
			count = count + new Integer(set.getString(1));
		}
	}else{
		while(set.next()){
			// cnt ends one past the last built column, so i covers exactly the columns the loop
			// created, e.g. 1 to 5 in the 30-day month case, and none beyond.
			for(int i=1;i<cnt;i++){
				table.put(set.getMetaData().getColumnName(i),new Integer(set.getString(i)));
				// Each bucket's count is added to the total through unboxing and reboxing of
				// count.
				count = count + new Integer(set.getString(i));
			}
		}
	}
	// Closing and nulling each handle here leaves the finally block's closeQuietly calls with
	// nothing to do on the normal path, so nothing is closed twice.
	set.close();
	set = null;
	stmt.close();
	stmt = null;
	conn.close();
	conn = null;
	// reportid stays null in this page, so the width rule below that tests for 500 does not apply.
	String reportid=null;
	//setting all the values into the request
	
	request.setAttribute("RESULT_MAP",table);
  	// These attributes are read back below as ct, rt, yLabel and tMap; chartType 4 is set on every
  	// request, so each later test of ct follows its line chart branch.
  	request.setAttribute("chartType","4");
  	request.setAttribute("title","Report");
  	request.setAttribute("yLabel",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.global.requestgraph.ylabel"));
      out.write("\n");
      // This div holds the chart output; the closing script copies its inner HTML into the parent
      // document.
      out.write("<div id=\"reportTable1\" width=\"100%\"> \n");
      out.write("<!-- Removed Graphical represenation for new report module integration -->\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<!--%@page import=\"org.jfree.data.*\"%-->\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\t\t");
 // chartName is used as the chart tag's id and type and as the chart id of both image tags, so the
 // three must agree; tooltipId names the request attribute that holds the tooltip generator.
 String chartName = null; String tooltipId = null; boolean showLegend = false;
															String cvsChange=null;
															java.lang.String ct = (java.lang.String)request.getAttribute("chartType");
															java.lang.String rt = (java.lang.String)request.getAttribute("title"); 
															// The title is cut at its first hyphen; the fixed
															// title Report has none, so indexOf gives -1 and
															// short_report_title is Report.
															int index=rt.indexOf("-");
															java.lang.String short_report_title=null;
															if(index != -1)
																short_report_title=rt.substring(0, index);
															else
																short_report_title=rt;
															// Codes 1 to 4 pick a horizontal 3D bar, a 3D pie, a
															// stacked horizontal bar with legend, or a line
															// chart. With chartType 4, chartName is line and
															// tooltipId is lineToolTipGenerator; any other code
															// would leave both null.
															if(ct.equals("1"))
															{
																	chartName = "horizontalbar3d";
																	tooltipId = "categoryToolTipGenerator";
															}
															else if(ct.equals("2"))
															{
																	chartName = "pie3D";
																	tooltipId = "pieToolTipGenerator";
															}
															else if(ct.equals("3"))
															{
																	chartName = "stackedHorizontalBar";
																	tooltipId = "categoryToolTipGenerator";
																	showLegend = true;
															}
															else if(ct.equals("4"))
															{
																	chartName = "line";
																	tooltipId = "lineToolTipGenerator";
															}
														
	// xLabel is not set by this page; when the request lacks it the value is null and passes to
	// the chart tag as null.
	java.lang.String xLabel = (java.lang.String)request.getAttribute("xLabel");
    java.lang.String yLabel = (java.lang.String)request.getAttribute("yLabel");
	// The cast expects the RESULT_MAP set above; its size feeds the width rule below.
	java.util.AbstractMap tMap = (AbstractMap)request.getAttribute("RESULT_MAP");
	System.out.println("before finding the size..."+tMap);

	int size = tMap.size();

	// Width starts at 400. The size-based rule needs reportid 500, which is null here, and
	// chartType 4 then sets 350, so the chart image is 350 wide.
	int width = 400;
	if((reportid!=null && reportid.equals("500")) && size>0)
	{
		width=size*100;
	}
	 if((ct.equals("4"))){
			width = 350;
	}
	System.out.println("before tool tip classes...");
	// Pie tooltip text is the section key, an equals sign and its value, e.g. key=12; it also
	// prints a debug line on each call.
	PieToolTipGenerator pieTG = new PieToolTipGenerator(){
		public java.lang.String generateToolTip(org.jfree.data.general.PieDataset dataset, java.lang.Comparable section, int index){
			System.out.println("Insiide generateToolTip");
			return String.valueOf(section + "=" + dataset.getValue(section));
		}
	};
	// Bar tooltip text is the row key, an equals sign and the value at that row and column of the
	// dataset.
	CategoryToolTipGenerator barTG = new CategoryToolTipGenerator(){
		public java.lang.String generateToolTip(org.jfree.data.category.CategoryDataset dataset, int row, int column){
			System.out.println("Insiide generateToolTip");
			return String.valueOf(dataset.getRowKey(row) + "=" + dataset.getValue(row, column));
		}
	};
	// Same text as the bar generator, built without the debug print, for the line chart.
	CategoryToolTipGenerator lineTG = new CategoryToolTipGenerator(){
		public java.lang.String generateToolTip(org.jfree.data.category.CategoryDataset dataset, int row, int column){
			return String.valueOf(dataset.getRowKey(row) + "=" + dataset.getValue(row, column));
		}
	};
	// Stored under the same names chosen as tooltipId above, so the map tag can reach the matching
	// generator through that id.
	request.setAttribute("pieToolTipGenerator",pieTG);
	request.setAttribute("categoryToolTipGenerator",barTG);
	request.setAttribute("lineToolTipGenerator",lineTG);

      out.write('\n');
      out.write('	');
      out.write('	');
      // Page-scoped post-processor bean, created on first lookup; the chartpostprocessor tag below
      // refers to it by the id repProcessor. Lookup and creation share one synchronized block on
      // the page context so they happen as one step.
      ReportPostProcessor repProcessor = null;
      synchronized (_jspx_page_context) {
        repProcessor = (ReportPostProcessor) _jspx_page_context.getAttribute("repProcessor", PageContext.PAGE_SCOPE);
        if (repProcessor == null){
          repProcessor = new com.adventnet.servicedesk.helpdesk.reports.utils.ReportPostProcessor();
          _jspx_page_context.setAttribute("repProcessor", repProcessor, PageContext.PAGE_SCOPE);
        }
      }
      out.write('\n');
      out.write('	');
      out.write('	');
      // bc1, bc2 and bc3 are the page-scoped dataset producers that the producer tags below pick
      // by id: bc1 for codes 1 and 3, bc2 for code 2 and bc3 for code 4.
      PageViewCountData bc1 = null;
      synchronized (_jspx_page_context) {
        bc1 = (PageViewCountData) _jspx_page_context.getAttribute("bc1", PageContext.PAGE_SCOPE);
        if (bc1 == null){
          bc1 = new com.adventnet.servicedesk.reports.utils.PageViewCountData();
          _jspx_page_context.setAttribute("bc1", bc1, PageContext.PAGE_SCOPE);
        }
      }
      out.write('\n');
      out.write('	');
      out.write('	');
      PieChartData bc2 = null;
      synchronized (_jspx_page_context) {
        bc2 = (PieChartData) _jspx_page_context.getAttribute("bc2", PageContext.PAGE_SCOPE);
        if (bc2 == null){
          bc2 = new com.adventnet.servicedesk.reports.utils.PieChartData();
          _jspx_page_context.setAttribute("bc2", bc2, PageContext.PAGE_SCOPE);
        }
      }
      out.write('\n');
      out.write('	');
      out.write('	');
      LineChartData bc3 = null;
      synchronized (_jspx_page_context) {
        bc3 = (LineChartData) _jspx_page_context.getAttribute("bc3", PageContext.PAGE_SCOPE);
        if (bc3 == null){
          bc3 = new com.adventnet.servicedesk.reports.utils.LineChartData();
          _jspx_page_context.setAttribute("bc3", bc3, PageContext.PAGE_SCOPE);
        }
      }
      out.write("\n");
      out.write("\t\t\t");
      //  cewolf:chart
      SimpleChartTag _jspx_th_cewolf_chart_0 = (SimpleChartTag) _jspx_tagPool_cewolf_chart_yaxislabel_xaxislabel_type_showlegend_id.get(SimpleChartTag.class);
      _jspx_th_cewolf_chart_0.setPageContext(_jspx_page_context);
      // A null parent marks the chart tag as top level; the nested tags below name it as their
      // parent so they can attach to it.
      _jspx_th_cewolf_chart_0.setParent(null);
      _jspx_th_cewolf_chart_0.setId(chartName);
      _jspx_th_cewolf_chart_0.setType(chartName);
      _jspx_th_cewolf_chart_0.setXaxislabel(xLabel);
      _jspx_th_cewolf_chart_0.setYaxislabel(yLabel);
      _jspx_th_cewolf_chart_0.setShowlegend(showLegend);
      int _jspx_eval_cewolf_chart_0 = _jspx_th_cewolf_chart_0.doStartTag();
      // The body, holding the colour, post-processor and data tags, runs only when the chart tag
      // does not return SKIP_BODY.
      if (_jspx_eval_cewolf_chart_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n");
          out.write("\t\t\t\t");
 // Both branches paint through a colorpaint helper with the same colour value; a true result means
 // SKIP_PAGE and ends the request.
 if(ct.equals("4")) { 
          out.write('\n');
          out.write('	');
          out.write('	');
          if (_jspx_meth_cewolf_colorpaint_0(_jspx_th_cewolf_chart_0, _jspx_page_context))
            return;
          out.write("\n");
          out.write("\t\t\t\t");
 } else { 
          out.write('\n');
          out.write('	');
          out.write('	');
          if (_jspx_meth_cewolf_colorpaint_1(_jspx_th_cewolf_chart_0, _jspx_page_context))
            return;
          out.write('\n');
          out.write('	');
          out.write('	');
 } 
          out.write("\n");
          out.write("\t\t\t\t");
          //  cewolf:chartpostprocessor
          ChartPostProcessorTag _jspx_th_cewolf_chartpostprocessor_0 = (ChartPostProcessorTag) _jspx_tagPool_cewolf_chartpostprocessor_id.get(ChartPostProcessorTag.class);
          _jspx_th_cewolf_chartpostprocessor_0.setPageContext(_jspx_page_context);
          _jspx_th_cewolf_chartpostprocessor_0.setParent(_jspx_th_cewolf_chart_0);
          _jspx_th_cewolf_chartpostprocessor_0.setId("repProcessor");
          int _jspx_eval_cewolf_chartpostprocessor_0 = _jspx_th_cewolf_chartpostprocessor_0.doStartTag();
          if (_jspx_eval_cewolf_chartpostprocessor_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // Body output is buffered through pushBody only when the tag did not ask for
            // EVAL_BODY_INCLUDE; the matching popBody after the loop restores out, so both checks
            // must stay paired.
            if (_jspx_eval_cewolf_chartpostprocessor_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_cewolf_chartpostprocessor_0.setBodyContent((BodyContent) out);
              _jspx_th_cewolf_chartpostprocessor_0.doInitBody();
            }
            do {
              out.write("\n");
              out.write("\t\t\t\t\t");
 System.out.println("before param passing in post processor...");
						// Stacked bar configuration: repType 3 and two colour params named for
						// non-overdue and overdue.
						if(ct.equals("3")) {
							System.out.println("innn 3");
							Integer ret = new Integer("3");
              out.write("\n");
              out.write("\t\t\t\t        \t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_0 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_0.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_0.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_0.setName("repType");
              _jspx_th_cewolf_param_0.setValue(ret);
              _jspx_th_cewolf_param_0.doStartTag();
              // A param ending the page returns here before its handler goes back to the pool,
              // like every other tag in this method.
              if (_jspx_th_cewolf_param_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_0);
              out.write("\n");
              out.write("\t\t\t\t\t\t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_1 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_1.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_1.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_1.setName("color_non_overdue");
              _jspx_th_cewolf_param_1.setValue("#00FF00");
              _jspx_th_cewolf_param_1.doStartTag();
              if (_jspx_th_cewolf_param_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_1);
              out.write("\n");
              out.write("\t\t\t\t        \t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_2 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_2.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_2.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_2.setName("color_overdue");
              _jspx_th_cewolf_param_2.setValue("#FF0000");
              _jspx_th_cewolf_param_2.doStartTag();
              if (_jspx_th_cewolf_param_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_2);
              out.write("\n");
              out.write("\t\t\t\t\t\t");
 } else if(ct.equals("4")) {
							System.out.println("innn 4");
							Integer ret = new Integer("4");
              out.write("\n");
              out.write("\t\t\t\t        \t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_3 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_3.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_3.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_3.setName("repType");
              _jspx_th_cewolf_param_3.setValue(ret);
              _jspx_th_cewolf_param_3.doStartTag();
              if (_jspx_th_cewolf_param_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_3);
              out.write("\n");
              out.write("\t\t\t\t\t\t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_4 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_4.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_4.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_4.setName("bg_color");
              _jspx_th_cewolf_param_4.setValue("#3466A9");
              _jspx_th_cewolf_param_4.doStartTag();
              if (_jspx_th_cewolf_param_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_4);
              out.write("\n");
              out.write("\t\t\t\t\t\t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_5 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_5.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_5.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_5.setName("red");
              _jspx_th_cewolf_param_5.setValue("251");
              _jspx_th_cewolf_param_5.doStartTag();
              if (_jspx_th_cewolf_param_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_5);
              out.write("\n");
              out.write("\t\t\t\t\t\t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_6 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_6.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_6.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_6.setName("green");
              _jspx_th_cewolf_param_6.setValue("250");
              _jspx_th_cewolf_param_6.doStartTag();
              if (_jspx_th_cewolf_param_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_6);
              out.write("\n");
              out.write("\t\t\t\t\t\t\t");
              //  cewolf:param
              ParamTag _jspx_th_cewolf_param_7 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
              _jspx_th_cewolf_param_7.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_param_7.setParent(_jspx_th_cewolf_chartpostprocessor_0);
              _jspx_th_cewolf_param_7.setName("blue");
              _jspx_th_cewolf_param_7.setValue("252");
              _jspx_th_cewolf_param_7.doStartTag();
              if (_jspx_th_cewolf_param_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_7);
              out.write("\n");
              out.write("\t\t\t\t\t\t");
 } else if(ct.equals("1") || ct.equals("2")) {
							System.out.println("innn 1, 2");
						}
						System.out.println("out of if/else");
              out.write("\n");
              out.write("\t\t\t\t");
              // The loop repeats the body only while the tag returns EVAL_BODY_AGAIN; any other
              // value exits.
              int evalDoAfterBody = _jspx_th_cewolf_chartpostprocessor_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_cewolf_chartpostprocessor_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_cewolf_chartpostprocessor_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_cewolf_chartpostprocessor_id.reuse(_jspx_th_cewolf_chartpostprocessor_0);
          out.write("\n");
          out.write("\t\t\t\t");
          //  cewolf:data
          DataTag _jspx_th_cewolf_data_0 = (DataTag) _jspx_tagPool_cewolf_data.get(DataTag.class);
          _jspx_th_cewolf_data_0.setPageContext(_jspx_page_context);
          _jspx_th_cewolf_data_0.setParent(_jspx_th_cewolf_chart_0);
          int _jspx_eval_cewolf_data_0 = _jspx_th_cewolf_data_0.doStartTag();
          if (_jspx_eval_cewolf_data_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n");
              out.write("\t\t\t\t\t");
 System.out.println("before chart type...");
						if(ct.equals("1")) {
							System.out.println("inside 1");
              out.write("\n");
              out.write("\t\t\t\t\t\t");
              //  cewolf:producer
              ProducerTag _jspx_th_cewolf_producer_0 = (ProducerTag) _jspx_tagPool_cewolf_producer_usecache_id.get(ProducerTag.class);
              _jspx_th_cewolf_producer_0.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_producer_0.setParent(_jspx_th_cewolf_data_0);
              _jspx_th_cewolf_producer_0.setId("bc1");
              _jspx_th_cewolf_producer_0.setUsecache(false);
              int _jspx_eval_cewolf_producer_0 = _jspx_th_cewolf_producer_0.doStartTag();
              if (_jspx_eval_cewolf_producer_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_cewolf_producer_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_cewolf_producer_0.setBodyContent((BodyContent) out);
                  _jspx_th_cewolf_producer_0.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("                   \t\t");
                  //  cewolf:param
                  ParamTag _jspx_th_cewolf_param_8 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
                  _jspx_th_cewolf_param_8.setPageContext(_jspx_page_context);
                  _jspx_th_cewolf_param_8.setParent(_jspx_th_cewolf_producer_0);
                  _jspx_th_cewolf_param_8.setName("finalResult");
                  // finalResult carries the RESULT_MAP; the cast to Serializable holds because
                  // this page stores a LinkedHashMap there.
                  _jspx_th_cewolf_param_8.setValue((Serializable) request.getAttribute("RESULT_MAP"));
                  _jspx_th_cewolf_param_8.doStartTag();
                  if (_jspx_th_cewolf_param_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_8);
                  out.write("\n");
                  out.write("\t\t                 ");
                  int evalDoAfterBody = _jspx_th_cewolf_producer_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_cewolf_producer_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_cewolf_producer_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_producer_usecache_id.reuse(_jspx_th_cewolf_producer_0);
              out.write("\n");
              out.write("\t\t\t\t\t");
 } else if(ct.equals("2")) {
							System.out.println("inside 2");
              out.write("\n");
              out.write("\t\t\t\t\t\t");
              //  cewolf:producer
              ProducerTag _jspx_th_cewolf_producer_1 = (ProducerTag) _jspx_tagPool_cewolf_producer_usecache_id.get(ProducerTag.class);
              _jspx_th_cewolf_producer_1.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_producer_1.setParent(_jspx_th_cewolf_data_0);
              _jspx_th_cewolf_producer_1.setId("bc2");
              _jspx_th_cewolf_producer_1.setUsecache(false);
              int _jspx_eval_cewolf_producer_1 = _jspx_th_cewolf_producer_1.doStartTag();
              if (_jspx_eval_cewolf_producer_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_cewolf_producer_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_cewolf_producer_1.setBodyContent((BodyContent) out);
                  _jspx_th_cewolf_producer_1.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("                   \t\t");
                  //  cewolf:param
                  ParamTag _jspx_th_cewolf_param_9 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
                  _jspx_th_cewolf_param_9.setPageContext(_jspx_page_context);
                  _jspx_th_cewolf_param_9.setParent(_jspx_th_cewolf_producer_1);
                  _jspx_th_cewolf_param_9.setName("finalResult");
                  _jspx_th_cewolf_param_9.setValue((Serializable) request.getAttribute("RESULT_MAP"));
                  _jspx_th_cewolf_param_9.doStartTag();
                  if (_jspx_th_cewolf_param_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_9);
                  out.write("\n");
                  out.write("\t\t                ");
                  int evalDoAfterBody = _jspx_th_cewolf_producer_1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_cewolf_producer_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_cewolf_producer_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_producer_usecache_id.reuse(_jspx_th_cewolf_producer_1);
              out.write("\n");
              out.write("\t\t\t\t\t");
 } else if(ct.equals("3")) {
							System.out.println("inside 3");
							// Stacked bar reuses producer bc1, adding repType as a string param so
							// it builds the stacked form.
							String repType = "stackedHorizontalBar";
							System.out.println("RESULT_MAP isis : "+request.getAttribute("RESULT_MAP"));
							System.out.println("repType is : "+repType);
              out.write("\n");
              out.write("\t\t\t\t\t\t");
              //  cewolf:producer
              ProducerTag _jspx_th_cewolf_producer_2 = (ProducerTag) _jspx_tagPool_cewolf_producer_usecache_id.get(ProducerTag.class);
              _jspx_th_cewolf_producer_2.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_producer_2.setParent(_jspx_th_cewolf_data_0);
              _jspx_th_cewolf_producer_2.setId("bc1");
              _jspx_th_cewolf_producer_2.setUsecache(false);
              int _jspx_eval_cewolf_producer_2 = _jspx_th_cewolf_producer_2.doStartTag();
              if (_jspx_eval_cewolf_producer_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_cewolf_producer_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_cewolf_producer_2.setBodyContent((BodyContent) out);
                  _jspx_th_cewolf_producer_2.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("                   \t\t");
                  //  cewolf:param
                  ParamTag _jspx_th_cewolf_param_10 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
                  _jspx_th_cewolf_param_10.setPageContext(_jspx_page_context);
                  _jspx_th_cewolf_param_10.setParent(_jspx_th_cewolf_producer_2);
                  _jspx_th_cewolf_param_10.setName("finalResult");
                  _jspx_th_cewolf_param_10.setValue((Serializable) request.getAttribute("RESULT_MAP"));
                  _jspx_th_cewolf_param_10.doStartTag();
                  if (_jspx_th_cewolf_param_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_10);
                  out.write("\n");
                  out.write("\t\t\t\t\t\t");
                  //  cewolf:param
                  ParamTag _jspx_th_cewolf_param_11 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
                  _jspx_th_cewolf_param_11.setPageContext(_jspx_page_context);
                  _jspx_th_cewolf_param_11.setParent(_jspx_th_cewolf_producer_2);
                  _jspx_th_cewolf_param_11.setName("repType");
                  _jspx_th_cewolf_param_11.setValue(repType);
                  _jspx_th_cewolf_param_11.doStartTag();
                  if (_jspx_th_cewolf_param_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_11);
                  out.write("\n");
                  out.write("\t\t                ");
                  int evalDoAfterBody = _jspx_th_cewolf_producer_2.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_cewolf_producer_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_cewolf_producer_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_producer_usecache_id.reuse(_jspx_th_cewolf_producer_2);
              out.write("\n");
              out.write("\t\t\t\t\t\t");
 } else if(ct.equals("4")) {
							System.out.println("inside 4");
							// Line path for chartType 4: producer bc3 receives the result map as
							// finalResult and the string line as repType.
							String repType = "line";
							System.out.println("RESULT_MAP isis : "+request.getAttribute("RESULT_MAP"));
							System.out.println("repType is : "+repType);
              out.write("\n");
              out.write("\t\t\t\t\t\t");
              //  cewolf:producer
              ProducerTag _jspx_th_cewolf_producer_3 = (ProducerTag) _jspx_tagPool_cewolf_producer_usecache_id.get(ProducerTag.class);
              _jspx_th_cewolf_producer_3.setPageContext(_jspx_page_context);
              _jspx_th_cewolf_producer_3.setParent(_jspx_th_cewolf_data_0);
              _jspx_th_cewolf_producer_3.setId("bc3");
              _jspx_th_cewolf_producer_3.setUsecache(false);
              int _jspx_eval_cewolf_producer_3 = _jspx_th_cewolf_producer_3.doStartTag();
              if (_jspx_eval_cewolf_producer_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_cewolf_producer_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_cewolf_producer_3.setBodyContent((BodyContent) out);
                  _jspx_th_cewolf_producer_3.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("                   \t\t\t\t\t");
                  //  cewolf:param
                  ParamTag _jspx_th_cewolf_param_12 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
                  _jspx_th_cewolf_param_12.setPageContext(_jspx_page_context);
                  _jspx_th_cewolf_param_12.setParent(_jspx_th_cewolf_producer_3);
                  _jspx_th_cewolf_param_12.setName("finalResult");
                  _jspx_th_cewolf_param_12.setValue((Serializable) request.getAttribute("RESULT_MAP"));
                  _jspx_th_cewolf_param_12.doStartTag();
                  if (_jspx_th_cewolf_param_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_12);
                  out.write("\n");
                  out.write("\t\t\t\t\t\t\t");
                  //  cewolf:param
                  ParamTag _jspx_th_cewolf_param_13 = (ParamTag) _jspx_tagPool_cewolf_param_value_name_nobody.get(ParamTag.class);
                  _jspx_th_cewolf_param_13.setPageContext(_jspx_page_context);
                  _jspx_th_cewolf_param_13.setParent(_jspx_th_cewolf_producer_3);
                  _jspx_th_cewolf_param_13.setName("repType");
                  _jspx_th_cewolf_param_13.setValue(repType);
                  _jspx_th_cewolf_param_13.doStartTag();
                  if (_jspx_th_cewolf_param_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_cewolf_param_value_name_nobody.reuse(_jspx_th_cewolf_param_13);
                  out.write("\n");
                  out.write("\t\t                \t\t");
                  int evalDoAfterBody = _jspx_th_cewolf_producer_3.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_cewolf_producer_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_cewolf_producer_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_cewolf_producer_usecache_id.reuse(_jspx_th_cewolf_producer_3);
              out.write("\n");
              out.write("\t\t\t\t\t\t");
 } 
              out.write("\n");
              out.write("               ");
              int evalDoAfterBody = _jspx_th_cewolf_data_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // Ends the data tag; its handler is returned to the pool only if the page continues.
          if (_jspx_th_cewolf_data_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_cewolf_data.reuse(_jspx_th_cewolf_data_0);
          out.write("\n");
          out.write("\t\t\t");
          int evalDoAfterBody = _jspx_th_cewolf_chart_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // Ends the chart tag; after this the chart registered under chartName is complete and can be
      // drawn by the image tags.
      if (_jspx_th_cewolf_chart_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_cewolf_chart_yaxislabel_xaxislabel_type_showlegend_id.reuse(_jspx_th_cewolf_chart_0);
      out.write("\n");
      out.write("                      ");
      //  cewolf:img
      ChartImgTag _jspx_th_cewolf_img_0 = (ChartImgTag) _jspx_tagPool_cewolf_img_width_renderer_height_chartid.get(ChartImgTag.class);
      _jspx_th_cewolf_img_0.setPageContext(_jspx_page_context);
      _jspx_th_cewolf_img_0.setParent(null);
      _jspx_th_cewolf_img_0.setChartid(chartName);
      _jspx_th_cewolf_img_0.setRenderer("cewolf");
      _jspx_th_cewolf_img_0.setWidth(width);
      _jspx_th_cewolf_img_0.setHeight(200);
      int _jspx_eval_cewolf_img_0 = _jspx_th_cewolf_img_0.doStartTag();
      if (_jspx_eval_cewolf_img_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_cewolf_img_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_cewolf_img_0.setBodyContent((BodyContent) out);
          _jspx_th_cewolf_img_0.doInitBody();
        }
        do {
          out.write("\n");
          out.write("\t\t\t\t\t\t");
          //  cewolf:map
          ChartMapTag _jspx_th_cewolf_map_0 = (ChartMapTag) _jspx_tagPool_cewolf_map_tooltipgeneratorid_nobody.get(ChartMapTag.class);
          _jspx_th_cewolf_map_0.setPageContext(_jspx_page_context);
          _jspx_th_cewolf_map_0.setParent(_jspx_th_cewolf_img_0);
          // Adds the clickable tooltip map, using the generator whose request attribute name is
          // tooltipId.
          _jspx_th_cewolf_map_0.setTooltipgeneratorid(tooltipId);
          _jspx_th_cewolf_map_0.doStartTag();
          if (_jspx_th_cewolf_map_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_cewolf_map_tooltipgeneratorid_nobody.reuse(_jspx_th_cewolf_map_0);
          out.write("\n");
          out.write("                      ");
          int evalDoAfterBody = _jspx_th_cewolf_img_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_cewolf_img_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_cewolf_img_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_cewolf_img_width_renderer_height_chartid.reuse(_jspx_th_cewolf_img_0);
      out.write("\n");
      out.write("\t\t   ");
      //  cewolf:imgurl
      ChartImgURLTag _jspx_th_cewolf_imgurl_0 = (ChartImgURLTag) _jspx_tagPool_cewolf_imgurl_width_var_renderer_height_chartid_nobody.get(ChartImgURLTag.class);
      _jspx_th_cewolf_imgurl_0.setPageContext(_jspx_page_context);
      _jspx_th_cewolf_imgurl_0.setParent(null);
      _jspx_th_cewolf_imgurl_0.setVar("repUrl");
      _jspx_th_cewolf_imgurl_0.setChartid(chartName);
      _jspx_th_cewolf_imgurl_0.setRenderer("/cewolf");
      _jspx_th_cewolf_imgurl_0.setWidth(300);
      _jspx_th_cewolf_imgurl_0.setHeight(200);
      _jspx_th_cewolf_imgurl_0.doStartTag();
      if (_jspx_th_cewolf_imgurl_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_cewolf_imgurl_width_var_renderer_height_chartid_nobody.reuse(_jspx_th_cewolf_imgurl_0);

		   	String repUrl = null;
		   	// findAttribute searches page, request, session and application scopes in that order,
		   	// picking up the repUrl value the imgurl tag stored.
		   	repUrl = (java.lang.String)pageContext.findAttribute("repUrl");
		   
      out.write("\n");
      out.write("\t\t   ");
java.lang.System.out.println("repUrl ssss is "+repUrl);
			// Keeps the chart URL in the session so later requests in the same session can reach
			// it.
			session.setAttribute("repUrl", repUrl); 

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<span style=\"display:none\">br</span>\n");
      out.write("</div>\n");
      out.write("<Script>\n");
      // The script writes into the parent document: the chart markup of reportTable1, the title
      // with the total count in parentheses, e.g. title (42), and the current range type into the
      // timeBasedReport form.
      out.write("\tparent.document.getElementById(\"TimeBasedReports\").innerHTML =  document.getElementById(\"reportTable1\").innerHTML;\n");
      out.write("\tparent.document.getElementById(\"TimeReportTitleHolder\").innerHTML =  \"");
      out.print(titleString);
      out.write(" (");
      out.print(count);
      out.write(")\";\n");
      out.write("\tparent.document.timeBasedReport.type.value = '");
      // escaped for use inside a single-quoted script string
      out.print(type.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C"));
      out.write("';\n");
      out.write("</Script>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag ended the page on purpose, so it is passed over; any other
      // error clears unflushed output and goes to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Closes result set, statement and connection in that order, each skipping nulls and
      // ignoring close failures so one failure does not stop the rest, then returns the page
      // context to the factory.
      closeQuietly(set);
      closeQuietly(stmt);
      closeQuietly(conn);
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Closes any AutoCloseable, doing nothing for null and discarding any exception from close, so
   * cleanup in a finally block cannot throw.
   */
  private static void closeQuietly(AutoCloseable c) {
    if (c == null) return;
    try {
      c.close();
    } catch (Exception e) {
    }
  }

  /**
   * Applies a colour tag with the fixed value #FFFFFF to the enclosing chart tag. It returns true
   * only when doEndTag asks to skip the rest of the page; then the handler is not returned to its
   * pool and the caller ends the request.
   */
  private boolean _jspx_meth_cewolf_colorpaint_0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_chart_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  cewolf:colorpaint
    de.laures.cewolf.taglib.tags.ColorTag _jspx_th_cewolf_colorpaint_0 = (de.laures.cewolf.taglib.tags.ColorTag) _jspx_tagPool_cewolf_colorpaint_color_nobody.get(de.laures.cewolf.taglib.tags.ColorTag.class);
    _jspx_th_cewolf_colorpaint_0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_colorpaint_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_chart_0);
    _jspx_th_cewolf_colorpaint_0.setColor("#FFFFFF");
    int _jspx_eval_cewolf_colorpaint_0 = _jspx_th_cewolf_colorpaint_0.doStartTag();
    if (_jspx_th_cewolf_colorpaint_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_cewolf_colorpaint_color_nobody.reuse(_jspx_th_cewolf_colorpaint_0);
    return false;
  }

  /**
   * Same steps and colour as the other colour helper, used when chartType is not 4; it likewise
   * returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_cewolf_colorpaint_1(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_chart_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  cewolf:colorpaint
    de.laures.cewolf.taglib.tags.ColorTag _jspx_th_cewolf_colorpaint_1 = (de.laures.cewolf.taglib.tags.ColorTag) _jspx_tagPool_cewolf_colorpaint_color_nobody.get(de.laures.cewolf.taglib.tags.ColorTag.class);
    _jspx_th_cewolf_colorpaint_1.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_colorpaint_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_chart_0);
    _jspx_th_cewolf_colorpaint_1.setColor("#FFFFFF");
    int _jspx_eval_cewolf_colorpaint_1 = _jspx_th_cewolf_colorpaint_1.doStartTag();
    if (_jspx_th_cewolf_colorpaint_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_cewolf_colorpaint_color_nobody.reuse(_jspx_th_cewolf_colorpaint_1);
    return false;
  }
}
