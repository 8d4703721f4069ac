/*
 * Handles a request to link or unlink service requests to a project, then replies with the
 * project's updated request count. Each call first writes, at most once per request, the shared
 * header scripts, styles and page globals. It then reads the project id and the request ids, and
 * checks the ViewRequests, ViewProject and (for changes) EditProject permissions in that order. On
 * any denial or storage failure it includes the AuthError page and stops. Otherwise it runs the
 * association or disassociation, discards the buffered HTML, and writes a short plain-text status
 * object holding the live plus archived request count.
 */
package org.apache.jsp.project;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectRequestAssociationUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class AssociateRequestsFromProject_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One JSP factory, shared by all instances, supplies the page contexts that _jspService obtains
   * and must release.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the paths of the two included fragments to long values; getDependants hands this same map
   * back to the container.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served and caches the EL expression factory and instance
   * manager from this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Builds the whole response for one call; every early exit is a return after an error include,
   * and the finally block still releases the page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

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
      // Creates the page context with a session, an 8192-char buffer and autoflush on. Once the
      // header output passes 8192 chars it is flushed and the response commits, so the later
      // clearBuffer can only discard what is still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

	 out.write('\t');
	 out.write(" \t\n\t");
	 out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
	// The user object and the app object are serialized into the page further down. getBoolean on
	// the app object throws if IS_MSP is absent, and the outer Throwable handler then turns that
	// into the page's exception handling.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	Boolean mspenabled = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
 	java.lang.String loginname= null;
	java.lang.Long userID = null;
	java.lang.String utype= null;
	java.lang.Long accountID= null;
 	java.lang.Long sdUserId= null;
	java.lang.String sdUserType=null;
	java.lang.String userType=null;
	java.lang.String isFirstLogin = (String)session.getAttribute("isFirstLogin");
 	HeaderAccount mspHeaderAcc = null;
	
	// The five reads happen in order inside one try that swallows errors, so the first missing key
	// leaves it and all later fields null. For example, if LOGGEDIN_USERID is absent, userType
	// stays null and no license details are added.
	try
		{
				sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
				sdUserType = sdp_user_obj.getString("USERTYPE");
				loginname = sdp_user_obj.getString("LOGINNAME");
				accountID = sdp_user_obj.getLong("ACCOUNT_ID");
				userID = sdUserId;
				utype = sdUserType;
				userType = utype;
		}
	catch(Exception ex){
	}
	// The literal is the receiver of equalsIgnoreCase, so a null userType simply fails the test
	// instead of throwing.
	if("technician".equalsIgnoreCase(userType))
	{
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);

	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request); 

	java.lang.String buildNum = SDDataManager.getInstance().getBuildNumber();
 	SDAuthorizationUtil sdpAuthUtil= ServiceDeskUtil.getSDAuthorizationUtil();
 	java.lang.String tabNameForCss=(String) request.getAttribute("tabName");
    java.lang.String isNewPage = (String) request.getAttribute("isNewPage");
    java.lang.String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil resourceUtil= ResourcesUtil.getInstance();
 	resourceUtil.getLocale(request);
 	// Unlike the reads above, this getString is outside the swallowing try, so a user object
 	// without DIRECTION aborts the page.
 	java.lang.String clientDirection=sdp_user_obj.getString("DIRECTION");
 	// Guards the shared header block with a request attribute that is set only at its end. A
 	// second inclusion within the same request skips the block and so avoids loading the scripts
 	// twice.
 	if(request.getAttribute("JS_CSS_LOADED") == null) { 
 		
 		
 		
 		
 	 // With an MSP license, the MSP scripts and stylesheet are added and the two config flags are
 	 // printed as JS globals. Otherwise the globals get fixed values: onhold schedule mandatory
 	 // true, MSP false, topic groups false.
 	 if(ServiceDeskUtil.getInstance().isMSPLicense()){
 		
 		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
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
 		 // DIRECTION must be exactly "RTL" (case-sensitive equals) to pick the right-to-left MSP
 		 // stylesheet; any other value gets the default one.
 		 if(clientDirection.equals("RTL")){ 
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
 		 out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
 		 out.print(onholdScheduleMandatory);
 		 out.write(";\nvar isTopicGroupEnabled = ");
 		 out.print(topicGroupEnabled);
 		 out.write(";\nvar isMSP = true; </script>\n    ");
 	 }else { 
 		 out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
	 
 		 out.write("\n    <!-- CWF START -->\n    ");
   out.write('\n');
   /*
    *	include CWF client logger scripts.
    */
   
   out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
   out.print(buildNum);
   out.write("\"></script>\n");
 
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// Prints the parent logger's level name for the client logger. The browser script maps the name to
// a number, for example "WARNING" to 900, and keeps 800 when nothing matches, as with a level that
// prints as null.
Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;
// The client user id comes from the current credential when there is one. Otherwise it comes from
// the USERID parameter, but only if that is non-empty, not "null" and contains no '@'. A
// non-numeric value such as "abc" makes new Long throw, and the outer handler catches it.
Credential cred = AuthUtil.getUserCredential();
if(cred != null){
	userIDCl = cred.getUserId();
}
else{
	String user = request.getParameter("USERID");
	if(user !=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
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
   // isNewPage is JS-encoded before it goes inside the quoted string that isNewUIPage searches for
   // "true".
   out.print(xssEncoder.encodeJS(isNewPage));
   out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
   // The property is printed twice into a browser-side test. enableEncoding becomes false only
   // when the property's text is exactly "false" or "no"; an unset property prints "null" and
   // leaves it true.
   out.print(System.getProperty("disable.xss.encode"));
   out.write("' == \"false\" || '");
   out.print(System.getProperty("disable.xss.encode"));
   out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
   out.print(fromIframe);
   out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
   out.print(buildNum);
   out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
   out.print(buildNum);
   out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
   // Both JSON objects are turned into strings, JS-encoded, and parsed in the browser into
   // parent.sdp_user and parent.sdp_app. The includeSDPStyle and includeSDPScripts calls that
   // follow read LOCALE, BUILD_NUMBER and DIRECTION from those objects, so this must come first.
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

   // Marks the header as written for the rest of this request; the check above reads this
   // attribute.
   request.setAttribute("JS_CSS_LOADED","true");
   }
   
   // Adds two jQuery plugins when jQuery is present. formToJSON gathers repeated field names into
   // arrays, so two fields named a with values 1 and 2 give {a:["1","2"]}. sortSelectBox sorts
   // options case-insensitively, puts back the "" and "-1" options at the top, and selects the
   // first option.
   out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
   out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

 	
	// The DC integration script is added only when the Assets module is enabled, DC settings are
	// enabled, and the build is not an asset build; all three must hold.
	if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
	
	out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n");

	}
	
	out.write("\n\n");
	out.write("\t\n\t<script src='/scripts/ProjectScripts.js' type='text/javascript'></script>\n\t\n\t\n\t<head>\n\t</head>\n\t");

	 // projId is later passed to new Long with no check, so a missing or non-numeric PROJECTID
	 // throws NumberFormatException during the permission check and reaches the outer handler.
	 String projId = request.getParameter("PROJECTID");
	
	// WORKORDERID values take priority; the checkbox values are used only when no WORKORDERID
	// parameter exists. If both are absent, incidents stays null and neither change branch runs,
	// but the count is still returned.
	String[] incidents = request.getParameterValues("WORKORDERID");
	if(incidents == null)
	{
		// the requests checked in the lists' check boxes
		incidents = request.getParameterValues("checkbox");
	}
   	 // The general ViewRequests permission is checked before any project-level check. Failing it
   	 // includes AuthError with module=Request and returns, so no project data is touched.
   	 if(!sdpAuthUtil.isUserPermitted(request, "ViewRequests")){
	
	out.write("\n\t    ");

	   
	   
	    {
	      // The target has no '?', so the query is joined with '?':
	      // /jsp/AuthError.jsp?module=Request&ErrorMsg=<encoded localized message>. Each part is
	      // URL-encoded in the request's character encoding.
	      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?') > 0 ? '&':'?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Request", request.getCharacterEncoding()) + "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
	    }
	  
	out.write(' ');
	return;
   }
   // ViewProject on the project is always required. EditProject is required only when ASSOCIATE or
   // DISASSOCIATE is present, so a view-only user can fetch the count but is refused a change.
   if(!ProjectPermissionUtil.getInstance().isUserPermittedTo("ViewProject",new Long(projId),null,null)
	|| ((request.getParameter("ASSOCIATE") != null || request.getParameter("DISASSOCIATE") != null)
	&& !ProjectPermissionUtil.getInstance().isUserPermittedTo("EditProject",new Long(projId),null,null))){

	out.write("\n                ");

	   
	   
	    {
	      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?') > 0 ? '&':'?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Project", request.getCharacterEncoding()) + "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
	    }
	  
	out.write("\n        ");
	return;
   }
	if(request.getParameter("checkbox") != null)
	{
    	java.lang.String checked = request.getParameter("checkbox");
	}
    // ASSOCIATE is tested first, so a request carrying both flags only associates.
    if(request.getParameter("ASSOCIATE") != null && incidents != null)
    {
    	// Requests are linked one at a time, and the first failure ends the page. For ids [5,7,9]
    	// failing at 7, the call for 5 has already run and 9 is never tried. A non-numeric id also
    	// throws inside this try and gets the error page.
    	for(int i = 0; i < incidents.length; i++)
   		{
	   		try
	    	{
	    	 	ProjectRequestAssociationUtil.getInstance().associateProjectToRequestInDB(new Long(projId), new Long(incidents[i]));
	    	}
	    	catch(Exception e)
	    	{

	
	out.write("\n                ");

	   
	   
	    {
	      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?') > 0 ? '&':'?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Project", request.getCharacterEncoding()) + "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
	    }
	  
	out.write("\n        ");
	return;
	    	}
    	}
    }
    else if(request.getParameter("DISASSOCIATE") != null && incidents != null)
    {
    	// Every id is converted before the single batch call. This conversion sits outside the
    	// try, so a non-numeric id goes to the outer handler instead of the AuthError include.
    	Long[] incidentIDs = new Long[incidents.length];
    	int i = 0;
    	for(String incident: incidents)
    	{
    		incidentIDs[i] = new Long(incidents[i]);
    		i++;
    	}
    	try
    	{
    		
    	 	// All ids go to one call, so a failure reports one error for the whole batch.
    	 	ProjectRequestAssociationUtil.getInstance().disassociateProjectToRequestInDB(new Long(projId), incidentIDs);
    	}
    	catch(Exception e)
    	{

	
	out.write("\n                ");

	   
	   
	    {
	      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?') > 0 ? '&':'?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Project", request.getCharacterEncoding()) + "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding()) + "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
	    }
	  
	out.write("\n       \t ");
	return;
    	}
    }
	// The reply counts live and archived requests together, for example 4 live plus 2 archived
	// gives 6.
	Long inciCnt = ProjectRequestAssociationUtil.getInstance().getProjectRequestsCount(new Long(projId))+ProjectRequestAssociationUtil.getInstance().getArcProjectRequestsCount(new Long(projId));
    
    // Reply with the project's current request count (live plus archived)
    out.clearBuffer();
    // resetBuffer is only legal before the response commits, which is why it is guarded. Header
    // output already flushed by autoflush cannot be taken back.
    if(!response.isCommitted())
    {
    	response.resetBuffer();
    }
    response.setContentType("text/plain");
    response.setCharacterEncoding("UTF-8");
    PrintWriter pout = response.getWriter();
    // The body has unquoted keys and single-quoted values, for example {status :'success',inciCnt
    // :'6'}, so a client must read it in that form.
    pout.print("{status :'success',inciCnt :'"+inciCnt+"'}");
    pout.close();
    
    
	out.write("\n\n\t<script>\n\twindow.opener.location.reload();\n        ");
	if(request.getParameter("ASSOCIATE") != null)
        { 
	
	out.write("\n\twindow.close();\n        ");

        }
        
	out.write("\n        </script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is passed over quietly. Any other error first drops whatever is still
      // buffered, then goes to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after an error include, so each page
      // context obtained from the factory is released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
