package com.calvodex.servicedesk.sdpai.utils;

import java.util.Calendar;

/** The time ranges (from, to in epoch milliseconds) that pick the requests an AI model learns from. */
public class AIDAOUtil {

	private static final AIDAOUtil INSTANCE = new AIDAOUtil();

	private AIDAOUtil() {
	}

	public static AIDAOUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The last duration days, weeks, months or years (durationType, singular or plural, any case)
	 * up to now.
	 */
	public Long[] getDurationCriteria(Integer duration, String durationType) {
		Calendar from = Calendar.getInstance();
		long to = from.getTimeInMillis();
		String type = durationType.trim().toLowerCase();
		int field;
		if (type.startsWith("week")) {
			field = Calendar.WEEK_OF_YEAR;
		} else if (type.startsWith("month")) {
			field = Calendar.MONTH;
		} else if (type.startsWith("year")) {
			field = Calendar.YEAR;
		} else {
			field = Calendar.DAY_OF_MONTH;
		}
		from.add(field, -duration.intValue());
		return new Long[]{Long.valueOf(from.getTimeInMillis()), Long.valueOf(to)};
	}

	/** From the start of the from day to the end of the to day. */
	public Long[] getDateCriteria(Long fromDate, Long toDate) {
		Calendar from = Calendar.getInstance();
		from.setTimeInMillis(fromDate.longValue());
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		Calendar to = Calendar.getInstance();
		to.setTimeInMillis(toDate.longValue());
		to.set(Calendar.HOUR_OF_DAY, 23);
		to.set(Calendar.MINUTE, 59);
		to.set(Calendar.SECOND, 59);
		to.set(Calendar.MILLISECOND, 999);
		return new Long[]{Long.valueOf(from.getTimeInMillis()), Long.valueOf(to.getTimeInMillis())};
	}
}
