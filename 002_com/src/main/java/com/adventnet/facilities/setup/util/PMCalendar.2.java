package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/*
 * Works out calendar details for monthly, once-off and periodic preventive
 * maintenance schedules, with a helper that finds a week number and the query
 * that loads periodic schedule data.
 */
public class PMCalendar {
    private static Logger logger;

    public HashMap setMonthlyDetails(Long sReqID, HashMap calDetailsHash, DataObject calendarDO, int year,
	    HttpServletRequest request) throws Exception {
	try {
	    String[] selectedMonths = new String[12];

	    Iterator iterator = calendarDO.getRows("Calendar");
	    logger.log(Level.FINE, "calendarDO in setMonthlyDetails:::::::::::{0}", calendarDO);
	    Row calendarRow = null;
	    Integer dayOfMonth = 0;
	    int count = 0;
	    while (iterator.hasNext()) {
		logger.log(Level.FINE, "count={0} ", new Object[] { count });
		calendarRow = (Row) iterator.next();
		// At most twelve rows are kept, one per slot; dayOfMonth ends up as the value from the
		// last kept row.
		if (count <= 11) {
		    selectedMonths[count] = ((Integer) calendarRow.get("MONTH_OF_YEAR")).toString();
		    dayOfMonth = (Integer) calendarRow.get("DATE_OF_MONTH");
		    ++count;
		}
	    }
	    String dateString = "";
	    HashMap dateHash = new HashMap();
	    logger.log(Level.FINE, "dayOfMonth={0} year={1}", new Object[] { dayOfMonth, year });
	    // PMStartValues and PMEndValues are "day,month,year" with a 0-based month, so "15,2,2024"
	    // is 15 March 2024.
	    String pMStartString = (String) request.getAttribute("PMStart");
	    String pmStartDateVal = (String) request.getAttribute("PMStartValues");
	    String[] pMStartStringArray = pmStartDateVal.split(",");

	    logger.log(Level.FINE, "::::::pmStartDateVal={0}", pmStartDateVal);
	    String stDateval = pMStartStringArray[0];
	    String stMonthval = pMStartStringArray[1];
	    String stYearval = pMStartStringArray[2];

	    GregorianCalendar stdayCal = new GregorianCalendar();

	    logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stYearval)={0}",
		    Integer.parseInt(stYearval));
	    logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stMonthval)={0}",
		    Integer.parseInt(stMonthval));
	    logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stDateval)={0}", Integer.parseInt(stDateval));
	    // set() does not clear MILLISECOND, so stTime keeps the milliseconds of the moment the
	    // calendar was created and can sit up to 999 ms past midnight.
	    stdayCal.set(Integer.parseInt(stYearval), Integer.parseInt(stMonthval), Integer.parseInt(stDateval), 0, 0, 0);
	    long stTime = stdayCal.getTimeInMillis();
	    logger.log(Level.FINE, "::::::::::11111111::stTime={0}", stTime);
	    String pmEndDateVal = (String) request.getAttribute("PMEndValues");
	    String[] pMEndStringArray = pmEndDateVal.split(",");

	    logger.log(Level.FINE, "::::::pmEndDateVal={0}", pmEndDateVal);
	    String endDateval = pMEndStringArray[0];
	    String endMonthval = pMEndStringArray[1];
	    String endYearval = pMEndStringArray[2];

	    GregorianCalendar enddayCal = new GregorianCalendar();
	    enddayCal.set(Integer.parseInt(endYearval), Integer.parseInt(endMonthval), Integer.parseInt(endDateval), 0, 0,
		    0);
	    long endTime = enddayCal.getTimeInMillis();

	    // The dates are parsed before this check, so a missing or malformed PMStartValues still
	    // ends in the catch and gives NONE.
	    if (pMStartString.equals("NOTAPPLICABLE")) {
		calDetailsHash.put("DateString", "NONE");
		return calDetailsHash;
	    }
	    Criteria sWMonthlyCri = new Criteria(new Column("SWorkOrder_Monthly", "WORKORDERID"), sReqID, 0);
	    DataObject sWMonthlyDO = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get("SWorkOrder_Monthly", sWMonthlyCri);

	    if (sWMonthlyDO.isEmpty()) {
		calDetailsHash.put("DateString", "NONE");
		return calDetailsHash;

	    }

	    long dayOfWeek = 0L;
	    long weekOfMonth = 0L;
	    String sMType = null;

	    if (sWMonthlyDO.containsTable("SWorkOrder_Monthly")) {
		Iterator rows = sWMonthlyDO.getRows("SWorkOrder_Monthly");
		// Only the first SWorkOrder_Monthly row is read; DAYOFWEEK and WEEKOFMONTH must hold Long
		// values.
		if (rows.hasNext()) {
		    HashMap sWMHash = new HashMap();
		    Row row = (Row) rows.next();
		    sMType = (String) row.get("TYPE");
		    dayOfWeek = (Long) row.get("DAYOFWEEK");
		    weekOfMonth = (Long) row.get("WEEKOFMONTH");
		}
	    }
	    logger.log(Level.FINE, "sMType::::::::::::{0}", sMType);
	    long currentTime = 0;

	    if (sMType != null && sMType.equalsIgnoreCase("Date")) {
		for (int i = 0; i < selectedMonths.length; ++i) {
		    // Empty slots and the strings "null" and "-1" stand for no selected month.
		    if (selectedMonths[i] != null && !selectedMonths[i].equalsIgnoreCase("null")
			    && !selectedMonths[i].equalsIgnoreCase("-1")) {
			logger.log(Level.FINE, "@@@@@@@selectedMonths={0} year={1}",
				new Object[] { selectedMonths[i], year });
			// The calendar is lenient, so a day past the month's end rolls forward: month 3 with
			// day 31 becomes 1 May.
			GregorianCalendar currdayCal = new GregorianCalendar(year,
				Integer.parseInt(selectedMonths[i]), Integer.parseInt(dayOfMonth.toString()), 0, 0, 0);
			currentTime = currdayCal.getTimeInMillis();
			// Nothing is recorded unless the start is strictly before the end and the date lies
			// inside that window, ends included.
			if ((stTime < endTime) && (currentTime >= stTime) && (currentTime <= endTime)) {

			    int weekNo = getWeekNo(selectedMonths[i], dayOfMonth.toString(), year);
			    // Keys are month and week of year joined by an underscore, e.g. "0_2"; the value
			    // repeats the key.
			    dateString = selectedMonths[i] + "_" + weekNo;
			    dateHash.put(dateString, dateString);

			}

		    }
		}
	    } else if (sMType != null && sMType.equalsIgnoreCase("Day")) {
		if (stTime >= endTime) {
		    calDetailsHash.put("DateString", "NONE");
		    return calDetailsHash;
		}
		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year, 0, 1, 0, 0, 0);
		int weekNumber = 0;
		int iterMonth = 0;
		boolean firstTime = true;
		// Every day of the requested year is visited once, stopping when the date rolls into the
		// next year.
		while (year == monthCal.get(Calendar.YEAR)) {
		    currentTime = monthCal.getTimeInMillis();
		    logger.log(Level.FINE, "::::::currentTime={0}", currentTime);
		    logger.log(Level.FINE, "::::::stTime={0}", stTime);
		    logger.log(Level.FINE, "::::::endTime={0}", endTime);

		    if (iterMonth != monthCal.get(Calendar.MONTH)) {
			if (monthCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			    iterMonth = monthCal.get(Calendar.MONTH);
			}
		    } else {
			if (weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) {
			}
		    }

		    int monthVal = monthCal.get(Calendar.MONTH);

		    // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, and WEEK_OF_MONTH depends on the
		    // locale's first day of week, so the stored values must follow the same convention.
		    if (monthCal.get(Calendar.WEEK_OF_MONTH) == weekOfMonth
			    && monthCal.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
			logger.log(Level.FINE, "::::::monthCal.get(Calendar.WEEK_OF_MONTH)={0}",
				monthCal.get(Calendar.WEEK_OF_MONTH));
			logger.log(Level.FINE, "::::::monthCal.get(Calendar.DAY_OF_WEEK)={0}",
				monthCal.get(Calendar.DAY_OF_WEEK));
			logger.log(Level.FINE, "::::::monthCal.get(Calendar.WEEK_OF_YEAR)={0}",
				monthCal.get(Calendar.WEEK_OF_YEAR));
			if ((currentTime >= stTime) && (currentTime <= endTime)) {
			    for (int i = 0; i < selectedMonths.length; ++i) {
				if (selectedMonths[i] != null && !selectedMonths[i].equalsIgnoreCase("null")
					&& !selectedMonths[i].equalsIgnoreCase("-1")) {

				    if (Integer.parseInt(selectedMonths[i]) == monthVal) {

					String idValue = monthVal + "_" + monthCal.get(Calendar.WEEK_OF_YEAR);
					dateHash.put(idValue, idValue);
				    }

				}
			    }

			}
		    }
		    if (weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR) && weekNumber < 53) {
			weekNumber++;
		    }
		    monthCal.add(Calendar.DATE, 1);

		}
		logger.log(Level.FINE, "dateHash:::::::::::::::{0}", dateHash);
		calDetailsHash.put("DateString", "Available");
		calDetailsHash.put("DateHash", dateHash);
	    }
	    logger.log(Level.FINE, "dateHash in monthly :::::::::::::::{0}", dateHash);
	    // A TYPE other than Date or Day, or no TYPE at all, still reports Available with an empty
	    // DateHash.
	    calDetailsHash.put("DateString", "Available");
	    calDetailsHash.put("DateHash", dateHash);

	    logger.log(Level.FINE, "calDetailsHash:::::::::::::::{0}", calDetailsHash);
	} catch (Exception ex) {
	    // Any failure sets NONE; a DateHash the caller already placed in the map is left as it
	    // was.
	    logger.log(Level.SEVERE, "Errer Occured while getting calDetails:::::::::::::::{0}", ex);
	    calDetailsHash.put("DateString", "NONE");
	}
	return calDetailsHash;
    }

    public HashMap setOnceDetails(HashMap calDetailsHash, DataObject calendarDO, int year) throws Exception {
	logger.log(Level.FINE, "in setOnceDetails::::::::::");

	Row calendarRow = calendarDO.getRow("Calendar");

	int day = (Integer) calendarRow.get("DATE_OF_MONTH");
	int monthInt = (Integer) calendarRow.get("MONTH_OF_YEAR");
	int yearInCal = (Integer) calendarRow.get("YEAR_OF_DECADE");

	// YEAR_OF_DECADE is compared directly with the full requested year; any other value gives
	// NONE.
	if (yearInCal == year) {
	    // Passing day - 1 takes the week of the day before the stored date; with day 1 the lenient
	    // calendar rolls back to the last day of the previous month.
	    int weekNo = getWeekNo(monthInt + "", day - 1 + "", year);
	    String dateString = monthInt + "_" + weekNo;
	    HashMap dateHash = new HashMap();
	    dateHash.put(dateString, dateString);
	    calDetailsHash.put("DateString", "Available");
	    calDetailsHash.put("DateHash", dateHash);
	} else {
	    calDetailsHash.put("DateString", "NONE");
	}

	return calDetailsHash;
    }

    /**
     * Month is 0-based; WEEK_OF_YEAR follows the default locale, so a late December date can
     * report week 1.
     */
    public int getWeekNo(String month, String day, int year) {
	int dayvalue = Integer.parseInt(day);
	int monthvalue = Integer.parseInt(month);
	logger.log(Level.FINE, "@@@@@@@@@@@@@@month={0} day={1} year={2}", new Object[] { month, day, year });
	GregorianCalendar dayCal = new GregorianCalendar(year, monthvalue, dayvalue);

	int weekNo = dayCal.get(Calendar.WEEK_OF_YEAR);
	logger.log(Level.FINE, "weekNo:::::::::{0}", weekNo);
	return weekNo;
    }

    private HashMap getPeriodicDetails(HashMap calDetailsHash, String scheduleName, HttpServletRequest request,
	    int year) {
	try {
	    String pMStartString = (String) request.getAttribute("PMStart");
	    String pmStartDateVal = (String) request.getAttribute("PMStartValues");
	    String[] pMStartStringArray = pmStartDateVal.split(",");

	    String stDateval = pMStartStringArray[0];
	    String stMonthval = pMStartStringArray[1];
	    String stYearval = pMStartStringArray[2];

	    GregorianCalendar stdayCal = new GregorianCalendar();
	    stdayCal.set(Integer.parseInt(stYearval), Integer.parseInt(stMonthval), Integer.parseInt(stDateval), 0, 0,
		    0);
	    long stTime = stdayCal.getTimeInMillis();

	    String pmEndDateVal = (String) request.getAttribute("PMEndValues");
	    String[] pMEndStringArray = pmEndDateVal.split(",");

	    String endDateval = pMEndStringArray[0];
	    String endMonthval = pMEndStringArray[1];
	    String endYearval = pMEndStringArray[2];

	    GregorianCalendar enddayCal = new GregorianCalendar();
	    enddayCal.set(Integer.parseInt(endYearval), Integer.parseInt(endMonthval), Integer.parseInt(endDateval), 0,
		    0, 0);
	    long endTime = enddayCal.getTimeInMillis();

	    if (pMStartString.equals("NOTAPPLICABLE")) {
		calDetailsHash.put("DateString", "NONE");
		return calDetailsHash;
	    }
	    long currentTime = 0;
	    calDetailsHash.put("Repeat_Frequency", "P");
	    int inter = 0;
	    DataObject periodicDo = getPeriodicDO(scheduleName);
	    if (!periodicDo.isEmpty()) {
		// Only the first Periodic row is used when several match.
		Row periodicRow = periodicDo.getFirstRow("Periodic");
		boolean isScheduleEnabled = CalendarScheduler.isScheduleEnabled(scheduleName);
		if (isScheduleEnabled) {

		}
		Long interval = (Long) periodicRow.get("TIME_PERIOD");

		if ((interval != null && interval.toString() != null)) {
		    long interlong = interval;
		    // Integer division turns TIME_PERIOD hours into whole days: 168 gives 7, 36 gives 1,
		    // and anything below 24 gives 0.
		    interlong = interlong / 24;

		    Long interLong = new Long(interlong);
		    inter = interLong.intValue();
		    GregorianCalendar monthCal = new GregorianCalendar();
		    monthCal.set(year, 0, 1, 0, 0, 0);
		    int totalDays = 0;
		    HashMap monthHash = new HashMap();
		    int iterMonth = 0;
		    int noOfDayinMonth = 0;
		    // Counts the days of each month of the year into monthHash: a non-leap year gives 0 to
		    // 31 and 1 to 28.
		    while (year == monthCal.get(Calendar.YEAR)) {
			++totalDays;
			if (iterMonth == monthCal.get(Calendar.MONTH)) {
			    ++noOfDayinMonth;
			} else {
			    monthHash.put(iterMonth, noOfDayinMonth);
			    noOfDayinMonth = 1;
			    iterMonth = monthCal.get(Calendar.MONTH);
			}
			monthCal.add(Calendar.DATE, 1);
		    }
		    monthHash.put(iterMonth, noOfDayinMonth);
		    String pMStart = (String) request.getAttribute("PMStart");
		    String startDateValues = (String) request.getAttribute("PMStartValues");
		    String endDateValues = null;
		    int endDay = 0;
		    int endMonth = 0;
		    int endYear = 0;
		    if (request.getAttribute("PMEndValues") != null) {
			endDateValues = (String) request.getAttribute("PMEndValues");
			String[] endValueArray = startDateValues.split(",");
			endDay = Integer.parseInt(endValueArray[0]);
			endMonth = Integer.parseInt(endValueArray[1]);
			endYear = Integer.parseInt(endValueArray[2]);
		    }
		    if (pMStart.equals("NOTAPPLICABLE")) {
			calDetailsHash.put("DateString", "NONE");
		    } else if (pMStart.equals("START")) {
			String[] startValueArray = startDateValues.split(",");

			int stDay = Integer.parseInt(startValueArray[0]);

			int stMonth = Integer.parseInt(startValueArray[1]);
			int stYear = Integer.parseInt(startValueArray[2]);
			monthCal.set(stYear, stMonth, stDay, 0, 0, 0);

			int totalDaysOld = monthCal.get(Calendar.DAY_OF_YEAR);
			int iterMonthOld = 0;
			int noOfDayinMonthOld = 0;
			while (year == monthCal.get(Calendar.YEAR)) {
			    ++totalDaysOld;
			    monthCal.add(Calendar.DATE, 1);
			}

			// With inter at 0 this throws ArithmeticException; the catch below logs it and the map
			// is returned holding only Repeat_Frequency.
			int remainingDay = totalDaysOld % inter;
			int j = remainingDay;
			stMonth = 0;
			stYear = year;
			String dateString = "";
			HashMap dateHash = new HashMap();
			if (stYear > Integer.parseInt(stYearval)) {
			}
			noOfDayinMonth = 0;
			int yearItr = Integer.parseInt(stYearval);
			int currYear = yearItr;
			GregorianCalendar currdayCal = new GregorianCalendar(Integer.parseInt(stYearval),
				Integer.parseInt(stMonthval), Integer.parseInt(stDateval), 0, 0, 0);
			int loopitr = 0;
			// Steps from the start date by inter days, recording each occurrence that falls in the
			// shown year until the step leaves it.
			while (yearItr == currYear) {
			    noOfDayinMonth = (Integer) monthHash.get(stMonth);
			    int monthVal = currdayCal.get(Calendar.MONTH);
			    ++loopitr;
			    if (stMonth <= 11) {
				// On the first pass the start time itself is used: set() at 254 keeps the current
				// milliseconds in stTime, while currdayCal is built with zero milliseconds and
				// would otherwise compare just below stTime, dropping the start day.
				if (loopitr == 1 && yearItr == stYear) {
				    currentTime = stTime;
				} else {

				    currentTime = currdayCal.getTimeInMillis();

				}
				if (yearItr == stYear) {
				    if ((currentTime >= stTime) && (currentTime <= endTime)) {

					// In the start year only months from the start month onward count; crossing
					// into a later year resets stMonthval to "0" so every month counts.
					if ((monthVal >= Integer.parseInt(stMonthval))
						&& currdayCal.get(Calendar.YEAR) == yearItr) {
					    dateString = monthVal + "_" + currdayCal.get(Calendar.WEEK_OF_YEAR);
					    dateHash.put(dateString, dateString);

					}
				    }

				    currdayCal.add(Calendar.DATE, inter);
				    yearItr = currdayCal.get(Calendar.YEAR);

				} else if (yearItr < stYear) {
				    yearItr = currdayCal.get(Calendar.YEAR);

				    if (yearItr > currYear) {

					currYear = yearItr; // incase of different year
					// calendar.
					stMonthval = "0";
					if (yearItr == stYear) {
					    if ((currentTime >= stTime) && (currentTime <= endTime)) {

						dateString = monthVal + "_" + currdayCal.get(Calendar.WEEK_OF_YEAR);
						dateHash.put(dateString, dateString);
					    }
					}

				    }
				    currdayCal.add(Calendar.DATE, inter);

				} else if (yearItr > stYear) {
				    yearItr = currdayCal.get(Calendar.YEAR);
				    // the schedule starts after the shown year, so nothing falls in it
				    break;
				}
			    }

			}
			calDetailsHash.put("DateString", "Available");
			calDetailsHash.put("DateHash", dateHash);
		    }
		}
	    } else {

		calDetailsHash.put("DateString", "NONE");
	    }
	} catch (Exception ex) {
	    logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
	}
	return calDetailsHash;
    }

    /**
     * Loads every column of Schedule and Periodic for the named schedule, joined on SCHEDULE_ID.
     */
    private DataObject getPeriodicDO(String scheduleName) throws Exception {
	String table0 = "Schedule";
	String table1 = "Periodic";
	SelectQuery sq = new SelectQueryImpl(new Table(table0));
	sq.addSelectColumn(new Column(table0, "*"));
	sq.addSelectColumn(new Column(table1, "*"));
	Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"), scheduleName, 0);
	sq.setCriteria(c);
	String[] base = { "SCHEDULE_ID" };
	Join j0 = new Join(table0, table1, base, base, 2);
	sq.addJoin(j0);
	logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
	DataObject periodicDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	logger.log(Level.FINE, "The Periodic Table DO  is {0}", periodicDO);
	return periodicDO;
    }
}
