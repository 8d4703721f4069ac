/*
 * Renders the "add new CI" dialog. It picks a CI type from a drop-down menu and then posts the
 * form to /AddCI. Each request reads the user and application JSON objects first. It writes the
 * shared scripts and styles only when no earlier include in the same request has set
 * JS_CSS_LOADED. It then writes the dialog markup around a Struts form tag. Client-side,
 * updateCITypeId writes the chosen type into the hidden childCIType field, and ValidateForm
 * refuses to submit while that field still holds its default of "0".
 */
package org.apache.jsp.asset;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Criteria;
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

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AddCIDialog_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  // One JSP factory is shared by every instance; it hands out and takes back the per-request page
  // contexts used in _jspService.
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  // Maps each statically included fragment path to a last-modified stamp, so the JSP container can
  // tell when an include has changed.
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  // Pools of reusable Struts tag handlers. They are created in _jspInit, borrowed and returned
  // once per request, and released in _jspDestroy.
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action_styleId;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Returns the shared include map itself rather than a copy.
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  // Must run before any request is served, since _jspService and writeCITypeHidden take handlers
  // from these pools without null checks.
  public void _jspInit() {
    _jspx_tagPool_html_form_action_styleId = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Frees the pooled tag handlers when the page is taken out of service; the pools must not be
  // used after this.
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action_styleId.release();
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.release();
  }

  // Writes the whole dialog in one pass. A Throwable other than SkipPageException clears whatever
  // is still buffered and goes to the page's error handling, and the page context is always
  // released in the finally block.
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;

    try {
 response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-byte buffer and auto-flush. The buffer is what lets the catch
      // block discard partial output on failure.
      final javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// IS_MSP must be present in the application object, or getBoolean throws before any markup after
// the doctype header is written.
boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");

XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();


//variables required in client logger


			String loginname =null;
			Long userID = null;
			String utype = null;
			Long accountID = null;
			Long sdUserId = null;
			String sdUserType = null;
			String userType = null;

			String isFirstLogin = (String)session.getAttribute("isFirstLogin");
			HeaderAccount mspHeaderAcc = null;

			// Copies the user's details out of the JSON object in order. A missing key throws,
			// stops the copying there and leaves that field and all later ones null. Because
			// userType is assigned last, any such failure leaves it null, which makes the
			// technician check below false.
			try{
				sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
				sdUserType=sdp_user_obj.getString("USERTYPE");
				loginname = sdp_user_obj.getString("LOGINNAME");
				accountID = sdp_user_obj.getLong("ACCOUNT_ID");
				userID = sdUserId;
				utype = sdUserType;
				userType = utype;	             
			}
			catch(Exception ex){
				}


      // Only technicians get LICENSE_INFO added. This has to happen before sdp_app_obj is
      // serialized into parent.sdp_app further down, or the client never sees it.
      if ("technician".equalsIgnoreCase(userType)) {
          sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
      }

SDRequestWrapper sdreqWrp = new SDRequestWrapper(request);
	SDResourceBundle bnd=new SDResourceBundle(request);
   boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
  String buildNum = SDDataManager.getInstance().getBuildNumber();
  ServiceDeskUtil.getSDAuthorizationUtil();
  String tabNameForCss = (String)request.getAttribute( "tabName" );
  String isNewPage = (String)request.getAttribute( "isNewPage" );
  String fromIframe = (String)request.getAttribute( "fromIframe" );

	ResourcesUtil.getInstance().getLocale(request);
  // DIRECTION decides between the right-to-left and left-to-right MSP stylesheets below; a missing
  // key throws here.
  String clientDirection = sdp_user_obj.getString("DIRECTION");



  // The attribute is set to "true" at the end of this block. Any later include of the same code in
  // the same request therefore skips re-emitting scripts, styles and client globals.
  if(request.getAttribute("JS_CSS_LOADED") == null)
  {
    // MSP licenses get three extra scripts, a direction-specific stylesheet and real values for
    // the three client flags. Other licenses get fixed values: on-hold schedule mandatory true,
    // MSP false, topic groups false.
    if(ServiceDeskUtil.getInstance().isMSPLicense())
    {   
        Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");//No I18N
        Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      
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
 // An exact, case-sensitive match on "RTL" picks sdmspstyle-rtl.css; any other value, such as
 // "LTR", falls back to sdmspstyle.css.
 if(clientDirection.equals("RTL")){ 
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 }else { 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 } 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      // The two Boolean settings are printed as bare JavaScript literals, so true, false or null
      // reach the script unchanged.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory );
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled );
      out.write(";\nvar isMSP = true; </script>\n    ");
      
    } 
    else
    {   
      
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
              
    }
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
       //Level.INFO is default logLevel
      Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
      // The parent logger's level name is passed to the client logger script. A null level prints
      // as null, which matches no entry in levelVals, so the client keeps its default of 800.
      Level curLev = defLogger.getParent().getLevel();
      
  // The client user id comes from the logged-in credential if there is one. Otherwise it comes
  // from the USERID parameter, but only when that parameter is non-empty, not the text "null" and
  // contains no "@". For example, USERID=42 gives 42L, while USERID=a@b leaves it null, and null
  // is printed into the script as-is.
  Long userIDCl  = null;
  Credential cred = AuthUtil.getUserCredential();
  if(cred != null)
  {
    userIDCl = cred.getUserId();
  }
  else
  {
    String user = request.getParameter("USERID");//No I18N
    if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))//No I18N
    {
      userIDCl = new Long(user);
    }
  }  
      
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // On the client, curLevStr is matched by name against levelVals. For example, "WARNING" sets
      // curLev to 900; an unknown name leaves 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl );
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded before being placed inside the single-quoted string. isNewUIPage
      // later checks it for the text "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice. The client clears enableEncoding when it reads
      // "false" or "no"; an unset property prints as null and leaves encoding on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is printed with no quotes, so the attribute text becomes a JavaScript
      // expression. With "true", fromIframeAttr is true and fromIframe is then set to true.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are serialized and JS-encoded so the text survives inside a
      // single-quoted literal before JSON.parse rebuilds them on the parent window.
      // includeSDPStyle and includeSDPScripts then read the locale, build number and direction
      // from them.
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

      // These jQuery helpers are defined on every request, even when the shared block above was
      // skipped. formToJSON turns repeated field names into arrays; for example, a=1 and a=2 give
      // {a:["1","2"]}. sortSelectBox keeps the "" and "-1" options on top, sorts the rest
      // case-insensitively and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script loads only when the Assets module and DC settings are both enabled and
// the build is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
{  
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      // updateCITypeId is the menu callback that stores the picked id in the hidden field and
      // shows the HTML-encoded type name. ValidateForm shows a localized error while the id is
      // still "0", and otherwise submits the form.
      out.write("\n\n\n      <script>\n            function updateCITypeId(citype,ciTypeId){\n              //document.AddCI.ciTypeId.value = ciTypeId;\n              document.getElementById('childCIType').value = ciTypeId;\n               $('displayValue').innerHTML = encodeHTML(citype);//No I18N\n            }\n            function ValidateForm(form)\n            {\n                if(form.ciTypeId.value == \"0\")\n                {\n                    alert(\"");
      out.print(bnd.getString("ae.cmdb.asset.addCIDialog.selectcitypeerrorMSG"));
      out.write("\");\n                    return false;\n                }\n                else\n                {\n                    //alert(form.ciTypeId.value)\n                    form.submit();\n                }\n\n            }\n        </script>\n    </head>\n    <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n      <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"400\">\n\t<tr>\n\t  <td class=\"lht0\"><img class=\"scat-pop-tl\" src=\"images/spacer.gif\"/></td>\n\t    <td class=\"scat-pop-tm lht0\"></td>\n\t      <td height=\"7\" width=\"7\" class=\"lht0\"><img class=\"scat-pop-tr\" src=\"images/spacer.gif\"/></td>\n\t        </tr>\n\t\t  <tr>\n\t\t    <td width=\"7\" style=\"height: 150px;\" class=\"scat-pop-lm\"></td>\n\t\t    <td valign=\"top\" class=\"whitebgBorder\">\n\t\t       <table cellspacing=\"0\" cellpadding=\"4\" border=\"0\" width=\"100%\">\n\t\t        <tr>\n\t\t          <td class=\"lcnagreehrbg p020012\"><span class=\"floatRight\"><a onClick=\"javascript:closeDialog();\"><img border=\"0\" src=\"images/spacer.gif\" class=\"closebtnr3\"/></a></span>");
      out.print(bnd.getString("ae.cmdb.inventory.cmdbListView.addnewCITitle"));
      out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr>\n                         <td bgcolor=\"#ffffff\" valign=\"top\">\n                            ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action_styleId.get(org.apache.struts.taglib.html.FormTag.class);
      // This Struts form posts to /AddCI under the element id addCIdialogId. Its body also carries
      // a plain hidden mode=showForm input.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/AddCI");
      _jspx_th_html_form_0.setStyleId("addCIdialogId");
      final int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"\">\n                                  <!--tr class=\"whitebgBorder\">\n                                  <td class=\"tableHead\" height=\"26\" width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\">&nbsp;&nbsp;&nbsp;");
          out.print(bnd.getString("ae.cmdb.selectcitype"));
          out.write("</td>\n                          </tr-->\n                                  <tr><td>&nbsp;</td></tr>\n                                  <tr>\n                                      <td valign=\"top\" align=\"center\" class=\"p10px0px\">\n                                          <input type=\"hidden\" name=\"mode\" value=\"showForm\">\n                                          <table width=\"100%\">\n                                              <tr>\n                                                  <td width=\"25%\" nowrap=\"nowrap\" class=\"alignRight pleft5\"><b>");
          out.print(bnd.getString("ae.cmdb.selectcitype"));
          out.write("&nbsp;</b><span class=\"mandatory\">*</span></td>\n                                                  ");
          // A true result means the hidden tag asked to skip the rest of the page, so the service
          // method stops writing at once.
          if (writeCITypeHidden(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                                  <td valign=\"top\" class=\"ptop2\">\n                                                    <div id=\"dropMnu2\" class=\"citype-dropmenu\">\n                                                      <ul >\n                                                        <li id=\"mnuNorm22\" class=\"mnuNormal\"><a class=\"dropmenu\" id=\"dropLink\" href=\"#\"><i></i><span id=\"displayValue\">-----");
          out.print(bnd.getString("ae.cmdb.selectcitype"));
          out.write("-----</span></a>\n\t\t\t\t\t\t\t");

	 										// Users without the SDAdmin role get a list of
	 										// excluded CI type ids, namely the child types of the
	 										// type that getEditedCIType returns for "Technician".
	 										// Admins get an empty list, so every type is offered.
	 										Vector ignoreCITypeList = new Vector();
		 					   				 if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
		 					   		 		{
		 					   					Long techCITypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Technician"));//NO I18N
		 					   					ignoreCITypeList = CMDBUtil.getInstance().getChildCITypeIds(techCITypeId,null);
		 					   		 		}

	                                       // The menu markup is built with "updateCITypeId" as the
	                                       // click callback name and "mnuContent22" as the
	                                       // container id. The closing script depends on both
	                                       // names.
	                                       StringBuffer sb = CMDBUtil.getInstance().getCITypeListForHeader(new StringBuffer(),(Criteria)null,"updateCITypeId",ignoreCITypeList,"mnuContent22");

                                         		  // The menu HTML is written out without any further
                                         		  // encoding, as the marker after it records.
                                         		  out.print(sb.toString());          
          out.write("<!--NO OUTPUTENCODING-->\n                                                        </li>\n                                                      </ul>\n                                                    </div>");
          out.write("\n                                                  </td>\n                                                  <td></td>\n                                              </tr>\n                                              <!--tr><td>&nbsp;</td><td>&nbsp;</td></tr-->\n                                          </table>\n                                      </td>\n                                  </tr>\n                                  <tr><td>&nbsp;</td></tr>\n                                  <tr>\n\t\t\t\t\t\t\t\t\t<td class=\"formSubmitBG2\" align=\"center\">");
          // The Add button is of type button, so the form is submitted only through ValidateForm
          // and never directly.
          out.write("\n\t\t\t\t\t\t\t\t\t\t<INPUT class=\"btn btn-primary\" id=\"assign223\" title=\"");
          out.print(bnd.getString("sdp.home.reminderDisplay.add"));
          out.write("\" type=\"button\" value=\"");
          out.print(bnd.getString("sdp.home.reminderDisplay.add"));
          out.write("\" onClick=\"return ValidateForm(this.form);return false\" name=\"");
          out.print(bnd.getString("sdp.home.reminderDisplay.add"));
          // Cancel closes the dialog through the parent window's closeDialog, while the header
          // close icon calls closeDialog on this window.
          out.write("\">&nbsp;\n\t\t\t\t\t\t\t\t\t\t<INPUT class=\"btn btn-default\" id=\"assign2222\" title=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" type=\"button\" value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" name=\"cancel\" onClick=\"javascript:parent.closeDialog();\">\n");
            out.write("\n\t\t\t\t\t\t\t\t\t</td>\n                                  </tr>\n                                <tr><td>&nbsp;</td></tr>\n                            </table>\n                          ");
          // The body is written again only if the form tag returns EVAL_BODY_AGAIN; otherwise the
          // loop ends after a single pass.
          final int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The handler goes back to the pool on both paths. SKIP_PAGE ends the request before the
      // closing markup is written.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_action_styleId.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_action_styleId.reuse(_jspx_th_html_form_0);
      // The trailing script runs after the dialog markup exists. It fixes the menu widths, wires
      // the searchable drop-down to the hidden childCIType field, and only then makes the menu
      // content visible.
      out.write("\n\n                         </td>\n\t\t\t</tr>\n\t\t      </table>\n\t\t    </td>\n\t\t    <td width=\"7\" style=\"height: 150px;\" class=\"scat-pop-rm\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td height=\"7\" width=\"7\"><img class=\"scat-pop-bl\" src=\"images/spacer.gif\"/></td>\n\t\t  <td class=\"scat-pop-bm\"></td>\n\t\t  <td height=\"7\" width=\"7\"><img class=\"scat-pop-br\" src=\"images/spacer.gif\"/></td>\n\t\t</tr>\n\t      </table>\n    </body>\n</html>\n<script>\n\n\tdocument.getElementById('dropLink').style.width='220px';//No I18N\n\tdocument.getElementById('mnuContent22').style.width='220px';//No I18N\n\tdocument.getElementById('dropLink').style.width='220px';//No I18N\n\tdocument.getElementById('mnuContent22').style.width='220px';//No I18N\n\nsearchAndSelectInDropDown('dropMnu2','mnuNorm22','mnuContent22','displayValue','childCIType');//No I18N\n\ndocument.getElementById('mnuContent22').style.visibility='';//No I18N\n</script>\n");
      out.write('\n');
    } catch (final java.lang.Throwable t) {
      // SkipPageException is passed over silently. Any other error discards output still in the
      // buffer, so that the error page is not mixed with half-written markup.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context always goes back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Writes the hidden ciTypeId input, id childCIType, with the value "0", which ValidateForm
  // treats as no choice made and updateCITypeId overwrites. It returns true only when the tag asks
  // to skip the rest of the page, and in either case it first returns the handler to its pool.
  private boolean writeCITypeHidden(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    // The enclosing form tag is set as the parent, so the hidden field binds to that form's
    // ciTypeId property.
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("ciTypeId");
    _jspx_th_html_hidden_0.setStyleId("childCIType");
    _jspx_th_html_hidden_0.setValue("0");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }
}
