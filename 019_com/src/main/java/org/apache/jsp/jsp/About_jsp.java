package org.apache.jsp.jsp;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag;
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
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.tagext.BodyContent;

import org.json.JSONObject;

public final class About_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One JSP factory is shared by all instances; it hands out and takes back the page context for
   * each request in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the two included fragment paths to a timestamp each; getDependants hands out this same
   * map rather than a copy.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 2 matches the two entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One handler pool per custom tag type; both are created in _jspInit and released in
   * _jspDestroy, and _jspService calls get on them without a null check, so requests may only be
   * served between those two calls.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisNotMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds both tag pools, the expression factory and the instance manager from the servlet
   * config; this must run before the first request because _jspService uses the pools directly.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by both pools; the fields still point at the pools afterwards, so
   * no request should be served after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP.release();
  }

  /**
   * Writes the whole page in document order: head setup, optional shared block, jQuery helpers,
   * title, optional credits script, body table and closing tags. Output is buffered, so a failure
   * before the buffer fills can still be wiped by the catch block.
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
      // Arguments are no error page URL, a session required, an 8192-character buffer and
      // auto-flush on; because a session is required, session is non-null when it is read further
      // down.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer, because out is swapped for a body buffer inside custom tag
      // bodies and the catch block must restore the real writer.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
 
	// The data manager supplies the database name, product name and version; a null productDb
	// drops the database row in the MSP tag body further down.
	SDDataManager sdm = SDDataManager.getInstance();
	String productDb = sdm.getActiveDBName();
	String productName = sdm.getProductName(request);													
	String productVersion = sdm.getReleaseNumber();													
	Wield wield = Wield.getInstance();
	// licenseType is compared with equals at the footer, so it must be non-null by then or the
	// footer throws.
	String licenseType = wield.getUserType();
	
      out.write("\n");
      out.write("<HTML>\n");
      out.write("<HEAD>\n");
      out.write("    ");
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

    	// Both JSON objects are later serialised into the page for client scripts; getBoolean
    	// throws if IS_MSP is absent or not a boolean, and that exception reaches the outer catch.
    	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
        JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
        Boolean isMSP=sdp_app_obj.getBoolean("IS_MSP");
        XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
    	Long userID = null;
    	String utype = null;
    	Long accountID = null;
    	Long sdUserId= null;
    	String sdUserType = null;
    	String userType=null;
        String isFirstLogin=(String)session.getAttribute("isFirstLogin");
        HeaderAccount mspHeaderAcc = null;
        // Any missing key throws and is swallowed, so fields set before the failing key keep their
        // values and later ones stay null. Example: with ACCOUNT_ID absent, sdUserId, sdUserType
        // and loginname are set, but userID, utype and userType stay null because their
        // assignments come after it.
        try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType=utype;
        }catch(Exception ex){
        }
        // equalsIgnoreCase on the literal handles a null userType as false, so only a technician
        // gets LICENSE_INFO added, and it then reaches the client inside parent.sdp_app.
        if("technician".equalsIgnoreCase(userType))
        {
            sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
        }

	SDRequestWrapper sdReqWrap = new SDRequestWrapper(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	// Appended as the query string of each script and style URL below, so every such URL changes
	// whenever the build number changes.
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
        ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage=(String)request.getAttribute("isNewPage");
        String fromIframe=(String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
        // getString throws if DIRECTION is absent; this call sits outside the inner try, so the
        // error reaches the outer catch.
        String clientDirection = sdp_user_obj.getString("DIRECTION");

	// The shared head block is written only while the request attribute is unset; the attribute is
	// set only after the whole block, so any later include of the same block in this request
	// writes nothing, while a failure partway leaves it unset.
	if(request.getAttribute("JS_CSS_LOADED") == null){
                // An MSP license pulls in extra scripts, a direction-specific style sheet and
                // flags read from global configuration; otherwise the three script flags are fixed
                // literals.
                if(ServiceDeskUtil.getInstance().isMSPLicense()){
        		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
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
      // Exact, case-sensitive match: only "RTL" selects the right-to-left sheet, and any other
      // value, including "rtl", selects the default sheet.
      if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}
        else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // print writes the Boolean's string form, so a null from configuration becomes the script
      // value null rather than false.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
}
                else{
                        
      // Without an MSP license the client always sees onhold scheduling as mandatory and topic
      // groups as off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
	// The parent logger's level may be null; it is then printed as 'null', which matches no level
	// name, and the client keeps its default of 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// A logged-in credential wins; only without one is the USERID request parameter consulted.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null)
		userIDCl = cred.getUserId();
	else
	{
		String user  = request.getParameter("USERID");
		// Empty values, the literal text null, anything containing @ and any value that is not a
		// number are skipped, which leaves the client userID as null.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))	
		{
			try {
				userIDCl = new Long(user);
			} catch (NumberFormatException nfe) {
			}
		}
	}

      // The client looks up the printed level name in levelVals. Example: a parent level of
      // WARNING prints 'WARNING', the loop stops on that entry and curLev becomes 900.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n\n");
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n\n");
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
      out.write("var userID = ");
      // Printed as a bare script literal, so a null userIDCl becomes the script value null.
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is encoded for a single-quoted script string; a missing attribute is handed to
      // encodeJS as null, and the result is what isNewUIPage below searches for 'true'.
      out.print( xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is printed inside quotes on both sides of the test; encoding is turned off
      // only for the exact values false or no, and an unset property prints 'null' and leaves it
      // on.
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Written as a bare script expression, so an absent attribute prints null and the following
      // check leaves fromIframe unchanged.
      out.print(fromIframe);
      // isNewUIPage is true when the page URL contains /BarcodeScanAction.do or the isNewpage
      // string contains 'true'.
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is turned into JSON text, encoded for a single-quoted script string and parsed
      // back on the client; the two include calls below read LOCALE, DIRECTION and BUILD_NUMBER
      // from the results, so those keys must be present.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      // The context path is printed without encoding and passed as the first argument of both
      // include calls.
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

		// Set only after the whole block has been written, so the check at the top of the block
		// skips it for the rest of this request.
		request.setAttribute("JS_CSS_LOADED", "true");	
    }
 
      out.write("\n");
      out.write("<script>\n");
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // Collects form fields into an object; a repeated name becomes an array. Example: two fields
      // named a with values 1 and 2 give {a:["1","2"]}, and an empty value is stored as ''.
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
      // Removes the placeholder options with values -1 and '', sorts the rest case-insensitively
      // by text, re-adds '' first and -1 second ahead of the sorted options, then selects the
      // first option.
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
 // The integration script is added only when the Assets module is on, the integration settings are
 // enabled and this is not an asset-only build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write("\n\n");
      out.write("\n<TITLE>");
      // The product name is passed as the argument of the localized title pattern.
      out.print(bnd.getString("sdp.about", new Object[]{productName}));
      out.write("</TITLE>\n");
// The credits script, the iemarquee element and the populate() call at the end are each written
// under the same not-rebranded test; populate() needs the element, so all three must stay in step.
if(!(sdm.isRebranded())){ 
      out.write("\n<SCRIPT language=JavaScript1.2>\n  var marqueewidth=\"450px\"\n  var marqueeheight=\"40px\"\n  var marqueespeed=1\n  var pauseit=5\n  var marqueecontent='Jordan Sample<br><br>Casey Example<br><br>Riley Placeholder<br><br>Morgan Demo<br><br>Taylor Testname' //No I18N\n");
      // populate starts the content 48px down (40 + 8) and scrollmarquee moves it up by copyspeed
      // every 30 ms until its top passes 8 minus its own height, then resets it. marqueespeed
      // comes out as 1 on either path, and because pauseit is 5 pausespeed is 0, so hovering stops
      // the scroll.
      out.write("\n  marqueespeed=(document.all)? marqueespeed : Math.max(1, marqueespeed-1) //slow speed down by 1 for NS\n  var copyspeed=marqueespeed\n  var pausespeed=(pauseit==0)? copyspeed: 0\n  var iedom=document.all||document.getElemeyId\n  var actualheight=''\n  var cross_marquee, ns_marquee\n\n  function populate(){\n    cross_marquee=document.getElementById? document.getElementById(\"iemarquee\") : document.all.iemarquee\n    cross_marquee.style.top=parseInt(marqueeheight)+8+\"px\"\n    cross_marquee.innerHTML=marqueecontent //NO OUTPUTENCODING\n    actualheight=cross_marquee.offsetHeight\n    lefttime=setInterval(\"scrollmarquee()\",30)\n  }\n\n  function scrollmarquee() {\n    if (parseInt(cross_marquee.style.top)>(actualheight*(-1)+8))\n    {\n      cross_marquee.style.top=parseInt(cross_marquee.style.top)-copyspeed+\"px\"\n    }\n    else{\n      cross_marquee.style.top=parseInt(marqueeheight)+8+\"px\"\n    }\n  }\n</SCRIPT>\n");
}
      out.write("\n</HEAD>\n");
      out.write("<BODY leftMargin=0 topMargin=0 marginheight=\"0\" marginwidth=\"0\">\n");
      out.write("<div class=\"pad10\">\n");
      // Hidden elements carrying localized strings under their message keys as ids; they take no
      // part in the visible layout.
      out.write("  <div id='sdp.about.latestversion' class='hide'>");
      out.print(bnd.getString("sdp.about.latestversion"));
      out.write("</div>\n");
      out.write("  <div id='sdp.about.details' class='hide'>");
      out.print(bnd.getString("sdp.about.details"));
      out.write("</div>\n");
      out.write("  <div id='sdp.about.details.link' class='hide'>");
      out.print(bnd.getString("sdp.about.details.link"));
      out.write("</div>\n");
      out.write("  <div id='sdp.about.build' class='hide'>");
      out.print(bnd.getString("sdp.about.build"));
      out.write("</div>\n");
      out.write("<table width=\"623\" border=\"0\" cellpadding=\"0\" class=\"bor1pxclrdd\" cellspacing=\"0\">\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"alignRight bgblueclr\" height=\"14\" valign=\"middle\"></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <td height=\"289\" class=\"abutbgimg\" align=\"center\">\n");
      out.write("      <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"alignRight\">\n");
      out.write("              <tr>\n");
      out.write("                  <td valign='middle'>\n");
      out.write("            <br><br><img src=\"/images/spacer.gif\" class=\"sdlogo\" border=\"0\" hspace=\"5\" vspace=\"5\"><br>\n");
      out.write("            <div class=\"built_curve_cnt\">\n");
      out.write("      <div class=\"built_curve\">\n");
      out.write("        <b class=\"builtBox\">\n");
      out.write("          <b class=\"builtb1\"></b>\t<b class=\"builtb2 builtcolor\"></b><b class=\"builtb3 builtcolor\"></b><b class=\"builtb4 builtcolor\"></b>\n");
      out.write("        </b>\n");
      out.write("\n");
      out.write("        ");
// Exactly one of this branch and the next runs; both use the table id sdp_detailsnew, but only the
// not-rebranded one contains the MSP and non-MSP tag sections.
if(sdm.isRebranded()){
      out.write("\n");
      out.write("        <div class=\"built_content builtcolor\" align=\"center\">\n");
      out.write("          <table id=\"sdp_detailsnew\" class=\"alignleft\">\n");
      out.write("        <tr>\n");
      out.write("        <td nowrap=\"nowrap\"><span class=\"hfnt\">");
      out.print(bnd.getString("sdp.about.version"));
      out.write("</span></td>\n");
      out.write("        <td nowrap=\"nowrap\">: <span class=\"boldfnt\">");
      out.print(productVersion);
      out.write("</span> ");
      out.print(bnd.getString("sdp.about.build"));
      out.write(" <span class=\"boldfnt\">");
      out.print(sdm.getBuildNumber());
      out.write("</span></td><!-- NO OUTPUTENCODING -->\n");
      out.write("        </tr>\n");
      out.write("        </table>\n");
      out.write("        </div>\n");
      out.write("        ");
}
if(!(sdm.isRebranded())){
      out.write("\n");
      out.write("        <div class=\"built_content builtcolor\">\n");
      out.write("        <table id=\"sdp_detailsnew\" class=\"alignleft\">\n");
      out.write("        <tr>\n");
      out.write("          <td nowrap=\"nowrap\"><span class=\"hfnt\">");
      out.print(bnd.getString("sdp.about.version"));
      out.write("</span></td>\n");
      out.write("          <td nowrap=\"nowrap\">: <span class=\"boldfnt\">");
      out.print(productVersion);
      out.write("</span> ");
      out.print(bnd.getString("sdp.about.build"));
      out.write("&nbsp;<span class=\"boldfnt\">");
      out.print(sdm.getBuildNumber());
      out.write("</span></td><!-- NO OUTPUTENCODING -->\n");
      out.write("        </tr>\n");
      out.write("        ");
      //  msp:isMSP
      MSPCheckTag _jspx_th_msp_005fisMSP_005f0 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
      _jspx_th_msp_005fisMSP_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fisMSP_005f0.setParent(null);
      // Tag protocol: SKIP_BODY skips the body, EVAL_BODY_INCLUDE writes it straight to out, and
      // any other value pushes a body buffer for the handler, which popBody undoes after the loop.
      // The body repeats while doAfterBody returns EVAL_BODY_AGAIN.
      int _jspx_eval_msp_005fisMSP_005f0 = _jspx_th_msp_005fisMSP_005f0.doStartTag();
      if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_005fisMSP_005f0.setBodyContent((BodyContent) out);
          _jspx_th_msp_005fisMSP_005f0.doInitBody();
        }
        int evalDoAfterBody;
        do {
          out.write("\n          <script language=\"JavaScript\" type=\"text/javascript\" src=\"https://vendor.example/products/service-desk-msp/scripts/SDPDetails.js?");
          out.print(buildNum);
          out.write("\"></script> <!-- NO OUTPUTENCODING -->\n");
          out.write("\n          ");
          // The database row is written only when a name exists; an empty string still prints an
          // empty row.
          if(productDb!=null) {
          out.write("\n");
          out.write("<tr>\n");
          out.write("          <td nowrap><span class=\"hfnt\">");
          out.print(bnd.getString("sdp.admin.backup.settings.include.database"));
          out.write("</span></td>\n");
          out.write("          <td nowrap>: <span class=\"boldfnt\">");
          out.print(productDb);
          out.write("</span></td>\n");
          out.write("        </tr>\n");
          }
          out.write("\n        ");
          evalDoAfterBody = _jspx_th_msp_005fisMSP_005f0.doAfterBody();
        } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // If the handler asks to skip the rest of the page, it is still returned to its pool before
      // returning, so the pool does not lose it.
      if (_jspx_th_msp_005fisMSP_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
      out.write("\n        ");
      //  msp:isNotMSP
      NotMSPCheckTag _jspx_th_msp_005fisNotMSP_005f0 = (NotMSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisNotMSP.get(NotMSPCheckTag.class);
      _jspx_th_msp_005fisNotMSP_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fisNotMSP_005f0.setParent(null);
      // Same protocol as the MSP tag above, with the handler going back to its own pool on both
      // the normal and the skip-page path.
      int _jspx_eval_msp_005fisNotMSP_005f0 = _jspx_th_msp_005fisNotMSP_005f0.doStartTag();
      if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_005fisNotMSP_005f0.setBodyContent((BodyContent) out);
          _jspx_th_msp_005fisNotMSP_005f0.doInitBody();
        }
        int evalDoAfterBody;
        do {
          out.write("\n          <script language=\"JavaScript\" type=\"text/javascript\" src=\"https://vendor.example/products/service-desk/scripts/SDPDetails.js?");
          out.print(buildNum);
          out.write("\"></script><!-- NO OUTPUTENCODING -->\n        ");
          evalDoAfterBody = _jspx_th_msp_005fisNotMSP_005f0.doAfterBody();
        } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_msp_005fisNotMSP_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f0);
      out.write("\n");
      out.write("        </table>\n");
      out.write("        </div>\n");
      out.write("        ");
}
      out.write("\n\n        <b class=\"builtBox\">\n");
      out.write("          <b class=\"builtb4 builtcolor2\"></b><b class=\"builtb3 builtcolor2\"></b><b class=\"builtb2 builtcolor\"></b>\n");
      out.write("          <b class=\"builtb1\"></b>\n");
      out.write("        </b>\n");
      out.write("      </div>\n");
      out.write("</div>\n");
      out.write("      ");
      //  msp:isMSP
      MSPCheckTag _jspx_th_msp_005fisMSP_005f1 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
      _jspx_th_msp_005fisMSP_005f1.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fisMSP_005f1.setParent(null);
      // A second MSP-gated section; within it, only users holding the SDAdmin role get the mailing
      // list form and its hidden message strings.
      int _jspx_eval_msp_005fisMSP_005f1 = _jspx_th_msp_005fisMSP_005f1.doStartTag();
      if (_jspx_eval_msp_005fisMSP_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_005fisMSP_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_005fisMSP_005f1.setBodyContent((BodyContent) out);
          _jspx_th_msp_005fisMSP_005f1.doInitBody();
        }
        int evalDoAfterBody;
        do {
      out.write("\n         ");
 if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
      out.write("\n           <br>\n         <div style=\"width:250px;\">\n           <table>\n             <tr>\n               <td colspan=\"2\">\n                 ");
      out.print(bnd.getString("sdp.msp.about.mailingList.email"));
      out.write("\n               </td>\n             </tr>\n             <tr>\n               <td width=\"70%\">\n                 <input type=\"text\" class=\"formStyle\" name=\"mailingListEmail\" style=\"width:200px\" id=\"mailingListEmail\" />\n               </td>\n               <td>\n                 <input type=\"button\" class=\"formStylebuttonAct\" value=\"");
      out.print(bnd.getString("sdp.admin.request.formcustom.save"));
      out.write("\" onClick=\"javascript:about_saveMailingListAddress()\" />\n               </td>\n             </tr>\n           </table>\n         </div>\n\n         <div id=\"sdp.msp.about.mailingList.save.success\" class='hide'> ");
      out.print(bnd.getString("sdp.msp.about.mailingList.save.success"));
      out.write(" </div>\n         <div id=\"sdp.msp.about.mailingList.save.failure\" class='hide'> ");
      out.print(bnd.getString("sdp.msp.about.mailingList.save.failure"));
      out.write(" </div>\n         <div id=\"sdp.msp.about.mailingList.unsubscribe.success\" class='hide'> ");
      out.print(bnd.getString("sdp.msp.about.mailingList.unsubscribe.success"));
      out.write(" </div>\n         <div id=\"sdp.common.processing\" class='hide'> ");
      out.print(bnd.getString("sdp.common.processing"));
      out.write(" </div>\n         <div id=\"sdp.common.notify.invalidemailjserror\" class='hide'> ");
      out.print(bnd.getString("sdp.common.notify.invalidemailjserror"));
      out.write(" </div>\n         <div id=\"sdp.puchase.POStatusChange.mailNotif1\" class='hide'> ");
      out.print(bnd.getString("sdp.puchase.POStatusChange.mailNotif1"));
      out.write(" </div>\n\n         <script>\n           about_populateMailingListAddress();\n         </script>\n         ");
}
      out.write("\n      ");
          evalDoAfterBody = _jspx_th_msp_005fisMSP_005f1.doAfterBody();
        } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_msp_005fisMSP_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_msp_005fisMSP_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f1);
      out.write("\n\n          </td>\n          <td width=\"17\" valign=\"bottom\"><img src=\"/images/about-shadow-vborder.gif\" border=\"0\"></td>\n");
      out.write("            <td width=\"218\">\n              ");
if(!(sdm.isRebranded())){
      out.write("\n              <br><br><br>\n              <span class=\"fntcolora2af\">Credits</span> ");
      out.write("\n              <br>\n              <TABLE cellSpacing=0 align=center class=\"alignleft\">\n");
      out.write("                            <TBODY>\n");
      out.write("                    <tr>\n");
      out.write("                    <td><div class=\"about-credit-top\"></div></td>\n");
      out.write("                  </tr>\n");
      out.write("                              <TR>\n");
      out.write("                                  <TD valign=\"top\">\n");
      out.write("                      <DIV style=\"OVERFLOW: hidden; HEIGHT: 160px\">\n");
      // The scroll script positions this element by id; its mouseover and mouseout handlers switch
      // copyspeed between pausespeed and marqueespeed.
      out.write("                                          <DIV id=iemarquee onmouseover=copyspeed=pausespeed style=\"LEFT: 0px; WIDTH: 200px; POSITION: relative;color:#606060; TOP: 0px\" onmouseout=copyspeed=marqueespeed></DIV>\n");
      out.write("                                      </DIV>\n");
      out.write("                    </td>\n");
      out.write("                  </TR>\n");
      out.write("                  <tr>\n");
      out.write("                    <td><div class=\"about-credit-btm\"></div></td>\n");
      out.write("                  </tr>\n");
      out.write("                            </TBODY>\n");
      out.write("                        </TABLE>\n");
      out.write("          </td>\n");
      out.write("              </tr>\n");
      out.write("      </table>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("\n");
      out.write("    <tr>\n");
      out.write("        <td align=\"center\" class=\"fontWhite bgblueclr\" height=\"24\" valign=\"middle\">\n");
      out.write("            ");
// The values T and F select the evaluation email text; any other license type gets the regular
// email text.
if(!licenseType.equals("T") && !licenseType.equals("F")){
      out.write("\n");
      out.write("                    <b>");
      // The contact heading is formatted with one empty-string argument.
      out.print(bnd.getString("sdp.about.contact", new Object[]{""}));
      out.write("</b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.about.email"));
      out.write("&nbsp; &nbsp;");
      out.print(bnd.getString("sdp.about.tollfree"));
      out.write("\n");
      out.write("                ");
}else{
      out.write("\n");
      out.write("                <b>");
      out.print(bnd.getString("sdp.about.contact", new Object[]{""}));
      out.write("</b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.about.email.evaluser"));
      out.write("&nbsp; &nbsp;");
      out.print(bnd.getString("sdp.about.tollfree"));
      out.write("\n");
      out.write("                ");
}
      out.write("\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("<table width=\"623\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("    <tr>\n");
      out.write("        <td align=\"center\" height=\"24\" valign=\"middle\">");
      out.print(bnd.getString("sdp.about.copyright",new Object[]{String.valueOf(Calendar.getInstance().get(Calendar.YEAR))}));
      out.write("</td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
      out.write("        ");
}
        else if(sdm.isRebranded()){ 
      out.write('\n');

			// Each vendor field is written as a labelled block only when it is non-null and
			// non-empty; a value of spaces still prints.
			String displayContent = sdm.getVendorCompany();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.name"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			displayContent = sdm.getVendorAddress();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.address"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			displayContent = sdm.getVendorPostalCode();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.postalcode"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			displayContent = sdm.getVendorEmail();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.email"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			displayContent = sdm.getVendorTelephone();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.telephone"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			displayContent = sdm.getVendorFax();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n  \t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.fax"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			// The support telephone is read through a new getInstance() call instead of sdm, but
			// is otherwise handled like the other vendor fields.
			displayContent = SDDataManager.getInstance().getVendorSupportTelephone();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.supporttel"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			displayContent = sdm.getVendorWebsite();
			if(displayContent != null && !displayContent.equals("")){
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.website"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
}

			displayContent = sdm.getVendorCopyright();
			if(displayContent != null && !displayContent.equals("")){
			
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.copyright"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t  </div>\n");
      out.write("\t\t\t  ");
}
}
      out.write("\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("</BODY>\n");
 // Starts the credits scroll only where the iemarquee element and the populate function were both
 // written.
 if(!(sdm.isRebranded())){ 
      out.write("\n");
      out.write("<script>populate();</script>\n");
}
      out.write("\n");
      out.write("</HTML>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Other throwables restore the top-level writer in
      // case a tag body left out pointing at a body buffer, discard unsent buffered output, ignore
      // an IOException from clearing it, and go to the page context's handler when a page context
      // exists.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, skip-page return and exception alike, handing the page context back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
