/*
 * Renders the HTML page that shows the satisfaction survey for one request and lets the user
 * answer it. _jspService looks up the survey by the surveyID request attribute and checks the
 * linked work order's ISPARENT flag. It then writes either an error panel or a Struts form built
 * from request attributes that must already be set: woDO, quesDO, surDO, ansDisStr, ansVal,
 * succMessage and failMessage. Each question becomes one inline call to the browser function
 * addSurDetailsRow, which builds the radio rows on the client. Tag handlers are borrowed from
 * pools created in _jspInit and handed back after each use; a helper that returns true means a tag
 * asked to skip the rest of the page, and its caller returns at once. The closing validateSurvey
 * script depends on the INPUTNAMESCOUNT attribute set while questions are written, so it is
 * printed after them.
 */
package org.apache.jsp.survey;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;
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
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class SurveyDetails_jsp
  extends HttpJspBase implements JspSourceDependent
{
  /**
   * Shared by all instances: fetched once in the static block, then used on every request to
   * obtain and release the PageContext.
   */
  private static final JspFactory _jspxFactory;
  /**
   * Maps each included fragment path to a fixed timestamp. getDependants hands this map to the
   * container so it can tell whether any of the three fragments has changed.
   */
  private static Map<String, Long> _jspx_dependants;

  static {
    _jspxFactory = JspFactory.getDefaultFactory();
    (_jspx_dependants = new HashMap<String, Long>(3)).put("/survey/../survey/SurveyDetailsInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  /**
   * Pools are keyed by the exact attribute set a tag is used with, so logic:present with name and
   * scope, bean:message with key and arg0, and html:form with action each get their own pool. A
   * handler taken from one pool must be returned to that same pool.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name_scope;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0;
  private TagHandlerPool _jspx_tagPool_html_form_action;

  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }
  /**
   * The remaining pools follow the same one-pool-per-attribute-set rule. The readonly and the
   * editable textarea use separate pools because their attribute sets differ. The expression
   * factory and instance manager are set in _jspInit and are not released in _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_c_if_test; private TagHandlerPool _jspx_tagPool_logic_notPresent_name_scope; private TagHandlerPool _jspx_tagPool_bean_message_key; private TagHandlerPool _jspx_tagPool_html_hidden_property; private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_readonly_property_style; private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_style; private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick; private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request is served. _jspService and the helpers call get on these pools
   * without null checks, so every pool must be created here.
   */
  public void _jspInit() {
    this._jspx_tagPool_logic_present_name_scope = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_bean_message_key_arg0 = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_logic_notPresent_name_scope = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_bean_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_hidden_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_textarea_styleClass_rows_readonly_property_style = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_textarea_styleClass_rows_property_style = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    this._jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }


  /**
   * Releases the ten pools made in _jspInit so they drop their cached handlers; no request may use
   * them afterwards.
   */
  public void _jspDestroy() {
    this._jspx_tagPool_logic_present_name_scope.release();
    this._jspx_tagPool_bean_message_key_arg0.release();
    this._jspx_tagPool_html_form_action.release();
    this._jspx_tagPool_c_if_test.release();
    this._jspx_tagPool_logic_notPresent_name_scope.release();
    this._jspx_tagPool_bean_message_key.release();
    this._jspx_tagPool_html_hidden_property.release();
    this._jspx_tagPool_html_textarea_styleClass_rows_readonly_property_style.release();
    this._jspx_tagPool_html_textarea_styleClass_rows_property_style.release();
    this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
  }


  /**
   * Handles every request by writing the whole page into a buffered writer. Any early return
   * caused by a SKIP_PAGE tag still passes through the finally block, so the page context is
   * always released.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type is set before the PageContext is created, so the writer taken from it
      // encodes in UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments request a session, an 8192-character buffer and auto-flush. Because output
      // is buffered, the catch block can still clear a partly written page if an error happens
      // before the first flush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // The fromPage attribute only chooses the meta tag: a charset declaration when it is set, an
      // IE compatibility directive when it is absent.
      if (request.getAttribute("fromPage") != null) {
        out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else {
        out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }

      // out.write(10) writes a single newline character; the same int form is used throughout the
      // page.
      out.write(10);
      out.write("\n\n\n\n\n\n\n\n\n");
      SDResourceBundle bnd = new SDResourceBundle(request);
      SDAuthorizationUtil.getInstance();
      // These three JSON objects feed the build number, portal id and locale lookups below, and
      // are also printed into the inline script further down.
      JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
      JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
      JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
      // Values are read by key and cast directly, so BUILD_NO and DID_NO must be strings,
      // PORTAL_ID a Long and LOCALE a Locale.
      String buildNum = (String)scp_app.get("BUILD_NO");
      String sdUserType = (String)session.getAttribute("userType");
      Long sessionPortalID = (Long)scp_app.get("PORTAL_ID");
      String didNunber = (String)scp_app.get("DID_NO");
      ((Boolean)scp_app.get("PORTAL_ENABLED")).booleanValue();
      Locale loc = (Locale)scp_user.get("LOCALE");
      String defaultThemeLink = "/style/default-theme.css";
      String scpimagesLink = "/style/scpimages.css";
      // Only a Requester with a portal id gets the per-portal theme and the grey image sheet. For
      // example, PORTAL_ID 5 gives /custom/style/themes_5.css. Every other user keeps the two
      // default sheets.
      if ("Requester".equals(sdUserType) && sessionPortalID != null) {
        defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
        scpimagesLink = "/style/scpgreyimages.css";
      }
      // Each stylesheet URL gets ?buildNum appended, so the URL changes whenever the build number
      // changes.
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n");
      String cssLink = "/style/style.css";
      if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
        cssLink = "/style/style_zh.css";
      }
      request.setAttribute("CSS_SET", "true");
      String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";
      // The context path is prefixed only when it is exactly "/sd", which gives
      // /sd/scripts/IncludeSDPScripts.js. Any other context keeps the root-relative path.
      if ("/sd".equals(request.getContextPath())) {
        includeSdpScriptsPath = request.getContextPath() + includeSdpScriptsPath;
      }
      // The three objects are printed through JSONObject.toString as object literals. They are
      // assigned only if scp_user is still undefined in the browser, so a page that already
      // defined it keeps its own values.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n\tscp_user = ");
      out.print(scp_user);
      out.write(";\n\tscp_app = ");
      out.print(scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptsPath);
      out.write("?");
      out.print(buildNum);
      // The guards give htmlArea, isFusion, include_config and isNewPage default values before
      // they reach includeSDPStyle and includeSDPScripts. Both calls need IncludeSDPScripts.js,
      // which the script tag just before them loads.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write(10);
      out.write(" \n\n\n\n\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\"> \n\n\n\n \n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n");
      // When a closeWindow attribute is on the request, the helper emits window.close(). It
      // returns true only if its tag ends with SKIP_PAGE, and then nothing more is written.
      if (_jspx_meth_logic_present_0(_jspx_page_context)) {
        return;
      }
      out.write(10);

      // surveyID must be a numeric string. If the attribute is absent or not a number, the Long
      // constructor throws NumberFormatException, which the catch block passes to
      // handlePageException.
      String surveyID = (String)request.getAttribute("surveyID");
      Criteria surveyCrit = new Criteria(Column.getColumn("SurveyPerRequest", "SURVEYID"), new Long(surveyID), 0);
      // Loads the SurveyPerRequest rows whose SURVEYID matches. An empty result leads to the error
      // panel in the final else branch.
      DataObject surveyDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyPerRequest", surveyCrit);
      if (!surveyDO.isEmpty()) {

        // getRow takes the first SurveyPerRequest row. Its WORKORDERID selects the WorkOrder whose
        // ISPARENT flag decides which body is drawn.
        Row surveyRow = surveyDO.getRow("SurveyPerRequest");
        Long workOrderId = (Long)surveyRow.get("WORKORDERID");
        Criteria woCrit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, 0);
        Boolean isWOParent = (Boolean)DBUtilities.getInstance().getResultObject("WorkOrder", woCrit, "ISPARENT");
        // A false ISPARENT writes the same archive error panel as a missing survey; only true
        // leads on to the survey form.
        if (!isWOParent.booleanValue()) {
          out.write("\n\t\t<body style=\"background-color:#eeeeee;\">\n  \t   \t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n  \t \t\t\t<tr>\n  \t     \t\t\t\t<td align=\"center\">\n  \t         \t\t\t\t<div class=\"portalErTxt\">\n  \t         \t\t\t\t\t<img src=\"/images/warning_general.gif\" width=\"40\" height=\"40\" border=\"0\" align=\"absmiddle\" hspace=\"0\" />\n  \t    \t\t\t\t\t\t\t <span class=\"portalerrtxt\">");
          out.print(bnd.getString("sdp.archive.action.errormgs"));
          out.write("</span></div>\n  \t     \t\t\t\t</td>\n  \t \t\t\t</tr>\n  \t \t\t</table>\n \t\t</body>\n\t");
        } else {
          // The hidden surveyErrorMsg div holds the localised text that validateSurvey copies into
          // the #error div, so it is written on every render of the form.
          out.write("\n  \t <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t<div class=\"hide\" id=\"surveyErrorMsg\" >");
          out.print(bnd.getString("scp.surveyform.error.message"));
          out.write("</div>\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr> \n    <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr> \n          <td><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n              <tr>  \n                <td width=\"95%\" height=\"46\" align=\"left\" bgcolor=\"#036D9F\" class=\"fontHeader\" style=\"padding:7px; color:#fff;\">\n\t\t\t\t");
          // senderName becomes arg0 of the title message. A logoCheck of exactly "UserDefined"
          // picks the custom header logo; any other value, or null, picks the default.
          String orgName = (String)request.getAttribute("senderName");
          String logoCheck = (String)request.getAttribute("logoCheck");
          String srcImg = "";
          if ("UserDefined".equals(logoCheck)) {
            srcImg = "/custom/customimages/Custom_HeadLogo.gif";
          } else {
            srcImg = "/images/scp-header-logo.png";
          }
          out.write("\n\t\t\t\t");
          // Every tag below follows this pattern. Take a handler from the pool for its attribute
          // set, set the page context and parent, run doStartTag and doEndTag, then return it to
          // the same pool. A doEndTag result of 5 is Tag.SKIP_PAGE, which ends the page once the
          // handler is back in its pool.
          MessageTag _jspx_th_bean_message_0 = (MessageTag)this._jspx_tagPool_bean_message_key_arg0.get(MessageTag.class);
          _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
          _jspx_th_bean_message_0.setParent(null);
          _jspx_th_bean_message_0.setKey("sdp.survey.viewsurvey.title");
          _jspx_th_bean_message_0.setArg0(orgName);
          _jspx_th_bean_message_0.doStartTag();
          if (_jspx_th_bean_message_0.doEndTag() == 5) {
            this._jspx_tagPool_bean_message_key_arg0.reuse(_jspx_th_bean_message_0);
            return;
          }
          this._jspx_tagPool_bean_message_key_arg0.reuse(_jspx_th_bean_message_0);
          out.write("</td>  \n                <td width=\"5%\" align=\"left\" bgcolor=\"#036D9F\"><img src=\"");
          out.print(srcImg);
          out.write("\" border=\"0\" width=\"155\" height=\"35\"></td>\n              </tr>\n            </table></td>\n        </tr>\n        <tr> \n          <td ><img src=\"/images/spacer.gif\" width=\"2\" height=\"6\"></td>\n        </tr>\n      </table></td>\n  </tr>\n    <tr><td colspan=\"2\"><div id=\"error\" style=\"display:none;\" class=\"hErrDiv\"></div></td></tr>\n    <tr> \n    <td align=\"left\" valign=\"top\"> \n  \t");
          // The form posts to /SurveyDetails. The hidden fields, radios and submit button written
          // below all sit inside it.
          FormTag _jspx_th_html_form_0 = (FormTag)this._jspx_tagPool_html_form_action.get(FormTag.class);
          _jspx_th_html_form_0.setPageContext(_jspx_page_context);
          _jspx_th_html_form_0.setParent(null);
          _jspx_th_html_form_0.setAction("/SurveyDetails");
          int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
          // A nonzero doStartTag result means the body is evaluated. The do-while repeats the body
          // only while doAfterBody returns 2, IterationTag.EVAL_BODY_AGAIN; otherwise the body
          // runs once.
          if (_jspx_eval_html_form_0 != 0) {
            do {
              out.write("\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"15\">\n        <tr> \n          <td align=\"left\" valign=\"top\">\n\n\t\t\t");
              IfTag _jspx_th_c_if_0 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
              _jspx_th_c_if_0.setPageContext(_jspx_page_context);
              _jspx_th_c_if_0.setParent(_jspx_th_html_form_0);
              // The question area renders only when neither succMessage nor failMessage is in
              // request scope. The same test appears on the inner c:if and in _jspx_meth_c_if_2.
              _jspx_th_c_if_0.setTest("${ requestScope.succMessage==null && requestScope.failMessage==null }");
              int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
              if (_jspx_eval_c_if_0 != 0) {
                do {
                  out.write("\n\n\t\t    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n\t\t\t  ");
                  // The helper writes an empty table row when surDO is present in request scope,
                  // and writes nothing otherwise.
                  if (_jspx_meth_logic_present_1(_jspx_th_c_if_0, _jspx_page_context)) {
                    return;
                  }
                  out.write("\n\n\t\t\t  ");
                  // Everything from here up to the suggestions box sits inside this
                  // logic:notPresent, so it is written only when no surDO attribute exists in
                  // request scope.
                  NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag)this._jspx_tagPool_logic_notPresent_name_scope.get(NotPresentTag.class);
                  _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_notPresent_0.setParent(_jspx_th_c_if_0);
                  _jspx_th_logic_notPresent_0.setName("surDO");
                  _jspx_th_logic_notPresent_0.setScope("request");
                  int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
                  if (_jspx_eval_logic_notPresent_0 != 0) {
                    do {
                      out.write("\n              <tr> \n\t\t<td class=\"grey777 fsize12 pt5\">");
                      // The message attribute is printed as is; if it is absent, JspWriter.print
                      // writes the text null.
                      out.print((String)request.getAttribute("message"));
                      out.write("</td>\n              </tr>\n\t\t\t  \n\n            </table>\n\t\t\t\n\n\n\t\t\t");
                      // addSurDetailsRow is defined in this inline script before any call to it,
                      // because each later call is its own script block that runs as the page is
                      // parsed. The global count rises by one per call. It supplies both the
                      // displayed question number and the radio group name radio+count, so all
                      // radios of one question share a group.
                      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script>\nvar count=0;\nfunction addSurDetailsRow(ques,ans,rat,sel,isMan,inputName)\n{\n\tcount = count+1;\n\tvar rowId = count;\n\n\tvar quesStatStart = \"<table width='100%' border='0' class='mt15' cellpadding='4' cellspacing='0' ><tr> <td width='30' rowspan='2' align='right' valign='top' class='grey333 fsize13 normalbold'>\"+count+\".</td><td align='left' valign='top' class='grey333 fsize13 normalbold'>\"+ques\n\t\n   if(isMan == true)\n   {\n\tquesStatStart = quesStatStart + \"<span class='mandatory'>*</span></td></tr>\";\n   }\n   else\n   {\n\tquesStatStart = quesStatStart + \"</td></tr>\";\n   }\n\n   var quesStatEnd = \"</table>\"\n   \n\tvar ansStatStart = \"\";\n\tif(isMan == true)\n\t{\n\t\tansStatStart = \"<tr><td><table border='0' cellspacing='0' cellpadding='0'><tr align='left' valign='middle' id=\"+inputName+\" class='grey777 fsize12'>\";\n\t}\n\telse\n\t{\n\t\tansStatStart = \"<tr><td><table border='0' cellspacing='0' cellpadding='0'><tr align='left' valign='middle' class='grey777 fsize12'>\";\n\t}\n\t\n\t\n\tvar ansStatMid = \"\";\n\ttempRat = rat + \",\";\n");
                      // The loop walks the comma lists rat (values) and ans (labels) in step, one
                      // radio per pair. For example, rat "1,2,3" and ans "Good,Fair,Poor" give
                      // three radios with values 1, 2, 3 and those labels. It stops when either
                      // list runs out or its next item is empty, because indexOf(",") must be
                      // above 0; an empty ans gives no radios. A radio is checked when its value
                      // equals sel. Mandatory questions give radios the id
                      // radio+countRadio+inputName, such as radio2surveyQnA1, which is the id
                      // validateSurvey looks up.
                      out.write("\ttempAns = ans + \",\";\n\tvar countRadio = 0;\n\twhile(tempRat.indexOf(\",\")>0 && tempAns.indexOf(\",\")>0)\n\t{\n\t\tcountRadio = countRadio + 1;\n\t\ttemp1 = tempRat.substring(0,tempRat.indexOf(\",\"));\n\t\ttempRat = tempRat.substring(tempRat.indexOf(\",\")+1,tempRat.length);\n\n\t\tif(sel!=null && temp1==sel)\n\t\t{\n\t\t\tcheck = \"checked='true'\";\n\t\t}\n\t\telse\n\t\t{\n\t\t\tcheck = \"\";\n\t\t}\n\n\t\ttemp2 = tempAns.substring(0,tempAns.indexOf(\",\"));\n\t\ttempAns = tempAns.substring(tempAns.indexOf(\",\")+1,tempAns.length);\n\t\t\n\t\tif(isMan == true)\n\t\t{\n\t\t\tansStatMid = ansStatMid + \"<td nowrap style='padding-right:20px' class='grey777 fsize12'> <input type='radio' name='radio\"+count+\"' class='formcheckbox' id='radio\"+countRadio+inputName+\"' value='\"+temp1+\"' style='cursor:hand' \"+check+\">\"+temp2+\"</td>\";\n\t\t}\n\t\telse\n\t\t{\n\t\t\tansStatMid = ansStatMid + \"<td nowrap style='padding-right:20px' class='grey777 fsize12'> <input type='radio' name='radio\"+count+\"' class='formcheckbox' id='radio\"+count+\"' value='\"+temp1+\"' style='cursor:hand' \"+check+\">\"+temp2+\"</td>\";\n\t\t}\n\t\t\n");
                      // Each call appends its table to #filtertable by rewriting innerHTML. The
                      // div must therefore exist before the first call, and it is written just
                      // ahead of the question scripts.
                      out.write("\t}\n\n\tvar ansStatEnd = \"</tr></table></td></tr>\"\n\n\tvar statement =  quesStatStart + ansStatStart + ansStatMid + ansStatEnd + quesStatEnd;\n\t\n\tdocument.getElementById(\"filtertable\").innerHTML=document.getElementById(\"filtertable\").innerHTML+statement;\n\t\n\t//alert(\"ssss 222222222222222 \"+document.getElementById(\"filtertable\").innerHTML);\n}\n\n</script>\n\n\n<!--\tStart of Survey Ques & Ans Details\t-->\n\t\t\t\t\t\t      ");
                      // A userID request parameter takes precedence over the logged-in user; the
                      // chosen id is passed to getDateAsString. A non-numeric parameter makes
                      // Long.parseLong throw NumberFormatException.
                      String u_ID = request.getParameter("userID");
                      Long userID = null;
                      if (u_ID == null) {
                        userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                      } else {
                        userID = Long.parseLong(u_ID);
                      }
                      DataObject woDO = (DataObject)request.getAttribute("woDO");
                      // The work-order details box is drawn only when woDO holds both the
                      // WorkOrder and WorkOrderStates tables; otherwise the page goes straight to
                      // the question list.
                      if (woDO != null && woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
                        // CREATEDTIME and COMPLETEDTIME are unboxed to long, so each must be
                        // non-null here. getDateAsString formats each one for userID, with "-" as
                        // its third argument.
                        long createdTime = (Long)woDO.getFirstValue("WorkOrder", "CREATEDTIME");
                        ServiceDeskUtil.getInstance();
                        String createdTimeStr = ServiceDeskUtil.getDateAsString(userID, createdTime, "-");
                        long completedTime = (Long)woDO.getFirstValue("WorkOrder", "COMPLETEDTIME");
                        ServiceDeskUtil.getInstance();
                        String completedTimeStr = ServiceDeskUtil.getDateAsString(userID, completedTime, "-");
                        // supportRep stays "-" unless an OWNERID is present. In that case the
                        // owner's FIRST_NAME from AaaUser replaces it.
                        Long ownerID = (Long)woDO.getFirstValue("WorkOrderStates", "OWNERID");
                        String supportRep = "-";
                        if (ownerID != null && !"null".equals(ownerID)) {
                          Criteria supportCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), ownerID, 0);
                          supportRep = (String)DBUtilities.getInstance().getResultObject("AaaUser", supportCrit, "FIRST_NAME");
                        }
                        out.write("\n\n\t\t    <div class=\"surdts\" >\n\t\t    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"7\">\n\t\t<tr>\n          <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"2\">\n\n              <tr> \n\t\t\t\t  <td colspan=\"2\" nowrap ><span class=\"grey555 fsize12 normalbold\">");
                        // Each bean:message helper in this block prints one label key; a true
                        // result means SKIP_PAGE, and the page stops there.
                        if (_jspx_meth_bean_message_1(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                          return;
                        }
                        out.write("</span></td>\n              </tr>\n              \n              <tr> \n                <td colspan=\"2\" class=\"pt7\">\n\t\t\t\t<span class=\"grey777 fsize12 normalbold\">");
                        if (_jspx_meth_bean_message_2(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                          return;
                        }
                        out.write(":</span>\n\t\t\t\t<span class=\"grey555 fsize12\">");
                        // The request line shows the work order id, a dash, then the title passed
                        // through escapeHtml, so any markup in the title appears as text.
                        out.print((Long)woDO.getFirstValue("WorkOrder", "WORKORDERID"));
                        out.write(" - \n\t\t\t\t");
                        out.print(escapeHtml((String)woDO.getFirstValue("WorkOrder", "TITLE")));
                        out.write("</span> \n\t\t\t\t\n\t\t\t\t<div class=\"clearboth fsize12 mt5\">\n\t\t\t\t<span class=\"grey777 fsize12 normalbold\">");
                        if (_jspx_meth_bean_message_3(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                          return;
                        }
                        out.write(":</span>\n\t\t\t\t<span class=\"grey555 fsize12\">");
                        out.print(supportRep);
                        out.write("</span>\n\t\t\t\t\n\t\t \t\t<span class=\"ml25 grey777 fsize12 normalbold\">");
                        if (_jspx_meth_bean_message_4(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                          return;
                        }
                        out.write(":</span>\n\t\t\t\t<span class=\"grey555 fsize12\">");
                        out.print(createdTimeStr);
                        out.write("</span>\n\t\t\t\t\n\t \t\t\t<span class=\"ml25 grey777 fsize12 normalbold\">");
                        if (_jspx_meth_bean_message_5(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                          return;
                        }
                        out.write(":</span>\n\t\t\t\t<span class=\"grey555 fsize12\">");
                        out.print(completedTimeStr);
                        out.write("</span>\n\t\t\t\t\n\t\t\t\t</div>\n\t\t\t\t\n\t\t</td> \n\t     </tr>\n");
                        // The requester's first name is looked up and printed, but the whole row
                        // sits inside an HTML comment, so browsers do not display it.
                        Long surveyerID = (Long)woDO.getFirstValue("WorkOrder", "REQUESTERID");
                        String surveyedBy = (String)DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "USER_ID"), surveyerID, 0), "FIRST_NAME");
                        out.write("\n              <!--<tr> \n                <td class=\"fontBlack\">");
                        if (_jspx_meth_bean_message_6(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                          return;
                        }
                        out.write("</td>\n                <td class=\"fontBlack\">");
                        out.print(surveyedBy);
                        out.write("</td>\n              </tr>-->\n");
                        // The survey creation row appears only when surDO exists and contains a
                        // SurveyPerRequestExt table.
                        DataObject surDO1 = (DataObject)request.getAttribute("surDO");
                        if (surDO1 != null && surDO1.containsTable("SurveyPerRequestExt")) {
                          Long surCreateTime = (Long)surDO1.getFirstValue("SurveyPerRequestExt", "CREATEDTIME");
                          String surCreatedTimeStr = "-";
                          // A null or 0 CREATEDTIME shows "-"; any other value is formatted with
                          // the pattern dd MMM yyyy, HH:mm:ss.
                          if (surCreateTime != null && surCreateTime.longValue() != 0L) {
                            surCreatedTimeStr = DateTime.longdateToString(surCreateTime, "dd MMM yyyy, HH:mm:ss");
                          }
                          out.write("\n              <tr> \n                <td class=\"fontBlack\">");
                          if (_jspx_meth_bean_message_7(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                            return;
                          }
                          out.write("</td>\n                <td class=\"fontBlack\">");
                          out.print(surCreatedTimeStr);
                          out.write("</td>\n              </tr>\n");
                        }
                        out.write("\n            </table></td>\n        </tr>\n            </table>\n</div>\n\t\t\t");
                      }
                      out.write("\n<!--\tEnd of Survey Ques & Ans Details\t-->\n\n\n\t\t\t");
                      // This inner c:if repeats the message test; the #filtertable div, the hidden
                      // fields and both question lists all sit inside it.
                      IfTag _jspx_th_c_if_1 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
                      _jspx_th_c_if_1.setPageContext(_jspx_page_context);
                      _jspx_th_c_if_1.setParent(_jspx_th_logic_notPresent_0);
                      _jspx_th_c_if_1.setTest("${ requestScope.succMessage==null && requestScope.failMessage==null }");
                      int _jspx_eval_c_if_1 = _jspx_th_c_if_1.doStartTag();
                      if (_jspx_eval_c_if_1 != 0) {
                        do {
                          // #filtertable is written before any question script, so
                          // addSurDetailsRow can find it when the first call runs.
                          out.write("\n            <br> \n             <div id='filtertable'></div>\n            <br> \n            ");
                          // With no surveyData parameter, Struts hidden fields for the form bean's
                          // userID and surveyID are written. Otherwise the parameter is echoed,
                          // HTML-escaped, into a text input with class hide, so it is posted again
                          // with the form.
                          String surveyData = request.getParameter("surveyData");
                          if (surveyData == null) {
                            out.write("\n\t\t\t\t");
                            if (_jspx_meth_html_hidden_0(_jspx_th_c_if_1, _jspx_page_context)) {
                              return;
                            }
                            out.write("\n\t\t\t\t");
                            if (_jspx_meth_html_hidden_1(_jspx_th_c_if_1, _jspx_page_context)) {
                              return;
                            }
                            out.write("\n\t\t\t");
                          } else {
                            out.write("\n\t\t\t\t<input name=\"surveyData\" type=\"text\" value=\"");
                            out.print(escapeHtml(surveyData));
                            out.write("\" class=\"hide\">\n\t\t\t");
                          }
                          out.write(10);
                          // This branch runs its body when quesDO is in request scope and writes
                          // one question per SurveyQuestions row. Each call passes null as sel, so
                          // no radio starts checked.
                          PresentTag _jspx_th_logic_present_2 = (PresentTag)this._jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
                          _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
                          _jspx_th_logic_present_2.setParent(_jspx_th_c_if_1);
                          _jspx_th_logic_present_2.setName("quesDO");
                          _jspx_th_logic_present_2.setScope("request");
                          int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
                          if (_jspx_eval_logic_present_2 != 0) {
                            do {
                              out.write(10);
                              // A missing ansDisStr becomes the empty string, which makes
                              // addSurDetailsRow draw no radios for any question.
                              String ansDisStr = (String)request.getAttribute("ansDisStr");
                              if (ansDisStr == null) {
                                ansDisStr = "";
                              }
                              System.out.println(" ansDisStr " + ansDisStr);
                              // ansVal is printed into every call as the list of radio values, and
                              // validateSurvey reads it again to know how many radios to check.
                              String ansVal = (String)request.getAttribute("ansVal");
                              System.out.println(" ansVal " + ansVal);
                              DataObject quesDO = (DataObject)request.getAttribute("quesDO");
                              System.out.println(" quesDO " + quesDO);
                              // i counts only mandatory questions. For example, the sequence
                              // mandatory, optional, mandatory gives input names surveyQnA1 and
                              // surveyQnA2, displayed numbers 1, 2, 3 from the client count, and
                              // INPUTNAMESCOUNT "2".
                              Iterator it = quesDO.getRows("SurveyQuestions");
                              int i = 0;
                              while (it.hasNext()) {
                                Row row = (Row)it.next();
                                String ques = (String)row.get("QUESTION");
                                // String.valueOf turns Boolean.TRUE into "true", false into
                                // "false" and null into "null". Printed bare, the value is a
                                // JavaScript literal, so only "true" makes the question mandatory
                                // on the client.
                                String isMan = String.valueOf(row.get("ISMANDATORY"));
                                System.out.println(" ques " + ques);
                                // Mandatory questions get a numbered input name so validateSurvey() can check them
                                if ("true".equals(isMan)) {
                                  i++;
                                  String inputName = "surveyQnA" + i;
                                  // Question and label text are HTML-escaped first, because
                                  // addSurDetailsRow inserts them through innerHTML, and then
                                  // JS-escaped for the single-quoted literal. For example, O'Neil
                                  // becomes O&#39;Neil after the first step, leaving no quote for
                                  // the second step to handle.
                                  out.write("\n\t\t<script>addSurDetailsRow('");
                                  out.print(escapeJs(escapeHtml(ques)));
                                  out.write("','");
                                  out.print(escapeJs(escapeHtml(ansDisStr)));
                                  out.write("','");
                                  out.print(ansVal);
                                  out.write("',null,");
                                  out.print(isMan);
                                  out.write(",'");
                                  out.print(inputName);
                                  out.write("');</script>\n\t");
                                  // continue skips the optional-question form below. That form
                                  // passes null instead of an input name, so its radios get the id
                                  // radio+count and validateSurvey does not check them.
                                  continue;
                                }
                                out.write("\n\t\t<script>addSurDetailsRow('");
                                out.print(escapeJs(escapeHtml(ques)));
                                out.write("','");
                                out.print(escapeJs(escapeHtml(ansDisStr)));
                                out.write("','");
                                out.print(ansVal);
                                out.write("',null,");
                                out.print(isMan);
                                out.write(",null);</script>\n\t");
                              }
                              System.out.println(" count i sam  " + i);
                              // Stored as a string for validateSurvey, which is printed at the end
                              // of the page. It is set only in this branch; when quesDO is absent,
                              // the script receives the text null, parseInt gives NaN, the check
                              // loop runs zero times and the function returns true.
                              request.setAttribute("INPUTNAMESCOUNT", String.valueOf(i));
                              out.write(10);
                              // As with every body loop here, doAfterBody returning anything other
                              // than 2 ends the loop after one pass.
                              int evalDoAfterBody4 = _jspx_th_logic_present_2.doAfterBody();
                              if (evalDoAfterBody4 != 2)
                                break;
                            } while (true);
                          }
                          if (_jspx_th_logic_present_2.doEndTag() == 5) {
                            this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_2);
                            return;
                          }
                          this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_2);
                          out.write(10);
                          out.write(10);
                          // This branch runs its body when surDO is in request scope and replays a
                          // stored answer set, checking the radio that matches each stored answer.
                          PresentTag _jspx_th_logic_present_3 = (PresentTag)this._jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
                          _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
                          _jspx_th_logic_present_3.setParent(_jspx_th_c_if_1);
                          _jspx_th_logic_present_3.setName("surDO");
                          _jspx_th_logic_present_3.setScope("request");
                          int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
                          if (_jspx_eval_logic_present_3 != 0) {
                            do {
                              out.write(10);
                              String ansDisStr = (String)request.getAttribute("ansDisStr");
                              if (ansDisStr == null) {
                                ansDisStr = "";
                              }
                              System.out.println(" ansDisStr " + ansDisStr);
                              String ansVal = (String)request.getAttribute("ansVal");
                              System.out.println(" ansVal " + ansVal);
                              DataObject surDO = (DataObject)request.getAttribute("surDO");
                              System.out.println(" surDO " + surDO);
                              // Iterates the SurveyDetails rows. Each SURQUESID is matched to its
                              // SurveyQuestions row through getFirstRow with a template row
                              // holding only that id, which supplies the question text.
                              Iterator it = surDO.getRows("SurveyDetails");
                              String comments = (String)surDO.getFirstValue("SurveyPerRequestExt", "COMMENTS");
                              while (it.hasNext()) {
                                Row row = (Row)it.next();
                                Long surQID = (Long)row.get("SURQUESID");
                                Long surAID = (Long)row.get("SURANSID");
                                Row r1 = new Row("SurveyQuestions");
                                r1.set("SURQUESID", surQID);
                                Row rowQ = surDO.getFirstRow("SurveyQuestions", r1);
                                String surQ = (String)rowQ.get("QUESTION");
                                // Here ISMANDATORY is read from the SurveyDetails row itself, not
                                // from the question row.
                                String isMan = String.valueOf(row.get("ISMANDATORY"));
                                out.write("\n\t<script>addSurDetailsRow('");
                                out.print(escapeJs(escapeHtml(surQ)));
                                out.write("','");
                                out.print(escapeJs(escapeHtml(ansDisStr)));
                                out.write("','");
                                out.print(ansVal);
                                out.write("','");
                                // SURANSID is passed as sel inside quotes, so addSurDetailsRow
                                // checks the radio whose value string equals the stored answer id.
                                out.print(surAID.toString());
                                out.write("',");
                                out.print(isMan);
                                out.write(",null);</script>\n\t");
                              }
                              out.write(10);
                              int evalDoAfterBody5 = _jspx_th_logic_present_3.doAfterBody();
                              if (evalDoAfterBody5 != 2)
                                break;
                            } while (true);
                          }
                          if (_jspx_th_logic_present_3.doEndTag() == 5) {
                            this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_3);
                            return;
                          }
                          this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_3);
                          out.write("\n           \n\t\t\t");
                          int evalDoAfterBody3 = _jspx_th_c_if_1.doAfterBody();
                          if (evalDoAfterBody3 != 2)
                            break;
                        } while (true);
                      }
                      if (_jspx_th_c_if_1.doEndTag() == 5) {
                        this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
                        return;
                      }
                      this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
                      out.write("\n\n\t\t\t  ");
                      // Writes the suggestions box. A true result means a nested tag ended with
                      // SKIP_PAGE.
                      if (_jspx_meth_c_if_2(_jspx_th_logic_notPresent_0, _jspx_page_context)) {
                        return;
                      }
                      out.write(10);
                      out.write(10);
                      out.write("\n\t\t\t");
                      int evalDoAfterBody2 = _jspx_th_logic_notPresent_0.doAfterBody();
                      if (evalDoAfterBody2 != 2)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_logic_notPresent_0.doEndTag() == 5) {
                    this._jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_0);
                    return;
                  }
                  this._jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_0);
                  out.write("\n\t\t\t");
                  int evalDoAfterBody1 = _jspx_th_c_if_0.doAfterBody();
                  if (evalDoAfterBody1 != 2)
                    break;
                } while (true);
              }
              if (_jspx_th_c_if_0.doEndTag() == 5) {
                this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
                return;
              }
              this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
              // The success and failure message rows are tested separately; if both attributes
              // were set, both rows would be written.
              out.write("\n\n\t\t    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t  ");
              IfTag _jspx_th_c_if_3 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
              _jspx_th_c_if_3.setPageContext(_jspx_page_context);
              _jspx_th_c_if_3.setParent(_jspx_th_html_form_0);
              // succMessage is printed as is beside the success icon.
              _jspx_th_c_if_3.setTest("${ requestScope.succMessage!=null }");
              int _jspx_eval_c_if_3 = _jspx_th_c_if_3.doStartTag();
              if (_jspx_eval_c_if_3 != 0) {
                do {
                  out.write("\n              <tr> \n\t\t<td class=\"grey333 normalbold fsize14\" align=\"center\"><img hspace=\"6\" src=\"images/spacer.gif\" border=\"0\" align=\"absmiddle\" class=\"scpicon154\"  />");
                  out.print((String)request.getAttribute("succMessage"));
                  out.write("</td>\n              </tr>\n              <tr> \n                <td>&nbsp;</td>\n              </tr>\n\t\t\t  ");
                  int evalDoAfterBody6 = _jspx_th_c_if_3.doAfterBody();
                  if (evalDoAfterBody6 != 2)
                    break;
                } while (true);
              }
              if (_jspx_th_c_if_3.doEndTag() == 5) {
                this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
                return;
              }
              this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
              out.write("\n\n\t\t\t  ");
              IfTag _jspx_th_c_if_4 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
              _jspx_th_c_if_4.setPageContext(_jspx_page_context);
              _jspx_th_c_if_4.setParent(_jspx_th_html_form_0);
              // failMessage is printed as is in bold.
              _jspx_th_c_if_4.setTest("${ requestScope.failMessage!=null }");
              int _jspx_eval_c_if_4 = _jspx_th_c_if_4.doStartTag();
              if (_jspx_eval_c_if_4 != 0) {
                do {
                  out.write("\n              <tr> \n                <td class=\"fontBigBold\" align=\"left\">");
                  out.print((String)request.getAttribute("failMessage"));
                  out.write("</td>\n              </tr>\n              <tr> \n                <td>&nbsp;</td>\n              </tr>\n\t\t\t  ");
                  int evalDoAfterBody7 = _jspx_th_c_if_4.doAfterBody();
                  if (evalDoAfterBody7 != 2)
                    break;
                } while (true);
              }
              if (_jspx_th_c_if_4.doEndTag() == 5) {
                this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
                return;
              }
              this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
              out.write("\n\n\t\t\t  <tr> \n                <td class=\"subbtnRow\" align=\"center\"><table cellSpacing=0 cellPadding=1 border=0>\n                      <tr> \n\t\t\t  \t\t\t");
              // The two helpers have complementary tests. c_if_5 draws Save and Cancel only when
              // there is no message and no surDO, and c_if_6 draws an empty cell in every other
              // case, so exactly one of them writes its body.
              if (_jspx_meth_c_if_5(_jspx_th_html_form_0, _jspx_page_context)) {
                return;
              }
              out.write("\n\t\t\t  \t\t\t");
              if (_jspx_meth_c_if_6(_jspx_th_html_form_0, _jspx_page_context)) {
                return;
              }
              out.write("\n\n                      </tr>\n                  </table></td>\n              </tr>\n\n            </table>\n            </td>\n        </tr>\n        \n      </table>\n\n  \t");
              int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
              if (evalDoAfterBody != 2)
                break;
            } while (true);
          }
          if (_jspx_th_html_form_0.doEndTag() == 5) {
            this._jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
            return;
          }
          this._jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
          out.write("\n\t</td>\n  </tr>\n  \n</table>\n</body>\n");
        }
      } else {
        out.write("\n  \t <body style=\"background-color:#eeeeee;\">\n  \t   <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n  \t <tr>\n  \t     <td align=\"center\">\n  \t         <div class=\"portalErTxt\">\n  \t         <img src=\"/images/warning_general.gif\" width=\"40\" height=\"40\" border=\"0\" align=\"absmiddle\" hspace=\"0\" />\n  \t     <span class=\"portalerrtxt\">");
        out.print(bnd.getString("sdp.archive.action.errormgs"));
        out.write("</span></div>\n  \t     </td>\n  \t </tr>\n  \t </table>\n  \t </body>\n  \t ");
      }
      // validateSurvey checks, for each i from 1 to nameCount, the radios radio1surveyQnAi through
      // radioNsurveyQnAi, where N is the number of comma items in ansVal. For example, ansVal
      // "1,2,3" with nameCount 2 checks radio1surveyQnA1 to radio3surveyQnA1, then the same for
      // surveyQnA2. If any question has nothing checked, it copies the surveyErrorMsg text into
      // #error, scrolls to the top and returns false. The submit button's onclick returns that
      // value, so false cancels the post.
      out.write("\n</html>\n\n<script>\nfunction validateSurvey()\n{\n\tvar nameCount = '");
      out.print(request.getAttribute("INPUTNAMESCOUNT"));
      out.write("';\n\tvar ansArr = '");
      out.print(request.getAttribute("ansVal"));
      out.write("';\n\tansArr = ansArr.split(\",\");\n\tvar ansArrlen = ansArr.length;\n\tvar quesAnsHash = new Object();\n\tfor(var i = 1;i<=parseInt(nameCount);i++)\n\t{\n\t\tvar inputName = \"surveyQnA\"+i;//No I18N\n\t\tvar values = \"\";\n\t\tfor(var j = 1;j<=ansArrlen;j++)\n\t\t{\n\t\t\tvar radioName = \"radio\"+j.toString()+inputName;//No I18N\n\t\t\tif($ID(radioName).checked)\n\t\t\t{\n\t\t\t\tquesAnsHash[inputName] = \"answered\";\n\t\t\t\tbreak;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tif(j == ansArrlen)\n\t\t\t\t{\n\t\t\t\t\tquesAnsHash[inputName] = \"unanswered\";\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t\t\n\t}\n\t\n\tvar unAnswered = \"false\";\n\t\n\tfor (var k in quesAnsHash) {\n\t\tif (quesAnsHash.hasOwnProperty(k)) {\n\t\t\tvar tempKey = k;\n\t\t\tvar tempValue = quesAnsHash[k];\n\t\t\tif(tempValue == \"unanswered\"){\n\t\t\t\tunAnswered = \"true\"\n\t\t\t}\n\t\t}\n\t}\n\t\n\tif(unAnswered == \"true\")\n\t{\n\t\tvar msg = $ID(\"surveyErrorMsg\").innerHTML;//No i18N\n\t\tjQuery('#error').fadeIn(1000);//No I18N\n\t\tjQuery('#error').html(msg);//No I18N\n\t\tdocument.documentElement.scrollTop = 0;\n\t\treturn false;\n\t}\n\telse\n\t{\n\t\treturn true;\n\t}\n}\n</script>\n\n");
      out.write(10);

    }
    catch (Throwable t) {
      // SkipPageException only signals that a tag stopped the page, so it is swallowed. For any
      // other throwable, the buffered output is cleared, with I/O errors ignored, so a partial
      // page is dropped before handlePageException takes over.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException iOException) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the PageContext from
      // getPageContext is always handed back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Escapes a value for use inside an HTML attribute.
  private static String escapeHtml(String value) {
    // A null value returns null, which out.print then writes as the text null.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Only these five characters are replaced; everything else is copied unchanged. For example,
      // a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Replacing the single quote with &#39; means
      // the value cannot end a single-quoted attribute.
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

  // Escapes a value for use inside a single- or double-quoted JavaScript string literal.
  private static String escapeJs(String value) {
    // A null value returns null, which out.print then writes as the text null.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        // Each input character is handled once in a single pass, so a backslash added in front of
        // a quote is never doubled again.
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        // U+2028 and U+2029 end a line in older JavaScript string literals, so they are written as
        // escape sequences.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes a window.close() script when a closeWindow attribute is in request scope. It returns
   * true only when the tag ends with SKIP_PAGE, which makes _jspService stop before the survey
   * lookup.
   */
  private boolean _jspx_meth_logic_present_0(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag _jspx_th_logic_present_0 = (PresentTag)this._jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("closeWindow");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != 0) {
      do {
        out.write("\n<script>\n\twindow.close();\n</script>\n");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != 2)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == 5) {
      this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
      return true;
    }
    this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_0);
    return false;
  }

  /**
   * Writes one empty table row when surDO is present; the caller passes the enclosing c:if as
   * parent.
   */
  private boolean _jspx_meth_logic_present_1(JspTag _jspx_th_c_if_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag _jspx_th_logic_present_1 = (PresentTag)this._jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_1.setParent((Tag)_jspx_th_c_if_0);
    _jspx_th_logic_present_1.setName("surDO");
    _jspx_th_logic_present_1.setScope("request");
    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
    if (_jspx_eval_logic_present_1 != 0) {
      do {
        out.write("\n              <tr> \n                <td class=\"fontBlack\"></td>\n              </tr>\n\t\t\t  ");
        int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
        if (evalDoAfterBody != 2)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_1.doEndTag() == 5) {
      this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_1);
      return true;
    }
    this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_1);
    return false;
  }

  /**
   * Like every bean_message helper here, this prints one resource key through Struts MessageTag,
   * taken from the key-only pool. It returns true only when the tag ends with SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_1 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_1.setKey("scp.surveyDetails.surveyrequest");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
    return false;
  }

  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_2 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_2.setKey("sdp.reports.surveyDetails.requestId");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_3 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_3.setKey("sdp.common.technician");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_3);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_3);
    return false;
  }

  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_4 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_4.setKey("sdp.reports.surveyDetails.createOn");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_4);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_4);
    return false;
  }

  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_5 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_5.setKey("sdp.reports.surveyDetails.closedOn");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_5);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_5);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_6 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_6.setKey("sdp.reports.surveyDetails.surveyedBy");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_6);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_6);
    return false;
  }

  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_7 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_7.setKey("sdp.reports.surveyDetails.surCreateOn");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_7);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Writes a Struts hidden field bound to the userID property of the form bean behind the
   * enclosing html:form.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag)this._jspx_tagPool_html_hidden_property.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag)_jspx_th_c_if_1);
    _jspx_th_html_hidden_0.setProperty("userID");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == 5) {
      this._jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    this._jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes a Struts hidden field bound to the form bean's surveyID property, so the survey id is
   * posted with the answers.
   */
  private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_c_if_1, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_1 = (HiddenTag)this._jspx_tagPool_html_hidden_property.get(HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((Tag)_jspx_th_c_if_1);
    _jspx_th_html_hidden_1.setProperty("surveyID");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == 5) {
      this._jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    this._jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Draws the suggestions box under the same no-message test as the question area: a label, then a
   * comments textarea. The textarea is readonly when surDO is present and editable otherwise,
   * since the two nested helpers test opposite conditions.
   */
  private boolean _jspx_meth_c_if_2(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_2 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_2.setPageContext(_jspx_page_context);
    _jspx_th_c_if_2.setParent((Tag)_jspx_th_logic_notPresent_0);
    _jspx_th_c_if_2.setTest("${ requestScope.succMessage==null && requestScope.failMessage==null }");
    int _jspx_eval_c_if_2 = _jspx_th_c_if_2.doStartTag();
    if (_jspx_eval_c_if_2 != 0) {
      do {
        out.write("\n            \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\" class=\"mt20\">\n              <tr> \n\t\t<td class=\"grey555 fsize14 normalbold\">");
        if (_jspx_meth_bean_message_8(_jspx_th_c_if_2, _jspx_page_context)) {
          return true;
        }
        out.write("</td>\n              </tr>\n              <tr> \n                <td width=\"96%\">\n\t\t\t\t");
        if (_jspx_meth_logic_present_4(_jspx_th_c_if_2, _jspx_page_context)) {
          return true;
        }
        out.write("\n\t\t\t\t");
        if (_jspx_meth_logic_notPresent_1(_jspx_th_c_if_2, _jspx_page_context)) {
          return true;
        }
        out.write("\n\t\t\t\t</td>\n              </tr>\n              <tr> \n                <td>&nbsp;</td>\n              </tr>\n\t\t\t  </table>\n\t\t\t  ");
        int evalDoAfterBody = _jspx_th_c_if_2.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    if (_jspx_th_c_if_2.doEndTag() == 5) {
      this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
      return true;
    }
    this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_8 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((Tag)_jspx_th_c_if_2);
    _jspx_th_bean_message_8.setKey("scp.admin.survey.suggestions");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_8);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Body runs only when surDO is present and holds the readonly textarea.
   */
  private boolean _jspx_meth_logic_present_4(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag _jspx_th_logic_present_4 = (PresentTag)this._jspx_tagPool_logic_present_name_scope.get(PresentTag.class);
    _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_4.setParent((Tag)_jspx_th_c_if_2);
    _jspx_th_logic_present_4.setName("surDO");
    _jspx_th_logic_present_4.setScope("request");
    int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
    if (_jspx_eval_logic_present_4 != 0) {
      do {
        out.write("\n\t\t\t\t");
        if (_jspx_meth_html_textarea_0(_jspx_th_logic_present_4, _jspx_page_context)) {
          return true;
        }
        out.write("\n\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    if (_jspx_th_logic_present_4.doEndTag() == 5) {
      this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_4);
      return true;
    }
    this._jspx_tagPool_logic_present_name_scope.reuse(_jspx_th_logic_present_4);
    return false;
  }

  /**
   * Seven-row textarea bound to the comments property, at 60% width, with readonly set so stored
   * comments can be seen but not changed.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_logic_present_4, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag)this._jspx_tagPool_html_textarea_styleClass_rows_readonly_property_style.get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag)_jspx_th_logic_present_4);
    _jspx_th_html_textarea_0.setProperty("comments");
    _jspx_th_html_textarea_0.setRows("7");
    _jspx_th_html_textarea_0.setStyleClass("formStyle");
    _jspx_th_html_textarea_0.setReadonly(true);
    _jspx_th_html_textarea_0.setStyle("WIDTH: 60%");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == 5) {
      this._jspx_tagPool_html_textarea_styleClass_rows_readonly_property_style.reuse(_jspx_th_html_textarea_0);
      return true;
    }
    this._jspx_tagPool_html_textarea_styleClass_rows_readonly_property_style.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Body runs only when surDO is absent and holds the editable comments textarea.
   */
  private boolean _jspx_meth_logic_notPresent_1(JspTag _jspx_th_c_if_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag)this._jspx_tagPool_logic_notPresent_name_scope.get(NotPresentTag.class);
    _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_1.setParent((Tag)_jspx_th_c_if_2);
    _jspx_th_logic_notPresent_1.setName("surDO");
    _jspx_th_logic_notPresent_1.setScope("request");
    int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
    if (_jspx_eval_logic_notPresent_1 != 0) {
      do {
        out.write("\n\t\t\t\t");
        if (_jspx_meth_html_textarea_1(_jspx_th_logic_notPresent_1, _jspx_page_context)) {
          return true;
        }
        out.write("\n\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    if (_jspx_th_logic_notPresent_1.doEndTag() == 5) {
      this._jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_1);
      return true;
    }
    this._jspx_tagPool_logic_notPresent_name_scope.reuse(_jspx_th_logic_notPresent_1);
    return false;
  }

  /**
   * Same comments textarea as the readonly one but without readonly, so the user can type
   * suggestions that post with the form.
   */
  private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_logic_notPresent_1, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextareaTag _jspx_th_html_textarea_1 = (TextareaTag)this._jspx_tagPool_html_textarea_styleClass_rows_property_style.get(TextareaTag.class);
    _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_1.setParent((Tag)_jspx_th_logic_notPresent_1);
    _jspx_th_html_textarea_1.setProperty("comments");
    _jspx_th_html_textarea_1.setRows("7");
    _jspx_th_html_textarea_1.setStyleClass("formStyle");
    _jspx_th_html_textarea_1.setStyle("WIDTH: 60%");
    int _jspx_eval_html_textarea_1 = _jspx_th_html_textarea_1.doStartTag();
    if (_jspx_th_html_textarea_1.doEndTag() == 5) {
      this._jspx_tagPool_html_textarea_styleClass_rows_property_style.reuse(_jspx_th_html_textarea_1);
      return true;
    }
    this._jspx_tagPool_html_textarea_styleClass_rows_property_style.reuse(_jspx_th_html_textarea_1);
    return false;
  }

  /**
   * Draws the Save submit button and a Cancel button that closes the window. Cancel uses
   * sdp.common.cancel for both its title and its value.
   */
  private boolean _jspx_meth_c_if_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_5 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_5.setPageContext(_jspx_page_context);
    _jspx_th_c_if_5.setParent((Tag)_jspx_th_html_form_0);
    _jspx_th_c_if_5.setTest("${ requestScope.succMessage==null && requestScope.failMessage==null && requestScope.surDO==null}");
    int _jspx_eval_c_if_5 = _jspx_th_c_if_5.doStartTag();
    if (_jspx_eval_c_if_5 != 0) {
      do {
        out.write("\n\t\t\t<td width=70>");
        if (_jspx_meth_html_submit_0(_jspx_th_c_if_5, _jspx_page_context)) {
          return true;
        }
        out.write("\n                        </td>\n\t\t\t<td>&nbsp;&nbsp;<input class=\"subtbtn\" title=\"");
        if (_jspx_meth_bean_message_10(_jspx_th_c_if_5, _jspx_page_context)) {
          return true;
        }
        out.write("\"  type=\"button\" value=\"");
        if (_jspx_meth_bean_message_11(_jspx_th_c_if_5, _jspx_page_context)) {
          return true;
        }
        out.write("\" name=\"cancel2\" onClick=\"javascript:window.close()\"> \n                        </td>\n\t\t\t  \t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_5.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    if (_jspx_th_c_if_5.doEndTag() == 5) {
      this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_5);
      return true;
    }
    this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_5);
    return false;
  }

  /**
   * The onclick returns validateSurvey(), so a false result stops the post. The property "save"
   * names the submit button in the request.
   */
  private boolean _jspx_meth_html_submit_0(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    SubmitTag _jspx_th_html_submit_0 = (SubmitTag)this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_0.setParent((Tag)_jspx_th_c_if_5);
    _jspx_th_html_submit_0.setStyleClass("subtbtnact normalbold");
    _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
    _jspx_th_html_submit_0.setProperty("save");
    _jspx_th_html_submit_0.setOnclick("return validateSurvey();");
    int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
    if (_jspx_eval_html_submit_0 != 0) {
      // A doStartTag result of 2, EVAL_BODY_BUFFERED, makes pushBody redirect out into a
      // BodyContent. The label written in the loop is then captured for the tag instead of going
      // straight to the page. A result of 1 writes the body directly, and popBody then restores
      // the page writer only in the buffered case.
      if (_jspx_eval_html_submit_0 != 1) {
        out = pageContext.pushBody();
        _jspx_th_html_submit_0.setBodyContent((BodyContent)out);
        _jspx_th_html_submit_0.doInitBody();
      }
      do {
        out.write(32);
        if (_jspx_meth_bean_message_9(_jspx_th_html_submit_0, _jspx_page_context)) {
          return true;
        }
        int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
        if (evalDoAfterBody != 2)
          break;
      } while (true);
      if (_jspx_eval_html_submit_0 != 1) {
        out = pageContext.popBody();
      }
    }
    if (_jspx_th_html_submit_0.doEndTag() == 5) {
      this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
      return true;
    }
    this._jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
    return false;
  }

  /**
   * Supplies the submit button label from sdp.common.submit, written into the body of the
   * enclosing submit tag.
   */
  private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_submit_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_9 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((Tag)_jspx_th_html_submit_0);
    _jspx_th_bean_message_9.setKey("sdp.common.submit");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_9);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_9);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_10 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent((Tag)_jspx_th_c_if_5);
    _jspx_th_bean_message_10.setKey("sdp.common.cancel");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_10);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Writes the Cancel button's value text, which uses the same key as its title.
   */
  private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_c_if_5, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_11 = (MessageTag)this._jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent((Tag)_jspx_th_c_if_5);
    _jspx_th_bean_message_11.setKey("sdp.common.cancel");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == 5) {
      this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_11);
      return true;
    }
    this._jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * The test is the exact negation of c_if_5's test, so this empty cell takes the button cell's
   * place whenever a message or surDO is present.
   */
  private boolean _jspx_meth_c_if_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_6 = (IfTag)this._jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_6.setPageContext(_jspx_page_context);
    _jspx_th_c_if_6.setParent((Tag)_jspx_th_html_form_0);
    _jspx_th_c_if_6.setTest("${ requestScope.succMessage!=null || requestScope.failMessage!=null || requestScope.surDO!=null}");
    int _jspx_eval_c_if_6 = _jspx_th_c_if_6.doStartTag();
    if (_jspx_eval_c_if_6 != 0) {
      do {
        out.write("\n                        <td>&nbsp; \n                        </td>\n\t\t\t  \t\t\t");
        int evalDoAfterBody = _jspx_th_c_if_6.doAfterBody();
        if (evalDoAfterBody != 2) {
          break;
        }
      } while (true);
    }
    if (_jspx_th_c_if_6.doEndTag() == 5) {
      this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_6);
      return true;
    }
    this._jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_6);
    return false;
  }
}
