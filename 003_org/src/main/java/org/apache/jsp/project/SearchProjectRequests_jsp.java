/*
 * Renders an HTML panel for searching requests and associating them with a project. `_jspService`
 * first writes a page head. That head loads shared scripts and styles at most once per request and
 * exposes the user, the text direction, time-zone offsets and license flags as JavaScript globals.
 * It then stops unless the user has the ViewRequests permission. Otherwise it emits a Struts form
 * posting to /SearchPRAction with a search box and an OPEN/ALL filter, an associate link, and the
 * AssociateNewRequestsProject list view. Tag handlers come from four pools created in `_jspInit`
 * and released in `_jspDestroy`, and each handler goes back to its pool after `doEndTag` unless
 * the page is skipped.
 */
package org.apache.jsp.project;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class SearchProjectRequests_jsp extends HttpJspBase
    implements JspSourceDependent {


  /**
   * Paths of the included fragments; the container reads this list through `getDependants` to know
   * which sources this page depends on.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Each pool hands out handlers for one tag with one fixed attribute set; it must be filled in
   * `_jspInit` before any request and emptied in `_jspDestroy`.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five HTML-special characters for use in text or quoted attributes, for example
   * `a<b"` becomes `a&lt;b&quot;`. The ampersand is replaced first so the entities added by later
   * replacements are not escaped again. Null comes back as null, which `out.print` writes as the
   * text null.
   */
  private static String escHtml(String s) {
    if (s == null) return null;
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  private static String escJs(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      if (Character.isLetterOrDigit(c) || c == '_' || c == '-') sb.append(c);
      else sb.append(String.format("\\u%04x", (int) c));
    }
    return sb.toString();
  }

  /**
   * Creates the four tag pools from the servlet config; `_jspService` takes handlers from them, so
   * this must run first.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled handlers when the container takes the page out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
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
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, session enabled, an 8192-char buffer and autoflush on. The buffer lets
      // the catch block discard partial output before handling an error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    	out.write('\t');
	out.write('\n');
	out.write('\t');
  
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
  String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
out.write("\n<script>var weekStartDay = ");
// The week start day must parse as an integer; a non-numeric value throws NumberFormatException,
// which ends the page through the outer catch block.
out.print(new Integer(weekStartDay).intValue());
out.write("</script>\n\n");
	String loginname =null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;
	// Any failure while reading the current user is swallowed, leaving the user id, type, login
	// and account as null. A null userID then reaches the time-zone lookup below.
	try{
		sdUserId=ServiceDeskUtil.getInstance().getUserId();
		sdUserType=ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID=ServiceDeskUtil.getInstance().getAccountId();
		
		userID=sdUserId;
		utype=sdUserType;
		userType=utype;
	}
	catch(Exception ex){
	
}
	SDRequestWrapper server = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
	
    // Appended as a query string to every script URL below, so each build number gives distinct
    // URLs.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	
		
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
    
    
     	String tabNameForCss = (String) request.getAttribute("tabName");
     	String isNewPage = (String) request.getAttribute("isNewPage");
     
    // Another page rendered in the same request may already have written the shared scripts and
    // styles; this attribute, set at the end of the block, keeps them from being written twice.
    if(request.getAttribute("JS_CSS_LOADED") == null) {
    
    

    String direction = "LTR"; // No I18N
    boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
    // RTL needs both the global switch and a locale string containing "ar" or "iw". For example,
    // `ar_SA` gives RTL while `en_US` stays LTR.
    if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)) {
    	direction = "RTL"; // No I18N
    }
    String cssType=CSSUtil.getInstance().getCssType();
    
out.write("\n<!-- CWF START -->\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print( buildNum);
out.write("\"></script>\n");

		Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		// The parent logger's level, possibly null, is written as text. The browser script maps
		// the name to a number, for example FINE gives curLev 500; an unmatched name such as null
		// keeps the default 800.
		Level curLev = defLogger.getParent().getLevel();
		
		Long userIDCl = null;
		// Uses the logged-in credential when present, otherwise the USERID request parameter. That
		// parameter is rejected when empty, equal to "null" or containing "@"; for example
		// USERID=42 gives 42, while USERID=abc fails to parse and leaves null, printed as `var
		// userID = null`.
		Credential cred = AuthUtil.getUserCredential();
		if(cred != null)
		{
			userIDCl = cred.getUserId();
		}
		else	
		{	//for system
			String user = request.getParameter("USERID");
			if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
			{
				try {
					userIDCl = new Long(user);
				} catch(NumberFormatException nfe) {}
			}
		}
		
		
out.write("\n<script>\nvar curLevStr = '");
out.print( curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print( userIDCl);
out.write(";\n</script>\n");
                
                
out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- ");
out.write("");
out.write("\ufffd");
out.write("");
out.write(" Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
out.print( direction );
out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
out.print(cssType);
out.write("'; // No I18N\n    var isNewpage='");
out.print( isNewPage );
out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print( buildNum);
out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print( buildNum);
out.write("\"></script>\n  <script>includeSDPStyle('");
out.print( request.getContextPath());
out.write("', '");
out.print( loc.toString() );
out.write("', '");
out.print( buildNum);
out.write("', '");
out.print( direction );
out.write("');includeSDPScripts('");
out.print( request.getContextPath() );
out.write("', true, '");
out.print( buildNum);
out.write("','");
out.print( loc.toString() );
out.write("');</script>\n  ");

    // Marks the shared head as written for the rest of this request.
    request.setAttribute("JS_CSS_LOADED" , "true"); // No I18N
    }

	// Sets the isMSP flag for browser scripts and, only under an MSP license, adds the MSP script
	// and stylesheet.
	if(ServiceDeskUtil.getInstance().isMSPLicense())
	{
out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

	}else{
	
out.write("\n  <script>var isMSP = false; </script>\n");
 } 
  // The JSON object's text is written directly as a JavaScript object literal, and the CMDB flag
  // as the string 'true' or 'false'.
  JSONObject sdp_user_obj= ServiceDeskUtil.getInstance().getSDPObject();

	
	
out.write("\n<script>var sdp_user = ");
out.print( sdp_user_obj);
out.write(";</script>\n<script>var isCMDB = '");
out.print( isCMDBEnabled);
out.write("';</script>\n");

	// Falls back to the server's default zone id when the user's setting is missing or stored as
	// the text "null". TimeZone.getTimeZone maps an unknown id to GMT.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
	if (timeZoneCode == null || "null".equals(timeZoneCode)) {
	    TimeZone defaultTime = TimeZone.getDefault();
	    timeZoneCode = defaultTime.getID();
	}
	TimeZone userTimeZone = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();
	
	
out.write("\n<script>\nparent[\"OFFSET\"] = ");
// Both offsets are in milliseconds at the current instant and include daylight saving; for example
// a user in Asia/Kolkata gets 19800000.
out.print( userTimeZone.getOffset(System.currentTimeMillis()));
out.write(";\nparent[\"SERVER_OFFSET\"] = ");
out.print( defaultZone.getOffset(System.currentTimeMillis()));
out.write(";\nwindow['date_format']='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N\n</script>\n");

// The integration script loads only when the Assets module and the DC settings are both enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
	
out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print( buildNum);
out.write("\"></script>\n");

}
 

// customization start
out.write("\n\n\n");
out.write("\t");

	// The caller must place the view context under the request attribute VIEW_CTX before this page
	// runs; its unique id and reference id are read from it.
	ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");

	String tag = viewContext.getUniqueId();

	String themeDir = (String) request.getAttribute("THEME_DIR");

	String refId = viewContext.getReferenceId();

	// Only the exact values TRUE and FALSE, case-sensitive, change the session's PERSONALIZE flag;
	// any other value or no parameter leaves it as it was.
	if ( (request.getParameter("PERSONALIZE") != null) &&
	     ((request.getParameter("PERSONALIZE").equals("TRUE")))) {
		session.setAttribute("PERSONALIZE","TRUE"); 
	}

	if ( (request.getParameter("PERSONALIZE") != null) &&
	     ((request.getParameter("PERSONALIZE").equals("FALSE")))) {
		session.setAttribute("PERSONALIZE","FALSE");  
	}
	
// Any click in this frame calls the parent window's hideCustomizationMenu.
out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");

// customization end

out.write("\n\t\n        \n\t<script src='/scripts/ITILCommon.js?");
out.print(buildNum);
out.write("' type='text/javascript'></script>\n\t<script src='/scripts/ProjectScripts.js?");
out.print(buildNum);
out.write("' type='text/javascript'></script>\n        \n        ");

        // Without the ViewRequests permission the method returns after the head; the finally block
        // still releases the page context, so the page ends with no body.
        if( !sdpAuthUtil.isUserPermitted(request , "ViewRequests")) {
            return;
        }
        
        
out.write("\n\t\n\t");

        // PROJECTID comes from the request parameters, while searchText and reqType are request
        // attributes set before this page runs.
        String projectId	= request.getParameter("PROJECTID");	
        String searchText	= (String) request.getAttribute("searchText");
        String reqType   = (String) request.getAttribute("reqType");
        String viewParams	= "?projectid="+projectId;
        // The view receives `&TYPE=<reqType>&searchText=<searchText>`, for example
        // `&TYPE=ALL&searchText=printer`; a missing attribute appears as the text null.
        viewParams	= "&TYPE="+reqType+"&searchText="+searchText;
        
out.write("\n\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t<div id=\"sdp.changedetails.associateincidents.js\" class='hide'>");
out.print(bnd.getString("sdp.changedetails.associateincidents.js"));
out.write("</div>\n        <div class=\"hide\" id=\"sdp.leftpanel.search.keyword\">");
out.print(bnd.getString("sdp.leftpanel.search.keyword"));
out.write("</div>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n\t    <tr>\n\t               <td valign=\"middle\" class=\"tableHead\">");
out.print(bnd.getString("sdp.requests.projectdialog.associatetoproject"));
out.write("</td>\n\t    </tr>\n\t        <tr>  <td class=\"filter\"><center>\n\t        ");
//  html:form
org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
_jspx_th_html_form_0.setPageContext(_jspx_page_context);
_jspx_th_html_form_0.setParent(null);
_jspx_th_html_form_0.setAction("/SearchPRAction");
int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    do {
out.write("\n\n\t<table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" >\n\t<tr>\n\t<td valign=\"middle\" nowrap class=\"fontBlack\">\n\t");
out.print(bnd.getString("sdp.requests.MergeReq.searchHead"));
out.write("\n\t</td>\n        \t               <td>\n                                   \n\t                           <input type=\"hidden\" name=\"PROJECTID\" value=\"");
// The project id is HTML-escaped because it is placed inside a double-quoted attribute.
out.print(escHtml(projectId));
out.write("\" />\n                                   \n\t                           <input type=\"hidden\" name=\"TYPE\" value=");
out.print( request.getAttribute("reqType"));
out.write(" />\n\t               ");
//  html:text
org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody.get(org.apache.struts.taglib.html.TextTag.class);
_jspx_th_html_text_0.setPageContext(_jspx_page_context);
_jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
_jspx_th_html_text_0.setProperty("searchText");
_jspx_th_html_text_0.setStyleClass("formStyle");
_jspx_th_html_text_0.setStyle("width:180px");
_jspx_th_html_text_0.setValue(bnd.getString("sdp.leftpanel.search.keyword"));
_jspx_th_html_text_0.setOnfocus("focSearchText(this)");
_jspx_th_html_text_0.setOnblur("focSearchText(this)");
_jspx_th_html_text_0.setStyleId("searchText");
int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
// SKIP_PAGE stops the page at once without returning this handler to its pool.
if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
  return;
}
_jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
out.write("</td>\n\t                                        <td valign=\"middle\" class=\"fontBlack\">\n\t                                           ");
//  html:submit
org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
_jspx_th_html_submit_0.setPageContext(_jspx_page_context);
_jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
_jspx_th_html_submit_0.setProperty("search");
_jspx_th_html_submit_0.setStyleClass("formStylebuttonact");
_jspx_th_html_submit_0.setStyle("height:18");
_jspx_th_html_submit_0.setTitleKey("sdp.iphone.requests.searchRequest");
_jspx_th_html_submit_0.setOnclick("searchTxtChange(this.form)");
int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
  if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
    // Every `pushBody` must be matched by the `popBody` below, which restores `out` to the page
    // writer; otherwise later output would go into the tag's buffer.
    out = _jspx_page_context.pushBody();
    _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
    _jspx_th_html_submit_0.doInitBody();
  }
  do {
out.print(bnd.getString("sdp.iphone.requests.searchRequest"));
    int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
      break;
  } while (true);
  if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
    out = _jspx_page_context.popBody();
  }
}
if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
  return;
}
_jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
out.write("</td>\n\t                                    </tr></table>\n\t              \n\t            </td></tr>\n\t  <tr>\n\t        <td>\n\t      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"filter\">\n\t        <tr>\n\t          <td>\n\t            <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t              <tr>\n\t                <td width=\"10\" valign=\"middle\" class=\"fontBlack\">\n\t                  <img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\">\n\t                </td>\n\t                <td nowrap class=\"fontBlackBold\">");
out.print(bnd.getString("sdp.common.showing"));
out.write(" </td>\n\t                <td>\n                            ");
 // filter 
                	if("ALL".equals(reqType)){
                	
out.write("\n                    <select id=\"projtypefilter\" name=\"reqType\" onChange=\"return reqTypeChange(this.form); updateSearchProjectIncView(this,'");
out.print(escJs(projectId));
out.write("')\" class=\"mlselect\" style=\"width:auto;\">\n\t                    <option value=\"OPEN\"> ");
out.print(bnd.getString("sdp.requests.viewrequest.openrequests"));
out.write("</option>\n                            <option value=\"ALL\" selected> ");
out.print(bnd.getString("sdp.requests.viewrequest.allrequests"));
out.write("</option>\n\t                  </select>\n                ");
	                }
                	else{
                	
out.write("\n                <select id=\"projtypefilter\" name=\"reqType\" onChange=\"return reqTypeChange(this.form); updateSearchProjectIncView(this,'");
out.print(escJs(projectId));
out.write("')\" class=\"mlselect\" style=\"width:auto;\">\n\t                    <option value=\"OPEN\" selected> ");
out.print(bnd.getString("sdp.requests.viewrequest.openrequests"));
out.write("</option>\n                            <option value=\"ALL\"> ");
out.print(bnd.getString("sdp.requests.viewrequest.allrequests"));
out.write("</option>\n\t                  </select>\n                ");
 }
                		
out.write("\t                  \n\t                </td>\n\t              </tr>\n\t            </table>\n\t          </td>\n\t          <td width=\"1%\"><img src=\"/images/separator.gif\" width=\"8\" height=\"20\"></td>\n\t          <td id=\"AssociateNewRequestsProject_NAV\" class=\"alignRight\"></td>\n\t        </tr>\n\t      </table>\n                           ");
    int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
      break;
  } while (true);
}
// The form tag goes back to its pool only after its end tag completes normally.
if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
  return;
}
_jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
out.write("</center>\n\t    </td>\n\t    </tr>\n\t  <tr>\n\t        <td>\n\t            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\" background=\"/images/wo_view_bg.gif\">\n\t                <tr>\n\t                    <td>\n\t            &nbsp;&nbsp;&nbsp;<a id=\"projinciassoc_link\" href=\"javascript:void(0)\" onClick=\"associateProjectRequests('");
// JavaScript-escaped for the same reason as in the filter's onChange, since the id is a quoted
// argument of the associate handler.
out.print(escJs(projectId));
out.write("')\" class=\"linkborder\" style=\"font-weight: normal;\" title='");
out.print(bnd.getString("sdp.change.actions.associate"));
out.write('\'');
out.write('>');
out.print(bnd.getString("sdp.change.actions.associate"));
out.write("</a>&nbsp;&nbsp;\n\t          </td>\n\t        </tr>\n\t      </table>\n\t    </td>\n             \n\t  <tr>\n\t        <td valign='top'>\n\n\t                <form style='overflow:auto; height:195px;' name=\"AssProjectIncForm\" onSubmit=\"return updateFormValues('AssociateNewRequestsProject', this)\">\n\t          <div class='listViewFix'>\n\t            ");
//  client:showView
com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
_jspx_th_client_showView_0.setPageContext(_jspx_page_context);
_jspx_th_client_showView_0.setParent(null);
_jspx_th_client_showView_0.setViewName("AssociateNewRequestsProject");
_jspx_th_client_showView_0.setViewParams(viewParams);
int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
// As with the other tags, SKIP_PAGE ends the page here.
if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
  return;
}
_jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
out.write("\n\t          </div>\n\t                </form>\n\n\t        </td>\n\t    </tr>\n\n\t</table>\n\t<br/>\n\t<iframe src='/framework/html/blank.html' name='PreviewFrame' width='100%' frameborder='0' height='315px'></iframe>\n\t<script>\n\t              parent.addToOnLoadScripts(\"loadTip()\",window);//NO I18N\n\t</script>\n\t</body>\n");
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, the early returns included, so the page context is always given
      // back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }


}
