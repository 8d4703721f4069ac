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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {

    private static Logger logger;

    public HashMap getleaseDetailsForLeaseID(Long leaseId) throws Exception {
        logger.log(Level.FINE, "in getleaseDetailsForLeaseID() leaseId::::::::: " + leaseId);
        String tableName = "SpaceLeaseDetails";
        HashMap LeaseHash = new HashMap();
        String LeaseType = null;
        boolean CheckForLeased = checkleaseType(leaseId, "Leased");
        boolean CheckOwned_Leased = checkleaseType(leaseId, "Owned_Leased");
        logger.log(Level.FINE, "CheckForLeased:::::::: {0}" + CheckForLeased);
        logger.log(Level.FINE, "CheckOwned_Leased:::::::: {0}" + CheckOwned_Leased);
        // Owned_Leased is tested before Leased, so a lease that passes both checks is reported as
        // "Lease and Owned". When neither check passes, the map comes back empty with no
        // OwnershipType key.
        if (CheckOwned_Leased) {
            LeaseType = "Lease and Owned";
            LeaseHash.put("OwnershipType", LeaseType);
            // getLeaseDetailsHash fills and returns this same map, so the OwnershipType entry put
            // just above is kept.
            LeaseHash = getLeaseDetailsHash(leaseId, "Owned_Leased", LeaseHash);
        } else if (CheckForLeased) {
            LeaseType = "Leased";
            LeaseHash.put("OwnershipType", LeaseType);
            LeaseHash = getLeaseDetailsHash(leaseId, "Leased", LeaseHash);
        }
        return LeaseHash;
    }

    /**
     * Fills and returns the map the caller passed in, adding lease, building, tenant, landlord,
     * attachment, notify-user and status entries for one lease. If the query finds nothing, the
     * map is returned unchanged, so keys set earlier, such as OwnershipType, are kept.
     */
    public HashMap getLeaseDetailsHash(Object leaseId, String type, HashMap LeaseHash) throws Exception {
        logger.log(Level.FINE, "in getLeaseDetailsHash() leaseId::::::::: {0}" + leaseId);
        logger.log(Level.FINE, "type:::::::::{0} " + type);
        String tableName = "SpaceLeaseDetails";
        String LeaseType = null;
        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
        String columns[] = {"ORG_ID"};
        String leaseColumns[] = {"LEASEID"};
        String leaseAttachColumns[] = {"ATTID"};
        String buildingColumns[] = {"BUILDINGID"};
        String esclateColumns[] = {"ESCALATETOID"};
        String statusColumns[] = {"STATUSID"};
        String tcolumn[] = {"TENANT_ID"};
        String lcolumn[] = {"LANDLORD_ID"};
        Join join1 = new Join(tableName, "SpaceLeaseDefinition", leaseColumns, leaseColumns, 1);
        Join join2 = new Join("SpaceLeaseDefinition", "BuildingDefinition", buildingColumns, buildingColumns, 1);
        // AaaOrganization is joined twice, under the aliases A1 and A2. A1 is reached through
        // TENANT_ID and A2 through LANDLORD_ID, so the two organizations come back as separate
        // tables. The select columns and the getRows calls below must use the same aliases.
        Join join3 = new Join(tableName, "AaaOrganization", tcolumn, columns, tableName, "A1", 1);
        Join join4 = new Join(tableName, "AaaOrganization", lcolumn, columns, tableName, "A2", 1);
        Join join5 = new Join(tableName, "EscalateToN", esclateColumns, esclateColumns, 1);
        Join join6 = new Join(tableName, "SpaceLeaseAttachments", leaseColumns, leaseAttachColumns, 1);
        Join join7 = new Join(tableName, "SpaceLeaseStatus", statusColumns, statusColumns, 1);
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.addJoin(join6);
        sqImpl.addJoin(join7);
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDefinition", "*"));
        sqImpl.addSelectColumn(new Column("SpaceLeaseStatus", "*"));
        sqImpl.addSelectColumn(new Column("EscalateToN", "*"));
        sqImpl.addSelectColumn(new Column("A1", "*"));
        sqImpl.addSelectColumn(new Column("A2", "*"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sqImpl);
        Criteria c = new Criteria(new Column("SpaceLeaseDetails", "LEASEID"), leaseId, 0);
        Criteria c1 = null;
        // Owned_Leased ties the match to the tenant organization, and Leased ties it to the
        // landlord organization.
        if (type.equals("Owned_Leased")) {
            c1 = new Criteria(new Column("SpaceLeaseDetails", "TENANT_ID"), new Column("A1", "ORG_ID"), 0);
        } else if (type.equals("Leased")) {
            c1 = new Criteria(new Column("SpaceLeaseDetails", "LANDLORD_ID"), new Column("A2", "ORG_ID"), 0);
        }
        c = c.and(c1);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (dObject.isEmpty()) {
            return LeaseHash;
        }
        Row row;
        // For single-valued keys, each loop overwrites the entry on every row, so when the query
        // returns several rows the last one read wins.
        if (dObject.containsTable("BuildingDefinition")) {
            Iterator iterator = dObject.getRows("BuildingDefinition");
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                String bName = (String) row.get("BUILDINGNAME");
                LeaseHash.put("Building", bName);
            }
        }

        if (dObject.containsTable("SpaceLeaseDefinition")) {
            Iterator iterator = dObject.getRows("SpaceLeaseDefinition");
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                String LeaseName = null;
                Long bId = null;
                if (row.get("LEASENAME") != null) {
                    LeaseName = (String) row.get("LEASENAME");
                }
                if (row.get("BUILDINGID") != null) {
                    bId = (Long) row.get("BUILDINGID");
                }
                LeaseHash.put("LeaseName", LeaseName);      // No I18N
                LeaseHash.put("LeasedBuildingId", bId);      // No I18N
            }
        }
        if (dObject.containsTable("SpaceLeaseDetails")) {
            Iterator iterator = dObject.getRows("SpaceLeaseDetails");
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                // Null columns fall back to defaults: 0 for the dates, the cost and the notify
                // period, and "-" for the description. Once a SpaceLeaseDetails row is read, every
                // one of these keys is present.
                Long ActiveFrom = 0L;
                Long ValidTill = 0L;
                Double Cost = 0.0;
                String Description = "-";	  // No I18N
                Long NotifyBefore = 0L;
                if (row.get("START_DATE") != null) {
                    ActiveFrom = (Long) row.get("START_DATE");
                }
                if (row.get("END_DATE") != null) {
                    ValidTill = (Long) row.get("END_DATE");
                }

                LeaseHash.put("ActiveFrom", ActiveFrom);      // No I18N
                LeaseHash.put("ValidTill", ValidTill);      // No I18N
                if (row.get("TOTALPRICE") != null) {
                    Cost = (Double) row.get("TOTALPRICE");
                }
                LeaseHash.put("Cost", Cost);      // No I18N
                if (row.get("USERDESC") != null) {
                    Description = (String) row.get("USERDESC");
                }
                LeaseHash.put("Description", Description);      // No I18N
                if (row.get("ESCALATEBEFORE") != null) {
                    NotifyBefore = (Long) row.get("ESCALATEBEFORE");
                }
                LeaseHash.put("NotifyBefore", NotifyBefore);      // No I18N
            }
        }
        if (dObject.containsTable("SpaceLeaseAttachments")) {
            Iterator iterator = dObject.getRows("SpaceLeaseAttachments");
            // LeaseDocumentsID and LeaseDocuments are filled in step, so index i of one matches
            // index i of the other. The same holds for NotifyUsersID and NotifyUsers below.
            Vector LeaseDocuments = new Vector();
            Vector LeaseDocumentsID = new Vector();
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                Long ID = (Long) row.get("ID");
                String bName = (String) row.get("ATTACHMENTNAME");
                LeaseDocumentsID.add(ID);
                LeaseDocuments.add(bName);
            }
            LeaseHash.put("LeaseDocumentsID", LeaseDocumentsID);   // No I18N
            LeaseHash.put("LeaseDocuments", LeaseDocuments);   // No I18N
        }
        if (dObject.containsTable("A1")) {
            Iterator iterator = dObject.getRows("A1");
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                // A row without ORG_ID is skipped, so tenantId and tenantName stay absent rather
                // than being set to null. The landlord loop below works the same way.
                if (row.get("ORG_ID") != null) {
                    Long tId = (Long) row.get("ORG_ID");
                    String tName = (String) row.get("NAME");
                    LeaseHash.put("tenantId", tId);      // No I18N
                    LeaseHash.put("tenantName", tName);      // No I18N
                }
            }
        }

        if (dObject.containsTable("A2")) {
            Iterator iterator = dObject.getRows("A2");
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                if (row.get("ORG_ID") != null) {
                    Long lId = (Long) row.get("ORG_ID");
                    String lName = (String) row.get("NAME");
                    LeaseHash.put("landlordId", lId);  // No I18N
                    LeaseHash.put("landlordName", lName);  // No I18N
                }
            }
        }
        if (dObject.containsTable("EscalateToN")) {
            Iterator iterator = dObject.getRows("EscalateToN");
            Vector NotifyUsers = new Vector();
            Vector NotifyUsersID = new Vector();
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                Long userID = (Long) row.get("USERID");
                NotifyUsersID.add(userID);
                // The user name is looked up once for each notify-user row.
                String userName = HdServiceDeskUtil.getInstance().getUserName(userID);
                NotifyUsers.add(userName);
            }
            LeaseHash.put("NotifyUsersID", NotifyUsersID);   // No I18N
            LeaseHash.put("NotifyUsers", NotifyUsers);   // No I18N
        }
        if (dObject.containsTable("SpaceLeaseStatus")) {
            Iterator iterator = dObject.getRows("SpaceLeaseStatus");
            // "-" remains only when the table is present but yields no rows. A null STATUSNAME is
            // stored as null.
            String Status = "-";
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                Status = (String) row.get("STATUSNAME");
            }
            LeaseHash.put("Status", Status);      // No I18N
        }
        logger.log(Level.FINE, "LeaseHash:::::::::{0}", LeaseHash);
        return LeaseHash;
    }

    /**
     * Returns the raw DataObject for the LandlordTenantInfo row whose ID equals uId, together with
     * its organization, postal address, contact info and linked users. The caller reads the tables
     * from it. The ID is joined directly to AaaOrganization.ORG_ID.
     */
    public DataObject getLeaseUserDO(Long uId) throws Exception {
        logger.log(Level.FINE, "in getLeaseDetailsHash() uId::::::::: {0}" + uId);
        String tableName = "LandlordTenantInfo";
        String LeaseType = null;
        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
        String basecolumns[] = {"ID"};
        String aaaOrgcolumns[] = {"ORG_ID"};
        String aaaPostalcolumns[] = {"POSTALADDR_ID"};
        String aaaContactcolumns[] = {"CONTACTINFO_ID"};
        String aaausercolumns[] = {"USER_ID"};
        Join join1 = new Join(tableName, "AaaOrganization", basecolumns, aaaOrgcolumns, 1);
        Join join2 = new Join("AaaOrganization", "AaaOrgPostalAddr", aaaOrgcolumns, aaaOrgcolumns, 1);
        Join join3 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", aaaPostalcolumns, aaaPostalcolumns, 1);
        Join join4 = new Join("AaaOrganization", "AaaOrgContactInfo", aaaOrgcolumns, aaaOrgcolumns, 1);
        Join join5 = new Join("AaaOrgContactInfo", "AaaContactInfo", aaaContactcolumns, aaaContactcolumns, 1);
        Join join6 = new Join("AaaContactInfo", "AaaUserContactInfo", aaaContactcolumns, aaaContactcolumns, 1);
        Join join7 = new Join("AaaUserContactInfo", "AaaUser", aaausercolumns, aaausercolumns, 1);

        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.addJoin(join6);
        sqImpl.addJoin(join7);

        sqImpl.addSelectColumn(new Column("LandlordTenantInfo", "*"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress", "*"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo", "*"));
        sqImpl.addSelectColumn(new Column("AaaUserContactInfo", "*"));
        sqImpl.addSelectColumn(new Column("AaaUser", "*"));

        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sqImpl);
        Criteria c = new Criteria(new Column("LandlordTenantInfo", "ID"), uId, 0);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        return dObject;
    }

    public Long getBuildingIDForLease(Long leaseId) throws Exception {
        logger.log(Level.FINE, "in getLeaseDetailsHash() leaseId::::::::: {0}" + leaseId);
        String tableName = "SpaceLeaseDetails";
        String LeaseType = null;
        Long bID = null;
        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
        String columns[] = {"ORG_ID"};
        String leaseColumns[] = {"LEASEID"};
        String buildingColumns[] = {"BUILDINGID"};
        Join join1 = new Join(tableName, "SpaceLeaseDefinition", leaseColumns, leaseColumns, 1);
        Join join2 = new Join("SpaceLeaseDefinition", "BuildingDefinition", buildingColumns, buildingColumns, 1);
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sqImpl);
        Criteria c = new Criteria(new Column("SpaceLeaseDetails", "LEASEID"), leaseId, 0);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        // Null means no building is linked to the lease. When several rows come back, the
        // BUILDINGID of the last row read is returned.
        if (dObject.isEmpty()) {
            return null;
        }
        Row row;
        if (dObject.containsTable("BuildingDefinition")) {
            Iterator iterator = dObject.getRows("BuildingDefinition");
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                bID = (Long) row.get("BUILDINGID");
            }
        }
        return bID;
    }

    public Long getLeaseIDForBuilding(Long bID) throws Exception {
        logger.log(Level.FINE, "in getLeaseDetailsHash() bID::::::::: {0}" + bID);
        String tableName = "SpaceLeaseDefinition";
        String LeaseType = null;
        Long leaseID = null;
        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
        sqImpl.addSelectColumn(new Column("SpaceLeaseDefinition", "*"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sqImpl);
        Criteria c = new Criteria(new Column("SpaceLeaseDefinition", "BUILDINGID"), bID, 0);
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        // Null means the building has no lease definition. If several definitions share the
        // building, only the LEASEID of the last row read is returned.
        if (dObject.isEmpty()) {
            return null;
        }
        Row row;
        if (dObject.containsTable("SpaceLeaseDefinition")) {
            Iterator iterator = dObject.getRows("SpaceLeaseDefinition");
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                leaseID = (Long) row.get("LEASEID");
            }
        }
        return leaseID;
    }

    /**
     * Returns the building details map with OwnershipType added. It is "Owned" when the building
     * has no lease; otherwise the same precedence as getleaseDetailsForLeaseID applies. A lease
     * that passes neither check leaves OwnershipType as the building details map already had it.
     */
    public HashMap getPropertyDetails(Long bID) throws Exception {
        Long leaseId = null;
        leaseId = getLeaseIDForBuilding(bID);
        logger.log(Level.FINE, "in getleaseDetailsForLeaseID() leaseId::::::::: " + leaseId);
        String tableName = "SpaceLeaseDetails";
        HashMap PropertyHash = getBuildingDetails(bID);
        String LeaseType = "Owned";
        if (leaseId != null) {
            boolean CheckForLeased = checkleaseType(leaseId, "Leased");
            boolean CheckOwned_Leased = checkleaseType(leaseId, "Owned_Leased");
            logger.log(Level.FINE, "CheckForLeased:::::::: {0}" + CheckForLeased);
            logger.log(Level.FINE, "CheckOwned_Leased:::::::: {0}" + CheckOwned_Leased);
            if (CheckOwned_Leased) {
                LeaseType = "Lease and Owned";
                PropertyHash.put("OwnershipType", LeaseType);
            } else if (CheckForLeased) {
                LeaseType = "Leased";
                PropertyHash.put("OwnershipType", LeaseType);
            }

        } else {
            PropertyHash.put("OwnershipType", LeaseType);
        }
        return PropertyHash;
    }

    public HashMap getPropertySummary() throws Exception {
        Hashtable bHash = getAllBuildingForOrg();
        HashMap PropertySummaryHash = new HashMap();
        Long Area_Owned = 0L;
        Long Area_Owned_Lease = 0L;
        Long Area_Lease = 0L;
        int bCount_Owned = 0;
        int bCount_Owned_Lease = 0;
        int bCount_Lease = 0;
        if (bHash != null && bHash != null && bHash.size() > 0) {
            Enumeration bIDEnum = bHash.keys();
            while (bIDEnum.hasMoreElements()) {
                Object key = bIDEnum.nextElement();
                Long val = (Long) bHash.get(key);
                logger.log(Level.FINE, "checking for key {0} value {1}", new Object[]{key, val});
                // The values are the building IDs themselves, so this skips null and zero IDs.
                if (val != null && val != 0) {
                    Long bID = (Long) key;
                    logger.log(Level.FINE, "building id ::::::::::{0} " + bID);
                    Long leaseId = null;

                    leaseId = getLeaseIDForBuilding(bID);
                    logger.log(Level.FINE, "in getleaseDetailsForLeaseID() leaseId::::::::: " + leaseId);
                    // A building with no lease counts as owned. A lease that passes neither type
                    // check adds to no bucket, so the three counts can sum to less than the number
                    // of buildings.
                    if (leaseId != null) {
                        boolean CheckForLeased = checkleaseType(leaseId, "Leased");
                        boolean CheckOwned_Leased = checkleaseType(leaseId, "Owned_Leased");
                        logger.log(Level.FINE, "CheckForLeased:::::::: {0}" + CheckForLeased);
                        logger.log(Level.FINE, "CheckOwned_Leased:::::::: {0}" + CheckOwned_Leased);
                        if (CheckOwned_Leased) {
                            // Example: a building of area 100 with no lease, one of 200 that is
                            // Leased and one of 50 that is Owned_Leased give Area_Owned 100,
                            // Area_Lease 200 and Area_Owned_Lease 50, with a count of 1 each. A
                            // building with no recorded area is counted but adds 0.
                            Area_Owned_Lease = Area_Owned_Lease + (getBuildingArea(bID));
                            bCount_Owned_Lease++;
                        } else if (CheckForLeased) {
                            Area_Lease = Area_Lease + (getBuildingArea(bID));
                            bCount_Lease++;
                        }
                    } else {

                        Area_Owned = Area_Owned + (getBuildingArea(bID));
                        bCount_Owned++;
                    }
                    bID = null;
                    leaseId = null;
                }
            }
        }
        PropertySummaryHash.put("Area_Owned", Area_Owned);
        PropertySummaryHash.put("Area_Lease", Area_Lease);
        PropertySummaryHash.put("Area_Owned_Lease", Area_Owned_Lease);
        PropertySummaryHash.put("bCount_Owned", bCount_Owned);
        PropertySummaryHash.put("bCount_Lease", bCount_Lease);
        PropertySummaryHash.put("bCount_Owned_Lease", bCount_Owned_Lease);
        logger.log(Level.FINE, "PropertySummaryHash::::::::::{0}", PropertySummaryHash);
        return PropertySummaryHash;
    }

    /**
     * Reads every BuildingDefinition row with no filter and maps each BUILDINGID to itself. An
     * empty result gives an empty table, never null. Hashtable throws NullPointerException on a
     * null key, so a row with a null BUILDINGID makes the call fail.
     */
    public Hashtable getAllBuildingForOrg() throws Exception {
        logger.log(Level.FINE, "inside getAllBuildingForOrg()");
        String tableName = "BuildingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
        sq.addSelectColumn(new Column(tableName, "BUILDINGNAME"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Hashtable tm = new Hashtable();
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows(tableName);
        Row row;
        while (domains.hasNext()) {
            row = (Row) domains.next();
            Long bId = (Long) row.get("BUILDINGID");
            tm.put(bId, bId);
        }
        logger.log(Level.FINE, "AllBuildingHashMap:::::::::{0}", tm);
        return tm;
    }

    public Long getBuildingArea(Long bID) throws Exception {
        logger.log(Level.FINE, "inside getAllBuildingForOrg()");
        String tableName = "BuildingDefinition";
        Long buildingArea = 0L;
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria c = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // An unknown building and a building with a null BUILDINGAREA both give 0, so callers
        // cannot tell them apart.
        if (dObject.isEmpty()) {
            return 0L;
        }
        Iterator domains = dObject.getRows(tableName);
        Row row;
        while (domains.hasNext()) {
            row = (Row) domains.next();
            buildingArea = (Long) row.get("BUILDINGAREA");
            if (buildingArea == null) {
                buildingArea = 0L;
            }
        }
        logger.log(Level.FINE, "bID:::::::::{0}", bID);
        logger.log(Level.FINE, "buildingArea:::::::::{0}", buildingArea);
        return buildingArea;
    }

}
