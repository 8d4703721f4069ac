package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The pages' view of the i18n settings. The customized-keys work (copying the customer's keys into
 * the base files, the i18n scripts) is that of com.adventnet.servicedesk.util.I18NUtil.
 */
public class I18NUtil extends com.adventnet.servicedesk.util.I18NUtil
{
	private static Logger logger = Logger.getLogger(I18NUtil.class.getName());
	private static I18NUtil i18nUtil = null;

	public static synchronized I18NUtil getInstance()
	{
		if(i18nUtil == null)
		{
			i18nUtil = new I18NUtil();
		}
		return i18nUtil;
	}

	/** Whether right-to-left languages are turned on (GlobalConfig I18N / RTL_ENABLED). */
	public boolean isRTLEnabled()
	{
		try
		{
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "I18N", QueryConstants.EQUAL).and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RTL_ENABLED", QueryConstants.EQUAL));
			Object value = DBUtilities.getInstance().getResultObject("GlobalConfig", crit, "PARAMVALUE");
			return value != null && Boolean.parseBoolean(value.toString());
		}
		catch(Exception e)
		{
			logger.log(Level.FINE, "Unable to read the RTL setting", e);
			return false;
		}
	}

	/** Writes the i18n script files of the customized keys. */
	public void addCustomScriptsFile()
	{
		createI18NJsFiles();
	}
}
