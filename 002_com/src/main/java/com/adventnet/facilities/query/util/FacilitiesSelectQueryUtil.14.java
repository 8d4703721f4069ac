package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.RoomTypeDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil 
{
    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    public boolean addReadingDetails(String valueString, HttpServletRequest request) throws Exception 
    {
        String[] valueArray = valueString.split(";");
        String readingEntryID = valueArray[0];//here valueArray[0] is readingEntryID
        String readingUnitID = valueArray[1];
        String resourceID = valueArray[2];
        String ownerID = valueArray[3];
        String repeatFrequency = valueArray[4];
        String readingValue = valueArray[5];
        
        Long columnAliasID, valueStilNow=0L, finalValue;
        HashMap sWorkOrderIds;
        
        
        //here find the respective column almias id of the resource..where we store the field sum value
        columnAliasID = FDAssetUtil.getInstance().getColIDForReadingUnitID(new Long(readingUnitID));
        
        //here get the value accumulated so far...
        if (columnAliasID != null) {
            valueStilNow = FDServiceDeskUtil.getInstance().getUDFFieldSumValue(columnAliasID, resourceID);
        }
        
        //final value wil be accumulated value so far plus the value asked for building request... 
        
        finalValue = valueStilNow + new Long(readingValue);
        
        
        //get overFlow service requests for the given column alias id so that we can generate request for that..
        sWorkOrderIds = FDAssetUtil.getInstance().getOverFlowSReqIds(finalValue, columnAliasID, new Long(resourceID));
        
        
        logger.log(Level.FINE, "request Generated for this sWorkOrderIds::::::::{0}", sWorkOrderIds);
        
        //generate requests for the service workorder IDs held as the map's keys
        Iterator iter = sWorkOrderIds.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Long key = (Long) entry.getKey();
            Long workOrderID = FDWorkOrderUtil.getInstance().createReqFromSReq(key, request);

            logger.log(Level.FINE, "request Generated for this workOrderID::::::::{0}", workOrderID);
        }
        
        //check defer entry
        boolean isDefer = FDAssetUtil.getInstance().checkDeferEntry(new Long(resourceID), new Long(readingUnitID));
        logger.log(Level.FINE, "isDefer:: in addReadingDetails()::::::::{0}", isDefer);
        
        if (!isDefer) {
            try {
                DataObject readingEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Calendar c = Calendar.getInstance();
                Long date = c.getTimeInMillis();

                if (repeatFrequency.equals("Daily")) {
                    Row readingEntryRow = new Row("ResourceDailyReading");
                    readingEntryRow.set("USERID", new Long(ownerID));
                    readingEntryRow.set("RESOURCEID", new Long(resourceID));
                    readingEntryRow.set("READINGUNITID", new Long(readingUnitID));
                    readingEntryRow.set("DATE", date);
                    readingEntryRow.set("VALUE", readingValue);
                    readingEntryDO.addRow(readingEntryRow);
                }
                
                if (repeatFrequency.equals("Weekly")) {
                    Row readingEntryRow = new Row("ResourceWeeklyReading");
                    readingEntryRow.set("USERID", new Long(ownerID));
                    readingEntryRow.set("RESOURCEID", new Long(resourceID));
                    readingEntryRow.set("READINGUNITID", new Long(readingUnitID));
                    readingEntryRow.set("DATE", date);
                    readingEntryRow.set("VALUE", readingValue);
                    readingEntryDO.addRow(readingEntryRow);
                }
                if (repeatFrequency.equals("Monthly")) {
                    Row readingEntryRow = new Row("ResourceMonthlyReading");
                    readingEntryRow.set("USERID", new Long(ownerID));
                    readingEntryRow.set("RESOURCEID", new Long(resourceID));
                    readingEntryRow.set("READINGUNITID", new Long(readingUnitID));
                    readingEntryRow.set("DATE", date);
                    readingEntryRow.set("VALUE", readingValue);
                    readingEntryDO.addRow(readingEntryRow);
                }
                if (readingEntryDO != null) {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    ResourcesUtil.getInstance().getPersistenceRemote().add(readingEntryDO);
                    ResourcesUtil.getInstance().getUserTransaction().commit();

                    Criteria c1 = new Criteria(new Column("ReadingEntry", "READINGENTRYID"), new Long(readingEntryID), 0);
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                }
                return true;
            } catch(Exception e) {
                logger.log(Level.FINE, "Exception occured while adding Reading Deatils::::::{0}", e);
                return false;
            }
        } else {
            logger.log(Level.FINE, "this resource has been defered in this period::::::resourceID::::::{0}", resourceID);
            return false;
        }
    }
    
    public boolean addDeferReadingDetails(String valueString) throws Exception
    {
        logger.log(Level.FINE, "inside addDeferReadingDetails() valueString::{0}", valueString);
        String[] valueArray = valueString.split(";");
        String readingEntryID = valueArray[0];//here valueArray[0] is readingEntryID
        String readingUnitID = valueArray[1];
        String resourceID = valueArray[2];
        String ownerID = valueArray[3];
        String repeatFrequency = valueArray[4];
        String deferStartDate = valueArray[5];
        String deferEndDate = valueArray[6];
        String deferReason = valueArray[7];
        
        try {
            DataObject deferReadingEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();


            Row deferReadingEntryRow = new Row("ReadingDeferEntry");
            deferReadingEntryRow.set("USERID",new Long(ownerID));
            deferReadingEntryRow.set("RESOURCEID",new Long(resourceID));
            deferReadingEntryRow.set("READINGUNITID",new Long(readingUnitID));
            deferReadingEntryRow.set("STARTDATE",new Long(DateTime.dateInLong(deferStartDate,"yyyy-MM-dd") ));
            deferReadingEntryRow.set("ENDDATE",new Long(DateTime.dateInLong(deferEndDate,"yyyy-MM-dd") ));
            deferReadingEntryRow.set("REASON",deferReason);
            
            deferReadingEntryDO.addRow(deferReadingEntryRow);
            
            if(deferReadingEntryDO != null){
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().getPersistenceRemote().add(deferReadingEntryDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                //remove the now deferred entry from the reading entry table...
                Criteria c1 = new Criteria(new Column("ReadingEntry", "READINGENTRYID"), new Long(readingEntryID), 0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
            }
            
            return true;
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception occured while adding Reading Deatils::::::{0}", e);
            return false;
        }
    }
    public boolean checkdomain(String domainName) throws Exception
    {    	
        boolean isexits= false;
        Criteria c=null;
        if(domainName != null && !domainName.equals("") )
        {
            logger.log(Level.FINE,"INSIDE STR"+ domainName);
            c = new Criteria(new Column("DomainInfo", "DOMAINNAME"),domainName,0, false);
        }         
        SelectQuery sq = new SelectQueryImpl(new Table("DomainInfo"));
        sq.addSelectColumn(new Column("DomainInfo", "*"));
        sq.setCriteria(c);
        DataObject domainDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        if(domainDO.isEmpty())
        {
            return isexits;
        }
        if (domainDO.containsTable("DomainInfo")) 
        {
        	isexits=true;	
        }
        return isexits;
    } 
    public boolean addNewDomain(String domainName) throws Exception 
    {
        try {
            DataObject addDomainDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            
            Row r_domain = new Row("DomainInfo");
            r_domain.set("DOMAINNAME",domainName);
            addDomainDO.addRow(r_domain);
            
            ResourcesUtil.getInstance().getPersistenceRemote().add(addDomainDO); 
            return true;
        } catch (Exception e) { 
            logger.log(Level.FINE, "Exception occured while adding domain::::::{0}", e);
            return false;
        }
    }
    public boolean updateServiceType(String valueString) throws Exception 
    {
        try {
            DataObject serviceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            serviceDO = updateServiceDO(serviceDO, valueString);
            ResourcesUtil.getInstance().getPersistenceRemote().add(serviceDO); 
            return true;
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception occured while updating Service Type::::::{0}", e);
            return false;
        }
    }
    public DataObject updateServiceDO(DataObject serviceDO, String valueString) throws Exception 
    {
        String[] valueArray = valueString.split(";");
        String gcID = valueArray[0];//here valueArray[0] is the GlobalConfig ID
        String serviceType = valueArray[1];        
        UpdateQueryImpl Upql = new UpdateQueryImpl("GlobalConfig");            
        if(serviceType != null){
            Upql.setUpdateColumn("PARAMVALUE",serviceType);
        }
        Criteria c1 = new Criteria(new Column("GlobalConfig", "GLOBALCONFIGID"), new Long(gcID), 0);  
        Upql.setCriteria(c1);        
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);       
        return serviceDO;
    }
    public boolean saveFloorLayout(Long floorId, String valueString) throws Exception 
    {
        boolean layoutSaved = false;
        BufferedWriter out1 = null;
        FileOutputStream fout1 = null;
        try {
                    String appPath = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+"floorLayout"+File.separator+floorId;
                    File mkdir = new File(appPath);
                    System.out.println("mkdir:::::::::::::::::"+mkdir);
                    mkdir.mkdirs();
                    String filePath = appPath+File.separator+"floorLayout.html";
                    if(new File(filePath).exists()) {
                        new File(filePath).delete();
                    } 
                    File f = new File(filePath);
                    if(!f.exists()) {
                        f.createNewFile();
                    }
                    fout1 = new FileOutputStream ( new File(filePath) , true );
                    out1 = new BufferedWriter(new OutputStreamWriter(fout1, "UTF8"));
                    StringBuffer buffer1 = new StringBuffer();
                    buffer1.append(valueString);
                    out1.write(buffer1.toString());
                    out1.flush();
                    buffer1=null;
                    out1.flush();
                    layoutSaved = true;
        } catch (Exception e1) {
            throw e1;
        } finally {            
            if (fout1 != null) {
                fout1.close();
             }
            if (out1 != null) {
                out1.close();
             }
        }
        return layoutSaved;
    }
    
    public String isRoomAvailable(Long roomid) throws Exception
    {
    	String roomString ="false";
    	Criteria crit=null;
        String tableName="RoomDefinition";
        SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column("RoomDefinition", "*"));
        crit=new Criteria(new Column("RoomDefinition", "ROOMID"), roomid,0);
        sq.setCriteria(crit);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        compDO.getRows("RoomDefinition");
        
        
        if(compDO.containsTable("RoomDefinition"))
        {
            Iterator domains = compDO.getRows(tableName);
            while(domains.hasNext())
            {
                Row row = (Row)domains.next();
                String roomName = (String)row.get("ROOMNAME");
                roomString=roomid+"="+roomName;
            }
        }
        logger.log(Level.FINE,"&&&&&&&&&&&&roomString={0}",roomString);
        return roomString;
    }
    
    public HashMap getEditRoomTypeDetails(Long roomTypeId) throws Exception
    {
        logger.log(Level.FINE,"Retreive Room Type details : {0}",roomTypeId);
        
        SelectQuery sq = new SelectQueryImpl(new Table("RoomType"));
        sq.addSelectColumn(new Column("RoomType", "*"));
        sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "*"));
        sq.addSelectColumn(new Column("RoomTypeVsResources", "*"));
        
        String[]  roomTypeID1 = {"ROOMTYPEID"};
        String[]  roomTypeID2 = {"TYPEID"};
        String[]  roomTypeID3 = {"ROOMID"};
        
        Join join1 = new Join("RoomType","RoomTypeVsRoomStandard",roomTypeID1,roomTypeID2,1);
        sq.addJoin(join1);
        Join join2 = new Join("RoomType","RoomTypeVsResources",roomTypeID1,roomTypeID3,1);
        sq.addJoin(join2);
        
        Criteria c = new Criteria(new Column("RoomType", "ROOMTYPEID"), roomTypeId, 0);
        sq.setCriteria(c);
        
        logger.log(Level.FINE,"SelectQuery to fetch room type details : {0}",sq);
        
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap bHash = new HashMap();
        Long finalResult = 1L;
        if(dObject.isEmpty()) {
            return bHash;
        }
        
        Iterator domains = dObject.getRows("RoomType");
        Long rId = null;
        Long roomStandardId = null;
        String resourceId = null;
        String roomTypeName = null;
        String roomTypeDescription = null;
        String roomStandard = null;
        Long area = null;
        Long employeeCount= null;
        String resourceName = null;
        String resourceCount = null;
        Vector resourceIdVec = null;
        Vector resourceNameVec = null;
        Vector rIdVec = null;
        Vector resourceCountVec = null;
        
        
        if(domains.hasNext()) {
            Row row = (Row)domains.next();
            if(row.get("ROOMTYPENAME") != null) {
                roomTypeName = (String) row.get("ROOMTYPENAME");
            }
            if(row.get("ROOMTYPEDESC") != null) {
                roomTypeDescription = (String) row.get("ROOMTYPEDESC");
            }
            if(row.get("ROOMAREA") != null) {
                area =(Long) row.get("ROOMAREA") ;
            }
            if(row.get("EMPLOYEECOUNT") != null) {
                employeeCount =(Long) row.get("EMPLOYEECOUNT") ;
            }
            bHash.put("RoomTypeName",roomTypeName);
            bHash.put("RoomTypeDescription", roomTypeDescription);
            bHash.put("Area", area);
            bHash.put("EmployeeCount",employeeCount);    
        }
       
        if(dObject.containsTable("RoomTypeVsRoomStandard")) {
            Row row = dObject.getFirstRow("RoomTypeVsRoomStandard");            
            if(row.get("STANDARDID") !=  null) {
                roomStandardId = (Long) row.get("STANDARDID");               
                roomStandard = getRoomStandard(roomStandardId);
            }
            bHash.put("RoomStandardId", roomStandardId);
            bHash.put("RoomStandard", roomStandard);
        }
        
        if(dObject.containsTable("RoomTypeVsResources")) {
            Iterator resourceDomain = dObject.getRows("RoomTypeVsResources");
            while(resourceDomain.hasNext()) {
                Row row = (Row)resourceDomain.next();
                if(row.get("ID") != null) {
                     if(resourceId == null) {
                         resourceId = row.get("ID").toString()+",";
                     } else if(resourceId != null) {
                         resourceId += row.get("ID").toString()+",";
                     }
                    resourceIdVec = strUtil.makeVector(resourceId.toString(), ",");
                }
                
                if(row.get("RESOURCENAME") != null) {
                    if(resourceName == null) {
                        resourceName = (String) row.get("RESOURCENAME") + ",";
                    } else if(resourceName != null) {
                        resourceName += (String) row.get("RESOURCENAME") + ",";
                    }
                    resourceNameVec = strUtil.makeVector(resourceName, ",");
                }
                
                if(row.get("COUNT") != null) {
                    if(resourceCount == null) {
                        resourceCount = row.get("COUNT").toString() + ",";
                    } else if(resourceCount != null) {
                        resourceCount += row.get("COUNT").toString()+",";
                    }
                    resourceCountVec = strUtil.makeVector(resourceCount.toString(), ",");
                }
            }
            rIdVec = getComponentTypeId(resourceNameVec);
            if(rId != null) {                
                rIdVec = strUtil.makeVector(rId.toString(), ",");
            }
            bHash.put("ResourceId", rIdVec);
            bHash.put("ResourceName", resourceNameVec);
            bHash.put("ResourceCount", resourceCountVec);
        }
        return bHash;
    }
    
    public String getRoomStandard(Long roomStandardId) throws Exception
    {
        logger.log(Level.FINE,"Retreive Room Standard corresponding to the roomstandard id : {0}",roomStandardId);
        
        String roomStandard = null;
        
        String tableName = "RoomStandard";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        
        Criteria c = new Criteria(new Column(tableName, "STANDARDID"), roomStandardId, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        Iterator domains = dObject.getRows(tableName);
        
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            if("STANDARDNAME" != null){
                roomStandard = (String) row.get("STANDARDNAME");       
            }               
        }
        return roomStandard;
    }
    
    public DataObject updateRoomTypeDO(DataObject rtDO, RoomTypeDefForm f, HttpServletRequest request) throws Exception 
    {
        logger.log(Level.FINE, "Update room type details in the respective tables : {0}", f);
        String roomTypeId = f.getRoomTypeID();
        String description = f.getDescription();
        String roomType = f.getRoomType();
        String componentType = f.getComponentType();
        String area = f.getRoomArea();
        String empCount = f.getEmpCount();
        String standardId = f.getRoomStandard();
        String resource = f.getResource();
        String resourceCount = f.getResourceCount();
        Vector resourceVec = null;
        Vector resourceCountVec = null;
        
        if(resource != null) {              
                 resourceVec = strUtil.makeVector(resource, ",");
          }
       
        if(resourceCount != null) {              
                 resourceCountVec = strUtil.makeVector(resourceCount, ",");
          }

        UpdateQueryImpl Upql = new UpdateQueryImpl("RoomType");            
        Upql.setUpdateColumn("ROOMTYPENAME",roomType);
        Upql.setUpdateColumn("ROOMTYPEDESC",description);
        if(area != null && !area.equals("")) {
            Upql.setUpdateColumn("ROOMAREA",new Long(area));
        }
        Upql.setUpdateColumn("EMPLOYEECOUNT",new Long(empCount));
        Criteria c1 = new Criteria(new Column("RoomType", "ROOMTYPEID"), new Long(roomTypeId), 0); 
        Upql.setCriteria(c1);    
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
        for(int j=0;j<resourceVec.size();j++)
        {
            Row roomTypeVsResources = new Row("RoomTypeVsResources");
            roomTypeVsResources.set("ROOMID",new Long(roomTypeId));
            roomTypeVsResources.set("RESOURCENAME",(resourceVec.get(j)));
            roomTypeVsResources.set("COUNT",(resourceCountVec.get(j)));
            rtDO.addRow(roomTypeVsResources);
        }
        
        
        UpdateQueryImpl Upql3 = new UpdateQueryImpl("RoomTypeVsRoomStandard"); 
        Upql3.setUpdateColumn("STANDARDID",new Long(standardId));
        Criteria c3 = new Criteria(new Column("RoomTypeVsRoomStandard", "TYPEID"), new Long(roomTypeId), 0);  
        Upql3.setCriteria(c3);
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql3);
       
     
        return rtDO;
    }
}
