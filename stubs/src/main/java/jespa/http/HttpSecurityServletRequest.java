// Stand-in for Jespa's HttpSecurityServletRequest (no registry serves Jespa): the request passed on
// after authentication, carrying the provider that checked it.
package jespa.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import jespa.security.SecurityProvider;

public class HttpSecurityServletRequest extends HttpServletRequestWrapper {

	private final SecurityProvider provider;

	public HttpSecurityServletRequest(HttpServletRequest request, SecurityProvider provider) {
		super(request);
		this.provider = provider;
	}

	public SecurityProvider getSecurityProvider() {
		return provider;
	}
}
