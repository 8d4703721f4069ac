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
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds and runs queries for domains, networks, audit history and software licenses. The domain
 * and network methods fetch the persistence handle through ResourcesUtil on each call.
 */
public class AssetUtil {
    private PersistenceRemote persistenceRemote;
    private static Logger logger;

    // Domain
    public SelectQuery getDomainInfoQuery() throws Exception{

        String tableName = "DomainInfo";
        String tableName1 = "SDActiveDirectoryInfo";
        String tableName2 = "DomainLoginInfo";
        String tableName3 = "PasswordInfo";

        // Shared base for both getDomainInfo overloads: DomainInfo rows joined to their directory,
        // login and password rows.
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName, "DOMAINID"));
        sq.addSelectColumn(new Column(tableName, "COMMENTS"));
        sq.addSelectColumn(new Column(tableName, "DOMAINNAME"));
        sq.addSelectColumn(new Column(tableName, "DISCOVERYSTATUS"));
        sq.addSelectColumn(new Column(tableName, "ISPUBLIC"));
        
        sq.addSelectColumn(new Column(tableName1, "AD_ID"));
        sq.addSelectColumn(new Column(tableName1, "DOMAIN_ID"));
        sq.addSelectColumn(new Column(tableName1, "SERVER_NAME"));
        
        sq.addSelectColumn(new Column(tableName2, "DOMAINID"));
        sq.addSelectColumn(new Column(tableName2, "DOMAINLOGINNAME"));
        sq.addSelectColumn(new Column(tableName2, "PASSWORDID"));

        sq.addSelectColumn(new Column(tableName3, "PASSWORDID"));
        sq.addSelectColumn(new Column(tableName3, "DOMAINPASSWORD"));

        String[] baseColumns = { "DOMAINID" };
        String[] referenceColumns = { "DOMAIN_ID" };    
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);      
            
        // DomainLoginInfo names its key DOMAINID too, so one array serves both sides.
        Join j2 = new Join(tableName, tableName2, baseColumns, baseColumns, 1);
        sq.addJoin(j2);      
        
        // Reassigned only after j1 and j2 are built, because both of them depend on the DOMAINID
        // array.
        baseColumns = new String[] {"PASSWORDID"};
        Join j3 = new Join(tableName2, tableName3, baseColumns, baseColumns, 1);
        sq.addJoin(j3);
        
        return sq;
    }

    /**
     * A null id skips the criteria and returns every domain with its related rows.
     */
    public DataObject getDomainInfo(Long id) throws Exception{

        SelectQuery sq = getDomainInfoQuery();

        if(id != null){
            Criteria c = new Criteria(new Column("DomainInfo","DOMAINID"),id,0);
            sq.setCriteria(c);
        }

        logger.log(Level.FINE,"SelectQuery to fetch domain details : {0}",sq);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        logger.log(Level.FINE,"Fetched the details of the domain");

        return dObject;
    }

    /**
     * A null name skips the criteria and returns every domain.
     */
    public DataObject getDomainInfo(String domainName) throws Exception{

        SelectQuery sq = getDomainInfoQuery();

        if(domainName != null){
            Criteria c = new Criteria(new Column("DomainInfo","DOMAINNAME"),domainName,2, false);
            sq.setCriteria(c);
        }

        logger.log(Level.FINE,"SelectQuery to fetch domain details : {0}",sq);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        logger.log(Level.FINE,"Fetched the details of the domain");

        return dObject;
    }

    // Returns a TreeMap with <DOMAINNAME, CommonListForm>
    public TreeMap getAllDomainInfo() throws Exception{

        // Typed as Long so the call picks getDomainInfo(Long); a bare null literal would be
        // ambiguous between the Long and String overloads. A null id adds no criteria, so every
        // domain is fetched.
        Long id = null;

        DataObject dObject = getDomainInfo(id);

        logger.log(Level.FINE,"Fetched domain info");

        TreeMap tm = new TreeMap(new AlphabeticSortImpl());

        if(dObject.isEmpty()){
            return tm;
        }

        Iterator domains = dObject.getRows("DomainInfo");
        while(domains.hasNext()){

            Row row = (Row)domains.next();
            String domainName = (String)row.get("DOMAINNAME");
            Long domainId = (Long)row.get("DOMAINID");
            
            CommonListForm clf = new CommonListForm();

            try{            
                // The form is reused as a credential pair: id holds the login name and name holds
                // the decoded password. A domain with no login row still gets an entry, with an
                // empty form.
                Row loginRow = dObject.getFirstRow("DomainLoginInfo", row);

                String loginName = (String)loginRow.get("DOMAINLOGINNAME");
                clf.setId(loginName);

                Long passwordId = (Long)loginRow.get("PASSWORDID");

                // Need to decode the password
                Row passRow = new Row("PasswordInfo");
                passRow.set("PASSWORDID",passwordId);

                try{
                    passRow = dObject.getFirstRow("PasswordInfo", passRow);                    
                }catch(DataAccessException dae1){
                    logger.log(Level.SEVERE,"No password row present for the domain : {0}",domainName);
                }

                String password = Encoder.convertFromBase((String)passRow.get("DOMAINPASSWORD"));

                clf.setName(password);

            }catch(DataAccessException dae){
                logger.log(Level.SEVERE,"No login row present for the domain : {0}",domainName);
            }

            // Keys are ordered by AlphabeticSortImpl. A later domain whose name that comparator
            // treats as equal replaces the earlier entry.
            tm.put(domainName,clf);
        }

        return tm;
    }

    // Returns a TreeMap with <DOMAINNAME, CommonListForm>
    public TreeMap getAllDomainForLogin() throws Exception{

        Long id = null;

        String tableName = "DomainInfo";
        String tableName1 = "SDActiveDirectoryInfo";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName, "DOMAINID"));
        sq.addSelectColumn(new Column(tableName, "DOMAINNAME"));

        // Only domains flagged public are listed.
        Boolean isPublic = new Boolean(true);
        Criteria c = new Criteria(new Column("DomainInfo","ISPUBLIC"),isPublic,0);
        sq.setCriteria(c);
        
        logger.log(Level.FINE,"SelectQuery to fetch domain details : {0}",sq);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        logger.log(Level.FINE,"Details of the domain : {0}",dObject);

        TreeMap tm = new TreeMap(new AlphabeticSortImpl());

        if(dObject.isEmpty()){
            return tm;
        }

        Iterator domains = dObject.getRows("DomainInfo");
        while(domains.hasNext()){

            Row row = (Row)domains.next();
            String domainName = (String)row.get("DOMAINNAME");
            Long domainId = (Long)row.get("DOMAINID");
            
            // Values are empty forms; only the domain names in the keys carry data.
            CommonListForm clf = new CommonListForm();
            tm.put(domainName,clf);
        }

        return tm;
    }

    public DataObject getOtherDomains(Long domainId) throws Exception{

        Criteria c = new Criteria(new Column("DomainInfo","DOMAINID"),domainId,1);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("DomainInfo",c);

        logger.log(Level.FINE,"Other domains : {0}",dObject);

        return dObject;
    }
    
    // Network
    public DataObject getNetworkInfo(Long id) throws Exception {
        // Unlike getDomainInfo(Long), the criteria is set even when id is null.
        SelectQuery sq = getNetworkInfoQuery();
        Criteria c = new Criteria(new Column("DiscoveryConfiguration","NETWORKID"),id,0);
        sq.setCriteria(c);

        logger.log(Level.FINE,"SelectQuery to fetch network details : {0}",sq);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        logger.log(Level.FINE,"Fetched the details of the network");

        return dObject;
    }

    public DataObject getNetworkInfo(String netAdd) throws Exception {

        SelectQuery sq = getNetworkInfoQuery();

        Criteria c = new Criteria(new Column("DiscoveryConfiguration","NETWORKADDRESS"),netAdd,2);
        sq.setCriteria(c);

        logger.log(Level.FINE,"SelectQuery to fetch network details : {0}",sq);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        logger.log(Level.FINE,"Fetched the details of the network");

        return dObject;
    }

    /**
     * Base query for both getNetworkInfo overloads: every DiscoveryConfiguration column plus each
     * network's login name, community and password row.
     */
    public SelectQuery getNetworkInfoQuery() throws Exception{

        String tableName = "DiscoveryConfiguration";
        String tableName1 = "NetworkLoginInfo";
        String tableName2 = "PasswordInfo";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));

        sq.addSelectColumn(new Column(tableName1, "NETWORKID"));
        sq.addSelectColumn(new Column(tableName1, "NETWORKLOGINNAME"));
        sq.addSelectColumn(new Column(tableName1, "COMMUNITY"));

        sq.addSelectColumn(new Column(tableName2, "PASSWORDID"));
        sq.addSelectColumn(new Column(tableName2, "DOMAINPASSWORD"));

        String[] baseColumns = { "NETWORKID" };
        String[] derivedColumns = { "NETWORKID" };    
        Join j1 = new Join(tableName, tableName1, baseColumns, derivedColumns, 1);
        sq.addJoin(j1);      

        baseColumns = new String[] {"PASSWORDID"};
        derivedColumns = new String[] {"PASSWORDID"};    
        Join j2 = new Join(tableName1, tableName2, baseColumns, derivedColumns, 1);
        sq.addJoin(j2);
        
        return sq;
    }
    
    // To delete multiple domains
    // Input: List
    public void deleteDomains(List list)throws Exception {
        // Returning early keeps a null criteria from reaching delete(). Each element must be a
        // Long. All ids are ORed into a single delete, and a repeated id only repeats a term.
        if(list == null || list.size() == 0){
            return;
        }
        Criteria c = null;
        for(int i = 0; i < list.size(); i++){
            Long domainId = (Long)list.get(i);

            Criteria c1 = new Criteria(new Column("DomainInfo","DOMAINID"),domainId,0);
            if(c == null){
                c = c1;
            }
            else{
                c = c.or(c1);
            }
        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }

    // To delete multiple networks
    // Input: List
    public void deleteNetworks(List list)throws Exception {
        // Same rules as deleteDomains: null or empty input deletes nothing, elements must be Long,
        // and all ids go into one ORed delete.
        if(list == null || list.size() == 0){
            return;
        }
        Criteria c = null;
        for(int i = 0; i < list.size(); i++){
            Long networkId = (Long)list.get(i);

            Criteria c1 = new Criteria(new Column("DiscoveryConfiguration","NETWORKID"),networkId,0);
            if(c == null){
                c = c1;
            }
            else{
                c = c.or(c1);
            }
        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }
    
    public DataObject getAuditHistory(Long wsId) throws Exception {
        String tableName = "AuditHistory";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));

        // false gives descending order, so the highest AUDITID comes first.
        sq.addSortColumn(new SortColumn(new Column(tableName, "AUDITID"), false));

        Criteria c = new Criteria(new Column(tableName, "WORKSTATIONID"), wsId, 0);
        sq.setCriteria(c);

        DataObject dObject = persistenceRemote.get(sq);

        return dObject;
    }

    /**
     * Fetches the audit rows of one workstation together with their hardware and software history
     * and the software names. Uses the persistenceRemote field rather than ResourcesUtil.
     */
    public DataObject getCompleteAuditHistory(Long wsId) throws Exception {
        String tableName = "AuditHistory";
        String hwTableName = "HwAuditHistory";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.addSelectColumn(new Column(hwTableName, "*"));

        sq.addSelectColumn(new Column("SwAuditHistory", "SWAUDITID"));
        sq.addSelectColumn(new Column("SwAuditHistory", "AUDITID"));
        sq.addSelectColumn(new Column("SwAuditHistory", "OPERATION"));
        sq.addSelectColumn(new Column("SwAuditHistory", "SOFTWAREID"));

        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME"));

        // Rows come back highest AUDITID first, then by hardware GROUPID descending within one
        // audit.
        sq.addSortColumn(new SortColumn(new Column(tableName, "AUDITID"), false));
        sq.addSortColumn(new SortColumn(new Column(hwTableName, "GROUPID"), false));
 
        // Descending order on OPERATION, so "DELETED" entries come before "CREATED" ones.
        sq.addSortColumn(new SortColumn(new Column("SwAuditHistory", "OPERATION"), false));

        String[] base = { "AUDITID" };
        String[] derived = { "AUDITID" };    
        Join j0 = new Join("AuditHistory", "HwAuditHistory", base, derived, 1);
        sq.addJoin(j0);

        base = new String[] {"AUDITID"};
        derived = new String[] {"AUDITID"};    
        Join j1 = new Join("AuditHistory", "SwAuditHistory", base, derived, 1);
        sq.addJoin(j1);

        base = new String[] {"SOFTWAREID"};
        derived = new String[] {"SOFTWAREID"};    
        Join j2 = new Join("SwAuditHistory", "SoftwareList", base, derived, 1);
        sq.addJoin(j2);

        Criteria c = new Criteria(new Column(tableName, "WORKSTATIONID"), wsId, 0);
        sq.setCriteria(c);

        logger.log(Level.FINE, "History Audit SelectQuery ==> " + RelationalAPI.getInstance().getSelectSQL(sq));

        DataObject dObject = persistenceRemote.get(sq);
        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@@@@@@ Audit DataObject - " + dObject);

        return dObject;
    }
    
    /**
     * Returns license RESOURCEID values for software reached from swId through SoftwareGroupMember
     * and ComponentDefinitionSoftware, filtered by type and use count.
     */
    public List getAvailableSoftwareLicenses(Long swId) throws Exception{
        List licensesList = new ArrayList();

        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareGroupMember"));
        String[] softwareId = {"SOFTWAREID"};
        String[] parentSoftwareId = {"PARENTSOFTWAREID"};
        Join j_swGM = new Join("SoftwareGroupMember","ComponentDefinitionSoftware",parentSoftwareId,softwareId,1);
        sq.addJoin(j_swGM);

        String[] componentId = {"COMPONENTID"};
        Join j3 = new Join("ComponentDefinitionSoftware","Resources",componentId,componentId,1);
        sq.addJoin(j3);

        String[] resourceId = {"RESOURCEID"};
        Join j_resource = new Join("Resources","SoftwareLicenses",resourceId,resourceId,1);
        sq.addJoin(j_resource);

        String[] licenseId = {"LICENSEID"};
        // Joins the license's RESOURCEID to SoftwareInfo.LICENSEID, so each SoftwareInfo row
        // counted below is one use of that license.
        Join j_swInfo = new Join("SoftwareLicenses","SoftwareInfo",resourceId,licenseId,1);
        sq.addJoin(j_swInfo);

        //  Restrict to the given software id
        Criteria criteria = new Criteria(new Column("SoftwareGroupMember","SOFTWAREID"), new Long(swId.longValue()), 0);
        sq.setCriteria(criteria);
        
        // Grouping is by RESOURCEID only, so every other selected column is wrapped in maximum().
        // The name is then set back to the bare column name because the loop below matches entries
        // by getColumnName.
        Column col1 = new Column("SoftwareLicenses","RESOURCEID").maximum();
        col1.setColumnName("RESOURCEID");
        Column col2 = new Column("SoftwareLicenses","INSTALLATIONSCOUNT").maximum();
        col2.setColumnName("INSTALLATIONSCOUNT");
        Column col3 = new Column("SoftwareLicenses","LICENSEKEY").maximum();
        col3.setColumnName("LICENSEKEY");
        Column col4 = new Column("SoftwareLicenses","LICENSETYPE").maximum();
        col4.setColumnName("LICENSETYPE");
        Column col5 = new Column("SoftwareLicenses","PRODUCTID").maximum();
        col5.setColumnName("PRODUCTID");
        Column col6 = new Column("SoftwareInfo","LICENSEID").maximum();
        col6.setColumnName("LICENSEID");
        Column col7 = new Column("SoftwareInfo","SOFTWAREINFOID").maximum();
        col7.setColumnName("SOFTWAREINFOID");
        
        sq.addSelectColumn(col1);
        sq.addSelectColumn(col2);
        sq.addSelectColumn(col3);
        sq.addSelectColumn(col4);
        sq.addSelectColumn(col5);
        sq.addSelectColumn(col6);
        sq.addSelectColumn(col7);
        
        Column c = new Column("SoftwareInfo","LICENSEID");
        c = c.count();
        // Must stay equal to the "licenseUsedCount" string checked in the loop below; renaming one
        // side leaves installedCount at 0.
        c.setColumnName("licenseUsedCount");
        c.setColumnAlias("licenseUsedCount");

        sq.addSelectColumn(c);
        List list = new ArrayList(2);
        list.add(new Column("SoftwareLicenses","RESOURCEID"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);

        sq.setRange(new Range(1,0));

        Query q = sq;
        q = RelationalAPI.getInstance().getModifiedQuery(q);
        sq = (SelectQuery)q;

        System.out.println("queryyyyyyyyyyy "+RelationalAPI.getInstance().getSelectSQL(sq));

        CVTableModel cvModel = AssetSelectQueryUtil.getInstance().getCVModel(sq);
        System.out.println("licenseDOoooooooooooo "+cvModel);

        int rowCount = cvModel.getRowCount();

        for (int i = 0; i < rowCount; i++) {
            // Row values are keyed by Column objects rather than strings, so the entries are
            // scanned and matched by column name.
            HashMap row = (HashMap)cvModel.getRow(i);
            Set set1 = row.entrySet();
            Iterator it1 =set1.iterator();

            Long licId = null;
            int insCount = 0;
            int installedCount = 0;
            String licenseType = null;
            while(it1.hasNext())
            {
                Map.Entry entry1 = (Map.Entry) it1.next();
                Column theCol1 = (Column)entry1.getKey();

                String colName = theCol1.getColumnName();
                if(colName.equals("RESOURCEID"))
                    licId = (Long)row.get(theCol1);
                if(colName.equals("LICENSETYPE"))
                    licenseType = (String)row.get(theCol1);
                if(colName.equals("licenseUsedCount"))
                    installedCount = ((Long)row.get(theCol1)).intValue();

            }
            // Enterprise licenses are always listed. Any other type is listed only while its use
            // count is 0. Rows with no license type are dropped. For example, Enterprise with
            // count 3 is listed, but another type with count 1 is not.
            if(licenseType != null){
                if(!licenseType.equals("Enterprise")){
                    if(installedCount == 0)
                        licensesList.add(licId);
                }else{
                    licensesList.add(licId);
                }
            }

            System.out.println("licenseId "+licId+" "+insCount+" "+installedCount);
        }

        return licensesList;
    }
}
