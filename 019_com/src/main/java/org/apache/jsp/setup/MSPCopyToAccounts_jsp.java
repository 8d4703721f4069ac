/*
 * Renders an HTML fragment that lets a user pick one or more accounts in a multi-select list, with
 * Copy and Clear buttons. The accounts come either from a service template named by the templateId
 * request parameter or from the full account list. Before the list, the page writes script and
 * style includes and client-side globals built from per-user and application JSON, but only the
 * first time in a request, guarded by the JS_CSS_LOADED request attribute. _jspInit runs once to
 * cache runtime helpers. Each _jspService call takes a page context from the shared factory,
 * writes output through its buffered writer, and always releases the context in a finally block.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class MSPCopyToAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every request; _jspService gets its page context from this factory and hands it back
   * in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified time; getDependants exposes it so the JSP
   * runtime can tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  // Included fragments and their last-modified times
  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once, before the first request, and caches the EL expression factory and instance manager
   * for this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Returns null for null input; otherwise replaces the five HTML-significant characters with
   * entities, so "A&B <x>" becomes "A&amp;B &lt;x&gt;". The buffer starts at the input length and
   * grows when entities lengthen it.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The apostrophe becomes a numeric reference, which also works inside single-quoted
        // attribute values.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-byte buffer and autoflush; the buffer lets the catch block
      // discard partial output before an error page is shown.
      pageContext = _jspxFactory.getPageContext(this, request, response,
     			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


out.write('\n');
out.write('\n');
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Both objects are later serialized into the page as parent.sdp_user and parent.sdp_app, so any
// key added before that point reaches the client. getBoolean throws if IS_MSP is missing, and the
// outer catch handles it.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
Boolean isMSP = (Boolean) sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder =  XSSEncoder.getInstance();
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
// The session is present because the page context was created with a session.
String isFirstLogin=(String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// A missing key throws partway through, and the exception is swallowed. For example, if ACCOUNT_ID
// is absent, sdUserId, sdUserType and loginname are already set, but userID, utype and userType
// stay null because they are assigned after it.
try{
   sdUserId=(Long)sdp_user_obj.getLong("LOGGEDIN_USERID");
   sdUserType = (String)sdp_user_obj.getString("USERTYPE");
   loginname = (String)sdp_user_obj.getString("LOGINNAME");
   accountID=(Long)sdp_user_obj.getLong("ACCOUNT_ID");
   userID  = sdUserId;
   utype = sdUserType;
   userType = utype;
} catch(Exception ex){}

// Calling equalsIgnoreCase on the literal tolerates a null userType, which then skips the license
// lookup.
if("technician".equalsIgnoreCase(userType))
{
// Must run before sdp_app_obj is serialized below, so that only technicians' pages carry
// LICENSE_INFO.
sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
}
SDRequestWrapper sdRequest = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
			
String tabNameForCss = (String)request.getAttribute("tabName");		
String isNewPage= (String) request.getAttribute("isNewPage");	
String fromIframe= (String) request.getAttribute("fromIframe");

ResourcesUtil res = ResourcesUtil.getInstance();
res.getLocale(request);
// Unlike the fields above, this read is outside the inner try, so a missing DIRECTION goes to the
// outer catch.
String clientDirection = (String) sdp_user_obj.getString("DIRECTION");

// The attribute is set only at the end of this block, so a second inclusion in the same request
// skips every script and style include and writes only the jQuery helpers and the account list.
if(request.getAttribute("JS_CSS_LOADED")==null)
{ 
  // Under an MSP license this branch loads three extra scripts and a stylesheet and sets the JS
  // flags from configuration; otherwise the flags are hard-coded to true, false and false.
  if(ServiceDeskUtil.getInstance().isMSPLicense()) {
  Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
  Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
  // The build number in the query string changes each script and style URL when the build changes,
  // so browsers fetch the new file instead of a cached one.
  out.print(buildNum );
  out.write("\"></script>\t");
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
  out.print(buildNum );
  out.write("\"></script>\t");
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
  out.print(buildNum );
  out.write("\"></script>  ");

  out.write("\n        ");
 // The comparison is exact and case-sensitive, so "rtl" would select the left-to-right stylesheet.
 if(clientDirection.equals("RTL")) {
  out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
  out.print(buildNum );
  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else {
  out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
  out.print(buildNum );
  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
  out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
  out.print(buildNum );
  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
  // A Boolean prints as true or false, or as null if the lookup returned null, giving a valid JS
  // literal in each case.
  out.print(onholdScheduleMandatory);
  out.write(";\nvar isTopicGroupEnabled = ");
  out.print(topicGroupEnabled);
  out.write(";\nvar isMSP = true; </script>\n    ");
}
    else{
  out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
   out.write("\n    <!-- CWF START -->\n    ");
   out.write('\n');
   out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
   out.print(buildNum);
   out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// Gets the parent logger's level, which may be null. Null prints as 'null', the client loop finds
// no match and curLev stays 800. A parent level of WARNING prints 'WARNING', and the loop sets
// curLev to 900.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
Credential cred = AuthUtil.getUserCredential(); 
// Prefers the logged-in credential's id. Otherwise it uses the USERID parameter, rejecting empty,
// "null" or values containing '@'. A non-numeric value such as "abc" makes new Long throw
// NumberFormatException, which reaches the outer catch.
if(cred!=null)
{
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");
    if(user!= null && !user.equals("") && !user.equals("null") && !user.contains("@")){
        userIDCl = new Long(user);
    }
}

   out.write("\n<script>\nvar curLevStr = '");
   out.print(curLev);
   out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
   // A null id prints as the JS literal null.
   out.print(userIDCl);
   out.write(";\n</script>\n");
   out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
   out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
   out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
   // Encoded for a single-quoted JS string; when the attribute is absent, isNewpage holds whatever
   // the encoder returns for null.
   out.print(xssEncoder.encodeJS(isNewPage));
   out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
   // When the system property is unset, this prints 'null', so neither comparison matches and
   // enableEncoding stays true.
   out.print(System.getProperty("disable.xss.encode"));
   out.write("' == \"false\" || '");
   out.print(System.getProperty("disable.xss.encode"));
   out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
   // Printed as a bare JS expression; a missing attribute prints null, so the following check
   // leaves fromIframe unchanged.
   out.print(fromIframe);
   out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
   out.print(buildNum);
   out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
   out.print(buildNum);
   out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
   // Each object is turned into text with String.valueOf and JS-encoded so it can sit inside a
   // single-quoted string for JSON.parse on the client.
   out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
   out.write("');\n    parent.sdp_app= JSON.parse('");
   out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
   out.write("');\n    var isCMDB = '");
   out.print(isCMDBEnabled);
   // These calls read LOCALE, BUILD_NUMBER and DIRECTION from parent.sdp_user and parent.sdp_app,
   // so they must come after those assignments.
   out.write("';\n        includeSDPStyle('");
   out.print(request.getContextPath());
   out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
   out.print(request.getContextPath());
   out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Marks the includes as written for the rest of this request.
  request.setAttribute("JS_CSS_LOADED", "true");
}

   // Written on every inclusion, outside the guard. formToJSON turns repeated field names into
   // arrays, so two fields named a with values 1 and 2 give {a:["1","2"]}. sortSelectBox lifts out
   // the '' and -1 options, sorts the rest case-insensitively, puts '' and then -1 back first, and
   // selects the first option.
   out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
   out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when the Assets module is enabled, DC settings are on and
// the build is not an asset build; all three checks are required.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
   out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n");
}
   out.write('\n');
   out.write('\n');
   out.write("\n\n  <div id=\"sdp.msp.selectAccount.error\" class=\"hide\">");
  // Holds the localized error text in a hidden element whose id equals its resource key.
  out.print(bnd.getString("sdp.msp.selectAccount.error"));
  out.write("</div>\n  <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" bgcolor=\"#FFFFFF\" cellspacing=\"0\" class=\"whitebgBorder\">\n  <tr>\n    <td height=\"99%\" align=\"left\" valign=\"top\"><table width=\"100%\" height=\"100%\" border=0 cellPadding=0 cellSpacing=0>\n      <TBODY>\n        <tr> <td> &nbsp; </td> </tr>\n        <tr  class=\"rowodd\">\n          <td height=\"100%\" align=\"center\" valign=\"top\"  noWrap >\n           <table width=\"100%\">\n            <tr> <td class=\"fontbigBold\" colspan=\"2\">");
  out.print(bnd.getString("sdp.msp.common.accounts"));
  out.write(" </td> </tr>\n            ");

            // A present templateId, even an empty one, selects that template's accounts; otherwise
            // every account is listed. The casts below require Long keys and String values.
            String tempId = request.getParameter("templateId"); 
            HashMap accountsMap = null;
            if(tempId != null) {
              accountsMap = MSPServiceCatalogUtil.getInstance().getAccountsForServiceTemplate(tempId);
            } else {
              accountsMap = AccountUtil.getInstance().getAllAccounts();
            }
            // HashMap iteration order is unspecified, so options are not written in any sorted
            // order.
            Iterator iter = accountsMap.keySet().iterator();
            String name = null;
            Long value = null;
            
  out.write("\n            <tr> <td colspan=\"2\"> &nbsp; </td> </tr>\n            <tr> <td width=\"20%\"> &nbsp; </td> <td> <select id=\"multiSelectListBox\" size=\"10\" style=\"width: 230px;\" class=\"formStyle\" multiple=\"\" name=\"multiSelectListBox\">\n            ");
 while(iter.hasNext()) {
                value = (Long)iter.next();
                name = (String)accountsMap.get(value);
  out.write("\n              <option value=\"");
  // The numeric id is printed directly as the option value, while the name is HTML-escaped. A null
  // name gives null from escapeHtml, and the writer prints it as the text null.
  out.print(value);
  out.write('"');
  out.write('>');
  out.print(escapeHtml(name));
  out.write("</option>\n              ");
 }
  out.write("\n            </select> </td> </tr>\n            <tr> <td colspan=\"2\"> &nbsp; </td> </tr>\n          <tr>\n          \t<td align=\"center\" colspan=\"2\">\n          \t\t<input type=\"submit\" class=\"formStylebuttonAct\" value=\"");
  out.print(bnd.getString("sdp.msp.admin.servicesla.copytoaccounts.copy"));
  // The Copy button passes the parent window's document to its handler; the Clear button passes
  // the list box's id to clearMultiSelect.
  out.write("\" onclick=\"submitCopySSLAsToAccounts(parent.document)\" />\n          \t\t<input type=\"button\" class=\"formStylebuttonAct\" value=\"");
  out.print(bnd.getString("sdp.common.clear"));
  out.write("\" onclick=\"clearMultiSelect('multiSelectListBox')\" />\n          \t</td>\n          </tr>\n          </table>\n          </td>\n        </tr>\n    </table></td>\n  </tr>\n  <tr >\n    <td height=\"1%\" class=\"windowBottomborder\" >&nbsp;</td>\n  </tr>\n</table>\n");
 } catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is ignored. Any other error
      // discards buffered output, if a buffer exists, and goes to handlePageException, which
      // either forwards to an error page or rethrows.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
