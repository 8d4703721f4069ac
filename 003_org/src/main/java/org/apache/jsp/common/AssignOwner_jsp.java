/*
 * Runs the dialog that gives a problem or change record an owner. Without an owner parameter it
 * draws a form that lists the candidate technicians. When the form comes back with ID and OWNERID,
 * it makes the assignment and writes scripts that close the dialog or report a failure to the
 * parent window. _jspService does all of this in order: it writes a shared header of scripts,
 * styles and client settings, checks the module license, and picks where the technicians come from
 * using the record's site and group. After a successful problem assignment it also redraws the
 * problem details, and three tag helper methods print the assets inside them.
 */
package org.apache.jsp.common;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Request handler for the assign-owner dialog. It serves two cases: drawing the form, and handling
 * the form when it is sent back. The tag handler pools below are instance state and are shared by
 * every request this instance serves.
 */
public final class AssignOwner_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Lists the page fragments this page pulls in. getDependants returns the list so the container
   * can see when any of them changes. The capacity of seven matches the seven entries added in the
   * static block.
   */
  private static Vector _jspx_dependants = new Vector(7);

  /**
   * Each pool caches handlers for one tag with one set of attributes. The present, iterate, define
   * and write helpers at the end of the class take handlers from these pools and give them back.
   * The pools stay null until _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/problem/ViewPartDetails.jspf");
    _jspx_dependants.add("/common/initCSI.jspf");
    _jspx_dependants.add("/common/initSGT.jspf");
    _jspx_dependants.add("/common/CommonFormInclude.jspf");
  }

  /**
   * Hands back the shared static vector itself, not a copy.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request is served, because _jspx_meth_present_005f0 and the helpers it
   * calls take handlers from these pools. All four pools are built from the same servlet config.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held in each pool when the page is taken out of service. It is the
   * counterpart of _jspInit, and every pool created there is released here.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
  }

  /**
   * Writes the whole response in one pass: a common header, then a license check, then the
   * assignment or the form. An early return (license failure, non-problem module, or SKIP_PAGE
   * from a tag) still passes through the finally block, so the page context is released on every
   * path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8"); // No I18N
      // Asks for a session, an 8192-character output buffer, and auto flush. The buffer size
      // matters to the error path below, which clears any unflushed output before handing the
      // exception to the page's error handling.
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
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

   // The week start day is printed into the page as a JavaScript number. new Integer throws
   // NumberFormatException for a non-numeric value, and the outer catch then passes it to the
   // page's error handling, so no further markup is written.
   String weekStartDay=ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      out.print( new Integer(weekStartDay).intValue() );
      out.write("</script>\n\n");

    	// These variables start as null and are filled together from the current service desk
    	// user. userID is used later to look up the time zone and to format date fields.
    	String loginname 				= null;
		Long userID 					= null;
		String utype 					= null;
		Long accountID 					= null;
		Long sdUserId 					= null;
		String sdUserType 				= null;
		String userType 				= null;
		HeaderAccount mspHeaderAcc 		= null;

		// If any getter throws, the empty catch keeps going. The fields not yet set stay null, and
		// the later time zone lookup receives a null userID.
		try{
			sdUserId 				= ServiceDeskUtil.getInstance().getUserId();
			sdUserType 				= ServiceDeskUtil.getInstance().getUserType();
			loginname 				= ServiceDeskUtil.getInstance().getLoginName();
			accountID 				= ServiceDeskUtil.getInstance().getAccountId();
			userID 					= sdUserId;
			utype					= sdUserType;
			userType 				= utype;
		}catch(Exception ex){
		}    
    
    // sdReqWrapper is built here but not read again in this method. bnd is the localized bundle
    // used for most visible labels, while ResourcesUtil's bundle is used later only for the
    // license error texts.
    SDRequestWrapper sdReqWrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage =	(String)request.getAttribute("isNewPage");

	// The JS_CSS_LOADED request attribute makes sure the script and style block is written at most
	// once per request, even when several pages share the request. It is set to "true" at the end
	// of the block.
	if(request.getAttribute("JS_CSS_LOADED") == null){
		String direction =  "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// The check is a substring test on the locale string. For example "ar_SA" or "iw_IL"
		// switch the direction to RTL, but only when RTL support is turned on. Every other locale
		// keeps LTR.
		if(isRTLEnabled && ((loc.toString().indexOf("ar")>-1) || (loc.toString().indexOf("iw")>-1))){	//No I18n
			direction =  "RTL";
		}
		String cssType = CSSUtil.getInstance().getCssType();
    	
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
   // The log level printed into the page comes from the parent of this named logger. If that
   // parent has no level set, the printed text is "null", no name in levelVals matches it, and the
   // client keeps the default of 800.
   Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
   Level curLev = defLogger.getParent().getLevel();
   Long userIDCl = null ;
   // The client log user ID comes from the logged-in credential if there is one. Otherwise it
   // comes from the USERID parameter, but only when that is non-empty, is not the text "null", and
   // contains no '@'. A non-numeric USERID makes new Long throw, and the outer catch handles it.
   Credential cred =  AuthUtil.getUserCredential();
   if(cred!=null){
    userIDCl = cred.getUserId();
   }
   else{
    String user = request.getParameter("USERID");
    if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
     userIDCl = new Long(user);
    }
   }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client script turns the server level name into a number using levelVals. For example a
      // curLevStr of "WARNING" sets curLev to 900, and a name that is not in the table leaves it
      // at 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction );
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      // isNewpage is filled with the request's isNewPage attribute. If the attribute is missing,
      // out.print writes "null", so isNewUIPage() returns false unless the value contains "true".
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // includeSDPStyle receives the context path, the locale, the build number and the text
      // direction found above, so the client loads styles that fit the direction. The build number
      // is added to each script URL, so a new build gets new URLs.
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', '");
      out.print(loc.toString());
      out.write("', '");
      out.print(buildNum);
      out.write("', '");
      out.print(direction);
      out.write("');includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");

		request.setAttribute("JS_CSS_LOADED", "true");
	}

// The MSP flag is written for every request, inside or outside the once-per-request block, so each
// rendered page defines isMSP. Only MSP licenses also load msputils.js and the MSP style sheet.
if(ServiceDeskUtil.getInstance().isMSPLicense()){

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

}
					else{

      out.write("\n  <script>var isMSP = false; </script>\n");

					}

		// The user object is printed with JSONObject.toString, so the browser gets a JavaScript
		// object literal. isCMDB is printed as the string 'true' or 'false', not as a boolean.
		JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
		
      out.write("\n<script>var sdp_user = ");
      out.print( sdp_user_obj );
      out.write(";</script>\n<script>var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';</script>\n");

	// If the user has no time zone stored, or it is stored as the text "null", the server's
	// default zone ID is used. An unknown ID passed to TimeZone.getTimeZone gives GMT.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");

	if(timeZoneCode == null || "null".equals(timeZoneCode)){
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}

	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();
	
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current moment, so daylight saving time is
      // included. For example a user in a UTC+05:30 zone gets OFFSET 19800000. The client can
      // compare this with SERVER_OFFSET to move times between the two zones.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
// dcIntegrationUtils.js is loaded only when both the Assets module and the DC settings are
// enabled. If either one is off, nothing is written here.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){ // scripts included only when the Assets module is enabled
if(ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
	
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

	// This bundle is used only for the license error messages below. The rest of the page uses
	// bnd.
	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
	// The MODULE test here ignores case, but the branches further down use equals. So a value such
	// as "problem" passes this check and is then handled by the non-Problem paths.
	if ("Problem".equalsIgnoreCase(request.getParameter("MODULE"))) {
		if (!sdUtil.isModuleEnabled("ProblemModule")) {
			
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // Renders the error page inside this response. The fixed path has no '?', so the query
      // starts with '?' and is built as ErrorMsg=<encoded localized text>&module= (empty). The
      // return that follows stops all further output, and the finally block still releases the
      // page context.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode(bundle.getString("sdp.problem.license.error"), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
 return; 
		}
	} else if ("Change".equalsIgnoreCase(request.getParameter("MODULE"))) {
		if (!sdUtil.isModuleEnabled("ChangeModule")) {
			
      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // Same error include as in the Problem branch, but with the change license message. It is
      // reached only when MODULE is Change and the change module is disabled.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode(bundle.getString("sdp.change.license.error"), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
 return; 
		}
	}
      out.write('\n');
      // A hidden div that holds a localized error text, so client scripts can read it by its id.
      out.write("\n\n\n<div class=\"hide\" id=\"sdp.requests.requestcost.errorTechname\">");
      out.print(bnd.getString("sdp.requests.requestcost.errorTechname"));
      out.write("</div>\n");
 // These three parameters decide the path. If ID and OWNERID are both present, the assignment is
 // made. If either is missing, the selection form is drawn. The technician map below is built in
 // both cases.
 String id = request.getParameter("ID"); 
	String module = request.getParameter("MODULE"); 
	String ownerID = request.getParameter("OWNERID");
	Map techMap = null;
	String siteId = null;
	String groupId = null;
	// A problem yields only a site, so groupId stays null. Any other module is looked up as a
	// change, and the returned list has the site at index 0 and the group at index 1. Each is
	// turned into a string or left null.
	if("Problem".equals(module)){
		siteId = ProblemAndChangeUtil.getInstance().getSiteDetails(id, "Problem");
	}
	else{		
		ArrayList siteAndGroup = ProblemAndChangeUtil.getInstance().getSiteAndGroupDetails(id,"ChangeDetails");		
		siteId =  siteAndGroup.get(0)!=null ? siteAndGroup.get(0).toString() : null;
		groupId =  siteAndGroup.get(1)!=null ? siteAndGroup.get(1).toString() : null;		
	}	
   						
	// The technician source is chosen in this order. An MSP license lists technicians for the
	// record's single site. Otherwise a group that is present and not "0" lists that group's queue
	// technicians. Otherwise the site tree is used. siteId is turned into a Long on the MSP path,
	// so it must be numeric there.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		ArrayList siteList= new ArrayList();
		siteList.add(new Long(siteId));
		techMap = MSPFactory.getMSPDeskUtil().getTechniciansForSites(siteList,true);  
	}else if((groupId!=null) && !"0".equals(groupId)){
		techMap = HdServiceDeskUtil.getInstance().getQueueTechnicians(groupId);
	}	 
	else{
		// A known site is first mapped through getReferedSiteID before the tree is built. With no
		// site, null is passed and the tree is built without a site filter. The meaning of the
		// constant 4 is not shown here.
		if(siteId != null){
			Long siteIdL = AdminOperationalUtil.getInstance().getReferedSiteID(new Long(siteId),new Integer(4));
			techMap = HdServiceDeskUtil.getInstance().getSiteTechnicianAsTree(siteIdL,false);
		}else{
		    techMap = HdServiceDeskUtil.getInstance().getSiteTechnicianAsTree(null,false);
		}
	}
	// Assignment mode. Each path below writes a script to the parent window, so this page is
	// expected to load in a frame that belongs to the dialog's parent.
	if (id != null && ownerID != null) {
		DataObject dataObject = null;
		HashMap props 	= null;
		ArrayList udfFields = null;
		String problemId = null;
		String changeId = null;	
		// The error key defaults to the change message. The Problem branch switches it and also
		// loads the problem data object that assignOwner receives. For a change, null is passed
		// instead.
		String errMsg = "sdp.change.listaction.assignfailuresiterestricted";
		if ("Problem".equals(module)) {
			dataObject = ProblemManagementUtil.getInstance().getProblemDO(id);
			errMsg = "sdp.problem.listaction.assignfailuresiterestricted";
		} 
		Long oId = null;
		// The text "None" clears the owner, so oId stays null. Any other value must be a numeric
		// technician ID, because new Long throws NumberFormatException otherwise, and the outer
		// catch then stops the page.
		if(!ownerID.equals("None")){
			oId = new Long(ownerID);
		}						
		// ret is true when the assignment succeeded. It decides both whether the problem details
		// are redrawn and which closing script is written at the end.
		boolean ret = ProblemAndChangeUtil.getInstance().assignOwner(new Long(id), oId, module, dataObject);
		String ownerName = request.getParameter("USER_NAME");		
		
		// The problem is loaded again after the assignment, so props and the user-defined fields
		// show the new owner. The object loaded before the call would still hold the old one.
		if ("Problem".equals(module) && ret) {
			problemId = id;
			dataObject = ProblemManagementUtil.getInstance().getProblemDO(id);
			props = ProblemManagementUtil.getInstance().getProblemDetails(dataObject, request);
			udfFields = ProblemAndChangeUtil.getInstance().getUDFValues("Problem", dataObject, request);
			
      out.write("\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
   try{
    // The CSI model is written only when it exists. Any exception is logged to standard output and
    // the page goes on without the csi variable.
    JSONObject csimodel = WorkOrderUtil.getInstance().getCSIModel(); 
    if(csimodel!=null){
    String modelTxt = csimodel.toString(); 

      out.write("<script> var csi = new CSIModel('");
      out.print(modelTxt);
      out.write("');</script>");
 }
   }catch(Exception e){System.out.println("Exception while getting CSIModel");}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n<script>\n");
   try{
    // Each model is turned into JSON text and given to a client constructor. The site, group and
    // group-tech models are written only when they are not null. techID_NameModel has no null
    // check, so an exception there is caught, printed, and ends the script block early.
    JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel(); 
    JSONObject siteGroupModel  = WorkOrderUtil.getInstance().getSiteGroupModel(); 
    JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
    JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();
    
    if(siteTechModel!=null){

      out.write(" var siteTechModel = new SiteTechModel('");
      out.print(siteTechModel.toString());
      out.write("'); ");
 }
    if(siteGroupModel!=null){

      out.write(" var siteGrpModel = new SiteGroupModel('");
      out.print(siteGroupModel.toString());
      out.write("'); ");
 }
    if(groupTechModel!=null){

      out.write(" var grpTechModel = new GroupTechModel('");
      out.print(groupTechModel.toString());
      out.write("'); ");
 }

      out.write(" var techID_NameModel = new GroupTechModel('");
      out.print(techID_NameModel.toString());
      out.write("'); ");

   }catch(Exception e){System.out.println("Exception while getting SGTModel"+e);}

      out.write("\n</script>\n");
      out.write("\n\n<div id=\"Field_Old\" class='hide'></div>\n<div id=\"ProDetails\">\n");

			// Builds the list of editable field descriptors from the redrawn problem values and
			// user-defined fields. Both tables below, the read-only one and the inline edit one,
			// walk this same list.
			ArrayList fields = ProblemAndChangeUtil.getInstance().getFieldDetailsForEdit(props, udfFields, request,"Problem");
			
      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n  <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;");

						// The edit link appears only for users with the ModifyProblems permission.
						// The same permission decides, field by field, whether a value is drawn as
						// a clickable spot-edit link or as plain text.
						if (sdpAuthUtil.isUserPermitted(request,"ModifyProblems")) {
							out.write("<a id=\"spotEditIcon\" href='javascript:void(0)' onClick=\"editProblemDetails(");
							out.print(problemId);
							out.write(")\" class=\"linkborder\">");
							out.print(bnd.getString("sdp.common.edit"));
							out.write("</a>");
						}
					
      out.write("</td></tr>\n  ");

			  Long siteid = null;
			  String site = null;
			  // The site comes from the SITEID request attribute. If it is missing and sites are
			  // enabled, "0" is used. If it is missing and sites are disabled, site stays null and
			  // is printed as "null" in the Multiple field's onClick call.
			  siteid = (Long)request.getAttribute("SITEID");
		  	if (siteid != null) {
			    site = siteid.toString();
			  }
			  
			  if(site == null) {
				 if(ServiceDeskUtil.getInstance().isSiteEnabled()) {
					site = "0";
				 }
			  }
				String disVal = null;
				String cssClass = "oddRow";
				int pos = -1;
				// Two fields go in each table row. An even pos opens a row and switches its class,
				// and an odd pos closes it. The first row gets "evenRow". ORIGINATORID steps pos
				// back so it takes no cell. For example, with fields A, ORIGINATORID, B and C: A
				// is pos 0 and opens a row, B is pos 1 and closes it, and C is pos 2 and opens the
				// next row.
				for (int cnt = 0; cnt < fields.size(); cnt ++) {
					pos++;
					FieldDetail detail = (FieldDetail) fields.get(cnt);
					String name = detail.getName();
					String type = detail.getType();
					Object value  = detail.getValue();
					disVal = null;
					if (name.equals("ORIGINATORID")) {
						pos--;
						continue;
					}
					// The display text is chosen in order. It is the field's display value when
					// the value is not null. A null display value becomes the localized "not
					// assigned" label. An empty string becomes "-".
					if (value != null) {
						disVal = detail.getDisplayValue();
					}
					if (disVal == null) {
						disVal = bnd.getString("sdp.common.notassigned");
					}
					if ("".equals(disVal)) {
						disVal = "-";
					}
					if (pos % 2 == 0) {
						if (cssClass.equals("oddRow")) {
							cssClass = "evenRow";
						} else {
							cssClass = "oddRow";
						}
						out.write("<tr class='" + cssClass +"'>");
					}
					// Service and asset cells are drawn top-aligned because they may list several
					// lines. Every other field uses the middle-aligned markup in the else branch.
					if (name.equals("SERVICEID") || name.equals("ASSETID")) {
						out.write("<td nowrap=\"nowrap\" width='10%' valign='top'>");
					} else {
						out.write("</td><td nowrap=\"nowrap\" valign='middle' width=\"10%\">");
					}
					
      out.write("\n      <b id=\"");
      out.print(name);
      out.write("_nam\"><img align=\"absmiddle\" src=\"/images/spacer.gif\" height=\"22\" width=\"1px\" />");
      out.print(detail.getDisplayName());
      out.write("</b>\n\n    </td>\n    <td nowrap=\"nowrap\" width=\"23%\">\n      ");

					if (type.equals("Multiple")) {
						out.write("\n        <div class=\"fltovrtip\"> ");
					} else {
						if (name.equals("OWNERID")) 
							out.write("<div class=\"floatLeft\">");
						else
							out.write("\n        <div> ");
					}
					// The ID of the Closed status is looked up for every field and passed to
					// loadListValues.
					Long stageID = HdServiceDeskUtil.getInstance().getStatusID("Closed");
					if (sdpAuthUtil.isUserPermitted(request,"ModifyProblems")) {
						if (type.equals("Pick List")) {
							// A site pick list with no value is shown as the organization default,
							// with the value "0", so the client editor starts from that default
							// instead of a null value.
							if(value == null && "SITEID".equals(name)){
							       disVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
							       value = "0";
							     }
							// Queue, site and owner lists get two extra arguments, '' and 'Input',
							// when site listing is turned off. All other pick lists, and these
							// three when site listing is on, use the shorter call.
							if(("QUEUEID".equals(name) || "SITEID".equals(name) || "OWNERID".equals(name)) && !ServiceDeskUtil.getInstance().showSiteListing()){
								out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('"+name+"','Problem','"+problemId + "'," + stageID +",'','Input')\" val=\""+value+"\" id=\""+name+"_CUR\">"+disVal+"</a><div id=\""+name+"_PH\"></div>");
								
							}
							else{
							out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('"+name+"','Problem','"+problemId + "'," + stageID +")\" val=\""+value+"\" id=\""+name+"_CUR\">"+disVal+"</a><div id=\""+name+"_PH\"></div>");
							}
						} else if (type.equals("Date/Time Field")) {
							// Date values must be Long millisecond times, because of the cast. A
							// positive time is formatted as "dd MMM yyyy, HH:mm:ss" into the
							// hidden _CAL input. The visible link text is formatted for this user
							// by getTimeAsString, with the localized "n/a" as its fallback. Zero
							// or a negative time shows "n/a" in the _CAL input.
							long timeInLong = ((Long)value).longValue();
							if (timeInLong > 0) {
								disVal = DateTime.longdateToString((Long)value,"dd MMM yyyy, HH:mm:ss");
							} else {
								disVal = bnd.getString("sdp.common.na");
							}
							out.write("\n          <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('"+name+"','Problem','"+problemId + "','" + type + "')\" val=\""+value+"\" id=\""+name+"_CUR\">"
									+SDUtil.getTimeAsString(userID, (Long)value, bnd.getString("sdp.common.na")) + "</a><div id=\""+name+"_PH\"></div><input type='hidden' id=\""+
									name+"_CAL\" value=\""+disVal+"\" />");
						} else if (type.equals("Single Line") || type.equals("Multi Line") || type.equals("Numeric Field") || type.equals("Chooser")) {
							if(name.equals("ORIGINATORID") && !sdpAuthUtil.isUserPermitted(request,"AddingRequester")) {
								
      out.write('\n');
      out.print(disVal);
      out.write('\n');

							} else {
								// Carriage-return/newline pairs are replaced first, then any lone
								// newlines, so "a\r\nb" becomes "a<br>b" and not "a\r<br>b".
								if (type.equals("Multi Line")) {
									disVal = disVal.replaceAll("\r\n", "<br>");
									disVal = disVal.replaceAll("\n", "<br>");
								}
								// Only text values are escaped for the val attribute. disVal, the
								// visible text, is written without this escaping.
								if(value!=null && (type.equals("Single Line") || type.equals("Multi Line"))){
									value = StringUtil.getEscapedStringForForm((String)value);
								}
								out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('"+name+"','Problem','"+problemId + "','" + type + "')\" val=\""+value+"\" id=\""+name+"_CUR\">"+disVal+"</a><div id=\""+name+"_PH\"></div>");
							}
						}
						if (type.equals("Not Editable")) {
							out.print(disVal);
						}
						// A known-error check box shows "no" for an empty string value and "yes"
						// for anything else. The value must not be null here, because equals is
						// called on it.
						if (type.equals("CheckBox")) {
							String check = bnd.getString("sdp.problem.knownerror.no");
							if (!value.equals("")) {
								check = bnd.getString("sdp.problem.knownerror.yes");
							}
							out.print(check);
						} 
						else if (type.equals("Multiple")) {
							// For a non-empty map, a Hashtable copy is passed to getAsArrayList,
							// which stores the list under the problemAssetArrayList request
							// attribute. That attribute must be set before
							// _jspx_meth_present_005f0 runs below, because the present and iterate
							// tags read it.
							HashMap map = (HashMap)value;
							if(map.size()>0){
								Hashtable hash = new Hashtable(map);
								HdServiceDeskUtil.getAsArrayList(hash,request,"problemAssetArrayList");
							}
							
      out.write("\n        <a class='spotEdit' href='javascript:void(0);' onClick=\"loadSimpleFields('");
      out.print(name);
      out.write("','Problem', '");
      out.print(problemId);
      out.write("', '");
      out.print(type);
      out.write("','");
      out.print(site);
      out.write("')\" id=\"");
      out.print(name);
      out.write("_CUR\">");
 // An empty map shows "n/a". Otherwise the tag helpers print one span per asset. If a helper
 // reports SKIP_PAGE, _jspService returns at once and the rest of the page is not written.
 if (map.size() == 0) { 
      out.print(bnd.getString("sdp.common.na"));
 } else { 
      out.write("\n          ");
      if (_jspx_meth_present_005f0(_jspx_page_context))
        return;
      out.write(" ");
 } 
      out.write("\n      </a><div id=\"");
      out.print(name);
      out.write("_PH\"></div>");

						}
						
      out.write("\n    </div>\n    ");

						// The owner's technician ID is given to the parent window as
						// problemTechId. When there is no owner, the details icon gets the hide
						// class and parent['problemTechId'] is set to null.
						if (name.equals("OWNERID")) {
							String css = "show";
							if (value == null) {
								css = "hide";
							}
							
      out.write("\n      <div class=\"floatLeft\">\n      <script>parent['problemTechId'] = ");
      out.print(value);
      out.write(";</script>\n      <img src='/images/spacer.gif' class=\"viewreqstrdet ");
      out.print(css);
      out.write("\" onClick=\"javascript:showProblemTechDetails()\" id=\"ProblemOwnerLink\" style='cursor:pointer;' align='absmiddle' hspace='3' />\n      </div>\n      ");
 
						}
					} else {
						// Users without ModifyProblems see plain text. Dates follow the same
						// positive-time rule as above.
						if (type.equals("Date/Time Field")) {
							long timeInLong = ((Long)value).longValue();
							if (timeInLong > 0) {
								disVal = DateTime.longdateToString((Long)value,"dd MMM yyyy, HH:mm:ss");
							} else {
								disVal = bnd.getString("sdp.common.na");
							}
						} 
						else if (type.equals("Multiple")) {
							HashMap map = (HashMap)value;	
							Iterator iter = map.keySet().iterator();
							if (map.size() == 0) {
								disVal = bnd.getString("sdp.common.na");
							}
							while (iter.hasNext()) {
								Object key = iter.next();
								disVal = disVal +(String)map.get(key)+"<br>";
							}
						}
						
      out.print(disVal);

					}
					
      out.write("\n\n    </div></div></td>\n    ");

					// Closes the row after the second field of each pair. When the list has an odd
					// number of visible fields, the last row is left open.
					if (pos % 2 == 1) {
						out.write("</tr>");
					}
		  }
		
      // This hidden form holds the inline editor for the problem details. It posts the edits to
      // EditPartDetails.jsp inside ProblemFrame.
      out.write("\n</table>\n</div>\n<div id=\"ProDetInFrame\" class='hide'>\n  <form name=\"ProblemForm\" action=\"/problem/EditPartDetails.jsp\" method=\"POST\" target=\"ProblemFrame\">\n    <input type='hidden' name=\"PROBLEMID\" value=\"");
      out.print(problemId);
      out.write("\" />\n      <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n        <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;</td></tr>\n        <tr>\n          <td colspan=\"4\">\n            ");

			// These attributes control the edit table below. Module sets mod to Problem, and the
			// inline flag hides the title, description and attachment rows.
			request.setAttribute("inline","true");
			request.setAttribute("Module","Problem");
			
      out.write("\n            ");
      out.write("\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n\t");

String css = "oddRow";
StringBuilder calDet = new StringBuilder();
HashMap csiJs = new HashMap();
String mod = "Problem";
String selTabName = (String)request.getAttribute("tabName");
// mod and the tab name come from the Module request attribute when it is set. Otherwise they
// default to Problem.
if(request.getAttribute("Module")!=null){
	mod = (String)request.getAttribute("Module");
	if(selTabName == null){
		selTabName = mod;
	}
}

// With sites enabled and no SITEID attribute, site 0 is used, so showAssets gets a numeric site.
Long site_id = (Long) request.getAttribute("SITEID");
if (ServiceDeskUtil.getInstance().isSiteEnabled() && site_id == null) {
	site_id = 0L;
}

// Only the group select gets a change handler. For other names, csiJs.get returns null, and that
// null is printed into the select tag.
csiJs.put("group","onChange='submitGroupID(this.form)'");

int position = -1;
// Uses the same row scheme as the read-only table. position pairs the fields two to a row, and
// ORIGINATORID is skipped for problems without using a slot.
for (int cnt = 0; cnt < fields.size(); cnt ++) {
	position++;
	FieldDetail detail = (FieldDetail)fields.get(cnt);
	String name = detail.getName();
	String type = detail.getType();
	Object value  = detail.getValue();

	if (mod.equals("Problem") && name.equals("ORIGINATORID")) {
		position --;
		continue;
	}

	ArrayList optsList =  detail.getAllowedValues();
	// Placeholder values (null, "-", a single space and "N/A") become an empty string, so the
	// inputs start empty and the later equality checks never see null.
	if(value == null || value.equals("-") || value.equals(" ") || value.equals("N/A")){
		value = "";
	}
	
	// When site listing is off, the site field is drawn as the single-line branch's hidden ID plus
	// an autocomplete box instead of a select.
	if("SITEID".equals(name) && !ServiceDeskUtil.getInstance().showSiteListing()){
		type = "Single Line";
	}
	
	if (position % 2 == 0) {
		if (css.equals("oddRow")){
			css = "evenRow";
		} else{
			css = "oddRow";
		}
		out.write("<tr class='" + css +"'>");
	}
	
      out.write("\n\t\t<td nowrap=\"nowrap\" valign='middle' width=\"10%\">\n\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(detail.getDisplayName());
      out.write("</b>\n\t\t</td>\n\t\t<td width='23%' nowrap=\"nowrap\" id='Spot_");
      out.print(name);
      out.write("'>\n\t\t\t");

	if (type.equals("Pick List")) {
		// Subcategory and item options are also written into hidden divs, each with its ID, name
		// and parent ID (list positions 0, 1 and 2). The entry matching the current value is
		// marked sel='true', so client code can rebuild the dependent lists.
		if (name.equals("SUBCATEGORYID")) { 
			
      out.write("\n\t\t\t\t\t<div id='SubCategory_PH' class='hide'>\n\t\t\t\t\t\t");
 if (optsList != null) {
							for (int opts=0; opts < optsList.size(); opts++) { 
								ArrayList listForm = (ArrayList) optsList.get(opts);
							if (value != null && listForm.get(0).toString().equals(value.toString())) { 
								
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' sel='true' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

							} else {
								
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

							}
							}
						}

      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t");
 } else if (name.equals("ITEMID")) {
			
      out.write("\n\t\t\t\t\t<div id='Item_PH' class='hide'>\n\t\t\t\t\t\t");
 if (optsList != null) {
							for (int opts=0; opts < optsList.size(); opts++) {
								ArrayList listForm = (ArrayList) optsList.get(opts);
							if (value != null && listForm.get(0).toString().equals(value.toString())) { 
								
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" sel='true' itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

							} else {
								
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

							}
							}
						}

      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t\t");
 
		}
		
      out.write("\n\t\t\t\t<select name=\"");
      out.print(name);
      out.write("\" class='formStyle' style=\"width:76%\" ");
      out.print(csiJs.get(name));
      out.write(" id='Inline_");
      out.print(name);
      out.write("'>\n\t\t\t\t\t");
 // Status, stage and site lists get no "choose" entry, so one of their real options is always
 // selected. The placeholder value is "0" for WorkOrder and "-1" for every other module.
 if (!name.equals("STATUSID") && !name.equals("STAGEID") && !name.equals("SITEID")) {
						if(mod.equals("WorkOrder")){
							
      out.write("<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
 
						}else{
							
      out.write("<option value=\"-1\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
 
						}
					}
		
							// Subcategory and item options are [id, name, parentId] lists and are
							// written hidden, with their parent ID. All other pick lists hold
							// CommonListForm entries, whose escaped ID becomes the option value.
							if (name.equals("SUBCATEGORYID") || name.equals("ITEMID")) { 
 if (optsList != null) {
								for (int opts=0; opts < optsList.size(); opts++) { 
								ArrayList listForm = (ArrayList) optsList.get(opts);
								if (value != null && listForm.get(0).toString().equals(value.toString())) { 
								
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" selected class='hide' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</option>");

								} else {
								
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" class='hide' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</option>");

								}
								}
 }
							} else {
 if (optsList != null) {
								for (int opts=0; opts < optsList.size(); opts++) { 
								CommonListForm listForm = (CommonListForm) optsList.get(opts);
								String val = listForm.getId();
				                if(val!=null) {
				                  val = StringUtil.getEscapedStringForForm(val+"");
				                }
							// The selected option is found by comparing the raw ID with the
							// value's text. The escaped ID is used only for the value attribute
							// that is written.
							if (value != null && listForm.getId().equals(value.toString())) { 
								
      out.write("<option value=\"");
      out.print(val);
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");

							} else { 
								
      out.write("<option value=\"");
      out.print(val);
      out.write('"');
      out.write('>');
      out.print(listForm.getName());
      out.write("</option>");

							}
							}
						}
					}
				
      out.write("\n\t\t\t\t</select>");

				// The workstation field gets a link to associate configuration items. It uses the
				// request ID found for the woID request attribute.
				if (name.equals("WORKSTATIONID")) {
				 Long req_ID = WorkOrderUtil.getInstance().getReqIDforWorkorder(request.getAttribute("woID"));		
				
      out.write("<span class=\"fontBlackBold\">&nbsp;<a href=\"javascript:showCIsForAssociation('");
      out.print(req_ID);
      out.write("')\"><img src=\"images/spacer.gif\" class=\"add-items\" vspace=\"0\" hspace=\"0\" border=\"0\"></img></a></span>");
 }
			} else if (type.equals("Date/Time Field")) {
				// The hidden input carries the raw time that is submitted. The readonly box next
				// to it is only for display, and the calendar widget fills it.
				String buttonID = name+"_but";
				
      out.write("\n\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" id=\"");
      out.print(name);
      out.write("\"/>\n\t\t\t\t<input type='text' id=\"");
      out.print(name);
      out.write("_Display\" readonly=\"true\" class=\"formStyle\" style=\"width:75%\"/> ");
 // Some date pairs are checked against each other when picked. A problem's due and closed times
 // are checked against the reported time. A change's scheduled start and end are checked against
 // each other, as are its created and completed times. Some calls also pass "less" as a flag. Any
 // other date field opens a plain calendar.
 if("Problem".equals(mod)) { 
							if("DUEBYTIME".equals(name)){ 
							
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"DUEBYTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.duedate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 
							} else if("CLOSEDTIME".equals(name)) { 
							
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CLOSEDTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.closeddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 
							} else {
							
      out.write("\n                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(name);
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 
							}
 		} else if("Change".equals(mod)) {
							if("SCHEDULEDSTARTTIME".equals(name)) { 
							
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDSTARTTIME\"), $(\"SCHEDULEDENDTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 
							} else if("SCHEDULEDENDTIME".equals(name)) { 
							
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDENDTIME\"), $(\"SCHEDULEDSTARTTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 
							} else if("CREATEDTIME".equals(name)){ 
							
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CREATEDTIME\"), $(\"COMPLETEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 					
							}else if("COMPLETEDTIME".equals(name)){ 
							
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"COMPLETEDTIME\"), $(\"CREATEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
 					
							} else {
							
      out.write("\n                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(name);
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");

							}
				} else {
							
      out.write("\n            \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(name);
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");

				}
			} else if (type.equals("Single Line")) {
				// Ordinary single-line text is escaped before it goes into the value attribute.
				// SITEID comes here when site listing is off and is handled in the else branch.
				if(!"SITEID".equals(name)){
					value = StringUtil.getEscapedStringForForm((String)value);
				
      out.write("<input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" value=\"");
      out.print(value);
      out.write("\" style=\"width:75%\"/>");

				}
				else{
					String siteName=null;
					Long siteID = null;
				       // An empty site value, or the text "null", shows the localized "no site"
				       // label with ID 0. Any other value is parsed as a site ID, so it must be
				       // numeric, and its name is looked up.
				       if((value==null) || ("null".equals(value)) ||  ("".equals(value))){
				        siteName = bnd.getString("sdp.admin.technician.addtechnician.nosite");
				        siteID = Long.parseLong("0");
				       }else{
				        siteID = Long.parseLong(value.toString());
				        siteName = SDUtil.getSiteName(siteID, null);
				       }
					
      out.write("\t\n\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(siteID);
      out.write("\" name='SITEID' id=\"Inline_SITEID\" >\n\t\t\t\t<input type=\"text\" value='");
      out.print(siteName);
      // The autocompleter searches sites by the typed name and writes the chosen ID into the
      // hidden Inline_SITEID field. The lookup icon opens the same choice in a popup, sending the
      // current site ID and name.
      out.write("' style=\"width:75%;\" id=\"Inline_SITEID_siteSearch\" class=\"formStyle\" name=\"SITEID_siteSearch\" autocomplete=\"off\">\n\t\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; left: 236px; top: 176px; width: 345px; opacity: 0.999999; display: none;\"></div>\n\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\tnew parent.Ajax.Autocompleter('Inline_SITEID_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Inline_SITEID\", {paramName : 'siteName'},'Inline_SITEID'); // No I18N\n\t\t\t\t</script>\n\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      out.write("\" class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Inline_SITEID&userConfigID=");
      out.print(session.getAttribute("userID"));
      out.write("&SELECTEDSITEID=");
      out.print(siteID);
      out.write("&SELECTEDSITENAME=");
      out.print(siteName);
      out.write("','site', 'width=900,height=500,scrollbars=1')\">\t\n\t\t\t\t");

				}
			} else if (type.equals("Numeric Field")) {
				
      out.write("<input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" value=\"");
      out.print(value);
      // The numeric box may be left empty (isnullable) and is checked with isNumeric on the
      // client, which shows the localized message on failure.
      out.write("\" style=\"width:75%\" isnullable=\"true\" validatemethod='isNumeric' errormsg=\"");
      out.print(bnd.getString("sdp.jserror.requestcustomfields"));
      out.write("\">");

			} else if (type.equals("Multi Line")) {
				value = StringUtil.getEscapedStringForForm((String)value);
				
      out.write("<textarea name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" style=\"width:75%\">");
      out.print(value);
      out.write("</textarea>");

			} else if (type.equals("Not Editable")) {
				
      out.print(detail.getDisplayValue());

			} else if (type.equals("Chooser")) {
				// userPermitted is computed here but not read in this branch.
				boolean userPermitted = sdpAuthUtil.isUserPermitted(request,"AddingRequester");
				
      out.write("\n\n\t\t\t\t<input type='text' value=\"");
      out.print(detail.getDisplayValue());
      out.write("\" name=\"reqName\" class=\"formStyle\" id=\"reqSearch\" style=\"width:75%;\"  /><div id=\"search_requester\" class=\"autocomplete\"></div>\n");
 // Only requester fields set up the parent autocompleter variables and the search popup. The popup
 // fills fields of the form named mod plus "Form", for example ProblemForm.REQID. The four hidden
 // inputs after this block are those targets.
 if (name.equals("ORIGINATORID") || name.equals("INITIATORID")) {
					
      out.write("\n\t\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\t\tparent[\"AutoCompleter_Input\"] = 'reqSearch';\n\t\t\t\t\t\tparent[\"AutoCompleter_Div\"] = 'search_requester';\n\t\t\t\t\t</script>\n\n\t\t\t\t<a href=\"javascript:NewWindow('/SearchRequester.do?fromModule=");
      out.print(mod);
      out.write("&woReqName=document.");
      out.print(mod);
      out.write("Form.reqName&reqMobile=document.");
      out.print(mod);
      out.write("Form.CONTACTNUMBER&reqDept=document.");
      out.print(mod);
      out.write("Form.LOCATION&woReqID=document.");
      out.print(mod);
      out.write("Form.REQID&reqWS=document.");
      out.print(mod);
      out.write("Form.WORKSTATIONID&startsWith='+document.");
      out.print(mod);
      out.write("Form.reqName.value,'selectuser','700','500','yes','center')\"><img src=\"/images/spacer.gif\" class=\"userslookup\" hspace=\"5\" vspace=\"0\" border=\"0\"></a></span>\n");
 } 
      out.write("\n\t\t\t\t<input type='hidden' id='locationField' name='LOCATION'>\n\t\t\t\t<input type='hidden' name='CONTACTNUMBER' id=\"contactNoField\">\n\t\t\t\t<input type='hidden' name='REQID' id=\"requesterID\">\n\t\t\t\t<input type='hidden' name='WORKSTATIONID' id=\"workstationID\">\n\t\t\t\t");

			} else if (type.equals("Multiple")) {
			    	// Only the asset list gets the id assetlist. Both selects allow multiple
			    	// choices and have the same size.
			    	if("ASSETID".equals(name)){
				    	
      out.write("<select id=\"assetlist\" name=\"");
      out.print(name);
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");
 }
			    	else{
				    	
      out.write("<select name=\"");
      out.print(name);
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");

			    	}
				    	
			    // Services are listed in the map's own order, while assets are first put in order
			    // by getSortedMap. Both must be maps, because of the casts.
			    if(("SERVICEID").equals(name)) { 
				    HashMap serviceList = (HashMap) value;
					Iterator iter = serviceList.keySet().iterator();
					while(iter.hasNext()){
						Object serviceId = iter.next();
						String serviceName = (String) serviceList.get(serviceId);
								
      out.write("<option value='");
      out.print(serviceId);
      out.write('\'');
      out.write('>');
      out.print(serviceName);
      out.write("</option>");

				}
			    }
			    else if("ASSETID".equals(name)){
			    	HashMap assetList = (HashMap) value;
				 LinkedHashMap sortedAssetList = ServiceDeskUtil.getInstance().getSortedMap(assetList);
				Iterator iter2 = sortedAssetList.keySet().iterator();
					while(iter2.hasNext()){
						Object key = iter2.next();
								
      out.write("<option value='");
      out.print(key);
      out.write('\'');
      out.write('>');
      out.print(sortedAssetList.get(key));
      out.write("</option>");

				}
			    }
				
      out.write("\n\t\t\t\t</select>\n\t\t\t\t");
 // With sites enabled, the asset picker is given the site ID found above and the module. Without
 // sites it opens with no arguments. Service lists open the service list view for the module.
 if("ASSETID".equals(name)) {
							if(ServiceDeskUtil.getInstance().isSiteEnabled()) { 
							
      out.write("<img onClick=\"showAssets('");
      out.print(site_id);
      out.write("','");
      out.print(mod);
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");

							} else { 
							
      out.write("<img onClick=\"showAssets();return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");

							}
						} else {
							
      out.write("<img onClick=\"invokeServiceListView('");
      out.print(mod);
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");

						}
			} else if (type.equals("CheckBox") && name.equals("KNOWNERROR")) {
				String check = bnd.getString("sdp.problem.knownerror.no");
				if (!value.equals("")) {
					check = bnd.getString("sdp.problem.knownerror.yes");
				}
				out.print(check);
			}	
	
      out.write("\n\t\t</td>\n\t\t");

	// An odd position closes the row. An even position left at the end of the loop leaves its row
	// open.
	if (position % 2 == 1) {
		out.write("</tr>");
	}
}
	// Title, description and attachment rows are drawn only outside inline mode. This page sets
	// inline just before, so here they are skipped.
	if (request.getAttribute("inline") == null) {		
		
      out.write("\n\t<tr>\n\t\t<td nowrap=\"nowrap\" class='fontBlack'>");
      out.print(bnd.getString("sdp.itil.common.title"));
      out.write("</td>\n\t\t<td colspan='3'>\n\t\t\t<input type='text' name='TITLE' class='formStyle' style='width:100%' value='");
      out.print(props.get("TITLE"));
      out.write("'>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td nowrap=\"nowrap\" class='fontBlack' valign='top'>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n\t\t<td colspan='3'>\n\t\t\t");

			String fullDesc = (String) props.get("DESCRIPTION");
			fullDesc = ServiceDeskUtil.getInstance().getModifiedDescForHTMLArea(fullDesc);
			
      out.write("\n\t\t\t<textarea name='DESCRIPTION' id=\"HTMLDesc\" class='formStyleTextarea' style='width:100%' rows=\"24\">");
      out.print(fullDesc);
      out.write("</textarea>\n\t\t</td>\n\t</tr>\n\t<tr height='20'>\n\t\t<td>&nbsp;</td>\n\t\t<td nowrap=\"nowrap\" class='fontBlackBold borderlink alignRight'>");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write("\n\t\t\t<a  href=\"javascript:openAttWindow('");
      out.print(mod);
      out.write("Form','/workorder/Attachment.jsp?formName=");
      out.print(mod);
      out.write("Form&theSubmit=AttachFile&firstTime=yes&component=");
      out.print(mod);
      out.write("','attachment','500','325','yes','center')\" ><img src=\"/images/spacer.gif\" class=\"attachment\" border=\"0\">");
      out.print(bnd.getString("sdp.common.mail.attach"));
      out.write("</a>\n\t\t\t<input type='hidden' name=\"attach\"/>\n\t\t\t<input type='hidden' name=\"attPath\"/>\n\t\t\t<input type='hidden' name=\"component\"/>\n\t\t\t<input type='hidden' name=\"attSize\"/>\n\t\t\t<select name=\"INLINEIMAGES\" multiple class=\"hide\"></select>\n      <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value='");
      out.print(mod);
      out.write("Form'>\n    </td>\n    <td height=\"25\" class=\"alignRight\" nowrap=\"nowrap\"> ");
      out.print(bnd.getString("sdp.common.attach.attachedList"));
      out.write(" </td>\n    <td height=\"25\"><input type='text' name=\"attachments\" readonly=\"true\" styleClass=\"formStyle\" style=\"width:auto\" size=\"30\"/></td>\n\t</tr>\n\t");

	}
	// calDet is stored in the page scope and also printed into the script below. Nothing adds to
	// it in this method, so both get an empty string.
	pageContext.setAttribute("CalDet", calDet.toString());
	
      out.write("\n</table>\n\n");
      out.write("\n          </td>\n        </tr>\n        <tr class='rowOdd'>\n        <td align='center' colspan=\"4\" valign='middle'>\n          <input type='submit' name='Submit' value=\"");
      out.print(bnd.getString("sdp.common.update"));
      // A multiple select posts only its selected options, so the Update button first selects
      // every service and asset entry. validateTime then decides whether the form is submitted.
      out.write("\" class='formStylebuttonAct' onClick=\"parent.selectAllFromList(document.ProblemForm.SERVICEID);parent.selectAllFromList(document.ProblemForm.ASSETID); return parent.validateTime(this.form);\" />&nbsp;&nbsp;\n          <input type='reset' name='Reset' value=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" class='formStylebutton' />\n          <input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='formStylebutton' onClick=\"replaceProblemDetails()\" />\n        </td>\n      </tr>\n    </table>\n  </form>\n</div>\n");
 // The calendar code and the requester autocompleter are set up only when no Submit parameter is
 // present. The autocompleter is created only if a Chooser field set AutoCompleter_Input above.
 if(request.getParameter("Submit")==null){ 
      out.write("\n<script>\n  ");
      out.print(calDet);
      out.write("\n  //parent.populateCategory(document.ProblemForm.CATEGORYID, document.ProblemForm.SUBCATEGORYID, document.ProblemForm.ITEMID);\n  if(parent[\"AutoCompleter_Input\"] != null) {\n    var autoCompleter = new parent.Ajax.Autocompleter(parent[\"AutoCompleter_Input\"], parent[\"AutoCompleter_Div\"], '/servlet/AJaxServlet?action=searchUser', {paramName : 'reqName'});//No I18N\n  }\n</script>\n  ");
} 
      out.write('\n');
      // Copies the freshly drawn details markup from this frame into the parent's ProDetails
      // element, so the parent shows the new owner without reloading.
      out.write("\n    <script>\n    parent.document.getElementById('ProDetails').innerHTML = document.getElementById('ProDetails').innerHTML;\n    /* parent.document.getElementById('ProDetails_PH').innerHTML = \"\"; */\n    </script>\n    ");

		}
		// Both supported modules close the dialog on success. On failure they show the localized
		// message for errMsg, filled with the record ID. Any other module just closes the dialog
		// and stops output.
		if("Change".equals(module) || "Problem".equals(module)){
			if(ret)
		    {
				
      out.write("\n      <script>parent.closeDialog();</script>\n    ");

		    }
			else
			{
				
      out.write("\n      <script>parent.showFailureMessageAndClose(\"");
      out.print(bnd.getString(errMsg, new Object[]{id}));
      out.write("\",500000);</script>\n  ");

			}
		}else{
			
      out.write("\n    <script>parent.closeDialog();</script>\n  ");
return;
		}	
		
	} else {
		// The form posts back to this page, except for changes, which post to the ChangeDetails
		// action. The target is the module name plus "Frame".
		String action = "/common/AssignOwner.jsp";
		if("Change".equals(module)) {
			action = "/ChangeDetails.do";
		}
      out.write("\n<form name=\"AssignOwner\" target=\"");
      out.print(encodeAttribute(module));
      out.write("Frame\" action=\"");
      out.print(action);
      // updateUserName runs before submission. The ID is sent both as ID and as CHANGEID, and mode
      // is assignOwner. Each value is escaped with encodeAttribute.
      out.write("\" onsubmit=\"return updateUserName(this);\">\n  <input type='hidden' name=\"ID\" value='");
      out.print(encodeAttribute(request.getParameter("ID")));
      out.write("'/>\n  <input type='hidden' name=\"MODULE\" value='");
      out.print(encodeAttribute(request.getParameter("MODULE")));
      out.write("'/>\n    <!-- CWF START -->\n        <input type='hidden' name=\"CHANGEID\" value='");
      out.print(encodeAttribute(request.getParameter("ID")));
      out.write("'/>\n        <input type='hidden' name=\"mode\" value='assignOwner'/>\n<!-- CWF END -->\n  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n      <td valign=\"top\" class=\"dbborder\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr bgcolor=\"#F1F1F1\">\n\t\t\t\t\t\t<td colspan='3' align=\"center\">\n              <br>\n              ");

              String defaultText = "------ "+(bnd.getString("sdp.admin.requesterDef.none")) +" ------";
              
      out.write("\n              <select size=\"10\" style=\"width: 200px; size: 10px;\" class=\"formStyle\" id=\"OWNERID\" name=\"OWNERID\">\n              ");

                // One option is written per technician when the map has entries. Each key is
                // converted to a Long through its text, and the name is looked up with that Long.
                // An empty or null map gives an empty list.
                if(techMap!=null && techMap.size()>0){
                    Iterator itr = techMap.keySet().iterator();
                    while(itr.hasNext()){
                        Long techId = new Long(itr.next().toString());
                        String techName = (String)techMap.get(techId);		
                   
      out.write("\n                    <option value=");
      out.print(techId);
      out.write('>');
      out.print(techName);
      out.write("</option>\n                ");

					}
              }
                
      out.write("\n            </td>\n          </tr>\n\t\t\t\t\t<tr bgcolor=\"#F1F1F1\">\n\t\t\t\t\t\t<td colspan='3' align='center'>\n              <br>\n              <input type=\"hidden\" name=\"USER_NAME\" value=\"\"/>\n              ");
      out.write("\n              \t\t\t\t<input type='submit' class='formStylebutton' style='width:80px;' title=\"");
      out.print(bnd.getString("sdp.requests.common.assign"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.requests.common.assign"));
      out.write("\">&nbsp;&nbsp;\n\t\t\t\t\t\t\t<button class='formStylebutton' style='width:80px;' title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onClick='closeDialog();return false;'>");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>&nbsp;&nbsp;\n\t\t\t\t\t\t\t");
      out.write("\n              <br><br>\n            </td>\n          </tr>\n        </table>\n      </td>\n    </tr>\n  </table>\n</form>\n\n");
}
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error clears the unflushed buffer, if
      // there is one, and is handed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so the page context always goes back to
      // the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Escapes the five HTML special characters so the value can sit inside a quoted attribute. For
   * example a"b&c becomes a&quot;b&amp;c. A null input returns null, which out.print writes as
   * "null".
   */
  private static String encodeAttribute(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Prints the asset list only when the problemAssetArrayList request attribute exists. Returns
   * true only when a tag reports SKIP_PAGE, and the caller then stops the page. On that path the
   * handler is not returned to its pool.
   */
  private boolean _jspx_meth_present_005f0(PageContext _jspx_page_context)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();
    //  present
    PresentTag _jspx_th_present_005f0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
    _jspx_th_present_005f0.setPageContext(_jspx_page_context);
    _jspx_th_present_005f0.setParent(null);
    _jspx_th_present_005f0.setName("problemAssetArrayList");
    _jspx_th_present_005f0.setScope("request");
    int _jspx_eval_present_005f0 = _jspx_th_present_005f0.doStartTag();
    // The body runs again while the tag asks for EVAL_BODY_AGAIN. Its only content is the nested
    // iterate helper.
    if (_jspx_eval_present_005f0 != Tag.SKIP_BODY) {
      do {
        out.write("\n            ");
        if (_jspx_meth_iterate_005f0(_jspx_th_present_005f0, _jspx_page_context))
          return true;
        out.write("\n          ");
        int evalDoAfterBody = _jspx_th_present_005f0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_present_005f0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_present_005f0);
    return false;
  }

  /**
   * Loops over problemAssetArrayList, exposing each element as assetList. For each one it writes a
   * span whose id and key are the element's id property and whose text is its name property.
   */
  private boolean _jspx_meth_iterate_005f0(JspTag _jspx_th_present_005f0, PageContext _jspx_page_context)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();
    //  iterate
    IterateTag _jspx_th_iterate_005f0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
    _jspx_th_iterate_005f0.setPageContext(_jspx_page_context);
    _jspx_th_iterate_005f0.setParent((Tag) _jspx_th_present_005f0);
    _jspx_th_iterate_005f0.setId("assetList");
    _jspx_th_iterate_005f0.setName("problemAssetArrayList");
    _jspx_th_iterate_005f0.setScope("request");
    int _jspx_eval_iterate_005f0 = _jspx_th_iterate_005f0.doStartTag();
    if (_jspx_eval_iterate_005f0 != Tag.SKIP_BODY) {
      Object assetList = null;
      // If the tag buffers its body, output goes to a pushed body writer until the matching
      // popBody after the loop. If the body is included directly, it goes to the page writer.
      if (_jspx_eval_iterate_005f0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_iterate_005f0.setBodyContent((BodyContent) out);
        _jspx_th_iterate_005f0.doInitBody();
      }
      // The current element is read again after doAfterBody, so each pass sees the item the tag
      // has moved to.
      assetList = _jspx_page_context.findAttribute("assetList");
      do {
        out.write("\n              ");
        //  define
        DefineTag _jspx_th_define_005f0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
        _jspx_th_define_005f0.setPageContext(_jspx_page_context);
        _jspx_th_define_005f0.setParent((Tag) _jspx_th_iterate_005f0);
        _jspx_th_define_005f0.setId("assetID");
        _jspx_th_define_005f0.setName("assetList");
        _jspx_th_define_005f0.setProperty("id");
        _jspx_th_define_005f0.doStartTag();
        if (_jspx_th_define_005f0.doEndTag() == Tag.SKIP_PAGE) {
          return true;
        }
        _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_define_005f0);
        Object assetID = null;
        assetID = _jspx_page_context.findAttribute("assetID");
        out.write("\n              <span id='SER_");
        out.print(assetID);
        out.write("' key='");
        out.print(assetID);
        out.write("'> ");
        if (_jspx_meth_write_005f0(_jspx_th_iterate_005f0, _jspx_page_context))
          return true;
        out.write(" </span><br />\n            ");
        int evalDoAfterBody = _jspx_th_iterate_005f0.doAfterBody();
        assetList = _jspx_page_context.findAttribute("assetList");
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_iterate_005f0 != BodyTag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_iterate_005f0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_iterate_005f0);
    return false;
  }

  /**
   * Prints the name property of the current assetList element, using the write tag's default
   * formatting. Returns true only if the tag reports SKIP_PAGE.
   */
  private boolean _jspx_meth_write_005f0(JspTag _jspx_th_iterate_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  write
    WriteTag _jspx_th_write_005f0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_write_005f0.setPageContext(_jspx_page_context);
    _jspx_th_write_005f0.setParent((Tag) _jspx_th_iterate_005f0);
    _jspx_th_write_005f0.setName("assetList");
    _jspx_th_write_005f0.setProperty("name");
    _jspx_th_write_005f0.doStartTag();
    if (_jspx_th_write_005f0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_write_005f0);
    return false;
  }
}
