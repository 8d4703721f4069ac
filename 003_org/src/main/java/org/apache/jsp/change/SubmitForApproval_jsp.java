/*
 * Renders a pop-up page for sending a change out for approval by mail, and also handles that form
 * when it is posted back. The request must pass several gates in order: the change module is
 * enabled, canEdit is present and not "false", CHANGEID parses as a Long, and at least one
 * recipient has a mail address. Each failed gate writes an error and returns. When SUBMIT is
 * "send" and outgoing mail is configured, the recipients and the posted subject and description go
 * to submitChangeForApproval. Otherwise the page writes shared script and style headers and a mail
 * form prefilled with composed text and the user's signature.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class SubmitForApproval_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments this page depends on; filled once in the static block and handed out by
   * getDependants.
   */
  private static Vector _jspx_includes;

  static {
    _jspx_includes = new Vector(3);
    _jspx_includes.add("/common/CheckChangeLicense.jspf");
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Returns the shared static vector itself, so every caller sees the same three entries.
   */
  public List getDependants() {
    return _jspx_includes;
  }

  /**
   * Runs every gate and writes the page in one pass. Each early return still goes through the
   * finally block, which releases the page context.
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
      // Asks for a page context with a session, an 8192-byte buffer and auto-flush on. The
      // session, writer and application objects below are all taken from it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n");

	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	// Runs first, before any markup, so a site without the change module gets only the error
	// include and nothing else.
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {			
		
		
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The target has no '?', so the separator is '?'. The URL becomes
      // "/jsp/AuthError.jsp?ErrorMsg=<encoded message>&module=", and the empty module value sends
      // the error page back to Home.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('	');
      return;
	}

      out.write("\n\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

	String weekStartDay1 = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // The configured week start day is a string parsed to an int here. A non-numeric value
      // throws, and the outer catch handles it.
      out.print(new Integer(weekStartDay1).intValue());
      out.write("</script>\n\n");

String loginname = null;

	Long userID=null;
	String utype=null;
	Long accountID=null;
	Long sdUserId=null;
	String sdUserType=null;
	String userType=null;
	HeaderAccount mspHeaderAcc = null;
	// Any exception leaves the remaining identity fields null without notice. userID is used later
	// for the time zone lookup and for composing the mail.
	try {
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID=sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch (Exception ex) {

	}

	
	SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum= SDDataManager.getInstance().getBuildNumber();
    	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage =(String)request.getAttribute("isNewPage");
	String direction = "LTR";
        // JS_CSS_LOADED marks that the shared script and style block was already written for this
        // request. It is set at the end of the block, so a second pass in the same request skips
        // it.
        if(request.getAttribute("JS_CSS_LOADED")==null)
	{ 
		boolean isRTLEnabled=I18NUtil.getInstance().isRTLEnabled();
		// RTL is chosen only when RTL is enabled and the locale string contains "ar" or "iw". For
		// example, "ar_SA" gives RTL, while "en_US" keeps LTR.
		if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || (loc.toString().indexOf("iw")) > -1)) {
			direction = "RTL";
		}


	String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n");
      out.write("<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// Reads the level of the parent logger. When it has no level set, the client gets the string
	// "null". The script below then finds no match, and curLev keeps its INFO default of 800.
	Level curLev = defLogger.getParent().getLevel();

	Long userIDCl = null;
	// The user id for client logging comes from the credential when one exists. Otherwise it comes
	// from the USERID parameter, but only if that is non-empty, not "null" and has no '@'. A
	// non-numeric value makes new Long throw, which the outer catch handles.
	Credential cred = AuthUtil.getUserCredential();

            if(cred!=null)
            {
				userIDCl=cred.getUserId();
			} else {
				String user = request.getParameter("USERID");
				if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
					userIDCl = new Long(user);
				}
			}	
		
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      out.print( curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      // Maps java.util.logging level names to their numeric values on the client. For example,
      // curLevStr "FINE" stops the loop with curLev set to 500.
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(i=0;i<len;i++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[i];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("var userID = ");
      out.print( userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("<!-- CWF END -->\n");
      out.write("\n");
      out.write("  <script>\n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent['fromIframe']){\n");
      out.write("      var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n");
      out.write("    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n");
      out.write("    var isNewpage='");
      out.print( isNewPage);
      out.write("';//No I18N\n");
      out.write("    function isNewUIPage()\n");
      out.write("    {\n");
      out.write("         var newUIpage = false;\n");
      out.write("         var pageURL=document.URL;\n");
      // Returns true when the isNewPage request attribute contains "true". A missing attribute
      // prints as 'null' and gives false.
      out.write("         if((isNewpage.indexOf('true') > -1))\n");
      out.write("         {\n");
      out.write("                newUIpage = true;                               \n");
      out.write("         }\n");
      out.write("        return newUIpage;        \n");
      out.write("   }\n");
      out.write("  </script>\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      // Passes the context path, locale, build number and direction to the loaders. The build
      // number is added to every script URL so that each build fetches fresh files.
      out.write("  <script>includeSDPStyle('");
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
      out.write("');</script>\n");
      out.write("  ");

	request.setAttribute("JS_CSS_LOADED","true");
	}

// The MSP license flag sets the client variable isMSP. When the flag is set, the MSP helper script
// and stylesheet are also loaded.
boolean isMSPLicense = ServiceDeskUtil.getInstance().isMSPLicense();
	if(isMSPLicense){
	
	
      out.write("\n");
      out.write("  <script>var isMSP = true; </script>\n");
      out.write("  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}else{
	
	
      out.write("\n");
      out.write("  <script>var isMSP = false; </script>\n");
 } 

	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print( sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	// Uses the user's stored zone and falls back to the server default when the value is null or
	// the string "null". Both offsets are in milliseconds at the current instant, so daylight
	// saving is included. For example, "Asia/Kolkata" gives 19800000.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
	if (timeZoneCode == null || "null".equals(timeZoneCode)) {
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n");
      out.write("<script>\n");
      out.write("parent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("parent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("window['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n");
      out.write("</script>\n");

	// The DC integration script is loaded only when both the Assets module and the DC settings are
	// enabled.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
		
      out.write("\n");
      out.write("\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

	Logger logger = Logger.getLogger("com.adventnet.servicedesk.SubmitForApproval.jsp");	
	String canEdit = request.getParameter("canEdit");
	logger.log(Level.FINE, "canedit::" + canEdit);
	// A missing canEdit, or the value "false", ends the page with an authorization error. Any
	// other value, even an empty one, passes.
	if (canEdit == null || (canEdit != null && canEdit.equals("false")))
	{
	
      out.write("\n");
      out.write("<table width='100%' cellpadding='3'>\n");
      out.write("    <tr>    \n");
      out.write("        <td class='rowOdd'align='center'>\n");
      out.write("            <span class=\"fontbigbold\">");
      out.print(bnd.getString("sdp.common.header.autherror"));
      out.write("</span><br><br>\n");
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");

return;
}

	// CHANGEID must parse as a Long. A missing or non-numeric value throws, sets itsHack, and
	// leads to the parse error page with module=Change.
	String itemId = request.getParameter("CHANGEID");
	logger.log(Level.FINE, "changeid::" + itemId);	
	// a CHANGEID that is not a number is rejected
	boolean itsHack = false;
	try
    	{
        	new Long(itemId);
    	}
    	catch(Exception e)
    	{
        	itsHack = true;
    	}
   	
	if(itsHack)
    	{
	
      out.write("\n");
      out.write("        ");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("        ");

        	return;
    	}	
	String notifyTo = request.getParameter("NOTIFY");
	logger.log(Level.FINE, "notifyto::" + notifyTo);
	// Returns the user ids to notify as strings, which is why each entry is cast to String below.
	// The NOTIFY parameter is passed through unchanged.
	ArrayList list = AccessTheChange.getInstance().getSubmittedUserList(new Long(itemId), notifyTo);
	// This user-name table is only logged; nothing else reads it.
	Hashtable userNames = HdServiceDeskUtil.getInstance().getUserNames("");
	logger.log(Level.FINE, "usernames::" + userNames);
	StringBuffer buffer = new StringBuffer();
	StringBuffer idBuffer = new StringBuffer();
	// Builds two parallel comma-separated lists, one of mail addresses and one of user ids. Users
	// without a mail address are skipped in both lists, so the positions stay aligned. For
	// example, ids 5, 7 and 9, where 7 has an empty mail, give TO "mailA,mailC" and USER_IDS
	// "5,9".
	for(int cnt = 0; cnt < list.size(); cnt++)
	{
		String mailId = HdServiceDeskUtil.getInstance().getUserEMailID(new Long((String)list.get(cnt)));
		logger.log(Level.FINE, "mailid::" + mailId);		
		if (mailId!= null && !(mailId.equals("")))
		{
			// Checks whether the address list is still empty, so the first entry gets no leading
			// comma.
			if(!buffer.toString().equals(""))
			{
				buffer.append("," + mailId);
				idBuffer.append("," + list.get(cnt));
			}
			else
			{
				buffer.append(mailId);
				idBuffer.append(list.get(cnt));
			}
		}
	}

	// This check comes before the send branch, so with no usable recipient both the display and
	// the submit stop with the no-mail message.
	if(buffer.length() == 0)
	{
      out.write("\n");
      out.write("     <BR> <Center> <H4> ");
      out.print(bnd.getString("sdp.change.approval.noEmailId"));
      out.write(" </H4> </Center>\n");
      out.write("  ");

		return;
	}	
	// The form below posts SUBMIT=send back to this page. The recipients sent here are rebuilt on
	// the server from CHANGEID and NOTIFY; the posted TO and USER_IDS fields are not used.
	if("send".equalsIgnoreCase(request.getParameter("SUBMIT")))
	{
		// Without outgoing mail configured, nothing is sent, and the user sees a mail-server error
		// instead.
		if(HdServiceDeskUtil.getInstance().isOutgoingMailConfigured())
		{
			try
			{
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("TO", buffer.toString());
				params.put("USER_IDS", idBuffer.toString());
				params.put("SUBJECT", request.getParameter("SUBJECT"));
				params.put("DESCRIPTION", request.getParameter("DESCRIPTION"));
				logger.log(Level.FINE, "params::" + params);
				// If the submit throws, a script replaces the parent window with the error page
				// using module MailSentError, and the page stops there.
				AccessTheChange.getInstance().submitChangeForApproval(params, new Long(itemId));
			}
			catch(Exception e)
			{
			
      out.write("\n");
      out.write("            \n");
      out.write("                       <script>parent.window.open('/jsp/AuthError.jsp?module=MailSentError', '_self'); </script>\n");
      out.write("               ");

                return;
			}
		
		
      out.write("\n");
      out.write("  <script>\n");
      // On success the pop-up closes, and the opener is told to switch to its approval tab.
      out.write("    window.close();\n");
      out.write("        window.opener.changeChangeTab('approvaltab');//NO I18N\n");
      out.write("  </script>\n");
      out.write("  ");

			return;
		}
		else
		{
		
      out.write("\n");
      out.write("            <table width='100%' cellpadding='3'><tr><td class='rowOdd'align='center'>\n");
      out.write("        <span class=\"fontbigbold\">");
      out.print(bnd.getString("sdp.common.mail.serverErr") );
      out.write("</span><br><br>\n");
 // Users permitted as SDAdmin get a link that sends the opener to the outgoing mail settings and
 // closes the pop-up. Other users are told to contact an administrator.
 if(sdpAuthUtil.isUserPermitted(request, "SDAdmin")){ 
      out.write("\n");
      out.write("            <a id=\"change_approval_tolnk\" href=\"javascript:void(0)\" onclick=\" top.window.opener.location.assign('/EMailDef.do?mailType=outgoing');window.close();\"><span style=\"font-size:12px;font-weight:bold\">");
      out.print( bnd.getString("sdp.common.mail.toConfigure"));
      out.write("</span></a>\n");
 }else{ 
      out.write("\n");
      out.write("            <span class=\"fontbigbold\">");
      out.print(bnd.getString("sdp.common.mail.contactAdmin") );
      out.write("</span>\n");
} 
      out.write("\n");
      out.write("        </td></tr></table>\n");

		return;
		}
	}
	
      out.write("\n");
      out.write("<!-- MAIN INTEG -->\n");
      out.write("</head>\n");
      out.write("\n");
      // On load, the DESCRIPTION textarea (id HTMLDesc) is turned into a rich-text editor with
      // image insertion.
      out.write("<body onLoad=\"SDP_CreateHTMLArea('HTMLDesc',' insertimage ', null, 'true')\">\n");
      // The form has no action, so it posts to the current URL. That keeps CHANGEID, canEdit and
      // NOTIFY from the query string available when the page runs the send branch.
      out.write("<form name=\"NotifyForm\" method=\"post\">\n");
      // The hidden TO and USER_IDS fields carry the lists built above into the posted form.
      out.write("  <input type='hidden' value=\"");
      out.print( buffer);
      out.write("\" name=\"TO\">\n");
      out.write("  <input type='hidden' value=\"");
      out.print( idBuffer);
      out.write("\" name=\"USER_IDS\">\n");
      out.write("  <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n");
      out.write("    <tr class=\"whitebgBorder\">\n");
      out.write("      <td valign=\"middle\" class=\"tableHead\" colspan=\"3\">\n");
      out.write("        ");
      out.print( bnd.getString("sdp.change.approval.submit"));
      out.write("\n");
      out.write("      </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr>\n");
      out.write("      <td height=\"20\" valign=\"top\" colspan=\"3\" class=\"fontBlack alignRight\">\n");
      out.write("                [ <a id=\"Change_approval_close\" href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print( bnd.getString("sdp.common.close"));
      out.write("</a> ]\n");
      out.write("      </td>\n");
      out.write("    </tr>\n");
      out.write("    ");


	String module = request.getParameter("MODULE");	
	// Builds the default mail from the MODULE parameter, the "Approval_Change" template, the
	// change id and the current user. The SUBJECT and DESCRIPTION entries fill the form fields.
	HashMap<String, String> mailContent = ProblemAndChangeUtil.getInstance().composeNotificationMail(module, "Approval_Change", new Long(itemId), userID);
	logger.log(Level.FINE, "mailcontent::" + mailContent);
	String subject = mailContent.get("SUBJECT");
	String content = mailContent.get("DESCRIPTION");

      out.write("\n");
      out.write("<tr class=\"fontBlack\">\n");
      out.write("  <td width=\"7%\" height=\"22\" class=\"fontBlack\"><span class=\"mandatory\">*</span> ");
      out.print( bnd.getString("sdp.common.mail.to"));
      out.write("</td>\n");
      out.write("    <td width=\"90%\" class=\"fontBlack\" style='text-decoration:none;'><a id=\"change_approval_tolst\" >");
      out.print( buffer);
      out.write("</a></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("  <td valign=\"top\" class=\"fontBlack\" height=\"22\"><span class=\"mandatory\">*</span> ");
      out.print( bnd.getString("sdp.common.subject"));
      out.write("</td>\n");
      out.write("  ");
      out.write("\n");
      out.write("  <td valign=\"top\" colspan=\"2\"><input type=\"text\" name=\"SUBJECT\" value=\"");
      out.print( subject);
      out.write("\" style=\"width:99%\" class=\"formStyle\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("  <td valign=\"top\" class=\"fontBlack\">");
      out.print( bnd.getString("sdp.common.desc"));
      out.write("</td>\n");
      out.write("  <td valign=\"top\" width=\"100%\" colspan=\"2\">\n");
      out.write("\t  ");

		// Both the signature and the composed description are adjusted for the rich-text area
		// first. The signature is then placed after the description, separated by two line breaks.
		String userSig = ServiceDeskUtil.getUserSignature(ServiceDeskUtil.getInstance().getUserId().toString());
		logger.log(Level.FINE, "usersig::" + userSig);
		userSig = ServiceDeskUtil.getInstance().getModifiedDescForHTMLArea(userSig);
		content = ServiceDeskUtil.getInstance().getModifiedDescForHTMLArea(content);

      out.write("\n");
      out.write("    <!-- MAIN INTEG -->\n");
      out.write("    <textarea id=\"HTMLDesc\" name=\"DESCRIPTION\" rows=\"17\" style=\"width:100%\" class=\"formStyleTextarea\">");
      out.print(content );
      out.write("<br><br>");
      out.print(userSig );
      out.write("</textarea>\n");
      out.write("  </td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("  <td valign=\"top\" class=\"fontBlack\"> </td>\n");
      out.write("  <td width=\"100%\" valign=\"top\" colspan=\"2\">\n");
      out.write("    <input type=\"hidden\" name=\"TYPE\" value=\"PR_GEN\">\n");
      out.write("    <table width=\"100%\" border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n");
      out.write("      <tr>\n");
      out.write("        <td width=\"70\">\n");
      // ITEMID is posted along with the form. The send branch reads the change id from CHANGEID
      // instead.
      out.write("          <input type=\"hidden\" name=\"ITEMID\" value=\"");
      out.print( itemId);
      out.write("\">\n");
      out.write("          <input type=\"hidden\" name=\"SUBMIT\" value=\"send\">\n");
      out.write("                    <input id=\"change_appvl_submit\" type=\"button\" value=\"");
      out.print(bnd.getString("sdp.common.send"));
      // The send button submits only through checkChangeApprovalForm, which receives the whole
      // form.
      out.write("\" class=\"formStylebuttonAct\" onClick=\"return checkChangeApprovalForm(this.form);\" title=\"");
      out.print(bnd.getString("sdp.common.send"));
      out.write("\">\n");
      out.write("                                        <!-- MAIN INTEG -->\n");
      out.write("                    <!-- input type=\"hidden\" name=\"SUBMIT\" value=\"Send\" -->\n");
      out.write("        </td>\n");
      out.write("        <td>\n");
      out.write("                    <input id=\"change_appvl_cancel\" type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\" onClick=\"javascript:window.close()\" class=\"formStylebutton\" title=\"");
      out.print(bnd.getString("sdp.common.cancel") );
      out.write("\">\n");
      out.write("        </td>\n");
      out.write("      </tr>\n");
      out.write("    </table>\n");
      out.write("  </td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("  <td background=\"/images/mes_gren.gif\" class=\"fontBlack\" height=\"10\" colspan=\"3\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"15\"></td>\n");
      out.write("</tr>\n");
      out.write("  </table>\n");
      out.write("</form>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is left alone. Any other throwable clears the buffered output if there
      // is a buffer, then goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, early returns included, so the page context is always given back to
      // the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
