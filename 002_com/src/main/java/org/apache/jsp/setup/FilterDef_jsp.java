/*
 * Renders the notification filter setup page in one pass: a header with tabs, search forms and
 * quick links, an admin left navigation built from a fixed link table, an optional wizard button
 * bar, the FilterDef form where up to three criteria rows are joined by AND or OR, a help card
 * read from disk, and a footer. _jspService writes everything straight to the page writer and
 * returns early with a short message when tabName is unset or access is refused. Struts and JSTL
 * tag handlers come from pools that _jspInit creates and _jspDestroy releases, so init must come
 * before any request.
 */
package org.apache.jsp.setup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;

/**
 * Servlet form of the page. The container builds one instance, calls _jspInit before serving,
 * calls _jspService for each request (possibly on many threads at once) and calls _jspDestroy when
 * unloading. The tag pools and sdAuthUtil are instance state read by every request. Everything
 * that belongs to one request lives in locals of _jspService, so requests never share page data
 * through fields.
 */
public final class FilterDef_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {
	/**
	 * Authorization helper fetched once, when the instance is built. It is used for the page
	 * access check and for the tab map. The other permission checks further down ask
	 * ServiceDeskUtil for a helper each time instead of using this field.
	 */
	SDAuthorizationUtil sdAuthUtil=ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Paths of the fragments and pages this page includes, stored as written, with the relative ../
   * parts kept. getDependants turns them into a map for the container.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 9 matches the nine paths added below, so the Vector never grows. The
    // block runs once per class load, not per instance.
    _jspx_dependants = new java.util.Vector(9);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
  }

  /**
   * One pool per tag and attribute combination, because a pooled handler may only be reused with
   * the same attribute set. This pool feeds the license expiry message that takes the product name
   * as argument 0.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  /**
   * Pool for the two header search forms, the SearchN.do form and the SearchLocation.do form. Both
   * set action and onsubmit, so they share it; the first handler is handed back before the second
   * is taken.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  /**
   * Pool for the three alternative selectName hidden fields in the header search form. Each sets
   * property and value, and only one of them is used per request.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  /**
   * Pool for the header searchText field, which sets property, value and the focus and blur
   * handlers.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  /**
   * Pool for the header Go button, which has a title key, a property, an onfocus handler and a
   * body.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  /**
   * Pool shared by every presence test on the page: the SearchList popup gate, and the eight
   * status message blocks for success, failure, info and warning in session and request scope.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Pool for the body-less message tags that write locate labels through the
   * _jspx_meth_bean_message helpers.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Pool for the JSTL if tag that wraps the wizard button bar.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_if_test;
  /**
   * Pool for the FilterDef form, which sets only an action and so cannot share the search forms'
   * pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  /**
   * Pool for the AND and OR radios on the andor property.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_radio_value_property_onclick_nobody;
  /**
   * Pool for the six readonly text fields of the three criteria rows: a condition text and a value
   * text per row.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody;
  /**
   * Pool for the six hidden fields of the criteria rows: a condition number and a value per row,
   * each with a styleId the script looks up.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  /**
   * Pool for the Save button, which alone also sets an inline style.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property;
  /**
   * Pool for the Cancel button.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;

  /**
   * Returns each dependency path mapped to -1, or null when the list was never filled. For example
   * /jsp/Footer.jspf maps to -1. If a path appeared twice, the merge function keeps the first
   * value, so toMap never throws on a duplicate key.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one handler pool per tag and attribute combination from this servlet's config. This
   * must run before _jspService, because every tag use calls get on these fields and would fail on
   * a null pool.
   */
  public void _jspInit() {
    // Every pool is built from the same servlet config, so all of them follow the same pool size
    // setting.
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool and the handlers held in it. After this call the pools must not be used
   * again, so no request may still be running when destroy happens.
   */
  public void _jspDestroy() {
    // The order of release does not matter, since the pools share no handlers.
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_radio_value_property_onclick_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
  }

    /**
     * Escapes a value so it can sit inside a JavaScript string literal written into the page.
     * Backslash and both quote kinds get a backslash. Angle brackets become hex escapes. CR, LF
     * and the two Unicode line separators become escape sequences, so the result stays one literal
     * on one line. For example a'b<c becomes a\'b\x3Cc.
     */
    private static String escapeJsString(Object value) {
        // A null value becomes the four letters null here. callMe then sees oper equal to 'null'
        // and falls back to checking the AND radio.
        String s = String.valueOf(value);
        // The result is at least as long as the input, since no character is dropped; the capacity
        // is only a starting size.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            // Each input character is handled exactly once. Backslashes added for other characters
            // are never scanned again, so nothing is escaped twice.
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                // Angle brackets are written as \x3C and \x3E, so the output never holds a literal
                // < or >. As a result, text such as a closing script tag cannot end the script
                // block the value is printed into.
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                // Raw line breaks would end the literal in the middle. They become the
                // two-character sequences \n and \r.
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 end a line inside JavaScript string literals in older engines,
                // so they are escaped the same way as CR and LF.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                // Every other character, including non-ASCII ones, is copied unchanged. The page
                // charset is UTF-8, so those characters reach the browser as they are.
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the whole page for one request, in this order: head and header (which may return
     * early on a missing tabName or refused access), left navigation, wizard bar, filter form,
     * help card, footer. Tag handlers are taken from pools, given the page context and parent, run
     * through their start and end calls and handed back. A SKIP_PAGE end result returns at once
     * without handing the handler back.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        Object baseOut = null;
        PageContext _jspx_page_context = null;
        // Everything runs inside one try, so any failure, including an exception from a tag,
        // reaches the catch. The catch clears buffered output and passes the error to the page
        // context. Early returns still go through finally.
        try {
            // Factory that supplies the page context and later reclaims it. It is kept in a local
            // so finally releases only when the factory was actually obtained.
            _jspxFactory = JspFactory.getDefaultFactory();
            // Content type and charset are set before the page context creates its writer, so the
            // writer encodes the page as UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // Arguments: this servlet, the request and the response, no error page URL, a session
            // is required, an 8192-byte buffer, and auto flush on. With auto flush, a full buffer
            // is sent instead of raising an overflow. Output already sent can no longer be cleared
            // in the catch.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            // A session always exists here because the page context was asked to create one. Later
            // code reads it without null checks.
            session = pageContext.getSession();
            // current writer; switches to a body content while a tag body is buffered
            Object writer = pageContext.getOut();
            // The top writer is remembered so the catch can clear its buffer even when writer
            // points at a pushed body content at the moment of failure.
            baseOut = writer;
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write("\n\n\n\n\n");
            // The user type comes from FDServiceDeskUtil for the current user, not from the
            // request. The session copy is updated only when it differs and is removed when the
            // helper returns null, so later checks on the session attribute agree with utype.
            String utype = FDServiceDeskUtil.getInstance().getUserType();
            if (utype != null && !utype.equals((String) session.getAttribute("userType"))) {
                session.setAttribute("userType", utype);
            }
            // A null user type clears the attribute. That later selects the plain script set,
            // hides the SearchList popup guarded by the session presence tag, and leaves out the
            // About, personalize and help links.
            if (utype == null) {
                session.removeAttribute("userType");
            }
            String loginname = (String) request.getAttribute("loginName");
            // Localized bundle for this request. Most labels, alert texts and option texts on the
            // page come from it; the header code below also uses a second bundle from
            // ResourcesUtil.
            SDResourceBundle bnd = new SDResourceBundle(request);
            // The build number is appended as a query string to stylesheet and script URLs, so
            // each new build makes browsers request fresh copies.
            String buildNum = SDDataManager.getInstance().getBuildNumber();
            ServiceDeskUtil.getSDAuthorizationUtil();
            // The locale picks the Chinese stylesheet here and is also printed into the script
            // loader call. It may be null, and every use checks for that.
            Locale loc = ResourcesUtil.getInstance().getLocale(request);
            // CSS_SET marks that the base stylesheet link was already written in this request, so
            // this block runs once even if the same include code runs again. The flag is set right
            // after the links are written.
            if (request.getAttribute("CSS_SET") == null) {
                String cssLink = "/style/style.css";
                // Only the language part is tested, after trimming and ignoring case, so zh, zh_CN
                // and zh_TW all get style_zh.css. Any other locale, or a null one, keeps
                // style.css.
                if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
                    cssLink = "/style/style_zh.css";
                }
                ((JspWriter) writer)
                        .write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
                ((JspWriter) writer).print(cssLink);
                ((JspWriter) writer).write(63);
                ((JspWriter) writer).print(buildNum);
                ((JspWriter) writer)
                        .write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
                ((JspWriter) writer).print(buildNum);
                ((JspWriter) writer).write("\"-->\n\t");
                // Setting the flag only after writing means a failure part way through leaves it
                // unset for this request.
                request.setAttribute("CSS_SET", "true");
            }
            // tabName holds a localized tab label, so it is compared with bundle strings, not with
            // keys. The asset stylesheet is added only for the inventory, purchase and contracts
            // tabs.
            String tabNameForCss = (String) request.getAttribute("tabName");
            ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
            if (tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))
                    || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))
                    || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))) {
                ((JspWriter) writer)
                        .write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
            }
            ((JspWriter) writer).write(10);
            // The session attribute was just synced from utype, so this tests whether a user type
            // exists. With one, the full script loader is linked and called with the context path,
            // build number and locale text. Without one, only common.js and validation.js are
            // linked.
            if (request.getSession().getAttribute("userType") != null) {
                ((JspWriter) writer).write("\n<script type=\"text/javascript\" src=\"");
                ((JspWriter) writer).print(request.getContextPath());
                ((JspWriter) writer).write("/scripts/IncludeSDPScripts.js?");
                ((JspWriter) writer).print(buildNum);
                ((JspWriter) writer).write("\"></script>\n<script>includeSDPScripts('");
                ((JspWriter) writer).print(request.getContextPath());
                ((JspWriter) writer).write("', true, '");
                ((JspWriter) writer).print(buildNum);
                ((JspWriter) writer).write(39);
                ((JspWriter) writer).write(44);
                ((JspWriter) writer).write(39);
                ((JspWriter) writer).print(loc != null ? loc.toString() : "");
                ((JspWriter) writer).write("');</script>\n<script>includeScripts('");
                ((JspWriter) writer).print(request.getContextPath());
                ((JspWriter) writer)
                        .write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
            } else {
                ((JspWriter) writer).write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
                ((JspWriter) writer).print(request.getContextPath());
                ((JspWriter) writer).write("/scripts/common.js?");
                ((JspWriter) writer).print(buildNum);
                ((JspWriter) writer)
                        .write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
                ((JspWriter) writer).print(request.getContextPath());
                ((JspWriter) writer).write("/scripts/validation.js?");
                ((JspWriter) writer).print(buildNum);
                ((JspWriter) writer).write("\"></script>");
            }
            String sdUserType = (String) session.getAttribute("userType");
            ((JspWriter) writer)
                    .write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
            // ThemeName is read only for the standard output trace. The stylesheet chosen below
            // comes from the user's stored theme.
            String themeName = (String) request.getAttribute("ThemeName");
            System.out.println("--------99-----------" + themeName);
            // Blue is the default both for sessions without a userID and for any stored theme
            // other than Green, Blue or Gray. For example a stored Red still yields blueskin.css.
            String hrefValue = "/style/blueskin.css";
            String themeNames = "Blue";
            // The theme link, with id themecss, is written only for sessions holding a userID. The
            // cast assumes that attribute is a Long. The stored theme name is compared with
            // equals, so the helper must not return null.
            if (session.getAttribute("userID") != null) {
                Long userIdForTheme = (Long) session.getAttribute("userID");
                themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
                if (themeNames.equals("Green")) {
                    hrefValue = "/style/greenskin.css";
                } else if (themeNames.equals("Blue")) {
                    hrefValue = "/style/blueskin.css";
                } else if (themeNames.equals("Gray")) {
                    hrefValue = "/style/grayskin.css";
                }
                ((JspWriter) writer).write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
                ((JspWriter) writer).print(hrefValue);
                ((JspWriter) writer).write("\" id=\"themecss\">\n");
            }
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write("\n\n\n\n\n\n\n<html>\n<head>\n<title>");
            ((JspWriter) writer).print(SDDataManager.getInstance().getProductName(request));
            ((JspWriter) writer).write("</title>\n");
            // On body load, callMe sets the AND/OR radios from the andor request attribute printed
            // below. The value on picks AND, off picks OR, and anything else, including the null
            // text an absent attribute becomes, picks AND. It then runs checkOperator, shows saved
            // rows through showCriteria, and calls loadmeadmin.
            request.getParameter("notifType");
            // In the script that follows, addToCriteriaList maps criteria option 1, 4 or 5 to row
            // 1, 2 or 3. It writes the criteria and condition labels into rowCondID, the condition
            // number into rowCondValID, the chosen text into rowTextID, and the option joined to
            // hid1 by a comma into rowValID. Adding the same criteria again overwrites its row, so
            // there are at most three rules, one per criteria kind.
            HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification();
            ((JspWriter) writer)
                    .write("\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction callMe()\n{\n\t//Check Operator\n\toper = '");
            ((JspWriter) writer).print(escapeJsString(request.getAttribute("andor")));
            ((JspWriter) writer)
                    .write("';\n\tif(oper!=null && oper=='on')\n\t{\n\t\tdocument.FilterDefForm.andor[0].checked = true;\n\t}\n\telse if(oper!=null && oper=='off')\n\t{\n\t\tdocument.FilterDefForm.andor[1].checked = true;\n\t}\n\telse\n\t{\n\t\tdocument.FilterDefForm.andor[0].checked = true;\n\t}\n\tcheckOperator();\n\tshowCriteria()\n\tloadmeadmin();\n}\n\nfunction showCriteria()\n{\n\tfor(j=1;j<=3;j++)\n\t{\n\t\trowVal = document.getElementById('rowValID'+j)\n\t\trowText = document.getElementById('rowTextID'+j)\n\n\t\tif(rowVal.value!=null && rowVal.value!='' && rowText.value!=null && rowText.value!='')\n\t\t{\n\t\t\tdiv = document.getElementById('row'+j);\n\t\t\teval(\"div.style.display = 'block';\");\n\t\t}\n\t}\n}\n\nfunction openSearchItem()\n{\n\tselectCriteria = eval('document.FilterDefForm.selectCriteria');\n\tfor (i=0;i<selectCriteria.options.length;i++)\n\t{\n\t\tvar current = selectCriteria.options[i];\n\t\tif(current.selected)\n\t\t{\n\t\t\tif (current.value=='0')\n\t\t\t{\n\t\t\t\talert('");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.choosecriteria"));
            ((JspWriter) writer)
                    .write("');\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\topenPopUp(current.value,'add',i,'rule');\n\t\t\t}\n\t\t}\n\t}\n}\n\nfunction openPopUp(val,mode,current,from)\n{\n\tif(from=='rule')\n\t{\n\t\tif(mode=='edit')\n\t\t{\n\t\t\turlVal = '&element1=document.FilterDefForm.rowTextID'+current+'&element2=document.FilterDefForm.rowValID'+current+'&from='+from+'&mode=';\n\t\t}\n\t\telse if(mode=='add')\n\t\t{\n\t\t\turlVal = '&element1=document.FilterDefForm.criteriaValue&element2=document.FilterDefForm.hid1'+'&from='+from+'&mode=';\n\t\t}\n\t}\n\ttemp = 'RulePopUp.do?selVal='+val;\n\tw = 450;\n\th = 300;\n\tNewWindow(temp+urlVal+mode,'selectitem',w,h,'yes','center');\n}\n\nfunction addToCriteriaList()\n{\n\tselectCriteria = eval('document.FilterDefForm.selectCriteria');\n\tcriteriaValue = document.FilterDefForm.criteriaValue.value;\n\tfor (i=0;i<selectCriteria.options.length;i++)\n\t{\n\t\tvar current = selectCriteria.options[i];\n\t\tif(current.selected)\n\t\t{\n\t\t\tif(current.value=='0' || criteriaValue==null || criteriaValue=='')\n\t\t\t{\n\t\t\t\talert('");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.setcriteria"));
            ((JspWriter) writer)
                    .write("');\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tselectConditions = eval('document.FilterDefForm.selectConditions');\n\t\t\t\tfor (k=0;k<selectConditions.options.length;k++)\n\t\t\t\t{\n\t\t\t\t\tvar currentVal = selectConditions.options[k];\n\t\t\t\t\tif(currentVal.selected)\n\t\t\t\t\t{\n\t\t\t\t\t\tif(currentVal.value=='0')\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\talert('");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.setcondition"));
            ((JspWriter) writer)
                    .write("');\n\t\t\t\t\t\t\treturn false;\n\t\t\t\t\t\t}\n\t\t\t\t\t\telse\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\tcriteria = getCriteriaNameI18Ned(current.value);\n\t\t\t\t\t\t\tcondition = getConditionI18Ned(currentVal.value);\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t//Show the row, by displaying the div block containing the row\n\t\t\t\t\t\t\tif(current.value=='1')\n\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\trowCond = document.getElementById('rowCondID1');\n\t\t\t\t\t\t\t\trowCond.value = criteria + \" \" + condition;\n\t\t\t\t\t\t\t\trowCondVal = document.getElementById('rowCondValID1');\n\t\t\t\t\t\t\t\trowCondVal.value = currentVal.value;\n\n\t\t\t\t\t\t\t\trowText = document.getElementById('rowTextID1');\n\t\t\t\t\t\t\t\tif(rowText!=null)\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\trowText.value = criteriaValue;\n\t\t\t\t\t\t\t\t\trowVal = document.getElementById('rowValID1');\n\t\t\t\t\t\t\t\t\trowVal.value = current.value + \",\" + document.FilterDefForm.hid1.value;\n\t\t\t\t\t\t\t\t}\n\n\t\t\t\t\t\t\t\tdiv = document.getElementById('row1');\n\t\t\t\t\t\t\t\tif (div.style.display == \"none\")\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\teval(\"div.style.display = 'block';\");\n\t\t\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\telse if(current.value=='4')\n\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\trowCond = document.getElementById('rowCondID2');\n");
            ((JspWriter) writer)
                    .write("\t\t\t\t\t\t\t\trowCond.value = criteria + \" \" + condition;\n\t\t\t\t\t\t\t\trowCondVal = document.getElementById('rowCondValID2');\n\t\t\t\t\t\t\t\trowCondVal.value = currentVal.value;\n\n\t\t\t\t\t\t\t\trowText = document.getElementById('rowTextID2');\n\t\t\t\t\t\t\t\tif(rowText!=null)\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\trowText.value = criteriaValue;\n\t\t\t\t\t\t\t\t\trowVal = document.getElementById('rowValID2');\n\t\t\t\t\t\t\t\t\trowVal.value = current.value + \",\" + document.FilterDefForm.hid1.value;\n\t\t\t\t\t\t\t\t}\n\n\t\t\t\t\t\t\t\tdiv = document.getElementById('row2');\n\t\t\t\t\t\t\t\tif (div.style.display == \"none\")\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\teval(\"div.style.display = 'block';\");\n\t\t\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\telse if(current.value=='5')\n\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\trowCond = document.getElementById('rowCondID3');\n\t\t\t\t\t\t\t\trowCond.value = criteria + \" \" + condition;\n\t\t\t\t\t\t\t\trowCondVal = document.getElementById('rowCondValID3');\n\t\t\t\t\t\t\t\trowCondVal.value = currentVal.value;\n\n\t\t\t\t\t\t\t\trowText = document.getElementById('rowTextID3');\n\t\t\t\t\t\t\t\tif(rowText!=null)\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\trowText.value = criteriaValue;\n\t\t\t\t\t\t\t\t\trowVal = document.getElementById('rowValID3');\n");
            ((JspWriter) writer)
                    .write("\t\t\t\t\t\t\t\t\trowVal.value = current.value + \",\" + document.FilterDefForm.hid1.value;\n\t\t\t\t\t\t\t\t}\n\n\t\t\t\t\t\t\t\tdiv = document.getElementById('row3');\n\t\t\t\t\t\t\t\tif (div.style.display == \"none\")\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\teval(\"div.style.display = 'block';\");\n\t\t\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t}\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t}\n\n\tcheckOperator();\n\tresetCriteria();\n}\n\nfunction getConditionI18Ned(val)\n{\n\tif(val=='1')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.contains"));
            ((JspWriter) writer).write("';\n\t}\n\telse if(val=='2')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.dncontain"));
            ((JspWriter) writer).write("';\n\t}\n\telse if(val=='3')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.is"));
            ((JspWriter) writer).write("';\n\t}\n\telse if(val=='4')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.isnot"));
            ((JspWriter) writer).write("';\n\t}\n\telse if(val=='5')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.begins"));
            ((JspWriter) writer).write("';\n\t}\n\telse if(val=='6')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.ends"));
            ((JspWriter) writer)
                    .write("';\n\t}\n}\n\nfunction getCriteriaNameI18Ned(val)\n{\n\tif(val=='1')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.criteria.sender"));
            ((JspWriter) writer).write("';\n\t}\n\telse if(val=='4')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.requests.common.title"));
            ((JspWriter) writer).write("';\n\t}\n\telse if(val=='5')\n\t{\n\t\treturn '");
            ((JspWriter) writer).print(bnd.getString("sdp.requests.common.desc"));
            ((JspWriter) writer)
                    .write("';\n\t}\n}\n\nfunction resetCriteria()\n{\n\tselectCriteria = eval('document.FilterDefForm.selectCriteria');\n\tfor (i=0;i<selectCriteria.options.length;i++)\n\t{\n\t\tvar current = selectCriteria.options[i];\n\t\tif (current.value=='0')\n\t\t{\n\t\t\tcurrent.selected = true;\n\t\t\tbreak;\n\t\t}\n\t}\n\tselectConditions = eval('document.FilterDefForm.selectConditions');\n\tfor (i=0;i<selectConditions.options.length;i++)\n\t{\n\t\tvar current = selectConditions.options[i];\n\t\tif (current.value=='0')\n\t\t{\n\t\t\tcurrent.selected = true;\n\t\t\tbreak;\n\t\t}\n\t}\n\tdocument.FilterDefForm.criteriaValue.value = \"\";\n\tdocument.FilterDefForm.hid1.value = \"\";\n\tdocument.FilterDefForm.selectCriteria.focus();\n}\n\nfunction editCriteria(current)\n{\n\tele1 = document.getElementById('rowValID'+current);\n\tele2 = document.getElementById('rowTextID'+current);\n\n\tvalue1 = ele1.value;\n\ttext1 = ele2.value;\n\n\tif(value1.indexOf(',')!=-1)\n\t{\n\t\tval1 = value1.substring(0,value1.indexOf(','));\n\t}\n\telse\n\t{\n\t\tval1 = value1;\n\t}\n\n\topenPopUp(val1,'edit',current,'rule');\n}\n\nfunction removeCriteria(val)\n{\n");
            ((JspWriter) writer)
                    .write("\n\tele1 = document.getElementById('rowValID'+val);\n\tele2 = document.getElementById('rowTextID'+val);\n\tele3 = document.getElementById('rowCondID'+val);\n\tele1.value = \"\";\n\tele2.value = \"\";\n\tele3.value = \"\";\n\n\tdivCur = document.getElementById('row'+val);\n\teval(\"divCur.style.display = 'none';\");\n}\n\nfunction checkOperator()\n{\n\tcheck = document.FilterDefForm.andor[1].checked;\n\tif(check)\n\t{\n\t\tval = 'or';\n\t}\n\telse\n\t{\n\t\tval = 'and';\n\t\tdocument.FilterDefForm.andor[0].checked = true;\n\t}\n\tfor(j=2;j<=3;j++)\n\t{\n\t\toper = document.getElementById('operatorID'+j);\n\t\tif(oper!=null)\n\t\t{\n\t\t\toper.value = val;\n\t\t}\n\t}\n}\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"callMe();\">\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<input type=\"hidden\" id=\"notsupported\" value='");
            ((JspWriter) writer).print(bnd.getString("sdp.common.htmleditor.notsupported"));
            ((JspWriter) writer)
                    .write("'/>\n<tr> \n    <td align=\"left\" valign=\"top\">\n\t<!-- Header Start -->\n\t  ");
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).write(10);
            // Second bundle from ResourcesUtil. It is used for header labels and for every
            // comparison of tabName with a localized tab name in the header code.
            ResourceBundle bnd2 = ResourcesUtil.getInstance().getResourceBundle(request);
            ((JspWriter) writer).write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
            ((JspWriter) writer).print(request.getContextPath());
            ((JspWriter) writer)
                    .write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n");
            ((JspWriter) writer)
                    .write("        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
            ((JspWriter) writer).write(10);
            ((JspWriter) writer).print((Object) application.getAttribute("CATEGORY_DETAILS"));
            ((JspWriter) writer)
                    .write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");
            ((JspWriter) writer).write(10);
            Long sdUserId = (Long) session.getAttribute("userID");
            // Traces the user type and the session role name to standard output on every request.
            System.out.println("utype in header:::::::::::::" + utype + "  ::::::::role="
                    + session.getAttribute("roleName"));
            // Space module flag. It gates the move request and create space quick links,
            // separately from the create permissions.
            boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
            // Each create permission is checked once here. The result is reused both for the
            // Create link and for the entries of the QuickLinksContainer written after the header.
            boolean generaterequest = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateRequests");
            boolean generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateScheduleRequests");
            boolean createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateChanges");
            boolean createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace");
            boolean createresource = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateInventoryWS");
            boolean createcontracts = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateContract");
            ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewContract");
            boolean createsolution = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateSolutions");
            boolean createpurchase = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreatePurchaseOrder");
            boolean createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
            boolean createproduct = createresource;
            boolean createvendor = createresource;
            // createLink becomes true when any of seven create permissions holds. createmove and
            // generateschedulerequest are not among them, so a user holding only those gets
            // neither the Create link nor the quick link container.
            boolean createLink = false;
            // Requester visibility of the Space and Solutions modules. It is used just below to
            // refuse those tabs to users who are not technicians.
            boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
            boolean isKbaseEnabled = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
            if (generaterequest || createspace || createresource || createcontracts || createsolution || createpurchase
                    || createrequestor) {
                createLink = true;
            }
            // The opmanager parameter decides the header. When it is absent, false or empty, the
            // full header block is written. Any other value skips the header markup, while the
            // rest of the page is still written.
            String opmanager_header = request.getParameter("opmanager");
            String isFirstLogin = (String) session.getAttribute("isFirstLogin");
            // Only the exact value true triggers deleteDomainInfo. The call then runs on every
            // request for as long as the session keeps that value, and the same flag also hides
            // the footer.
            if (isFirstLogin != null && !isFirstLogin.equalsIgnoreCase("null") && isFirstLogin.equals("true")) {
                FDAssetUtil.getInstance().deleteDomainInfo();
            }
            // tabName is a request attribute set before this page runs. It drives authorization,
            // tab highlighting, search defaults and the stylesheet choice.
            String tabName = (String) request.getAttribute("tabName");
            Long accountID = (Long) session.getAttribute("accountID");
            // Without a tabName the page writes one line of text and returns. The return goes
            // through finally, so the page context is still released.
            if (tabName == null) {
                ((JspWriter) writer).println("This page cannot be displayed as the tabName is not set");
                return;
            }
            System.out.println(">>>>>>>>>> +++++ " + request.getAttribute("tabName") + "+++++++++++");
            // Access is granted when the helper authorizes the page, or when a mydetailstab
            // parameter is present and tabName is the localized My Details label. Otherwise a
            // short refusal with a back link is written and the request ends.
            if (!sdAuthUtil.checkIfAuthorizedPage(request) && (request.getParameter("mydetailstab") == null || !tabName.equals(bnd2.getString("sdp.header.mydetails")))) {
                ((JspWriter) writer)
                        .println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                return;
            }
            String spaceHeader = bnd2.getString("sdp.header.space");
            String kbaseHeader = bnd2.getString("sdp.header.solutions");
            // Users who are not technicians, including those with no user type, are also refused
            // the Space and Solutions tabs when those modules are off for requesters.
            if (!"Technician".equals(utype)) {
                if (tabName.equals(spaceHeader) && !isSpaceEnabled) {
                    ((JspWriter) writer)
                            .println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                    return;
                }
                if (tabName.equals(kbaseHeader) && !isKbaseEnabled) {
                    ((JspWriter) writer)
                            .println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                    return;
                }
            }
            // Map from tab label to URL for this user. It is walked twice, once for the header
            // tabs and once for the footer links, so both lists follow the map's key order.
            TreeMap tabProperty = sdAuthUtil.showTabsForUser(request);
            String opmLoginUrl = null;
            // Loads GlobalConfig rows whose CATEGORY column holds OpMSettings. What the
            // opmLoginUrl request attribute gets depends on whether any such rows exist.
            Criteria criteria_opm = new Criteria(new Column("GlobalConfig", "CATEGORY"), "OpMSettings", 0);
            DataObject opmDo = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria_opm);
            // With rows present, the attribute gets a URL built from host, port and protocol.
            // Without them, it gets a script link that opens a local page chosen by locale.
            if (opmDo.containsTable("GlobalConfig")) {
                String opmHost = null;
                String opmPort = null;
                String opmProtocol = "http";
                Iterator it = opmDo.getRows("GlobalConfig");
                // Each row names one setting in PARAMETER and holds its value in PARAMVALUE. Later
                // duplicates overwrite earlier ones and unknown names are ignored. A row whose
                // PARAMETER is null would throw on the equals call.
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    String temp = (String) row.get("PARAMETER");
                    if (temp.equals("OpMHost")) {
                        opmHost = (String) row.get("PARAMVALUE");
                        continue;
                    }
                    if (temp.equals("OpMPort")) {
                        opmPort = (String) row.get("PARAMVALUE");
                        continue;
                    }
                    if (temp.equals("OpMProtocol")) {
                        opmProtocol = (String) row.get("PARAMVALUE");
                    }
                }
                opmLoginUrl = new StringBuilder().append(opmProtocol).append("://").append(opmHost).append(":")
                        .append(opmPort).append("/").append("overview.do").toString();
                // Stored as a request attribute so included header code can read it. This page
                // itself does not print it.
                request.setAttribute("opmLoginUrl", opmLoginUrl);
            } else {
                // Locale prefixes are tried in the order zh, ja, fr, es, pt. Prefix matching means
                // pt_BR and pt_PT both get the pt page. A null locale or any other language gets
                // the default page.
                Locale locale = ResourcesUtil.getInstance().getLocale(request);
                String localeStr = null;
                if (locale != null) {
                    localeStr = locale.toString();
                }
                if (localeStr != null && localeStr.startsWith("zh")) {
                    request.setAttribute("opmLoginUrl",
                            "javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("ja")) {
                    request.setAttribute("opmLoginUrl",
                            "javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("fr")) {
                    request.setAttribute("opmLoginUrl",
                            "javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("es")) {
                    request.setAttribute("opmLoginUrl",
                            "javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("pt")) {
                    request.setAttribute("opmLoginUrl",
                            "javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')");
                } else {
                    request.setAttribute("opmLoginUrl",
                            "javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')");
                }
            }
            // Logo setting lookup. Only the value UserDefined switches to the custom head logo;
            // any other value, or null, uses the spacer image with id header_logo.
            String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");
            // The header markup, license strips, top links, tabs and header search forms all sit
            // inside this branch. The quick link container and everything after it are written in
            // either case.
            if (opmanager_header == null || opmanager_header.equalsIgnoreCase("false")
                    || opmanager_header.equalsIgnoreCase("")) {
                ((JspWriter) writer).write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
                ((JspWriter) writer).print((Object) session.getAttribute("userID"));
                ((JspWriter) writer).write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
                ((JspWriter) writer).print(tabName);
                ((JspWriter) writer)
                        .write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");
                if (logo != null && logo.equals("UserDefined")) {
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");
                } else {
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");
                }
                ((JspWriter) writer)
                        .write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");
                // Set only for technicians whose license reminder is due and whose license type is
                // F or T in either case. It adds the price quote strip after the expiry strip.
                boolean showPurchaceQuoate = false;
                if (utype != null && "Technician".equals(utype)) {
                    Long userID = (Long) session.getAttribute("userID");
                    boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
                    if (isallow) {
                        // The reminder table must hold LicenseType, LicenseDate, days and date.
                        // The casts assume String, Integer and Integer, and a missing LicenseType,
                        // LicenseDate or days entry would throw here.
                        Hashtable licenceHt = LicenseReminderUtil.getInstance().getDetails();
                        String license_Type = (String) licenceHt.get("LicenseType");
                        if (license_Type.equalsIgnoreCase("F") || license_Type.equalsIgnoreCase("T")) {
                            showPurchaceQuoate = true;
                        }
                        // Prints the whole reminder table to standard output on each qualifying
                        // request.
                        System.out.println("@@@@@@@licenceHt=" + licenceHt);
                        Integer licenseDays = (Integer) licenceHt.get("LicenseDate");
                        Integer daysLeft = (Integer) licenceHt.get("days");
                        // The expiry strip and its hidden dialog appear only while days is below
                        // LicenseDate. For example LicenseDate 30 and days 12 shows them; 30 and
                        // 30 does not.
                        if (daysLeft.intValue() < licenseDays.intValue()) {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
                            ((JspWriter) writer).print(bnd.getString("fd.home.licensealert"));
                            ((JspWriter) writer).write("  <span class=\"warning\"> ");
                            ((JspWriter) writer).print(daysLeft);
                            ((JspWriter) writer).write(32);
                            ((JspWriter) writer).print(bnd.getString("sdp.home.days"));
                            ((JspWriter) writer).write("</span> ");
                            ((JspWriter) writer).print(bnd.getString("fd.home.fordetails"));
                            ((JspWriter) writer)
                                    .write(" <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"licenseExpiry\").innerHTML, \"closeButton=no,position=relative,width=450\")'><u>");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.click"));
                            ((JspWriter) writer)
                                    .write("</u></a> </span>\n\t\t\t\t\t<div  id=\"licenseExpiry\" class='hide'>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"sendBox\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" id=\"topbg\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td><b>");
                            ((JspWriter) writer).print(bnd.getString("sdp.home.attention"));
                            ((JspWriter) writer)
                                    .write("!</b></td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"right\"><a href=\"javascript:void(0)\" onClick=\"closeDialog()\" ><b>[X]</b></a></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td height=\"30\" align=\"center\" valign=\"bottom\" class=\"fontNormal\">\n\t\t\t\t\t\t\t\t\t");
                            // Message tag with the product name as argument 0, written inside the
                            // expiry dialog. As with every tag here, the page context is set
                            // before any other call, and a null parent marks it as top level.
                            MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
                            _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
                            _jspx_th_bean_message_0.setParent(null);
                            _jspx_th_bean_message_0.setKey("sdp.home.expirein");
                            _jspx_th_bean_message_0.setArg0(SDDataManager.getInstance().getProductName(request));
                            _jspx_th_bean_message_0.doStartTag();
                            // 5 is Tag.SKIP_PAGE: the tag asked for the rest of the page to be
                            // skipped. The method returns without handing the handler back to its
                            // pool.
                            if (_jspx_th_bean_message_0.doEndTag() == 5) {
                                return;
                            }
                            // The handler goes back only after a normal end, so the pool can give
                            // it to a later use with the same attribute set.
                            _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
                            ((JspWriter) writer).write(" <span class=\"warning\"> ");
                            ((JspWriter) writer).print(daysLeft);
                            ((JspWriter) writer).write(32);
                            ((JspWriter) writer).print(bnd.getString("sdp.home.days"));
                            ((JspWriter) writer).write("</span>\n\t\t\t\t\t\t\t\t\t");
                            ((JspWriter) writer).print(bnd.getString("sdp.home.unlessDo"));
                            ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t\t<b>");
                            ((JspWriter) writer).print(licenceHt.get("date"));
                            ((JspWriter) writer).write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");
                            // The sales mail link is written only when the product is not
                            // rebranded. The register link after it is always written.
                            if (!SDDataManager.getInstance().isRebranded()) {
                                ((JspWriter) writer).print(bnd.getString("sdp.home.toPurchase"));
                                ((JspWriter) writer)
                                        .write(" <a href=\"mailto:sales@vendor.example\">sales@vendor.example</a> ");
                            }
                            ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t\t");
                            ((JspWriter) writer).print(bnd.getString("sdp.home.toApply"));
                            ((JspWriter) writer)
                                    .write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
                            ((JspWriter) writer).print(bnd.getString("sdp.home.click"));
                            ((JspWriter) writer)
                                    .write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");
                        }
                    }
                }
                // Price quote and store links for free or trial licenses, with titles taken from
                // the second bundle.
                if (showPurchaceQuoate) {
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t<b><a href=\"http://www.vendor.example/products/facilities-desk/get-quote.html?fdtrialversion\" target=\"_blank\" class=\"quoteLink\" title=\"");
                    ((JspWriter) writer).print(bnd2.getString("sdp.requests.history.clickhere"));
                    ((JspWriter) writer).write(44);
                    ((JspWriter) writer).write(32);
                    ((JspWriter) writer).print(bnd2.getString("sdp.header.pricequote"));
                    ((JspWriter) writer).write(34);
                    ((JspWriter) writer).write(62);
                    ((JspWriter) writer).print(bnd2.getString("sdp.header.getquote"));
                    ((JspWriter) writer)
                            .write("</a> &nbsp;|&nbsp; <a href=\"http://www.vendor.example/products/facilities-desk/store.html?fdtrialversion\" target=\"_blank\" title=\"");
                    ((JspWriter) writer).print(bnd2.getString("sdp.header.pricing"));
                    ((JspWriter) writer).write("\" class=\"quoteLink\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
                    ((JspWriter) writer)
                            .write("</a></b>\n\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t");
                }
                ((JspWriter) writer)
                        .write("\n\t\t\t\t<td align=\"right\" height=\"20px\" valign=\"top\">\n\t\t\t    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t<td class=\"tRLleftCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"topRightLinks\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\t\n\t\t\t\t");
                // About is shown for any known user type. Technicians also get feedback, license,
                // and either a system log or a support link.
                if (utype != null) {
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.header.about"));
                    ((JspWriter) writer).write("</a>\n\t\t\t\t");
                    if ("Technician".equals(utype)) {
                        // The demo build flag and the login name are traced to standard output.
                        System.out.println(" isDemoBuild " + SDDataManager.getInstance().isDemoBuild());
                        System.out.println(" loginName " + session.getAttribute("loginName"));
                        if (!SDDataManager.getInstance().isRebranded()) {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
                            ((JspWriter) writer).print(bnd2.getString("sdp.header.feedback"));
                            ((JspWriter) writer).write("</a>\n\t\t\t\t\t");
                        }
                        // The license link is hidden only on demo builds, and only for users other
                        // than administrator. On other builds the loginName session value is not
                        // read at all.
                        if (!SDDataManager.getInstance().isDemoBuild()
                                || session.getAttribute("loginName").equals("administrator")) {
                            ((JspWriter) writer)
                                    .write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
                            ((JspWriter) writer).print(bnd2.getString("sdp.header.license"));
                            ((JspWriter) writer).write("</a>\n\t\t\t\t\t");
                        }
                        // Rebranded products get a system log link in place of the support link.
                        if (SDDataManager.getInstance().isRebranded()) {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('ErrorLogListView.do','errorlog','500','400','No','center')\">");
                            ((JspWriter) writer).print(bnd2.getString("sdp.header.systemlog"));
                            ((JspWriter) writer).write("</a>\n\t\t\t\t\t");
                        } else {
                            ((JspWriter) writer)
                                    .write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Support.do','support','600','495','yes','center')\">");
                            ((JspWriter) writer).print(bnd2.getString("sdp.header.support"));
                            ((JspWriter) writer).write("</a>\n\t\t\t\t\t");
                        }
                        ((JspWriter) writer).write("\t\t\n\t\t\t\t\t");
                    }
                }
                ((JspWriter) writer).write("\n\t\t\t\t\t");
                // Personalize and help links for any known user type. For requesters the span also
                // gets the first-child class.
                if (utype != null) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t<span ");
                    if ("Requester".equals(utype)) {
                        ((JspWriter) writer).write("class=\"first-child\"");
                    }
                    ((JspWriter) writer)
                            .write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.header.personalize"));
                    ((JspWriter) writer)
                            .write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.vendor.example/products/facilities-desk/help.html\" target=\"new\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.header.help"));
                    ((JspWriter) writer).write("</a>\n\t\t\t\t\t");
                }
                ((JspWriter) writer)
                        .write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
                ((JspWriter) writer).print((Object) session.getAttribute("SSO_ENABLED"));
                ((JspWriter) writer).write("')\" class=\"FontBlack\" ");
                ((JspWriter) writer).write(62);
                ((JspWriter) writer).print(bnd2.getString("sdp.header.logout"));
                ((JspWriter) writer)
                        .write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");
                Set set = tabProperty.entrySet();
                set.iterator();
                ((JspWriter) writer)
                        .write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");
                // Header tabs in map order. The entry whose label equals tabName gets the selected
                // cell classes, and continue skips the plain markup for it, so each tab is written
                // exactly once.
                Set set1 = tabProperty.entrySet();
                Iterator it1 = set1.iterator();
                while (it1.hasNext()) {
                    Map.Entry entry1 = (Map.Entry) it1.next();
                    String tabN1 = (String) entry1.getKey();
                    String tabUrl1 = (String) entry1.getValue();
                    if (tabN1.equals(tabName)) {
                        ((JspWriter) writer)
                                .write("\n\t\t\t<td class=\"topTabsLTselected\">&nbsp;</td><td class=\"topTabsMTselected\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
                        ((JspWriter) writer).print(tabUrl1);
                        ((JspWriter) writer).write("\" onfocus=\"this.blur();\">");
                        ((JspWriter) writer).print(tabN1);
                        ((JspWriter) writer).write("</a></td><td class=\"topTabsRTselected\">&nbsp;</td>\n\t\t\t");
                        continue;
                    }
                    ((JspWriter) writer)
                            .write("\t\n\t\t\t<td class=\"topTabsLT\">&nbsp;</td><td class=\"topTabsMT\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
                    ((JspWriter) writer).print(tabUrl1);
                    ((JspWriter) writer).write("\" onfocus=\"this.blur();\">");
                    ((JspWriter) writer).print(tabN1);
                    ((JspWriter) writer).write("</a></td><td class=\"topTabsRT\">&nbsp;</td>\n\t\t\t");
                }
                ((JspWriter) writer)
                        .write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
                // The Create link opens QuickLinksContainer, which is written after the header
                // under the same flag.
                if (createLink) {
                    ((JspWriter) writer).write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("fd.home.quickLinks.title"));
                    ((JspWriter) writer)
                            .write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
                    ((JspWriter) writer).print(bnd2.getString("sdp.header.create"));
                    ((JspWriter) writer).write("</strong></a>\n\t\t\t\n\t\t\t");
                }
                ((JspWriter) writer).write(10);
                SDAuthorizationUtil searchUtils1 = ServiceDeskUtil.getSDAuthorizationUtil();
                String viewSearchBlock = "none";
                // Search block visibility. The tab-name clauses can set block, but the next test
                // resets it to none whenever the user lacks all six View permissions. In effect
                // the block shows exactly when at least one View permission holds; for example a
                // user with no View permission on the Home tab ends with none.
                if (searchUtils1.isUserPermitted(request, "ViewSpace")
                        || searchUtils1.isUserPermitted(request, "ViewInventoryWS")
                        || searchUtils1.isUserPermitted(request, "ViewRequests")
                        || searchUtils1.isUserPermitted(request, "ViewPurchaseOrder")
                        || searchUtils1.isUserPermitted(request, "ViewContract")
                        || searchUtils1.isUserPermitted(request, "ViewSolutions")
                        || tabName.equals(bnd2.getString("sdp.header.home"))
                        || tabName.equals(bnd2.getString("sdp.header.admin"))
                        || tabName.equals(bnd2.getString("sdp.header.reports"))
                        || tabName.equals(bnd2.getString("sdp.header.support"))) {
                    viewSearchBlock = "block";
                }
                if (!searchUtils1.isUserPermitted(request, "ViewSpace")
                        && !searchUtils1.isUserPermitted(request, "ViewInventoryWS")
                        && !searchUtils1.isUserPermitted(request, "ViewRequests")
                        && !searchUtils1.isUserPermitted(request, "ViewPurchaseOrder")
                        && !searchUtils1.isUserPermitted(request, "ViewContract")
                        && !searchUtils1.isUserPermitted(request, "ViewSolutions")) {
                    viewSearchBlock = "none";
                }
                ((JspWriter) writer).write("\n\t\t\t<div style=\"display:");
                ((JspWriter) writer).print(viewSearchBlock);
                ((JspWriter) writer).write("; _float:right;\">\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
                ((JspWriter) writer).print(bnd.getString("fd.home.quickLinks.title"));
                ((JspWriter) writer)
                        .write("\" href=\"javascript:void(0)\" onclick=\"quickLinkDialog('jumptoContent');\" class=\"quickLinks\" style=\"float:right;\"><strong>");
                ((JspWriter) writer).print(bnd.getString("sdp.header.jumpto"));
                ((JspWriter) writer)
                        .write("</strong></a>\n\t\t\t\t\t\n\t\t\t<div style=\"float:right; width:250px\">\n\t\t\t");
                ((JspWriter) writer).write("\n\n\n\t \n\n\n\n\n");
                // Bundle handle used by the search area below.
                ResourceBundle sbnd = ResourcesUtil.getInstance().getResourceBundle(request);
                ((JspWriter) writer).write(10);
                ((JspWriter) writer).write(9);
                // Helper for the View permission checks inside the search area and the SearchList
                // popup.
                SDAuthorizationUtil sdAuthUtilInst = ServiceDeskUtil.getSDAuthorizationUtil();
                ((JspWriter) writer).write(9);
                ((JspWriter) writer).write(10);
                ((JspWriter) writer).write(9);
                new SDResourceBundle(request);
                // tabName is known to be non-null here, since the page returned earlier without
                // it. tbName and temp both hold it; temp may later be replaced by the solutions
                // label.
                String tbName = request.getAttribute("tabName").toString();
                String usrType = (String) session.getAttribute("userType");
                String temp = (String) request.getAttribute("tabName");
                // Icon class and placeholder text for the current tab come from FDAssetUtil.
                // Requesters without space access are switched to the request icon below.
                String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request, temp);
                String searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request, temp);
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@IconToDisplay=" + IconToDisplay
                        + "     searchTextToDisplay=" + searchTextToDisplay);
                // Select is the search module label. It starts as requests, becomes Locate
                // Employee when space is on, is overridden by a selectName parameter, and may be
                // replaced again by the tab branch below.
                String Select = sbnd.getString("sdp.header.requests");
                boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
                boolean isKbaseEnabledforLocate = true;
                // For requesters, the space and solutions locate entries follow the requester
                // module flags. Other users take space from the module flag and always keep
                // solutions.
                if ("Requester".equals(usrType)) {
                    boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
                    boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
                    if (!isSpaceEnabledForReq) {
                        isSpaceEnabledforLocate = false;
                        IconToDisplay = "requestIcon";
                    }
                    if (!isKbaseEnabledForReq) {
                        isKbaseEnabledforLocate = false;
                    }
                }
                if (isSpaceEnabledforLocate) {
                    Select = sbnd.getString("sdp.Locate.Employee");
                }
                if (request.getParameter("selectName") != null) {
                    Select = request.getParameter("selectName");
                }
                String locateDiv = "none";
                String nonLocateDiv = "none";
                // Tabs other than requests, inventory, purchase, contracts and solutions show the
                // locate form when space is on and the user may view it. Failing that, they show
                // the search form on home, admin, reports and support, and otherwise neither form.
                // The five listed tabs always show the search form; for example the Inventory tab
                // ends with nonLocateDiv set to block.
                if (!temp.equals(sbnd.getString("sdp.header.requests"))
                        && !temp.equals(sbnd.getString("sdp.header.inventory"))
                        && !temp.equals(sbnd.getString("sdp.header.purchase"))
                        && !temp.equals(sbnd.getString("sdp.header.contracts"))
                        && !temp.equals(sbnd.getString("sdp.header.solutions"))) {
                    if (isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")) {
                        Select = sbnd.getString("sdp.Locate.Employee");
                        locateDiv = "block";
                        nonLocateDiv = "none";
                    } else if (tbName.equals(sbnd.getString("sdp.header.home"))
                            || tbName.equals(sbnd.getString("sdp.header.admin"))
                            || tbName.equals(sbnd.getString("sdp.header.reports"))
                            || tbName.equals(sbnd.getString("sdp.header.support"))) {
                        Select = searchTextToDisplay;
                        locateDiv = "none";
                        nonLocateDiv = "block";
                    }
                } else {
                    Select = searchTextToDisplay;
                    locateDiv = "none";
                    nonLocateDiv = "block";
                }
                // Select may come from a request parameter, so it is escaped before going into markup
                String selectForHtml = String.valueOf(Select).replace("&", "&amp;").replace("\"", "&quot;")
                        .replace("<", "&lt;").replace(">", "&gt;");
                ((JspWriter) writer)
                        .write("\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script>\n\t\nfunction showSearchOptions(EleSearch, attributes){\n\telementSearch = document.getElementById(EleSearch);\n\teleVarSearch  = elementSearch.outerHTML;\n\telementSearch.outerHTML = '';\n\tshowDialog(eleVarSearch, attributes);\n\tdocument.getElementById(EleSearch).style.display = 'block';\t\t\n}\n</script>\n\t\t\t\n\t<div class=\"portletcontent\" id=\"Locate\">\t\n\t\t<div id=\"SearchForm\" style=\"display:");
                ((JspWriter) writer).print(nonLocateDiv);
                ((JspWriter) writer).write(";\">\n\t\t\t");
                // Search form posting to SearchN.do. setSelectedValue in the later script blocks
                // empty searches and sends requester searches to a popup window instead.
                FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
                _jspx_th_html_form_0.setPageContext(_jspx_page_context);
                _jspx_th_html_form_0.setParent(null);
                // Struts resolves the action against its mappings to find the form bean whose
                // selectName and searchText fields follow.
                _jspx_th_html_form_0.setAction("SearchN.do");
                _jspx_th_html_form_0.setOnsubmit("return setSelectedValue()");
                int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
                // A start result other than 0 (SKIP_BODY) means the form body is written. The body
                // loop repeats while doAfterBody returns 2 (EVAL_BODY_AGAIN).
                if (_jspx_eval_html_form_0 != 0) {
                    int evalDoAfterBody;
                    do {
                        ((JspWriter) writer)
                                .write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
                        ((JspWriter) writer).print(IconToDisplay);
                        ((JspWriter) writer)
                                .write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");
                        // Hidden selectName for the search form: solutions on My Details when
                        // solutions are enabled, the Select label on tabs other than home, admin,
                        // reports and support, and requests on those four tabs.
                        if (request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails"))
                                && isKbaseEnabledforLocate) {
                            ((JspWriter) writer).write("\t\n\t\t\t\t\t");
                            // All three hidden tags share one pool because they set the same
                            // property and value attributes. Each is handed back before the next
                            // is taken.
                            HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
                            _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
                            // The form is the parent, so the hidden tag finds its enclosing form
                            // and bean through it.
                            _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
                            _jspx_th_html_hidden_0.setProperty("selectName");
                            _jspx_th_html_hidden_0.setValue(sbnd.getString("sdp.header.solutions"));
                            _jspx_th_html_hidden_0.doStartTag();
                            if (_jspx_th_html_hidden_0.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
                            ((JspWriter) writer).write("\n\t\t\t\t\t");
                        } else if (!tbName.equals(sbnd.getString("sdp.header.home"))
                                && !tbName.equals(sbnd.getString("sdp.header.admin"))
                                && !tbName.equals(sbnd.getString("sdp.header.reports"))
                                && !tbName.equals(sbnd.getString("sdp.header.support"))) {
                            HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
                            _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
                            _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
                            _jspx_th_html_hidden_2.setProperty("selectName");
                            _jspx_th_html_hidden_2.setValue(Select);
                            _jspx_th_html_hidden_2.doStartTag();
                            if (_jspx_th_html_hidden_2.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
                            ((JspWriter) writer).write("\n\t\t\t\t\t\t");
                        } else {
                            ((JspWriter) writer).write("\n\t\t\t\t\t");
                            HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
                            _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
                            _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
                            _jspx_th_html_hidden_1.setProperty("selectName");
                            _jspx_th_html_hidden_1.setValue(sbnd.getString("sdp.header.requests"));
                            _jspx_th_html_hidden_1.doStartTag();
                            if (_jspx_th_html_hidden_1.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
                            ((JspWriter) writer).write("\n\t\t\t\t\t\t");
                        }
                        ((JspWriter) writer).write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
                        ((JspWriter) writer).print(sbnd.getString("sdp.header.requester"));
                        ((JspWriter) writer)
                                .write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
                        ((JspWriter) writer).print(sbnd.getString("sdp.header.search"));
                        ((JspWriter) writer).write("\" + \" \" + \"");
                        ((JspWriter) writer).print(request.getAttribute("tabName").toString());
                        ((JspWriter) writer).write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");
                        // Prefilled search text: Search plus the tab label, the
                        // look-for-resolution text on My Details, and Search Requests on home,
                        // admin, reports and support. On those four tabs the searchinTabValue
                        // script variable is rewritten to match.
                        String tempValue = sbnd.getString("sdp.header.search") + " "
                                + request.getAttribute("tabName").toString();
                        if (tbName.equals(sbnd.getString("sdp.header.mydetails"))) {
                            tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
                        }
                        if (tbName.equals(sbnd.getString("sdp.header.home"))
                                || tbName.equals(sbnd.getString("sdp.header.admin"))
                                || tbName.equals(sbnd.getString("sdp.header.reports"))
                                || tbName.equals(sbnd.getString("sdp.header.support"))) {
                            tempValue = sbnd.getString("sdp.header.search") + " "
                                    + sbnd.getString("sdp.header.requests");
                            ((JspWriter) writer).write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tsearchinTabValue = \"");
                            ((JspWriter) writer).print(sbnd.getString("sdp.header.search"));
                            ((JspWriter) writer).write("\" + \" \" + \"");
                            ((JspWriter) writer).print(sbnd.getString("sdp.header.requests"));
                            ((JspWriter) writer)
                                    .write("\";\n\t\t\t\t\t//\talert(searchinTabValue);\n\t\t\t\t</script>\n\t\t\t\t");
                        }
                        ((JspWriter) writer)
                                .write("\n\t\t\t\t</td>\n\t\t\t\t\t<td class=\"text\" style=\"padding-left:0;\">\n\t\t\t\t\t");
                        // searchText field of the SearchN form. valueClear on focus and blur
                        // compares the field with searchinTabValue, so both must hold the same
                        // text.
                        TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.get(TextTag.class);
                        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
                        _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
                        _jspx_th_html_text_0.setProperty("searchText");
                        // Concatenating with an empty string turns a null tempValue into the text
                        // null rather than passing null.
                        _jspx_th_html_text_0.setValue(tempValue + "");
                        _jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
                        _jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
                        _jspx_th_html_text_0.doStartTag();
                        if (_jspx_th_html_text_0.doEndTag() == 5) {
                            return;
                        }
                        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
                        ((JspWriter) writer)
                                .write(" \n\t\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t");
                        // Go button with a body; the body text is the localized label.
                        SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_property_onfocus.get(SubmitTag.class);
                        _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
                        _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
                        _jspx_th_html_submit_0.setProperty("submitbutton");
                        _jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
                        _jspx_th_html_submit_0.setOnfocus("this.blur();");
                        int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
                        // Start result 0 skips the body. 1 (EVAL_BODY_INCLUDE) writes the body
                        // straight out. Any other result buffers it in a body content that the tag
                        // reads as its label.
                        if (_jspx_eval_html_submit_0 != 0) {
                            if (_jspx_eval_html_submit_0 != 1) {
                                // pushBody makes writer the new body content, so the writes in the
                                // loop go to the tag and not to the page.
                                writer = _jspx_page_context.pushBody();
                                _jspx_th_html_submit_0.setBodyContent((BodyContent) writer);
                                _jspx_th_html_submit_0.doInitBody();
                            }
                            int innerEvalDoAfterBody;
                            do {
                                ((JspWriter) writer).write("\n\t\t\t\t\t");
                                ((JspWriter) writer).print(sbnd.getString("sdp.leftpanel.search.go"));
                                ((JspWriter) writer).write("\n\t\t\t\t");
                                innerEvalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
                            } while (innerEvalDoAfterBody == 2);
                            if (_jspx_eval_html_submit_0 != 1) {
                                // popBody must pair with the push. Otherwise everything after the
                                // button would keep going into the tag's buffer.
                                writer = _jspx_page_context.popBody();
                            }
                        }
                        // The end tag is called whether or not the body ran; SKIP_PAGE ends the
                        // request.
                        if (_jspx_th_html_submit_0.doEndTag() == 5) {
                            return;
                        }
                        _jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
                        ((JspWriter) writer).write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
                        // The whole form body, including the nested tags, is written again each
                        // time doAfterBody asks for another pass.
                        evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                    } while (evalDoAfterBody == 2);
                }
                // SKIP_PAGE from the form's end tag ends the request here as well.
                if (_jspx_th_html_form_0.doEndTag() == 5) {
                    return;
                }
                _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
                ((JspWriter) writer).write("\n\t\t\t</div>\n\t\t\t<div id=\"LocateForm\" style=\"display:");
                ((JspWriter) writer).print(locateDiv);
                ((JspWriter) writer).write(";\">\n\t\t\t");
                // Locate form posting to SearchLocation.do, taken from the same pool after the
                // search form's handler was handed back. ShowResults picks the actual target on
                // submit.
                FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
                _jspx_th_html_form_1.setPageContext(_jspx_page_context);
                _jspx_th_html_form_1.setParent(null);
                _jspx_th_html_form_1.setAction("SearchLocation.do");
                _jspx_th_html_form_1.setOnsubmit("return ShowResults()");
                int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
                if (_jspx_eval_html_form_1 != 0) {
                    int evalDoAfterBody;
                    do {
                        ((JspWriter) writer)
                                .write("\n\t\t\t<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=-2, width=193, closeButton=no');\" id=\"LocateSearchFilter\" onfocus=\"this.blur();\">\n\t\t\t\t<strong id=\"Filter_Selected\" class=\"");
                        ((JspWriter) writer).print(IconToDisplay);
                        ((JspWriter) writer)
                                .write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"/images/icon_userLocate.png\" title=\"");
                        ((JspWriter) writer).print(selectForHtml);
                        ((JspWriter) writer)
                                .write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
                        ((JspWriter) writer).print(selectForHtml);
                        ((JspWriter) writer).write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");
                        // The searchText parameter is read into input; the text box below is
                        // filled from searchTextToDisplay instead.
                        String input = "";
                        if (request.getParameter("searchText") != null) {
                            input = request.getParameter("searchText");
                        }
                        ((JspWriter) writer)
                                .write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
                        ((JspWriter) writer).print(searchTextToDisplay);
                        ((JspWriter) writer)
                                .write("\" onfocus=\"valueClear(this, searchType)\" onblur=\"valueClear(this, searchType)\"/>\n\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t<input type=\"submit\" value=\"");
                        ((JspWriter) writer).print(sbnd.getString("sdp.leftpanel.search.go"));
                        ((JspWriter) writer)
                                .write("\"  onfocus=\"this.blur();\" />\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
                        // Same repeat rule as the search form body.
                        evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
                    } while (evalDoAfterBody == 2);
                }
                if (_jspx_th_html_form_1.doEndTag() == 5) {
                    return;
                }
                _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_1);
                ((JspWriter) writer)
                        .write("\n\t\t\t</div>\n\t\t\t<div id=\"Filter_Container\" class=\"hover_drop\" style=\"display:none;\">\n\t\t\t\t\n\t\t\t</div>\n\n\t\t\t<!-- The below div was overridding one of the containers in Preventive maintenace...thus now comment untill an issue arises.-->\n\t\t\t<!--div id=\"listview\"></div-->\n\t\n\t\t\t");
                // The search module popup is written only when userType is in session scope, which
                // the code at the top keeps in step with utype.
                PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
                _jspx_th_logic_present_0.setParent(null);
                _jspx_th_logic_present_0.setName("userType");
                _jspx_th_logic_present_0.setScope("session");
                int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
                if (_jspx_eval_logic_present_0 != 0) {
                    int evalDoAfterBody;
                    do {
                        ((JspWriter) writer)
                                .write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");
                        // Employee and asset locate entries are for users whose user type is
                        // present and is not Requester. The asset entry also needs
                        // ViewInventoryWS.
                        if (usrType != null && !usrType.equals("Requester")) {
                            ((JspWriter) writer)
                                    .write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
                            // The helper writes the localized Locate Employee label inside the
                            // link. A true return means SKIP_PAGE, and the request ends.
                            if (_jspx_meth_bean_message_1(_jspx_th_logic_present_0, _jspx_page_context)) {
                                return;
                            }
                            ((JspWriter) writer).write("</a>\n\t\t\t\t\t");
                        }
                        if (usrType != null && !usrType.equals("Requester")
                                && sdAuthUtilInst.isUserPermitted(request, "ViewInventoryWS")) {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
                            if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context)) {
                                return;
                            }
                            ((JspWriter) writer).write("</a>\n\t\t\t\t\t");
                        }
                        if (isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")) {}
                        // Here the tab is compared with the literal text My Details, not the
                        // bundle label used earlier. temp switches to the solutions label only
                        // when that literal matches.
                        if (request.getAttribute("tabName").toString().equals("My Details") && isKbaseEnabledforLocate) {
                            temp = sbnd.getString("sdp.header.solutions");
                        }
                        // Traces the module name and the request locale to standard output.
                        System.out.println(" searchModule " + temp);
                        System.out.println(" locale &&&&& " + request.getLocale());
                        ((JspWriter) writer)
                                .write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");
                        // Each search entry needs its View permission. The entry matching temp
                        // gets the selected class, and the requests entry is also selected on the
                        // reports tab.
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewRequests")) {
                            if (temp != null && (temp.equals(sbnd.getString("sdp.header.requests"))
                                    || temp.equals(sbnd.getString("sdp.header.reports")))) {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected requestIcon\" onclick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.requests"));
                                ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t");
                            } else {
                                ((JspWriter) writer)
                                        .write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"requestIcon\" onclick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.requests"));
                                ((JspWriter) writer).write("</a>\n\n\t\t\t\t\t\t");
                            }
                        }
                        ((JspWriter) writer).write("\n\t\t\t\t\t\t");
                        // Purchase entry is selected only when temp equals the purchase label.
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewPurchaseOrder")) {
                            if (temp != null && temp.equals(sbnd.getString("sdp.header.purchase"))) {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.purchase"));
                                ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t");
                            } else {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.purchase"));
                                ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t");
                            }
                        }
                        // Contracts entry, with the same selection rule against the contracts
                        // label.
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewContract")) {
                            if (temp != null && temp.equals(sbnd.getString("sdp.header.contracts"))) {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.contracts"));
                                ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t");
                            } else {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.contracts"));
                                ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t");
                            }
                        }
                        // Solutions also needs isKbaseEnabledforLocate, which is false only for
                        // requesters without knowledge base access.
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewSolutions") && isKbaseEnabledforLocate) {
                            if (temp != null && temp.equals(sbnd.getString("sdp.header.solutions"))) {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected kbaseIcon\" onclick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.solutions"));
                                ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t");
                            } else {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"kbaseIcon\" onclick=\"selectFromList(this)\">");
                                ((JspWriter) writer).print(sbnd.getString("sdp.header.solutions"));
                                ((JspWriter) writer).write("</a></li>\n\t\t\t\t\t\t");
                            }
                        }
                        ((JspWriter) writer)
                                .write("\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\t\n\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"bottom\"><td class=\"lt\"></td><td class=\"ct\"></td><td class=\"rt\"></td></tr>\t\n\t\t\t\t</table>\n\t\t\t     </div>\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
                        // The presence tag's body is written again only while doAfterBody asks for
                        // another pass.
                        evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
                    } while (evalDoAfterBody == 2);
                }
                if (_jspx_th_logic_present_0.doEndTag() == 5) {
                    return;
                }
                // Handed back after a normal end, so the later status message tags can take it
                // from the same pool.
                _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
                ((JspWriter) writer)
                        .write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
                ((JspWriter) writer).print(sbnd.getString("sdp.solutions.header.search.jserror"));
                ((JspWriter) writer)
                        .write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
                ((JspWriter) writer).print(sbnd.getString("sdp.header.search"));
                ((JspWriter) writer)
                        .write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
                ((JspWriter) writer).print(sbnd.getString("sdp.header.search"));
                ((JspWriter) writer)
                        .write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
                // changeFilter compares the clicked entry's text with three localized labels
                // written by these helpers and maps them to the employee, asset and room icons. A
                // match sets searchType, and ShowResults rejects that same text as empty input.
                if (_jspx_meth_bean_message_4(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer)
                        .write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"employeeIcon\";\n\t\t\t\t//alert(\"Locate Employee\");\n\t\t\t\tsearchType = \"Locate Employee\";\t\t\t\t\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
                if (_jspx_meth_bean_message_5(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer)
                        .write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"assetIcon\";\n\t\t\t\t//alert(\"Locate Asset\");\n\t\t\t\tsearchType = \"Locate Resource\";\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
                if (_jspx_meth_bean_message_6(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer)
                        .write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"roomIcon\";\n\t\t\t//\talert(\"Locate Room\");\n\t\t \t\tsearchType = \"Locate Room\";\n\t\t\t}\n\t\t\tdocument.SearchLocationForm.selectName.value = source.innerHTML; \n\t\t\tdocument.SearchLocationForm.searchText.value = searchType;\n\t\t\tdocument.SearchLocationForm.searchText.focus();\n\n\t\t\tShowHide('Filter_Container');\n\t\t}\n\t\tfunction ShowResults()\n\t\t{\n\t\tSearchType=document.SearchLocationForm.selectName.value;\n\t\tsearchText=document.SearchLocationForm.searchText.value;\n\t\t\turl='';\t\t\t\n\t\t\tif(searchText == searchType ||(searchText==\"\" || searchText==null))\n\t\t\t{\t\t\t\t\n\t\t\t\talert(\"");
                ((JspWriter) writer).print(sbnd.getString("fd.locate.alertmsg"));
                ((JspWriter) writer)
                        .write("\");\t\t\t\t\n\t\t\t\tdocument.SearchLocationForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(searchText!=\"\" && searchText!=null)\n\t\t\t{\n\n\t\t\t//\talert(SearchType+\":::::\"+\"");
                // These two labels land inside a commented-out alert line of the script. A
                // SKIP_PAGE from either helper still ends the request.
                if (_jspx_meth_bean_message_7(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer).write("\"+\"==\"+(SearchType==\"");
                if (_jspx_meth_bean_message_8(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer).write("\"));\t\n\t\t\t\tvar i=0;\n\t\t\t\tif(SearchType==\"");
                // ShowResults submits Employee searches and createLevel3 label searches to
                // /SearchLocation.do, and Asset searches to SearchN.do. Any other selectName makes
                // it return false without submitting.
                if (_jspx_meth_bean_message_9(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer)
                        .write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
                if (_jspx_meth_bean_message_10(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer)
                        .write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"SearchN.do\";\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
                if (_jspx_meth_bean_message_11(_jspx_page_context)) {
                    return;
                }
                ((JspWriter) writer)
                        .write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\tif(i!=0)\n\t\t\t\t{\n\t\t\t\t\tdocument.SearchLocationForm.action=url;\n\t\t\t\t\tdocument.SearchLocationForm.submit();\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\treturn false;\n\t\t\t\t\t\t\n\t\t}\n\t\t</script>\n");
                ((JspWriter) writer)
                        .write("\n\t\t\t<!--%@ include file=\"/jsp/Search.jspf\"%-->\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"sdp_icon\" style=\"display: block;\" href=\"");
                ((JspWriter) writer).print((Object) session.getAttribute("sdLoginUrl"));
                ((JspWriter) writer).write(34);
                ((JspWriter) writer).write(62);
                ((JspWriter) writer).print(bnd.getString("fd.jumpto.servicedesk"));
                ((JspWriter) writer)
                        .write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t   </div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t\n\t\t\t</div>\n\t\t\n\t\t<div class=\"positionfix\">\n\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; border:0px; margin-top:1px; right:0; z-index:1000; width:170px;\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t<table class=\"tableOne\" width=\"100%\" cellspacing=\"0\" cellpadding=\"1\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr height=\"33\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<img hspace=\"10\" height=\"14\" width=\"16\" vspace=\"5\" src=\"images/jumpto_sdp.gif\"></img>\n");
                ((JspWriter) writer)
                        .write("\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"txtGlobal\" style=\"display: block;\" href=\"");
                ((JspWriter) writer).print((Object) session.getAttribute("sdLoginUrl"));
                ((JspWriter) writer).write(34);
                ((JspWriter) writer).write(62);
                ((JspWriter) writer).print(bnd.getString("fd.jumpto.servicedesk"));
                ((JspWriter) writer)
                        .write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t</tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t                    </td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t                   </div>\n\t                  </div>\n\t\t</div>\n\t\t\n\n\t\t</td>\n\t  </tr>\n\t  <!--tr>\n\t\t<td>\n\t         \t\n\t\t<div class=\"Reminder_fc\"><a href=\"javascript:void(0)\" onclick=\"displayReminders('Reminder_Hold')\">\n\t\t<i class=\"lt\">&nbsp;</i><i class=\"rt\">&nbsp;</i>\n\t\t<strong>Reminder</strong>\n\t\t</a></div>\t\t\t\t\n\t\t<div id=\"Reminder_Hold\"></div>\n\t\t<div id=\"quick_Links\" class=\"floatl\">\n\t\t<a onfocus=\"this.blur();\" title=\"Quick Links\" alt=\"Quick Links\" href=\"javascript:showDialogIDs('Globe', 'position=absolute,top=60, left=15, width=500, closeButton=no, closeOnBodyClick = yes');\">&nbsp;</a></div>\n\t\t</td>\n\t  </tr-->\n\t</table>\n\t\n");
            }
            ((JspWriter) writer)
                    .write("\n<!--Global Nav Layer Start-->\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");
            // The quick link popup is written only when createLink is true, so the Create link
            // never points at a missing container.
            if (createLink) {
                ((JspWriter) writer)
                        .write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
                // Each entry has its own permission. Moving needs both the change permission and
                // the space module.
                if (generaterequest) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
                    ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t\t\t");
                }
                if (isSpace_Enabled && createmove) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"AddNewChange.cc\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.moveRequest"));
                    ((JspWriter) writer).write("</a>\t\n\t\t\t\t\t\t\t\t");
                }
                // The scheduled request entry can appear inside the container, but its permission
                // alone does not make the container appear.
                if (generateschedulerequest) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/ScheduleRequest.do?mode=add\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.generateschedulerequest"));
                    ((JspWriter) writer).write("</a>\t\t\t\t\t\t    ");
                }
                // Region and site links need createspace. The create space link additionally needs
                // the space module.
                if (createspace) {
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=region&ADD=true\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createRegion"));
                    ((JspWriter) writer)
                            .write("</a>\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=site&ADD=true\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createSite"));
                    ((JspWriter) writer).write("</a>\n");
                    if (isSpace_Enabled) {
                        ((JspWriter) writer).write("<a href=\"/BuildingDef.do?createSpace=true\">");
                        ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createspace"));
                        ((JspWriter) writer).write("</a>\n  \t ");
                    }
                }
                // The resource entry follows the inventory create permission.
                if (createresource) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/AssetDef.do\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createresource"));
                    ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t\t\t");
                }
                if (createcontracts) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/ContractDef.do\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createcontracts"));
                    ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t\t\t");
                }
                if (createsolution) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/AddSolution.do\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createsolution"));
                    ((JspWriter) writer).write("</a>\n\t\t\t\t\t\t\t\t");
                }
                if (createpurchase) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
                    ((JspWriter) writer).write("</a> \n\t\t\t\t\t\t\t\t");
                }
                // The requester link needs the SDAdmin permission held in createrequestor.
                if (createrequestor) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/RequesterDef.do?toShowView=addForm\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createrequestor"));
                    ((JspWriter) writer).write("</a> \n\t\t\t\t\t\t\t\t");
                }
                // Product and vendor creation links test createrequestor as well, so they appear
                // together with the requester link.
                if (createrequestor) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/ProductDef.do?toShowView=addForm\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createproduct"));
                    ((JspWriter) writer).write("</a> \n\t\t\t\t\t\t\t\t");
                }
                if (createrequestor) {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t<a href=\"/VendorDef.do?toShowView=addForm\">");
                    ((JspWriter) writer).print(bnd2.getString("sdp.space.quicklinks.createvendor"));
                    ((JspWriter) writer).write("</a> \t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
                }
                ((JspWriter) writer)
                        .write("\n\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t\t\t\n\t\t</div>\n");
            }
            ((JspWriter) writer)
                    .write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");
            ((JspWriter) writer)
                    .write("\n\t<!-- Header End -->\n\t</td>\n\t</tr>\n  <tr> \n    <td align=\"left\" valign=\"top\">\n\n<!-- Content Start -->\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"15\">\n        <tr> \n          <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr> \n                <td width=\"9\" align=\"left\" valign=\"top\"><img src=\"/images/wizard_lefttopcorner.gif\" width=\"9\" height=\"9\"></td>\n                <td background=\"/images/wizard_toptile.gif\"><img src=\"/images/wizard_toptile.gif\" width=\"9\" height=\"9\"></td>\n                <td width=\"9\" align=\"right\" valign=\"top\"><img src=\"/images/wizard_righttop.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n              <tr> \n                <td align=\"left\" background=\"/images/wizard_lefttile.gif\"><img src=\"/images/wizard_lefttile.gif\" width=\"9\" height=\"9\"></td>\n\n                <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
            ((JspWriter) writer)
                    .write("                    <tr align=\"left\" valign=\"top\"> \n                      <td> \n                        <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr> \n                            <!--Start Left nav-->\n\t\t\t\t\t\t\t");
            ((JspWriter) writer).write("\n\n\n\n\n\n\n");
            ((JspWriter) writer).write(10);
            // os.name is compared exactly with Linux. On any other value, such as Windows 10 or
            // Mac OS X, the Active Directory entry is added to the left navigation.
            String osysName = System.getProperty("os.name");
            // task and forwardTo choose which left navigation link is active. notifType falls back
            // from the parameter to the attribute.
            String notifType = request.getParameter("notifType");
            String task = request.getParameter("task");
            String adminforwardTo = request.getParameter("forwardTo");
            if (notifType == null) {
                notifType = (String) request.getAttribute("notifType");
            }
            // A contract notification makes task equal the Contract_Notification target, so that
            // link becomes the active one.
            if (notifType != null && notifType.equals("Contract_Notification")) {
                task = notifType;
            }
            // pbSize records the 1-based list position of the active link for the wizard_prog_bg
            // spacer height. activeClear turns true once the active link has been written.
            int pbSize = 0;
            boolean activeClear = false;
            // admin left panel entries: {resource key, "Header" or "Link", target}
            ArrayList confDet = new ArrayList<>();
            // Each entry is key, kind, target. A Header opens a collapsible group whose div id is
            // the target; a Link points at SetUpWizard.do with forwardTo set to the target. The
            // Space header must stay first, because the header branch skips the group-closing
            // markup only for its key.
            confDet.add(new String[]{"sdp.admin.leftpanel.space", "Header", "Space"});
            confDet.add(new String[]{"sdp.admin.leftpanel.space.createregion", "Link", "region"});
            confDet.add(new String[]{"sdp.admin.leftpanel.space.createsite", "Link", "site"});
            // Space module entries are added only when the module is on. That shifts every later
            // index, and with it the pbSize of later links.
            if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
                confDet.add(new String[]{"fd.admin.space.facilityType", "Link", "level1Type"});
                confDet.add(new String[]{"sdp.admin.leftpanel.space.spaceconfig", "Link", "spaceConfig"});
                confDet.add(new String[]{"sdp.admin.leftpanel.space.createLeaseUser", "Link", "leaseUser"});
                confDet.add(new String[]{"sdp.admin.leftpanel.space.buildingUDF", "Link", "buildingUDF"});
                confDet.add(new String[]{"fd.space.roombooking.meetingtype", "Link", "meetingtype"});
                confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changeudf", "Link", "changeudf"});
            }
            // Department stays in the Space group in both cases, after the module entries when
            // they exist.
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.department", "Link", "department"});
            // The Helpdesk header closes the Space group and opens the maintenance request group.
            confDet.add(new String[]{"sdp.admin.leftpanel.maintenancerequest", "Header", "Helpdesk"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category", "Link", "category"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status", "Link", "status"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level", "Link", "level"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode", "Link", "mode"});
            confDet.add(new String[]{"sdp.problem.impact", "Link", "impact"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.urgency", "Link", "urgency"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority", "Link", "priority"});
            confDet.add(new String[]{"sdp.requests.common.requesttype", "Link", "requesttype"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields", "Link", "reqUDF"});
            confDet.add(new String[]{"sdp.admin.requesttemplate1", "Link", "RequestTemplate"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule", "Link", "closerequestfilter"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "ophours"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "Link", "holidays"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.queues", "Link", "queues"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.worktrade", "Link", "worktrade"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule", "Link", "rule"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla", "Link", "sla"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules", "Link", "notDefconfig"});
            confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.notificationTemplate", "Link",
                    "Contract_Notification"});
            confDet.add(new String[]{"fd.admin.pmschedule", "Link", "PMSchedule"});
            // The Asset header closes the Helpdesk group.
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt", "Header", "Asset"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.productcategory", "Link", "productCategory"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "productType"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.product", "Link", "product"});
            confDet.add(new String[]{"fd.admin.leftpanel.vendor.addtionalfield.title", "Link", "vendorUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.vendor", "Link", "vendor"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.assetcustomfields", "Link", "assetUDF"});
            confDet.add(new String[]{"sdp.admin.productTypecustomfields.title", "Link", "productTypeUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchasedefault", "Link", "purDefconfig"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchaseudf", "Link", "purchaseudf"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.glcode", "Link", "show_gl_codes"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.costcenter", "Link", "show_cost_center"});
            confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.addFields", "Link", "contractsUDF"});
            // The Users header closes the Asset group.
            confDet.add(new String[]{"sdp.admin.leftpanel.users", "Header", "Users"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.role", "Link", "role"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "requesterUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.requester", "Link", "requester"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "techUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.technician", "Link", "technician"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.craftperson", "Link", "craftperson"});
            if (!osysName.equals("Linux")) {
                confDet.add(new String[]{"sdp.admin.leftpanel.users.activedirectory", "Link", "activeDirectory"});
            }
            confDet.add(new String[]{"fd.admin.leftpanel.users.LDAP", "Link", "LDAP"});
            confDet.add(new String[]{"sdp.header.usermgmt", "Link", "USERMGMT"});
            // The General header closes the Users group. The closing markup after the loop ends
            // this last group.
            confDet.add(new String[]{"sdp.admin.leftpanel.general", "Header", "General"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
            confDet.add(new String[]{"fd.admin.smsserver.settings", "Link", "smsserver"});
            confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule", "Link", "backupschedule"});
            confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
            confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
            confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview", "Link", "surveyPreview"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "Link", "surveyListView"});
            confDet.add(new String[]{"fd.admin.leftpanel.general.sdpsettings", "Link", "setupSDesk"});
            confDet.add(new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings"});
            ((JspWriter) writer)
                    .write("\n\n\n<script>\nfunction changeClass(source){\nif(source.className == 'open'){\n\tsource.className = 'closed';\n}\nelse{\n\tsource.className = 'open';\n}\n}\n\n\n</script>\n\n\n\n<td align=\"left\" valign=\"top\" width=\"200px\" id=\"left_Nav_PH\" rowspan=\"2\">\n\t");
            // Links before the active one get fdwizlinksafter while the wizard runs and
            // fdwizlinkson otherwise. Links after the active one always get fdwizlinkson.
            String showWizardforClass = (String) session.getAttribute("showWizard");
            String showCompletedClass = "fdwizlinkson";
            if (showWizardforClass != null && showWizardforClass.equals("true")) {
                showCompletedClass = "fdwizlinksafter";
            }
            ((JspWriter) writer)
                    .write("\n\n\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"adminLeftNavContainer\">\n  <tr class=\"top\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"middle\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\">\n\t\t");
            // Walks the table in order, so groups and links appear as added. Each entry's label
            // comes from the request bundle by key, headers included.
            for (int cnt = 0; cnt < confDet.size(); cnt++) {
                String[] linkDet = (String[]) (String[]) confDet.get(cnt);
                String text = bnd.getString(linkDet[0]);
                ((JspWriter) writer).write(10);
                ((JspWriter) writer).write(9);
                ((JspWriter) writer).write(9);
                // A header closes the previous group's div and rounded bottom, except for the
                // first header. It then writes a toggle anchor with id target_Nav and opens a
                // hidden div with id target, which the later script finds by those ids.
                if ("Header".equals(linkDet[1])) {
                    if (!linkDet[0].equals("sdp.admin.leftpanel.space")) {
                        ((JspWriter) writer)
                                .write("\n\t\t\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t\t\t</div>\n\t\t\t");
                    }
                    ((JspWriter) writer).write("\n\t\t\t\t\t<div class=\"fdwizlinkshead\" title=\"");
                    ((JspWriter) writer).print(text);
                    ((JspWriter) writer).write("\">\t\t\t\t\n\t\t\t\t\t\t<a id=\"");
                    ((JspWriter) writer).print(linkDet[2]);
                    ((JspWriter) writer).write("_Nav\" href=\"javascript:void(0)\" onclick=\"ShowHide('");
                    ((JspWriter) writer).print(linkDet[2]);
                    ((JspWriter) writer).write("');changeClass(this);\" class=\"open\">");
                    ((JspWriter) writer).print(text);
                    ((JspWriter) writer).write("</a>\t\t\t\t\t\n\t\t\t\t\t</div>\t\t\t\n\t\t\t\t<div id=\"");
                    ((JspWriter) writer).print(linkDet[2]);
                    ((JspWriter) writer)
                            .write("\" class=\"adminElementDiv\" style=\"display:none;\">\n\t\t\t\t<b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2\"></b><b class=\"cb3\"></b><b class=\"cb4\"></b></b>\n\t\t\t");
                }
                // A link is active when task or forwardTo equals its target. For example
                // forwardTo=site matches the third entry, index 2, so pbSize becomes 3. If several
                // entries match, each is drawn active and pbSize keeps the last one.
                if ("Link".equals(linkDet[1])) {
                    if (task != null && task.equals(linkDet[2])
                            || adminforwardTo != null && adminforwardTo.equals(linkDet[2])) {
                        pbSize = cnt + 1;
                        ((JspWriter) writer).write("\n\t\t\t\t<div class=\"fdwizlinksactive\" title=\"");
                        ((JspWriter) writer).print(text);
                        ((JspWriter) writer).write("\"><strong>");
                        ((JspWriter) writer).print(text);
                        ((JspWriter) writer).write("</strong></div>\n\t\t\t\t");
                        activeClear = true;
                        ((JspWriter) writer).write("\n\t\t\t\t");
                    } else if (activeClear) {
                        // After the active link, the contract notification link opens in customize
                        // mode; every other link uses the plain forwardTo URL.
                        if (linkDet[2].equals("Contract_Notification")) {
                            ((JspWriter) writer).write("\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
                            ((JspWriter) writer).print(text);
                            ((JspWriter) writer).write("\"><a href=\"SetUpWizard.do?forwardTo=");
                            ((JspWriter) writer).print(linkDet[2]);
                            ((JspWriter) writer).write("&mode=customize\">");
                            ((JspWriter) writer).print(text);
                            ((JspWriter) writer).write("</a></div>\n\t\t\t");
                        } else {
                            ((JspWriter) writer).write("\t\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
                            ((JspWriter) writer).print(text);
                            ((JspWriter) writer).write("\"><a href=\"SetUpWizard.do?forwardTo=");
                            ((JspWriter) writer).print(linkDet[2]);
                            ((JspWriter) writer).write(34);
                            ((JspWriter) writer).write(62);
                            ((JspWriter) writer).print(text);
                            ((JspWriter) writer).write("</a></div>\n\t\t\t\t");
                        }
                    } else {
                        ((JspWriter) writer).write("\n\t\t\t\t<div class=\"");
                        ((JspWriter) writer).print(showCompletedClass);
                        ((JspWriter) writer).write("\" title=\"");
                        ((JspWriter) writer).print(text);
                        ((JspWriter) writer).write("\"><a href=\"SetUpWizard.do?forwardTo=");
                        ((JspWriter) writer).print(linkDet[2]);
                        ((JspWriter) writer).write(34);
                        ((JspWriter) writer).write(62);
                        ((JspWriter) writer).print(text);
                        ((JspWriter) writer).write("</a></div>\n\t\t\t");
                    }
                }
                ((JspWriter) writer).write(10);
                ((JspWriter) writer).write(9);
            }
            ((JspWriter) writer)
                    .write("\n\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t</div>\n\t</td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"bottom\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n</table>\n\n<script>\nfunction showCurrentAdminDiv(source)\n{\t\t\n\tvar classElement = [];\n\tvar classname = 'fdwizlinksactive';\n\tvar re = new RegExp('\\\\b' + classname + '\\\\b');\n \tsource = document.getElementById(source);\n\tvar els = source.getElementsByTagName(\"DIV\");\n    for(var i=0,j=els.length; i<j; i++)\n\t{if(re.test(els[i].className))classElement.push(els[i]);}\n\tclassElement[0].parentNode.style.display = 'block';\n\tdocument.getElementById(classElement[0].parentNode.id + '_Nav').className = 'closed';\n}\n\nshowCurrentAdminDiv('left_Nav_PH');//No I18N\n</script>\n</td>\n\n");
            // Spacer height in pixels: 24 per list position minus 16, so pbSize 3 gives 56. With
            // no active link pbSize stays 0 and the value is -16. The markup using it is written
            // inside an HTML comment, so browsers do not render it.
            int pbHeight = pbSize * 24 - 16;
            ((JspWriter) writer)
                    .write("\n\n<!--td width=\"9\" align=\"left\" valign=\"top\" background=\"/images/wizard_prog_vline.gif\">\n  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr> \n\t");
            // The spacer is sized only when a real task is named and the wizard runs; otherwise a
            // 1-pixel spacer is written. The inner test repeats the wizard check of the outer one.
            if (task != null && !task.equals("") && !task.equals("null") && !task.equals("none")
                    && session.getAttribute("showWizard") != null
                    && ((String) session.getAttribute("showWizard")).equals("true")) {
                if (session.getAttribute("showWizard") != null
                        && ((String) session.getAttribute("showWizard")).equals("true")) {
                    ((JspWriter) writer)
                            .write("\n\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\"  width=\"1\" height=\"");
                    ((JspWriter) writer).print(pbHeight);
                    ((JspWriter) writer)
                            .write("px\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\"><img src=\"/images/wizard_prog_pointer.gif\" border=\"0\"  width=\"9\" height=\"9\"></td>\n\t");
                }
            } else {
                ((JspWriter) writer)
                        .write("\n\t\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\">&nbsp;</td>\n\t");
            }
            ((JspWriter) writer).write("\n\t</tr>\n  </table>\n</td-->\n");
            ((JspWriter) writer)
                    .write("\n\t\t\t\t\t\t\t<!--End Left nav-->\n\n                            <td align=\"left\" valign=\"top\" class=\"wizbg\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                <tr> \n                                  <td width=\"20\" align=\"left\" valign=\"top\"><img src=\"/images/spacer.gif\" width=\"20\" height=\"1\"></td>\n                                  <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n                              \t\t  <!--Start Wizard Header -->\n\t\t\t\t\t\t\t\t\t  ");
            // JSTL if tag whose EL test reads showWizard from session scope, the same attribute
            // the Java code checks, so the wizard bar and the left navigation classes agree.
            IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
            _jspx_th_c_if_0.setPageContext(_jspx_page_context);
            _jspx_th_c_if_0.setParent(null);
            _jspx_th_c_if_0.setTest("${ sessionScope.showWizard!=null && sessionScope.showWizard==\"true\"}");
            int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
            if (_jspx_eval_c_if_0 != 0) {
                int evalDoAfterBody;
                do {
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t\t  ");
                    ((JspWriter) writer)
                            .write("\n<tr> \n\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizAdminHeader\">\n\t\t\t<tr> \n\t\t\t\t<!--td height=\"35\" align=\"left\" valign=\"bottom\" style=\"font:20px 'Arial black', Arial, Helvetica, Verdana; font-style:italic; font-smoothing:always; font-weight:normal; text-decoration:none; color:#1CA303\"><span style=\"color:#224FAD;\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.configuration.label"));
                    ((JspWriter) writer).write("</span>");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.label"));
                    ((JspWriter) writer)
                            .write("</td-->\n\t\t\t\t<td align=\"right\">\n\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t\t\t<form action=\"/SetUpWizard.do\" method=\"POST\">\t\n\t\t\t\t\t\t");
                    // Wizard state from the session: the current module, whether the wizard runs,
                    // and the wizard name. The three values are traced to standard output.
                    String setUpModule = (String) session.getAttribute("setUpModule");
                    String showWizard = (String) session.getAttribute("showWizard");
                    String wizardName = (String) session.getAttribute("wizardName");
                    System.out.println(":::" + setUpModule + ":::" + showWizard + "::::::" + wizardName);
                    ((JspWriter) writer).write("\n<input type='hidden' name=\"setUpModule\" value=\"");
                    ((JspWriter) writer).print(setUpModule);
                    ((JspWriter) writer).write("\"/>\n<tr> \n\t");
                    // Previous, Next and Finish are written only while the wizard runs. The form
                    // around them posts to /SetUpWizard.do with setUpModule as a hidden field.
                    if (showWizard != null && showWizard.equals("true")) {
                        // Previous is disabled on the region and home steps. It is enabled for any
                        // other module, and also when no module is set.
                        if (setUpModule != null && (setUpModule.equals("region") || setUpModule.equals("home"))) {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t<td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
                            ((JspWriter) writer).write("\" value=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.previous"));
                            ((JspWriter) writer).write("\"></td>\n\t\t");
                        }
                        if (setUpModule == null || !setUpModule.equals("region") && !setUpModule.equals("home")) {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t<td><input type='submit' name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
                            ((JspWriter) writer).write("\" value=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.previous"));
                            ((JspWriter) writer).write("\"></td>\n\t\t\t");
                        }
                        // In the reqFromCustom wizard, Next is disabled only on
                        // closerequestfilter. In other wizards it is disabled only on settings.
                        // The Finish button follows in both cases.
                        if (wizardName != null && wizardName.equals("reqFromCustom")) {
                            if (wizardName != null || wizardName.equals("reqFromCustom")) {
                                if (!"closerequestfilter".equals(setUpModule)) {
                                    ((JspWriter) writer)
                                            .write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                                    ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                                    ((JspWriter) writer).write("\" value=\"");
                                    ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.next"));
                                    ((JspWriter) writer).write("\"></td>\n\t\t\t");
                                } else {
                                    ((JspWriter) writer)
                                            .write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                                    ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                                    ((JspWriter) writer).write("\" value=\"");
                                    ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.next"));
                                    ((JspWriter) writer).write("\"></td>\n\t\t\t");
                                }
                            }
                        } else if (!"settings".equals(setUpModule)) {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                            ((JspWriter) writer).write("\" value=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.next"));
                            ((JspWriter) writer).write("\"></td>\n\t\t\t");
                        } else {
                            ((JspWriter) writer)
                                    .write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                            ((JspWriter) writer).write("\" value=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.next"));
                            ((JspWriter) writer).write("\"></td>\n\t\t\t\t");
                        }
                        ((JspWriter) writer)
                                .write("\n\t\t<td width=\"85\" align=\"right\"><input type=submit name=\"exitButton\" class=\"wizbutton\" style=\"width:50;\" title=\"");
                        ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.finish"));
                        ((JspWriter) writer).write("\" value=\"");
                        ((JspWriter) writer).print(bnd.getString("sdp.admin.home.wizard.finish"));
                        ((JspWriter) writer).write("\"></td>\n\t\t");
                    }
                    // With the wizard off, only a commented-out admin home link is written.
                    if (showWizard == null || !showWizard.equals("true")) {
                        ((JspWriter) writer)
                                .write("\n\t\t<!--td width=\"85\" align=\"right\"> \n\t\t\t<a href=\"AdminHome.do\" class=\"FontBlack\">");
                        ((JspWriter) writer).print(bnd.getString("sdp.admin.header.home"));
                        ((JspWriter) writer).write("</a>\n\t\t</td-->\n\t\t");
                    }
                    ((JspWriter) writer)
                            .write("\n</tr>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n<!--tr> \n\t<td class=\"botborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n</tr-->\n\n");
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t\t  ");
                    evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_c_if_0.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
            ((JspWriter) writer)
                    .write("\n\t\t\t\t\t\t\t\t\t  <!--End Wizard Header -->\n                                      ");
            // Filter form posting to /FilterDef. It carries filterName NotifyFilter, the criteria
            // and conditions selects, the three rule rows, the and/or radios and the save and
            // cancel buttons. Its Choose button calls openSearchItem, which opens RulePopUp.do in
            // a 450 by 300 window that fills criteriaValue and hid1.
            FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
            _jspx_th_html_form_2.setPageContext(_jspx_page_context);
            _jspx_th_html_form_2.setParent(null);
            _jspx_th_html_form_2.setAction("/FilterDef");
            int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
            if (_jspx_eval_html_form_2 != 0) {
                int evalDoAfterBody;
                do {
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t      <input type=\"hidden\" name=\"filterName\" value=\"NotifyFilter\">\n                                      <tr> \n                                        <td align=\"left\" valign=\"top\">&nbsp;</td>\n                                      </tr>\n                                      <tr> \n                                        <td nowrap class=\"fontbigBold\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.filter.title"));
                    ((JspWriter) writer)
                            .write("</td>\n                                      </tr>\n                                      <tr> \n                                        <td nowrap class=\"fontBlack\">&nbsp;<br>\n                                          <br>\n                                        </td>\n                                      </tr>\n                                      <tr> \n                                        <td align=\"left\" valign=\"top\"> \n\n                                         <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t\t\t\t    <!--\tShow Operation Status Message Start\t-->\n\t\t\t\t\t    ");
                    // When ADDOPERATION is absent, session status messages are removed after being
                    // shown once. When it is present, they stay in the session for the next page.
                    String addOperation = (String) request.getAttribute("ADDOPERATION");
                    ((JspWriter) writer).write("\n<!-- For success message - start -->\n");
                    ((JspWriter) writer).write(10);
                    // Session success message, shown while the attribute exists. It is removed
                    // inside the body, after printing.
                    PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
                    // The filter form is the parent, as the status blocks sit inside its body.
                    _jspx_th_logic_present_1.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_1.setScope("session");
                    _jspx_th_logic_present_1.setName("operation_success");
                    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
                    if (_jspx_eval_logic_present_1 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer)
                                    .write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getSession().getAttribute("operation_success"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
                            if (addOperation == null) {
                                System.out.println("in opearional status session. removing operation_success");
                                request.getSession().removeAttribute("operation_success");
                            }
                            ((JspWriter) writer).write(10);
                            innerEvalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_1.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
                    ((JspWriter) writer).write(10);
                    ((JspWriter) writer).write(10);
                    // Request-scope success message. With REFRESH_ENABLED set, a script sends the
                    // browser to /WOListView.do as soon as it runs.
                    PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_2.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_2.setScope("request");
                    _jspx_th_logic_present_2.setName("operation_success");
                    int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
                    if (_jspx_eval_logic_present_2 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer).write(10);
                            ((JspWriter) writer).write(9);
                            ((JspWriter) writer).write(9);
                            if (request.getAttribute("REFRESH_ENABLED") != null) {
                                ((JspWriter) writer)
                                        .write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
                            }
                            ((JspWriter) writer)
                                    .write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getAttribute("operation_success"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                            innerEvalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_2.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
                    ((JspWriter) writer)
                            .write("\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
                    ((JspWriter) writer).write(10);
                    // Session failure message, removed after display under the same ADDOPERATION
                    // rule.
                    PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_3.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_3.setScope("session");
                    _jspx_th_logic_present_3.setName("operation_failed");
                    int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
                    if (_jspx_eval_logic_present_3 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer)
                                    .write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getSession().getAttribute("operation_failed"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
                            if (addOperation == null) {
                                request.getSession().removeAttribute("operation_failed");
                            }
                            ((JspWriter) writer).write(10);
                            innerEvalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_3.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
                    ((JspWriter) writer).write(10);
                    ((JspWriter) writer).write(10);
                    // Request-scope failure message. Request attributes end with the request, so
                    // nothing is removed.
                    PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_4.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_4.setScope("request");
                    _jspx_th_logic_present_4.setName("operation_failed");
                    int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
                    if (_jspx_eval_logic_present_4 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer)
                                    .write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getAttribute("operation_failed"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                            innerEvalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_4.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
                    ((JspWriter) writer)
                            .write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
                    ((JspWriter) writer).write(10);
                    // Session info message, handled like the success and failure messages.
                    PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_5.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_5.setScope("session");
                    _jspx_th_logic_present_5.setName("operation_info");
                    int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
                    if (_jspx_eval_logic_present_5 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer)
                                    .write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getSession().getAttribute("operation_info"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
                            if (addOperation == null) {
                                request.getSession().removeAttribute("operation_info");
                            }
                            ((JspWriter) writer).write(10);
                            innerEvalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_5.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
                    ((JspWriter) writer).write(10);
                    ((JspWriter) writer).write(10);
                    // Request-scope info message, shown without removal.
                    PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_6.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_6.setScope("request");
                    _jspx_th_logic_present_6.setName("operation_info");
                    int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
                    if (_jspx_eval_logic_present_6 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer)
                                    .write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getAttribute("operation_info"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                            innerEvalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_6.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
                    ((JspWriter) writer)
                            .write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
                    ((JspWriter) writer).write(10);
                    // Session warning message, removed after display unless ADDOPERATION is set.
                    PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_7.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_7.setScope("session");
                    _jspx_th_logic_present_7.setName("operation_warning");
                    int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
                    if (_jspx_eval_logic_present_7 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer)
                                    .write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\">\n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr>\n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\">\n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getSession().getAttribute("operation_warning"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
                            if (addOperation == null) {
                                request.getSession().removeAttribute("operation_warning");
                            }
                            ((JspWriter) writer).write(10);
                            innerEvalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_7.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
                    ((JspWriter) writer).write(10);
                    ((JspWriter) writer).write(10);
                    // Request-scope warning message, shown without removal.
                    PresentTag _jspx_th_logic_present_8 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_8.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_8.setScope("request");
                    _jspx_th_logic_present_8.setName("operation_warning");
                    int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
                    if (_jspx_eval_logic_present_8 != 0) {
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer)
                                    .write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                            ((JspWriter) writer).print((Object) request.getAttribute("operation_warning"));
                            ((JspWriter) writer)
                                    .write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
                            ((JspWriter) writer).print(bnd.getString("sdp.common.operation.status.hide"));
                            ((JspWriter) writer)
                                    .write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                            innerEvalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                    }
                    if (_jspx_th_logic_present_8.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
                    ((JspWriter) writer).write("\n<!-- For warning message - end -->\n\n\n");
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t\t    <!--\tShow Operation Status Message End\t-->\n\t\t\t\t\t </table>\n\n\t\t\t\t\t<!--Start Layer2 : Form layer-->\n\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t\t\t\t      <tr> \n                                                <td align=\"left\" valign=\"middle\" nowrap class=\"setupHeader\"> \n                                                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                                    <tr> \n                                                      <td width=\"86%\" nowrap class=\"fontBigBold\" style=\"color:#000000\"> \n\t\t\t\t\t\t      \t");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.filter.notify"));
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t\t\t      </td>\n                                                    </tr>\n                                                  </table></td>\n                                              </tr>\n                                              <tr> \n                                                <td align=\"left\" valign=\"top\" class=\"whitebgBorder\"> \n                                                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"2\" class=\"whitebg\">\n\t\t\t\t\t\t    <tr>\n                                                      <td colspan=\"2\" class=fontBlack valign=top align=left>&nbsp;\n                                                      </td>\n                                                    </tr>\n\t\t\t\t\t\t    <tr>\n                                                      <td colspan=\"2\" class=fontBlack valign=middle align=center><table border=\"0\" cellspacing=\"2\" cellpadding=\"2\" class=\"whitebgBorder\" style=\"background-color:#FFFFCC\">\n\t\t\t\t\t\t        <tr>\n                                                      \t  <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n");
                    ((JspWriter) writer)
                            .write("                                                      \t  <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.filter.notify.action"));
                    ((JspWriter) writer)
                            .write("</td>\n                                                    \t</tr>\n\t\t\t\t\t\t\t</table>\n                                                      </td>\n                                                    </tr>\n\n                                                          <tr> \n                                                            <td style=\"border-bottom: 2px solid rgb(68, 68, 68);\" align=\"left\" bgcolor=\"#ffffff\" height=\"25\" valign=\"bottom\"><span class=\"fontBlackBold\"> ");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.filter.addnotifyfilter"));
                    ((JspWriter) writer)
                            .write(" </span></td>\n                                                          </tr>\n                                                          <tr> \n                                                            <td style=\"border-top: 1px solid rgb(204, 204, 204); border-bottom: 1px solid rgb(204, 204, 204);\" align=\"left\" valign=\"bottom\"> ");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.definerule"));
                    ((JspWriter) writer)
                            .write("\n                                                              <table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" width=\"525\">\n                                                                <tr> \n                                                                  <td width=\"234\"> \n                                                              <select name=\"selectCriteria\" class=\"formStyle\" style=\"width:100%\" >\n\t\t\t\t\t\t\t      \t<option value=\"0\" selected>");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.criteria.choose"));
                    ((JspWriter) writer).write("</option>\n\t\t\t\t\t\t\t      \t<option value=\"1\" >");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.criteria.sender"));
                    ((JspWriter) writer).write("</option>\n\t\t\t\t\t\t\t      \t<option value=\"4\" >");
                    ((JspWriter) writer).print(bnd.getString("sdp.requests.common.title"));
                    ((JspWriter) writer).write("</option>\n\t\t\t\t\t\t\t      \t<option value=\"5\" >");
                    ((JspWriter) writer).print(bnd.getString("sdp.requests.common.desc"));
                    ((JspWriter) writer)
                            .write("</option>\n                                                              </select>\n                                                                  </td>\n\n                                                                  <td width=\"279\"> \n                                                                    <select name=\"selectConditions\" class=\"formStyle\" style=\"width: 100%;\">\n                                                                \t<option value=\"0\" selected>");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.choose"));
                    ((JspWriter) writer)
                            .write("</option>\n                                                                \t<option value=\"1\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.contains"));
                    ((JspWriter) writer)
                            .write("</option>\n                                                                \t<option value=\"2\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.dncontain"));
                    ((JspWriter) writer)
                            .write("</option>\n                                                                \t<option value=\"3\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.is"));
                    ((JspWriter) writer)
                            .write("</option>\n                                                                \t<option value=\"4\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.isnot"));
                    ((JspWriter) writer)
                            .write("</option>\n                                                                \t<option value=\"5\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.begins"));
                    ((JspWriter) writer)
                            .write("</option>\n                                                                \t<option value=\"6\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.condition.ends"));
                    ((JspWriter) writer)
                            .write("</option>\n\t\t\t\t\t\t\t\t    </select>\n\t\t\t\t\t\t\t\t  </td>\n                                                                </tr>\n                                                                <tr> \n                                                                  <td colspan=\"2\"> \n                                                                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                                                      <tr> \n                                                                        <td> <textarea name=\"criteriaValue\" disabled=\"disabled\" readonly=\"true\" class=\"TFDisabled\" id=\"Mymess22\" style=\"width: 100%;\"></textarea></td>\n\n\t\t\t\t\t\t\t\t\t<input type=hidden name=hid1>\n                                                                        <td align=\"right\" valign=\"top\" width=\"80\"> \n                                                                          <input class=\"formStylebutton\" id=\"choose22\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.choose"));
                    ((JspWriter) writer).write("\" value=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.choose"));
                    ((JspWriter) writer)
                            .write("\" name=\"choose22\" onClick=\"openSearchItem()\" type=\"button\"></td>\n                                                                      </tr>\n                                                                    </table></td>\n                                                                </tr>\n\n                                                                <tr> \n                                                                  <td colspan=\"2\"><input class=\"formStylebuttonact\" id=\"assign232\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.addtorules"));
                    ((JspWriter) writer).write("\" value=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.addtorules"));
                    ((JspWriter) writer)
                            .write("\" name=\"assign232\" type=\"button\" onClick=\"addToCriteriaList()\"></td>\n                                                                </tr>\n                                                              </table></td>\n                                                          </tr>\n\n                                                          <tr> \n                                                            <td style=\"border-top: 1px solid rgb(102, 102, 102); border-bottom: 2px solid rgb(68, 68, 68);\" align=\"left\" bgcolor=\"#ffffff\" height=\"25\" valign=\"bottom\"> \n                                                              <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                                                <tr class=\"fontBlack\"> \n                                                                  <td class=\"fontBlackBold\" width=\"99%\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrules"));
                    ((JspWriter) writer)
                            .write("\n                                                                  </td>\n                                                                  <td width=\"20\"> \n                                                                    ");
                    // AND radio for the andor property. Clicking it calls checkOperator, which
                    // writes and or or into the operator fields of rows 2 and 3.
                    if (_jspx_meth_html_radio_0(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("</td>\n                                                                  <td nowrap=\"nowrap\" width=\"195\"><label for=\"and\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.match.and"));
                    ((JspWriter) writer)
                            .write("</label></td>\n                                                                  <td width=\"20\"> \n                                                                    ");
                    // OR radio. checkOperator treats OR as chosen only when this second radio is
                    // checked; otherwise it forces AND back on.
                    if (_jspx_meth_html_radio_1(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("</td>\n                                                                  <td nowrap=\"nowrap\" width=\"200\"><label for=\"or\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.match.or"));
                    ((JspWriter) writer)
                            .write("</label></td>\n                                                                </tr>\n                                                              </table></td>\n                                                          </tr>\n                                                          <tr> \n                                                            <td><table style=\"border: 1px solid rgb(204, 204, 204);\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">\n                                                                <tr> \n                                                                  <td width=\"5%\" height=\"20\" nowrap class=\"colHead\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                                                  <td width=\"5%\" height=\"20\" nowrap class=\"colHead\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                                                  <td width=\"6%\" height=\"20\" nowrap class=\"colHead\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n");
                    ((JspWriter) writer)
                            .write("                                                                  <td colspan=\"2\" width=\"84%\" align=\"center\" height=\"20\" nowrap class=\"colHead\">");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.ruleset.rule"));
                    ((JspWriter) writer)
                            .write("</td>\n                                                                </tr>\n                                                                <tr> \n                                                                  <td colspan=\"5\" class=\"fontBlack\" align=\"left\" valign=\"top\">\n\t\t\t\t\t\t\t\t  <div id=\"row1\" style=\"display:none\">\n                                                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                                                        <tr class=\"rowselectodd\"> \n                                                                          <td width=\"5%\" align=\"centre\" valign=\"middle\" class=\"fontBlack\"><a href=\"#Rules\"><img src=\"/images/deleteicon.gif\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.ruleset.deleterule"));
                    ((JspWriter) writer)
                            .write("\" onClick=\"removeCriteria(1)\"></a></td>\n                                                                          <td width=\"5%\" align=\"centre\" valign=\"middle\" class=\"fontBlack\"><a href=\"#Rules\"><img src=\"/images/editicon.gif\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.ruleset.editrule"));
                    ((JspWriter) writer)
                            .write("\" onClick=\"editCriteria(1)\"></a></td>\n                                                                          <td width=\"6%\" align=\"center\" valign=\"top\" nowrap class=fontBlack title=\"\"><input name=\"operator1\" type=\"text\" readonly=\"true\" class=\"formStyleTextNB1\" style=\"width:100%\" id=\"operatorID1\"></td>\n                                                                          <td width=\"30%\" align=\"center\" valign=\"top\" nowrap class=fontBlack title=\"\">");
                    // Row 1 fields are the readonly condition text rowCondID1, the hidden
                    // condition number rowCondValID1, the readonly value text rowTextID1 and the
                    // hidden rowValID1. The script finds them by these ids.
                    if (_jspx_meth_html_text_1(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer).write("</td>\n\t\t\t\t\t\t\t\t\t  ");
                    // Hidden condition number of row 1, set by addToCriteriaList from the
                    // conditions select.
                    if (_jspx_meth_html_hidden_3(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("\n                                                                          <td width=\"54%\" class=\"fontBlack\">");
                    // Readonly value text of row 1. On load, showCriteria shows the row only when
                    // this field and rowValID1 are both non-empty.
                    if (_jspx_meth_html_text_2(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t\t\t\t  ");
                    // Hidden rowVal1 holds the criteria option and the popup's hid1 value joined
                    // by a comma. editCriteria reads the part before the comma to reopen the
                    // popup.
                    if (_jspx_meth_html_hidden_4(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("\n                                                                        </tr>\n                                                                      </table>\n                                                                    </div>\n                                                                    <div id=\"row2\" style=\"display:none\"> \n                                                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                                                        <tr class=\"rowselecteven\"> \n                                                                          <td width=\"5%\" align=\"centre\" valign=\"middle\" class=\"fontBlack\"><a href=\"#Rules\"><img src=\"/images/deleteicon.gif\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.ruleset.deleterule"));
                    ((JspWriter) writer)
                            .write("\" onClick=\"removeCriteria(2)\"></a></td>\n                                                                          <td width=\"5%\" align=\"centre\" valign=\"middle\" class=\"fontBlack\"><a href=\"#Rules\"><img src=\"/images/editicon.gif\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.ruleset.editrule"));
                    ((JspWriter) writer)
                            .write("\" onClick=\"editCriteria(2)\"></a></td>\n                                                                          <td width=\"6%\" align=\"center\" valign=\"top\" nowrap class=fontBlack title=\"\"><input name=\"operator2\" type=\"text\" readonly=\"true\" class=\"formStyleTextNB2\" style=\"width:100%\" id=\"operatorID2\"></td>\n                                                                          <td width=\"30%\" align=\"center\" valign=\"top\" nowrap class=fontBlack title=\"\">");
                    // Row 2 holds the title criteria, option 4, with the same four fields under
                    // the 2 suffix.
                    if (_jspx_meth_html_text_3(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer).write("</td>\n\t\t\t\t\t\t\t\t\t  ");
                    // Hidden condition number of row 2.
                    if (_jspx_meth_html_hidden_5(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("\n                                                                          <td width=\"54%\" class=\"fontBlack\">");
                    // Readonly value text of row 2, cleared by removeCriteria(2) along with its
                    // value and condition text.
                    if (_jspx_meth_html_text_4(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("\n                                                                          ");
                    // Hidden value of row 2, in the same option,hid1 form.
                    if (_jspx_meth_html_hidden_6(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("\n                                                                          </td>\n                                                                        </tr>\n                                                                      </table>\n                                                                    </div>\n                                                                    <div id=\"row3\" style=\"display:none\">\n                                                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                                                        <tr class=\"rowselectodd\"> \n                                                                          <td width=\"5%\" align=\"centre\" valign=\"middle\" class=\"fontBlack\"><a href=\"#Rules\"><img src=\"/images/deleteicon.gif\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.ruleset.deleterule"));
                    ((JspWriter) writer)
                            .write("\" onClick=\"removeCriteria(3)\"></a></td>\n                                                                          <td width=\"5%\" align=\"centre\" valign=\"middle\" class=\"fontBlack\"><a href=\"#Rules\"><img src=\"/images/editicon.gif\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.rule.addrule.ruleset.editrule"));
                    ((JspWriter) writer)
                            .write("\" onClick=\"editCriteria(3)\"></a></td>\n                                                                          <td width=\"6%\" align=\"center\" valign=\"top\" nowrap class=fontBlack title=\"\"><input name=\"operator3\" type=\"text\" readonly=\"true\" class=\"formStyleTextNB1\" style=\"width:100%\" id=\"operatorID3\"></td>\n                                                                          <td width=\"30%\" align=\"center\" valign=\"top\" nowrap class=fontBlack title=\"\">");
                    // Row 3 holds the description criteria, option 5.
                    if (_jspx_meth_html_text_5(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer).write("</td>\n\t\t\t\t\t\t\t\t\t  ");
                    // Hidden condition number of row 3.
                    if (_jspx_meth_html_hidden_7(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("\n                                                                          <td width=\"54%\" class=\"fontBlack\">");
                    // Readonly value text of row 3.
                    if (_jspx_meth_html_text_6(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer).write("\n\t\t\t\t\t\t\t\t\t  ");
                    // Hidden value of row 3. If any row tag ends with SKIP_PAGE, the remaining
                    // fields are not written.
                    if (_jspx_meth_html_hidden_8(_jspx_th_html_form_2, _jspx_page_context)) {
                        return;
                    }
                    ((JspWriter) writer)
                            .write("\n\t\t\t\t\t\t\t\t\t  </td>\n                                                                        </tr>\n                                                                      </table>\n                                                                    </div>\n\t\t\t\t\t\t\t\t  </td>\n                                                                </tr>\n                                                                <tr> \n                                                                  <td colspan=\"5\" class=\"colHead\" nowrap=\"nowrap\"><img src=\"/images/spacer.gif\" height=\"1\" width=\"1\"></td>\n                                                                </tr>\n                                                              </table></td>\n                                                          </tr>\n\t\t\t\t\t\t    <tr vAlign=center> \n                                                      <td class=fontBlackBold noWrap align=left colSpan=2>&nbsp; </td>\n                                                    </tr>\n\t\t\t\t\t\t    <tr vAlign=left class=\"rowEven\"> \n");
                    ((JspWriter) writer)
                            .write("                                                      <td align=left colSpan=2 nowrap class=\"fontBlack\"><table border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n                                                          <tr>\n                                                            <td width=\"70\"> \n                                                              ");
                    // Save button. Its body prints the localized label, into a pushed body content
                    // when the tag asks for buffering.
                    SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property.get(SubmitTag.class);
                    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
                    _jspx_th_html_submit_1.setParent(_jspx_th_html_form_2);
                    _jspx_th_html_submit_1.setProperty("save");
                    _jspx_th_html_submit_1.setStyleClass("formStylebuttonAct");
                    _jspx_th_html_submit_1.setStyle("width:60");
                    _jspx_th_html_submit_1.setTitleKey("sdp.common.save");
                    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
                    if (_jspx_eval_html_submit_1 != 0) {
                        if (_jspx_eval_html_submit_1 != 1) {
                            // As with the Go button, the push and pop must pair, or the rest of
                            // the form would go into the button's buffer.
                            writer = _jspx_page_context.pushBody();
                            _jspx_th_html_submit_1.setBodyContent((BodyContent) writer);
                            _jspx_th_html_submit_1.doInitBody();
                        }
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer).print(bnd.getString("sdp.common.save"));
                            innerEvalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                        if (_jspx_eval_html_submit_1 != 1) {
                            writer = _jspx_page_context.popBody();
                        }
                    }
                    if (_jspx_th_html_submit_1.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_html_submit_titleKey_styleClass_style_property.reuse(_jspx_th_html_submit_1);
                    ((JspWriter) writer)
                            .write("\n                                                            </td>\n                                                            <td width=\"60\" align=\"right\"> \n                                                              ");
                    // Cancel button, built the same way as Save but from its own pool, since it
                    // sets no style.
                    SubmitTag _jspx_th_html_submit_2 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property.get(SubmitTag.class);
                    _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
                    _jspx_th_html_submit_2.setParent(_jspx_th_html_form_2);
                    _jspx_th_html_submit_2.setProperty("cancel");
                    _jspx_th_html_submit_2.setStyleClass("formStylebutton");
                    _jspx_th_html_submit_2.setTitleKey("sdp.common.cancel");
                    int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
                    if (_jspx_eval_html_submit_2 != 0) {
                        if (_jspx_eval_html_submit_2 != 1) {
                            writer = _jspx_page_context.pushBody();
                            _jspx_th_html_submit_2.setBodyContent((BodyContent) writer);
                            _jspx_th_html_submit_2.doInitBody();
                        }
                        int innerEvalDoAfterBody;
                        do {
                            ((JspWriter) writer).print(bnd.getString("sdp.common.cancel"));
                            innerEvalDoAfterBody = _jspx_th_html_submit_2.doAfterBody();
                        } while (innerEvalDoAfterBody == 2);
                        if (_jspx_eval_html_submit_2 != 1) {
                            writer = _jspx_page_context.popBody();
                        }
                    }
                    if (_jspx_th_html_submit_2.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_html_submit_titleKey_styleClass_property.reuse(_jspx_th_html_submit_2);
                    ((JspWriter) writer)
                            .write(" \n                                                            </td>\n                                                    </tr>\n\t\t\t\t\t    \t    </table></td>\n                                                  </tr>\n                                                </table></td>\n                                              </tr>\n                                            </table>\n                                            <!--End text view-->\n                                        \n\t\t\t\t\t<!--End Layer2 : Form layer-->\n\t\t\t\t\t</td>\n                                      </tr>\n                                      <tr> \n                                        <td>&nbsp;</td>\n                                      </tr>\n                                      <tr> \n                                        <td>&nbsp;</td>\n                                      </tr>\n\t\t\t\t\t\t\t\t\t    ");
                    ((JspWriter) writer)
                            .write("\n\n\n\n\n                                      <tr valign=\"top\">\n                                        <td>\n\n\n\n<div id=\"helpcoll\" class=\"clearBoth\"> </div>\n<div id=\"helpexp\" class=\"clearBoth\"> </div>\n");
                    // The help card name falls back to forwardTo only when no task parameter was
                    // sent. This also replaces a task taken from notifType earlier.
                    if (request.getParameter("task") == null && request.getParameter("forwardTo") != null) {
                        task = request.getParameter("forwardTo").toString();
                    }
                    ((JspWriter) writer)
                            .write("\n\n<!--div id=\"helpcoll\" class=\"clearBoth\"> \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"3%\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"85%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.helpcard"));
                    ((JspWriter) writer)
                            .write("</a></td>\n                                                <td width=\"8%\" align=\"right\" background=\"/images/helpcardtile.gif\" class=\"fontBlack\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
                    ((JspWriter) writer).print(bnd.getString("sdp.common.show"));
                    ((JspWriter) writer)
                            .write("</a></td>\n                                                <td width=\"4%\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div-->\n\n<div class=\"helpCard\">\n\t<h1>");
                    ((JspWriter) writer).print(bnd.getString("sdp.admin.helpcard"));
                    ((JspWriter) writer).write("</h1>\n\t<div class=\"helpContent\">\n\t\t\t");
                    // The locale chooses the help card's language suffix.
                    Locale locale = ResourcesUtil.getInstance().getLocale(request);
                    String localeStr = null;
                    if (locale != null) {
                        localeStr = locale.toString();
                    }
                    // the help card name comes from request parameters, so path parts are not allowed in it
                    String helpTask = task;
                    // A rejected name becomes null, so the file looked for is admin_helpcard_null,
                    // and without such a file the card is empty.
                    if (helpTask != null
                            && (helpTask.contains("..") || helpTask.contains("/") || helpTask.contains("\\"))) {
                        helpTask = null;
                    }
                    // Example: task rule with locale fr_FR gives admin_helpcard_rule_fr.html, with
                    // admin_helpcard_rule.html as the fallback.
                    String fileName = "admin_helpcard_" + helpTask;
                    String baseFile = fileName + ".html";
                    // Prefixes are tried in order. pt_BR needs the full prefix, so pt_PT falls to
                    // the default name, and a null locale gets the default too.
                    if (localeStr != null && localeStr.startsWith("zh")) {
                        fileName = fileName + "_zh.html";
                    } else if (localeStr != null && localeStr.startsWith("ja")) {
                        fileName = fileName + "_ja.html";
                    } else if (localeStr != null && localeStr.startsWith("fr")) {
                        fileName = fileName + "_fr.html";
                    } else if (localeStr != null && localeStr.startsWith("es")) {
                        fileName = fileName + "_es.html";
                    } else if (localeStr != null && localeStr.startsWith("iw")) {
                        fileName = fileName + "_iw.html";
                    } else if (localeStr != null && localeStr.startsWith("ru")) {
                        fileName = fileName + "_ru.html";
                    } else if (localeStr != null && localeStr.startsWith("da")) {
                        fileName = fileName + "_da.html";
                    } else if (localeStr != null && localeStr.startsWith("it")) {
                        fileName = fileName + "_it.html";
                    } else if (localeStr != null && localeStr.startsWith("sr")) {
                        fileName = fileName + "_sr.html";
                    } else if (localeStr != null && localeStr.startsWith("vi")) {
                        fileName = fileName + "_vi.html";
                    } else if (localeStr != null && localeStr.startsWith("no")) {
                        fileName = fileName + "_no.html";
                    } else if (localeStr != null && localeStr.startsWith("pl")) {
                        fileName = fileName + "_pl.html";
                    } else if (localeStr != null && localeStr.startsWith("nl")) {
                        fileName = fileName + "_nl.html";
                    } else if (localeStr != null && localeStr.startsWith("pt_BR")) {
                        fileName = fileName + "_pt_BR.html";
                    } else {
                        fileName = fileName + ".html";
                    }
                    ((JspWriter) writer).write(10);
                    ((JspWriter) writer).write(9);
                    ((JspWriter) writer).write(9);
                    // Folder of the help cards, under the directory named by the home directory
                    // system property read here. If that property is unset, the path begins with
                    // the text null and no file is found.
                    String filePath = System.getProperty("jboss.home.dir") + File.separator + "applications"
                            + File.separator + "extracted" + File.separator + "AdventNetFM.eear" + File.separator
                            + "AdventNetServiceDeskWC.ear" + File.separator + "AdventNetServiceDesk.war"
                            + File.separator + "html" + File.separator;
                    StringBuffer fileContent = new StringBuffer();
                    // localized help card first, the default one otherwise
                    File file = new File(filePath + fileName);
                    if (!file.exists()) {
                        file = new File(filePath + baseFile);
                    }
                    // When neither file exists, fileContent stays empty and an empty card body is
                    // written.
                    if (file.exists()) {
                        // The stream is wrapped right away and closed through the reader in the
                        // finally block.
                        FileInputStream fis = new FileInputStream(file);
                        // Lines are decoded as UTF-8, the page's charset, and rejoined with
                        // "\n", whatever line endings the file had.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                        try {
                            String eachLine = null;
                            while ((eachLine = reader.readLine()) != null) {
                                if (fileContent == null) {
                                    fileContent = new StringBuffer();
                                }
                                fileContent.append(eachLine + "\n");
                            }
                        } finally {
                            // Closing the reader closes the file stream too, even when reading
                            // throws.
                            reader.close();
                        }
                    }
                    ((JspWriter) writer).write("\n\t\t\t");
                    ((JspWriter) writer).print(fileContent.toString());
                    ((JspWriter) writer).write("\n\t</div>\n</div>\n</td>\n                                      </tr>\n");
                    ((JspWriter) writer).write("\n                                      ");
                    // Form body repeat follows the same rule as the other forms.
                    evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_html_form_2.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
            ((JspWriter) writer)
                    .write("\n                                    </table></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n\n                  </table></td>\n                <td align=\"right\" background=\"/images/wizard_righttile.gif\"><img src=\"/images/wizard_righttile.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n              <tr>\n                <td align=\"left\" valign=\"bottom\"><img src=\"/images/wizard_leftbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n                <td background=\"/images/wizard_bottomtile.gif\"><img src=\"/images/wizard_bottomtile.gif\" width=\"9\" height=\"9\"></td>\n                <td align=\"right\" valign=\"bottom\"><img src=\"/images/wizard_rightbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n            </table>\n\n            <br>\n          </td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n\n<!-- Content End -->\n\n\t</td>\n  </tr>\n\n  <!--\tFooter Start\t-->\n  ");
            // The footer is skipped while isFirstLogin is exactly true. Otherwise its links repeat
            // the header tabs.
            if (isFirstLogin == null || !isFirstLogin.equals("true")) {
                ((JspWriter) writer).write("\n  <tr>\n    <td align=\"center\" valign=\"top\"> \n      ");
                ((JspWriter) writer).write("\n\n\t\n\t\n\t<div id=\"Footer\" class=\"clearBoth\"> \n\t\t<ul>\n");
                Set setF = tabProperty.entrySet();
                Iterator itF = setF.iterator();
                while (itF.hasNext()) {
                    Map.Entry entry = (Map.Entry) itF.next();
                    String tabN = (String) entry.getKey();
                    String tabUrl = (String) entry.getValue();
                    // For tabs labelled exactly Contract, Purchase or Resources, a hover script
                    // for the nav element is written, once per matching tab.
                    if (tabN.equals("Contract") || tabN.equals("Purchase") || tabN.equals("Resources")) {
                        ((JspWriter) writer)
                                .write("\n\t\t<script>\n\t\tif(document.getElementById(\"nav\") != null){\n\t\t\tvar linkElement = document.getElementById('nav');\t\t\t\n\t\t\t//alert(linkElement.childNodes[0].childNodes[1].style.display)\n\t\t\t//linkElement.childNodes[0].childNodes[1].style.display = 'block';\t\t\t\n\t\t\tif(linkElement.childNodes[0].childNodes[0]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\t\t\t\n\t\t\t}\n\t\t\tif(linkElement.childNodes[0].childNodes[1]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\n\t\t\t}\n\t\t\t}\n\n\t\t\t\n\t\t</script>\n\t\t");
                    }
                    // Contract is shown as Contracts. Only the label changes; the URL stays the
                    // same.
                    if (tabN.equals("Contract")) {
                        tabN = "Contracts";
                    }
                    ((JspWriter) writer).write(" \n\t\t<li><a href=");
                    ((JspWriter) writer).print(tabUrl);
                    ((JspWriter) writer).write(" class=fontBlack>");
                    ((JspWriter) writer).print(tabN);
                    ((JspWriter) writer).write("</a></li>\n\n");
                }
                ((JspWriter) writer).write("\n\t\t</ul>\n");
                String userLicenceType = FDServiceDeskUtil.getInstance().getUserLicenceType();
                System.out.println("userLicenceType:::::::::::::::" + userLicenceType);
                // Free licenses, type F, add a one-pixel remote image. The helper's value is
                // compared with equals, so it must not be null.
                if (userLicenceType.equals("F")) {
                    ((JspWriter) writer)
                            .write("\n\t\t<div style=\"float:right\"><img src=\"http://www.vendor.example/products/facilities-desk/images/free-edition.gif\" width=\"1\" height=\"1\"></div>\n");
                }
                ((JspWriter) writer)
                        .write("\n\t</div>\n\n\n<br>\n<script>\nloadChineseStyle(window);\naddEvent(window, 'load', formHighlights);\naddEvent(window, 'load', setMinLeftPanelHeight);\nfunction setMinLeftPanelHeight(){\n\tif(document.getElementById(\"Right-Section\") != null) {\n\t\tvar left_section=document.getElementById('Left-Section');\n\t\tvar left_Indicator=document.getElementById('LeftIndicator');\n\t\tvar left_Indicator_closed=document.getElementById('LeftIndicator');\n\t\tif(left_section!=null && (document.getElementById('Right-Section').clientHeight > document.getElementById('Left-Section').clientHeight))\n\t\t{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t       \t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Left-Section').clientHeight);\n");
                ((JspWriter) writer)
                        .write("\t\t       \t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{ \n \t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Left-Section').clientHeight);\n\t\t\t} \t\n\t\t}\n\t}\n\t//alert(document.getElementById(\"Left-Section\").clientHeight);\t\n\tif(document.getElementById('Right-Section')!=null && document.getElementById('Left-Section')!=null){\n\t\t\t\tdocument.getElementById('Right-Section').parentNode.parentNode.width = \"100%\";\t\t\t\t\n\t\t\t\tvar leftNav = getElementsByClassName('Lefttd');\n\t\t\t\tvar leftNavTr = leftNav[0].parentNode.childNodes;\n\t\t\t\tif(!browser_ie){\n\t\t\t\tleftNavTr[3].width = \"100%\";} else{\n\t\t\t\tleftNavTr[1].width = \"100%\";\n\t\t\t\t}\n\t\t\t\t}\n}\n\nfunction getNodes(source){\n\talert(\"The Node is having \"+source.length+\" Children\");\n\tfor(i=0; i<source.length; i++){\n\t\talert(\"ChildNode \"+i + \": \" + source[i].outerHTML);\n\t}\n}\n\t");
                // For the Standard product with a Requester session, the first Lefttd cell is
                // hidden through script.
                if (FDServiceDeskUtil.getInstance().getLicenseProductType().equals("Standard")
                        && (String) session.getAttribute("userType") != null
                        && ((String) session.getAttribute("userType")).equals("Requester")) {
                    ((JspWriter) writer).write("\n\t\tgetElementsByClassName('Lefttd')[0].style.display = 'none';\n\t");
                }
                ((JspWriter) writer).write("\n\t\t\n</script>\n");
                ((JspWriter) writer).write("\n\t</td>\n  </tr>\n  ");
            }
            ((JspWriter) writer).write("\n  <!--\tFooter End\t-->  \n\n</table>\n</body>\n");
        } catch (Throwable throwable) {
            // SkipPageException means a tag or include ended the page on purpose, so nothing more
            // is done. Other errors clear the unsent output of the top writer and go to the page
            // context's error handling.
            if (!(throwable instanceof SkipPageException)) {
                Object errorOut = baseOut;
                // Only a buffered writer can be cleared. Output already sent by auto flush stays
                // sent.
                if (errorOut != null && ((JspWriter) errorOut).getBufferSize() != 0) {
                    ((JspWriter) errorOut).clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(throwable);
                }
            }
            // Nothing is rethrown here; handlePageException decides what the response shows.
            return;
        } finally {
            // Releases the page context in every case, including the early returns. The factory is
            // null only if obtaining it failed.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }

  /**
   * Writes the localized Locate Employee label for the SearchList entry, with the popup's presence
   * tag as parent. Returns true when the end tag answers SKIP_PAGE; the handler is then not handed
   * back and the caller ends the request. Returns false after a normal end.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_0_nobody.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0_nobody.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_0_nobody.setKey("sdp.Locate.Employee");
      int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0_nobody.doStartTag();
      // Tag.SKIP_PAGE is the same 5 tested by number in _jspService.
      if(_jspx_th_bean_message_0_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0_nobody);
    
    return false;
  }

  /**
   * Writes the localized Locate Asset label for the asset entry of SearchList, under the presence
   * tag. Same return rule as the employee helper.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_1_nobody.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_1_nobody.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_1_nobody.setKey("sdp.Locate.Asset");
      int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1_nobody.doStartTag();
      if(_jspx_th_bean_message_1_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1_nobody);
    
    return false;
  }

  /**
   * Writes the label under key fd.space.quicklinks.createLevel3 with the presence tag as parent.
   * Same return rule as the other label helpers.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_2_nobody.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2_nobody.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_2_nobody.setKey("fd.space.quicklinks.createLevel3");
      int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2_nobody.doStartTag();
      if(_jspx_th_bean_message_2_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2_nobody);
    
    return false;
  }

  /**
   * Has no parent because its output sits in the changeFilter script outside any tag. Writes the
   * Locate Employee label that the script matches to the employee icon.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_6_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_6_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_6_nobody.setParent(null);
    _jsp_th_bean_message_6_nobody.setKey("sdp.Locate.Employee");
    int _jsp_eval_bean_message_6 = _jsp_th_bean_message_6_nobody.doStartTag();
    if(_jsp_th_bean_message_6_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_6_nobody);

    return false;
  }

  /**
   * Writes the Locate Asset label that changeFilter matches to the asset icon.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_7_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_7_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_7_nobody.setParent(null);
    _jsp_th_bean_message_7_nobody.setKey("sdp.Locate.Asset");
    int _jsp_eval_bean_message_7 = _jsp_th_bean_message_7_nobody.doStartTag();
    if(_jsp_th_bean_message_7_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_7_nobody);

    return false;
  }

  /**
   * Writes the createLevel3 label that changeFilter matches to the room icon.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_8_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_8_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_8_nobody.setParent(null);
    _jsp_th_bean_message_8_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_8 = _jsp_th_bean_message_8_nobody.doStartTag();
    if(_jsp_th_bean_message_8_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_8_nobody);

    return false;
  }

  /**
   * Writes the createLevel3 label into the commented-out alert line of ShowResults.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_11_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_11_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_11_nobody.setParent(null);
    _jsp_th_bean_message_11_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_11 = _jsp_th_bean_message_11_nobody.doStartTag();
    if(_jsp_th_bean_message_11_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_11_nobody);

    return false;
  }

  /**
   * Writes the createLevel3 label as the comparison text of that same commented-out alert.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_13_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_13_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_13_nobody.setParent(null);
    _jsp_th_bean_message_13_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_13 = _jsp_th_bean_message_13_nobody.doStartTag();
    if(_jsp_th_bean_message_13_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_13_nobody);

    return false;
  }

  /**
   * Writes the Locate Employee label that ShowResults sends to /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_14_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_14_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_14_nobody.setParent(null);
    _jsp_th_bean_message_14_nobody.setKey("sdp.Locate.Employee");
    int _jsp_eval_bean_message_14 = _jsp_th_bean_message_14_nobody.doStartTag();
    if(_jsp_th_bean_message_14_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_14_nobody);

    return false;
  }

  /**
   * Writes the Locate Asset label that ShowResults sends to SearchN.do.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_15_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_15_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_15_nobody.setParent(null);
    _jsp_th_bean_message_15_nobody.setKey("sdp.Locate.Asset");
    int _jsp_eval_bean_message_15 = _jsp_th_bean_message_15_nobody.doStartTag();
    if(_jsp_th_bean_message_15_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_15_nobody);

    return false;
  }

  /**
   * Writes the createLevel3 label that ShowResults sends to /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_16_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_16_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_16_nobody.setParent(null);
    _jsp_th_bean_message_16_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_16 = _jsp_th_bean_message_16_nobody.doStartTag();
    if(_jsp_th_bean_message_16_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_16_nobody);

    return false;
  }

  /**
   * Writes the andor radio with value and, inside the filter form. Its checked state comes from
   * the form bean through the tag; callMe then resets it from the andor attribute on load.
   */
  private boolean _jspx_meth_html_radio_0(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_0_nobody = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_property_onclick_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
      _jspx_th_html_radio_0_nobody.setPageContext(_jspx_page_context);
      _jspx_th_html_radio_0_nobody.setParent((Tag) _jspx_th_html_form_2);
      _jspx_th_html_radio_0_nobody.setProperty("andor");
      _jspx_th_html_radio_0_nobody.setValue("and");
      _jspx_th_html_radio_0_nobody.setOnclick("checkOperator()");
      int _jspx_eval_html_radio_0 = _jspx_th_html_radio_0_nobody.doStartTag();
      // A SKIP_PAGE end returns true without handing the handler back, which makes _jspService
      // return.
      if(_jspx_th_html_radio_0_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_html_radio_value_property_onclick_nobody.reuse(_jspx_th_html_radio_0_nobody);
    
    return false;
  }

  /**
   * Writes the andor radio with value or. checkOperator reads it as the second andor element.
   */
  private boolean _jspx_meth_html_radio_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_1_nobody = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_property_onclick_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
      _jspx_th_html_radio_1_nobody.setPageContext(_jspx_page_context);
      _jspx_th_html_radio_1_nobody.setParent((Tag) _jspx_th_html_form_2);
      _jspx_th_html_radio_1_nobody.setProperty("andor");
      _jspx_th_html_radio_1_nobody.setValue("or");
      _jspx_th_html_radio_1_nobody.setOnclick("checkOperator()");
      int _jspx_eval_html_radio_1 = _jspx_th_html_radio_1_nobody.doStartTag();
      if(_jspx_th_html_radio_1_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_html_radio_value_property_onclick_nobody.reuse(_jspx_th_html_radio_1_nobody);
    
    return false;
  }

  /**
   * Writes the readonly rowCond1 field with id rowCondID1, holding the criteria and condition
   * labels joined by a space. Being readonly, it is changed only by the script.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0_nobody = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
      _jspx_th_html_text_0_nobody.setPageContext(_jspx_page_context);
      _jspx_th_html_text_0_nobody.setParent((Tag) _jspx_th_html_form_2);
      _jspx_th_html_text_0_nobody.setProperty("rowCond1");
      // Readonly rather than disabled, so the browser still submits the value with the form.
      _jspx_th_html_text_0_nobody.setReadonly(true);
      _jspx_th_html_text_0_nobody.setStyleClass("formStyleTextNB1");
      _jspx_th_html_text_0_nobody.setStyle("width:100%");
      _jspx_th_html_text_0_nobody.setStyleId("rowCondID1");
      int _jspx_eval_html_text_0 = _jspx_th_html_text_0_nobody.doStartTag();
      if(_jspx_th_html_text_0_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_0_nobody);
    
    return false;
  }

  /**
   * Writes hidden rowCondVal1 with id rowCondValID1, the condition number of row 1.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_3.setProperty("rowCondVal1");
    _jspx_th_html_hidden_3.setStyleId("rowCondValID1");
    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Writes the readonly rowName1 field with id rowTextID1, the chosen criteria text of row 1.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_2.setProperty("rowName1");
    _jspx_th_html_text_2.setReadonly(true);
    _jspx_th_html_text_2.setStyleClass("formStyleTextNB1");
    _jspx_th_html_text_2.setStyleId("rowTextID1");
    _jspx_th_html_text_2.setStyle("width:100%");
    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Writes hidden rowVal1 with id rowValID1, the option,hid1 pair of row 1.
   */
  private boolean _jspx_meth_html_hidden_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_4.setProperty("rowVal1");
    _jspx_th_html_hidden_4.setStyleId("rowValID1");
    _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Writes the readonly rowCond2 field with id rowCondID2. It uses style class formStyleTextNB2,
   * unlike rows 1 and 3.
   */
  private boolean _jspx_meth_html_text_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_3.setProperty("rowCond2");
    _jspx_th_html_text_3.setReadonly(true);
    _jspx_th_html_text_3.setStyleClass("formStyleTextNB2");
    _jspx_th_html_text_3.setStyle("width:100%");
    _jspx_th_html_text_3.setStyleId("rowCondID2");
    _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_3);
    return false;
  }

  /**
   * Writes hidden rowCondVal2 with id rowCondValID2.
   */
  private boolean _jspx_meth_html_hidden_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_5.setProperty("rowCondVal2");
    _jspx_th_html_hidden_5.setStyleId("rowCondValID2");
    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Writes the readonly rowName2 field with id rowTextID2.
   */
  private boolean _jspx_meth_html_text_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_4 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_4.setProperty("rowName2");
    _jspx_th_html_text_4.setReadonly(true);
    _jspx_th_html_text_4.setStyleClass("formStyleTextNB2");
    _jspx_th_html_text_4.setStyleId("rowTextID2");
    _jspx_th_html_text_4.setStyle("width:100%");
    _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_4);
    return false;
  }

  /**
   * Writes hidden rowVal2 with id rowValID2.
   */
  private boolean _jspx_meth_html_hidden_6(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_6.setProperty("rowVal2");
    _jspx_th_html_hidden_6.setStyleId("rowValID2");
    _jspx_th_html_hidden_6.doStartTag();
    if (_jspx_th_html_hidden_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_6);
    return false;
  }

  /**
   * Writes the readonly rowCond3 field with id rowCondID3.
   */
  private boolean _jspx_meth_html_text_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_5 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_5.setPageContext(_jspx_page_context);
    _jspx_th_html_text_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_5.setProperty("rowCond3");
    _jspx_th_html_text_5.setReadonly(true);
    _jspx_th_html_text_5.setStyleClass("formStyleTextNB1");
    _jspx_th_html_text_5.setStyle("width:100%");
    _jspx_th_html_text_5.setStyleId("rowCondID3");
    _jspx_th_html_text_5.doStartTag();
    if (_jspx_th_html_text_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_5);
    return false;
  }

  /**
   * Writes hidden rowCondVal3 with id rowCondValID3.
   */
  private boolean _jspx_meth_html_hidden_7(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_7 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_7.setProperty("rowCondVal3");
    _jspx_th_html_hidden_7.setStyleId("rowCondValID3");
    _jspx_th_html_hidden_7.doStartTag();
    if (_jspx_th_html_hidden_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_7);
    return false;
  }

  /**
   * Writes the readonly rowName3 field with id rowTextID3.
   */
  private boolean _jspx_meth_html_text_6(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_6 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_6.setPageContext(_jspx_page_context);
    _jspx_th_html_text_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_6.setProperty("rowName3");
    _jspx_th_html_text_6.setReadonly(true);
    _jspx_th_html_text_6.setStyleClass("formStyleTextNB1");
    _jspx_th_html_text_6.setStyleId("rowTextID3");
    _jspx_th_html_text_6.setStyle("width:100%");
    _jspx_th_html_text_6.doStartTag();
    if (_jspx_th_html_text_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_6);
    return false;
  }

  /**
   * Writes hidden rowVal3 with id rowValID3, the last field of the third row.
   */
  private boolean _jspx_meth_html_hidden_8(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_8 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_8.setProperty("rowVal3");
    _jspx_th_html_hidden_8.setStyleId("rowValID3");
    _jspx_th_html_hidden_8.doStartTag();
    if (_jspx_th_html_hidden_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_8);
    return false;
  }

}
