/*
 * Renders the department add and edit form as HTML, reading its inputs from request attributes and
 * parameters that are set before the page runs. A first block writes shared scripts, styles and
 * client globals, then sets the JS_CSS_LOADED request attribute so that block is written at most
 * once per request. Inside an html:form posting to /DepartmentDef.do, it writes either a
 * configurable attribute grid (when CMDB is enabled) or a fixed name, site and description layout,
 * followed by department head fields, organization role pickers and save and cancel buttons. Each
 * helper method takes a tag handler from a pool built in _jspInit, runs it under the form tag,
 * returns it to that pool, and reports true when the rest of the page must be skipped. In the CMDB
 * layout, the counter i carries a two-cells-per-row table layout across the attribute grid, the
 * instance attributes and the final filler cell.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves all requests, possibly at the same time, so every per-request value is a
 * local of _jspService or a parameter of a helper; the instance fields are assigned only in
 * _jspInit.
 */
public final class DepartmentDefForm_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Supplies the page context at the start of each request and takes it back in the finally block
   * of _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stamp value; getDependants hands this map to the JSP
   * runtime, which uses it to track the fragments this page depends on.
   */
  private static Map<String,Long> _jspx_dependants;
  static {
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/CIAttributesInfo.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, so every caller shares the one instance.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool recycles handlers of one tag type set up with one fixed set of attributes, named in
   * the field. A handler taken with get must go back to the same pool with reuse after doEndTag,
   * on both the normal path and the SKIP_PAGE path.
   */
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_html_checkbox_property;
  private TagHandlerPool _jspx_tagPool_html_checkbox_value_property;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_styleId;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_onchange;
  private TagHandlerPool _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onblur;
  private TagHandlerPool _jspx_tagPool_html_hidden_styleId_styleClass_style_property_onkeypress;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request; each pool must exist before _jspService or a helper touches it,
   * since none of them checks for null.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_value_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_styleId = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onblur = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_styleClass_style_property_onkeypress = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_style_rows_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory and instance manager are looked up once from the servlet context and
    // config, and kept for the life of the instance.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each of the fifteen pools built in _jspInit, freeing the handlers they still hold; no
   * request may still be running when this is called.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_hidden_value_styleId_property.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_checkbox_property.release();
    _jspx_tagPool_html_checkbox_value_property.release();
    _jspx_tagPool_html_hidden_property_styleId.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly.release();
    _jspx_tagPool_html_hidden_value_styleId_onchange.release();
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onblur.release();
    _jspx_tagPool_html_hidden_styleId_styleClass_style_property_onkeypress.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_hidden_value_property.release();
    _jspx_tagPool_html_textarea_styleClass_style_rows_property.release();
  }

  /**
   * Builds the whole response in one pass, writing markup in document order to the buffered page
   * writer. Control leaves early only when a helper or tag reports SKIP_PAGE; any other Throwable
   * goes to the page error handling in the catch at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These locals are declared outside the try so the catch and finally can reach them;
    // _jspx_page_context stays null until getPageContext succeeds, which is why the catch tests it
    // before use.
    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and charset must be set before getPageContext obtains the writer, or the
      // UTF-8 charset would not apply to the output.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for no error page URL, a session, an 8192-byte buffer and autoflush.
      // Nothing reaches the client until the buffer fills, and that is what lets the catch block
      // clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // constructRoleDO serializes the organization role selections into the hidden roleDetails
      // input; when called with no argument, it uses the value of the deptId hidden input. Both
      // save buttons call it before validateDeptForm, so the roles are sent with the form.
      out.write("<script>\n\nfunction constructRoleDO(roleId){\n  if(!roleId){\n\troleId = jQuery('input[name=\"deptId\"]').val();\n  }\n  var roleObj = constructRoleObj(roleId, \"DEPARTMENT\"); //No I18N\n  console.log(\"role obj sent to server is: \");\n  console.log(roleObj);\n  jQuery('input[name=roleDetails]').val(JSON.stringify(roleObj));\n}\n</script>\n<style>\n.select2-container.form-control {\n\t\tpadding:0;\n\t\theight : auto !important;\n\t}\n\t.select2-container {\n\t\tmargin: 0;\n\t    position: relative;\n\t    display: inline-block;\n\t    zoom: 1;\n\t    vertical-align: middle;\n\t\t-webkit-box-sizing: border-box;\n\t    -moz-box-sizing: border-box;\n\t    box-sizing: border-box;\n\t}\n\t.form-control.select2-container .select2-choices {\n\t    border: 0 !important;\n\t    border-radius: 3px;\n\t}\n</style>\n");

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Both objects are fetched per request; sdp_user_obj supplies the user fields below, and
      // sdp_app_obj is later serialized into the page after license data may be added for
      // technicians.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      // org.json getBoolean throws when IS_MSP is absent or not a boolean, and that exception ends
      // the page through the outer catch.
      boolean isMsp = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();

      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;

      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      String isFirstLogin = null;
      // session is non-null here because the page context was created with a session.
      isFirstLogin = (String) session.getAttribute("isFirstLogin");
      HeaderAccount mspHeaderAcc = null;
      // The four reads stop at the first missing or mistyped key, and the exception is discarded.
      // Example: if USERTYPE is absent, sdUserId is already set, but sdUserType, loginname,
      // accountID, userID, utype and userType all stay null, so the technician check below is
      // false.
      try
        {
          sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //No I18N                    
          sdUserType = sdp_user_obj.getString("USERTYPE"); //No I18N                    
          loginname = sdp_user_obj.getString("LOGINNAME"); //No I18N                    
          accountID = sdp_user_obj.getLong("ACCOUNT_ID"); //No I18N
                userID = sdUserId;
                utype = sdUserType;
                userType = utype;
        }
        catch (Exception ex)
        {
        }

        // The match ignores case; only technicians get LICENSE_INFO added, and this must happen
        // before sdp_app_obj is written into the page further down.
        if ("technician".equalsIgnoreCase(userType)) {
            sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
        }

            SDRequestWrapper newRequest=new SDRequestWrapper(request);

          // Supplies every localized label this page writes.
          SDResourceBundle bnd = new SDResourceBundle(request);
            boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
            
          String buildNum = SDDataManager.getInstance().getBuildNumber();
            ServiceDeskUtil.getSDAuthorizationUtil();
            String tabNameForCss=(String)request.getAttribute("tabName");
            String isNewPage = (String)request.getAttribute("isNewPage");
            String fromIframe = (String)request.getAttribute("fromIframe");
            
            ResourcesUtil RU = ResourcesUtil.getInstance();

            RU.getLocale(request);
            
            // This read is outside the try block, so a missing DIRECTION key ends the page through
            // the outer catch instead of being ignored.
            String clientDirection = sdp_user_obj.getString("DIRECTION");

            // The attribute is checked here and set at the end of the block, so when these assets
            // were already written earlier in the same request, the whole block is skipped.
            if( request.getAttribute("JS_CSS_LOADED") == null ){
              // MSP licenses get the MSP scripts, a stylesheet chosen by text direction, and flags
              // read from configuration. Other licenses get fixed flags: isOnholdScheduleMandatory
              // true, isMSP false and isTopicGroupEnabled false.
              if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
                Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      // The build number is appended as a query string, so each build gives the asset a distinct
      // URL.
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
                // equals is exact, so only the value RTL selects the right-to-left stylesheet; rtl
                // in lower case gets the left-to-right one.
                if (clientDirection.equals("RTL")) {
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
                } else {
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
                }
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      // The Boolean objects print through String.valueOf, so a null result from configuration
      // becomes the JavaScript literal null, not false.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
              } else {
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
              }
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum );
      out.write("\"></script>\n");
        
        // The level sent to the client is the parent logger's own level. getLevel returns null
        // when that logger has no level set; this prints 'null', which matches no name in
        // levelVals, so curLev keeps its default of 800.
        Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
        Level curLev = defLogger.getParent().getLevel();    
        Long userIDCl = null;
        // The user id comes from the current credential when there is one. Otherwise it comes from
        // the USERID parameter, which is skipped when empty, equal to the text null, or containing
        // an at sign. Example: USERID=42 gives 42, while a value with an at sign leaves userIDCl
        // null, which prints as null in the script.
        Credential cred = AuthUtil.getUserCredential();
        if(cred!=null)
        {
         userIDCl = cred.getUserId();
        }
        else
        {   
            String user = request.getParameter("USERID");
            if((user!=null) && (!user.equals("")) && (!user.equals("null")) && !user.contains("@"))
            {
                // A non-numeric USERID such as abc makes new Long throw NumberFormatException,
                // which ends the page through the outer catch.
                userIDCl = new Long(user);
            }
        }
        

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev );
      // The client loop turns the level name into its number. Example: a parent level of WARNING
      // makes curLevStr 'WARNING'; the loop stops at that entry and curLev becomes 900.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is encoded for a JavaScript string because it is printed between single quotes
      // in the script.
      out.print(xssEncoder.encodeJS(isNewPage) );
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into JavaScript string comparisons. When it is unset,
      // both print 'null', neither test matches, and enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // parseBoolean returns false for null and for any text other than true in any case, so a
      // missing fromIframe attribute prints false.
      out.print(Boolean.parseBoolean(fromIframe) );
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON objects are written as JavaScript-encoded strings and parsed back on the client
      // into parent.sdp_user and parent.sdp_app. The include calls that follow read LOCALE,
      // BUILD_NUMBER and DIRECTION from them, so these assignments must come first.
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
                // Marks the shared assets as written for the rest of this request.
                request.setAttribute("JS_CSS_LOADED", "true");
            }

      // formToJSON turns a form's serialized fields into one object and collects repeated names
      // into arrays. Example: two fields named tag with values a and b give {tag: ["a", "b"]}; a
      // single field gives a plain string, and an empty value becomes ''.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");

      // sortSelectBox first removes the placeholder options with values -1 and ''. It sorts the
      // rest by lower-cased text, then adds back the '' option, then the -1 option, then the
      // sorted options, and finally selects the first option.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

	// The integration script is added only when the Assets module is on, DC settings are enabled,
	// and the build is not the asset build.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
		{
			if(ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
			

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
		}
	}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n<script src=\"scripts/org-roles.js\" type=\"text/javascript\"></script>\n<script src=\"scripts/organizationRoles.js\" type=\"text/javascript\"></script>\n");


        // These are the sites visible to the logged-in user; the SDOrganization rows feed both the
        // default location below and the site select in the non-CMDB layout.
        DataObject daob = ServiceDeskUtil.getInstance().getSitesForUser(sdUserId,3);
        Iterator siteIter1 = daob.getRows("SDOrganization");
        String fromTab = (String)request.getAttribute("tabName");
        // The raw siteId parameter is kept for the department head lookup icons, where it is
        // URL-encoded and then JavaScript-encoded before printing.
        String deptsiteId=request.getParameter("siteId");


      // A hidden localized message; client-side validation reads its text by element id.
      out.write("\n\n<div id='ae.cmdb.inventory.addNewCI.jsNameCantbeEmpty' class='hide'>");
      out.print(bnd.getString("ae.cmdb.inventory.addNewCI.jsNameCantbeEmpty") );
      out.write("</div>\n");
      // The form tag is the outermost tag, so it has no parent, and every helper below gets it as
      // parent. Its body runs when doStartTag does not return SKIP_BODY, and repeats while
      // doAfterBody asks for EVAL_BODY_AGAIN.
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("/DepartmentDef.do");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n\t\t\t\t\t\t   \n\t\t\t\t\t\t   <input type=\"hidden\" name=\"itemID\" value=\"\"/>\n\t\t\t\t\t\t   <input type=\"hidden\" name=\"divToShow\" value=\"\"/>\n\t\t\t\t\t\t   ");
        // A true result means a nested tag returned SKIP_PAGE; the method returns at once, and the
        // finally block still releases the page context. The same check follows every helper call
        // in this page.
        if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("\n\t\t\t\t\t\t   ");

                      // A fresh iterator starts at the first SDOrganization row, so the site tests
                      // and the site select further down see the full list.
                      siteIter1=daob.getRows("SDOrganization");
                      daob.size("SDOrganization");
                      // locationId stays the text null unless the user has neither the SDAdmin
                      // role nor the Resources not in any site role and the data object holds
                      // SDOrganization rows. In that case it becomes the first site's ORG_ID as
                      // text; for example, 3 becomes "3".
                      String locationId = "null";
                      //Code to attach department to particular site as the site selection drop down is hidden for NON Admin roles.
                      if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site") && daob.containsTable("SDOrganization")){
                         locationId = ((Long)daob.getFirstValue("SDOrganization", "ORG_ID")).toString();
                      }
                      // The ciTypeId attribute is required. If it is missing, toString throws
                      // NullPointerException; if it is not numeric, new Long throws. Either way
                      // the page ends through the outer catch.
                      Long ciType = new Long(request.getAttribute("ciTypeId").toString());
                    // The CMDB branch builds the field grid from CIInfoProp; the matching else
                    // further down writes a fixed layout instead.
                    if (isCMDBEnabled) {
                        Long ciTypeIdEdit = null;
                        // The ciId attribute must be a Long or absent; any other type throws
                        // ClassCastException here.
                        Long ciId=(Long)request.getAttribute("ciId");
                        String ciIdStr=null;
                        if(ciIdStr != null){
                          ciId = new Long (ciIdStr);
                        }
 request.setAttribute("fromReqPage", "true"); 

      out.write("\n\t\t\t\t\t<!-- ### CIINFO Starts ### -->\n                                                        ");
      // These client arrays are filled by the Long-typed fields further down so that client code
      // can check those inputs are numeric; nlistindex counts the entries.
      out.write("\n<script>\n    var numericFieldsArray = [];\n    var numericFieldNamesArray = [];\n    var nlistindex = 0;\n    var ciIPfieldsArray = [];\n    var ciIPfieldNamesArray=[];\n    var formNameVsDBColumns = \"\";\n</script>\n");



  String  requestOriginTab = (String) request.getAttribute("tabName");
  Integer i = 0;
  Vector ciInfoProp= null;

  // Maps a CI field id to the id of the form field it mirrors. task falls back to the request
  // attribute when the parameter is absent, and then forwardTo or task chooses the mapping and
  // scriptObj.
  Map  formNameVsDBColumns = new HashMap();
  String forward = request.getParameter("forwardTo");
  String scriptObj = "NAME";
  String task = request.getParameter("task");
  String siteChangeFunction = "";
  boolean isDept = false;
  if(task==null && request.getAttribute("task")!=null) {
  	task = (String) request.getAttribute("task");
  }
  // Example: forwardTo=department maps CI_CIName to departmentName and ciSite to location, sets
  // scriptObj to departmentName, and marks the page as a department form. requester or technician
  // only set scriptObj to fullName and add no mapping.
  if((forward != null && forward.equals("service")) || "service".equals(task)){
  scriptObj = "serviceName";
    formNameVsDBColumns.put("CI_CIName","serviceName");
  }else if((forward != null && forward.equals("queues")) || "queues".equals(task)) {
  scriptObj = "queueName";
  formNameVsDBColumns.put("CI_CIName","queueName");
  }else if((forward != null && forward.equals("department"))|| "department".equals(task) || "mspdepartment".equals(forward)){
  formNameVsDBColumns.put("CI_CIName","departmentName");
  scriptObj = "departmentName";
  formNameVsDBColumns.put("ciSite","location");
  siteChangeFunction = "showHideMoveAssetTDS(this.value);updateChanges(this,$(usersites))";
  isDept  = Boolean.TRUE;
  }else if((forward != null && (forward.equals("requester") || forward.equals("technician"))) || "requester".equals(task) || "technician".equals(task)){
  scriptObj = "fullName";
  }

  // A formNameVsDBColumns request attribute replaces the map built above outright, discarding its
  // entries; it must be a HashMap, or the cast throws.
  if(request.getAttribute("formNameVsDBColumns") != null) formNameVsDBColumns = (HashMap)request.getAttribute("formNameVsDBColumns");

  Vector ciInfoPropMain = new Vector();
  // The parameter is used unless it is absent or the text null; in those cases the request
  // attribute is used.
  String ciTypeId = request.getParameter("ciTypeId");
  if(ciTypeId == null || "null".equals(ciTypeId)){
      ciTypeId = (String)request.getAttribute("ciTypeId");
  }
  if(ciTypeId == null && ciTypeIdEdit != null){
  	ciTypeId = ciTypeIdEdit.toString();
  }
  // Each element of CIInfoProp is a Vector of parallel Vectors: index 0 holds names, 1 data types,
  // 2 field kinds, 3 field ids, 4 units, 5 default values, 6 a Map from field name to pick map,
  // and 12 titles. Each parallel Vector must be at least as long as the names Vector.
  if(request.getAttribute("CIInfoProp") != null)
      ciInfoPropMain =(Vector) request.getAttribute("CIInfoProp"); 
  // The sites map is computed once per request and stored. Restricted access limits it to the
  // logged-in user's sites; otherwise all sites are listed.
  if(request.getAttribute("usersites") == null)
  {
      Map userSites = null ;
      if(ServiceDeskUtil.getInstance().isRestrictedAccess())
      {
          Long userID_site = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
          userSites = AssetUtil.getInstance().getUserSites(userID_site); 
      
      }else{
          userSites = AssetUtil.getInstance().getAllSites();
      }
      request.setAttribute("usersites", userSites);
  }

      out.write("\n<div id=\"invalideNumCI\" class=\"hide\">");
      out.print(bnd.getString("ae.cmdb.inventory.addNewCI.numeric.message"));
      out.write("</div>\n<tr>\n    <td colspan=\"2\">\n        <!-- ### CI Info Block Begins ###-->\n        <input type=\"hidden\" name=\"ciTypeId\" id=\"ciTypeId\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(ciTypeId));
      out.write("\"/>\n        <input type=\"hidden\" name=\"ciId\" id=\"ciId\" value=\"");
      // The ciId attribute is printed as is. Without it, the parameter is HTML-attribute-encoded;
      // with neither, the value prints as null.
      out.print(request.getAttribute("ciId") == null ? (request.getParameter("ciId") == null? null :  xssEncoder.encodeHTMLAttribute(request.getParameter("ciId")))  :(Long)request.getAttribute("ciId") );
      out.write("\"/>\n        <table width=\"100%\" cellspacing=\"6\">\n           \n            ");
      // new Boolean(String) is true only for the text true, ignoring case, so a missing isServer
      // parameter gives false.
      boolean isServerci = new Boolean(request.getParameter("isServer")); //To check the selected ciType is Server or not
      String id;
      String type;
      String name;
      String units;
      String title;
      String eventFunc;
      String defaultValue;
      String fieldType;
          String siteId=request.getParameter("siteId");
          // The outer loop walks the property groups and the inner loop walks the fields of one
          // group; i keeps counting across groups so rows stay two cells wide over the whole grid.
          for(int index = 0;index < ciInfoPropMain.size();index++){
              ciInfoProp=(Vector)ciInfoPropMain.get(index);
              Vector nameVec=(Vector)ciInfoProp.get(0);
              Vector typeVec=(Vector)ciInfoProp.get(1);
              Vector fieldTypeVec=(Vector)ciInfoProp.get(2);
              Vector srcMapIdVec=(Vector)ciInfoProp.get(3);
              Vector operatorVec=(Vector)ciInfoProp.get(4);
              Vector defValueVec=(Vector)ciInfoProp.get(5);
              Map  pickListValues=(Map) ciInfoProp.get(6);
              Vector titleVec=(Vector)ciInfoProp.get(12);
              int vecSize = nameVec.size();
              for(int j = 0;j < vecSize;j++)
              {
                  name=(String)nameVec.get(j);
                  type=(String)typeVec.get(j);
                  fieldType = (String)fieldTypeVec.get(j);
                  title=(String)titleVec.get(j);
                  id=(String)srcMapIdVec.get(j);
                  units=(String)operatorVec.get(j);
                  eventFunc = "";
                  defaultValue=(String)defValueVec.get(j);
                  
                // The impact field is dropped only when all three conditions hold: the build is
                // not the asset build, the field id is BaseElement_IMPACTID in any case, and CMDB
                // is not enabled for the request.
                if (!(ServiceDeskUtil.getInstance().isAssetBuild()) && (id.equalsIgnoreCase("BaseElement_IMPACTID")) && !(CMDBUtil.getInstance().isCMDBEnabled(request))) 
                    {
                      continue;
                    }
                  
                  // Multi-line fields get their label aligned to the top of the taller cell.
                  String labelAlign = "middle";
                  if (fieldType.equals("multi-line")){
                      labelAlign = "top";
                  }

                  // A field posts under CI_ plus its id, except for the seven fixed ids listed,
                  // which post under their own id. Example: id SystemInfo_MODEL posts as
                  // CI_SystemInfo_MODEL, while ciName posts as ciName.
                  String fieldName = "CI_"+id;
                  if(id.equals("ciName") || id.equals("ciDescription") || id.equals("location") || id.equals("fullName") || id.equals("description") || id.equals("employeeID") || id.equals("ciSite")){
                  fieldName = id;
                  }
                  boolean isMandatory = false;
                  if(formNameVsDBColumns.containsKey(id)){
                  eventFunc = "updateChanges(this,$("+formNameVsDBColumns.get(id)+"))";
                  }else{
                  // For ids with no mapping: ciName mirrors into the form field named by scriptObj
                  // and is marked mandatory; location toggles the move-asset cells; fullName
                  // mirrors into ciName and is mandatory. Other ids get no handler.
                  if("ciName".equals(id)){
                  eventFunc = "updateChanges(this, $("+scriptObj+"))";
                  isMandatory = true;
                  }else if("location".equals(id)){
                  eventFunc = "showHideMoveAssetTDS(this.value)";
                  }else if("fullName".equals(id)){
                  eventFunc = "updateChanges(this, $(ciName))";
                  isMandatory = true;
                  }

                  // i counts the cells placed so far. An odd count opens a row and an even count
                  // closes it below, giving two fields per row with a 2% spacer after the left
                  // one. Example: the first field makes i 1 and opens a row; the second makes i 2
                  // and closes it.
                  i++;
                  if(i % 2 == 1){
                      out.write("<tr>");
                  }
                  out.write('\n');
                  // In the asset build, or for ids other than location and ciSite, a label cell is
                  // written. Otherwise the field becomes a hidden input holding the siteId
                  // parameter, and i is decremented so the field takes no layout slot.
                  if(ServiceDeskUtil.getInstance().isAssetBuild() || (!(id.equals("location") || id.equals("ciSite"))))
                  {
                out.write("\n                <td width=\"30%\" valign=\"");out.print(labelAlign);out.write("\" class=\"FormLabel\"><span class=\"fixLabel\">");if (isMandatory ) { out.write("<span class=\"mandatory\">*</span>&nbsp;");} out.print( xssEncoder.encodeHTML(name));
                      if (!units.trim().equals("")){ 
                      out.write("&nbsp;(");out.print(xssEncoder.encodeHTML(units));out.write(')');}
                      out.write("</span></td>\n                ");
                  }
                  else
                  {
                      // site fields are submitted as a hidden value and take no table cell
                      i--;
                      out.write("\n        ");
                      //  html:hidden
                      HiddenTag _jspx_th_html_hidden_siteId = (HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property.get(HiddenTag.class);
                      // The hidden tag is nested under the form, so Struts binds it to the form
                      // bean property named by id; on SKIP_PAGE it still goes back to its pool
                      // before the return.
                      _jspx_th_html_hidden_siteId.setPageContext(_jspx_page_context);
                      _jspx_th_html_hidden_siteId.setParent(_jspx_th_html_form_0);
                      _jspx_th_html_hidden_siteId.setStyleId("siteId");
                      _jspx_th_html_hidden_siteId.setValue(siteId);
                      _jspx_th_html_hidden_siteId.setProperty(id);
                      _jspx_th_html_hidden_siteId.doStartTag();
                      if (_jspx_th_html_hidden_siteId.doEndTag() == Tag.SKIP_PAGE) {
                        _jspx_tagPool_html_hidden_value_styleId_property.reuse(_jspx_th_html_hidden_siteId);
                        return;
                      }
                      _jspx_tagPool_html_hidden_value_styleId_property.reuse(_jspx_th_html_hidden_siteId);
                      out.write('\n');
                  }
                  // The cell type follows the data type and the field kind. Text fields get an
                  // input for single-line, a textarea for multi-line and a select for pick-list;
                  // Long gives a numeric input and DateTime a date picker.
                  if((type.indexOf("String")!=-1)&& fieldType.equals("single-line")){
                      // The default attribute keeps the initial value beside value, and maxlength
                      // limits entry to 100 characters.
                      out.write("\n                <td width=\"19%\" valign='middle'><input title='");out.print(xssEncoder.encodeHTMLAttribute(title) );out.write("' default=\"");out.print(xssEncoder.encodeHTMLAttribute(defaultValue));out.write("\" value=\"");out.print(xssEncoder.encodeHTMLAttribute(defaultValue) );out.write("\" onchange='");out.print(eventFunc); out.write("' id=\"");out.print(xssEncoder.encodeHTMLAttribute(id));out.write("\" type=\"text\" name=\"");out.print(xssEncoder.encodeHTMLAttribute(fieldName));out.write("\" class=\"formStyle\" style=\"width : 225px\" maxlength=\"100\"/></td>\n                ");
                      // An odd i means this was the left cell of the row, so a 2% spacer cell
                      // follows it.
                      if(i%2!=0)
                      {

                      out.write("\n                <td width=\"2%\"></td>\n                ");
                      }
                  }else if((type.indexOf("String")!=-1)&&fieldType.equals("multi-line"))
                  {
                      // The default value appears in the attributes and, HTML-encoded, as the
                      // textarea body, which is what the browser shows.
                      out.write("\n                    <td width=\"19%\" valign='top'><textarea title='");out.print(xssEncoder.encodeHTMLAttribute(title)); out.write("' default=\"");out.print(xssEncoder.encodeHTMLAttribute(defaultValue)); out.write("\" value=\"");out.print(xssEncoder.encodeHTMLAttribute(defaultValue)); out.write("\" onblur='");out.print(eventFunc);out.write("' id=\"");out.print(xssEncoder.encodeHTMLAttribute(id));out.write("\" name=\"");out.print(xssEncoder.encodeHTMLAttribute(fieldName));out.write("\" class=\"formStyle\" style=\"width : 225px\" >");out.print(xssEncoder.encodeHTML(defaultValue) );out.write("</textarea></td>\n                ");
                      if(i%2!=0)
                      {
                      out.write("\n                    <td width=\"2%\"></td>\n                ");
                      }
                  }else if((type.indexOf("String")!=-1)&&fieldType.equals("pick-list"))
                  {
                  	// Outside the asset build, site pick-lists write no cell here, since they were
                  	// already written as a hidden input above.
                  	if(ServiceDeskUtil.getInstance().isAssetBuild() || (!(id.equals("location") || id.equals("ciSite")))){
                      
                      out.write("\n                    <td width=\"19%\" valign='middle'>\n\t\t    \t");

		    		// In the asset build, a field named site uses the shared site picker include
		    		// instead of a select when the site listing is turned off.
		    		if(ServiceDeskUtil.getInstance().isAssetBuild() && name.equalsIgnoreCase("site") && !ServiceDeskUtil.getInstance().showSiteListing())
		    		{
                                        String siteDfltId = null;
                                        String siteDfltName = "-- "+bnd.getString("sdp.asset.assignOwner.chooseSite")+" --"; 
                                        
                                        // The default site is chosen in this order. First, a
                                        // defaultValue other than empty or -1 is used as the id,
                                        // and its name is looked up by Long key. Next, under
                                        // restricted access without the Resources not in any site
                                        // role, the first key of the pick map is used. Otherwise
                                        // there is no id and the localized choose-site label is
                                        // shown. Example: defaultValue 5 gives id "5" and the name
                                        // stored under 5L.
                                        Map pickMap = (Map)pickListValues.get(name);
                                        if(!defaultValue.equals("") && !defaultValue.equals("-1") ) {
                                          siteDfltId = defaultValue;
                                          siteDfltName = (String) pickMap.get(new Long(defaultValue));
                                        }
                                        else if(ServiceDeskUtil.getInstance().isRestrictedAccess() && !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"))  {   
                                          Iterator itrPick = pickMap.keySet().iterator();   
                                          if(itrPick.hasNext()){
                                              Object optValueObj          = itrPick.next();
                                              siteDfltName        = (String)pickMap.get(optValueObj);
                                              siteDfltId      = optValueObj.toString();
                                          }
                                        } else{
                                          siteDfltId = null;
                                          siteDfltName = "-- "+bnd.getString("sdp.asset.assignOwner.chooseSite")+" --";
                                        }

      out.write("\t\t\t\t\t\t\t\t\n\n\t\t\t\t");
      if (true) {
        // Each parameter name and value is URL-encoded in the request encoding, and String.valueOf
        // turns a null siteDfltId into the text null. The include writes to this same writer and
        // does not flush it first.
        JspRuntimeLibrary.include(request, response, "/setup/SiteCommon.jsp" + (("/setup/SiteCommon.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("SELECTSITE", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(id), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("INPUTFIELDNAME", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(fieldName), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("SELECTEDSITEID", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(siteDfltId), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("SELECTEDSITENAME", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(siteDfltName), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("cfID", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("500", request.getCharacterEncoding()), out, false);
      }
      out.write("\n\t\n\t\t\t");
				
			} else{// end of site list


                        // The select's onchange runs eventFunc, and its options are written as
                        // plain markup, not through the Struts option tag.
                        out.write("\n\t\t\t\n                        <select  title='");out.print(xssEncoder.encodeHTMLAttribute(title) );out.write("' id=\"");out.print(xssEncoder.encodeHTMLAttribute(id) );out.write("\" name=\"");out.print(xssEncoder.encodeHTMLAttribute(fieldName) );out.write("\" class=\"formStyle\" style=\"width : 230px\" value=\"\" onchange='");out.print(eventFunc);out.write("'>\n                            ");
                        
                            // The choose placeholder, with value null, is written for every
                            // non-site field. For a site field it is written under restricted
                            // access only for users with the Resources not in any site role, and
                            // without restricted access only for SDAdmin users.
                            if(name.equalsIgnoreCase("site")){
                            if(ServiceDeskUtil.getInstance().isRestrictedAccess()) 
                            {
                              if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"))
                              {
                            
                            	out.write("\n                            \t<option value=\"null\">-- ");out.print( bnd.getString("sdp.reports.customReportFilter.choose")); out.write(' ');out.print( xssEncoder.encodeHTML(name) ); out.write(" --</option>\n\t\t\t\t\t");
                                 			} 
                                      } 
                            else if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {

                            	out.write("\n                            \t<option value=\"null\">-- ");out.print( bnd.getString("sdp.reports.customReportFilter.choose")); out.write(' ');out.print( xssEncoder.encodeHTML(name) ); out.write(" --</option>\n\t\t\t\t");
                                }
							} else{

                            out.write("\n                            <option value=\"null\">-- ");out.print( bnd.getString("sdp.reports.customReportFilter.choose") ); out.write(' ');out.print( xssEncoder.encodeHTML(name) );out.write(" --</option>");
                            out.write("\n                            ");
                            
                            		}
                            // Option values are the pick map's keys and labels are its values;
                            // they appear in the map's iteration order.
                            Map pickMap = (Map)pickListValues.get(name);
                            Iterator itrPick = pickMap.keySet().iterator();
                            while (itrPick.hasNext())
                            {
                                Object optValueObj          = itrPick.next();
                                String value                        = (String)pickMap.get(optValueObj);
                                String selected                 = "";

                                // Model fields are preselected when defaultValue equals the
                                // option's label; every other field compares defaultValue with the
                                // key. Example: key 7 with label Laptop is selected for a model
                                // field when defaultValue is Laptop, and for other fields when it
                                // is 7.
                                if(isServerci && id.indexOf("SystemInfo_MODEL") != -1)
                                {
                                    String optValue = optValueObj.toString();
                                    if(defaultValue.equals(value))
                                    {
                                        selected = "selected";
                                    }
                                    out.write("\n                                   <option ");out.print(selected);out.write(" value=\"");out.print(xssEncoder.encodeHTMLAttribute(optValue));out.write('"');out.write('>');out.print(xssEncoder.encodeHTML(value));out.write("</option>\n                            ");
                                }else if(id.indexOf("SystemInfo_MODEL") != -1)
                                {                               
                                    String optValue = optValueObj.toString();
                                    if(defaultValue.equals(value))
                                    {
                                        selected = "selected";
                                    }
                                    out.write("\n                                   <option ");out.print(selected);out.write(" value=\"");out.print(xssEncoder.encodeHTMLAttribute(optValue));out.write('"');out.write('>');out.print(xssEncoder.encodeHTML(value));out.write("</option>\n                            ");
                                 }
                                else{
                                    String optValue = optValueObj.toString();
                                    if(id.indexOf("DepartmentDefinition_DEPTNAME") != -1 && defaultValue.equals(optValue)){
                                        selected = "selected";
                                    }else if(defaultValue.equals(optValue))
                                    {
                                            selected = "selected";
                                    }
                                    out.write("\n                                    <option  ");out.print(selected);out.write(" value=\"");out.print(xssEncoder.encodeHTMLAttribute(optValue));out.write('"');out.write('>');out.print(xssEncoder.encodeHTML(value));out.write("</option>\n                            ");
                                }
                            
                        }
                       
                            out.write("\n                        </select>\n\t\t\t");
                 }
                            out.write("\n                     </td>\n                     ");
                if(i%2!=0)
                {
                            out.write("\n                     <td width=\"2%\"></td>\n                     ");
                            }
                }
              
                  }else if(type.indexOf("Long")!=-1)
                  {

                          // Long fields get a plain text input and are added to the numeric arrays
                          // under CI_ plus id, together with their display name.
                          out.write("\n                     <td width=\"19%\" valign='middle'><input title='");out.print(xssEncoder.encodeHTMLAttribute(title)); out.write("' value=\"");out.print(xssEncoder.encodeHTMLAttribute(defaultValue));out.write("\" id=\"");out.print(xssEncoder.encodeHTMLAttribute(id));out.write("\" onblur='");out.print(eventFunc);out.write("' type=\"text\" name=\"");out.print(xssEncoder.encodeHTMLAttribute(fieldName));out.write("\" class=\"formStyle\" style=\"width : 225px\" /></td>\n\t\t     ");
                             
                    out.write("\n                     <script>\n                         numericFieldsArray[nlistindex]='CI_'+'");out.print(xssEncoder.encodeJS(id));out.write("';\n                         numericFieldNamesArray[nlistindex]='");out.print(xssEncoder.encodeJS(name));out.write("';\n                         nlistindex++;\n                     </script>\n                     ");if(i%2!=0){ out.write("\n                     <td width=\"2%\"></td>\n                     ");} 
                }else if(type.indexOf("DateTime")!=-1)
                  {

                          // The calendar opener targets the element id CI_ plus id and passes
                          // %Y-%m-%d as its format; the label and help balloon show
                          // AssetUtil.date_format.
                          String onclickfn = "showCalendar('CI_"+id+"',false,'%Y-%m-%d')"; 
                          

                        out.write("\n                     <td width=\"19%\" valign='middle'>\n\t\t     <span class=\"enclosedDatePicker\">       \n\t\t     <label class='dateformatLabel' for=\"");
                        out.print(xssEncoder.encodeHTMLAttribute(fieldName));out.write('"');out.write('>');out.print(AssetUtil.date_format);out.write("</label>\n\t\t     <input type=\"text\" name=\"");out.print(xssEncoder.encodeHTMLAttribute(fieldName));out.write("\" title='");out.print(xssEncoder.encodeHTMLAttribute(title));out.write("' id=\"CI_");out.print(xssEncoder.encodeHTMLAttribute(id));out.write("\" name=\"");out.print(xssEncoder.encodeHTMLAttribute(fieldName));out.write("\" class=\"formStyle datePicker\" style=\"width:225px;\" onclick=\"");out.print(onclickfn);out.write("\" value=\"");out.print(xssEncoder.encodeHTMLAttribute(defaultValue));out.write("\" />");out.write(" <!-- NO OUTPUTENCODING --> \n\t\t     <span class='date_help_baloon' >");out.print(AssetUtil.date_format);out.write("</span>\n\t\t     </span>  \n\n                     </td>\n                     ");if(i%2!=0){ out.write("\n                     <td width=\"2%\"></td>\n                     ");}
                }
            // An even count means the right cell was just written, so the row is closed.
            if(i%2==0){out.write("</tr>");}

                  }}

              }
      out.write('\n');
      out.write('\t');
      out.write('\t');
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      // The body runs only when a request-scoped attribute named CIInstanceAttrDO exists; the null
      // and empty checks inside also skip data objects with no rows.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
      _jspx_th_logic_present_0.setName("CIInstanceAttrDO");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n      \t\t\t<!--tr>\n        \t\t\t<td colspan=\"5\" height=\"1\"></td>\n      \t\t\t</tr-->\n");

        	            DataObject CIInstanceAttrDO = (DataObject) request.getAttribute("CIInstanceAttrDO");
        	        if(CIInstanceAttrDO != null && !CIInstanceAttrDO.isEmpty()){
        	            Row ciInstanceRow=null;
        	            // Each InstanceAttributes row becomes a label and a text input named
        	            // CIInstanceAttribute_ plus its primary key. The layout continues from i:
        	            // a row opens on an even count and closes on an odd one, and i is
        	            // incremented after each attribute.
        	            Iterator itr=CIInstanceAttrDO.getRows("InstanceAttributes");
        	            while(itr.hasNext()){
                    ciInstanceRow=(Row)itr.next();
        	            String labelName = (String)ciInstanceRow.get("ATTRIBUTENAME");
        	            String labelValue = (String)ciInstanceRow.get("ATTRIBUTEVALUE");
        	            Long primaryKeyId = (Long)ciInstanceRow.get("PRIMARYKEYID");

      out.write('\n');
      out.write('\t');
        	 	// Example: if the grid ended with i at 3, the first attribute finds an odd count,
        	 	// writes no opening tag, fills the right half, closes the row, and leaves i at 4.
        	 	if(i%2==0){
      out.write("<tr>");
}
      out.write("\n        \t\t<td width=\"30%\" class=\"FormLabel\"><span class=\"fixLabel\">");out.print(xssEncoder.encodeHTML(labelName));out.write("</span></td>\n        \t\t<td width=\"19%\" ><input type=\"text\" name=\"CIInstanceAttribute_");out.print(primaryKeyId);out.write("\"  value=\"");out.print(xssEncoder.encodeHTML(labelValue));out.write("\" class=\"formStyle\" style=\"width:225px\" /></td>\n\t\t\t<td width=\"2%\">&nbsp;</td>\n\t");
if(i%2!=0){
      out.write("<td></td>\n      </tr>\n\t");
}
      out.write('\n');
      i++;
        	            }
        	        }
      out.write('\n');
      out.write('\t');
      out.write('\t');
          // The body repeats only when the present tag asks for EVAL_BODY_AGAIN; otherwise the
          // loop ends after one pass.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write('\n');
      out.write(' ');
      out.write(' ');

                  // An odd count leaves a half row, so an empty label and a 225-pixel spacer fill
                  // the right side and the row is closed.
                  if(i%2==1){
                  
      out.write("<td width=\"30%\" class=\"FormLabel\"><span class=\"fixLabel\"></span></td><td width=\"19%\"><img src=\"/images/spacer.gif\" width=\"225\" height=\"1\"></td></tr>");}

        // Only department forms with an isDeleted attribute get this row. It starts hidden, and
        // the script after the form shows it when that attribute is the text true.
        if(isDept && request.getAttribute("isDeleted") != null )
        {

      out.write("\n\n <tr id=\"isDeleteCheck\" style=\"display:none\">\n\t\t\t\t\t\t     <td nowrap=\"nowrap\" class=\"alignright fontBlack\">");
      // MessageFormat inserts the localized department word into the localized is-deleted label
      // pattern.
      out.print(MessageFormat.format(bnd.getString("sdp.admin.common.isDeleted"),RU.getResourceBundle(request).getString("sdp.requests.common.dept")));
      out.write("\n\t\t\t\t\t\t     </td>\n\t\t\t\t\t\t     <td>\n\t\t\t\t\t\t     ");
      if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t     </td>\n\t\t\t\t\t\t     <td></td>\n\t\t\t\t\t\t     <td></td>\n\t\t\t\t\t\t     <td></td>\n\n\t\t\t\t\t\t    </tr>\n");
 } 
      out.write('\n');
 // The attribute is compared through String.valueOf, so both a Boolean TRUE and the text true
 // qualify.
 if(request.getAttribute("ISDELETEDGROUP") != null && "true".equalsIgnoreCase(String.valueOf(request.getAttribute("ISDELETEDGROUP")))){ 
      out.write("\n\t\t\t\t\t\t  <tr id=\"ISDELETEDGROUP\" style=\"display:none\">\n                             <td  class=\"FormLabel\"><strong>");
      out.print(MessageFormat.format(bnd.getString("sdp.admin.common.isDeleted"),RU.getResourceBundle(request).getString("ae.cmdb.admin.leftnav.supportGroup")));
      out.write("</strong>\n                             </td>\n                             <td colspan=\"4\">\n                          ");
      if (_jspx_meth_html_checkbox_1(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n                             </td>                   \n\n                            </tr>\n\t\t\t\t\t\t\t");
} 
      out.write("\n        </table>\n    </td>\n</tr>\n\n\n");

                // Passes the mapping to addCIInfoscriptEvents in its toString form, for example
                // {CI_CIName=departmentName, ciSite=location}, together with the form that matches
                // the page type.
                if(forward != null && forward.equals("service")){

      out.write("\n<script>\n    var formNameVsDBColumns = '");
      out.print(formNameVsDBColumns.toString()  );
      out.write("'; //NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.getElementById('serviceFormId'));\n</script>\n");
}else if((forward != null && forward.equals("requester")) || "requester".equals(task)){
      out.write("\n  <script>\n    var formNameVsDBColumns = '");
      out.print(formNameVsDBColumns.toString());
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.RequesterDefForm);\n</script>\n  ");
}
else if((forward != null && forward.equals("technician")) || "technician".equals(task)){
      out.write("\n   <script>\n    var formNameVsDBColumns = '");
      out.print(formNameVsDBColumns.toString());
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.TechnicianDefForm);\n</script>\n  ");
}
else if((forward != null && forward.equals("queues")) || "queues".equals(task)){
      out.write("\n   <script>\n    var formNameVsDBColumns = '");
      out.print(formNameVsDBColumns.toString());
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.queueForm);\n</script>\n  ");
}
else if((forward != null && forward.equals("department")) || "department".equals(task)){
      out.write("\n\t<script>\n    var formNameVsDBColumns = '");
      out.print(formNameVsDBColumns.toString());
      out.write("';//NO OUTPUTENCODING\n    addCIInfoscriptEvents(formNameVsDBColumns,document.DepartmentDefForm);\n</script>\n");
} 
                // Code for IT360
                if(ServiceDeskUtil.isIT360)
                { 
                
      // When ServiceDeskUtil.isIT360 is set, the fullName field, if present, is made read-only in
      // the browser.
      out.write("\n<script>\nvar elem = document.getElementById(\"fullName\");\nif(elem != null)\n{\n\telem.readOnly = true;\n}\n</script>\n");
	}
      out.write('\n');
      out.write('\n');
      out.write("\n\t\t\t\t\t\t\t<!-- ### CIINFO Ends ### -->\n\t\t\t\t\t");
// Outside the asset build, a department head row is added: a hidden id, a read-only name, a lookup
// icon scoped to the siteId parameter, and a remove icon.
if(!(ServiceDeskUtil.getInstance().isAssetBuild())) {

      out.write("\n                                                    <tr align=\"middle\" id =\"deptHdHide\">\n                                                        <td colspan=\"2\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" cellspacing=\"6\">\n\t\t\t\t\t\t\t\t\t<tr height=\"2\">\n\t\t\t\t\t\t\t\t\t\t<td width=\"30%\" class=\"FormLabel\" style=\"height:1px\"></td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"19%\"><img width=\"225\" height=\"1\" src=\"/images/spacer.gif\"></td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"2%\"></td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"30%\" class=\"FormLabel\" style=\"height:1px\"></td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"19%\"><img width=\"225\" height=\"1\" src=\"/images/spacer.gif\"></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\n                                                                        <tr>\n                                                                                <td width=\"30%\" valign=\"middle\" class=\"formLabel\"><span class=\" fixLabel\"> ");
      out.print(bnd.getString("sdp.common.department.head"));
      out.write("</span></td>\n                                                                                <td width=\"19%\" class=\"fontBlack alignLeft\" valign=\"middle\" colspan=\"4\">\n                                                                                        ");
      if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
      if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t<img hspace=\"4\" border=\"0\" src=\"images/userslookup.gif\" onclick=\"javascript:showPossibleDeptHeads(");
      // The siteId parameter is URL-encoded first and then JavaScript-encoded before it is placed
      // in the showPossibleDeptHeads call.
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(deptsiteId)));
      out.write(")\"/>\n\t\t\t\t\t\t\t\t\t\t\t\t\t<span id=\"removeDeptHeadId\" >\n                                                                                                <img hspace=\"4\" border=\"0\" src=\"images/deleteiconse.gif\" title='");
      out.print(bnd.getString("sdp.admin.department.removehead.tooltip") );
      out.write("' onclick=\"javascript:removeHeadForDepartment()\"/>\n                                                                                        </span>\n                                                                                \n                                                                                        \n                                                                                </td>\n                                                                        </tr>\n                                                                </table>\n                                                        </td>                                                \n                                                    </tr>\n                        \t\t");
 } 
      // The inline script checks the move-assets checkbox and hides both of its cells, so the form
      // posts moveAssetsAlso=true unless client code changes it; the help dialog explains the
      // option.
      out.write("   \n                                        <tr class=\"rowOdd\">\n\t\t\t\t\t                <td colspan=\"2\">\n\t\t\t\t\t\t          <table width=\"100%\" cellspacing=\"6\" border=\"0\">\n\t\t\t\t\t\t\t   <tr>\n\t\t\t\t\t\t\t    <td width='26%' id=\"moveAssetsAlsoId1\" valign='top' class=\"FormLabel\" wrap>\n\t\t\t\t\t\t\t\t");
      if (_jspx_meth_html_hidden_2(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t\t&nbsp;");
      out.print(bnd.getString("sdp.admin.requesterDef.moveAssetsAlso"));
      out.write("\n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t\t   <td id=\"moveAssetsAlsoId2\" valign='top' width='35%'>\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" name=\"moveAssetsAlso\" id=\"moveAssetsAlso\" value=\"true\"/>&nbsp; <a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"table_icon_help_moveAssetsAlso\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'> <img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"></a>\t\n\n\t\t\t\t\t\t      <script>\n\t\t\t\t\t\t       $('moveAssetsAlso').checked = true; //NO I18N\n\t\t\t\t\t\t       $('moveAssetsAlsoId1').style.display = 'none';\n\t\t\t\t\t\t       $('moveAssetsAlsoId2').style.display = 'none';\n\t\t\t\t\t\t      </script>\n\t\t\t\t\t\t      <div id=\"table_icon_help_moveAssetsAlso\" class=\"hide\" >\n\n\t\t\t\t\t\t       <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"500\">\n\t\t\t\t\t\t\t<tbody><tr>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-tl\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-tm\" height=\"2\">\n\t\t\t\t\t\t\t   <span class=\"floatRight\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" align=\"absmiddle\" border=\"0\"></span>\n");
      out.write("\t\t\t\t\t\t\t   <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop2\" align=\"absmiddle\" border=\"0\"><b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.noteTitle"));
      out.write(":-</b>\n\t\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-tr\">&nbsp;</td>\n\t\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t\t <tr>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-lm\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-content\" valign=\"top\">\n\t\t\t\t\t\t\t   ");
      out.print(bnd.getString("sdp.admin.dept.changeSite.helpTXT"));
      out.write("\n\t\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-rm\">&nbsp;</td>\n\t\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t\t <tr>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-bl\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-bm\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-br\">&nbsp;</td>\n\t\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t       </tbody></table>\n\n\t\t\t\t\t\t      </div>  \n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t\t    <td></td>\n\t\t\t\t\t\t\t    <td width=\"19%\">");
      // Hidden departmentName and description inputs carry the values that the CI fields copy into
      // them through their change handlers.
      if (_jspx_meth_html_hidden_3(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t    <td width=\"30%\">");
      if (_jspx_meth_html_hidden_4(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t    \t\t<!--Request ID : 43091 Since 2 elements with same name=\"location\", Unable to add new department for a Particular site in IE.\n\t\t\t\t\t\t\t\t\t    ");
      if (_jspx_meth_html_hidden_5(_jspx_th_html_form_0, _jspx_page_context, locationId))
        return;
      out.write("--></td>\n\t\t\t\t\t\t\t   </tr>\t\t\t\n\t\t\t\t\t\t   \n\n\t\t\t\t\t\t          </table>\n\t\t\t\t\t                </td>\n\t\t\t\t                      </tr>\n\t\t\t\t\t    \n\t\t\t\t\t\t      ");
 } else { 
                        // Without CMDB, the name field is filled from the departmentName
                        // attribute, or left empty when that attribute is absent.
                        String deptName = "";
                        if (request.getAttribute("departmentName") != null) {
                            deptName = request.getAttribute("departmentName").toString();
                        }
      // ciType is the Long parsed earlier from the ciTypeId attribute.
      out.write("\n\t\t\t\t\t\t   <tr>\n\t\t\t\t\t\t     <td colspan='2'>\n\t\t\t\t\t\t       <table width='100%'  cellspacing='6' style=\"table-layout:fixed\">\n\t\t\t\t\t\t\t <tr>\n                                                              <input type=\"hidden\" name=\"ciTypeId\" id=\"ciTypeId\" value=\"");
      out.print(ciType);
      out.write("\"/>\n\n\t\t\t\t\t\t\t   <td width='19%' class=\"FormLabel\">\n\t\t\t\t\t\t\t    <span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.admin.department.adddepartment.name"));
      out.write("\n\t\t\t\t\t\t\t   </td>\n\n\t\t\t\t\t\t\t   <td width='30%'>\n                                                               ");
      if (_jspx_meth_html_text_value_0(_jspx_th_html_form_0, _jspx_page_context, deptName))
        return;
      out.write("\n\t\t\t\t\t\t\t      ");
      if (_jspx_meth_html_hidden_6(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t   </td>\n\t\t\t\t\t\t\t   <td>\n\t\t\t\t\t\t\t   </td>\n\t\t\t\t\t\t\t   <td width='19%' class=\"FormLabel\">\n\t\t\t\t\t\t\t     ");
 // The label and the control follow the same two tests. With sites in the asset build, the page
 // shows a location select. With sites outside it, the page shows a mandatory site as text. With
 // no sites, it writes a hidden location of null.
 if(siteIter1.hasNext() && ServiceDeskUtil.getInstance().isAssetBuild() ){ 
      out.write("\n\t\t\t\t\t\t\t     ");
      out.print(bnd.getString("sdp.admin.department.adddepartment.location"));
      out.write("\n\t\t\t\t\t\t\t     ");
 }else if(siteIter1.hasNext() && !ServiceDeskUtil.getInstance().isAssetBuild() ){
      out.write("\n\t\t\t\t\t\t\t    <span class=mandatory>*</span>&nbsp;");
      out.print(bnd.getString("sdp.requests.common.site"));
      out.write("\n\t\t\t\t\t\t\t     \n\n\t\t\t\t\t\t\t     ");
 }

      out.write("\n\t\t\t\t\t\t\t   </td>\n\t\t\t\t\t\t\t   <td width='30%'>\n\t\t\t\t\t\t\t     ");
 if(siteIter1.hasNext() && ServiceDeskUtil.getInstance().isAssetBuild() ){ 
      out.write("\n\t\t\t\t\t\t\t     ");
      // The helper reads siteIter1 to the end, so the iterator cannot be read again afterwards.
      if (_jspx_meth_html_select_0(_jspx_th_html_form_0, _jspx_page_context, request, siteIter1, bnd, xssEncoder))
        return;
      out.write("\n\t\t\t\t\t\t\t\t   ");
 } else if(siteIter1.hasNext() && !ServiceDeskUtil.getInstance().isAssetBuild() ){ 
      out.write("\n\t\t\t\t\t\t\t\t   <div id =\"SiteText\"></div>\n\t\t\t\t\t\t\t\t   ");
      if (_jspx_meth_html_hidden_7(_jspx_th_html_form_0, _jspx_page_context))
        return;
      // The script copies the site name from a form named DeptActions, using its SITEID_siteSearch
      // field when present and otherwise the selected SITEID option, and HTML-encodes the text
      // before display.
      out.write("\n\t\t\t\t\t\t\t\t     <script>\n\t\t\t\t\t\t\t\t       if(document.DeptActions.SITEID_siteSearch) {\n\t\t\t\t\t\t\t\t\t     document.getElementById(\"SiteText\").innerHTML = encodeHTML(document.DeptActions.SITEID_siteSearch.value);\n\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t\telse {\n\t\t\t\t\t\t\t\t\t   var site = document.DeptActions.SITEID;\n\t\t\t\t\t\t\t\t\t   document.getElementById(\"SiteText\").innerHTML = encodeHTML(site.options[site.selectedIndex].text);\n\t\t\t\t\t\t\t\t   \t}\n\t\t\t\t\t\t\t\t     </script>\n\t\t\t\t\t\t\t\t     ");
 }else {
      out.write("\n\t\t\t\t\t\t\t\t     ");
      if (_jspx_meth_html_hidden_8(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t\t       ");
}
      out.write("\n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t\t    </tr>\n\t\t\t\t\t\t\t    <tr>\n\t\t\t\t\t\t\t      <td valign='top' class=\"FormLabel\">\n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.description"));
      out.write("\n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t\t      <td>\n\t\t\t\t\t\t\t\t");
      if (_jspx_meth_html_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t\t      <td>\n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t\t      ");
// The same hidden deleted-department row as in the CMDB layout, but here it is not limited to
// department forms.
if(request.getAttribute("isDeleted") != null ) { 
      out.write("\n\n <tr id=\"isDeleteCheck\" style=\"display:none\">\n                             <td nowrap=\"nowrap\" class=\"alignright fontBlack\">");
      out.print(MessageFormat.format(bnd.getString("sdp.admin.common.isDeleted"),RU.getResourceBundle(request).getString("sdp.requests.common.dept")));
      out.write("\n                             </td>\n                             <td>\n                             ");
      if (_jspx_meth_html_checkbox_2(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n                             </td>\n                             <td></td>\n                             <td></td>\n                             <td></td>\n\n                            </tr>\n");
} 
      out.write("\n\t\t\t\t\t\t\t      <td id=\"moveAssetsAlsoId1\" valign='top'>\n\t\t\t\t\t\t\t\t");
      if (_jspx_meth_html_hidden_9(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t\t&nbsp;");
      out.print(bnd.getString("sdp.admin.requesterDef.moveAssetsAlso"));
      out.write("\n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t\t      <td id=\"moveAssetsAlsoId2\" valign='top'>\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" name=\"moveAssetsAlso\" id=\"moveAssetsAlso\" value=\"true\"/>&nbsp; <a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"table_icon_help_moveAssetsAlso\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'> <img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"></a>\t\n\n\t\t\t\t\t\t      <script>\n\t\t\t\t\t\t       $('moveAssetsAlso').checked = true;\n\t\t\t\t\t\t       $('moveAssetsAlsoId1').style.display = 'none';\n\t\t\t\t\t\t       $('moveAssetsAlsoId2').style.display = 'none';\n\t\t\t\t\t\t      </script>\n\t\t\t\t\t\t      <div id=\"table_icon_help_moveAssetsAlso\" class=\"hide\" >\n\n\t\t\t\t\t\t       <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"500\">\n\t\t\t\t\t\t\t<tbody><tr>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-tl\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-tm\" height=\"2\">\n\t\t\t\t\t\t\t   <span class=\"floatRight\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" align=\"absmiddle\" border=\"0\"></span>\n");
      out.write("\t\t\t\t\t\t\t   <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop2\" align=\"absmiddle\" border=\"0\"><b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.noteTitle"));
      out.write(":-</b>\n\t\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-tr\">&nbsp;</td>\n\t\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t\t <tr>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-lm\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-content\" valign=\"top\">\n\t\t\t\t\t\t\t   ");
      out.print(bnd.getString("sdp.admin.dept.changeSite.helpTXT"));
      out.write("\n\t\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-rm\">&nbsp;</td>\n\t\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t\t <tr>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-bl\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-bm\">&nbsp;</td>\n\t\t\t\t\t\t\t  <td class=\"helptool-shadow-br\">&nbsp;</td>\n\t\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t       </tbody></table>\n\n\t\t\t\t\t\t      </div> \n\t\t\t\t\t\t\t      </td>\n\t\t\t\t\t\t      </tr>\n\t\t\t\t\t\t      ");
 // The department head row for the non-CMDB layout, matching the one written in the CMDB branch.
 if(!(ServiceDeskUtil.getInstance().isAssetBuild())) { 
      out.write("\n\t\t\t\t\t\t      <tr id =\"deptHdHide\">\n\t\t\t\t\t\t\t\t<td width=\"30%\" valign=\"middle\" class=\"formLabel\"><span class=\" fixLabel\"> ");
      out.print(bnd.getString("sdp.common.department.head"));
      out.write("</span></td>\n\t\t\t\t\t\t\t\t<td width=\"19%\" class=\"fontBlack alignLeft\" valign=\"middle\" colspan=\"4\">\n\t\t\t\t\t\t\t\t\t");
      if (_jspx_meth_html_hidden_10(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t\t\t\t\t");
      if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t<img hspace=\"4\" border=\"0\" src=\"images/userslookup.gif\" onclick=\"javascript:showPossibleDeptHeads(");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(deptsiteId)));
      out.write(")\"/>\n\t\t\t\t\t\t\t\t\t<span id=\"removeDeptHeadId\" >\n\t\t\t\t\t\t\t\t\t\t<img hspace=\"4\" border=\"0\" src=\"images/deleteiconse.gif\" title='");
      out.print(bnd.getString("sdp.admin.department.removehead.tooltip") );
      out.write("' onclick=\"javascript:removeHeadForDepartment()\"/>\n\t\t\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t       </table>\n\t\t\t\t\t\t     </td>\n\t\t\t\t\t\t   </tr>\n\n\t\t\t\t\t\t   ");
 } 
      out.write("                   \n");
// Organization roles are listed only outside the asset build.
if(!(ServiceDeskUtil.getInstance().isAssetBuild())) {

      out.write("\n\t\t\t\t\t<tr><td id=\"orgrolesHeader\" colspan=\"2\" class=\"lightheadBG2\">");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.orgroles"));
      out.write("</td></tr>\n\t\t\t\t\t");
      if (_jspx_meth_html_hidden_11(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write('\n');

		// A non-numeric ciId parameter makes parseLong throw, which ends the page through the
		// outer catch; an absent or empty one keeps -1.
		String ciStr = request.getParameter("ciId");
		Long deptId=-1L;
		if(ciStr!=null && !"".equals(ciStr)){
			deptId=RoleUtils.getInstance().getDeptIdFromCiid(Long.parseLong(ciStr));
		}
		
        // The loop stops at the first role type named DEPARTMENT. If there is none, thisRole is
        // left at the last entry, so the check after the loop swaps in an empty object. Example:
        // types SITE then DEPARTMENT select the second entry, while SITE alone yields an empty
        // object and, later, the no-roles message.
        JSONObject allRoles 			=	RoleUtils.getInstance().getOrgRoleDropDownDefn();
        JSONObject thisRole 			=	null;
        JSONArray thisRoleArr 			= 	null;
		JSONArray allRoleArr			=	null;
		Map<Long, String> roleList		=	new HashMap<>();
        String userName					=	"";
		String roleName					=	"";
		String userId					=	"";
        Long roleId 					=	-1L;

        if( allRoles.optJSONArray("orgroles") != null ) {
            allRoleArr = allRoles.getJSONArray("orgroles");
			for( int i=0; i<allRoleArr.length(); i++){
				thisRole = (JSONObject) allRoleArr.get(i);
				if("DEPARTMENT".equalsIgnoreCase((String)thisRole.opt("orgrole_type"))){ //No I18N
					break;
				}
			}
			if(thisRole == null || !"DEPARTMENT".equalsIgnoreCase((String)thisRole.opt("orgrole_type"))){ //No I18N
				thisRole	=	new JSONObject();
			}
            // orgrole_details lists the roles of the chosen type, each with a name and an id; a
            // missing array becomes an empty one.
            thisRoleArr = thisRole.optJSONArray("orgrole_details");
			if( thisRoleArr == null ) {
				thisRoleArr = new JSONArray();
			}

			JSONObject studDetails	=	new JSONObject();
			// roleDetails holds the current assignments. Each entry's role id is mapped to text of
			// the form userId:: name:: vip, and a non-empty email is appended to the first name
			// after a comma.
			JSONArray details		=	( JSONArray ) request.getAttribute("roleDetails");
			if( details == null ) {
				details	=	new JSONArray();
			}
			for( int i=0; i<details.length(); i++ ) {
				JSONObject role	=	details.optJSONObject(i);
				roleId				=	role.optLong("id");
				JSONObject  user	=	role.optJSONObject("user");
				if( user != null ) {
					boolean isVip	=	false;
					userName			=	user.getString("first_name");
					String email		=	user.optString("email_id");
					if( !"".equals(email) && email != null ) {
						userName		=	userName+", "+email;
					}
					userId		=	user.getString("id");
					isVip		=	user.getBoolean("is_vip_user");
					// getString and getBoolean throw when the user object lacks id, first_name or
					// is_vip_user, which ends the page through the outer catch.
					roleList.put(roleId, userId+":: "+userName+":: "+isVip);
				}
			}
			for( int i=0; i<thisRoleArr.length(); i++ ) {
				String	isVip			=	"false";
				JSONObject thisRoleObj	=	(JSONObject) thisRoleArr.get(i);
				roleName 				= 	thisRoleObj.getString("name");
				roleId					=	thisRoleObj.getLong("id");
				if( roleList.get(roleId) != null ) {
					// The text is split on :: and each part is trimmed, so neither the user id nor
					// the name may contain ::. Example: 12:: Ann:: true yields 12, Ann and true.
					String userDetails[]	=	roleList.get(roleId).split("::");
					userId					=	userDetails[0].trim();
					userName				=	userDetails[1].trim();
					isVip					=	userDetails[2].trim();
				} else {
					// A role with no assignment gets an empty user id and the localized
					// placeholder label.
					userId					=	"";
					userName				=	"-- "+bnd.getString("sdp.admin.orgrole.searchcriteria.username")+" --"; 
				}

      // Each role row carries its id in data-roleid. The script below uses it to find the hidden
      // org_role_user input in the next cell and turn it into a select2 picker seeded with the
      // user id, name and VIP flag.
      out.write("\n\t    <tr class=\"org_role_row\">\n\t\t<td class=\"FormLabel\" nowrap=\"nowrap\" data-roleid=\"");
      out.print( roleId);
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(roleName));
      out.write("</td>\n\t\t<td class=\"fontBlack\" nowrap=\"nowrap\">\n\t\t\t<input name=\"org_role_user\" style=\"width: 300px;\" class=\"form-control\" type=\"hidden\" value='");
      out.print(xssEncoder.encodeHTMLAttribute(userId) );
      out.write("' />\n\t\t</td>\n\t    </tr>\n<script>\n\tvar $roleRow = jQuery(\"td[data-roleid='");
      out.print(roleId);
      out.write("']\").next(\"td\").find(\"input[name='org_role_user']\");\t//No I18N\n\tapplySelect2($roleRow, '");
      out.print( xssEncoder.encodeJS(userId));
      out.write("', '");
      out.print(xssEncoder.encodeJS(userName));
      out.write("\', ");
      out.print( Boolean.parseBoolean(isVip));
      out.write(");\t//NO OUTPUTENCODING\n</script>\n");

			}
			// When the department type has no roles, a single message row is written instead.
			if( thisRoleArr.length() < 1 ) {
				
      out.write("\n\t<tr><td nowrap=\"nowrap\">");
      out.print("No Organization Roles Configured Yet For this Role Type!" );
      out.write("</td></tr>");
      out.write(" <!-- NO OUTPUTENCODING --> \n");

			}
			
		} else {
			
      // The same message is written when the role definition has no orgroles array.
      out.write("\n\t<tr><td nowrap=\"nowrap\">");
      out.print("No Organization Roles Configured Yet For this Role Type!" );
      out.write("</td></tr>");
      out.write(" <!-- NO OUTPUTENCODING --> \n");

		}

						}

      // The add button shows by default and the update button is hidden. Both call
      // constructRoleDO, then submit only if validateDeptForm returns true for Add or Update.
      out.write("                                \n\t\t\t\t\t\t    \t\t\t\t\t\t\t    <tr class=\"formSubmitBG\">\n\t\t\t\t\t\t     <td nowrap=\"nowrap\" align=\"center\" colspan=\"2\" class=\"noborderimp\">\n\t\t\t\t\t\t      <table border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n\t\t\t\t\t\t       <tr>\n\t\t\t\t\t\t\t<div id='enterdepartmentname' class='hide'>");
      out.print(bnd.getString("sdp.admin.department.namejserror"));
      out.write("</div>\n\t\t\t\t\t\t\t<td class=\"noborderimp\">\n\t\t\t\t\t\t\t <div id=\"addButton\" style=\"display:block\">\n\t\t\t\t\t\t\t <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                                                       <tr>\n                                                        <td>\n                                                          <input id=\"add_Button\" name=\"addButton\" class=\"addservicebtnmiddle\" type=\"submit\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" onClick=\"constructRoleDO();return validateDeptForm('Add');\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\">\n                                                        </td>\n                                                        </tr>\n                                                   </table>\n\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t </div>\n\t\t\t\t\t\t\t <div id=\"updateButton\" style=\"display:none\">\n\t\t\t\t\t\t\t <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                                                       <tr>\n                                                        <td>\n                                                         <input id=\"updateButton\" name=\"saveButton\" class=\"addservicebtnmiddle\" type=\"submit\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" onClick=\"constructRoleDO();return validateDeptForm('Update');\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\">\n                                                        </td>\n                                                         </tr>\n                                                   </table>\n\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t </div>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<td width=\"10\"></td>\n                                                        ");
// When tabName equals the trimmed localized ae.cmdb label, Cancel returns to the CMDB list view;
// otherwise it hides the department form.
if(bnd.getString("ae.cmdb").trim().equals(request.getAttribute("tabName"))) { 
      out.write("\n\t\t\t\t\t\t\t  <td class=\"noborderimp\">\n\t\t\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                                                       <tr>\n                                                        <td valign=\"top\">\n                                                         <input name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" class=\"btn btn-default\" title=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" type=\"button\" onClick=\"javascript:loadCMDBListView();\">\n                                                        </td>\n                                                        </tr>\n                                                   </table>\n\t\t\t\t\t\t\t\t\t\t\t\t   \n                                                        ");
 }else{

      out.write("\n\t\t\t\t\t\t\t  <td class=\"noborderimp\">\n\t\t\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                                                       <tr>\n                                                        <td valign=\"top\">\n                                                         <input name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" class=\"btn btn-default\" title=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" type=\"button\" onClick=\"hideDeptForm();\">\n                                                        </td>\n                                                       </tr>\n                                                   </table>\n\t\t\t\t\t\t\t  \n                                                        ");
} 
      out.write("\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t       </tr>\n\t\t\t\t\t\t     </table></td>\n\t\t\t\t\t\t    </tr>\n\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t   ");
        // The form body repeats only on EVAL_BODY_AGAIN.
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // After doEndTag the form handler goes back to its pool; on SKIP_PAGE the rest of the page is
    // skipped.
    if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      return;
    }
    _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
     
      out.write("\n\t\t\t\t\t\t   ");
// After the form, edit mode swaps the add button for the update button and hides the move-asset
// cells, and for a deleted department the isDeleted row is shown.
String mode = request.getParameter("mode"); 
String isDeleted = (String)request.getAttribute("isDeleted");

	if(mode!=null && mode.equals("edit")){

      out.write("\n\t\t\t\t\t<script>try{ShowHide('sform');}catch(e){}Hide('moveAssetsAlsoId1');Hide('moveAssetsAlsoId2');$('addButton').style.display='none';$('updateButton').style.display='block';\n\t\t\t\t\t");

	}
	if(isDeleted!=null&&("true".equals(isDeleted))) {
	
      out.write("\n\t\t\t\t\tShowHide('isDeleteCheck');// No I18N\t\n\t\t\t\t\t");

	}
	

      // When the page is ready, the CI name field takes focus, but only if it is visible.
      out.write("\n\t\t\t\t\t</script>\n\t\t\t\t\t<script>\n\tjQuery(document).ready(function(){ \n\tif(jQuery('#ciName').is(':visible')){\n\t\tdocument.getElementById('ciName').focus();\n\t}\n\t});\n\n</script>\n");
  
         }catch(Throwable t){ if (!(t instanceof SkipPageException)){
                            // SkipPageException is a normal stop and is ignored. Any other
                            // Throwable first clears output not yet flushed, so the error page
                            // does not follow half a form, and then goes to handlePageException.
                            out = _jspx_out;
                            // The buffer is cleared only when buffering is on; a failure while
                            // clearing is ignored, so the original Throwable still reaches the
                            // handler.
                            if (out != null && out.getBufferSize() != 0)
                            try { out.clearBuffer(); } catch (IOException e) {}
                            if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);}
         }finally {
                    // Runs on every exit path, including the early returns, so the page context is
                    // released in every case.
                    _jspxFactory.releasePageContext(_jspx_page_context);
         }

        }

  /**
   * Writes the hidden deptId input bound to the form bean; constructRoleDO reads it when called
   * without a role id. Returns true only when doEndTag answers SKIP_PAGE, and the handler is back
   * in its pool either way.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("deptId");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the isDeleted checkbox for department forms in the CMDB layout, using the pool for
   * checkbox handlers that set only a property.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_property.get(CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_0.setProperty("isDeleted");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_checkbox_property.reuse(_jspx_th_html_checkbox_0);
      return true;
    }
    _jspx_tagPool_html_checkbox_property.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Writes the isDeleted checkbox for deleted support groups with an explicit value of true; since
   * its attribute set differs, it draws from its own pool.
   */
  private boolean _jspx_meth_html_checkbox_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    CheckboxTag _jspx_th_html_checkbox_1 = (CheckboxTag) _jspx_tagPool_html_checkbox_value_property.get(CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_1.setProperty("isDeleted");
    _jspx_th_html_checkbox_1.setValue("true");
    int _jspx_eval_html_checkbox_1 = _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_checkbox_value_property.reuse(_jspx_th_html_checkbox_1);
      return true;
    }
    _jspx_tagPool_html_checkbox_value_property.reuse(_jspx_th_html_checkbox_1);
    return false;
  }

  /**
   * Writes the hidden departmentHeadID input with DOM id deptHeadId, paired with the read-only
   * head name in the CMDB layout.
   */
  private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_property_styleId.get(HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("departmentHeadID");
    _jspx_th_html_hidden_1.setStyleId("deptHeadId");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Writes the read-only departmentHead text input with DOM id DepartmentHead; users cannot type
   * in it, so its value comes from the bean or from client script.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("departmentHead");
    _jspx_th_html_text_0.setStyleId("DepartmentHead");
    _jspx_th_html_text_0.setReadonly(true);
    _jspx_th_html_text_0.setStyle("width: 225px;");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly.reuse(_jspx_th_html_text_0);
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes the hidden previousSiteId input, with the same DOM id, carrying the bean's previous
   * site in the CMDB layout.
   */
  private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_property_styleId.get(HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_2.setProperty("previousSiteId");
    _jspx_th_html_hidden_2.setStyleId("previousSiteId");
    int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_2);
      return true;
    }
    _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Writes a hidden departmentName input bound to the bean, the target that the CI name field
   * mirrors into.
   */
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_3.setProperty("departmentName");
    int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Writes a hidden description input bound to the bean for the CMDB layout.
   */
  private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_4.setProperty("description");
    int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Writes a hidden location input with the given value and DOM id usersites; its change handler
   * toggles the move-asset cells.
   */
  private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context, String locationId)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_value_styleId_onchange.get(HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_5.setProperty("location");
    _jspx_th_html_hidden_5.setValue(locationId);
    _jspx_th_html_hidden_5.setStyleId("usersites");
    _jspx_th_html_hidden_5.setOnchange("showHideMoveAssetTDS(this.value)");
    int _jspx_eval_html_hidden_5 = _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_value_styleId_onchange.reuse(_jspx_th_html_hidden_5);
      return true;
    }
    _jspx_tagPool_html_hidden_value_styleId_onchange.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Writes the ciName text input. The explicit value deptName is shown instead of the bean
   * property, and on blur the text is copied to the element with id departName.
   */
  private boolean _jspx_meth_html_text_value_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context, String deptName)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_value_0 = (TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onblur.get(TextTag.class);
    _jspx_th_html_text_value_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_value_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_value_0.setProperty("ciName");
    _jspx_th_html_text_value_0.setStyleId("ciName");
    _jspx_th_html_text_value_0.setStyleClass("formStyle");
    _jspx_th_html_text_value_0.setValue(deptName);
    _jspx_th_html_text_value_0.setOnblur("updateChanges(this,$('departName'));");
    _jspx_th_html_text_value_0.setStyle("width:225px;");
    int _jspx_eval_html_text_value_0 = _jspx_th_html_text_value_0.doStartTag();
    if (_jspx_th_html_text_value_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onblur.reuse(_jspx_th_html_text_value_0);
      return true;
    }
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onblur.reuse(_jspx_th_html_text_value_0);
    return false;
  }

  /**
   * Writes the hidden departmentName input with DOM id departName, the copy target of the ciName
   * field, so the typed name is also posted as departmentName.
   */
  private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_styleClass_style_property_onkeypress.get(HiddenTag.class);
    _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_6.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_6.setProperty("departmentName");
    _jspx_th_html_hidden_6.setStyleId("departName");
    _jspx_th_html_hidden_6.setStyleClass("formStyle");
    _jspx_th_html_hidden_6.setStyle("width:100%");
    _jspx_th_html_hidden_6.setOnkeypress("handleEnterKey(event, saveDept, window, [])");
    int _jspx_eval_html_hidden_6 = _jspx_th_html_hidden_6.doStartTag();
    if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_styleId_styleClass_style_property_onkeypress.reuse(_jspx_th_html_hidden_6);
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_styleClass_style_property_onkeypress.reuse(_jspx_th_html_hidden_6);
    return false;
  }

  /**
   * Writes the -1 placeholder option with a localized select-site label. When the tag asks for a
   * buffered body, the text goes into a pushed body that is popped afterwards, which restores the
   * page writer.
   */
  private boolean _jspx_meth_html_option_0(JspTag _jspx_th_html_select_0, PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:option
    OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
    _jspx_th_html_option_0.setPageContext(_jspx_page_context);
    _jspx_th_html_option_0.setParent((Tag) _jspx_th_html_select_0);
    _jspx_th_html_option_0.setValue("-1");
    int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
    if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
        // pushBody swaps in a body buffer as the current writer; the matching popBody below must
        // run, or later output would go to the buffer.
        out = _jspx_page_context.pushBody();
        _jspx_th_html_option_0.setBodyContent((BodyContent) out);
        _jspx_th_html_option_0.doInitBody();
      }
      do {
        out.write("--");
        out.write(' ');
        out.print( bnd.getString("sdp.inventory.detailAsset.sitedropdown.selectsitemsg"));
        out.write(' ');
        out.write('-');
        out.write('-');
        int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
      return true;
    }
    _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
    return false;
  }

  /**
   * Writes one site option from an SDOrganization row, using ORG_ID as the value and the
   * HTML-encoded NAME as the label; a null ORG_ID throws on toString.
   */
  private boolean _jspx_meth_html_option_1(JspTag _jspx_th_html_select_0, PageContext _jspx_page_context, Row siteRow, XSSEncoder xssEncoder)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:option
    OptionTag _jspx_th_html_option_1 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
    _jspx_th_html_option_1.setPageContext(_jspx_page_context);
    _jspx_th_html_option_1.setParent((Tag) _jspx_th_html_select_0);
    _jspx_th_html_option_1.setValue(((Long)siteRow.get("ORG_ID")).toString());
    int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
    if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_option_1.setBodyContent((BodyContent) out);
        _jspx_th_html_option_1.doInitBody();
      }
      do {
        out.print( xssEncoder.encodeHTML((String)siteRow.get("NAME")) );
        int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
      return true;
    }
    _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
    return false;
  }

  /**
   * Writes the location select with DOM id usersites and the onchange that toggles the move-asset
   * cells. Every remaining row of siteIter1 becomes an option, leaving the iterator exhausted.
   */
  private boolean _jspx_meth_html_select_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context,
          HttpServletRequest request, Iterator siteIter1, SDResourceBundle bnd, XSSEncoder xssEncoder)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:select
    SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.get(SelectTag.class);
    _jspx_th_html_select_0.setPageContext(_jspx_page_context);
    _jspx_th_html_select_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_select_0.setProperty("location");
    _jspx_th_html_select_0.setStyleId("usersites");
    _jspx_th_html_select_0.setStyleClass("formStyle");
    _jspx_th_html_select_0.setStyle("width:225px");
    _jspx_th_html_select_0.setOnchange("showHideMoveAssetTDS(this.value)");
    int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
    if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_0.setBodyContent((BodyContent) out);
        _jspx_th_html_select_0.doInitBody();
      }
      do {
        out.write("\n\t\t\t\t\t\t\t       ");
        // isUserInRole asks the servlet container whether the user holds SDSiteAdmin; only users
        // without it see the placeholder option.
        if (!request.isUserInRole("SDSiteAdmin")) {
          out.write("\n\t\t\t\t\t\t\t       ");
          if (_jspx_meth_html_option_0(_jspx_th_html_select_0, _jspx_page_context, bnd))
            return true;
          out.write("\n\t\t\t\t\t\t\t\t ");
        }
        // Each remaining row gets an option, and a SKIP_PAGE from any option stops the method at
        // once.
        while (siteIter1.hasNext()) {
          Row siteRow = (Row) siteIter1.next();
          if (_jspx_meth_html_option_1(_jspx_th_html_select_0, _jspx_page_context, siteRow, xssEncoder))
            return true;
        }
        out.write("\n\t\t\t\t\t\t\t\t   ");
        int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.reuse(_jspx_th_html_select_0);
      return true;
    }
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.reuse(_jspx_th_html_select_0);
    return false;
  }

  /**
   * Writes a hidden location of null for the case where sites exist outside the asset build and
   * are shown only as text.
   */
  private boolean _jspx_meth_html_hidden_7(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_value_property.get(HiddenTag.class);
    _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_7.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_7.setProperty("location");
    _jspx_th_html_hidden_7.setValue("null");
    int _jspx_eval_html_hidden_7 = _jspx_th_html_hidden_7.doStartTag();
    if (_jspx_th_html_hidden_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_7);
      return true;
    }
    _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_7);
    return false;
  }

  /**
   * Writes a hidden location of null for the case where the user has no sites.
   */
  private boolean _jspx_meth_html_hidden_8(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_8 = (HiddenTag) _jspx_tagPool_html_hidden_value_property.get(HiddenTag.class);
    _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_8.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_8.setProperty("location");
    _jspx_th_html_hidden_8.setValue("null");
    int _jspx_eval_html_hidden_8 = _jspx_th_html_hidden_8.doStartTag();
    if (_jspx_th_html_hidden_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_8);
      return true;
    }
    _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_8);
    return false;
  }

  /**
   * Writes the four-row description textarea bound to the bean for the non-CMDB layout.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property.get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("description");
    _jspx_th_html_textarea_0.setRows("4");
    _jspx_th_html_textarea_0.setStyleClass("formStyle");
    _jspx_th_html_textarea_0.setStyle("width:225px");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_textarea_styleClass_style_rows_property.reuse(_jspx_th_html_textarea_0);
      return true;
    }
    _jspx_tagPool_html_textarea_styleClass_style_rows_property.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Writes the isDeleted checkbox for the non-CMDB layout.
   */
  private boolean _jspx_meth_html_checkbox_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    CheckboxTag _jspx_th_html_checkbox_2 = (CheckboxTag) _jspx_tagPool_html_checkbox_property.get(CheckboxTag.class);
    _jspx_th_html_checkbox_2.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_2.setProperty("isDeleted");
    int _jspx_eval_html_checkbox_2 = _jspx_th_html_checkbox_2.doStartTag();
    if (_jspx_th_html_checkbox_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_checkbox_property.reuse(_jspx_th_html_checkbox_2);
      return true;
    }
    _jspx_tagPool_html_checkbox_property.reuse(_jspx_th_html_checkbox_2);
    return false;
  }

  /**
   * Writes the hidden previousSiteId input for the non-CMDB layout.
   */
  private boolean _jspx_meth_html_hidden_9(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_9 = (HiddenTag) _jspx_tagPool_html_hidden_property_styleId.get(HiddenTag.class);
    _jspx_th_html_hidden_9.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_9.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_9.setProperty("previousSiteId");
    _jspx_th_html_hidden_9.setStyleId("previousSiteId");
    int _jspx_eval_html_hidden_9 = _jspx_th_html_hidden_9.doStartTag();
    if (_jspx_th_html_hidden_9.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_9);
      return true;
    }
    _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_9);
    return false;
  }

  /**
   * Writes the hidden departmentHeadID input with DOM id deptHeadId for the non-CMDB layout.
   */
  private boolean _jspx_meth_html_hidden_10(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_10 = (HiddenTag) _jspx_tagPool_html_hidden_property_styleId.get(HiddenTag.class);
    _jspx_th_html_hidden_10.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_10.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_10.setProperty("departmentHeadID");
    _jspx_th_html_hidden_10.setStyleId("deptHeadId");
    int _jspx_eval_html_hidden_10 = _jspx_th_html_hidden_10.doStartTag();
    if (_jspx_th_html_hidden_10.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_10);
      return true;
    }
    _jspx_tagPool_html_hidden_property_styleId.reuse(_jspx_th_html_hidden_10);
    return false;
  }

  /**
   * Writes the read-only department head name for the non-CMDB layout, with the same id and
   * styling as the CMDB version.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("departmentHead");
    _jspx_th_html_text_1.setStyleId("DepartmentHead");
    _jspx_th_html_text_1.setReadonly(true);
    _jspx_th_html_text_1.setStyle("width: 225px;");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly.reuse(_jspx_th_html_text_1);
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_property_readonly.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Writes the hidden roleDetails input, which constructRoleDO fills with the role JSON before the
   * form is submitted.
   */
  private boolean _jspx_meth_html_hidden_11(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_11 = (HiddenTag) _jspx_tagPool_html_hidden_property.get(HiddenTag.class);
    _jspx_th_html_hidden_11.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_11.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_11.setProperty("roleDetails");
    int _jspx_eval_html_hidden_11 = _jspx_th_html_hidden_11.doStartTag();
    if (_jspx_th_html_hidden_11.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_11);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_11);
    return false;
  }
}
