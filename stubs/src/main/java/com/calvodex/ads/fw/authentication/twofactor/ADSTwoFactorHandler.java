// Stand-in for the maker's Active Directory framework's two-factor authentication (no registry
// serves it): that second factor is not part of this build, so it is never enabled.
package com.calvodex.ads.fw.authentication.twofactor;

public class ADSTwoFactorHandler {

	public static boolean isTwoFactorAuthEnabled() {
		return false;
	}
}
