package com.adventnet.servicedesk.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Asset helper for network scan configurations, windows domain scans, workstation audit history
 * and free software license counts.
 */
public class AssetUtil {

    private static Logger logger;

    /**
     * Reads the whole network DataObject through getNetworkInfo() and narrows it in memory to the
     * DiscoveryConfiguration row with this NETWORKID.
     */
    public DataObject getNetworkInfo(Long id) throws Exception{
        com.adventnet.persistence.DataObject nwDO = getNetworkInfo();
        com.adventnet.ds.query.Criteria c = new com.adventnet.ds.query.Criteria(  com.adventnet.ds.query.Column.getColumn("DiscoveryConfiguration","NETWORKID"),id,0);
        com.adventnet.persistence.Row dcRow = nwDO.getRow("DiscoveryConfiguration",c);
        java.util.List tableNames = new java.util.ArrayList();
        tableNames.add("DiscoveryConfiguration");
        com.adventnet.persistence.DataObject dObject = nwDO.getDataObject(tableNames,dcRow);
        logger.log(Level.FINE,"Details of the network : {0}", dObject);
        return dObject;
    }
	
	
    /**
     * Same lookup, but by NETWORKADDRESS. getRow yields a single row, so only one network is
     * returned even if several addresses match.
     */
    public DataObject getNetworkInfo(String netAdd) throws Exception{
        com.adventnet.persistence.DataObject nwDO = getNetworkInfo();
        com.adventnet.ds.query.Criteria c = new com.adventnet.ds.query.Criteria(  com.adventnet.ds.query.Column.getColumn("DiscoveryConfiguration","NETWORKADDRESS"),netAdd,2);
        com.adventnet.persistence.Row dcRow = nwDO.getRow("DiscoveryConfiguration",c);
        java.util.List tableNames = new java.util.ArrayList();
        tableNames.add("DiscoveryConfiguration");
        com.adventnet.persistence.DataObject dObject = nwDO.getDataObject(tableNames,dcRow);
        logger.log(Level.FINE,"Details of the network : {0}", dObject);
        return dObject;
    }

    public void deleteDomains(java.util.List list)throws Exception{
        // The early return keeps c from staying null and being passed to delete() as the criteria.
        // Entries must be Long, or the cast below fails.
        if(list == null || list.size() == 0){
            return;
        }
        com.adventnet.ds.query.Criteria c = null;
        for(int i=0;i<list.size();i++){
            Long domainId = (Long)list.get(i);
            com.adventnet.ds.query.Criteria c1 = new com.adventnet.ds.query.Criteria(  com.adventnet.ds.query.Column.getColumn("DomainInfo","DOMAINID"),domainId,0);
            if(c == null){
                c = c1;
            }
            else{
                c = c.or(c1);
            }
            // Each ID is logged as it is added, before the single delete runs with the ORed
            // criteria of all IDs.
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Windows Domain Scan", "Windows domain scan Id :"+domainId+" deleted.", "", 2, 3);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }

    public void deleteNetworks(java.util.List list)throws Exception{
        // Same rules as deleteDomains: the early return avoids a null criteria, and all IDs go
        // into one delete.
        if(list == null || list.size() == 0){
            return;
        }
        com.adventnet.ds.query.Criteria c = null;
        for(int i=0;i<list.size();i++){
            Long networkId = (Long)list.get(i);
            com.adventnet.ds.query.Criteria c1 = new com.adventnet.ds.query.Criteria(  com.adventnet.ds.query.Column.getColumn("DiscoveryConfiguration","NETWORKID"),networkId,0);
            if(c == null){
                c = c1;
            }
            else{
                c = c.or(c1);
            }
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Network Scan", "Deleted the network scan, NetworkID: "+networkId, "", 2, 3);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }
	
    /**
     * Returns all audit rows of the workstation, highest AUDITID first, without paging.
     */
    public DataObject getAuditHistory(Long wsId)  throws Exception{
        String tableName = "AuditHistory";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName,"*"));
        sq.addSortColumn(new SortColumn(Column.getColumn(tableName,"AUDITID"),false));
        Criteria c = new Criteria(Column.getColumn(tableName,"WORKSTATIONID"),wsId,0);
        sq.setCriteria(c);
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
        return dObject;
    }

    public DataObject getCompleteAuditHistory(int startIndex, Long wsId) throws Exception{
        String tableName = "AuditHistory";
        String hwTableName = "HwAuditHistory";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        // Fetches one page of 15 audit rows from startIndex. The hardware and software details
        // below are fetched only for the audit IDs on this page.
        sq.setRange(new Range(startIndex, 15));
        sq.addSelectColumn(Column.getColumn(tableName,"*"));
        sq.addSortColumn(new SortColumn(Column.getColumn(tableName,"AUDITID"),false));
        Criteria c = new Criteria(Column.getColumn(tableName,"WORKSTATIONID"),wsId,0);
        sq.setCriteria(c);
        logger.log(Level.FINE,"History Audit SelectQuery ==> "+RelationalAPI.getInstance().getSelectSQL(sq));
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
        List auditIds = new ArrayList();
        // With no audit rows the detail queries are skipped, so the ID array used as a criteria
        // value is never empty.
        if(dObject.containsTable(tableName)){

            Row auditHistoryRow = null;
            Long auditId = null;
            Iterator auditHistoryRows = dObject.getRows(tableName);
            while (auditHistoryRows.hasNext()){
                auditHistoryRow = (Row) auditHistoryRows.next();
                auditId = (Long) auditHistoryRow.get("AUDITID");
                auditIds.add(auditId);
            }
            sq = new SelectQueryImpl(Table.getTable("HwAuditHistory"));
            sq.addSelectColumn(Column.getColumn("HwAuditHistory","*"));
            sq.addSortColumn(new SortColumn(Column.getColumn(hwTableName,"TABLENAME"),true));
            c = new Criteria(Column.getColumn("HwAuditHistory","AUDITID"),auditIds.toArray(),8);
            sq.setCriteria(c);
            DataObject hwdObject = DataAccessUtil.getInstance().get(sq);
            // Hardware and software details are merged into the same DataObject as the audit rows,
            // so callers read all three tables from one result.
            dObject.merge(hwdObject);

            sq = new SelectQueryImpl(Table.getTable("SwAuditHistory"));
            sq.addSelectColumn(Column.getColumn("SwAuditHistory","*"));
            sq.addSelectColumn(Column.getColumn("SoftwareList","*"));
            String base[] = {"SOFTWAREID"}, derived[] = {"SOFTWAREID"};
            // Joined to SoftwareList on SOFTWAREID so each software change carries its
            // SoftwareList row.
            Join j2 = new Join("SwAuditHistory", "SoftwareList", base, derived, 1);
            sq.addJoin(j2);
            sq.addSortColumn(new SortColumn(Column.getColumn("SwAuditHistory","OPERATION"),false));
            c = new Criteria(Column.getColumn("SwAuditHistory","AUDITID"),auditIds.toArray(),8);
            sq.setCriteria(c);
            DataObject swdObject = DataAccessUtil.getInstance().get(sq);
            dObject.merge(swdObject);
        }
        logger.log(Level.INFO, "@@@@@@@@@@@@@@@@@@@@@@@@@@ Audit DataObject - "+dObject);
        return dObject;
    }

    /**
     * Returns the licenses of the given software that can still be assigned,
     * without restricting the result to one selected license.
     *
     * @param swId - software ID
     * @param selectedSiteId - site ID
     * @return list of license IDs, empty if none are available
     * @throws Exception
     */
    public List getAvailableSoftwareLicenses(Long swId,Long selectedSiteId) throws Exception{
        return getAvailableSoftwareLicenses(swId, selectedSiteId, null);
    }


    /**
     * Returns the licenses of the given software (or only the selected license) that can still be assigned.
     * A license ID appears once for each installation still free, and once if its installation count is unlimited.
     *
     * @param swId - software ID
     * @param selectedSiteId - site ID
     * @param selectedLicenseId - license ID, or null for all licenses of the software
     * @return non-null list of license IDs
     * @throws Exception
     */
    public List getAvailableSoftwareLicenses(Long swId,Long selectedSiteId,Long selectedLicenseId) throws Exception{
        List licensesList = new ArrayList();
        SelectQuery sq = null;
        // Without a selected license, licenses are reached from the software through its component
        // definitions and their resources. With one, the query starts at SoftwareLicenses
        // directly.
        if(selectedLicenseId == null){
            sq = new SelectQueryImpl(Table.getTable("SoftwareList"));
            String[] softwareId = {"SOFTWAREID"};
            Join j_swGM = new Join("SoftwareList","ComponentDefinitionSoftware",softwareId,softwareId,1);
            sq.addJoin(j_swGM);
            String[] componentId = {"COMPONENTID"};
            Join j3 = new Join("ComponentDefinitionSoftware","Resources",componentId,componentId,1);
            sq.addJoin(j3);
            String[] resourceId = {"RESOURCEID"};
            Join j_resource = new Join("Resources","SoftwareLicenses",resourceId,resourceId,1);
            sq.addJoin(j_resource);
        }
        else{
            sq = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
        }
        String[] licenseTypeId = {"LICENSETYPEID"};
        Join ltype = new Join("SoftwareLicenses","SoftwareLicenseTypes",licenseTypeId,licenseTypeId,1);
        sq.addJoin(ltype);
        String[] trackbyId = {"TRACKBYID"};
        Join track = new Join("SoftwareLicenseTypes","SoftwareComplianceTracking",trackbyId,trackbyId,1);
        sq.addJoin(track);
        String[] insId = {"INSTALLATIONTYPEID"};
        Join ins = new Join("SoftwareLicenseTypes","SoftwareInstallationTypes",insId,insId,1);
        sq.addJoin(ins);
        String[] resourceId = {"RESOURCEID"};
        Join orglic = new Join("SoftwareLicenses","OrganizationLicenses",resourceId,resourceId,1);
        sq.addJoin(orglic);
        String[] baseLicenseId = {"BASELICENSEID"};
        Join upjoin = new Join("SoftwareLicenses", "UpgradeLicenses", resourceId , baseLicenseId, 1);
        sq.addJoin(upjoin);

        Join downjoin = new Join("SoftwareLicenses", "DowngradeLicenses", resourceId , baseLicenseId, 1);
        sq.addJoin(downjoin);
        Column col1 = Column.getColumn("SoftwareLicenses", "RESOURCEID");

        Column col2 = Column.getColumn("SoftwareLicenses", "INSTALLATIONSCOUNT");
        // INSTALLATIONSCOUNT is summed per license and given back its own table and column names,
        // so the loop below can still read it with row.get("INSTALLATIONSCOUNT"). The other
        // selected columns are wrapped in maximum so they can be selected under the GROUP BY on
        // RESOURCEID.
        col2 = col2.summation();
        col2.setTableAlias("SoftwareLicenses");
        col2.setColumnName("INSTALLATIONSCOUNT");
        Column col3 = Column.getColumn("SoftwareLicenses","LICENSEKEY").maximum();
        col3.setColumnName("LICENSEKEY");
        Column col4 = Column.getColumn("SoftwareLicenseTypes","LICENSETYPE").maximum();
        col4.setColumnName("LICENSETYPE");
        Column col5 = Column.getColumn("SoftwareLicenses","PRODUCTID").maximum();
        col5.setColumnName("PRODUCTID");
        Column col6 = new Column("UpgradeLicenses","ULID").maximum();
        col6.setColumnName("ULID");
        col6.setColumnAlias("ULID");
        // Both ULID aggregates share one alias. Their table aliases keep them apart and give the
        // result UpgradeLicenses and DowngradeLicenses tables, which the loop below tests with
        // containsTable.
        col6.setTableAlias("UpgradeLicenses");
        Column col7 = new Column("DowngradeLicenses","ULID").maximum();
        col7.setColumnName("ULID");
        col7.setColumnAlias("ULID");
        col7.setTableAlias("DowngradeLicenses");
        sq.addSelectColumn(col1);
        sq.addSelectColumn(col2);
        sq.addSelectColumn(col3);
        sq.addSelectColumn(col4);
        sq.addSelectColumn(col5);
        sq.addSelectColumn(col6);
        sq.addSelectColumn(col7);
        Column col8 = new Column("SoftwareLicenses","ISUPGRADELICENSE").maximum();
        col8.setColumnName("ISUPGRADELICENSE");
        col8.setColumnAlias("ISUPGRADELICENSE");
        col8.setTableAlias("SoftwareLicenses");
        sq.addSelectColumn(col8);

        Column col9 = new Column("SoftwareLicenses","ISDOWNGRADELICENSE").maximum();
        col9.setColumnName("ISDOWNGRADELICENSE");
        col9.setColumnAlias("ISDOWNGRADELICENSE");
        col9.setTableAlias("SoftwareLicenses");
        sq.addSelectColumn(col9);
        List list = new ArrayList(2);
        list.add(Column.getColumn("SoftwareLicenses", "RESOURCEID"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);
        sq.setRange(new Range(1, 0));

        // Disposed licenses and licenses tracked by CAL are left out of the base selection.
        Criteria criteria = new Criteria(Column.getColumn("SoftwareLicenses","STATUSID"),CommonAssetUtil.getInstance().getLicenseStatusId("Disposed"),1);
        if(selectedLicenseId == null){
            criteria = criteria.and(Column.getColumn("SoftwareList","SOFTWAREID"),swId,0);
        }
        else{
            criteria = criteria.and(Column.getColumn("SoftwareLicenses","RESOURCEID"),selectedLicenseId,0);
        }
        criteria = criteria.and(Column.getColumn("SoftwareComplianceTracking", "TRACKBY"),"CAL",1);
        sq.setCriteria(criteria);
        
        // A positive site ID keeps licenses of that site or of no site. 0, -2 and -1 keep only
        // licenses with no site. Any other negative ID applies no site filter.
        if (selectedSiteId != null && selectedSiteId > 0) {
            /*
             * Keep only the SoftwareLicenses associated with the selected site
             * or with no site at all
             */
            ServiceDeskUtil.getInstance().addSiteTables(sq, "RESOURCEID", "SoftwareLicenses");
            criteria = sq.getCriteria();
            Criteria tmpCri = new Criteria( Column.getColumn("ResourceLocation", "SITEID"), selectedSiteId, 0);
            tmpCri = tmpCri.or(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            criteria = criteria.and(tmpCri);
            sq.setCriteria(criteria);            
        } else if (selectedSiteId != null && selectedSiteId.longValue() == 0) {
            /*
             * Keep only the SoftwareLicenses not associated with any site
             */
            ServiceDeskUtil.getInstance().addSiteTables(sq, "RESOURCEID", "SoftwareLicenses");
            criteria = sq.getCriteria();
            criteria = criteria.and(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            sq.setCriteria(criteria);
        } else if (selectedSiteId != null && selectedSiteId.longValue() == -2L) {
            /*
             * Keep only the SoftwareLicenses not associated with any site
             */
            ServiceDeskUtil.getInstance().addSiteTables(sq, "RESOURCEID", "SoftwareLicenses");
            criteria = sq.getCriteria();
            criteria = criteria.and(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            sq.setCriteria(criteria);
        }
        
        // -1 is handled outside the chain above but filters the same way as 0 and -2.
        if(selectedSiteId != null && selectedSiteId.longValue() == -1L){
            ServiceDeskUtil.getInstance().addSiteTables(sq, "RESOURCEID", "SoftwareLicenses");
            criteria = sq.getCriteria();
            criteria = criteria.and(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            sq.setCriteria(criteria);            
        }
        
        // This applies only when no site is given. The extra condition is ORed onto the whole
        // criteria built so far, so it widens the result rather than narrowing it.
        if (selectedSiteId == null) {
            /*
             * Without a site, also take for the selected software:
             * 1) licenses with the Unlimited installation type
             * 2) licenses not tracked by CAL that belong to an organization
             */
            criteria = new Criteria(Column.getColumn("SoftwareList","SOFTWAREID"),swId,0);
            Criteria enterorg = new Criteria(Column.getColumn("SoftwareInstallationTypes","NAME"),"Unlimited",0);
            
            Criteria cal = new Criteria(Column.getColumn("SoftwareComplianceTracking", "TRACKBY"), "CAL",1);
            cal = cal.and(Column.getColumn("OrganizationLicenses", "RESOURCEID"),null,1);
            enterorg = enterorg.or(cal);
            criteria = criteria.and(enterorg);
            
            Criteria cri = sq.getCriteria();
            cri = cri.or(criteria);
            sq.setCriteria(cri);
        }
        
        Query q = sq;
        q = RelationalAPI.getInstance().getModifiedQuery(q);
        sq = (SelectQuery)q;
        DataObject dObject = DataAccess.get(sq);
        // purchased holds the count per standard license, with -1 for unlimited. installed holds
        // the number of installations per license ID.
        Hashtable purchased = new Hashtable();
        Hashtable installed = new Hashtable();

        if(dObject.containsTable("SoftwareLicenses")){
            Row row = null;
            Long licenseCount = null;
            Long licenseId = null;
            Long purchasedCount = null;
            Iterator it = dObject.getRows("SoftwareLicenses");
            while(it.hasNext()){
                row = (Row) it.next();
                licenseId = (Long)row.get("RESOURCEID");
                purchasedCount = (Long) row.get("INSTALLATIONSCOUNT");
                boolean isStandardLicense = true;
                // This tests the tables of the whole result, not of the current row. Once any
                // license has joined an UpgradeLicenses or DowngradeLicenses row, every license
                // takes this branch. Its own used count is then subtracted without a floor, so a
                // negative remainder adds nothing below.
                if(dObject.containsTable("UpgradeLicenses") || dObject.containsTable("DowngradeLicenses")) {
                    if(purchasedCount != null) {
                        purchasedCount = purchasedCount - CommonAssetUtil.getInstance().getUsedLicenseCount(licenseId);
                        isStandardLicense = false;
                    }
                    else {
                        purchasedCount = -1l;
                    }
                } else if(row.get("ISUPGRADELICENSE") != null && (Boolean)row.get("ISUPGRADELICENSE")) {
                    if(purchasedCount != null) {
                        // An upgrade license is charged with the usage of its base license,
                        // floored at zero. For example, 5 purchased against 7 used on the base
                        // gives 0 free, not -2.
                        purchasedCount = (purchasedCount - CommonAssetUtil.getInstance().getUsedLicenseCount(CommonAssetUtil.getInstance().getUpgradeBaseLicenseId(licenseId)));
                        if(purchasedCount < 0) {
                            purchasedCount = 0l;
                        }
                        isStandardLicense = false;
                    }
                    else {
                        purchasedCount = -1l;
                    }
                } else if(row.get("ISDOWNGRADELICENSE") != null && (Boolean)row.get("ISDOWNGRADELICENSE")) {
                    if(purchasedCount != null) {
                        purchasedCount = (purchasedCount - CommonAssetUtil.getInstance().getUsedLicenseCount(CommonAssetUtil.getInstance().getDowngradeBaseLicenseId(licenseId)));
                        if(purchasedCount < 0) {
                            purchasedCount = 0l;
                        }
                        isStandardLicense = false;
                    }
                    else {
                        purchasedCount = -1l;
                    }
                }
                // Standard licenses are only collected here and reduced by installations later.
                // Upgrade and downgrade licenses already had their usage subtracted, so they go
                // straight into the result, once per free unit.
                if(isStandardLicense) {
                    licenseCount = (Long) purchased.get(licenseId);
                    if (licenseCount != null) {
                        licenseCount = licenseCount + purchasedCount;
                        purchased.put(licenseId, licenseCount);
                    } else {
                        licenseCount = purchasedCount;
                        if(licenseCount == null){
                            // A null summed count is stored as -1, which the final loop treats as
                            // unlimited and adds once.
                            licenseCount = -1l;
                        }
                        purchased.put(licenseId, licenseCount);
                    }
                } else {
                    if(purchasedCount > 0) {
                        for(int i=0;i<purchasedCount;i++){
                            licensesList.add(licenseId);
                        }
                    }
                }
            }
        }

        sq = new SelectQueryImpl(Table.getTable("SoftwareList"));
        String[] swIds = {"SOFTWAREID"};
        Join swgm = new Join("SoftwareList","SoftwareInfo",swIds,swIds,1);
        sq.addJoin(swgm);
        sq.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"));
        sq.addSelectColumn(Column.getColumn("SoftwareInfo", "WORKSTATIONID"));
        sq.addSelectColumn(Column.getColumn("SoftwareInfo", "LICENSEID"));
        String[] licId = {"LICENSEID"};
        orglic = new Join("SoftwareInfo","OrganizationLicenses",licId,resourceId,1);
        sq.addJoin(orglic);
        criteria= new Criteria(Column.getColumn("SoftwareList","SOFTWAREID"),swId,0);
        // LICENSEID must stay non-null here. It becomes the key of a Hashtable, which throws on a
        // null key, and only installations tied to a license reduce that license's free count.
        criteria = criteria.and(Column.getColumn("SoftwareInfo","LICENSEID"),null,1);
        sq.setCriteria(criteria);
        
        if (selectedSiteId != null && selectedSiteId > 0) {
            /*
             * Keep only the SoftwareInfo of workstations in the selected site
             */
            ServiceDeskUtil.getInstance().addSiteTables(sq, "WORKSTATIONID", "SoftwareInfo");
            ServiceDeskUtil.getInstance().addSiteCriteria(sq, selectedSiteId);         
        } else if (selectedSiteId != null && selectedSiteId.longValue() == 0) {
            /*
             * Keep only the SoftwareInfo of workstations not associated with any site
             */
            ServiceDeskUtil.getInstance().addSiteTables(sq, "WORKSTATIONID", "SoftwareInfo");
            Criteria criteria1 = sq.getCriteria();
            criteria1 = criteria1.and(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            sq.setCriteria(criteria1);
        } else if (selectedSiteId != null && selectedSiteId.longValue() == -2L) {
            /*
             * Keep only the SoftwareInfo of workstations not associated with any site
             */
            ServiceDeskUtil.getInstance().addSiteTables(sq, "WORKSTATIONID", "SoftwareInfo");
            Criteria criteria1 = sq.getCriteria();
            criteria1 = criteria1.and(Column.getColumn("ResourceLocation", "SITEID"), null, 0);
            sq.setCriteria(criteria1);
        }

        // This reuses the criteria from before the site filter. Installations under a license with
        // an OrganizationLicenses row are therefore counted whatever the workstation's site, and
        // the OR keeps the site-filtered installations as well.
        criteria = criteria.and(Column.getColumn("OrganizationLicenses","RESOURCEID"),null,1);
        criteria = sq.getCriteria().or(criteria);
        sq.setCriteria(criteria);
        dObject = DataAccess.get(sq);

        if(dObject.containsTable("SoftwareInfo")){
            Row row = null;
            Long licenseId = null;
            Long licenseCount = null;
            Iterator it = dObject.getRows("SoftwareInfo");
            while(it.hasNext()){
                row = (Row) it.next();
                licenseId = (Long)row.get("LICENSEID");
                licenseCount = (Long) installed.get(licenseId);
                if(licenseCount != null){
                    installed.put(licenseId,licenseCount + new Long(1));
                }
                else{
                    installed.put(licenseId,new Long(1));
                }
            }

        }

        Long licenseId = null;
        Long installedCount = null;
        Long purchasedCount = null;
        Iterator it = purchased.keySet().iterator();
        while(it.hasNext()){
            licenseId = (Long)it.next();
            if(installed.containsKey(licenseId)){
                installedCount = (Long)installed.get(licenseId);
                purchasedCount = (Long) purchased.get(licenseId);
                // For example, 5 purchased and 3 installed adds the ID twice. An unlimited license
                // (-1) is added once however many installations it has. A count at or below the
                // installed number adds nothing.
                if(installedCount < purchasedCount){
                    for(int i=0;i<(purchasedCount - installedCount);i++){
                        licensesList.add(licenseId);
                    }
                }
                else if(purchasedCount == -1){
                    licensesList.add(licenseId);
                }
            }
            else{
                purchasedCount = (Long) purchased.get(licenseId);
                // The Long is unboxed, so this compares values against the -1 unlimited marker.
                if(purchasedCount == -1){
                    licensesList.add(licenseId);
                }
                else{
                    for(int i=0;i<purchasedCount;i++){
                        licensesList.add(licenseId);
                    }
                }
            }
        }
        return licensesList;
    }

}
