/*
 * Builds an HTML page that shows one schema diagram image, picked by the module_id request
 * parameter. The head first emits a shared block of script setup in a fixed order: week start day,
 * client logging level and user id, text direction and CSS type, and script and style includes.
 * Those includes are skipped when the JS_CSS_LOADED request attribute is already set. The block
 * then sets the MSP flag, user object, CMDB flag, time zone offsets and date format. The body is a
 * single table cell holding the image. Any throwable is routed to the page context's exception
 * handler, and the page context is released in finally.
 */
package org.apache.jsp.reports;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.Locale;
import java.util.TimeZone;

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

public final class show_005fschema_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Holds the paths of the two fragments this page includes; getDependants reports them to the
	 * servlet container.
	 */
	private static java.util.Vector jspxDependants = new java.util.Vector(2);
  static {
    jspxDependants.add("/jsp/SDPIncludes.jspf");
    jspxDependants.add("/jsp/ClientLogger.jspf");
  }

	public java.util.Map<String, Long> getDependants() {
		// Each fragment path maps to -1L. The merge function keeps the first entry if a path
		// appears twice, and a null vector yields null instead of a map.
		return jspxDependants == null ? null : ((java.util.List<?>) jspxDependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

  /**
   * Writes the whole response in one pass. Every value printed into the scripts below is computed
   * earlier in this method, so the order of the blocks matters.
   */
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
      // The arguments mean: no error page URL, a session is required, an 8192-byte output buffer,
      // and autoflush on. The buffer is what lets the catch block below discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- $Id$ -->\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

String weekStartDay =com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n");
      out.write("<script>var weekStartDay = ");
      // The week start day string is parsed to an int. A null or non-numeric value throws
      // NumberFormatException, which ends the page through the Throwable handler at the bottom.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n");
      out.write("\n");

// These variables are declared outside the try so they stay in scope for later lookups. Of them,
// userID is the one read again, by the time zone lookup further down.
String loginname=null,utype = null,userType=null;
Long userID =null ,accountID=null;
 HeaderAccount mspHeaderAcc = null ;
 Long sdUserId = null;
 String sdUserType = null;
// Any failure while reading the user details is logged, and the fields stay null. A null userID
// is then passed to the time zone lookup below.
try{
	sdUserId = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
	sdUserType = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
	loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
	accountID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();
	// userID and userType only alias the values just read; nothing else assigns them.
	userID    = sdUserId;
	utype     = sdUserType;
	userType  = utype;
	
}
catch(Exception ex){
	java.util.logging.Logger.getLogger(show_005fschema_jsp.class.getName()).log(java.util.logging.Level.WARNING, "Unable to read the current user details", ex);
}
SDRequestWrapper sdreqWrapper = new SDRequestWrapper(request);
SDResourceBundle sdresBundle = new SDResourceBundle(request);

boolean isCMDBEnabled;
// The result is printed later as the quoted string 'true' or 'false', not as a boolean literal.
isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

      com.adventnet.servicedesk.server.utils.SDDataManager sdm = null;
    	sdm = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance();
    	
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	// The return value is not used; only the call itself happens.
	com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	String tabName = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	// The attribute is set to "true" at the end of this block. The logging, direction and include
	// scripts are therefore written at most once per request, even when another page in the same
	// request already ran this block.
	if(request.getAttribute("JS_CSS_LOADED")==null)
	{
		String direction = "LTR";
	        boolean isRTLEnabled = com.adventnet.servicedesk.utils.I18NUtil.getInstance().isRTLEnabled();
		// The test matches substrings of the locale string. With RTL enabled, "ar_SA" gives RTL
		// and "en_US" stays LTR. With RTL disabled, direction is always LTR.
		if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1)){
			direction = "RTL";
		}
		String cssType = com.calvodex.servicedesk.setup.util.CSSUtil.getInstance().getCssType();	
	
      out.write("\n");
      out.write("<!-- CWF START -->\n");
      // write(int) emits one character, and code 10 is a newline.
      out.write(10);
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 java.util.logging.Logger defLogger =java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The parent logger's level prints by name, for example WARNING, and the script loop below
	// maps that name to 900. A null level prints as null, matches no entry, and leaves curLev at
	// 800.
	java.util.logging.Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred!=null){
		userIDCl = cred.getUserId();
	}else{
		String user = request.getParameter("USERID");
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
			userIDCl = new Long(user);
		}
	}

      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      // 800 is the INFO value from the table below; it stays unless curLevStr matches a NAME in
      // levelVals.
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
      // If the isNewPage attribute is absent, this prints the text null, so isNewUIPage() returns
      // false. Any value containing "true" makes it return true.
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
      // Both helpers come from the two scripts loaded just above. They receive the same context
      // path, locale string, build number and direction computed in this block.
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
      out.write("',");
      out.write("'");
      out.print(loc.toString());
      out.write("');</script>\n");
      out.write("  ");

  request.setAttribute("JS_CSS_LOADED","true");
  
	}
	
  // The MSP branch adds its own script and stylesheet. Either way, isMSP is defined as a boolean
  // for client code.
  if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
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
  
  // The object is printed through its string form as a script literal, so a null result becomes
  // the value null.
  JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();
  
      out.write("\n");
      out.write("<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

    String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
    // A missing time zone, or the literal text "null", falls back to the server default zone ID.
    if(timeZoneCode == null || "null".equals(timeZoneCode))
    {
        TimeZone defaultTime= TimeZone.getDefault();
        timeZoneCode = defaultTime.getID();
    }
    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so OFFSET is then 0.
    TimeZone stm= TimeZone.getTimeZone(timeZoneCode);
    TimeZone defaultZone = TimeZone.getDefault();
    
      out.write("\n");
      out.write("<script>\n");
      out.write("parent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, including daylight saving. A zone
      // five and a half hours ahead of UTC prints 19800000. The client can compare OFFSET with
      // SERVER_OFFSET to shift server times.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("parent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone .getOffset(System.currentTimeMillis()));
      out.write(";\n");
      out.write("window['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n");
      out.write("</script>\n");
 // The integration script loads only when the Assets module and the DC settings are both enabled.
 if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
      out.write("\n");
      out.write("\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("<title>");
      out.print(sdm.getProductName(request));
      out.write("</title>\n");
      out.write("</head>\n");
      out.write("<body>\n");
      out.write("\t<table width=\"100%\" height=\"100%\">\n");
      out.write("\t\t");

                                        // Without module_id, or with an unlisted value, the
                                        // requests image is shown. Several ids share an image: 1
                                        // and 101 show requests, 5 and 50 purchase, 6 and 10
                                        // resources, and 7 and 8 problems.
                                        String module_id = request.getParameter("module_id");
                                        String path = "../images/schema_requests.jpg";

	// Writes the context path to standard output on every request.
	System.out.println("PATH = "+request.getContextPath());
                                        if("1".equals(module_id)) {
                                                path = "../images/schema_requests.jpg";
                                        }else if("2".equals(module_id)){
                                                path = "../images/schema_timespent.jpg";
                                        }else if("5".equals(module_id)){
                                                path = "../images/schema_purchase.jpg";
                                        }else if("6".equals(module_id)){
                                                path = "../images/schema_resources.jpg";
                                        }else if("7".equals(module_id)){
                                                path = "../images/schema_problems.jpg";
                                        }else if("8".equals(module_id)){
                                                path = "../images/schema_problems.jpg";
                                        }else if("10".equals(module_id)){
                                                path = "../images/schema_resources.jpg";
                                        }else if("20".equals(module_id)){
                                                path = "../images/schema_workstations.jpg";
                                        }else if("40".equals(module_id)){
                                                path = "../images/schema_contract.jpg";
                                        }else if("50".equals(module_id)){
                                                path = "../images/schema_purchase.jpg";
                                        }else if("70".equals(module_id)){
                                                path = "../images/schema_software.jpg";
                                        }else if("200".equals(module_id)){
                                                path = "../images/schema_software_site.jpg";
                                        }else if("9".equals(module_id)){
                                                path = "../images/schema_changes.jpg";
                                        }else if("1000".equals(module_id)){
                                                path = "../images/CMDB_Schema.gif";
                                        }else if("101".equals(module_id)){
                                                path = "../images/schema_requests.jpg";
                                        }else if("102".equals(module_id)){
                                                path = "../images/schema_servicerequests.jpg";
                                        }else if("4".equals(module_id)){
                                                path = "../images/Project_Schema.png";
                                        }else if("3".equals(module_id)){
                                                path = "../images/Task_Schema.png";
                                        }

      out.write("\n");
      out.write("\t\t<tr><td width=\"100%\" height=\"100%\" align=\"center\"><img src=\"");
      // The path is relative to this page's URL, so moving the page changes which image the
      // browser resolves.
      out.print(path);
      out.write("\" border=\"0\"></td></tr>\n");
      out.write("\t</table>\n");
      out.write("</body>\n");
      out.write("</html>\n");
    } catch (Throwable t) {
      // SkipPageException only stops page processing and is passed over silently. For other
      // errors, buffered output is cleared first, so the error handler starts from an empty body.
      // The clear is skipped when the failure came before the writer was obtained.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, returning the page context to the factory whenever a
      // factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
