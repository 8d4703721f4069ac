// Stand-in for the maker's authentication framework (no registry serves it): the web entry point of
// the login. Map it on /* before the other filters (and register it as a listener too). It handles
// the login form's POST to j_security_check through PAM.login, sets the logged-in user of the HTTP
// session for the request thread (AuthUtil) and for getRemoteUser/getUserPrincipal/isUserInRole,
// sets the JSESSIONIDSSO cookie of a login (its HTTP session id, PAM's SSO_ID),
// sends requests without a login to the login page, and closes the session's AaaAccSession when
// the HTTP session ends.
// init-params: loginPage (default /Login.jsp), homePage (default /), service (default
// AdventNetServiceDesk), skip (comma-separated path prefixes or suffixes open without a login).
package com.adventnet.authentication;

import com.adventnet.authentication.util.AuthUtil;

import java.io.IOException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class CredentialFilter implements Filter, HttpSessionListener
{
	private static final Logger LOGGER = Logger.getLogger(CredentialFilter.class.getName());
	private static final String SAVED_URL = CredentialFilter.class.getName() + ".savedURL";
	private static final String DEFAULT_SKIP = "/Login.jsp,/j_security_check,/images/,/scripts/,/style/,/styles/,/css/,/js/,/favicon.ico,.css,.js,.gif,.png,.jpg,.ico";

	private String loginPage = "/Login.jsp";
	private String homePage = "/";
	private String service = "AdventNetServiceDesk";
	private String[] skip = DEFAULT_SKIP.split(",");

	@Override
	public void init(FilterConfig config)
	{
		loginPage = param(config, "loginPage", loginPage);
		homePage = param(config, "homePage", homePage);
		service = param(config, "service", service);
		skip = param(config, "skip", DEFAULT_SKIP).split("\\s*,\\s*");
	}

	private static String param(FilterConfig config, String name, String otherwise)
	{
		String configured = config.getInitParameter(name);
		return configured == null || configured.trim().length() == 0 ? otherwise : configured.trim();
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// without its path parameters (the login page's form posts to j_security_check;jsessionid=... before the session's cookie is known)
		String path = request.getRequestURI().substring(request.getContextPath().length()).replaceAll(";[^/]*", "");
		try
		{
			if(path.endsWith("/j_security_check"))
			{
				login(request, response);
				return;
			}
			HttpSession session = request.getSession(false);
			final Credential credential = session == null ? null : (Credential) session.getAttribute(PAM.CREDENTIAL_ATTRIBUTE);
			if(credential == null)
			{
				if(!isOpen(path))
				{
					String query = request.getQueryString();
					request.getSession(true).setAttribute(SAVED_URL, request.getRequestURI() + (query == null ? "" : "?" + query));
					response.sendRedirect(request.getContextPath() + loginPage);
					return;
				}
				chain.doFilter(request, response);
				return;
			}
			AuthUtil.setUserCredential(credential);
			chain.doFilter(new HttpServletRequestWrapper(request)
			{
				@Override
				public String getRemoteUser()
				{
					return credential.getLoginName();
				}

				@Override
				public Principal getUserPrincipal()
				{
					return new Principal()
					{
						@Override
						public String getName()
						{
							return credential.getLoginName();
						}
					};
				}

				@Override
				public boolean isUserInRole(String role)
				{
					return credential.containsRole(role);
				}
			}, response);
		}
		finally
		{
			AuthUtil.flushCredentials();
		}
	}

	private boolean isOpen(String path)
	{
		for(String s : skip)
		{
			if(s.length() > 0 && (path.equals(s) || (s.endsWith("/") && path.startsWith(s)) || (s.startsWith(".") && path.endsWith(s))))
			{
				return true;
			}
		}
		return false;
	}

	private void login(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String login = request.getParameter("j_username");
		String password = request.getParameter("j_password");
		renewSession(request);
		try
		{
			PAM.login(login, password, service, request);
		}
		catch(LoginException e)
		{
			LOGGER.log(Level.INFO, "Login refused for " + login + ": " + e.getMessage());
			response.sendRedirect(request.getContextPath() + loginPage + "?error=true");
			return;
		}
		HttpSession session = request.getSession(true);
		// the sign-on cookie of the login (the SSO_ID of its AaaAccHttpSession), which the RememberMe filter matches
		Cookie sso = new Cookie("JSESSIONIDSSO", session.getId());
		sso.setPath("/");
		sso.setHttpOnly(true);
		response.addCookie(sso);
		String saved = (String) session.getAttribute(SAVED_URL);
		session.removeAttribute(SAVED_URL);
		response.sendRedirect(saved != null ? saved : request.getContextPath() + homePage);
	}

	/** A login gets a new HTTP session (with the old one's attributes), so an id known before it is of no use. */
	private static void renewSession(HttpServletRequest request)
	{
		HttpSession old = request.getSession(false);
		if(old == null)
		{
			return;
		}
		Map<String, Object> attributes = new HashMap<String, Object>();
		for(Enumeration e = old.getAttributeNames(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			attributes.put(name, old.getAttribute(name));
		}
		old.invalidate();
		HttpSession session = request.getSession(true);
		for(Map.Entry<String, Object> e : attributes.entrySet())
		{
			if(!PAM.CREDENTIAL_ATTRIBUTE.equals(e.getKey()))
			{
				session.setAttribute(e.getKey(), e.getValue());
			}
		}
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public void sessionCreated(HttpSessionEvent event)
	{
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event)
	{
		Credential credential = (Credential) event.getSession().getAttribute(PAM.CREDENTIAL_ATTRIBUTE);
		if(credential != null)
		{
			PAM.logout(credential.getSessionId());
		}
	}
}
