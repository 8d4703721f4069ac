/*
 * Serves the "report an issue" mail page: it writes a styled HTML head, rejects requesters and
 * sessions without a user type, and then shows either a prompt to configure outgoing mail or a
 * mail form with From, To, Cc, Subject, a support-file option, attachments and a rich-text body.
 * The From, To, Cc, Subject and body fields are prefilled from request attributes, passed through
 * escapeHtml before printing. Localized labels come from an SDResourceBundle and from pooled
 * Struts message tags; each tag method returns true when the tag ends the page, and the service
 * method then stops. The page context is always released in the finally block, early returns
 * included.
 */
package org.apache.jsp.jsp;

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

@SuppressWarnings("unchecked")
public final class ReportAnIssue_jsp extends HttpJspBase
 implements JspSourceDependent {

  /**
   * Paths of the included fragments this page is built from; filled once in the static block and
   * read only by getDependants.
   */
  private static Vector dependants;
  static {
    dependants = new Vector(3);
    dependants.add("/common/HTMLDoctype.jspf");
    dependants.add("/jsp/SDPIncludes.jspf");
    dependants.add("/jsp/CheckAuthorization.jspf");
  }

  /**
   * Maps each fragment path to -1L. The (a, b) -> a merge keeps the first entry if a path were
   * listed twice, where Collectors.toMap would otherwise throw IllegalStateException on the
   * duplicate key.
   */
  public java.util.Map<String, Long> getDependants() {
    return dependants == null ? null : ((java.util.List<?>) dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Pool of MessageTag handlers shared by every request this servlet instance serves; created in
   * _jspInit and emptied in _jspDestroy.
   */
  private TagHandlerPool messageTagPool;

  /**
   * Must run before any request, since every tag method takes handlers from messageTagPool.
   */
  public void _jspInit() {
    messageTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers still held in the pool; requests that arrive after this would find no
   * usable pool.
   */
  public void _jspDestroy() {
    messageTagPool.release();
  }

  /**
   * Escapes the five characters that can close an HTML attribute value or start markup, so request
   * values can be printed inside quoted attributes and textarea bodies. For example, a<"b" becomes
   * a&lt;&quot;b&quot;. A null argument throws NullPointerException, so callers substitute ""
   * first.
   */
  private static String escapeHtml(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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
   * Writes the whole page into the page context's buffered writer. Every early return and every
   * exception still reaches the finally block that releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
    JspFactory jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter  _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      jspxFactory = JspFactory.getDefaultFactory();
      // The content type and its UTF-8 charset are set before the page context and its writer are
      // obtained, because a writer's encoding is fixed once it is handed out.
      response.setContentType("text/html; charset=UTF-8");
      // Uses an 8192-byte buffer with autoflush on; the true fifth argument asks for a session, so
      // session is non-null when userType is read below.
      pageContext = jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // Any non-null fromPage attribute, whatever its value, selects the charset meta tag;
      // otherwise the IE=Edge compatibility tag is written.
      if((request.getAttribute("fromPage")!=null)){
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      }else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write("\n<script>var htmlArea = true;</script>\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      if((request.getAttribute("fromPage")!=null)){
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write('\n');
out.write("\n\n\n\n\n\n\n");

	// Supplies the localized strings printed with bnd.getString throughout the rest of the page.
	SDResourceBundle bnd = new SDResourceBundle(request);//No I18N
out.write('\n');

	// The build number is appended as a query string to each stylesheet and script URL, so each
	// build yields distinct URLs.
	String sdBuildNumber = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();
	
out.write('\n');

	String userType = (String) session.getAttribute("userType");
	String themeNameToBeSet = "/style/default-theme.css";
	String scpLayoutColor = "/style/scpimages.css";
	Long portalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scpObject = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Both conditions are needed, and the role match here is case-sensitive. With userType
	// "Requester" and portalID 5, the theme becomes /custom/style/themes_5.css and the image sheet
	// becomes the grey variant; any other case keeps the two defaults.
	if("Requester".equals(userType) && portalID != null)
	{
		themeNameToBeSet = 	"/custom/style/themes_"+portalID+".css" ;//No I18N
		scpLayoutColor = "/style/scpgreyimages.css";//No I18N
	}
	ServiceDeskUtil.getInstance().getDidNumber(); 
	
out.write("\n<script>var scp_obj = ");
// JSONObject prints as a JSON literal, so scp_obj is a ready script object; a null object prints
// as the bare word null.
out.print( scpObject );
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( themeNameToBeSet +"?"+sdBuildNumber );
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( scpLayoutColor +"?"+sdBuildNumber );
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// The flag is printed inside quotes, so scripts see the string 'true' or 'false' rather than a
	// boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");//No I18N
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String  cssLink = "/style/style.css";//No I18N
	// Only the language part of the locale is compared, trimmed and ignoring case. For example,
	// zh_CN or zh_TW both pick /style/style_zh.css, while en_US keeps /style/style.css.
	if (loc != null && (loc.getLanguage().trim()).equalsIgnoreCase("zh")) {  //No i18N
		cssLink = "/style/style_zh.css";//No I18N
	}
	// Marks on the request that the stylesheets are written, so anything later in this request can
	// read CSS_SET.
	request.setAttribute( "CSS_SET",  "true");
	
out.write("\n<script>var isPortalEnabled = '");
out.print(isPortalEnabled );
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( cssLink +"?"+sdBuildNumber );
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print( request.getContextPath() );
out.write("/scripts/IncludeSDPScripts.js?");
out.print( sdBuildNumber );
// Each guard defines its variable only when it is not yet set. htmlArea was already set true
// earlier in the page, so it stays true, while isFusion becomes false and include_config becomes
// {}. includeSDPScripts then gets the context path and the locale text, for example 'en_US', or ''
// when no locale is found.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print( request.getContextPath() );
out.write("', htmlArea, isFusion,include_config, '");
out.print( loc != null ? loc.toString() : "" );
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

	userType =(String)session.getAttribute("userType");
	// requesters and sessions without a user type may not report issues
	if("Requester".equalsIgnoreCase(userType) || userType == null)
	{
// Refusal path: the head, scripts and stylesheets written above still go out, so the
// not-authorized text and back link render styled.
out.write("\n<span class=\"h2\">");
out.print( bnd.getString("sdp.admin.webportalconfiguration.authorized"));
out.write("<br><br><br>\n<a href=\"javascript:history.go(-1)\">");
out.print( bnd.getString("sdp.customer.sales.import.goback"));
out.write("</a>\t</span>\t\t\t\t\n");

  		 // Returning inside the try still runs the finally block, so the page context is released.
  		 // Nothing after this point is written, including the closing html tag and the page
  		 // script.
  		 return;
  	}
out.write('\n');
out.write("\n<html>\n\t<title> ");
out.print( bnd.getString("scp.support.report.issue"));
out.write("</title>\n\t");

	// Decides between the two bodies. Without outgoing mail, only the server error text and a link
	// to configMailserver appear, so no mail form is rendered.
	boolean isOutgoingMailConfigured = ServiceDeskUtil.getInstance().isOutgoingMailConfigured();
	ServiceDeskUtil.getInstance().isDepartmentReplyAddrConfigured(request);
	if(!isOutgoingMailConfigured)
	{
out.write("\n\t<span class=\"fontbigbold\">");
// A true result means the message tag ended the page; the service returns at once and the finally
// block still releases the page context.
if (_jspx_meth_message_005f0(_jspx_page_context))
 return;
out.write("</span><br><br>\n\t<a href=\"javascript:void(0)\" onClick=\"javascript:configMailserver()\"><span style=\"font-size:15px;font-weight:bold\">");
if (_jspx_meth_message_005f1(_jspx_page_context))
 return;
out.write("</span></a>\n\t");
}
	else
	{
// The attachment form posts each file selection to the hidden att_iframe, so uploads happen
// without leaving the page. The hidden component and formName fields go along with the files.
out.write("\n\n\t\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t<tbody>\n\t\t\t\t<tr>\n\t\t\t\t\t<td height=\"0\" align=\"left\" valign=\"top\">\n\t\t\t\t\t\t<form name=\"AttForm\" id=\"AttForm\" enctype=\"multipart/form-data\" action=\"/jsp/SCPAttachment.jsp?firstTime=yes\" method=\"post\" target=\"att_iframe\">\n\t\t\t\t\t\t\t<div class=\"ReportIssueAttPos\" id=\"AttPos\">\n\t\t\t\t\t\t\t\t<input type=\"file\" name=\"attachFiles\" id=\"attachFiles\" multiple class=\"rwAtFi\" size=\"1\" onChange=\"callFileUpload()\">\n\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"component\" id=\"component\" value=\"Notifications\">\n\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"formName\" value=\"NotifyForm\">\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t<iframe name=\"att_iframe\" id=\"att_iframe\" style=\"width:0px; height:0px; border: 0px;visibility:hidden\"></iframe>\n\t\t\t\t\t\t</form>\n\n\t\t\t\t\t\t<div class=\"hide\" id=\"mail_failure_msg\">");
out.print( bnd.getString("scp.support.report.issue.send.mail.failure"));
// The mail failure text is kept in a hidden div; the submit callback reads it with $Html when the
// server does not answer 'true'.
out.write("</div>\n\t\t\t\t\t\t<div style=\"height:100%; width:100%; margin-top:-16px;\">\n\n\t\t\t\t\t\t<form name=\"NotifyForm\" method=\"post\" action=\"/Notify.do\" style=\"height:100%; width:100%; \">\n\t\t\t\t\t\t\t\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t\t\t\t\t\t\t<tr class=\"replymenubg replymenubgtb\">\n\t\t\t\t\t\t\t\t\t\t<td class=\"paddingRightTen\">\n\t\t\t\t\t\t\t\t\t\t\t<table height=\"22\" cellpadding=\"0\" cellspacing=\"0\" class=\"ml10\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td id=\"cancelleft1\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td id=\"cancelmiddle1\"><input type=\"button\" data-seleniumid=\"rai_send\" class=\"subtbtnact normalbold\" onClick=\"submitNotifyForm()\" value=\"");
out.print( bnd.getString("sdp.common.send"));
out.write("\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td id=\"cancelright1\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td align=\"middle\"><div id=\"statusMsg\" class='tempsaveMsg' style=\"display:none; margin-left:500px; color:#006699\" onClick=\"ShowHide('statusMsg');\"></div></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t");

		// Each prefill attribute that is absent becomes "", because escapeHtml throws on null.
		// Values must be Strings, or the cast fails and the catch below handles the exception.
		String tempMessage = (String)request.getAttribute("reportIssueDesc");//No I18N

		if(tempMessage == null)
		{
			tempMessage = "";
		}
		String fromAddr = (String)request.getAttribute("fromAddress");//No I18N
		if(fromAddr ==null)
		{
			fromAddr ="";
		}
		String subject = (String)request.getAttribute("subject");//No I18N
		if(subject == null)
		{
			subject = "";
		}
		String toAddr = (String)request.getAttribute("toAddress");//No I18N
		if(toAddr == null)
		{
			toAddr = "";
		}
		String ccAddr = (String)request.getAttribute("ccAddress");//No I18N
		if(ccAddr == null)
		{
			ccAddr = "";
		}		

out.write("\n\n\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\n\t\t\t\t<tr class=\"fontBlack\">\n\t\t\t\t\t<td align=\"center\" valign=\"top\" height=\"95%\" width=\"100%\" style=\"padding-top:8px;\" class=\"greybgf7f7\">\n\t\t\t\t\t\t<table height=\"100%\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\n\n   <tbody><tr>\n   <td colspan=\"2\" align=\"left\" class=\"pl30\" valign=\"top\" id=\"upperTD\">\n\n    <table cellpadding=\"0\" cellspacing=\"5\" border=\"0\" width=\"100%\">\n\n                    <tbody><tr>\n                      <td height=\"22\" nowrap=\"nowrap\" class=\"grey999 normalbold\">");
if (_jspx_meth_message_005f2(_jspx_page_context))
 return;
out.write("<span class=\"mandatory removehourrate\">*</span></td>\n                      <td align=\"left\" class=\"fontBlack pl60\" width=\"100%\"><input type=\"text\" name=\"from\" id=\"fromaddr\" data-seleniumid=\"rai_fromaddr\" class=\"formStyle bordergray\" style=\"width:90%\" value=\"");
// Escaping keeps a quote in the value from ending the attribute early. For example, x"y is printed
// as x&quot;y, and the browser shows x"y in the field.
out.print( escapeHtml(fromAddr) );
out.write("\"></td>\n                    </tr>\n\n\n                    <tr>\n                      <td height=\"22\" class=\"grey999 normalbold\" valign=\"top\">");
if (_jspx_meth_message_005f3(_jspx_page_context))
 return;
out.write("<span class=\"mandatory removehourrate\">*</span></td>\n\t\t      <td align=\"left\" class=\"fontBlack pl60\" width=\"100%\">\n\n\n\t\t<input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value=\"NotifyForm\">\n\t\t<input type=\"hidden\" name=\"MOD_IND\" id=\"MOD_IND\" value='ReportIssue'>\n\t\t<select name=\"INLINEIMAGES\" multiple=\"\" class=\"hide\" id=\"INLINEIMAGES\"></select>\n\n\t\t\t      <textarea name=\"to\" style=\"width:90%; height:35px;\" class=\"formStyle bordergray\" data-seleniumid=\"rai_toaddr\" id=\"toEmailSearch\">");
// Inside a textarea, escaping < and > keeps a value holding </textarea> from closing the element
// early.
out.print( escapeHtml(toAddr) );
out.write("</textarea>  ");
out.write("\n\t\t      </td>\n\t      </tr>\n\n\t\t    <tr>\n                      \t\t<td height=\"22\" class=\"grey999 normalbold\" nowrap=\"nowrap\"> ");
if (_jspx_meth_message_005f4(_jspx_page_context))
 return;
out.write("</td>\n\t\t      \t\t<td align=\"left\" class=\"fontBlack pl60\" nowrap=\"nowrap\">\n\t\t      \t\t\t<div class=\"floatLeft\" style=\"width:90%;\"><textarea name=\"ccAddress\" data-seleniumid=\"rai_ccaddr\" style=\"width:100%; height:35px;\" class=\"formStyle bordergray\" id=\"ccEmailSearch\">");
// The Cc textarea is named ccAddress, and validateReportForm reads it under that name.
out.print( escapeHtml(ccAddr) );
out.write("</textarea>\n\t\t      \t\t</td>\n\t\t   </tr>\n\n                    <tr>\n                      <td align=\"left\" valign=\"top\" class=\"grey999 normalbold\" height=\"22\">");
if (_jspx_meth_message_005f5(_jspx_page_context))
 return;
out.write("<span class=\"mandatory removehourrate\">*</span></td>\n\t\t      <td align=\"left\" valign=\"top\" class=\"pl60\"><input type=\"text\" name=\"subject\" data-seleniumid=\"rai_subject\" value=\"");
// The subject field is one of the mandatory inputs checked in validateReportForm before sending.
out.print( escapeHtml(subject) );
out.write("\" style=\"width:90%;\" class=\"formStyle bordergray\" id=\"subject\"></td>\n\t\t      </tr>\n\n\t\t      <tr>\n                    <td align=\"left\" valign=\"top\" class=\"grey999 normalbold\" nowrap=\"nowrap\" height=\"22\">");
if (_jspx_meth_message_005f6(_jspx_page_context))
 return;
// The supportFile checkbox starts checked. Its state is sent on submit as isSupportLogAttached in
// the query string, not as a form field, because it has no name.
out.write("</td>\n\t\t\t\t\t<td class=\"pl60\">\n\t\t\t\t\t\t<div id=\"selectSupport\" >\n\t\t\t\t\t\t\t<input type=\"checkbox\" class=\"radiovalign\" id=\"supportFile\" data-seleniumid=\"rai_support_file\" checked> <label for=\"supportFile\">");
if (_jspx_meth_message_005f7(_jspx_page_context))
 return;
out.write("</label>\n\t\t\t\t\t\t\t<!--a href=\"javascript:void(0)\" onClick=\"downloadSupportZip()\" class=\"fsize11 BlueBold ml10\">[");
if (_jspx_meth_message_005f8(_jspx_page_context))
 return;
out.write("]</a-->\n\t\t\t\t\t\t\t<div class=\"mt10\" id=\"customized_File\" data-seleniumid=\"rai_attach_file\">\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" class=\"scpicon107\" border=\"0\" align=\"absmiddle\">\n\t\t\t\t\t\t\t\t<span class=\"bluelinkTxt normalbold cursourPointer ml5\" style=\"border-bottom:1px solid #006699;\">");
out.print( bnd.getString("sdp.common.attach.addAttach"));
out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t      </tr>\n\n\n\n\n\t\t<tr>\n\t\t\t<td valign=\"top\" nowrap=\"nowrap\">\n\t\t\t\t<input type=\"hidden\" name=\"attach\" value=\"\">\n\t\t\t\t<input type=\"hidden\" name=\"attPath\" value=\"\">\n\t\t\t\t<input type=\"hidden\" name=\"component\" value=\"Notifications\">\n\t\t\t\t<input type=\"hidden\" name=\"attSize\" value=\"\">\n\t\t\t\t<input type=\"hidden\" name=\"attachments\" value=\"\">\n\t\t\t\t<input type=\"hidden\" id=\"divNumber\" value=\"0\">\n\t\t\t\t<input type=\"hidden\" id=\"divNumberOrder\" value=\"\">\n\t\t\t</td>\n    \t\t<td class=\"pl60\">\n\t\t\t\t<div id=\"attachementsSelDiv\"></div>\n\t\t\t\t<div id=\"uploadAtt\"></div>\n\t\t\t\t<div id=\"loadingDiv\" class=\"hide\"><nobr> <img border=\"0\" align=\"absmiddle\" src=\"images/processing.gif\" width=\"14\" height=\"14\"> <span class=\"normalbold greenTxt\">");
out.print( bnd.getString("sdp.common.loading.message"));
out.write("</span></nobr></div>\n\t\t\t</td>\n\t\t</tr>\n    </tbody></table>\n\n   </td>\n   </tr>\n\n\t\t<tr>\n\t\t\t<td valign=\"top\" width=\"100%\" height=\"100%\" colspan=\"2\">\n\t\t\t<!-- plain text editor-->\n\t\t\t<table width=\"100%\" border=\"0\" height=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t\t<tbody>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td width=\"100%\" height=\"100%\" valign=\"top\" id=\"ftdHeight\">\n\t\t\t\t\t\t\t<div id=\"zEditor\"></div>\n\t\t\t\t\t\t\t<input type=\"hidden\" name=\"desc\"  value=\"");
// The hidden desc field carries the initial body. replyEditorFun reads its decoded value to seed
// the editor, and submitNotifyForm overwrites it with the editor content before posting.
out.print( escapeHtml(tempMessage) );
out.write("\" id=\"HTMLDesc\">\n\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</tbody>\n\t\t\t</table>\n\t\t\t<input type=\"hidden\" name=\"contentType\" value=\"text/html\">\n\t\t\t<input type=\"hidden\" name=\"charSet\" value=\"UTF-8\">\n\t\t\t</td>\n\t\t</tr>\n\t\t</tbody></table></td></tr>\n            </tbody></table></td>\n        </tr>\n\n</tbody></table>\n</form>\n</div>\n</td></tr></tbody></table>\n<div class=\"hide\" id=\"enteremailid\">");
// The four hidden divs below hold localized alert texts that validateReportForm reads through
// $Html.
out.print( bnd.getString("sdp.request.notify.alert"));
out.write("</div>\n<div class=\"hide\" id=\"entersubject\">");
out.print( bnd.getString("sdp.common.mail.jsSubErr"));
out.write("</div>\n<div class=\"hide\" id=\"creatingfilemsg\">");
out.print( bnd.getString("sdp.support.supportfile.creating"));
out.write("</div>\n<div class=\"hide\" id=\"from_addr_alert\">");
out.print( bnd.getString("scp.support.report.issue.from.address.alert"));
out.write("</div>\n\n");

	}

// The editor is created after a 1000 ms timeout, sized as document height minus the upper table's
// height minus 91. For example, 800 minus 300 minus 91 gives 409. On send, the editor content is
// copied into HTMLDesc first, and then the form is posted with sendSubmit=sendReportIssue. A reply
// of exactly 'true' closes the window; any other reply shows the failure message.
out.write("\n</html>\n<script>\n\tvar replyEditor = null;\n\tsetTimeout('replyEditorFun();',1000);//No I18N\n\tjQuery(\"#fromaddr\").focus();\n\tfunction replyEditorFun(){\n\t\tvar docHeight= jQuery(document).height();\n\t\tvar upperTDHeight =  jQuery(\"#upperTD\").height();\n\t\tvar editorHeight = docHeight - upperTDHeight -91;\n\t\tvar replyEditorContent = document.getElementById('HTMLDesc').value;\n\t\treplyEditor = ZE.create({id:\"zEditor\", content:replyEditorContent, editorheight:editorHeight});//No I18N\n\t\thandlePrintScreen(replyEditor);\t\t\n\t}\n\tfunction submitNotifyForm()\n\t{\n\t\tif(validateReportForm())\n\t\t{\n\t\t\tdocument.getElementById(\"HTMLDesc\").value = replyEditor.getContent();\n\t\t\tvar form = document.NotifyForm;\n\t\t\tform.action = getFormAction(form) + \"?sendSubmit=sendReportIssue&isSupportLogAttached=\"+jQuery(\"#supportFile\").is(':checked');\n\t\t\tjQuery.post(form.action, jQuery(form).serialize(),\n\t\t\tfunction(data){\n\t\t\t\t\t\t\thideFreezeSCP();\n\t\t\t\t\t\t\tcloseDialog();\n\t\t\t\t\t\t\tif(data === 'true'){\n\t\t\t\t\t\t\t\t\twindow.close();\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\telse{\n\t\t\t\t\t\t\t\t\tupdateStatusMsg($Html('mail_failure_msg')); //No I18N\n");
// Checks run in a fixed order: a blank From is rejected first, then From, To and Cc are validated
// as address lists when non-empty. At least one of To or Cc must be filled, and the subject must
// be non-blank. The sending overlay is shown only when every check passes, just before returning
// true.
out.write("\t\t\t\t\t\t\t}\n\t\t\t\t\t\t}\n\t\t\t\t);\n\t\t}\n\t}\n\n\tfunction validateReportForm()\n\t{\n\t\tvar validto=true,validcc = true;\n\t\tvar validtoAddress = document.NotifyForm.to.value;\n\t\tvar ccAddress = document.NotifyForm.ccAddress.value;\n\t\tvar sub = document.NotifyForm.subject.value;\n\t\tvar fromaddr = document.NotifyForm.from.value;\n\t\tif(trim(fromaddr) ==\"\"){\n\t\t\talert($Html('from_addr_alert')); //No I18N\n\t\t\tdocument.NotifyForm.from.focus();\n\t\t\treturn false;\n\t\t}\n\t\tif(fromaddr!=null && fromaddr !=\"\"){\n\t\t\tvalidto = validateEMailIDs(document.NotifyForm.from);\n\t\t}\n\t\tif(!validto) {\n\t\t\treturn false;\n\t\t}\n\t\tif(validtoAddress!=null && validtoAddress !=\"\"){\n\t\t\tvalidto = validateEMailIDs(document.NotifyForm.to);\n\t\t}\n\t\tif(!validto) {\n\t\t\treturn false;\n\t\t}\n\t\tif(ccAddress != null && ccAddress != \"\"){\n\t\t\tvalidcc = validateEMailIDs(document.NotifyForm.ccAddress);\n\t\t}\n\t\tif(!validcc) {\n\t\t\treturn false;\n\t\t}\n\t\tif(ccAddress==\"\" && validtoAddress==\"\" ){\n\t\t\talert($Html('enteremailid'));  //No I18N\n\t\t\treturn false;\n\t\t}\n\t\tif(trim(sub)!=null && trim(sub)!=''){\n\t\t\tfreezeSCP(null,geti18nString(\"sdp.common.sending.message\"));\n");
// configMailserver sends the opener window to the outgoing mail settings and then closes this
// window.
out.write("\t\t\treturn true;\n\t\t}\n\t\telse{\n\t\t\talert($Html('entersubject')); //No I18N\n\t\t\tdocument.NotifyForm.subject.focus();\n\t\t\treturn false;\n\t\t}\n\n\t}\n\n\tfunction downloadSupportZip()\n\t{\n\t\t\tfreezeSCP(null,$Html('creatingfilemsg')); //No I18N\n\t\t\tvar url = \"/servlet/AJaxServlet?action=getSupportZipLink\";\n\t\t\tjQuery.get( url, function( link ) {\n      \t\t\twindow.location.href = link;\n\t\t\t\thideFreezeSCP();\n\t\t\t\tcloseDialog();\n\t\t\t});\n\t}\n\n\tfunction configMailserver()\n\t{\n\t\ttop.window.opener.location.assign('/AdminHome.do?forwardTo=outgoing');\n\t\twindow.close();\n\t}\n\t\n</script>\n\n");
    } catch (Throwable t) {
      // SkipPageException is swallowed without output. Any other throwable first drops buffered
      // but unsent output, then goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A zero buffer size means the writer is unbuffered and there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, so the page context returns to the factory even after the early
      // returns above.
      if (jspxFactory != null) jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

/**
 * Prints the outgoing mail server error text for the unconfigured-mail branch. It returns true
 * only when the tag asks to skip the rest of the page.
 */
private boolean _jspx_meth_message_005f0(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  // The handler comes from the shared pool and carries no parent, because the tag is not nested in
  // another tag.
  MessageTag _jspx_th_message_005f0 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f0.setPageContext(_jspx_page_context);
  _jspx_th_message_005f0.setParent(null);
  _jspx_th_message_005f0.setKey("sdp.common.mail.serverErr");
  _jspx_th_message_005f0.doStartTag();
  // When the page is skipped, the method returns without giving the handler back to the pool; the
  // caller then returns at once.
  if (_jspx_th_message_005f0.doEndTag() == Tag.SKIP_PAGE)
    return true;
  // The handler goes back to the pool only after a normal end, so the next tag method can take it.
  messageTagPool.reuse(_jspx_th_message_005f0);
  return false;
}

/**
 * Prints the link text that calls configMailserver; it follows the same pooling and skip rules as
 * the other message tag methods.
 */
private boolean _jspx_meth_message_005f1(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f1 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f1.setPageContext(_jspx_page_context);
  _jspx_th_message_005f1.setParent(null);
  _jspx_th_message_005f1.setKey("sdp.common.mail.toConfigure");
  _jspx_th_message_005f1.doStartTag();
  if (_jspx_th_message_005f1.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f1);
  return false;
}

/**
 * Prints the From label beside the mandatory From input.
 */
private boolean _jspx_meth_message_005f2(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f2 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f2.setPageContext(_jspx_page_context);
  _jspx_th_message_005f2.setParent(null);
  _jspx_th_message_005f2.setKey("sdp.common.mail.from");
  _jspx_th_message_005f2.doStartTag();
  if (_jspx_th_message_005f2.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f2);
  return false;
}

/**
 * Prints the To label beside the toEmailSearch textarea.
 */
private boolean _jspx_meth_message_005f3(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f3 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f3.setPageContext(_jspx_page_context);
  _jspx_th_message_005f3.setParent(null);
  _jspx_th_message_005f3.setKey("sdp.common.mail.to");
  _jspx_th_message_005f3.doStartTag();
  if (_jspx_th_message_005f3.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f3);
  return false;
}

/**
 * Prints the Cc label; this row carries no mandatory star.
 */
private boolean _jspx_meth_message_005f4(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f4 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f4.setPageContext(_jspx_page_context);
  _jspx_th_message_005f4.setParent(null);
  _jspx_th_message_005f4.setKey("sdp.common.cc");
  _jspx_th_message_005f4.doStartTag();
  if (_jspx_th_message_005f4.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f4);
  return false;
}

/**
 * Prints the Subject label for the mandatory subject input.
 */
private boolean _jspx_meth_message_005f5(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f5 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f5.setPageContext(_jspx_page_context);
  _jspx_th_message_005f5.setParent(null);
  _jspx_th_message_005f5.setKey("sdp.common.subject");
  _jspx_th_message_005f5.doStartTag();
  if (_jspx_th_message_005f5.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f5);
  return false;
}

/**
 * Prints the label for the support-file row.
 */
private boolean _jspx_meth_message_005f6(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f6 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f6.setPageContext(_jspx_page_context);
  _jspx_th_message_005f6.setParent(null);
  _jspx_th_message_005f6.setKey("sdp.support.supportfile");
  _jspx_th_message_005f6.doStartTag();
  if (_jspx_th_message_005f6.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f6);
  return false;
}

/**
 * Prints the label bound to the supportFile checkbox.
 */
private boolean _jspx_meth_message_005f7(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f7 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f7.setPageContext(_jspx_page_context);
  _jspx_th_message_005f7.setParent(null);
  _jspx_th_message_005f7.setKey("scp.support.report.issue.send.system.generated.file");
  _jspx_th_message_005f7.doStartTag();
  if (_jspx_th_message_005f7.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f7);
  return false;
}

/**
 * Its text lands inside an HTML comment in the support-file row, so it is sent to the browser but
 * not displayed; a skip result still stops the page like the others.
 */
private boolean _jspx_meth_message_005f8(PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  MessageTag _jspx_th_message_005f8 = (MessageTag) messageTagPool.get(MessageTag.class);
  _jspx_th_message_005f8.setPageContext(_jspx_page_context);
  _jspx_th_message_005f8.setParent(null);
  _jspx_th_message_005f8.setKey("scp.common.download");
  _jspx_th_message_005f8.doStartTag();
  if (_jspx_th_message_005f8.doEndTag() == Tag.SKIP_PAGE)
    return true;
  messageTagPool.reuse(_jspx_th_message_005f8);
  return false;
}
}
