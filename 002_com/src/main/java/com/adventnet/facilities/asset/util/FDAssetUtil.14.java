package com.adventnet.facilities.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers that turn craft person and space lease tables into maps, counts and select queries for
 * the facilities screens.
 */
public class FDAssetUtil
{
    private static Logger logger;

	/**
	 * Returns an empty map when no craft person matches cpId, and also when anything in the body
	 * throws, since the catch only prints the trace. Keys for contact, cost, location, image and
	 * supervisor appear only when that table came back, so a caller has to tell an absent key from
	 * a null value.
	 */
	public HashMap getEditCraftPersonDetails(Long cpId) throws Exception
		{
		HashMap bHash = new HashMap();
		try
			{
			String tableName1="CraftPersonDefinition";
			String[] userID={"USERID"};
			String[] usertID={"USER_ID"};
			SelectQuery sq1=new SelectQueryImpl(new Table(tableName1));
			Join join_sla1_pri0=new Join(tableName1,"AaaUserContactInfo",userID,usertID,1);
			sq1.addJoin(join_sla1_pri0);
			String[] usercontactID ={"CONTACTINFO_ID"};
			String[] contactID={"CONTACTINFO_ID"};
			String[] CptoSupervisorcolumn = {"SUPERVISORID"};
			String[] AaaUsercolumn={"USER_ID"};
			Join join_sla1_pri1=new Join("AaaUserContactInfo","AaaContactInfo",usercontactID,contactID,1);
			sq1.addJoin(join_sla1_pri1);
			String[] craftId ={"CRAFTPERSONID"};
			Join join_sla1_pri2=new Join("CraftPersonDefinition","WorkTradeCrew",userID,craftId,1);
			sq1.addJoin(join_sla1_pri2);
			Join join_sla1_pri3=new Join("CraftPersonDefinition","UserLocation",userID,userID,1);
			sq1.addJoin(join_sla1_pri3);
			Join join_sla1_pri4=new Join("CraftPersonDefinition","UserImageAttachment",userID,userID,1);
			sq1.addJoin(join_sla1_pri4);
			Join join_sla1_pri5=new Join("CraftPersonDefinition","AaaUser",CptoSupervisorcolumn, AaaUsercolumn, 1);
			sq1.addJoin(join_sla1_pri5);
			sq1.addSelectColumn(new  Column("CraftPersonDefinition","*"));
			sq1.addSelectColumn(new Column("AaaUserContactInfo","*"));
			sq1.addSelectColumn(new Column("AaaContactInfo","*"));
			sq1.addSelectColumn(new  Column("WorkTradeCrew","*"));
			sq1.addSelectColumn(new Column("UserLocation","*"));
			sq1.addSelectColumn(new Column("UserImageAttachment","*"));
			sq1.addSelectColumn(new Column("AaaUser","*"));
			Criteria c = new Criteria(new Column(tableName1,"USERID"),cpId, 0);
			sq1.setCriteria(c);
			logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq1);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
			if(dObject.isEmpty())
				{
				return bHash;
				}
			Iterator domains = dObject.getRows(tableName1);
			// Only the first CraftPersonDefinition row is read, even if the joins multiply rows.
			if(domains.hasNext())
				{
				Row row = (Row) domains.next();
				String name=(String)row.get("CRAFTPERSONNAME");
				String desc=null;
				String wtname=null;
				String smsId=null;
				String status=null;
                 Long SupervisorID=null;
                String SupervisorName=null;
				if(row.get("CRAFTPERSONDESC")!=null)
					{
					desc = (String)row.get("CRAFTPERSONDESC");
					}
				if(row.get("WTID")!=null)
					{
					wtname=row.get("WTID").toString();
					}
				if(row.get("SMSMAILID")!=null)
					{
					smsId = (String)row.get("SMSMAILID");
					}
				if(row.get("STATUS")!=null)
					{
					status = (String)row.get("STATUS");
					}
				row=null;
				String emailId=null;
				String landline=null;
				String mobile=null;
				if(dObject.containsTable("AaaContactInfo"))
					{
					row=dObject.getFirstRow("AaaContactInfo");
					if(row.get("EMAILID")!=null)
					{
					emailId=(String)row.get("EMAILID");
					}
					if(row.get("MOBILE")!=null)
					{
					mobile=(String)row.get("MOBILE");
					}
					if(row.get("LANDLINE")!=null)
					{
					landline=(String)row.get("LANDLINE");
					}
					}
				row =null;
				double costperhour=0.0;
				if(dObject.containsTable("WorkTradeCrew"))
					{
					row=dObject.getFirstRow("WorkTradeCrew");
					// This cast unboxes straight into a double, so a null COSTPERHOUR throws here;
					// the catch then returns the map before any key has been put.
					costperhour=(Double)row.get("COSTPERHOUR");
					}
				row=null;
				// Zero marks an id as not set; ids whose columns are null stay 0 and are still put
				// into the map as 0.
				Long regionID=0l;
				Long siteId=0l;
				Long buildingId=0l;
				Long floorId=0l;
				Long roomId=0l;
				String regionName=null;
				String siteName=null;
				String buildingName=null;
				String floorName=null;
				String roomName=null;
				String location=null;
				if(dObject.containsTable("UserLocation"))
					{
				    row=dObject.getFirstRow("UserLocation");
					if(row.get("REGIONID")!=null)
					{
					regionID=(Long)row.get("REGIONID");
					}
					if(row.get("SITEID")!=null)
					{
					siteId=(Long)row.get("SITEID");
					}
					// A known site decides the region name through the site; the region id is
					// looked up only when no site is set.
					if(siteId!=0l){
					regionName=getRegionName(siteId);
					siteName=getSiteNameForSiteID(siteId);
					}
					else if(regionID!=0l){
					regionName=getRegionNameForRegionId(regionID);}
					if(row.get("BUILDINGID")!=null)
					{
					buildingId=(Long)row.get("BUILDINGID");
					}
					if(row.get("FLOORID")!=null)
					{
					floorId=(Long)row.get("FLOORID");
					}
					// The building name comes from the floor when a floor is set, otherwise from
					// buildingId.
					if(floorId!=0l){
						buildingName=getBuildingName(floorId);}
					else if(buildingId!=0l){
					buildingName=getBuildingNameForBuildingID(buildingId);}
					if(row.get("ROOMID")!=null){
					roomId=(Long)row.get("ROOMID");
					}
					// A room decides both floor and room names; without a room, the floor name
					// comes from floorId.
					if(roomId!=0l){
						floorName=getFloorName(roomId);
						roomName=getRoomName(roomId);
						}
					else if(floorId!=0l){
					floorName=getFloorNameForFloorID(floorId);
					}
					location=(String)row.get("LOCATION");
					}
					row=null;
					String attName=null;
					String attPath=null;
					Long attSize=null;
					if(dObject.containsTable("UserImageAttachment")){
						row=dObject.getFirstRow("UserImageAttachment");
						attName=(String)row.get("ATTACHMENTNAME");
						attPath=(String)row.get("ATTACHMENTPATH");
						if(row.get("ATTACHMENTSIZE")!=null){
						attSize=(Long)row.get("ATTACHMENTSIZE");
						}
						}
				// These five keys are put whenever a craft person row exists, even when their
				// values are null.
				bHash.put("CraftPersonName",name);
				bHash.put("Description",desc);
				bHash.put("WTName",wtname);
				bHash.put("SMSMailId",smsId);
				bHash.put("Status",status);	
					if(dObject.containsTable("AaaContactInfo"))
					{
				bHash.put("EmailId",emailId);
				bHash.put("Landline",landline);
				bHash.put("Mobile",mobile);
					}
					if(dObject.containsTable("WorkTradeCrew")){
				bHash.put("CostPerHour",costperhour);
					}
					if(dObject.containsTable("UserLocation")){
				bHash.put("RegionID",regionID);
				bHash.put("SiteID",siteId);
				bHash.put("BuildingID",buildingId);
				bHash.put("FloorID",floorId);
				bHash.put("RoomID",roomId);
				bHash.put("RegionName",regionName);
				bHash.put("SiteName",siteName);
				bHash.put("BuildingName",buildingName);
				bHash.put("FloorName",floorName);
				bHash.put("RoomName",roomName);
				bHash.put("Location",location);
					}
					if(dObject.containsTable("UserImageAttachment")){
					bHash.put("Attachpath",attPath);
					bHash.put("AttachName",attName);
					bHash.put("AttachSize",attSize);
					}	
			
			// The supervisor is the AaaUser joined on SUPERVISORID, and only its first row is
			// used.
			if(dObject.containsTable("AaaUser")){
				row=dObject.getFirstRow("AaaUser");
				SupervisorID = (Long)row.get("USER_ID");
				SupervisorName=(String)row.get("FIRST_NAME");
				bHash.put("SupervisorID",SupervisorID);
				bHash.put("SupervisorName",SupervisorName);
			}
			}
			}catch(Exception e)
			{
			e.printStackTrace();
			}
		return bHash;
		}
		/**
		 *To find The Lease Count for the user 
		 * @param Person
		 * @param request
		 * @param LeaseType
		 * @return int total count
		 * @throws Exception
		 */
		public int getLeaseCount(String Person,HttpServletRequest request,String  LeaseType) throws Exception{
			// These codes must match the branches in getLeaseCountForSpace: 1 building, 2 floor,
			// anything else room.
			int Building =1;
			int Floor =2;
			int Room =3;
			int Totalcount =0;
			int CBuilding =0;
			int CFloor =0;
			int CRoom =0;
			
			/* For finding the count for Building Space type */
			CBuilding= getLeaseCountForSpace(Person,request,LeaseType, Building);
			/* For finding the count for Floor Space type */ 
			CFloor= getLeaseCountForSpace(Person,request,LeaseType, Floor);
			
			/* For finding the count for Room Space type */
			 CRoom= getLeaseCountForSpace(Person,request,LeaseType, Room); 
						
           /* Total Lease Count */
           Totalcount = CBuilding+CFloor+CRoom ;
           // The total is the sum of three separate queries, one per space type.
           return Totalcount;
			
		}
	
		/**
		 * To find the lease count for the Space Type to the user
		 * @param Person
		 * @param request
		 * @param LeaseType
		 * @param SpaceType
		 * @return int LeaseCount for the SpaceType
		 * @throws Exception
		 */
		public int getLeaseCountForSpace(String Person,HttpServletRequest request,String  LeaseType, int SpaceType) throws Exception{
		   	Long uId=(Long)request.getSession().getAttribute("userID");
	        HashMap SiteHash=getSiteForUser(request);
	        Long SiteID=(Long)SiteHash.get("siteID");
	        Calendar cal = Calendar.getInstance();
	        logger.log(Level.FINE,"DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
	        // Setting the day to its own value leaves cal unchanged, so time is the current
	        // instant, time of day included.
	        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
	        long time = cal.getTimeInMillis();
	        
	        Calendar cal1 = Calendar.getInstance();
	        logger.log(Level.FINE,"DAY_OF_MONTH "+cal1.get(Calendar.DAY_OF_MONTH));	
	        // Calendar is lenient by default, so the day rolls into the next month: on 20 January,
	        // 20 + 15 = 35 becomes 4 February.
	        cal1.set(Calendar.DAY_OF_MONTH, cal1.get(Calendar.DAY_OF_MONTH)+15);
	        long time1 = cal1.getTimeInMillis();
	        
	        int Count =0;
	        String[] columns1 ={"LEASEID"};
	        SelectQueryImpl sqImpl = new SelectQueryImpl (new Table("SpaceLeaseDetails"));
	        //Joins
	        Join join1=new Join("SpaceLeaseDetails","SpaceLeaseDefinition",columns1,columns1,1);
	        //Joins for buildings
	        String[] columns2={"BUILDINGID"};
	        String[] columns3={"FLOORID"};
	        String[] columns4={"ROOMID"};
	        Join join2=null;
	        Join join3=null;
	        Join join4=null;
	        Join join5=null;
	        
	        Criteria crit3=null;
	        // Each branch joins up to BuildingDefinition by its own path, because the site test
	        // below is always on BuildingDefinition.SITEID.
	        if(SpaceType == 1){   
	        join2=new Join("SpaceLeaseDefinition","BuildingDefinition",columns2,columns2,1);
	        crit3 = new Criteria(new Column("SpaceLeaseDefinition","BUILDINGID"),null,0);
	        }
	        //for floors
	        else if(SpaceType == 2){   
	        join2=new Join("SpaceLeaseDefinition","FloorDefinition",columns3,columns3,1); 
	        join3=new Join("FloorDefinition","BuildingDefinition",columns2,columns2,1);
	        crit3 = new Criteria(new Column("SpaceLeaseDefinition","FLOORID"),null,0);
	        }
	        //for rooms
	        else{   
	        join2=new Join("SpaceLeaseDefinition","RoomDefinition",columns4,columns4,1);
	        join3=new Join("RoomDefinition","FloorDefinition",columns3,columns3,1);
	        join4=new Join("FloorDefinition","BuildingDefinition",columns2,columns2,1); 
	        crit3 = new Criteria(new Column("SpaceLeaseDefinition","ROOMID"),null,0);
	        }
	      
	        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
	        sqImpl.addJoin(join1);
	        if (join2 != null)
	        {
	        sqImpl.addJoin(join2);
	        }
	        if (join3 != null)
	        {
	        sqImpl.addJoin(join3);
	        }
	        if (join4 != null)
	        {
	        sqImpl.addJoin(join4);
	        }
	        
	        Criteria crit1 = null;
	        // Only the exact string "TENANT" selects TENANT_ID; any other value, including another
	        // case, falls to LANDLORD_ID, and a null Person throws.
	        if(Person.equals("TENANT")){
	        crit1 = new Criteria(new Column("SpaceLeaseDetails","TENANT_ID"),null,0);
	        }
	        else{
	        crit1 = new Criteria(new Column("SpaceLeaseDetails","LANDLORD_ID"),null,0);
	        }
	        Criteria crit2 = new Criteria(new Column("BuildingDefinition","SITEID"),SiteID,0);
	       
	        Criteria crit4 = null;
	        // "recent" compares END_DATE with the current instant alone; every other LeaseType
	        // uses two bounds, now and fifteen days on.
	        if(LeaseType.equals("recent")){
	        crit4 = new Criteria(new Column("SpaceLeaseDetails","END_DATE"),new Long(time),0);
	        } else {
	        crit4 = new Criteria(new Column("SpaceLeaseDetails","END_DATE"),new Long(time),5);	
	        Criteria crit5 = new Criteria(new Column("SpaceLeaseDetails","END_DATE"),new Long(time1),7);
	        crit4=crit4.and(crit5);
	        }
	        Criteria crit=null;
	       
	        // The null tests on the party column and on the space type column are negated before
	        // being ANDed with the site and end date tests.
	        crit=crit1.negate();
	        crit=crit.and(crit2);
	        crit=crit.and(crit3.negate());
	        crit=crit.and(crit4);
	        sqImpl.setCriteria(crit);
	        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	        // The count is the number of SpaceLeaseDetails rows returned; when the table is absent
	        // the result is 0.
	        if(compDO.containsTable("SpaceLeaseDetails")){
	        Iterator rows = compDO.getRows("SpaceLeaseDetails");
	        while(rows.hasNext())
			{
	        	rows.next(); 
	        	Count=Count+1;    	
	        }
	       }
	    return Count;
	   }
				   
	   /**
	    * To frame the select query for the lease details
	    * @param LeaseType
	    * @param Person
	    * @param request
	    * @return SelectQuery
	    * @throws Exception
	    */
	   
	   public SelectQuery getSelectQueryForLeaseDetails(String LeaseType,String Person,HttpServletRequest request) throws Exception{
	    	
	       logger.log(Level.FINE,"Before getting SelectQuery");	  
		   SelectQuery sqImpl = null;
		   
		   HashMap SiteHash=getSiteForUser(request);
	       Long SiteID=(Long)SiteHash.get("siteID");
	        Calendar cal = Calendar.getInstance();
	        logger.log(Level.FINE,"DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
	        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
	        long time = cal.getTimeInMillis();
	       
	        Calendar cal1 = Calendar.getInstance();
	        logger.log(Level.FINE,"DAY_OF_MONTH "+cal1.get(Calendar.DAY_OF_MONTH));	
	        cal1.set(Calendar.DAY_OF_MONTH, cal1.get(Calendar.DAY_OF_MONTH)+15);
	        long time1 = cal1.getTimeInMillis();
	        int Count =0;
	        String[] columns1 ={"LEASEID"};
	        sqImpl = new SelectQueryImpl (new Table("SpaceLeaseDetails"));
	        //Joins
	        Join join1=new Join("SpaceLeaseDetails","SpaceLeaseDefinition",columns1,columns1,1);
	        //Joins for buildings
	        String[] columns2={"BUILDINGID"};
	        String[] columns3={"FLOORID"};
	        String[] columns4={"ROOMID"};
	        String[] columns5={"TENANT_ID"};
	        String[] columns51={"LANDLORD_ID"};
	        String[] columns6={"ORG_ID"};
	        String[] columns7={"ORG_ID"};
	        String[] columns8={"POSTALADDR_ID"};
	        String[] columns9={"POSTALADDR_ID"};
	        String[] columns10={"ORG_ID"};
	        String[] columns11={"CONTACTINFO_ID"};
	        String[] columns12={"CONTACTINFO_ID"};
	        String[] columns13={"CONTACTINFO_ID"};
	        String[] columns14={"USER_ID"};
	        String[] columns15={"USER_ID"};
	        Join join2=null;
	        Join join3=null;
	        Join join4=null;
	        Join join5=null;
	        Join join6=null;
	        Join join7=null;
	        Join join8=null;
	        Join join9=null;
	        Join join10=null;
	        Join join11=null;
	        Join join12=null;
	        Join join13=null;
	        Join join14=null;
	       //for BuildingDefinition
	        
	        join2=new Join("SpaceLeaseDefinition","BuildingDefinition",columns2,columns2,1);
	             
	        //for FloorDefinition
	        join3=new Join("SpaceLeaseDefinition","FloorDefinition",columns3,columns3,1); 
	      
	        //for RoomDefinition
	        join4=new Join("SpaceLeaseDefinition","RoomDefinition",columns4,columns4,1);
		       
	        // Fetch the TENANT Details
	        if(Person.equals("TENANT")){
	        join5=new Join("SpaceLeaseDetails","AaaOrganization",columns5,columns6,1);  
	        }
	        else{
	        join5=new Join("SpaceLeaseDetails","AaaOrganization",columns51,columns6,1);  
	        }
		    // For Organization address
	        join6 = new  Join("AaaOrganization" , "AaaOrgPostalAddr" , columns6 ,columns7, 1);
	        join7 = new Join("AaaOrgPostalAddr","AaaPostalAddress",columns8,columns9,1);
	        //FOR getting the Contact Person Details
	        join8 = new Join("AaaOrganization","AaaOrgContactInfo",columns6,columns10, 1);
	        join9 = new Join("AaaOrgContactInfo","AaaContactInfo",columns11,columns12, 1);
	        join10 = new Join("AaaContactInfo","AaaUserContactInfo",columns12,columns13, 1);
	        join11 = new Join("AaaUserContactInfo","AaaUser",columns14,columns15, 1);
	        
	        // Aliased building and floor tables reached through floors and rooms
	        join12=new Join("FloorDefinition","BuildingDefinition",columns2,columns2,"FloorDefinition","fBuilding",1);
	        // rfloor is the floor reached through a room; it is kept apart from the
	        // FloorDefinition join on the lease itself.
	        join13=new Join("RoomDefinition","FloorDefinition",columns3,columns3,"RoomDefinition","rfloor",1);
	        // This join starts from the rfloor alias, giving rBuilding for leases on rooms.
	        join14=new Join("FloorDefinition","BuildingDefinition",columns2,columns2, "rfloor", "rBuilding",1);
	        
	        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
	        sqImpl.addJoin(join1);
	        sqImpl.addJoin(join2);
	        sqImpl.addJoin(join3);
	        sqImpl.addJoin(join4);
	        sqImpl.addJoin(join5);
	        sqImpl.addJoin(join6);
	        sqImpl.addJoin(join7);
	        sqImpl.addJoin(join8);
	        sqImpl.addJoin(join9);
	        sqImpl.addJoin(join10);
	        sqImpl.addJoin(join11);
	        sqImpl.addJoin(join12);
	        sqImpl.addJoin(join13);
	        sqImpl.addJoin(join14);
	        
	        Criteria crit1 = null;
	        if(Person.equals("TENANT")){
	        crit1 = new Criteria(new Column("SpaceLeaseDetails","TENANT_ID"),null,0);
	        }
	        else{
	        crit1 = new Criteria(new Column("SpaceLeaseDetails","LANDLORD_ID"),null,0);
	        }
	        
	        Criteria crit2 = new Criteria(new Column("BuildingDefinition","SITEID"),SiteID,0);
	        Criteria crit3 = new Criteria(new Column("fBuilding","SITEID"),SiteID,0);
	        Criteria crit4 = new Criteria(new Column("rBuilding","SITEID"),SiteID, 0);
	        
	        // A lease passes the site test if any of the three building paths (direct, through a
	        // floor, or through a room) points at the site.
	        Criteria critSite = crit2; 
	        critSite=critSite.or(crit3);
	        critSite=critSite.or(crit4);
	        
	        Criteria crit5 = null;
	        if(LeaseType.equals("recent")){
	        crit5 = new Criteria(new Column("SpaceLeaseDetails","END_DATE"),new Long(time),0);
	        } else {
	        crit5 = new Criteria(new Column("SpaceLeaseDetails","END_DATE"),new Long(time),5);	
	        Criteria crit6 = new Criteria(new Column("SpaceLeaseDetails","END_DATE"),new Long(time1),7);
	        crit5=crit5.and(crit6);
	        }
	        Criteria crit=null;
	       
	        crit=crit1.negate();
	        crit=crit.and(critSite);
	        crit=crit.and(crit5);
	        sqImpl.setCriteria(crit);
	        
	        // The column aliases depend on Person, so callers must read TENANTID and TENANTNAME or
	        // LANDLORDID and LANDLORDNAME to match.
	        if(Person.equals("TENANT")){
	        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID","TENANTID"));  
	        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME","TENANTNAME"));
	        }
	        else{
	        sqImpl.addSelectColumn(new Column("AaaOrganization", "ORG_ID","LANDLORDID"));   
	        sqImpl.addSelectColumn(new Column("AaaOrganization", "NAME","LANDLORDNAME"));
	        }
	        sqImpl.addSelectColumn(new Column("AaaOrganization", "DESCRIPTION","DESC"));
	        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "END_DATE","LEASEDUEDATE"));
	        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "TOTALPRICE","COST"));   
	        sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGNAME","BUILDING"));
	        sqImpl.addSelectColumn(new Column("FloorDefinition","FLOORNAME","FLOOR"));
	        sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME","ROOM"));
	        sqImpl.addSelectColumn(new Column("AaaPostalAddress","DOOR_NO","DOORNO"));
	        sqImpl.addSelectColumn(new Column("AaaPostalAddress","STREET","STREET"));
	        sqImpl.addSelectColumn(new Column("AaaPostalAddress","LANDMARK","LANDMARK"));
	        sqImpl.addSelectColumn(new Column("AaaPostalAddress","CITY","CITY"));
	        sqImpl.addSelectColumn(new Column("AaaPostalAddress","POSTALCODE","POSTALCODE"));
	        sqImpl.addSelectColumn(new Column("AaaPostalAddress","STATE","STATE")); 
	        sqImpl.addSelectColumn(new Column("AaaPostalAddress","COUNTRY","COUNTRY"));
	        sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","EMAIL"));
	        sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","PHONE"));   
	        sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","CONTACTPERSON"));    
	        logger.log(Level.FINE,"SelectQuery framed for fetching workorder view : {0}",sqImpl);   
		    // The query returned is the one from getModifiedQuery, not sqImpl itself.
		    SelectQuery qry=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sqImpl); 
		    RelationalAPI.getInstance().getSelectSQL(qry);
	    
		    return qry;
	        
	    } 

}
