/*
 * Renders the admin page for field and form rules as one HTML response, and builds all of it in
 * _jspService from request attributes that the caller sets. The head section picks theme and
 * language stylesheets. The body writes hidden divs of localized strings, then inline scripts that
 * rebuild the field map ($fAFR.fieldDetails) and the rules list ($fAFR.templateEventRules) in the
 * browser from the JSON attributes FieldDetails, TemplateEventRules or RuleData.
 * FieldFormDisplayTableId then chooses whether the list view or the rule editor is initialised.
 * After that comes static markup for the list, info, editor and script-editor panels. A help card
 * closes the page, and its HTML is read from a locale-specific file on disk.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page servlet whose only static state is the list of included fragments. Everything a request
 * needs lives in local variables of _jspService, so concurrent requests share nothing except that
 * list and the singletons it calls.
 */
public final class FieldFormRules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments this page is built from, filled once in the static block and shared by
   * every instance; nothing in this class changes it after class initialisation.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 5 equals the number of paths added below, so the Vector never has to
    // grow.
    _jspx_dependants = new java.util.Vector(5);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/componentConditionRows.jspf");
    _jspx_dependants.add("/setup/componentActionRows.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Returns the shared Vector itself, not a copy, so a caller that modified the result would
   * change it for every later request.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Handles one request by writing the whole page to the page writer in document order. Request
   * attributes are read only once, each at the point where its output is produced. Any Throwable
   * raised while building the page ends up in the catch block below, so a missing JSON key or a
   * bad cast surfaces as a page error rather than as a partial page silently sent.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // All page objects start as null so that the catch and finally blocks can tell how far setup
    // got before a failure.
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type with its UTF-8 charset is set before the page context obtains the writer,
      // so the writer encodes every localized string below as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, a session is required, an 8192-byte output buffer,
      // and auto-flush on. Because output is buffered, up to 8192 bytes not yet flushed can still
      // be discarded by the catch block if the page fails.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session was requested above, so this is non-null here, and the userType lookup below can
      // call it without a null check.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n" +
"<html>\n" +
"<head>\n");

// Only the presence of the fromPage attribute matters, not its value. When it is present, a
// charset meta tag is written; otherwise an IE compatibility meta tag is written. Exactly one of
// the two is written.
if(request.getAttribute("fromPage")!=null){

      out.write("\n" +
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 } else { 

      out.write("\n" +
"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // One bundle built from the request serves every localized string on the page, so all labels,
 // messages and hidden keys use the same locale.
 com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request); 
      out.write('\n');
 // The build number is appended as a query string to every stylesheet and script URL below, so the
 // URLs change whenever the build number changes. For example, build 9100 turns /style/style.css
 // into /style/style.css?9100.
 String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance(); 
      out.write('\n');
 // The cast assumes that the session attribute is a String or absent. A value of another type
 // would throw ClassCastException and end in the page error handler.
 String sdUserType = (String)session.getAttribute("userType"); 
	String defaultThemeLink = "/style/default-theme.css"; 
	String scpimagesLink = "/style/scpimages.css"; 
	// sessionPortalID and userType together choose the theme below. The SCP object is written into
	// a script verbatim.
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// The constant-first equals call keeps a null userType from throwing. Only a Requester who has
	// a portal id gets the portal theme. For example, portal id 4 gives /custom/style/themes_4.css
	// together with the grey image sheet; every other user keeps both default sheets.
	if("Requester".equals(sdUserType) && sessionPortalID != null ) {
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	} 
	ServiceDeskUtil.getInstance().getDidNumber();
      out.write("\n" +
"<script>var scp_obj = ");
      // The object is printed through its text form, so a null result is written as the word null,
      // and scp_obj becomes null in the browser instead of the script failing to parse.
      out.print(scp_Object);
      out.write(";</script>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n" +
"<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
 // The flag is written inside quotes, so the client variable isPortalEnabled holds the string
 // 'true' or 'false', not a boolean.
 boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); 
			java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request); 
			String cssLink = "/style/style.css";
			// Only the language part of the locale is checked, trimmed and ignoring case. Locales
			// zh_CN and zh_TW both select style_zh.css; any other language, or a null locale,
			// keeps style.css.
			if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
				cssLink = "/style/style_zh.css";
			}
			// Records CSS_SET as the string "true" on the request, where later code handling the
			// same request can read it.
			request.setAttribute("CSS_SET", "true");
			
      out.write("\n" +
"<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n" +
"<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The script gives htmlArea, isFusion and include_config defaults only when they are falsy,
      // then calls includeSDPScripts with the context path and the locale string, for example
      // 'en_US', so the script loader receives the same locale as the bundle.
      out.write("\"></script>\n" +
"<script>\n" +
"\tif(!htmlArea){var htmlArea = false;}\n" +
"\tif(!isFusion){var isFusion = false;}\n" +
"\tif(!include_config){\n" +
"\t\tvar include_config = {};\n" +
"\t}\n" +
"\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n" +
"</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // These stylesheets for the grid, form fields, select2 and the CodeMirror hint, lint and
      // editor parts are written without the build-number suffix, unlike the links in the head
      // section.
      out.write("\n" +
"\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/bootstrap.css\"/>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/form_field.css\"/>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/select2/select2.css\"/>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/codemirror/addon/hint/show-hint.css\"/>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/codemirror/addon/lint/lint.css\"/>\n" +
"<link type=\"text/css\" rel=\"stylesheet\" href=\"/components/codemirror/lib/codemirror.css\"/>\n" +
"\n" +
"<!-- keys -->\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.is\">");
      // Each hidden div uses its bundle key as its element id and holds the localized text. Client
      // scripts can then fetch a message by key, for example the text of the div with id
      // sdp.requests.fieldFormRules.criteria.is, without a server round trip. This block covers
      // the criteria condition labels.
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.is"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.is_not\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.is_not"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.is_any_of\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.is_any_of"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.contains\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.contains"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.not_contains\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.not_contains"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.before\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.before"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.after\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.after"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.greater\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.greater"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.criteria.lesser\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.lesser"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operators.and\">");
      // Labels for the AND and OR operators that join criteria rows, read by the same
      // id-equals-key lookup as the other hidden divs.
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operators.or\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.viewScript\">");
      // Rule-level labels for the view-script link and the enabled and disabled states, followed
      // by the labels for the action types, including execute_script_action.
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.viewScript"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.disabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.disabled"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.enabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.enabled"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.show_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.show_action"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.disable_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.disable_action"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.enable_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.enable_action"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.hide_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.hide_action"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.mandate_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.mandate_action"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.non_mandate_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.non_mandate_action"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actions.execute_script_action\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.execute_script_action"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.roles.all_users\">");
      // Role labels whose key suffixes (all_users, Technician, Requester) are the same strings
      // used as option values in the userType select of the rule editor.
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.all_users"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.roles.Technician\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Technician"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.roles.Requester\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Requester"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operation.all\">");
      // Operation labels whose suffixes all, create and edit are the same strings used as names of
      // the operation radio buttons in the rule editor.
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.all"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operation.create\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.create"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.operation.edit\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.edit"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.enabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.enabled"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.rules.disabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.disabled"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.event.onload\">");
      // Event labels for the three rule events: form load, field change and form submit.
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.event.onchange\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.event.onsubmit\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectCriteria\">");
      // Placeholder texts, then validation messages for digits-only input, invalid email, empty
      // fields and invalid data.
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectCriteria"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectColumn\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectColumn"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectValue\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectValue"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.digitOnly\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.digitOnly"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.invalidEmail\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.invalidEmail"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.fillAllFields\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.fillAllFields"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.enterValideData\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.enterValideData"));
      out.write("</div>\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.emptyNameErr\">");
      // Error messages for rule saving: empty name, name replacement, field, action, rule name and
      // template selection, plus the shared processing text.
      out.print(bnd.getString("sdp.requests.fieldFormRules.emptyNameErr"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.ruleName.replacemsg\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleName.replacemsg"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.fieldError\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.fieldError"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.actionError\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actionError"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.ruleNameError\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleNameError"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectTemplateErr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectTemplateErr"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.common.processing\">");
      out.print(bnd.getString("sdp.common.processing"));
      out.write("</div>\n" +
"\n" +
"\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.deleteruleconfirmation\">");
      // Messages for list-view operations: the delete confirmation, deleted, enabled, disabled,
      // script updated, no rule selected and the select-field prompt.
      out.print(bnd.getString("sdp.requests.fieldFormRules.deleteruleconfirmation"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.listview.deleted\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.deleted"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.listview.enabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.enabled"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.listview.disabled\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.disabled"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.ruleScriptUpdated\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleScriptUpdated"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.noruleselected\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.noruleselected"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.requests.fieldFormRules.selectField\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("</div>\n" +
"\n" +
"\n" +
"<div class=\"hide\" id=\"sdp.month.jan\">");
      // Localized month names keyed sdp.month.jan to sdp.month.dec, written out for client-side
      // date display.
      out.print(bnd.getString("sdp.month.jan"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.feb\">");
      out.print(bnd.getString("sdp.month.feb"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.mar\">");
      out.print(bnd.getString("sdp.month.mar"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.apr\">");
      out.print(bnd.getString("sdp.month.apr"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.may\">");
      out.print(bnd.getString("sdp.month.may"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.jun\">");
      out.print(bnd.getString("sdp.month.jun"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.jul\">");
      out.print(bnd.getString("sdp.month.jul"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.aug\">");
      out.print(bnd.getString("sdp.month.aug"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.sep\">");
      out.print(bnd.getString("sdp.month.sep"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.oct\">");
      out.print(bnd.getString("sdp.month.oct"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.nov\">");
      out.print(bnd.getString("sdp.month.nov"));
      out.write("</div>\n" +
"<div class=\"hide\" id=\"sdp.month.dec\">");
      out.print(bnd.getString("sdp.month.dec"));
      // After the last month div, the page declares the client globals that the data scripts below
      // write into. $fAFR.fieldDetails starts as an empty map and $fAFR.templateEventRules starts
      // with an empty rules array. These declarations come before any data script so that every
      // later assignment has a target even when no fields or rules are sent.
      out.write("</div>\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"<script>\n" +
"    $fAFR.fieldDetails={};\n" +
"    $fAFR.templateEventRules={rules:[]};\n" +
"    var allowedValues={};\n" +
"    var fieldId='';\n" +
"    var oldallowedValues={};\n" +
"    \n" +
"</script>\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"");
 // FieldDetails maps a view id to a field description with TITLE, IsUDF and TYPE, plus optional
 // AllowedValues and ALLOWEDVALUESOLD. When the attribute is absent, no field scripts are written
 // and $fAFR.fieldDetails stays empty. A missing required key throws JSONException and ends in the
 // page error handler.
 JSONObject fieldDetails=(JSONObject)request.getAttribute("FieldDetails");
    if(fieldDetails!=null){
    Iterator<String> fieldKeys=fieldDetails.keys();
    while(fieldKeys.hasNext()){
    String viewId=fieldKeys.next();
    JSONObject fieldDetail = fieldDetails.getJSONObject(viewId);
    String title=fieldDetail.getString("TITLE");

      // Both value maps are replaced with new objects before each field. Each fieldObj keeps a
      // reference to the map that was current when it was built, so this reset stops one field's
      // allowed values from leaking into the next field.
      out.write("<script>allowedValues={};oldallowedValues={};</script>");

    // The title is passed through DBUtilities.getEscapedString because it ends up inside a
    // single-quoted JavaScript string literal below.
    title=DBUtilities.getEscapedString(title);
    // Each allowed-value pair becomes its own script tag that assigns one entry. For example,
    // {"1":"High","2":"Low"} produces allowedValues['1']='High'; and then
    // allowedValues['2']='Low';. A field without AllowedValues keeps the empty map from the reset.
    if(fieldDetail.has("AllowedValues")){
    JSONObject allowedValues=fieldDetail.getJSONObject("AllowedValues");
    Iterator<String> allowedValueKeys=allowedValues.keys();
    while(allowedValueKeys.hasNext()){
    String key=allowedValueKeys.next();
    String value=allowedValues.getString(key);
    // Both key and value are placed between single quotes, so both go through the same escaping
    // helper.
    key=DBUtilities.getEscapedString(key);
    value=DBUtilities.getEscapedString(value);

      out.write("<script>allowedValues['");
      out.print(key);
      out.write("']='");
      out.print(value);
      out.write("';</script>");

    }
    }
    // The old allowed values are written the same way into oldallowedValues. On the client they
    // are attached to the field only when the map is non-empty.
    if(fieldDetail.has("ALLOWEDVALUESOLD")){
    JSONObject oldallowedValues=fieldDetail.getJSONObject("ALLOWEDVALUESOLD");
    Iterator<String> oldallowedValueKeys=oldallowedValues.keys();
    while(oldallowedValueKeys.hasNext()){
    String key=oldallowedValueKeys.next();
    String value=oldallowedValues.getString(key);
    key=DBUtilities.getEscapedString(key);
    value=DBUtilities.getEscapedString(value);

      out.write("<script>oldallowedValues['");
      out.print(key);
      out.write("']='");
      out.print(value);
      out.write("';</script>");

    }
    }

      // Builds the client field object. IsUDF is printed as a bare boolean literal, TYPE as an
      // escaped string, and AllowedValues points at the map just filled. ALLOWEDVALUESOLD is added
      // only when jQuery.isEmptyObject reports entries. The object is then registered under the
      // escaped view id.
      out.write("\n" +
"<script>\n" +
"    var fieldObj={\n" +
"            TITLE:'");
      out.print(title);
      out.write("',\n" +
"            IsUDF:");
      out.print(fieldDetail.getBoolean("IsUDF"));
      out.write(",\n" +
"            TYPE:'");
      out.print(DBUtilities.getEscapedString(fieldDetail.getString("TYPE")));
      out.write("',\n" +
"            AllowedValues:allowedValues,\n" +
"        };\n" +
"        if(!jQuery.isEmptyObject(oldallowedValues)){\n" +
"            fieldObj.ALLOWEDVALUESOLD=oldallowedValues;\n" +
"        }\n" +
"        $fAFR.fieldDetails['");
      out.print(DBUtilities.getEscapedString(viewId));
      out.write("']=fieldObj;\n" +
"</script>\n" +
"");

    }
    }
    // Rules come from TemplateEventRules, but a RuleData attribute takes precedence. That single
    // rule is wrapped as {"rules":[RuleData]}, and any TemplateEventRules value is then ignored
    // for this request.
    JSONObject templateEventRules=(JSONObject)request.getAttribute("TemplateEventRules");
    if(request.getAttribute("RuleData")!=null){
    JSONArray rules=new JSONArray();
    // RuleData is added as an element as it stands. It must be a JSONObject, because the loop
    // below reads each element with getJSONObject, which throws for any other type.
    rules.put(request.getAttribute("RuleData"));
    templateEventRules=new JSONObject();
    templateEventRules.put("rules", rules);
    }
    // With neither attribute set, no rule scripts are written and the client rules array stays
    // empty. Each rule must carry CRITERIAS, ACTIONS, RULENAME, OPERATIONTYPE, USERTYPE,
    // EVENTTYPE, ISENABLED and RULEID; FIELDID is optional.
    if(templateEventRules!=null){
    JSONArray rules=templateEventRules.getJSONArray("rules");
    for(int i=0;i<rules.length();i++){
    JSONObject ruleJson  =rules.getJSONObject(i);

      // The criterias and actions arrays are reassigned for every rule. The rule object pushed at
      // the end keeps references to its own arrays, so fresh arrays keep the criteria and actions
      // of one rule out of the next.
      out.write("\n" +
"        <script>var criterias=[];var actions=[];</script>\n" +
"        ");
 // For each criterion, a fresh values array is declared on the client and then filled one escaped
 // element at a time.
 JSONArray criterias=ruleJson.getJSONArray("CRITERIAS");
                for(int j=0;j<criterias.length();j++){
                JSONObject criteria=criterias.getJSONObject(j);
                   JSONArray values= criteria.getJSONArray("VALUES");

      out.write("\n" +
"            <script>var values=[];</script>\n" +
"            ");

                            // Each value becomes a single push script. For example, VALUES
                            // ["Open","Closed"] yields values.push('Open'); followed by
                            // values.push('Closed');. An empty VALUES array leaves values empty.
                            for(int k=0;k<values.length();k++){
                                String value=DBUtilities.getEscapedString(values.getString(k));

      out.write("\n" +
"                <script>values.push('");
      out.print(value);
      out.write("');</script>\n" +
"                ");

                            }

      // The criterion object takes OPERATOR, CONDITION and FIELDID as escaped strings, and VALUES
      // as a reference to the array just filled. Because values is reassigned for the next
      // criterion, earlier criteria keep their own lists.
      out.write("\n" +
"            <script>\n" +
"                var criteria={\n" +
"                    OPERATOR:'");
      out.print(DBUtilities.getEscapedString(criteria.getString("OPERATOR")));
      out.write("',\n" +
"                    CONDITION:'");
      out.print(DBUtilities.getEscapedString(criteria.getString("CONDITION")));
      out.write("',\n" +
"                    FIELDID:'");
      out.print(DBUtilities.getEscapedString(criteria.getString("FIELDID")));
      out.write("',\n" +
"                    VALUES:values\n" +
"                };\n" +
"                criterias.push(criteria);\n" +
"            </script>\n" +
"            ");

                }

                                // Actions follow the same pattern as criteria: a fresh fields
                                // array per action, one push per escaped field name, then an
                                // object with ACTIONTYPE and FIELDS pushed onto actions.
                                JSONArray actions = ruleJson.getJSONArray("ACTIONS");
                                for (int j = 0; j < actions.length(); j++) {
                                    JSONObject action = actions.getJSONObject(j);
                                    JSONArray fields = action.getJSONArray("FIELDS");

      out.write("\n" +
"            <script>var fields=[];</script>\n" +
"            ");

                                                for (int k = 0; k < fields.length(); k++) {
                                                    String field = DBUtilities.getEscapedString(fields.getString(k));

      out.write("\n" +
"                <script>fields.push('");
      out.print(field);
      out.write("');</script>\n" +
"                ");

                                                }

      out.write("\n" +
"            <script>\n" +
"                var action={ACTIONTYPE:'");
      out.print(DBUtilities.getEscapedString(action.getString("ACTIONTYPE")));
      out.write("',FIELDS:fields};\n" +
"                actions.push(action);\n" +
"            </script>\n" +
"            ");

                }
                // fieldId is written for every rule, either as the escaped FIELDID or as
                // undefined. Without this reset, a rule lacking FIELDID would inherit the previous
                // rule's value from the shared global.
                if(ruleJson.has("FIELDID")){

      out.write("\n" +
"        <script>fieldId='");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("FIELDID")));
      out.write("';</script>\n" +
"        ");

}else{

      out.write("\n" +
"        <script>fieldId=undefined;</script>\n" +
"        ");

}

      // Assembles the client rule. ISENABLED is printed as a bare boolean and the other scalars as
      // escaped strings. FIELDID is attached only when fieldId is truthy, so an empty string is
      // also left out. Rules are pushed in server order, so on the RuleData path the one rule is
      // rules[0].
      out.write("\n" +
"        <script>\n" +
"            var ruleJson={\n" +
"                RULENAME:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("RULENAME")));
      out.write("',\n" +
"                OPERATIONTYPE:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("OPERATIONTYPE")));
      out.write("',\n" +
"                USERTYPE:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("USERTYPE")));
      out.write("',\n" +
"                EVENTTYPE:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("EVENTTYPE")));
      out.write("',\n" +
"                ISENABLED:");
      out.print(ruleJson.getBoolean("ISENABLED"));
      out.write(",\n" +
"                RULEID:'");
      out.print(DBUtilities.getEscapedString(ruleJson.getString("RULEID")));
      out.write("',\n" +
"                ACTIONS:actions,\n" +
"                CRITERIAS:criterias\n" +
"            };\n" +
"            if(fieldId){\n" +
"                ruleJson.FIELDID=fieldId;\n" +
"            }\n" +
"            $fAFR.templateEventRules.rules.push(ruleJson);\n" +
"        </script>\n" +
"        ");

    }
    }

      // RuleEvent, Module and TemplateId go through String.valueOf, so a missing attribute becomes
      // the text null inside the quotes rather than an exception.
      out.write("\n" +
"<script>\n" +
"    $fAFR.glbRuleEvent = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("RuleEvent"))));
      out.write("';//Current Event On which field & form rules are applied     //NO I18N\n" +
"    $fAFR.glbModule = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("Module"))));
      out.write("';//Current Module On which field & form rules are applied     //NO I18N\n" +
"    $fAFR.glbTemplateId = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("TemplateId"))));
      out.write("';//Current template id On which field & form rules are applied   //NO I18N\n" +
"    $fAFR.fieldFormRulesDiv = '");
      // The div id is stored and then used to build a jQuery id selector. For example, a div id of
      // ffrDiv gives jQuery('#ffrDiv').
      out.print(DBUtilities.getEscapedString(request.getAttribute("FieldFormRulesDiv")));
      out.write("';//Id of div into which field & form rules html node is appended  //NO I18N\n" +
"    $fAFR.fieldFormRulesObj = jQuery('#' + $fAFR.fieldFormRulesDiv);\n" +
"    $fAFR.fieldFormAction = '");
      // FieldFormDisplayTableId picks the view. 'ListRules' calls the list initializer with
      // fields, rules, templates and the updated rule name. 'RuleDetails' calls the detail
      // initializer, passing rules[0] as the rule data when editing. Any other value starts
      // neither initializer but still unhides the element with that id.
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("FieldFormDisplayTableId"))));
      out.write("'; //NO I18N\n" +
"    $fAFR.updatedRuleName = '");
      out.print(DBUtilities.getEscapedString(request.getAttribute("RuleName")));
      out.write("';//NO I18N\n" +
"    $fAFR.isEdit = ");
      // IsEdit is printed without quotes or escaping, so the attribute's text must be a JavaScript
      // literal such as true or false. A missing attribute prints null, which the client treats as
      // false.
      out.print( request.getAttribute("IsEdit"));
      out.write(";//NO I18N\n" +
"    $fAFR.ruleId = '");
      out.print(DBUtilities.getEscapedString(String.valueOf(request.getAttribute("RuleId"))));
      out.write("';//NO I18N\n" +
"    $fAFR.templates =");
      // Templates and RuleCreationDetails are printed as raw JavaScript expressions, so each
      // attribute's text form must be valid script, such as JSON. An absent attribute prints null.
      out.print( request.getAttribute("Templates"));
      out.write(";\n" +
"    $fAFR.ruleCreationDetails =");
      out.print( request.getAttribute("RuleCreationDetails"));
      // Tab highlighting first strips the active class from the three event cells and sets every
      // tab div to rtintab. It then gives rtiatab only to the div whose id is the event plus _1.
      // For example, RuleEvent onfield_change highlights #onfield_change_1.
      out.write(";\n" +
"    jQuery('#onform_load,#onfield_change,#onform_submit').removeClass('active');\n" +
"    //jQuery('#' + $fAFR.glbRuleEvent).addClass('active');\n" +
"    jQuery('#onfield_change_1,#onform_submit_1,#onform_load_1').removeClass().addClass('rtintab');\n" +
"    jQuery('#'+$fAFR.glbRuleEvent+'_1').removeClass().addClass('rtiatab');\n" +
"    /*Create a list of rules */\n" +
"    if ($fAFR.fieldFormAction === 'ListRules')\n" +
"    {\n" +
"        $fAFRList.init($fAFR.fieldDetails, $fAFR.templateEventRules, $fAFR.templates, $fAFR.updatedRuleName);\n" +
"    }\n" +
"    /*Open rule to edit or form to create a new rule*/\n" +
"    else if ($fAFR.fieldFormAction === 'RuleDetails')\n" +
"    {\n" +
"        if($fAFR.isEdit){\n" +
"            $fAFR.ruleData = $fAFR.templateEventRules.rules[0];//NO I18N\n" +
"        }\n" +
"        $fAFRDet.init($fAFR.ruleCreationDetails,$fAFR.fieldDetails, $fAFR.isEdit, $fAFR.ruleId, $fAFR.ruleData);\n" +
"    }\n" +
"    jQuery('#ListRules,#RuleInfo,#RuleDetails').addClass('hide');\n" +
"    jQuery('#' + $fAFR.fieldFormAction).removeClass('hide');\n" +
"    loadmeadmin();\n" +
"    $fAFR.listenToNewRule();\n" +
"");
      // After the view panels are toggled and loadmeadmin has run, the new-rule and change-event
      // listeners are registered last.
      out.write("    $fAFR.listenToChangeEvent();\n" +
"</script>\n" +
"<style>\n" +
".CodeMirror-hints {\n" +
"  z-index: 150;\n" +
"  }\n" +
"  </style>\n" +
"<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n" +
"    <tr>\n" +
"        <td>\n" +
"            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n" +
"                <tr>\n" +
"                    <td valign=\"top\" id=\"dragAreaPanel\">\n" +
"                        <div id='dragArea_PH'>\n" +
"                            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n" +
"                      \n" +
"                                <tr>\n" +
"                                    <td width='100%'>\n" +
"\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"whitebg\" name=\"changeEvent\">\n" +
"\t\t\t\t\t\t<tbody><tr>\n" +
"\t\t\t\t\t\t\t\t<td width=\"30\"><img src=\"images/spacer.gif\" width=\"30\" border=\"0\"></td>\n" +
"\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" id=\"onform_load\"><div class=\"rtiatab\" id=\"onform_load_1\">");
      // The three event tab ids, onform_load, onfield_change and onform_submit, are the same
      // strings used as option values of eventSel in the editor and matched by the
      // tab-highlighting script. In this markup the onform_load tab starts with the active style.
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</div></td>\n" +
"\t\t\t\t\t\t\t\t<td width=\"30\"><img src=\"images/spacer.gif\" width=\"30\" border=\"0\"></td>\n" +
"\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" id=\"onfield_change\"><div class=\"\" id=\"onfield_change_1\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</div></td>\n" +
"\t\t\t\t\t\t\t\t<td width=\"30\"><img src=\"images/spacer.gif\" width=\"30\" border=\"0\"></td>\n" +
"\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" id=\"onform_submit\"><div class=\"\" id=\"onform_submit_1\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      // The list view starts hidden. Its actions menu holds delete, disable, enable and copy
      // links, told apart by name and status attributes, where status disable or enable tells
      // which state to apply.
      out.write("</div></td>\n" +
"\t\t\t\t\t\t\t\t<td class=\"rtintab\" style=\"cursor:default;\" width=\"100%\">&nbsp;</td>\n" +
"\t\t\t\t\t\t\t</tr>\n" +
"\t\t\t\t\t</tbody></table>\n" +
"                                        \n" +
"                                            <div>\n" +
"                                                <!--------------- List view of rules starts here ------------->    \n" +
"                                                <div id=\"ListRules\" class=\"rtcont hide\">\n" +
"                                                    <div class=\"clear mb14\"   >\n" +
"\t\t\t\t\t\t\t\t\t<div class=\"floatLeft mr10\" id=\"actions_rule\">\n" +
"\t\t\t\t\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n" +
"\t\t\t\t\t\t\t\t\t\t\t<tr>\n" +
"\t\t\t\t\t\t\t\t\t\t\t\t<td><a href=\"javascript:void(0);\" class=\"linkborderAct\" name=\"createRule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.newrule"));
      out.write("</a></td>\n" +
"\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"pl10\"><a onclick=\"showPopupMenu('MorActionsH','SlvAcn','left');\" id=\"MorActionsH\" href=\"javascript:void(0);\" class=\"linkborder\"> <span class=\"DownArrowfix\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions"));
      out.write(" <img hspace=\"0\" border=\"0\" src=\"images/spacer.gif\" class=\"scpicon10 ml7\"> </span> </a></td>\n" +
"\t\t\t\t\t\t\t\t\t\t\t</tr>\n" +
"\t\t\t\t\t\t\t\t\t\t</table>\n" +
"\t\t\t\t\t\t\t\t\t</div>\n" +
"\t\t\t\t\t\t\t\t\t<div  >\n" +
"\t\t\t\t\t\t\t\t\t\t<div style=\"display:none; margin-top:3px;\" class=\"DivWBRShade\" id=\"SlvAcn\">\n" +
"\t\t\t\t\t\t\t\t\t\t\t<ul class=\"MAcnMenu\">\n" +
"\t\t\t\t\t\t\t\t\t\t\t\t<li><a name=\"deleteSelected\" href=\"javascript:void(0);\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.deleterules"));
      out.write("</a> </li>\n" +
"\t\t\t\t\t\t\t\t\t\t\t\t<li><a href=\"javascript:void(0);\" name=\"DisEnaSelected\" status=\"disable\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.disablerules"));
      out.write("</a> </li>\n" +
"\t\t\t\t\t\t\t\t\t\t\t\t<li><a href=\"javascript:void(0);\" name=\"DisEnaSelected\" status=\"enable\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.enablerules"));
      out.write("</a></li>\n" +
"\t\t\t\t\t\t\t\t\t\t\t\t<li><a href=\"javascript:void(0);\" id='copyRulePopUp'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrules"));
      // The copy dialog starts with display none. Its template select holds only the -1
      // placeholder option in the markup, and the Copy button calls $fAFRList.copyRuleToTemplates.
      out.write("</a></li>\n" +
"\t\t\t\t\t\t\t\t\t\t\t</ul>\n" +
"\t\t\t\t\t\t\t\t\t\t</div>\n" +
"\t\t\t\t\t\t\t\t\t</div>\n" +
"                                                    </div>\n" +
"                                                    <!-------------- Copy rule dialog box starts here -------------->\n" +
"                                                    <div id=\"copyRuleDiv\" style='display:none;' >\n" +
"                                                        <div class=\"dbborder pad5 whitebg\" >\n" +
"                                                            <table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\"  >\n" +
"                                                                <tbody>\n" +
"\n" +
"                                                                    <tr>\n" +
"                                                                        <td nowrap=\"nowrap\" width=\"50%\" class=\"ptop15\"  align=\"left\">\n" +
"                                                                            <span class=\"fontBlack\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyTemplates"));
      out.write("</span>\n" +
"                                                                        </td>\n" +
"                                                                        <td valign=\"top\" align=\"left\" class=\"ptop15\">\n" +
"                                                                            <select class=\"formstyle\"  id=\"copyTemp\"  style=\"width: 200px;\" >\n" +
"                                                                                <option value=\"-1\" >");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectTemplate"));
      out.write("</option>\n" +
"                                                                            </select>\n" +
"                                                                        </td>\n" +
"                                                                    </tr>\n" +
"\n" +
"                                                                    <tr>\n" +
"                                                                        <td colspan=\"2\" align=\"left\">\n" +
"                                                                            <div class=\"fontgray mt5 mb5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrule.helper"));
      out.write("</div>\n" +
"                                                                        </td>\n" +
"                                                                    </tr>\n" +
"                                                                    <tr class=\"FormSubmitBG\">\n" +
"                                                                        <td colspan=\"2\" align=\"center\">\n" +
"                                                                            <label class=\"formsubmitbtn-label-ui1\">\n" +
"                                                                                <input class=\"formsubmitbtn-ui1\" id='copyRule' value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copy"));
      out.write("\" type=\"button\" onClick=\"$fAFRList.copyRuleToTemplates();\"/>\n" +
"                                                                            </label>\n" +
"                                                                            &nbsp;&nbsp;&nbsp;\n" +
"                                                                            <label class=\"formcancelbtn-label-ui1\">\n" +
"                                                                                <button onClick=\"closeDialog();return false;\" class=\"formcancelbtn-ui1\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrule.cancel"));
      out.write("</button>\n" +
"                                                                            </label>\n" +
"                                                                        </td>\n" +
"                                                                    </tr>\n" +
"                                                                </tbody>\n" +
"                                                            </table> \n" +
"                                                        </div>\n" +
"                                                    </div>\n" +
"                                                    <!-------------- Copy rule dialog box ends here -------------->\n" +
"                                                    <div class=\"cb\">\n" +
"                                                        <div class=\"frmfld-limd\"  >\n" +
"                                                            <table cellpadding=\"0\" class=\"tableComponent\" cellspacing=\"0\" border=\"0\" width=\"100%\" id=\"rulesList\">\n" +
"                                                                <tbody><tr class=\"frmfld-lihdr\">\n" +
"");
      // The header row of the rules table, including the select-all checkbox. Column widths are
      // fixed percentages adding up to 100.
      out.write("                                                                        <td align=\"center\" width=\"3%\" ><input id=\"allSelected\" type=\"checkbox\" value=\"\" name=\"selAll\" id=\"selAll\" /></td>\n" +
"                                                                        <td width=\"7%\"  height=\"29\" class=\"pl8\">&nbsp;</td> \n" +
"                                                                        <td width=\"12%\" class=\"pl8\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.rule"));
      out.write("</td>\n" +
"                                                                        <td class=\"pl8\" width=\"25%\"><div class=\"ffrmAcn\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.condition"));
      out.write("</div></td> \n" +
"                                                                        <td class=\"pl8\" width=\"32%\" colspan=\"2\">\n" +
"                                                                            <div class=\"ffrmAcn floatLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.action"));
      out.write("</div>\n" +
"                                                                            <div class=\"ffrmFld floatLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.fields"));
      out.write("</div>\n" +
"                                                                        </td>\n" +
"                                                                        <td width=\"9%\" class=\"pl8\"><div>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation"));
      out.write("</div></td>\n" +
"                                                                        <td width=\"12%\" class=\"pl8\"><div>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.roles"));
      // The hidden tbody with id ruleRow holds one complete row layout. Its cells carry fixed ids
      // (criteriadetails, actionTd, execOperation, ruleUser) and its anchors carry names
      // (Delete_Rule, Edit, Enable, rName) for client code to fill and bind.
      out.write("</div></td>\n" +
"                                                                    </tr>\n" +
"                                                                </tbody>\n" +
"                                                            </table>\n" +
"                                                            <div id=\"emptyHiphen\" class=\"hide\"><div>-</div></div>\n" +
"                                                            <table  style=\"display:none;\">\n" +
"                                                                <tbody id=\"ruleRow\">\n" +
"                                                                    <tr  onmouseover=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onmouseout=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n" +
"                                                                        <td align=\"center\" valign=\"top\" class=\"graybdr1px whitebg pt7 pb10\"><div><input type=\"checkbox\" name=\"isSelected\" /></div></td>\n" +
"                                                                        <td class=\"pl8 csAcnList graybdr1px pt10 pb10 whitebg\" valign=\"top\"> \n" +
"");
      out.write("                                                                            <div class=\"listActions\"> \n" +
"                                                                                <span class=\"deleteicon floatLeft \" style=\"width:15px;\"><a  name=\"Delete_Rule\" href=\"javascript:void(0);\" style=\"height:13px;\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.deleterule"));
      out.write("\"></a></span> \n" +
"                                                                                <span class=\"editicon floatLeft ml10\" style=\"width:15px;\"><a name=\"Edit\" href=\"javascript:void(0);\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.editrule"));
      out.write("\"></a></span> \n" +
"                                                                                <span id=\"renable\" class=\"floatLeft ml10 hide\"><a name=\"Enable\" status=\"disable\" href=\"javascript:void(0)\" class=\"exTmp-enabled\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.enabled"));
      out.write("\"></a></span>\n" +
"                                                                                <span id=\"rdisable\" class=\"floatLeft ml10 hide\"><a name=\"Enable\" status=\"enable\"  href=\"javascript:void(0)\" class=\"exTmp-disabled\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.disabled"));
      out.write("\"></a></span>\n" +
"\n" +
"                                                                            </div> \n" +
"                                                                        </td>\n" +
"\n" +
"                                                                        <td class=\"pl8 graybdr1px pt10 pb10 whitebg\"  valign=\"top\">\n" +
"                                                                            <div class=\"frmfld_des\"><a href=\"javascript:void(0);\"  class=\"listlnkb mb5 curpointer\" name=\"rName\"></a></div>  \n" +
"                                                                        </td>\n" +
"\n" +
"                                                                        <td class=\"pl8 graybdr1px pt10 pb10 whitebg\" valign=\"top\"> \n" +
"                                                                            <div class=\"frmfld_des mb5 fontBlackBold hide\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.field"));
      out.write("&nbsp;<span id=\"critField\"></span></div>\n" +
"                                                                            <div id=\"criteriadetails\" class=\"criteriadetails\"></div>\n" +
"                                                                        </td> \n" +
"                                                                        <td class=\"pl8 graybdr1px pt10 pb10 whitebg\" colspan=\"2\" id=\"actionTd\" valign=\"top\">\n" +
"                                                                        </td>\n" +
"                                                                        <td valign=\"top\" class=\"pl8 graybdr1px pt10 pb10 whitebg\" id=\"execOperation\"></td>\n" +
"                                                                        <td valign=\"top\" class=\"pl8 graybdr1px pt10 pb10 whitebg\" id=\"ruleUser\"></td>\n" +
"                                                                    </tr>\n" +
"                                                                </tbody>\n" +
"                                                            </table>\n" +
"\n" +
"                                                            <div id=\"r_crit\" style=\"display:none;\" >\n" +
"");
      // The hidden criterion fragment has spans for the operator, field, condition and value, plus
      // OR and removed-field markers. The bundle strings are written into title attributes and
      // span text.
      out.write("                                                                <div class=\"frmfld_des\">\n" +
"                                                                    <span id=\"f_operator\" class=\"frmfld_oper\"></span>\n" +
"                                                                    <span  id=\"f_str\"></span>&nbsp;\n" +
"                                                                    <span  id=\"f_cnd\" class=\"frmfld_cndi\"></span>&nbsp; \n" +
"                                                                    <span id=\"f_val\"></span>&nbsp;\n" +
"                                                                    <span id=\"or_s\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</span>&nbsp;\n" +
"                                                                    <span id=\"rf_val1\" class=\"inactivefld\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.contacts.mydetails.notavailable"));
      out.write("</span>&nbsp;\n" +
"                                                                    <span id=\"rf_val2\" class=\"inactivetxt\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldValueState"));
      out.write("</span> \n" +
"                                                                </div>\n" +
"                                                            </div>\n" +
"                                                            <div id=\"removedfield\" style=\"display:none;\">\n" +
"                                                                <span class=\"inactivefld\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldMessage"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedField"));
      out.write("</span>\n" +
"                                                            </div>\n" +
"                                                            <div class='hide' id='viewScript'>\n" +
"                                                                <a href=\"javascript:void(0);\" id=\"v_script_code\" class=\"listlnkb mb5 curpointer\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.viewScript"));
      out.write("</a></div>\n" +
"\n" +
"                                                            <div  style=\"display:none;\" id=\"r_actions\" >\n" +
"                                                                <div class=\"wi100 floatLeft\">\n" +
"                                                                    <div class=\"ffrmAcn floatLeft\" >\n" +
"                                                                        <span class=\"frmfld_des\" id=\"actionTypes\"></span> \n" +
"                                                                    </div>\n" +
"\n" +
"                                                                    <div class=\"ffrmFld floatLeft\" >    \n" +
"                                                                        <span class=\"frmfld_des lineh19\" id=\"actionFields\"></span> \n" +
"                                                                    </div>\n" +
"                                                                </div>\n" +
"                                                            </div>\n" +
"                                                            </div>\n" +
"");
      // The info panel starts hidden and shows three help blocks, each an icon plus heading and
      // description, ending in a createRule button that shares its name with the New Rule link in
      // the list view.
      out.write("                                                        </div>\n" +
"                                                    </div>\n" +
"                                                <!-------------------- List view of rules ends here ------------------------------->           \n" +
"                                                <!----------- Default information  of field and form rules starts here ------------->            \n" +
"                                                <div id=\"RuleInfo\" class=\"ffrmMdiv mt5 pl10 pr10 hide\">\n" +
"                                                    <div class=\"ffrmCnt mt20\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help1"));
      out.write("</div>\n" +
"\n" +
"                                                    <div class=\"mt20 cb floatLeft\">\n" +
"                                                        <div class=\"floatLeft mr12\"><img src=\"/images/spacer.gif\" class=\"ffrm-add-logic\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help2"));
      out.write("\" align=\"absmiddle\" /></div>\n" +
"                                                        <div class=\"ffrmCnt mt5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help2"));
      out.write("\n" +
"                                                            <div class=\"ffrmDes cb mt5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help3"));
      out.write("</div>\n" +
"                                                        </div>\n" +
"\n" +
"                                                    </div>\n" +
"\n" +
"\n" +
"                                                    <div class=\"mt20 cb floatLeft\">\n" +
"                                                        <div class=\"floatLeft mright12\"><img src=\"/images/spacer.gif\" class=\"ffrm-automate\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help4"));
      out.write("\" align=\"absmiddle\" /></div>\n" +
"                                                        <div class=\"ffrmCnt mt5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help4"));
      out.write("\n" +
"                                                            <div class=\"ffrmDes cb mt5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help5"));
      out.write("</div>\n" +
"                                                        </div> \n" +
"                                                    </div> \n" +
"\n" +
"                                                    <div class=\"mt20 cb floatLeft\">\n" +
"                                                        <div class=\"floatLeft mright12\"><img src=\"/images/spacer.gif\" class=\"ffrm-validate\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help6"));
      out.write("\" align=\"absmiddle\" /></div>\n" +
"                                                        <div class=\"ffrmCnt mt5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help6"));
      out.write("\n" +
"                                                            <div class=\"ffrmDes cb mt5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help7"));
      out.write("</div>\n" +
"                                                        </div> \n" +
"                                                    </div>\n" +
"                                                    <br>\n" +
"                                                    <div class=\"cb mleft58\"><input type=\"button\" name=\"createRule\" onClick=\"javascript:;\" class=\"btn btn-primary mt25 ml5\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.createNewRule"));
      // The editor panel starts hidden with both the create heading (crule) and the edit heading
      // (erule) in the markup; erule carries the hide class.
      out.write("\"></div>\n" +
"\n" +
"                                                    <br>\n" +
"                                                </div> \n" +
"                                                <!-------------- Default information  of field and form rules ends here ----------->                                                              <!-------------------- Creating or Editing a  Rule starts here --------------------->        \n" +
"                                                <div id=\"RuleDetails\" class=\"fontgray rtcont hide \">\n" +
"                                                    <div class=\"pad10\">\n" +
"                                                    <div class=\"CusAcn-fhdr\"  id=\"crule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.createNewRule"));
      out.write("</div>\n" +
"                                                    <div class=\"CusAcn-fhdr mt15 hide\"  id=\"erule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.editrule"));
      out.write("</div>\n" +
"                                                    <div class=\"dialog-content whitebg\">\n" +
"                                                        <div class=\"pad10\" >\n" +
"                                                            <div>\n" +
"                                                                <div class=\"rCoList mt15 filterwrapper\">  \n" +
"                                                                    <span class=\"rulabel mr8 fontblack12A\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleName"));
      // The userType option values all_users, Technician and Requester are the same strings as the
      // role key suffixes used for the hidden labels.
      out.write("<span class=\"mandatory\">*</span></span> \n" +
"\n" +
"\n" +
"                                                                    <input id=\"rName\" type=\"text\" class=\"formStyle\" style=\"width:350px; padding: 2px; height:25px\" /> \n" +
"\n" +
"                                                                    <select id=\"userType\" style=\"width:250px;\" class=\"ml10\"> \n" +
"                                                                        <option value=\"all_users\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.all_users"));
      out.write("</option>         \n" +
"                                                                        <option value=\"Technician\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Technician"));
      out.write("</option>\n" +
"                                                                        <option value=\"Requester\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Requester"));
      // The operation radios are named all, create and edit. The all radio is checked by default,
      // and the container's value attribute also starts as all.
      out.write("</option>  \n" +
"                                                                    </select> \n" +
"                                                                </div>\n" +
"                                                                <div class=\"rCoList mt10 filterwrapper\" id=\"operation\" value=\"all\">  \n" +
"                                                                    <span class=\"rulabel mr8 fontblack12A \" style=\"width:10%; display:inline-block;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation"));
      out.write("</span> \n" +
"\n" +
"                                                                    <input type=\"radio\" name=\"all\" checked=\"checked\"><label for=\"onCreateEdit\" class=\"mr20 ml2 grey333\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.all"));
      out.write("</label>\n" +
"                                                                    <input type=\"radio\" name=\"create\"><label for=\"onCreate\" class=\"mr20 ml2 grey333\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.create"));
      out.write("</label>\n" +
"                                                                    <input type=\"radio\" name=\"edit\"><label for=\"onEdit\" class=\"grey333 ml2\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.edit"));
      out.write("</label>\n" +
"\t\t\t\t\t\t\t    </div>\n" +
"\t\t\t\t\t\t\t    \n" +
"                                                                <div class=\"rCoList mt15 filterwrapper\">  \n" +
"                                                                    <span class=\"rulabel mr8 fontblack12A\" style=\"width:10%; display:inline-block;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event"));
      // The event select offers the three event ids used by the tabs. The field select starts with
      // only a -1 placeholder option, which is selected.
      out.write("</span> \n" +
"\n" +
"                                                                    <select id=\"eventSel\" style=\"width:250px;\"> \n" +
"                                                                        <option  value=\"onform_load\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</option>         \n" +
"                                                                        <option value=\"onfield_change\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</option>\n" +
"                                                                        <option value=\"onform_submit\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      out.write("</option>   \n" +
"                                                                    </select>\n" +
"\n" +
"                                                                    <select id=\"fieldSelect\" style=\"width:250px;\" class=\"ml10\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("\">\n" +
"                                                                        <option value=\"-1\" selected=\"selected\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("</option>\n" +
"                                                                    </select>  \n" +
"                                                                </div>\n" +
"                                                            </div>\n" +
"                                                            <div class=\"CusAcn-hdr mt30\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.conditions"));
      out.write("</div>\n" +
"                                                            <!--Wrapper to use advance search filter component for conditions here-->\n" +
"                                                            ");
      // The conditions list holds a single template row with an AND/OR selector, a field select, a
      // criteria select, a value input that starts disabled, and add and remove row buttons.
      out.write("<!--Wrapper to use advance search filter component for conditions here-->\n" +
"<ol class=\"filterwrapper\" id=\"conditionsRow\" >\n" +
"    <li class=\"singlefilterwrapper\">\n" +
"            <div class=\"cell operatorsdiv\" style=\"padding:1% 0px;\">\n" +
"                <select class=\"andor\">\n" +
"                    <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</option>\n" +
"                    <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</option>\n" +
"                </select>\n" +
"            </div>\n" +
"\n" +
"            <div class=\"cell columnnamediv\">\n" +
"                <select class=\"columnname\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("\"></select>\n" +
"            </div>\n" +
"\n" +
"            <div class=\"cell criteriadiv\">\n" +
"                <select class=\"selectcriteria\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectCriteria"));
      out.write("\"></select>\n" +
"            </div>\n" +
"\n" +
"            <div class=\"cell criteriavaldiv\">\n" +
"                <input class=\"criteriaval\" type=\"text\" class=\"criteriaval disabled\" value=\"\" disabled=\"disabled\" />\n" +
"            </div>\n" +
"\n" +
"            <div class=\"cell actionsdiv\">\n" +
"                <a href=\"javascript:;\" class=\"button addrowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-show-plus2\"></a>&nbsp; &nbsp;\n" +
"                <a href=\"javascript:;\" class=\"button removerowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-hide-minus2\"></a>\n" +
"            </div>\n" +
"    </li>     \n" +
"</ol>\n");
      out.write('\n');
      out.write('\n');
      out.write("\n" +
"\n" +
"                                                            <div class=\"CusAcn-hdr mt30\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions"));
      out.write("</div>\n" +
"                                                            <!--Wrapper to use advance search filter component for actions here-->\n" +
"                                                            ");
      // The actions list reuses the condition row layout, but its AND/OR cell is kept invisible
      // and its criteria cell is hidden, so only the action select and value input show.
      out.write("<!--Wrapper to use advance search filter component for actions-->\n" +
"<ol class=\"filterwrapper\" id=\"actionsRow\">\n" +
"    <li class=\"singlefilterwrapper\">\n" +
"        <div class=\"cell operatorsdiv\" style=\"padding:1% 0px;visibility:hidden\">\n" +
"            <select class=\"andor\">\n" +
"                <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</option>\n" +
"                <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</option>\n" +
"            </select>\n" +
"        </div>\n" +
"        <div class=\"cell columnnamediv\">\n" +
"            <select class=\"columnname\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectAction"));
      // The execute-script column starts hidden. Its tarea table holds the userScript pre for the
      // saved script, and the two links open the script pop-up, one for adding a script and the
      // hidden one for editing.
      out.write("\"></select>\n" +
"        </div>\n" +
"        <div class=\"cell criteriadiv\" style=\"display:none;\">\n" +
"            <select class=\"selectcriteria\"></select>\n" +
"        </div>\n" +
"        <div class=\"cell criteriavaldiv\">\n" +
"            <input class=\"criteriaval\" type=\"text\" class=\"criteriaval disabled\" value=\"\" disabled=\"disabled\" />\n" +
"        </div>\n" +
"\n" +
"        <div class=\"cell actionsdiv\">\n" +
"            <a href=\"javascript:;\" class=\"button addrowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-show-plus2\"></a>&nbsp; &nbsp;\n" +
"            <a href=\"javascript:;\" class=\"button removerowbtn\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-hide-minus2\"></a>\n" +
"        </div>\n" +
"</li>     \n" +
"</ol>\n" +
"<!------------------- Column for execute script used during creating or editing a rule starts here----------------->                        \n" +
"<div id=\"exeScDiv\"  class=\"hide\">\n" +
"    <div>\n" +
"        <table id=\"tarea\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"hide\">\n" +
"            <tbody>\n" +
"                <tr>\n" +
"                    <td width=\"90%\">\n" +
"                        <div class=\"formStyle exeScCnt\" dir=\"ltr\" style=\"text-align:left;\">\n" +
"");
      out.write("                            <pre id=\"userScript\" class=\"exeScCode\"  ></pre>");
      out.write("\n" +
"                        </div>\n" +
"                    </td>\n" +
"                </tr>\n" +
"            </tbody>\n" +
"        </table> \n" +
"        <div id=\"cuScpt\" onclick=\"$fAFRDet.showScriptPopUp();\" class=\"ptop10 fsize12  floatLeft fontBlue-216 curpointer \">\u00bb <span class=\"cp\" style=\"text-decoration:underline;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.heading"));
      out.write("</span></div>\n" +
"        <div id=\"rcuScpt\" onclick=\"$fAFRDet.showScriptPopUp();\" class=\"ptop10 fsize12  floatRight fontBlue-216 curpointer hide\">\u00bb <span class=\"cp\" style=\"text-decoration:underline;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.headingedit"));
      out.write("</span></div>\n" +
"    </div>\n" +
"</div>\n" +
"<!-------------------- Column for execute script used during creating or editing a rule ends here ---------------->                        \n" +
"            \n");
      out.write('\n');
      out.write('\n');
      // The Save and Cancel buttons are looked up by their ids, save_newRule and cancel_newRule,
      // with no inline handlers.
      out.write("\n" +
"\n" +
"                                                            <div class=\"pad5 mt20 FormSubmitBG\" align=\"center\">\n" +
"                                                                <input type=\"button\" id=\"save_newRule\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.save"));
      out.write("\" class=\"btn btn-primary\">&nbsp; &nbsp;\n" +
"                                                                <input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.cancel"));
      out.write("\" id=\"cancel_newRule\" class=\"btn\"> \n" +
"                                                            </div>\n" +
"                                                        </div>\n" +
"                                                </div>\n" +
"                                                </div>\n" +
"                                            </div> \n" +
"                                                <!------------ Creating or Editing a  Rule ends here ---------------> \n" +
"                                            </div>\n" +
"                                        </div>\n" +
"                                    </td>\n" +
"                                </tr>\n" +
"                            </table>\n" +
"                        </div>\n" +
"                    </td>\n" +
"                </tr>\n" +
"            </table>\n" +
"        </td>\n" +
"    </tr>\n" +
"</table>\n" +
"<!-------------------------------- Script editor starts here ------------------------------------>    \n" +
"<div id=\"cuScEditor\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.heading"));
      // The script editor dialog starts with display none, and its title comes from the same
      // bundle key as the add-script link.
      out.write("\" style=\"display:none;\">\n" +
"       <div class=\"cuScMdiv\">\t\n" +
"    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n" +
"        <tbody> \n" +
"            <tr> \n" +
"                <td valign=\"top\" class=\"customEditor\"> \n" +
"                    <div class=\"cusScr-codEditor floatLeft\" id=\"codeEditor\">\n" +
"                        <div class=\"grey333 fsize12 nb pbottom5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.scriptCode"));
      out.write("</div>\n" +
"                        <div class=\"ScrCodeSec\">\n" +
"                            <textarea class=\"sreditor\"  name=\"code\" cols=\"4\" rows=\"5\" spellcheck=\"false\" placeholder=\"");
      // The code textarea disables spellcheck. The Save and Update buttons below call
      // saveScriptCode and updateScriptCode; the Update button starts hidden.
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.codeplaceholder"));
      out.write("\"></textarea>\n" +
"                        </div>\n" +
"                        <div id=\"scriptsavebtn\" class=\"alignRight\"><label class=\"formsubmitbtn-label-ui1 mt4 mr5\"><input type=\"submit\" class=\"subtbtnact normalbold\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.saveScript"));
      out.write("\" onclick=\"$fAFR.saveScriptCode(this);\"></label></div>\n" +
"                        <div id=\"updatesavebtn\" class=\"alignRight hide\"><label class=\"formsubmitbtn-label-ui1 mt4 mr5\"><input type=\"submit\" class=\"subtbtnact normalbold\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.updateScript"));
      out.write("\" onclick=\"$fAFR.updateScriptCode(this);\"></label></div></div>\n" +
"\n" +
"                    <div class=\"cusScr-smScripts floatRight\" id=\"samScriptCode\"> \n" +
"                        <div class=\"grey333 fsize12 nb pbottom5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("<span id=\"samScrArrow\" class=\"hide\"><img src=\"images/shrink_rtl.png\" align=\"absmiddle\" class=\"ml10 cursorptr\" width=\"20\" height=\"20\" border=\"0\" /></span></div>\n" +
"                        <div>\n" +
"                            <div class=\"samScrHArr\" id=\"samScrHArr\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideSamplescript"));
      out.write("\"><img src=\"images/spacer.gif\" width=\"7\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideSamplescript"));
      out.write("\" /></div>\n" +
"                            <div class=\"saScr\"> \n" +
"                                <ul class=\"saScrLi\">\n" +
"                                    <li>\n" +
"                                        <div class=\"saScrhdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dateValidation"));
      out.write("</div>\n" +
"                                        <div name='exmSpt' class=\"saScrCode\" style=\"display:none;\">\n" +
"                                            <div  class=\"saScrCnt\" id=\"cmt1\">if(checkDateGreaterThanToday(\"UDF_DATE1\"))");
      out.write("\n" +
"{\n" +
"    alert(\"Date cannot be a future date.Choose an earlier date\");");
      out.write("\n" +
"    $CS.stopFormSubmission();   /*stop form submission*/");
      out.write("\n" +
"}\n" +
"/*A function which takes name of date field and checks if date is future date*/");
      out.write("\n" +
"function checkDateGreaterThanToday(date_field)");
      out.write("\n" +
"{\n" +
"    var dateValue = $CS.getValue(date_field);    ");
      out.write("\n" +
"    var currentDate = new Date();    ");
      out.write("\n" +
"    if ((dateValue.getYear()>currentDate.getYear())||");
      out.write("\n" +
"        ((dateValue.getYear()===currentDate.getYear())&&");
      out.write("\n" +
"        (dateValue.getMonth()>currentDate.getMonth()))||");
      out.write("\n" +
"        ((dateValue.getYear()===currentDate.getYear())&&");
      out.write("\n" +
"        (dateValue.getMonth()===currentDate.getMonth())&&");
      out.write("\n" +
"        (dateValue.getDate()>currentDate.getDate())))    ");
      out.write("\n" +
"    {\n" +
"        return true;    ");
      out.write("\n" +
"    }    \n" +
"    else    ");
      out.write("\n" +
"    {        \n" +
"        return false; ");
      out.write("\n" +
"    }\n" +
"}</div>\n" +
"                                        </div>\n" +
"                                    </li>\n" +
"                                    <li><div class=\"saScrhdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.numericValidation"));
      out.write("</div>\n" +
"                                        <div name='exmSpt' class=\"saScrCode\" style=\"display:none;\">\n" +
"                                            <div  class=\"saScrCnt\" id=\"cmt2\">var numericFieldVal = $CS.getValue(\"UDF_LONG1\");<br>/*checks if numeric fields is non-empty*/ <br>if (numericFieldVal!=='')<br>{<br>    /*checks if numeric field's value is numeric constant*/<br>    if (jQuery.isNumeric(numericFieldVal))<br>    {<br>        /*parse string to numeric value*/<br>        var numericValue = parseInt(numericFieldVal);<br>        if (numericValue < 1000)<br>        {<br>            alert(\"Value of xyz cannot be less than 1000\");<br>            $CS.stopFormSubmission(); /*stop form submission*/<br>        }<br>    }<br>    else<br>    {<br>        alert(\"Enter a valid numeric constant\");<br>        $CS.stopFormSubmission(); /*stop form submission*/<br>    }<br>}</div>");
      out.write("\n" +
"                                        </div>\n" +
"                                    </li>\n" +
"                                    <li><div class=\"saScrhdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dependency"));
      out.write("</div>\n" +
"                                        <div name='exmSpt' class=\"saScrCode\" style=\"display:none;\">\n" +
"                                            <div class=\"saScrCnt\" id=\"cmt3\">var dependencyObj= {<br>\"FIELDS\" :[\"Country\",\"City\",\"Support Rep\"],<br>\"VALUES\":{<br>    \"India\":{<br>      \"Mumbai\":[\"Omar Farid\",\"Meera Joshi\"],<br>      \"Chennai\":[\"Karthik Raman\",\"Suresh Pillai\"]<br>      },<br>    \"America\":{<br>      \"California\":[\"Brian Cole\",\"Karen Hughes\"],<br>      \"Chicago\":[\"Helen Ward\",\"Gary Dunn\"]<br>    },<br>    \"Russia\":{},<br>    \"China\":{},<br>    \"England\":{}<br>   }<br>};<br><br>$CS.setFieldDependency(dependencyObj);<br><br>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dependency.example"));
      out.write("</div>");
      out.write("\n" +
"                                        </div>\n" +
"\n" +
"                                    </li>\n" +
"                                </ul>\n" +
"\n" +
"                            </div>\n" +
"                        </div>\n" +
"                    </div>\n" +
"\n" +
"                    <div id=\"samScriptArrow\" class=\"floatRight hide mt20\" style=\"background:#f4f4f4;\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("\"><div class=\"samScrShArr floatLeft\"></div><div class=\"scicon floatRight\"><span class=\"rtscTxt\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("</span></div></div>\n" +
"\n" +
"                </td>\n" +
"            </tr>\n" +
"            <tr> <td class=\"pbottom5\"><div class=\"cuSHdr\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.refer"));
      out.write("</div></td></tr>\n" +
"\n" +
"            <tr>\n" +
"                <td class=\"pbottom10\" >\n" +
"                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n" +
"                        <tr>\n" +
"                            <td valign=\"top\" width=\"250\" style=\"border:1px solid #dbdbdb; border-right:none;\">\n" +
"                                <div><input type=\"text\" class=\"ea-filter formStyle\" style=\"width:250px; padding:3px; margin:0px;\" onkeyup=\"$fAFR.searchTemplateFields(this)\" placeholder=\"");
      // The field search box calls $fAFR.searchTemplateFields on every keyup. The fieldList list
      // starts with only the system-field and additional-field header items.
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.search"));
      out.write("\"></div>\n" +
"\n" +
"                                <div style=\"height:242px; overflow:auto;\"  >\n" +
"                                    <ul class=\"ReTmpfiled\" id=\"fieldList\"> \n" +
"                                        <li class=\"reTmHdr\" id='SysFields'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.systemFields"));
      out.write("</li>\n" +
"                                        <li class=\"reTmHdr\" id='AddFields'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.additionalFields"));
      // The hidden fields div holds one li template. The detail pane's sfvlabel, sfvname and
      // sftype spans start empty for the selected field's label, name and type.
      out.write("</li>\n" +
"                                    </ul>\n" +
"                                </div>\n" +
"                                <div class=\"hide\" id='fields'><li><span class=\"floatLeft\"></span></li></div>\n" +
"                            </td>\n" +
"                            <td valign=\"top\">\n" +
"                                <div class=\"samPleSc\">\n" +
"                                    <div class=\"dyfldchange\">\n" +
"                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldLabel"));
      out.write(" <span id=\"sfvlabel\" class=\"pl5\"></span> \n" +
"                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldName"));
      out.write(" <span id=\"sfvname\" class=\"pl5\"></span> \n" +
"                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldType"));
      out.write(" <span id=\"sftype\" class=\"pl5\"></span>\n" +
"                                    </div>\n" +
"                                    <div class=\"pad5 lh20\">\n" +
"                                        <div id=\"submitTxt\" class=\"scriptAlign\">\n" +
"                                            <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      // Reference snippets use empty placeholder spans named field, egText, egValue, opts and
      // egField, so that client code can fill in the selected field's name and example values.
      out.write("</strong></div>\n" +
"                                            <pre>if($CS.getText(\"<span name='field'></span>\")===\"<span name='egText'></span>\")<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</pre>");
      out.write("\n" +
"\t\t\t\t\t</div>\n" +
"\n" +
"\t\t\t\t\t    \n" +
"                                        <div  id='submitVal' class=\"scriptAlign\">\n" +
"                                            <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n" +
"                                            <pre>if($CS.getValue(\"<span name='field'></span>\")===\"<span name='egValue'></span>\")<br>{<br>&nbsp;&nbsp;&nbsp;return false;<br>}</pre>");
      out.write("\n" +
"\n" +
"                                        </div>                            \n" +
"                                        <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getsetfunctions"));
      out.write("</strong></div>\n" +
"                                        <div  name='exfunT' class=\"scriptAlign\">\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br>var x=$CS.getValue(\"<span name='field'></span>\");</pre>");
      out.write("\n" +
"\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVal"));
      out.write("<br>$CS.setValue(\"<span name='field'></span>\",\"<span name='egValue'></span>\");</pre>");
      out.write("\n" +
"\t\t\t\t\t</div>\n" +
"\t\t\t\t\t    <div id=\"setdate\" class=\"scriptAlign\">\n" +
"\t\t\t\t\t\t<pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getDateVal"));
      out.write("<br>var x=$CS.getValue(\"<span name='field'></span>\");</pre>");
      out.write("\n" +
"\t\t\t\t\t\t<pre id=\"setDateFunc\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVal"));
      // The date setter example shows a Date built from a fixed string, next to a link to external
      // Date documentation.
      out.write("<br>$CS.setValue(\"<span name=\"field\"></span>\",new Date(\"20 May 2015, 15:23:00\"));&nbsp;&nbsp;<a target=\"_blank\"  class=\"datelink\"  href=\"https://developer.mozilla.org/en/docs/Web/JavaScript/Reference/Global_Objects/Date\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dateFormat"));
      out.write("</a></pre>");
      out.write("\n" +
"                                            </div>\n" +
"                                        <div  name='egSelect' class=\"scriptAlign\">\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getText"));
      out.write("<br>var y=$CS.getText(\"<span name='field'></span>\");</pre>");
      out.write("\n" +
"\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setText"));
      out.write("<br>$CS.setText(\"<span name='field'></span>\",\"<span name='egText'></span>\");</pre>");
      out.write("\n" +
"\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getValue"));
      out.write("<br>var x=$CS.getValue(\"<span name='field'></span>\");</pre>");
      out.write("\n" +
"\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setValue"));
      out.write("<br>$CS.setValue(\"<span name='field'></span>\",\"<span name='egValue'></span>\");</pre>");
      out.write("\n" +
"                                        </div>\n" +
"                                        <div name='egSelect'>\n" +
"                                            <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.addremoveoptions"));
      out.write("</strong></div>\n" +
"                                            <div class=\"scriptAlign\">\n" +
"                                            <pre>");
      // The option samples pass a placeholder span as the argument of addOptions and
      // removeOptions. The default-function samples that follow use bracketed field-name arrays.
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.addOptions"));
      out.write("<br>$CS.addOptions(<span name='opts'></span>);</pre>");
      out.write("\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.removeOptions"));
      out.write("<br>$CS.removeOptions(<span name='opts'></span>);</pre>");
      out.write("\n" +
"                                        </div>\n" +
"                                        </div>\n" +
"                                        <div class=\"ml5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.defaultfunctions"));
      out.write("</strong></div>\n" +
"                                        <div name='egSelect' class=\"scriptAlign\">\n" +
"                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.removeAllOptions"));
      out.write("<br>$CS.removeAllOptions([\"<span name='egField'></span>\"]);</pre>");
      out.write("\n" +
"                                        </div>\n" +
"                                        <div  name='exfun'  class=\"scriptAlign\">\n" +
"                                            <pre id=\"show_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.showField"));
      out.write("<br>$CS.showField([\"<span name='egField'></span>\"]);</pre>");
      out.write("   \n" +
"                                            <pre id=\"hide_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideField"));
      out.write("<br>$CS.hideField([\"<span name='egField'></span>\"]);</pre>");
      out.write("\n" +
"                                            <pre id=\"enable_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.enableField"));
      out.write("<br>$CS.enableField([\"<span name='egField'></span>\"]);</pre>");
      out.write("\n" +
"                                            <pre id=\"disable_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.disableField"));
      out.write("<br>$CS.disableField([\"<span name='egField'></span>\"]);</pre>");
      out.write("\n" +
"                                            <pre id=\"mandate_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.mandateField"));
      out.write("<br>$CS.mandateField([\"<span name='egField'></span>\"]);</pre>");
      out.write("\n" +
"                                            <pre id=\"non_mandate_field\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.nonMandateField"));
      out.write("<br>$CS.nonMandateField([\"<span name='egField'></span>\"]);</pre>");
      out.write("\n" +
"                                        </div>\n" +
"                                    </div>\n" +
"                                </div>\n" +
"                            </td>\n" +
"                        </tr>\n" +
"                    </table>\n" +
"                </td>\n" +
"            </tr>\n" +
"        </tbody>\n" +
"</table>\n" +
"</div>\n" +
"</div>\n" +
"<!-------------------------------------------- Script editor ends here -------------------------------------------->                \n" +
"\n" +
"<!------------------- Help Card for Field and Form Rules page starts here ------------------>\n" +
"<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n" +
"    ");
 // The task attribute is set to fieldFormRules just before the help card code reads it back. It
 // decides the help file name, for example admin_helpcard_fieldFormRules.html.
 request.setAttribute("task","fieldFormRules"); 
      out.write("\n" +
"    ");
      // The help card has a collapsed bar (helpcoll) and an expanded box (helpexp). swap2LayerC
      // toggles between them, and the expanded box starts visible.
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"                                      <tr>\n" +
"                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n" +
"                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
"                                              <tr> \n" +
"                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n" +
"                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n" +
"                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n" +
"                                              </tr>\n" +
"                                            </table>\n" +
"                                          </div>\n" +
"                                          <div id=\"helpexp\">\n" +
"                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
"                                              <tr> \n" +
"                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n" +
"                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n" +
"");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
"                                                    <tr>\n" +
"                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n" +
"                                                      \n" +
"                                                  </tr>\n" +
"                                                </table>\n" +
"                                              </td>\n" +
"                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n" +
"                                            </tr>\n" +
"                                            <tr> \n" +
"                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n" +
"                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n" +
"");
 java.util.Locale  locale = ResourcesUtil.getInstance().getLocale(request);
String task = (String)request.getAttribute("task");
System.out.println(" Task is "+task);
			// localeStr stays null when no locale is found, and every language test below checks
			// for null first, so a null locale falls through to the plain .html name.
			String localeStr = null;
			if(locale != null){
				localeStr = locale.toString();
			}
			// The name is chosen by prefix of the full locale string. For example, fr_FR gives
			// admin_helpcard_fieldFormRules_fr.html and zh_TW gives the _zh file. A locale
			// matching none of the listed prefixes, such as en_US, gives
			// admin_helpcard_fieldFormRules.html, the same as baseFile.
			String fileName = "admin_helpcard_"+task;
			// baseFile is the fallback name without a language suffix, used only when the
			// localized file does not exist.
			String baseFile = fileName +".html";	
			if(localeStr !=null && localeStr.startsWith("zh")){
					fileName = fileName+"_zh.html";
			}
			else if(localeStr !=null && localeStr.startsWith("ja")){
					fileName = fileName+"_ja.html";
			}
			else if(localeStr !=null && localeStr.startsWith("fr")){
					fileName = fileName+"_fr.html";
			}
			else if(localeStr !=null && localeStr.startsWith("es")){
					fileName = fileName+"_es.html";
			}
			else if(localeStr !=null && localeStr.startsWith("pt")){
					fileName = fileName+"_pt.html";
			}
			else if(localeStr !=null && localeStr.startsWith("iw")){
					fileName = fileName+"_iw.html";
			}
			else if(localeStr !=null && localeStr.startsWith("ru")){
					fileName = fileName+"_ru.html";
			}
			else if(localeStr !=null && localeStr.startsWith("da")){
					fileName = fileName+"_da.html";
			}
			else if(localeStr !=null && localeStr.startsWith("it")){
					fileName = fileName+"_it.html";
			}
			else if(localeStr !=null && localeStr.startsWith("sr")){
					fileName = fileName+"_sr.html";
			}
			else if(localeStr !=null && localeStr.startsWith("vi")){
					fileName = fileName+"_vi.html";
			}
			else if(localeStr !=null && localeStr.startsWith("no")){
					fileName = fileName+"_no.html";
			}
			else if(localeStr !=null && localeStr.startsWith("pl")){
					fileName = fileName+"_pl.html";
			}
			else{
					// The final branch appends plain .html, so for unlisted locales fileName
					// equals baseFile.
					fileName = fileName+".html";
			}

			// The directory is built from the jboss.home.dir system property plus a fixed chain of
			// folders ending in html. If the property is unset, string concatenation puts the text
			// null at the front of the path.
			String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
			
			// fileContent starts as an empty buffer, so when neither file exists the help body is
			// written as an empty string.
			StringBuffer fileContent = new StringBuffer();
			File file = new File(filePath+fileName);
			// The localized file is tried first. Only when it is missing is the base file read,
			// and if that is missing too, nothing is read.
			if(file.exists()){
			FileInputStream fis = new FileInputStream(file); 
			// Lines are decoded as UTF-8 and each one is appended with a newline, so the output
			// uses newline endings whatever the file used.
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String eachLine = null;			
				// The finally block closes the reader even if reading fails partway. Closing the
				// BufferedReader also closes the wrapped InputStreamReader and file stream.
				try {
				while( (eachLine = reader.readLine()) !=null){
					if(fileContent == null)
					{
					fileContent = new StringBuffer();
					}
					fileContent.append(eachLine+"\n");
				}
				} finally {
					reader.close();
				}
			}else{
				// The fallback read repeats the same steps for the base file, with its own reader
				// that is closed in its own finally block.
				File file1 = new File(filePath+baseFile);
				if(file1.exists()){
					FileInputStream fis = new FileInputStream(file1); 
					BufferedReader reader1 = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
					
					String eachLine = null;			
					try {
					while( (eachLine = reader1.readLine()) !=null){
						if(fileContent == null)
						{
						fileContent = new StringBuffer();
						}
						fileContent.append(eachLine+"\n");
					}
					} finally {
						reader1.close();
					}
				}
			}

      out.write('\n');
      out.write('\t');
      // The file content is written without escaping, so the help card file's HTML markup becomes
      // part of the page.
      out.print(fileContent.toString() );
      // The trailing style block sets the MsoNormal class to a small font for the help file
      // content.
      out.write("\n" +
"<style>\n" +
".MsoNormal {\n" +
"        font:10px verdana,arial;\n" +
"}\n" +
"</style>\n" +
"\t\t\t\t\t\t                                              </td>\n" +
"                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n" +
"                                            </tr>\n" +
"                                            <tr valign=\"bottom\"> \n" +
"                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n" +
"                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n" +
"                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n" +
"                                            </tr>\n" +
"                                          </table></div></td>\n" +
"                                      </tr>\n" +
"");
      out.write('\n');
      // The final script removes the window focus listener changeBUTab after the rest of the page
      // has been written.
      out.write("\n" +
"</table>\n" +
"<!--------------------- Help Card for Field and Form Rules page ends here ----------------------->\n" +
"\n" +
"<script>\n" +
"\twindow.removeEventListener('focus', changeBUTab);\n" +
"</script>\n" +
"\n" +
"\n" +
"\n" +
"");
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means the page was stopped on purpose, so it is not handled here; any
      // other Throwable is handled below.
      if (!(t instanceof SkipPageException)){
        // The original page writer is restored, so clearing and error handling act on the buffer
        // this page opened.
        out = _jspx_out;
        // Unflushed output is discarded only when the writer has a buffer, so the error output
        // does not follow a partial page still held in that buffer.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The page context passes the failure to the container's page error handling, as
        // configured for this context.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, success or failure, whenever the factory was
      // obtained, so its writer and buffer are returned after each request.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
