package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * For each SWorkOrder row, clamps the requested range to that work order's own start and end dates
 * and collects its resource names. It then expands its calendar schedule into dates within that
 * range.
 */
public class PMCalendar {
	private static Logger logger;
    

	private DBUtilities dbUtils;
	
    public void populateTempPMData( String fromDate ,String toDate ,HttpServletRequest request) throws Exception{
        
    HashMap PMSHash = new HashMap();
    // Requested range; each work order narrows its own copy of it
    String rangeFromDate = fromDate;
    String rangeToDate = toDate;
    try{
   
    HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
    String name=null;
    String [] columns = {"WORKORDERID"};
    String [] columnRes = {"RESOURCEID"};
    //Columns to be fetched for the PM Schedules List View 
    Table tt = new Table("SWorkOrder");
        
    SelectQueryImpl sqImpl = new SelectQueryImpl(tt);
    sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID"));
    sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE"));
    sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME"));
    sqImpl.addSelectColumn(new Column("SWorkOrder", "REQUESTERID"));
    // No criteria are set, so every SWorkOrder row is processed.
    DataObject compDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    Row row;
    
    if (compDO.containsTable("SWorkOrder")){
        Iterator rows = compDO.getRows("SWorkOrder");
        while (rows.hasNext()) {
            // Both bounds are restored on every row because lines 142 and 150 overwrite them.
            // Otherwise one work order's narrowed range would carry into the next.
            fromDate = rangeFromDate;
            toDate = rangeToDate;
            PMSHash = new HashMap();
            row = (Row)rows.next();
            Long sWorkOrderId = (Long)row.get("WORKORDERID");
            String sWorkOrderName =  (String)row.get("TITLE");
            // CREATEDTIME is unboxed, so a null value throws and ends the loop through the catch
            // at line 213.
            long createdTime = (Long)row.get("CREATEDTIME");
            Criteria pmSchedulestCri = new Criteria(new Column("SWorkOrder_DateRange", "WORKORDERID"),sWorkOrderId,QueryConstants.EQUAL);
            DataObject pmDateDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder_DateRange",pmSchedulestCri);
            Row pmstcalRow;
            Long endTimeTmp=null;
            int endDayInt =0;
            int endMonthInt=0;
            int endYearInt=0;
            String enddate=null;
            if (pmDateDO.containsTable("SWorkOrder_DateRange")){
                pmstcalRow = (Row)pmDateDO.getFirstRow("SWorkOrder_DateRange");
                long createdTimeTemp = (Long)pmstcalRow.get("START_DATE");
                // The effective start is the later of the creation time and the START_DATE of the
                // range row.
                if(createdTimeTemp > createdTime)
                    createdTime = createdTimeTemp;
                endTimeTmp  = (Long)pmstcalRow.get("END_DATE");  
                logger.log(Level.FINE,"endTimeTmp::::::::{0}",endTimeTmp);
                // A null or zero END_DATE means no end date. The end fields then stay 0, and the
                // check at line 144 leaves toDate alone.
                if(endTimeTmp!=null && !(endTimeTmp.toString().equals("0")))
                {
                Date endResultdate = new Date(endTimeTmp);
                // Date.getMonth is zero-based (0 to 11), unlike the day and year parsed below from
                // the formatted string.
                endMonthInt = (int)endResultdate.getMonth();
                
                Calendar endCalendar= Calendar.getInstance();
                endCalendar.setTimeInMillis(endTimeTmp);
                DateFormat endformatter;
                endformatter = new SimpleDateFormat("dd/MM/yyyy"); 

                enddate = endformatter.format(endCalendar.getTime());
                logger.log(Level.FINE,"enddate::::::::{0}",enddate); 
                int length = enddate.length();
                // "dd/MM/yyyy" always yields exactly ten characters. The last four are therefore
                // the year and the first two the day.
                endYearInt = Integer.parseInt(enddate.substring(length-4, length));
                endDayInt = Integer.parseInt(enddate.substring(0,2));
                logger.log(Level.FINE,"endDayInt::::::::{0}",endDayInt);
                }
            }//value is stored in milliseconds
               
              // "yyyy-MM-dd" gives a one-based month, so createMonth needs no adjustment, unlike
              // endMonthInt.
              DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar currCalendar2 = Calendar.getInstance();
                    currCalendar2.setTimeInMillis(createdTime);
                String createdateNew = formatter1.format(currCalendar2.getTime());
                String [] createdateArray = createdateNew.split("-");
                int createYear = Integer.parseInt(createdateArray[0]);
                int createDay = Integer.parseInt(createdateArray[2]);
                int createMonth = Integer.parseInt(createdateArray[1]);
               PMSHash.put("PMCreatedDateValues",createDay+","+createMonth+","+createYear+",");
            
            
            
            // fromDate and toDate must be dash-separated with the year first. Any other shape
            // throws here and is caught at line 213. Month and day may be unpadded, because
            // parseInt reads "3" and "03" alike.
            String[] fromDateArray = fromDate.split("-");
            int fromYear = Integer.parseInt(fromDateArray[0]);
            int fromDay = Integer.parseInt(fromDateArray[2]);
            int fromMonth = Integer.parseInt(fromDateArray[1]);
            
            
            String[] toDateArray = toDate.split("-");
            int endYear = Integer.parseInt(toDateArray[0]);
            int endMonth = Integer.parseInt(toDateArray[1]);
            int endDay = Integer.parseInt(toDateArray[2]);
            
            
            GregorianCalendar stdayCal = new GregorianCalendar();
            // GregorianCalendar months are zero-based, hence the minus one.
            stdayCal.set(fromYear,fromMonth-1,fromDay,00,00,00);
            long stTime = stdayCal.getTimeInMillis();
           
            GregorianCalendar enddayCal = new GregorianCalendar();
            enddayCal.set(endYear,endMonth-1,endDay,00,00,00);
            long endTime1 = enddayCal.getTimeInMillis();
            
            
            
            
            // A createdTime of 0 is treated as unset. A later creation date replaces the range
            // start. The rebuilt string has no zero padding, which the parsers downstream accept.
            if(createdTime!=0 && (createdTime > stTime))
            {
                fromDay=createDay;
                fromMonth=createMonth;
                fromYear=createYear;
                
                fromDate=createYear+"-"+createMonth+"-"+createDay;
            }
            // The end is narrowed only when the stored END_DATE falls before the requested end.
            if(endTimeTmp!=null && endTimeTmp!=0 && endTimeTmp<endTime1)
            {
            
                endDay=endDayInt;
                endMonth=endMonthInt+1;//changing because endMonth will -1 its value
                endYear=endYearInt;
                toDate=endYear+"-"+endMonth+"-"+endDay;
            }


            logger.log(Level.FINE,"@@@@@@@@@@@NEW fromDate ={0}   toDate={1}",new Object[]{fromDate, toDate});
            
            
            
            PMSHash.put("PMID",sWorkOrderId);
            // These attributes are overwritten for each work order and must be set before line
            // 205. populateMonthlyDetails reads its start back from PMDateValues rather than from
            // fromDate. The format is "day,month,year," with a one-based month.
            request.setAttribute("PMDateValues",fromDay+","+fromMonth+","+fromYear+",");
            request.setAttribute("PMEndDateValues",endDay+","+endMonth+","+endYear+",");
            logger.log(Level.FINE,"@@@@@@@@@@@PMDateValues::::::::{0}",request.getAttribute("PMDateValues"));
            logger.log(Level.FINE,"@@@@@@@@@@@PMEndDateValues::::::::{0}",request.getAttribute("PMEndDateValues"));
            logger.log(Level.FINE,"@@@@@@@@@@@PMCreatedDateValues::::::::{0}",PMSHash);
            
            
            String tableName = "SWorkOrderResourceMapping";
           
           // "-" means no resource was found. Each further name is appended after a comma.
           String resName="-";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(new Column(tableName, "*"));

            Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), sWorkOrderId, QueryConstants.EQUAL);
            sq.setCriteria(c);
            DataObject dObject = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            
            logger.log(Level.FINE,"dObject for Resources Mapping ={0}",dObject);
            if(dObject.containsTable(tableName))
            {
            Iterator resRow = dObject.getRows(tableName);
     
            while (resRow.hasNext()) 
            {
                Row row1 = (Row)resRow.next();

                Long resID = (Long)row1.get("RESOURCEID");
                if(resID!=null)
                {
                    Column coln1 = new Column("Resources", "RESOURCEID");
                    if(resName.equals("-"))
                    {
                        resName=(String)dbUtils.getResultObject("Resources", new Criteria(coln1, resID,QueryConstants.EQUAL,false),"RESOURCENAME");
                    }
                    else
                    {
                        resName=resName+","+(String)dbUtils.getResultObject("Resources", new Criteria(coln1, resID,QueryConstants.EQUAL,false),"RESOURCENAME");
                    }
                }
     
            }
            }
            PMSHash.put("PMResource",resName);
            
            // The returned map replaces PMSHash, so the updated one is what reaches the schedule
            // expansion.
            PMSHash = getSReqDetails(sWorkOrderId,PMSHash,request);
            // The schedule name is the fixed prefix plus the work order id; id 42 gives
            // "ScheduledRequest42".
            String scheduleName = "ScheduledRequest"+sWorkOrderId;
            populateRequestSchedules(scheduleName, sWorkOrderId, request,fromDate,toDate,PMSHash);
            
           
            
        
        }
    }
    }
    catch(Exception e){
        // The catch sits outside the row loop, so the first failing work order ends processing of
        // all remaining ones. Nothing reaches the caller despite the throws clause.
        logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}",e);
    }
}
    
    private void populateRequestSchedules(String scheduleName, Long sReqID,HttpServletRequest request,String fromDate ,String toDate,HashMap PMSHash) throws Exception
    {
        
        try {
            DataObject calendarDo = getCalendarDO(scheduleName,sReqID);
            logger.log(Level.FINE," CalendarDO :: {0}",calendarDo);
            if( !calendarDo.isEmpty() ) {
                    calendarDo.getFirstRow("Calendar");
                    if( CalendarScheduler.isScheduleEnabled(scheduleName)) { //No I18N
                        logger.log(Level.FINE,"CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}",CalendarScheduler.isScheduleEnabled(scheduleName));
                 }   
            }
            populateConfiguredScheduleDetails( scheduleName, calendarDo, request,fromDate,toDate,PMSHash,sReqID );
            
        } catch(Exception ex) {
            // Failures are logged and not rethrown. A bad schedule for one work order therefore
            // does not stop the outer loop in populateTempPMData.
            logger.log(Level.SEVERE,"Error occurred while trying to fetch schedule details",ex); //No I18N
        }
        
        
        
    }
    /**
     * Dispatches on REPEAT_FREQUENCY. Daily, Weekly and Monthly map to D, W and M, and any other
     * value to O. An empty calendar falls back to periodic details.
     */
    public  void populateConfiguredScheduleDetails(String scheduleName,DataObject calendarDO , HttpServletRequest request,String fromDate ,String toDate,HashMap PMSHash,Long sReqID) throws Exception{
        
        logger.log(Level.FINE,"inside populateConfiguredScheduleDetails()::::::::::: fromDate={0} toDate={0} PMSHash={0}", new Object[]{fromDate, toDate, PMSHash});
        if( !calendarDO.isEmpty() ) {
            
            Row calendarRow = calendarDO.getRow("Calendar");
            String repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
            logger.log(Level.FINE,"inside getConfiguredScheduleDetails() repeat_frequency:::::::::::{0}",repeat_frequency);
            if( repeat_frequency.equalsIgnoreCase( "Daily" ) ){
                   PMSHash.put("Repeat_Frequency","D");
                   populateDailySchedule( calendarDO, fromDate, toDate, PMSHash, request );
            } else if( repeat_frequency.equalsIgnoreCase( "Weekly" ) ){

               String testString = ((Integer) calendarRow.get("WEEK_OF_MONTH")).toString();
               PMSHash.put("Repeat_Frequency","W");
               // Weekly dates are expanded only when WEEK_OF_MONTH is -1. Otherwise just the
               // frequency code is recorded.
               if( testString.equals( "-1" ) ) {
                   populateWeeklySchedule( calendarDO, fromDate,toDate, PMSHash,request );
               }
            } else if( repeat_frequency.equalsIgnoreCase("Monthly") ) {
                    PMSHash.put("Repeat_Frequency","M");
                    populateMonthlyDetails(calendarDO,fromDate,toDate,PMSHash , request,sReqID);
                    
            } else {
                   PMSHash.put("Repeat_Frequency","O");
                   populateOnceDetails(calendarDO,fromDate,toDate,PMSHash , request);
                    
            }
         
    } else {

        populatePeriodicDetails(scheduleName , fromDate, toDate,PMSHash,request);

    }
}
   
   /**
    * Expands a monthly schedule into dates. The start comes from the PMDateValues request
    * attribute and the end from toDate.
    */
   public void populateMonthlyDetails(DataObject calendarDO,String fromDate ,String toDate,HashMap PMSHash, HttpServletRequest request,Long sReqID) throws Exception{
       
       try{
       String [] selectedMonths = new String[12];//To get the months cheked in the request
       Iterator iterator = calendarDO.getRows("Calendar");
        logger.log(Level.FINE,"calendarDO in setMonthlyDetails:::::::::::{0}",calendarDO);
        Row calendarRow = null;
        Integer dayOfMonth=0;
        int count = 0;
        while( iterator.hasNext() ) {
            logger.log(Level.FINE,"count={0} ",new Object[]{count});
            calendarRow = (Row) iterator.next();
            // At most twelve Calendar rows fit selectedMonths, and extra rows are ignored.
            // dayOfMonth ends up holding the value from the last row kept.
            if(count<=11) {          
            selectedMonths[count] = ((Integer) calendarRow.get( "MONTH_OF_YEAR" )).toString();
            
            dayOfMonth = ((Integer) calendarRow.get( "DATE_OF_MONTH" ));
            count++; 
        }
        }
        String dateString = "";
        logger.log(Level.FINE," DAY_OF_WEEK :: {0}",dayOfMonth.toString());
        String pMStartString=(String)request.getAttribute("PMStart");
        boolean addData = false;
        
        String startTimeString=(String)request.getAttribute("PMDateValues");
        // Splitting "day,month,year," drops the trailing empty field, leaving day, month and year
        // at indexes 0 to 2.
        String[] startTimeArray  = startTimeString.split(",");
        
        int startYear = Integer.parseInt(startTimeArray[2]);
        int startMonth = Integer.parseInt(startTimeArray[1]);
        int startDay = Integer.parseInt(startTimeArray[0]);
        
        GregorianCalendar stdayCal = new GregorianCalendar();
        stdayCal.set(startYear,startMonth-1,startDay,00,00,00);
        long stTime = stdayCal.getTimeInMillis();
       
       
        String[] toDateArray = toDate.split("-");
        int endYear = Integer.parseInt(toDateArray[0]);
        int endMonth = Integer.parseInt(toDateArray[1]);
        int endDay = Integer.parseInt(toDateArray[2]);
        
        
        logger.log(Level.FINE,"@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}",new Object[]{startYear, startMonth, startDay});
        logger.log(Level.FINE,"@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}",new Object[]{endYear, endMonth, endDay});
        GregorianCalendar enddayCal = new GregorianCalendar();
        enddayCal.set(endYear,endMonth,endDay,00,00,00);
        long endTime = enddayCal.getTimeInMillis();
        
        
        
        //To get the type(Date or Day) and dayofweek and week of month from SWorkOrder_Monthly
     entry:{
            Criteria sWMonthlyCri = new Criteria(new Column("SWorkOrder_Monthly", "WORKORDERID"),sReqID,QueryConstants.EQUAL);
            DataObject sWMonthlyDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder_Monthly",sWMonthlyCri);
            if(sWMonthlyDO.isEmpty()){
                break entry;
            }
            long dayOfWeek = 0;
            long weekOfMonth = 0;
            String sMType = null;
            if( sWMonthlyDO.containsTable("SWorkOrder_Monthly")) {
                Iterator rows = sWMonthlyDO.getRows("SWorkOrder_Monthly");
                // Only the first SWorkOrder_Monthly row is used.
                if (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    sMType = (String) row.get("TYPE");
                    dayOfWeek = (Long)row.get("DAYOFWEEK");
                    weekOfMonth = (Long)row.get("WEEKOFMONTH");
                    
                }
            }
            logger.log(Level.FINE,"sMType::::::::::::{0}",sMType);
            // "Date" type adds the fixed dayOfMonth in every selected month that lies in the
            // range, year by year.
            if(sMType!=null && sMType.equalsIgnoreCase("Date")){

                for(int year=startYear;year<=endYear;year++){
                logger.log(Level.FINE,"dayOfMonth={0} year={1}",new Object[]{dayOfMonth, year});
                    for(int i=0;i<selectedMonths.length;i++)
                    {
                     logger.log(Level.FINE,"@@@@@@@selectedMonths={0}",selectedMonths[i]);
                     // Unused slots are null. The strings "null" and "-1" also mark a month as not
                     // selected.
                     if(selectedMonths[i]!=null && !selectedMonths[i].equalsIgnoreCase("null") && !selectedMonths[i].equalsIgnoreCase("-1"))//Checking whether the month is selected or not
                      {
                      if(startYear == endYear )
                        {
                            if(Integer.parseInt(selectedMonths[i])>=startMonth && Integer.parseInt(selectedMonths[i])<=endMonth){

                                if(startMonth == endMonth )
                                {
                                    if((dayOfMonth.intValue())>=startDay && (dayOfMonth.intValue())<=endDay )
                                        addData = true;
                                }
                                else if((Integer.parseInt(selectedMonths[i]))==startMonth)
                                { 
                                    if((dayOfMonth.intValue())>=startDay)
                                        addData = true;
                                 }
                                 else if((Integer.parseInt(selectedMonths[i]))==endMonth)
                                 { 
                                    logger.log(Level.FINE," (Integer.parseInt(selectedMonths[i]))==endMonth dayOfMonth.intValue()={0} endDay={1} ",new Object[]{dayOfMonth, endDay});
                                    if((dayOfMonth.intValue())<=endDay)
                                        addData = true;
                                }
                                else
                                {
                                    logger.log(Level.FINE,"Inbetween months period ");
                                    addData = true;
                                }
                            }
                            else
                            {
                                logger.log(Level.FINE,"not satisfied month cricteria ");
                                addData = false;
                            }
                        }
                        else if(year==startYear && startYear!=endYear)
                        {
                            if(Integer.parseInt(selectedMonths[i])==startMonth && (dayOfMonth.intValue())>=startDay)
                                addData = true;
                            else if(Integer.parseInt(selectedMonths[i])>startMonth)
                                addData = true;
                            else
                                addData = false;
                        }
                        else if(year>startYear && year<endYear)
                        {
                            // In years strictly between the start and end year, every selected
                            // month qualifies.
                            addData = true;
                        }
                        else if(year==endYear && startYear!=endYear)
                        {
                            if(Integer.parseInt(selectedMonths[i])==endMonth && (dayOfMonth.intValue())<=endDay)
                                addData = true;
                            else if(Integer.parseInt(selectedMonths[i])<endMonth)
                                addData = true;
                            else
                                addData = false;
                        }
                        else
                        {  
                            addData = false;
                        }
                        
                        if(addData){
                        // The date string is not zero-padded, so year, month and day are joined as
                        // plain integers.
                        String newDateString=year+"-"+selectedMonths[i]+"-"+dayOfMonth.toString();
                        addSWoTemp(PMSHash,newDateString);
                        }
                    }
                }
                }
            }
            
            
            
            
            
            
        //for day type
        else if(sMType!=null && sMType.equalsIgnoreCase("Day")){
            // Calendar months are zero-based, so the one-based month from PMDateValues is shifted
            // down before use.
            startMonth=startMonth-1;
           
            GregorianCalendar monthCal = new GregorianCalendar();
             int year = startYear; 
             monthCal.set(startYear,startMonth,startDay,0,0,0);
             int weekNumber = monthCal.get(Calendar.WEEK_OF_YEAR);
             int iterMonth = monthCal.get(Calendar.MONTH);
             boolean firstTime=true;
             logger.log(Level.FINE,"::::::monthCal.get(Calendar.YEAR) in for loop={0}",monthCal.get(Calendar.YEAR));
             // Days are walked one at a time from the start day through the end of endYear. Days
             // past endTime are still visited but filtered out at line 448.
             while(year==monthCal.get(Calendar.YEAR) || ((year<monthCal.get(Calendar.YEAR) && monthCal.get(Calendar.YEAR)<=endYear))){  
                
                long currentTime = monthCal.getTimeInMillis();
                logger.log(Level.FINE,"::::::monthCal.get(Calendar.YEAR)={0}",monthCal.get(Calendar.YEAR));
                int monthVal = monthCal.get(Calendar.MONTH);
                // dayOfWeek must use Calendar numbering, Sunday 1 to Saturday 7. weekOfMonth must
                // match Calendar.WEEK_OF_MONTH, which depends on the default locale's first day of
                // week.
                if(monthCal.get(Calendar.WEEK_OF_MONTH)==weekOfMonth && monthCal.get(Calendar.DAY_OF_WEEK)==dayOfWeek)
                {
                     logger.log(Level.FINE,"::::::monthCal.get(Calendar.WEEK_OF_MONTH)={0}",monthCal.get(Calendar.WEEK_OF_MONTH));
                     logger.log(Level.FINE,"::::::monthCal.get(Calendar.DAY_OF_WEEK)={0}",monthCal.get(Calendar.DAY_OF_WEEK));
                     logger.log(Level.FINE,"::::::currentTime={0}  stTime={1}  endTime={2} (currentTime>=stTime && currentTime<=endTime)",new Object[]{currentTime, stTime, endTime, (currentTime>=stTime && currentTime<=endTime)});
                     if(currentTime>=stTime && currentTime<=endTime ){//in between start and end date
                          
                            
                          
                            for(int i=0;i<selectedMonths.length;i++)
                                {
                                logger.log(Level.FINE,"::::::Integer.parseInt(selectedMonths[i]={0}",selectedMonths[i]);
                                logger.log(Level.FINE,"::::::monthVal={0}",monthVal);
                                if(selectedMonths[i]!=null && !selectedMonths[i].equalsIgnoreCase("null") && !selectedMonths[i].equalsIgnoreCase("-1"))//Checking whether the month is selected or not
                                {
                                    logger.log(Level.FINE,"::::::Integer.parseInt(selectedMonths[i])={0}",Integer.parseInt(selectedMonths[i]));
                                    if((Integer.parseInt(selectedMonths[i]))==monthVal){     //To check whether the month is selected by user or not                   
                                    // The month comes from selectedMonths[i] but equals monthVal
                                    // here, so either gives the same date.
                                    String newDateString=monthCal.get(Calendar.YEAR)+"-"+(Integer.parseInt(selectedMonths[i])+1)+"-"+monthCal.get(Calendar.DATE);//Adding 1 as the month integers starts from 0 to 11
                                    addSWoTemp(PMSHash,newDateString);
                                        }
                                    }
                                
                                }
                     }
                    
                 }
                    
                    
               
                 if(weekNumber!=monthCal.get(Calendar.WEEK_OF_YEAR) && weekNumber<53)
                 {
                     weekNumber++;
                 }
                if(iterMonth!=monthCal.get(Calendar.MONTH))
                    iterMonth = monthCal.get(Calendar.MONTH);
                if(year!=monthCal.get(Calendar.YEAR))
                    weekNumber = 0;
                monthCal.add(Calendar.DATE, 1);  
                
                 
           }
           startMonth=0;
           startDay=0;
        }
            }//entry
        
        
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Errer Occured while getting calDetails:::::::::::::::{0}",ex);
        }
   }
    
    
    
}
