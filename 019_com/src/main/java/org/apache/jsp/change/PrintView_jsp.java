/*
 * Renders one change record as a printable HTML page. It first checks that the change module is
 * licensed, then loads the user profile and the page-wide scripts once per request. The user comes
 * either from the login session or from the USERID and KEY request parameters. It then writes the
 * header, submission fields, roles, planning, review, closure with approval summary, and notes, in
 * that order. Field data comes from the request attributes TEMPLATE_FIELDS, COMMON_FIELDS,
 * SubmissionFields and ROLEVSUSERS, and section data and permissions come from the AccessTheChange
 * singleton. getAndSetDisplayValue turns each stored field value into display text, and
 * getAttachmentExtClass picks an icon class for each attachment. A section whose data call fails
 * with an "Access Denied" message is left out; any other failure goes to the page's error handler.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.change.admin.ChangeSLAUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works as an HTTP servlet through HttpJspBase. All per-request state lives in local variables of
 * _jspService. The two helper methods read only their arguments and singletons, so one instance
 * can serve concurrent requests. The instance fields are set once in _jspInit.
 */
public final class PrintView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
	 * The purpose of this method is to convert the id values to their display values whereever necessary.
	 * 
	 * @param type
	 *            The major type of the field
	 * @param name
	 *            The internal name of the field
	 * @param value
	 *            The value of the field
	 * @param fld
	 *            The FieldDetail object of the field(as per the template...)
	 * @param bnd
	 *            - SD Resource Bundle...to fetch the values of the internal name from resources...
	 * @param userID
	 *            The ID of the user
	 * @param isCMDBEnabled
	 *            - flag
	 */
	String getAndSetDisplayValue(String type, String name, Object value, FieldDetail fld, SDResourceBundle bnd, Long userID,
			boolean isCMDBEnabled) throws Exception {
		// Only the date-formatting failure below writes to this named logger; the method logs
		// nothing else.
		Logger logger = Logger.getLogger("com.adventnet.servicedesk.ChangeTemplateDetailsView.jsp");
		// The first if/else chain replaces this empty default in every branch. The Date/Time,
		// Multiple and Boolean checks further down can then override that result, so one field can
		// pass through two stages before it is returned.
		String displayVal = "";

		// For TEMPLATEID the text starts as the not-applicable label and is replaced by the name
		// of the first allowed value whose id string equals fld.getValue().toString(); the loop
		// stops at that match. Example: allowed values (3,"Standard") and (7,"Emergency") with
		// value 7 give "Emergency". fld.getValue() must not be null here, or toString throws.
		if (name.equals("TEMPLATEID")) {
			displayVal = bnd.getString("sdp.common.na");
			for (Iterator<CommonListForm> fldIter = fld.getAllowedValues().iterator(); fldIter.hasNext();) {
				CommonListForm cf = fldIter.next();
				String val = cf.getId();
				if (val.equals(fld.getValue().toString())) {
					displayVal = cf.getName();
					break;
				}
			}
		} else if (type.equals("Pick List") && value == null) {
			if ("SITEID".equals(name))
				displayVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
			else
				displayVal = bnd.getString("sdp.common.notassigned");
		} else {
			// Otherwise the FieldDetail's own display text is used, and a fallback label is chosen
			// only when that text is null or empty. For SITEID, value.equals(0L) matches only a
			// boxed Long zero, so an Integer 0 falls through to the not-assigned label. A Multiple
			// field stays empty here and is filled by the Multiple branch below.
			displayVal = fld.getDisplayValue();
			if (displayVal == null || displayVal.equals("")) {
				if (type.equals("Pick List")) {
					if ("SITEID".equals(name) && value.equals(0L))
						displayVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
					else
						displayVal = bnd.getString("sdp.common.notassigned");
				} else if (!type.equals("Multiple"))
					displayVal = bnd.getString("sdp.common.notassigned");
			}
		}
		// Any type whose name contains "Date/Time" is formatted for the user's time settings,
		// overriding the text chosen above. A failure is caught, logged at SEVERE, and the earlier
		// text is kept; this includes a value that is not a Long, because the cast sits inside the
		// try.
		if (type.indexOf("Date/Time") != -1) {
			try {
				displayVal = ChangeManagementUtil.getInstance().getTimeAsString(userID, (Long) value);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception getting Date format for user " + userID + " -- " + e.getMessage());
			}
		} else if (type.equals("Multiple")) {
			// A Multiple value must be a HashMap whose values are lists with the CI id (Long) at
			// index 0 and the display name at index 1. A null map yields the not-applicable label,
			// and so does an empty map, since the loop below then adds nothing.
			HashMap map = (HashMap) value;

			if (map != null) {
				Iterator iter = map.keySet().iterator();
				// Clearing the text drops whatever the first stage chose, so the result holds only
				// the joined names.
				displayVal = "";

				if (map.size() == 0)
					displayVal = bnd.getString("sdp.common.na");
				while (iter.hasNext()) {
					Object key = iter.next();
					Long ciid = (Long) ((ArrayList) map.get(key)).get(0);
					String displayString = String.valueOf(((ArrayList) map.get(key)).get(1));
					// Each name is HTML-encoded before it is joined, because the returned string
					// also carries markup (the br tags and map icons) and the view-only loop
					// prints it without further encoding. Example: {12: [340L, "Mail <EU>"]} with
					// CMDB off returns the encoded form of "Mail <EU>" followed by <br>.
					displayString = XSSEncoder.getInstance().encodeHTML(displayString);
					if (!isCMDBEnabled) {
						displayVal += displayString + "<br>";
					} else {
						// With CMDB enabled, each name is followed by a relationship-map icon. Its
						// click handler passes the CI id to showMap and stops the click from
						// reaching the enclosing element's handler.
						displayVal += displayString
								+ (new StringBuffer("&nbsp;&nbsp;&nbsp;<img align=\"absmiddle\" style=\"cursor: pointer;" + "border:0;\" onclick=\"javascript:showMap('/RelationshipMapD3.do?ciId=")
										.append(ciid).append("','RelationshipMap_WS');stopPropagationToParent(event);" + "\" title=\"View relationship map\" src=\"../images/cmdb-rship-icon.gif\"><br>").toString());
					}

				}
			} else {
				displayVal = bnd.getString("sdp.common.na");
			}
		}

		// This runs last, so it overrides every earlier text for Boolean fields and for ISOVERDUE
		// with a non-null value. Only a value whose string form is exactly "true" gives the yes
		// label. Example: Boolean.FALSE or the string "TRUE" both give the no label.
		if (type.equals("Boolean") || (name.equals("ISOVERDUE") && value != null)) {
			if (String.valueOf(value).equals("true")) {
				displayVal = bnd.getString("sdp.change.submission.yes");
			} else {
				displayVal = bnd.getString("sdp.change.submission.no");
			}
		}

		return displayVal;
	}
	
/**
 * Returns the icon css class for the attachment's file extension
 */
public String getAttachmentExtClass(String fileName)
{
	// ext is declared outside the try so that the catch message can report the extension being
	// looked up.
	String ext = null;	
	try
	{
		// The extension is taken after the first dot, not the last. Example: "site.backup.zip"
		// gives "backup.zip". A name with no dot gives index -1, so substring(0) returns the whole
		// name. A null name throws, and the catch below turns that into the default class.
		int ix = fileName.indexOf(".");
		ext = fileName.substring(ix+1);
		AccessTheChange cmAcc = AccessTheChange.getInstance();
		// The extension is looked up in the attachment class map held by AccessTheChange. A
		// missing entry, or any exception, falls through to the "attachicon-common" default.
		String imageClass = (String)cmAcc.getAttClasses().get(ext);
		if(imageClass!=null)
			return imageClass;
	}
	catch(Exception ex)
	{
		System.err.println("Exception getting image class name for file ext : " + ext +" -- " + ex); //NO I18N
	}
	return "attachicon-common";
}

  /**
   * A single shared factory, used to obtain the page context at the start of each request and to
   * release it in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each dependency path to a Long. JspSourceDependent exposes this map through
   * getDependants, so the Jasper runtime can check the listed files for changes. The page itself
   * never reads the values.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity matches the eight entries that follow; the map is filled once when the
    // class loads and is shared by all instances.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(8);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/ApprovalSummary.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/EditBasicFieldsForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initCSI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/ChangeRoles.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/ViewBasicFields.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance before any request: it takes the EL expression factory from the
   * JSP application context and the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole page in one pass. Later sections depend on locals filled earlier (userID,
   * nonLoginKey, cmId, techId, reqId, chgSiteId, the permission flags), so the order of sections
   * cannot be changed freely. Every early return still passes through the finally block that
   * releases the page context.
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
      // The content type and charset are set before the page context is created, so the writer it
      // returns encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-character buffer and auto-flush. The session is needed because
      // isFirstLogin is read from it below; the buffer lets the error handler discard output
      // written before a failure.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n"); //NO OUTPUTENCODING
// This bundle serves only the license error message; the rest of the page takes its labels from
// the SDResourceBundle created later.
java.util.ResourceBundle bundle= ResourcesUtil.getInstance().getResourceBundle(request);
	    // When ChangeModule is disabled, the AuthError page is included with an error message and
	    // an empty module, and the method returns before any other markup is written.
	    if(!(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))){
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The literal path has no '?', so the ternary picks '?' to start the query. Each parameter
      // name and value is URL-encoded with the request's character encoding. The false argument
      // tells the include not to flush the writer first.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
	    	return;
	    	}
      out.write('\n');
      // fromIframe is declared before the DOCTYPE; the inline script written later resets it to
      // 'false' when the parent window lacks its own fromIframe.
      out.write("\n<script>var fromIframe='true';</script><!-- Add this variable for class and script for Iframe-->\n");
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
  // The user profile and the application details are read as JSON objects. Both are later
  // serialized into the parent window, so anything added to them before that point reaches the
  // browser.
  JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
  JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
  // getBoolean throws when IS_MSP is absent, and that failure goes straight to the page's error
  // handler.
  boolean isMSPLicense =  sdp_app_obj.getBoolean("IS_MSP");
  XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc= null;
	// All four reads run before userID, utype and userType are assigned, so a missing key leaves
	// all three null even when earlier reads succeeded, and the exception is swallowed. Example:
	// if ACCOUNT_ID is missing, sdUserId and loginname are set but userID stays null, and the
	// USERID parameter path below takes over.
	try
	{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch(Exception ex){
	}
	// The comparison ignores case, so "Technician" also matches. The license details are added
	// before sdp_app_obj is serialized into parent.sdp_app further down, which is what makes them
	// visible to client scripts.
	if("technician".equalsIgnoreCase(userType)){
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
SDRequestWrapper req= new SDRequestWrapper(request);	
		
			// bnd supplies every label below; isCMDBEnabled decides whether relationship-map icons
			// appear next to assets and services.
			SDResourceBundle bnd = new SDResourceBundle(request);
			boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
			// The build number is appended as a query string to each script and stylesheet URL, so
			// a new build produces new URLs for these files.
			String buildNum = SDDataManager.getInstance().getBuildNumber(); // buildnumber
			ServiceDeskUtil.getSDAuthorizationUtil();
			String tabNameForCss = (String) request.getAttribute("tabName");
			String isNewPage = (String) request.getAttribute("isNewPage");
			String fromIframe = (String) request.getAttribute("fromIframe");
			ResourcesUtil.getInstance().getLocale(request);
			// DIRECTION is read outside any try, so a missing key sends the request to the error
			// handler. Its value picks the RTL or LTR MSP stylesheet below.
			String clientDirection = sdp_user_obj.getString("DIRECTION");
			
			//If JS/CSS loading is not done, then perform this operation now.
			if(request.getAttribute("JS_CSS_LOADED") == null) {
                 // Under an MSP license, the three MSP scripts and a direction-specific stylesheet
                 // are written, and the JS globals take values from server configuration.
                 // Otherwise fixed defaults are written: isMSP false, on-hold schedule mandatory,
                 // topic groups off.
                 if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()) {
					 Boolean topicGroupEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
					Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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
      out.write("\n        ");
      if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
      }else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
      }
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      // The two Boolean objects are printed straight into script as literals; a null would print
      // as null.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 }else{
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
// The client-side log level mirrors the level of this named logger's parent. When the parent has
// no level of its own, "null" is printed and the script keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;
// The user id for client logging comes from the current credential. Failing that, the USERID
// parameter is used only when it is non-empty, not the text "null" and contains no '@'. A
// non-numeric value is swallowed by the NumberFormatException catch, and the script then gets var
// userID = null.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null){
	userIDCl = cred.getUserId();
}else{
	String user = request.getParameter("USERID");
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){//NO I18N
		try{
			userIDCl = new Long(user);
		}catch(NumberFormatException nfe){}
	}
}

      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      // The script maps the level name to a number by exact match. Example: curLevStr "FINE" gives
      // curLev 500; an unknown name keeps 800.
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
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write('\n');
      out.write("    <!-- CWF END -->");
      out.write('\n');
      out.write('\n');
      out.write("    <script>\n");
      // The date format comes from a static AssetUtil field and is written into a single-quoted
      // script string.
      out.write("    window.date_format='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      // fromIframe is reset to 'false' only when the parent window defines no fromIframe, so a
      // page shown inside a frame keeps the 'true' set at the top.
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      // isNewPage is JS-encoded because it lands inside a single-quoted script string; isNewUIPage
      // below reads it.
      out.write("    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      // The same system property is printed into two string comparisons. A value of "false" or
      // "no" sets enableEncoding to false; an unset property prints "null" and leaves it true.
      out.write("    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      // The attribute is printed as a bare script expression; a missing attribute prints null, the
      // check fails, and fromIframe keeps its current value.
      out.write("    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      // Treats the page as new UI when the URL contains BarcodeScanAction.do or isNewpage contains
      // 'true'.
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>");
      out.write('\n');
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write('\n');
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write('\n');
      out.write("    <script>\n");
      // Each object is serialized, JS-encoded into a single-quoted literal and parsed back in the
      // browser. The result is stored on the parent window so that sibling frames share one copy.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      // These calls read locale, build number and direction from the objects parsed just above, so
      // they must stay after the two JSON.parse lines.
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");
 // Marks the request so that any later part of the same request skips writing these scripts and
 // styles again.
 request.setAttribute("JS_CSS_LOADED", "true"); } 
      out.write("\n");
      out.write("<script>\n");
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // formToJSON turns a form into an object and collects repeated names into arrays. Example:
      // fields a=1, a=2 and an empty b give {a:["1","2"], b:""}.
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
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      // The texts of the '-1' placeholder and the blank '' option are saved before those options
      // are removed; an empty text means that option was absent and is not re-added.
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
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      // Sorting ignores case, so "alpha" and "Beta" sort as a, b rather than capitals first.
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      // The list is rebuilt with the blank option first, then '-1', then the sorted rest, and the
      // first option is selected. Example: [-1 "Select", 3 "beta", 1 "Alpha"] becomes "Select",
      // "Alpha", "beta", with "Select" selected.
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

	// The DC integration script is added only when the Assets module and DC settings are both
	// enabled and the build is not an asset-only build.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
	
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	} 

      out.write("\n\n");
      out.write("\n\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      out.write("\n");
      // The print and change stylesheets are linked after the shared styles, so their rules win
      // over shared rules of equal specificity.
      out.write("<link href=\"/style/print.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      out.write("<link href=\"/style/change.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      out.write("</head>\n");

JSONArray select2InitArr= new JSONArray();

Logger logger = Logger.getLogger("com.adventnet.servicedesk.PrintView.jsp");

// Both are singletons; cmAcc serves every permission and section-data lookup below.
AccessTheChange cmAcc = AccessTheChange.getInstance();
ChangeManagementUtil cmUtil = ChangeManagementUtil.getInstance();
XSSEncoder xssEncoderObject = XSSEncoder.getInstance();
String changeId = request.getParameter("CHANGEID"); 
// CHANGEID must be numeric. A missing or non-numeric value throws NumberFormatException, which
// goes to the error handler with nothing else rendered.
Long changeIdL = new Long(changeId);
logger.log(Level.FINE, "changeid:::"+changeId);			

String nonLoginKey = null;

// Without a session user, the page works in non-login mode: the id comes from USERID, and the
// HTML-encoded KEY parameter becomes nonLoginKey, which is passed to each later AccessTheChange
// call.
if(userID == null )
{
	// A non-numeric USERID throws here, and the error handler takes over.
	String uId = request.getParameter("USERID");
	if(uId != null)
		userID = new Long(uId);
		
	nonLoginKey = xssEncoderObject.encodeHTML(request.getParameter("KEY"));
	
	// When neither a user id nor a key is present, the AuthError page is included with module
	// Change and the method returns.
	if((userID == null || userID.equals("") || userID.equals("null")) && (nonLoginKey == null || nonLoginKey.equals("") || nonLoginKey.equals("null")))
	{
      out.write("\n");
      out.write("\t");
      out.write("\t");
 	JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
	    return;
	}
}

logger.log(Level.FINE, "userid:::"+userID);   

// Permissions are fetched for the Submission stage. Its MAIN table's "view" flag decides whether
// the submission section is shown; a missing table or flag throws.
Long submnStageId = cmAcc.getStageId("Submission");
HashMap<String,Hashtable> submnPermTable = cmAcc.getUIPermissionsForChange(null, nonLoginKey, changeId , submnStageId, userID);
Hashtable<String,Boolean> subMainVals = submnPermTable.get("MAIN");
boolean viewSubmn = ((Boolean)(subMainVals.get("view"))).booleanValue();
logger.log(Level.FINE, "submn permission::"+submnPermTable);

// The "-" defaults stay when no template field supplies the matching value.
String requesterName = "-";
String techName = "-";
String cmName = "-";

Long reqId = null;
Long techId = null;
Long cmId = null;

String title = "-";
String fullDesc = "-";
String stage = "-";
String status = "-"; 

LinkedHashMap downtimemap = null;
HashMap closemap = null;
HashMap resMap = null;
HashMap planningMap = null;
Boolean isReviewViewable = false;
Boolean isCloseViewable = false;
Boolean isPlanningViewable = false;

// Planning with downtime, closure, and review are each fetched in their own try. An exception
// whose message equals "Access Denied" in any case leaves that section's flag false and its map
// null. Any other exception, including one with a null message, is rethrown.
try {
	// The planning flag is set only when both calls succeed; if the second call is denied,
	// downtimemap may hold data while the section stays hidden.
	downtimemap = cmAcc.getDownTimeDetails(new Long(changeId),userID, nonLoginKey,"Planning");
	planningMap = cmAcc.getChangeAnalysisMap(new Long(changeId),userID,nonLoginKey,"Planning");					
	isPlanningViewable = true;
}catch(Exception e) {
	if(!"Access Denied".equalsIgnoreCase(e.getMessage())) {
		throw e;
	}
	e.printStackTrace();
}
try {
	closemap = cmAcc.getChangeClosureDtls(new Long(changeId),userID,nonLoginKey);
	isCloseViewable = true;
}catch(Exception e) {
	if(!"Access Denied".equalsIgnoreCase(e.getMessage())) {
		throw e;
	}
	e.printStackTrace();
}
try {
	resMap = cmAcc.getChangeAnalysisMap(new Long(changeId),userID,nonLoginKey,"Review");
	isReviewViewable = true;
}catch(Exception e) {
	if(!"Access Denied".equalsIgnoreCase(e.getMessage())) {
		throw e;
	}
	e.printStackTrace();
}
// dets and txt are parallel: dets[i] is the key into planningMap and into the attachment lookup,
// and txt[i] is its heading. A new planning section needs an entry in both arrays at the same
// index.
String[] dets = new String[]{"IMPACTDESC","ROLLOUTPLAN","BACKOUTPLAN","CHECKLIST"};
String[] txt = new String[]{bnd.getString("sdp.problem.impactanalysis"),bnd.getString("sdp.change.rollout"),bnd.getString("sdp.change.backout"),bnd.getString("sdp.change.checklist")};
Boolean editSubmn = new Boolean("false");
Boolean statusFld = new Boolean("false");
Boolean isReadOnly = new Boolean("true");

List notesList = new ArrayList();

// Each note is a map read later through NOTESID, USERNAME, RECORDEDDATE and DESCRIPTION.
notesList = ProblemAndChangeUtil.getInstance().getNotesFor(new Long(changeId), "Change", userID); //No I18N

// These attributes must be set by whatever forwards to this page. A missing TEMPLATE_FIELDS or
// SubmissionFields throws at its first use, below.
ArrayList tpltFlds = (ArrayList)request.getAttribute("TEMPLATE_FIELDS");
logger.log(Level.FINE, "tpltfields::"+tpltFlds);
ArrayList commonFlds = (ArrayList)request.getAttribute("COMMON_FIELDS");
logger.log(Level.FINE, "commonfields::"+commonFlds);
HashMap submnFldVals = (HashMap)request.getAttribute("SubmissionFields");
logger.log(Level.FINE, "submnfieldvalues::"+submnFldVals);
ArrayList mainAttachments=(ArrayList) submnFldVals.get("ATTACHMENTS");
// Unboxing throws if IS_EMERGENCY_TEMPLATE is absent, so SubmissionFields must carry it.
boolean isEmergencyTemplate = (Boolean)submnFldVals.get("IS_EMERGENCY_TEMPLATE");

// One pass over the template fields fills the header values. If a name repeats, the later field
// wins. The requester, owner and manager need both a value and a display value, and their ids are
// cast to Long.
Iterator tpltItr = tpltFlds.iterator();
while(tpltItr.hasNext()){
	FieldDetail fd = (FieldDetail)tpltItr.next();
	
	if(fd.getName().equals("INITIATORID") && fd.getValue() !=null && fd.getDisplayValue()!=null){						
		requesterName = fd.getDisplayValue();
		reqId = (Long)fd.getValue();
	}
	if(fd.getName().equals("TECHNICIANID") && fd.getValue() !=null && fd.getDisplayValue()!=null){						
		techName = fd.getDisplayValue();
		techId = (Long)fd.getValue();
	}
	if(fd.getName().equals("CHANGEMANAGERID") && fd.getValue() !=null && fd.getDisplayValue()!=null){						
		cmName = fd.getDisplayValue();
		cmId = (Long)fd.getValue();
	}
	if(fd.getName().equals("TITLE") && fd.getValue()!=null){						
		title = (String)fd.getValue();	
	}
	if(fd.getName().equals("DESCRIPTION") && fd.getValue()!=null){						
		fullDesc = (String)fd.getValue();	
	}
	// Stage and status ids are turned into display names through AccessTheChange before being
	// printed below.
	if(fd.getName().equals("WFSTAGEID") && fd.getValue()!=null){						
		stage =  cmAcc.getStageDisplayName( (Long) fd.getValue(), true);
	}
	if(fd.getName().equals("WFSTATUSID") && fd.getValue()!=null){						
		status =  cmAcc.getStatusDisplayName( (Long) fd.getValue(), true);
	}
}

// view and mode are HTML-encoded on read; comparing them with "print" still works because that
// literal has no characters the encoder changes.
String view = xssEncoderObject.encodeHTML(request.getParameter("view"));

String mode = xssEncoderObject.encodeHTML(request.getParameter("mode"));

logger.log(Level.INFO, " Argument: View::"+view);			
// view=print gives the print header inside a padded div; any other value gives the plain details
// header.
if(view!=null && view.equals("print")){

      out.write("\n");
      out.write("<div style=\"padding:10px;\">\n");
      out.write("        <div class='printheaderfnt3'>");
      out.print(bnd.getString("sdp.change.printView.header"));
      out.write("</div>\n");

}
else{

      out.write("\n");
      out.write("        <div class='printheaderfnt3'>");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</div>\n");

}

      out.write("\n");
      out.write("\n");
      out.write("<div >\n");

// With a usable non-login key (not null, not "null", not empty), the title is plain text.
// Otherwise it links to the details page, and the onClick opens it in the opener window while
// return false keeps this print window where it is.
if(nonLoginKey != null && !nonLoginKey.equals("null") && !nonLoginKey.equals("")){
      out.write("\n");
      out.write("<a class='printheaderfnt1'>");
      out.print(xssEncoder.encodeHTML(title));
      out.write("</a>\n");
      
}else{

      out.write("\n");
      out.write("<a class='printheaderfnt1' onClick=\"window.opener.open(this.href); return false;\" href=\"/ChangeDetails.do?CHANGEID=");
      out.print(changeIdL);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(title));
      out.write("</a>\n");
      
}

      out.write("\n");
      out.write("</div>\n");
      out.write("    <div class='m5px0px10px0px'>");
      out.print(bnd.getString("sdp.change.changeId"));
      out.write(" : \n");
      out.write("    ");
 // The same non-login test as for the title decides whether the change id is a link.
 if(nonLoginKey != null && !nonLoginKey.equals("null") && !nonLoginKey.equals("")){

      out.write("\n");
      out.write("    <a class=\"text-link\" id=\"Change_printView_changeid\" value=\"");
      out.print(changeIdL);
      out.write("\" >");
      out.print(changeIdL);
      out.write("</a>\n");
      out.write("    ");
      
}else{

      out.write("\n");
      out.write("    <a class=\"text-link\" id=\"Change_printView_changeid\" onClick=\"window.opener.open(this.href); return false;\" href=\"/ChangeDetails.do?CHANGEID=");
      out.print(changeIdL);
      out.write("\" value=\"");
      out.print(changeIdL);
      out.write("\" >");
      out.print(changeIdL);
      out.write("</a>\n");
      out.write("    ");
      
}

      out.write("\n");
      out.write("     &nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.admin.change.stage"));
      out.write(" : ");
      out.print(xssEncoder.encodeHTML(stage));
      out.write("&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.admin.change.status"));
      out.write(" : ");
      out.print(xssEncoder.encodeHTML(status));
      out.write("&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp; ");
      out.print(bnd.getString("sdp.change.details.requestedby"));
      out.write(" :\n");
      out.write("    \n");
      // The requester name is encoded once for the attribute and once for the element text,
      // matching where each copy lands.
      out.write("    <a id=\"change_prntvw_reqname\" value=");
      out.print(xssEncoder.encodeHTMLAttribute(requesterName));
      out.write(">");
      out.print(xssEncoder.encodeHTML(requesterName));
      out.write("</a>\n");
      out.write("    \n");
      out.write("    <br>\n");
      out.write("\t<a id=\"change_prnvw_fullDesc\">");
      out.print(fullDesc);
      out.write("</a>\n");
      out.write("\t<br> \n");
      out.write("");
      out.write("\t\n");
      out.write("\t");

	// mainAttachments must not be null; an empty list leaves the attachment block out.
	if(mainAttachments.size()>0){
	
      out.write("\n");
      out.write("\t\t<div class=\"cntdesccnt\" style=\"padding:0\">\n");
      out.write("\t\t<strong style=\"display:block;\">");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write("&nbsp;</strong>\n");
      out.write("\t\t<br>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
      out.write("\t\t");

		com.adventnet.servicedesk.kbase.util.AttachmentUtil attUtil = com.adventnet.servicedesk.kbase.util.AttachmentUtil.getInstance();
		for(int cnt=0;cnt<mainAttachments.size();cnt++){
			HashMap attDets=(HashMap) mainAttachments.get(cnt);
			// The formatted size is merged into the same attachment map, which adds the "size" and
			// "units" keys read below. This changes the maps held by the SubmissionFields
			// attribute.
			Hashtable sizeKB=attUtil.getFormattedAttachmentSize((Long)(attDets.get("Length")));
			attDets.putAll(sizeKB);
			String extClass =getAttachmentExtClass((String)attDets.get("FileName"));
		
      out.write("\t\n");
      out.write("\t\t\t<span class='change-cnt-filelist-fix' id=\"attachment_");
      out.print(xssEncoder.encodeHTML(String.valueOf(attDets.get("ID"))));
      out.write("\" >\n");
      out.write("\t\t\t<a class=\"change-cnt-fileattachlink ");
      out.print(xssEncoder.encodeHTMLAttribute(extClass));
      out.write("\"");
      out.write(" ");

			// A download href is written only when a user id is known; otherwise the anchor has no
			// href. The URL carries module, ID, USERID, NonLogin_Key, KEY and delete=false.
			if(userID!=null){
			
      out.write(" href=\"/servlet/HdFileDownloadServlet?module=Change&ID=");
      out.print(xssEncoder.encodeURL(String.valueOf(attDets.get("ID"))));
      out.write("&USERID=");
      out.print(userID);
      out.write("&NonLogin_Key=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(String.valueOf(attDets.get("Key"))));
      out.write("&delete=false\"");
      }
      out.write(">");
      out.print(xssEncoder.encodeHTML(String.valueOf(attDets.get("FileName"))));
      out.write("&nbsp;<span class=\"font-gray-7d\" style=\"font-weight:normal;cursor:default;\">(");
      out.print(xssEncoder.encodeHTML(String.valueOf(attDets.get("size"))));
      out.write("&nbsp;");
      out.print(xssEncoder.encodeHTML(String.valueOf(attDets.get("units"))));
      out.write(")</span></a>\n");
      out.write("\t\t\t</span>\n");
      out.write("\t\t\t");
}
      out.write("\n");
      out.write("\t\t<div style=\"clear:both:padding:0\"></div>\n");
      out.write("\t\t</div>\n");
      out.write("\t");
}
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t\t");
// The whole submission section (CSI model, basic fields, roles) is written only when the
// Submission stage's MAIN view permission is true.
if(viewSubmn){
      out.write("\n");
      out.write("\t\t\t\t\t\t<div class='grayheaderfnt1 mbottom1'>");
      out.print(bnd.getString("sdp.change.changedetails.submission"));
      out.write("</div>\n");
      out.write("\t\t\t\t\t\t\t<div class=\"printheaderfnt2\">");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</div>\n");
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t  \t<div>\n");
      out.write("\t\t\t\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"1\" width=\"100%\">\n");
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t<td>\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");


	// The CSI model JSON becomes the constructor argument of a client CSIModel. Any exception
	// prints one line to stdout and the page goes on without csi.
	try {


			JSONObject csimodel = null;
			csimodel = 	WorkOrderUtil.getInstance().getCSIModel();
           if(csimodel != null) {
           		
      out.write("<script> var csi = new CSIModel(");
      out.print(csimodel);
      out.write("); //NO OUTPUTENCODING </script>"); 
           }		 
	} catch(Exception e) {
		System.out.println("Exception while getting CSIModel");
	}


      out.write('\n');
      out.write('\n');
      out.write('\n');
// Later FINE messages in the basic-fields part go to this logger name; the roles part switches it
// again.
logger=Logger.getLogger("com.adventnet.servicedesk.ViewBasicFields.jsp");

      out.write("\n");
      out.write("<!-- TODO: ??? whats this -->\n");
      out.write("<div id=\"Field_Old\" class='hide'></div>\n");
      out.write("<script>\n");
      out.write("//Used in Edit form\n");
      out.write("var assetsList = [];\n");
      out.write("var servicesList = [];\n");
      out.write("var showOverDueFlag = false;\n");
      out.write("</script>\n");
 
String chgId = request.getParameter("CHANGEID");
// In MSP, inline edit is allowed only for technicians
if(isMSPLicense){
	editSubmn = editSubmn && "Technician".equals(ServiceDeskUtil.getInstance().getUserType());
}
logger.log(Level.FINE, "changeid::"+chgId);
Long chgSiteId = null;
Long groupId = null;
String siteName = null;
if(chgId == null)
{
	chgId = request.getParameter("ITEMID");
}

// A second fallback to the USERID parameter; it runs only if userID is still null.
if(userID==null && request.getParameter("USERID") != null){
	userID = new Long(request.getParameter("USERID"));
}

logger.log(Level.FINE, "userid::"+userID);

// Any failure while checking chgId and userID as numbers sets itsBFHack. The AuthError page is
// then included with the URL-parameter parsing error, and the method returns.
boolean itsBFHack = false;
try
{
	if(chgId != null)
	{
		new Long(chgId);
	}
	if(userID != null)
	{
		new Long(userID.longValue());
	}
}
catch(Exception e)
{
	itsBFHack = true;
}
if(itsBFHack){

      out.write("\n");
      out.write("\t");
 	JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');

	return;
}
  
boolean siteEnabled = ServiceDeskUtil.getInstance().isSiteEnabled();
logger.log(Level.FINE, "siteenabled::"+siteEnabled);

	Boolean slaEnabled = cmUtil.doesChangeHaveSLA(new Long(chgId));
	Long schEndTime1 = 0L;
// Callers that set the printView attribute suppress this header and its edit link.
if(request.getAttribute("printView") == null){

      out.write("\n");
      out.write("<div id=\"ViewBasicFields\">\n");
      out.write("\n");
      out.write("<div id=\"ViewBFHdr\" class=\"change-formhdr  wi100percent\">\n");
      out.write("<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</b>\n");

		if(editSubmn){
					
			
      out.write("\n");
      out.write("\t\t<a id=\"change_vbf_editbf_lnk\" class=\"edit\" href='javascript:void(0)' onClick=\"editChangeDetails(");
      out.print(new Long(chgId));
      out.write(")\">");
      out.print(bnd.getString("sdp.change.actions.editchange"));
      out.write("</a>\t\t\t\t\t\t\t\t\n");
      out.write("");
}
      out.write("\n");
      out.write("</div>\n");

}

      out.write("\n");
      out.write("<div id=\"ViewBF\" class=\"change-formdata1\">\n");
      out.write("<table cellpadding=\"2%\" cellspacing=\"0\" width=\"100%\">\n");

// trClass starts gray and toggles before each row is opened, so the first row is plain. Example:
// three common fields open rows at l=0 ("") and l=2 ("formListBgGray"), and the template rows
// continue the alternation from that last value.
String trClass = "formListBgGray";

      out.write("<!--  Common Field START -->\n");
 
	// The common fields share one two-column grid with the template fields that follow.
	for(int l=0; l< commonFlds.size(); l++) {
		FieldDetail fld = (FieldDetail) commonFlds.get(l);
		String name = fld.getName();
		Object value = fld.getValue();
		String displayName=fld.getDisplayName();
		String type = fld.getMajorType();
		String displayVal = "";		
		
		// SLAID and ISOVERDUE are hidden when no SLA is active anywhere. continue still advances
		// l, so the row pairing below follows l rather than the count of fields shown.
		if((name.equals("SLAID") || name.equals("ISOVERDUE")) && !ChangeSLAUtil.getInstance().isAtleastOneSLAActive()) {
			continue;
		}
		
		// The label is resolved through the bundle unless it is null or "--". A failed lookup is
		// logged at FINE and falls back to the raw key.
		if(displayName != null && !displayName.equals("--")){
			try{
				displayName = bnd.getString(fld.getDisplayName());
				logger.log(Level.FINE, "displayname::"+displayName);
			}
			catch (Exception ex)
			{
				logger.log(Level.FINE, " Exception :: "+ex.getMessage()+" while getting I8N value for key "+fld.getDisplayName());
				displayName = fld.getDisplayName();		//No I18N
			}
		}
		
		// userID drives date formatting and isCMDBEnabled drives the map icons inside the helper.
		displayVal = getAndSetDisplayValue(type,name,value,fld, bnd, userID,isCMDBEnabled);
		logger.log(Level.FINE, "displayval::"+displayVal);

			// Two fields per row: an even l opens a tr and an odd l closes it. Each field takes a
			// 20% label cell and a 29% value cell, and a 2% spacer follows the first field in a
			// row.
			if((l%2 == 0)){
		
				if(trClass.equals("formListBgGray")) {
					trClass="";
					
				} 
				else {
					trClass="formListBgGray";
				}
				
		
      out.write("<tr height=\"26\" class='");
      out.print(trClass);
      out.write("'> ");
      out.write("<!-- NO OUTPUTENCODING -->\n");

			} // if(l

	
      out.write('\n');
 // Outside print view, the OLDSTATUS label gets a help icon that opens a dialog showing the
 // content of the oldstatus_icon_help div written further down.
 if(name.equals("OLDSTATUS") && request.getAttribute("printView") == null ){ 
      out.write("\n");
      out.write("\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_oldst_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(displayName));
      out.write("</a>\n");
      out.write("\t<a id=\"change_vbf_oldst_help\" href='javascript:void(0)' onClick='showDialog(document.getElementById(\"oldstatus_icon_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'><img border='0' src='/images/spacer.gif' class='helptool-icon-thumb' align='absmiddle'></a>\n");
      out.write("\t</td>\n");
 
	}else{ 

      out.write("\n");
      out.write("\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_fldname_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(displayName));
      out.write("</a></td>\n");
 
	} 

      out.write("\n");
      out.write("<td width=\"29%\" id=\"change_vbf_fldval_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\">\n");
      out.write("\t");
// An emergency template gets an info icon with a tooltip in front of its name.
if(name.equals("TEMPLATEID") && isEmergencyTemplate){
      out.write("\n");
      out.write("\t\t<a class=\"servicelist-infoicn\" style=\"display:inline-block;\" href=\"javascript:void(0)\" title=\"");
      out.print(bnd.getString("sdp.admin.change.tooltip.emergencytemplate"));
      out.write("\"></a>\n");
      out.write("\t\t<span style=\"position:relative;top:-5px;\">");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write("</span>\n");
      out.write("\t\t");
}else{
      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write('\n');
      out.write('\t');
}
      out.write("\n");
 // parseBoolean ignores case. When the value is "true", an overdue icon is shown and the client
 // flag showOverDueFlag is set.
 if(name.equals("ISOVERDUE") && Boolean.parseBoolean((String) value)){ 
      out.write("\n");
      out.write("\t\t<img align='absmiddle' class='overdue-icon2' src='/images/spacer.gif' hspace='2' title='");
      out.print(bnd.getString("sdp.change.overdueflag.title"));
      out.write("'>\n");
      out.write("\t\t<script>showOverDueFlag = true;</script>\n");
      out.write("\t");
}
      out.write("</td>\n");
      out.write("<!--  To define a line and white bg -->\n");
 // The spacer cell separates the left field pair from the right one.
 if((l%2 == 0)){ 
      out.write("\n");
      out.write("<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
 } 
      out.write('\n');
 if((l%2 == 1)){ 
      out.write("\n");
      out.write("\t\t</tr>\n");
 } 
}  //for

      out.write('\n');
      out.write('\n');
 /* End of common basic fields loop */ 

      out.write('\n');
      out.write('\n');

String inlineChangeOwner = null;
String inlineOwnerID = null;
String changeOwnerDispvalue = null;
Object changeOwnervalue = null;


if(editSubmn){
String trClassTp = trClass;

int pos=-1;
for(int j=0; j< tpltFlds.size(); j++){
	FieldDetail fld = (FieldDetail) tpltFlds.get(j);
	String name = null;	
	name = fld.getName();
	Boolean isMandatory=fld.getMandatory();
	logger.log(Level.FINE, "name::"+name);  	
	int avl = fld.getPosition();
	if (avl != -1 && !name.equals("REASONFORCHANGEID") && !name.equals("TITLE") && !name.equals("DESCRIPTION") && !name.equals("WFSTAGEID") &&  !name.equals("WFSTATUSID") && !name.equals("INITIATORID") && !name.equals("CHANGEMANAGERID") && !name.equals("TECHNICIANID") && !name.equals("STATUSCOMMENTS") && (siteEnabled || !name.equals("SITEID")) ){
	
		String displayNameKey = fld.getDisplayName();
		logger.log(Level.FINE, "displayname::"+displayNameKey);
		String displayName = "X";
		Object value = fld.getValue();
		String type = fld.getMajorType();
	
		
		if(name.equals("COMPLETEDTIME")){
			type = "Date/Time Field";
		}
		String displayVal = getAndSetDisplayValue(type,name,value,fld, bnd, userID,isCMDBEnabled);
		logger.log(Level.FINE, "dispval::"+displayVal);
		logger.log(Level.FINE, "fieldssss - id -  - name - "+name+"- val - "+value+ "disp Val"+ displayVal+ " - tuype "+type);
		
		if(name.equals("SITEID")){
			chgSiteId = (Long) value;
			if(chgSiteId != null && !chgSiteId.equals(0L)) {
				siteName = displayVal;
			}
			else{
				siteName = bnd.getString("sdp.admin.org.technician.organizationdefault");
			}
		}
		
		
		try{
			displayName = bnd.getString(displayNameKey);
		}
		catch (Exception e)
		{
			logger.log(Level.FINE, " Exception :: "+e.getMessage()+" while getting I18N value for key "+displayNameKey);
			displayName = displayNameKey;
		}
	
		// Code to handle the change owner display in the first row
		if(name.equals("TECHNICIANID")) {
			inlineChangeOwner = displayName;
			inlineOwnerID = name;
			changeOwnervalue = value;
			changeOwnerDispvalue = displayVal;
			continue;
		}
		
		pos++;
		
		if(pos%2 == 0){
			if(trClassTp.equals("")){
				trClassTp="formListBgGray";
			}
			else{
				trClassTp="";
			}
			
				
		
      out.write("<tr height=\"26\" class='");
      out.print(trClassTp);
      out.write("'> ");
      out.write("<!-- NO OUTPUTENCODING -->\n");

		}	  
		
		
      out.write("                \n");
      out.write("                        <td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_fldname_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(displayName));
      out.write("</a></td>\t\n");
      out.write("\t\t<input type=\"hidden\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_MANDATORY\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_MANDATORY\" value=\"");
      out.print(isMandatory);
      out.write("\"/>\n");
      out.write("\t\t<input type=\"hidden\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_DISPLAYNAME\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_DISPLAYNAME\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayNameKey));
      out.write("\"/>\n");
      out.write("                        <td width=\"29%\">\n");

		    if (type.equals("Pick List") || type.equals("Boolean"))
			{
				if(!("SITEID".equals(name) || "GROUPID".equals(name)))
				{
		
      out.write("\n");
      out.write("\t\t\t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(xssEncoder.encodeJS(name));
      out.write("','Change','");
      out.print(new Long(chgId));
      out.write("' )\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write("</a>\n");
      out.write("\t\t\t<div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div>\n");
		  
				}
				else
				{		
					if("GROUPID".equals(name))
					{
						groupId = (Long) value;
					}			
		
      out.write("                        \n");
      out.write("                        ");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write("\n");

				}

			}			
			else if(type.indexOf("Date/Time") != -1)
			{
				Long dateInLong = null;
				
				String disVal = null;
				
					if(value != null && !((Long)value).equals(0L))
					{
						dateInLong = ((Long)value).longValue();
						disVal=DateTime.longdateToString(dateInLong, "dd MMM yyyy, HH:mm:ss");	
					}
					else
					{
						value = -1;
						disVal = displayVal;					
					}
		
      out.write("\n");
      out.write("\t\t\t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(xssEncoder.encodeJS(name));
      out.write("','Change','");
      out.print(new Long(chgId));
      out.write("','");
      out.print(xssEncoder.encodeJS(type));
      out.write("')\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write("</a>\n");
      out.write("\t\t\t<div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div><input type='hidden' id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CAL\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(disVal));
      out.write("\">\n");
      
			}
            else if(type.equals("Multiple"))
            {
                // Spot edit for multi-valued fields (assets / services affected), listed alphabetically
				Iterator iter = null;
                HashMap idVsCIID = new HashMap();
				HashMap<Long, ArrayList> map = new HashMap<Long, ArrayList>();
				LinkedHashMap assetsList = new LinkedHashMap();
				if(value != null)
				{
					map = (HashMap) value;
					Set keySet = map.keySet();
					TreeMap tm=new TreeMap(new AlphabeticSortImpl());
					Iterator itr=keySet.iterator();
					while(itr.hasNext())
					{
						Object temp=itr.next();
						ArrayList vals = map.get(temp);
						if(vals != null){
							tm.put(vals.get(1),temp.toString());
						}
						idVsCIID.put(temp.toString(),vals.get(0));
					}
					Set set=tm.keySet();
					Collection col=tm.values();
					Iterator it=set.iterator();
					Iterator it2=col.iterator();
					while(it.hasNext())
					{
						Object temp=it.next();
						String str=(String)it2.next();
						assetsList.put(str,temp);	
					}	
					iter = assetsList.keySet().iterator();					
				}

				if (name.equals("ASSETID"))
				{
					if(!AccessTheChange.getInstance().isAssetConfigurableForUser()){
			
      out.write("\n");
      out.write("\t\t\t\t\t<a class='spotEdit' id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">\n");
      out.write("\t\t\t\t\t");

					}else{
					
			
      out.write("\n");
      out.write("\t\t\t\t\t<a class='spotEdit' href='javascript:void(0);' onClick=\"showAssetsSpotEdit();\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">\n");
      out.write("\t\t\t\t\t");

					}
				}
				else if(name.equals("SERVICEID"))
				{				
					
			
      out.write("\n");
      out.write("  <a class='spotEdit' href='javascript:void(0);' onClick=\"showServicesAffectedForm()\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">\n");

				}	

			
      out.write("\n");
      out.write("                    \t   <div id=\"CIDetails\">\n");
      out.write("            ");

				if(map.size() == 0)
				{
			
      out.write("\n");
      out.write("\t\t\t\t");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write('\n');

				}					
				if(iter != null)
				{
					while(iter.hasNext())
					{
						Object key = iter.next();
						Long ciid = (Long) idVsCIID.get(key);
						
						
			
      out.write("\n");
      out.write("                                   <span id='SER_");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(key)));
      out.write("' key='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(key)));
      out.write("'>");
      out.print(xssEncoder.encodeHTML(String.valueOf(assetsList.get(key))));
      out.write("</span>");

						if(isCMDBEnabled){
						
      out.write("&nbsp;&nbsp;&nbsp;<img align=\"absmiddle\" style=\"cursor: pointer; ");
      out.write("border:0;\" onclick=\"showMap('/RelationshipMapD3.do?ciId=");
      out.print(ciid);
      out.write("','R");
      out.write("elationshipMap_WS');stopPropagationToParent(event);\" title=\"View relationship map\" src=\"../images/cmdb-rship-icon.gif\">");

						}
						
						
			
      out.write("\n");
      out.write("                                   <br>\n");
      out.write("                                   ");

					}//while
				}
				
			
      out.write("\n");
      out.write("                        \n");
      out.write("                    \t   </div></a>\n");
      out.write("                        ");

				if(name.equals("ASSETID"))
				{			
					
      out.write("\n");
      out.write("                        <div id=\"multiasset\">\n");
      out.write("            \t\t\t\t<div id=\"AssetForm\" style=\"display: none;\">\n");
      out.write("            \t\t\t\t\t<table width=\"100%\">\n");
      out.write("            \t\t\t\t\t<tr>\n");
      out.write("            \t\t\t\t\t<td>\n");
      out.write("            \t\t\t\t\t<input type=\"hidden\" id=\"");
      out.print(name);
      out.write("_MANDATORY\" name=\"");
      out.print(name);
      out.write("_MANDATORY\" value=\"");
      out.print(isMandatory);
      out.write("\"/>\n");
      out.write("            \t\t\t\t\t<div id=\"assetdiv\" style=\"display:none;\"></div>\n");
      out.write("            \t\t\t\t\t<input type=\"text\" class=\"select2-offscreen floatLeft\" id=\"assetlist_spot\" name=\"ASSETID\" style=\"width:80%;\" multiple=\"multiple\" onLoad=\"convertAssetSpotEditToSelect2()\"/>\n");
      out.write("                      \t    \t\t<!-- SD-61990 : Personising with non english language , throws error while selecting \"All site assets\" option  -->\n");
      out.write("            \t\t\t\t\t\t\t<a href='javascript:void(0);'><img id=\"Change_ShowAssets_Link\" border='0' src=\"images/spacer.gif\" class=\"add-items\" onClick=\"showCIsForAssociation('change_spot',userID,null,");
      out.print(chgSiteId);
      out.write(",'assetlist_spot');return false;\" align='absmiddle'></img></a>\t\t\t\t\t\t\t\t\t\t\t\n");
      out.write("            \t\t\t\t\t\t\n");
      out.write("            \t\t\t\t\t</td>\n");
      out.write("            \t\t\t\t\t</tr>\n");
      out.write("            \t\t\t\t\t<tr>\n");
      out.write("            \t\t\t\t\t<td>\n");
      out.write("            \t\t\t\t\t<input type='image' name='SaveCSI' src='/images/saveicon.gif' align='absmiddle' value='Submit' onMouseOver='this.src=\"/images/saveicon_h.gif\"' onMouseOut='this.src=\"/images/saveicon.gif\"' onClick='saveSpotEditAssets(");
      out.print(isCMDBEnabled);
      out.write(");return;'/>\n");
      out.write("            \t\t\t\t\t<img src='/images/deleteiconse.gif' onMouseOver='this.src=\"/images/deleteicon_h.gif\"' onMouseOut='this.src=\"/images/deleteiconse.gif\"' align='absmiddle' onClick=\"resetAssets();return;\"/>\n");
      out.write("            \t\t\t\t\t</td>\n");
      out.write("            \t\t\t\t\t</tr>\n");
      out.write("            \t\t\t\t\t</table>\n");
      out.write("            \t\t\t\t\t</div>\n");
      out.write("            \t\t\t\t</div>\n");
      out.write("            \t\t\t\t");

				}
				else if(name.equals("SERVICEID"))
				{				

					
      out.write("\n");
      out.write("                        \t<div id=\"serviceAffectedForm\" style=\"display: none;\">\n");
      out.write("            \t\t\t\t\t<table width=\"100%\">\n");
      out.write("            \t\t\t\t\t<tr>\n");
      out.write("            \t\t\t\t\t<td>\n");
      out.write("            \t\t\t\t\t\t<input type=\"hidden\" id=\"");
      out.print(name);
      out.write("_MANDATORY\" name=\"");
      out.print(name);
      out.write("_MANDATORY\" value=\"");
      out.print(isMandatory);
      out.write("\"/>\n");
      out.write("            \t\t\t\t\t\t<select id=\"ChangetoServiceID\" class=\"select2-offscreen\" multiple=\"multiple\" style=\"width:80%,overflow:scroll\">\n");
      out.write("            \t\t\t\t\t\t");

						Hashtable servicesOptions = SDUtil.serviceDefinition();
						Iterator servicesKeySetIter = servicesOptions.keySet().iterator();
						while(servicesKeySetIter.hasNext()){
							Long serviceId = (Long) servicesKeySetIter.next() ;
							String serviceName = (String) (String) servicesOptions.get(serviceId);
						
      out.write("\n");
      out.write("            \t                        <option value=");
      out.print(serviceId);
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(serviceName));
      out.write("</option>\n");
      out.write("            \t                        ");

						}						
						
      out.write("\n");
      out.write("            \t\t\t\t\t\t</select>\n");
      out.write("            \t\t\t\t\t</td>\n");
      out.write("            \t\t\t\t\t</tr>\n");
      out.write("            \t\t\t\t\t<tr>\n");
      out.write("            \t\t\t\t\t<td width=\"20%\">\n");
      out.write("            \t\t\t\t\t<img name='SaveCSI' src='/images/saveicon.gif' value='Submit' onMouseOver='this.src=\"/images/saveicon_h.gif\"' onMouseOut='this.src=\"/images/saveicon.gif\"' onClick='saveServicesAffected(");
      out.print(isCMDBEnabled);
      out.write(");return;'/>\n");
      out.write("            \t\t\t\t\t<img src='/images/deleteiconse.gif' onMouseOver='this.src=\"/images/deleteicon_h.gif\"' onMouseOut='this.src=\"/images/deleteiconse.gif\"' onClick=\"resetServices();return;\"/>\n");
      out.write("            \t\t\t\t\t</td>\n");
      out.write("            \t\t\t\t\t</tr>\n");
      out.write("            \t\t\t\t\t</table>\n");
      out.write("            \t\t\t\t\t</div>\n");
      out.write("                        \t");

				}
      out.write("\n");
      out.write("\t\t\t<div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div>\n");

            }
            else if(type.equals("Single Line") || type.equals("Multi Line") || type.equals("Numeric Field") || type.equals("Chooser") || type.equals("Numeric")){
				if(type.equals("Multi Line"))
				{
					displayVal = xssEncoder.encodeHTML(displayVal).replace("&#xd;&#xa;","<br>");
                    displayVal = displayVal.replace("&#xa;","<br>");
				}
				else{
					displayVal = xssEncoder.encodeHTML(displayVal);
				}
				if(value==null){
					value="";
				}
      out.write("\n");
      out.write("\t\t\t<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(xssEncoder.encodeJS(name));
      out.write("','Change','");
      out.print(new Long(chgId));
      out.write("','");
      out.print(xssEncoder.encodeJS(type));
      out.write("')\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
      out.print(displayVal);
      out.write("</a> ");
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t<div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div>\n");
      out.write("\t\t\t");

              
			}
            else
            {
			
      out.write("\n");
      out.write("\t\t\t<a id=\"change_vbf_fldval_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayVal));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write("</a>\n");
      out.write("");
}
      out.write("\n");
      out.write("\t\t\t</td>\n");
      out.write("                        \n");
 if(pos%2 == 0) { 
      out.write("\n");
      out.write("\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
}
 if(pos%2 == 1) { 
      out.write("\n");
      out.write("\t\t\t</tr>\n");
}			
		}//if(disp)	
	}//for loop
      out.write("\n");
      out.write("         <!--  This code is of no use now ,  -->\n");
      out.write("         <td width=\"20%\" class='FormLabel3'><a id=\"change_vbf_fldname_");
      out.print(xssEncoder.encodeHTMLAttribute(inlineChangeOwner));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(inlineChangeOwner));
      out.write("\" class=\"hide\" >");
      out.print(xssEncoder.encodeHTML(inlineChangeOwner));
      out.write("</a></td>\t\n");
      out.write("            <td width=\"29%\">\n");
      out.write("                <a class=\"hide\" href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(xssEncoder.encodeJS(inlineOwnerID));
      out.write("','Change','");
      out.print(new Long(chgId));
      out.write("' )\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(changeOwnervalue)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(inlineOwnerID));
      out.write("_CUR\">");
      out.print(xssEncoder.encodeHTML(changeOwnerDispvalue));
      out.write("</a>\n");
      out.write("                <div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(inlineOwnerID));
      out.write("_PH\"></div>                            \n");
      out.write("            </td>\n");
      out.write("         ");
 
} // if(edit...
else{
	// Only View....
	String trClassTp = trClass;
	// Unlike the common loop, pos counts only the fields actually shown, so skipped fields do not
	// break the two-per-row pairing.
	int pos=-1;
for(int j=0; j< tpltFlds.size(); j++){
	FieldDetail fld = (FieldDetail) tpltFlds.get(j);
	String name = null;	
	
		name = fld.getName();
		logger.log(Level.FINE, "in else name::"+name);
		int avl = fld.getPosition();
		// Left out: fields with position -1; the title, description, stage, status, requester,
		// owner and manager shown elsewhere; the reason and status comments; and SITEID when sites
		// are disabled.
		if (avl != -1 && !name.equals("REASONFORCHANGEID") && !name.equals("TITLE") && !name.equals("DESCRIPTION") && !name.equals("WFSTAGEID") &&  !name.equals("WFSTATUSID") && !name.equals("TECHNICIANID") && !name.equals("INITIATORID") && !name.equals("CHANGEMANAGERID") && !name.equals("STATUSCOMMENTS") && (siteEnabled || !name.equals("SITEID")) ){
			pos++;
			String displayName = fld.getDisplayName();			
			logger.log(Level.FINE, "in else displayname::"+displayName);
			Object value = fld.getValue();
			String type = fld.getMajorType();
			// COMPLETEDTIME is forced to a Date/Time type so the helper formats it as a timestamp
			// whatever its stored type.
			if(name.equals("COMPLETEDTIME")){
				type = "Date/Time Field";
			}		
			if(name.equals("SCHEDULEDENDTIME"))
			{
				schEndTime1 = (Long)value;
			}
			// Each displayed field goes through the same helper as the common fields.
			String displayVal = getAndSetDisplayValue(type,name,value,fld, bnd, userID,isCMDBEnabled);
			logger.log(Level.FINE, "in else displayval:::"+displayVal);
			logger.log(Level.FINE, "Only View - fieldssss - id -  - name - "+name+"- val - "+value+ " - display val - "+displayVal+" - tuype "+type);
			
			// SITEID's value is kept in chgSiteId, which the role forms further down print as
			// CHGSITEID.
			if(name.equals("SITEID")){
				chgSiteId = (Long) value;
				if(chgSiteId != null && !chgSiteId.equals(0L)) {
					siteName = displayVal;
				}
				else{
					siteName = bnd.getString("sdp.admin.org.technician.organizationdefault");
				}
			}
			//--Site check ends...
			try{
				// The same bundle lookup with raw-key fallback as in the common fields loop.
				displayName = bnd.getString(fld.getDisplayName());
			}
			catch (Exception e)
			{
				logger.log(Level.FINE, " Exception :: "+e.getMessage()+" while getting I18N value for key "+fld.getDisplayName());
				displayName = fld.getDisplayName();
			}
	
		// trClassTp starts from the common loop's last class and toggles only when a row opens, so
		// the colours keep alternating across both loops.
		if(pos%2 == 0){
			if(trClassTp.equals("")){
				trClassTp="formListBgGray";
			}
			else{
				trClassTp="";
			}
		
      out.write("<tr height=\"26\" class='");
      out.print(trClassTp);
      out.write("'> ");
      out.write("<!-- NO OUTPUTENCODING -->\n");

		}	  
		
		
      out.write("\n");
      out.write("                <td width=\"20%\" class=\"FormLabel3\"><a id=\"change_vbf_fldname_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(displayName));
      out.write("</a></td>\n");

			// The Multiple text is printed without further encoding because the helper already
			// encoded each name and added the br and icon markup. The value attribute encodes the
			// map's string form.
			if (type.equals("Multiple"))
			{
				
			
      out.write("\t\t\t\t\t\t\n");
      out.write("        <td width=\"29%\"><a id=\"change_vbf_fldval_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" >");
      out.print(displayVal);
      out.write("</a></td> ");
      out.write("<!-- NO OUTPUTENCODING -->\n");

			}
			else
			{
			
      // All other types are encoded both for the attribute and for the element text.
      out.write("\n");
      out.write("        <td width=\"29%\"><a id=\"change_vbf_fldval_");
      out.print(xssEncoder.encodeHTMLAttribute(displayName));
      out.write("\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(displayVal));
      out.write("\" >");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write("</a></td>\n\n");
 	
			} 

      out.write("\n");
      out.write("<!--  To define a line and white bg -->\n");
 // Same row rules as the common loop, but keyed on pos.
 if(pos%2 == 0){ 
      out.write("\n");
      out.write("\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
}
      out.write('\n');
      out.write('\n');
 if(pos%2 == 1){ 
      out.write("\n");
      out.write("\t\t\t</tr>\n");
}
       } } 
 } 
      out.write('\n');
      out.write("<!-- Template Fields - Only View - End -->\n");
      out.write("\n");
      out.write('\n');
      out.write('\n');
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("<!-- OldStatus - Help Icon START -->\n");
 // mode is read again from the request. When mode is "print", the old-status help dialog content
 // is left out.
 mode = xssEncoder.encodeHTML(request.getParameter("mode"));
if(mode == null || !mode.equals("print")){
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"oldstatus_icon_help\" class='hide' style=\"overflow: auto; width: 525px;\">   \n");
      out.write("<table width=\"505\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n");
      out.write("        <tbody>\n");
      out.write("                <td class=\"helptool-shadow-tl\">&nbsp;</td>\n");
      out.write("                <td class=\"helptool-shadow-tm\" height=\"50\">\n");
      out.write("                        <span style='float:right;'><img src=\"/images/spacer.gif\" class=\"exit1\" align=\"absmiddle\" border=\"0\" onClick='closeDialog();'/></span>\n");
      out.write("                        <img src=\"/images/spacer.gif\" class=\"helptool-icon\" style=\"margin-top:3px;\" align=\"absmiddle\" border=\"0\" /><b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.change.oldstatus.help"));
      out.write("</b>\n");
      out.write("                </td>\n");
      out.write("                <td class=\"helptool-shadow-tr\">&nbsp;</td>\n");
      out.write("        </tr>\n");
      out.write("        <tr>\n");
      out.write("                <td class=\"helptool-shadow-lm\"> </td>\n");
      out.write("                <td valign=\"top\" class=\"helptool-content\">\n");
      out.write("                        <table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\" bgcolor=\"#ffffff\">\n");
      out.write("                        <tbody>\n");
      out.write("                        <tr>\n");
      out.write("                        <td>\n");
      out.write("                        <a id=\"change_vbf_oldsts_msg\">");
      out.print(bnd.getString("sdp.change.oldstatus.help.message"));
      out.write("</a><a id=\"change_vbf_stgstlnk\" href=\"/SetUpWizard.do?forwardTo=migratestatus\"><font color=\"3566A9\">");
      out.print(bnd.getString("sdp.change.stage.status.wizard.link"));
      out.write("</font></a> \n");
      out.write("                        </td>\n");
      out.write("                        \n");
      out.write("                        </tbody>\n");
      out.write("                        </table>\n");
      out.write("                </td>\n");
      out.write("                <td class=\"helptool-shadow-rm\"> </td>\n");
      out.write("        </tr>\n");
      out.write("        <tr>\n");
      out.write("                <td class=\"helptool-shadow-bl\"> </td>\n");
      out.write("                <td class=\"helptool-shadow-bm\"> </td>\n");
      out.write("                <td class=\"helptool-shadow-br\"> </td>\n");
      out.write("        </tr>\n");
      out.write("</tbody></table>\n");
      out.write("</div>\n");
}
      out.write("\n");
      out.write("<!-- OldStatus - Help Icon END -->\n");
      out.write("</div>\n");
      out.write("<!-- INCLUDE: Edit Basic Fields START -->\n");
      // This hidden wrapper is always written; its form content appears only when editSubmn holds.
      out.write("<div id=\"EditBasicFields\" style=\"display:none\">\n");

if(editSubmn){

      out.write("\t\n");
      out.write("\t<div id=\"EditBFHdr\" class=\"change-formhdr\">\n");
      out.write("\t\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.details"));
      out.write("</b>\t\t\t\t\t\t\t\n");
      out.write("\t</div>\n");
      out.write("\t\n");
      out.write("\t<div id=\"EditBF\" class='change-formdata1 wi100percent'>\n");
      out.write("\t\t\n");
      out.write("\t\t<form name=\"ChangeForm\" action=\"/change/EditBF.do?mode=editBasicFields\" method=\"POST\" target=\"ChangeFrame\">\n");
      out.write("\t\t\t<input type='hidden' name=\"CHANGEID\" value=\"");
      out.print(new Long(chgId));
      out.write("\">\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t\t<td colspan=\"5\">\n");
      out.write("\t\t\t\t");

                                    request.setAttribute("inline","true");
                                    request.setAttribute("Module","Change");
                            
      out.write("\t\t\n");
      out.write("\t\t\t\t");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/JavaScript\" language=\"JavaScript\">\n");
      out.write(" var mandatoryListObj = [];\n");
      out.write(" var mandatoryListName = [];\n");
      out.write(" var index=0; \n");
      out.write("</script>\n");
      out.write("\n");
      out.write("<table cellpadding=\"5px\" cellspacing=\"0\" width=\"100%\">\n");
 
	logger=Logger.getLogger("com.adventnet.servicedesk.EditBasicFieldsForm.jspf");
	StringBuilder sb = new StringBuilder();
	HashMap csiJs = new HashMap();
	csiJs.put("group","onChange='submitGroupID(this.form)'");
	
	String name = null;
	String trClassEdit = "";
	int pos=-1;
	for(int k=0; k<tpltFlds.size(); k++){
			
		FieldDetail fld = (FieldDetail) tpltFlds.get(k);
		name = fld.getName();
		logger.log(Level.FINE, "name::"+name);
		int avl = fld.getPosition();
		if (avl != -1 && !name.equals("REASONFORCHANGEID") && !name.equals("TITLE") && !name.equals("DESCRIPTION") && !name.equals("WFSTAGEID") &&  !name.equals("WFSTATUSID") && !name.equals("INITIATORID") && !name.equals("TECHNICIANID") && !name.equals("CHANGEMANAGERID") && !name.equals("STATUSCOMMENTS") && (siteEnabled || !name.equals("SITEID")) ){
			pos++;
			String displayName = fld.getDisplayName();			
			Object value = fld.getValue();
			String type = fld.getMajorType();

			ArrayList optsList=fld.getAllowedValues();
			String displayVal = "";
			displayVal = getAndSetDisplayValue(type,name,value,fld, bnd, userID,isCMDBEnabled);
			
			try{
				displayName = bnd.getString(fld.getDisplayName());
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, " Exception :: "+e.getMessage()+" while getting I18N value for key "+fld.getDisplayName());
				displayName = fld.getDisplayName();
			}
			
			logger.log(Level.FINE, "Inline Edit Only - fieldssss id -  - name - "+name+ " display name "+displayName+"- val - "+value+" - tuype "+type);
			
			if(fld.getMandatory()){
			
      out.write("\n");
      out.write("\t\t<script>\n");
      out.write("\t\tmandatoryListObj[index]=\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\";\n");
      out.write("\t\tmandatoryListName[index]=\"");
      out.print(xssEncoder.encodeJS(displayName));
      out.write("\";\n");
      out.write("\t\tindex++;\n");
      out.write("\t\t</script>\t\t\t\t\t\t\t\t\t\t\n");
      out.write("\t");

			}

			//As the value should be blank, instead of -, hence the following change..
			if(type != null && type.indexOf("Date/Time") == -1 && !type.equals("Multiple"))
			{
				if(value == null || value.equals("-") || value.equals(" "))
				{
					value = "";
				}
			}
			if(pos%2 == 0){
				if(trClassEdit.equals("")){
					trClassEdit="formListBgGray";
				}
				else{
					trClassEdit="";
				}
		
      out.write("<tr height=\"26\" class='");
      out.print(trClassEdit);
      out.write("'> ");
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t");

			}
			  
			
      out.write("\n");
      out.write("\n");
      out.write("<td width=\"20%\" class=\"FormLabel3\">");
      out.print(xssEncoder.encodeHTML(displayName));
 if(fld.getMandatory()){ 
      out.write("<span class='mandatory'>*</span>");
}
      out.write("</td>\n");
      out.write("<td width='29%' nowrap=\"nowrap\" id='Spot_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("'>\n");
      out.write("\n");
      out.write("");
			if(type.equals("Pick List") || type.equals("Boolean") )
			{
 
				if(name.equals("SUBCATEGORYID"))
				{
					
      out.write("\n");
      out.write("\t\t\t\t\t<div id='SubCategory_PH' class='hide'>\n");
      out.write("\t\t\t\t\t\t");

							if(optsList!=null)
							{
								
									for(int opts=0; opts<optsList.size(); opts++)
									{
										ArrayList listForm = (ArrayList)optsList.get(opts);
										logger.log(Level.FINE, "subcategoryid val::"+listForm);
										if(value != null && listForm.get(0).toString().equals(value.toString()))
										{
											
      out.write("<div id='SC_");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("' sel='true' scId='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(2))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(listForm.get(1))));
      out.write("</div>");

										}
										else
										{
											
      out.write("<div id='SC_");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("' scId='");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(2))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(listForm.get(1))));
      out.write("</div>");

										}
									}
							
							}
						
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t");

				}
				else if(name.equals("ITEMID"))
				{
					
      out.write("\n");
      out.write("\t\t\t\t\t<div id='Item_PH' class='hide'>\n");
      out.write("\t\t\t\t\t\t");

						if(optsList != null)
						{
							
								for(int opts=0; opts<optsList.size(); opts++)
								{
									ArrayList listForm = (ArrayList)optsList.get(opts);
									logger.log(Level.FINE, "itemid vals::"+listForm);
									if(value != null && listForm.get(0).toString().equals(value.toString()))
									{
										
      out.write("<div id=\"I_");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("\" sel='true' itemId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("\" parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(2))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(listForm.get(1))));
      out.write("</div>");

									}
									else
									{
										
      out.write("<div id=\"I_");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("\" itemId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("\" parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(2))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(listForm.get(1))));
      out.write("</div>");

									}
								}
                           
						}
					
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t");

				}
 
			if(!("SITEID".equals(name) || "GROUPID".equals(name))){
			
      out.write("\n");
      out.write("\t\t\t\t<!-- TODO: Whats the purpose of 'csiJs' ?? -->\n");
      out.write("\t\t\t\t<select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" ");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(csiJs.get(name))));
      out.write(" id='Inline_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("' style=\"width: 100%;\">\n");
      out.write("\t\t\t\t");
 if(!name.equals("SITEID") && !name.equals("ISRETROSPECTIVE")){ 
      out.write("\n");
      out.write("\t\t\t\t\t<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
}
 if(!name.equals("SUBCATEGORYID") && !name.equals("ITEMID")){ 
					if(optsList!=null && !fld.getIsUDF()){
					for(int opts=0; opts<optsList.size(); opts++){
						CommonListForm listForm = (CommonListForm)optsList.get(opts);
						String val=listForm.getId();						
						if(value !=null && listForm.getId().equals(value.toString())){	
							
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write("\" selected>");
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>");

						}
						else
						{
							
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(listForm.getName()));
      out.write("</option>");

						}
					}
					} else if (optsList != null && fld.getIsUDF()){
							for(int opts=0; opts<optsList.size(); opts++){
								String val = (String)optsList.get(opts);
								if(value !=null && val.equals(value.toString())){
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write("\" selected>");
      out.print(xssEncoder.encodeHTML(val));
      out.write("</option>");
}
                                    else{
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(val));
      out.write("</option>");
}
							}
					}
 }else{
						if(optsList!=null){
							for(int opts=0; opts<optsList.size(); opts++){
								ArrayList listForm = (ArrayList)optsList.get(opts);
								if(value != null && listForm.get(0).toString().equals(value.toString())){
							
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("\" selected class='hide' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(2))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(listForm.get(1))));
      out.write("</option>");
								}
								else{
                                    
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(0))));
      out.write("\" class='hide' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.get(2))));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(listForm.get(1))));
      out.write("</option>");

								}
							}
						}
					}
				
      out.write("\n");
      out.write("\t\t\t\t</select>\n");
      out.write("\t\t\t");
}else{
      out.write("                                    \n");
      out.write("                                    <span>");
      out.print(xssEncoder.encodeHTML(displayVal));
      out.write("</span>\n");
}

			}
			else if(type.indexOf("Date/Time") != -1 || name.equals("COMPLETEDTIME") ){
				logger.log(Level.FINE, "datevalue::"+value);
				if(value == null){
					value = -1;
				}
                   		
      out.write("\n");
      out.write("\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\"/>\n");
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t<input type='text' id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_Display\" readonly=\"true\" class=\"formStyle\" style=\"width: 90%;\"/>\t\t\t\t\n");
      out.write("\t\t\t\t");

					if("SCHEDULEDSTARTTIME".equals(name))
					{
						
      out.write("\n");
      out.write("\t\t\t\t\t<a href=\"javascript:void(0);\"><img  hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"change_editbasic_schstart\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDSTARTTIME\"), $(\"SCHEDULEDENDTIME\"), \"");
      out.print(bnd.getString("sdp.requests.change.scheduleddate.jserror"));
      out.write("\"]);'></a>\n");
      out.write("\t\t\t\t\t");
	 }else if("SCHEDULEDENDTIME".equals(name)){
		 schEndTime1 = (Long)value;
      out.write("\n");
      out.write("\t\t\t\t\t<a href=\"javascript:void(0);\"><img hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"change_editbasic_schend\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDENDTIME\"), $(\"SCHEDULEDSTARTTIME\"), \"");
      out.print(bnd.getString("sdp.requests.change.scheduleddate.jserror"));
      out.write("\", \"less\"]);' ></a> \n");
      out.write("\t\t\t\t\t");
	 }else if("CREATEDTIME".equals(name)){
		 
      out.write("\n");
      out.write("\t\t\t\t\t<a href=\"javascript:void(0);\"><img hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"change_editbasic_creat\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CREATEDTIME\"), $(\"COMPLETEDTIME\"), \"");
      out.print(bnd.getString("sdp.requests.change.date.jserror"));
      out.write("\"]);'></a>\n");
      out.write("\t\t\t\t\t");
	 }else if("COMPLETEDTIME".equals(name)){
		 
      out.write("\n");
      out.write("\t\t\t\t\t<a href=\"javascript:void(0);\"><img hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"change_editbasic_cmpltd\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"COMPLETEDTIME\"), $(\"CREATEDTIME\"), \"");
      out.print(bnd.getString("sdp.requests.change.date.jserror"));
      out.write("\", \"less\"]);'></a>\n");
      out.write("\t\t\t\t\t");
	}else{		
		
      out.write("\n");
      out.write("            \t\t<a href=\"javascript:void(0);\"><img id=\"change_editbasic_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" hspace=\"2\" border=\"0\" align=\"absmiddle\" class=\"date\" src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("',");				
      out.write("null, null, null, null, null, ");
      out.write("window );\" ></a>\n");
      out.write("            \t\t");
} 
       	   	}
			else if(type.equals("Numeric") || type.equals("Numeric Field")){
				logger.log(Level.FINE, "numeric::"+value);
			
      out.write("\n");
      out.write("\t\t\t\t<input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" style=\"width:100%\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" isnullable=\"true\" validatemethod='isNumeric' errormsg=\"");
      out.print(bnd.getString("sdp.jserror.requestcustomfields"));
      out.write("--");
      out.write(">");
      out.print(xssEncoder.encodeHTML(displayName));
      out.write("\">\n");
      out.write("\t\t\t\t");
}
			else if(type.equals("Single Line")){
				logger.log(Level.FINE, "singleline::"+value);
			
      out.write("\n");
      out.write("\t\t\t\t<input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" style=\"width:100%\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\"/>\n");
      out.write("\t\t\t\t");
}
			else if(type.equals("Multi Line")){
				logger.log(Level.FINE, "multiline::"+value);
			
      out.write("\n");
      out.write("\t\t\t\t<textarea id=\"change_editbasic_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyleTextarea\" style=\"width:100%\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(value)));
      out.write("</textarea>\n");
      out.write("\t\t\t\t");
}else if(type.equals("Not Editable")){
      out.write("\n");
      out.write("\t\t\t\t");
      out.print(xssEncoder.encodeHTML(displayVal));
     
      out.write("\n");
      out.write("\t\t\t\t");
}
    else if(type.equals("Multiple")){
	        	if("SERVICEID".equals(name)){
	    	        
      out.write("<select id=\"");
      out.print(name);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" style=\"width:100%;\" multiple>");

	    	        	Hashtable servicesOptions = SDUtil.serviceDefinition(null,true);
	    				Iterator servicesKeySetIter = servicesOptions.keySet().iterator();
	    				while(servicesKeySetIter.hasNext()){
	    					Long serviceId = (Long) servicesKeySetIter.next() ;
	    					String serviceName = (String) (String) servicesOptions.get(serviceId); 
	    					String serviceID = String.valueOf(serviceId);
	    				
      out.write("\n");
      out.write("                        <option value=");
      out.print(serviceID);
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(serviceName));
      out.write("</option>\n");
      out.write("                        ");

	    				}								
	    					
      out.write("\n");
      out.write("                  </select>\n");
      out.write("                  ");
 }else if("ASSETID".equals(name)){ 
      out.write("\n");
      out.write("        \t\t<div id=\"multiasset\">\n");
      out.write("        \t\t");
 if(!AccessTheChange.getInstance().isAssetConfigurableForUser()){
      out.write("\n");
      out.write("        \t\t<input type=\"text\" id=\"assetlist_inline\" class=\"select2-offscreen floatLeft\" name=\"ASSETID\" style=\"width:85%;height:60px\" multiple=\"multiple\" disabled/>\n");
      out.write("                ");
}else{
      out.write(" <input type=\"text\" id=\"assetlist_inline\" class=\"select2-offscreen floatLeft\" name=\"ASSETID\" style=\"width:85%;height:60px\" multiple=\"multiple\"/>\n");
      out.write("                &nbsp;\n");
      out.write("      <!-- SD-61990 : Personising with non english language , throws error while selecting \"All site assets\" option  -->\n");
      out.write("       <a href='javascript:void(0);'><img id=\"Change_ShowAssets_Link\" border='0' src=\"images/spacer.gif\" class=\"add-items\" onClick=\"showCIsForAssociation('change_inline',userID,null,parent['SITEID'],'assetlist_inline');return false;\" align='absmiddle'></img></a>           \n");
      out.write("       ");
} 
      out.write("\n");
      out.write("\t\t</div>\n");
      out.write("\t\t");
}
  }

			out.write("\n");
			out.write("\t\t</td>\n");
			out.write("\t\t");
	
			if(pos%2 == 0){ 
			out.write("\n");
			out.write("\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
			out.write("\t\t");
	
			}
if(pos%2 == 1){ 
			out.write("\n");
			out.write("\t\t</tr>\n");
			out.write("\t\t");
	}
		}// if
	}//for loop
	
      out.write('\n');
      out.write("</table>\n");
      out.write("\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t<tr height=\"10\"><td>&nbsp;</td></tr>\t\t\n");
      out.write("\t\t\t<tr height=\"30\">\n");
      out.write("\t\t\t\t\t<td nowrap=\"nowrap\" align=\"center\" colspan=\"2\" class=\"fontBlack\">\n");
      out.write("\t\t\t\t\t\t<input type=\"hidden\" name=\"Submit\" value=\"Save\">\n");
      out.write("\t\t\t\t\t\t<label>\t\t\t\t\t\t\t    \t\n");
      out.write("\t\t\t\t    \t<input id=\"change_vbf_edit_save\" type=\"button\" name=\"Sub\" onClick=\"return saveChangeBasicFields(document)\" title=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"btn btn-primary\">\n");
      out.write("\t\t\t\t    \t</label>\n");
      out.write("\t\t\t\t    \t&nbsp;\n");
      out.write("\t\t\t\t    \t<label>\n");
      out.write("\t\t\t\t\t\t<input id=\"change_vbf_edit_reset\" type=\"button\" onclick=\"resetInlineEditForm(document.ChangeForm);resetAssetsServices(assetsList,servicesList);\" title=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" value=");
      out.print(bnd.getString("sdp.common.reset"));
      out.write(" class=\"btn btn-default\">\n");
      out.write("\t\t\t\t\t\t</label>    \n");
      out.write("\t\t\t\t\t\t&nbsp;&nbsp;\n");
      out.write("\t\t\t\t\t\t<label>\n");
      out.write("\t\t\t\t\t\t<input id=\"change_vbf_edit_cancel\" type=\"button\" onclick=\"resetInlineEditForm(document.ChangeForm);resetAssetsServices(assetsList,servicesList);swapChangeDetailSection()\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" value=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" class=\"btn btn-default\">\n");
      out.write("\t\t\t\t\t\t</label>\t\t\t\t\n");
      out.write("\t\t\t\t\t</td>\n");
      out.write("\t    \t</tr>\n");
      out.write("\t    \t</table>\n");
      out.write("\t\t</form>\n");
      out.write("\t</div>\n");
} 
      out.write("\t\n");
      out.write("</div>\n");
      out.write("<!--  alert message for spot edit - mandate check.. This id is referred in itilcommon.js -->\n");
      out.write("<div id='mandatoryUDF' class='hide'>");
      out.print(bnd.getString("sdp.requests.newrequest.udf.mandatory"));
      out.write(" </div>\n");
      out.write("<!--  INCLUDE: Edit Basic Fields END -->\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t<div class=\"printheaderfnt2\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</div>\t\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
// Later FINE messages in the roles part go to this logger name.
logger=Logger.getLogger("com.adventnet.servicedesk.ChangeRoles.jspf");

cmAcc = AccessTheChange.getInstance();
boolean editRoleSection=false;
	// Roles are editable only when there is no non-login key (null or the text "null"; an empty
	// string does not count), the user is a super user for the change or editSubmn holds, and
	// printView is not set.
	if((nonLoginKey==null || nonLoginKey.equals("null")) && (AccessTheChange.getInstance().isSuperUser(String.valueOf(userID), String.valueOf(changeId)) || editSubmn) && request.getAttribute("printView") == null)
		editRoleSection=true;	

      out.write('\n');
      out.write("<div id=\"Change_Submn_ViewRoles\">\n");
      out.write("\n");
// The roles header and its edit link appear only outside print view.
if(request.getAttribute("printView") == null){
      out.write("\n");
      out.write("\t<div id=\"Change_ViewRolesHdr\" class=\"change-formhdr\">\n");
      out.write("\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</b>\n");
	// The edit link also appears for the user who is this change's manager or owner, but only
	// without a non-login key.
	if((nonLoginKey==null || nonLoginKey.equals("null")) && (editRoleSection || (userID.equals(cmId)) || (userID.equals(techId)) )){
	
      out.write("\n");
      out.write("\t\t<a id=\"change_roles_switch_link\" class=\"edit\" href='javascript:void(0)' onClick=\"javascript:resetRoleValue('inlineEdit', true);switchToChangeRolesSection('Edit')\">");
      out.print(bnd.getString("sdp.change.actions.editchange"));
      out.write("</a>\t\t\t\t\t\t\t\t\n");
      out.write("");
} 
      out.write("\n");
      out.write("\t</div>\n");
}
      out.write("\n");
      out.write("\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n");
// indexRl counts only displayed roles, because CAB is skipped before the increment.
int indexRl = -1;
String trClassRl	= "pad6px0px formListBgGray";
// Maps role ids to internal names such as CAB, ChangeManager, ChangeRequester and ChangeOwner,
// which the loops below test.
ReadOnlyMap idVsInternalName = cmAcc.getRoleIdVsInternalName();
// Maps role id to a list of [userId, name] pairs. The fixed-role branches below write into this
// same map held by the request attribute.
HashMap <Long, ArrayList> roleVsUsers = (HashMap) request.getAttribute("ROLEVSUSERS");
logger.log(Level.FINE, "rolesvsusers::"+roleVsUsers); 
// Maps role id to [display name, user type]; its key order sets the row order of both role tables.
HashMap <Long, ArrayList> idVsRoles = cmAcc.getAllChangeRolesWithType(Long.valueOf(changeId),false,roleVsUsers);
Set kSet = (Set)idVsRoles.keySet();
Iterator<Long> rolesK = kSet.iterator();

      out.write("\n");
      out.write("<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");

boolean isCO = false;
boolean isCM = false;
boolean isCR = false;
Long uId=0L;
while(rolesK.hasNext()){
	Long roleId = (Long)rolesK.next();
	// CAB is left out of both the view and the edit tables.
	if(idVsInternalName.get(roleId).equals("CAB")){
		continue;
	}
	indexRl++;
	String usersName = "";
	ArrayList<String> nameType = idVsRoles.get(roleId);
	String roleName = (String) nameType.get(0);
	logger.log(Level.FINE, "rolename::"+roleName);
	
	// The manager, requester and owner roles take their single user from the template fields,
	// replacing any list in roleVsUsers, but only when that id was found. uId keeps the manager or
	// owner id for the details icon.
	if(cmId!=null &&  idVsInternalName.get(roleId).equals("ChangeManager") ) {
		logger.log(Level.FINE, "inside changemanager 111");
		ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
		ArrayList cmUser = new ArrayList();
		cmUser.add(cmId);
		cmUser.add(cmName);
		contnr.add(cmUser);
		roleVsUsers.put(roleId,contnr);
		isCM = true;
		uId = cmId;
	}else if(reqId!=null &&  idVsInternalName.get(roleId).equals("ChangeRequester") ) {
		logger.log(Level.FINE, "inside changerequester::");
		ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
		ArrayList reqUser = new ArrayList();
		reqUser.add(reqId);
		reqUser.add(requesterName);
		contnr.add(reqUser);
		roleVsUsers.put(roleId,contnr);
		isCR = true;
	}else if(techId!=null &&  idVsInternalName.get(roleId).equals("ChangeOwner") ) {
		logger.log(Level.FINE, "inside changeowner::");
		ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
		ArrayList coUser = new ArrayList();
		coUser.add(techId);
		coUser.add(techName);
		contnr.add(coUser);
		roleVsUsers.put(roleId,contnr);
		isCO = true;
		uId = techId;
	}
	// A role with no users shows the not-assigned label.
	ArrayList<ArrayList> usersList = roleVsUsers.get(roleId);
	if(usersList != null) {
		int i=0;
		ArrayList idName =null;
	       String separator = ",";
	       // Names containing commas are joined with '|' instead
	       for(int ui = 0; ui < usersList.size(); ui++) {
	       	if(usersList.get(ui)!= null && ((String) usersList.get(ui).get(1)).indexOf(',') != -1 ){
		       	separator ="|";
	       	}
	       }
		 
		// Every name except the last gets the separator, and the last is appended after the loop.
		// Example: [[4,"Ops, East"],[9,"Dev"]] gives "Ops, East|Dev". The list must have at least
		// one entry; an empty list makes the get after the loop throw.
		for(; i<usersList.size()-1 ; i++) {
			idName = usersList.get(i);
			usersName += idName.get(1)+separator;
	    }
		idName = usersList.get(i);
		usersName += idName.get(1);
	}
	else {
		usersName = bnd.getString("sdp.common.notassigned");
	}
	// Under an MSP license, once the requester role has been seen, the text is cut before the
	// first "<img" when that tag starts after position 0.
	if(isMSPLicense && isCR && usersName.indexOf("<img")>0)
	{
		usersName = usersName.substring(0, usersName.indexOf("<img"));
	}
	
	
	// Row alternation as in the field grids, with pad6px0px kept on every row.
	if(indexRl%2 == 0){
		if(trClassRl.contains("formListBgGray")){
			trClassRl = "pad6px0px";
		}
		else{
			trClassRl = "pad6px0px formListBgGray";
		}
		
      out.write("\n");
      out.write("\t\t\t<tr class='");
      out.print(trClassRl);
      out.write("'>");
      out.write("<!-- NO OUTPUTENCODING -->\n");
}
      out.write("\n");
      out.write("<td width=\"20%\" class=\"FormLabel3\">\n");
      out.write("\n");
      out.write("<div id=\"Change_Submn_Role_Name_div_");
      out.print(roleId);
      out.write("\">\n");
      out.write("<a id=\"Change_Roles_");
      out.print(roleId);
      out.write("\" >");
      out.print(xssEncoder.encodeHTML(roleName));
      out.write("</a>\n");
      out.write("</div>\n");

	// The manager, requester and owner hold one user each, so their spot-edit input is
	// single-select when roles are editable.
	Boolean singleUser = Boolean.valueOf("false");
	if(editRoleSection && 
			((idVsInternalName.get(roleId).equals("ChangeManager")) || 
			 (idVsInternalName.get(roleId).equals("ChangeRequester")) || 
			 (idVsInternalName.get(roleId).equals("ChangeOwner")) )
		)
	{
		singleUser = Boolean.valueOf("true"); 
	}
	

      out.write("\n");
      out.write("</td>\n");
      out.write("\t\t<td width=\"29%\" class=\"text-wrap\"><div id=\"Change_Roles_Users_div_");
      out.print(roleId);
      out.write("\"><a ");
// When roles are editable, clicking the names swaps the name display for this role's spot-edit
// form and resets its value.
if(editRoleSection){
      out.write(" href=\"javascript:void(0)\"  onclick=\"javascript:toggleForShowHide('Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("','Change_Roles_Users_div_");
      out.print(roleId);
      out.write("');javascript:resetRoleValue('Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("')\" class=\"spotEdit\"");
      }
      out.write(" id=\"Change_Roles_Users_");
      out.print(roleId);
      out.write("\" >");
      // The joined names are encoded as element text.
      out.print(xssEncoder.encodeHTML(usersName));
      out.write("</a>\n");
// A details icon follows the manager or owner role and opens the details of uId. The flags are
// then cleared so the next role does not get the icon.
if(isCM || isCO){ 
      out.write("\n");
      out.write("                    <img id=\"Change_ShowTech_Link\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" id=\"ChangeOwnerLink\" onclick=\"javascript:showChangeTechDetails('");
      out.print(uId);
      out.write("')\" class=\"viewreqstrdet show\" src=\"../images/spacer.gif\">\n");
      out.write("                    \n");
if(isCO){
	isCO = false;
} 
if(isCM){ 
	isCM = false;
}
}
      out.write("\n");
      out.write("</div>\n");
nameType = idVsRoles.get(roleId);
	String usrType =  nameType.get(1);
	ArrayList<ArrayList> usersList1 = roleVsUsers.get(roleId);
	StringBuilder usrIds = new StringBuilder();
	if(usersList1 != null) {
		int i=0;
		ArrayList idName =null;
		for(; i<usersList1.size() ; i++) {
			idName = usersList1.get(i);
			logger.log(Level.FINE, "idname::"+idName);
			usrIds.append(idName.get(0));
			if (i < usersList1.size() -1) usrIds.append(",");
	    }
	}
	JSONObject select2Role = new JSONObject();

	String elementId = "Change_Submn_Role_SpotEdit_"+roleId; //No I18N
	String entity = "user";
	if(usrType.contains("TECH") || usrType.equalsIgnoreCase("SDCM")){ //No I18N
		entity = "technician";
	if(usrType.contains("TECH")) {
		select2Role.put("siteId", chgSiteId==null?0L:chgSiteId);
		if(usrType.equals("COTECH")) select2Role.put("groupId", groupId);
	}
	if(usrType.equalsIgnoreCase("SDCM")){
		Long sdcmId = ServiceDeskUtil.getInstance().getSDCMRoleID(); //No I18N
		select2Role.put("roleId",sdcmId);
	}
    
	}
	JSONArray elementIds= new JSONArray();
	elementIds.put(elementId);
	elementIds.put("Change_Submn_RoleEdit_"+roleId); //No I18N
	select2Role.put("elementIds",elementIds);
	select2Role.put("entity",entity);
	select2Role.put("multiple",!singleUser);
	select2Role.put("value",usrIds.toString());
	select2InitArr.put(select2Role);
	// Each editable role gets a hidden form posting to EditChangeRoles in ChangeFrame. The current
	// manager, owner, requester, site and group ids travel as hidden fields, and null ids print as
	// null.
	if(editRoleSection){
      out.write(" \n");
      out.write("<!-- TODO: to construct form dynamically -->\n");
      out.write("<div id=\"Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("\" class=\"hide\">\n");
      out.write("\t<form name=\"ChangeSpotRolesForm_");
      out.print(roleId);
      out.write("\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n");
      out.write("      <input type=\"hidden\" id=\"sub_");
      out.print(roleId);
      out.write("\" name=\"Submit_");
      out.print(roleId);
      out.write("\" value=\"Save\">\n");
      out.write("\t  <input type='hidden' id=\"chgid_");
      out.print(roleId);
      out.write("\" name=\"CHANGEID\" value=\"");
      out.print(changeIdL);
      out.write("\">\n");
      out.write("      <input type=\"hidden\" id=\"spotedit_");
      out.print(roleId);
      out.write("\" name=\"RolesSpotEdit\" value='SpotEdit_");
      out.print(roleId);
      out.write("'/>\n");
      out.write(" \t  <input name=\"CHANGEMANAGERID\" id=\"cm_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(cmId);
      out.write("' />\n");
      out.write("\t  <input name=\"TECHNICIANID\" id=\"tech_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(techId);
      out.write("' />\n");
      out.write("\t  <input name=\"INITIATORID\" id=\"req_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(reqId);
      out.write("' />\t\n");
      out.write("\t  <input name=\"CHGSITEID\" id=\"site_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(chgSiteId);
      out.write("' />\n");
      out.write("      <input name=\"CHGGROUPID\" id=\"group_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(groupId);
      out.write("' />");
      out.write("<!-- NO OUTPUTENCODING -->\n");

		// Single-user roles get a narrower input, and multi-user roles a full-width block input.
		if(singleUser){
		
      out.write("\n");
      out.write(" \t<input name=\"spotRoleId_");
      out.print(roleId);
      out.write("\" style=\"width:80%;\" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("\">\n");
 }else{ 
      out.write("\n");
      out.write("\t<input name=\"spotRoleId_");
      out.print(roleId);
      out.write("\" style=\"display: block;width:100%;\" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("\">\n");
      out.write("\t");
} 
      out.write("\n");
      out.write("\n");
      out.write("<span class=\"display-inline mt5\">\n");
      out.write("<img  id=\"tick_");
      out.print(roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/saveicon_h.gif\" onclick=\"javascript:submitChangeSpotRole(document.ChangeSpotRolesForm_");
      out.print(roleId);
      out.write(");\"/>\n");
      out.write("\n");
      out.write("<img id=\"cross_");
      out.print(roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/deleteicon_h.gif\" onclick=\"javascript:toggleForShowHide('Change_Roles_Users_div_");
      out.print(roleId);
      out.write("','Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("')\"/>\n");
      out.write("</span>\n");
      out.write("</form>\n");
      out.write(" </div>\n");
}
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("</td>\n");
      out.write("\n");
 // The same two-per-row layout as the view table, keyed on indexRl.
 if(indexRl%2 == 0){ 
      out.write("\n");
      out.write("\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
}
      out.write('\n');
 if(indexRl%2 == 1){
      out.write("\n");
      out.write("\t\t\t</tr>\n");
}
}
      out.write("\n");
      out.write("\t\t</table>\n");
      out.write("\t\t</div>\t\t\n");
      out.write("</div>\n");
      out.write("<!-- ViewChangeRoles Div ends here -->\n");
      out.write("<div id=\"Change_Submn_EditRoles\" style=\"display:none\">\t\n");
// The full roles edit form is written, hidden, only when roles are editable.
if(editRoleSection){

      out.write("\n");
      out.write("\n");
      out.write("\t<div id=\"Change_EditRolesHdr\" class=\"change-formhdr\">\n");
      out.write("\t\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</b>\n");
      out.write("\t</div>\n");
      out.write("\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n");
      // The form carries the same hidden ids as the per-role spot forms, plus one input per role.
      out.write("\t\t<form name=\"ChangeRolesForm\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n");
      out.write("\t\t\t<input type='hidden' name=\"CHANGEID\" value=\"");
      out.print(changeIdL);
      out.write("\">\n");
      out.write("\t\t\t<input name=\"CHANGEMANAGERID\" type=\"hidden\" value=");
      out.print(cmId);
      out.write(" />\n");
      out.write("\t\t\t<input name=\"TECHNICIANID\" type=\"hidden\" value=");
      out.print(techId);
      out.write(" />\n");
      out.write("\t\t\t<input name=\"INITIATORID\" type=\"hidden\" value=");
      out.print(reqId);
      out.write(" />\t\n");
      out.write("\t                <input name=\"CHGSITEID\" type=\"hidden\" value=");
      out.print(chgSiteId);
      out.write(" />\n");
      out.write("                        <input name=\"CHGGROUPID\" type=\"hidden\" value='");
      out.print(groupId);
      out.write("' />\n");
int indexR2 = -1;
String trClassR2	= "pad6px0px formListBgGray";
// A fresh iterator is needed because the view loop used up the first one; the order matches
// because both come from kSet.
rolesK = kSet.iterator();

      out.write("\n");
      out.write("\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");

while(rolesK.hasNext()){
	Long roleId = (Long)rolesK.next();
	Long siteIdR = null;
	Long groupIdR = null;
	if(idVsInternalName.get(roleId).equals("CAB")){
		continue;
	}
	indexR2++;
	ArrayList nameType = idVsRoles.get(roleId);
	String roleName = (String) nameType.get(0);
	String usrType =  (String) nameType.get(1);
	if(indexR2%2 == 0){
		if(trClassR2.contains("formListBgGray")){
			trClassR2 = "pad6px0px";
		}
		else{
			trClassR2 = "pad6px0px formListBgGray";
		}
		
      out.write("\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t<tr class='");
      out.print(trClassR2);
      out.write("'>");
      out.write("<!-- NO OUTPUTENCODING -->\n");
}
      out.write("\n");
      out.write("\t\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"Change_EditRoles_");
      out.print(roleId);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(roleName));
      out.write("</a>\n");
if(usrType.indexOf("TECH")>=0){
						siteIdR = chgSiteId; groupIdR = groupId;
					}
      out.write("\t\t\n");
      out.write("\t\t</td>\n");
      out.write("\t\t<td width=\"29%\">                \n");
      // Each role gets a hidden input named roleId_ followed by its id, posted with the form.
      out.write("\t\t<input type=\"hidden\" name=\"roleId_");
      out.print(roleId);
      out.write("\" id=\"Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write("\" style=\"width:100%;\" class=\"inlineEdit\">\n");
      out.write("\t\t</td>\n");
 if(indexR2%2 == 0){
      out.write("\n");
      out.write("\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
} 
 if(indexR2%2 == 1){
      out.write("\n");
      out.write("\t\t\t</tr>\n");
}
}
      out.write("\n");
      out.write("\t\t\n");
      out.write("\t\t<tr align=\"center\" height=\"50\">\n");
      out.write("\t\t<td colspan='5'>\n");
      out.write("\t\t\t<input type=\"hidden\" name=\"Submit\" value=\"Save\">\n");
      out.write("\t\t\t<label>\n");
      // Save submits ChangeRolesForm through onChangeFormSubmit, and Cancel switches back to the
      // view section.
      out.write("\t    \t<input type=\"button\" name=\"Sub\" onclick=\"onChangeFormSubmit(document.ChangeRolesForm);\" title=");
      out.print(bnd.getString("sdp.common.save"));
      out.write(" value=");
      out.print(bnd.getString("sdp.common.save"));
      out.write(" class=\"btn btn-primary\">\n");
      out.write("\t    \t</label>\n");
      out.write("\t    \t&nbsp;       \n");
      out.write("\t\t\t<label>\n");
      out.write("\t\t\t<input type=\"button\" onclick=\"javascript:switchToChangeRolesSection('View')\" title=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" value=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" onclick=\"\" class=\"btn btn-default\">\n");
      out.write("\t\t\t</label>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t</table>\t\n");
      out.write("\t\t</form>\n");
      out.write("\t\t</div>\n");
      out.write("\n");
}
      out.write("\n");
      out.write("</div>\n");
      out.write("<!-- Edit ChangeRoles Div ends here -->\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t</table>\n");
      out.write("\t\t\t\t\t");
      out.write("\n");
      out.write("\t\t\t\t\t\t</div>\n");
      out.write(" \t\t\t\t\t\t");
}


// The planning section appears only when both planning calls succeeded.
if(isPlanningViewable){
      out.write("\n");
      out.write("\t\t\t\t\t\t<div class='grayheaderfnt1 mbottom1'>");
      out.print(bnd.getString("sdp.change.changedetails.planning"));
      out.write("</div>\n");
	
      out.write("\t");
      out.write("\n");
      out.write(" \t\t \n");
      out.write("\t\t\t\t\t\t\t");

	// Each planning key shows its heading, its text or the not-applicable label when blank, and
	// its attachments.
	for(int i=0;i<dets.length;i++){  	
  	String name = dets[i];
  	String val = (String) planningMap.get(dets[i]);
	if(val == null || val.trim().equals("")){
		val = bnd.getString("sdp.common.na"); 
	}
	
      out.write("\n\t\t");
      out.write("\t\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t\t <div id=\"ViewBFHdr\" class=\"printheaderfnt2\">");
      out.print(txt[i]);
      out.write("</div> ");
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<div class='m5px0px10px0px'>\n");
      out.write("\t\t\t\t\t\t\t\t<a id=\"change_prn_");
      out.print(dets[i]);
      out.write("\">");
      out.print(val);
      out.write("</a> ");
      out.write("<!-- NO OUTPUTENCODING -->");
      out.write(" <!-- This is a Rich Text area -->\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<br>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t");
      out.write('\n');

						// Attachments for the current planning key come in a map keyed by 1-based
						// Integers, which is why c runs from 1 to size. Each entry holds id, key,
						// name, size and units.
						LinkedHashMap attDetails = cmAcc.getChangeAnalysis_attachmentDetails(dets[i],Long.parseLong(changeId), request, userID);
						if(attDetails.size() != 0){
							
      out.write("\n");
      out.write("<br>\n");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write("\n");
						for( int c = 1;c <=attDetails.size() ;c++)
						   {
							LinkedHashMap attMap = (LinkedHashMap)attDetails.get(c);
							Long attid = (Long)attMap.get("id");							
							String key = (String)attMap.get("key");
						    String attName =(String) attMap.get("name");
						
      // Each attachment gets an icon link and a name link to the same download URL, with the user
      // id, non-login key and attachment key.
      out.write("<a id=\"change_prn_attlink_");
      out.print(attid);
      out.write("\" href=\"/servlet/HdFileDownloadServlet?module=Change&ID=");
      out.print(attid);
      out.write("&USERID=");
      out.print(userID);
      out.write("&NonLogin_Key=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(key));
      out.write("&delete=false\"><img src=\"/images/spacer.gif\" align=\"absmiddle\" class=\"attachment\" ></a><a id=\"change_prn_attname_");
      out.print(attid);
      out.write("\" href=\"/servlet/HdFileDownloadServlet?module=Change&ID=");
      out.print(attid);
      out.write("&USERID=");
      out.print(userID);
      out.write("&NonLogin_Key=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(key));
      out.write("&delete=false\">");
      out.print(xssEncoder.encodeHTML(attName));
      out.write(" (");
      out.print(xssEncoder.encodeHTML(String.valueOf(attMap.get("size"))));
      out.write(' ');
      out.print(xssEncoder.encodeHTML(String.valueOf(attMap.get("units"))));
      out.write(" )</a>&nbsp;&nbsp;");

							}        					
						
						}
					
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t");

				}
			
      out.write("\n\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t\t\t<div id=\"viewbfhdr\" class=\"printheaderfnt2\">");
      out.print(bnd.getString("sdp.change.downtime"));
      out.write("</div> \n");
      out.write("\t\t\t\t\t\t\t\t\t<div class='m5px0px10px0px'>\n");
      out.write("\t\t\t\t\t\t\t\t\t\n");
      out.write("\t\t\t");

				// Downtime entries are keyed by 0-based Integers, and each holds desc, start and
				// end strings; start and end must not be null.
				if(downtimemap != null && downtimemap.size() > 0)
				{
					String naVal = bnd.getString("sdp.common.na"); 
					for(int i=0;i<downtimemap.size();i++)
					{
						LinkedHashMap map = (LinkedHashMap)downtimemap.get( i);
						String desc = (String)map.get("desc");
						String start = naVal; 
						String startVal = (String)map.get("start"); 
						
						// A start equal to the not-applicable label or "0" is shown as not
						// applicable. Example: "0" prints the not-applicable label. End follows
						// the same rule.
						if(!startVal.equals(naVal) && !startVal.equals("0")){ 
							start = startVal;
						}
						
						String end = naVal;	
						String endVal =(String)map.get("end");
						if(!endVal.equals(naVal) && !endVal.toString().equals("0")){	
							end = endVal; 
						}
					
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t");
      // Entries are numbered from 1 on screen even though their keys start at 0.
      out.print(i+1);
      out.write(". &nbsp;");
      out.print(xssEncoder.encodeHTML(desc));
      out.write(" ");
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<br><br>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.change.downtime.schedule.starttime"));
      out.write(" : <a id=\"change_prnview_dwntimestart\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(start));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(start));
      out.write("</a>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<br><br>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.change.downtime.schedule.endtime"));
      out.write(" : <a id=\"change_prnview_dwntimeend\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(end));
      out.write("\" >");
      out.print(xssEncoder.encodeHTML(end));
      out.write("</a> <br><br>\n");
      out.write("\t                    \t\t");

					}
				}
				else
				{	
				
      out.write("\n");
      out.write("\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t \t\t\t");
      out.print(bnd.getString("sdp.common.na"));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t");

				}
	}
			
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t\t");

// The review section appears only when the review call succeeded.
if(isReviewViewable){
      out.write("\n");
      out.write("\t\t\t\t\t\t<div class=\"grayheaderfnt1 mbottom1\">");
      out.print(bnd.getString("sdp.change.review"));
      out.write("</div>\n");
      out.write("\t\t\t\t\t\t\t");

	// The review text sits under key REVIEW, and its attachments are fetched under the same name.
	String name = "REVIEW";  	
	String val = (String) resMap.get(name);
	String reviewDate = bnd.getString("sdp.common.na");
	
	// NEXT_REVIEW_ON of null or "0" leaves the not-applicable label; any other value is formatted
	// for the user with getTimeAsString.
	if(resMap.get("NEXT_REVIEW_ON")!=null && !resMap.get("NEXT_REVIEW_ON").toString().equals("0")){	
		reviewDate = cmUtil.getTimeAsString(userID, (Long) resMap.get("NEXT_REVIEW_ON"));		
	}
	if(val == null || val != null  && val.trim().equals("")){
		val = bnd.getString("sdp.common.na"); 
	}
	
	
      out.write("\n");
      out.write("\t\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<div class='m5px0px10px0px'>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t");
      out.print(val);
      out.write(" ");
      out.write("<!-- #68814 and #69132 issue fix -->\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<br><br>\n");
      out.write("                                                                       <a id=\"change_prnview_schrvwdate\" >");
      // The message gets two arguments: the next review date and the hours label.
      out.print(bnd.getString("sdp.change.review.nextschedule",new Object[]{reviewDate,bnd.getString("sdp.common.hrs")}));
      out.write("</a>\t                                                       \n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<br>\n");
      out.write("");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t");

						// Same attachment layout as planning: 1-based keys, each with id, key,
						// name, size and units.
						LinkedHashMap attDetails = cmAcc.getChangeAnalysis_attachmentDetails(name,Long.parseLong(changeId), request, userID);
						if(attDetails.size() != 0){
							
      out.write("\n");
      out.write("<br>\n");
      out.print(bnd.getString("sdp.itil.common.attachments"));
      out.write("\n");
						for( int c = 1;c <=attDetails.size() ;c++)
						   {
							LinkedHashMap attMap = (LinkedHashMap)attDetails.get(c);
							Long attid = (Long)attMap.get("id");							
							String key = (String)attMap.get("key");
						    String attName =(String) attMap.get("name");
						
      out.write("<a id=\"change_prn_attlink_");
      out.print(attid);
      out.write("\" href=\"/servlet/HdFileDownloadServlet?module=Change&ID=");
      out.print(attid);
      out.write("&USERID=");
      out.print(userID);
      out.write("&NonLogin_Key=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(key));
      out.write("&delete=false\"><img src=\"/images/spacer.gif\" align=\"absmiddle\" class=\"attachment\" ></a><a id=\"change_prn_attname_");
      out.print(attid);
      out.write("\" href=\"/servlet/HdFileDownloadServlet?module=Change&ID=");
      out.print(attid);
      out.write("&USERID=");
      out.print(userID);
      out.write("&NonLogin_Key=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(key));
      out.write("&delete=false\"> ");
      out.print(xssEncoder.encodeHTML(attName));
      out.write(" (");
      out.print(xssEncoder.encodeHTML(String.valueOf(attMap.get("size"))));
      out.write(' ');
      out.print(xssEncoder.encodeHTML(String.valueOf(attMap.get("units"))));
      out.write(" )</a><br>");

							}        					
						
						}
					
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t\t\t\t\t");

}
			 
		// The closure section appears only when the closure call succeeded.
		if(isCloseViewable){
	
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t<div class=\"grayheaderfnt1 mbottom1\">");
      out.print(bnd.getString("sdp.change.changedetails.close"));
      out.write("</div>\n");
      out.write("\t\t\t\t\t<div class='m5px0px10px0px'>\n");
      out.write("\t");

			// A null or empty closure map prints not-applicable for both the code and the
			// comments.
			if(closemap != null && closemap.size() > 0){
			  	String name = "NAME";//Closure Code  	
			  	String val = (String) closemap.get(name);
			  	String name1 = "COMMENTS";//Closure Comments  	
			  	String val1 = (String) closemap.get(name1);
			
				// A blank closure code or comment becomes the not-applicable label.
				if(val1 == null ||  val1!=null && val1.trim().equals("")){
					val1 = bnd.getString("sdp.common.na"); 
				}
				if(val == null || val != null && val.trim().equals("")){
					val = bnd.getString("sdp.common.na"); 
				}
			
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t \t\t");
      out.print(bnd.getString("sdp.admin.change.closurecode"));
      out.write(" : <a id=\"change_prnview_closcode\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(val));
      out.write("</a>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<br><br>\n");
      out.write("\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : <div id=\"change_prnview_comments\" value=\"");
      out.print(xssEncoderObject.encodeHTMLAttribute(val1));
      out.write("\">");
      out.print(val1);
      out.write("</div>\n");
      out.write("\t\t\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t");

			}
			else
			{
			
      out.write("\n");
      out.write("\t\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.admin.change.closurecode"));
      out.write(" : ");
      out.print(bnd.getString("sdp.common.na"));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<br><br>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.comments"));
      out.write(" : ");
      out.print(bnd.getString("sdp.common.na"));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t \n");
      out.write("\t\t\t\t\t\t\t");

			}
			
      out.write("\n");
      out.write("\t\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t\t<!--  Approval Summary START -->\n");
      out.write("\t\t\t\t\t\t");

		// The approval summary is written only when closemap exists. A null or empty summary
		// inside it gives the no-data message.
		if(closemap!=null){
			LinkedHashMap appvlSummary = (LinkedHashMap)closemap.get("APPROVALSUMMARY"); 

			
      out.write("\n");
      out.write("\t\t\t\t\t\t<div class=\"approvalsummary\">\n");
      out.write("\t\t\t\t\t\t");
      out.write('\n');
      out.write('\n');
      out.write("<div class=\"change-cnt-subheader\" id=\"change_close_appvlsummary\">");
      out.print(bnd.getString("sdp.change.close.approval.summary"));
      out.write("</div>\n");
      out.write("<div class=\"ptop5\">\n");
      out.write("<table cellpadding=\"0\" cellspacing=\"12\" width=\"100%\" class=\"change-appvlsummary\">\n");
      out.write("<tbody> \n");

	logger.log(Level.FINE, " approval summary ::"+ appvlSummary);
	boolean prominentFound = false;	
	// The summary maps stage ids to data maps holding stageName, statusName, commentedBy,
	// commentedOn and latestDecision.
	if(appvlSummary != null && appvlSummary.size() != 0){
		String summaryDate = "",cssTick = "";		
		Set<Long> sgIds = appvlSummary.keySet();
		Iterator<Long> itr = sgIds.iterator();				
		while(itr.hasNext()){
			Long id = itr.next();
			HashMap appvlData =(HashMap)appvlSummary.get(id);			
			summaryDate = (String)appvlData.get("commentedOn");
			cssTick = "change-appvlsummary-rit-icon";
			// A rejected stage gets the delete icon; every other decision shown gets the tick
			// icon.
			if(appvlData.get("latestDecision").equals("reject")){
					cssTick = "change-appvlsummary-del-icon";
			}
			
			// Skipped and in-progress stages are left out. prominentFound records whether any row
			// was written; without one, the no-data message is shown.
			if(appvlData.get("latestDecision").equals("skip") || appvlData.get("latestDecision").equals("inProgress")){
				continue;
			}else{
				prominentFound = true;
      out.write("\n");
      out.write("<!-- e.g [Submission,Approved,Heather,12 Jan 2013 10 AM] --!>");
      out.write("<!-- no i18n -->\n");
      out.write("<tr>\n");
      out.write("<td  id=\"change-appvlsummary-stagename-");
      out.print(id);
      out.write("\"class=\"stage-content\"><strong>");
      out.print(xssEncoder.encodeHTML(String.valueOf(appvlData.get("stageName"))));
      out.write("<strong></td>\n");
      out.write("<td width=\"10\">:</td>\n");
      out.write("<td width=\"15\" ><img border=\"0\" width=\"12\" height=\"9\" class=\"");
      out.print(cssTick);
      out.write("\" src=\"../images/spacer.gif\"></td>\n");
      out.write("<td width=\"89%\" id=\"change-appvlsummary-appvlmessage-");
      out.print(id);
      out.write("\" >");
      // The status and commenter are encoded before going into the message, and the date goes in
      // as stored.
      out.print(bnd.getString("sdp.change.close.approval.message",new Object[]{xssEncoder.encodeHTML(String.valueOf(appvlData.get("statusName"))),xssEncoder.encodeHTML(String.valueOf(appvlData.get("commentedBy"))),summaryDate}));
      out.write("</td>\n");
      out.write("</tr>\n");

			}
		}
		if(!prominentFound){	
		
      out.write("\n");
      out.write("    \t<div class=\"ptop5\">   \n");
      out.write("    \t           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n");
      out.write("    \t</div>\n");
      out.write("    \t");

		}}else{
      out.write("\n");
      out.write("<div class=\"ptop5\">   \n");
      out.write("           <span id=\"change_close_appvlsummary_nodata\" class=\"font-gray-7d\">");
      out.print(bnd.getString("sdp.change.close.approval.summary.nodata.found"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("   ");
} 
      out.write("\n");
      out.write("</tbody>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write('\n');
      out.write("\t\t\t\t\t\t</div>\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t<!--  Approval Summary END -->\n");
      out.write("\t\t\t\t\t\t");
 } 

}

// The notes block appears only when the list has at least one note.
if(notesList != null && notesList.size() > 0)
{
      out.write("\t\t\t\n");
      out.write("\t\t\t\t\t\t<div id=\"ViewBFHdr\" class=\"grayheaderfnt1 mbottom1\">");
      out.print(bnd.getString("sdp.common.notes"));
      out.write("</div> \n");
      out.write("\t\t\t \t\t\t<div>\n");
      out.write("\t\t\t\t\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n");

	for(int cnt=0; cnt<notesList.size(); cnt++)
	{
		HashMap noteDetails = (HashMap) notesList.get(cnt);
		Object notesID = noteDetails.get("NOTESID");
				
      out.write("\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td align=left valign=top>\n");
      // Each note shows a legend with its author and recorded date, then its description as
      // stored.
      out.write("\t\t\t\t\t\t\t\t\t<fieldset class='mtop16'><legend><a id=\"Change_PrntView_NotesUsr_");
      out.print(xssEncoder.encodeHTML(String.valueOf(notesID)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(noteDetails.get("USERNAME"))));
      out.write("</a>&nbsp;");
      out.print(bnd.getString("sdp.notes.saidon"));
      out.write("&nbsp;<a id=\"Change_IncPrntView_NotesDate_");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(notesID)));
      out.write("\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(noteDetails.get("RECORDEDDATE"))));
      out.write("</a></legend><div><a  id=\"Change_PrnView_NotesDesc_");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(notesID)));
      out.write("\">");
      out.print(noteDetails.get("DESCRIPTION"));
      out.write("</a></div></fieldset>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\t");

	}
}

      out.write("\n");
      out.write("\t\t\t</table>\n");
      out.write("</div>\t\t \n");
      out.write("</div>\t \n");
      out.write("\t \n");
      out.write("<script>\n");
      out.write("//To close progressing icon in home-->scheduler tab\n");
      // Closes the parent window's progress indicator, so the parent must define
      // closeProgressIndicator and getMessageForKey.
      out.write("parent.closeProgressIndicator(parent.getMessageForKey(\"sdp.common.processcomp\"));\n");
      out.write("</script>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page silently. Any other error discards the buffered output
      // when there is a buffer, ignoring an IOException from clearBuffer, and hands the error to
      // the page context's handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after AuthError includes.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
