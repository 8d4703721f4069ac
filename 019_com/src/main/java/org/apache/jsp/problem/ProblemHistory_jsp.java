/*
 * Renders the change history of one problem record as an HTML fragment and copies it into the
 * parent window. The service method first writes the page head, with shared script and style
 * includes emitted once per request and guarded by a request attribute. It then checks the
 * problem-module license and the ViewProblems permission, reads PROBLEMID and fetches the history
 * list. Each history entry is grouped by calendar day into a collapsible table, and each of its
 * field diffs becomes a list item worded by operation type. The loop variables date, month and
 * isFirst carry the grouping state from one entry to the next, and a closing script moves the
 * finished markup into the parent's historyDetails element.
 */
package org.apache.jsp.problem;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectHistoryUtils;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * Servlet whose _jspService method writes the whole page; splitString is its only helper and is
 * called for known-error diffs.
 */
public final class ProblemHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Splits the value at its first '#' into {text before, text after}; "1#Root cause" gives
	 * cutIndex 2 and {"1", "Root cause"}, and "#abc" gives {"", "abc"}. The value must contain a
	 * '#': without one, indexOf returns -1, cutIndex becomes 0 and substring(0,-1) throws
	 * StringIndexOutOfBoundsException. A null value throws NullPointerException at length().
	 */
	public String[] splitString(String strValue){
	int strLen = strValue.length();
	// cutIndex points just past the '#', so the '#' itself belongs to neither part.
	int cutIndex = strValue.indexOf("#")+1;
	String[] strArr = {strValue.substring(0,cutIndex-1),strValue.substring(cutIndex,strLen)};
       return strArr;
}

  /**
   * Process-wide factory that hands out the page context at the start of each request and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each fragment path included into this page to a long value; getDependants hands the map
   * to the container through JspSourceDependent.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Initial capacity 3 matches the three entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Resolves the EL expression factory and the instance manager once, from this servlet's context
   * and config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing here.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole response. It ends early, without an exception, when the module is unlicensed
   * or the user lacks ViewProblems, and the finally block still releases the page context in those
   * cases.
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
      // Session enabled, 8192-byte buffer, autoflush on; the error handler below can only clear
      // output that is still inside this buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Read back by the license check further down, so the Problem branch of that check applies
      // to this page whatever the MODULE parameter says.
      request.setAttribute("module","Problem");
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 	
 	// Both JSON objects are serialized into the page later, so anything added to sdp_app_obj
 	// before that point reaches the browser.
 	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	
	// org.json getBoolean throws when IS_MSP is absent or not boolean, and that would end the page
	// in the catch block.
	boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
    	XSSEncoder xssEncoder = XSSEncoder.getInstance();
    	    	
    	String loginname = null;
        Long userID = null, accountID = null;
        String utype = null;
        Long sdUserId = null;
     	String sdUserType = null;
        String userType = null;
        String isFirstLogin = (String)session.getAttribute("isFirstLogin");
        HeaderAccount mspHeaderAcc = null;
        	
        // If any key is absent, the exception is swallowed and the fields not yet assigned stay
        // null; userID, for example, is later passed to SDUtil.getTimeAsString.
        try{
        	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        	sdUserType = sdp_user_obj.getString("USERTYPE");
			loginname = sdp_user_obj.getString("LOGINNAME");
			accountID = sdp_user_obj.getLong("ACCOUNT_ID");
			userID = sdUserId; 
			utype = sdUserType;
			userType = (String)sdUserType; 
        	}
        	catch(Exception ex){}
        
          // License details are attached only for technicians, and this must happen before
          // sdp_app_obj is written into the script further down.
          if ("technician".equalsIgnoreCase(userType)) {
          sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
        }
        SDRequestWrapper _sdrWrapper = new SDRequestWrapper(request);
        SDResourceBundle bnd =  new SDResourceBundle(request);
        boolean isCMDBEnabled =  CMDBUtil.getInstance().isCMDBEnabled(request); 
        String buildNum = SDDataManager.getInstance().getBuildNumber();
        
        
        SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
        String tabNameForCss = (String)request.getAttribute("tabName");
		String isNewPage = (String) request.getAttribute("isNewPage");
		String fromIframe = (String) request.getAttribute("fromIframe");
    	Locale locale = ResourcesUtil.getInstance().getLocale(request);
		// Read outside the try block, so a user object without DIRECTION throws here; the value
		// picks the RTL stylesheet by exact, case-sensitive match.
		String clientDirection = sdp_user_obj.getString("DIRECTION");

       

// The flag is set only at the end of this block, so a second include of the shared header in the
// same request skips every script and style tag below.
if(request.getAttribute("JS_CSS_LOADED") == null){ //includes should always run only once in the request

		// In the MSP case the three JS globals come from configuration; otherwise fixed defaults
		// are written (schedule mandatory true, topic groups false).
		if(ServiceDeskUtil.getInstance().isMSPLicense()){	
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
			Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
 if(clientDirection.equals("RTL") ){ 
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{ 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 } 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
} else{ 
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 } 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 // The parent logger's level name is printed into JS as curLevStr; the script maps it to a number
 // and keeps 800 when nothing matches, for example when the level is null and prints as "null".
 java.util.logging.Logger defLogger;
defLogger= java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//NO I18N
java.util.logging.Level curLev;
curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The client-logger user id comes from the current credential when there is one. Otherwise it
// comes from the USERID parameter, ignoring "", "null" and any value containing '@'. A non-numeric
// value such as "abc" makes new Long throw NumberFormatException, which reaches the outer catch.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
    if(cred != null)
    {
      userIDCl = cred.getUserId();
    }
    else
    {
      String user = request.getParameter("USERID");//NO I18N
      if(user != null && !user.equals("") && !user.equals("null"))//NO I18N
      {
    if(!user.contains("@"))
    {
      userIDCl = new Long(user);  
    }
      }
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as the JS literal null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Encoded for a single-quoted JS string; a null attribute is handed to encodeJS as is.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is printed twice into a JS comparison; encoding stays on unless it equals
      // "false" or "no".
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes, so the script sees a literal such as true or null; the following
      // statement is terminated by the newline.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is serialized, JS-encoded for the single-quoted literal and parsed client-side
      // into parent.sdp_user and parent.sdp_app.
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the shared includes as written for the rest of this request.
 request.setAttribute("JS_CSS_LOADED","true"); } 
      // Written outside the once-per-request guard. formToJSON turns repeated field names into
      // arrays, so a,a gives ["x","y"]. sortSelectBox removes the '' and '-1' options, sorts the
      // rest case-insensitively, re-adds '' and then '-1' before the sorted ones, and selects the
      // first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when all three conditions hold: Assets enabled, DC settings
// enabled, and not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

	


	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
	String strModule = (String)request.getAttribute("module");
	

	// Problem is matched on the MODULE parameter or the module attribute; Change is matched on
	// three spellings of the parameter, and only when the Problem test fails.
	if("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule)){
		if(!sdUtil.isModuleEnabled("ProblemModule")){
			
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // The error page is included with an encoded message and an empty module;
      // "/jsp/AuthError.jsp" contains no '?', so '?' starts the query. The return that follows
      // stops all further output.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)?'&':'?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('	');
      out.write('	');
 return; 
		}	
	}else if(("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) ||"Change".equalsIgnoreCase(request.getParameter("module"))) && !sdUtil.isModuleEnabled("ChangeModule")){
		
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)?'&':'?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('	');
      out.write('	');
 return; 	
	}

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
      out.write('\n');
      out.write('\n');

		// Without ViewProblems the method returns silently, leaving only the head written so far.
		if(! sdpAuthUtil.isUserPermitted(request, "ViewProblems"))  return;
		Long problemId = null;
		
	// A non-numeric PROBLEMID throws NumberFormatException and goes to the error handler. When the
	// parameter is absent, problemId stays null, the link prints "null" and the history is fetched
	// with a null id.
	if(request.getParameter("PROBLEMID")!=null) {
		problemId = new Long(request.getParameter("PROBLEMID"));
	}
		
  
      out.write("\n</head>\n<body>\n<div id=\"HistoryDiv\">\n\t<table width=\"100%\" border=0 cellspacing=5 cellpadding=0>\n\t\t<tr>\n\t\t\t<td valign=top class=padding4>\n\t\t\t\t<table width=\"100%\" cellspacing=0 cellpadding=0 border=0>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=top nowrap=\"nowrap\" class=fontHead>");
      out.print( bnd.getString("sdp.problem.history.title"));
      out.write("</td>\t\n\t\t\t\t\t\t<td class=\"fontHead alignRight\">\n\t\t\t\t\t\t\t<a href=\"/change/ChangeHistory_Prop.jsp?MODULE=Problem&PROBLEMID=");
      out.print(problemId);
      out.write("\" target=\"ProblemFrame\">");
      out.print(bnd.getString("sdp.itil.common.propertyview"));
      out.write("</a>&nbsp;&nbsp;|&nbsp;<a href=\"javascript:void(0)\" onClick=\"javascript:showAll('HIST','table')\">");
      out.print(bnd.getString("sdp.common.showall"));
      out.write("</a>&nbsp;&nbsp;|&nbsp; <a href=\"javascript:void(0)\" onClick=\"javascript:hideAll('HIST','table')\">");
      out.print(bnd.getString("sdp.common.hideall"));
      out.write("</a>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=top colspan=\"2\">\n");

			// Each element is a two-item list: a HashMap row with DATE (epoch millis), OPERATION,
			// USER_NAME and USER_ID, and a list of diff rows {display column, old value, new
			// value, column name}.
			ArrayList history = ProblemAndChangeUtil.getInstance().getHistory((problemId != null)? String.valueOf(problemId) : null, "Problem", request);
			String cost_unit = ServiceDeskUtil.getInstance().getDefaultCurrency();
			
			// date and month hold the day of the last group opened; -1 matches no real day, so the
			// first entry with diffs always opens a group.
			int date =-1;
			int month = -1;
			boolean dateChanged=false;
			boolean isFirst = true;
			
			for (int i=0; i<history.size();i++){
				
				ArrayList curHis = (ArrayList) history.get(i);
				HashMap curRow = (HashMap) curHis.get(0);
				ArrayList diffs = (ArrayList) curHis.get(1);

				// Entries without diffs write nothing, but isFirst is still cleared after them at
				// the bottom of the loop.
				if (diffs.size() > 0) {
					Long dateAsLong = (Long) curRow.get("DATE");
					dateChanged = false;
					Date dateObj = new Date(dateAsLong.longValue());
					SimpleDateFormat dFormatter = new SimpleDateFormat("d MMM yyyy", Locale.US);
					SimpleDateFormat tFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
	
					// Deprecated Date getters use the default time zone. Entries at 10:00 and
					// 15:00 on 9 May share one group, and a following entry on 10 May sets
					// dateChanged and opens a new one.
					if (dateObj.getDate() != date || dateObj.getMonth() != month){
						date = dateObj.getDate();
						month = dateObj.getMonth();
						dateChanged = true;
					}	
				
			// The same formatted time is shown in the day header and in each entry's time row.
			String date11 = SDUtil.getTimeAsString(userID,(Long)curRow.get("DATE"),bnd.getString("sdp.common.na"));
			

			String bgcolor = "#E6F5E2";
			String type = (String)curRow.get("OPERATION");

			// A new day closes the previous group's nested tables, unless this is the first group,
			// and opens a header with expand/collapse toggles and a hidden HIST_i table. All ids
			// use the index i of the day's first entry, so historyShowhide(i) and
			// showAll('HIST',...) find matching elements.
			if (dateChanged){
				if (!isFirst){
					
      out.write("</table></td></tr></table>");
}
				
      out.write("\n                        <table width=\"100%\" border=0 cellspacing=0 cellpadding=0 class=Historyitems>\n\t\t\t\t<tr>\n\t\t\t\t\t<td id=\"date\">\n\t\t\t\t\t\t<table width='100%' border=0 cellpadding=4 cellspacing=2>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\"><b>");
      out.print(bnd.getString("sdp.common.on"));
      out.write(" </b> : ");
      out.print(date11);
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t<td class=\"alignRight\" onClick=\"javascript:parent.historyShowhide('");
      out.print(i);
      out.write("');\" width=\"90%\"><div id=\"HTC_");
      out.print(i);
      out.write("\" class='hide'>");
      out.print(bnd.getString("sdp.common.collapse"));
      out.write("</div><div id=\"HTE_");
      out.print(i);
      out.write("\">");
      out.print(bnd.getString("sdp.common.expand"));
      out.write("</div></td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"2\" id=\"HIST_");
      out.print(i);
      out.write("\" class=\"hide\"><!-- NO OUTPUTENCODING -->\t\n\t\t\t");
}
			
      out.write("\n\t\t\t");

				out.write("\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td id=\"time\"><b>");
      out.print( bnd.getString("sdp.common.at") );
      out.write(" : </b>");
      out.print( date11 );
      out.write("&nbsp;&nbsp; | &nbsp;&nbsp;");
      out.print( bnd.getString("sdp.problem.history.owner"));
      out.write("&nbsp; ");
      out.write(" <!-- NO OUTPUTENCODING -->\n");

																		// MSP account managers see the user name as plain
																		// encoded text; everyone else gets a link that opens
																		// the user-details dialog for USER_ID.
																		if( isMSPLicense && ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager") ){
																			
      out.write((String.valueOf(xssEncoder.encodeHTML(String.valueOf(curRow.get("USER_NAME"))))));
} else { 
      out.write("<a href=\"javascript:void(0)\" onClick=\"showURLInDialog('/RequesterDef.do?popUserDetails=true&mode=edit&id=' + ");
      out.print((Long)curRow.get("USER_ID"));
      out.write(", 'position=relative, left=-50, title=' + getMessageForKey('sdp.inventory.wsRtPanel.userDetails'))\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(curRow.get("USER_NAME"))));
      out.write("</a>");
 } 
      out.write("&nbsp;\n");
      out.write("\t\t\t<div class='hide' id='sdp.inventory.wsRtPanel.userDetails'>");
      out.print(bnd.getString("sdp.inventory.wsRtPanel.userDetails"));
      out.write("</div>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td id=\"history\">\n");
      out.write("\t\t\t\t<ol>\t\n");
      out.write("\t\t");
 
            // Worklog and task operations get an opening line worded by this map. A type
            // containing these words but not among the five keys becomes the string "null" and is
            // looked up as that key.
            if(type.contains("problemworklog") || type.contains("problemtask")){
            HashMap map = new HashMap();
            map.put("ADD_problemtask","sdp.project.history.taskadded");
            map.put("DELETE_problemtask","sdp.project.history.taskdelete");
            map.put("ADD_problemworklog","sdp.project.history.taskworklogadded");
            map.put("DELETE_problemworklog","sdp.project.history.taskworklogdelete");
            map.put("UPDATE_problemworklog","sdp.project.history.taskworklogupdated");
                

      out.write("\n");
      out.write("\t\t\t\t<li>");
      out.print(bnd.getString( map.get(type)+""));
      out.write("</li>\n");
      out.write("\t\t\t");
}
			// One list item per diff row, worded by operation type and by the display column
			// (index 0) or column name (index 3).
			for (int j=0; j<diffs.size();j++){			
				ArrayList diffRow = (ArrayList) diffs.get(j);
				String col = (String)diffRow.get(0);
                                String colName = (String)diffRow.get(3);
                          
				if (type.equalsIgnoreCase("UPDATE")){
					// Time-entry values are comma-separated: index 0 is a user id turned into a
					// name, and indexes 1 to 3 are passed through with the currency inserted
					// before index 3. "5,a,b,c" fills the message with user 5's name, a, b, the
					// currency and c.
					if(col.equals("Time Entry")){
						String[] teVals = ((String)diffRow.get(2)).split(",");
						String[] preVals = ((String)diffRow.get(1)).split(",");
						
      out.write("\n");
      out.write("\t\t\t\t\t<li>");
      out.print( bnd.getString("sdp.itil.changehisview.timeentrychanged",new Object[]{xssEncoder.encodeHTML(SDUtil.getUserName(new Long(teVals[0]), "")),preVals[1],preVals[2],cost_unit,preVals[3],teVals[1],teVals[2],cost_unit,teVals[3]} ));
      out.write("</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t");
}
                                            else if(colName.equals("SERVICEID")){
						String prev = (String)diffRow.get(1);
						String curr = (String)diffRow.get(2);
						if(prev != null && curr != null){
							if(prev.equals("")) {
								
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.changehisview.serviceadded",new Object[]{xssEncoder.encodeHTML(curr)}));
      out.write("</li>");
							}
							if(curr.equals("")) {
								
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.changehisview.serviceremoved",new Object[]{xssEncoder.encodeHTML(prev)}));
      out.write("</li>");
							}
						}
                                            }
                                            else if(colName.equals("ASSETID")){
						String prev = (String)diffRow.get(1);
						String curr = (String)diffRow.get(2);
						if(prev != null && curr != null){
							if(prev.equals("")) {
								
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.changehisview.assetadded",new Object[]{xssEncoder.encodeHTML(curr)}));
      out.write("</li>");
							}
							if(curr.equals("")) {
								
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.changehisview.assetremoved",new Object[]{xssEncoder.encodeHTML(prev)}));
      out.write("</li>");
							}
						}
                                            }
                                            else if(colName.equals("KNOWNERROR,KNOWNERROR_COMMENTS")){
                                                String prev = (String)diffRow.get(1);
						String curr = (String)diffRow.get(2);
						String prSt = bnd.getString("sdp.admin.settings.no");
						String crSt = bnd.getString("sdp.admin.settings.no");
                                                if(prev != null && curr != null){
								String[] prArr = splitString(prev);
								String[] curArr = splitString(curr);
								if(prArr[0].equals("1")) {
									prSt = bnd.getString("sdp.admin.settings.yes");
								}
								if(curArr[0].equals("1")) {
									crSt = bnd.getString("sdp.admin.settings.yes");
								}
																
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.problem.knownerror"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(bnd.getString("sdp.problem.history.knownerror.msg", new Object[]{prSt, crSt}));
      out.write("<br>\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.comments"));
      out.write("&nbsp;\n");
      out.write("\t\t\t\t\t\t\t\t");
 if(prArr[1] != null && prArr[1].equals("") ){ 
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.problem.history.knownerror.add",new Object[]{xssEncoder.encodeHTML(curArr[1])}));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t");
} else { 
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t");
      out.print( bnd.getString("sdp.problem.history.knownerror.msg",new Object[]{xssEncoder.encodeHTML(prArr[1]), xssEncoder.encodeHTML(curArr[1])}));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t");
} 
							}
                                            }
					else if (!(colName.equalsIgnoreCase("full_description")) && !(colName.equalsIgnoreCase("TITLE"))){	
						
      out.write("\n");
      out.write("\t\t\t\t\t<li>");
      out.print(xssEncoder.encodeHTML(col));
      out.write("&nbsp;");
      out.print( bnd.getString("sdp.itil.propview.changedfrom"));
      out.write("&nbsp;<b>");
      out.print(xssEncoder.encodeHTML(String.valueOf(diffRow.get(1))));
      out.write("</b> ");
      out.print( bnd.getString("sdp.common.to1"));
      out.write("&nbsp;<b>");
      out.print( xssEncoder.encodeHTML(String.valueOf(diffRow.get(2))));
      out.write("</b>.</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t");
}
                                                else {
                                                
      out.write("\n");
      out.write("\t\t\t\t\t<li>");
      out.print(xssEncoder.encodeHTML(col));
      out.write("&nbsp;");
      out.print( bnd.getString("sdp.itil.propview.changedfrom"));
      out.write("&nbsp;<b>");
      out.print( colName.equalsIgnoreCase("TITLE") ? xssEncoder.encodeHTML(String.valueOf(diffRow.get(1))) : diffRow.get(1));
      out.write("</b> ");
      out.print( bnd.getString("sdp.common.to1"));
      out.write("&nbsp;<b>");
      out.print( colName.equalsIgnoreCase("TITLE") ? xssEncoder.encodeHTML(String.valueOf(diffRow.get(2))) : diffRow.get(2));
      out.write("</b>.</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t");
}
					}
				else if(type.equalsIgnoreCase("ADD")){
					if(col.equals("Note"))
					{
						
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.changehisview.noteadded" , new Object[]{xssEncoder.encodeHTML(String.valueOf(diffRow.get(2)))}));
      out.write("</li>");
					}
					else if(col.equals("Impact")){
						
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.changehisview.impactadded" , new Object[]{diffRow.get(2)}));
      out.write("</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t");
}
					else if(col.equals("Time Entry")){
						String[] teVals = ((String)diffRow.get(2)).split(",");
						
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.changehisview.timeentryadded" ,new Object[]{xssEncoder.encodeHTML(SDUtil.getUserName(new Long(teVals[0]), "")),teVals[1],teVals[2],cost_unit, teVals[3]}));
      out.write("</li>");
					}
					else{
					
      out.write("\n");
      out.write("\t\t\t\t\t<li>");
      out.print( xssEncoder.encodeHTML(col) );
      out.write("&nbsp;");
      out.print( bnd.getString("sdp.itil.propview.changedfrom"));
      out.write("&nbsp;<b> ");
      out.print( xssEncoder.encodeHTML(String.valueOf(diffRow.get(1))));
      out.write("</b> ");
      out.print( bnd.getString("sdp.common.to1"));
      out.write("&nbsp;<b> ");
      out.print( xssEncoder.encodeHTML(String.valueOf(diffRow.get(2))));
      out.write("</b>.</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t");
}
				}
				else if(type.equalsIgnoreCase("DELETE")){
					if(col.equals("Time Entry")){
						String[] teVals = ((String)diffRow.get(2)).split(",");//NO OUTPUTENCODING
						
      out.write("\n");
      out.write("\t\t\t\t\t<li>");
      out.print( bnd.getString("sdp.itil.changehisview.timeentrydeleted" , new Object[]{xssEncoder.encodeHTML(SDUtil.getUserName(new Long(teVals[0]), "")),teVals[1],teVals[2],cost_unit, teVals[3]}));
      out.write("</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t");
}
				}
				else if(type.equalsIgnoreCase("ATTACH")){

					
      out.write("\n");
      out.write("\t\t\t\t<li>");
      // The attached item's name comes from the new-value slot, index 2.
      out.print( bnd.getString("sdp.itil.problemhisview.attachtoproblem" , new Object[]{xssEncoder.encodeHTML(String.valueOf(diffRow.get(2)))}));
      out.write("</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t");
}
				else if(type.equalsIgnoreCase("DETACH")){

					
      out.write("\n");
      out.write("\t\t\t\t<li>");
      out.print( bnd.getString("sdp.itil.problemhisview.detachtoproblem" , new Object[]{xssEncoder.encodeHTML(String.valueOf(diffRow.get(2)))}));
      out.write("</li><!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t");
}
				else if(type.equalsIgnoreCase("CREATE")){

					
      out.write("<li>");
      // Written once per diff row, so a CREATE entry with several diffs repeats this line.
      out.print( bnd.getString("sdp.itil.problemhisview.problemcreated" ));
      out.write("</li>");
}
				else if(type.equalsIgnoreCase("CLOSE")){

					
      out.write("<li>");
      out.print( bnd.getString("sdp.itil.problemhisview.problemclosed" ));
      out.write("</li>");
}
				else if(type.contains("problemworklog")|| type.contains("problemtask")) {
					// Total_charge and Tech_charge changes on UPDATE_problemworklog are hidden
					// unless the user may view cost per hour; every other type or column passes
					// this test.
					if(!type.equals("UPDATE_problemworklog") || (CommonUtil.getInstance().isAllowedToViewCostPerHour() || (!"Total_charge".equals(diffRow.get(0).toString()) && !"Tech_charge".equals(diffRow.get(0).toString())))){
						 
						 
      out.write("\n");
      out.write("\t\t\t\t\t<li>\n");
      out.write("\t\t\t\t\t\t");
      out.print( ProjectHistoryUtils.getInstance().getHistoryAttributeI18N(type,diffRow.get(0),null, bnd));
      out.write("&nbsp;\t");
      out.write("<!-- NO OUTPUTENCODING -->\n\n");
      out.write("\t\t\t\t\t\t");
 // The old value is shown only for update types, and only when it is neither "NONE" nor "-";
 // otherwise just the new value follows the attribute label.
 if(type.contains("UPDATE") && !"NONE".equals(diffRow.get(1)) && !"-".equals(diffRow.get(1))){
						 
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.project.history.changedfrom")); 
      out.write("&nbsp;\n");
      out.write("\t\t\t\t\t\t\t");
 // Worklog date-time attributes hold epoch millis and are formatted for display; a non-numeric
 // value makes new Long throw NumberFormatException.
 if(type.contains("worklog") && Arrays.asList(WorkLogForm.dateTimeAttributes).contains(diffRow.get(0).toString())) {
						     
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t<b>");
      out.print( CommonUtil.getInstance().getDispTimeFromLong(new Long(diffRow.get(1).toString())));
      out.write("</b>");
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t\t\t");
}else{
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t<b>");
      out.print(xssEncoder.encodeHTML(String.valueOf(diffRow.get(1))));
      out.write("</b>\n");
      out.write("\t\t\t\t\t\t\t");
} 
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t&nbsp;");
      out.print(bnd.getString("sdp.project.history.to")); 
      out.write("&nbsp;\n");
      out.write("\t\t\t\t\t\t");
}
						  if(type.contains("worklog") && Arrays.asList(WorkLogForm.dateTimeAttributes).contains(diffRow.get(0).toString())) {
						
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t<b>");
      out.print( CommonUtil.getInstance().getDispTimeFromLong(new Long(diffRow.get(2).toString())));
      out.write("</b>");
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t\t");
} else if(type.equals("ADD_problemtask")){
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<b>");
      out.print(xssEncoder.encodeHTML(String.valueOf(diffRow.get(2))));
      out.write("</b>\n");
      out.write("\t\t\t\t\t\t\t\t");
} else{
						
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t<b>");
      out.print(xssEncoder.encodeHTML(String.valueOf(diffRow.get(2))));
      out.write("</b>\n");
      out.write("\t\t\t\t\t\t");
}
						 
      out.write("\n");
      out.write("\t\t\t\t\t</li>\n");
      out.write("\t\t\t\t");
}
				}
				else{
					
      out.write("\n");
      out.write("\t\t\t\t<li>");
      out.print(xssEncoder.encodeHTML(String.valueOf(diffRow.get(0))));
      out.write(' ');
      out.print(xssEncoder.encodeHTML(String.valueOf(curRow.get("OPERATION"))));
      out.write(' ');
      out.print( bnd.getString("sdp.requests.history.from"));
      out.write(' ');
      out.print(xssEncoder.encodeHTML(String.valueOf(diffRow.get(1))));
      out.write(' ');
      out.print( bnd.getString("sdp.common.to1") );
      out.write(' ');
      out.print(xssEncoder.encodeHTML(String.valueOf(diffRow.get(2))));
      out.write("</li>\n");
      out.write("\t\t\t\t");
}
			}

      out.write("\n");
      out.write("\t\t\t\t</ol>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</tr>\t\n");
      out.write("\t\t");
}

				// Cleared after every entry, so only the first day group skips the closing tags.
				isFirst = false;
			}

      // Closes the last group's tables and the outer layout, then copies HistoryDiv's markup into
      // the parent document's historyDetails element.
      out.write("\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\t\n</div>\n<script>\nparent.document.getElementById(\"historyDetails\").innerHTML = document.getElementById(\"HistoryDiv\").innerHTML;\n</script>\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException passes through untouched. For any other throwable, buffered output is
      // discarded and the page context's error handling takes over, but output already flushed
      // past the 8192-byte buffer stays sent.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns for license and permission.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
