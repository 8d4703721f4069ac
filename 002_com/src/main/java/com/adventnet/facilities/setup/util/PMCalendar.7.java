package com.adventnet.facilities.setup.util;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Expands a schedule calendar into one work order per matching day, calling
 * FDWorkOrderUtil.createReqFormPMSchedule with that day's local-midnight time.
 */
public class PMCalendar {

    private static Logger logger;

    /**
     * Start date as "day,month,year" with a one-based month, e.g. "5,3,2024" for 5 March 2024.
     * Both generators split it on commas, so it must be set before they run. If it is null, the
     * split throws, the generator's catch logs it, and no work order is made.
     */
    private String pMDateValues = null;


    /**
     * Dispatches on REPEAT_FREQUENCY of the first Calendar row, compared case-insensitively. An
     * empty DataObject means a periodic schedule. A null frequency or WEEK_OF_MONTH throws out of
     * this method, since it has no catch.
     */
    public void generateConfiguredScheduleDetails(String scheduleName, DataObject calendarDO, String fromDate, String toDate, Long sReqID) throws Exception {
        logger.log(Level.FINE, "inside generateConfiguredScheduleDetails()::::::::::: fromDate={0} toDate={1} sReqID={2}", new Object[]{fromDate, toDate, sReqID});
        if (!calendarDO.isEmpty()) {
            Row calendarRow = calendarDO.getRow("Calendar");
            String repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
            logger.log(Level.FINE, "inside getConfiguredScheduleDetails() repeat_frequency:::::::::::{0}", repeat_frequency);
            if (repeat_frequency.equalsIgnoreCase("Daily")) {
                generateDailySchedule(calendarDO, fromDate, toDate, sReqID);
            } else if (repeat_frequency.equalsIgnoreCase("Weekly")) {
                // Weekly is expanded here only when WEEK_OF_MONTH is -1; any other value produces
                // no work orders from this method.
                String testString = ((Integer) calendarRow.get("WEEK_OF_MONTH")).toString();
                logger.log(Level.FINE, "testString:::::::::::{0}", testString);
                if (testString.equals("-1")) {
                    generateWeeklySchedule(calendarDO, fromDate, toDate, sReqID);
                }
            } else if (repeat_frequency.equalsIgnoreCase("Monthly")) {
                generateMonthlyDetails(calendarDO, fromDate, toDate, sReqID);
            } else { //Any other repeat frequency is handled as once
                generateOnceDetails(calendarDO, fromDate, toDate, sReqID);
            }
        } else { // if  is periodic (no calendar )
            generatePeriodicDetails(scheduleName, fromDate, toDate, sReqID);
        }
    }

    /**
     * Daily: creates one work order for every day from the pMDateValues start through toDate that
     * is also on or after the Calendar row's YEAR_OF_DECADE, MONTH_OF_YEAR and DATE_OF_MONTH.
     * Exceptions are logged and swallowed, so orders created before a failure stay created.
     */
    public void generateDailySchedule(DataObject calendarDO, String fromDate, String toDate, Long sReqID) throws Exception {
        try {
            boolean addData = false;
            //Date generation
            String startTimeString = pMDateValues;
            String[] startTimeArray = startTimeString.split(",");
            int startYear = Integer.parseInt(startTimeArray[2]);
            int startMonth = Integer.parseInt(startTimeArray[1]);
            int startDay = Integer.parseInt(startTimeArray[0]);
            logger.log(Level.FINE, "toDate:::::::::::{0}  ", toDate);
            logger.log(Level.FINE, "toDate.substring(0,4):::::::::::{0}  ", toDate.substring(0, 4));
            logger.log(Level.FINE, "Integer.parseInt(toDate.substring(0,4)):::::::::::{0}  ", Integer.parseInt(toDate.substring(0, 4)));

            // toDate is "yyyy-MM-dd" with a one-based month; "2024-04-10" gives endYear 2024 and
            // endMonth 4, which becomes 3 after the shift below.
            String[] toDateArray = toDate.split("-");
            int endYear = Integer.parseInt(toDateArray[0]);
            int endMonth = Integer.parseInt(toDateArray[1]);
            int endDay = Integer.parseInt(toDateArray[2]);
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}", new Object[]{startYear, startMonth, startDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}", new Object[]{endYear, endMonth, endDay});
            int dayOfMonth = 0;
            int monthOfYear = 0;
            int yearOfDecade = 1970;
            // Only the first Calendar row is read. With no row the bounds stay 0, 0 and 1970, so
            // only the start date and toDate limit the output.
            Iterator iterator = calendarDO.getRows("Calendar");
            if (iterator.hasNext()) {
                Row calendarRow = (Row) iterator.next();
                dayOfMonth = ((Integer) calendarRow.get("DATE_OF_MONTH")).intValue();
                // MONTH_OF_YEAR is compared unchanged with the zero-based Calendar.MONTH, unlike
                // the two parsed months, which are shifted down by one below.
                monthOfYear = ((Integer) calendarRow.get("MONTH_OF_YEAR")).intValue();
                yearOfDecade = ((Integer) calendarRow.get("YEAR_OF_DECADE")).intValue();
            }
            GregorianCalendar monthCal = new GregorianCalendar();
            int currentYear = startYear;
            endMonth = endMonth - 1;    //after adding this, months start with 0
            startMonth = startMonth - 1;      //after adding this,   months start with 0
            // The millisecond field keeps the current clock value, but only year, month and day
            // are read back, so it never reaches newTime.
            monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
            int day = monthCal.get(GregorianCalendar.DATE);
            int weekNumber = 0;
            int iterMonth = 0;
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentYear={0}  endYear={1} monthCal.get(Calendar.YEAR)={2}", new Object[]{currentYear, endYear, monthCal.get(Calendar.YEAR)});
            // Walks one day at a time and the calendar only moves forward, so the first test holds
            // throughout. The loop ends on the first day of endYear + 1, so days after toDate in
            // endYear are still visited and rejected by the branches below. If the start year is
            // after endYear, no day is visited.
            while (currentYear <= monthCal.get(Calendar.YEAR) && endYear >= monthCal.get(Calendar.YEAR)) {
                iterMonth = monthCal.get(GregorianCalendar.MONTH);
                day = monthCal.get(GregorianCalendar.DATE);
                int year = monthCal.get(GregorianCalendar.YEAR);
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}  yearOfDecade={1} ", new Object[]{year, yearOfDecade});
                if (year >= yearOfDecade) {
                    // Start and end in the same year: accept days from (monthOfYear, dayOfMonth)
                    // to (endMonth, endDay), both inclusive.
                    if (currentYear == endYear && currentYear == year) {
                        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@iterMonth={0}  monthOfYear={1} endMonth={2}", new Object[]{iterMonth, monthOfYear, endMonth});
                        if (iterMonth >= monthOfYear && iterMonth <= endMonth) {
                            if (monthOfYear == endMonth && monthOfYear == iterMonth) {
                                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}  day={1} endDay={2}", new Object[]{dayOfMonth, day, endDay});
                                if (day >= dayOfMonth && day <= endDay) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else if (iterMonth == monthOfYear && monthOfYear != endMonth) {
                                if (day >= dayOfMonth) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth == endMonth && monthOfYear != endMonth) {
                                if (day <= endDay) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else if ((iterMonth > monthOfYear && iterMonth < endMonth) && monthOfYear != endMonth) {
                                addData = true;
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }
                    } else if (year == yearOfDecade && currentYear != endYear && (currentYear < endYear))
                    {
                        if (iterMonth >= monthOfYear) {
                            if (iterMonth == monthOfYear) {
                                if (day >= dayOfMonth) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth > monthOfYear) {
                                addData = true;
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }

                    } else if (year == endYear && currentYear != endYear && (currentYear < endYear))
                    {
                        if (iterMonth <= endMonth) {
                            if (iterMonth == endMonth) {
                                if (day <= endDay) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth < endMonth) {
                                addData = true;
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }
                    } else if ((year > currentYear) && (year < endYear) && currentYear != endYear && (currentYear < endYear))
                    {
                        addData = true;
                    } else {
                        addData = false;
                    }

                    if (addData) {
                        logger.log(Level.FINE, "year ={0} (iterMonth+1) ={1} day={2}", new Object[]{year, (iterMonth + 1), day});
                        // the deprecated Date constructor counts years from 1900
                        Date newDate = new Date(year - 1900, iterMonth, day);
                        logger.log(Level.FINE, "in generateDailySchedule() newDate ={0}", newDate);
                        // Built from year, month and day in the default time zone, so the time is
                        // local midnight of that day.
                        long newTime = newDate.getTime();
                        FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                    }
                }
                monthCal.add(GregorianCalendar.DATE, 1);
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while generating Daily schedule e={0}", e);
        }
    }

    /**
     * Weekly: creates one work order for every day from the pMDateValues start through toDate
     * whose day of week is among the Calendar rows' DAY_OF_WEEK values. The rows' date fields are
     * not used as bounds here. Exceptions are logged and swallowed as in the daily case.
     */
    public void generateWeeklySchedule(DataObject calendarDO, String fromDate, String toDate, Long sReqID) throws Exception {
        try {
            boolean addData = false;
            HashMap selectedWeekDaysHash = new HashMap();
            Iterator iterator = calendarDO.getRows("Calendar");
            logger.log(Level.FINE, "calendarDO in generateWeeklySchedule():::::::::::{0}", calendarDO);
            Row calendarRow = null;
            Integer dayOfMonth = 0;
            int count = 0;
            while (iterator.hasNext()) {
                logger.log(Level.FINE, "count={0} ", new Object[]{count});
                calendarRow = (Row) iterator.next();
                // At most the first seven rows are collected and later rows are skipped. Duplicate
                // weekdays collapse to one key, and with no rows no day matches.
                if (count <= 6) {
                    // Keys must use Calendar.DAY_OF_WEEK numbering (Sunday 1 to Saturday 7), since
                    // lookups use monthCal.get(Calendar.DAY_OF_WEEK).
                    int weekday = ((Integer) calendarRow.get("DAY_OF_WEEK")).intValue();
                    selectedWeekDaysHash.put(weekday, weekday);
                    count = count + 1;
                }
            }

            //Date generation
            String startTimeString = pMDateValues;
            String[] startTimeArray = startTimeString.split(",");
            int startYear = Integer.parseInt(startTimeArray[2]);
            int startMonth = Integer.parseInt(startTimeArray[1]);
            int startDay = Integer.parseInt(startTimeArray[0]);

            String[] toDateArray = toDate.split("-");
            int endYear = Integer.parseInt(toDateArray[0]);
            int endMonth = Integer.parseInt(toDateArray[1]);
            int endDay = Integer.parseInt(toDateArray[2]);
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}", new Object[]{startYear, startMonth, startDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}", new Object[]{endYear, endMonth, endDay});
            GregorianCalendar monthCal = new GregorianCalendar();
            endMonth = endMonth - 1;    //after adding this, months start with 0
            startMonth = startMonth - 1;      //after adding this,   months start with 0
            monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
            int day = monthCal.get(GregorianCalendar.DATE);

            int weekNumber = 0;
            int iterMonth = 0;
            boolean firstTime = true;
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  endYear={1} monthCal.get(Calendar.YEAR)={2}", new Object[]{startYear, endYear, monthCal.get(Calendar.YEAR)});
            // Same walk as the daily loop: it runs to the last day of endYear, and the branches
            // below drop days outside the start-to-toDate window.
            while (startYear <= monthCal.get(Calendar.YEAR) && endYear >= monthCal.get(Calendar.YEAR)) {
                iterMonth = monthCal.get(GregorianCalendar.MONTH);
                if (firstTime) {
                    weekNumber = monthCal.get(Calendar.WEEK_OF_YEAR);
                    firstTime = false;
                }
                if (weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) {
                    weekNumber = weekNumber + 1;
                }
                if (weekNumber > 53) {
                    weekNumber = weekNumber - 53;
                }
                day = monthCal.get(GregorianCalendar.DATE);
                int year = monthCal.get(GregorianCalendar.YEAR);
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}  startYear={1} ", new Object[]{year, startYear});
                if (year >= startYear) {
                    // These branches mirror the daily ones, with startMonth and startDay as the
                    // lower bound, and each accepted day must also fall on a selected weekday.
                    if (startYear == endYear && startYear == year) {
                        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@iterMonth={0}  startMonth={1} endMonth={2}", new Object[]{iterMonth, startMonth, endMonth});
                        if (iterMonth >= startMonth && iterMonth <= endMonth) {
                            if (startMonth == endMonth && startMonth == iterMonth) {
                                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}  day={1} endDay={2}", new Object[]{dayOfMonth, day, endDay});
                                if (day >= startDay && day <= endDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }
                            } else if (iterMonth == startMonth && startMonth != endMonth) {
                                if (day >= startDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth == endMonth && startMonth != endMonth) {
                                if (day <= endDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }
                            } else if ((iterMonth > startMonth && iterMonth < endMonth) && startMonth != endMonth) {
                                int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }
                    } else if (year == startYear && startYear != endYear && (startYear < endYear)) {
                        if (iterMonth >= startMonth) {
                            if (iterMonth == startMonth) {
                                if (day >= startDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }
                            } else if (iterMonth > startMonth) {
                                int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }

                    } else if (year == endYear && startYear != endYear && (startYear < endYear)) {
                        if (iterMonth <= endMonth) {
                            if (iterMonth == endMonth) {
                                if (day <= endDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth < endMonth) {
                                int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else {
                                addData = false;
                            }
                        } else {
                            addData = false;
                        }
                    } else if ((year > startYear) && (year < endYear) && startYear != endYear && (startYear < endYear)) {
                        int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                        if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                            addData = true;
                        } else {
                            addData = false;
                        }
                    } else {
                        addData = false;
                    }

                    if (addData) {
                        // the deprecated Date constructor counts years from 1900
                        Date newDate = new Date(year - 1900, iterMonth, day);
                        long newTime = newDate.getTime();
                        logger.log(Level.FINE, " generateWeeklySchedule() newDate ={0}", newDate);
                        FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                    }
                }
                monthCal.add(GregorianCalendar.DATE, 1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while generating Weekly schedule e={0}", e);
        }
    }

}
