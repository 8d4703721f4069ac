/*
 * Renders an HTML page showing one user's profile: a localized title, an avatar, the name with
 * role and VIP markers, the job title and employee id, then a grid of labelled fields. The field
 * data comes from the request attributes "userDetails" (a Hashtable) and, optionally, "viewReqUDF"
 * (a TreeMap). The logged-in user and app JSON objects from ServiceDeskUtil feed the head section.
 * That head section writes scripts, styles and client globals only when the request attribute
 * JS_CSS_LOADED is absent, and sets it afterwards. Tag handler pools built in _jspInit are
 * borrowed and returned during _jspService and released in _jspDestroy.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.telephony.util.TelephonyUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.executor.profilepic.UserProfilePicUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Servlet for the user details page; the container calls _jspInit once, then _jspService for each
 * request, then _jspDestroy.
 */
public final class ViewUserDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value that the container reads through
   * getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts PresentTag handlers; both present tags in _jspService borrow from it and must
   * hand their handler back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name_scope;
  /**
   * Pool of Struts NotPresentTag handlers, used the same way as the present-tag pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_name_scope;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before _jspService, which dereferences both pools without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name_scope = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_name_scope = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empties both pools; no handler may be borrowed after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name_scope.release();
    _jspx_tagPool_logic_notPresent_name_scope.release();
  }

  /**
   * Writes the head, then the details body if "userDetails" is present, then a closing block that
   * is written whether or not it was present.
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
      // The arguments ask for no error page URL, a session, an 8192-byte buffer and autoflush, so
      // output stays clearable until 8192 bytes have been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
              null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer so the catch block can restore it before clearing the buffer.
      _jspx_out = out;


      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Both JSON objects are later serialized into the page, so any key added to sdp_app_obj before
    // that point reaches the browser.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");//No I18N
    HeaderAccount mspHeaderAcc = null;
    
    
	// The getters throw when a key is missing, and the empty catch swallows that; since
	// assignments run in order, a missing ACCOUNT_ID leaves accountID, userID, utype and userType
	// all null.
	try {
            sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
            sdUserType = sdp_user_obj.getString("USERTYPE");
            loginname = sdp_user_obj.getString("LOGINNAME");				
            accountID = sdp_user_obj.getLong("ACCOUNT_ID");
            userID = sdUserId;
            utype = sdUserType;
            userType = utype;            
			
        }catch(Exception ex){


		}        
        // A null userType from a failed lookup makes equalsIgnoreCase return false, so no license
        // info is added.
        if("technician".equalsIgnoreCase(userType) ){//No I18N
            // This must happen before sdp_app_obj is serialized further down, so only technician
            // pages carry LICENSE_INFO to the client.
            sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());//No I18N
        }

    SDRequestWrapper sdrWrap=new SDRequestWrapper(request);
    SDResourceBundle bnd=new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
       
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
    String fromIframe = (String) request.getAttribute("fromIframe");
    
    ResourcesUtil resUtil = ResourcesUtil.getInstance();
    String locale =resUtil.getLocale(request).toString();
    // This lookup sits outside the inner try, so a missing DIRECTION key throws into the outer
    // catch and goes to handlePageException.
    String clientDirection = sdp_user_obj.getString("DIRECTION");       		// "LTR" or "RTL"

                // The attribute is request-scoped, so within one request the scripts and styles
                // are written at most once, even when several pages are included.
                if (request.getAttribute("JS_CSS_LOADED") == null) {
            
                    // The MSP branch loads MSP scripts and a direction-specific stylesheet and
                    // sets the client flags from configuration; the other branch hard-codes the
                    // same three globals.
                    if(ServiceDeskUtil.getInstance().isMSPLicense()){
                        
                        Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
                        Boolean onholdScheduleMandatory  = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); 
        
      // The build number goes into the query string, so each build gets distinct asset URLs.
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

        // The match is exact and case-sensitive; any value other than "RTL", such as "rtl", gets
        // the left-to-right stylesheet.
        if(clientDirection.equals("RTL")) {  
        
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");

        }
        else {
        
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");

        }
        
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // A null Boolean prints as the text null, which the script then reads as a JavaScript null.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

                  }
                  else{
        
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

                  }
        
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
        out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
        out.print(buildNum);
        out.write("\"></script>\n");
 
	// The parent logger's level is sent to the client; a null level prints as "null", matches no
	// entry in levelVals, and curLev stays at 800.
	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	java.util.logging.Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The credential's user id wins; only without a credential is the USERID parameter read.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null)userIDCl = cred.getUserId();
	else	
	{
		String user = request.getParameter("USERID");
		// The parameter is skipped when empty, equal to "null" or containing "@"; a non-numeric
		// value such as "abc" makes new Long throw NumberFormatException, which reaches the outer
		// catch.
		if(user!=null&&!user.equals("")&&!user.equals("null")&&!user.contains("@"))
		{
			userIDCl = new Long(user);
		}
	}
 
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name to a number by scanning levelVals, so curLevStr "FINE" sets
      // curLev to 500.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as null, leaving the client's userID variable null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \uFFFD Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // A missing system property prints as the text null, so enableEncoding stays true unless the
      // property is exactly "false" or "no".
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // When the attribute is missing, null is printed, so the following check fails and
      // fromIframe keeps its earlier value.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // String.valueOf turns the JSON object into text, and encodeJS escapes it for the
      // single-quoted literal that JSON.parse reads in the browser.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // includeSDPStyle and includeSDPScripts come from the script tags written just above, so
      // those tags must come first.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

            // Set only after all head output, so a failure midway leaves the flag unset for the
            // rest of the request.
            request.setAttribute("JS_CSS_LOADED","true");
        }
    
      // formToJSON gathers repeated field names into arrays, so two inputs named a with values x
      // and y become {a:["x","y"]}. sortSelectBox sorts options by lower-cased text, puts the ""
      // option and then the "-1" option back on top, and selects the first one.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The DC integration script is written only when the Assets module is on, DC settings are enabled,
// and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && 
        ServiceDeskUtil.getInstance().isDCSettingsEnabled()
   && !ServiceDeskUtil.getInstance().isAssetBuild()) { 

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}

      out.write("\n\n\n\n\n\n\n");
      out.write("<title>");
      // The product name is HTML-encoded before it is passed as a message argument, since the
      // resolved string is printed without further encoding.
      out.print(bnd.getString("sdp.viewuserdetails",new Object[]{xssEncoder.encodeHTML(SDDataManager.getInstance().getProductName(request))}));
      out.write("</title>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");


Hashtable userProp=null;

        // The details body runs only when the request holds a "userDetails" attribute; otherwise
        // control jumps to the closing block at the end.
        org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope.get(org.apache.struts.taglib.logic.PresentTag.class);
        _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_0.setParent(null);
        _jspx_th_logic_present_0.setName("userDetails");
        _jspx_th_logic_present_0.setScope("request");
        int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
        if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          do {
              out.write('\n');

		 // The request's own Hashtable is modified, and blank phone numbers become "N/A". Both
		 // keys are therefore non-null afterwards, so the phone and mobile rows always render when
		 // the contact block is shown.
		 userProp=(Hashtable)request.getAttribute("userDetails");
		 String landLine = (String)userProp.get("LANDLINE");
		 String mobile = (String)userProp.get("MOBILE");
		 if(landLine == null || landLine.equals("")){
		 	userProp.put("LANDLINE","N/A");
		 }
		 if(mobile == null || mobile.equals("")){
		 	userProp.put("MOBILE","N/A");
		 }

      out.write("\n<div id=\"main\">\n    <div class=\"page-heading p0\">\n      <span class=\"pull-left p10\">\n        <h3 class=\"m0 semibold pl10\">");
// The heading key is picked in order: fromSW equal to "true" wins, then a true ISTECHNICIAN flag,
// and otherwise the plain user title; each gets the encoded first name.
if (request.getParameter("fromSW") != null && request.getParameter("fromSW").equals("true")) { 
      out.write("\n        ");
      out.print( bnd.getString("ae.swLicence.userDetails", new Object[]{xssEncoder.encodeHTML((String)userProp.get("FIRST_NAME"))}) );
      out.write("\n            ");
} else if(userProp.get("ISTECHNICIAN")!=null && (Boolean)userProp.get("ISTECHNICIAN")) { 
      out.write("\n                        ");
      out.print (bnd.getString("sdp.viewtechniciandetails.title",new Object[]{xssEncoder.encodeHTML((String)userProp.get("FIRST_NAME"))}));
      out.write("\n            ");
  } else { 
	 
      out.write("\n                        ");
      out.print(bnd.getString("sdp.viewuserdetails.title",new Object[]{xssEncoder.encodeHTML((String)userProp.get("FIRST_NAME"))}));
      out.write("\n            ");
  }
   
      out.write("\n                      \n          </h3>\n      </span>\n    </div><!--/.page-heading-->\n");
      out.write("\n    <div id=\"headerbar\" class=\"headerbar pt10 pb20\">                        \n    <div class=\"title-holder\" style=\"border-color:#b00\">\n    ");
      out.write('\n');
 
    // A custom profile picture URL is fetched only when the user has one; otherwise the generic
    // user glyph is shown.
    Long user_ID = (Long)userProp.get("USERID");
    String profilePicURL = null;
    if(UserProfilePicUtil.getInstance().isCustomProfilePic(user_ID)){ 
			profilePicURL = UserProfilePicUtil.getInstance().getProfilePicURL(user_ID, "thumb"); 
	}

 if(profilePicURL !=null){ 
      out.write("\n        <div class=\"req-type-icon pull-left ml15 mr4\"><img src=\"");
      out.print(profilePicURL );
      out.write("\" class=\"prp-circle\" width=\"34\" height=\"34\" hspace=\"5\" vspace=\"0\"></div>\n        ");
 } else { 
      out.write("\n  <div class=\"req-type-icon pull-left ml15 mr4\"><span class=\"sdp-glyph sdp-glyph-user-circle icon-xl m5\"></span></div>\n  ");
} 
      out.write("\n\n      <div class=\"title-cnt\">\n            <div class=\"title\">\n\n              <span class=\"text\"><span class=\"h4 mr5\">\n\n                ");
if(userProp.get("HONORIFIC")!=null){ 
      out.write("\n      ");
      out.print(xssEncoder.encodeHTML((String)userProp.get("HONORIFIC")));
      out.write(".\n      ");
} 
      out.write("\n      \t\t\n      \t\t");
 // Job title and employee id are encoded once here and printed as they are below, while the name
 // is wrapped by the icon helpers before printing.
 String userName = (String)userProp.get("FIRST_NAME");
		 	String jobTitle = xssEncoder.encodeHTML((String)userProp.get("JOBTITLE"));
		 	String empid = xssEncoder.encodeHTML((String)userProp.get("EMPLOYEEID")); 
		 	
		 	// Under an MSP license, an account manager's encoded name is wrapped with a marker
		 	// first; the VIP helper then works on that result, so both markers can appear
		 	// together.
		 	if(ServiceDeskUtil.getInstance().isMSPLicense()){
                Boolean isAccMgr = ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager",(Long)userProp.get("USERID"));
                if(isAccMgr) {
                	userName = UserAdminUtil.getInstance().getAccMgrNameWithIcon(xssEncoder.encodeHTML(userName),isAccMgr);
                }
            };
		 	
		 	Boolean isVIP = (Boolean)userProp.get("ISVIPUSER");
	    	userName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(userName,isVIP, (Long)userProp.get("USERID"));
		
      out.write("\n\t  ");
      out.print(userName);
      out.write("\n              </span>\n              <div class=\"pt3\">\n            <span>");
if(jobTitle!=null && !"".equals(jobTitle)){ 
      out.write("\n                       ");
      out.print(jobTitle);
      out.write("</span>&nbsp;&nbsp;<span>|</span>&nbsp;       ");
      out.write("\n            ");
} 
      out.write("\n              <span>");
      out.print(bnd.getString("sdp.viewuserdetails.employeeid"));
      out.write("<span>\n              ");
      // A null or empty employee id is shown as a dash.
      out.print(empid!=null && !"".equals(empid)?empid:"-");
      out.write("\n              </span></span>                           \n        </div>\n        \n      </div><!--/.title-->\n      </div><!--/.title-cnt-->\n    </div><!--/.title-holder-->\n    \n    \n    </div><!--/.headerbar-->\n  ");
      out.write("\n\n\n \n\n\n<div class=\"form-horizontal four-col\" id=\"Request_userDetails\">\n\n<div class=\"form-section\">\n  <div class=\"col-group full-width\">\n");


// Starts at 1 and goes up by one for each field row written below, including each UDF row.
int fieldCount = 1;

// Organization Name Field

	if(userProp.get("NAME") != null)
	{
	fieldCount ++;

      out.write("\n                          <div class=\"col-fields\">\n                            <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.viewuserdetails.organization"));
      out.write(" </label>\n                            <div class=\"right-col\">\n                              <p class=\"form-control-static\">");
      out.print(xssEncoder.encodeHTML((String)userProp.get("NAME")));
      out.write("</p>\n                            </div>\n                          </div>\n");


	}

//<!-- User Department Field -->
if(userProp.get("DEPTNAME")!=null ){ 
		fieldCount ++;
	
      out.write("\n                          <div class=\"col-fields\">\n                            <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.viewuserdetails.department"));
      out.write(" </label>\n                            <div class=\"right-col\">\n                              <p class=\"form-control-static\">");
      out.print(xssEncoder.encodeHTML((String)userProp.get("DEPTNAME")));
      out.write("</p>\n                            </div>\n                          </div>\n");
} 
      out.write('\n');
        // Nested under the details tag, this body runs only when "viewReqUDF" is absent, so the
        // email, phone and mobile rows and the UDF rows never appear together.
        org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_name_scope.get(org.apache.struts.taglib.logic.NotPresentTag.class);
        _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
        _jspx_th_logic_notPresent_0.setParent(_jspx_th_logic_present_0);
        _jspx_th_logic_notPresent_0.setName("viewReqUDF");
        _jspx_th_logic_notPresent_0.setScope("request");
        int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
        if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          do {
              out.write('\n');
if(userProp.get("EMAILID") != null){ 
			fieldCount ++;
	
      out.write("\n                          <div class=\"col-fields\">\n                            <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.viewuserdetails.email"));
      out.write(" </label>\n                            <div class=\"right-col\">\n                              <p class=\"form-control-static\">\n                                ");
// Technicians see the email wrapped in a link that opens the notify window; the opening and
// closing anchor tags test the same flag, so the markup stays balanced.
boolean isTech = ServiceDeskUtil.getInstance().getUserType().equals("Technician");
                                if(isTech){
                            
      out.write("\n                <a href=\"javascript:NewWindow('Notify.do?notifyModule=General&mode=E-Mail&id=");
      out.print( xssEncoder.encodeURL(userProp.get("USERID").toString()) );
      out.write("&notifyTo=Requestor','notifyuser','700','600','yes','center')\" class=\"FontBlackLink\">\n                                  ");
 }  
      out.write("\n                ");
      out.print(xssEncoder.encodeHTML((String)userProp.get("EMAILID")));
      out.write("\n                                ");
 if(isTech){ 
      out.write("\n                                </a>\n                                ");
 } 
      out.write("\n\n                              </p>\n                            </div>\n                          </div>\n");
} 
if(userProp.get("LANDLINE")!=null ){ 
			fieldCount ++;
	
      out.write("\n                          <div class=\"col-fields\">\n                            <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(" </label>\n                            <div class=\"right-col\">\n                              <p class=\"form-control-static\">");
      out.print(xssEncoder.encodeHTML((String)userProp.get("LANDLINE")));
      out.write("</p>\n                            </div>\n                          </div>\n");
} 

              if(userProp.get("MOBILE")!=null ){ 
              			fieldCount ++;
              	
      out.write("\n                          <div class=\"col-fields\">\n                            <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.viewuserdetails.mobile"));
      out.write(" </label>\n                            <div class=\"right-col\">\n                              <p class=\"form-control-static\">\n                                ");
      out.print(xssEncoder.encodeHTML((String)userProp.get("MOBILE")));
      out.write("\n                                ");

                                  // When telephony is enabled, a Call link passes the JS-encoded
                                  // mobile number, user id and requester name to setOutGoingCall.
                                  boolean isTelephonyEnabled = TelephonyUtil.getInstance().getTelephonyEnabledForTech();
                                if(isTelephonyEnabled){
                                   
      out.write("\n                                  - <span class=\"phonesmall\">    <a href=\"javascript:setOutGoingCall(");
      out.print( xssEncoder.encodeJS((String)userProp.get("MOBILE")) );
      out.write(",  \n                                  ");
      out.print( xssEncoder.encodeJS(userProp.get("USERID").toString()) );
      out.write(",'");
      out.print( xssEncoder.encodeJS((String)userProp.get("REQUESTERNAME")) );
      out.write("')\">Call</a></span>");
 } 
      out.write(" \n                        ");
      out.write("\n                              </p>\n                            </div>\n                          </div>\n\n");
} 
      out.write('\n');
              // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN; any other value
              // ends the loop after one pass.
              int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
          } while (true);
        }
        // On SKIP_PAGE the handler is returned to its pool before the early return, and the
        // finally block still releases the page context.
        if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_0);
          return;
        }
        _jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_0);
          out.write("\n\n");

                // For getting the UDF fields user marked as user view
                org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope.get(org.apache.struts.taglib.logic.PresentTag.class);
                _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
                _jspx_th_logic_present_1.setParent(_jspx_th_logic_present_0);
                _jspx_th_logic_present_1.setName("viewReqUDF");
                _jspx_th_logic_present_1.setScope("request");
                int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
                if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  do {
                    out.write('\n');

                // TreeMap iteration follows key order, so UDF rows appear sorted by label; the
                // count loop and the iterator advance together, one entry per pass.
                TreeMap udfViewProp = (TreeMap)(request.getAttribute("viewReqUDF"));
                int cntUDF = 0;
                String name = null;
                String value = null;
               
                    Set set = udfViewProp.entrySet();
                    Iterator it = set.iterator();
               
                for( int cnt=0 ; cnt < udfViewProp.size() ; cnt++ )
                    {
                         Map.Entry me = (Map.Entry)it.next();
                         name = xssEncoder.encodeHTML((String) me.getKey());

                        value = xssEncoder.encodeHTML((String) me.getValue());
                        // If encoding yields null, a dash is shown in its place.
                        if(value == null) value = "-"; 
                    
		       fieldCount ++;
		       	
      out.write("\n                         <div class=\"col-fields\">\n                          <label class=\"left-col control-label\" for=\"\"> ");
      out.print(name );
      out.write(" </label>\n                          <div class=\"right-col\">\n                            <p class=\"form-control-static\">");
      out.print(value); 
      out.write("</p>\n                          </div>\n                        </div>\n");
 } 
      out.write("\n\n      ");
                int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            }
            if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_1);
              return;
            }
            _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_1);
            out.write('\n');
 if(userProp.get("DESCRIPTION")!=null){ 
	    	// The stored placeholder "No Description" is replaced with the localized text before
	    	// it is encoded and printed.
	    	if("No Description".equals(userProp.get("DESCRIPTION"))){
	    		userProp.put("DESCRIPTION",bnd.getString("sdp.viewuserdetails.nodesc"));
	    	}

		 fieldCount ++;
	
      out.write("  \n                          <div class=\"col-fields\">\n                          <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" </label>\n                          <div class=\"right-col\">\n                            <p class=\"form-control-static\">");
      out.print(xssEncoder.encodeHTML((String)userProp.get("DESCRIPTION")));
      out.write("</p>\n                          </div>\n                        </div>\n");
 } 


       if(userProp.get("SITENAME")!=null ){ 
          fieldCount ++;
          
      out.write("\n                          <div class=\"col-fields\">\n                          <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.admin.site.addsite.name"));
      out.write(" </label>\n                          <div class=\"right-col\">\n                            <p class=\"form-control-static\">");
      // String.valueOf lets values that are not Strings render; null values were already excluded
      // by the check.
      out.print(xssEncoder.encodeHTML(String.valueOf(userProp.get("SITENAME"))));
      out.write("</p>\n                          </div>\n                        </div>\n\n");
} 
if(userProp.get("REGIONNAME") != null){ 
			fieldCount ++;
	
      out.write("\n                          <div class=\"col-fields\">\n                          <label class=\"left-col control-label\" for=\"\"> ");
      out.print(bnd.getString("sdp.admin.location.listview.locationname"));
      out.write(" </label>\n                          <div class=\"right-col\">\n                            <p class=\"form-control-static\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(userProp.get("REGIONNAME"))));
      out.write("</p>\n                          </div>\n                        </div>\n\n");
} 
      out.write("\n    </div><!--/.col-group-->          \n  </div><!--/.form-section--> \n</div><!--/.form-horizontal-->\n\n\n\n            ");
// The back link, which calls history.go(-1), appears only when the showBackLink request parameter
// is exactly "true".
if((request.getParameter("showBackLink")!=null) && (request.getParameter("showBackLink").equals("true"))){ 
      out.write("\n              <div align=\"center\" class=\"fontBlack\"><a href=\"javascript:history.go(-1)\" class=\"fontBlackLink\"  id=\"msgStr\">");
      out.print(bnd.getString("sdp.common.back"));
      out.write("\n              </div>\n");
} 
      out.write("\n     ");
            int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
          return;
        }
        _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
            // This block is written whether or not "userDetails" was present; its script reads the
            // showBackLink request attribute, not the parameter.
            out.write("\n   \n  <div id=\"mspMSgStr\" class=\"hide\">");
            out.print(bnd.getString("sdp.common.close"));
            out.write("</div> <!--This div is created for MSP-->\n  <script>\n  if(isMSP) {\n    changeBackButton('");
            out.print(xssEncoder.encodeJS((String) request.getAttribute("showBackLink")));
            out.write("');\n  }\n  </script>\n\n\n</div><!--/#main-->\n\n\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is dropped silently. Any other throwable clears the buffered output if
      // the writer is buffered, ignores an IOException from clearing, and hands the throwable to
      // handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after success, failure or an early return, so every page context obtained above is
      // released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
