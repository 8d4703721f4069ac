package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Looks up user, location and work trade details from the persistence layer
 * and collects them into maps or tables.
 */
public class FDAssetUtil {
    private static Logger logger;

    /**
     * Runs the caller's query and reads only the first AaaUser row, and only the first row of
     * every other table. With no AaaUser row the map comes back empty. Otherwise the level type
     * names and EmpType are always present.
     */
    public HashMap getViewEmployeeDetails(SelectQuery sq1) throws Exception
    {
            logger.log(Level.FINE, "SelectQuery to fetch employee details : {0}", sq1);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
            HashMap bHash=new HashMap();
            Iterator domains = dObject.getRows("AaaUser");
            if(domains.hasNext()) {
                Row row = (Row) domains.next();
                String Name = (String) row.get("FIRST_NAME");
                // USER_ID is unboxed into a primitive, so a null value here throws
                // NullPointerException.
                long userID=0;userID = (Long) row.get("USER_ID");
                String Email=null;
                String LandLine=null;
                String Mobile=null;
                String Fax =null;
                String Web_Url=null;
                String Res_Phone=null;
                if(dObject.containsTable("AaaContactInfo"))
                {
                    row = dObject.getFirstRow("AaaContactInfo");

                    if(row.get("EMAILID")!=null){
                        Email = (String) row.get("EMAILID");}
                    if(row.get("LANDLINE")!=null){LandLine = (String) row.get("LANDLINE");}
                    if(row.get("MOBILE")!=null){Mobile = (String) row.get("MOBILE");}
                    if(row.get("FAX")!=null){Fax = (String) row.get("FAX");}
                    if(row.get("WEB_URL")!=null){Web_Url = (String) row.get("WEB_URL");}
                    if(row.get("RES_PHONE")!=null){Res_Phone = (String) row.get("RES_PHONE");}

                }
                row = null;
                String Deptname=null;
                Long DeptSite=null;
                if(dObject.containsTable("DepartmentDefinition"))
                {row = dObject.getFirstRow("DepartmentDefinition");
                    Deptname = (String) row.get("DEPTNAME");
                    DeptSite = (Long) row.get("SITEID");
                }
                row = null;
                String Location=null;String RoomName = "-";long RoomID=0;
                long FloorID=0, BuildingID=0, SiteID=0,RegionID=0;
                String FloorName = "-", BuildingName = "-",SiteName = "-", RegionName = "-";
                if(dObject.containsTable("RoomDefinition"))
                {
                    row = dObject.getFirstRow("RoomDefinition");
                    RoomName = (String) row.get("ROOMNAME");
                    RoomID = (Long) row.get("ROOMID");
                }
                if(dObject.containsTable("UserLocation"))
                {
                    row = dObject.getFirstRow("UserLocation");
                    if(row.get("LOCATION")!=null){Location = (String) row.get("LOCATION");}
                }

                if(dObject.containsTable("FloorDefinition"))
                {
                    row = dObject.getFirstRow("FloorDefinition");
                    FloorName = (String) row.get("FLOORNAME");
                    FloorID = (Long) row.get("FLOORID");
                }

                if(dObject.containsTable("BuildingDefinition"))
                {
                    row = dObject.getFirstRow("BuildingDefinition");
                    BuildingName = (String) row.get("BUILDINGNAME");
                    BuildingID = (Long) row.get("BUILDINGID");
                }
                boolean isUserLoc = false;
                // The SiteDefinition row itself supplies nothing. Site name and id come from
                // AaaOrganization NAME and ORG_ID, and the user counts as having a located site
                // only when both tables are present.
                if(dObject.containsTable("SiteDefinition"))
                {   row = dObject.getFirstRow("SiteDefinition");
                    if(dObject.containsTable("AaaOrganization"))
                    {   row = dObject.getFirstRow("AaaOrganization");
                        SiteName = (String) row.get("NAME");
                        SiteID = (Long) row.get("ORG_ID");
                        isUserLoc = true;
                    }
                }
                if(dObject.containsTable("RegionDefinition"))
                {   row = dObject.getFirstRow("RegionDefinition");
                    RegionName = (String)row.get("REGIONNAME");
                    RegionID = (Long)row.get("REGIONID");
                    isUserLoc = true;
                }
                // No site or region from the user's location: fall back to the department's site
                if(!isUserLoc && DeptSite != null){
                     SiteID = DeptSite;
                    SiteName = getSiteNameForSiteID(SiteID);
                    RegionID = getRegionID(Long.valueOf(SiteID));
                    RegionName = getRegionName(SiteID);
                }
                // Default labels for the three location levels. They are replaced by the display
                // names from the Level definition tables when those rows are present.
                String level1TypeName = "Building";
                String level2TypeName = "Floor";
                String level3TypeName = "Room";
                if(dObject.containsTable("Level1Definition"))
                {   row = dObject.getFirstRow("Level1Definition");
                    level1TypeName = (String)row.get("LEVEL1DISPLAYNAME");          
                }
                if(dObject.containsTable("Level2Definition"))
                {  row = dObject.getFirstRow("Level2Definition");
                    level2TypeName = (String)row.get("LEVEL2DISPLAYNAME");          
                }
                if(dObject.containsTable("Level3Definition"))
                {  row = dObject.getFirstRow("Level3Definition");
                    level3TypeName = (String)row.get("LEVEL3DISPLAYNAME");          
                }
                bHash.put("level1TypeName",level1TypeName);
                bHash.put("level2TypeName",level2TypeName);
                bHash.put("level3TypeName",level3TypeName);
                String AttachName=null;
                String AttachPath=null;
                Long AttachSize=null;
                if(dObject.containsTable("UserImageAttachment"))
                {   row = dObject.getFirstRow("UserImageAttachment");

                    // An empty attachment name counts as absent and leaves AttachName null, while
                    // path and size are kept as stored.
                    if(row.get("ATTACHMENTNAME")!=null&&!row.get("ATTACHMENTNAME").toString().equals(""))
                    {AttachName = (String) row.get("ATTACHMENTNAME");}
                    if(row.get("ATTACHMENTPATH")!=null){AttachPath = (String) row.get("ATTACHMENTPATH");}
                    if(row.get("ATTACHMENTSIZE")!=null){AttachSize = (Long) row.get("ATTACHMENTSIZE");}

                }
                String EmpId=null ;
                String JobTitle=null ;
                String SMSMailID=null ;

                if(dObject.containsTable("SDUser"))
                {   row = dObject.getFirstRow("SDUser");
                    // Empty strings are treated like null, so these keys hold null rather than "".
                    if(row.get("EMPLOYEEID")!=null&&!row.get("EMPLOYEEID").equals(""))
                    {   EmpId = row.get("EMPLOYEEID").toString();
                    }
                    if(row.get("JOBTITLE")!=null&&!row.get("JOBTITLE").equals(""))
                    {   JobTitle = row.get("JOBTITLE").toString();
                    }
                    if(row.get("SMSMAILID")!=null&&!row.get("SMSMAILID").equals(""))
                    {   SMSMailID = row.get("SMSMAILID").toString();
                    }
                }

                String EmpType=null ;
                String cpsmsemailid=null;
                String supervisorid=null;
                String supervisor=null;
                // HelpDeskCrew takes precedence over CraftPersonDefinition, and a user in neither
                // is a Requester. EmpType is therefore always set once a user row exists. The
                // craft-person SMS and supervisor values are read only in the Cperson branch.
                if(dObject.containsTable("HelpDeskCrew"))
                {
					EmpType = "Technician" ;                                           
                }
                else if(dObject.containsTable("CraftPersonDefinition")){
					EmpType = "Cperson" ;
					row = dObject.getFirstRow("CraftPersonDefinition");
					if(row.get("SMSMAILID")!=null&&!row.get("SMSMAILID").equals(""))
					{   cpsmsemailid = row.get("SMSMAILID").toString();
					}
					if(row.get("SUPERVISORID")!=null&&!row.get("SUPERVISORID").equals(""))
					{   supervisorid = row.get("SUPERVISORID").toString();
					}
				}
                else{ 
					EmpType = "Requester" ;
				} 
				// Work trade name and cost per hour are read regardless of EmpType, so a
				// technician or requester can carry them too.
				String worktrade=null;
                String Costperhour=null ;
				if(dObject.containsTable("WorkTradeCrew"))
				{       row = dObject.getFirstRow("WorkTradeCrew");
						if(row.get("COSTPERHOUR")!=null&&!row.get("COSTPERHOUR").equals(""))
						{   Costperhour = row.get("COSTPERHOUR").toString();
						}
				}
				
                 if(dObject.containsTable("WorkTradeDefinition"))
				{       row = dObject.getFirstRow("WorkTradeDefinition");
						if(row.get("WTNAME")!=null&&!row.get("WTNAME").equals(""))
						{   worktrade = row.get("WTNAME").toString();
						}
				}
                bHash.put("Wtradename",worktrade);
                 bHash.put("Cpcostperhour",Costperhour);
                 bHash.put("Cpsmsemailid",cpsmsemailid);
                 bHash.put("Supervisorid",supervisorid);
                 if(supervisorid!= null){
                 // SUPERVISORID was turned into a string above and is parsed back to a Long here.
                 // A non-numeric value throws NumberFormatException.
                 supervisor=HdServiceDeskUtil.getInstance().getUserName(new Long(supervisorid));                
                 }
                 bHash.put("Supervisor",supervisor);
                 bHash.put("Name",Name);
                 bHash.put("userID",userID);
                 // Each group of keys is added only when its table came back. A missing key means
                 // no such row, while a present key with a null value means the row held no value.
                 // Room, floor, building and region defaults of "-" and 0 therefore never reach
                 // the map. SiteName can still be "-" when SiteDefinition came back alone and the
                 // department has no site.
                 if(dObject.containsTable("AaaContactInfo"))
                {                bHash.put("Email",Email);
                bHash.put("LandLine",LandLine);
                bHash.put("Mobile",Mobile);
                bHash.put("Fax",Fax);
                bHash.put("Web_Url",Web_Url);
                bHash.put("Res_Phone",Res_Phone);
                }
                 if(dObject.containsTable("DepartmentDefinition")){
                 bHash.put("Deptname",Deptname);
                 }
                 if(dObject.containsTable("UserLocation")){
                 bHash.put("Location",Location);}
                 if(dObject.containsTable("RoomDefinition")){
                 bHash.put("RoomName",RoomName);
                 bHash.put("RoomID",RoomID);}
                 if(dObject.containsTable("FloorDefinition")){
                 bHash.put("FloorID",FloorID);
                 bHash.put("FloorName",FloorName);}
                 if(dObject.containsTable("BuildingDefinition")){
                 bHash.put("BuildingID",BuildingID);
                 bHash.put("BuildingName",BuildingName);
                 }
                 if(dObject.containsTable("SiteDefinition")){
                 bHash.put("SiteID",SiteID);
                 bHash.put("SiteName",SiteName);}
                 if(dObject.containsTable("RegionDefinition")){
                 bHash.put("RegionID",RegionID);
                 bHash.put("RegionName",RegionName);}
                 if(dObject.containsTable("UserImageAttachment")){
                 bHash.put("AttachName",AttachName);
                 bHash.put("AttachPath",AttachPath);
                 bHash.put("AttachSize",AttachSize);}
                 if(dObject.containsTable("SDUser")){
                 bHash.put("EmpId",EmpId);
                 bHash.put("JobTitle",JobTitle);
                 bHash.put("SMSMailID",SMSMailID);}

                bHash.put("EmpType",EmpType);
            }
            

            return bHash;
    }

    /**
     * Reads the user id from the session attribute "userID" and maps each region id, joined
     * through UserLocation, to its name. Returns an empty table when the user has no region.
     * Hashtable rejects null, so a row with a null REGIONID or REGIONNAME throws
     * NullPointerException.
     */
    public Hashtable getRegionForUser(HttpServletRequest request) throws Exception{
		Hashtable regionIdHash = new Hashtable();
		Long uId =(Long)request.getSession().getAttribute("userID");
		logger.log(Level.FINE, "Inside getRegionName() ");
		String regionName = null;
		Long regionId = null;
		DataObject compDO  = null;

		String[] columns={"USER_ID"};
		String[] columns1={"USERID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
		Join join1 = new Join("AaaUser","UserLocation",columns,columns1,1);
		String[] columns2={"REGIONID"};
		Join join2 = new Join("UserLocation","RegionDefinition",columns2,columns2,1);
		sqImpl.addSelectColumn(new Column("RegionDefinition","*"));
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);
		sqImpl.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"), (Object)uId ,0));

		compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

		if(compDO.containsTable("RegionDefinition")){
			Iterator rows = null;
			Criteria c =null;
			rows=compDO.getRows("RegionDefinition");
			Row row = null;
			while(rows.hasNext()){
				row = (Row)rows.next();
				regionId = (Long)row.get("REGIONID");
				regionName = (String)row.get("REGIONNAME");
                regionIdHash.put(regionId,regionName);
			}
		}
		return regionIdHash;
	}

	/**
	 * Returns the ROOMNAME of the last matching row, or null when no room has this id.
	 */
	public String getRoomName(Long roomId)throws Exception{
		String tableName3 = "RoomDefinition";
		SelectQuery sq3 = new SelectQueryImpl(new Table(tableName3));
		sq3.addSelectColumn(new Column(tableName3, "*"));
		Criteria c = new Criteria(new Column(tableName3, "ROOMID"), (Object) roomId, 0);
		sq3.setCriteria(c);
		logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq3);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
		logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}", sq3);
            String name = null;
		Iterator domains = dObject.getRows(tableName3);
		while(domains.hasNext()) {
			Row row = (Row) domains.next();
			name = (String) row.get("ROOMNAME");
		}
            return name;
	}

    /**
     * Looks up the site for the session user, joined through UserLocation.SITEID to
     * SDOrganization.ORG_ID. Every row overwrites the same two keys, so with several rows the last
     * one wins; with none the map is empty.
     */
    public HashMap getSiteForUser(HttpServletRequest request) throws Exception{
        HashMap siteIdHash = new HashMap();
		Long uId =(Long)request.getSession().getAttribute("userID");
		logger.log(Level.FINE, "Inside getSiteForUser() ");
		String siteName = null;
		DataObject compDO  = null;
        Long siteID = 0l;

		String[] columns={"USER_ID"};
		String[] columns1={"USERID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
		Join join1 = new Join("AaaUser","UserLocation",columns,columns1,1);
		String[] columns2={"SITEID"};
                String[] columns3={"ORG_ID"};
		Join join2 = new Join("UserLocation","SDOrganization",columns2,columns3,1);
		sqImpl.addSelectColumn(new Column("SDOrganization","*"));
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);
		sqImpl.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"), (Object)uId ,0));

		compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

		if(compDO.containsTable("SDOrganization")){
			Iterator rows = null;
			Criteria c =null;
			rows=compDO.getRows("SDOrganization");
			Row row = null;
			while(rows.hasNext()){
				row = (Row)rows.next();
                siteID = (Long)row.get("ORG_ID");
				siteName = (String)row.get("NAME");
                siteIdHash.put("siteID",siteID);
                siteIdHash.put("siteName",siteName);
			}
		}
		return siteIdHash;
	}
    
    /**
     * Returns an empty map when no work trade has this id. Otherwise the map holds the first row's
     * name, phone, fax, description and status.
     */
    public HashMap getEditWTDetails(Long wtId) throws Exception{
        String tableName1 = "WorkTradeDefinition";
        SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
        sq1.addSelectColumn(new Column("WorkTradeDefinition", "*"));
        Criteria c = new Criteria(new Column(tableName1, "WTID"), (Object) wtId, 0);
        sq1.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
        HashMap bHash=new HashMap();
        if(dObject.isEmpty()){return bHash;}
            Iterator domains = dObject.getRows(tableName1);
            if(domains.hasNext()) 
            {
                Row row = (Row) domains.next();
                String wtName = (String) row.get("WTNAME");
                String phoneNumber=null;
                long phoneNum =0;
                long fax=0;
                String faxNumber=null;
                // A null PHONENO or FAX is stored as 0, so 0 in the map stands for no number. Both
                // values are put as Long.
                if(row.get("PHONENO")!=null)
                {
                    phoneNum = (Long) row.get("PHONENO");
                }
                if(row.get("FAX")!=null)
                {
                    fax = (Long) row.get("FAX");
                }
                String wtDesc = (String) row.get("WTDESC");
                String status = (String) row.get("STATUS");
                bHash.put("WTName",wtName);
                bHash.put("PhoneNumber",phoneNum);
                bHash.put("Fax",fax);
                bHash.put("Description",wtDesc);
                bHash.put("Status",status);
                }
                return bHash;
    }


}
