package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lookups over the space tables: sites, buildings, floors, rooms, leases and their attachments.
 * Each method runs queries through the persistence remote from ResourcesUtil and builds its result
 * from the returned rows.
 */
public class FDAssetUtil {

	private static Logger logger;

	/**
	 * Returns the NAME of the AaaOrganization row with the given ORG_ID, or null when none
	 * matches. If several rows match, the last one read wins.
	 */
	public String getCorrespondingNameForID(Long name) throws Exception {
		String tableName = "AaaOrganization";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ORG_ID"));
		sq.addSelectColumn(new Column(tableName, "NAME"));
		sq.addSelectColumn(new Column(tableName, "CREATEDTIME"));
		sq.addSelectColumn(new Column(tableName, "DESCRIPTION"));

		Criteria c = new Criteria(new Column(tableName, "ORG_ID"), name, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		Iterator domains = dObject.getRows(tableName);
		String completename = null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			completename = (String) row.get("NAME");
		}

		return completename;
	}

	/**
	 * Returns "ATTACHMENTPATH,ATTACHMENTNAME" from the last SpaceLeaseAttachments row whose ATTID
	 * is leaseId. For example, path "a/b" and name "x.pdf" give "a/b,x.pdf". The result is null
	 * when no row matches.
	 */
	public String getLeaseAttachment(Long leaseId) throws Exception {
		String tableName = "SpaceLeaseAttachments";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ID"));
		sq.addSelectColumn(new Column(tableName, "ATTID"));
		sq.addSelectColumn(new Column(tableName, "ATTACHMENTPATH"));
		sq.addSelectColumn(new Column(tableName, "ATTACHMENTNAME"));

		Criteria c = new Criteria(new Column(tableName, "ATTID"), leaseId, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		Iterator domains = dObject.getRows(tableName);
		String attachPath = null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			attachPath = (String) row.get("ATTACHMENTPATH");
			String attachName = (String) row.get("ATTACHMENTNAME");
			attachPath = attachPath + "," + attachName;
		}

		return attachPath;
	}

	/*
	 * To get the details of all the documents that are added for a building
	 */
	
	public TreeMap getAllBuildingDocuments(Long modId) throws Exception {
		// Returns one entry per BuildingAttachment row whose ATTACHMENTID is modId. An empty map
		// means there are no documents.
		String tableName = "BuildingAttachment";

		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		Criteria c = new Criteria(new Column(tableName, "ATTACHMENTID"), modId, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		String attachPath = null;
		Long id;
		String title;
		Long updatedBy, updatedDate;
		String updator, date;
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			attachPath = (String) row.get("DOCUMENTPATH");
			String attachName = (String) row.get("DOCUMENTNAME");
			id = (Long) row.get("ID");
			title = (String) row.get("TITLE");

			updatedBy = (Long) row.get("UPDATEDBY");
			updator = HdServiceDeskUtil.getInstance().getUserName(updatedBy);
			updatedDate = (Long) row.get("UPDATEDDATE");
			// Long.toString unboxes UPDATEDDATE, so a row with a null date throws
			// NullPointerException.
			date = getDate(Long.toString(updatedDate));

			// The value has six comma-separated fields in a fixed order: path, name, title,
			// updater, date, id. For example, path "d/1", name "a.pdf", title "Plan", updater
			// "u1", date D and ID 7 give "d/1,a.pdf,Plan,u1,D,7".
			attachPath = attachPath + "," + attachName + "," + title + "," + updator + "," + date + "," + id.toString();
			// Entries are keyed by ID, and a repeated ID keeps only the last value. The
			// AlphabeticSortImpl comparator given to the map sets the order.
			tm.put(id, attachPath);
		}
		return tm;
	}

	/*
	 * To get the attachment of a record from the given attachment table
	 */
	public String getOtherSpaceAttachments(Long modId, String modName) throws Exception {

		// The caller names the table. It must have the ID, ATTACHMENTID, DOCUMENTPATH and
		// DOCUMENTNAME columns selected below.
		String tableName = modName;

		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ID"));
		sq.addSelectColumn(new Column(tableName, "ATTACHMENTID"));
		sq.addSelectColumn(new Column(tableName, "DOCUMENTPATH"));
		sq.addSelectColumn(new Column(tableName, "DOCUMENTNAME"));

		Criteria c = new Criteria(new Column(tableName, "ATTACHMENTID"), modId, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		String attachPath = null;
		// Only the last row's path and name are returned, joined as "path,name". The result is
		// null when no row matches.
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			attachPath = (String) row.get("DOCUMENTPATH");
			String attachName = (String) row.get("DOCUMENTNAME");
			attachPath = attachPath + "," + attachName;
		}

		return attachPath;
	}

	/**
	 * Returns the LEASEID of the last SpaceLeaseDefinition row with this ROOMID, or null. The
	 * floor and building variants below have the same shape and differ only in the filter column.
	 */
	public Long getLeaseIdForRoom(Long id, String module) throws Exception {

		String tableName3 = "SpaceLeaseDefinition";

		SelectQuery sq3 = new SelectQueryImpl(new Table(tableName3));
		sq3.addSelectColumn(new Column(tableName3, "ROOMID"));
		sq3.addSelectColumn(new Column(tableName3, "LEASEID"));
		sq3.addSelectColumn(new Column(tableName3, "LEASECODE"));
		Criteria c = new Criteria(new Column(tableName3, "ROOMID"), id, 0);
		sq3.setCriteria(c);
		logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq3);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
		Iterator domains = dObject.getRows(tableName3);
		Long leaseid = null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			leaseid = (Long) row.get("LEASEID");

		}
		return leaseid;
	}

	/*
	 * To get the details of all the lease attachments and lease clause attachments of a building
	 */
	public TreeMap getAllBuildingLeaseDocuments(Long bId) throws Exception {
		// Collects the lease and lease clause attachments of every lease on the building into one
		// map keyed by attachment ID. The values use the same six-field layout as
		// getAllBuildingDocuments.
		String tableName = "SpaceLeaseDefinition";

		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		String[] leaseID = { "LEASEID" };
		String[] lease1ID = { "ATTID" };
		String[] lease2ID = { "ATTACHMENTID" };

		Join join0 = new Join("SpaceLeaseDefinition", "SpaceLeaseAttachments", leaseID, lease1ID, 1);
		sq.addJoin(join0);
		Join join1 = new Join("SpaceLeaseDefinition", "SpaceLeaseClauseAttachments", leaseID, lease2ID, 1);
		sq.addJoin(join1);
		sq.addSelectColumn(new Column("SpaceLeaseAttachments", "*"));
		sq.addSelectColumn(new Column("SpaceLeaseClauseAttachments", "*"));
		sq.addSelectColumn(new Column(tableName, "*"));

		Criteria c = new Criteria(new Column(tableName, "BUILDINGID"), bId, 0);
		sq.setCriteria(c);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		Long id;
		String title;
		Long updatedBy, updatedDate;
		String updator, date;
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// Each attachment table is read only when the query returned it. A building whose leases
		// have no attachments of one kind gets no entries of that kind.
		if (dObject.containsTable("SpaceLeaseAttachments")) {
			Iterator domains = dObject.getRows("SpaceLeaseAttachments");
			String attachPath = null;
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				attachPath = (String) row.get("ATTACHMENTPATH");
				String attachName = (String) row.get("ATTACHMENTNAME");
				id = (Long) row.get("ID");
				title = (String) row.get("TITLE");
				// An untitled attachment falls back to its attachment name, so the title field is
				// filled whenever ATTACHMENTNAME is.
				if (title == null) {
					title = attachName;
				}
				updatedBy = (Long) row.get("UPDATEDBY");
				updator = HdServiceDeskUtil.getInstance().getUserName(updatedBy);
				updatedDate = (Long) row.get("UPDATEDDATE");
				date = getDate(Long.toString(updatedDate));

				attachPath = attachPath + "," + attachName + "," + title + "," + updator + "," + date + ","
						+ id.toString();
				tm.put(id, attachPath);
			}
		}

		// Clause attachments go into the same map after the lease attachments. A clause row whose
		// ID equals a lease attachment ID therefore replaces that entry.
		if (dObject.containsTable("SpaceLeaseClauseAttachments")) {
			Iterator domains = dObject.getRows("SpaceLeaseClauseAttachments");
			String attachPath = null;
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				attachPath = (String) row.get("ATTACHMENTPATH");
				String attachName = (String) row.get("ATTACHMENTNAME");
				id = (Long) row.get("ID");
				title = (String) row.get("TITLE");
				if (title == null) {
					title = attachName;
				}
				updatedBy = (Long) row.get("UPDATEDBY");
				updator = HdServiceDeskUtil.getInstance().getUserName(updatedBy);
				updatedDate = (Long) row.get("UPDATEDDATE");
				date = getDate(Long.toString(updatedDate));

				attachPath = attachPath + "," + attachName + "," + title + "," + updator + "," + date + ","
						+ id.toString();
				tm.put(id, attachPath);
			}
		}
		return tm;

	}

	public Long getLeaseIdForFloor(Long id, String module) throws Exception {

		String tableName3 = "SpaceLeaseDefinition";

		SelectQuery sq3 = new SelectQueryImpl(new Table(tableName3));
		sq3.addSelectColumn(new Column(tableName3, "FLOORID"));
		sq3.addSelectColumn(new Column(tableName3, "LEASEID"));
		sq3.addSelectColumn(new Column(tableName3, "LEASECODE"));
		Criteria c = new Criteria(new Column(tableName3, "FLOORID"), id, 0);
		sq3.setCriteria(c);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
		Iterator domains = dObject.getRows(tableName3);
		Long leaseid = null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			leaseid = (Long) row.get("LEASEID");

		}
		return leaseid;
	}

	public Long getLeaseIdForBuilding(Long id, String module) throws Exception {

		String tableName3 = "SpaceLeaseDefinition";

		SelectQuery sq3 = new SelectQueryImpl(new Table(tableName3));
		sq3.addSelectColumn(new Column(tableName3, "BUILDINGID"));
		sq3.addSelectColumn(new Column(tableName3, "LEASEID"));
		sq3.addSelectColumn(new Column(tableName3, "LEASECODE"));
		Criteria c = new Criteria(new Column(tableName3, "BUILDINGID"), id, 0);
		sq3.setCriteria(c);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
		Iterator domains = dObject.getRows(tableName3);
		Long leaseid = null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			leaseid = (Long) row.get("LEASEID");

		}
		return leaseid;
	}

	/**
	 * Finds the building's site by joining SiteDefinition to BuildingDefinition on SITEID. The
	 * name is then resolved per SITEID through getSiteNameForSiteID, and the last row read decides
	 * the result.
	 */
	public String getSiteName(Long bId) throws Exception {
		String[] columns = { "SITEID" };
		String siteName = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SiteDefinition"));
		Join join = new Join("SiteDefinition", "BuildingDefinition", columns, columns, 1);
		sqImpl.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		sqImpl.addJoin(join);
		sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, 0));
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("SiteDefinition")) {
				Criteria c = null;
				Iterator rows = compDO.getRows("SiteDefinition");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					Long compId = (Long) row.get("SITEID");
					siteName = getSiteNameForSiteID(compId);
				}
			}
		return siteName;
	}

	/**
	 * Returns the BUILDINGNAME for the given BUILDINGID, or null when no building matches.
	 */
	public String getBuildingNameForBuildingID(Long bId) throws Exception {
		String[] columns = { "BUILDINGID" };
		String buildingName = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, 0));
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("BuildingDefinition")) {
				Criteria c = null;
				Iterator rows = compDO.getRows("BuildingDefinition");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					buildingName = (String) row.get("BUILDINGNAME");
				}
			}
		return buildingName;
	}
	
	/**
	 * Goes from a floor to its building through the shared BUILDINGID column. The result is null
	 * when no building matches.
	 */
	public String getBuildingName(Long fId) throws Exception {
		String[] columns = { "BUILDINGID" };
		String buildingName = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
		Join join = new Join("BuildingDefinition", "FloorDefinition", columns, columns, 1);
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sqImpl.addJoin(join);
		sqImpl.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORID"), fId, 0));
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("BuildingDefinition")) {
				Criteria c = null;
				Iterator rows = compDO.getRows("BuildingDefinition");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					buildingName = (String) row.get("BUILDINGNAME");
				}
			}
		return buildingName;
	}
	
	/**
	 * Uses the same join as getBuildingName but returns BUILDINGID as a decimal string, so 42
	 * gives "42".
	 */
	public String getBuildingId(Long fId) throws Exception {
		String[] columns = { "BUILDINGID" };
		String buildingID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
		Join join = new Join("BuildingDefinition", "FloorDefinition", columns, columns, 1);
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sqImpl.addJoin(join);
		// new Long(fId) unboxes the argument, so a null fId throws NullPointerException before any
		// query runs.
		sqImpl.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORID"), new Long(fId), 0));		
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("BuildingDefinition")) {
				Criteria c = null;
				Iterator rows = compDO.getRows("BuildingDefinition");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					buildingID = ((Long) row.get("BUILDINGID")).toString();
				}
			}
		return buildingID;
	}
	
	/**
	 * Returns the FLOORNAME for the given FLOORID, or null when no floor matches.
	 */
	public String getFloorNameForFloorID(Long fId) throws Exception {
		String[] columns = { "FLOORID" };
		String floorName = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
		sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
		sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sqImpl.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORID"), fId, 0));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("FloorDefinition")) {
				Criteria c = null;
				Iterator rows = compDO.getRows("FloorDefinition");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					floorName = (String) row.get("FLOORNAME");
				}
			}
		return floorName;
	}
	
	/**
	 * Joins floors to rooms on FLOORID to find the floor that holds room rId. The result is null
	 * when no row matches.
	 */
	public String getFloorName(Long rId) throws Exception {
		String[] columns = { "FLOORID" };
		String floorName = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
		Join join = new Join("FloorDefinition", "RoomDefinition", columns, columns, 1);
		sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
		sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sqImpl.addJoin(join);
		sqImpl.setCriteria(new Criteria(new Column("RoomDefinition", "ROOMID"), rId, 0));	
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("FloorDefinition")) {
				Criteria c = null;
				Iterator rows = compDO.getRows("FloorDefinition");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					floorName = (String) row.get("FLOORNAME");
				}
			}
		return floorName;
	}
	
	/**
	 * Rooms are matched by ROOMNAME, which nothing here keeps unique. When several rooms share a
	 * name, the floor of the last row read is returned.
	 */
	public String getFloorNameForRoom(String roomName) throws Exception {
		String[] columns = { "FLOORID" };
		String floorName = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
		Join join = new Join("FloorDefinition", "RoomDefinition", columns, columns, 1);
		sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
		sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sqImpl.addJoin(join);
		sqImpl.setCriteria(new Criteria(new Column("RoomDefinition", "ROOMNAME"), roomName, 0));	
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("FloorDefinition")) {
				Iterator rows = compDO.getRows("FloorDefinition");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					floorName = (String) row.get("FLOORNAME");
				}
			}
		return floorName;
	}
	
	/**
	 * Returns FLOORID to FLOORNAME for every floor of the building, ordered by AlphabeticSortImpl.
	 * The map is empty when the building has no floors.
	 */
	public TreeMap getAllFloors(Long buildingID) throws Exception {
		logger.log(Level.FINE, "SelectQuery to fetch floor details : {0}", buildingID);

		String tableName = "FloorDefinition";

		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "FLOORID"));
		sq.addSelectColumn(new Column(tableName, "FLOORNAME"));
		// Unboxing for new Long makes a null buildingID throw NullPointerException here.
		Criteria c = new Criteria(new Column("FloorDefinition", "BUILDINGID"), new Long(buildingID),
				0);
		sq.setCriteria(c);
		logger.log(Level.FINE, "SelectQuery to fetch floor details : {0}", sq);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());

		// An empty result returns the empty map at once, without reading rows.
		if (dObject.isEmpty()) {
			return tm;
		}

		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			String floorName = (String) row.get("FLOORNAME");
			Long floorId = (Long) row.get("FLOORID");
			tm.put(floorId, floorName);
		}

		return tm;
	}

	/**
	 * Returns ROOMID to ROOMNAME for every room on the floor, or an empty map when there are none.
	 * A null floorID throws NullPointerException when it is unboxed for the criteria.
	 */
	public TreeMap getAllRooms(Long floorID) throws Exception {
		logger.log(Level.FINE, "SelectQuery to fetch Room details : {0}", floorID);

		String tableName = "RoomDefinition";

		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ROOMID"));
		sq.addSelectColumn(new Column(tableName, "ROOMNAME"));
		Criteria c = new Criteria(new Column("RoomDefinition", "FLOORID"), new Long(floorID), 0);
		sq.setCriteria(c);
		logger.log(Level.FINE, "SelectQuery to fetch room details : {0}", sq);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());

		if (dObject.isEmpty()) {
			return tm;
		}

		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			String roomName = (String) row.get("ROOMNAME");
			Long roomId = (Long) row.get("ROOMID");
			tm.put(roomId, roomName);
		}

		return tm;
	}

}
