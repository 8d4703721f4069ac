/*
 * Renders the add or edit requester page as one HTML response: versioned stylesheet and script
 * links, a script that fills the opener's form and closes the popup once a user was added, status
 * banners from session and request scope, and a Struts form posting to /RequesterDef. Whether the
 * request carries a userID attribute decides between add and edit mode. Tag handlers are borrowed
 * from pooled fields that _jspInit fills and _jspDestroy releases, run through their start, body
 * and end calls, and then handed back. Helper methods render single body-less tags and return true
 * when the page must stop. Two static escapers prepare values for HTML attributes and JavaScript
 * strings.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.ButtonTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.PasswordTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * The container calls _jspInit once before serving, _jspService for every request and _jspDestroy
 * when the page is taken out of service. JspSourceDependent lets the container ask getDependants
 * which included fragments the page depends on. One instance serves concurrent requests, so the
 * only instance state is the handler pools, and per-request values stay in locals of _jspService.
 */
public final class AddRequester_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the included fragment paths, filled once in the static block when the class loads and
   * read by getDependants. The field is static, so all instances share one list, and nothing in
   * this class changes it after loading.
   */
  private static Vector _jspx_dependants;
  static {
    // The initial capacity of 5 equals the number of paths added below, so the Vector does not
    // grow during this block; a sixth path would only make it resize.
    _jspx_dependants = new Vector(5);
    // Paths are stored exactly as written, relative to the web application root and with their ../
    // segments left in. getDependants turns each string into a map key without normalizing it.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/AddRequesterInclude.jspf");
    _jspx_dependants.add("/setup/../setup/SelfServiceLoginNotification.jspf");
  }

  /**
   * Each pool below serves one tag with one fixed set of attributes, which the field name spells
   * out after the tag name. A handler taken from a pool must go back to that same pool through
   * reuse, because the next borrower sets only the attributes listed in that name.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Used once, for the form that wraps the whole editing table; its handler carries the action and
   * focus values set in _jspService.
   */
  private TagHandlerPool _jspx_tagPool_html_form_focus_action;
  /**
   * Shared by every logic:notPresent check in the page. Each of those checks tests a named
   * attribute in request scope, and each handler comes back here after doEndTag.
   */
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
  /**
   * Serves only the department select, which is the one select that sets both an onchange handler
   * and an element ID.
   */
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  /**
   * Differs from the scoped present pool because it has no scope attribute. The departmentList
   * check borrowed from it leaves scope unset, so Struts looks the name up in page, request,
   * session and application scope in turn.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name;
  /**
   * Serves the department iterate loop, which exposes each list element under the ID deptList.
   */
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  /**
   * Used by the define tag that copies each department's id property into the page attribute
   * deptID inside the iterate loop.
   */
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_value_styleId_property_nobody;
  /**
   * Holds checkbox handlers that also carry the disabled attribute. They are kept apart from the
   * plain checkbox pool because their attribute set differs.
   */
  private TagHandlerPool _jspx_tagPool_html_checkbox_value_styleId_property_disabled_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_value_title_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_password_styleClass_style_property_nobody;
  /**
   * Serves both bean:message helpers, which write the duplicate-contact and duplicate-login texts
   * into hidden inputs.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Holds the submit handlers for the Save and Update buttons; each borrower sets the property,
   * style class, title key and onclick before calling doStartTag.
   */
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  /**
   * Serves the Cancel button, whose onclick calls the page's cancel script and returns false.
   */
  private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Returns null when the list is null. Otherwise each entry goes through String.valueOf to
    // become a key with the value -1L. If two entries give the same key, the merge function keeps
    // the first value, so a repeated path does not throw. The Vector is viewed as a List, which it
    // implements, so stream can be called on it.
    return (List) _jspx_dependants == null ? null : ((java.util.List<?>) (List) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must finish before the first _jspService call, because the service method and the helpers call
   * get on these pools without null checks. Each of the 25 pools is built from this servlet's
   * configuration and is independent of the others.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_focus_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_value_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_value_styleId_property_disabled_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_value_title_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_password_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases all 25 pools so that each can release the handlers it still holds. After this call
   * the fields still point at the released pools, so no request may run afterwards.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_form_focus_action.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_checkbox_value_styleId_property_nobody.release();
    _jspx_tagPool_html_checkbox_value_styleId_property_disabled_nobody.release();
    _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_select_value_title_styleClass_style_property.release();
    _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody.release();
    _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody.release();
    _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_password_styleClass_style_property_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
  }

  /**
   * Builds the page in document order through one buffered writer. Every tag follows the same
   * protocol: borrow a handler, set its page context and parent, set its attributes, call
   * doStartTag, loop over the body while doAfterBody asks for another pass, call doEndTag, then
   * return the handler to its pool. A SKIP_PAGE result from any doEndTag, or a true result from a
   * helper, returns at once, and the finally block still releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These locals start as null so the catch and finally blocks can tell how far setup got before
    // a failure. If setup fails before the page context exists, _jspx_page_context stays null and
    // handlePageException is skipped.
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
      // The content type and charset are set before getPageContext creates the writer, so UTF-8
      // encoding is already in effect when page text is written.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are, in order: this servlet, the request and response, no error page URL, a
      // required session, an 8192-character buffer, and autoflush turned on, so output goes to the
      // client each time the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was created with a session required, so session is non-null here. The
      // status banners still read and remove session attributes through request.getSession rather
      // than through this local.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // The outer writer is kept apart from out because body tags below swap out for a BodyContent
      // buffer. The catch block restores this writer before clearing output.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
            // The fromPage request attribute picks one of two meta tags. When it is set, the page
            // declares its UTF-8 charset; otherwise it asks the browser for its newest document
            // mode. Only one of the two is written.
            if(request.getAttribute("fromPage")!=null) { 
          out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
          } else {
          out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
        }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      // A single bundle built from the request serves every localized label in the page through
      // getString, including the hide tooltip in each banner and the form captions.
      SDResourceBundle bnd= new SDResourceBundle(request); 
      out.write('\n');
 	// The build number is added as a query string to every stylesheet and script link below, so
 	// style.css is requested as style.css? followed by the build number. When the build changes,
 	// the URLs change and browsers fetch fresh copies instead of cached ones.
 	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();
      out.write('\n');
 // userType may be absent. In that case the equals test below is false and the default theme links
 // stay; calling equals on the literal avoids a null dereference.
 String sdUserType = (String) session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Both conditions must hold to switch themes. For example, a Requester session with portal ID
	// 3 gets /custom/style/themes_3.css and the grey image sheet. A Requester without a portal ID,
	// or any other user type, keeps /style/default-theme.css and /style/scpimages.css.
	if ("Requester".equals(sdUserType) && sessionPortalID != null) {
		defaultThemeLink = ("/custom/style/themes_" + sessionPortalID + ".css");
		scpimagesLink = "/style/scpgreyimages.css";
	}
	ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n<script>var scp_obj = ");
      // The JSON object is printed straight into a script as an object literal. If getSCPObject
      // returns null, print writes the text null, so scp_obj becomes null in the browser.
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
 
	// The boolean is printed inside single quotes, so scripts see the string 'true' or 'false',
	// not a boolean. A bare test such as if (isPortalEnabled) succeeds for both strings, so client
	// code has to compare against the text.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
    Locale loc = ResourcesUtil.getInstance().getLocale(request); 
	String cssLink = "/style/style.css";
		// The language code is trimmed and compared without regard to case, so zh_CN, zh_TW and ZH
		// all get /style/style_zh.css. Any other language, or a null locale, keeps
		// /style/style.css.
		if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
			cssLink = "/style/style_zh.css";
		}
	// Stores the string true under CSS_SET for the rest of this request, where any other code that
	// shares the request can look it up.
	request.setAttribute("CSS_SET","true");
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each guard sets its variable only when the variable is falsy or undeclared at that point.
      // includeSDPScripts then receives false, false and an empty object as defaults, together
      // with the context path and the locale text.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print( request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // The locale is written in its Java form, for example en_US, as the last argument to
      // includeSDPScripts.
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// frm comes from a request attribute set on the server, while usertype comes from the type query
// parameter. usertype is used only to choose which form name the inline script below binds to.
String frm=(String)request.getAttribute("frm");
String usertype = request.getParameter("type");
      out.write("\n\n<title>");
      // The product name, resolved for each request, fills the title element.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<link href=\"/style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\"> \n\n");

// Read from global configuration once per request and echoed into the hidden acConSwap input
// below, where client scripts can read it by ID.
String acConSwap = ServiceDeskUtil.getInstance().getGlobalConfigValue("AddRequestForm","RequestFormView");
// After a successful add, the page emits a script that writes the new user's ID and name into the
// opener window's WorkOrderForm, or into QuickCreateForm when WorkOrderForm is absent, and then
// closes this window. The rest of the page is still written after this script.
if(request.getAttribute("userAdded")!=null)
{
      out.write("\n<script>\nif(top.window.opener.document.WorkOrderForm != null)\n{\n    ele1=\"document.WorkOrderForm.reqID\";\n    local = eval('top.window.opener.'+ele1);\n    local.value = \"");
      // Each value sits inside a double-quoted JavaScript string, so it passes through escapeJs
      // first. For example, a"b becomes a\"b and the string literal stays intact.
      out.print( escapeJs(request.getAttribute("userID")));
      out.write("\";\n    ele2=\"document.WorkOrderForm.reqName\";\n    local = eval('top.window.opener.'+ele2);\n    local.value = \"");
      out.print( escapeJs(request.getAttribute("userName")));
      out.write("\";\n    ele3=\"document.WorkOrderForm.contactNumber\";\n    local = eval('top.window.opener.'+ele3);\n    local.value = \"");
      out.print( escapeJs(request.getAttribute("contactno")));
      // The QuickCreateForm branch sets only reqID and reqName, so the contact number is not
      // passed on when the opener has no WorkOrderForm.
      out.write("\"; \n}\nelse\n{\n    ele1=\"document.QuickCreateForm.reqID\";\n    local = eval('top.window.opener.'+ele1);\n    local.value = \"");
      out.print( escapeJs(request.getAttribute("userID")));
      out.write("\";\n    ele2=\"document.QuickCreateForm.reqName\";\n    local = eval('top.window.opener.'+ele2);\n    local.value = \"");
      out.print( escapeJs(request.getAttribute("userName")));
      // window.close acts on this popup, and by then the opener's fields have already been
      // written.
      out.write("\";\n}\n\nwindow.close();\n</script>\n");
}
      // cancel reads the hidden customerName input written further down and returns to the
      // requester search, adding the customer name when $Val yields a non-null value.
      // showAssignRole shows the showRole block when there is no isAdmin box, or when that box is
      // unchecked and provideLogin is checked; otherwise it hides the block.
      out.write("\n<script>\nfunction cancel()\n{\n  //document.location = \"SearchRequester.do?fromModule=WorkOrder\";\n  var customerName = $Val(\"customerName\");\n  if(customerName != null)\n  {\n    document.location = \"SearchRequester.do?fromModule=WorkOrder&customerName=\"+customerName;\n  }\n  else\n  {\n    document.location = \"SearchRequester.do?fromModule=WorkOrder\";\n  }\n}\n\t\nfunction showAssignRole(mode)\n{\n\tvar proLog = document.getElementsByName(\"provideLogin\")[0];\n\tvar isAd = document.getElementsByName(\"isAdmin\")[0];\n\tif(isAd==null || (isAd.checked==false && proLog.checked==true))\n\t{\n\t\tvar showdiv = document.getElementById(\"showRole\");\n\t\tif(showdiv != null)\n\t\t{\n\t\t\teval(\"showdiv.style.display = 'block';\");\n\t\t}\n\t}\n\telse \n\t{\n\t\tvar showdiv = document.getElementById(\"showRole\");\n\t\teval(\"showdiv.style.display = 'none';\");\n\t}\n\t");
// A type parameter of technician binds theForm to TechnicianDefForm; any other value, or none,
// binds it to RequesterDefForm. Only one of the two assignments is written into the script.
if(usertype != null && usertype.equals("technician"))
{
      out.write("\n\t\ttheForm = eval('document.TechnicianDefForm');\n\t");
}
else
{
      out.write("\n\t  \ttheForm = eval('document.RequesterDefForm');\n\t  ");
}
      // With mode yes, the script submits theForm when provideLogin is checked. With mode no, it
      // moves focus to the user name field instead. The body's onLoad calls showAssignRole with
      // no, so the first load never submits the form.
      out.write("\n\tif(mode!=null && mode=='yes')\n\t{\n\t\tdisableLoginForTech(theForm)\n\t\tif(proLog!=null && proLog.checked==true)\n\t\t{\n\t\t\ttheForm.submit();\n\t\t}\n\t}\n\telse if (mode!=null && mode=='no')\n\t{\n\t\tdisableLoginForTech(theForm);\n\t\tif(proLog!=null && proLog.checked==true)\n\t\t{\n\t\t\ttheForm.userName.focus();\n\t\t}\n\t}\n\tcallRequesterDefFormFunction()\n}\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"showAssignRole('no')\">\n\t\t\t\t\t\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t\t\t\t\t\t\t\t\t <!--\tShow Operation Status Message Start\t-->\n\t\t\t\t\t\t\t\t\t\t ");

	// When ADDOPERATION is absent, each session-scoped banner below is removed from the session
	// right after it is shown, so it appears only once. When ADDOPERATION is present, those
	// messages stay in the session for a later page.
	String addOperation = (String)request.getAttribute("ADDOPERATION");

      out.write("\n<!-- For success message - start -->\n");
      out.write('\n');
      // This is the session-scope success banner. PresentTag returns EVAL_BODY_INCLUDE when the
      // attribute exists and SKIP_BODY otherwise, and its doAfterBody returns SKIP_BODY, so the do
      // loop runs the body at most once.
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setScope("session");
      _jspx_th_logic_present_0.setName("operation_success");
      // The start result decides whether the body runs. The body is not buffered, so out keeps
      // pointing at the page writer inside it.
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getSession().getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
  // The removal happens after the message has been written into the page output, so the text
  // printed above is unaffected and only later requests stop seeing it.
  if(addOperation == null){
            // Writes a trace line to standard output each time the session success message is
            // cleared.
            System.out.println("in opearional status session. removing operation_success");
            request.getSession().removeAttribute("operation_success");
        }
          out.write('\n');
          // This call is reached once per body pass, and its answer alone decides whether the body
          // is written again.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the method returns before reuse, so this handler is not handed back to its
      // pool; the finally block still releases the page context.
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      // Handing the handler back lets the next present check with the same attribute set borrow
      // it, and that borrower overwrites scope and name before use.
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write('\n');
      out.write('\n');
      // This is the request-scope variant of the success banner. No removal follows, because
      // request attributes end with the request.
      PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      _jspx_th_logic_present_1.setScope("request");
      _jspx_th_logic_present_1.setName("operation_success");
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
        do {
          out.write('\n');
          out.write('\t');
          out.write('\t');
     // When REFRESH_ENABLED is set, a script that navigates to /WOListView.do is written before
     // the banner, so the browser leaves this page as soon as it parses that script.
     if (request.getAttribute("REFRESH_ENABLED") != null) { 
                     		out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
}
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          // This banner reads the request attribute, while the banner above reads the session
          // copy. If both exist, two success banners appear, with different element IDs.
          out.print(request.getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
      out.write("\n<!-- For success message - end -->\t\t\n\n<!-- For error message - start -->\n");
      out.write('\n');
      // The failure banners follow the same session-then-request pattern as the success banners,
      // using the invalid-operation icon and the element IDs error_message_session and
      // error_message.
      PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_2.setParent(null);
      _jspx_th_logic_present_2.setScope("session");
      _jspx_th_logic_present_2.setName("operation_failed");
      int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
      if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getSession().getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
  // Unlike the success case, the failure message is removed without a trace line; the ADDOPERATION
  // rule is the same.
  if(addOperation == null){  request.getSession().removeAttribute("operation_failed"); }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
      out.write('\n');
      out.write('\n');
      // Request-scope failure banner; it is never removed, since the attribute lives only for this
      // request.
      PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_3.setParent(null);
      _jspx_th_logic_present_3.setScope("request");
      _jspx_th_logic_present_3.setName("operation_failed");
      int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
      if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
      out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
      out.write('\n');
      // The info banners follow the same pair pattern, with IDs info_message_session and
      // info_message. The session copy is cleared under the ADDOPERATION rule at the end of its
      // body.
      PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_4.setParent(null);
      _jspx_th_logic_present_4.setScope("session");
      _jspx_th_logic_present_4.setName("operation_info");
      int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
      if (_jspx_eval_logic_present_4 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getSession().getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
  if(addOperation == null){  request.getSession().removeAttribute("operation_info"); }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_4.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
      out.write('\n');
      out.write('\n');
      // Request-scope info banner, written after the session one whenever both attributes exist.
      PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_5.setParent(null);
      _jspx_th_logic_present_5.setScope("request");
      _jspx_th_logic_present_5.setName("operation_info");
      int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
      if (_jspx_eval_logic_present_5 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_5.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
      out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
      out.write('\n');
      // The warning banners complete the four message kinds. Their hide links pass
      // warning_message_session or warning_message to ShowHide, matching the div IDs written in
      // the same body.
      PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_6.setParent(null);
      _jspx_th_logic_present_6.setScope("session");
      _jspx_th_logic_present_6.setName("operation_warning");
      int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
      if (_jspx_eval_logic_present_6 != Tag.SKIP_BODY) {
        do {
          out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\"> \n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr> \n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\"> \n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getSession().getAttribute("operation_warning"));
          out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
  if(addOperation == null){  request.getSession().removeAttribute("operation_warning"); }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_6.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
      out.write('\n');
      out.write('\n');
      // Request-scope warning banner; like the other request-scope banners, it removes nothing
      // afterwards.
      PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_7.setParent(null);
      _jspx_th_logic_present_7.setScope("request");
      _jspx_th_logic_present_7.setName("operation_warning");
      int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
      if (_jspx_eval_logic_present_7 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\"> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"middle\" class=\"fontBlack\">");
          out.print(request.getAttribute("operation_warning"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"middle\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title='");
          out.print(bnd.getString("sdp.home.hide"));
          out.write("'>X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_7.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
      out.write("\n<!-- For warning message - end -->\n\n\n");
      // The banner table closes here, before the form, so the status rows sit above the editing
      // form in a table of their own.
      out.write("\n\t\t\t\t\t\t\t\t\t\t <!--\tShow Operation Status Message End\t-->\n\t\t\t\t\t\t\t\t\t\t </table>\n\t\t\t\n            <input type=\"hidden\" id=\"customerName\" value=\"");
      // A missing customerName parameter is replaced before escaping, because escapeHtml passes
      // null through and print would then write the text null. The cancel script reads this input
      // by its element ID.
      out.print(escapeHtml(request.getParameter("customerName") == null ? "" : request.getParameter("customerName")));
      out.write("\">\t\t\t\t\t\t\t\t\t\t \n            <input type=\"hidden\" id=\"acConSwap\" value=\"");
      // The configuration value is printed as read, so a null value appears as the text null in
      // the attribute.
      out.print(acConSwap);
      out.write("\">\n\n\t\t\t\t\t  ");
      // The form posts to /RequesterDef and asks for focus on fullName. Struts looks up the form
      // bean for that action, and the nested html tags below take their initial values from that
      // bean.
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_focus_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/RequesterDef");
      _jspx_th_html_form_0.setFocus("fullName");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t  <input type=hidden name=\"frm\" value=\"");
          // frm is escaped because it is written into an attribute. When the request has no frm
          // attribute, escapeHtml returns null and print writes the text null as the value.
          out.print(escapeHtml(frm));
          out.write("\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n                                              <tr> \n                                                <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n                                                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                                    <tr> \n                                                      <td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" style=\"color:#000000\"> \n\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
          // This notPresent check and the present check that follows form an if/else on the
          // request attribute userID: without it, the heading reads as adding a requester; with
          // it, as editing one. The same test also decides between the Save and Update buttons
          // near the end of the form.
          NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_notPresent_0.setName("userID");
          _jspx_th_logic_notPresent_0.setScope("request");
          int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
          if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                                        ");
              out.print(bnd.getString("sdp.admin.requesterDef.addRequester"));
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
              int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
          out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
          // The same userID test reversed, so exactly one of the two headings is written.
          PresentTag _jspx_th_logic_present_8 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_8.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_8.setName("userID");
          _jspx_th_logic_present_8.setScope("request");
          int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
          if (_jspx_eval_logic_present_8 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                                        ");
              out.print(bnd.getString("sdp.admin.requesterDef.editReq"));
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
              int evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_8.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
          out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t  </td>\n                                                     </tr>\n                                                  </table>\n                                                 </td>\n                                              </tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
          // The mandatory-field legend sits in its own row, before any field rows.
          out.write("\n\t\t\t\t\t\t\t\t\t\t\t<tr> \n                                                <td align=\"left\" valign=\"top\" class=\"whitebgBorder\"> \n                                                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n                                                    <tr class=\"rowOdd\"> \n                                                      <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlack\">&nbsp; <br> <div align=\"right\"> \n                                                          <span class=\"mandatory\">* \n                                                          </span>");
          out.print(bnd.getString("sdp.common.mandatory"));
          out.write("</div>\n                                                       </td>\n                                                      </tr>\n        \t\t\t\t\t\t\t\t\t                                            \n\t\t\t\t\t\t\t\t\t\t\t\t\t   ");
          // These edit-mode links are shown only when userID is present, and the nested check
          // below hides them again when a frm attribute is present.
          PresentTag _jspx_th_logic_present_9 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_9.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_9.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_9.setName("userID");
          _jspx_th_logic_present_9.setScope("request");
          int _jspx_eval_logic_present_9 = _jspx_th_logic_present_9.doStartTag();
          if (_jspx_eval_logic_present_9 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t    <tr class=\"rowOdd\">\n                                                    \t  <td colspan=\"2\" style='padding-left:5px;padding-bottom:10px;' nowrap=\"nowrap\" valign=\"top\">\n                                                    \t   ");
              // With frm absent, three links appear: change to technician, view requests, and
              // associate workstation. With frm present, the row stays empty.
              NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
              _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
              _jspx_th_logic_notPresent_1.setParent(_jspx_th_logic_present_9);
              _jspx_th_logic_notPresent_1.setName("frm");
              _jspx_th_logic_notPresent_1.setScope("request");
              int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
              if (_jspx_eval_logic_notPresent_1 != Tag.SKIP_BODY) {
                do {
                  out.write("\n                                                    \t    <a href=\"TechnicianDef.do?move=yes&userID=");
                  // userID is HTML-escaped here because it sits in a plain query string inside an
                  // href. It is not placed inside JavaScript, so escapeJs is not applied.
                  out.print( escapeHtml(String.valueOf(request.getAttribute("userID"))));
                  out.write("\"  title=\"");
                  out.print(bnd.getString("sdp.admin.requesterDef.changeAsTechnician"));
                  out.write("\" class='linkborder'>");
                  out.print(bnd.getString("sdp.admin.requesterDef.change"));
                  out.write(" &nbsp;");
                  out.print(bnd.getString("sdp.admin.requesterDef.asTech"));
                  out.write("</a>\n                                                    \t    ");
                  out.write("\n                                                    \t    ");
                  out.write("\n                                                    \t    ");
                  out.write("\n                                                         ");
                  // The view-requests link calls a script function by name and carries no server
                  // data.
                  out.write("\n                                                            &nbsp;&nbsp;<a href=\"javascript:drilldownreq()\" class='linkBorder'>");
                  out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
                  out.write(" &nbsp;</a>\n                                                         ");
                  out.write("\n                                                            &nbsp;&nbsp;<a class='linkBorder' href=\"javascript:NewWindow('AssociateWorkstation.do?uID=");
                  // The user ID ends up in a JavaScript string inside an HTML href, so it is
                  // JavaScript-escaped first and HTML-escaped second, because the browser undoes
                  // the HTML layer before it runs the script. For a'b the steps give a\'b and then
                  // a\&#39;b; the browser decodes that back to a\'b, and the script reads a'b.
                  // With the calls swapped, a'b would reach the script as the literal text
                  // a&#39;b.
                  out.print( escapeHtml(escapeJs(request.getAttribute("userID"))));
                  out.write("','associateWorkstation','450','280','yes','center')\" class=\"FontBlackLink\" title=\"Associate Workstation\">");
                  out.print(bnd.getString("sdp.admin.requesterDef.AssociateWS"));
                  out.write("</a>\n                                                            ");
                  int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_notPresent_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
              out.write("\n                                                          </td>\n                                                         </tr>\n                                                        ");
              int evalDoAfterBody = _jspx_th_logic_present_9.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_9.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_9);
          out.write(" \n\t\t\t\t\t\t\t\t\t\t\t\t\t");
          // Each helper returns true only when its tag's doEndTag asked to skip the rest of the
          // page, and _jspService then returns without writing anything more.
          if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t\t\t\t     ");
          // Renders secondEmail with a value fixed inside the helper, not one taken from the bean.
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                                    ");
          // The divToShow hidden input gets the element ID divToShowId, so scripts can find it by
          // ID as well as by name.
          if (_jspx_meth_html_hidden_2(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n\n                                      <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.personalDet"));
          out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\"><span class=\"mandatory\">*</span>&nbsp;");
          out.print(bnd.getString("sdp.common.name"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          // The full name field is the one the form focuses on load, and it is marked mandatory
          // with an asterisk.
          if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n\t\t\t\t                    <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.empID"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                     </tr>\n\t\t\t\t                     <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.common.desc"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          // The description textarea is three rows tall; the helper sets no column count.
          if (_jspx_meth_html_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.contactinfo"));
          out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.email"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
          if (_jspx_meth_html_text_2(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.phone"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          if (_jspx_meth_html_text_3(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.mobile"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
          if (_jspx_meth_html_text_4(_jspx_th_html_form_0, _jspx_page_context))
            return;
          // An HTML comment opens at this point and closes with </tr--> after the job title row.
          // The department name, the department manager checkbox and the job title are therefore
          // in the page source but not displayed. The server still runs these tags, including the
          // department lookup, and their markup ends up inside the comment.
          out.write(" \n                                        </td>\n                                      </tr>\n\n                                      <!--tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.deptDetail"));
          out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.deptName"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
          // The department select is bound to deptName and has the element ID deptselect; its
          // onchange passes that ID to setIsDeptManager.
          SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.get(SelectTag.class);
          _jspx_th_html_select_0.setPageContext(_jspx_page_context);
          _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_0.setProperty("deptName");
          _jspx_th_html_select_0.setStyleClass("formStyle");
          _jspx_th_html_select_0.setStyle("width:250px;");
          _jspx_th_html_select_0.setStyleId("deptselect");
          _jspx_th_html_select_0.setOnchange("javascript:return setIsDeptManager(this.id)");
          int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
          if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
            // When SelectTag asks for a buffered body, out is swapped for a BodyContent until
            // popBody below. Everything written in between goes into the select's buffer, which
            // the tag renders in doEndTag.
            if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_0.setBodyContent((BodyContent) out);
              _jspx_th_html_select_0.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              // The None option appears only when deptExists is absent from the request. When
              // deptExists is set, the list starts with the first department from departmentList.
              NotPresentTag _jspx_th_logic_notPresent_2 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
              _jspx_th_logic_notPresent_2.setPageContext(_jspx_page_context);
              _jspx_th_logic_notPresent_2.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_notPresent_2.setName("deptExists");
              _jspx_th_logic_notPresent_2.setScope("request");
              int _jspx_eval_logic_notPresent_2 = _jspx_th_logic_notPresent_2.doStartTag();
              if (_jspx_eval_logic_notPresent_2 != Tag.SKIP_BODY) {
                do {
                  out.write("\n                                          \t\t");
                  OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                  _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                  _jspx_th_html_option_0.setParent(_jspx_th_logic_notPresent_2);
                  // The option value None is a fixed token, while its visible text is the
                  // localized none label.
                  _jspx_th_html_option_0.setValue("None");
                  int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                  if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                      _jspx_th_html_option_0.doInitBody();
                    }
                    do {
                      out.print(bnd.getString("sdp.admin.requesterDef.none"));
                      int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE)
                      out = _jspx_page_context.popBody();
                  }
                  if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                  out.write(" \n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_notPresent_2.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_notPresent_2.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_2);
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              // Without a scope, the lookup checks the page, request, session and application
              // scopes in order, so departmentList may come from any of them.
              PresentTag _jspx_th_logic_present_10 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
              _jspx_th_logic_present_10.setPageContext(_jspx_page_context);
              _jspx_th_logic_present_10.setParent(_jspx_th_html_select_0);
              _jspx_th_logic_present_10.setName("departmentList");
              int _jspx_eval_logic_present_10 = _jspx_th_logic_present_10.doStartTag();
              if (_jspx_eval_logic_present_10 != Tag.SKIP_BODY) {
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  // The iterate tag publishes each element of departmentList as the page attribute
                  // deptList. The local of the same name is refreshed with findAttribute before
                  // the first pass and after each doAfterBody.
                  IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_10);
                  _jspx_th_logic_iterate_0.setId("deptList");
                  _jspx_th_logic_iterate_0.setName("departmentList");
                  int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                  if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                    Object deptList = null;
                    if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_0.doInitBody();
                    }
                    deptList = _jspx_page_context.findAttribute("deptList");
                    do {
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                      // Copies the current element's id property into the page attribute deptID,
                      // which the next lines read back as an Object.
                      DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                      _jspx_th_bean_define_0.setId("deptID");
                      _jspx_th_bean_define_0.setName("deptList");
                      _jspx_th_bean_define_0.setProperty("id");
                      _jspx_th_bean_define_0.doStartTag();
                      if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                      Object deptID = null;
                      deptID = _jspx_page_context.findAttribute("deptID");
                      out.write("\n\t\t\t\t        \t\t\t\t\t\t\t");
                      OptionTag _jspx_th_html_option_1 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                      _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_0);
                      // The option's value is the id in string form: a department whose id
                      // property holds 12 gets the value 12. Its label is the name property,
                      // written by the helper.
                      _jspx_th_html_option_1.setValue(deptID.toString());
                      int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                      if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_1.doInitBody();
                        }
                        do {
                          if (_jspx_meth_bean_write_0(_jspx_th_html_option_1, _jspx_page_context))
                            return;
                          // The single space after each label is written inside the option body,
                          // so it becomes part of the option text.
                          out.write(' ');
                          int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE)
                          out = _jspx_page_context.popBody();
                      }
                      if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                      deptList = _jspx_page_context.findAttribute("deptList");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    // popBody has to run before the enclosing select body continues; otherwise
                    // later markup would land in this iterate tag's buffer.
                    if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE)
                      out = _jspx_page_context.popBody();
                  }
                  if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_logic_iterate_name_id.reuse(_jspx_th_logic_iterate_0);
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_present_10.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_present_10.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_10);
              out.write("\n                                          ");
              int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // Restores the page writer after the select's buffered body; the select markup itself
            // is written by doEndTag into the restored writer.
            if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.reuse(_jspx_th_html_select_0);
          out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\">\n                                        ");
          // deptExists chooses between an enabled and a disabled checkbox for canSeeDeptRequests,
          // and each branch also writes a hidden canSeeDeptRequests set to false. Both branches
          // use the IDs deptManager and deptManText, but only one branch runs.
          PresentTag _jspx_th_logic_present_11 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_11.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_11.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_11.setName("deptExists");
          _jspx_th_logic_present_11.setScope("request");
          int _jspx_eval_logic_present_11 = _jspx_th_logic_present_11.doStartTag();
          if (_jspx_eval_logic_present_11 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                            <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlackBold\" width=\"auto\">&nbsp;</td>\n                                            <td>\n                                                ");
              // An unchecked checkbox sends nothing on submit, so the hidden false below gives the
              // property a value either way. When the box is checked, both true and false are sent
              // under the same name.
              if (_jspx_meth_html_checkbox_0(_jspx_th_logic_present_11, _jspx_page_context))
                return;
              out.write(" \n                                                <span id='deptManText'>[ ");
              out.print(bnd.getString("sdp.admin.requesterDef.allowdeptrequests"));
              out.write(" ]</span>\n                                                ");
              if (_jspx_meth_html_hidden_3(_jspx_th_logic_present_11, _jspx_page_context))
                return;
              out.write("\n                                            </td>\n                                        ");
              int evalDoAfterBody = _jspx_th_logic_present_11.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_11.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_11);
          out.write("\n                                        ");
          NotPresentTag _jspx_th_logic_notPresent_3 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_3.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_3.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_notPresent_3.setName("deptExists");
          _jspx_th_logic_notPresent_3.setScope("request");
          int _jspx_eval_logic_notPresent_3 = _jspx_th_logic_notPresent_3.doStartTag();
          if (_jspx_eval_logic_notPresent_3 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                            <td align=\"left\" nowrap=\"nowrap\" class=\"fontgray\" width=\"auto\">&nbsp;</td>\n                                            <td>\n                                                ");
              // A disabled checkbox is not submitted, so in this branch the hidden false is the
              // only canSeeDeptRequests value that reaches the server.
              if (_jspx_meth_html_checkbox_1(_jspx_th_logic_notPresent_3, _jspx_page_context))
                return;
              out.write("\n                                                <span id='deptManText' class='fontgray'>[ ");
              out.print(bnd.getString("sdp.admin.requesterDef.allowdeptrequests"));
              out.write(" ]</span>\n                                                ");
              if (_jspx_meth_html_hidden_4(_jspx_th_logic_notPresent_3, _jspx_page_context))
                return;
              out.write("\n                                            </td>\n                                        ");
              int evalDoAfterBody = _jspx_th_logic_notPresent_3.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_3.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_3);
          out.write("\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.admin.requesterDef.jobDetail"));
          out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"> \n                                          ");
          if (_jspx_meth_html_text_5(_jspx_th_html_form_0, _jspx_page_context))
            return;
          // The job title row is the last field inside the HTML comment, and the comment ends with
          // this row's closing tag.
          out.write(" \n                                        </td>\n                                      </tr-->\n\n\n\t\t\t\t\t\t\t\t\t  <!--\tUser Defined Fields Add/Edit Start\t-->\n\t\t\t\t\t\t\t\t\t");
          // The user-defined fields are rendered only when the request carries userUDFProps.
          PresentTag _jspx_th_logic_present_12 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_12.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_12.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_12.setName("userUDFProps");
          _jspx_th_logic_present_12.setScope("request");
          int _jspx_eval_logic_present_12 = _jspx_th_logic_present_12.doStartTag();
          if (_jspx_eval_logic_present_12 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t");
 // userUDFProps is a Vector of eight slots, read by position below: types, aliases, titles, column
 // names, property names, field types, default values, and a map from column name to pick-list
 // values. The first seven are parallel vectors, read with the same index.
 Vector udfVec =  (Vector)  request.getAttribute("userUDFProps"); 
              out.write("\n                                      <tr class=\"lightheadBG\"> \n                                        <td height=\"20\" colspan=\"4\" nowrap=\"nowrap\" class=\"botborder\"><span class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.additionalfields"));
              out.write("</span>\n                                        </td>\n\t\t\t\t\t\t\t\t\t");
 
					// Positions 0 to 7 are read and cast without checks, so the Vector must hold
					// at least eight slots of these kinds in this order.
					Vector typeVec = (Vector) udfVec.get(0);
					Vector aliasVec = (Vector) udfVec.get(1);
					Vector titleVec = (Vector) udfVec.get(2);
					Vector columnVec = (Vector) udfVec.get(3);
					Vector udfPropVec = (Vector) udfVec.get(4);
					Vector fieldTypeVec = (Vector) udfVec.get(5);
					Vector defaultValueVec = (Vector) udfVec.get(6);
					// The map is keyed by column name, the same strings held in columnVec, which
					// is how each pick-list field finds its items.
					Map colNameVsPickListValues = (Map) udfVec.get(7); 

					String type = null;
					String aliasName = null;
					String columnName = null;
					String title = null;
					String propName = null;
					String fieldType = null;
					String defaultValue = null;

					// Multi line fields are collected separately and rendered after the others
					Vector ml_typeVec = new Vector();
					Vector ml_aliasVec = new Vector();
					Vector ml_titleVec = new Vector();
					Vector ml_udfPropVec = new Vector();
					Vector ml_columnVec = new Vector();
					Vector ml_defaultValueVec = new Vector();
					Vector ml_fieldTypeVec = new Vector();
					Vector new_typeVec = new Vector();
					Vector new_aliasVec = new Vector();
					Vector new_titleVec = new Vector();
					Vector new_udfPropVec = new Vector();
					Vector new_columnVec = new Vector();
					Vector new_defaultValueVec = new Vector();
					Vector new_fieldTypeVec = new Vector();

					// The loop length comes from the field-type vector, so each of the other six
					// vectors must be at least that long. For example, the field types Single
					// Line, Multi Line and Pick List put indices 0 and 2 into the new_ vectors and
					// index 1 into the ml_ vectors, and each group keeps its original order.
					int siz = fieldTypeVec.size();
					for (int i = 0; i < siz; i++) {
						fieldType = (String) fieldTypeVec.elementAt(i);
						type = (String) typeVec.elementAt(i);
						aliasName = (String) aliasVec.elementAt(i);
						title = (String) titleVec.elementAt(i);
						propName = (String) udfPropVec.elementAt(i);
						columnName = (String) columnVec.elementAt(i);
						defaultValue = (String) defaultValueVec.elementAt(i);
						// A null field type fails this test and goes into the new_ vectors along
						// with the other non-multi-line fields.
						if (fieldType != null
								&& fieldType.equals("Multi Line")) {
							ml_typeVec.add(type);
							ml_aliasVec.add(aliasName);
							ml_titleVec.add(title);
							ml_udfPropVec.add(propName);
							ml_columnVec.add(columnName);
							ml_defaultValueVec.add(defaultValue);
							ml_fieldTypeVec.add(fieldType);
						} else {
							new_typeVec.add(type);
							new_aliasVec.add(aliasName);
							new_titleVec.add(title);
							new_udfPropVec.add(propName);
							new_columnVec.add(columnName);
							new_defaultValueVec.add(defaultValue);
							new_fieldTypeVec.add(fieldType);
						}
					}

					// Each pass closes the previous table row and opens a new one, then writes the
					// alias as a label and one input chosen by type and field type. A combination
					// that matches none of the branches leaves the input cell empty.
					for (int i = 0; i < new_aliasVec.size(); i++) {
						type = (String) new_typeVec.get(i);
						aliasName = (String) new_aliasVec.get(i);
						title = (String) new_titleVec.get(i);
						propName = (String) new_udfPropVec.get(i);
						columnName = (String) new_columnVec.get(i);
						fieldType = (String) new_fieldTypeVec.get(i);
						defaultValue = (String) new_defaultValueVec.get(i);
						// The pick list is looked up by column name even for fields that are not
						// pick lists. A missing entry gives null, and the pick-list branch then
						// renders a select with no options.
						List pickList = (List) colNameVsPickListValues.get(columnName); 
              out.write("\n                                      </tr>\n                                      <tr> \n\t\t\t\t\t\t\t\t\t");
              out.write("\n                                        <td height=\"20\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
              out.print(aliasName);
              out.write("\n                                        </td>\n                                        <td height=\"20\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"><span class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t");
 // type is matched by substring and fieldType by exact text, so a type containing Text with the
 // field type Single Line gets a plain text input prefilled with the default value.
 if (type.indexOf("Text") != -1 && fieldType.equals("Single Line")) { 
              out.write("\n                                          ");
              TextTag _jspx_th_html_text_6 = (TextTag) _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody.get(TextTag.class);
              _jspx_th_html_text_6.setPageContext(_jspx_page_context);
              _jspx_th_html_text_6.setParent(_jspx_th_logic_present_12);
              _jspx_th_html_text_6.setProperty(propName);
              _jspx_th_html_text_6.setStyleClass("formStyle");
              _jspx_th_html_text_6.setStyle("width:250px;");
              _jspx_th_html_text_6.setTitle(title);
              _jspx_th_html_text_6.setValue(defaultValue);
              _jspx_th_html_text_6.doStartTag();
              if (_jspx_th_html_text_6.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody.reuse(_jspx_th_html_text_6);
              out.write("\n\t\t\t\t\t\t\t\t\t");
 } else if (type.indexOf("Text") != -1 && fieldType.equals("Pick List")) { 
              out.write('\n');
              SelectTag _jspx_th_html_select_1 = (SelectTag) _jspx_tagPool_html_select_value_title_styleClass_style_property.get(SelectTag.class);
              _jspx_th_html_select_1.setPageContext(_jspx_page_context);
              _jspx_th_html_select_1.setParent(_jspx_th_logic_present_12);
              _jspx_th_html_select_1.setProperty(propName);
              _jspx_th_html_select_1.setStyleClass("formStyle");
              _jspx_th_html_select_1.setStyle("width:250px;");
              _jspx_th_html_select_1.setTitle(title);
              // Setting the select's value to the default lets each option compare itself with it,
              // and the matching item is marked selected.
              _jspx_th_html_select_1.setValue(defaultValue);
              int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
              if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_1.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_1.doInitBody();
                }
                do {
                  // With a null pick list, the body writes only a newline and the select stays
                  // empty.
                  if (pickList != null) {
                    int size = pickList.size();
                    for (int z = 0; z < size; z++) {
                      String pickListItem = (String) pickList.get(z);
                      String selected = "";
                      if (defaultValue != null && defaultValue.equals(pickListItem)) {
                        selected = "selected";
                      }
                      out.write('\n');
                      OptionTag _jspx_th_html_option_2 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                      _jspx_th_html_option_2.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_2.setParent(_jspx_th_html_select_1);
                      _jspx_th_html_option_2.setValue(pickListItem);
                      int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
                      if (_jspx_eval_html_option_2 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_2.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_2.doInitBody();
                        }
                        do {
                          // Each item serves as both the option's value and its visible text.
                          out.print( pickListItem );
                          int evalDoAfterBody = _jspx_th_html_option_2.doAfterBody();
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE)
                          out = _jspx_page_context.popBody();
                      }
                      if (_jspx_th_html_option_2.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_2);
                      out.write('\n');
                    }
                  }
                  out.write('\n');
                  int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_select_value_title_styleClass_style_property.reuse(_jspx_th_html_select_1);
              out.write("\n                                    ");
 } else if (type.indexOf("Time") != -1) {
							// The trigger ID is derived from the property name, so for the
							// property udf_date1 the calendar button is udf_date1_but. The text
							// input gets the property name itself as its element ID, and the
							// Calendar.setup call links the two through these IDs.
							String buttonID = propName + "_but"; 
              out.write("\n                                          ");
              TextTag _jspx_th_html_text_7 = (TextTag) _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody.get(TextTag.class);
              _jspx_th_html_text_7.setPageContext(_jspx_page_context);
              _jspx_th_html_text_7.setParent(_jspx_th_logic_present_12);
              _jspx_th_html_text_7.setProperty(propName);
              // The field is read-only, so its value comes from the calendar picker; no default
              // value is set on this input.
              _jspx_th_html_text_7.setReadonly(true);
              _jspx_th_html_text_7.setStyleClass("formStyle");
              _jspx_th_html_text_7.setStyle("width:228px;");
              _jspx_th_html_text_7.setTitle(title);
              _jspx_th_html_text_7.setStyleId(propName);
              _jspx_th_html_text_7.doStartTag();
              if (_jspx_th_html_text_7.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_7);
              out.write("\n\t\t\t\t\t\t\t\t\t\t  <a href=\"#\"><img src=\"/images/date.gif\" id=\"");
              out.print(buttonID);
              // The input format writes the seconds as a literal 00, so picked times are precise
              // to the minute.
              out.write("\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\"></a>\n\n\t\t\t\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\t\t\tCalendar.setup({\n\t\t\t\t\t\t\t\tinputField     :    \"");
              out.print(propName);
              out.write("\",     // id of the input field\n\t\t\t\t\t\t\t\tifFormat       :    \"%d %b %Y, %H:%M:00\",      // format of the input field\n\t\t\t\t\t\t\t\tshowsTime      :    true,\n\t\t\t\t\t\t\t\tbutton         :    \"");
              out.print(buttonID);
              out.write("\",  // trigger for the calendar (button ID)\n\t\t\t\t\t\t\t\talign          :    \"Tl\",           // alignment (defaults to \"Bl\")\n\t\t\t\t\t\t\t\tsingleClick    :    true\n\t\t\t\t\t\t\t});\n\t\t\t\t\t\t\t</script>\n\t\t\t\t\t\t\t\t\t");
 } else if (type.indexOf("Numeric") != -1) { 
              out.write("\n                                          ");
              // Numeric fields get a plain text input capped at 20 characters by maxlength. The
              // browser enforces only the length, not that the text is a number, and no default
              // value is set.
              TextTag _jspx_th_html_text_8 = (TextTag) _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody.get(TextTag.class);
              _jspx_th_html_text_8.setPageContext(_jspx_page_context);
              _jspx_th_html_text_8.setParent(_jspx_th_logic_present_12);
              _jspx_th_html_text_8.setProperty(propName);
              _jspx_th_html_text_8.setMaxlength("20");
              _jspx_th_html_text_8.setStyleClass("formStyle");
              _jspx_th_html_text_8.setStyle("width:250px;");
              _jspx_th_html_text_8.setTitle(title);
              _jspx_th_html_text_8.doStartTag();
              if (_jspx_th_html_text_8.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_8);
              out.write("\n\t\t\t\t\t\t\t\t\t");
 } 
              out.write("\n                                          </span><span class=\"fontBlackBold\"></span>\n                                          </td>\n\t\t\t\t\t\t\t\t\t");
 }
					// Multi-line fields are rendered after all the other user-defined fields, each
					// in its own row, in the order they had in the source vectors.
					for (int i = 0; i < ml_aliasVec.size(); i++) {
						type = (String) ml_typeVec.get(i);
						aliasName = (String) ml_aliasVec.get(i);
						title = (String) ml_titleVec.get(i);
						propName = (String) ml_udfPropVec.get(i);
						fieldType = (String) ml_fieldTypeVec.get(i);
						defaultValue = (String) ml_defaultValueVec.get(i); 
              out.write("\n                                      </tr>\n                                      <tr> \n                                    ");
              out.write("\n                                 <td height=\"20\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
              out.print(aliasName);
              out.write("\n                                 </td>\n                                 <td height=\"20\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\"><span class=\"fontBlack\">\n                                    ");
 // The partition has already put only Multi Line field types here, so the type test alone decides;
 // a multi-line field whose type lacks Text gets an empty cell.
 if (type.indexOf("Text") != -1
								&& fieldType.equals("Multi Line")) { 
              out.write("\n                                            ");
              TextareaTag _jspx_th_html_textarea_1 = (TextareaTag) _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody.get(TextareaTag.class);
              _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
              _jspx_th_html_textarea_1.setParent(_jspx_th_logic_present_12);
              _jspx_th_html_textarea_1.setProperty(propName);
              _jspx_th_html_textarea_1.setStyleClass("formStyle");
              _jspx_th_html_textarea_1.setStyle("width:250px;");
              _jspx_th_html_textarea_1.setTitle(title);
              // Unlike the time and numeric inputs, the textarea is prefilled with the field's
              // default value.
              _jspx_th_html_textarea_1.setValue(defaultValue);
              _jspx_th_html_textarea_1.doStartTag();
              if (_jspx_th_html_textarea_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_1);
              out.write("\n                                    ");
 }
					} 
              out.write("\n\t\t\t\t\t\t\t\t\t  ");
              int evalDoAfterBody = _jspx_th_logic_present_12.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_12.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_12);
          out.write("\n\t\t\t\t\t\t\t\t\t  <!--\tUser Defined Fields Add/Edit End\t-->\n\t\t\t\t\t\t\t\t   </td>\n\t\t\t\t\t\t\t\t  </tr> \n\n        \t\t\t\t\t");
          // loginID splits the login block. When it is present, the page shows the existing login
          // name and a reset-password link; when it is absent, it shows self-service login fields
          // with a password and its confirmation.
          PresentTag _jspx_th_logic_present_13 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_13.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_13.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_13.setName("loginID");
          _jspx_th_logic_present_13.setScope("request");
          int _jspx_eval_logic_present_13 = _jspx_th_logic_present_13.doStartTag();
          if (_jspx_eval_logic_present_13 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t                  <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.loginDetails"));
              out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td width=\"21%\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.loginName"));
              out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
              // The edit-mode login name, bound to the bean's userName property.
              if (_jspx_meth_html_text_9(_jspx_th_logic_present_13, _jspx_page_context))
                return;
              out.write(" \n                                        </td>\n                                      </tr>\n\n\t\t\t\t      \t\t\t\t  <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.password"));
              out.write("\n                                        </td>\n                                        <td width=\"79%\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t\t  <a href=\"javascript:void(0)\" onClick=\"javascript:showURLInDialog('resetPwd.do?loginID=");
              // The same JavaScript-then-HTML escaping as the associate-workstation link, applied
              // here to the login ID in the reset-password URL.
              out.print( escapeHtml(escapeJs(request.getAttribute("loginID"))));
              // The dialog argument is a single string: the URL, then the title, position, height,
              // width, top and left, separated by commas, with the localized title inserted in the
              // middle.
              out.write("&task=user&operation=edit&resetPwd=true,title=");
              out.print(bnd.getString("sdp.admin.requesterDef.resetPassword"));
              out.write(",position=absolute,height=10,width=10,top=10,left=10')\" class=\"FontBlackLink\" title=\"");
              out.print(bnd.getString("sdp.admin.requesterDef.resetPassword"));
              out.write('"');
              out.write('>');
              out.print(bnd.getString("sdp.admin.requesterDef.resetPassword"));
              out.write("</a>\n                                        </td>\n                                      </tr>\n      \t\t\t\t\t\t\t\t  \n      \t\t\t\t\t\t\t\t  <!--tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">Remove Login</td>\n                                        <td width=\"79%\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t\t  <a href=\"TechnicianDef.do?disableLogin=--><!--%= request.getAttribute(\"loginID\")%--><!--&technicianID=--><!--%= request.getAttribute(\"technicianID\")%--><!--\" class=\"FontBlackLink\" title=\"Remove Login Permission\" onClick=\"return confirmSubmit('Do you want to remove the login permission for the user named --><!--%= (String)request.getAttribute(\"technicianName\")%--><!-- ?')\">Yes</a>\n                                        </td>\n                                      </tr-->\n\t\t\t\t\t\t ");
              int evalDoAfterBody = _jspx_th_logic_present_13.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_13.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_13);
          out.write("\n\t\t\t\t\t\t ");
          // The self-service block, shown when the request has no loginID.
          NotPresentTag _jspx_th_logic_notPresent_4 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_4.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_4.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_notPresent_4.setName("loginID");
          _jspx_th_logic_notPresent_4.setScope("request");
          int _jspx_eval_logic_notPresent_4 = _jspx_th_logic_notPresent_4.doStartTag();
          if (_jspx_eval_logic_notPresent_4 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                      <tr class=\"rowOdd\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowEven\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.selfservice"));
              out.write("\n                                        </td>\n                                      </tr>\n                                      <!--tr class=\"rowOdd\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" class=\"fontBlack\">Do you want to provide self-service access to this requester ? If yes, provide his/her login details here. You may mail him access details by checking the \"Mail self-service login details\".</td>\n                                      </tr-->\n                                      <tr class=\"rowOdd\"> \n                                        <td width=\"10%\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.loginName"));
              out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
              // Bound to the same userName property as the edit-mode field. Only one of the two is
              // rendered, because the two blocks test the same attribute in opposite ways.
              if (_jspx_meth_html_text_10(_jspx_th_logic_notPresent_4, _jspx_page_context))
                return;
              out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.password"));
              out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
              // The password and its confirmation are bound to userPwd and confirmUserPwd; the
              // mismatch message is carried in the hidden incorrectretypepwd input below.
              if (_jspx_meth_html_password_0(_jspx_th_logic_notPresent_4, _jspx_page_context))
                return;
              out.write("\n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\"> \n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
              out.print(bnd.getString("sdp.admin.requesterDef.retypePassWord"));
              out.write("\n                                        </td>\n                                        <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">");
              if (_jspx_meth_html_password_1(_jspx_th_logic_notPresent_4, _jspx_page_context))
                return;
              out.write(" \n                                        </td>\n                                      </tr>\n                                      <tr class=\"rowOdd\">\n                                            <td colspan=\"2\" align=\"left\" valign=\"center\" class=\"fontBlack\">");
              out.print(bnd.getString("sdp.common.note"));
              out.write(":\n\n  ");
// One of two localized notes is written, chosen by whether the EMail_Requester_On_Login_Info
// notification is enabled at render time.
if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
              out.write('\n');
              out.print(bnd.getString("sdp.admin.requester.resetpassword.note.notificationenabled"));
              out.write('\n');
} else {
              out.write("\n       ");
              out.print(bnd.getString("sdp.admin.requester.resetpassword.note.notificationdisabled"));
              out.write(' ');
              out.write('\n');
}
              out.write('\n');
              out.write("\n\n                                        </td>\n                                      </tr>\n\n\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_4.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_4.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_4);
          // These hidden inputs carry localized messages under fixed element IDs such as
          // enteremail and loginexists, so client scripts can read the texts by ID instead of
          // holding their own.
          out.write("\n                                      <tr class=\"rowOdd\"> \n                                        <td colspan=\"2\" align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;\n                                        </td>\n                                      </tr>\n\t\t\t\t\t\t\t\t      <tr class=\"rowEven\"> \n                                                      <td nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;\n                                                      </td>\n                                                      <td nowrap=\"nowrap\" class=\"fontBlack\"><table border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.emailcheck.mailjserror"));
          out.write("\" id=\"enteremail\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
          out.write("\" id=\"invalidemail\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.jserror.name"));
          out.write("\" id=\"entername\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.jserror.requestercustomfields"));
          out.write("\" id=\"invalidcustomfields\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.jserror.loginname"));
          out.write("\" id=\"enterloginname\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.jserror.password"));
          out.write("\" id=\"enterpassword\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.jserror.retypepassword"));
          out.write("\" id=\"incorrectretypepwd\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.admin.requester.noemailjserror"));
          out.write("\" id=\"noemail\">\t\t\t\t       \t\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.admin.requester.nologintoemailjserror"));
          out.write("\" id=\"noselfservice\">\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          // Struts message tags resolve their keys through the Struts message resources rather
          // than through bnd, and write the text into the value attribute.
          if (_jspx_meth_bean_message_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\" id=\"contactexists\">\n\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
          if (_jspx_meth_bean_message_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\" id=\"loginexists\">\n\t\t\t\t\t\t\t</td>\t\t\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\n\n\n");
          out.write("\n                                              \t\t\t<table>\t       \t\n                                                          <tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
          // Save appears only in add mode and Update only in edit mode, both decided by userID.
          // Each button runs validateUserForm, and the form is submitted only when that returns
          // true.
          NotPresentTag _jspx_th_logic_notPresent_5 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_5.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_5.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_notPresent_5.setName("userID");
          _jspx_th_logic_notPresent_5.setScope("request");
          int _jspx_eval_logic_notPresent_5 = _jspx_th_logic_notPresent_5.doStartTag();
          if (_jspx_eval_logic_notPresent_5 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                                            <td width=\"70\"> \n                                                             ");
              SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
              _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
              _jspx_th_html_submit_0.setParent(_jspx_th_logic_notPresent_5);
              _jspx_th_html_submit_0.setProperty("addReqButton");
              _jspx_th_html_submit_0.setStyleClass("subtbtn normalbold");
              _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
              // When this button submits the form, addReqButton is sent as the request parameter
              // name, which differs from the updateButton name used in edit mode.
              _jspx_th_html_submit_0.setOnclick("javascript:return validateUserForm(this.form)");
              int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
              if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
                  _jspx_th_html_submit_0.doInitBody();
                }
                do {
                  out.print(bnd.getString("sdp.common.save"));
                  int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
              out.write("\n                                                             </td>\n                                                           ");
              int evalDoAfterBody = _jspx_th_logic_notPresent_5.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_5.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_5);
          out.write("\n                                                           \n                                                           ");
          // Edit-mode counterpart of the Save block, tested on the same userID attribute.
          PresentTag _jspx_th_logic_present_14 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_14.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_14.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_14.setName("userID");
          _jspx_th_logic_present_14.setScope("request");
          int _jspx_eval_logic_present_14 = _jspx_th_logic_present_14.doStartTag();
          if (_jspx_eval_logic_present_14 != Tag.SKIP_BODY) {
            do {
              out.write("\n                                                           <td width=\"70\">\n                                                           ");
              SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
              _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
              _jspx_th_html_submit_1.setParent(_jspx_th_logic_present_14);
              _jspx_th_html_submit_1.setProperty("updateButton");
              _jspx_th_html_submit_1.setStyleClass("subtbtn normalbold");
              _jspx_th_html_submit_1.setTitleKey("sdp.common.update");
              _jspx_th_html_submit_1.setOnclick("javascript:return validateUserForm(this.form)");
              int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
              if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
                  _jspx_th_html_submit_1.doInitBody();
                }
                do {
                  out.print(bnd.getString("sdp.common.update"));
                  int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_1);
              out.write("\n                                                           ");
              int evalDoAfterBody = _jspx_th_logic_present_14.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_14.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_14);
          out.write("\n                                                           \n\t\t\t\t\t\t\t\t\t\t\t\t\t\t    <td width=\"60\" align=\"right\"> \n                                                              ");
          // Cancel is a plain button. Its onclick runs cancel and returns false, so it navigates
          // to the search page without submitting the form.
          ButtonTag _jspx_th_html_button_0 = (ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(ButtonTag.class);
          _jspx_th_html_button_0.setPageContext(_jspx_page_context);
          _jspx_th_html_button_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_button_0.setProperty("cancelReqButton");
          _jspx_th_html_button_0.setStyleClass("subtbtn");
          _jspx_th_html_button_0.setTitleKey("sdp.common.cancel");
          _jspx_th_html_button_0.setOnclick("javascript:cancel();return false;");
          int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
          if (_jspx_eval_html_button_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_button_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_button_0.setBodyContent((BodyContent) out);
              _jspx_th_html_button_0.doInitBody();
            }
            do {
              out.write(' ');
              out.print(bnd.getString("sdp.common.cancel"));
              int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_button_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_button_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_0);
          out.write("\n                                                            </td>\n                                                          </tr>\n                                                        </table>\n                                                      </table>\n                              \t\t  ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // doEndTag writes the closing form tag and, because focus was set, the script that focuses
      // fullName.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_focus_action.reuse(_jspx_th_html_form_0);
      // The body and html end tags close the document after the form.
      out.write("\n                              \t\t  \n                                     </body>\n                                     </html>\n                                     ");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException signals a deliberate stop from a tag or include, so the page ends
      // quietly in that case; any other throwable is reported.
      if (!(t instanceof SkipPageException)){
        // Restores the page writer, because a failure inside a buffered tag body leaves out
        // pointing at a BodyContent.
        out = _jspx_out;
        // Buffered output not yet sent is dropped, so the error output does not follow half a
        // form. Output already sent by autoflush stays with the client.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // With no error page given to getPageContext, handlePageException passes the failure up to
        // the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on early SKIP_PAGE returns and after exceptions, so the page
      // context goes back to the factory on every path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Escapes a value for output inside an HTML attribute; null stays null
  private static String escapeHtml(String value) {
    // Returns null for null input, so callers that print the result write the text null; the
    // customerName output avoids this by substituting a value before the call.
    if (value == null) {
      return null;
    }
    // The builder starts at the input length and grows as entities lengthen the text; input with
    // none of the five characters comes back unchanged.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Escaping both quote characters
      // makes the result fit single- and double-quoted attributes alike.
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

  // Escapes a value for output inside a JavaScript string literal
  private static String escapeJs(Object obj) {
    // String.valueOf turns null into the text null, so this method never returns null, and a
    // missing request attribute shows up as the word null in the script.
    String value = String.valueOf(obj);
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // For example, it's <b> becomes it\'s \x3Cb\x3E. Both quote kinds are escaped, so the result
      // fits single- and double-quoted literals, and the hex forms keep a value containing
      // </script> from closing the script element around it.
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        // A raw carriage return or line feed would end a JavaScript string literal with a syntax
        // error, so both are written as backslash escapes.
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\x3C"); break;
        case '>': sb.append("\\x3E"); break;
        case '&': sb.append("\\x26"); break;
        default:
          if (c == 0x2028 || c == 0x2029) {
            // U+2028 and U+2029 count as line terminators inside string literals in older
            // JavaScript engines, so they are written as backslash-u escapes; the ternary picks
            // u2028 or u2029 after the backslash.
            sb.append(c == 0x2028 ? "\\x20\\x28".substring(0, 0) + "\\" + "u2028" : "\\" + "u2029");
          } else {
            sb.append(c);
          }
      }
    }
    return sb.toString();
  }

  /**
   * Renders the hidden userID field from the form bean, so the user's ID is posted back with the
   * form; returns true when the tag ends the page.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("userID");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Renders the hidden secondEmail input. The fixed value set here replaces whatever the bean
   * holds, so the field submits that value.
   */
  private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("secondEmail");
    _jspx_th_html_hidden_1.setValue("");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Renders the hidden divToShow input with the element ID divToShowId as well as its name.
   */
  private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_2.setProperty("divToShow");
    _jspx_th_html_hidden_2.setStyleId("divToShowId");
    int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Renders the full name text input, 250 pixels wide and prefilled from the bean's fullName
   * property.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("fullName");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:250px;");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Renders the employee ID input with the same styling as full name; no maxlength is set.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("employeeID");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setStyle("width:250px;");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Renders the three-row description textarea bound to description.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("description");
    _jspx_th_html_textarea_0.setStyleClass("formStyle");
    _jspx_th_html_textarea_0.setStyle("width:250px;");
    _jspx_th_html_textarea_0.setRows("3");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Renders the email input bound to email; this helper applies no format rule of its own.
   */
  private boolean _jspx_meth_html_text_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_2.setProperty("email");
    _jspx_th_html_text_2.setStyleClass("formStyle");
    _jspx_th_html_text_2.setStyle("width:250px;");
    int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Renders the phone input; like the other contact fields, it has no maxlength.
   */
  private boolean _jspx_meth_html_text_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_3.setProperty("phone");
    _jspx_th_html_text_3.setStyleClass("formStyle");
    _jspx_th_html_text_3.setStyle("width:250px;");
    int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_3);
    return false;
  }

  /**
   * Renders the mobile input, the last row of the contact section.
   */
  private boolean _jspx_meth_html_text_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_4 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_4.setProperty("mobile");
    _jspx_th_html_text_4.setStyleClass("formStyle");
    _jspx_th_html_text_4.setStyle("width:250px;");
    int _jspx_eval_html_text_4 = _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_4);
    return false;
  }

  /**
   * Writes the name property of the current deptList element as the option label. bean:write
   * filters HTML characters by default, so a name containing < appears as text.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_1);
    _jspx_th_bean_write_0.setName("deptList");
    _jspx_th_bean_write_0.setProperty("name");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Renders the enabled department-manager checkbox, which submits true when checked; the paired
   * hidden input supplies false otherwise.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_logic_present_11, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_value_styleId_property_nobody.get(CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((Tag) _jspx_th_logic_present_11);
    _jspx_th_html_checkbox_0.setProperty("canSeeDeptRequests");
    _jspx_th_html_checkbox_0.setValue("true");
    _jspx_th_html_checkbox_0.setStyleId("deptManager");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_checkbox_value_styleId_property_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Renders the hidden false companion for the branch where deptExists is present.
   */
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_logic_present_11, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_logic_present_11);
    _jspx_th_html_hidden_3.setProperty("canSeeDeptRequests");
    _jspx_th_html_hidden_3.setValue("false");
    int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Renders the disabled checkbox for the branch where deptExists is absent. It may still appear
   * checked from the bean, but its value is not sent.
   */
  private boolean _jspx_meth_html_checkbox_1(JspTag _jspx_th_logic_notPresent_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    CheckboxTag _jspx_th_html_checkbox_1 = (CheckboxTag) _jspx_tagPool_html_checkbox_value_styleId_property_disabled_nobody.get(CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((Tag) _jspx_th_logic_notPresent_3);
    _jspx_th_html_checkbox_1.setProperty("canSeeDeptRequests");
    _jspx_th_html_checkbox_1.setValue("true");
    _jspx_th_html_checkbox_1.setStyleId("deptManager");
    _jspx_th_html_checkbox_1.setDisabled(true);
    int _jspx_eval_html_checkbox_1 = _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_checkbox_value_styleId_property_disabled_nobody.reuse(_jspx_th_html_checkbox_1);
    return false;
  }

  /**
   * Renders the hidden false companion for the disabled branch, which is the only
   * canSeeDeptRequests value submitted there.
   */
  private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_logic_notPresent_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((Tag) _jspx_th_logic_notPresent_3);
    _jspx_th_html_hidden_4.setProperty("canSeeDeptRequests");
    _jspx_th_html_hidden_4.setValue("false");
    int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Renders the job title input, which falls inside the commented-out section of the page.
   */
  private boolean _jspx_meth_html_text_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_5 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_5.setPageContext(_jspx_page_context);
    _jspx_th_html_text_5.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_5.setProperty("jobTitle");
    _jspx_th_html_text_5.setStyleClass("formStyle");
    _jspx_th_html_text_5.setStyle("width:250px;");
    int _jspx_eval_html_text_5 = _jspx_th_html_text_5.doStartTag();
    if (_jspx_th_html_text_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_5);
    return false;
  }

  /**
   * Renders the login name input for a requester who already has a login; its parent is the
   * loginID present check.
   */
  private boolean _jspx_meth_html_text_9(JspTag _jspx_th_logic_present_13, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_9 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_9.setPageContext(_jspx_page_context);
    _jspx_th_html_text_9.setParent((Tag) _jspx_th_logic_present_13);
    _jspx_th_html_text_9.setProperty("userName");
    _jspx_th_html_text_9.setStyleClass("formStyle");
    _jspx_th_html_text_9.setStyle("width:250px;");
    int _jspx_eval_html_text_9 = _jspx_th_html_text_9.doStartTag();
    if (_jspx_th_html_text_9.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_9);
    return false;
  }

  /**
   * Renders the login name input for a new self-service login; its parent is the loginID
   * notPresent check.
   */
  private boolean _jspx_meth_html_text_10(JspTag _jspx_th_logic_notPresent_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_10 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_10.setPageContext(_jspx_page_context);
    _jspx_th_html_text_10.setParent((Tag) _jspx_th_logic_notPresent_4);
    _jspx_th_html_text_10.setProperty("userName");
    _jspx_th_html_text_10.setStyleClass("formStyle");
    _jspx_th_html_text_10.setStyle("width:250px;");
    int _jspx_eval_html_text_10 = _jspx_th_html_text_10.doStartTag();
    if (_jspx_th_html_text_10.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_10);
    return false;
  }

  /**
   * Renders the password input bound to userPwd.
   */
  private boolean _jspx_meth_html_password_0(JspTag _jspx_th_logic_notPresent_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:password
    PasswordTag _jspx_th_html_password_0 = (PasswordTag) _jspx_tagPool_html_password_styleClass_style_property_nobody.get(PasswordTag.class);
    _jspx_th_html_password_0.setPageContext(_jspx_page_context);
    _jspx_th_html_password_0.setParent((Tag) _jspx_th_logic_notPresent_4);
    _jspx_th_html_password_0.setProperty("userPwd");
    _jspx_th_html_password_0.setStyleClass("formStyle");
    // The style string closes its own quote and then appends autocomplete="off". If the tag writes
    // the style value unaltered, the input gains autocomplete as a separate attribute.
    _jspx_th_html_password_0.setStyle("width:250px;\" autocomplete=\"off");
    int _jspx_eval_html_password_0 = _jspx_th_html_password_0.doStartTag();
    if (_jspx_th_html_password_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_password_styleClass_style_property_nobody.reuse(_jspx_th_html_password_0);
    return false;
  }

  /**
   * Renders the confirmation password input bound to confirmUserPwd, built the same way as the
   * password input.
   */
  private boolean _jspx_meth_html_password_1(JspTag _jspx_th_logic_notPresent_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:password
    PasswordTag _jspx_th_html_password_1 = (PasswordTag) _jspx_tagPool_html_password_styleClass_style_property_nobody.get(PasswordTag.class);
    _jspx_th_html_password_1.setPageContext(_jspx_page_context);
    _jspx_th_html_password_1.setParent((Tag) _jspx_th_logic_notPresent_4);
    _jspx_th_html_password_1.setProperty("confirmUserPwd");
    _jspx_th_html_password_1.setStyleClass("formStyle");
    _jspx_th_html_password_1.setStyle("width:250px;\" autocomplete=\"off");
    int _jspx_eval_html_password_1 = _jspx_th_html_password_1.doStartTag();
    if (_jspx_th_html_password_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_password_styleClass_style_property_nobody.reuse(_jspx_th_html_password_1);
    return false;
  }

  /**
   * Writes the localized duplicate-contact message for the hidden contactexists input.
   */
  private boolean _jspx_meth_bean_message_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_0.setKey("sdp.accountsview.contacts.contactexist");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the duplicate-login message, taken from the technician save texts, for the hidden
   * loginexists input.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_1.setKey("sdp.admin.technician.savetechnician.failure.duplicatelogin");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }
}
