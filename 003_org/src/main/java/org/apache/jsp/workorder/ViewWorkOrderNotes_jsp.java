/*
 * Renders the notes of one work order as an HTML fragment, then uses inline script to copy that
 * markup into placeholders in the parent document. A shared header comes first: the week start
 * day, the client logging level and user id, the script and style includes, the MSP flag, the user
 * JSON object and the time zone offsets. The includes are written at most once per request,
 * guarded by the JS_CSS_LOADED request attribute. The notes are then fetched through
 * WorkOrderUtil.getWONotes for the woID parameter, and one block is written per note. For
 * technicians, each note shows a public or private label and edit and delete links gated by
 * permissions. A "From" value of PrintView suppresses links, the scroll link and the count
 * placeholder update.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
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
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

/**
 * Request handler for the notes view; all output goes through the page's buffered JspWriter, and
 * any failure is routed to the page context's exception handling.
 */
public final class ViewWorkOrderNotes_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * The two included fragment paths this page depends on; getDependants hands out this same
	 * shared vector rather than a copy.
	 */
	private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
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
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, a session is required, an 8192-character output buffer,
      // and auto-flush on, so output beyond the buffer is flushed instead of raising an overflow
      // error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
	
      out.write("\n<script>var weekStartDay = ");
      // The week start day must be a decimal integer string; anything else throws
      // NumberFormatException, which falls through to the outer Throwable handler.
      out.print( new Integer(weekStartDay).intValue() );
      out.write("</script>\n\n");

	String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;
	// Any failure reading the current user's id, type, login name or account is wrapped in a
	// ServletException, so the page aborts through the outer handler instead of rendering with
	// missing identity.
	try {
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}
	catch (Exception ex) {
		throw new ServletException(ex);
	}

	SDRequestWrapper sdreq = new SDRequestWrapper(request);

  SDResourceBundle bnd  = new SDResourceBundle(request);
  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request); 
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage=(String) request.getAttribute("isNewPage");
	// Only the first inclusion per request writes the logger script and the shared scripts and
	// styles; the attribute is set to "true" at the end of this block, so later includes in the
	// same request skip it.
	if(request.getAttribute("JS_CSS_LOADED") == null){
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// Right-to-left only when RTL is enabled and the locale string contains "ar" or "iw"
		// anywhere, e.g. "ar_SA" gives RTL while "en_US" stays LTR.
		if(isRTLEnabled && ((loc.toString().indexOf("ar"))>-1 || (loc.toString().indexOf("iw"))>-1)){
			direction="RTL";
		}
		String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// Level of the named logger's parent. If it is null it prints as the text "null", which
	// matches no entry in levelVals, so the client keeps its default of 800 (INFO); "FINE" would
	// give 500.
	Level curLev = (defLogger.getParent()).getLevel();
	Long userIDCl = null;
	
	Credential cred = AuthUtil.getUserCredential();
	
	// The credential's user id wins; otherwise the USERID parameter is used only if it is
	// non-empty, not the text "null" and has no "@". A non-numeric value makes new Long throw, and
	// if no id is found the script gets the literal null.
	if(cred != null){
		userIDCl = cred.getUserId();
	}
	else{
		String user = request.getParameter("USERID");
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
			userIDCl = new Long(user);
		}
	}
	
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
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

		// Marks the shared includes as written for the rest of this request.
		request.setAttribute("JS_CSS_LOADED", "true");
	}
	
	// With an MSP license the client gets isMSP true plus the MSP utility script and stylesheet;
	// otherwise it only gets isMSP false.
	if(ServiceDeskUtil.getInstance().isMSPLicense()) {
	
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
	}
	else {
	
      out.write("\n  <script>var isMSP = false; </script>\n");

	}
	
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
	
      out.write("\n<script>var sdp_user = ");
      // The JSON object's string form is emitted directly as a JavaScript object literal.
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	// The user's stored time zone code is used if present; a null result or the text "null" falls
	// back to the server default zone's id.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
	if (timeZoneCode == null || "null".equals(timeZoneCode)) {
		java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	// OFFSET is the user zone's current UTC offset in milliseconds and SERVER_OFFSET is the
	// server's, both taken at render time so daylight saving applies; e.g. "Asia/Kolkata" gives
	// 19800000. Per the JDK, an unrecognised id resolves to GMT, giving 0.
	java.util.TimeZone stm = java.util.TimeZone.getTimeZone(timeZoneCode);
	java.util.TimeZone defaultZone = java.util.TimeZone.getDefault();
	
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print( stm.getOffset(System.currentTimeMillis()) );
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print( defaultZone.getOffset(System.currentTimeMillis()) );
      out.write(";\nwindow['date_format']='");
      out.print( AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");


	// The DC integration script is included only when the Assets module and the DC settings are
	// both enabled.
	if (ServiceDeskUtil.getInstance().isModuleEnabled(
			"Assets")
			&& ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {
			
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	}
	
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	TreeMap treeMap=null;
	boolean isTechnician = false;

	WorkOrderUtil woUtil = WorkOrderUtil.getInstance();
    // isTechnician is passed to getWONotes, and utype is compared again below to decide whether
    // the visibility column and the edit and delete links appear.
    if(utype.equals("Technician"))
    {
    	isTechnician = true;
    }

	String woID = request.getParameter("woID");
	// The notes section is written only for a woID other than null or the text "null"; it must be
	// numeric, or new Long throws.
	if(woID != null && !woID.equals("null"))
	{
		// Maps each note id (Long) to a Properties holding USERNAME, ISPUBLIC, NOTESDATE,
		// NOTESUSERID and NOTESTEXT; notes render in the map's key order.
		treeMap = woUtil.getWONotes(new Long(woID), isTechnician);
		int treeMapSize=treeMap.size();
		// The NotesCount and NotesData blocks exist only when there is at least one note; the
		// script at the end relies on this same size test before reading them by id.
		if(treeMapSize > 0 )
		{

      out.write("\n<div id=\"NotesCount\">\n\t<span class='dd-child-ui1'><span class='dd-child-sub'>\n\t<a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('notes')\" title=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.notesTitle"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("sdp.common.notes"));
      out.write("&nbsp;(");
      out.print(treeMapSize);
      out.write(")&nbsp;</a>\n\t</span></span>\n</div>\n\n<!--\tView Annotation\tStart\t-->\n");

			if(treeMapSize  > 0  )
				{

      out.write("\n<div id=\"NotesData\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n        \t<tr valign=\"top\"> \n            \t\t<td  class=\"fontBlack\" id='notes'> \n\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                \t\t\t<tr> \n\t\t\t\t\t\t<td valign=\"top\"  class=\"fontBlack\"> \n\t\t\t\t\t\t");
 
						// The scroll-to-top link is left out of the print view.
						if(!"PrintView".equals(request.getParameter("From"))) {
				
      out.write("\n<div id=\"notes\"  class=\"gotoTopdiv alignRight\">\n\t<a href=\"javascript:void(0)\" onClick=\"javascript:new Effect.ScrollTo('top')\" class=\"gotoTop\" ></a>\n</div>\n\t\t\t\t\t\t\t");

						}
				
      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t<tr> \n         \t<td valign=\"top\" colspan=\"4\" class=\"fontHead\"><br> \n                  \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                        \t<tr> \n                              \t\t<td class=\"fontBlackBold\">\n\t\t\t\t\t\t<a name=\"Notes\"></a>\n\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.viewrequest.requestnotes"));
      out.write("&nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t");
 		// The add-notes link opens AddNotes.do in a dialog for this work order with toAdd=yes; it
 		// is omitted in the print view.
 		if(!"PrintView".equals(request.getParameter("From"))) {
      out.write("<a href=\"javascript:void(0)\" onClick=\"showURLInDialog('/AddNotes.do?workorderID=");
      out.print(woID);
      out.write("&toAdd=yes',' position=relative, left=-200 ,width=650px,height=450px ')\" title=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.addnotes"));
      out.write("\" class='linkborder'>");
      out.print(bnd.getString("sdp.requests.viewrequest.addnotes"));
      out.write("</a>");
       }
      out.write("\n\t\t\t\t\t</td>\n                              \t\t<td class=\"fontBlackBold alignRight\">\n\t\t\t\t\t\t[");
      out.print(treeMapSize);
      out.write(' ');
      out.print(bnd.getString("sdp.requests.viewrequest.note"));
      out.write("]\n\t\t\t\t\t</td>\n                            \t</tr>\n                      \t</table>\n\t\t</td>\n     \t</tr>\n        <tr> \n              \t<td valign=\"top\"> \n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");

						java.util.Set entrySet = treeMap.entrySet();
						Iterator entryIterator = entrySet.iterator();
						while (entryIterator.hasNext())
						{
						Map.Entry entry = (Map.Entry) entryIterator.next();
						Long noteID = (Long)entry.getKey();
						Properties prop = (Properties)entry.getValue();
						
      out.write("\n                            \t<tr bgcolor=\"#ECF3F8\" class=\"fontBlack\"> \n                              \t\t<td height=\"18\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t<span class=\"fontBlack\">\n\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.viewrequest.notesuser"));
      out.write(": \n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t");
      out.print((String)prop.get("USERNAME"));
      out.write("<br>\n\t\t\t\t\t</td>\n\n");

							if(utype.equals("Technician"))
	                        {
			    			// A note counts as public only when ISPUBLIC is present and equals
			    			// "true" in any case; a missing or other value shows the private
			    			// label.
			    			if((prop.get("ISPUBLIC") != null) && (((String)prop.get("ISPUBLIC")).equalsIgnoreCase("true")))
							{
			    				
      out.write("\n                              \t\t<td height=\"18\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t<span class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.requests.viewrequest.notespublic"));
      out.write("</span><br>\n\t\t\t\t\t</td>\n");

							}
							else
							{
							
      out.write("\n                              \t\t<td height=\"18\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t<span class=\"fontBlack\">");
      out.print(bnd.getString("sdp.requests.viewrequest.notesprivate"));
      out.write("</span><br>\n\t\t\t\t\t</td>\n");

							}
							}
							
      out.write("\n                              \t\t<td class=\"alignRight\" nowrap=\"nowrap\">");
      // NOTESDATE holds epoch milliseconds as a string and is formatted for the logged-in user;
      // the "sdp.common.na" text is passed in as the fallback.
      out.print(ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request),new Long((String)prop.get("NOTESDATE")),bnd.getString("sdp.common.na")));
      out.write("</td>\n                            \t</tr>\n                            \t<tr> \n");

								// A request attribute "From" takes precedence over the parameter
								// of the same name. ListRequest and MergeRequest hide the action
								// links, and PrintView hides them as well.
								String FromL = (String)request.getAttribute("From");
								if(FromL == null)
									FromL = request.getParameter("From");
								boolean ShowLink = true;
								boolean showDetail = true;
								boolean showmail = true;
								if(FromL  != null && (FromL.equals("ListRequest") || FromL.equals("MergeRequest")))
									ShowLink = false; 
								if(FromL != null && FromL.equals("PrintView"))
								{
									ShowLink = false;
									showDetail = false;
								}
								if(ShowLink)
								{
									String ruser = request.getRemoteUser();
									String notesUser = (String)prop.get("USERNAME");
									// NOTESUSERID must parse as a Long; it is compared with the
									// viewer's id to choose which permission applies.
									Long notesUserID= new Long(prop.getProperty("NOTESUSERID"));
				
									if(utype.equals("Technician"))
									{
										// Delete and edit URLs differ only in the type value, and
										// both carry the work order id and the note id.
										String delURL = "AddNotes.do?workorderID="+request.getParameter("woID")+"&NOTESID="+noteID+"&type=DELETE";     
										
										String editURL = "AddNotes.do?workorderID="+request.getParameter("woID")+"&NOTESID="+noteID+"&type=EDIT";  
								
				
      out.write("\n\n\t\t\t\t\t<td nowrap=\"nowrap\" valign=\"middle\" height=\"18\" >\n\t\t\t\t\t\t<div id='sdp.requests.action.help.addnote' class='hide'>");
      out.print(bnd.getString("sdp.requests.action.help.addnote") );
      out.write("</div>\n");

										// On your own note EditDeleteOwnNotes is required, on
										// another user's note DeletingOthersNotes; e.g. viewer 5
										// on a note by user 5 needs EditDeleteOwnNotes, and on a
										// note by user 7 needs DeletingOthersNotes. Both icons
										// appear together or not at all.
										if((userID.equals(notesUserID) && sdpAuthUtil.isUserPermitted(request, "EditDeleteOwnNotes"))||(!userID.equals(notesUserID) && sdpAuthUtil.isUserPermitted(request, "DeletingOthersNotes")))
										{
										
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"showURLInDialog('");
      out.print( editURL );
      out.write("','position=relative, left=-200,width=650px,height=450px , title=' + getMessageForKey('sdp.requests.action.help.addnote'))\" title='Edit notes'><img src=\"/images/spacer.gif\" class=\"editicon\" hspace=\"4\" vspace=\"0\" border=\"0\" /></a>\n\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"delete_request_notes('");
      out.print(delURL);
      out.write("');\" title='");
      out.print(bnd.getString("sdp.requests.viewrequest.notesdeletetitle") );
      out.write("'><img src=\"/images/spacer.gif\" class=\"deleteicon\" hspace=\"4\" vspace=\"0\" border=\"0\" /></a>\n");

										}		
									
									
      out.write("\n\t\t\t\t\t</td>\n");

										}
								}
								
      out.write("\n                              \t\t<td colspan=\"1\" class=\"fontBlack\">");
      // The note text is written exactly as returned in the note's properties.
      out.print((String)prop.get("NOTESTEXT"));
      out.write("</td>\n                            \t</tr>\n                            \t<tr> \n                              \t\t<td colspan=\"1\" class=\"fontBlack\">&nbsp;</td>\n                            \t</tr>\n");

				}
				
      out.write("\n                      \t</table>\n\t\t</td>\n    \t</tr>\n</table>\n                    <!--End Discussion History-->\n               \t\t\t\t\t</td>\n                \t\t\t</tr>\n              \t\t\t</table>\n\t\t\t</td>\n          \t</tr>\n");

				}

      out.write("\n\t\t  <!--\tView Annotation\tEnd\t-->\n\t</table>\t\t\t\t\t\n</div>\n");

			
		}

      out.write("\n<script>\n");
 	// With notes, the script copies the NotesCount and NotesData markup into the parent's
 	// NotesCountPH and NotesPH elements and shows them. The count placeholder is skipped in the
 	// print view. The parent document must contain these ids.
 	if(treeMapSize > 0)
        { 
		if(!"PrintView".equals(request.getParameter("From"))) {
		
      out.write("\n\t\t\tparent.document.getElementById(\"NotesCountPH\").innerHTML = document.getElementById(\"NotesCount\").innerHTML;\n\t\t\tparent.document.getElementById(\"NotesCountPH\").className = \"show\";\n\t\t\t");
 } 
      out.write("\n\tparent.document.getElementById(\"NotesPH\").innerHTML = document.getElementById(\"NotesData\").innerHTML;\t\n\tparent.document.getElementById(\"NotesPH\").className = \"show\";\n\t");

	}
	else
	{	
		// With zero notes, both parent placeholders are hidden instead, again leaving NotesCountPH
		// alone in the print view.
		if(!"PrintView".equals(request.getParameter("From"))) {
		
      out.write("\n\t\t\tparent.document.getElementById(\"NotesCountPH\").className = \"hide\";\n\t\t\t");
 } 
      out.write("\n\t\tparent.document.getElementById(\"NotesPH\").className = \"hide\";\n\t");
	}
	}
      out.write("\n</script>\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the page silently; any other error discards buffered output, when a
      // buffer exists, before the page context handles it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including after an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
