/*
 * Reads conf/feature_config.properties under server.home once, when the class is initialised, and
 * turns each named switch into a boolean constant. The PROPS field loads the file, and isEnabled
 * then resolves every flag against it and against system properties.
 */
package com.calvodex.servicedesk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Switches for features that a build can show or hide. Each one is on unless
 * conf/feature_config.properties (under server.home) or the system property of the same name
 * says "false". They are read once, when the class is loaded.
 */
public final class FeatureConfigurator
{
	private static final Logger LOGGER = Logger.getLogger(FeatureConfigurator.class.getName());
	/**
	 * Must stay above the flags: static fields start in source order, so below them PROPS would
	 * still be null when isEnabled runs and class initialisation would fail.
	 */
	private static final Properties PROPS = load();

	public static final boolean IS_ACCOUNT_CI_ADDITIONAL_ENABLED = isEnabled("IS_ACCOUNT_CI_ADDITIONAL_ENABLED");
	public static final boolean IS_ACCOUNT_PORTAL_ADDITIONAL_ENABLED = isEnabled("IS_ACCOUNT_PORTAL_ADDITIONAL_ENABLED");
	public static final boolean IS_ADSSP_INTEGRATION_ENABLED = isEnabled("IS_ADSSP_INTEGRATION_ENABLED");
	public static final boolean IS_CHECKLIST_ENABLED = isEnabled("IS_CHECKLIST_ENABLED");
	public static final boolean IS_JIRA_VISIBLE_IN_UI = isEnabled("IS_JIRA_VISIBLE_IN_UI");
	public static final boolean IS_KEYMANAGERPLUS_VISIBLE_IN_UI = isEnabled("IS_KEYMANAGERPLUS_VISIBLE_IN_UI");
	public static final boolean IS_MICROSOFTTEAMS_VISIBLE_IN_UI = isEnabled("IS_MICROSOFTTEAMS_VISIBLE_IN_UI");
	public static final boolean IS_MSCALENDAR_VISIBLE_IN_UI = isEnabled("IS_MSCALENDAR_VISIBLE_IN_UI");
	public static final boolean IS_ORGANIZE_INSTANCES_ENABLED = isEnabled("IS_ORGANIZE_INSTANCES_ENABLED");
	public static final boolean IS_OUTLOOKOFFICE_VISIBLE_IN_UI = isEnabled("IS_OUTLOOKOFFICE_VISIBLE_IN_UI");
	public static final boolean IS_PRODUCT_IMAGES_ENABLED = isEnabled("IS_PRODUCT_IMAGES_ENABLED");
	public static final boolean IS_REQUESTERS_ADVISORY_ENABLED = isEnabled("IS_REQUESTERS_ADVISORY_ENABLED");
	public static final boolean IS_SITE24_VISIBLE_IN_UI = isEnabled("IS_SITE24_VISIBLE_IN_UI");
	public static final boolean IS_SSO_ENABLED = isEnabled("IS_SSO_ENABLED");
	public static final boolean IS_ZIA_ENABLED = isEnabled("IS_ZIA_ENABLED");
	public static final boolean IS_ZOHO_ASSIST_VISIBLE_IN_UI = isEnabled("IS_ZOHO_ASSIST_VISIBLE_IN_UI");
	public static final boolean IS_ZOOM_INTEGRATION_ENABLED = isEnabled("IS_ZOOM_INTEGRATION_ENABLED");
	public static final boolean IS_ZOOM_VISIBLE_IN_UI = isEnabled("IS_ZOOM_VISIBLE_IN_UI");

	private FeatureConfigurator()
	{
	}

	private static Properties load()
	{
		Properties props = new Properties();
		// Without server.home the path is resolved from the working directory, as
		// ./conf/feature_config.properties.
		File file = new File(System.getProperty("server.home", "."), "conf" + File.separator + "feature_config.properties");
		// A missing file leaves props empty, so every flag comes out on unless a system property
		// turns it off.
		if(file.isFile())
		{
			try(InputStream in = new FileInputStream(file))
			{
				props.load(in);
			}
			catch(Exception e)
			{
				// A read failure only logs; startup goes on with whatever props holds.
				LOGGER.log(Level.WARNING, "Cannot read " + file, e);
			}
		}
		return props;
	}

	private static boolean isEnabled(String name)
	{
		// A system property wins over the file: the file says false but -DIS_SSO_ENABLED=true
		// gives true.
		String value = System.getProperty(name, PROPS.getProperty(name));
		// Only "false" in any case, after trimming, turns a flag off; "no", "0" or "" leave it on.
		return value == null || !"false".equalsIgnoreCase(value.trim());
	}
}
