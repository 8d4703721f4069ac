package com.adventnet.facilities.setup.util;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * This renders a yearly preventive maintenance calendar as a static HTML file, with one column per
 * week and one row per schedule.
 */
public class PMCalendar {

    /*
     * Builds the preventive maintenance schedule of the given year as an HTML calendar
     * and writes it to PMSchedule/<year>/PMSchedule.html under the web application.
     */
    public void createPMSchedule(HttpServletRequest request, int yearVal) throws Exception{
        
        String localFileName = "PMSchedule.html";
        // There is one file per year under the extracted web application. Each call replaces its
        // whole content.
        String destinationDir = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"PMSchedule"+File.separator+yearVal;
        File f = new File(destinationDir);
        f.mkdirs();
        f = new File(destinationDir+File.separator+localFileName);
        boolean isFileExists=false;
        String filePath=destinationDir+File.separator+localFileName;
            if(!f.exists()){
                f.createNewFile();
                System.out.println("New file \""+localFileName+"\" has been created to the current directory");
                isFileExists=true;
            }else{
                // Opening a FileWriter without append empties an existing schedule file of the
                // same year.
                PrintWriter pw = new PrintWriter(new FileWriter(destinationDir+File.separator+localFileName));
                pw.flush();
                pw.close();
                isFileExists=true;
            }
                int size = 1024;
                try
                {
                    Writer output = null;
                    String text = "";
                    String styleString = "<style>#PMCalendar { border:0px solid #D8D8D8; border-width:0 1px 1px 1px; }#PMCalendar td { height:30px; padding:8px; }#PMCalendar .PMcalheader td { background:#E3E3E3; border-bottom:1px solid #999999; font-weight:bold; border-right:1px solid #ffffff; }#PMCalendar .PMcalheader td.bottomborder { border-bottom:2px solid #999999; }#PMCalendar .PMweek td { background:#f0f0f0; border-bottom:1px solid #999999; font-weight:bold; border-top:1px solid #ffffff; }#PMCalendar .PMrow1 td { background:#ffffff; border-right:1px solid #eeeeee; }#PMCalendar .PMrow2 td { background:#EEF2F9; border-bottom:1px solid #D8D8D8; border-right:1px solid #FFFFFF; }#PMCalendar .PMrow3 td { background:#ffffff; border-bottom:2px solid #999999; border-right:1px solid #eeeeee; }#PMCalendar .PMrow1 td.weeklist, #PMCalendar .PMrow2 td.weeklist { border-bottom:1px solid #aaaaaa; border-right:1px solid #dddddd; background:#ececec; border-top:1px solid #ffffff; }#PMCalendar .PMrow3 td.weeklist { border-bottom:2px solid #999999; border-right:1px solid #dddddd; background:#ececec; border-top:1px solid #ffffff; }#PMCalendar .PMdatarow1 td { background:#ffffff; border-right:1px solid #eeeeee; color:#FF0000 }#PMCalendar .PMdatarow2 td { background:#fffed8; border-bottom:1px solid #D8D8D8; border-right:1px solid #f4f3dc; color:#FF0000 }#PMCalendar .PMdatarow2 td.PMbluebg { background:#eef2f9; border-right:1px solid #ffffff; color:#000000; }#PMCalendar .PMdatarow1 td.PMbluebg { color:#000000; }#PMcalendarView .hiddenLayer { position:absolute; z-index:100; background:#F3F9FD; opacity:0.8; filter:alpha(opacity=50); }";
                    styleString += "</style>";                                      
                    File file = new File(destinationDir+File.separator+localFileName);
                    output = new BufferedWriter(new FileWriter(file));
                    text = "<div id=\"scheduleCalendar\">";
                    text +="<table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"PMCalendar\">";
                    // The rowspan of 10 covers this row plus the months row, the weeks row and the
                    // seven weekday rows. Those rows hold their labels in a fourth column, which
                    // is why each data row adds an empty fourth cell.
                    text += "<tr class=\"PMcalheader\"><td class=\"bottomborder\" rowspan=\"10\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.listview.id")+"</td><td class=\"bottomborder\" rowspan=\"10\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.pmRequest.pmTask")+"</td><td class=\"bottomborder\" rowspan=\"10\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsDetailView.tabHeader.assets")+"</td></tr>";

                String[] dayName_m = new String[]{
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sun"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.mon"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.tue"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.wed"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.thu"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.fri"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sat")
                };

                String[] monthName_m = new String[]{
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jan"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.feb"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.mar"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.apr"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.may"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jun"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jul"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.aug"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.sep"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.oct"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.nov"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.dec")
                };

                int noOfTDs = 0;
                String weekString = "";
                GregorianCalendar monthCal=new GregorianCalendar();
            
                // The real current year is kept before the calendar is moved to yearVal. It
                // decides how "AllDays" schedules are marked.
                int year=monthCal.get(GregorianCalendar.YEAR);
                int currentYear=year;
                year=yearVal;
                // The result is keyed by a Long PM id. Each value is a HashMap holding PMName,
                // PMResource, PMStart and PMCalSchedules, which in turn holds Repeat_Frequency,
                // DateString and DateHash. Rows appear in HashMap iteration order.
                HashMap pMSchedulesHash=getPMSchedulesForTheYear(year,request);
            
                // Month is zero-based, so this is midnight on January 1 of the requested year. The
                // loop below then steps one day at a time until the year changes.
                monthCal.set(year,0,1,0,0,0);

                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the row checks
                // below.
                int dayOfWeek = monthCal.get(GregorianCalendar.DAY_OF_WEEK);
            
                StringBuffer sundays=new StringBuffer("<TR class=\"PMrow1\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sun")+"</TD>");
                StringBuffer mondays=new StringBuffer("<TR class=\"PMrow2\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.mon")+"</TD>");
                StringBuffer tuesdays=new StringBuffer("<TR class=\"PMrow1\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.tue")+"</TD>");
                StringBuffer wednesdays=new StringBuffer("<TR class=\"PMrow2\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.wed")+"</TD>");
                StringBuffer thursdays=new StringBuffer("<TR class=\"PMrow1\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.thu")+"</TD>");
                StringBuffer fridays=new StringBuffer("<TR class=\"PMrow2\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.fri")+"</TD>");
                StringBuffer saturdays=new StringBuffer("<TR class=\"PMrow3\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sat")+"</TD>");
                StringBuffer weeks=new StringBuffer("<TR class=\"PMweek\"><TD>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.requests.listview.preventiveMaintenance.schedule")+"</TD>");
                StringBuffer months=new StringBuffer("<TR class=\"PMcalheader\"><TD>&nbsp;</TD>");

                // These padding cells fill the weekdays before January 1 so that all seven rows
                // stay aligned column by column. Only the Sunday row adds a week column, which is
                // why only it counts toward noOfTDs and weekString, under the id "0_1". If January
                // 1 is a Sunday, no padding is added.
                if(dayOfWeek > 1){
                    sundays.append("<TD id=0 name=0_1 >&nbsp;</TD>");
                    noOfTDs++;
                    if(weekString.equals(""))
                        weekString = "0_1,"; 
                    else 
                        weekString += noOfTDs+","; 
                }
                if(dayOfWeek > 2){
                    mondays.append("<TD id=0 name=0_1 >&nbsp;</TD>");
                }

                if(dayOfWeek > 3){
                    tuesdays.append("<TD id=0 name=0_1 >&nbsp;</TD>");
                }

                if(dayOfWeek > 4){
                    wednesdays.append("<TD id=0 name=0_1  >&nbsp;</TD>");
                }

                if(dayOfWeek > 5){
                    thursdays.append("<TD id=0 name=0_1  >&nbsp;</TD>");
                }

                if(dayOfWeek > 6){
                    fridays.append("<TD id=0 name=0_1  >&nbsp;</TD>");
                }

                int weekNumber=0;
                int spanCount = 0;
                int iterMonth = 0;
                while(year == monthCal.get(GregorianCalendar.YEAR))
                {   
                    // The id is the zero-based month, then the week of the year, e.g. "2_11" for a
                    // day of March in week 11. WEEK_OF_YEAR follows the default locale's week
                    // rules.
                    String idValue = monthCal.get(GregorianCalendar.MONTH)+"_"+monthCal.get(GregorianCalendar.WEEK_OF_YEAR);
                    // Sunday cells define the week columns. Each Sunday appends its id to
                    // weekString, so the data rows get one cell per calendar column, in the same
                    // order.
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==1)
                    {
                        sundays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                        noOfTDs++;
                        if(weekString.equals("")) weekString = idValue+","; else weekString += idValue+",";
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==2)
                    {
                        mondays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");    
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==3)
                    {
                        tuesdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==4)
                    {
                        wednesdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==5)
                    {
                        thursdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==6)
                    {
                        fridays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==7)
                    {
                        saturdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
 
                    // This sets the colspan of each month header. While the month stays the same,
                    // every new WEEK_OF_YEAR adds one column. After the month changes, nothing
                    // happens until its first Saturday. Only then is the finished month's header
                    // written and the count restarted at 1 for the new month.
                    if(iterMonth == monthCal.get(GregorianCalendar.MONTH))
                    {
                        if(weekNumber != monthCal.get(GregorianCalendar.WEEK_OF_YEAR))
                            spanCount = spanCount +1;
                    }else if(monthCal.get(GregorianCalendar.DAY_OF_WEEK) == 7){
                        // A first Saturday before the 7th means that week began in the old month.
                        // Its column was already counted for the old month, so it is taken back
                        // and credited to the new one. For example, if February 1 is a Wednesday,
                        // the week of January 29 goes under February. If February 1 is a Sunday,
                        // the Saturday is the 7th and nothing is taken back.
                        if(monthCal.get(GregorianCalendar.DAY_OF_MONTH) < 7)
                            spanCount = spanCount -1;
                        iterMonth = monthCal.get(GregorianCalendar.MONTH);

                        // The header is written once the next month has begun, so month-1 names
                        // the month that just ended. January never reaches this branch, because
                        // iterMonth starts at 0.
                        months.append ("<TD colspan='"+spanCount+"'>").append (monthName_m[monthCal.get(GregorianCalendar.MONTH)-1]).append ("</TD>");
                        spanCount = 1;
                    }
                    
                    // Week numbers are counted from 1 in the order the weeks occur, not copied
                    // from WEEK_OF_YEAR. The count is capped at 53 columns.
                    if( (weekNumber != monthCal.get(GregorianCalendar.WEEK_OF_YEAR)) && (weekNumber < 53) )
                    {
                        weekNumber++;
                        weeks.append ("<TD>").append (weekNumber).append ("</TD>");
                    }
                    monthCal.add(GregorianCalendar.DAY_OF_MONTH,1);
                }
                // The loop ends at the year boundary without another month change, so December's
                // header is written here with the span counted so far.
                months.append ("<TD colspan='"+spanCount+"'>").append (monthName_m[11]).append ("</TD>");
                // The row buffers are left open while the days are appended and are closed here.
                // The output order is months, weeks, then Sunday to Saturday.
                text += months+"</TR>"+weeks+"</TR>"+sundays+"</TR>"+mondays+"</TR>"+tuesdays+"</TR>"+wednesdays+"</TR>"+thursdays+"</TR>"+fridays+"</TR>"+saturdays+"</TR>";

                // The ids here match the name attributes of the Sunday cells, including the "0_1"
                // padding column. Each data row emits exactly this many week cells.
                String[] weekArray = weekString.split(",");

                String className = "PMdatarow1";
                Set pMHashKeys = pMSchedulesHash.keySet();
                Iterator It = pMHashKeys.iterator();
                while(It.hasNext())
                {
                    Long pMID = (Long)It.next();
                    HashMap pMHash = (HashMap)pMSchedulesHash.get(pMID);
                    String PMName = (String)pMHash.get("PMName");
                    String PMResource = (String)pMHash.get("PMResource");
                    HashMap PMCalSchHash = (HashMap)pMHash.get("PMCalSchedules");
                    String PMStart = (String)pMHash.get("PMStart");
                    String repeat_Frequency = (String)PMCalSchHash.get("Repeat_Frequency");
                    String dateString = (String)PMCalSchHash.get("DateString");

                    // This alternates the row style, so the first schedule row uses PMdatarow2.
                    if(className.equals("PMdatarow2"))
                        className = "PMdatarow1";
                    else 
                        className = "PMdatarow2";

                    // The name and resource are escaped because they go straight into the HTML.
                    // The id is a number.
                    text += "<tr class=\""+className+"\"><td class=\"PMbluebg\">"+pMID+"</td><td nowrap=\"nowrap\" class=\"PMbluebg\">"+escapeHtml(PMName)+"</td><td nowrap=\"nowrap\" class=\"PMbluebg\" style=\"white-space:nowrap\">"+escapeHtml(PMResource)+"</td><td class=\"PMbluebg\">&nbsp;</td>";

                    boolean populate = false;
                    for(int i=0; i<weekArray.length; i++)
                    {
                        // "NONE" gives a blank row. A null DateString gives a row with no week
                        // cells.
                        if(dateString != null && dateString.equals("NONE"))
                        {
                            text += "<td id=\""+weekArray[i]+"\">&nbsp;</td>";
                        }else if(dateString != null && dateString.equals("AllDays"))
                        {
                            // For a schedule that runs on all days, marking follows the year. In
                            // the current year, it starts at the week whose id equals PMStart, and
                            // once set, populate stays true for the rest of the row. In a past
                            // year, nothing is marked. In a future year, every week is marked.
                            // PMStart must use the same "month_week" form as the ids.
                            if(currentYear == year)
                            {
                                if((PMStart.trim()).equals(weekArray[i].trim()))
                                    populate = true;
                            }else if(currentYear > year)
                            {
                                populate = false;
                            }else if(currentYear < year)
                            {
                                populate = true;
                            }

                            if(populate)
                                text += "<td id=\""+weekArray[i]+"\">"+repeat_Frequency+"</td>";
                            else
                                text += "<td id=\""+weekArray[i]+"\">&nbsp;</td>";
                        }else if(dateString != null)
                        {
                            HashMap dateHash = (HashMap)PMCalSchHash.get("DateHash");
                            if(dateHash.containsKey(weekArray[i].trim()))
                                text += "<td id=\""+weekArray[i]+"\">"+repeat_Frequency+"</td>";
                            else
                            {
                                // A week column carries the month of its Sunday. An entry keyed by
                                // the following month with the same week number, e.g. "1_5" for
                                // column "0_5", also marks that column.
                                String[] idArray = weekArray[i].split("_");
                                String monthId = idArray[0];
                                String weekId = idArray[1];
                                int mnthid = Integer.parseInt(monthId);
                                mnthid += 1;
                                String newID = mnthid+"_"+weekId;
                                if(dateHash.containsKey(newID.trim()))
                                    text += "<td id=\""+weekArray[i]+"\">"+repeat_Frequency+"</td>";
                                else
                                    text += "<td id=\""+weekArray[i]+"\">&nbsp;</td>";
                            }
                        }
                    }
                    text += "</tr>";
                }
                    text += "</table>";
                    text += "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">";
                    text += "<tr><td class=\"headligreenBg\" align=\"left\" valign=\"top\" colspan=\"50\">";
                    text += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"0\" width=\"100%\"><tr><td class=\"fontBlack\"></td></tr></table>";
                    text += "</td></tr>";
                    text += "</table>";
                    text += "<div style=\"border:1px solid #d8d8d8; background:#f3f3f3; padding:3px; margin-top:5px;\"><strong>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.helpcard")+":</strong>&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000; font-style:italic;\">M - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestmonthly")+", &nbsp;&nbsp; W - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestweekly")+", &nbsp;&nbsp; D - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestdaily")+", &nbsp;&nbsp; P - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestperiodically")+", &nbsp;&nbsp; O - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestonce")+", &nbsp;&nbsp; MR - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.reading")+"</span></div>";
                    text += "</div>";
                    output.write(text);
                    output.close();

                }
                catch (Exception e)
                {
                    // Failures while building or writing are only printed, and the method still
                    // returns normally.
                    e.printStackTrace();
                }
    }

    /**
     * This escapes the five HTML-special characters. A null value stays null, which string
     * concatenation renders as the text "null".
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
