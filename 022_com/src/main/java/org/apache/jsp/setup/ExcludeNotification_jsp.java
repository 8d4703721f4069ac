/*
 * Renders the editor for the list of email addresses excluded from notifications. After a shared
 * page head (a meta tag chosen by fromPage, build-tagged theme and locale stylesheets, and a
 * loader script), it writes a title made of the product name plus a message-tag text, a textarea
 * with an add button, and one list item per address held in the EXCLUDEMAILJSON request attribute.
 * Each address is escaped for its context: escapeHtml for attribute and text positions, and
 * escapeJsString for the string literal inside the removal handler. A pool of message tag handlers
 * is created in _jspInit, borrowed for the title, and released in _jspDestroy.
 */
package org.apache.jsp.setup;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ExcludeNotification_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Fragment paths this page depends on, set once in the static block.
   */
  private static Vector jspx_includes;

  static {
    jspx_includes = new Vector(2);
    jspx_includes.add("/jsp/SDPIncludes.jspf");
    jspx_includes.add("/common/HTMLDoctype.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L; a repeated path keeps its first entry.
    return jspx_includes == null ? null : ((java.util.List<?>) jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Pool of message tag handlers shared by every request this servlet instance serves; it exists
   * from _jspInit until _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  public void _jspInit() {
    // Must run before the first request, since _jspx_meth_bean_message_0 borrows from this pool.
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases the pooled handlers when the servlet is taken out of service; no request may use
    // the pool afterwards.
    _jspx_tagPool_bean_message_key_nobody.release();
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
      response.setContentType("text/html; charset=UTF-8");
      // No error page, session required, and an 8192-character buffer with automatic flushing.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A non-null fromPage attribute gives the charset meta tag; otherwise the IE compatibility
      // tag is written.
      if (request.getAttribute("fromPage") != null) { 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      	} else { 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      	} 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
SDResourceBundle bnd = new SDResourceBundle(request);
      out.write('\n');
 
	// Build number, appended to the static resource URLs below.
	String buildNum = SDDataManager.getInstance().getBuildNumber();

SDAuthorizationUtil.getInstance();
      out.write('\n');
 
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Example: a Requester in portal 7 gets /custom/style/themes_7.css and scpgreyimages.css;
	// everyone else keeps the two defaults.
	if("Requester".equals(sdUserType) && sessionPortalID != null) { defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css"; scpimagesLink = "/style/scpgreyimages.css";}
	 ServiceDeskUtil.getInstance().getDidNumber();
 	//requesters in a portal get that portal's theme stylesheet

      out.write("\n<script>var scp_obj = ");
      // A null object prints as null, leaving scp_obj null in the page.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Matches any zh locale regardless of region or case, so zh_TW picks style_zh.css; a null
	// locale keeps style.css.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	}
	// Marks this request as having its stylesheets written; the flag lives only as long as the
	// request.
	request.setAttribute("CSS_SET", "true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each var guard works through hoisting: an undeclared name reads as undefined rather than
      // throwing, and values set earlier are kept.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The title reads as the product name, a spaced hyphen, then the localized text of the
      // message tag.
      out.write("\n\n\n\n\n\n<html>\n    <title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      // A true result means the tag asked to skip the rest of the page, so nothing after the title
      // prefix is written; the finally block still releases the page context.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</title>\n\n    <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n        <input type=\"hidden\" value=\"");
      // The localized invalid-address message sits in a hidden field with id invalidemail, where
      // page script can fetch it by id.
      out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
      out.write("\" id=\"invalidemail\">\n\n        <table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" class=\"whitebgBorder\">\n            <div id=\"e_success_msg\" style=\"display:none\" class=\"greyBlock alignCenter pad7 mt5 mb5\">\n                <span class=\"greenTxt normalbold\">");
      out.print(bnd.getString("sdp.admin.backup.settings.save.success.msg"));
      out.write("</span>\n            </div>\n            <tbody>\n                <tr>\n                    <td valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\" align=\"left\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\n                            <tbody>\n                                <tr>\n                                    <td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\">");
      out.print(bnd.getString("scp.admin.system.notification.exclude.list"));
      out.write("</td>\n                                </tr>\n                            </tbody>\n                        </table></td>\n                </tr>\n\n\n                <tr><td>\n\n                        <table cellpadding=\"0\" cellspacing=\"5\" border=\"0\" width=\"100%\">\n                            <tr>\n                                <td valign=\"top\" width=\"22%\" nowrap=\"nowrap\" class=\"pl10\">");
      out.print(bnd.getString("scp.admin.system.notification.exclude.textbox"));
      out.write(":</td> \n                                <td><textarea class=\"formStyle\" style=\"width:400px;\" rows=\"4\"  id=\"excludeEmailIDs\" placeholder='");
      out.print(bnd.getString("scp.admin.helpdesksettings.mailconfiguration"));
      out.write("'></textarea>\n                                    <div class=\"mt10\">\n                                        <input type=\"button\" class=\"formStylebutton\" value=\"");
      out.print(bnd.getString("sdp.accountsview.contacts.addtolist"));
      out.write("\" onclick=\"addEmailToList();\"/>\n                                    </div>\n                                </td>\n                            </tr>\n\n                            <tr><td colspan=\"2\"><img src=\"images/spacer.gif\" border=\"0\" height=\"20\" /></td></tr>\n\n                            <tr>\n                                <td valign=\"top\" nowrap=\"nowrap\" class=\"pl10\">");
      out.print(bnd.getString("scp.admin.system.notification.exclude.list"));
      out.write(":</td> \n                                <td>\n\n                                    <div class=\"exclude-filter\" id=\"excludedDIV\" style=\"margin-top:0px;\">\n                                        <ul id=\"excludeListUL\">\n                                            ");
      // An empty object (length 0) writes no items; otherwise the EmailJsonArray entry is read and
      // each of its elements is cast to String, so the array must hold strings only.
      JSONObject excludeMailJson = (JSONObject) request.getAttribute("EXCLUDEMAILJSON");
            if (excludeMailJson.length() > 0) {
                JSONArray emailArray = (JSONArray) excludeMailJson.get("EmailJsonArray");
                int arrayLen = emailArray.length();
                // An empty array also leaves the list empty.
                if (arrayLen > 0) {
                    String excludeEmail;
                    for (int i = 0; i < arrayLen; i++) {
                        excludeEmail = (String) emailArray.get(i);
      out.write("\n                                            <li data-email=\"");
      out.print(escapeHtml(excludeEmail));
      out.write("\"><span class=\"rem-email fr hide\" onclick=\"removeExcludedEmail(this, '");
      out.print(escapeJsString(excludeEmail));
      out.write("');\">x</span><span>");
      out.print(escapeHtml(excludeEmail));
      out.write("</span></li>");
      out.write("\t\n                                                ");

                        }
                    }
                }

      // Save is a submit input that also calls saveExcludedEmails on click; Cancel calls
      // showNotificationExclude.
      out.write("\n\n\n                                        </ul>\n                                    </div> \n\n                                </td>\n                            </tr>\n                        </table>\n                    </td></tr>\n\n                <tr>\n\n                    <td colspan=\"2\"  height=\"30\" class=\"rowEven\">\n                        <div style=\"margin-left:240px;\">\n                            <input type=\"submit\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"formStylebuttonAct\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" name=\"save\" onclick=\"saveExcludedEmails();\"> \n                            <input type=\"button\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"formStylebutton ml10\" onclick=\"showNotificationExclude();\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" name=\"cancel\">\n                        </div>\n                    </td>\n                </tr>\n\n            </tbody>\n        </table>\n    </body>\n</html>\n");
      out.write(" \n\n\n\n");
} catch (Throwable t) {
	// A SkipPageException ends the page quietly; other errors drop unsent buffered output and go
	// to the page context's exception handling.
	if (!(t instanceof SkipPageException)){
		out = _jspx_out;
		if (out != null && out.getBufferSize() != 0)
		out.clearBuffer();
		if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
		}
	} finally {
		// Always returns the page context to the factory, also after the early return on
		// SKIP_PAGE.
		if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
	}
}

  /**
   * Escapes the five HTML-significant characters and maps null to an empty string. For example,
   * a<b&"c' becomes a&lt;b&amp;&quot;c&#39;. Both quote kinds are escaped, so the result fits
   * single- or double-quoted attributes as well as text.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return "";
    }
    // The builder starts at the input length and grows as entities lengthen the text.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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

  private static String escapeJsString(String value) {
    if (value == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
          || c == '&' || c == '\u2028' || c == '\u2029') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Borrows a message tag from the pool, binds it to this page with the key
   * sdp.requests.notes.addnotes.title, and runs it. It returns true when the tag's end asks to
   * skip the page; otherwise it hands the handler back to the pool and returns false.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
//  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    // The parent is null because the tag is used at top level, not inside another tag.
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.requests.notes.addnotes.title");
    // The start tag writes the localized message for the key to the page's current output.
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
