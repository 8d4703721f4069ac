package com.adventnet.facilities.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds dashboard rows of request counts per craftperson and status, plus room, resource image
 * and category lookups.
 */
public class FDAssetUtil
{
    private static Logger logger;

    /**
     * Row layout, for n ids from getCraftPersonIDs: 0 header, 1..n-1 craftpersons, n unassigned,
     * n+1 supervisor total, n+2 footer. With the user plus three craftpersons (n=4) the list holds
     * 7 rows.
     */
    public ArrayList getUserTeamSummary(HttpServletRequest request) throws Exception 
    {
        ArrayList TeamSummary= new ArrayList();

        /* Row for UserTeamSummary - headers */
        ArrayList UserHeadRow= new ArrayList();
        UserHeadRow= getStatusNames(request);
        TeamSummary.add(0,UserHeadRow);

        ArrayList CraftPersonIDs= new ArrayList();
        CraftPersonIDs= getCraftPersonIDs(request);
		boolean unAssigned=false,isSupervisor =false;
		ArrayList StatusIds=getStatusIDs(request);

        /* Rows for UserTeamSummary - Details for CraftPersonDetails */
        for(int i=0;i<CraftPersonIDs.size();i++)
        {
            // Index 0 is the logged-in user, who gets no row of their own and is instead passed to
            // each row as the supervisor.
            if(i!=0)
            {
                TeamSummary.add(i,getReqCountForCP(request,(Long)CraftPersonIDs.get(i),(Long)CraftPersonIDs.get(0),StatusIds));
            }
        }
		isSupervisor =true;
		unAssigned=true;
        

        /* Row for UserTeamSummary - Details for Unassigned */
        TeamSummary.add(CraftPersonIDs.size(),getMyReqCountWithoutCP(request,Long.valueOf("0"),(Long)CraftPersonIDs.get(0),StatusIds));
		
		// The argument is built before the call, so this runs the unassigned-supervisor queries
		// whatever the log level.
		logger.log(Level.FINE, "old Result1::::::::{0}",getCPWithDetails(request,Long.valueOf("0"),isSupervisor ,unAssigned));		
		// isSupervisor true with unAssigned false makes this the "total" row for the logged-in
		// user's own workorders.
		TeamSummary.add(CraftPersonIDs.size()+1,getCPWithDetails(request,Long.valueOf("0"),isSupervisor,false));

		ArrayList UserFoot1Row= new ArrayList();
		UserFoot1Row= getTotalCount(request);
		TeamSummary.add(CraftPersonIDs.size()+2,UserFoot1Row);
        return TeamSummary;
    }  

    /**
     * Header columns: name label, the first two status names in query order, then the overdue
     * label. They line up with getStatusIDs only while both queries return rows in the same order.
     */
    public ArrayList getStatusNames(HttpServletRequest request) throws Exception
    {
        ArrayList<String> StatusRow = new ArrayList<String>();
        StatusRow.add(0,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.FDAssetUtil.name"));
        SelectQueryImpl sqImpl=new SelectQueryImpl(new Table("StatusDefinition"));
        sqImpl.addSelectColumn(new Column("StatusDefinition", "*"));
        DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Row row = null;
        if(compDO.containsTable("StatusDefinition"))
        {
            Iterator rows=compDO.getRows("StatusDefinition");
            int i=1;
            while(rows.hasNext())
            {
                row = (Row)rows.next();
                if(i<=2)
                {
                  String statusName = (String)row.get("STATUSNAME");
                  StatusRow.add(i,statusName);
                }
                i++;
            }
        }
        // Index 3 requires at least two status rows above; with fewer, the list is shorter than 3
        // and this add throws IndexOutOfBoundsException.
        StatusRow.add(3,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.FDAssetUtil.overDue"));
        return StatusRow;
    }
    /**
     * Returns every status ID in row order; getCPWithDetails reads only indices 0 and 1.
     */
    public ArrayList getStatusIDs(HttpServletRequest request) throws Exception
    {
        ArrayList StatusRow = new ArrayList();
        SelectQueryImpl sqImpl=new SelectQueryImpl(new Table("StatusDefinition"));
        sqImpl.addSelectColumn(new Column("StatusDefinition", "*"));
        DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Row row = null;
        if(compDO.containsTable("StatusDefinition"))
        {
            Iterator rows=compDO.getRows("StatusDefinition");
            int i=0;
            while(rows.hasNext())
            {
                row = (Row)rows.next();                 
                  Long statusID = (Long)row.get("STATUSID");
                  StatusRow.add(i,statusID);
                    i++;
                
            }
        }
        return StatusRow;
    }
    
    /**
     * Index 0 is always the logged-in user; active craftpersons supervised by that user follow,
     * sorted by name ascending. With no such craftperson the list has size 1.
     */
    public ArrayList getCraftPersonIDs(HttpServletRequest request) throws Exception
    {
        ArrayList craftPersonRow = new ArrayList();
        Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
        craftPersonRow.add(0,userID);
        SelectQuery sq = new SelectQueryImpl(new Table("CraftPersonDefinition"));
        sq.addSelectColumn(new Column("CraftPersonDefinition", "*"));
        sq.addSortColumn(new SortColumn(new Column("CraftPersonDefinition", "CRAFTPERSONNAME"),true));
        Criteria criteria = new Criteria(new Column("CraftPersonDefinition","SUPERVISORID"),userID,0);
        Criteria criteria1 = new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",0);
        criteria = criteria.and(criteria1);
        sq.setCriteria(criteria);
        DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row = null;
        if(compDO.containsTable("CraftPersonDefinition"))
        {
            Iterator rows=compDO.getRows("CraftPersonDefinition");
            int i=1;
            while(rows.hasNext())
            {
                row = (Row)rows.next();                 
                  Long craftPersonID = (Long)row.get("USERID");
                  craftPersonRow.add(i,craftPersonID);
                    i++;
                
            }
        }
        return craftPersonRow;
    }

    /**
     * Columns: label, counts for the first two statuses, then the overdue count at index 3. With
     * unAssigned set and isSupervisor clear, indices 1 and 2 stay null.
     */
    public ArrayList getCPWithDetails(HttpServletRequest request,Long userID,boolean isSupervisor,boolean unAssigned) throws Exception
    {    
        ArrayList craftPersonDetails = new ArrayList();
        ArrayList StatusIds = new ArrayList();
        String CraftPersonName = HdServiceDeskUtil.getInstance().getUserName(userID);
        String WTName = getWTForCraftPerson(userID);
        if(WTName != null) {   CraftPersonName = CraftPersonName + " - "+ WTName ; }
        StatusIds = getStatusIDs(request);
        if(unAssigned)
            craftPersonDetails.add(0,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.FDAssetUtil.unAssigned"));
        else {
			// The supervisor row shows the "total" label instead of the user's name.
			if(isSupervisor) { CraftPersonName= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.total");  }
            craftPersonDetails.add(0,CraftPersonName);
        }
        for(int i=0;i<2;i++)
        {   
			Long count = null;

            if(unAssigned)
            {
                if(isSupervisor)
                   count =  getStatusCountForSPWithoutCP(request,(Long)StatusIds.get(i),0L,unAssigned);
            }
			else
			{
				if(isSupervisor)
				{
                    count = getStatusCountForSP(request,(Long)StatusIds.get(i),userID,unAssigned);
				}
				else
				{
                    count = getStatusCount(request,(Long)StatusIds.get(i),userID);
				}
			}
            craftPersonDetails.add(i+1,count);

        }
        // status 3 and a null status both stand for the overdue count
        Long overDue = (Long) null; 
        // The supervisor queries take 3 as the overdue marker, while getStatusCount takes null.
        if(isSupervisor)
        {
	    Long count =0L;
            if(unAssigned)
                count = getStatusCountForSPWithoutCP(request,3L,0L,unAssigned);
            else
				count = getStatusCountForSP(request,3L,userID,unAssigned);            
            craftPersonDetails.add(3,count);
        }
        else
        {
            craftPersonDetails.add(3,getStatusCount(request,overDue,userID));
        }
        return craftPersonDetails;
    }
    /**
     * Counts workorders held by an active craftperson; a null statusID counts overdue ones in
     * status 1. Returns null when the query throws, since the exception is only printed.
     */
    public Long getStatusCount(HttpServletRequest request, Long statusID, Long userID) throws Exception
    {
        Long cnt =  (Long) null;
        RelationalAPI relapi = RelationalAPI.getInstance();         
        Connection conn = relapi.getConnection();
        Statement statement=conn.createStatement();
        try{

			String query = null;
				if(statusID!=null){
				query = "Select count(*) from WORKORDERSTATES ws join CP_WORKORDERSTATES cpws on ws.WORKORDERID=cpws.WORKORDERID join CRAFTPERSONDEFINITION cp on cp.USERID=cpws.CRAFTPERSONID and cp.STATUS='ACTIVE' and cpws.CRAFTPERSONID="+userID+" and ws.STATUSID="+statusID+";";
				}
				else
				{
					query = "Select count(*) from WORKORDERSTATES ws join CP_WORKORDERSTATES cpws on ws.WORKORDERID=cpws.WORKORDERID join CRAFTPERSONDEFINITION cp on cp.USERID=cpws.CRAFTPERSONID and cp.STATUS='ACTIVE' and cpws.CRAFTPERSONID="+userID+" and ws.ISOVERDUE='1' and ws.STATUSID='1';";
				}
            

            // count(*) returns one row, so the loop keeps that single value.
            ResultSet rst = statement.executeQuery(query);
                            while (rst.next())
                            {
                                cnt = rst.getLong(1);
                            }
        }
        catch (Exception e)
        {
            e.printStackTrace(); 
        }
        finally
        {
            if(conn !=null)
                conn.close();
            if(statement != null)
                statement.close();
        }
        return cnt;
    }

    /**
     * Maps category name to ID; a repeated name keeps the last row read, and a null name or ID
     * throws, as Hashtable allows neither.
     */
    public Hashtable getResourceCategory() throws Exception{
        String tableName="ResourceCategory";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"RESOURCECATEGORYID"));
        sq.addSelectColumn(new Column(tableName,"CATEGORY"));
        
        DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Hashtable resCategory= new Hashtable();
        Row row = null;
        Iterator domains=dObject.getRows(tableName);
        while(domains.hasNext()){
            row = (Row)domains.next();                 
            Long categoryId = (Long)row.get("RESOURCECATEGORYID");
            String category = (String)row.get("CATEGORY");
            resCategory.put(category,categoryId);
        }
        return resCategory;
    }


    /**
     * Maps component type name to ID for one category, with the same duplicate and null rules as
     * getResourceCategory.
     */
    public Hashtable getComponentNameForCategory(Long categoryId) throws Exception{        
        String tableName="ComponentType";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"*"));
        Criteria crit=new Criteria(new Column(tableName,"RESOURCECATEGORYID"),categoryId,0);
        sq.setCriteria(crit);
        
        DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Hashtable compNameHash= new Hashtable();
        Row row = null;
        Iterator domains=dObject.getRows(tableName);
        while(domains.hasNext()){
            row = (Row)domains.next();                 
            Long compId = (Long)row.get("COMPONENTTYPEID");
            String compName = (String)row.get("COMPONENTTYPENAME");
            compNameHash.put(compName,compId);
        }
        return compNameHash;
    }
	/**
	 * Counts workorders owned by the logged-in active user in the given status, or overdue ones in
	 * status 1 when statusID is 3. Returns null on any exception.
	 */
	public Long getStatusCountForSP(HttpServletRequest request, Long statusID, Long userID, boolean unAssigned) throws Exception
    {
        Long cnt =  (Long) null;
	// The userID argument is replaced by the logged-in user here, so callers' values never reach
	// the owner queries.
	userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
        RelationalAPI relapi = RelationalAPI.getInstance();         
        Connection conn = relapi.getConnection();
        Statement statement=conn.createStatement();
        try{

			String query = null;
				 // The unassigned count ignores statusID 3 as overdue and counts ownerless
				 // workorders whose requester sits at the user's site.
				 if(unAssigned)
                {
		    HashMap UserSiteDetails = new HashMap();
                    UserSiteDetails = getSiteForUser(request);
                    Long SiteID = (Long)UserSiteDetails.get("siteID");
                    query = "Select count(*) from WORKORDERSTATES ws join WORKORDER wo on wo.WORKORDERID=ws.WORKORDERID and ws.OWNERID is NULL and ws.STATUSID="+statusID+" join USERLOCATION r on wo.REQUESTERID=r.USERID and r.SITEID="+ SiteID +";";
                }
				else if(statusID!=3L){ 
				query = "Select count(*) from WORKORDERSTATES ws join AAAUSER aaa on aaa.USER_ID=ws.OWNERID join SDUSER sd on aaa.USER_ID=sd.USERID and sd.STATUS='ACTIVE' and aaa.USER_ID="+userID+" and ws.STATUSID="+statusID+";";
				}
				else
				{
					query = "Select count(*) from WORKORDERSTATES ws join AAAUSER aaa on aaa.USER_ID=ws.OWNERID join SDUSER sd on aaa.USER_ID=sd.USERID and sd.STATUS='ACTIVE' and aaa.USER_ID="+userID+" and ws.ISOVERDUE='1' and ws.STATUSID='1';";
				}
            

            ResultSet rst = statement.executeQuery(query);
                            while (rst.next())
                            {
                                cnt = rst.getLong(1);
                            }
        }
        catch (Exception e)
        {
            e.printStackTrace(); 
        }
        finally
        {
            if(conn !=null)
                conn.close();
            if(statement != null)
                statement.close();
        }
        return cnt;
    }
    
    /**
     * Fixed keys, returned in this order.
     */
    public ArrayList getStatusSummary(HttpServletRequest request) throws Exception
    {
        ArrayList<String> StatusRow = new ArrayList<String>();
        StatusRow.add(0,"Open_System");
        StatusRow.add(1,"Onhold_System");
        StatusRow.add(2,"Overdue_System");
        
        return StatusRow;
    }
    /**
     * Returns the resource's own image path, otherwise its component's, otherwise null.
     */
    public String getResourceImagePath(Long rId) throws Exception
    {
        SelectQueryImpl sqImpl=new SelectQueryImpl(new Table("ResourcesImageAttachment"));
        Criteria criteria = new Criteria(new Column("ResourcesImageAttachment","RESOURCEID"),rId,0);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ResourcesImageAttachment", "*"));
        DataObject resourceAttachDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);        
        Row row = null;
        String ResourceImage = null; 
            if(resourceAttachDO.containsTable("ResourcesImageAttachment"))
            {
                Row resourceRow = resourceAttachDO.getFirstRow("ResourcesImageAttachment");               
                ResourceImage = (String)resourceRow.get("ATTACHMENTPATH");                
            }
            
            // fall back to the image of the resource's component
            if(ResourceImage == null){

            // The chain Resources to ComponentDefinition to ComponentImageAttachment goes through
            // COMPONENTID on each step.
            sqImpl=new SelectQueryImpl(new Table("Resources"));

            String[] compId={"COMPONENTID"};
            Join join = new Join("Resources", "ComponentDefinition",compId, compId, 1);
            sqImpl.addJoin(join);
            join = new Join("ComponentDefinition", "ComponentImageAttachment",compId ,compId , 1);
            sqImpl.addJoin(join);

            
            criteria = new Criteria(new Column("Resources","RESOURCEID"),rId,0);
            sqImpl.setCriteria(criteria);
            sqImpl.addSelectColumn(new Column("ComponentImageAttachment", "*"));
            resourceAttachDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);        
                if(resourceAttachDO.containsTable("ComponentImageAttachment"))
                {
                    row = resourceAttachDO.getFirstRow("ComponentImageAttachment");               
                    ResourceImage = (String)row.get("ATTACHMENTPATH");                
                }    
            }
            return ResourceImage;    
    }
	/**
	 * Returns the standard name linked to the room's type, or null when nothing matches. If
	 * several standards match, the last row read wins.
	 */
	public String getRoomStandard(Long roomId)throws Exception{
		String[] roomType={"ROOMTYPE"};
		String[] roomTypeId={"ROOMTYPEID"};
		String[] typeId={"TYPEID"};
		SelectQueryImpl sq= new SelectQueryImpl(new Table("RoomDefinition"));
		Join join = new Join("RoomDefinition", "RoomType",roomType, roomTypeId, 1);
		sq.addJoin(join);
		join = new Join("RoomType", "RoomTypeVsRoomStandard",roomTypeId,typeId,1);
		sq.addJoin(join);
		String[] standardId={"STANDARDID"};
		join = new Join("RoomTypeVsRoomStandard", "RoomStandard",standardId,standardId,1);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("RoomDefinition","*"));
		sq.addSelectColumn(new Column("RoomType","*"));
		sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
		sq.addSelectColumn(new Column("RoomStandard","*"));
		Criteria c= new Criteria(new Column("RoomDefinition","ROOMID"),roomId,0);
		sq.setCriteria(c);
		DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Row row = null;
        Iterator rows=compDO.getRows("RoomStandard");
		String standardName=null;
			// getRows above is only iterated after the table check, so an empty result returns
			// before it is used.
			if(compDO.isEmpty()){
				return standardName;
			}
            if(compDO.containsTable("RoomStandard"))
            {
                while(rows.hasNext())
                {
                    row = (Row)rows.next();                 
                    standardName = (String)row.get("STANDARDNAME");
                }                
            }
		logger.log(Level.FINE, "standardName in getRoomStandard():::::{0}",standardName);
        return standardName;
        
	}
	/**
	 * Returns EMPLOYEECOUNT of the room's type only when that type is linked to the standard named
	 * "User"; otherwise 0.
	 */
	public Long getEmployeeCountForRoomType(Long roomId)throws Exception{
		String[] roomType={"ROOMTYPE"};
		String[] roomTypeId={"ROOMTYPEID"};
		String[] typeId={"TYPEID"};
		String[] stdId={"STANDARDID"};
		SelectQueryImpl sq= new SelectQueryImpl(new Table("RoomDefinition"));
		Join join = new Join("RoomDefinition", "RoomType",roomType, roomTypeId, 1);
		sq.addJoin(join);
		join = new Join("RoomType", "RoomTypeVsRoomStandard",roomTypeId,typeId,1);
		sq.addJoin(join);
		join = new Join("RoomTypeVsRoomStandard", "RoomStandard",stdId,stdId,1);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("RoomDefinition","*"));
		sq.addSelectColumn(new Column("RoomType","*"));
		sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
		sq.addSelectColumn(new Column("RoomStandard","*"));
		Criteria c = new Criteria(new Column("RoomDefinition","ROOMID"),roomId,0);
		Criteria c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),"User",0);
		c=c.and(c2);
		sq.setCriteria(c);
		DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Row row = null;
        Iterator rows=compDO.getRows("RoomType");
		Long empCount = 0L;
			if(compDO.isEmpty()){
				return empCount;
			}
            if(compDO.containsTable("RoomType"))
            {
                while(rows.hasNext())
                {
                    row = (Row)rows.next();                 
                    empCount = (Long)row.get("EMPLOYEECOUNT");
                }                
            }
        return empCount;
	}
	/**
	 * Counts user locations in the room, counted only when the room's type carries the "User"
	 * standard. Rows with a null ROOMID are not counted.
	 */
	public int getEmployeeCountInRoom(Long roomId)throws Exception{
		String[] room={"ROOMID"};
		String[] roomType={"ROOMTYPE"};
		String[] roomTypeId={"ROOMTYPEID"};
		String[] typeId={"TYPEID"};
		String[] stdId={"STANDARDID"};
		SelectQueryImpl sq= new SelectQueryImpl(new Table("UserLocation"));
		Join join = new Join("UserLocation", "RoomDefinition",room, room, 1);
		sq.addJoin(join);
		join = new Join("RoomDefinition", "RoomType",roomType, roomTypeId, 1);
		sq.addJoin(join);
		join = new Join("RoomType", "RoomTypeVsRoomStandard",roomTypeId,typeId,1);
		sq.addJoin(join);
		join = new Join("RoomTypeVsRoomStandard", "RoomStandard",stdId,stdId,1);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("RoomDefinition","*"));
		sq.addSelectColumn(new Column("UserLocation","*"));
		sq.addSelectColumn(new Column("RoomType","*"));
		sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
		sq.addSelectColumn(new Column("RoomStandard","*"));
		Criteria c = new Criteria(new Column("UserLocation","ROOMID"),roomId,0);
		Criteria c1 = new Criteria(new Column("RoomStandard","STANDARDNAME"),"User",0);
		c=c.and(c1);
		sq.setCriteria(c);
		DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Row row = null;
        Iterator rows=compDO.getRows("UserLocation");
		int empCount = 0;
			if(compDO.isEmpty()){
				return empCount;
			}
            if(compDO.containsTable("UserLocation"))
            {
                while(rows.hasNext())
                {
                    row = (Row)rows.next();                 
                    Long roomCnt = (Long)row.get("ROOMID");
					if(roomCnt!=null)
					empCount++;
                }                
            }
        return empCount;
	}
	/**
	 * True when fewer users are placed in the room than its type's EMPLOYEECOUNT allows. For
	 * example, capacity 4 with 3 users gives true, and 4 users gives false. A room without the
	 * "User" standard has capacity 0 and always gives false.
	 */
	public boolean checkForRoomOccupancy(String roomId) throws Exception{
		boolean isOccupied =false;
		String[] col={"ROOMID"};
		SelectQueryImpl sq=new SelectQueryImpl(new Table("RoomDefinition"));
		Join join = new Join("RoomDefinition", "UserLocation",col,col,1);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("RoomDefinition","*"));
		sq.addSelectColumn(new Column("UserLocation","*"));
		Criteria c = new Criteria(new Column("RoomDefinition","ROOMID"),roomId,0);
		sq.setCriteria(c);
		DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		int size=0;
		// This count does not filter on the standard, unlike getEmployeeCountInRoom.
		if(dObj.containsTable("UserLocation")){
			size=dObj.size("UserLocation");
		}
		// A non-numeric roomId throws NumberFormatException here, after the first query has run.
		Long roomTypeSize=getEmployeeCountForRoomType(new Long(roomId));
		int rtSize=roomTypeSize.intValue();
		if(size<rtSize){
			isOccupied=true;
		}
		return isOccupied;
	}
}
