/*
 * Handles the index request by copying the logged-in user's details into the HTTP session and then
 * redirecting to a landing page chosen from the build type, the admin first-login flag and the
 * browser's user agent. The target starts as /HomePage.do and each later check may overwrite it,
 * so the mobile rule, checked last, wins over the setup wizard. Nothing useful is written to the
 * body: only newlines go into the buffer before the redirect. Any Throwable other than
 * SkipPageException clears buffered output and is passed to the page context's exception handling,
 * and the page context is always released in finally.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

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

public final class index_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments whose content is part of this page, reported through
   * getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/jsp/../jsp/IndexRedirect.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependant path to -1L; a repeated path keeps its first entry, and a null vector
    // yields null instead of an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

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
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Arguments request a session, an 8192-byte output buffer and auto-flush, so written output
      // is not committed until the buffer fills.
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

FDServiceDeskUtil.getInstance().getUserType();

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<!-- For CMMS Product -->\n\n");

	System.out.println("Here in index page.... ???");
	HttpSession httpsession = request.getSession();
	PersistenceRemote persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
	DBUtilities dbUtil = DBUtilities.getInstance();
	Credential  cred = 
	AuthenticationUtil.getUserCredential();
	System.out.println("The credential is "+cred);

	System.out.println("The credential isss "+cred); 
	// With no credential no session attributes are set, but the redirect below still runs.
	if(cred != null)
	{
		String loginName = cred.getLoginName();
		long userID = cred.getUserId();
		String  userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));
		String userType = FDServiceDeskUtil.getInstance().getUserType();

		long acctID = cred.getAccountId();
		Row r = new Row("AaaUser");
		r.set("USER_ID",new Long(userID));
		persistenceRemote.getForPersonality("SDUser", r);
		String[] roles = cred.getRoles();
		session.setAttribute("userName",userName);
		session.setAttribute("loginName",loginName);
		// Roles are stored as a fixed-size List view over the credential's array rather than the
		// array itself.
		session.setAttribute("roleName",Arrays.asList(roles));
		session.setAttribute("userID",new Long(userID));
		session.setAttribute("accountID",new Long(acctID));
		session.setAttribute("userType",userType);	
		System.out.println("userType in UserCredentials.jspf:::::::::::::::::::::::::"+userType);
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

String agent = request.getHeader( "user-agent" );
String redirectTo = "/HomePage.do";

if (ServiceDeskUtil.getInstance().isAssetBuild())		{
	redirectTo = "/AssetHomePage.do";
}	

// On the first admin login, go to the setup wizard
if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin"))
{
	// Selects the GlobalConfig row whose CATEGORY is Server_StartUp and whose PARAMETER is
	// ISFIRSTLOGIN; the two criteria are joined with and.
	Criteria c = new Criteria(new Column("GlobalConfig","CATEGORY"),"Server_StartUp",0);
	c = c.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"ISFIRSTLOGIN",0));
	String isFirstLogin = (String) dbUtil.getResultObject("GlobalConfig",c,"PARAMVALUE");
	System.out.println(" *************** isFirstLoginnnn " + isFirstLogin);
	// Only the exact string "true" opens the wizard; null, "TRUE" or "false" leave the earlier
	// target.
	if(isFirstLogin !=null  && isFirstLogin.equals("true"))
	{
		redirectTo = "/SetUpWizard.do?showWizard=true&isFirstLogin=true"; 
	}
}


System.out.println(" *******iphoneee"+agent);

// The agent is lowercased, so matching ignores case; for example "Mozilla/5.0 (iPhone; ...)" holds
// "iphone" past index 0 and sends a non-asset build to /mc/WOListView.do, even for an admin on
// first login.
if(!ServiceDeskUtil.getInstance().isAssetBuild() && agent!=null && (agent.toLowerCase().indexOf("iphone")>0 || agent.toLowerCase().indexOf("blackberry")>=0)){
System.out.println("Going to redirect if SDP accessed from mobile browser");
redirectTo = "/mc/WOListView.do";
}

		
// This works because the earlier newlines are still in the buffer and nothing has been committed.
response.sendRedirect(redirectTo);



      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is neither cleared nor
      // reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including after the redirect, so the pooled page context goes back to
      // the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
