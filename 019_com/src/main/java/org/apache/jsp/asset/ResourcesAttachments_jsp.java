/*
 * Serves an attachment dialog: a plain request gets the shared head scripts and styles plus an
 * upload form, and a multipart post of that form stores the file on disk, records it through
 * AttachmentUtil and writes a script that moves the parent window on. _jspService does all the
 * work in one pass. It reads the user and app JSON, writes the head block once per request
 * (guarded by the JS_CSS_LOADED attribute), processes any multipart body, then renders the dialog.
 * The form posts back to this same path with a hidden iframe as its target, so scripts written in
 * a post response act on the dialog page through parent.
 */
package org.apache.jsp.asset;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public final class ResourcesAttachments_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp; getDependants hands out this same static
   * map, not a copy.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxEnd.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxStart.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Lets the container look up the fragments this page depends on.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request, caching the EL expression factory from the servlet context's JSP
   * application context and the instance manager for this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds nothing to release; per-request state is released in the finally block of _jspService.
   */
  public void _jspDestroy() {
  }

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
      // The page context is created with a session, an 8192-character buffer and auto-flush, so
      // the catch block can still clear output that has not yet been flushed before handing an
      // error on.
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
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 	// Both JSON objects are later written into the page as parent.sdp_user and parent.sdp_app, so
 	// keys added to them here, such as LICENSE_INFO, reach the browser.
 	org.json.JSONObject sdp_user_obj= ServiceDeskUtil.getInstance().getSDPObject(request); 
	org.json.JSONObject sdp_app_obj= ServiceDeskUtil.getInstance().getSDPDetails(request);
	// getBoolean throws a JSONException when IS_MSP is absent, which ends the page in the outer
	// catch.
	boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	
	String loginname=null;
	Long userID=null;
	String utype = null;
	Long accountID=null;
	Long sdUserId=null;
	String sdUserType =null;
	String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin"); 	
		HeaderAccount mspHeaderAcc = null;
		// The keys are read in order, and a missing one throws into the empty catch, so that value
		// and every assignment after it stay null; for example a missing USERTYPE also leaves
		// userID and userType null, which skips the license lookup.
		try
		{
			sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");
			sdUserType = sdp_user_obj.getString("USERTYPE");
			loginname=sdp_user_obj.getString("LOGINNAME");
			accountID=sdp_user_obj.getLong("ACCOUNT_ID");
			userID = sdUserId;
			utype = sdUserType;
			userType = utype;
		}
		catch(Exception ex)
		{

		}
		// Only technicians get license details added; the match ignores case, and a null userType
		// simply fails it.
		if("technician".equalsIgnoreCase(userType)){
	    	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	    }
	 
	SDRequestWrapper wrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss=(String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
 	ResourcesUtil.getInstance().getLocale(request);
 	// getString throws when DIRECTION is absent; the value chooses between the RTL and the default
 	// MSP stylesheet below.
 	String clientDirection = sdp_user_obj.getString("DIRECTION");
 	// The head block is written at most once per request: the attribute is set at its end, so any
 	// later pass through this code within the same request skips it.
 	if (request.getAttribute("JS_CSS_LOADED") == null){
 	  	// With an MSP license the MSP scripts and stylesheet load and the two flags come from
 	  	// server settings; otherwise the script globals get fixed values: schedule mandatory true,
 	  	// topic groups false, isMSP false.
 	  	if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
      		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
      		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
		// Each asset URL carries the build number as a query string, so a new build yields a new
		// URL.
		out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build="+buildNum+"\"></script>\t");
		out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build="+buildNum+"\"></script>\t");
		out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build="+buildNum+"\"></script>  ");
		out.write("\n        ");

		        if(clientDirection.equals("RTL")){
		out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build="+buildNum+"\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
		}else{
		out.write("\n        <link href=\"/style/sdmspstyle.css?build="+buildNum+"\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
		}
out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build="+buildNum+"\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = "+onholdScheduleMandatory+";\nvar isTopicGroupEnabled = "+topicGroupEnabled+";\nvar isMSP = true; </script>\n    ");

         }else{
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
      	}
out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');

/*
	Used for JS logging.
*/
 
 
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?"+buildNum+"\"></script>\n");
 
	java.util.logging.Logger defLogger= java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	java.util.logging.Level curLev=defLogger.getParent().getLevel();
	java.lang.Long userIDCl = null;
	// The client logger's user id comes from the current credential; only when there is none is
	// the USERID parameter consulted.
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if (cred != null) {
	
		userIDCl = cred.getUserId();
	}
	else {
	
		String user = request.getParameter("USERID");
		// A parameter that is empty, the text null, or contains @ is ignored and userIDCl stays
		// null, printing var userID = null; a non-numeric value makes the Long constructor throw,
		// ending the page in the outer catch.
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {

			userIDCl = new java.lang.Long(user);
		}
	}
// curLev prints as the parent logger's level name, or null when none is set; the script looks that
// name up in levelVals and keeps 800 when nothing matches, so WARNING becomes 900 and null stays
// 800.
out.write("\n<script>\nvar curLevStr = '"+curLev+"';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = "+userIDCl+";\n</script>\n");
// The two JSON objects are embedded through encodeJS inside single-quoted strings and parsed in
// the browser; the disable.xss.encode property turns enableEncoding off only when it is false or
// no.
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='"+AssetUtil.date_format+"'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='"+xssEncoder.encodeJS(isNewPage)+"';//No I18N\n    var enableEncoding = true;\n    if( '"+System.getProperty("disable.xss.encode")+"' == \"false\" || '"+System.getProperty("disable.xss.encode")+"' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = "+fromIframe+"\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build="+buildNum+"\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build="+buildNum+"\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('"+XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj))+"');\n    parent.sdp_app= JSON.parse('"+XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj))+"');\n    var isCMDB = '"+isCMDBEnabled+"';\n        includeSDPStyle('"+request.getContextPath()+"', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('"+request.getContextPath()+"', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
// Marks the head block as written for the rest of this request.
request.setAttribute("JS_CSS_LOADED","true");
}
 
// Written on every pass: when jQuery is present, formToJSON gathers repeated field names into
// arrays, and sortSelectBox sorts options case-insensitively, then re-adds the empty-value option
// first and the -1 option second and selects the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script is added only when the Assets module and DC settings are enabled and
// the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build="+buildNum+"\"></script>\n");
} out.write('\n');
      out.write('\n');
      out.write('\n');

	// On a multipart post these parameters come only from the URL; the body's form fields of the
	// same name replace them in the loop below.
	String wsID = request.getParameter("wsID");
	String poID = request.getParameter("poID");
	String att_desc = request.getParameter("att_desc");
	String operation = request.getParameter("TYPE");
	String module = request.getParameter("module");
	String pageName = request.getParameter("pageName");
	boolean isMultipart = ServletFileUpload.isMultipartContent(request);
	String mspInReqParam = request.getParameter("msp");
	// The description row stays hidden unless module is PurchaseOrder, where the style becomes an
	// empty display value.
	String showDescClass = "display:none";
	String fromAccTab = request.getParameter("fromAccTab");
	if( ( "PurchaseOrder".equals( request.getParameter("module") ) ) ) {
		showDescClass = "display:";
	}

	// A missing module, or the literal text null, falls back to Resource before traversal
	// characters are stripped, because module becomes a directory name in the storage path.
	if(module == null || "null".equals(module)) {
		module = "Resource";
	}
	module = SecurityUtil.getInstance().removeDirectoryTraversalChars(module);
	String fileName = null;
	String sizeInBytes = null;
	String filePath = null;
	
	// The setting is in megabytes and is converted with long arithmetic, capped at
	// Integer.MAX_VALUE: 25 gives 26214400 bytes, and 4096 gives 4294967296, capped to 2147483647.
	// With no setting the limit is 10485760 bytes and the message shows 10.
	String maxMbSize = ServiceDeskUtil.getInstance().getFileAttachmentSize();
	int maxSize = 10*1024*1024;
	if (maxMbSize != null ) {
		maxSize = Integer.parseInt(maxMbSize);
		maxSize = (int)Math.min((long)maxSize*1024*1024, Integer.MAX_VALUE);
	}else {
		maxMbSize = "10";
	}
	// Starts true and becomes false only when some file part is under the limit, so a post with no
	// file part, or only oversized files, takes the limit-exceeded branch.
	boolean limitExceeded = true;
	if (isMultipart){			
		// DiskFileItemFactory with its defaults keeps small parts in memory and spills larger ones
		// to temporary files; parseRequest returns every part of the body as a list.
		FileItemFactory factory = new DiskFileItemFactory();
		
		ServletFileUpload upload = new ServletFileUpload(factory);
		List items = upload.parseRequest(request);
		Iterator iter = items.iterator();
		String description = null;
		HashMap propMap = new HashMap();
		boolean isSecure = false;
		// Parts are handled in body order, so a field only affects files after it; the form puts
		// module and the other hidden inputs before the file input, which lets the posted module
		// shape the storage path.
		while (iter.hasNext()) {
			FileItem item = (FileItem) iter.next();
			if (item.isFormField()) {
				String name = item.getFieldName();
				// Field values are decoded as UTF-8.
				String value = item.getString("utf-8");
				
				if(name.equals("wsID")) { 
					wsID = value;
				}
				else if(name.equals("TYPE"))  { 
					operation = value;
				}
				else if(name.equals("module")) { 
					module = value;
					module = SecurityUtil.getInstance().removeDirectoryTraversalChars(module);
					java.lang.String[] valArray = {value};
					propMap.put(name, valArray);
				}else if(name.equals("TITLE")) { 
					description = value;	
				}
				else if(name.equals("pageName")) {
					pageName = value;
				}
				else if(name.equals("att_desc")) {
					att_desc=value;
				}
				else if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() && name.equals("msp")) {
					mspInReqParam=value;
				}				
				else if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() && name.equals("fromAccTab")) {
					fromAccTab=value;
				}
				
			} else {
				try{
					String itemName = item.getFieldName();
					// Wrapping the client-supplied name in File and taking getName keeps only its
					// last path segment by the server's separator, before special characters are
					// replaced.
					fileName = new File(item.getName()).getName();
					fileName = StringUtil.getInstance().replaceSpecialCharactersInFileName(fileName);
					String contentType = item.getContentType();
					boolean isInMemory = item.isInMemory();				
					// fileName and sizeInBytes are set for every file part, written or not, so
					// after the loop they describe the last file part, and that is what gets
					// recorded.
					sizeInBytes = item.getSize()+"";
					String filSep = System.getProperty("file.separator");
					Integer sizeOfFile = new Integer(sizeInBytes);
 					// The test is strictly less than: under the default limit a file of exactly
 					// 10485760 bytes is refused.
 					if(sizeOfFile.intValue() < maxSize){
						limitExceeded = false;
						String sessionUserID = session.getAttribute("userID").toString();
						// The directory is Attachments/module/session userID relative to the
						// process working directory; mkdirs creates any missing levels and just
						// returns false when they already exist.
						filePath = "Attachments"+filSep+module+filSep+sessionUserID+filSep;
						java.io.File mkdir = new java.io.File(filePath);
						mkdir.mkdirs();
						File uploadedFile = new File(filePath + filSep + fileName);
						// Any failure while writing is printed and rethrown as a ServletException,
						// which the outer catch passes to handlePageException.
						item.write(uploadedFile);
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
					throw new javax.servlet.ServletException(ex);
				}
			}
		}
		// A refusal puts the localized message in a hidden div, alerts its text and closes the
		// dialog through the parent; the return stops the page before the form is rendered.
		if(limitExceeded){ 
			SDResourceBundle sbnd = new SDResourceBundle(request);
	
				out.write("\n\t\t<div class='hide' id=\"sdp.common.maxattach.message\">");
				out.print( sbnd.getString("sdp.common.maxattach.message",new Object[]{maxMbSize}) );
				out.write("</div>\n\t\t<script>\n\t\t\talert(document.getElementById(\"sdp.common.maxattach.message\").innerHTML);\n\t\t\t//parent.location =  '/ViewWSDetails.do?wsId=");
				out.print(xssEncoder.encodeJS(wsID));
				out.write("'; <!-- NO OUTPUTENCODING -->\n\t\t\tparent.closeDialog();\n\t\t</script>\n\t\t");

		return ;
		 }
		else {
			if(module == null || "null".equals(module)) {
				module = "Resource";
			}
			// An empty description is stored as null rather than an empty string.
			if("".equals(att_desc))
			{
				att_desc=null;
			}
			System.out.println("formTable::::"+pageName);
			// Records the file with the session user id and the current time; wsID must parse as a
			// Long for every module, because the same field carries the resource, order, contract
			// or CI id used in the redirects below.
			AttachmentUtil.getInstance().addAttachments(fileName,sizeInBytes+"",module,(Long)request.getSession().getAttribute("userID"),new Long(wsID),System.currentTimeMillis(),att_desc);

			// The first matching branch chooses where the parent goes: pageName alone selects the
			// ViewWSDetails case, and module with pageName CMDB and CI Info, under an MSP license
			// with msp true, gives ViewCIDetails.do with msp=true; an unmatched pair swaps the
			// form table for the success table in place.
			if(pageName != null &&(pageName.equals("Resource Info") || pageName.equals("License Info"))){
				out.write("\n                      <script>parent.location =  '/ViewWSDetails.do?wsId=");
				out.print(xssEncoder.encodeURL(wsID));
				out.write("';</script>\n                  ");
				
			}
			else if(module != null && module.equals("PurchaseOrder") && pageName.equals("Purchase Order") ) {
				out.write("\n\t\t<script>parent.viewPurchaseOrder( ");
				// The id is URL-encoded and then JavaScript-encoded because it is printed directly
				// as the first argument of viewPurchaseOrder.
				out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(wsID)));
				out.write(" , \"\" , true , true );parent.closeDialog();</script>\n\t\t");
			}								
			else if(module != null && module.equals("Contract") && pageName.equals("ViewContract")&& !"true".equals(fromAccTab)) { 
				out.write("\n\t\t<script>parent.location = '/ContractDef.do?contractID=");
				out.print(xssEncoder.encodeURL(wsID));
				out.write("'</script>\n\t\t");
			}else if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() && module != null && module.equals("Contract") && pageName.equals("ViewContract")&& "true".equals(fromAccTab)) {
				out.write("\n\t\t<script>parent.window.displayContractView(");
				out.print(xssEncoder.encodeJS(wsID));
				out.write("); parent.window.closeDialog();</script>\n\t\t");
			}
			else if(module != null && module.equals("CMDB") && pageName.equals("CI Info") ) {
				// Within the CMDB case, the msp flag is checked before fromAccTab, so when both
				// are true only msp=true is carried to the details page.
				if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() && "true".equals(mspInReqParam)) {
					out.write("\n\t\t\t\t<script>parent.location =  '/ViewCIDetails.do?ciId=");
					out.print(xssEncoder.encodeURL(wsID));
					out.write("&msp=true';</script>\n\t\t\t");	
				}
				else if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() && "true".equals(fromAccTab)) {
					out.write("\n\t\t\t\t<script>parent.location =  '/ViewCIDetails.do?ciId=");
					out.print(xssEncoder.encodeURL(wsID));
					out.write("&fromAccTab=true';</script>\n\t\t\t");	
				}else {
					out.write("\n\t\t\t\t<script>parent.location =  '/ViewCIDetails.do?ciId=");
					out.print(xssEncoder.encodeURL(wsID));
					out.write("';</script>\n\t\t\t");	
				}
			}
			else {
			out.write("\n\t\t    <script>parent.jQuery(\"table#formTable\").slideUp('slow',function(){parent.jQuery(\"table#successTable\").slideDown('slow')}); //NO I18N</script>\n\t\t");
			}
		}
	}
	// The title key sits in page scope so the dialog header can read it, and is removed once the
	// dialog markup is written.
	pageContext.setAttribute("titleKey","sdp.common.attach.addAttachTitle");
 
      // This hidden frame is the form's submit target: the post response loads in it, which is why
      // the upload scripts address parent.
      out.write("\n<iframe name=\"attachmentFrame\" src='/framework/html/blank.html' id=\"assignOwnerFrame\" style=\"display:none\"></iframe>\n<script type=\"text/javascript\" src=\"/components/javascript/FormHandling.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
       
	// From planningAtt or reviewAtt, the close link also calls parent.showEmptyDiv with the piece
	// of TYPE after the first underscore and the operation parameter; for example TYPE
	// add_planning gives planning.
	String tabName_Att = request.getParameter("from");
	String typeVal ="";
	String attOperationVal ="";
 	
	if(tabName_Att != null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt")))
	{
		String operationVal = request.getParameter("TYPE");
		if(operationVal != null)
		{
			typeVal= operationVal.split("_")[1];//No I18N
		}
		attOperationVal = request.getParameter("operation");
	}
 
      out.write("\n\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\" class=\"bgWhite cdialogtbl\">\n\t<tr>\n\t\t<td width=\"99%\" class=\"cdialoghdr\">");
      out.print(bnd.getString((String)pageContext.getAttribute("titleKey")));
      out.write("</td>\n\t\t<td class=\"alignRight cdialogcls\" width='20'>\n\t\t");
 if(tabName_Att != null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt")))
		{ 
      out.write("\n\t\t<a href=\"javascript:closeDialog();parent.showEmptyDiv('");
      out.print(xssEncoder.encodeJS(typeVal));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(attOperationVal));
      out.write("');\">\n\t\t");
 		}else{
      out.write("\n\t\t\t<a href=\"javascript:closeDialog();\">\n\t\t\t");
 } 
      out.write("\n\t\t\t<img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t\t<td colspan=\"2\" class=\"p10\">\n");
      out.write('\n');
      // The form posts back to this page as multipart, carrying TYPE, wsID, module and pageName as
      // attribute-encoded hidden fields, so the upload branch reads them from the body.
      out.write("\n\t<form target='attachmentFrame' name=\"UploadAttachment\" ENCTYPE=\"multipart/form-data\" action=\"/asset/ResourcesAttachments.jsp\" method=\"post\"  onSubmit='return validateForm(this);'>\n\t\t<input type=\"hidden\" name=\"TYPE\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(operation));
      out.write("\">\n\t\t<input type=\"hidden\" name=\"wsID\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(wsID));
      out.write("\">\n\t\t<input type=\"hidden\" name=\"module\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("\">\n\t\t<input type=\"hidden\" name=\"pageName\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(pageName));
      out.write("\">\n\t\t");
// The msp and fromAccTab flags are forwarded only as the literal true and only under an MSP
// license, matching the checks in the upload loop.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() && "true".equals(request.getParameter("msp"))) { 
      out.write("\n\t\t\t<input type=\"hidden\" name=\"msp\" value=\"true\">\n\t\t");
} 
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() && "true".equals(request.getParameter("fromAccTab"))) { 
      out.write("\n\t\t\t<input type=\"hidden\" name=\"fromAccTab\" value=\"true\">\n\t\t");
} 
      out.write("\n\t\t<table width=\"400px;\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" id='formTable'>\n\t\t\t<tr>\n\t\t\t\t<td>");
      out.print(bnd.getString("sdp.common.file"));
      out.write("</td>\n\t\t\t\t<td><input id=\"AttachBtn\" name=\"filePath\" validateMethod=\"isNotEmpty\" errormsg=\"");
      out.print(bnd.getString("sdp.common.nofileattach.message"));
      out.write("\" type=\"file\" class='formstyle' size='40' style='width:auto'></td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t<td style=\"color:red\"> [ ");
      // States in megabytes the same limit the upload branch enforces in bytes.
      out.print(bnd.getString("sdp.common.maxattach.message",new Object[]{maxMbSize}));
      out.write(" ] </td>\n\t\t\t</tr>\t\t\t\t\n\t\t\t<tr style='");
      out.print(showDescClass);
      out.write("'>\n\t\t\t\t<td>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n\t\t\t\t<td><input type=\"text\" id=\"att_desc\" name=\"att_desc\"  class='formstyle' style=\"width:100%;\"></td>\n\t\t\t</tr>\n\t\t\t<tr>\t\n\t\t\t\t<td colspan=\"2\" align='center'><input name=\"attach\" type=\"submit\" class=\"formStylebutton\" value=\"");
      out.print(bnd.getString("sdp.common.attach.addAttachTitle"));
      out.write("\" style=\"width:auto\" title=\"");
      out.print(bnd.getString("sdp.common.attach.addAttachTitle"));
      // successTable starts hidden; the fallback script from an upload slides formTable up and
      // this table down in the dialog page.
      out.write("\"></td>\n\t\t\t</tr>\n\t\t</table>\n\t\t<table width=\"400px;\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" id='successTable' style='display:none' >\n\t\t  <tr>\n\t\t    <td>\n\t\t      <td class=\"alignLeft\" valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\"></td>\n\t\t      <td class=\"alignLeft infobxmsg\" valign=\"middle\" id=\"operation_status_message\">");
      out.print(bnd.getString("sdp.inventory.ws.attachment.successmsg"));
      out.write("</td>\n\n\t\t    </td>\n\t\t  </tr>\n\t\t</table>\n\n\t      </form>\n");
      out.write("\t\t</td>\n\t</tr>\n</table>\n");
pageContext.removeAttribute("titleKey"); out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other error clears unflushed buffered output
      // and goes to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early return after a refused upload, so the page context
      // is released each time.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
