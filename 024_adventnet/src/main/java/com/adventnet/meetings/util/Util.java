/*
 * Provides servlet cookie helpers, time conversion between GMT and a user's stored time zone,
 * random passwords, parsing of invitee address lists and assembly of a MeetingDetails record.
 * Times are kept as GMT epoch milliseconds. getLongFromDate and getStartTimeAndEndTimeForADay
 * write the user's wall-clock fields into a GMT calendar, and getTimeInGMT then subtracts the
 * user's offset; getMilliSecondsTimeInUserTimeZone adds it back for display. The user's zone ID
 * comes from a Meeting bean looked up by user id or name, and a failed lookup or empty ID falls
 * back to GMT, meaning no shift.
 */
package com.adventnet.meetings.util;

import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.PersistenceHandler;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class Util
{
	private static Logger logger = Logger.getLogger(Util.class.getName());

	/**
	 * The path "/" makes the browser send the cookie back for every path on the host; the method
	 * only builds the cookie, so the caller must still add it to the response.
	 */
	public static Cookie addCookie(String cName, String cValue) throws Exception
	{
       		Cookie ck=new Cookie(cName,cValue);
        	ck.setPath("/");
		return ck;
	}

	public static Cookie getCookie(String name,HttpServletRequest hreq)
	{
      		Cookie[] ck;
        	ck = hreq.getCookies();
        	// getCookies returns null when the request carries no cookies; otherwise the first
        	// cookie with a matching name is returned, and null means no match.
        	if(ck!=null)
        	{
			for (int k=0;k<ck.length;k++)
			{
				if(ck[k].getName().equals(name))
				{
					return ck[k];
				}
                        }
        	}
	        return null;
	}

	/**
   	 * Function for calculating long milli seconds from date and time parameters.
   	 */
	public static long getLongFromDate(String Year,  String Month, String Date,String Hours,String Minutes,String Seconds)
	{
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Month is 1-based and Calendar months are 0-based, so "3" means March. The time is read
		// in GMT, as getTimeInGMT expects.
		cal.set(Integer.parseInt(Year),Integer.parseInt(Month)-1, Integer.parseInt(Date));
		cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(Hours));
		cal.set(Calendar.MINUTE,Integer.parseInt(Minutes));
		cal.set(Calendar.SECOND, Integer.parseInt(Seconds));
		// getInstance starts from the current instant, so without this the milliseconds of the
		// clock would carry over.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

        /**
         *Function to format the date and return in MMM dd, yyyy  format.
         */
	public static String formatDate(long time)
	{
		// Formatting uses the JVM's default zone, so the same instant can print as a different day
		// on servers set to different zones.
		GregorianCalendar cal = new GregorianCalendar();
                cal.setTimeInMillis(time);
		Date date = new Date();
	    	date = cal.getTime();
		SimpleDateFormat dateformatter = new SimpleDateFormat("MMM dd, yyyy");
		return dateformatter.format(date);
	}

        /**
         *Function to format the date and return in h:mm a format.
         */
	 public static String formatTime(long time)
	{
		GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(time);
		Date date = new Date();
		date = cal.getTime();
		// Also in the default zone; 14:05 prints as "2:05 PM", with the AM/PM text following the
		// default locale.
		SimpleDateFormat timeformatter = new SimpleDateFormat("h:mm a");
		return timeformatter.format(date);
	}

	/**
	 *Function to generate random password of 8 charachters .
	 */
	public static String genPassword()
	{
		SecureRandom random = new SecureRandom();
		String ran = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		String ranWord ="";
		for(int count=0;count<8;count++)
		{
			int i = random.nextInt();
			Integer val = new Integer(i);
			// Math.abs(Integer.MIN_VALUE) is still negative, and its remainder by 62 is -2; the
			// outer abs turns that into index 2, so the index always lies in 0..61.
			val = new Integer(Math.abs(val.intValue()));
			int dummy = Math.abs(val.intValue()%62);
			ranWord = ranWord+ran.charAt(dummy);
		}
		return ranWord;
    }

 /**
   * Method to get the date and time string in given Timezone.
 */
 public static String dateStringForTimeZone(String timeZoneID)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm z");
		Date today = new Date();
		// TimeZone.getTimeZone returns GMT for an unrecognised ID, so a bad ID prints GMT time
		// instead of failing.
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneID));
		return sdf.format(today);
	}


	public static int getTimeZoneOffset(TimeZone tz, Date date)
	{
		int raw = tz.getRawOffset();
		boolean isDayLight = tz.inDaylightTime(date);
		int tzOffset = raw;
		// Daylight time is checked at the given date: a zone with raw offset 3,600,000 and DST
		// savings 3,600,000 gives 7,200,000 inside its daylight period and 3,600,000 outside it.
		if(isDayLight)
		{
			int dst = tz.getDSTSavings();
			tzOffset = tzOffset + dst;
		}
		return tzOffset;
	}

        /**
         * The shifted value is then formatted in GMT, so the user offset is applied only once.
         */
        public static String getTimeInUserTimeZone(Long userID,long gmtTimeInMillis)
        {
                // For a user at +5:30 (19,800,000 ms), GMT time 0 becomes 19,800,000 and prints as
                // 05:30 on the same day.
                long milliSecondsTimeInUserTimeZone = getMilliSecondsTimeInUserTimeZone(userID, gmtTimeInMillis);
                Date meetingDate = new Date();
                meetingDate.setTime(milliSecondsTimeInUserTimeZone);

                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                String dateAndTimeInUserTimeZone = sdf.format(meetingDate);

                return dateAndTimeInUserTimeZone;
        }

/**
 * Method to get the time in user's time zone in milliseconds and returns in as long
 */

	public static long getMilliSecondsTimeInUserTimeZone(Long userID, long gmtTimeInMillis)
	{
		String gmtTimeZoneID = "GMT";
		String userTimeZoneID = "";
		// A null userID skips the lookup and keeps the empty ID, so the result is the input
		// unchanged.
		if(userID != null)
		{
			try
			{
				MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting",userID);
				userTimeZoneID = meetInt.getTimeZoneOfUser(0, userID);
			}
			catch(Exception e)
			{
				System.out.println("\n###Error in Util.getMilliSecondsTimeInUserTimeZone :"+e.getMessage());
				e.printStackTrace();
				userTimeZoneID = "";
			}
		}
		if(userTimeZoneID.equals(""))
		{
			userTimeZoneID = gmtTimeZoneID;
		}

		Date meetingDate = new Date();
		meetingDate.setTime(gmtTimeInMillis);
		// The offset is taken at the GMT instant itself, and that instant decides whether daylight
		// time applies.
		meetingDate.setTime(meetingDate.getTime()+(getTimeZoneOffset(TimeZone.getTimeZone(userTimeZoneID),meetingDate)));

		long milliSecondsTimeInUserTimeZone = meetingDate.getTime();

		return milliSecondsTimeInUserTimeZone;
	}

/**
 * Method to get the time in GMT format by calculating the long time in required TimeZone.
 */
	public static long getTimeInGMT(Long userID,long userTimeInMillis)
	{
		String gmtTimeZoneID = "GMT";
		String userTimeZoneID = "";
		try
		{
			MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting",userID);
			userTimeZoneID = meetInt.getTimeZoneOfUser(0, userID);
		}
		catch(Exception e)
		{
			System.out.println("\n###Error in Util.getTimeInGMT:"+e.getMessage());
			e.printStackTrace();
			userTimeZoneID = "";
		}
		// With no zone ID the input is returned as it is, that is, already treated as GMT.
		if(userTimeZoneID.equals(""))
		{
			return userTimeInMillis;
		}

		Date meetingDate = new Date();
		meetingDate.setTime(userTimeInMillis);
		// This reverses getMilliSecondsTimeInUserTimeZone: for a +5:30 user, 19,800,000 becomes 0.
		meetingDate.setTime(meetingDate.getTime()-(getTimeZoneOffset(TimeZone.getTimeZone(userTimeZoneID),meetingDate)));

		// GMT has no raw offset and no daylight time, so this step adds 0.
		meetingDate.setTime(meetingDate.getTime()+(getTimeZoneOffset(TimeZone.getTimeZone(gmtTimeZoneID),meetingDate)));

		long gmtTimeInMillis = meetingDate.getTime();

		return gmtTimeInMillis;
	}

/**
 * Method to calculate start time and end time for the given date.
 */

	public static long[] getStartTimeAndEndTimeForADay(Long userId,String date)
	{
		try
		{
			long[] startAndEndTime = new long[2];
			// date must be "year-month-day" with numeric parts; too few fields or non-numeric
			// parts throw, and the method returns null.
			String[] dateField = date.split("-");
			Calendar meetingDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			Calendar toDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// clear() zeroes hour, minute, second and millisecond, giving midnight in GMT, as
			// getTimeInGMT expects.
			meetingDate.clear();
			toDate.clear();
			meetingDate.set(Integer.parseInt(dateField[0]),Integer.parseInt(dateField[1])-1,Integer.parseInt(dateField[2]));
			// The end is the next midnight; Calendar is lenient by default, so day 31 plus one
			// rolls into the first day of the following month.
			toDate.set(Integer.parseInt(dateField[0]),Integer.parseInt(dateField[1])-1,Integer.parseInt(dateField[2])+1);

			System.out.println("Before calling getMilliSecondsTimeInUserTimeZone, meetingDate ="+meetingDate.getTimeInMillis());
			// Index 0 holds the start of the day and index 1 the start of the next day, both
			// converted from the user's midnight to GMT.
			startAndEndTime[0] = getTimeInGMT(userId,meetingDate.getTimeInMillis());
			System.out.println("After calling getMilliSecondsTimeInUserTimeZone, meetingDate ="+startAndEndTime[0]);
			startAndEndTime[1] = getTimeInGMT(userId,toDate.getTimeInMillis());
			return startAndEndTime;
		}
		catch(Exception e)
		{
			System.out.println("Error in getStartAndEndTimeForADay: "+e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

        /**
        * Method to get today's date (yyyy-MM-dd) in the user's time zone.
        */
        public static String getDateOfUser(Long userId)
        {
		String timeZoneID = "GMT";
		try
		{
			MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting",userId);
			timeZoneID = meetInt.getTimeZoneOfUser(0,userId);
		}
		catch(Exception e)
		{
			System.out.println("\n###Error in Util.getDateOfUser:"+e.getMessage());
			e.printStackTrace();
		}

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date today = new Date();
                // If the lookup failed the ID stays "GMT"; an unrecognised returned ID also
                // formats in GMT.
                sdf.setTimeZone(TimeZone.getTimeZone(timeZoneID));
                return sdf.format(today);
        }

	public static List splitEmailIDs(String emailIDsString)
	{
		List emailIDs = null;

		// Null or blank input gives an empty list, not null.
		if(emailIDsString == null || emailIDsString.trim().length() == 0)
		{
			emailIDs = new ArrayList(0);
			return emailIDs;
		}

		List emailIDsList = new ArrayList();
		String[] emailIDsWithEnterSeparator = emailIDsString.trim().split("\n");
		for(int i=0; i<emailIDsWithEnterSeparator.length; i++)
		{
			emailIDsWithEnterSeparator[i] = emailIDsWithEnterSeparator[i].trim();
			// Entries may be separated by newlines, commas or both; each piece is trimmed and only
			// its first occurrence kept, so "a, b\nb,c" gives [a, b, c].
			String[] emailIDsWithCommaSeparator = emailIDsWithEnterSeparator[i].split(",");
			for(int j=0; j< emailIDsWithCommaSeparator.length; j++)
			{
				emailIDsWithCommaSeparator[j] = emailIDsWithCommaSeparator[j].trim();
				if(!emailIDsList.contains(emailIDsWithCommaSeparator[j]))
				{
					emailIDsList.add(emailIDsWithCommaSeparator[j]);
				}
			}
		}

                int noOfParticipants = emailIDsList.size();
                String[] s = new String[noOfParticipants];
                for (int k=0;k < noOfParticipants; k++)
                {
                        s[k] = (String) emailIDsList.get(k);
                }
                // The result holds the same addresses in the order they first appeared.
                emailIDs = new ArrayList(s.length);

		for(int i=0; i<s.length; i++)
		{
			emailIDs.add(s[i]);
		}
		return emailIDs;

	}

	public static String getTimeZoneString(String userName)
	{
		try
		{
			MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting",userName);
			// getUserId returns a Long that is unboxed here, so a null id throws and, like any
			// other failure, gives "GMT".
			long userID = meetInt.getUserId(userName);
			String userTimeZoneID = meetInt.getTimeZoneOfUser(0, userID);
			// Pattern "z" prints only the zone's short name, with daylight time judged at the
			// current instant.
			SimpleDateFormat sdf = new SimpleDateFormat("z");
			sdf.setTimeZone(TimeZone.getTimeZone(userTimeZoneID));
			return sdf.format(new Date());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in Util.getTimeZoneString: "+e.getMessage());
		}
		return "GMT";
	}

	public static PersistenceHandler.MeetingDetails getMeetingDetailsObject(Meeting meeting, String creatorFirstName, String creatorEmailID, long sysID, String randomID, long meetingDateNTime, String presenterEmailID)
	{
		logger.log(Level.INFO, "com.adventnet.meetings.util.Util.getMeetingDetailsObject called");

		// MeetingDetails is the nested type of the gateway PersistenceHandler, not of the class in
		// the meetings persistence package.
		PersistenceHandler.MeetingDetails md = new PersistenceHandler.MeetingDetails();

		String meetingTopic = meeting.getTopic();
		// An empty topic falls back to the hidden topic.
		if(!meetingTopic.equals(""))
		{
			md.topic = meeting.getTopic();
		}
		else
		{
			md.topic = meeting.getHiddenTopic();
		}
		md.agenda = meeting.getAgenda();
		md.creatorFirstName = creatorFirstName;
		md.creatorEmailID = creatorEmailID;
		md.presenterEmailID = presenterEmailID;
		// The presenter's user name is looked up from the email address through the gateway
		// handler.
		md.presenterUserName = PersistenceHandler.getUserName(presenterEmailID);
		md.startTime = meetingDateNTime;
		// The key is built from the system id, as a decimal string, together with randomID.
		md.meetingKey = EncodeDecodeKey.getEncodedMeetingKey((new Long(sysID)).toString(),randomID);

		logger.log(Level.INFO, "returning from com.adventnet.meetings.util.Util.getMeetingDetailsObject method");

		return md;
	}

}
