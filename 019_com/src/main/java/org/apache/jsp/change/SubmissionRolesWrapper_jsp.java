/*
 * Renders an HTML wrapper that refreshes a change's basic details and roles sections by writing
 * shared client setup and then including two change views. It reads two JSON objects per request,
 * one for the user and one for the application. Those objects decide which scripts and styles are
 * written and are also sent to the browser. The shared scripts, styles and config block is written
 * only while the request attribute JS_CSS_LOADED is unset, and setting it at the end stops a
 * repeat in the same request. A user ID and KEY are then resolved, from the user JSON or else from
 * request parameters and attributes, and passed in the query of both includes. Last comes a script
 * that swaps the parent tab for a warning when the first include rendered an error element.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Servlet run by the Jasper runtime; HttpJspBase sends each request to _jspService, and
 * getDependants exposes the included fragment list.
 */
public final class SubmissionRolesWrapper_jsp
        extends HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent {


    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to a long value; filled once in the static block and
     * returned as is by getDependants.
     */
    private static java.util.Map<java.lang.String, java.lang.Long> _jspx_dependants;

    static {
        _jspx_dependants = new java.util.HashMap<java.lang.String, java.lang.Long>(2);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));//NO I18N
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));//NO I18N
    }

    /**
     * Both fields are set once in _jspInit, before any request is served.
     */
    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    public java.util.Map<java.lang.String, java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Called once before the first request; takes the EL factory from the servlet context's JSP
     * application context and the instance manager from the servlet config.
     */
    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
    }

    /**
     * Writes the whole page into the page context's buffered writer; on any error but
     * SkipPageException the buffer is cleared and the error is handed to the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            // The content type is set before the page context fetches its writer, so the UTF-8
            // charset applies to every byte written below.
            response.setContentType("text/html; charset=UTF-8");
            // Arguments ask for a session, an 8192-byte buffer and autoflush; the buffer is what
            // lets the catch block discard partial output.
            PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            javax.servlet.ServletContext application = pageContext.getServletContext();
            javax.servlet.ServletConfig config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("\n");
            out.write("<!--  Just a wrapper jsp to refresh change basic details and change roles  section -->\n");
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
            out.write("\n");
            out.write("\n");
            out.write("\n");

    // Both objects are used twice: read on the server here, then serialized into the page for the
    // browser further down.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);

        // org.json getBoolean throws if IS_MSP is missing or not a boolean, and the outer catch
        // then handles it as a page error.
        boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");

       	XSSEncoder xssEncoder = XSSEncoder.getInstance();

       	String loginname = null;
       	Long userID = null;
       	String utype = null;
       	Long accountID = null;
      	Long sdUserId = null;
	    String sdUserType = null;
		String userType = null;
		String isFirstLogin = (String)session.getAttribute("isFirstLogin");
       	HeaderAccount mspHeaderAcc = null;
		// Fields are read in order and any exception is swallowed, so one missing key leaves it
		// and all later ones null; for example, no ACCOUNT_ID leaves userID null, which sends the
		// code below to the USERID request parameter.
		try
           {
			    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
				sdUserType = sdp_user_obj.getString("USERTYPE");
				loginname = sdp_user_obj.getString("LOGINNAME");
		       	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		       	userID = sdUserId;
		       	utype = sdUserType;
		       	userType = utype;
	       } catch(Exception ex)
           {
	       }
	       // Case-insensitive match, so "Technician" also qualifies; a null userType skips it. The
	       // license JSON is added to sdp_app_obj before that object is serialized for the
	       // browser.
	       if("technician".equalsIgnoreCase(userType))
           {
        		sdp_app_obj.put("LICENSE_INFO" , UserAdminUtil.getInstance().getLicenseDetailsJson());
	       }

        		SDRequestWrapper sdWrapper = new SDRequestWrapper(request);
        		SDResourceBundle resBundle = new SDResourceBundle(request); 
				boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

   // Build number is appended to script and style URLs so browsers reload them after an upgrade
   String buildNum = SDDataManager.getInstance().getBuildNumber();

   ServiceDeskUtil.getSDAuthorizationUtil();
   String tabNameForCss = (String) request.getAttribute("tabName");
   String isNewPage = (String) request.getAttribute("isNewPage");
   String fromIframe = (String) request.getAttribute("fromIframe");
   ResourcesUtil.getInstance().getLocale(request);
   // Read outside the inner try, so a missing DIRECTION key throws to the outer catch before any
   // script tags are written.
   String clientDirection = sdp_user_obj.getString("DIRECTION");

   // Scripts and styles are emitted only once per request
   if (request.getAttribute("JS_CSS_LOADED") == null) {
       // MSP licenses get three extra scripts, a stylesheet chosen by direction and flags read
       // from config; otherwise the same three JS variables get fixed values.
       if (ServiceDeskUtil.getInstance().isMSPLicense()) {
           // Both values are Boolean objects printed as JS literals, so a null prints as null
           // rather than false.
           Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
           Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
            out.print( buildNum );
            out.write("\"></script>\t");
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
            out.print( buildNum );
            out.write("\"></script>\t");
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
            out.print( buildNum );
            out.write("\"></script>  ");
            out.write("\n        ");
           // Only the exact string "RTL" picks the right-to-left sheet; "rtl" or any other value
           // falls to the default sheet.
           if (clientDirection.equals("RTL")) {
            out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
            out.print( buildNum );
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
           } else {
            out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
            out.print( buildNum );
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
           }
            out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
            out.print( buildNum );
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
            out.print( onholdScheduleMandatory );
            out.write(";\nvar isTopicGroupEnabled = ");
            out.print( topicGroupEnabled );
            out.write(";\nvar isMSP = true; </script>\n    ");
       } else {
            out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
       }

            out.write("\n    <!-- CWF START -->\n    ");
            // Writes character code 10, a newline.
            out.write(10);
            out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
            out.print( buildNum );
            out.write("\"></script>\n");
 // The client logger level is taken from the parent logger of this named logger and printed as its
 // name; a parent with no level set prints 'null'.
 Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N
			Level curLev = defLogger.getParent().getLevel();
			Long userIDCl = null;
			// The ID comes from the current credential first; without one, the USERID parameter is
			// used only if non-empty, not "null" and free of '@', and a non-numeric value such as
			// "abc" throws NumberFormatException to the outer catch.
			com.adventnet.authentication.Credential cred = AuthUtil.getUserCredential();
			if (cred != null) {
				userIDCl = cred.getUserId();
			} else {
				String user  = request.getParameter("USERID");
				if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
					userIDCl = new Long(user);
				}
			}

            out.write("\n<script>\n");
            out.write("var curLevStr = '");
            out.print( curLev );
            out.write("';\n");
            out.write("//Level.INFO is stored as default..\n");
            // The emitted script starts at 800 and the loop below overwrites it from the name
            // table; for example, curLevStr 'FINE' gives 500, while 'null' or an unknown name
            // keeps 800.
            out.write("var curLev = 800;\n");
            out.write("\n");
            out.write("var levelVals = ");
            out.write("[{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}]");
            out.write(";//no i18n\n");
            out.write("var len = levelVals.length;\n");
            out.write("\n");
            out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
            out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
            out.write("{\n");
            out.write("    var obj = levelVals[levelIndex];    \n");
            out.write("    if(curLevStr==obj.NAME)\n");
            out.write("    {\n");
            out.write("        curLev=obj.VALUE;\n");
            out.write("        break;\n");
            out.write("    }\n");
            out.write("}\n");
            out.write("var userID = ");
            // A null ID prints the JS literal null.
            out.print( userIDCl );
            out.write(";\n");
            out.write("</script>\n");

            out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
            out.print( AssetUtil.date_format );
            out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
            // isNewPage is encoded for a JS string context because it is placed inside single
            // quotes.
            out.print(xssEncoder.encodeJS(isNewPage) ); //No I18N
            out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
            // The same system property is printed into both comparisons; the browser turns
            // encoding off only for "false" or "no", and an unset property prints 'null', which
            // leaves it on.
            out.print( System.getProperty("disable.xss.encode"));
            out.write("' == \"false\" || '");
            out.print( System.getProperty("disable.xss.encode"));
            out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
            // Printed as a raw JS expression; with no fromIframe attribute it prints null, the
            // check fails and fromIframe is not forced to true.
            out.print(fromIframe);
            out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
            out.print( buildNum);
            out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
            out.print( buildNum );
            out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
            // Each JSON object is stringified, JS-encoded and put in a single-quoted literal that
            // JSON.parse reads in the browser. The include calls below rely on the LOCALE,
            // BUILD_NUMBER and DIRECTION fields of those objects.
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
            out.write("');\n    parent.sdp_app= JSON.parse('");
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
            out.write("');\n    var isCMDB = '");
            out.print( isCMDBEnabled );
            out.write("';\n        includeSDPStyle('");
            out.print( request.getContextPath() );
            out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
            out.print( request.getContextPath() );
            out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
       // Set only after every tag is written, so a later include in this request sees the flag and
       // skips the whole block.
       request.setAttribute("JS_CSS_LOADED", "true");
   }

            // Written on every request, outside the once-only guard, and defined only if jQuery is
            // present in the browser. formToJSON turns repeated field names into arrays, so fields
            // a=1 and a=2 become {a:["1","2"]}. sortSelectBox takes out the '' and '-1' options,
            // sorts the rest by lowercase text, puts '' then '-1' back at the top and selects the
            // first option.
            out.write("\n<script>\n");
            out.write("if(window.jQuery)\n");
            out.write("{\n");
            out.write("  jQuery.fn.formToJSON = function() \n");
            out.write("  {\n");
            out.write("    var jsonObject = {};\n");
            out.write("    var elementArray = this.serializeArray();\n");
            out.write("    jQuery.each(elementArray, function() \n");
            out.write("    {\n");
            out.write("      if (jsonObject[this.name] !== undefined) \n");
            out.write("      {\n");
            out.write("        if (!jsonObject[this.name].push) \n");
            out.write("        {\n");
            out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
            out.write("\t\t}\n");
            out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
            out.write("      } \n");
            out.write("      else \n");
            out.write("      {\n");
            out.write("                  jsonObject[this.name] = this.value || '';\n");
            out.write("            }\n");
            out.write("        });       \n");
            out.write("        return jsonObject;\n");
            out.write("  };\n");
            out.write("\n");
            out.write("  jQuery.fn.sortSelectBox = function()\n");
            out.write("  {\n");
            out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
            out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
            out.write("    if(defaultText != \"\")\n");
            out.write("    {\n");
            out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
            out.write("    }\n");
            out.write("    if(siteText != \"\")\n");
            out.write("    {\n");
            out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
            out.write("    }\n");
            out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
            out.write("        // sort alphabetically\n");
            out.write("    sorted_options.sort(function(a,b) \n");
            out.write("    {\n");
            out.write("      var aText = a.text.toLowerCase();\n");
            out.write("      var bText = b.text.toLowerCase();\n");
            out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
            out.write("        })\n");
            out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
            out.write("    if(siteText != \"\")\n");
            out.write("    {\n");
            out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
            out.write("    }\n");
            out.write("    if(defaultText != \"\")\n");
            out.write("    {\n");
            out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
            out.write("    }\n");
            out.write("    jQuery(this).append( sorted_options );\n");
            out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
            out.write("  }\n");
            out.write("  \n");
            out.write("  \n");
            out.write("}\n");
            out.write("</script>\n");
// The integration script is added only when the Assets module and DC settings are both enabled and
// the build is not an asset build.
if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
            out.print( buildNum );
            out.write("\"></script>\n");
 } 
            out.write(10);
            out.write(10);
            out.write(10);
            out.write(10);
 
    Logger logger = Logger.getLogger("com.adventnet.servicedesk.SubmissionRolesWrapper.jsp");
    String key = null;
	// KEY is resolved only when no user ID came from the user JSON: first the parameter, then the
	// request attribute if the parameter is missing or the literal "null". Otherwise key stays
	// null and reaches the includes as the text "null".
	if(userID == null) 
    {
        key = request.getParameter("KEY");
		if(key == null || key.equals("null"))
            {
            key = (String) request.getAttribute("KEY");
            }
    }
	// The parameter is parsed as a number and fails on non-numeric text; the attribute fallback
	// must hold a Long or the cast throws. Both failures go to the outer catch.
	if (userID == null)
	{
        String usrStr = request.getParameter("USERID");
		if(usrStr != null && !usrStr.equals("null"))
            {
            userID = new Long(usrStr);
			}
		else
            {
            userID = (Long) request.getAttribute("USERID");
			}
	}
    logger.log(Level.FINE, "userid::"+userID);

            out.write("\n \n ");
            // The path holds no '?', so indexOf returns -1 and '?' starts the query; every name
            // and value is URL-encoded with the request encoding. For example, key null and userID
            // 5 give "?cTab=true&KEY=null&USERID=5", and the last argument asks for no flush
            // before including.
            org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/change/ViewBasicFieldsOnIFrame.jsp" + (("/change/ViewBasicFieldsOnIFrame.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("cTab", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("true", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("KEY", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(key), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("USERID", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(userID), request.getCharacterEncoding()), out, false);
            out.write("\n");
            out.write(" \n");
            // Receives the same three parameters as the basic-fields view, and is included second
            // so that view's output comes first in the page.
            org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/change/ViewChangeRolesOnIFrame.jsp" + (("/change/ViewChangeRolesOnIFrame.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("cTab", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("true", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("KEY", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(key), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("USERID", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(userID), request.getCharacterEncoding()), out, false);
            out.write("\n");
            out.write("<!--  Check if view permission is denied -  ( the div 'Change_Submn_BF_View_Err_Msg' is defined in ViewBasicFieldOnIFrame.jsp ) and show warning message -->\n");
            out.write("<script>\n");
            // In the browser, if an element with id Change_Submn_BF_View_ErrMsg exists, the
            // parent's submissiontab content is replaced by the parent's warningDiv content.
            out.write("if(document.getElementById('Change_Submn_BF_View_ErrMsg')!=undefined)\n");
            out.write("{\n");
            out.write("\tparent.document.getElementById('submissiontab').innerHTML = parent.document.getElementById(\"warningDiv\").innerHTML;//No i18N\n");
            out.write("}\n");
            out.write("</script>\n");
        } catch (Throwable t) {
            // SkipPageException ends the page quietly. For other errors the buffered output is
            // cleared, and an IOException from clearBuffer, which happens when output was already
            // flushed, is ignored. The error then goes to handlePageException.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try {
                        out.clearBuffer();
                    } catch (java.io.IOException e) {}
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on success and on failure, so the page context from getPageContext is always
            // given back to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
