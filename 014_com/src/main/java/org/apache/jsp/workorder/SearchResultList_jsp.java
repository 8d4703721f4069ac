/*
 * Renders a search-results page with two paged sections, contacts and then accounts, built from
 * request attributes set before the request reaches this servlet. _jspService writes the document
 * head (theme links, the three JSON objects embedded as script, the shared script loader), then
 * the search heading, then each section in the same order of steps: read list, index map and total
 * count, clamp the visible range, work out Previous/Next targets, and emit one table row per
 * record or a no-results message. The tag pools made in _jspInit are borrowed and handed back with
 * reuse inside the service method and the two message helpers. User text passes through htmlEncode
 * before it goes into markup, and through jsStringEncode before it goes inside quoted JavaScript
 * arguments. A closing script defines the client-side paging functions that the Previous/Next
 * links call.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class SearchResultList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One static factory serves every instance; it hands out and takes back the page context for
   * each request and supplies the application context that _jspInit reads.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragment paths, each paired with a Long value, returned by getDependants so the
   * container can track the fragments this page pulls in.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Pools the logic:present handlers used for the associate button; each handler is taken with get
   * and must go back with reuse on every path.
   */
  private TagHandlerPool _jsp_tagPool_logic_present_scope_name;
  /**
   * Pools the body-less bean:message handlers used by the two no-results helper methods.
   */
  private TagHandlerPool _jsp_tagPool_bean_message_key_nobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;


  static {
    // Capacity of four matches the four fragment entries put below.
    _jspx_dependants = new HashMap<String,Long>(4);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/../workorder/SearchAccountListInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/../workorder/SearchContactListInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request is served, because _jspService and the helpers dereference both
   * pools and would fail with a NullPointerException if they were still null.
   */
  public void _jspInit() {
    _jsp_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled handler; no request may use the pools after this.
   */
  public void _jspDestroy() {
    _jsp_tagPool_logic_present_scope_name.release();
    _jsp_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Writes the whole page in one pass; each early return (on SKIP_PAGE) still goes through the
   * finally block, so the page context is always released.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Content type is set before the page context is created so the writer it wraps encodes
      // output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on; the buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // Because the page context was asked for a session, this is expected to be non-null, and the
      // userType lookup below relies on that.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// Only the presence of the fromPage attribute matters: when it is set the page gets a charset meta
// tag, otherwise an IE compatibility meta tag.
if (request.getAttribute("fromPage") != null) { 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else { 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
} 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n");


// Localized labels for the whole page come from this bundle, built per request.
SDResourceBundle bnd = new SDResourceBundle(request);
SDAuthorizationUtil.getInstance();
// All three JSON objects are dereferenced with no null check, so each lookup must return an object
// for the page to render.
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
// org.json get throws JSONException for a missing key, so BUILD_NO, PORTAL_ID, DID_NO,
// PORTAL_ENABLED and LOCALE must all be present; PORTAL_ENABLED must also be a Boolean, since it
// is unboxed.
String buildNum = (String) (scp_app.get("BUILD_NO"));
String sdUserType = (String) session.getAttribute("userType");
Long sessionPortalID =   (Long) scp_app.get("PORTAL_ID");
String didNunber = (String) (scp_app.get("DID_NO"));
boolean isPortalEnabled = (Boolean) (scp_app.get("PORTAL_ENABLED"));
Locale loc = ((Locale)scp_user.get("LOCALE"));
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
// Requesters who belong to a portal get that portal's own theme file and the grey image sheet; for
// example, portal ID 5 gives "/custom/style/themes_5.css". Everyone else keeps the two default
// sheets.
if ("Requester".equals(sdUserType) && sessionPortalID != null) {
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}

      // The build number is appended as a query string to each asset URL, so the link changes
      // whenever BUILD_NO changes.
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");


String cssLink = "/style/style.css";
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssLink = "/style/style_zh.css";
}
request.setAttribute("CSS_SET", "true");

String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";
// Only when the context path is exactly "/sd" does the script path get that prefix
// ("/sd/scripts/IncludeSDPScripts.js"); under any other context the path stays root-relative.
if("/sd".equals(request.getContextPath())){
	includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
}

      // The JSON objects are printed raw into the script, and only when scp_user is not already
      // defined in the browser, so a page that has defined them keeps its own values.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n\tscp_user = ");
      out.print(scp_user);
      out.write(";\n\tscp_app = ");
      out.print(scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptsPath);
      out.write('?');
      out.print(buildNum);
      // The script guards give htmlArea, isFusion, include_config and isNewPage default values
      // when they are falsy, so the loader calls that follow always receive arguments.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write('\n');
      out.write("\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"padding : 10px 10px 0px 12px\">\n\t<tr>\n\t\t<td>\n");


// The heading prints this value HTML-encoded; if it is null, htmlEncode returns null and
// JspWriter.print writes the text "null".
String searchString = (String)request.getAttribute("searchString");

      out.write("\n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td>\n<div><span class=\"captionTitleTxt\">");
      out.print(bnd.getString("sdp.solutions.header.search.resultsfor.title"));
      out.write("</span>&nbsp;&nbsp;<span class=\"normalbold\" style=\"font-size:13px; color:#666666;\">&lsquo;");
      out.print(htmlEncode(searchString));
      out.write("&rsquo; </span> \n</div>\n</td>\n");
      out.write("\n</tr>\n</table>\n\n\n\n<div class=\"ContactSearchResult\" id=\"ContactSearchResult\"> \n\t");
      out.write('\n');
      out.write('\n');


// Contact section inputs. requesterVector, contactHash and conTotalCount are read and unboxed
// without null checks, so each must be set; size() is called before the later null test on conVec.
Vector conVec = (Vector) request.getAttribute("requesterVector"); 
String contactSearchString = (String) request.getAttribute("searchString");
HashMap contactHash = (HashMap) request.getAttribute("contactHash");
int conStartIndex = ((Integer)contactHash.get("conStartIndex")).intValue();
int conLastIndex = ((Integer)contactHash.get("conLastIndex")).intValue();
int conIndexRange = ((Integer)contactHash.get("conIndexRange")).intValue();
// When ActSearchDetails is present, its TABNAME picks the row layout; when it is absent, the
// section uses "nonActivity". A present map without TABNAME leaves the value null, which selects
// the non-"nonActivity" layout.
Hashtable searchFromContactListHash = (Hashtable) request.getAttribute("ActSearchDetails");
String searchFromContactList = null;
if(searchFromContactListHash != null)	{
	searchFromContactList = (String) searchFromContactListHash.get("TABNAME");
}
else
{
	searchFromContactList = "nonActivity";
}

int conTotalCount = ((Integer) request.getAttribute("conTotalCount")).intValue();
int contactSize = conVec.size();
// Clamps the shown end of the range to the total. For example, start 21, last 30, total 25 gives
// contactLast 25 and contactRowCount 5. A total of 0 resets the start to 0.
int contactLast = conLastIndex;
if(conLastIndex > conTotalCount){ 
	contactLast = conTotalCount;
}
if(conTotalCount <= 0){
	conStartIndex = 0;
}
// Number of rows expected on this page; the row loop uses it to find the last row.
int contactRowCount = (contactLast - conStartIndex)+1;

SDAuthorizationUtil contactAuthUtil = SDAuthorizationUtil.getInstance();
String forLogCall = (String) request.getAttribute("forLogCall"); 

      out.write("\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.contacts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

					// Previous/Next targets default to 0 with the inactive classes; the client
					// functions ignore any class that lacks "Active".
					String contactPrevClass = "SearchResultPrevBtn";
					String contactNextClass = "SearchResultNextBtn";
					int prevContactStart = 0;
					int prevContactLast = 0;
					int nextContactStart = 0;
					int nextContactLast = 0;
					
					// Previous is active past the first page and moves back one range. For
					// example, start 11, last 20, range 10 gives 1 to 10.
					if(conStartIndex > 1){
						contactPrevClass="SearchResultPrevBtnActive";
						prevContactStart = (conStartIndex - conIndexRange);
						prevContactLast = (conLastIndex - conIndexRange);
					}
					
					// Next compares the unclamped last index with the total. For example, start
					// 11, last 20, total 35, range 10 gives 21 to 30, while last 30 with total 25
					// leaves Next inactive.
					if(conLastIndex < conTotalCount){
						contactNextClass="SearchResultNextBtnActive";
						nextContactStart = (conStartIndex + conIndexRange);
						nextContactLast = (conLastIndex + conIndexRange);
					}
					
      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\"> \n\t\t\t\t\t");
 // The "start - last of total" label appears only when there are rows.
 if((conVec != null) && (contactSize > 0)) {
				
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b> ");
      out.print(conStartIndex);
      out.write(" - ");
      out.print(contactLast);
      out.write("  </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(conTotalCount);
      out.write(" </b>&nbsp;</span>\n\t\t\t\t\t");
  } 
 // If forLogCall is set, paging goes through gotoNextContactList with the JS-encoded search string
 // and the links appear even with no rows; otherwise gotoNextList('Contacts', ...) is used, and
 // only when rows exist.
 if(forLogCall != null) {
				
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(prevContactStart);
      out.write("','");
      out.print(prevContactLast);
      out.write("','");
      out.print(jsStringEncode(contactSearchString));
      out.write("','");
      out.print(contactPrevClass);
      out.write("')\" class=\"");
      out.print(contactPrevClass);
      out.write("\" >");
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(nextContactStart);
      out.write("','");
      out.print(nextContactLast);
      out.write("','");
      out.print(jsStringEncode(contactSearchString));
      out.write("','");
      out.print(contactNextClass);
      out.write("')\" class=\"");
      out.print(contactNextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
 } else if(contactSize > 0){
				
      out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(prevContactStart);
      out.write("','");
      out.print(prevContactLast);
      out.write("','");
      out.print(contactPrevClass);
      out.write("')\" class=\"");
      out.print(contactPrevClass);
      out.write("\" >");
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(nextContactStart);
      out.write("','");
      out.print(nextContactLast);
      out.write("','");
      out.print(contactNextClass);
      out.write("')\" class=\"");
      out.print(contactNextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");

	// count starts at 1 for the first record and still increases for null entries, which are
	// skipped without output, so row positions follow the vector index.
	if(( conVec != null) && (contactSize > 0))	{
			int count = 0;
				for(int i=0;(i<contactSize);i++){
					count++;
					Hashtable ht = (Hashtable)conVec.get(i);
					if(ht != null)	{
							Long userID = (Long)ht.get("userID");
							String username = (String)ht.get("userName");
							String mail = (String)ht.get("mail");
							// An empty or missing mail or phone shows "N/A"; mobile is replaced
							// only when null.
							if(mail == null || "".equals(mail)) {
								mail = "N/A";
							}
							String phone = (String)ht.get("phone");
							String mobile = (String)ht.get("mobile");
							String acc = (String)ht.get("acc");
							String parentAcc =(String)ht.get("parentAcc");
							Long accID =  (Long)ht.get("accID");
							String job =  (String)ht.get("job");
							if((phone == null) || ("".equals(phone))) {
								phone = " N/A ";
							}
							if((mobile == null)) {
								mobile = " N/A ";
							}
							String conStatus = (String)ht.get("conStatus");
							String rowClass = "whitebg";							
								if(count%2 == 0) {
									rowClass = "whitebg";
								}
							String tdClass = "bbotlightgrey";
							   // Removes the bottom border on rows whose position is a multiple of
							   // contactRowCount. For example, with 5 rows the fifth row has no
							   // border. contactRowCount must not be zero here, or the modulo
							   // throws ArithmeticException.
							   if((count%contactRowCount) == 0){
									tdClass = "";
								}
	
      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"  >\t\t\t\t\t\n\t\t\t\t\t");
 if(("UNAPPROVE").equals(conStatus)){
      out.write(" \n\t\t\t\t\t\t<span class=\"sdp-glyph icon-lg text-muted sdp-glyph-user\"></span>\n\t\t\t\t\t");
 	} else { 
      out.write("\n\t\t\t\t\t\t<span class=\"sdp-glyph icon-lg text-muted sdp-glyph-user\"></span>\n\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t\t");
 // The "nonActivity" layout links the name to the requester view and offers request links; the
 // other layout shows plain text and adds the associate button.
 if("nonActivity".equals(searchFromContactList))	{
						
      out.write("\n\t\t\t\t\t<td class=\"bbotlightgrey\">\n\n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"RequesterDef.do?mode=view&showBackLink=true&id=");
      out.print(userID);
      out.write("&\"><b>");
      out.print(htmlEncode(username));
      out.write("</b></a> </div>\n\t\t\t\t\t\t");

								// The job/account line appears when there is an account ID or a
								// non-empty job title; the " - " separator is written only when
								// both are present.
								if((accID != null) || ((job != null) && (!"".equals(job))))	{
							
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
 if(((job != null) && (!"".equals(job)))){ 
      out.write(' ');
      out.print(htmlEncode(job));
      out.write(' ');
 if(accID != null) { 
      out.write(" -  ");
 } 
 } 
 // The account link uses accID as the target and parentAcc as its text; acc, when non-empty,
 // follows in parentheses.
 if(accID != null) { 
      out.write("  <a href=\"CustomerDef.do?mode=view&id=");
      out.print(accID);
      out.write("&\" style=\"font-weight:normal; font-size:11px;\" >");
      out.print(htmlEncode(parentAcc));
      out.write("</a>");
 } 

								if((acc != null) && (!"".equals(acc))) {
									
      out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
      out.print(htmlEncode(acc));
      out.write(")</span>&nbsp;  ");
 } 
      out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(phone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(mail);
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\">\n\t\t\t\t\t\t");
				// Each row checks permissions on its own: CreateRequests adds the quick-request
				// link and ViewRequests adds a popup of this requester's requests.
				if(contactAuthUtil.isUserPermitted(request,"CreateRequests")){
							
      out.write("\t-\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"logQuickRequestForUser('");
      out.print(userID);
      out.write("',event)\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t");
 } 
 
								if(contactAuthUtil.isUserPermitted(request,"ViewRequests")){
									
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/ContactsRequestList.do?reqID=");
      out.print(userID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
 } else {	
      out.write("\n\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(htmlEncode(username));
      out.write("</b></div>\n\t\t\t\t\t\t");

								if((accID != null) || ((job != null) && (!"".equals(job))))	{
							
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
 if(((job != null) && (!"".equals(job)))){ 
      out.write(' ');
      out.print(htmlEncode(job));
      out.write(' ');
 if(accID != null) { 
      out.write(" -  ");
 } 
 } 
      out.write(' ');
      out.write(' ');
 if(accID != null) { 
      out.print(htmlEncode(parentAcc));
 } 

								if((acc != null) && (!"".equals(acc))) {
									
      out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
      out.print(htmlEncode(acc));
      out.write(")</span>&nbsp;  ");
 } 
      out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(phone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(mail);
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
 
								// In this layout the same permissions produce plain labels with no
								// links.
								if(contactAuthUtil.isUserPermitted(request,"CreateRequests")){
									
      out.write("\t\t- \n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("\n\t\t\t\t\t\t\t\t");
 } 
 if(contactAuthUtil.isUserPermitted(request,"ViewRequests")){ 
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\n\t\t\t\t\t");

      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jsp_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("ActSearchDetails");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
          out.print(bnd.getString("sdp.problem.actions.associateproblem"));
          out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
          out.print(userID);
          out.write("','");
          out.print(jsStringEncode(username));
          out.write("');\"></div></td>\n\t\t\t\t\t");
          // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN; any other result
          // leaves the loop after one pass.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the handler goes back to the pool before the return, because the early exit
      // would otherwise skip the reuse below.
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jsp_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jsp_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write("\n\n\t\t\t\t\t");
  } 
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
 }} 
 } else {
 
      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // A true result means the message tag asked to skip the rest of the page, so rendering stops
      // here.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</td></tr>\n\n\t");
 } 
      out.write("\n\t</table>\n\n\n\n\n");
      out.write("\n</div>\n\n<div class=\"AccountSearchResult\" id= \"AccountSearchResult\">\n\t");
      out.write('\n');
      out.write('\n');


// Account section, built in the same steps as the contacts section with its own attributes.
// customerVector, accountHash and accTotalCount must be set, because they are used or unboxed
// without null checks.
Vector accVec = (Vector) request.getAttribute("customerVector");
String accountSearchString = (String) request.getAttribute("searchString");
HashMap accountHash = (HashMap) request.getAttribute("accountHash");
int accStartIndex = ((Integer)accountHash.get("accStartIndex")).intValue();
int accLastIndex = ((Integer)accountHash.get("accLastIndex")).intValue();
int accIndexRange = ((Integer)accountHash.get("accIndexRange")).intValue();
Hashtable searchFromAccountListHash = (Hashtable) request.getAttribute("ActSearchDetails");
String searchFromAccountList = null;
if(searchFromAccountListHash != null)	{
	searchFromAccountList = (String) searchFromAccountListHash.get("TABNAME");
}
else
{
	searchFromAccountList = "nonActivity";
}
int accTotalCount = ((Integer) request.getAttribute("accTotalCount")).intValue();
int accountSize = accVec.size();
// Same clamping as for contacts. For example, start 1, last 10, total 4 gives accountLast 4 and
// accountRowCount 4.
int accountLast = accLastIndex;
if(accLastIndex > accTotalCount){ 
	accountLast = accTotalCount;
}
if(accTotalCount <= 0){
	accStartIndex = 0;
}
int accountRowCount = (accountLast - accStartIndex)+1;

SDAuthorizationUtil accountAuthUtil = SDAuthorizationUtil.getInstance();
String accountForLogCall = (String) request.getAttribute("forLogCall"); 

      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.accounts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

					String accountPrevClass = "SearchResultPrevBtn";
					String accountNextClass = "SearchResultNextBtn";
					int prevAccountStart = 0;
					int prevAccountLast = 0;
					int nextAccountStart = 0;
					int nextAccountLast = 0;
					
					// Previous and Next targets are shifted by one range exactly as for contacts,
					// using the unclamped accLastIndex.
					if(accStartIndex > 1){
						accountPrevClass="SearchResultPrevBtnActive";
						prevAccountStart = (accStartIndex - accIndexRange);
						prevAccountLast = (accLastIndex - accIndexRange);
					}
					
					if(accLastIndex < accTotalCount){
						accountNextClass="SearchResultNextBtnActive";
						nextAccountStart = (accStartIndex + accIndexRange);
						nextAccountLast = (accLastIndex + accIndexRange);
					}
					
      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
 if((accVec != null) && (accountSize > 0)) {
				
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
      out.print(accStartIndex);
      out.write(" - ");
      out.print(accountLast);
      out.write(" </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(accTotalCount);
      out.write("  </b>&nbsp;</span>\n\t\t\t\t\t");
  } 
 // forLogCall selects gotoNextAccountList with the encoded search string; otherwise
 // gotoNextList('Accounts', ...) is used, and only when accounts exist.
 if(accountForLogCall != null) {
				
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print(prevAccountStart);
      out.write("','");
      out.print(prevAccountLast);
      out.write("','");
      out.print(jsStringEncode(accountSearchString));
      out.write("','");
      out.print(accountPrevClass);
      out.write("')\" class=\"");
      out.print(accountPrevClass);
      out.write("\" >");
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print(nextAccountStart);
      out.write("','");
      out.print(nextAccountLast);
      out.write("','");
      out.print(jsStringEncode(accountSearchString));
      out.write("','");
      out.print(accountNextClass);
      out.write("')\" class=\"");
      out.print(accountNextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
 } else if(accountSize > 0){
				
      out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print(prevAccountStart);
      out.write("','");
      out.print(prevAccountLast);
      out.write("','");
      out.print(accountPrevClass);
      out.write("')\" class=\"");
      out.print(accountPrevClass);
      out.write("\" >");
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print(nextAccountStart);
      out.write("','");
      out.print(nextAccountLast);
      out.write("','");
      out.print(accountNextClass);
      out.write("')\" class=\"");
      out.print(accountNextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");

	if(( accVec != null) && (accountSize > 0))	{
			
				int count = 0;
			
				for(int i=0;(i<accountSize);i++){
					count++;
					Hashtable ht = (Hashtable)accVec.get(i);
					if(ht != null)	{
							Long orgID = (Long)ht.get("orgID");
							String accName = (String)ht.get("accName");
							String accountMail = (String)ht.get("mail");
							String mode = "view";
							String accClass ="";
							String inActiveAccCls = "scpicon232ainv";
							if(accountMail == null || "".equals(accountMail)) {
								accountMail = "N/A";
							}
							boolean isDeleted = false;
							// IsDeleted is optional and defaults to false, but isSubAcc is unboxed
							// directly, so every account record must carry a Boolean under that
							// key.
							if(ht.get("IsDeleted") != null){
								isDeleted = (Boolean)ht.get("IsDeleted");
							}
							String accountPhone = (String)ht.get("phone");
							String accountMobile = (String)ht.get("mobile");
							String industry = (String)ht.get("industry");
						    String timezone = (String)ht.get("timezone");
							Boolean isSubAcc = (Boolean)ht.get("isSubAcc");
							// Sub-accounts open in "viewsubacc" mode and use the glyph class
							// "sdp-glyph-sub-account". A deleted sub-account switches the inactive
							// icon class; a deleted top-level account keeps "scpicon232ainv".
							if(isSubAcc){
								mode = "viewsubacc";
								accClass = "-sub";
								 if(isDeleted){
									 inActiveAccCls = "scpicon232inv";
								 }
							}
							if((accountPhone == null) || ("".equals(accountPhone))) {
								accountPhone = " N/A ";
							}
							if((accountMobile == null)) {
								accountMobile = " N/A ";
							}
							String rowClass = "whitebg";							
								if((count%2) == 0) {
									rowClass = "whitebg";
								}
							String tdClass = "bbotlightgrey";
							  // As for contacts, the last row of the range drops its border, and
							  // accountRowCount must be nonzero.
							  if((count%accountRowCount) == 0){
									tdClass = "";
								}
      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t\n\t\t\t\t\t");
if("nonActivity".equals(searchFromAccountList))	{
      out.write("\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\">\n\t\t\t\t\t");
 // A deleted account shows an image carrying the inactive class instead of the glyph, and its name
 // link is greyed.
 if(isDeleted){
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"../images/spacer.gif\" class=\"");
      out.print(inActiveAccCls);
      out.write("\" border=\"0\" />\n\t\t\t\t\t\t\t\t");
 }else{
      out.write("\n\t\t\t\t\t\t\t\t<span class=\"sdp-glyph icon-lg text-muted sdp-glyph");
      out.print(accClass);
      out.write("-account\"></span>\n\t\t\t\t\t\t\t\t");
 }
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");
 if(isDeleted){
      out.write("\n\t\t\t\t\t\t\t\t<a style=\"color:#999999;\" href=\"CustomerDef.do?mode=");
      out.print(mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print(htmlEncode(accName));
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
 }else{
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"CustomerDef.do?mode=");
      out.print(mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print(htmlEncode(accName));
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
 }
      out.write("\n\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t");
 

								// The industry/timezone line appears if either is non-empty; the
								// separator is written only when both are present, and a null
								// timezone prints as empty text.
								if(((industry != null) && (!"".equals(industry))) || ((timezone != null) && (!"".equals(timezone))))	{
							
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if(((industry != null) && (!"".equals(industry)))){ 
      out.write(' ');
      out.print(htmlEncode(industry));
 if(((timezone != null) && (!"".equals(timezone)))){ 
      out.write(" -  ");
 } 
 } 
      out.print(timezone == null ? "" : htmlEncode(timezone));
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(accountPhone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(accountMail);
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
 
								if(accountAuthUtil.isUserPermitted(request,"CreateRequests")){
									
      out.write(" \t \n\t\t\t\t\t\t\t\t");
 // A deleted account gets no quick-request link even when CreateRequests is allowed; only a space
 // is written.
 if(isDeleted){ 
      out.write(' ');
 }else{ 
      out.write(" \n\t\t\t\t\t\t\t\t\t- <a href=\"javascript:void(0)\" onclick=\"logQuickRequestWithAccount('");
      out.print(orgID);
      out.write("')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t\t\t");
 } 
								} 
								if(accountAuthUtil.isUserPermitted(request,"ViewRequests")){ 
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/CustomersRequestList.do?accID=");
      out.print(orgID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
 }else if(!isDeleted){ 
      out.write(" \t\t\t\t\t\n\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultAccount\"></td>\n\t\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(htmlEncode(accName));
      out.write("</b></div> \n\t\t\t\t\t\t");
 

								if(((industry != null) && (!"".equals(industry))) || ((timezone != null) && (!"".equals(timezone))))	{
							
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if(((industry != null) && (!"".equals(industry)))){ 
      out.write(' ');
      out.print(htmlEncode(industry));
 if(((timezone != null) && (!"".equals(timezone)))){ 
      out.write(" -  ");
 } 
 } 
      out.print(timezone == null ? "" : htmlEncode(timezone));
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(accountPhone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(accountMail);
      out.write("</span>\n\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");

      //  logic:present
      PresentTag _jspx_th_logic_present_1 = (PresentTag) _jsp_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      _jspx_th_logic_present_1.setName("ActSearchDetails");
      _jspx_th_logic_present_1.setScope("request");
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
          out.print(bnd.getString("sdp.problem.actions.associateproblem"));
          out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
          out.print(orgID);
          out.write("','");
          out.print(jsStringEncode(accName));
          out.write("');\"></div></td>\n\n\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jsp_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
        return;
      }
      _jsp_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
      out.write('\n');
 } 
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
 }} 
 } else {
 
      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // Both helpers print the same no-results key; a true result ends rendering.
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("</td></tr>\n\n\t");
 } 
      out.write("\n\t</table>\n\n\n\n\n\n\n");
      // The closing script calls parent.closeDialog as soon as it loads. Its paging functions act
      // only when classType contains "Active" past index 0, and they prefer the current
      // contactSearchWord input value, falling back to the passed string.
      out.write("\n</div>\n\n<div class=\"marginTopTen\">&nbsp;</div>\n\n\t\t</td>\n\t</tr>\n</table>\n\n<script>\n\tparent.closeDialog();\n\t\n\n\tfunction logRequestForUser(userID)\n\t{\n\t\tdocument.getElementById(\"seachResults\").style.display = \"none\";\n\t\tdocument.getElementById(\"homePageContent\").style.display = \"none\";\n\t\tvar url =  \"WorkOrder.do?logRequest=logRequest&userID=\"+userID;\n\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_addRequestDiv\",EFFECT:null});\n\t\tdocument.getElementById(\"addRequestDiv\").style.display = \"block\";\n\t}\n\tfunction showUserDetails(userID,str)\n\t{\n\t\tvar str = encodeURIComponent(str);\n\t\twindow.open('RequesterDef.do?mode=view&showBackLink=true&id='+userID+'&fromSearch='+str,'_parent');\n\t\t\t\n\t}\n\tfunction showCustomerDetails(custID,str)\n\t{\n\t\tvar str = encodeURIComponent(str);\n\t\twindow.open('CustomerDef.do?mode=view&id='+custID+'&fromSearch='+str,'_parent');\n\t\t\t\n\t}\n\tfunction gotoNextContactList(startIndex, lastIndex,searchString1,classType)\n\t{\n\t\tvar index = classType.indexOf(\"Active\");\n\t\tif(index > 0)\n\t\t{\n\t\t\tvar searchString = document.getElementById(\"contactSearchWord\").value;\n");
      out.write("\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\tsearchString = searchString1;\n\t\t\t}\t\n\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\talert(\"");
      out.print(bnd.getString("sdp.common.search.entertext"));
      // If both search strings are blank the user sees the localized alert; otherwise the encoded
      // term and indexes are posted to ContactListView.do, and the reply replaces the contact or
      // account result div.
      out.write("\");\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tsearchString = encodeURIComponent(searchString);\t\n\t\t\t\tvar url =  \"/ContactListView.do?forwardedFrom=\"+searchString+\"&isFromContactSearch=yes&conStartIndex=\"+startIndex+\"&conLastIndex=\"+lastIndex;\n\t\t\t\tdocument.getElementById(\"addRequestDiv\").style.display = \"none\";\n\t\t\t\tdocument.getElementById(\"homePageContent\").style.display = \"none\";\n\t\t\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_ContactSearchResult\",EFFECT:null});\n\t\t\t\tdocument.getElementById(\"seachResults\").style.display = \"block\";\n\t\t\t}\n\t\t}\n\t}\n\t\n\tfunction gotoNextAccountList(startIndex, lastIndex,searchString1,classType)\n\t{\n\tvar index = classType.indexOf(\"Active\");\n\t\tif(index > 0)\n\t\t{\n\t\t\tvar searchString = document.getElementById(\"contactSearchWord\").value;\n\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\tsearchString = searchString1;\n\t\t\t}\n\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\talert(\"");
      out.print(bnd.getString("sdp.common.search.entertext"));
      out.write("\");\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tsearchString = encodeURIComponent(searchString);\t\n\t\t\t\tvar url =  \"/ContactListView.do?forwardedFrom=\"+searchString+\"&isFromAccountSearch=yes&accStartIndex=\"+startIndex+\"&accLastIndex=\"+lastIndex;\n\t\t\t\tdocument.getElementById(\"addRequestDiv\").style.display = \"none\";\n\t\t\t\tdocument.getElementById(\"homePageContent\").style.display = \"none\";\n\t\t\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_AccountSearchResult\",EFFECT:null});\n\t\t\t\tdocument.getElementById(\"seachResults\").style.display = \"block\";\n\t\t\t}\n\t\t}\n\t}\n</script>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends output quietly. Any other throwable clears the buffered output,
      // ignoring an IOException if the buffer was already flushed, and passes to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so each page context goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a bean:message handler, lets it write the no-results text, and returns it to the pool;
   * the result is true only when doEndTag returns SKIP_PAGE, telling _jspService to stop.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jsp_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
      return true;
    }
    _jsp_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same as _jspx_meth_bean_message_0 with its own handler variable, used for the accounts
   * section.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jsp_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
      return true;
    }
    _jsp_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Escapes the five HTML special characters so the value can appear in element text or quoted
   * attributes. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null input returns
   * null, and every other character is copied unchanged.
   */
  private static String htmlEncode(String s) {
    if (s == null) {
      return null;
    }
    // Sized to the input length; the builder grows when entities make the result longer.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static String jsStringEncode(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (Character.isLetterOrDigit(c) || c == ' ') {
        sb.append(c);
      } else {
        // A char is at most 0xffff, so %04x always yields exactly four hex digits. Each half of a
        // surrogate pair is escaped on its own, and JavaScript joins the two back into the same
        // character.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }
}
