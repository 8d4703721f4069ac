/*
 * Guards web requests with NTLM single sign-on through a jespa HttpSecurityService built from the
 * JespaConfiguration table plus fixed settings such as the exclude list, provider class and
 * fallback page. init builds the service only when the global SSO status is "true" and that table
 * has rows; doFilter rebuilds it under a lock whenever ServiceDeskUtil.isPropModified is set. Each
 * request goes to the current service, or straight down the chain when no service exists or the
 * session carries SkipNV2Filter. When the service throws, the browser is sent back to the same
 * path through a 401 page that redirects by script or meta refresh. generateNTLMV2Script stores
 * the target path in the session and returns either a wait text or a script that starts the
 * /ntlmv2 step.
 */
package com.calvodex.supportcenter.service;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jespa.http.HttpSecurityService;
import jespa.http.HttpSecurityServletRequest;

public class NTLMV2Filter implements Filter
{

	/**
	 * Written by initService and read without a lock in doFilter; volatile makes a newly built
	 * service visible to every request thread. It stays null when SSO is off or unconfigured,
	 * which turns doFilter into a plain pass-through.
	 */
	volatile HttpSecurityService service = null;
	/**
	 * Accumulates settings across reloads: rows are put over earlier values but never removed, so
	 * a key deleted from the table keeps its last value. Each service gets its own copy of this
	 * map.
	 */
	Map properties = new HashMap();

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(NTLMV2Filter.class.getName());

	@Override
	public void init(FilterConfig config) throws ServletException
	{
		try
		{
			logger.log(Level.INFO, "inside init() of NTLMV2Filter ");
			String isEnabled = ServiceDeskUtil.getInstance().getGlobalConfigValue("SSO", "STATUS");
			if ("true".equals(isEnabled))
			{
				logger.log(Level.INFO, "SSO is enabled @ init(...)");
				DataObject obj = DataAccess.get("JespaConfiguration", (Criteria)null);
				// An empty table leaves service null here; a later isPropModified flag can still
				// build it from doFilter.
				if (obj.size("JespaConfiguration") > 0)
				{
					initService();
				}
			}
		}
		catch (Exception spe)
		{
			// Any failure, including one from initService, fails the filter's initialization.
			throw new ServletException(spe);
		}
	};

	/**
	 * Copies the JespaConfiguration rows into properties, adds the fixed settings and
	 * builds the service anew. It runs at init and again whenever
	 * ServiceDeskUtil.isPropModified is set.
	 */
	private HttpSecurityService initService() throws Exception
	{
		logger.log(Level.FINE, "inside initService");
		DataObject obj = DataAccess.get("JespaConfiguration", (Criteria)null);
		Iterator iter = obj.getRows("JespaConfiguration");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			String value = (String)row.get("JESPACONFIG_VALUE");
			String key = (String)row.get("JESPACONFIG_KEY");
			// Only the service password is stored encoded; it is decoded before jespa receives it.
			if(key.equals("jespa.service.password"))
			{
				value = Encoder.convertFromBase(value);
			}
			properties.put(key, value);
		}
		// The log file is created under server.dir/logs if absent; createNewFile throws
		// IOException when that folder does not exist, which aborts the whole build.
		File file = new File(System.getProperty("server.dir") + (File.separatorChar) + "logs" + (File.separatorChar) + "jespa.log");
		if(!file.exists())
				file.createNewFile();
		String logPath = System.getProperty("server.dir") + (File.separatorChar) + "logs" + (File.separatorChar) + "jespa.log";
		properties.put("jespa.log.path",logPath);
		properties.put("provider.classname", "com.calvodex.supportcenter.service.CustomNTLMV2SecurityProvider");
		properties.put("fallback.location", "/HomePage.do?logoutSkipNV2Filter=true");

		String[] excludePaths = { "/approval/Approve.jsp", "/servlets/SDServerStatusServlet", "/servlet/WorkstationRssFeedServlet", "/servlet/RssFeedCreator",
				"/servlet/RequestRssCountServlet", "/servlet/ClientUtilServlet", "/servlet/AJaxServlet", "/servlet/RssFeedCreator", "/servlet/WorkstationRssFeedServlet", 
				"/servlet/RequestRssCountServlet", "/portal", "/portal/*", "/sd/*", "/api", "/favicon.ico", "*.css",
				"*.js", "*.png", "*.gif", "*.jpg" };
		
		// Joins the paths with commas, e.g. {"/a", "*.css"} gives "/a,*.css"; the literal array is
		// never empty, so index 0 always exists.
		String excludePathStr = excludePaths[0];
		for (int i = 1; i < excludePaths.length; i++)
		{
			excludePathStr = excludePathStr + "," + excludePaths[i];
		}
		logger.log(Level.FINE, "excludePath @ NTLMV2FILTER ::: {0}", excludePathStr);
		properties.put("excludes", excludePathStr);
		// keep the decoded service password out of the log
		Map loggedProperties = new HashMap(properties);
		loggedProperties.remove("jespa.service.password");
		logger.log(Level.INFO, "Properties from the file-----> " + loggedProperties);

		// A reload builds a new instance on its own copy of the properties, so requests still
		// running keep the one they started with.
		HttpSecurityService fresh = new HttpSecurityService();
		fresh.init(new HashMap(properties));
		service = fresh;
		return fresh;
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;
		logger.log(Level.FINE, "request doFilter--->" + req.getRequestURL());
		// getSession() creates a session if none exists. A session flagged by an earlier failure
		// below skips NTLM for as long as it lives.
		if("true".equals(req.getSession().getAttribute("SkipNV2Filter")))
		{
			logger.log(Level.FINE, "First chain---->");
			chain.doFilter(request, response);
			return;
		}

		try
		{
			// The lock keeps two requests from rebuilding the service at once, and the flag is
			// cleared after each check whether or not a reload ran. If initService throws, the
			// flag stays set and the next request tries again.
			synchronized (this)
			{
				if(ServiceDeskUtil.isPropModified)
				{
					logger.log(Level.FINE, "inside isPropModified in doFilter");
					initService();
				}
				ServiceDeskUtil.isPropModified = false;
			}

			// Read into a local once, so this request uses one instance even if another thread
			// swaps service meanwhile.
			HttpSecurityService current = service;
			if (current != null)
			{
				logger.log(Level.FINE, "First service---->");
				current.doFilter(request, response, chain);
			}
			else
			{
				logger.log(Level.FINE, "second chain---->");
				chain.doFilter(request, response);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.INFO, "Exception during NTLMV2 doFilter " +e.getMessage());//NO I18N
			Object sso_Login_Status = ((HttpServletRequest)request).getSession().getAttribute("sso_Login_Status");

			// Users already logged in through SSO are not flagged; others get SkipNV2Filter so the
			// redirected request passes straight through at the top of doFilter.
			if (null == sso_Login_Status || !sso_Login_Status.toString().equals("true"))
			{
				((HttpServletRequest)request).getSession().setAttribute("SkipNV2Filter", "true");
			}
			String lurl = req.getRequestURL().toString().trim();
			if (lurl != null && !lurl.equals("")) {
				lurl = lurl.substring(lurl.indexOf("//") + 2);
				lurl = lurl.substring(lurl.indexOf("/") + 1);
				if (lurl == null || lurl.equals("")) {
				    lurl = "HomePage.do";
				}
			}
			else {
			    lurl = "HomePage.do";
			}
			if(req.getQueryString() != null)
			{
			    sendRedirect(req, res, "/"+lurl+"?"+req.getQueryString());
			}
			else
			    sendRedirect(req, res, "/"+lurl);
		}

	}

	@Override
	public void destroy()
	{
		//Do nothing
	}

	public static String generateNTLMV2Script(HttpServletRequest request)
	{
		logger.log(Level.FINE, "generateNTLMV2Script HttpServletRequest--->" + request.getRequestURL());
		String lurl = request.getRequestURL().toString().trim();
		if (lurl != null && !lurl.equals(""))
		{
			lurl = lurl.substring(lurl.indexOf("//") + 2);///NO I18N
			lurl = lurl.substring(lurl.indexOf("/") + 1);///NO I18N
			if (lurl == null || lurl.equals(""))
			{
				lurl = "HomePage.do";
			}
		}
		else 
		{
			lurl = "HomePage.do";
		}
		logger.log(Level.FINE, "lurl--->" + lurl);
		// The path, computed as in doFilter, and its query string are stored in the session even
		// when an empty string is returned below.
		request.getSession().setAttribute("redirectURL", lurl);
		request.getSession().setAttribute("redirectURLQueryString", request.getQueryString());
		StringBuilder returnString = new StringBuilder();
		// A request already wrapped by the jespa service gets only a wait text; any other request
		// may get the redirect script.
		if (request instanceof HttpSecurityServletRequest)
		{
			returnString.append("Please Wait.................. Auhenticating via NTLM");
			logger.log(Level.FINE, "Inside generateNTLMV2Script lurl" + lurl);
		}
		else
		{
			logger.log(Level.FINE, "URL indside----->" + request.getRequestURI() + "---error--->" + request.getParameter("error"));
			logger.log(Level.FINE, "ntlmauthentication--->" + request.getSession().getAttribute("NtlmAuthentication"));
			// && binds tighter than ||, so this reads: (SkipNV2Filter parameter "true" and session
			// NtlmAuthentication "true") or an error parameter present or showLoginPage "true" or
			// session SkipNV2Filter "true"; any of these yields no script.
			if ("true".equals(request.getParameter("SkipNV2Filter")) && request.getSession().getAttribute("NtlmAuthentication") != null
					&& "true".equals(request.getSession().getAttribute("NtlmAuthentication").toString()) || (request.getParameter("error") != null)
					|| "true".equals(request.getSession().getAttribute("showLoginPage"))
					|| "true".equals(request.getSession().getAttribute("SkipNV2Filter")))
			{
				return "";
			}
			returnString.append("<script>location.href='/ntlmv2?redirectURL=" + escapeJavaScript(lurl) + "';</script>");
		}
		logger.log(Level.INFO, "Inside generateNTLMV2Script generating script:----->" + returnString.toString());
		return returnString.toString();
	}

	public static void sendRedirect(HttpServletRequest hreq, HttpServletResponse hres, String url) throws IOException
	{
		String URL;
		// encodeRedirectURL may append the session id when cookies are not in use.
		URL = hres.encodeRedirectURL(url);
		logger.log(Level.FINE, "sendRedirect--->");
		// The page is sent with status 401 instead of a 3xx redirect; the browser moves on by
		// script or, without script, by meta refresh, each insertion escaped for its own context.
		hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		PrintWriter out = hres.getWriter();
		out.println("<html>");
		out.println("<head>");
		out.println("<title>NTLM Failed Redirecting To Login Page.</title>");
		out.println("<script language=\"javascript\">");///NO I18N
		out.println("<!--");///NO I18N
		out.println("location.replace(\"" + escapeJavaScript(URL) + "\");");///NO I18N
		out.println("//-->");///NO I18N
		out.println("</script>");///NO I18N
		out.println("<noscript>");///NO I18N
		out.println("<meta http-equiv=\"Refresh\" content=\"0; URL=" + escapeHtmlAttribute(URL.toString()) + "\">");///NO I18N
		out.println("</noscript>");///NO I18N
		out.println("</head>");///NO I18N
		out.println("<body>");///NO I18N
		out.println("NTLM Failed Redirecting To Login Page..");///NO I18N
		out.println("</body>");///NO I18N
		out.println("</html>");///NO I18N
		hres.flushBuffer();
	}

	private static String escapeJavaScript(String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029')
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * null yields "". For example, a"b&c becomes a&quot;b&amp;c.
	 */
	private static String escapeHtmlAttribute(String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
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
