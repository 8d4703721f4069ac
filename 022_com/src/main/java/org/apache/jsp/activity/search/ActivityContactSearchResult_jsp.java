/*
 * Renders an HTML fragment that lists contacts found by a search, with a header showing the
 * current range, Previous/Next paging links and one table row per contact. The servlet methods
 * follow the usual JSP lifecycle: _jspInit creates two Struts tag handler pools, _jspService
 * borrows handlers from them while writing the page, and _jspDestroy releases them. Everything the
 * page shows comes from request attributes: the contact rows, a paging map, a total count and an
 * optional search-details table. The search-details table decides whether rows link to detail
 * pages or offer an associate button. Two private helpers escape text for JavaScript string
 * literals and write the localized "no results" message.
 */
package org.apache.jsp.activity.search;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.logic.PresentTag;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONObject;

public final class ActivityContactSearchResult_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the three included fragment paths, filled once in the static block and returned by
   * getDependants, so the container can tell which included files this page depends on.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/activity/search/../../workorder/SearchContactListInclude.jspf");
  }

  /**
   * Handler pools for the logic:present and bean:message tags; handlers are borrowed with get,
   * returned with reuse, and the pools are released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request is served, because _jspService and writeNoResultsMessage take
   * handlers from these pools.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_bean_message_key.release();
  }

  /**
   * Writes the head section (theme, stylesheets and script loader), then the paging header, then
   * either one row per contact or a single no-results row; any failure is routed to the page
   * context's exception handling in the catch block.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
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
      // Asks for a page context that joins the session, with an 8192-byte output buffer that
      // flushes automatically when full.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // Only the presence of the fromPage attribute matters; when set, a charset meta tag is
      // written, otherwise an IE compatibility meta tag.
      if (request.getAttribute("fromPage") != null) {
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else {
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
    com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request); 
      out.write('\n');
 String buildNum = SDDataManager.getInstance().getBuildNumber(); 
 SDAuthorizationUtil.getInstance(); 
      out.write('\n');

	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request); 
	// Requesters who have a portal ID get a per-portal theme stylesheet and the grey image sheet;
	// for example, portal ID 5 yields /custom/style/themes_5.css. Every other user keeps the
	// default sheets.
	if("Requester".equals(sdUserType) && sessionPortalID != null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
	ServiceDeskUtil.getInstance().getDidNumber();
	
      out.write("\n<script>var scp_obj = ");
      // The JSONObject is printed through its string form, so it becomes a JavaScript object
      // literal; a null value prints as null.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      // Each stylesheet and script URL carries the build number as its query string, so a new
      // build number produces a new URL.
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
 
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// A locale whose language is zh, in any case and with surrounding spaces trimmed, switches to
	// the zh stylesheet; any other or null locale keeps style.css.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}	
	request.setAttribute("CSS_SET","true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // The locale's string form, such as en_US, is passed to includeSDPScripts along with the
      // context path.
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
	// ActSearchDetails is optional; when it is absent, both values read from it stay null.
	Hashtable moduleSearch = (Hashtable)request.getAttribute("ActSearchDetails");
	String searchTextValue = moduleSearch != null ? (String)moduleSearch.get("SEARCHTEXT") : null;
	String moduleHashName = moduleSearch != null ? (String)moduleSearch.get("MODULENAME") : null;
	String allbumode = (String)request.getAttribute("ALLBUMODE");

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // contactHash must be present and hold Integer values for all three keys, because unboxing a
 // missing entry throws a NullPointerException, which the catch block then hands to the page
 // context.
 Vector conVec = (Vector)request.getAttribute("requesterVector"); 
 String searchString1 = (String)request.getAttribute("searchString"); 
 HashMap contactHash  = (HashMap)request.getAttribute("contactHash"); 
 int conStartIndex  =(Integer)contactHash.get("conStartIndex"); 
 int conLastIndex =(Integer)contactHash.get("conLastIndex"); 
 int conIndexRange =(Integer)contactHash.get("conIndexRange"); 
 Hashtable searchFromContactListHash = (Hashtable)request.getAttribute("ActSearchDetails"); 
 String searchFromContactList = null; 
 // Without ActSearchDetails the page treats the request as nonActivity, which later selects the
 // branch with detail-page links.
 if(searchFromContactListHash!=null)
{
searchFromContactList = (String)searchFromContactListHash.get("TABNAME");
}
else 
{
searchFromContactList = "nonActivity";
}

 // conTotalCount must be set as an Integer for the same unboxing reason.
 int conTotalCount = (Integer)request.getAttribute("conTotalCount"); 
 int size = conVec.size(); 
 // Clamps the shown end of the range to the total. Example: start 21, last index 30, total 25
 // gives last 25 and trRowCount 25-21+1 = 5. A total of zero or less forces the start to 0.
 int last = conLastIndex ; 
 if(conLastIndex>conTotalCount) last=conTotalCount; 
 if(conTotalCount<=0) conStartIndex=0; 
 int trRowCount=last-conStartIndex+1; 
 SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance(); 
 String forLogCall = (String) request.getAttribute("forLogCall");
	
      out.write("\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.contacts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

			String prevClass="SearchResultPrevBtn";
			String nextClass="SearchResultNextBtn";
			int si1 = 0;	int li1 = 0;
			int si2 = 0;	int li2 = 0;
			
			// Page targets shift both bounds by conIndexRange. Example: start 11, last 20, range
			// 10, total 25 gives Previous 1–10 and Next 21–30. A disabled link keeps its bounds at
			// 0 and uses the inactive CSS class.
			if(conStartIndex>1)
			{
				prevClass="SearchResultPrevBtnActive";
				si1=conStartIndex-conIndexRange;
				li1=conLastIndex-conIndexRange;
			}
			if(conLastIndex<conTotalCount){
				nextClass="SearchResultNextBtnActive";
				si2=conStartIndex+conIndexRange;
				li2=conLastIndex+conIndexRange;
			}
		
      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\"> \n\t\t\t\t\t");
     // The "start - last of total" text is shown only when there are rows.
     if(conVec!=null && size>0) { 
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b> ");
      out.print(conStartIndex );
      out.write(" - ");
      out.print(last);
      out.write("  </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(conTotalCount);
      out.write(" </b>&nbsp;</span>\n\t\t\t\t\t");
     } 
     // When forLogCall is set, both links call gotoNextContactList with the escaped search string;
     // otherwise gotoNextList('Contacts', ...) is used, and only if there are rows. With no rows
     // and no forLogCall, no links are written.
     if(forLogCall!=null) { 
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(si1);
      out.write("','");
      out.print(li1);
      out.write("','");
      out.print(jsString(searchString1));
      out.write("','");
      out.print(prevClass);
      out.write("')\" class=\"");
      out.print(prevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(si2);
      out.write("','");
      out.print(li2);
      out.write("','");
      out.print(jsString(searchString1));
      out.write("','");
      out.print(nextClass);
      out.write("')\" class=\"");
      out.print(nextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
   }
		else if(size>0){  
      out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(si1);
      out.write("','");
      out.print(li1);
      out.write("','");
      out.print(prevClass);
      out.write("')\" class=\"");
      out.print(prevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(si2);
      out.write("','");
      out.print(li2);
      out.write("','");
      out.print(nextClass);
      out.write("')\" class=\"");
      out.print(nextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");
    } 
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
     // count increases for every index, including null entries, so the parity and last-row checks
     // below count skipped slots too.
     if(conVec!=null && size>0){ 
      int count =0;
			for(int i=0;i<size;i++){ 
			count++;
			
			Hashtable ht = (Hashtable)conVec.get(i);
			if(ht!=null){
			Long userID = (Long)ht.get("userID"); 
			String username = (String)ht.get("userName") ; 
			String mail = (String)ht.get("mail"); 
			// Missing values are shown as N/A. Mail and phone are replaced when null or empty,
			// mobile only when null.
			if(mail==null || "".equals(mail)) mail="N/A"; 
					
			String phone = (String)ht.get("phone");
			String mobile = (String)ht.get("mobile");
			String acc = (String)ht.get("acc");
			String parentAcc = (String)ht.get("parentAcc");
			Long  accID = (Long)ht.get("accID");
			String job = (String)ht.get("job");
			if(phone==null || "".equals(phone)) phone=" N/A ";
			if(mobile==null) mobile=" N/A ";
			String conStatus = (String)ht.get("conStatus"); 
				 
			String rowClass = "whitebg";
			if(count%2==0){ rowClass ="whitebg";} 
			 
			// the last row of the current range gets no bottom border
			String tdClass = "bbotlightgrey"; 
			// Example: with trRowCount 10, rows 10, 20 and so on get an empty class. When start
			// was forced to 0, trRowCount includes the extra index 0.
			if(count%trRowCount==0){ tdClass ="";} 
			 
      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass );
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"  >\t\t\t\t\t\n\t\t\t\t\t");
      // Unapproved contacts get a distinct icon with a localized tooltip; all others get the
      // generic contact icon.
      if("UNAPPROVE".equals(conStatus)) {  
      out.write(" \n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon115\" title=\"");
      out.print(bnd.getString("sdp.contacts.unapprove"));
      out.write("\"></td>\n\t\t\t\t\t");
      } else {  
      out.write("\n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultContact\"  ></td>\n\t\t\t\t\t");
      }  
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t\t");
      // In the nonActivity case, the name links to the requester view and the account links to the
      // customer view. Otherwise the same details are plain text and an associate button may be
      // added.
      if("nonActivity".equals(searchFromContactList)) {   
      out.write("\n\t\t\t\t\t<td class=\"bbotlightgrey\">\n\n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"RequesterDef.do?mode=view&showBackLink=true&id=");
      out.print(userID  );
      out.write("&\"><b>");
      // ResponseUtils.filter HTML-escapes the value before it is written; every free-text field in
      // the row goes through it.
      out.print(ResponseUtils.filter(username));
      out.write("</b></a> </div>\n\t\t\t\t\t\t");
      // The job/account line appears only if there is an account ID or a non-empty job; the " - "
      // separator appears only when both are present.
      if(accID!=null || (job!=null && !"".equals(job))){  
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
      if(job!=null && !"".equals(job)){ 
      out.write(' ');
      out.print(ResponseUtils.filter(job));
      out.write(' ');
      if(accID!=null){ 
      out.write(" -  ");
      } }
      out.write("  ");
      if(accID!=null){ 
      out.write("<a href=\"CustomerDef.do?mode=view&id=");
      out.print( accID);
      out.write("&\" style=\"font-weight:normal; font-size:11px;\" >");
      out.print(ResponseUtils.filter(parentAcc));
      out.write("</a>");
      }
      if (acc!=null && !"".equals(acc)){ 
      out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
      out.print(ResponseUtils.filter(acc));
      out.write(")</span>&nbsp;  ");
       }  
      out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
      } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(ResponseUtils.filter(phone));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(ResponseUtils.filter(mail));
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\">\n\t\t\t\t\t\t");
      // Each action is shown only if the current user holds the matching permission. Here they are
      // links that carry the user ID; in the other branch they are plain labels.
      if(sdAuthUtil.isUserPermitted(request, "CreateRequests")){ 
      out.write("\t-\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"logQuickRequestForUser('");
      out.print(userID);
      out.write("',event)\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t");
       }
						if(sdAuthUtil.isUserPermitted(request, "ViewRequests")){ 
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/ContactsRequestList.do?reqID=");
      out.print(userID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
      }
			 
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
      } else{ 
      out.write("\n\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(ResponseUtils.filter(username));
      out.write("</b></div>\n\t\t\t\t\t\t");
      if(accID!=null || (job!=null && !"".equals(job))){  
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
      if(job!=null && !"".equals(job)){ 
      out.write(' ');
      out.print(ResponseUtils.filter(job));
      out.write(' ');
      if(accID!=null){ 
      out.write(" -  ");
      } }
      out.write("  ");
      if(accID!=null) out.print(ResponseUtils.filter(parentAcc));
      if(acc!=null && !"".equals(acc)){
      out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
      out.print(ResponseUtils.filter(acc));
      out.write(")</span>&nbsp;  ");
       }  
      out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
      } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(ResponseUtils.filter(phone));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(ResponseUtils.filter(mail));
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
      if(sdAuthUtil.isUserPermitted(request, "CreateRequests")){ 
      out.write("\t\t- \n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("\n\t\t\t\t\t\t\t\t");
       }
						if(sdAuthUtil.isUserPermitted(request, "ViewRequests")) { 
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("\n\t\t\t\t\t\t");
      } 
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\n\t\t\t\t\t");
//  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
      // The body is written only when ActSearchDetails exists in request scope, and it repeats
      // while doAfterBody asks for another pass. If doEndTag returns SKIP_PAGE, the service method
      // returns at once and the handler is not returned to the pool.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("ActSearchDetails");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        int evalDoAfterBody;
        do {
      out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.problem.actions.associateproblem"));
      out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
      out.print(userID);
      out.write("','");
      // The user name is escaped with jsString because it is embedded in a single-quoted
      // JavaScript argument inside an HTML attribute.
      out.print(jsString(username));
      out.write("');\"></div></td>\n\t\t\t\t\t");
          evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        } while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
			out.write("\n\n\t\t\t\t\t");
     } 
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
 } } 
 } else{ 
      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
     // A true result means the message tag asked to skip the rest of the page, so rendering stops
     // here.
     if(writeNoResultsMessage(_jspx_page_context)) return; 
      out.write("</td></tr>\n\n\t");
 } 
      out.write("\n\t</table>\n\n\n\n\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. For any other throwable, buffered output is
      // discarded, if there is any, before the page context handles the error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context is always given back
      // to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

private static String jsString(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < 128 && Character.isLetterOrDigit(c)) {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

/**
 * Borrows a bean:message handler to write the localized no-results text. It returns true, without
 * returning the handler to the pool, when the tag asks to skip the rest of the page, and false
 * otherwise.
 */
private boolean writeNoResultsMessage(PageContext _jspx_page_context)
            throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
//  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    // The message is looked up by this key in the application's Struts message resources.
    _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
