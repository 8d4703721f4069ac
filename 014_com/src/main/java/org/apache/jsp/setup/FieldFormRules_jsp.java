/*
 * Serves one HTML page for managing field and form rules. It writes the head with shared styles
 * and loader scripts, then hidden divs holding localized strings. It then turns request attributes
 * into inline scripts that fill the browser-side $fAFR object and start either the rule list or
 * the rule editor. Static markup follows for the list, the start help, the editor, the script
 * popup and a help card whose body is read from a locale-specific HTML file on disk. All work
 * happens per request in _jspService through one buffered JspWriter, and the data scripts must
 * come before the script that calls the init functions.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.jsp.JspFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends HttpJspBase, whose service method hands each request to _jspService below. Implementing
 * JspSourceDependent adds getDependants, through which the container can read the fragments this
 * page includes.
 */
public final class FieldFormRules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Fetched once when the class loads and shared by every instance and request. It hands out the
   * PageContext at the start of _jspService and takes it back in the finally block there.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Holds the path of each included fragment, paired with a Long value. It is filled once in the
   * static block and afterwards only returned, never changed by this class.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // An initial capacity of 5 is rounded up to 8 buckets, and with the default load factor of
    // 0.75 the resize threshold is 6. The five entries put below therefore fit without a rehash.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    // The five paths are the condition-row, action-row, help-card, shared-include and doctype
    // fragments whose markup appears inline further down. The help-card path keeps its
    // /setup/../setup/ form as written, which resolves to the same directory.
    _jspx_dependants.put("/setup/componentConditionRows.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/setup/componentActionRows.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  /**
   * Returns the static map itself rather than a copy, so every instance hands out the same object,
   * and a caller that modified it would affect all of them.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Together with the instance manager below, this is set once per servlet instance in _jspInit
   * from the servlet's own config and context, before any request is served.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once when the servlet is initialized, after getServletConfig() is available. It asks the
   * shared factory for the application's JSP context to reach its expression factory, and builds
   * the instance manager from the same servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Has no body. The page context, the only per-request resource, is released in the finally block
   * of _jspService, so this hook has nothing of its own to undo.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response for one request in a fixed order: head and shared scripts, hidden
   * localized strings, data scripts built from request attributes, the controlling script, static
   * markup, then the help card. Any Throwable other than SkipPageException goes to the page
   * context's error handling, and the page context is released whatever happens.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // These are declared outside the try so the catch and finally blocks can reach them. _jspx_out
    // and _jspx_page_context start as null, so if creating the page context fails, the catch skips
    // both clearing the buffer and handing off the error.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context obtains the writer, so the writer encodes its output as UTF-8,
      // matching the charset meta written below. Setting it after the writer exists would not
      // change the encoding.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on. With autoflush, once more than 8192 characters are written the earlier part
      // goes to the client, so a later error can no longer wipe that part of the page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was created with a session required, so this returns a session; the
      // userType lookup further down reads from it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The markup starts here, before any data lookup. A failure in the lookups that follow
      // therefore happens while only these few characters sit in the buffer, and the catch can
      // still clear them.
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");

    // Exactly one meta tag is written: a request carrying any fromPage attribute gets the UTF-8
    // charset meta, and every other request gets the Edge compatibility meta. Only the attribute's
    // presence is tested, never its value.
    if(request.getAttribute("fromPage")!=null){


      out.write("\n");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

    }else{

      out.write("\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

    }

    
      // These single newlines only add whitespace between markup pieces and do not change the
      // rendered page.
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// One bundle built from the request serves every bnd.getString call in the page, so labels,
	// hidden strings, editor texts and help-card headings are all resolved the same way.
	SDResourceBundle bnd = new SDResourceBundle(request);
	SDAuthorizationUtil SDAuthUtil1 = SDAuthorizationUtil.getInstance();
	// Three JSON objects are taken from the request. scp_app supplies the build number, portal id
	// and portal flag read next, and scp_user supplies the locale. All three are later printed
	// whole into an inline script for use in the browser.
	JSONObject scp_Object =  ServiceDeskUtil.getInstance().getSCPObject(request);//NO I18N
	JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);//NO I18N
	JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);//NO I18N
	// Each value is fetched with JSONObject.get and cast. org.json's get throws a JSONException
	// when the key is absent, and a value of another type fails the cast. Either failure ends the
	// page through the catch at the bottom, so PORTAL_ENABLED must arrive as a Boolean, not as a
	// string.
	String buildNum = (String) scp_app.get("BUILD_NO");//NO I18N
	// Null when the session has no userType. The comparison below puts the literal first, so a
	// null here simply keeps the default style links.
	String sdUserType = (String)session.getAttribute("userType");
	Long sessionPortalID = (Long) scp_app.get("PORTAL_ID");//NO I18N
	String didNunber = (String) scp_app.get("DID_NO");//NO I18N
	boolean portalEnabled = ((Boolean) scp_app.get("PORTAL_ENABLED")).booleanValue();//NO I18N
	Locale loc = (Locale)scp_user.get("LOCALE");//NO I18N
	// These are the default theme and image sheets, used for everyone except a requester with a
	// portal id.
	String defaultThemeLink = "/style/default-theme.css";//NO I18N
	String scpimagesLink = "/style/scpimages.css";//NO I18N
    // Only a Requester whose PORTAL_ID is non-null gets a portal-specific theme. For PORTAL_ID 3
    // the link becomes /custom/style/themes_3.css and the image sheet switches to the grey
    // variant. Technicians, and requesters without a portal, keep both defaults.
    if("Requester".equals(sdUserType) && sessionPortalID!=null){
    	defaultThemeLink = "/custom/style/themes_"+ sessionPortalID +".css";//NO I18N
	scpimagesLink = "/style/scpgreyimages.css";//NO I18N
    }

      out.write("\n\n");
      // Each stylesheet URL carries the build number as its query string, for example
      // /style/default-theme.css?B for build B. A new build number gives the browser a new URL to
      // fetch instead of reusing a cached copy.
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

String cssLink = "/style/style.css";//NO I18N
	if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	         cssLink = "/style/style_zh.css";//NO I18N
    }

// Stores CSS_SET as the string "true" on the request, where other code taking part in the same
// request can read it.
request.setAttribute("CSS_SET", "true");//NO I18N
String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";//NO I18N
// The loader path gets the context path prepended only when the application runs under exactly
// /sd. There it becomes /sd/scripts/IncludeSDPScripts.js; under the root context it stays
// /scripts/IncludeSDPScripts.js.
if("/sd".equals(request.getContextPath()))
{
        includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
}

      out.write("\n");
      // The three objects are assigned only when scp_user is still undefined in the browser, so
      // values already set by a surrounding page are kept and these printed ones are ignored.
      // JSONObject.toString gives JSON text, which the script reads as object literals. Note that
      // the browser variable is called scp_obj, not scp_Object.
      out.write("<script>\n");
      out.write("if(typeof scp_user === 'undefined'){\n");
      out.write("\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n");
      out.write("\tscp_user = ");
      out.print(scp_user);
      out.write(";\n");
      out.write("\tscp_app = ");
      out.print(scp_app);
      out.write(";\n");
      out.write("}\n");
      out.write("\n");
      // Takes the flag from the browser-side scp_user, which exists at this point either from the
      // assignment above or from an earlier script on the page.
      out.write("var isPortalEnabled = scp_user.PORTAL_ENABLED;\n");
      out.write("</script>\n\n");
      out.write(" ");
      out.write("\n");
      // Loads the shared loader script, versioned with the build number like the stylesheets. Its
      // tag is written before the inline script below that calls includeSDPStyle and
      // includeSDPScripts.
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptsPath);
      out.write('?');
      out.print(buildNum);
      out.write("\"></script>\n\n");
      out.write("<script>\n");
      // Each guard relies on var hoisting: the var inside the if block is declared for the whole
      // script before it runs. Reading an undefined htmlArea therefore yields undefined instead of
      // a ReferenceError, and the flag then defaults to false, or include_config to an empty
      // object. Truthy values set earlier on the page are kept.
      out.write("\tif(!htmlArea){var htmlArea = false;}\n");
      out.write("\tif(!isFusion){var isFusion = false;}\n");
      out.write("\tif(!include_config){\n");
      out.write("\t\tvar include_config = {};\n");
      out.write("\t}\n");
      out.write("\tif(!isNewPage){var isNewPage = false;}\n");
      // The style loader receives the context path, the browser-side locale and the build number.
      // The script loader receives the context path, the three flags, include_config and the
      // locale. The context path is printed directly into single-quoted strings.
      out.write("\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n");
      out.write("\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n");
      out.write("</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Component stylesheets for the form fields, the select2 dropdowns and the CodeMirror editor
      // with its hint and lint add-ons. Unlike the earlier links, these URLs carry no build-number
      // query string.
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/form_field.css\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/select2/select2.css\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/codemirror/addon/hint/show-hint.css\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/codemirror/addon/lint/lint.css\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/codemirror/lib/codemirror.css\"/>\n");
      out.write("\n");
      // Each hidden div below uses its resource key as its id and holds the localized text, so
      // browser code can look up a message by key with document.getElementById. A jQuery selector
      // would need the dots in these ids escaped, because a plain dot reads as a class selector.
      out.write("<!-- keys -->\n");
      out.write("\n");
      // Nine criteria texts: is, is not, is any of, contains, not contains, before, after, greater
      // and lesser.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.is\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.is"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.is_not\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.is_not"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.is_any_of\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.is_any_of"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.contains\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.contains"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.not_contains\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.not_contains"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.before\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.before"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.after\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.after"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.greater\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.greater"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.lesser\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.lesser"));
      out.write("</div>\n");
      out.write("\n");
      // And/or labels for joining conditions. The same two keys fill the operator selects in the
      // condition and action rows further down.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operators.and\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operators.or\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</div>\n");
      out.write("\n");
      // Labels for viewing a rule's script and for its disabled and enabled states. The enabled
      // and disabled keys also title the enable and disable links in the list row pattern.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.viewScript\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.viewScript"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.disabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.disabled"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.enabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.enabled"));
      out.write("</div>\n");
      out.write("\n");
      // Seven action types: show, disable, enable, hide, mandate, non-mandate and execute script.
      // Six of them match the six field-state snippets offered in the script editor; execute
      // script is the exception.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.show_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.show_action"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.disable_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.disable_action"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.enable_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.enable_action"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.hide_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.hide_action"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.mandate_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.mandate_action"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.non_mandate_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.non_mandate_action"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.execute_script_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.execute_script_action"));
      out.write("</div>\n");
      out.write("\n");
      // The three role keys end in all_users, Technician and Requester, the same strings used as
      // option values of the userType select in the rule editor.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.roles.all_users\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.all_users"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.roles.Technician\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Technician"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.roles.Requester\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Requester"));
      out.write("</div>\n");
      out.write("\n");
      // The operation keys end in all, create and edit, matching the names of the three operation
      // radio buttons in the editor.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operation.all\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.all"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operation.create\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.create"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operation.edit\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.edit"));
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.enabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.enabled"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.disabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.disabled"));
      out.write("</div>\n");
      out.write("\n");
      // Event labels for form load, field change and form submit. The same three keys label both
      // the event tabs and the eventSel options, whose values are onform_load, onfield_change and
      // onform_submit.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.event.onload\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.event.onchange\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.event.onsubmit\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      out.write("</div>\n");
      out.write("\n");
      // Placeholder texts for the criteria, column and value pickers in the condition rows.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectCriteria\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectCriteria"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectColumn\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectColumn"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectValue\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectValue"));
      out.write("</div>\n");
      out.write("\n");
      // Validation messages for the editor's input checks: digits only, invalid email, fill all
      // fields and enter valid data.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.digitOnly\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.digitOnly"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.invalidEmail\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.invalidEmail"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.fillAllFields\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.fillAllFields"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.enterValideData\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.enterValideData"));
      out.write("</div>\n");
      out.write("\n");
      // Error texts for a missing rule name, field, action or template, plus the shared processing
      // message.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.emptyNameErr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.emptyNameErr"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.ruleName.replacemsg\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleName.replacemsg"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.fieldError\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.fieldError"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actionError\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actionError"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.ruleNameError\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleNameError"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectTemplateErr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectTemplateErr"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.common.processing\">");
      out.print(bnd.getString("sdp.common.processing"));
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // Messages for list actions: delete confirmation, deleted, enabled, disabled, script
      // updated, no rule selected and select field.
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.deleteruleconfirmation\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.deleteruleconfirmation"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.listview.deleted\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.deleted"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.listview.enabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.enabled"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.listview.disabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.disabled"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.ruleScriptUpdated\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleScriptUpdated"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.noruleselected\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.noruleselected"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectField\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      // Twelve localized month names, keyed sdp.month.jan through sdp.month.dec.
      out.write("<div class=\"hide\" id=\"sdp.month.jan\">");
      out.print(bnd.getString("sdp.month.jan"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.feb\">");
      out.print(bnd.getString("sdp.month.feb"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.mar\">");
      out.print(bnd.getString("sdp.month.mar"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.apr\">");
      out.print(bnd.getString("sdp.month.apr"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.may\">");
      out.print(bnd.getString("sdp.month.may"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.jun\">");
      out.print(bnd.getString("sdp.month.jun"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.jul\">");
      out.print(bnd.getString("sdp.month.jul"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.aug\">");
      out.print(bnd.getString("sdp.month.aug"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.sep\">");
      out.print(bnd.getString("sdp.month.sep"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.oct\">");
      out.print(bnd.getString("sdp.month.oct"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.nov\">");
      out.print(bnd.getString("sdp.month.nov"));
      out.write("</div>\n");
      out.write("<div class=\"hide\" id=\"sdp.month.dec\">");
      out.print(bnd.getString("sdp.month.dec"));
      out.write("</div>\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script>\n");
      // Resets the browser-side containers before the data scripts below fill them: fieldDetails
      // becomes empty, templateEventRules holds an empty rules array, and allowedValues, fieldId
      // and oldallowedValues become page globals. $fAFR is not created here, so it must already
      // exist when this script runs, or the first assignment throws.
      out.write("    $fAFR.fieldDetails={};\n");
      out.write("    $fAFR.templateEventRules={rules:[]};\n");
      out.write("    var allowedValues={};\n");
      out.write("    var fieldId='';\n");
      out.write("    var oldallowedValues={};\n");
      out.write("    \n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write('\n');




    // FieldDetails is a JSONObject keyed by view id. Each entry needs TITLE, IsUDF and TYPE and
    // may carry AllowedValues and ALLOWEDVALUESOLD. When the attribute is absent, no field scripts
    // are written and $fAFR.fieldDetails stays empty. A missing required key makes org.json throw,
    // which stops the page through the final catch.
    JSONObject fieldDetails =(JSONObject)request.getAttribute("FieldDetails");
    if(fieldDetails!=null){
        // One set of script elements is written per view id, in the order the JSONObject yields
        // its keys. Each set ends with the field being stored under its view id.
        Iterator<String> fieldKeys= fieldDetails.keys();        
        while(fieldKeys.hasNext()){
            String viewId=fieldKeys.next();
            JSONObject fieldDetail=fieldDetails.getJSONObject(viewId);
            String title=fieldDetail.getString("TITLE");
            // The title, like every other string below, goes through DBUtilities.getEscapedString
            // before it is placed inside a single-quoted JavaScript literal. Boolean values are
            // printed bare.
            title=DBUtilities.getEscapedString(title);

      // Fresh objects are assigned for every field, so each fieldObj keeps a reference to its own
      // allowed values. Reusing one object would make all fields share the last field's entries.
      out.write("<script>allowedValues={};oldallowedValues={};</script>");

            if(fieldDetail.has("AllowedValues")){
                
                JSONObject allowedValues=(JSONObject)fieldDetail.getJSONObject("AllowedValues");
                Iterator<String> allowedValueKeys=allowedValues.keys();
                String key;
                String value;
                // Each allowed value becomes its own script element. For key 1 and value High the
                // output is <script>allowedValues['1']='High';</script>, with both parts escaped
                // first.
                while(allowedValueKeys.hasNext()){
                    key=allowedValueKeys.next();
                    value=allowedValues.getString(key);
                    key=DBUtilities.getEscapedString(key);
                    value=DBUtilities.getEscapedString(value);

      out.write("<script>allowedValues['");
      out.print(key);
      out.write("']='");
      out.print(value);
      out.write("';</script>");

                }

            }

            // Same pattern for ALLOWEDVALUESOLD, filling oldallowedValues. The browser attaches
            // that object to the field only when it ends up non-empty.
            if(fieldDetail.has("ALLOWEDVALUESOLD")){
                JSONObject oldallowedValues=fieldDetail.getJSONObject("ALLOWEDVALUESOLD");
                Iterator<String> oldallowedValueKeys=oldallowedValues.keys();
                String key;
                String value;
                while(oldallowedValueKeys.hasNext()){
                    key=oldallowedValueKeys.next();
                    value=oldallowedValues.getString(key);
                    key=DBUtilities.getEscapedString(key);
                    value=DBUtilities.getEscapedString(value);

      out.write("<script>oldallowedValues['");
      out.print(key);
      out.write("']='");
      out.print(value);
      out.write("';</script>");


                }
            }

      out.write("\n");
      out.write("<script>\n");
      // Builds the field record: TITLE and TYPE as escaped strings, IsUDF as a bare true or false
      // from getBoolean, and AllowedValues pointing at the object just filled. For example, a
      // field with view id 7 and no old values is stored as $fAFR.fieldDetails['7'] without an
      // ALLOWEDVALUESOLD property.
      out.write("    var fieldObj={\n");
      out.write("            TITLE:'");
      out.print(title);
      out.write("',\n");
      out.write("            IsUDF:");
      out.print(fieldDetail.getBoolean("IsUDF"));
      out.write(",\n");
      out.write("            TYPE:'");
      out.print(DBUtilities.getEscapedString(fieldDetail.getString("TYPE")));
      out.write("',\n");
      out.write("            AllowedValues:allowedValues,\n");
      out.write("        };\n");
      out.write("        if(!jQuery.isEmptyObject(oldallowedValues)){\n");
      out.write("            fieldObj.ALLOWEDVALUESOLD=oldallowedValues;\n");
      out.write("        }\n");
      out.write("        $fAFR.fieldDetails['");
      // The view id is escaped again here because it becomes a property name inside a quoted
      // bracket lookup.
      out.print(DBUtilities.getEscapedString(viewId));
      out.write("']=fieldObj;\n");
      out.write("</script>\n");







        }

    }

    // RuleData, when present, overrides TemplateEventRules: the single rule is wrapped as
    // {rules:[RuleData]}, so the loop below handles one rule and the editor later reads it as
    // rules[0]. Without RuleData the full TemplateEventRules object is used; when both are absent,
    // no rule scripts are written.
    JSONObject templateEventRules = (JSONObject)request.getAttribute("TemplateEventRules");
    if(request.getAttribute("RuleData")!=null){
    	JSONArray rules = new JSONArray();
    	// getJSONObject(0) in the loop requires the stored RuleData to be a JSONObject; any other
    	// value makes org.json throw there.
    	rules.put(request.getAttribute("RuleData"));
    	templateEventRules =new JSONObject();
    	templateEventRules.put("rules",rules);
    }
    if(templateEventRules!=null){
        // A rules array is required. Rules are emitted in array order, so the browser's rules list
        // keeps the same order as the JSON.
        JSONArray rules= templateEventRules.getJSONArray("rules");
        for(int i=0;i<rules.length();i++){
            JSONObject ruleJson= rules.getJSONObject(i);

      out.write("\n");
      // criterias and actions get new arrays for each rule. The var redeclaration only reassigns
      // at page scope, and earlier rule objects keep the arrays they already reference.
      out.write("        <script>var criterias=[];var actions=[];</script>\n");
      out.write("        ");

            JSONArray criterias =ruleJson.getJSONArray("CRITERIAS");
            for(int j=0;j<criterias.length();j++){
                JSONObject criteria=criterias.getJSONObject(j);
                // Each criterion must carry a VALUES array, even an empty one. values is reset to
                // a new array for each criterion before its entries are pushed.
                JSONArray values= criteria.getJSONArray("VALUES");

      out.write("\n");
      out.write("            <script>var values=[];</script>\n");
      out.write("            ");

                // Every value is escaped and pushed through a separate script element. A criterion
                // with values a and b produces values=[], then two push scripts, then the
                // criterion script.
                for(int k=0;k<values.length();k++){
                    String value=values.getString(k);
                    value=DBUtilities.getEscapedString(value);
                
      out.write("\n");
      out.write("                <script>values.push('");
      out.print(value);
      out.write("');</script>\n");
      out.write("                ");


                }

      out.write("\n");
      out.write("            <script>\n");
      // OPERATOR, CONDITION and FIELDID are all required strings. The criterion object takes the
      // values array just built and is appended to the current rule's criterias.
      out.write("                var criteria={\n");
      out.write("                    OPERATOR:'");
      out.print(DBUtilities.getEscapedString(criteria.getString("OPERATOR")));
      out.write("',\n");
      out.write("                    CONDITION:'");
      out.print(DBUtilities.getEscapedString(criteria.getString("CONDITION")));
      out.write("',\n");
      out.write("                    FIELDID:'");
      out.print(DBUtilities.getEscapedString(criteria.getString("FIELDID")));
      out.write("',\n");
      out.write("                    VALUES:values\n");
      out.write("                };\n");
      out.write("                criterias.push(criteria);\n");
      out.write("            </script>\n");
      out.write("            ");


            }
            // Actions follow the same scheme as criteria: each needs a FIELDS array, which becomes
            // the browser array fields, and an ACTIONTYPE string.
            JSONArray actions = ruleJson.getJSONArray("ACTIONS");
            for(int j=0;j<actions.length();j++){

                JSONObject action=actions.getJSONObject(j);
                JSONArray fields=action.getJSONArray("FIELDS");

      out.write("\n");
      out.write("            <script>var fields=[];</script>\n");
      out.write("            ");

                // Each field name is escaped and pushed through its own script element. An action
                // with two fields therefore yields fields=[], two pushes, then the action script.
                for(int k=0;k<fields.length();k++){
                    String field=fields.getString(k);
                    field=DBUtilities.getEscapedString(field);

      out.write("\n");
      out.write("                <script>fields.push('");
      out.print(field);
      out.write("');</script>\n");
      out.write("                ");

                }

      out.write("\n");
      out.write("            <script>\n");
      // Each action object pairs its escaped ACTIONTYPE with the fields array and is appended to
      // the current rule's actions.
      out.write("                var action={ACTIONTYPE:'");
      out.print(DBUtilities.getEscapedString(action.getString("ACTIONTYPE")));
      out.write("',FIELDS:fields};\n");
      out.write("                actions.push(action);\n");
      out.write("            </script>\n");
      out.write("            ");

            }
            
            // FIELDID is optional on a rule. When it is absent, fieldId is set to undefined
            // explicitly so a previous rule's field does not carry over. The rule literal copies
            // fieldId only when it is truthy, so an empty FIELDID string is dropped as well.
            if(ruleJson.has("FIELDID"))
            {

      out.write("\n");
      out.write("        <script>fieldId='");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("FIELDID")));
      out.write("';</script>\n");
      out.write("        ");

            }else{

      out.write("\n");
      out.write("        <script>fieldId=undefined;</script>\n");
      out.write("        ");

            }

      out.write("\n");
      out.write("        <script>\n");
      // RULENAME, OPERATIONTYPE, USERTYPE, EVENTTYPE and RULEID are required strings, and
      // ISENABLED is a required boolean printed bare. Each finished rule joins
      // $fAFR.templateEventRules.rules, so after three rules the array holds three objects in JSON
      // order.
      out.write("            var ruleJson={\n");
      out.write("                RULENAME:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("RULENAME")));
      out.write("',\n");
      out.write("                OPERATIONTYPE:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("OPERATIONTYPE")));
      out.write("',\n");
      out.write("                USERTYPE:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("USERTYPE")));
      out.write("',\n");
      out.write("                EVENTTYPE:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("EVENTTYPE")));
      out.write("',\n");
      out.write("                ISENABLED:");
      out.print(ruleJson.getBoolean("ISENABLED"));
      out.write(",\n");
      out.write("                RULEID:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("RULEID")));
      out.write("',\n");
      out.write("                ACTIONS:actions,\n");
      out.write("                CRITERIAS:criterias\n");
      out.write("            };\n");
      out.write("            if(fieldId){\n");
      out.write("                ruleJson.FIELDID=fieldId;\n");
      out.write("            }\n");
      out.write("            $fAFR.templateEventRules.rules.push(ruleJson);\n");
      out.write("        </script>\n");
      out.write("        ");


        }
    }

      out.write("\n");
      out.write("<script>\n");
      // Each global takes a request attribute through String.valueOf, so a missing attribute
      // becomes the text null. With no RuleEvent, glbRuleEvent is 'null', and the tab selector
      // built from it below looks for #null_1, which matches nothing.
      out.write("    $fAFR.glbRuleEvent = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("RuleEvent"))));
      out.write("';//Current Event On which field & form rules are applied     //NO I18N\n");
      // Module and TemplateId are stored for browser code working on the current module and
      // template; they follow the same null-to-text rule.
      out.write("    $fAFR.glbModule = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("Module"))));
      out.write("';//Current Module On which field & form rules are applied     //NO I18N\n");
      out.write("    $fAFR.glbTemplateId = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("TemplateId"))));
      out.write("';//Current template id On which field & form rules are applied   //NO I18N\n");
      // FieldFormRulesDiv names an element id; fieldFormRulesObj is the jQuery wrapper for the
      // element with that id.
      out.write("    $fAFR.fieldFormRulesDiv = '");
      out.print(DBUtilities.getEscapedString(request.getAttribute("FieldFormRulesDiv")));
      out.write("';//Id of div into which field & form rules html node is appended  //NO I18N\n");
      out.write("    $fAFR.fieldFormRulesObj = jQuery('#' + $fAFR.fieldFormRulesDiv);\n");
      out.write("    $fAFR.fieldFormAction = '");
      // FieldFormDisplayTableId selects the mode. ListRules starts the list and RuleDetails starts
      // the editor. RuleInfo starts nothing but still unhides the start-help block, and any other
      // value leaves all three sections hidden.
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("FieldFormDisplayTableId"))));
      out.write("'; //NO I18N\n");
      out.write("    $fAFR.updatedRuleName = '");
      out.print(DBUtilities.getEscapedString(request.getAttribute("RuleName")));
      out.write("';//NO I18N\n");
      // IsEdit is printed raw as a JavaScript expression. A Boolean prints true or false, and a
      // missing attribute prints null, which the edit check below treats as false.
      out.write("    $fAFR.isEdit = ");
      out.print( request.getAttribute("IsEdit"));
      out.write(";//NO I18N\n");
      out.write("    $fAFR.ruleId = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("RuleId"))));
      out.write("';//NO I18N\n");
      // Templates and RuleCreationDetails are printed raw, so their toString must be a valid
      // JavaScript expression, such as the JSON text of a JSONObject or JSONArray. A missing
      // attribute prints null.
      out.write("    $fAFR.templates =");
      out.print( request.getAttribute("Templates"));
      out.write(";\n");
      out.write("    $fAFR.ruleCreationDetails =");
      out.print( request.getAttribute("RuleCreationDetails"));
      out.write(";\n");
      // Resets the tab styling: every event tab's inner div becomes rtintab, then the one whose id
      // is glbRuleEvent plus _1 becomes rtiatab. For onfield_change that is #onfield_change_1.
      out.write("    jQuery('#onform_load,#onfield_change,#onform_submit').removeClass('active');\n");
      out.write("    //jQuery('#' + $fAFR.glbRuleEvent).addClass('active');\n");
      out.write("    jQuery('#onfield_change_1,#onform_submit_1,#onform_load_1').removeClass().addClass('rtintab');\n");
      out.write("    jQuery('#'+$fAFR.glbRuleEvent+'_1').removeClass().addClass('rtiatab');\n");
      out.write("    /*Create a list of rules */\n");
      out.write("    if ($fAFR.fieldFormAction === 'ListRules')\n");
      out.write("    {\n");
      // The list starts from the field details, the rules built above, the templates and the
      // updated rule name, so all the data scripts must have run before this point.
      out.write("        $fAFRList.init($fAFR.fieldDetails, $fAFR.templateEventRules, $fAFR.templates, $fAFR.updatedRuleName);\n");
      out.write("    }\n");
      out.write("    /*Open rule to edit or form to create a new rule*/\n");
      out.write("    else if ($fAFR.fieldFormAction === 'RuleDetails')\n");
      out.write("    {\n");
      // In edit mode the rule to open is rules[0], which is the entry built from RuleData when
      // that attribute was set. In create mode ruleData is not assigned here and is passed as
      // whatever $fAFR already held.
      out.write("        if($fAFR.isEdit){\n");
      out.write("            $fAFR.ruleData = $fAFR.templateEventRules.rules[0];//NO I18N\n");
      out.write("        }\n");
      out.write("        $fAFRDet.init($fAFR.ruleCreationDetails,$fAFR.fieldDetails, $fAFR.isEdit, $fAFR.ruleId, $fAFR.ruleData);\n");
      out.write("    }\n");
      // Hides the three sections, then unhides only the one whose id equals fieldFormAction, so
      // exactly one stays visible when the mode matches one of those ids.
      out.write("    jQuery('#ListRules,#RuleInfo,#RuleDetails').addClass('hide');\n");
      out.write("    jQuery('#' + $fAFR.fieldFormAction).removeClass('hide');\n");
      out.write("    //loadmeadmin();\n");
      // Both listener hooks are attached after the init call of the chosen mode.
      out.write("    $fAFR.listenToNewRule();\n");
      out.write("    $fAFR.listenToChangeEvent();\n");
      out.write("</script>\n");
      out.write("<style>\n");
      // Raises the CodeMirror hint popup to z-index 150 so it stacks above page elements with a
      // lower index.
      out.write(".CodeMirror-hints {\n");
      out.write("  z-index: 150;\n");
      out.write("  }\n");
      out.write("  </style>\n");
      out.write("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("    <tr>\n");
      out.write("        <td>\n");
      out.write("            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("                <tr>\n");
      out.write("                    <td valign=\"top\" id=\"dragAreaPanel\">\n");
      out.write("                        <div id='dragArea_PH'>\n");
      out.write("                            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("                      \n");
      out.write("                                <tr>\n");
      out.write("                                    <td width='100%'>\n");
      out.write("\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"whitebg\" name=\"changeEvent\">\n");
      out.write("\t\t\t\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t\t\t\t\t<td width=\"30\"><img src=\"images/spacer.gif\" width=\"30\" border=\"0\"></td>\n");
      // Event tabs: each cell id matches an event value, and the inner div id adds _1, which is
      // what the tab-styling script selects. The load tab already has the rtiatab class in the
      // markup.
      out.write("\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" id=\"onform_load\"><div class=\"rtiatab\" id=\"onform_load_1\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</div></td>\n");
      out.write("\t\t\t\t\t\t\t\t<td width=\"30\"><img src=\"images/spacer.gif\" width=\"30\" border=\"0\"></td>\n");
      out.write("\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" id=\"onfield_change\"><div class=\"\" id=\"onfield_change_1\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</div></td>\n");
      out.write("\t\t\t\t\t\t\t\t<td width=\"30\"><img src=\"images/spacer.gif\" width=\"30\" border=\"0\"></td>\n");
      out.write("\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" id=\"onform_submit\"><div class=\"\" id=\"onform_submit_1\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      out.write("</div></td>\n");
      out.write("\t\t\t\t\t\t\t\t<td class=\"rtintab\" style=\"cursor:default;\" width=\"100%\">&nbsp;</td>\n");
      out.write("\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t</tbody></table>\n");
      out.write("                                        \n");
      out.write("                                            <div>\n");
      out.write("                                                <!--------------- List view of rules starts here ------------->    \n");
      // The list section starts hidden and is shown only in ListRules mode. Its menu links carry
      // name or status attributes instead of onclick handlers, except the Actions toggle, which
      // opens SlvAcn through showPopupMenu.
      out.write("                                                <div id=\"ListRules\" class=\"rtcont hide\">\n");
      out.write("                                                    <div class=\"clear mb14\"   >\n");
      out.write("\t\t\t\t\t\t\t\t\t<div class=\"floatLeft mr10\" id=\"actions_rule\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t<td><a href=\"javascript:void(0);\" class=\"linkborderAct\" name=\"createRule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.newrule"));
      out.write("</a></td>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"pl10\"><a onclick=\"showPopupMenu('MorActionsH','SlvAcn','left');\" id=\"MorActionsH\" href=\"javascript:void(0);\" class=\"linkborder\"> <span class=\"DownArrowfix\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions"));
      out.write(" <img hspace=\"0\" border=\"0\" src=\"images/spacer.gif\" class=\"scpicon10 ml7\"> </span> </a></td>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t</table>\n");
      out.write("\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t\t\t\t\t<div  >\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<div style=\"display:none; margin-top:3px;\" class=\"DivWBRShade\" id=\"SlvAcn\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<ul class=\"MAcnMenu\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t<li><a name=\"deleteSelected\" href=\"javascript:void(0);\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.deleterules"));
      out.write("</a> </li>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t<li><a href=\"javascript:void(0);\" name=\"DisEnaSelected\" status=\"disable\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.disablerules"));
      out.write("</a> </li>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t<li><a href=\"javascript:void(0);\" name=\"DisEnaSelected\" status=\"enable\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.enablerules"));
      out.write("</a></li>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t<li><a href=\"javascript:void(0);\" id='copyRulePopUp'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrules"));
      out.write("</a></li>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t</ul>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("                                                    </div>\n");
      out.write("                                                    <!-------------- Copy rule dialog box starts here -------------->\n");
      // The copy dialog starts hidden, and its template select begins with a single option of
      // value -1. The Copy button calls $fAFRList.copyRuleToTemplates. The cancel button calls
      // closeDialog and returns false so the button's default action does not run.
      out.write("                                                    <div id=\"copyRuleDiv\" style='display:none;' >\n");
      out.write("                                                        <div class=\"dbborder pad5 whitebg\" >\n");
      out.write("                                                            <table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\"  >\n");
      out.write("                                                                <tbody>\n");
      out.write("\n");
      out.write("                                                                    <tr>\n");
      out.write("                                                                        <td nowrap=\"nowrap\" width=\"50%\" class=\"ptop15\"  align=\"left\">\n");
      out.write("                                                                            <span class=\"fontBlack\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyTemplates"));
      out.write("</span>\n");
      out.write("                                                                        </td>\n");
      out.write("                                                                        <td valign=\"top\" align=\"left\" class=\"ptop15\">\n");
      out.write("                                                                            <select class=\"formstyle\"  id=\"copyTemp\"  style=\"width: 200px;\" >\n");
      out.write("                                                                                <option value=\"-1\" >");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectTemplate"));
      out.write("</option>\n");
      out.write("                                                                            </select>\n");
      out.write("                                                                        </td>\n");
      out.write("                                                                    </tr>\n");
      out.write("\n");
      out.write("                                                                    <tr>\n");
      out.write("                                                                        <td colspan=\"2\" align=\"left\">\n");
      out.write("                                                                            <div class=\"fontgray mt5 mb5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrule.helper"));
      out.write("</div>\n");
      out.write("                                                                        </td>\n");
      out.write("                                                                    </tr>\n");
      out.write("                                                                    <tr class=\"FormSubmitBG\">\n");
      out.write("                                                                        <td colspan=\"2\" align=\"center\">\n");
      out.write("                                                                            <label class=\"formsubmitbtn-label-ui1\">\n");
      out.write("                                                                                <input class=\"formsubmitbtn-ui1\" id='copyRule' value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copy"));
      out.write("\" type=\"button\" onClick=\"$fAFRList.copyRuleToTemplates();\"/>\n");
      out.write("                                                                            </label>\n");
      out.write("                                                                            &nbsp;&nbsp;&nbsp;\n");
      out.write("                                                                            <label class=\"formcancelbtn-label-ui1\">\n");
      out.write("                                                                                <button onClick=\"closeDialog();return false;\" class=\"formcancelbtn-ui1\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrule.cancel"));
      out.write("</button>\n");
      out.write("                                                                            </label>\n");
      out.write("                                                                        </td>\n");
      out.write("                                                                    </tr>\n");
      out.write("                                                                </tbody>\n");
      out.write("                                                            </table> \n");
      out.write("                                                        </div>\n");
      out.write("                                                    </div>\n");
      out.write("                                                    <!-------------- Copy rule dialog box ends here -------------->\n");
      out.write("                                                    <div class=\"cb\">\n");
      out.write("                                                        <div class=\"frmfld-limd\"  >\n");
      out.write("                                                            <table cellpadding=\"0\" class=\"tableComponent\" cellspacing=\"0\" border=\"0\" width=\"100%\" id=\"rulesList\">\n");
      out.write("                                                                <tbody><tr class=\"frmfld-lihdr\">\n");
      // The header columns add up to 3+7+12+25+32+9+12 = 100 percent, with the action column
      // spanning two cells for the action and fields headings.
      out.write("                                                                        <td align=\"center\" width=\"3%\" ><input id=\"allSelected\" type=\"checkbox\" value=\"\" name=\"selAll\" id=\"selAll\" /></td>\n");
      out.write("                                                                        <td width=\"7%\"  height=\"29\" class=\"pl8\">&nbsp;</td> \n");
      out.write("                                                                        <td width=\"12%\" class=\"pl8\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.rule"));
      out.write("</td>\n");
      out.write("                                                                        <td class=\"pl8\" width=\"25%\"><div class=\"ffrmAcn\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.condition"));
      out.write("</div></td> \n");
      out.write("                                                                        <td class=\"pl8\" width=\"32%\" colspan=\"2\">\n");
      out.write("                                                                            <div class=\"ffrmAcn floatLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.action"));
      out.write("</div>\n");
      out.write("                                                                            <div class=\"ffrmFld floatLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.fields"));
      out.write("</div>\n");
      out.write("                                                                        </td>\n");
      out.write("                                                                        <td width=\"9%\" class=\"pl8\"><div>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation"));
      out.write("</div></td>\n");
      out.write("                                                                        <td width=\"12%\" class=\"pl8\"><div>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.roles"));
      out.write("</div></td>\n");
      out.write("                                                                    </tr>\n");
      out.write("                                                                </tbody>\n");
      out.write("                                                            </table>\n");
      out.write("                                                            <div id=\"emptyHiphen\" class=\"hide\"><div>-</div></div>\n");
      // A row pattern for one rule, kept inside a table with display:none so it never renders
      // where it is written. Its cells hold the checkbox, the delete, edit and enable links, the
      // name link, and slots for criteria, actions, operation and roles.
      out.write("                                                            <table  style=\"display:none;\">\n");
      out.write("                                                                <tbody id=\"ruleRow\">\n");
      out.write("                                                                    <tr  onmouseover=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onmouseout=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n");
      out.write("                                                                        <td align=\"center\" valign=\"top\" class=\"graybdr1px whitebg pt7 pb10\"><div><input type=\"checkbox\" name=\"isSelected\" /></div></td>\n");
      out.write("                                                                        <td class=\"pl8 csAcnList graybdr1px pt10 pb10 whitebg\" valign=\"top\"> \n");
      out.write("                                                                            <div class=\"listActions\"> \n                                                                                <span class=\"deleteicon floatLeft \" style=\"width:15px;\"><a  name=\"Delete_Rule\" href=\"javascript:void(0);\" style=\"height:13px;\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.deleterule"));
      out.write("\"></a></span> \n                                                                                <span class=\"editicon floatLeft ml10\" style=\"width:15px;\"><a name=\"Edit\" href=\"javascript:void(0);\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.editrule"));
      out.write("\"></a></span> \n                                                                                <span id=\"renable\" class=\"floatLeft ml10 hide\"><a name=\"Enable\" status=\"disable\" href=\"javascript:void(0)\" class=\"exTmp-enabled\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.enabled"));
      out.write("\"></a></span>\n                                                                                <span id=\"rdisable\" class=\"floatLeft ml10 hide\"><a name=\"Enable\" status=\"enable\"  href=\"javascript:void(0)\" class=\"exTmp-disabled\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.disabled"));
      out.write("\"></a></span>\n\n                                                                            </div> \n                                                                        </td>\n\n                                                                        <td class=\"pl8 graybdr1px pt10 pb10 whitebg\"  valign=\"top\">\n                                                                            <div class=\"frmfld_des\"><a href=\"javascript:void(0);\"  class=\"listlnkb mb5 curpointer\" name=\"rName\"></a></div>  \n                                                                        </td>\n\n                                                                        <td class=\"pl8 graybdr1px pt10 pb10 whitebg\" valign=\"top\"> \n                                                                            <div class=\"frmfld_des mb5 fontBlackBold hide\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.field"));
      out.write("&nbsp;<span id=\"critField\"></span></div>\n                                                                            <div id=\"criteriadetails\" class=\"criteriadetails\"></div>\n                                                                        </td> \n                                                                        <td class=\"pl8 graybdr1px pt10 pb10 whitebg\" colspan=\"2\" id=\"actionTd\" valign=\"top\">\n                                                                        </td>\n                                                                        <td valign=\"top\" class=\"pl8 graybdr1px pt10 pb10 whitebg\" id=\"execOperation\"></td>\n                                                                        <td valign=\"top\" class=\"pl8 graybdr1px pt10 pb10 whitebg\" id=\"ruleUser\"></td>\n                                                                    </tr>\n                                                                </tbody>\n                                                            </table>\n\n                                                            <div id=\"r_crit\" style=\"display:none;\" >\n");
      // Hidden pieces used to describe a criterion: operator, field, condition and value spans, an
      // or separator, and two titled markers for a field or value that is no longer available.
      out.write("                                                                <div class=\"frmfld_des\">\n                                                                    <span id=\"f_operator\" class=\"frmfld_oper\"></span>\n                                                                    <span  id=\"f_str\"></span>&nbsp;\n                                                                    <span  id=\"f_cnd\" class=\"frmfld_cndi\"></span>&nbsp; \n                                                                    <span id=\"f_val\"></span>&nbsp;\n                                                                    <span id=\"or_s\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</span>&nbsp;\n                                                                    <span id=\"rf_val1\" class=\"inactivefld\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.contacts.mydetails.notavailable"));
      out.write("</span>&nbsp;\n                                                                    <span id=\"rf_val2\" class=\"inactivetxt\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldValueState"));
      out.write("</span> \n                                                                </div>\n                                                            </div>\n                                                            <div id=\"removedfield\" style=\"display:none;\">\n                                                                <span class=\"inactivefld\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldMessage"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedField"));
      out.write("</span>\n                                                            </div>\n                                                            <div class='hide' id='viewScript'>\n                                                                <a href=\"javascript:void(0);\" id=\"v_script_code\" class=\"listlnkb mb5 curpointer\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.viewScript"));
      out.write("</a></div>\n\n                                                            <div  style=\"display:none;\" id=\"r_actions\" >\n                                                                <div class=\"wi100 floatLeft\">\n                                                                    <div class=\"ffrmAcn floatLeft\" >\n                                                                        <span class=\"frmfld_des\" id=\"actionTypes\"></span> \n                                                                    </div>\n\n                                                                    <div class=\"ffrmFld floatLeft\" >    \n                                                                        <span class=\"frmfld_des lineh19\" id=\"actionFields\"></span> \n                                                                    </div>\n                                                                </div>\n                                                            </div>\n                                                            </div>\n");
      // The start-help section shows three illustrated steps and a create button. Like the list,
      // it starts hidden and is revealed only when the mode is RuleInfo.
      out.write("                                                        </div>\n                                                    </div>\n                                                <!-------------------- List view of rules ends here ------------------------------->           \n                                                <!----------- Default information  of field and form rules starts here ------------->            \n                                                <div id=\"RuleInfo\" class=\"ffrmMdiv mt5 pl10 pr10 hide\">\n                                                    <div class=\"ffrmCnt mt20\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help1"));
      out.write("</div>\n\n                                                    <div class=\"mt20 cb floatLeft\">\n                                                        <div class=\"floatLeft mr12\"><img src=\"/images/spacer.gif\" class=\"ffrm-add-logic\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help2"));
      out.write("\" align=\"absmiddle\" /></div>\n                                                        <div class=\"ffrmCnt mt5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help2"));
      out.write("\n                                                            <div class=\"ffrmDes cb mt5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help3"));
      out.write("</div>\n                                                        </div>\n\n                                                    </div>\n\n\n                                                    <div class=\"mt20 cb floatLeft\">\n                                                        <div class=\"floatLeft mright12\"><img src=\"/images/spacer.gif\" class=\"ffrm-automate\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help4"));
      out.write("\" align=\"absmiddle\" /></div>\n                                                        <div class=\"ffrmCnt mt5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help4"));
      out.write("\n                                                            <div class=\"ffrmDes cb mt5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help5"));
      out.write("</div>\n                                                        </div> \n                                                    </div> \n\n                                                    <div class=\"mt20 cb floatLeft\">\n                                                        <div class=\"floatLeft mright12\"><img src=\"/images/spacer.gif\" class=\"ffrm-validate\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help6"));
      out.write("\" align=\"absmiddle\" /></div>\n                                                        <div class=\"ffrmCnt mt5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help6"));
      out.write("\n                                                            <div class=\"ffrmDes cb mt5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help7"));
      out.write("</div>\n                                                        </div> \n                                                    </div>\n                                                    <br>\n                                                    <div class=\"cb mleft58\"><input type=\"button\" name=\"createRule\" onClick=\"javascript:;\" class=\"btn btn-primary mt25 ml5\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.createNewRule"));
      // The editor section holds both headings: crule, for a new rule, is visible, and erule, for
      // editing, starts hidden.
      out.write("\"></div>\n\n                                                    <br>\n                                                </div> \n                                                <!-------------- Default information  of field and form rules ends here ----------->                                                              <!-------------------- Creating or Editing a  Rule starts here --------------------->        \n                                                <div id=\"RuleDetails\" class=\"fontgray rtcont hide \">\n                                                    <div class=\"pad10\">\n                                                    <div class=\"CusAcn-fhdr\"  id=\"crule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.createNewRule"));
      out.write("</div>\n                                                    <div class=\"CusAcn-fhdr mt15 hide\"  id=\"erule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.editrule"));
      out.write("</div>\n                                                    <div class=\"dialog-content whitebg\">\n                                                        <div class=\"pad10\" >\n                                                            <div>\n                                                                <div class=\"rCoList mt15 filterwrapper\">  \n                                                                    <span class=\"rulabel mr8 fontblack12A\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleName"));
      // Rule name input and role select. The select's option values all_users, Technician and
      // Requester match the role resource keys listed earlier.
      out.write("<span class=\"mandatory\">*</span></span> \n\n\n                                                                    <input id=\"rName\" type=\"text\" class=\"formStyle\" style=\"width:350px; padding: 2px; height:25px\" /> \n\n                                                                    <select id=\"userType\" style=\"width:250px;\" class=\"ml10\"> \n                                                                        <option value=\"all_users\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.all_users"));
      out.write("</option>         \n                                                                        <option value=\"Technician\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Technician"));
      out.write("</option>\n                                                                        <option value=\"Requester\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Requester"));
      // The operation block starts with the value all and the all radio checked, so a new rule
      // defaults to every operation.
      out.write("</option>  \n                                                                    </select> \n                                                                </div>\n                                                                <div class=\"rCoList mt10 filterwrapper\" id=\"operation\" value=\"all\">  \n                                                                    <span class=\"rulabel mr8 fontblack12A \" style=\"width:10%; display:inline-block;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation"));
      out.write("</span> \n\n                                                                    <input type=\"radio\" name=\"all\" checked=\"checked\"><label for=\"onCreateEdit\" class=\"mr20 ml2 grey333\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.all"));
      out.write("</label>\n                                                                    <input type=\"radio\" name=\"create\"><label for=\"onCreate\" class=\"mr20 ml2 grey333\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.create"));
      out.write("</label>\n                                                                    <input type=\"radio\" name=\"edit\"><label for=\"onEdit\" class=\"grey333 ml2\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.edit"));
      out.write("</label>\n\t\t\t\t\t\t\t    </div>\n\t\t\t\t\t\t\t    \n                                                                <div class=\"rCoList mt15 filterwrapper\">  \n                                                                    <span class=\"rulabel mr8 fontblack12A\" style=\"width:10%; display:inline-block;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event"));
      // The event select's option values are the same strings as the event tab ids and
      // glbRuleEvent. fieldSelect starts with a single -1 option labelled with the select-field
      // text.
      out.write("</span> \n\n                                                                    <select id=\"eventSel\" style=\"width:250px;\"> \n                                                                        <option  value=\"onform_load\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</option>         \n                                                                        <option value=\"onfield_change\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</option>\n                                                                        <option value=\"onform_submit\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      out.write("</option>   \n                                                                    </select>\n\n                                                                    <select id=\"fieldSelect\" style=\"width:250px;\" class=\"ml10\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("\">\n                                                                        <option value=\"-1\" selected=\"selected\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("</option>\n                                                                    </select>  \n                                                                </div>\n                                                            </div>\n                                                            <div class=\"CusAcn-hdr mt30\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.conditions"));
      out.write("</div>\n                                                            <!--Wrapper to use advance search filter component for conditions here-->\n                                                            ");
      out.write("<!--Wrapper to use advance search filter component for conditions here-->\n");
      // A single condition row serves as the starting row: an and/or select, a field select, a
      // criteria select, a disabled value input and add/remove buttons. No handlers are attached
      // in the markup.
      out.write("<ol class=\"filterwrapper\" id=\"conditionsRow\" >\n");
      out.write("    <li class=\"singlefilterwrapper\">\n");
      out.write("            <div class=\"cell operatorsdiv\" style=\"padding:1% 0px;\">\n");
      out.write("                <select class=\"andor\">\n");
      out.write("                    <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</option>\n");
      out.write("                    <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</option>\n");
      out.write("                </select>\n");
      out.write("            </div>\n");
      out.write("\n");
      out.write("            <div class=\"cell columnnamediv\">\n");
      out.write("                <select class=\"columnname\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("\"></select>\n");
      out.write("            </div>\n");
      out.write("\n");
      out.write("            <div class=\"cell criteriadiv\">\n");
      out.write("                <select class=\"selectcriteria\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectCriteria"));
      out.write("\"></select>\n");
      out.write("            </div>\n");
      out.write("\n");
      out.write("            <div class=\"cell criteriavaldiv\">\n");
      out.write("                <input class=\"criteriaval\" type=\"text\" class=\"criteriaval disabled\" value=\"\" disabled=\"disabled\" />\n");
      out.write("            </div>\n");
      out.write("\n");
      out.write("            <div class=\"cell actionsdiv\">\n");
      out.write("                <a href=\"javascript:;\" class=\"button addrowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-show-plus2\"></a>&nbsp; &nbsp;\n");
      out.write("                <a href=\"javascript:;\" class=\"button removerowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-hide-minus2\"></a>\n");
      out.write("            </div>\n");
      out.write("    </li>     \n");
      out.write("</ol>\n");
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write("                                                            <div class=\"CusAcn-hdr mt30\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions"));
      out.write("</div>\n                                                            <!--Wrapper to use advance search filter component for actions here-->\n                                                            ");
      out.write("<!--Wrapper to use advance search filter component for actions-->\n");
      out.write("<ol class=\"filterwrapper\" id=\"actionsRow\">\n");
      out.write("    <li class=\"singlefilterwrapper\">\n");
      // The action row reuses the condition layout. Its operator cell is made invisible with
      // visibility:hidden, which keeps the cell's width so the columns line up with condition
      // rows. The criteria cell is removed from the layout with display:none.
      out.write("        <div class=\"cell operatorsdiv\" style=\"padding:1% 0px;visibility:hidden\">\n");
      out.write("            <select class=\"andor\">\n");
      out.write("                <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</option>\n");
      out.write("                <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</option>\n");
      out.write("            </select>\n");
      out.write("        </div>\n");
      out.write("        <div class=\"cell columnnamediv\">\n");
      out.write("            <select class=\"columnname\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectAction"));
      out.write("\"></select>\n");
      out.write("        </div>\n");
      out.write("        <div class=\"cell criteriadiv\" style=\"display:none;\">\n");
      out.write("            <select class=\"selectcriteria\"></select>\n");
      out.write("        </div>\n");
      out.write("        <div class=\"cell criteriavaldiv\">\n");
      out.write("            <input class=\"criteriaval\" type=\"text\" class=\"criteriaval disabled\" value=\"\" disabled=\"disabled\" />\n");
      out.write("        </div>\n");
      out.write("\n");
      out.write("        <div class=\"cell actionsdiv\">\n");
      out.write("            <a href=\"javascript:;\" class=\"button addrowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-show-plus2\"></a>&nbsp; &nbsp;\n");
      out.write("            <a href=\"javascript:;\" class=\"button removerowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-hide-minus2\"></a>\n");
      out.write("        </div>\n");
      out.write("</li>     \n");
      out.write("</ol>\n");
      out.write("<!------------------- Column for execute script used during creating or editing a rule starts here----------------->                        \n");
      // Script area for the execute-script action, hidden at first, as is its code preview table.
      // Both links open the script popup through $fAFRDet.showScriptPopUp; the edit-labelled one
      // starts hidden.
      out.write("<div id=\"exeScDiv\"  class=\"hide\">\n");
      out.write("    <div>\n");
      out.write("        <table id=\"tarea\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"hide\">\n");
      out.write("            <tbody>\n");
      out.write("                <tr>\n");
      out.write("                    <td width=\"90%\">\n");
      out.write("                        <div class=\"formStyle exeScCnt\" dir=\"ltr\" style=\"text-align:left;\">\n");
      out.write("                            <pre id=\"userScript\" class=\"exeScCode\"  ></pre>");
      out.write("\n");
      out.write("                        </div>\n");
      out.write("                    </td>\n");
      out.write("                </tr>\n");
      out.write("            </tbody>\n");
      out.write("        </table> \n");
      out.write("        <div id=\"cuScpt\" onclick=\"$fAFRDet.showScriptPopUp();\" class=\"ptop10 fsize12  floatLeft fontBlue-216 curpointer \">\u00bb <span class=\"cp\" style=\"text-decoration:underline;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.heading"));
      out.write("</span></div>\n");
      out.write("        <div id=\"rcuScpt\" onclick=\"$fAFRDet.showScriptPopUp();\" class=\"ptop10 fsize12  floatRight fontBlue-216 curpointer hide\">\u00bb <span class=\"cp\" style=\"text-decoration:underline;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.headingedit"));
      out.write("</span></div>\n");
      out.write("    </div>\n");
      out.write("</div>\n");
      out.write("<!-------------------- Column for execute script used during creating or editing a rule ends here ---------------->                        \n");
      out.write("            \n");
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("\n");
      // The save and cancel buttons are identified only by id; no handlers are attached in this
      // markup.
      out.write("                                                            <div class=\"pad5 mt20 FormSubmitBG\" align=\"center\">\n");
      out.write("                                                                <input type=\"button\" id=\"save_newRule\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.save"));
      out.write("\" class=\"btn btn-primary\">&nbsp; &nbsp;\n");
      out.write("                                                                <input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.cancel"));
      out.write("\" id=\"cancel_newRule\" class=\"btn\"> \n");
      out.write("                                                            </div>\n");
      out.write("                                                        </div>\n");
      out.write("                                                </div>\n");
      out.write("                                                </div>\n");
      out.write("                                            </div> \n");
      out.write("                                                <!------------ Creating or Editing a  Rule ends here ---------------> \n");
      out.write("                                            </div>\n");
      out.write("                                        </div>\n");
      out.write("                                    </td>\n");
      out.write("                                </tr>\n");
      out.write("                            </table>\n");
      out.write("                        </div>\n");
      out.write("                    </td>\n");
      out.write("                </tr>\n");
      out.write("            </table>\n");
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
      out.write("<!-------------------------------- Script editor starts here ------------------------------------>    \n");
      // Script editor dialog, hidden until opened. The save button calls $fAFR.saveScriptCode and
      // the update button, hidden at first, calls $fAFR.updateScriptCode, each passing the clicked
      // input.
      out.write("<div id=\"cuScEditor\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.heading"));
      out.write("\" style=\"display:none;\">\n");
      out.write("       <div class=\"cuScMdiv\">\t\n");
      out.write("    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("        <tbody> \n");
      out.write("            <tr> \n");
      out.write("                <td valign=\"top\" class=\"customEditor\"> \n");
      out.write("                    <div class=\"cusScr-codEditor floatLeft\" id=\"codeEditor\">\n");
      out.write("                        <div class=\"grey333 fsize12 nb pbottom5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.scriptCode"));
      out.write("</div>\n");
      out.write("                        <div class=\"ScrCodeSec\">\n");
      out.write("                            <textarea class=\"sreditor\"  name=\"code\" cols=\"4\" rows=\"5\" spellcheck=\"false\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.codeplaceholder"));
      out.write("\"></textarea>\n");
      out.write("                        </div>\n");
      out.write("                        <div id=\"scriptsavebtn\" class=\"alignRight\"><label class=\"formsubmitbtn-label-ui1 mt4 mr5\"><input type=\"submit\" class=\"subtbtnact normalbold\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.saveScript"));
      out.write("\" onclick=\"$fAFR.saveScriptCode(this);\"></label></div>\n");
      out.write("                        <div id=\"updatesavebtn\" class=\"alignRight hide\"><label class=\"formsubmitbtn-label-ui1 mt4 mr5\"><input type=\"submit\" class=\"subtbtnact normalbold\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.updateScript"));
      out.write("\" onclick=\"$fAFR.updateScriptCode(this);\"></label></div></div>\n\n");
      // Sample scripts panel: each sample's code sits in a hidden saScrCode div beneath a
      // localized heading.
      out.write("                    <div class=\"cusScr-smScripts floatRight\" id=\"samScriptCode\"> \n");
      out.write("                        <div class=\"grey333 fsize12 nb pbottom5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("<span id=\"samScrArrow\" class=\"hide\"><img src=\"images/shrink_rtl.png\" align=\"absmiddle\" class=\"ml10 cursorptr\" width=\"20\" height=\"20\" border=\"0\" /></span></div>\n");
      out.write("                        <div>\n");
      out.write("                            <div class=\"samScrHArr\" id=\"samScrHArr\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideSamplescript"));
      out.write("\"><img src=\"images/spacer.gif\" width=\"7\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideSamplescript"));
      out.write("\" /></div>\n");
      out.write("                            <div class=\"saScr\"> \n");
      out.write("                                <ul class=\"saScrLi\">\n");
      out.write("                                    <li>\n");
      out.write("                                        <div class=\"saScrhdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dateValidation"));
      out.write("</div>\n");
      out.write("                                        <div name='exmSpt' class=\"saScrCode\" style=\"display:none;\">\n");
      // The date sample calls the helper and, when it returns true, alerts and stops submission.
      // The helper compares year, then month, then day. A value one day after today in the same
      // month and year returns true; today itself returns false because none of the comparisons is
      // strictly greater.
      out.write("                                            <div  class=\"saScrCnt\" id=\"cmt1\">if(checkDateGreaterThanToday(\"UDF_DATE1\"))");
 out.write("\n");
      out.write("{\n");
      out.write("    alert(\"Date cannot be a future date.Choose an earlier date\");");
 out.write("\n");
      out.write("    $CS.stopFormSubmission();   /*stop form submission*/");
 out.write("\n");
      out.write("}\n");
      out.write("/*A function which takes name of date field and checks if date is future date*/");
 out.write("\n");
      out.write("function checkDateGreaterThanToday(date_field)");
 out.write("\n");
      out.write("{\n");
      out.write("    var dateValue = $CS.getValue(date_field);    ");
 out.write("\n");
      out.write("    var currentDate = new Date();    ");
 out.write("\n");
      out.write("    if ((dateValue.getYear()>currentDate.getYear())||");
 out.write("\n");
      out.write("        ((dateValue.getYear()===currentDate.getYear())&&");
 out.write("\n");
      out.write("        (dateValue.getMonth()>currentDate.getMonth()))||");
 out.write("\n");
      out.write("        ((dateValue.getYear()===currentDate.getYear())&&");
 out.write("\n");
      out.write("        (dateValue.getMonth()===currentDate.getMonth())&&");
 out.write("\n");
      out.write("        (dateValue.getDate()>currentDate.getDate())))    ");
 out.write("\n");
      out.write("    {\n");
      out.write("        return true;    ");
 out.write("\n");
      out.write("    }    \n");
      out.write("    else    ");
 out.write("\n");
      out.write("    {        \n");
      out.write("        return false; ");
 out.write("\n");
      out.write("    }\n");
      out.write("}</div>\n");
      out.write("                                        </div>\n");
      out.write("                                    </li>\n");
      out.write("                                    <li><div class=\"saScrhdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.numericValidation"));
      out.write("</div>\n");
      out.write("                                        <div name='exmSpt' class=\"saScrCode\" style=\"display:none;\">\n");
      // The numeric sample skips an empty value and rejects non-numeric text through
      // jQuery.isNumeric. It stops submission for values below 1000: 999 triggers the alert, while
      // 1000 passes because the test is strictly less than.
      out.write("                                            <div  class=\"saScrCnt\" id=\"cmt2\">var numericFieldVal = $CS.getValue(\"UDF_LONG1\");<br>/*checks if numeric fields is non-empty*/ <br>if (numericFieldVal!=='')<br>{<br>    /*checks if numeric field's value is numeric constant*/<br>    if (jQuery.isNumeric(numericFieldVal))<br>    {<br>        /*parse string to numeric value*/<br>        var numericValue = parseInt(numericFieldVal);<br>        if (numericValue < 1000)<br>        {<br>            alert(\"Value of xyz cannot be less than 1000\");<br>            $CS.stopFormSubmission(); /*stop form submission*/<br>        }<br>    }<br>    else<br>    {<br>        alert(\"Enter a valid numeric constant\");<br>        $CS.stopFormSubmission(); /*stop form submission*/<br>    }<br>}</div>");
 out.write("\n");
      out.write("                                        </div>\n");
      out.write("                                    </li>\n");
      out.write("                                    <li><div class=\"saScrhdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dependency"));
      out.write("</div>\n");
      out.write("                                        <div name='exmSpt' class=\"saScrCode\" style=\"display:none;\">\n");
      // The dependency sample lists three field labels in FIELDS and nests VALUES by the first
      // field's choice, then the second's, ending in arrays for the third. An entry mapped to an
      // empty object offers no second-level choices. The localized explanation follows the code.
      out.write("                                            <div class=\"saScrCnt\" id=\"cmt3\">var dependencyObj= {<br>\"FIELDS\" :[\"Country\",\"City\",\"Support Rep\"],<br>\"VALUES\":{<br>    \"India\":{<br>      \"Mumbai\":[\"Ali Hassan\",\"Neha Agarwal\"],<br>      \"Chennai\":[\"Guru Prasath\",\"Ramesh Kumar\"]<br>      },<br>    \"America\":{<br>      \"California\":[\"Donald Miller\",\"Lisa Turner\"],<br>      \"Chicago\":[\"Margaret Taylor\",\"Ronald Lewis\"]<br>    },<br>    \"Russia\":{},<br>    \"China\":{},<br>    \"England\":{}<br>   }<br>};<br><br>$CS.setFieldDependency(dependencyObj);<br><br>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dependency.example"));
      out.write("</div>");
 out.write("\n");
      out.write("                                        </div>\n");
      out.write("\n");
      out.write("                                    </li>\n");
      out.write("                                </ul>\n");
      out.write("\n");
      out.write("                            </div>\n");
      out.write("                        </div>\n");
      out.write("                    </div>\n");
      out.write("\n");
      out.write("                    <div id=\"samScriptArrow\" class=\"floatRight hide mt20\" style=\"background:#f4f4f4;\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("\"><div class=\"samScrShArr floatLeft\"></div><div class=\"scicon floatRight\"><span class=\"rtscTxt\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("</span></div></div>\n\n");
      out.write("                </td>\n");
      out.write("            </tr>\n");
      out.write("            <tr> <td class=\"pbottom5\"><div class=\"cuSHdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.refer"));
      out.write("</div></td></tr>\n");
      out.write("\n");
      out.write("            <tr>\n");
      out.write("                <td class=\"pbottom10\" >\n");
      out.write("                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("                        <tr>\n");
      out.write("                            <td valign=\"top\" width=\"250\" style=\"border:1px solid #dbdbdb; border-right:none;\">\n");
      // Typing in the search box calls $fAFR.searchTemplateFields with the input on every key
      // release. The list starts with only the system and additional field headers, and the hidden
      // fields div holds an li pattern for the entries.
      out.write("                                <div><input type=\"text\" class=\"ea-filter formStyle\" style=\"width:250px; padding:3px; margin:0px;\" onkeyup=\"$fAFR.searchTemplateFields(this)\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.search"));
      out.write("\"></div>\n");
      out.write("\n");
      out.write("                                <div style=\"height:242px; overflow:auto;\"  >\n");
      out.write("                                    <ul class=\"ReTmpfiled\" id=\"fieldList\"> \n");
      out.write("                                        <li class=\"reTmHdr\" id='SysFields'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.systemFields"));
      out.write("</li>\n");
      out.write("                                        <li class=\"reTmHdr\" id='AddFields'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.additionalFields"));
      out.write("</li>\n");
      out.write("                                    </ul>\n");
      out.write("                                </div>\n");
      out.write("                                <div class=\"hide\" id='fields'><li><span class=\"floatLeft\"></span></li></div>\n");
      out.write("                            </td>\n");
      out.write("                            <td valign=\"top\">\n");
      out.write("                                <div class=\"samPleSc\">\n");
      // Three spans for the label, name and type of the field picked from the list.
      out.write("                                    <div class=\"dyfldchange\">\n");
      out.write("                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldLabel"));
      out.write(" <span id=\"sfvlabel\" class=\"pl5\"></span> \n");
      out.write("                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldName"));
      out.write(" <span id=\"sfvname\" class=\"pl5\"></span> \n");
      out.write("                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldType"));
      out.write(" <span id=\"sftype\" class=\"pl5\"></span>\n");
      out.write("                                    </div>\n");
      out.write("                                    <div class=\"pad5 lh20\">\n");
      out.write("                                        <div id=\"submitTxt\" class=\"scriptAlign\">\n");
      out.write("                                            <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n");
      // Snippet blocks use span placeholders named field, egText, egValue, egField and opts inside
      // code elements, and each snippet ends with an insert link named copyme. The text-based stop
      // sample calls $CS.stopFormSubmission, while the value-based one below returns false
      // instead.
      out.write("                                            <pre><code>if($CS.getText(\"<span name='field'></span>\")===\"<span name='egText'></span>\")<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\n");
      out.write("\t\t\t\t\t    \n");
      out.write("                                        <div  id='submitVal' class=\"scriptAlign\">\n");
      out.write("                                            <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n");
      out.write("                                            <pre><code>if($CS.getValue(\"<span name='field'></span>\")===\"<span name='egValue'></span>\")<br>{<br>&nbsp;&nbsp;&nbsp;return false;<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n\n");
      out.write("                                        </div>                            \n");
      out.write("                                        <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getsetfunctions"));
      out.write("</strong></div>\n");
      out.write("                                        <div  name='exfunT' class=\"scriptAlign\">\n");
      out.write("                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getValue(\"<span name='field'></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVal"));
      out.write("<br><code>$CS.setValue(\"<span name='field'></span>\",\"<span name='egValue'></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      // Date snippets: a getter identical to the plain one, and a setter that passes a Date object
      // instead of a string, followed by a link to format help.
      out.write("\t\t\t\t\t    <div id=\"setdate\" class=\"scriptAlign\">\n");
      out.write("\t\t\t\t\t\t<pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getDateVal"));
      out.write("<br><code>var x=$CS.getValue(\"<span name='field'></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("\t\t\t\t\t\t<pre id=\"setDateFunc\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVal"));
      out.write("<br><code>$CS.setValue(\"<span name=\"field\"></span>\",new Date(\"20 May 2015, 15:23:00\"));</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a>&nbsp;&nbsp;<a target=\"_blank\"  class=\"datelink\"  href=\"https://developer.mozilla.org/en/docs/Web/JavaScript/Reference/Global_Objects/Date\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dateFormat"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("                                            </div>\n");
      // Select-style snippets: get and set by text, get and set by value, then add and remove
      // options.
      out.write("                                        <div  name='egSelect' class=\"scriptAlign\">\n");
      out.write("                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getText"));
      out.write("<br><code>var y=$CS.getText(\"<span name='field'></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setText"));
      out.write("<br><code>$CS.setText(\"<span name='field'></span>\",\"<span name='egText'></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getValue"));
      out.write("<br><code>var x=$CS.getValue(\"<span name='field'></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setValue"));
      out.write("<br><code>$CS.setValue(\"<span name='field'></span>\",\"<span name='egValue'></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n                                        </div>\n");
      out.write("                                        <div name='egSelect'>\n");
      out.write("                                            <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.addremoveoptions"));
      out.write("</strong></div>\n");
      out.write("                                            <div class=\"scriptAlign\">\n");
      out.write("                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.addOptions"));
      out.write("<br><code>$CS.addOptions(<span name='opts'></span>);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.removeOptions"));
      out.write("<br><code>$CS.removeOptions(<span name='opts'></span>);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n                                        </div>\n");
      out.write("                                        </div>\n");
      out.write("                                        <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.defaultfunctions"));
      out.write("</strong></div>\n");
      out.write("                                        <div name='egSelect' class=\"scriptAlign\">\n");
      out.write("                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.removeAllOptions"));
      out.write("<br><code>$CS.removeAllOptions([\"<span name='egField'></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("                                        </div>\n");
      // Six field-state snippets, each passing a one-element array of field names: show, hide,
      // enable, disable, mandate and non-mandate.
      out.write("                                        <div  name='exfun'  class=\"scriptAlign\">\n");
      out.write("                                            <pre id=\"show_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.showField"));
      out.write("<br><code>$CS.showField([\"<span name='egField'></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("   \n");
      out.write("                                            <pre id=\"hide_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideField"));
      out.write("<br><code>$CS.hideField([\"<span name='egField'></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("                                            <pre id=\"enable_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.enableField"));
      out.write("<br><code>$CS.enableField([\"<span name='egField'></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("                                            <pre id=\"disable_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.disableField"));
      out.write("<br><code>$CS.disableField([\"<span name='egField'></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("                                            <pre id=\"mandate_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.mandateField"));
      out.write("<br><code>$CS.mandateField([\"<span name='egField'></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("                                            <pre id=\"non_mandate_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.nonMandateField"));
      out.write("<br><code>$CS.nonMandateField([\"<span name='egField'></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("template.insert"));
      out.write("</a></pre>");
      out.write("\n");
      out.write("                                        </div>\n");
      out.write("                                    </div>\n");
      out.write("                                </div>\n");
      out.write("                            </td>\n");
      out.write("                        </tr>\n");
      out.write("                    </table>\n");
      out.write("                </td>\n");
      out.write("            </tr>\n");
      out.write("        </tbody>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("</div>\n");
      out.write("<!-------------------------------------------- Script editor ends here -------------------------------------------->                \n");
      out.write("\n");
      out.write("<!------------------- Help Card for Field and Form Rules page starts here ------------------>\n");
      out.write("<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("    ");

    // Set before the help-card code reads it back. The card files looked for are therefore
    // admin_helpcard_fieldFormRules with a locale suffix, or admin_helpcard_fieldFormRules.html as
    // the fallback.
    request.setAttribute("task", "fieldFormRules");
    
      out.write("\n");
      out.write("    ");

      out.write("\n\n\n\n");
      out.write("                                      <tr>\n");
      out.write("                                        <td style=\"padding:10px\">\n");
      out.write("\n");
      out.write("<div class=\"helpcard\" id=\"helpcard\">\n");
      out.write("  <div class=\"header\">\n");
      // Help card header with its toggle. The content starts with display block, so the card is
      // open on load.
      out.write("    <span class=\"title sdp-glyph sdp-glyph-help icon-lg\"><a href=\"javascript:void(0);\" class=\"fontbigbold titletxt\"> ");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></span>\n");
      out.write("    <span  id=\"helpcardToggle\" class=\"toggle\" contenthidden=\"false\" data-ember-action=\"759\"></span>\n");
      out.write("  </div>\n");
      out.write("  <div id=\"helpcardContent\" class=\"content\" style=\"display: block;\">\n");
      out.write("    <div>\n");
      out.write("     \n");

	// A null locale leaves localeStr null, which skips every locale branch and picks the plain
	// .html file.
	Locale locale = ResourcesUtil.getInstance().getLocale(request);
	String task = (String) request.getAttribute("task");//NO I18N
	System.out.println(" Task is "+ task);
	String localeStr = null;
	if (locale != null) {
		localeStr = locale.toString();
	}
	// baseFile keeps the unsuffixed name as the fallback before fileName gets a locale suffix.
	String fileName = "admin_helpcard_" + task;//NO I18N
	String baseFile = fileName + ".html";//NO I18N

	// The prefix test runs on Locale.toString, so zh_CN selects _zh.html and pt_BR selects
	// _pt.html. Thirteen languages have their own file; any other locale, such as de_DE, uses the
	// plain .html name.
	if (localeStr != null && localeStr.startsWith("zh")) { //NO I18N
		fileName = fileName + "_zh.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("ja")) { //NO I18N
		fileName = fileName + "_ja.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("fr")) { //NO I18N
		fileName = fileName + "_fr.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("es")) { //NO I18N
		fileName = fileName + "_es.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("pt")) { //NO I18N
		fileName = fileName + "_pt.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("iw")) { //NO I18N
		fileName = fileName + "_iw.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("ru")) { //NO I18N
		fileName = fileName + "_ru.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("da")) { //NO I18N
		fileName = fileName + "_da.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("it")) { //NO I18N
		fileName = fileName + "_it.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("sr")) { //NO I18N
		fileName = fileName + "_sr.html";//NO I18N
	}  else if (localeStr != null && localeStr.startsWith("vi")) { //NO I18N
		fileName = fileName + "_vi.html";//NO I18N
	}else if (localeStr != null && localeStr.startsWith("no")) { //NO I18N
		fileName = fileName + "_no.html";//NO I18N
	} else if (localeStr != null && localeStr.startsWith("pl")) { //NO I18N
		fileName= fileName + "_pl.html";//NO I18N
	} else {
		fileName = fileName + ".html";//NO I18N
	}
	// Directory of the card files, built from a system property and a fixed chain of
	// subdirectories ending in html. If the property is unset, getProperty returns null and the
	// concatenation starts with the text null, giving a path that normally does not exist.
	String filePath = System.getProperty("jboss.home.dir") + File.separator + "applications" + File.separator + "extracted" + File.separator + "AdventNetSupportCenter.eear" + File.separator + "AdventNetServiceDeskWC.ear" + File.separator + "AdventNetServiceDesk.war" + File.separator + "html" + File.separator;//NO I18N
	StringBuffer fileContent = new StringBuffer();
	File file = new File(filePath + fileName);
	// Falls back to the base file when the localized one is missing, for example for a French user
	// with no _fr file. If neither file exists, fileContent stays empty and the card body is
	// blank.
	if(!file.exists()) {
		file = new File(filePath + baseFile);
	}
	if (file.exists()) {
		// The reader wraps this stream, so closing the reader in the finally block also closes the
		// file stream, even when reading fails.
		FileInputStream fis = new FileInputStream(file);
		// The file is decoded as UTF-8, the page's charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
		try {
			String eachLine = null;
			while ((eachLine = reader.readLine()) != null) {
				if(fileContent == null) {
					fileContent = new StringBuffer();
				}
				// readLine drops each line terminator and the loop appends \n, so a file with CRLF
				// endings is written out with plain LF, and a last line without a terminator still
				// gets one.
				fileContent.append(eachLine+"\n");
			}
		} finally {
			reader.close();
		}
	}

      out.write("\n");
      out.write("  ");
      // The file content is placed into the card as raw HTML, without escaping.
      out.print(fileContent.toString());
      out.write("\n");
      out.write("<style>\n");
      // Sets a 10px verdana/arial font on every element of class MsoNormal on the page, including
      // any in the card content.
      out.write(".MsoNormal {\n");
      out.write("        font:10px verdana,arial;\n");
      out.write("}\n");
      out.write("</style>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("  </div><!--/.content-->\n");
      out.write("</div>\n");
      out.write("\n");
      out.write(" </td>\n");
      out.write("                                      </tr>\n");
      out.write('\n');
      out.write("\n");
      out.write("</table>\n");
      out.write("<!--------------------- Help Card for Field and Form Rules page ends here ----------------------->\n");
      out.write("\n");
      out.write("<script>\n");
      // Detaches $header.changeBUTab from window focus events. removeEventListener only detaches a
      // listener when given the same function object that was added, and does nothing if it was
      // never added.
      out.write("\twindow.removeEventListener('focus', $header.changeBUTab);\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException passes through without any handling. Every other Throwable leads to the
      // buffer being cleared and the error being handed to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // With the 8192-character buffer the size check passes. clearBuffer throws an IOException
        // once part of the page has already been flushed; that exception is ignored, so the
        // flushed part stays with the client.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // The null check covers a failure before the page context existed. No error page URL was
        // given when it was created, so handlePageException decides how the error surfaces.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after success and failure alike, returning the page context to the factory. If
      // creation itself failed, it is passed null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
