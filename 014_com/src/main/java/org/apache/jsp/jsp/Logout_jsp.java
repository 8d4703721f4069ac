/*
 * Ends the current user's session and sends the browser to a post-logout page. The head is written
 * first: stylesheet and script links are built from three JSON objects obtained for the request,
 * and requesters with a portal get a per-portal theme. The body clears remember-me details, then
 * takes one of three paths. Technicians with a session domain name go to a configured web URL.
 * Other non-portal, non-requester users are marked unavailable if technicians and sent to the
 * root. Customer-portal users and requesters go to their portal URL when it is enabled. A lock
 * flag from the request is carried to each redirect target.
 */
package org.apache.jsp.jsp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.authentication.internal.LoginUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;

import java.util.Locale;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class Logout_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Included fragment paths reported through getDependants so the container can tell when this
    // page depends on changed includes.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance and caches the EL expression factory and instance manager used
   * by later requests.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Opens a session and an 8192-character buffer with auto-flush; the sendRedirect calls below
      // need the markup written before them to stay unflushed in this buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

		out.write('\t');
		out.write('\t');
		out.write('\t');
		out.write("<!DOCTYPE html>\n<html>\n<head>\n");
  		// A non-null fromPage request attribute swaps the compatibility meta tag for a
  		// content-type meta tag.
  		if(request.getAttribute("fromPage") != null ){ 
		out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
  		} else{ 
		out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
  		}
		out.write('\n');
		out.write("\n\n\n\n\n\n\n\n\n");
		com.adventnet.servicedesk.utils.SDResourceBundle resourcebundle = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
		com.adventnet.servicedesk.utils.SDAuthorizationUtil authUtil = com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance();

JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
// These casts assume scp_app holds BUILD_NO, PORTAL_ID, DID_NO and PORTAL_ENABLED; a missing
// PORTAL_ENABLED fails on unboxing and is handled by the outer Throwable handler.
String buildNum = (String) scp_app.get("BUILD_NO");//No i18n
String sdUserType = (String) session.getAttribute("userType");//No i18n
Long sessionPortalID = (Long) scp_app.get("PORTAL_ID");//No i18n
String didNunber = (String) scp_app.get("DID_NO");//No i18n
boolean isPortalEnabled = (Boolean) scp_app.get("PORTAL_ENABLED");//No i18n
Locale loc = (Locale) scp_user.get("LOCALE");
String defaultThemeLink = "/style/default-theme.css";//No i18n
String scpimagesLink = "/style/scpimages.css";//No i18n

// A Requester with portal 3, for example, gets /custom/style/themes_3.css and the grey image sheet
// instead of the defaults.
if("Requester".equals(sdUserType) && sessionPortalID != null){
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";//No i18n
	scpimagesLink = "/style/scpgreyimages.css";//No i18n	
}

		// The build number becomes the query string, such as default-theme.css?B for build B.
		out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
		out.print(defaultThemeLink);
		out.write('?');
		out.print(buildNum);
		out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
		out.print(scpimagesLink);
		out.write('?');
		out.print(buildNum);
		out.write("\"/>\n");

String cssLink = "/style/style.css";//No i18n
if(loc!= null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssLink = "/style/style_zh.css";//No i18n
}

request.setAttribute("CSS_SET", "true");//No i18n
String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";//No i18n
// Only the /sd context path is prefixed onto the script path; any other context keeps the bare
// path.
if("/sd".equals(request.getContextPath()))//No i18n
{
	includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
}

		// The JSON objects are printed as script literals and assigned only when scp_user is not
		// already defined, so values set earlier on the page are kept.
		out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
		out.print(scp_Object);
		out.write(";\n\tscp_user = ");
		out.print(scp_user);
		out.write(";\n\tscp_app = ");
		out.print(scp_app);
		out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
		out.write("\n<script type=\"text/javascript\" src=\"");
		out.print(includeSdpScriptsPath);
		out.write('?');
		out.print(buildNum);
		// Each flag defaults to false or an empty object when the page has not set it, before
		// includeSDPStyle and includeSDPScripts read them.
		out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
		out.print(request.getContextPath());
		out.write("', scp_user.LOCALE, '");
		out.print(buildNum);
		out.write("',isNewPage);\n\tincludeSDPScripts('");
		out.print(request.getContextPath());
		out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
		out.write('\n');
		out.write("\n\t\t\t\n\n\t\t\t<title>");
		out.print(SDDataManager.getInstance().getProductName(request));
		out.write("</title>\n\t\t</head>\n\t<body>\n\t\t<form>\n\t\t");
	// Session attributes are read here, before any branch invalidates the session, because reading
	// an attribute from an invalidated session throws IllegalStateException.
	final String customPortal = (String)request.getSession().getAttribute("CustomerPortal");
	final String utype = (String)session.getAttribute("userType");//no i18n
	String paramValue  = null;
	Long portalID = (Long)request.getSession().getAttribute("webPortalID");
	String domainName  = (String)request.getSession().getAttribute("NtlmDomainName");
	// Only the exact string true turns on lock mode; that adds is_lock=true to whichever redirect
	// is sent.
	String isSessionInvalided = request.getParameter("is_lock");
	boolean isLock = false;
	String urlToken = "";
	if("true".equals(isSessionInvalided)){
		isLock = true;
		urlToken = "is_lock=true";
	}
	// Remember-me details are removed before the branch, so each logout path clears them.
	new LoginUtil().removeRememberMeDetails(request,response);
	if(domainName != null && "Technician".equals(utype)){
		paramValue = ServiceDeskUtil.getInstance().getGlobalConfigValue("SDDnsName1", "WEB_URL1");
		session.invalidate();
		// A configured value V becomes V?logoutSkipNV2Filter=true& and, in lock mode,
		// V?logoutSkipNV2Filter=true&is_lock=true.
		paramValue += "?logoutSkipNV2Filter=true&";
		if(isLock){
			paramValue += urlToken;
		}
		response.sendRedirect(paramValue);
	}
	else if(!"customerportal".equals(customPortal) && (!"Requester".equals(utype) || utype == null || utype.equals("Technician"))){
		try{
			paramValue = ServiceDeskUtil.getInstance().getGlobalConfigValue("SDDnsName1", "WEB_URL1");
			/**
			 * Setting status of technician as 'Not Available' on logout.
			 */
			if(utype != null && utype.equals("Technician"))
			{
				Criteria ch_crit = new Criteria(new Column("Presence","USER_ID"),session.getAttribute("userID"),0);
				DBUtilities.getInstance().updateColumnStatus("Presence","STATUS",Boolean.valueOf(false),ch_crit);
				// The userID attribute must be present; if it is missing, toString throws and
				// control goes to the catch below, which shows the error message.
				NotificationUtil.getInstance().logOutUserFromSession(session.getId(),session.getAttribute("userID").toString());
			}
			
			// The session is invalidated only after the presence update and notification logout,
			// since both read userID from it.
			session.invalidate();
			
			out.write("\n\t\t\t\n\t\t\t<table>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"fontBlack\">Successfully Logged Out.</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t\t");
			
		}catch(Exception ett){
			ett.printStackTrace();
			// The failure may have happened after invalidate, so a second invalidate is guarded
			// against IllegalStateException.
			try{
				session.invalidate();
			}catch(IllegalStateException ise){
				// The session was already invalidated before the error.
			}
			out.write("\n\t\t\t\t\t<table>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"fontBlack\">Error in Logging out. <script>// NO I18N</script></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t");
		}
		// Both branches send the user to the root, with the lock token when isLock is set, whether
		// or not the web URL was found.
		if(paramValue != null ) {
			if(isLock){
				response.sendRedirect("/?"+urlToken);//No I18N
			}
			else{
				response.sendRedirect("/");//No I18N
			}
		}
		else {
			if(isLock){
				response.sendRedirect("/?"+urlToken);//No I18N
			}
			else{
				response.sendRedirect("/");//No I18N
			}
		}		
		
	} else {
		// The portal ID was read before this invalidate, so the portal lookup below still has it.
		session.invalidate();
		try{
			if(portalID != null){
				String url = ServiceDeskUtil.getInstance().getServerUrl();
				// Fetches the PortalLayout row for the session's portal; its ISENABLED flag
				// decides between the portal URL and the root.
				Criteria c1 = new Criteria(Column.getColumn("PortalLayout", "PORTALID"), portalID, 0);
        		DataObject dObj = DataAccess.get("PortalLayout", c1); 
				Row portalRow = dObj.getRow("PortalLayout");
				boolean isPortalEnabled1 = (Boolean)portalRow.get("ISENABLED");
				if(isPortalEnabled1){
					String portalUrl = (String)portalRow.get("URL"); 
					// A server URL S and portal URL hr give S/portal/hr, then
					// S/portal/hr?is_lock=true in lock mode.
					portalUrl = url + "/portal/" + portalUrl;
					if(isLock){
						portalUrl += "?"+urlToken;
					}
					response.sendRedirect(portalUrl); 
				}
				else{
					if(isLock){
						response.sendRedirect("/?"+urlToken);//No I18N
					}
					else{
						response.sendRedirect("/");//No I18N
					}
				}	
			}
			else{
				if(isLock){
					response.sendRedirect("/?"+urlToken);//No I18N
				}
				else{
					response.sendRedirect("/");//No I18N
				}
			}
		}
		catch(Exception ett){
			ett.printStackTrace();
			if(isLock){
				response.sendRedirect("/?"+urlToken);//No I18N
			}
			else{
				response.sendRedirect("/");//No I18N
			}
		}
	}

		// Closes the form and page opened above; it is written on every path, including after a
		// redirect has been sent.
		out.write("\n\t\t</form>\n\t</body>\n</html>\n");
		out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is passed over silently; for any other error, buffered output is
      // discarded so the error page is rendered on a clean buffer.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, even when rendering or a redirect failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
