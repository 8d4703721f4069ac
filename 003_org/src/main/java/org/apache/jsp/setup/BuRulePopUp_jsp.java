/*
 * Renders a rule-criteria popup page. It first writes shared page setup: the client logging level,
 * the user id, text direction and CSS type, shared scripts, an MSP flag, the user object, time
 * offsets and the date format. Then, when the request's "values" map says the popup comes from a
 * rule and selVal is not "6", it builds either a searchable checkbox list or a text area, with OK
 * and Cancel buttons. The checkbox list walks the request attribute itemArrayList with Struts
 * logic and bean tags, and checks each item whose id appears in the comma-separated element2
 * value. Tag handlers come from four pools that _jspInit creates and _jspDestroy releases, and
 * each handler goes back to its pool after its end tag.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import javax.servlet.jsp.tagext.BodyContent;

import org.json.JSONObject;

public final class BuRulePopUp_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the two included fragments this page depends on, handed out by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * One handler pool per tag type and attribute set. They are filled in _jspInit and released in
   * _jspDestroy, so they must not be used before init or after destroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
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
      // Page context with a session, an 8192-byte buffer and autoflush. The finally block at the
      // end of the method releases it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!Doctype>\n");
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n");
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

	String weekStartDayStr = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay();
	
      out.write("\n");
      out.write("<script>var weekStartDay = ");
      // The week start day is parsed as an integer before it is written, so "1" gives "var
      // weekStartDay = 1". A non-numeric value throws NumberFormatException, and the outer catch
      // hands it to handlePageException.
      out.print(new Integer(weekStartDayStr).intValue());
      out.write("</script>");
      out.write('\n');
      out.write('\n');

	String loginname = null, utype =null;
	Long accountID = null;
	Long userID = null;
	String userType; 
	HeaderAccount mspHeaderAcc = null;

	// Any failure while reading the current user is swallowed and leaves these values null. A null
	// userID then reaches the time zone lookup further down.
	try{
			userID=  com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
			userType=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
			loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
			accountID =com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();

	}catch(Exception ex){
	}
	

	SDRequestWrapper sdReq = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();

//getting Locale

	Locale loc = ResourcesUtil.getInstance().getLocale(request);

	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");

	// The script and style block is written only once per request. JS_CSS_LOADED is set at the end
	// of the block, so a later include in the same request skips it.
	if(request.getAttribute("JS_CSS_LOADED") == null){

		String direction = "LTR";

		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();

		// RTL needs both the global switch and a locale string containing "ar" or "iw". For
		// example, "ar_SA" gives RTL, while "en_US" stays LTR even with RTL enabled.
		if(isRTLEnabled && (loc.toString().indexOf("ar") >-1 || loc.toString().indexOf("iw") >-1)){
			direction = "RTL";
		}
		
		String cssType = CSSUtil.getInstance().getCssType();

	
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level prints by name, such as "INFO". The script maps that name to its
// numeric level and keeps 800 when nothing matches, as with a null level printed as "null".
Level curLev = defLogger.getParent().getLevel();
Long userIDCl =null;
// The user id comes from the credential first. Otherwise it comes from the USERID parameter, which
// is skipped when it is empty, the literal "null" or contains '@'. Any other non-numeric value
// leaves it null.
Credential cred=AuthUtil.getUserCredential();
if(cred !=null){
	userIDCl = cred.getUserId(); 
}else{
	String user = request.getParameter("USERID");	
	if(user !=null && !user.equals("") && !user.equals("null") && !user.contains("@")){		
		try {
			userIDCl = new Long(user);
		} catch (NumberFormatException nfe) {
			userIDCl = null;
		}
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as "null", so the page gets "var userID = null;".
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n");
      out.write("\n");
      // The script sets fromIframe only when the parent window has none, and publishes direction
      // and CSS type on the parent. isNewUIPage is true only when isNewPage contains "true"; a
      // missing attribute prints as "null" and gives false.
      out.write("  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // The style and script loaders receive the context path, locale, build number and direction.
      // Every script URL in this page carries the build number as its query string.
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

  // Marks the block as done only after all its output has been written.
  request.setAttribute("JS_CSS_LOADED","true");
}


// An MSP license adds the MSP script and stylesheet. Either branch defines isMSP, so page scripts
// can always read it.
if(ServiceDeskUtil.getInstance().isMSPLicense()){

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 }else{ 
      out.write("\n  <script>var isMSP = false; </script>\n");
 } 

	JSONObject sdp_user_obj =	ServiceDeskUtil.getInstance().getSDPObject();
	
      out.write("\n<script>var sdp_user = ");
      // The user object prints through JSONObject.toString, which gives a JavaScript object
      // literal.
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>");
      out.write('\n');

// The user's own time zone is used when set. A null result, or the literal string "null", falls
// back to the server's default zone.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
                            if(timeZoneCode==null || "null".equals(timeZoneCode) )
                            {
                                java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
                                timeZoneCode =  defaultTime.getID();
                            }
                            // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
                            TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
			    TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant and include daylight saving. For
      // example, a zone at UTC+5:30 prints 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");

// The integration script loads only when the Assets module and the DC settings are both enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<html>\n\t<head>\n        <title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n        <SCRIPT language=JavaScript src=\"/scripts/ITILCommon.js?");
      out.print(buildNum);
      out.write("\"></SCRIPT>\n        <SCRIPT language=JavaScript src=\"/scripts/sd_setup.js?");
      out.print(buildNum);
      out.write("\"></SCRIPT>\n\t\t<link rel=\"stylesheet\" type=\"text/css\" href=\"style/select2.css\"> \n    </head>\n\t<body>\n");
 
	
	// The "values" map is read from the request. Each key is copied only when present, and its
	// value is cast to String.
	HashMap values = (HashMap) request.getAttribute("values");
	String critId   =   null;
	String selVal   =   null;
	String element2 =   null;
	String from 	=	null;
	String popup 	=	null;
	String notAssinedStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned");
	String okStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.ok");
	String cancelStr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.cancel");
	String dollarVal = null;
	if(values.get("critId") !=null)
	critId = (String) values.get("critId");
	if(values.get("selVal") !=null)
	selVal =  (String)values.get("selVal");
	if(values.get("element2") !=null)
	element2 =  (String)values.get("element2");
	if(values.get("from") !=null)
	from =  (String)values.get("from");
	if(values.get("popup") !=null)
	popup =   (String)values.get("popup");

	String splitStr[] = null;
	ArrayList idsList = new ArrayList();
	// element2 is split on commas without trimming. For example, "7,9,notAssignedVAL" gives
	// ["7","9","notAssignedVAL"], and " 9" would not match the id "9".
	if(element2 !=null && !"".equals(element2) ){
		splitStr = element2.split(",");
		Collections.addAll(idsList, splitStr);
	}
			
      out.write(' ');
      out.write('\n');
 // The popup body is written only for rule popups whose selVal is not "6". Any other request gets
 // just the closing body and html tags.
 if("rule".equals(from) && !"6".equals(selVal)){ 
	String emptyVal = "";
	String seltVals[] = {"7","9","10","11","12","14","49","50","51","52","53","101","105"};
	// The "Not assigned" entry is offered only for the criteria codes listed in seltVals, as
	// checked by hasString.
	boolean isNotAssgined = StringUtil.getInstance().hasString(seltVals,selVal); //to show not assigned
		
      out.write("\n<div class=\"grbgdiv\">\n\t<table cellspacing=\"5\" cellpadding=\"0\" width=\"100%\" border=\"0\" style=\"background-color:#fff; border:1px solid #f1f1f1;\" class=\"mt11\">\n\t\t");
 // "selectBox" builds the searchable checkbox list and "textBox" builds a text area. Any other
 // popup value leaves the table empty, with only the Cancel button below it.
 if("selectBox".equals(popup)){
		
      out.write("\t\n\t\t<tr>\n\t\t\t<td class=\"wi100\"><input type=\"text\" value=\"\" name=\"txtSearch\" id=\"txtSearch\" onKeyUp=\"request_action.searchLi(this);\" class=\"proslist greyTxt\"/><div class=\"sicon\"><img src=\"images/spacer.gif\" border=\"0\" class=\"sricon\" /></div></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"pt7\" >\n\t\t\t\t<ul class=\"spul mt5\" id=\"ulVals1\" style=\"display:block;\">\n\t\t\t\t\t");
 if(dollarVal !=null){
							String dollarClass = "scptrans03";
							if(idsList  != null && idsList .contains("d0")){
									dollarClass = "scptrans04";	
							 }
		
      out.write("\n\t\t\t\t\t<li id=\"curr_d0\"  onClick=\"request_action.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
      out.print(dollarClass);
      out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\"  />");
      out.print(dollarVal);
      out.write("</li>\n\t\t\t\t\t");
 }	
      out.write("\n\n\t\t\t\t\t");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("itemArrayList");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t");
          //  logic:iterate
          org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
          _jspx_th_logic_iterate_0.setId("itemListID");
          _jspx_th_logic_iterate_0.setName("itemArrayList");
          _jspx_th_logic_iterate_0.setScope("request");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            java.lang.Object id0 = null;
            // When the tag asks for a buffered body, output goes into a BodyContent until popBody
            // restores the page writer.
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            id0 = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
            do {
              out.write("\n\t\t\t\t\t");
              //  bean:define
              org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("itemID");
              _jspx_th_bean_define_0.setName("itemListID");
              _jspx_th_bean_define_0.setProperty("id");
              int _jspx_eval_bean_define_0 = _jspx_th_bean_define_0.doStartTag();
              if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
              java.lang.Object itemID = null;
              itemID = (java.lang.Object) _jspx_page_context.findAttribute("itemID");
              out.write("\n\t\t\t\t\t");
 // The id is compared as a string against the split element2 values. For example, item id 7 with
 // element2 "7,9" gets chbox-on and the li id "curr_7".
 String idVal = itemID.toString(); 
								String className ="chbox-off";
								if((idsList  != null) && idsList.contains(idVal) ){
	                                            className = "chbox-on";
								}
								String idStr = "curr_"+itemID.toString();
		
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(idStr);
      out.write("\" class=\"fl\" onClick=\"request_action.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
      out.print(className);
      out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\" />");
      // Writes the item's name property. A true result means the tag asked to skip the rest of the
      // page, so rendering stops.
      if (_jspx_meth_bean_write_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_logic_iterate_0, _jspx_page_context))
        return;
      out.write("</li>\n\t\t\t\t\t");
      // The loop repeats while the iterate tag returns EVAL_BODY_AGAIN, one pass per element.
      int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
      id0 = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // Restores the outer writer so that later output leaves the tag's buffer.
            if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // After a normal end tag the handler goes back to its pool. SKIP_PAGE returns without
          // doing so.
          if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
          out.write("\n\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write("\n\t\t\t\t\t");
 // The "Not assigned" entry uses the fixed id curr_-3 and starts checked when element2 contains
 // "notAssignedVAL".
 if(isNotAssgined){ 
			String notAssignedClassName= "chbox-off";		
			if(idsList  != null && idsList .contains("notAssignedVAL")){ 
				notAssignedClassName = "chbox-on";
			}
			
      out.write("\n\t\t\t\t\t<li id=\"curr_-3\" class=\"fl\" onClick=\"request_action.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
      out.print(notAssignedClassName);
      out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\" />");
      out.print(notAssinedStr);
      out.write("</li>\n\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t</ul>\n\t\t\t\t<ul class=\"spul mt5\" id=\"ulVals2\" style=\"display:none;\">\n\t\t\t\t</ul>\n\t\t\t</td>\n\t\t</tr>\n\n\t\t");
 }else if("textBox".equals(popup)){
		
      // Both validation messages start hidden and sit above the text area that receives the value.
      out.write("\t\n\t\t<tr>\n\t\t\t<td class=\"pt7\">\n\t\t\t\t<div style=\"margin:0px; display:none;\" class=\"tempSaveMsg\" id=\"NumericError\">");
      out.print(bnd.getString("sdp.request.externalaction.autoaction.numericval.alertmsg"));
      out.write("</div>\n\t\t\t\t<div style=\"margin:0px; display:none;\" class=\"tempSaveMsg\" id=\"DoubleError\">");
      out.print(bnd.getString("sdp.jserror.requestcustomdecimalfields"));
      out.write("</div>\n\t\t\t\t<textarea rows=\"3\" name=\"name\" id=\"textareaVal\" class=\"formStyle\" style=\"width:100%;\"></textarea>\n\t\t\t</td>\n\t\t</tr>\n\t\t");
 }
      out.write(" \n\t</table>\n\t\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"right\">\n\t\t<tr><td align=\"right\" height=\"30\" valign=\"middle\">\n\t \n\t\t\t\t");
 if("selectBox".equals(popup)){
		
      out.write("\n\t\t\t\t<input type=\"button\" class=\"formStylebutton normalbold\" title=\"");
      out.print(okStr);
      out.write("\" value=\"");
      out.print(okStr);
      out.write("\" onClick=\"request_action.updateSel('");
      // critId is written inside a single-quoted JavaScript string, so jsStringLiteral escapes
      // every character that could end it.
      out.print(jsStringLiteral(critId));
      out.write("');\" />&nbsp;\n\t\t\t\t");
 }else if("textBox".equals(popup)){
		
      out.write("\t\n\t\t<input type=\"button\" class=\"formStylebutton normalbold\" value=\"");
      out.print(okStr);
      out.write("\" onClick=\"request_action.updateTxt('");
      out.print(jsStringLiteral(critId));
      out.write("');\" /> &nbsp;\n\t\t");
 }
      // The Cancel button is shown whatever the popup type.
      out.write("\n\t</td>\n\t<td valign=\"middle\">\n\t\t<input type=\"button\" class=\"formStylebutton\" onClick=\"request_action.closePopup();\" title=\"");
      out.print(cancelStr);
      out.write("\" value=\"");
      out.print(cancelStr);
      out.write("\" />\n \n\t</td>\n\t </tr>\n\t</table>\t\n</div>\n\n");
 } 
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other error clears the buffered output and
      // goes to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  private static String jsStringLiteral(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c < 128 && (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.')) {
        sb.append(c);
      } else {
        // Each char is a UTF-16 unit, so a character beyond the BMP becomes two escapes, one per
        // surrogate.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Writes the current item's name property inside the iterate tag. It returns true only when the
   * tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // Takes the writer from the page context, so its output lands in the iterate tag's body buffer
    // when one is pushed.
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("itemListID");
    _jspx_th_bean_write_0.setProperty("name");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
