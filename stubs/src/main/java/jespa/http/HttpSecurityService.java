// Stand-in for Jespa's HttpSecurityService (no registry serves Jespa): the servlet-filter side of
// NTLM single sign-on. It builds the provider named by "provider.classname", lets the paths in
// "excludes" through, and asks the provider to check the request's Authorization token; a refused
// token ends the request with a ServletException. See NtlmSecurityProvider: nothing is granted.
package jespa.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jespa.ntlm.NtlmSecurityProvider;
import jespa.security.SecurityProvider;
import jespa.security.SecurityProviderException;

public class HttpSecurityService {

	private SecurityProvider provider;
	private final List<String> excludes = new ArrayList<String>();

	public void init(Map properties) throws SecurityProviderException {
		excludes.clear();
		Object ex = properties.get("excludes");
		if (ex != null) {
			for (String path : ex.toString().split(",")) {
				if (path.trim().length() > 0) {
					excludes.add(path.trim());
				}
			}
		}
		Object className = properties.get("provider.classname");
		if (className == null) {
			provider = new NtlmSecurityProvider(properties);
			return;
		}
		try {
			Class<? extends SecurityProvider> type = Class.forName(className.toString()).asSubclass(SecurityProvider.class);
			provider = type.getConstructor(Map.class).newInstance(properties);
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new SecurityProviderException("Cannot create provider " + className, e);
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		String path = req.getRequestURI().substring(req.getContextPath().length());
		for (String exclude : excludes) {
			if (path.startsWith(exclude)) {
				chain.doFilter(request, response);
				return;
			}
		}
		try {
			provider.authenticate(req.getHeader("Authorization"));
		} catch (SecurityProviderException e) {
			throw new ServletException(e.getMessage(), e);
		}
		chain.doFilter(new HttpSecurityServletRequest(req, provider), response);
	}
}
