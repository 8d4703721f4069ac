/*
 * Renders an HTML fragment listing the contacts matched by a search, with a paging header and one
 * table row per contact. _jspService reads its inputs from request attributes (the result vector,
 * a paging map, the total count and the search details) and reads three JSON objects from a
 * utility. It then writes the head with theme stylesheets and script bootstrapping, the
 * Previous/Next bar, and the rows. Each row takes one of two layouts chosen by the TABNAME entry:
 * links to requester and account pages, or plain text plus an associate button guarded by a pooled
 * Struts present tag. _jspInit builds the tag pools and _jspDestroy releases them, while escapeJs
 * encodes values placed inside JavaScript string literals.
 */
package org.apache.jsp.activity.search;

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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.struts.util.ResponseUtils;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * This HTML content consists of the matched contact(s) details.
 */
public final class ActivityContactSearchResult_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants hands this map to the container
   * so that changes to those includes can be detected.
   */
  private static Map<String, Long> _jspx_dependants;

  /**
   * Pool of reusable logic:present handlers for the one present tag used with name and scope
   * attributes; it is shared by all requests to this servlet.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;

  /**
   * Pool of reusable bean:message handlers for the body-less message tag that writes the
   * no-results text.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // Sized for the three include paths put below.
    _jspx_dependants = new HashMap<>(3);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/activity/search/../../workorder/SearchContactListInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  @Override
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  @Override
  public void _jspInit() {
    // Runs once before any request, so the pools, expression factory and instance manager are
    // per-servlet state shared across concurrent requests.
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool
        .getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = TagHandlerPool
        .getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig()
        .getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  @Override
  public void _jspDestroy() {
    // Returns all pooled handlers; neither pool may be used after this.
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
  }

  @Override
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
      throws IOException, ServletException {

    HttpSession session = null;

    final PageContext pageContext;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, session required, an 8192-byte buffer and autoflush on.
      // The buffer is what lets the catch block below discard partial output.
      pageContext = _jspxFactory
          .getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      // Both results are discarded; only the session and writer are kept.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n" + "<html>\n" + "<head>\n");

      // Exactly one meta tag is emitted: the charset declaration when a fromPage attribute exists,
      // otherwise the IE compatibility header.
      if (request.getAttribute("fromPage") != null) {

        out.write("\n"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

      } else {

        out.write("\n" + "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }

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

    // Supplies every localized label printed on this page through getString.
    SDResourceBundle bnd = new SDResourceBundle(request);
    SDAuthorizationUtil.getInstance();

    JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
    JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
    JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
    // scp_app must carry BUILD_NO, which is appended as a query string to each stylesheet and
    // script URL, so each build produces distinct URLs.
    String buildNum = (String) scp_app.get("BUILD_NO");
    
    String sdUserType = (String) session.getAttribute("userType");
	Long sessionPortalID = (Long) scp_app.get("PORTAL_ID");
	String didNunber = (String) scp_app.get("DID_NO");
	// Unboxing means a missing PORTAL_ENABLED entry throws NullPointerException here, which the
	// catch block hands to the error page.
	boolean isPortalEnabled = (Boolean) scp_app.get("PORTAL_ENABLED");
	
	Locale loc = (Locale) scp_user.get("LOCALE");
	String defaultThemeLink="/style/default-theme.css";
	String scpimagesLink="/style/scpimages.css";
	// Requesters with a portal id get a per-portal theme, e.g. id 3 gives
	// /custom/style/themes_3.css, plus the grey image sheet; everyone else keeps both defaults.
	if("Requester".equals(sdUserType) && sessionPortalID != null)
	{
		defaultThemeLink= "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink= "/style/scpgreyimages.css";
	}

      out.write("\n" + "\n" + "<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n" + "<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");

	String cssLink = "/style/style.css";
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}

// Marks in request scope that styles were set, visible to anything included later in the same
// request.
request.setAttribute("CSS_SET","true");

String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";
// Only the /sd context gets a prefixed path, e.g. /sd/scripts/IncludeSDPScripts.js; other contexts
// keep the root-relative path.
if("/sd".equals(  request.getContextPath()) ){
	includeSdpScriptsPath = request.getContextPath()+ includeSdpScriptsPath;
} 

      // The three JSON objects are printed through toString as JavaScript object literals and
      // assigned only when scp_user is still undefined, so a host page that already set them keeps
      // its own values.
      out.write("\n"
          + "<script>\n"
          + "if(typeof scp_user === 'undefined'){\n"
          + "\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n" + "\tscp_user = ");
      out.print(scp_user);
      out.write(";\n"
          + "\tscp_app = ");
      out.print(scp_app);
      out.write(";\n"
          + "}\n"
          + "\n"
          + "var isPortalEnabled = scp_user.PORTAL_ENABLED;\n"
          + "</script>\n"
          + "\n"
          + " ");
    
      out.write("\n"
          + "<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptsPath);
      out.write('?');
      out.print(buildNum);
      // Default globals are declared before calling includeSDPStyle and includeSDPScripts, which
      // come from the script tag written just above, so both calls see defined arguments.
      out.write("\"></script>\n"
          + "\n"
          + "<script>\n"
          + "\tif(!htmlArea){var htmlArea = false;}\n"
          + "\tif(!isFusion){var isFusion = false;}\n"
          + "\tif(!include_config){\n"
          + "\t\tvar include_config = {};\n"
          + "\t}\n"
          + "\tif(!isNewPage){var isNewPage = false;}\n"
          + "\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n"
          + "\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n"
          + "</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


    //Getting the searchDetailsHash from the request
    Hashtable moduleSearch = (Hashtable)request.getAttribute("ActSearchDetails");
    // ActSearchDetails is required at this point; when the attribute is absent, this get fails and
    // the catch block takes over.
    String searchTextValue = (String)moduleSearch.get("SEARCHTEXT");
    String moduleHashName = (String)moduleSearch.get("MODULENAME");
    String allbumode=(String)request.getAttribute("ALLBUMODE");


      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


Vector conVec = (Vector)request.getAttribute("requesterVector");
String searchString1 = (String)request.getAttribute("searchString");
HashMap contactHash=(HashMap)request.getAttribute("contactHash");

// contactHash must hold three Integer entries: a 1-based inclusive start and end index for the
// current page, and the page size that is added or subtracted to reach the neighbouring page.
int conStartIndex = ((Integer)contactHash.get("conStartIndex")).intValue();
int conLastIndex = ((Integer)contactHash.get("conLastIndex")).intValue();
int conIndexRange = ((Integer)contactHash.get("conIndexRange")).intValue();
Hashtable searchFromContactListHash = (Hashtable)request.getAttribute("ActSearchDetails");
String searchFromContactList = null;
// TABNAME decides the row layout further down; only the value nonActivity selects the linked
// layout.
if(searchFromContactListHash !=null){
	searchFromContactList = (String)searchFromContactListHash.get("TABNAME");
 }else{
	searchFromContactList = "nonActivity";
}
//The total number of matched contacts
int conTotalCount = ((Integer)request.getAttribute("conTotalCount")).intValue();
//The number of currently displayed rows
int size = conVec.size();
// Clamps the shown end index to the total, e.g. indexes 21-30 with 25 matches display as 21 - 25.
// With no matches the start becomes 0, and trRowCount is the number of visible rows, here 25 - 21
// + 1 = 5.
int last = conLastIndex;
if(conLastIndex > conTotalCount){
	last = conTotalCount;
}
if(conTotalCount <= 0){
	conStartIndex = 0;
}
//The number of rows which are currently displayed
int trRowCount = ((last - conStartIndex) + 1);

SDAuthorizationUtil sdAuthUtil1 = SDAuthorizationUtil.getInstance();
// When this attribute is present, the paging links call gotoNextContactList with the search
// string; otherwise they call gotoNextList.
String forLogCall = (String)request.getAttribute("forLogCall");

      out.write("\n"
          + "\n"
          + "\n"
          + "\t<div class=\"ContactSearchResulthbg\">\n"
          + "\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n"
          + "\t\t\t<tr>\n"
          + "\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.contacts"));
      out.write("</b></td>\t\t\t\t\n"
          + "\t\t\t\t");

				// Inactive buttons keep their plain class and zero indexes. Example with start 11,
				// end 20, range 10 and total 25: Previous becomes active with 1 and 10, and Next
				// becomes active with 21 and 30.
				String prevClass = "SearchResultPrevBtn";
				String nextClass = "SearchResultNextBtn";
				int si1 = 0;
				int li1 = 0;
				int si2 = 0;
				int li2 = 0;
				
				if(conStartIndex > 1)
				{
					prevClass = "SearchResultPrevBtnActive";
					si1 = conStartIndex - conIndexRange;
					li1 = conLastIndex - conIndexRange;
				}
					
				// Next only activates while matches remain beyond the current end index; an end
				// index past the total is clamped again when the next page renders.
				if(conLastIndex < conTotalCount)
				{
					nextClass = "SearchResultNextBtnActive";
					si2 = conStartIndex + conIndexRange;
					li2 = conLastIndex  + conIndexRange;
					
				}

				
      out.write("\n"
          + "\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n"
          + "\t\t\t\t\t<div style=\"color:#cccccc;\"> \n"
          + "\t\t\t\t\t");
              // The "start - end of total" label appears only when there are rows to show.
              if (conVec != null && size > 0) {
      out.write("\n"
          + "\t\t\t\t\t<span class=\"paddingRightTen\"><b> ");
      out.print(conStartIndex);
      out.write(" - ");
      out.print(last);
      out.write("  </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(conTotalCount);
      out.write(" </b>&nbsp;</span>\n"
          + "\t\t\t\t\t");

               }

				// Both links are always written in this branch, and the class name is passed to
				// the JavaScript handler along with the indexes. The search string goes through
				// escapeJs because it sits inside a single-quoted literal in an onclick attribute.
				if(forLogCall != null){
				
      out.write("\n"
          + "\n"
          + "\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(si1);
      out.write("','");
      out.print(li1);
      out.write("','");
      out.print(escapeJs(searchString1));
      out.write("','");
      out.print(prevClass);
      out.write("')\" class=\"");
      out.print(prevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n"
          + "\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(si2);
      out.write("','");
      out.print(li2);
      out.write("','");
      out.print(escapeJs(searchString1));
      out.write("','");
      out.print(nextClass);
      out.write("')\" class=\"");
      out.print(nextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n"
          + "\n"
          + "\t\t\t\t\t\t");
} else if(size > 0){//end of check for null for forLogCall 
      // Without forLogCall, the links are written only when the page has rows, and the literal
      // 'Contacts' tells gotoNextList which list to page.
      out.write("\n"
          + "\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(si1);
      out.write("','");
      out.print(li1);
      out.write("','");
      out.print(prevClass);
      out.write("')\" class=\"");
      out.print(prevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n"
          + "\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(si2);
      out.write("','");
      out.print(li2);
      out.write("','");
      out.print(nextClass);
      out.write("')\" class=\"");
      out.print(nextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n"
          + "\t\t\t\t\t\t");
}//end of else if condition for size for forLogCall
      out.write("\n"
          + "\t\t\t\t\t</div>\n"
          + "\t\t\t\t</td>\n"
          + "\t\t\t</tr>\n"
          + "\t\t</table>\n"
          + "\t</div>\n"
          + "\n"
          + "\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n"
          + "\n"
          + "\t");

	// count is the 1-based row number, i + 1, used for the border decision below.
	if(conVec != null && size > 0){
	
		int i;
		//The counter is used to identify the row number
		int count = 0;
		for(i=0;i < size;i++){
			count++;
			
			// Null entries are skipped but still advance count, so border placement counts them
			// too.
			Hashtable ht=(Hashtable)conVec.get(i);
			if(ht != null){
				Long userID = (Long)ht.get("userID");
				String username = (String)ht.get("userName");
				// ResponseUtils.filter HTML-escapes these values once here; username stays raw and
				// is filtered at each place it is printed.
				String email = ResponseUtils.filter((String)ht.get("mail"));
				String phone = ResponseUtils.filter((String)ht.get("phone"));
				String mobile = ResponseUtils.filter((String)ht.get("mobile"));
				String acc  = ResponseUtils.filter((String) ht.get("acc"));
				String parentAcc  = ResponseUtils.filter((String) ht.get("parentAcc"));
				Long accID  = (Long) ht.get("accID");
				String job = ResponseUtils.filter((String) ht.get("job"));
				
				// A null or empty phone or email shows as N/A, so the contact line never has a
				// blank value.
				if(phone == null || "".equals((phone))){
					phone = " N/A ";
				}
				if(mobile == null){
					mobile = " N/A ";
				}
				if(email==null || "".equals((email))){
					email = "N/A";
				}
				
				//Contact Approval status
				String conStatus = (String)ht.get("conStatus");
				String rowClass = "whitebg";
				
				if(count % 2 == 0){
					rowClass = "whitebg";
				}
				
				//Each row in CSS class
				String tdClass = "bbotlightgrey";
				// The row whose number is a multiple of the visible row count loses the bottom
				// border, e.g. with 10 visible rows only row 10 gets an empty class.
				if(count % trRowCount == 0)
				{ tdClass = ""; }
				
      out.write("\n"
          + "\t\t\t\n"
          + "\n"
          + "\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n"
          + "\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"  >\t\t\t\t\t\n"
          + "\t\t\t\t\t");

						if("UNAPPROVE".equals(conStatus)){
							
      out.write(" \n"
          + "\t\t\t\t\t\t<span class=\"sdp-glyph icon-lg text-muted sdp-glyph-user\"></span>\n"
          + "\t\t\t\t\t");

						}
						else{
						
      out.write("\n"
          + "\t\t\t\t\t\t<span class=\"sdp-glyph icon-lg text-muted sdp-glyph-user\"></span>\n"
          + "\t\t\t\t\t");

						}						
					
      out.write("\n"
          + "\t\t\t\t\t</td>\n"
          + "\t\t\t\t\t\n"
          + "\t\t\t\t\t\n"
          + "\t\t\t\t\t\t");


						// Linked layout for searches outside an activity; the else branch renders
						// the same data without navigation links.
						if("nonActivity".equals(searchFromContactList)){
							
      out.write("\n"
          + "\t\t\t\t\t<td class=\"bbotlightgrey\">\n"
          + "\n"
          + "\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"RequesterDef.do?mode=view&showBackLink=true&id=");
      out.print(userID);
      out.write("&\"><b>");
      // Output goes through filter since username was left unescaped when read.
      out.print(ResponseUtils.filter(username));
      out.write("</b></a> </div>\n"
          + "\t\t\t\t\t\t");

						// The job/account block appears when there is an account id or a non-empty
						// job. For example, job Engineer with an account id prints " Engineer  -
						// " before the account link.
						if(accID != null || (!("".equals(((job==null)?"":job)))) )
{
      out.write("\n"
          + "\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n"
          + "\t\t\t\t\t\t\t<span >");
if( !("".equals(((job==null)?"":job)) )){
	out.print(" "+job+" ");
if(accID != null){
out.print(" -  ");}}
      out.write("  <a href=\"CustomerDef.do?mode=view&id=");
      out.print(accID);
      out.write("&\" style=\"font-weight:normal; font-size:11px;\" >");
      out.print(parentAcc);
      out.write("</a>");
// The account name follows in parentheses only when it is non-empty.
if(acc != null && !"".equals(acc))
{
      out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">("); out.print(acc); out.write(")</span>&nbsp;  ");
}
      out.write(" </span>\n"
          + "\n"
          + "\t\t\t\t\t\t\t</div>\n"
          + "\t\t\t\t\t\t");
}
      out.write("\n"
          + "\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(phone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(email);
      out.write("</span>\n"
          + "\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\">\n"
          + "\t\t\t\t\t\t");

						// Each permission is checked once per row; a user without CreateRequests
						// or ViewRequests sees no action link of that kind.
						if(sdAuthUtil1.isUserPermitted(request, "CreateRequests")) {
						
      out.write("\t-\n"
          + "\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"logQuickRequestForUser('");
      out.print(userID);
      out.write("',event)\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n"
          + "\t\t\t\t\t\t");

						}
						if(sdAuthUtil1.isUserPermitted(request, "ViewRequests")) {
				
      out.write("\n"
          + "\t\t\t\t\t\t\t\t- \n"
          + "\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/ContactsRequestList.do?reqID=");
      out.print(userID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n"
          + "\t\t\t\t\t\t");

						}
						
      out.write("\n"
          + "\t\t\t\t\t\t\t</span>\n"
          + "\t\t\t\t\t\t</div> \n"
          + "\t\t\t\t\t</td>\n"
          + "\t\t\t\t\t");

						}else{ //search started from an activity
						
      // Activity layout: the same name, job, account, phone and email, but as plain text with no
      // page links.
      out.write("\n"
          + "\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n"
          + "\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(ResponseUtils.filter(username));
      out.write("</b></div>\n"
          + "\t\t\t\t\t\t");

						if(accID != null || (!("".equals(((job==null)?"":job)))) )
  {
      out.write("\n"
          + "\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n"
          + "\t\t\t\t\t\t\t<span >");
// The same job and dash rule as the linked layout, with the parent account printed as text instead
// of a link.
if( !("".equals(((job==null)?"":job)) )){
	out.print(" "+job+" ");
if(accID != null){
out.print(" -  ");}}
out.print(" ");
out.print(" "+parentAcc);
if(acc != null &&!"".equals(acc))
{
      out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">("); out.print(acc); out.write(")</span>&nbsp;  ");
}
      out.write(" </span>\n"
          + "\n"
          + "\t\t\t\t\t\t\t</div>\n"
          + "\t\t\t\t\t\t");
}
      out.write("\n"
          + "\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(phone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(email);
      out.write("</span>\n"
          + "\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n"
          + "\t\t\t\t\t\t");

							// In this layout the permitted actions appear as label text only, with
							// no onclick handlers.
							if(sdAuthUtil1.isUserPermitted(request, "CreateRequests")){
							
      out.write("\t\t- \n"
          + "\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("\n"
          + "\t\t\t\t\t\t\t\t");

							}
							if(sdAuthUtil1.isUserPermitted(request, "ViewRequests")){
							
      out.write("\n"
          + "\t\t\t\t\t\t\t\t- \n"
          + "\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("\n"
          + "\t\t\t\t\t\t");
}
      out.write("\n"
          + "\t\t\t\t\t\t\t</span>\n"
          + "\t\t\t\t\t\t</div> \n"
          + "\t\t\t\t\t</td>\n"
          + "\n"
          + "\t\t\t\t\t");

    //  logic:present
    final PresentTag _jspx_th_logic_005fpresent_005f0 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname
        .get(PresentTag.class);
    // A pooled handler must receive its page context, parent and attributes before doStartTag; it
    // is set to look for ActSearchDetails in request scope.
    _jspx_th_logic_005fpresent_005f0.setPageContext(_jspx_page_context);
    _jspx_th_logic_005fpresent_005f0.setParent(null);
    _jspx_th_logic_005fpresent_005f0.setName("ActSearchDetails");
    _jspx_th_logic_005fpresent_005f0.setScope("request");
    final int _jspx_eval_logic_005fpresent_005f0 = _jspx_th_logic_005fpresent_005f0.doStartTag();
    // The associate button body renders only when the tag does not return SKIP_BODY, meaning the
    // attribute exists.
    if (_jspx_eval_logic_005fpresent_005f0 != Tag.SKIP_BODY) {
      do {
        out.write("\n"
            + "\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
        out.print(bnd.getString("sdp.problem.actions.associateproblem"));
        out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
        out.print(userID);
        out.write("','");
        // The username goes through escapeJs because it sits inside a quoted argument of the
        // onclick call.
        out.print(escapeJs(username));
        out.write("');\"></div></td>\n"
            + "\t\t\t\t\t");
        // The body repeats only while doAfterBody asks for EVAL_BODY_AGAIN; any other value ends
        // the loop after one pass.
        final int evalDoAfterBody = _jspx_th_logic_005fpresent_005f0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) {
          break;
        }
      } while (true);
    }
    // On SKIP_PAGE the handler is returned to the pool before rendering stops; both exit paths
    // reuse it so the pool never loses a handler.
    if (_jspx_th_logic_005fpresent_005f0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
      return;
    }
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
      out.write("\n"
          + "\n"
          + "\t\t\t\t\t");
} //end of searchFromContactList check
      out.write("\n"
          + "\t\t\t\t</tr>\n"
          + "\t\t\t\t");

			}//end of null check for contact
		}//end of for loop
	}else{ //size check if condition - else part
	
      // Shown when the vector is null or empty; a true return from the message helper stops the
      // rest of the page.
      out.write("\n"
          + " \t \t\t<tr><td align = \"center\" class=\"grey777\">");
if (_jspx_meth_bean_005fmessage_005f0(_jspx_page_context))
        return;
      out.write("</td></tr>\n"
          + "\n"
          + "\t");
	}//end of else part
      out.write("\n"
          + "\t</table>\n"
          + "\n"
          + "\n"
          + "\n"
          + "\n"
          + "");
} catch (final Throwable t) {
      // SkipPageException is a deliberate stop and is ignored; every other Throwable is forwarded
      // to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            // Clearing drops the partly written HTML so the error output does not follow a
            // half-built table; an IOException while clearing is ignored.
            out.clearBuffer();
          } catch (final IOException e) {
          }
        }
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        }
      }
    } finally {
      // Runs on every path, including early returns, so the page context is always handed back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  private static String escapeJs(final String value) {
    if (value == null) {
      return null;
    }
    final StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      final char c = value.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  private boolean _jspx_meth_bean_005fmessage_005f0(final PageContext _jspx_page_context)
          throws Throwable {
    // The writer is fetched but not used; the tag writes through the page context itself.
    _jspx_page_context.getOut();
    //  bean:message
    final MessageTag _jspx_th_bean_005fmessage_005f0 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody
        .get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f0.setParent(null);
    // The message key selects the no-results text. The method returns true only when doEndTag asks
    // to skip the page, and the caller then returns from _jspService.
    _jspx_th_bean_005fmessage_005f0.setKey("sdp.home.header.search.noresults");
    _jspx_th_bean_005fmessage_005f0.doStartTag();
    if (_jspx_th_bean_005fmessage_005f0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
    return false;
  }
}
