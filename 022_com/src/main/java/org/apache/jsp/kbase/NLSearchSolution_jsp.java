/*
 * Renders the self-service portal's solution search results page as one HTML response, using
 * request attributes prepared before this page runs. When the self-service portal module is
 * enabled, _jspService writes three regions: a header styled from the "preview" hashtable, a
 * centre column with the paged solution list, and a right column with the login, search and
 * sidebar boxes. Otherwise it writes an authorization error page. Struts tag handlers come from
 * pools that _jspInit creates and _jspDestroy releases, so init must run before any request.
 * Search text placed into inline JavaScript passes through escapeJsString.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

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

import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.TextTag;
import org.json.JSONObject;

public final class NLSearchSolution_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  
  /**
   * Page-relative paths of the fragments included into this page, reported to the container by
   * getDependants; filled once in the static block.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Each pool holds reusable handlers for one tag with one fixed set of attributes. A handler
   * taken with get() goes back through reuse() only after its doEndTag completes without
   * SKIP_PAGE.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_method_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;

  static {
    // Capacity 6 matches the six include paths added below.
    _jspx_dependants = new java.util.Vector(6);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/kbase/../common/PortalHeader.jspf");
    _jspx_dependants.add("/kbase/../kbase/SearchSolutionListInclude.jspf");
    _jspx_dependants.add("/kbase/../common/PortalLoginAndSideBarSection.jspf");
    _jspx_dependants.add("/kbase/../common/PortalFooterSection.jspf");
  }

  /**
   * Builds the map fresh on every call from the static vector, giving every path the value -1; a
   * null vector yields null instead of an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    // The merge function keeps the first entry if a path were added twice, so toMap never throws
    // on a duplicate key; the six paths here give six keys.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one handler pool per tag/attribute combination from the servlet config; every pool
   * used in _jspService and the helper methods must exist before the first request.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_method_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases all six pools created in _jspInit, which frees any handlers still pooled.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_method_action.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
  }

  /**
   * Writes the whole page in one pass; the order of writes is the order of the HTML, so moving a
   * block moves it in the output.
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
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and autoflush
      // on. The session is needed because the theme and solution links read "userType" from it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // A "fromPage" request attribute selects the charset meta tag; without it the IE compatibility
 // meta tag is written instead.
 if(request.getAttribute("fromPage") != null){ 
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else { 
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
} 
out.write('\n');
out.write("\n\n\n\n\n\n\n");


//----Object Initialisation of Classes Starts Here-------------
SDResourceBundle bnd = new SDResourceBundle(request);
//----Object Initialisation of Classes Ends Here-------------


out.write('\n');

 // The build number is appended as a query string to every stylesheet and script URL below, so the
 // URLs change whenever the build changes.
 String buildNum = SDDataManager.getInstance().getBuildNumber(); 
 SDAuthorizationUtil sdAuthorizationUtil = SDAuthorizationUtil.getInstance();

out.write('\n');

	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
		// Only a session of type "Requester" with a portal ID gets the per-portal theme, e.g.
		// portal 5 gives /custom/style/themes_5.css plus the grey image sheet; everyone else keeps
		// the defaults.
		if (("Requester").equals(sdUserType) && sessionPortalID != null) {
			defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
			scpimagesLink = "/style/scpgreyimages.css";
		}
	ServiceDeskUtil.getInstance().getDidNumber();

// scp_Object is printed as a JavaScript literal, relying on JSONObject.toString producing JSON
// text.
out.write("\n<script>var scp_obj = ");
out.print(scp_Object);
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(defaultThemeLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(scpimagesLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// A Chinese locale ("zh", case-insensitive) swaps in the zh stylesheet; any other language, or
	// a null locale, keeps style.css.
	if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	}
	request.setAttribute("CSS_SET","true");

out.write("\n<script>var isPortalEnabled = '");
out.print(isPortalEnabled);
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(cssLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
// The inline script defines htmlArea, isFusion and include_config only when they are not already
// set, so includeSDPScripts always receives a value for each, along with the context path and the
// locale string.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
out.print(loc.toString());
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<title>");
out.print(SDDataManager.getInstance().getProductName(request));
out.write("</title>\n</head>\n");
 // The same module check as isPortalEnabled decides between the full portal page and the
 // authorization error page in the else branch.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal")) {
out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n\n\t<!-- Header Start --> \n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"portalmaintable\" align=\"center\">\n\t<tr>\n\t\t\n<td align=\"center\" class=\"portalbg\" valign=\"top\" >\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" align=\"center\" id=\"portalblock\">\n\t\t<input type='hidden' name=\"loggedUserID\" value=\"3\"/>\n\t\t<input type='hidden' name=\"tabName\" value=\"Admin\"/>\n\t<!-- Portal Top Section Begin-->\n\t");

	Long portalID = ServiceDeskUtil.getInstance().getPortalID(request);
	ServiceDeskUtil.getInstance().getDepartmentIDsForPortal(portalID);
	String isPortalLink = ServiceDeskUtil.getInstance().getMailSettings("CustomerPortal", "PortalLink");
	// The "preview" hashtable must be present on the request; every layout value and show/hide
	// flag below is read from it without a null check, and a missing one ends in the catch block.
	Hashtable preview = (Hashtable)request.getAttribute("preview");
	int spare = 0;
	String portalName = (String)preview.get("portalName");
	String prop1 = (String)preview.get("property1");//float
	String prop2 = (String)preview.get("property2");//font-family
	String prop3 = (String)preview.get("property3");//font-size
	String prop4 = (String)preview.get("property4");//text-align
	String prop5 = (String)preview.get("property5");//font-family
	String prop6 = (String)preview.get("property6");//font-size
	String prop7 = (String)preview.get("property7");
	String prop8 = (String)preview.get("property8");
	String prop9 = (String)preview.get("property9");
	String prop10 = (String)preview.get("property10");
	String prop11 = (String)preview.get("property11");
	String prop12 = (String)preview.get("property12");
	String prop13 = (String)preview.get("property13");//float
	String prop14 = (String)preview.get("property14");//Cellspacing
	String prop15 = (String)preview.get("property15");//font-family		
	String prop16 = (String)preview.get("property16");//font-size		
	String hBgColor = (String)preview.get("headBgColor"); //bgcolor	
	String hLinkColor = (String)preview.get("headLinkColor"); //font-color
	String contBgColor = (String)preview.get("contBgColor"); //bgcolor
	String cBgColor = (String)preview.get("contentBgColor"); //bgcolor
	String cColor = (String)preview.get("contentColor"); //font-color
	String sBgColor = (String)preview.get("sidebarBgColor"); //bgcolor
	String sBorColor = (String)preview.get("sidebarBorColor"); //border-color
	String sColor = (String)preview.get("sidebarColor"); //font-color
	String footerBg = (String)preview.get("footerBg"); //bg-color 
	String prop17 =null;
// Colour values are printed after a literal '#', so the preview entries are expected as bare hex
// digits, e.g. "336699".
out.write("\n\t<tr>\n<td class=\"portaltop\" style=\"background-color:#");
out.print(hBgColor);
out.write(";\" valign=\"top\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" id=\"PorTalTopSec\" >\n\t\t\t <tr>\n\t\t\t <td valign=\"middle\" style=\"padding:0px 15px 0px 12px;\">\n\t\t\t\t <div style=\"position: relative; height:75px; margin-top:6px;\">                         \n\t\t\t<div id=\"PortalTopLinks\" class=\"portalHeadRightLink\" > \n\t\t\t\t\t \t");

					// The show/hide flags in preview are tested only for presence, so any non-null
					// value, even "false", turns a section on.
					if((String)preview.get("showHeaderLinks") != null){

						// headLinkNames and headLinkUrls are parallel lists read by the same index
						// i, so the URL list must be at least as long as the names list.
						ArrayList arrayList1 = (ArrayList)request.getAttribute("headLinkNames");
						if(arrayList1 != null) {
							Object[] headLinkNames = arrayList1.toArray();
							ArrayList arrayList2 = (ArrayList)request.getAttribute("headLinkUrls");
							Object[] headLinkUrls = arrayList2.toArray(); 
out.write("\n\t\t\t\t\t\t<ul class=\"ULMenu\">\n\t\t\t\t\t\t\t");

								for(int i = 0 ; i < headLinkNames.length; i++){
out.write("\n\t\t\t\t\t\t\t<li><a href=\"");
out.print(headLinkUrls[i]);
out.write("\" class=\"last\" style=\"font-family:");
out.print(prop5);
out.write("; color:#");
out.print(hLinkColor);
out.write("; font-size:");
out.print(prop6);
out.write(";\">");
out.print(headLinkNames[i]);
out.write("</a></li>\n\t\t\t\t\t\t\t");
}
out.write("\n\t\t\t\t\t\t</ul>\n\t\t\t\t\t");
}//end of null check
}//end of headerlinks check 
out.write("\n\t\t\t</div>\n\t\t\t\t");

				// The logo is shown only when showLogo is present; getPortalImageLink's result is
				// written inside the img tag as raw attribute text.
				if((String)preview.get("showLogo") != null){ 
out.write("\t\n\t\t\t \t<div id=\"PortalLogo\" style=\"float:");
out.print(prop1);
out.write("; width:195px;\" class=\"nonloglogo\">\t\n\t\t\t\t\t");

						String imageStr = ServiceDeskUtil.getInstance().getPortalImageLink(portalID);
					
out.write("\n                                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n                                            <tr>\n                                                <td class=\"nonloglogo\"><img ");
out.print(imageStr);
out.write(" style=\"max-width:190px;\" border=\"0\" align=\"middle\" /></td>\n                                            </tr>\n                                    </table>\n\t\t\t </div>\n\t\t\t ");

			} 
out.write("\n\t\t\t <div id=\"PortalName\" class=\"nonlogporname PortalHLinkTxt\" style=\"font-family:");
out.print(prop2);
out.write("; color:#");
out.print(hLinkColor);
out.write("; font-size:");
out.print(prop3);
out.write("; text-align:");
out.print(prop4);
out.write(";\" >\n\t\t");

		// The name appears only when it is non-empty and showName is set; otherwise a non-breaking
		// space keeps the name div non-empty.
		if(portalName != null && !portalName.equals("") && (String)preview.get("showName") != null){
			out.write("\n\t\t");
			out.print(portalName);
			out.write('\n');
		} else {
out.write("\t\n&nbsp;\n");
 }
out.write("\n</div>\n</div>\n\t\t\t </td>\n\t\t\t </tr>\n\t\t</table>\n</td>\n</tr>\n");
out.write(" \n\t<!-- Portal Top Section Ends-->\n\t\n\t<tr>\n\t<td valign=\"top\" align=\"center\" class=\"portaltopgrad\" style=\"background:#");
out.print(contBgColor);
out.write(";\">\t\n\t<!-- Portal Center Content Begin--> \n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\" class=\"PortCenterTable\">\n              <tr><td><img src=\"/images/spacer.gif\" border=\"0\" height=\"20\" /></td></tr>\n\t\t     \n\t\t\t<tr>\n\t\t\t\t<td style=\"padding:0px 20px 20px 20px;\">\n\t\t\t\t\t");

					// property13 is the float side of the right-hand column (written at
					// PortalContRight below); the left column takes the opposite side, so "left"
					// gives "right" and any other value gives "left". property13 must be non-null
					// here.
					if(prop13.equals("left")){
						prop17 = "right";
					} else {
						prop17 = "left";
					}  
out.write("\n\t\t\t<div id=\"PortalContLeft\" style=\"float:");
out.print(prop17);
out.write(";\" > \n\t\t\t\t<!-- Request Access Section Begin-->\n\t\t\t\t");
String searchText = (String)request.getAttribute("forwardedFrom");
			Hashtable requestProps = (Hashtable)request.getAttribute("requestProps");
			String forwardToStr = "/showTopicDetails.do?forwardedFrom="+searchText;
			Object userTypeobj = request.getAttribute("userType");
			if(userTypeobj == null && searchText != null){
				     searchText = URLEncoder.encode(searchText, "UTF-8");
				     forwardToStr = "/showTopicDetails.sd?forwardedFrom="+searchText;
			}
			if(requestProps!=null)
			{
				Long requestID = (Long)requestProps.get("REQUESTID");
				forwardToStr = forwardToStr + "&requestID="+requestID.toString();
			}
			
// A request without a "userType" attribute gets breadcrumb links ending in .sd; with one, they end
// in .do. The same choice is made for the paging URL in the script at the end.
out.write("\n\t\t\t\t<div align=\"left\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"margin-top:5px;\">\n\t\t\t\t\t<tr><td align=\"left\" class=\"breadcrumbNav\" style=\"padding-bottom:8px;\"><a href=\"SolutionsHome." + (userTypeobj == null ? "sd" : "do") + "\">");
out.print(bnd.getString("sdp.header.home"));
out.write("</a>&nbsp;&gt;&nbsp;<a href=\"SolutionsHome." + (userTypeobj == null ? "sd" : "do") + "?mode=Browse\">");
out.print(bnd.getString("sdp.admin.webportalpreview.browsesolutions"));
out.write("</a>&nbsp;&gt;&nbsp;<span class=\"breadcrumbBold\">");
out.print(bnd.getString("sdp.solutions.header.search.results.title"));
out.write("</span></td></tr>\n\n\n\n<tr>\n<td>\n<div ><img src=\"../images/searchresults-ic.gif\" style=\"padding:10px 10px 0px 10px; float:left; padding-top:0px;\" align=\"bottom\" width=\"32\" height=\"34\" border=\"0\"><span class=\"captionTitleTxt\">");
out.print(bnd.getString("sdp.solutions.header.search.results.title"));
// The search box has no name and the form never submits (onsubmit returns false); gotoInputSearch
// and gotoSearch in the closing script copy its value into the SolutionSearch form instead.
out.write("<br/> <br/>\n</div>\n<div class=\"greyBlock\" style=\"margin-top:10px;\">\n\t<form name=\"searchFormName\"  onsubmit=\"return false;\" >\n\t<input type=text id=\"contactSearchWord1\" class=\"SearchResultTxt\" style=\"margin-top:5px;\"  onKeyPress=\"return gotoInputSearch(event);\"/> &nbsp; \n\t<input type = button value=\"");
out.print(bnd.getString("sdp.leftpanel.search.title"));
out.write("\" style=\"height:auto; width:auto; margin-top:5px; padding:1px 7px 1px 7px; font-family:Verdana, Arial, Helvetica, sans-serif;\" onClick=\" return gotoSearch()\"/>\n\t<input type=\"hidden\" name=\"hiddenSearchWord\" id=\"hiddenSearchWord\"/>\n\t<br/><br/> \n</form>\n</div>\n</td></tr>\n\n<tr><td>\n");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      // The body below is written only if a "solutionVector" attribute exists in some scope;
      // otherwise the whole results block, including the no-results message, is left out.
      _jspx_th_logic_present_0.setName("solutionVector");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<div class=\"ContactSearchResult\" id=\"SolutionSearchResult\"> \n\t");
/// solution list part

out.write('\n');
out.write('\n');
	
    // solutionHash must hold Integer values for all three index keys, and solTotalCount must be
    // set; unboxing a missing one throws.
    Vector solVec = (Vector)request.getAttribute("solutionVector"); 
	String searchString = (String)request.getAttribute("searchString");
	HashMap solutionHash  =(HashMap)request.getAttribute("solutionHash");
	int solStartIndex=(Integer)solutionHash.get("solStartIndex");
	int solLastIndex=(Integer)solutionHash.get("solLastIndex");
	int solIndexRange=(Integer)solutionHash.get("solIndexRange");
	
int solTotalCount=(Integer)request.getAttribute("solTotalCount");
int solsize1 = solVec.size();
// sollast is the last index actually shown, clamped to the total, e.g. start 21, last 30, total 25
// gives "21 - 25 of 25".
int sollast = solLastIndex;
if(solLastIndex>solTotalCount){
	sollast = solTotalCount;
}
// With no results the start index becomes 0, so the row count below is sollast + 1.
if(solTotalCount <= 0){
	solStartIndex = 0;
}

// Number of rows on this page, e.g. start 11, sollast 20 gives 10; the loop uses it to find the
// last row.
int trRowCount2 = sollast - solStartIndex+1;
sdAuthorizationUtil=SDAuthorizationUtil.getInstance();	 	
out.write("\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
out.print(bnd.getString("sdp.header.solutions"));
out.write("</b></td>\t\t\t\t\n\t\t\t\t");
						

							String accprevClass="SearchResultPrevBtn";
							String accnextClass="SearchResultNextBtn";	
							
							// si3/li3 are the previous page's bounds and si4/li4 the next page's;
							// they stay 0 when the button is inactive.
							int si3=0;int li3=0;int si4=0;int li4=0;						
							// Previous is active past the first page, e.g. start 11, last 20,
							// range 10 gives previous bounds 1..10.
							if(solStartIndex>1)
							{
								accprevClass="SearchResultPrevBtnActive";
								si3=solStartIndex-solIndexRange;
								li3=solLastIndex-solIndexRange;
							}				
							
							// Next is active while results remain beyond the last index, e.g. last
							// 20 of 25 with range 10 gives next bounds 21..30; the server side of
							// the paging call handles the overrun.
							if(solLastIndex < solTotalCount)
							{
								accnextClass="SearchResultNextBtnActive";
								si4=solStartIndex+solIndexRange;
								li4=solLastIndex+solIndexRange;
							}
						
out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
 // The counter and buttons are written only when this page has at least one solution; an empty
 // vector leaves the right cell blank.
 if(solVec!=null && (solsize1 >0) ) { 
out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
out.print(solStartIndex);
out.write(" - ");
out.print(sollast);
out.write(" </b> ");
out.print(bnd.getString("sdp.common.navigation.of"));
out.write(" <b> ");
out.print(solTotalCount);
// The button's CSS class is passed to gotoNextList, which acts only when the class contains
// "Active", so inactive buttons do nothing when clicked.
out.write("  </b>&nbsp;</span>\n\t\t\t\t\t\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Solutions','");
out.print(si3);
out.write("','");
out.print(li3);
out.write("','");
out.print(accprevClass);
out.write("')\" class=\"");
out.print(accprevClass);
out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
out.print(bnd.getString("sdp.common.previous"));
out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Solutions','");
out.print(si4);
out.write("','");
out.print(li4);
out.write("','");
out.print(accnextClass);
out.write("')\" class=\"");
out.print(accnextClass);
out.write("\" ");
out.write('>');
out.print(bnd.getString("sdp.common.next"));
out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t");
} 
out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
if(solVec!=null && (solsize1 >0) )
 { 	   
    int count=0;
    // count is the 1-based position in the vector and still advances for null entries, so the
    // last-row test below counts them too.
    for(int i=0; i<solsize1; i++)
    {   		
	    count++;	
	    Hashtable ht=(Hashtable)solVec.get(i);        
		if(ht != null)
	    {
		    Long solutionID = (Long)ht.get("solutionID");
		    String title = (String)ht.get("title");
		    String desc = (String)ht.get("desc");
		    String category = (String)ht.get("category");
		    String createdon = (String)ht.get("createdon");
		    Long views = (Long)ht.get("views");
		    String createdby = (String)ht.get("createdby");
		    String  rowClass="whitebg";
		    if(count%2 == 0)
		    {
		    	rowClass="whitebg";
		    }	
		    String  tdClass="bbotlightgrey";
		    // The row whose position equals the page's row count drops the bottom-border class,
		    // e.g. the 10th row of a 10-row page.
		    if(count%(trRowCount2)==0)
		    {
		    	tdClass="";
		    }
		    String solLink="AddSolution.do?solID="+solutionID;
		    // The solution link suffix follows the session "userType": absent gives
		    // AddSolution.sd, present gives AddSolution.do.
		    String userType = (String)session.getAttribute("userType");
		    if(userType==null)
			{
		    	solLink="AddSolution.sd?solID="+solutionID;
			}	    
		    
out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
out.print(rowClass);
out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
out.print(rowClass);
out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
out.print(rowClass);
out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
out.print(tdClass);
out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon6\"></td>\n\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
out.print(tdClass);
out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"");
out.print(solLink);
out.write("\"><b>");
// Only the title is HTML-escaped through ResponseUtils.filter; the description, category, date,
// views and author are printed as received.
out.print(org.apache.struts.util.ResponseUtils.filter(title));
out.write("</b></a></div> \n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
out.print(desc);
out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">");
out.print(bnd.getString("sdp.solutions.newsolution.topic"));
out.write(':');
out.write(' ');
out.print(category);
out.write("<span class=\"greyseperator\">|</span>");
out.print(bnd.getString("sdp.solutions.newsolution.createdon"));
out.write(':');
out.write(' ');
out.print(createdon);
out.write("<span class=\"greyseperator\">|</span>");
out.print(bnd.getString("sdp.common.views"));
out.write(':');
out.write(' ');
out.print(views);
out.write("<span class=\"greyseperator\">|</span>");
out.print(bnd.getString("sdp.solutions.listview.author"));
out.write(' ');
out.print(createdby);
out.write(" \n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");
 
	    }//end of if
    }//end of for
} else{ 
out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
// A true result means the message tag asked to skip the rest of the page, so the service method
// returns at once.
if (_jspx_meth_bean_message_0(_jspx_th_logic_present_0, _jspx_page_context))
        return;
out.write("</td></tr>\t\n\n\t");
}
out.write("\n\t</table>\n\n\n\n\n\n\n");
out.write("\n</div>\n");
          // The body runs once unless the tag's doAfterBody asks to evaluate it again.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from doEndTag stops the page here; the handler goes back to its pool only on the
      // normal path.
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
out.write("\n\n</tr></td>\n  </table>\n\t\t\t\n\n \t\t\t\t</div> \n\t\t\t\t <!-- Request Access Section Ends--> \n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"PortalContRight\" style=\"float:");
// The right column floats to property13, the side opposite the results column.
out.print(prop13);
out.write(";\">\n  \t\t\t\t");
 if((String)preview.get("showLogin") != null){
		// Demo builds get a guest login form posting to j_security_check with hidden credential
		// fields, filled by the autoLogin('guest') script. encodeURL adds the session ID to the
		// action when the container needs it.
		if(SDDataManager.getInstance().isDemoBuild()){
			String actionStr = response.encodeURL("/j_security_check");
		
out.write("\n\t\t\t\t\t<form action='");
out.print(actionStr);
out.write("' method=\"post\" name='login'>\n\t\t\t\t\t\t<table cellpadding=\"0\"  border=\"0\" width=\"100%\" align=\"center\" >\n\t\t\t\t\t\t\t<tr><td>\n\t\t\t\t\t\t\t<input name=\"j_username\" type=\"hidden\" class=\"formStyle\" id=\"username\" style=\"width:150px;\">\n\t\t\t\t\t\t\t<input name=\"j_password\" type=\"hidden\" class=\"formStyle\" id=\"password\" style=\"width:150px;\">\n<ul class=\"guestloginbtn\">\n<li><img src=\"images/spacer.gif\" class=\"GlBtnL\" border=\"0\" id=\"btnleft\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\"></li>\n<li style=\"width:97%;\"><input type=\"button\" value=\"Login as Guest\" class=\"GlBtnC\" id=\"btncenter\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\" onClick=\"autoLogin('guest')\"></li>\n<li><img src=\"images/spacer.gif\" class=\"GlBtnR\" border=\"0\" id=\"btnright\" onMouseOver=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnLover','GlBtnCover','GlBtnRover')\" onMouseOut=\"SwapStyleMouseover('btnleft','btncenter','btnright','GlBtnL','GlBtnC','GlBtnR')\"></li>\n");
out.write("</ul>\n</td></tr></table>\n\t\t\t\t\t</form>\n\t\t\t\t\t");
} else {
		// Other builds post the visible username/password form to HomePage.do, tagged with the
		// current portal ID.
		String actionStr = "/HomePage.do?fromCustomer=customerportal"+"&portalID="+portalID;
		
out.write("\n\t\t\t\t\t<form action='");
out.print(actionStr);
out.write("' method=\"post\" name='login'>\t\n\t\t\t\t\t\n\t\t\t\t\t<table cellpadding=\"5\" cellspacing=\"");
out.print(prop14);
out.write("\" bgcolor=\"#");
out.print(sBorColor);
out.write("\" border=\"0\" width=\"100%\" align=\"center\" >\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
out.print(sBgColor);
out.write("; color:#");
out.print(sColor);
out.write("; font-family:");
out.print(prop15);
out.write("; font-size:");
out.print(prop16);
out.write(";\" align=\"left\">");
out.print(bnd.getString("sdp.login"));
out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t");
		String error = request.getParameter("error");
		// The error box appears only for the exact parameter value "true"; its X link hides it
		// through the ShowHide function defined inline.
		if(error != null && error.equals("true")){
out.write("\n\t\t\t\t\t\t\t<tr><td colspan=\"2\" id=\"message\" >\n\t\t\t\t\t\t\t<table width=\"83%\" border=\"0\" align=\"left\" cellpadding=\"2\" cellspacing=\"0\" class=\"ErrMsgBorder\">\n\t\t\t\t\t\t\t<tr bgcolor=\"#FFFFFF\" id=\"evenrow\"> \n\t\t\t\t\t\t\t<td width=\"2\" align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"17\" height=\"15\" hspace=\"4\" vspace=\"0\"></td>\n\t\t\t\t\t\t\t<td align=\"left\" valign=\"middle\">");
if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
out.write("</td>\n\t\t\t\t\t\t\t<td width=\"2\" align=\"right\" valign=\"top\" ><a href=\"javascript:ShowHide('message');\"  title=\"hide\">X</a>&nbsp;</td>\n\t\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\tfunction ShowHide(divId) {\n\t\t\t\t\t\t\t\tvar id = document.getElementById(divId);\n\t\t\t\t\t\t\t\tif (id.style.display == \"none\") {\n\t\t\t\t\t\t\t\t\tid.style.display = 'block';\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\telse {\n\t\t\t\t\t\t\t\t\tid.style.display = 'none';\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}</script>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td></tr>\n\t\t\t\t\t");
}
out.write("\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" >\n\t\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" width=\"20%\">");
out.print(bnd.getString("sdp.login.username"));
out.write("</td>\n\t\t\t\t\t<td align=\"center\" >\n\t\t\t\t\t\t<input name=\"username\" type=\"text\" class=\"formStyle\" style=\"width:90%;\" />\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\">");
out.print(bnd.getString("sdp.login.password"));
out.write("</td>\n\t\t\t\t\t<td align=\"center\"><input name=\"password\" type=\"password\" class=\"formStyle\" style=\"width:90%;\" autocomplete=\"off\" > </td>\n\t\t\t\t\t</tr>  \n\t\t\t\t\t<tr><td>&nbsp;</td><td align=\"left\" style=\"padding-left:13px;\">\n\t\t\t\t\t\t\t<input name=\"login\" type=\"submit\"  class=\"formStyleButton\"  value='");
out.print(bnd.getString("sdp.login"));
out.write("' title='");
out.print(bnd.getString("sdp.login"));
out.write("'/>\n\t\t\t\t\t</td></tr>\n\t\t\t\t\t");
							
							
							// The forgot-password link is shown only when the global config value
							// is exactly "true"; null or any other text hides it.
							String isForgotPassWordEnable = ServiceDeskUtil.getInstance().getGlobalConfigValue("ForgotPassword","PasswordLink");
							if("true".equals(isForgotPassWordEnable))
							{
							
out.write("\n\t\t\t\t\t<tr><td colspan=\"2\"><div class=\"fgpwordlink\" style=\"padding:8px 0px 8px 0px; margin:0px;\" ><a href=\"/sd/ResetPwd.sd\">");
if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
out.write("</a></div></td></tr>\n\t\t\t\t\t");
 }
				if((String)preview.get("register") != null){
				
out.write("\n\t\t\t\t\t<tr><td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t\t<div id=\"newuser\"><span class=\"redTxt\">");
out.print(bnd.getString("sdp.admin.webportalconfiguration.newuser"));
out.write("</span>&nbsp; <a href=\"/sd/SolutionsHome.sd?register=register\">");
out.print(bnd.getString("sdp.admin.webportalconfiguration.register"));
out.write("</a>&nbsp;");
out.print(bnd.getString("sdp.admin.webportalconfiguration.now"));
out.write("</div>\n\t\t\t\t\t</td></tr>\n\t\t\t\t\t");

				}
				
out.write("\t\n\t\t\t\t\t</table> \n\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t</form>\n\t\t\t\t");
}//check for demo build
				}//end of showlogin check

				if((String)preview.get("showSearch") != null){ 
				
out.write("\n\t\t\t");
      // The Struts form posts to /SolutionSearch; its searchText field is the one the closing
      // script copies into and submits through document.SolutionSearch.
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_method_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setMethod("post");
      _jspx_th_html_form_0.setAction("/SolutionSearch");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\n\t\t\t\t<table cellpadding=\"5\" cellspacing=\"");
out.print(prop14);
out.write("\" bgcolor=\"#");
out.print(sBorColor);
out.write("\" border=\"0\" width=\"100%\" align=\"center\" class=\"PorRightBox\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
out.print(sBgColor);
out.write("; color:#");
out.print(sColor);
out.write("; font-family:");
out.print(prop15);
out.write("; font-size:");
out.print(prop16);
out.write(";\" >");
out.print(bnd.getString("sdp.requests.viewrequest.searchsolution"));
out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" align=\"left\" >\n\t\t\t\t\t\t<div>\n\t\t\t\t\t\t\t");
// Writes the searchText input as a child of this form; a true result means the page must stop.
if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
          return;
out.write("&nbsp;&nbsp;\n\t\t\t\t\t\t\t");
      org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_0.setProperty("selectName");
      // The hidden selectName starts as the localized "Solutions" label; gotoSearch overwrites it
      // with the literal "Solutions" before submitting.
      _jspx_th_html_hidden_0.setValue(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions"));
      _jspx_th_html_hidden_0.doStartTag();
      if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
out.write("\n\t\t\t\t\t\t\t");
      org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
      _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
      _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_submit_0.setProperty("submitbutton");
      _jspx_th_html_submit_0.setStyleClass("formStyleButton");
      _jspx_th_html_submit_0.setTitleKey("sdp.solutions.header.search");
      // checkSearchText decides in the browser whether the form is submitted; the hidden
      // solutionsSearchError input below carries its error text.
      _jspx_th_html_submit_0.setOnclick("return checkSearchText(this.form)");
      int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
      if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // When the tag asks for a buffered body, output is redirected into a BodyContent so the
        // tag receives the label text. The matching popBody below must run, or later output would
        // stay in that buffer.
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_submit_0.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.solutions.header.search"));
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
      _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
out.write("\n\t\t\t\t\t\t\t<input type=\"hidden\" value='");
out.print(bnd.getString("sdp.solutions.header.search.jserror"));
out.write("' id=\"solutionsSearchError\">\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
out.write("\n\t\t\t\t");
 }
				 // One bordered box is written per sidebar entry; names and descriptions are
				 // parallel lists read by index k, and both are printed as raw HTML.
				 if((String)preview.get("showSidebarBox") != null ){
					 ArrayList arrayList7 = (ArrayList)request.getAttribute("sidebarLinkNames");
					 if(arrayList7 != null){
						 Object[] sidebarLinkNames = arrayList7.toArray();
						 ArrayList arrayList8 = (ArrayList)request.getAttribute("sidebarLinkDescription");
						 Object[] sidebarLinkDesc = arrayList8.toArray();
						 for(int k = 0; k < sidebarLinkNames.length; k++){
						
out.write("\n\t\t\t\t\t<table cellpadding=\"5\" cellspacing=\"");
out.print(prop14);
out.write("\" bgcolor=\"#");
out.print(sBorColor);
out.write("\" border=\"0\" width=\"100%\" align=\"center\" class=\"PorRightBox\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"PorRightHeader\" style=\"background-color:#");
out.print(sBgColor);
out.write("; color:#");
out.print(sColor);
out.write("; font-family:");
out.print(prop15);
out.write("; font-size:");
out.print(prop16);
out.write(";\" >");
out.print(sidebarLinkNames[k]);
out.write("</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"PorRightContnet\" valign=\"top\" >\n\t\t\t\t\t<div>\n\t\t\t\t\t\t");
out.print(sidebarLinkDesc[k]);
out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t\t");

					}//end of for
				}//end of null check
			}//end of sudebarlinkbox
			
out.write("\n\t\t\t\t\t\n\n");
out.write(" \n\t\t\t</div>\n\t\t\t</td>\n\t\t\t</tr> \n\t\t\t</table>\n\t\n\t\n\t<!-- Portal Center Content Ends-->\n\t</td>\n\t</tr>\n  \t\t\t\t");
 // A missing footerContent attribute is treated as empty, so the footer row still renders with
 // only its background colour.
 if((String)preview.get("footer") != null){ 
String  footerContent = (String)request.getAttribute("footerContent");
					if(footerContent == null){
									footerContent = "";
					}
out.write("\n <tr>\n\t <td class=\"portalfooter\" style=\"padding: 0px 15px 0px 12px; background-color:#");
out.print(footerBg);
out.write(";\" align=\"center\">\n\t\t");
out.print(footerContent);
out.write("\n\t</td>\n</tr>\n");
} 
out.write('\n');
 // The bottom link appears only when the portal-link mail setting is exactly "true"; the number
 // from getDidNumber is appended to its URL as the did parameter.
 if("true".equals(isPortalLink)){
					String did_Nunber = ServiceDeskUtil.getInstance().getDidNumber();
out.write("\n\t<tr>\n\t<td class=\"portalbottom\" align=\"right\" valign=\"top\">\n\t\t<a href=\"http://www.vendor.example/products/support-center/index.html?did=");
out.print(did_Nunber);
out.write("\" title=\"Customer Support Software\" target=\"_blank\" class=\"boldnouline\">");
out.print(bnd.getString("sdp.admin.webportalpreview.scp.text"));
out.write("&nbsp;SupportCenter Plus</a>");
out.write(" \n\t</td>\n</tr>\n");
}
out.write('\n');
out.write(" \n\t</table>\n</td>\n</tr>\n</table>\n\n<br><br>\n</body>\n");
} else {
// Module disabled: only the authorization error and a button that opens the site root are written,
// with no search form.
out.write("\n<body class=\"errorPageBg\">\n<br>\n<table width=\"90%\" align=\"center\" height=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorTableBg\">\n  <tr>\n    <td align=\"center\" valign=\"middle\"><table  border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n      <tr>\n        <td rowspan=\"2\" valign=\"top\" class=\"errorWarnImage\">&nbsp;</td>\n        <td nowrap=\"nowrap\" class=\"errorTitle\" style=\"padding-left:0px;\">");
out.print(bnd.getString("sdp.webportal.log.authorization"));
out.write("</td>\n      </tr>\n      <tr>\n        <td class=\"errorContent\">\n\t       \t\t <ul>\n\t\t\t \t <li>");
out.print(bnd.getString("sdp.webportal.log.logportal"));
out.write("</li>\n        \t</ul>\n\t\t</td></tr>\n      <tr>\n        <td>&nbsp;</td>\n        <td valign=\"top\"><input type=\"button\" name=\"Submit\" value=\"Go to SCP Home\" onClick='window.open(\"/\",\"_self\");'></td>\n      </tr>\n    </table>\n   </td>\n  </tr>\n</table>\n</body>\n");
}
out.write("\n</html>\n");
// The search text is read again here because this script is written after both page branches.
String searchText1 = (String)request.getAttribute("forwardedFrom");
// On load, the script copies document.SolutionSearch.searchText into the top search box and hidden
// field, so it relies on the sidebar search form having been written.
out.write("\n<script>\n\tdocument.getElementById(\"contactSearchWord1\").value = document.SolutionSearch.searchText.value;\n\tdocument.getElementById(\"hiddenSearchWord\").value = document.SolutionSearch.searchText.value;\n\tfunction gotoNextList(module,startIndex, lastIndex,classType)\n\t{\n\t\tvar index = classType.indexOf(\"Active\"); //No I18N\n\t\tif(index > 0)\n\t\t{\n\t\t\tif(module == \"Solutions\")\n\t\t\t{\n\t\t\t\tvar searchString = '");
// The value is escaped for a single-quoted JavaScript literal and then URL-encoded in the browser
// before going into the paging URL.
out.print(escapeJsString(searchText1));
// Paging is an AJAX POST to showTopicDetails with the search text, module label and new bounds.
// The reply replaces the _div_SolutionSearchResult target, and the results block is then made
// visible.
out.write("';\n\t\t\t\tsearchString = encodeURIComponent(searchString);\n\t\t\t\tvar url =  \"" + (request.getAttribute("userType") == null ? "/sd/showTopicDetails.sd" : "/showTopicDetails.do") + "?action=getPervNextResult&forwardedFrom=\"+searchString; //No I18N\n\t\t\t\tmodule = '");
out.print(bnd.getString("sdp.header.solutions"));
// gotoSearch rejects blank or whitespace-only input with an alert; otherwise it fills the sidebar
// form's fields and submits that form.
out.write("';  //No I18N\n\t\t\t\tmodule = encodeURIComponent(module);\n\t\t\t\turl = url + \"&module=\"+module+\"&solStartIndex=\"+startIndex+\"&solLastIndex=\"+lastIndex;//No I18N\n\t\t\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_SolutionSearchResult\",EFFECT:null}); //No I18N\n\t\t\n\t\t\t\tdocument.getElementById(\"SolutionSearchResult\").style.display = \"block\"; //No I18N\n\t\t\t}\n\t\t}\n\t}\n\t\n\tfunction gotoInputSearch(e)\n\t{\n\t\tvar key;\n\t\tif(window.event)\n\t\t{\n\t\t\tkey = window.event.keyCode;     //IE\n\t\t}\n\t\telse\n\t\t{\n\t\t\tkey = e.which;     //firefox\n\t\t}\n\t\tif(key == 13)\n\t\t{\n\t\t\treturn gotoSearch();\n\t\t}\n\t\telse\n\t\t{\n\t\t\treturn true;\n\t\t}\n\t}\n\tfunction trim(str)\n\t{\n\t\treturn str.replace(/^\\s*|\\s*$/g, \"\");\n\t}\n\tfunction gotoSearch()\n\t{\n\t\tvar searchString = document.getElementById(\"contactSearchWord1\").value;  //No I18N\n\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t{\n\t\t\talert(\"");
out.print(bnd.getString("sdp.common.search.entertext"));
out.write("\");  //No I18N\n\t\t\treturn false;\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.SolutionSearch.selectName.value = \"Solutions\"; //No I18N\n\t\t\tdocument.SolutionSearch.searchText.value = document.getElementById(\"contactSearchWord1\").value;\n\t\t\tdocument.SolutionSearch.submit();  //No I18N\n\t\t}\n\n\t}\n\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException is a normal stop and is ignored. Any other failure discards unflushed
      // buffered output before the page context handles the exception.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always releases the page context, including after early returns on SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Escapes a value for use as HTML text content
  // Escapes a value for use inside a quoted JavaScript string literal
  private static String escapeJsString(String value) {
    // Null comes back as null, which JspWriter.print writes as the text "null".
    if (value == null) {
      return null;
    }
    // Sized to the input length; escaped characters grow the output six-fold, and the builder
    // expands as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Quotes, backslash, the HTML-significant characters, control characters and the two Unicode
      // line/paragraph separators are replaced, since each can end the string literal or the
      // script block.
      if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
          || c < 0x20 || c == 0x2028 || c == 0x2029) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the "no results" message inside the logic:present body. It returns true when doEndTag
   * asks to skip the page, in which case the handler is not put back; otherwise it returns the
   * handler to the pool and returns false.
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same pattern for the login error message; the parent is null because no tag encloses this
   * spot.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.login.error");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same pattern for the forgot-password link text, with no enclosing tag.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.admin.webportalconfiguration.forgotpassword");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes the searchText input with the enclosing html:form as its parent. Like the message
   * helpers, it reports a SKIP_PAGE result as true to the caller.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("searchText");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:63%;");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }
}
