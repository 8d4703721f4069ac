package com.adventnet.sas.security.authentication.authenticator;

import com.adventnet.sas.security.authentication.config.SecurityConfig;

/**
 * Makes the authenticator of the configured method (WebResource.AUTH_METHOD); form login is the
 * one the grid has, and the default.
 */
public class AuthenticatorFactory
{
	public static Authenticator create(SecurityConfig config) throws Exception
	{
		String method = config.getAuthMethod();
		if (method == null || method.equalsIgnoreCase("FORM")) {
			return new FormAuthenticator(config);
		}
		throw new IllegalArgumentException("Authentication method not supported: " + method);
	}
}
