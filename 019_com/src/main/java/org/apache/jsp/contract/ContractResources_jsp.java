/*
 * Renders a popup page that lists resources from the table model named ResourcesModel1 and lets
 * the user send them to the window that opened it. _jspService first writes a shared header block
 * (user and application JSON, build-stamped scripts and styles, the client log level and user id),
 * unless the request already carries JS_CSS_LOADED. It then walks nested table, form, column, row
 * and cell tags, each taken from a pool built in _jspInit and released in _jspDestroy. Each row
 * writes a hidden field named checkbox and a div whose id is the resource id, and the page script
 * pairs the two to pass id and name to window.opener.setResourcesList. Three helper methods add
 * the hidden addResources, itemsCount and viewResources fields inside the form.
 */
package org.apache.jsp.contract;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * A JSP page servlet with a fixed call order. The container calls _jspInit once, then _jspService
 * for each request, then _jspDestroy when the page is unloaded. getDependants reports the included
 * fragments so the container can check them for changes.
 */
public final class ContractResources_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Factory shared by all requests; it creates the PageContext at the start of _jspService and
   * takes it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp in milliseconds. It is filled once
   * in the static block below.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * One handler pool per tag and attribute set. A pooled handler keeps the values set on it from
   * earlier uses, so every use below sets the page context, parent and attributes again before
   * doStartTag.
   */
  private TagHandlerPool _jspx_tagPool_table_tableModel;
  private TagHandlerPool _jspx_tagPool_html_form;
  private TagHandlerPool _jspx_tagPool_table_columns;
  private TagHandlerPool _jspx_tagPool_table_header;
  private TagHandlerPool _jspx_tagPool_table_rows;
  private TagHandlerPool _jspx_tagPool_table_cell;
  /**
   * Hidden tags given both value and property come from this pool, and those given only a property
   * come from the next one. This keeps a handler that was set up with a value apart from uses that
   * expect none.
   */
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property;
  private TagHandlerPool _jspx_tagPool_html_hidden_property;

  /**
   * Set once in _jspInit from the servlet context of this page's config.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set in _jspInit from the servlet config, together with the pools.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // A capacity of 2 fits the two fragments registered below.
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, not a copy, so any change a caller makes is seen by every later
   * call.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served. _jspService and the helper methods call get on these
   * pools without null checks, so every pool must be created here first.
   */
  public void _jspInit() {
    _jspx_tagPool_table_tableModel = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The EL factory is looked up through the application context of the servlet context this page
    // belongs to.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers kept by each of the eight pools when the page is taken out of service.
   * It is the counterpart of _jspInit.
   */
  public void _jspDestroy() {
    _jspx_tagPool_table_tableModel.release();
    _jspx_tagPool_html_form.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header.release();
    _jspx_tagPool_table_rows.release();
    _jspx_tagPool_table_cell.release();
    _jspx_tagPool_html_hidden_value_property.release();
    _jspx_tagPool_html_hidden_property.release();
  }

  /**
   * Handles one request by writing the page into a buffered writer and handing the repeated
   * sections to pooled tag handlers. A SKIP_PAGE result from any tag's doEndTag makes it return at
   * once, so the rest of the page is not written. Any other Throwable goes to the page's error
   * handling, and the finally block releases the page context on every path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Declared outside the try and started as null so that the catch and finally blocks can reach
    // the writer and the page context even when setup fails part way.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before any output reaches the response, so the UTF-8 charset applies to all the text
      // written below.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session (one is created if there is none), an 8192-character
      // buffer and auto-flush. No error page URL is passed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      // Writes the start of the document head. The two JSON objects read next hold the user's
      // details and the application's details; both are turned into text and written into the page
      // later for the client scripts.
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request); 
      org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      // getBoolean throws when IS_MSP is absent. This call is outside the inner try, so that
      // failure ends in the outer catch and the page's error handling.
      boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	// Read from the session that getPageContext found or created. It may be null.
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc =  null;
	// All four reads share one try. If any key is missing, the assignments to userID, utype and
	// userType come after the failure and never run, so those three stay null even when
	// LOGGEDIN_USERID was read.
	try {
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch(Exception ex) {
		// user fields stay null when the details are missing
	}

      // equalsIgnoreCase(null) is false, so license details are added only when the user type was
      // read and matches technician in any case; for example "Technician" qualifies. The added key
      // reaches the client when sdp_app_obj is written out below.
      if ("technician".equalsIgnoreCase(userType))
      {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
      }

      // The wrapper and the resource bundle both wrap this request. bnd supplies every localized
      // label written below, by key.
      SDRequestWrapper sdRequest = new SDRequestWrapper(request);
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      // The build number is appended to each script and style URL below, so a change of build
      // number changes every URL.
      String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
      com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil(); 
      // These request attributes are set before this page runs, and any of them may be null. Each
      // is written into the client script further down.
      String tabNameForCss = (String) request.getAttribute("tabName");
      String isNewPage = (String) request.getAttribute("isNewPage");
      String fromIframe =(String) request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      // getString throws when DIRECTION is missing, which ends in the outer catch.
      String clientDirection = sdp_user_obj.getString("DIRECTION");

  // Guard for the shared header. The block runs only while JS_CSS_LOADED is unset, and it sets
  // that attribute at its end, so a second pass in the same request writes no duplicate scripts or
  // styles.
  if(request.getAttribute("JS_CSS_LOADED") == null) {
    // With an MSP license the page adds extra scripts, a stylesheet chosen by text direction, and
    // two client flags read from server settings. Otherwise it writes fixed client values.
    if(ServiceDeskUtil.getInstance().isMSPLicense()) {
	    // This Boolean is written into the script as true, false or null.
	    Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
	    Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
    
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
 // The comparison is case-sensitive: only exactly "RTL" picks the right-to-left stylesheet, and
 // "rtl" gets the default one.
 if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else {
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      // The two Boolean values print as JavaScript literals. A null value prints as null, which
      // the client also reads as false.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 } else {
      // Defines the same three client variables as the MSP branch, with fixed values, so both
      // branches leave the same names in place.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// The client log level comes from the parent of this named logger. getLevel returns null when no
// level is set there; that prints as "null", and the script then keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// When there is a current credential, the user id comes from it. The USERID request parameter is
// read only when there is no credential.
Credential cred = AuthUtil.getUserCredential();
if(cred != null)
{
	userIDCl = cred.getUserId();
}
else
{
	// without a credential the user id comes from the request
	String user = request.getParameter("USERID");
	// Only a non-empty value that is not the text "null" and contains no '@' is read as a numeric
	// user id. Otherwise, or when it is not a number, userIDCl stays null and the script gets
	// "var userID = null".
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		// A malformed number such as "12a" is caught and leaves the id null instead of failing the
		// page, while "42" gives 42.
		try {
			userIDCl = new Long(user);
		} catch(NumberFormatException nfe) {
			userIDCl = null;
		}
	}
}

      // curLev prints as the level's name, for example "WARNING". The script matches that name
      // against levelVals and sets curLev to 900; a name that is not listed keeps 800.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as the literal null, which is still a valid JavaScript value.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // Printed unchanged into a quoted script string.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Encoded for use inside a JavaScript string. isNewUIPage later treats the page as new when
      // this text contains "true" or the page URL contains /BarcodeScanAction.do.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is printed twice into quoted strings. The client turns encoding off only for
      // the exact texts "false" or "no". An unset property prints "null", which leaves
      // enableEncoding true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare script expression. The text "true" sets fromIframe to true on the
      // client, while null or any other value leaves the earlier value in place.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text, encoded for a quoted JavaScript string, and rebuilt
      // on the client by JSON.parse into parent.sdp_user and parent.sdp_app. The style and script
      // loaders called next read LOCALE, DIRECTION and BUILD_NUMBER from those objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The loaders get the context path so that their URLs resolve under this application.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Set only after the whole header has been written, which marks this request so the guard above
 // skips the block on a later pass.
 request.setAttribute("JS_CSS_LOADED","true"); }
      // These helpers are defined only when jQuery is present. formToJSON builds an object keyed
      // by field name, where a repeated name becomes an array: two fields named a with 1 and 2
      // give {a: ["1","2"]}, and an empty value becomes "". sortSelectBox removes the options
      // valued "" and -1 when their text is not empty, then sorts the rest case-insensitively. It
      // then appends the "" option, the -1 option and the sorted options, in that order, and
      // selects the first.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is added only when the Assets module and DC settings are both on and the
 // build is not an asset build. These checks sit outside the JS_CSS_LOADED guard, so they run on
 // every pass.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n \n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">\n<title>");
      // The page title is the product name for this request.
      out.print(com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/PopupWindow.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/layerfader.js?");
      out.print(buildNum);
      // toAddResourcesPage sends the browser to ContractResourcesDef.do with the form's hidden
      // addResources and itemsCount values. invokeAddResources walks every form element named
      // checkbox; on this page those are the hidden fields written for each row. For each one it
      // passes the field's value and the inner HTML of the element with that id to
      // window.opener.setResourcesList. If it finds none it shows an alert, and otherwise it
      // closes the popup.
      out.write("\"></script>\n<SCRIPT LANGUAGE=\"JavaScript\">\n\nfunction toAddResourcesPage()\n{\n\t//alert(\"xxxxxxxxxxxxxx\");\n\tvar addResources = document.ContractResourcesForm.addResources.value;\n\tvar itemsCount = document.ContractResourcesForm.itemsCount.value;\n\n\twindow.location.href='ContractResourcesDef.do?addResources='+addResources+'&itemsCount='+itemsCount;\n}\n\nfunction invokeAddResources(thisForm)\n{\n  var sel = false;\n  //alert(\"iiiiiiii \"+thisForm);\n  for(var i=0; i<thisForm.elements.length; i++)\n  {\n    //alert(\"eleeeeeeee \"+thisForm.elements[i].name);\n    if(thisForm.elements[i].name == 'checkbox')\n    {\n      /*if(thisForm.elements[i].checked)\n      {*/\n        sel = true;\n        //alert(thisForm.elements[i].value);\n        //alert(\"ddddddd \"+thisForm.elements[i].value.substring(\"PO\"));\n        //window.opener.ContractDefForm.supportDetails.value = 'valueee';\n        var value = thisForm.elements[i].value;\n        var eid = document.getElementById(value);\n        var txt = eid.innerHTML;\n        //alert(\"thisForm.elements[i].value \"+temp+\" dddddddd \"+temp2);\n");
      out.write("        window.opener.setResourcesList(value,txt);\n        //thisForm.elements[i].value;\n                        //}\n    }\n  }\n  if (! sel)\n  {\n    alert(getMessageForKey(\"sdp.inventory.groups.resources.select\"));\n  }\n  else\n  {\n    window.close();\n  }\n}\n\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n<div class=\"hide\" id=\"sdp.inventory.groups.resources.select\">");
      // This hidden div holds the localized text under the same key that the script passes to
      // getMessageForKey for its alert.
      out.print(bnd.getString("sdp.inventory.groups.resources.select"));
      out.write("</div>\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr class=\"whitebgBorder\">\n    <td valign=\"middle\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.contract.contractdetails.selectedresources"));
      out.write("</td>\n  </tr>\n   \n  <tr>\n    <td height=\"0\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n        <tr>\n          <td class=\"fontBlack alignRight\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a>\n            ]</td>\n        </tr>\n        <tr class=\"fontBlack\">\n          <td valign=\"top\" class=\"fonthead\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n              <tr>\n                <td> ");
      out.print(bnd.getString("sdp.contract.contractdetails.viewresources"));
      out.write(" </td>\n                <td class=\"alignRight\"><a href=\"#\" onClick=\"toAddResourcesPage()\"  class=\"linkborder\" title=\"");
      out.print(bnd.getString("sdp.contract.contractdetails.backtoadditem"));
      out.write("\">&lt;\n                  ");
      out.print(bnd.getString("sdp.contract.contractdetails.backtoadditem"));
      out.write("</a></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n        <tr class=\"fontBlack\">\n          <td height=\"100%\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n                <td valign=\"top\" >\n                  <!--table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td class=\"graybdrtopbtm2px\"><div style=\"width:753px; height:310px; z-index:100; overflow: auto; border:2px solid #ccc\"-->\n                          <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                            <tr>\n                              <td valign=\"middle\">\n                                <!--Start Filter and Pagination bar-->\n                                <!--End Filter and pagination bar-->\n                              </td>\n                            </tr>\n                            <tr>\n                              <td valign=\"top\">\n\n\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr>\n                  <td height=\"30\" valign=\"middle\" background=\"/images/wo_view_bg.gif\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr valign=\"middle\">\n                        <td width=\"45%\" class=\"fontHeader\" >\n\t\t\t\t");
      out.print(bnd.getString("sdp.contract.contractdetails.resources"));
      out.write('(');
      // Printed as it is; a missing CountOfResources prints the text null inside the parentheses.
      out.print( request.getAttribute("CountOfResources") );
      out.write(' ');
      out.print(bnd.getString("sdp.contract.addedit.resources.popup.items"));
      out.write(")<!-- NO OUTPUTENCODING -->\n                        </td>\n                        <td width=\"1%\"></td>\n                        <td width=\"54%\" class=\"floatRight\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr align=\"center\">\n                              <td valign=\"middle\" nowrap=\"nowrap\" >\n                                <!--logic:present name=\"ResourcesModel\" scope=\"request\"-->\n                                ");
      //  table:tableModel
      com.adventnet.webclient.components.table.TableModelTag _jspx_th_table_tableModel_0 = (com.adventnet.webclient.components.table.TableModelTag) _jspx_tagPool_table_tableModel.get(com.adventnet.webclient.components.table.TableModelTag.class);
      // The outermost tag, so it has no parent. The data source name tells it which table model
      // the nested tags read their counts and rows from.
      _jspx_th_table_tableModel_0.setPageContext(_jspx_page_context);
      _jspx_th_table_tableModel_0.setParent(null);
      _jspx_th_table_tableModel_0.setDataSource("ResourcesModel1");
      // If doStartTag returns SKIP_BODY, the form and the list are left out, but doEndTag below
      // still runs.
      int _jspx_eval_table_tableModel_0 = _jspx_th_table_tableModel_0.doStartTag();
      if (_jspx_eval_table_tableModel_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // Scripting variables that the tag publishes in page scope. They are read after the body
        // is set up and again after each doAfterBody, so each pass sees the tag's current values.
        java.lang.Long RECORDS_COUNT = null;
        java.lang.Long START_INDEX = null;
        java.lang.Long END_INDEX = null;
        java.lang.Integer COLUMN_COUNT = null;
        java.lang.Integer ROW_COUNT = null;
        java.lang.String USER_VAR = null;
        java.lang.String ORIGINAL_VAR = null;
        do {
          // With EVAL_BODY_INCLUDE the body is written straight to the current writer. Any other
          // result that is not SKIP_BODY buffers the body by pushing a BodyContent, which is
          // handed to the tag and popped after the loop.
          if (_jspx_eval_table_tableModel_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_table_tableModel_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
            _jspx_th_table_tableModel_0.doInitBody();
          }
          RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
          START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
          END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
          COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
          ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
          USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
          ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
          // Repeats while doAfterBody returns EVAL_BODY_AGAIN. The outer do ... while(false) only
          // surrounds the push and pop of the body.
          do {
            out.write("\n                                  ");
	// Copies the page-scope record count into the request attribute rec_count.
	request.setAttribute("rec_count",(Long)pageContext.getAttribute("RECORDS_COUNT"));
               String viewResources = (String)request.getAttribute("viewResources");
	String addResources = (String) request.getAttribute("ResourcesAdded");
	String itemsCount = (String) request.getAttribute("CountOfResources");
	
	// Each of the three values is URL-encoded before it is joined into the path, so characters
	// such as & in a value cannot split the parameters.
	String forwardToStr = "/ContractResourcesDef.do?&addResources="+xssEncoder.encodeURL(addResources)+"&itemsCount="+xssEncoder.encodeURL(itemsCount)+"&viewResources="+xssEncoder.encodeURL(viewResources); 	
		
	
            out.write("\n\t\t\t\t\n                                  ");
            out.write("\n\n                                  ");
            out.write("\n\t\t\t\t  \n\t\t\t\t  \n                                </td>\n                            </tr>\n                          </table>\n                        </td>\n                      </tr>\n                    </table>\n                  </td>\n                </tr>\n                <tr>\n                  <td valign=\"top\">\n                      ");
            //  html:form
            org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form.get(org.apache.struts.taglib.html.FormTag.class);
            // The form is nested in the table model tag and posts to /ContractResourcesDef. The
            // hidden fields later in its body belong to it.
            _jspx_th_html_form_0.setPageContext(_jspx_page_context);
            _jspx_th_html_form_0.setParent(_jspx_th_table_tableModel_0);
            _jspx_th_html_form_0.setAction("/ContractResourcesDef");
            int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
            if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              do {
                out.write("\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n                        <tr> <td>\n        <div style=\"width:100%; height:240px; z-index:100; overflow: auto;\" class=\"graybdr2px-ccc\">\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n\n                      <tr class=\"ColumnHead\">\n                        ");
                //  table:columns
                com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_columns_0 = (com.adventnet.webclient.components.table.TableIteratorTag) _jspx_tagPool_table_columns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
                // This columns tag drives the header row. Its body holds one header tag for each
                // column.
                _jspx_th_table_columns_0.setPageContext(_jspx_page_context);
                _jspx_th_table_columns_0.setParent(_jspx_th_html_form_0);
                int _jspx_eval_table_columns_0 = _jspx_th_table_columns_0.doStartTag();
                if (_jspx_eval_table_columns_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  java.lang.Integer COLUMN_INDEX = null;
                  do {
                    if (_jspx_eval_table_columns_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_columns_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_columns_0.doInitBody();
                    }
                    COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                    do {
                      out.write("\n                            <!--table:header headerName=\"RESOURCEID\"-->\n                            <!--td width=\"1%\" height=\"20\" class=\"fontBlackbold\"-->\n                                    <!--input type=\"hidden\" name=\"checkbox23\" onClick=\"selectAll(this.form,'checkbox')\"-->\n                            <!--/td-->\n                            <!--/table:header-->\n                            ");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_header_0 = (com.adventnet.webclient.components.table.HeaderDataTag) _jspx_tagPool_table_header.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_header_0.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_0.setParent(_jspx_th_table_columns_0);
                      // Each header tag names one column, and its body writes a cell with a
                      // localized label. This one is the resource name column at 36% width.
                      _jspx_th_table_header_0.setHeaderName("ResourceName");
                      int _jspx_eval_table_header_0 = _jspx_th_table_header_0.doStartTag();
                      if (_jspx_eval_table_header_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        do {
                          if (_jspx_eval_table_header_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_header_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_table_header_0.doInitBody();
                          }
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          do {
                            out.write("\n                                <td width=\"36%\" height=\"20\" class=\"fontBlackbold\">");
                            out.print(bnd.getString("sdp.contract.contractdetails.resourcename"));
                            out.write("</td>\n                            ");
                            int evalDoAfterBody = _jspx_th_table_header_0.doAfterBody();
                            HEADER = _jspx_page_context.findAttribute("HEADER");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_header_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        } while (false);
                      }
                      // SKIP_PAGE ends the request: the handler goes back to its pool and the
                      // method returns, so nothing after this tag is written. Every tag below
                      // follows the same pattern.
                      if (_jspx_th_table_header_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_table_header.reuse(_jspx_th_table_header_0);
                        return;
                      }
                      // On the normal path the handler also goes back to its pool, ready for the
                      // next header tag.
                      _jspx_tagPool_table_header.reuse(_jspx_th_table_header_0);
                      out.write("\n                            ");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_header_1 = (com.adventnet.webclient.components.table.HeaderDataTag) _jspx_tagPool_table_header.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_header_1.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_1.setParent(_jspx_th_table_columns_0);
                      // The second column is the component type, at 30% width.
                      _jspx_th_table_header_1.setHeaderName("ComponentTypeName");
                      int _jspx_eval_table_header_1 = _jspx_th_table_header_1.doStartTag();
                      if (_jspx_eval_table_header_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        do {
                          if (_jspx_eval_table_header_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_header_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_table_header_1.doInitBody();
                          }
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          do {
                            out.write("\n                                <td width=\"30%\" height=\"20\" class=\"fontBlackbold\">");
                            out.print(bnd.getString("sdp.purchase.addNew.popUpProduct.PType"));
                            out.write("</td>\n                            ");
                            int evalDoAfterBody = _jspx_th_table_header_1.doAfterBody();
                            HEADER = _jspx_page_context.findAttribute("HEADER");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_header_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        } while (false);
                      }
                      if (_jspx_th_table_header_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_table_header.reuse(_jspx_th_table_header_1);
                        return;
                      }
                      _jspx_tagPool_table_header.reuse(_jspx_th_table_header_1);
                      out.write("\n\n                            ");
                      //  table:header
                      com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_header_2 = (com.adventnet.webclient.components.table.HeaderDataTag) _jspx_tagPool_table_header.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                      _jspx_th_table_header_2.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_2.setParent(_jspx_th_table_columns_0);
                      // The third column is the component name, at 30% width.
                      _jspx_th_table_header_2.setHeaderName("ComponentName");
                      int _jspx_eval_table_header_2 = _jspx_th_table_header_2.doStartTag();
                      if (_jspx_eval_table_header_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object HEADER = null;
                        do {
                          if (_jspx_eval_table_header_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_header_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_table_header_2.doInitBody();
                          }
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          do {
                            out.write("\n                                <td width=\"30%\" height=\"20\" class=\"fontBlackbold\">");
                            out.print(bnd.getString("sdp.purchase.addNew.popUpProduct.PName"));
                            out.write("</td>\n                            ");
                            int evalDoAfterBody = _jspx_th_table_header_2.doAfterBody();
                            HEADER = _jspx_page_context.findAttribute("HEADER");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_header_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        } while (false);
                      }
                      if (_jspx_th_table_header_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_table_header.reuse(_jspx_th_table_header_2);
                        return;
                      }
                      _jspx_tagPool_table_header.reuse(_jspx_th_table_header_2);
                      out.write("\n                        ");
                      // The header body runs again for as long as the columns tag asks for another
                      // pass, and COLUMN_INDEX is re-read each time.
                      int evalDoAfterBody = _jspx_th_table_columns_0.doAfterBody();
                      COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_columns_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  } while (false);
                }
                if (_jspx_th_table_columns_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_0);
                  return;
                }
                _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_0);
                out.write("\n                      </tr>\n\n                      ");
 // Long.equals compares values, so a count of 0 shows the search hint instead of rows, and any
 // other count goes to the rows tag.
 if(RECORDS_COUNT.equals(new Long(0))) {
                out.write("\n                        <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n                          <tr>\n                              <td height=\"0\" colspan=\"6\" align=\"center\" nowrap=\"nowrap\" class=\"fontBlack\"><br>");
                out.print(bnd.getString("sdp.contract.contractdetails.searchresourcesby"));
                out.write("\n                              </td>\n                            </tr>\n                          </table>\n                          ");
 } else { 
                out.write("\n\n\n                          ");
                //  table:rows
                com.adventnet.webclient.components.table.RowTag _jspx_th_table_rows_0 = (com.adventnet.webclient.components.table.RowTag) _jspx_tagPool_table_rows.get(com.adventnet.webclient.components.table.RowTag.class);
                _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
                _jspx_th_table_rows_0.setParent(_jspx_th_html_form_0);
                // The rows tag is told not to keep each row's original values.
                _jspx_th_table_rows_0.setOriginalValuesRequired("false");
                int _jspx_eval_table_rows_0 = _jspx_th_table_rows_0.doStartTag();
                if (_jspx_eval_table_rows_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  java.lang.Integer ROW_INDEX = null;
                  do {
                    // Same buffering rule as for the table model: unless the body is included
                    // directly, it is written into a pushed BodyContent.
                    if (_jspx_eval_table_rows_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_rows_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_rows_0.doInitBody();
                    }
                    ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                    do {
                      out.write("\n                          ");
String className = null;
                                // The parity of the row index picks the row style: index 4 gives
                                // rowEven and index 3 gives rowOdd.
                                Integer ri = (Integer) pageContext.getAttribute("ROW_INDEX");
                                int rowIndex = ri.intValue();
                                int r = rowIndex % 2;
                                className = "rowOdd";//No I18N
                                if( (rowIndex % 2) == 0 ) {
                                    className = "rowEven";    
                                }
				// DATA_PROPERTIES holds the current row's values by column name. Each value is
				// cast to its stored type, so an entry of another type throws ClassCastException
				// here.
				String resourceName = (String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ResourceName");	
				// Joining with "" turns the Long into text, so 1501 becomes "1501" and a missing
				// id becomes "null".
				String resourceId = (Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ResourceId")+"";	
				
				String componentTypeName = (String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ComponentTypeName");					
				String componentName = (String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ComponentName");		
					
			
                      out.write("\n                            <tr class=\"");
                      out.print(className);
                      out.write("\">\n                                ");
                      //  table:columns
                      com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_columns_1 = (com.adventnet.webclient.components.table.TableIteratorTag) _jspx_tagPool_table_columns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
                      _jspx_th_table_columns_1.setPageContext(_jspx_page_context);
                      _jspx_th_table_columns_1.setParent(_jspx_th_table_rows_0);
                      int _jspx_eval_table_columns_1 = _jspx_th_table_columns_1.doStartTag();
                      if (_jspx_eval_table_columns_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Integer COLUMN_INDEX = null;
                        do {
                          if (_jspx_eval_table_columns_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_columns_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_table_columns_1.doInitBody();
                          }
                          COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                          do {
                            out.write("\n                                   <!--table:cell columnName=\"RESOURCEID\"-->\n                                          <!--td nowrap=\"nowrap\" height=\"18\" class=\"");
                            out.print(className);
                            out.write("\"-->\n                                          <!--/td-->\n                                   <!--/table:cell-->\n\n                                   ");
                            //  table:cell
                            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_0 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell.get(com.adventnet.webclient.components.table.CellDataTag.class);
                            _jspx_th_table_cell_0.setPageContext(_jspx_page_context);
                            _jspx_th_table_cell_0.setParent(_jspx_th_table_columns_1);
                            // The first cell of the row, for ResourceName, holds both the hidden
                            // id field and the visible name.
                            _jspx_th_table_cell_0.setColumnName("ResourceName");
                            int _jspx_eval_table_cell_0 = _jspx_th_table_cell_0.doStartTag();
                            if (_jspx_eval_table_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                              java.lang.Object VALUE = null;
                              do {
                                if (_jspx_eval_table_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.pushBody();
                                  _jspx_th_table_cell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                  _jspx_th_table_cell_0.doInitBody();
                                }
                                VALUE = _jspx_page_context.findAttribute("VALUE");
                                do {
                                  out.write("\n                                     <td nowrap=\"nowrap\" height=\"18\" property='resourceName' class=\"");
                                  out.print(className);
                                  out.write("\">\n\n\t\t\t\t\t     ");
                                  //  html:hidden
                                  org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property.get(org.apache.struts.taglib.html.HiddenTag.class);
                                  _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
                                  _jspx_th_html_hidden_0.setParent(_jspx_th_table_cell_0);
                                  // A hidden field named checkbox that carries the resource id.
                                  // invokeAddResources reads every field of that name, so each row
                                  // listed here is passed to the opener.
                                  _jspx_th_html_hidden_0.setProperty("checkbox");
                                  _jspx_th_html_hidden_0.setValue(resourceId);
                                  _jspx_th_html_hidden_0.doStartTag();
                                  if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                    _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_0);
                                    return;
                                  }
                                  _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_0);
                                  // The div's id must equal the hidden field's value. The script
                                  // finds the div by that id and sends its inner HTML as the
                                  // resource name.
                                  out.write("<!-- NO OUTPUTENCODING -->\n\t\t\t\t      <div id=\"");
                                  out.print(resourceId);
                                  out.write('"');
                                  out.write('>');
                                  // HTML-encoded so that the name is shown as text and not read as
                                  // markup.
                                  out.print(xssEncoder.encodeHTML(resourceName));
                                  out.write(" </div><!-- NO OUTPUTENCODING -->\n                            <!--%=resourceName%-->\n                            </td>\n                                      ");
                                  int evalDoAfterBody = _jspx_th_table_cell_0.doAfterBody();
                                  VALUE = _jspx_page_context.findAttribute("VALUE");
                                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                    break;
                                } while (true);
                                if (_jspx_eval_table_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.popBody();
                                }
                              } while (false);
                            }
                            if (_jspx_th_table_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                              _jspx_tagPool_table_cell.reuse(_jspx_th_table_cell_0);
                              return;
                            }
                            _jspx_tagPool_table_cell.reuse(_jspx_th_table_cell_0);
                            out.write("\n                                      ");
                            //  table:cell
                            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_1 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell.get(com.adventnet.webclient.components.table.CellDataTag.class);
                            _jspx_th_table_cell_1.setPageContext(_jspx_page_context);
                            _jspx_th_table_cell_1.setParent(_jspx_th_table_columns_1);
                            _jspx_th_table_cell_1.setColumnName("ComponentTypeName");
                            int _jspx_eval_table_cell_1 = _jspx_th_table_cell_1.doStartTag();
                            if (_jspx_eval_table_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                              java.lang.Object VALUE = null;
                              do {
                                if (_jspx_eval_table_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.pushBody();
                                  _jspx_th_table_cell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                  _jspx_th_table_cell_1.doInitBody();
                                }
                                VALUE = _jspx_page_context.findAttribute("VALUE");
                                do {
                                  out.write("\n                                      <td nowrap=\"nowrap\" height=\"18\" class=\"");
                                  out.print(className);
                                  out.write('"');
                                  out.write('>');
                                  // The component type is HTML-encoded in the same way as the
                                  // name.
                                  out.print(xssEncoder.encodeHTML(componentTypeName));
                                  out.write("</td>\n                              </td>\n                                      ");
                                  int evalDoAfterBody = _jspx_th_table_cell_1.doAfterBody();
                                  VALUE = _jspx_page_context.findAttribute("VALUE");
                                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                    break;
                                } while (true);
                                if (_jspx_eval_table_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.popBody();
                                }
                              } while (false);
                            }
                            if (_jspx_th_table_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                              _jspx_tagPool_table_cell.reuse(_jspx_th_table_cell_1);
                              return;
                            }
                            _jspx_tagPool_table_cell.reuse(_jspx_th_table_cell_1);
                            out.write("\n\n                                      ");
                            //  table:cell
                            com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_cell_2 = (com.adventnet.webclient.components.table.CellDataTag) _jspx_tagPool_table_cell.get(com.adventnet.webclient.components.table.CellDataTag.class);
                            _jspx_th_table_cell_2.setPageContext(_jspx_page_context);
                            _jspx_th_table_cell_2.setParent(_jspx_th_table_columns_1);
                            _jspx_th_table_cell_2.setColumnName("ComponentName");
                            int _jspx_eval_table_cell_2 = _jspx_th_table_cell_2.doStartTag();
                            if (_jspx_eval_table_cell_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                              java.lang.Object VALUE = null;
                              do {
                                if (_jspx_eval_table_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.pushBody();
                                  _jspx_th_table_cell_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                  _jspx_th_table_cell_2.doInitBody();
                                }
                                VALUE = _jspx_page_context.findAttribute("VALUE");
                                do {
                                  out.write("\n                                      <td nowrap=\"nowrap\" height=\"18\" class=\"");
                                  out.print(className);
                                  out.write('"');
                                  out.write('>');
                                  // The component name is HTML-encoded before it is written.
                                  out.print(xssEncoder.encodeHTML(componentName));
                                  out.write("</td>\n                                      ");
                                  int evalDoAfterBody = _jspx_th_table_cell_2.doAfterBody();
                                  VALUE = _jspx_page_context.findAttribute("VALUE");
                                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                    break;
                                } while (true);
                                if (_jspx_eval_table_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.popBody();
                                }
                              } while (false);
                            }
                            if (_jspx_th_table_cell_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                              _jspx_tagPool_table_cell.reuse(_jspx_th_table_cell_2);
                              return;
                            }
                            _jspx_tagPool_table_cell.reuse(_jspx_th_table_cell_2);
                            out.write("\n\n                              ");
                            // Another EVAL_BODY_AGAIN from the columns tag repeats the three
                            // cells, with COLUMN_INDEX re-read first.
                            int evalDoAfterBody = _jspx_th_table_columns_1.doAfterBody();
                            COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_columns_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        } while (false);
                      }
                      if (_jspx_th_table_columns_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_1);
                        return;
                      }
                      _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_1);
                      out.write("\n                      </tr>\n                      ");
                      // Each EVAL_BODY_AGAIN from the rows tag writes one more row. ROW_INDEX is
                      // re-read so that the parity check and DATA_PROPERTIES reflect the new row.
                      int evalDoAfterBody = _jspx_th_table_rows_0.doAfterBody();
                      ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_rows_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  } while (false);
                }
                if (_jspx_th_table_rows_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_table_rows.reuse(_jspx_th_table_rows_0);
                  return;
                }
                _jspx_tagPool_table_rows.reuse(_jspx_th_table_rows_0);
                out.write("\n                      ");
 } 
                out.write("\n                    </table>\n\t\t  </div>\n                <td><tr>\n\n        ");
                // The three hidden fields sit inside the form. A true result means that a tag
                // asked to skip the page, so the service returns at once.
                if (_jspx_meth_hiddenAddResources(_jspx_th_html_form_0, _jspx_page_context))
                  return;
                out.write("\n        ");
                if (_jspx_meth_hiddenItemsCount(_jspx_th_html_form_0, _jspx_page_context))
                  return;
                out.write("\n        ");
                if (_jspx_meth_hiddenViewResources(_jspx_th_html_form_0, _jspx_page_context))
                  return;
                // The button runs invokeAddResources on this form, and its label and title share
                // one localized key.
                out.write("\n        </table>\n\n                </td>\n                </tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" height=\"30\"><input name=\"Add Resources to Contract\" type=\"button\" class=\"formStylebutton\" value=\"");
                out.print(bnd.getString("sdp.contract.contractdetails.addrestocontract"));
                out.write("\" onClick=\"invokeAddResources(this.form)\" title=\"");
                out.print(bnd.getString("sdp.contract.contractdetails.addrestocontract"));
                out.write("\"></td>\n\t\t</tr>\n\n       ");
                // The form body repeats only if the form tag returns EVAL_BODY_AGAIN.
                int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            }
            if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_html_form.reuse(_jspx_th_html_form_0);
              return;
            }
            _jspx_tagPool_html_form.reuse(_jspx_th_html_form_0);
            out.write("\n                    ");
            // After the form, the table model tag decides whether to run its body again, and its
            // counters are re-read for that pass.
            int evalDoAfterBody = _jspx_th_table_tableModel_0.doAfterBody();
            RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
            START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
            END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
            COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
            ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
            USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
            ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          // Pops the BodyContent pushed at the start, which restores out to the enclosing writer
          // before the closing markup is written.
          if (_jspx_eval_table_tableModel_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        } while (false);
      }
      if (_jspx_th_table_tableModel_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_table_tableModel.reuse(_jspx_th_table_tableModel_0);
        return;
      }
      _jspx_tagPool_table_tableModel.reuse(_jspx_th_table_tableModel_0);
      // Closing markup for the table layout and the document.
      out.write("\n                </table>\n\n                                <!--Start List View-->\n                                <!--End List View-->\n                              </td>\n                            </tr>\n                          </table>\n                        <!--/div></td>\n                    </tr>\n                  </table--></td>\n              </tr>\n            </table></td>\n        </tr>\n        <tr>\n          <td background=\"/images/mes_gren.gif\" class=\"endborder\">&nbsp; </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException only signals an early stop and is not reported. Any other Throwable
      // clears the output still held in the buffer and goes to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // An unbuffered writer (size 0) has nothing to clear. An IOException while clearing is
        // ignored so that the original Throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // The page context is null when the failure happened before getPageContext returned, and
        // in that case nothing is reported here.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, and returns the page
      // context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

/**
 * Writes the hidden addResources field into the form passed in as parent. No value is set, so the
 * Struts tag takes the value from the form bean property of that name. It returns true only when
 * the tag asks to skip the page, which tells _jspService to stop.
 */
private boolean _jspx_meth_hiddenAddResources(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  //  html:hidden
  org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
  _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
  // The form tag is the parent, which ties the hidden field to the form's bean.
  _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
  _jspx_th_html_hidden_1.setProperty("addResources");
  _jspx_th_html_hidden_1.doStartTag();
  // On SKIP_PAGE the handler still goes back to its pool before the method reports true.
  if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
    return true;
  }
  _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
  return false;
}

/**
 * Same steps as _jspx_meth_hiddenAddResources, for the itemsCount property; the count that
 * toAddResourcesPage sends back is read from this field.
 */
private boolean _jspx_meth_hiddenItemsCount(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  //  html:hidden
  org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
  _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
  // The field's value comes from the bean's itemsCount property, because no value is set.
  _jspx_th_html_hidden_2.setProperty("itemsCount");
  _jspx_th_html_hidden_2.doStartTag();
  if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
    return true;
  }
  _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
  return false;
}

/**
 * Same steps again, for the viewResources property, and it returns true only on SKIP_PAGE.
 */
private boolean _jspx_meth_hiddenViewResources(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  //  html:hidden
  org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
  _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
  // The field's value comes from the bean's viewResources property, because no value is set.
  _jspx_th_html_hidden_3.setProperty("viewResources");
  _jspx_th_html_hidden_3.doStartTag();
  if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
    return true;
  }
  _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
  return false;
}
}
