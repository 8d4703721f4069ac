/*
 * Renders the contract-notification settings fragment as an HTML page. It starts with a shared
 * header block that is written at most once per request, guarded by the JS_CSS_LOADED request
 * attribute: build-stamped scripts and styles, logging globals, and the per-user and
 * per-application JSON. It then writes a table with an image-driven toggle, a template link and a
 * Save button. A closing script copies that markup into the parent document and switches the
 * toggle on when the stored contract-notification flag is true. _jspService does all rendering,
 * and its two private helpers write the Save button's localized tooltip through the tag pool that
 * _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.setup;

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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class ContractNotifications_jsp extends HttpJspBase
    implements JspSourceDependent {


    /**
     * One factory shared by every instance of the page; it hands out the page context per request
     * and the application context used in _jspInit.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to a last-modified stamp; getDependants exposes it so the
     * container can notice when an included fragment changes.
     */
    private static Map<String,Long> _jspx_dependants;

    static {
        _jspx_dependants = new HashMap<String,Long>(2);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    }

    /**
     * Pool of bean:message tag handlers reused across requests; it exists only between _jspInit
     * and _jspDestroy, and both helper methods take and return handlers through it.
     */
    private TagHandlerPool messageKeyNobodyTagPool;

    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    public Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Runs once before any request is served; the tag pool must exist here because the helper
     * methods called from _jspService assume it is set.
     */
    public void _jspInit() {
        messageKeyNobodyTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases every pooled handler; no request may use the pool after this.
     */
    public void _jspDestroy() {
        messageKeyNobodyTagPool.release();
    }

    /**
     * Writes the whole page in one pass through a buffered writer; returns early only when a
     * message tag asks to skip the page, and routes every failure except SkipPageException to the
     * page-exception handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            response.setContentType("text/html; charset=UTF-8");
            // No error page, a session is required, the buffer is 8192 bytes and autoflush is on;
            // output beyond the buffer is sent before the page ends, so the catch block can
            // discard only the part not yet flushed.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
    // Both JSON objects are serialized whole into the page further down; IS_MSP is read with
    // getBoolean, which throws if the key is absent, and that throw reaches the outer catch.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean isMSP = sdp_app_obj.getBoolean("IS_MSP"); 
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname=null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;

    String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
	
   
	// Keys are read in order and the first missing one stops the rest; for example, without
	// ACCOUNT_ID the user id, type and login name are set but userType stays null, so the license
	// check below is skipped.
	try{
		sdUserId             = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType           = sdp_user_obj.getString("USERTYPE");
		loginname            = sdp_user_obj.getString("LOGINNAME");
		accountID            = sdp_user_obj.getLong("ACCOUNT_ID");
		userID               = sdUserId;
		utype                = sdUserType;
		userType             = utype;
	}catch(Exception ex){}
 // Only technicians get LICENSE_INFO added, and it reaches the browser through parent.sdp_app.
 if("technician".equalsIgnoreCase(userType)){ 
 sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
                }
 			
	SDRequestWrapper onlyRequestWrapperForInclude = new SDRequestWrapper(request);
 
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
 
	// The build number is appended as a query value to each script and style URL, so a new build
	// yields new URLs.
	String strBuildNo = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	
   

	String tabName = (String)request.getAttribute("tabName"); 
    String isNewIWM = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);  
    // getString throws if DIRECTION is absent; the exact value "RTL" later selects the
    // right-to-left stylesheet.
    String uiDirection = sdp_user_obj.getString("DIRECTION");
	// Everything up to the attribute set at the end of this block is written only once per
	// request, so another page sharing the request skips the scripts, styles and JSON a second
	// time.
	if (request.getAttribute("JS_CSS_LOADED") == null) {
	
// With an MSP license the JS globals come from configuration and MSP scripts are loaded; otherwise
// fixed values are written, with isOnholdScheduleMandatory true and the other two flags false.
if(ServiceDeskUtil.getInstance().isMSPLicense()) { 
	
  Boolean isTopicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
  Boolean isOnholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(strBuildNo);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(strBuildNo);
      out.write("\"></script>	");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(strBuildNo);
      out.write("\"></script>  ");
      out.write("\n        ");
// The comparison is case-sensitive, so "rtl" gets the left-to-right stylesheet.
if(uiDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(strBuildNo);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
} else { 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(strBuildNo);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 }
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(strBuildNo);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(isOnholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(isTopicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

    } else { 
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

}
      out.write("\n    <!-- CWF START -->\n    ");
			
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(strBuildNo);
      out.write("\"></script>\n");
 
    // The parent logger's level name is printed into the script, and the loop there maps it to a
    // number, for example "FINE" to 500; a null level prints "null", matches no entry, and curLev
    // stays 800.
    Logger logger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = logger.getParent().getLevel();
 
          // The id comes from the current credential, or else from the USERID parameter; an empty
          // value, "null" or one with "@" leaves it null, which prints as "var userID = null;",
          // and a non-numeric value such as "abc" makes new Long throw into the outer catch.
          Credential cred = null;
         	cred = AuthUtil.getUserCredential();
	        Long userIDCl=null;
            if(cred!=null)
			{
            	userIDCl = (Long)cred.getUserId();
			}
			else
	    	{
		        String user = request.getParameter("USERID");
        		if(user==null || user.equals("") || user.equals("null") || (user.contains("@"))){}
        		else
        		{
            		userIDCl = new Long(user);
        		}
			}
	    
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewIWM));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into the script; only "false" or "no" turn encoding
      // off, and an unset property prints "null", so encoding stays on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare JS expression; a missing attribute prints null, so fromIframe is not
      // forced to true.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(strBuildNo);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(strBuildNo);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both objects are JS-encoded and parsed in the browser into parent.sdp_user and
      // parent.sdp_app, from which includeSDPStyle and includeSDPScripts read LOCALE, BUILD_NUMBER
      // and DIRECTION.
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
 // Set after the block so that any later include in this request takes the skip branch above.
 request.setAttribute("JS_CSS_LOADED","true");
    }
      // formToJSON turns repeated field names into arrays, for example two fields named a with 1
      // and 2 become {a:["1","2"]}; sortSelectBox pulls out the "" and "-1" options, sorts the
      // rest case-insensitively, puts "" first and "-1" second, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is loaded only when the Assets module and DC settings are both enabled
// and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(strBuildNo);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

  String disp = "";
  StringBuffer sb = new StringBuffer();	
  String genCode = "";
 
      out.write("\n<div id=\"Contract_Not\">\n  <div target=\"NotFrame\">\n    <table border=\"0\" cellpadding=\"1\" cellspacing=\"0\" width=\"100%\" class='subtabcontents'>\n      <tr>\n        <td>\n           <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\" class=\"rowitems\">\n             <tr  valign=\"middle\">\n           <td colspan=\"3\" id=\"rowheading\">");
      out.print(bnd.getString("sdp.admin.notificationrules.ContractNotifications"));
      out.write("</td>\n           </tr>\n    ");
 // In remote mode the toggle row and template link are left out and only the Save row is written;
 // the image's click handler flips the hidden checkbox that shares its id prefix.
 if(!AssetUtil.isRemote){ 
      out.write("\n           <tr valign=\"middle\" class=\"rowitems\">\n               <td width=\"1%\">\n                 <img style=\"cursor: pointer;\" title=\"");
      out.print(bnd.getString("sdp.admin.notification.message.tooltip"));
      out.write("\" id=\"notifyContractExpiryToTechnician_IMG\" src=\"/images/checked_no.gif\" onClick=\"changeNotificationIcon('notifyContractExpiryToTechnician',null,null)\">\n                 <input type=\"checkbox\" style=\"display:none;\" id=\"notifyContractExpiryToTechnician\" name=\"notifyContractExpiryToTechnician\">\n               </td>\n               <td width\"99%\" style=\"text-indent:0px;\">");
      out.print(bnd.getString("ae.notification.for.contract"));
      // Opens the contract notification template editor in a 1030 by 670 popup.
      out.write("</td>\n               <td id=\"actionlinks\" class=\"alignRight\"> \n           <a href=\"javascript:NewWindow('/NotificationContent.do?notifType=Contract_Notification&onlyContentPage=yes&fromPR=true','selectitem','1030','670','yes','center')\">");
      out.print(bnd.getString("sdp.admin.notificationrules.template"));
      out.write("</a> \n           </td>\n             </tr>\n     ");
 } 
      out.write("\n             <tr class=\"FormSubmitBG\">\n             <td style=\"border:none\"></td>\n             <td colspan=\"2\" style=\"border:none\">\n      ");

      // A demo build lets only the login name "administrator" save; for any other user the button
      // is written disabled.
      if(SDDataManager.getInstance().isDemoBuild() && !ServiceDeskUtil.getInstance().getLoginName().equals("administrator")) {
       
      out.write("\n                <button class='btn btn-primary' id=\"submit\" title=\"");
      // A true result means a tag asked to skip the rest of the page, so the method returns here;
      // the finally block still releases the page context.
      if (_jspx_meth_message_005fkey_005f0(_jspx_page_context))
        return;
      out.write("\" onClick='callAjaxToSubmitData(\"contractForm\",true)' disabled=\"true\">");
      out.print(bnd.getString("sdp.common.save"));
      out.write("</button> \n      ");
 }else {
        
      out.write("\n               <button class='btn btn-primary' id=\"submit\" title=\"");
      if (_jspx_meth_message_005fkey_005f1(_jspx_page_context))
        return;
      out.write("\" onClick='callAjaxToSubmitData(\"contractForm\",true)'>");
      out.print(bnd.getString("sdp.common.save"));
      out.write("</button>\n      ");
      }
      out.write("          \n                     </td>\n                   </tr>   \n           </table>\n        </td>\n      </tr>\n    </table>\n  </div>\n</div>\n");
      		
	// genCode takes whatever sb holds at this point and is printed inside the last script block.
	genCode=sb.toString();
	
      out.write('\n');
 						
	// The stored on/off state for contract notifications, printed below as a JS boolean.
	boolean notifyContractExpiryToTechnician_val = ServiceDeskUtil.getInstance().getAssetNotification("Contract_Notification");
	
      out.write("\n<script>\nvar notifyContractExpiryToTechnician = ");
      out.print(notifyContractExpiryToTechnician_val);
      // The fragment's markup is first copied into the parent's "contract" element, and only then
      // is changeNotificationIcon called on the parent, because the toggle it flips lives in that
      // copied markup; it runs once and only when the flag is true.
      out.write(";\nfunction enableContractNotification()\n{\n  if(notifyContractExpiryToTechnician)\n    {\n    parent.changeNotificationIcon('notifyContractExpiryToTechnician', null, null); //NO I18N\n    }\n}\n</script>\n<script>\nparent.document.getElementById(\"contract\").innerHTML = document.getElementById(\"Contract_Not\").innerHTML;//No i18N\nenableContractNotification();\n");
      out.print(genCode);
      out.write("\n</script>\n");
    }
    catch (Throwable t) {
      // SkipPageException ends the page silently; any other throwable clears the unflushed buffer
      // and is passed to handlePageException, and an IOException from clearing is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a tag asks to skip the page.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from the pool, binds it to this page with no parent tag and the key
   * sdp.common.save, and writes the localized text into the disabled button's title; the handler
   * goes back to the pool on both paths, and the result is true only when doEndTag returns
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_message_005fkey_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_005fkey_005f0 = (MessageTag) messageKeyNobodyTagPool.get(MessageTag.class);
    _jspx_th_message_005fkey_005f0.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f0.setParent(null);
    _jspx_th_message_005fkey_005f0.setKey("sdp.common.save");
    int _jspx_eval_message_005fkey_005f0 = _jspx_th_message_005fkey_005f0.doStartTag();
    if (_jspx_th_message_005fkey_005f0.doEndTag() == Tag.SKIP_PAGE) {
      messageKeyNobodyTagPool.reuse(_jspx_th_message_005fkey_005f0);
      return true;
    }
    messageKeyNobodyTagPool.reuse(_jspx_th_message_005fkey_005f0);
    return false;
  }

  /**
   * Same steps as the helper above, writing the tooltip for the enabled Save button.
   */
  private boolean _jspx_meth_message_005fkey_005f1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_005fkey_005f1 = (MessageTag) messageKeyNobodyTagPool.get(MessageTag.class);
    _jspx_th_message_005fkey_005f1.setPageContext(_jspx_page_context);
    _jspx_th_message_005fkey_005f1.setParent(null);
    _jspx_th_message_005fkey_005f1.setKey("sdp.common.save");
    int _jspx_eval_message_005fkey_005f1 = _jspx_th_message_005fkey_005f1.doStartTag();
    if (_jspx_th_message_005fkey_005f1.doEndTag() == Tag.SKIP_PAGE) {
      messageKeyNobodyTagPool.reuse(_jspx_th_message_005fkey_005f1);
      return true;
    }
    messageKeyNobodyTagPool.reuse(_jspx_th_message_005fkey_005f1);
    return false;
  }
}
