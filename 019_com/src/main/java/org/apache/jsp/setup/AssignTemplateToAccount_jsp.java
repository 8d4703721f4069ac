/*
 * Renders an HTML dialog that lets a user pick accounts to assign one or more request templates
 * to, with the template ids taken from the repeated "templateId" request parameter. Each request
 * first runs a shared header block that reads the logged-in user and app details as JSON. That
 * header block emits script and style includes once per request, guarded by the JS_CSS_LOADED
 * request attribute. The page then emits hidden localized messages, a pooled two-list account
 * picker tag and Assign/Cancel buttons. The Assign button passes the parsed template ids to
 * client-side functions. Any failure is routed to the page context's exception handling, and the
 * page context is always released.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.MultiBoxTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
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
import com.calvodex.servicedesk.utils.TemplateAccountDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class AssignTemplateToAccount_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by all instances; supplies the page context and the JSP application context used in
   * _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, so the container can tell when one of the
   * included fragments changes.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // Sized for the two fragments put below: ClientLogger.jspf and SDPIncludes.jspf.
    _jspx_dependants = new HashMap<String,Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of multiBox tag handlers, borrowed and returned once per request in _jspService; it is
   * created in _jspInit and released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fmultiBox;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance before any request, so the tag pool, EL factory and instance
   * manager exist when _jspService runs.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fmultiBox = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers; no request may use the pool after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fmultiBox.release();
  }

  /**
   * Writes the whole page in one pass, and the order matters. The user JSON must be read before
   * the header needs DIRECTION, the template ids must be parsed before the button markup prints
   * them, and the tag handler must go back to the pool on both exit paths.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before the writer is obtained so the UTF-8 charset applies to everything written.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL is given, a session is required, output goes through an 8192-byte buffer
      // and autoflush is on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
   
ServiceDeskUtil sdutil = ServiceDeskUtil.getInstance();
JSONObject sdp_user_obj = null;
JSONObject sdp_app_obj = null;
// The user object supplies the id, type, login name, account and DIRECTION used below. The app
// object is later serialized into the page.
sdp_user_obj = sdutil.getSDPObject(request);
sdp_app_obj =sdutil.getSDPDetails(request);
sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();

String loginname = null;

Long userID = null;

String utype = null;

Long accountID = null;

Long sdUserId = null;;

String sdUserType = null;

String userType = null;
String isFirstLogin = (String) session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;;
// All four reads must succeed before anything is copied. If, for example, ACCOUNT_ID is missing,
// userID, utype and userType all stay null, and the technician branch below is skipped.
try{
    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
    sdUserType = sdp_user_obj.getString("USERTYPE");
    loginname = sdp_user_obj.getString("LOGINNAME");
    accountID = sdp_user_obj.getLong("ACCOUNT_ID");
    userID = sdUserId;
    utype = sdUserType;
    userType = utype;
} catch(Exception ex) {}
// Only technicians get license details added to the app object, and those details reach the
// browser when sdp_app_obj is serialized further down.
if("technician".equalsIgnoreCase(userType)){
    sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper floatingRequestWrapper = new SDRequestWrapper(request);

SDResourceBundle bnd =  new SDResourceBundle(request);

boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();//No i18n

String linkName = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil resource = ResourcesUtil.getInstance();
String locale = resource.getLocale(request).toString();
String clientDirection = sdp_user_obj.getString("DIRECTION");

// Set to "true" at the end of this block, so a later include of the same header within the same
// request skips all script and style output.
if(request.getAttribute("JS_CSS_LOADED") == null){
// The MSP branch loads extra scripts and styles and exposes real config flags to the page. Other
// licenses get fixed JavaScript defaults instead.
if(ServiceDeskUtil.getInstance().isMSPLicense()){
Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      // Every asset URL carries the build number as a query value, so a new build produces new
      // URLs for the same files.
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
 // Picks the right-to-left stylesheet only for the exact value "RTL"; any other direction gets the
 // default one.
 if(clientDirection.equals("RTL")){   
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
  } else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
  }
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 } else{
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 }
      out.write("\n    <!-- CWF START -->\n    ");
      out.write("\n");
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No i18n
Level curLev = defLogger.getParent().getLevel();
Long userIDCl= null;
// Prefers the authenticated credential's user id. Without a credential, it falls back to the
// USERID parameter, ignoring empty values, the literal "null" and anything with "@". Any other
// non-numeric value makes new Long throw.
Credential cred = AuthUtil.getUserCredential();
if(cred != null){
userIDCl = cred.getUserId();
}
else{
    String user = request.getParameter("USERID");
    if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        userIDCl = new Long(user);	
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client maps the server logger level name to its numeric value. If the name is printed
      // as "null" or matches no entry, curLev stays at 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // An unset property prints as the text null. That matches neither "false" nor "no", so
      // encoding stays enabled.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed unquoted as a JavaScript expression. A missing attribute prints null, so the
      // client-side fromIframe override does not fire.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are JS-encoded before going inside single quotes, and the browser then
      // rebuilds them with JSON.parse on the parent window.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
        request.setAttribute("JS_CSS_LOADED", "true");
    }
      // formToJSON turns repeated field names into arrays, so two fields named a with values 1 and
      // 2 give {a:["1","2"]}. sortSelectBox sorts options case-insensitively. It puts the ''
      // option first and the '-1' option second, then selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when the Assets module and DC settings are on and the build
// is not the asset-only one.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }
      out.write("\n\n");
      // These localized messages are kept hidden in divs whose ids equal their resource keys, so
      // client scripts can look them up by id.
      out.write("\n\n<div id=\"sdp.msp.reqTemplate.selectAccount.error\" class=\"hide\">");
      out.print(bnd.getString("sdp.msp.reqTemplate.selectAccount.error"));
      out.write("</div>\n<div id=\"sdp.msp.accountAssociation.success\" class=\"hide\">");
      out.print(bnd.getString("sdp.msp.accountAssociation.success"));
      out.write("</div>\n<div id=\"sdp.msp.accountAssociation.failure\" class=\"hide\">");
      out.print(bnd.getString("sdp.msp.accountAssociation.failure"));
      out.write("</div>\n<table width=\"100%\" height=\"70%\" border=\"0\" cellpadding=\"0\" bgcolor=\"#FFFFFF\" cellspacing=\"0\" class=\"whitebgBorder\">\n    <tr>\n        <td height=\"99%\" align=\"left\" valign=\"top\">\n            <table width=\"100%\" height=\"70%\" border=0 cellPadding=0 cellSpacing=0>\n                <tr> <td> &nbsp; </td> </tr>\n                    <tr  class=\"rowodd\">\n                        <td height=\"100%\" align=\"center\" valign=\"top\"  noWrap >\n                            <form name=\"BulkAssignForm\">\n                                <table width=\"90%\">\n                                    <TR id='accountsMultiBox' align=\"left\" vAlign=top class=\"rowodd\">\n                                        <TD>\n\n                                            ");
      // Supplies the id and name lists for the left-hand "available accounts" box.
      TemplateAccountDetails accDetails =new TemplateAccountDetails("RequestTemplate",null);
      List list = new ArrayList();
      // Every templateId value is trimmed and parsed, so " 12 " and "34" give [12, 34]. A missing
      // parameter or a non-numeric value throws, and the catch below hands it to
      // handlePageException.
      for (String templateId : request.getParameterValues("templateId")) {
        list.add(Long.valueOf(templateId.trim()));
      }
      out.write("\n                                            ");
      // The handler is borrowed from the pool and has its parent set to null because it is not
      // nested in another tag. Every attribute is set before doStartTag.
      MultiBoxTag _jspx_th_msp_005fmultiBox_005f0 = (MultiBoxTag) _005fjspx_005ftagPool_005fmsp_005fmultiBox.get(MultiBoxTag.class);
      _jspx_th_msp_005fmultiBox_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fmultiBox_005f0.setParent(null);
      _jspx_th_msp_005fmultiBox_005f0.setLeftName("availableAccountsBox");
      _jspx_th_msp_005fmultiBox_005f0.setStyle("width:230px");
      _jspx_th_msp_005fmultiBox_005f0.setSize("8");
      _jspx_th_msp_005fmultiBox_005f0.setSelectedProperty("selectedAccounts");
      _jspx_th_msp_005fmultiBox_005f0.setLeftValues(accDetails.getAvailableAccountIds());
      _jspx_th_msp_005fmultiBox_005f0.setLeftDisplayTexts(accDetails.getAvailableAccountNames());
      _jspx_th_msp_005fmultiBox_005f0.setLeftMultiple("");
      _jspx_th_msp_005fmultiBox_005f0.setLeftTitle("<b>" +bnd.getString("sdp.msp.accounts.available")+"</b>");
      _jspx_th_msp_005fmultiBox_005f0.setRightName("selectedAccountsBox");
      _jspx_th_msp_005fmultiBox_005f0.setRightId("selectedAccounts");
      // The right-hand "selected accounts" box starts empty, and its select uses id
      // selectedAccounts.
      _jspx_th_msp_005fmultiBox_005f0.setRightValues("");
      _jspx_th_msp_005fmultiBox_005f0.setRightDisplayTexts("");
      _jspx_th_msp_005fmultiBox_005f0.setRightMultiple("");
      _jspx_th_msp_005fmultiBox_005f0.setRightTitle("<b>" +bnd.getString("sdp.msp.common.selectedAccounts")+"</b>");
      _jspx_th_msp_005fmultiBox_005f0.setStyleClass("formStyle");
      _jspx_th_msp_005fmultiBox_005f0.setButtonStyleClass("formStyleButton");
      // The tag has no body, so doStartTag's result is not used; only doEndTag decides whether the
      // page continues.
      int _jspx_eval_msp_005fmultiBox_005f0 = _jspx_th_msp_005fmultiBox_005f0.doStartTag();
      // On SKIP_PAGE the handler still goes back to the pool before the method returns, so the
      // pool does not lose it.
      if (_jspx_th_msp_005fmultiBox_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fmsp_005fmultiBox.reuse(_jspx_th_msp_005fmultiBox_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fmsp_005fmultiBox.reuse(_jspx_th_msp_005fmultiBox_005f0);
      out.write("  \n\n                                        </TD>\n                                    </TR>\n                                    <input type='hidden' name='usermode' value='popup'>\n                                    <tr> <td colspan=\"2\">\n                                            <table width=\"80%\">\n                                                <tr>\n                                                    <td align=\"right\">\n                                                        <input type='button' class=\"formStylebuttonAct\" name='saveNow' value='");
      out.print(bnd.getString("sdp.requests.common.assign"));
      // The template ids are printed through List.toString, so [12, 34] becomes a JavaScript array
      // literal. Validation runs first, then the mapping call gets the ids, the form and the
      // 'incident_template' type.
      out.write("' onClick=\"validateTempAssociateForm(this.form);mapTemplateToAccounts(");
      out.print(list);
      out.write(",this.form,'incident_template')\"/>\n                                                    </td>\n                                                    <td align=\"center\">\n                                                        <input type='button' name=\"assignTemplateButton\" class=\"formStylebuttonAct\" id=\"addnew22325\" onclick=\"closeDialog()\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" />\n                                                    </td>\n                                                </tr>\n                                            </table>\n                                        </td> </tr> </table>\n                                                    <tr> <td> &nbsp; </td> </tr>\n                            </form>\n                        </td>\n                    </tr>\n            </table>\n        </td>\n    </tr>\n</table>\n");
      out.write("\n\n");
    } catch (Throwable t) {
      // SkipPageException means rendering was stopped on purpose, so it is not treated as an
      // error. For other throwables, buffered output is discarded before handlePageException is
      // given the throwable.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early SKIP_PAGE return, so the page context is always
      // returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
