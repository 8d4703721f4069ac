// Stand-in for the maker's licence library (no registry serves it): Wield, the licence check and
// the licence details the product asks for. It never grants a licence: there is no licence key,
// file, setting, date or class that it accepts. Every detail answers "no licence" (empty licence
// type and user type, no modules, no company, isBare() false), and validateInvoke, wherever the
// product calls it, always refuses by throwing.
package com.adventnet.tools.prevalent;

import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Wield {

	private static final Logger LOGGER = Logger.getLogger(Wield.class.getName());
	private static final Wield INSTANCE = new Wield();

	private Locale locale = Locale.getDefault();
	private String bundleName;
	private String searchPath;

	private Wield() {
	}

	public static Wield getInstance() {
		return INSTANCE;
	}

	public void setLocale(String language, String country) {
		locale = new Locale(language, country);
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public void setSearchPath(String searchPath) {
		this.searchPath = searchPath;
	}

	/** Validates the licence before the product goes on. No licence is ever valid here: it always refuses. */
	public void validateInvoke(String title, String homeDir, boolean windows, String libDir, boolean showAgreement) {
		String msg = title + ": no valid licence (bundle " + bundleName + " in " + searchPath + ", home " + homeDir
				+ "); this build grants no licence.";
		LOGGER.log(Level.SEVERE, msg);
		throw new IllegalStateException(msg);
	}

	/** False: the licence check has not passed. */
	public boolean isBare() {
		return false;
	}

	public String getProductName() {
		return "Service Desk";
	}

	/** No licence type (neither registered, trial nor free). */
	public String getUserType() {
		return "";
	}

	public String getLicenseTypeString() {
		return "";
	}

	public String getCompanyName() {
		return "";
	}

	public String getUserName() {
		return "";
	}

	/** No evaluation has been granted, so there is no expiry date. */
	public String getEvaluationExpiryDate() {
		return null;
	}

	/** No module is licensed: empty properties. */
	public Properties getModuleProperties(String moduleName) {
		return new Properties();
	}

	public boolean isModulePresent(String moduleName) {
		return false;
	}

	public int getRemainingDaysForModule(String moduleName) {
		return 0;
	}
}
