/*
 * Renders an HTML page showing one account's contract dates and billing usage inside a Struts form
 * whose action is "ContractUsage". Each request first reads the signed-in user's JSON and the
 * application JSON. It writes the shared script and stylesheet includes only if the JS_CSS_LOADED
 * request attribute is still unset. It then emits read-only text fields for start date, expiry
 * date, consumed units and remaining allowance. The plan type of the account named by the
 * accountId parameter picks the unit label, and an hourly plan adds a client-side time conversion.
 * Tag handlers come from two pools that _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy. The pool
 * fields are therefore shared by every concurrent request served by this instance.
 */
public final class ContractUsage_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Used in _jspInit to reach the expression factory, and in _jspService to obtain and release
   * each request's PageContext.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragment paths mapped to their recorded modification stamps, so the container can
   * check these dependencies for changes.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<>(2);

  /**
   * Holds form tag handlers; a handler taken with get must go back through reuse on every exit
   * path.
   */
  private TagHandlerPool _jspx_tagPool_html_form_action;
  /**
   * One pool serves all four read-only text fields, because they set the same attribute set.
   */
  private TagHandlerPool _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs before any request is served, so the pools are never null when _jspService borrows from
   * them.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Drops the pooled handlers; the pools must not be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.release();
  }

  /**
   * Writes the head includes, then the form body, in order. Any Throwable from the user lookups,
   * JSON reads or billing call aborts the page into the catch block, and the finally block always
   * releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspWriter out = null;
    JspWriter _jspx_page_out = null;
    PageContext pageContext = null;
    HttpSession session = null;

    try {
      response.setContentType("text/html; charset=UTF-8");
      // Session enabled, an 8192-byte buffer and autoflush. Output is held in that buffer until it
      // fills, which is what lets the catch block discard partial HTML.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      		null, true, 8192, true);
      // Not null here, because the page context was requested with a session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_page_out = out;
      out.write("\n<html>\n    <head>\n\t    ");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      JSONObject sdp_user_obj = null;
      sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = null;
      sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      // getBoolean throws if IS_MSP is missing, and that sends the request to the outer catch.
      boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;

      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");
      HeaderAccount mspHeaderAcc = null;

      // If any key is missing, the remaining reads are skipped and the catch clears the three
      // user-type fields. loginname and accountID keep whatever was read before the failure: if
      // only ACCOUNT_ID is missing, loginname is set but userID ends up null.
      try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");

        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");

        userID = sdUserId;
        utype = sdUserType;
        userType = sdUserType;
      }
      catch (Exception e) {
        userID = null;
        utype = null;
        userType = null;
      }
      // equalsIgnoreCase returns false for null, so a failed read above skips this step. Only
      // technicians get LICENSE_INFO added to the app JSON, which is later serialized into the
      // page.
      if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
      }

      new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      ServiceDeskUtil.getSDAuthorizationUtil();

      String tabNameForCss = (String) request.getAttribute("tabName");
      String isNewPage = (String) request.getAttribute("isNewPage");
      String fromIframe = (String) request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      // getString throws when DIRECTION is absent, so the RTL test below never sees null.
      String clientDirection = sdp_user_obj.getString("DIRECTION");

      // Guards the shared includes so they are written once per request, even if this content runs
      // again in the same request. The attribute is set at the end of this block.
      if (request.getAttribute("JS_CSS_LOADED") == null) {
        ServiceDeskUtil servicedeskutil = ServiceDeskUtil.getInstance();
        // This branch follows the utility's license check, not the IS_MSP value read from the app
        // JSON above.
        boolean isMSPEnabled = servicedeskutil.isMSPLicense();

        if (isMSPEnabled) {
          Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
          Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

          // Every include URL carries the build number as its query string, so a new build gives
          // browsers a new URL.
          out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
          out.print( buildNum);
          out.write("\"></script>\t");
          out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
          out.print( buildNum);
          out.write("\"></script>\t");
          out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
          out.print( buildNum);
          out.write("\"></script>  ");
          out.write("\n        ");
          // Only the exact value "RTL" selects the right-to-left stylesheet; any other direction
          // gets the default one.
          if (clientDirection.equals("RTL")) {
            out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
            out.print( buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
          } else {
            out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
            out.print( buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
          }
          out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
          out.print( buildNum);
          out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
          // These are Boolean objects, so a null result prints the literal null into the script.
          out.print( onholdScheduleMandatory);
          out.write(";\nvar isTopicGroupEnabled = ");
          out.print( topicGroupEnabled);
          out.write(";\nvar isMSP = true; </script>\n    ");
        } else {
          // Non-MSP installations get fixed client flags instead of the configuration lookups.
          out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
        }
        out.write("\n    <!-- CWF START -->\n    ");
        out.write('\n');
        out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
        out.print( buildNum );
        out.write("\"></script>\n");

        Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
        // The parent logger's level; when it has none, null is printed and the script keeps its
        // default.
        Level curLev = defLogger.getParent().getLevel();

        Long userIDCl = null;
        // Takes the user id from the current credential when there is one, otherwise from the
        // USERID parameter. The parameter is ignored if it is empty, the text "null", or contains
        // "@". A non-numeric value such as "abc" also gives null, while "42" gives 42.
        Credential cred = AuthUtil.getUserCredential();
        if (cred != null) {
          userIDCl = cred.getUserId();
        } else {
          String user = request.getParameter("USERID");
          if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
            try {
              userIDCl = new Long(user);
            } catch (NumberFormatException e) {
              userIDCl = null;
            }
          }
        }

        // The script compares curLevStr with each name in levelVals. For example, "FINE" sets
        // curLev to 500, and an unmatched name such as "null" leaves it at 800.
        out.write("\n<script>\nvar curLevStr = '");
        out.print(curLev);
        out.write("';\n//Level.INFO is stored as default..\nvar curLev = ");
        out.print(800);
        out.write(";\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:");
        out.print(300);
        out.write("},{NAME:\"FINER\",VALUE:");
        out.print(400);
        out.write("},{NAME:\"FINE\",VALUE:");
        out.print(500);
        out.write("},{NAME:\"CONFIG\",VALUE:");
        out.print(700);
        out.write("},{NAME:\"INFO\",VALUE:");
        out.print(800);
        out.write("},{NAME:\"WARNING\",VALUE:");
        out.print(900);
        out.write("},{NAME:\"SEVERE\",VALUE:");
        out.print(1000);
        out.write("},{NAME:\"ALL\",VALUE:");
        out.print(1200);
        out.write("}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
        // A null id prints as the literal null in the script.
        out.print(userIDCl);
        out.write(";\n</script>\n");
        out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
        out.print( AssetUtil.date_format);
        out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
        // The attribute is passed through encodeJS before it is placed inside a quoted script
        // string.
        out.print(xssEncoder.encodeJS(isNewPage));
        out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
        // The script turns encoding off only when this system property is "false" or "no". An
        // unset property prints null and leaves encoding on.
        out.print(System.getProperty("disable.xss.encode"));
        out.write("' == \"false\" || '");
        out.print(System.getProperty("disable.xss.encode") );
        out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
        // The attribute text becomes a script expression. When it is absent, null is printed, the
        // check below fails, and fromIframe keeps its earlier value.
        out.print(fromIframe);
        out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
        out.print( buildNum);
        out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
        out.print( buildNum);
        out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
        // Each JSON object is turned into a string, JS-encoded and parsed in the browser.
        // includeSDPStyle and includeSDPScripts then read LOCALE, BUILD_NUMBER and DIRECTION from
        // the parsed objects.
        out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
        out.write("');\n    parent.sdp_app= JSON.parse('");
        out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
        out.write("');\n    var isCMDB = '");
        out.print( isCMDBEnabled );
        out.write("';\n        includeSDPStyle('");
        out.print(request.getContextPath());
        out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
        out.print(request.getContextPath());
        out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
        // Marks the includes as written for the rest of this request.
        request.setAttribute("JS_CSS_LOADED", "true");
      }
      // Written on every request, outside the guard, and only active if jQuery is present.
      // formToJSON turns repeated field names into arrays: a=1 and a=2 give {a:["1","2"]}.
      // sortSelectBox sorts options case-insensitively, then re-adds the "" and "-1" placeholder
      // options ahead of the sorted ones and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

      // The DC integration script is included only when the Assets module is enabled, DC settings
      // are on, and this is not an asset build.
      if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
        out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
        out.print( buildNum);
        out.write("\"></script>\n");
      }

      out.write("\n\n    </head>\n    <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t    ");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      // Setting a null parent marks the form as the outermost tag; the text fields below name it
      // as their parent.
      _jspx_th_html_form_0.setPageContext(pageContext);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("ContractUsage");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written at least once unless doStartTag returns SKIP_BODY, and it repeats only
      // while doAfterBody asks for EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t    <table width=\"100%\" border=\"0\" cellspacing=\"5\" cellpadding=\"0\">\n\t\t\t    \t\t  <tr align=\"left\">\n  <td  colspan=\"2\" class=\"hinnerfont\" style=\"left:0px;\" nowrap=\"nowrap\">&nbsp;");
          out.print(bnd.getString("sdp.msp.admin.contract.details"));
          out.write("</td>\n\n  </tr>\n\n\t\t  <tr>\n  <td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\">&nbsp;");
          out.print(bnd.getString("sdp.common.startdate"));
          out.write("</td>\n  <td nowrap>                             ");
          //  html:text
          TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.get(TextTag.class);
          // Each field is bound to a form bean property of the same name and rendered read-only.
          // Its style id is reused by the script at the end, which looks the fields up by id.
          _jspx_th_html_text_0.setPageContext(pageContext);
          _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("startDate");
          _jspx_th_html_text_0.setStyleId("startDate");
          _jspx_th_html_text_0.setReadonly(true);
          _jspx_th_html_text_0.setStyleClass("formStyleDisabled");
          _jspx_th_html_text_0.setStyle("width:108px;");
          _jspx_th_html_text_0.doStartTag();
          // On SKIP_PAGE the handler goes back to the pool before the early return. The finally
          // block still releases the page context.
          if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_0);
            return;
          }
          _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_0);
          out.write("</td>\n\t\t  </tr>\n\t\t  <tr>\n  <td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\">&nbsp;");
          out.print(bnd.getString("sdp.inventory.detailAsset.expiryDate"));
          out.write("</td>\n                                                                                                                            <td nowrap>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");
          //  html:text
          TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.get(TextTag.class);
          _jspx_th_html_text_1.setPageContext(pageContext);
          _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_html_text_1.setProperty("expiryDate");
          _jspx_th_html_text_1.setStyleId("expiryDate");
          _jspx_th_html_text_1.setReadonly(true);
          _jspx_th_html_text_1.setStyleClass("formStyleDisabled");
          _jspx_th_html_text_1.setStyle("width:108px;");
          _jspx_th_html_text_1.doStartTag();
          if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_1);
            return;
          }
          _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_1);
          out.write("</td>\n<tr > <td height=\"5\" colspan=\"2\"> </td></tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    </tr>\n<tr > <td height=\"5\" colspan=\"2\"> </td></tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    \t\t\t    \t\t  <tr cellpadding=\"5\" >\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  <td style=\"left:0px;\": colspan=\"2\" class=\"hinnerfont\" align=\"left\" nowrap=\"nowrap\">&nbsp;");
          out.print(bnd.getString("sdp.msp.admin.contract.billingdetails"));
          out.write("</td>\n\n  </tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    <tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");

          // A missing or non-numeric accountId makes the Long constructor throw, so the page goes
          // to the catch block with part of the table already buffered. A null plan type would
          // throw at the equals call below.
          String planType = MSPBillingUtil.getInstance().getPlanType(new Long(request.getParameter("accountId")));
          String planKey = null;
          // "Charge Per Hour" selects the hours label key; any other plan type gets the requests
          // label key.
          if (planType.equals("Charge Per Hour")) {
            planKey = "sdp.msp.billing.plan.hours";
          } else {
            planKey = "sdp.msp.billing.plan.requests";
          }

          out.write("\n  <td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\">&nbsp;");
          out.print(bnd.getString("sdp.msp.bill.units.consumed"));
          out.write("</td>\n                                                                                                                            <td nowrap>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");
          //  html:text
          TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.get(TextTag.class);
          _jspx_th_html_text_2.setPageContext(pageContext);
          _jspx_th_html_text_2.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_html_text_2.setProperty("consumedUnits");
          _jspx_th_html_text_2.setStyleId("consumedUnits");
          _jspx_th_html_text_2.setReadonly(true);
          _jspx_th_html_text_2.setStyleClass("formStyleDisabled");
          _jspx_th_html_text_2.setStyle("width:45px");
          _jspx_th_html_text_2.doStartTag();
          if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_2);
            return;
          }
          _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_2);
          out.write("&nbsp;");
          // The same label follows both the consumed and the remaining values, so the two always
          // show the same unit.
          out.print(bnd.getString(planKey));
          out.write("</td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    </tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t      <td class=\"fontBlack\" align=\"left\" nowrap=\"nowrap\">&nbsp;");
          out.print(bnd.getString("sdp.msp.billing.remainingallowance"));
          out.write("</td>\n                                                                                                                            <td nowrap>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");
          //  html:text
          TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.get(TextTag.class);
          _jspx_th_html_text_3.setPageContext(pageContext);
          _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_0);
          _jspx_th_html_text_3.setProperty("remAllowance");
          _jspx_th_html_text_3.setStyleId("remAllowance");
          _jspx_th_html_text_3.setReadonly(true);
          _jspx_th_html_text_3.setStyleClass("formStyleDisabled");
          _jspx_th_html_text_3.setStyle("width:45px");
          _jspx_th_html_text_3.doStartTag();
          if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_3);
            return;
          }
          _jspx_tagPool_html_text_style_styleId_styleClass_readonly_property_nobody.reuse(_jspx_th_html_text_3);
          out.write("&nbsp;");
          out.print(bnd.getString(planKey));
          out.write(" </td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    </tr><tr > <td height=\"5\" colspan=\"2\"> </td></tr>\n\t\t\t\t\n\t</table>\n<script>\n\t");

          // For hourly plans, a browser-side script rewrites both field values through
          // getTimeFormat after the fields have been rendered.
          if (planType.equals("Charge Per Hour")) {
            out.write("\n\tdocument.getElementById('consumedUnits').value=getTimeFormat(document.getElementById('consumedUnits').value);\n\tdocument.getElementById('remAllowance').value=getTimeFormat(document.getElementById('remAllowance').value);\n\t");
          }

          out.write("\n</script>\n\t");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // A SKIP_PAGE result from the form's end tag stops the page before the closing html is
      // written.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      out.write("\n\t</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error clears uncommitted output before
      // handlePageException runs.
      if (!(t instanceof SkipPageException)){
        out = _jspx_page_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // An IOException from clearing is ignored, so the original error is still handled.
            out.clearBuffer();
          } catch (IOException e) {}
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs after every path, including the early returns, so each page context obtained above is
      // always released.
      _jspxFactory.releasePageContext(pageContext);
    }
  }
}
