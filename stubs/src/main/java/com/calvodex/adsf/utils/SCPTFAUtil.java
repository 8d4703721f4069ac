// Stand-in for the maker's self-service framework's two-factor authentication (no registry serves it): for the customer portal. That
// framework is not part of this build, so no second factor applies and no user is enrolled.
package com.calvodex.adsf.utils;

public class SCPTFAUtil {

	private static final SCPTFAUtil INSTANCE = new SCPTFAUtil();

	public static SCPTFAUtil getInstance() {
		return INSTANCE;
	}

	public void autoEnrollForEmailVerification() throws Exception {
	}

	/** The second factor the user enrolled in; null, none. */
	public String getUserEnrolledSecondFactor(String loginName, String domainName) {
		return null;
	}

	public boolean isTFA_ApplicableforUser(Long userID) throws Exception {
		return false;
	}

	public boolean isTFA_SecondFactorModeEnabled(String modeName) throws Exception {
		return false;
	}
}
