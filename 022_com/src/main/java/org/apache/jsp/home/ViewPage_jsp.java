/*
 * Renders one announcement as an HTML page, or, after an add, edit, delete or cancel, writes
 * scripts that refresh the window that opened it and sometimes close itself. The service method
 * first writes the head: a theme chosen by user type and portal, a locale style sheet, and a
 * script loader, each URL carrying the build number. It then runs six present-tag blocks that show
 * success, error, info and warning messages from session scope and request scope. Finally it
 * branches on the "process" request attribute. The tag-handler pool is created in _jspInit, lent
 * to each present tag and taken back after it, and released in _jspDestroy.
 */
package org.apache.jsp.home;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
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

public final class ViewPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Include paths this page depends on, filled once by the static block below and read only by
   * getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/home/../admin/OperationStatus.jspf");
  }

  /**
   * One pool serves all six logic:present tags, because each of them sets the same two attributes,
   * name and scope.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name_scope_nobody;

  /**
   * Maps each dependency path to -1 as its timestamp. The merge function keeps the first entry if
   * a path repeats, and a null vector yields null rather than an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before _jspService, since every present tag in the service method borrows its handler
   * from this pool.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name_scope_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Frees the handlers held by the pool, so no request may run after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name_scope_nobody.release();
  }

  // Escapes markup and quote characters so a request value can sit inside HTML attributes and quoted script strings
  private static String escapeForMarkup(String value) {
    // A null input passes straight through, so callers can hand over attributes that may be
    // missing; they then receive null back.
    if (value == null) {
      return null;
    }
    // Starts at the input length, which is the smallest possible result, because each escaped
    // character grows to several characters.
    StringBuilder escaped = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '<' || c == '>' || c == '&' || c == '"' || c == '\'' || c == '\\') {
        // Writes a decimal character reference. '<' (code 60) becomes "&#60;", a double quote
        // "&#34;" and a backslash "&#92;", so "a<b" becomes "a&#60;b". Every other character,
        // non-ASCII included, is copied unchanged.
        escaped.append("&#").append((int) c).append(';');
      } else {
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Handles every request by writing the whole page into the page context's buffered writer, from
   * top to bottom in a single pass.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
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
      // The page context gets no error-page URL, a session, an 8192-character buffer and
      // autoflush. The session is needed because the user type and the message blocks read session
      // attributes.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
	// The presence of the fromPage request attribute decides which meta tag is written. It is
	// either the charset declaration or the X-UA-Compatible hint, and never both.
	if(request.getAttribute("fromPage") != null)
	{
	
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

				
	}
	else
	{
	
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

	// Supplies every localized string written below, chosen from the request.
	SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');
 
	// Appended as a query string to each style sheet and script URL, for example
	// "/style/style.css?" followed by the build number, so a new build gives the browser new URLs.
	String	builderNumber = SDDataManager.getInstance().getBuildNumber();
		SDAuthorizationUtil.getInstance();
	
      out.write('\n');
 
	String defaultThemeLink	=	"/style/default-theme.css";
	String scpimagesLink	=	"/style/scpimages.css";
	// May be null when the session has no user type. "Requester".equals below then simply yields
	// false.
	String sdUserType = (String) session.getAttribute("userType");	
	Long sessionPortalID = null;
	JSONObject scp_Object = null;
	sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only a Requester with a portal ID gets the per-portal theme. A portal ID of 7 gives
	// "/custom/style/themes_7.css" together with the grey image sheet, and everyone else keeps the
	// two default sheets.
	if( "Requester".equals(sdUserType) && sessionPortalID != null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
		ServiceDeskUtil.getInstance().getDidNumber();
	
      out.write("\n<script>var scp_obj = ");
      // The JSON object is printed through its string form as a script literal, and a null object
      // prints as null.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(builderNumber);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(builderNumber);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
	 
		boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");						//Self-Service Portal module check
		Locale loc = ResourcesUtil.getInstance().getLocale(request);
		String cssLink = "/style/style.css";
		// Only the language code is checked. It is trimmed and compared case-insensitively, so
		// "ZH" also picks style_zh.css, and a null locale or any other language keeps style.css.
		if (loc != null){
			if (loc.getLanguage().trim().equalsIgnoreCase("zh")){
				cssLink = "/style/style_zh.css";
			}
		}
		request.setAttribute("CSS_SET", "true");
	
      // Printed inside quotes, so the script sees the string 'true' or 'false' rather than a
      // boolean.
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(builderNumber);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(builderNumber);
      // The script first gives htmlArea, isFusion and include_config defaults when they are not
      // yet defined. It then calls includeSDPScripts with the context path and the locale string,
      // such as "en_US", or an empty string when the locale is null.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n \n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(" -");
      out.print(bnd.getString("sdp.home.announcement.view.title"));
      out.write("</title>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
 
// When ADDOPERATION is absent, each session-scope message is removed right after it is shown, so
// it appears once. When ADDOPERATION is present, the message stays in the session for a later
// request.
String addOperation = (String) request.getAttribute("ADDOPERATION");

      out.write("\n<!-- For success message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0_name_1_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0_name_1_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0_name_1_nobody.setParent(null);
      _jspx_th_logic_present_0_name_1_nobody.setScope("session");
      _jspx_th_logic_present_0_name_1_nobody.setName("operation_success");
      int _jspx_eval_logic_present_0_name_1 = _jspx_th_logic_present_0_name_1_nobody.doStartTag();
      if (_jspx_eval_logic_present_0_name_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // The body repeats only while doAfterBody returns EVAL_BODY_AGAIN; otherwise it runs once.
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getSession().getAttribute("operation_success") );
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");

        // The removal comes after the message has been written, so the message still appears on
        // this response.
        if(addOperation == null){
			System.out.println("in opearional status session. removing operation_success");
			request.getSession().removeAttribute("operation_success");
        }
        
      out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_0_name_1_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the method returns at once, and this handler is not given back to the pool.
      if (_jspx_th_logic_present_0_name_1_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // Returns the handler so the next present tag can borrow it.
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_0_name_1_nobody);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1_name_2_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_1_name_2_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1_name_2_nobody.setParent(null);
      _jspx_th_logic_present_1_name_2_nobody.setScope("request");
      _jspx_th_logic_present_1_name_2_nobody.setName("operation_success");
      int _jspx_eval_logic_present_1_name_2 = _jspx_th_logic_present_1_name_2_nobody.doStartTag();
      if (_jspx_eval_logic_present_1_name_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write('\n');
          out.write('\t');
          out.write('\t');
// With REFRESH_ENABLED set, the browser is sent to /WOListView.do, though the message markup below
// is still written.
if(request.getAttribute("REFRESH_ENABLED") != null){
				
      out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
}
        
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getAttribute("operation_success") );
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_1_name_2_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_1_name_2_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_1_name_2_nobody);
      out.write("\n<!-- For success message - end -->\t\t\n\n<!-- For error message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_2_name_3_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_2_name_3_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_2_name_3_nobody.setParent(null);
      _jspx_th_logic_present_2_name_3_nobody.setScope("session");
      _jspx_th_logic_present_2_name_3_nobody.setName("operation_failed");
      int _jspx_eval_logic_present_2_name_3 = _jspx_th_logic_present_2_name_3_nobody.doStartTag();
      if (_jspx_eval_logic_present_2_name_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getSession().getAttribute("operation_failed") );
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");

        // Same removal rule as the success message: it is kept only when ADDOPERATION is set.
        if(addOperation == null){	
			request.getSession().removeAttribute("operation_failed");
		}
        
      out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_2_name_3_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_2_name_3_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_2_name_3_nobody);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_3_name_4_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_3_name_4_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_3_name_4_nobody.setParent(null);
      _jspx_th_logic_present_3_name_4_nobody.setScope("request");
      _jspx_th_logic_present_3_name_4_nobody.setName("operation_failed");
      int _jspx_eval_logic_present_3_name_4 = _jspx_th_logic_present_3_name_4_nobody.doStartTag();
      if (_jspx_eval_logic_present_3_name_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getAttribute("operation_failed") );
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_3_name_4_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_3_name_4_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_3_name_4_nobody);
      out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_4_name_5_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_4_name_5_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_4_name_5_nobody.setParent(null);
      _jspx_th_logic_present_4_name_5_nobody.setScope("session");
      _jspx_th_logic_present_4_name_5_nobody.setName("operation_info");
      int _jspx_eval_logic_present_4_name_5 = _jspx_th_logic_present_4_name_5_nobody.doStartTag();
      if (_jspx_eval_logic_present_4_name_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getSession().getAttribute("operation_info") );
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
	// Same removal rule, applied to the session-scope info message.
	if(addOperation == null){
			request.getSession().removeAttribute("operation_info");
		}
        
      out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_4_name_5_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_4_name_5_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_4_name_5_nobody);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_5_name_6_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_5_name_6_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_5_name_6_nobody.setParent(null);
      _jspx_th_logic_present_5_name_6_nobody.setScope("request");
      _jspx_th_logic_present_5_name_6_nobody.setName("operation_info");
      int _jspx_eval_logic_present_5_name_6 = _jspx_th_logic_present_5_name_6_nobody.doStartTag();
      if (_jspx_eval_logic_present_5_name_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getAttribute("operation_info") );
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_5_name_6_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_5_name_6_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_5_name_6_nobody);
      out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_6_name_7_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_6_name_7_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_6_name_7_nobody.setParent(null);
      _jspx_th_logic_present_6_name_7_nobody.setScope("session");
      _jspx_th_logic_present_6_name_7_nobody.setName("operation_warning");
      int _jspx_eval_logic_present_6_name_7 = _jspx_th_logic_present_6_name_7_nobody.doStartTag();
      if (_jspx_eval_logic_present_6_name_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\"> \n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr> \n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\"> \n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getSession().getAttribute("operation_warning") );
          out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
	// Same removal rule, applied to the session-scope warning message.
	if(addOperation == null){
			request.getSession().removeAttribute("operation_warning");
		}
        
      out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_6_name_7_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_6_name_7_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_6_name_7_nobody);
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_7_name_8_nobody = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_scope_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_7_name_8_nobody.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_7_name_8_nobody.setParent(null);
      _jspx_th_logic_present_7_name_8_nobody.setScope("request");
      _jspx_th_logic_present_7_name_8_nobody.setName("operation_warning");
      int _jspx_eval_logic_present_7_name_8 = _jspx_th_logic_present_7_name_8_nobody.doStartTag();
      if (_jspx_eval_logic_present_7_name_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print( request.getAttribute("operation_warning") );
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_7_name_8_nobody.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_7_name_8_nobody.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_scope_nobody.reuse(_jspx_th_logic_present_7_name_8_nobody);
      out.write("\n<!-- For warning message - end -->\n\n\n");
      out.write('\n');
 

	// Escaped once here and reused in the reloadWidget call and in every link below. A missing
	// parameter stays null and prints as "null".
	String	widgetID = escapeForMarkup(request.getParameter("widgetID"));
	String process = (String) request.getAttribute("process");
	String from   = (String) request.getAttribute("from");
	// When the attribute is missing, select defaults to "2", which is passed on unchanged to
	// AnnounceShow.do and to the navigation links.
	String  select 	= (String)request.getAttribute("select");
	if(select == null){
		select = "2";
	}
	// For add or edit, the refresh target depends on "from", and "problem" and "change" get no
	// refresh script. This branch does not end the page: since process is not delete or cancel,
	// the final else below also renders the announcement.
	if (process != null && (process.equals("add") || process.equals("edit"))) 
	{
		// A null "from" skips the first two tests and reaches the last one, where
		// !"problem".equals(null) is true, so the opener is sent to AnnounceShow.do.
		if(from != null && from.equals("home"))
       {
      out.write("\n\t\t<script>top.window.opener.location.assign('/HomePage.do');</script>\n\t\t");

		}else if(from != null && (from.equals("dashboard") || from.equals("Announcements"))){
		
      out.write("\n\t<script>\n\t\tparent.window.reloadWidget('");
      out.print(widgetID);
      out.write("');\n\t\t</script>\n\t\t");

		}else if(!"problem".equals(from) && !"change".equals(from)){
		
      out.write("\n\t\t<script>top.window.opener.location.assign('/AnnounceShow.do?select=");
      out.print(select);
      out.write("');</script>\n\t\t\n\t\t");
			
		}
	}
	// For delete or cancel, every sub-branch writes a refresh and then window.close, and no
	// announcement view is rendered.
	if (process != null && (process.equals("delete") || process.equals("cancel")))
	{
		
       if(from != null && from.equals("home"))
		{
      out.write("\n\t\t<script>top.window.opener.location.assign('/HomePage.do');</script>\n\t\t");

		}
       else if(from != null && from.equals("Announcements"))
       {
      out.write("\n\t<script>\n\t\tparent.window.reloadWidget('");
      out.print(widgetID);
      out.write("');\n\t\twindow.close();\n\t\t</script>\n\t\t");
  
		}
		else
		{
		
      out.write("\n\t\t<script>top.window.opener.location.assign('/AnnounceShow.do?select=");
      out.print(select);
      out.write("');</script>\n\t\t");

	    }
		
      out.write("\n\t<script>window.close();</script>\n\t");

	} else{ 
		
      out.write("\n\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"2\" bgcolor=\"#F4F4F4\">\n\n\t\t");

		String title   = null;
		String name    = null;
		String createddate = null;
		String message =null;
		String previous = null;
		String next = null;
		Long id = null;
		
		// The "set" attribute may be missing; a no-data title is shown then
		Hashtable announcementSet  = (Hashtable) request.getAttribute("set");
			
		// With no set, the message is empty and the title comes from the bundle. Name stays null,
		// so the navigation toolbar and the author line are skipped, and the opener is refreshed.
		if(announcementSet == null)
		{
			message = "";			
			title = bnd.getString("sdp.home.announcement.view.noDataErr");
			if(from != null && from.equals("home"))
	       {
      out.write("\n\t\t\t\t<script>top.window.opener.location.assign('/HomePage.do');</script>\n\t\t\t\t");
 
			}else{
			
      out.write("\n\t\t\t\t<script>top.window.opener.location.assign('/AnnounceShow.do?select=");
      out.print(select);
      out.write("');</script>\n\t\t\t\t");

			}			
		}else{
			// Escaping comes before the line-break replacement, so only the inserted paragraph
			// tags remain live markup. For example, "a<b\nc" becomes "a&#60;b<p .../>c".
			message	= escapeForMarkup((String) announcementSet.get("message"));
			// "\r\n" is listed first in the alternation, so a Windows line break becomes one
			// paragraph tag instead of two.
			message = message.replaceAll("\r\n|\r|\n|\n\r", "<p style='margin-top:0px; margin-bottom:0px;'/>");
			name	= escapeForMarkup((String) announcementSet.get("name"));
			createddate	= escapeForMarkup((String) announcementSet.get("createddate"));
			title	=  escapeForMarkup((String) announcementSet.get("title")); 
			// Printed raw into the edit, delete, previous and next links; a null id prints as
			// "null".
			id = (Long) announcementSet.get("announceid");
			// Both flags are plain strings, and only the exact value "yes" enables the matching
			// link below.
			previous = (String) request.getAttribute("hasprevious");
			next = (String) request.getAttribute("hasnext");
		}
		
		
      out.write("\n\t\t<tr> \n\t\t\t<td align=\"center\" valign=\"top\" style=\"padding:0px 10px 10px 10px \"> \n\t\t\t\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td width=\"36\" align=\"left\" class=\"lht0\" valign=\"top\"><img src=\"/images/annlt.gif\" width=\"36\" height=\"35\"></td>\n\t\t\t\t\t\t<td align=\"right\" valign=\"bottom\" class=\"lht0\" background=\"/images/anntoptile.gif\">&nbsp;</td>\n\t\t\t\t\t\t<td width=\"39\" align=\"right\" class=\"lht0\"><img src=\"/images/annrt.gif\" width=\"39\" height=\"35\"></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td height=\"460\" align=\"left\" valign=\"top\" background=\"/images/annltile.gif\"><img src=\"/images/annltile.gif\" width=\"36\" height=\"4\"></td>\n\n\t\t\t\t\t\t<td align=\"left\" valign=\"top\" bgcolor=\"#FBF7C3\"> \n\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t<tr>\n");
 // The toolbar appears only when "from" is "Announcements" or "home" and a set was loaded, which
 // the non-null name shows.
 if(from != null && (from.equals("Announcements") || from.equals("home")) && name != null) { 
      out.write("\n\t<td>\n\t\t");
// Only a Technician gets the edit and delete links. Delete asks for confirmation, and a false
// answer from window.confirm cancels the navigation.
if(sdUserType != null && "Technician".equals(sdUserType)){ 
      out.write("\n\t\t\t<a href=\"Announce.do?id=");
      out.print(id);
      out.write("&mode=edit&from=");
      out.print(from);
      out.write("&select=");
      out.print(select);
      out.write("&page=view&widgetID=");
      out.print(widgetID);
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.home.announcement.view.editTitle"));
      out.write("\" class=\"linkborder\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a>&nbsp;\n\t\t\t<a href=\"Announce.do?id=");
      out.print(id);
      out.write("&mode=delete&from=");
      out.print(from);
      out.write("&select=");
      out.print(select);
      out.write("&widgetID=");
      out.print(widgetID);
      out.write("\" class=\"linkborder\" title=\"");
      out.print(bnd.getString("sdp.home.announcement.view.deleteTitle"));
      out.write("\" onClick=\"javascript:return window.confirm('");
      out.print(bnd.getString("sdp.home.announcement.view.jsDeleteConform"));
      out.write("')\">");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("</a>\n\t\t\t");
} 
      out.write("\t\n\t</td>\n\t<td align=\"right\">\n\t\t");
// Any value other than "yes", null included, gives a disabled span instead of a link.
if( previous != null && previous.equals("yes") ) { 
      out.write("\n\t\t\t<a href=\"AnnounceView.do?id=");
      out.print(id);
      out.write("&previous=aaa&select=");
      out.print(select);
      out.write("&from=");
      out.print(from);
      out.write("&widgetID=");
      out.print(widgetID);
      out.write("\" class=\"linkborder\" title=\"");
      out.print(bnd.getString("sdp.home.announcement.view.preTitle"));
      out.write("\">&lt;");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a>&nbsp;\n\t\t");
}else{ 
      out.write("\n\t\t\t<span class=\"linkborderdis\" title=\"");
      out.print(bnd.getString("sdp.home.announcement.view.noPreTitle"));
      out.write("\">&lt; ");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</Span>&nbsp;\n\t\t");
}
	
	// Same rule for the next link: only "yes" makes it a live link.
	if( next != null && next.equals("yes") ) { 
      out.write("\n\t\t\t<a href=\"AnnounceView.do?id=");
      out.print(id);
      out.write("&next=aaa&select=");
      out.print(select);
      out.write("&from=");
      out.print(from);
      out.write("&widgetID=");
      out.print(widgetID);
      out.write("\" class=\"linkborder\" title=\"");
      out.print(bnd.getString("sdp.home.announcement.view.nextTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.next"));
      out.write("&gt;</a>\n\t\t\t");
}else{ 
      out.write("\n\t\t\t<span class=\"linkborderdis\" title=\"");
      out.print(bnd.getString("sdp.home.announcement.view.noNextTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.next"));
      out.write("&gt;</Span>\n\t\t\t");
}
       
      out.write("\n\t</td>\n\t");
} 
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t<tr> \n\t\t\t\t\t\t\t\t\t<td class=\"fontBigBold\">");
      // Either the escaped announcement title or the bundle's no-data text.
      out.print(title);
      out.write("</td>\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t<tr> \n");
 // The message body and the author line are written only when a name is present.
 if(name != null) { 
      out.write("\n\t<td>");
      out.print(message);
      out.write("<br><br><br>");
      out.print(bnd.getString("sdp.home.announcement.view.author"));
      out.write(" : <b>");
      out.print(name);
      out.write("</b>&nbsp;");
      out.print(bnd.getString("sdp.home.announcement.view.date"));
      out.write(' ');
      out.print(createddate);
      out.write("</td>\n\t");
} 
      out.write("\n\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td height=\"100%\" align=\"right\" valign=\"top\" background=\"/images/annrighttile.gif\"><img src=\"/images/annrighttile.gif\" width=\"39\" height=\"8\"></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td height=\"36\" align=\"left\" valign=\"bottom\"><img src=\"/images/annlb.gif\" width=\"36\" height=\"37\"></td>\n\t\t\t\t\t\t<td height=\"36\" align=\"left\" background=\"/images/annbottile.gif\"><img src=\"/images/annbottile.gif\" width=\"5\" height=\"37\"></td>\n\t\t\t\t\t\t<td align=\"right\"><img src=\"/images/annrb.gif\" width=\"39\" height=\"37\"></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n");
 } 
      out.write("\n</body>\n</html>\n<!--$Id$-->");
    } catch (Throwable t) {
      // A SkipPageException means a tag chose to end the page, so it is ignored. For any other
      // throwable, unflushed buffered output is cleared before it is passed to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context is
      // always handed back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
