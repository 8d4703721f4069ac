/*
 * Serves the dialog page for choosing a change's CAB members. It first checks that the change
 * module is licensed. It then writes shared page headers: the client log level, script and style
 * includes, the MSP flag, the user object and time-zone offsets. Next it reads CHANGEID and loads
 * that change's current CAB, and when the request carries Save it replaces that CAB with the
 * submitted CABMEMBERS and tells the parent window to close the dialog. Finally it writes one
 * hidden block per CAB with member names, a script map of the current member ids, and a CAB
 * selector form that posts back to this same page.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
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

import org.json.JSONObject;

public final class AddCABMember_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included page fragments this page depends on, filled once in the static block.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Turns each dependency path into a map key with -1 as its value; if a path appeared twice, the
   * merge function keeps the first entry.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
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
      // Requests a session, an 8192-byte output buffer and auto-flush; the buffer is what lets the
      // Throwable handler below discard partial output.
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
out.write("\n\n\n\n");


  // This bundle is used only for the license error text; the page body later uses the
  // SDResourceBundle instead.
  ResourceBundle bundle=ResourcesUtil.getInstance().getResourceBundle(request);

// Checking change license enabled or not
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){  
    	
        
      // Runs before any HTML is written, so an unlicensed request gets only the included AuthError
      // output with an empty module and then returns.
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response,"/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t");

		return;	
    	
			}
	
      out.write("\n\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

String weekStartDay	  = 	ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // Parses the configured week start day as an integer, so a non-numeric value throws and ends
      // in the page's Throwable handler.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");
      String loginname = null; Long userID = null; String utype = null; Long accountID = null;
	Long sdUserId   	= null;
	String sdUserType 	= null;
	String userType 	= null;
	HeaderAccount mspHeaderAcc 			= null;
	// Any failure here is swallowed and leaves the ids and names null; userID is used later for
	// the time-zone lookup and as the editor passed to updateChangeCAB.
	try{
			sdUserId    = ServiceDeskUtil.getInstance().getUserId();
			sdUserType 	= ServiceDeskUtil.getInstance().getUserType();
			loginname 	= ServiceDeskUtil.getInstance().getLoginName();
			accountID 	= ServiceDeskUtil.getInstance().getAccountId();
			userID 		= sdUserId;
			utype 		= sdUserType;
			userType  	= utype;
	} catch (Exception ex) {}
	SDRequestWrapper reqWrapper=new SDRequestWrapper(request);

SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage = (String) request.getAttribute("isNewPage");
// The JS_CSS_LOADED request attribute, set at the end of this block, keeps these script and style
// includes from being written twice within the same request.
if(request.getAttribute("JS_CSS_LOADED") == null) {
	String direction  = "LTR";
	boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	// The check matches substrings of the locale text, so for example "ar_SA" or "iw_IL" switches
	// the direction to RTL when RTL is enabled.
	if(isRTLEnabled && ((loc.toString().indexOf("ar")>-1) || (loc.toString().indexOf("iw")>-1))) {
		direction = "RTL";
	}
	String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The logging level comes from the parent logger and may print as null, in which case the script
// below keeps its default of 800.
Level curLev =  defLogger.getParent().getLevel();
Long userIDCl = null;
// Without a credential, the user id falls back to the USERID parameter: "42" becomes 42, while a
// value containing "@", a non-number, "null" or an empty string leaves it null.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null) {
	userIDCl = cred.getUserId();
} else {
	String user = request.getParameter("USERID");
	if(user != null && !user.equals("") && !user.equals("null")) {
		/** Login Name as User ID case */
		if(!user.contains("@")) {
			try {
				userIDCl = new Long(user); // No I18N
			} catch (NumberFormatException nfe) {
				userIDCl = null;
			}
		}
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name to its numeric value, so "FINE" sets curLev to 500 and an
      // unknown name keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- ");
      out.write('\ufffd');
      out.write(" Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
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
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");
      request.setAttribute("JS_CSS_LOADED", "true");
  }
  // MSP-licensed installs also get the MSP script and stylesheet, and both branches define isMSP
  // so that client code can always read it.
  if(ServiceDeskUtil.getInstance().isMSPLicense()){
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}else{
      out.write("\n  <script>var isMSP = false; </script>\n");
}
JSONObject sdp_user_obj =  ServiceDeskUtil.getInstance().getSDPObject();
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	 	String timeZoneCode  = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");	
     	    
	 	// If the user has no stored time zone, or it is stored as the text "null", the server's
	 	// default zone is used.
	 	if(timeZoneCode == null || "null".equals(timeZoneCode)) {
	 	    TimeZone  defaultTime  =  TimeZone.getDefault();
	 	    timeZoneCode  =   defaultTime.getID();
	 	}

		TimeZone stm     = TimeZone.getTimeZone(timeZoneCode);
		TimeZone defaultZone     = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Offsets are in milliseconds at the current instant, so daylight saving is included; a zone
      // at UTC+5:30 prints 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled())	{
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
// Everything from here to the closing body tag is inside one try, so any exception swaps the
// dialog content for a script that opens AuthError.
Logger logger = Logger.getLogger("com.adventnet.servicedesk.AddCABMember.jsp");
try{
	AccessTheChange cmAcc = AccessTheChange.getInstance();
	String changeIdStr = (String)request.getParameter("CHANGEID");
	logger.log(Level.FINE,"changeid:::"+changeIdStr);
	Long changeId = null;
	boolean itsHack = false;
	try
	{
		// A missing CHANGEID, or the literal "null", leaves changeId null, while any non-numeric
		// text sets itsHack and shows the parameter parsing error.
		if(changeIdStr !=null && !changeIdStr.equals("null"))
		{
			changeId = new Long(changeIdStr);
		}
	}catch(Exception e)
	{
		itsHack = true;
	}
	if(itsHack)
	{

      out.write("\n\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response,"/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');

		return;
		
	}
	// These are the change's current CAB member ids; they later fill the parent's cabmap.
	ArrayList memberIds  = cmAcc.getChangeCAB(changeId);
	logger.log(Level.FINE,"memberids::"+memberIds);
	// The Save parameter comes from the submit button's name in the form below, so only a posted
	// save takes this branch.
	if(request.getParameter("Save")!=null)
	{
		try
		{
			
			String [] users = request.getParameterValues("CABMEMBERS");
			// When no CABMEMBERS are sent, users is null, so this line throws and the catch shows
			// the error dialog instead of saving.
			logger.log(Level.FINE,"users from request::"+users.length);
			// The returned list replaces memberIds, so the map written below shows the members as
			// they are after the save.
			memberIds = cmAcc.updateChangeCAB(changeId,memberIds,users,userID);
		}
		catch(Exception e)
		{
			out.write("\n<script>parent.showURLInDialog('/jsp/AuthError.jsp', '_self'); </script>\n");
			return;
		}
      // After a save, the script reveals the success row, hides it again after 3000 ms, switches
      // the parent to the approval tab and closes the dialog; rendering still continues below.
      out.write("\n\t<script>\n\tparent.document.getElementById('result').className = \"show\"; // No I18N\n\tparent.setTimeout(\"parent.closeMessageText();\", 3000); // No I18N\n\tparent.changeChangeTab('approvaltab'); // No I18N\n  \tparent.closeDialog();\n\t</script>\n\t");

	}
	// Names are looked up with Long member ids below, so a member with no entry prints as "null".
	Hashtable userNames = HdServiceDeskUtil.getInstance().getUserNames(""); 
	logger.log(Level.FINE,"usernames::"+userNames);
	
	String [] vals = request.getParameterValues("val");
	ArrayList existingList = new ArrayList();
	String from = request.getParameter("from");
	if(vals!=null)
	{
		for(int i=0;i<vals.length;i++)
		{
			logger.log(Level.FINE,"val ::"+vals[i]);
			
			existingList.add(vals[i]);
		}
	}
	ArrayList<String> cabNames = new ArrayList<String>();
	ArrayList<Long> cabIds = new ArrayList<Long>();
	// Each CAB id maps to a LinkedHashMap whose first key is the CAB name and whose value is that
	// CAB's member id list; only the first entry is read.
	HashMap <Long,LinkedHashMap> allCabMembers = cmAcc.getAllCAB();
	Iterator iter = allCabMembers.keySet().iterator();
	while(iter.hasNext())
	{
		Long cabId = (Long) iter.next();
		LinkedHashMap<String, ArrayList> nameVsIds = allCabMembers.get(cabId);
		// cabIds and cabNames are filled together, so equal indexes refer to the same CAB when the
		// select options are written.
		cabIds.add(cabId);
		String name = "";
		Iterator<String> subItr = nameVsIds.keySet().iterator();
		// An empty inner map would make next() throw, which ends in the outer catch and its error
		// script.
		name = (String)subItr.next();
		cabNames.add(name);
		logger.log(Level.FINE,"cabids::"+cabIds);
		logger.log(Level.FINE,"cab names::"+cabNames);
		ArrayList ids = nameVsIds.get(name);
		Iterator members = ids.iterator();
      // One hidden block per CAB, with the id "CAB" plus the CAB id, holds one div per member
      // carrying the user id and display name.
      out.write("\n\t<Div id='CAB");
      out.print(cabId);
      out.write("' class='hide'>\n\t\t");

			while(members.hasNext())
			{
				Long mem = (Long) members.next();

      out.write("\n\t\t\t<div id='User");
      out.print(mem);
      out.write("' userId='");
      out.print(mem);
      out.write("'>");
      out.print(userNames.get(mem));
      out.write("</div>\n\t\t\t");

			}

      out.write("\t\n\t</div>\n\t");

	}

      out.write("\n<script>\nvar map = new Object();\n");
// Keys and values are both the member id, so members [5, 9] give map['5']='5' and map['9']='9',
// which is published to the parent as cabmap.
for (int i=0;i<memberIds.size();i++)
{
      out.write("\n\tmap['");
      out.print(memberIds.get(i));
      out.write("'] = '");
      out.print(memberIds.get(i));
      out.write("'; // No I18N\n\t");
}
      out.write("\nparent['cabmap'] = map; // No I18N\n</script>\n</head>\n<body>\n<table width='100%' cellpadding=\"0\" cellspacing='0' border='0'>\n\t<tr class='rowEven'>\n\t\t<td class=\"alignRight\" height=\"50\"  width=\"20%\" id=\"Change_AddCABMember_SelectCAB\"><b>");
      out.print(bnd.getString("sdp.changedetails.CABmember.selectCAB"));
      out.write("</b>&nbsp;&nbsp;</td>\n\t\t<td width='80%'>\n\t\t\t<form>\n\t\t\t\t<select id=\"selectCABName\" class='formStyle' style='width:75%' name=\"CABName\" onChange=\"loadCABMembers(this.value);return false;\">\n\t\t\t\t\t<option value=\"0\" id=\"Change_AddCABMember_SelectCABMember\">");
      out.print(bnd.getString("sdp.changedetails.CABmember.selectmember"));
      out.write("</option>\n\t\t\t\t\t");

					// Each option's value is a CAB id and is passed to loadCABMembers on change,
					// while the placeholder option carries value 0.
					for(int i=0;i<cabIds.size();i++)
					{

      out.write("\n\t\t\t\t\t\t<option value=\"");
      out.print(cabIds.get(i));
      out.write("\" id=\"Change_AddCABMember_");
      out.print(cabNames.get(i) );out.write('"');
      out.write('>');
      out.print(cabNames.get(i) );
      out.write("</option>\n\t\t\t\t\t\t");

					}

      out.write("\n\t\t\t\t</select>\n\t\t\t</form>\n\t\t</td>\n\t</tr>\n\t<tr id='result' class='hide'>\n\t\t<td class='cabsuccess' colspan='2' align='center'>\n\t\t\t<img src='/images/member-icon.gif' align='absmiddle' hspace='3'> <b id=\"Change_AddCABMember_SuccessMsg\">");
      out.print(bnd.getString("sdp.changedetails.CABmember.sucessmessage"));
      // The form submits back to this page in ChangeFrame and echoes the raw CHANGEID, so the save
      // round trip reloads the same change.
      out.write("</b>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\">\n\t\t\t<form name=\"CABMembers\" target=\"ChangeFrame\" action=\"/change/AddCABMember.jsp\">\n\t\t\t\t<input type='hidden' name=\"CHANGEID\" value=\"");
      out.print(request.getParameter("CHANGEID"));
      out.write("\">\n\t\t\t\t<table width='100%' cellspacing=0 cellpadding=0 border=0>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td id='CABMembersList'>\n\t\t\t\t\t\t\t<span class='fontgray'>[");
      out.print(bnd.getString("sdp.changedetails.CABmember.selectmessage"));
      // The save table starts hidden, and returning false from validateCABSelection on click stops
      // the submit.
      out.write("]</span>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" id='savecabbutton' class='hide'>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"2\" align=\"center\" class=\"addcabbdrtop\">\n\t\t\t\t\t\t<input type='submit' class=\"formStylebuttonact\" value='");
      out.print(bnd.getString("sdp.common.save") );
      out.write("' title='");
      out.print(bnd.getString("sdp.common.save") );
      out.write("' name=\"Save\" onClick=\"javascript:return validateCABSelection()\" id=\"Change_AddCABMember_SaveButton\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t\t<input type=\"button\" name=\"Submit2\" value=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" title='");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("' class=\"formStylebutton\"  onClick=\"parent.closeDialog();\" id=\"Change_AddCABMember_CancelButton\">\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</form>\n\t\t</td>\n\t</tr>\n</table>\t\n");

}
catch(Exception e)
{
	// Logs with the stack trace, then writes a script telling the parent to open AuthError, since
	// the dialog content may be partly written.
	logger.log(Level.SEVERE, "Exception while loading CAB members", e); // No I18N
	out.write("\n<script>parent.showURLInDialog('/jsp/AuthError.jsp', '_self'); </script>\n");
}

      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException passes through silently; for other errors, buffered output is cleared
      // when a buffer exists and the page context's error handling takes over.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every path, including the early returns after an error
      // include.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
