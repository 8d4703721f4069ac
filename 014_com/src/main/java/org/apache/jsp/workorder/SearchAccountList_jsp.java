/*
 * Renders an HTML fragment listing one page of account search results: shared head elements, a
 * header with a range label and previous/next links, then one table row per account. _jspService
 * reads its inputs from request attributes (customerVector, searchString, accountHash,
 * accTotalCount, ActSearchDetails, forLogCall) and from the JSON objects ServiceDeskUtil returns,
 * and writes markup straight to the JspWriter. Struts logic:present and bean:message handlers come
 * from pools built in _jspInit and released in _jspDestroy, and each use borrows one and hands it
 * back with reuse. The ActSearchDetails attribute picks the row layout and whether an associate
 * button appears.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

@SuppressWarnings({"unchecked","rawtypes"})
public final class SearchAccountList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  // Shared by every instance; supplies page contexts in _jspService and the application context
  // that _jspInit asks for its expression factory.
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a timestamp, returned as-is by getDependants.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/../workorder/SearchAccountListInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  // Pools for the Struts logic:present and bean:message handlers; both are only valid between
  // _jspInit and _jspDestroy.
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name_scope;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Returns the shared static map itself, so a caller that changes it changes it for every
  // instance.
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  // Runs once before any request; the pools must exist here because _jspService and
  // _jspx_meth_bean_message_0 call get and reuse on them without null checks.
  public void _jspInit() {
    _jspx_tagPool_logic_present_name_scope = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Releases both tag pools; no tag may be borrowed after this.
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name_scope.release();
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  // Builds the whole response in one pass, and output order matters because content goes straight
  // to a buffered writer. Any Throwable other than SkipPageException is routed to the page
  // context's error handling, and the page context is always released in finally.
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Content type must be set before getPageContext obtains the writer so the charset applies;
      // the arguments ask for a session, an 8192-character buffer and auto-flush.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // Any non-null fromPage attribute switches the head to a charset meta tag; otherwise the IE
      // compatibility tag is written.
      if(request.getAttribute("fromPage")!=null)
        {
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
        }
        else
        {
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
      out.write('\n');

		// org.json's get throws JSONException for a missing key, so the app object must carry
		// BUILD_NO, PORTAL_ID, DID_NO and PORTAL_ENABLED, and the user object LOCALE;
		// PORTAL_ENABLED must also be non-null because it is unboxed into a boolean.
		SDResourceBundle bnd = new SDResourceBundle(request);
		SDAuthorizationUtil.getInstance();
		JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
		JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
		JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
		String buildNum = (String)scp_app.get("BUILD_NO"); 
		String sdUserType = (String)session.getAttribute("userType");
		Long sessionPortalID = (Long) scp_app.get("PORTAL_ID") ;
		String didNunber = (String)scp_app.get("DID_NO");
		boolean portal_enabled = (Boolean) scp_app.get("PORTAL_ENABLED") ;
		Locale loc = (Locale)scp_user.get("LOCALE");
		
		String defaultThemeLink = "/style/default-theme.css";
		String scpimagesLink = "/style/scpimages.css";
		// Only a Requester session with a portal ID gets the per-portal theme; for example portal
		// 5 yields /custom/style/themes_5.css and the grey image sheet, while everyone else keeps
		// the default sheets.
		if("Requester".equals(sdUserType) && sessionPortalID != null)
		{
			defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
			scpimagesLink = "/style/scpgreyimages.css";
		}
	
      // Each stylesheet URL carries the build number as a query string, e.g.
      // /style/default-theme.css?BUILD, so a new build produces a new URL.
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
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	}

	// Marks in request scope that CSS has been set for this request.
	request.setAttribute("CSS_SET","true");
	String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js" ;
	// Only the /sd context path is prefixed, giving /sd/scripts/IncludeSDPScripts.js; every other
	// context keeps the root-relative path.
	if("/sd".equals(request.getContextPath()))
	{
		includeSdpScriptsPath = (request.getContextPath())+includeSdpScriptsPath;
	}

      // The JSON objects are written as script literals only when scp_user is still undefined, so
      // a surrounding page that already defined them keeps its own values.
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
      // The guards give htmlArea, isFusion, include_config and isNewPage defaults when no earlier
      // script set them, before includeSDPStyle and includeSDPScripts read them.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      	

	// accountHash must be present and hold accStartIndex, accLastIndex and accIndexRange, and
	// accTotalCount must be set, because each is cast and unboxed to int; a missing value ends in
	// a NullPointerException handled by the catch below.
	Vector accVec = (Vector)request.getAttribute("customerVector");
	String searchString2 = (String)request.getAttribute("searchString");
	HashMap accountHash  = (HashMap)request.getAttribute("accountHash");
	int accStartIndex = (Integer) accountHash.get("accStartIndex");
	int accLastIndex = (Integer) accountHash.get("accLastIndex");
	int accIndexRange = (Integer) accountHash.get("accIndexRange");
	
	// The TABNAME entry of ActSearchDetails selects the row layout; without that attribute the
	// "nonActivity" layout is used.
	Hashtable searchFromAccountListHash = (Hashtable)request.getAttribute("ActSearchDetails");
	String searchFromAccountList = null;
	
	if(searchFromAccountListHash  != null)
	{
		searchFromAccountList = (String)searchFromAccountListHash.get("TABNAME");	
	}
	else
	{
		searchFromAccountList = "nonActivity";
	}
	
	int accTotalCount = (Integer) request.getAttribute("accTotalCount");

	// customerVector must be set, since size() is called on it before any null check.
	int size1 = accVec.size();	
	// acclast clamps the page end to the total, e.g. start 11, last 20, total 15 gives acclast 15;
	// a total of zero or less forces the start to 0.
	int acclast = accLastIndex;		
	if(accLastIndex > accTotalCount){
		acclast = accTotalCount;
	}
	if(accTotalCount <= 0){
		accStartIndex = 0;
	}
	// Number of rows expected on this page, e.g. 15 - 11 + 1 = 5; the row loop divides by it to
	// find the page's last row.
	int trRowCount1 = acclast - accStartIndex + 1;
	
    SDAuthorizationUtil sdAuthUtil2 = SDAuthorizationUtil.getInstance();
    String forLogCall1 = (String) request.getAttribute("forLogCall");



      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.accounts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

					// Links default to inactive classes with 0/0 indices. Example with start 11,
					// last 20, range 10, total 15: previous becomes active with 1 and 10, while
					// next stays inactive because 20 is not below 15.
					String accprevClass = "SearchResultPrevBtn";
					String accnextClass = "SearchResultNextBtn";
					int si3=0;
					int li3=0;
					int si4=0;
					int li4=0;
					if (accStartIndex>1){
						accprevClass = "SearchResultPrevBtnActive";
						si3=accStartIndex-accIndexRange;
						li3=accLastIndex-accIndexRange;
						}
						if (accLastIndex<accTotalCount){
						 accnextClass = "SearchResultNextBtnActive";
						 si4=accStartIndex+accIndexRange;
						 li4=accLastIndex+accIndexRange;
						}
								
						
			
      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");

					// The "start - end of total" label appears only when there are rows, and it
					// shows the clamped acclast rather than accLastIndex.
					if(accVec != null && size1>0){
			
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
					// A non-null forLogCall switches to gotoNextAccountList, which also takes the
					// search string; otherwise gotoNextList('Accounts', …) is used, and only when
					// there are rows.
					if(forLogCall1!=null){
						
			
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print(si3);
      out.write("','");
      out.print(li3);
      out.write("','");
      // encodeJS is used because the search string lands inside a single-quoted JavaScript
      // argument within an onclick attribute.
      out.print(XSSEncoder.getInstance().encodeJS(searchString2));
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
      out.print(XSSEncoder.getInstance().encodeJS(searchString2));
      out.write("','");
      out.print(accnextClass);
      out.write("')\" class=\"");
      out.print(accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");

					}
					else if(size1>0){
			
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
 

		String rowClass = "whitebg";
		String tdClass = "bbotlightgrey";
		// An empty result skips the loop and falls through to the no-results row rendered by
		// _jspx_meth_bean_message_0.
		if(accVec != null && size1>0)
        {
			int count=0, i;
			for (i=0;i < size1;i++)
	    	{
				Long orgID=null;
		    	// count advances before the null check, so a null entry writes nothing yet still
		    	// shifts which row is treated as last.
		    	count++;
				Hashtable ht = (Hashtable) accVec.get(i);
				
				if(ht != null)
                {
					orgID = (Long) ht.get("orgID");
					String accName      = (String) ht.get("accName");                	
					String mail         = (String) ht.get("mail");
					String mode         = "view";
					String accClass     = "";
					String inActiveAccCls= "scpicon232ainv";
					// An empty or missing mail shows N/A; phone gets the same treatment with
					// spaces around it, while mobile is replaced only when null.
					if((mail == null) || ("".equals(mail)))
					{
						mail = "N/A";
					}
					boolean isDeleted = false;
		            // IsDeleted is optional and defaults to false, but isSubAcc is unboxed below,
		            // so every entry must carry it.
		            if(ht.get("IsDeleted")!=null)
		            {
		            	isDeleted = (Boolean)ht.get("IsDeleted");
		            }					
					String phone        = (String) ht.get("phone");                					
					String mobile       = (String) ht.get("mobile");									
					String industry     = (String) ht.get("industry");                					
					String timezone     = (String) ht.get("timezone");		
					Boolean isSubAcc     =  (Boolean) ht.get("isSubAcc");
					// Sub-accounts use the viewsubacc link mode, the -sub glyph suffix
					// (sdp-glyph-sub-account) and, when deleted, a different inactive icon class
					// from top-level accounts.
					if(isSubAcc) 
					{
						mode = "viewsubacc";
						accClass = "-sub";
						if(isDeleted) {
							inActiveAccCls= "scpicon232inv";
						}
					}
					if((phone == null) || ("".equals(phone)))
	                {
						phone = " N/A ";
	                }
	       			if(mobile == null)
	            	{
						mobile = " N/A ";								
	                }
					if((count % 2) == 0) 
	                {
						rowClass = "whitebg";
					} 
	                else 
	                {
						rowClass = "whitebg";
					}
					tdClass = "bbotlightgrey";
					// Only the row whose count is a multiple of trRowCount1 loses the bottom
					// border; with 5 expected rows that is the 5th.
					if ( (count % trRowCount1)==0 )
	                {
		        		tdClass = "";
		            }	

			
      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t\n\t\t\t\t\t");
// The nonActivity layout links each account to CustomerDef.do and offers request actions; any
// other TABNAME uses the plain layout below, which writes no cells for deleted accounts and leaves
// the row empty.
if("nonActivity".equals(searchFromAccountList)){
					
			
      out.write("\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\">\n\t\t\t\t\t");
if(isDeleted){
			
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"../images/spacer.gif\" class=\"");
      out.print(inActiveAccCls);
      out.write("\" border=\"0\" />\n\t\t\t\t\t\t\t\t");
}
      else
      {
	  		      
      out.write("\n\t\t\t\t\t\t\t\t<span class=\"sdp-glyph icon-lg text-muted sdp-glyph");
      out.print(accClass);
      out.write("-account\"></span>\n\t\t\t\t\t\t\t\t");
}
			
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");
// Deleted accounts keep their link but are shown greyed; the name is HTML-encoded in both
// branches.
if(isDeleted){
			
      out.write("\n\t\t\t\t\t\t\t\t<a style=\"color:#999999;\" href=\"CustomerDef.do?mode=");
      out.print(mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print(XSSEncoder.getInstance().encodeHTML(accName));
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
}                     			
        		else
            	{
			
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"CustomerDef.do?mode=");
      out.print(mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print(XSSEncoder.getInstance().encodeHTML(accName));
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
} 
			
      out.write("\n\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t");
// The description line appears when either field is non-empty: " Retail -  GMT" with both, "
// Retail" with industry only and "GMT" with timezone only; an empty timezone string still prints
// as nothing.
if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))){
			
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
if(industry != null && !"".equals(industry)){
						
      out.write(' ');
      out.print(industry);
					if(timezone != null && !"".equals(timezone)){
						
      out.write(" -  ");
} 
}
        			
      if (timezone != null) out.print(timezone);
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
} 
			
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(':');
      out.write(' ');
      out.print(phone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(':');
      out.write(' ');
      out.print(mail);
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
// Needs the CreateRequests permission, and deleted accounts get a blank instead of the quick-add
// link.
if(sdAuthUtil2.isUserPermitted(request,"CreateRequests")){ 
			
      out.write(" \t \n\t\t\t\t\t\t\t\t");
if(isDeleted){
								
      out.write(' ');

							}
							else
                            { 
      out.write(" \n\t\t\t\t\t\t\t\t\t- <a href=\"javascript:void(0)\" onclick=\"logQuickRequestWithAccount('");
      out.print(orgID);
      out.write("')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t\t\t");
}
			}
                            // Needs ViewRequests; the link opens the account's request list in an
                            // 800x350 popup through NewWindow.
                            if(sdAuthUtil2.isUserPermitted(request,"ViewRequests")){ 
			
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/CustomersRequestList.do?accID=");
      out.print(orgID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
}
			
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
}
		else if(!isDeleted){
			
			
      // The plain layout shows the name without a link, and both cells use tdClass so the last row
      // loses its border.
      out.write(" \t\t\t\t\t\n\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultAccount\"></td>\n\t\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(XSSEncoder.getInstance().encodeHTML(accName));
      out.write("</b></div> \n\t\t\t\t\t\t");
if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))){
			
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
if(industry != null && !"".equals(industry)){
						
      out.write(' ');
      out.print(industry);
					if(timezone != null && !"".equals(timezone)){
						
      out.write(" -  ");
} 
}
        			
      if (timezone != null) out.print(timezone);
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
} 
			
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(':');
      out.write(' ');
      out.print(phone);
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(':');
      out.write(' ');
      out.print(mail);
      out.write("</span>\n\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
    // logic:present renders the body only while an ActSearchDetails request attribute exists; the
    // body adds an associate button passing the ID and a JS-encoded name to $act.relate2Act.
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope.get(org.apache.struts.taglib.logic.PresentTag.class);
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
        out.print(orgID);
        out.write("','");
        out.print(XSSEncoder.getInstance().encodeJS(accName));
        out.write("');\"></div></td>\n\n\t\t\t\t\t");
        // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN; any other value ends
        // the loop.
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // SKIP_PAGE stops the page at once, and the handler is returned to the pool on both paths so
    // it is not lost.
    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
      return;
    }
    _jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
    out.write('\n');
}

			
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");
} }} else { 
			
      // A true return means the message tag asked to skip the rest of the page, so rendering stops
      // here.
      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
if(_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</td></tr>\n\n\t");
}
			
      out.write("\n\t</table>\n\n\n\n\n\n\n");
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException is a deliberate stop and is swallowed; other errors discard buffered
      // output when possible and go to handlePageException, which needs a page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Writes the localized sdp.home.header.search.noresults message through a pooled bean:message
  // tag and returns true only when doEndTag reports SKIP_PAGE; the tag is handed back to the pool
  // on both paths.
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
