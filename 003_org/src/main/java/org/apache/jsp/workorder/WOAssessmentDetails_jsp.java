/*
 * Renders an assessment details view. It first writes shared page setup: the week start day, the
 * client log level and user id, text direction, scripts and styles, the MSP flag, the current user
 * JSON and time zone offsets. It then writes an HTML skeleton whose labels come from localized
 * message keys. Last, it writes a script that copies that skeleton into the parent window and
 * passes it the JSON from the request attribute assessDetails. _jspService runs these steps in
 * order, and each label comes from one _jspx_meth_message_N helper that borrows a MessageTag from
 * the pool built in _jspInit and released in _jspDestroy.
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
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.json.JSONObject;

/**
 * The unchecked warning suppression covers the raw Vector and List used for the dependant list.
 */
@SuppressWarnings("unchecked")
public final class WOAssessmentDetails_jsp extends HttpJspBase
    implements JspSourceDependent {


/**
 * Paths of the two included fragments whose markup is inlined into _jspService; the capacity of 2
 * matches the two entries added below.
 */
private static Vector _jspx_dependants = new Vector<>(2);
  /**
   * Pool of MessageTag handlers that take only a key attribute and no body; every
   * _jspx_meth_message_N helper borrows from it and returns the handler after a normal end.
   */
  private TagHandlerPool _jspx_tagPool_message_key_nobody;

  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Returns the shared static vector itself, so any change a caller makes to it is seen by every
   * later caller.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * The pool must exist before any request reaches _jspService, because each message helper calls
   * get on it.
   */
  public void _jspInit() {
    this._jspx_tagPool_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the servlet is taken out of service; no helper may run
   * after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_message_key_nobody.release();
  }

  /**
   * Writes the whole response in one pass; any Throwable, including one from a message helper,
   * goes to the catch block at the end, which clears buffered output and forwards the error.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // The page context is obtained before anything is written, because out, session and
      // application all come from it.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Uses a session, an 8192 character buffer and auto flush; the buffer is what the error path
      // clears so a failure does not leave half a page already buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
  
// Written before the DOCTYPE, so this script tag precedes the html element in the output.
out.write("\n<script>\nvar isFusion = true; \n</script>\n");
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

    // The week start day comes back as text and is turned into a number in the next step.
    String weekStartDayValue = ServiceDeskUtil.getInstance().getWeekStartDay();
    
out.write("\n<script>var weekStartDay = ");
// The text must parse as an integer; for example "1" prints 1, while a non-numeric value throws
// NumberFormatException and the page goes to the error handler instead of rendering.
out.print(new Integer(weekStartDayValue).intValue());
out.write("</script>\n\n");

// Current user's details

    String loginname=null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType=null;
    String userType =null;
    HeaderAccount mspHeaderAcc = null;
    // Any exception from these lookups is swallowed, so every value not yet assigned at that point
    // stays null and the page carries on with it.
    try {
        sdUserId = ServiceDeskUtil.getInstance().getUserId();
        sdUserType = ServiceDeskUtil.getInstance().getUserType();
        loginname= ServiceDeskUtil.getInstance().getLoginName();
        accountID = ServiceDeskUtil.getInstance().getAccountId();
        // userID is assigned only after all four lookups succeed, so a failure in any of them
        // leaves it null, and the later time zone lookup is then asked with a null user id.
        userID = sdUserId;
        userType = utype = sdUserType;
    } catch (Exception ex) {
    }

    // Both wrappers are built from the current request; neither is read again later in this page.
    SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
    SDResourceBundle resource=new SDResourceBundle(request);

    // Computed before the guarded block because it is written into the isCMDB script variable
    // whether or not scripts were already loaded.
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // The build number is appended as a query value to every script URL below.
    String buildNum = SDDataManager.getInstance().getBuildNumber(); 
    ServiceDeskUtil.getSDAuthorizationUtil();
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage=(String)request.getAttribute("isNewPage");
    // True only when the request does not yet carry JS_CSS_LOADED; the attribute is set at the end
    // of the block, so a second pass in the same request skips this setup.
    if(!(request.getAttribute("JS_CSS_LOADED") != null)) {
        
    String direction = "LTR";
    boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
    // Right to left is chosen only when the RTL feature is on and the locale text contains "ar" or
    // "iw" anywhere. For example "ar_SA" with RTL enabled gives RTL, and "en_US" stays LTR.
    if (isRTLEnabled && ((loc.toString().indexOf("ar") > -1) || (loc.toString().indexOf("iw") > -1))) {
        direction = "RTL";
    }
    // The CSS type is copied to the parent window's CSS_TYPE below.
    String cssType = CSSUtil.getInstance().getCssType();
    
out.write("\n<!-- CWF START -->\n");
out.write("\n");
    
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");
// The log level is read from the parent of this named logger, not from the logger itself.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// If the parent logger has no level set, curLev is null and the page writes the text null; the
// script then keeps its default of 800.
Level curLev = defLogger.getParent().getLevel(); //No I18N

Long userIDCl = null;
// A logged-in credential wins; the USERID request parameter is consulted only when no credential
// is available.
Credential cred = AuthUtil.getUserCredential();
if(cred != null) {
    userIDCl = cred.getUserId();
} else {
    String user = request.getParameter("USERID");
    // The parameter is used only when it is non-empty, is not the text "null", and contains no
    // "@". A value such as "12" becomes 12. A non-numeric value such as "abc" leaves the user id
    // null.
    if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
        try {
            // Long parsing accepts an optional sign and decimal digits, so "-5" gives -5, while
            // "1.5" or a value too large for a long throws and leaves the id null.
            userIDCl = new Long(user);
        } catch (NumberFormatException ex) {
        }
    }
}

    
// The level name is embedded inside single quotes, so the script compares a string such as WARNING
// with the NAME entries in its table.
out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// The script maps the level name to its number by a linear scan. For example WARNING gives 900,
// and an unknown name leaves 800.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// Prints the resolved id or the text null, which the script receives as a number or a null
// literal.
out.print(userIDCl);
out.write(";\n</script>\n");
    
out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- ");
// When the parent window defines no fromIframe, a local fromIframe of 'false' is declared. The
// direction and CSS type are stored on the parent window so pages sharing it can read them.
out.write("\ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
out.print(direction);
out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
out.print(cssType);
out.write("'; // No I18N\n    var isNewpage='");
// A null isNewPage attribute prints null, so isNewUIPage returns true only when the attribute text
// contains true.
out.print(isNewPage);
out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
// The style include gets the context path, locale, build number and direction in that order, and
// the script include gets the context path, true, the build number and the locale.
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
// Marks the request so a later pass over this guarded block, within the same request, does not
// write the scripts and styles again.
request.setAttribute("JS_CSS_LOADED", "true");
    }
    // Only the MSP branch loads the MSP script and stylesheet; both branches define isMSP, so
    // client code can always read it.
    if(ServiceDeskUtil.getInstance().isMSPLicense()){
    
out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
} else{
    
out.write("\n  <script>var isMSP = false; </script>\n");
}
    // The user JSON is printed with its text form straight into a script assignment; a null object
    // prints null.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
    
out.write("\n<script>var sdp_user = ");
out.print(sdp_user_obj);
out.write(";</script>\n<script>var isCMDB = '");
// isCMDB is written as a quoted string, so client code sees 'true' or 'false', not a boolean.
out.print(isCMDBEnabled);
out.write("';</script>\n");

    // The user's own time zone setting is looked up for the id found above.
    String timeZoneCode  = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone"); //NO I18N
    // A missing setting or the literal text "null" falls back to the server's default zone ID.
    if ((timeZoneCode == null) || ("null".equals(timeZoneCode))) { //NO I18N
        TimeZone defaultTime = TimeZone.getDefault();
        timeZoneCode = defaultTime.getID();
    }
    // getTimeZone returns GMT for an ID it does not recognise, so a bad stored value gives a zero
    // offset, not an error.
    TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
    TimeZone defaultZone = TimeZone.getDefault();

    
out.write("\n<script>\nparent[\"OFFSET\"] = ");
// Offsets are in milliseconds for the current instant, so daylight saving is included. For example
// a zone five and a half hours ahead gives 19800000.
out.print(stm.getOffset(System.currentTimeMillis()));
out.write(";\nparent[\"SERVER_OFFSET\"] = ");
// The server's own offset is sent too, so client code can convert between server and user times.
out.print(defaultZone.getOffset(System.currentTimeMillis()));
out.write(";\nwindow['date_format']='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N\n</script>\n");


// The integration script is included only when the Assets module is enabled and the DC settings
// are on.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {

    
out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}

    
out.write("\n\n\n\n\t");
// The assessment data must be placed on the request under assessDetails before this page runs; if
// it is absent the script below receives null.
JSONObject assessJson = (JSONObject) request.getAttribute("assessDetails");

    
// The assessInfo block is a template: its inner HTML is copied into the parent window by the
// script at the end of the page, and the empty elements with ids are filled in there.
out.write("\n<div id=\"assessInfo\">\n\t<div class=\"ttmdiv\" id=\"assessment_content\">\n\t ");
out.write("\n\t\t<table cellpadding=\"6\" cellspacing=\"1\" border=\"0\" width=\"100%\" class=\"grbgddd mtop10\" id=\"slaV\">\n\t\t\t<tr class=\"greybgfafa\">\n\t\t\t\t<td width=\"50%\" colspan=\"2\" class=\"tmsHdr\" height=\"33\">");
// Each label helper returns true only when its tag asked to skip the rest of the page, and the
// service method then returns at once without writing anything after that point.
if (_jspx_meth_message_0(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t<!--<td width=\"25%\" id=\"dueH\">&nbsp;</td>-->\n\t\t\t\t<td width=\"50%\" colspan=\"2\" class=\"tmsHdr\" height=\"33\">");
if (_jspx_meth_message_1(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr class=\"whitebg\">\n\t\t\t\t<td align=\"center\" valign=\"top\" >\n                <div class=\"mtop10\">\n\t\t\t\t\t<span class=\"grey777 fsize13\">");
if (_jspx_meth_message_2(_jspx_page_context))
      return;
out.write("</span>\n                    <div class=\"mtop5\"><span class=\"mtop5 fsize14 normalbold grey333\" id=\"t_FR_SLA\"></span> <div class=\"tmodtxt mtop2\" id=\"t_fr_overdue_label\">(");
if (_jspx_meth_message_3(_jspx_page_context))
      return;
out.write(" &nbsp; <span id=\"t_fr_due\" ></span>)</div></div>\n               </div> \n\t\t\t\t</td>\n                <td align=\"center\" valign=\"top\"> <div class=\"mtop10\">\n                    <span class=\"grey777 fsize13\">");
if (_jspx_meth_message_4(_jspx_page_context))
      return;
out.write("</span>\n                    <div class=\"mtop5\"><span class=\"mtop5 fsize14 normalbold grey333\" id=\"t_SLA\"></span> <div class=\"tmodtxt mtop2\" id=\"t_due_label\">(");
if (_jspx_meth_message_5(_jspx_page_context))
      return;
out.write(" &nbsp;<span id=\"t_due\" ></span>)</div></div>\n               </div></td>\n\t\t\t \n\t\t\t\t<td align=\"center\" valign=\"top\">\n\t\t\t\t\t<div class=\"mtop10\"><span class=\"grey777 fsize13\">");
if (_jspx_meth_message_6(_jspx_page_context))
      return;
out.write("</span><br />\n\t\t\t\t\t\t<div class=\"mtop5 fsize14 normalbold grey333\" id=\"t_Grp\"></div>\n\t\t\t\t\t</div> \n\t\t\t\t</td>\n                <td align=\"center\" valign=\"top\"><div class=\"mtop10\"><span class=\"grey777 fsize13\">");
if (_jspx_meth_message_7(_jspx_page_context))
      return;
out.write("</span><br />\n\t\t\t\t\t\t<div class=\"mtop5 fsize14 normalbold grey333\" id=\"t_Tech\"></div>\n\t\t\t\t\t</div></td>\n\t\t\t</tr>\n\t\t</table>\n\t\t<div class=\"assmchat\">\n        <div class=\"grey333 fsize13 normalbold pad8\">");
if (_jspx_meth_message_8(_jspx_page_context))
      return;
out.write("</div>\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mtop10\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"8%\" nowrap=\"nowrap\"><span class=\"mleft7\">");
if (_jspx_meth_message_9(_jspx_page_context))
      return;
out.write("</span></td>\n\t\t\t\t\t<td><div id=\"s_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\" id=\"statusLegendTable\" class=\"show\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend clsOndemand\"> ");
// The legend row contains one hidden cell with id temp and a fixed blue swatch.
out.write("\n\t\t\t\t\t\t\t<tr id=\"main_tr\">\n\t\t\t\t\t\t\t\t<td id =\"temp\" nowrap=\"nowrap\" style=\"display:none;\"><div class=\"legicons\"><span id=\"leg_status_open_color\" style=\"background-color:#0066ff;\"></span></div><span id=\"leg_status_open_label\"></span></td>\n\t\t\t\t\t\t\t</tr> \n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td nowrap=\"nowrap\"><span class=\"mleft7\">");
if (_jspx_meth_message_10(_jspx_page_context))
      return;
out.write("</span></td>\n\t\t\t\t\t<td><div id=\"g_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend\"> \n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-unassigned\"><div class=\"legicons\"><span id=\"legopen\" style=\"background-color:#ffffff; border:1px solid #a3a3a3;\"></span></div><span>");
if (_jspx_meth_message_11(_jspx_page_context))
      return;
out.write("</span></td>\n <td nowrap=\"nowrap\" class=\"legend-group\"><span class=\"legicons\" style=\"width:30px;\"><span style=\"background-color:#a3a3a3;\"></span><span id=\"legopen\" style=\"background-color:#666666;\"></span></span><span>");
if (_jspx_meth_message_12(_jspx_page_context))
      return;
out.write("</span></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td nowrap=\"nowrap\"><span class=\"mleft7\">");
if (_jspx_meth_message_13(_jspx_page_context))
      return;
out.write("</span></td>\n\t\t\t\t\t<td><div id=\"t_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend\"> \n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-unassigned\"><div class=\"legicons\"><span id=\"legopen\" style=\"background-color:#ffffff; border:1px solid #a3a3a3;\"></span></div><span>");
if (_jspx_meth_message_14(_jspx_page_context))
      return;
out.write("</span></td>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-srep\"><span class=\"legicons\" style=\"width:30px;\"><span style=\"background-color:#a3a3a3;\"></span><span id=\"legopen\" style=\"background-color:#666666;\"></span></span><span>");
if (_jspx_meth_message_15(_jspx_page_context))
      return;
// The hidden dummy_Bar row and the two side by side tables allGrp and allTech follow; each table
// starts with only a header row.
out.write("</span></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr style=\"visibility:hidden;\">\n\t\t\t\t\t<td nowrap=\"nowrap\">&nbsp;</td>\n\t\t\t\t\t<td><div id=\"dummy_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</div>\n\t\t<table width=\"100%\"  class=\"mtop10\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr>\n\t\t\t<td valign=\"top\" width=\"50%\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"grbgddd mtop20\" id='allGrp'>\n\t\t\t\t<tr class=\"greybgf9f9\">\n\t\t\t\t\t<td width=\"35%\" nowrap=\"nowrap\" class=\"tmsHdr bbote7e\" >");
if (_jspx_meth_message_16(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t\t<td class=\"normalbold bbote7e\">");
if (_jspx_meth_message_17(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table></td>\n\t\t\t<td valign=\"top\" width=\"20\"><img src=\"images/spacer.gif\" border=\"0\" style=\"width:20px;\" /></td>\n\t\t\t<td valign=\"top\" width=\"50%\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"grbgddd mtop20\" id=\"allTech\">\n\t\t\t\t<tr class=\"greybgf9f9\">\n\t\t\t\t\t<td width=\"35%\" nowrap=\"nowrap\" class=\"tmsHdr bbote7e\">");
if (_jspx_meth_message_18(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t\t<td class=\"normalbold bbote7e\">");
if (_jspx_meth_message_19(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table></td>\n\t\t</tr></table>\n\t\t<br /><br />\n\t</div>\n\t<div style=\"display:none; padding-right:0px;\" id=\"grp_div\"></div>\n\t<div style=\"display:none; padding-right:0px;\" id=\"tech_div\"></div>\n\t<div id=\"_grpHeader\" class=\"hide\">\n\t\t<div class=\"tmspentdiv\">\n\t\t\t<div class=\"normalbold grey777 mb10 fsize11\"><span id=\"grpHeader\"></span> - ");
if (_jspx_meth_message_20(_jspx_page_context))
      return;
out.write("</div>\n\t\t\t<table cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"tmspentTbl\" id=\"detailsDiv\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
if (_jspx_meth_message_21(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
if (_jspx_meth_message_22(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table>\n\t\t</div>\n\t</div>\n\t<div id=\"_techHeader\" class=\"hide\">\n\t\t<div class=\"tmspentdiv\">\n\t\t\t<div class=\"normalbold grey777 mb10\"><span id=\"techHeader\"></span> - ");
if (_jspx_meth_message_23(_jspx_page_context))
      return;
out.write("</div>\n\t\t\t<table cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"tmspentTbl\" id=\"detailsDiv\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
if (_jspx_meth_message_24(_jspx_page_context))
      return;
out.write("</td>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
if (_jspx_meth_message_25(_jspx_page_context))
      return;
// These hidden blocks hold row and link markup and localized texts, each under its own id, in
// elements that are never displayed.
out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table>\n\t\t</div>\n\t</div>\n\t<div class=\"hide\">\n\t\t<table id=\"trObj\">\n\t\t\t<tr class=\"whitebg\">\n\t        \t\t<td class=\"grey666 bbote7e\"></td>\n\t\t        \t<td class=\"grey666 bbote7e\"></td>\n\t        \t</tr>\n        \t</table>\n        </div>\n        <div class=\"hide\" id=\"_det1\">\n       \t\t<a href='javascript:void(0);' class='linkblueuntxt ml10' >");
if (_jspx_meth_message_26(_jspx_page_context))
      return;
out.write("</a>\n        </div>\n\t<div class=\"hide\" id=\"_detHdr\">\n\t\t<span class='normalbold grey777'></span>\n\t</div>\n\t<div class=\"hide\">\n\t\t<table id=\"_detTimeObj\">\n\t\t\t<tr>\n\t\t\t\t<td valign='middle'></td>\n\t\t\t\t<td valign='middle'></td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\t<div class=\"hide\" id=\"stId\">");
if (_jspx_meth_message_27(_jspx_page_context))
      return;
out.write("</div>\n\t<div class=\"hide\" id=\"gpId\">");
if (_jspx_meth_message_28(_jspx_page_context))
      return;
out.write("</div>\n\t<div class=\"hide\" id=\"srId\">");
if (_jspx_meth_message_29(_jspx_page_context))
      return;
out.write("</div>\n\t<div class=\"hide\" id=\"_det\">");
if (_jspx_meth_message_30(_jspx_page_context))
      return;
out.write("</div>\n\t<div class=\"hide\" id=\"_cls\">");
if (_jspx_meth_message_31(_jspx_page_context))
      return;
// noInfo holds the no data message and starts hidden.
out.write("</div>\n\t<div class=\"hide\" id=\"oldId\"></div>\n\t<div class=\"hide\" style=\"padding:0px 10px 0px 10px; min-height:300px;\" id=\"noInfo\">\n\t<div class=\"ui-tablelist-nodata\">\n\t\t<div class=\"innner grey777\">");
if (_jspx_meth_message_32(_jspx_page_context))
      return;
out.write("</div>\n\t</div>\n</div>\n</div>\n\n<script>\n\tvar assessJson = ");
// The JSON is printed as its own text form inside a script assignment, so the browser receives it
// as an object literal.
out.print(assessJson);
// The parent window must already have an element with id assessDetails and a $viewWO object with
// callAssess, since the copy happens before the call.
out.write(";\n\tparent.document.getElementById(\"assessDetails\").innerHTML = document.getElementById(\"assessInfo\").innerHTML;\n\tparent.$viewWO.callAssess(assessJson);\n\t\n\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException means output was meant to stop, so it is neither reported nor used to
      // clear the buffer.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing works only while the buffer has not been flushed; a zero buffer size would have
        // nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the failure to the container's page error handling, which may forward to an error
        // page or rethrow.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a skipped tag, so the page context
      // is always given back.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the text for sdp.request.assessment.woSLA into the first header cell. The tag is
   * borrowed, bound to this page with no parent, started and ended. A SKIP_PAGE end returns true
   * without returning the tag to the pool; otherwise the tag is reused and false lets rendering
   * continue.
   */
  private boolean _jspx_meth_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_0 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_0.setPageContext(_jspx_page_context);
    _jspx_th_message_0.setParent(null);
    _jspx_th_message_0.setKey("sdp.request.assessment.woSLA");
    int _jspx_eval_message_0 = _jspx_th_message_0.doStartTag();
    if (_jspx_th_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_0);
    return false;
  }

  /**
   * Second header cell text, key sdp.request.assessment.actualTimeSpent, using the same borrow,
   * end and reuse steps and the same skip rule as _jspx_meth_message_0.
   */
  private boolean _jspx_meth_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_1 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_1.setPageContext(_jspx_page_context);
    _jspx_th_message_1.setParent(null);
    _jspx_th_message_1.setKey("sdp.request.assessment.actualTimeSpent");
    int _jspx_eval_message_1 = _jspx_th_message_1.doStartTag();
    if (_jspx_th_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_1);
    return false;
  }

  /**
   * Caption above the t_FR_SLA span, key sdp.admin.sla.listview.responsetime; returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_2 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_2.setPageContext(_jspx_page_context);
    _jspx_th_message_2.setParent(null);
    _jspx_th_message_2.setKey("sdp.admin.sla.listview.responsetime");
    int _jspx_eval_message_2 = _jspx_th_message_2.doStartTag();
    if (_jspx_th_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_2);
    return false;
  }

  /**
   * Label before the t_fr_due span, key sdp.request.assessment.overdueby; _jspx_meth_message_5
   * writes the same key for the second column.
   */
  private boolean _jspx_meth_message_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_3 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_3.setPageContext(_jspx_page_context);
    _jspx_th_message_3.setParent(null);
    _jspx_th_message_3.setKey("sdp.request.assessment.overdueby");
    int _jspx_eval_message_3 = _jspx_th_message_3.doStartTag();
    if (_jspx_th_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_3);
    return false;
  }

  /**
   * Caption above the t_SLA span, key sdp.admin.sla.listview.resolutiontime, with the same pooled
   * tag steps.
   */
  private boolean _jspx_meth_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_4 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_4.setPageContext(_jspx_page_context);
    _jspx_th_message_4.setParent(null);
    _jspx_th_message_4.setKey("sdp.admin.sla.listview.resolutiontime");
    int _jspx_eval_message_4 = _jspx_th_message_4.doStartTag();
    if (_jspx_th_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_4);
    return false;
  }

  /**
   * Label before the t_due span, reusing key sdp.request.assessment.overdueby from
   * _jspx_meth_message_3.
   */
  private boolean _jspx_meth_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_5 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_5.setPageContext(_jspx_page_context);
    _jspx_th_message_5.setParent(null);
    _jspx_th_message_5.setKey("sdp.request.assessment.overdueby");
    int _jspx_eval_message_5 = _jspx_th_message_5.doStartTag();
    if (_jspx_th_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_5);
    return false;
  }

  /**
   * Caption above the t_Grp element, key sdp.common.queue; the same key heads the allGrp table via
   * _jspx_meth_message_16.
   */
  private boolean _jspx_meth_message_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_6 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_6.setPageContext(_jspx_page_context);
    _jspx_th_message_6.setParent(null);
    _jspx_th_message_6.setKey("sdp.common.queue");
    int _jspx_eval_message_6 = _jspx_th_message_6.doStartTag();
    if (_jspx_th_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_6);
    return false;
  }

  /**
   * Caption above the t_Tech element, key sdp.common.technician, also used for the allTech header
   * by _jspx_meth_message_18.
   */
  private boolean _jspx_meth_message_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_7 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_7.setPageContext(_jspx_page_context);
    _jspx_th_message_7.setParent(null);
    _jspx_th_message_7.setKey("sdp.common.technician");
    int _jspx_eval_message_7 = _jspx_th_message_7.doStartTag();
    if (_jspx_th_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_7);
    return false;
  }

  /**
   * Heading of the assmchat section, key sdp.request.assessment.timelapsed.report.
   */
  private boolean _jspx_meth_message_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_8 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_8.setPageContext(_jspx_page_context);
    _jspx_th_message_8.setParent(null);
    _jspx_th_message_8.setKey("sdp.request.assessment.timelapsed.report");
    int _jspx_eval_message_8 = _jspx_th_message_8.doStartTag();
    if (_jspx_th_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_8);
    return false;
  }

  /**
   * Row label for the s_Bar element, key sdp.requests.common.status; _jspx_meth_message_27 writes
   * the same key into the hidden stId element.
   */
  private boolean _jspx_meth_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_9 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_9.setPageContext(_jspx_page_context);
    _jspx_th_message_9.setParent(null);
    _jspx_th_message_9.setKey("sdp.requests.common.status");
    int _jspx_eval_message_9 = _jspx_th_message_9.doStartTag();
    if (_jspx_th_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_9);
    return false;
  }

  /**
   * Row label for the g_Bar element, key sdp.requests.common.queue, the same key later written
   * into gpId.
   */
  private boolean _jspx_meth_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_10 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_10.setPageContext(_jspx_page_context);
    _jspx_th_message_10.setParent(null);
    _jspx_th_message_10.setKey("sdp.requests.common.queue");
    int _jspx_eval_message_10 = _jspx_th_message_10.doStartTag();
    if (_jspx_th_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_10);
    return false;
  }

  /**
   * Legend text beside the white swatch under g_Bar, key sdp.reports.reportHome.unassigned; the
   * t_Bar legend repeats it through _jspx_meth_message_14.
   */
  private boolean _jspx_meth_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_11 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_11.setPageContext(_jspx_page_context);
    _jspx_th_message_11.setParent(null);
    _jspx_th_message_11.setKey("sdp.reports.reportHome.unassigned");
    int _jspx_eval_message_11 = _jspx_th_message_11.doStartTag();
    if (_jspx_th_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_11);
    return false;
  }

  /**
   * Legend text beside the two grey swatches under g_Bar, key sdp.assign.togroup.
   */
  private boolean _jspx_meth_message_12(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_12 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_12.setPageContext(_jspx_page_context);
    _jspx_th_message_12.setParent(null);
    _jspx_th_message_12.setKey("sdp.assign.togroup");
    int _jspx_eval_message_12 = _jspx_th_message_12.doStartTag();
    if (_jspx_th_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_12);
    return false;
  }

  /**
   * Row label for the t_Bar element, key sdp.requests.common.technician, the same key later
   * written into srId.
   */
  private boolean _jspx_meth_message_13(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_13 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_13.setPageContext(_jspx_page_context);
    _jspx_th_message_13.setParent(null);
    _jspx_th_message_13.setKey("sdp.requests.common.technician");
    int _jspx_eval_message_13 = _jspx_th_message_13.doStartTag();
    if (_jspx_th_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_13);
    return false;
  }

  /**
   * Legend text beside the white swatch under t_Bar, key sdp.reports.reportHome.unassigned.
   */
  private boolean _jspx_meth_message_14(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_14 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_14.setPageContext(_jspx_page_context);
    _jspx_th_message_14.setParent(null);
    _jspx_th_message_14.setKey("sdp.reports.reportHome.unassigned");
    int _jspx_eval_message_14 = _jspx_th_message_14.doStartTag();
    if (_jspx_th_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_14);
    return false;
  }

  /**
   * Legend text beside the two grey swatches under t_Bar, key sdp.assign.totechnician.
   */
  private boolean _jspx_meth_message_15(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_15 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_15.setPageContext(_jspx_page_context);
    _jspx_th_message_15.setParent(null);
    _jspx_th_message_15.setKey("sdp.assign.totechnician");
    int _jspx_eval_message_15 = _jspx_th_message_15.doStartTag();
    if (_jspx_th_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_15);
    return false;
  }

  /**
   * First header cell of the allGrp table, key sdp.common.queue.
   */
  private boolean _jspx_meth_message_16(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_16 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_16.setPageContext(_jspx_page_context);
    _jspx_th_message_16.setParent(null);
    _jspx_th_message_16.setKey("sdp.common.queue");
    int _jspx_eval_message_16 = _jspx_th_message_16.doStartTag();
    if (_jspx_th_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_16);
    return false;
  }

  /**
   * Second header cell of the allGrp table, key sdp.reportcols.mod1.timespent; three more helpers
   * write this same key.
   */
  private boolean _jspx_meth_message_17(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_17 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_17.setPageContext(_jspx_page_context);
    _jspx_th_message_17.setParent(null);
    _jspx_th_message_17.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_17 = _jspx_th_message_17.doStartTag();
    if (_jspx_th_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_17);
    return false;
  }

  /**
   * First header cell of the allTech table, key sdp.common.technician.
   */
  private boolean _jspx_meth_message_18(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_18 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_18.setPageContext(_jspx_page_context);
    _jspx_th_message_18.setParent(null);
    _jspx_th_message_18.setKey("sdp.common.technician");
    int _jspx_eval_message_18 = _jspx_th_message_18.doStartTag();
    if (_jspx_th_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_18);
    return false;
  }

  /**
   * Second header cell of the allTech table, key sdp.reportcols.mod1.timespent.
   */
  private boolean _jspx_meth_message_19(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_19 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_19.setPageContext(_jspx_page_context);
    _jspx_th_message_19.setParent(null);
    _jspx_th_message_19.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_19 = _jspx_th_message_19.doStartTag();
    if (_jspx_th_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_19);
    return false;
  }

  /**
   * Text after the grpHeader span in the hidden _grpHeader block, key
   * sdp.request.assessment.timespentDetails.
   */
  private boolean _jspx_meth_message_20(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_20 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_20.setPageContext(_jspx_page_context);
    _jspx_th_message_20.setParent(null);
    _jspx_th_message_20.setKey("sdp.request.assessment.timespentDetails");
    int _jspx_eval_message_20 = _jspx_th_message_20.doStartTag();
    if (_jspx_th_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_20);
    return false;
  }

  /**
   * First column header of the detailsDiv table inside _grpHeader, key
   * sdp.purchase.newpo.ordereddate.
   */
  private boolean _jspx_meth_message_21(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_21 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_21.setPageContext(_jspx_page_context);
    _jspx_th_message_21.setParent(null);
    _jspx_th_message_21.setKey("sdp.purchase.newpo.ordereddate");
    int _jspx_eval_message_21 = _jspx_th_message_21.doStartTag();
    if (_jspx_th_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_21);
    return false;
  }

  /**
   * Second column header of the detailsDiv table inside _grpHeader, key
   * sdp.reportcols.mod1.timespent.
   */
  private boolean _jspx_meth_message_22(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_22 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_22.setPageContext(_jspx_page_context);
    _jspx_th_message_22.setParent(null);
    _jspx_th_message_22.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_22 = _jspx_th_message_22.doStartTag();
    if (_jspx_th_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_22);
    return false;
  }

  /**
   * Text after the techHeader span in the hidden _techHeader block, key
   * sdp.request.assessment.timespentDetails, the same key as _jspx_meth_message_20.
   */
  private boolean _jspx_meth_message_23(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_23 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_23.setPageContext(_jspx_page_context);
    _jspx_th_message_23.setParent(null);
    _jspx_th_message_23.setKey("sdp.request.assessment.timespentDetails");
    int _jspx_eval_message_23 = _jspx_th_message_23.doStartTag();
    if (_jspx_th_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_23);
    return false;
  }

  /**
   * First column header of the detailsDiv table inside _techHeader, key
   * sdp.purchase.newpo.ordereddate.
   */
  private boolean _jspx_meth_message_24(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_24 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_24.setPageContext(_jspx_page_context);
    _jspx_th_message_24.setParent(null);
    _jspx_th_message_24.setKey("sdp.purchase.newpo.ordereddate");
    int _jspx_eval_message_24 = _jspx_th_message_24.doStartTag();
    if (_jspx_th_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_24);
    return false;
  }

  /**
   * Second column header of the detailsDiv table inside _techHeader, key
   * sdp.reportcols.mod1.timespent.
   */
  private boolean _jspx_meth_message_25(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_25 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_25.setPageContext(_jspx_page_context);
    _jspx_th_message_25.setParent(null);
    _jspx_th_message_25.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_25 = _jspx_th_message_25.doStartTag();
    if (_jspx_th_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_25);
    return false;
  }

  /**
   * Link text inside the hidden _det1 block, key sdp.about.details; the hidden _det element
   * receives the same key.
   */
  private boolean _jspx_meth_message_26(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_26 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_26.setPageContext(_jspx_page_context);
    _jspx_th_message_26.setParent(null);
    _jspx_th_message_26.setKey("sdp.about.details");
    int _jspx_eval_message_26 = _jspx_th_message_26.doStartTag();
    if (_jspx_th_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_26);
    return false;
  }

  /**
   * Content of the hidden stId element, key sdp.requests.common.status.
   */
  private boolean _jspx_meth_message_27(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_27 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_27.setPageContext(_jspx_page_context);
    _jspx_th_message_27.setParent(null);
    _jspx_th_message_27.setKey("sdp.requests.common.status");
    int _jspx_eval_message_27 = _jspx_th_message_27.doStartTag();
    if (_jspx_th_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_27);
    return false;
  }

  /**
   * Content of the hidden gpId element, key sdp.requests.common.queue.
   */
  private boolean _jspx_meth_message_28(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_28 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_28.setPageContext(_jspx_page_context);
    _jspx_th_message_28.setParent(null);
    _jspx_th_message_28.setKey("sdp.requests.common.queue");
    int _jspx_eval_message_28 = _jspx_th_message_28.doStartTag();
    if (_jspx_th_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_28);
    return false;
  }

  /**
   * Content of the hidden srId element, key sdp.requests.common.technician.
   */
  private boolean _jspx_meth_message_29(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_29 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_29.setPageContext(_jspx_page_context);
    _jspx_th_message_29.setParent(null);
    _jspx_th_message_29.setKey("sdp.requests.common.technician");
    int _jspx_eval_message_29 = _jspx_th_message_29.doStartTag();
    if (_jspx_th_message_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_29);
    return false;
  }

  /**
   * Content of the hidden _det element, key sdp.about.details.
   */
  private boolean _jspx_meth_message_30(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_30 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_30.setPageContext(_jspx_page_context);
    _jspx_th_message_30.setParent(null);
    _jspx_th_message_30.setKey("sdp.about.details");
    int _jspx_eval_message_30 = _jspx_th_message_30.doStartTag();
    if (_jspx_th_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_30);
    return false;
  }

  /**
   * Content of the hidden _cls element, key sdp.purchase.polist.closedpo.title.
   */
  private boolean _jspx_meth_message_31(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_31 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_31.setPageContext(_jspx_page_context);
    _jspx_th_message_31.setParent(null);
    _jspx_th_message_31.setKey("sdp.purchase.polist.closedpo.title");
    int _jspx_eval_message_31 = _jspx_th_message_31.doStartTag();
    if (_jspx_th_message_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_31);
    return false;
  }

  /**
   * Message inside the hidden noInfo block, key sdp.listview.nodataavailble. As the last label
   * helper, a SKIP_PAGE here still stops the page before the closing script, so the JSON is never
   * handed to the parent window.
   */
  private boolean _jspx_meth_message_32(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_message_32 = (MessageTag) _jspx_tagPool_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_32.setPageContext(_jspx_page_context);
    _jspx_th_message_32.setParent(null);
    _jspx_th_message_32.setKey("sdp.listview.nodataavailble");
    int _jspx_eval_message_32 = _jspx_th_message_32.doStartTag();
    if (_jspx_th_message_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_message_key_nobody.reuse(_jspx_th_message_32);
    return false;
  }
}
