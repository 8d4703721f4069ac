/*
 * Renders a request's activity history as an HTML fragment inside a hidden div and then copies it
 * into the parent page's historyDetails element. Each service call first writes a shared head
 * section, which loads the user and app JSON, MSP or non-MSP script variables, the client logger
 * level and common scripts. That section is written only if the JS_CSS_LOADED request attribute is
 * not yet set, so a page embedded in the same request skips it. Requesters whose history view is
 * hidden are redirected to an error page; otherwise each WorkOrderHistory row of the
 * requestHistory DataObject is passed to WorkOrderUtil.populateRequestHistory, and the page then
 * prints details it reads from request attributes that it does not set itself. The tag handler
 * pool is created in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.workorder;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.action.SettingsAction;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public final class ViewWorkOrderHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Maps each included fragment path to a timestamp; getDependants hands this map to the
     * container, which uses it to tell when an include has changed and the page must be rebuilt.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> jspDependants;

    static {
        jspDependants = new java.util.HashMap<>(3);
        jspDependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        jspDependants.put("/workorder/ViewRequestHistory.jspf", Long.valueOf(1554989159000L));
        jspDependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    }

    private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Pool of Struts bean:message tag handlers shared across requests; only the fallback
     * no-history message borrows from it.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005ffmt_005fmessage_0026_005fkey;

    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return jspDependants;
    }

    public void _jspInit() {
      // Runs once before any request, so the pool exists before _jspService or the message method
      // borrow from it.
      _005fjspx_005ftagPool_005ffmt_005fmessage_0026_005fkey = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
      _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
      _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
      // Returns the pooled handlers when the servlet is taken out of service; no request may use
      // the pool after this.
      _005fjspx_005ftagPool_005ffmt_005fmessage_0026_005fkey.release();
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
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
        // Asks for a session, an 8192-character buffer and auto-flush; the buffer is what lets the
        // catch block below discard output that has not been flushed yet.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			null, true, 8192, true);
        _jspx_page_context = pageContext;
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        _jspx_out = out;

      
      out.write("\n\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
			JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
			JSONObject sdp_app_obj =  ServiceDeskUtil.getInstance().getSDPDetails(request);
			Boolean isMspInstance = sdp_app_obj.getBoolean("IS_MSP");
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
			// If any of these keys is missing, the values after it stay null and the catch
			// discards the error, so later code sees null user fields rather than a failed page.
			try{
			sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
			sdUserType = sdp_user_obj.getString("USERTYPE");
			loginname = sdp_user_obj.getString("LOGINNAME");
			accountID =sdp_user_obj.getLong("ACCOUNT_ID");
			userID = sdUserId;
			utype = sdUserType;
			userType = utype;
			} catch (Exception rex)	{}

			// Only technicians get LICENSE_INFO added to the app JSON, which is later serialized
			// into parent.sdp_app for the browser.
			if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
			}
		
			SDRequestWrapper sdrw=new SDRequestWrapper(request);
			SDResourceBundle bnd = new SDResourceBundle(request);
                       boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
                        String buildNum = SDDataManager.getInstance().getBuildNumber();  
                       ServiceDeskUtil.getSDAuthorizationUtil();
                        String tabNameForCss = (String) request.getAttribute("tabName");
			String isNewPage=(String)request.getAttribute("isNewPage");
                 	String fromIframe=(String) request.getAttribute("fromIframe");
                        Locale currentLocale = ResourcesUtil.getInstance().getLocale(request);
			// Unlike the reads in the try above, a missing DIRECTION key is not caught here and
			// ends the page through the outer catch.
			String clientDirection = sdp_user_obj.getString("DIRECTION");
		
			/**
			* Include the JS and CSS files only once per request,
			* so that embedded JSPs do not include them again
			*/
			if(request.getAttribute("JS_CSS_LOADED") == null) { 
			    // MSP installs get three extra scripts, a stylesheet chosen by text direction, and
			    // real values for the on-hold and topic-group flags.
			    if(ServiceDeskUtil.getInstance().isMSPLicense()) { 
				String topicGroupStr = "SOLUTION";     //No i18n
				String topicGroupParamValStr = "TOPICGROUP";      //No i18n
				Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral(topicGroupStr,topicGroupParamValStr);
                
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
 // The match is exact and case-sensitive, so only "RTL" selects the right-to-left stylesheet; any
 // other value gets the default one.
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
      // The Boolean values are printed as bare JavaScript literals, so true becomes true and a
      // null becomes the literal null.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
	} else{
							

      // Non-MSP installs get fixed values: on-hold schedule mandatory, MSP off and topic groups
      // off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
									
					}

      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
			/*
			  This jspf file is used to configure client logger.
			  
			*/
		
       
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      
			java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
			// The parent logger's level feeds the client logger; if it is null, the text null is
			// printed, no entry in levelVals matches, and the client keeps its default of 800.
			java.util.logging.Level curLev = defLogger.getParent().getLevel();
			Long userIDCl = null; //This will be only for client logger.
			// The user id comes from the current credential if one exists, otherwise from the
			// USERID request parameter.
			com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
			if(cred!=null)
			{
				userIDCl = cred.getUserId();
			}
			else
			{
				String user = request.getParameter("USERID");
				// Rejects empty input, the literal text null and anything with an @ such as an
				// email login; a value like abc passes this check but fails parsing, so userIDCl
				// stays null and is printed as JavaScript null.
				if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
				{
					try {
						userIDCl = new Long(user);
					} catch (NumberFormatException nfe) {
						userIDCl = null;
					}
				}
			}
		
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // Example: if the level prints as WARNING, the script loop matches the WARNING entry and
      // sets curLev to 900.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it sits inside a single-quoted script string; isNewUIPage
      // later checks it for the text true.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The disable.xss.encode property is printed twice into the comparison; only the values
      // false or no turn enableEncoding off, and an unset property prints null and leaves it on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is printed as a bare expression, so an absent attribute becomes null and leaves
      // the client-side fromIframe unchanged.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are turned into text and JS-encoded so they can sit inside single quotes
      // and be read back with JSON.parse in the parent window.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // The style and script loaders take the context path from the server but the locale, build
      // number and direction from the JSON just parsed, so the parse must run first.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

	// Set only after the whole head block has been written, so any later page in this request
	// skips the block.
	request.setAttribute("JS_CSS_LOADED", "true"); 
 }

      // formToJSON turns repeated form names into arrays, e.g. two fields a=1 and a=2 give
      // {a:["1","2"]}; sortSelectBox sorts options case-insensitively, puts the empty-value and -1
      // options back on top in that order, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is loaded only when the Assets module and DC settings are both on and
 // the install is not an asset-only build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
     } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

		    // Only requesters are checked, against the hide setting for ViewRequestHistory;
		    // technicians always pass.
		    boolean chkpermision_lvl1 = sdUserType.equals("Requester") && new SettingsAction().getHidePermissionToReq("ViewRequestHistory");    //No I18n
	    
		    if(chkpermision_lvl1){
		    
      out.write("\n\t <script>\n\t     document.location.href=\"/AuthError.jsp\";  //No i18n\n\t </script>\n");
// Stops rendering after the redirect script; the finally block still releases the page context.
return;
		    
		    }
		
      out.write("\n             \n<div id=\"reqHistory\" class=\"hide\">\n\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t<tr> \t\n\t\t\t<td>\n\t\t\t\t<table cellSpacing=0 cellPadding=5 width=\"100%\" border=0>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=\"middle\" class=fontBlackBold>");
      out.print(bnd.getString("sdp.requests.viewrequest.historyheader"));
      out.write("\n\t\t\t\t\t\t\t");  
						 	String sortTitle = null;
							String className = null;

							// Only an isReverse attribute set to false gives the oldest-first
							// title with the up icon; a missing or true value gives most recent
							// first with the down icon.
							if(request.getAttribute("isReverse")!=null && !((Boolean)request.getAttribute("isReverse"))) {
								sortTitle = bnd.getString("sdp.request.history.OldestActivity");
								className = "sort-up-icon";
							}
							else {
								sortTitle = bnd.getString("sdp.request.history.RecentActivity");
								className = "sort-down-icon";
							}
						
      out.write("\n<span class='history-sorticn-cnt mleft20'>\n            <img src=\"images/spacer.gif\" width=24 height=20 title=\"");
      out.print(sortTitle);
      out.write("\" class=\"");
      out.print(className);
      out.write("\" onClick=\"toggleHistorySort(this)\"> <!-- NO OUTPUTENCODING -->\n      </span>\n\n\n\t\t\t\t\t\t\t\t");
      out.write("\n     </td>\t\t\t\t\n\n\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td valign=\"top\" class=fontBlack>\n\t\t\t\t<table cellSpacing=0 cellPadding=5 width=\"100%\" border=0>\n\t\t\t\t\t");
      out.write('\n');
      out.write('\n');

 // A missing requestHistory attribute falls through to the no-history message, while a present but
 // empty DataObject prints no rows and no message.
 if(request.getAttribute("requestHistory") != null)
{	
HashMap tempNameToDBName = WorkOrderUtil.getInstance().getTempNameToDBName();

	DataObject dObject = (DataObject)request.getAttribute("requestHistory");
	Object serviceTemplate = request.getAttribute("serviceTemplate");
	Object requestTemplate = request.getAttribute("requestTemplate"); 
	
	Long serviceTempId = null;
	if(serviceTemplate != null )
	{
		// The template ids are parsed from their text form, so a non-numeric value throws
		// NumberFormatException and ends the page through the outer catch.
		serviceTempId = new Long(serviceTemplate.toString());
	}
	
	Long requestTempId = null;
	if(requestTemplate != null)
	{
		requestTempId = new Long(requestTemplate.toString());
	}


	if(!dObject.isEmpty())
	{
		Iterator iterator = dObject.getRows("WorkOrderHistory");
		while(iterator.hasNext()) 
		{
			Row row = (Row)iterator.next();
			// Both the raw requestTemplate object and its parsed id are passed along with the
			// shared name map and the current row.
			boolean isOprationCompleted = WorkOrderUtil.getInstance().populateRequestHistory(request,dObject ,row, tempNameToDBName, serviceTempId, requestTemplate, requestTempId);
			
			// A row is printed only when the populate call returns true and either displayHistory
			// is true or an isTrash attribute is present.
			if(isOprationCompleted && ((Boolean)request.getAttribute("displayHistory") || request.getAttribute("isTrash") != null)){
        	

      out.write("\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=\"top\" class=\"fontBlack textareadesc\">\n\t\t\t\t\t\t<table cellSpacing=0 cellPadding=3 width=\"100%\" border=\"0\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td vAlign=middle bgcolor=\"");
      // bgColName, dispOpn, owner, operationTime and operationStr are not set by this page; they
      // are read fresh for each row and are expected to reflect the row just passed to
      // populateRequestHistory.
      out.print( request.getAttribute("bgColName") );
      out.write("\" class=fontBlack >");
      // The bundle fills the message pattern with operation, owner and time, in that order.
      out.print( bnd.getString("sdp.request.history.operation.value", new Object[]{request.getAttribute("dispOpn"), request.getAttribute("owner"), request.getAttribute("operationTime")}) );
      out.write(" <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=\"top\" class=\"fontBlack\">");
      out.print( request.getAttribute("operationStr"));
      out.write("<br></td> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
 // The description row is added only when operationDesc is set, so entries without a description
 // get two rows instead of three.
 if(request.getAttribute("operationDesc")!=null){ 
      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td  valign=\"top\" class=\"fontBlack\">");
      out.print( request.getAttribute("operationDesc"));
      out.write("<br> </td> <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t");
} 
		}
	}
	
}
else
{

      out.write("\n\t<tr>\n\t\t<td valign=\"top\" class=\"fontBlack\">\n\t\t");
      // Prints the no-history message through the pooled tag and returns early if the tag asks to
      // skip the rest of the page.
      if (_jspx_meth_fmt_005fmessage_005f0(_jspx_page_context))
        return;
      out.write("\n\t\t</td>\n\t\t</tr>\n\t\t");
 } 
      out.write('\n');
      // The history is built in a hidden div and then copied into the parent's historyDetails
      // element, so the parent page must contain an element with that id.
      out.write("\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n<script>\nparent.document.getElementById(\"historyDetails\").innerHTML = document.getElementById(\"reqHistory\").innerHTML;\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling; any other error clears unflushed
      // output and is passed to the page context's handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context is always handed
      // back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a bean:message handler from the pool, sets the nochildhistory key and runs its start
   * and end steps. It returns true only when doEndTag returns SKIP_PAGE, so the caller stops, and
   * it returns the handler to the pool on both paths.
   */
  private boolean _jspx_meth_fmt_005fmessage_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_005fmessage_005f0.setPageContext(_jspx_page_context);
    _jspx_th_fmt_005fmessage_005f0.setParent(null);
    _jspx_th_fmt_005fmessage_005f0.setKey("sdp.requests.viewrequest.nochildhistory");
    _jspx_th_fmt_005fmessage_005f0.doStartTag();
    if (_jspx_th_fmt_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005ffmt_005fmessage_0026_005fkey.reuse(_jspx_th_fmt_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005ffmt_005fmessage_0026_005fkey.reuse(_jspx_th_fmt_005fmessage_005f0);
    return false;
  }
}
