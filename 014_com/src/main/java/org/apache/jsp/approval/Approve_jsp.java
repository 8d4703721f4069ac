/*
 * Renders a page where a person approves or rejects a work order, and optionally shows a read-only
 * view of that request. The page looks up an approval row by work order ID and approval key, or,
 * for a technician passing APPROVALID, by approval ID and the logged-in user's email. If the row's
 * status is 1, it writes an Approve/Reject form that posts to ApproveRequest.jsp. When no
 * APPROVALID is given, it also writes the request's header, attachments, conversations, property
 * grid, quick-edit form, requester, account and contract sections. These sections read request
 * attributes prepared by WorkOrderUtil.setRequestFormValues. Other statuses get an approved or
 * rejected notice, and a missing row gets an error box; all output goes through one JspWriter
 * taken from a PageContext that is released in finally.
 */
package org.apache.jsp.approval;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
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
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Servlet whose _jspService writes the whole page in one pass. _jspInit and _jspDestroy create and
 * release the single tag handler pool that the attachment title message uses.
 */
public final  class Approve_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by every instance; it hands out the per-request PageContext and the application context
   * read in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value and is returned by getDependants. It is
   * filled once in the static block and never changed afterwards.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // The capacity of 13 matches the thirteen entries put below, so the map holds them all without
    // resizing.
    _jspx_dependants = new HashMap<String,Long>(13);
    _jspx_dependants.put("/approval/../workorder/../workorder/../workorder/AddNoteNotification.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewWOAccountDetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/../workorder/ChangeAccountPage.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewConversations.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/ViewWODetailsInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewWODetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/EditWoDetailsPage.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/../workorder/ConversationHeader.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/../workorder/ViewWOReqDetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/WOAccountDetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/../workorder/WOPrintView.jspf", Long.valueOf(1589814709000L));
  }

  /**
   * Returns the static map itself rather than a copy, so callers see the same instance that every
   * servlet instance shares.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pool of MessageTag handlers for a bean:message tag that has a key, one argument and no body.
   * It is created in _jspInit, borrowed and returned inside the attachment loop, and released in
   * _jspDestroy, so it is null until init runs.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;

  private ExpressionFactory _el_expressionfactory;

  private InstanceManager _jsp_instancemanager;

  /**
   * Must run before any call to _jspService, because the tag pool field it fills is otherwise null
   * when the attachment loop asks it for a handler.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());

  }

  /**
   * Releases the pooled handlers; after this, _jspService must not be entered again on this
   * instance.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
  }

  /**
   * Turns the five HTML-special characters into entities and copies every other character
   * unchanged; null input returns null. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   * It is applied to the request parameters echoed into hidden inputs and to the text of notes.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // The builder starts at the input length and grows on its own when entities make the output
    // longer.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Each input character is mapped exactly once, so an entity that has just been appended is
      // never scanned again. An input that already contains &lt; becomes &amp;lt;.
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

  /**
   * Writes the response in this order: head, shared scripts and styles, the approval lookup, and
   * then one of three branches. Those are the action form plus optional request view, an approved
   * or rejected notice, or an error box. Any Throwable falls through to the catch at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    // Everything up to the end of the page sits inside this try, so the page context obtained here
    // is always released in finally.
    try {
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-character buffer and auto-flush. Because the session is
      // requested, getSession below returns a session object for the attribute reads that follow.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The head opens here, before any database work, so the styles and scripts are written even
      // when the lookup later leads to the error box.
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
				// The fromPage request attribute only chooses which meta tag goes out: with it
				// set, the charset tag is written, and without it, the X-UA-Compatible tag is
				// written.
				if(request.getAttribute("fromPage")!=null){ 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else{ 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n");
			// Localized label lookup by key. Every visible label in the form, the grid headings
			// and the notices comes from this bundle.
			SDResourceBundle bnd = new SDResourceBundle(request);
			SDAuthorizationUtil.getInstance();
			// Three JSON objects for the session context, the user and the application. The user
			// object supplies LOCALE, and the app object supplies BUILD_NO, PORTAL_ID, DID_NO and
			// PORTAL_ENABLED; all three are also printed verbatim into a script block below.
			JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
			JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
			JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
			// The build number is appended after a question mark to each stylesheet and script
			// URL, so each build yields a distinct URL.
			String buildNum = (String)scp_app.get("BUILD_NO");
			String sdUserType = (String)session.getAttribute("userType");
			Long sessionPortalID = (Long)scp_app.get("PORTAL_ID");
			String didNunber = (String) scp_app.get("DID_NO");
			((Boolean)scp_app.get("PORTAL_ENABLED")).booleanValue();
			// LOCALE may be absent; the language check further down tests for null before calling
			// getLanguage.
			Locale loc = (Locale)scp_user.get("LOCALE");
			String defaultThemeLink = "/style/default-theme.css";
			String scpimagesLink = "/style/scpimages.css";
			
			// Only a requester session with a portal ID gets the per-portal theme. For portal 5
			// the theme becomes /custom/style/themes_5.css, and the grey image sheet replaces the
			// default image sheet.
			if("Requester".equals(sdUserType) && sessionPortalID!= null){
				defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
				scpimagesLink = "/style/scpgreyimages.css";
			}
				
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
 
			// A locale whose trimmed language code equals zh, compared case-insensitively, selects
			// style_zh.css; every other locale, including none, keeps style.css.
			String cssLink = "/style/style.css";
			if(loc != null && (loc.getLanguage()).trim().equalsIgnoreCase("zh")){
				cssLink = "/style/style_zh.css";
			}
			
  // Leaves CSS_SET as the string "true" in request scope, where any later code handling the same
  // request can read it.
  request.setAttribute("CSS_SET", "true");
// The script path gets the context path prepended only when the context is exactly /sd, giving
// /sd/scripts/IncludeSDPScripts.js. Any other context keeps the root-relative path.
String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";
if("/sd".equals(request.getContextPath()))
{
		includeSdpScriptsPath = request.getContextPath() + includeSdpScriptsPath;
}    
      // The JSON objects are assigned to globals only when scp_user is still undefined in the
      // browser. An enclosing page that already defined them keeps its own values.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object );
      out.write(";\n\tscp_user = ");
      out.print( scp_user);
      out.write(";\n\tscp_app = ");
      out.print( scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptsPath );
      out.write('?');
      out.print(buildNum);
      // The inline guards declare htmlArea, isFusion, include_config and isNewPage with defaults
      // when the page has not set them. This lets includeSDPStyle and includeSDPScripts be called
      // with defined arguments.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print( buildNum);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write("\n");
      out.write("\n");
      // Client-side check that one of the Action radio buttons is chosen; returning false cancels
      // the submit. It reads Action.length, which relies on several inputs sharing the name
      // Action; the form below writes exactly two.
      out.write("\n<head>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction validateForm()\n{\n\tvar isSelected = false;\n\tfor(var i=0; i<document.forms['ApproveReq'].Action.length; i++)\n\t{\n\t\tif(document.forms['ApproveReq'].Action[i].checked)\n\t\t{\n\t\t\tisSelected = true;\n\t\t\tbreak;\n\t\t}\n\t}\n\tif(!isSelected)\n\t{\n\t\talert(\"Please choose Approve or Reject option\");\n\t\treturn false;\n\t}\n}\n</script>\n</head>\n\n");

	String utype = null;
	// The absence of APPROVALID is the switch for the print stylesheet here. The same test also
	// decides whether the full request view and the ready handler at the end are written.
	if(request.getParameter("APPROVALID") == null){ 
      out.write("\n\t<link href=\"/style/print.css\" rel=\"stylesheet\" type=\"text/css\">\n\t");
 }	
	// ITEMID is the work order ID and is parsed with new Long when the criteria are built. A
	// missing or non-numeric value throws there, and the outer catch handles it.
	String itemId = request.getParameter("ITEMID");
	String woID = itemId;
	String key = request.getParameter("KEY");
	// Joins each stage mapping to its approval details through APPROVAL_STAGEID and selects every
	// ApprovalDetails column. The WORKORDERID filter applies to the mapping side of the join.
	SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
	Join join = new Join("ApprovalStageMapping", "ApprovalDetails",
			new String[] { "APPROVAL_STAGEID" },
			new String[] { "APPROVAL_STAGEID" }, 1);
	sqi.addJoin(join);
	sqi.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
	// Default match: the mapping's work order ID and the detail's APPROVAL_KEY, taken from the KEY
	// parameter.
	Criteria crit = new Criteria(Column.getColumn("ApprovalStageMapping",
			"WORKORDERID"), new Long(woID), 0);
	crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails",
			"APPROVAL_KEY"), key, 0));
			
			// For a technician session that passes APPROVALID, the key-based criteria are
			// discarded entirely. The match then uses the approval ID, the EMAIL column against
			// the logged-in user's USER_EMAIL, and the work order ID, so KEY plays no part in this
			// path.
			if("Technician".equals(request.getSession().getAttribute("userType")) && request.getParameter("APPROVALID")!=null){
			JSONObject userJson = ServiceDeskUtil.getInstance().getSCPUserObject(request);
		        String loggedinUserEmail = userJson.getString("USER_EMAIL");
	
			crit =new Criteria(Column.getColumn("ApprovalDetails","APPROVALID"),new Long(request.getParameter("APPROVALID")), 0);
			crit =crit.and(new Criteria(Column.getColumn("ApprovalDetails","EMAIL"),loggedinUserEmail, 0));
			crit =crit.and(new Criteria(Column.getColumn("ApprovalStageMapping","WORKORDERID"),new Long(woID), 0));
			}
			
	sqi.setCriteria(crit);
	// A DataObject with no rows sends the page to the final error box. Otherwise, the
	// ApprovalDetails row decides between the form and a status notice.
	DataObject approvalDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
	if (!approvalDO.isEmpty()) {
		// STATUSID is read as an Integer from the ApprovalDetails row that getRow returns.
		Integer apprStatusId = (Integer) approvalDO.getRow("ApprovalDetails").get("STATUSID");
		// Only status 1 produces the action form. Status 2 later prints the approved notice, and
		// every other status prints the rejected notice.
		if (apprStatusId.intValue() == 1) {
			String module = request.getParameter("MODULE");
			String appId = request.getParameter("APPROVALID");
			String by = request.getParameter("BY");
			String action = "";
			String target = "";
			// A target attribute is added only when APPROVALID is present, built from the escaped
			// MODULE value. MODULE=Request gives target='RequestFrame', and a missing MODULE gives
			// 'nullFrame', because escapeHtml returns null and the concatenation renders it as
			// null.
			if(appId != null){
				target = " target='" + escapeHtml(module)+ "Frame'";
			}
			// Only the Request module sets a form action; any other module leaves action as an
			// empty string in the form tag.
			if ("Request".equals(module)) {
				action = "/approval/ApproveRequest.jsp";
			}
			
      out.write("\n\t\t<body>\n\t\t<div class='apprAction'>\n\t\t\t<form ");
      out.print(target);
      out.write(" action=\"");
      out.print(action);
      out.write("\" name=\"ApproveReq\" method=\"POST\" >\n\t\t\t\t");
 // The hidden identifier mirrors how the approval was found: APPROVALID when the caller gave one,
 // otherwise KEY. ApproveRequest.jsp receives the same key that located the row here.
 if(appId != null){ 
      out.write("\n\t\t\t\t\t<input type=\"hidden\" name=\"APPROVALID\" value='");
      out.print( escapeHtml(appId));
      out.write("'>\n\t\t\t\t\t");
 }else{ 
      out.write("\n\t\t\t\t\t<input type=\"hidden\" name=\"KEY\" value=\"");
      out.print( escapeHtml(key));
      out.write("\"/>\n\t\t\t\t\t");
 } 
      // BY and ITEMID are passed through unchanged apart from escaping, so the form's target page
      // sees the same work order ID used for the lookup.
      out.write("\n\t\t\t\t<input type=\"hidden\" name=\"BY\" value=\"");
      out.print( escapeHtml(by));
      out.write("\"/>\n\t\t\t\t<input type=\"hidden\" name=\"ITEMID\" value=\"");
      out.print( escapeHtml(itemId));
      out.write("\"/>\n\t\t\t\t<table cellpadding=3 cellspacing=0 width=95%>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td width=\"15%\" align=right><b>");
      out.print(bnd.getString("sdp.approve.action"));
      // Two radio inputs share the name Action with the values Approve and Reject, which is what
      // validateForm iterates over.
      out.write("</b></td>\n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<table>\n\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t<td><input type=\"radio\" name=\"Action\" value=\"Approve\" id=\"Approve\"><label for=\"Approve\">");
      out.print(bnd.getString("sdp.approve.approve"));
      out.write(" </label> </td>\n\t\t\t\t\t\t\t\t\t<td><input type=\"radio\" name=\"Action\" value=\"Reject\" id=\"Reject\"><label for=\"Reject\">");
      out.print(bnd.getString("sdp.approve.reject"));
      out.write("</label></td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</td>\t\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=top align=right><b>");
      out.print(bnd.getString("sdp.approve.comments"));
      // The Save button runs validateForm on click, and a false return stops the POST.
      out.write("</b></td>\n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<textarea name=\"COMMENTS\" class='printViewTextarea' rows=\"4\"></textarea>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<input type=\"submit\" name=\"Save\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"formstylebuttonact\" onClick=\"return validateForm()\">&nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</form>\n\t\t</div>\n\t\t");
 // The request view is written only when no APPROVALID was passed; the APPROVALID path ends with
 // just the form.
 if(request.getParameter("APPROVALID") == null){ 
		
		String viewName = "";
		String params = "";
		
		// The view exists only for the Request module. setRequestFormValues runs before any
		// attribute below is read, and WOProp in particular is dereferenced without a null check.
		if ("Request".equals(module)) {
			WorkOrderUtil.getInstance().setRequestFormValues(new Long(itemId), request);
			TreeSet nonViewSet = (TreeSet) request.getAttribute("nonViewableFields");
			Hashtable woProp = (Hashtable) request.getAttribute("WOProp");
			// ISWOPARENT is auto-unboxed in the next test. When it is false, the request view is
			// replaced by the error box in the matching else branch.
			Boolean isWOParent = (Boolean)woProp.get("ISWOPARENT");
			if(isWOParent){
			new Long(itemId);	
      out.write("\n\t\t\t\t\t<div id=\"ApprText\">");
      out.print(bnd.getString("sdp.requests.viewrequest.tabtitle1"));
      out.write("</div>\n\t\t\t\t\t<input type=\"hidden\" id=\"isWoParent\" value=\"");
      // Written only inside this parent branch, so the isWoParent value read by the label script
      // near the end is always "true" on this page.
      out.print(isWOParent);
      out.write("\">\n\n\t\t\t\t\t\t");
 
			// These three attributes steer the shared view code below. From=approval turns off
			// ShowLink and showDetail and forces print-mode conversations. printMode=true hides
			// the edit buttons and inline editing, and isWoPrint=printWO also selects print mode
			// for conversations.
			request.setAttribute("From","approval");
			request.setAttribute("printMode","true");
			request.setAttribute("isWoPrint","printWO");
			
      out.write("\n\t\t\t\t\t\t<div style=\"overflow-y:scroll; height:74%;\">\n\t\t\t\t\t\t\t<div>\n\t\t\t\t\t\t\t\t<div>\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"3\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" id=\"approveMode\" value=\"printWO\">\n\t\t\t\t\t\t\t\t\t\t");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

		// Logs the session's user type at INFO level once per rendered view.
		Logger logger = Logger.getLogger("WOPrintView");
		String uname = ((String)session.getAttribute("userType"));
		logger.log(Level.INFO,"---->>>>> \nuser: {0}", uname);
		// The work order's department ID, used later to pick the user's role list for that
		// department.
		Long woDepID = (Long)woProp.get("WODEPARTMENTID");
	    // Attachment map keyed by attachment ID. Each value is a list of file name, size in bytes,
	    // path and download key, in that order.
	    Hashtable attDetailsDup = (Hashtable)request.getAttribute("attDetails");
	    // Conversations keyed by a Long time value; being a TreeMap, iteration runs in ascending
	    // key order.
	    TreeMap conDetails = (TreeMap)request.getAttribute("CONDETAILS");
		String FromL = (String)request.getAttribute("From");
	    logger.log(Level.FINE,"**JSP** >> from module>> "+ FromL);
		 // The links and details flags start on and are turned off by the From attribute.
		 // ListRequest and MergeRequest hide links only, while PrintView and approval hide both.
		 // With From set to approval above, ShowLink and showDetail are false on this page.
		 boolean ShowLink = true;
		 boolean showDetail = true;
		boolean showmail = true;
		String emailStr = (String)woProp.get("EMAILID");
		 if(FromL != null && (FromL.equals("ListRequest") || FromL.equals("MergeRequest") ))
		{
			ShowLink = false;
		}
		if(FromL != null && (FromL.equals("PrintView") || FromL.equals("approval") ))
		{
			ShowLink = false;
			showDetail = false;
		}
		// EMAILID must be present in WOProp. A value of "-" turns showmail off.
		if(emailStr.equals("-"))
			{
				showmail = false;
			}
		
	    String printmode = (String)request.getAttribute("printMode");
    	String womode = request.getParameter("woMode");

	
      out.write('\n');
 // Copies WOProp into a HashMap for the field helpers. The loop runs size()+1 times, but the
 // hasMoreElements guard makes the extra pass do nothing, so each key is copied exactly once.
 Hashtable probRow1 = (Hashtable)request.getAttribute("WOProp");  

	HashMap probRow = new HashMap();
	 Object objKey = null;
	 Enumeration e2 = probRow1.keys(); 
	 for (int i = 0; i <= probRow1.size(); i++){ 
		if (e2.hasMoreElements()){ 
			objKey = e2.nextElement(); 
			probRow.put(objKey, probRow1.get(objKey)); 
		} 
	 } 
	 // User-defined field lists for the work order and for the requester, passed to the field
	 // helpers that build the grids.
	 ArrayList udfFields = (ArrayList)probRow.get("UDFARRAYLIST");	
	 ArrayList ReqUdfFields = (ArrayList)probRow.get("REQUDFARRAYLIST");
	 LinkedHashMap LViewFields = (LinkedHashMap)request.getAttribute("LViewFields");
	 LinkedHashMap RViewFields = (LinkedHashMap)request.getAttribute("RViewFields");
	 LinkedHashMap nonViewableFields = (LinkedHashMap)request.getAttribute("nonViewFields"); 
	 // Left and right view columns become lists of FieldDetail, which the property grid below
	 // walks side by side.
	 ArrayList col1_Fields = (ArrayList)WorkOrderUtil.getInstance().getRTViewFields(LViewFields, probRow, udfFields, request); 
	 ArrayList col2_Fields = (ArrayList)WorkOrderUtil.getInstance().getRTViewFields(RViewFields, probRow, udfFields, request);
	 ArrayList edit_col1_Fields_Edit = new ArrayList();
	 ArrayList edit_col2_Fields_Edit = new ArrayList();

	 // When the request URL contains approval/Approve.jsp, the edit-field lists stay empty. The
	 // quick-edit loops then write no field rows, and the form-rule script near the end is
	 // skipped. Any other URL that reaches this view gets both edit columns.
	 String baseURL=request.getRequestURL().toString();
	 int baseURLIndex = baseURL.indexOf("approval/Approve.jsp");
	 if(baseURLIndex <= -1){
		 edit_col1_Fields_Edit = (ArrayList)WorkOrderUtil.getInstance().getRTEditFields(LViewFields, probRow, udfFields, request);
		 edit_col2_Fields_Edit = (ArrayList)WorkOrderUtil.getInstance().getRTEditFields(RViewFields, probRow, udfFields, request);
	 }

     // Requester fields for the requester grid.
     ArrayList ReqFields = (ArrayList) WorkOrderUtil.getInstance().getRequesterFieldDetails(probRow, ReqUdfFields, request);
	WorkOrderUtil.getInstance().getContractFieldDetails(probRow,request);
      out.write("\n\n<!-- Start for drafts-->\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t  ");
	// The draft lookup runs only for a technician session while ShowLink is true. If several
	// drafts belong to the logged-in user, the last one in the vector wins. DRAFTID is parsed from
	// a String, and USERID is unboxed from a Long.
	boolean hasDraft = false;
	long currentDraft = 0;
	if(uname !=null && uname.equalsIgnoreCase(new String("technician")) && ShowLink)
	{
	long loggedUserID = (Long)request.getSession().getAttribute("userID");
	Vector drafts = (Vector)request.getAttribute("draftProps");
	if(drafts != null && drafts.size() != 0){
	for(int d = 0 ; d < drafts.size() ; d++){
			Hashtable ht = (Hashtable)drafts.elementAt(d);			
			long draftID = Long.parseLong((String)ht.get("DRAFTID")); 			
			long userID = (long)(Long)ht.get("USERID"); 	 			
			if(loggedUserID == userID){				
			hasDraft = true;
			currentDraft = draftID;
		}
	}
	}
	}
      out.write("\n\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t  <!-- End of drafts-->\n\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t   ");

	// Builds the mail-style header from TOADDRESS, CCADDRESS and TITLE. The four branches cover
	// every null combination: with To set and Cc null, only the To line and the title are written,
	// and with both null, only the title.
	String headerAddress = null;
	         String reqToAddress = (String)woProp.get("TOADDRESS");
	         String reqCcAddress = (String)woProp.get("CCADDRESS");
	         String titlestr = (String)woProp.get("TITLE");
		 String subtitle = bnd.getString("sdp.requests.common.title");
		 if(reqToAddress != null && reqCcAddress != null)
		 {
		 headerAddress = "<span><strong>To :</strong> "+reqToAddress+"</span><br> "+"<span><strong>Cc :</strong>"+reqCcAddress+"</span> "+"<br>"+"<span><strong> "+subtitle+"</strong> : </span> "+"<span> "+titlestr+"</span> <br>";
		 }
		 else if(reqCcAddress != null && reqToAddress ==null)
		 {
		 headerAddress = "<span><strong>CC :</strong> "+reqCcAddress+"</span><br> "+"<span><strong>"+subtitle+"</strong> : </span> "+"<span> "+titlestr+"</span> <br>";
		 }
		 else if(reqCcAddress == null && reqToAddress != null)
		 {
		 headerAddress = "<span><strong>To :</strong> "+reqToAddress+"</span><br> <span><strong>"+subtitle+"</strong> : </span> <span> "+titlestr+"</span> <br>";
	     		}
	     else if(reqCcAddress == null && reqToAddress == null)
	     {
	     headerAddress = "<span><strong>"+subtitle+"</strong> : </span> <span> "+titlestr+"</span> <br>";
	     }

      out.write("\n  <!--Start request view-->\n  \n    <tr> \n      <td align=\"left\" valign=\"top\" class=\"whitebg\" colspan=\"6\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebg\">\n<tr> \n            <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" > \n              <!--Start Request description-->\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                <tr> \n                  <td align=\"left\" valign=\"top\"> \n                  \n                  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"RequestMailDetails\">\n<tr>\n<td class=\"RequestMailTopBg\" valign=\"top\" style=\"padding-top:4px;\" >\n");
      out.print(headerAddress);
      out.write("\n</td>\n<td class=\"RequestMailTopBg\" valign=\"top\" align=\"right\">\n<div class=\"RequestMailRDiv\" >\n");
 // The attachment count link needs ShowLink and at least one attachment. The attachment table
 // further down needs only the attachment.
 if(ShowLink && attDetailsDup != null && attDetailsDup.size()> 0){ 
      out.write("\n                    \t<a href=\"javascript:void(0)\" onClick=\"javascript:$viewWO.go2IDLink('Attachments');\" class=\"linkborder\"  title=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.attachTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.attachments"));
      out.write('(');
      out.print(attDetailsDup.size() );
      out.write(")</a>\n                \t");
} 
      out.write("\n</div>\n\n</td>\n\n</tr>\n\n\n<tr>\n<td class=\"RequestMailCenter\" valign=\"top\" colspan=\"2\">\n\n<span>");
      out.print(woProp.get("DESCRIPTION"));
      out.write("</span> <br><br>\n\n</td>\n</tr>\n\n<tr>\n                  \n\t\t\t\t\t    <!--\tAttachments\tStart\t-->\n\t\t\t\t\t    ");
 if (attDetailsDup != null && attDetailsDup.size()> 0){ 
      out.write("\n                            <tr> \n                              <td colspan=\"3\" align=\"left\" valign=\"top\" id=\"Attachments\"> \n\t\t\t      \t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n                                      <tr> \n                                        ");
 // The label cell spans one row per attachment, so its rowspan equals the map size.
 int attDetailsDupSize = attDetailsDup.size(); 
      out.write("\n                                        <td rowspan=\"");
      out.print(attDetailsDupSize);
      out.write("\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\" style=\"padding-right:0px;\">");
      out.print(bnd.getString("sdp.common.attachments"));
      out.write(" : </td>\n\n\t\t\t\t\t\t\t\t\t\t");
	  	// Hashtable enumeration order is not defined, so attachments may appear in any order.
	  	// attCount alternates: a new row opens before entries 1, 3, 5 and so on, while every entry
	  	// closes a row after its cell.
	  	Enumeration enum1 = attDetailsDup.keys();
									int attCount = 0;
									
									while (enum1.hasMoreElements()) {
										Long id = (Long) enum1.nextElement();
										ArrayList list = (ArrayList) attDetailsDup.get(id);
										String fileName = (String) list.get(0);//NO OI18N
										Integer fileSize = (Integer) list.get(1);//NO OI18N
										// Converts the byte size into a display pair stored under
										// the keys size and units.
										Hashtable hash = AttachmentUtil.getInstance().getFormattedAttachmentSize(request, fileSize.longValue());
										String filePath = (String) list.get(2); //NO OI18N
									 	String attKey = (String) list.get(3);//NO OI18N
										// The download link carries the attachment ID and its key
										// from the fourth list element.
										String attUrl = "/workorder/FileDownload.jsp?module=Request&ID=" + id + "&authKey=" + attKey;//NO OI18N
										if (attCount % 2 == 1) {
      out.write("\n\t\t\t                                <tr> \n\t\t\t\t\t\t\t\t\t\t\t");
}
// Plain text without a link is written only in print mode when From is not approval. Here
// printMode is "true" but From is "approval", so the condition is false and each attachment gets a
// download link.
if (("printWO".equals(request.getParameter("woMode")) ||  printmode != null) && !(FromL != null && (FromL.equals("approval")))){
      out.write("\n                                    \t\t\t<td nowrap=\"nowrap\" style=\"padding-left:0px; padding-bottom:2px;\"><img src=\"/images/attachfileicon.gif\" width=\"12\" height=\"15\" hspace=\"5\" vspace=\"0\" border=\"0\">");
      out.print(fileName);
      out.write(' ');
      out.write('(');
      out.print(hash.get("size"));
      out.write(' ');
      out.print(hash.get("units"));
      out.write(")</td>\n                                  \t\t\t");
} 
								else{
									
      out.write("\n\t\t\t                                    <td nowrap=\"nowrap\" style=\"padding-left:0px; padding-bottom:2px;\"><a href=\"");
      out.print(attUrl);
      out.write("\" class=\"fontBlack\" style=\"text-decoration:none;\"title='");
      //  bean:message
      MessageTag _jspx_th_bean_message_0 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0.setParent(null);
      _jspx_th_bean_message_0.setKey("sdp.inventory.assets.csvimport.viewerrors.title");
      _jspx_th_bean_message_0.setArg0(fileName);
      _jspx_th_bean_message_0.doStartTag();
      if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_message_0);
        return;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_message_0);
      out.write("'><img src=\"/images/attachfileicon.gif\" width=\"12\" height=\"15\" hspace=\"5\" vspace=\"0\" border=\"0\" align=\"absmiddle\">");
      out.print(fileName);
      out.write(" (");
 out.print(hash.get("size")); 
      out.write(' ');
      out.print(hash.get("units"));
      out.write(")</a></td>\n\t\t\t                                \n\t\t\t\t\t\t\t\t\t\t\t");

							}
					
      out.write("\n                                  \t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t");
 	attCount = attCount + 1;
									}
      out.write("\n                                        </table>\n                                         <br>\n                                       </td>\n                                        </tr>\n                                ");
 } 
      out.write("\n\t\t\t\t\t    <!--\tAttachments\tEnd\t-->\n<tr>\n<td class=\"RequestMailBottom\" colspan=\"2\" style=\"padding:0px;\">\n");
// Reply and Forward links need a technician session, ShowLink, and the ReplyToRequest or
// ForwardingRequest permission respectively. Only Reply carries the draft ID when a draft exists.
if(uname !=null && uname.equalsIgnoreCase(new String("technician")) && ShowLink){
      out.write('\n');
 if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ReplyToRequest")){ 
      out.write("\n<a href=\"javascript:void(0)\" onclick=\"javascript:OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      // Expects woID as a Long request attribute.
      out.print(  ((Long)request.getAttribute("woID")).toString() );
      out.write("&notifyTo=REQREPLY");  if(hasDraft){ 
      out.write("&hasDraft=");
       out.print(true); 
      out.write("&draftID=");
      out.print(currentDraft); 
} 
      out.write("',80,77);\" title=");
      out.print(bnd.getString("sdp.requests.viewrequest.emailtitle"));
      out.write('>');
      out.print(bnd.getString("sdp.requests.viewrequest.reply"));
      out.write("</a>\t\n");
 } 
if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ForwardingRequest")){
      out.write("\t\t\t\t\t\t\n<a href=\"javascript:void(0)\" onclick=\"javascript:OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(  ((Long)request.getAttribute("woID")).toString() );
      out.write("&notifyTo=REQFORWARD");  if(hasDraft){ 
      out.write("&hasDraft=");
       out.print(true); 
} 
      out.write("',80,77);\"  title=");
      out.print(bnd.getString("sdp.requests.viewrequest.forwardtitle"));
      out.write('>');
      out.print(bnd.getString("sdp.requests.viewrequest.forward"));
      out.write("</a>\n");
 }}  
      out.write("\n</td>\n</tr>\n\n</table>\n                  \n                  \n                    </td>\n                                </tr>\n\t\t\t\t<!-- Include Conversation Details - Notifications and Replies to those Notifications Start-->\n\t\t\t\t<tr>\n\t\t\t\t\t<td id=\"Conversation\">\n                                            <div id=\"publicConv\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.viewrequest.conversation.markaspublic"));
      out.write("</div>\n                                            <div id=\"privateConv\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.viewrequest.conversation.markasprivate"));
      out.write("</div>\n                                            <div id=\"private_conv\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.viewrequest.notesprivate"));
      out.write("</div>\n                                            <div id=\"public_conv\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.viewrequest.notespublic"));
      out.write("</div>\n                                            <div id=\"notesDelete\" class=\"hide\">");
      out.print(bnd.getString("sdp.requests.viewrequest.notes.confirmDelete"));
      out.write("</div>\n                                            <div id=\"loadingMsg\" class=\"hide\">");
      out.print(bnd.getString("sdp.common.loading.message"));
      // woMode is echoed escaped so the browser script can read the request's mode from this
      // hidden input.
      out.write("</div>\n                                            <input type=\"hidden\" id=\"woModeVal\" value='");
      out.print(escapeHtml(womode));
      out.write("'>\n                                            <div id=\"LoadCoversations\">\n\t\t\t\t\t\t");
      out.write('\n');
  
		SDResourceBundle conv_bnd = new SDResourceBundle(request);
		String isWoPrint = (String)request.getAttribute("isWoPrint");
		String displayAll = (String)request.getAttribute("displayAll");
		String fromApproval = (String)request.getAttribute("From");
		String sysreplies = (String)request.getAttribute("sysreplies");
		String conv_userType = (String) request.getSession().getAttribute("userType");
		boolean conv_isTech = true;
		if(!"Technician".equals(conv_userType)){
			conv_isTech = false;
		}
		Boolean hasAttachments = false;
		
		// The number of newest conversations left expanded. It defaults to 3 when the setting is
		// missing or blank and is parsed otherwise; any value below 2 becomes 1, so 0 gives 1 and
		// 2 stays 2.
		String conv_count = ServiceDeskUtil.getInstance().getGlobalConfigValue("Conversations","DisplayConversationsCount");
		int displayCount = 3;
		if( conv_count!=null && !"".equals(conv_count.trim())){
			displayCount = Integer.parseInt(conv_count);
			if(displayCount < 2){
				displayCount  = 1;
			}
		}
		String showQuotedText = ServiceDeskUtil.getInstance().getGlobalConfigValue("Conversations","ShowQuotedText");
		// The logged-in user's ID, used for time formatting, for the note ownership check and for
		// the hidden logged_techId input.
		Long loggedUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		Boolean isDeleteNote = false, isEditNote = false ;
		Long techID = null ;
		boolean isAllConvView = false;
		boolean isPrintMode = false;
		String sysClass = "scptrans03";
		String womodeVal = request.getParameter("woMode");
		// Any one of three signals turns on print mode: isWoPrint printWO, a woMode parameter of
		// printWO, or From approval. All three attributes set above make this page print mode.
		if("printWO".equals(isWoPrint) || ("printWO".equals(womodeVal))  || ("approval".equals(fromApproval))){
			isPrintMode = true;
		}
		
		if("true".equals(sysreplies)){
			sysClass = "scptrans04";
		}
		
		// Print mode or displayAll="true" shows every conversation and disables the collapsing of
		// older ones.
		if("true".equals(displayAll) || isPrintMode){
			isAllConvView = true;
		}
		
				// Print mode writes a single inert header. The interactive version writes the All,
				// Notes and system-reply toggles, each carrying the work order ID.
				if(isPrintMode){		
			
      out.write("\n<div class=\"rvcon-tb\">\n    <span class=\"fl\">\n        <a href=\"javascript:void(0)\" class=\"rvconvTA\">");
      out.print(conv_bnd.getString("scp.mobile.allconversation"));
      out.write("</a>\n    </span>\n</div> \n");
}	else{
		
      out.write("\n<div class=\"rvcon-tb\">\n    <span class=\"fl\">\n        <a href=\"javascript:void(0)\" id=\"allmessages\" data-woid=\"");
      out.print( ((Long)request.getAttribute("woID")).toString() );
      out.write("\" class=\"rvconvTA\">");
      out.print(conv_bnd.getString("scp.mobile.allconversation"));
      out.write("</a>\n        <span class=\"rvconTSp\"></span>\n        <a href=\"javascript:void(0)\" id=\"allnotes\" data-woid=\"");
      out.print( ((Long)request.getAttribute("woID")).toString() );
      out.write("\" class=\"rvconvTN\">");
      out.print(conv_bnd.getString("sdp.requests.common.notes")); 
      out.write("</a>\n    </span>\n    <span data-woid=\"");
      out.print( ((Long)request.getAttribute("woID")).toString() );
      out.write("\" id=\"s-replies\" class=\"rv-sgrep\">\n        <img hspace=\"5\" border=\"0\" align=\"absmiddle\" src=\"/images/spacer.gif\" class=\"");
      out.print(sysClass );
      out.write("\" id=\"sysreplies\">\n        ");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.systemgenerated"));
      out.write(" \n\n    </span>\n</div>\n<input type=\"hidden\" value=\"");
      out.print(showQuotedText);
      out.write("\" id=\"is_quoted_text\">\n<div id=\"d_quoted\" class='hide'><br><img src='/images/dot_icon.png' style='cursor:pointer' id='q_cont' title='");
      out.print(conv_bnd.getString("scp.request.showcontent"));
      out.write("'><br><br></div>\n");
}
// Without a conversation map, the whole block is skipped, including the notes editor template and
// the label script that follow.
if(conDetails != null) { 
int convSize = conDetails.size();
// The number of older conversations to collapse. With 7 conversations and displayCount 3, this is
// 4: entries 1 to 4 fold behind one label and entries 5 to 7 are shown. Collapsing happens only
// when not all are shown and there are at least 5 conversations.
int lastConvSiz = convSize - displayCount;

	java.util.Set set = conDetails.entrySet();
	java.util.Iterator it = set.iterator();
    int count = 0;	
	boolean isPreviousLabel = false;
      out.write("\n\n<div>\n<div id=\"allConvs\">\n    ");
	while (it.hasNext()){
           // count increases before any continue, so private entries skipped for non-technicians
           // still use up positions in the collapse arithmetic.
           count = count + 1;
             java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
             Long date = (Long)entry.getKey();
             String className = "reqvlist";
             String conv_icon = "srreply";
	     	 String conv_icon_title = conv_bnd.getString("sdp.request.viewrequest.supportrepreply");		
             String type = "reply";
	         String conversationId=null;
		     Hashtable hash = (Hashtable)entry.getValue();
             String dateStr = ServiceDeskUtil.getTimeAsString(loggedUserID,date,"N/A");
             String userName = (String)hash.get("USERNAME");
		     String userid = (String)hash.get("USERID");
             Boolean disStatusBoolean = (Boolean)hash.get("DISPLAYSTATUS");
             // A conversation's attachment flag is taken from HASATTACHMENTS when the key exists.
             // It is reset to false after its one use below, before either continue, so it never
             // carries over to the next entry.
             if(hash.get("HASATTACHMENTS") != null){
             	hasAttachments = (Boolean)hash.get("HASATTACHMENTS"); //NO I18N
             }
             boolean isPublic = false;
             // DISPLAYSTATUS true marks a notification as public; notes override this with their
             // own ISPUBLIC flag.
             if(disStatusBoolean != null && disStatusBoolean){
				isPublic = disStatusBoolean;
			 }
             Long conv_woId = (Long)hash.get("WORKORDERID");
             String notifyType = (String)hash.get("NOTIFICATIONTYPE");
	     	 String notifyID = (String)hash.get("NOTIFYID");
             String thdReqID = (String)hash.get("THDWOID");
             String notesText = null;	
             conversationId = notifyID;
             boolean show_assign_label = true;
             	// Picks icon, title and type in order. It starts with the default reply, then
             	// handles forwards, then notes, which take their ID and privacy from the note row.
             	// A non-empty THDWOID then overrides with a thread reply that uses the thread ID,
             	// and finally a non-note from the System user becomes sysreply.
             	if("REQFORWARD".equals(notifyType) || ("NOTIFYFORWARD").equals(notifyType)){
             		conv_icon="srforward";
             		conv_icon_title = conv_bnd.getString("sdp.request.viewrequest.forwardedmessage");
				}else if("Notes".equals(notifyType)){
					Long notesId = (Long)hash.get("NOTESID"); 
					String noteAddedUserId = (String)hash.get("USERID");
					// Note rights depend on who added the note: own notes use DeleteRequestNotes
					// and EditRequestNotes, and notes by others use DelOtherUserNotes and
					// EditOtherUserNotes. The two flags are only read inside the Notes branch
					// below, so values left from an earlier entry are never used for other types.
					if(loggedUserID != null && (noteAddedUserId).equals(loggedUserID.toString())) {
						isDeleteNote = (SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteRequestNotes")) ? true : false;
						isEditNote = (SDAuthorizationUtil.getInstance().isUserPermitted(request, "EditRequestNotes")) ? true : false;
					}else{
						isDeleteNote = (SDAuthorizationUtil.getInstance().isUserPermitted(request, "DelOtherUserNotes")) ? true : false;
						isEditNote = (SDAuthorizationUtil.getInstance().isUserPermitted(request, "EditOtherUserNotes")) ? true : false;
					}
					Boolean isPublicNote = (Boolean)hash.get("ISPUBLIC");
					// ISPUBLIC is unboxed and replaces whatever DISPLAYSTATUS gave.
					isPublic = ( isPublicNote);
					notesText = (String)hash.get("NOTESTEXT");
					conversationId = notesId.toString();
					conv_icon = "scpnoteicon";
					conv_icon_title = conv_bnd.getString("sdp.common.note");
					type="notes";
					show_assign_label = false;
				}
				
			
			if(thdReqID != null && !thdReqID.equals("") ){
				className = "Freqvlist";
				conv_icon = "creply";
				conv_icon_title = conv_bnd.getString("sdp.request.viewrequest.contactreply");
				type="request";
				 conversationId=  thdReqID;
			}
			
			// Element IDs combine a prefix, the conversation ID and the type, for example
			// conv_42_notes. The browser script strips the 7-character c_a_div prefix from
			// c_a_div42_notes to get 42_notes and rebuilds conv_42_notes, so these prefixes must
			// stay in step with that script.
			String convsID = "conv_"+conversationId+"_"+type;
			if(!"Notes".equals(notifyType) && "System".equals(userName)){
				type="sysreply";
				convsID = "conv_"+conversationId+"_"+type;
				conv_icon = "sysreply";
				conv_icon_title = conv_bnd.getString("sdp.listview.icon.details.systemreplyicon");
				show_assign_label = false;
			}
			
			String openConvId = "openConv_"+conversationId+"_"+type;
			String EditConvId = "editConv_"+conversationId+"_"+type;
			String LabelConvId = "labelConv_"+conversationId+"_"+type;
			String AsChLableH = "AsChLableH_"+conversationId+"_"+type;
			String ConActionsH = "ConActionsH"+conversationId+"_"+type;
			String c_a_div = "c_a_div"+conversationId+"_"+type;
		   String inlineAttCode = " class='noattimg' ";
		   String imagePath = "/images/convrn_private.gif";
		   String imgTitle = conv_bnd.getString("sdp.requests.viewrequest.notesprivate");
			
			// The attachment marker class is switched on once for this entry and the flag cleared
			// right away.
			if(hasAttachments){
				inlineAttCode = " class='rv-attachment' ";
				hasAttachments=false;
			}
		  	
		    if(isPublic){
		    	imagePath = "/images/convrn_public.gif";
		    	imgTitle = conv_bnd.getString("sdp.requests.viewrequest.notespublic");
		    }else if(!conv_isTech){
				// private conversations are shown to technicians only
				continue;
			}
		
		// Older entries in a long list are not written; only the first of them writes the
		// collapsed label, which shows the total hidden count convSize - displayCount.
		if(!isAllConvView && count <= lastConvSiz && convSize >= 5)
		{ 
			if(!isPreviousLabel){
			
      out.write("\n        <div id=\"l-convs\" class=\"oldthread mt3\" data-woid=\"");
      out.print( ((Long)request.getAttribute("woID")).toString() );
      out.write("\"><span><b>");
      out.print(convSize - displayCount);
      out.write("</b> ");
      out.print(conv_bnd.getString("sdp.request.prev.conversations"));
      out.write("</span></div>\n    ");
			}
			isPreviousLabel = true; 
			continue;
		}
	
      out.write("\n        ");
      out.write("\n<div id=\"");
      out.print(convsID);
      out.write("\" class=\"bbotff0 mt3\">\n    <div id=\"conv_col\" class=\"reqvlist\" >\n        <div> \n            <!-- Don't remove g-conv as it is used for Getting the Coversation Details -->\n            <div class=\"g-conv fl\" style=\"clear:both; width:97%; text-align:right;\" data-type=\"");
      out.print(type);
      out.write("\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-woid=\"");
      out.print(conv_woId );
      out.write("\" data-labelid=\"");
      out.print(hash.get("LABEL_ID") );
      out.write("\">\n                <span class=\"fl rv-imghdr\">\n\t\t\t");

			// The hover actions icon is written only for technicians outside print mode; notes get
			// a plain spacer image in its place.
			if(conv_isTech && !isPrintMode){
					if(!"Notes".equals(notifyType)){ 
				
      out.write("\n\t\t\t<span style=\"visibility: hidden;\" class=\"actionIcon ml10 mr5\"><img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"Actions\" class=\"scpicon231\" id=\"");
      out.print( ConActionsH );
      out.write("\" src=\"/images/spacer.gif\"></span>");
 }else{ 
      out.write("<span style=\"visibility: hidden;\" class=\"actionIcon ml10 mr5\"><img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"Actions\" id=\"");
      out.print( ConActionsH);
      out.write("\" src=\"/images/spacer.gif\" width=\"26px\"></span>");
 }
			}
      out.write("\n\n                    <img src=\"/images/spacer.gif\" class=\"ml10 ");
      out.print(conv_icon);
      out.write("\" title=\"");
      out.print(conv_icon_title);
      out.write("\"  border=\"0\" hspace=\"0\" align=\"absmiddle\" />\n                    <img src=\"/images/spacer.gif\" border=\"0\" hspace=\"3\" align=\"absmiddle\" ");
      out.print(inlineAttCode);
      out.write(" conv_id=\"");
      out.print(conversationId );
      out.write("\" notify_id=\"");
      out.print(notifyID );
      out.write("\"/>\n                    <div class=\"attach-listview\" style=\"display: none; z-index: 1; text-align: left; margin-top: 90px;\"></div>\n                    ");
 // The author becomes a clickable user-details link only for a technician outside print mode on a
 // non-note; everyone else sees plain text.
 if(conv_isTech && !isPrintMode && !"Notes".equals(notifyType)){ 
      out.write("\n                    <a href=\"javascript:void(0);\" class=\"fsize12 grey777 normalbold u-details\" data-userid=\"");
      out.print(userid );
      out.write('"');
      out.write('>');
      out.print(userName );
      out.write("</a>\n                    ");
 }else{ 
      out.write("\n                    <span class=\"fsize12 grey777 normalbold\">");
      out.print(userName );
      out.write("</span>\n\t\t    ");
 } 
// A label name longer than 30 characters is cut to its first 25 plus "...", so a 40-character name
// shows 28 characters. Without a LABEL_ID, a hidden placeholder span is written instead.
if(conv_isTech){

			String label_name = (String)hash.get("LABEL_NAME");
			if(hash.get("LABEL_ID") != null)
			{
			label_name = label_name.length() > 30 ? label_name.substring(0,25)+"..." : label_name;
			
      out.write("\n\t\t\t&nbsp;&nbsp;<span class=\"conLasi\">");
      out.print(label_name);
      out.write(" <span class=\"conLa\" style=\"background-color:#");
      out.print( hash.get("LABEL_COLOR") );
      out.write("\"></span></span>\n\t\t    \t");
}else{
			
      out.write("<span class=\"conLasi hide\">");
      out.print( label_name);
      out.write(" <span class=\"conLa\" style=\"background-color:#");
      out.print( hash.get("LABEL_COLOR") );
      out.write("\"></span></span>");
}

				} 
      out.write("\n                </span>\n                <span class=\"fsize12\">");
      out.print(dateStr);
      out.write("</span>\n            </div>\n            ");

				// The public or private indicator is shown only to technicians, matching the rule
				// that non-technicians never reach private entries.
				if(conv_isTech){
			
      out.write("\n            <div class=\"fr\"><img src=\"");
      out.print(imagePath);
      out.write("\" id=\"convrnIcon\" class=\"mr10\" title=\"");
      out.print( imgTitle);
      out.write("\" border=\"0\" hspace=\"0\" vspace=\"6\" align=\"absmiddle\" /></div>\n            ");
} 
      out.write("\n        </div>\n        \n    </div>\n    <div id=\"");
      out.print(openConvId);
      out.write("\" class=\"clearboth\" style=\"display:none;\">\n        ");
// A note's text is escaped before output. Its delete and edit controls appear only for technicians
// outside print mode and only with the matching permission computed above.
if("Notes".equals(notifyType)){ 
      out.write("\n                ");
 if(conv_isTech && !isPrintMode){ 
      out.write("\n\t<div class=\"rv-thactns fl\" id=\"a-note\" style=\"visibility:hidden;\">\n\t\t");
		if(isDeleteNote){
      out.write("\n\t\t<span class=\"ndelete d-note\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-woid=\"");
      out.print( conv_woId);
      out.write("\"></span>\n\t\t");
}		
		if(isEditNote){
      out.write("\n\t\t<span class=\"nedit e-note\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-woid=\"");
      out.print( conv_woId);
      out.write("\"></span>\n\t\t");
} 
      out.write("\n    \t</div>\n        ");
} 
      out.write("\n        <div class=\"mt10 pb5\" style=\"margin-left:60px;\"  id=\"notesText\">");
      out.print(escapeHtml(notesText));
      out.write("</div>\n        ");
 } 
      out.write("\n    </div>\n    <div id=\"");
      out.print(EditConvId);
      out.write("\" class=\"hide\"></div>\n\n\n\n\n");
 
	// Sets up the action menu from the conversation type. Reply and sysreply use the NOTIFYREPLY
	// and NOTIFYFORWARD actions. A request thread enables thread actions and reads from the
	// conversation table, and notes keep the defaults.
	String userType = (String)session.getAttribute("userType");
	boolean isActions = false;
	boolean isNotes = false;
	String fromtable = "notification";
	String notifyReplyAction = "REQREPLY";
	String notifyFwdAction = "REQFORWARD";
	String actionClass = "scpicon133";
	
	if("reply".equals(type) || "sysreply".equals(type)){
			actionClass = "scpicon134";
			notifyReplyAction = "NOTIFYREPLY";
			notifyFwdAction = "NOTIFYFORWARD";
	}else if("request".equals(type)){
			isActions = true;
			fromtable = "conversation";
	}else if("notes".equals(type)){
		isNotes = true;
	}
	
	// The state toggle flips privacy. A public entry offers "mark as private" with target status
	// 0, and a private one offers "mark as public" with target status 1.
	String tostatus = "1";
	String displayStr = conv_bnd.getString("sdp.requests.viewrequest.conversation.markaspublic"); //Displays to make the conv as public.
	if(isPublic){
		tostatus = "0";
		displayStr = conv_bnd.getString("sdp.requests.viewrequest.conversation.markasprivate");
	} 
	String isConversation = "false";
	// Reply and forward actions are always changed together, so this is true for notes and request
	// threads, which keep REQREPLY, and false for reply and sysreply, which use NOTIFYREPLY.
	if("REQREPLY".equals(notifyReplyAction) || "REQFORWARD".equals(notifyFwdAction)){
		isConversation = "true";
	}
	

      out.write("\n\n\n<div id=\"");
      out.print(c_a_div );
      out.write("\" class=\"ConActions\" style=\"display: none; margin: 6px 0px 0px 0px;\"> \n\t\t <ul class=\"MAcnMenu\" >\n\t\t\t ");
 if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ReplyToRequest")){ 
      out.write("\n\t\t\t \t<li><a href=\"javascript:void(0);\" onClick=\"OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(conversationId );
      out.write("&notifyTo=");
      out.print(notifyReplyAction );
      out.write("&orgReqIDStr=");
      out.print( request.getAttribute("woID"));
      out.write("&isConversation=");
      out.print(isConversation);
      out.write("',80,77)\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.reply"));
      out.write("</a></li>\n\t\t\t ");
} 
if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ForwardingRequest")){ 
      out.write("\n\t\t\t \t<li><a href=\"javascript:void(0);\" onClick=\"OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(conversationId );
      out.write("&notifyTo=");
      out.print(notifyFwdAction );
      out.write("&orgReqIDStr=");
      out.print(request.getAttribute("woID"));
      out.write("&isConversation=");
      out.print(isConversation );
      out.write("',80,77)\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.forward"));
      out.write("</a></li>\n\t\t\t ");
} 
// System replies get no Assign Label item; every other type does.
if(!"sysreply".equals(type)){
      out.write("\n\t\t\t\t<li id=\"c_assignLabel\" class=\"AssignLables\"><a href=\"javascript:void(0);\"  data-status=\"0\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-ftable=\"");
      out.print(fromtable);
      out.write("\"><span class=\"alArrow\"></span>");
      out.print(conv_bnd.getString("scp.request.label.assignlabel"));
      out.write("</a>\n\t\t\t\t<div class=\"AsChLable\" id=\"");
      out.print( LabelConvId);
      out.write("\" style=\"display:none;\" ></div>\n\t\t\t\t</li> \n\t\t\t");
 } 
      out.write("\n                \t\t<li id=\"c_state\"><a href=\"javascript:void(0);\" onclick=\"$viewWO.changeConvState(this);\" data-status=\"");
      out.print(tostatus);
      out.write("\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-ftable=\"");
      out.print(fromtable);
      out.write('"');
      out.write('>');
      out.print(displayStr);
      out.write("</a></li>\n                \t\t");

		// Thread history, split and delete appear only for request threads in a technician
		// session. Split needs ModifyRequests, and delete needs DeleteRequests and asks for
		// confirmation in the browser first.
		if(isActions && "Technician".equals(userType)){
      out.write("\n                \t\t\t<li><a href=\"javascript:NewWindow('ViewThreadHistory.do?thdReqID=");
      out.print(conversationId);
      out.write("','ThreadHistory','500','300','yes','center')\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.viewthreadhistory"));
      out.write("</a></li>\n                \t\t\t");
if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyRequests")){
      out.write("\n               \t\t\t\t<li><a href=\"WorkOrder.do?woID=");
      out.print(request.getAttribute("woID"));
      out.write("&thdReqID=");
      out.print( conversationId);
      out.write("&woMode=splitThdReq\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.spilit"));
      out.write("</a></li>\n                \t\t\t");
} 
			if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteRequests")){
      out.write("\n                \t\t\t<li><a href=\"WorkOrder.do?woMode=deleteConversation&conversationID=");
      out.print(conversationId);
      out.write("&mainReqID=");
      out.print(request.getAttribute("woID"));
      out.write("\" onClick=\"javascript:return window.confirm('");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.thread.delete.confirm"));
      out.write("')\">");
      out.print(conv_bnd.getString("sdp.common.delete"));
      out.write("</a></li> \n                \t");
}
			}
      out.write("\n            \t   </ul>  \n        </div>\n\n\n</div>\n");
      out.write('\n');
      out.write('\n');
      out.write("\n    ");
	}
      // The note editor template stays hidden and is written once after all conversations, for the
      // browser script to reuse when a note is edited.
      out.write("\n</div>\n<input type=\"hidden\" id=\"logged_techId\" value=\"");
      out.print(loggedUserID);
      out.write("\" >\n<div id=\"notesHtml\" class=\"hide\">\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mt10\">\n        <tr>\n            <td class=\"AdNotebg\">\n                <div><textarea class=\"formStyle expand50-200\" id=\"editNote\" style=\"width:70%; padding:5px;\" rows=\"5\" name=\"notesText\"></textarea></div>\n                <div class=\"mt10\">\n                    <input type=\"hidden\" value=\"\" id=\"notes_woid\">\t\n                    <input type=\"hidden\" value=\"\" id=\"notes_notesid\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr><td colspan=\"2\" ><img hspace=\"5\" border=\"0\" align=\"absmiddle\" src=\"/images/spacer.gif\" class=\"scptrans03\" id=\"publicNote\"><label for=\"pubnote\">");
      out.print(conv_bnd.getString("sdp.requests.notes.addnotes.isPublic"));
      out.write("</label></td></tr>\n\t\t\t\t<tr><td valign=\"top\" class=\"pt10\"><img hspace=\"5\" border=\"0\" align=\"absmiddle\" src=\"/images/spacer.gif\" class=\"scptrans03\" id=\"emailNote\"><label for=\"emailsr\">");
      out.print(conv_bnd.getString("scp.requests.notes.addnotes.notifytechnicians"));
      out.write("</label></td><td>");
      out.write("\n<div id=\"actiondiv\" class=\"ml10\" style=\"width: 380px;\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t<tbody><tr>\n\t\t\t<td width=\"300\" valign=\"top\">\n\t\t\t\t<div id=\"multiAVals\" class=\"select-match-cont shdcnt\">\n\t\t\t\t\t<ul>\n\t\t\t\t\t\t<li id=\"action_vals_d0\"><span class=\"fl\">");
      out.print("$" + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.technician"));
      out.write("</span> <a href=\"javascript:void(0);\" class=\"twitterkeyword\" onclick=\"$B_rule.removeSelVal(this);\" title=\"");
      out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.delete"));
      out.write("\"><img border=\"0\" src=\"images/spacer.gif\"></a></li>\n\t\t\t\t\t</ul>\n\t\t\t\t</div>\n\t\t\t\t<div id=\"cdropdown\" class=\"autocomplete\" style=\"display: none; width: 350px;\"></div>\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t<td valign=\"top\" class=\"show\"><img src=\"images/spacer.gif\" id=\"choose_sup\" class=\"scpicon124 mt1 cursourPointer ml3\" border=\"1\" alt=\"Select\" title=\"");
      out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.select") );
      out.write("\"></td>\n\t\t\t\t</tr>\n\t\t</tbody>\n\t</table>\n\t<div id=\"act_resp_\" style=\"display: none; position: absolute;margin:-190px 0px 0px -90px;\"></div>\n\t\t<input type=\"hidden\" name=\"action_vals\" id=\"action_vals\" value=\"d0\">\n\t</div>\n</div>\n\n\n\n");
      out.write("</td></tr>\n</table>\n                    <div class=\"fl clearboth mt15\"><input type=\"button\" value=\"");
      out.print(conv_bnd.getString("sdp.common.update"));
      out.write("\" class=\"u-note subtbtn normalbold\" style=\"height:23px;\" /> <input type=\"button\" value=\"");
      out.print(conv_bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"c-note subtbtn ml10\" style=\"height:23px;\"/></div>\n                </div>\n            </td>\n        </tr>\n    </table>\n</div>\n</div>\n\n");

// Label definitions for the configured department are turned into JSON and passed to
// contstructLabelDiv, which fills the label picker.
Long woDepID_label = ServiceDeskUtil.getInstance().getSCPConfigDeptID(request);
String json = AdminSelectQueryUtil.getInstance().getLabelDefJson(woDepID_label).toString();

      // The browser script removes the action controls when the isWoParent input reads 'false'. It
      // then renames actiondiv to view_notes and wires the hover and mouseleave handlers that show
      // or hide each conversation's actions icon.
      out.write("\n<!-- Label list div -->\n<div class=\"AsChLable\" id=\"AsChLable\" style=\"display:none;\" >\n              <div class=\"ulCLbl\" >\n              <ul>  \n                   \n              </ul>\n              </div>\n              \n  </div>\n\n\n<script type=\"text/javascript\">\n\t    var isWoParent = $Val('isWoParent'); //No I18N\n\t    if(isWoParent === 'false'){\n\t\tjQuery('.rv-macts,.RepAcnBtn,.ndelete,.nedit,.asicon,.actionIcon').remove();\n\t    }\njQuery(\"#actiondiv\").attr(\"id\", \"view_notes\");//NO I18N\n\n$viewWO.contstructLabelDiv(");
      out.print(json);
      out.write(");\n\n\njQuery(\".ConActions\").mouseleave(function(e){\n  var th = jQuery(this);\n\tth.hide();\n\tvar id = th.attr('id'), substr = id.substring(7); //NO I18N\n\tvar convDiv = 'conv_' + substr; //NO I18N\n        var loadId = 'openConv_'+substr, c_a_div= \"c_a_div\"+substr;//NO I18N\n\tif(!jQuery('#'+loadId).is(\":visible\") && !jQuery('#'+c_a_div).is(\":visible\")) {\n\t   \tjQuery('#'+convDiv).find(\"span.actionIcon\").css('visibility','hidden');  //NO I18N\n\t     \t//jQuery('#'+convDiv).css('background-color','#f9f9f9'); \n\t}\n   \n });\n\njQuery(\".g-conv\").hover(function () { \n\t      jQuery(this).find(\"span.actionIcon\").css('visibility','visible'); //NO I18N\n\t      //jQuery(this).css('background-color','#f3f3f3');  \n\t}, \n\tfunction () { \n\t\tvar th = jQuery(this),type =th.attr('data-type'),convId =th.attr('data-convid');//NO I18N\n\t\tvar loadId = 'openConv_'+convId+'_'+type, c_a_div= \"c_a_div\"+convId+\"_\"+type; //NO I18N\n\t\tif(!jQuery('#'+loadId).is(\":visible\") && !jQuery('#'+c_a_div).is(\":visible\")) {\n\t     \t\tjQuery(this).find(\"span.actionIcon\").css('visibility','hidden');  //NO I18N\n");
      out.write("\t     \t\t//jQuery(this).css('background-color','#f9f9f9'); \n\t\t}\n\t});\n\n\t\n</script> \n\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n                                            </div>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<!-- Include Conversation Details - Notifications and Replies to those Notifications End-->\n                                <tr class=\"fontBlack\">\n                            <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\"> \n                              <!--Start Request/Requester Details-->\n                              ");

							// Roles come from the all-business-unit map under the work order's
							// department. When that department has no entry, they are read per
							// user from the session. With no map at all, the list stays empty, so
							// every role check below fails.
							Hashtable allBURoles = ServiceDeskUtil.getInstance().getALLBURolesFromSession(request);
							Vector roleVector = new Vector();
							if (allBURoles != null) {
								roleVector = (Vector) allBURoles.get(woDepID);
								if(roleVector == null){
									Long logedInUserID = (Long)request.getSession().getAttribute("userID");
									roleVector = ServiceDeskUtil.getInstance().getUserRoleVectorFromSession(request, woDepID, logedInUserID);
								}
							} 
							List UserRoles = Collections.list(roleVector.elements());
							System.out.println("user roles : "+UserRoles);

      out.write("\n                               ");
      out.write("\n<div id=\"Field_Old\" class='hide'></div>\n<div id=\"ProDetails_ph\" style='display:none'></div>\n<div id=\"ProDetails\">\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n<div class=\"clearboth\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"rv-hdr\" > \n                    <tr><td colspan=\"2\" class=\"rv-hdr-bdr\"><span class=\"rv-hdr-txt fl\">");
      out.print(bnd.getString("sdp.requests.viewrequest.requestproperties"));
      out.write("</span>\n\t\t\t\t\t");
// The quick-edit button needs the ModifyRequests role and no print mode; with printMode set above,
// this page never shows it.
if((UserRoles != null && UserRoles.contains("ModifyRequests")) &&  printmode == null)
                                {
      out.write("\n\t\t <div class=\"acnbtn fl ml10 mt5\" id=\"quickEdit\" onClick=\"quickEdit(");
      out.print(request.getAttribute("woID"));
      out.write(")\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</div> \n\t\t");
}
      out.write(" \n\t\t</td></tr> \n                    </table>\n\t\t\t\t\t\n \n\t\t \n</div>\n<div class=\"linebreakspace clearboth mb5\"><img src=\"images/spacer.gif\" height=\"0\" /></div>\t\n\t \n");
 Object workOrderId = (Object)request.getAttribute("woID");
	String PRODUCTTYPENAME = (String)request.getAttribute("PRODUCTTYPENAME");
 	System.out.println("producttypename"+PRODUCTTYPENAME);
	// The product type is shown in parentheses after the product pick list value; a product type
	// of Laptop becomes (Laptop), and a missing one becomes an empty string.
	if(PRODUCTTYPENAME != null){
		PRODUCTTYPENAME = "("+PRODUCTTYPENAME+")";
	}else{
		PRODUCTTYPENAME = "";
	}
      out.write("                             \t\n <table cellpadding=\"4\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t");
// Inline editing (showlink) needs the ModifyRequests role and no print mode; otherwise the
// read-only layout below is used.
Boolean techi = false;
		  boolean print = false; boolean showlink = false; boolean editEnabled = false;
                if(request.getSession().getAttribute("userType") != null){
		  techi = request.getSession().getAttribute("userType").equals("Technician");
		}
		  String cssClass = "oddRow";
		  if(UserRoles != null){ editEnabled = UserRoles.contains("ModifyRequests");}
	 	  if(printmode == null){ print = true;}
		  if(editEnabled && print){ showlink = true;}

		// The grid has as many rows as the longer column. With 5 left and 3 right fields, rows 3
		// and 4 pad the right side with empty cells.
		int tcnt1 = col1_Fields.size();
		int tcnt2 = col2_Fields.size();
		int tcnt = tcnt1;
		if(tcnt1 < tcnt2){ tcnt = tcnt2;}
		for(int cnt=0; cnt<tcnt; cnt++){
			FieldDetail col1_detail = null;
			FieldDetail col2_detail = null;	
			boolean isEdited = true;
	
			String col1_name = null; String col1_type = null; String col1_disVal = ""; 
			String col1_disName = null;
			
			String col2_name = null; String col2_type = null; String col2_disVal = "";
			String col2_disName = null;
	
			Object col1_value = null;
			Object col2_value = null;
			if(cnt%2 == 0){
				cssClass = "evenRow";
			}
			if(cnt<tcnt1){ 
				col1_detail = (FieldDetail)col1_Fields.get(cnt);
		   		col1_name = col1_detail.getName();
				col1_type = col1_detail.getType();
				col1_value = col1_detail.getValue();
				col1_disVal = col1_detail.getDisplayValue();
				col1_disName = col1_detail.getDisplayName();
				
				// A field without a display name skips the whole row iteration, so the other
				// column's field at the same index is not written either.
				if(col1_disName == null){
					continue;
				}
				// Null, empty, a single space or N/A all display as "-".
				if(col1_disVal == null || col1_disVal.equals("") || col1_disVal.equals(" ") || col1_disVal.equals("N/A")){
					col1_disVal = "-";
				}
				// Date/Time values are numeric and formatted for the logged-in user. If parsing or
				// formatting throws, both the display value and the raw value become "-".
				if(col1_type.equals("Date/Time Field")){
					try{
						col1_disVal = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),
						new Long(col1_value.toString()),"-");	
						col1_value = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),new Long(col1_value.toString()),"dd MMM yyyy, HH:mm:ss","N/A");	
					}catch(Exception e){
						col1_disVal = "-";
						col1_value = "-";
						System.out.println("Exception setting value "+col1_value+" for "+col1_name+"  ERROR: "+e);	
					}			
					
				}
			}
			if(cnt<tcnt2){
				col2_detail = (FieldDetail)col2_Fields.get(cnt);
				col2_name = col2_detail.getName();
				col2_type = col2_detail.getType();
				col2_value = col2_detail.getValue();
				col2_disVal = col2_detail.getDisplayValue();
				col2_disName = col2_detail.getDisplayName();
				
				if(col2_disName == null){
					continue;
				}
				if(col2_disVal == null || col2_disVal.equals("") || col2_disVal.equals(" ") || col2_disVal.equals("N/A")){
					col2_disVal = "-";
				}
				if(col2_type.equals("Date/Time Field")){
					try{
						col2_disVal = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),
						new Long(col2_value.toString()),"-");	
						col2_value = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),new Long(col2_value.toString()),"dd MMM yyyy, HH:mm:ss","N/A");	
					}catch(Exception e){
						col2_disVal = "-";
						col2_value = "-";
						System.out.println("Exception setting value "+col2_value+" for "+col2_name+"  ERROR: "+e);	
					}			
                                    
				}
			}
			
      out.write("\n\t\t");
 if(showlink){ 
      out.write("\n\t\t<tr>\n\t\t\t");
  if(cnt<tcnt1){ 
      out.write("\n\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\"><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(col1_disName);
      out.write("</b></td>\n\t\t\t<td width=\"25%\" class=\"rv-values\" align=\"left\" valign='middle'>\n\t\t\t\t<div class=\"MovToEdit\">\n\t\t\t\t\t");

						// Pick lists open loadDropDownValues on click; PRODUCTID also shows the
						// product type after its value.
						if (col1_type.equals("Pick List")) {
						
      out.write("\n\t\t\t\t\t\t");
if("PRODUCTID".equals(col1_name)){
      out.write("\n\t\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0'>\n                        \t\t\t\t<tr>\n                        \t\t\t\t\t<td><span class=\"cursourPointer\" onClick=\"loadDropDownValues('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" val=\"");
      out.print(col1_value);
      out.write("\" id=\"");
      out.print(col1_name);
      out.write("_CUR\">");
      out.print(col1_disVal);
      out.write(" ");
      out.print(PRODUCTTYPENAME);
      out.write("</span><div id=\"");
      out.print(col1_name);
      out.write("_PH\"></div></td> \n\t\t\t\t\t\t\t\t\t\t\t<td><a href=\"javascript:void(0)\" onClick=\"loadDropDownValues('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadDropDownValues('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" /></a></td>\n                        \t\t\t\t</tr>\n                        \t\t\t</table> \n\t\t\t\t\t\t");
}else{
      out.write("\t\t\t\t\t\n\t\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0'>\n                        \t\t\t\t<tr>\n                        \t\t\t\t\t<td><span class=\"cursourPointer\" onClick=\"loadDropDownValues('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" val=\"");
      out.print(col1_value);
      out.write("\" id=\"");
      out.print(col1_name);
      out.write("_CUR\">");
      out.print(col1_disVal);
      out.write("</span> <div id=\"");
      out.print(col1_name);
      out.write("_PH\"></div></td>\n\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadDropDownValues('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadDropDownValues('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" /></a>\n\t\t\t\t\t\t\t\t </td>\n                        \t\t\t\t</tr>\n                        \t\t\t</table>  \n\t\t\t\t\t\t");
 } 
 } else if (col1_type.equals("Date/Time Field") || col1_type.equals("Single Line") || col1_type.equals("Multi Line") || col1_type.equals("Numeric Field")) { 
							// Due-by and first-response due times need the ModifyDueByDate role,
							// and created time needs SDAdmin. Without the role, the value is shown
							// as text with a hidden anchor that carries it, and no edit handler is
							// attached.
							if((("DUEBYTIME".equals(col1_name)  ||  "FR_DUETIME".equals(col1_name)) && (!UserRoles.contains("ModifyDueByDate"))) || ("CREATEDTIME".equals(col1_name) && (!UserRoles.contains("SDAdmin")) ) ){
      out.write("\n\t\t\t\t\t\t\t<a class='hide' val=\"");
      out.print(col1_value);
      out.write("\" id=\"");
      out.print(col1_name);
      out.write("_CUR\"></a>");
      out.print(col1_disVal);
      out.write("\n\t\t\t\t\t\t");
 }else { 
							 // LASTUPDATED is always read-only text, even in the editable layout.
							 if("LASTUPDATED".equals(col1_name)){	
      out.write("\n\t\t\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0' >\n                        \t\t<tr>\n                        \t\t\t<td>\n                        \t\t\t\t<span>");
      out.print(col1_disVal);
      out.write("</span>\n                        \t\t\t</td>\n                        \t\t</tr>\n                        \t</table>\n\t\t\t\t\t\t");
}else{	
      out.write("\n\t\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0' >\n                        \t\t\t\t<tr>\n                        \t\t\t\t\t<td><span class=\"cursourPointer\" onClick=\"loadSimpleFields('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId );
      out.write("','");
      out.print(col1_type);
      out.write("')\" val=\"");
      out.print(col1_value);
      out.write("\" id=\"");
      out.print(col1_name);
      out.write("_CUR\">");
      out.print(col1_disVal);
      out.write("</span> <div id=\"");
      out.print(col1_name);
      out.write("_PH\"></div></td>\n\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadSimpleFields('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId );
      out.write("','");
      out.print(col1_type);
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadSimpleFields('");
      out.print(col1_name);
      out.write("','WO','");
      out.print(workOrderId );
      out.write("','");
      out.print(col1_type);
      out.write("')\" /></a>\n\t\t\t\t\t\t\t\t  </td>\n                        \t\t\t\t</tr>\n                        \t\t\t</table> \t\t\n\t\t\t\n\t\t\t\t\t\t");
	}					 
					}
 } else if (col1_type.equals("Not Editable")) { 
      out.write("\n\t\t\t\t\t");
      out.print(col1_disVal);
      out.write("\n\t\t\t\t    \t");
}
      out.write("\n\t\t\t\t   </div>\n\t\t\t</td> \n\t\t\t");
 } else { 
      out.write("\n\t\t\t<td width=\"18%\" class=\"rv-label\">&nbsp;</td><td width=\"25%\" class=\"rv-values\" align=\"left\">&nbsp;</td> \n\t\t\t");
}
                // The right column adds a 14% spacer cell so that each row ends with the same cell
                // count as a padded row.
                if (cnt < tcnt2) { 
      out.write("\n\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\"><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(col2_disName);
      out.write("</b></td>\n\t\t\t<td width=\"25%\" class=\"rv-values\" align=\"left\" valign='middle'>\n\t\t\t\t<div class=\"MovToEdit\">\n\t\t\t\t\t");

						if (col2_type.equals("Pick List")) {
						
      out.write("\n\t\t\t\t\t\t");
if("PRODUCTID".equals(col2_name)){
      out.write("\n\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0'>\n                        \t\t\t<tr>\n                        \t\t\t\t<td><span class=\"cursourPointer\" onClick=\"loadDropDownValues('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" val=\"");
      out.print(col2_value);
      out.write("\" id=\"");
      out.print(col2_name);
      out.write("_CUR\">");
      out.print(col2_disVal);
      out.write(" ");
      out.print(PRODUCTTYPENAME);
      out.write("</span><div id=\"");
      out.print(col2_name);
      out.write("_PH\"></div></td>\n\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadDropDownValues('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadDropDownValues('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" /></a>\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t </td>\n                        \t\t\t</tr>\n                        \t\t</table>\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t");
}else{
      out.write("\n\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0'>\n                        \t\t\t<tr>\n                        \t\t\t\t<td ><span class=\"cursourPointer\" onClick=\"loadDropDownValues('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" val=\"");
      out.print(col2_value);
      out.write("\" id=\"");
      out.print(col2_name);
      out.write("_CUR\">");
      out.print(col2_disVal);
      out.write("</span><div id=\"");
      out.print(col2_name);
      out.write("_PH\"></div></td>\n\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadDropDownValues('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadDropDownValues('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId);
      out.write("')\" /></a>\n\t\t\t\t\t\t\t </td>\n                        \t\t\t</tr>\n                        \t\t</table>\t\t\t\t\t\n\t\t\t\t\t\t");
 }
								} else if (col2_type.equals("Date/Time Field") || col2_type.equals("Single Line") || col2_type.equals("Multi Line") || col2_type.equals("Numeric Field")) { 
                                    if((("DUEBYTIME".equals(col2_name) ||  "FR_DUETIME".equals(col2_name))  && (!UserRoles.contains("ModifyDueByDate"))) || ("CREATEDTIME".equals(col2_name) && (!UserRoles.contains("SDAdmin")))){							    
      out.write("\n\t\t\t\t\t\t\t<a class='hide' val=\"");
      out.print(col2_value);
      out.write("\" id=\"");
      out.print(col2_name);
      out.write("_CUR\"></a>");
      out.print(col2_disVal);
      out.write("\n\t\t\t\t\t\t");
} else { 
							if("LASTUPDATED".equals(col2_name)){	
      out.write("\n\t\t\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0' >\n                        \t\t<tr>\n                        \t\t\t<td>\n                        \t\t\t\t<span>");
      out.print(col2_disVal);
      out.write("</span>\n                        \t\t\t</td>\n                        \t\t</tr>\n                        \t</table>\n\t\t\t\t\t\t");
}else{		
									
      out.write("\n\n<table cellpadding='0' cellspacing='0' border='0'>\n                        <tr>\n                        <td><span class=\"cursourPointer\" onClick=\"loadSimpleFields('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId );
      out.write("','");
      out.print(col2_type);
      out.write("')\" val=\"");
      out.print(col2_value);
      out.write("\" id=\"");
      out.print(col2_name);
      out.write("_CUR\">");
      out.print(col2_disVal);
      out.write("</span>\t<div id=\"");
      out.print(col2_name);
      out.write("_PH\"></div></td>\n\t\t\t<td>\n\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadSimpleFields('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId );
      out.write("','");
      out.print(col2_type);
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadSimpleFields('");
      out.print(col2_name);
      out.write("','WO','");
      out.print(workOrderId );
      out.write("','");
      out.print(col2_type);
      out.write("')\" /></a>\n\t\t\t </td>\n                        </tr>\n                        </table>\t\t\n\t\t\t\t\t\t");
 }
									}
								} else if (col2_type.equals("Not Editable")) { 
      out.write("\n\t\t\t\t\t");
      out.print(col2_disVal);
      out.write("\n\t\t\t\t    \t");
}
      out.write("\n\t\t\t\t   </div>\n\t\t\t</td>\n\t\t\t<td width=\"14%\" class=\"rv-values\" align=\"left\">&nbsp;</td>\n\t\t\t");
}else{ 
      out.write("\n\t\t\t<td width=\"18%\" class=\"rv-label\">&nbsp;</td><td width=\"25%\" class=\"rv-values\" align=\"left\">&nbsp;</td>\n\t\t\t<td width=\"14%\" class=\"rv-values\" align=\"left\">&nbsp;</td>\n\t\t\t");
}
      out.write("\n\t\t</tr>\n\t\t");
 }else{ 
      out.write("\n\t\t<tr>\n\t\t\t");
 if(cnt<tcnt1){
      out.write("\n\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\"><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(col1_disName);
      out.write("</b></td>\n\t\t\t<td width=\"25%\" class=\"rv-values\" align=\"left\">");
      out.print(col1_disVal);
      out.write("</td> \n\t\t\t\n\t\t\t");
}else{ 
      out.write("\n\t\t\t<td width=\"18%\" class=\"rv-label\" >&nbsp;</td><td width=\"25%\" class=\"rv-values\" align=\"left\">&nbsp;</td> \n\t\t\t\n\t\t\t");
} if(cnt<tcnt2){
      out.write("\n\t\t\t\n\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\"><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(col2_disName);
      out.write("</b></td>\n\t\t\t<td width=\"25%\" class=\"rv-values\" align=\"left\">");
      out.print(col2_disVal);
      out.write("</td>\n\t\t\t<td width=\"14%\" class=\"rv-values\" align=\"left\">&nbsp;</td>\n\t\t\t\n\t\t\t");
}else{ 
      out.write("\n\t\t\t<td width=\"18%\" class=\"rv-label\">&nbsp;</td><td width=\"25%\" class=\"rv-values\" align=\"left\">&nbsp;</td><td width=\"14%\" class=\"rv-values\" align=\"left\">&nbsp;</td>\n\t\t\t");
 } 
      out.write("\n\t\t</tr>\t\n\t\t");
 } 
      out.write("\t\n\t");
}
      out.write("\n</table>\n\n\n\n\n\n\n");
      out.write("\n</div>\n\n\n");
      out.write('\n');
      out.write("\n\t\t\t\t");
// The hidden quick-edit form uses the ModifyRequests permission check, not the role list used for
// the button above.
if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyRequests")){
      out.write("\n\t\t\t\t<div  id=\"edit_wo_req_details\" class=\"hide\">\n\t\t\t\t\t");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/select2/select2.css\"/>\n\n\n");
 String actionUrl = "/workorder/EditWODetails.jsp";
										// Department, closed status and resolved status are looked
										// up by the work order ID, so they follow that order's
										// department.
										Long wo_dept_Id = ServiceDeskUtil.getInstance().getWODepartmentId(new Long(woID),request);
										Integer defaultClose = ServiceDeskUtil.getInstance().getStatusID("Closed",wo_dept_Id);
										String resolveStatId = ServiceDeskUtil.getInstance().getStatusID("Resolved",wo_dept_Id).toString();
                                        Boolean isCloseCommentEnable = false;

										int tcnt_1 = edit_col1_Fields_Edit.size();
										int tnct_2 = edit_col2_Fields_Edit.size();
										String oldStatus =  null;
										FieldDetail statusDetail = null;
										
										// The first left edit field is taken as the status. When
										// its value equals the resolved status ID and contact
										// close is enabled for the department, the close-comment
										// flag is turned on for the browser script.
										if(tcnt_1 >0){
											statusDetail = (FieldDetail)edit_col1_Fields_Edit.get(0);
											oldStatus = (statusDetail.getValue()).toString();
										}
										if(resolveStatId.equals(oldStatus) && WorkOrderUtil.getInstance().isContactCloseEnabled(wo_dept_Id)){
											isCloseCommentEnable = true;
                                         }
										// A missing session screen width counts as 0. Any width
										// above 1500 widens the select boxes from 268px to 75%.
										Integer screenWidth = (Integer) request.getSession().getAttribute("ScreenWidth");
										if(screenWidth ==null){
											screenWidth = 0 ; }
                                           
      out.write("\n\n<script>");
      out.print(SDUtil.getCategoryJS(wo_dept_Id));
      out.write("\nvar defaultClose = ");
      out.print(defaultClose);
      out.write("\nvar isCloseCommentEnable = ");
      out.print(isCloseCommentEnable);
      out.write("\n</script>\n\n<table cellspacing=0 cellpadding=0 border=0 width=100%><tr><td>\n<form name=\"WorkOrderForm\" action=\"");
      out.print(actionUrl);
      out.write("\" method=\"POST\" target=\"WOQuickEdit\"> \n\t<input type='hidden' name=\"WORKORDERID\" value=\"");
      out.print(woID);
      out.write("\">\n\t<input name=\"mark_fcr\" type=\"hidden\">\n\t<input name=\"closeComment\" type=\"hidden\">\n\t<input type='hidden' name='FROM' value=\"INLINE\">\n\t<input type='hidden' id=\"selectGroup\" value=\"----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----\">\n\t<input type='hidden' value='");
      out.print(bnd.getString("sdp.common.select"));
      out.write("' id='select'>\n\t\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"rv-hdr\" > \n    <tr><td class=\"rv-hdr-bdr\" width=\"40%\"><span class=\"rv-hdr-txt\">");
      out.print(bnd.getString("sdp.requests.viewrequest.requestproperties"));
      out.write("</span></td>\n  <td class=\"rv-hdr-bdr\" width=\"60%\">\n  <div id=\"errorsCorrect\" class=\"redTxt\" style=\"display: none;\">");
      out.print(bnd.getString("sdp.requests.workorder.requiredDetails"));
      out.write("</div>\n  </td></tr>\n    </table> \n                                \t\n    <div class=\"seccolumn mt10\">\n\t    <div class=\"column\" id=\"l_col_fields\">\n\t");
 
		SDAuthorizationUtil sdAuth = SDAuthorizationUtil.getInstance();
		// onChange hooks keyed by field name: category and subcategory drive the cascade, and
		// group calls switchValues.
		HashMap csiJs = new HashMap();

		csiJs.put("CATEGORYID","onChange='populateSubCategory(document.WorkOrderForm.CATEGORYID, document.WorkOrderForm.SUBCATEGORYID, document.WorkOrderForm.ITEMID)'");
		csiJs.put("SUBCATEGORYID","onChange='populateItem(document.WorkOrderForm.CATEGORYID, document.WorkOrderForm.SUBCATEGORYID, document.WorkOrderForm.ITEMID)'");
		csiJs.put("group","onChange='switchValues(this)'");
		
		// Both column loops run to the larger edit-field count; a missing left field is written as
		// an empty table so the columns stay aligned.
		int tcnt_total = tcnt_1;
		if(tcnt_1 < tnct_2){ tcnt_total = tnct_2;}
		for(int cnt=0; cnt<tcnt_total; cnt++){
		
      out.write("\n\t\t\n\t\t\t\n\t\t\t");

				if (cnt < tcnt_1) {
					FieldDetail detail = (FieldDetail) edit_col1_Fields_Edit.get(cnt);
					String name = detail.getName();
					String type = detail.getType();
					Object value = detail.getValue();
					ArrayList optsList = detail.getAllowedValues();
			
      out.write("\n\t\t\t\t<div class=\"rows\">\n\t\t\t\t\t<table class=\"reqtempfileds\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"rv-nlabel\">");
      out.print(detail.getDisplayName());
      out.write("</td>\n\t\t\t\t\t\t<td class=\"rv-nvalues\">\n\t\t\t");

				if (type.equals("Pick List")) {
					String select2Component ="sel2_comp='other'";
					String id =name;					
					// The technician select is tagged for the tech select2 widget with its current
					// value, and its ID gets a _sec_edit suffix.
					if("technician".equals(name)){
						select2Component ="sel2_comp='tech' data_val='"+value+"'";
						id = name+"_sec_edit";
					}
					int scWidth = new Integer(screenWidth);
					String style  = "width:268px";
					if(scWidth > 1500){
						style = "width:75%";
					}
				
			
      out.write("\n\t\t\t\t<div class=\"fl  wi100\">\n\t\t\t\t<select name=\"");
      out.print(name);
      out.write("\" id=\"");
      out.print(id);
      out.write("\" style=\"");
      out.print(style);
      out.write("\" ");
      out.print(select2Component);
      out.write(" ");
      out.print(csiJs.get(name));
      out.write(">\n\t\t\t\t ");
   // STATUSID gets no "choose" placeholder, so one status is always selected.
   if(!name.equals("STATUSID")){ 
      out.write("\n\t\t\t\t\t<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>\n\t\t\t\t\t");
}  
						// Category, subcategory and item selects keep only the placeholder;
						// populateCategory, called near the end of the form, fills them in the
						// browser.
						if (!name.equals("CATEGORYID") && !name.equals("SUBCATEGORYID") && !name.equals("ITEMID")) {
							if (!name.equals("PRODUCTID")) {
								if (optsList != null) {
									for (int opts = 0; opts < optsList.size(); opts++) {
										CommonListForm listForm = (CommonListForm) optsList.get(opts);
										// An option is marked selected when its ID equals the
										// current value's string form.
										if (value != null && (listForm.getId()).equals(value.toString())) {
											
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");
										} else {
											
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\">");
      out.print(listForm.getName());
      out.write("</option>");
										}
									}
								}
							} else {
								// The product list maps each product type to a map of product name
								// to product ID. Each type becomes an optgroup numbered ProdType1,
								// ProdType2 and so on, in the key order of the TreeMap.
								TreeMap pList = (TreeMap) request.getAttribute("PRODUCT_LIST");
								Set set = pList.entrySet();
                                java.util.Iterator it = set.iterator();
								int forOptG = 1;
								while (it.hasNext()) {
                                    java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
									String eachProdType = (String) entry.getKey();
									TreeMap eachProdList = (TreeMap) entry.getValue();
									String optGroupId =  "ProdType" + forOptG;
									
      out.write("\t \n\t\t\t\t\t\t\t\t<optgroup id=\"");
      out.print(optGroupId);
      out.write("\" label=\"");
      out.print(eachProdType);
      out.write("\">\t \n\t\t\t\t\t\t\t\t");
 ++forOptG;
									Set set1 = eachProdList.entrySet();
									java.util.Iterator it1 = set1.iterator();
									while (it1.hasNext()) {
                                        java.util.Map.Entry entry1 = (java.util.Map.Entry)it1.next();
										String eachProd = (String) entry1.getKey();
										String eachProdId = (String) entry1.getValue();
										if (eachProdId.equals(value.toString())) {
											
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(eachProdId);
      out.write("\" selected>");
      out.print(eachProd);
      out.write("</option>\t\n\t\t\t\t\t\t\t\t\t\t");

										} else {
											
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(eachProdId);
      out.write("\">");
      out.print(eachProd);
      out.write("</option>\t\n\t\t\t\t\t\t\t\t\t\t");

										}
									}
								}

							}
						}

						
      out.write("\n\t\t\t\t</select>\n\t\t\t\t\t</div>");

					} else if (type.equals("Date/Time Field")) {
						// The date is formatted in the user's time zone. A parse failure, or the
						// N/A fallback from the formatter, becomes "-".
						try {
							value = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),
								new Long(value.toString()), "dd MMM yyyy, HH:mm:ss", "N/A");
						} catch (Exception e) {
							value = "-";
						}
						
						if (value != null && value.equals("N/A")) {
							value = "-";
						}
						String buttonID = name +"_but";
						
      out.write("\n\t\t\t\t");
// Created time can be changed only by SDAdmin; others get a disabled field without a calendar
// button. Other date fields always get the calendar button, and those named with UDF_DATE also get
// a clear icon.
if("CREATEDTIME".equals(name)){
	 if(sdAuth.isUserPermitted(request, "SDAdmin")){
      out.write("\n\t\t\t\t\t\t<div class=\"fl wi100 \">\n\t\t\t\t\t\t<input type=\"text\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" readonly class=\"formStyle fsize11\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='");
      out.print(name);
      out.write("' data-buttonID='");
      out.print(buttonID);
      out.write("' >\n\t\t\t\t\t\t<img src=\"/images/date.gif\" id=\"");
      out.print(buttonID);
      out.write("\" align='absmiddle' width=\"20\" height=\"15\" hspace=\"0\" vspace=\"3\" border=\"0\"></a>\n\t\t\t\t\t</div>\n\t\t\t\t\t");
}else{
	 	
      out.write("\n\t\t\t\t\t\t<div class=\"fl wi100 \">\n\t\t\t\t\t\t\t<input type=\"text\" disabled = \"true\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" readonly class=\"formStyle fsize11\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n\t\t\t\t\t\t</div>\n\t\t\t\t");
}
}else{
										String dataClearOpt = "";
										if(name.indexOf("UDF_DATE") != -1){
											dataClearOpt = " data-clearicon='yes'";
										}
      out.write("\n\t\t\t\t    \t\t<div class=\"fl wi100 \">\n\t\t\t\t\t\t<input type=\"text\" value=\"");
      out.print(value);
      out.write('"');
      out.write(' ');
      out.print(dataClearOpt);
      out.write(" name=\"");
      out.print(name);
      out.write("\" readonly class=\"formStyle fsize11\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='");
      out.print(name);
      out.write("' data-buttonID='");
      out.print(buttonID);
      out.write("' >\n\t\t\t\t\t\t<img src=\"/images/date.gif\" id=\"");
      out.print(buttonID);
      out.write("\" align='absmiddle' width=\"20\" height=\"15\" hspace=\"0\" vspace=\"3\" border=\"0\"></a>\n\t\t\t\t\t</div>\n\t\t\t\t\t");
} }
					 else if (type.equals("Single Line") || type.equals("Numeric Field")) {
						// Blank-like values become an empty string so the text box starts empty
						// instead of showing a placeholder word.
						if (value == null || value.equals(" ") || value.equals("") || value.equals("N/A")) {
							value = "";
						}
						
      out.write("<div class=\"fl wi100 \"><input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"formStyle fsize11\" value=\"");
      out.print(value);
      out.write("\" style=\"width:75%\"/> </div>");
 
					} else if (type.equals("Multi Line")) {
						
      out.write("<div class=\"fl wi100 \"><textarea name=\"");
      out.print(name);
      out.write("\" class=\"formStyle fsize11\" style=\"width:75%\">");
      out.print(value);
      out.write("</textarea></div>");
 
 					}
   
      out.write("\n\t\t</td>\n\t\t</tr>\n\t</table>\n\t</div>\n\t\t\n\t\t\t");
 } else {
      out.write("\n\t\t\t\t<table class=\"reqtempfileds\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                  <tr>\n                    <td class=\"rv-nlabel\"></td>\n                    <td class=\"rv-nvalues\"></td>\n                  </tr>\n                </table>\n\t\t\t\t\n\t\t\n\t\t\t\t\n\n\t\t");
}
		}
		
      out.write("\n\t\t\t</div>\t\n\t\t\t<div class=\"column columnr\" id=\"r_col_fields\">\n\t");
 
		// The right column follows the same rules as the left, with tnct_2 as its bound.
		for(int cnt=0; cnt<tcnt_total; cnt++){
		
      out.write("\n\t\t\n\t\t\t\n\t\t\t");

				if (cnt < tnct_2) {
					FieldDetail detail = (FieldDetail) edit_col2_Fields_Edit.get(cnt);
					String name = detail.getName();
					String type = detail.getType();
					Object value = detail.getValue();
					ArrayList optsList = detail.getAllowedValues();
			
      out.write("\n\t\t\t\t<div class=\"rows\">\n\t\t\t\t\t<table class=\"reqtempfileds\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"rv-nlabel\">");
      out.print(detail.getDisplayName() );
      out.write("</td>\n\t\t\t\t\t\t<td class=\"rv-nvalues\">\n\t\t\t");

				if (type.equals("Pick List")) {
					String select2Component ="sel2_comp='other'";
					String id =name;
					if("technician".equals(name)){
						select2Component ="sel2_comp='tech' data_val='"+value+"'";
						id = name+"_sec_edit";
					}
					int scWidth = new Integer(screenWidth);
					String style  = "width:268px";
					if(scWidth > 1500){
						style = "width:75%";
					}
			
      out.write("\n\t\t\t\t<div class=\"fl  wi100\">\n\t\t\t\t<select name=\"");
      out.print(name);
      out.write("\" id=\"");
      out.print(id);
      out.write('"');
      out.write(' ');
      out.print(select2Component);
      out.write(" style=\"");
      out.print(style);
      out.write('"');
      out.write(' ');
      out.print(csiJs.get(name));
      out.write(">\n\t\t\t\t ");
    
										if(!name.equals("STATUSID")){ 
      out.write("\n\t\t\t\t\t<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>\n\t\t\t\t\t");
} 
						if (!name.equals("CATEGORYID") && !name.equals("SUBCATEGORYID") && !name.equals("ITEMID")) {
							if (!name.equals("PRODUCTID")) {
								if (optsList != null) {
									for (int opts = 0; opts < optsList.size(); opts++) {
										CommonListForm listForm = (CommonListForm) optsList.get(opts);
										if (value != null && (listForm.getId()).equals(value.toString())) {
											
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");
										} else {
											
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\">");
      out.print(listForm.getName());
      out.write("</option>");
										}
									}
								}
							} else {
								TreeMap pList = (TreeMap) request.getAttribute("PRODUCT_LIST");
								Set set = pList.entrySet();
                                java.util.Iterator it = set.iterator();
								int forOptG = 1;
								while (it.hasNext()) {
                                    java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
									String eachProdType = (String) entry.getKey();
									TreeMap eachProdList = (TreeMap) entry.getValue();
									String optGroupId =  "ProdType" + forOptG;
									
      out.write("\t \n\t\t\t\t\t\t\t\t<optgroup id=\"");
      out.print(optGroupId);
      out.write("\" label=\"");
      out.print(eachProdType);
      out.write("\">\t \n\t\t\t\t\t\t\t\t");
++forOptG;
									Set set1 = eachProdList.entrySet();
									java.util.Iterator it1 = set1.iterator();
									while (it1.hasNext()) {
                                        java.util.Map.Entry entry1 = (java.util.Map.Entry)it1.next();
										String eachProd = (String) entry1.getKey();
										String eachProdId = (String) entry1.getValue();
										if (eachProdId.equals(value.toString())) {
											
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(eachProdId);
      out.write("\" selected>");
      out.print(eachProd);
      out.write("</option>\t\n\t\t\t\t\t\t\t\t\t\t");

										} else {
											
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(eachProdId);
      out.write("\">");
      out.print(eachProd);
      out.write("</option>\t\n\t\t\t\t\t\t\t\t\t\t");

										}
									}
								}

							}
						}

						
      out.write("\n\t\t\t\t</select>\n\t\t\t\t\t</div>");

					} else if (type.equals("Date/Time Field")) {
						try {
							value = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),
								new Long(value.toString()), "dd MMM yyyy, HH:mm:ss", "N/A");
						} catch (Exception e) {
							value = "-";
						}						
						if (value != null && value.equals("N/A")) {
							value = "-";
						}
						String buttonID = name +"_but";
						
      out.write("\n\t\t\t\t");
if("CREATEDTIME".equals(name)){
	 if(sdAuth.isUserPermitted(request, "SDAdmin")){
      out.write("\n\t\t\t\t\t\t<div class=\"fl wi100 \">\n\t\t\t\t\t\t<input type=\"text\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" readonly class=\"formStyle fsize11\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='");
      out.print(name);
      out.write("' data-buttonID='");
      out.print(buttonID);
      out.write("' >\n\t\t\t\t\t\t<img src=\"/images/date.gif\" id=\"");
      out.print(buttonID);
      out.write("\" align='absmiddle' width=\"20\" height=\"15\" hspace=\"0\" vspace=\"3\" border=\"0\"></a>\n\t\t\t\t\t</div>\n\t\t\t\t\t");
}else{
	 	
      out.write("\n\t\t\t\t\t\t<div class=\"fl wi100 \">\n\t\t\t\t\t\t\t<input type=\"text\" disabled = \"true\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" readonly class=\"formStyle fsize11\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n\t\t\t\t\t\t</div>\n\t\t\t\t");
}
}else{
										String dataClearOpt = "";
										if(name.indexOf("UDF_DATE") != -1){
											dataClearOpt = " data-clearicon='yes'";
										}
      out.write("\n\t\t\t\t    \t\t<div class=\"fl wi100 \">\n\t\t\t\t\t\t<input type=\"text\" value=\"");
      out.print(value);
      out.write('"');
      out.write(' ');
      out.print(dataClearOpt);
      out.write(" name=\"");
      out.print(name);
      out.write("\" readonly class=\"formStyle fsize11\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n\t\t\t\t\t\t<a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='");
      out.print(name);
      out.write("' data-buttonID='");
      out.print(buttonID);
      out.write("' >\n\t\t\t\t\t\t<img src=\"/images/date.gif\" id=\"");
      out.print(buttonID);
      out.write("\" align='absmiddle' width=\"20\" height=\"15\" hspace=\"0\" vspace=\"3\" border=\"0\"></a>\n\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t</div>\n\t\t\t\t\t");
} }
					 else if (type.equals("Single Line") || type.equals("Numeric Field")) {
						if (value == null || value.equals(" ") || value.equals("") || value.equals("N/A")) {
							value = "";
						}
						
      out.write("<div class=\"fl wi100 \"><input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"formStyle fsize11\" value=\"");
      out.print(value);
      out.write("\" style=\"width:75%\"/> </div>");
 
					} else if (type.equals("Multi Line")) {
						
      out.write("<div class=\"fl wi100 \"><textarea name=\"");
      out.print(name);
      out.write("\" class=\"formStyle fsize11\" style=\"width:75%\">");
      out.print(value );
      out.write("</textarea></div>");
 
 					}
   
      out.write("\n\t\t</td>\n\t\t</tr>\n\t</table>\n\t</div>\n\t\t\n\t\t\t");
 } else {
      out.write("\n\t\t\t\t<table class=\"reqtempfileds\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                  <tr>\n                    <td class=\"rv-nlabel\"></td>\n                    <td class=\"rv-nvalues\"></td>\n                  </tr>\n                </table>\n\t\t\t\t\n\t\t\n\t\t\t\t\n\n\t\t");
}
		}
		
      out.write("\n\t</div>\t\n\n\t<div class=\"alignCenter fl wi100 mt10\">\n\t<input type='submit' name='Submit' value=\"");
      out.print(bnd.getString("sdp.home.reminderDisplay.update"));
      out.write("\" class='subtbtn normalbold' onClick=\"return validateReqDet(this.form);\">&nbsp;&nbsp;\n\t\t\t<input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      // After the form, populateCategory in the parent window fills the category, subcategory and
      // item selects from the work order's current IDs, and the calendar buttons are then set up.
      out.write("\" class='subtbtn' onClick=\"replaceQuickEdit()\">\n\n\t\t</div>\n\t\t</div>\n\n\n\t\t\n\n\n</form>\n\n<script>\nparent.populateCategory(parent.document.WorkOrderForm.CATEGORYID, parent.document.WorkOrderForm.SUBCATEGORYID, parent.document.WorkOrderForm.ITEMID, ");
      out.print(probRow.get("CATEGORYID"));
      out.write(',');
      out.write(' ');
      out.print(probRow.get("SUBCATEGORYID"));
      out.write(',');
      out.write(' ');
      out.print(probRow.get("ITEMID"));
      out.write(");\nparent.invokeCalenderSetup();\t\n</script>\n\n</td></tr></table>\n\n\n\n");
      out.write("\n\t\t\t\t</div>\n\t\t\t\t");
 } 
      out.write("\n                              </td>\n                              </tr>\n\t\t\t\t\n                              </table>\n                              <!--End Request Description-->\n                            </td>\n                          </tr>\n\n                          \n                              <input type=\"hidden\" id=\"OWNERID\" value='");
      // The owner and template IDs are exposed to the browser; the form-rule script reads
      // REQ_TEMPLATE_ID.
      out.print(woProp.get("OWNERID"));
      out.write("'>\n\t\t\t\t<input type=\"hidden\" id=\"REQ_TEMPLATE_ID\" value='");
      out.print(woProp.get("TEMPLATEID")); 
      out.write("'>\n\t\t\t\t\t\n\n                        </table> </td>\n                    </tr>\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\t');
 // Form rules are applied only when the edit fields were built, that is, when the URL does not
 // contain approval/Approve.jsp.
 if(baseURLIndex <= -1){
      out.write("\n\t<div id=\"FAFR\"></div>\n\t<script>\n\t\tvar formMappingJson={CATEGORYID: 'CATEGORY',SUBCATEGORYID: 'SUBCATEGORY', ITEMID: 'ITEM', LEVELID: 'LEVEL', PRIORITYID: 'PRIORITY', group: 'GROUP', technician: 'TECHNICIAN',  MODEID: 'MODE', PRODUCTID: 'PRODUCT',STATUSID:'STATUS',CREATEDTIME:'CREATEDTIME',DUEBYTIME:'DUEBYTIME'};//NO I18N\n\t\tparent.$se.populateFieldDataForViewPage(formMappingJson,$ID('FAFR'),'request',$Val('REQ_TEMPLATE_ID'),'edit',parent.document.getElementById('ProDetails'));//NO I18N\n\t</script>\n\t");
}
      out.write("\n\n\n\n\n");
      out.write("\n\t\t\t\t\t\t\t\t\t\t");
      out.write("<div style=\"width:100%;\">\n<div class=\"clearboth\">\n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"rv-hdr\" > \n                    <tr><td colspan=\"2\" class=\"rv-hdr-bdr\"><span class=\"rv-hdr-txt fl\">");
      out.print(bnd.getString("sdp.requests.viewrequest.requesterdetails"));
      out.write("</span>\n ");
// The requester edit button needs a technician session, the ModifyAccounts role and no print mode.
if(sdUserType != null && sdUserType.equals("Technician") && UserRoles != null && (UserRoles.contains("ModifyAccounts")) && printmode == null )
                                   {
      out.write(" \t  \n <div  id = \"reqdetailsedit\" class=\"acnbtn fl ml10 mt5\"  onClick=\"reqQuickEdit(");
      out.print(woProp.get("REQUESTERID"));
      out.write(',');
      out.print(request.getAttribute("woID"));
      out.write(")\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</div> \n\t\t");
}
      out.write(" \n\t\t</td></tr> \n                    </table> \n \n \n \n</div>\n<div class=\"linebreakspace clearboth mb5\"><img src=\"images/spacer.gif\" height=\"0\" /></div>\n\n  ");
      out.write("\n<div id=\"ReqField_Old\" class='hide'></div>\n<div id=\"ReqDetails_ph\" style='display:none'></div>\n<div id=\"ReqDetails\">\n");

String UserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t");
 
   		String cssClassReq = "oddRow";
   		
		// Fields are laid out two per row. An even index opens a row, and the class alternates
		// starting with evenRow. An odd index that is not last closes the row with a spacer. After
		// the loop, an odd total pads the last row and closes it, and an even total adds a spacer
		// and closes it; with 3 fields, rows hold fields 0-1 and 2 plus padding.
		int  blank= ReqFields.size();
    		for(int cnt=0; cnt<blank; cnt++){
	     	FieldDetail Reqdetail = (FieldDetail)ReqFields.get(cnt);
			String reqName = Reqdetail.getName();
  			String reqType = Reqdetail.getType();
			Object reqValue = Reqdetail.getValue();
			String reqDisVal = Reqdetail.getDisplayValue();	

			// The requester grid also treats the literal NULL as empty.
			if(reqDisVal == null || reqDisVal.equals("") || reqDisVal.equals(" ") || reqDisVal.equals("N/A") || reqDisVal.equals("NULL")){
				reqDisVal = "-";
			}	
			
			if(cnt%2 == 0){
				if(cssClassReq.equals("oddRow")){
					cssClassReq = "evenRow";
				}else{
					cssClassReq = "oddRow";
				}
      out.write("<tr class='");
      out.print(cssClassReq);
      out.write('\'');
      out.write('>');
   
			}
			// Requester dates use a different pattern from the property grid. On failure the
			// display value is "-" and the raw value is -1.
			if(reqType.equals("Date/Time Field")){
				try{
					reqDisVal = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),
					new Long(reqDisVal.toString()),"-");	
					reqValue = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),
					new Long(reqValue.toString()),"MMM dd yyyy, HH:mm a","N/A");	
				}catch(Exception e){
					reqDisVal = "-";
					reqValue = -1;
				}			
			}
	
      out.write('\n');
      out.write('\t');
      out.write('\t');
			// The editable layout applies under the same conditions as the requester edit button.
			// CUSTOMERNAME gets the change-account link, REQUESTERID stays plain text,
			// SUBCUSTOMERNAME's loader gets only the work order ID, and other pick lists also get
			// the requester ID.
			if(UserType!=null && UserType.equals("Technician") && UserRoles != null && (UserRoles.contains("ModifyAccounts")) && printmode == null )
            		{ 
 if((reqName != null) && reqName.equals("CUSTOMERNAME")){
      out.write("\n\t\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName());
      out.write("</b></div>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n\t\t\t\t\t<div id=\"accountvalue\" style=\"float:left;\">");
      out.print(reqDisVal);
      out.write("</div>\n\t\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(reqDisVal);
      out.write("\" id=\"accountName\">\n\n<div style=\"float:left; padding-left:5px;\" id=\"changeAcc\">[<a href=\"javascript:void(0)\" onClick=\"openChangeACCDiv()\" >");
      out.print(bnd.getString("scp.requests.changeaccount"));
      out.write("</a>]</div>\n\n\t\t\t\t</td>\n\t\t");
}
			else if((reqName != null) && reqName.equals("REQUESTERID")){
		
      out.write("\n\t\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName());
      out.write("</b>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n\t\t\t\t\t");
      out.print(reqDisVal);
      out.write("\n</td>\n\t\t");
}
			else{ 
      out.write("\n\t\t\t\t<td  nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName());
      out.write("</b>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n\t\t\t\t\t\n\t\t\t\t\t");
 if(reqType.equals("Pick List")){ 
										 if((reqName != null) && reqName.equals("SUBCUSTOMERNAME")) {
										
      out.write("\n\t\n\t\t\t\t\t<div id=\"subaccountvalue\">\n\t\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0'>\n                        \t\t\t\t<tr>\n                        \t\t\t\t\t<td><span onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" val=\"");
      out.print(reqValue);
      out.write("\" id=\"");
      out.print(reqName);
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</span><div id=\"");
      out.print(reqName);
      out.write("_RPH\" style='float:left;'></div></td>\n\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\"  onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" /></a> \n\t\t\t\t\t\t\t </td>\n                        \t\t\t\t</tr>\n                        \t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(reqDisVal);
      out.write("\" id=\"subAccountName\">\n\t\t\t\t\t");

									 }
									 else{
			
      out.write("\n\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0' >\n                        \t\t\t<tr>\n                        \t\t\t\t<td><span onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" val=\"");
      out.print(reqValue);
      out.write("\" id=\"");
      out.print(reqName);
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</span><div id=\"");
      out.print(reqName);
      out.write("_RPH\" style='float:left;'></div></td>\n\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\"  onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\"  /></a> \n\t\t\t\t\t\t\t </td>\n                        \t\t\t</tr>\n                        \t\t</table>\t\t\t\t\t\t\n\t\t\t\t\t\t");
}
								} 
				else if(reqType.equals("Date/Time Field") || reqType.equals("Single Line") || reqType.equals("Multi Line") || reqType.equals("Numeric Field")){ 
      out.write("\n\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0' >\n                        \t\t\t<tr>\n                        \t\t\t\t<td><span onClick=\"loadSimpleFields('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(reqType);
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" val=\"");
      out.print(reqValue);
      out.write("\" id=\"");
      out.print(reqName);
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</span><div id=\"");
      out.print(reqName);
      out.write("_RPH\"></div></td>\n\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadSimpleFields('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(reqType);
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" /></a> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t </td>\n                        \t\t\t</tr>\n                        \t\t</table>\t\t\t\t\t\t\n\t\t\t\t\t\t");
} 
     		    
      out.write("\n\t\t\t\t</td>\n\t\t");
}}
	else{
	
      out.write("\n\t\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName() );
      out.write("</b>\n\t\t\t\t</td>\n\t\t\t\t<td  width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n\t\t\t\t\t");
      out.print(reqDisVal );
      out.write("\n\t\t\t\t</td>\n\t\t");
 }
		if(cnt!=blank-1 && cnt%2 ==1)
		{
	
      out.write("\n\t\t\t<td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td></tr>\n\t\t");

		}
	}	
	if(blank%2 ==1){ 
      out.write("<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">&nbsp;</td><td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>&nbsp;</td><td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td></tr>");
 }else {
      out.write("\n\t<td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td>\n\t</tr>\n\t");
}
      out.write("\n</table>\n</div>\n\n<div style=\"display:none; z-index:1000;\" id=\"ChangeAcct\">\n\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"width: 435px;\"> \n\t\t\t<tbody><tr>\n\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTL\" src=\"images/spacer.gif\"></td>\n\t\t\t\t<td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupTC\" src=\"images/spacer.gif\"></td>\n\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTR\" src=\"images/spacer.gif\"></td>\n\t\t\t</tr> \n\t\t\t\n\t\t\t<tr>\n\t\t\t\t<td background=\"images/spacer.gif\" class=\"PopupCL\" width=\"6\">\n\t\t\t\t<img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n\t\t\t\t<td width=\"99%\" valign=\"top\">\n\t\t\t\t\n\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t<tbody><tr>\n\t\t\t\t\t<td class=\"PorTalPopupTop cursourMove\" onClick=\"dragablediv('ChangeAcct','ChangeAcctHand');\" id=\"ChangeAcctHand\"> \n\t\t\t\t\t<div class=\"floatLeft ml10 fsize14 normalbold\" id=\"Popuptitle\">");
      out.print(bnd.getString("scp.requests.changeaccount.request"));
      out.write("</div> \n\t\t\t\t\t<span class=\"floatRight cursourPointer mr10\">\n\t\t\t\t\t<img height=\"11\" border=\"0\" width=\"11\" title=\"Close\" alt=\"Close\" onClick=\"PageCenterDiv('ChangeAcct')\" src=\"images/New-closebtn.gif\"></span>\n\t\t\t\t\t</td>\n\t\t\t\t\t</tr> \n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"whitebg\" align=\"left\" id=\"PopupInnerCont\" style=\"height:135px; width:500px;\" valign=\"top\"> \n\t\t\t\t\t \n\t\t\t\t\t  \n\t\t\t\t\t ");
      out.write("<div >\n");

// The work order and product IDs are cast to String and written into hidden inputs for the
// change-account popup.
String workID = (String)woProp.get("WORKORDERID");
String proID = (String)woProp.get("PRODUCTID");

      out.write("\n <!-- MAIN ACCOUNT DIV STARTS -->\n <br />\n\n <div>                      <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"reqtempfileds\">\n\t\t\t\t      <tbody><tr>\n\t\t\t\t\t      <input type=\"hidden\" name=\"editAccountName\" value=\"false\" id=\"editAccountName\">\n                                  \t      <td align=\"right\" class=\"newreqlabels\">");
      out.print(bnd.getString("sdp.admin.common.account"));
      out.write("</td>\n\t\t\t\t\t      <td>\t\t\t\t\t\t      \n\t\t\t\t\t\t    <div id=\"editaccountrow\" style=\"display:block;\"> \t\t\t\t\t\t      \n\t\t\t\t\t\t      <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"formStyle\" style=\"height:14px;\">\n\t\t\t\t\t\t\t<tbody><tr>\n\t\t\t\t\t\t\t<td>\t\t\t\t\t\t      \n\t\t\t\t\t\t\t\t<input type=\"text\" autocomplete=\"off\" onblur=\"showSearchBubbleCust('reqViewPage'),getSubAccForAcc()\" onfocus=\"hideSearchBubbleCust('reqViewPage')\" value=\"\" id=\"customerName\" class=\"inputStyleSearchKwd\" style=\"width:220px; height:15px; border:none; background:none; padding-left:0px;\" name=\"customerName\">\t\n\t\t\t\t<div id=\"accdropdown\" class=\"autocomplete\" style=\"display: none;\"></div>\t\t\t\t\t\t      \n\t\t\t\t\t\t        </td>\n\t\t\t\t\t\t\t<td style=\"padding-left:0px;  background:none; border:none;\"><a id=\"arrowpull\" href=\"javascript:void(0)\" class=\"combo_arrow\" onclick=\"toggleDropDownCustomer('request')\">&nbsp;</a>\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<div id=\"showacDropdownreq\" class=\"showacDropdownreq\" style=\"visibility:hidden;\"></div></td> \n\t\t\t\t\t\t      \t</tr>\n\t\t\t\t\t\t\t</tbody></table>\n\t\t\t\t\t\t      </div>\n");
      out.write("\t\t\t\t\t\t     <div id=\"accountrow\" style=\"display:none;\"></div>\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t</td> \n\t\t\t\t\t\t       \n\t\t\t\t\t\t      \n\t\t\t\t</tr></tbody>\n\t\t\t</table>\n\t</div>\n\t\t       <!-- MAIN ACCOUNT DIV ENDS -->\n\n\t\t       <!-- SUB ACCOUNT DIV STARTS --> \n\t \t<div>\n                              <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"reqtempfileds\">\n\t\t\t\t      <tbody><tr>\n\t\t\t\t\t      <input type=\"hidden\" name=\"editAccountName\" value=\"false\" id=\"editAccountName\">\n                                  \t      <td align=\"right\" class=\"newreqlabels\">");
      out.print(bnd.getString("sdp.common.subaccount"));
      out.write("</td>\n\t\t\t\t\t      <td>  \n\t\t\t\t\t\t    <div id=\"editsubaccountrow\" style=\"display:block;\"> \t\t\t\t\t\t      \n\t\t\t\t\t\t      <table cellspacing=\"0\" cellpadding=\"0\" class=\"formStyle\" style=\"height:14px;\">\n\t\t\t\t\t\t\t<tbody><tr>\n\t\t\t\t\t\t\t<td> \n\t\t\t\t\t\t\t\t<input type=\"text\" readonly=\"readonly\" autocomplete=\"off\" value=\"\" style=\"width:220px; height:15px; border:none; background:none; padding-left:0px;\" class=\"formStyle\" id=\"subCustomerName\">\n\t\t\t\t\t\t        </td>\n\t\t\t\t\t\t     \t<td style=\"padding-left:0px;  background:none; border:none;\"><a id=\"arrowSubAccpull\" href=\"javascript:void(0)\" class=\"combo_arrow\" onclick=\"toggleDropDownSubCustomer()\">&nbsp;</a><div id=\"showSubAccDropdownreq\" class=\"showacDropdownreq\" style=\"visibility:hidden;\"></div></td> \n\t\t\t\t\t\t      \t</tr>\n\t\t\t\t\t\t\t</tbody></table>\n\t\t\t\t\t\t      </div>\n\t\t\t\t\t\t     <div id=\"subaccountrow\" style=\"display:none;\"> \n\t\t\t\t\t\t\t     <input type=\"text\" name=\"subaccountName\" value=\"\" readonly=\"readonly\" style=\"width:240px; padding:0px; margin:0px;\" class=\"tfdisabled\" id=\"subaccountName\">\n\t\t\t\t\t\t     </div>\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t</td> </tr>\n                               </tbody></table>\n\t\t       </div>\n\n\t\t        <!-- SUB ACCOUNT DIV ENDS -->\n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mt20\">\n\t<tr>\n\t\t<td class=\"Roweven\" valign=\"middle\" align=\"center\" height=\"35\">\n\t\t\t <input type=\"button\" onclick=\"changeAccount(); \" value=\"");
      out.print(bnd.getString("sdp.common.ok"));
      out.write("\" style=\"padding:0px 10px 3px 10px;\" class=\"formStylebuttonbig fsize14\">&nbsp;\n\t\t       <input type=\"button\" onclick=\"PageCenterDiv('ChangeAcct'); \" value=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.canceltitle"));
      out.write("\" style=\"padding:0px 10px 3px 10px;\" class=\"formStylebuttonbig fsize14\">\n\t\t</td>\n\t</tr>\n\n</table>\t\n \n\t\t    \n\t\n\t       \t</div>\n\n<input type=\"hidden\" id=\"workorderid\" value =\"");
      out.print( workID);
      out.write("\" >\n\t\t       <input type=\"hidden\" id=\"proId\" value =\"");
      out.print( proID);
      out.write("\" >\n<input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.subaccount.masteracc.select"));
      // As the user types, the account name box is filled from the searchAllCustomer action of the
      // AJAX servlet, with the typed text sent as customerName.
      out.write("\" id=\"selectprimaryacc\">\n\n<script type=\"text/javascript\">new Ajax.Autocompleter('customerName', 'accdropdown', '/servlet/AJaxServlet?action=searchAllCustomer', {paramName : 'customerName'});</script>\n\n\n\n\n");
      out.write(" \n\t\t\t\t\t   \n\t\t\t\t\t</td>\n\t\t\t\t\t</tr> \n\t\t\t\t\t</tbody></table>  \n\t\t\t\t</td>\n\t\t\t\t<td background=\"images/spacer.gif\" class=\"PopupCR\" width=\"6\">\n\t\t\t\t<img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n\t\t\t</tr>\n\t\t\t\n\t\t\t\n\t\t\t<tr>\n\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBL\" src=\"images/spacer.gif\"></td>\n\t\t\t\t<td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupBC\" src=\"images/spacer.gif\"></td>\n\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBR\" src=\"images/spacer.gif\"></td>\n\t\t\t</tr>\n\t\t\t\n\t\t\t</tbody></table>\n\t\t</div>\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n</div>\t\t\t\t\t\t\t\t<!--   Account Details Start   -->\n");
 
	// Account details appear for technicians, or for requesters when the AccountInformation
	// setting is "true"; the section is written only when at least one field exists.
	String reqAccInfo  = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequesterFeatures","AccountInformation");
	if("Technician".equalsIgnoreCase((String)session.getAttribute("userType")) ||( "true".equals(reqAccInfo) && "Requester".equalsIgnoreCase((String)session.getAttribute("userType")) )) { 

	LinkedHashMap custFields  = CustomersUtil.getInstance().getCustomerFieldDetails(probRow,request);
	if(custFields.size() > 0)
	{
      out.write("\n<br> \n<div style=\"width:100%;\"> \n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"rv-hdr\" > \n <tr><td colspan=\"2\" class=\"rv-hdr-bdr\"><span class=\"rv-hdr-txt\">");
      out.print(bnd.getString("sdp.accounts.viewaccount.accdetails"));
      out.write("</span></td></tr> \n  </table>\n\t\t\t\t\t\n\n<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" class=\"mt10\">\n  ");
 if(custFields != null){
 	boolean AttRow = false;
 	int globalrowCount=0;
 	String globalrowName = null;

 	int i = 0;
	java.util.Set set = custFields.entrySet();
	int custSize = custFields.size();
	java.util.Iterator it = set.iterator();
	while (it.hasNext()){
           java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
           String add_FieldLabel = (String)entry.getKey();
           String add_FieldValue = (String)entry.getValue();
           // Line breaks in a value become <br> so multi-line account values keep their layout in
           // the table cell.
           add_FieldValue = add_FieldValue.replaceAll("\\n", "<br>");  
          // The row class follows globalrowCount, which increases each time an even index opens a
          // row, so rows alternate evenRow, oddRow and so on. An even index that is also the last
          // field pads an empty label and value pair and a spacer.
          if(globalrowCount%2==0)
           { globalrowName = "evenRow";
           AttRow=false;
           
           }else{
		globalrowName = "oddRow";
		AttRow=true;
	   }
				
					
				if(i%2==0){
				globalrowCount++;
				
				
      out.write("\t\t\t<tr class=\"");
      out.print( globalrowName);
      out.write("\">\n");
 }
      out.write("\t\t\t  <td height=\"20\" nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\"><b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(add_FieldLabel);
      out.write("</b></td>\n\t\t\t  <td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>");
      out.print(add_FieldValue);
      out.write("</td>\n");
 if((i%2==0) && (i==(custSize - 1))){
      out.write("\t\t\t  <td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">&nbsp;</td>\n\t\t\t  <td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>&nbsp;</td>\n\t\t\t<td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td>\n");
}
 if(i%2==1){
      out.write("\n\t\t\t<td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td></tr>\n\t\t");
}
        ++i; 
	  }
      out.write("\t\t\t\n\n\n");
 }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n</table></div>\n");
 } 
} 
      out.write("<br>\t\t\t\t\t\t\t<!--   Contract Details Start  -->\n\n");
 
	// Contract details need the Contracts module enabled and either a technician session or a
	// requester session with ContractInformation set to "true". Only a heading and an empty
	// updateContractDiv are written.
	String isCONVisible = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequesterFeatures","ContractInformation");
        Boolean showContract = false;
	if("Requester".equalsIgnoreCase((String)session.getAttribute("userType")) && "true".equals(isCONVisible)){
        	showContract =true;
	}
	 if("Technician".equalsIgnoreCase((String)session.getAttribute("userType"))){
		showContract = true;
  	}
      out.write('\n');
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Contracts") && showContract){
      out.write("\t\t\t\t\n<div  style=\"width:100%;\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"rv-hdr\" > \n <tr><td colspan=\"2\" class=\"rv-hdr-bdr\"><span class=\"rv-hdr-txt\">");
      out.print(bnd.getString("sdp.inventory.detailAsset.contractDetailsTitle"));
      out.write("</span></td></tr> \n  </table>\n <div id=\"updateContractDiv\">&nbsp;</div>\n");
 } 
      out.write("\n</div>\n\n\n");
      out.write("\n\n\t\t\t\t\t\t\t\t\t</table><br /> \n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\n\t\t\t\t");
} else{
      out.write("\n\t\t\t\t\t<body style=\"background-color:#eeeeee;\">\n\t\t  \t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t\t<tr>\n\t\t    \t\t\t\t\t\t<td align=\"center\">\n\t\t        \t\t\t\t\t\t<div class=\"portalErTxt\">\n\t\t        \t\t\t\t\t\t\t<img src=\"/images/warning_general.gif\" width=\"40\" height=\"40\" border=\"0\" align=\"absmiddle\" hspace=\"0\" />\n\t\t\t\t\t\t\t\t\t\t<span class=\"portalerrtxt\">");
      out.print(bnd.getString("sdp.archive.action.errormgs"));
      out.write("</span>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t    \t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</body>\n\t\t\t\t\t<script type=\"text/javascript\"> \n\t\t\t\t\t\tjQuery('.apprAction').remove();\n\t\t\t\t\t</script>\n\t\t\t\t");
} 
		}
      out.write("\n\t\t</body>\n\t\t");
}}
else{ 
      out.write("\n\t\t<style>.offMessage{border:1px solid #4980af; padding:30px; margin:20px 5px; font-family:Arial, Helvetica, sans-serif; font-size:13px; background:#e8f4fd; text-align:center; font-weight:bold; color:#295478}\n        </style>\n        <body class=\"body\">\n        ");
	// Status 2 shows the approved notice; any other status that is not 1 shows the rejected
	// notice.
	if(apprStatusId.intValue() == 2){
      out.write("\n        \t<div class=\"offMessage\">");
      out.print(bnd.getString("sdp.approval.approved.msg"));
      out.write("</div>\n        ");
}else{
      out.write("\n        \t<div class=\"offMessage\">");
      out.print(bnd.getString("sdp.approval.rejected.msg"));
      out.write("</div>\n\t");
}
}
}else {
      // No approval row matched the criteria, so only the error box is written.
      out.write("\n<body style=\"background-color:#eeeeee;\">\n  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n    <td align=\"center\">\n        <div class=\"portalErTxt\">\n        <img src=\"/images/warning_general.gif\" width=\"40\" height=\"40\" border=\"0\" align=\"absmiddle\" hspace=\"0\" />\n    <span class=\"portalerrtxt\">");
      out.print(bnd.getString("sdp.archive.action.errormgs"));
      out.write("</span></div>\n    </td>\n</tr>\n</table>\n</body>\n");
}
 // The ready handler for the view's events is added only when no APPROVALID was passed.
 if(request.getParameter("APPROVALID") == null){ 
      out.write("\n<script type=\"text/javascript\"> \n\t jQuery(document).ready(function(){$viewWO.pvEvents();}); \n </script>\n ");
} 
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling. For anything else, buffered output
      // is cleared when possible and the page context handles the exception; an IOException from
      // clearing is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after the message tag, so the page context
      // is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
