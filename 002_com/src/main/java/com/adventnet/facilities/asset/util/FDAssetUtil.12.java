package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that turn facility and resource tables into id/name CommonListForm lists, and that build
 * the employee listing query.
 */
public class FDAssetUtil{
	private static Logger logger;
	
	/**
	 * Lists the buildings of one site as id/name forms. sID is used as the filter value as given,
	 * without parsing. With no matching rows the result is an empty list, never null.
	 */
	public ArrayList populateBuilding(String sID) throws Exception {
		logger.entering("UserAction", "populateBuilding");
		Criteria c1=new Criteria(new Column("BuildingDefinition", "SITEID"),sID,0);		
		DataObject dO1=ResourcesUtil.getInstance().getPersistenceRemote().get("BuildingDefinition",c1);
		Iterator buildingNames=dO1.getRows("BuildingDefinition");
		logger.log(Level.FINE, "Regions are {0} ", buildingNames);
		ArrayList arrList=new ArrayList();
		while(buildingNames.hasNext()){
			Row row=(Row)buildingNames.next();
			Long buildingID=(Long)row.get("BUILDINGID");
			String buildingName=(String)row.get("BUILDINGNAME");
			CommonListForm f=new CommonListForm();
			f.setId((buildingID).toString());
			f.setName(buildingName);
			arrList.add(f);
		}
		logger.exiting("UserAction", "populateBuilding", arrList);
		return arrList;
	}
	/**
	 * Same shape as populateBuilding: lists the floors of building bID, or returns an empty list.
	 */
	public ArrayList populateFloor(String bID) throws Exception {
		logger.entering("UserAction", "populateFloor");
		Criteria c1=new Criteria(new Column("FloorDefinition", "BUILDINGID"),bID,0);		
		DataObject dO1=ResourcesUtil.getInstance().getPersistenceRemote().get("FloorDefinition",c1);
		Iterator floorNames=dO1.getRows("FloorDefinition");
		logger.log(Level.FINE, "Regions are {0} ", floorNames);
		ArrayList arrList=new ArrayList();
		while(floorNames.hasNext()){
			Row row=(Row)floorNames.next();
			Long floorID=(Long)row.get("FLOORID");
			String floorName=(String)row.get("FLOORNAME");
			CommonListForm f=new CommonListForm();
			f.setId(floorID.toString());
			f.setName(floorName);
			arrList.add(f);
		}
		logger.exiting("UserAction", "populateFloor", arrList);
		return arrList;
	}

	/**
	 * Same shape again: lists the rooms of floor fID, or returns an empty list.
	 */
	public ArrayList populateRoom(String fID) throws Exception {
		logger.entering("UserAction", "populateRoom");
		Criteria c1=new Criteria(new Column("RoomDefinition", "FLOORID"),fID,0);		
		DataObject dO1=ResourcesUtil.getInstance().getPersistenceRemote().get("RoomDefinition",c1);
		Iterator roomNames=dO1.getRows("RoomDefinition");
		logger.log(Level.FINE, "Regions are {0} ", roomNames);
		ArrayList arrList=new ArrayList();
		while(roomNames.hasNext()){
			Row row=(Row)roomNames.next();
			Long roomID=(Long)row.get("ROOMID");
			String roomName=(String)row.get("ROOMNAME");
			CommonListForm f=new CommonListForm();
			f.setId(roomID.toString());
			f.setName(roomName);
			arrList.add(f);
		}
		logger.exiting("UserAction", "populateRoom", arrList);
		return arrList;
	}

	/**
	 * The list starts with the entry for workstation wID, followed by every resource sharing a
	 * LOCATION with the requester. Both ids must be numeric strings; RequesterID is parsed here
	 * and wID in getResourceforWorkStationID, so null or non-numeric input throws
	 * NumberFormatException.
	 */
	public ArrayList populateResource(String wID, String RequesterID) throws Exception {
		logger.entering("FDAssetUtil", "populateResource");
		Criteria c1=new Criteria(new Column("UserLocation", "USERID"),new Long(RequesterID),0);		
		String[] columns = {"LOCATION"};
		String[] columns1 = {"LOCATION"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserLocation"));
		Join join = new Join("UserLocation", "ResourceLocation", columns, columns1, 1);
		String[] columns2 = {"RESOURCEID"};
		String[] columns3 = {"RESOURCEID"};
		Join join1 = new Join("ResourceLocation", "Resources", columns2, columns3, 1);
		sqImpl.addSelectColumn(new Column("UserLocation", "*"));
		sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addJoin(join);
		sqImpl.addJoin(join1);
		sqImpl.setCriteria(c1);
		DataObject dO1=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Iterator resourcesNames=dO1.getRows("Resources");
		logger.log(Level.FINE, "Resources are {0} ", resourcesNames);
		// This list is the one that gets returned, so the workstation entry always comes before
		// the location matches.
		ArrayList arrList=getResourceforWorkStationID(wID);
		while(resourcesNames.hasNext()){
			Row row=(Row)resourcesNames.next();
			// The match is a string comparison of the stored id against wID as passed in. For
			// example, wID "007" finds resource 7 in the lookup above, but "7" is not equal to
			// "007", so that row would be filled in here.
			String rID = row.get("RESOURCEID").toString();
			CommonListForm f=new CommonListForm();
			// A row for the workstation itself gets no id or name copied, because that resource
			// already leads the list.
			if (!rID.equals(wID)) {				
				Long resourceId=(Long)row.get("RESOURCEID");
				String resourceName=(String)row.get("RESOURCENAME");
				f.setId(resourceId.toString());
				f.setName(resourceName);
			}
			arrList.add(f);
		}
		logger.exiting("UserAction", "populateRoom", arrList);
		return arrList;
	}
	/**
	 * Returns the workstation resource as a one-element list, or an empty list if no Resources row
	 * has that id. Callers append to the returned list, so it has to stay a fresh, mutable list.
	 */
	public ArrayList getResourceforWorkStationID(String wID) throws Exception {
		Criteria c1=new Criteria(new Column("Resources", "RESOURCEID"),new Long(wID),0);
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.setCriteria(c1);
		DataObject dO1=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Iterator resourcesNames=dO1.getRows("Resources");
		logger.log(Level.FINE, "Resources are {0} ", resourcesNames);
		ArrayList arrList=new ArrayList();
		while(resourcesNames.hasNext()){
			Row row=(Row)resourcesNames.next();
			Long resourceId=(Long)row.get("RESOURCEID");
			String resourceName=(String)row.get("RESOURCENAME");
			CommonListForm f=new CommonListForm();
			f.setId(resourceId.toString());
			f.setName(resourceName);
			arrList.add(f);
		}
		logger.exiting("FDAssetUtil", "getResourceforWorkOrderID", arrList);
		return arrList;
	}
	
	public Hashtable getAllResources(Long userID) throws Exception {
		Hashtable allWorkstation=new Hashtable();
		return allWorkstation;
	}

	/**
	 * Builds the query listing active users with their department, contact,
	 * location and organisation details, optionally limited to one user.
	 */
	public SelectQuery getViewEmployeeSelectQuery(String UID) throws Exception {
		// Every call, including a single-user lookup, gets the same fixed 1..25 range and is
		// sorted on FIRST_NAME.
		Table tb = new Table("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);		
		Range range= new Range(1,25);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(new Column("AaaUser","FIRST_NAME"),true);
		sqImpl.addSortColumn(sc);
		
		String[] baseTableColumns1 = {"USER_ID"};
		String[] referencedTableColumns1 = {"USERID"};
		Join join1 = new Join("AaaUser", "UserDepartment", baseTableColumns1, referencedTableColumns1, 1);
		sqImpl.addJoin(join1);
		
		String[] baseTableColumns2 = {"USER_ID"};
		String[] referencedTableColumns2 = {"USER_ID"};
		// The same USER_ID array is used on both sides, so the join relies on both tables naming
		// the column USER_ID.
		Join join2 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns2, baseTableColumns2, 1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = {"CONTACTINFO_ID"};
		String[] referencedTableColumns3 = {"CONTACTINFO_ID"};
		Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns3, referencedTableColumns3, 1);
		sqImpl.addJoin(join3);
		
		String[] baseTableColumns4 = {"DEPTID"};
		String[] referencedTableColumns4 = {"DEPTID"};
		Join join4 = new Join("UserDepartment", "DepartmentDefinition", baseTableColumns4, referencedTableColumns4, 1);
		sqImpl.addJoin(join4);
		
		String[] baseTableColumns5 = {"USER_ID"};
		String[] referencedTableColumns5 = {"USERID"};
		// This is the only join given type 2. Every criterion and join below that hangs off SDUser
		// depends on this join.
		Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5, referencedTableColumns5, 2);
		sqImpl.addJoin(join5);
		
		String[] baseTableColumns6 = {"USERID"};
		String[] referencedTableColumns6 = {"TECHNICIANID"};
		Join join6 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6, referencedTableColumns6, 1);
		sqImpl.addJoin(join6);
		
		String[] baseTableColumns7 = {"USERID"};
		String[] referencedTableColumns7 = {"USERID"};
		Join join7 = new Join("SDUser", "Requester_Fields", baseTableColumns7, referencedTableColumns7, 1);
		sqImpl.addJoin(join7);
		
		String[] baseTableColumns8 = {"USER_ID"};
		String[] referencedTableColumns9 = {"USER_ID"};
		Join join9 = new Join("AaaUser", "AaaLogin", baseTableColumns8, referencedTableColumns9, 1);
		sqImpl.addJoin(join9);
		
		String[] baseTableColumns9 = {"USER_ID"};
		String[] referencedTableColumns10 = {"USERID"};
		// Room, floor, building, site and region are each joined straight from UserLocation rather
		// than chained through one another.
		Join join10 = new Join("AaaUser", "UserLocation", baseTableColumns9, referencedTableColumns10, 1);
		sqImpl.addJoin(join10);
		
		String[] baseTableColumns10 = {"ROOMID"};
		String[] referencedTableColumns11 = {"ROOMID"};
		Join join11 = new Join("UserLocation", "RoomDefinition", baseTableColumns10, referencedTableColumns11, 1);
		sqImpl.addJoin(join11);
		
		String[] baseTableColumns11 = {"USER_ID"};
		String[] referencedTableColumns12 = {"USERID"};
		Join join12 = new Join("AaaUser", "UserImageAttachment", baseTableColumns11, referencedTableColumns12, 1);
		sqImpl.addJoin(join12);
		
		String[] baseTableColumns12 = {"FLOORID"};
		String[] referencedTableColumns13 = {"FLOORID"};
		Join join13 = new Join("UserLocation", "FloorDefinition", baseTableColumns12, referencedTableColumns13, 1);
		sqImpl.addJoin(join13);
		
		String[] baseTableColumns13 = {"BUILDINGID"};
		String[] referencedTableColumns14 = {"BUILDINGID"};
		Join join14= new Join("UserLocation", "BuildingDefinition", baseTableColumns13, referencedTableColumns14, 1);
		sqImpl.addJoin(join14);
		
		String[] baseTableColumns14 = {"SITEID"};
		String[] referencedTableColumns15 = {"SITEID"};
		Join join15= new Join("UserLocation", "SiteDefinition", baseTableColumns14, referencedTableColumns15, 1);
		sqImpl.addJoin(join15);
		
		String[] baseTableColumns15 = {"REGIONID"};
		String[] referencedTableColumns16 = {"REGIONID"};
		Join join16= new Join("UserLocation", "RegionDefinition", baseTableColumns15, referencedTableColumns16, 1);
		sqImpl.addJoin(join16);
		
		String[] baseTableColumns16 = {"USERID"};
		String[] referencedTableColumns17 = {"TECHNICIANID"};
		Join join17 = new Join("SDUser", "Technician_Fields", baseTableColumns16, referencedTableColumns17, 1);
		sqImpl.addJoin(join17);
		
		String[] baseTableColumns18 = {"USERID"};
		String[] referencedTableColumns19 = {"USERID"};
		Join join19 = new Join("SDUser", "CraftPersonDefinition", baseTableColumns18, referencedTableColumns19, 1);
		sqImpl.addJoin(join19);
		
		String[] baseTableColumns19 = {"USERID"};
		String[] referencedTableColumns20 = {"CRAFTPERSONID"};
		Join join20 = new Join("SDUser", "WorkTradeCrew", baseTableColumns19, referencedTableColumns20, 1);
		sqImpl.addJoin(join20);
		
		String[] baseTableColumns20 = {"WTID"};
		// Passing one array for both sides requires WTID to carry the same name in both tables.
		// The level joins below follow the same rule.
		Join join21 = new Join("CraftPersonDefinition", "WorkTradeDefinition", baseTableColumns20, baseTableColumns20, 1);
		sqImpl.addJoin(join21);
		
		
		String[] baseTableColumns101 = {"LEVEL3ID"};
		Join join101 = new Join("RoomDefinition","Level3Definition", baseTableColumns101, baseTableColumns101, 1);
		sqImpl.addJoin(join101);
		
		String[] baseTableColumns102 = {"LEVEL2ID"};
		Join join102 = new Join("FloorDefinition","Level2Definition", baseTableColumns102, baseTableColumns102, 1);
		sqImpl.addJoin(join102);
		
		String[] baseTableColumns103= {"LEVEL1ID"};
		Join join103 = new Join("BuildingDefinition", "Level1Definition", baseTableColumns103, baseTableColumns103, 1);
		sqImpl.addJoin(join103);
		
		
		String[] referencedTableColumns171 = {"ORG_ID"};
		// This reuses the SITEID array, so SiteDefinition.SITEID is matched to
		// AaaOrganization.ORG_ID.
		Join join171 = new Join("SiteDefinition", "AaaOrganization", baseTableColumns14, referencedTableColumns171, 1);
		sqImpl.addJoin(join171);
		
		// UserDepartment and AaaUserContactInfo are joined only as links and have no columns
		// selected.
		sqImpl.addSelectColumn(new Column("AaaUser","*"));
		sqImpl.addSelectColumn(new Column("AaaLogin","*"));
		sqImpl.addSelectColumn(new Column("AaaContactInfo","*"));
		sqImpl.addSelectColumn(new Column("DepartmentDefinition","*"));
		sqImpl.addSelectColumn(new Column("SDUser","*"));
		sqImpl.addSelectColumn(new Column("UserLocation","*"));
		sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
		sqImpl.addSelectColumn(new Column("FloorDefinition","*"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));
		sqImpl.addSelectColumn(new Column("SiteDefinition","*"));
		sqImpl.addSelectColumn(new Column("RegionDefinition","*"));
		sqImpl.addSelectColumn(new Column("UserImageAttachment","*"));
		sqImpl.addSelectColumn(new Column("Requester_Fields","*"));
		sqImpl.addSelectColumn(new Column("Technician_Fields","*"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","*"));
		sqImpl.addSelectColumn(new Column("HelpDeskCrew","*"));
		sqImpl.addSelectColumn(new Column("CraftPersonDefinition","*"));
		sqImpl.addSelectColumn(new Column("WorkTradeCrew","*"));
		sqImpl.addSelectColumn(new Column("WorkTradeDefinition","*"));
		sqImpl.addSelectColumn(new Column("Level1Definition","*"));
		sqImpl.addSelectColumn(new Column("Level2Definition","*"));
		sqImpl.addSelectColumn(new Column("Level3Definition","*"));
		Criteria crit1 = null;
		// With a null UID, only the ACTIVE filter applies. A non-numeric UID throws
		// NumberFormatException before any query is built.
		if(UID!=null) {
			crit1 = new Criteria(new Column("AaaUser","USER_ID"), Long.valueOf(Long.parseLong(UID)) , 0);
		}
		
		Criteria crit2=new Criteria(new Column("SDUser","STATUS"), "ACTIVE",0);
		
		// When both filters are present they are combined with and, so a user who is not ACTIVE
		// yields no row even when their id is requested.
		if(crit1!=null) {
			crit2 = crit2.and(crit1);
		}
		sqImpl.setCriteria(crit2);
		return sqImpl;
	}
}
