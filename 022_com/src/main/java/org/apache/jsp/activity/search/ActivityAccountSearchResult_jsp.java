/*
 * Renders the HTML fragment that lists account search results, with a header, Previous/Next paging
 * links and one table row per account. _jspInit creates the two tag-handler pools, _jspService
 * uses them on each request, and _jspDestroy releases them, so the pools are the only state shared
 * between requests. For each request, _jspService reads the account Vector, paging numbers and
 * search context from request attributes. It writes the head (theme, stylesheet and script
 * includes), computes the paging indices, then writes the rows. htmlEscape and jsEscape encode
 * account data before it goes into HTML text or JavaScript string literals.
 */
package org.apache.jsp.activity.search;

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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Each request goes through _jspService, so per-request values stay in local variables and only
 * the tag pools live in fields.
 */
public final class ActivityAccountSearchResult_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments pulled into this page; getDependants reports them.
   */
  private static Vector _jspx_dependants;

  static {
    // The capacity of 3 matches the three paths added below.
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/activity/search/../../workorder/SearchAccountListInclude.jspf");
  }

  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Maps each dependency path to -1L and returns null when the Vector is null; if a path appeared
   * twice, the merge function would keep the first entry.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Both pools must exist before _jspService runs, because the present tag and the message helper
   * take handlers from them without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * After release the pools must not be used again, so this runs only once no request is still
   * being served.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other char unchanged,
   * e.g. "A&B <x>" becomes "A&amp;B &lt;x&gt;". A null input returns null, and JspWriter.print
   * then writes the text "null".
   */
  private static String htmlEscape(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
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

  private static String jsEscape(String s) {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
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
      // The content type and charset are set before any output is written, so the buffered writer
      // encodes the page as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session is required, an 8192-char buffer, and autoflush on. Because a
      // session is required, session is non-null where userType is read below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // The fromPage request attribute only chooses which meta tag goes into the head.
      if(request.getAttribute("fromPage") != null) { 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else { 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
       } 
      out.write("\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 SDResourceBundle bnd = new SDResourceBundle(request); 
      out.write("\n");
 String buildNum = SDDataManager.getInstance().getBuildNumber(); 
 SDAuthorizationUtil.getInstance(); 
      out.write('\n');
 String sdUserType = (String)session.getAttribute("userType"); 
 String defaultThemeLink = "/style/default-theme.css"; 
 String scpimagesLink = "/style/scpimages.css"; 
 Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request); 
 JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request); 
 // Only a Requester with a portal ID gets the per-portal theme and grey image sheet, e.g. portal 5
 // gives "/custom/style/themes_5.css".
 if("Requester".equals(sdUserType) && sessionPortalID != null){
   	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
   	scpimagesLink = "/style/scpgreyimages.css";
   } 
 String didNumber = ServiceDeskUtil.getInstance().getDidNumber(); 
      out.write("\n<script>var scp_obj = ");
      // The JSONObject is printed through toString as a JavaScript literal; a null object prints
      // "null", which is still valid script.
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      // The build number is added as a query string to each stylesheet and script URL, so each new
      // build gets new URLs.
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Only a locale whose language is "zh" switches to the Chinese stylesheet; a null locale keeps
	// the default.
	if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
             cssLink = "/style/style_zh.css";
        }
        
	// Marks the request so that anything reading it after this point sees CSS_SET as "true".
	request.setAttribute("CSS_SET", "true");
	
      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath() );
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // The emitted script declares htmlArea, isFusion and include_config with defaults when they
      // are not already truthy, then passes them, the context path and the locale to
      // includeSDPScripts.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// ActSearchDetails is read again below for TABNAME, and the logic:present tag checks whether
	// it exists in request scope.
	Hashtable moduleSearch = (Hashtable) request.getAttribute("ActSearchDetails");
	String searchTextValue = moduleSearch != null ? (String) moduleSearch.get("SEARCHTEXT") : null;
	String moduleHashName = moduleSearch != null ? (String) moduleSearch.get("MODULENAME") : null;
	String allbumode = (String) request.getAttribute("ALLBUMODE");
	
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
	
	// accountHash and accTotalCount must be present with Integer values. Unboxing a missing value
	// throws NullPointerException, which the catch block passes to handlePageException.
	Vector accVec = (Vector) request.getAttribute("customerVector");
	String searchString2 = (String) request.getAttribute("searchString");
	HashMap accountHash = (HashMap) request.getAttribute("accountHash");
	int accStartIndex = (Integer) accountHash.get("accStartIndex");
	int accLastIndex = (Integer) accountHash.get("accLastIndex");
	int accIndexRange = (Integer) accountHash.get("accIndexRange");
	Hashtable searchFromAccountListHash = (Hashtable) request.getAttribute("ActSearchDetails");
	String searchFromAccountList = null;
	// Without ActSearchDetails the page uses the "nonActivity" layout (links and request actions);
	// with it, TABNAME picks the layout.
	if(searchFromAccountListHash != null){
		searchFromAccountList = (String) searchFromAccountListHash.get("TABNAME");
	}
	else{
		searchFromAccountList = "nonActivity";
	}
	int accTotalCount = (Integer) request.getAttribute("accTotalCount");
	int accSize = accVec.size();
	//setting index values for pagination
	
	int accLastShown = accLastIndex;
	
	// Caps the shown end at the total, e.g. start 21, last 30, total 25 shows "21 - 25".
	if(accLastIndex > accTotalCount){
		accLastShown = accTotalCount;		
	}

	// With no results the start index becomes 0, so the range shows from 0.
	if(accTotalCount <= 0){
	accStartIndex = 0;
	}
	// Rows on this page, e.g. 21..25 gives 5. Every trRowCount-th row loses its bottom border,
	// which is the last row when the page is full.
	int trRowCount = accLastShown - accStartIndex + 1;
	SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();
	String forLogCall = (String)request.getAttribute("forLogCall");
	
      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.accounts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

					String accprevClass = "SearchResultPrevBtn";
					String accnextClass = "SearchResultNextBtn";
					int prevStartIndex = 0;
					int prevLastIndex = 0;
					int nextStartIndex = 0; 
					int nextLastIndex = 0; 

					// Previous becomes active only past the first page, and Next only while
					// results remain. E.g. start 11, last 20, range 10, total 25 gives previous
					// 1..10 and next 21..30; otherwise the indices stay 0 with the inactive class.
					if(accStartIndex > 1){ 
									accprevClass = "SearchResultPrevBtnActive"; 
									prevStartIndex =  (accStartIndex-accIndexRange);
									prevLastIndex = (accLastIndex-accIndexRange);
					}
					if(accLastIndex<accTotalCount){
						accnextClass ="SearchResultNextBtnActive"; 
						nextStartIndex = ( accStartIndex + accIndexRange);
						nextLastIndex = ( accLastIndex + accIndexRange);
					}
				
      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
 // The "start - end of total" text appears only when at least one row exists.
 if( accVec != null && accSize > 0 ) { 
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
      out.print( accStartIndex);
      out.write(" - ");
      out.print( accLastShown);
      out.write(" </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print( accTotalCount );
      out.write("  </b>&nbsp;</span>\n\t\t\t\t\t");
 } 
 // With forLogCall set, paging calls gotoNextAccountList and also passes the search string, which
 // jsEscape keeps inside its single quotes; otherwise gotoNextList is used for the Accounts list,
 // and only when rows exist.
 if(forLogCall != null){ 
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print(prevStartIndex);
      out.write("','");
      out.print(prevLastIndex);
      out.write("','");
      out.print(jsEscape(searchString2));
      out.write("','");
      out.print( accprevClass);
      out.write("')\" class=\"");
      out.print( accprevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print(nextStartIndex);
      out.write("','");
      out.print(nextLastIndex);
      out.write("','");
      out.print(jsEscape(searchString2));
      out.write("','");
      out.print(accnextClass);
      out.write("')\" class=\"");
      out.print( accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
 }else if( accSize > 0 ) { 
      out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print(prevStartIndex);
      out.write("','");
      out.print(prevLastIndex);
      out.write("','");
      out.print( accprevClass);
      out.write("')\" class=\"");
      out.print( accprevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print(nextStartIndex);
      out.write("','");
      out.print(nextLastIndex);
      out.write("','");
      out.print( accnextClass);
      out.write("')\" class=\"");
      out.print( accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");

	if ( accVec != null && accSize > 0 ) 	
	{
		String rowClass;
		String tdClass;
		int count = 0;
		// count equals i+1 and still counts null entries, so the parity and border tests follow
		// list positions, not the number of rows drawn.
		for(int i = 0 ; i < accSize ; i++){
			count++;
			Hashtable ht = (Hashtable) accVec.get(i);
			if(ht != null){


				Long orgID = (Long) ht.get("orgID");
				String accName = (String) ht.get("accName");
				String mail1 = (String) ht.get("mail");
				String mode = "view";
				String accClass = "SearchResultAccount";
				String inActiveAccCls = "scpicon73";
				// An empty or null mail and phone show N/A, while mobile is replaced only when
				// null.
				if (mail1==null || "".equals(mail1)) { 
					mail1 = "N/A";
				}
				String phone1 = (String) ht.get("phone");
				String mobile1 = (String) ht.get("mobile");
				String industry = (String)ht.get("industry");
				String timezone = (String)ht.get("timezone");
				Boolean isSubAcc =false;
				// isSubAcc must be present, because the if unboxes it. A sub-account switches the
				// link mode to viewsubacc and uses a different icon class.
				isSubAcc = (Boolean)ht.get("isSubAcc");
				if(isSubAcc){
					mode = "viewsubacc";
					accClass = "scpicon232";
				}
				if (phone1==null || "".equals(phone1)) {
				phone1 = " N/A "; }

				if (mobile1==null) {
				mobile1 = " N/A ";
				}
				
			rowClass = "whitebg";
			
			if( count % 2 == 0 ){
		
				rowClass = "whitebg";
			}
			tdClass = "bbotlightgrey";
			if(count%trRowCount == 0){
				tdClass = "";
			}
			boolean isDeleted = false;
			// IsDeleted is optional and counts as false when absent. A deleted sub-account gets
			// the inverted sub-account icon, while a deleted ordinary account keeps scpicon73.
			if( ht.get("IsDeleted") != null )
			{
				isDeleted = (Boolean)ht.get("IsDeleted");
				if(isDeleted && isSubAcc) inActiveAccCls="scpicon232inv";
			}
		
      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print( rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print( rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print( rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t\n\t\t\t\t\t");
// The nonActivity layout shows deleted accounts greyed out. In the other layout only non-deleted
// accounts get cells, so a deleted account there produces an empty row.
if("nonActivity".equals(searchFromAccountList)){ 
      out.write("\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print( tdClass);
      out.write("\">\n\t\t\t\t\t");
 if(isDeleted){ 
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
      out.print( inActiveAccCls);
      out.write("\">\n\t\t\t\t\t\t\t\t");
 }else{ 
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
      out.print( accClass);
      out.write("\">\n\t\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");
 // Both branches link to the same CustomerDef.do URL; only the grey colour differs.
 if(isDeleted){ 
      out.write("\n\t\t\t\t\t\t\t\t<a style=\"color:#999999;\" href=\"CustomerDef.do?mode=");
      out.print( mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print( htmlEscape(accName) );
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
 }else{ 
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"CustomerDef.do?mode=");
      out.print( mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print( htmlEscape(accName) );
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t");
 // The detail line joins the parts, e.g. industry "Retail" and timezone "GMT" give " Retail -
 // GMT", industry alone gives " Retail", and timezone alone gives "GMT".
 if ( (industry!=null && !"".equals(industry) )|| (timezone!=null && !"".equals(timezone)) ) { 
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if (industry!=null && !"".equals(industry)) { 
      out.print( " "+htmlEscape(industry) ); if(timezone!=null && !"".equals(timezone)) { 
      out.write(" -  ");
 }  } 
      out.print(timezone != null ? htmlEscape(timezone) : "");
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(':');
      out.write(' ');
      out.print( htmlEscape(phone1));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(':');
      out.write(' ');
      out.print( htmlEscape(mail1) );
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");

						// The quick-request link needs the CreateRequests permission, and a
						// deleted account gets only a space.
						if( sdAuthUtil.isUserPermitted(request, "CreateRequests" ))
						{
						
      out.write(" \t \n\t\t\t\t\t\t\t\t");
 if(isDeleted){ 
      out.write(' ');
 } else{
    
      out.write(" \n\t\t\t\t\t\t\t\t\t- <a href=\"javascript:void(0)\" onclick=\"logQuickRequestWithAccount('");
      out.print(orgID);
      out.write("')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t\t\t");
 }
						}

						// The ViewRequests permission adds a popup listing this account's
						// requests, keyed by orgID.
						if( sdAuthUtil.isUserPermitted(request, "ViewRequests"))
						{
						
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/CustomersRequestList.do?accID=");
      out.print(orgID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
 } else if(!isDeleted){
			
      out.write(" \t\t\t\t\t\n\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print( tdClass);
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultAccount\"></td>\n\t\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print( tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print( htmlEscape(accName) );
      out.write("</b></div> \n\t\t\t\t\t\t");
 if ( (industry!=null && !"".equals(industry) )|| (timezone!=null && !"".equals(timezone)) ) { 
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if (industry!=null && !"".equals(industry)) { 
      out.print( " "+htmlEscape(industry) ); if(timezone!=null && !"".equals(timezone)) { 
      out.write(" -  ");
 }  } 
      out.print(timezone != null ? htmlEscape(timezone) : "");
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(':');
      out.write(' ');
      out.print( htmlEscape(phone1));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(':');
      out.write(' ');
      out.print( htmlEscape(mail1) );
      out.write("</span>\n\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
// logic:present renders the associate button only when ActSearchDetails exists in request scope.
// The handler comes from the pool and goes back through reuse after doEndTag.
PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
_jspx_th_logic_present_0.setPageContext(_jspx_page_context);
_jspx_th_logic_present_0.setParent(null);
_jspx_th_logic_present_0.setName("ActSearchDetails");
_jspx_th_logic_present_0.setScope("request");
if (_jspx_th_logic_present_0.doStartTag() != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
          out.print(bnd.getString("sdp.problem.actions.associateproblem"));
          // Both orgID and the jsEscape-encoded name are placed inside single-quoted JavaScript
          // arguments.
          out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
          out.print(orgID);
          out.write("','");
          out.print(jsEscape(accName));
          out.write("');\"></div></td>\n\n\t\t\t\t\t");
          // The body is written again only while doAfterBody asks for EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE ends the request here without returning the handler to the pool, and the finally
      // block still releases the page context.
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write('\n');
 } 
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
} } } else { 
      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // The helper returns true when its tag asks to skip the rest of the page.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</td></tr>\n\n\t");
 } 
      out.write("\n\t</table>\n\n\n\n\n\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error discards buffered output (when a
      // buffer exists) and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including early returns, so the page context always goes back to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the no-results message through a pooled bean:message tag, whose doStartTag writes the
   * resolved text. It returns true when doEndTag asks to skip the rest of the page.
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
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    // The handler is returned to the pool only on the normal path, matching the page's present
    // tag.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
