package com.adventnet.sas.security.authentication.authenticator;

import java.security.SecureRandom;

/**
 * What the grid's authenticators share: making sign-on ids.
 */
public abstract class AuthenticatorBase
{
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A new sign-on id: 32 random hexadecimal digits. */
	protected String generateSessionId()
	{
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
		}
		return sb.toString();
	}
}
