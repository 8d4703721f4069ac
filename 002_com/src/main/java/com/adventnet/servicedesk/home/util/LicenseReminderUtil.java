package com.adventnet.servicedesk.home.util;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.tools.prevalent.Wield;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * The licence reminders of the pages' headers: how many days the licence has left and from how
 * many days before its end the reminder shows. The licence is read only through the licence
 * library (Wield); with no licence granted, no days are left.
 */
public class LicenseReminderUtil
{
	/** Days before the licence's end from which the reminder shows, unless GlobalConfig LicenseReminder / LicenseDate says otherwise. */
	private static final int DEFAULT_REMINDER_DAYS = 15;
	private static LicenseReminderUtil instance;

	private LicenseReminderUtil()
	{
	}

	public static synchronized LicenseReminderUtil getInstance()
	{
		if(instance == null)
		{
			instance = new LicenseReminderUtil();
		}
		return instance;
	}

	/** Reminders are shown to signed-in users (the pages show them to administrators only). */
	public boolean isShown(Long userID)
	{
		return userID != null;
	}

	/**
	 * "days": the days the licence has left (0 with no licence or an expiry the library does not
	 * give as yyyy-MM-dd; Integer.MAX_VALUE for a licence that never ends); "LicenseDate": the days
	 * before the end from which the reminder shows; "LicenseType": the licence's user type as the
	 * licence library gives it ("F" free, "T" trial, "R" registered).
	 */
	public Hashtable getDetails() throws Exception
	{
		Hashtable details = new Hashtable();
		details.put("days", Integer.valueOf(remainingDays(Wield.getInstance().getEvaluationExpiryDate())));
		String reminder = GlobalConfigUtil.getInstance().getGlobalConfigValue("LicenseDate", "LicenseReminder");
		int reminderDays = DEFAULT_REMINDER_DAYS;
		if(reminder != null && reminder.trim().matches("\\d+"))
		{
			reminderDays = Integer.parseInt(reminder.trim());
		}
		details.put("LicenseDate", Integer.valueOf(reminderDays));
		String licenseType = Wield.getInstance().getUserType();
		if(licenseType != null)
		{
			details.put("LicenseType", licenseType);
		}
		return details;
	}

	private static int remainingDays(String expiryDate)
	{
		if(expiryDate == null)
		{
			return 0;
		}
		if("never".equalsIgnoreCase(expiryDate.trim()))
		{
			return Integer.MAX_VALUE;
		}
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			Date end = format.parse(expiryDate.trim());
			long left = end.getTime() - System.currentTimeMillis();
			return left <= 0 ? 0 : (int) TimeUnit.MILLISECONDS.toDays(left);
		}
		catch(ParseException e)
		{
			return 0;
		}
	}

	/** The add-on modules of the licence (Wield's "AddOns" module), by name, comma separated; "" for none. */
	public String getAddOns()
	{
		Properties addOns = Wield.getInstance().getModuleProperties("AddOns");
		StringBuilder names = new StringBuilder();
		for(Iterator it = new TreeSet(addOns.stringPropertyNames()).iterator(); it.hasNext();)
		{
			names.append(names.length() == 0 ? "" : ", ").append(it.next());
		}
		return names.toString();
	}
}
