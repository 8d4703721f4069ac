/*
 * Renders the chart-settings step of a report wizard as an HTML fragment: a chart-type dropdown,
 * then six panels (chart1 to chart6), each holding the column pickers for one chart layout, beside
 * a preview image. _jspService reads request attributes placed before the page runs:
 * chartProperties (saved settings), chartTypes (an Iterator of Row), and the column maps columns,
 * time_columns, date_columns and long_columns, keyed by Long column id. It writes one option per
 * entry and marks as selected whichever value equals a saved property. _jspInit must run before
 * any request so the tag handler pool exists for the single bean:message tag, and _jspDestroy
 * releases that pool.
 */
package org.apache.jsp.reports;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A JSP servlet: the container calls _jspInit once, then _jspService per request, then
 * _jspDestroy, and the pool field is shared by every request the instance serves.
 */
public final class ReportWizard5_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by all instances; it supplies the page context at the start of each request
   * and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Not assigned anywhere in this class, so getDependants hands back whatever the static holds,
   * which here stays null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Pool of Struts MessageTag handlers for the tag form with key and arg0 attributes and no body;
   * a handler is taken with get and must be given back with reuse on every exit path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;

  /**
   * Set in _jspInit; _jspService does not read it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set in _jspInit; _jspService does not read it.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds the per-servlet helpers from the servlet config; the pool must exist before _jspService
   * reaches the bean:message tag, or the get call would throw a NullPointerException.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers once the container stops using this servlet.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
  }

  /**
   * Writes the whole fragment in one pass; every failure inside the try, including a
   * ClassCastException from a map value of an unexpected type or a NullPointerException from a
   * missing request attribute, goes to the catch block at the end.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, session enabled, an 8192-character buffer and autoflush on; the buffer
      // lets the catch block discard partial output while nothing has been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\t\n\t\n\t\n\t\n\t");

	// A new bundle is built for each request; every visible label below is a key looked up through
	// it.
	SDResourceBundle bnd = new SDResourceBundle(request);
	ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	// May be null (a new chart) or hold the saved settings; each read below checks for null before
	// it calls get.
	HashMap chartProperties = (HashMap)request.getAttribute("chartProperties");
	
	Long savedChartId = null;
	// A single variable is reused by all six panels; each panel sets it again to block or none
	// just before printing its div.
	String display = "display:none";
	// An empty map is treated like a missing one here, so no chart type is preselected.
	if(chartProperties != null && chartProperties.size() > 0){
		// The saved chart type id is only used to mark one dropdown option as selected.
		savedChartId = (Long)chartProperties.get("chartType");
	}

      out.write("\n                                <table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"graybgBorder\">\n                          <tr> \n                            <td align=\"center\" valign=\"top\" >&nbsp;</td>\n                            <td align=\"left\" valign=\"top\" style=\"padding:10px\" > \n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\" style=\"border-bottom:2px solid #CCC\">\n                                <tr> \n                                  <td width=\"100\">");
      out.print(bnd.getString("sdp.reports.customreport.charttype"));
      // The placeholder option carries -1, and changeChartType is a client-side handler named in
      // the markup, run when the user picks another type.
      out.write("</td>\n                                  <td><select name=\"chartType\" class=\"formStyle\"  style=\"width:auto\" onchange=\"changeChartType(this);\" id=\"chartTypeId\"> \n                                    <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customreport.selectcharttype"));
      out.write("</option> \n\t\t\t\t");

					// Must be present: a null attribute throws at hasNext, and the outer catch
					// then hands the error to the page context.
					Iterator it = (Iterator)request.getAttribute("chartTypes");
					Long chartId = null;
					Row row = null;
					while(it.hasNext()){
						row = (Row)it.next();
						// Each Row must hold a Long under CHART_ID, because the cast fails on any
						// other type.
						chartId = (Long)row.get("CHART_ID");
			
      out.write("\n                                    <option value=\"");
      out.print( chartId.toString() );
      out.write('"');
      out.write(' ');
      // Long.equals compares values, so a saved id of 3 marks the row whose CHART_ID is 3; when
      // savedChartId is null nothing is marked and the browser shows the placeholder.
      out.print( chartId.equals(savedChartId) ? "selected" : "");
      out.write("> \n                                ");

								// Looks up a localized name under a key built from the id, for
								// example sdp.chartname.3 for id 3; if the lookup throws, the
								// CHART_NAME column of the same row is printed instead.
								try{
									out.println(bnd.getString("sdp.chartname."+chartId));
								}catch(Exception e){
									out.println(row.get("CHART_NAME").toString());
								}
							
      out.write("\n                                    </option>\n\t\t\t\t");
}
      out.write("\n                                    </select></td>\n                                </tr>\n                              </table>\n\t\t\t\t");

					// The -1 default matches no real column id, so without a saved value no option
					// is selected and the placeholder shows.
					Long pieChartGroupColumn = new Long(-1);
					// The pie panel (chart1) starts visible only when a group column was saved,
					// even if other panels' keys are also present.
					if(chartProperties != null && chartProperties.get("group_column") != null){
						pieChartGroupColumn = (Long)chartProperties.get("group_column");
						display = "display:block";
					}else{
						display = "display:none";
					}
				
      out.write("\n                              <div style=\"");
      out.print(display);
      out.write("\" id=\"chart1\"> \n                                <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n                                  <tr> \n                                    <td width=\"100\" ><span class=\"mandatory\">*</span> \n                                      ");
      out.print(bnd.getString("sdp.reports.customreport.axiscolumn"));
      out.write(" </td>\n                                    <td> <select name=\"pieChartGroupColumn\" id=\"pieChartGroupColumn\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							// Map from Long column id to display text; the same map fills the
							// pickers in the chart2, chart3, chart4, chart5 and chart6 panels, and
							// HashMap iteration sets the option order.
							HashMap data = (HashMap)request.getAttribute("columns");
							Iterator rows = data.keySet().iterator();
							Long columnId = null;
							// rows and columnId are shared by every loop below; each loop gets a
							// fresh iterator before it runs.
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      // The column id serves as both the element id and the submitted value of the option.
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(pieChartGroupColumn) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  </tr>\n                                  <tr> \n                                    <td>");
      out.print(bnd.getString("sdp.reports.customreport.displayformat"));
      out.write("</td>\n\t\t\t\t\t");

					// Defaults to 1, the Number option.
					Long display_format = new Long(1);
					if(chartProperties != null){
						// Replaced by the stored value whenever the map exists; if the key is
						// absent the result is null, neither option matches, and the browser shows
						// the first option.
						display_format = (Long)chartProperties.get("display_format");
					}					
				
      out.write("\n                                    <td> <select name=\"pieChartDisplayFormat\" class=\"formStyle\" style=\"width:auto\"> \n                                      <option value=\"1\" ");
      // A new Long(1) is compared by value with equals, so a stored Long of 1 selects Number and 2
      // selects Percentage.
      out.print( (new Long(1)).equals(display_format) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customReport.number"));
      out.write("</option>\n                                      <option value=\"2\" ");
      out.print( (new Long(2)).equals(display_format) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customReport.percentage"));
      out.write("</option>\n                                      </select> </td>\n\t\t\t      </tr>\n\t\t\t\t\t\n\n\t\t\t     ");

							 	
					// data_column starts at -1 and summary_by at null before the saved settings
					// are read.
					String summary_by = null;
					Long data_column = new Long("-1");	
					if(chartProperties != null){					
						summary_by = (String)chartProperties.get("summary_by");
						data_column = (Long)chartProperties.get("data_column");
					}
					// Applied after the map read, so a missing or null summary_by still falls back
					// to count and the count radio is checked.
					summary_by = summary_by != null ? summary_by : "count"; 
					HashMap timeCols =(HashMap)request.getAttribute("time_columns");
						
							
					// The count/sum radios and the sum-column picker are printed only when at
					// least one time column exists.
					if(timeCols!= null && timeCols.size() > 0){
					
      out.write("\n\n\t\t\t\t <tr>\n\t\t\t\t\t <td colspan=2\">\n\t\t\t\t\t  \n\t\t\t\t\t<input type=\"radio\" name = \"pieChartDataColumnSummary\" value=\"count\" onclick=\"checkDataCols();\" ");
      // Only the radio whose value equals summary_by gets checked, so exactly one of the two is
      // checked when summary_by is count or sum.
      out.print( "count".equals(summary_by) ? "checked" : "");
      out.write(" /> ");
      out.print(bnd.getString("scp.reports.distibutebycount"));
      out.write("<br/>\n\t\t\t\t\t<input type=\"radio\" name=\"pieChartDataColumnSummary\" value=\"sum\" onclick=\"checkDataCols();\" ");
      out.print( "sum".equals(summary_by) ? "checked" : "");
      out.write("/>\n\n\t\t\t\t\t");

										
						// The sum-column select is built as a string rather than written out,
						// because it is passed as the argument of a localized message and placed
						// inside that sentence; single-quoted attributes keep the Java literal
						// free of escapes.
						StringBuffer selectMarkup = new StringBuffer("<select name='pieChartDataColumn' class='formStyle' style='width:auto' onchange='checkDataCols()'> <option value='-1'>");
						selectMarkup.append(bnd.getString("sdp.reports.customReport.selectcolumn"));
						selectMarkup.append("</option>");									
						rows = timeCols.keySet().iterator();
						while(rows.hasNext()){
							columnId = (Long)rows.next();							
							String selected = columnId.equals(data_column) ? "selected" : "";
							// Example: columnId 7 with a saved data_column of 7 appends an option
							// with id and value 7, the selected flag, and the label
							// timeCols.get(7).
							selectMarkup.append("<option id=" + columnId + " value="+columnId+" " + selected + ">"+timeCols.get(columnId)+"</option>");										
						}
						selectMarkup.append("</select>");
										
						
      out.write("\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
      _jspx_th_bean_005fmessage_005f0.setParent(null);
      // The message is found under this key, and arg0 is placed into it, so the select lands
      // wherever the localized text puts that argument.
      _jspx_th_bean_005fmessage_005f0.setKey("scp.reports.distibutebysum");
      _jspx_th_bean_005fmessage_005f0.setArg0( selectMarkup.toString() );
      // A tag with no body, so the return value of doStartTag is kept but not used.
      int _jspx_eval_bean_005fmessage_005f0 = _jspx_th_bean_005fmessage_005f0.doStartTag();
      // SKIP_PAGE means the tag asked to end the page: the handler is given back and the method
      // returns, and the finally block still releases the page context.
      if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
        return;
      }
      // Normal path: the handler goes back to the pool and the page goes on.
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
      out.write("\t\n\t\t\t\t\t\t\n\t\t\t\t\t </td>\t \n\t\t\t\t </tr>\n\n\t\t\t\t ");
}
      out.write("\n\n                                </table>\n                              </div>\n\t\t\t\t");

					// The bar panel (chart2) starts visible only when a first group column was
					// saved.
					Long barXGroup1 = new Long(-1);
					if(chartProperties != null && chartProperties.get("barXGroup1") != null){
						barXGroup1 = (Long)chartProperties.get("barXGroup1");
						display = "display:block";
					}else{
						display = "display:none";
					}
				
      out.write("\n                              <div style=\"");
      out.print(display);
      out.write("\" id=\"chart2\"> \n                                <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\">\n                                  <tr> \n                                    <td width=\"100\"> <span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.reports.customReport.groupby1"));
      out.write(" </td>\n                                    <td> <select name=\"barXGroup1\" id=\"barXGroup1\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							// The iterator is renewed because the previous loop over the same key
							// set has already run to its end.
							rows = data.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(barXGroup1) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  </tr>\n\t\t\t\t");

					// The second group value only preselects an option; it does not change
					// visibility, because the chart21 block below is always written hidden.
					Long barXGroup2 = new Long(-1);
					if(chartProperties != null && chartProperties.get("barXGroup2") != null){
						barXGroup2 = (Long)chartProperties.get("barXGroup2");						
					}
				
      out.write("\n                                  <tr> \n                                    <td colspan=\"2\"><div style=\"display:none\" id=\"chart21\">\t\n                                        <table border=\"0\" cellspacing=\"0\">\n                                          <tr> \n                                            <td width=\"105\" nowrap=\"nowrap\">");
      out.print(bnd.getString("sdp.reports.customReport.groupby2"));
      out.write("</td>\n                                            <td> <select name=\"barXGroup2\" id=\"barXGroup2\"  class=\"formStyle\" style=\"width:auto\" > \n                                              <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							rows = data.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(barXGroup2) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                              </select> \n                                            </td>\n                                          </tr>\n                                        </table>\n                                      </div></td>\n                                  </tr>\n                                  <tr> \n\t\t\t\t\t");
 	// Defaults to V (vertical); when the map exists it is replaced by the stored barChartBy value,
 	// and if that is null neither option is marked, so the browser shows V as the first option.
 	String chartOrientation = "V";
					if(chartProperties != null){
						chartOrientation = (String)chartProperties.get("barChartBy");			
					}
				
      out.write("\n                                    <td>");
      out.print(bnd.getString("sdp.requests.common.chart_orient"));
      out.write("</td>\n                                    <td>\n\t\t\t\t\t\t<select name=\"barChartBy\" class=\"formStyle\" style=\"width:auto\"> \n\t\t\t\t\t\t\t<option value=\"V\" ");
      out.print( "V".equals(chartOrientation) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.requests.common.chart_vert"));
      out.write("</option>\n\t\t\t\t\t\t\t<option value=\"H\" ");
      out.print( "H".equals(chartOrientation) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.requests.common.chart_hori"));
      out.write("</option>\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n                                  </tr>\n                                </table>\n                              </div>\n\t\t\t\t");

					// The line panel (chart3) starts visible only when a date column was saved.
					Long lineXDate = new Long(-1);
					if(chartProperties != null && chartProperties.get("lineXDate") != null){
						lineXDate = (Long)chartProperties.get("lineXDate");
						display = "display:block";
					}else{
						display = "display:none";
					}
				
      out.write("\n                              <div style=\"");
      out.print(display);
      out.write("\" id=\"chart3\"> \n                                <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n                                  <tr> \n                                    <td width=\"95\"><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.reports.customreport.datecolumn"));
      out.write("</td>\n                                    <td> <select name=\"lineXDate\" id=\"lineXDate\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option> \n\t\t\t\t\t\t");

							// Map of date columns keyed by Long id; it must be present, and it is
							// reused by the chart4 and chart5 panels.
							HashMap date =(HashMap)request.getAttribute("date_columns");
							rows = date.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(lineXDate) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  <tr> \n\t\t\t\t\t");

					// Defaults to dd MMM yyyy and is replaced only when the key holds a non-null
					// value.
					String lineDateFormat = "dd MMM yyyy";
					if(chartProperties != null && chartProperties.get("lineDateFormat") != null){
						lineDateFormat = (String)chartProperties.get("lineDateFormat");
					}
				
      out.write("\n                                    <td>");
      out.print(bnd.getString("sdp.reports.customReport.dateformat"));
      out.write("</td>\n                                    <td>\n\t\t\t\t\t<select name=\"lineXDateFormat\" class=\"formStyle\" style=\"width:auto\"> \n                                      \t\t<option value=\"dd MMM yyyy\" ");
      // The option values are the stored format strings themselves, so a saved MMM yyyy selects
      // the second option.
      out.print( "dd MMM yyyy".equals(lineDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customreport.ddmmmyyyy"));
      out.write("</option>\n\t\t\t\t\t\t<option value=\"MMM yyyy\" ");
      out.print( "MMM yyyy".equals(lineDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customreport.mmmyyyy"));
      out.write("</option>\n\t\t\t\t\t\t<option value=\"yyyy\" ");
      out.print( "yyyy".equals(lineDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customreport.yyyy"));
      out.write("</option> </select> \n                                    </td>\n                                  </tr>\n                                  <tr>\n\t\t\t\t\t");

					// Saved row column for the line chart, or -1 when none was saved, so only the
					// placeholder matches.
					Long lineXGroup = new Long(-1);
					if(chartProperties != null && chartProperties.get("lineXGroup") != null){
						lineXGroup = (Long)chartProperties.get("lineXGroup");						
					}
				
      out.write("\n                                    <td><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.reports.customReport.chooserowone"));
      out.write("</td>\n                                    <td> <select name=\"lineXGroup\" id=\"lineXGroup\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							rows = data.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(lineXGroup) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  </tr>\n                                </table>\n                              </div>\n\t\t\t\t");

					// The time panel (chart4) starts visible only when a date column was saved for
					// it.
					Long timeXDate = new Long(-1);
					if(chartProperties != null && chartProperties.get("timeXDate") != null){
						timeXDate = (Long)chartProperties.get("timeXDate");
						display = "display:block";
					}else{
						display = "display:none";
					}
				
      out.write("\n                              <div style=\"");
      out.print(display);
      out.write("\" id=\"chart4\"> \n                                <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n                                  <tr> \n                                    <td width=\"100\"><span class=\"mandatory\">*</span> \n                                      ");
      out.print(bnd.getString("sdp.reports.customreport.datecolumn"));
      out.write("</td>\n                                    <td> <select name=\"timeXDate\" id=\"timeXDate\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							// A fresh iterator over the date-column keys, since the one in the
							// line panel has already run to its end.
							rows = date.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(timeXDate) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  <tr> \n\t\t\t\t\t");

					// Defaults to Month; when the map exists it is replaced by the stored
					// timeDateFormat value, even a null one, which leaves no option marked.
					String timeXDateFormat = "Month";
					if(chartProperties != null){
						timeXDateFormat = (String)chartProperties.get("timeDateFormat");
					}					
				
      out.write("\n                                    <td>");
      out.print(bnd.getString("sdp.reports.customReport.dateformat"));
      out.write("</td>\n                                    <td> <select name=\"timeXDateFormat\" id=\"timeXDateFormat\" class=\"formStyle\" style=\"width:auto\"> \n                                      \t<option value=\"Year\" ");
      // Five fixed periods; only the option whose value equals the stored string, Year, Month,
      // Week, Day or Quarter, is marked selected.
      out.print( "Year".equals(timeXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customReport.year"));
      out.write("</option>\n\t\t\t\t\t<option value=\"Month\" ");
      out.print( "Month".equals(timeXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customReport.month"));
      out.write("</option>\n\t\t\t\t\t<option value=\"Week\" ");
      out.print( "Week".equals(timeXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customReport.week"));
      out.write("</option>\n\t\t\t\t\t<option value=\"Day\" ");
      out.print( "Day".equals(timeXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customReport.day"));
      out.write("</option>\n\t\t\t\t\t<option value=\"Quarter\" ");
      out.print( "Quarter".equals(timeXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customReport.quarter"));
      out.write("</option> </select> \n                                    </td>\n                                  </tr>\n                                  <tr> \n\t\t\t\t\t");

					// Saved group column for the time chart, or -1 when none was saved.
					Long timeXGroup = new Long(-1);
					if(chartProperties != null && chartProperties.get("timeXGroup") != null){
						timeXGroup = (Long)chartProperties.get("timeXGroup");						
					}
				
      out.write("\n                                    <td><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.reports.customReport.groupby1"));
      out.write("</td>\n                                    <td> <select name=\"timeXGroup\" id=\"timeXGroup\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							rows = data.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(timeXGroup) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  </tr>\n                                  <tr> \n\t\t\t\t\t");

					// Saved count column for the time chart, or -1 when none was saved.
					Long timeYCountColumn = new Long(-1);
					if(chartProperties != null && chartProperties.get("timeYCountColumn") != null){
						timeYCountColumn = (Long)chartProperties.get("timeYCountColumn");						
					}
				
      out.write("\n                                    <td><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.reports.customReport.countof"));
      out.write("</td>\n                                    <td> <select name=\"timeYCountColumn\" id=\"timeYCountColumn\" class=\"formStyle\" style=\"width:auto\"> \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							// Map of long-valued columns keyed by Long id; it must be present, and
							// it also fills the step panel's count picker.
							HashMap longCols = (HashMap)request.getAttribute("long_columns");
							rows = longCols.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(timeYCountColumn) ? "selected" : "");
      out.write('>');
      out.print(longCols.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  </tr>\n                                </table>\n                              </div>\n\t\t\t\t");

					// The area panel (chart5) starts visible only when a date column was saved for
					// it.
					Long areaXDate = new Long(-1);
					if(chartProperties != null && chartProperties.get("areaXDate") != null){
						areaXDate = (Long)chartProperties.get("areaXDate");
						display = "display:block";
					}else{
						display = "display:none";
					}
				
      out.write("\n                              <div style=\"");
      out.print(display);
      out.write("\" id=\"chart5\"> \n                                <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n                                  <tr> \n                                    <td width=\"100\"><span class=\"mandatory\">*</span> \n                                      ");
      out.print(bnd.getString("sdp.reports.customreport.datecolumn"));
      out.write("</td>\n                                    <td> <select id=\"areaXDate\" name=\"areaXDate\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							// A fresh iterator over the date-column keys for the area chart's date
							// picker.
							rows = date.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(areaXDate) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  <tr> \n\t\t\t\t\t");

					// Defaults to MMM yyyy; unlike the line chart's format, it is replaced
					// whenever the map exists, even when the key is absent.
					String areaXDateFormat = "MMM yyyy";
					if(chartProperties != null){
						areaXDateFormat = (String)chartProperties.get("areaXDateFormat");
					}					
				
      out.write("\n                                    <td>");
      out.print(bnd.getString("sdp.reports.customReport.dateformat"));
      out.write("</td>\n                                    <td>\n\t\t\t\t\t<select name=\"areaXDateFormat\" class=\"formStyle\" style=\"width:auto\"> \n\t\t\t\t\t\t<option value=\"dd MMM yyyy\" ");
      out.print( "dd MMM yyyy".equals(areaXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customreport.ddmmmyyyy"));
      out.write("</option>\n\t\t\t\t\t\t<option value=\"MMM yyyy\" ");
      out.print( "MMM yyyy".equals(areaXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customreport.mmmyyyy"));
      out.write("</option>\n\t\t\t\t\t\t<option value=\"yyyy\" ");
      out.print( "yyyy".equals(areaXDateFormat) ? "selected" : "");
      out.write('>');
      out.print(bnd.getString("sdp.reports.customreport.yyyy"));
      out.write("</option>\n\t\t\t\t\t</select> \n                                    </td>\n                                  </tr>\n                                  <tr> \n                                    <td><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.reports.customReport.chooserowone"));
      out.write("</td>\n\t\t\t\t\t");

					// Saved row column for the area chart, or -1 when none was saved.
					Long areaXGroup = new Long(-1);
					if(chartProperties != null && chartProperties.get("areaXGroup") != null){
						areaXGroup = (Long)chartProperties.get("areaXGroup");						
					}
				
      out.write("\n                                    <td> <select id=\"areaXGroup\" name=\"areaXGroup\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							rows = data.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(areaXGroup) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select> </td>\n                                  </tr>\n                                </table>\n                              </div>\n\t\t\t\t");

					// The step panel (chart6) starts visible only when a first group column was
					// saved for it.
					Long stepXGroup1 = new Long(-1);
					if(chartProperties != null && chartProperties.get("stepXGroup1") != null){
						stepXGroup1 = (Long)chartProperties.get("stepXGroup1");
						display = "display:block";
					}else{
						display = "display:none";
					}
				
      out.write("\n                              <div style=\"");
      out.print(display);
      out.write("\" id=\"chart6\"> \n                                <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n                                  <tr> \n                                    <td width=\"100\"><span class=\"mandatory\">*</span> \n                                      ");
      out.print(bnd.getString("sdp.reports.customreport.group1column"));
      out.write("</td>\n                                    <td><select name=\"stepXGroup1\" id=\"stepXGroup1\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							rows = data.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(stepXGroup1) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select></td>\n                                  </tr>\n                                  <tr> \n                                    <td>");
      out.print(bnd.getString("sdp.reports.customreport.group2column"));
      out.write("</td>\n\t\t\t\t\t");

					// Saved second group column for the step chart; it only preselects an option
					// and does not affect visibility.
					Long stepXGroup2 = new Long(-1);
					if(chartProperties != null && chartProperties.get("stepXGroup2") != null){
						stepXGroup2 = (Long)chartProperties.get("stepXGroup2");						
					}
				
      out.write("\n                                    <td><select name=\"stepXGroup2\" id=\"stepXGroup2\" class=\"formStyle\" style=\"width:auto\" > \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							rows = data.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(stepXGroup2) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      out.write("\n                                      </select></td>\n                                  </tr>\n                                  <tr> \n\t\t\t\t\t");

					// Saved count column for the step chart, or -1 when none was saved; its
					// options come from the long-column map.
					Long stepYCountColumn = new Long(-1);
					if(chartProperties != null && chartProperties.get("stepYCountColumn") != null){
						stepYCountColumn = (Long)chartProperties.get("stepYCountColumn");						
					}
				
      out.write("\n                                    <td><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.reports.customReport.groupby2"));
      out.write("</td>\n                                    <td><select name=\"stepYCountColumn\" id=\"stepYCountColumn\" class=\"formStyle\" style=\"width:auto\"> \n                                      <option value=\"-1\">");
      out.print(bnd.getString("sdp.reports.customReport.selectcolumn"));
      out.write("</option>\n\t\t\t\t\t\t");

							rows = longCols.keySet().iterator();
							while(rows.hasNext()){
								columnId = (Long)rows.next();
						
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"");
      out.print(columnId);
      out.write("\" value=\"");
      out.print(columnId);
      out.write('"');
      out.write(' ');
      out.print( columnId.equals(stepYCountColumn) ? "selected" : "");
      out.write('>');
      out.print(data.get(columnId));
      out.write("</option>\n\t\t\t\t\t\t");
}
      // Closes the last panel and the layout table; the preview image starts as a fixed
      // placeholder and graph_image is the element id the client can use to swap it.
      out.write("\n                                      </select></td>\n                                  </tr>\n                                </table>\n                              </div>\n                            </td>\n                            <td align=\"center\" valign=\"top\" ><img src=\"images/chart_none_big.gif\" id=\"graph_image\" vspace=\"10\" hspace=\"10\"></td>\n                          </tr>\n                        </table>\n\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is a deliberate stop, so it is neither cleared nor reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Drops the partly written HTML so the error output does not follow half a form; this only
        // works while the 8192-character buffer has not yet been flushed.
        if (out != null && out.getBufferSize() != 0)
          try {
            // An IOException here is ignored so that the original error still reaches
            // handlePageException.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // Hands the error to the page context, which deals with it since this page has no error
        // page URL.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the SKIP_PAGE return, so the page context is always given
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
