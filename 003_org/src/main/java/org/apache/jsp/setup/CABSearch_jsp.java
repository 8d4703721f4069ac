/*
 * Serves an HTML setup page that shows the view named CABSearchView inside a form, with two links
 * that call addMembersToCAB, but only when the change module is enabled and the user holds
 * SDAdmin. _jspService writes the page from top to bottom. If the module is off, it includes the
 * error page and stops. Otherwise it writes a head full of script globals: week start, logging
 * level, user id, text direction, MSP and CMDB flags, and time zone offsets. It then checks
 * permission and writes the body. The view is rendered by _jspx_meth_ShowView_0 with a ShowViewTag
 * taken from showViewTagPool, which _jspInit creates and _jspDestroy releases. Any failure other
 * than SkipPageException clears the buffered output and goes to the page context's exception
 * handling.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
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
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

public final class CABSearch_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments whose content is inlined into this page. The list is filled once in the
   * static block, shared by every instance, and returned by getDependants so the container can
   * notice when those fragments change.
   */
  private static Vector jspDependants;

  static {
    jspDependants = new Vector<String>(3);
    jspDependants.add("/common/CheckChangeLicense.jspf");
    jspDependants.add("/jsp/SDPIncludes.jspf");
    jspDependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Tag handler pool shared by all requests served by this servlet instance. It exists only
   * between _jspInit and _jspDestroy, so every use of it falls inside that span.
   */
  private TagHandlerPool showViewTagPool;

  public List getDependants() {
    return jspDependants;
  }

  public void _jspInit() {
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * After this release no ShowViewTag can be taken from the pool, so it must run only once no
   * request is still in _jspService.
   */
  public void _jspDestroy() {
    showViewTagPool.release();
  }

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
      // The page joins the session and uses an 8192-character buffer with autoflush. All out
      // writes go to this buffer, which is what lets the catch block discard output that has not
      // been flushed.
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
	// Bundle resolved for the request's locale. It is used here only to fetch the license error
	// text.
	ResourceBundle rb = ResourcesUtil.getInstance().getResourceBundle(request);
	
	 if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule") ){
		  out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
		  // The literal path contains no '?', so indexOf returns -1 and '?' starts the query,
		  // giving /jsp/AuthError.jsp?ErrorMsg=<encoded text>&module=... The include writes into
		  // the same out without flushing. The return then skips the rest of the page, and the
		  // finally block still releases the page context.
		  JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(rb.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
		  out.write('\n');
		  out.write('\t');
		  return;
		}
								

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n");

String weekStartDay1 = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n");
      out.write("<script>var weekStartDay = ");
      // The week start must be a numeric string. For example, "1" prints var weekStartDay = 1. A
      // non-numeric value throws NumberFormatException, which the outer catch passes to page
      // exception handling.
      out.print(new Integer(weekStartDay1).intValue());
      out.write("</script>\n");
      out.write("\n");
 
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String loginname = null;
Long userID=null;
String utype=null;
Long accountID = null;
HeaderAccount mspHeaderAcc = null;
// If any lookup throws, the variables not yet assigned stay null. userID can therefore reach the
// time zone lookup below as null.
try{
	sdUserId = ServiceDeskUtil.getInstance().getUserId();
	sdUserType = ServiceDeskUtil.getInstance().getUserType();
	loginname = ServiceDeskUtil.getInstance().getLoginName();
	accountID = ServiceDeskUtil.getInstance().getAccountId();
	userID = sdUserId;//No I18N
	utype = sdUserType; //No I18N
	userType = utype;
	}
	catch(Exception ex)
	{

	}

	SDRequestWrapper sdreqwrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
	String buildNum = SDDataManager.getInstance().getBuildNumber();
        SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	//For I18N
	Locale loc = ResourcesUtil.getInstance().getLocale(request);

	String tabNameForCss = (String)request.getAttribute("tabName");
	// Both values are request attributes set by whatever page forwarded or included this one. When
	// isNewPage is absent it is printed as 'null', so the script's isNewUIPage returns false.
	String isNewPage = (String) request.getAttribute("isNewPage");
	
	// Guard so the shared scripts and styles are written at most once per request. The first page
	// in a request to reach this block writes them and sets JS_CSS_LOADED at its end, so later
	// includes in the same request skip the whole block.
	if(request.getAttribute("JS_CSS_LOADED") == null){
		String direction = "LTR";        //No I18N
				
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// RTL is chosen only when it is enabled and the locale string contains "ar" or "iw"
		// anywhere. For example, "ar_SA" and "iw_IL" give RTL, while "en_US" stays LTR.
		if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1)){
			direction = "RTL";//No I18N
		}
		
        String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n");
      out.write("<!-- CWF START -->\n");
 			
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print( buildNum  );
      out.write("\"></script>\n");
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // This is the level set on the parent logger. When none is set it is null and prints as "null"
    // below.
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl=null;
    Credential cred = AuthUtil.getUserCredential();
    // The credential's user id wins. Otherwise the USERID parameter is used only when it is
    // non-empty, not the text "null", and has no '@'. For example, USERID=42 prints var userID =
    // 42 and USERID=a@b prints null. A non-numeric value such as "abc" throws
    // NumberFormatException.
    if (cred != null) {
      userIDCl = cred.getUserId();
    }
    else {
        String user = request.getParameter("USERID");  //No I18N
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){//No I18N
          userIDCl = new Long( user );
        }
    }

      out.write("\n");
      out.write("<script>\n");
      // The script maps the level name to its numeric value. For example, "WARNING" gives 900,
      // while "null" or a name not in levelVals leaves curLev at 800.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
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
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("");

  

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
      // The direction and CSS type are stored on the parent window, so scripts running in other
      // frames of the same parent can read them.
      out.write("    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n");
      out.write("    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n");
      out.write("    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n");
      out.write("    function isNewUIPage()\n");
      out.write("    {\n");
      out.write("         var newUIpage = false;\n");
      out.write("         var pageURL=document.URL;\n");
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
      // The two calls take their arguments in different orders. includeSDPStyle gets context path,
      // locale, build and direction, while includeSDPScripts gets context path, true, build and
      // locale.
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

    // The attribute lives for this request only, so the next request writes the block again.
    request.setAttribute("JS_CSS_LOADED","true");

	}//if condition

        // Every page sets the isMSP script flag. Only the MSP branch also loads msputils.js and
        // the MSP stylesheet.
        if(ServiceDeskUtil.getInstance().isMSPLicense())
        {

      out.write("\n");
      out.write("  <script>var isMSP = true; </script>\n");
      out.write("  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

	} else{

      out.write("\n");
      out.write("  <script>var isMSP = false; </script>\n");

	}

 // The object is printed as its JSON text, so it becomes a script object literal. A null value
 // prints as null.
 JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(); 

      out.write("\n");
      out.write("<script>var sdp_user = ");
      out.print( sdp_user_obj );
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

 	  String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
 	  // The server's default zone is used when the user has no stored zone or the lookup returned
 	  // the text "null". This also covers a null userID.
 	  if(timeZoneCode == null || "null".equals(timeZoneCode))
 	  {
	    TimeZone defaultTime = TimeZone.getDefault();
 		timeZoneCode = defaultTime.getID();
 	  }
	      // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so stm is never
	      // null.
	      TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	      TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n");
      out.write("<script>\n");
      out.write("parent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, daylight saving included. For
      // example, a zone at UTC+5:30 prints 19800000. The client can compare OFFSET with
      // SERVER_OFFSET to shift server times.
      out.print( stm.getOffset( System.currentTimeMillis() ) );
      out.write(";\n");
      out.write("parent[\"SERVER_OFFSET\"] = ");
      out.print( defaultZone.getOffset( System.currentTimeMillis() ) );
      out.write(";\n");
      out.write("window['date_format']='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N\n");
      out.write("</script>\n");
      out.write("");
 // The DC integration script is loaded only when both the Assets module and the DC settings are
 // enabled.
 if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")&&ServiceDeskUtil.getInstance().isDCSettingsEnabled()) { 

      out.write("\n");
      out.write("\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 

      out.write('\n');
      out.write('\n');
      out.write('\n');

	// The permission check comes after the head has already been written. A user without SDAdmin
	// gets a client-side redirect script and the return stops output, so no body is sent.
	if(!sdpAuthUtil.isUserPermitted(request,"SDAdmin")) 
	{
		out.print("<script>document.location.href=\"/jsp/AuthError.jsp\";</script>");
		return ;
	} 

      out.write("\n");
      out.write("<script src='/scripts/sd_setup.js' type='text/javascript'></script>\n");
      out.write("\n");
      out.write("</head>\n");
      out.write("\n");
      out.write("<body>\n");
      // These hidden divs carry localized messages keyed by element id, so page scripts can read
      // the text by looking up the id.
      out.write("\t<div class='hide' id='sdp.changedetails.CABmember.sucessmessage'>");
      out.print(bnd.getString("sdp.changedetails.CABmember.sucessmessage"));
      out.write("</div>\n");
      out.write("\t<div class='hide' id='sdp.admin.requester.select.jserror'>");
      out.print(bnd.getString("sdp.admin.requester.select.jserror"));
      out.write("</div>\n");
      out.write("\t<table cellspacing='0' cellpadding='2'>\n");
      out.write("\t\t<tr height=\"34\"> \n");
      out.write("\t\t\t<td width=\"40%\" nowrap=\"nowrap\" class=\"graygradtdbg\">\n");
      out.write("\t\t\t\t&nbsp;<a id=\"addMemToCAB\" href='javascript:void(0);' onClick='addMembersToCAB()' class='linkBorder' title='");
      out.print(bnd.getString("sdp.setup.CAB.addMember"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.change.addCABmember"));
      out.write("</a>&nbsp;&nbsp;\n");
      out.write("\t\t\t\t<a id=\"addMemToCABAndClose\" href='javascript:void(0);' onClick='addMembersToCAB(\"close\")' class='linkBorder' title='");
      out.print(bnd.getString("sdp.setup.CAB.addMember.close"));
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.change.addCABmember.close"));
      out.write("</a>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t\t<td width=\"1%\" class=\"graygradtdbg\"><img src=\"/images/separator.gif\" width=\"8\" height=\"20\"></td>\n");
      out.write("\t\t\t<td class=\"graygradtdbg\" id='CABSearchView_NAV'> </td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr> \n");
      out.write("\t\t\t<td colspan='3'>\n");
      // The form submits only if updateFormValues returns a truthy value. Returning false cancels
      // the submit.
      out.write("\t\t\t\t<form name='CABSearchForm' onSubmit=\"return updateFormValues('CABSearchView', this);\">\n");
      out.write("\t\t\t\t\t");
      // A true result means the view tag asked to skip the rest of the page, so nothing after the
      // form is written.
      if (_jspx_meth_ShowView_0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("\t\t\t\t</form>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\t\n");
      out.write("\t<script>\n");
      out.write("\t// Commenting this functionality since we cannot get a hold after sorting, searching etc.. for calling this method.\n");
      out.write("//\tmarkSelectedTechs();\n");
      out.write("\t</script>\n");
      out.write("</body>\t\n");
      out.write("</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly, with no buffer clearing and no error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // clearBuffer discards only output still in the buffer. Because autoflush is on, anything
        // already flushed has reached the client.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // This runs on every path, including the early returns, so the page context is always given
      // back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a ShowViewTag from the pool and sets its page context, no parent, and the view name
   * CABSearchView. It then runs doStartTag and doEndTag. It returns true when doEndTag yields
   * SKIP_PAGE, in which case the handler is not returned to the pool. Otherwise it hands the
   * handler back for reuse and returns false so the caller keeps writing.
   */
  private boolean _jspx_meth_ShowView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ShowView
    ShowViewTag _jspx_th_ShowView_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
    _jspx_th_ShowView_0.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_0.setParent(null);
    _jspx_th_ShowView_0.setViewName("CABSearchView");
    int _jspx_eval_ShowView_0 = _jspx_th_ShowView_0.doStartTag();
    if (_jspx_th_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    showViewTagPool.reuse(_jspx_th_ShowView_0);
    return false;
  }
}
