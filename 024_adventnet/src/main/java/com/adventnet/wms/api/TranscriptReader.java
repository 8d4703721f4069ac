/*
 * Wraps a BufferedReader of chat transcript lines and rewrites each line as readLine returns it.
 * The inner TimeFormater holds a date format set from a minute offset. It also reads the outer
 * user key to add that key to attachment download links. Sender lines that begin with an HTML
 * comment holding epoch millis get the comment swapped for a formatted time inside balloon markup.
 * End of stream yields null.
 */
package com.adventnet.wms.api;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 ***************************************************************************
 * Reader for transcript api
 ***************************************************************************
 */
public class TranscriptReader
{
    private BufferedReader reader;
    private TimeFormater tf;
    private String user;

    public TranscriptReader(BufferedReader reader, String tzoffset, String user)
    {
        this.reader = reader;
        tf = new TimeFormater(tzoffset);
        // The key is URL-encoded once here so format can splice it straight into a query string;
        // null turns off link rewriting.
        this.user = (user == null) ? null : encodeKey(user);
    }

    private static String encodeKey(String key)
    {
        try
        {
            return URLEncoder.encode(key, "UTF-8");
        }
        catch (UnsupportedEncodingException exp)
        {
            // Every JVM supports UTF-8, so this only turns the checked exception into an unchecked
            // one.
            throw new IllegalStateException(exp);
        }
    }

    public String readLine() throws Exception
    {
        return tf.format(reader.readLine());
    }

    public void close() throws Exception
    {
        reader.close();        
    }

    class TimeFormater
    {
        String tzoffset = null;
        DateFormat df = new SimpleDateFormat("EEE, d MMM, HH:mm ");
        String lastTime = "";
        public TimeFormater(String tzoffset)
        {
            this.tzoffset = tzoffset;
            if (tzoffset != null)
            {
                try
                {   
                    // tzoffset is given in minutes
                    int offsetMillis = (new Integer(tzoffset)).intValue()*1000*60;
                    // Example: tzoffset "330" gives 330*1000*60 = 19,800,000 ms, so times print
                    // 5h30 ahead of GMT.
                    TimeZone tzone = TimeZone.getTimeZone("GMT");
                    tzone.setRawOffset(offsetMillis);
                    df.setTimeZone(tzone);
                }
                catch (Exception exp)
                {
                    // A non-numeric offset lands here and the JVM default zone is used, but sender
                    // lines are still rewritten.
                    exp.printStackTrace();
                    df.setTimeZone(TimeZone.getDefault());
                }
            }
        }

        public String format(String line)
        {
            if (line == null) return null;

            if (user != null)
            {
                // add the user key to attachment download links
                int attPos = line.indexOf("download.sas?");
                if (attPos != -1)
                {
                    // attPos+13 points just past "download.sas?" (13 chars), so "download.sas?a=1"
                    // becomes "download.sas?k=<user>&a=1".
                    line = line.substring(0, attPos+13) + "k=" + user + "&" +
                            line.substring(attPos+13);
                }
            }

            if ((tzoffset != null) && (line.indexOf("<div class='sender'>") !=-1 ))
            {
                // sender lines start with the message time as <!--millis-->
                int si = line.indexOf("<!--");
                // The time comment must open the line; elsewhere the line is returned unchanged.
                if (si==0)
                {
                    int ei = line.indexOf("-->");
                    if (ei!=-1)
                    {
                        try
                        {
                            // Index 4 skips "<!--", so "<!--60000-->body" parses 60000 ms and ei+3
                            // skips "-->" to leave "body". A non-numeric value falls to the empty
                            // catch and the original line is returned.
                            long time = Long.parseLong(line.substring(4,ei));
                            String strTime=df.format(new Date(time));
                            return wrapBalloon(line.substring(ei+3),strTime);
                        }
                        catch (Exception exp)
                        {}
                    }
                }
            }
            return line;
        }

        private String balStart = "<div class='sender0'><div class='rounded-box'>"
                + "<div class='top-left-corner'><div class='top-left-inside'>&#8226;"
                + "</div></div>"
                + "<div class='top-right-corner'><div class='top-right-inside'>&#8226;"
                + "</div></div>" + "<div class='middle'>";

        private String balEnd = "</div></div>"
                + "<div style='height: 7px;'><div class='arrow'>"
                + "<b class='rtop'><b class='r1'></b><b class='r2'></b><b class='r3'></b>"
                + "<b class='r4'></b></b></div></div></div>";

        private String wrapBalloon(String body, String time)
        {
            // The time sits in a dttm div after the body, inside the balloon's middle section.
            return balStart + body + "<div class='dttm'>" + time + "</div>" + balEnd;
        }
    }
}
