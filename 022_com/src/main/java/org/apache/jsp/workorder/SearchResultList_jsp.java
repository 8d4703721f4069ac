/*
 * Renders an HTML fragment that lists contact and account search results, each list with its own
 * paging header. _jspInit builds the two tag-handler pools. _jspService then writes the head:
 * theme, stylesheet and script links, each tagged with the build number. Next it writes a contacts
 * block from the request attributes requesterVector, contactHash and conTotalCount, then an
 * accounts block from customerVector, accountHash and accTotalCount, and ends with inline
 * JavaScript that pages through either list. The caller must set all of these attributes before
 * the page runs. Text taken from the search or the records goes through escapeHtml or escapeJs,
 * and the empty-result message comes from the two bean-message helpers.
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Holds no per-request state. The only fields are the two tag-handler pools that every request
 * shares, so all per-request values live in locals inside _jspService.
 */
public final class SearchResultList_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Lists the four included fragments this page depends on, in include order. getDependants
     * reports them to the container.
     */
    private static Vector _jspx_dependants = new Vector<>(4);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/workorder/../workorder/SearchContactListInclude.jspf");
        _jspx_dependants.add("/workorder/../workorder/SearchAccountListInclude.jspf");
    }

    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

    /**
     * Turns the dependency list into a map keyed by path, with -1L for every entry. If a path is
     * repeated, the merge function keeps the first entry. The null branch cannot be reached here,
     * because the static block always fills the vector.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Must run before any request is served, since _jspService and the message helpers call get()
     * and reuse() on both pools. Both pools are built from the same servlet config.
     */
    public void _jspInit() {
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(
                getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(
                getServletConfig());
    }

    /**
     * Releases the handlers held by both pools. After this, the pools must not be used again.
     */
    public void _jspDestroy() {
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_bean_message_key_nobody.release();
    }

    /**
     * Writes the whole page in one pass, top to bottom, onto the buffered writer. Any exception
     * thrown mid-page goes to the catch block at the end, which clears the buffer and hands the
     * error to the page context.
     */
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
            // The content type and charset are set before the page context opens its writer, so
            // the output is encoded as UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // No error page is given. A session is required, so getSession below returns a live
            // session. The buffer is 8192 chars with auto-flush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                                                      null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;


            out.write("<!DOCTYPE html>\n<html>\n<head>\n");

            // When the fromPage request attribute exists, the head gets a charset meta tag.
            // Otherwise it gets the IE compatibility meta tag. Exactly one of the two is written.
            if(request.getAttribute("fromPage")!=null){
                out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
            }else{
                out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
            }
            out.write("\n");
            out.write("\n\n\n\n\n\n\n");






    // Every label on the page is looked up through this bundle, built from the request.
    SDResourceBundle bnd = new SDResourceBundle(request);

            out.write("\n");

    // The build number is added as a query string to each stylesheet and script URL, giving links
    // such as /style/style.css?<build>.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();

            out.write('\n');

    // The userType attribute is read from the session that getPageContext created. It is only
    // compared against "Requester", so a null value leaves the default theme in place.
    String sdUserType = (String) session.getAttribute("userType");
    String defaultThemeLink = "/style/default-theme.css";
		String scpimagesLink = "/style/scpimages.css";

	 	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
      JSONObject scp_Object =  ServiceDeskUtil.getInstance().getSCPObject(request);

    //CustomThemes
    if("Requester".equals(sdUserType)){
     if(sessionPortalID != null){
      defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
			scpimagesLink = "/style/scpgreyimages.css";
     }
    }
    String didNumber= ServiceDeskUtil.getInstance().getDidNumber();

            out.write("\n<script>var scp_obj = ");
            // Prints the JSONObject's string form directly as a JavaScript value. A null object
            // prints as the word null.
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

	 // When the locale's language is "zh" (case-insensitive, trimmed), the Chinese stylesheet is
	 // used. Every other locale, or a null locale, gets /style/style.css.
	 boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
     Locale loc = ResourcesUtil.getInstance().getLocale(request);
     String cssLink = "/style/style.css";

     if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	 }

		// After the stylesheet links are written, CSS_SET is set to "true" on the request.
		request.setAttribute("CSS_SET","true");

            out.write("\n<script>var isPortalEnabled = '");
            // The boolean is printed inside quotes, so the script sees the string 'true' or
            // 'false', not a boolean.
            out.print(isPortalEnabled);
            out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(cssLink);
            out.write('?');
            out.print(buildNum);
            out.write("\"/>\n<script type=\"text/javascript\" src=\"");
            out.print(request.getContextPath());
            out.write("/scripts/IncludeSDPScripts.js?");
            out.print(buildNum);
            // Each guard uses var inside the if. Because of hoisting, reading a global that was
            // never set yields undefined instead of throwing. So includeSDPScripts always gets
            // defined values for htmlArea, isFusion and include_config.
            out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
            out.print(request.getContextPath());
            out.write("', htmlArea, isFusion,include_config, '");
            // Passes the request locale's string form, for example en_US, as the last argument to
            // includeSDPScripts.
            out.print(loc.toString());
            out.write("');\n</script>\n");
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"padding : 10px 10px 0px 12px\">\n\t<tr>\n\t\t<td>\n");

		// The search text is shown in the results title between curly quotes. escapeHtml returns
		// null for null, and print then writes the word null.
		String searchString = (String)request.getAttribute("searchString");

            out.write("\n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td>\n<div><span class=\"captionTitleTxt\">");
            out.print(bnd.getString("sdp.solutions.header.search.resultsfor.title"));
            out.write("</span>&nbsp;&nbsp;<span class=\"normalbold\" style=\"font-size:13px; color:#666666;\">&lsquo;");
            out.print(escapeHtml(searchString));
            out.write("&rsquo; </span> \n</div>\n</td>\n");
            out.write("\n</tr>\n</table>\n\n\n\n<div class=\"ContactSearchResult\" id=\"ContactSearchResult\"> \n\t");
            out.write('\n');
            out.write('\n');

	// The contacts block reads its data from request attributes. contactHash must hold Integer
	// values for conStartIndex, conLastIndex and conIndexRange. A missing key fails on unboxing,
	// and the outer catch handles the error.
	Vector conVec = (Vector) request.getAttribute("requesterVector");
	String searchString1 = (String)request.getAttribute("searchString");



	HashMap contactHash = (HashMap)request.getAttribute("contactHash");
	int conStartIndex = (Integer)contactHash.get("conStartIndex");
	int conLastIndex = (Integer)contactHash.get("conLastIndex");
	int conIndexRange = (Integer)contactHash.get("conIndexRange");

      // Chooses the row layout. With no ActSearchDetails attribute, the mode is "nonActivity",
      // which renders links and actions. Otherwise the mode is that table's TABNAME value, which
      // may be null, and any value other than "nonActivity" selects the association layout.
      Hashtable searchFromContactListHash = (Hashtable)request.getAttribute("ActSearchDetails");
      String searchFromContactList = null;
      if(searchFromContactListHash != null){
       searchFromContactList = (String) searchFromContactListHash.get("TABNAME");
      }
      else{
       searchFromContactList = "nonActivity";
      }

   	// conTotalCount must be set as an Integer. It caps the shown range and decides whether Next is
   	// active.
   	int conTotalCount = (Integer)request.getAttribute("conTotalCount");
	int size = conVec.size();

		// The last index shown is clamped to the total. For example, start 21, last 30 and total
		// 25 give last 25.
		int last=conLastIndex;
	if(conLastIndex > conTotalCount)
	{
		last =  conTotalCount;
	}
	// With no matches, the start shows as 0, so the range label would read 0 - last.
	if(conTotalCount<=0)
	{
		conStartIndex =   0;
	}
   // trRowCount is the number of rows on this page; with start 21 and last 25 it is 5. It later
   // marks the final row, which loses its bottom border.
   int trRowCount=last-conStartIndex+1;
    sdAuthUtil = SDAuthorizationUtil.getInstance();
String forLogCall=(String)request.getAttribute("forLogCall");



            out.write("\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
            out.print(bnd.getString("sdp.header.contacts"));
            out.write("</b></td>\t\t\t\t\n\t\t\t\t");

		// Buttons start inactive with target indices 0 and 0. The client functions check for
		// "Active" in the class name and do nothing otherwise, so these zeros are never requested.
		String prevClass = "SearchResultPrevBtn";
		String nextClass = "SearchResultNextBtn";
		int si1= 0;
		int li1= 0;
		int si2= 0;
		int li2= 0;

		// Prev moves back by one range. For example, start 11, last 20 and range 10 give 1 and 10.
		if(conStartIndex > 1)
		{
			prevClass = "SearchResultPrevBtnActive";
			si1 = conStartIndex - conIndexRange; 
			li1 = conLastIndex - conIndexRange;
		}
		// Next is active only while more matches remain past the unclamped last index. For
		// example, start 11, last 20, range 10 and total 35 give 21 and 30.
		if(conLastIndex < conTotalCount)
		{
			nextClass = "SearchResultNextBtnActive";
			si2 = conStartIndex + conIndexRange; 
			li2 = conLastIndex + conIndexRange;
		}
	

            out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\"> \n\t\t\t\t\t");
            // The "start - last of total" label is written only when the vector has rows. An empty
            // list shows only the buttons, or nothing in the gotoNextList case.
            if(conVec != null && size > 0){
            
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
        
	// When forLogCall is present, the buttons call gotoNextContactList, which also receives the
	// search text. Otherwise gotoNextList('Contacts', ...) is written, and only when there are
	// rows.
	if(forLogCall!=null){

            out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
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
            out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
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
            out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
            }else if(size>0){
            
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

	  // Writes one table row for each non-null entry of the contacts vector. An empty or missing
	  // vector gets the single no-results row instead.
	  if(conVec != null && size > 0){
          int count = 0;

	for( int i = 0 ; i < size ; i++)
	{
	// count is the 1-based position in the vector. It is bumped before the null check, so a
	// skipped null entry still uses up a position.
	count++;
	Hashtable ht = (Hashtable)conVec.get(i);

	if(ht != null)
	{
		Long userID = (Long) ht.get("userID");
		String username = (String) ht.get("userName");
		String mail = (String) ht.get("mail");
		// An empty or null mail shows as N/A. A phone gets " N/A " with spaces, and a mobile is
		// replaced only when null.
		if(mail == null || "".equals(mail))
		{
			mail = "N/A";
		}

		String phone = (String) ht.get("phone");
		String mobile = (String) ht.get("mobile");
		String acc = (String) ht.get("acc");
		String parentAcc = (String) ht.get("parentAcc");
		Long accID = (Long) ht.get("accID");
		String job = (String) ht.get("job");


		if(phone == null || "".equals(phone))
		{
			phone = " N/A ";
		}

		if(mobile == null)
		{
			mobile = " N/A ";
		}
		String conStatus=(String)ht.get("conStatus");


String rowClass = "whitebg";
		if (count%2 == 0)
		{
			rowClass = "whitebg";
		}
String tdClass = "bbotlightgrey";
		// The row whose position is a multiple of trRowCount gets no border class. With 10 rows
		// per page, that is row 10.
		if(count%trRowCount==0)
		{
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
            // A contact whose conStatus is "UNAPPROVE" gets the unapproved icon with a localized
            // tooltip. Every other status, including null, gets the plain contact icon.
            if("UNAPPROVE".equals(conStatus)){
            out.write(" \n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon115\" title=\"");
            out.print(bnd.getString("sdp.contacts.unapprove"));
            out.write("\"></td>\n\t\t\t\t\t");
            }else{
            out.write("\n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultContact\"  ></td>\n\t\t\t\t\t");
            }
            out.write("\n\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t\t");
            // In non-activity mode, the name links to the requester view and the add and view
            // request actions are live. The else branch writes the same details as plain text and
            // adds the associate button.
            if("nonActivity".equals(searchFromContactList)){
            out.write("\n\t\t\t\t\t<td class=\"bbotlightgrey\">\n\n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"RequesterDef.do?mode=view&showBackLink=true&id=");
            out.print(userID);
            out.write("&\"><b>");
            out.print(escapeHtml(username));
            out.write("</b></a> </div>\n\t\t\t\t\t\t");

						// The job and account line appears when either is present. The " - "
						// separator is written only when both the job and the account id exist.
						if(accID != null || (job != null && !"".equals(job)))
								{
					
            out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");

									if(job != null && !"".equals(job))
									{
										out.write(" "+escapeHtml(job)+" ");
									if(accID != null)
									{
										out.write(" -  ");
									}
									}
								
            // The link text is parentAcc, while acc, if non-empty, follows in parentheses. An
            // accID with a null parentAcc prints the word null.
            if(accID != null){
            out.write("  <a href=\"CustomerDef.do?mode=view&id=");
            out.print(accID);
            out.write("&\" style=\"font-weight:normal; font-size:11px;\" >");
            out.print(escapeHtml(parentAcc));
            out.write("</a>");
            }
            if(acc != null && !"".equals(acc)){
            out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
            out.print(escapeHtml(acc));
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
 // The permission checks run again for every row against the same request. Each permission
 // controls only its own action link.
 if(sdAuthUtil.isUserPermitted(request,"CreateRequests")) { 
            out.write("\t-\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"logQuickRequestForUser('");
            out.print(userID);
            out.write("',event)\" class=\"QuickRequestAdd\">");
            out.print(bnd.getString("sdp.requests.addrequest"));
            out.write("</a>  \n\t\t\t\t\t\t");
 } 
if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){
            out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/ContactsRequestList.do?reqID=");
            out.print(userID);
            out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
            out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
            out.write("</a>\n\t\t\t\t\t\t");
}
            out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
            }
						else{
            out.write("\n\t\t\t\t\t<td class=\"");
            out.print(tdClass);
            out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
            out.print(escapeHtml(username));
            out.write("</b></div>\n\t\t\t\t\t\t");

						// Same line as the linked layout, but parentAcc is printed without a link.
						if(accID != null || (job != null && !"".equals(job)))
						{
					
            out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");

											if(job != null && !"".equals(job))
											{
												out.write(" "+escapeHtml(job)+" ");
											if(accID != null)
											{
												out.write(" -  ");
											}
											}
											out.write(" ");
											out.write(" ");

			if(accID != null) out.print(escapeHtml(parentAcc));
				if(acc != null && !"".equals(acc))
												{
					out.write("&nbsp;<span tyle=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
												out.print(escapeHtml(acc));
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
				 // In this mode the action names are printed as plain labels with no handlers,
				 // shown only when the matching permission is granted.
				 if(sdAuthUtil.isUserPermitted(request,"CreateRequests")) { 
				out.write("\t\t- \n\t\t\t\t\t\t\t\t");
				out.print(bnd.getString("sdp.requests.addrequest"));
				out.write("\n\t\t\t\t\t\t\t\t");
				 } 
				if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){
				out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t");
				out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
				out.write("\n\t\t\t\t\t\t");
				 } 
				out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\n\t\t\t\t\t");
        //  logic:present
        PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_0.setParent(null);
        _jspx_th_logic_present_0.setName("ActSearchDetails");
        _jspx_th_logic_present_0.setScope("request");
        int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
        if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // The body is written once per pass. It repeats only if doAfterBody returns
            // EVAL_BODY_AGAIN.
            do {
                out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
                out.print(bnd.getString("sdp.problem.actions.associateproblem"));
                out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
                out.print(userID);
                out.write("','");
                // The associate button gets the contact id and the escaped name, both as
                // single-quoted JavaScript arguments.
                out.print(escapeJs(username));
                out.write("');\"></div></td>\n\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        // SKIP_PAGE stops the whole page. The return skips reuse(), and the finally block still
        // releases the page context.
        if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
        }
        // Hands the handler back to the pool so later rows and requests can reuse it. This is
        // needed because get() is called once per row.
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
				out.write("\n\n\t\t\t\t\t");
 }
            out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
 
	}
	}
	}else{
            out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
// A true result means the message tag asked to skip the rest of the page, so rendering stops here.
if (_jspx_meth_bean_message_0(_jspx_page_context))
				return;
            out.write("</td></tr>\n\n\t");
 } 
            out.write("\n\t</table>\n\n\n\n\n");
            out.write("\n</div>\n\n<div class=\"AccountSearchResult\" id= \"AccountSearchResult\">\n\t");
            out.write('\n');
            out.write('\n');

	// The accounts block follows the same paging and layout rules as the contacts block, using the
	// accountHash keys accStartIndex, accLastIndex and accIndexRange and the accTotalCount
	// attribute.
	Vector accVec = (Vector) request.getAttribute("customerVector");
	String searchString2 = (String)request.getAttribute("searchString");


	HashMap accountHash = (HashMap)request.getAttribute("accountHash");
	int accStartIndex = (Integer)accountHash.get("accStartIndex");
	int accLastIndex = (Integer)accountHash.get("accLastIndex");
	int accIndexRange = (Integer)accountHash.get("accIndexRange");
	Hashtable searchFromAccountListHash = (Hashtable)request.getAttribute("ActSearchDetails");
    String searchFromAccountList = null;
    if(searchFromAccountListHash != null){
     searchFromAccountList = (String) searchFromAccountListHash.get("TABNAME");
    }
    else{
     searchFromAccountList = "nonActivity";
    }
	int accTotalCount = (Integer)request.getAttribute("accTotalCount");
	int size1 = accVec.size();
		int acclast=accLastIndex;
	if(accLastIndex > accTotalCount)
	{
		acclast =  accTotalCount;
	}
	if(accTotalCount<=0)
	{
		accStartIndex =  0;
	}
// This is the row count for the accounts page, used for the last-row border in the same way as
// trRowCount.
int trRowCount1=acclast-accStartIndex+1;
	sdAuthUtil =  SDAuthorizationUtil.getInstance();
	String forLogCall1=(String)request.getAttribute("forLogCall");



            out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
            out.print(bnd.getString("sdp.header.accounts"));
            out.write("</b></td>\t\t\t\t\n\t\t\t\t");

		String accprevClass = "SearchResultPrevBtn";
		String accnextClass = "SearchResultNextBtn";
		int si3= 0;
		int li3= 0;
		int si4= 0;
		int li4= 0;

		// This paging logic matches the contact buttons. For example, start 1, last 10, range 10
		// and total 4: Prev stays inactive, Next stays inactive because 10 is not below 4, and the
		// label shows 1 - 4.
		if(accStartIndex > 1)
		{
			accprevClass = "SearchResultPrevBtnActive";
			si3 = accStartIndex - accIndexRange; 
			li3 = accLastIndex - accIndexRange;
		}
		if(accLastIndex < accTotalCount)
		{
			accnextClass = "SearchResultNextBtnActive";
			si4 = accStartIndex + accIndexRange; 
			li4 = accLastIndex + accIndexRange;
		}
	

            out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
if(accVec != null && size1 > 0){

            out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
            out.print(accStartIndex);
            out.write(" - ");
            out.print(acclast);
            out.write(" </b> ");
            out.print(bnd.getString("sdp.common.navigation.of"));
            out.write(" <b> ");
            out.print(accTotalCount);
            out.write("  </b>&nbsp;</span>\n\t\t\t\t\t");
}
// This reads the same forLogCall attribute as the contacts block, so both lists always use the
// same paging style.
if(forLogCall1!=null){

            out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
            out.print(si3);
            out.write("','");
            out.print(li3);
            out.write("','");
            out.print(escapeJs(searchString2));
            out.write("','");
            out.print(accprevClass);
            out.write("')\" class=\"");
            out.print(accprevClass);
            out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
            out.print(bnd.getString("sdp.common.previous"));
            out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
            out.print(si4);
            out.write("','");
            out.print(li4);
            out.write("','");
            out.print(escapeJs(searchString2));
            out.write("','");
            out.print(accnextClass);
            out.write("')\" class=\"");
            out.print(accnextClass);
            out.write("\" >");
            out.print(bnd.getString("sdp.common.next"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
            }else if(size1>0){
            
            out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
            out.print(si3);
            out.write("','");
            out.print(li3);
            out.write("','");
            out.print(accprevClass);
            out.write("')\" class=\"");
            out.print(accprevClass);
            out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
            out.print(bnd.getString("sdp.common.previous"));
            out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
            out.print(si4);
            out.write("','");
            out.print(li4);
            out.write("','");
            out.print(accnextClass);
            out.write("')\" class=\"");
            out.print(accnextClass);
            out.write("\" >");
            out.print(bnd.getString("sdp.common.next"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");
            }
            out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
 if(accVec != null && size1 > 0){
          int count = 0;
	for( int i = 0 ; i < size1 ; i++)
	{
	count++;
	Hashtable ht = (Hashtable)accVec.get(i);

	if(ht != null)
	{
		Long orgID = (Long) ht.get("orgID");
		String accName = (String) ht.get("accName");
		String mail = (String) ht.get("mail");
		String mode = "view";
		String accClass = "SearchResultAccount";
    String inActiveAccCls = "scpicon73";
		if(mail == null || "".equals(mail))
		{
			mail = "N/A";
		}

		String phone = (String) ht.get("phone");
		String mobile = (String) ht.get("mobile");
		String industry = (String) ht.get("industry");
		String timezone = (String) ht.get("timezone");
		// isSubAcc must be present in every entry, because unboxing a null fails. A sub-account is
		// opened with mode viewsubacc and gets its own icon.
		Boolean isSubAcc = (Boolean) ht.get("isSubAcc");
		if(isSubAcc){
			mode = "viewsubacc";
			accClass = "scpicon232";
		}
		if(phone == null || "".equals(phone))
		{
			phone = " N/A ";
		}

		if(mobile == null)
		{
			mobile = " N/A ";
		}

String rowClass = "whitebg";
		if (count%2 == 0)
		{
			rowClass = "whitebg";
		}
String tdClass = "bbotlightgrey";
		if(count%trRowCount1==0)
		{
			tdClass = "";
		}
    // IsDeleted is optional and is treated as false when absent. A deleted sub-account gets the
    // scpicon232inv icon. A deleted top-level account keeps scpicon73.
    boolean isDeleted = false;
    if(ht.get("IsDeleted") != null){
      isDeleted = (Boolean) ht.get("IsDeleted");
      if(isDeleted && isSubAcc)inActiveAccCls="scpicon232inv";
    }		

            out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
            out.print(rowClass);
            out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
            out.print(rowClass);
            out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
            out.print(rowClass);
            out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t\n\t\t\t\t\t");
// In non-activity mode, a deleted account is still listed: its icon is swapped, its link is
// greyed, and the add-request link is left out.
if("nonActivity".equals(searchFromAccountList)){
            out.write("\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
            out.print(tdClass);
            out.write("\">\n\t\t\t\t\t");
if(isDeleted){ 
            out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
            out.print(inActiveAccCls);
            out.write("\">\n\t\t\t\t\t\t\t\t");
}else{ 
            out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
            out.print(accClass);
            out.write("\">\n\t\t\t\t\t\t\t\t");
 } 
            out.write("\n\t\t\t\t\t\n\t\t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");
if(isDeleted){ 
            out.write("\n\t\t\t\t\t\t\t\t<a style=\"color:#999999;\" href=\"CustomerDef.do?mode=");
            out.print(mode);
            out.write("&id=");
            out.print(orgID);
            out.write("&\" ><b>");
            out.print(escapeHtml(accName));
            out.write("</b></a> \n\t\t\t\t\t\t\t\t");
}else{ 
            out.write("\n\t\t\t\t\t\t\t\t<a href=\"CustomerDef.do?mode=");
            out.print(mode);
            out.write("&id=");
            out.print(orgID);
            out.write("&\" ><b>");
            out.print(escapeHtml(accName));
            out.write("</b></a> \n\t\t\t\t\t\t\t\t");
 } 
            out.write("\n\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t");
 // The description line appears when either industry or timezone is non-empty. The " - " separator
 // is written only when both are non-empty.
 if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))){ 
            out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");

						if(industry != null && !"".equals(industry))
						{
							out.write(" "+escapeHtml(industry));
						if(timezone != null && !"".equals(timezone))
							out.write(" -  ");
						}
				
            // A null timezone prints nothing, and an empty one prints an empty string, so a lone
            // industry has no trailing separator.
            out.print(timezone == null ? "" : escapeHtml(timezone));
            out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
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
 if(sdAuthUtil.isUserPermitted(request,"CreateRequests")) { 
            out.write(" \t \n\t\t\t\t\t\t\t\t");
 if(isDeleted) {
            out.write(" ");
} else{
            out.write(" \n\t\t\t\t\t\t\t\t\t- <a href=\"javascript:void(0)\" onclick=\"logQuickRequestWithAccount('");
            out.print(orgID);
            out.write("')\" class=\"QuickRequestAdd\">");
            out.print(bnd.getString("sdp.requests.addrequest"));
            out.write("</a>  \n\t\t\t\t\t\t\t\t");
} }
// The view-requests link does not depend on isDeleted. It is shown for deleted accounts whenever
// ViewRequests is granted.
if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){
            out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/CustomersRequestList.do?accID=");
            out.print(orgID);
            out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
            out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
            out.write("</a>\n\t\t\t\t\t\t");
}
            out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
            }
						else if(!isDeleted){
            out.write(" \t\t\t\t\t\n\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
            out.print(tdClass);
            out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultAccount\"></td>\n\t\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
            out.print(tdClass);
            out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
            out.print(escapeHtml(accName));
            out.write("</b></div> \n\t\t\t\t\t\t");
 if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))){ 
            out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");

						if(industry != null && !"".equals(industry))
						{
							out.write(" "+escapeHtml(industry));
							if(timezone != null && !"".equals(timezone))
							out.write(" -  ");
						}
				
            out.print(timezone == null ? "" : escapeHtml(timezone));
            out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
            out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
            out.print(bnd.getString("sdp.viewuserdetails.phone"));
            out.write(": ");
            out.print(phone);
            out.write("<span class=\"greyseperator\">|</span>");
            out.print(bnd.getString("sdp.common.email"));
            out.write(": ");
            out.print(mail);
            out.write("</span>\n\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
        //  logic:present
        PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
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
                // The associate button passes the account's orgID and its escaped name.
                out.print(orgID);
                out.write("','");
                out.print(escapeJs(accName));
                out.write("');\"></div></td>\n\n\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        // This follows the same SKIP_PAGE rule as the contacts handler: rendering stops, and the
        // handler is not returned to the pool.
        if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
            out.write('\n');
            }
            out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
 } 
	}
	}else{
            out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
if (_jspx_meth_bean_message_1(_jspx_page_context))
				return;
            out.write("</td></tr>\n\n\t");
 } 
            out.write("\n\t</table>\n\n\n\n\n\n\n");
            // parent.closeDialog() runs as soon as the fragment loads. gotoNextContactList prefers
            // the current contactSearchWord input, then falls back to the original search text. It
            // alerts when both are blank; otherwise it posts the indices and fills
            // _div_ContactSearchResult.
            out.write("\n</div>\n\n<div class=\"marginTopTen\">&nbsp;</div>\n\n\t\t</td>\n\t</tr>\n</table>\n\n<script>\n\tparent.closeDialog();\n\t\n\n\tfunction logRequestForUser(userID)\n\t{\n\t\tdocument.getElementById(\"seachResults\").style.display = \"none\";\n\t\tdocument.getElementById(\"homePageContent\").style.display = \"none\";\n\t\tvar url =  \"WorkOrder.do?logRequest=logRequest&userID=\"+userID;\n\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_addRequestDiv\",EFFECT:null});\n\t\tdocument.getElementById(\"addRequestDiv\").style.display = \"block\";\n\t}\n\tfunction showUserDetails(userID,str)\n\t{\n\t\tvar str = encodeURIComponent(str);\n\t\twindow.open('RequesterDef.do?mode=view&showBackLink=true&id='+userID+'&fromSearch='+str,'_parent');\n\t\t\t\n\t}\n\tfunction showCustomerDetails(custID,str)\n\t{\n\t\tvar str = encodeURIComponent(str);\n\t\twindow.open('CustomerDef.do?mode=view&id='+custID+'&fromSearch='+str,'_parent');\n\t\t\t\n\t}\n\tfunction gotoNextContactList(startIndex, lastIndex,searchString1,classType)\n\t{\n\t\tvar index = classType.indexOf(\"Active\");\n\t\tif(index > 0)\n\t\t{\n\t\t\tvar searchString = document.getElementById(\"contactSearchWord\").value;\n\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\tsearchString = searchString1;\n\t\t\t}\t\n\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\talert(\"");
            // This is the localized prompt shown when there is no search text to page with.
            out.print(bnd.getString("sdp.common.search.entertext"));
            out.write("\");\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tsearchString = encodeURIComponent(searchString);\t\n\t\t\t\tvar url =  \"/ContactListView.do?forwardedFrom=\"+searchString+\"&isFromContactSearch=yes&conStartIndex=\"+startIndex+\"&conLastIndex=\"+lastIndex;\n\t\t\t\tdocument.getElementById(\"addRequestDiv\").style.display = \"none\";\n\t\t\t\tdocument.getElementById(\"homePageContent\").style.display = \"none\";\n\t\t\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_ContactSearchResult\",EFFECT:null});\n\t\t\t\tdocument.getElementById(\"seachResults\").style.display = \"block\";\n\t\t\t}\n\t\t}\n\t}\n\t\n\tfunction gotoNextAccountList(startIndex, lastIndex,searchString1,classType)\n\t{\n\tvar index = classType.indexOf(\"Active\");\n\t\tif(index > 0)\n\t\t{\n\t\t\tvar searchString = document.getElementById(\"contactSearchWord\").value;\n\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\tsearchString = searchString1;\n\t\t\t}\n\t\t\tif(trim(searchString) == \"\" || searchString == null)\n\t\t\t{\n\t\t\t\talert(\"");
            out.print(bnd.getString("sdp.common.search.entertext"));
            // The account variant reads the same contactSearchWord input. It posts
            // isFromAccountSearch with the account indices to the same action and replaces only
            // _div_AccountSearchResult.
            out.write("\");\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tsearchString = encodeURIComponent(searchString);\t\n\t\t\t\tvar url =  \"/ContactListView.do?forwardedFrom=\"+searchString+\"&isFromAccountSearch=yes&accStartIndex=\"+startIndex+\"&accLastIndex=\"+lastIndex;\n\t\t\t\tdocument.getElementById(\"addRequestDiv\").style.display = \"none\";\n\t\t\t\tdocument.getElementById(\"homePageContent\").style.display = \"none\";\n\t\t\t\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_AccountSearchResult\",EFFECT:null});\n\t\t\t\tdocument.getElementById(\"seachResults\").style.display = \"block\";\n\t\t\t}\n\t\t}\n\t}\n</script>\n");
            out.write('\n');
        } catch (Throwable t) {
            // SkipPageException ends the page quietly. Any other error first drops the unflushed
            // buffered output, then is handed to handlePageException.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            // Runs on every exit, including the early returns for SKIP_PAGE, so the page context
            // is always handed back to the factory.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Writes the no-results message for the contacts list and returns true if the tag asks to skip
     * the page. The handler is pooled only on the normal path.
     */
    private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_0.setParent(null);
        _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
        int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
        if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
        return false;
    }

    /**
     * This helper matches the contacts one but serves the accounts list. It uses the same message
     * key and the same pool.
     */
    private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent(null);
        _jspx_th_bean_message_1.setKey("sdp.home.header.search.noresults");
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
        if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Replaces the five HTML-special chars with entities and copies every other char as is. For
     * example, a<"b" becomes a&lt;&quot;b&quot;. Null returns null, and the extra 16 chars of
     * capacity allow for some growth without resizing.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
