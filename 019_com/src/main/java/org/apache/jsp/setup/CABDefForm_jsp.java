/*
 * Renders the admin form for adding or editing a CAB and posts NAME, DESCRIPTION, the CABUSERS
 * list and, when editing, CABID to /setup/CABDef.jsp. _jspService first refuses the page when the
 * change module is off. It then writes the shared script and style block, which is guarded so it
 * is written at most once per request, and checks page authorization. With a CABID it loads the
 * board and its members through one joined query and prefills the form. MSP tags pick the
 * add-member link variant and, in edit mode, lock the parent's account selector. _jspInit creates
 * the tag pools that _jspService borrows from and _jspDestroy releases.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * Page servlet whose per-request work is all in _jspService; the only instance state is the two
 * tag pools and the container helpers set up in _jspInit.
 */
public final class CABDefForm_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a long value; getDependants hands it to the
   * container, which uses it to tell whether an include has changed since this class was built.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * One handler pool per custom tag; _jspService takes a handler with get and must give it back
   * with reuse on every path, including the early SKIP_PAGE returns.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Must run before any request, because _jspService dereferences both pools without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers still held by both pools; after this the pools must not be used again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_msp_isMSP.release();
  }

  /**
   * Writes the whole page in one pass. Every early return (module off, not authorized, SKIP_PAGE)
   * still goes through the finally block, which releases the page context.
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
      // Asks for a session, an 8192-byte buffer and autoflush. The buffer is what lets the catch
      // block clear partial output before it forwards an error.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');

	
	// Used only for the licence error message in the module check below; the page text later comes
	// from the SDResourceBundle.
	ResourceBundle bundle=ResourcesUtil.getInstance().getResourceBundle(request);
	
	// When the change module is disabled, nothing but the AuthError include is written, and the
	// method returns before any HTML head.
	if (!(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))){
		
	
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The literal holds no '?', so indexOf returns -1 and '?' is chosen. The URL becomes
      // /jsp/AuthError.jsp?ErrorMsg=<encoded message>&module= with an empty module value.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?') > 0 ? '&' : '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');

	
		      return;
	
	}

      out.write("\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Both JSON objects are later serialized whole into the page as parent.sdp_user and
	// parent.sdp_app, so anything put into them before that point reaches the browser.
	JSONObject sdp_user_obj 	= ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj 		= ServiceDeskUtil.getInstance().getSDPDetails(request);
	boolean IS_MSP = sdp_app_obj.getBoolean("IS_MSP");
        String loginname = null;
        Long userID = null;
	String utype = null;
        Long accountID = null;
        Long sdUserId = null;
        String sdUserType = null;
        String userType = null;
        String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	// The exception is swallowed, so a missing key leaves that field and every field read after it
	// null. A null userType then skips the licence step below.
	try {
            sdUserId 		= sdp_user_obj.getLong("LOGGEDIN_USERID");
            sdUserType 		= sdp_user_obj.getString("USERTYPE");
            loginname 		= sdp_user_obj.getString("LOGINNAME");
            accountID 		= sdp_user_obj.getLong("ACCOUNT_ID");
            userID 			= sdUserId;
            utype = sdUserType;
            userType = utype;
        }
        catch(Exception ex) {}
	// Only a technician's app object gets LICENSE_INFO; the comparison ignores case and is false
	// for a null userType.
	if("technician".equalsIgnoreCase(userType))
	{
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	
	SDRequestWrapper request_wrapper = new SDRequestWrapper(request);
	
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();	
	SDAuthorizationUtil sdpAuthUtil =  ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");	
	ResourcesUtil.getInstance().getLocale(request);	 
	
	// Read outside the guarded block above, so a missing DIRECTION key throws and is handled by
	// the outer catch instead of being ignored.
	String clientDirection=sdp_user_obj.getString("DIRECTION");

	// JS_CSS_LOADED is set at the end of this block. Any later inclusion in the same request skips
	// every script and style tag and the client logger setup.
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{

  // An MSP licence loads the MSP scripts and styles and prints the real on-hold and topic-group
  // flags. Otherwise fixed defaults are written: on-hold mandatory true, topic groups false, isMSP
  // false.
  if(ServiceDeskUtil.getInstance().isMSPLicense()) {

	Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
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
// Only the exact value RTL picks the right-to-left stylesheet; any other value, including
// lowercase rtl, gets the default one.
if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}
else{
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
} else {
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// The parent logger's level name is printed into JS, which maps it to a number. For example,
	// WARNING gives curLev 900, while a null level prints "null", matches no entry and keeps the
	// default 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// Prefers the credential's user id. Without a credential it falls back to the USERID
	// parameter, ignoring empty values, the text null and values containing '@'. A non-numeric
	// value makes new Long throw, and the outer catch handles it.
	Credential cred = 
			(Credential)AuthUtil.getUserCredential();
	if( cred != null )
	{
	 	userIDCl =  cred.getUserId();
	}
	else
	{
	 String user = request.getParameter("USERID");
	 if(user !=  null && !user.equals("") && !user.equals("null") && !user.contains("@")){
		//No I18N
	 	userIDCl = new Long(user);
	 }	 
		
	}
	

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null userIDCl prints the bare word null, so the script gets userID = null rather than a
      // string.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // An unset system property prints as "null", which matches neither test, so enableEncoding
      // stays true. Only the exact strings false or no turn it off.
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
      // The JSON text is JS-encoded so it survives inside the single-quoted literal, and
      // JSON.parse rebuilds the object in the browser.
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

    // Marks the shared block as written for the rest of this request; see the guard above.
    request.setAttribute("JS_CSS_LOADED", "true");
	}//end of JS_CSS loaded if..

      // Adds two jQuery helpers when jQuery is present. formToJSON turns repeated field names into
      // arrays, so a=1,a=2,b=3 becomes {a:[1,2],b:3}. sortSelectBox pulls out the options valued
      // '' and -1, sorts the rest by text ignoring case, and re-appends '' then -1 before the
      // sorted list. It then selects whichever option is first.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script is added only when all three conditions hold: the Assets module is
// enabled, DC settings are enabled, and the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && (ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n<script type=\"text/javascript\" src=\"/components/javascript/ListUtils.js?");
      out.print(buildNum);
      out.write("\"></script>\n\n\n");

// Overwrites the tabName attribute that was read into tabNameForCss earlier; the authorization
// check below runs after this change.
request.setAttribute("tabName", bnd.getString("sdp.header.admin"));
// An unauthorized request gets only a no-permission heading and a history-back link; no form or
// member data is queried or written.
if(!sdpAuthUtil.checkIfAuthorizedPage(request)) {
	out.println("<h1>"+bnd.getString("sdp.purchase.po.nopermission")+"<h1><br><br><a href=javascript:history.go(-1)>"+bnd.getString("sdp.common.back")+"</a> ");
	return;
}

// CABID decides the mode. Without it the page is an empty add form. With it the page loads that
// board, and a non-numeric value makes new Long throw into the outer catch.
String cabIdStr = request.getParameter("CABID");
Long cabId=null;
if(cabIdStr != null){
	//No I18N
	cabId=new Long(cabIdStr);
}
// map carries NAME, DESCRIPTION and DISPLAY into the markup, and buffer collects the hidden member
// divs that are printed before the form.
HashMap map=new HashMap();
ArrayList builder=new ArrayList();
StringBuffer buffer=new StringBuffer();
if(cabId != null){	
	// A single query fetches the board, its member rows, each member's user, department and
	// contact records. Everything the loops below need is then read from this one DataObject
	// without more database calls.
	SelectQueryImpl sql =new SelectQueryImpl(Table.getTable("CABDefinition"));//No I18N
	sql.addSelectColumn(Column.getColumn("CABDefinition","*"));	
	sql.addSelectColumn(Column.getColumn("CABMembers","*"));	
	sql.addSelectColumn(Column.getColumn("AaaUser","*"));
	sql.addSelectColumn(Column.getColumn("UserDepartment","*"));
	sql.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));
	sql.addSelectColumn(Column.getColumn("AaaUserContactInfo","*"));
	sql.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
	sql.addJoin(new Join("CABDefinition","CABMembers",new String[]{"CABID"},new String[]{"CABID"},1));//No I18N
	sql.addJoin(new Join("CABMembers","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},1));//No I18N
	sql.addJoin(new Join("AaaUser","UserDepartment",new String[]{"USER_ID"},new String[]{"USERID"},1));//No I18N
	sql.addJoin(new Join("AaaUser","AaaUserContactInfo",new String[]{"USER_ID"},new String[]{"USER_ID"},1));//No I18N
	sql.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1));//No I18N
	sql.addJoin(new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},1));//No I18N		
	sql.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true));//No I18N
	// Restricts the query to the requested CABID, so the DataObject holds one board and only its
	// members.
	sql.setCriteria(new Criteria(Column.getColumn("CABDefinition","CABID"),cabId,0));//No I18N
	DataObject cabDO = DataAccessUtil.getInstance().get(sql);
	map.put("NAME",(String)cabDO.getFirstValue("CABDefinition","NAME"));//No I18N
	map.put("DESCRIPTION",cabDO.getFirstValue("CABDefinition","DESCRIPTION"));//No I18N
	Iterator iter=cabDO.getRows("AaaUser");
	while(iter.hasNext()){
		Row row=(Row)iter.next();		
		builder.add(row.get("USER_ID").toString());
	}
	
	// Edit title is the update label, a dash and the board name. For example, a board named
	// Network gives "<update label> - Network".
	map.put("DISPLAY",bnd.getString("sdp.setup.cab.updatetitle")+" - "+(String)map.get("NAME"));//No I18N


	// one hidden div per member: name##@##department##@##email
	Iterator users=cabDO.getRows("AaaUser");
	// Each member becomes a hidden div with id Mem_<id> and a userId attribute. For example, user
	// 5 named Ann with department IT and no contact row gives Ann##@##IT##@##-.
	while(users.hasNext()){	
		Row userRow =(Row) users.next();
		// USER_ID is cast to Long and then used both in the div attributes and as the key for the
		// department and contact lookups.
		Long userId = (Long)userRow.get("USER_ID");
		String userName = (String)userRow.get("FIRST_NAME");
		buffer.append("<div class='hide' id=Mem_"+userId+" userId='"+userId+"'>");

		buffer.append(xssEncoder.encodeHTML(userName) + "##@##");

		// Looks up the member's department among the rows already fetched; a member with no
		// UserDepartment row gets "-".
		Criteria crit = new Criteria(Column.getColumn("UserDepartment", "USERID"),userId, 0);//No I18N
		Row deptRow = cabDO.getRow("UserDepartment", crit);//No I18N
		if(deptRow != null){
			Criteria crit1 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"),deptRow.get("DEPTID"), 0);//No I18N
			Row deptNameRow = cabDO.getRow("DepartmentDefinition", crit1);//No I18N
			buffer.append(xssEncoder.encodeHTML(String.valueOf((Object)deptNameRow.get("DEPTNAME"))));
		}else{
			buffer.append("-");//No I18N
		}
		buffer.append("##@##");


		// Reuses crit and deptRow for the contact lookup. Either no contact row or a null EMAILID
		// yields "-", so every div always has three fields.
		crit = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),userId, 0);//No I18N
		deptRow = cabDO.getRow("AaaUserContactInfo", crit);//No I18N
		if(deptRow != null){
			Criteria crit1 = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"),deptRow.get("CONTACTINFO_ID"), 0);//No I18N
			Row deptNameRow = cabDO.getRow("AaaContactInfo", crit1);//No I18N
			if(deptNameRow.get("EMAILID")!=null){
				buffer.append(xssEncoder.encodeHTML(String.valueOf((Object)deptNameRow.get("EMAILID"))));
			}else{
				buffer.append("-");//No I18N
			}
		}else{
			buffer.append("-");//No I18N
		}
		buffer.append("</div>");
		
	}

}else{
	// Add mode starts with empty name and description, so the encoded values below print as empty
	// strings rather than "null".
	map.put("NAME","");//No I18N
	map.put("DESCRIPTION","");//No I18N
	map.put("DISPLAY",bnd.getString("sdp.setup.cab.addtitle"));//No I18N
}

      // The whole form is rendered hidden; the script at the end copies its inner HTML into the
      // parent document. The three label divs carry the localized column headers.
      out.write("\n<div id=\"CAB_FORM\" class='hide'>\n\t<div id=\"sdp.change.membername\" class='hide'>");
      out.print(bnd.getString("sdp.change.membername") );
      out.write("</div>\n\t<div id=\"sdp.requests.common.dept\" class='hide'>");
      out.print(bnd.getString("sdp.requests.common.dept") );
      out.write("</div>\n\t<div id=\"sdp.common.email\" class='hide'>");
      out.print(bnd.getString("sdp.common.email") );
      out.write("</div>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n\t\t<tr> \n\t\t\t");
      out.write("\n\t\t\t<td  colspan=\"2\"  nowrap=\"nowrap\" class=\"p0\" >\n\t\t\t\t <div class=\"admin-panel\">\n<div class=\"h3 page-heading\">\n        <button type=\"button\" id=\"change_cabdefswaplnk\" class=\"btn btn-default pull-left mr10 mt-5 ml-5\" onClick=\"onClickSwapLayer('CAB_LIST','CAB_FORM');parent.refreshSubView('CABList');\" title='");
      out.print(bnd.getString("common.back.listview"));
      out.write("' rel=\"uitooltip\" >\n          <span class=\"sdp-glyph sdp-glyph-arrow-left\"></span>\n        </button>\n        \n         <span>");
      out.print(xssEncoder.encodeHTML(String.valueOf(map.get("DISPLAY"))));
      out.write("</span>\n  </div>\n</div> \n\t\t\t</td>\n\t\t\t");
      out.write("\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"2\" valign=\"top\" class=\"whitebgBorder FormLayout pt10\">\n\t");
      // Printed as built; the user-supplied parts of each div were already HTML-encoded when
      // buffer was filled.
      out.print(buffer);
      // The form posts into the CAB_FRAME frame, and validateCABForm can cancel the submit by
      // returning false.
      out.write(" <!-- NO OUTPUTENCODING -->\n<form name=\"CABForm\" target=\"CAB_FRAME\" action=\"/setup/CABDef.jsp\" onSubmit=\"return validateCABForm(this);\" method='post'>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n\t\t<tr> \n\t\t\t<td width=\"10%\" valign=\"top\" nowrap=\"nowrap\" class=\"FormLabel\"><span class=\"mandatory\">*</span>&nbsp;");
      out.print(bnd.getString("sdp.setup.cab.cabname") );
      out.write("</td>\n\t\t\t<td width=\"40%\" nowrap=\"nowrap\" class=\"fontBlack\" valign='top'>\n\t\t\t");
      out.write("\n\t\t\t\t<input type=\"text\" name=\"NAME\" id=\"cab_name\" class=\"formStyle\" maxlength=\"100\" style=\"width:300px;\" value='");
      out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(map.get("NAME"))));
      // The hidden multi-select named CABUSERS is what carries the members. Both save buttons call
      // selectAllFromList before submitting, so that the options in it are sent with the form.
      out.write("'/>\n\t\t\t\t<select id=\"change_cabuserslst\" multiple=\"true\" class='hide' name=\"CABUSERS\"></select>\n\t\t\t\t");
      out.write("\n\t\t\t</td>\n\t\t\t");
      out.write("\n\t\t\t<td valign=\"top\" class=\"FormLabel\">");
      out.print( bnd.getString("sdp.common.desc")  );
      out.write("</td>\n\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\" valign='top'><textarea name=\"DESCRIPTION\" id=\"cab_desc\" maxlength=\"250\" rows=\"4\" class=\"formStyle\" style=\"width:300px;\" onClick=\"textareaMaxlengthCheck('cab_desc', '250')\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(map.get("DESCRIPTION"))));
      out.write("</textarea></td>\n\t\t\t");
      out.write("\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td colspan='4'>\n\t\t\t\t<table width='100%' border=\"0\" cellspacing='0' cellpadding='0'>\n\t\t\t\t\t<tr height=\"24\">\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class='cabHeader'><b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.setup.cab.cabusers"));
      out.write("</b></td>\n\t\t\t\t\t\t");
      out.write("\n\t\t\t\t\t\t");
      //  msp:isNotMSP
      com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag _jspx_th_msp_isNotMSP_0 = (com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag) _jspx_tagPool_msp_isNotMSP.get(com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag.class);
      _jspx_th_msp_isNotMSP_0.setPageContext(_jspx_page_context);
      _jspx_th_msp_isNotMSP_0.setParent(null);
      // Standard tag protocol. SKIP_BODY omits the body. Any result other than EVAL_BODY_INCLUDE
      // buffers the body through pushBody, which must be matched by popBody below so that out
      // points at the page writer again.
      int _jspx_eval_msp_isNotMSP_0 = _jspx_th_msp_isNotMSP_0.doStartTag();
      if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_isNotMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_msp_isNotMSP_0.doInitBody();
        }
        do {
          // Non-MSP variant: the add-member link opens /CABSearch.cc in a 900x500 popup with no
          // account filter.
          out.write("\n\t\t\t\t\t\t<td class='cabHeader alignRight' >[ <a href='javascript:void(0);' onClick=\"window.open('/CABSearch.cc', 'search', 'width=900,height=500,scrollbars=1')\" id=\"addUsersForCAB\"><b>");
          out.print(bnd.getString("sdp.change.addCABmember") );
          out.write("</b></a> <img onClick=\"window.open('/CABSearch.cc', 'search', 'width=900,height=500,scrollbars=1')\" id=\"change_cabsearchimglnk\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/> ]</td>\n\t\t\t\t\t\t ");
          int evalDoAfterBody = _jspx_th_msp_isNotMSP_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // A SKIP_PAGE result from the end tag stops the page at once, but the handler is still
      // returned to its pool first.
      if (_jspx_th_msp_isNotMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_msp_isNotMSP.reuse(_jspx_th_msp_isNotMSP_0);
        return;
      }
      _jspx_tagPool_msp_isNotMSP.reuse(_jspx_th_msp_isNotMSP_0);
      out.write("\n                        ");
      //  msp:isMSP
      com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_0 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
      _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
      _jspx_th_msp_isMSP_0.setParent(null);
      int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_isMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_msp_isMSP_0.doInitBody();
        }
        do {
          // MSP variant: the popup URL carries the value of the parent page's account selector as
          // accountId, so member search is scoped to that account.
          out.write("\n                        <td class='cabHeader alignright' >[ <a href='javascript:void(0);' onClick=\"window.open('/CABSearch.cc?accountId='+document.getElementById('__persistentAccountId__select').value, 'search', 'width=900,height=500,scrollbars=1')\" id=\"addUsersForCAB\"><b>");
          out.print(bnd.getString("sdp.change.addCABmember") );
          out.write("</b></a> <img onClick=\"window.open('/CABSearch.cc?accountId='+document.getElementById('__persistentAccountId__select').value, 'search', 'width=900,height=500,scrollbars=1')\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/> ]</td>\n                        ");
          int evalDoAfterBody = _jspx_th_msp_isMSP_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
        return;
      }
      _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
      out.write("\n\t\t\t\t\t\t");
      out.write("\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan='2' id='displayMembers'>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\n\t\t</tr>\n\t\t<tr class=\"FormSubmitBG\"> \n\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\" colspan='4' align='center'>\n\t\t\t\t");
// Only edit mode posts CABID back, so the form handler receives an id exactly when an existing
// board is being saved.
if(cabId != null){
      out.write("\n\t\t\t\t\t<input type=\"hidden\" name=\"CABID\" value=\"");
      out.print(cabId);
      out.write("\"/>\n\t\t\t\t\t");
}
      out.write("\n\t\t\t\t");
      out.write("\n\t\t\t\t<label><input type='submit' name=\"save\" id=\"cab_save\" class=\"btn btn-primary\" title= '");
      out.print(bnd.getString("sdp.common.save") );
      out.write("' value='");
      out.print(bnd.getString("sdp.common.save") );
      out.write("' onClick=\"selectAllFromList(document.CABForm.CABUSERS);\"></label>&nbsp;\n\t\t\t\t<label><input type=submit name=\"saveAndAddNew\" id=\"cab_saveandadd\" class=\"btn btn-primary\" title='");
      out.print(bnd.getString("sdp.common.saveandadd") );
      out.write("' value='");
      out.print(bnd.getString("sdp.common.saveandadd") );
      out.write("'onClick=\"selectAllFromList(document.CABForm.CABUSERS);\"></label>&nbsp;\n\t\t\t\t<label><input type=button name=\"cancel\" id=\"cab_cancel\" class=\"btn btn-default\" title= '");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("' value=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" onClick=\"parent.refreshSubView('CABList');onClickSwapLayer('CAB_LIST','CAB_FORM');\"></label>\n\t\t\t\t");
      // The script moves the form into the parent page. It swaps layers, copies CAB_FORM's inner
      // HTML, focuses the name field after 500 ms, clears parent.memberObjects and then calls the
      // parent's member functions. It must follow the member divs and the form in the output.
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</form>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n<script>\nparent.onClickSwapLayer('CAB_FORM','CAB_LIST'); // No I18N\nparent.document.getElementById(\"CAB_FORM\").innerHTML = document.getElementById(\"CAB_FORM\").innerHTML; // No I18N\n//cwf start\nsetTimeout(function(){parent.document.getElementById(\"cab_name\").focus()}, 500);\n//cwf end\nparent.memberObjects = new Object();\nparent.constructMemberObjs();\nparent.showSelectedMembers();\n</script>\n");
      //  msp:isMSP
      com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_1 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
      _jspx_th_msp_isMSP_1.setPageContext(_jspx_page_context);
      _jspx_th_msp_isMSP_1.setParent(null);
      int _jspx_eval_msp_isMSP_1 = _jspx_th_msp_isMSP_1.doStartTag();
      if (_jspx_eval_msp_isMSP_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_isMSP_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_isMSP_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_msp_isMSP_1.doInitBody();
        }
        do {
          out.write("\n   ");
          // In MSP edit mode, the board's account is looked up by cabId and forced into the
          // parent's select2 account box, which is then disabled so the account cannot change
          // while editing.
          if("Edit".equals(request.getParameter("TYPE"))) {

	            	Long accountId = MSPFactory.getMSPDeskUtil().getAccountForCAB(cabId);

      out.write("\n            <script>\n\t            var element = parent.jQuery('#__persistentAccountId__select');\n\t            element.select2(\"val\",\"");
      out.print(accountId);
      out.write("\");    //NO OUTPUTENCODING\t// No I18N\n\t            element.attr('disabled','disabled');\n\t\t\t\telement.removeClass('accountFormStyle');\n\t\t\t\telement.addClass('accountStyleDisabled');\n            </script>\n   ");
  
	            }

          out.write('\n');
          int evalDoAfterBody = _jspx_th_msp_isMSP_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_msp_isMSP_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_msp_isMSP_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_1);
        return;
      }
      _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_1);
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException passes without error handling. Any other throwable clears the buffered
      // output that has not yet been flushed and hands the error to the page context's error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns for a disabled module, a missing
      // permission and SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
