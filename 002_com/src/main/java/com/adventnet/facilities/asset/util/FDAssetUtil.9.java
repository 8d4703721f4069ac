package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {
	private static Logger logger;

	/**
	 * Resolves a site by its organisation NAME. The join maps SDOrganization.ORG_ID onto
	 * SiteDefinition.SITEID, so a site's ID is its organisation ID. Returns null when no site row
	 * matches; with several matches, the last row read wins.
	 */
	public Long getSiteIdForSiteName(String sName) throws Exception {
		String[] columns = { "SITEID" };
		String[] column = { "ORG_ID" };
		Long siteId = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
		// Joining SiteDefinition makes sure the name belongs to a site organisation, not just any
		// organisation.
		Join join = new Join("SDOrganization", "SiteDefinition", column, columns, 1);
		sqImpl.addJoin(join);
		sqImpl.addSelectColumn(new Column("SDOrganization", "*"));
		sqImpl.addSelectColumn(new Column("SiteDefinition", "*"));
		sqImpl.setCriteria(new Criteria(new Column("SDOrganization", "NAME"), sName, 0));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("SiteDefinition")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("SiteDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				siteId = (Long) row.get("SITEID");
			}
		}
		return siteId;
	}

	/**
	 * Returns the SITEID of the building's site as a decimal string, or null when the building has
	 * no site row.
	 */
	public String getSiteId(Long bId) throws Exception {
		logger.log(Level.FINE, "Inside getSiteId()");
		String[] columns = { "SITEID" };
		String siteName = null;
		String siteId = null;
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
				siteId = ((Long) row.get("SITEID")).toString();
			}
		}
		return siteId;
	}

	/**
	 * Returns the stored attachment path for the user's image. Any exception is printed and
	 * swallowed, so a failed lookup and a user without an image both yield null.
	 */
	public String getUserImage(Long UserID) {
		logger.log(Level.FINE, "Inside getUserImage()");
		String path = null;
		try {
			SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserImageAttachment"));
			sqImpl.addSelectColumn(new Column("UserImageAttachment", "*"));
			sqImpl.setCriteria(
					new Criteria(new Column("UserImageAttachment", "USERID"), UserID, 0));
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if (compDO.containsTable("UserImageAttachment")) {
				Iterator rows = compDO.getRows("UserImageAttachment");
				while (rows.hasNext()) {
					Row row = (Row) rows.next();
					path = (String) row.get("ATTACHMENTPATH");
				}
			}

		} catch (Exception e) {
			System.out.println(e);

		}
		return path;

	}

	/**
	 * Gives the postal address ID of the organisation sId as a string. When several rows exist,
	 * the last one read wins; with none, the result is null.
	 */
	public String getPostalAddrId(long sId) throws Exception {
		logger.log(Level.FINE, "Inside getSiteId()");
		String postAddrId = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrgPostalAddr"));
		sqImpl.addSelectColumn(new Column("SDOrgPostalAddr", "*"));
		sqImpl.setCriteria(new Criteria(new Column("SDOrgPostalAddr", "ORG_ID"), Long.valueOf(sId), 0));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("SDOrgPostalAddr")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("SDOrgPostalAddr");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				postAddrId = ((Long) row.get("POSTALADDR_ID")).toString();
			}
		}

		return postAddrId;
	}

	/**
	 * Reports as the string "true" or "false" whether a region with exactly this name exists. An
	 * empty result DataObject has no RegionDefinition table, which gives "false".
	 */
	public String isRegionPresent(String region) throws Exception {
		boolean isPresent = false;
		String regionName = null;

		String[] columns = { "REGIONID" };

		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
		sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME"));
		sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONID"));
		Criteria c = new Criteria(new Column("RegionDefinition", "REGIONNAME"), region, 0);
		sqImpl.setCriteria(c);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Iterator rows = compDO.getRows("RegionDefinition");

		if (compDO.containsTable("RegionDefinition")) {
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				String modName = (String) row.get("REGIONNAME");
				if (modName != null || !modName.equals("")) {
					isPresent = true;
					regionName = String.valueOf(isPresent);
				}
			}
		} else {
			isPresent = false;
			regionName = String.valueOf(isPresent);

		}

		return regionName;
	}

	/**
	 * Same contract as isRegionPresent, for organisations that are joined to a site definition.
	 */
	public String isSitePresent(String siteValue, String rId) throws Exception {
		String siteName = null;
		boolean isPresent = false;
		String[] columns = { "ORG_ID" };
		Criteria criteria = null;
		String[] sitecolumn = { "SITEID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
		Join join = new Join("SDOrganization", "SiteDefinition", columns, sitecolumn, 1);
		sqImpl.addSelectColumn(new Column("SDOrganization", "NAME"));
		sqImpl.addSelectColumn(new Column("SDOrganization", "ORG_ID"));
		sqImpl.addJoin(join);
		Criteria c = new Criteria(new Column("SDOrganization", "NAME"), siteValue, 0);

		criteria = c;
		sqImpl.setCriteria(criteria);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Iterator rows = compDO.getRows("SDOrganization");
		if (compDO.containsTable("SDOrganization")) {
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				String modName = (String) row.get("NAME");
				if (modName != null || !modName.equals("")) {
					isPresent = true;
					siteName = String.valueOf(isPresent);
				}
			}
		} else {
			isPresent = false;
			siteName = String.valueOf(isPresent);

		}

		return siteName;
	}

	/**
	 * A building counts only when both the name and the owning SITEID match, so equal building
	 * names in different sites are told apart.
	 */
	public String isBuildingPresent(String bName, String sId) throws Exception {
		String buildingName = null;
		boolean isPresent = false;
		Criteria criteria = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));

		Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"), sId, 0);
		Criteria c1 = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), bName, 0);
		criteria = c.and(c1);

		sqImpl.setCriteria(criteria);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Iterator rows = compDO.getRows("BuildingDefinition");
		logger.log(Level.FINE, "compDO for isBuildingPresent() {0}::::::::::::::::::",compDO);
		if (compDO.containsTable("BuildingDefinition")) {
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				String modName = (String) row.get("BUILDINGNAME");
				if (modName != null || !modName.equals("")) {
					isPresent = true;
					buildingName = String.valueOf(isPresent);
				}
			}
		} else {
			isPresent = false;
			buildingName = String.valueOf(isPresent);
		}
		return buildingName;
	}

	/**
	 * Floor names are checked within one building of one site, so the same floor name may exist in
	 * other buildings.
	 */
	public String isFloorPresent(String floorVal, Long sId, String bId) throws Exception {
		String floorName = null;
		boolean isPresent = false;
		Criteria crit = null;
		String[] column = { "BUILDINGID" };

		SelectQueryImpl sq = new SelectQueryImpl(new Table("BuildingDefinition"));
		Join join = new Join("BuildingDefinition", "FloorDefinition", column, column, 1);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));

		Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"), sId, 0);
		Criteria c1 = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bId, 0);
		crit = c.and(c1);
		Criteria c2 = new Criteria(new Column("FloorDefinition", "FLOORNAME"), floorVal, 0);
		// All three conditions are combined with AND; their order does not change the result.
		crit = c2.and(crit);
		sq.setCriteria(crit);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator rows = compDO.getRows("FloorDefinition");

		if (compDO.containsTable("FloorDefinition")) {
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				String modName = (String) row.get("FLOORNAME");
				if (modName != null || !modName.equals("")) {
					isPresent = true;
					floorName = String.valueOf(isPresent);
				}
			}
		} else {
			isPresent = false;
			floorName = String.valueOf(isPresent);
		}

		return floorName;
	}

	/**
	 * Room names are scoped by site, building and floor through the Building, Floor and Room join
	 * chain.
	 */
	public String isRoomPresent(String roomVal, Long sId, String bId, String fId) throws Exception {
		String roomName = null;
		boolean isPresent = false;
		Criteria crit = null;
		String[] building = { "BUILDINGID" };
		String[] floor = { "FLOORID" };

		SelectQueryImpl sq = new SelectQueryImpl(new Table("BuildingDefinition"));
		Join join = new Join("BuildingDefinition", "FloorDefinition", building, building, 1);
		sq.addJoin(join);

		Join join1 = new Join("FloorDefinition", "RoomDefinition", floor, floor, 1);
		sq.addJoin(join1);

		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("RoomDefinition", "ROOMID"));
		sq.addSelectColumn(new Column("RoomDefinition", "ROOMNAME"));

		Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"), sId, 0);
		Criteria c1 = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bId, 0);
		crit = c.and(c1);

		Criteria c2 = new Criteria(new Column("RoomDefinition", "FLOORID"), fId, 0);
		crit = c2.and(crit);
		Criteria c3 = new Criteria(new Column("RoomDefinition", "ROOMNAME"), roomVal, 0);
		// Each condition is ANDed onto the previous ones, so a room matches only when the name,
		// floor, building and site all agree.
		crit = c3.and(crit);
		sq.setCriteria(crit);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator rows = compDO.getRows("RoomDefinition");

		if (compDO.containsTable("RoomDefinition")) {
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				String modName = (String) row.get("ROOMNAME");
				if (modName != null || !modName.equals("")) {
					isPresent = true;
					roomName = String.valueOf(isPresent);
				}
			}
		} else {
			isPresent = false;
			roomName = String.valueOf(isPresent);
		}
		return roomName;
	}

	/**
	 * Collects craft person, work trade, supervisor and craft person e-mail for one work order;
	 * uId is matched against WorkOrder.WORKORDERID. Every key is always put, so callers get null
	 * values rather than missing keys.
	 */
	public HashMap getCraftPersonDetails(Long uId) throws Exception {
		HashMap cHash = new HashMap();
		String Name = null;
		String cp_Email = null;
		String cp_sms = null;
		String WTName = null;
		Long WTID = null;
		Long SupervisorID = null;
		String SupervisorName = null;
		String[] columns = { "WORKORDERID" };
		String[] columns1 = { "USERID" };
		String[] usercolumns = { "USER_ID" };
		String[] userCntInfocolumns = { "CONTACTINFO_ID" };

		String[] columns2 = { "WTID" };
		String[] CP_WorkOrderStatescolumn = { "WORKORDERID" };
		String[] WorkOrder_WorkTradecolumn = { "WORKORDERID" };
		String[] CP_WorkOrderStatescolumn1 = { "CRAFTPERSONID" };
		String[] WorkTradeDefinitioncolumn = { "WTID" };
		String[] CptoSupervisorcolumn = { "SUPERVISORID" };
		String[] AaaUsercolumn = { "USER_ID" };
		String[] AaaUserContactcolumn = { "USER_ID" };
		String[] AaaUserContactcolumn1 = { "CONTACTINFO_ID" };
		String[] AaaContactcolumn = { "CONTACTINFO_ID" };

		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("WorkOrder"));
		Join join1 = new Join("WorkOrder", "CP_WorkOrderStates", columns, CP_WorkOrderStatescolumn, 1);
		Join join2 = new Join("CP_WorkOrderStates", "CraftPersonDefinition", CP_WorkOrderStatescolumn1, columns1, 1);
		Join join3 = new Join("WorkOrder", "WorkOrder_WorkTrade", columns, WorkOrder_WorkTradecolumn, 1);
		Join join4 = new Join("WorkOrder_WorkTrade", "WorkTradeDefinition", columns2, WorkTradeDefinitioncolumn, 1);
		// The unaliased AaaUser is reached through SUPERVISORID, so rows read from "AaaUser" below
		// describe the supervisor, not the craft person.
		Join join5 = new Join("CraftPersonDefinition", "AaaUser", CptoSupervisorcolumn, AaaUsercolumn, 1);
		// The same tables are joined a second time under the CPAaaUser and CPUserContactInfo
		// aliases for the craft person's own account, so those aliases must stay distinct from the
		// supervisor chain.
		Join join6 = new Join("CraftPersonDefinition", "AaaUser", columns1, usercolumns, "CraftPersonDefinition",
				"CPAaaUser", 1);
		Join join7 = new Join("AaaUser", "AaaUserContactInfo", AaaUsercolumn, AaaUserContactcolumn, 1);
		Join join8 = new Join("AaaUser", "AaaUserContactInfo", usercolumns, usercolumns, "CPAaaUser",
				"CPAaaUserContactInfo", 1);
		Join join9 = new Join("AaaUserContactInfo", "AaaContactInfo", AaaUserContactcolumn1, AaaContactcolumn, 1);

		Join join10 = new Join("AaaUserContactInfo", "AaaContactInfo", userCntInfocolumns, userCntInfocolumns,
				"CPAaaUserContactInfo", "CPUserContactInfo", 1);

		sqImpl.addSelectColumn(new Column("CraftPersonDefinition", "*"));
		sqImpl.addSelectColumn(new Column("WorkTradeDefinition", "*"));
		sqImpl.addSelectColumn(new Column("AaaUser", "*"));
		sqImpl.addSelectColumn(new Column("AaaContactInfo", "*"));
		sqImpl.addSelectColumn(new Column("CPAaaUser", "*"));
		sqImpl.addSelectColumn(new Column("CPUserContactInfo", "*"));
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
		sqImpl.setCriteria(new Criteria(new Column("WorkOrder", "WORKORDERID"), uId, 0));

		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("CraftPersonDefinition")) {
			logger.log(Level.FINE, "compDO contains CraftPersonDefinition Table");
			Iterator rows = compDO.getRows("CraftPersonDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				Name = (String) row.get("CRAFTPERSONNAME");
				cp_sms = (String) row.get("SMSMAILID");
			}
		}
		if (compDO.containsTable("WorkTradeDefinition")) {
			logger.log(Level.FINE, "compDO contains WorkTradeDefinition Table");
			Iterator rows = compDO.getRows("WorkTradeDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				WTName = (String) row.get("WTNAME");
				WTID = (Long) row.get("WTID");
			}
		}
		// "AaaUser" rows here come from the supervisor join.
		if (compDO.containsTable("AaaUser")) {
			logger.log(Level.FINE, "compDO contains AAAUSER Table");
			Iterator rows = compDO.getRows("AaaUser");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				SupervisorID = (Long) row.get("USER_ID");
				SupervisorName = (String) row.get("FIRST_NAME");
			}
		}

		// Read through the alias, so this e-mail belongs to the craft person rather than the
		// supervisor.
		if (compDO.containsTable("CPUserContactInfo")) {
			Iterator rows = compDO.getRows("CPUserContactInfo");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				cp_Email = (String) row.get("EMAILID");
			}
		}
		cHash.put("Name", Name);
		cHash.put("CPEmail", cp_Email);
		cHash.put("CPSMSID", cp_sms);
		cHash.put("WTID", WTID);
		cHash.put("WTName", WTName);
		cHash.put("SupervisorID", SupervisorID);
		cHash.put("SupervisorName", SupervisorName);

		return cHash;
	}
}
