// Stand-in for Jespa's SecurityProviderException (Jespa, the NTLM single sign-on library, is not
// served by any registry): an authentication failure.
package jespa.security;

public class SecurityProviderException extends Exception {

	public SecurityProviderException(String message) {
		super(message);
	}

	public SecurityProviderException(String message, Throwable cause) {
		super(message, cause);
	}
}
