package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that seed a department's configuration, either by copying rows from a source department
 * (scpConfigDeptID) into a target (deptID) or by inserting fixed defaults. Each method writes its
 * rows in a single add call.
 */
public class ServiceDeskUtil
{
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    /**
     * Copies the source department's time entry types to deptID. The source lookup returns
     * parallel vectors: index 0 holds names and index 1 holds descriptions, so both must have the
     * same length.
     */
    public void setCopyConfigTimeEntryType(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigTimeEntryType");

        Vector vecTimeEntry = new Vector();
        Vector timeEntryNameVect  = new Vector();
        Vector timeEntryDescVect  = new Vector();

        vecTimeEntry = getTimeEntryVectorForDept(scpConfigDeptID);

        timeEntryNameVect = (Vector)vecTimeEntry.get(0);
        timeEntryDescVect = (Vector)vecTimeEntry.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        // Row count follows the name vector. A shorter description vector fails here with an index
        // error.
        for(int i=0; i<timeEntryNameVect.size(); i++)
        {
            Row r_timeEntry = new Row("RequestChargeType");
            r_timeEntry.set("REQUESTCHARGETYPENAME", (String) timeEntryNameVect.get(i));
            r_timeEntry.set("DESCRIPTION", (String) timeEntryDescVect.get(i));
            r_timeEntry.set("DEPARTMENTID", deptID);
            dobj.addRow(r_timeEntry);
        }
        
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigTimeEntryType");
    }

    /**
     * Copies product types using the same parallel name and description layout as the time entry
     * copy.
     */
    public void setCopyConfigProductType(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigProductType");

        Vector vecProductType = new Vector();
        Vector productTypeNameVect  = new Vector();
        Vector productTypeDescVect  = new Vector();

        vecProductType = getProductTypeVectorForDept(scpConfigDeptID);
        
        productTypeNameVect = (Vector)vecProductType.get(0);
        productTypeDescVect = (Vector)vecProductType.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        for(int i=0; i<productTypeNameVect.size(); i++)
        {
            Row r_productType = new Row("ComponentType");
            r_productType.set("COMPONENTTYPENAME", (String) productTypeNameVect.get(i));
            r_productType.set("DESCRIPTION", (String) productTypeDescVect.get(i));
            r_productType.set("DEPARTMENTID", deptID);
            dobj.addRow(r_productType);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        logger.log(Level.INFO," Exiting setCopyConfigProductType");
    }

    /**
     * Copies operational hours in two parts. HoursOfOperation rows come from the source
     * DataObject. DaysOfOperation rows come from four parallel vectors: start time, end time,
     * weekday and working flag.
     */
    public void setCopyConfigOperHours(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigOperHours");

        Vector vecOperHours = new Vector();
        Vector startTimeVect  = new Vector();
        Vector endTimeVect    = new Vector();
        Vector weekDayVect    = new Vector();
        Vector isWorkingVect  = new Vector();

        vecOperHours = getOperHoursVectorForDept(scpConfigDeptID);
        
        startTimeVect = (Vector)vecOperHours.get(0);
        endTimeVect   = (Vector)vecOperHours.get(1);
        weekDayVect   = (Vector)vecOperHours.get(2);
        isWorkingVect = (Vector)vecOperHours.get(3);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        DataObject operHourDO = getOperationalHoursDO(scpConfigDeptID);

        // Only the start and end times are carried over. Every other column of the source row is
        // left unset on the copy.
        Iterator it = operHourDO.getRows("HoursOfOperation");

        while(it.hasNext())
        {
            Row row = (Row)it.next();
            Row r_hoursOfOper = new Row("HoursOfOperation");
            r_hoursOfOper.set("STARTTIME", (String)row.get("STARTTIME"));
            r_hoursOfOper.set("ENDTIME",   (String)row.get("ENDTIME"));
            r_hoursOfOper.set("DEPARTMENTID", deptID);
            dobj.addRow(r_hoursOfOper);
        }
        // The weekday vector sets the row count. The other three vectors must be at least as long.
        for(int i=0; i<weekDayVect.size(); i++)
        {
            Row r_hoursOfOper = new Row("DaysOfOperation");
            r_hoursOfOper.set("WEEKDAY", (String) weekDayVect.get(i));
            r_hoursOfOper.set("ISWORKING", (Boolean) isWorkingVect.get(i));
            r_hoursOfOper.set("STARTTIME", (String) startTimeVect.get(i));
            r_hoursOfOper.set("ENDTIME", (String) endTimeVect.get(i));
            r_hoursOfOper.set("DEPARTMENTID", deptID);            
            dobj.addRow(r_hoursOfOper);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        logger.log(Level.INFO," Exiting setCopyConfigOperHours");
    }

    /**
     * Copies holidays from parallel date and description vectors, both keyed by the same index.
     */
    public void setCopyConfigHoliday(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigHoliday");

        Vector vecHoliday = new Vector();
        Vector holidayDateVect  = new Vector();
        Vector holidayDescVect  = new Vector();

        vecHoliday = getHolidayVectorForDept(scpConfigDeptID);

        holidayDateVect = (Vector)vecHoliday.get(0);
        holidayDescVect = (Vector)vecHoliday.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        for(int i=0; i<holidayDateVect.size(); i++)
        {
            Row r_holiday = new Row("HolidayDefinition");
            r_holiday.set("HDDATE", (String) holidayDateVect.get(i));
            r_holiday.set("DESCRIPTION", (String) holidayDescVect.get(i));
            r_holiday.set("DEPARTMENTID", deptID);
            dobj.addRow(r_holiday);
        }

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigHoliday");
    }

    /**
     * Returns the department's request templates joined with their customizer rows. The result is
     * cached per department, so two departments never share an entry.
     */
    public DataObject getRequestTemplateDO(Long departmentID) throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("RequestTemplate_List");
        tableNames.add("RequestTemplate_Customizer");
        // The cache entry is registered against both table names, which ties it to the tables the
        // query reads.
        DataObject templateDO = (DataObject)CacheManager.getCacheRepository().getFromCache("REQUESTTEMPLATE_DO_DEPT_"+departmentID,tableNames,true);
        // On a cache miss the query result is cached even when it has no rows, so later calls
        // reuse that empty DataObject.
        if(templateDO == null)
        {
            Criteria crit = new Criteria(Column.getColumn("RequestTemplate_List", "DEPARTMENTID"), departmentID, 0);

            SelectQueryImpl sq = new SelectQueryImpl(new Table("RequestTemplate_List"));
            Join j1 = new Join("RequestTemplate_List", "RequestTemplate_Customizer",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},1);
            sq.addJoin(j1);
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("RequestTemplate_List","*"));
            sq.addSelectColumn(Column.getColumn("RequestTemplate_Customizer","*"));
            templateDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            CacheManager.getCacheRepository().addToCache("REQUESTTEMPLATE_DO_DEPT_"+departmentID,templateDO,tableNames);
        }
        return templateDO;
    }

    /**
     * Maps a customizer field name to the index string written into all three INDEX columns. A
     * field name not listed here maps to null.
     */
    private HashMap getRTIndexMap() throws Exception
    {
        HashMap orderMap = new HashMap();

        orderMap.put("status", "RDc1r100");
        orderMap.put("category", "CDc1r100");
        orderMap.put("subCategory", "CDc2r100");
        orderMap.put("item", "CDc1r101");
        orderMap.put("product", "RDc1r102");
        orderMap.put("group", "ODc1r100");
        orderMap.put("technician", "ODc2r100");
        orderMap.put("priority", "RDc2r101");
        orderMap.put("mode", "RDc2r100");
        orderMap.put("level", "RDc1r101");
        return orderMap;
    }

    /**
     * Creates a template in deptID and copies the source department's customizer rows onto it. Any
     * exception is logged, not thrown, and null is returned.
     */
    public Long setCopryConfigDefaultReqTemplate(HashMap templateMap,Long scpConfigDeptID,Long deptID) throws Exception
    {
        Long reqTemplateID=null;
        try
        {
            logger.log(Level.INFO," Entering setCopryConfigDefaultReqTemplate");

            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            Row row1 = new Row("RequestTemplate_List");
            row1.set("TEMPLATENAME", templateMap.get("name"));
            row1.set("COMMENTS", templateMap.get("comments"));
            row1.set("CREATEDTIME", templateMap.get("time"));
            row1.set("CREATEDBY", templateMap.get("createdby"));
            row1.set("SHOWTOREQUESTER", templateMap.get("requester"));
            row1.set("SHOWTOSUPPORTREP", templateMap.get("technician"));
            row1.set("SHOWTOACCOUNTMANAGER", templateMap.get("accmanager"));
            row1.set("ISDEFAULT", templateMap.get("isdefault"));
            row1.set("DEPARTMENTID", deptID);
            dobj.addRow(row1);
            
            // Status and priority defaults must point to IDs in the target department, so they are
            // looked up in deptID instead of copied. If no "Open" status exists there,
            // openID.toString() throws when a status field is copied, and the whole copy returns
            // null.
            Integer openID = getStatusID("Open",deptID);

            Criteria crit4 = new Criteria(Column.getColumn("PriorityDefinition","PRIORITYNAME"),"Normal", 0);
            Criteria crit5 = new Criteria(Column.getColumn("PriorityDefinition", "DEPARTMENTID"), deptID, 0);
            Criteria crit6 = crit4.and(crit5);

            Integer priorityID = (Integer) DBUtilities.getInstance().getResultObject("PriorityDefinition",crit6, "PRIORITYID");
            // If deptID has no "Normal" priority, the priority default falls back to "0".
            String priorVal = null;
            if(priorityID!=null){
                priorVal = priorityID.toString();
            }else{
                priorVal = "0";
            }
            
            DataObject templateDO = getRequestTemplateDO(scpConfigDeptID);
            HashMap indexMap = getRTIndexMap();
            
            // With no source customizer rows, only the template row is saved.
            if(!templateDO.isEmpty() && templateDO.containsTable("RequestTemplate_Customizer"))
            {
                Iterator it = templateDO.getRows("RequestTemplate_Customizer");

                while(it.hasNext())
                {
                    Row  row = (Row)it.next();
                    Row  row2        = new Row("RequestTemplate_Customizer");
                    // The link uses row1's TEMPLATEID, so row1 and its customizer rows must be
                    // saved together in the same add.
                    row2.set("TEMPLATEID", row1.get("TEMPLATEID"));

                    String fName = (String) row.get("FIELD_NAME");
                    row2.set("FIELD_NAME", fName);

                    row2.set("FIELDVIEW_TECH", row.get("FIELDVIEW_TECH"));
                    row2.set("FIELDVIEW_REQ",  row.get("FIELDVIEW_REQ"));
                    row2.set("FIELDVIEW_ACC",  row.get("FIELDVIEW_ACC"));

                    // indexVal is null for any field missing from the index map, and that null
                    // goes into all three INDEX columns.
                    String indexVal = (String) indexMap.get(fName);
                    
                    row2.set("MANDATORY_REQ",  row.get("MANDATORY_REQ"));
                    row2.set("MANDATORY_TECH", row.get("MANDATORY_TECH"));
                    row2.set("MANDATORY_ACC",  row.get("MANDATORY_ACC"));

                    row2.set("INDEX_TECH", indexVal);
                    row2.set("INDEX_REQ",  indexVal);
                    row2.set("INDEX_ACC",  indexVal);
                    

                    if("status".equals(fName))
                    {
                        row2.set("DEFAULT_VALUE_REQ",openID.toString());
                        row2.set("DEFAULT_VALUE_TECH",openID.toString());
                        row2.set("DEFAULT_VALUE_ACC",openID.toString());
                    }else if("priority".equals(fName))
                    {
                        row2.set("DEFAULT_VALUE_REQ",priorVal);
                        row2.set("DEFAULT_VALUE_TECH",priorVal);
                        row2.set("DEFAULT_VALUE_ACC",priorVal);
                    }else
                    {
                        row2.set("DEFAULT_VALUE_REQ", row.get("DEFAULT_VALUE_REQ"));
                        row2.set("DEFAULT_VALUE_TECH", row.get("DEFAULT_VALUE_TECH"));
                        row2.set("DEFAULT_VALUE_ACC", row.get("DEFAULT_VALUE_ACC"));
                    }
                    dobj.addRow(row2);
                }
            }

            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
            // Read after add so the value is the one the saved template row carries.
            reqTemplateID = (Long)dobj.getFirstValue("RequestTemplate_List", "TEMPLATEID");
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception while saving Request Template values: ", e);
        }
        logger.log(Level.INFO," Exiting setCopryConfigDefaultReqTemplate");
        return reqTemplateID;
    }

    /**
     * Copies notification templates from six parallel vectors. In order they hold type, subject,
     * content, enabled flag, module and display name.
     */
    public void setCopyConfigNotificationContent(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigNotificationContent");

        Vector vecNotificationContent = new Vector();
        Vector notifyTypeVect  = new Vector();
        Vector subjectVect     = new Vector();
        Vector contentVect     = new Vector();
        Vector isenabledVect   = new Vector();
        Vector moduleVect      = new Vector();
        Vector displayNameVect = new Vector();

        vecNotificationContent = getNotificationContentVectorForDept(scpConfigDeptID);

        notifyTypeVect  = (Vector)vecNotificationContent.get(0);
        subjectVect     = (Vector)vecNotificationContent.get(1);
        contentVect     = (Vector)vecNotificationContent.get(2);
        isenabledVect   = (Vector)vecNotificationContent.get(3);
        moduleVect      = (Vector)vecNotificationContent.get(4);
        displayNameVect = (Vector)vecNotificationContent.get(5);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        for(int i=0; i<notifyTypeVect.size(); i++)
        {
            Row r_notif = new Row("NotificationContent");
            r_notif.set("NOTIFICATIONTYPE", (String) notifyTypeVect.get(i));
            r_notif.set("SUBJECT",  (String) subjectVect.get(i));
            r_notif.set("CONTENT",  (String) contentVect.get(i));
            r_notif.set("ISENABLED", (Boolean) isenabledVect.get(i));
            r_notif.set("MODULE",  (String) moduleVect.get(i));
            r_notif.set("DISPLAYNAME",  (String) displayNameVect.get(i));
            r_notif.set("DEPARTMENTID", deptID);
            dobj.addRow(r_notif);
        }

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigNotificationContent");
    }

    /**
     * Copies the survey settings into one SurveyConfigValue row.
     */
    public void setCopyConfigSurvey(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigSurvey");

        Hashtable survey = new Hashtable();

        survey = getSurveySettingsForDept(scpConfigDeptID);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row r_survey = new Row("SurveyConfigValue");

        // If the source has no survey settings, no row is built and add is still called with an
        // empty DataObject.
        if(survey != null)
        {
            r_survey.set("ISSURVEYENABLED", (Boolean) survey.get("isEnabled"));
            r_survey.set("SURVEYMODE", (String) survey.get("mode"));
            r_survey.set("FREQUENCY", (Integer) survey.get("frequency"));
            r_survey.set("MESSAGE", (String) survey.get("message"));
            r_survey.set("SENDER", (String) survey.get("sender"));
            r_survey.set("SUCCESSMESSAGE", (String) survey.get("successmsg"));
            r_survey.set("FAILUREMESSAGE", (String) survey.get("failuremsg"));
            r_survey.set("THANKYOUMESSAGE",(String) survey.get("thankumsg"));
            r_survey.set("DESCRIPTION", (String) survey.get("desc"));
            r_survey.set("DEPARTMENTID", deptID);
            dobj.addRow(r_survey);
        }

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigSurvey");
    }

    /**
     * Inserts four fixed support plans. Only "Default Support Plan" has ISDEFAULT true, and
     * getDefaultSupportPlanID relies on that. Silver and the default plan share plan type 3.
     */
    public void setCopyConfigSupportPlan(Long scpConfigDeptID,Long deptID) throws Exception   
    {
        logger.log(Level.INFO," Entering setCopyConfigSupportPlan");

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row r1 = new Row("SupportPlanDefinition");
        r1.set("SUPPORTPLANNAME", "Platinum");
        r1.set("SUPPORTPLANTYPEID", new Long("1"));
        r1.set("ISDEFAULT", false);
        r1.set("DEPARTMENTID", deptID);
        dobj.addRow(r1);
        Row r2 = new Row("SupportPlanDefinition");
        r2.set("SUPPORTPLANNAME", "Gold");
        r2.set("SUPPORTPLANTYPEID", new Long("2"));
        r2.set("ISDEFAULT", false);
        r2.set("DEPARTMENTID", deptID);
        dobj.addRow(r2);     
        Row r5 = new Row("SupportPlanDefinition");
        r5.set("SUPPORTPLANNAME", "Silver");
        r5.set("SUPPORTPLANTYPEID", new Long("3"));
        r5.set("ISDEFAULT", false);
        r5.set("DEPARTMENTID", deptID);
        dobj.addRow(r5);    
        Row r6 = new Row("SupportPlanDefinition");
        r6.set("SUPPORTPLANNAME", "Default Support Plan");
        r6.set("SUPPORTPLANTYPEID", new Long("3"));
        r6.set("ISDEFAULT", true);
        r6.set("DEPARTMENTID", deptID);
        dobj.addRow(r6);
        // The rate type is looked up in deptID, so it must already exist there. rateTypeId is null
        // if none is found.
        Criteria crit = new Criteria(Column.getColumn("RateTypeDefinition", "RATETYPENAME"),"sdp.ratetype.normalrate.name",0);
        crit = crit.and(new Criteria(Column.getColumn("RateTypeDefinition", "DEPARTMENTID"),deptID,0));
        Long rateTypeId = (Long)DBUtilities.getInstance().getResultObject("RateTypeDefinition", crit, "RATETYPEID");

        // Only Platinum and Gold get a cost row, each at 0.00. Both rows point to their plan's
        // SUPPORTPLAN_ID, so the plan rows must be saved in this same add.
        Row r3 = new Row("SupportPlan_Cost");
        r3.set("SUPPORTPLAN_ID", r1.get("SUPPORTPLAN_ID"));
        r3.set("RATETYPEID", rateTypeId);
        r3.set("RATETYPECOST", new Double("0.00"));
        dobj.addRow(r3);
        Row r4 = new Row("SupportPlan_Cost");
        r4.set("SUPPORTPLAN_ID", r2.get("SUPPORTPLAN_ID"));
        r4.set("RATETYPEID", rateTypeId);
        r4.set("RATETYPECOST", new Double("0.00"));
        dobj.addRow(r4);

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigSupportPlan");
    }

    /**
     * Finds the department's support plan whose ISDEFAULT is true, the "Default Support Plan"
     * created by setCopyConfigSupportPlan.
     */
    public Long getDefaultSupportPlanID(Long departmentID) throws Exception
    {
        DataObject dobj = ResourcesUtil.getInstance().getSupportPlanDefinitionDO(departmentID);
        Long supportPlanID = (Long) dobj.getValue("SupportPlanDefinition","SUPPORTPLAN_ID",
                new Criteria(Column.getColumn("SupportPlanDefinition", "ISDEFAULT"),true,0));
        return supportPlanID;
    }

    /**
     * Inserts four fixed levels. levelName and levelDescription are paired by index.
     */
    public void setDefaultLevel(Long departmentID) throws Exception
    {
        String[] levelName = {"Tier 1","Tier 2","Tier 3","Tier 4"};
        String[] levelDescription = {"Info","Tips","Trouble Shooting 1","Trouble Shooting 2"};

        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        // The bound of 4 must match the length of both arrays.
        for(int i=0; i<4; i++)
        {
            Row r_level = new Row("LevelDefinition");
            r_level.set("LEVELNAME", levelName[i]);
            r_level.set("LEVELDESCRIPTION", levelDescription[i]);
            r_level.set("DEPARTMENTID", departmentID);
            dobj1.addRow(r_level);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    }

    /**
     * Inserts three fixed request modes, with names and descriptions paired by index.
     */
    public void setDefaultMode(Long departmentID) throws Exception
    {
        String[] modeName = {"E-Mail","Web Form","Phone Call"};
        String[] modeDescription = {"Request through mail","Request through web form","Request through phone call"};

        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        // The bound of 3 must match the length of both arrays.
        for(int i=0; i<3; i++)
        {
            Row r_mode = new Row("ModeDefinition");
            r_mode.set("MODENAME", modeName[i]);
            r_mode.set("MODEDESCRIPTION", modeDescription[i]);
            r_mode.set("DEPARTMENTID", departmentID);
            dobj1.addRow(r_mode);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    }
}
