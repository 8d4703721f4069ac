/*
 * Renders a popup page that shows two localized notes about downloading the Windows agent and a
 * button whose click runs the browser-side downloadAgentFile(). Before the note it writes shared
 * page setup as inline scripts: the week start day, the client log level and user id, the text
 * direction, CSS type and SDP script and style includes, the MSP flag, the user JSON, the CMDB
 * flag, time zone offsets and the date format. The direction, CSS type and include block is
 * written once per request, guarded by the JS_CSS_LOADED request attribute. The button's tag
 * handler comes from a pool that _jspInit creates and _jspDestroy releases. Any Throwable other
 * than SkipPageException clears the buffer and goes to the page's exception handling, and the
 * finally block releases the page context.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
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

public final class DownloadNote_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the two fragments this page depends on, filled once in the static block and returned
   * unchanged by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Pool of Struts ButtonTag handlers for this attribute combination; created in _jspInit,
   * handlers are taken from it in _jspService and returned with reuse, and it is released in
   * _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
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
      // Asks for a session, an 8192-byte buffer and autoflush; the buffer lets the catch block
      // discard partly written output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n");
      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n");

		String weekStartDayStr = ServiceDeskUtil.getInstance().getWeekStartDay();
	
      out.write("\n<script>var weekStartDay = ");
      // A week start day that is null or not a whole number makes the Integer constructor throw
      // NumberFormatException, which the outer catch hands to page exception handling.
      out.print( new Integer(weekStartDayStr).intValue()  );
      out.write("</script>\n\n");

			Long sdUserId  =null,accountID = null;
			String loginname=null,utype=null,sdUserType = null;
			Locale loc = null;
			Long userID = null;
			String userType = null;
			HeaderAccount mspHeaderAcc = null;
			// Exceptions are swallowed; because userID, utype and userType are copied only after
			// all four lookups succeed, a failure in any lookup leaves those three null, and
			// userID then goes on as null to the time zone lookup below.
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
        //For i18n changes
        new SDRequestWrapper(request);
        // Bundle bound to this request; it supplies both note texts and the button label further
        // down.
        SDResourceBundle bnd = new SDResourceBundle(request);
        //for cmdb changes
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);	//No I18N
        String buildNum = SDDataManager.getInstance().getBuildNumber();
        
			ServiceDeskUtil.getSDAuthorizationUtil();
	

	loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String) request.getAttribute("tabName");			
	String isNewPage =  (String) request.getAttribute("isNewPage");
	
	// Skips the whole direction, CSS type and include block when an earlier pass in the same
	// request already set JS_CSS_LOADED.
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		if(isRTLEnabled)
		{
			// Direction becomes RTL only when RTL is enabled and the locale string contains "ar"
			// or "iw"; for example "ar_SA" gives RTL, while "en_US" stays LTR even with RTL
			// enabled.
			if(loc.toString().indexOf("ar")> -1 || loc.toString().indexOf("iw")> -1)
			{
				direction = "RTL";
			}
		}
		String cssType = CSSUtil.getInstance().getCssType();


	
						

      out.write("\n<!-- CWF START -->\n");
      out.write(10);
      // Appending the build number to the script URL makes the URL change with each build.
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum );
      out.write("\"></script>\n");
 
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");		

	// The parent logger's level is printed as curLevStr; the script then maps the level name to
	// its number, so WARNING gives curLev 900, while a name missing from levelVals, such as "null"
	// for an unset level, leaves the default 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// A credential's user id wins; otherwise the USERID parameter is parsed unless it is empty,
	// "null" or contains "@", so "42" gives 42, and any other non-numeric value makes new Long
	// throw. With neither source, the script receives "var userID = null;".
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null){
			userIDCl = cred.getUserId();
	}else{
		String user = request.getParameter("USERID");
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			userIDCl = new Long(user);
		}
	}
	
	

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev );
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl );
      out.write(";\n</script>\n");

      out.write("\n<!-- CWF END -->\n");
      // Publishes direction and CSS type on the parent window; isNewUIPage() is true when
      // isNewpage contains "true", and a missing isNewPage attribute is printed as the text
      // 'null', which makes it false.
      out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n");

      out.write("  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum  );
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum  );
      // Argument order differs between the two calls: includeSDPStyle takes context path, locale,
      // build, direction, while includeSDPScripts takes context path, true, build, locale.
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print( request.getContextPath() );
      out.write("', '");
      out.print( loc.toString() );
      out.write("', '");
      out.print(buildNum );
      out.write("', '");
      out.print( direction  );
      out.write("');includeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', true, '");
      out.print( buildNum  );
      out.write("','");
      out.print( loc.toString() );
      out.write("');</script>\n  ");

                	// Set only after the include block is written, so any later pass in this
                	// request skips it.
                	request.setAttribute("JS_CSS_LOADED","true");
                }
        	
// An MSP license adds msputils.js and the MSP stylesheet with isMSP true; otherwise only isMSP
// false is written.
if(ServiceDeskUtil.getInstance().isMSPLicense())
{

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/msputils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 

}
else
{	
      out.write("\n  <script>var isMSP = false; </script>\n");
}		
	// The JSON object is printed through its string form straight into a script literal, so a null
	// object yields "var sdp_user = null;".
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj );
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled );
      out.write("';</script>\n");
 // Uses the user's stored time zone and falls back to the server default when the value is null or
 // the text "null".
 String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
						if((timeZoneCode == null) ||  "null".equals(timeZoneCode) ) {
							java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
							timeZoneCode = defaultTime.getID();
						}
						// TimeZone.getTimeZone returns GMT for an ID it does not recognize. Both
						// offsets are in milliseconds at the current instant, daylight saving
						// included; a zone five and a half hours ahead of UTC gives 19800000.
						java.util.TimeZone stm = java.util.TimeZone.getTimeZone(timeZoneCode);
						java.util.TimeZone defaultZone = java.util.TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()) );
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()) );
      out.write(";\nwindow['date_format']='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format );
      out.write("'; //NO I18N\n</script>\n");
   // The DC integration script is added only when the Assets module and the DC settings are both
   // enabled.
   if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
      {
		 if(ServiceDeskUtil.getInstance().isDCSettingsEnabled() )
		 {

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
		 }
      }

      out.write("\n");
      out.write("\n");
      out.write("\n<html>\n<body>\n\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n        <tbody><tr>\n              <td><img src=\"images/spacer.gif\" class=\"scat-pop-tl\"></td>\n               <td class=\"scat-pop-tm\"></td>\n                 <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-tr\"></td>\n            </tr>\n        <tr>\n            <td width=\"7\" class=\"scat-pop-lm\" style=\"height: 150px;\"></td>\n                <td valign=\"top\" style=\"background:#fff; padding-top:25px; padding-bottom:25px;\" class=\"pad15\">\n        <div class=\"floatLeft\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\"></div>\n\t\t\t\t<div style=\"font:13px arial; line-height:18px\" class=\"pl20 ml10\">");
      // Note texts come from the request bundle by key and are printed as they are into the
      // markup.
      out.print(bnd.getString("sdp.admin.windowsagent.downloadnote1"));
      out.write("</div>\n\t\t\t\t<div style=\"font:13px arial; line-height:18px; padding-top:10px\" class=\"pl20 ml10\">");
      out.print(bnd.getString("sdp.admin.windowsagent.downloadnote2"));
      out.write("</div>\n\t\t\t\t<div class=\"pt10 pl20 ml10\">\t\n\t\t\t\t\t");
      //  html:button
      org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_0 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.get(org.apache.struts.taglib.html.ButtonTag.class);
      _jspx_th_html_button_0.setPageContext(_jspx_page_context);
      _jspx_th_html_button_0.setParent(null);
      // Property and titleKey are set to empty strings; only the style class and onclick carry
      // values.
      _jspx_th_html_button_0.setProperty("");
      _jspx_th_html_button_0.setStyleClass("formsubmitbtn-ui1");
      _jspx_th_html_button_0.setTitleKey("");
      _jspx_th_html_button_0.setOnclick("javascript:downloadAgentFile();");
      int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
      // When the tag does not skip its body and asks for a buffered body instead of direct
      // inclusion, output is redirected into a BodyContent before the label is written.
      if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_button_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_button_0.doInitBody();
        }
        // Writes the localized label and repeats while doAfterBody returns EVAL_BODY_AGAIN.
        do {
          out.print(bnd.getString("sdp.admin.windowsagent.downloadok"));
          int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // Restores the page writer once a buffered body is finished.
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE from doEndTag ends rendering at once, so the closing markup below is not
      // written.
      if (_jspx_th_html_button_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // Hands the handler back so later requests can take it from the pool.
      _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_button_0);
      out.write("\t\t\n\t\t\t\t</div>\n      \t\t\n\t\t\t\t</td> \n       \t\t\n    </td>\n    <td width=\"7\" class=\"scat-pop-rm\" style=\"height: 150px;\"></td>\n</tr>\n<tr>\n          <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-bl\"></td>\n          <td class=\"scat-pop-bm\"></td>\n          <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-br\"></td>\n        </tr>\n</tbody></table>\n</body>\n</html>\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling; any other Throwable clears
      // buffered output when there is a buffer and is passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory, whether rendering finished, returned early or
      // failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
