/*
 * Renders an HTML page where an operator picks a flexi list view and a user, then sends both ids
 * by an Ajax call to remove that user's personalization of the view. The service method first
 * writes a shared header: the week start day, the client logging level and user id, and the style
 * and script includes, which are guarded by a request attribute so a second pass in the same
 * request skips them. It then writes the MSP assets, the user object, the time zone offsets and
 * the date format. The view select is filled from FlexiViews rows, with each display name resolved
 * through a pooled message tag, and the user select from a table of user ids to names. The tag
 * pool is created in _jspInit and released in _jspDestroy, so service calls rely on init having
 * run first.
 */
package org.apache.jsp.flexilistview;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.flexilistview.util.FlexiListUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class removepersonalize_jsp extends HttpJspBase implements JspSourceDependent
{
  /**
   * Paths of the included fragments; getDependants turns this list into the map the container
   * reads.
   */
  private static java.util.Vector _jspx_dependants;
  static {
    _jspx_dependants = new java.util.Vector<String>(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Pool of message tag handlers shared across requests; it is filled in _jspInit, borrowed from
   * by _jspx_meth_bean_message_0 and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L; the merge function (a, b) -> a keeps the first entry
    // if a path appears twice, and a null vector yields null instead of an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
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
      // The arguments mean no error page, a session is required, output uses an 8192-byte buffer,
      // and the buffer flushes automatically.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
      String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
      out.write("\n<script>var weekStartDay = ");
      // A week start day that is not numeric makes new Integer throw NumberFormatException, which
      // reaches the outer catch block and the page exception handler.
      out.print( new Integer(weekStartDay).intValue() );
      out.write("</script>\n\n");
      String loginname = null, utype = null, userType = null;
      Long userID = null, accountID = null, sdUserId = null;
      String sdUserType = null;
      HeaderAccount mspHeaderAcc = null;

    // Any failure here is swallowed and leaves these ids null; a null userID later flows into the
    // time zone lookup, which then falls back to the server zone if it returns null.
    try 
    {
        sdUserId = ServiceDeskUtil.getInstance().getUserId();
        sdUserType = ServiceDeskUtil.getInstance().getUserType();
        loginname = ServiceDeskUtil.getInstance().getLoginName();
        accountID = ServiceDeskUtil.getInstance().getAccountId();

        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    }
    catch(Exception ex)
    {
    }

    SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
  
    SDResourceBundle prb = new SDResourceBundle(request);  
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String tabNameForCss = (String) request.getAttribute("tabName"); //No I18N

    String isNewPage = (String) request.getAttribute("isNewPage");
    // JS_CSS_LOADED is set once the includes are written, so a later pass over this header in the
    // same request skips the logger, style and script block.
    if(request.getAttribute("JS_CSS_LOADED") == null){	 
	    String direction = "LTR";
	    boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	    // Right-to-left applies only when enabled and the locale string contains "ar" or "iw" as
	    // case-sensitive substrings, so "ar_SA" gives RTL while "en_US" stays LTR.
	    if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)){
	    	direction = "RTL";
	    }
	    String cssType = CSSUtil.getInstance().getCssType();
	    out.write("\n");
	    out.write("<!-- CWF START -->\n");
	    out.write("\n\n\n\n\n");
	    out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
	    out.print(buildNum );
	    out.write("\"></script>\n");
	    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); // No I18N
	    // The parent logger's level may be null, in which case "null" is printed and the script's
	    // lookup finds no match, so curLev keeps its default of 800.
	    Level curLev = defLogger.getParent().getLevel();
	    Long userIDCl = null;
	    Credential cred = AuthUtil.getUserCredential();
	    // The logged-in credential's id wins; without one, the USERID parameter is used only if it
	    // is non-empty, not the text "null", and has no '@'. For example "42" becomes 42, while
	    // "abc" makes new Long throw NumberFormatException into the outer catch.
	    if(cred != null)
	    {
	        userIDCl = cred.getUserId();
	    }
	    else
	    {
	        String user = request.getParameter("USERID");
	        if(user !=null && !user.equals("") && !user.equals("null")&& !user.contains("@"))
	        {
	            userIDCl = new Long(user);
	        }
	    }
	    
	    
	    out.write("\n<script>\nvar curLevStr = '");
	    out.print(curLev);
	    // The script maps the level name to its number by a linear scan, so "WARNING" sets curLev
	    // to 900. If no id was found, userID is written as the JavaScript literal null.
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
	    out.write('\'');
	    out.write(',');
	    out.write('\'');
	    out.print(loc.toString());
	    out.write("');</script>\n  ");

	    // Marks the includes as written so the guard above skips them on any later pass in this
	    // request.
	    request.setAttribute("JS_CSS_LOADED", "true");
    }
    // An MSP license adds its own script and stylesheet and sets isMSP to true; otherwise only
    // isMSP = false is written.
    if(ServiceDeskUtil.getInstance().isMSPLicense())
    {
	    //NOTE This condition is for MSP Server
	    out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
	    out.print(request.getContextPath());
	    out.write("/scripts/msputils.js?build=");
	    out.print(buildNum);
	    out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

    }
    else
    {
	    //NOTE This condition is for SD Server
	    out.write("\n  <script>var isMSP = false; </script>\n");

    }
    org.json.JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
    out.write("\n<script>var sdp_user = ");
    out.print(sdp_user_obj);
    out.write(";</script>\n");
    out.write("<script>var isCMDB = '");
    out.print(isCMDBEnabled);
    out.write("';</script>\n");
    String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone"); //No I18N
    // The server's default zone is used when no zone is stored for the user or the stored value is
    // the text "null".
    if(timeZoneCode == null || "null".equals(timeZoneCode))
    {
        TimeZone defaultTime = TimeZone.getDefault();
        timeZoneCode = defaultTime.getID();
    }
    // Both offsets are taken at the current instant in milliseconds, so daylight saving is
    // included; a user zone of UTC+5:30 prints 19800000, and the client can compare this with the
    // server offset to shift times.
    TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
    TimeZone defaultZone = TimeZone.getDefault();
    out.write("\n<script>\nparent[\"OFFSET\"] = ");
    out.print( stm.getOffset(System.currentTimeMillis()));
    out.write(";\nparent[\"SERVER_OFFSET\"] = ");
    out.print( defaultZone.getOffset(System.currentTimeMillis()));
    out.write(";\nwindow['date_format']='");
    out.print( AssetUtil.date_format);
    out.write("'; //NO I18N\n</script>\n");

	// The DC integration script is added only when the Assets module and the DC settings are both
	// enabled.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
		
		out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n");
		
	}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\t<title>Remove User Listview Personalization</title>\n\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n\t\t<script type=\"text/javascript\" src=\"/scripts/software.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/common.js\"></script>\n\t</head>\n<body>\n");
 // All flexi views are fetched once; each FlexiViews row becomes one option whose value is its
 // VIEWID.
 DataObject dObject = FlexiListUtil.getInstance().getAllFlexiViews(); 
      out.write("\n<table align=\"left\" width=\"100%\" class=\"whitebgBorder\" cellspacing=\"2\" cellpadding=\"3\" border=\"0\">\n\t<tbody>\n\t\t<tr> \n\t\t\t<td class=\"lcnagreehrbg\" align=\"left\" height=\"22\" colspan=\"6\">&nbsp;Remove User Personalization</td>");
      out.write("\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td align=\"left\" height=\"22\" colspan=\"6\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td align=\"right\" width=\"30%\" height=\"22\" valign=\"middle\"><b>View Name</b></td>");
      out.write("\n\t\t\t<td align=\"left\" valign=\"bottom\" width=\"70%\" height=\"22\" colspan=\"5\">\n\t\t\t\t<select name=\"viewId\" id=\"viewId\" style=\"width:280px\">\n\t\t\t\t\t");
 Row row = null; Iterator it = dObject.getRows("FlexiViews");
            while(it.hasNext()) {
            	row = (Row) it.next();
      out.write("\n\t\t\t\t\t<option value=\"");
      out.print( row.get("VIEWID") );
      out.write('"');
      out.write('>');

		// DISPLAYNAME is passed to the message tag as a resource key rather than printed directly,
		// so the option shows the localized text for that key.
		String value = (String) row.get("DISPLAYNAME");

      // If the tag reports SKIP_PAGE, the method returns at once and writes nothing more; the
      // finally block still releases the page context.
      if (_jspx_meth_bean_message_0(_jspx_page_context, value))
        return;
      out.write("</option>\n\t\t\t\t\t");
}
      out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td align=\"right\" width=\"30%\" height=\"22\" valign=\"middle\"><b>User Name</b></td>");
      out.write("\n\t\t\t<td align=\"left\" valign=\"bottom\" width=\"70%\" height=\"22\" colspan=\"5\">\n\t\t\t\t<select name=\"userId\" id=\"userId\" style=\"width:280px\">\n\t\t\t\t\t");
 // Options follow the Hashtable's key iteration order, which is not sorted; each value is the
 // numeric user id.
 Hashtable users = ServiceDeskUtil.getInstance().getAllUser(); Long userId = null; Iterator userIt = users.keySet().iterator();
            while(userIt.hasNext()) {
            	userId = (Long) userIt.next();
      out.write("\n\t\t\t\t\t<option value=\"");
      out.print(userId );
      out.write('"');
      out.write('>');
      // User names pass through escapeHtml so markup characters in a name show as text inside the
      // option.
      out.print( escapeHtml(users.get(userId)) );
      out.write("</option>\n\t\t\t\t\t");
}
      // The Update button builds a query with operation, viewId and userId from the two selects
      // and posts it to /RemoveUserPersonalization.ls. On success it shows a fixed alert, on
      // failure it alerts the response text, and Cancel goes to the asset home page.
      out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td align=\"left\" valign=\"bottom\" colspan=\"6\"><span class=\"fontBlackBold\">&nbsp;</span></td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td colspan=\"6\" id=\"ui-framework-design1\">\n\t\t\t\t<table width=\"100%\" cellspacing=\"1\" cellpadding=\"0\" border=\"0\" >\n\t\t\t\t\t<tbody>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" class=\"ui-editform colHead\">\n\t\t\t\t\t\t\t\t<input class=\"ui-button-submit1\" type=\"button\" onclick=\"javascript:removePersonalization();\" value=\"Update\" id=\"updatePersonalization\" name=\"updatePersonalization\">\n\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;<input type=\"button\" onclick=\"javascript:showHomePage();\" value=\"Cancel\" id=\"cancel\" name=\"cancel\">\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t</tbody></table>\n\t\t\t</td>\n\t\t</tr>\n</tbody></table>\n</body>\n<script>\n\tfunction removePersonalization()\n\t{\n\t\tvar param = 'operation=removePersonalization&viewId=' + document.getElementById('viewId').value + '&userId=' + document.getElementById('userId').value;//No I18N\n\t\tcallCustomAjaxRequest('/RemoveUserPersonalization.ls', param, updatePersonalizationOnSuccess, updatePersonalizationOnFailure, 'removePersonalization');//NO I18N\n");
      out.write("\t}\n\n\tfunction updatePersonalizationOnSuccess(req, identifier)\n\t{\n\t\talert(\"Personalization removed successfully.\");//NO I18N\n\t}\n\n\tfunction updatePersonalizationOnFailure(req, identifier)\n\t{\n\t\talert(req.responseText);\n\t}\n\n\tfunction showHomePage()\n\t{\n\t\tdocument.location = '/AssetHomePage.do';//NO I18N\n\t}\n</script>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the response quietly; any other throwable clears whatever is still
      // buffered and is passed to handlePageException for error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, on failure and on the early return from the message tag, so the page
      // context is always handed back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a MessageTag from the pool, sets the page context and key, and runs the start and end
   * phases; it returns true when the tag asks to skip the rest of the page, and only the normal
   * path puts the handler back into the pool.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context, String key)
          throws Throwable {
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey(key);
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Replaces the five HTML-sensitive characters with entities; String.valueOf turns a null value
   * into "null", and "O'Neil & Co" becomes "O&#39;Neil &amp; Co".
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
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
}
