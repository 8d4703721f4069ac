/*
 * Serves a pop-up form that lets the logged-in user pick accounts in a two-list selector and then
 * either copy a theme to them or assign solutions to them. The same page also handles that form's
 * POST. Each request first writes the page head. The first time in a request, marked by the
 * JS_CSS_LOADED request attribute, it writes scripts, styles and JavaScript globals built from the
 * user's and the application's JSON details. The updateButton parameter then picks the path:
 * "true" parses the chosen account ids, applies the update and closes the window; any other value
 * checks solution permission and renders the form, whose hidden fields send the next submit down
 * the update path. _jspInit creates the MultiBox tag pool that _jspService borrows from, and
 * _jspDestroy releases it.
 */
package org.apache.jsp.kbase;

import com.adventnet.assetexplorer.msp.taglib.MultiBoxTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.kbase.util.MSPSolutionPermissionUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.MSPCSSUtil;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class AssignToAccount_jsp extends HttpJspBase
    implements JspSourceDependent {

    private static final JspFactory _jspxFactory =
            JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to a timestamp; getDependants hands it to the container so
     * changes to those fragments can be detected.
     */
    private static Map<String, Long> _jspx_dependants;

    static {
        _jspx_dependants = new HashMap<String, Long>(2);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    }

    public Map<String, Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Pool of MultiBoxTag handlers for this exact attribute set; _jspService takes one with get
     * and must hand it back with reuse on every exit from the tag.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fbuttonStyleClass_005fnobody;

    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    /** Escapes a value for output inside a double-quoted HTML attribute. */
    private static String escapeHtmlAttribute(Object value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Runs once per servlet instance, before any request, so the tag pool and instance manager
     * exist by the time _jspService needs them.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fbuttonStyleClass_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases the pooled tag handlers when the servlet is taken out of service.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fbuttonStyleClass_005fnobody.release();
    }

    /**
     * Writes the shared head, then either applies an account assignment or renders the selection
     * form. Any Throwable is handed to the page-context error handling, except SkipPageException.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        final PageContext pageContext;
        HttpSession session = null;
        final javax.servlet.ServletContext application;
        final javax.servlet.ServletConfig config;
        JspWriter out = null;
        final java.lang.Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            // The content type is set before the page context is created so that the writer it
            // supplies encodes in UTF-8.
            response.setContentType("text/html; charset=" + "UTF-8");
            // Joins the session and uses an 8192-byte auto-flushing buffer; while nothing has been
            // flushed, the catch block can still discard partial output.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write('\n');
            out.write('\n');
            out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

        // Two JSON objects with the logged-in user's details and the application's details; both
        // are later serialised into the page for client scripts.
        JSONObject sdp_user_obj=ServiceDeskUtil.getInstance().getSDPObject(request);
    	JSONObject sdp_app_obj=ServiceDeskUtil.getInstance().getSDPDetails(request);
    	sdp_app_obj.getBoolean("IS_MSP");
        XSSEncoder xssEncoder = XSSEncoder.getInstance();

        String loginname = null;
        Long userID = null;
        String utype = null;
        Long accountID=null;
        Long sdUserId=null;
        String sdUserType= null;
        String userType = null;
        String isFirstLogin = (String)session.getAttribute("isFirstLogin");
        HeaderAccount mspHeaderAcc=null;
        
        // All getters run before any local is assigned, so if any key is missing the exception is
        // swallowed and userID, utype and userType all stay null.
        try{    	
        	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
			sdUserType = sdp_user_obj.getString("USERTYPE");
			loginname=sdp_user_obj.getString("LOGINNAME");
			accountID=sdp_user_obj.getLong("ACCOUNT_ID");
			userID = sdUserId;
			utype = sdUserType ;
			userType =utype;
    	}catch(Exception ex){}
			// Only a user whose type is technician, in any letter case, gets LICENSE_INFO added to
			// the application object that is later sent to the browser; a null userType skips
			// this.
			if("technician".equalsIgnoreCase(userType))
			{
					sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
			}
		
		new SDRequestWrapper(request);
                // Supplies every localised string this page prints, including the error message
                // passed to the authorisation error page.
                SDResourceBundle bnd = new SDResourceBundle(request);
                
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
        // Appended as a build query value to every script and style URL, so browsers fetch fresh
        // copies per build.
        String buildNum      = SDDataManager.getInstance().getBuildNumber();
    	ServiceDeskUtil.getSDAuthorizationUtil();

        String tabNameForCss = (String) request.getAttribute("tabName");
        String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe"); 
        ResourcesUtil.getInstance().getLocale(request);
        	
        // DIRECTION selects between the right-to-left and the standard MSP stylesheet; the match
        // on "RTL" is case-sensitive.
        String clientDirection=sdp_user_obj.getString("DIRECTION");
        // Head content is written only when no earlier page in this request has set JS_CSS_LOADED;
        // the flag is set once the block is done, so a second include in the same request skips
        // it.
        if (request.getAttribute("JS_CSS_LOADED") == null ) {
    
	// With an MSP licence the client globals come from configuration and three MSP scripts are
	// loaded; otherwise fixed defaults are written with isMSP false.
	if (ServiceDeskUtil.getInstance().isMSPLicense()) {
		Boolean topicGroupEnabled;
		Boolean onholdScheduleMandatory;
         
        topicGroupEnabled =ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral ("SOLUTION", "TOPICGROUP");
            onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
        	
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
	if(clientDirection.equals("RTL")){
        	out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
    }else {
        	out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
    }
        	out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>");
	out.write("\nvar isOnholdScheduleMandatory = ");
            out.print(onholdScheduleMandatory);
            out.write(";");
	out.write("\nvar isTopicGroupEnabled = ");
            out.print(topicGroupEnabled);
            out.write(";");
	out.write("\nvar isMSP = true; </script>\n    ");
		}
    	else{
        	
        
        	out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
		}
    	
        	out.write("\n    <!-- CWF START -->\n    ");
            out.write('\n');
	
            out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
            out.print(buildNum);
            out.write("\"></script>\n");
	
    // The parent logger's level name is printed into the page; getLevel returns null when no level
    // is set there, and the client then keeps its default of 800.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel() ;
    Long userIDCl = null;
    // The user id comes from the current credential when there is one. Otherwise the USERID
    // parameter is used only if it is non-empty, not the literal "null" and contains no '@'. A
    // value that passes these checks but is not numeric makes new Long throw, and the outer catch
    // handles it.
    Credential credCl = AuthUtil.getUserCredential();
    if(credCl != null)
    {
        userIDCl = credCl.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID");  //NO I18N
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        {
            userIDCl = new Long(user);
        }        
    }
	
            // The script looks up the printed level name in levelVals: for example, WARNING sets
            // curLev to 900, while an unknown name or "null" leaves 800.
            out.write("\n<script>\nvar curLevStr = '");
            out.print(curLev);
            out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
            out.print(userIDCl);
            out.write(";\n</script>\n");
	out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
            // Printed without encoding into a single-quoted JavaScript string, as the marker after
            // it states.
            out.print(AssetUtil.date_format);
            out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->");
	out.write("  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    ");
	out.write("var isNewpage='");
            // Only isNewPage is JavaScript-encoded here; fromIframe below is printed raw as a
            // script expression, so a missing attribute prints null and the iframe check stays
            // false.
            out.print(xssEncoder.encodeJS(isNewPage));
            out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
            // The property is printed twice into the comparison; only the values "false" or "no"
            // turn enableEncoding off on the client.
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"false\" || '");
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
            out.print(fromIframe);
            out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
            // Both JSON objects are JavaScript-encoded so they survive inside single-quoted
            // JSON.parse calls. includeSDPStyle and includeSDPScripts then read locale, build
            // number and direction from the parsed parent.sdp_user and parent.sdp_app.
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
            out.write("');\n    parent.sdp_app= JSON.parse('");
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
            out.write("');\n    var isCMDB = '");
            out.print(isCMDBEnabled);
            out.write("';\n        includeSDPStyle('");
            out.print(request.getContextPath());
            out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
            out.print(request.getContextPath());
            out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
            // Marks the head as written for the rest of this request; see the check above.
            request.setAttribute("JS_CSS_LOADED", "true");
	}
        	// These jQuery helpers are defined on every request, outside the once-per-request
        	// guard. formToJSON gathers repeated field names into arrays: two fields named a with
        	// values 1 and 2 give {a:["1","2"]}.
        	out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n");
	// sortSelectBox removes the placeholder options with values -1 and "", sorts the rest by
	// lower-cased text, puts back the "" option and then the -1 option ahead of the sorted ones,
	// and selects the first option.
	out.write("\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
        	out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  ");
	out.write("\n  \n}\n</script>\n");
	
    // The integration script is added only when the Assets module and DC settings are both enabled
    // and isAssetBuild is false.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
    {
	
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n");
    }
	
            out.write("\n\n\n");

	// The form posts updateButton=true from a hidden field, so a value of "true" means a submit
	// and any other value means a first display.
	String updateButton = request.getParameter("updateButton");
	if ("true".equals(updateButton)) {
		String pageName = request.getParameter("pageName");
		String accountIdStr = request.getParameter("selectedAccounts");
		// The separator matches the one used for the selector's values, so "3#----#7#----#" splits
		// into 3 and 7; String.split drops the trailing empty piece. A non-numeric piece makes new
		// Long throw, and the outer catch handles it.
		String[] accountIdStrArr = accountIdStr.split("#----#");
		List<Long> accounts = new ArrayList<Long>(accountIdStrArr.length);
		for (int i = 0; i < accountIdStrArr.length; i++) {
			accounts.add(new Long(accountIdStrArr[i]));
		}
		// The themes path copies from the account id stored in the session under
		// persistentAccountId to every chosen account.
		if ("themes".equals(pageName)) {
			String accId = (String) request.getSession().getAttribute("persistentAccountId");
			MSPCSSUtil.getInstance().applyThemeForAccounts(accId, accounts);
		} else {
			String solutionIds = request.getParameter("solutionIds");
			// solutionIds comes back as the list text written into the hidden field; the browser
			// decodes the attribute's entities on submit, so "[12, 15]" becomes "12,15" and then
			// the pieces 12 and 15.
			solutionIds = solutionIds.replace("[", "").replace("]", "").replaceAll(" ", "");
			MSPUserGroupUtil mspUgUtil = (MSPUserGroupUtil) UserGroupUtil.getInstance();
			String[] solutionIdArr = solutionIds.split(",");
			// Permission is checked for every id before any change is made; on refusal the error
			// page is included and the method returns with nothing updated.
			if (!MSPSolutionPermissionUtil.getInstance().isUserPermittedSolutions("ViewSolutions", Arrays.asList(solutionIdArr))) {
            // The path has no '?', so the URL becomes /jsp/AuthError.jsp?ErrorMsg= followed by the
            // URL-encoded localised message.
            JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0 ? '&' : '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
				return;
			}
			List<Long> solIds = new ArrayList(solutionIdArr.length);
			for (int i = 0; i < solutionIdArr.length; i++) {
				solIds.add(new Long(solutionIdArr[i]));
			}
			// Links each chosen account with each chosen solution through the MSP user-group
			// utility.
			mspUgUtil.updateSolutionUGS(accounts, solIds);
		}
	
            // The hidden div's id is the same key string passed to getMessageForKey. The script
            // closes the parent window and asks the opener to show the success text for 2500 ms.
            out.write("\n<div id=\"sdp.msp.accountAssociation.success\" class=\"hide\">");
            out.print(bnd.getString("sdp.msp.accountAssociation.success"));
            out.write("</div>\n<script>\n    parent.closeWindow();\n    window.opener.showMessageAndClose(getMessageForKey(\"sdp.msp.accountAssociation.success\"), 2500);//No I18N\n</script>\n");
	} else {
	
            // Hidden message holders whose ids match the keys used by client scripts, including
            // the empty-selection alert in validateAssignToAccount.
            out.write("\n<div id=\"sdp.msp.selectAccount.error\" class=\"hide\">");
            out.print(bnd.getString("sdp.msp.selectAccount.error"));
            out.write("</div>\n<div id=\"sdp.msp.accountAssociation.success\" class=\"hide\">");
            out.print(bnd.getString("sdp.msp.accountAssociation.success"));
            out.write("</div>\n");

	String title = null;
	String assignText = null;
	// pageName sets both the heading and the submit label, and the same value is carried into a
	// hidden field so the POST takes the matching branch.
	if ("themes".equals(request.getParameter("pageName"))) {
		title = bnd.getString("sdp.msp.themes.copy.message");
		assignText = bnd.getString("sdp.common.copy");
	} else {
		title = bnd.getString("sdp.msp.solution.assign.account");
		assignText = bnd.getString("sdp.requests.common.assign");
	}
	// solutionId may repeat; when present, view permission on all of them is checked before
	// anything is drawn, and on refusal only the error page is written.
	String[] solutionIds = request.getParameterValues("solutionId");
	List solutionList=null;
	if(solutionIds != null){
		solutionList = Arrays.asList(solutionIds);
		if (!MSPSolutionPermissionUtil.getInstance().isUserPermittedSolutions("ViewSolutions", solutionList)) {
		
            out.write("\n\t\t\t");
            JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0 ? '&' : '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
            out.write("\n\t\t");
return;
		}
	}
	
            out.write("\n<tr  class=\"rowodd\" align=\"center\">\n    <td height=\"100%\" align=\"center\" valign=\"top\"  noWrap >\n        <form name=\"assignToAccount\" action=\"/kbase/AssignToAccount.jsp\" method=\"POST\">\n            <table border=0 width=\"100%\" align=\"center\" cellPadding=6 cellSpacing=0>\n                <tr class=\"whitebgBorder\">\n                    <td align=\"left\" valign=\"middle\" class=\"tableHead\">\n                        ");
            out.print(title);
            out.write("\n                    </td>\n                </tr>\n            </table>\n            <TD>\n                ");
	
        // Shared by the selector's value strings and the POST parsing of selectedAccounts; the two
        // must match.
        String separator = "#----#";
        // The map is first read by Long id, with remove returning the account name. After
        // sortMapByValue, the loop casts keys to String names and values to Long ids.
        Map accountsMap = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
        StringBuffer selectedAccountIds = new StringBuffer();
        StringBuffer selectedAccountNames= new StringBuffer();
	// A selAcc parameter preselects one account: for example selAcc=5 named Alpha moves from the
	// available list to the selected list as "5#----#" and "Alpha#----#".
	if (request.getParameter("selAcc") != null) {
		Long selAccId = new Long(request.getParameter("selAcc"));
		selectedAccountIds.append(selAccId).append(separator);
		selectedAccountNames.append(accountsMap.remove(selAccId)).append(separator);
	}
        accountsMap = MSPFactory.getMSPDeskUtil().sortMapByValue(accountsMap);
        Iterator tempiter = accountsMap.keySet().iterator();
        StringBuffer availableAccountIds = new StringBuffer();
        StringBuffer availableAccountNames = new StringBuffer();
        // Ids and names are appended in the same sorted order, so the n-th piece of each string is
        // the same account: "2#----#9#----#" pairs with "Beta#----#Gamma#----#".
        while(tempiter.hasNext()){
                String accountName = (String)tempiter.next();
                Long accountId =  (Long)accountsMap.get(accountName);
                availableAccountIds.append(accountId);
                availableAccountIds.append(separator);
                availableAccountNames.append(accountName);
                availableAccountNames.append(separator);
        }
	
            out.write("\n                ");
            // msp:MultiBox
            MultiBoxTag _jspx_th_msp_005fMultiBox_005f0 = (MultiBoxTag) _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fbuttonStyleClass_005fnobody.get(MultiBoxTag.class);
            _jspx_th_msp_005fMultiBox_005f0.setPageContext(_jspx_page_context);
            _jspx_th_msp_005fMultiBox_005f0.setParent(null);
            _jspx_th_msp_005fMultiBox_005f0.setLeftName("leftMultiBox");
            _jspx_th_msp_005fMultiBox_005f0.setStyle("width:190px");
            _jspx_th_msp_005fMultiBox_005f0.setRightName("rightMultiBox");
            _jspx_th_msp_005fMultiBox_005f0.setSize("8");
            _jspx_th_msp_005fMultiBox_005f0.setSelectedProperty("selectedAccounts");
            _jspx_th_msp_005fMultiBox_005f0.setLeftValues(availableAccountIds.toString());
            _jspx_th_msp_005fMultiBox_005f0.setLeftDisplayTexts(availableAccountNames.toString());
            _jspx_th_msp_005fMultiBox_005f0.setLeftMultiple("");
            _jspx_th_msp_005fMultiBox_005f0.setLeftTitle("<b>"+bnd.getString("sdp.msp.accounts.available")+"</b>");
            _jspx_th_msp_005fMultiBox_005f0.setRightValues(selectedAccountIds.toString());
            _jspx_th_msp_005fMultiBox_005f0.setRightDisplayTexts(selectedAccountNames.toString());
            _jspx_th_msp_005fMultiBox_005f0.setRightMultiple("");
            _jspx_th_msp_005fMultiBox_005f0.setRightTitle("<b>"+bnd.getString("sdp.msp.common.selectedAccounts")+"</b>");
            _jspx_th_msp_005fMultiBox_005f0.setStyleClass("formStyle");
            _jspx_th_msp_005fMultiBox_005f0.setButtonStyleClass("formStyleButton");
            // The handler goes back to the pool on both the SKIP_PAGE return and the normal path,
            // so none is lost from the pool.
            _jspx_th_msp_005fMultiBox_005f0.doStartTag();
            if (_jspx_th_msp_005fMultiBox_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fbuttonStyleClass_005fnobody.reuse(_jspx_th_msp_005fMultiBox_005f0);
                return;
            }
            _005fjspx_005ftagPool_005fmsp_005fMultiBox_0026_005fstyleClass_005fstyle_005fsize_005fselectedProperty_005frightValues_005frightTitle_005frightName_005frightMultiple_005frightDisplayTexts_005fleftValues_005fleftTitle_005fleftName_005fleftMultiple_005fleftDisplayTexts_005fbuttonStyleClass_005fnobody.reuse(_jspx_th_msp_005fMultiBox_005f0);
            out.write(' ');
            out.write(' ');
            out.write("\n            </TD>\n            <br>\n            ");
	
        // The hidden solutionIds field is written only when solutionId parameters arrived, and it
        // holds the list's text form, which the POST branch strips of brackets and spaces.
        if(solutionIds != null){
	
            out.write("\n            <input type=\"hidden\" name=\"solutionIds\" value=\"");
            out.print(escapeHtmlAttribute(solutionList));
            out.write("\">\n            ");

        }
        
	
            // Carries pageName and updateButton=true into the submit, so the next request takes
            // the update branch for the same page type.
            out.write("\n            <input type=\"hidden\" name=\"pageName\" value=\"");
            out.print(escapeHtmlAttribute(request.getParameter("pageName")));
            out.write("\">\n            <input type=\"hidden\" name=\"updateButton\" value=\"true\"/>\n              ");
	// Only the theme copy shows the notice that existing themes will be overwritten.
	if ("themes".equals(request.getParameter("pageName"))) {
	
            out.write("\n                <table width=\"100%\" style=\"background-color:rgb(255, 255, 204);\">\n                    <td align=\"left\" valign=\"top\" id=\"info1\">\n                        <img hspace=\"4\" height=\"19\" width=\"18\" vspace=\"0\" src=\"/images/infoicon.gif\" />\n                    </td>\n                    <td class=\"fontblack\" id=\"info2\">\n                        <b> ");
            out.print(bnd.getString("sdp.info"));
            out.write(" </b>\n                        ");
            out.print(bnd.getString("sdp.msp.themes.overwrite.message"));
            out.write("\n                    </td>\n               </table>\n            ");
	} 
	
            // validateAssignToAccount returns false, blocking the submit, only when
            // selectedAccounts is empty; otherwise it returns nothing and the form posts.
            out.write("\n            <table width=\"100%\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" style=\"margin-top: 15px;\">\n                <tr>\n                    <td align=\"center\">\n                        <input type=\"submit\" align=\"center\" class=\"formStylebuttonAct\" style=\"width:auto\" onclick=\"return validateAssignToAccount()\"value=\"");
            out.print(assignText);
            out.write("\" />&nbsp;&nbsp;\n                        <input type=\"button\"  align=\"center\" class=\"formStylebuttonAct\" style=\"width:auto\" onclick=\"window.close();\" value=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\" />\n                    </td>\n                </tr>\n            </table>\n        </form>\n        <br>\n        <script>\n            function validateAssignToAccount() {\n                if(document.assignToAccount.selectedAccounts.value == \"\") {\n                    alert(getMessageForKey(\"sdp.msp.selectAccount.error\")); // No i18n\n                    return false;\n                }\n            }\n        </script>\n    </td>\n</tr>\n\n");
	}
	
            out.write('\n');
        } catch (Throwable t) {
            // SkipPageException means the page stopped on purpose. Other errors discard unflushed
            // output, ignoring a failure to clear, before handlePageException passes the error on.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (IOException e) {}
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit, including the early returns, so the page context is always given
            // back to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
