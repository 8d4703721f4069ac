/*
 * Renders an HTML fragment listing account search results, with paging controls and per-account
 * links, from data the caller puts on the request. _jspService writes the page head (theme, locale
 * stylesheet and script includes) and then reads customerVector, accountHash, accTotalCount,
 * searchString, forLogCall and ActSearchDetails from the request. From those it works out the
 * visible range and the previous and next page bounds. It then writes one table row per account,
 * in one of two layouts chosen by the ActSearchDetails tab name. Two tag pools, created in
 * _jspInit and released in _jspDestroy, supply the Struts tags. htmlEncode and jsStringEncode
 * escape values before they go into markup or quoted script arguments.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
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

import org.json.JSONObject;

public final class SearchAccountList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
        /**
         * Paths of the included fragments this page depends on; the capacity of 3 matches the
         * three entries added below.
         */
        private static java.util.Vector _jspx_dependants = new java.util.Vector(3);

        static {
            _jspx_dependants.add("/jsp/SDPIncludes.jspf");
            _jspx_dependants.add("/common/HTMLDoctype.jspf");
            _jspx_dependants.add("/workorder/../workorder/SearchAccountListInclude.jspf");
        }

        /**
         * Maps each dependency path to -1L; if a path appeared twice, the merge function keeps the
         * first entry instead of throwing.
         */
        public java.util.Map<String, Long> getDependants() {
            return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
        }

        /**
         * Pooled logic:present handlers; one is borrowed per account row in the activity layout
         * and handed back with reuse.
         */
        private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scopeName;
        /**
         * Pooled bean:message handlers, used only by _jspx_meth_bean_message_1 for the no-results
         * message.
         */
        private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

        /**
         * Both pools must exist before any request is served, because _jspService and the helper
         * call get on them without null checks.
         */
        public void _jspInit() {
            _jspx_tagPool_logic_present_scopeName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
            _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        }

        /**
         * Releases the pooled tag handlers when the servlet is taken out of service, matching the
         * two pools created in _jspInit.
         */
        public void _jspDestroy() {
            _jspx_tagPool_logic_present_scopeName.release();
            _jspx_tagPool_bean_message_key_nobody.release();
        }

        /**
         * Writes the whole response in one pass; any Throwable is caught below, and the page
         * context is released in finally whether or not rendering failed.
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
                        // Arguments: no error page URL, a session is required (so session below is
                        // non-null), an 8192-character buffer, and autoflush on.
                        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
                        _jspx_page_context = pageContext;
                        application = pageContext.getServletContext();
                        config = pageContext.getServletConfig();
                        session = pageContext.getSession();
                        out = pageContext.getOut();
                        _jspx_out = out;

                        out.write("<!DOCTYPE html>\n<html>\n<head>\n");
                        // A fromPage request attribute selects the charset meta tag; otherwise the
                        // IE compatibility meta tag is written instead.
                        if(request.getAttribute("fromPage") != null) {    
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
    }
    else {
    
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
    }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      
SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');

// The build number is appended as a query string to each stylesheet and script URL below, so those
// URLs change whenever the build number changes.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil.getInstance();

      out.write('\n');

// The user type read from the session decides, with the portal ID, which theme and image
// stylesheets are linked.
String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scpObject = ServiceDeskUtil.getInstance().getSCPObject(request);
// Requesters of a portal get that portal's theme
if("Requester".equals(sdUserType) && sessionPortalID != null){
	defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
	scpimagesLink = "/style/scpgreyimages.css";
}
ServiceDeskUtil.getInstance().getDidNumber();

      // scpObject is printed as is, so the script variable receives the JSON text of the object.
      out.write("\n<script>var scp_obj = ");
      out.print( scpObject );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

// isPortalEnabled is written inside single quotes, so the script sees the string 'true' or 'false'
// rather than a boolean.
boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String cssLink = "/style/style.css";
// Only a locale whose language is zh (case-insensitive, trimmed) switches to the Chinese
// stylesheet; every other locale keeps style.css.
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssLink = "/style/style_zh.css";
}
// Records on the request that the stylesheets have already been written for this response.
request.setAttribute("CSS_SET", "true");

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
      // Because var declarations are hoisted, these guards can test names that may not yet be
      // defined without throwing, and they give each one a default before includeSDPScripts runs.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, '");
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
// The caller must supply these attributes; accountHash must hold the three Integer keys below, or
// unboxing a missing value throws NullPointerException.
Vector accVec = (Vector)request.getAttribute("customerVector");
String searchString = (String)request.getAttribute("searchString");


HashMap accountHash = (HashMap)request.getAttribute("accountHash");
int accStartIndex = (Integer)accountHash.get("accStartIndex");
int accLastIndex = (Integer)accountHash.get("accLastIndex");
int accIndexRange = (Integer)accountHash.get("accIndexRange");

// TABNAME from ActSearchDetails picks the row layout further down; with no ActSearchDetails the
// value is "nonActivity", which gives the linked layout.
Hashtable searchFromAccountListHash = (Hashtable) request.getAttribute("ActSearchDetails");
String searchFromAccountList = null;

if (searchFromAccountListHash != null){
	searchFromAccountList = (String)searchFromAccountListHash.get("TABNAME");
} 
else {
	searchFromAccountList = "nonActivity";
}


// accLast caps the displayed end at the total. With start 21, last 30 and total 25, accLast is 25
// and the header reads "21 - 25 of 25".
int accTotalCount = (Integer)request.getAttribute("accTotalCount");
int accSize = accVec.size();
int accLast = accLastIndex;
if(accLastIndex > accTotalCount){
      accLast = accTotalCount;
}
// With no results the start index is forced to 0, so the range arithmetic below starts from zero.
if(accTotalCount <= 0){
      accStartIndex=0;
}
// trRowCount is the number of rows on this page, for example 25 - 21 + 1 = 5; the row whose
// running count is a multiple of it loses its bottom border class.
int trRowCount = accLast - accStartIndex +1;

SDAuthorizationUtil authUtil = SDAuthorizationUtil.getInstance();

String forLogCall = (String)request.getAttribute("forLogCall");

      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.accounts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

	// The previous and next links stay in their inactive classes with 0,0 bounds unless the tests
	// below find a page in that direction.
	String accPrevClass =  "SearchResultPrevBtn";
	String accNextClass =  "SearchResultNextBtn";
	int prevStartIndex = 0;
	int prevLastIndex = 0;
	int nextStartIndex = 0;
	int nextLastIndex = 0;
	// A previous page exists once the start is past 1. With start 11, last 20 and range 10, the
	// previous bounds become 1 and 10.
	if(accStartIndex > 1){
		accPrevClass = "SearchResultPrevBtnActive";
		prevStartIndex = accStartIndex - accIndexRange;
		prevLastIndex = accLastIndex - accIndexRange;
	}
	
	// A next page exists while the uncapped last index is below the total. With last 20, total 25
	// and range 10, the next bounds become 21 and 30, and the following page caps its display at
	// 25.
	if(accLastIndex < accTotalCount){
		accNextClass = "SearchResultNextBtnActive";
		nextStartIndex = accStartIndex + accIndexRange;
		nextLastIndex = accLastIndex + accIndexRange;
	}
	
      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
 // The "start - end of total" counter is shown only when the current page holds at least one
 // account.
 if(accVec!=null && accSize>0){ 
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
      out.print( accStartIndex );
      out.write(" - ");
      out.print( accLast );
      out.write(" </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print( accTotalCount );
      out.write("  </b>&nbsp;</span>\n\t\t\t\t\t");
 } 
 // A non-null forLogCall switches the paging links to gotoNextAccountList, which also takes the
 // search string; otherwise gotoNextList is called with the 'Accounts' list name.
 if(forLogCall != null){ 
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print( prevStartIndex );
      out.write("','");
      out.print( prevLastIndex );
      out.write("','");
      // The search string is escaped with jsStringEncode because it sits inside a single-quoted
      // script argument in an HTML attribute.
      out.print( jsStringEncode(searchString) );
      out.write("','");
      out.print( accPrevClass );
      out.write("')\" class=\"");
      out.print( accPrevClass );
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print( nextStartIndex );
      out.write("','");
      out.print( nextLastIndex );
      out.write("','");
      out.print( jsStringEncode(searchString) );
      out.write("','");
      out.print( accNextClass );
      out.write("')\" class=\"");
      out.print( accNextClass );
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
 }
			else if( accSize > 0 ) { 
      out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print( prevStartIndex );
      out.write("','");
      out.print( prevLastIndex );
      out.write("','");
      out.print( accPrevClass );
      out.write("')\" class=\"");
      out.print( accPrevClass );
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print( nextStartIndex );
      out.write("','");
      out.print( nextLastIndex );
      out.write("','");
      out.print( accNextClass );
      out.write("')\" class=\"");
      out.print( accNextClass );
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
 
		 // Each vector element is a Hashtable describing one account; null elements write no row
		 // but still advance count.
		 if(accVec!=null && accSize>0){ 
				Hashtable ht = null;
				
				 
				 int count=0;
				 // count runs from 1, so it is always i + 1 and is used for the row and border
				 // classes.
				 for(int i=0;i<accSize;i++){
				 	count = count+1;
					ht = (Hashtable) accVec.get(i);		
					if( ht != null) {
						Long orgID=(Long)ht.get("orgID");
						String accName=(String)ht.get("accName");
						String mail1=(String)ht.get("mail");
						String mode   = "view";
						String accClass = "SearchResultAccount";
						String inActiveAccCls = "scpicon73";
						// A null or empty mail shows as "N/A"; a null or empty phone gets the
						// padded " N/A ".
						if(mail1==null || "".equals(mail1)){
							mail1="N/A";
						}
						String phone1=(String)ht.get("phone");
						String mobile1=(String)ht.get("mobile");
						String industry=(String)ht.get("industry");
						String timezone=(String)ht.get("timezone");
						// isSubAcc is unboxed directly, so every account entry must carry it.
						// Sub-accounts open in viewsubacc mode and use their own icon class.
						Boolean isSubAcc=(Boolean)ht.get("isSubAcc");
						if(isSubAcc){
							mode="viewsubacc";
							accClass = "scpicon232";
						}
						if(phone1==null || "".equals(phone1)){
							phone1=" N/A ";
						}
						if(mobile1==null){
							mobile1=" N/A ";
						}
						
						String rowClass = "whitebg";
						if(count%2==0){
							rowClass = "whitebg";
						}
						
						String tdClass = "bbotlightgrey";
						if(count%trRowCount==0){
							tdClass = "";
						}

						// IsDeleted is optional and counts as false when absent; a deleted
						// sub-account also gets its own inactive icon class.
						boolean isDeleted = false;
						if(ht.get("IsDeleted") != null)
						{
							isDeleted = (Boolean)ht.get("IsDeleted");
							if(isDeleted && isSubAcc){
								inActiveAccCls = "scpicon232inv";
							}							
						}						
						
				
      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print( rowClass );
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print( rowClass );
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print( rowClass );
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t\n\t\t\t\t\t");
 // In the "nonActivity" layout every account is listed, with deleted ones shown as grey links. In
 // the other layout deleted accounts are left out entirely.
 if( "nonActivity".equals(searchFromAccountList)  ) { 
      out.write("\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print( tdClass );
      out.write("\">\n\t\t\t\t\t");

								if(isDeleted)
								{
							
							
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
      out.print( inActiveAccCls );
      out.write("\">\n\t\t\t\t\t\t\t\t");
 
								}
								else
								{
							
							
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
      out.print( accClass );
      out.write("\">\n\t\t\t\t\t\t\t\t");
 
								}
							
							
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");

								if(isDeleted)
								{
							
							
      // Deleted accounts keep the same CustomerDef.do link as active ones, differing only in the
      // grey inline colour.
      out.write("\n\t\t\t\t\t\t\t\t<a style=\"color:#999999;\" href=\"CustomerDef.do?mode=");
      out.print( mode );
      out.write("&id=");
      out.print( orgID );
      out.write("&\" ><b>");
      out.print( htmlEncode(accName) );
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
 
								}
								else
								{
							
							
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"CustomerDef.do?mode=");
      out.print( mode );
      out.write("&id=");
      out.print( orgID );
      out.write("&\" ><b>");
      out.print( htmlEncode(accName) );
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
 
								}
							
							
      out.write("\n\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t");
 // The description line appears only if industry or timezone is non-empty. With both set it reads
 // "Industry -  Timezone"; with only one set, just that value.
 if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))) { 
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if(industry != null && !"".equals(industry)) { 
      out.write(' ');
      out.print(htmlEncode(industry));
 if(timezone != null && !"".equals(timezone)) {  
      out.write(" -  ");
} 
} 
 if(timezone != null) { 
      out.print(htmlEncode(timezone));
} 
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print( htmlEncode(phone1) );
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print( htmlEncode(mail1) );
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
 // The quick add-request link needs the CreateRequests permission and is omitted for deleted
 // accounts; the view-requests popup needs only ViewRequests.
 if(authUtil.isUserPermitted(request, "CreateRequests")) { 
      out.write(" \t \n\t\t\t\t\t\t\t\t");
 if(isDeleted) { 
      out.write(" ");
 } else { 
      out.write(" \n\t\t\t\t\t\t\t\t\t- <a href=\"javascript:void(0)\" onclick=\"logQuickRequestWithAccount('");
      out.print(orgID);
      out.write("')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t\t\t");
} } 
 if(authUtil.isUserPermitted(request, "ViewRequests")) { 
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/CustomersRequestList.do?accID=");
      out.print(orgID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
 } 
					 else { 
						// This branch is reached only when ActSearchDetails was present, because
						// without it searchFromAccountList is "nonActivity"; non-deleted accounts
						// get an unlinked name plus an associate button.
						if(!isDeleted){
						
							
      out.write(" \t\t\t\t\t\n\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print( tdClass );
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultAccount\"></td>\n\t\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print( tdClass );
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print( htmlEncode(accName) );
      out.write("</b></div> \n\t\t\t\t\t\t");
 if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))) { 
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if(industry != null && !"".equals(industry)) { 
      out.write(' ');
      out.print(htmlEncode(industry));
 if(timezone != null && !"".equals(timezone)) {  
      out.write(" -  ");
} 
} 
 if(timezone != null) { 
      out.print(htmlEncode(timezone));
} 
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print( htmlEncode(phone1) );
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print( htmlEncode(mail1) );
      out.write("</span>\n\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
 
					// Associate button, shown only when ActSearchDetails is in the request
					
					
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scopeName.get(org.apache.struts.taglib.logic.PresentTag.class);
      // The handler borrowed from the pool is configured to test for ActSearchDetails in request
      // scope before its body is evaluated.
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      _jspx_th_logic_present_1.setName("ActSearchDetails");
      _jspx_th_logic_present_1.setScope("request");
      // When doStartTag returns SKIP_BODY nothing is written. Otherwise the button markup is
      // written, and again only while doAfterBody returns EVAL_BODY_AGAIN.
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
          out.print(bnd.getString("sdp.problem.actions.associateproblem"));
          out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
          out.print(orgID);
          out.write("','");
          // The account name is escaped for a single-quoted script argument, since it is passed to
          // relate2Act inside the onclick attribute.
          out.print(jsStringEncode(accName));
          out.write("');\"></div></td>\n\n\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the service returns at once and the handler is not handed back to the pool;
      // normally it is reused for the next row.
      if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scopeName.reuse(_jspx_th_logic_present_1);
      out.write('\n');
} 
						} 
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
	} 
	}
} else { 
      // With a null or empty account vector a single centered row shows the no-results message
      // instead of account rows.
      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // A true result means the message tag asked to skip the rest of the page, so nothing more is
      // written.
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("</td></tr>\n\n\t");
} 
      out.write("\n\t</table>\n\n\n\n\n\n\n");
      out.write('\n');
      out.write('\n');
        } catch (Throwable t) {
                // SkipPageException ends the page quietly; any other Throwable discards the
                // buffered output and goes to the page context's exception handling.
                if (!(t instanceof SkipPageException)){
                        out = _jspx_out;
                        if (out != null && out.getBufferSize() != 0)
                                out.clearBuffer();
                        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                }
        } finally {
                // The page context is released on every path, including the early returns on
                // SKIP_PAGE.
                if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
  }

  /**
   * Writes the localized no-results text through a pooled bean:message tag and returns true only
   * when doEndTag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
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
   * Replaces the five HTML-significant characters with entities and copies every other character
   * as is; for example a<b becomes a&lt;b. Null input gives null.
   */
  private static String htmlEncode(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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

  private static String jsStringEncode(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c) || c == ' ') {
        sb.append(c);
      } else {
        // Each UTF-16 char is escaped on its own, so a character outside the basic plane becomes
        // two escapes that the script engine joins back together.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }
}
