/*
 * Renders the approval stages of one request or change item, chosen by the MODULE and woID request
 * parameters, and copies the result into the parent window's approvalDetails element. _jspService
 * first writes the page head with theme links and script loaders. It then runs one joined query
 * over approval details, stages and history, and loops over the stage rows. Each stage shows its
 * recipients, a take-action link where allowed, per-recipient history and a count of recipients in
 * the stage's status. The two escape helpers guard request parameters and stored free text before
 * they reach JavaScript or HTML.
 */
package org.apache.jsp.approval;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class ViewApprovalList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by all requests; it hands out and takes back the page context in
   * _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants returns it so the JSP container
   * can detect changes in those includes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/approval/IncludeApproval_Request.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/approval/ViewApprovalListInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Runs once per servlet instance before any request, so both fields are set before _jspService
    // reads them.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  // Escapes a value for use inside a quoted JavaScript string that may itself sit in an HTML attribute.
  private static String jsEscape(String value) {
    // A null value stays null, and JspWriter.print then writes the text "null" into the script.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  // Escapes a value for use as text content in HTML.
  private static String htmlEscape(Object value) {
    // String.valueOf turns null into the text "null" rather than failing; e.g. "<b>" becomes
    // &lt;b&gt;.
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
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

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context is created so the writer it supplies encodes in UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-byte buffer and autoflush; the buffer lets the catch block
      // clear partial output on error.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A fromPage request attribute from the including page selects the charset meta tag instead
      // of the IE compatibility one.
      if (request.getAttribute("fromPage") != null) {
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      }else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write("\n");
      out.write("\n\n\n\n\n\n\n\n\n");




	SDResourceBundle bnd = new SDResourceBundle(request);
	SDAuthorizationUtil sdpAuthUtil = SDAuthorizationUtil.getInstance();
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
	JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
	// The casts assume BUILD_NO is a String, PORTAL_ID a Long and PORTAL_ENABLED a Boolean;
	// PORTAL_ENABLED must be present because it is unboxed.
	String buildNum = (String) scp_app.get("BUILD_NO");
	String sdUserType = (String) session.getAttribute("userType");
	Long sessionPortalID = (Long) scp_app.get("PORTAL_ID");
    
	String didNunber = (String) scp_app.get("DID_NO");
    boolean isSDOrganization = ((Boolean)scp_app.get("PORTAL_ENABLED")).booleanValue();
    Locale loc = (Locale) scp_user.get("LOCALE");
    String defaultThemeLink = "/style/default-theme.css";
    String scpimagesLink = "/style/scpimages.css";
    
    	// Only requester sessions with a portal ID switch to a per-portal theme, e.g. portal 5
    	// gives /custom/style/themes_5.css plus the grey image sheet.
    	if("Requester".equals(sdUserType)){
        if(sessionPortalID != null){
			defaultThemeLink =  "/custom/style/themes_"+sessionPortalID+".css";
			scpimagesLink = "/style/scpgreyimages.css";
        }
    }   

	
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      // The build number is appended as a query string to each asset URL, so a new build yields a
      // new URL.
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");

String cssLink="/style/style.css";
if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
cssLink="/style/style_zh.css";
}
request.setAttribute("CSS_SET","true");

	String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";
    // Script path gets the context prefix only under /sd; any other context keeps the
    // root-relative path.
    if("/sd".equals(request.getContextPath())){
		includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
	}


      // The JSON objects are printed as JavaScript literals, and an scp_user already defined by
      // the embedding page is left untouched.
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
      // Each guarded var keeps a truthy value set by earlier script, and otherwise defaults the
      // flag before includeSDPStyle and includeSDPScripts use it.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write("\n");

	
	
      out.write("\n\n\n");


	// MODULE picks the join path below; for "Request" and "Change" woID is parsed as a Long, so it
	// must then be numeric.
	String module = request.getParameter("MODULE");
	String itemId = request.getParameter("woID");


      // itemId and module land inside a quoted JS string in an onClick attribute, hence jsEscape
      // rather than htmlEscape.
      out.write("\n\n<div id=\"ApprDiv\">\n<table width=\"100%\" border=0 cellspacing=5 cellpadding=0 class=\"blueBorder\" style=\"margin-top:10px;\">\n\t<tr>\n\t\t<td align=left valign=top class=padding4>\n\t\t\t<table width=\"100%\" cellspacing=0 cellpadding=0 border=0>\n\t\t\t\t<tr>\n\t\t\t\t\t<td align=right  colspan=\"2\" >\n\t\t\t\t\t\t<a href='javascript:void(0);' id='sendForApproval' onClick=\"NewWindow('/approval/SubmitForApproval.jsp?ITEMID=");
      out.print(jsEscape(itemId));
      out.write("&MODULE=");
      out.print(jsEscape(module));
      out.write("','Request_Approval','750','600','yes','center')\" title=\"");
      out.print(bnd.getString("sdp.approve.sendforapproval"));
      out.write("\" class='linkborder'>");
      out.print(bnd.getString("sdp.approve.sendforapproval"));
      out.write("</a>&nbsp;&nbsp;<a class='linkborder' href=\"javascript:void(0)\" onClick=\"javascript:showAll('HIST','table')\">");
      out.print(bnd.getString("sdp.common.showall"));
      out.write("</a>&nbsp;&nbsp;<a class='linkborder' href=\"javascript:void(0)\" onClick=\"javascript:hideAll('HIST','table')\">");
      out.print(bnd.getString("sdp.common.hideall"));
      out.write("</a>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td align=left valign=top colspan=\"2\">\n\n\t\t\t\t\t\t");

	// Logged-in user's email; each recipient's EMAIL is compared with it to decide whether the
	// direct take-action link appears.
	String userEMail = ServiceDeskUtil.getInstance().getUserEMailID((Long)session.getAttribute("userID"));	
	// One query fetches details, stages and history together; the loops below filter this
	// DataObject in memory and run no further queries.
	SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalDetails"));
	sql.addSelectColumn(new Column("ApprovalDetails","*"));
	sql.addSelectColumn(new Column("ApprovalStage","*"));
	sql.addSelectColumn(new Column("ApprovalHistory","*"));
	Join stageJoin = new Join("ApprovalDetails","ApprovalStage",new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"},1);
	Join histJoin = new Join("ApprovalDetails","ApprovalHistory",new String[]{"APPROVALID"}, new String[]{"APPROVALID"},1);
	sql.addJoin(stageJoin);sql.addJoin(histJoin);
	sql.addSortColumn(new SortColumn(new Column("ApprovalStage","SENT_DATE"),false));
	// Request items reach their stages through ApprovalStageMapping.WORKORDERID and change items
	// through ApprStageToChange.CHANGEID, each with its own mapping table joined and selected.
	if(module!=null && module.equals("Request")){
		Join mapJoin = new Join("ApprovalStage","ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},2);
		sql.addJoin(mapJoin);sql.addSelectColumn(new Column("ApprovalStageMapping","*"));
		Criteria crit = new Criteria(new Column("ApprovalStageMapping","WORKORDERID"),new Long(itemId), 0);
		sql.setCriteria(crit);
	}
	else if(module!=null && module.equals("Change")){
		Join stageJoin1 = new Join("ApprovalStage","ApprStageToChange", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"},1);
		sql.addJoin(stageJoin1);sql.addSelectColumn(new Column("ApprStageToChange","*"));
		Criteria crit = new Criteria(new Column("ApprStageToChange","CHANGEID"),new Long(itemId), 0);
		sql.setCriteria(crit);
	}
	else{
		// Any other or missing module matches APPROVALID against null and never parses itemId.
		sql.setCriteria(new Criteria(new Column("ApprovalDetails","APPROVALID"), null, 0));
	}
	DataObject daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);	
	Iterator stageIter = daob.getRows("ApprovalStage");
	
	// Only the first stage row comes out expanded: its history table has no hide class and its
	// collapse label shows; isFirst is cleared at the end of each stage.
	boolean isFirst = true;
	while(stageIter.hasNext()){
		Row curRow = (Row)stageIter.next();
		Long stageId = (Long)curRow.get("APPROVAL_STAGEID");
		Long sentDate = (Long)curRow.get("SENT_DATE");
		String tdClass = "hide";
		String expandClass = "show";
		String collapseClass = "hide";
		if(isFirst){
			tdClass = "";
			expandClass = "hide";
			collapseClass = "show";
		}
		

      // stageId also builds the HIST_, HTC_ and HTE_ ids below, e.g. stage 12 gives HIST_12,
      // HTC_12 and HTE_12; the HIST prefix matches what the header's showAll and hideAll links
      // pass.
      out.write("\n\t<table width=\"100%\" border=0 cellspacing=0 cellpadding=0 class=Historyitems style=\"margin-top:5px;\">\n\t\t<tr>\n\t\t\t<td id=\"date\">\n\t\t\t\t<table width='100%' border=0 cellpadding=4 cellspacing=0 onClick=\"javascript:parent.historyShowhide('");
      out.print(stageId);
      out.write("');\">\n\t\t\t\t\t<tr>\n");



      out.write("\n\t\t\t\t\t\t");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" width=\"30%\"><b>");
      out.print(bnd.getString("sdp.approve.approval.senton"));
      out.write(" </b> : ");

		// Dates are formatted for the logged-in user, with "-" as the fallback text.
		out.print(ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), sentDate, "-"));
	
      out.write("</td>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" width=\"30%\" valign=\"top\"><b>");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write(" </b> : <img src=\"/images/APPR_");
      // The stage status id selects the icon, e.g. status 2 loads /images/APPR_2.gif.
      out.print(curRow.get("STATUSID"));
      out.write(".gif\" hspace='2' align='absmiddle'>&nbsp;&nbsp;");
      out.print(ApprovalUtil.getApprStatusName((Long)curRow.get("STATUSID"),"N/A"));
      // This span stays empty until the script after the recipient loop writes the count into it.
      out.write("<span id=\"APPR_CNT_");
      out.print(curRow.get("APPROVAL_STAGEID"));
      out.write("\"></span></td>\n\t\t\t\t\t\t<td align=right><div id=\"HTC_");
      out.print(stageId);
      out.write("\" class='");
      out.print(collapseClass);
      out.write("'>");
      out.print(bnd.getString("sdp.common.collapse"));
      out.write("</div><div id=\"HTE_");
      out.print(stageId);
      out.write("\" class='");
      out.print(expandClass);
      out.write("'>");
      out.print(bnd.getString("sdp.common.expand"));
      out.write("</div></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" id='HIST_");
      out.print(stageId);
      out.write("' class='");
      out.print(tdClass);
      out.write("'>\t\n\t\t\t\t");

				// Picks this stage's recipient rows from the already fetched DataObject.
				Criteria stageCrit = new Criteria(new Column("ApprovalDetails","APPROVAL_STAGEID"),stageId, 0);
				Iterator apprDet = daob.getRows("ApprovalDetails",stageCrit);
				// Collects each recipient's status so the stage count can be computed once the
				// loop ends.
				Vector statusVals = new Vector();
				while(apprDet.hasNext()){					
					Row detRow = (Row)apprDet.next();
					statusVals.add(detRow.get("STATUSID"));
				
      out.write("\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td id=\"time\"><b> ");
      out.print(bnd.getString("sdp.approve.approval.sentto"));
      out.write(" : </b> ");
      out.print(htmlEscape(detRow.get("EMAIL")));
      out.write("</td>\n\t\t\t\t\t\t<td id=\"time\"><b> ");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write(" : </b> ");
      out.print(ApprovalUtil.getApprStatusName((Long)detRow.get("STATUSID"),"None"));
      out.write("</td>\n\t\t\t\t\t\t<td id=\"time\" align='right'>&nbsp;\n\t\t\t\t\t\t");

						// Status 1, counted as pending below, plus a matching email gives the
						// recipient's own link; otherwise a user with ForceApproval permission
						// gets a link that also passes BY with their user ID.
						if( 1 == ((Number)detRow.get("STATUSID")).intValue() && ( userEMail != null && userEMail.equals((String)detRow.get("EMAIL")))){
						
      out.write("\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" id=\"takeAction\" onClick=\"showURLInDialog('/approval/Approve.jsp?ITEMID=");
      out.print(jsEscape(itemId));
      out.write("&APPROVALID=");
      out.print(detRow.get("APPROVALID"));
      out.write("&MODULE=");
      out.print(jsEscape(module));
      out.write("','title=Approve Change,width=400')\" class='linkborder'>");
      out.print(bnd.getString("sdp.approve.approval.takeAction"));
      out.write("</a>\n\t\t\t\t\t\t\t");
						}
						else if(sdpAuthUtil.isUserPermitted(request,"ForceApproval")){
						
      out.write("\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" id=\"takeAction\" onClick=\"showURLInDialog('/approval/Approve.jsp?ITEMID=");
      out.print(jsEscape(itemId));
      out.write("&APPROVALID=");
      out.print(detRow.get("APPROVALID"));
      out.write("&MODULE=");
      out.print(jsEscape(module));
      out.write("&BY=");
      out.print(session.getAttribute("userID"));
      out.write("','title=Approve Change,width=400')\" class='linkborder'>");
      out.print(bnd.getString("sdp.approve.approval.takeAction"));
      out.write("</a>\n\t\t\t\t\t\t\t");

						}
						
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td id=\"history\" colspan=\"3\">\n\t\t\t\t\t\t\t<ul>\n\t\t\t\t\t\t\t\t");
 
								// History rows for this approval; when none exist, one entry is
								// built from the detail row's own status, ACTION_DATE and COMMENTS
								// instead.
								Criteria histCrit = new Criteria(new Column("ApprovalHistory","APPROVALID"),detRow.get("APPROVALID"), 0);
								Iterator histDet = daob.getRows("ApprovalHistory",histCrit);
								if(histDet.hasNext()){
									while(histDet.hasNext()){
										Row histRow = (Row)histDet.next();
									
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t<li><b>");
      out.print(ApprovalUtil.getApprStatusName((Long)histRow.get("STATUSID"),"None"));
      out.write("</b> ");
      out.print(bnd.getString("sdp.common.on"));
      out.write("  ");

										out.print(ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), (Long)histRow.get("ACTION_DATE"), "-"));
									
      out.write("\n\n");
 // The approver name appears only when APPROVEDBY is set.
 if(histRow.get("APPROVEDBY")!=null){ 										
      out.write(" [ Done by <b>");
      out.print(ServiceDeskUtil.getInstance().getUserName((Long)histRow.get("APPROVEDBY")));
      out.write("</b> ] ");
 }										
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t\t\t");
 if(histRow.get("COMMENTS")!=null){ 										
      // Comments are free text, so they are HTML-escaped before output.
      out.print(htmlEscape(histRow.get("COMMENTS")));
   }										
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t</li>\t\n\t\t\t\t\t\t\t\t\t\t\t");
	
									
										}
								}
									else{
									
      out.write("\n\t\t\t\t\t\t\t\t\t\t<li><b>");
      out.print(ApprovalUtil.getApprStatusName((Long)detRow.get("STATUSID"),"None"));
      out.write("</b> ");
      out.print(bnd.getString("sdp.common.on"));
      out.write(" ");
      out.print(ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), (Long)detRow.get("ACTION_DATE"), "-"));
      out.write("\n\n\n<br>\n\t\t\t\t\t\t\t\t\t\t");
 if(detRow.get("COMMENTS")!=null){ 										
      out.print(htmlEscape(detRow.get("COMMENTS")));
   }										
      out.write("\n\t\t\t\t\t\t\t\t</li>\n\n\t\t\t\t\t\t\t\t\t");

									}
								
      out.write("\n\t\t\t\t\t\t\t</ul>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\t\t\n\t\t\t\t\t");
 }	
					// Statuses 1, 2 and 3 count as pending, approved and rejected; any other value
					// adds only to the total.
					int approved=0,pending=0,rejected=0;
					for(int k=0;k<statusVals.size();k++){
						Number val = (Number)statusVals.get(k);
						if(val.intValue() == 1){
							pending++;
						}
						else if(val.intValue() == 2){
							approved++;
						}
						else if(val.intValue() == 3){
							rejected++;
						}
					}
					// The shown count matches the stage's own status, e.g. stage status 2 with
					// recipients 2, 1, 2 gives " ( 2/3 )"; a stage status outside 1 to 3 gives 0.
					Number apprStatus = (Number)curRow.get("STATUSID");
					int displayCount = 0;
					if(apprStatus.intValue() == 1){
						displayCount = pending;
					}
					else if(apprStatus.intValue() == 2){
						displayCount = approved;
					}
					else if(apprStatus.intValue() == 3){
						displayCount = rejected;
					}
							
      // Inline script runs after its APPR_CNT_ span is already in the document, so the lookup
      // finds it.
      out.write("\n\t\t\t\t<script>document.getElementById(\"APPR_CNT_");
      out.print(curRow.get("APPROVAL_STAGEID"));
      out.write("\").innerHTML = \" ( ");
      out.print(displayCount);
      out.write('/');
      out.print(statusVals.size());
      out.write(" )\";</script>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n\t");

	isFirst = false;	
	}	

      // The page expects a parent document holding an approvalDetails element and replaces that
      // element's content with the rendered ApprDiv markup.
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\t\n</div>\n<script>\nparent.document.getElementById(\"approvalDetails\").innerHTML = document.getElementById(\"ApprDiv\").innerHTML;\n</script>\n\n\n\n");


      // For request items whose parent reports isWoParent as "false", the take-action and
      // send-for-approval links are removed from the parent's copy.
      out.write("\n<script>\n\tvar module = \"");
      out.print(jsEscape(module));
      out.write("\",isWOParent=parent.$Val('isWoParent'); //No I18N\n\tif(module === \"Request\" && isWOParent === \"false\"){\n\t\tparent.jQuery('#takeAction,#sendForApproval').remove();\n\t}\n\t\n\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; other errors clear buffered output if possible
      // and go to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context goes back to the factory even after an exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
