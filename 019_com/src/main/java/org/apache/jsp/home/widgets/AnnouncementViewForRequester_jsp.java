/*
 * Renders the requester-facing announcements widget for the home page as an HTML fragment. On the
 * first pass through a request it writes the shared script and stylesheet includes, logging-level
 * and user-id variables, and the serialized user and application JSON. A request attribute makes
 * later includes in the same request skip that block. It then writes a list item whose data
 * attributes come from request parameters, an inert Handlebars template for the announcement list,
 * and a call that processes announcements in the browser. Any throwable except SkipPageException
 * is handed to the page context's exception handling, and the page context is released in every
 * case.
 */
package org.apache.jsp.home.widgets;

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

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@SuppressWarnings("all")
public final class AnnouncementViewForRequester_jsp extends org.apache.jasper.runtime.HttpJspBase
                   implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a fixed Long value, and getDependants returns it to the
   * JSP runtime for its dependency checks; the map is filled once in the static block below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/home/AnnouncementView.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance before any request, so the expression factory and instance
   * manager are ready before _jspService is called.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Passing true for the session argument means a session is created if absent, which lets
      // session.getAttribute below run without a null check; output is buffered in 8192 bytes with
      // auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->	\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // sdp_user_obj carries the logged-in user's fields and sdp_app_obj the application details;
    // both are later serialized into the page, so anything added to them before that point reaches
    // the browser.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    sdp_app_obj.getBoolean("IS_MSP");

    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname=null;
    Long userID=null;
    String utype=null;
    Long accountID=null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin=(String)session.getAttribute("isFirstLogin");
   	HeaderAccount mspHeaderAcc=null;
	// The fields are read in order, so if one getter throws, the ones read before it keep their
	// values and the rest stay null; the exception is discarded.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID=sdUserId;
		utype=sdUserType;
		userType=utype;
	}catch(Exception ex){}
    // License details are added only for technicians, and only if the USERTYPE read above
    // succeeded; otherwise userType is null and the comparison is false. This must run before
    // sdp_app_obj is printed further down.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}


    new SDRequestWrapper(request);
    new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage = (String)request.getAttribute("isNewPage");
    String fromIframe = (String)request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
    
    // Read outside the guarded block, so a missing DIRECTION key throws from org.json and ends in
    // the outer catch rather than being ignored.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
    // The attribute is set to "true" at the end of this block, so when this fragment and others
    // are included in one request, the shared scripts, styles and client variables are written
    // only once.
    if(request.getAttribute("JS_CSS_LOADED") == null){
		if(ServiceDeskUtil.getInstance().isMSPLicense()) {
            // These Boolean values are printed straight into JavaScript; a null value prints as
            // the literal null.
            Boolean topicGroupEnabled=ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
            Boolean onholdScheduleMandatory=ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
    
      // Each script and stylesheet URL carries the build number as a query string, so the URL
      // changes whenever the build number does.
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");

        // The comparison is case-sensitive, so only the exact string "RTL" selects the
        // right-to-left stylesheet, and any other value, including "rtl", gets the left-to-right
        // one.
        if(clientDirection.equals("RTL")){

        
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");

	 }else{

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
 	}else {

      // Outside MSP licensing, the client variables get fixed values instead of the configured
      // ones used in the branch above.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
    	}


      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');


//Below block to enable client console logger based on server logger

      out.write("\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// The level written to the client is taken from this logger's parent, not from the logger itself.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id comes from the current credential when there is one. Otherwise it comes from the
// USERID request parameter, but only if that value is non-empty, is not the text "null", and
// contains no "@".
Credential cred = AuthUtil.getUserCredential();
if(cred != null)
{
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");
    if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
    {
        // A value such as "abc" passes the checks above but makes new Long throw
        // NumberFormatException, which ends in the outer catch.
        userIDCl = new Long(user);
    }
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script matches the printed level name against its table. For example, "WARNING" sets
      // curLev to 900. When the parent logger has no level set, getLevel returns null, which
      // prints as "null", matches nothing, and leaves curLev at 800. A null userIDCl likewise
      // becomes userID = null.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Request attributes are cast to String, so a non-String attribute makes the cast throw;
      // isNewPage is JavaScript-encoded before being placed inside quotes.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into a client-side comparison. When it is "false" or
      // "no", enableEncoding becomes false. When it is unset, it prints as "null" and
      // enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are turned into strings and JavaScript-encoded so they fit inside single
      // quotes, then parsed in the browser into parent.sdp_user and parent.sdp_app. The
      // includeSDPStyle and includeSDPScripts calls right after read LOCALE, BUILD_NUMBER and
      // DIRECTION from those parsed objects, so they depend on this order.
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

    request.setAttribute("JS_CSS_LOADED","true");
    }

      // formToJSON collects form fields by name; when a name repeats, its values are turned into
      // an array, so two inputs named a with values 1 and 2 give {a:["1","2"]}. sortSelectBox
      // first removes the options with values "-1" and "", sorts the remaining options by
      // lower-cased text, and then rebuilds the list as the "" option, then the "-1" option, then
      // the sorted ones. Either removed option comes back only if its text was non-empty. The
      // first option ends up selected.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The extra integration script is included only when the Assets module is enabled, the related
 // settings are enabled, and this is not an asset-only build; all three must hold.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())  {

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write('\n');

    // These raw parameters are placed into the widget's list item; each is HTML-attribute-encoded
    // as it is printed below.
    String widgetName=request.getParameter("widgetName");
    String widgetID=request.getParameter("widgetID");
    String row=request.getParameter("row");
    String col=request.getParameter("col");
    String sizex=request.getParameter("sizex");
    String sizey=request.getParameter("sizey");

      out.write("\n<li class=\"gs-w\" data-name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(widgetName));
      out.write("\" data-widgetid=");
      out.print(xssEncoder.encodeHTMLAttribute(widgetID));
      out.write(" data-row=");
      out.print(xssEncoder.encodeHTMLAttribute(row));
      out.write(" data-col=");
      out.print(xssEncoder.encodeHTMLAttribute(col));
      out.write(" data-sizex=");
      out.print(xssEncoder.encodeHTMLAttribute(sizex));
      out.write(" data-sizey=");
      out.print(xssEncoder.encodeHTMLAttribute(sizey));
      out.write(" data-external=false >\n<div id=\"sdphome-announcement-placeholder\" style=\"height:100%\"></div>\n            ");
      // The template sits inside a script tag whose type is text/x-handlebars-template, so the
      // browser does not run it. Technicians see an add button in the header only when
      // announcements exist, and the empty-state branch shows its own add button. Each row gives
      // technicians delete and edit links, and the view link uses select=2 for technicians and
      // select=5 for everyone else.
      out.write("\n\n<script id=\"sdphome-announcement\" type=\"text/x-handlebars-template\">\n          <div class=\"widget-bg\">\n            <div class=\"widget-header\">\n            <span aria-hidden=\"true\" class=\"hm-sprite hm-anun icon-lg pos-abs left10 top10\"></span>\n              <h4 class=\"new-header pl25 pos-rel\">{{Hi18n \"sdp.home.announcement.label\"}} <!-- No I18N -->\n        </h4>\n              <div class=\"widget-menu\">\n        \n\n              {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n                {{#if (compare announcements.length \">\" 0)}}\n                <button id=\"addnew_announcement\" type=\"button\" title='{{Hi18n \"sdp.home.announcement.addnew\"}}' class=\"btn btn-default btn-sm addrowbtn-text mr5\" onclick=\"openWindow('../Announce.do?mode=addnew&from=home','pop','scrollbars=yes,resizable=yes,width=640,height=650','640','550');\">\n                  <span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span> {{Hi18n \"sdp.common.addnew\"}}  <!-- No I18N -->\n                </button>\n                {{/if}}\n              {{/if}}\n                <button id=\"show_all\" type=\"button\" title='{{Hi18n \"sdp.home.announcement.showall\"}}' class=\"btn btn-default btn-sm\" onclick=\"window.location.href='/AnnounceShow.do';\">{{Hi18n \"sdp.common.showall\"}}</button> <!-- No I18N -->\n              </div>\n            </div>\n            <div class=\"widget-panel p0\">\n\n                {{#if (compare announcements.length \">\" 0)}}\n                \n        <div class=\"list-anno\" data-name=\"added-announcement\">\n");
      out.write("                {{#each announcements}}\n                  <div class=\"widget-details-highlight\">\n          {{#if (compare ../user_details.USERTYPE \"Technician\")}} ");
      out.write("\n          <div style=\"width: 25px;\" class=\"vtop display-cell\">\n            <a href=\"javascript:void(0);\" onclick=\"$home_page.delAnnouncement({{id}})\" class=\"mr5\"><span aria-hidden=\"true\" class=\"cspr trash icon-sm\"  rel=\"uitooltip\" title=\"{{i18n \"common.delete\"}}\"></span></a>\n          </div>\n          <div style=\"width: 25px;\" class=\"vtop display-cell\">\n            {{#if (compare ../user_details.USERTYPE \"Technician\")}} ");
      out.write("\n              <a href=\"javascript:void(0);\" onclick=\"openWindow('../Announce.do?id={{id}}&mode=edit&from=home&select=2','pop','scrollbars=yes,resizable=yes,width=610,height=550','610','550')\" class=\"mr5\"><span aria-hidden=\"true\" class=\"cspr edit icon-sm\" rel=\"uitooltip\" title=\"{{i18n \"common.edit\"}}\"></span></a>\n            {{else}}\n              <a href=\"javascript:void(0);\" onclick=\"openWindow('../Announce.do?id={{id}}&mode=edit&from=home&select=5','pop','scrollbars=yes,resizable=yes,width=610,height=550','610','550')\" class=\"mr5\"><span aria-hidden=\"true\" class=\"cspr edit icon-sm\"  rel=\"uitooltip\" title=\"{{i18n \"common.edit\"}}\"></span></a>\n            {{/if}}\n          </div>\n          {{/if}}\n          <div class=\"vtop display-cell\">\n            <div class=\"truncate-ellipsis mb5\">\n            {{#if (compare ../user_details.USERTYPE \"Technician\")}} ");
      // The content snippet appears only when content exists and is not empty after its HTML is
      // removed and the result is trimmed, so content that is only markup or whitespace is not
      // shown.
      out.write("\n                        <a name=\"announcement_row\" href=\"javascript:void(0);\" class=\"truncate-wrapper pr20 full-width\" title='{{title}}' onclick=\"openWindow('../AnnounceView.do?id={{id}}&select=2&from=home','pop','scrollbars=yes,resizable=yes,width=610,height=550','610','550')\">\n                      {{else}}\n                        <a name=\"announcement_row\" href=\"javascript:void(0);\" class=\"truncate-wrapper pr20 full-width\" title='{{title}}' onclick=\"openWindow('../AnnounceView.do?id={{id}}&select=5&from=home','pop','scrollbars=yes,resizable=yes,width=610,height=550','610','550')\">\n                      {{/if}}\n            <b>{{title}}</b>\n            </a>\n            </div>\n                  {{#if content}}\n                    {{#unless (compare \"\" (removeHTML content \"trim\"))}} ");
      // When to_date has no display value, a dash is shown in place of an end date.
      out.write("\n                      <div class=\"truncate-ellipsis\">\n                      <span class=\"display-inline full-width text-muted truncate-wrapper\">{{removeHTML content}}</span>\n                      </div>\n                      {{/unless}}\n                      {{/if}}\n            \n            <p class=\"text-muted m0 mb5\">{{Hi18n \"sdp.common.date.from\"}} : <b class=\"mr20\">{{from_date.display_value}}</b>\n                        {{Hi18n \"sdp.common.date.to\"}} : \n            \n              <b>\n              {{#if (compare to_date.display_value \"!=\" null)}}\n                          {{to_date.display_value}}\n                        {{else}}\n                          -\n                        {{/if}}\n              </b>\n                      \n\n                      <span class=\"hm-sprite glyph-seperater icon-sm top3\"></span>\n                        {{#if is_public}}\n                        <span class=\"hm-sprite glyph-public icon-sm top3 mr3\"></span> {{Hi18n \"sdp.dashboard.common.public\"}}\n                        {{else}}\n");
      out.write("                        <span class=\"hm-sprite glyph-private icon-sm top3 mr3\"></span> {{Hi18n \"sdp.dashboard.common.private\"}}\n                        {{/if}}\n            </p>\n            \n\n                    </div>\n\n            {{#if isNew}}\n            <div class=\"pos-rel vtop display-cell\" style=\"width: 60px;\">\n                        <span class=\"newannouncementarrow\"></span>\n            <span class=\"newannouncement\">{{i18n \"common.new\"}}</span>\n            </div>\n                      {{/if}}\n\n        </div>\n        {{/each}}\n        </div>    \n\n                {{else}}\n\n                  <div class=\"display-table full-width\" style=\"height: 100%;\">\n                    <div class=\"display-cell vmiddle text-center\">\n                      <p><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-bullhorn icon-lg\"></span></p>\n                      <p>{{Hi18n \"announcement.noToday\"}}</p> <!-- No I18N -->\n                          \n                      {{#if (compare user_details.USERTYPE \"Technician\")}} ");
      out.write("\n                      <button id=\"addnew_announcement\" type=\"button\" title='{{Hi18n \"sdp.home.announcement.addnew\"}}' class=\"btn btn-default btn-sm addrowbtn-text\" onclick=\"openWindow('../Announce.do?mode=addnew&from=home','pop','scrollbars=yes,resizable=yes,width=640,height=650','640','550');\">\n                        <span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span> {{Hi18n \"sdp.common.addnew\"}} <!-- No I18N -->\n                      </button>\n                      {{/if}}\n                    </div>\n                  </div>\n\n                {{/if}}\n\n\n            </div>\n          </div>\n                    \n\n  \n</script>");
      // This call is written after the placeholder and the template, so both are already in the
      // document when it runs.
      out.write("\n</li>\n<script type=\"text/javascript\">$home_page.processAnnouncements(); </script>");
    } catch (java.lang.Throwable t) {
      // SkipPageException skips the error handling and is not reported. For any other throwable,
      // buffered output is discarded when possible, and an IOException from clearBuffer, which
      // occurs when content has already been flushed, is ignored before handlePageException takes
      // over.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure so the page context obtained above is always returned to
      // the factory; if getPageContext itself failed, a null context is passed here.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
