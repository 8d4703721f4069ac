// Stand-in for Jespa's SecurityProvider (no registry serves Jespa): checks a client's authentication
// token. The base provider knows no authority, so it accepts no token.
package jespa.security;

import java.util.Map;

public class SecurityProvider {

	public SecurityProvider(Map properties) {
	}

	public void authenticate(Object token) throws SecurityProviderException {
		throw new SecurityProviderException("No authentication authority is configured");
	}
}
