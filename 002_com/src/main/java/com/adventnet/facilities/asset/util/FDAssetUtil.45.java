package com.adventnet.facilities.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil{
    
    private StringUtil strUtil = new StringUtil();
    
    private static Logger logger;

public boolean IsAssetBooked(Long rId,String bookingDate,String startTime,String endTime) throws Exception{
        
        logger.log(Level.INFO, "IsAssetBooked() sId={0}  bookingDate={1} startTime={2} endTime={3}",new Object[]{rId,bookingDate,startTime,endTime});
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AssetBookingDefinition"));
        sqImpl.addSelectColumn(new Column("AssetBookingDefinition", "*"));
        Criteria c = new Criteria(new Column("AssetBookingDefinition", "ASSETID"), rId, 0);
        
        if((bookingDate!= null) && (bookingDate.startsWith("0"))){
            System.out.println("wwwwwwwoooooooooooooooooooowwwwwwwwwwwwwwww:"+bookingDate);
        }
        else if((bookingDate == null) && (startTime == null) )
            return false;
        else
            System.out.println("tttttttttttttttttttttttttttttttttttttttttttt="+bookingDate);
        
        
        Criteria c1 = new Criteria(new Column("AssetBookingDefinition", "DATE"), bookingDate, 0);
        c = c.and(c1);
        sqImpl.setCriteria(c);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        // startTime and endTime must be "hour_flag" strings. A missing "_" or a non-numeric part
        // throws here, and booked rows are parsed the same way below.
        String[] currstArray = startTime.split("_");
        String[] currendArray = endTime.split("_");
        int currstHr = Integer.parseInt(currstArray[0]);
        int currstMin = Integer.parseInt(currstArray[1]);
        int currendHr = Integer.parseInt(currendArray[0]);
        int currendMin = Integer.parseInt(currendArray[1]);
        
        // Stored end times name the last booked half-hour slot, so the end is moved forward by one
        // slot before comparing. For example, "9_5" becomes 10_0, which is 600 minutes, and "9_0"
        // becomes 9_5, which is 570 minutes.
        if(currendMin==5){
            currendHr++;
            currendMin =0;
        }
        else
            currendMin =5;
        
        int currentstTime= getTimeinMin(currstHr,currstMin);
        int currentendTime= getTimeinMin(currendHr,currendMin);
        
        logger.log(Level.INFO, "currendHr:::::{0}   currendMin:::::{1}",new Object[]{currendHr,currendMin});
        
        if (compDO.containsTable("AssetBookingDefinition")) {
            Iterator rows = compDO.getRows("AssetBookingDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                String stTimeString=(String)row.get("START_TIME");
                String endTimeString=(String)row.get("END_TIME");
                String[] stArray = stTimeString.split("_");
                String[] endArray = endTimeString.split("_");
                int stHr = Integer.parseInt(stArray[0]);
                
                int stMin = Integer.parseInt(stArray[1]);
                int endHr = Integer.parseInt(endArray[0]);
                int endMin = Integer.parseInt(endArray[1]);
                
                // This is the same half-hour shift as for the requested end, so both intervals are
                // measured the same way.
                if(endMin==5){
                  endHr++;
                  endMin =0;
                }
                 else
                endMin =5;
                
                int stTime= getTimeinMin(stHr,stMin);
                int enTime= getTimeinMin(endHr,endMin);
                
        // The test is strict, so a request starting exactly where a booking ends (600 against 600)
        // is not a clash.
        if(currentendTime>stTime && currentstTime < enTime){ // the requested slot overlaps an existing booking
                  // Both branches return true, so any overlap counts as booked. The inner test
                  // only decides whether the reverse-booking line is logged.
                  if(((currentstTime >currentendTime) && (currentstTime < enTime)&& (currentstTime > stTime))||
                         ((currentendTime < enTime)&&(currentendTime > stTime))){
                        logger.log(Level.FINE, "this is for reverse booking ");
                        return true;
                    }
                    else
                    return true;
                }
            }
        }
        
        return false;
    }
    
  public HashMap getBookableAssets() throws Exception {

        String[] columns00 = {"RESOURCEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        Join join1 = new Join("Resources", "StaticGroup", columns00, columns00, 1);
        sqImpl.addSelectColumn(new Column("StaticGroup", "*"));
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addJoin(join1);
        Criteria c1 = new Criteria(new Column("StaticGroup", "GROUPID"), 1l, 0);
        sqImpl.setCriteria(c1);
        // Key and value are the same id, so the map works as a lookup set and duplicate rows
        // collapse into one entry.
        HashMap bookableAssets = new HashMap();
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("Resources")) {
            Iterator rows = compDO.getRows("Resources");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long assetId = (Long) row.get("RESOURCEID");
                bookableAssets.put(assetId, assetId);
            }
        }
        return bookableAssets;

    }
    public ArrayList getAssetBookingSummary(HttpServletRequest request, Long userId,String viewType) throws Exception {
       
        ArrayList assetBookingList = new ArrayList();
        ArrayList colList = new ArrayList();

        colList = getBookingColumnHeaders(request);
        assetBookingList.add(0, colList);
        String date = getInstance().getDateTodayForBooking();
        // When no booking matches, constructAssetBookingSummary returns null. The caller then gets
        // null rather than a list holding only the headers.
        assetBookingList = constructAssetBookingSummary(assetBookingList, userId,viewType,date,request);
        return assetBookingList;
    }
        
    public ArrayList constructAssetBookingSummary(ArrayList colList, Long userId,String viewType,String date,HttpServletRequest request) throws Exception {
        
        String tableName = "AssetBookingDefinition";
        String tableName1 = "AssetRequesterDetails";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        boolean isSupervisor = false;
        String[] column1 = {"ABID"};
        String[] column2 = {"ARDID"};
        Join join1 = new Join(tableName, tableName1, column1, column2, 1);
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.addSelectColumn(new Column(tableName1, "ARDID"));
        sq.addSelectColumn(new Column(tableName1, "REQUESTERID"));
        sq.addSortColumn(new SortColumn(new Column(tableName, "START_DATE"), true));
        sq.addJoin(join1);

        isSupervisor = isUserSupervisor(userId);
        Criteria c = null;
        Vector userVector=null;
        
        if(viewType.equals("Today")){
            // Only one leading "0" is stripped, so the value matches DATE as it is stored without
            // it.
            date=(date.startsWith("0"))?date.substring((1),date.length()):date;
            
            c = new Criteria(new Column(tableName, "DATE"), date, 0);
        }
        
        else if(viewType.equals("Week")){
            String totalDays = FDMeetingTypeDefUtil.getInstance().getNextSetOfBookingDates(date);
            ArrayList dateList = new ArrayList();
            if((totalDays != null) && !totalDays.equals(""))
            {
                userVector = strUtil.makeVector(totalDays, ",");
                    Criteria c2 = null;
                    if(userVector != null){
                                // Each of the seven dates loses one leading "0", as in the Today
                                // branch. Fewer than seven entries throw, and any beyond seven are
                                // ignored.
                                c = new Criteria(new Column(tableName, "DATE"), (userVector.get(0).toString()).startsWith("0") ? (userVector.get(0).toString()).substring((1),(userVector.get(0).toString()).length()):(userVector.get(0).toString()), 0);
                                c2 = new Criteria(new Column(tableName, "DATE"), (userVector.get(1).toString()).startsWith("0") ? (userVector.get(1).toString()).substring((1),(userVector.get(1).toString()).length()):(userVector.get(1).toString()), 0);
                                c = c.or(c2);
                                c2 = new Criteria(new Column(tableName, "DATE"), (userVector.get(2).toString()).startsWith("0") ? (userVector.get(2).toString()).substring((1),(userVector.get(2).toString()).length()):(userVector.get(2).toString()), 0);
                                c = c.or(c2);
                                c2 = new Criteria(new Column(tableName, "DATE"), (userVector.get(3).toString()).startsWith("0") ? (userVector.get(3).toString()).substring((1),(userVector.get(3).toString()).length()):(userVector.get(3).toString()), 0);
                                c = c.or(c2);
                                c2 = new Criteria(new Column(tableName, "DATE"), (userVector.get(4).toString()).startsWith("0") ? (userVector.get(4).toString()).substring((1),(userVector.get(4).toString()).length()):(userVector.get(4).toString()), 0);
                                c = c.or(c2);
                                c2 = new Criteria(new Column(tableName, "DATE"), (userVector.get(5).toString()).startsWith("0") ? (userVector.get(5).toString()).substring((1),(userVector.get(5).toString()).length()):(userVector.get(5).toString()), 0);
                                c = c.or(c2);
                                c2 = new Criteria(new Column(tableName, "DATE"), (userVector.get(6).toString()).startsWith("0") ? (userVector.get(6).toString()).substring((1),(userVector.get(6).toString()).length()):(userVector.get(6).toString()), 0);
                                c = c.or(c2);
                    }
              }
        }

        Criteria c1 = null;

        // Non-supervisors see only their own requests, and only for assets located at their site.
        // The location join is added just for this case.
        if (!isSupervisor) {
            c1 = new Criteria(new Column(tableName1, "REQUESTERID"), userId, 0);
            Criteria c2 = null;
            String[] column3 = {"ASSETID"};
            String[] column4 = {"RESOURCEID"};
            Join join2 = new Join(tableName,"ResourceLocation", column3, column4, 1);
            sq.addSelectColumn(new Column("ResourceLocation", "*"));
            sq.addJoin(join2);
            HashMap UserSiteDetails = getSiteForUser(request);
            Long userSiteId =(Long)UserSiteDetails.get("siteID");
            c2 = new  Criteria(new Column("ResourceLocation", "SITEID"), userSiteId, 0);
            c1= c1.and(c2);
        }
        // c is set only by the Today branch or by a non-empty Week result. Any other viewType, or
        // an empty date list, leaves it null here.
        c = c.and(c1);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch asset details : {0}", RelationalAPI.getInstance().getSelectSQL(sq));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (dObject.isEmpty()) {
            return null;
        }

        Row row;
        Iterator domains = dObject.getRows(tableName);
        int i = 1;
        while (domains.hasNext()) {
            row = (Row) domains.next();
            String title = (String) row.get("BOOKINGTITLE");
            String startCell = (String) row.get("START_TIME");
            Vector startTimeVec = strUtil.makeVector(startCell, "_");
            int first_StartCell = Integer.parseInt((String)startTimeVec.get(0));
            // A start string beginning with "0" is shown as 12 am. The contains("_0") test holds
            // for the :00 slot and fails for "_5".
            if (startCell.startsWith("0")) {
                if(startCell.contains("_0"))
                startCell = "12:00 am";
                else
                startCell = "12:30 am";
            }
            else if (startCell.startsWith("12")) {
                if(startCell.contains("_0"))
                startCell = "12:00 pm";
                else 
                startCell = "12:30 pm";
                
            }
            // Hours 1 to 11 keep their number, so "9_0" becomes "9: 00 am", with a space after the
            // colon. Hour 12 matches neither this branch nor the next one and keeps the pm text
            // set above.
            if ((first_StartCell < 12) && (first_StartCell != 00)) {
                if(startCell.contains("_0"))
                startCell = startCell.replaceAll("_0", ": 00 am");
                else
                startCell = startCell.replaceAll("_5", ": 30 am");
            }
            else if(first_StartCell>12){
                // Afternoon hours drop 12, so "14_5" becomes "2:30 pm".
                String tempStr=Integer.toString(first_StartCell-12);
                if(startCell.contains("_0"))
                startCell = tempStr+":00 pm";
                else 
                startCell = tempStr+":30 pm";
            }

            String endCell = (String) row.get("END_TIME");
            Long rId = 0l;
            String rName = "-";
            rId = (Long) row.get("ASSETID");
            rName = getResourceName(rId);
            String bookingDate = (String) row.get("DATE");
            bookingDate = bookingDate.replaceAll("_", "/");
            Long abId = (Long) row.get("ABID");
            // Fields are joined by commas with no escaping, so a comma inside a name or title
            // shifts every later field for readers that split on commas.
            String completeSet = rName+","+title+","+bookingDate+","+rId+","+startCell;
            Iterator levelItr = dObject.getRows(tableName1);
            while (levelItr.hasNext()) {
                Row row1 = (Row) levelItr.next();
                Long arabid = (Long) row1.get("ARDID");
                // Requester rows are matched to this booking when ARDID equals ABID. Each match
                // appends its id and user name, so a booking with two requesters carries both
                // pairs.
                if (arabid.toString().equals(abId.toString())) {
                    Long reqId = (Long) row1.get("REQUESTERID");
                    String reqName = HdServiceDeskUtil.getInstance().getUserName(reqId);
                    completeSet = completeSet+","+reqId+","+reqName;
                }
            }
            logger.log(Level.FINE,"completeSet: for viewType{0}::::::::{1}",new Object[]{viewType,completeSet});
            // i starts at 1 because index 0 holds the column headers added by the caller.
            colList.add(i, completeSet);
            i++;
        }
        logger.log(Level.FINE,"final completeSet: for colList : {0}",new Object[]{colList});
        return colList;
    }
   public HashMap getUserOwnAssets(HttpServletRequest request,Long userId) throws Exception {
      
       // A null userId falls back to the user logged in on this request.
       if(userId == null)
        userId = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceOwner"));
        sqImpl.addSelectColumn(new Column("ResourceOwner", "*"));
        Criteria c1 = new Criteria(new Column("ResourceOwner", "USERID"), userId, 0);
        sqImpl.setCriteria(c1);
        HashMap userAssets = new HashMap();
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.FINE, "userAssets:::::::compDO:::{0}",compDO);
        
        if (compDO.containsTable("ResourceOwner")) {
            Iterator rows = compDO.getRows("ResourceOwner");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long assetId = (Long)row.get("RESOURCEID");
                userAssets.put(assetId,assetId);
            }
        }
        logger.log(Level.FINE, "userAssets::::::::::{0}",userAssets);
        return userAssets;

    }
    /**
     * The minute argument is a half-hour flag, not a number of minutes. A value of 5 adds 30 and
     * any other value adds nothing, so (9, 5) gives 570 and (14, 0) gives 840.
     */
    public int getTimeinMin(int hr, int min) {
        int time = hr * 60;
        if (min != 0) {
            if (min == 5) {
                time += 30;
            }
        }

         logger.log(Level.FINE, "hr : {0}  min :{1}  time : {2}",new Object[]{hr,min,time});
         return time;
    }
   public boolean isSMSServerSettingsMade() throws Exception{

            // The path is relative to the working directory. A missing file throws from
            // FileInputStream instead of returning false.
            String config_File = ".."+File.separator+"server/default/conf/SMSServer.conf";

            Properties prp = new Properties();
            prp.load(new FileInputStream(config_File));
            String port = prp.getProperty("serial.port");

            logger.log(Level.FINE, "!!!!!!!!!!!!!!!in isSMSServerSettingsMade() port:{0}",port);
            // This is true only when serial.port is present and not blank.
            if(port!=null && !port.trim().equals(""))
            return true;
            return false;
        }
 public Hashtable getAllAssetsByComponentType(Object componentType) throws Exception {
        Hashtable ht = new Hashtable();
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsSQL();
        Criteria criteria = null;
        // A Long matches by type id and a String by type name. Any other type adds no criteria at
        // all, and a null componentType throws at getClass.
        if (componentType.getClass().getName().equals("java.lang.Long")) {
            criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), componentType, 0);
        } else if (componentType.getClass().getName().equals("java.lang.String")) {
            criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), componentType, 0);
        }
        if (criteria != null) {
            sqImpl.setCriteria(criteria);
        }
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        Iterator it = resourceDO.getRows("Resources");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long resourceId = (Long) row.get("RESOURCEID");
            String resourceName = (String) row.get("RESOURCENAME");
            // Hashtable rejects null, so a resource with no name throws here. The name sort above
            // is not kept, because Hashtable has no order.
            ht.put(resourceId, resourceName);
        }
        return ht;
    }

    public Hashtable getAssetsByDept(Long deptID) throws Exception {
        Hashtable ht = new Hashtable();
        DataObject resourceDO = getAssetsDOByDept(deptID);
        Iterator it = resourceDO.getRows("Resources");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long resourceId = (Long) row.get("RESOURCEID");
            String resourceName = (String) row.get("RESOURCENAME");
            // Hashtable rejects null, so a resource without a name throws here.
            ht.put(resourceId, resourceName);
        }
        logger.log(Level.FINE,"getAssetsByDept >>> Assets owned by Dept "+ deptID +"  >>>> {0}",ht) ;
        return ht;
    }

    private DataObject getAssetsDOByDept(Long deptID) throws Exception {
        SelectQueryImpl sqImpl = (SelectQueryImpl) getAllAssetsOwnedSQL();
        Criteria criteria = new Criteria(Column.getColumn("ResourceOwner", "DEPTID"), deptID, 0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
        DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"getAssetsDOByDept >>>> Assets owned by user  DO >>> " ,resourceDO);
        return resourceDO;
    }

    public Long getSiteOfDepartment(Long deptID) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptID, 0);
        // This returns null when the department does not exist or is marked deleted, since getRows
        // drops deleted departments.
        Long siteId = (Long) getResultObject("DepartmentDefinition", crit, "SITEID");
        return siteId;
    }

    public Object getResultObject(String tableName, Criteria criteria, String colName) throws Exception {

       logger.log(Level.FINE,"Inside result object ..." );
        if (tableName == null || colName == null) {
           logger.log(Level.SEVERE, "TABLENAME, COLUMNNAME should not be null" );
            ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME should not be null.");
            // Callers can tell this case apart by error code 18008.
            sde.setErrorCode(18008);
            throw sde;
        }

        DataObject dobj = getRows(tableName, criteria);

        if (dobj == null || dobj.isEmpty()) {
           logger.log(Level.FINE,"dobj emtpy or null.  so returning..." );
            return null;
        }
        // When several rows match, only the first row's value is returned.
        Row row = dobj.getFirstRow(tableName);
        Object key = row.get(colName);
        logger.log(Level.FINE,"return result value : " + key );
        return key;

    }

    public DataObject getRows(SelectQuery selectQuery) throws Exception {

        DataObject dobj = null;

            dobj = DataAccessUtil.getInstance().get(selectQuery);

        return dobj;
    }
 public DataObject getRows(String tableName, Criteria criteria) throws Exception {

        // Every DepartmentDefinition lookup through this method gets ISDELETED = false added. A
        // null criteria is replaced by that filter alone.
        if ("DepartmentDefinition".equals(tableName)) { // deleted departments are left out
            Criteria c1 = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), new Boolean(false), 0);
            if (criteria == null) {
                criteria = c1;
            } else {
                criteria = criteria.and(c1);
            }
        }

        return DataAccessUtil.getInstance().get(tableName, criteria);
    }
  public Hashtable getAllAssetListForUser(Long userId) throws Exception {
        Hashtable allAssets = new Hashtable();
        Vector vec = FDServiceDeskUtil.getInstance().getSites(userId);
        SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
        Join join1 = new Join("Resources", "ComponentDefinition", new String[]{"COMPONENTID"}, new String[]{"COMPONENTID"}, 2);
        sql.addJoin(join1);
        Join join2 = new Join("ComponentDefinition", "ComponentType", new String[]{"COMPONENTTYPEID"}, new String[]{"COMPONENTTYPEID"}, 2);
        sql.addJoin(join2);
        Join join3 = new Join("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1);
        sql.addJoin(join3);
        Criteria c1 = null;
        if (vec.size() > 0) {
            c1 = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), vec.toArray(), 8);
        }
        // Users matching these roles also see resources whose SITEID is null, besides those at
        // their own sites.
        if (FDServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || !FDServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access") || FDServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
            if (c1 != null) {
                c1 = c1.or(new Criteria(Column.getColumn("ResourceLocation", "SITEID"), null, 0));
            } else {
                c1 = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            }
        }

        Criteria c2 = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), "Software",1);
        c1=c1.and(c2);

        
        
        sql.setCriteria(c1);
        sql.addSelectColumn(Column.getColumn("Resources", "*"));
        sql.addSelectColumn(Column.getColumn("ResourceLocation","*"));
        DataObject dob1 = DataAccessUtil.getInstance().get(sql);
        logger.log(Level.FINE, "dob1----->"+dob1);
        Iterator siteIter2 = dob1.getRows("Resources");
        while (siteIter2.hasNext()) {
            Row row = (Row) siteIter2.next();
            // Keys are resource ids, and Hashtable rejects a null name.
            allAssets.put(row.get("RESOURCEID"), row.get("RESOURCENAME"));
        }
        logger.log(Level.FINE,"allAssets in getAllAssetListForUser is {0}",allAssets);
        return allAssets;
    }
}
