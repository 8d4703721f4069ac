/*
 * Renders the organization details editor as an HTML page: a head that loads theme, image and
 * language stylesheets plus the shared script loader, then a Struts form with fields for name,
 * description, address, contact data and logo, then a script that reports the last operation's
 * outcome. The form posts to /OrgDef through AjaxAPI.submit, with its response aimed at the
 * _div_orgcontent target. Tag handlers come from pools that _jspInit creates, that _jspService and
 * the private helper methods borrow and return, and that _jspDestroy releases. Each helper writes
 * one form control and returns true when the page must stop at once.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.json.JSONObject;

/**
 * Request-specific values live in locals of _jspService, so one instance serves concurrent
 * requests; only the tag handler pools are shared instance state, and they must exist (from
 * _jspInit) before any request is served.
 */
public final class OrgListContent_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the three included fragments this page depends on; getDependants reports them to the
   * container.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 3 equals the number of paths added just below.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/OrgDefContentInclude.jspf");
  }

  /**
   * One pool per distinct combination of tag class and attribute set: a handler taken from a pool
   * is set up, run, and then handed back with reuse so the next use with the same attributes can
   * take it again.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
  /**
   * Shared by the seven address fields (door number, street, landmark, city, postal code, state,
   * country), which all set maxlength; the contact fields without maxlength use the pool below
   * instead.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  /**
   * Feeds the logic:present handler that decides whether the current logo and its checkbox are
   * shown.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_property;

  /**
   * Turns the dependency list into a map of path to -1L; with the three paths above the result
   * holds three entries, each -1. The merge function keeps the first value if a path appears
   * twice, and Collectors.toMap builds a HashMap, so entry order is not the insertion order.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Produces a double-quoted JavaScript string literal for embedding in a script block:
   * JSONObject.quote escapes quotes, backslashes and control characters, and writes "</" as "<\/"
   * so the value cannot close the script tag. For example, the text He said "hi" becomes "He said
   * \"hi\"". A null argument goes through String.valueOf(Object) and comes out as the quoted
   * four-letter string "null", not as a JavaScript null.
   */
  private static String jsStringLiteral(Object value) {
    return JSONObject.quote(String.valueOf(value));
  }

  /**
   * Creates every pool from this servlet's config; _jspService and the helpers call get on these
   * fields, so this must have run before the first request.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_reset_titleKey_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every handler held by each pool; after this the pools must not be used for further
   * requests.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.release();
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_checkbox_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_reset_titleKey_styleClass_property.release();
  }

  /**
   * Writes the whole page in document order: head markup, stylesheet and script links, the form
   * with its fields and buttons, then the status script. Any helper or tag that answers SKIP_PAGE
   * ends the method early, and every exception except SkipPageException is handed to the page
   * context's error handling; the finally block releases the page context in all cases.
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
      response.setContentType("text/html; charset=UTF-8");
      // Arguments after the request and response: no error page URL, a session is required, an
      // 8192-character output buffer, and auto-flush on. Because output is buffered, the catch
      // block can still discard the partial page if the buffer has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page asked for a session above, so this is the request's session, which is read for
      // the user type further down.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// Any value of the fromPage request attribute selects the Content-Type meta tag; without it the
// page writes the X-UA-Compatible meta tag instead, never both.
if(request.getAttribute("fromPage")!= null){
	
	out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{

	out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
	

      out.write('\n');
      out.write("\n\n\n\n\n\n\n");


	// Built from the request so that every label written below through getString comes from the
	// resource bundle for that request.
	com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);

      out.write('\n');


	// The build number is appended as a query string to each stylesheet and script URL, e.g.
	// /style/style.css?<build>, so a new build yields new URLs and browsers fetch fresh copies
	// rather than cached ones.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthorizationUtil = SDAuthorizationUtil.getInstance();

      out.write('\n');


			// The user type stored in the session picks the theme; a missing attribute yields null
			// and the defaults below stay in place.
			String sdUserType = (String) session.getAttribute("userType");
			String defaultThemeLink = "/style/default-theme.css";
			String scpimagesLink = "/style/scpimages.css";
			Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
			JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
			// Only a user of type Requester who also has a portal ID gets the per-portal theme:
			// with portal ID 7 the links become /custom/style/themes_7.css and
			// /style/scpgreyimages.css. Every other case, including a Requester with a null portal
			// ID, keeps the default theme and image sheets.
			if("Requester".equals(sdUserType) && sessionPortalID != null) {
				defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
				scpimagesLink = "/style/scpgreyimages.css";
			}
			String didNum = ServiceDeskUtil.getInstance().getDidNumber();
			
		

      out.write("\n<script>var scp_obj = ");
      // The JSON object is written as a raw JavaScript object literal; a null object prints as the
      // bare word null, so scp_obj is then null in the browser.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      
	// Whether the self-service portal module is on; it is later written inside single quotes, so
	// the browser receives the string 'true' or 'false', not a boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Chinese locales get their own stylesheet: a locale such as zh_CN has language zh and selects
	// /style/style_zh.css, while a null locale or any other language keeps /style/style.css. The
	// comparison trims and ignores case.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}
	
	// Leaves the string "true" under CSS_SET on the request, where any code that runs later in the
	// same request can read it.
	request.setAttribute("CSS_SET","true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each check like if(!htmlArea){var htmlArea = false;} works even when the name was never
      // declared, because JavaScript hoists the var declaration; a value already set by earlier
      // script is kept, and only a missing or falsy one is replaced by the default before
      // includeSDPScripts is called with the context path, these flags and the locale.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // loc is checked for null here as in the zh test above; a null locale writes an empty string.
      out.print( loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n");
      out.write('\n');

      // The form handler is borrowed from its pool; it has no parent because it is the outermost
      // tag here, and it is the parent of every field, button and the logic:present tag inside it.
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_target_styleClass_onsubmit_action.get(org.apache.struts.taglib.html.FormTag.class);

_jspx_th_html_form_0.setPageContext(_jspx_page_context);
_jspx_th_html_form_0.setParent(null);
// The form posts to the /OrgDef action, and its onsubmit hands the submission to AjaxAPI.submit,
// whose return value decides whether the browser's own submit goes ahead; the target names
// _div_orgcontent.
_jspx_th_html_form_0.setAction("/OrgDef");
_jspx_th_html_form_0.setOnsubmit("return AjaxAPI.submit(this)");
_jspx_th_html_form_0.setStyleClass("true");
_jspx_th_html_form_0.setTarget("_div_orgcontent");
// The form body is written only when doStartTag does not answer SKIP_BODY, and it repeats for as
// long as doAfterBody answers EVAL_BODY_AGAIN.
int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
 do {
      out.write("\n\n                                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\" >\n                                                                <tr>\n                                                                        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\"\">\n\t  \n\n                                              <tr> \n                                                <td align=\"left\" valign=\"top\" class=\"whitebgBorder\"> \n                                                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\n\n                                     \n\t\t\t\t\t<tr valign=\"middle\" class=\"rowEven\"> \n                                            </tr>\n\t\t\t\t\t    <tr valign=\"middle\" class=\"rowEven\">\n\t\t\t\t\t    <td colspan=\"2\" align=\"left\" class=\"fontBlackBold\">");
      // Section headings and field labels come from the request's resource bundle; each input is
      // written by a helper method that answers true if the page must stop.
      out.print(bnd.getString("sdp.admin.organization.basic.information"));
      out.write("</td>\n                                            </tr>\n\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td width=\"10%\" align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                ");
      out.print(bnd.getString("sdp.admin.organization.name"));
      out.write(" <span class=\"mandatory\">*</span></td>\n                                              <td width=\"90%\" align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      // A true result means the field's doEndTag asked to skip the rest of the page, so the method
      // returns straight away; the finally block still releases the page context, but the form
      // handler is not handed back to its pool on this path.
      if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n");
      // Writes the hidden orgValues field with id addOrgValues and the fixed value false; it sits
      // after the name cell, still inside the same table row.
      if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\n\t\t\t\t\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowEven\"> \n                                              <td colspan=\"2\" align=\"left\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.admin.organization.address.information"));
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.admin.organization.address.address"));
      out.write(" \n                                                </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\" style=\"width:20px;\"> \n                                                ");
      // The address block is written in the order door number, street, landmark, city, postal
      // code, state, country; each field has its own helper with its own maxlength.
      if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_2(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_3(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.admin.organization.address.city"));
      out.write(" \n                                                 </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_4(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.admin.organization.address.postalcode"));
      out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_5(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      out.print(bnd.getString("sdp.admin.organization.address.state"));
      out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_6(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                                ");
      out.print(bnd.getString("sdp.admin.organization.address.country"));
      out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_7(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowEven\"> \n                                              <td colspan=\"2\" align=\"left\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.admin.organization.contactinfo"));
      out.write(" </td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      out.print(bnd.getString("sdp.admin.organization.contactinfo.email"));
      out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      // The contact block (email, phone, fax, web URL) uses helpers whose text inputs set no
      // maxlength.
      if (_jspx_meth_html_text_8(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.admin.organization.contactinfo.phone"));
      out.write("</td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_9(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.admin.organization.contactinfo.fax"));
      out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_10(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n                                            <tr valign=\"middle\" class=\"rowOdd\"> \n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.admin.organization.contactinfo.weburl"));
      out.write(" </td>\n                                              <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                                ");
      if (_jspx_meth_html_text_11(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("</td>\n                                            </tr>\n\n  \n\n\n\n\n <tr valign=\"middle\" class=\"rowOdd\"> \n\t\t\t\t\t\t\t\t\t\t\t<td align=\"left\" nowrap=\"nowrap\" class=\"fontBlackBold\"> ");
      out.print(bnd.getString("sdp.admin.organization.logo"));
      out.write("</td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"left\" nowrap=\"nowrap\" class=\"fontBlack\">\n\n\t\t\t\t\t\t\t\t\t\t");
      // The logo is not uploaded through this form: the link opens OrgDef.do?from=orgImage in a
      // separate 500 by 250 window.
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t<!--html:file property=\"organizationLogo\" styleClass=\"formStyle\" style=\"width:200px;\" size=\"25\"/-->\n\n<a href=\"javascript:NewWindow('OrgDef.do?from=orgImage','OrgDefForm',500,250,'yes','center')\" class=\"linkborder\">");
      out.print(bnd.getString("sdp.admin.insertLogo.importImg"));
      out.write("</a>&nbsp;&nbsp;\n\n\n\n\n\n\t\t\t\t\t\t\t\t\t\t\t</td>\n\n</tr>\n\n\n");
      // The logic:present handler, nested in the form, tests for a request attribute named
      // isImagePresent; only when it is there are the image checkbox and the current logo written.
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
      _jspx_th_logic_present_0.setName("isImagePresent");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      // The body runs only if the attribute was found (doStartTag not SKIP_BODY) and repeats only
      // while doAfterBody answers EVAL_BODY_AGAIN.
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n<tr class=\"rowOdd\">\n<td></td>\n<td>");
          // The checkbox helper receives the logic:present handler as parent, not the form.
          if (_jspx_meth_html_checkbox_0(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.admin.organization.image"));
          out.write(" <span class=\"greyTxt\"><i>(");
          out.print(bnd.getString("sdp.admin.organization.displayimage"));
          out.write(")</i></span></td>\n\n</tr>\n<tr>\n<td></td>\n<td>\n\n\n");


// The current time in milliseconds is added as a query string to the logo URL, so every render
// asks for a new URL and the browser shows the latest uploaded image instead of a cached copy.
java.util.Date dt1=new java.util.Date();
long compayLogoTime=dt1.getTime();

          out.write("\n<img width=\"120\" height=\"40\" src=\"/custom/customimages/CompanyLogo.gif?");
          out.print(compayLogoTime);
          out.write("\">\n</td>\n</tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from doEndTag stops the page; only on the normal path does the next line return
      // the handler to its pool.
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      // A hidden input with id enterorgname carries the localized error text for a missing
      // organization name, so client-side script can read it by id.
      out.write("\n\n\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\n\n                                                    <tr class=\"rowOdd\"> \n                                                      <td width=\"15%\" height=\"25\" align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlackBold\">&nbsp;</td>\n                                                      <td width=\"85%\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                                    </tr>\n                                                    <tr class=\"rowEven\"> \n                                                      <td nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n                                                      <td nowrap=\"nowrap\" class=\"fontBlack\"><table border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n                                                          <tr>\n                                                            <td width=\"70\">\n\t\t\t\t\t\t\t   <input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.admin.organization.namejserror"));
      out.write("\" id=\"enterorgname\"> \n");
      // The Save button: property updateButton, localized tooltip from sdp.common.save, and an
      // onclick that returns the result of validateForms, so a false result stops the submission.
      org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
      _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
      _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_submit_0.setProperty("updateButton");
      _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
      _jspx_th_html_submit_0.setStyle("width:auto");
      _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
      _jspx_th_html_submit_0.setOnclick("javascript:return validateForms()");
      int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
      if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
        // Any result other than SKIP_BODY or EVAL_BODY_INCLUDE asks for a buffered body: out is
        // switched to a BodyContent from pushBody, so the body text below goes into the tag's
        // buffer and becomes the button label rather than going straight to the page.
        if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_submit_0.doInitBody();
        }
        do {
          // The button label is the localized "save" text, written into whichever writer out
          // currently points to.
          out.print(bnd.getString("sdp.common.save"));
          int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // Restores the page writer after a buffered body; without this pairing with pushBody, the
        // rest of the page would be written into the button's buffer.
        if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
      out.write("\n\n                                                            </td>\n                                                            <td width=\"60\" align=\"right\"> \n                                                              ");
      // The Reset button follows the same pattern as Save, with property reset, a localized
      // tooltip and no onclick.
      org.apache.struts.taglib.html.ResetTag _jspx_th_html_reset_0 = (org.apache.struts.taglib.html.ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_property.get(org.apache.struts.taglib.html.ResetTag.class);
      _jspx_th_html_reset_0.setPageContext(_jspx_page_context);
      _jspx_th_html_reset_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_reset_0.setProperty("reset");
      _jspx_th_html_reset_0.setStyleClass("formStylebutton");
      _jspx_th_html_reset_0.setTitleKey("sdp.common.reset");
      int _jspx_eval_html_reset_0 = _jspx_th_html_reset_0.doStartTag();
      if (_jspx_eval_html_reset_0 != Tag.SKIP_BODY) {
        // As with Save, a buffered body result swaps out for a BodyContent, and the matching
        // popBody below restores it.
        if (_jspx_eval_html_reset_0 != BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_reset_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_reset_0.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.common.reset"));
          int evalDoAfterBody = _jspx_th_html_reset_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_reset_0 != BodyTag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (_jspx_th_html_reset_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_reset_titleKey_styleClass_property.reuse(_jspx_th_html_reset_0);
      out.write(" \n                                                            </td>\n                                                          </tr>\n                                                        </table>\n</td>\n                                                    </tr>\n                                                  </table></td>\n\n                                              </tr>\n");
      // Ends one pass of the form body; any answer except EVAL_BODY_AGAIN leaves the loop.
      int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // The form's doEndTag writes the closing form markup; SKIP_PAGE ends the page before the handler
  // is returned to its pool.
  if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_html_form_target_styleClass_onsubmit_action.reuse(_jspx_th_html_form_0);
  // Closes the outer cell, row and table opened before the form.
  out.write("\n</td>\n<tr>\n</table>\n\n");

      out.write("\n\n\n                                <script>\n                                        ");
      
	// The failure text is cast to String, so a non-String value under operation_failed raises
	// ClassCastException, which the catch block hands to the error handling. Newlines become
	// spaces: "Name exists\nTry again" becomes "Name exists Try again".
	String failure=(String)request.getAttribute("operation_failed");
	if(failure!=null)
	failure = failure.replace("\n"," ");
	

      // Calls showStatusMsg with four string literals in this order: error type, success text,
      // failure text, warning text. Each is quoted by jsStringLiteral, so an absent attribute
      // arrives as the string "null"; closeDialogLater is called after it.
      out.write("\n        showStatusMsg(");
      out.print(jsStringLiteral(request.getAttribute("errorType")));
      out.write(",");
      out.print(jsStringLiteral(request.getAttribute("operation_success")));
      out.write(",");
      out.print(jsStringLiteral(failure));
      out.write(",");
      out.print(jsStringLiteral(request.getAttribute("operation_warning")));
      out.write(");\ncloseDialogLater();\n\n</script>\n  \n");
} catch (Throwable t) {
  if (!(t instanceof SkipPageException)){
    // Points out back at the page's original writer, since a pushed BodyContent may still be
    // current when an exception escapes a tag body.
    out = _jspx_out;
    // Discards any buffered, unflushed output so the error response does not begin with a partial
    // page; a zero buffer size means nothing is buffered.
    if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
  }
} finally {
  // Runs on every exit, including the early returns after SKIP_PAGE, and hands the page context
  // back to the factory.
  if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
}
}

  /**
   * Writes the organization name input (property organizationName, element id orgName, 200px wide)
   * inside the form. As in every helper, the handler comes from a pool, runs doStartTag and
   * doEndTag, and goes back to its pool only when doEndTag does not answer SKIP_PAGE; the method
   * returns true exactly in that SKIP_PAGE case, telling the caller to stop the page.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
        _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_0.setProperty("organizationName");
        _jspx_th_html_text_0.setStyleClass("formStyle");
        _jspx_th_html_text_0.setStyleId("orgName");
        _jspx_th_html_text_0.setStyle("width:200px;");
        int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
        // The input has no body, so only the end tag's answer matters for whether the page
        // continues.
        if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
        return false;
      }

  /**
   * Writes the hidden orgValues field with element id addOrgValues and the fixed value false;
   * returns true only when its doEndTag answers SKIP_PAGE.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_hidden_0.setProperty("orgValues");
        _jspx_th_html_hidden_0.setStyleId("addOrgValues");
        _jspx_th_html_hidden_0.setValue("false");
        int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
        if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_0);
        return false;
      }

  /**
   * Writes the four-row description textarea bound to organizationDesc, 200px wide; returns true
   * only when doEndTag answers SKIP_PAGE, and only otherwise returns the handler to the textarea
   * pool.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
        _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_textarea_0.setProperty("organizationDesc");
        _jspx_th_html_textarea_0.setRows("4");
        _jspx_th_html_textarea_0.setStyleClass("formStyle");
        _jspx_th_html_textarea_0.setStyle("width:200px;");
        int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
        if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(_jspx_th_html_textarea_0);
        return false;
      }

  /**
   * Writes the door number input, limited to 10 characters and 80px wide, narrower than the other
   * address fields; it uses the maxlength pool shared with the other address inputs.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_1.setPageContext(_jspx_page_context);
        _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_1.setProperty("doorNumber");
        _jspx_th_html_text_1.setMaxlength("10");
        _jspx_th_html_text_1.setStyleClass("formStyle");
        _jspx_th_html_text_1.setStyle("width:80px;");
        int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
        if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_1);
        return false;
      }

  /**
   * Writes the street input, limited to 50 characters and 200px wide; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_2.setPageContext(_jspx_page_context);
        _jspx_th_html_text_2.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_2.setProperty("street");
        _jspx_th_html_text_2.setMaxlength("50");
        _jspx_th_html_text_2.setStyleClass("formStyle");
        _jspx_th_html_text_2.setStyle("width:200px;");
        int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
        if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_2);
        return false;
      }

  /**
   * Writes the landmark input, limited to 50 characters and 200px wide; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_3.setPageContext(_jspx_page_context);
        _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_3.setProperty("landmark");
        _jspx_th_html_text_3.setMaxlength("50");
        _jspx_th_html_text_3.setStyleClass("formStyle");
        _jspx_th_html_text_3.setStyle("width:200px;");
        int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
        if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_3);
        return false;
      }

  /**
   * Writes the city input, limited to 50 characters and 200px wide; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_4 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_4.setPageContext(_jspx_page_context);
        _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_4.setProperty("city");
        _jspx_th_html_text_4.setMaxlength("50");
        _jspx_th_html_text_4.setStyleClass("formStyle");
        _jspx_th_html_text_4.setStyle("width:200px;");
        int _jspx_eval_html_text_4 = _jspx_th_html_text_4.doStartTag();
        if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_4);
        return false;
      }

  /**
   * Writes the postal code input, limited to 20 characters and 200px wide; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_5 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_5.setPageContext(_jspx_page_context);
        _jspx_th_html_text_5.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_5.setProperty("postalCode");
        _jspx_th_html_text_5.setMaxlength("20");
        _jspx_th_html_text_5.setStyleClass("formStyle");
        _jspx_th_html_text_5.setStyle("width:200px;");
        int _jspx_eval_html_text_5 = _jspx_th_html_text_5.doStartTag();
        if (_jspx_th_html_text_5.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_5);
        return false;
      }

  /**
   * Writes the state input, limited to 50 characters and 200px wide; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_6 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_6.setPageContext(_jspx_page_context);
        _jspx_th_html_text_6.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_6.setProperty("state");
        _jspx_th_html_text_6.setMaxlength("50");
        _jspx_th_html_text_6.setStyleClass("formStyle");
        _jspx_th_html_text_6.setStyle("width:200px;");
        int _jspx_eval_html_text_6 = _jspx_th_html_text_6.doStartTag();
        if (_jspx_th_html_text_6.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_6);
        return false;
      }

  /**
   * Writes the country input, limited to 50 characters and 200px wide, the last of the address
   * fields; returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_7(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_7 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_7.setPageContext(_jspx_page_context);
        _jspx_th_html_text_7.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_7.setProperty("country");
        _jspx_th_html_text_7.setMaxlength("50");
        _jspx_th_html_text_7.setStyleClass("formStyle");
        _jspx_th_html_text_7.setStyle("width:200px;");
        int _jspx_eval_html_text_7 = _jspx_th_html_text_7.doStartTag();
        if (_jspx_th_html_text_7.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_7);
        return false;
      }

  /**
   * Writes the organization email input, 200px wide with no maxlength, from the pool for text
   * inputs without maxlength or styleId; returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_8(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_8 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_8.setPageContext(_jspx_page_context);
        _jspx_th_html_text_8.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_8.setProperty("organizationEmail");
        _jspx_th_html_text_8.setStyleClass("formStyle");
        _jspx_th_html_text_8.setStyle("width:200px;");
        int _jspx_eval_html_text_8 = _jspx_th_html_text_8.doStartTag();
        if (_jspx_th_html_text_8.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_8);
        return false;
      }

  /**
   * Writes the organization phone input, 200px wide with no maxlength; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_9(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_9 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_9.setPageContext(_jspx_page_context);
        _jspx_th_html_text_9.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_9.setProperty("organizationPhone");
        _jspx_th_html_text_9.setStyleClass("formStyle");
        _jspx_th_html_text_9.setStyle("width:200px;");
        int _jspx_eval_html_text_9 = _jspx_th_html_text_9.doStartTag();
        if (_jspx_th_html_text_9.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_9);
        return false;
      }

  /**
   * Writes the organization fax input, 200px wide with no maxlength; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_10(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_10 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_10.setPageContext(_jspx_page_context);
        _jspx_th_html_text_10.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_10.setProperty("organizationFax");
        _jspx_th_html_text_10.setStyleClass("formStyle");
        _jspx_th_html_text_10.setStyle("width:200px;");
        int _jspx_eval_html_text_10 = _jspx_th_html_text_10.doStartTag();
        if (_jspx_th_html_text_10.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_10);
        return false;
      }

  /**
   * Writes the organization web URL input, 200px wide with no maxlength; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_11(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_11 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_11.setPageContext(_jspx_page_context);
        _jspx_th_html_text_11.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_11.setProperty("organizationUrl");
        _jspx_th_html_text_11.setStyleClass("formStyle");
        _jspx_th_html_text_11.setStyle("width:200px;");
        int _jspx_eval_html_text_11 = _jspx_th_html_text_11.doStartTag();
        if (_jspx_th_html_text_11.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_11);
        return false;
      }

  /**
   * Writes the imageSelect checkbox; its parent is the logic:present handler, so it runs only when
   * isImagePresent was found on the request. Like the other helpers, it returns true only when
   * doEndTag answers SKIP_PAGE, and only otherwise returns the handler to the checkbox pool.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
        _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
        _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
        _jspx_th_html_checkbox_0.setProperty("imageSelect");
        int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
        if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_checkbox_property_nobody.reuse(_jspx_th_html_checkbox_0);
        return false;
      }
}
