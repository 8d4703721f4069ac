/*
 * Renders the action toolbar for one knowledge-base solution as an HTML fragment. It first writes
 * a page head with theme, locale stylesheet and script includes. Then, unless the
 * popSolutionDetails parameter is present, it writes Edit, Approval Actions and More Actions
 * controls, choosing the items from the user's permissions and the solution's JSON details. A
 * closing script moves that markup into a sol_action_td element on the host page, empties the
 * source wrapper and passes the expiry fields to $viewSol handlers. All output goes through the
 * page context's buffered writer, so a failure can discard it before error handling runs.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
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
import org.json.JSONObject;

public final class SolutionActions_jsp extends HttpJspBase implements JspSourceDependent
{
  
/**
 * Holds the paths of the four included fragments this page is built from. getDependants hands them
 * to the container so it can track when any of those fragments change.
 */
private static Vector _jspx_dependants;
	static
	{
		_jspx_dependants = new Vector(4);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/common/HTMLDoctype.jspf");
		_jspx_dependants.add("/kbase/SolutionActions.jspf");
		_jspx_dependants.add("/kbase/../kbase/MakeSolutionActive.jspf");
	}

  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per request. It sets up the page context, then writes the head, the
   * permission-dependent toolbar, the hidden label and popup markup, and the closing script in
   * that order. Every write uses the single buffered writer obtained below, and the context is
   * released in the finally block whatever happens.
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
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are no error page URL, session participation on, an 8192-byte output buffer
      // and autoflush on. Buffering is what lets the catch block clear partial output before the
      // exception handler takes over.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<html>\n");
      out.write("\n");
      out.write("\t<head>\n");
      out.write("\t\t\n");
      out.write("\t\t");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
 // Exactly one of the two meta tags is written. A request carrying a fromPage attribute gets the
 // UTF-8 content-type meta, and every other request gets the IE=Edge compatibility meta.
 if(request.getAttribute("fromPage")!=null) {
      out.write("\n");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 } else { 
      out.write("\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 } 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

	// Resolves every visible label on the page for the current request. The same bundle serves the
	// toolbar, the hidden status texts and the Make Active popup.
	SDResourceBundle bundle = new SDResourceBundle(request);

      out.write('\n');

	// The build number is appended as a query string to each stylesheet and script URL, for
	// example "/style/style.css?" followed by the build number. A new build therefore produces new
	// URLs for the same files.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
    SDAuthorizationUtil sdpAuthUtil = SDAuthorizationUtil.getInstance();

      out.write('\n');

	String sdUserType = (String) session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
      JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only a Requester with a non-null portal ID switches themes. Portal ID 3, for example, gives
	// "/custom/style/themes_3.css" plus the grey images stylesheet. Technicians, and requesters
	// without a portal ID, keep the two default links.
	if("Requester".equals(sdUserType) && sessionPortalID!=null) {
			defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
			scpimagesLink = "/style/scpgreyimages.css";
	}
	ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n");
      out.write("<script>var scp_obj = ");
      // The portal JSON object is printed through its string form as a JavaScript literal. When
      // getSCPObject returns null, the script assigns the literal null.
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
	// The language code is trimmed and compared without case, so "zh" or "ZH" both pick the
	// Chinese stylesheet. Any other locale keeps style.css.
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	}
	// Stores the string "true" under CSS_SET on the request, where anything handling this same
	// request afterward can read it.
	request.setAttribute("CSS_SET","true");
	
      out.write("\n");
      out.write("<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("<script>\n");
      // These guards give htmlArea, isFusion and include_config default values when the host page
      // has not set them. includeSDPScripts always receives defined arguments, along with the
      // context path and the locale string.
      out.write("\tif(!htmlArea){var htmlArea = false;}\n");
      out.write("\tif(!isFusion){var isFusion = false;}\n");
      out.write("\tif(!include_config){\n");
      out.write("\t\tvar include_config = {};\n");
      out.write("\t}\n");
      out.write("\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print( loc.toString());
      out.write("');\n");
      out.write("</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\t');
      out.write('\t');

// The caller must put the solution's JSON details on the request. The toolbar reads solutionID,
// approvalStatus and isExpired from it, and the closing script reads expiryDate and isExpired. The
// mere presence of popSolutionDetails, even with an empty value, suppresses the toolbar block.
JSONObject prop = (JSONObject) request.getAttribute("solutionDetails");
String popSolution = request.getParameter("popSolutionDetails");

      out.write("\n");
      out.write("\t</head>\n");
      out.write("\t<body>\n");
      out.write("\t\t<table>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td class=\"grhdr pl10 bbote4\" valign=\"top\">\n");
      out.write("\t\t\t\t<div id=\"newsol_action_td\">\n");
      out.write("\t\t\t\t\t");
 // When the parameter is absent, the toolbar, hidden labels and Make Active popup are written
 // inside the newsol_action_td wrapper. When it is present, the wrapper stays empty and only the
 // closing script follows.
 if(popSolution == null){
      out.write("\n\t    \t\t\t\t\t");
		 	Hashtable woProp = (Hashtable) request.getAttribute("requestProps");
      out.write("\n\n<div>\n \n ");
		// Buttons and menus are written only for the Technician user type. Other users still
		// receive the hidden status labels and the popup markup further down.
		if("Technician".equals((String)request.getSession().getAttribute("userType"))){
      out.write("\n <div class=\"SolTLinks\"> \n \t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n    <tr>\n    ");
    // Edit needs ModifySolutions, plus either SolutionsApprove or a status other than "Approval
    // Pending". A user who can modify but not approve therefore loses Edit while the solution
    // awaits approval.
    if(sdpAuthUtil.isUserPermitted(request,"ModifySolutions") && (sdpAuthUtil.isUserPermitted(request,"SolutionsApprove") || !"Approval Pending".equals((String)prop.get("approvalStatus")))){
      out.write("\n    <td>\n        <a title=\"Edit Solution\" href=\"/AddSolution.do?solID=");
      out.print(prop.get("solutionID"));
      out.write("&showEditForm=true\" class=\"decorationoff\">\n            <div class=\"acnbtn normalbold fsize12\" style=\"font-family:Arial, Helvetica, sans-serif;\">\n                ");
      out.print(bundle.getString("sdp.common.edit"));
      out.write("\n            </div>\n        </a>\n    </td>\n    ");
    }
      out.write("\n\n    ");
    // The Approval Actions button appears for users holding either permission, and only while
    // isExpired is exactly "No". Any other value, such as "Yes", hides it.
    if((sdpAuthUtil.isUserPermitted(request,"ModifySolutions") || sdpAuthUtil.isUserPermitted(request,"SolutionsApprove")) && ("No".equals(prop.get("isExpired")))){
      out.write("\n    <td>\n        <a class=\"decorationoff\" href=\"javascript:void(0);\" id=\"AppActionsH\" onClick=\"showPopupMenu('AppActionsH','AppActions','left');\">\n            <div class=\"acnbtn\">\n                <span class=\"DownArrowfix\">\n                    <span class=\"fl fsize12\">");
      out.print(bundle.getString("scp.request.approvalactions"));
      out.write("</span><img hspace=\"0\" border=\"0\" class=\"scpicon10 ml7\" src=\"images/spacer.gif\">\n                </span>\n            </div>\n        </a>\n    </td>\n    ");
    }
      // More Actions is always written for technicians. Clicking it calls showPopupMenu with the
      // MorActionsH anchor and the MorActions menu id, just as AppActionsH opens AppActions above.
      out.write("\n   <td>\n       <a class=\"decorationoff\" href=\"javascript:void(0);\" id=\"MorActionsH\" onClick=\"showPopupMenu('MorActionsH','MorActions','left');\">\n           <div class=\"acnbtn\">\n               <span class=\"DownArrowfix fsize12\">\n                   <span class=\"fl fsize12\">");
      out.print(bundle.getString("sdp.admin.api.applications.moreaction"));
      out.write("</span><img hspace=\"0\" border=\"0\" class=\"scpicon10 ml7\" src=\"images/spacer.gif\">\n               </span>\n           </div>\n       </a>\n   </td>\n    <td></td>\n    \n    </tr>\n    </table> \n \n </div>\n \n \n <div id=\"AppActions\" class=\"DivWBRShade\" style=\"display:none;\" > \n          <ul class=\"MAcnMenu\">\n              ");
              // The submit-for-approval item opens the Notify.do e-mail form for this solution
              // with notifyTo=Notify_ApproveSolution. It requires ModifySolutions only.
              if(sdpAuthUtil.isUserPermitted(request,"ModifySolutions")){
      out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" onclick=\"javascript:OpenNewWindow('Notify.do?notifyModule=Solution&mode=E-Mail&amp;id=");
      out.print(prop.get("solutionID"));
      out.write("&notifyTo=Notify_ApproveSolution',80,77)\" title=\"");
      out.print(bundle.getString("sdp.purchase.addNew.view.submit"));
      out.write("\" class=\"fntari fsize12\">\n                        ");
      out.print(bundle.getString("sdp.purchase.addNew.view.submit"));
      out.write("\n                    </a>\n                </li>\n                ");
              }
              // Approvers get both Approve and Reject items. Each calls showSolutionsApprovals
              // with the action name and the solution ID taken from the details object.
              if(sdpAuthUtil.isUserPermitted(request,"SolutionsApprove")){
      out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" onclick=\"showSolutionsApprovals('Approve','");
      out.print(prop.get("solutionID"));
      out.write("');\" title=\"");
      out.print(bundle.getString("sdp.solution.approvals.approvesolution"));
      out.write("\" class=\"fntari fsize12\">\n                        ");
      out.print(bundle.getString("sdp.solution.approvals.approvesolution"));
      out.write("\n                    </a>\n                </li>\n                <li>\n                    <a href=\"javascript:void(0)\" onclick=\"showSolutionsApprovals('Reject','");
      out.print(prop.get("solutionID"));
      out.write("');\" title=\"");
      out.print(bundle.getString("sdp.solution.approvals.rejectsolution"));
      out.write("\" class=\"fntari fsize12\">\n                        ");
      out.print(bundle.getString("sdp.solution.approvals.rejectsolution"));
      out.write("\n                    </a>\n                </li>\n                ");
              }
      // The hidden div carries the localized delete confirmation text, so client script can read
      // it by element id instead of embedding the text.
      out.write("\n          </ul>  \n </div>\n        \n        \n <div id=\"MorActions\" class=\"DivWBRShade\" style=\"display:none;\" >\n     <div class=\"hide\" id=\"sdp.admin.category.listview.delete.confirmdelete\">");
      out.print(bundle.getString("sdp.solution.listview.delete.confirmdelete"));
      out.write("</div>\n          <ul class=\"MAcnMenu\">\n                ");
                // Make Active appears only when the user can modify solutions and isExpired is
                // exactly "Yes". It is the counterpart of the Approval Actions rule, which
                // requires "No". Its onclick attribute is empty; the link is written with the id
                // active_link.
                if(sdpAuthUtil.isUserPermitted(request,"ModifySolutions") && ("Yes".equals(prop.getString("isExpired")))){
      out.write("\n                <li>\n                    <a id=\"active_link\" href=\"javascript:void(0)\" title=\"");
      out.print(bundle.getString("scp.solution.makeactive"));
      out.write("\" onclick=\"\" class=\"fntari fsize12\">\n                        ");
      out.print(bundle.getString("scp.solution.makeactive"));
      out.write("\n                    </a>\n                </li>\n                ");
                }
      // Forward is written for every technician with no permission check. It opens the Notify.do
      // e-mail form with notifyTo=SOLFORWARD.
      out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" title=\"");
      out.print(bundle.getString("sdp.requests.viewrequest.forward"));
      out.write("\" onclick=\"javascript:OpenNewWindow('Notify.do?notifyModule=Solution&mode=E-Mail&id=");
      out.print(prop.get("solutionID"));
      out.write("&notifyTo=SOLFORWARD',80,77)\" class=\"fntari fsize12\">\n                        ");
      out.print(bundle.getString("sdp.requests.viewrequest.forward"));
      out.write("\n                    </a>\n                </li>\n                \n                ");
                // Delete follows the same rule as Edit, but with DeleteSolutions in place of
                // ModifySolutions. Its handler receives the solution ID unquoted as a script
                // argument.
                if(sdpAuthUtil.isUserPermitted(request,"DeleteSolutions") && (sdpAuthUtil.isUserPermitted(request,"SolutionsApprove") || !"Approval Pending".equals((String)prop.get("approvalStatus")))){
      out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" class=\"fntari fsize12\" onClick=\"javascript:confirmSolutionDelete(");
      out.print(prop.get("solutionID"));
      out.write(");\">\n                        ");
      out.print(bundle.getString("sdp.common.delete"));
      out.write("\n                    </a>\n                </li>\n                ");
                }
      out.write("\n          </ul>  \n </div>\n\n");
		}
      // The ids of these hidden divs equal the status strings, such as "Approved", "Rejected",
      // "Approval Pending" and "UnApproved". Script can fetch a localized label by looking up the
      // element whose id is the status value.
      out.write("\n\n</div>\n<div id=\"sdp.solution.approvals.approvecomments\" class=\"hide\">");
      out.print(bundle.getString("sdp.solution.approvals.approvecomments"));
      out.write("</div>\n<div id=\"sdp.solution.approvals.rejectcomments\" class=\"hide\">");
      out.print(bundle.getString("sdp.solution.approvals.rejectcomments"));
      out.write("</div>\n<div id=\"Approved\" class=\"hide\">");
      out.print(bundle.getString("sdp.purchase.status.approved"));
      out.write("</div>\n<div id=\"Rejected\" class=\"hide\">");
      out.print(bundle.getString("sdp.purchase.status.rejected"));
      out.write("</div>\n<div id=\"Approval Pending\" class=\"hide\">");
      out.print(bundle.getString("sdp.solution.status.approvalpending"));
      out.write("</div>\n<div id=\"UnApproved\" class=\"hide\">");
      out.print(bundle.getString("sdp.solution.status.unapproved"));
      out.write("</div>\n<div id=\"scp.solution.newsolution.expiredate.error\" class=\"hide\">");
      out.print(bundle.getString("scp.solution.newsolution.expiredate.error"));
      out.write("</div>\n<!-- make active div -->\n\t");
	// The Make Active popup offers two choices in the extent radio group. "ondate" is checked by
	// default and pairs with a read-only expireDate field filled from the calendar button;
	// "noEndDate" sets no expiry. Update carries the id solact_update, while Cancel and the close
	// icon both call PageCenterDiv on SolActive.
	out.write("<div style=\"display:none;\" class=\"sparticipantsdiv\" id=\"SolActive\">\n    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"width: 400px;\">\n\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupTC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTR\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td background=\"images/Portal-Popup-cl.gif\" width=\"6\" style=\"background-repeat: repeat-y;\">\n            <img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\">\n        </td>\n        <td width=\"99%\" valign=\"top\">\n            <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n              <tr>\n                <td class=\"PorTalPopupTop cursourMove\" id=\"draghandle\" onClick=\"dragablediv('SolActive','draghandle');\">\n                    <div  class=\"DashBoardCH fl ml10 fsize14 normalbold\">");
	out.print(bundle.getString("scp.solution.makeactive"));
	out.write("</div>\n                    <span class=\"fr cursourPointer mr10\">\n                        <img height=\"11\" border=\"0\" width=\"11\" title=\"");
	out.print(bundle.getString("sdp.common.close"));
	out.write("\" alt=\"Close\" onClick=\"PageCenterDiv('SolActive')\" src=\"images/New-closebtn.gif\">\n                    </span>\n                </td>\n              </tr>\n              <tr>\n                <td  valign=\"top\" class=\"PorTalPopupCenter\" align=\"center\" style=\"padding:0px; height:160px;\">\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"10\" border=\"0\">\n                      <tr>\n                        <td valign=\"top\" align=\"left\"> ");
	out.print(bundle.getString("scp.solutions.republish.message"));
	out.write("\n                          <div class=\"mt15 mb10\">\n                            <input type=\"radio\" value=\"ondate\" id=\"ondate\" name=\"extent\" checked=\"checked\" class=\"radiovalign pm0\"/>\n                            <label for=\"ondate\">");
	out.print(bundle.getString("scp.solutions.publish.extendupto"));
	out.write("</label>\n\n                            <input type=\"text\" id=\"expireDate\" class=\"formStyle\" style=\"width:140px; color:#999;\" readonly  name=\"expireDate\">\n                             <a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='expireDate' data-buttonID='expireButton'>\n                                 <img src=\"/images/date.gif\" id=\"expireButton\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\">\n                             </a>\n\n                            <div class=\"mt10\">\n                              <input type=\"radio\"  value=\"noEndDate\" id=\"noEndDate\" name=\"extent\" class=\"radiovalign pm0\"/>\n                              <label for=\"noEndDate\">");
	out.print(bundle.getString("scp.solution.noexiprydate"));
	out.write("</label>\n                            </div>\n                            <div class=\"hide\" id=\"scp.solution.newsolution.expiredate.error\">");
	out.print(bundle.getString("scp.solution.newsolution.expiredate.error"));
	out.write("</div>\n                          </div></td>\n                      </tr>\n                      <tr>\n                        <td align=\"center\"><input type=\"hidden\" value=\"34\" id=\"duplicateWoid\">\n                              <input type=\"button\" value=\"");
	out.print(bundle.getString("sdp.common.update"));
	out.write("\" class=\"subtbtnact normalbold\" id=\"solact_update\">\n                              <input type=\"button\" value=\"");
	out.print(bundle.getString("sdp.common.cancel"));
	out.write("\" onClick=\"PageCenterDiv('SolActive')\" class=\"subtbtn ml10\"></td>\n                      </tr>\n                  </table>\n                </td>\n              </tr>\n          </table>\n        </td>\n        <td background=\"images/Portal-Popup-cr.gif\" width=\"6\" style=\"background-repeat: repeat-y;\"><img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupBC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBR\" src=\"images/spacer.gif\"></td>\n      </tr>\n\n  </table>\n</div>\n");
      // Writes the Make Active popup markup again with the same element ids, this time with
      // right-aligned buttons, a fixed "Close" title on the close icon and a height19 class on the
      // date field.
      out.write("\n<!-- make active div -->\n\n<div style=\"display:none;\" class=\"sparticipantsdiv\" id=\"SolActive\">\n    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"width: 400px;\">\n\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupTC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTR\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td background=\"images/Portal-Popup-cl.gif\" width=\"6\" style=\"background-repeat: repeat-y;\">\n            <img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\">\n        </td>\n        <td width=\"99%\" valign=\"top\">\n            <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n              <tr>\n                <td class=\"PorTalPopupTop cursourMove\" id=\"draghandle\" onClick=\"dragablediv('SolActive','draghandle');\">\n                    <div  class=\"DashBoardCH fl ml10 fsize14 normalbold\">");
      out.print(bundle.getString("scp.solution.makeactive"));
      out.write("</div>\n                    <span class=\"fr cursourPointer mr10\">\n                        <img height=\"11\" border=\"0\" width=\"11\" title=\"Close\" alt=\"Close\" onClick=\"PageCenterDiv('SolActive')\" src=\"images/New-closebtn.gif\">\n                    </span>\n                </td>\n              </tr>\n              <tr>\n                <td  valign=\"top\" class=\"PorTalPopupCenter\" align=\"center\" style=\"padding:0px; height:160px;\">\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"10\" border=\"0\">\n                      <tr>\n                        <td valign=\"top\" align=\"left\"> ");
      out.print(bundle.getString("scp.solutions.republish.message"));
      out.write("\n                          <div class=\"mt15 mb10\">\n                            <input type=\"radio\" value=\"ondate\" id=\"ondate\" name=\"extent\" checked=\"checked\" class=\"radiovalign\"/>\n                            <label for=\"ondate\">");
      out.print(bundle.getString("scp.solutions.publish.extendupto"));
      out.write("</label>\n                            <input type=\"text\" id=\"expireDate\" class=\"formStyle height19\" style=\"width:140px; color:#999;\" readonly  name=\"expireDate\">\n                             <a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='expireDate' data-buttonID='expireButton' id=\"expireButton\">\n                                 <img src=\"/images/date.gif\" id=\"expireButton\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\">\n                             </a>\n                            <div class=\"mt10\">\n                              <input type=\"radio\" value=\"noEndDate\" id=\"noEndDate\" name=\"extent\" class=\"radiovalign\"/>\n                              <label for=\"noEndDate\">");
      out.print(bundle.getString("scp.solution.noexiprydate"));
      out.write("</label>\n                            </div>\n                            <div class=\"hide\" id=\"scp.solution.newsolution.expiredate.error\">");
      out.print(bundle.getString("scp.solution.newsolution.expiredate.error"));
      out.write("</div>\n                          </div></td>\n                      </tr>\n                      <tr>\n                        <td align=\"right\"><input type=\"hidden\" value=\"34\" id=\"duplicateWoid\">\n                              <input type=\"button\" value=\"");
      out.print(bundle.getString("sdp.common.update"));
      out.write("\" class=\"subtbtnact normalbold\" id=\"solact_update\">\n                              <input type=\"button\" value=\"");
      out.print(bundle.getString("sdp.common.cancel"));
      out.write("\" onClick=\"PageCenterDiv('SolActive')\" class=\"subtbtn ml10\"></td>\n                      </tr>\n                  </table>\n                </td>\n              </tr>\n          </table>\n        </td>\n        <td background=\"images/Portal-Popup-cr.gif\" width=\"6\" style=\"background-repeat: repeat-y;\"><img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupBC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBR\" src=\"images/spacer.gif\"></td>\n      </tr>\n\n  </table>\n</div>\n");
      out.write("\n\n\n\n\n");
      out.write("\n\t\t    \t\t\t");
 }
      out.write("\n");
      out.write("\t    \t\t\t</div>\n");
      out.write("        \t\t</td>\n");
      out.write("        \n");
      out.write("    \t\t</tr>\n");
      out.write("\t\t\t\n");
      out.write("\t\t</table>\n");
      out.write("\t</body>\n");
      out.write("</html>\n");
      out.write("\n");
      // The closing script is written after the closing html tag, whether or not the toolbar was
      // rendered. It assumes jQuery and $viewSol already exist on the host page.
      out.write("<script>\n");
      // The details object is printed as a JSON literal through its string form. When the request
      // attribute was missing, the script variable is null.
      out.write("\tvar prop = ");
      out.print(prop);
      out.write(";\n");
      // Copying the wrapper's HTML into sol_action_td and then emptying the wrapper leaves only
      // one live copy of ids such as AppActions and MorActions. Later lookups by id therefore
      // resolve to the moved markup.
      out.write("\tjQuery('#sol_action_td').html(jQuery('#newsol_action_td').html());\n");
      out.write("\tjQuery('#newsol_action_td').html(\"\");\n");
      // The expiry display and the event bindings run after the markup has moved. Any elements
      // they look up by id are already inside sol_action_td at that point.
      out.write("\t$viewSol.displaySolExpiry(prop.expiryDate,prop.isExpired);\n");
      out.write("\t$viewSol.bindActiveEvent();$viewSol.setupSolCalEvents();\n");
      out.write("\t//document.getElementById(\"sol_action_td\").innerHTML = document.getElementById(\"newsol_action_td\").innerHTML;\n");
      out.write("</script>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page without further handling. Any other throwable first
      // discards buffered output, when the buffer is non-zero in size, so a half-written toolbar
      // is not sent before the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on both the normal and the failing path. The factory null check
      // covers failures that happen before the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
