/*
 * Renders a popup that lists every change role as a checkbox and, on OK, copies the checked roles
 * into the calling page's notify fields. The service method first checks that the change module is
 * enabled; if not, it includes an error page and stops. Otherwise it writes a shared page header
 * (week start day, client log level, script and style includes, MSP flag, user object, time zone
 * offsets), then the itemSelected script, then the role table. Roles named in the comma-separated
 * notifyid parameter start checked, and the from parameter chooses which fields receive the
 * choice. The two escape helpers keep request values and role names inside the script strings and
 * HTML attributes they are written into.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class ShowRolesList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on. The static block fills it once, and
   * getDependants returns the same shared Vector.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  // Escapes a value for use inside a double-quoted JavaScript string within an HTML script block
  private static String escapeJsString(String value) {
    // A null value comes back as null, and out.print then writes the text "null". So a missing
    // from parameter becomes the JavaScript string "null", not an empty one.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int k = 0; k < value.length(); k++) {
      char c = value.charAt(k);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        case '&': sb.append("\\u0026"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        // U+2028 and U+2029 end a line inside older JavaScript string literals, so they are
        // escaped the same way as \n and \r.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // Escapes a value for use as text or a double-quoted attribute value in HTML
  private static String escapeHtml(Object value) {
    // Null returns null, which out.print writes as the text "null".
    if (value == null) {
      return null;
    }
    // Uses toString, so role values of any type can be escaped.
    String str = value.toString();
    StringBuilder sb = new StringBuilder(str.length());
    for (int k = 0; k < str.length(); k++) {
      char c = str.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // Single quotes are escaped too, so the result fits attributes quoted either way. Example:
        // Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // The content type is set before the page context creates the writer, so the output is
      // encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-byte buffer and autoflush. The buffer lets the catch block
      // discard partial output when an error occurs.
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
      out.write("\n\n\n");
      java.util.ResourceBundle bundle = (java.util.ResourceBundle) ResourcesUtil.getInstance().getResourceBundle(request);

        // When the change module is off, AuthError.jsp is included with the license error message
        // and an empty module value. The early return means no page markup is written, but the
        // finally block still releases the page context.
        if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The literal path contains no '?', so the parameter list always starts with '?' rather than
      // '&'.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response,"/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg",  request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")),  request.getCharacterEncoding()) + "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module",  request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(""),  request.getCharacterEncoding()), out, false);
      out.write("\n\t");
 return; }
      out.write("\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
      out.write("\n<script>var weekStartDay = ");
      // The week start day is parsed as an integer and written as a bare JavaScript number, not a
      // string.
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
       	// If any lookup throws, the exception is swallowed. Every variable from the failing call
       	// onward stays null; for example, if getUserId throws, userID is null when the time zone
       	// is looked up later.
       	try{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch(Exception ex){
		;
	}
	SDRequestWrapper SDRequestWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
        // The JS_CSS_LOADED request attribute makes the script and style block run once per
        // request. It is set at the end of the block, so a later header inclusion in the same
        // request skips it.
        if(request.getAttribute("JS_CSS_LOADED") == null){
        String direction = "LTR";
        boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
        // RTL is used only when RTL is enabled and the locale string contains "ar" or "iw".
        // Example: ar_SA gives RTL, while en_US stays LTR.
        if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
            direction = "RTL";
        }
	String cssType = CSSUtil.getInstance().getCssType();
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write('"');
      out.write('>');
      out.write('<');
      out.write('/');
      out.write('s');
      out.write('c');
      out.write('r');
      out.write('i');
      out.write('p');
      out.write('t');
      out.write('>');
      out.write('\n');
      java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		// The parent logger's level name, for example "FINE", is written into curLevStr. The
		// client script maps it to a number through levelVals, and any unmatched name, including
		// "null", keeps the default 800.
		java.util.logging.Level curLev = defLogger.getParent().getLevel();
		Long userIDCl =null;
		// The user id comes from the login credential when there is one. Otherwise the USERID
		// parameter is used if it is non-empty, not the text "null", and contains no '@'.
		// USERID=42 yields 42; "a@b" leaves it null, and it is printed as null.
		Credential cred = AuthUtil.getUserCredential();
		if(cred!=null){
			userIDCl = cred.getUserId();
		}else{
			String user = request.getParameter("USERID");//No I18N
			if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
				userIDCl = new Long(user);
			}
		}
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n");
      out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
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
      // The MSP license adds an MSP script and stylesheet; in both cases the global isMSP flag is
      // written.
      if(ServiceDeskUtil.getInstance().isMSPLicense()){ 
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 
}else{
      out.write("\n  <script>var isMSP = false; </script>\n");
 
}

  // The JSONObject is printed through its toString, so sdp_user becomes a JavaScript object
  // literal.
  JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
  
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj );
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
    	  // A missing time zone, or the text "null", falls back to the server default. Both
    	  // offsets are in milliseconds at the current moment, so daylight saving is included; a
    	  // +05:30 zone gives 19800000.
    	  String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");//NO I18N
    	  if(timeZoneCode == null || "null".equals(timeZoneCode)){//NO I18N
    		  TimeZone defaultTime = TimeZone.getDefault();
    		  timeZoneCode = defaultTime.getID();
    	  }
    	  TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
    	  TimeZone defaultZone = TimeZone.getDefault();
      // This write also closes the quoted isCMDB value opened earlier, so the time zone lookup
      // runs between the two halves of that script element.
      out.write("';</script>\n\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format );
      out.write("'; //NO I18N\n</script>\n");
 
    	// The DC integration script is added only when the Assets module and DC settings are both
    	// enabled.
    	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) { 
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
	
	Logger logger=Logger.getLogger("com.adventnet.servicedesk.ShowRolesList.jsp");
	// The from value is escaped into the script and tells itemSelected which textarea and hidden
	// input to fill.
	String from = request.getParameter("from");

      out.write("\n<script>\nfunction itemSelected()\n{\n    \n\tvar from = \"");
      out.print(escapeJsString(from));
      out.write("\";\n\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      // Only "stagevsstatusedit", "notify_next" and "notify_current" assign target fields. Checked
      // boxes are joined in form order: names with ", " into the textarea and keys with "," into
      // the hidden field. Roles 3 "A" and 7 "B" give "A, B" and "3,7"; if nothing is checked, both
      // fields are cleared.
      out.write(" : from value is \"+from);//NO I18N\n        var elementVal = \"\";\n        if(from == \"stagevsstatusedit\")\n            {\n                elementVal = jQuery(\"textarea[name='notify_name']:visible\")[0];\n                notifydiv = jQuery(\"input[name='notifyto']\")[0];\n            }\n\tif(from == \"notify_next\")\n\t{\n                elementVal = jQuery(\"textarea[name='notify_nextname']:visible\")[0];\n\t\tnotifydiv = document.getElementById(\"notify_nextid\");//jQuery(\"input[name='notify_nextid']\")[0];\n\t}\n        if(from == \"notify_current\")\n            {\n                elementVal =  jQuery(\"textarea[name='notify_currentname']:visible\")[0];\n                notifydiv = document.getElementById(\"notify_currentid\");//jQuery(\"input[name='notify_currentid']\")[0];\n            }\n        \n\t\telementVal.innerHTML = \"\";\n\t\tvar len = document.popUpRolesForm.itemList.length;\n\t\tvar selected = false;\n        \tfor( i=0; i<len; i++ )\n\t\t{\n\t\t\tif( document.popUpRolesForm.itemList[i].checked == true )\n\t\t\t{\n\t\t\t\tselected = true;\n        \t\t\tif( elementVal.innerHTML == \"\" )\n");
      // Each role's display text is read from the checkbox's text attribute, which was
      // HTML-escaped when the row was written.
      out.write("\t\t\t\t{\n\t\t\t\t\t\telementVal.innerHTML =  document.popUpRolesForm.itemList[i].getAttribute(\"text\");\n\t\t\t\t\t\tnotifydiv.value = document.popUpRolesForm.itemList[i].value;\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\t\telementVal.innerHTML = elementVal.innerHTML+\", \"+document.popUpRolesForm.itemList[i].getAttribute(\"text\");\n\t\t\t\t\t\tnotifydiv.value = notifydiv.value+\",\"+document.popUpRolesForm.itemList[i].value;\n\t\t\t\t}\n\t\t\t\t\n\t\t\t}\n\t\t}\n\t\tif(selected == false)\n\t\t{\n\t\t\telementVal.innerHTML = \"\";\n\t\t\tnotifydiv.value = \"\";\n\t\t}\n\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : elementval is \"+elementVal);//NO I18N\n\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : notifydiv is \"+notifydiv);//NO I18N\n\t\tcloseDialog();\n}\n\n</script>\n");

		// A missing notifyid gives an empty array, so no box starts checked.
		String notifyid = request.getParameter("notifyid");
logger.log(Level.FINE,"notifyid::"+notifyid);
		String[] notifyArray = (notifyid == null) ? new String[0] : notifyid.split(",");
		
      out.write("\n<form name=\"popUpRolesForm\" method=\"post\" action=\"#\" class=\"ie-width-100fix\">\n<table width=\"400\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n\t\t\t  <td valign=\"top\"><table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                <tr class=\"fontBlack\">\n\t\t                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\" height=\"100%\" >\n\t\t\t\t\t\t\t  <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" id=\"itemList\">\n\t\t\t\t\t    \t\t");

          			// Keys are role ids, used in each checkbox's id and value; values are display
          			// names. Rows appear in the HashMap's iteration order.
          			HashMap rolestable = AccessTheChange.getInstance().getAllChangeRoles(false);
			Set entrySet = rolestable.entrySet();
        		Iterator iterator = entrySet.iterator();
		        while( iterator.hasNext())
		        {
		            Map.Entry entry = (Map.Entry) iterator.next();
               		boolean  selected = false;
                        // The loop does not stop at the first match, so a duplicated id in
                        // notifyid is logged twice but still checks the box only once.
                        for(int j=0;j<notifyArray.length;j++)
			{
				// Ids are compared as trimmed strings, so a notifyid of "3, 7" matches keys 3 and
				// 7.
				if(notifyArray[j].trim().equals(entry.getKey().toString()))
				{	    
					 selected = true;
logger.log(Level.FINE,"selected role::"+entry.getKey());
				}				
			}

      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t<td width=\"10%\">\n\t\t<table>\n\t\t<td>\n\t\t");
// The two branches differ only in the checked attribute.
if(selected){
      out.write("\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" checked=\"true\" name=\"itemList\" id=\"roles_");
      out.print(entry.getKey());
      out.write("\" value=\"");
      out.print(entry.getKey());
      out.write("\" text=\"");
      out.print(escapeHtml(entry.getValue()));
      out.write("\"/>\n\t\t\t\t\t\t\t\t");
}else{
      out.write("\n\t\t\t\t\t\t\t\t<input type=\"checkbox\" name=\"itemList\" id=\"roles_");
      out.print(entry.getKey());
      out.write("\" value=\"");
      out.print(entry.getKey());
      out.write("\" text=\"");
      out.print(escapeHtml(entry.getValue()));
      out.write("\"/>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");

		}
               
      // The label's for attribute matches the checkbox id roles_<key>, so clicking a role name
      // toggles its box.
      out.write("\n\t\t\t\t\t\t</td>\n<td><label for=\"roles_");
      out.print(entry.getKey());
      out.write("\">");
      out.print(escapeHtml(entry.getValue()));
      out.write("</label></td>\n</table>\n</td></tr>\n");
               
          

                }
      out.write("\n\t\t\t\t\t\t</table>\n</td>\n</tr>\n<tr>\n<td align='center' >\n\t\t\t\t\t\t\n\t\t\t\t\t  </td>\n                    </tr>\n                  </table> </td>\n              </tr>\n\n     \n\n<tr>\n<td align='center' class=\"pad6\">\n\t\t\t\t\t\t<input id=\"change_showroles_save\" type=\"button\" name=\"submit\" value=\"");
      // OK runs itemSelected, which fills the fields and closes the dialog; Cancel closes it
      // without changes.
      out.print(bnd.getString("sdp.common.ok"));
      out.write("\" onclick=\"itemSelected()\" style=\"width: auto;\" class=\"formStylebuttonAct\">\n\n                        &nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t<input id=\"change_showroles_cancel\" type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onclick=\"closeDialog()\" style=\"width: auto;\" class=\"formStylebutton\">\n\t\t\t\t\t  </td>\n                    </tr>\n                  \n\n      </table>\n</form>\n\n");

    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error clears the buffered output and is
      // passed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return when the module is disabled.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
