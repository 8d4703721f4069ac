package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.workengine.workflow.ejb.WorkEngineConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.LRUMap;

public class ServiceDeskUtil{
    
    public PersistenceRemote persistenceRemote = null;
    
   

    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName()); 
    
    public void saveContactRoles(String showSolutions, String showReports) throws Exception {
        try {
            Criteria crit1 = new Criteria(Column.getColumn("AaaRole", "NAME"), "SDGuest", 0);
            Long sdGuestRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit1, "ROLE_ID");

            Criteria crit2 = new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewReports", 0);
            Long viewRepRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit2, "ROLE_ID");
            
            Criteria crit3 = new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewSolutions", 0);
            Long viewSolRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit3, "ROLE_ID");
            
            Row r1 = new Row("AaaImpliedRole");
            r1.set("ROLE_ID", sdGuestRoleID);
            r1.set("IMPLIEDROLE_ID", viewSolRoleID);
            DataObject serverDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaImpliedRole", r1);

            if (showSolutions != null && showSolutions.equals("EnableShowSolutions")) {
                if (serverDO1.isEmpty()) {
                    Row nameRow = new Row("AaaImpliedRole");
                    nameRow.set("ROLE_ID", sdGuestRoleID);
                    nameRow.set("IMPLIEDROLE_ID", viewSolRoleID);
                    serverDO1.addRow(nameRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO1);
                }
            } else if (!serverDO1.isEmpty()) {
                serverDO1.deleteRow(r1);
                ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO1);
            }

            Row r2 = new Row("AaaImpliedRole");
            r2.set("ROLE_ID", sdGuestRoleID);
            r2.set("IMPLIEDROLE_ID", viewRepRoleID);
            DataObject serverDO2 = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaImpliedRole", r2);

            if (showReports != null && showReports.equals("EnableShowReports")) {
                if (serverDO2.isEmpty()) {
                    Row nameRow = new Row("AaaImpliedRole");
                    nameRow.set("ROLE_ID", sdGuestRoleID);
                    nameRow.set("IMPLIEDROLE_ID", viewRepRoleID);
                    serverDO2.addRow(nameRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO2);
                }
            } else if (!serverDO2.isEmpty()) {
                serverDO2.deleteRow(r2);
                ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO2);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while saving the settings of contact roles ", e);
        }
    }

    public String getForumDetails() throws Exception{
        return getGlobalConfigValue("ForumConfiguration","Email");
    }


    public String getOutgoingFileAttachmentSize() {
        String maxMbSize = "10";
        try {
            String outGoingAttSize= getGlobalConfigValue("FileAttachment","OutgoingAttachmentSize");
            if(outGoingAttSize != null) {
                maxMbSize = outGoingAttSize;
            }
        } catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        
        return maxMbSize;
    }
   /*
    * This method returns the details for SolutionView for SCP
    */

    public String getSolutionViewDetails(String parameter)throws Exception
    {
        String solution = "alltopics";
        String userWithoutAc=getGlobalConfigValue("SolutionsView",parameter);
        if(userWithoutAc != null) {
            solution = userWithoutAc;
        }
        return solution;
    }
    
    public String getSolutionViewForNLUser(HttpServletRequest request) throws Exception {
    		Long portalID = getPortalID(request);
    		return getSolutionViewForNLUser(portalID);
    }
   	/*Returns Solution view details (which is set for Limited user) based on the PortalID */
	public String getSolutionViewForNLUser(Long portalID) throws Exception {
		String solution = "notopics";
    		Criteria criteria = new Criteria(Column.getColumn("PortalProperties", "PANELNAME"), "CustomerPortal", 0);
    		criteria = criteria.and(new Criteria(Column.getColumn("PortalProperties", "PROPERTYNAME"), "SolutionsView", 0));
    		criteria = criteria.and(new Criteria(Column.getColumn("PortalProperties", "PORTALID"),portalID, 0));
    		DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalProperties",criteria);
    		if (!solDO.isEmpty()) {
    			solution = (String) solDO.getFirstValue("PortalProperties", "VALUE");
    		}
		return solution;

	}
    public Vector getUDFWithProduct(String tableName, String woID, Long departmentID) throws Exception {
        Vector v=getUserDefinedFields(tableName, departmentID);
        if (v!=null && v.size() >0){
            String columnName = "";
            String[] columns = null;
            columns = new String[12];
            columns[0] = "UDF_CHAR1";
            columns[1] = "UDF_CHAR2";
            columns[2] = "UDF_CHAR3";
            columns[3] = "UDF_CHAR4";
            columns[4] = "UDF_CHAR5";
            columns[5] = "UDF_CHAR6";
            columns[6] = "UDF_CHAR7";
            columns[7] = "UDF_CHAR8";
            columns[8] = "UDF_CHAR9";
            columns[9] = "UDF_CHAR10";
            columns[10] = "UDF_CHAR11";
            columns[11] = "UDF_CHAR12";
            if ("Product_Fields".equals(tableName)){
                columnName = "PRODUCTID";            
            }
            SelectQueryImpl sq= new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(Column.getColumn(tableName,"*"));
            Column criteriaColumn = Column.getColumn(tableName, columnName);
            Integer i = new Integer(woID);
            Criteria criteria = new Criteria(criteriaColumn, i, 0);
            sq.setCriteria(criteria );
            DataObject ufdDO = persistenceRemote.get(sq);
            String colName = "";
            Map map = new HashMap();
            int length = columns.length;
            if (ufdDO.containsTable(tableName))
            {
                Iterator it=ufdDO.getRows(tableName);
                while(it.hasNext())
                {
                    Row row=(Row)it.next();
                    for(int j=0; j<length; j++)//column
                    {
                        colName = columns[j];
                        map.put(colName,row.get(colName));
                    }
                }
            }
            Vector columnNames = (Vector)v.get(3);
            Vector defaultValues = (Vector)v.get(6);
            for(int j=0; j<length; j++)//column
            {
                colName = columns[j];
                int index = columnNames.indexOf(colName);
                if( index != -1){
                    defaultValues.removeElementAt(index);
                    defaultValues.insertElementAt(map.get(colName),index);
                }
            }
            return v;
        }
        return v;
    }

    public void setUDFColumProduct(String tableName, Vector udfVector, Integer id, UDFForm f) throws Exception
    {
        logger.log(Level.FINE,"UDF Vector values .... : {0}", udfVector);
        String columnName                   = null;
        if(tableName.equals("Product_Fields")){
            columnName                      =   "PRODUCTID";
        } 
        Vector valueVec                     = new Vector();
        Vector typeVec                      = (Vector)udfVector.get(0);
        Vector aliasVec                     = (Vector)udfVector.get(1);
        Vector columnVec                    = (Vector)udfVector.get(3);
        
        DataObject udfDO = persistenceRemote.get(tableName, new Criteria(Column.getColumn(tableName, columnName), id, 0));
        if(udfDO.containsTable(tableName))
        {
            Row row                         = (Row)udfDO.getRow(tableName);
            for(int i =0; i<columnVec.size(); i++) 
            {
                valueVec.add(row.get((String)columnVec.get(i)));
            }
            
            Map mapUDFValues    		            = new TreeMap(new CompareImpl());
            for(int i = 1; i <=valueVec.size() ; i++)
            {
                String value                        = null;
                String type                         = (String)typeVec.get(i-1);
                if(type.indexOf("Text")!=-1)
                {
                    String temp                     = (String)valueVec.get(i-1);
                    logger.log(Level.FINE," temp "+temp);
                    if(temp != null && !temp.equals("") && !temp.equals("null"))
                    {
                        value                       = temp;
                    }
                    logger.log(Level.FINE," value "+value);
                }
                else if(type.indexOf("Numeric")!=-1)
                {
                    Long temp                       = (Long)valueVec.get(i-1);
                    logger.log(Level.FINE," temp "+temp);
                    if(temp != null && !temp.equals("") && !temp.equals("null"))
                    {
                        value                       = temp.toString();
                    }
                    logger.log(Level.FINE," value "+value);
                }
                else if(type.indexOf("Time")!=-1)
                {
                    Long temp                       = (Long)valueVec.get(i-1);
                    logger.log(Level.FINE," temp "+temp);
                    if(temp != null && !temp.equals("") && !temp.equals("null"))
                    {
                        value                       = getTimeAsString(getUserId(),(Long)temp,"dd MMM yyyy, HH:mm:ss","-");
                    }
                    logger.log(Level.FINE," value "+value);
                }
                String cName                        = (String)columnVec.get(i-1);
                setUserFieldValue(cName, value, f);
            }
        }
        logger.log(Level.FINE," setUDFColumProduct "+valueVec);
        }
    
    
    
    public Long getAvailableOrganizationForSCP() throws Exception{
    	logger.entering("ServiceDeskUtil", "getAvailableOrganizationForSCP");
    	SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
    	Join j = new Join("AaaOrganization","Customer",new String[]{"ORG_ID"},new String[]{"CUSTOMER_ID"},1);
    	Criteria crit = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), null,0);
    	sq.addJoin(j);
    	sq.setCriteria(crit);
    	sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
    	DataObject orgDO = persistenceRemote.get(sq);
    	Long orgID = (Long)orgDO.getFirstValue("AaaOrganization","ORG_ID");
    	logger.exiting("ServiceDeskUtil", "getAvailableOrganizationForSCP", orgID);
    	
    	return orgID;
    }
    
    
    public static DataObject enableTaskInputForSchedule (String scheduleName, String templateName) throws Exception {
        DataObject obj = null;
        logger.log(Level.INFO,"enable::The schedule name is {0}", scheduleName);
        String table0 = "Schedule";
        String table1 = "Task_Input";
        SelectQuery sq = new SelectQueryImpl (new Table(table0));
        sq.addSelectColumn(Column.getColumn(table0, "*"));
        sq.addSelectColumn(Column.getColumn(table1, "*"));
        Criteria c = new Criteria(Column.getColumn(table0, "SCHEDULE_NAME"), scheduleName, 0);
        sq.setCriteria(c);
        String[] base = { "SCHEDULE_ID" };
        Join j0 = new Join(table0, table1, base, base, 2);
        sq.addJoin(j0);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (!dObject.isEmpty()) {
            Row row = dObject.getFirstRow(table1);
            if(row != null) {
                Integer opStatus = (Integer) row.get("OPERATIONAL_STATUS");
                Integer enabled = new Integer(WorkEngineConstants.ENABLE);
                if (!opStatus.equals(enabled)) {
                    Long instanceId = (Long) row.get("INSTANCE_ID");
                    getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.DISABLE);
                    getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.ENABLE);
                }
            }
        } else {
            obj = scheduleTask(scheduleName, templateName);
        }
        return obj;
    }




    public HashMap getOperData(Long departmentID) throws Exception{
        HashMap hMap=new HashMap();
        
        DataObject hrsDO=getOperationalHoursDO(departmentID);
        DataObject doDO=getOperationalDaysDO(departmentID);
        boolean is24Hrs=false;
        if(hrsDO!=null && doDO!=null){
            Long diff =0L;
            String[] operStartTime;
            String[] operEndTime;
            String endTimeMins="00";    String endTimeHrs="00";
            String startTimeMins="00";  String startTimeHrs="00";
            TimeZone timeZone=getInstance().getTimeZone(departmentID);
            Row r= hrsDO.getFirstRow("HoursOfOperation");
            String commonStarTime=(String)r.get("STARTTIME"); 
            String commonEndTime=(String)r.get("ENDTIME");
            
            if((commonStarTime!=null && commonEndTime!=null) && ("00:00:00".equals(commonStarTime) && "23:59:59".equals(commonEndTime)))
                is24Hrs=true;

             hMap.put("is24Hrs",is24Hrs);
             hMap.put("TimeZone",timeZone);
             
              if(commonStarTime!=null){
                   operStartTime= commonStarTime.split(":");
                   startTimeHrs = operStartTime[0];
                   startTimeMins = operStartTime[1];
              }
              
                 if(commonEndTime!=null){
                    operEndTime= commonEndTime.split(":");
                    endTimeHrs = operEndTime[0];
                    endTimeMins = operEndTime[1];
                }
                
              if(is24Hrs)
                    diff =  86400000L;
              else{
                    diff = (Long.parseLong(endTimeHrs)-  Long.parseLong(startTimeHrs))*60*60;
                    diff += (Long.parseLong(endTimeMins)-  Long.parseLong(startTimeMins))*60;
                    diff = diff*1000L;
              }
             hMap.put("CommonOpearationTime",diff);
             hMap.put("commonStarTime",commonStarTime);
             hMap.put("commonEndTime",commonEndTime);
            
              String weekDay,startTime,endTime;
              Iterator daysIter= doDO.getRows("DaysOfOperation");
                while(daysIter.hasNext()){
                    endTimeMins="00";    endTimeHrs="00";
                    startTimeMins="00";  startTimeHrs="00";
                     Row daysRow=(Row) daysIter.next();
                     weekDay=(String)daysRow.get("WEEKDAY");
                     int dayOfWeekInt1=1; 
                     diff =0L;
                    // day numbers follow java.util.Calendar (SUNDAY = 1 ... SATURDAY = 7)
                    if("SUNDAY".equals(weekDay)) dayOfWeekInt1=1;
                    if("MONDAY".equals(weekDay)) dayOfWeekInt1=2;
                    if("TUESDAY".equals(weekDay)) dayOfWeekInt1=3;
                    if("WEDNESDAY".equals(weekDay)) dayOfWeekInt1=4;
                    if("THURSDAY".equals(weekDay)) dayOfWeekInt1=5;
                    if("FRIDAY".equals(weekDay)) dayOfWeekInt1=6;
                    if("SATURDAY".equals(weekDay)) dayOfWeekInt1=7;
                    
                     startTime=(String)daysRow.get("STARTTIME");
                     endTime=(String)daysRow.get("ENDTIME");
                     
                     if(startTime!=null){
                          operStartTime= startTime.split(":");
                          startTimeHrs = operStartTime[0];
                          startTimeMins = operStartTime[1];
                     }
                     if(endTime!=null){
                           operEndTime= endTime.split(":");
                           endTimeHrs = operEndTime[0];
                           endTimeMins = operEndTime[1];
                       }
                    if(startTime!=null && endTime!=null && endTime.equals("23:59:59") && startTime.equals("00:00:00"))
                        diff =  86400000L;
                    else{
                         diff = (Long.parseLong(endTimeHrs)-  Long.parseLong(startTimeHrs))*60*60;
                         diff += (Long.parseLong(endTimeMins)-  Long.parseLong(startTimeMins))*60;
                         diff = diff*1000L;
                    }

                    hMap.put((String)daysRow.get("WEEKDAY"),(Boolean)daysRow.get("ISWORKING"));
                    hMap.put("startTime_"+dayOfWeekInt1,startTime);
                    hMap.put("endTime_"+dayOfWeekInt1,endTime);
                    hMap.put("opearationtime_"+dayOfWeekInt1,diff);
                
                }
        }
        
        return hMap;
    }
  
   public TimeZone getTimeZone(Long departmentID) throws Exception{
       LRUMap depTimeZoneValues= (LRUMap) CacheUtil.getFromCache("DEPT_TIMEZONE_LRU");
       List tableNames = new ArrayList(2);
       tableNames.add("Department");
       tableNames.add("TimeZoneDefinition");
       if(depTimeZoneValues == null){
           depTimeZoneValues = new LRUMap(500);
       }
       if(!depTimeZoneValues.containsKey(departmentID)) {
    		   SelectQuery sq = new SelectQueryImpl(new Table("Department"));
    		   sq.addSelectColumn(Column.getColumn("Department", "*"));
    		   sq.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));
    		   String[] column1 = { "TIMEZONEID"};
    		   String[] column2 = {"TIMEZONEID"};   
    		   Join join = new Join("Department", "TimeZoneDefinition", column1, column2,1);        
    		   sq.addJoin(join); 
    		   DataObject daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    		   Row tempRow;
    		   Iterator iter1 = daob.getRows("Department");
    		   while (iter1.hasNext()) {
    			   tempRow = (Row) iter1.next();
    			   Long deptID = (Long)tempRow.get("DEPARTMENTID");
                                                 if(tempRow.get("TIMEZONEID") != null){
                    tempRow = daob.getRow( "TimeZoneDefinition", new Criteria(Column.getColumn("TimeZoneDefinition", "TIMEZONEID"), tempRow.get("TIMEZONEID"), 0));
                    depTimeZoneValues.put(deptID, TimeZone.getTimeZone(tempRow.get("TIMEZONECODE").toString()));
                                                 }
                                                 else{
                                                  logger.log(Level.INFO,"DataObject is empty for DEPT_TIMEZONE_LRU  : ");
                    depTimeZoneValues.put(deptID,(TimeZone)null);
                    }
    		   }
	       CacheUtil.addToCache("DEPT_TIMEZONE_LRU", depTimeZoneValues, (List)tableNames);
       }
       if (departmentID != null && depTimeZoneValues != null && depTimeZoneValues.get(departmentID)!= null) {
           return (TimeZone) depTimeZoneValues.get(departmentID);
       }else {
           return (TimeZone)null;
       }
   }
   
   public void changeBusinessUnit(Long userID, Long departmentID) throws Exception{
      Criteria ownercrit = new Criteria(Column.getColumn("User_Department", "USERID"), userID, 0);
      DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("User_Department", ownercrit);
      if(!dobj.isEmpty() && dobj.containsTable("User_Department")){
      Row userdept = new Row("User_Department");
       userdept.set("USERID", userID);
       userdept.set("DEPARTMENTID", departmentID);
       dobj.updateRow(userdept);
       ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
      }else{
        Row userdept = new Row("User_Department");
       userdept.set("USERID", userID);
       userdept.set("DEPARTMENTID", departmentID);
       dobj.addRow(userdept);
       ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
      }
       
   }
   
   public void setSelectedDepartmentInSession(HttpServletRequest request, String deptIDstr) throws Exception{
     HttpSession session= request.getSession();
     Long loggedInuserID = this.getLoggedInUserID(request);
     Long deptID = new Long(deptIDstr);
     this.changeBusinessUnit(loggedInuserID,deptID);
     
     
     String userdeptname = this.getDepartmentName(deptID);
             
             logger.log(Level.INFO, "Department Name for setting in session: {0}",userdeptname);
             
             session.setAttribute("departmentIDSCP", deptID);
             session.setAttribute("departmentNameSCP",userdeptname);
        
   }
    
   
   
}
