/*
 * Renders a popup that sends an approval email for one item, and also takes that popup's own
 * submission. _jspService first writes the page head and styles, then stops with a message for
 * requester or session-less users. On a request carrying SUBMIT it hands the request to the
 * approval submit call, reloads the opener on the item and closes the popup. Otherwise it builds a
 * To/Subject/description form prefilled from notification templates, or explains which mail
 * setting is missing. A MessageTag handler pool is created in _jspInit, borrowed and returned by
 * the nine message helpers, and released in _jspDestroy.
 */
package org.apache.jsp.approval;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.json.JSONObject;

public final class SubmitForApproval_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included pieces this page depends on; getDependants turns them into a map.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four paths added below.
    _jspx_dependants = new Vector(4);
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/CheckAuthorization.jspf");
    _jspx_dependants.add("/approval/ApprovalSubmitForm.jspf");
  }

  /**
   * Pool of message tag handlers that take only a key attribute and have no body. It must exist
   * before any _jspx_meth_bean_message_N helper runs, because each helper takes a handler from it
   * and hands it back.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependant path to -1L, so every entry has the same value; the merge function (a,
    // b) -> a keeps the first entry if a path appears twice.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // The pool is built from this servlet's config and has to be ready before _jspService calls
    // any message helper.
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Gives back all pooled handlers; the message helpers cannot be used after this.
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  // Escapes markup and script-significant characters of a request value written into the page
  private static String escapeForHtml(String value) {
    // A null value comes back as null, and out.print then writes the text "null" into the page.
    if (value == null) {
      return null;
    }
    // Sized to the input length; the builder grows when entities replace characters, e.g. "a<b &
    // 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
    StringBuilder sb = new StringBuilder(value.length());
    // Works char by char; surrogate halves match no case and are copied unchanged, so characters
    // outside the BMP pass through.
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        // Backslashes are encoded too, so a value placed inside a script string cannot start an
        // escape sequence there.
        case '\\': sb.append("&#92;"); break;
        default: sb.append(c);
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
      // The page context gets no error page, joins the session, and uses an 8192-byte buffer with
      // autoflush on. session, application and out are all read from it.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n<head>\n");

			// The fromPage request attribute picks the meta tag: a charset declaration when it is
			// set, a browser-compatibility mode when it is absent.
			if(request.getAttribute("fromPage") != null){
		
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

			}else{
		
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

			}
		
      out.write('\n');
      out.write("\n<script>var htmlArea = true;</script>\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n<head>\n");

			if(request.getAttribute("fromPage") != null){
		
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

			}else{
		
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

			}
			
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

// Resolves the sdp.* message keys for this request's locale; every bnd.getString call below uses
// it.
SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');

// The build number goes onto each stylesheet and script URL as a query string, e.g.
// "/style/style.css?" followed by the number, so the URLs change with each build.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sauObj = SDAuthorizationUtil.getInstance();

      out.write('\n');
 		// A requester with a portal ID gets a per-portal theme, e.g. portal ID 3 gives
 		// "/custom/style/themes_3.css" and the grey image sheet. Everyone else keeps the default
 		// links.
 		String sdUserType = (String)session.getAttribute("userType"); 
		String defaultThemeLink = "/style/default-theme.css";
		String scpimagesLink = "/style/scpimages.css";
		Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
		JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
		if("Requester".equals(sdUserType) && sessionPortalID != null) {
			defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
			scpimagesLink = "/style/scpgreyimages.css";
		}
		ServiceDeskUtil.getInstance().getDidNumber();
	
      out.write("\n<script>var scp_obj = ");
      // The JSON object's text is written straight into script as a literal; a null object prints
      // as null.
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// isPortalEnabled is printed inside quotes, so script sees the string 'true' or 'false', not a
	// boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request); 
	String cssLink = "/style/style.css";
	// Any locale whose trimmed language code is zh, in any case, gets the Chinese stylesheet.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}
	// Marks in the request that the stylesheet block has run; request attributes stay visible to
	// later includes and forwards of the same request.
	request.setAttribute("CSS_SET","true");
	
      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write("?");
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // The script gives htmlArea, isFusion and include_config defaults only when they are
      // undefined. It then loads the shared scripts with the context path and the locale string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // Locale.toString gives forms such as "en_US", which includeSDPScripts receives as its last
      // argument.
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	
	// Access gate: a userType of Requester, in any case, or no userType at all, gets a message and
	// a back link and no form. The return still passes through the finally block, which releases
	// the page context.
	String userType = (String)session.getAttribute("userType");
	if("Requester".equalsIgnoreCase(userType) || userType == null){
		
	
      out.write("\n<span class=\"h2\">");
      out.print(bnd.getString("sdp.admin.webportalconfiguration.authorized"));
      out.write("<br><br><br>\n<a href=\"javascript:history.go(-1)\">");
      out.print(bnd.getString("sdp.customer.sales.import.goback"));
      out.write("</a>\t</span>\t\t\t\t\n");

	return;
	}	
	
      out.write('\n');
      // These helpers point the window that opened the popup at the mail-server or reply-address
      // settings and then close the popup. The configuration links further down call them.
      out.write("\n\n\n\n\n<script language=\"javascript\">\nfunction callme()\n{\n    top.window.opener.location.assign('/EMailDef.do?mailType=outgoing');\n    window.close();\n}\nfunction configMailserver()\n{\n   \ttop.window.opener.location.assign('/AdminHome.do?forwardTo=outgoing');\n     \twindow.close();\n}\nfunction configDeptReplyAddr()\n{\n    \ttop.window.opener.location.assign('/AdminHome.do?forwardTo=replyAddr');\n    \twindow.close();\n}\n</script>\n");

    // ITEMID is read once and used in the redirect URL, the template lookups and the hidden ITEMID
    // field. The hidden field is what carries it back on submit.
    String itemId = request.getParameter("ITEMID");
	// Any value of SUBMIT selects this branch. The form below posts a hidden SUBMIT=Send, so
	// sending the form comes back here.
	if(request.getParameter("SUBMIT") != null){
		// The module is passed as the literal "Request", whatever MODULE holds.
		ApprovalUtil.getInstance().submitForApproval(request,"Request");
		
      out.write("\n\t<script>\t\t\n\t\tvar url = \"/WorkOrder.do?woMode=viewWO&woID=");
      // With ITEMID 42 the script sets the opener to
      // /WorkOrder.do?woMode=viewWO&woID=42&APPROVALSUBMIT=true.
      out.print(escapeForHtml(itemId) );
      out.write("&APPROVALSUBMIT=true\";\n\t\twindow.opener.location.href=url;\n\t\twindow.close();\t\t\n\t</script>\n\t");

	  // Ending here keeps the form and the trailing editor script out of the submit response.
	  return;
	}
	
      // The form has no action attribute, so the browser posts it back to this page's own URL.
      out.write("\n<body >\n<form name=\"NotifyForm\" method=\"post\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n\t\t<tr class=\"whitebgBorder\"> \n\t\t\t<td align=\"left\" valign=\"middle\" class=\"tableHead\" colspan=\"3\">\n\t\t\t\t");
      out.print(bnd.getString("sdp.approve.approval.submitforaction"));
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td height=\"20\" align=\"right\" valign=\"top\" colspan=\"3\" class=\"fontBlack\"> \n\t\t\t\t[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> ]\n\t\t\t</td>\n\t\t</tr>\n        ");

		// The form is built only when outgoing mail and the department reply address are both
		// configured. Otherwise the else branch shows one of three setup messages.
		if(ServiceDeskUtil.getInstance().isOutgoingMailConfigured() && ServiceDeskUtil.getInstance().isDepartmentReplyAddrConfigured(request)){
    	
      out.write("\n\t\t    ");


		String module = request.getParameter("MODULE");
		String notType = "";
		// The notification type is "Approval_" plus MODULE, e.g. MODULE=Change gives
		// "Approval_Change". A missing MODULE gives "Approval_null".
		notType = "Approval_"+module;

		
      // Hidden divs hold localized error texts, keyed by element id, for the page's scripts to
      // read.
      out.write("\n<div id=\"sdp.approve.linkerror\" class='hide'>");
      out.print(bnd.getString("sdp.approve.linkerror"));
      out.write("</div>\n<div id=\"sdp.emailcheck.mailjserror\" class='hide'>");
      out.print(bnd.getString("sdp.emailcheck.mailjserror"));
      out.write("</div>\n<div id=\"sdp.emailcheck.invalidmailjserror\" class='hide'>");
      out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
      out.write("</div>\n<tr class=\"fontBlack\"> \n\t<td width=\"7%\" height=\"22\" class=\"fontBlack\"><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.common.mail.to"));
      // Recipient autocomplete sends the typed text as the to parameter and starts a new token
      // after a comma, a semicolon or a newline.
      out.write("</td>\n\t<td align=\"left\" width=\"90%\" class=\"fontBlack\"><input type=\"text\" name=\"TO\" style=\"width:100%\" class=\"formStyle\" value=\"\" id=\"TO_FIELD\"><div id=\"TO_ADDR\" class=\"autocomplete\"></div><script type=\"text/javascript\">new Ajax.Autocompleter('TO_FIELD', 'TO_ADDR', '/servlet/AJaxServlet?action=searchMailId', {paramName : 'to', tokens: [',',';','\\n']});</script></td>\n\t<td width=\"25px\" align='right'>\n\t");
      // The CAB list lookup icon is shown only for the Change module when ITIL is enabled.
      if (ServiceDeskUtil.getInstance().isITILEnabled() && ("Change").equals(module)){
      out.write("\n\t\t<a href=\"javascript:void(0)\" onClick=\"showURLInDialog('/change/ShowCABList.jsp')\"><img src=\"/images/userslookup.gif\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\">\n\t\t");
      }
      out.write("\n\t</td>\n</tr>\n<tr> \n\t<td align=\"left\" valign=\"top\" class=\"fontBlack\" height=\"22\"><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.common.subject"));
      out.write("</td>\n\t");

	
	// ITEMID is parsed as a Long here and again below. A missing or non-numeric value throws
	// NumberFormatException, which the catch block passes to handlePageException. The department
	// picks the department-specific subject and content templates (none: the rule of the type whatever its department).
	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(new Long(itemId));
    // The query for this module and item is run once, and the resulting DataObject fills the
    // template placeholders below.
    SelectQuery sqlWO = NotificationFactory.getInstance().getSelectQuery(module,new Long(itemId));
    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlWO); 

	NotificationUtil.getInstance().getNotificationDetails(notType);
	// With a department, the department-specific subject and content templates are used; without
	// one, the general templates for the type.
	String subject = departmentID == null ? NotificationStringParser.getInstance().getSubjectConfiguration(notType) : NotificationStringParser.getInstance().getSubjectConfiguration(notType,departmentID);
	String content = departmentID == null ? NotificationStringParser.getInstance().getContentConfiguration(notType) : NotificationStringParser.getInstance().getContentConfiguration(notType,departmentID);
	// Request items fill placeholders through the string parser. Change items fill them from the
	// change replace list and then add the item link. Any other module keeps the template text as
	// it is.
	if("Request".equals(module)) {
		subject = NotificationStringParser.getInstance().getNotificationString(dObject,subject);
		content = NotificationStringParser.getInstance().getNotificationString(dObject,content);
	}else if("Change".equals(module)){
		subject = NotificationUtil.getInstance().getReplacedString(subject,dObject,NotificationUtil.getInstance().getReplaceListForChange());
		subject = NotificationUtil.getInstance().replaceLink(subject,new Long(itemId),module);
		content = NotificationUtil.getInstance().getReplacedString(content,dObject,NotificationUtil.getInstance().getReplaceListForChange());
		content = NotificationUtil.getInstance().replaceLink(content,new Long(itemId),module);
	}

	
      out.write("\n\t<td align=\"left\" valign=\"top\" colspan=\"2\"><input type=\"text\" name=\"SUBJECT\" value=\"");
      // The subject is escaped because it sits inside a double-quoted value attribute.
      out.print(escapeForHtml(subject));
      out.write("\" style=\"width:100%\" class=\"formStyle\"></td>\n</tr>\n<tr> \n\t<td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("</td>\n\t<td valign=\"top\" width=\"100%\" colspan=\"2\">\n\t<div id=\"zEditor\"></div>\n\t\t<textarea id=\"templateContentHold\" style=\"display:none;\">");
      // Escaped into the hidden textarea; the browser decodes the entities, so the .value the
      // editor script reads holds the original markup.
      out.print( escapeForHtml(content) );
      // This attribute is single-quoted, so the escaping of ' to &#39; is what keeps the content
      // from ending the value early.
      out.write("</textarea>\n\t\t<input type=\"hidden\" name=\"DESCRIPTION\" id=\"HTMLDesc\" value='");
      out.print( escapeForHtml(content) );
      // TYPE=PR_GEN and ITEMID go back with the post, so the SUBMIT branch can read ITEMID again.
      out.write("'>\n\t</td>\n</tr>\n<tr> \n\t<td align=\"left\" valign=\"top\" class=\"fontBlack\">&nbsp;</td>\n\t<td width=\"100%\" align=\"left\" valign=\"top\" colspan=\"2\">\n\t\t<input type=\"hidden\" name=\"TYPE\" value=\"PR_GEN\">\n\t\t<table width=\"100%\" border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n\t\t\t<tr>\n\t\t\t\t<td align=\"left\" width=\"70px\">\n\t\t\t\t\t<input type=\"hidden\" name=\"ITEMID\" value=\"");
      out.print(escapeForHtml(itemId));
      // The visible Send control is a plain button and not a submit input. The server checks the
      // hidden SUBMIT field, whose value is Send.
      out.write("\">\t\n\t\t\t\t\t<input type=\"button\" name=\"SUBMIT\" value=\"");
      out.print(bnd.getString("sdp.common.send"));
      out.write("\" class=\"formStylebuttonAct\" onClick=\"return checkApprovalForm(this.form);\">\n\t\t\t\t\t<input type=\"hidden\" name=\"SUBMIT\" value=\"Send\">\n\t\t\t\t</td>\n\t\t\t\t<td align=\"left\"> \n\t\t\t\t\t<input type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onclick=\"javascript:window.close()\" class=\"formStylebutton\" title=\"Cancel\">\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n<tr>\n\t<td background=\"/images/mes_gren.gif\" class=\"fontBlack\" height=\"10\" colspan=\"3\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"15\"></td>\n</tr>\n");
      out.write('\n');
      out.write("\n        ");

		}else{
    	
      out.write("\n\t\t\t  <tr class=\"rowOdd\"> \n\t\t\t    <td colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t\t\t  <br>\n\t\t\t\t    ");

						// The outer test failed, so at least one setting is missing, and exactly
						// one of these three branches matches: mail missing, reply address
						// missing, or both missing.
						if(!ServiceDeskUtil.getInstance().isOutgoingMailConfigured() && ServiceDeskUtil.getInstance().isDepartmentReplyAddrConfigured(request)){
					
      out.write("\n\t\t\t\t     <span class=\"fontbigbold\">");
      // A helper returns true when its tag asks to skip the rest of the page; rendering then stops
      // here and the finally block still runs.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</span><br><br>\n\t\t\t\t    ");
// Global admins get a link to the mail-server settings. Other users get a contact-admin message.
if(sauObj.isUserPermitted(request,"GlobalAdmin")){
      out.write("\n\t\t\t\t     <a href=\"javascript:void(0)\" onClick=\"javascript:configMailserver()\"><span style=\"font-size:15px;font-weight:bold\">");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("</span></a>\n\t\t\t\t     ");

							}else
			   				{
							
      out.write("\n\t\t\t\t     <span class=\"fontbigbold\">");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
      out.write("</span>\n\t\t\t\t     ");
						
							}
						}else if(ServiceDeskUtil.getInstance().isOutgoingMailConfigured() && !ServiceDeskUtil.getInstance().isDepartmentReplyAddrConfigured(request)){
						
      out.write("\n\t\t\t\t     <span class=\"fontbigbold\">");
      if (_jspx_meth_bean_message_3(_jspx_page_context))
        return;
      out.write("</span><br><br>\n\t\t\t\t    ");
// For a missing reply address, the settings link needs the SDAdmin permission and not GlobalAdmin.
if(sauObj.isUserPermitted(request,"SDAdmin")){
      out.write("\n\t\t\t\t     <a href=\"javascript:void(0)\" onClick=\"javascript:configDeptReplyAddr()\"><span style=\"font-size:15px;font-weight:bold\">");
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write("</span></a>\n\t\t\t\t     ");

							}else
			   				{
							
      out.write("\n\t\t\t\t     <span class=\"fontbigbold\">");
      if (_jspx_meth_bean_message_5(_jspx_page_context))
        return;
      out.write("</span>\n\t\t\t\t     ");
						
							}
						}else if(!ServiceDeskUtil.getInstance().isOutgoingMailConfigured() && !ServiceDeskUtil.getInstance().isDepartmentReplyAddrConfigured(request)){
						
      out.write("\n\t\t\t\t     <span class=\"fontbigbold\">");
      if (_jspx_meth_bean_message_6(_jspx_page_context))
        return;
      out.write("</span><br><br>\n\t\t\t\t    ");
// When both are missing, the mail-server link is offered, again only to global admins.
if(sauObj.isUserPermitted(request,"GlobalAdmin")){
      out.write("\n\t\t\t\t     <a href=\"javascript:void(0)\" onClick=\"javascript:configMailserver()\"><span style=\"font-size:15px;font-weight:bold\">");
      if (_jspx_meth_bean_message_7(_jspx_page_context))
        return;
      out.write("</span></a>\n\t\t\t\t     ");

							}else
			   				{
							
      out.write("\n\t\t\t\t     <span class=\"fontbigbold\">");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      out.write("</span>\n\t\t\t\t     ");

							}
					}
					
      out.write("\n\t\t\t\t  <br>\n\t\t\t    </td>\n\t\t\t  </tr>\n\t\t\t  ");

		}
		
      // The editor is created one second after the script runs, from the hidden textarea's value.
      // Inline images are then removed from it, and the To field gets focus when it is blank.
      out.write("\n\t</table>\n</form>\n<script>\n\tvar approvalEditor = null;\n\tsetTimeout('approvalEditorFun();',1000);//No I18N\n\tfunction approvalEditorFun(){\n\t\tapprovalEditor = ZE.create({id:\"zEditor\", content:document.getElementById('templateContentHold').value});//NO i18N\n                removeInlineImgs(approvalEditor);\n\t}\n        if(jQuery('#TO_FIELD').val().trim() === ''){\n            jQuery('#TO_FIELD').focus();\n        }\n</script>\n</body>\n</html>\n\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other failure clears the unflushed output
      // and goes to the container's page-exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means an unbuffered writer, so there is nothing to clear. Output
        // already flushed by autoflush stays sent.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, and gives the page context back to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized text for its key through a pooled message tag; it serves the heading when
   * only the mail server is missing. Returns true if the tag's end asks to skip the page. All nine
   * helpers share this sequence and differ only in key; the key set here is also used by helper 6.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.common.mail.serverErr");
    _jspx_th_bean_message_0.doStartTag();
    // On SKIP_PAGE the method returns before reuse, so that handler is not returned to the pool.
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    // Returning the handler lets a later get take the same object instead of creating a new one.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Link text for global admins when only the mail server is missing; helpers 4 and 7 use the same
   * key.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.common.mail.toConfigure");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Message for users without GlobalAdmin when only the mail server is missing; helpers 5 and 8
   * share its key.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.common.mail.contactAdmin");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Heading when mail is configured but the department reply address is not; no other helper uses
   * this key.
   */
  private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent(null);
    _jspx_th_bean_message_3.setKey("sdp.common.mail.department.serverErr");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Link text for SDAdmin users in the reply-address branch, which leads to configDeptReplyAddr.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.common.mail.toConfigure");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Contact-admin message for users without SDAdmin in the reply-address branch.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.common.mail.contactAdmin");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Heading when both settings are missing; same key as helper 0.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("sdp.common.mail.serverErr");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Mail-server link text for global admins when both settings are missing.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("sdp.common.mail.toConfigure");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Contact-admin message for users without GlobalAdmin when both settings are missing.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("sdp.common.mail.contactAdmin");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }
}
