/*
 * Renders an HTML page that refreshes a change's basic-details and roles sections by including two
 * other pages, passing each of them cTab, KEY and USERID. Before the includes it writes shared
 * script setup into the page: week start day, client log level and user id, text direction and CSS
 * type, MSP and CMDB flags, the user JSON object, time-zone offsets and the date format. The
 * common scripts and styles are emitted only once per request, guarded by the JS_CSS_LOADED
 * request attribute. The user id comes from ServiceDeskUtil first and falls back to the USERID
 * request parameter or attribute. Any failure is passed to the page context's exception handler,
 * and the page context is released in a finally block.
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
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Locale;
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

public final class SubmissionRolesWrapper_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * The two fragment paths that this page pulls in; getDependants hands this list to the JSP
   * container so it can track which files the page depends on.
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
      // The arguments mean no error page URL, a session is required, an 8192-byte output buffer,
      // and auto-flush when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<!--  Just a wrapper jsp to refresh change basic details and change roles  section -->\n");


    out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");



















String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

    out.write("\n<script>var weekStartDay = ");
    // The setting is parsed as an integer, so a non-numeric value throws here and ends the page
    // through the outer catch.
    out.print(new Integer(weekStartDay));
    out.write("</script>\n\n");

	String loginname=null,utype=null,userType=null;
	Long userID=null,accountID=null;
    HeaderAccount mspHeaderAcc = null;
    Long sdUserId = null;
    String sdUserType=null;
	// Any exception in these lookups is swallowed and leaves the remaining values null; a null
	// userID is filled in later from the KEY/USERID request values.
	try
	{
	
		sdUserId=ServiceDeskUtil.getInstance().getUserId();
		sdUserType=ServiceDeskUtil.getInstance().getUserType();
		loginname =ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID=sdUserId;utype=sdUserType;
		userType=utype;              
	}
	catch(Exception e)
	{		
	}
                          
	SDRequestWrapper requestWrapper = new SDRequestWrapper (request);
	SDResourceBundle resourceBundle = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
     String buildNum = SDDataManager.getInstance().getBuildNumber(); //No I18N
     ServiceDeskUtil.getSDAuthorizationUtil();
     Locale loc = ResourcesUtil.getInstance().getLocale(request);
     String tabNameForCss=(String)request.getAttribute("tabName");//No I18N
     String isNewPage = (String)request.getAttribute("isNewPage");//No I18n
     // This block runs once per request, and the attribute is set at its end, so any page included
     // later in the same request skips loading the scripts and styles again.
     if(request.getAttribute("JS_CSS_LOADED")==null)
     {
         String direction="LTR";//No I18N
         boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
         // RTL needs both the global setting and a locale string containing "ar" or "iw" anywhere;
         // for example "ar_SA" matches at index 0, while "en_US" stays LTR.
         if(isRTLEnabled&&(loc.toString().indexOf("ar")>-1||loc.toString().indexOf("iw")>-1))//No I18N
             {
                direction="RTL";
             }
         String cssType = CSSUtil.getInstance().getCssType();

    out.write("\n<!-- CWF START -->\n");
    out.write('\n');
    out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
    out.print(buildNum);
    out.write("\"></script>\n");
 
Logger defLogger  = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N
// The parent logger's Level is printed by name and may be null; the script below maps that name to
// its numeric value.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else
{
	String user  = request.getParameter("USERID");//No I18N
	// The parameter is used only when it is non-empty, not the text "null" and has no "@"; new
	// Long throws on any other non-numeric text.
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")) //No I18N
	{
		userIDCl = new Long(user);
	}
}

    out.write("\n<script>\nvar curLevStr = '");
    out.print( curLev);
    // The script turns the level name into a number, for example "WARNING" becomes 900; a null or
    // unknown name keeps the default of 800.
    out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
    out.print( userIDCl);
    out.write(";\n</script>\n");
    out.write("\n<!-- CWF END -->\n");
    out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
    out.print( direction);
    out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
    out.print( cssType);
    out.write("'; // No I18N\n    var isNewpage='");
    out.print( isNewPage);
    out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"");
    out.write("/scripts/IncludeSDPScripts.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n  <script>includeSDPStyle('");
    out.print( request.getContextPath());
    out.write("', '");
    out.print( loc.toString());
    out.write("', '");
    out.print( buildNum);
    out.write("', '");
    out.print( direction);
    out.write("');includeSDPScripts('");
    out.print( request.getContextPath());
    out.write("', true, '");
    out.print( buildNum);
    out.write('\'');
    out.write(',');
    out.write('\'');
    out.print( loc.toString());
    out.write("');</script>\n  ");

    // Marks the scripts and styles as emitted for the rest of this request.
    request.setAttribute("JS_CSS_LOADED","true");
  }

     
  ServiceDeskUtil sdUtil =  ServiceDeskUtil.getInstance();
  boolean isMspLicense = sdUtil.isMSPLicense();
  // Under an MSP license the page sets isMSP and loads the MSP script and stylesheet; otherwise it
  // only sets isMSP to false.
  if(isMspLicense) {
  out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
  out.print(request.getContextPath());
  out.write("/scripts/msputils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}   else   {
  out.write("\n  <script>var isMSP = false; </script>\n");
}

    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
    
    out.write("\n<script>var sdp_user = ");
    // The JSON object is printed through its string form, so it becomes a JavaScript object
    // literal.
    out.print(sdp_user_obj);
    out.write(";</script>\n<script>var isCMDB = '");
    out.print(isCMDBEnabled);
    out.write("';</script>\n");

	String timeZoneCode =ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
	// A missing time zone, whether null or the text "null", falls back to the server's default
	// zone ID.
	if(timeZoneCode==null || "null".equals(timeZoneCode))
	{
		java.util.TimeZone defaultTime  =  java.util.TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
		
	}
	// Both offsets are taken in milliseconds at the current instant, so daylight saving is
	// included; a zone at UTC+5:30 prints 19800000.
	java.util.TimeZone stm = java.util.TimeZone.getTimeZone(timeZoneCode);
	java.util.TimeZone defaultZone  =  java.util.TimeZone.getDefault();

    out.write("\n<script>\nparent[\"OFFSET\"] = ");
    out.print(stm.getOffset(System.currentTimeMillis()));
    out.write(";\nparent[\"SERVER_OFFSET\"] = ");
    out.print(defaultZone.getOffset(System.currentTimeMillis()));
    out.write(";\nwindow['date_format']='");
    out.print(AssetUtil.date_format);
    out.write("'; //NO I18N\n</script>\n");
 // The integration script is loaded only when the Assets module and the DC settings are both
 // enabled.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {//NO I18N

    out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n");
 } 

    out.write("\n\n\n\n");



Logger logger=Logger.getLogger("com.adventnet.servicedesk.SubmissionRolesWrapper.jsp");//No I18N
String key=null;
// KEY is read only when no user id was found above; otherwise key stays null and the includes
// receive the text "null" as KEY.
if(userID==null)
{
	// The parameter takes precedence, and the request attribute is tried when the parameter is
	// absent or the text "null".
	key = request.getParameter("KEY");//No I18N
	if(key==null || key.equals("null"))//No I18N
	{
		key = (String)request.getAttribute("KEY");
	}
	String usrStr = request.getParameter("USERID");//No I18N
	if(usrStr!=null && !usrStr.equals("null"))//No I18N
	{
		// A non-numeric USERID parameter throws here; when the parameter is absent, the request
		// attribute is cast to Long, and that attribute may also be null.
		userID = new Long(usrStr);
	}
	else
	{
		userID = (Long)request.getAttribute("USERID");
	}
}

logger.log(Level.FINE,"userid::"+userID);

    out.write("\n \n ");
    // The constant path has no '?', so '?' is always chosen as the separator; with key 42 and
    // userID 7 the include URL is /change/ViewBasicFieldsOnIFrame.jsp?cTab=true&KEY=42&USERID=7,
    // with names and values URL-encoded using the request's character encoding, and the output is
    // not flushed first.
    org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/change/ViewBasicFieldsOnIFrame.jsp" + (("/change/ViewBasicFieldsOnIFrame.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("cTab", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("true", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("KEY", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(key), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("USERID", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(userID), request.getCharacterEncoding()), out, false);
    out.write("\n ");
    out.write('\n');
    // Included after the basic fields with the same three parameters, so the roles section appears
    // below them in the response.
    org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/change/ViewChangeRolesOnIFrame.jsp" + (("/change/ViewChangeRolesOnIFrame.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("cTab", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("true", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("KEY", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(key), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("USERID", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf( userID), request.getCharacterEncoding()), out, false);
    // After both includes, if the error-message element rendered by the basic-fields page is
    // present, the parent's submission tab content is replaced with the parent's warning div
    // content.
    out.write("\n<!--  Check if view permission is denied -  ( the div 'Change_Submn_BF_View_Err_Msg' is defined in ViewBasicFieldOnIFrame.jsp ) and show warning message -->\n<script>\nif(document.getElementById('Change_Submn_BF_View_ErrMsg')!=undefined)\n{\n\tparent.document.getElementById('submissiontab').innerHTML = parent.document.getElementById(\"warningDiv\").innerHTML;//No i18N\n}\n</script>");
  }
  catch (Throwable t) {
    // SkipPageException is passed over silently; any other error discards the buffered output and
    // is handed to the page context, which runs the container's error handling.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on success and on failure, so the page context is always returned to the factory.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
