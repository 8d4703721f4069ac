/*
 * Renders the administration screen for field and form rules on a template: stylesheet and script
 * tags, a script block that seeds the browser-side $fAFR object from request attributes, and then
 * the markup for the rule list, the empty-state help, the create and edit form, the script editor
 * popup and, outside the CHANGE module, a help card. The data comes from request attributes set
 * before this page runs, and labels come from a per-request resource bundle. The Java side only
 * writes text in page order, and the browser takes over from $fAFR.init() onward. Under an MSP
 * license an extra block adds account association controls and functions that refetch field data
 * per account through an AJAX servlet. The help card section builds a help file path from a task
 * name and the locale language, prefers a language-specific file when one exists on disk, and
 * includes it into the response.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.File;

import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * Servlet class behind the page. Through HttpJspBase the container calls _jspInit once,
 * _jspService for each request and _jspDestroy on removal. It implements JspSourceDependent so it
 * can report, through getDependants, the fragments whose content it writes inline. All per-request
 * state lives in locals of _jspService, and the only instance fields are the two set in _jspInit,
 * so one instance can serve concurrent requests without sharing request data.
 */
public final class FieldFormRules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by all instances. It hands out a PageContext at the start of each
   * _jspService call, takes it back in the finally block, and supplies the application context
   * that _jspInit reads the expression factory from.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long recorded for it. It is filled once in the static
   * block and handed out by getDependants. Paths written as "/setup/../setup/" name the same setup
   * directory, reached through a relative include.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 5 covers the five puts below. HashMap rounds this up to a power of two, 8,
    // with a resize threshold of 6, so all five entries fit without a rehash.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    // The five fragments are the condition rows, help card, MSP rules, script editor and action
    // rows. Their content appears inline further down as the conditionsRow list, the help card
    // table, the MSP account block, the cuScEditor popup and the actionsRow list.
    _jspx_dependants.put("/setup/componentConditionRows.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/MSPFormRules.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../setup/FieldFormRulesScriptEditor.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/componentActionRows.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Assigned in _jspInit from the application's JspApplicationContext, which the servlet context
   * identifies. Until _jspInit has run it is null.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Assigned in _jspInit from the servlet config. Like the expression factory, it is per-instance
   * and not per-request.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a new one, so every instance reports the same five
   * entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request. It reads getServletConfig(), so the servlet must already
   * hold its config when this is called, which the container's init sequence provides.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Left empty because the page holds nothing that outlives a request: the page context is
   * released at the end of every _jspService call.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request in a single pass, so the order of the write calls is the
   * order of the HTML. Moving a block moves it on the page. Control branches twice on the Module
   * attribute (rules header row and help card) and in three places on the MSP license check
   * (account block, help task mapping and third-party help name). Any throwable is caught at the
   * end so partial output can be cleared before error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Assigned only inside the try, after getPageContext succeeds. Application, config and session
    // below are all read from it.
    final javax.servlet.jsp.PageContext pageContext;
    // Starts as null and is filled from the page context. Because getPageContext is asked for a
    // session, the page context holds one by the time it is read.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    // out and _jspx_out start as null before the try so the catch block can test whether a writer
    // was ever obtained.
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    // Stays null if getPageContext fails. That null is what the catch block tests before handling
    // the exception and what the finally block passes to releasePageContext.
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before any output is produced, because the charset of a response cannot change once
      // its writer is in use. Every label and encoded value below reaches the browser as UTF-8
      // text.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on. Once more than 8192 characters have been written, the buffer is flushed to
      // the client as it fills. After that point the catch block can only clear what is still
      // buffered, not what was already sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the original writer so the catch block can reset out to it. The include
      // near the end writes through out, and this copy does not change if out is swapped.
      _jspx_out = out;

      // The CodeMirror stylesheet is written before the editor, hint and lint scripts that follow.
      // These assets are loaded for the script editor markup further down the page.
      out.write("\n\n<link type=\"text/css\" href=\"/components/codemirror/lib/codemirror.css\" rel=\"stylesheet\" />\n");
 // Fetched once per request and appended as a query string to the two page scripts. For example,
 // the URL becomes '/scripts/FieldFormRules.js?' followed by the build number. A new build changes
 // the URL, so browsers load the new file instead of a cached copy.
 String buildNum= SDDataManager.getInstance().getBuildNumber(); 
      out.write("\n<link type=\"text/css\" href=\"/components/codemirror/addon/hint/show-hint.css\" rel=\"stylesheet\" />\n<link type=\"text/css\" href=\"/components/codemirror/addon/lint/lint.css\" rel=\"stylesheet\" />\n\n<script src='/scripts/FieldFormRules.js?");
      out.print(buildNum);
      out.write("' type='text/javascript'></script>\n<script src='/scripts/filterFields.js?");
      out.print(buildNum);
      // The order of script tags matters. codemirror.js defines the CodeMirror global, the
      // javascript mode and the hint and lint addons register onto it, and jshint supplies the
      // checker the JavaScript lint addon calls. Loading an addon before codemirror.js would leave
      // it nothing to register onto.
      out.write("' type='text/javascript'></script>\n<!--CodeMirror main file !-->\n<script src='/components/codemirror/lib/codemirror.js' type='text/javascript'></script>\n<!--CodeMirror environment as javascript !-->\n<script src='/components/codemirror/mode/javascript/javascript.js' type='text/javascript'></script>\n<!--CodeMirror hint add-on (auto-completion on ctrl-space) !-->\n<script src='/components/codemirror/addon/hint/show-hint.js' type='text/javascript'></script>\n<script src='/components/codemirror/addon/hint/javascript-hint.js' type='text/javascript'></script>\n<!--CodeMirror lint add-on (syntax validation, show errors and warning with messages) !-->\n<script src='/components/codemirror/addon/lint/javascript-lint.js' type='text/javascript'></script>\n<script src='/components/codemirror/addon/lint/lint.js' type='text/javascript'></script>\n<!--Dependency for CodeMirror linting  !-->\n<script src='/scripts/jshint.js' type='text/javascript'></script>\n<style>\n/*last item in select list is getting trimmed, thus setting custom margin to avoid this.*/\n");
      out.write(".select2-results {\n    margin: 0px 4px 4px 0;\n}\n/*SDP showDialog has z-index>100 and codemirror auto completion needs to have z-index>=10, thus setting z-index here.*/\n.CodeMirror-hints {\n  z-index: 150;\n}\n/* Advanced search filter styles */\nol {\n    list-style: none;\n    padding: 0px;\n    margin: 0px;\n}\n#create_rule_view .filterwrapper {\n    display: inline-block;\n    width: 1080px;\n    font-size: 12px;\n    margin: 10px 10px 10px 0px; \n}\n</style>\n");
      // Built from the request, so every bnd.getString label below comes from the bundle resolved
      // for this request. The same object serves the list view, the create form, the script popup
      // and the help card.
      SDResourceBundle bnd = new SDResourceBundle(request);
      // Read once from the Module attribute. It decides the two places where the page differs for
      // CHANGE: the rules header row and the help card are written only when the module is not
      // CHANGE.
      String module = (String) request.getAttribute("Module");
      // Used only by the help card section, where loc.getLanguage() supplies the language suffix
      // of the localized help file name, such as "de" in "_de.html".
      java.util.Locale loc = ResourcesUtil.getInstance().getLocale(request);
      // The script block that follows assigns each $fAFR field before calling $fAFR.init(). Each
      // value is written as a JavaScript literal or expression inside the quotes or parentheses
      // around it.
      out.write("\n<script>\n    $fAFR.glbRuleEvent = '");
      // The value lands inside a single-quoted JavaScript string, so it goes through encodeJS
      // first. String.valueOf turns a missing attribute into the text null, so an absent RuleEvent
      // reaches the browser as the string 'null', not the null value. Client code comparing
      // glbRuleEvent with 'onform_submit' then simply does not match.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("RuleEvent"))));
      out.write("';//Current Event On which field & form rules are applied     //NO I18N  //NO OUTPUTENCODING\n    $fAFR.glbModule = '");
      // Reads the same Module attribute as the module local. The MSP functions compare
      // $fAFR.glbModule with 'CHANGE' to choose between ChangeTemplateForm and the request or
      // catalog template forms when reading account lists.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("Module"))));
      out.write("';//Current Module On which field & form rules are applied     //NO I18N  //NO OUTPUTENCODING\n    $fAFR.glbTemplateId = '");
      // glbTemplateId is sent back as the templateId parameter of the account AJAX requests in the
      // MSP block, so it ties those requests to the template being edited.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("TemplateId"))));
      out.write("';//Current template id On which field & form rules are applied   //NO I18N   //NO OUTPUTENCODING\n    $fAFR.fieldFormRulesDiv = '");
      // Unlike its neighbours, this uses a cast instead of String.valueOf, so a non-String
      // attribute throws ClassCastException, which the catch block at the end receives. The MSP
      // functions prefix this id with '#' to find the #conditionsRow and #actionsRow lists inside
      // that div.
      out.print(XSSEncoder.getInstance().encodeJS((String) request.getAttribute("FieldFormRulesDiv")));
      out.write("';//Id of div into which field & form rules html node is appended  //NO I18N  //NO OUTPUTENCODING\n    $fAFR.updatedRuleName = '");
      // Uses the same cast instead of String.valueOf, so the RuleName attribute must be a String
      // when present.
      out.print(XSSEncoder.getInstance().encodeJS((String) request.getAttribute("RuleName")));
      out.write("';//NO I18N  //NO OUTPUTENCODING\n    $fAFR.isEdit = ");
      // Printed without surrounding quotes, so the attribute text becomes a JavaScript expression.
      // "true" or "false" give a boolean, and a missing attribute gives the null literal.
      // $fAFR.isEdit is passed unchanged to $fAFRDet.init in the MSP block.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("IsEdit"))));
      out.write(";//NO I18N   //NO OUTPUTENCODING\n    $fAFR.ruleId = '");
      // Quoted like RuleEvent, so a missing attribute yields the string 'null'. The MSP functions
      // therefore test ruleId against null, "null" and '' all at once. For example, with no RuleId
      // attribute, loadJSONForAcc takes the new-rule branch and leaves ruleId out of its AJAX
      // parameters.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("RuleId"))));
      out.write("';//NO I18N   //NO OUTPUTENCODING\n    $fAFR.templates = JSON.parse('");
      // The attribute holds JSON text. encodeJS escapes it to fit inside the single-quoted
      // literal, and JSON.parse rebuilds the object in the browser. A missing attribute gives
      // JSON.parse('null'), which yields null rather than an error.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("Templates"))));
      out.write("');   \n    //");
      out.print( request.getAttribute("Templates") );
      out.write(";   //NO OUTPUTENCODING\n    $fAFR.ruleCreationDetails =");
      out.print( request.getAttribute("RuleCreationDetails") );
      out.write(";//NO OUTPUTENCODING\n    $fAFR.resourcesObject= JSON.parse('");
      // Uses the same encode-then-parse pattern as Templates. If an attribute holds text that is
      // not valid JSON, JSON.parse throws in the browser, and neither the later assignments nor
      // $fAFR.init() in this script block run.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("Resources"))));
      out.write("');   \n    $fAFR.tasks= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("Tasks"))));
      out.write("');  \n    $fAFR.fieldDetails= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("FieldDetails"))));
      out.write("'); \n    $fAFR.templateRules= JSON.parse('");
      // The browser field is named templateRules, but the value comes from the TemplateEventRules
      // attribute, so a rename on either side must keep the two matched.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("TemplateEventRules"))));
      out.write("'); \n    $fAFR.ruleData=JSON.parse('");
      // $fAFR.ruleData is what setAccSelect reads RULEACCS from when opening an existing rule
      // under an MSP license. It is also handed to $fAFRDet.init when an account change reloads
      // fields for that rule.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("RuleData"))));
      out.write("'); \n    $fAFR.requesterDetails= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("RequesterDetails"))));
      out.write("'); \n    $fAFR.loginDetails= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(request.getAttribute("LoginDetails"))));
      // $fAFR.init() comes after every assignment in this block, so all the fields are set when it
      // runs. The outer tables opened here close near the end of the create form, before the
      // script editor popup.
      out.write("'); \n   \n    $fAFR.init();\n</script>\n<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n    <tr>\n        <td>\n            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                <tr>\n                    <td valign=\"top\" id=\"dragAreaPanel\">\n                        <div id='dragArea_PH'>\n                            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\"  class=\"bdr8b\" >\n                            ");
// The Rules header row is written only when the module is not CHANGE. The tabs and views below are
// written for every module.
if (!module.equals("CHANGE")) {
      out.write("\n                                <tr>\n                                    <td class=\"tableHeadbg\"> \n                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.rules"));
      out.write("\n                                    </td>\n                                </tr>\n                                ");
}
      // The tab ids onform_load, onfield_change and onform_submit are the same strings as the
      // eventSel option values in the create form and the glbRuleEvent value tested in
      // reIntializeAccData. Renaming one without the others breaks that match.
      out.write("\n                                <tr>\n                                    <td width='100%' class=\"pad10\">\n                                        <div id='FormDAC'>\n                                            <div class=\"tabs-ui1\" style=\"border:1px solid transparent;\">\n                                                <ul class=\"nav nav-pills\" id=\"change_event\">\n                                                    <li id=\"onform_load\" ><a href=\"javascript:\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</a></li>\n                                                    <li id=\"onfield_change\"><a href=\"javascript:\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</a></li>\n                                                    <li id=\"onform_submit\"><a href=\"javascript:\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      // list_rules_view, no_rule_view and create_rule_view all start with class hide. The MSP
      // functions reveal the form with $fAFR.showView('create_rule_view').
      out.write("</a></li>                                                       \n                                                </ul>\n                                            </div>\n                                            <div>\n                                                <!--------------- List view of rules starts here ------------->    \n                                                <div id=\"list_rules_view\" class=\"hide\">\n                                                    <div class=\"clear mbottom14\">                    \n                                                        <div class=\"floatLeft mright10\"><a href='javascript:void(0);' name=\"create_rule\" class=\"linkborderAct\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.newrule"));
      // The Actions submenu is written with both visibility hidden and display none, so it needs
      // both styles changed before it appears.
      out.write("</a></div> \n                                                        <div class=\"fontBlack menubar2\">\n                                                            <ul class=\"actionscombo\" id=\"nav-actions\">\n                                                                <li class=\"first\" style=\"height: 20px;\">\n                                                                    <a class=\"parent\" href=\"javascript:void(0);\" style=\"height:14px;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions"));
      out.write("</a>\n                                                                    <ul  class=\"rulActions\" style=\"visibility: hidden; display:none;\" >\n                                                                        <li>  \n                                                                            <a name=\"delete_selected\" href=\"javascript:void(0);\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.deleterules"));
      // The disable and enable entries share the name disable_enable_selected and differ only in
      // their status attribute. That attribute is the only thing that tells the two apart.
      out.write("</a>\n\n                                                                            <a href=\"javascript:void(0);\" name=\"disable_enable_selected\" status=\"disable\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.disablerules"));
      out.write("</a>\n                                                                            <a href=\"javascript:void(0);\" name=\"disable_enable_selected\" status=\"enable\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.enablerules"));
      out.write("</a>\n                                                                            <a href=\"javascript:void(0);\" id='copy_rules'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrules"));
      // copyRuleDiv starts hidden, and its copyTemp multi-select is empty in the markup. The copy
      // button calls $fAFRList.copyRuleToTemplates(). The cancel button calls closeDialog() and
      // returns false so that the button does nothing more after closing.
      out.write("</a>\n\n                                                                        </li>\n                                                                    </ul>\n                                                                </li>\n                                                            </ul>\n                                                        </div>\n                                                    </div>\n                                                    <!-------------- Copy rule dialog box starts here -------------->\n                                                    <div id=\"copyRuleDiv\" style='display:none;' >\n                                                        <div class=\"dbborder pad5 whitebg\" >\n                                                            <table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                                                <tbody>\n                                                                    <tr>\n                                                                        <td valign=\"top\" align=\"left\" class=\"ptop15\">\n");
      out.write("                                                                            <select class=\"\" id=\"copyTemp\"  style=\"width:100%;\" multiple>\n                                                                            </select>\n                                                                        </td>\n                                                                    </tr>\n\n                                                                    <tr>\n                                                                        <td colspan=\"2\" align=\"left\">\n                                                                            <div class=\"fontgray mtop5 mbottom5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrule.helper"));
      out.write("</div>\n                                                                        </td>\n                                                                    </tr>\n                                                                    <tr class=\"FormSubmitBG\">\n                                                                        <td colspan=\"2\" align=\"center\">\n                                                                            <label>\n                                                                                <input class=\"btn btn-primary\" id='copyRule' value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copy"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copy"));
      out.write("\" type=\"button\" onClick=\"$fAFRList.copyRuleToTemplates();\"/>\n                                                                            </label>\n                                                                            &nbsp;&nbsp;&nbsp;\n                                                                            <label>\n                                                                                <button onClick=\"closeDialog();return false;\" class=\"btn btn-default\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrule.cancel"));
      out.write("\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.copyrule.cancel"));
      out.write("</button>\n                                                                            </label>\n                                                                        </td>\n                                                                    </tr>\n                                                                </tbody>\n                                                            </table> \n                                                        </div>\n                                                    </div>\n                                                    <!-------------- Copy rule dialog box ends here -------------->\n                                                    <div class=\"cb\">\n                                                        <div class=\"frmfld-limd\"  >\n                                                            <table cellpadding=\"0\" class=\"tableComponent\" cellspacing=\"0\" border=\"0\" width=\"100%\" id=\"rulesList\">\n                                                                <tbody><tr class=\"frmfld-lihdr\">\n");
      // The header column widths add up to the whole table: 3 + 7 + 12 + 25 + 32 + 9 + 12 = 100
      // percent. The 32 percent action cell spans two columns (action and fields), matching the
      // colspan of actionTd in the row template below.
      out.write("                                                                        <td align=\"center\" width=\"3%\" ><input id=\"allSelected\" type=\"checkbox\" value=\"\" name=\"all_selected\"/></td>\n                                                                        <td width=\"7%\"  height=\"29\" class=\"pleft8\">&nbsp;</td> \n                                                                        <td width=\"12%\" class=\"pleft8\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.rule"));
      out.write("</td>\n                                                                        <td class=\"pleft8\" width=\"25%\"><div class=\"ffrmAcn\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.condition"));
      out.write("</div></td> \n                                                                        <td class=\"pleft8\" width=\"32%\" colspan=\"2\">\n                                                                            <div class=\"ffrmAcn floatLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.action"));
      out.write("</div>\n                                                                            <div class=\"ffrmFld floatLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.fields"));
      out.write("</div>\n                                                                        </td>\n                                                                        <td width=\"9%\" class=\"pleft8\"><div>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation"));
      out.write("</div></td>\n                                                                        <td width=\"12%\" class=\"pleft8\"><div>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.roles"));
      // The ruleRow body sits inside a table styled display:none, so the row never shows where it
      // is written. Its cells mirror the header order: checkbox, action icons, name link,
      // criteria, actions across two columns, execOperation and ruleUser.
      out.write("</div></td>\n                                                                    </tr>\n                                                                </tbody>\n                                                            </table>\n                                                            <div id=\"emptyHiphen\" class=\"hide\"><div>-</div></div>\n                                                            <table  style=\"display:none;\">\n                                                                <tbody id=\"ruleRow\">\n                                                                    <tr  onmouseover=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onmouseout=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n                                                                        <td align=\"center\" valign=\"top\" class=\"graybdr1px pad10px0px\"><div><input type=\"checkbox\" name=\"is_selected\" /></div></td>\n                                                                        <td class=\"pleft8 csAcnList graybdr1px pad10px0px\" valign=\"top\"> \n");
      out.write("                                                                            <div class=\"listActions\"> \n                                                                                <span class=\"deleteicon floatLeft \" style=\"width:15px;\"><a  name=\"delete_rule\" href=\"javascript:void(0);\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.deleterule"));
      out.write("\"></a></span> \n                                                                                <span class=\"editicon floatLeft mleft10\" style=\"width:15px;\"><a name=\"edit_rule\" href=\"javascript:void(0);\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.editrule"));
      // enable_rule and disable_rule both start hidden, and both anchors carry the name
      // rule_status. The enabled icon carries status="disable" and the disabled icon carries
      // status="enable", so each anchor's status is the opposite of the state its icon class
      // shows.
      out.write("\"></a></span> \n                                                                                <span id=\"enable_rule\" class=\"floatLeft mleft10 hide\"><a name=\"rule_status\" status=\"disable\" href=\"javascript:void(0)\" class=\"exTmp-enabled\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.enabled"));
      out.write("\"></a></span>\n                                                                                <span id=\"disable_rule\" class=\"floatLeft mleft10 hide\"><a name=\"rule_status\" status=\"enable\"  href=\"javascript:void(0)\" class=\"exTmp-disabled\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.disabled"));
      out.write("\"></a></span>\n\n                                                                            </div> \n                                                                        </td>\n\n                                                                        <td class=\"pleft8 graybdr1px pad10px0px\"  valign=\"top\">\n                                                                            <div class=\"frmfld_des\"><a href=\"javascript:void(0);\"  class=\"listlnkb mb5 curpointer\" name=\"rule_name_link\"></a></div>  \n                                                                        </td>\n\n                                                                        <td class=\"pleft8 graybdr1px pad10px0px\" valign=\"top\"> \n                                                                            <div class=\"frmfld_des mb5 fontBlackBold hide\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.field"));
      // r_crit is another hidden block of named spans: f_operator, f_str, f_cnd, f_val, the or_s
      // and and_s joiners, and rf_val1 and rf_val2 for removed fields. The two removed-field spans
      // share one title key and differ in the value text they show.
      out.write("&nbsp;<span id=\"critField\"></span></div>\n                                                                            <div id=\"criteriadetails\" class=\"criteriadetails\"></div>\n                                                                        </td> \n                                                                        <td class=\"pleft8 graybdr1px pad10px0px\" colspan=\"2\" id=\"actionTd\" valign=\"top\">\n                                                                        </td>\n                                                                        <td valign=\"top\" class=\"pleft8 graybdr1px pad10px0px\" id=\"execOperation\"></td>\n                                                                        <td valign=\"top\" class=\"pleft8 graybdr1px pad10px0px\" id=\"ruleUser\"></td>\n                                                                    </tr>\n                                                                </tbody>\n                                                            </table>\n\n                                                            <div id=\"r_crit\" style=\"display:none;\" >\n");
      out.write("                                                                <div class=\"frmfld_des\">\n                                                                    <span id=\"f_operator\" class=\"frmfld_oper\"></span>\n                                                                    <span  id=\"f_str\"></span>&nbsp;\n                                                                    <span  id=\"f_cnd\" class=\"frmfld_cndi\"></span>&nbsp; \n                                                                    <span id=\"f_val\"></span>&nbsp;\n                                                                    <span id=\"or_s\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("&nbsp;</span>\n                                                                    <span id=\"and_s\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("&nbsp;</span>\n                                                                    <span id=\"rf_val1\" class=\"inactivefld\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldTitle"));
      out.write("\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldValue"));
      out.write("&nbsp;</span>\n                                                                    <span id=\"rf_val2\" class=\"inactivetxt\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldTitle"));
      out.write("\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldValueState"));
      // removedfield, viewScript and r_actions that follow are also hidden blocks. viewScript
      // holds the v_script_code link, and r_actions holds the actionTypes and actionFields spans
      // laid out in the same ffrmAcn and ffrmFld columns as the header.
      out.write("</span> \n                                                                </div>\n                                                            </div>\n                                                            <div id=\"removedfield\" style=\"display:none;\">\n                                                                <span class=\"inactivefld\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedFieldMessage"));
      out.write("\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.listview.removedField"));
      out.write("</span>\n                                                            </div>\n                                                            <div class='hide' id='viewScript'>\n                                                                <a href=\"javascript:void(0);\" name=\"v_script_code\" class=\"listlnkb mb5 curpointer\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.viewScript"));
      out.write("</a></div>\n\n                                                            <div  style=\"display:none;\" id=\"r_actions\" >\n                                                                <div class=\"wi100 floatLeft\">\n                                                                    <div class=\"ffrmAcn floatLeft\" >\n                                                                        <span class=\"frmfld_des\" id=\"actionTypes\"></span> \n                                                                    </div>\n\n                                                                    <div class=\"ffrmFld floatLeft\" >    \n                                                                        <span class=\"frmfld_des lineh19\" id=\"actionFields\"></span> \n                                                                    </div>\n                                                                </div>\n                                                            </div>\n                                                            </div>\n");
      // no_rule_view is the empty-state panel. Each of its three help rows uses one key for both
      // the image title and the heading (help2, help4, help6), followed by a description key
      // (help3, help5, help7).
      out.write("                                                        </div>\n                                                    </div>\n                                                <!-------------------- List view of rules ends here ------------------------------->           \n                                                <!----------- Default information  of field and form rules starts here ------------->            \n                                                <div id=\"no_rule_view\" class=\"ffrmMdiv mtop5 hide\">\n                                                    <div class=\"ffrmCnt mtop20\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help1"));
      out.write("</div>\n\n                                                    <div class=\"mtop20 cb floatLeft\">\n                                                        <div class=\"floatLeft mright12\"><img src=\"/images/spacer.gif\" class=\"ffrm-add-logic\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help2"));
      out.write("\" align=\"absmiddle\" /></div>\n                                                        <div class=\"ffrmCnt mtop5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help2"));
      out.write("\n                                                            <div class=\"ffrmDes cb mtop5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help3"));
      out.write("</div>\n                                                        </div>\n\n                                                    </div>\n\n\n                                                    <div class=\"mtop20 cb floatLeft\">\n                                                        <div class=\"floatLeft mright12\"><img src=\"/images/spacer.gif\" class=\"ffrm-automate\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help4"));
      out.write("\" align=\"absmiddle\" /></div>\n                                                        <div class=\"ffrmCnt mtop5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help4"));
      out.write("\n                                                            <div class=\"ffrmDes cb mtop5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help5"));
      out.write("</div>\n                                                        </div> \n                                                    </div> \n\n                                                    <div class=\"mtop20 cb floatLeft\">\n                                                        <div class=\"floatLeft mright12\"><img src=\"/images/spacer.gif\" class=\"ffrm-validate\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help6"));
      out.write("\" align=\"absmiddle\" /></div>\n                                                        <div class=\"ffrmCnt mtop5 floatleft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help6"));
      out.write("\n                                                            <div class=\"ffrmDes cb mtop5\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.start.help7"));
      // The button shares the name create_rule with the New Rule link in the list view, so both
      // entry points carry the same name. Its onClick is an empty javascript: URL that does
      // nothing by itself.
      out.write("</div>\n                                                        </div> \n                                                    </div>\n                                                    <br>\n                                                    <div class=\"cb mleft58\"><input type=\"button\" name=\"create_rule\" onClick=\"javascript:;\" class=\"btn btn-primary mtop25 mleft5\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.createNewRule"));
      // The create form writes both headings. crule (create) is visible and erule (edit) carries
      // hide, so switching to edit mode means swapping those classes.
      out.write("\"></div>\n\n                                                    <br>\n                                                </div> \n                                                <!-------------- Default information  of field and form rules ends here ----------->                                                              <!-------------------- Creating or Editing a  Rule starts here --------------------->        \n                                                <div id=\"create_rule_view\" class=\"fontgray hide\">\n                                                    <div class=\"CusAcn-fhdr\"  id=\"crule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.createNewRule"));
      out.write("</div>\n                                                    <div class=\"CusAcn-fhdr mtop15 hide\"  id=\"erule\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.editrule"));
      out.write("</div>\n                                                    <div class=\"dialog-content\">\n                                                        <div class=\"pad10\" >\n                                                            <div>\n                                                                <div class=\"rCoList mtop15 filterwrapper\">  \n                                                                    <span class=\"rulabel mright8 fontblack12A\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.ruleName"));
      // The userType values all_users, Technician and Requester are the role strings a rule
      // stores. The MSP placeholder rule data uses 'all_users', the first option here.
      out.write("<span class=\"mandatory\">*</span></span> \n\n                                                                    <input id=\"rule_name\" class=\"text-color6\" type=\"text\" style=\"width:350px;height: 20px;padding: 4px;\" /> \n\n                                                                    <select id=\"userType\" style=\"width:250px;\" class=\"mleft10\"> \n                                                                        <option value=\"all_users\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.all_users"));
      out.write("</option>         \n                                                                        <option value=\"Technician\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Technician"));
      out.write("</option>\n                                                                        <option value=\"Requester\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.roles.Requester"));
      out.write("</option>  \n                                                                    </select> \n                                                                </div>\n                                                                <div class=\"rCoList mtop10 filterwrapper\" id=\"operation\">  \n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
      // Under an MSP license the page adds the account association controls and the script that
      // drives them, in place inside the operation block of the create form.
      ServiceDeskUtil.getInstance(); if (ServiceDeskUtil.isMSPLicense()) {
      // The globals accChanged and cancelRule are flags. loadJSONForAcc sets accChanged to true,
      // and setAccSelect reads cancelRule and resets it to false. mspRuleCreationDetails and
      // mspFieldDetails are evaluated separately from the $fAFR fields, so later changes to
      // $fAFR.fieldDetails leave them holding the values the page loaded with.
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tvar accChanged = false;\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tvar cancelRule = false;\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tvar mspRuleCreationDetails = ");
      out.print( request.getAttribute("RuleCreationDetails") );
      out.write(";\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tvar mspFieldDetails = ");
      out.print( request.getAttribute("FieldDetails") );
      // For modules other than CHANGE, the try block doubles as a test for which form is on the
      // page. If RequestTemplateForm has account boxes, MSPTemplate is hidden. If reading them
      // throws because that form is absent, MSPServiceTemplate is hidden instead.
      out.write(";\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tif($fAFR.glbModule != 'CHANGE'){\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ttry{\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tif((document.RequestTemplateForm.selectedAccountsBox).options!=null || (document.RequestTemplateForm.availableAccountsBox).options!=null){\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t$('MSPTemplate').style.display = 'none';  // No i18n\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t}catch(e){\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t$('MSPServiceTemplate').style.display = 'none';  // No i18n\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</script>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
      // The hidden div's id equals the message key that loadJSONForAcc passes to getMessageForKey
      // when a rule is saved with no account chosen. In allTemplate, value 0 means all accounts
      // and is preselected, and value 1 means specific accounts. Changing it calls loadAccOptions,
      // and changing the accTemplate multi-select calls loadJSONForAcc.
      out.write("\n\n<div id='sdp.requests.fieldFormRules.emptyAccErr' class='hide'><bean:message key=\"sdp.requests.fieldFormRules.emptyAccErr\" /></div>\n<div class=\"rCoList mtop15 filterwrapper\"> \n<span class=\"rulabel mright8 fontblack12A \" style=\"width:10%; display:inline-block;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.association"));
      out.write("</span> \n<select id=\"allTemplate\" style=\"width:350px;\" class=\"mleft10\" onChange='loadAccOptions()'> \n\t<option id=\"0\" value=\"0\" selected=\"selected\" title=\"");
      out.print(bnd.getString("sdp.msp.template.ruleassoc.all"));
      out.write("\">");
      out.print(bnd.getString("sdp.msp.template.ruleassoc.all"));
      out.write("</option>\n\t<option id=\"1\" value=\"1\" title=\"");
      out.print(bnd.getString("sdp.msp.template.ruleassoc.specific"));
      out.write("\">");
      out.print(bnd.getString("sdp.msp.template.ruleassoc.specific"));
      // loadAccOptions enables accTemplate only when allTemplate is 1. Otherwise, if accounts were
      // picked, it clears them, rebuilds the form with placeholder rule data, and then disables
      // the list. loadAccSelect reads accounts first from the selected accounts box of
      // RequestTemplateForm. When that form is absent it falls back to ChangeTemplateForm for
      // CHANGE or SCatalogTemplateForm otherwise, and a list it cannot measure counts as length 0.
      out.write("</option>\n</select>\n<select id=\"accTemplate\"  multiple=\"multiple\" style=\"width:250px;\" class=\"mleft10\" onChange='loadJSONForAcc()'> </select>\n</div>\n<script>\nfunction loadAccOptions(){\n\tif(document.getElementById(\"allTemplate\").value == 1){\n\t\tdocument.getElementById(\"accTemplate\").disabled = false;\n\t}else{\n\t\tvar accs = new Array();\n\t\taccs = parent.jQuery(\"#accTemplate\").val();\n\t\tif(accs != \"null\" && accs != undefined){\n\t\t\tparent.jQuery(\"#accTemplate\").select2('data', null);//NO I18N\n\t\t\treIntializeAccData(true,'',ruleName,mspRuleCreationDetails,mspFieldDetails);\n\t\t}\n\t\tdocument.getElementById(\"accTemplate\").disabled = true;\n\t}\n}\nfunction loadAccSelect(){\n\tvar accounts;\n\tvar acLength;\n\ttry\n\t{\n\t\taccounts=(document.RequestTemplateForm.selectedAccountsBox).options;\n\t}catch(e){\n\t\tif($fAFR.glbModule == 'CHANGE'){\n\t\t\taccounts=(document.ChangeTemplateForm.selectedAccountsBox).options;\n\t\t}\n\t\telse{\n\t\t\taccounts=(document.SCatalogTemplateForm.selectedAccountsBox).options;\n\t\t}\n\t}\n\ttry{\n\t\tacLength=accounts.length;\n\t}catch(e){\n");
      // With no selected accounts, the available accounts box is read through the same chain of
      // forms, and undefined marks a list that cannot be read at all. One account removes the
      // specific option; otherwise each account becomes an accTemplate option. For example, three
      // available accounts give three options, and a single one leaves only All. loadJSONForAcc
      // then marks accChanged and reads the rule name, treating undefined, null or "null" as an
      // empty name.
      out.write("\t\tacLength=0;\n\t}\n\tif(acLength == 0){\n\t\ttry{\n\t\t\taccounts=(document.RequestTemplateForm.availableAccountsBox).options;\n\t\t}catch(e){\n\t\t\tif($fAFR.glbModule == 'CHANGE'){\n\t\t\t\taccounts=(document.ChangeTemplateForm.availableAccountsBox).options;\n\t\t\t}\n\t\t\telse{\n\t\t\t\taccounts=(document.SCatalogTemplateForm.availableAccountsBox).options;\n\t\t\t}\n\t\t}\n\t\ttry{\n\t\t\tacLength=accounts.length;\n\t\t}catch(e){\n\t\t\tacLength=undefined;\n\t\t}\n\t}\n\tif(acLength!=undefined){\n\t\tif(acLength==1){\n\t\t\tparent.jQuery(\"#allTemplate option[value='1']\").remove();\n\t\t}else{\n\t\t\tfor(i=0;i<acLength;i++){\n\t\t\t\tvar newOption = document.createElement('option');\n\t\t\t\tnewOption.text = accounts[i].text;\n\t\t\t\tnewOption.value = accounts[i].value;\n\t\t\t\t$('accTemplate').appendChild(newOption);\n\t\t\t}\n\t\t}\n\t}\n}\nfunction loadJSONForAcc(){\n\tvar accs = new Array();\n\taccs = parent.jQuery(\"#accTemplate\").val();\n\taccChanged = true;\n\tvar ruleName = parent.jQuery(\"#rule_name\").val();\n\tif(ruleName == undefined || ruleName == null || ruleName == \"null\"){\n\t\truleName = '';\n\t}\n\tvar ruleId = $fAFR.ruleId;\n");
      // With no accounts picked while Specific is chosen, an existing rule triggers the
      // empty-account alert and the function stops. A new rule instead resets both rule lists,
      // destroys the condition list and rebuilds the form from placeholder data. With accounts
      // picked, the rows are reset the same way before fetching. appendTimestamp makes each AJAX
      // URL distinct.
      out.write("\tvar fieldData = undefined;\n\tif(accs == \"null\" || accs == undefined){\n\t\tif(document.getElementById(\"allTemplate\").value == 1){\n\t\t\tif(ruleId!= null && ruleId!= \"null\" && ruleId!=''){\n\t\t\t\talert(getMessageForKey('sdp.requests.fieldFormRules.emptyAccErr'));\n\t\t\t\treturn;\n\t\t\t}\n\t\t\telse{\n\t\t\t\tvar $cond_Row_Object = jQuery(document).find('#' + $fAFR.fieldFormRulesDiv).find('#conditionsRow');\n\t\t\t\tvar $actions_Row_Object = jQuery(document).find('#' + $fAFR.fieldFormRulesDiv).find('#actionsRow');\n\t\t\t\t$cond_Row_Object.filterFields('reset'); //NO I18N\n\t\t\t\t$cond_Row_Object.filterFields('destroy'); //NO I18N\n\t\t\t\t$actions_Row_Object.filterFields('reset'); //NO I18N\n\t\t\t\treIntializeAccData(true,'',ruleName,mspRuleCreationDetails,mspFieldDetails);\n\t\t\t}\n\t\t}\n\t}else{\n\t\tvar Url = appendTimestamp('/servlet/AJaxServlet'); //No I18N\n\t\tvar $cond_Row_Object = jQuery(document).find('#' + $fAFR.fieldFormRulesDiv).find('#conditionsRow');\n\t\tvar $actions_Row_Object = jQuery(document).find('#' + $fAFR.fieldFormRulesDiv).find('#actionsRow');\n\t\t\n\t\t$cond_Row_Object.filterFields('reset'); //NO I18N\n");
      // For an existing rule, the GET sends the template id, module, rule id and the selected
      // account array with the get_fieldJSON_for_rule action. The response becomes the field data,
      // is cleaned by removeSpecialCharactersFromFields, and goes to $fAFRDet.init together with
      // the stored rule data, so the rule's own conditions and actions are kept before the form is
      // shown.
      out.write("\t\t$cond_Row_Object.filterFields('destroy'); //NO I18N\n\t\t$actions_Row_Object.filterFields('reset'); //NO I18N\n\t\t\n\t\tif(ruleId!= null && ruleId!= \"null\" && ruleId!=''){\n\t\t\tvar newAjax = new Ajax.Request(Url,\n\t\t\t{\n              method: 'get',  //No I18N\n              parameters:{templateId:$fAFR.glbTemplateId,module:$fAFR.glbModule,ruleId:$fAFR.ruleId,accArray:accs , action:\"get_fieldJSON_for_rule\"}, //No I18N\n              onComplete: function(resp){\n\t\t\t\tvar fieldData = resp.responseText.evalJSON();\n\t\t\t\t$fAFR.removeSpecialCharactersFromFields(fieldData);\n\t\t\t\t$fAFRDet.init(mspRuleCreationDetails,fieldData, $fAFR.isEdit, $fAFR.ruleId, $fAFR.ruleData);\n\t\t\t\t$fAFR.showView('create_rule_view');//NO I18N\n\t\t\t  }\n\t\t\t});\n\t\t\t\n\t\t}else{\n\t\t\tvar newAjax = new Ajax.Request(Url,\n\t\t\t{\n              method: 'get',  //No I18N\n              parameters:{templateId:$fAFR.glbTemplateId,module:$fAFR.glbModule,accArray:accs , action:\"get_fieldJSON_for_rule\"}, //No I18N\n              onComplete: function(resp){\n\t\t\t\tvar fieldData = resp.responseText.evalJSON();\n");
      // For a new rule, the returned field data feeds reIntializeAccData with placeholder rule
      // data instead. resetAccSelect waits for document ready, then selects All, clears the
      // account picks and disables the list. setAccSelect removes the select2 widget from
      // allTemplate before changing its selection. For a saved rule whose RULEACCS is a comma
      // list, it selects Specific, enables the list and sets the values, so "3,7" becomes
      // ["3","7"].
      out.write("\t\t\t\t$fAFR.removeSpecialCharactersFromFields(fieldData);\n\t\t\t\treIntializeAccData(true,'',ruleName,mspRuleCreationDetails,fieldData);\n\t\t\t  }\n\t\t\t});\n\t\t}\n\t}\n}\n\nfunction resetAccSelect(){\n\tjQuery(document).ready(function(){\n\t\t\tparent.jQuery(\"#allTemplate option[value='0']\").attr('selected','selected');\n\t\t\tparent.jQuery(\"#accTemplate\").select2('data', null);\n\t\t\tdocument.getElementById(\"accTemplate\").disabled = true;\n\t\t});\n}\n\nfunction setAccSelect(){\n\tparent.jQuery('#allTemplate').select2('destroy');//NO I18N\n\tif($fAFR.ruleId != null && $fAFR.ruleId != undefined && $fAFR.ruleId != '' && $fAFR.ruleId != \"null\"){\n\t\tselAcc = $fAFR.ruleData.RULEACCS;\n\t\tif(selAcc != '' && selAcc!= \"null\" && selAcc!= undefined && selAcc!=null){\n            selAcc = selAcc.split(\",\");\n\t\t\tparent.jQuery(\"#allTemplate option[value='1']\").attr('selected','selected');\n            document.getElementById(\"accTemplate\").disabled = false;\n\t\t\tparent.jQuery(\"#accTemplate\").select2('val', selAcc);\n        }else{\n\t\t\tresetAccSelect();\n\t\t}\n\t}else{\n\t\tresetAccSelect();\n");
      // Any other case falls back to resetAccSelect. minimumResultsForSearch -1 rebuilds
      // allTemplate without a search box. After a cancel, the $fAFR field and creation details
      // return to the values saved at page load, and both rule lists are reset. reIntializeAccData
      // builds a placeholder rule: the given name, all users, no criteria or actions, operation
      // 'all' and field '-1', the same defaults the form shows.
      out.write("\t}\n\tparent.jQuery('#allTemplate').select2({minimumResultsForSearch: -1});\n\tif(cancelRule){\n\t\t$fAFR.fieldDetails = mspFieldDetails;\n\t\t$fAFR.ruleCreationDetails = mspRuleCreationDetails;\n\t\tvar $cond_Row_Object = jQuery(document).find('#' + $fAFR.fieldFormRulesDiv).find('#conditionsRow');\n\t\tvar $actions_Row_Object = jQuery(document).find('#' + $fAFR.fieldFormRulesDiv).find('#actionsRow');\n\t\t\n\t\t$cond_Row_Object.filterFields('reset'); //NO I18N\n\t\t$cond_Row_Object.filterFields('destroy'); //NO I18N\n\t\t$actions_Row_Object.filterFields('reset'); //NO I18N\n\t}\n\tcancelRule = false;\n}\nfunction reIntializeAccData(isEdit,ruleId,ruleName,accRuleCreationDetails,accFieldDetails){\n\truleData={\n\t\tRULENAME:ruleName,\n\t\tUSERTYPE:'all_users',    //NO I18N\n\t\tCRITERIAS:[],\n\t\tACTIONS:[],\n\t\tOPERATIONTYPE:'all',     //NO I18N\n\t\tFIELDID:'-1'\n\t}; //Dummy rule data\n\t\n\t\n\t$fAFRDet.init(accRuleCreationDetails,accFieldDetails, isEdit, ruleId, ruleData);\n\tif($fAFR.glbRuleEvent==='onform_submit')\n\t{\n\t\t$fAFR.doc.find('#actionsRow').find('select.columnname').select2(\"val\",\"-1\").change();//NO I18N\n");
      // After $fAFRDet.init, the placeholder path sets isEdit to false and clears ruleId, so the
      // form afterwards counts as a new rule. The start-up order is loadAccOptions, then
      // loadAccSelect to fill the account options, then setAccSelect to apply a saved rule's
      // accounts, and finally the select2 widgets are built. A saved rule's selection therefore
      // needs its options to be present first.
      out.write("\t}\n\t$fAFR.showView('create_rule_view');//NO I18N\n\t$fAFRDet.isEdit=false;\n\t$fAFRDet.ruleId='';\n}\nvar selAcc = '';\nloadAccOptions();\nloadAccSelect();\nsetAccSelect();\nparent.jQuery('#allTemplate').select2({minimumResultsForSearch: -1});\nparent.jQuery('#accTemplate').select2({width:'resolve',formatNoMatches: function (){ return getMessageForKey('ae.select2.no.message') }});//NO I18N\n</script>\n");
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
}
      // The operation radios all, create and edit match the rule's operation type, and all is
      // checked by default, matching the OPERATIONTYPE 'all' of the MSP placeholder rule.
      out.write("\n                                                                    <span class=\"rulabel mright8 fontblack12A \" style=\"width:10%; display:inline-block;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation"));
      out.write("</span> \n\n                                                                    <label><input type=\"radio\" name=\"operationbtn\" value=\"all\" checked=\"checked\"><span for=\"onCreateEdit\" class=\"mright20 mleft2 grey333\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.all"));
      out.write("</span></label>\n                                                                    <label><input type=\"radio\" name=\"operationbtn\" value=\"create\"><span for=\"onCreate\" class=\"mright20 mleft2 grey333\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.create"));
      out.write("</span></label>\n                                                                    <label><input type=\"radio\" name=\"operationbtn\" value=\"edit\"><span for=\"onEdit\" class=\"grey333 mleft2\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operation.edit"));
      out.write("</span></label>\n                                                                </div>\n                                                                <div class=\"rCoList mtop15 filterwrapper\">  \n                                                                    <span class=\"rulabel mright8 fontblack12A\" style=\"width:10%; display:inline-block;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event"));
      // The eventSel option values repeat the tab ids at the top of the page, so the selected
      // event and the active tab use the same strings.
      out.write("</span> \n\n                                                                    <select id=\"eventSel\" style=\"width:250px;\"> \n                                                                        <option  value=\"onform_load\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onload"));
      out.write("</option>         \n                                                                        <option value=\"onfield_change\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onchange"));
      out.write("</option>\n                                                                        <option value=\"onform_submit\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.event.onsubmit"));
      // fieldSelect starts with only the value -1, the same FIELDID the placeholder rule carries,
      // which stands for no field chosen.
      out.write("</option>   \n                                                                    </select>\n\n                                                                    <select id=\"fieldSelect\" style=\"width:250px;\" class=\"mleft10\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("\">\n                                                                        <option value=\"-1\" selected=\"selected\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("</option>\n                                                                    </select>  \n                                                                </div>\n                                                            </div>\n                                                            <div class=\"CusAcn-hdr mtop30\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.conditions"));
      out.write("</div>\n                                                            <!--Wrapper to use advance search filter component for conditions here-->\n                                                            ");
      // conditionsRow is the list the MSP functions find with '#conditionsRow' inside the rules
      // div and reset or destroy through filterFields. Its single li is the one condition row
      // written in the markup, holding the and/or joiner, field, criteria and value cells plus add
      // and remove buttons.
      out.write("<!--Wrapper to use advance search filter component for conditions here-->\n<ol class=\"filterwrapper\" id=\"conditionsRow\" >\n    <li class=\"singlefilterwrapper\">\n            <div class=\"cell operatorsdiv\">\n                <select class=\"andor\">\n                    <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</option>\n                    <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</option>\n                </select>\n            </div>\n\n            <div class=\"cell columnnamediv\">\n                <select class=\"columnname\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectField"));
      out.write("\"></select>\n            </div>\n\n            <div class=\"cell criteriadiv\">\n                <select class=\"selectcriteria\"></select>\n            </div>\n\n            <div class=\"cell criteriavaldiv\">\n                <input class=\"criteriaval\" type=\"text\" class=\"criteriaval disabled\" value=\"\" disabled=\"disabled\" />\n            </div>\n\n            <div class=\"cell actionsdiv\">\n                <a href=\"javascript:;\" class=\"button addrowbtn\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.add"));
      out.write("\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-show-plus3\"></a>&nbsp; &nbsp;\n                <a href=\"javascript:;\" class=\"button removerowbtn\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.criteria.remove"));
      out.write("\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-hide-minus3\"></a>\n            </div>\n    </li>     \n</ol>\n");
      out.write("\n");
      out.write("\n\n                                                            <div class=\"CusAcn-hdr mtop30\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions"));
      out.write("</div>\n                                                            <!--Wrapper to use advance search filter component for actions here-->\n                                                            ");
      // actionsRow repeats the row layout, but the joiner cell is hidden with visibility:hidden so
      // it still takes its space, and the criteria cell uses display:none so it takes none.
      // Columns in both lists therefore start at the same offset.
      out.write("<!--Wrapper to use advance search filter component for actions-->\n<ol class=\"filterwrapper\" id=\"actionsRow\">\n    <li class=\"singlefilterwrapper\">\n        <div class=\"cell operatorsdiv\" style=\"visibility:hidden;\">\n            <select class=\"andor\">\n                <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.and"));
      out.write("</option>\n                <option>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.operators.or"));
      out.write("</option>\n            </select>\n        </div>\n        <div class=\"cell columnnamediv\">\n            <select class=\"columnname\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.selectAction"));
      out.write("\"></select>\n        </div>\n        <div class=\"cell criteriadiv\" style=\"display:none;\">\n            <select class=\"selectcriteria\"></select>\n        </div>\n        <div class=\"cell criteriavaldiv\">\n            <input class=\"criteriaval\" type=\"text\" class=\"criteriaval disabled\" value=\"\" disabled=\"disabled\" />\n        </div>\n\n        <div class=\"cell actionsdiv\">\n            <a href=\"javascript:;\" class=\"button addrowbtn\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.add"));
      out.write("\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-show-plus3\"></a>&nbsp; &nbsp;\n            <a href=\"javascript:;\" class=\"button removerowbtn\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.actions.remove"));
      // exeScDiv starts hidden. Its tarea table holds the userScript pre that shows a rule's
      // script, and both cuScpt (create) and rcuScpt (edit, hidden) open the editor through
      // $fAFRDet.showScriptPopUp().
      out.write("\"><img border=\"0\" src=\"images/spacer.gif\" class=\"cmdb-hide-minus3\"></a>\n        </div>\n</li>     \n</ol>\n<!------------------- Column for execute script used during creating or editing a rule starts here----------------->                        \n<div id=\"exeScDiv\"  class=\"hide\">\n    <div class=\"criteriaval\">\n        <table id=\"tarea\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"hide\">\n            <tbody>\n                <tr>\n                    <td width=\"90%\">\n                        <div class=\"formStyle exeScCnt\" dir=\"ltr\" style=\"text-align:left;\">\n                            <pre id=\"userScript\" class=\"exeScCode\"  ></pre>");
      out.write("\n                        </div>\n                    </td>\n                </tr>\n            </tbody>\n        </table> \n        <div id=\"cuScpt\" onclick=\"$fAFRDet.showScriptPopUp();\" class=\"ptop10 fsize12  floatLeft fontBlue-216 curpointer \">\u00bb <span style=\"text-decoration:underline;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.heading"));
      out.write("</span></div>\n        <div id=\"rcuScpt\" onclick=\"$fAFRDet.showScriptPopUp();\" class=\"ptop10 fsize12  floatRight fontBlue-216 curpointer hide\">\u00bb <span style=\"text-decoration:underline;\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.headingedit"));
      out.write("</span></div>\n    </div>\n</div>\n<!-------------------- Column for execute script used during creating or editing a rule ends here ---------------->                        \n            \n");
      out.write("\n");
      out.write("\n\n                                                            <div class=\"pad5 mtop20 FormSubmitBG\" align=\"center\">\n                                                                <input type=\"button\" id=\"save_newRule\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.save"));
      out.write("\" class=\"btn btn-primary\">&nbsp;\n                                                                <input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.rules.cancel"));
      out.write("\" id=\"cancel_newRule\" class=\"btn btn-default\"> \n                                                            </div>\n                                                        </div>\n                                                </div>\n                                            </div> \n                                                <!------------ Creating or Editing a  Rule ends here ---------------> \n                                            </div>\n                                        </div>\n                                    </td>\n                                </tr>\n                            </table>\n                        </div>\n                    </td>\n                </tr>\n            </table>\n        </td>\n    </tr>\n</table>\n<!--------------------- Script Editor Pop Up ----------------------->                                                                \n");
      // cuScEditor is the script editor popup, written after the main layout table and hidden with
      // display:none. Its title comes from the same key as the cuScpt link.
      out.write("<div id=\"cuScEditor\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.heading"));
      out.write("\" style=\"display:none;\"> \n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"cuScMdiv\">\n        <tbody> \n            <tr> \n                <td valign=\"top\" class=\"customEditor\"> \n                    <div class=\"cusScr-codEditor flnrtl\" id=\"codeEditor\">\n                        <div class=\"grey333 fsize12 nb pbottom5 alignLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.scriptCode"));
      out.write("</div>\n                        <div class=\"ScrCodeSec\">\n                            <textarea class=\"sreditor pad5 alignleft-nrtl\" name=\"code\" cols=\"4\" rows=\"5\" spellcheck=\"false\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.codeplaceholder"));
      // The textarea named code is where the rule script is typed. Its placeholder and the section
      // heading come from the bundle like every other label here.
      out.write("\"></textarea>\n                        </div>\n                        <div id=\"scriptsavebtn\" class=\"alignright-nrtl\"><label><input type=\"submit\" class=\"btn btn-primary\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.saveScript"));
      // Two save buttons exist side by side: scriptsavebtn calls $fAFR.saveScriptCode() for a new
      // script, and updatesavebtn, hidden at first, calls $fAFR.updateScriptCode(). Only the hide
      // class tells which one the user sees.
      out.write("\" onclick=\"$fAFR.saveScriptCode();\"></label></div>\n                        <div id=\"updatesavebtn\" class=\"alignRight hide\"><label><input type=\"submit\" class=\"btn btn-primary\" value=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.updateScript"));
      out.write("\" onclick=\"$fAFR.updateScriptCode();\"></label></div></div>\n\n                    <div class=\"cusScr-smScripts frnrtl\" id=\"samScriptCode\"> \n                        <div class=\"grey333 fsize12 nb pbottom5 alignLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      // The saScrLi list for sample scripts is empty in the markup, and both the hide arrow and
      // the collapsed samScriptArrow panel carry the same sample script label.
      out.write("<span id=\"samScrArrow\" class=\"hide\"><img src=\"images/shrink_rtl.png\" align=\"absmiddle\" class=\"mleft10 cursorptr\" width=\"20\" height=\"20\" border=\"0\" /></span></div>\n                        <div id=\"samScrHArr_Div\">\n                            <div class=\"samScrHArr\" id=\"samScrHArr\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideSamplescript"));
      out.write("\" ><img src=\"images/spacer.gif\" width=\"7\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideSamplescript"));
      out.write("\" /></div>\n                            <div class=\"saScr alignleft-nrtl\"> \n                                <ul class=\"saScrLi\">\n                                    \n                                </ul>\n\n                            </div>\n                        </div>\n                    </div>\n\n                    <div id=\"samScriptArrow\" class=\"frnrtl hide mtop20\" style=\"background:#f4f4f4;\" title=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("\"><div class=\"samScrShArr floatLeft\"></div><div class=\"scicon floatRight\"><span class=\"rtscTxt\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.samplescript"));
      out.write("</span></div></div>\n\n                </td>\n            </tr>\n            <tr> <td class=\"pbottom5\"><div class=\"cuSHdr alignLeft\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.refer"));
      // $fAFR.searchTemplateFields(this) runs on every key release in the search box and receives
      // the input element itself, so it filters using the box's current text.
      out.write("</div></td></tr>\n\n            <tr>\n                <td class=\"pbottom10\" >\n                    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                        <tr>\n                            <td valign=\"top\" width=\"250\" class=\"reftmpbdr\">\n                                <div><input type=\"text\" class=\"ea-filter formStyle\" style=\"width:250px; padding:3px; margin:0px;\" onkeyup=\"$fAFR.searchTemplateFields(this)\" placeholder=\"");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.search"));
      // The SysFields and AddFields headers start hidden inside the scrolling fieldList.
      // fieldTypeHdr and the hidden fields div sit outside that list as plain markup pieces.
      out.write("\"></div>\n\n                                <div style=\"height:296px; overflow:auto;\"  >\n                                    <ul class=\"ReTmpfiled\" id=\"fieldList\"> \n                                        <li class=\"reTmHdr fldAlign-rtl hide\" id='SysFields'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.systemFields"));
      out.write("</li>\n                                        <li class=\"reTmHdr fldAlign-rtl hide\" id='AddFields'>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.additionalFields"));
      out.write("</li>\n                                    </ul>\n                                </div>\n                                <li id=\"fieldTypeHdr\" class=\"reTmHdr fldAlign-rtl hide\"></li>\n                                <div class=\"hide\" id='fields'><li><span></span></li></div>\n                            </td>\n                            <td valign=\"top\">\n                                <div>\n                                    <div class=\"dyfldchange\">\n                                        ");
      // The sfvlabel, sfvname and sftype spans are empty in the markup and sit beside the label,
      // name and type captions of the field picked from the list.
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldLabel"));
      out.write(" <span id=\"sfvlabel\" class=\"pleft5\"></span> \n                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldName"));
      out.write(" <span id=\"sfvname\" class=\"pleft5\"></span> \n                                        ");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.fieldType"));
      out.write(" <span id=\"sftype\" class=\"pleft5\"></span>\n                                    </div>\n                                    <div class=\"pad10 lh20 samPleSc\">\n                                        <div id=\"taskFds\">\n                                            <div class=\"mleft5\"><strong>");
      // Each sample below pairs a caption with a $CS call and an Insert link named copyme. The
      // empty span with class field_Task sits where a task name belongs in the array argument.
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.SetUnsetTasks"));
      out.write("</strong></div>\n                                            <div class=\"scriptAlign\">\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setTask"));
      out.write("<br><code>$CS.setTasks([\"<span class=\"field_Task\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.unsetTask"));
      out.write("<br><code>$CS.unSetTasks([\"<span class=\"field_Task\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.showTask"));
      out.write("<br><code>$CS.showTasks([\"<span class=\"field_Task\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideTask"));
      out.write("<br><code>$CS.hideTasks([\"<span class=\"field_Task\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // This block is inside an HTML comment, but the server still looks up and writes its
      // resource strings. They reach the browser inside the comment and are not rendered.
      out.write("\n                                            </div>        \n                                        </div>\n                                        <!-- <div id=\"resolutionField\">\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.descriptionFunctions"));
      out.write("</pre>");
      out.write("\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setDescp"));
      out.write("<br><code>$CS.setResolution(\"sample description\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getDescp"));
      out.write("<br><code>var resolution_content=$CS.getResolution();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // descriptionField offers the setDescription and getDescription samples. It uses the same
      // caption keys as the commented-out resolution block above.
      out.write("\n                                        </div> -->\n\n                                        <div id=\"descriptionField\">\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.descriptionFunctions"));
      out.write("</pre>");
      out.write("\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setDescp"));
      out.write("<br><code>$CS.setDescription(\"sample description\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                            <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getDescp"));
      out.write("<br><code>var description_content=$CS.getDescription();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // Each stop-submission sample wraps $CS.stopFormSubmission() in a condition suited to the
      // field type. Select fields compare getText with ===, plain inputs compare getValue, and
      // checkbox and multi-select fields test indexOf(...) !== -1 because their value is a list.
      out.write("\n                                        </div>\n                                        <div id=\"submitEventFunc\">\n                                            <div id=\"selectFd\" class=\"scriptAlign\">\n                                                <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n                                                <pre><code>if($CS.getText(\"<span class=\"field_Name\"></span>\")===\"<span class=\"field_Text\"></span>\")<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                            </div>\n                                            <div  id='inputFd' class=\"scriptAlign\">\n                                                <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n                                                <pre><code>if($CS.getValue(\"<span class=\"field_Name\"  ></span>\")===\"<span class=\"field_Val\"></span>\")<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            </div>    \n                                            <div  id='checkboxFd' class=\"scriptAlign\">\n                                                <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n                                                <pre><code>if($CS.getValue(\"<span class=\"field_Name\"  ></span>\").indexOf(\"<span class=\"field_Val\"></span>\")!==-1)<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            </div>\n\t\t\t\t\t                        <div  id='multipleselectFd' class=\"scriptAlign\">\n                                                <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n                                                <pre><code>if($CS.getValue(\"<span class=\"field_Name\"  ></span>\").indexOf(\"<span class=\"field_Val\"></span>\")!==-1)<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            </div>\n                                            <div  id='dateFd' class=\"scriptAlign\">\n                                                <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      // The date sample compares getTime() values because === on two Date objects checks identity.
      // Two Dates for the same moment would otherwise never be equal, while their millisecond
      // counts are.
      out.write("</strong></div>\n                                                <pre><code>if($CS.getValue(\"<span class=\"field_Name\"  ></span>\").getTime()===new Date(\"20 May 2015, 15:23:00\").getTime())<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                            </div> \n                                            <div  id='descriptionFd' class=\"scriptAlign\">\n                                                <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.stopSubmission"));
      out.write("</strong></div>\n                                                <pre><code>if($CS.getDescription()===\"sample description\")<br>{<br>&nbsp;&nbsp;&nbsp;$CS.stopFormSubmission();<br>}</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // The approval status samples give both forms, getApprovalStatusValue for the stored value
      // and getApprovalStatus for the shown text.
      out.write("\n\n                                            </div>\n                                        </div>\n\n                                         <div id=\"approvalstatusvalue\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getApprovalStatusValue();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getText"));
      out.write("<br><code>var y=$CS.getApprovalStatus();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // setroles reuses the getInput id and field_Name class of the other get samples, so the role
      // name appears where a field name would.
      out.write("\n                                                </div>\n                                            </div>\n\n                                         <div  id=\"setroles\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.hasRole(\"<span id=\"getInput\" class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // The logged-in user samples cover three getters: user id, display name and login name.
      out.write("\n                                                </div>\n                                            </div>\n\n\n                                            <div  id=\"loginid\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getLoggedInUserId();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                </div>\n                                            </div>\n                                            <div  id=\"loginname\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getLoggedInUserName();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                </div>\n                                            </div>\n                                            <div  id=\"loginusername\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getLoggedInUserLoginName();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // The email and support group samples are inside an HTML comment, so as with the resolution
      // block, their labels are written but not shown.
      out.write("\n                                                </div>\n                                            </div>\n                                            <!-- <div id=\"loginemailid\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getLoggedInUserEmailId();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                </div>\n                                            </div>\n                                            <div id=\"loginSupportGrp\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getLoggedInUser_SuppotGroup();</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // ReqCatagory carries getReq and setReq samples whose spans reuse the ids getInput and
      // setInput. Those ids also appear in the setroles and setinput blocks, so lookups by id find
      // only the first match.
      out.write("\n                                                </div>\n                                            </div> -->\n                                            <div  id=\"ReqCatagory\" class=\"scriptAlign\">\n                                                \n                                                <div id=\"getReq\">\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getValue(\"<span id=\"getInput\" class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                 </div>\n                                                 <div id=\"setReq\">\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVal"));
      out.write("<br><code>$CS.setValue(\"<span id=\"setInput\" class=\"field_Name\"></span>\",\"<span class=\"field_Value\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // fieldSetGetFunc groups the get and set samples by field type: checkbox, multi-select,
      // plain input, date and select.
      out.write("\n                                                </div>\n                                           \n                                            </div>\n                                            \n\n                                        <div id=\"fieldSetGetFunc\">\n                                            <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getsetfunctions"));
      out.write("</strong></div>\n                                            <div id=\"setcheckbox\" class=\"scriptAlign\">\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getValue(\"<span class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVals"));
      out.write("<br><code>$CS.setValue(\"<span class=\"field_Name\"></span>\",[\"<span class=\"field_opts\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.addVals"));
      // The add-values sample reads the current list, joins it with concat and sets the result.
      // For example, old values ["a"] and new values ["b"] give ["a","b"].
      out.write("<br><code>var old_values=$CS.getValue(\"<span class=\"field_Name\"></span>\");<br>var new_values=[\"<span class=\"field_opts\"></span>\"];<br>var values=old_values.concat(new_values);<br>$CS.setValue(\"<span class=\"field_Name\"></span>\",values);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                            </div>\n\t\t\t\t\t                        <div id=\"setmultipleselect\" class=\"scriptAlign\">\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getValue(\"<span class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                \n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVals"));
      out.write("<br><code>$CS.setValue(\"<span class=\"field_Name\"></span>\",[\"<span class=\"field_opts\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                            </div>\n                                            <div  id=\"setinput\" class=\"scriptAlign\">\n                                                <div>\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getVal"));
      out.write("<br><code>var x=$CS.getValue(\"<span id=\"getInput\" class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVal"));
      out.write("<br><code>$CS.setValue(\"<span id=\"setInput\" class=\"field_Name\"></span>\",\"<span class=\"field_Val\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // The date samples pass a Date object to setValue rather than a string, and the dateFormat
      // link beside them points to a public reference for the Date constructor formats.
      out.write("\n                                                </div>\n                                            </div>\n                                           \n                                            <div id=\"setdate\" class=\"scriptAlign\">\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getDateVal"));
      out.write("<br><code>var x=$CS.getValue(\"<span class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                <pre id=\"setDateFunc\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setVal"));
      out.write("<br><code>$CS.setValue(\"<span class=\"field_Name\"></span>\",new Date(\"20 May 2015, 15:23:00\"));</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a>&nbsp;&nbsp;<a target=\"_blank\"  class=\"datelink\"  href=\"https://developer.mozilla.org/en/docs/Web/JavaScript/Reference/Global_Objects/Date\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.dateFormat"));
      out.write("</a></pre>");
      // setselect shows both getText/setText for the shown label and getValue/setValue for the
      // stored value, since a select option has both.
      out.write("\n                                            </div>\n                                            <div  id=\"setselect\" class=\"scriptAlign\">\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getText"));
      out.write("<br><code>var y=$CS.getText(\"<span class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setText"));
      out.write("<br><code>$CS.setText(\"<span class=\"field_Name\"></span>\",\"<span class=\"field_Text\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.getValue"));
      out.write("<br><code>var x=$CS.getValue(\"<span class=\"field_Name\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.setValue"));
      out.write("<br><code>$CS.setValue(\"<span class=\"field_Name\"></span>\",\"<span class=\"field_Val\"></span>\");</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // defaultFunctions holds samples that apply to any field. addOptions and removeOptions take
      // a field name and an array of options, and removeAllOptions takes an array of field names.
      out.write("\n                                            </div>\n                                        </div>\n                                        \n                                        <div id=\"defaultFunctions\">\n                                            <div class=\"selectFdFunc\">\n                                                <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.addremoveoptions"));
      out.write("</strong></div>\n                                                <div class=\"scriptAlign\">\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.addOptions"));
      out.write("<br><code>$CS.addOptions(\"<span class=\"field_Name\"></span>\",[\"<span class=\"field_opts\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.removeOptions"));
      out.write("<br><code>$CS.removeOptions(\"<span class=\"field_Name\"></span>\",[\"<span class=\"field_opts\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                </div>\n                                            </div>\n                                            <div class=\"mleft5\"><strong>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.defaultfunctions"));
      out.write("</strong></div>\n                                            <div class=\"selectFdFunc scriptAlign\">\n                                                <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.removeAllOptions"));
      out.write("<br><code>$CS.removeAllOptions([\"<span class=\"fields_Arr\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      // show/hide, enable/disable and mandate/nonMandate come in pairs, and each call takes an
      // array of field names, so one call can change several fields.
      out.write("\n                                            </div>\n                                            <div class=\"scriptAlign\">\n                                                <div id=\"showFd\">\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.showField"));
      out.write("<br><code>$CS.showField([\"<span class=\"fields_Arr\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("   \n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.hideField"));
      out.write("<br><code>$CS.hideField([\"<span class=\"fields_Arr\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                </div>\n                                                <div id=\"enableFd\">\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.enableField"));
      out.write("<br><code>$CS.enableField([\"<span class=\"fields_Arr\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.disableField"));
      out.write("<br><code>$CS.disableField([\"<span class=\"fields_Arr\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                </div>\n                                                <div id=\"mandateFd\">\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.mandateField"));
      out.write("<br><code>$CS.mandateField([\"<span class=\"fields_Arr\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                    <pre>");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.nonMandateField"));
      out.write("<br><code>$CS.nonMandateField([\"<span class=\"fields_Arr\"></span>\"]);</code>&nbsp;&nbsp;<a name=\"copyme\" class=\"datelink\">");
      out.print(bnd.getString("sdp.requests.fieldFormRules.scriptpopup.insert"));
      out.write("</a></pre>");
      out.write("\n                                                </div>\n                                            </div>\n                                        </div>\n                                    </div>\n                                </div>\n                            </td>\n                        </tr>\n                    </table>\n                </td>\n            </tr>\n        </tbody>\n    </table>\n</div>\n");
      out.write("\n                                                            \n");
// The help card is written only for modules other than CHANGE, the same test that decides the
// rules header row at the top of the page.
if (!module.equals("CHANGE")) {
      out.write("\n<!------------------- Help Card for Field and Form Rules page------------------>\n<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n    ");
// The help card is keyed by task. Here the task starts as fieldFormRules and is adjusted by the
// rules below before the file name is built.
String task="fieldFormRules"; 
      out.write("\n    ");
      out.write("\n");
ServiceDeskUtil.getInstance(); if (ServiceDeskUtil.isMSPLicense()) {
    // MSP task names map to the standard help card names
    String[] mspTask = {"mspsite", "mspsla", "mspholidays", "msprule", "mspophours", "mspdepartment", "mspscheduleReq", "msprequester", "telephony"};
    // The two arrays are read in parallel, so index i of mspTask maps to index i of sdpTask. For
    // example, "mspsla" at index 1 becomes "sla". Both must keep the same length and order, nine
    // entries each, and telephony maps to itself.
    String[] sdpTask = {"site", "sla", "holidays", "rule", "ophours", "department", "scheduleReq", "requester", "telephony"};
    // The loop bound is mspTask.length while sdpTask is read at the same index. break stops at the
    // first match, and a task with no match keeps its value.
    for (int taskIdx = 0; taskIdx < mspTask.length; taskIdx++) {
        if (task.equals(mspTask[taskIdx])) {
            task = sdpTask[taskIdx];
            break;
        }
    }
}
// For the requester task, only the subtask values inactiveusers and usermerge replace it. A null
// or any other subtask leaves requester unchanged.
if ("requester".equals(task)) {
    String subTask = (String) request.getAttribute("subtask");
    if (subTask != null) {
        if ("inactiveusers".equals(subTask) || "usermerge".equals(subTask)) {
            task = subTask;
        }
    }
}
// Both names come from the task. For task fieldFormRules and language "de", they are
// "/html/admin_helpcard_fieldFormRules.html" and "/html/admin_helpcard_fieldFormRules_de.html".
String fileName="/html/admin_helpcard_"+task+".html";
String i18nFile="/html/admin_helpcard_"+task+"_"+loc.getLanguage()+".html";
// The prefix "thirdpartyintegration&module=" is 29 characters long, so substring(29) keeps only
// what follows it. For example, "thirdpartyintegration&module=abc" gives the help name "tp_abc".
// The rule applies only under an MSP license.
ServiceDeskUtil.getInstance(); if (ServiceDeskUtil.isMSPLicense()&&task.startsWith("thirdpartyintegration&module=")){
	String tmpTask="tp_"+task.substring(29);
	fileName="/html/admin_helpcard_"+tmpTask+".html";
	i18nFile="/html/admin_helpcard_"+tmpTask+"_"+loc.getLanguage()+".html";
}
// For the email task, mailType picks a suffix: mailparser, incoming, outgoing, or delimiter, whose
// suffix is the plural _delimiters. Any other value, including a missing attribute, selects
// _spamfilter. Every branch sets the default and localized names together.
if("email".equals(task)) 
{
	if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("mailparser")){
		fileName="/html/admin_helpcard_"+task+"_mailparser.html";
		i18nFile="/html/admin_helpcard_"+task+"_mailparser_"+loc.getLanguage()+".html";
	}
	else if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("incoming")){
		fileName="/html/admin_helpcard_"+task+"_incoming.html";
		i18nFile="/html/admin_helpcard_"+task+"_incoming_"+loc.getLanguage()+".html";
	}
	else if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("outgoing")){
		fileName="/html/admin_helpcard_"+task+"_outgoing.html";
		i18nFile="/html/admin_helpcard_"+task+"_outgoing_"+loc.getLanguage()+".html";
	}
	else if(request.getAttribute("mailType")!=null && request.getAttribute("mailType").equals("delimiter")){
		fileName="/html/admin_helpcard_"+task+"_delimiters.html";
		i18nFile="/html/admin_helpcard_"+task+"_delimiters_"+loc.getLanguage()+".html";
	}
	else{
		fileName="/html/admin_helpcard_"+task+"_spamfilter.html";
		i18nFile="/html/admin_helpcard_"+task+"_spamfilter_"+loc.getLanguage()+".html";
	}
} 
// The localized help file is looked up on disk under the web root returned by getRealPath("/"),
// joined directly with the path that starts with /html.
String path=request.getRealPath("/");
File helpFile=new File(path+i18nFile);
// The localized file replaces the default only when it exists. Otherwise fileName keeps the
// default name, whose own existence is not checked here.
if(helpFile.exists()){
	fileName = i18nFile;
}      
      // The collapsed bar helpcoll and the expanded panel helpexp both start hidden. Each link
      // calls swap2LayerC with the panel to show first and the panel to hide second.
      out.write("\n<tr>\n  <td class=\"pad10\">\n    <div id=\"helpcoll\" style='display:none;'>\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n          <td width=\"3%\" background=\"/images/spacer.gif\" class=\"helpcardtile\"><a href=\"#\"><img width=\"30\" height=\"22\" src=\"/images/spacer.gif\" class=\"helpcardleftcap\" border=\"0\"></a></td>\n          <td width=\"85%\" background=\"/images/spacer.gif\" class=\"helpcardtile fontbigbold pleft1\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n          <td width=\"8%\" background=\"/images/spacer.gif\" class=\"helpcardtile fontBlack text-right\" ><a id=\"show\" href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</a></td>\n          <td width=\"4%\" class=\"helpcardtile text-right\" background=\"/images/spacer.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/spacer.gif\" class=\"helpcardbottomcap\" border=\"0\"></a></td>\n        </tr>\n      </table>\n    </div>\n    <div id=\"helpexp\" style='display:none;' class=\"helpexp\">\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n          <td colspan=\"3\">\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n                <td width=\"3%\" height=\"26\" nowrap=\"nowrap\" class=\"helpcardcorner\"><img src=\"/images/spacer.gif\" width=\"30\" height=\"22\" border=\"0\"></td>\n                <td width=\"86%\" background=\"/images/spacer.gif\" class=\"helpcardtoptile fontbigbold pleft1\" ><a  href=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n                <td width=\"8%\" background=\"/images/spacer.gif\" class=\"helpcardtoptile fontBlack text-right\"><a id=\"close\" href=\"javascript:swap2LayerC('helpcoll','helpexp');\"  class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.hide"));
      out.write("</a></td>\n                <td width=\"4%\" class=\"helpcardtoptile text-right\" background=\"/images/spacer.gif\"><a href=\"javascript:swap2LayerC('helpcoll','helpexp');\" style=\"display:block;width:100%\" class=\"helpcardcap\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\" border=\"0\"></a></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n\n        <tr>\n          <td width=\"26\" nowrap=\"nowrap\" class=\"helpcardlefttile\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n          <td valign=\"top\" class=\"fontBlack pad5\" width=\"99%\"><br>\n            ");
      // flush=false writes the included help file into the same buffered writer without flushing
      // first. Its output therefore sits inside the expanded panel cell in page order.
      JspRuntimeLibrary.include(request, response, fileName, out, false);
      out.write(" \n          </td>\n          <td width=\"15\" nowrap=\"nowrap\" class=\"helpcardrighttile\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n        </tr>\n        <tr valign=\"bottom\">\n          <td ><img src=\"/images/spacer.gif\" width=\"1\" class=\"helpcardlbcorner lht0\" height=\"1\"></td>\n          <td background=\"/images/spacer.gif\" class=\"helpcardbottile lht0\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n          <td ><img src=\"/images/spacer.gif\" class=\"helpcardrbcorner lht0\" width=\"1\" height=\"1\"></td>\n        </tr>\n      </table>\n    </div>\n  </td>\n</tr>\n");
      out.write("\n</table>\n    ");

}

      out.write("\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page asked to stop output, so it is neither cleared nor
      // reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // out is reset to the original writer and cleared only when it is buffered and has been
        // obtained. The IOException from clearBuffer is ignored because the page is already on the
        // error path. Output already flushed past the 8192-character buffer stays with the client.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // The throwable goes to the page context for error handling only if a page context was
        // ever obtained.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs for every outcome, so the page context returns to the factory whether the page
      // finished, skipped or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
