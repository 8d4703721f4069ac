package com.adventnet.facilities.roombooking.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.roombooking.form.RoomBookingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDMeetingTypeDefUtil {

	private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
	private StringUtil strUtil = new StringUtil();

	
	public HashMap getRoomBookingDetails() throws Exception {

		String tableName = "RoomBookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE, "Details of the building : {0}", dObject);

		HashMap roomDetHash = new HashMap();

		if (dObject.isEmpty()) {
			return roomDetHash;
		} else {
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				String title = (String) row.get("MEETINGTITLE");
				String startCell = (String) row.get("START_TIME");
				String endCell = (String) row.get("END_TIME");
				Long roomId = (Long) row.get("ROOMID");
				Long mtId = (Long) row.get("MEETING_TYPEID");

				roomDetHash.put("MeetingTitle", title);
				roomDetHash.put("StartCell", startCell);
				roomDetHash.put("EndCell", endCell);
				roomDetHash.put("RoomID", roomId);
				roomDetHash.put("MeetingTypeId", mtId);
			}
		}

		return roomDetHash;
	}

	public HashMap getAllIdForRoom(Long roomId) throws Exception {
		
		String[] column = { "ROOMID" };
		String[] column1 = { "FLOORID" };
		String[] column2 = { "BUILDINGID" };
		String[] column3 = { "SITEID" };
		String[] column4 = { "ORG_ID" };
		String[] column5 = { "REGIONID" };
		String[] column6 = { "LEVEL2ID" };
		String[] column7 = { "LEVEL3ID" };


	
		SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));

		Join join1 = new Join("RegionDefinition", "SiteDefinition", column5, column5, 1);
		Join join2 = new Join("SiteDefinition", "AaaOrganization", column3, column4, 1);
		Join join3 = new Join("SiteDefinition", "BuildingDefinition", column3, column3, 1);
		Join join4 = new Join("BuildingDefinition", "FloorDefinition", column2, column2, 1);
		Join join5 = new Join("FloorDefinition", "RoomDefinition", column1, column1, 1);
		Join join6 = new Join("FloorDefinition", "Level2Definition", column6, column6, 1);
		Join join7 = new Join("RoomDefinition", "Level3Definition", column7, column7, 1);

		sq.addJoin(join1);
		sq.addJoin(join2);
		sq.addJoin(join3);
		sq.addJoin(join4);
		sq.addJoin(join5);
		sq.addJoin(join6);
		sq.addJoin(join7);

		sq.setCriteria(new Criteria(new Column("RoomDefinition", "ROOMID"), roomId, 0));


	
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONNAME"));
		sq.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		sq.addSelectColumn(new Column("SiteDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
		sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
		sq.addSelectColumn(new Column("FloorDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("RoomDefinition", "ROOMID"));
		sq.addSelectColumn(new Column("RoomDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("RoomDefinition", "ROOMNAME"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
		sq.addSelectColumn(new Column("Level3Definition", "LEVEL3ID"));
		sq.addSelectColumn(new Column("Level3Definition", "LEVEL3DISPLAYNAME"));

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		

		HashMap idNameHash = new HashMap();

		if (dObject.isEmpty()) {
			return idNameHash;
		} else {
			Iterator domains = dObject.getRows("RegionDefinition");
			if (domains.hasNext()) {
		
				
				Row row = (Row) domains.next();

				String regionName = (String) row.get("REGIONNAME");
				String regionId = ((Long) row.get("REGIONID")).toString();
				String siteName = null;
				String siteId = null;
				String buildingName = null;
				String buildingId = null;
				String floorName = null;
				String floorId = null;
				String level2TypeName = null;
				String level2TypeId = null;
				String level3TypeName = null;
				String level3TypeId = null;
				row = null;

				if (dObject.containsTable("AaaOrganization")) {
					row = dObject.getFirstRow("AaaOrganization");
					siteName = (String) row.get("NAME");
					siteId = ((Long) row.get("ORG_ID")).toString();
				}
				row = null;
				if (dObject.containsTable("BuildingDefinition")) {
					row = dObject.getFirstRow("BuildingDefinition");
					buildingName = (String) row.get("BUILDINGNAME");
					buildingId = ((Long) row.get("BUILDINGID")).toString();
				}
				row = null;
				if (dObject.containsTable("FloorDefinition")) {
					row = dObject.getFirstRow("FloorDefinition");
					floorName = (String) row.get("FLOORNAME");
					floorId = ((Long) row.get("FLOORID")).toString();
				}
				
				if (dObject.containsTable("Level2Definition")) {
					row = dObject.getFirstRow("Level2Definition");
					level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
					level2TypeId = ((Long) row.get("LEVEL2ID")).toString();
				}
				
				if (dObject.containsTable("Level3Definition")) {
					row = dObject.getFirstRow("Level3Definition");
					level3TypeName = (String) row.get("LEVEL3DISPLAYNAME");
					level3TypeId = ((Long) row.get("LEVEL3ID")).toString();
				}

				
				idNameHash.put("RegionName", regionName);
				idNameHash.put("RegionId", regionId);
				idNameHash.put("BuildingName", buildingName);
				idNameHash.put("BuildingId", buildingId);
				idNameHash.put("FloorName", floorName);
				idNameHash.put("FloorId", floorId);
				idNameHash.put("SiteName", siteName);
				idNameHash.put("SiteId", siteId);
				idNameHash.put("level2TypeName", level2TypeName);
				idNameHash.put("level2TypeId", level2TypeId);
				idNameHash.put("level3TypeName", level3TypeName);
				idNameHash.put("level3TypeId", level3TypeId);
			}
		}

		System.out.println("the HAsh Map is ----------" + idNameHash);

		return idNameHash;
	}

	public HashMap getAllIdForFloor(Long fId) throws Exception {
		
		String[] column1 = { "FLOORID" };
		String[] column2 = { "BUILDINGID" };
		String[] column3 = { "SITEID" };
		String[] column4 = { "ORG_ID" };
		String[] column5 = { "REGIONID" };
		String[] column6 = { "LEVEL2ID"};
	
		SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));

		Join join1 = new Join("RegionDefinition", "SiteDefinition", column5, column5, 1);
		Join join2 = new Join("SiteDefinition", "AaaOrganization", column3, column4, 1);
		Join join3 = new Join("SiteDefinition", "BuildingDefinition", column3, column3, 1);
		Join join4 = new Join("BuildingDefinition", "FloorDefinition", column2, column2, 1);
		Join join5 = new Join("FloorDefinition", "Level2Definition", column6, column6, 1);

		sq.addJoin(join1);
		sq.addJoin(join2);
		sq.addJoin(join3);
		sq.addJoin(join4);
		sq.addJoin(join5);
  
		sq.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORID"), fId, 0));


		sq.addSelectColumn(new Column("RegionDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONNAME"));
		sq.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		sq.addSelectColumn(new Column("SiteDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
		sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
		sq.addSelectColumn(new Column("FloorDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
	

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		

		HashMap idNameHash = new HashMap();

		if (dObject.isEmpty()) {
			return idNameHash;
		} else {
			Iterator domains = dObject.getRows("RegionDefinition");
			if (domains.hasNext()) {
			
				
				
				
				Row row = (Row) domains.next();

				String regionName = (String) row.get("REGIONNAME");
				String regionId = ((Long) row.get("REGIONID")).toString();
				String siteName = null;
				String siteId = null;
				String buildingName = null;
				String buildingId = null;
				String floorName = null;
				String floorId = null;
				String level2TypeName = null;
				String level2TypeId = null;
				row = null;

				if (dObject.containsTable("AaaOrganization")) {
					row = dObject.getFirstRow("AaaOrganization");
					siteName = (String) row.get("NAME");
					siteId = ((Long) row.get("ORG_ID")).toString();
				}
				row = null;
				if (dObject.containsTable("BuildingDefinition")) {
					row = dObject.getFirstRow("BuildingDefinition");
					buildingName = (String) row.get("BUILDINGNAME");
					buildingId = ((Long) row.get("BUILDINGID")).toString();
				}
				row = null;
				if (dObject.containsTable("FloorDefinition")) {
					row = dObject.getFirstRow("FloorDefinition");
					floorName = (String) row.get("FLOORNAME");
					floorId = ((Long) row.get("FLOORID")).toString();
				}

				if (dObject.containsTable("Level2Definition")) {
					row = dObject.getFirstRow("Level2Definition");
					level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
					level2TypeId = ((Long) row.get("LEVEL2ID")).toString();
				}
				
				idNameHash.put("RegionName", regionName);
				idNameHash.put("RegionId", regionId);
				idNameHash.put("BuildingName", buildingName);
				idNameHash.put("BuildingId", buildingId);
				idNameHash.put("FloorName", floorName);
				idNameHash.put("FloorId", floorId);
				idNameHash.put("SiteName", siteName);
				idNameHash.put("SiteId", siteId);
				idNameHash.put("level2TypeName", level2TypeName);
				idNameHash.put("level2TypeId", level2TypeId);
			}
		}

		System.out.println("the HAsh Map is ----------" + idNameHash);

		return idNameHash;
	}

	public HashMap getAllIdForBuilding(Long bId) throws Exception {
		
	
		String[] column2 = { "BUILDINGID" };
		String[] column3 = { "SITEID" };
		String[] column4 = { "ORG_ID" };
		String[] column5 = { "REGIONID" };
		
		SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));

		Join join1 = new Join("RegionDefinition", "SiteDefinition", column5, column5, 1);
		Join join2 = new Join("SiteDefinition", "AaaOrganization", column3, column4, 1);
		Join join3 = new Join("SiteDefinition", "BuildingDefinition", column3, column3, 1);
		

		sq.addJoin(join1);
		sq.addJoin(join2);
		sq.addJoin(join3);
		

		sq.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, 0));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONNAME"));
		sq.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		sq.addSelectColumn(new Column("SiteDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
		sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
	

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);



		HashMap idNameHash = new HashMap();

		if (dObject.isEmpty()) {
			return idNameHash;
		} else {
			Iterator domains = dObject.getRows("RegionDefinition");
			if (domains.hasNext()) {
		
				
				Row row = (Row) domains.next();

				String regionName = (String) row.get("REGIONNAME");
				String regionId = ((Long) row.get("REGIONID")).toString();
				String siteName = null;
				String siteId = null;
				String buildingName = null;
				String buildingId = null;
				String floorName = null;
				String floorId = null;
		
				row = null;

				if (dObject.containsTable("AaaOrganization")) {
					row = dObject.getFirstRow("AaaOrganization");
					siteName = (String) row.get("NAME");
					siteId = ((Long) row.get("ORG_ID")).toString();
				}
				row = null;
				if (dObject.containsTable("BuildingDefinition")) {
					row = dObject.getFirstRow("BuildingDefinition");
					buildingName = (String) row.get("BUILDINGNAME");
					buildingId = ((Long) row.get("BUILDINGID")).toString();
				}
	

				
				idNameHash.put("RegionName", regionName);
				idNameHash.put("RegionId", regionId);
				idNameHash.put("BuildingName", buildingName);
				idNameHash.put("BuildingId", buildingId);
				idNameHash.put("SiteName", siteName);
				idNameHash.put("SiteId", siteId);
				
			}
		}

		

		return idNameHash;
	}


	public String getNextSetOfBookingDates(String date) throws Exception {
		Calendar cal = Calendar.getInstance();
		Vector idVec = strUtil.makeVector(date, "_");
		int year = Integer.parseInt((String) idVec.get(2));
		int month = Integer.parseInt((String) idVec.get(1));
		int day = Integer.parseInt((String) idVec.get(0));

		cal.set(year, month - 1, day);
		String collectiveDates = null;

		for (int i = 1; i <= 7; i++) {
			int cnt = 1;
			if (i == 1) {
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
			} else {
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + cnt);
			}
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			String dy = Integer.toString(cal.get(Calendar.DATE));
			int tmpMth = cal.get(Calendar.MONTH);
			String yr = Integer.toString(cal.get(Calendar.YEAR));
			String mth = Integer.toString(tmpMth + cnt);

			if (collectiveDates != null) {
				if (i == 7) {
					collectiveDates += dy + "_" + mth + "_" + yr;
				} else {
					collectiveDates += dy + "_" + mth + "_" + yr + ",";
				}
			} else {
				collectiveDates = dy + "_" + mth + "_" + yr + ",";
			}
		}

		return collectiveDates;
	}

	public void updateRoomBookingDO(RoomBookingForm f, String inviteesList,HttpServletRequest request) throws Exception {

		String meetingId = f.getMeetingID();
		System.out.println("ooooooooooooooooooooooooooooooooooo-------"+meetingId);
		String meetingTitle = f.getMeetingTitle();
		String fromRoom = f.getRoomStatus();
		String bookingDate = null;
		if (fromRoom.equals("true")) {
			bookingDate = f.getBookingDateUpdate();
			bookingDate = bookingDate.replaceAll("/", "_");
		} else {
			bookingDate = f.getBookingDate();
		}
		f.getEndDate();
		f.getStartTime();
		f.getEndTime();
		f.getUpdateRoomId();
		String meetingTypeID = f.getMeetingTypeID();
		String reqDetails = f.getRequestDetails();
		String meetingAgenda = f.getMeetingAgenda();
        String reqName2 = f.getReqName2();
        f.getRequesterId();
        
    	String notifyTime = f.getNotifyBeforeTime();

    	if(reqDetails!=null && !reqDetails.equals("")){
    		createNewRequestForRoomBooking(f,request);
    	}
		
		
		System.out.println("oooooooooooo--------------------------" + reqName2);

		String userList = f.getUserIds();

		UpdateQueryImpl Upql = new UpdateQueryImpl("RoomBookingDefinition");
		Criteria c1 = new Criteria(new Column("RoomBookingDefinition", "MID"), new Long(meetingId), 0);
		Upql.setCriteria(c1);
		Upql.setUpdateColumn("MEETINGTITLE", meetingTitle);
		Upql.setUpdateColumn("AGENDA", meetingAgenda);
		Upql.setUpdateColumn("MEETING_TYPEID", new Long(meetingTypeID));
		Upql.setUpdateColumn("NOTIFICATIONBEFORE", new Long(notifyTime));
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		
		boolean isAddtnlReqNew = this.isAdditionalRequestPresesnt(new Long(meetingId));

		if(isAddtnlReqNew){
			DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row("MeetingAdditionalRequest");
			row.set("MID", new Long(meetingId));
			row.set("ADDTN_REQ",reqDetails);
			rbDO.addRow(row);

			ResourcesUtil.getInstance().getUserTransaction().begin();
			ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		else{
			Upql = new UpdateQueryImpl("MeetingAdditionalRequest");
			Criteria c2 = new Criteria(new Column("MeetingAdditionalRequest", "MID"), new Long(meetingId), 0);
			Upql.setCriteria(c2);
			Upql.setUpdateColumn("ADDTN_REQ", reqDetails);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}

		

		Vector idVec = null;
		
		if (userList != null) {
			System.out.println("dddddddddddd--" + userList);
			idVec = strUtil.makeVector(userList, ",");
			System.out.println("iiiiiii-----" + idVec.size());


			System.out.println("i=========>>>>>>>iiiiii-----" + reqName2);

			if(!(reqName2 ==null || reqName2.equals("null") || reqName2.equals("") || reqName2.equals("-"))){
				Criteria c4 = new Criteria(new Column("MeetingParticipants", "MID"),new Long(meetingId),0);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c4);
			}
			
			
			DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				
				for (int j = 0; j < idVec.size(); j++) {
					String uId = (String) idVec.get(j);
					if(! (uId.equals("-") || uId.equals(""))){
					Row row = new Row("MeetingParticipants");
					row.set("MID", new Long(meetingId));
					row.set("INVITEID", new Long((String) idVec.get(j)));
					rbDO.addRow(row);
					}
				}
			
			if(idVec.size()>0){
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
								
			}

		}

		

	}
	

	// Returns true when the meeting has no participant rows yet
	public boolean isMeetingParticipantPresent(Long mId) throws Exception{

		String tableName = "MeetingParticipants";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		Criteria c = new Criteria(new Column("MeetingParticipants", "MID"), mId, 0);
		sq.setCriteria(c);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		boolean isNew = false;
		if (dObject.isEmpty()){
			isNew = true;
		}
		else{
			isNew = false;
		}
		return isNew;
		}
		
		// Returns true when the meeting has no additional request row yet
		public boolean isAdditionalRequestPresesnt(Long mId) throws Exception{

			String tableName = "MeetingAdditionalRequest";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName, "*"));
			Criteria c = new Criteria(new Column("MeetingAdditionalRequest", "MID"), mId, 0);
			sq.setCriteria(c);

			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			boolean isNew = false;
			if (dObject.isEmpty()){
				isNew = true;
			}
			else{
				isNew = false;
			}
			return isNew;
			}

		public void clearFields(RoomBookingForm f) {

			f.setMeetingTitle("");
			f.setMeetingTypeID("0");
			f.setMeetingAgenda("");
			f.setReqName2("");
			f.setRecurrenceNumberOfDays("");
			f.setRecurrenceEndDate("");
			f.setSelectDays("0");
			f.setRecurrenceFormat("0");
			f.setRequestDetails("");
			
		}

	
}
