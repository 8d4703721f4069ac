/*
 * Renders, as an HTML fragment, the list of reply drafts saved for one request whose id comes from
 * the woID parameter, then copies that markup into the parent window's draftHead element. The
 * single service method first reads the user and application JSON objects and emits shared script
 * and style includes once per request, guarded by the JS_CSS_LOADED attribute. It then loops over
 * the drafts and writes review, delete and edit controls for each. Drafts by the logged-in user
 * are marked as their own and open in auto-save mode. Any error other than a skip-page signal
 * clears the buffer and goes to the page context's error handling.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class Drafts_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Returned by getDependants so the container can check the two included fragments for changes;
   * filled once in the static block below.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String,Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Resolved once per servlet instance from the servlet config rather than on each request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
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
      // No error page URL, a session is required, and there is an 8192-byte buffer with
      // auto-flush; the buffer is what lets the catch block below discard partial output before it
      // is committed.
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
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Both objects come from the request and are later serialized into the page, so any change to
	// sdp_app_obj must happen before the include block writes it out.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request); 
    boolean IS_MSP = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin =(String) session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;

	// The four reads run in order and the copies into userID, utype and userType come last. If any
	// read throws, for example on a missing ACCOUNT_ID, all three stay null and the exception is
	// dropped. A null userType then skips the license step below.
	try {
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch (Exception ex) {
	}
	

    // Must run before sdp_app_obj is written out as parent.sdp_app, otherwise the license details
    // never reach the client.
    if ("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }

    SDRequestWrapper wrapper = new SDRequestWrapper(request);

    SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss  = (String)request.getAttribute("tabName");	
	String isNewPage 	=  (String)request.getAttribute("isNewPage");//no i18n
	String fromIframe 	=  (String)request.getAttribute("fromIframe");//no i18n
	ResourcesUtil.getInstance().getLocale(request);
	String clientDirection = sdp_user_obj.getString("DIRECTION");

      
      // Skipped when JS_CSS_LOADED is already set on the request; the block sets it at its end, so
      // the includes are written at most once per request even if this check is reached again.
      if(((request.getAttribute("JS_CSS_LOADED"))==null))
      {
        ServiceDeskUtil serviceDeskUtil = ServiceDeskUtil.getInstance();

		// MSP licenses get extra scripts, a direction-specific stylesheet and client flags read
		// from configuration. Otherwise the same three flags are written as fixed defaults, so
		// page scripts can read them in either case.
		if(ServiceDeskUtil.isMSPLicense()){
	  		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");	  		  
            Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();  
      // Each script and style URL carries the build number as a query value, so a new build yields
      // new URLs and browsers fetch fresh copies.
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print( buildNum );
      out.write("\"></script>  ");
      out.write("\n        ");
 // A DIRECTION of RTL picks the right-to-left stylesheet; any other value falls back to the
 // standard one.
 if (clientDirection.equals("RTL")) { 
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else { 
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 } 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print( onholdScheduleMandatory );
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print( topicGroupEnabled );
      out.write(";\nvar isMSP = true; </script>\n    ");
 }else{ 
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 } 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// Takes the level set on the parent logger; when that parent has no explicit level this is null
// and is printed as the text null below.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id comes from the current credential when there is one, otherwise from the USERID
// parameter. That parameter is ignored when empty, equal to the text null, or containing @. For
// example USERID=42 gives 42, while an email-like value gives null. A non-numeric value without @
// throws and ends in the page's error handling.
Credential cred = AuthUtil.getUserCredential();
if(cred  != null){
	userIDCl=cred.getUserId();
}else{
	String user = request.getParameter("USERID");
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
		userIDCl = new Long(user);
	}
}

      // The client maps the server level name to its numeric value from the table, so WARNING
      // becomes 900; an unknown name or null keeps the default 800, which is INFO.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed unquoted, so a null id becomes the JavaScript literal null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      // The system property is written into the script as text. When it is unset the comparison
      // sees null, so client encoding stays on unless the property is false or no.
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // Both JSON objects are JS-encoded before being placed inside single-quoted strings, then
      // parsed back on the client and exposed on the parent window. The include helpers below read
      // locale, build number and direction from them.
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath()  );
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath()  );
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

        // Marks the shared includes as written for the rest of this request.
        request.setAttribute("JS_CSS_LOADED", "true");
     }

      // formToJSON turns a form into an object, collecting repeated field names into arrays, so
      // fields a=1, a=2 and an empty b give {a:['1','2'], b:''}. sortSelectBox strips the
      // empty-value and -1 options and sorts the rest by lowercased text. It then re-adds the
      // empty-value option, then the -1 option, ahead of the sorted ones and selects the first
      // option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
	// The DC integration script is added only when the Assets module and DC settings are enabled
	// and isAssetBuild is false.
	if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");


	} 

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

    // woID is required: a missing or non-numeric value throws here, and the page's error handling
    // takes over before any draft markup is written.
    Long woId = new Long(request.getParameter("woID"));
	// Elements are read below as Hashtables with DRAFTID as a string, USERID as a Long, USERNAME
	// and LASTUPDATEDTIME; an empty vector leaves the table with no draft rows.
	Vector drafts = WorkOrderUtil.getInstance().getDrafts(woId);
	Long loggedUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	boolean hasDraft = false;
    long currentDraft =0 ;
	


      out.write("\n     <div id=\"draftSub\">\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" id=\"drafttableMain\" class=\"drafttable\">\n      <tr>\n        <td>\n        ");
  		   
		for(int d=0;d<drafts.size();d++) 
		{
				String draftTitle="";
				String draftTitleAttr="";
				boolean isUserDraft = false;
				String isAutoSave = "false";
		 		Hashtable ht = (Hashtable)drafts.elementAt(d);
				// DRAFTID is parsed from a string, while USERID is unboxed into a primitive, so a
				// missing USERID throws.
				long draftID = Long.parseLong((String)ht.get("DRAFTID"));
				String technician = (String)ht.get("USERNAME");
				long userid = (Long)ht.get("USERID");
				Long lastUpdateTime = (Long)ht.get("LASTUPDATEDTIME"); //No I18N 
				// A draft belongs to the viewer when its USERID equals the logged-in user's id;
				// only then does the edit link request auto-save.
				if(loggedUserID.longValue() == userid)
				{
					isAutoSave = "true";
					currentDraft = draftID;
					isUserDraft = true;
				} 
				// The same bundle text is built twice because the technician name is encoded for
				// HTML body text in one copy and for an attribute value in the other. Own drafts
				// use a fixed text with no name.
				if(isUserDraft) {
	   				draftTitle = (bnd.getString("sdp.requests.viewrequest.draftsBySelf"));
	   				draftTitleAttr = (bnd.getString("sdp.requests.viewrequest.draftsBySelf"));
	    		} else {
	    			draftTitle = (bnd.getString("sdp.requests.viewrequest.userdrafts",new Object[]{(xssEncoder.encodeHTML(technician))}));
	    			draftTitleAttr = (bnd.getString("sdp.requests.viewrequest.userdrafts",new Object[]{(xssEncoder.encodeHTMLAttribute(technician))}));
	    		}       
      out.write("\n          <div id=\"draft");
      out.print( draftID);
      out.write("\" style=\"position:relative;\">\n            <div id=\"editdelete\" class=\"ReqDraftControls\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t<tr>\n\t\t\t\t<td>\n\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n                    <tr>\n                    \t<td class=\"addserviceitembtnleft\"></td>\n\t\t\t\t<td><input type=\"hidden\" id=\"addAndAddNew\" name=\"addAndAddNew\"><a href=\"javascript:void(0);\" onclick=\"sendForReview(); return false;\" style=\"padding: 0px 9px; width: auto;\" class=\"addserviceitembtnmiddle\" title=\"");
      out.print(  bnd.getString("sdp.common.mail.draft.review.title"));
      out.write('"');
      out.write('>');
      out.print(  bnd.getString("sdp.common.mail.draft.review.title"));
      out.write("</a></td>\n\t\t                        <td class=\"addserviceitembtnright\"></td>\n\t\t\t\t\t</tr>\n                    </table>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"10\"></td>\n\t\t\t\t<td>\n\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n                    <tr>\n                    \t<td class=\"addserviceitembtnleft\"></td>\n                      <td><input type=\"hidden\" id=\"addAndAddNew\" name=\"addAndAddNew\"><a href=\"javascript:void(0);\" onclick=\"deleteDraft(");
      // deleteDraft receives the draft id, the id of its container div ("draft" followed by the
      // draft id, matching the div written above) and the request id, e.g.
      // deleteDraft(7,'draft'+7,15).
      out.print(draftID);
      out.write(",'draft'+");
      out.print(draftID);
      out.write(',');
      out.print(woId);
      out.write("); return false;\" style=\"padding: 0px 9px; width: auto;\" class=\"addserviceitembtnmiddle\" title=\"");
      out.print( bnd.getString("sdp.common.mail.draft.delete.title"));
      out.write('"');
      out.write('>');
      out.print( bnd.getString("sdp.common.delete"));
      // The edit link opens the notification editor for this request in reply mode, passing the
      // draft's id and its auto-save flag.
      out.write("</a></td>\n\n                        <td class=\"addserviceitembtnright\"></td>\n\t\t\t\t\t</tr>\n                    </table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n            </div>\n\t    <a href=\"javascript:void(0);\" onClick=\"NewWindow('SDNotify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print( woId );
      out.write("&notifyTo=REQREPLY&draft=true&draftID=");
      out.print( draftID );
      out.write("&isAutoSave=");
      out.print( isAutoSave );
      out.write("','draft','1100','600','yes','center'); return false;\" ");
// Own drafts get a distinct CSS class so they stand apart from other technicians' drafts.
if(isUserDraft) {
      out.write("class=\"Editdraftself\"");
} else { 
      out.write("class=\"editdraft\"");
 } 
      out.write(" title=\"");
      out.print( draftTitleAttr);
      out.write("\"><span id=\"link\">");
      out.print(draftTitle);
      out.write("</span><span id=\"normaltext\" style=\"text-decoration:none\">");
      // The last-update time is formatted for userID, which stays null if the earlier reads
      // failed, with the bundle's not-available text as the fallback.
      out.print( SDUtil.getTimeAsString(userID,lastUpdateTime,bnd.getString("sdp.common.na")));
      out.write("</span></a><!-- NO OUTPUTENCODING -->\n          </div>\n          ");

        	}

      // Copies the rendered list into the parent document's draftHead element, so the page is
      // meant to load in a child frame of a page that has that element.
      out.write("\n        </td>\n      </tr>\n      <tr><td id=\"draftbottom\"></td></tr>\n      </table>\n     </div>\n<script>\nparent.document.getElementById(\"draftHead\").innerHTML=document.getElementById(\"draftSub\").innerHTML;\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only signals that the rest of the page should be skipped. Any other
      // error drops buffered output, if any, and goes to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
