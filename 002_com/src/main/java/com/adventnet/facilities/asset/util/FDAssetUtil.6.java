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
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil
{
	private static Logger logger;

	/**
	 * Returns room id to room name for rooms on the given floor whose standard is named
	 * "Conference", using an AlphabeticSortImpl comparator, or an empty map when nothing matches.
	 */
	public TreeMap getConferenceRooms(Long floorID) throws Exception
	{
        logger.log(Level.FINE,"SelectQuery to fetch Room details : {0}",(floorID));
		String tableName = "RoomDefinition";
		String[] columns = {"ROOMCATEGORYID"};
		String[] columns1 = {"STANDARDID"};
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		Join join = new Join(tableName, "RoomStandard", columns, columns1,
				1);
		sq.addSelectColumn(new Column(tableName, "ROOMID"));
		sq.addSelectColumn(new Column(tableName, "ROOMNAME"));
		sq.addSelectColumn(new Column(tableName, "ROOMCATEGORYID"));
		sq.addSelectColumn(new Column("RoomStandard", "STANDARDID"));
		sq.addSelectColumn(new Column("RoomStandard", "STANDARDNAME"));
		sq.addJoin(join);
		Criteria c = new Criteria(new Column("RoomDefinition", "FLOORID"),
				new Long(floorID.longValue()), 0);
		Criteria c1 = new Criteria(new Column("RoomStandard", "STANDARDNAME"),
				"Conference", 0);
		c = c.and(c1);
		sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch room details : {0}",(sq));
		DataObject dObject = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sq);
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		if (dObject.isEmpty())
			return tm;
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			String roomName = (String) row.get("ROOMNAME");
			Long roomId = (Long) row.get("ROOMID");
			// A repeated room id replaces the earlier name.
			tm.put(roomId, roomName);
		}
		return tm;
	}
	
	/**
	 * Builds one flat map for editing a building, merging the building row with its lease,
	 * ownership and attachment rows from a single joined query. It returns an empty map when
	 * nothing matches the id.
	 */
	public HashMap getEditBuildingDetails(Long buildingId) throws Exception {

		String tableName1 = "BuildingDefinition";
		String[] BUDID = { "BuildingId" };
		String[] t2Bid = { "BuildingId" };
		SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
		Join join_sla1_pri0 = new Join("BuildingDefinition","SpaceLeaseDefinition", BUDID, t2Bid, 1);
		sq1.addJoin(join_sla1_pri0);
		
		String[] BID = { "BUILDINGID" };
		Join join_sla1_pri01 = new Join("BuildingDefinition","BuildingOwnershipDetails", BID, BID, 1);
		sq1.addJoin(join_sla1_pri01);
		
		String[] t2LEASEID = { "LeaseId" };
		String[] t3LEASEID = { "LeaseId" };
		Join join_sla1_pri1 = new Join("SpaceLeaseDefinition","SpaceLeaseDetails", t2LEASEID, t3LEASEID, 1);
		sq1.addJoin(join_sla1_pri1);
		
		String[] t3AttachId = { "AttachmentId" };
		Join join_sla1_pri2 = new Join("BuildingDefinition","FMBIAttachment", BUDID, t3AttachId, 1);
		sq1.addJoin(join_sla1_pri2);
		
		String[] t4AttachId = { "AttachmentId" };
		Join join_sla1_pri3 = new Join("BuildingDefinition",
				"BuildingAttachment", BUDID, t4AttachId, 1);
		sq1.addJoin(join_sla1_pri3);
		
		String[] t5AttachId = { "AttId" };
		Join join_sla1_pri4 = new Join("SpaceLeaseDefinition",
				"SpaceLeaseAttachments", t2LEASEID, t5AttachId,
				1);
		sq1.addJoin(join_sla1_pri4);
		
		Join join_sla1_pri5 = new Join("SpaceLeaseDefinition",
				"SpaceLeaseClauseAttachments", t2LEASEID, t3AttachId,
				1);
		sq1.addJoin(join_sla1_pri5);
		sq1.addSelectColumn(new Column("BuildingDefinition", "*"));
		sq1.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
		sq1.addSelectColumn(new Column("BuildingOwnershipDetails", "*"));
		sq1.addSelectColumn(new Column("SpaceLeaseDefinition", "*"));
		sq1.addSelectColumn(new Column("FMBIAttachment", "*"));
		sq1.addSelectColumn(new Column("BuildingAttachment", "*"));
		sq1.addSelectColumn(new Column("SpaceLeaseAttachments", "*"));
		sq1.addSelectColumn(new Column("SpaceLeaseClauseAttachments", "*"));
		Criteria c = new Criteria(new Column(tableName1, "BUILDINGID"),
				buildingId, 0);
		sq1.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}",(sq1));
		DataObject dObject = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sq1);
		HashMap bHash = new HashMap();
		logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}",(sq1));
		if (dObject.isEmpty()) {
			getAllBuildings(1l);
			return bHash;
		}
		Iterator domains = dObject.getRows(tableName1);
		long Lease_Check = 0;
		long SiteId = 0;
		// Only the first BuildingDefinition row is read; a null SITEID there throws on unboxing.
		if (domains.hasNext()) {
			Row row = (Row) domains.next();
			String name = (String) row.get("BUILDINGNAME");
			SiteId = ((Long) row.get("SITEID")).longValue();
			Long CONSTRUCTEDON = 0L;
			String constructedon = null;
			String description = null;
			String buildingarea = null;
			Long level1TypeID = (Long) row.get("LEVEL1ID");
			if (row.get("CONSTRUCTEDON") != null) {
				CONSTRUCTEDON = (Long) row.get("CONSTRUCTEDON");
				constructedon = getDate(CONSTRUCTEDON + "");
			}
			if (row.get("BUILDINGDESC") != null) {
				description = (String) row.get("BUILDINGDESC");
			}
			if (row.get("BUILDINGAREA") != null) {
				Long area = (Long) row.get("BUILDINGAREA");
				buildingarea = (area) + "";
			}
			row = null;
			//LeaseId 
			Long leaseStatusId = null;
			if (dObject.containsTable("BuildingOwnershipDetails")) {
				Iterator it = dObject.getRows("BuildingOwnershipDetails");
				while (it.hasNext()) {
					row = (Row) it.next();
					// With several ownership rows, the last row's LEASEID is the one kept.
					leaseStatusId = (Long) row.get("LEASEID");
				}
			}
			//SpaceLeaseDetails
			row = null;
			String start_date = null;
			String end_date = null;
			String notificationid = null;
			String escalatebefore = null;
			String EnableNotify = null;
			String escalateton_Id = null;
			String isleased_by = null;
			String isleased_to = null;
			long LeaseId = 0;
			String attachpath = null;
			String attachName = null;
			Long attachSize = null;
			Long statusId = null;
			long landlord_Id = 0;
			long Tenant_Id = 0;
			String createdBy = null;
			long created_Date = 0;
			String createdDate = null;
			double totalPrice = 0;
			String userDesc = null;
			String isEscalated = null;
			
			//FMBIAttachmentDetails
			Vector AttachNameVec=new Vector();
			Vector AttachPathVec=new Vector();
			Vector AttachSizeVec=new Vector();
			
			if (dObject.containsTable("FMBIAttachment")) {
				Iterator it = dObject.getRows("FMBIAttachment");
				while (it.hasNext()) {
					row = (Row) it.next();
					attachpath = (String) row.get("ATTACHMENTPATH");
					attachName = (String) row.get("ATTACHMENTNAME");
					if (row.get("ATTACHMENTSIZE") != null) {
						// A null ATTACHMENTSIZE leaves attachSize at the previous row's size, or
						// null on the first row, so the size vector stays aligned with the name
						// and path vectors.
						attachSize =((Long) row.get("ATTACHMENTSIZE"))
								.longValue();
					}
					AttachNameVec.add(attachName);
					AttachPathVec.add(attachpath);
					AttachSizeVec.add(attachSize);
				}
			}
			// The three vectors are parallel: index i in each describes the same FMBIAttachment
			// row.
			if (dObject.containsTable("FMBIAttachment")) {
				bHash.put("AttachNameVec", AttachNameVec);
				bHash.put("AttachSizeVec",  AttachSizeVec);
				bHash.put("AttachPathVec", AttachPathVec);
			}
			
			//DocumentAttachmentDetails
			row = null;
			long docAttachId = 0;
			String docAttachpath = null;
			String docAttachName = null;
			String concatDocAttachSize = null; 
			String concatDocAttachPath = null; 
			String concatDocAttachName = null;
			Long   docAttachSize = null;
			String docSize = null;
			if (dObject.containsTable("BuildingAttachment")) {
				Iterator it1 = dObject.getRows("BuildingAttachment");
				while (it1.hasNext()) {
					row = (Row) it1.next();
					docAttachId = ((Long) row.get("ID")).longValue();
					docAttachpath = (String) row.get("DOCUMENTPATH");
					docAttachName = (String) row.get("DOCUMENTNAME");
					// When DOCUMENTSIZE is null, docSize keeps the previous row's value, or the
					// text "null" on the first row, so the three lists stay the same length.
					if (row.get("DOCUMENTSIZE") != null) {
						docAttachSize = ((Long) row.get("DOCUMENTSIZE")).longValue();
						docSize = Long.toString(docAttachSize);
					}
					concatDocAttachPath = concatDocAttachPath +docAttachpath + ",";
					concatDocAttachName = concatDocAttachName +docAttachName + ",";
					concatDocAttachSize = concatDocAttachSize +docSize + ",";
				}
				// drops the leading "null" left by appending to the null start value
				concatDocAttachPath = concatDocAttachPath.substring(4);
				concatDocAttachName = concatDocAttachName.substring(4);
				concatDocAttachSize = concatDocAttachSize.substring(4);
			}
			//SpaceLeaseDefinition
			String leaseName = null;
			String leaseCode = null;
			Long leaseBuildingID = null;
			String diasbleEsc = null;
			
			row = null;
			if (dObject.containsTable("SpaceLeaseDefinition")) {
				// Only the first lease definition is used, and its BUILDINGID must be non-null.
				row = dObject.getFirstRow("SpaceLeaseDefinition");
				leaseName = (String) row.get("LEASENAME");
				leaseCode = (String) row.get("LEASECODE");
				leaseBuildingID = ((Long) row.get("BUILDINGID")).longValue();
			}
			
			//SpaceLeaseAttachments
			row = null;
			Long SpaceAttachId = null;
			String SpaceAttachpath = null;
			String SpaceAttachName = null;
			String concatLeaseAttachSize = null;
			String concatLeaseAttachPath = null;
			String concatLeaseAttachName = null;
			String size = null;
			Long SpaceAttachSize = null; 
			if (dObject.containsTable("SpaceLeaseAttachments")) {
				Iterator it = dObject.getRows("SpaceLeaseAttachments");
				while (it.hasNext()) {
					Row attachRow = (Row) it.next();
					SpaceAttachId = ((Long) attachRow.get("ATTID"))
							.longValue();
					SpaceAttachpath = (String) attachRow.get("ATTACHMENTPATH");
					SpaceAttachName = (String) attachRow.get("ATTACHMENTNAME");
					if (attachRow.get("ATTACHMENTSIZE") != null) {
						SpaceAttachSize =((Long) attachRow.get("ATTACHMENTSIZE"))
								.longValue();
						size = Long.toString(SpaceAttachSize);
					}
					concatLeaseAttachPath = concatLeaseAttachPath + SpaceAttachpath + ",";
					concatLeaseAttachName = concatLeaseAttachName + SpaceAttachName + ",";
					concatLeaseAttachSize = concatLeaseAttachSize + size + ",";
				}
				// The lease attachment lists are trimmed the same way as the document lists, and
				// the sizes follow the same carry-over rule when ATTACHMENTSIZE is null.
				concatLeaseAttachPath = concatLeaseAttachPath.substring(4);
				concatLeaseAttachName = concatLeaseAttachName.substring(4);
				concatLeaseAttachSize = concatLeaseAttachSize.substring(4);
			}
			
			//SpaceLeaseClauseAttachments
			row = null;
			Long spaceClauseAttachId = null;
			String spaceClauseAttachpath = null;
			String spaceClauseAttachName = null;
			String concatLeaseClauseAttachSize = null;
			String concatLeaseClauseAttachPath = null;
			String concatLeaseClauseAttachName = null;
			String lcsize = null;
			Long spaceClauseAttachSize = null;
			if (dObject.containsTable("SpaceLeaseClauseAttachments")) {
				Iterator it = dObject.getRows("SpaceLeaseClauseAttachments");
				while (it.hasNext()) {
					Row attachRow = (Row) it.next();
					spaceClauseAttachId = ((Long) attachRow.get("ATTACHMENTID")).longValue();
					spaceClauseAttachpath = (String) attachRow.get("ATTACHMENTPATH");
					spaceClauseAttachName = (String) attachRow.get("ATTACHMENTNAME");
					if (attachRow.get("ATTACHMENTSIZE") != null) {
						spaceClauseAttachSize =((Long) attachRow.get("ATTACHMENTSIZE")).longValue();
						lcsize = Long.toString(spaceClauseAttachSize); 
					}
					concatLeaseClauseAttachPath = concatLeaseClauseAttachPath+ spaceClauseAttachpath + ",";
					concatLeaseClauseAttachName = concatLeaseClauseAttachName+ spaceClauseAttachName + ",";
					concatLeaseClauseAttachSize = concatLeaseClauseAttachSize+ lcsize + ",";
				}
				concatLeaseClauseAttachPath = concatLeaseClauseAttachPath.substring(4);
				concatLeaseClauseAttachName = concatLeaseClauseAttachName.substring(4);
				concatLeaseClauseAttachSize = concatLeaseClauseAttachSize.substring(4);
			}
			
			row = null;
			if (dObject.containsTable("SpaceLeaseDetails")) {
				row = dObject.getFirstRow("SpaceLeaseDetails");
				// LEASEID must be non-null here, and TOTALPRICE below must be a Double, or the
				// casts fail.
				LeaseId = ((Long) row.get("LEASEID")).longValue();
				Long START_DATE = (Long) row.get("START_DATE");
				if (START_DATE != null) {
					start_date = getDate(START_DATE + "");
				}
				Long END_DATE = (Long) row.get("END_DATE");
				if (END_DATE != null) {
					end_date = getDate(END_DATE + "");
				}
				if (row.get("NOTIFICATIONID") != null) {
					Long NOTIFICATIONID = (Long) row.get("NOTIFICATIONID");
					notificationid = (NOTIFICATIONID) + "";
				}
				if (row.get("ESCALATEBEFORE") != null&& !row.get("ESCALATEBEFORE").equals("0")) {
					// ESCALATEBEFORE is held in seconds and shown in whole days, e.g. 172800 /
					// 86400 = 2, and integer division turns 100000 into 1.
					Long ESCALATEBEFORE = ((Long) row.get("ESCALATEBEFORE") / (24 * 60 * 60));
					escalatebefore = ESCALATEBEFORE + "";
				}
				if (row.get("ESCALATETOID") != null) {
					Long escalateton = (Long) row.get("ESCALATETOID");
					escalateton_Id = escalateton + "";
				}
				if (row.get("STATUSID") != null&& !row.get("STATUSID").equals("0")) {
					statusId = ((Long) row.get("STATUSID")).longValue();
				}
				// The landlord wins: TENANT_ID is read only when LANDLORD_ID is null or 0, so at
				// most one of the two ids put below is non-zero.
				if (row.get("LANDLORD_ID") != null&& !row.get("LANDLORD_ID").toString().equals("0")) {
					landlord_Id = ((Long) row.get("LANDLORD_ID")).longValue();
				} else if (row.get("TENANT_ID") != null) {
					Tenant_Id = ((Long) row.get("TENANT_ID")).longValue();
				}
				createdBy = (String) row.get("CREATEDBY");
				if (row.get("CREATEDDATE") != null) {
					created_Date = ((Long) row.get("CREATEDDATE"))
							.longValue();
					createdDate = getDate(created_Date + "");
				}
				if (row.get("TOTALPRICE") != null) {
					totalPrice = ((Double) row.get("TOTALPRICE")).doubleValue();
				}
				userDesc = (String) row.get("USERDESC");
				// Concatenation turns a null column into the text "null" rather than a null value.
				isEscalated =  row.get("ISESCALATED") + "";
				EnableNotify = row.get("ENABLE_NOTIFY") + "";
			}
			// The building keys are set whenever a building row exists, while each block below
			// adds its keys only when its table came back.
			bHash.put("SiteId", SiteId);
			bHash.put("level1TypeID", level1TypeID);
			String level1TypeName = getLevel1TypeName(level1TypeID);
			bHash.put("level1TypeName", level1TypeName);
			bHash.put("BuildingName", name);
			bHash.put("Constructedon", constructedon);
			bHash.put("BuildingArea", buildingarea);
			bHash.put("BuildingDesc", description);

			//FMBIAttachment
			if (dObject.containsTable("FMBIAttachment")) {
				// These single values come from the last FMBIAttachment row only; the vectors
				// above hold every row.
				bHash.put("attachName", attachName);
				bHash.put("attachSize", attachSize);
				bHash.put("Path", attachpath);
			}
			
			//BuildingOwnershipDetails
			
			if (dObject.containsTable("BuildingOwnershipDetails")) {
				bHash.put("LeaseStatusName", leaseStatusId);
			}
			
			//SpaceLeaseDefinition
			if (dObject.containsTable("SpaceLeaseDefinition")) {
				bHash.put("LeaseName", leaseName);
				bHash.put("LeaseCode", leaseCode);
				bHash.put("LeaseBuildingId", leaseBuildingID);
			}							
		
			if (dObject.containsTable("SpaceLeaseDetails")) {
				bHash.put("Start_Date",start_date);
				bHash.put("End_Date", end_date);
				bHash.put("NotificationId", notificationid);
				bHash.put("EscalateBefore", escalatebefore);
				bHash.put("EnableNotify", EnableNotify);
				// Lease_Check is never changed after being set to 0, so this key is always 0.
				bHash.put("Lease_Check", Lease_Check);
				bHash.put("escalateton_Id", escalateton_Id);
				bHash.put("LeaseId", LeaseId);
				bHash.put("statusId", statusId);
				bHash.put("landlord_Id", landlord_Id);
				bHash.put("Tenant_Id", Tenant_Id);
				bHash.put("createdBy", createdBy);
				bHash.put("createdDate", createdDate);
				bHash.put("isEscalated", isEscalated);
				bHash.put("totalPrice", totalPrice);
				bHash.put("userDesc", userDesc);
			}
			
			if (dObject.containsTable("BuildingAttachment")) {
				// Only the last BuildingAttachment row's id is kept, while its paths, names and
				// sizes cover every row.
				bHash.put("docAttachId", docAttachId);
				bHash.put("docAttachpath", concatDocAttachPath);
				bHash.put("docAttachName", concatDocAttachName);
				bHash.put("docAttachSize", concatDocAttachSize);
			}
			if (dObject.containsTable("SpaceLeaseAttachments")) {
				bHash.put("SpaceAttachId",
						SpaceAttachId);
				bHash.put("SpaceAttachpath",
						concatLeaseAttachPath);
				bHash.put("SpaceAttachName",
						concatLeaseAttachName);
				bHash.put("SpaceAttachSize", concatLeaseAttachSize);
			}
			if (dObject.containsTable("SpaceLeaseClauseAttachments")) {
				bHash.put("SpaceClsAttachId", spaceClauseAttachId);
				bHash.put("SpaceClsAttachpath",
						concatLeaseClauseAttachPath);
				bHash.put("SpaceClsAttachName",
						concatLeaseClauseAttachName);
				bHash.put("SpaceClsAttachSize",
						concatLeaseClauseAttachSize);
			}
		}
		// SiteId stays 0 if no building row was read, and the site name is looked up for that
		// value.
		String site = getSiteNameForSiteID(SiteId);
		bHash.put("Sitename", site);
		return bHash;
	}
	/**
	 * Returns Org_Id, Name and Desc for the organization, or an empty map when no AaaOrganization
	 * row comes back.
	 */
	public HashMap getAaaOrganizationDetails(long id) throws Exception 
	{
		logger.log(Level.FINE, " Inside getAaaOrganizationDetails(long id)@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@2");
		String tableName1 = "AaaOrganization";
		SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
		sq1.addSelectColumn(new Column("AaaOrganization", "*"));
		Criteria c = new Criteria(new Column(tableName1, "ORG_ID"),id, 0);
		sq1.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}",(sq1));
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
		HashMap bHash = new HashMap();
		long Org_Id = 0;
		String Name = null;
		String Desc = null;
		if (dObject.containsTable("AaaOrganization")) {
			logger.log(Level.FINE, "Values got from AaaOrganization table1111111111111111111111111");
			Row row = dObject.getFirstRow("AaaOrganization");
			// A null ORG_ID leaves Org_Id at 0, not null.
			if (row.get("ORG_ID") != null) {
				Org_Id = ((Long) row.get("ORG_ID")).longValue();
			}
			Name = (String) row.get("NAME");
            Desc = (String) row.get("DESCRIPTION");
            
			bHash.put("Org_Id", Org_Id);
			bHash.put("Name", Name);
			bHash.put("Desc", Desc);
	            }
		
                return bHash;
						
	}
	/**
	 * Maps each user's id, as text, to FIRST_NAME for the given escalation id, and returns an
	 * empty map when no rows match.
	 */
	public HashMap getEditUserList(String escalateton_Id) throws Exception 
	{
		
		SelectQuery sq2=new SelectQueryImpl(new Table ("EscalateToN"));
									
		String[] tt4USERID={"USERID"};		 			
		String[] tt5USERID={"USER_ID"};
		
		Join join_sla1_pri4 = new Join("EscalateToN", "AaaUser", tt4USERID, tt5USERID, 1);
		
		sq2.addJoin(join_sla1_pri4);
	
		sq2.addSelectColumn(new Column("EscalateToN", "*")); 
		sq2.addSelectColumn(new Column("AaaUser", "*"));
		
		Criteria c1=new Criteria(new Column("EscalateToN", "ESCALATETOID"),escalateton_Id,0);
		sq2.setCriteria(c1);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}",(sq2));		
		HashMap bHash1 = new HashMap();
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
        logger.log(Level.FINE,"SelectQuery to fetch building details11111111111 : {0}",(sq2));

		if (dObject.isEmpty()) {
			getAllBuildings(1l);
			return bHash1;
		}

		Iterator domains = dObject.getRows("AaaUser");
		while (domains.hasNext()) {
			Row row1 = (Row) domains.next();
			String UserName = (String) row1.get("FIRST_NAME");
			Long USER_ID = 0l;
			 // Users with a null USER_ID are left out, and a repeated id keeps the last name read.
			 if (row1.get("USER_ID") != null) {
				USER_ID = (Long) row1.get("USER_ID");
				String User_Id = "" + USER_ID;
				bHash1.put(User_Id,UserName);
			}
		}
	return bHash1;
			} 
	
       }
