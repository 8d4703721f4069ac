/*
 * Renders the time-entry list as an HTML page: first a shared header of script and style includes,
 * then a table whose header, rows and cells are driven by the table view model held in the
 * request's ViewContext, then a totals row filled in by browser script. The request picks one of
 * two table layouts: without a PrintView parameter it draws the interactive table with sortable
 * headers and search and column-chooser buttons; with one it draws a plain print grid with fixed
 * localized headings. Both layouts run the same per-cell rendering code, so a change to one copy
 * must be made to the other.
 */
package org.apache.jsp.common;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableDatasetModel;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.TableModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet for one page. The container calls _jspInit once, then _jspService for each request, then
 * _jspDestroy once when the page is taken out of service.
 */
public final class TimeEntryList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory used to obtain and release the PageContext for every request and to reach the
   * application-wide expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp; getDependants hands this map to the
   * container so it can track the six fragments this page pulls in.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity matches the six entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(6);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/CellRenderer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayTableHeaders.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One handler pool per tag and attribute combination. Handlers are borrowed with get, set up,
   * run and handed back with reuse, so pooled instances carry state between requests and must be
   * fully reset by their setters.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_b_ColumnTag;
  /**
   * Pool for cell tags that have the type attribute set (used for header cells); cell tags without
   * it use _jspx_tagPool_tr_b_CellTag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_b_CellTag_type;
  /**
   * Pool for row tags that have the javaScriptRow attribute set; both row tags on this page set it
   * to false.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_b_RowTag_javascriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_b_CellTag;
  /**
   * Set once in _jspInit from the application context of this servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared fragment map built in the static block, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pools must exist before the first _jspService call, because every tag block in that method
   * borrows from them without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_tr_b_ColumnTag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_tr_b_CellTag_type = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_tr_b_RowTag_javascriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_tr_b_CellTag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled handler when the page is taken out of service; after this the pools must
   * not be used.
   */
  public void _jspDestroy() {
    _jspx_tagPool_tr_b_ColumnTag.release();
    _jspx_tagPool_tr_b_CellTag_type.release();
    _jspx_tagPool_tr_b_RowTag_javascriptRow.release();
    _jspx_tagPool_tr_b_CellTag.release();
  }

  /**
   * Writes the whole page in one pass: shared includes (once per request), jQuery helpers,
   * view-model setup, then either the interactive table or the print grid, then the totals script
   * and the empty-table message. Any Throwable is handed to the page context's error handling, and
   * the page context is always released in the finally block.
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
      // The content type, and so the UTF-8 charset, is set before the page context creates the
      // writer, so the writer encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush enabled; because output is buffered, the catch block can still clear a partly
      // written page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("");
      out.write("\n\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n");

// User details (login id, user type, login name, account, text direction, locale) and application
// details (MSP flag, build number) come back as JSON objects; later lines read them by key and
// finally serialize both into the browser.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// org.json getBoolean throws when IS_MSP is absent or not a boolean; this call is outside the
// inner try, so the failure goes to the outer catch and the page is not drawn.
boolean isMSPType = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;

// Reads are in order and stop at the first failing key, whose exception is swallowed; for example
// a missing USERTYPE leaves sdUserId set but loginname, accountID, userID, utype and userType
// null, so the technician license step below is skipped.
try {
       	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
       	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType  = utype;
}
catch(Exception ex)
{
	
}

// Only technicians get LICENSE_INFO added to the application object; because sdp_app_obj is
// serialized into parent.sdp_app further down, requesters never receive license details in the
// page.
if("technician".equalsIgnoreCase((userType))) {
	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);

SDResourceBundle bnd=new SDResourceBundle(request);

/**
 * Check if CMDB module enabled.
 * */
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

// The build number is appended as a build= query value to each script and style URL below, so each
// new build yields new URLs for the same files.
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// getString throws when DIRECTION is missing; this read is outside the inner try, so the outer
// catch handles it.
String clientDirection = sdp_user_obj.getString("DIRECTION");
// Guard so the shared scripts and styles are written only once per request; the marker is set at
// the end of this block, so any later include in the same request sees it and skips the block.
if(request.getAttribute("JS_CSS_LOADED") == null){
    // MSP installs get the MSP scripts, a direction-specific stylesheet and the JS globals read
    // from configuration; other installs only get fixed values for the same three globals, so
    // client code can read them in both cases.
    boolean isMSP = ServiceDeskUtil.getInstance().isMSPLicense();
    if(isMSP){
    	// Both values are boxed Booleans; printed below with out.print, a null reaches the browser
    	// as the JS literal null.
    	Boolean isTopicGkeyWordEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
    	Boolean isOnholdSchMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
    	out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print( buildNum );
      out.write('"');
      out.write('>');
      out.write('<');
      out.write('/');
      out.write('s');
      out.write('c');
      out.write('r');
      out.write('i');
      out.write('p');
      out.write('t');
      out.write('>');
      out.write('\t');
      out.write('\n');
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print( buildNum );
      out.write('"');
      out.write('>');
      out.write('<');
      out.write('/');
      out.write('s');
      out.write('c');
      out.write('r');
      out.write('i');
      out.write('p');
      out.write('t');
      out.write('>');
      out.write('\t');
      out.write('\n');
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print( buildNum );
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");
   		// Right-to-left users get the RTL variant of the MSP stylesheet; any other DIRECTION
   		// value, such as LTR, gets the default one.
   		if(clientDirection.equals("RTL")){ 
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
 }else{ 
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");
 } 
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      out.write("var isOnholdScheduleMandatory = ");
      out.print( isOnholdSchMandatory );
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print( isTopicGkeyWordEnabled );
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");
 	
    } else{  
      // Non-MSP defaults: on-hold schedule treated as mandatory, MSP and topic groups off.
      out.write("\n");
      out.write("        <script>\n");
      out.write(" \t    var isOnholdScheduleMandatory = true;\n");
      out.write("\t    var isMSP = false;\n");
      out.write("\t    var isTopicGroupEnabled = false;\n");
      out.write("</script>\n");
      out.write("    ");
    	}
      out.write("\n");
      out.write("    <!-- CWF START -->\n");
      out.write("    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// The client logging level comes from the parent of this logger; when that parent has no explicit
// level, curLev is null and prints as the text null, which matches no name in the JS table.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = (Level)defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id for client logging comes from the current credential; without one it falls back to
// the USERID request parameter, which is taken only when it is non-empty, not the text "null",
// contains no '@' and parses as a number.
Credential cred = AuthUtil.getUserCredential();
if(cred != null){
	userIDCl = cred.getUserId();
}else {
	String user = request.getParameter("USERID");
	if( !(user == null  || user.equals("")||user.equals("null") || user.contains("@")) )
	{
		try {
			// A non-numeric USERID such as "abc" throws NumberFormatException, which is dropped,
			// leaving userIDCl null; it is then printed as the JS literal null.
			userIDCl = new Long(user);
		} catch(NumberFormatException nfe) {
		}
	}
	
}

      out.write("\n");
      out.write("<script>\n");
      // The level name is printed into a quoted JS string; the emitted loop then swaps it for its
      // number, for example 'FINE' becomes 500 and 'WARNING' 900, and an unmatched name keeps the
      // default 800.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[levelIndex];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      // Printed unquoted, so the browser sees either a numeric literal or null.
      out.write("var userID = ");
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write('\n');
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      // The asset date format is placed into a quoted JS string as-is, with no encoding step.
      out.write("    window.date_format='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      // isNewPage is JS-encoded because it sits inside a quoted string; a null attribute is passed
      // to encodeJS unchanged and the result printed.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      out.write("    if( '");
      // The same system property is printed twice into quoted strings; the emitted script turns
      // encoding off only when it reads "false" or "no", so an unset property (printed as null)
      // leaves enableEncoding true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      // fromIframe is printed unquoted as a JS expression; when the attribute is absent it prints
      // null, so the emitted test is false and fromIframe keeps its prior value.
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      // The emitted helper treats a page as new UI when its URL contains the barcode scan action
      // or the isNewpage string contains 'true'.
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Both JSON objects are serialized, JS-encoded so they fit inside single quotes, and parsed
      // again in the browser onto the parent window, where the style and script loaders below read
      // LOCALE, BUILD_NUMBER and DIRECTION.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      // These loader calls read parent.sdp_user and parent.sdp_app, so they must stay after the
      // two JSON.parse assignments above.
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");
  // Marks the shared includes as written for the rest of this request; the check at the top of the
  // block depends on this attribute.
  request.setAttribute("JS_CSS_LOADED", "true");
}
      out.write("\n");
      out.write("<script>\n");
      // The two jQuery plugins are defined only when jQuery is already on the page; without it the
      // calls are skipped and nothing else is written in their place.
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // Emitted plugin turning a form into an object keyed by field name: a repeated name becomes
      // an array, and an empty value becomes ''. For fields a=1, a=2, b= the result is
      // {a:["1","2"], b:""}.
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // Emitted plugin that sorts a select box case-insensitively by option text while keeping the
      // placeholder options out of the sort: the option with value '' is re-added first, then the
      // one with value -1, then the sorted rest, and the first option is selected.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");
 // The integration script is included only when the Assets module is enabled, the DC settings are
 // enabled and the build is not an asset-only build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())  { 
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// The view context must be in the request under VIEW_CTX; without it the next line throws and the
// outer catch handles the error.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueId         = viewContext.getUniqueId();
String themeDir         = (String)request.getAttribute("THEME_DIR");

/*
 * Reference id is used to get the Map containing the state information for current request.
 * It effectively is a page id.
 */

String referenceId = viewContext.getReferenceId();
// PERSONALIZE=TRUE or FALSE stores that flag in the session; any other value, or none, leaves the
// session flag as it was.
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
{
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write('\n');
      out.write('\t');
      out.write("\n\n");
      out.write("\t\t");

	// The table view model supplies the data model, the transformer context shared by every header
	// and body cell, and the iterator that the row, column and cell tags advance.
	TableViewModel  viewModel 			 = (TableViewModel)viewContext.getViewModel();
	TableModel      tableModel           = (TableModel)viewModel.getTableModel();

	TableTransformerContext transformerContext  = viewModel.getTableTransformerContext();
	TableIterator           tableIter           = viewModel.getTableIterator();
	// The transformer context gets this request's page context before any tag runs, so cell
	// rendering works against the current request.
	transformerContext.setPageContext(pageContext);
	HashMap props = null;
	int colCount = 0;
    // Unboxing requires ISSCROLLENABLED to be a non-null Boolean in the view config row; a null
    // there throws NullPointerException.
    boolean isScrollEnabled = (Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
	boolean isDynamicTable = false;
    int initialFetchedRows = -1;
	// The attribute must be a numeric String when present; for example "25" gives 25 and marks the
	// table dynamic, while an absent attribute keeps -1 and the table static. A non-numeric value
	// throws NumberFormatException.
	if(request.getAttribute("initialFetchedRows")!= null){
    	initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
    }
    if(initialFetchedRows!=-1)
    {
             isDynamicTable = true;
    }
	RowTransformer rowtrans=viewModel.getRowTransformer();

    // When the view has a row transformer, it gets the selected rows stored under the _RS state
    // parameter together with the transformer context.
    if(rowtrans != null)
    {
        rowtrans.setRowSelectionDetails( (ArrayList) viewContext.getStateParameter("_RS"), transformerContext);
    }

      out.write('\n');
      out.write('\n');
      out.write('\n');

// tableRow collects, for every body cell, the column alias mapped to the cell value and
// key_actualValue mapped to the cleaned text; one object serves all rows, so a later row replaces
// an earlier row's entry under the same alias.
JSONArray MyArrayForDisplay = new JSONArray();
JSONObject tableRow = new JSONObject();
// Without a PrintView parameter the interactive table is drawn; with one, whatever its value, the
// print grid in the else branch is drawn instead.
if(request.getParameter("PrintView") == null){
	
      // Hidden div holding the localized delete-confirmation text, so browser code can fetch it by
      // this id.
      out.write("\n<div style='display:none;' id=\"sdp.requests.requestcost.errorDeleteConfirm\">");
      out.print(bnd.getString("sdp.requests.requestcost.errorDeleteConfirm"));
      out.write("</div>\n<form>\n\t<table id=\"");
      // The table id is uniqueId plus _TABLE; the totals script at the end looks up
      // TimeEntryList_TABLE, so totals are filled only when uniqueId is TimeEntryList.
      out.print(uniqueId);
      out.write("_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'> <!-- NO OUTPUTENCODING -->\n\t\t");

	String enableRowSelection = (String)viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");
	// frwdFrom stays empty here, so the advanced-search exclusion below never applies and
	// isRequestsNewView depends only on uniqueId.
	String frwdFrom = "";

      out.write("\n");
      out.write("      \t\t");
      out.write("\n\n");
      out.write("\n\n");
      out.write("<TR>\n");
      out.write("    ");

 // The selection-mode text is read from the ACTableViewConfig table of the view configuration;
 // below it decides whether the header gets a checkbox column, a hidden radio column or none.
 DataObject dataObject = viewContext.getModel().getViewConfiguration();
 String enableRow = (String)dataObject.getFirstValue("ACTableViewConfig",9);


      out.write("\n\n  ");

	String userViewType = (String)viewContext.getStateParameter("userViewType");
    // The inactive users view never gets the column chooser button, even when a chooser menu item
    // is configured.
    boolean isInactiveUserListView = userViewType != null && "inactiveUsers".equals(userViewType); // no column chooser menu in the inactive users view

      out.write("\n\n    ");

	StringBuffer screenFrameCokkie = new StringBuffer("");
	StringBuffer screenFrameTime = new StringBuffer();
	StringBuffer toggleText = new StringBuffer();
			
	// The header is hidden only when showNoDataHeader is given and is not "true", the model is a
	// navigator model and its total record count is zero or less; a null parameter always shows
	// it.
	String showNoDataHeader = request.getParameter("showNoDataHeader");
	boolean isRequestsNewView = false;
	if ((uniqueId.equals("RequestsView") || uniqueId.equals("RequesterReqView")) && !"advancedsearch".equals(frwdFrom)) {
		isRequestsNewView = true;
	}
	// For example showNoDataHeader=false gives false and showNoDataHeader=TRUE gives true, since
	// the comparison ignores case.
	boolean showHeader = showNoDataHeader == null || showNoDataHeader.equalsIgnoreCase("true");

      out.write("\n    ");
if (!showHeader && tableModel instanceof TableNavigatorModel && ((TableNavigatorModel) tableModel).getTotalRecordsCount() <= 0) {
      out.write("\n    ");
} else {
      out.write("\n    ");

		// Stays false throughout, so the tableHeaderDiv branches below are not taken.
		boolean generateHeaderDiv = false;
		// Search flags live in the page context rather than in locals because they are set while
		// earlier header cells render and read when the last header cell draws the search buttons.
		pageContext.setAttribute("isSearchPresent",new Boolean(false));
		pageContext.setAttribute("isSearchValPresent",new Boolean(false));

      out.write("  \n\n    ");
	// The selection column appears only when the mode text does not contain NONE; CHECKBOX is
	// tested before RADIO, so a value holding both gets the checkbox.
	if( enableRow.indexOf("NONE") == -1 ){

      out.write("\n    ");
	  	if(enableRow.indexOf("CHECKBOX") != -1 ){

      // The checkbox header toggles every row selection through TableDOMModel.toggleAll.
      out.write("\n    <TH align='center' class='tableHeader' width=\"2%\"> <input name='toggleAll' class='toggleAll' table_el='TOGGLEALL' type='CHECKBOX' value='checkbox' title='Select all' onClick='TableDOMModel.toggleAll(this)'></TH>\n        ");
		}else if(enableRow.indexOf("RADIO") != -1 ){

      out.write("\n    <TH align='center'  class='tableHeader' width=\"2%\"><input name='toggleAll' type='RADIO'  table_el='TOGGLEALL'  id='toggleAll' value='radio' class='hide'>&nbsp;</TH>\n        ");
		}
	 }

      out.write("\n    ");
      // components:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_tr_b_ColumnTag_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_tr_b_ColumnTag.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_tr_b_ColumnTag_0.setPageContext(_jspx_page_context);
      _jspx_th_tr_b_ColumnTag_0.setParent(null);
      _jspx_th_tr_b_ColumnTag_0.setViewContext(viewContext);
      int _jspx_eval_tr_b_ColumnTag_0 = _jspx_th_tr_b_ColumnTag_0.doStartTag();
      if (_jspx_eval_tr_b_ColumnTag_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_tr_b_ColumnTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // When the tag asks for buffered evaluation, out is switched to a BodyContent buffer;
          // popBody after the loop must restore the outer writer, so the push and pop must stay
          // paired.
          out = _jspx_page_context.pushBody();
          _jspx_th_tr_b_ColumnTag_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_tr_b_ColumnTag_0.doInitBody();
        }
        do {
          out.write("<!--NO OUTPUTENCODING-->\n        ");
          // components:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_tr_b_CellTag_0 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_tr_b_CellTag_type.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_tr_b_CellTag_0.setPageContext(_jspx_page_context);
          _jspx_th_tr_b_CellTag_0.setParent(_jspx_th_tr_b_ColumnTag_0);
          _jspx_th_tr_b_CellTag_0.setViewContext(viewContext);
          // Type Header makes this cell tag produce the header cell of the current column instead
          // of a data cell.
          _jspx_th_tr_b_CellTag_0.setType("Header");
          int _jspx_eval_tr_b_CellTag_0 = _jspx_th_tr_b_CellTag_0.doStartTag();
          if (_jspx_eval_tr_b_CellTag_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_tr_b_CellTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_tr_b_CellTag_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_tr_b_CellTag_0.doInitBody();
            }
            do {
              out.write("<!--NO OUTPUTENCODING-->\n\n            ");

            // For example a column header CSS class of "wide" gives "wide tableHeader", and "wide
            // sortedTableHeader" when the column is also the sorted one; a blank or null class
            // leaves the plain names.
            String headerClass = "tableHeader";

            if( transformerContext.getHeaderCssClass() !=   null && transformerContext.getHeaderCssClass().trim().length() != 0 )
            {
              headerClass = transformerContext.getHeaderCssClass() +" " + headerClass;
            }
            TableViewModel tableViewModel = (TableViewModel)viewContext.getViewModel();
            String columnName = transformerContext.getPropertyName();
            // Both flags are read back from the page context so they reflect every header cell
            // drawn so far in this table.
            boolean isSearchValPresent = ((Boolean)pageContext.getAttribute("isSearchValPresent"));
            boolean isSearchPresent= (Boolean)pageContext.getAttribute("isSearchPresent");
            // Any searchable column turns the flag on for the rest of the header; nothing turns it
            // off again.
            if(transformerContext.isSearchEnabled())
            {
              isSearchPresent = true;
              pageContext.setAttribute("isSearchPresent",Boolean.valueOf(isSearchPresent));
            }
            // A non-empty search value on any column means a search is active, so the last column
            // shows the close-search button instead of the open one.
            if(transformerContext.getSearchValue() != null && !transformerContext.getSearchValue().equals(""))
            {
              isSearchValPresent = true;
              pageContext.setAttribute("isSearchValPresent",new Boolean(true));
            }
            if(transformerContext.isSortEnabled())
            {
                // A sortable column must have a property name; otherwise rendering stops with a
                // RuntimeException naming the column alias from the column configuration.
                if(columnName == null){
                    Object aliasName = ((DataObject)transformerContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
                    throw new RuntimeException("Sorting cannot be set to true for a Dummy column("+aliasName+")");
                }

                // Only the column matching the model's sorted column gets sortedTableHeader, again
                // prefixed with the column's own header class when one is set.
                if( columnName !=  null && columnName.equals(tableViewModel.getSortedColumn()) )
                {
                  headerClass = "sortedTableHeader";
                  if( transformerContext.getHeaderCssClass()  !=  null && transformerContext.getHeaderCssClass().trim().length() != 0 )
                  {
                    headerClass = transformerContext.getHeaderCssClass()+" "+headerClass;
                  }
                }
            }
            HashMap prop1 =  transformerContext.getRenderedAttributes();
			String widthStr= "";
			// Only the requests views get an explicit width style; the width comes from the
			// rendered WIDTH attribute adjusted by ResourcesUtil, and is HTML-attribute encoded
			// before it goes into the style.
			if(isRequestsNewView){
				String columnWidth=(String)prop1.get("WIDTH");
				columnWidth=ResourcesUtil.setMickeyClientHeaderWidth(columnName,columnWidth,transformerContext);
				widthStr= " style=\"width: "+XSSEncoder.getInstance().encodeHTMLAttribute(columnWidth)+";\" ";
			}
		

            out.write("\n            <TH class='");
            out.print( headerClass );
            out.write(" ' id='");
            // The header id is uniqueId and column name joined by an underscore, both
            // attribute-encoded.
            out.print( XSSEncoder.getInstance().encodeHTMLAttribute(uniqueId) );
            out.write('_');
            out.print( XSSEncoder.getInstance().encodeHTMLAttribute(columnName));
            out.write('\'');
            out.write(' ');
            out.print( widthStr );
            out.write('>');
            out.write('\n');
            out.write("                ");

                colCount++;
                // Outside the requests views, the last header cell wraps its label in a nested
                // one-row table so the search and column-chooser buttons can sit beside it; the
                // table is closed after the buttons below.
                if( tableIter.isLastColumn() && (!isRequestsNewView)){

            out.write("\n        <TABLE width='100%' valign='top'  cellspacing='0' cellpadding='2'><TR><TD ");
            out.print( widthStr );
            out.write(">");
            out.write("<!--NO OUTPUTENCODING-->\n                    ");

                }else if(generateHeaderDiv){

            out.write("\n                    <div class='tableHeaderDiv'>");

                }
                // The requests views wrap each label in a fixed-width div instead; it is closed
                // after the label.
                if (isRequestsNewView) {

            out.write("\n\t\t\t\t\t\t<div class=\"d_w\" ");
            out.print( widthStr );
            out.write('>');

                }

            out.write("<!--NO OUTPUTENCODING-->\n                        ");

                if(transformerContext.isSortEnabled()){
                        if(WebClientUtil.isRestful(transformerContext.getViewContext().getRequest())){
                       
                               
                        }
                        // For a dataset model the sort call gets the column position instead of
                        // the name: getColumnIndex is 0-based and the value sent is 1-based, so
                        // index 0 is sent as "1". A negative index, meaning not found, keeps the
                        // name.
                        if(tableModel instanceof TableDatasetModel){
                            TableDatasetModel tdm =(TableDatasetModel)tableModel;
                            int columnIndex = tdm.getColumnIndex(columnName);
                            // for a dataset table the column name is the alias, so pass the 1-based column index instead
                    if(columnIndex >= 0){
							columnName = String.valueOf(columnIndex+1);
						}
                        }

            // The label link and the sort button both call sortData with the page reference id and
            // the column identifier chosen above.
            out.write("\n\n                        <a href='javascript:sortData(\"");
            out.print( referenceId );
            out.write("\" ,\"");
            out.print( columnName  );
            out.write("\" )'>  ");
            // The header label is written as the rendered VALUE without encoding, so the attribute
            // must already hold safe markup.
            out.print( prop1.get("VALUE") );
            out.write(" </a><!--NO OUTPUTENCODING-->\n                        &nbsp;&nbsp;<input type='button' class='");
            out.print( transformerContext.getSortButtonClass() );
            out.write("'  onClick= 'return sortData(\"");
            out.print( referenceId );
            out.write("\", \"");
            out.print( columnName );
            out.write("\")'><!--NO OUTPUTENCODING-->\n\n                        ");

                    }else{

            out.write("\n\n                                           ");
            out.print( prop1.get("VALUE") );
            out.write("\n                                           ");

                    }

            out.write("\n                                           ");

                    if(isRequestsNewView){

            out.write("\n\t\t\t\t\t\t\t\t\t\t\t</div>");

                    }

            out.write("\n                                           ");

                    // Same condition as the opening of the nested table, so the cell, the optional
                    // buttons and the table close only when they were opened.
                    if( tableIter.isLastColumn() && (!isRequestsNewView)){

            out.write("\n                                           </TD>\n\n\n                        ");
                     if(!isRequestsNewView){
                        		if(isSearchPresent){
                                    String osClass = "";
                                    String csClass = "";
                                    // With a search value present the open button is hidden and
                                    // the close button shown; otherwise the reverse, so exactly
                                    // one of the two is visible.
                                    if(isSearchValPresent)
                                    {
                                      osClass = "hide";
                                      csClass = "tableSearchCloseButton";
                                    }else
                                    {
                                      csClass = "hide";
                                      osClass = "tableSearchButton";
                                    }
                                   
                                     if(WebClientUtil.isRestful(request)){
                                    
                                    }

            out.write("\n\t                        <TD align='right' valign='middle' width='5px' nowrap><input table_el='OSBTN' type='button' class='");
            out.print( osClass );
            out.write("' onClick=\"return openSearch(this)\"><input table_el='CSBTN' type='button' class='");
            out.print( csClass );
            out.write("' onClick=\"return closeSearch(this)\"></TD>\n\t                            ");

                                }
                        // A configured chooser menu item adds its menu scripts and a button that
                        // opens the menu for this view; the view name and id go into the action
                        // arguments JS-encoded.
                        Long ccMenuItem = (Long)tableViewModel.getTableViewConfigRow().get("COLUMNCHOOSERMENUITEM");
                        if(!isInactiveUserListView && ccMenuItem != null)
                        {

            out.write("\n                        ");
            out.print(MenuVariablesGenerator.getScriptInclusion(ccMenuItem,(HttpServletRequest)pageContext.getRequest()));
            out.write("<!-- NO OUTPUTENCODING -->\n                        ");
            out.print(MenuVariablesGenerator.generateMenuVariableScript(ccMenuItem,(HttpServletRequest)pageContext.getRequest()));
            out.write("<!-- NO OUTPUTENCODING -->\n                            <TD align='right' valign='middle' width='5px' nowrap><input type='button' id='");
            out.print( XSSEncoder.getInstance().encodeHTMLAttribute(uniqueId));
            out.write("_CCBtn' class='columnEditButton' onClick=\"invokeMenuAction('");
            out.print( MenuVariablesGenerator.getMenuItemID(ccMenuItem));
            out.write("', '");
            out.print( XSSEncoder.getInstance().encodeJS(uniqueId) );
            out.write("', 'viewName=");
            out.print( XSSEncoder.getInstance().encodeJS(viewContext.getModel().getViewName()) );
            out.write("&TABLEVIEWID=");
            out.print( XSSEncoder.getInstance().encodeJS(uniqueId) );
            out.write("', null)\"></TD>\n                            ");

                        }

            out.write("\n            </TR></TABLE>");
   } }
if(generateHeaderDiv && !tableIter.isLastColumn()){
            out.write("\n    </div>\n    ");
}
            out.write("\n</TH>\n");

                  // For RESTful requests each header cell stores the root view as the rootview URL
                  // state parameter of the view context.
                  if(WebClientUtil.isRestful(request)){
                     String rootview = WebViewAPI.getRootView(request,viewContext);
                     viewContext.setURLStateParameter("rootview", rootview);
                }

            out.write('\n');
            out.write('\n');
            // The cell tag body repeats while doAfterBody returns EVAL_BODY_AGAIN.
            int evalDoAfterBody = _jspx_th_tr_b_CellTag_0.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_tr_b_CellTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        }
        // SKIP_PAGE from doEndTag stops the page at once; the handler still goes back to its pool
        // first, and the finally block still releases the page context.
        if (_jspx_th_tr_b_CellTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_tr_b_CellTag_type.reuse(_jspx_th_tr_b_CellTag_0);
          return;
        }
        // Handing the handler back lets the pool give it to a later request; it must not be used
        // after this point.
        _jspx_tagPool_tr_b_CellTag_type.reuse(_jspx_th_tr_b_CellTag_0);
        out.write('\n');
        int evalDoAfterBody = _jspx_th_tr_b_ColumnTag_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_tr_b_ColumnTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_tr_b_ColumnTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_tr_b_ColumnTag.reuse(_jspx_th_tr_b_ColumnTag_0);
      return;
    }
    _jspx_tagPool_tr_b_ColumnTag.reuse(_jspx_th_tr_b_ColumnTag_0);
    out.write('\n');
}
      out.write('\n');
      out.write('\t');
      out.write('\t');
      // components:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_tr_b_RowTag_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_tr_b_RowTag_javascriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_tr_b_RowTag_0.setPageContext(_jspx_page_context);
      _jspx_th_tr_b_RowTag_0.setParent(null);
      _jspx_th_tr_b_RowTag_0.setViewContext(viewContext);
      _jspx_th_tr_b_RowTag_0.setJavaScriptRow(false);
      int _jspx_eval_tr_b_RowTag_0 = _jspx_th_tr_b_RowTag_0.doStartTag();
      if (_jspx_eval_tr_b_RowTag_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_tr_b_RowTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_tr_b_RowTag_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_tr_b_RowTag_0.doInitBody();
        }
        do {
          // Each row starts with class normal and swaps to hover while the pointer is over it.
          out.write("\n\t\t\t<tr class=\"normal\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n\t\t\t\t");
          // components:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_tr_b_ColumnTag_1 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_tr_b_ColumnTag.get(com.adventnet.client.components.table.web.ColumnTag.class);
          _jspx_th_tr_b_ColumnTag_1.setPageContext(_jspx_page_context);
          _jspx_th_tr_b_ColumnTag_1.setParent(_jspx_th_tr_b_RowTag_0);
          _jspx_th_tr_b_ColumnTag_1.setViewContext(viewContext);
          int _jspx_eval_tr_b_ColumnTag_1 = _jspx_th_tr_b_ColumnTag_1.doStartTag();
          if (_jspx_eval_tr_b_ColumnTag_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_tr_b_ColumnTag_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_tr_b_ColumnTag_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_tr_b_ColumnTag_1.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t");
              // components:cell
              com.adventnet.client.components.table.web.CellTag _jspx_th_tr_b_CellTag_1 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_tr_b_CellTag.get(com.adventnet.client.components.table.web.CellTag.class);
              _jspx_th_tr_b_CellTag_1.setPageContext(_jspx_page_context);
              _jspx_th_tr_b_CellTag_1.setParent(_jspx_th_tr_b_ColumnTag_1);
              _jspx_th_tr_b_CellTag_1.setViewContext(viewContext);
              int _jspx_eval_tr_b_CellTag_1 = _jspx_th_tr_b_CellTag_1.doStartTag();
              if (_jspx_eval_tr_b_CellTag_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_tr_b_CellTag_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_tr_b_CellTag_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_tr_b_CellTag_1.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t");
// Fetches the rendered attributes for the current row and column; the transformer context has
// already moved to this cell when the body runs.
props = transformerContext.getRenderedAttributes();
                  out.write("\n\t\t\t\t\t\t<td id=\"");
                  // The cell id is property name plus row index, for example a property named name
                  // on row 2 gives name2.
                  out.print( transformerContext.getPropertyName() +""+ transformerContext.getRowIndex());
                  out.write("\" class=\"");
                  out.print( transformerContext.getColumnCSS(true));
                  out.write("\"> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t ");
                  out.write('\n');
                  out.write('\n');
                  out.write('\n');
                  out.write('\n');
                  out.write('\n');

                TableTransformerContext transContext = viewModel.getTableTransformerContext();
                transContext.getViewContext();
				// If the rendered VALUE already contains " href" or "javascript:"
				// (case-insensitive), LINK is dropped, so the cell adds no anchor of its own from
				// LINK around markup that already carries one; an INVOKE still opens an anchor.
				String tmpValue =props.get("VALUE")==null?"":(props.get("VALUE")).toString().toLowerCase();
				if( tmpValue.contains(" href") || tmpValue.contains("javascript:"))
				{
					props.remove("LINK");
				}
                // Icon paths are resolved against the current theme directory; a null result means
                // no image is written for that slot.
                String     icon            = ThemesAPI.handlePath((String)props.get("ICON"),request, themeDir);
                String     icontitle       = (String)props.get("ICONTITLE");
		               // Title attributes are prebuilt as text such as title = "Open", or empty
		               // when the attribute is absent, so they can be appended as they are.
		               icontitle       =   icontitle != null ? " title = " +"\"" +icontitle+"\""        :"";
                String     suffixIcon      =  ThemesAPI.handlePath((String)props.get("SUFFIX_ICON"),request,themeDir) ;
                String     sicontitle      = (String)props.get("SUFFIXICONTITLE");
                           sicontitle      =  sicontitle != null ? " title = " +"\"" +sicontitle+"\""  : "";
                String     linkTitle       = (String)props.get("LINKTITLE");
                           linkTitle       =  linkTitle != null ? " title = "  + "\"" +linkTitle+"\"" : "";
                String     autoLink        = (String)props.get("AUTOLINK");
                String     replaceIcon     = ThemesAPI.handlePath((String)props.get("REPLACE_ICON"),request,themeDir) ;
                String     IconCss          = (String)props.get("ICONCSSCLASS");
                String      SuffixIconCss  = (String)props.get("SUFFIXICONCSSCLASS");
                String     target          = (String)props.get("TARGET");
                           target          = (target != null ? " target='" + (String)props.get("TARGET")+"'" : "");

                // Key for this cell, built from the reference id, row index and column index; for
                // reference id X, row 3 and column 2 it is rXr3c2, and it names the hidden message
                // div, the value div and the tableRow entry.
                String key = "r"+referenceId+"r"+transContext.getRowIndex()+"c"+transContext.getColumnIndex();
                // A missing AUTOLINK counts as "false", which selects the plain anchor branch
                // below.
                if(autoLink == null){
                    autoLink = "false";
                 }
                StringBuffer sb = new StringBuffer();
                Object value = null;
                if(props.get("COMP_MESSAGE") != null)
                {
                    // COMP_MESSAGE goes into a hidden div whose id is the cell key plus _A1, so
                    // browser code can show it later.
                    sb.append("<div id='"+key+"_A1' class='hide'>"+props.get("COMP_MESSAGE")+"</div>");
                }
		// With AUTOLINK "true" and a LINK or INVOKE, the anchor gets LINK_ID and opens in a new
		// window; otherwise an anchor is written only when there is a LINK or INVOKE and PrintPrev
		// is not "true". With INVOKE, INVOKESTYLE names the attribute holding the script:
		// INVOKESTYLE onclick and INVOKE f() give <a href=javascript:void(); onclick="f()" ...>.
		if( (props.get("LINK")== null && props.get("INVOKE") == null) || !"true".equals(autoLink) )
                {
		   String isPrintPreview = (String)request.getAttribute("PrintPrev");
		    if(isPrintPreview == "true"){
							sb.append("");
                    }else if(props.get("LINK") != null || props.get("INVOKE") != null){
							sb.append("<a "+(props.get("INVOKE") != null ? "href=javascript:void(); "+props.get("INVOKESTYLE") : "href")+"=\""+(props.get("INVOKE") != null ? props.get("INVOKE"): props.get("LINK")) +"\" "+props.get("LINK_ATTR")+ linkTitle +  target + ">");
					}
                }
                else
                {
                    sb.append("<a "+(props.get("INVOKE") != null ? "href=javascript:void(); "+props.get("INVOKESTYLE") : "href")+"=\""+(props.get("INVOKE") != null ? props.get("INVOKE"): props.get("LINK")) +"\"  id='"+props.get("LINK_ID")+"' target='_blank'"+ linkTitle + ">");
                }
                // An image icon wins over a CSS icon; the CSS span is written only when no icon
                // path resolved.
                if(icon!= null){
                    sb.append("<img src='"+icon+"' "+icontitle+">");
                }
                else if(icon == null && IconCss !=  null )
                {
                    sb.append("<span  class='"+IconCss+"' ></span>");
                }
                if(props.get("PREFIX_TEXT") != null)
                {
                    sb.append(props.get("PREFIX_TEXT"));
                }
                // ACTUAL_VALUE is cleaned before use: a backslash before a single or double quote
                // becomes &#39; or &#34;, a literal backslash-n becomes a space, and a run of two
                // or more spaces between word characters shrinks to one, so it\'s  ok becomes
                // it&#39;s ok. TRIMMED_VALUE must be non-null whenever ACTUAL_VALUE is set, since
                // toString is called on it.
                if(props.get("ACTUAL_VALUE") != null)
                {
                    String actualValue = (String)props.get("ACTUAL_VALUE");
                    actualValue = actualValue.replaceAll("\\\\'", "&#39;");
                    actualValue = actualValue.replaceAll("\\\\\"", "&#34;");
                    actualValue = actualValue.replaceAll("\\\\n", " ");
                    actualValue = actualValue.replaceAll("\\b\\s{2,}\\b", " ");
                    String trimmed_value = props.get("TRIMMED_VALUE").toString();
                    trimmed_value = trimmed_value.replaceAll("\\\\'", "&#39;");
                    trimmed_value = trimmed_value.replaceAll("\\\\\"", "&#34;");
                    trimmed_value = trimmed_value.replaceAll("\\\\n", " ");
                    trimmed_value = trimmed_value.replaceAll("\\b\\s{2,}\\b", " ");
                    tableRow.put(key+"_actualValue",actualValue);
                    // The full cleaned text goes into the div title, so it shows on hover even
                    // when only the trimmed text is displayed.
                    sb.append("<div id='"+key+"' title='"+actualValue+"'>");
                    // With a MESSAGE_DISPLAYER, a cell that has no link and is not in print
                    // preview writes a script calling that function on the parent window with the
                    // escaped trimmed and full texts, the cell key, ACTION_LINK and the document;
                    // otherwise the cleaned trimmed text is written.
                    if(props.get("MESSAGE_DISPLAYER") == null)
                    {
                        sb.append(actualValue);
		    }
                    else{
	                 String isPrintPreview = (String)request.getAttribute("PrintPrev");
		            if((props.get("LINK")== null && props.get("INVOKE") == null) && isPrintPreview != "true"){
                            sb.append("<script>parent."+props.get("MESSAGE_DISPLAYER")+"('"+WebClientUtil.getEscapedString(props.get("TRIMMED_VALUE"))+"','"+WebClientUtil.getEscapedString(props.get("ACTUAL_VALUE"))+"','"+key+"','"+props.get("ACTION_LINK")+"',document);"+"</script>");
			}
                        else{
                            sb.append(trimmed_value);
                    }
		    }
                    sb.append("</div>");
                }
                // A null or empty VALUE becomes "", so the tableRow entry and the cell text are
                // never null.
                value = props.get("VALUE");
                if(value == null || value.equals("") ){
                    value = "";
                }

                // The first ACColumnConfiguration row supplies the column alias used as the
                // tableRow key.
                Row configRow = ((DataObject)transformerContext.getColumnConfiguration()).getFirstRow("ACColumnConfiguration");
                tableRow.put(configRow.get("COLUMNALIAS")+"",value);
                String     menupopup          = (String)props.get("MENUPOPUP");
                // Unless MENUPOPUP is "true", the cell shows either the replacement icon or the
                // value; with MENUPOPUP "true" the value is written later inside the tooltip
                // templates instead.
                if(menupopup == null || !menupopup.equals("true"))
                {
                    if(replaceIcon != null)
                    {
                       sb.append("<img src='"+replaceIcon+"'/>");
	            }else
                    {
                        sb.append(value);
                    }
                }
                if(props.get("SUFFIX_TEXT") != null)
                {
                    sb.append(props.get("SUFFIX_TEXT"));
                }
                if(suffixIcon !=null){
                    sb.append("<img src='"+suffixIcon+"'"+sicontitle+">");
                }
                else if(suffixIcon == null && SuffixIconCss != null){
                    sb.append("<span  class='"+SuffixIconCss+"' ></span>");
                }
                // Closes the anchor when a LINK or INVOKE is still present, matching the anchor
                // branches above.
                if(props.get("LINK") != null || props.get("INVOKE") != null)
                {
                    sb.append("</a>");
                }
                String     tooltip          = (String)props.get("TOOLTIPNAME");
                // Tooltip and link ids come from the iterator's current row and column, for
                // example row 4 and column 1 give 4_1_TOOLTIP and 4_1_LINK.
                String tooltip_id = tableIter.getCurrentRow()+"_"+tableIter.getCurrentColumn()+"_TOOLTIP";
                String link_id = tableIter.getCurrentRow()+"_"+tableIter.getCurrentColumn()+"_LINK";

                // A menu popup cell writes a span with the link id (class menupopupimg when none
                // is set), then the TOOLTIPNAME _Prefix template, the raw VALUE and the _Suffix
                // template, which receives the ids, offsets and show and hide events.
                if(menupopup != null && menupopup.equals("true"))
                {
                    String     css_class = (String)props.get("CSSCLASS_MENUPOPUPCOLUMN");
                    if(css_class == null || css_class.equals(""))
                    {
                        css_class = "menupopupimg";
                    }
                    String     spanvalue = "";
                    if((String)props.get("CONTENT_MENUPOPUPCOLUMN") != null && (String)props.get("CONTENT_MENUPOPUPCOLUMN") != "")
                    {
                        spanvalue = (String)props.get("CONTENT_MENUPOPUPCOLUMN");
                    }
                    sb.append("<span id='"+link_id+"' class='"+css_class+"'>&nbsp;"+spanvalue+"</span>");
                    sb.append(TemplateAPI.givehtml(tooltip+"_Prefix",null,new Object[][]{{"TOOLTIP_ID",tooltip_id},{"POPUPWIDTH",props.get("POPUPWIDTH")}}));
                    sb.append(props.get("VALUE"));
                    sb.append(TemplateAPI.givehtml(tooltip+"_Suffix",null,new Object[][]{{"LINK_ID",link_id},{"TOOLTIP_ID",tooltip_id},{"OFFSETLEFT",props.get("OFFSETLEFT")},{"OFFSETTOP",props.get("OFFSETTOP")},{"SHOWEVENT",props.get("SHOWEVENT")},{"HIDEEVENT",props.get("HIDEEVENT")}}));
                }

                

                  // The whole cell markup is built in sb first and written in one call, so every
                  // append above only changes this cell's content.
                  out.println(sb.toString());
                  out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t");
                  // The cell tag body repeats while doAfterBody returns EVAL_BODY_AGAIN.
                  int evalDoAfterBody = _jspx_th_tr_b_CellTag_1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_tr_b_CellTag_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_tr_b_CellTag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_tr_b_CellTag.reuse(_jspx_th_tr_b_CellTag_1);
                return;
              }
              _jspx_tagPool_tr_b_CellTag.reuse(_jspx_th_tr_b_CellTag_1);
              out.write("\n\t\t\t\t");
              // After each cell the column tag decides whether to move on to the next column of
              // the same row.
              int evalDoAfterBody = _jspx_th_tr_b_ColumnTag_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_tr_b_ColumnTag_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_tr_b_ColumnTag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_tr_b_ColumnTag.reuse(_jspx_th_tr_b_ColumnTag_1);
            return;
          }
          _jspx_tagPool_tr_b_ColumnTag.reuse(_jspx_th_tr_b_ColumnTag_1);
          out.write("\n\t\t\t</tr>\n\t\t");
          // After each row the row tag decides whether another row follows.
          int evalDoAfterBody = _jspx_th_tr_b_RowTag_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_tr_b_RowTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_tr_b_RowTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_tr_b_RowTag_javascriptRow.reuse(_jspx_th_tr_b_RowTag_0);
        return;
      }
      _jspx_tagPool_tr_b_RowTag_javascriptRow.reuse(_jspx_th_tr_b_RowTag_0);
      out.write("\n");
      // The totals row has empty cells with fixed ids; the script after the table fills them, so
      // these ids must stay in step with that script.
      out.write("\t\t<tr bgcolor=\"#ECECEC\" height=\"20\">\n");
      out.write("\t\t\t<td colspan='4' class='fontblackbold alignRight'>");
      out.print(bnd.getString("sdp.common.total"));
      out.write(" : &nbsp;</td>\n");
      out.write("\t\t\t<td id='TotalTimeSpent' class='fontblackbold pleft12'>&nbsp;</td>\n");
      out.write("\t\t\t<td class=\"pleft12\">&nbsp;</td>\n");
      out.write("\t\t\t<td id='TechTotal' class='fontblackbold pleft12'></td>\n");
      out.write("\t\t\t<td id='OthTotal' class='fontblackbold pleft12'></td>\n");
      out.write("\t\t\t<td id='Total' class='fontblackbold pleft12'></td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\n");
      out.write("</form>\t\n");
} else { 	
      // Print layout: a fixed-id grid with localized headings in place of the configured header
      // tags, followed by the same row rendering.
      out.write("\n");
      // The fixed id TimeEntryList_TABLE is what the totals script looks up, so totals always fill
      // in this layout.
      out.write("\t<table class=\"tableGrid\" id=\"TimeEntryList_TABLE\">\n");
      out.write("\t\t<tr id=\"tableheading\">\n");
      out.write("\t\t\t<td>&nbsp;</td>\n");
      out.write("\t\t\t<td>&nbsp;</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.requests.requestcost.technician"));
      out.write("</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.requests.requestcost.hours"));
      out.write("</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.timeentry.timespentdate"));
      out.write("</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.timeentry.techcharges"));
      out.write("</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.timeentry.othercharges"));
      out.write("</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.common.total"));
      out.write("</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\n");
      out.write("\t\t");
      // components:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_tr_b_RowTag_1 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_tr_b_RowTag_javascriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_tr_b_RowTag_1.setPageContext(_jspx_page_context);
      _jspx_th_tr_b_RowTag_1.setParent(null);
      _jspx_th_tr_b_RowTag_1.setViewContext(viewContext);
      _jspx_th_tr_b_RowTag_1.setJavaScriptRow(false);
      int _jspx_eval_tr_b_RowTag_1 = _jspx_th_tr_b_RowTag_1.doStartTag();
      if (_jspx_eval_tr_b_RowTag_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_tr_b_RowTag_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_tr_b_RowTag_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_tr_b_RowTag_1.doInitBody();
        }
        do {
          out.write("\n\t\t\t<tr>\n\t\t\t\t");
          // components:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_tr_b_ColumnTag_2 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_tr_b_ColumnTag.get(com.adventnet.client.components.table.web.ColumnTag.class);
          _jspx_th_tr_b_ColumnTag_2.setPageContext(_jspx_page_context);
          _jspx_th_tr_b_ColumnTag_2.setParent(_jspx_th_tr_b_RowTag_1);
          _jspx_th_tr_b_ColumnTag_2.setViewContext(viewContext);
          int _jspx_eval_tr_b_ColumnTag_2 = _jspx_th_tr_b_ColumnTag_2.doStartTag();
          if (_jspx_eval_tr_b_ColumnTag_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_tr_b_ColumnTag_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_tr_b_ColumnTag_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_tr_b_ColumnTag_2.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t");
              // components:cell
              com.adventnet.client.components.table.web.CellTag _jspx_th_tr_b_CellTag_2 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_tr_b_CellTag.get(com.adventnet.client.components.table.web.CellTag.class);
              _jspx_th_tr_b_CellTag_2.setPageContext(_jspx_page_context);
              _jspx_th_tr_b_CellTag_2.setParent(_jspx_th_tr_b_ColumnTag_2);
              _jspx_th_tr_b_CellTag_2.setViewContext(viewContext);
              int _jspx_eval_tr_b_CellTag_2 = _jspx_th_tr_b_CellTag_2.doStartTag();
              if (_jspx_eval_tr_b_CellTag_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_tr_b_CellTag_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_tr_b_CellTag_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_tr_b_CellTag_2.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t");
// From here to the end of the cell the rendering repeats the interactive branch step for step; a
// change to one copy must be made to the other so both layouts show the same cell content.
props = transformerContext.getRenderedAttributes();
                  out.write("\n\t\t\t\t\t\t<td id=\"");
                  out.print( transformerContext.getPropertyName() +""+ transformerContext.getRowIndex());
                  out.write("\" class=\"");
                  out.print( transformerContext.getColumnCSS(true));
                  out.write("\"> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t ");
                  out.write('\n');
                  out.write('\n');
                  out.write('\n');
                  out.write('\n');
                  out.write('\n');

                TableTransformerContext transContext = viewModel.getTableTransformerContext();
                transContext.getViewContext();
				// As in the interactive branch, a VALUE already holding " href" or "javascript:"
				// drops LINK.
				String tmpValue =props.get("VALUE")==null?"":(props.get("VALUE")).toString().toLowerCase();
				if( tmpValue.contains(" href") || tmpValue.contains("javascript:"))
				{
					props.remove("LINK");
				}
                String     icon            = ThemesAPI.handlePath((String)props.get("ICON"),request, themeDir);
                String     icontitle       = (String)props.get("ICONTITLE");
		               icontitle       =   icontitle != null ? " title = " +"\"" +icontitle+"\""        :"";
                String     suffixIcon      =  ThemesAPI.handlePath((String)props.get("SUFFIX_ICON"),request,themeDir) ;
                String     sicontitle      = (String)props.get("SUFFIXICONTITLE");
                           sicontitle      =  sicontitle != null ? " title = " +"\"" +sicontitle+"\""  : "";
                String     linkTitle       = (String)props.get("LINKTITLE");
                           linkTitle       =  linkTitle != null ? " title = "  + "\"" +linkTitle+"\"" : "";
                String     autoLink        = (String)props.get("AUTOLINK");
                String     replaceIcon     = ThemesAPI.handlePath((String)props.get("REPLACE_ICON"),request,themeDir) ;
                String     IconCss          = (String)props.get("ICONCSSCLASS");
                String      SuffixIconCss  = (String)props.get("SUFFIXICONCSSCLASS");
                String     target          = (String)props.get("TARGET");
                           target          = (target != null ? " target='" + (String)props.get("TARGET")+"'" : "");

                // Same cell key scheme as the interactive branch, so hidden message and value div
                // ids match across both layouts.
                String key = "r"+referenceId+"r"+transContext.getRowIndex()+"c"+transContext.getColumnIndex();
                if(autoLink == null){
                    autoLink = "false";
                 }
                StringBuffer sb = new StringBuffer();
                Object value = null;
                if(props.get("COMP_MESSAGE") != null)
                {
                    sb.append("<div id='"+key+"_A1' class='hide'>"+props.get("COMP_MESSAGE")+"</div>");
                }
		// Same anchor choice as the interactive branch: AUTOLINK "true" with a LINK or INVOKE
		// opens in a new window, otherwise an anchor appears only outside print preview.
		if( (props.get("LINK")== null && props.get("INVOKE") == null) || !"true".equals(autoLink) )
                {
		   String isPrintPreview = (String)request.getAttribute("PrintPrev");
		    if(isPrintPreview == "true"){
							sb.append("");
                    }else if(props.get("LINK") != null || props.get("INVOKE") != null){
							sb.append("<a "+(props.get("INVOKE") != null ? "href=javascript:void(); "+props.get("INVOKESTYLE") : "href")+"=\""+(props.get("INVOKE") != null ? props.get("INVOKE"): props.get("LINK")) +"\" "+props.get("LINK_ATTR")+ linkTitle +  target + ">");
					}
                }
                else
                {
                    sb.append("<a "+(props.get("INVOKE") != null ? "href=javascript:void(); "+props.get("INVOKESTYLE") : "href")+"=\""+(props.get("INVOKE") != null ? props.get("INVOKE"): props.get("LINK")) +"\"  id='"+props.get("LINK_ID")+"' target='_blank'"+ linkTitle + ">");
                }
                if(icon!= null){
                    sb.append("<img src='"+icon+"' "+icontitle+">");
                }
                else if(icon == null && IconCss !=  null )
                {
                    sb.append("<span  class='"+IconCss+"' ></span>");
                }
                if(props.get("PREFIX_TEXT") != null)
                {
                    sb.append(props.get("PREFIX_TEXT"));
                }
                // Same cleanup of ACTUAL_VALUE and TRIMMED_VALUE as the interactive branch.
                if(props.get("ACTUAL_VALUE") != null)
                {
                    String actualValue = (String)props.get("ACTUAL_VALUE");
                    actualValue = actualValue.replaceAll("\\\\'", "&#39;");
                    actualValue = actualValue.replaceAll("\\\\\"", "&#34;");
                    actualValue = actualValue.replaceAll("\\\\n", " ");
                    actualValue = actualValue.replaceAll("\\b\\s{2,}\\b", " ");
                    String trimmed_value = props.get("TRIMMED_VALUE").toString();
                    trimmed_value = trimmed_value.replaceAll("\\\\'", "&#39;");
                    trimmed_value = trimmed_value.replaceAll("\\\\\"", "&#34;");
                    trimmed_value = trimmed_value.replaceAll("\\\\n", " ");
                    trimmed_value = trimmed_value.replaceAll("\\b\\s{2,}\\b", " ");
                    tableRow.put(key+"_actualValue",actualValue);
                    sb.append("<div id='"+key+"' title='"+actualValue+"'>");
                    if(props.get("MESSAGE_DISPLAYER") == null)
                    {
                        sb.append(actualValue);
		    }
                    else{
	                 String isPrintPreview = (String)request.getAttribute("PrintPrev");
		            if((props.get("LINK")== null && props.get("INVOKE") == null) && isPrintPreview != "true"){
                            sb.append("<script>parent."+props.get("MESSAGE_DISPLAYER")+"('"+WebClientUtil.getEscapedString(props.get("TRIMMED_VALUE"))+"','"+WebClientUtil.getEscapedString(props.get("ACTUAL_VALUE"))+"','"+key+"','"+props.get("ACTION_LINK")+"',document);"+"</script>");
			}
                        else{
                            sb.append(trimmed_value);
                    }
		    }
                    sb.append("</div>");
                }
                value = props.get("VALUE");
                if(value == null || value.equals("") ){
                    value = "";
                }

                // The column alias keys the shared tableRow object, so print rows also replace
                // earlier rows' entries under the same alias.
                Row configRow = ((DataObject)transformerContext.getColumnConfiguration()).getFirstRow("ACColumnConfiguration");
                tableRow.put(configRow.get("COLUMNALIAS")+"",value);
                String     menupopup          = (String)props.get("MENUPOPUP");
                if(menupopup == null || !menupopup.equals("true"))
                {
                    if(replaceIcon != null)
                    {
                       sb.append("<img src='"+replaceIcon+"'/>");
	            }else
                    {
                        sb.append(value);
                    }
                }
                if(props.get("SUFFIX_TEXT") != null)
                {
                    sb.append(props.get("SUFFIX_TEXT"));
                }
                if(suffixIcon !=null){
                    sb.append("<img src='"+suffixIcon+"'"+sicontitle+">");
                }
                else if(suffixIcon == null && SuffixIconCss != null){
                    sb.append("<span  class='"+SuffixIconCss+"' ></span>");
                }
                if(props.get("LINK") != null || props.get("INVOKE") != null)
                {
                    sb.append("</a>");
                }
                String     tooltip          = (String)props.get("TOOLTIPNAME");
                String tooltip_id = tableIter.getCurrentRow()+"_"+tableIter.getCurrentColumn()+"_TOOLTIP";
                String link_id = tableIter.getCurrentRow()+"_"+tableIter.getCurrentColumn()+"_LINK";

                // Menu popup cells are drawn with the same prefix template, value and suffix
                // template as in the interactive branch.
                if(menupopup != null && menupopup.equals("true"))
                {
                    String     css_class = (String)props.get("CSSCLASS_MENUPOPUPCOLUMN");
                    if(css_class == null || css_class.equals(""))
                    {
                        css_class = "menupopupimg";
                    }
                    String     spanvalue = "";
                    if((String)props.get("CONTENT_MENUPOPUPCOLUMN") != null && (String)props.get("CONTENT_MENUPOPUPCOLUMN") != "")
                    {
                        spanvalue = (String)props.get("CONTENT_MENUPOPUPCOLUMN");
                    }
                    sb.append("<span id='"+link_id+"' class='"+css_class+"'>&nbsp;"+spanvalue+"</span>");
                    sb.append(TemplateAPI.givehtml(tooltip+"_Prefix",null,new Object[][]{{"TOOLTIP_ID",tooltip_id},{"POPUPWIDTH",props.get("POPUPWIDTH")}}));
                    sb.append(props.get("VALUE"));
                    sb.append(TemplateAPI.givehtml(tooltip+"_Suffix",null,new Object[][]{{"LINK_ID",link_id},{"TOOLTIP_ID",tooltip_id},{"OFFSETLEFT",props.get("OFFSETLEFT")},{"OFFSETTOP",props.get("OFFSETTOP")},{"SHOWEVENT",props.get("SHOWEVENT")},{"HIDEEVENT",props.get("HIDEEVENT")}}));
                }

                

                  // The cell markup is written in one call once it is fully built.
                  out.println(sb.toString());
                  out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_tr_b_CellTag_2.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_tr_b_CellTag_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_tr_b_CellTag_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_tr_b_CellTag.reuse(_jspx_th_tr_b_CellTag_2);
                return;
              }
              _jspx_tagPool_tr_b_CellTag.reuse(_jspx_th_tr_b_CellTag_2);
              out.write("\n\t\t\t\t");
              int evalDoAfterBody = _jspx_th_tr_b_ColumnTag_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_tr_b_ColumnTag_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_tr_b_ColumnTag_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_tr_b_ColumnTag.reuse(_jspx_th_tr_b_ColumnTag_2);
            return;
          }
          _jspx_tagPool_tr_b_ColumnTag.reuse(_jspx_th_tr_b_ColumnTag_2);
          out.write("\n\t\t\t</tr>\n\t\t");
          int evalDoAfterBody = _jspx_th_tr_b_RowTag_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_tr_b_RowTag_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_tr_b_RowTag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_tr_b_RowTag_javascriptRow.reuse(_jspx_th_tr_b_RowTag_1);
        return;
      }
      _jspx_tagPool_tr_b_RowTag_javascriptRow.reuse(_jspx_th_tr_b_RowTag_1);
      out.write("\n");
      // Print totals row with the same cell ids as the interactive one, filled by the same script.
      out.write("\t\t<tr id=\"tableheading\">\n");
      out.write("\t\t\t<td colspan='4'  class=\"alignRight\">");
      out.print(bnd.getString("sdp.common.total"));
      out.write(" : </td>\n");
      out.write("\t\t\t<td id='TotalTimeSpent'></td>\n");
      out.write("\t\t\t<td>&nbsp;</td>\n");
      out.write("\t\t\t<td id='TechTotal'></td>\n");
      out.write("\t\t\t<td id='OthTotal'></td>\n");
      out.write("\t\t\t<td id='Total'></td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\n");
} 
      out.write("\n");
      out.write("<script>\n");
      // The totals script scans every span in the table whose id contains CRG and adds up its hrs,
      // mns, tcrg, ocrg and total attributes; hours and minutes are parsed as base-10 integers,
      // charges as floats, and a matching span missing one of them turns that sum into NaN.
      out.write("var tableObj = document.getElementById('TimeEntryList_TABLE');\n");
      out.write("var spans = tableObj.getElementsByTagName('span');\n");
      out.write("var hrs = 0;\n");
      out.write("var min = 0;\n");
      out.write("var techCharge = 0;\n");
      out.write("var otherCharge = 0;\n");
      out.write("var totalCharge = 0;\n");
      out.write("for(var i=0; i<spans.length; i++) {\n");
      out.write("\tvar spanObj =spans[i];\n");
      out.write("\tif(spanObj.id != null && spanObj.id.indexOf(\"CRG\") >= 0) {\n");
      out.write("\t\thrs = hrs + parseInt(spanObj.getAttribute(\"hrs\"), 10);\n");
      out.write("\t\tmin = min + parseInt(spanObj.getAttribute(\"mns\"), 10);\n");
      out.write("\t\ttechCharge = techCharge + parseFloat(spanObj.getAttribute(\"tcrg\"));\n");
      out.write("\t\totherCharge = otherCharge + parseFloat(spanObj.getAttribute(\"ocrg\"));\n");
      out.write("\t\ttotalCharge = totalCharge + parseFloat(spanObj.getAttribute(\"total\"));\n");
      out.write("\t}\n");
      out.write("}\n");
      // Whole hours are carried out of the minutes: 2 hours and 135 minutes become 4 hours and 15
      // minutes, while 59 minutes or fewer are left alone.
      out.write("if(min >= 60) {\n");
      out.write("\thrs = hrs + parseInt(min/60,10);\n");
      out.write("\tmin = min%60;\n");
      out.write("}\n");
      // Charges are shown with two decimals, for example 12.5 becomes 12.50.
      out.write("document.getElementById(\"TechTotal\").innerHTML = Number(techCharge).toFixed(2);\n");
      out.write("document.getElementById(\"OthTotal\").innerHTML = Number(otherCharge).toFixed(2);\n");
      out.write("document.getElementById(\"Total\").innerHTML = Number(totalCharge).toFixed(2);\n");
      // Time spent is written as hours, a localized hours label, minutes and a localized minutes
      // label.
      out.write("document.getElementById(\"TotalTimeSpent\").innerHTML = hrs + \" ");
      out.print(bnd.getString("sdp.common.hrs"));
      out.write(" \" + min + \" ");
      out.print(bnd.getString("sdp.common.mins"));
      out.write("\";\n");
      out.write("</script>\n");
// When the model is a navigator model with a total record count of zero or less, a localized
// message is shown below the table; its key comes from EMPTY_TABLE_MESSAGE in the view config row,
// and the text is HTML-encoded.
if (tableModel instanceof TableNavigatorModel && ((TableNavigatorModel) tableModel).getTotalRecordsCount() <= 0) {
      String emptyMessageKey = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
      String messageKey = ResourcesUtil.getInstance().getResourceBundle(request).getString(emptyMessageKey);
      out.write("\n");
      out.write("<table class = \"table\" cellspacing=\"1\" cellpadding = \"0\" align = \"center\"><tr height=\"20\"><td>");
      out.print(xssEncoder.encodeHTML(messageKey));
      out.write("</td></tr></table>\n");
} 
      out.write('\n');
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
