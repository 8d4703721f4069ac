/*
 * Converts a submitted host-meeting form into a Meeting object, turning its date, 12-hour hour,
 * minute and AM/PM fields into a millisecond timestamp. getMeetingObject copies the visible
 * fields. When the form carries a hidden date, it also copies a second set of hidden fields with
 * its own timestamp. Both timestamps come from getTimeInMillis, which converts the hour to 24-hour
 * form and hands the date parts to Util.getLongFromDate.
 */
package com.adventnet.meetings.client.util;

import com.adventnet.meetings.actionforms.HostMeetingForm;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.meetings.util.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MeetingUtil {

    private static Logger logger = Logger.getLogger(MeetingUtil.class.getName());

    public static Meeting getMeetingObject(HostMeetingForm form) {
        Meeting meeting = new Meeting();
        meeting.setTopic(form.getTopic());
        String date = form.getDate();
        String meetingHour = form.getMeetingTime1();
        String meetingMin = form.getMeetingTime2();
        String meridiem = form.getMeridiem();
        long meetingDateAndTime = getTimeInMillis(date, meetingHour, meetingMin, meridiem);
        meeting.setDateInMilliSeconds(meetingDateAndTime);
        meeting.setAgenda(form.getAgenda());
        meeting.setPresenter(form.getPresenter());
        meeting.setParticipants(form.getEmailIDs());
        meeting.setAgentType(form.getAgentType());
        // The hidden group is filled only when the hidden date is non-null; otherwise this method
        // leaves the Meeting's hidden fields unset.
        if (form.getHiddenDate() != null) {
            String hiddenDate = form.getHiddenDate();
            String hiddenMeetingHour = form.getHiddenMeetingTime1();
            String hiddenMeetingMin = form.getHiddenMeetingTime2();
            String hiddenMeridiem = form.getHiddenMeridiem();
            long hiddenMeetingDateAndTime = getTimeInMillis(hiddenDate, hiddenMeetingHour, hiddenMeetingMin, hiddenMeridiem);
            meeting.setHiddenDateInMilliSeconds(hiddenMeetingDateAndTime);
            meeting.setHiddenTopic(form.getHiddenTopic());
            meeting.setHiddenAgenda(form.getHiddenAgenda());
            meeting.setHiddenParticipants(form.getHiddenEmailIDs());
            meeting.setHiddenPresenter(form.getHiddenPresenter());
            meeting.setHiddenAgentType(form.getHiddenAgentType());
        }
        return meeting;
    }

    private static long getTimeInMillis(String date, String hour, String min, String meridiem) {
        logger.log(Level.INFO, "Date: " + date + " " + hour + " " + min + " " + meridiem);
        // The date needs at least three dash-separated parts, passed in order as the first three
        // arguments to Util.getLongFromDate; with fewer parts, indexing meetingdate[2] throws
        // ArrayIndexOutOfBoundsException.
        String meetingdate[] = date.split("-");
        // The comparison is case-sensitive, so anything other than exactly "PM" takes the AM
        // branch. PM adds 12 except at 12 ("3" becomes "15", "12" stays "12"). AM turns "12" into
        // "0" and leaves other hours unchanged, so "07" AM stays "07".
        if (meridiem.equals("PM")) {
            Integer time;
            if ((Integer.parseInt(hour)) == 12) {
                time = (Integer.parseInt(hour));
            }
            else {
                time = (Integer.parseInt(hour)) + 12;
            }
            hour = time.toString();
        }
        else {
            if ((Integer.parseInt(hour)) == 12) {
                Integer time = 0;
                hour = time.toString();
            }
        }
        // Seconds are fixed at "00" and the minute string is passed unchanged.
        Long meetingDateAndTime = Util.getLongFromDate(meetingdate[0], meetingdate[1], meetingdate[2], hour, min, "00");
        return meetingDateAndTime;
    }
}
