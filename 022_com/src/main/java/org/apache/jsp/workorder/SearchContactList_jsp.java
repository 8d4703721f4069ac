/*
 * Renders an HTML page of contacts found by a search: a header showing the current range with
 * previous and next paging links, then one table row per contact. _jspService reads the contact
 * vector, the paging numbers and the search details from request attributes. It writes the head
 * markup (theme stylesheets and script bootstrap) and then the result table. escapeHtml and
 * escapeJs encode values placed into markup and into inline JavaScript handler strings. Two tag
 * handler pools, created in _jspInit and released in _jspDestroy, supply the Struts present tag
 * (for the associate button) and the message tag (for the empty-result text).
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

public final class SearchContactList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the paths of the included fragments this page depends on; getDependants reports them to
   * the container.
   */
  private static Vector _jspx_dependants;
  static {
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/workorder/../workorder/SearchContactListInclude.jspf");
  }

  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependant path to -1L, and a duplicate path keeps its first entry through the
    // merge function; a null vector yields null instead of a map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // The pools must exist before _jspService runs, because each request borrows tag instances
    // from them and hands them back with reuse.
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // Requests a session and an 8192-byte auto-flushing buffer; the buffer is what lets the
      // catch block discard partial output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
// A fromPage request attribute switches the head to a charset meta tag; otherwise an IE
// compatibility meta tag is written.
if(request.getAttribute("fromPage")!=null)
{
out.write("\n");
out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}
else
{
out.write("\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
 SDResourceBundle bnd = new 
 SDResourceBundle(request); 
out.write('\n');
// The build number is appended as a query string to every stylesheet and script URL, e.g.
// "/style/style.css?" followed by the build number, so each build gets distinct URLs.
String buildNum=SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil.getInstance();
out.write('\n');
 String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// A requester whose request resolves to a portal ID gets that portal's theme, e.g. portal 3
	// gives "/custom/style/themes_3.css", plus the grey image sheet; everyone else keeps the
	// default sheets.
	if("Requester".equals(sdUserType) && sessionPortalID!=null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
	ServiceDeskUtil.getInstance().getDidNumber();
out.write("\n<script>var scp_obj = ");
// The JSON object is printed as it stands, as a JavaScript literal assigned to scp_obj.
out.print(scp_Object);
out.write(";</script>\n");
out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(defaultThemeLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n");
out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(scpimagesLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n");
out.write("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
 
boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String cssLink = "/style/style.css";
// A Chinese locale ("zh" language, any region) switches to the zh stylesheet; a null locale keeps
// the default one.
if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssLink = "/style/style_zh.css";
}
request.setAttribute("CSS_SET","true");

out.write("\n<script>var isPortalEnabled = '");
out.print(isPortalEnabled);
out.write("';</script>\n");
out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(cssLink);
out.write('?');
out.print(buildNum);
out.write("\"/>");
out.write("\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
out.write("\"></script>\n");
out.write("<script>\n");
// Each guard keeps a value a page may already have set and supplies a default only if it has not;
// the locale argument falls back to the JVM default when the request has none.
out.write("\tif(!htmlArea){var htmlArea = false;}\n");
out.write("\tif(!isFusion){var isFusion = false;}\n");
out.write("\tif(!include_config){\n");
out.write("\t\tvar include_config = {};\n");
out.write("\t}\n");
out.write("\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
out.print((loc != null ? loc : Locale.getDefault()).toString());
out.write("');\n");
out.write("</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n\n\n\n");
out.write('\n');
out.write('\n');

        // contactHash and conTotalCount must be present: unboxing a missing Integer throws
        // NullPointerException, which ends up in the catch block's page exception handling. conVec
        // may be null and is treated as empty.
        Vector conVec = (Vector) request.getAttribute("requesterVector");
	String searchString1 = (String)request.getAttribute("searchString");
	HashMap contactHash = (HashMap)request.getAttribute("contactHash");
	int conStartIndex=0, conLastIndex=0, conIndexRange=0;
	conStartIndex = (Integer)contactHash.get("conStartIndex");
	conLastIndex = (Integer)contactHash.get("conLastIndex");
	conIndexRange = (Integer)contactHash.get("conIndexRange");
	// Without ActSearchDetails the page runs in "nonActivity" mode with links; with it, the mode
	// is whatever TABNAME holds, and any other value selects the plain-text rows.
	Hashtable searchFromContactListHash = (Hashtable)request.getAttribute("ActSearchDetails");
	String searchFromContactList =null;
	if(searchFromContactListHash!=null)
	{
		searchFromContactList = (String)searchFromContactListHash.get("TABNAME");
	}
	else
	{
		searchFromContactList = "nonActivity";
	}
	int conTotalCount = (Integer) request.getAttribute("conTotalCount");

	int size = conVec != null ? conVec.size() : 0;
	// The displayed end is capped at the total, e.g. start 21, lastIndex 30, total 25 shows "21 -
	// 25 of 25".
	int last = conLastIndex;  
	
	if(conLastIndex > conTotalCount ) {
		last = conTotalCount;
	}
	if(conTotalCount <=0) { 
		conStartIndex = 0;
	}
	// Number of rows on this page, e.g. 21 to 25 gives 5; the row whose running count is a
	// multiple of it drops the bottom border class.
	int trRowCount = last - conStartIndex +1;
	
	SDAuthorizationUtil sdAuthUtil1 = SDAuthorizationUtil.getInstance();
	String forLogCall = (String)request.getAttribute("forLogCall");

out.write("\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
out.print(bnd.getString("sdp.header.contacts"));
out.write("</b></td>\t\t\t\t\n\t\t\t\t");
				String prevClass="SearchResultPrevBtn";
				String nextClass="SearchResultNextBtn";
				int si1=0,li1=0,si2=0,li2=0;
				// Previous is active only beyond the first page and shifts the window back by one
				// range, e.g. start 21, last 30, range 10 gives 11 and 20; otherwise it passes 0
				// and 0 with the inactive class.
				if(conStartIndex > 1) {
					prevClass="SearchResultPrevBtnActive";
					si1 = conStartIndex-conIndexRange;
					li1 = conLastIndex-conIndexRange;
				}
			 	// Next is active while lastIndex is below the total, e.g. 1 to 10 of 25 gives 11
			 	// and 20.
			 	if(conLastIndex < conTotalCount) {
					nextClass="SearchResultNextBtnActive";
					si2 = conStartIndex+conIndexRange;
					li2 = conLastIndex+conIndexRange;
				}
out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\"> \n\t\t\t\t\t");
					// The "start - last of total" text appears only when there are rows.
					if(conVec != null && size >0) {
out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b> ");
out.print(conStartIndex);
out.write(" - ");
out.print(last);
out.write("  </b> ");
out.print(bnd.getString("sdp.common.navigation.of"));
out.write(" <b> ");
out.print(conTotalCount);
out.write(" </b>&nbsp;</span>\n\t\t\t\t\t");
					}
					// With forLogCall set, paging goes through gotoNextContactList, which also
					// carries the search string, and the links appear even with no rows; otherwise
					// gotoNextList('Contacts', ...) is used, and only when rows exist. The CSS
					// class is passed too, so the client can tell an inactive button.
					if (forLogCall!=null){
out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
out.print(si1);
out.write("','");
out.print(li1);
out.write("','");
// JavaScript escaping comes first and HTML escaping second, because the browser decodes the
// attribute's entities before running the handler, e.g. O'Neil becomes O\'Neil, then O\&#39;Neil,
// and is decoded back to O\'Neil.
out.print(escapeHtml(escapeJs(searchString1)));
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
out.print(escapeHtml(escapeJs(searchString1)));
out.write("','");
out.print(nextClass);
out.write("')\" class=\"");
out.print(nextClass);
out.write("\" >");
out.print(bnd.getString("sdp.common.next"));
out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
					} else if(size >0) {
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
	if(conVec != null && size >0) {
		int count = 0;
		// count advances for every entry, including null ones that produce no row, so the border
		// and parity checks follow vector positions.
		for (int i=0; i<size; i++) {
			count++;	// show the trs with tds accordingly
			Hashtable ht = (Hashtable) conVec.get(i);
			if(ht != null) {
				Long userID = (Long) ht.get("userID");
				String  username  = (String) ht.get("userName");
				
				String  mail = (String) ht.get("mail");
				// A null or empty mail shows "N/A"; phone gets the same treatment, while mobile is
				// replaced only when null.
				if(mail==null || "".equals(mail)) {
					mail = "N/A";
				}
				String  phone = (String) ht.get("phone");
				String  mobile = (String) ht.get("mobile");
				String  acc = (String) ht.get("acc");
				String  parentAcc = (String) ht.get("parentAcc");
				Long  accID = (Long) ht.get("accID");
				String  job = (String) ht.get("job");
				
				if (phone==null || "".equals(phone) ) { 
					phone = " N/A ";
				}
				if (mobile==null) { 
					mobile = " N/A ";
				}
				// conStatus is "UNAPPROVE" for contacts that are not approved yet
				String  conStatus = (String) ht.get("conStatus");
				String rowClass = "whitebg";
				if(count%2 == 0) {
					rowClass = "whitebg";
				}
				String tdClass = "bbotlightgrey";
				if(count%trRowCount == 0) {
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
					// Unapproved contacts get a distinct icon with a localized tooltip; all others
					// get the generic contact icon.
					if("UNAPPROVE".equals(conStatus)) {
out.write(" \n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon115\" title=\"");
out.print(bnd.getString("sdp.contacts.unapprove"));
out.write("\"></td>\n\t\t\t\t\t");
					} else {
out.write("\n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultContact\"  ></td>\n\t\t\t\t\t");
					}
out.write("\n\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t\t");
					// In "nonActivity" mode the name links to the requester view, the account
					// links to the customer view, and request actions become links; the other mode
					// renders the same data as plain text followed by an associate button.
					if("nonActivity".equals(searchFromContactList)) {
out.write("\n\t\t\t\t\t<td class=\"bbotlightgrey\">\n\n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"RequesterDef.do?mode=view&showBackLink=true&id=");
out.print(userID);
out.write("&\"><b>");
out.print(escapeHtml(username));
out.write("</b></a> </div>\n\t\t\t\t\t\t");
						// && binds tighter than ||, so the detail line appears when there is an
						// account ID or a non-empty job title.
						if(accID!=null || job !=null && !"".equals(job))
						{
out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
							if(job !=null && !"".equals(job)){
out.write(' ');
out.print(escapeHtml(job));
out.write(' ');
								if(accID!=null){
out.write(" -  ");
								}
							}
							if(accID!=null){
// The link points at accID but shows parentAcc; acc, when non-empty, follows in parentheses.
out.write("  <a href=\"CustomerDef.do?mode=view&id=");
out.print(accID);
out.write("&\" style=\"font-weight:normal; font-size:11px;\" >");
out.print(escapeHtml(parentAcc));
out.write("</a>");
							}
							if(acc!=null && !"".equals(acc)) {
out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
out.print(escapeHtml(acc));
out.write(")</span>&nbsp;  ");
							}
out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
						}
out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
out.print(bnd.getString("sdp.viewuserdetails.phone"));
out.write(": ");
out.print(escapeHtml(phone));
out.write("<span class=\"greyseperator\">|</span>");
out.print(bnd.getString("sdp.common.email"));
out.write(": ");
out.print(escapeHtml(mail));
out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\">\n\t\t\t\t\t\t");
					// Permissions are checked per row: CreateRequests adds the quick-request link
					// and ViewRequests adds a popup listing the contact's requests.
					if(sdAuthUtil1.isUserPermitted(request, "CreateRequests")){
out.write("\t-\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"logQuickRequestForUser('");
out.print(userID);
out.write("',event)\" class=\"QuickRequestAdd\">");
out.print(bnd.getString("sdp.requests.addrequest"));
out.write("</a>  \n\t\t\t\t\t\t");
					}
							if(sdAuthUtil1.isUserPermitted(request, "ViewRequests")){
out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/ContactsRequestList.do?reqID=");
out.print(userID);
out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
out.write("</a>\n\t\t\t\t\t\t");
							}
out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
					}
					else
					{
out.write("\n\t\t\t\t\t<td class=\"");
out.print(tdClass);
out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
out.print(escapeHtml(username));
out.write("</b></div>\n\t\t\t\t\t\t");
						if(accID!=null || job !=null && !"".equals(job))
						{
out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
							if(job !=null && !"".equals(job)){
out.write(' ');
out.print(escapeHtml(job));
out.write(' ');
								if(accID!=null){
out.write(" -  ");
								}
							}
out.write("  ");
// Here the account name is shown only as text, with no link.
if(accID!=null) out.print(escapeHtml(parentAcc));
							if(acc!=null && !"".equals(acc)) {
out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
out.print(escapeHtml(acc));
out.write(")</span>&nbsp;  ");
							}
out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
						}
out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
out.print(bnd.getString("sdp.viewuserdetails.phone"));
out.write(": ");
out.print(escapeHtml(phone));
out.write("<span class=\"greyseperator\">|</span>");
out.print(bnd.getString("sdp.common.email"));
out.write(": ");
out.print(escapeHtml(mail));
out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
					// The same permissions decide whether the action labels appear, but here they
					// are labels only, with no click handlers.
					if(sdAuthUtil1.isUserPermitted(request, "CreateRequests")){
out.write("\t\t- \n\t\t\t\t\t\t\t\t");
out.print(bnd.getString("sdp.requests.addrequest"));
out.write("\n\t\t\t\t\t\t\t\t");
					}
							if(sdAuthUtil1.isUserPermitted(request, "ViewRequests")){
out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t");
out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
out.write("\n\t\t\t\t\t\t");
							}
out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\n\t\t\t\t\t");

			//  logic:present
			PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
			// The body renders only when ActSearchDetails exists in request scope, adding a button
			// that passes the user ID and the escaped name to $act.relate2Act.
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
out.print(escapeHtml(escapeJs(username)));
out.write("');\"></div></td>\n\t\t\t\t\t");
					evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
				} while (evalDoAfterBody == IterationTag.EVAL_BODY_AGAIN);
			}
			// A SKIP_PAGE result ends the page at once, and the handler then goes back to its pool
			// only on the normal path.
			if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
				return;
			}
			_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
out.write("\n\n\t\t\t\t\t");
				}
out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
			}
		}
	} else {
out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
		// Shown when there are no rows; a true return means the tag asked for the rest of the page
		// to be skipped.
		if (_jspx_meth_bean_message_0(_jspx_page_context)) {
			return;
		}
out.write("</td></tr>\n\n\t");
	}
out.write("\n\t</table>\n\n\n\n\n");
out.write('\n');
out.write('\n');
out.write('\n');
      } catch (Throwable t) {
        // SkipPageException ends the page quietly; any other throwable discards the buffered
        // output and passes to the page context's error handling.
        if (!(t instanceof SkipPageException)){
          out = _jspx_out;
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        }
      } finally {
        // Runs on every path, so the page context is always returned to the factory.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }

  /**
   * Replaces the five characters that can open markup or end an attribute, e.g. a<b becomes
   * a&lt;b; a null value becomes the text "null" through String.valueOf.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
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

  private static String escapeJs(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        case '&': sb.append("\\u0026"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the localized no-results message through a pooled message tag and returns true only
   * when that tag asks for the rest of the page to be skipped.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
