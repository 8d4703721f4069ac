/*
 * Renders an HTML page that lists the history entries of one request, each as a small table. It
 * reads the entries from a DataObject stored under the request attribute "requestHistory", taking
 * ConversationHistory rows when that table is present and WorkOrderHistory rows otherwise. Each
 * entry's operation code picks a label, a background color and optional description text, and
 * details are assembled from the matching WorkOrderHistoryDiff rows. Five helper methods emit
 * localized message tags borrowed from a pool that _jspInit creates and _jspDestroy releases, so
 * _jspInit must run before any request is served.
 */
package org.apache.jsp.workorder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;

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

/**
 * Page servlet whose _jspService writes the whole page; getHistoryDiffString and escapeHtml are
 * the only non-framework helpers, and the message helpers share one tag pool field.
 */
public final class ViewThreadHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

   /* appends the history diff rows of the given history row to the buffer */
   private String getHistoryDiffString(Row row, DataObject dObject, StringBuffer sb, SDResourceBundle bnd,Long departmentID) throws Exception{
   	Long historyId = (Long) row.get("HISTORYID");
   	Criteria c = new Criteria(Column.getColumn("WorkOrderHistoryDiff", "HISTORYID" ),historyId, QueryConstants.EQUAL);
   	Iterator diffIterator = dObject.getRows("WorkOrderHistoryDiff",c);
   	String currentValue = null, prevValue = null;	
   	while(diffIterator.hasNext()){
   		Row diffRow = (Row)diffIterator.next();
   		String colName = (String) diffRow.get("COLUMNNAME");
   		// Raw stored values are turned into display text per column before formatting; both values
   		// go through the same resolver so they read alike.
   		currentValue = WorkOrderUtil.getInstance().resolveColumnValue(bnd, colName, (String)diffRow.get("CURRENT_VALUE"));	
   		prevValue = WorkOrderUtil.getInstance().resolveColumnValue(bnd, colName, (String)diffRow.get("PREV_VALUE"));
   		sb.append("<br>");
		// Message arguments are ordered {column display name, previous value, current value}; the
		// department ID lets the column name resolve per department.
		String str = bnd.getString("sdp.requests.history.modified", new Object[] {WorkOrderUtil.getInstance().resolveColumnName(bnd, colName, departmentID), prevValue, currentValue });
   		sb.append(str);
  	}
   	return sb.toString();
   }

  /* escapes text for output inside HTML */
  private static String escapeHtml(String text) {
    if (text == null) return null;
    StringBuilder escaped = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      switch (ch) {
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '&': escaped.append("&amp;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(ch);
      }
    }
    return escaped.toString();
  }

  /**
   * Paths of the three included fragments this page depends on; getDependants reports them.
   */
  private static java.util.Vector _jspx_dependants = new java.util.Vector(3);

  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/workorder/../workorder/ViewRequestHistory.jspf");
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  public java.util.Map<String, Long> getDependants() {
    // Turns the path list into a map with every path mapped to -1L; the merge function keeps the
    // first value if a path repeats, and a null list yields null.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // The pool is created once here and shared by all five message-tag helpers; it is released in
    // _jspDestroy.
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Writes the page head, then one table block per history row (or a no-history message), all
   * through the buffered writer; on any failure other than a skip-page signal the buffer is
   * cleared before error handling.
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
      // The content type and charset are set before the page context obtains the writer, because
      // the response charset must be fixed before the writer exists.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, a session is needed, an 8192-byte output buffer, and
      // automatic flushing when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // The meta tag depends only on whether the "fromPage" request attribute is set: a charset
 // declaration when it is, a compatibility-mode declaration otherwise.
 if(request.getAttribute("fromPage")!=null){ 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else{ 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

   // Localized strings for every label and message on the page come from this bundle, built from
   // the request.
   SDResourceBundle bnd = new SDResourceBundle(request); 

      out.write('\n');
  // The build number is appended as a query string to every stylesheet and script URL below, so
  // those URLs change with it.
  String buildNum = SDDataManager.getInstance().getBuildNumber(); 
  SDAuthorizationUtil bean = SDAuthorizationUtil.getInstance(); 
      out.write('\n');

String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Only requesters with a portal ID get the portal theme; for portal 5 the theme becomes
// "/custom/style/themes_5.css" with the grey image sheet. Other users, or requesters without a
// portal, keep both defaults.
if("Requester".equals(sdUserType))
{
	if(sessionPortalID != null)
	{
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
   		scpimagesLink = "/style/scpgreyimages.css";
	}
}
String branding_md5 = ServiceDeskUtil.getInstance().getDidNumber();
 
      out.write("\n<script>var scp_obj = ");
      // The JSONObject prints as JSON text, which becomes a JavaScript object literal in the
      // script.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink );
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
 
				boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
				Locale loc  = ResourcesUtil.getInstance().getLocale(request);
				String cssLink = "/style/style.css";
				// The stylesheet switches only when the locale's language, trimmed and compared
				// ignoring case, is "zh".
				if(loc!=null &&loc.getLanguage().trim().equalsIgnoreCase("zh") ){
					cssLink = "/style/style_zh.css";
				}
			request.setAttribute("CSS_SET", "true");
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink );
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The script defines htmlArea, isFusion and include_config only when they are not already
      // set, then passes them with the context path and locale string to includeSDPScripts.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(" - ");
      // Each message helper returns true when its tag asks to skip the rest of the page; the
      // service then returns at once, and the finally block still releases the page context.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</title>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr> \n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\"> \n          <td align=\"left\" valign=\"middle\" class=\"tableHead\">");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write(" </td>\n        </tr>\n        <tr> \n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n\t\t\t  ");
  // The request ID comes from the "thdReqID" parameter and is escaped before printing; a missing
  // parameter escapes to null, which the writer prints as "null".
  String workorderID = request.getParameter("thdReqID");
      out.write("\n              <tr>\n                  <td width=\"100%\"><table><tr>\n                <td width=\"91%\" aligh=\"left\" class=\"fontBlackBold\"> ");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
      out.write(" - ");
      out.print(escapeHtml(workorderID));
      out.write("</td>\n                <td width=\"9%\" align=\"right\" class=\"fontBlack\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      if (_jspx_meth_bean_message_3(_jspx_page_context))
        return;
      out.write("</a> \n                  ]</td>\n                  </tr></table></td>\n              </tr>\n              <tr class=\"fontBlack\"> \n                <td align=\"center\" valign=\"top\"> \n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                    <tr> \n                  <td align=\"left\" valign=\"top\"> \n\n                  </td>\n                    </tr>\n              <tr align=\"left\" valign=\"top\"> \n                <td>\n\t\t");
      out.write('\n');
      out.write('\n');

	// The page expects whoever forwards here to have stored a DataObject under "requestHistory";
	// nothing on this page creates it.
	DataObject dObject = (DataObject)request.getAttribute("requestHistory");

	// An empty DataObject skips the whole loop and falls through to the single no-history message
	// row.
	if(!dObject.isEmpty()){
		Iterator iterator=null;
		boolean isConversation = false;
		// The source table decides three things per row: where the operation code is read from,
		// whether description text is shown for splits, and how the work order ID is found.
		if(dObject.containsTable("ConversationHistory")){
			isConversation = true;
			iterator = dObject.getRows("ConversationHistory");
		}else{
			iterator = dObject.getRows("WorkOrderHistory");		
		}
		
			// Rows are shown in the order the DataObject's iterator returns them; nothing here
			// sorts them.
			while(iterator.hasNext()){
					// Per-row defaults: the first color, and "-" as the detail text when no branch
					// below builds one.
					String bgColName = "#E6F5E2";
					String operationStr = "-";
					Row row = (Row)iterator.next();
					
					// operationDesc left null means the third, description row of the entry is not
					// printed.
					String operationDesc = null,dispOpn = null;
					Long conHistoryID = null,workHistoryID = null;	
					
					if(isConversation){
						 conHistoryID = (Long)row.get("CONVERSATIONID");
						 Criteria coWOCrit = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"),conHistoryID,QueryConstants.EQUAL);
						 // Conversation rows carry no work order ID, so each one costs a database
						 // lookup through the Conversation table.
						 workHistoryID = (Long) DBUtilities.getInstance().getResultObject("Conversation", coWOCrit, "WORKORDERID");
					}else{
						 workHistoryID = (Long)row.get("WORKORDERID");
					}
					 // The department is needed later so diff column names resolve to the
					 // department's display names.
					 Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(workHistoryID);
					
					String owner = ServiceDeskUtil.getInstance().getUserName((Long)row.get("OPERATIONOWNERID"));
					// The time is formatted for the session's user ID, with "N/A" passed as the
					// fallback text.
					String operationTime = ServiceDeskUtil.getTimeAsString(((Long)session.getAttribute("userID")),((Long)row.get("OPERATIONTIME")).longValue(),"N/A");
					String operation = null;
					if(isConversation){
						 operation = (String)row.get("DESCRIPTION");
					}else{
						operation = (String)row.get("OPERATION");
					}
					// Rows with no operation code are skipped entirely and produce no output.
					if(operation == null ) continue;
					// An operation code matched by none of the branches keeps this placeholder
					// label and the default color.
					dispOpn = "Display Opn"; //Default value
					// This first chain sets only the label, color and description row; the second
					// chain starting at the StringUtil line builds the detail text, and
					// CREATE/DELETE and UPDATE may override the label there.
					if(operation.equals("CREATE")){
						bgColName = "#E6F5E2";
						dispOpn = bnd.getString("sdp.requests.history.created");
					}else if(operation.equals("UPDATE")){
						bgColName = "#F9F7D5";
						dispOpn = bnd.getString("sdp.requests.history.updated");
					}else if(operation.equals("MOVETOBU")){
						bgColName = "#F9F7D5";
						dispOpn = bnd.getString("sdp.requests.history.moved");
					}else if(operation.equals("CLOSE")){
						bgColName = "#BBDFE0";
						dispOpn = bnd.getString("sdp.requests.history.closed");
					}else if(operation.equals("COMPLETED")){
						bgColName = "#BBDFE0";
						dispOpn = bnd.getString("sdp.requests.history.completed");
					}else if(operation.equals("RESOLVED")){
						bgColName = "#BBDFE0";
						dispOpn = bnd.getString("sdp.requests.history.resolved");
					}else if(operation.equals("ASSIGN")){
						bgColName = "#FFDFE0";
						dispOpn = bnd.getString("sdp.requests.history.updated");
					}else if(operation.equals("COPY")){
						bgColName = "#HHDFE0";
						dispOpn = bnd.getString("sdp.requests.history.copied");
					}else if(operation.equals("RESOLUTION ADD")){
						dispOpn = bnd.getString("sdp.requests.history.resolutionadded");
					}else if(operation.equals("RESOLUTION UPDATE")){
						dispOpn = bnd.getString("sdp.requests.history.resolutionupdated");
					}else if(operation.equals("REQHOLD")){
						bgColName = "#AADFE0";
						dispOpn = bnd.getString("sdp.requests.common.timerstopped");
						// The hold description is escaped, and an absent description shows as "-".
						operationDesc = escapeHtml((String)row.get("DESCRIPTION"));
						if(operationDesc == null ) operationDesc = "-";
					}else if(operation.equals("REQUNHOLD")){
						bgColName = "#AADFE0";
						dispOpn = bnd.getString("sdp.requests.common.timerstarted");
						operationDesc = escapeHtml((String)row.get("DESCRIPTION"));
						if(operationDesc == null ) operationDesc = "-";
					}else if(operation.equals("SPLIT")){
						bgColName = "#FFFFCC";
						dispOpn = bnd.getString("sdp.requests.history.split");
						// On conversation history a split gets no description row; on work order
						// history it shows the escaped description or "-".
						if(isConversation){
							operationDesc = null;
						}else{
							operationDesc = escapeHtml((String)row.get("DESCRIPTION"));
							if(operationDesc == null ) operationDesc = "-";
						}
					}else if(operation.equals("SPLITTEDFROM")){
						bgColName = "#FFFFCC";
						dispOpn = bnd.getString("sdp.requests.history.split");
						operationDesc = escapeHtml((String)row.get("DESCRIPTION"));
						if(operationDesc == null ) operationDesc = "-";
					}else if(operation.equals("MERGEWITH")){
						bgColName = "#FFFFCC";
						dispOpn = bnd.getString("sdp.requests.history.merged");
						
						// The description is split on single spaces and its third word is placed
						// into the threaded-conversation message; for "merged with 42" that word
						// is "42".
						operationDesc = (String)row.get("DESCRIPTION");
						String spDes[] = operationDesc.split(" ");
						operationDesc = MessageFormat.format(bnd.getString("sdp.request.view.appendingthreaded.conversation"),escapeHtml(spDes[2]));
						if(operationDesc == null ) operationDesc = "-";					
					}else if(("LINKEDWITH").equals(operation)|| ("LINK").equals(operation)) {
						bgColName = "#FFFFCC";
						dispOpn = bnd.getString("scp.request.link.linked");
						operationStr = escapeHtml((String)row.get("DESCRIPTION"));
						operationDesc = "";
					}else if(("REMOVELINK").equals(operation)) {
						bgColName = "#FFCCCC";
						dispOpn = bnd.getString("scp.request.link.linkRemoved");
						operationStr = escapeHtml((String)row.get("DESCRIPTION"));
						operationDesc = "";
					}else if(operation.equals("MERGE")){
						bgColName = "#FFFFCC";
						dispOpn = bnd.getString("sdp.requests.history.merged");
						operationDesc = escapeHtml((String)row.get("DESCRIPTION"));
						if(operationDesc == null ) operationDesc = "-";
					}else if(operation.equals("DELETE")){
						bgColName = "#FFCCCC";
						dispOpn = bnd.getString("sdp.requests.history.notedeleted");
					}else if(operation.equals("DISSOCIATED")) {
						bgColName = "#FFCCCC";
						dispOpn = bnd.getString("sdp.requests.history.supportrepdeleted");
					}else if(operation.equals("INTEGRATE")) {
						bgColName = "#FFCCCC";
						dispOpn = bnd.getString("scp.requests.common.integrated");
						// The escaped description becomes the detail text and no description row
						// is printed.
						operationStr = escapeHtml((String)row.get("DESCRIPTION"));
					}
					// Used only by the resolution branch, to trim values to 35 characters.
					StringUtil stringUtil = new StringUtil();
					// These six operations share a summary "operation : CODE , performed by :
					// owner", where CODE is the raw operation code such as "CLOSE".
					if(operation.equals("CREATE") || operation.equals("CLOSE") || operation.equals("COPY") || operation.equals("DELETE") || operation.equals("RESOLVED") || operation.equals("COMPLETED")){
						StringBuffer sb = new StringBuffer();
						sb.append(bnd.getString("sdp.requests.history.operation"));
						sb.append(" : ");
						sb.append(operation);
						sb.append(" , ");
						sb.append(bnd.getString("sdp.requests.history.performedby"));
						sb.append(" : ");
						// The owner ID is converted to a string and resolved to a display name
						// through the same resolver used for diff values.
						sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));   
						if(operation.equals("CLOSE")){
							String comment = (String)row.get("DESCRIPTION");
							// A close comment is added, escaped and framed by line breaks, only
							// when it is non-null and non-empty.
							if(comment!= null && !comment.equals("")){
								sb.append("<br>");
								sb.append("Comment").append(" : ");
								sb.append(escapeHtml(comment));
								sb.append("<br>");
							}
							System.out.println("sb : "+sb.toString());
						}
						else if(operation.equals("CREATE") || operation.equals("DELETE")){
							System.out.println("in CREATE ");
							Long historyId = (Long) row.get("HISTORYID");
							Criteria c = new Criteria(Column.getColumn("WorkOrderHistoryDiff", "HISTORYID" ),historyId, QueryConstants.EQUAL);
							Iterator diffIterator = dObject.getRows("WorkOrderHistoryDiff",c);
							String currentNote = null; boolean isFirstBU = true;
							while(diffIterator.hasNext()){
								System.out.println("in while ");
								Row diffRow = (Row)diffIterator.next();
								String columnName = (String) diffRow.get("COLUMNNAME");
								System.out.println("in while columnName " + columnName);
								// A NOTE diff relabels only a create; a deleted note keeps the
								// label set in the first chain.
								if(columnName.equals("NOTE") && operation.equals("CREATE")){
									dispOpn = bnd.getString("sdp.requests.history.notecreated");
								}
								if(columnName.equals("TAG")){
									if(operation.equals("CREATE")){
										dispOpn = bnd.getString("scp.request.tags.addtag");
									}
									if(operation.equals("DELETE")){
										dispOpn = bnd.getString("scp.request.tags.deletetag");
									}
								}
								if(columnName.equals("TIMEENTRY")){
									if(operation.equals("CREATE")){
										dispOpn = bnd.getString("sdp.requests.history.timeentrycreated");
									}
									if(operation.equals("DELETE")){
										dispOpn = bnd.getString("sdp.requests.history.timeentrydeleted");
									}
								}
								
								// Each applied business rule adds its own line; the first gets an
								// extra break to separate it from the summary. Two rules give
								// "<br><br>rule1<br>rule2".
								if("BUSINESSRULE".equals(columnName)){
									String str;
									sb.append("<br>");
									if(isFirstBU){
										sb.append("<br>");
									}
									currentNote = WorkOrderUtil.getInstance().resolveColumnValue(bnd, columnName, (String)diffRow.get("CURRENT_VALUE"));
				 					str = bnd.getString("scp.request.history.businessrule.applied", new Object[] {currentNote});
									sb.append(str);
									isFirstBU = false;
								}
							}
						}
						
						operationStr = sb.toString();
					}else if(operation.equals("ASSIGN")){
						Long historyId = (Long) row.get("HISTORYID");
						Criteria c = new Criteria(Column.getColumn("WorkOrderHistoryDiff", "HISTORYID" ),historyId, QueryConstants.EQUAL);
						Iterator diffIterator = dObject.getRows("WorkOrderHistoryDiff",c);
						
						String ownerStr = null;
						String prevOwnerStr = null;	
						
						if(diffIterator.hasNext()){
							Row diffRow = (Row)diffIterator.next();
							String columnName = (String)diffRow.get("COLUMNNAME");
							ownerStr = WorkOrderUtil.getInstance().resolveColumnValue(bnd, columnName, (String)diffRow.get("CURRENT_VALUE"));								
							prevOwnerStr = WorkOrderUtil.getInstance().resolveColumnValue(bnd, columnName, (String)diffRow.get("PREV_VALUE"));							
						}
						
						StringBuffer sb = new StringBuffer();	
						if(prevOwnerStr != null) {		
							sb.append(" ").append(bnd.getString("sdp.requests.history.requestassigned.from")).append(" : ");
							sb.append(prevOwnerStr);
							sb.append(" , ");
						}
						sb.append(bnd.getString("sdp.requests.history.requestassigned.to"));
						sb.append(" : ");
						sb.append(ownerStr);
						sb.append(" , ") .append(bnd.getString("sdp.requests.history.performedby")).append(" : ");
						sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
						operationStr = sb.toString();
					}else if(operation.equals("SPLIT")){
						StringBuffer sb = new StringBuffer();	
						sb.append(bnd.getString("sdp.requests.history.requestsplit"));
						sb.append(" , ") .append(bnd.getString("sdp.requests.history.performedby")).append(" : ");
						sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
						operationStr = sb.toString();
					}else if(operation.equals("SPLITTEDFROM")){
						StringBuffer sb = new StringBuffer();	
						sb.append(bnd.getString("sdp.requests.history.requestsplit"));
						sb.append(" , ") .append(bnd.getString("sdp.requests.history.performedby")).append(" : ");
						sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
						operationStr = sb.toString();
					}else if(operation.equals("MERGE")){
						StringBuffer sb = new StringBuffer();	
						sb.append(bnd.getString("sdp.requests.history.requestmerged"));
						sb.append(" , ") .append(bnd.getString("sdp.requests.history.performedby")).append(" : ");
						sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
						operationStr = sb.toString();
					}else if(operation.equals("MERGEWITH")){
						StringBuffer sb = new StringBuffer();	
						sb.append(bnd.getString("sdp.requests.history.requestmerged"));
						sb.append(" , ") .append(bnd.getString("sdp.requests.history.performedby")).append(" : ");
						sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
						operationStr = sb.toString();
					}else if(operation.equals("UPDATE") || operation.equals("MOVETOBU")){
						StringBuffer sb = new StringBuffer();	
						
						Long historyId = (Long) row.get("HISTORYID");
						Criteria c = new Criteria(Column.getColumn("WorkOrderHistoryDiff", "HISTORYID" ),historyId, QueryConstants.EQUAL);
						Iterator diffIterator = dObject.getRows("WorkOrderHistoryDiff",c);
						String currentValue = null, prevValue = null;	
						boolean isFirst = true;
						boolean isFirstBU = true;
						while(diffIterator.hasNext()){
							Row diffRow = (Row)diffIterator.next();
							String colName = (String) diffRow.get("COLUMNNAME");
							
							currentValue = WorkOrderUtil.getInstance().resolveColumnValue(bnd, colName, (String)diffRow.get("CURRENT_VALUE"));	
							prevValue = WorkOrderUtil.getInstance().resolveColumnValue(bnd, colName, (String)diffRow.get("PREV_VALUE"));										
							// Because this check continues before the header logic, an update
							// whose only diff is a department change carries no "updated by" line.
							if("DEPARTMENTID".equals(colName)){
								String str = bnd.getString("sdp.requests.history.movedtobu", new Object[] {prevValue, currentValue });
								sb.append(str);
								continue;
							}
							if("TIMEENTRY".equals(colName)){
								dispOpn = bnd.getString("sdp.requests.history.timeentryupdated");
								sb.append( bnd.getString("sdp.requests.history.timeentryupdated.desc"));
								continue;
							}
							// The previous value is framed by line breaks and the current value is
							// put in a shaded span so the two read as separate blocks inside the
							// modified message.
							if("NOTE".equals(colName) || "CCRECIPIENTS".equals(colName)){
								if("CCRECIPIENTS".equals(colName)) {
									dispOpn = bnd.getString("scp.request.followers.updated");
									prevValue = "<BR>"+prevValue+"<BR><BR>&nbsp;";
									currentValue = "<BR><BR><span style='background-color:#cccccc;padding:2px;padding-left:5px;padding-right:5px;'>"+currentValue+"</span>";
								}else{
									dispOpn = bnd.getString("sdp.requests.history.noteupdated");
									prevValue = "<BR>"+prevValue+"<BR><BR>&nbsp;";
									currentValue = "<BR><BR><span style='background-color:#cccccc;padding:2px;padding-left:5px;padding-right:5px;'>"+currentValue+"</span>";
								}
							}else{
								// The header and edit reason are written once, on the first
								// ordinary column; an update with only note or CC diffs gets no
								// header.
								if(isFirst){
									sb.append(bnd.getString("sdp.requests.history.updatedby")).append(" : ");
									sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
									sb.append("<br>");
									isFirst = false;
									String reason = (String) row.get("DESCRIPTION");
									if(reason!= null && !reason.equals("")){
										sb.append(bnd.getString("sdp.request.edit.reason")).append(" : ");
										sb.append(escapeHtml(reason));
										sb.append("<br>");
									}
								}							
							}
							// A business-rule diff uses the resolved current value only; the first
							// one is preceded by a break.
							if("BUSINESSRULE".equals(colName)){
								String str;
					 				str = bnd.getString("scp.request.history.businessrule.applied", new Object[] {currentValue});
								if(isFirstBU){
									sb.append("<br>");
								}
								sb.append(str);
								sb.append("<br>");
								isFirstBU = false;
								
							}else{
								// Every other column adds one modified line with its display name
								// and both values, ending in a break.
								String str = bnd.getString("sdp.requests.history.modified", new Object[] {WorkOrderUtil.getInstance().resolveColumnName(bnd, colName, departmentID), prevValue, currentValue });
								sb.append(str);
								sb.append("<br>");
							}
						}
						operationStr = sb.toString();
					}else if(operation.equals("RESOLUTION ADD") || operation.equals("RESOLUTION UPDATE")){
						StringBuffer sb = new StringBuffer();
						Long historyId = (Long) row.get("HISTORYID");
						Criteria c = new Criteria(Column.getColumn("WorkOrderHistoryDiff", "HISTORYID" ),historyId, QueryConstants.EQUAL);
						Iterator diffIterator = dObject.getRows("WorkOrderHistoryDiff",c);
						
						String trimmedOwnerStr = null;
						String ownerStr = null;
						String trimmedPrevOwnerStr = null;
						String prevOwnerStr = null;	
						Long diffID = null;
						
						
						while(diffIterator.hasNext()){
							Row diffRow = (Row)diffIterator.next();
							String columnName = (String) diffRow.get("COLUMNNAME");
							diffID = (Long) diffRow.get("HISTORYDIFFID");
							if(columnName.equals("RESOLUTION")){
								ownerStr = WorkOrderUtil.getInstance().resolveColumnValue(bnd, columnName, (String)diffRow.get("CURRENT_VALUE"));
								trimmedOwnerStr = stringUtil.getTrimmedString(ownerStr, 35);
								prevOwnerStr = WorkOrderUtil.getInstance().resolveColumnValue(bnd, columnName, (String)diffRow.get("PREV_VALUE"));
								trimmedPrevOwnerStr = stringUtil.getTrimmedString(prevOwnerStr, 35);														
								// The trimmed previous value decides the text: with one, the link
								// offers a comparison; without one, it offers to show the
								// resolution.
								if(trimmedPrevOwnerStr !=null) {		
									sb.append("<a href=javascript:NewWindow('ViewResolutionDiff.do?diffID=" + diffID + "','resolutionDiff','700','500','yes','center')>");
									sb.append(bnd.getString("sdp.requests.history.clickhere"));
									sb.append("</a> ");
									sb.append(bnd.getString("sdp.requests.history.compareresol"));
								}
								else{
									sb.append("<a href=javascript:NewWindow('ViewResolutionDiff.do?diffID=" + diffID + "','resolutionDiff','700','500','yes','center') align=right>");
									sb.append(bnd.getString("sdp.requests.history.clickhere"));
									sb.append("</a> ");
									sb.append(bnd.getString("sdp.requests.history.showresol"));
								}
							}
						}
						operationStr = sb.toString();
					}else if(operation.equals("REQHOLD") || operation.equals("REQUNHOLD")){
						StringBuffer sb = new StringBuffer();	
						if(operation.equals("REQHOLD")){
							sb.append(bnd.getString("sdp.requests.history.operation")).append(" : ");
							sb.append(bnd.getString("sdp.requests.common.timerstopped"));
							sb.append(" , ") .append(bnd.getString("sdp.requests.history.performedby")).append(" : ");
							sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
						}else{
							sb.append(bnd.getString("sdp.requests.history.operation")).append(" : ");
							sb.append(bnd.getString("sdp.requests.common.timerstarted"));
							sb.append(" , ") .append(bnd.getString("sdp.requests.history.performedby")).append(" : ");
							sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));
						}
						operationStr = getHistoryDiffString(row, dObject, sb, bnd,departmentID);
					}else if(operation.equals("DISSOCIATED")) {
							// The owner's display name fills the first placeholder of the
							// localized deleted-by message.
							operationStr = MessageFormat.format(bnd.getString("sdp.requests.history.supportrepdeleted.deletdby"),WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString()));										
					}
					

      // Each entry is a nested table: a colored header cell with label, owner and time, a detail
      // row, and an optional description row.
      out.write("\n                                            <tr> \n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\"><table cellSpacing=0 cellPadding=5 width=\"100%\" border=\"0\">\n                                                    <tr> \n                                                      <td align=left vAlign=middle bgcolor=\"");
      out.print(bgColName);
      out.write("\" class=fontBlack ><span class=\"fontBlackBold\">");
      out.print(dispOpn);
      out.write("</span> ");
      out.print(bnd.getString("sdp.common.by"));
      out.write(' ');
      // The owner name is escaped here because it comes from the user store rather than from the
      // localized bundle.
      out.print(escapeHtml(owner));
      out.write(' ');
      out.print(bnd.getString("sdp.common.on") );
      out.write(' ');
      out.print(operationTime);
      out.write(" </td>\n                                                    </tr>\n                                                    <tr> \n                                                      <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      // The detail text is printed without escaping because the branches above put markup such as
      // breaks, spans and links into it.
      out.print(operationStr);
      out.write("\n                                                        <br> </td>\n                                                    </tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
 // Only a non-null description produces this row; an empty string still produces an empty row.
 if(operationDesc != null){
      out.write("\n                                                    <tr> \n                                                      <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print(operationDesc);
      out.write("\n                                                        <br> </td>\n                                                    </tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
 }
      out.write("\n                                                </table></td>\n                                            </tr>\n\t\t\t\t\t\t\t\t\t\t\t");
} 
		}
			else{ 
      // Reached only when the DataObject is empty; one row with the localized no-history message
      // replaces the entry list.
      out.write("\n                                                    <tr> \n                                                      <td align=\"left\" valign=\"top\" class=\"fontBlack\">\n                                                         ");
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write("\n                                                       </td>\n                                                    </tr>\n\n");
 	}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n                  </td></tr>\n\n                  </table></td>\n              </tr>\n              <tr> \n                <td background=\"/images/mes_gren.gif\" class=\"fontBlack\">&nbsp; </td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</body>\n</html>");
    } catch (Throwable t) {
      // A skip-page signal ends the page quietly; any other failure discards the buffered output,
      // when there is a buffer, and is passed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including the early returns after a skipped
      // tag.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a message tag from the shared pool, sets its key and runs its start and end calls. It
   * returns true without returning the tag to the pool when the end call asks to skip the page,
   * and otherwise puts the tag back for reuse and returns false. This one supplies the title text.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.requests.viewrequest.childhistory");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same pattern as the title helper, with the same key, filling the table heading cell.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.requests.viewrequest.childhistory");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same pattern, supplying the label printed before the escaped request ID.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.requests.viewrequest.childid");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same pattern, supplying the text of the link that closes the window.
   */
  private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent(null);
    _jspx_th_bean_message_3.setKey("sdp.common.close");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Same pattern, supplying the message shown when the history DataObject is empty.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.requests.viewrequest.nochildhistory");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }
}
