package com.adventnet.facilities.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil
{
	private StringUtil strUtil = new StringUtil();
	private static Logger logger;
	/**
	 * Builds one comma-separated summary per booking: "roomName,title,date,roomId,startTime",
	 * followed by ",reqId,reqName" for each requester of that meeting. The viewType "Today"
	 * matches a single DATE. "Week" matches the dates returned for date. Non-supervisors only see
	 * bookings they requested or were invited to.
	 */
	public ArrayList constructRoomBookingSummary(ArrayList colList, Long userId, String viewType, String date) throws Exception
	{
		String tableName = "RoomBookingDefinition";
		SelectQuery sq = new SelectQueryImpl( new Table (tableName));
		boolean isSupervisor = false;
		String[] column = {"MEETING_TYPEID"};
		String[] column1 = {"MEETINGTYPEID"};
		String[] column3 = {"MID"};
		String[] column4 = {"INVITEID"};
		Join join1 = new Join ("RoomBookingDefinition", "MeetingTypeDefinition", column, column1, 1);
		sq.addSelectColumn(new Column (tableName, "*"));
		sq.addSelectColumn(new Column ("MeetingTypeDefinition", "*"));
		sq.addJoin(join1);
		Join join2 = new Join ("RoomBookingDefinition", "RoomRequesterDetails", column3, column3, 1);
		sq.addSelectColumn(new Column ("RoomRequesterDetails", "MID"));
		sq.addSelectColumn(new Column ("RoomRequesterDetails", "REQUESTERID"));
		sq.addJoin(join2);
		Join join3 = new Join ("RoomBookingDefinition", "MeetingParticipants", column3, column3, 1);
		sq.addSelectColumn(new Column ("MeetingParticipants", "MID"));
		sq.addSelectColumn(new Column ("MeetingParticipants", "INVITEID"));
		sq.addJoin(join3);
		isSupervisor = isUserSupervisor(userId);
		Criteria c = null;
		Vector userVector = null;
		
		if(viewType.equals("Today"))
		{
			c = new Criteria(new Column ("RoomBookingDefinition","DATE"), date, 0);
		}
		else if(viewType.equals("Week"))
		{
			String totalDays=FDMeetingTypeDefUtil.getInstance().getNextSetOfBookingDates(date);
			ArrayList array = new ArrayList();
			if(totalDays!=null && !totalDays.equals(""))
			{
				userVector = strUtil.makeVector(totalDays, ",");
				Criteria c2 = null;
				// Exactly the first seven dates are OR'ed together. The string returned for the
				// week must split into at least seven comma-separated entries, otherwise
				// Vector.get throws.
				if(userVector!=null)
				{
					c = new Criteria(new Column ("RoomBookingDefinition","DATE"), userVector.get(0), 0);
					c2 = new Criteria(new Column ("RoomBookingDefinition","DATE"), userVector.get(1), 0);
					c = c.or(c2);
					c2 = new Criteria(new Column ("RoomBookingDefinition","DATE"), userVector.get(2), 0);
					c = c.or(c2);
					c2 = new Criteria(new Column ("RoomBookingDefinition","DATE"), userVector.get(3), 0);
					c = c.or(c2);
					c2 = new Criteria(new Column ("RoomBookingDefinition","DATE"), userVector.get(4), 0);
					c = c.or(c2);
					c2 = new Criteria(new Column ("RoomBookingDefinition","DATE"), userVector.get(5), 0);
					c = c.or(c2);
					c2 = new Criteria(new Column ("RoomBookingDefinition","DATE"), userVector.get(6), 0);
					c = c.or(c2);
				}
			}
		}
		Criteria c1 = null;
		// Restricts a non-supervisor to bookings where they are the requester or an invitee.
		// Supervisors leave c1 null and are not filtered by user.
		if(!isSupervisor)
		{
			c1 = new Criteria(new Column("RoomRequesterDetails", "REQUESTERID"), userId , 0);
			Criteria c2 = new Criteria(new Column("MeetingParticipants", "INVITEID"),userId, 0);
			c1 = c1.or(c2);
		}
		c = c.and(c1);
		sq.setCriteria(c);
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}", RelationalAPI.getInstance().getSelectSQL(sq));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObject.isEmpty())
		{
		}
		Iterator domains = dObject.getRows(tableName);
		int i=1;
		while(domains.hasNext())
		{
			Row row = (Row)domains.next();
			String title = (String)row.get("MEETINGTITLE");
			String startCell = (String)row.get("START_TIME");
			// START_TIME holds an hour and a half-hour flag joined by "_", e.g. "9_0" or "14_5".
			// The hour is parsed before any branch, so a non-numeric hour throws
			// NumberFormatException.
			Vector startTimeVec = strUtil.makeVector(startCell, "_");
			int first_StartCell = Integer.parseInt((String)startTimeVec.get(0));
			// Hour 0 and hour 12 are handled first because both display as 12. "0_0" becomes
			// "12:00 am" and "12_5" becomes "12:30 pm".
			if(startCell.startsWith("0"))
			{
				if(startCell.contains("_0"))
				{
					startCell="12:00 am";
				}
				else
				{
					startCell="12:30 am";
				}
			}
			else if(startCell.startsWith("12"))
			{
				if(startCell.contains("_0"))
				{
					startCell="12:00 pm";
				}
				else
				{
					startCell="12:30 pm";
				}
			}
			else if(first_StartCell<12 && first_StartCell!=0)
			{
				if(startCell.contains("_0"))
				{
					startCell=startCell.replaceAll("_0", ": 00 am");
				}
				else
				{
					startCell=startCell.replaceAll("_5", ": 30 am");
				}
			}
			else if(first_StartCell>12)
			{
				String tempStr = Integer.toString(first_StartCell-12);
				if(startCell.contains("_0"))
				{
					startCell= tempStr + ":00 pm";
				}
				else
				{
					startCell= tempStr + ":30 pm";
				}
			}
			String endCell = (String)row.get("END_TIME");
			Long roomId = (Long)row.get("ROOMID");
			String bookingDate = (String)row.get("DATE");
				// Dates are stored with underscores and shown with slashes.
				bookingDate = bookingDate.replaceAll("_", "/");
			Long mtId = (Long)row.get("MEETING_TYPEID");
			String roomName = getRoomName(roomId);
			String completeSet = roomName + "," +title+ "," +bookingDate+ "," +roomId+ "," +startCell;
			Long mid = (Long)row.get("MID");
			Iterator roomItr = dObject.getRows("RoomRequesterDetails");
			while(roomItr.hasNext())
			{
				Row row1 = (Row)roomItr.next();
				Long rmmid = (Long)row1.get("MID");
				// MIDs are compared through their string forms, so equal values held in different
				// Long instances still match. Every matching requester row appends its own
				// ",reqId,reqName" pair.
				if(rmmid.toString().equals(mid.toString()))
				{
					Long reqId = (Long)row1.get("REQUESTERID");
					String reqName = HdServiceDeskUtil.getInstance().getUserName(reqId);
					completeSet = completeSet + "," +reqId+ "," +reqName;
				}
			}
			logger.log(Level.FINE,"completeSet:::::::::{0}",completeSet);
			// Entries are inserted from index 1 upward, so colList must already hold at least one
			// element. An empty list makes add(1, ...) throw IndexOutOfBoundsException.
			colList.add(i,completeSet);
			i++;
		}
		return colList;
	}
	/**
	 * Reads the user id from the "userID" session attribute. Returns null when the user has no
	 * UserLocation row. With several rows, the last non-null FLOORID read wins.
	 */
	public Long getUserFloorID(HttpServletRequest request) throws Exception
	{
		Long uId = (Long)request.getSession().getAttribute("userID");
		logger.log(Level.FINE,"SelectQuery to fetch Buildings for User RoomID : {0}",uId);
		Long floorID = null;
		String tableName = "UserLocation";
		SelectQuery sq = new SelectQueryImpl( new Table (tableName));
		sq.addSelectColumn(new Column (tableName, "*"));
		Criteria c = new Criteria(new Column ("UserLocation","USERID"), uId, 0);
		sq.setCriteria(c);
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}", sq);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObject.isEmpty())
		{
			return floorID;
		}
		Iterator domains = dObject.getRows("UserLocation");
		while(domains.hasNext())
		{
			Row row = (Row)domains.next();
			if(row.get("FLOORID")!=null)
			{
				floorID = (Long)row.get("FLOORID");
			}
		}
		return floorID;
	}
	/**
	 * No criteria is set, so every AaaUser row is read. Each USER_ID is appended followed by a
	 * comma.
	 */
	public String getUserId() throws Exception
	{
		logger.log(Level.FINE,"Inside getUserId()");
		String tableName1 = "AaaUser";
		SelectQuery sq = new SelectQueryImpl(new Table (tableName1));
		sq.addSelectColumn(new Column(tableName1, "USER_ID"));
		String userId = null;
		userId += ",";
		Criteria c1 = null;
		sq.setCriteria(c1);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName1);
		while(domains.hasNext())
		{
			Row row = (Row)domains.next();
			userId = userId + row.get("USER_ID").toString() + ",";
		}
		return userId;
	}

	/**
	 * True only when the user has a ROOMID in UserLocation and is marked RESIGNED in neither
	 * SDUser nor CraftPersonDefinition. The resignation lookups run only once a room is found.
	 * With several rows, the last ROOMID read decides.
	 */
	public boolean isRoomAllocated(long uId) throws Exception
	{
		logger.log(Level.FINE,"Inside isRoomAllocated()");
        String tableName1 = "UserLocation";
        SelectQuery sq = new SelectQueryImpl( new Table (tableName1));
        sq.addSelectColumn(new Column (tableName1, "USERID"));
        sq.addSelectColumn(new Column (tableName1, "ROOMID"));
        Long roomId = null;
        Criteria c = new Criteria(new Column ("UserLocation", "USERID"), Long.valueOf(uId), 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        boolean isReleived1 = false;
        boolean isReleived2 = false;
        while (domains.hasNext())
        {
        	Row row = (Row)domains.next();
		roomId = (Long)row.get("ROOMID");
        }
        if(roomId != null)
        {
        	isReleived1 = isReleived1(uId);
        	isReleived2 = isReleived2(uId);
        	if(!isReleived1 && !isReleived2)
        	{
        		return true;
        	}
        }
		return false;
	}	
	
	/**
	 * True only when the last SDUser row read for this user has STATUS exactly "RESIGNED". A
	 * missing row or null status gives false.
	 */
	public boolean isReleived1(long uId) throws Exception
	{
		logger.log(Level.FINE,"Inside isReleived1()");
        String tableName1 = "SDUser";
        SelectQuery sq = new SelectQueryImpl( new Table (tableName1));
        sq.addSelectColumn(new Column (tableName1, "USERID"));
        sq.addSelectColumn(new Column (tableName1, "STATUS"));
        String isReleived = null;
        Criteria c = new Criteria(new Column ("SDUser", "USERID"), Long.valueOf(uId), 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        while (domains.hasNext())
        {
        	Row row = (Row)domains.next();
        	isReleived = (String)row.get("STATUS");
        }
        if(isReleived!=null && isReleived.equals("RESIGNED"))
        {
        	return true;
        }
		return false;
	}
	/**
	 * Same rule as isReleived1, applied to CraftPersonDefinition.
	 */
	public boolean isReleived2(long uId) throws Exception
	{
		logger.log(Level.FINE,"Inside isReleived2()");
		String tableName1 = "CraftPersonDefinition";
		SelectQuery sq = new SelectQueryImpl( new Table (tableName1));
        sq.addSelectColumn(new Column (tableName1, "USERID"));
        sq.addSelectColumn(new Column (tableName1, "STATUS"));
        String isReleived = null;
        Criteria c = new Criteria(new Column ("CraftPersonDefinition", "USERID"), Long.valueOf(uId), 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        while (domains.hasNext())
        {
        	Row row = (Row)domains.next();
        	isReleived = (String)row.get("STATUS");
        }
        if(isReleived!=null && isReleived.equals("RESIGNED"))
        {
        	return true;
        }
		return false;
	}	
	public Criteria getUserNameTobeAllocatedWithRoom(long uId) throws Exception
	{
		logger.log(Level.FINE,"Inside getUserNameTobeAllocatedWithRoom()");
        Criteria c = new Criteria(new Column ("AaaUser", "USER_ID"), Long.valueOf(uId), 0);

        return c;
	}
	public Criteria getUserNameAllocatedWithRoom(long uId) throws Exception
	{
		logger.log(Level.FINE,"Inside getUserNameAllocatedWithRoom()"+uId);
        Criteria c = new Criteria(new Column ("AaaUser", "USER_ID"), Long.valueOf(uId), 0);

        return c;
	}	
	/**
	 * Differs from getUserNameAllocatedWithRoom only in the comparator passed to Criteria. The
	 * column and value are the same.
	 */
	public Criteria getUserNameNotAllocatedWithRoom(long uId) throws Exception
	{
		logger.log(Level.FINE,"Inside getUserNameNotAllocatedWithRoom()"+uId);
        Criteria c = new Criteria(new Column ("AaaUser", "USER_ID"), Long.valueOf(uId), 1);

        return c;
	}	
	public Criteria getReleivedUserId(long uId) throws Exception
	{
		logger.log(Level.FINE,"Inside getReleivedUserId()");
		Criteria c1 = new Criteria(new Column("AaaUser", "USER_ID"), Long.valueOf(uId), 0);
        Criteria c = c1;
		return c;
	}
	/**
	 * No criteria is set, so every Resources row is read. Each RESOURCEID is appended followed by
	 * a comma.
	 */
	public String getResourceIds() throws Exception
	{
		logger.log(Level.FINE,"Inside getResourceIds()");
		String tableName1 = "Resources";
		SelectQuery sq = new SelectQueryImpl(new Table (tableName1));
		sq.addSelectColumn(new Column(tableName1, "RESOURCEID"));
		String resourceId = null;
		resourceId += ",";
		Criteria c1 = null;
		sq.setCriteria(c1);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName1);
		while(domains.hasNext())
		{
			Row row = (Row)domains.next();
			resourceId = resourceId + row.get("RESOURCEID").toString() + ",";
		}
		return resourceId;
	}
	/**
	 * True when any ResourceLocation row for the resource carries a ROOMID. Only the last row read
	 * is checked.
	 */
	public boolean isRoomAllocatedToResource(long rId) throws Exception
	{
		logger.log(Level.FINE,"Inside isRoomAllocated()");
		String tableName1 = "ResourceLocation";
		SelectQuery sq = new SelectQueryImpl(new Table (tableName1));
		sq.addSelectColumn(new Column (tableName1,"RESOURCEID"));
		sq.addSelectColumn(new Column (tableName1,"ROOMID"));
		Long roomId = null;
		Criteria c = new Criteria(new Column ("ResourceLocation","RESOURCEID"), Long.valueOf(rId), 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName1);
		while (domains.hasNext())
		{
			Row row = (Row)domains.next();
			roomId = (Long)row.get("ROOMID");
		}
		if(roomId != null)
		{
			return true;
		}
			return false;
	}
	public Criteria getResourcesAllocatedWithRoom(long rId) throws Exception
	{
		logger.log(Level.FINE,"Inside getResourcesAllocatedWithRoom()"+rId);
    		Criteria c = new Criteria(new Column ("Resources", "RESOURCEID"), Long.valueOf(rId), 0);
		return c;
	}
	/**
	 * Differs from getResourcesAllocatedWithRoom only in the comparator passed to Criteria.
	 */
	public Criteria getResourcesNotAllocatedWithRoom(long rId) throws Exception
	{
		logger.log(Level.FINE,"Inside getResourcesNotAllocatedWithRoom()"+rId);
    		Criteria c = new Criteria(new Column ("Resources", "RESOURCEID"), Long.valueOf(rId), 1);
		return c;
	}
	/**
	 * True when the resource has a RESOURCESTATEID other than 1. A missing row or null state gives
	 * false.
	 */
	public boolean isAcclaimed(long rId) throws Exception
	{
		logger.log(Level.FINE,"Inside isAcclaimed()");
		boolean isAcclaimed = false;
		String tableName1 = "Resources";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
		sq.addSelectColumn(new Column(tableName1,"RESOURCEID"));
		sq.addSelectColumn(new Column(tableName1,"RESOURCESTATEID"));
		Long rState = null;
		Criteria c = new Criteria(new Column("Resources","RESOURCEID"), Long.valueOf(rId), 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName1);
		while (domains.hasNext())
		{
			Row row = (Row)domains.next();
			rState = (Long)row.get("RESOURCESTATEID");
		}
		if(rState != null && rState.longValue() != 1L)
		{
			isAcclaimed = true;
		}
		return isAcclaimed;
	}
	public Criteria getResourcesToBeAcclaimed(long rId) throws Exception
	{
		logger.log(Level.FINE,"Inside getResourcesToBeAcclaimed()"+rId);
		Criteria c = new Criteria(new Column ("Resources","RESOURCEID"),Long.valueOf(rId), 1);
		return c;
	}
	/**
	 * True as soon as the query returns one row. Only existence matters, so no values are read.
	 */
	public  boolean checkResourceInRoom(Long roomId) throws Exception
	{
		logger.log(Level.FINE,"Inside checkUserInRoom()");
		String tableName1 = "ResourceLocation";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
		sq.addSelectColumn(new Column(tableName1, "RESOURCEID"));
		Criteria c = new Criteria(new Column ("ResourceLocation","ROOMID"),roomId, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName1);
		if(domains.hasNext())
		{
			return true;
		}
			return false;
	}
	/**
	 * True as soon as any UserLocation row points at this room.
	 */
	public boolean checkUserInRoom(Long roomId) throws Exception
	{
		logger.log(Level.FINE,"Inside checkUserInRoom()");
		String tableName1 = "UserLocation";
		SelectQuery sq = new SelectQueryImpl(new Table (tableName1));
		sq.addSelectColumn(new Column (tableName1,"USERID"));
		Criteria c = new Criteria(new Column ("UserLocation","ROOMID"),roomId, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName1);
		if(domains.hasNext())
		{
			return true;
		}
			return false;
	}
	/**
	 * Walks region to sites, buildings, floors and rooms, using each map key as an id. It stops at
	 * the first room holding a user or a resource. Each room costs two queries, so large regions
	 * are slow. A key whose text is not a number throws NumberFormatException.
	 */
	public boolean isRegionOccupied(String regionID) throws Exception
	{
		boolean isRegOccupied = false;
		TreeMap siteMap = getAllSites(new Long(regionID));		
        	Iterator siteItr = siteMap.keySet().iterator();//all sites
		
		while (siteItr.hasNext())
				{
		String siteID = siteItr.next()+"";
		if(siteID!=null)
		{
		TreeMap buildMap = getAllBuildings(new Long(siteID));//all buildings in a site
        	Iterator buildItr = buildMap.keySet().iterator();
				
				while (buildItr.hasNext())
				{
				String buildID = buildItr.next()+"";
				TreeMap floorMap = getAllFloors(new Long(buildID));//all floors in a building
        			Iterator floortr = floorMap.keySet().iterator();
				
				while (floortr.hasNext())
							{							
								String floorID = floortr.next()+"";
								TreeMap roomMap = getAllRooms(new Long(floorID));//all rooms on a floor
			            				Iterator roomItr = roomMap.keySet().iterator();
					
								while (roomItr.hasNext())
								{
								String roomID = roomItr.next()+"";
								boolean isUserAvailableInRoom = checkUserInRoom(new Long(roomID));
								boolean isResourceAvailableInRoom = checkResourceInRoom(new Long(roomID));
								logger.log(Level.FINE," isUserAvailableInRoom::: {0}",isUserAvailableInRoom);
								logger.log(Level.FINE," isResourceAvailableInRoom::: {0}",isResourceAvailableInRoom);
								if(isUserAvailableInRoom || isResourceAvailableInRoom)
								{
									isRegOccupied = true;
										return isRegOccupied;
								}
							}
				        }					
			      }		
		    }
	      }
	return isRegOccupied;
	}
		/**
		 * A null siteID returns false without querying. Otherwise this is the same descent as
		 * isRegionOccupied, starting at the site's buildings.
		 */
		public boolean isSiteOccupied(String siteID) throws Exception
	{
		boolean isSiteOccupied = false;
		if(siteID!=null)
		{
		TreeMap buildMap = getAllBuildings(new Long(siteID));//all buildings in a site
        	Iterator buildItr = buildMap.keySet().iterator();
				
				while (buildItr.hasNext())
				{
				String buildID = buildItr.next()+"";
				TreeMap floorMap = getAllFloors(new Long(buildID));//all floors in a building
        			Iterator floortr = floorMap.keySet().iterator();
				
				while (floortr.hasNext())
							{							
								String floorID = floortr.next()+"";
								TreeMap roomMap = getAllRooms(new Long(floorID));//all rooms on a floor
			            				Iterator roomItr = roomMap.keySet().iterator();
					
								while (roomItr.hasNext())
								{
								String roomID = roomItr.next()+"";
								boolean isUserAvailableInRoom = checkUserInRoom(new Long(roomID));
								boolean isResourceAvailableInRoom = checkResourceInRoom(new Long(roomID));
								logger.log(Level.FINE," isUserAvailableInRoom::: {0}",isUserAvailableInRoom);
								logger.log(Level.FINE," isResourceAvailableInRoom::: {0}",isResourceAvailableInRoom);
								if(isUserAvailableInRoom || isResourceAvailableInRoom)
								{
									isSiteOccupied = true;
										return isSiteOccupied;
								}
							}
				        }					
			      }		
		    }
	      
	return isSiteOccupied;
	}
	/**
	 * Same room check as isSiteOccupied, starting at the building's floors. buildID must parse as
	 * a Long.
	 */
	public boolean isBuildingOccupied(String buildID) throws Exception
	{
		boolean isBuildOccupied = false;
		TreeMap floorMap = getAllFloors(new Long(buildID));//all floors in a building
        	Iterator floortr = floorMap.keySet().iterator();
				
				while (floortr.hasNext())
							{							
								String floorID = floortr.next()+"";
								TreeMap roomMap = getAllRooms(new Long(floorID));//all rooms on a floor
			            				Iterator roomItr = roomMap.keySet().iterator();
					
								while (roomItr.hasNext())
								{
								String roomID = roomItr.next()+"";
								boolean isUserAvailableInRoom = checkUserInRoom(new Long(roomID));
								boolean isResourceAvailableInRoom = checkResourceInRoom(new Long(roomID));
								logger.log(Level.FINE," isUserAvailableInRoom::: {0}",isUserAvailableInRoom);
								logger.log(Level.FINE," isResourceAvailableInRoom::: {0}",isResourceAvailableInRoom);
								if(isUserAvailableInRoom || isResourceAvailableInRoom)
								{
									isBuildOccupied = true;
										return isBuildOccupied;
								}
							}
				        }					
	return isBuildOccupied;
	}
}
