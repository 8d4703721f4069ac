/*
 * Renders one change record as an HTML print or detail page, writing all output in one pass
 * through the page's JspWriter. The request must already carry TEMPLATE_FIELDS, COMMON_FIELDS,
 * SubmissionFields and ROLEVSUSERS attributes and a numeric CHANGEID parameter, and the page adds
 * per-stage view permissions and stage data from AccessTheChange. Output runs in order: checks
 * that can end the request early, shared scripts and styles, the header, then submission fields
 * and roles, planning, review, closure with approval summary, and notes, each stage behind its own
 * view flag. getAndSetDisplayValue turns each field value into display text, and
 * getAttachmentExtClass picks an icon class for attachment links.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.admin.ChangeSLAUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

/**
 * Each request runs _jspService, which writes the page top to bottom; the two helper methods hold
 * no state and are called from the field tables and the attachment list, so they are the only code
 * shared between sections.
 */
public final class PrintView_jsp extends HttpJspBase
    implements JspSourceDependent {


/**
 * Builds a field's display text in two passes: the first picks a base text from the field name and
 * type, and the second lets Date/Time, Multiple and Boolean types (and a non-null ISOVERDUE)
 * replace that text outright, so the later checks win. The bundle supplies every fallback label.
 * type must be non-null, since equals and indexOf are called on it.
 */
String getAndSetDisplayValue(String type,String name,Object value,FieldDetail fld,SDResourceBundle bnd,Long userID,boolean isCMDBEnabled)
{
	// This logger is written to only when formatting a Date/Time value fails.
	Logger logger = Logger.getLogger("com.adventnet.servicedesk.ChangeTemplateDetailsView.jsp");	
	String displayVal = "";
	
	// TEMPLATEID is resolved against the field's allowed values, not against the value argument.
	// fld.getValue() must be non-null because toString is called on it, and when no allowed id
	// matches, the N/A label stays.
	if (name.equals("TEMPLATEID")) {
        displayVal = bnd.getString("sdp.common.na");
        Iterator<CommonListForm> fldIter = fld.getAllowedValues().iterator();
        while(fldIter.hasNext()) {
            CommonListForm cf = fldIter.next();
            String val = cf.getId();
            // Ids are compared as strings, so a template value of Long 12 matches an allowed entry
            // whose id is "12", and the loop stops at the first match.
            if (val.equals(fld.getValue().toString())) {
                displayVal = cf.getName();
                break;
            }
        }
    }
    else if (type.equals("Pick List") && value == null) {
		// A pick list with no value shows the organization default for SITEID and "not assigned"
		// for every other pick list.
		if("SITEID".equals(name)) {
		displayVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
	    }
		else {
		displayVal = bnd.getString("sdp.common.notassigned");
	    }
    }
    else {
        
        // For any other case the field's own display value is used first, and the fallbacks below
        // apply only when that value is null or empty.
        displayVal = (String) fld.getDisplayValue();
        if (displayVal == null || displayVal.equals("")) {
            if (type.equals("Pick List")) {
				// value cannot be null here, because a null pick list took the earlier branch.
				// value.equals((long)0) compares against a boxed Long zero, so only a Long 0
				// counts as the organization default; an Integer 0 would show "not assigned".
				if("SITEID".equals(name)&&value.equals((long)0)) {
				displayVal =  bnd.getString("sdp.admin.org.technician.organizationdefault");
            	}
				else {
				displayVal = bnd.getString("sdp.common.notassigned");
            	}
            }
            else if (!type.equals("Multiple")) {
                displayVal = bnd.getString("sdp.common.notassigned");
            }
        }
    }

    // Any type containing "Date/Time" is re-rendered from the raw value as the user's local time
    // text. value must be a Long or null for the cast, and on failure the error is logged and the
    // text from the first pass stays.
    if (type.indexOf("Date/Time") != -1) {
        try {
            displayVal = ChangeManagementUtil.getInstance().getTimeAsString(userID, (Long)value);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception getting Date format for user "+userID+" -- "+e.getMessage());
        }
    }
    else if (type.equals("Multiple")) {
		// Multiple values are expected as a HashMap from an id to a list whose index 0 is a Long
		// CI id and index 1 is the name. Each name is followed by <br>, so
		// {5:[50,"Mail"],9:[90,"Web"]} gives "Mail<br>Web<br>" in the map's iteration order.
		HashMap map = (HashMap)value;
		if(map !=null)
		{
			Iterator iter = map.keySet().iterator();
			displayVal = "";		
			// An empty map yields N/A, and the loop below then adds nothing to it; a null map also
			// yields N/A through the else branch.
			if(map.size()==0)
			{
				displayVal = bnd.getString("sdp.common.na");
			}			
			while (iter.hasNext()) {
        	    Object key = iter.next();
				// The CI id is read from every entry even when CMDB is disabled, so index 0 must
				// always hold a Long.
				Long ciid = (Long)((ArrayList)map.get(key)).get(0);
	            if(!isCMDBEnabled)
		        {                                                                
                      displayVal += ((ArrayList)map.get(key)).get(1) +"<br>";
		        }
		        else
		        {
		           // With CMDB on, each name also gets a clickable icon that opens the
		           // relationship map for that CI id in a named window.
		           displayVal +=  ((ArrayList)map.get(key)).get(1)+
	        	   "&nbsp;&nbsp;&nbsp;<img align=\"absmiddle\" style=\"cursor: pointer;border:0;\" "+ 
				   "onclick=\"javascript:showMap('/RelationshipMap.do?ciId=" +
    	           ciid+"','RelationshipMap_WS');\" title=\"View relationship map\" src=\"../images/cmdb-rship-icon.gif\">"+
        	       "<br>";
		        }
			}			
		}
		else
		{
			displayVal = bnd.getString("sdp.common.na");
		}		
    }
    // This check runs last, so for Boolean fields and a non-null ISOVERDUE it overrides everything
    // above. String.valueOf makes Boolean.TRUE and the string "true" both show "yes"; any other
    // value, including "TRUE", shows "no".
    if (type.equals("Boolean") || (name.equals("ISOVERDUE") && value != null)) {
        if (String.valueOf(value).equals("true")) {
            displayVal = bnd.getString("sdp.change.submission.yes");
        }
        else {
            displayVal = bnd.getString("sdp.change.submission.no");
        }
    }
	
	return displayVal;	
}

/**
 * Returns the CSS class for an attachment's icon, looked up by file extension in the map from
 * AccessTheChange.getAttClasses(), or "attachicon-common" when there is no entry.
 */
public String getAttachmentExtClass(String fileName) {
	String ext = null;
	try {
		// The extension is everything after the first dot, so "plan.v2.pdf" gives "v2.pdf", not
		// "pdf". A name without a dot gives indexOf -1 and substring(0), so the whole name becomes
		// the lookup key.
		int ix = fileName.indexOf(".");
    	ext = fileName.substring(ix + 1);
    	AccessTheChange cmAcc = AccessTheChange.getInstance();
        String imageClass = (String) ((cmAcc.getAttClasses()).get(ext));
    	if (imageClass != null) {
    		return imageClass;
    	}
		return "attachicon-common";
	}	
	catch (Exception ex) {
			System.err.println("Exception getting image class name for file ext : "+ext+" -- "+ex);
			return "attachicon-common";
	}	
 }
 
  /**
   * Holds the paths of the pages this page includes; getDependants hands the list to the JSP
   * container so it can notice when any of them change. The list is filled once, in the static
   * block.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(8);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/change/ViewBasicFields.jspf");
    _jspx_dependants.add("/common/initCSI.jspf");
    _jspx_dependants.add("/change/EditBasicFieldsForm.jspf");
    _jspx_dependants.add("/change/ChangeRoles.jspf");
    _jspx_dependants.add("/change/ApprovalSummary.jspf");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Serves one request. Early returns for the module, login and parameter checks sit inside the
   * try block, so the finally clause still releases the page context on every path.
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
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-byte buffer and auto-flush. Having a buffer lets the error
      // handler at the end clear partly written output before passing the exception on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n");
 
// The resource bundle here serves only the license error message; later sections use the
// SDResourceBundle created further down.
ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
// When the change module is off, the error page is included with ErrorMsg and an empty module
// parameter, and the request ends before any HTML head is written. The path has no '?', so the
// query string starts with '?'.
if(!(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))){
  out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
  JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
  out.write('\n');
  out.write('\t');
  return;
}

      out.write('\n');
      out.write("\n<script>var fromIframe='true';</script><!-- Add this variable for class and script for Iframe-->\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 // The week start day must be a numeric string, because new Integer throws NumberFormatException
 // otherwise, and the outer handler then takes the page over.
 String weekStartDay1 = ServiceDeskUtil.getInstance().getWeekStartDay();
      out.write("\n<script>var weekStartDay = ");
      out.print( new Integer(weekStartDay1).intValue());
      out.write("</script>\n\n");
  
			String loginname = null;
			Long userID = null;
			String utype = null;
			Long accountID = null;
			
			Long sdUserId=null;
			String sdUserType=null;
			String userType = null;
			HeaderAccount mspHeaderAcc = null;
		    // Identity comes from ServiceDeskUtil for a logged-in user. Any exception is swallowed
		    // and leaves these values null, and the code below falls back to the USERID and KEY
		    // request parameters.
		    try
		    {
			  sdUserId = ServiceDeskUtil.getInstance().getUserId();
			  sdUserType= ServiceDeskUtil.getInstance().getUserType();
		      loginname= ServiceDeskUtil.getInstance().getLoginName();
			  accountID = ServiceDeskUtil.getInstance().getAccountId();
	       
	          userID = sdUserId;
		      utype = sdUserType;
			  userType = utype;
			  }
		    catch(Exception ex)
		    {
		    }						  	 
			    new SDRequestWrapper(request);
				SDResourceBundle bnd = new SDResourceBundle(request);
			    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);				    	
			    String buildNum = SDDataManager.getInstance().getBuildNumber();	
				ServiceDeskUtil.getSDAuthorizationUtil();
				Locale loc = ResourcesUtil.getInstance().getLocale(request);
				String tabNameForCss = (String)request.getAttribute("tabName");
				String isNewPage = (String)request.getAttribute("isNewPage");
				// The JS_CSS_LOADED attribute makes this block write the shared scripts and styles
				// at most once per request; the attribute is set at the end of the block.
				if(request.getAttribute("JS_CSS_LOADED") == null){
				String direction = "LTR";
				boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
				// Right-to-left layout needs RTL support switched on and a locale string
				// containing "ar" or "iw". It is a substring test, so "ar_SA" gives RTL and
				// "en_US" stays LTR.
				if(isRTLEnabled && (((loc.toString()).indexOf("ar")>-1) ||  ((loc.toString()).indexOf("iw")>-1))){
					direction = "RTL";
				}
				String cssType = CSSUtil.getInstance().getCssType();		      

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level is printed as text, and the client script maps it to a number. A null
// level prints "null", which matches no entry, so the script keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
 
// The client-side user id comes from the stored credential when there is one. Otherwise the USERID
// parameter is used only if it is non-empty, not "null" and contains no '@'; a non-numeric value
// makes new Long throw and ends the page through the outer handler.
Credential cred = AuthUtil.getUserCredential();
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
      out.print( curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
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
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(loc.toString());
      out.write("');</script>\n  ");
 
  request.setAttribute("JS_CSS_LOADED","true");
  }

 // MSP licensing adds its own script and stylesheet and sets the client flag isMSP; without it
 // only the flag is written, as false.
 ServiceDeskUtil sdUtl = ServiceDeskUtil.getInstance(); 
 if(sdUtl.isMSPLicense()){
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 }else {
      out.write("\n  <script>var isMSP = false; </script>\n");
 } 
  // The user object and the CMDB flag are written into page scripts so client code can read them
  // as globals.
  JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
  // The user's time zone setting is used when present. A null or the string "null" falls back to
  // the server default, and TimeZone.getTimeZone turns an unknown id into GMT.
  String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
		if(timeZoneCode == null || ("null").equals(timeZoneCode)){
			TimeZone defaultTime = TimeZone.getDefault();
			timeZoneCode = defaultTime.getID();
		}
		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
		TimeZone defaultZone = TimeZone.getDefault();
 
      // Both offsets are taken for the current instant in milliseconds, so daylight saving is
      // included. A zone at UTC+05:30 writes 19800000.
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
 // The DC integration script loads only when the Assets module and the DC settings are both
 // enabled.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){ 
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }
      out.write('\n');
      out.write('\n');
      out.write("\n\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\n<link href=\"/style/print.css\" rel=\"stylesheet\" type=\"text/css\">\n<link href=\"/style/change.css\" rel=\"stylesheet\" type=\"text/css\">\n</head>\n");


	// Page-specific work starts here. CHANGEID is required: it is parsed with Long.parseLong
	// below, so a missing or non-numeric id throws and the outer handler takes over.
	Logger logger = Logger.getLogger("com.adventnet.servicedesk.PrintView.jsp");
	AccessTheChange cmAccess= AccessTheChange.getInstance();
	ChangeManagementUtil cmUtil = ChangeManagementUtil.getInstance();
	String changeId = request.getParameter("CHANGEID");
	logger.log(Level.FINE,"changeid:::"+changeId);
	String nonLoginKey = null;
	// Without a logged-in user, the USERID parameter and the KEY parameter are tried. KEY is read
	// only in this case, so a logged-in user always keeps nonLoginKey null. The error page is
	// shown only when userID is still null and KEY is missing, empty or "null"; a non-numeric
	// USERID makes new Long throw first.
	if(userID == null){
		String uId = request.getParameter("USERID");
		if(uId != null){
			userID = new Long(uId);
		}
		nonLoginKey = request.getParameter("KEY");
		if(((userID == null || userID.equals("")) || (userID.equals("null"))) && ((nonLoginKey == null || nonLoginKey.equals("")) || (nonLoginKey.equals("null")))) {		
 
      out.write('\n');
      out.write('\t');
      out.write('\t');
	JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
	}
	}
	logger.log(Level.FINE,"userid:::"+userID);
	// Stage ids are looked up by stage name once, then used for the four permission queries below.
	Long planningStageId = cmAccess.getStageId("Planning");
	Long submnStageId = cmAccess.getStageId("Submission");
	Long reviewStageId = cmAccess.getStageId("Review");
	Long CloseStageId = cmAccess.getStageId("Close");
	
	//check permission
	
	HashMap<String,Hashtable> plPermTable = cmAccess.getUIPermissionsForChange(null,nonLoginKey,changeId,planningStageId,userID);
	Hashtable <String,Boolean> plMainVals = plPermTable.get("MAIN");
	boolean viewPlanningTab = plMainVals.get("view");			

	HashMap<String,Hashtable> submnPermTable = cmAccess.getUIPermissionsForChange(null,nonLoginKey,changeId,submnStageId,userID);
	Hashtable <String,Boolean> subMainVals = submnPermTable.get("MAIN");
	boolean viewSubmn = subMainVals.get("view");

	HashMap<String,Hashtable> reviewPermTable = cmAccess.getUIPermissionsForChange(null,nonLoginKey,changeId,reviewStageId,userID);
	Hashtable <String,Boolean> rvMainVals = reviewPermTable.get("MAIN");
	boolean viewReviewTab = rvMainVals.get("view");

	HashMap<String,Hashtable> closePermTable = cmAccess.getUIPermissionsForChange(null,nonLoginKey,changeId,CloseStageId,userID);
	Hashtable <String,Boolean> clsMainVals = closePermTable.get("MAIN");
	boolean viewClsTab = clsMainVals.get("view");
	
	logger.log(Level.FINE,"pl permission:::"+plPermTable);
	logger.log(Level.FINE,"submn permission::"+submnPermTable);
	logger.log(Level.FINE,"review permission::"+reviewPermTable);
	logger.log(Level.FINE,"close permission::"+closePermTable);
	// The "-" defaults remain on the page when the template fields carry no matching value.
	String requesterName = "-";
	String techName = "-";
	String cmName = "-";
	Long reqId = null;
	Long techId = null;
	Long cmId = null;
	
	String title = "-";
	String fullDesc = "-";
	String stage =  "-";
	String status =  "-";

	// Downtime, closure and analysis data are fetched once here and used later by the planning and
	// close sections.
	LinkedHashMap downtimemap = cmAccess.getDownTimeDetails(Long.parseLong(changeId),userID);
	HashMap closemap = cmAccess.getChangeClosureDtls(Long.parseLong(changeId),userID);
	HashMap resMap = cmAccess.getChangeAnalysisMap(new Long(changeId),userID);
	// dets and txt are parallel arrays: the key at index i is looked up in the analysis map and
	// printed under the heading at the same index, so the two must keep the same length and order.
	String [] dets = new String [] {	"IMPACTDESC",		
										"ROLLOUTPLAN",
										"BACKOUTPLAN",
										"CHECKLIST"
									};
									
	String [] txt = new String [] { bnd.getString("sdp.problem.impactanalysis"),
									bnd.getString("sdp.change.rollout"),
									bnd.getString("sdp.change.backout"),
									bnd.getString("sdp.change.checklist")
									};
									
	
	// With editSubmn false, every spot-edit branch and the edit form below are skipped, so the
	// field table takes its read-only path. Role editing can still be allowed through the role
	// checks.
	Boolean editSubmn = new Boolean("false");
	Boolean editPlanning = new Boolean("false");
	Boolean editRolesSubmn = new Boolean("true");

	List notesList = ProblemAndChangeUtil.getInstance().getNotesFor(new Long(changeId), "Change", userID);
	
	// These request attributes must be present, since they are used without null checks.
	// SubmissionFields must also hold an ATTACHMENTS list and a non-null IS_EMERGENCY_TEMPLATE
	// Boolean, which is unboxed.
	ArrayList tpltFlds = (ArrayList)request.getAttribute("TEMPLATE_FIELDS");	
	logger.log(Level.FINE,"tpltfields::"+tpltFlds);
	ArrayList commonFlds = (ArrayList)request.getAttribute("COMMON_FIELDS");
	logger.log(Level.FINE,"commonfields::"+commonFlds);	
	HashMap submnFldVals = (HashMap)request.getAttribute("SubmissionFields");
	logger.log(Level.FINE,"submnfieldvalues::"+submnFldVals);
	ArrayList mainAttachments  = (ArrayList)submnFldVals.get("ATTACHMENTS");
	boolean isEmergencyTemplate = (Boolean)submnFldVals.get("IS_EMERGENCY_TEMPLATE");
	
	// Scans the template fields once to fill the header values. The three people fields need both
	// a value and a display value. If a name appears twice, the later field wins.
	Iterator tpltItr = tpltFlds.iterator();
	while(tpltItr.hasNext()) {
		FieldDetail fd = (FieldDetail)tpltItr.next();
		if(fd.getName().equals("INITIATORID") && fd.getValue()!= null && fd.getDisplayValue()!= null) {
			requesterName = fd.getDisplayValue();
			reqId = (Long)fd.getValue();
		}
		if(fd.getName().equals("TECHNICIANID") && fd.getValue()!= null && fd.getDisplayValue()!= null) {
			techName = fd.getDisplayValue();
			techId = (Long)fd.getValue();
		}
		if(fd.getName().equals("CHANGEMANAGERID") && fd.getValue()!= null && fd.getDisplayValue()!= null) {
			cmName = fd.getDisplayValue();
			cmId = (Long)fd.getValue();
		}
		if(fd.getName().equals("TITLE") && fd.getValue()!= null) {
			title = (String)fd.getValue();
		}
		if(fd.getName().equals("DESCRIPTION") && fd.getValue()!= null) {
			fullDesc = (String)fd.getValue();
		}
		if(fd.getName().equals("WFSTAGEID") && fd.getValue()!= null ) {
			// Stage and status ids are turned into display names here; their raw ids are not kept.
			stage = cmAccess.getStageDisplayName((Long)fd.getValue(),true);
		}
		if(fd.getName().equals("WFSTATUSID") && fd.getValue()!= null) {
			status =  cmAccess.getStatusDisplayName((Long)fd.getValue(),true);
		}
	}
	

	String view = request.getParameter("view");
	String mode = request.getParameter("mode");
	logger.log(Level.INFO," Argument: View::"+view);
	// The print view wraps the page in a padded div under a "print preview" heading; any other
	// value gives a plain "details" heading.
	if(view!=null && view.equals("print")) { 
      out.write("\n<div style=\"padding:10px;\">\n        <div class='printheaderfnt3'>");
      out.print(bnd.getString("sdp.print.printpreview"));
      out.write("</div>\n");

	}
	else {

      out.write("\n        <div class='printheaderfnt3'>");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</div>\n");

	}

      out.write('\n');
      out.write("\n<div class='printheaderfnt1'>");
      // The title is escaped for the page, while the change id is written twice: as given, in the
      // value attribute, and as a parsed Long in the link text.
      out.print(StringUtil.getEscapedStringForForm(title));
      out.write("</div>\n    <div class='m5px0px10px0px'>");
      out.print(bnd.getString("sdp.change.changeId"));
      out.write(" : <a id=\"Change_printView_changeid\" value=\"");
      out.print( changeId);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(new Long(changeId));
      out.write(" &nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.admin.change.stage") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(stage );
      out.write("&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.admin.change.status") );
      out.write(" : <a id=\"Change_PrntVw_Status\" value=\"");
      out.print(status);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(status);
      out.write("</a>&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp; ");
      out.print(bnd.getString("sdp.change.details.requestedby"));
      out.write(" : \n    \n    <a id=\"change_prntvw_reqname\" value=\"");
      out.print( StringUtil.getEscapedStringForForm(requesterName));
      out.write("\">");
      out.print(requesterName);
      out.write("</a>\n    \n    <br>\n\t<a id=\"change_prnvw_fullDesc\">");
      out.print(fullDesc);
      out.write("</a>\n\t<br> \n");
      out.write('\t');
      out.write('\n');
      out.write('\t');

// The attachment block appears only when the submission has at least one attachment.
if(mainAttachments.size()>0){
		
      out.write("\n\t\t<div class=\"cntdesccnt\" style=\"padding:0\">\n\t\t<strong style=\"display:block;\">");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write("&nbsp;</strong>\n\t\t<br>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t");

				AttachmentUtil attUtil = AttachmentUtil.getInstance();
				for(int cnt=0;cnt<mainAttachments.size();cnt++){
					HashMap attDets = (HashMap)mainAttachments.get(cnt);
					// The formatted size entries are merged into each attachment's own map, so the
					// list in the request attribute is changed in place and afterwards carries the
					// size and units keys that are read below.
					Hashtable sizeKB = attUtil.getFormattedAttachmentSize((Long)attDets.get("Length"));
					attDets.putAll(sizeKB);
					String extClass = getAttachmentExtClass((String)attDets.get("FileName"));
				
      out.write("\t\n\t\t\t<span class='change-cnt-filelist-fix' id=\"attachment_");
      out.print(attDets.get("ID"));
      out.write("\" >\n\t\t\t<a class=\"change-cnt-fileattachlink ");
      out.print(extClass);
      out.write('"');
      out.write(' ');
 // Only a viewer with a user id gets a download link; someone who reached the page through KEY
 // alone sees the name and size without an href.
 if(userID != null){	
      out.write(" href=\"/workorder/FileDownload.jsp?module=Change&ID=");
      out.print(attDets.get("ID"));
      out.write("&KEY=");
      out.print(attDets.get("Key"));
      out.write("&delete=false\"");
 }	
      out.write('>');
      out.print(attDets.get("FileName"));
      out.write("&nbsp;<span class=\"font-gray-7d\" style=\"font-weight:normal;cursor:default;\">(");
      out.print(attDets.get("size"));
      out.write("&nbsp;");
      out.print(attDets.get("units"));
      out.write(")</span></a>\n\t\t\t<!-- links provided for attachments -->\n\t\t\t<!-- <a class=\"change-cnt-fileattachlink ");
      out.print(extClass);
      out.write('"');
      out.write('>');
      out.print(attDets.get("FileName"));
      out.write("&nbsp;<span class=\"font-gray-7d\" style=\"font-weight:normal;cursor:default;\">(");
      out.print(attDets.get("size"));
      out.write("&nbsp;");
      out.print(attDets.get("units"));
      out.write(")</span></a> -->\n\t\t\t</span>\n\t\t\t");
}
      out.write("\n\t\t<div style=\"clear:both:padding:0\"></div>\n\t\t</div>\n\t");
}
      out.write('\n');
      out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");

		 	// The whole submission section, including the field table, the edit form and the
		 	// roles, is written only when the submission stage grants view permission.
		 	if(viewSubmn){
		 	
      out.write("\n\t\t\t\t\t\t<div class='grayheaderfnt1 mbottom1'>");
      out.print(bnd.getString("sdp.change.changedetails.submission"));
      out.write("</div>\n\t\t\t\t\t\t\t<div class=\"printheaderfnt2\">");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</div>\n\t\t\t\t\t\t\n\t\t\t\t\t  \t<div>\n\t\t\t\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"1\" width=\"100%\">\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
   // The CSI model is optional: when it is null nothing is written, and an exception is reported
   // only on standard output so the rest of the section still renders.
   try {
	 JSONObject csimodel = WorkOrderUtil.getInstance().getCSIModel();
	 if(csimodel != null){
	   String modelTxt = csimodel.toString();
      out.write("<script> var csi = new CSIModel('");
      out.print( modelTxt );
      out.write("');</script>");
 }	 
}	catch(Exception e){ System.out.println("Exception while getting CSIModel"); }
      out.write('\n');
      out.write('\n');
      out.write('\n');
 logger = Logger.getLogger("com.adventnet.servicedesk.ViewBasicFields.jsp");
      out.write("\n<!-- TODO: ??? whats this -->\n<div id=\"Field_Old\" class='hide'></div>\n<script>\n//Used in Edit form\nvar assetsList = [];\nvar servicesList = [];\nvar showOverDueFlag = false;\n</script>\n");

	// The change id is read again, falling back to ITEMID when CHANGEID is absent.
	String chgId = request.getParameter("CHANGEID");
	logger.log(Level.FINE,"changeid::"+chgId);
	Long chgSiteId = null;
	Long groupId=null;
	String siteName=null;
	if (chgId == null) {
		chgId = request.getParameter("ITEMID");
	}
	if (userID == null && request.getParameter("USERID") != null) {
		userID = new Long(request.getParameter("USERID"));
	}
	logger.log(Level.FINE,"userid::"+userID);
	// Converting the id with new Long is the validation step: a non-numeric id sets the flag, and
	// the page then includes the error page with a parsing message and stops.
	boolean itsBFHack = false;
	try {
		if (chgId != null) {
			new Long(chgId);
		}
		if (userID != null) {
			new Long(userID.longValue());
		}
	} catch (Exception e) {
		itsBFHack = true;
	}
	if (itsBFHack) {
      out.write('\n');
      out.write('\t');
		JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
	}

	boolean siteEnabled = ServiceDeskUtil.getInstance().isSiteEnabled();		
	
	logger.log(Level.FINE,"siteenabled::"+siteEnabled);
	boolean slaEnabled = ChangeManagementUtil.getInstance().doesChangeHaveSLA(new Long(chgId));
	Long schEndTime1 = 0l;
	
 // The section header and its edit link are left out when a printView request attribute is set.
 if(request.getAttribute("printView") == null) { 
      out.write("\n<div id=\"ViewBasicFields\">\n\n<div id=\"ViewBFHdr\" class=\"change-formhdr  wi100percent\">\n<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</b>\n");

	if(editSubmn) {
		
      out.write("\n\t\t<a id=\"change_vbf_editbf_lnk\" class=\"edit\" href='javascript:void(0)' onClick=\"editChangeDetails(");
      out.print(chgId);
      out.write(')');
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.change.actions.editchange"));
      out.write("</a>\t\t\t\t\t\t\t\t\n");

	}
	
      out.write("\n</div>\n");
 } 
      out.write("\n<div id=\"ViewBF\" class=\"change-formdata1\">\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n<!--  Common Field START -->\n");

	// Common fields are laid out two per row. An even index opens a row and adds a spacer cell
	// after its value, and an odd index closes the row. The row class flips on each even index,
	// starting from gray, so the first row is plain, the next gray, and so on.
	String trClass ="formListBgGray";
	for(int l=0;l<commonFlds.size();l++) {
		FieldDetail fld = (FieldDetail)commonFlds.get(l);
		String name = fld.getName();
		Object value = fld.getValue();
		String displayName = fld.getDisplayName();
		String type = fld.getMajorType();
		String displayVal = "";
		
		// SLA fields are shown only when at least one SLA is active
		if ((name.equals("SLAID") || name.equals("ISOVERDUE")) && !ChangeSLAUtil.getInstance().isAtleastOneSLAActive()) {
			continue;
		}

		// A display name other than "--" is treated as a bundle key; if the lookup throws, the key
		// itself is shown as the label.
		if(displayName != null && !displayName.equals("--")) {
 			try {
 				displayName = bnd.getString(fld.getDisplayName());
				logger.log(Level.FINE,"displayname::"+displayName);
 			}
 			catch(Exception ex) { 
 				logger.log(Level.FINE," Exception :: "+ex.getMessage()+" while getting I8N value for key "+fld.getDisplayName()); 
 				displayName = fld.getDisplayName();
 			}
		} 
		
		displayVal = getAndSetDisplayValue(type,name,value,fld,bnd,userID,isCMDBEnabled);	
		logger.log(Level.FINE,"displayval::"+displayVal);		
		if(l%2 == 0) {
			if(trClass.equals("formListBgGray"))
			{
				trClass="";
			}
			else
			{
				trClass="formListBgGray";
			} 
      out.write("<tr height=\"26\" class='");
      out.print(trClass);
      out.write('\'');
      out.write('>');
      out.write('\n');

		}
		
      out.write('\n');

	// Outside the print view, OLDSTATUS gets a help icon whose dialog shows the hidden
	// oldstatus_icon_help block written further down.
	if(name.equals("OLDSTATUS") && (request.getAttribute("printView") == null))
	{
		
      out.write("\n\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_oldst_");
      out.print(displayName);
      out.write('"');
      out.write('>');
      out.print(displayName);
      out.write("</a>\n\t<a id=\"change_vbf_oldst_help\" href='javascript:void(0)' onClick='showDialog(document.getElementById(\"oldstatus_icon_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'><img border='0' src='/images/spacer.gif' class='helptool-icon-thumb' align='absmiddle'></a>\n\t</td>\n");

	}
	else
	{
		
      out.write("\n\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_fldname_");
      out.print(displayName);
      out.write("\" value=\"");
      out.print(displayName);
      out.write('"');
      out.write('>');
      out.print(displayName);
      out.write("</a></td>\n");

	}

      out.write("\n<td width=\"29%\" id=\"change_vbf_fldval_");
      out.print(displayName);
      out.write("\">\n\t");
 // For the template field, an emergency template also gets an info icon with a tooltip, and its
 // text is nudged up to line up with the icon.
 if(name.equals("TEMPLATEID") && isEmergencyTemplate){ 
      out.write("\n\t\t<a class=\"servicelist-infoicn\" style=\"display:inline-block;\" href=\"javascript:void(0)\" title=\"");
      out.print(bnd.getString("sdp.admin.change.tooltip.emergencytemplate"));
      out.write("\"></a>\n\t\t<span style=\"position:relative;top:-5px;\">");
      out.print(displayVal);
      out.write("</span>\n\t\t");
}else{
      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.print(displayVal);
      out.write('\n');
      out.write('\t');
 } 
      out.write('\n');
 // The overdue icon needs a String value of "true", because the value is cast to String; a null
 // value gives false. The script flag lets client code know an overdue icon is on the page.
 if(name.equals("ISOVERDUE") && Boolean.parseBoolean((String)value)){ 
      out.write("\n\t\t<img align='absmiddle' class='overdue-icon2' src='/images/spacer.gif' hspace='2' title='");
      out.print(StringUtil.getEscapedStringForForm(bnd.getString("sdp.change.overdueflag.title")));
      out.write("'>\n\t\t<script>showOverDueFlag = true;</script>\n\t");
}
      out.write("</td>\n<!--  To define a line and white bg -->\n");

		if(l%2==0){
			
      out.write("\n<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");

		}
		
      out.write('\n');
 
		if(l%2==1){			
	
      out.write("\n\t\t</tr>\n");
	
		 }
	}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
String inlineChangeOwner = null;
String inlineOwnerID = null;
String changeOwnerDispvalue = null;
Object changeOwnervalue = null;
// The spot-edit layout is used only when editSubmn is true; otherwise the read-only loop in the
// else branch below writes the template fields.
if(editSubmn){
	String trClassTp = trClass;
	int pos = -1;

	for(int j=0;j<tpltFlds.size();j++) {
		FieldDetail fld = (FieldDetail)tpltFlds.get(j);		
		String name = fld.getName();
		Boolean isMandatory = fld.getMandatory();		
		logger.log(Level.FINE,"name::"+name);
		int avl = fld.getPosition();
		// Fields with position -1 are hidden. The named fields are skipped because the header and
		// the roles section already show them, and SITEID is shown only when sites are enabled.
		if(avl == -1 || name.equals("REASONFORCHANGEID") || name.equals("TITLE") || name.equals("DESCRIPTION") || name.equals("WFSTAGEID") || name.equals("WFSTATUSID") || name.equals("INITIATORID") || name.equals("CHANGEMANAGERID") || name.equals("TECHNICIANID") || name.equals("STATUSCOMMENTS") || (!siteEnabled && name.equals("SITEID"))) { 
			continue; 	
		}
		String displayNameKey = fld.getDisplayName();	
		logger.log(Level.FINE,"displayname::"+displayNameKey);	
		String displayName = "X";
		Object value = fld.getValue();
		String type = fld.getMajorType();
		// COMPLETEDTIME is forced to a Date/Time type so that its raw value is formatted as a date
		// rather than printed as a number.
		if(name.equals("COMPLETEDTIME")){
			type = "Date/Time Field";
		}
		String displayVal = getAndSetDisplayValue(type,name,value,fld,bnd,userID,isCMDBEnabled);
		logger.log(Level.FINE,"dispval::"+displayVal);
		logger.log(Level.FINE,"fieldssss - id -  - name - "+name+"- val - "+value+"disp Val"+displayVal+" - tuype "+type);
		
		// The site name is captured for later use: a null or 0 site means the organization default
		// label.
		if(name.equals("SITEID")) {
			chgSiteId = (Long)value;
			if(chgSiteId!=null && !chgSiteId.equals(0L)){				
				siteName = displayVal;
			}
			else{
				siteName = bnd.getString("sdp.admin.org.technician.organizationdefault");
			}
		}
		
		try {	
			displayName = bnd.getString(displayNameKey);	
		}
		catch(Exception e) { 
			logger.log(Level.FINE," Exception :: "+e.getMessage()+" while getting I18N value for key "+displayNameKey); 
			displayName = displayNameKey;
		}

		if(name.equals("TECHNICIANID")){
			inlineChangeOwner = displayName;
			inlineOwnerID = name;
			changeOwnervalue=value;
			changeOwnerDispvalue = displayVal;
			continue;
		}
		// pos counts only the fields actually shown, so skipped fields do not disturb the
		// two-per-row pairing. The row class continues from the value the common-field loop left
		// in trClass.
		pos++;
		if(pos%2==0){
			
			if(trClassTp.equals("")){
					trClassTp="formListBgGray";
			}
			else{
				trClassTp="";
			}

      out.write("<tr height=\"26\" class='");
      out.print(trClassTp);
      out.write('\'');
      out.write('>');
      out.write('\n');

		}
		
      out.write("                \n                        <td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_fldname_");
      out.print(displayName);
      out.write("\" value=\"");
      out.print(displayName);
      out.write("\">");
      out.print(displayName);
      out.write("</a></td>\t\n\t\t<input type=\"hidden\" id=\"");
      out.print(name);
      out.write("_MANDATORY\" name=\"");
      out.print(name);
      out.write("_MANDATORY\" value=\"");
      out.print(isMandatory);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"");
      out.print(name);
      out.write("_DISPLAYNAME\" name=\"");
      out.print(name);
      out.write("_DISPLAYNAME\" value=\"");
      out.print(displayNameKey);
      out.write("\"/>\n                        <td width=\"29%\">\n");
	
		// SITEID and GROUPID are shown as plain text, and the group id is kept for the role forms.
		// Other pick lists and Booleans become spot-edit links that load their options into the
		// matching _PH placeholder.
		if(type.equals("Pick List") || type.equals("Boolean")) {
			if("SITEID".equals(name) || "GROUPID".equals(name)){
				if("GROUPID".equals(name)){
					groupId = (Long)value;
				}
					
      out.write("                        \n                        ");
      out.print(displayVal );
      out.write('\n');

			}else{
		
      out.write("\n\t\t\t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(name );
      out.write("','Change','");
      out.print(chgId );
      out.write("' )\" val=\"");
      out.print(value );
      out.write("\" id=\"");
      out.print(name );
      out.write("_CUR\">");
      out.print(displayVal );
      out.write("</a>\n\t\t\t<div id=\"");
      out.print(name );
      out.write("_PH\"></div>\n");

			}
		}
		else if(type.indexOf("Date/Time") != -1){
			// An empty date, null or 0, is sent as val -1, and the hidden calendar field gets the
			// display text. Otherwise the hidden field holds the date formatted as "dd MMM yyyy,
			// HH:mm:ss".
			String disVal = null;
			if(value == null || ((Long)value).longValue() == 0l){
				value = -1;
				disVal = displayVal;
			}
			else{
				disVal = DateTime.longdateToString((Long)value, "dd MMM yyyy, HH:mm:ss");
			}
		
      out.write("\n\t\t\t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(name);
      out.write("','Change','");
      out.print(chgId );
      out.write("','");
      out.print(type );
      out.write("')\" val=\"");
      out.print(value );
      out.write("\" id=\"");
      out.print(name);
      out.write("_CUR\">");
      out.print(displayVal );
      out.write("</a>\n\t\t\t<div id=\"");
      out.print(name);
      out.write("_PH\"></div><input type='hidden' id=\"");
      out.print(name );
      out.write("_CAL\" value=\"");
      out.print(disVal );
      out.write("\">\n");

		}
		
		else if(type.equals("Multiple")){
												
			// Entries are re-sorted by display name. Each map entry is an id mapped to [CI id,
			// name]; the TreeMap maps name to id, and assetsList then maps id to name in name
			// order, so {7:[70,"Printer"],3:[30,"DB"]} becomes {"3":"DB","7":"Printer"}.
			Iterator iter = null;
			HashMap idVsCIID  = new HashMap();

			HashMap<Long,ArrayList> map = new HashMap<Long,ArrayList>();
			LinkedHashMap assetsList = new LinkedHashMap();
					
			if (value != null) {
				map = (HashMap)value;
				
				// sort the entries by display name
				Set keySet = map.keySet();		
				TreeMap tm = new TreeMap(new AlphabeticSortImpl());
				Iterator itr = keySet.iterator();
				while(itr.hasNext()) {
							Object temp = itr.next();
							ArrayList vals = map.get(temp);
							if(vals!=null) {
							// Entries the comparator treats as having equal names keep only one id
							// in the TreeMap, so only one of them is listed.
							tm.put(vals.get(1),temp.toString());
							}
							idVsCIID.put(temp.toString(),vals.get(0));
				}
				Set set = tm.keySet();
				Collection col = tm.values();
				Iterator it = set.iterator();
				Iterator it2=col.iterator();
				while(it.hasNext()) {
					Object temp = it.next();																
					String str = (String)it2.next();
					assetsList.put(str,temp);
				}
				iter = assetsList.keySet().iterator();								
			}
						
			// For assets and services the whole list is wrapped in a link that opens the editor
			// after one second; with sites enabled, the asset editor also receives the parent
			// window's SITEID.
			if(name.equals("ASSETID")) {
				if(siteEnabled){
				
      out.write("\t\t\t\n\t\t\t\t\t<a class='spotEdit' href='javascript:void(0);' onClick=\"setTimeout('loadSimpleFields(\\'");
      out.print(name);
      out.write("\\',\\'Change\\', \\'");
      out.print(chgId );
      out.write("\\', \\'");
      out.print(type);
      out.write("\\', parent[\\'SITEID\\'])',1000)\" id=\"");
      out.print(name );
      out.write("_CUR\">\n");

				}
				else{	
				
      out.write("\n                                     <a class='spotEdit' href='javascript:void(0);' onClick=\"setTimeout('loadSimpleFields(\\'");
      out.print(name);
      out.write("\\',\\'Change\\', \\'");
      out.print(chgId );
      out.write("\\', \\'");
      out.print(type);
      out.write("\\')',1000)\" id=\"");
      out.print( name );
      out.write("_CUR\">\t\t\t\t\n\n");

				}
			}				
			else if(name.equals("SERVICEID")){ 
				
      out.write("\n\t\t\t\t<a class='spotEdit' href='javascript:void(0);' onClick=\"setTimeout('loadSimpleFields(\\'");
      out.print(name);
      out.write("\\',\\'Change\\', \\'");
      out.print(chgId );
      out.write("\\', \\'");
      out.print(type );
      out.write("\\')',1000)\" id=\"");
      out.print( name );
      out.write("_CUR\">\n\n");

			}
			// An empty or missing map shows the N/A text built by getAndSetDisplayValue.
			if(map.size()==0) { 
				
      out.write("\n\t\t\t\t");
      out.print( displayVal);
      out.write('\n');

			}	
			if(iter!=null){						
							while (iter.hasNext()) {
       	     					Object key = iter.next();
							    Long ciid = (Long)idVsCIID.get(key);							
								
      out.write("\n                                   <span id='SER_");
      out.print(key );
      out.write("' key='");
      out.print(key );
      out.write('\'');
      out.write('>');
      out.print(assetsList.get(key) );
      out.write("</span>");

								// With CMDB on, each entry gets a relationship-map icon that sets
								// a dialog flag and clears it again after three seconds.
								if(isCMDBEnabled){ 
								
      out.write("&nbsp;&nbsp;&nbsp;<img align=\"absmiddle\" style=\"cursor: pointer; border:0;\" onclick=\"javascript:setSerAssDialog(true);showMap('/RelationshipMap.do?ciId=");
      out.print(ciid );
      out.write("','RelationshipMap_WS');setTimeout('setSerAssDialog(false)',3000)\" title=\"View relationship map\" src=\"../images/cmdb-rship-icon.gif\">");
 } 
      out.write("\n                                   <br>\n                                   ");
 }
 }
 
      out.write("\n                        </a>\n\t\t\t<div id=\"");
      out.print( name);
      out.write("_PH\"></div>\n");

		}                        
		else if((type.equals("Single Line")) || (type.equals("Multi Line")) || (type.equals("Numeric Field")) || (type.equals("Chooser")) || (type.equals("Numeric"))){
			// "\r\n" is replaced first so that Windows line breaks become a single <br>; replacing
			// "\n" first would leave a stray "\r" before each <br>. So "a\r\nb" becomes "a<br>b".
			if(type.equals("Multi Line")){
				displayVal = displayVal.replaceAll("\r\n","<br>");
				displayVal = displayVal.replaceAll("\n", "<br>");
			}					
			// Only text values are escaped for the val attribute, numeric and chooser values are
			// printed as they are, and a null value becomes an empty string.
			if(value != null && (type.equals("Single Line")||type.equals("Multi Line"))) {
				value = StringUtil.getEscapedStringForForm(value.toString());
			}				
			if(value == null){
				value = "";
			}

      out.write("\n\t\t\t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(name);
      out.write("','Change','");
      out.print(chgId );
      out.write("','");
      out.print(type );
      out.write("')\" val=\"");
      out.print(value );
      out.write("\" id=\"");
      out.print(name );
      out.write("_CUR\">");
      out.print(displayVal );
      out.write("</a>\n\t\t\t<div id=\"");
      out.print(name);
      out.write("_PH\"></div>\n");

		}
		else {

      out.write("\n\t\t\t<a id=\"change_vbf_fldval_");
      out.print(displayName);
      out.write("\" value=\"");
      out.print(displayVal);
      out.write('"');
      out.write('>');
      out.print(displayVal);
      out.write("</a>\n");

		}

      out.write("\n\t\t\t</td>\n                        \n");

		if(pos%2==0){
		
      out.write("\n\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");

		}
		
	
		if(pos%2==1){		
	
      out.write("\n\t\t\t</tr>\n");

		}
	}

      // The owner cell written here is hidden by its class; it uses the TECHNICIANID values
      // gathered in the loop, which stay null when that field was skipped.
      out.write("\n         <!--  This code is of no use now ,  -->\n         <td width=\"20%\" class='FormLabel3'><a id=\"change_vbf_fldname_");
      out.print(inlineChangeOwner);
      out.write("\" value=\"");
      out.print(inlineChangeOwner);
      out.write("\" class=\"hide\" >");
      out.print(inlineChangeOwner);
      out.write("</a></td>\t\n            <td width=\"29%\">\n                <a class=\"hide\" href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(inlineOwnerID );
      out.write("','Change','");
      out.print(chgId );
      out.write("' )\" val=\"");
      out.print(changeOwnervalue );
      out.write("\" id=\"");
      out.print(inlineOwnerID );
      out.write("_CUR\">");
      out.print(changeOwnerDispvalue);
      out.write("</a>\n                <div id=\"");
      out.print(inlineOwnerID );
      out.write("_PH\"></div>                            \n            </td>\n         ");

}else{
	String trClassTp = trClass;
	int pos = -1;
	for(int j=0;j<tpltFlds.size();j++) {
		FieldDetail fld = (FieldDetail)tpltFlds.get(j);		
		String name = fld.getName();
		logger.log(Level.FINE,"in else name::"+name);
		int avl = fld.getPosition();
		if(avl == -1 || name.equals("REASONFORCHANGEID") || name.equals("TITLE") || name.equals("DESCRIPTION") || name.equals("WFSTAGEID") || name.equals("WFSTATUSID") || name.equals("TECHNICIANID") || name.equals("INITIATORID") || name.equals("CHANGEMANAGERID") || name.equals("STATUSCOMMENTS") || ( !siteEnabled && name.equals("SITEID"))) { 
			continue; 	
		}
		pos++;
		String displayName = fld.getDisplayName();
		logger.log(Level.FINE,"in else displayname::"+displayName);
		
		Object value = fld.getValue();
		String type = fld.getMajorType();
		if(name.equals("COMPLETEDTIME")){
			type = "Date/Time Field";
		}
		// The scheduled end time is kept in schEndTime1; the value must be a Long or null for the
		// cast.
		if(name.equals("SCHEDULEDENDTIME")){
			schEndTime1 = (Long)value;
		}
		String displayVal = getAndSetDisplayValue(type,name,value,fld,bnd,userID,isCMDBEnabled);
		logger.log(Level.FINE,"in else displayval:::"+displayVal);
		logger.log(Level.FINE,"Only View - fieldssss - id -  - name - "+name+"- val - "+value+" - display val - "+displayVal+" - tuype "+type);
				
		if(name.equals("SITEID")) {
			chgSiteId = (Long)value;
			if(chgSiteId!=null && !chgSiteId.equals(0l)){			
				siteName = displayVal;
			}
			else{
				siteName = bnd.getString("sdp.admin.org.technician.organizationdefault");
			}
		}
		
		try {
			displayName = bnd.getString(fld.getDisplayName());
		}
		catch(Exception e) { 
			logger.log(Level.FINE," Exception :: "+e.getMessage()+" while getting I18N value for key "+fld.getDisplayName()); 
			displayName = fld.getDisplayName();
		}

		if(pos%2==0){
			if(trClassTp.equals("")){
				trClassTp = "formListBgGray";
			}
			else
				trClassTp = "";
      out.write("<tr height=\"26\" class='");
      out.print(trClassTp);
      out.write('\'');
      out.write('>');
      out.write('\n');

		}
		
      out.write("\n                <td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_fldname_");
      out.print(displayName);
      out.write("\" value=\"");
      out.print(displayName);
      out.write("\">");
      out.print(displayName);
      out.write("</a></td>\n");

		// For Multiple fields the value attribute holds the map's string form, while the cell
		// shows the joined names.
		if(type.equals("Multiple")) {
		
      out.write("\t\t\t\t\t\t\n        <td width=\"29%\"><a id=\"change_vbf_fldval_");
      out.print(displayName);
      out.write("\" value=\"");
      out.print(value);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(displayVal);
      out.write("</a></td>\n");

		}
		else {
		
      out.write("\n        <td width=\"29%\"><a id=\"change_vbf_fldval_");
      out.print(displayName );
      out.write("\" value=\"");
      out.print(displayVal);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(displayVal);
      out.write("</a></td>\n\n");

		}
		
      out.write("\n<!--  To define a line and white bg -->\n");

		if(pos%2==0){
			
      out.write("\n\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");

		}
		
      out.write('\n');
      out.write('\n');

		if(pos%2==1){		
	
      out.write("\n\t\t\t</tr>\n");

		}
	}
}
      out.write("\n<!-- Template Fields - Only View - End -->\n\n");
      out.write("\n\n</table>\n</div>\n<!-- OldStatus - Help Icon START -->\n");
 
String mode1 = request.getParameter("mode");
// The old-status help dialog is left out when the mode parameter is "print".
if(mode1==null || !mode1.equals("print")){	

      out.write("\n\n<div id=\"oldstatus_icon_help\" class='hide' style=\"overflow: auto; width: 525px;\">   \n<table width=\"505\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n        <tbody>\n                <td class=\"helptool-shadow-tl\">&nbsp;</td>\n                <td class=\"helptool-shadow-tm\" height=\"50\">\n                        <span style='float:right;'><img src=\"/images/spacer.gif\" class=\"exit1\" align=\"absmiddle\" border=\"0\" onClick='closeDialog();'/></span>\n                        <img src=\"/images/spacer.gif\" class=\"helptool-icon\" style=\"margin-top:3px;\" align=\"absmiddle\" border=\"0\" /><b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.change.oldstatus.help"));
      out.write("</b>\n                </td>\n                <td class=\"helptool-shadow-tr\">&nbsp;</td>\n        </tr>\n        <tr>\n                <td class=\"helptool-shadow-lm\"> </td>\n                <td valign=\"top\" class=\"helptool-content\">\n                        <table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\" bgcolor=\"#ffffff\">\n                        <tbody>\n                        <tr>\n                        <td>\n                        <a id=\"change_vbf_oldsts_msg\">");
      out.print(bnd.getString("sdp.change.oldstatus.help.message"));
      out.write("</a><a id=\"change_vbf_stgstlnk\" href=\"/SetUpWizard.do?forwardTo=migratestatus\"><font color=\"3566A9\">");
      out.print(bnd.getString("sdp.change.stage.status.wizard.link"));
      out.write("</font></a> \n                        </td>\n                        \n                        </tbody>\n                        </table>\n                </td>\n                <td class=\"helptool-shadow-rm\"> </td>\n        </tr>\n        <tr>\n                <td class=\"helptool-shadow-bl\"> </td>\n                <td class=\"helptool-shadow-bm\"> </td>\n                <td class=\"helptool-shadow-br\"> </td>\n        </tr>\n</tbody></table>\n</div>\n");
}

      out.write("\n<!-- OldStatus - Help Icon END -->\n</div>\n<!-- INCLUDE: Edit Basic Fields START -->\n<div id=\"EditBasicFields\" style=\"display:none\">\n");
 
	// The inline edit form is written only when editSubmn is true; otherwise the EditBasicFields
	// div stays empty.
	if(editSubmn){
	
      out.write("\t\n\t<div id=\"EditBFHdr\" class=\"change-formhdr\">\n\t\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</b>\t\t\t\t\t\t\t\n\t</div>\n\t\n\t<div id=\"EditBF\" class='change-formdata1 wi100percent'>\n\t\t\n\t\t<form name=\"ChangeForm\" action=\"/change/EditBF.do?mode=editBasicFields\" method=\"POST\" target=\"ChangeFrame\">\n\t\t\t<input type='hidden' name=\"CHANGEID\" value=\"");
      out.print( chgId );
      out.write("\">\n\t\t\t\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td colspan=\"5\">\n\t\t\t\t");

				// These attributes flag the request as an inline edit in the change module for any
				// later code in the same request that reads them.
				request.setAttribute("inline","true");
				request.setAttribute("Module","Change");
			
      out.write("\t\t\n\t\t\t\t");
      out.write("\n<!-- \n -->\n<script type=\"text/JavaScript\" language=\"JavaScript\">\n var mandatoryListObj = [];\n var mandatoryListName = [];\n var index=0; \n</script>\n\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n");
 logger = Logger.getLogger("com.adventnet.servicedesk.EditBasicFieldsForm.jspf");

StringBuilder sb = new StringBuilder();
// Extra attributes for a select, keyed by field name: only a field named "group" gets the onChange
// handler that submits the group id.
HashMap csiJs = new HashMap();
csiJs.put("group",	"onChange='submitGroupID(this.form)'");
String trClassEdit = "";
int pos1 =-1;
for(int k=0;k<tpltFlds.size();k++) { 
	FieldDetail fld = (FieldDetail)tpltFlds.get(k);
	String name = fld.getName();
	
	logger.log(Level.FINE,"name::"+name);
	int avl = fld.getPosition();
	// The skip list matches the view loops, so the edit form shows the same fields as the view
	// table.
	if(avl == -1 || name.equals("REASONFORCHANGEID") || name.equals("TITLE") || name.equals("DESCRIPTION") || name.equals("WFSTAGEID") ||  name.equals("WFSTATUSID") || name.equals("INITIATORID") || name.equals("TECHNICIANID") || name.equals("CHANGEMANAGERID") || name.equals("STATUSCOMMENTS") || ( !siteEnabled && name.equals("SITEID"))) { 
		continue; 	
	}
		pos1++;	
		String displayName = fld.getDisplayName();
		Object value = fld.getValue();
		String type=fld.getMajorType();
		ArrayList optsList = fld.getAllowedValues();
		String displayVal = "";
		displayVal = getAndSetDisplayValue(type,name,value,fld,bnd,userID,isCMDBEnabled);
		try {
				displayName = bnd.getString(fld.getDisplayName());
			}
		catch(Exception e) {  
			logger.log(Level.SEVERE," Exception :: "+e.getMessage()+" while getting I18N value for key "+fld.getDisplayName());
			displayName = fld.getDisplayName();
		}
		logger.log(Level.FINE,"Inline Edit Only - fieldssss id -  - name - "+name+" display name "+displayName + "- val - "+value+" - tuype "+type);
		// Each mandatory field is pushed into the client arrays mandatoryListObj and
		// mandatoryListName at a shared running index, one entry per mandatory field.
		if(fld.getMandatory()){
				
      out.write("\n\t\t<script>\n\t\tmandatoryListObj[index]=\"");
      out.print( name);
      out.write("\";\n\t\tmandatoryListName[index]=\"");
      out.print( displayName);
      out.write("\";\n\t\tindex++;\n\t\t</script>\t\t\t\t\t\t\t\t\t\t\n\t");	
		}
		// Placeholder values (null, "-" or a single space) are cleared to an empty string for
		// every type except dates and Multiple fields, so inputs start blank instead of showing
		// the placeholder.
		if(( type != null) && (type.indexOf("Date/Time") == -1)  && (!type.equals("Multiple")) &&  (value == null || value.equals("-") || value.equals(" "))) {
			value = "";
		}
		if(pos1%2==0){			
			if(trClassEdit.equals("")){
					trClassEdit="formListBgGray";
			}
			else{
				trClassEdit="";
			}
		
      out.write("<tr height=\"26\" class='");
      out.print(trClassEdit);
      out.write("'>\n\t\t");

		}
		
      out.write("\n\n<td width=\"20%\" class=\"FormLabel3\">");
      out.print( displayName);

			if(fld.getMandatory()) {	
		
      out.write("<span class='mandatory'>*</span>");

			}
			
		
      out.write("</td>\n<td width='29%' nowrap=\"nowrap\" id='Spot_");
      out.print(name );
      out.write("'>\n\n");

   		if(type.equals("Pick List") || type.equals("Boolean")) {	
			// Sub-category and item options go into hidden divs as entries of [id, name, parent
			// id]; the parent id lets client code filter them by the chosen parent, and the
			// current value is marked sel='true'.
			if(name.equals("SUBCATEGORYID")){				
				
      out.write("\n\t\t\t\t\t<div id='SubCategory_PH' class='hide'>\n\t\t\t\t\t\t");

							if (optsList != null) {
								for(int opts=0;opts<optsList.size();opts++){	
								ArrayList listForm = (ArrayList) optsList.get(opts);
								logger.log(Level.FINE,"subcategoryid val::"+listForm);
							  				if(value != null && listForm.get(0).toString().equals(value.toString())){
							  					
      out.write("<div id='SC_");
      out.print( listForm.get(0));
      out.write("' sel='true' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

							  				} 
							  				else {
												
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
  }
else if(name.equals("ITEMID")){
	
      out.write("\n\t\t\t\t\t<div id='Item_PH' class='hide'>\n\t\t\t\t\t\t");

							if (optsList != null) {
								for(int opts=0;opts<optsList.size();opts++){ 
										ArrayList listForm = (ArrayList) optsList.get(opts);
										logger.log(Level.FINE,"itemid vals::"+listForm);
										  if(value != null && listForm.get(0).toString().equals(value.toString())){
											  					
      out.write("<div id=\"I_");
      out.print( listForm.get(0));
      out.write("\" sel='true' itemId=\"");
      out.print( listForm.get(0));
      out.write("\" parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</div>");

										  } 
										  else {
											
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
		// SITEID and GROUPID are not editable here and are shown as text; the group id is captured
		// for the role forms.
		if((name.equals("SITEID")) || (name.equals("GROUPID"))) {
			if(name.equals("GROUPID")) { groupId = (Long)value; }						
      out.write("                                    \n                                    <span>");
      out.print(displayVal );
      out.write("</span>\n");

		}

		else{
		
      out.write("\n\t\t\t\t<!-- TODO: Whats the purpose of 'csiJs' ?? -->\n\t\t\t\t<select name=\"");
      out.print(name );
      out.write("\" class='formStyle' ");
      out.print(csiJs.get(name));
      out.write(" id='Inline_");
      out.print(name);
      out.write("' style=\"width: 100%;\">\n\t\t\t\t");
 // Every other select starts with a "choose" option of value 0, except SITEID and ISRETROSPECTIVE,
 // which must always keep a real choice.
 if(!name.equals("SITEID") && !name.equals("ISRETROSPECTIVE")) {  
      out.write("\n\t\t\t\t\t<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
  }

		// Sub-category and item options are hidden and carry parId, so the select starts empty
		// until client code shows the children of the chosen parent.
		if(name.equals("SUBCATEGORYID") || name.equals("ITEMID")){
	        if(optsList != null) {  
			for(int opts=0;opts<optsList.size();opts++) {
		  		ArrayList listForm = (ArrayList)optsList.get(opts);
				if(value != null && listForm.get(0).toString().equals(value.toString())) {  
						
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" selected class='hide' parId=\"");
      out.print(listForm.get(2));
      out.write('"');
      out.write('>');
      out.print(listForm.get(1));
      out.write("</option>");
  
				}else{
						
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
	}else{	
			// Built-in pick lists hold CommonListForm entries, and the escaped id becomes the
			// option value. User-defined fields hold plain strings, which serve as both value and
			// label.
			if(optsList != null && !fld.getIsUDF()) {  
				for(int opts=0;opts<optsList.size();opts++) {
					CommonListForm listForm = (CommonListForm) optsList.get(opts);
					String val = listForm.getId();
					if(val != null){
					  val = StringUtil.getEscapedStringForForm(val+"");
					}
					if(value != null && listForm.getId().equals(value.toString())) {  
						
      out.write("<option value=\"");
      out.print(val);
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");
  
					}else {
						
      out.write("<option value=\"");
      out.print(val);
      out.write('"');
      out.write('>');
      out.print(listForm.getName());
      out.write("</option>");

					}
				}
			}
			else if(optsList != null && fld.getIsUDF()){
			    for(int opts=0;opts<optsList.size();opts++) {
			    	String val = (String) optsList.get(opts);
			    	String escVal = StringUtil.getEscapedStringForForm(val+"");
					if(value != null && val.equals(value.toString())) {  
						
      out.write("<option value=\"");
      out.print(escVal);
      out.write("\" selected>");
      out.print(escVal);
      out.write("</option>");
  
					}else {
						
      out.write("<option value=\"");
      out.print(escVal);
      out.write('"');
      out.write('>');
      out.print(escVal);
      out.write("</option>");

					}
			    }
			}
		}
			
      out.write("\n\t\t\t\t</select>\n\t\t\t");
  }
	 		}
	 	
		else if(type.indexOf("Date/Time") != -1 ||  name.equals("COMPLETEDTIME")){	 
			logger.log(Level.FINE,"datevalue::"+value);
			// A null date is sent as -1. The hidden input holds the raw value, and the read-only
			// text box is filled in on the client side.
			if(value == null){
				value = -1;
		 	}
			String buttonID = name+"_but";
		 
      out.write("\n\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(value );
      out.write("\" name=\"");
      out.print(name );
      out.write("\" id=\"");
      out.print( name);
      out.write("\"/>\n\t\t\t\t\t\t\t\n\t\t\t\t<input type='text' id=\"");
      out.print(name);
      out.write("_Display\" readonly=\"true\" class=\"formStyle\" style=\"width: 90%;\"/>\t\t\t\t\n\t\t\t\t");
// Paired date fields check each other: start against end and created against completed. The end
// and completed pickers pass "less" so the check runs the other way, and each pair shows its own
// error text.
if( "SCHEDULEDSTARTTIME".equals(name)){
				
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\"><img  hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print( name );
      out.write("\" id=\"change_editbasic_schstart\" onClick='initCalendar(\"");
      out.print(name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDSTARTTIME\"), $(\"SCHEDULEDENDTIME\"), \"");
      out.print(bnd.getString("sdp.requests.change.scheduleddate.jserror"));
      out.write("\"]);'></a>\n\t\t\t\t\t");
  
			}
			else if("SCHEDULEDENDTIME".equals(name)){
				// The scheduled end time is kept here as well, so edit mode fills schEndTime1 just
				// as the read-only loop does.
				schEndTime1 = (Long)value;
				
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\"><img hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name );
      out.write("\" id=\"change_editbasic_schend\" onClick='initCalendar(\"");
      out.print( name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDENDTIME\"), $(\"SCHEDULEDSTARTTIME\"), \"");
      out.print(bnd.getString("sdp.requests.change.scheduleddate.jserror") );
      out.write("\", \"less\"]);' ></a> \n\t\t\t\t\t");
  
			}
			else if("CREATEDTIME".equals(name)){
				
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\"><img hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name );
      out.write("\" id=\"change_editbasic_creat\" onClick='initCalendar(\"");
      out.print( name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CREATEDTIME\"), $(\"COMPLETEDTIME\"), \"");
      out.print( bnd.getString("sdp.requests.change.date.jserror"));
      out.write("\"]);'></a>\n\t\t\t\t\t");
  
			}
			else if("COMPLETEDTIME".equals(name)){
				
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\"><img hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" id=\"change_editbasic_cmpltd\" onClick='initCalendar(\"");
      out.print( name);
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"COMPLETEDTIME\"), $(\"CREATEDTIME\"), \"");
      out.print( bnd.getString("sdp.requests.change.date.jserror"));
      out.write("\", \"less\"]);'></a>\n\t\t\t\t\t");
  
			}
			else{
			
      out.write("\n            \t\t<a href=\"javascript:void(0);\"><img id=\"change_editbasic_");
      out.print( name );
      out.write("\" hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(name);
      out.write("\" onClick=\"initCalendar('");
      out.print( name);
      out.write("',null, null, null, null, null, window );\" ></a>\n            \t\t");
  
			}
		}
		   else if(type.equals("Single Line")){
			// value is never null here, because the placeholder step above turned null into an
			// empty string, so toString is safe to call.
			value = StringUtil.getEscapedStringForForm(value.toString());
			logger.log(Level.FINE,"singleline::"+value);
			   
      out.write("\n\t\t\t\t<input type='text' name=\"");
      out.print(name );
      out.write("\" class=\"formStyle\" value=\"");
      out.print( value);
      out.write("\" style=\"width:100%\" id=\"");
      out.print(name );
      out.write("\"/>\n\t\t\t\t");
	
		} 
		 else if((type.equals("Numeric")) || (type.equals("Numeric Field"))){
			logger.log(Level.FINE,"numeric::"+value);
			
      out.write("\n\t\t\t\t<input type='text' name=\"");
      out.print(name );
      out.write("\" class=\"formStyle\" value=\"");
      out.print( value);
      out.write("\" style=\"width:100%\" id=\"");
      out.print(name );
      out.write("\" isnullable=\"true\" validatemethod='isNumeric' errormsg=\"");
      out.print(bnd.getString("sdp.jserror.requestcustomfields") );
      out.write('-');
      out.write('-');
      out.write('>');
      out.print(displayName);
      out.write("\">\n\t\t\t\t");
		}
		else if(type.equals("Multi Line")){
			value = StringUtil.getEscapedStringForForm((String)value);
			logger.log(Level.FINE,"multiline::"+value);
			
      out.write("\n\t\t\t\t<textarea id=\"change_editbasic_");
      out.print(name );
      out.write("\" name=\"");
      out.print( name);
      out.write("\" class=\"formStyleTextarea\" style=\"width:100%\">");
      out.print( value);
      out.write("</textarea>\n\t\t\t\t");
		}
		else if(type.equals("Not Editable")) {	
			
      out.write("\n\t\t\t\t");
      out.print( displayVal);
      out.write("\n\t\t\t\t");
	}
		else if(type.equals("Multiple")){
					 	
				// Asset and service selections are written as options and also pushed into the
				// client lists assetsList and servicesList declared earlier, which the reset and
				// cancel buttons use to restore the original picks.
				if("ASSETID".equals(name) ){
					
      out.write("<select id=\"assetlist\" name=\"");
      out.print(name);
      out.write("\" style=\"width:90%;height:50px;\" multiple class=\"formstyle\">");

				}
				else{
					
      out.write("<select id=\"");
      out.print(name );
      out.write("\" name=\"");
      out.print(name);
      out.write("\" style=\"width:90%;height:50px;\" multiple class=\"formstyle\">");
 
				}
								if("SERVICEID".equals(name)){					
									if(value!=null) {
										HashMap<Long,ArrayList> serviceList = (HashMap)value;
										logger.log(Level.FINE,"servicelist::"+serviceList);
										Iterator iter = serviceList.keySet().iterator();			
										while (iter.hasNext()) {
																	
												Object serviceId =  iter.next();	
												String serviceName =  (String)serviceList.get(serviceId).get(1);
												
      out.write("\n                                        <option value='");
      out.print(serviceId);
      out.write('\'');
      out.write('>');
      out.print( serviceName);
      out.write("</option>\n                                        <script>\n                                        var service = new Object();\n                                        service[\"id\"]='");
      out.print(serviceId);
      out.write("';//no i18n\n                                        service[\"name\"] = \"");
      out.print(serviceName);
      out.write("\";//no i18n\n                                        servicesList.push(service);\n                                        </script>\n                                ");
	
											} 
										}
								} 
								else if("ASSETID".equals(name)&&value!=null){
									HashMap<Long,ArrayList> assetList = (HashMap)value;
									logger.log(Level.FINE,"assetlist::"+assetList);
									Iterator iter2 = assetList.keySet().iterator();						
												while (iter2.hasNext()) {									
												Object key = iter2.next();								
												String assetName = (String)assetList.get(key).get(1);
											
      out.write("\n            \t\t\t        <option value='");
      out.print( key );
      out.write('\'');
      out.write('>');
      out.print(assetName);
      out.write("</option>\n                                        <script>\n                                        var asset = new Object();\n                                        asset[\"id\"]='");
      out.print( key );
      out.write("';//no i18n\n                                        asset[\"name\"] = \"");
      out.print(assetName);
      out.write("\";//no i18n\n                                        assetsList.push(asset);\n                                        </script>\n            \t\t\t");

											}
								}
										
      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t\t");

					// The add button for assets passes the parent's SITEID when sites are enabled,
					// so the chooser can limit assets to that site.
					if("ASSETID".equals(name)){
				    	if(siteEnabled){ 
				    	
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0)\"><img id=\"Change_EditBasic_siteAssets_link\" onClick=\"showAssets(parent['SITEID'],'Changes');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items mleft3\" valign=\"top\" border='0'/></a>\n\t\t\t\t\t\t");
  }
			    		else {
                    		
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0)\"><img id=\"Change_EditBasic_Assets_link\" onClick=\"showAssets();return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items mleft3\" valign=\"top\" border='0'/></a>\n\t\t\t\t\t\t");

						} 				
				} else if("SERVICEID".equals(name)){
     				
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0)\"><img  id=\"Change_EditBasic_Service_link\" onClick=\"invokeServiceListView('Change');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items mleft3\" valign=\"top\" border='0'/></a>\n\t\t\t\t\t\t");
 } 
		}
      out.write("\n\t\t</td>\n\t\t");

		if(pos1%2==0){ 
			
      out.write("\n\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n\t\t");
 		}
		
		if(pos1%2==1){
	
      out.write("\n\t\t</tr>\n\t\t");

		}
	}
	
      out.write("\n</table>\n");
      out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr height=\"10\"><td>&nbsp;</td></tr>\t\t\n\t\t\t<tr height=\"30\">\n\t\t\t\t\t<td nowrap=\"nowrap\" align=\"center\" colspan=\"2\" class=\"fontBlack\">\n\t\t\t\t\t\t<input type=\"hidden\" name=\"Submit\" value=\"Save\">\n\t\t\t\t\t\t<label class=\"formsubmitbtn-label-ui1\">\t\t\t\t\t\t\t    \t\n\t\t\t\t    \t<input id=\"change_vbf_edit_save\" type=\"button\" name=\"Sub\" onClick=\"return saveChangeBasicFields(document)\" title=\"");
      out.print( bnd.getString("sdp.common.save"));
      out.write("\" value=\"");
      out.print( bnd.getString("sdp.common.save"));
      out.write("\" class=\"formsubmitbtn-ui1\">\n\t\t\t\t    \t</label>\n\t\t\t\t    \t&nbsp;&nbsp;\n\t\t\t\t    \t<label class=\"formcancelbtn-label-ui1\">\n\t\t\t\t\t\t<input id=\"change_vbf_edit_reset\" type=\"button\" onclick=\"resetInlineEditForm(document.ChangeForm);resetAssetsServices(assetsList,servicesList);\" title=\"");
      out.print( bnd.getString("sdp.common.reset"));
      out.write("\" value=");
      out.print(bnd.getString("sdp.common.reset") );
      out.write(" class=\"formcancelbtn-ui1\">\n\t\t\t\t\t\t</label>    \n\t\t\t\t\t\t&nbsp;&nbsp;\n\t\t\t\t\t\t<label class=\"formcancelbtn-label-ui1\">\n\t\t\t\t\t\t<input id=\"change_vbf_edit_cancel\" type=\"button\" onclick=\"resetInlineEditForm(document.ChangeForm);resetAssetsServices(assetsList,servicesList);swapChangeDetailSection()\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" value=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" class=\"formcancelbtn-ui1\">\n\t\t\t\t\t\t</label>\t\t\t\t\n\t\t\t\t\t</td>\n\t    \t</tr>\n\t    \t</table>\n\t\t</form>\n\t</div>\n");

	}

      out.write("\t\n</div>\n<!--  alert message for spot edit - mandate check.. This id is referred in itilcommon.js -->\n<div id='mandatoryUDF' class='hide'>");
      out.print( bnd.getString("sdp.requests.newrequest.udf.mandatory"));
      out.write(" </div>\n<!--  INCLUDE: Edit Basic Fields END -->\n");
      out.write("\n\t\t\t\t\t\t\t\t<div class=\"printheaderfnt2\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</div>\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
 logger = Logger.getLogger("com.adventnet.servicedesk.ChangeRoles.jspf");
	AccessTheChange cmAcc = AccessTheChange.getInstance();
	// Roles are editable only without a usable KEY, outside the print view, and when the user has
	// the change-manager role, editSubmn is on, or the user is the change manager or owner. A
	// non-null KEY ends the check before userID.equals runs, so a null userID is only reached by
	// logged-in users.
	boolean editRoleSection = ((nonLoginKey == null || nonLoginKey.equals("null")) && ( (ServiceDeskUtil.getInstance().isUserContainsRole("SDChangeManager")) || editSubmn || (userID.equals(cmId)) || userID.equals(techId))) && (request.getAttribute("printView") == null); 

      out.write("\n<div id=\"Change_Submn_ViewRoles\">\n\n<script>\nvar fullList = new Object();\nvar singleUser = false;\n</script>\n");
 if(request.getAttribute("printView") == null) { 
      out.write("\n\t<div id=\"Change_ViewRolesHdr\" class=\"change-formhdr\">\n\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</b>\n");

		if( ((nonLoginKey == null || nonLoginKey.equals("null")) && ((editRoleSection|| userID.equals(cmId)) || userID.equals(techId)))){
		
      out.write("\n\t\t<a id=\"change_roles_switch_link\" class=\"edit\" href='javascript:void(0)' onClick=\"switchToChangeRolesSection('Edit')\">");
      out.print( bnd.getString("sdp.change.actions.editchange"));
      out.write("</a>\t\t\t\t\t\t\t\t\n");

		}
	
      out.write("\n\t</div>\n");
 } 
      out.write("\n\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n");

	int indexRl = -1;	
			
	String trClassRl = "pad6px0px formListBgGray";
	// idVsRoles maps each role id to [name, user type]. The ROLEVSUSERS attribute maps role ids to
	// lists of [user id, name]; it must be non-null, because entries are put into it below.
	ReadOnlyMap idVsInternalName = cmAcc.getRoleIdVsInternalName();
	HashMap<Long,ArrayList> roleVsUsers = (HashMap)request.getAttribute("ROLEVSUSERS");
	logger.log(Level.FINE,"rolesvsusers::"+roleVsUsers);
    HashMap<Long,ArrayList> idVsRoles = cmAcc.getAllChangeRolesWithType(false,roleVsUsers);
	Set kSet = idVsRoles.keySet();
	Iterator<Long> rolesK = kSet.iterator();	
	
      out.write("\n<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");

	boolean  isCO = false;
	boolean  isCM = false;
	Long uId = 0l;
	while(rolesK.hasNext()){
		
		Long roleId = rolesK.next();
		// The CAB role is left out of both role tables, and indexRl counts only the roles that are
		// shown.
		if(idVsInternalName.get(roleId).equals("CAB")){ continue; }		
		indexRl++;	
		String usersName = "";			
		ArrayList<String> nameType = idVsRoles.get(roleId);
		String unescapedRoleName = nameType.get(0);
		String roleName = StringUtil.getEscapedStringForForm(unescapedRoleName);
		logger.log(Level.FINE,"rolename::"+roleName);
		// the manager, requester and owner roles hold the user set on the change itself
		if((cmId !=null) && (idVsInternalName.get(roleId).equals("ChangeManager"))){
			logger.log(Level.FINE,"inside changemanager 111");
			ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
			ArrayList cmUser = new ArrayList();				
			cmUser.add(cmId); 
			cmUser.add(cmName);				
			contnr.add(cmUser);	
			roleVsUsers.put(roleId,contnr);
			isCM = true;
			uId = cmId;
		}
		else if((reqId !=null) && (idVsInternalName.get(roleId).equals("ChangeRequester"))){
			logger.log(Level.FINE,"inside changerequester::");
			ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
			ArrayList reqUser = new ArrayList();				
			reqUser.add(reqId); 
			reqUser.add(requesterName);					
			contnr.add(reqUser);	
			roleVsUsers.put(roleId,contnr);				
		} 
		else if((techId!=null) && (idVsInternalName.get(roleId).equals("ChangeOwner"))){
			logger.log(Level.FINE,"inside changeowner::");
			ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
			ArrayList coUser = new ArrayList();				
			coUser.add(techId); 
			coUser.add(techName);					
			contnr.add(coUser);	
			roleVsUsers.put(roleId,contnr);
			isCO = true;
			uId = techId;
		}		
		
		ArrayList<ArrayList> usersList = roleVsUsers.get(roleId);				
		if(usersList != null) {
			int i = 0;	
			ArrayList idName = null;
			// names containing a comma are joined with '|'
			String separator = ",";
			// If any user name contains a comma, '|' separates all names. ["Doe, Jane","Lee"]
			// gives "Doe, Jane|Lee", while ["Ann","Bob"] gives "Ann,Bob". The list must not be
			// empty, because the last name is read from index size-1.
			for(int ui = 0; ui < usersList.size(); ui++) {
				if(usersList.get(ui)!=null && ((String)usersList.get(ui).get(1)).indexOf(',')!=-1){
					separator = "|";
				}
			}
			for(; i<usersList.size()-1;i++) {
   				idName  = usersList.get(i);
				usersName += idName.get(1) + separator;
			}
			
			idName = usersList.get(i);
			usersName += idName.get(1);	
		}		
		else {
				usersName = bnd.getString("sdp.common.notassigned");
		} 
		// The joined string is escaped once after joining, so separators and names are escaped
		// together.
		usersName = StringUtil.getEscapedStringForForm(usersName);
		// Roles use the same two-per-row pairing as the field tables, with the row class flipping
		// between padded gray and plain padded.
		if(indexRl%2 == 0){	
			if(trClassRl.contains("formListBgGray")){
				trClassRl = "pad6px0px";
			}
			else{
				trClassRl = "pad6px0px formListBgGray";
			}
			
      out.write("\n\t\t\t<tr class='");
      out.print(trClassRl);
      out.write('\'');
      out.write('>');
      out.write('\n');

		}
	
      out.write("\n<td width=\"20%\" class=\"FormLabel3\">\n\n<div id=\"Change_Submn_Role_Name_div_");
      out.print(roleId);
      out.write("\">\n<a id=\"Change_Roles_");
      out.print( roleId);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(roleName);
      out.write("</a>\n</div>\n");

		Boolean singleUser = Boolean.FALSE;	
			
		if(editRoleSection) {
		
			// The manager, requester and owner roles show a one-user note in spot-edit mode, and
			// the flag is passed to the save check so a single selection can be enforced.
			if((idVsInternalName.get(roleId).equals("ChangeManager")) || (idVsInternalName.get(roleId).equals("ChangeRequester")) || (idVsInternalName.get(roleId).equals("ChangeOwner"))){
				singleUser = Boolean.TRUE;
			}
    	
      out.write("\n       <div id=\"Change_Submn_Spot_Role_Name_div_");
      out.print(roleId);
      out.write("\" class=\"hide\">\n       <a id=\"Change_Spot_Roles_");
      out.print(roleId);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print( roleName);
      out.write("</a>\n");
 if(singleUser){ 
      out.write("\n       <br><div class=\"fontgray\" style=\"font-style: italic\">");
      out.print(bnd.getString("sdp.change.submission.roles.oneuser"));
      out.write("</div>\n");
 } 
      out.write("\n       </div>\n");
 } 
      out.write("\n</td>\n\t\t<td width=\"29%\"><div id=\"Change_Roles_Users_div_");
      out.print(roleId);
      out.write("\"><a ");
 if(editRoleSection) { 
      out.write(" href=\"javascript:void(0)\"  onclick=\"javascript:toggleForShowHide('Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("','Change_Roles_Users_div_");
      out.print( roleId);
      out.write("');toggleForShowHide('Change_Submn_Spot_Role_Name_div_");
      out.print(roleId);
      out.write("','Change_Submn_Role_Name_div_");
      out.print(roleId);
      out.write("')\" class=\"spotEdit\"");
 } 
      out.write(" id=\"Change_Roles_Users_");
      out.print( roleId);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print( usersName);
      out.write("</a>\n");
 // The details icon appears only in the row that set isCM or isCO, because both flags are cleared
 // right after use; uId keeps the last such user id.
 if(isCM || isCO){ 
      out.write("\n                    <img id=\"Change_ShowTech_Link\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" id=\"ChangeOwnerLink\" onclick=\"javascript:showChangeTechDetails('");
      out.print(uId);
      out.write("')\" class=\"viewreqstrdet show\" src=\"../images/spacer.gif\">\n                    \n");
if(isCO) isCO = false; if(isCM) isCM = false;
 } 
      out.write("\n</div>\n");
 if(editRoleSection) { 
      out.write(" \n<!-- TODO: to construct form dynamically -->\n<div id=\"Change_Submn_Role_SpotEdit_div_");
      out.print( roleId);
      out.write("\" class=\"hide\">\n\t<form name=\"ChangeSpotRolesForm_");
      out.print(roleId);
      out.write("\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n    \t  <input type=\"hidden\" id=\"sub_");
      out.print( roleId);
      out.write("\" name=\"Submit_");
      out.print( roleId);
      out.write("\" value=\"Save\">\n\t  <input type='hidden' id=\"chgid_");
      out.print( roleId);
      out.write("\" name=\"CHANGEID\" value=\"");
      out.print( changeId);
      out.write("\">\n          <input type=\"hidden\" id=\"spotedit_");
      out.print( roleId);
      out.write("\" name=\"RolesSpotEdit\" value='SpotEdit_");
      out.print( roleId);
      out.write("'/>\n \t  <input name=\"CHANGEMANAGERID\" id=\"cm_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print( cmId);
      out.write("' />\n\t  <input name=\"TECHNICIANID\" id=\"tech_");
      out.print( roleId);
      out.write("\" type=\"hidden\" value='");
      out.print( techId);
      out.write("' />\n\t  <input name=\"INITIATORID\" id=\"req_");
      out.print( roleId);
      out.write("\" type=\"hidden\" value='");
      out.print( reqId);
      out.write("' />\t\n\t  <input name=\"CHGSITEID\" id=\"site_");
      out.print( roleId);
      out.write("\" type=\"hidden\" value='");
      out.print( chgSiteId);
      out.write("' />\n          <input name=\"CHGGROUPID\" id=\"group_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print( groupId);
      out.write("' />\n<select name=\"spotRoleId_");
      out.print(roleId );
      out.write("\" multiple class=\"formStyle\" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("\" style=\"width:90%;height:50px;\">\n");

		ArrayList nameType1 = idVsRoles.get(roleId);
	   	String usrType = (String)nameType1.get(1);
		Long siteIdR = null;
		Long groupIdR = null;
		logger.log(Level.FINE,"SiteId received:"+chgSiteId+" usertype :"+usrType);
		// User types containing "TECH" limit the user chooser to the change's site, and only
		// "COTECH" also limits it to the group; "COTECH" passes both filters, while "TECH" passes
		// only the site.
		if((usrType.indexOf("TECH"))>=0)
		{
			siteIdR = chgSiteId;
		}
		if((usrType.equalsIgnoreCase("COTECH")))
		{
			groupIdR = groupId;
		}
		ArrayList<ArrayList> usersList1 = roleVsUsers.get(roleId);				
					if(usersList1 != null) {	
						ArrayList idName = null;
						for(int i =0; i<usersList1.size();i++) {
		   					idName  = usersList1.get(i);
							logger.log(Level.FINE,"idname::"+idName);
		   					Long usrIdL = (Long)idName.get(0);
		   					String usrId = usrIdL.toString();
							String usrName = (String)idName.get(1);
							usrName = StringUtil.getEscapedStringForForm(usrName);
							
      out.write("\n \t   <option value=");
      out.print( usrId);
      out.write(" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write('_');
      out.print( usrId);
      out.write("\">");
      out.print(usrName);
      out.write("</option>\n");

						}
					}
		// The role name is URL-encoded and '+' is turned into %20, because decodeURIComponent on
		// the client does not turn '+' back into a space. "Change Approver" becomes
		// "Change%20Approver".
		String encodedRoleName = URLEncoder.encode(unescapedRoleName, "UTF-8");
		encodedRoleName = encodedRoleName.replace("+", "%20");
		
      out.write("\n</select><a name=\"");
      out.print(roleName);
      out.write("\" id='Change_Submn_Role_SpotEdit_UserLink_");
      out.print( roleId);
      out.write("' href=\"javascript:void(0)\" onclick=\"javacript:NewWindow('/ChooseMultiUsers.do?multiSelect=true&USERTYPE=");
      out.print(usrType);
      out.write("&MULTIELMID=Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("&MODULE=Change&SITEID=");
      out.print(siteIdR);
      out.write("&GROUPID=");
      out.print( groupIdR);
      out.write("','ChooseMultiUsers','850','550','yes','center')\"><img hspace=\"0\" src=\"../images/spacer.gif\" class=\"userslookup mleft3\" valign=\"top\" border='0'/></a>\n\n<img  id=\"tick_");
      out.print(roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/saveicon_h.gif\" onclick=\"javascript:validateChangeSpotRoleAndSubmit('Change_Submn_Role_SpotEdit_");
      out.print( roleId);
      out.write("', '");
      out.print( singleUser);
      out.write("', unescapeForUDF(decodeURIComponent('");
      out.print( encodedRoleName);
      out.write("')), document.ChangeSpotRolesForm_");
      out.print(roleId);
      out.write(");\"/>\n\n<img id=\"cross_");
      out.print( roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/deleteicon_h.gif\" onclick=\"javascript:toggleForShowHide('Change_Roles_Users_div_");
      out.print(roleId);
      out.write("','Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("');toggleForShowHide('Change_Submn_Role_Name_div_");
      out.print( roleId);
      out.write("','Change_Submn_Spot_Role_Name_div_");
      out.print(roleId);
      out.write("')\"/>\n</form>\n </div>\n");
}
      out.write("\n\n\n</td>\n\n");

		if(indexRl%2==0){
			
      out.write("\n\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");

		}
		
      out.write('\n');
 
		if(indexRl%2==1){	
	
      out.write("\n\t\t\t</tr>\n");

		}		  
	}

      out.write("\n\t\t</table>\n\t\t</div>\t\t\n</div>\n<!-- ViewChangeRoles Div ends here -->\n<div id=\"Change_Submn_EditRoles\" style=\"display:none\">\t\n");
 if(editRoleSection) { 

      out.write("\n\n\t<div id=\"Change_EditRolesHdr\" class=\"change-formhdr\">\n\t\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</b>\n\t</div>\n\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n\t\t<form name=\"ChangeRolesForm\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n\t\t\t<input type='hidden' name=\"CHANGEID\" value=\"");
      out.print( changeId);
      out.write("\">\n\t\t\t<input name=\"CHANGEMANAGERID\" type=\"hidden\" value=");
      out.print( cmId);
      out.write(" />\n\t\t\t<input name=\"TECHNICIANID\" type=\"hidden\" value=");
      out.print( techId);
      out.write(" />\n\t\t\t<input name=\"INITIATORID\" type=\"hidden\" value=");
      out.print( reqId);
      out.write(" />\t\n\t                <input name=\"CHGSITEID\" type=\"hidden\" value=");
      out.print(chgSiteId);
      out.write(" />\n                        <input name=\"CHGGROUPID\" type=\"hidden\" value='");
      out.print( groupId);
      out.write("' />\n");

	int indexR2 = -1;
			
	String trClassR2 = "pad6px0px formListBgGray";
		
      out.write("\n\t<script>\n\tvar roleIdList = [];\t \n\tvar ix = 0;\n\tvar cIds = [];\n\tvar cNames = [];\n\tvar cx = 0;        \n\t</script>\n");

	// The edit table walks the same key set again, so roles appear in the same order as the view
	// table, and fullList keeps each role's original users for the cancel action.
	Iterator<Long> rolesK1 = kSet.iterator();
	
      out.write("\n\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");

	while(rolesK1.hasNext())
	{
		Long roleId = rolesK1.next();
		Long siteIdR = null;
		Long groupIdR = null;
		if(idVsInternalName.get(roleId).equals("CAB")){ continue; }		
		indexR2++;	
		
      out.write("\n\t\t<script>\n\t\troleIdList[ix]=\"Change_Submn_RoleEdit_\"+ ");
      out.print( roleId);
      out.write(";\n\t\tix++;\n            var usersArr = [];\n            fullList['");
      out.print( roleId);
      out.write("'] = usersArr ;\n\t\t</script>\n");

		ArrayList nameType = idVsRoles.get(roleId);
	   	String roleName = StringUtil.getEscapedStringForForm((String)nameType.get(0));
		String usrType = (String)nameType.get(1);
		if(indexR2%2==0){
			if(trClassR2.contains("formListBgGray")){
				trClassR2 = "pad6px0px";
			}
			else{
				trClassR2 = "pad6px0px formListBgGray";
			}
			
      out.write("\n\t\t\t\n\t\t\t<tr class='");
      out.print(trClassR2);
      out.write('\'');
      out.write('>');
      out.write('\n');

		}
	
      out.write("\n\t\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"Change_EditRoles_");
      out.print( roleId);
      out.write('"');
      out.write('>');
      out.print( roleName);
      out.write("</a>\n");

			// In the full edit table every type containing "TECH" gets both the site and the group
			// filter, unlike the spot editor above, which applies the group only to COTECH.
			if((usrType.indexOf("TECH"))>=0)
			{
				siteIdR = chgSiteId;
				groupIdR = groupId;
			}
			// Single-user roles are recorded in cIds and cNames with their select id and name, for
			// the client-side role validation.
			if((idVsInternalName.get(roleId).equals("ChangeManager")) || (idVsInternalName.get(roleId).equals("ChangeRequester")) || (idVsInternalName.get(roleId).equals("ChangeOwner"))){
				
      out.write("\n\t\t\t<br><div class=\"fontgray\" style=\"font-style: italic\">");
      out.print(bnd.getString("sdp.change.submission.roles.oneuser"));
      out.write("</div>\n\t\t\t<script>\n\t\t\tcIds[cx] = \"Change_Submn_RoleEdit_\"+ ");
      out.print( roleId);
      out.write(";\n\t\t\tcNames[cx] = '");
      out.print(roleName);
      out.write("';\n\t\t\tcx++;\n\t\t\t</script>\n");

			}
		
      out.write("\t\t\n\t\t</td>\n\t\t<td width=\"29%\">                \n\t\t<select name=\"roleId_");
      out.print(roleId);
      out.write("\" multiple class=\"formStyle EditRoles\" id=\"Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write("\" style=\"width:90%;height:50px;\">\n");

		ArrayList<ArrayList> usersList = roleVsUsers.get(roleId);				
					if(usersList != null) {	
						ArrayList idName = null;
						for(int i =0; i<usersList.size();i++) {
		   					idName  = usersList.get(i);
							logger.log(Level.FINE,"idname::"+idName);
		   					Long usrIdL = (Long)idName.get(0);
		   					String usrId = usrIdL.toString();
							String usrName = (String)idName.get(1);
							usrName = StringUtil.getEscapedStringForForm(usrName);
							
      out.write("\n                         <script>\n                                var user = new Object();\n                            user.id='");
      out.print(usrId);
      out.write("';\n                            user.name='");
      out.print(usrName);
      out.write("';\n                            usersArr.push(user);\n                          </script>\n\t\t\t\t<option value=");
      out.print(usrId);
      out.write(" id=\"Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write('_');
      out.print( usrId);
      out.write("\">");
      out.print(usrName);
      out.write("</option>\t\t\t\t\n");

						}
					}
		
      out.write("\n\t\t</select><a name=\"");
      out.print(roleName);
      out.write("\" id='Change_Submn_RoleEdit_UserLink_");
      out.print( roleId);
      out.write("' href=\"javascript:void(0)\" onclick=\"javacript:NewWindow('/ChooseMultiUsers.do?multiSelect=true&USERTYPE=");
      out.print(usrType);
      out.write("&MULTIELMID=Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write("&MODULE=Change&SITEID=");
      out.print(siteIdR);
      out.write("&GROUPID=");
      out.print(groupIdR);
      out.write("','ChooseMultiUsers','850','550','yes','center')\"><img hspace=\"0\" src=\"../images/spacer.gif\" class=\"userslookup mleft3\" valign=\"top\" border='0'/></a>\n\t\t</td>\n");

		if(indexR2%2==0){
			
      out.write("\n\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");

		}
		
      out.write('\n');
 
		if(indexR2%2==1){	
	
      out.write("\n\t\t\t</tr>\n");

		}
	}

      out.write("\n\t\t\n\t\t<tr align=\"center\" height=\"50\">\n\t\t<td colspan='5'>\n\t\t\t<input type=\"hidden\" name=\"Submit\" value=\"Save\">\n\t\t\t<label class=\"formsubmitbtn-label-ui1\">\n\t    \t<input type=\"button\" name=\"Sub\" onclick=\"javascript:selectAllChangeRolesOptionVals();if(validateChangeRoles()){ onChangeFormSubmit(document.ChangeRolesForm); return true; } else { return false; }\" title=");
      out.print( bnd.getString("sdp.common.save"));
      out.write(" value=");
      out.print( bnd.getString("sdp.common.save"));
      out.write(" class=\"formsubmitbtn-ui1\">\n\t    \t</label>\n\t    \t&nbsp;&nbsp;\t        \n\t\t\t<label class=\"formcancelbtn-label-ui1\">\n\t\t\t<input type=\"button\" onclick=\"javascript:resetChangeRolesVals(fullList);switchToChangeRolesSection('View')\" title=");
      out.print( bnd.getString("sdp.common.cancel"));
      out.write(" value=");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write(" class=\"formcancelbtn-ui1\">\n\t\t\t</label>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\t\n\t\t</form>\n\t\t</div>\n\n");
 
	}

      out.write("\n</div>\n<!-- Edit ChangeRoles Div ends here -->\n");
      out.write("\n\t\t\t\t\t\t\t\t");
      out.write("\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t\t</div>\n \t\t\t\t\t\t");

	}
		
		// The planning section lists impact, rollout, backout and checklist text from the analysis
		// map, showing N/A for blank values, each followed by that section's attachments.
		if(viewPlanningTab){
		 
      out.write("\n\t\t\t\t\t\t<div class='grayheaderfnt1 mbottom1'>");
      out.print( bnd.getString("sdp.change.changedetails.planning"));
      out.write("</div>\n\t");
      out.write("\n \t\t \n\t\t\t\t\t\t\t");
 for(int i=0;i<dets.length;i++) {
								String name = dets[i];
								String val = (String)resMap.get(dets[i]);
							    if(val == null || val.trim().equals("")) {
									val = bnd.getString("sdp.common.na");
								} 
	
      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.write("\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t <div id=\"ViewBFHdr\" class=\"printheaderfnt2\">");
      out.print(txt[i] );
      out.write("</div>\n\t\t\t\t\t\t\t\t\t\t<div class='m5px0px10px0px'>\n\t\t\t\t\t\t\t\t<a id=\"change_prn_");
      out.print(dets[i]);
      out.write('"');
      out.write('>');
      out.print( val);
      out.write("</a>\n\t\t\t\t\t\t\t\t");
      out.write("\n\t\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t\t");
      out.write('\n');

		// The attachment map is read with keys 1 through size, so it must be keyed by consecutive
		// Integers starting at 1; each entry supplies id, key, name, size and units.
		LinkedHashMap attDetails =   cmAccess.getChangeAnalysis_attachmentDetails(dets[i],Long.valueOf(Long.parseLong(changeId)),request,userID);
		if(attDetails.size()!=0) {
		
      out.write("\n<br>\n");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write('\n');

		for(int c =1;c<=attDetails.size();c++)
		{
			LinkedHashMap attMap = (LinkedHashMap)attDetails.get(c);
			Long attid = (Long)attMap.get("id");
			String key = (String)attMap.get("key");
			String attName = (String)attMap.get("name");
		
      out.write("<a id=\"change_prn_attlink_");
      out.print(attid);
      out.write("\" href=\"/workorder/FileDownload.jsp?ID=");
      out.print(attid);
      out.write("&KEY=");
      out.print(key);
      out.write("&delete=false\"><img src=\"/images/spacer.gif\" align=\"absmiddle\" class=\"attachment\" ></a><a id=\"change_prn_attname_");
      out.print(attid);
      out.write("\" href=\"/workorder/FileDownload.jsp?ID=");
      out.print(attid);
      out.write("&KEY=");
      out.print(key);
      out.write("&delete=false\">");
      out.print(attName);
      out.write("</a> (");
      out.print(attMap.get("size"));
      out.write(' ');
      out.print(attMap.get("units"));
      out.write(" )</a>&nbsp;&nbsp;");
	
		}
	}
		
      out.write('\n');
      out.write("\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t");
 	
			}
			
      out.write("\n\n\t\t\t\t\t\t\t\t\t<div id=\"viewbfhdr\" class=\"printheaderfnt2\">");
      out.print( bnd.getString("sdp.change.downtime"));
      out.write("</div> \n\t\t\t\t\t\t\t\t\t<div class='m5px0px10px0px'>\n\t\t\t");

				// Downtime entries are read by index 0 to size-1 and numbered from 1. A start or
				// end of "0" or equal to the N/A label is shown as N/A, so a start of "0" prints
				// N/A.
				if(downtimemap.size()>0){
					String naVal = bnd.getString("sdp.common.na");
				for(int i=0;i<downtimemap.size();i++){
				
					LinkedHashMap map = (LinkedHashMap)downtimemap.get(i);
					String desc = (String)map.get("desc");
					String start = naVal;
					String startVal = (String)map.get("start");

					if(!startVal.equals(naVal) && !startVal.equals("0")) {
						start = startVal;
					}	
		
					String end = naVal;
					String endVal = (String)map.get("end");
						
					if(!endVal.equals(naVal) && !endVal.toString().equals("0")) {
						end = endVal;
					}	
					
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
      out.print(i+1);
      out.write(". &nbsp;");
      out.print(desc);
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t<br><br>\n\t\t\t\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print( bnd.getString("sdp.change.downtime.schedule.starttime"));
      out.write(" : <a id=\"change_prnview_dwntimestart\" value=\"");
      out.print(start);
      out.write('"');
      out.write('>');
      out.print(start);
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t<br><br>\n\t\t\t\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.change.downtime.schedule.endtime") );
      out.write(" : <a id=\"change_prnview_dwntimeend\" value=\"");
      out.print(end);
      out.write("\" >");
      out.print( end);
      out.write("</a> <br><br>\n\t                    \t\t");

				}
				}else{
					
      out.write("\n\t\t\t\t\t\t \n\t\t\t\t\t\t\t \t\t\t");
      out.print( bnd.getString("sdp.common.na"));
      out.write("\n\t\t\t\t\t\t\t");

				}

      out.write("\n\n\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");

		}
		 
		
		// The review section shows the review text, or N/A when it is blank, and the next review
		// date, formatted in the user's time only when the stored value is non-null and not 0.
		if (viewReviewTab) { 
		
      out.write("\n\t\t\t\t\t\t<div class=\"grayheaderfnt1 mbottom1\">");
      out.print( bnd.getString("sdp.change.review"));
      out.write("</div>\n\t\t\t\t\t\t\t");

	String name = "REVIEW";
	String val = (String)resMap.get(name);
	
	String reviewDate = bnd.getString("sdp.common.na");
	if(resMap.get("NEXT_REVIEW_ON") != null && !resMap.get("NEXT_REVIEW_ON").toString().equals("0")){
		reviewDate = cmUtil.getTimeAsString(userID,(Long)resMap.get("NEXT_REVIEW_ON")); 
	}
	
	if(val == null || (val != null && val.trim().equals(""))) {
		val = bnd.getString("sdp.common.na");
	}	

      out.write("\n\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t<div class='m5px0px10px0px'>\n\t\t\t\t\t\t\t\t\t\t\t");
      out.print(val);
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t<br><br>\n                                                                       <a id=\"change_prnview_schrvwdate\" >");
      out.print(bnd.getString("sdp.change.review.nextschedule",new Object[]{reviewDate,bnd.getString("sdp.common.hrs")}));
      out.write("</a>\t                                                       \n\t\t\t\t\t\t\t\t\t\t\t<br>\n");
      out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
 
		// Review attachments use the same 1-based map as the planning ones, keyed by the "REVIEW"
		// section name.
		LinkedHashMap attDetails =   cmAccess.getChangeAnalysis_attachmentDetails("REVIEW",Long.valueOf(Long.parseLong(changeId)),request,userID);
		if(attDetails.size()!=0) {
		
      out.write("\n<br>\n");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write('\n');

		for(int c =1;c<=attDetails.size();c++)
		{
			LinkedHashMap attMap = (LinkedHashMap)attDetails.get(c);
			Long attid = (Long)attMap.get("id");
			String key = (String)attMap.get("key");
			String attName = (String)attMap.get("name");
		
      out.write("<a id=\"change_prn_attlink_");
      out.print(attid);
      out.write("\" href=\"/workorder/FileDownload.jsp?ID=");
      out.print(attid);
      out.write("&KEY=");
      out.print(key);
      out.write("&delete=false\"><img src=\"/images/spacer.gif\" align=\"absmiddle\" class=\"attachment\" ></a><a id=\"change_prn_attname_");
      out.print(  attid );
      out.write("\" href=\"/workorder/FileDownload.jsp?ID=");
      out.print(attid);
      out.write("&KEY=");
      out.print( key);
      out.write("&delete=false\"> ");
      out.print( attName);
      out.write(' ');
      out.write('(');
      out.print( attMap.get("size"));
      out.write(' ');
      out.print( attMap.get("units"));
      out.write(" )</a><br>");
 
		}
	}
	
      out.write('\n');
      out.write("\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t\t");

		}

		// Closure code and comments come from the closure map, and blank values show N/A; an empty
		// or null map prints N/A for both.
		if (viewClsTab) {
		
      out.write("\n\t\t\t\t\t\t\t\t\t<div class=\"grayheaderfnt1 mbottom1\">");
      out.print( bnd.getString("sdp.change.changedetails.close"));
      out.write("</div>\n\t\t\t\t\t\t<div class='m5px0px10px0px'>\n\t\t");

		if(closemap != null && closemap.size() > 0) {
			String closeCode = (String)closemap.get("NAME");
			String comments = (String)closemap.get("COMMENTS");
			if(comments == null || (comments != null && comments.trim().equals(""))) {
				comments = bnd.getString("sdp.common.na");
			}
			if(closeCode == null  || (closeCode != null && closeCode.trim().equals(""))) {
				closeCode = bnd.getString("sdp.common.na");
			}
			
		
      out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t \t\t");
      out.print( bnd.getString("sdp.admin.change.closurecode"));
      out.write(" : <a id=\"change_prnview_closcode\" value=\"");
      out.print( closeCode );
      out.write('"');
      out.write('>');
      out.print( closeCode);
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t<br><br>\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : <a id=\"change_prnview_comments\" value=\"");
      out.print(comments);
      out.write("\" >");
      out.print( comments);
      out.write("</a>\n\t\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t");

		}	
		else {
	 	
      out.write("\n\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t\t\t\t");
      out.print( bnd.getString("sdp.admin.change.closurecode"));
      out.write(" : ");
      out.print( bnd.getString("sdp.common.na"));
      out.write("\n\t\t\t\t\t\t\t\t\t\t<br><br>\n\t\t\t\t\t\t\t\t\t\t");
      out.print( bnd.getString("sdp.common.comments"));
      out.write(" : ");
      out.print(bnd.getString("sdp.common.na") );
      out.write("\n\t\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t");

		}
	
      out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<!--  Approval Summary START -->\n\t\t\t\t\t\t");

/*
 * Approval summary of the change, keyed by stage id:
 * stageName, latestDecision, statusName, commentedOn, commentedBy
 */
LinkedHashMap appvlSummary = closemap != null ? (LinkedHashMap) closemap.get("APPROVALSUMMARY") : null;	

      out.write("\n\t\t\t\t\t\t<div class=\"approvalsummary\">\n\t\t\t\t\t\t");
      out.write("\n\n<div class=\"change-cnt-subheader\" id=\"change_close_appvlsummary\">");
      out.print(bnd.getString("sdp.change.close.approval.summary"));
      out.write("</div>\n<div class=\"ptop5\">\n<table cellpadding=\"0\" cellspacing=\"12\" width=\"100%\" class=\"change-appvlsummary\">\n<tbody> \n");

	logger.log(Level.FINE," approval summary ::"+appvlSummary);
	boolean prominentFound =false;
	 // Rejected stages get the delete icon and all others the tick. Stages whose latest decision
	 // is skip or inProgress are not listed, and if none remain, the no-data message is shown
	 // instead. latestDecision must be non-null for the comparisons.
	 if(appvlSummary!=null && appvlSummary.size()!=0){
		String summaryDate ="";
		Set<Long> sgIds = appvlSummary.keySet();
		Iterator<Long> itr = sgIds.iterator();
		while(itr.hasNext())
		{
			Long id =itr.next();
			HashMap appvlData = (HashMap)appvlSummary.get(id);
			summaryDate = (String)appvlData.get("commentedOn");
			String cssTick = "change-appvlsummary-rit-icon";
			if(appvlData.get("latestDecision").equals("reject")){
					cssTick="change-appvlsummary-del-icon";
			}
			// skipped and in-progress stages are not listed
			if(!appvlData.get("latestDecision").equals("skip") && !appvlData.get("latestDecision").equals("inProgress")){
			prominentFound =true;		

      out.write("\n<!-- e.g [Submission,Approved,Alex,12 Jan 2013 10 AM] --!><!-- no i18n -->\n<tr>\n<td  id=\"change-appvlsummary-stagename-");
      out.print(id);
      out.write("\"class=\"stage-content\"><strong>");
      out.print(appvlData.get("stageName"));
      out.write("<strong></td>\n<td width=\"10\">:</td>\n<td width=\"15\" ><img border=\"0\" width=\"12\" height=\"9\" class=\"");
      out.print(cssTick);
      out.write("\" src=\"../images/spacer.gif\"></td>\n<td width=\"89%\" id=\"change-appvlsummary-appvlmessage-");
      out.print(id);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(bnd.getString("sdp.change.close.approval.message",new Object[]{appvlData.get("statusName"),appvlData.get("commentedBy"),summaryDate}));
      out.write("</td>\n</tr>\n");

			}	
		}
	if(!prominentFound){
	
      out.write("\n    \t<div class=\"ptop5\">   \n    \t           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n    \t</div>\n    \t");

	}
}//no data found
else {

      out.write("\n<div class=\"ptop5\">   \n           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n</div>\n   ");

}

      out.write("\n</tbody>\n</table>\n</div>\n");
      out.write("\n\t\t\t\t\t\t</div>\t\t\t\t\t\t\n\t\t\t\t\t\t<!--  Approval Summary END -->\n\t\t\t\t\t\t");

		}

		// Notes are maps with NOTESID, USERNAME, RECORDEDDATE and DESCRIPTION, each shown in its
		// own fieldset; the section is skipped for a null or empty list.
		if(notesList!= null && notesList.size()>0) {
		
      out.write("\t\t\t\n\t\t\t\t\t\t<div id=\"ViewBFHdr\" class=\"grayheaderfnt1 mbottom1\">");
      out.print(bnd.getString("sdp.common.notes"));
      out.write("</div> \n\t\t\t \t\t\t<div>\n\t\t\t\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n");

					for(int cnt=0;cnt<notesList.size();cnt++) {
							HashMap noteDetails = (HashMap)notesList.get(cnt);
							Object notesID = noteDetails.get("NOTESID");
				
      out.write("\n\t<tr>\n\t\t<td align=left valign=top>\n\t\t\t\t\t\t\t\t\t<fieldset class='mtop16'><legend><a id=\"Change_PrntView_NotesUsr_");
      out.print( notesID );
      out.write('"');
      out.write('>');
      out.print(noteDetails.get("USERNAME"));
      out.write("</a>&nbsp;");
      out.print(bnd.getString("sdp.notes.saidon") );
      out.write("&nbsp;<a id=\"Change_IncPrntView_NotesDate_");
      out.print(notesID);
      out.write('"');
      out.write('>');
      out.print(noteDetails.get("RECORDEDDATE"));
      out.write("</a></legend><div><a  id=\"Change_PrnView_NotesDesc_");
      out.print( notesID );
      out.write('"');
      out.write('>');
      out.print(noteDetails.get("DESCRIPTION"));
      out.write("</a></div></fieldset>\n\t\t</td>\n\t</tr>\n\t");

		}
	}
		
      out.write("\n\t\t\t</table>\n</div>\t\t \n</div>\t \n");
      // The closing script tells the parent frame to close its progress indicator with the
      // "process complete" message.
      out.write("\t \n<script>\n//To close progressing icon in home-->scheduler tab\nparent.closeProgressIndicator(parent.getMessageForKey(\"sdp.common.processcomp\"));\n</script>\n</body>\n</html>\n");
      out.write('\n');
     } catch( Throwable t ){
      if( !(t instanceof SkipPageException)){
        out = _jspx_out;
        if( out != null && out.getBufferSize() != 0 )
          out.clearBuffer();
        if( _jspx_page_context != null ) _jspx_page_context.handlePageException( t );
      }
    } finally {
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
