/*
 * Renders the HTML login page for this servlet. It first writes head markup: theme and locale
 * stylesheets and a script loader, each URL tagged with the build number. It then works out from
 * request parameters, cookies, session attributes and global config values whether the login form
 * is shown or hidden. The form it writes posts j_username and j_password to j_security_check. The
 * session attributes webPortalID, SkipNV2Filter and showLoginPage are written during the request,
 * and showLoginPage is read back in the same request when deciding whether to emit the NTLMv2
 * script from NTLMV2Filter on a Windows server. When both username and password parameters are
 * present, an inline script fills the form and submits it.
 */
package org.apache.jsp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.service.NTLMV2Filter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

/**
 * Servlet whose single request entry point, _jspService, writes the whole page; the two include
 * paths recorded below are reported through getDependants.
 */
public final class Login_jsp extends HttpJspBase
    implements JspSourceDependent{
static private Vector _jspx_dependants;
static {
	// The capacity of two matches the two include paths added next; they are filled once, when the
	// class loads.
	_jspx_dependants = new Vector(2);
	_jspx_dependants.add("/jsp/SDPIncludes.jspf");
	_jspx_dependants.add("/common/HTMLDoctype.jspf");
}
/**
 * Turns the dependant list into a map from path to -1L; the merge function keeps the first entry
 * if a path appears twice, and null is returned only if the vector was never set.
 */
public java.util.Map<String, Long> getDependants() {
	return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
}
    /**
     * Builds the page top to bottom into a buffered writer. Every local declared before the try is
     * needed by the catch or finally, so it starts as null, and the cleanup code checks for that.
     */
    public void _jspService( HttpServletRequest request, HttpServletResponse response)
        throws IOException,ServletException{
	JspFactory _jspxFactory=null;
	javax.servlet.jsp.PageContext pageContext=null;
	HttpSession session=null;
	ServletContext application=null;
	ServletConfig config=null;
	JspWriter out=null;
	Object page=this;
	JspWriter _jspx_out=null;
	PageContext _jspx_page_context=null;
    try{
        _jspxFactory=JspFactory.getDefaultFactory();
        response.setContentType("text/html; charset=UTF-8");
        // Arguments are the servlet, request, response, no error page, session required, an
        // 8192-byte buffer and auto-flush; because a session is required, session is non-null when
        // it is read further down.
        pageContext=_jspxFactory.getPageContext(this,request,response,null,true,8192,true);
        _jspx_page_context=pageContext;
        application=pageContext.getServletContext();
        config=pageContext.getServletConfig();
        session=pageContext.getSession();
        out=pageContext.getOut();
        _jspx_out=out;
        out.write("<!DOCTYPE html>\n<html>\n<head>\n");
 // The fromPage request attribute chooses between a charset meta tag and an IE compatibility meta
 // tag; only one of the two is written.
 if(request.getAttribute("fromPage") != null) { 
out.write("\n");
out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
out.write("\n");
 } else { 
out.write("\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">");
out.write("\n");
 } 
out.write("\n\n\n\n\n\n\n\n");

SDResourceBundle bnd = new SDResourceBundle(request);
out.write("\n");
// buildNum is appended as a query string to every stylesheet and script URL below, so those URLs
// change with each build.
String buildNum = SDDataManager.getInstance().getBuildNumber();
// The returned instance is discarded; the call is kept only for the effect of obtaining the
// instance.
SDAuthorizationUtil.getInstance();	

out.write("\n");
String sdUserType= (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID  = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only a session whose userType is exactly "Requester" and that has a portal ID gets the
	// portal theme; for example portal ID 5 yields /custom/style/themes_5.css, together with the
	// grey image sheet.
	if(("Requester").equals(sdUserType) && sessionPortalID != null){
		defaultThemeLink = "/custom/style/themes_" +sessionPortalID+ ".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
	// The return value is discarded.
	ServiceDeskUtil.getInstance().getDidNumber(); 
out.write("\n<script>var scp_obj = ");
// The JSON object is printed directly as a JavaScript literal; a null object prints the text null,
// which is still valid script.
out.print( scp_Object);
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( defaultThemeLink );
out.write('?');
out.print( buildNum );
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( scpimagesLink );
out.write('?');
out.print( buildNum );
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	// setting style sheet after loading loacle info
	Locale loc = ResourcesUtil.getInstance().getLocale(request);		
	String cssLink = "/style/style.css";
	// Only a Chinese language code switches to style_zh.css; the comparison ignores case and
	// surrounding spaces, and a null locale keeps style.css.
	if(loc != null && (loc.getLanguage().trim()).equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	}		
	
	request.setAttribute("CSS_SET", "true");
	
out.write("\n<script>var isPortalEnabled = '");
out.print( isPortalEnabled );
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print( cssLink );
out.write('?');
out.print( buildNum );
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print( request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print( buildNum );
// The inline script gives htmlArea, isFusion and include_config default values when they are
// falsy, then calls includeSDPScripts with the context path, those values and the locale string.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
out.print(loc.toString());
out.write("');\n</script>\n");



out.write("\n");


out.write('\n');
out.write('\n');
out.write("\n\n\t<title>");
out.print(SDDataManager.getInstance().getProductName(request));
out.write("</title>\n\t");
 
			// The fromCustomer value goes inside a single-quoted script string, so quote and angle
			// brackets are turned into entities here, and the script that follows turns them back
			// into characters.
			String fromPortal = request.getParameter("fromCustomer");
			if(fromPortal!=null){
				fromPortal = fromPortal.replaceAll("'","&#39;");
				fromPortal = fromPortal.replaceAll("<","&lt;");
				fromPortal = fromPortal.replaceAll(">","&gt;");
			}
			String portID = request.getParameter("portalID");
			String dynamicValue ="local_Auth";
			// An empty or missing portalID leaves the session untouched; a value that is not a
			// number, such as abc, makes new Long throw NumberFormatException, which is ignored.
			if(portID!=null && !"".equals(portID)){
				try{
					request.getSession().setAttribute("webPortalID",new Long(portID));
				}catch(NumberFormatException e){
				}
			}
			String error = request.getParameter("error");
			// The script below sends the browser to this configured URL unless it is "/" or a
			// fromCustomer parameter was given; a missing parameter prints as null, so the script
			// compares with the string 'null'.
			String loginPageUrl = ServiceDeskUtil.getInstance().getGlobalConfigValue("LoginPage", "url");
		
out.write("\n\t\t<script>\n\t\t\tvar frompor = '");
out.print(fromPortal);
// When fromCustomer was given, its unescaped value is stored in a fromPortal cookie, which the
// cookie loop reads on a later request.
out.write("';\n\t\t\tfrompor = frompor.replace(/&#39;/gi,\"'\");\n\t\t\tfrompor = frompor.replace(/&lt;/gi,\"<\");\n\t\t\tfrompor = frompor.replace(/&gt;/gi,\">\");\n\t\t\tif (frompor != \"null\") {\n\t\t\t\tdocument.cookie = \"fromPortal= \" + frompor;\n\t\t\t}\n                        if ('");
out.print(loginPageUrl);
out.write("' !== '/' && frompor === 'null') {\n                            location.href = '");
out.print(loginPageUrl);
out.write("';\n                        }\n\t\t</script>\n\t\t");

		
			// Both config values are compared only with the strings "true" and "false" below; any
			// other value, null included, matches neither branch.
			String isForgotPassWordEnable = ServiceDeskUtil.getInstance().getGlobalConfigValue("ForgotPassword", "PasswordLink");
			String isLocalAuthenticationEnable = ServiceDeskUtil.getInstance().getGlobalConfigValue("ADOptions", "LocalAuthentication");
			
			String serverUrl = ServiceDeskUtil.getInstance().getServerUrl();
			// Both links derive from the same server URL: a base S gives S/m for mobile and
			// S/portal for the portal, and the portal link is shown only in the login info panel.
			String mUrl = serverUrl+"/m";
			serverUrl = 	serverUrl+"/portal";
			// cssClass is overwritten by several later checks, and the last assignment wins:
			// credential parameters, a full cookie set or Windows SSO hide the form, a null NTLM
			// domain shows it again, and customerportal hides it last.
			String cssClass = "show";
			String domainNameValue = null;
			
			// Credentials passed as parameters are submitted automatically, so the form stays hidden.
			if(request.getParameter("username") != null && request.getParameter("password") != null){

			cssClass = "hide";
			
			}
			// Each cookie is matched by exact name; if a name repeats, the later cookie replaces
			// the earlier one.
			Cookie cookies[] = request.getCookies();
			 Cookie ssoCookie = null;
			 Cookie unameCookie = null;
			 Cookie passCookie = null;
			 Cookie sinCookie = null;
			 if(cookies!=null){
				  for(int i=0;i<cookies.length;i++){
					
				    if(cookies[i].getName().equals("singlesignon"))
						ssoCookie = cookies[i];					
				    
					else if(cookies[i].getName().equals("username"))
						unameCookie = cookies[i];					
					
					else if(cookies[i].getName().equals("password"))
						passCookie = cookies[i];					
					
					else if(cookies[i].getName().equals("signedin"))
						sinCookie = cookies[i];
					else if(cookies[i].getName().equals("fromPortal")){
					    Cookie fromPortalCookie = cookies[i];
						// After a failed login (error=true), the fromPortal cookie is expired by
						// setting max age 0 on path /. If the session holds a webPortalID, the URL
						// stored for that ID in PortalLayout is used to redirect, so a stored URL
						// abc becomes /portal/abc?error=true.
						if(fromPortalCookie != null && error!=null && error.equals("true")){
							fromPortalCookie.setMaxAge(0);
							fromPortalCookie.setPath("/");
							response.addCookie(fromPortalCookie);
							Long portalID = (Long)request.getSession().getAttribute("webPortalID");
							if(portalID !=null){
								Criteria c1 = new Criteria(new Column("PortalLayout", "PORTALID"), portalID, 0);
								String portalUrl = (String)DBUtilities.getInstance().getResultObject("PortalLayout",c1,"URL");
								portalUrl = "/portal/" + portalUrl + "?error=true";
								response.sendRedirect(portalUrl);
							}
						}
					}else if(cookies[i].getName().equals("domainname")){
						Cookie fromDomainCookie = cookies[i];
						if(fromDomainCookie != null){
							// The domainname cookie value is written into a single-quoted script
							// string at the end of the page, so it gets the same entity
							// replacement as fromCustomer.
							domainNameValue = fromDomainCookie.getValue();
							// the value is written into an inline script below
							if(domainNameValue != null){
								domainNameValue = domainNameValue.replaceAll("'","&#39;");
								domainNameValue = domainNameValue.replaceAll("<","&lt;");
								domainNameValue = domainNameValue.replaceAll(">","&gt;");
							}
						}
					}
				  }
			 }
			 // All four login-related cookies must be present to hide the form; any one missing
			 // leaves cssClass unchanged.
			 if(sinCookie!=null && ssoCookie!=null && unameCookie!=null && passCookie!=null)
			 	cssClass = "hide";
			 
		boolean ssoEnabled = false;
		String ssoParameter = ServiceDeskUtil.getInstance().getGlobalConfigValue("SSO", "STATUS");	
		// os is non-negative only when the server's os.name contains Windows; it guards the NTLMv2
		// script below.
		int os = (System.getProperty("os.name")).indexOf("Windows");
		if("true".equals(ssoParameter)) {
			ssoEnabled = true;	
		} else {
			// With SSO off, the session is flagged SkipNV2Filter; the same flag is also set
			// further down when the logoutSkipNV2Filter parameter is present.
			request.getSession().setAttribute("SkipNV2Filter","true");
		}	
		// showLoginPage is set on any logout parameter or when SSO is off, and it persists in the
		// session for later requests.
		if (request.getParameter("logout") != null || request.getParameter("logoutfromsso") != null || !ssoEnabled) {
			request.getSession().setAttribute("showLoginPage","true");
		}
		// The script is emitted on a Windows server unless both showLoginPage is set and an error
		// parameter exists. For example, with SSO off and no error parameter it is still written;
		// with error present it is skipped.
		if(((request.getSession().getAttribute("showLoginPage") == null) || (request.getParameter("error") == null)) && (os > -1)) {
			System.out.println("here inside Login.jsp---->");
			out.println(NTLMV2Filter.generateNTLMV2Script(request)); 
		} 
		
		// The NTLM user and domain come from the session and end up in hidden inputs; a null
		// domain forces the form to be shown.
		String logged_user = (String)session.getAttribute("NtlmUserName");
		String logged_domain = (String)session.getAttribute("NtlmDomainName");
		
		String ssoStatus = ServiceDeskUtil.getInstance().getGlobalConfigValue("SSO", "STATUS"); 
		
		// sso_enabled starts from the config value, then is cleared by an InvalidUser session flag
		// or a logoutfromsso parameter before the browser check.
		boolean sso_enabled = false;
		if ("true".equals(ssoStatus)) {
			sso_enabled = true;
		} 
		String InvalidUser = (String)session.getAttribute("InvalidUser") ;
		if("true".equals(InvalidUser)){
			sso_enabled = false;
		}
		if (request.getParameter("logoutfromsso") != null) {
			sso_enabled = false;
		}
		if (request.getParameter("logoutSkipNV2Filter") != null) {
			request.getSession().setAttribute("SkipNV2Filter","true");
		}
		// SSO stays on only for a browser whose User-Agent contains windows, in any case; that
		// case hides the form, and any other browser clears sso_enabled, which is then passed to
		// loadLogin.
		if (sso_enabled) {
			String header_info = request.getHeader("User-Agent");
			if( header_info != null && header_info.toLowerCase().indexOf("windows") >= 0 ) {
				cssClass = "hide";
			} else {
				sso_enabled = false;
			}			
		} 
			// A null NTLM domain shows the form again, overriding every hide above, including the
			// one for credential parameters; only the customerportal check below can hide it
			// again.
			if(logged_domain == null){
				cssClass = "show";
			}
		// The escaped fromPortal is compared exactly; the plain word customerportal is unchanged
		// by escaping, so the match still works.
		if("customerportal".equals(fromPortal)){
			cssClass = "hide";
		}
		
out.write("\n            \n<style type=\"text/css\">\nhtml, body {\n    height: 100%;\n}\n.mtable {\n    height: 100%; \n} \n</style>\n  </head>\n  <body onLoad=\"loadLogin(");
// The boolean prints as true or false inside the onLoad call.
out.print(sso_enabled);
out.write(");\" >\n          <div class='");
out.print(cssClass);
out.write(" mtable'>\n\t  <table height=\"100%\" width=\"100%\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t<tr><td valign=\"middle\" align=\"center\">\n\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"845\" height=\"527\" align=\"center\" class=\"loginTable\">\n\t\t\t<tr>\n  \t\t\t  <td width=\"16\" height=\"91\" valign=\"top\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"16\" height=\"91\" align=\"absbottom\" class=\"scp-login-TL\" /> </td>\n\t\t\t  <td class=\"scp-login-TC\" height=\"91\" width=\"813\" valign=\"middle\" align=\"left\" ><div>\n\t\t\t\t");

						// showLoginInfo decides both the vertical alignment of the form column and
						// whether the login details panel is written.
						boolean showLoginInfo= ServiceDeskUtil.getInstance().getShowLoginInfo(); 
					
						String logo = ServiceDeskUtil.getInstance().showLogo("SetLoglogo", "LogLogo");
							// Only the exact value UserDefined selects the custom logo image; null
							// or any other value uses the default spacer with the SCPLoginLogo
							// class.
							if(logo != null && logo.equals("UserDefined")) {
					
					
out.write("\n        \t\t\t<img src=\"/custom/customimages/Custom_LoginLogo.gif\" width=\"260 px\" height=\"65 px\" hspace=\"15\"> \n\t\t\t\t");
 } else { 
out.write("\n\t\t\t\t\t<img src=\"/images/spacer.gif\" border=\"0\" class=\"SCPLoginLogo\" />\n\t\t\t\t");
 } 
out.write("\n  \t\t\t  </div></td>\n  \t\t\t  <td width=\"16\" height=\"91\" valign=\"top\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"16\" height=\"91\" align=\"absbottom\" class=\"scp-login-TR\" /></td>\n\t\t\t</tr>\n\t\t\t<tr> \n  \t\t\t  <td class=\"scp-login-CC\" colspan=\"2\" valign=\"top\">\n\t\t\t\t\t\t\t<!-- Login Content Table Begin-->\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" align=\"center\">\n\t  \t\t\t  <tr>\n\t\t\t\t\t<td width=\"400\" height=\"400\" valign=\"top\">\n\t\t\t\t\t  <div class=\"LoginScreenImg\"><img src=\"/images/spacer.gif\" border=\"0\"  /></div>\n\t\t\t\t\t</td>\n\t\t\t\t");
 if(!showLoginInfo) { 		
out.write("\n\t\t\t\t\t<td width=\"390\" valign=\"middle\" style=\"padding-bottom:50px;\">\n\t\t\t\t");
 } else { 
out.write("\n\t\t\t\t\t  <td width=\"390\" valign=\"top\">\n\t\t\t\t");
 } 
out.write("\n\t\t\t\t\t\t<div class=\"LoginSecDiv\">\n\t\t\t\t\t\t  <span class=\"LoginSrcLoginTxt\">");
out.print(bnd.getString("sdp.login"));
out.write("</span> \n                                                  <form action='");
// encodeURL adds the session ID to the action when the container needs URL rewriting.
out.print(response.encodeURL("j_security_check"));
out.write("' method=\"post\"  name='login' AUTOCOMPLETE=\"off\">\t\n\t\t\t\t\t\t  <table cellpadding=\"6\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"loginSec\" >\n\t\t\t\t");
 // Only error=true shows the error row; its script removes the singlesignon, username and password
 // cookies in the browser.
 if( error != null && error.equals("true")) { 
out.write("\n\t\t\t\t\t\t\t<tr><td colspan=\"2\" id=\"message\" >\n                        \t\t<script>\n                            \t\tdeleteCookie(\"singlesignon\");\n                            \t\tdeleteCookie(\"username\");\n                            \t\tdeleteCookie(\"password\");\n                        \t\t</script>\n                              <table width=\"83%\" border=\"0\" align=\"left\" cellpadding=\"2\" cellspacing=\"0\" class=\"ErrMsgBorder\">\n                                <tr bgcolor=\"#FFFFFF\" id=\"evenrow\"> \n\t\t\t\t\t\t\t\t  <td width=\"2\" align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"17\" height=\"15\" hspace=\"4\" vspace=\"0\"></td>                                                   \n\t\t\t\t\t    \t\t  <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\">");
out.print(bnd.getString("sdp.login.error"));
out.write("</td>\n\t\t\t\t\t    \t\t  <td width=\"2\" align=\"right\" valign=\"top\" ><a href=\"javascript:ShowHide('message');\"  title=\"hide\">X</a>&nbsp;</td>\n                                </tr>\n\t\t\t\t\t\t\t  </table>\n\t\t\t\t\t\t\t</td></tr>\n\t\t\t\t");
 } 
out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td><strong>");
out.print(bnd.getString("sdp.login.username"));
out.write("</strong></td>\n\t\t\t\t\t<td><input name=\"j_username\" type=\"text\" class=\"formStyle wi220\" id=\"username\" style=\"padding-top:2px; \"/></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr> \n\t\t\t\t\t<td><strong>");
out.print(bnd.getString("sdp.login.password"));
out.write("</strong></td>\n\t\t\t\t\t<td><input name=\"j_password\" type=\"password\" class=\"formStyle wi220 Raja\" id=\"password\" autocomplete=\"off\" style=\"padding-top:2px; \" /></td>\n\t\t\t\t</tr>\n\t\t\t\t");
	// If the AD check throws, the exception is dropped and showDomainList stays false. The finally
	// block still runs, but it renders the domain row only when the flag is true.
	boolean showDomainList = false;
	try{
		showDomainList = ADAuthenticationUtil.getInstance().isADAuthenticationEnabled();
		if("false".equals(isLocalAuthenticationEnable)){
			// With local authentication disabled, the placeholder option's value becomes "0"
			// instead of local_Auth, and the domain label gets a mandatory marker.
			dynamicValue = "0";
		}
	}catch(Exception e){
	}finally{
		if(showDomainList){
				// The TreeMap keeps its keys sorted, so domain options appear in key order, and
				// each key is used as both the option value and its label.
				TreeMap tm = AssetUtil.getInstance().getAllDomainForLogin();
				Set set = tm.keySet();
				
out.write("\n\t\t\t\t\t\t\t<tr id=\"domainDisplay\" >\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlackBold\"><strong>");
out.print(bnd.getString("sdp.login.domain"));
out.write("</strong><span ><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></span>\n\t\t\t\t\t\t\t\t\t");
 if("false".equals(isLocalAuthenticationEnable)){ 
out.write("\n\t\t\t\t\t\t\t\t\t<span class=\"mandatory\"> * </span> ");
 } 
out.write("\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t  <td nowrap=\"nowrap\" > \n\t\t\t\t\t\t\t\t<span >\n\t\t\t\t\t\t\t\t  <select name=\"domain\" class=\"formStyle wi220\"   id='domainID' onChange=\"saveDomainInCookie();\">\n\t\t\t\t\t\t\t\t\t  <option value=\"");
out.print(dynamicValue );
out.write("\">-- ");
out.print(bnd.getString("sdp.login.selectDomain"));
out.write(" --</option>\n\t\t\t\t\t\t\t\t\t");
 	
									 Iterator iterator = set.iterator();
						             while(iterator.hasNext()){ 
						    	     String key = (String) iterator.next();
					    	 
out.write("\n\t\t\t\t\t\t\t\t\t<option value=\"");
out.print( key);
out.write('"');
out.write('>');
out.print( key);
out.write("</option>\n\t\t\t\t\t\t\t\t\t");
 
						            } 
						            
out.write("\n\t\t\t\t\t\t\t\t\t  ");
 // An extra local_Auth option is offered only when local authentication is exactly "true"; with a
 // null config value there is no extra option, and the placeholder keeps local_Auth.
 if("true".equals(isLocalAuthenticationEnable)){ 
out.write("\n\t\t\t\t\t\t\t\t\t<option value='local_Auth'>");
out.print(bnd.getString("sdp.login.default"));
out.write("</option>\n\t\t\t\t\t\t\t\t\t");
 } 
out.write("\n\t\t\t\t\t\t\t\t  </select>\n\t\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t\t\t<span ><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></span>\n\t\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t");
	 		}
		} 
// The hidden inputs pass server values to the page scripts; a null value prints as the text null.
out.write("\n\t\t\t\t\t\t\t<tr><td>\n\t\t\t\t\t\t\t  <div id=\"domainname\"></div>\n\t\t\t\t\t\t\t  <input name=\"logonDomainName\" type=\"hidden\" value='-1'/>\n\t\t\t\t\t\t\t  <input type=\"hidden\" id=\"loggedUser\" value=\"");
out.print(logged_user);
out.write("\"/>\n\t\t\t\t\t\t\t  <input type=\"hidden\" id=\"loggedDomain\" value=\"");
out.print(logged_domain);
out.write("\"/>\n\t\t\t\t\t\t\t  <input type=\"hidden\" id=\"isLocalAuthenticationEnable\" value=\"");
out.print( isLocalAuthenticationEnable);
out.write("\"/>\n\t\t\t\t\t\t\t  <input type=\"hidden\" id=\"showDomainList\" value=\"");
out.print( showDomainList);
out.write("\"/>\n\t\t\t\t\t\t\t  <input type=\"hidden\" id=\"domainAlert\" value=\"");
out.print( bnd.getString("sdp.admin.requesterImportWiz.selDomain"));
out.write("\"/>\n\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t</td></tr>\n\t\t\t\t\t\t\t<tr>\n                     \t\t  <td>\n\t\t\t\t\t\t\t\t<div class='hide' id='choosedomain'>");
out.print(bnd.getString("sdp.admin.requesterImportWiz.selDomain"));
out.write("</div>\n\t\t\t\t\t\t\t\t<div class='hide' id='moreOptionsMsg'>");
out.print(bnd.getString("sdp.login.options"));
out.write("</div>\n\t\t\t\t\t\t\t\t<div class='hide' id='jserror'>");
out.print(bnd.getString("sdp.login.jserror"));
out.write("</div>\n\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"sso_status\" value=\"false\">\n\t\t\t\t\t\t\t  </td>\n                              <td nowrap=\"nowrap\" class=\"fontBlackBold\" style=\"padding:0px; height:10px;\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\n\t\t\t\t\t\t\t<tr > \n                              <td width=\"12\"class=\"fontBlackBold\"> \n\t\t\t\t\t\t  \t\t<input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" id=\"signedInCB\">\n\t\t\t\t\t  \t\t  </td>\n\t\t\t\t\t  \t\t  <td nowrap=\"nowrap\" style=\"padding-left:2px;\" ><label for=\"signedInCB\"> ");
out.print(bnd.getString("sdp.login.remember"));
out.write("</label></td>\n                            </tr>\n\t\t\t\t\t\t  </table></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr><td>&nbsp;</td> \n\t\t\t\t\t\t  <td><input name=\"loginButton\" type=\"submit\" class=\"subtbtn\" value=\"");
out.print(bnd.getString("sdp.login"));
out.write("\" title=\"");
out.print(bnd.getString("sdp.login"));
out.write("\" onClick=\"return ValidateLoginForm(this.form)\" />\n\t\t\t\t");
// The Options toggle is written only when the domain row exists, since it shows or hides that row.
if(showDomainList) { 
out.write("\n\t\t\t\t\t\t  \t<span class=\"LoginOption\"><img src=\"/images/spacer.gif\" id=\"DoubleDownArrow\" class=\"DoubleDownArrow\" border=\"0\" hspace=\"6\" /><a href=\"javascript:void(0);\" onClick=\"javascript:hideShowDomainList();\"><span id=\"optionMsg\">");
out.print(bnd.getString("sdp.login.options"));
out.write("</span></a></span>\n\t\t\t\t");
 } 
out.write("\n\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t</tr> \n\t\t\t\t\t  </table>\n                                                 </form>\n\t\t\t\t ");
// The reset-password link appears only when the config value is exactly "true".
if("true".equals(isForgotPassWordEnable)) { 
out.write("  \n\t\t\t\t<div class=\"fgpwordlink\"><a href=\"sd/ResetPwd.sd\">");
out.print( bnd.getString("sdp.admin.webportalconfiguration.forgotpassword"));
out.write("</a></div>\n\t\t\t\t  ");
 } 
// The login details panel lists fixed administrator credentials, plus guest credentials and the
// portal link only when the SelfServicePortal module is enabled; the mobile link always appears in
// the panel.
if (showLoginInfo){ 
out.write("\n\t\t\t\t\t<div class=\"loginDetailsDiv\" id=\"loginInfo\">\n\t\t\t\t\t  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t  <td class=\"LoginDetailsBg\" valign=\"middle\" align=\"right\"><span style=\"float:left;\"><strong>&nbsp; ");
out.print(bnd.getString("sdp.admin.technician.addtechnician.logindetails"));
out.write("</strong></span> <span class=\"displayLoginText\">");
out.print(bnd.getString("sdp.login.donotShowLogin"));
out.write("<img src=\"/images/spacer.gif\" class=\"LoginDetailsClose\" border=\"0\" onClick=\"javascript:hideLoginInfo();\" /> &nbsp;</span></td> \n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr><td>\n                         <table cellpadding=\"4\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mt5\">\n                         \t<tr>\n                            \t<td>&nbsp;</td>\n                                <td valign=\"bottom\"  class=\"normalbold grey555 fsize10\">");
out.print(bnd.getString("sdp.login.username"));
out.write("</td>\n                                <td valign=\"bottom\" class=\"normalbold grey555 fsize10\">");
out.print(bnd.getString("sdp.login.password"));
out.write("</td>\n                            </tr>\n                            \n                            <tr>\n                            \t<td class=\"normalbold grey333\"><a href=\"javascript:void(0)\" onClick=\"insertAdminDetails();\">");
out.print(bnd.getString("sdp.admin.technician.addtechnician.provide.role.administrator"));
out.write("</a></td>\n                                <td width=\"30%\">administrator<script>//No I18N</script></td>\n                                <td>administrator<script>//No I18N</script></td>\n\t\t\t</tr>\n\n\t\t\t");
	// The module check is repeated here and is scoped to this panel; isWebPortalEnabled controls
	// both the guest row and the portal contact row.
	boolean isWebPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); 
						
						if(isWebPortalEnabled){
			
out.write("                            \n                            <tr> \n                            \t<td class=\"normalbold grey333\"><a href=\"javascript:insertGuestDetails();\">");
out.print(bnd.getString("sdp.login.guestLogin"));
out.write("</a></td>\n                                <td>guest<script>//No I18N</script></td>\n                                <td>guest<script>//No I18N</script></td>\n\t\t\t</tr>\n\n\t\t\t");
 } 
out.write("\n                            \n\t\t\t<tr><td colspan=\"3\" valign=\"middle\" height=\"10\"><span style=\"border-top:1px dashed #666666; display:block;\" ><img src=\"images/spacer.gif\" border=\"0\" /></span></td></tr>\n\t\t\t");
if(isWebPortalEnabled){ 
out.write("\n                            <tr>\n                            \t<td class=\"grey333\" nowrap=\"nowrap\">");
out.print(bnd.getString("scp.admin.webportal.contactEnabled"));
out.write("</td>\n                                <td colspan=\"2\" nowrap=\"nowrap\">                                   \n                                    <a href='");
out.print( serverUrl );
out.write('\'');
out.write('>');
out.print( serverUrl );
out.write("</a>                                      \n                                </td> \n\t\t\t</tr>\n\n\t\t\t");
 } 
out.write("\n                            \n                            <tr>\n                            \t<td class=\"grey333\">");
out.print(bnd.getString("sdp.login.mobile.link"));
out.write(" </td>\n                                <td colspan=\"2\" nowrap=\"nowrap\"> <a href='");
out.print( mUrl );
out.write('\'');
out.write('>');
out.print( mUrl );
out.write("</a></td>\n                               \n                            </tr> \n                \n                \n                            \n                         </table> \n\t\t\t\t\t\t  </td></tr>\n\t\t\t\t\t\t \n\t\t\t\t\t\t</table>\n\t\t\t\t\t  </div>\n\t\t\t\t\t");
}
out.write("\n\n\t\t\t\t\t</div>\n\t\t\t\t  </td>\n\t\t\t\t</tr>\t\n\t\t\t\t<tr>\n\t\t\t\t\t");
 // The footer text is written only when the product is not rebranded; otherwise the row stays
 // empty.
 if(!SDDataManager.getInstance().isRebranded() ){
				
out.write("\n\t\t\t\t\t\n\t\t\t\t  <td colspan=\"2\" align=\"left\" valign=\"bottom\" class=\"loginscreenfooter\">");
out.print(bnd.getString("sdp.login.copyright2011"));
out.write("\n\t\t\t\t\t");
out.print(bnd.getString("sdp.login.rights"));
out.write("</td>\n\t\t\t\t\t");
} 
out.write("\n\t\t\t\t</tr>\n\t\t\t  </table>\n\t\t\t\t\t\t\t\t<!-- Login Content Table END-->\n\t\t\t</td>\n\t\t\t<td width=\"16\" valign=\"top\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"16\" height=\"420\" class=\"scp-login-CR\" /></td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t\t<td width=\"16\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"16\" height=\"91\" class=\"scp-login-BL\" align=\"absbottom\" /> </td>\n\t\t\t<td class=\"scp-login-BC\" valign=\"top\"><img src=\"/images/spacer.gif\" border=\"0\"></td>\n\t\t\t<td width=\"16\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"16\" height=\"91\" class=\"scp-login-BR\" align=\"absbottom\" /></td>\n\t\t  </tr> \n\t\t</table>\n\t  </td></tr></table>\n\t  \t");
 // For auto-submit, backslashes are doubled so the single-quoted script string yields the original
 // characters, so a\b is written as a\\b and read back as a\b. Quote and angle brackets become
 // entities that the script turns back before lowercasing the user name, filling both fields and
 // submitting.
 if(request.getParameter("username") != null && request.getParameter("password") != null){
			
					String userNameVal = request.getParameter("username");
					userNameVal = userNameVal.replace("\\","\\\\");
					userNameVal = userNameVal.replaceAll("'","&#39;");
					userNameVal = userNameVal.replaceAll("<","&lt;");
					userNameVal = userNameVal.replaceAll(">","&gt;");
				  	String passwordVal = request.getParameter("password");
				  	passwordVal = passwordVal.replace("\\","\\\\");
				  	passwordVal = passwordVal.replaceAll("'","&#39;");
					passwordVal = passwordVal.replaceAll("<","&lt;");
					passwordVal = passwordVal.replaceAll(">","&gt;");
				  
out.write("\n\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\t\tvar d = document, loginName = '");
out.print(userNameVal);
out.write("',passwordVal = '");
out.print(passwordVal);
out.write("';\n\t\t\t\t\t\t\t\tloginName = loginName.replace(/&#39;/gi,\"'\");\n\t\t\t\t\t\t\t\tloginName = loginName.replace(/&lt;/gi,\"<\");\n\t\t\t\t\t\t\t\tloginName = loginName.replace(/&gt;/gi,\">\");\n\t\t\t\t\t\t\t\tpasswordVal = passwordVal.replace(/&#39;/gi,\"'\");\n\t\t\t\t\t\t\t\tpasswordVal = passwordVal.replace(/&lt;/gi,\"<\");\n\t\t\t\t\t\t\t\tpasswordVal = passwordVal.replace(/&gt;/gi,\">\");\n\t\t\t\t\t\t\t\td.login.j_username.value = loginName.toLowerCase();\n\t\t\t\t\t\t\t\td.login.j_password.value = passwordVal;\n\t\t\t\t\t\t\t\td.login.submit();\n\t\t\t\t\t\t</script>\n\t\t\t\t\t");
}
// The trailing script sets the domain select to the domainname cookie value and copies that value
// into logonDomainName; when there was no cookie, the printed string is 'null' and nothing is
// changed.
out.write("\n\t  <iframe style='display:none;' class='hide' name=\"LoginInfo\" src=\"/framework/html/blank.html\" frameborder=\"0\"></iframe>\n\t\t\t\t<script>\n\t\t\t\t\tvar domainId = jQuery(\"#domainID\");\n\t\t\t\t\t\n\t\t\t\t\tif(domainId != null){\n\t\t\t\t\t\tvar domainNameVal = '");
out.print(domainNameValue);
out.write("';\n\n\t\t\t\t\t\tif(domainNameVal != 'null') {\n\t\t\t\t\t\t\tdomainId.val(domainNameVal);\n\t\t\t\t\t\t\tvar logonName = document.getElementsByName(\"logonDomainName\");\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\tlogonName[0].value = domainNameVal;\n\t\t\t\t\t\t}\n\t\t\t\t\t}\n\t\t\t\t</script>\n                                </div>\n\t</body>\n</html>\n<!-- $Id$ -->\n");
    } catch( Throwable t ) {
		// A SkipPageException ends the page without further handling. Any other throwable discards
		// buffered output, if there is any, and is passed to the page context's exception handler
		// when that context exists.
		if( !(t instanceof SkipPageException )){
			out=_jspx_out;
			if( out!=null && out.getBufferSize()!=0) out.clearBuffer();
			if(_jspx_page_context!=null) _jspx_page_context.handlePageException( t );
		}
	} finally {
		// The page context is released on every path, including after an exception, whenever a
		// factory was obtained.
		if(_jspxFactory!=null)_jspxFactory.releasePageContext(_jspx_page_context);
	}
    }
}
