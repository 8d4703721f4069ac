// Stand-in for the maker's authentication framework (no registry serves it): AuthUtil, the
// logged-in user of the current thread and the password digest the project's login module checks
// (digest of the password's UTF-8 bytes followed by the salt's, kept as lower-case hex).
package com.adventnet.authentication.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.PasswordException;
import com.adventnet.authentication.internal.WritableCredential;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AuthUtil
{
	private static final ThreadLocal<Credential> CREDENTIAL = new ThreadLocal<Credential>();

	public static Credential getUserCredential()
	{
		return CREDENTIAL.get();
	}

	public static void setUserCredential(Credential credential)
	{
		if(credential == null)
		{
			CREDENTIAL.remove();
		}
		else
		{
			CREDENTIAL.set(credential);
		}
	}

	public static void flushCredentials()
	{
		CREDENTIAL.remove();
	}

	public static Credential transform(WritableCredential credential)
	{
		return credential == null ? null : new Credential(credential);
	}

	public static byte[] getBytes(String value)
	{
		return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
	}

	public static String convertToString(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes)
		{
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	public static String getEncryptedPassword(String password, String salt, String algorithm) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance(algorithm == null ? "MD5" : algorithm);
		md.update(getBytes(password));
		md.update(getBytes(salt));
		return convertToString(md.digest());
	}

	/** One-way digest of a value (no salt). */
	public static String encryptString(String value) throws Exception
	{
		return getEncryptedPassword(value, "", "MD5");
	}

	public static String getHostAddress()
	{
		try
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch(Exception e)
		{
			return "127.0.0.1";
		}
	}

	public static Long getRoleId(String roleName) throws Exception
	{
		return AuthenticationUtil.getRoleId(roleName);
	}

	public static void changePasswordForUser(String loginName, String service, String oldPassword, String newPassword, String domainName) throws PasswordException, Exception
	{
		AuthenticationUtil.changePassword(loginName, service, oldPassword, newPassword, domainName);
	}
}
