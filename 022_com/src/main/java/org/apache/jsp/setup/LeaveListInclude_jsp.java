/*
 * Renders the leave-type setup screen as one HTML document. The head gets theme, locale and
 * build-stamped stylesheets plus a script bootstrap. The body gets hidden divs of localized
 * messages for page script, a button and an included form, a list built from the SETUP_ENTRIES
 * request attribute, hidden row templates, and a dialog with a colour palette. _jspService writes
 * all of this in order to the page's JspWriter. Localized text comes from Struts bean:message tags
 * drawn from two pools that _jspInit must create before any request. Each _jspx_meth_fmt_message_N
 * helper renders one key and returns true on SKIP_PAGE, which makes _jspService stop at once. On
 * load, the closing script posts to /LeaveTypeDef.do?action=list and hands the JSON reply to
 * $leaveType.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.List;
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

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * A JSP servlet: the container calls _jspInit once, then _jspService once per request, then
 * _jspDestroy. The two tag pools are instance fields shared by all concurrent requests.
 */
public final class LeaveListInclude_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Context paths of the two fragments statically included into this page, reported to the
   * container through getDependants. The capacity of 2 matches the two entries added below.
   */
  private static java.util.Vector _jspx_dependants = new java.util.Vector(2);

  static {
    // These two adds run once, when the class loads, so the list holds exactly these two paths in
    // this order.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  /**
   * Pool for bean:message tags that set only a key; used by every _jspx_meth_fmt_message_N helper.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_fmt_message_key;
  /**
   * Pool for bean:message tags that set a key and arg0; used only by the inline tags in
   * _jspService whose arg0 is the localized leave-type name.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_fmt_message_key_arg0_nobody;

  /**
   * Builds a new map on every call: each dependant path maps to -1L. With duplicate paths, the
   * merge function keeps the first value. For the two fixed paths, the result is
   * {"/jsp/SDPIncludes.jspf"=-1, "/common/HTMLDoctype.jspf"=-1}.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before _jspService, because every tag lookup calls get on these pools and would throw
   * NullPointerException while the fields are still null. Both pools are built from the same
   * ServletConfig.
   */
  public void _jspInit() {
    _jspx_tagPool_fmt_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_fmt_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases both pools when the servlet is taken out of service. Tags still checked out at that
   * moment are not returned to a pool.
   */
  public void _jspDestroy() {
    _jspx_tagPool_fmt_message_key.release();
    _jspx_tagPool_fmt_message_key_arg0_nobody.release();
  }

  /**
   * Writes the whole page top to bottom. A tag that returns SKIP_PAGE ends the method early,
   * leaving the document cut off at that point. Any Throwable is caught below and passed to the
   * page context's error handling, except SkipPageException. The finally block releases the page
   * context on every path, early returns included.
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
      // Content type and charset are set before getPageContext obtains the writer, so the UTF-8
      // charset applies to everything written through out.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required (so session below is never null), an
      // 8192-character buffer, and autoflush on. The buffer size matters in the catch block, which
      // clears only buffered output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The HTML, head and doctype markup come from the included doctype fragment. The head
      // element is opened here and is never closed in this page's own output.
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");

// The fromPage request attribute only switches the meta tag. When it is present (any non-null
// value), an explicit UTF-8 content-type meta is written; otherwise an IE=Edge compatibility meta
// is written.
if(request.getAttribute("fromPage")!=null) { 
      out.write("\n");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else {
      out.write("\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
// Resource bundle bound to this request. It supplies arg0 for the inline tags and the Delete and
// Edit labels in the entry rows, separately from the bean:message lookups.
SDResourceBundle bnd = new SDResourceBundle(request);      out.write('\n');


// The build number is appended as a query string to every stylesheet and script URL below. For
// example, with build 9100 the main stylesheet becomes /style/style.css?9100.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil.getInstance();      out.write('\n');


// userType may be absent from the session. The check below puts the literal first in the equals
// call, so a null type just keeps the default theme.
String sdUserType = (String) session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";

// The portal id and the SCP JSON object are both read from the request through ServiceDeskUtil
// before any of this output is written.
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Only a Requester who has a portal id gets a portal theme. For example, portal id 12 gives
// /custom/style/themes_12.css and the grey image sheet. Everyone else keeps the default theme and
// scpimages.css.
if(("Requester".equals(sdUserType)) && (sessionPortalID != null)){ //portal user
    defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
    scpimagesLink = "/style/scpgreyimages.css";
}

ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n");
      // Exposes the SCP object to page script as the global scp_obj. JspWriter.print(Object)
      // writes String.valueOf of the object, so a null object becomes the JavaScript literal null.
      out.write("<script>var scp_obj = ");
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
        
    // Read once per request. It is printed below as the quoted string 'true' or 'false', so client
    // code receives a string, not a boolean.
    boolean isPortalEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");      

        
    
    // Chooses the main stylesheet by language. For a locale such as zh_CN, getLanguage() is "zh"
    // and style_zh.css is used. A null locale or any other language keeps style.css.
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String cssLink = "/style/style.css";
    if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
        cssLink = "/style/style_zh.css";
    }
    
    // Marks the request as already carrying the stylesheets. The attribute stays set for later
    // includes in the same request, the form include below among them.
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
      // The script URL is prefixed with the context path, unlike the stylesheet links, which are
      // root-relative.
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("<script>\n");
      // Because of var hoisting, testing a global that was never declared does not throw. Each
      // guard leaves an existing value alone and otherwise defaults htmlArea and isFusion to false
      // and include_config to an empty object.
      out.write("\tif(!htmlArea){var htmlArea = false;}\n");
      out.write("\tif(!isFusion){var isFusion = false;}\n");
      out.write("\tif(!include_config){\n");
      out.write("\t\tvar include_config = {};\n");
      out.write("\t}\n");
      // Passes the context path, the three flags and the locale string to includeSDPScripts. For
      // example, en_US is written as 'en_US'; a null locale gives ''.
      out.write("\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // These two jQuery UI stylesheets use relative hrefs, so they resolve against the URL of the
      // page that served this output.
      out.write("<link rel=\"stylesheet\" href=\"style/jquery-ui-1.9.2.custom.min.css\">\n");
      out.write("<link rel=\"stylesheet\" href=\"style/jquery-ui-overwrite.css\">\n");
      out.write("\n");
      // Every div with class hide holds one localized message for page script to read by its id.
      // The ids follow the shape of the result codes used here, such as ER_DUP_ENTRY and DEF_ADD.
      out.write("<div id=\"delMsg\" class=\"hide\">");
      // Each helper returns true only when its tag's doEndTag returned SKIP_PAGE. The return then
      // abandons the rest of the page, and the finally block still releases the page context.
      if (_jspx_meth_fmt_message_0(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div id=\"addMsg\" class=\"hide\">");
      if (_jspx_meth_fmt_message_1(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div id=\"updateMsg\" class=\"hide\">");
      if (_jspx_meth_fmt_message_2(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div id=\"ER_DUP_ENTRY\" class=\"hide\">");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_fmt_message_3.setPageContext(_jspx_page_context);
      _jspx_th_fmt_message_3.setParent(null);
      _jspx_th_fmt_message_3.setKey("sdp.admin.common.failure.duplicate");
      _jspx_th_fmt_message_3.setArg0(bnd.getString("scp.leaveType.leaveType"));
      _jspx_th_fmt_message_3.doStartTag();
      // On SKIP_PAGE the method returns before reuse, so this tag instance is not handed back to
      // its pool.
      if (_jspx_th_fmt_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // The tag is returned to the pool only after doEndTag, so the next get from this pool may
      // hand out the same instance again.
      _jspx_tagPool_fmt_message_key_arg0_nobody.reuse(_jspx_th_fmt_message_3);
      out.write("</div>\n");
      out.write("<div id=\"DEF_ADD\" class=\"hide\">");
      if (_jspx_meth_fmt_message_4(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div id=\"DEF_UPDATE\" class=\"hide\">");
      if (_jspx_meth_fmt_message_5(_jspx_page_context))
        return;
      out.write("</div>\n");
      // Shared default delete-failure text, with the leave-type name as its argument.
      out.write("<div id=\"DEF_DEL\" class=\"hide\">");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_fmt_message_6.setPageContext(_jspx_page_context);
      _jspx_th_fmt_message_6.setParent(null);
      _jspx_th_fmt_message_6.setKey("sdp.admin.common.delete.failure.defaulterror");
      _jspx_th_fmt_message_6.setArg0(bnd.getString("scp.leaveType.leaveType"));
      _jspx_th_fmt_message_6.doStartTag();
      if (_jspx_th_fmt_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_fmt_message_key_arg0_nobody.reuse(_jspx_th_fmt_message_6);
      out.write("</div>\n");
      // Shared no-data failure text, with the leave-type name as its argument.
      out.write("<div id=\"ER_NO_DATA_EXISTS\" class=\"hide\">");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_fmt_message_7.setPageContext(_jspx_page_context);
      _jspx_th_fmt_message_7.setParent(null);
      _jspx_th_fmt_message_7.setKey("sdp.admin.common.failure.nodata");
      _jspx_th_fmt_message_7.setArg0(bnd.getString("scp.leaveType.leaveType"));
      _jspx_th_fmt_message_7.doStartTag();
      if (_jspx_th_fmt_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_fmt_message_key_arg0_nobody.reuse(_jspx_th_fmt_message_7);
      out.write("</div>\n");
      // Shared delete warning, with the leave-type name as its argument, for a row that is still
      // referenced.
      out.write("<div id=\"ER_ROW_IS_REFERENCED\" class=\"hide\">");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_fmt_message_8.setPageContext(_jspx_page_context);
      _jspx_th_fmt_message_8.setParent(null);
      _jspx_th_fmt_message_8.setKey("sdp.admin.common.delete.warning");
      _jspx_th_fmt_message_8.setArg0(bnd.getString("scp.leaveType.leaveType"));
      _jspx_th_fmt_message_8.doStartTag();
      if (_jspx_th_fmt_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_fmt_message_key_arg0_nobody.reuse(_jspx_th_fmt_message_8);
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      // Titles for the list, edit and add views and the delete confirmation, kept hidden like the
      // result messages above.
      out.write("<div id=\"listLTTxt\" class=\"hide\">");
      if (_jspx_meth_fmt_message_9(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div id=\"editLTTxt\" class=\"hide\">");
      if (_jspx_meth_fmt_message_10(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div id=\"addLTTxt\" class=\"hide\">");
      if (_jspx_meth_fmt_message_11(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div id=\"delTxt\" class=\"hide\">");
      if (_jspx_meth_fmt_message_12(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("\n");
      // Outer table: the first row holds the add button and the included form; the second row
      // holds the list, the templates and the dialog.
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n");
      out.write("    <tr>\n");
      out.write("        <td class=\"greyf6f8\">\n");
      // The message text is written inside a single-quoted value attribute, so it ends up as the
      // button's caption.
      out.write("            <input type=\"button\" style=\"width:auto;\" class=\"formStyleButton\" id=\"newLTBtn\" value='");
      if (_jspx_meth_fmt_message_13(_jspx_page_context))
        return;
      out.write("'>\n");
      // The form of LeaveTypeDef.do (SetupEntryDefAction): a leave type's name and colour, added or,
      // opened from its row, changed.
      request.setAttribute("SETUP_FORMONLY", Boolean.TRUE);
      // The last argument is false, so buffered output is not flushed before the include. The
      // included page's output lands inside this table cell, at this point in the buffer.
      JspRuntimeLibrary.include(request, response, "/setup/SetupEntries.jsp", out, false);
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("\n");
      out.write("    <tr>\n");
      out.write("        <td class=\"paddingMarginZero\">\n");
      out.write("            <!-- Leave type list view starts -->\n");
      out.write("            <div id=\"list_1\">\n");
      // The header has five cells (two icon spacers, colour, leave type and description), and each
      // row written below has five cells to match.
      out.write("                <table cellspacing=\"0\" cellpadding=\"6\" width=\"100%\" border=\"0\" class=\"conLb-List\" id=\"list_2\" >\n");
      out.write("                    <tr class=\"headligreenBg\">\n");
      out.write("                        <td width=\"20\" class=\"fontBlackBold\">\n");
      out.write("                            <img src=\"images/spacer.gif\" width=\"25\" height=\"15\" border=\"0\" />\n");
      out.write("                        </td>\n");
      out.write("                        <td width=\"20\" class=\"fontBlackBold\"><img src=\"images/spacer.gif\" width=\"25\" height=\"15\" border=\"0\" /></td>\n");
      out.write("                        <td width=\"5%\">&nbsp;<span class=\"fontBlackBold\">");
      if (_jspx_meth_fmt_message_14(_jspx_page_context))
        return;
      out.write("</span></td>\n");
      out.write("                        <td width=\"18%\" class=\"fontBlackBold\">&nbsp;<span class=\"fontBlackBold\">");
      if (_jspx_meth_fmt_message_15(_jspx_page_context))
        return;
      out.write("</span></td> \n");
      out.write("                        <td width=\"70%\" class=\"fontBlackBold\">&nbsp;<span class=\"fontBlackBold\">");
      if (_jspx_meth_fmt_message_16(_jspx_page_context))
        return;
      out.write("</span></td>\n");
      out.write("                    </tr>\n");
      // The leave types not deleted, as LeaveTypeDef.do put them: each deleted by its button (marked
      // deleted, as a leave keeps its type) or opened in the form by its link.
      List entries = (List) request.getAttribute("SETUP_ENTRIES");
      for (int i = 0; entries != null && i < entries.size(); i++) {
        Object[] e = (Object[]) entries.get(i);
        // For an entry {7, "Annual", "x"}, this writes a form that posts submitaction=delete and
        // id=7 to /LeaveTypeDef.do. The next line writes the link /LeaveTypeDef.do?id=7. e[0] goes
        // in as its String form, with no escaping.
        out.write("<tr><td><form action=\"/LeaveTypeDef.do\" method=\"post\"><input type=\"hidden\" name=\"submitaction\" value=\"delete\"/><input type=\"hidden\" name=\"id\" value=\"" + e[0] + "\"/><input type=\"submit\" value=\"" + bnd.getString("sdp.common.delete") + "\"/></form></td>");
        out.write("<td><a href=\"/LeaveTypeDef.do?id=" + e[0] + "\">" + bnd.getString("sdp.common.edit") + "</a></td>");
        // e[2] fills the third column and e[1] the fourth; the fifth is left empty. escapeHtml
        // turns "A&B" into "A&amp;B", and a null slot prints as the text "null".
        out.write("<td class=\"\">" + StringEscapeUtils.escapeHtml(String.valueOf(e[2])) + "</td><td class=\"\">" + StringEscapeUtils.escapeHtml(String.valueOf(e[1])) + "</td><td></td></tr>\n");
      }
      out.write("                </table>\n");
      out.write("            </div>\n");
      out.write("            <!-- Leave type list view ends -->\n");
      out.write("\n");
      out.write("            <div>\n");
      // Hidden template with empty cells whose ids end in _2 (colour, name, description, delete
      // flag). Nothing on the server fills it; only page script can.
      out.write("                <table class=\"hide\" id=\"row_2\">\n");
      out.write("                    <tr> \n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\">\n");
      out.write("                         <input id=\"colorCode_2\" type=\"hidden\" value=\"\">\n");
      out.write("                        <input id=\"del_2\" type=\"hidden\" value=\"false\">\n");
      out.write("                            <a class=\"FontBlackLink\" href=\"javascript:void(0);\">\n");
      out.write("                                <img width=\"19\" class=\"del_dummy\" vspace=\"0\" hspace=\"4\" height=\"13\" border=\"0\" src=\"/images/deleteicon.gif\" id=\"del_img_2\">\n");
      out.write("                            </a>\n");
      out.write("                        </td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\">\n");
      out.write("                            <a class=\"editico\" href=\"javascript:void(0);\"></a>\n");
      out.write("                        </td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\">\n");
      out.write("                            <span class=\"conv-Lable\" id=\"color_2\"></span>\n");
      out.write("                        </td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\" id=\"name_2\"></td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\" id=\"desc_2\"></td>\n");
      out.write("                    </tr>\n");
      out.write("                </table>\n");
      out.write("            </div>\n");
      out.write("\n");
      out.write("            <div>\n");
      // Hidden no-data row. colspan 5 makes it span the five list columns.
      out.write("                <table class=\"hide\" id=\"noRow\" style=\"width: 100%; height: 27px;\">\n");
      out.write("                    <tr>\n");
      out.write("                        <td colspan=\"5\" class=\"normalbold\" align=\"center\">");
      if (_jspx_meth_fmt_message_17(_jspx_page_context))
        return;
      out.write("</td>\n");
      out.write("                    </tr>\n");
      out.write("                </table>\n");
      out.write("            </div>\n");
      out.write("\n");
      out.write("            <!-- Leave type list view ends -->\n");
      out.write("            <div>\n");
      // A second hidden template. Here the row itself has id row_2, and the delete and edit links
      // carry localized tooltips.
      out.write("                <table class=\"hide\">\n");
      out.write("                    <tr id=\"row_2\">\n");
      out.write("                        <input id=\"colorCode_2\" type=\"hidden\" value=\"\">\n");
      out.write("                        <input id=\"del_2\" type=\"hidden\" value=\"false\">\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\">\n");
      out.write("                            <a class=\"FontBlackLink\" href=\"javascript:void(0);\">\n");
      out.write("                                <img width=\"19\" class=\"del_dummy\" vspace=\"0\" hspace=\"4\" height=\"13\" border=\"0\" src=\"/images/deleteicon.gif\" id=\"del_img_2\" title='");
      if (_jspx_meth_fmt_message_18(_jspx_page_context))
        return;
      out.write("'>\n");
      out.write("                            </a>\n");
      out.write("                        </td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\">\n");
      out.write("                            <a class=\"editico\" href=\"javascript:void(0);\" title='");
      if (_jspx_meth_fmt_message_19(_jspx_page_context))
        return;
      out.write("'></a>\n");
      out.write("                        </td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\">\n");
      out.write("                            <span class=\"conv-Lable\" id=\"color_2\"></span>\n");
      out.write("                        </td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\" id=\"name_2\"></td>\n");
      out.write("                        <td nowrap=\"\" height=\"18\" class=\"fontBlack\" id=\"desc_2\"></td>\n");
      out.write("                    </tr>\n");
      out.write("                </table>\n");
      out.write("            </div>\n");
      out.write("\n");
      out.write("            <!-- New Leave Type starts -->\n");
      // Dialog body for adding or editing a leave type. It starts with display:none, and its title
      // comes from the add-new message.
      out.write("            <div id=\"newLeave\" style=\"display:none;\" title='");
      if (_jspx_meth_fmt_message_20(_jspx_page_context))
        return;
      out.write("'>\n");
      out.write("                <div class=\"dialog-content\">\n");
      out.write("                    <div class=\"pad10\">\n");
      out.write("                        <div class=\"conLbNv\">\n");
      out.write("                            <div>\n");
      out.write("                                <span class=\"conLabel fl\"><span>");
      if (_jspx_meth_fmt_message_21(_jspx_page_context))
        return;
      out.write("</span><span class=\"mandatory\">*</span></span>\n");
      // name_1 has no name attribute, so this input reaches the server only through script, not
      // through a form post.
      out.write("                                <span class=\"conFld\"><input type=\"text\" class=\"formStyle\" style=\"width:240px;\" id=\"name_1\"/></span>\n");
      // The default colour value fdde78 is written without a leading '#'. The preview swatch
      // cusPick below starts with the same colour, so the field and the preview agree when the
      // dialog opens.
      out.write("                                <input type=\"text\" name=\"color_1\" value=\"fdde78\" class=\"hide\" id=\"color_1\">\n");
      out.write("                            </div>\n");
      out.write("\n");
      out.write("                            <div class=\"mt20\">\n");
      out.write("                                <span class=\"conLabel fl\">");
      if (_jspx_meth_fmt_message_22(_jspx_page_context))
        return;
      out.write("</span>\n");
      out.write("                                <span class=\"conFld\"><textarea class=\"formStyle\" cols=\"35\" rows=\"3\" style=\"width:360px;\" id=\"desc_1\"></textarea></span>\n");
      out.write("                            </div>\n");
      out.write("\n");
      out.write("\n");
      out.write("                            <div class=\"clearboth mt25\">\n");
      out.write("                                <span class=\"conLabel\">");
      if (_jspx_meth_fmt_message_23(_jspx_page_context))
        return;
      out.write("</span>\n");
      out.write("                                <span class=\"conFld cursourPointer\" id=\"cusColor\">\n");
      out.write("                                    <div class=\"clPic\" >\n");
      out.write("                                        <span class=\"nLaCPi PreBColor\" style=\"background-color:#fdde78;\" id=\"cusPick\" ></span>\n");
      out.write("                                    </div>\n");
      out.write("                                    <div class=\"clPicIcon\">\n");
      out.write("                                        <span class=\"nLaCPic\"  >&nbsp;</span>\n");
      out.write("                                    </div>\n");
      out.write("                                </span>\n");
      out.write("                            </div> \n");
      out.write("\n");
      // Hidden block holding a checkbox that is checked by default. Its label text is the shared
      // is-deleted message with the leave-type name as argument.
      out.write("                            <div class=\"clearboth mt25 hide\" id=\"del_div\">\n");
      out.write("                                <span class=\"conLabel\">&nbsp;</span>\n");
      out.write("                                <span class=\"conFld\">\n");
      out.write("                                    <input type=\"checkbox\" id=\"isDel\" name=\"days\" checked/>\n");
      out.write("                                    <label for=\"sun\">\n");
      out.write("                                        ");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_fmt_message_24.setPageContext(_jspx_page_context);
      _jspx_th_fmt_message_24.setParent(null);
      _jspx_th_fmt_message_24.setKey("sdp.admin.common.isDeleted");
      _jspx_th_fmt_message_24.setArg0(bnd.getString("scp.leaveType.leaveType"));
      _jspx_th_fmt_message_24.doStartTag();
      if (_jspx_th_fmt_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_fmt_message_key_arg0_nobody.reuse(_jspx_th_fmt_message_24);
      out.write("\n");
      out.write("                                    </label>\n");
      out.write("                                </span>\n");
      out.write("\n");
      out.write("                            </div> \n");
      out.write("                        </div>\n");
      out.write("                        <div>\n");
      out.write("                            <table width=\"100%\">\n");
      out.write("                                <tr>\n");
      out.write("                                    <td class=\"subbtnRow\" align=\"center\">\n");
      // The Save and Cancel buttons are type button, so they submit nothing on their own; page
      // script must act on their ids.
      out.write("                                        <input type=\"button\" id=\"save\" value='");
      if (_jspx_meth_fmt_message_25(_jspx_page_context))
        return;
      out.write("' class=\"subtbtnact normalbold\">\n");
      out.write("                                        &nbsp;\n");
      out.write("                                        <input type=\"button\" id=\"cancel\" value='");
      if (_jspx_meth_fmt_message_26(_jspx_page_context))
        return;
      out.write("' class=\"subtbtn\">\n");
      out.write("                                    </td>\n");
      out.write("                                </tr>\n");
      out.write("                            </table>\n");
      out.write("                        </div>\n");
      out.write("                    </div>\n");
      out.write("                </div>\n");
      // Empty hidden field inside the dialog. The server leaves it blank.
      out.write("                <input type=\"hidden\" id=\"edit_id\">\n");
      out.write("            </div>\n");
      out.write("\n");
      // Palette of twelve swatches in two rows of six. Each swatch carries its colour in
      // data-color as six hex digits with no '#', the same form as the color_1 default.
      out.write("            <div class=\"nLbCpt\" id=\"nLbCpt\" style=\"display:none;\"> \n");
      out.write("                <div class=\"prClr\">\n");
      out.write("                    <div class=\"mt5\">\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#0a8acc;\" data-color=\"0a8acc\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#87baeb;\" data-color=\"87baeb\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#f0ca52;\" data-color=\"f0ca52\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#bf4934;\" data-color=\"bf4934\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#eaa327;\" data-color=\"eaa327\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#bf4934;\" data-color=\"bf4934\"></span>\n");
      out.write("                    </div>\n");
      out.write("\n");
      out.write("                    <div class=\"mt8\">\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#399864;\" data-color=\"399864\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#a4ebc6;\" data-color=\"a4ebc6\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#bdddef;\" data-color=\"bdddef\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#a093cf;\" data-color=\"a093cf\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#999999;\" data-color=\"999999\"></span>\n");
      out.write("                        <span class=\"laprColr\" style=\"background-color:#d2edd3;\" data-color=\"d2edd3\"></span>\n");
      out.write("                    </div>\n");
      out.write("                </div>   \n");
      out.write("                <div class=\"fr mt20\">\n");
      // Localized link text for custom colours. The absolutely positioned div after it is an empty
      // anchor with no content from the server.
      out.write("                    <div class=\"bluelinkTxt fsize12 cursourPointer\"id=\"custColorTxt\">");
      if (_jspx_meth_fmt_message_27(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("                    <div style=\"position: absolute;\" id=\"testcolour1\"></div> \n");
      out.write("                </div>         \n");
      out.write("            </div>\n");
      out.write("            <!-- New Leave Type ends -->\n");
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
      out.write("\n");
      // Runs after the DOM is ready, so every element written above already exists when
      // defaultData looks it up.
      out.write("<script>\n");
      out.write("    jQuery(document).ready(function() {\n");
      out.write("        showGenSettingSelected(\"userandrelatedconfiguration\", \"leave\");//No I18N\n");
      out.write("        defaultData();\n");
      out.write("    });\n");
      out.write("\n");
      out.write("    function defaultData()\n");
      out.write("    {\n");
      // The callback runs in this order: render the JSON list, close the dialog later, apply the
      // default colour for color_1, then bind handlers. A failed post leaves the list unrendered,
      // because no error callback is given.
      out.write("        jQuery.post(\"/LeaveTypeDef.do?action=list\", function(json) { // No I18N\n");
      out.write("            $leaveType.list(json);\n");
      out.write("            closeDialogLater();\n");
      out.write("            // Picking default color from the give color. It's not for custom color\n");
      out.write("            callLabelAction(\"color_1\");// No I18N\n");
      out.write("            $leaveType.bind();\n");
      out.write("        });\n");
      out.write("    }\n");
      out.write("</script>\n");
    } catch (Throwable t) {
      // SkipPageException is swallowed with nothing else done. For any other Throwable, the
      // buffered output is discarded before the page context handles the error, so a partial page
      // is not sent ahead of the error output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, early returns for SKIP_PAGE included, so the page context is always
      // released once the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * All helpers share one shape: get a tag from the key-only pool, give it this page context and a
   * null parent (top level), set the key, then call doStartTag and doEndTag. It returns true on
   * SKIP_PAGE, without returning the tag to its pool; otherwise it returns the tag to the pool and
   * returns false. This one renders the delete-success text into delMsg.
   */
  private boolean _jspx_meth_fmt_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_0.setParent(null);
    _jspx_th_fmt_message_0.setKey("scp.leaveType.delete.success");
    _jspx_th_fmt_message_0.doStartTag();
    if (_jspx_th_fmt_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_0);
    return false;
  }

  /**
   * Renders the add-success text for the addMsg div; returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_fmt_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_1.setParent(null);
    _jspx_th_fmt_message_1.setKey("scp.leaveType.add.success");
    _jspx_th_fmt_message_1.doStartTag();
    if (_jspx_th_fmt_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_1);
    return false;
  }

  /**
   * Renders the update-success text for the updateMsg div; returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_fmt_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_2.setParent(null);
    _jspx_th_fmt_message_2.setKey("scp.leaveType.update.success");
    _jspx_th_fmt_message_2.doStartTag();
    if (_jspx_th_fmt_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_2);
    return false;
  }

  /**
   * Renders the add-error text for the DEF_ADD div, which, unlike the shared failure messages,
   * takes no leave-type argument.
   */
  private boolean _jspx_meth_fmt_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_4.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_4.setParent(null);
    _jspx_th_fmt_message_4.setKey("scp.leaveType.add.error");
    _jspx_th_fmt_message_4.doStartTag();
    if (_jspx_th_fmt_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_4);
    return false;
  }

  /**
   * Renders the update-error text for the DEF_UPDATE div; no argument, same return rule.
   */
  private boolean _jspx_meth_fmt_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_5.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_5.setParent(null);
    _jspx_th_fmt_message_5.setKey("scp.leaveType.update.error");
    _jspx_th_fmt_message_5.doStartTag();
    if (_jspx_th_fmt_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_5);
    return false;
  }

  /**
   * Renders the list-view title into the hidden listLTTxt div.
   */
  private boolean _jspx_meth_fmt_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_9.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_9.setParent(null);
    _jspx_th_fmt_message_9.setKey("scp.leaveType.list");
    _jspx_th_fmt_message_9.doStartTag();
    if (_jspx_th_fmt_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_9);
    return false;
  }

  /**
   * Renders the edit title into editLTTxt, using the key scp.leaveType.add.edit.
   */
  private boolean _jspx_meth_fmt_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_10.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_10.setParent(null);
    _jspx_th_fmt_message_10.setKey("scp.leaveType.add.edit");
    _jspx_th_fmt_message_10.doStartTag();
    if (_jspx_th_fmt_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_10);
    return false;
  }

  /**
   * Renders the add-new title into addLTTxt. The same key is rendered again by the helpers for the
   * button and the dialog title, each with its own tag from the pool.
   */
  private boolean _jspx_meth_fmt_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_11.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_11.setParent(null);
    _jspx_th_fmt_message_11.setKey("scp.leaveType.add.new");
    _jspx_th_fmt_message_11.doStartTag();
    if (_jspx_th_fmt_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_11);
    return false;
  }

  /**
   * Renders the delete confirmation text into the hidden delTxt div.
   */
  private boolean _jspx_meth_fmt_message_12(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_12.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_12.setParent(null);
    _jspx_th_fmt_message_12.setKey("scp.leaveType.delete.confirm.msg");
    _jspx_th_fmt_message_12.doStartTag();
    if (_jspx_th_fmt_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_12);
    return false;
  }

  /**
   * Renders the add-new text as the caption of the newLTBtn button, inside a single-quoted value
   * attribute.
   */
  private boolean _jspx_meth_fmt_message_13(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_13.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_13.setParent(null);
    _jspx_th_fmt_message_13.setKey("scp.leaveType.add.new");
    _jspx_th_fmt_message_13.doStartTag();
    if (_jspx_th_fmt_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_13);
    return false;
  }

  /**
   * Renders the third list-header label. It reuses the priority-colour key, which the dialog's
   * colour label uses too.
   */
  private boolean _jspx_meth_fmt_message_14(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_14.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_14.setParent(null);
    _jspx_th_fmt_message_14.setKey("sdp.admin.priority.prioritycolor");
    _jspx_th_fmt_message_14.doStartTag();
    if (_jspx_th_fmt_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_14);
    return false;
  }

  /**
   * Renders the fourth list-header label, the leave-type name, from the same key the bundle passes
   * as arg0 to the inline tags.
   */
  private boolean _jspx_meth_fmt_message_15(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_15.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_15.setParent(null);
    _jspx_th_fmt_message_15.setKey("scp.leaveType.leaveType");
    _jspx_th_fmt_message_15.doStartTag();
    if (_jspx_th_fmt_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_15);
    return false;
  }

  /**
   * Renders the fifth list-header label from a description key that also serves another module.
   */
  private boolean _jspx_meth_fmt_message_16(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_16.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_16.setParent(null);
    _jspx_th_fmt_message_16.setKey("sdp.inventory.newDomain.desc");
    _jspx_th_fmt_message_16.doStartTag();
    if (_jspx_th_fmt_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_16);
    return false;
  }

  /**
   * Renders the no-data text shown in the hidden noRow table.
   */
  private boolean _jspx_meth_fmt_message_17(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_17.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_17.setParent(null);
    _jspx_th_fmt_message_17.setKey("sdp.listview.nodataavailble");
    _jspx_th_fmt_message_17.doStartTag();
    if (_jspx_th_fmt_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_17);
    return false;
  }

  /**
   * Renders the delete-icon tooltip for the second template row, inside a single-quoted title
   * attribute.
   */
  private boolean _jspx_meth_fmt_message_18(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_18.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_18.setParent(null);
    _jspx_th_fmt_message_18.setKey("scp.leaveType.delete.list.tooltip");
    _jspx_th_fmt_message_18.doStartTag();
    if (_jspx_th_fmt_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_18);
    return false;
  }

  /**
   * Renders the edit-link tooltip for the second template row, inside a single-quoted title
   * attribute.
   */
  private boolean _jspx_meth_fmt_message_19(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_19.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_19.setParent(null);
    _jspx_th_fmt_message_19.setKey("scp.leaveType.edit.list.tooltip");
    _jspx_th_fmt_message_19.doStartTag();
    if (_jspx_th_fmt_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_19);
    return false;
  }

  /**
   * Renders the add-new text as the newLeave dialog's title attribute.
   */
  private boolean _jspx_meth_fmt_message_20(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_20.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_20.setParent(null);
    _jspx_th_fmt_message_20.setKey("scp.leaveType.add.new");
    _jspx_th_fmt_message_20.doStartTag();
    if (_jspx_th_fmt_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_20);
    return false;
  }

  /**
   * Renders the name label in the dialog. The mandatory asterisk after it is static markup, not
   * part of the message.
   */
  private boolean _jspx_meth_fmt_message_21(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_21.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_21.setParent(null);
    _jspx_th_fmt_message_21.setKey("sdp.requests.newrequest.name");
    _jspx_th_fmt_message_21.doStartTag();
    if (_jspx_th_fmt_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_21);
    return false;
  }

  /**
   * Renders the description label next to the desc_1 textarea.
   */
  private boolean _jspx_meth_fmt_message_22(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_22.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_22.setParent(null);
    _jspx_th_fmt_message_22.setKey("sdp.common.description");
    _jspx_th_fmt_message_22.doStartTag();
    if (_jspx_th_fmt_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_22);
    return false;
  }

  /**
   * Renders the colour label beside the cusColor picker, reusing the priority-colour key.
   */
  private boolean _jspx_meth_fmt_message_23(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_23.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_23.setParent(null);
    _jspx_th_fmt_message_23.setKey("sdp.admin.priority.prioritycolor");
    _jspx_th_fmt_message_23.doStartTag();
    if (_jspx_th_fmt_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_23);
    return false;
  }

  /**
   * Renders the Save caption for the dialog's save button.
   */
  private boolean _jspx_meth_fmt_message_25(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_25 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_25.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_25.setParent(null);
    _jspx_th_fmt_message_25.setKey("sdp.common.save");
    _jspx_th_fmt_message_25.doStartTag();
    if (_jspx_th_fmt_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_25);
    return false;
  }

  /**
   * Renders the Cancel caption for the dialog's cancel button.
   */
  private boolean _jspx_meth_fmt_message_26(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_26 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_26.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_26.setParent(null);
    _jspx_th_fmt_message_26.setKey("sdp.common.cancel");
    _jspx_th_fmt_message_26.doStartTag();
    if (_jspx_th_fmt_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_26);
    return false;
  }

  /**
   * Renders the custom-colours link text under the palette. It is the last helper called before
   * the closing script is written.
   */
  private boolean _jspx_meth_fmt_message_27(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_27 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_fmt_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_27.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_27.setParent(null);
    _jspx_th_fmt_message_27.setKey("scp.admin.label.custom.colors");
    _jspx_th_fmt_message_27.doStartTag();
    if (_jspx_th_fmt_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_fmt_message_key.reuse(_jspx_th_fmt_message_27);
    return false;
  }
}
