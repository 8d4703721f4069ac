// Stand-in for Jespa's NTLM provider (no registry serves Jespa). NTLM single sign-on checks the
// token with a Windows domain controller, a remote service this build does not reach: the stand-in
// refuses every token, so the callers fall back to the ordinary login page. It never grants.
package jespa.ntlm;

import java.util.Map;

import jespa.security.SecurityProvider;
import jespa.security.SecurityProviderException;

public class NtlmSecurityProvider extends SecurityProvider {

	public NtlmSecurityProvider(Map properties) {
		super(properties);
	}

	@Override
	public void authenticate(Object token) throws SecurityProviderException {
		throw new SecurityProviderException("NTLM authentication needs a domain controller, which is not available");
	}
}
