package com.calvodex.servicedesk.event.util;

import com.adventnet.tools.prevalent.Wield;

/**
 * The vendor's event notifications (webinars, trainings) shown to admins, chosen by the
 * installation's licence type and time zone.
 */
public class EventNotificationUtil {

	private static EventNotificationUtil instance = null;

	public static synchronized EventNotificationUtil getInstance() {
		if (instance == null) {
			instance = new EventNotificationUtil();
		}
		return instance;
	}

	/** The licence type in English: "Trial Version", "Registered Version", "Free Edition"; "" when there is no licence. */
	public String getLicenseTypeInEnglish() {
		String userType = Wield.getInstance().getUserType();
		if ("T".equals(userType)) {
			return "Trial Version";
		}
		if ("R".equals(userType)) {
			return "Registered Version";
		}
		if ("F".equals(userType)) {
			return "Free Edition";
		}
		return "";
	}
}
