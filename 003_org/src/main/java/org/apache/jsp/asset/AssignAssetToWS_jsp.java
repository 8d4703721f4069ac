/*
 * Renders a UTF-8 HTML popup in which a user picks an owner for an asset from a user list supplied
 * in the request, then submits it to /AssignOwnerToAsset or submits a request to disassociate it.
 * _jspService writes a shared header of scripts, styles and client globals, emitted at most once
 * per request. It then uses request attributes set before this page runs to choose between a
 * script that reloads the opener, status boxes and the form. Tag handlers come from pools that
 * _jspInit creates and _jspDestroy releases. Each private write helper renders one tag and returns
 * true when the page must stop.
 */
package org.apache.jsp.asset;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.Locale;
import java.util.Properties;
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
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

/**
 * Serves one page. The container calls _jspInit once, _jspService for each request (possibly
 * concurrently) and _jspDestroy at shutdown. The pool fields are therefore shared by all requests.
 * Every other value lives in locals of _jspService or in the request, so nothing per request is
 * stored on the instance.
 */
public final class AssignAssetToWS_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the three fragments this page includes, in include order; getDependants turns them
   * into a map. The list is static, so one list serves every instance.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Capacity 3 matches the three add calls below; adding more paths only makes the Vector grow.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
  }

  /**
   * One pool per tag and attribute combination; the suffix after the tag name lists the attributes
   * set. Handlers with the same combination share a pool, so the three logic:notPresent tags all
   * draw from this one, the two html:hidden fields from one pool and the two html:submit buttons
   * from another.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_value_title_style_styleClass_property;

  /**
   * Maps each dependant path to -1. The merge function keeps the first value if a path repeats, so
   * a duplicate add cannot make toMap throw IllegalStateException. A null list yields null rather
   * than an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates every pool from the servlet config. This must run before the first _jspService, which
   * calls get on these fields and would throw NullPointerException if they were still null.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_title_style_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool. No request may be served after this, since the pools
   * are not recreated until _jspInit runs again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_submit_value_title_style_styleClass_property.release();
  }

  /**
   * Writes the whole page for one request, top to bottom. Any custom tag can end the page early by
   * returning SKIP_PAGE from doEndTag. The method then returns at once, and the finally block
   * still releases the page context.
   */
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
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before getPageContext so that the writer obtained below already uses UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, session participation on, an 8192-character buffer and auto
      // flush. The buffer is what lets the catch block discard partial output; once more than 8192
      // characters have been flushed, that output has already been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // Tags below may replace out through pushBody. _jspx_out keeps the page's own writer so the
      // catch block clears the right buffer.
      out = pageContext.getOut();
      _jspx_out = out;


      // The page opens with an HTML5 doctype and an IE edge-mode meta tag, ahead of the shared
      // header.
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n");

	String weekStartDay = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // The week start value must be a decimal integer string. Parsing normalizes it, so "01" is
      // written as 1. Any other text throws NumberFormatException, which the outer catch passes to
      // handlePageException.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");

	// Identity values for the header code below. They start as null and stay null if the lookup
	// block throws.
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;

	Long sdUserId		= null;
	String sdUserType	= null;

	String userType = null;




	HeaderAccount mspHeaderAcc = null;
	// The lookups run in order inside one try. An exception from any of them leaves that variable
	// and every later one null and is discarded, so rendering continues. userID in particular may
	// then be null when the time-zone lookup uses it.
	try{
		sdUserId		= com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
		sdUserType		= com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
		loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
		accountID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();
		// Copies held under the names the rest of the page uses; userID feeds the time-zone lookup
		// below.
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch(Exception ex){

	}


	SDRequestWrapper sdWrapper = new SDRequestWrapper(request);
	// Supplies every localized label on the page through getString.
	SDResourceBundle bnd = new SDResourceBundle(request);
	// Printed later inside quotes as the JavaScript variable isCMDB, so the client sees the string
	// 'true' or 'false', not a boolean.
	boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);

	// Appended as a query string to each script URL below, so those URLs change with the build
	// number.
	String buildNum=com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();


	ServiceDeskUtil.getSDAuthorizationUtil();
	// Drives both the text-direction test and the locale argument passed to includeSDPStyle and
	// includeSDPScripts.
	Locale loc=com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String) request.getAttribute("tabName");
	// Copied into the JavaScript variable isNewpage. When the attribute is absent, print writes
	// null and the variable becomes the string 'null'. isNewUIPage then returns false, because it
	// only looks for the substring 'true'.
	String isNewPage = (String) request.getAttribute("isNewPage");


// The request attribute JS_CSS_LOADED is set at the end of this block, so the block runs at most
// once per request. Anything rendered later in the same request that reaches this check skips the
// logger setup, scripts and styles.
if(request.getAttribute("JS_CSS_LOADED")==null) {
	String direction = "LTR";
	// Direction is RTL only when RTL is enabled and the locale string contains "ar" or "iw"
	// anywhere. For example, locale ar_SA with RTL enabled yields RTL; fr_FR, or any locale with
	// RTL disabled, stays LTR.
	boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1 )) {
		direction = "RTL";
	}
	// Sent to the client as parent["CSS_TYPE"].
	String cssType = com.calvodex.servicedesk.setup.util.CSSUtil.getInstance().getCssType();



      out.write("\n<!-- CWF START -->\n");
      out.write("\n");
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// The level sent to the client is that of this logger's parent, not of the named logger. A
	// parent with no explicit level prints null, which matches no entry in the client table, so
	// the client keeps its default of 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl=null;
	// The client-logging user id comes from the authenticated credential when one exists. The
	// USERID request parameter is consulted only when there is no credential.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null){
		userIDCl = cred.getUserId();
	}
	else{
		String user=request.getParameter("USERID");
		// The parameter is used as a user id only when it is non-empty, is not the text "null" and
		// contains no '@'. A value that passes these checks but is not numeric is ignored, and
		// userIDCl stays null.
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
			try{
				userIDCl=new Long(user);
			}catch(NumberFormatException nfe){

			}
		}
	}

      // The client table maps level names to numbers. For example, a server level of FINE sets
      // curLev to 500, and an unknown name leaves it at 800.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as the bare word null, so the client variable userID is null rather than
      // a string.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n");
      // DIRECTION and CSS_TYPE are stored on the parent window object. fromIframe is defined only
      // when the parent does not already have it.
      out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      // The inline calls that follow are written after both script tags, so those files come first
      // in document order.
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // includeSDPStyle receives the context path, locale, build number and direction.
      // includeSDPScripts receives the context path, true, the build number and the locale.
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
      // These three single-character writes produce the ',' separator between the last two
      // arguments of includeSDPScripts.
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(loc.toString());
      out.write("');</script>\n  ");

  // Marks the header as loaded for the rest of this request; the attribute lasts only as long as
  // the request.
  request.setAttribute("JS_CSS_LOADED", "true");
}


// When isMSPLicense returns true, the page writes isMSP = true and loads msputils.js and its
// stylesheet. Otherwise it writes only isMSP = false.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense())
{

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

}
else
{


      out.write("\n  <script>var isMSP = false; </script>\n");

}


// Printed through toString as a JavaScript literal, so the object reaches the client as a JSON
// object; a null result prints null.
JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	// Uses the user's stored time zone when there is one. A null result or the text "null" falls
	// back to the server default. An ID that TimeZone does not recognize makes getTimeZone return
	// GMT.
	String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
	if(timeZoneCode == null || "null".equals(timeZoneCode))
	{
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	TimeZone stm=TimeZone.getTimeZone(timeZoneCode);
        TimeZone defaultZone = TimeZone.getDefault();

      // Both offsets are in milliseconds at the current instant, so daylight saving is included.
      // For example, a zone at UTC+05:30 prints OFFSET as 19800000, and SERVER_OFFSET holds the
      // server zone's offset.
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");

// The integration script is added only when both the Assets module and the DC settings flag are
// enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}


      out.write('\n');
      out.write('\n');




      out.write("\n\n\n\n\n\n\n\n\n<title>");
      // The title combines the product name for this request with a fixed English suffix.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(" - Software License Association</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n\n<!-- The parent window needs to be updated only when there is not problem in assigning -->\n");
      //  logic:notPresent
      org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
      // Outer guard: its body runs only when the request has no operation_failed attribute. Inside
      // it, a second guard also requires UserArrayList to be absent. When both are absent, the
      // page writes a script that reloads the opener with the workstation list and closes this
      // popup. The form below is still written in that case.
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(null);
      _jspx_th_logic_notPresent_0.setName("operation_failed");
      _jspx_th_logic_notPresent_0.setScope("request");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      // NotPresentTag returns SKIP_BODY when the attribute exists. The do-while repeats the body
      // only while doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write('\n');
          //  logic:notPresent
          org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_1 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
          _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_1.setParent(_jspx_th_logic_notPresent_0);
          _jspx_th_logic_notPresent_1.setName("UserArrayList");
          _jspx_th_logic_notPresent_1.setScope("request");
          int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
          if (_jspx_eval_logic_notPresent_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n        <td align=\"center\" class=\"fontBlack\"></td>\n        <script>\n");

			// Read straight from the request. Traced through the print below: swId 12 gives
			// criteria='+"12", so the URL ends in criteria=12. An absent swId prints null, so the
			// URL ends in criteria=null.
			String swId = request.getParameter("swId");

              out.write("\n                top.window.opener.location.assign('/SWWorkstationListView.do?criteria='+");
              // quoted as a JS string literal so the parameter cannot inject script
              out.print(swId == null ? null : JSONObject.quote(swId));
              out.write(");\n                window.close();\n        </script>\n");
              int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // On SKIP_PAGE the method returns without calling reuse, so this handler is not returned
          // to the pool; the finally block still releases the page context.
          if (_jspx_th_logic_notPresent_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          // The handler goes back to the pool only after doEndTag, so the same instance can serve
          // a later tag with the same attributes.
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
      out.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/AssignOwnerToAsset");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n   ");
          //  logic:notPresent
          org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_2 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(org.apache.struts.taglib.logic.NotPresentTag.class);
          // Everything from the header text to the buttons is written only while the request has
          // no operation_success attribute. When that attribute is present, the form holds none of
          // this content.
          _jspx_th_logic_notPresent_2.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_2.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_notPresent_2.setScope("request");
          _jspx_th_logic_notPresent_2.setName("operation_success");
          int _jspx_eval_logic_notPresent_2 = _jspx_th_logic_notPresent_2.doStartTag();
          if (_jspx_eval_logic_notPresent_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n  <tr> \n    <td valign=\"top\" class=\"dbborder alignleft\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\"> \n          <td valign=\"middle\" class=\"tableHead alignleft\"> ");
              // Every visible label here comes from the resource bundle; only the button labels
              // and titles in the helper methods are fixed English.
              out.print(bnd.getString("sdp.inventory.workstation.software.remove.header"));
              out.write("\n            </td>\n        </tr>\n        <tr> \n          <td class=\"alignleft\" valign=\"top\"> \n            <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr> \n                <td width=\"469\" class=\"fontBlack alignright\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
              out.print(bnd.getString("sdp.common.close"));
              out.write("</a> \n                  ]</td>\n              </tr>\n              <tr class=\"fontBlack\"> \n                <td align=\"center\" valign=\"top\"> \n                  <table width=\"100%\" border=\"0\" cellpadding=\"8\" cellspacing=\"2\">\n                    <tr class = \"rowodd\"> \n                      <td nowrap=\"nowrap\" class=\"fontBlack\"><table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                          <tr class = \"rowodd\"> \n                            <td class=\"alignleft\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                             <td  class=\"fontBlack\"><span class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.contract.addNew.assignTitle"));
              out.write(" :\n                              </span>");
              out.print(bnd.getString("sdp.inventory.workstation.software.remove.assign.desc"));
              out.write("\n                            <span class=\"fontBlackBold\"><br>\n                              ");
              out.print(bnd.getString("sdp.inventory.workstation.software.remove.deassign"));
              out.write(" : </span>");
              out.print(bnd.getString("sdp.inventory.workstation.software.remove.deassign.desc"));
              out.write("\n                            </td>\n                          </tr>\n                        </table></td>\n                    </tr>\n\n\n                    <tr class=\"alignleft\" valign=\"middle\"> \n                      <td align=\"center\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\">\n                         <!-- For success or error message in client -->\n                         ");
              out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"");
              out.print(request.getContextPath());
              out.write("/scripts/common.js?");
              out.print(buildNum);
              out.write("\"></script-->\n<!-- For success message - start -->\n");

	if(request.getAttribute("operation_success") != null){

                  out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
System.out.println("111111111");
                  out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
                  out.print((Object) request.getAttribute("operation_success"));
                  out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
                  out.print(bnd.getString("sdp.common.operation.status.hide"));
                  out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");

	}

              out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");

	// The error box appears only when operation_failed exists and its string form is not the text
	// "null", so an attribute that prints as null is treated as absent. The message is printed
	// exactly as stored.
	if(request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString())){

                  out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
                  out.print((Object) request.getAttribute("operation_failed"));
                  out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
                  out.print(bnd.getString("sdp.common.operation.status.hide"));
                  out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");

	}

              out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");

	// The info box follows the same rule as the error box: present, and not the text "null".
	if(request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString())){

                  out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
System.out.println("33333333333333333");
                  out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
                  out.print((Object) request.getAttribute("operation_info"));
                  out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
                  out.print(bnd.getString("sdp.common.operation.status.hide"));
                  out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");

	}

              out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For simple success message - start -->\n");

	// The three simple variants render a dismissable div and test only for null, so, unlike the
	// error and info boxes, they appear even when the value is the text "null".
	if(request.getAttribute("operation_success_simple") != null){

                  out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
                  out.write("\n                                    <span>");
                  out.print((Object) request.getAttribute("operation_success_simple"));
                  out.write("</span>\n\t\t\t\t</div>\n");

	}

              out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");

	if(request.getAttribute("operation_failed_simple") != null){

                  out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-error\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
                  out.write("\n                                            <span>");
                  out.print((Object) request.getAttribute("operation_failed_simple"));
                  out.write("</span>\n\t\t\t\t</div>\n");

	}

              out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");

	if(request.getAttribute("operation_info_simple") != null){

                  out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
                  out.write("\n                                                <span>");
                  out.print((Object) request.getAttribute("operation_info_simple"));
                  out.write("</span>\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");

	}

              out.write("\n\n<!-- For info message - start -->\n");

	// The license box shows a limit that starts as NoOfDevices from the license properties; if
	// that key is missing, the limit prints as null.
	if(request.getAttribute("license_failed") != null){

                  out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
System.out.println("444444444444");
                  out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
                  out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
                  out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
                  out.print(bnd.getString("sdp.home.hide"));
                  out.write("\" title=\"");
                  out.print(bnd.getString("sdp.home.hide"));
                  out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

	Properties licenseProps =  ServiceDeskUtil.getInstance().getLicenseProperties();

	String allowedWS = (String) licenseProps.get("NoOfDevices");
	String licenseFailed = (String)request.getAttribute("licensefailed");

	// In the mode tested here, ALLOWED_COUNT from the ASSET license category replaces the limit
	// when present, unless it is -1 after trimming. For example, " -1 " keeps NoOfDevices, while
	// "50" shows 50.
	if(ServiceDeskUtil.isIT360()){
		Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
		if(licCategProps != null && licCategProps.containsKey("ALLOWED_COUNT"))
		{
			String value = licCategProps.getProperty("ALLOWED_COUNT");
			if(value != null && ! value.trim().equals("-1"))
				allowedWS = value;
		}
	}

	// A separate attribute, licensefailed, holds how many items were not added. With totalCount
	// "10" and licensefailed "3", addedDevices is 10 - 3 = 7 and the line reads only 7 out of 10.
	// Both attributes must be numeric strings here, since new Long throws NumberFormatException
	// for null or other text.
	if(licenseFailed != null){
		String totalCountOfDevices = (String)request.getAttribute("totalCount");
		String addedDevices = new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue()+"";

		
                  out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
                  out.print(bnd.getString("sdp.common.only"));
                  out.write(" <strong><span id =\"redtext\">");
                  out.print(addedDevices);
                  out.write("</span></strong> ");
                  out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
                  out.write(" <strong><span id =\"redtext\">");
                  out.print(totalCountOfDevices);
                  out.write("</span></strong> ");
                  out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
                  out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

	}

		
                  out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
                  out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
                  out.write(" <strong><span id =\"redtext\">");
                  out.print(allowedWS);
                  out.write("</span></strong> ");
                  out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
                  out.write(".\n\t\t\t\t\t\t\t");
                  out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
                  out.write("<br /> <br />\n\t\t\t\t\t\t\t");
	// Purchase and registration links are written only outside the mode tested above.
	if(!ServiceDeskUtil.isIT360()){
		
                  out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
                  out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
                  out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
                  out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
                  out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
                  out.print(bnd.getString("sdp.home.click"));
                  out.write("</a></span>\n\t\t\t\t\t\t\t");
	}
                  out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");

	}

              out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
              out.write('\n');
              out.write('\n');
              out.write("\n                          <tr class=\"roweven\"> \n                            <td colspan=\"2\" class=\"fontBlack\"><span class=\"fontBlackBold\">");
              // The asset name, printed as stored, labels the owner selector.
              out.print((Object) request.getAttribute("AssetName"));
              out.write("</span> \n                              ");
              out.print(bnd.getString("sdp.inventory.assignWSToUser.curAssignedTo"));
              out.write("</td>\n\n\n                            <td width=\"65%\" class=\"fontBlack\"><span class=\"fontBlack\">\n\t\t");
              //  html:select
              org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
              // Renders a select bound to the form property owner. The options inside are compared
              // with that property's value, so the current owner is marked as selected.
              _jspx_th_html_select_0.setPageContext(_jspx_page_context);
              _jspx_th_html_select_0.setParent(_jspx_th_logic_notPresent_2);
              _jspx_th_html_select_0.setProperty("owner");
              _jspx_th_html_select_0.setStyleClass("formstyle");
              _jspx_th_html_select_0.setStyle("width:200px");
              int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
              if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                // When doStartTag asks for buffering rather than EVAL_BODY_INCLUDE, out is
                // switched to a body-content writer and switched back by popBody after the loop.
                // Each pushBody must be paired with that popBody; otherwise later output would go
                // into the tag's buffer instead of the page.
                if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_html_select_0.doInitBody();
                }
                do {
                  out.write("\n\t\t\t");
                  //  logic:iterate
                  org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                  // Iterates over the request attribute UserArrayList, exposing each element under
                  // the name userListID to the tags inside. Each element must provide the id and
                  // name properties read by bean:define and bean:write.
                  _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_0.setParent(_jspx_th_html_select_0);
                  _jspx_th_logic_iterate_0.setId("userListID");
                  _jspx_th_logic_iterate_0.setName("UserArrayList");
                  _jspx_th_logic_iterate_0.setScope("request");
                  int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                  if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    Object userListID = null;
                    if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_logic_iterate_0.doInitBody();
                    }
                    // The local copy is refreshed after every doAfterBody, because that is where
                    // the tag moves userListID to the next element.
                    userListID = (Object) _jspx_page_context.findAttribute("userListID");
                    do {
                      out.write("\n\t\t\t");
                      //  bean:define
                      org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id.get(org.apache.struts.taglib.bean.DefineTag.class);
                      // Defines userid as the id property of the current element. Its toString
                      // becomes the option value, so an element whose id is 7 produces an option
                      // with value 7.
                      _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                      _jspx_th_bean_define_0.setId("userid");
                      _jspx_th_bean_define_0.setName("userListID");
                      _jspx_th_bean_define_0.setProperty("id");
                      _jspx_th_bean_define_0.doStartTag();
                      if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                      }
                      // The define handler goes back to its pool before the option is written; the
                      // defined userid is still found through findAttribute.
                      _jspx_tagPool_bean_define_property_name_id.reuse(_jspx_th_bean_define_0);
                      Object userid = null;
                      userid = (Object) _jspx_page_context.findAttribute("userid");
                      out.write("\n\t\t\t");
                      //  html:option
                      org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                      _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_0.setParent(_jspx_th_logic_iterate_0);
                      _jspx_th_html_option_0.setValue(userid.toString());
                      int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                      if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_html_option_0.doInitBody();
                        }
                        do {
                          // The option label is the element's name property. A true result means a
                          // tag asked to skip the rest of the page, so the method returns.
                          if (writeUserName(_jspx_th_html_option_0, _jspx_page_context))
                            return;
                          out.write(' ');
                          int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                      }
                      // The option handler goes back to its pool on every iteration, so one
                      // instance can serve every element.
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                      out.write("\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                      userListID = (Object) _jspx_page_context.findAttribute("userListID");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                  int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_0);
              out.write("\n                  </span>\n                                </td>\n                          </tr>\n                          <tr class=\"roweven\"> \n                          </tr>\n\n\t\t\t");
              // Hidden fields carry the form's assetId and swId values back with the submission,
              // so the action receives both along with the chosen owner.
              if (writeAssetIdHidden(_jspx_th_logic_notPresent_2, _jspx_page_context))
                return;
              out.write("\n                        ");
              if (writeSwIdHidden(_jspx_th_logic_notPresent_2, _jspx_page_context))
                return;
              out.write("\n                        </table></td>\n                    </tr>\n                    <tr bgcolor=\"#F1F1F1\"> \n                      <td class=\"alignleft\" valign=\"middle\" bgcolor=\"#FFFFFF\"><TABLE width=\"100%\" \n                                border=0 cellPadding=1 cellSpacing=0>\n                          <TBODY>\n                            <TR> \n                              <TD width=98 height=\"24\">");
              // The two submit buttons have distinct names, setOwner and disassociateOwner. A
              // browser sends only the name of the button that was clicked, which is how the
              // action tells the two choices apart.
              if (writeAssignSubmit(_jspx_th_logic_notPresent_2, _jspx_page_context))
                return;
              out.write("\n                              </TD>\n                              <TD class=\"alignleft\"> \n \t\t\t         ");
              if (writeRemoveLicenseSubmit(_jspx_th_logic_notPresent_2, _jspx_page_context))
                return;
              // Cancel is a plain button that closes the popup without submitting.
              out.write("\n                              </TD>\n                              <TD class=\"alignleft\" width=88><input name=\"Cancel\" type=\"button\" class=\"formStylebutton\" id=\"reset2224\" style=\"width:auto;\" title=\"Cancel\" value=\"Cancel\" onClick=\"javascript:window.close()\"></TD>\n                            </TR>\n                          </TBODY>\n                        </TABLE></td>\n                    </tr>\n                  </table></td>\n            ");
              int evalDoAfterBody = _jspx_th_logic_notPresent_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_2);
          out.write("\n\n               ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the method returns, and the closing table and document markup below is not
      // written.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      // Closes the tables, body and document opened before the form.
      out.write("\n              </tr>\n              <tr> \n                <td background=\"/images/mes_gren.gif\" class=\"fontBlack\">&nbsp; </td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page silently. Any other throwable discards buffered output
      // (if the writer has a buffer) and is passed to handlePageException; output that was already
      // flushed stays sent.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context is
      // always released exactly once.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the name property of the current userListID element as the option label. Returns true
   * only when the write tag reports SKIP_PAGE; in that case the handler is not given back to the
   * pool.
   */
  private boolean writeUserName(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_0);
    _jspx_th_bean_write_0.setName("userListID");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Writes a hidden input for the form property assetId. Same return rule as writeUserName: true
   * only on SKIP_PAGE, and then the pool does not get the handler back.
   */
  private boolean writeAssetIdHidden(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_2);
    _jspx_th_html_hidden_0.setProperty("assetId");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Works like writeAssetIdHidden but for the property swId. Both draw from the one html:hidden
   * pool because they set the same attributes.
   */
  private boolean writeSwIdHidden(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_2);
    _jspx_th_html_hidden_1.setProperty("swId");
    _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Writes the submit button named setOwner, labeled Assign, with a fixed English title. Returns
   * true only when the page must stop.
   */
  private boolean writeAssignSubmit(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_title_style_styleClass_property.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_2);
    _jspx_th_html_submit_0.setProperty("setOwner");
    _jspx_th_html_submit_0.setStyleClass("formStylebutton");
    _jspx_th_html_submit_0.setValue("Assign");
    _jspx_th_html_submit_0.setStyle("width:auto;");
    _jspx_th_html_submit_0.setTitle("To change the software license from one workstation to another.");
    _jspx_th_html_submit_0.doStartTag();
    if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_value_title_style_styleClass_property.reuse(_jspx_th_html_submit_0);
    return false;
  }

  /**
   * Writes the submit button named disassociateOwner, labeled Remove License, from the same pool
   * as the Assign button. Returns true only when the page must stop.
   */
  private boolean writeRemoveLicenseSubmit(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_2, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_title_style_styleClass_property.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_2);
    _jspx_th_html_submit_1.setProperty("disassociateOwner");
    _jspx_th_html_submit_1.setStyleClass("formStylebutton");
    _jspx_th_html_submit_1.setValue("Remove License");
    _jspx_th_html_submit_1.setStyle("width:auto;");
    _jspx_th_html_submit_1.setTitle("To remove software license from the workstation.");
    _jspx_th_html_submit_1.doStartTag();
    if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_value_title_style_styleClass_property.reuse(_jspx_th_html_submit_1);
    return false;
  }
}
