/*
 * Handles one request in one of two modes for the requester of a work order. When a Submit
 * parameter arrives from a Technician who holds the EditingRequester role, updateRequester saves
 * the posted fields and the page then renders a read-only details block, which script copies into
 * the parent window. Any other request renders an edit form for those fields. That form posts back
 * to this same page into the ReqQuickEdit frame, so its Submit button leads to the save mode. Both
 * modes first check that the caller may access the work order named by WORKORDERID, and redirect
 * to AuthError.jsp when the check fails. A shared head section of scripts and styles is written at
 * most once per request, guarded by the JS_CSS_LOADED request attribute.
 */
package org.apache.jsp.workorder;

import com.adventnet.assetexplorer.msp.taglib.DepartmentTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.HdUserAdminUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Servlet for the page. The tag handler pools, the expression factory and the instance manager are
 * fields because they are set up in _jspInit and then shared by every call to _jspService.
 */
public final class EditWOReqDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    // ***** User defined methods included from declaratives
    
    public  void updateRequester(String reqID,HttpServletRequest request) throws Exception
    { 
      // Uses a key row holding only USER_ID to load the "SDUser" personality DataObject. The rest
      // of the method reads AaaUser, AaaUserContactInfo, UserDepartment and the per-user fields
      // table from that DataObject.
      Row editUserRow = new Row("AaaUser");
      editUserRow.set("USER_ID",reqID);
      DataObject dataObject = ResourcesUtil.getInstance().getForPersonality("SDUser", editUserRow);
      // The AaaContactInfo query gets its criteria only further down, and is run only when a
      // contact id is found.
      SelectQueryImpl sql = new SelectQueryImpl(new Table("AaaContactInfo"));
      sql.addSelectColumn(new Column("AaaContactInfo", "*"));
      Criteria crit = new Criteria(new Column("AaaUserContactInfo", "USER_ID") , reqID , 0);
      // Reads CONTACTINFO_ID from the AaaUserContactInfo row picked by a USER_ID criterion on
      // reqID. It is null when the user has no contact link, and in that case no query is run.
      Object contID = dataObject.getValue("AaaUserContactInfo","CONTACTINFO_ID", crit);
      // Starts as an empty DataObject so that the isEmpty branch below can fill it when there is
      // no contact id, or when the query returns no rows.
      DataObject reqDO =  ResourcesUtil.getInstance().constructDataObject(); 
      if(contID != null)
      {
          Criteria columnCrit = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID") , contID , 0);
          sql.setCriteria(columnCrit);
       	  reqDO = DataAccessUtil.getInstance().get(sql);
      } 
      // A value of "-" is the placeholder the details view shows for empty fields, so the checks
      // below treat "-" as "leave unchanged". A missing parameter is treated the same way.
      String reqName  = request.getParameter("REQUESTERID");
     
      String email   = request.getParameter("EMAILID");
      String phone   = request.getParameter("CONTACTNUMBER");
      String moblie   = request.getParameter("MOBILENO");
      String deptID   = request.getParameter("DEPARTMENTID");
      
      // With no stored contact row, adds a new AaaContactInfo row plus an AaaUserContactInfo row
      // that links it to reqID. The link copies CONTACTINFO_ID from the contact row so that both
      // rows carry the same key value within reqDO.
      if(reqDO.isEmpty())
      {
        Row con = new Row("AaaContactInfo");
        if(contID != null)
        {
        	// Reuses the existing id when a link row exists but its contact row could not be
        	// loaded.
        	con.set("CONTACTINFO_ID",contID);
        }
        reqDO.addRow(con);
        Row userCon = new Row("AaaUserContactInfo");
        userCon.set("CONTACTINFO_ID",con.get("CONTACTINFO_ID"));
        userCon.set("USER_ID",reqID);
        reqDO.addRow(userCon);
      }
      // The first name changes only for a non-empty value other than "-". The edit form shows
      // REQUESTERID as a disabled input, which browsers do not submit, so a post from that form
      // leaves the name as it is.
      if(reqName != null && !reqName.equals("") && !reqName.equals("-")){
        Row r = dataObject.getRow("AaaUser" );
        r.set("FIRST_NAME",reqName);
        dataObject.updateRow(r);
      }
      // Update the department of the requester or technician
      if(deptID != null){
      // A DEPARTMENTID of "0" means "no department" and deletes every UserDepartment row in the
      // personality DataObject. Any other value must parse as a Long or new Long throws
      // NumberFormatException. The DataObject is changed only when it already holds a
      // UserDepartment table.
      if(dataObject.containsTable("UserDepartment")){
    	  if(deptID.equals("0")){
    		  dataObject.deleteRows("UserDepartment", (Criteria) null);
    	  }
    	  else{
    		  dataObject.set("UserDepartment", "DEPTID", new Long(deptID));
    	  }
      }
      // Turns "0" into null before updateDeptForUsers, so DEPARTMENTID=0 calls
      // updateDeptForUsers({reqID}, null) and DEPARTMENTID=12 calls it with "12".
      if(deptID.equals("0")){
    	  deptID = null;
      }
      UserAdminUtil.getInstance().updateDeptForUsers(new String[]{reqID}, deptID);
      }
      
      // Unlike the name, an empty string is written through here. Clearing the email, phone or
      // mobile box in the form therefore empties the column, and only "-" or an absent parameter
      // skips the write.
      if(email != null && !email.equals("-"))
      {
      	reqDO.set("AaaContactInfo","EMAILID",email); 
      }
      if(phone != null && !phone.equals("-"))
      {
      	reqDO.set("AaaContactInfo","LANDLINE",phone);
      } 
      if(moblie != null && !moblie.equals("-"))
      {
      	reqDO.set("AaaContactInfo","MOBILE",moblie);
      }      
      // Chooses the extra-fields table by user kind. Technicians use Technician_Fields keyed by
      // TECHNICIANID, everyone else uses Requester_Fields keyed by USERID. A keyed row is added to
      // the personality DataObject when none exists.
      String table = "Requester_Fields";
      if(HdServiceDeskUtil.getInstance().isTechnicianCheck(new Long(reqID)))
	  {
		 table = "Technician_Fields";
		 
		 if(dataObject.getRow(table)==null){
		 	 Row r = new Row(table);
		 	 r.set("TECHNICIANID",reqID);
		 	 dataObject.addRow(r);
		 }
	  }
      else{
    	  	table = "Requester_Fields";
    	 	if(dataObject.getRow(table)==null){
    	 		 Row r = new Row(table);
	         	 r.set("USERID",reqID);
	         	 dataObject.addRow(r);
    	 	}
     }    
      // updateUserDetails receives reqID and every request parameter. After that, the contact rows
      // collected in reqDO are written by ResourcesUtil.update.
      UserAdminUtil.getInstance().updateUserDetails(reqID,request.getParameterMap());
	  ResourcesUtil.getInstance().update(reqDO);
  }   

  
  /**
   * One JSP factory shared by all requests; it hands out and takes back the page context in
   * _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment to a last-modified value. getDependants returns the map so that
   * the container can tell when one of these includes has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/ViewWOReqDetails.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * There are two pools because the department tag is used with two different attribute sets: with
   * an onchange handler and without one. Each handler is borrowed with get and returned with
   * reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_onchange_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_nobody;

  /**
   * Set in _jspInit; not read anywhere else in this class.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before _jspService, because the department list code there borrows from these pools.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_onchange_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the servlet is taken out of service. After this the
   * pools must not be used.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_onchange_nobody.release();
    _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_nobody.release();
  }

  /**
   * Writes the shared head, then chooses between the save path and the edit-form path. Any
   * Throwable other than SkipPageException ends in the catch block at the bottom.
   */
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
      // The content type is set before the page context is created. The context is then built with
      // a session, an 8192-byte buffer and auto-flush on.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// The value read here is not written into the page; the MSP branch below asks ServiceDeskUtil
// again.
Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP"); // NO OUTPUTENCODING
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname =null ;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
// Stays null when the session has no such attribute.
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// All four values are read before any of them is copied into userID, utype and userType. A failure
// on any read therefore leaves all three null, and the exception is swallowed, so the Technician
// checks further down are false.
try{		   
	   sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
       sdUserType  = sdp_user_obj.getString("USERTYPE");
	   loginname =sdp_user_obj.getString("LOGINNAME");
	   accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	  
	   userID = sdUserId;
	   utype = sdUserType;
	   userType = utype;
	}catch (Exception ex) {
		
	}

// Adds licence details only for technicians, and before sdp_app_obj is serialized into the page
// below, so the client object carries them.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper servreq = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdpAuthUtil = (SDAuthorizationUtil)ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// JSONObject.getString throws when DIRECTION is missing. This line is outside the try above, so
// that error goes to the outer catch.
String clientDirection = sdp_user_obj.getString("DIRECTION");

 // Guards the script and style block so it is written once per request; the attribute is set at
 // the end of the block.
 if(request.getAttribute("JS_CSS_LOADED") == null) {

// With an MSP licence, loads the MSP scripts and picks the RTL or LTR stylesheet from the user's
// DIRECTION. It also exposes two configuration flags as JS globals. Without the licence the same
// globals get fixed defaults.
if(ServiceDeskUtil.getInstance().isMSPLicense()){
Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP"); //NO OUTPUTENCODING
Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
			
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");
// Direction must be exactly "RTL" to get the right-to-left stylesheet; any other value, such as
// "rtl", falls to the default sheet.
if(clientDirection.equals("RTL")){ 
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
 }else{ 
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");
 }
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      out.write("var isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");
       
}else{
      out.write("\n");
      out.write("        <script>\n");
      out.write(" \t    var isOnholdScheduleMandatory = true;\n");
      out.write("\t    var isMSP = false;\n");
      out.write("\t    var isTopicGroupEnabled = false;\n");
      out.write("</script>\n");
      out.write("    ");
 
}
      out.write("\n");
      out.write("    <!-- CWF START -->\n");
      out.write("    ");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); //NO I18N

// Uses the level of the parent logger, which can be null when no level is set on it; the script
// below then sees the string "null".
Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;

// Takes the user id from the current credential. Without a credential it falls back to the USERID
// parameter, which is ignored when it is empty, is the text "null", or contains "@".
Credential cred = AuthUtil.getUserCredential();

if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else
{
	String user = request.getParameter("USERID"); //NO I18N

	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		// A USERID parameter that passes the checks but is not numeric throws
		// NumberFormatException here.
		userIDCl = new Long(user);
	}
}
      out.write("\n");
      out.write("<script>\n");
      // The script maps the printed level name to a number by scanning levelVals. When no name
      // matches, including when the name is "null", curLev stays 800. For example, "FINE" sets
      // curLev to 500.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[levelIndex];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("var userID = ");
      // Printed raw, so a missing id becomes the JS literal null.
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      // Writes the disable.xss.encode system property into the script. enableEncoding becomes
      // false only when that property is "false" or "no"; an unset property prints as "null" and
      // leaves it true.
      out.write("    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      // The fromIframe request attribute is printed as a bare JS expression. A missing attribute
      // prints null, and fromIframe is then set true only when the printed value is true.
      out.write("    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Each JSON object is encoded for a single-quoted JS string and then parsed by the browser,
      // so parent.sdp_user and parent.sdp_app hold the same data as the server-side objects.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      // Both calls take their locale, build number and direction from the parsed objects above, so
      // these must be assigned first.
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");

  // Marks the shared block as written, so a later include within the same request skips it.
  request.setAttribute("JS_CSS_LOADED", "true");
}

      out.write("\n");
      out.write("<script>\n");
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // formToJSON collects a form's fields into one object, and repeated names become arrays. For
      // example, two fields named "a" with values "1" and "2" give {a:["1","2"]}, and an empty
      // value becomes ''.
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // sortSelectBox takes out the "-1" and "" placeholder options, sorts the rest by lower-cased
      // text, and puts "" then "-1" back in front. It then selects the first option. For example,
      // options [-1:Select, 3:beta, 2:Alpha] become [-1:Select, 2:Alpha, 3:beta] with -1 selected.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");
      out.write("");
 
// The DC integration script loads only when the Assets module is on, DC settings are on and the
// build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){//Checking is DC Integrated or not
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<title></title>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script src='/components/javascript/viewcreation/DO.js' type='text/javascript'></script>\n");
      out.write("<script src='/components/javascript/FormUtils.js' type='text/javascript'></script>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 
// The save path needs all three: the Submit parameter, the Technician user type and the
// EditingRequester role. A Submit from anyone else falls through to the edit-form path and nothing
// is saved.
if(request.getParameter("Submit")!=null && ServiceDeskUtil.getInstance().getUserType().equals("Technician") && ServiceDeskUtil.getInstance().isUserContainsRole("EditingRequester"))
{
String reqID 	= request.getParameter("REQID");
String successmsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.processcompletion");
String woId =request.getParameter("WORKORDERID");
// Without a WORKORDERID the request is redirected with a localized error. With one, it is
// redirected when the caller lacks access to the work order or REQID is not that work order's
// requester. Each redirect returns at once, so nothing is saved.
if(woId!=null && !woId.isEmpty()){
	DataObject workorderDO = WorkOrderUtil.getInstance().getWorkOrderPersonality(new Long(woId));
	Boolean isUserPermitted = WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woId),workorderDO);
	// A missing or non-numeric REQID makes new Long throw here; the outer catch then handles it.
	if(!isUserPermitted || !workorderDO.getRow("WorkOrder").get("REQUESTERID").equals(new Long(reqID))){
		response.sendRedirect("/jsp/AuthError.jsp");
		return;
	}
}else{
	String errMsg = bnd.getString("sdp.request.invalidrequestid.error");
	response.sendRedirect("/jsp/AuthError.jsp"+"?ErrorMsg="+URLEncoder.encode(errMsg, "UTF-8"));
	return;
}
// The save runs only after the authorization checks above have passed.
updateRequester(reqID,request);
// woProp carries the requester id into the edit links and asset links written below.
Hashtable woProp = new Hashtable();
woProp.put("REQUESTERID", reqID);
// Field details are loaded after the save, so the rebuilt block shows the values that were just
// stored.
ArrayList ReqUdfFields = WorkOrderUtil.getInstance().getUserUDFValues(new Long(reqID));
ArrayList ReqFields = WorkOrderUtil.getInstance().getRequesterFieldDetails(new Long(reqID),ReqUdfFields,request);
String printmode = (String) request.getAttribute("printMode");
boolean editEnabled = false, showlink = false, print = false;
Boolean editAllowed = true; 

	editEnabled = HdServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests");
	
// Print mode is signalled by any printMode request attribute; when that attribute is absent, print
// is true.
if(printmode == null)
	{print = true;}

if(editEnabled  && print  )
{showlink = true;}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script src='/framework/javascript/StateHandling.js' type='text/javascript'></script>\n");
      out.write("<script src='/framework/javascript/ViewUtils.js' type='text/javascript'></script>\n");
      out.write("\n");
      out.write("<div id=\"ReqField_Old\" class='hide'></div>\n");
      out.write("<div id=\"ReqDetails_ph\" style='display:none'></div>\n");
      out.write("<div id=\"ReqDetails\">\n");
      out.write("\t\t<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("          <tr>\n");
      out.write("            <td colspan=\"4\">\n");
      out.write("                <div id=\"rvDetails\">\n");
      out.write("                  <div class=\"seccolumn\">\n");
      out.write("                     <div class=\"column\">\n");
      out.write("\n");
 
	// req_fieldsCnt is taken before transformFieldsArray, and the loop indexes the transformed
	// list with that count. The transformed list must therefore have at least as many entries as
	// the original one.
	boolean showReqLink = sdpAuthUtil.isUserPermitted(request, "EditingRequester");
	int req_fieldsCnt = ReqFields.size();
 	ReqFields = WOTemplateUtil.getInstance().transformFieldsArray(ReqFields);			
	for(int cnt=0;cnt<req_fieldsCnt;cnt++)
	{
		FieldDetail Reqdetail	= (FieldDetail)ReqFields.get(cnt);	
		String reqName			= Reqdetail.getName();
		String reqType			= Reqdetail.getType();						//e.g. Pick List, Single Line, Date/Time Field
		Object reqValue			= Reqdetail.getValue();
		String reqDisVal		= Reqdetail.getDisplayValue();
		String reqDisName		= Reqdetail.getDisplayName();
		// The business impact label is a bundle key and is looked up in SDResourceBundle. When the
		// lookup throws, the raw display name is shown.
		if ("ae.cmdb.base.businessImpact".equals(reqDisName)) {
			try {
				reqDisName = bnd.getString(reqDisName);
			} catch (Exception e) {
				reqDisName = Reqdetail.getDisplayName();
			}
		}
		// Null, empty, a single space, "N/A" and "NULL" all display as "-". Because of the
		// short-circuit ||, the null test runs before equals is called on reqDisVal.
		if((reqDisVal == null || reqDisVal.equals(""))||(reqDisVal.equals(" "))||reqDisVal.equals("N/A")||reqDisVal.equals("NULL"))
		{
			reqDisVal = "-";
		}
		// A pick list whose value is "0" or "-1" has nothing chosen, so it also displays as "-".
		if(reqType.equals("Pick List") && (reqDisVal.equals("0") || reqDisVal.equals("-1"))){
			reqDisVal = "-";
		}
		// Opens the right column at index (n+1)/2. For example, with 5 fields (5+1)/2 = 3, so
		// fields 0–2 go left and 3–4 go right. With 4 fields the split falls at index 2.
		if((req_fieldsCnt+1)/2 == cnt){
			 out.write("</div><div class=\"column columnr\">"); 
		}

      out.write("\n");
      out.write("<div class='rows'>\n");
      out.write("  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("   <tr>\n");
      out.write("    ");
 // Editable cells are written only for a Technician who is not in print mode and has
 // EditingRequester permission. Everyone else gets the plain label and value in the else branch.
 if("Technician".equalsIgnoreCase(userType) && printmode == null && showReqLink && editAllowed) { 
      out.write("\n");
      out.write("    \n");
      out.write("    <td class=\"rved-label\">\n");
      out.write("\t");
      out.write("\n");
      out.write("    <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(xssEncoder.encodeHTML(reqDisName));
      out.write("</b>\n");
      out.write("    </td>\n");
      out.write("    <td class=\"rved-values\">\n");
      out.write("    ");
 if(reqType.equals("Pick List")) {

      out.write("\n");
      out.write("\n");
      // reqValue.toString() requires a non-null value for pick lists. The link passes the field
      // name and the requester id to loadDropDownValues, which fills the _RPH placeholder.
      out.write("      <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadDropDownValues('");
      out.print(xssEncoder.encodeJS(reqName));
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID") == null ? null : Long.valueOf(woProp.get("REQUESTERID").toString()));
      out.write("'); return false\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqValue.toString()));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqName));
      out.write("_RCUR\">");
      out.print(xssEncoder.encodeHTML(reqDisVal));
      out.write("</a>\n");
      out.write("\n");
      out.write("      <!-- Code for MSP do not remove -->\n");
      out.write("        <input type=\"hidden\" id=\"siteId\" value=\"");
      out.print((Object)request.getAttribute("siteId"));
      out.write("\"> <!-- NO OUTPUTENCODING -->\n");
      out.write("      <!-- End code for MSP -->\n");
      out.write("      <div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqName));
      out.write("_RPH\" class='floatLeft'></div>\n");
      out.write("      ");
 }else if(reqType.equals("Date/Time Field")) {   
              // The placeholder values "-", " ", "N/A" and "" become "-1" so that the parse below
              // succeeds. reqValue must be a String, or the cast throws ClassCastException. For
              // example, "-" gives -1 and the hidden value "N/A".
              if ("-".equals(reqValue)||reqValue.equals(" ")||reqValue.equals("N/A")||"".equals(reqValue))
                      reqValue = "-1";
              long timeInLong = new Long((String)reqValue);
              if (timeInLong > 0) {
                      // Only positive times are formatted into the hidden _CAL value. The visible
                      // link text comes from SDUtil.getTimeAsString with "-" as its fallback.
                      reqDisVal = DateTime.longdateToString(timeInLong, "dd MMM yyyy, HH:mm:ss");
              } else {
                      reqDisVal = "N/A";
              }

      out.write("\n");
      out.write("\t  <!-- Issue id : SD-14912 N/A is replaced by \"-\" -->\n");
      out.write("      <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(xssEncoder.encodeJS(reqName));
      out.write("','WorkOrder','");
      out.print(xssEncoder.encodeJS(String.valueOf(woProp.get("REQUESTERID"))));
      out.write("','");
      out.print(xssEncoder.encodeJS(reqType));
      out.write("'); return false;\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(reqValue)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqName));
      out.write("_RCUR\">");
      out.print(SDUtil.getTimeAsString(userID, new Long((String)reqValue), "-"));
      out.write("</a>\n");
      out.write("      <div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(reqName)));
      out.write("_RPH\"></div>\n");
      out.write("      <input type=\"hidden\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqName));
      out.write("_CAL\" value='");
      out.print(xssEncoder.encodeHTMLAttribute(reqDisVal));
      out.write("'/>\n");
      out.write("      ");
 }else if(reqType.equals("Single Line") || reqType.equals("Multi Line") || reqType.equals("Numeric Field")) { 
        // For non-null text it HTML-encodes the value, then turns the encoded line feed "&#xa;"
        // into <br> and drops the encoded carriage return "&#xd;". The result is printed unencoded
        // below, so the <br> tags take effect.
        if(reqDisVal!=null&&reqDisVal!="")
        {
        	reqDisVal= xssEncoder.encodeHTML(reqDisVal); 
        	reqDisVal = reqDisVal.replaceAll("&#xa;","<br>");
        	reqDisVal = reqDisVal.replaceAll("&#xd;","");
        }
	  // The requester name field shows the VIP user name looked up from its id, in place of the
	  // encoded display value.
	  if(reqName.equals("REQUESTERID")){
		  reqDisVal= HdUserAdminUtil.getInstance().getVIPUserName(new Long(reqValue.toString()));
	  
      out.write("\n");
      out.write("      \n");
      out.write("      <a class='spotEdit floatLeft' val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(reqValue)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(reqName)));
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</a> <!-- NO OUTPUTENCODING -->\n");
      out.write("      <div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqName));
      out.write("_RPH\"></div>\n");
      out.write("      <span class=\"pull-left pt2\">\n");
      out.write("          ");

              // The chat link appears only when the integration is on, the Assets module is
              // enabled, the user holds DCAdmin or DCGuest, and the plugin option is "true" in any
              // case.
              boolean isDCIntegratedMode=ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
              if(isDCIntegratedMode){
                  String isDCPluginMode=DCUtil.getDCPluginOption();
                  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && (request.isUserInRole("DCAdmin") || request.isUserInRole("DCGuest")) && isDCPluginMode != null && isDCPluginMode.equalsIgnoreCase("true")){

      out.write("\n");
      out.write("          <a href=\"javascript:void(0);\" class=\"alignRight\"  onclick=\"javascript:invokeDCChat(this,'");
      out.print(xssEncoder.encodeJS(String.valueOf(woProp.get("REQUESTERNAME"))));
      out.write("' ,'");
      out.print(xssEncoder.encodeJS(String.valueOf(woProp.get("REQUESTERID"))));
      out.write("'  , '");
      out.print(xssEncoder.encodeJS(request.getParameter("woID")));
      out.write("'); return false;\"><span class=\"header-chat-iconpos\"><img src=\"/images/spacer.gif\" class=\"chat-online\" /></span></a>\n");
      out.write("              ");

                  }
              }

      out.write("\n");
      out.write("      </span>\n");
      out.write("");
  // The asset link is for technicians with the Assets module on. It is hidden when fromModule is
  // "Calendar".
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && "Technician".equalsIgnoreCase(userType) && !"Calendar".equals(request.getParameter("fromModule"))){
      out.write("\n");
      out.write("<div class=\"show\">\n");
      out.write("        \n");
      out.write("              <img hspace=\"4\" style=\"cursor: pointer;\" onclick=\"javascript:NewWindow('/UserAssets.do?userId=");
      out.print(xssEncoder.encodeURL(String.valueOf(woProp.get("REQUESTERID"))));
      out.write("','userassetdetails','916','500','yes','center')\" title='");
      out.print(bnd.getString("sdp.requests.reqdetails.assetassoc"));
      out.write("' class=\"muasset-viewasset\" src=\"/images/spacer.gif\"/> \n");
      out.write("              \n");
      out.write("            \n");
      out.write("        </div>");
 }}
	else{  
      // Other single-line, multi-line and numeric fields open loadSimpleFields. Their text was
      // already encoded above, so it is printed unencoded here.
      out.write("\n");
      out.write("        <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(xssEncoder.encodeJS(reqName));
      out.write("','WorkOrder','");
      out.print(xssEncoder.encodeJS(String.valueOf(woProp.get("REQUESTERID"))));
      out.write("','");
      out.print(xssEncoder.encodeJS(reqType));
      out.write("'); return false;\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqValue.toString()));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqName));
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</a>\n");
      out.write("        <div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(reqName));
      out.write("_RPH\"></div> ");
}
    }
      out.write("\n");
      out.write("    </td>\n");
      out.write("    ");
}else 
{  
  // Read-only date values use the same placeholder rules. When the time is not positive, reqDisVal
  // keeps its earlier value, usually "-".
  if(reqType.equals("Date/Time Field")) {   
              if ("-".equals(reqValue) || reqValue.equals(" ") || reqValue.equals("N/A") || "".equals(reqValue)) {
                      reqValue = "-1";
              }
              long timeInLong = new Long((String) reqValue);
              if (timeInLong > 0) {
                      reqDisVal = SDUtil.getTimeAsString(userID, new Long((String) reqValue), "-");
              }
      }

      out.write("\n");
      out.write("    <td class=\"rved-label\">\n");
      out.write("    <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(xssEncoder.encodeHTML(reqDisName));
      out.write("</b>\n");
      out.write("    </td>\n");
      out.write("    <td class=\"rved-values\">\n");
      out.write("    ");
      out.print(xssEncoder.encodeHTML(reqDisVal));
      out.write("\n");
      out.write("    </td>\n");
      out.write("    ");
} 
      out.write("\n");
      out.write("    </tr>\n");
      out.write("  </table>\n");
      out.write("</div>\n");
      out.write("    ");
}
 // An odd field count gets an empty padding row so that both columns end level. For example, with
 // 5 fields the right column holds 2 fields plus the pad.
 if(req_fieldsCnt%2 == 1){
      out.write("\n");
      out.write("                <div class=\"rows\">\n");
      out.write("                    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("                      <tr>\n");
      out.write("                          <td class=\"rved-label\"></td>\n");
      out.write("                          <td class=\"rved-values\"></td>\n");
      out.write("                      </tr>\n");
      out.write("                    </table>\n");
      out.write("                </div>\n");
}
      out.write("\n");
      out.write("            </div>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      out.write("      </td>\n");
      out.write("    </tr>\n");
      out.write("  </table>\n");
      out.write("</div>\n");
      out.write("               \n");
      out.write("\n");
      out.write("");
      out.write("\n");
      // Runs in the ReqQuickEdit frame. It closes the parent's progress indicator, then shows the
      // saved name, HTML-encoded first and then JS-encoded because it goes into a JS string
      // assigned to innerHTML. It copies ReqDetails into the parent and clears the parent's
      // placeholder.
      out.write("<script>\n");
      out.write("  parent.closeProgressIndicator(\"");
      out.print(successmsg);
      out.write("\", true);\t\t<!-- NO OUTPUTENCODING -->\n");
      out.write("  parent.document.getElementById('requesterName_PH').innerHTML = '");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeHTML(HdServiceDeskUtil.getInstance().getUserName(new Long(reqID)))));
      out.write("';\n");
      out.write("  parent.document.getElementById('ReqDetails').innerHTML = document.getElementById('ReqDetails').innerHTML;\n");
      out.write("  parent.document.getElementById('ReqDetails_ph').innerHTML = \"\";\n");
      out.write("  parent.fixAllSections();\n");
      out.write("</script>\n");
 
	// Ends the save path, so the edit form below is not written.
	return;
	}
	// On the edit path trim runs first, so a missing REQID throws NullPointerException here; the
	// outer catch handles it.
	String reqID	= request.getParameter("REQID");
	reqID 			= reqID.trim();
	String woId =request.getParameter("WORKORDERID");
	// Same access check as the save path. Here the requester comparison is guarded by the reqID
	// null test.
	if(woId!=null && !woId.isEmpty()){
		DataObject workorderDO = WorkOrderUtil.getInstance().getWorkOrderPersonality(new Long(woId));
                Boolean isUserPermitted = WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woId),workorderDO);
		if(isUserPermitted){
			Long requesterId = (Long)workorderDO.getRow("WorkOrder").get("REQUESTERID");
			if(reqID != null && !requesterId.equals(new Long(reqID))){
				response.sendRedirect("/jsp/AuthError.jsp");
				return;
			}
			
		}else{
			response.sendRedirect("/jsp/AuthError.jsp");
			return;
		}
	}else{
		String errMsg = bnd.getString("sdp.request.invalidrequestid.error");
		response.sendRedirect("/jsp/AuthError.jsp"+"?ErrorMsg="+URLEncoder.encode(errMsg, "UTF-8"));
		return;
	}
	// As on the save path, the count is taken before transformFieldsArray and used as the loop
	// bound.
	ArrayList udfFields = WorkOrderUtil.getInstance().getUserUDFValues(new Long(reqID));
	ArrayList fields = WorkOrderUtil.getInstance().getRequesterFieldDetails(new Long(reqID),udfFields,request);
	int req_fieldsCnt = fields.size();
	fields = WOTemplateUtil.getInstance().transformFieldsArray(fields);	

      out.write("\n");
      out.write("<script>");
      out.print(SDUtil.getInstance().getCategoryJS());
      out.write("</script><!-- NO OUTPUTENCODING --> \n");
      out.write("</head>\n");
      out.write("<body>\n");
      out.write("<div id=\"ReqDetInFrame\">\n");
      out.write("  <table cellspacing=0 cellpadding=0 border=0 width=100%><tr><td>\n");
      // Posts back to this page into the ReqQuickEdit frame. The Submit button below supplies the
      // parameter that selects the save path.
      out.write("    <form name=\"RequesterForm\" action=\"/workorder/EditWOReqDetails.jsp\" method=\"POST\" target=\"ReqQuickEdit\">\n");
      out.write("      <input type='hidden' name=\"REQID\" value=\"");
      // Re-printing the ids through Long.valueOf writes them as plain numbers. A non-numeric value
      // throws NumberFormatException.
      out.print(Long.valueOf(reqID));
      out.write("\">\n");
      out.write("      <input type='hidden' name=\"WORKORDERID\" value=\"");
      out.print(Long.valueOf(woId));
      out.write("\">\n");
      out.write("      <input type='hidden' name='FROM' value=\"INLINE\">\n");
      out.write("      <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("          <tr>\n");
      out.write("            <td colspan=\"4\">\n");
      out.write("                <div id=\"rvDetails\">\n");
      out.write("                 <div class=\"seccolumn\">\n");
      out.write("                     <div class=\"column\">\n");
      out.write("        ");

	// timeDisplay collects one parent.displayClientTime call per date field; they run after the
	// form has been copied into the parent. right_section_starts makes sure the column split
	// happens once.
	StringBuffer timeDisplay = new StringBuffer();
	Boolean right_section_starts = true;
    	for(int cnt=0;cnt<req_fieldsCnt;cnt++)
        {
        FieldDetail detail	= (FieldDetail)fields.get(cnt);
        String name		= detail.getName();
        String type		= detail.getType();
        Object value		= detail.getValue();
        Integer pos	= detail.getPosition();
        // Tab order is the field position plus 201. For example, position 3 gives tabindex 204.
        Integer tempPos	= detail.getPosition() + 201;
        String position = tempPos.toString();
        // getDisplayValue must not be null, because trim is called on it straight away.
        String displayValue	= detail.getDisplayValue().trim(); 
        ArrayList optsList	= detail.getAllowedValues();
        String reqDisName		= detail.getDisplayName();
		if ("ae.cmdb.base.businessImpact".equals(reqDisName)) {
			try {
				reqDisName = bnd.getString(reqDisName);
			} catch (Exception e) {
				reqDisName = detail.getDisplayName();
			}
		}
        // The "_" and "-" placeholders become empty so that the input starts blank. An empty
        // email, phone or mobile box submitted later is then written through by updateRequester,
        // while "-" would leave it unchanged.
        if ((displayValue.equals("_")) || (displayValue.equals("-"))) {
            displayValue = "";
        }
       // The first field with an odd position opens the right column; later odd positions do not
       // split again.
       if(pos%2 == 1 && right_section_starts){
			right_section_starts = false;
			 out.write("</div><div class=\"column columnr\">"); 
       }

      out.write("\n");
      out.write("<div class='rows'>\n");
      out.write("  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"rved-label\">\n");
      out.write("          <b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(xssEncoder.encodeHTML(reqDisName));
      out.write("</b>\n");
      out.write("        </td>\n");
      out.write("        <td class=\"rved-values\">\n");
      out.write("          ");
 // With an MSP licence the DEPARTMENTID pick list is drawn by DepartmentTag. In "edit" MODE it has
 // no onchange; otherwise it submits the form as soon as the value changes. All other pick lists
 // become a plain select.
 if(type.equals("Pick List"))   { 

            ServiceDeskUtil.getInstance();
            		if(ServiceDeskUtil.isMSPLicense() && name.equals("DEPARTMENTID")){
                		if("edit".equals(request.getParameter("MODE"))){
                		
      out.write("\n");
      out.write("                ");
      // MSP department list
      DepartmentTag _jspx_th_msp_deptList_0 = (DepartmentTag) _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_nobody.get(DepartmentTag.class);
      // Follows the tag lifecycle: borrow a handler from the pool, set the context and attributes,
      // call doStartTag and doEndTag, then return the handler with reuse. SKIP_PAGE ends the page
      // after the handler is returned.
      _jspx_th_msp_deptList_0.setPageContext(_jspx_page_context);
      _jspx_th_msp_deptList_0.setParent(null);
      _jspx_th_msp_deptList_0.setProperty(name);
      _jspx_th_msp_deptList_0.setStyleClass("formstyle");
      _jspx_th_msp_deptList_0.setStyle("width:75%");
      _jspx_th_msp_deptList_0.setValue(value.toString());
      _jspx_th_msp_deptList_0.setUserId(reqID);
      _jspx_th_msp_deptList_0.doStartTag();
      if (_jspx_th_msp_deptList_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_nobody.reuse(_jspx_th_msp_deptList_0);
        return;
      }
      _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_nobody.reuse(_jspx_th_msp_deptList_0);
      out.write(' ');
      out.write("\n                ");

                		} else {
                		
      out.write("\n");
      out.write("                ");
      // MSP department list that submits the form on change
      DepartmentTag _jspx_th_msp_deptList_1 = (DepartmentTag) _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_onchange_nobody.get(DepartmentTag.class);
      // Same lifecycle as the other department list. The only difference is the onchange that
      // submits RequesterForm, which carries no Submit parameter and so comes back to the edit
      // path.
      _jspx_th_msp_deptList_1.setPageContext(_jspx_page_context);
      _jspx_th_msp_deptList_1.setParent(null);
      _jspx_th_msp_deptList_1.setProperty(name);
      _jspx_th_msp_deptList_1.setStyleClass("formstyle");
      _jspx_th_msp_deptList_1.setStyle("width:75%");
      _jspx_th_msp_deptList_1.setValue(value.toString());
      _jspx_th_msp_deptList_1.setUserId(reqID);
      _jspx_th_msp_deptList_1.setOnchange("this.form.submit();");
      _jspx_th_msp_deptList_1.doStartTag();
      if (_jspx_th_msp_deptList_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_onchange_nobody.reuse(_jspx_th_msp_deptList_1);
        return;
      }
      _jspx_tagPool_msp_deptList_value_userId_styleClass_style_property_onchange_nobody.reuse(_jspx_th_msp_deptList_1);
      out.write(' ');
      out.write("\n                ");

                		}
                	}
                	else
                	{
      out.write("\n");
      out.write("              <select tabindex='");
      out.print(position);
      out.write("' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class='formstyle' style=\"width:75%\"> <!-- NO OUTPUTENCODING -->  ");
 // The "choose" option has value 0, which updateRequester reads as "clear the department".
 // UDF_CHAR fields never get it. For DEPARTMENTID it appears for SDAdmin, for users without
 // ViewAssociatedSiteData, or for users with ViewRequestsNotInAnySite.
 if(name.indexOf("UDF_CHAR") < 0 && (!name.equals("DEPARTMENTID")|| request.isUserInRole("SDAdmin")||(!request.isUserInRole("ViewAssociatedSiteData")||request.isUserInRole("ViewRequestsNotInAnySite")))){ 
      out.write(" <option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option> ");
 }
                        // An option is marked selected when its id equals the field value as a
                        // string. A null value or a null option list leaves nothing selected.
                        if(optsList!=null){
                        for(int opts=0;opts<optsList.size();opts++)
                        { 
                               CommonListForm listForm = (CommonListForm)optsList.get(opts);  
                               if(value!=null && listForm.getId().equals(value.toString())) 
                               {
                                   
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write("\" selected>");
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option> ");

                                }
                                else{
                                 
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(listForm.getId()));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>\t\t ");

                                } 
                               } 
                          }
                          
      out.write("\n");
      out.write("              </select>");

              	}
              } else if(type.equals("Date/Time Field")) {
                // A blank date value is stored as "0" in the hidden input, which holds the raw
                // value. The readonly _Display box is filled on the client through
                // displayClientTime.
                if(value.equals(" "))  
                    value = "0";
                String buttonID = name+"_but";
                String fname = "Req_"+name;

      out.write("\n");
      out.write("            <input type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"Req_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\"/>\n");
      out.write("            <input tabindex='");
      out.print(position);
      out.write("' type=\"text\" readonly class=\"formstyle\" style=\"width:75%\" id=\"Req_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_Display\"/> <!-- NO OUTPUTENCODING -->\n");
      out.write("            <a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"date\" align='absmiddle' width=\"20\" height=\"15\" hspace=\"0\" vspace=\"3\" border=\"0\" onClick='initCalendar(\"Req_");
      out.print(xssEncoder.encodeJS(name));
      out.write("\")'></a>\n");
      out.write("            ");

              	// fname matches the id of the hidden input written above, so the parent can find
              	// it and show the time.
              	timeDisplay.append("parent.displayClientTime('"+fname+"');");
              } else if(type.equals("Single Line")) {
              	// The requester name is written as a disabled input. Disabled inputs are not
              	// submitted, so the name cannot be changed through this form.
              	if(name.equals("REQUESTERID")){              	
      out.write("<input tabindex='");
      out.print(position);
      out.write("' type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" disabled = \"true\" class=\"formstyle\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayValue));
      out.write("\" style=\"width:75%\"/> <!-- NO OUTPUTENCODING -->  ");
          }else{
      out.write("<input tabindex='");
      out.print(position);
      out.write("' type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formstyle\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayValue));
      out.write("\" style=\"width:75%\"/> <!-- NO OUTPUTENCODING -->  ");
}} else if(type.indexOf("Num") >= 0 ){
      out.write("<input tabindex='");
      out.print(position);
      out.write("' type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formstyle\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayValue));
      out.write("\" style=\"width:75%\" validatemethod='isNumeric' errormsg='");
      out.print(bnd.getString("sdp.jserror.requestcustomfields"));
      out.write("'/> <!-- NO OUTPUTENCODING -->  ");
} else if(type.equals("Multi Line")   ){
      out.write("<textarea tabindex='");
      out.print(position);
      out.write("' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formstyle\" style=\"width:75%\">");
      out.print(xssEncoder.encodeHTML(displayValue));
      out.write("</textarea>  <!-- NO OUTPUTENCODING --> ");
} 
      out.write("\n");
      out.write("        </td>\n");
      out.write("       </tr>\n");
      out.write("    </table>\n");
      out.write("</div>\n");
      out.write("        ");
}
      out.write("\n");
      out.write("                  </div>\n");
      out.write("               </div>\n");
      out.write("            </div>\n");
      out.write("          </td>\n");
      out.write("      </tr>\n");
      out.write("      <tr class='rowodd'>\n");
      out.write("\t<td align='center' colspan=\"4\" valign='middle'>\n");
      // The Submit button's name is the parameter that selects the save path. validateUserDet must
      // return true for the form to be posted.
      out.write("\t\t<input type='submit' name='Submit' value=\"");
      out.print( bnd.getString("sdp.common.update") ); 
      out.write("\" class='formStylebuttonAct' onClick=\"return validateUserDet(this.form);\" title=\"");
      out.print( bnd.getString("sdp.common.update") );
      out.write("\">&nbsp;&nbsp;\n");
      out.write("                <input type='reset' name='Reset' value=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" class='formStylebutton' title=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\">\n");
      out.write("                <input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='formStylebutton' onClick=\"replaceReqQuickEdit()\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\">\n");
      out.write("        </td>\n");
      out.write("      </tr>\n");
      out.write("    </table>\n");
      out.write("    </form>\n");
      out.write("    </td></tr>\n");
      out.write("  </table>\n");
      out.write("</div>\n");
      out.write("<script>\n");
      // Replaces the parent's ReqDetails with this form, then runs the collected date calls, which
      // need the copied inputs to be in place.
      out.write("parent.document.getElementById('ReqDetails').innerHTML = document.getElementById('ReqDetInFrame').innerHTML;\n");
      out.print(timeDisplay);
      out.write("\n");
      out.write("</script>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is let through quietly. Any other Throwable clears the buffered output
      // when there is a buffer, ignoring an IOException from the clear, and is passed to
      // handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory on every exit, including the early returns after
      // redirects.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
