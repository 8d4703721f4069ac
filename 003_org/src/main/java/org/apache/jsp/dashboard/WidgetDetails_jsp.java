/*
 * Renders one dashboard widget as a full HTML page. It writes shared script and style includes,
 * exposes user, locale, time zone and license facts as page JavaScript variables, then draws the
 * widget header and chart body from a Hashtable the caller stores in the "dataMap" request
 * attribute. The _jspService method runs top to bottom, reading request attributes and singleton
 * utility state. It skips the shared include block when the JS_CSS_LOADED request attribute is
 * already set, and sets that attribute after writing the block. The helpers htmlText and jsText
 * escape values placed in markup and in quoted script strings, while other values are printed as
 * they are.
 */
package org.apache.jsp.dashboard;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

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

import org.json.JSONObject;

public final class WidgetDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments; the static block fills it with two entries.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Maps each dependant path to -1 as its timestamp. The merge function keeps the first value if a
   * path repeats, and a null vector yields null rather than an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Escapes the five HTML-special characters so a value can sit in element text or a quoted
   * attribute. A null value becomes the text "null" through String.valueOf. Example: a<b & "c"
   * becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String htmlText(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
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

  private static String jsText(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context creates the writer, so the 8192-character
      // buffered, auto-flushing writer uses UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/FusionCharts.js?0\"></script>\n<script type=\"text/javascript\" src=\"/scripts/FusionChartsExportComponent.js?0\"></script>\n<script>\nfromIframe = 'true';\n</script>\n");
      out.write("<!DOCTYPE html>");
      out.write("\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

	// weekStartDay must parse as an integer. A null or non-numeric value makes new Integer throw
	// NumberFormatException, which reaches the outer catch and the page error handler.
	String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
	
      out.write("\n<script>var weekStartDay = ");
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");

	  String loginname=null;
	  Long userID = null;
	  String utype=null;
	  Long accountID = null;
	  Long sdUserId=null;
	  String sdUserType=null;
	  String userType=null;

	  HeaderAccount mspHeaderAcc = null;
	  // Any exception from these lookups is swallowed. userID, utype and userType are copied only
	  // after all four calls succeed, so one failure leaves all three null, and userID is then
	  // null for the time zone lookup below.
	  try{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID=sdUserId;
		utype=sdUserType;
		userType=utype;
	  }
	  catch(Exception ex){ }
	  SDRequestWrapper wrapperRequest = new SDRequestWrapper(request);
	  SDResourceBundle bnd           = new SDResourceBundle(request);
	  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	  String buildNum = SDDataManager.getInstance().getBuildNumber();
	  // Its return value is not kept.
	  ServiceDeskUtil.getSDAuthorizationUtil();
	  Locale loc = ResourcesUtil.getInstance().getLocale(request);

	  String tabNameForCss = (String)request.getAttribute("tabName");
	  String isNewPage = (String)request.getAttribute("isNewPage");
	  // The shared include block runs only when JS_CSS_LOADED is absent. The attribute is set at
	  // the end of the block, so a later pass in the same request skips it.
	  if(request.getAttribute("JS_CSS_LOADED") == null){
		  String direction = "LTR";
		  boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		  // Example: with RTL support on, locale ar_SA gives RTL, while locale en_US gives LTR
		  // whatever the flag.
		  if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
			  direction = "RTL";
			  
		  }
		  String cssType = CSSUtil.getInstance().getCssType();
		  

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// This is the level of the parent logger. It prints as a level name such as INFO, or as null when
// the parent has no level set.
Level curLev=defLogger.getParent().getLevel();
Long userIDCl = null;
// The ID comes from the logged-in credential when there is one. Otherwise the USERID parameter is
// tried, rejecting empty text, "null" and values containing @. Example: USERID=42 gives 42, and
// USERID=abc fails to parse and leaves the ID null.
Credential cred=AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl=cred.getUserId();
}
else
{
	String user=request.getParameter("USERID");
	if(user!=null&& !user.equals("") && !user.equals("null") && !user.contains("@"))
   	{
		try {
			userIDCl=new Long(user);
		} catch(NumberFormatException nfe) {
			userIDCl=null;
		}
   	}
}

      // The client script looks curLevStr up in levelVals and keeps 800 when no name matches, as
      // happens for a null level.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed as a bare number, or as the literal null when no ID was found; either way it is a
      // valid script value.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // The style loader gets context path, locale, build number and direction. The script loader
      // gets context path, a true flag, build number and locale, so the argument orders differ.
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', '");
      out.print(loc.toString());
      out.write("', '");
      out.print(buildNum);
      out.write("', '");
      out.print(direction);
      out.write("');includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");

	  	request.setAttribute("JS_CSS_LOADED", "true");
	  }	  
	// With an MSP license, isMSP is set to true and the extra script and stylesheet are added.
	// Otherwise only isMSP false is written, so the variable exists in both cases.
	if (ServiceDeskUtil.getInstance().isMSPLicense()) {
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      } else {
      out.write("\n  <script>var isMSP = false; </script>\n");
      }

		JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
	
      out.write("\n<script>var sdp_user = ");
      // The JSONObject prints as its JSON text, giving a script object literal. A null object
      // prints null.
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
  // Uses the user's stored time zone, falling back to the server default when none is stored or
  // the stored text is "null". userID may be null here if the earlier lookups failed.
  String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
  				
  if(timeZoneCode ==null|| "null".equals(timeZoneCode)){
  	TimeZone defaultTime = TimeZone.getDefault();
  	timeZoneCode=defaultTime.getID();
  }
  // An ID that TimeZone does not recognize yields GMT.
  java.util.TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
  TimeZone defaultZone = TimeZone.getDefault();
  
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, so daylight saving is included.
      // Example: a user zone at UTC+5:30 prints 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
// The DC integration script is added only when both the Assets module and the DC settings are
// enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// Declared all the widget details in hashTable and retrieving here.
	Hashtable data = (Hashtable) request.getAttribute("dataMap");
	// The caller must store a Hashtable under dataMap. Without it, data is null and this first get
	// throws NullPointerException, which goes to the outer catch.
	String graphType =(String)data.get("graphType");
	HashMap groupBy = (HashMap)data.get("groupBy");
	// The localized no-data and loading texts are appended without URL encoding. Example: swfFile
	// Pie.swf gives Pie.swf?ChartNoDataText=...&PBarLoadingText=..., and the whole value is
	// encoded once more when it is passed to the renderer include.
	String swfFileName = data.get("swfFile")+"?ChartNoDataText="+bnd.getString("sdp.common.nodata")+"&PBarLoadingText="+bnd.getString("sdp.dashboard.loading.chart");
	// Only the exact parameter value true turns the chart on. Anything else, including a missing
	// parameter, shows the missing-plugin message.
	boolean hasFlashCharts = "true".equals(request.getParameter("hasFlashCharts"));
      out.write(" \n<style>\n\tbody { margin:0px;padding:0px; }\n\t.scrollchart { width:");
      out.print(data.get("scrollChartWidth"));
      out.write("; overflow-x:auto; background:url('/images/dbrdcht-scrollchartboxbg.gif') repeat-x;}\n\t#myScrollChartDiv { overflow-y: hidden; height: 190px; width:100%; }\n\ttable tr>td .dbrdchtslt { margin-top:-15px; }\n</style>\n\n<div id=\"dashboard-mdiv\" width='");
      out.print(data.get("widgetWidth"));
      out.write("'>\n\t<div class='widgets'>\n\t\t<div class=\"widgets-hdr\">  \n\t\t\t");
 // The selector appears only for a non-empty groupBy map. Each key becomes an option value and its
 // mapped value the label, both HTML-escaped, in the map's iteration order. Changing the choice
 // submits widgetId with the hidden hasFlashCharts flag, so the reloaded page keeps the chart
 // mode.
 if(groupBy != null && !groupBy.isEmpty()) {
      out.write("\n\t\t\t\t<form name='data.get(\"targetFrame\")' style=\"margin: 0px;\" target='' action=\"/WidgetDetails.do\">\n\t\t\t\t\t<select class=\"formStyle widget-select floatRight\" style=\"width: 100px;\" id=\"widgetId\" name=\"widgetId\" onchange=\"this.form.submit();\">\n\t\t\t\t\t\t");
 Iterator it = groupBy.keySet().iterator();
							while(it.hasNext()) {
								Object key = it.next(); 
      out.write("<option value=\"");
      out.print(htmlText(key));
      out.write("\">");
      out.print(htmlText(groupBy.get(key)));
      out.write("</option>");
 } 
      out.write("\n\t\t\t\t\t</select>\n\t\t\t\t\t<input type=\"hidden\" name=\"hasFlashCharts\" id=\"hasFlashCharts\" value=\"");
      out.print(hasFlashCharts);
      out.write("\" />\n\t\t\t\t</form>\n\t\t\t\t<script>\n\t\t\t\t\tdocument.getElementById(\"widgetId\").value = '");
      // The widget ID goes through jsText because it lands inside a single-quoted script string.
      // The script then selects the option whose value matches.
      out.print(jsText(data.get("widgetId")));
      out.write("';\n\t\t\t\t</script>\n\t\t\t\t");
}
      out.write("\n\t\t\t<span class=\"widgets-hdr-txt\" title=\"");
      // The display name is escaped for both the title attribute and the visible text; a missing
      // attribute shows as "null".
      out.print(htmlText(request.getAttribute("widgetDisplayName")));
      out.write('"');
      out.write('>');
      out.print(htmlText(request.getAttribute("widgetDisplayName")));
      out.write("</span>\n\t\t \n\t\t</div>\t\n\t\t<div class=\"widgets-cont1\">\n\t\t\t");
if(hasFlashCharts) { 
      out.write("\n\t\t\t\t<div class='");
      out.print(data.get("divbg"));
      out.write("'> \n\t\t\t\t\t");
      // Each parameter name and value is URL-encoded in the request's character encoding. The base
      // path has no '?', so the first separator is '?' and the rest are '&'. strURL is empty, so
      // the chart data travels only in strXML. The true argument flushes output before the
      // include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/flashcharts/includes/FusionChartsRenderer.jsp" + (("/flashcharts/includes/FusionChartsRenderer.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("chartSWF", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(swfFileName), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("strURL", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("strXML", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(data.get("xmlData")), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("chartId", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(data.get("chartId")), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("chartWidth", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(data.get("chartWidth")), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("chartHeight", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(data.get("chartHeight")), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("debugMode", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("false", request.getCharacterEncoding()), out, true);
      out.write("\n\t\t\t\t\t");
      out.print(data.get("displayText"));
      out.write("\n\t\t\t\t</div>\n\t\t\t\t");
} else {  
      out.write("\n\t\t\t\t<div class=\"plugininfo\"><img src=\"images/spacer.gif\" class=\"pluginicn\"><br>");
      // Shown in place of the chart whenever hasFlashCharts is false.
      out.print(bnd.getString("sdp.dashboard.missing.plugin"));
      out.write("</div>\n\t\t\t\t");
 } 
      out.write("\n\t\t</div>\n\t</div>\n</div>\t\n\n");
    } catch (Throwable t) {
      // A SkipPageException is not reported. For any other error, unflushed buffered output is
      // discarded before the page context's error handler runs.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs in every case, returning the page context to the factory that created it.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
