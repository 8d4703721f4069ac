package com.adventnet.servicedesk.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.discovery.NetworkDiscoveryThread;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.discovery.SnmpDataFetcher;
import com.adventnet.servicedesk.asset.form.AutoAssignForm;
import com.adventnet.servicedesk.asset.form.WsScanSettingsForm;
import com.adventnet.servicedesk.asset.remote.RemoteControlAgent;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import org.w3c.dom.Document;

/**
 * Lookup helpers for components, vendors, sites and workstations,
 * plus discovery and workstation deletion.
 */
public class AssetUtil
    {

    private static AssetUtil util = null;

    private DBUtilities dbUtils;

    private String baseTable = "SystemInfo";
    private String idColumn = "WORKSTATIONID";

    private PersistenceRemote persistenceRemote;
    private static  Logger logger;

    /**
     * 
     * <p> Function to Initialise the AssetUtil class
     * This function initializes the logger and the AssetUtil class variables
     *
     */
    private AssetUtil() throws Exception
        {
        // The static logger is assigned only here, so it stays null until the first instance is
        // built. Every method that logs is an instance method, so it runs after this.
        logger = Logger.getLogger(com.adventnet.servicedesk.asset.util.AssetUtil.class.getName());
        init();
        }

    private void init() throws Exception
        {
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();

        dbUtils = DBUtilities.getInstance();
        }

    /**
     * 
     * <p> Function to get single ton class object of AssetUtil
     * @return static AssetUtil object
     */
    public static synchronized AssetUtil getInstance() throws Exception
        {
        if (util == null) {
            util = new AssetUtil();
        }
        return util;
        }

    public Hashtable getAllComponent() throws Exception {
        Hashtable allComponent = new Hashtable();
        allComponent = dbUtils.getKeyValueListAsHashtable("ComponentDefinition", null, "COMPONENTID", "COMPONENTNAME");

        return allComponent;
    }
    public Hashtable getAllComponentWithoutWorkstationAndSW() throws Exception
    {
    	
    	
        String[] columns={"COMPONENTTYPEID"};
        Criteria c;
    	Hashtable ht=new Hashtable();
    	   SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
    	   Join join = new Join("ComponentType","ComponentDefinition",columns, columns, 1);
    	   sqImpl.addJoin(join);
    	    // Comparator 1 is applied to each of the three type names, and the results are joined
    	    // with AND, so a type is kept only when it passes all three tests. Joining them with
    	    // OR would change which types are kept.
    	    Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Workstation",  1);
    	    criteria = criteria.and(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Software",  1));
    	    criteria = criteria.and(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Server",  1));

    	   sqImpl.setCriteria(criteria);
    	   sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
    	   DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	   logger.log(Level.FINE,"compDOoooooooo : "+compDO);
    	   // When nothing matches, the table is absent and an empty Hashtable is returned.
    	   if(compDO.containsTable("ComponentDefinition"))
    	   {
    		   c=null;
    		   Iterator rows=compDO.getRows("ComponentDefinition");
    		   while(rows.hasNext())
    		   {
    			   Row row=(Row)rows.next();
    			   Long compId=(Long)row.get("COMPONENTID");
    			   String componentName=(String)row.get("COMPONENTNAME");
    			   // Hashtable rejects null keys and values, so a row with a null COMPONENTID or
    			   // COMPONENTNAME makes put throw NullPointerException. A repeated id overwrites
    			   // the earlier name.
    			   ht.put(compId, componentName);
    			   
    		   }
    	   }
    	   logger.log(Level.FINE,"htttttttttt : "+ht);

    	return ht;
    }
    public Hashtable getAllComponentTypeWithoutWorkstationAndSW() throws Exception
    {
    	
    	

    	Hashtable ht=new Hashtable();
    
    	    // These are the same three name tests as in getAllComponentWithoutWorkstationAndSW,
    	    // but they apply directly to ComponentType with no join. The keys returned here are
    	    // COMPONENTTYPEIDs, not COMPONENTIDs.
    	    Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Workstation",  1);
    	    criteria = criteria.and(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Software",  1));
    	    criteria = criteria.and(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Server",  1));

    	   DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentType",criteria);
    	   logger.log(Level.FINE,"compDOoooooooo : "+compDO);
    	   if(compDO.containsTable("ComponentType"))
    	   {
    		   Criteria c=null;
    		   Iterator rows=compDO.getRows("ComponentType");
    		   while(rows.hasNext())
    		   {
    			   Row row=(Row)rows.next();
    			   Long compId=(Long)row.get("COMPONENTTYPEID");
    			   String componentName=(String)row.get("COMPONENTTYPENAME");
    			   ht.put(compId, componentName);
    			   
    		   }
    	   }
    	   logger.log(Level.FINE,"htttttttttt : "+ht);

    	return ht;
    }
    public Hashtable getAllComponentofSoftware()throws Exception
    {
       
    	String[] columns={"COMPONENTTYPEID"};
    	Hashtable ht=new Hashtable();
 	   SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
 	   // This uses join type 2 where getAllComponent(String) uses 1. Otherwise it is the same
 	   // lookup with the type name fixed to Software.
 	   Join join = new Join("ComponentType","ComponentDefinition",columns, columns, 2);
 	   sqImpl.addJoin(join);
 	    Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Software",  0);

 	   sqImpl.setCriteria(criteria);
 	   sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
 	   DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
 	   logger.log(Level.FINE,"compDOoooooooo : "+compDO);
 	   if(compDO.containsTable("ComponentDefinition"))
 	   {
 		   Criteria c=null;
 		   Iterator rows=compDO.getRows("ComponentDefinition");
 		   while(rows.hasNext())
 		   {
 			   Row row=(Row)rows.next();
 			   Long compId=(Long)row.get("COMPONENTID");
 			   String componentName=(String)row.get("COMPONENTNAME");
 			   ht.put(compId, componentName);
 			   
 		   }
 	   }
 	   logger.log(Level.FINE,"htttttttttt : "+ht);

 	return ht;
    }
    public Hashtable getAllComponentType() throws Exception {
        Hashtable allComponentType = new Hashtable();
        allComponentType = dbUtils.getKeyValueListAsHashtable("ComponentType", null, "COMPONENTTYPEID", "COMPONENTTYPENAME");
        return allComponentType;
    }
    
    
    public Hashtable getAllDomains() throws Exception {
       
    	Hashtable allDomains = new Hashtable();
        allDomains = dbUtils.getKeyValueListAsHashtable("DomainInfo", null, "DOMAINID", "DOMAINNAME");
        
        return allDomains;
    }


    public Hashtable getAllComponent(String type) throws Exception
    {
    	String[] columns={"COMPONENTTYPEID"};
    	Hashtable ht=new Hashtable();
    	   SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
    	   Join join = new Join("ComponentType","ComponentDefinition",columns, columns, 1);
    	   sqImpl.addJoin(join);
    	   // type is compared with comparator 0, the same one the id lookups in this class use.
    	   sqImpl.setCriteria(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type,  0));
    	   sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
    	   DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	   logger.log(Level.FINE,"compDOoooooooo : "+compDO);
    	   if(compDO.containsTable("ComponentDefinition"))
    	   {
    		   Criteria c=null;
    		   Iterator rows=compDO.getRows("ComponentDefinition");
    		   while(rows.hasNext())
    		   {
    			   Row row=(Row)rows.next();
    			   Long compId=(Long)row.get("COMPONENTID");
    			   String componentName=(String)row.get("COMPONENTNAME");
    			   ht.put(compId, componentName);
    			   
    		   }
    	   }
    	   logger.log(Level.FINE,"htttttttttt : "+ht);

    	return ht;
    }

    public Hashtable getAllComponentsForVendor(Long vendorID) throws Exception {
        Hashtable allComponent = new Hashtable();

        Criteria criteria = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, 0);
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentVendor"));
        String[] column = {"COMPONENTID"};
        Join j = new Join("ComponentVendor", "ComponentDefinition", column, column, 2);
        sq.addJoin(j);
        sq.setCriteria(criteria);
        sq.addSelectColumn(new Column("ComponentVendor", "COMPONENTID"));
        sq.addSelectColumn(new Column("ComponentVendor", "VENDORID"));
        sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
        sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME"));

        DataObject compVendorDO = persistenceRemote.get(sq);
        // The result is built from ComponentDefinition rows only. The ComponentVendor columns
        // serve the vendor filter.
        Iterator it = compVendorDO.getRows("ComponentDefinition");
        Row row;
        while (it.hasNext()) {
            row = (Row)it.next();
            allComponent.put((Long)row.get("COMPONENTID"), (String)row.get("COMPONENTNAME"));
        }
        return allComponent;
    }

    public Hashtable getAllComponentsForResourceType(String type, String category) throws Exception {
        Hashtable allComponent = new Hashtable();

        SelectQueryImpl sql = new SelectQueryImpl(new Table("ResourceType"));
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join resourceTypeJoin = new Join("ResourceType", "ComponentType", resourceTypeId, resourceTypeId, 1);
        sql.addJoin(resourceTypeJoin);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join componentTypeJoin = new Join("ComponentType", "ComponentDefinition", componentTypeId, componentTypeId, 1);
        sql.addJoin(componentTypeJoin);
        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), type, 0);

        // With a null category, no ResourceCategory join or filter is added. Components of every
        // category under the given type are then returned.
        if (category != null) {
            String[] resourceCategoryId = {"RESOURCECATEGORYID"};
            Join resourceCategoryJoin = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, 1);
            sql.addJoin(resourceCategoryJoin);
            criteria = criteria.and(new Criteria(new Column("ResourceCategory", "CATEGORY"), category, 0));
        }
        sql.setCriteria(criteria);
        sql.addSelectColumn(new Column("ComponentDefinition", "*"));
        DataObject compVendorDO = persistenceRemote.get(sql);
        Iterator it = compVendorDO.getRows("ComponentDefinition");
        Row row;
        while (it.hasNext()) {
            row = (Row)it.next();
            allComponent.put((Long)row.get("COMPONENTID"), (String)row.get("COMPONENTNAME"));
        }
        return allComponent;
    }

    public String getComponentName(Long compID) throws Exception {
        String compName = null;
        Column coln = new Column("ComponentDefinition", "COMPONENTID");
        compName = (String)dbUtils.getResultObject("ComponentDefinition", new Criteria(coln, compID, 0), "COMPONENTNAME");
        return compName;
    }

    public Long getComponentID(String compName) throws Exception {
        Long compID = null;
        Column coln = new Column("ComponentDefinition", "COMPONENTNAME");
        // The name test carries an extra false flag that getComponentName's id test does not. The
        // first COMPONENTID returned by getResultObject is the answer.
        compID = (Long)dbUtils.getResultObject("ComponentDefinition", new Criteria(coln, compName, 0, false), "COMPONENTID");
        return compID;
    }


    public String getComponentType(Long componentId) throws Exception {
        String compoentTypeName = null;
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
        String[] baseTableColumns = {"COMPONENTTYPEID"};
        Join join = new Join("ComponentType", "ComponentDefinition", baseTableColumns, baseTableColumns, 2);
        sq.addJoin(join);
        Criteria criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentId, 0);
        sq.setCriteria(criteria);

        sq.addSelectColumn(new Column("ComponentType", "*"));
        DataObject componentTypeDO = persistenceRemote.get(sq);
        if (componentTypeDO.containsTable("ComponentType")) {
            // Only the first matching row is read. Null is returned when componentId has no
            // definition.
            Row componentTypeRow = componentTypeDO.getFirstRow("ComponentType");
            compoentTypeName = (String)componentTypeRow.get("COMPONENTTYPENAME");
        }
        return compoentTypeName;
    }

    public Hashtable getAllWorkstation() throws Exception {
        Hashtable allWorkstation = new Hashtable();
        allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo", null, "WORKSTATIONID", "WORKSTATIONNAME");
        return allWorkstation;
    }

    public Hashtable getAllAsset() throws Exception {
        Hashtable allAssets = new Hashtable();
        allAssets = dbUtils.getKeyValueListAsHashtable("Resources", null, "RESOURCEID", "RESOURCENAME");
        return allAssets;
    }

    public Hashtable getAllRegions() throws Exception {
        Hashtable allRegions = new Hashtable();
        allRegions = dbUtils.getKeyValueListAsHashtable("RegionDefinition", null, "REGIONID", "REGIONNAME");
        return allRegions;
    }

    public Hashtable getAllSites() throws Exception {
        Hashtable allSites = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        String[] baseTableColumns = {"ORG_ID"};
        String[] referencedTableColumns = {"SITEID"};
        // Sites are organizations whose ORG_ID equals a SITEID. Their names come from
        // AaaOrganization, not from SiteDefinition.
        Join join = new Join("AaaOrganization", "SiteDefinition", baseTableColumns, referencedTableColumns, 2);
        sq.addJoin(join);
        sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
        DataObject orgDO = persistenceRemote.get(sq);
        Iterator it = orgDO.getRows("AaaOrganization");
        Row row;
        while (it.hasNext()) {
            row = (Row)it.next();
            allSites.put((Long)row.get("ORG_ID"), (String)row.get("NAME"));
        }
        return allSites;
    }

    public String getAssetName(Long assetID) throws Exception {
        String name = null;
        name = (String)dbUtils.getResultObject("Resources", new Criteria(new Column("Resources", "RESOURCEID"), assetID, 0), "RESOURCENAME");
        return name;
    }

    public String getWorkstationName(Long wsID) throws Exception {
        String name = null;
        // Workstation names are read from Resources because a workstation id is also its
        // RESOURCEID, as deleteWorkstation relies on.
        name = (String)dbUtils.getResultObject("Resources", new Criteria(new Column("Resources", "RESOURCEID"), wsID, 0), "RESOURCENAME");
        return name;
    }

    public Long getWorkstationId(String wsName) throws Exception {
        // This match uses comparator 2 with a false flag, unlike the comparator 0 used by the id
        // lookups. wsName is passed through unchanged.
        return (Long)dbUtils.getResultObject("SystemInfo", new Criteria(new Column("SystemInfo", "WORKSTATIONNAME"), wsName, 2, false), "WORKSTATIONID");
    }

    public Hashtable getAllVendor() throws Exception {
        Hashtable hash = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        String[] baseTableColumns = {"ORG_ID"};
        String[] referencedTableColumns = {"VENDORID"};

        // Vendors are organizations whose ORG_ID equals a VENDORID. Their names come from
        // AaaOrganization.
        Join join = new Join("AaaOrganization", "VendorDefinition", baseTableColumns, referencedTableColumns, 2);
        sq.addJoin(join);
        sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sq.addSelectColumn(new Column("AaaOrganization", "NAME"));

        DataObject orgDO = persistenceRemote.get(sq);
        Iterator it = orgDO.getRows("AaaOrganization");
        Row row;
        while (it.hasNext()) {
            row = (Row)it.next();
            hash.put((Long)row.get("ORG_ID"), (String)row.get("NAME"));
        }

        logger.log(Level.FINE, " vendor : " + hash);
        return hash;
    }

    public DataObject getAssets(Criteria c) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
        sq.addSelectColumn(new Column("Resources", "RESOURCEID"));
        sq.addSelectColumn(new Column("Resources", "RESOURCENAME"));
        sq.addSelectColumn(new Column("ResourceOwner", "RESOURCEID"));
        sq.addSelectColumn(new Column("ResourceOwner", "RESOURCEOWNERID"));
        sq.addSelectColumn(new Column("ResourceAssociation", "RESOURCEOWNERID"));
        sq.addSelectColumn(new Column("ResourceAssociation", "ASSTTORESOURCEID"));
        // A null c means no filter, so every Resources row is returned. The criteria may refer to
        // ResourceOwner or ResourceAssociation columns because both tables are joined before the
        // query runs.
        if (c != null) {
            sq.setCriteria(c);
        }

        String[] resource = {"RESOURCEID"};
        Join j1 = new Join("Resources", "ResourceOwner", resource, resource, 1);
        sq.addJoin(j1);
        String[] base = {"RESOURCEOWNERID"};
        String[] derived = {"RESOURCEOWNERID"};
        Join j2 = new Join("ResourceOwner", "ResourceAssociation", base, derived, 1);
        sq.addJoin(j2);

        logger.log(Level.FINE, "SelectQuery for fetching Asset details : {0}", sq);
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

    public DataObject getDataForTables(Long wsId, String[] tableNames) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("SystemInfo"));
        Criteria c = new Criteria(new Column("SystemInfo", "WORKSTATIONID"), wsId, 0);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("SystemInfo", "*"));
        String[] baseTableColumns = {"WORKSTATIONID"};
        String[] refTableColumns = {"WORKSTATIONID"};
        // Each named table must have a WORKSTATIONID column to join on. An empty array returns
        // SystemInfo data only, and a null array throws NullPointerException. A name listed twice
        // is joined twice.
        for (int i = 0; i < tableNames.length; i++) {
            Join join = new Join("SystemInfo", tableNames[i], baseTableColumns, refTableColumns, 1);
            sq.addJoin(join);
            sq.addSelectColumn(new Column(tableNames[i], "*"));
        }

        DataObject systemData = persistenceRemote.get(sq);
        logger.log(Level.FINE, "DO to be returned for id : {0} : {1}", new Object[]{wsId, systemData});
        return systemData;
    }

    public boolean isNodeAlreadyDiscovered(String nodeName) throws Exception {
        return NodeDiscovery.getInstance().isNodeAlreadyDiscovered(nodeName);
    }

    public boolean isNetworkAlreadyDiscovered(String networkName) throws Exception {

        return NodeDiscovery.getInstance().isNetworkAlreadyDiscovered(networkName);
    }

    public void discoverNetwork(String[] networks) throws Exception {
        // Discovery runs on its own thread, so this returns before discovery finishes. Failures
        // inside that thread do not reach the caller.
        NetworkDiscoveryThread ndh = new NetworkDiscoveryThread(networks, null, null);
        ndh.start();
    }

    public void deleteWorkstation(String[] ws) throws Exception {
        // Without this guard the loop never runs and c stays null, and that null would then be
        // handed to both the select and the delete.
        if (ws == null || ws.length == 0) {
            return;
        }
        Criteria c = null;
        for (int i = 0; i < ws.length; i++) {
            // Each entry must parse as a long. A bad entry throws NumberFormatException here,
            // before any query runs, so nothing is deleted. A repeated id only adds a duplicate OR
            // term. The same ids are matched against SoftwareInfo.WORKSTATIONID below, so a
            // workstation id is also its RESOURCEID.
            Criteria c1 = new Criteria(new Column("Resources", "RESOURCEID"), new Long(ws[i]), 0);
            if (c == null) {
                c = c1;
            } else {
                c = c.or(c1);
            }
        }
        SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        String[] workstationId = {"WORKSTATIONID"};
        // Workstations reach their software rows by joining RESOURCEID to
        // SoftwareInfo.WORKSTATIONID. Group membership is then reached through SOFTWAREID.
        Join j1 = new Join("Resources", "SoftwareInfo", resourceId, workstationId, 1);
        sq.addJoin(j1);
        String[] softwareId = {"SOFTWAREID"};
        Join j2 = new Join("SoftwareInfo", "SoftwareGroupMember", softwareId, softwareId, 1);
        sq.addJoin(j2);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("SoftwareGroupMember", "*"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "dObjectswwwwwwwwww : " + dObject);
        List swIdList = new ArrayList();
        if (dObject.containsTable("SoftwareGroupMember")) {
            Iterator swInfoRows = dObject.getRows("SoftwareGroupMember");
            while (swInfoRows.hasNext()) {
                Row swInfoRow = (Row)swInfoRows.next();
                Long swId = (Long)swInfoRow.get("PARENTSOFTWAREID");
                // A group shared by several deleted workstations is kept once, so its compliance
                // is recomputed only once.
                if (!swIdList.contains(swId)) {
                    swIdList.add(swId);
                }
            }
        }

        // The parent software ids are read before this delete because that query starts from the
        // same Resources rows. If it ran afterwards, the join would find nothing and no group
        // would be recomputed. Only Resources rows whose RESOURCEID is listed in ws match this
        // criterion.
        persistenceRemote.delete(c);

        // recompute compliance for each parent software group the deleted workstations belonged to
        for (int i = 0; i < swIdList.size(); i++) {
            Long swId = (Long)swIdList.get(i);
            updateSoftwareComplianceType(swId);
        }
    }

    //
    // rediscover all workstations.
    //
    public void rediscoverWorkstations() throws Exception {

        //
        // get all the domains which are associated with some workstations.  We allow
        // rediscovery only of workstation. Need to loop through all the domains and
        // get all the workstations and re-discover all the workstations
        //
        logger.log(Level.INFO, "Rediscovery of workstations called.");

        String[] domains = null;

        try {

            domains = WorkStationDiscoverUtil.getInstance().getDomains();

        } catch(Exception e) {

            logger.log(Level.SEVERE, "Exception while fetching domains.", e);
            // Without the domain list nothing can be rediscovered, so one error row is written and
            // the run ends.
            addErrorLog(getErrorRow("Exception while fetching domains for rediscovery.", "Inventory", "-"));

            return ;
        }

        // Messages from the whole run are collected here and written once at the end. Some paths
        // below write their row at once through addErrorLog instead.
        DataObject errorLog = persistenceRemote.constructDataObject();

        if(domains != null && domains.length != 0) {

            for (int i = 0; i < domains.length; i++) {

                String domainName = domains[i];
                DataObject dObject = getDomainInfo(domainName);
                // An unknown domain gets a DomainInfo row holding only its name. Its workstations
                // are not scanned until login details are given.
                if (dObject.isEmpty()) {
                    Row row = new Row("DomainInfo");
                    row.set("DOMAINNAME", domainName);

                    dObject = persistenceRemote.constructDataObject();
                    dObject.addRow(row);
                    persistenceRemote.add(dObject);

                    String msg = "New domain : " + domainName + " discovered.  Please provide login name and password for discovering the domain."; 
                    logger.log(Level.INFO, msg);
                    errorLog.addRow(getErrorRow(msg, "Inventory", "-"));

                } else {

                    String domainController = null;
                    String domainLoginName = null;
                    String password = null;
                    // Stays null when the domain has no DomainInfo row, and is passed on as null
                    // to the workstation lookup and the domain rows.
                    Long domainId = null;

                    if(dObject.containsTable("DomainInfo")) {
                        domainId = (Long) dObject.getFirstRow("DomainInfo").get("DOMAINID");

                        String discoveryStatus = (String) dObject.getFirstRow("DomainInfo").get("DISCOVERYSTATUS");
                        // A null status is treated like UNDISCOVERED, and the domain is skipped.
                        if(discoveryStatus == null || discoveryStatus.equalsIgnoreCase("UNDISCOVERED")) {

                            String message = "Domain : " + domainName + " is yet be discovered.  Hence not discovering the domain during rediscovery.";
                            logger.log(Level.SEVERE, message);
                            addErrorLog(getErrorRow(message, "Inventory", "-"));

                            continue;
                        }
                    }

                    if (dObject.containsTable("SDActiveDirectoryInfo")) {
                        Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
                        domainController = (String) row.get("SERVER_NAME");
                    }

                    // The password is looked up only when login info exists, so without
                    // DomainLoginInfo both login name and password stay null.
                    if (dObject.containsTable("DomainLoginInfo")) {
                        Row row = dObject.getFirstRow("DomainLoginInfo");
                        domainLoginName = (String) row.get("DOMAINLOGINNAME");

                        if(dObject.containsTable("PasswordInfo")) {
                            row = dObject.getFirstRow("PasswordInfo");
                            password = Encoder.convertFromBase((String) row.get("DOMAINPASSWORD"));
                        }
                    }

                    String[] wss = null;

                    logger.log(Level.FINE, "Going to get workstations in the domain : {0}", domainName);

                    try {

                        OUHandler ouHandlerObj = new OUHandler();
                        wss = ouHandlerObj.getComputersForRediscovery(domainId);

                    } catch (Exception domainE) {

                        // A failure listing one domain's workstations is recorded, and the run
                        // moves on to the next domain.
                        String em = domainName + " : Problem while fetching workstations in the domain.  ";
                        logger.log(Level.SEVERE, em, domainE);

                        errorLog.addRow(getErrorRow(em, "Inventory", "-"));

                        // continue with other domains
                        continue;
                    }

                    if (wss != null && wss.length != 0) {

                        for (int j = 0; j < wss.length; j++) {

                            String workstation = wss[j];
                            DataObject ws = null;

                            try {

                                logger.log(Level.FINE, "Going to fetch workstation detail for the workstation : {0} in the domain {1}", new Object[]{workstation, domainName});

                                //
                                // Check whether workstation is already discovered.  If so, the discovery phase is skipped.
                                //
                                boolean isNodeAlreadyDiscovered = getInstance().isNodeAlreadyDiscovered(workstation);

                                if (isNodeAlreadyDiscovered) {

                                    logger.log(Level.FINE, "Workstation : {0} is already discovered.  Hence not going to discover again.", workstation);
                                    continue;

                                } else {

                                    ws = discoverNode(workstation, domainName, domainLoginName, password, false, false);

                                    // Without a SystemInfo table the duplicate checks are skipped,
                                    // and whatever discovery returned is added as it is.
                                    if (ws.containsTable("SystemInfo")) {

                                        Row systemInfoRow = ws.getFirstRow("SystemInfo");
                                        String newWorkstationName = (String) systemInfoRow.get("WORKSTATIONNAME");

                                        //
                                        // Before adding into the database, check if the same machine is discovered with another name.
                                        //
                                        isNodeAlreadyDiscovered = getInstance().isNodeAlreadyDiscovered(newWorkstationName);

                                        Long wsIdIfAlreadyScanned = null;

                                        String wsName = (String) systemInfoRow.get("WORKSTATIONNAME");
                                        String serTag = (String) systemInfoRow.get("SERVICETAG");

                                        // A blank or "-" service tag counts as no tag, so such
                                        // machines are never matched to each other through it.
                                        if (serTag != null && !"".equals(serTag.trim()) && !"-".equals(serTag.trim())) {

                                            wsIdIfAlreadyScanned = getInstance().getWorkstationIdForServiceTag(serTag);

                                        } 

                                        if (wsIdIfAlreadyScanned == null && wsName != null && !"".equals(wsName.trim()) && !"-".equals(wsName.trim())) {

                                            wsIdIfAlreadyScanned = getInstance().getWorkstationId(wsName);
                                        }

                                        if (wsIdIfAlreadyScanned != null) {

                                            isNodeAlreadyDiscovered = true;
                                        }

                                        if (isNodeAlreadyDiscovered) {

                                            logger.log(Level.FINE, "Workstation : {0} is already discovered.  Hence not going to discover again.", workstation);

                                        } else {

                                            // Only machines not seen before get their
                                            // SystemInfoDomain and SystemUserInfo rows, linking
                                            // them to this domain's id.
                                            Row domainRow = new Row("SystemInfoDomain");
                                            domainRow.set("WORKSTATIONID", systemInfoRow.get("WORKSTATIONID"));
                                            domainRow.set("DOMAINID", domainId);

                                            ws.addRow(domainRow);

                                            Row userInfoRow = new Row("SystemUserInfo");
                                            userInfoRow.set("WORKSTATIONID", systemInfoRow.get("WORKSTATIONID"));

                                            ws.addRow(userInfoRow);
                                        }

                                    }
                                }

                            } catch (ServiceDeskException ae) {

                                Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                                if (errorRow != null) {

                                    String errorStr = (String) errorRow.get("ERRORSTRING");
                                    Integer errorCode = new Integer(ae.getErrorCode());

                                    // An unreachable server still gets an asset: a placeholder
                                    // SystemInfo row carrying only the listed name, a user-info
                                    // row holding the error message, and a FAILED audit with the
                                    // original error code.
                                    if(errorStr.equals("ER_SERVER_NOT_AVAILABLE")) {

                                        ws = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                                        Row resourceRow = addAssetForWorkstation(null, null, workstation, null);

                                        Row tempRow = new Row("SystemInfo");
                                        tempRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
                                        tempRow.set("WORKSTATIONNAME", workstation);

                                        // Example: domain SALES and workstation WS12 give
                                        // "//SALES/WS12 : " followed by the error message.
                                        String comments = "//" + domainName + "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");

                                        Row row = new Row("SystemUserInfo");
                                        row.set("WORKSTATIONID", tempRow.get("WORKSTATIONID"));
                                        row.set("COMMENTS", errorRow.get("ERRORMESSAGE"));

                                        ws.addRow(resourceRow);
                                        ws.addRow(getAssetStateHistoryRow(resourceRow));
                                        ws.addRow(tempRow);
                                        ws.addRow(row);

                                        // The audit below reads WORKSTATIONID from the object
                                        // returned by add, not from the rows built above.
                                        ws = ResourcesUtil.getInstance().getPersistenceRemote().add(ws);

                                        errorLog.addRow(getErrorRow(comments, "Inventory", "-"));

                                        logger.log(Level.SEVERE, comments);

                                        try {

                                            addAudit((Long) ((Long) ws.getFirstRow("SystemInfo").get("WORKSTATIONID")), "FAILED", comments, errorCode.intValue());

                                        } catch (Exception errore) {

                                            logger.log(Level.SEVERE, "Exception while adding audit for the workstation : {0}", workstation);

                                            errorLog.addRow(getErrorRow("Exception while adding audit for the workstation : " + workstation, "Inventory", "-"));
                                        }

                                        // to next workstation
                                        continue;
                                    }

                                    // These failures are only recorded in the batched error log;
                                    // no asset and no audit is written for the machine.
                                    if (errorStr.equals("ER_DISCOVERY_FAILURE") ||
                                            errorStr.equals("ER_JNI_FAILURE") ||
                                            errorStr.equals("ER_OUT_OF_MEMORY") ||
                                            errorStr.equals("ER_NULL_MACHINE") ||
                                            errorStr.equals("ER_WBEM_ACCESS_DENIED") ||
                                            errorStr.equals("ER_COM_ACCESSDENIED")
                                       ) {

                                        String comments = "//" + domainName + "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");

                                        logger.log(Level.SEVERE, "{0}", comments);
                                        errorLog.addRow(getErrorRow(comments, "Inventory", "-"));
                                        continue;
                                    }
                                    
                                    // No ping reply gets its own probable cause in the error log.
                                    if (errorStr.equals("ER_NO_RESPONSE_FOR_PING")) {

                                        String comments = "//" + domainName + "/" + workstation + " : Workstation is not reachable.";

                                        errorLog.addRow(getErrorRow(comments, "Inventory", "Probably the workstation could be switched off or moved out.  Check if the workstation is in the domain and is up and running."));
                                        continue;
                                    }

                                    // Any other known error is only logged to the server log, with
                                    // no error-log row.
                                    logger.log(Level.SEVERE, "Issue while discovering workstation details.", ae);

                                    continue;
                                }
                                // An error code with no matching error row is logged and recorded
                                // in the batched error log.
                                String em = "//" + domainName + "/" + workstation + " : Issue while discovering workstation details.";
                                logger.log(Level.SEVERE, em, ae);
                                errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                continue;
                            } catch (DataAccessException dae) {

                                logger.log(Level.SEVERE, "Exception on re-discovering workstation.", dae);

                                Row tempRow = ServiceDeskUtil.getInstance().getErrorRow(dae.getErrorCode());
                                String message = "Exception while re-discovering workstation :";

                                if (tempRow != null) {
                                    message = message + (String) tempRow.get("ERRORMESSAGE");
                                }

                                addErrorLog(getErrorRow(message, "Inventory", "-"));
                                continue;
                            } catch(Exception e) {

                                String em = "//" + domainName + "/" + workstation + " : Issue while fetching details for the workstation.";

                                logger.log(Level.SEVERE, em, e);
                                errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                continue;
                            }

                            // Every catch branch above ends in continue, so ws here is always what
                            // discoverNode returned; a machine found under another name or service
                            // tag still reaches this add, only without the new domain and user
                            // rows.
                            if (!ws.isEmpty()) {

                                try {

                                    logger.log(Level.FINE, "Going to add workstation details : {0}", ws);
                                    addWorkstationInTransaction(ws);                                
                                    
                                } catch (ServiceDeskException ae) {

                                    // When the error code is known, the message becomes its error
                                    // string, and the workstation name is dropped from it.
                                    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                                    String em = workstation + " : Application exception while adding workstation.";

                                    if(errorRow != null) {
                                        em = (String) errorRow.get("ERRORSTRING");
                                    }

                                    errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                    continue;

                                } catch (Exception e) {

                                    String em = workstation + " : Issue while adding workstation.";

                                    logger.log(Level.SEVERE, em, e);

                                    errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                    continue;
                                }

                                try {

                                    // The audit is written only after the add succeeds. A failed
                                    // audit is logged but does not undo the add.
                                    addAudit((Long) ((Long) ws.getFirstRow("SystemInfo").get("WORKSTATIONID")), "SUCCESS", "Workstation scanned successfully and added as an asset.", 0);

                                } catch (Exception audite) {

                                    String em = "Exception while adding audit for the workstation : " + workstation;

                                    logger.log(Level.SEVERE, em, audite);

                                    errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                }

                                Row systemInfoRow = ws.getFirstRow("SystemInfo");

                                Long wsId = (Long) systemInfoRow.get("WORKSTATIONID");
                                String model = (String) systemInfoRow.get("MODEL");
                                String wsName = (String) systemInfoRow.get("WORKSTATIONNAME");
                                String manf = (String) systemInfoRow.get("MANUFACTURER");

                                logger.log(Level.INFO, "Going to add asset for the workstation : {0}", wsId);

                            }

                        }

                    } else {

                        // A domain with no workstations is reported in the batch rather than
                        // treated as an error.
                        String msg = "No workstation listed in the domain : " + domainName;

                        logger.log(Level.INFO, msg);

                        errorLog.addRow(getErrorRow(msg, "Inventory", "-"));
                    }
                }

            }

            // Written only after all domains are done. An empty batch is not stored.
            addErrorLog(errorLog);

        } else {

            logger.log(Level.INFO, "No domains available for rediscovery.");
        }
    }

    //
    // Clean up audit records whose duration is more than the duration given under the 'AuditConfiguration' table.
    //
    public void cleanupAuditRecords() throws Exception {

        try {

            //
            // Get clean up interval
            //
            Criteria c = null;
            // Only the first AuditConfiguration row is used below.
            DataObject dObject = persistenceRemote.get("AuditConfiguration", c);

            // Without configuration nothing is deleted. The message goes straight to the error
            // log, and the method returns without an exception.
            if(dObject.isEmpty()) {

                String msg = "Audit clean up interval data is not available.  Hence cannot clean audit records.";

                logger.log(Level.SEVERE, msg);

                dObject = persistenceRemote.constructDataObject();
                Row row = getErrorRow(msg, "Inventory", "-");

                dObject.addRow(row);

                addErrorLog(dObject);

                return ;
            }

            Row row = dObject.getFirstRow("AuditConfiguration");
            Long cleanupInterval = (Long)row.get("CLEANUPINTERVAL");

            //
            // convert the clean up interval into milliseconds
            //
            long cleanUp = convertDaysIntoMillis(cleanupInterval.longValue());

            //
            // subtract the clean up interval.
            //
            cleanUp = System.currentTimeMillis() - cleanUp;

            // From here cleanupInterval holds the cutoff timestamp in milliseconds, not a number
            // of days.
            cleanupInterval = new Long(cleanUp);

            c = new Criteria(new Column("AuditHistory", "AUDITTIME"), cleanupInterval, 7);

            logger.log(Level.FINE, "Going to clean up audit records with the criteria : {0}", c);

            persistenceRemote.delete(c);

            logger.log(Level.FINE, "Audit records cleaned up.");

        } catch (Exception e) {

            DataObject dObject = persistenceRemote.constructDataObject();
            String msg  = "Problem while deleting audit records.";

            logger.log(Level.SEVERE, msg, e);

            Row row = getErrorRow(msg, "Inventory", "-");
            dObject.addRow(row);

            addErrorLog(dObject);

            // The error is logged and stored first, then rethrown so the caller still sees the
            // failure.
            throw e;
        }
    }

    public static long convertDaysIntoMillis(long days) {

        // Computed in long because days is long. One day is 86,400,000 ms, 30 days 2,592,000,000
        // ms; the result overflows only past about 106,751,991,167 days.
        return (days * 24 * 60 * 60 * 1000);
    }

    /**
     * A null row is ignored. Failures are logged and never thrown, so reporting an error cannot
     * break the caller.
     */
    public void addErrorLog(Row row) {

        if (row != null) {

            try {

                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                dObject.addRow(row);

                addErrorLog(dObject);

            } catch (Exception e) {

                logger.log(Level.SEVERE, "Exception while adding error log.", e);
            }
        }
    }

    /**
     * An empty batch is not stored. On failure the batch contents go into the server log instead.
     */
    public void addErrorLog(DataObject errorLog) {

        if (!errorLog.isEmpty()) {

            try {

                ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);

            } catch (Exception e) {

                String em = "Exception while adding error log messages into database : " + errorLog;

                logger.log(Level.SEVERE, em, e);
            }
        }

    }

    /**
     * The time is set when the row is built, so batched rows keep the time of the event rather
     * than the time they are written.
     */
    public Row getErrorRow(String message, String module, String probableCause) throws Exception {

        Row errorRow = new Row("ErrorLog");
        errorRow.set("OCCURREDTIME", new Long(System.currentTimeMillis()));
        errorRow.set("MESSAGE", message);
        errorRow.set("ERRORMODULE", module);
        errorRow.set("PROBABLECAUSE", probableCause);

        return errorRow;
    }

    private void addLastAuditInfo(Long wsId, Long lastAuditId, String auditStatus) throws Exception {

        // With no workstation or audit id there is nothing to key the row on, so LastAuditInfo is
        // left untouched.
        if(wsId == null || lastAuditId == null) {

            //
            // just return. Dont want to do anything with the 'LastAuditInfo' table.
            //
            return ;
        }

        Criteria c = new Criteria(new Column("LastAuditInfo", "WORKSTATIONID"), wsId, 0);

        boolean addLastAuditInfo = false;

        DataObject lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().get("LastAuditInfo", c);

        Row lastAuditRow = null;

        // One LastAuditInfo row per workstation: created on the first audit, updated after that.
        if (lastAuditDO.isEmpty()) {

            addLastAuditInfo = true;

            lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            lastAuditRow = new Row("LastAuditInfo");

        } else {

            lastAuditRow = lastAuditDO.getRow("LastAuditInfo");
        }

        lastAuditRow.set("WORKSTATIONID", wsId);
        lastAuditRow.set("LAST_AUDITID", lastAuditId);

        // LAST_AUDITID always moves to the newest audit; LAST_SUCCESS_AUDITID moves only on
        // "SUCCESS" (after trim), so it keeps pointing at the last good scan.
        if (auditStatus != null && "SUCCESS".equals(auditStatus.trim())) {

            lastAuditRow.set("LAST_SUCCESS_AUDITID", lastAuditId);

        } else {

            //
            // the previous successful audit id is left as it is.
            //
            System.out.println("########################### Setting null");
        }

        if (addLastAuditInfo) {

            lastAuditDO.addRow(lastAuditRow);
            lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().add(lastAuditDO);

        } else {

            lastAuditDO.updateRow(lastAuditRow);
            lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().update(lastAuditDO);
        }

    }

    /**
     * Stores an AuditHistory row, plus an AuditFailureInfo row when status is exactly "FAILED",
     * then updates LastAuditInfo. Returns the object as built here.
     */
    public DataObject addAudit(Long wsId, String status, String comments, int errorCode) throws Exception {

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row row = new Row("AuditHistory");
        row.set("WORKSTATIONID", wsId);
        row.set("AUDITTIME", new Long(System.currentTimeMillis()));
        row.set("AUDITSTATUS", status);
        row.set("COMMENTS", comments);

        dObject.addRow(row);

        //
        // Add audit error code
        //
        if ("FAILED".equals(status)) {

            Row failureRow = new Row("AuditFailureInfo");
            failureRow.set("AUDITID", row.get("AUDITID"));

            // A zero code means the caller had none; the ER_DISCOVERY_FAILURE code is stored
            // instead, so every failure row has a code.
            if (errorCode == 0) {

                errorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE");
            }

            failureRow.set("ERRORCODE", new Integer(errorCode));

            dObject.addRow(failureRow);
        }
        
        logger.log(Level.INFO, "Adding Audit History : {0}", dObject);
        
        DataObject addedObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        // The audit id is read from the stored object, and that id is what LastAuditInfo records.
        Row addedRow = addedObject.getRow("AuditHistory");
        Long auditId = (Long)addedRow.get("AUDITID");
        
        addLastAuditInfo(wsId, auditId, status);

        return dObject;
    }

    //
    // adds the audit and, unless it failed, registers its audit id against the audit token
    //
    public DataObject addAudit(Long wsId, String status, String comments, String auditToken, int errorCode) throws Exception {

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row row = new Row("AuditHistory");
        row.set("WORKSTATIONID", wsId);
        row.set("AUDITTIME", new Long(System.currentTimeMillis()));
        row.set("AUDITSTATUS", status);
        row.set("COMMENTS", comments);

        dObject.addRow(row);

        //
        // Add audit error code
        //
        if ("FAILED".equals(status)) {

            Row failureRow = new Row("AuditFailureInfo");
            failureRow.set("AUDITID", row.get("AUDITID"));

            if (errorCode == 0) {

                errorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE");
            }

            failureRow.set("ERRORCODE", new Integer(errorCode));

            dObject.addRow(failureRow);
        }
        
        logger.log(Level.INFO, "Adding Audit History : {0}", dObject);
        DataObject addedObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        Row addedRow = addedObject.getRow("AuditHistory");
        
        Long auditId = (Long)addedRow.get("AUDITID");
        addLastAuditInfo(wsId, auditId, status);

        // register the audit id against the audit token
        if (!"FAILED".equals(status.trim()) && auditToken != null && !"".equals(auditToken.trim())) {

            AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
            anuObj.addAuditIdToList(auditToken, auditId);
        }


        return dObject;
    }

    /**
     * Joins WorkstationLoginInfo to PasswordInfo on PASSWORDID for one workstation. The password
     * is returned as stored, without conversion.
     */
    public DataObject getLocalCredentials(Long wsId) throws Exception {

        String tableName1 = "WorkstationLoginInfo";
        String tableName2 = "PasswordInfo";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));

        sq.addSelectColumn(new Column(tableName1, "*"));
        sq.addSelectColumn(new Column(tableName2, "PASSWORDID"));
        sq.addSelectColumn(new Column(tableName2, "DOMAINPASSWORD"));

        String[] baseColumns = {"PASSWORDID"};

        Join j = new Join(tableName1, tableName2, baseColumns, baseColumns, 1);

        sq.addJoin(j);

        Criteria c = new Criteria(new Column("WorkstationLoginInfo", "WORKSTATIONID"), wsId, 0);

        sq.setCriteria(c);

        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

    /**
     * To retrieve and update the existing workstation details from system and store it in DB.
     *
     * @param wsId
     * @throws java.lang.Exception
     */
    public Vector scanWorkstation(Long wsId, String auditToken) throws Exception {
        logger.log(Level.INFO, "Going to fetch existing data for WS Id : {0}", wsId);
        DataObject currentHWData = getWorkstationInfo(wsId);
        // To throw exception if the wsId is not available in the database (The wsname or resource id has been deleted).
        if (currentHWData.isEmpty()) {
            ServiceDeskException ae = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw ae;
        }

        // Once the DataObject is non-empty, a SystemInfo row is assumed to exist. Its
        // WORKSTATIONNAME is the node name sent to the agent.
        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        String nodeName = (String) tempRow.get("WORKSTATIONNAME");

        logger.log(Level.FINE, "Going to fetch data from Agent for WS : {0}", tempRow);

        DataObject agentHWData = null;
      	Long domainId = null;
      	Long networkId = null;
        
      	// domainId is set only when the workstation has a SystemInfoDomain row. It selects the
      	// domain credential path and is reused after discovery.
      	if(currentHWData.containsTable("SystemInfoDomain"))
        {
	        Row domainRow = currentHWData.getFirstRow("SystemInfoDomain");
	        domainId = (Long)domainRow.get("DOMAINID");
        }
      	// The network id is looked up separately from the workstation data. It is consulted only
      	// when there are no local credentials and no domain id.
      	networkId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoNetwork", new Criteria(new Column("SystemInfoNetwork","WORKSTATIONID"), wsId, 0), "NETWORKID");
        
        // Agent details
        String domainName = "";
        // Credentials default to empty strings, so discovery still runs with blank values when no
        // source supplies them.
        String domainLoginName = "";
        String password = "";
        boolean isTelnet = false;
        boolean scanSWForLinux = false;
        // Credential precedence is local workstation login, then domain, then network by id, then
        // network by name from NetworkInfo. Only the first matching source is used, and values are
        // never mixed across sources.
        DataObject localCredentials = getLocalCredentials(wsId);

        if (!localCredentials.isEmpty()) {
            domainName = nodeName + ""; // For Local Credentials NT Domain Name is sent as the node Name.
            Row row = localCredentials.getFirstRow("WorkstationLoginInfo");
            domainLoginName = (String) row.get("WORKSTATIONLOGINNAME");
            // ISTELNET and SCANSWFORLINUX must be non-null here, because unboxing a null Boolean
            // throws NullPointerException.
            isTelnet = (Boolean) row.get("ISTELNET");
            scanSWForLinux = (Boolean) row.get("SCANSWFORLINUX");
            if (localCredentials.containsTable("PasswordInfo")) {
                row = localCredentials.getFirstRow("PasswordInfo");
                password = (String) row.get("DOMAINPASSWORD");
                // Stored passwords are passed through Encoder.convertFromBase before use. Every
                // credential source applies the same step.
                password = Encoder.convertFromBase(password);
            }
            logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}, {1}", new Object[]{domainName, domainLoginName});
        } else 
         {
        	 if(domainId != null)
             {
        		 logger.log(Level.FINE, "Going to fetch domain details.");
	             DataObject dObject = getDomainInfo(domainId);
	             // An empty domain lookup leaves every credential blank, but discovery still
	             // proceeds.
	             if(!dObject.isEmpty())
	             {
		             Row row = dObject.getFirstRow("DomainInfo");
		             domainName = (String) row.get("DOMAINNAME");
		             if(dObject.containsTable("DomainLoginInfo"))
		             {
		            	 row = dObject.getFirstRow("DomainLoginInfo");
			             domainLoginName = (String) row.get("DOMAINLOGINNAME");
		             }
		             if(dObject.containsTable("PasswordInfo"))
		             {
			             row = dObject.getFirstRow("PasswordInfo");
			             password = (String) row.get("DOMAINPASSWORD");
			             password = Encoder.convertFromBase(password);
		             }
		             logger.log(Level.FINE, "Domain details fetched as {0}, {1}", new Object[]{domainName, domainLoginName});
	             }
             }
        	 else if (networkId != null) {
                 // For network credentials the node name is sent as the domain name, the same as
                 // for local credentials.
                 domainName = nodeName + "";
                 DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
                 if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                     domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
                 }
                 if (networkLoginInfo.containsTable("PasswordInfo")) {
                     password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
                     password = Encoder.convertFromBase(password);
                 }
                 if (networkLoginInfo.containsTable("DiscoveryConfiguration")) {
                     // Telnet and Linux software flags are read only on the local and network
                     // paths. Without a DiscoveryConfiguration row they stay false, and the domain
                     // path never sets them.
                     isTelnet = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "ISTELNET");
                     scanSWForLinux = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "SCANSWFORLINUX");
                 }
             }
        	else if(currentHWData.containsTable("NetworkInfo"))
             {
        		 // Used only when there are no local credentials and no domain or network id. On
        		 // this path domainName stays empty, unlike the id-based network branch, which
        		 // sends the node name.
        		 Row networkRow = currentHWData.getFirstRow("NetworkInfo");
        		 String network = (String)networkRow.get("NETWORK");
        		 // A null network name leaves the credentials blank.
        		 if(network != null)
        		 {
	        		 DataObject networkLoginInfo = getNetworkInfo(network);
	                 if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
	                     domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
	                 }
	                 if (networkLoginInfo.containsTable("PasswordInfo")) {
	                     password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
	                     password = Encoder.convertFromBase(password);
	                 }
	                 if (networkLoginInfo.containsTable("DiscoveryConfiguration")) {
	                     isTelnet = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "ISTELNET");
	                     scanSWForLinux = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "SCANSWFORLINUX");
	                 }
        		 }
             }
        }


        // Discover the node with the resolved credentials.
        agentHWData = discoverNode(nodeName, domainName, domainLoginName, password, isTelnet, scanSWForLinux);

        // Adds a SystemInfoDomain row keyed by the scanned WORKSTATIONID, so the domain link is
        // part of the data passed to updateWorkstation. It is skipped when the scan returned
        // nothing.
        if ((domainId != null) && !agentHWData.isEmpty()) {
            logger.log(Level.FINE, "Going to set domain Id : {0} for the workstation : {1}", new Object[]{domainId, nodeName});
            Row tmpRow = agentHWData.getFirstRow("SystemInfo");
            Row tmpRow1 = new Row("SystemInfoDomain");
            tmpRow1.set("WORKSTATIONID", tmpRow.get("WORKSTATIONID"));
            tmpRow1.set("DOMAINID", domainId);
            agentHWData.addRow(tmpRow1);
        }

        //Data will be updated in DB.
        return updateWorkstation(currentHWData, agentHWData, auditToken);
    }

    /**
     * To Install Remote Agent in workstation .
     *
     * @param wsId
     * @throws Exception
     */
    public boolean ConnectRemoteWorkstation(Long wsId) throws Exception {
        // Same credential resolution as scanWorkstation, but without the NetworkInfo fallback and
        // the telnet or Linux flags.
        logger.log(Level.INFO, "Going to fetch existing data for WS Id : {0}", wsId);
        DataObject currentHWData = getWorkstationInfo(wsId);
        // To throw exception if the wsId is not available in the database (The wsname or resource id has been deleted).
        if (currentHWData.isEmpty()) {
            ServiceDeskException ae = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw ae;
        }

        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        String nodeName = (String) tempRow.get("WORKSTATIONNAME");

        logger.log(Level.FINE, "Going to fetch data from Agent for WS : {0}", tempRow);

        DataObject agentHWData = null;
        Long domainId = null;
        Long networkId = null;
        String WSName = null;
        if (currentHWData.containsTable("SystemInfoDomain")) {
            Row domainRow = currentHWData.getFirstRow("SystemInfoDomain");
            domainId = (Long) domainRow.get("DOMAINID");
            Row SystemRow = currentHWData.getRow("SystemInfo");
            WSName = (String) SystemRow.get("WORKSTATIONNAME");
        }
        networkId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoNetwork", new Criteria(new Column("SystemInfoNetwork", "WORKSTATIONID"), wsId, 0), "NETWORKID");

        // Agent details
        String domainName = "";
        String domainLoginName = "";
        String password = "";
        boolean isTelnet = false;
        DataObject localCredentials = getLocalCredentials(wsId);

        if (!localCredentials.isEmpty()) {
            domainName = nodeName + ""; // For Local Credentials NT Domain Name is sent as the node Name.
            Row row = localCredentials.getFirstRow("WorkstationLoginInfo");
            domainLoginName = (String) row.get("WORKSTATIONLOGINNAME");
            if (localCredentials.containsTable("PasswordInfo")) {
                row = localCredentials.getFirstRow("PasswordInfo");
                password = (String) row.get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
            logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}, {1}", new Object[]{domainName, domainLoginName});
        } else if (domainId != null) {
            logger.log(Level.FINE, "Going to fetch domain details.");
            DataObject dObject = getDomainInfo(domainId);
            if (!dObject.isEmpty()) {
                Row row = dObject.getFirstRow("DomainInfo");
                domainName = (String) row.get("DOMAINNAME");
                if (dObject.containsTable("DomainLoginInfo")) {
                    row = dObject.getFirstRow("DomainLoginInfo");
                    domainLoginName = (String) row.get("DOMAINLOGINNAME");
                }
                if (dObject.containsTable("PasswordInfo")) {
                    row = dObject.getFirstRow("PasswordInfo");
                    password = (String) row.get("DOMAINPASSWORD");
                    password = Encoder.convertFromBase(password);
                }
                logger.log(Level.FINE, "Domain details fetched as {0}, {1}", new Object[]{domainName, domainLoginName});
            }
        } else if (networkId != null) {
            domainName = nodeName + "";
            DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
            if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
            }
            if (networkLoginInfo.containsTable("PasswordInfo")) {
                password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
        } else {
            // With no local credentials, domain id or network id, the install is not attempted. A
            // domain id whose lookup is empty still reaches the install with blank values.
            return false;
        }
        System.out.println(" Info :: " + nodeName + " : " + domainLoginName + " : " + domainName);
        // Only a return value of 1 counts as success; any other value yields false.
        if (RemoteControlAgent.InstallRemoteAgent(nodeName, domainLoginName, password, domainName) == 1) {
            logger.log(Level.WARNING, "Success  - Installed agent on Remote Machine {0} ", nodeName);

            return true;
        }
        return false;
    }

    /**
     * To UnInstall Remote Agent in workstation .
     *
     * @param wsId
     * @throws Exception
     */
    public boolean CloseRemoteWorkstation(Long wsId) throws Exception {
        // Unlike ConnectRemoteWorkstation, there is no early return when no credential source
        // exists. The uninstall is attempted with whatever values remain, possibly all empty.
        logger.log(Level.INFO, "Going to fetch existing data for WS Id : {0}", wsId);
        DataObject currentHWData = getWorkstationInfo(wsId);
        // To throw exception if the wsId is not available in the database (The wsname or resource id has been deleted).
        if (currentHWData.isEmpty()) {
            ServiceDeskException ae = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw ae;
        }

        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        String nodeName = (String) tempRow.get("WORKSTATIONNAME");

        logger.log(Level.FINE, "Going to fetch data from Agent for WS : {0}", tempRow);

        DataObject agentHWData = null;
        Long domainId = null;
        Long networkId = null;
        String WSName = null;
        if (currentHWData.containsTable("SystemInfoDomain")) {
            Row domainRow = currentHWData.getFirstRow("SystemInfoDomain");
            domainId = (Long) domainRow.get("DOMAINID");
            Row SystemRow = currentHWData.getRow("SystemInfo");
            WSName = (String) SystemRow.get("WORKSTATIONNAME");
        }
        networkId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoNetwork", new Criteria(new Column("SystemInfoNetwork", "WORKSTATIONID"), wsId, 0), "NETWORKID");

        // Agent details
        String domainName = "";
        String domainLoginName = "";
        String password = "";
        boolean isTelnet = false;
        DataObject localCredentials = getLocalCredentials(wsId);

        if (!localCredentials.isEmpty()) {
            domainName = nodeName + ""; // For Local Credentials NT Domain Name is sent as the node Name.
            Row row = localCredentials.getFirstRow("WorkstationLoginInfo");
            domainLoginName = (String) row.get("WORKSTATIONLOGINNAME");
            if (localCredentials.containsTable("PasswordInfo")) {
                row = localCredentials.getFirstRow("PasswordInfo");
                password = (String) row.get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
            logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}, {1}", new Object[]{domainName, domainLoginName});
        } else if (domainId != null) {
            logger.log(Level.FINE, "Going to fetch domain details.");
            DataObject dObject = getDomainInfo(domainId);
            if (!dObject.isEmpty()) {
                Row row = dObject.getFirstRow("DomainInfo");
                domainName = (String) row.get("DOMAINNAME");
                if (dObject.containsTable("DomainLoginInfo")) {
                    row = dObject.getFirstRow("DomainLoginInfo");
                    domainLoginName = (String) row.get("DOMAINLOGINNAME");
                }
                if (dObject.containsTable("PasswordInfo")) {
                    row = dObject.getFirstRow("PasswordInfo");
                    password = (String) row.get("DOMAINPASSWORD");
                    password = Encoder.convertFromBase(password);
                }
                logger.log(Level.FINE, "Domain details fetched as {0}, {1}", new Object[]{domainName, domainLoginName});
            }
        } else if (networkId != null) {
            domainName = nodeName + "";
            DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
            if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
            }
            if (networkLoginInfo.containsTable("PasswordInfo")) {
                password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
        }
        // Only a return value of 1 counts as success.
        if (RemoteControlAgent.UnInstallRemoteAgent(nodeName, domainLoginName, password, domainName) == 1) {
            logger.log(Level.WARNING, "Success  - Uninstalled agent on Remote Machine {0} ", nodeName);
            return true;
        }
        return false;
    }

    /**
     * Remove the Non-Scan data from the DO.
     *
     * @param currentHWData
     * @throws Exception
     */
    private void removeNonScanData(DataObject currentHWData) throws Exception {
        // Only these two tables are cleared, and a table absent from the DataObject is skipped.
        String tableArray[] = {"ResourceLocation", "ResourceOwner"};
        for (int i = 0; i < tableArray.length; i++) {
            String table = tableArray[i];

            if (currentHWData.containsTable(table)) {
                Criteria criteria = null;
                currentHWData.deleteRows(table, criteria);
            }
        }
    }

    /**
     * Decides which stored workstation record the scanned data belongs to. A service tag match
     * takes priority over a name match. Returns null when either side lacks SystemInfo, or when
     * neither tags nor names are usable on both sides.
     */
    private DataObject getWorkstationDataToUpdate(DataObject currentHWData, DataObject agentHWData) throws Exception {
        DataObject returnDO = null;
        boolean checkWsName = true;

        boolean currentDataAvailable = !currentHWData.isEmpty() && currentHWData.containsTable("SystemInfo");
        boolean scannedDataAvailable = !agentHWData.isEmpty() && agentHWData.containsTable("SystemInfo");

        if (currentDataAvailable && scannedDataAvailable) {
            Row currentSystemRow = currentHWData.getRow("SystemInfo");
            String currentWsName = (String) currentSystemRow.get("WORKSTATIONNAME");
            if (currentWsName != null) {
                currentWsName = currentWsName.trim();
            }
            String currentServiceTag = (String) currentSystemRow.get("SERVICETAG");
            if (currentServiceTag != null) {
                currentServiceTag = currentServiceTag.trim();
            }

            logger.log(Level.INFO, "wsName 1 : " + currentWsName);
            logger.log(Level.INFO, "serviceTag 1 : " + currentServiceTag);

            Row agentSystemRow = agentHWData.getRow("SystemInfo");
            String agentWsName = (String) agentSystemRow.get("WORKSTATIONNAME");
            if (agentWsName != null) {
                agentWsName = agentWsName.trim();
            }
            String agentServiceTag = (String) agentSystemRow.get("SERVICETAG");
            if (agentServiceTag != null) {
                agentServiceTag = agentServiceTag.trim();
            }

            logger.log(Level.INFO, "wsName 2 : " + agentWsName);
            logger.log(Level.INFO, "serviceTag 2 : " + agentServiceTag);

            // A tag that is null, empty or "-" after trimming counts as absent. For example, an
            // agent tag of "-" skips the tag step and falls through to name comparison.
            boolean currentServiceTagValid = currentServiceTag != null && !"".equals(currentServiceTag) && !"-".equals(currentServiceTag);
            boolean agentServiceTagValid = agentServiceTag != null && !"".equals(agentServiceTag) && !"-".equals(agentServiceTag);

            if (currentServiceTagValid && agentServiceTagValid) {
                if (currentServiceTag.equals(agentServiceTag)) {
                    logger.log(Level.INFO, "serviceTag 1 = serviceTag 2");
                    returnDO = currentHWData;
                    checkWsName = false;
                } else {
                    logger.log(Level.INFO, "serviceTag 1 != serviceTag 2");

                    // When the tags differ, the record that already owns the agent's tag is
                    // chosen. If no record owns it, checkWsName stays true and name matching
                    // decides.
                    Long wsId = getWorkstationIdForServiceTag(agentServiceTag);
                    logger.log(Level.INFO, "new WS ID for Service Tag ==> " + wsId);
                    if (wsId != null) {
                        returnDO = getWorkstationInfo(wsId);
                        checkWsName = false;
                    }
                }
            }


            // Name matching runs only when the tag step did not settle on a record.
            if (checkWsName) {
                boolean currentWsNameValid = currentWsName != null && !"".equals(currentWsName) && !"-".equals(currentWsName);
                boolean agentWsNameValid = agentWsName != null && !"".equals(agentWsName) && !"-".equals(agentWsName);

                if (currentWsNameValid && agentWsNameValid) {
                    if (currentWsName.equals(agentWsName)) {
                        logger.log(Level.INFO, "wsName 1 = wsName 2");
                        returnDO = currentHWData;
                    } else {
                        logger.log(Level.INFO, "wsName 1 != wsName 2");
                        Long wsId = getWorkstationId(agentWsName);
                        logger.log(Level.INFO, "new WS ID For wsName ==> " + wsId);

                        // When no record carries the agent's name, the current record is kept, so
                        // a renamed machine still updates its own entry.
                        if (wsId != null) {
                            returnDO = getWorkstationInfo(wsId);
                        } else {
                            returnDO = currentHWData;
                        }
                    }
                } else {
                    // When either name is unusable, returnDO is still null here, and the method
                    // returns null.
                    logger.log(Level.INFO, "wsName 1 & wsName 2 are Not Present.");
                }
            }

        }
        return returnDO;

    }

    /**
     * To get Workstation ID for the given Service Tag.
     *
     * @param serviceTag
     */
    public Long getWorkstationIdForServiceTag(String serviceTag) throws Exception {
        Long wsId = null;
        // A null tag, or one that is "-" after trimming, returns null without a query. An empty
        // tag is still queried, and the query uses the untrimmed value.
        if ((serviceTag != null) && (!"-".equals(serviceTag.trim()))) {
            wsId = (Long) dbUtils.getResultObject("SystemInfo", new Criteria(new Column("SystemInfo", "SERVICETAG"), serviceTag, 2), "WORKSTATIONID");
        }
        return wsId;
    }

    /**
     * Compares the current hardware and software data of a workstation with the agent-scanned data,
     * persists the differences and returns the resulting actions.
     */
    public Vector updateWorkstation(DataObject currentHWData, DataObject agentHWData, String auditToken) throws Exception {

        // currentHWData is replaced by the result of getWorkstationDataToUpdate. A null result
        // stops the method before anything is deleted or written.
        currentHWData = getWorkstationDataToUpdate(currentHWData,agentHWData);
        if (currentHWData == null) {
            logger.log(Level.SEVERE,"Current Data is NULL in updateWorkstation()");
            throw new ServiceDeskException("Current Data is NULL");
        }

        logger.log(Level.FINE,"currentHWData - {0}",currentHWData);
        logger.log(Level.FINE,"agentHWData - {0}",agentHWData);

        // The workstation id comes from the first SystemInfo row of the current data. It keys
        // every software lookup and every delete criteria below.
        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        Long wsId = (Long)tempRow.get("WORKSTATIONID");

        // Stamps the current workstation id onto the scanned data so that scanned rows can be
        // matched against stored rows of the same workstation.
        agentHWData = setWorkstationId(agentHWData, wsId, null);

        DataObject swInfo = getSoftwareForWS(wsId);
        logger.log(Level.FINE,"Existing SW data : {0} ",swInfo);

        Criteria tempCriteria = new Criteria(new Column("SoftwareInfo","WORKSTATIONID"),wsId, 0);
        Iterator tempIterator = agentHWData.getRows("SoftwareInfo",tempCriteria);

        // Only the scanned SoftwareInfo rows of this workstation are copied here, so getSWDiff
        // compares them with the stored rows of the same workstation.
        DataObject scannedSwInfo = persistenceRemote.constructDataObject();
        Row row = null;
        while(tempIterator.hasNext()) {
            row = (Row)tempIterator.next();
            scannedSwInfo.addRow(row);
        }
        logger.log(Level.FINE,"Scanned SW data : {0} ",scannedSwInfo);
        Vector actionsVector = new Vector();

        ArrayList umArrayList = new ArrayList();

        Criteria unModifiedSWCriteriaTmp = null;
        Criteria unModifiedSWCriteria = null;
        Criteria deletedSWCriteria = null;
        Criteria delMaxUsedSWCriteria = null;
        Criteria delSystemHotFixInfoCriteria = null;
        // When wsId is set, every stored SystemHotFixInfo row of this workstation is deleted
        // before the update. SystemHotFixInfo is also left out of the diff actions.
        if (wsId != null) {
            delSystemHotFixInfoCriteria = new Criteria(new Column("SystemHotFixInfo","WORKSTATIONID"),wsId, 0);
        }
        
        // getSWDiff is called in both directions. (stored, scanned) gives the rows reported as
        // newly added, and (scanned, stored) gives the rows reported as deleted. Each row becomes
        // one action, and its SOFTWAREID feeds a criteria.
        Vector added = getSWDiff(swInfo,scannedSwInfo);
        int length = added.size();
        if (length > 0) {
            long[] addedSwArray = new long[length];
            for (int i = 0; i < length; i++) {
                row = (Row)added.get(i);
                logger.log(Level.INFO,"Software newly added : {0}",row);
                ActionInfo ai = new ActionInfo(1,row);
                actionsVector.add(ai);
                Long swId = (Long)row.get("SOFTWAREID");
                addedSwArray[i] = swId;
            }
              // Built from the added software ids. It selects the scanned SoftwareInfo rows walked
              // below, and it stays null when nothing was added.
              unModifiedSWCriteriaTmp = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),addedSwArray, 9);

        }

        Vector deleted = getSWDiff(scannedSwInfo,swInfo);
        length = deleted.size();
        if (length > 0) {
            long[] deletedSwArray = new long[length];
            for (int i = 0; i < length; i++) {
                row = (Row)deleted.get(i);
                logger.log(Level.FINE,"Software deleted : {0}",row);
                ActionInfo ai = new ActionInfo(3,row);
                actionsVector.add(ai);
                Long swId = (Long)row.get("SOFTWAREID");
                deletedSwArray[i] = swId;
            }
            // The and() on WORKSTATIONID limits this delete to the SoftwareInfo rows of this
            // workstation.
            deletedSWCriteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),deletedSwArray, 8);
            Criteria c = new Criteria(new Column("SoftwareInfo","WORKSTATIONID"),wsId,0);
            deletedSWCriteria = deletedSWCriteria.and(c);
        }

        // For each walked row, the scanned child rows are re-keyed to the stored SOFTWAREINFOID,
        // so the diff matches them to existing rows.
        Iterator unModifiedSWItr = agentHWData.getRows("SoftwareInfo", unModifiedSWCriteriaTmp);
        while(unModifiedSWItr.hasNext()) {
            Row unModifiedSWRow = (Row) unModifiedSWItr.next();
            Row usageRow = agentHWData.getRow("WmiSWUsageInfo", unModifiedSWRow);
            Row keyRow = agentHWData.getRow("SWInstallationKeyInfo", unModifiedSWRow);
            Row maxUsedRow = null;
            Row curUsageRow = null;
            Row curKeyRow = null;
            
            Long swId = (Long) unModifiedSWRow.get("SOFTWAREID");
            Criteria umSWCrit = new Criteria(new Column("SoftwareInfo","SOFTWAREID"), swId, 0);
            // Every SOFTWAREID walked here must have a stored SoftwareInfo row. Without one, the
            // next line throws a NullPointerException.
            Row swInfoRowWithID = swInfo.getRow("SoftwareInfo", umSWCrit);
            Long swInfoId = (Long) swInfoRowWithID.get("SOFTWAREINFOID");
            if(usageRow != null)
            {
                maxUsedRow = agentHWData.getRow("MaxUsedSwInfo", usageRow);
                if(maxUsedRow != null)
                {
                	// Stored MaxUsedSwInfo rows for every walked software are deleted before the
                	// update through delMaxUsedSWCriteria. This re-keyed scanned row takes their
                	// place.
                	agentHWData.deleteRow(maxUsedRow);
                	maxUsedRow.set("SOFTWAREINFOID", swInfoId);
                    agentHWData.addRow(maxUsedRow);
                }
                usageRow.set("SOFTWAREINFOID", swInfoId);
                // The stored row is added to the current side only when it exists, so both sides
                // of the diff hold it.
                curUsageRow = swInfo.getRow("WmiSWUsageInfo", usageRow);
                if(curUsageRow != null)
                {
                    currentHWData.addRow(curUsageRow);
                    agentHWData.updateRow(usageRow);
                }
                
            }
            
            // Grows by or() with one SOFTWAREINFOID per walked row. It stays null when no row is
            // walked.
            if(delMaxUsedSWCriteria == null)
            {
                delMaxUsedSWCriteria = new Criteria(new Column("MaxUsedSwInfo", "SOFTWAREINFOID"), swInfoId, 0);
            }
            else
            {
                Criteria tempC = new Criteria(new Column("MaxUsedSwInfo", "SOFTWAREINFOID"), swInfoId, 0);
                delMaxUsedSWCriteria = delMaxUsedSWCriteria.or(tempC);
            }
            if(keyRow != null) {
            	keyRow.set("SOFTWAREINFOID", swInfoId);
                curKeyRow = swInfo.getRow("SWInstallationKeyInfo", keyRow);
                if(curKeyRow != null) {
                	currentHWData.addRow(curKeyRow);
                	String newProductID = (String)keyRow.get("PRODUCTID");
                	String oldProductID = (String)curKeyRow.get("PRODUCTID");
                	// A scanned PRODUCTID or PRODUCTKEY that is null or "-" never replaces a real
                	// stored value. For example, stored "ABC" with scanned "-" keeps "ABC".
                	boolean isOldData = oldProductID != null && !oldProductID.equals("-");
                	boolean isNewData = newProductID != null && !newProductID.equals("-");
                	if( isOldData && !isNewData ) {
                		keyRow.set("PRODUCTID", oldProductID);
                	}
                	String newProductKEY = (String) keyRow.get("PRODUCTKEY");
                	String oldProductKEY = (String) curKeyRow.get("PRODUCTKEY");
                	isOldData = oldProductKEY != null && !oldProductKEY.equals("-");
                	isNewData = newProductKEY != null && !newProductKEY.equals("-");
                	if( isOldData && !isNewData ) {
                		keyRow.set("PRODUCTKEY", oldProductKEY);
                	}
                    agentHWData.updateRow(keyRow);
                }
            }
                       
            Long newLicId = (Long) unModifiedSWRow.get("LICENSEID");
            Long oldLicId = (Long) swInfoRowWithID.get("LICENSEID");
            // A walked row stays in the scanned data only when it newly brings a LICENSEID,
            // meaning stored null and scanned non-null. It is kept with the stored SOFTWAREINFOID.
            // Every other walked row is collected here and removed from the scanned data below, so
            // it produces no change.
            if(oldLicId == null && newLicId != null )
            {
            	currentHWData.addRow(swInfoRowWithID);
            	unModifiedSWRow.set("SOFTWAREINFOID", swInfoId);
                agentHWData.updateRow(unModifiedSWRow);
            }
            else
            {
            	umArrayList.add(swId);
            }
        }
        
        int arraySize = umArrayList.size();
        if(arraySize > 0)
        {
        	long[] longArray = new long[arraySize];
        	for(int i = 0; i < arraySize; i++) {
        		Long swLong = (Long) umArrayList.get(i);
        		longArray[i] = swLong;
        	}
            unModifiedSWCriteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),longArray, 8);
            agentHWData.deleteRows("SoftwareInfo",unModifiedSWCriteria);
        }

        
        // Only the first scanned ResourceStateHistory row is removed before the diff.
        if (agentHWData.containsTable("ResourceStateHistory")) {
        	Row resourceStateRow = agentHWData.getFirstRow("ResourceStateHistory");
        	agentHWData.deleteRow(resourceStateRow);
        }
        
        removeNonScanData(currentHWData);
        logger.log(Level.FINE,"After Removing Non-Scanning Data : {0}",currentHWData);
        boolean modifyScannedComponentIdWithCurrentComponentId = false;
        if (currentHWData.containsTable("SystemInfo") && agentHWData.containsTable("SystemInfo")) {
            Row curSysRow = currentHWData.getFirstRow("SystemInfo");
            Row agentSysRow = agentHWData.getFirstRow("SystemInfo");

            // ISSERVER is unboxed, so a null value throws here. When it is true, the stored
            // COMPONENTID replaces the scanned one in Resources below.
            Boolean isServerBoolean = (Boolean) curSysRow.get("ISSERVER");
			
			if(isServerBoolean) {
				modifyScannedComponentIdWithCurrentComponentId = true;
			}
			
            // ISSERVER is always taken from the current data, never from the scan.
            String[] columnsList = {"ISSERVER"};
            for (int j = 0, length1 = columnsList.length; j < length1; j++) {

                String columnName = columnsList[j];
                Object currentValue = curSysRow.get(columnName);
                agentSysRow.set(columnName , currentValue);
            }

            String[] copyIfNullColumnsList = {"SERVICETAG"};
            for (int k = 0, length2 = copyIfNullColumnsList.length; k < length2; k++) {

                String columnName = copyIfNullColumnsList[k];
                String scannedValueStr = (String) agentSysRow.get(columnName);
				
								// The scanned SERVICETAG gives way to the current one when it is
								// null, empty or "-" after trimming. For example, a scanned "  - "
								// keeps the current tag.
								if (  ( scannedValueStr == null || "-".equals(scannedValueStr.trim()) || "".equals(scannedValueStr.trim())  ) ) {
                    agentSysRow.set(columnName , curSysRow.get(columnName));
                }
            }

            agentHWData.updateRow(agentSysRow);
        }

        if (currentHWData.containsTable("Resources") && agentHWData.containsTable("Resources")) {
            Row curResRow = currentHWData.getFirstRow("Resources");
            Row agentResRow = agentHWData.getFirstRow("Resources");
            
            List columnsList = agentResRow.getColumns();
            for (int j = 0, length1 = columnsList.size();j < length1;j++) {
                String columnName = (String)columnsList.get(j);
                Object currentValue = curResRow.get(columnName);
                Object scannedValue = agentResRow.get(columnName);
				
				// The current value wins for a Resources column when the scanned value is null.
				// RESOURCESTATEID is always taken from the current data, even when that value is
				// null. COMPONENTID is taken from the current data only for servers.
				boolean modifyCompIdLogic = columnName.equals("COMPONENTID") && modifyScannedComponentIdWithCurrentComponentId;
				boolean modifyResourceState = columnName.equals("RESOURCESTATEID");
				boolean modifyDataLogic = (scannedValue==null && currentValue!=null);
				if(  modifyDataLogic || modifyCompIdLogic || modifyResourceState ) {
                    agentResRow.set(columnName , currentValue);
                }
            }
            agentHWData.updateRow(agentResRow);
        }

        boolean res1 = currentHWData.containsTable("SystemInfoDomain");
        boolean res2 = agentHWData.containsTable("SystemInfoDomain");
        // These two blocks run in order, and the second can undo the first. When the current data
        // holds both SystemInfoDomain and SystemInfoNetwork and the scan lacks either of them,
        // only the current SystemInfoNetwork row is left in the scanned data.
        if (res1 && !res2) {
        	Row systemDomainRow = currentHWData.getFirstRow("SystemInfoDomain");
        	agentHWData.addRow(systemDomainRow);
        	
        	if (agentHWData.containsTable("SystemInfoNetwork")) {
                Criteria c = null;
                agentHWData.deleteRows("SystemInfoNetwork",c);
            }
        }
        
        res1 = currentHWData.containsTable("SystemInfoNetwork");
        res2 = agentHWData.containsTable("SystemInfoNetwork");
        if (res1 && !res2) {
        	Row systemNetworkRow = currentHWData.getFirstRow("SystemInfoNetwork");
        	agentHWData.addRow(systemNetworkRow);
        	
        	if (agentHWData.containsTable("SystemInfoDomain")) {
                Criteria c = null;
                agentHWData.deleteRows("SystemInfoDomain",c);
            }
        }
        // updatedDO is both written by persistenceRemote.update and scanned for the actions to
        // report.
        DataObject updatedDO = currentHWData.diff(agentHWData);
        
        System.out.println("###### updatedDO ==> "+updatedDO);
        List operations = updatedDO.getOperations();
        length = operations.size();
        for (int i = 0; i < length; i++) {
            ActionInfo ai = (ActionInfo)operations.get(i);
            logger.log(Level.FINE,"Operation : {0}", new Integer(ai.getOperation()));
            row = ai.getValue();
            String tableName = row.getTableName();

            boolean excludeTable = false;
            
            // Excluded tables are still written through updatedDO. They are only kept out of
            // actionsVector, since software changes were reported above.
            excludeTable = excludeTable || tableName.equals("SoftwareInfo");
            excludeTable = excludeTable || tableName.equals("UnInsSoftwareInfo");
            excludeTable = excludeTable || tableName.equals("Resources");
            excludeTable = excludeTable || tableName.equals("WmiSWUsageInfo");
            excludeTable = excludeTable || tableName.equals("SWInstallationKeyInfo");
            excludeTable = excludeTable || tableName.equals("MaxUsedSwInfo");
            excludeTable = excludeTable || tableName.equals("SystemADOUInfo");
            excludeTable = excludeTable || tableName.equals("SystemHotFixInfo");
            
            if(!excludeTable)
            {

                List columnsList = row.getColumns();
                // An updated row yields at most one cloned action, the first time a changed column
                // differs other than by case. For example, "Intel" to "INTEL" yields nothing,
                // while null to any value counts as a change.
                if(ai.getOperation() == 2) {
                    logger.log(Level.FINE,"Going to enumerate updated values for row {0}", row);
                    List colIndices = row.getChangedColumnIndices();
                    if (colIndices != null) {
                        for (int j = 0, length1 = colIndices.size(); j < length1; j++) {
                            Integer integer = (Integer) colIndices.get(j);
							
							// If the new value equals the old value (ignoring case),
							// no update entry is added.
                            String oldValue = null;
							String newValue = null;
							
							Object oldValueObj = row.getOriginalValue(integer.intValue());
                            if(oldValueObj!=null) {
                            	oldValue=oldValueObj.toString();
                            }
                            Object newValueObj = row.get(integer.intValue());
                            if(newValueObj!=null) {
                             newValue=newValueObj.toString();
                            }
                            boolean valueChanged = true;
							
							logger.log(Level.FINE,"Going to compare oldValue :{0}: with newValue :{1}:", new Object[] {oldValue,newValue});
							
							if(oldValue !=null && newValue!=null 
								&& oldValue.equalsIgnoreCase(newValue))  {
								valueChanged=false;
							}
			
							if(valueChanged) {
								// Changed-column indices are used as 1-based positions into
								// columnsList.
								logger.log(Level.FINE,"Value for {0}.{1} changed from :{2}: to :{3}:", new Object[] {row.getTableName(),
																													columnsList.get(integer.intValue()-1),
																													row.getOriginalValue(integer.intValue()),
																													row.get(integer.intValue())
																													});
								actionsVector.add(ai.clone());
								break;
							} 
							
                        }//end for
                    }
                }//end if update
                else if (ai.getOperation() == 1|| ai.getOperation() == 3)
                {
                    List pkColumns = row.getPKColumns();
                    // pkLength counts all columns, and the criteria covers every non-PK column. If
                    // every column is a PK column, c stays null and the row yields no action.
                    int pkLength = columnsList.size();
                    Criteria c = null;
					boolean available = true;
           
                    Criteria secC = null;
                    // The secondary key column from AuditUtil pairs a stored row with a scanned
                    // row for the same entity.
                    String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName);
                    if(secPKCol != null)
                    {
                        secC = new Criteria(new Column(tableName, secPKCol), row.get(secPKCol), 0);
                        String dMsg = "Secondary Criteria for Table - "+tableName+" secPKCol - "+secPKCol+"{0}";
                        logger.log(Level.FINE,dMsg,secC);
                    }
                    else
                    {
                        String dMsg = "secPKCol is NULL in table - "+tableName;
                        logger.log(Level.INFO,"{0}", dMsg);
                    }

                    for (int k = 0; k < pkLength; k++) {
                        String column  = (String)columnsList.get(k);
                        if (!pkColumns.contains(column)) {
                            Criteria c1 = new Criteria(new Column(tableName,column),row.get(column),0);
                            if (c == null) {
                                c = c1;
                            }
                            else {
                                c = c.and(c1);
                            }

                        }
                    }
                    logger.log(Level.FINE, "Criteria to be applied :{0}",c);
					
			if(c != null) {	
			// An insert whose non-PK values match a current row is not reported. When a stored row
			// shares the secondary key with the scanned row, the insert is reported as an update
			// of a clone of the stored row. That clone takes a scanned column only when both
			// values are non-null and differ after trimming, ignoring case.
			if (ai.getOperation() == 1) {
                        Iterator iterator = currentHWData.getRows(tableName,c);
                        if (iterator.hasNext()) {
                            logger.log(Level.FINE, "Row is not newly added, but already exists :{0}",row);
                        }
                        else {
                            ActionInfo tmpAI= (ActionInfo) ai.clone();
                            
			    if (secC != null) {
			        Row tmpHWRow = currentHWData.getRow(tableName,secC);
			        Row tmpAgentRow = agentHWData.getRow(tableName, secC);
			        
			        if(tmpHWRow != null && tmpAgentRow != null)
		            {
			            Row clonedRow = (Row)tmpHWRow.clone();
			            
			            int colLength = columnsList.size();
			            for (int cl = 0; cl < colLength; cl++) {
			                String column  = (String)columnsList.get(cl);
	                        if (!pkColumns.contains(column)) {
	                            String nValueStr = null;
        			            String cValueStr = null;
			                    Object nValue = row.get(column);
	        		            Object cValue = tmpHWRow.get(column);
	                            if(nValue != null)
	                            {
								nValueStr = nValue.toString().trim();
	                            }
        			            if(cValue != null)
	                            {
								cValueStr = cValue.toString().trim();
	                            }
							    
	        		            if( nValueStr != null && cValueStr != null 
	        		            		&& !nValueStr.equalsIgnoreCase(cValueStr) ) {
	        		                clonedRow.set(column, nValue);
	        		            }
	                        }     
                        }
			            tmpAI = new ActionInfo(2, clonedRow);
		            }
	            }
                            
                            logger.log(Level.INFO, "INSERT Operation ActionInfo added to ActionVector - {0}",tmpAI);
                            actionsVector.add(tmpAI);
                        }
                                           
                    }

                    else if (ai.getOperation() == 3) {
                        // A delete is reported only when no scanned row matches its non-PK values.
                        // When a secondary key is set, a scanned row that shares it also
                        // suppresses the delete.
                        Iterator iterator = agentHWData.getRows(tableName,c);
                        if (iterator.hasNext()) {
                            logger.log(Level.FINE, "Row is not deleted, but still exists :{0}",row);
                        }
                        else {
                            boolean addAction = true;
                            
                            if (secC != null) {
                                Row tmpHWRow = currentHWData.getRow(tableName,secC);
                                Row tmpAgentRow = agentHWData.getRow(tableName, secC);
                                if(tmpHWRow != null && tmpAgentRow != null)
                                {
                                    addAction = false;
                                }
                            }
                            if(addAction)
                            {
                                logger.log(Level.INFO,"Row deleted {0}", row);
                                actionsVector.add(ai);
                            }
                        }
                    }

		    }
                }//end if insert or delete
            }
        	
        }//end for each op
        
        length = actionsVector.size();
        for (int i = 0; i < length; i++) {
            ActionInfo ai = (ActionInfo) actionsVector.get(i);
            logger.log(Level.FINE,"Row {0}, Operation {1}",new Object[] {ai.getValue(), new Integer(ai.getOperation())});
        }

        logger.log(Level.FINE,"Going to delete SoftwareInfo for workstation id {0}",wsId);
        // Hotfix, deleted-software and max-used deletes run before the update. Any failure is
        // logged and rethrown, and no audit is written.
        try {

            if (delSystemHotFixInfoCriteria != null) {
                persistenceRemote.delete(delSystemHotFixInfoCriteria);
            }
            
            if(deletedSWCriteria != null)
            {
            	persistenceRemote.delete(deletedSWCriteria);
            }
            if(delMaxUsedSWCriteria != null)
            {
                persistenceRemote.delete(delMaxUsedSWCriteria);
            }
            updatedDO = persistenceRemote.update(updatedDO);
        }
        catch (Exception ee) {
            String message = "Exception while updating Workstation with id : "+wsId;
            logger.log(Level.SEVERE, message, ee);
            throw ee;
        }  

        // Audit failures are logged but not rethrown. The persisted changes stay, and the actions
        // are still returned.
        try {
            handleHistoryAudit(wsId,actionsVector,auditToken);
        }
        catch (Exception auditE) {
            String message = "Exception while adding audit history for the workstation with id : "+wsId;
            logger.log(Level.SEVERE, message, auditE);
        }    

        return actionsVector;

    }

    /**
     * This records one audit of a workstation. A null responseVector returns before anything is
     * written. Otherwise an AuditHistory row is always stored, and the audit id is registered as
     * the last audit with status SUCCESS.
     */
    public void handleHistoryAudit(Long workStationId, Vector responseVector, String auditToken) throws Exception {
        logger.log(Level.INFO, "@@@@ Going to register history of the Audit - {0}", workStationId);
        if (responseVector == null) {
            return;
        }
        boolean isAlreadyScanned = true;
        Long lastSuccessAuditId = (Long) dbUtils.getResultObject("LastAuditInfo", new Criteria(new Column("LastAuditInfo", "WORKSTATIONID"), workStationId, 0), "LAST_SUCCESS_AUDITID");
        // With no LAST_SUCCESS_AUDITID the workstation counts as audited for the first time. Only
        // the bare AuditHistory row is stored then, and the entries in responseVector are not
        // recorded.
        if (lastSuccessAuditId == null) {
            logger.log(Level.INFO, "Workstation Audited For the Firstime : {0}", workStationId);
            isAlreadyScanned = false;
        }
        logger.log(Level.INFO, "Workstation Already Scanned: {0}", lastSuccessAuditId);
        String tableName = "AuditHistory";

        DataObject auditDO = persistenceRemote.constructDataObject();
        Row auditRow = new Row(tableName);
        long time = System.currentTimeMillis();
        auditRow.set(idColumn, workStationId);
        auditRow.set("AUDITTIME", new Long(time));
        auditDO.addRow(auditRow);

        if (isAlreadyScanned) {
            // This AUDITID is taken from the row before it is saved. Every SwAuditHistory and
            // HwAuditHistory row in this DataObject is linked to the AuditHistory row through this
            // value. The stored id is read back from the DataObject that add returns.
            Object auditId = auditRow.get("AUDITID");
            int length = responseVector.size();
            for (int i = 0; i < length; i++) {
                ActionInfo ai = (ActionInfo) responseVector.get(i);
                Row row = (Row) ai.getValue();
                int operation = ai.getOperation();
                String tableName_1 = row.getTableName();
                // Changes to UnInsSoftwareInfo and Resources never produce history rows.
                if (tableName_1.equals("UnInsSoftwareInfo")) {
                    continue;
                }
                // Each SoftwareInfo action gives one SwAuditHistory row whatever its operation,
                // copying only the non-null fields. updateSoftwareComplianceType receives the
                // SOFTWAREID even when it is null.
                if (tableName_1.equals("SoftwareInfo")) {
                    Row swRow = new Row("SwAuditHistory");
                    swRow.set("AUDITID", auditId);
                    String tempStr = null;
                    Long tempLong = null;
                    tempLong = (Long) row.get("SOFTWAREID");
                    if (tempLong != null) {
                        swRow.set("SOFTWAREID", tempLong);
                    }
                    tempStr = (String) row.get("LOCATION");
                    if (tempStr != null) {
                        swRow.set("LOCATION", tempStr);
                    }
                    tempStr = (String) row.get("FILESIZE");
                    if (tempStr != null) {
                        swRow.set("FILESIZE", tempStr);
                    }
                    tempStr = (String) row.get("FILECREATEDTIME");
                    if (tempStr != null) {
                        swRow.set("FILECREATEDTIME", tempStr);
                    }
                    swRow.set("OPERATION", new Long(operation));

                    logger.log(Level.FINE, "Going to add the SW row into Audit History : {0}", swRow);
                    auditDO.addRow(swRow);
                    updateSoftwareComplianceType(tempLong);
                    continue;
                }
                if (tableName_1.equals("Resources")) {
                    continue;
                }
                // 2 = update, 1 = insert, 3 = delete
                if (operation == 2) {
                    List l = row.getChangedColumnIndices();
                    List columns = row.getColumns();
                    if (l != null) {
                        int changedLength = l.size();
                        Row groupRow = new Row("AuditGroup");
                        Object groupId = groupRow.get("AUDITGROUPID");
                        auditDO.addRow(groupRow);
                        for (int j = 0; j < changedLength; j++) {
                            Integer integer = (Integer) l.get(j);
                            Object oldValue = row.getOriginalValue(integer.intValue());
                            Object newValue = row.get(integer.intValue());
                            Row hwRow = new Row("HwAuditHistory");
                            hwRow.set("AUDITID", auditId);
                            hwRow.set("GROUPID", groupId);
                            hwRow.set("TABLENAME", tableName_1);
                            // The code treats indices from getChangedColumnIndices as 1-based,
                            // because it passes them straight to row.get and getOriginalValue. The
                            // getColumns list is 0-based, so index 3 names the column at
                            // columns.get(2).
                            hwRow.set("COLUMNNAME", columns.get(integer.intValue() - 1));
                            if (newValue != null) {
                                hwRow.set("COLUMNVALUE", newValue.toString());
                            }
                            if (oldValue != null) {
                                hwRow.set("COLUMNOLDVALUE", oldValue.toString());
                            }
                            // The secondary key value is copied only when AuditUtil gives a column
                            // for this table and the row holds a non-null value there. The cast
                            // requires that value to be a String.
                            String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName_1);
                            if (secPKCol != null) {
                                logger.log(Level.INFO, "#### Sec PK Col : {0}  Table - " + tableName_1, secPKCol);
                                String secPKVal = (String) row.get(secPKCol);
                                if (secPKVal != null) {
                                    hwRow.set("SECPKVALUE", secPKVal);
                                }
                            }

                            hwRow.set("OPERATION", new Long(2L));

                            logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                            auditDO.addRow(hwRow);
                        }
                    }

                } else {
                    // An insert or a delete writes every column of the row with its value, under a
                    // new AuditGroup. No old value is kept, and the operation is stored as 1 or 3.
                    if (operation == 1 || operation == 3) {
                        List columnsList = row.getColumns();
                        int length_1 = columnsList.size();
                        Row groupRow = new Row("AuditGroup");
                        Object groupId = groupRow.get("AUDITGROUPID");
                        auditDO.addRow(groupRow);
                        for (int j = 0; j < length_1; j++) {
                            String columnName = (String) columnsList.get(j);
                            Object columnValue = row.get(columnName);
                            Row hwRow = new Row("HwAuditHistory");
                            hwRow.set("AUDITID", auditId);
                            hwRow.set("GROUPID", groupId);
                            hwRow.set("TABLENAME", tableName_1);
                            hwRow.set("COLUMNNAME", columnName);
                            if (columnValue != null) {
                                hwRow.set("COLUMNVALUE", columnValue.toString());
                            }
                            String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName_1);
                            if (secPKCol != null) {
                                logger.log(Level.INFO, "#### Sec PK Col : {0}  Table - " + tableName_1, secPKCol);
                                String secPKVal = (String) row.get(secPKCol);
                                if (secPKVal != null) {
                                    hwRow.set("SECPKVALUE", secPKVal);
                                }
                            }
                            hwRow.set("OPERATION", new Long(operation));

                            logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                            auditDO.addRow(hwRow);
                        }

                    } else {
                        // Any other operation code is logged and produces no history rows.
                        logger.log(Level.INFO, "Unexpected operation id is received : {0}", new Long(operation));
                        continue;
                    }
                }

            }
        }
        logger.log(Level.FINE, "Going to add Audit History : {0}", auditDO);
        // The AuditHistory row, its AuditGroup rows and all child history rows are written in this
        // one add call.
        auditDO = persistenceRemote.add(auditDO);
        String status = "SUCCESS";
        Row row = (Row) auditDO.getRow("AuditHistory");
        Long auditId = (Long) row.get("AUDITID");
        addLastAuditInfo(workStationId, auditId, status);
        if (!"FAILED".equals(status.trim())) {
            // The audit id is registered with AssetNotificationUtil only when the token is
            // non-blank.
            if (auditToken != null && !"".equals(auditToken.trim())) {
                AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
                anuObj.addAuditIdToList(auditToken, auditId);
            }
        }
    }

    /**
     * This returns the rows of original whose SOFTWAREID has no SoftwareInfo row in diff, keeping
     * their order. An original with no SoftwareInfo rows gives an empty Vector.
     */
    private Vector getSWDiff(DataObject diff, DataObject original) throws Exception {
        String swTable = "SoftwareInfo";
        Iterator iterator = original.getRows(swTable);
        Column column = new Column(swTable, "SOFTWAREID");
        Vector returnVector = new Vector();
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            Long softwareId = (Long) row.get("SOFTWAREID");
            Criteria c = new Criteria(column, softwareId, 0);
            Iterator resultIterator = diff.getRows(swTable, c);
            boolean available = false;
            if (resultIterator.hasNext()) {
                available = true;
            }
            if (!available) {
                returnVector.add(row);
            }
        }
        return returnVector;
    }

    /**
     * The tables are read in three queries, and the second and third results are merged into the
     * first. NetworkDomainInfo is listed in both the first and the third query.
     */
    public DataObject getWorkstationInfo(Long workstationId) throws Exception {

        String[] tableArray = {"SystemInfoDomain", "SystemInfoNetwork", "OsInfo", "MemoryInfo", "ProcessorInfo", "KeyboardInfo", "MonitorInfo", "MouseInfo", "NetworkDomainInfo", "SoundCardInfo", "DriveInfo", "HardDiskInfo", "MultiMediaInfo", "Resources", "ResourceLocation", "ResourceOwner"};
        DataObject dObject = getHWInfo(tableArray, workstationId);
        String[] tableArray_2 = {"PhysicalDriveInfo", "PortInfo", "UsbInfo", "MemoryModuleInfo"};
        DataObject dObject_2 = getHWInfo(tableArray_2, workstationId);
        dObject.merge(dObject_2);

        String[] tableArray_3 = {"NetworkInfo", "NetworkDomainInfo", "NetworkDnsInfo", "PrinterInfo", "SystemADOUInfo"};
        DataObject dObject_3 = getHWInfo(tableArray_3, workstationId);
        dObject.merge(dObject_3);

        return dObject;

    }

    /**
     * Every table is joined from SystemInfo using join type 1. Resource tables match
     * SystemInfo.WORKSTATIONID against their RESOURCEID, and all other tables match on
     * WORKSTATIONID. The field baseTable and the local baseTableName must name the same table.
     */
    DataObject getHWInfo(String[] tableArray, Long workstationId) throws Exception {

        String baseTableName = "SystemInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(baseTableName));
        sq.addSelectColumn(new Column("SystemInfo", "*"));
        String[] baseColumn = {"WORKSTATIONID"};
        for (int i = 0; i < tableArray.length; i++) {
            String table = tableArray[i];
            sq.addSelectColumn(new Column(table, "*"));
            Join j;
            // resource tables are joined on RESOURCEID instead of WORKSTATIONID
            if (table.equals("Resources") || table.equals("ResourceLease") || table.equals("ResourceLocation") || table.equals("ResourceOwner")) {
                String[] resourceId = {"RESOURCEID"};
                j = new Join(baseTable, table, baseColumn, resourceId, 1);
            } else {
                j = new Join(baseTable, table, baseColumn, baseColumn, 1);
            }
            sq.addJoin(j);
        }
        Criteria c = new Criteria(new Column(baseTableName, "WORKSTATIONID"), workstationId, 0);
        sq.setCriteria(c);
        DataObject resultDO = persistenceRemote.get(sq);
        return resultDO;

    }

    public DataObject discoverNode(String workStationName, String domainName, String login, String password, boolean isTelnet, boolean scanSWForLinux) throws Exception {
        if (login != null && login.indexOf('\\') != -1) {
            logger.log(Level.INFO, "Login Name contains Domain Prefix - {0}", login);
            int firstIndex = login.indexOf('\\');
            int lastIndex = login.lastIndexOf('\\');
            String newDomainName = login.substring(0, firstIndex);
            String newUserName = login.substring(lastIndex + 1, login.length());
            if (newDomainName != null && !"".equals(newDomainName.trim()) && newUserName != null && !"".equals(newUserName.trim())) {
                domainName = newDomainName.trim();
                login = newUserName.trim();
                logger.log(Level.INFO, "Modified Domain Name - {0} Login Name - {1} ", new Object[]{domainName, login});
            }
        } else {
            // Without a domain prefix, a null domainName falls back to the workstation name.
            if (domainName == null) {
                domainName = workStationName + "";
            }
        }
        NodeDiscovery nodeDiscovery = NodeDiscovery.getInstance();
        DataObject dObject = nodeDiscovery.discoverNode(workStationName, domainName, login, password, isTelnet, scanSWForLinux);
        logger.log(Level.FINE, "Hardware, Software data obtained from workstation : {0}", dObject);
        return dObject;
    }

    public DataObject discoverNode(Document xmlDocument) throws Exception {
        NodeDiscovery nodeDiscovery = NodeDiscovery.getInstance();
        DataObject dObject = nodeDiscovery.discoverNode(xmlDocument);
        logger.log(Level.FINE, "Hardware, Software data obtained from workstation : {0}", dObject);
        return dObject;
    }

    /**
     * Each string is parsed with new Long, so a non-numeric id throws NumberFormatException before
     * any query runs.
     */
    public DataObject updateSWList(String[] sia, boolean val) throws Exception {
        if (sia == null || sia.length == 0) {
            return null;
        }
        Long[] swIdArr = new Long[sia.length];
        for (int i = 0; i < sia.length; i++) {
            swIdArr[i] = new Long(sia[i]);
        }
        return updateSWList(swIdArr, val);
    }

    /**
     * This builds one OR of equality criteria, one per id, and sets CURRENTLYMETERED on every
     * fetched SoftwareList row. All of it is written in a single update. A null or empty array
     * returns null without touching the database.
     */
    public DataObject updateSWList(Long[] sia, boolean val) throws Exception {

        if (sia == null || sia.length == 0) {
            return null;
        }
        Criteria c = null;
        for (int i = 0; i < sia.length; i++) {
            Criteria tempC = new Criteria(new Column("SoftwareList", "SOFTWAREID"), sia[i], 0);
            if (c == null) {
                c = tempC;
            } else {
                c = c.or(tempC);
            }
        }
        logger.log(Level.FINE, "Going to fetch data matching the criteria : {0}", c);
        DataObject dObject = persistenceRemote.get("SoftwareList", c);
        dObject.set("SoftwareList", "CURRENTLYMETERED", new Boolean(val));
        dObject = persistenceRemote.update(dObject);
        return dObject;
    }

    public void handleSWMeter(String[] sia) throws Exception {
        if (sia == null || sia.length == 0) {
            return;
        }
        // The ids are parsed as in updateSWList, and a non-numeric id throws
        // NumberFormatException.
        Long[] swIdArr = new Long[sia.length];
        for (int i = 0; i < sia.length; i++) {
            swIdArr[i] = new Long(sia[i]);
        }
        handleSWMeter(swIdArr);
    }

    public void handleSWMeter(Long[] sia) throws Exception {
    }

    public void startSWMeter(String swName) throws Exception {
    }

    /**
     * Two parallel OR criteria are built: one on SystemInfo to find the workstations, and one on
     * SWMeter to load their current totals.
     */
    public void getSWMeter(List workStations) throws Exception {
        logger.log(Level.FINE, "Software Metering data fetching invoked.");
        Criteria c = null;
        Criteria swC = null;
        String tableName = "SystemInfo";
        String cumulativeTableName = "SWMeter";
        if (workStations != null) {
            int length = workStations.size();
            Column column = new Column(tableName, "WORKSTATIONID");
            Column column1 = new Column(cumulativeTableName, "WORKSTATIONID");
            for (int i = 0; i < length; i++) {
                Long wsId = (Long) workStations.get(i);
                Criteria c1 = new Criteria(column, wsId, 0);
                if (c == null) {
                    c = c1;
                } else {
                    c = c.or(c1);
                }
                Criteria swC1 = new Criteria(column1, wsId, 0);
                if (swC == null) {
                    swC = swC1;
                } else {
                    swC = swC.or(swC1);
                }
            }
        }
        DataObject dObject = persistenceRemote.get(tableName, c);
        Iterator iterator = dObject.getRows(tableName);
        SnmpDataFetcher sdf = SnmpDataFetcher.getInstance();
        sdf.init(NetworkDiscoveryThread.AGENTPORT);
        DataObject cumulativeDO = persistenceRemote.get(cumulativeTableName, swC);
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            String wsName = (String) row.get("WORKSTATIONNAME");
            Long wsId = (Long) row.get("WORKSTATIONID");
            logger.log(Level.FINE, "Software Metering data fetching invoked for {0}", wsName);
            DataObject tempDO = null;
            try {
                tempDO = sdf.getSWMeter(wsName);
            } catch (ServiceDeskException ae) {                
                continue;
            }
            // A workstation that returns no metering data adds nothing.
            if (tempDO.isEmpty()) {
                continue;
            }
            String historyTableName = "SWMeterHistory";
            // WORKSTATIONID is stamped on every fetched history row before the add, because the
            // rows are stored against this workstation.
            tempDO.set(historyTableName, "WORKSTATIONID", wsId);
            tempDO = persistenceRemote.add(tempDO);
            Iterator tempIterator = tempDO.getRows(historyTableName);
            while (tempIterator.hasNext()) {
                Row tempRow = (Row) tempIterator.next();
                Long swId = (Long) tempRow.get("SOFTWAREID");
                Long startTime = (Long) tempRow.get("SWSTARTTIME");
                Long endTime = (Long) tempRow.get("SWENDTIME");
                // Each SWMeterHistory row adds SWENDTIME minus SWSTARTTIME to the SWMETER total
                // for its software and workstation. For example, a start of 1000 and an end of
                // 4000 adds 3000 to an existing total of 500, giving 3500.
                long time = endTime - startTime;
                c = new Criteria(new Column(cumulativeTableName, "SOFTWAREID"), swId, 0);
                Criteria c1 = new Criteria(new Column(cumulativeTableName, "WORKSTATIONID"), wsId, 0);

                c = c.and(c1);
                // The lookup runs against cumulativeDO, which was fetched once before the loop.
                // All totals are changed in memory and written by the single update at the end.
                Iterator localIterator = cumulativeDO.getRows(cumulativeTableName, c);
                if (localIterator.hasNext()) {
                    Row meterRow = (Row) localIterator.next();
                    Long cumulativeTime = (Long) meterRow.get("SWMETER");
                    long currentValue = cumulativeTime.longValue();
                    currentValue += time;
                    cumulativeTime = new Long(currentValue);
                    meterRow.set("SWMETER", cumulativeTime);
                    cumulativeDO.updateRow(meterRow);
                } else {
                    Row meterRow = new Row(cumulativeTableName);
                    meterRow.set("SOFTWAREID", swId);
                    meterRow.set("WORKSTATIONID", wsId);
                    meterRow.set("SWMETER", new Long(time));
                    cumulativeDO.addRow(meterRow);
                }
            }
        }

        logger.log(Level.FINE, "The DB is going to be updated with SW metering : {0}", cumulativeDO);
        cumulativeDO = persistenceRemote.update(cumulativeDO);

    }

    /**
     * Each id is fetched and updated in its own persistence call. An update that fails partway
     * leaves the earlier ids already changed.
     */
    public void handleSWTypeChange(Long swType, Long[] swIds) throws Exception {
        logger.log(Level.FINE, "Going to change the SW type to {0}", swType);

        if (swIds == null || swIds.length == 0) {
            return;
        }
        Criteria c = null;
        String tableName = "SoftwareList";
        for (int i = 0; i < swIds.length; i++) {
            Long integer = swIds[i];
            Criteria c1 = new Criteria(new Column(tableName, "SOFTWAREID"), integer, 0);
            c = c1;
            logger.log(Level.FINE, "Criteria to be set for fetching the SoftwareList : {0}", c);
            DataObject dObject = persistenceRemote.get(tableName, c);
            dObject.set(tableName, "SOFTWARETYPEID", swType);
            logger.log(Level.FINE, "SW type updated DO : {0}", dObject);
            persistenceRemote.update(dObject);
        }
    }

    /**
     * The SystemUserInfo personality is loaded by way of a SystemInfo row that carries only
     * WORKSTATIONID.
     */
    public DataObject getUserInfoForWS(Long wsId) throws Exception {
        Row wsHistoryRow = new Row("SystemInfo");
        wsHistoryRow.set("WORKSTATIONID", wsId);
        DataObject userInfo = persistenceRemote.getForPersonality("SystemUserInfo", wsHistoryRow);
        return userInfo;
    }

    /**
     * AaaUser is joined to AaaUserContactInfo on USER_ID, and that table to AaaContactInfo on
     * CONTACTINFO_ID.
     */
    public DataObject getUserInfo(Long userId) throws Exception {
        String tableName = "AaaUser";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "USER_ID"));
        sq.addSelectColumn(new Column(tableName, "FIRST_NAME"));
        sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));

        // This local array hides the baseTable field within this method.
        String[] baseTable = {"USER_ID"};
        Join j1 = new Join(tableName, "AaaUserContactInfo", baseTable, baseTable, 1);
        sq.addJoin(j1);
        baseTable = new String[]{"CONTACTINFO_ID"};
        Join j2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTable, baseTable, 1);
        sq.addJoin(j2);

        Criteria c = new Criteria(new Column("AaaUser", "USER_ID"), userId, 0);
        sq.setCriteria(c);

        DataObject dObject = persistenceRemote.get(sq);

        return dObject;

    }

    /**
     * These codes match those handled in handleHistoryAudit: 1 is insert, 2 is update and 3 is
     * delete.
     */
    public String getOperationString(int operation) {
        String returnStr = null;
        if (operation == 1) {
            returnStr = "Insert";
        } else if (operation == 3) {
            returnStr = "Delete";
        } else if (operation == 2) {
            returnStr = "Update";
        } else {
            returnStr = "UnKnown Operation";
        }
        return returnStr;
    }

    /**
     * Success, failure and info messages use separate attributes, so all three can be present at
     * once. A second message of the same kind replaces the first.
     */
    public static void addSuccessMessage(HttpServletRequest request, String msg) {
        request.setAttribute("operation_success", "SUCCESS : " + msg);
    }

    public static void addFailureMessage(HttpServletRequest request, String msg) {
        request.setAttribute("operation_failed", "FAILURE : " + msg);
    }

    public static void addInfoMessage(HttpServletRequest request, String msg) {
        request.setAttribute("operation_info", "INFO : " + msg);
    }

    public Long getWSId(String name) throws Exception {
        // looks up by workstation name first, then by IP address
        Criteria c = new Criteria(new Column("SystemInfo", "WORKSTATIONNAME"), name, 2, false);
        DataObject dObject = persistenceRemote.get("SystemInfo", c);
        Long id = null;
        if (dObject.isEmpty()) {
            // The IP lookup is tried only when no workstation name matched. It takes the first
            // NetworkInfo row found, and the method returns null when neither lookup finds
            // anything.
            c = new Criteria(new Column("NetworkInfo", "IPADDRESS"), name, 2);
            dObject = persistenceRemote.get("NetworkInfo", c);
            if (!dObject.isEmpty()) {
                id = (Long) dObject.getFirstRow("NetworkInfo").get("WORKSTATIONID");
            }
        } else {
            id = (Long) dObject.getFirstRow("SystemInfo").get("WORKSTATIONID");
        }
        return id;
    }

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

    /**
     * Builds display properties for the software group whose parent is swId: name, type, category,
     * and installation, license and usage counts.
     */
    public Properties getSoftwareCount(Long swId) throws Exception {

        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareGroupMember"));

        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME"));		              //    0
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));				      //    1
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME"));		              //    2
        sq.addSelectColumn(new Column("SoftwareList", "PRODUCTVERSION"));                 //    3
        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPEID"));		          //    4
        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPE"));			          //    5
        sq.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORYID"));	      //    6
        sq.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORY"));           //    7
        sq.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREINFOID"));				  //    8
        sq.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREID"));					  //    9
        
        sq.addSelectColumn(new Column("SoftwareLicenses", "RESOURCEID"));                 //    10
        sq.addSelectColumn(new Column("SoftwareLicenses", "INSTALLATIONSCOUNT"));         //    11
        sq.addSelectColumn(new Column("SoftwareLicenses", "LICENSETYPE"));                 //    12
        
        sq.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREINFOID"));				  //    13
        sq.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREUSAGE"));				  //    14

        sq.addSelectColumn(new Column("MaxUsedSwInfo", "SOFTWAREINFOID"));
        
        sq.addSelectColumn(new Column("SoftwareGroupMember", "SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"));
        
        // The query is rooted at SoftwareGroupMember and keeps only rows whose parent is swId, so
        // the result covers the whole group.
        Criteria c = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, 0);
        sq.setCriteria(c);

        String[] softwareId = {"SOFTWAREID"};
        String[] parentSoftwareId = {"PARENTSOFTWAREID"};
        
        // SoftwareList and ComponentDefinitionSoftware are joined on PARENTSOFTWAREID, so their
        // rows describe the parent software itself, not each member.
        Join j1 = new Join("SoftwareGroupMember", "SoftwareList", parentSoftwareId, softwareId, 1);
        sq.addJoin(j1);
        

        Join j1_swGM = new Join("SoftwareGroupMember", "ComponentDefinitionSoftware", parentSoftwareId, softwareId, 1);
        sq.addJoin(j1_swGM);

        // Join with Resources table
        String[] componentId = {"COMPONENTID"};
        Join j_resource = new Join("ComponentDefinitionSoftware", "Resources", componentId, componentId, 1);
        sq.addJoin(j_resource);

        // Join with SoftwareLicenses table
        String[] resourceId = {"RESOURCEID"};
        Join j_swLicense = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
        sq.addJoin(j_swLicense);
        
        // Join with SoftwareType table
        String[] baseTableColumns = {"SOFTWARETYPEID"};
        Join j2 = new Join("SoftwareList", "SoftwareType", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j2);
        
        // Join with SwComplianceType table
        baseTableColumns = new String[]{"SWCOMPLIANCETYPEID"};
        Join j6 = new Join("SoftwareList", "SWComplianceType", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j6);

        // Join with SoftwareCategory table
        baseTableColumns = new String[]{"SOFTWARECATEGORYID"};
        Join j4 = new Join("SoftwareList", "SoftwareCategory", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j4);

        baseTableColumns = new String[]{"SOFTWAREID"};
        // SoftwareInfo is joined on the member's SOFTWAREID, so installations of every group
        // member are counted, not only those of the parent.
        Join j3 = new Join("SoftwareGroupMember", "SoftwareInfo", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j3);

        baseTableColumns = new String[]{"SOFTWAREINFOID"};
        Join j5 = new Join("SoftwareInfo", "WmiSWUsageInfo", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j5);

        baseTableColumns = new String[]{"SOFTWAREINFOID"};
        Join j7 = new Join("WmiSWUsageInfo", "MaxUsedSwInfo", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j7);
        
        
        PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
        DataObject dObject = pr.get(sq);

        logger.log(Level.FINE, "SWInfoooooooo " + dObject);

        logger.log(Level.FINE, "Properties for the software : {0}", dObject);

        String swName = null;
        String productVersion = null;
        String manufacturer = "-";
        if(dObject.containsTable("SoftwareList")) {
        swName = (String) dObject.getFirstRow("SoftwareList").get("SOFTWARENAME");
        productVersion = (String) dObject.getFirstRow("SoftwareList").get("PRODUCTVERSION");
        manufacturer = (String)dObject.getFirstValue("SoftwareList", "FILEVENDOR");
        if (manufacturer == null) {
            manufacturer = "-";
        }
        String swType = "";
        if (dObject.containsTable("SoftwareType")) {
            swType = (String) dObject.getFirstRow("SoftwareType").get("SOFTWARETYPE");
        }
        String swCategory = "";
        Long swCategoryId = null;
        if (dObject.containsTable("SoftwareCategory")) {
            swCategory = (String) dObject.getFirstValue("SoftwareCategory", "SOFTWARECATEGORY");
            swCategoryId = (Long) dObject.getFirstValue("SoftwareCategory", "SOFTWARECATEGORYID");
        }
        int installedCount = 0;
        if (dObject.containsTable("SoftwareInfo")) {
            // installedCount is a row count of the joined SoftwareInfo table, not a sum of any
            // column.
            installedCount = dObject.size("SoftwareInfo");
        }
        
        int membersCount = 0;
        String parentOf = "self";
        if(dObject.containsTable("SoftwareGroupMember"))
        {
            membersCount = dObject.size("SoftwareGroupMember");

            // PARENTOF stays "self" with zero or one member row; two or more rows make it "many".
            if(membersCount > 1)
                parentOf = "many";
        }
        
        int purchasedCount = 0;
        int individualLicensesCount = 0;
        int enterpriseLicensesCount = 0;
        if(dObject.containsTable("SoftwareLicenses"))
        {
            // purchasedCount is the number of SoftwareLicenses rows; INSTALLATIONSCOUNT is
            // selected but not summed here.
            purchasedCount = dObject.size("SoftwareLicenses");
            
            Iterator swLicRows = dObject.getRows("SoftwareLicenses");
            while(swLicRows.hasNext())
            {
                Row swLicRow = (Row) swLicRows.next();
                String licenseType = (String)swLicRow.get("LICENSETYPE");

                // Only the exact, case-sensitive value "Individual" counts as individual; every
                // other license type is counted as enterprise.
                if(licenseType.equals("Individual"))
                    ++individualLicensesCount;
                else
                    ++enterpriseLicensesCount;
            }
        }
        
        System.out.println("individualLicensesCount22 for "+swName+" is "+individualLicensesCount);
        System.out.println("enterpriseLicensesCount22 for "+swName+" is "+enterpriseLicensesCount);
        
        long maxUsed = 0;
        if (dObject.containsTable("MaxUsedSwInfo")) {
            // maxUsed counts MaxUsedSwInfo rows, which are reached only through WmiSWUsageInfo.
            maxUsed = dObject.size("MaxUsedSwInfo");
        }
        int licencedCount = 0;
        // With no SoftwareCategory row, swCategory stays "" and this lookup still runs; only a
        // "Managed" category or a null category value skips it.
        if ((swCategory != null) && (!swCategory.equals("Managed"))) {
            DataObject licencedDO = AssetSelectQueryUtil.getInstance().getSWInstallations(swId, true);
            if (!licencedDO.isEmpty()) {
                licencedCount = licencedDO.size("SoftwareInfo");
            }
        }
        Properties prop = new Properties();

        // Counts are stored as strings built with "" + n; SWCATEGORYID is stored as the Long read
        // from the row.
        prop.put("SWID", swId.toString());

        prop.put("SWNAME", swName);
        prop.put("SWTYPE", swType);
        prop.put("SWVERSION", productVersion);
        prop.put("SWMANUFACTURER", manufacturer);

        prop.put("SWCATEGORY", swCategory);
        prop.put("SWCATEGORYID", swCategoryId);

        prop.put("INSTALLED", "" + installedCount);
        prop.put("PURCHASED", "" + purchasedCount);

        prop.put("PARENTOF",parentOf);
        
        // These two keys are present only when positive, so readers must treat a missing key as
        // zero.
        if(individualLicensesCount > 0)
            prop.put("INDIVIDUALCOUNT", "" + individualLicensesCount);
        if(enterpriseLicensesCount > 0)
            prop.put("GROUPCOUNT","" + enterpriseLicensesCount);
        
        prop.put("MAXUSED", "" + maxUsed);
        prop.put("LICENCEDCOUNT", "" + licencedCount);

        // AVAILABLE is licenses minus installations, e.g. 5 purchased and 3 installed gives "2";
        // equal counts, or more installations than licenses, give "-".
        if (purchasedCount > installedCount) {
            prop.put("AVAILABLE", "" + (purchasedCount - installedCount));
        } else {
            prop.put("AVAILABLE", "-");
        }
        logger.log(Level.FINE, "Properties of the software : {0}", prop);


        return prop;
    }
      // Reached only when the query returned no SoftwareList row, so an unknown swId ends in this
      // exception instead of a Properties with no name.
      throw new ServiceDeskException("Data unavailable");
    }

    
    /**
     * Returns the SystemInfo rows of workstations where the software was discovered but no
     * ResourceAssociation row points at that workstation.
     */
    public DataObject getIllegalSWInstallations(Long swId) throws Exception {
        SelectQuery sq = null;

        sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(swId);
        sq.setRange(new Range(1, 0));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        logger.log(Level.FINE, "Software discovered in workstations : {0}", dObject);

        sq = new SelectQueryImpl(new Table("Resources"));

        sq.addSelectColumn(new Column("Resources", "RESOURCEID"));                     // 0
        sq.addSelectColumn(new Column("Resources", "RESOURCENAME"));                   // 1
        sq.addSelectColumn(new Column("ResourceOwner", "RESOURCEID"));                 // 2
        sq.addSelectColumn(new Column("ResourceAssociation", "RESOURCEOWNERID"));      // 3
        sq.addSelectColumn(new Column("ResourceAssociation", "ASSTTORESOURCEID"));     // 4

        String resourceId[] = {"RESOURCEID"};
        Join j0 = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
        sq.addJoin(j0);

        Join j2 = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
        sq.addJoin(j2);

        String base[] = {"RESOURCEOWNERID"};
        String derived[] = {"RESOURCEOWNERID"};
        Join j3 = new Join("ResourceOwner", "ResourceAssociation", base, derived, 1);
        sq.addJoin(j3);

        Criteria c1 = new Criteria(new Column("ResourceAssociation", "RESOURCEID"), null, 3);
        sq.setCriteria(c1);


        DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Software installed in workstations : {0}", dObject1);


        // WORKSTATIONID is read from each SystemInfo row of the first query.
        Iterator itr = dObject.getRows("SystemInfo");

        DataObject failedDo = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            Long wsId = (Long) row.get("WORKSTATIONID");

            Criteria cc = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, 0);
            logger.log(Level.FINE, "Criteria to be applied : {0}", cc);

            // One match per discovered row: the matched association row is deleted from dObject1,
            // so two discovered rows for the same workstation need two association rows, or the
            // second lands in failedDo.
            Iterator tempIterator = dObject1.getRows("ResourceAssociation", cc);

            if (tempIterator.hasNext()) {
                Row tempRow = (Row) tempIterator.next();
                dObject1.deleteRow(tempRow);
            } else {
                failedDo.addRow(row);
            }
        }

        return failedDo;
    }

    public DataObject getSWName(Long[] sw) throws Exception {
      DataObject DO;
      logger.log(Level.FINE, "To get the SW names matching the SW ids");
      String tableName = "SoftwareList";
      Criteria c = null;
      // One equality criterion per id, combined with OR; an empty array leaves c null.
      for(int i = 0; i < sw.length; i++) {
        Criteria tempC = new Criteria(new Column(tableName, "SOFTWAREID"), (Object) sw[i], 0);
        if(c == null) {
          c = tempC;
        }
        else {
          c = c.or(tempC);
        }
      }
      // This reads through the instance field, unlike the other public methods, which fetch the
      // remote from ResourcesUtil.
      DO = this.persistenceRemote.get(tableName, c);
      return(DO);
    }

    public DataObject getUsersOfSw(Long swId) throws Exception {
        SelectQuery sq = null;
        PersistenceRemote pr = null;

        sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(swId);

        pr = ResourcesUtil.getInstance().getPersistenceRemote();
        DataObject dObject = pr.get(sq);

        logger.log(Level.FINE, "Software discovered in workstations : {0}", dObject);

        return dObject;
    }

    
    /**
     * Null becomes "", and longer strings are cut to length and get "..." added, so the result can
     * be length plus three characters: trimTo("abcdef", 4) gives "abcd...".
     */
    public String trimTo(String str,int length)
    {
        if(str==null)
            return "";
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        } 
        return str;
    }

    
    /**
     * Loads every column of the workstation's SoftwareInfo rows plus three tables joined through
     * SOFTWAREINFOID; MaxUsedSwInfo is joined from WmiSWUsageInfo, not from SoftwareInfo.
     */
    private DataObject getSoftwareForWS(Long wsId) throws Exception {
        String tableName1 = "SoftwareInfo";
        String tableName2 = "WmiSWUsageInfo";
        String tableName3 = "SWInstallationKeyInfo";
        String tableName4 = "MaxUsedSwInfo";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));

        sq.addSelectColumn(new Column(tableName1, "*"));
        sq.addSelectColumn(new Column(tableName2, "*"));
        sq.addSelectColumn(new Column(tableName3, "*"));
        sq.addSelectColumn(new Column(tableName4, "*"));

        String[] baseColumns = {"SOFTWAREINFOID"};
        String[] referenceColumns = {"SOFTWAREINFOID"};
        Join j1 = new Join(tableName1, tableName2, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);

        baseColumns = new String[]{"SOFTWAREINFOID"};
        Join j3 = new Join(tableName1, tableName3, baseColumns, baseColumns, 1);
        sq.addJoin(j3);

        baseColumns = new String[]{"SOFTWAREINFOID"};
        Join j4 = new Join(tableName2, tableName4, baseColumns, baseColumns, 1);
        sq.addJoin(j4);

        Criteria c = new Criteria(new Column(tableName1, "WORKSTATIONID"), wsId, 0);
        sq.setCriteria(c);

        DataObject returnDO = persistenceRemote.get(sq);

        return returnDO;
    }

    /**
     * Writes wsId into every table of dObject except excludeTable; ResourceStateHistory, Resources
     * and ResourceCost take it in RESOURCEID, all others in WORKSTATIONID.
     */
    private DataObject setWorkstationId(DataObject dObject, Object wsId, String excludeTable) throws Exception {
        List hwTableNames = dObject.getTableNames();
        int tableSize = hwTableNames.size();
        for (int k = 0; k < tableSize; k++) {
            String hwTableName = (String) hwTableNames.get(k);
            // These three tables are joined through SOFTWAREINFOID in getSoftwareForWS and are
            // always left unchanged.
            if (hwTableName.equals("WmiSWUsageInfo") || hwTableName.equals("SWInstallationKeyInfo") || hwTableName.equals("MaxUsedSwInfo")) {
                continue;
            }
            if (!hwTableName.equals(excludeTable) && (hwTableName.equals("ResourceStateHistory") || hwTableName.equals("Resources") || hwTableName.equals("ResourceCost"))) {
                dObject.set(hwTableName, "RESOURCEID", wsId);
            } else if (!hwTableName.equals(excludeTable)) {
                dObject.set(hwTableName, "WORKSTATIONID", wsId);
            }
        }
        return dObject;
    }

	  
    /**
     * Returns "-" for null. The limits are strict, so exactly 1024 bytes prints "1024 bytes" and
     * exactly 1048576 bytes prints "1024 KB". The value goes through float, so very large counts
     * lose precision before dividing.
     */
    public static String convertByteIntoDisplayString( Long inBytes )
    {
        if ( inBytes == null) {
            return "-";
        }
        long   value     = inBytes.longValue(); 
        float  f         = (float)value;
        float  result    = 0;
        String resultStr = "";

        if( f > 1073741824 )
        {
            result = f/(1073741824);
            // The GB value is passed to ServiceDeskUtil.truncate with 2 instead of being rounded
            // like the MB and KB branches.
            resultStr = "" + ServiceDeskUtil.truncate(result+"",2) + " GB";
        }
        else if( f > 1048576 )
        {
            result = f/(1048576);
            // Math.round on a float gives an int, so 1572864 bytes (1.5 MB) shows as "2 MB".
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        }
        else if( f > 1024 )
        {
            result = f/(1024);
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " KB";
        }
        else
        {
            resultStr = "" + value +  " bytes";
        }
        return resultStr;
    }

   
    /**
     * This never throws. Every failure is only logged, so a catch block can call it and still
     * rethrow its own exception.
     */
    public static void rollback()
    {
        try
        {
            // 0 is the active transaction status
            if( 0 == ResourcesUtil.getInstance().getUserTransaction().getStatus() )
            {
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            }
            else
            {
                logger.log(Level.INFO,"Rollback: No active transaction found");
            }
        }
        catch (IllegalStateException ise)
        {
            logger.log(Level.SEVERE,"IllegalStateException while rolling back transaction. Transaction not active or illegal state", ise);
        }
        catch (SystemException se)
        {
            logger.log(Level.SEVERE,"SystemException while rolling back transaction.", se);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception while rolling back transaction.", e);
        }
    }

	
    
    /**
     * If delegation fails, the request still gets a failure message, so the page is not left
     * without an error.
     */
    public static void handleException(int errorCode, HttpServletRequest request, Hashtable ht)
    {
        try
        {
            ServiceDeskUtil.getInstance().handleException(errorCode, request, ht);
        }
        catch (Exception e)
        {
            String message = "Fatal Error : Atleast one of the low level module is not properly initialized.";
            logger.log( Level.SEVERE, message);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
    }

            
    //Note: It takes kilobyte as input but not bytes
    public static String convertKilobyteIntoDisplayString( Long inKBytes )
    {
        if ( inKBytes == null) {
            return "-";
        }
        long   value     = inKBytes.longValue(); 
        float  f         = (float)value;
        float  result    = 0;
        String resultStr = "";

        if( f > 1048576 )
        {
            result = f/(1048576);
            resultStr = "" + ServiceDeskUtil.truncate(result+"",2) + " GB";
        }
        else if( f > 1024 )
        {
            result = f/(1024);
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        }
        else
        {
            resultStr = "" + value +  " KB";
        }
        return resultStr;
    }

    
    /**
     * Null or empty input returns before any delete, so a null criteria is never passed on. Each
     * element must be a Long. The ids are ORed with operator 0 on RESOURCEID into a single delete
     * call. This uses the instance field persistenceRemote, not ResourcesUtil like most other
     * methods here.
     */
    public void deleteAssets( ArrayList idList ) throws Exception
    {
        if( idList == null || idList.size() == 0)
        {
            return;
        }
        Criteria c = null;
        for( int i=0; i < idList.size() ; i++)
        {
            Long id = (Long)idList.get(i);
            Criteria c1 = new Criteria(new Column("Resources", "RESOURCEID"), id, 0);
            if( c == null )
            {
                c = c1;
            }
            else
            {
                c = c.or(c1);
            }
        }
        persistenceRemote.delete(c);
    }

    
    public DataObject getSoftwareList() throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    
    //Get list of available software types
    public DataObject getSoftwareTypes(Long excludeType) throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareType"));
        sq.addSelectColumn(new Column("SoftwareType","SOFTWARETYPE"));
        sq.addSelectColumn(new Column("SoftwareType","SOFTWARETYPEID"));
        
        if( excludeType != null )
        {
            Criteria c = new Criteria(new Column("SoftwareType","SOFTWARETYPEID"), excludeType, 1);
            sq.setCriteria(c);
        }
        
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    /**
     * The duplicate check runs inside the transaction and before addWorkstation, so a node already
     * known is never inserted. Any exception, including the already-discovered one and license
     * errors from addWorkstation, rolls back and is rethrown unchanged.
     */
    public DataObject addWorkstationInTransaction( DataObject dObject ) throws Exception
    {
        try
        {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            //Check whether this node is already scanned. If so throw AdventNet exception
            Long wsIdIfAlreadyScanned = null;
            if( dObject.containsTable( "SystemInfo") )
            {
                Row sysInfoRow = dObject.getFirstRow( "SystemInfo");
                String  wsName = (String) sysInfoRow.get("WORKSTATIONNAME");
                String  serTag = (String) sysInfoRow.get("SERVICETAG");
                //First check with the Service Tag if available
                if( serTag != null && !"".equals(serTag.trim()) && !"-".equals(serTag.trim()) )
                {
                    wsIdIfAlreadyScanned = getWorkstationIdForServiceTag( serTag );
                }
                //Now just check with the Workstation name
                if( wsIdIfAlreadyScanned == null && wsName != null && !"".equals(wsName.trim()) && !"-".equals(wsName.trim()) )
                {
                    wsIdIfAlreadyScanned = getWorkstationId( wsName );
                }                
            }
            if( wsIdIfAlreadyScanned != null )
            {
                ServiceDeskException ae = new ServiceDeskException("node.already.discovered");
                ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WS_ALREADY_DISCOVERED"));
                throw ae;
            }
            dObject = addWorkstation(dObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            return dObject;
        }
        catch( Exception e )
        {         
            rollback();            
            throw e;
        }
    }

    /**
     * NoOfDevices equal to "unlimited" in any case skips the count check. Any other value must
     * parse as a long, or NumberFormatException is thrown. Adding is refused once the current
     * count reaches the allowance. For example, with 50 allowed and 50 present, error 18021 is
     * thrown.
     */
    public DataObject addWorkstation( DataObject dObject ) throws Exception
    {
	  		
		// check license count 

		Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();	
		
		String allowedWS = (String)licenseProps.get("NoOfDevices");			
		if (!allowedWS.equalsIgnoreCase("unlimited")) // not unlimited version
		{
			long allowedWSCount = Long.parseLong(allowedWS);
			long wsCount = getWorkstationCount();
			
			if (allowedWSCount <= wsCount)
			{
				ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than "+allowedWSCount+" Workstations.");
				sde.setErrorCode(18021);
				throw sde;
			}
		}
		
        logger.log(Level.FINE,"Going to add workstation : {0}",dObject);
        // Compliance is updated only when the add returns rows that include SystemInfo, and it
        // uses the WORKSTATIONID from the returned object.
        DataObject addedDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        if( !addedDO.isEmpty() && addedDO.containsTable("SystemInfo") )
        {
            Long workstationId = (Long) addedDO.getFirstValue("SystemInfo", "WORKSTATIONID");
            System.out.println("@@@@@ Going to updateCompliacece for WS - "+workstationId);
            updateSwComplianceForWS( workstationId );
            System.out.println("@@@@@ After updateCompliacece for WS - "+workstationId);
        }
        
        return addedDO;
    }

  /**
   * This applies the same rule as the check in addWorkstation, so the two must be changed
   * together.
   */
  public boolean isLicenseCountAvailable() throws Exception {
	  
		Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
		
		String allowedWS = (String)licenseProps.get("NoOfDevices");
		
		if (!allowedWS.equalsIgnoreCase("unlimited")) // not unlimited version
		{
			long allowedWSCount = Long.parseLong(allowedWS);
			long wsCount = getWorkstationCount();
			
			if (allowedWSCount <= wsCount)
			{
				return false;
			}
		}
		
	  return true;
  }

    
    /**
     * column must have the form "Table.COLUMN", or null is returned. The check for "000" compares
     * strings before operatorStr is parsed, so "000" gives null while "0" becomes operator 0.
     */
    public static Criteria getCriteria(String column, String operatorStr, String value) throws Exception
    {
        int indexOf = column.indexOf(".");
        Object objectValue = (Object) value;
        if (indexOf == -1)
        {
            return null;
        }
        else if ( !operatorStr.equals("000") )
        {
            String tableName = column.substring(0, indexOf);
            column = column.substring(indexOf + 1);
            if (column.equalsIgnoreCase("TOTALMEMORY"))
            {
                //Entered value is multiplied by 1024
                objectValue = new Long(new Long(value).longValue() * 1024);
            }
            else if (column.equalsIgnoreCase("CAPACITY") || column.equalsIgnoreCase("FREESPACE"))
            {
                //Entered value is multiplied by 1024 * 1024 * 1024
                objectValue = new Long(new Long(value).longValue() * 1024 * 1024 * 1024);
            }
            else if (column.equalsIgnoreCase("SPEED"))
            {
                objectValue = new Double(value);
            }
            else
            {
                // Other columns get a * wildcard on each side of the value.
                objectValue = "*" + objectValue + "*";
            }
            Criteria c = new Criteria(new Column(tableName, column), objectValue, new Integer(operatorStr).intValue(),false);
            return c;
        }
        return null;
    }

    
    /**
     * Every criterion uses operator 2 on the same *value* pattern, and all are ORed. A new
     * searchable column needs another or() here. A null searchStr becomes "*null*".
     */
    public static Criteria getSearchCriteria(String searchStr) throws Exception
    {
        searchStr = "*" + searchStr + "*";
        String baseTable = "SystemInfo";
        Criteria c = new Criteria(new Column(baseTable,"WORKSTATIONNAME"), searchStr, 2,false);
        
        Criteria c1 = new Criteria(new Column(baseTable,"MANUFACTURER"), searchStr, 2,false);
        c = c.or(c1);

        //ASSETTAG and SERIAL NO can be added if needed
        c1 = new Criteria(new Column(baseTable,"SERVICETAG"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column(baseTable,"MODEL"), searchStr, 2,false);
        c = c.or(c1);
        
        c1 = new Criteria(new Column("OsInfo","OSNAME"), searchStr, 2,false);
        c = c.or(c1);

        c1 = new Criteria(new Column("ProcessorInfo","CPUNAME"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("ProcessorInfo","CPUVENDORINFO"), searchStr, 2,false);
        c = c.or(c1);
        
        c1 = new Criteria(new Column("NetworkInfo","NICNAME"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("NetworkInfo","NICDESCRIPTION"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("NetworkInfo","IPADDRESS"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("NetworkInfo","MACADDRESS"), searchStr, 2,false);
        c = c.or(c1);
        
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR1"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR2"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR3"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR4"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR5"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR6"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR7"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR8"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR9"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR10"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR11"), searchStr, 2,false);
        c = c.or(c1);
        c1 = new Criteria(new Column("Workstation_Fields","UDF_CHAR12"), searchStr, 2,false);
        c = c.or(c1);
        return c;
    }

    /** Copies the hardware and software of the given workstation count times
     * and adds each copy through addWorkstationInTransaction.
     *
     */
    public void handleCopyWorkstation(Long wsId, int count,Long userId) throws Exception
    {        
        DataObject dObject = getWorkstationInfo( wsId );
        logger.log(Level.FINE,"Workstation hardware details to be copied : {0}",dObject);
        if( dObject.isEmpty() )
        {
            ServiceDeskException se = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");            
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw se;
        }
        // Only the first ResourceOwner row is removed, so that row is not copied to the new
        // workstations.
        if(dObject.containsTable("ResourceOwner"))
            {
                Row resourceOwnerRow = dObject.getFirstRow("ResourceOwner");
                dObject.deleteRow(resourceOwnerRow);
            }
        Row resourceRowToBeCopied = dObject.getFirstRow("Resources");
        String name=(String)resourceRowToBeCopied.get("RESOURCENAME");
        Long  acdDate=(Long)resourceRowToBeCopied.get("ACQUISITIONDATE");
        Long  warrentExpiry=(Long)resourceRowToBeCopied.get("WARRANTYEXPIRY");
        Long  expiryDate=(Long)resourceRowToBeCopied.get("EXPIRYDATE");
        Long  componentId=(Long)resourceRowToBeCopied.get("COMPONENTID");
        String assetTag= (String)resourceRowToBeCopied.get("ASSETTAG");
        String serialNo=(String)resourceRowToBeCopied.get("SERIALNO");
        String barcode=(String)resourceRowToBeCopied.get("BARCODE");
        Long purchaseLotId=(Long)resourceRowToBeCopied.get("PURCHASELOTID");
        Long vendorId=(Long)resourceRowToBeCopied.get("VENDORID");
         Long inStoreStateId = getInstance().getAssetStateId("In Store");    
        Long costFactorId = getInstance().getCostFactor("Purchase Cost");
        Criteria criteria_costFactor = new Criteria(new Column("ResourceCost", "RESOURCECOSTFACTORID"), costFactorId, 0);
        criteria_costFactor = criteria_costFactor.and(new Criteria(new Column("ResourceCost", "RESOURCEID"), wsId, 0));
       DataObject costFactorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCost", criteria_costFactor);
       Double price = null;
       // A cost row is added to each copy only when the source has a "Purchase Cost" entry.
       if (costFactorDO.containsTable("ResourceCost"))
          {
             Row resourceCostRow = costFactorDO.getFirstRow("ResourceCost");
             price = (Double) resourceCostRow.get("COST");
          }
        // Each copy is committed in its own transaction through addWorkstationInTransaction. A
        // failure on copy i leaves the earlier copies in place, and the license check can stop the
        // loop part way.
        for(int i=0;i<count;i++)
         {
            DataObject toAddDo = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row resourceRow=new Row("Resources");
                   // The suffix is the workstation count at this point. Each earlier copy has
                   // already been added, so 10 existing workstations give "-10", then "-11".
                   resourceRow.set("RESOURCENAME","Copy of "+name+"-"+getWorkstationCount() );
                   resourceRow.set("ACQUISITIONDATE",acdDate);
                   resourceRow.set("WARRANTYEXPIRY",warrentExpiry);
                   resourceRow.set("EXPIRYDATE",expiryDate);
                   resourceRow.set("COMPONENTID",componentId);
                   resourceRow.set("ASSETTAG",assetTag);
                   resourceRow.set("SERIALNO",serialNo);
                   resourceRow.set("BARCODE",barcode);
                   resourceRow.set("PURCHASELOTID",purchaseLotId);
                   resourceRow.set("VENDORID",vendorId);
                   resourceRow.set("RESOURCESTATEID", getInstance().getAssetStateId("In Store"));
                 toAddDo.addRow(resourceRow);
                 if (price != null)
                    {
                       Row resourceCostRow = new Row("ResourceCost");
                       // Child rows take RESOURCEID from the new Resources row so they refer to
                       // it, not to the source asset.
                       resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                       resourceCostRow.set("RESOURCECOSTFACTORID", costFactorId);
                       resourceCostRow.set("COST", price);
                       resourceCostRow.set("DATE", new Long(System.currentTimeMillis()));
                       toAddDo.addRow(resourceCostRow);
                    }

                Row resStateHisRow=new Row("ResourceStateHistory");
                resStateHisRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
                resStateHisRow.set("RESOURCESTATEID",inStoreStateId);
                resStateHisRow.set("STARTTIME",new Long(System.currentTimeMillis()));
                resStateHisRow.set("USERID",userId);
                toAddDo.addRow(resStateHisRow);
        List tableNames = dObject.getTableNames();
        int tableLength =tableNames.size();
        for(int j=0;j<tableLength;j++)
        {
            String tableName = (String) tableNames.get(j);
            // Resources was rebuilt above, so its source rows are not copied again. Primary-key
            // columns are left unset on every copied row.
            if(tableName.equals("Resources"))
            {
                continue;
            }
            Iterator iterator = dObject.getRows(tableName);
            while (iterator.hasNext())
            {
                Row newRow = new Row(tableName);
                Row row = (Row) iterator.next();
                logger.log(Level.FINE,"Row details : {0}",row);
                List columns = row.getColumns();
                int count1 = columns.size();
                List pkColumns = row.getPKColumns();
                for(int k = 0; k < count1; k++)
                {
                    String colName = (String) columns.get(k);
                    if (!pkColumns.contains(colName))
                    {
                        Object obj = row.get(colName);
                        //Changing the Workstation Name to a new name
                        if(tableName.equals("SystemInfo") && colName.equals("WORKSTATIONNAME"))
                        {
                            // This uses the same count as RESOURCENAME in this iteration, so the
                            // two names match.
                            obj = "Copy of "+name+"-"+getWorkstationCount();
                        }
                        //resetting the ServiceTag
                        boolean isEscapeColumn = tableName.equals("SystemInfo") && colName.equals("SERVICETAG");
                        boolean isCopyColumn = !isEscapeColumn;
                        if(isCopyColumn)
                        newRow.set(colName, obj);
                    }
                }
                if(tableName.equals("SystemInfo")) {
                    newRow.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
                }
                logger.log(Level.FINE,"Copied row : {0}",newRow);
                toAddDo.addRow(newRow);
            }
        }
        // This assumes the source workstation has a SystemInfo row. Without one, getFirstRow gives
        // nothing to read here.
        Row sysRow = toAddDo.getFirstRow("SystemInfo");
        Object wsIdObj = sysRow.get("WORKSTATIONID");
        System.out.println("sysRow "+sysRow+" wsIdObj "+wsIdObj);
        
        logger.log(Level.FINE,"Hardware copied dataobject : {0}",toAddDo);
        
        DataObject swDo = getSoftwareForWS( wsId );
        logger.log(Level.FINE,"Workstation software details to be copied : {0}",swDo);
        // Software rows are copied without their primary-key columns.
        Iterator iterator = swDo.getRows("SoftwareInfo");
        while (iterator.hasNext())
        {
            Row row = (Row) iterator.next();
            Row swRow = new Row("SoftwareInfo");
            List pkColumns = row.getPKColumns();
            System.out.println("pkColumns "+pkColumns);
            List columns = row.getColumns();
            System.out.println("columns "+columns);
            for(int m = 0; m < columns.size(); m++)
            {
                String colName = (String) columns.get(m);
                System.out.println("colName "+colName);
                if (!pkColumns.contains(colName))
                {
                    swRow.set(colName, row.get(colName));
                    System.out.println("swRow "+swRow);
                }
            }
            toAddDo.addRow(swRow);
        }
        
        setWorkstationId( toAddDo, wsIdObj, "SystemInfo" );
        logger.log(Level.FINE,"Copied workstation details : {0}",toAddDo);
        //Call the addWorkstationInTransaction
        addWorkstationInTransaction( toAddDo );
         }
    }

   

    public DataObject deleteSoftwareForWs(Long wsId, List swIdList ) throws Exception
    {
        String tableName = "SoftwareInfo";
        Criteria c = new Criteria(new Column(tableName, "WORKSTATIONID"), wsId, 0);
        Criteria c1 = null;
        for (int i = 0; i < swIdList.size(); i++)
        {
            Long swId = (Long) swIdList.get(i);
            if (c1 == null)
            {
                c1 = new Criteria(new Column(tableName, "SOFTWAREINFOID"), swId, 0);
            }
            else
            {
                Criteria c2 = new Criteria(new Column(tableName, "SOFTWAREINFOID"), swId, 0);
                c1 = c1.or(c2);
            }
        }
        c = c.and(c1);
        // The rows are read before the delete so they can be returned after they are gone. Keep
        // this order.
        DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", c);
        logger.log(Level.FINE,"Criteria to delete software : {0}",c);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
        //Returns the software rows as they were before deletion
        return swInfoDO;
    }

    public void deleteSoftware( ArrayList list ) throws Exception
    {
        if( list == null || list.size() == 0)
        {
            return;
        }
        // One Row is reused, and SOFTWAREID is overwritten on each pass.
        Row row = new Row("SoftwareList");
        for (int i = 0; i < list.size(); i++)
        {
            Long swId = (Long) list.get(i);
            row.set("SOFTWAREID", swId);
            // Group members are repointed before their parent is deleted.
            updateSWGroup(swId);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
        }
    }

		//Points group members of the software to themselves before the software is deleted.
    private void updateSWGroup(Long swId) throws Exception
    {
        // Only members whose PARENTSOFTWAREID is swId are changed. Each becomes its own parent,
        // and all of them are saved with a single update call.
        Criteria swGroupMemberCriteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, 0);
        DataObject swGroupMemberDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", swGroupMemberCriteria);
        if (swGroupMemberDO.containsTable("SoftwareGroupMember"))
        {
            Iterator swGroupMemberRows = swGroupMemberDO.getRows("SoftwareGroupMember");
            for(Iterator<Row> it = swGroupMemberRows; it.hasNext();)
            {
                Row swGroupMemberRow = it.next();
                Long sId = (Long) swGroupMemberRow.get("SOFTWAREID");
                swGroupMemberRow.set("PARENTSOFTWAREID", sId);
                swGroupMemberDO.updateRow(swGroupMemberRow);
            }
            ResourcesUtil.getInstance().getPersistenceRemote().update( swGroupMemberDO );
        }
    }

  /**
   * Builds a filter from a workstation type and a domain, ANDed together. Either one set to null
   * or "0" adds nothing. Returns null when both add nothing, so callers must handle a null filter.
   */
  public static Criteria getCriteriaForWsType (String wsType, String domainType)
                                        throws Exception {
    Criteria c = null;
    Criteria c1;

    if ((wsType != null) && !wsType.equals ("0")) {
      Boolean isLaptop = new Boolean (true);

      // "2" keeps rows whose ISLAPTOP equals true. Any other non-"0" value ORs an ISLAPTOP null
      // test with an ISLAPTOP test against true.
      if (wsType.equals ("2")) {
        c = new Criteria (new Column ("ComponentDefinitionLaptop", "ISLAPTOP"),
                          isLaptop, 0);
      }
      else {
        c = new Criteria (new Column ("ComponentDefinitionLaptop", "ISLAPTOP"),
                          null, 0);
        c1 = new Criteria (new Column ("ComponentDefinitionLaptop", "ISLAPTOP"),
                           isLaptop, 1);
        c = c.or (c1);
      }
    }

    if ((domainType != null) && !domainType.equals ("0")) {
      // "-1" tests DOMAINID against null. Any other value must parse as a long; for example "abc"
      // throws NumberFormatException.
      if (domainType.equals ("-1")) {
        c1 = new Criteria (new Column ("SystemInfoDomain", "DOMAINID"), null,
                           0);

        if (c == null) {
          c = c1;
        }
        else {
          c = c.and (c1);
        }
      }
      else {
        c1 = new Criteria (new Column ("SystemInfoDomain", "DOMAINID"),
                           new Long (domainType), 0);

        if (c == null) {
          c = c1;
        }
        else {
          c = c.and (c1);
        }
      }
    }

    return c;
  }

  /**
   * Maps an asset type code, or for states its description, to a filter. For example, "4" and "In
   * Store" give the same criteria. "0", null and unknown values return null.
   */
  public static Criteria getCriteriaForAssetType (String assetType)
                                           throws Exception {
    Criteria criteria = null;

    if (assetType != null) {
      if (assetType.equals ("0")) {
      }
      if (assetType.equals ("1")) {
        criteria = new Criteria (new Column ("ResourceOwner", "RESOURCEID"),
                                 null, 0);
      }
      else if (assetType.equals ("2")) {
        criteria = new Criteria (new Column ("ContractDetails", "CONTRACTID"),
                                 null, 0);
      }
      else if (assetType.equals ("3")) {
        criteria = new Criteria (new Column ("ResourceLease", "RESOURCEID"),
                                 null, 1);
      }
      else if (assetType.equals ("4") || assetType.equals ("In Store")) {
        // Each state branch costs one query to resolve the state id. If no such state exists, the
        // id is null and the criteria compares against null.
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("In Store"),
                                 0);
      }
      else if (assetType.equals ("5") || assetType.equals ("In Use")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("In Use"),
                                 0);
      }
      else if (assetType.equals ("6") || assetType.equals ("In Repair")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("In Repair"),
                                 0);
      }
      else if (assetType.equals ("7") || assetType.equals ("Expired")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("Expired"),
                                 0);
      }
      else if (assetType.equals ("8") || assetType.equals ("Disposed")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("Disposed"),
                                 0);
      }
    }

    return criteria;
  }

  /**
   * Counts Resources whose component type is in category "IT" and of type "Asset". The count is
   * the number of full rows fetched, so every matching row is loaded into memory.
   */
  public long getWorkstationCount ()
                            throws Exception {
    logger.entering ("AssetUtil", "getWorkstationCount");

    SelectQuery sq = new SelectQueryImpl (new Table ("Resources"));
    String[] ressourceId = { "RESOURCEID" };
    String[] base = { "COMPONENTID" };
    String[] derived = { "COMPONENTID" };

    Join j1 = new Join ("Resources", "ComponentDefinition", base, derived,
                        1);
    sq.addJoin (j1);

    String[] componentTypeId = { "COMPONENTTYPEID" };
    Join j2 = new Join ("ComponentDefinition", "ComponentType", componentTypeId,
                        componentTypeId, 1);
    sq.addJoin (j2);

    String[] resourceTypeId = { "RESOURCETYPEID" };
    Join j3 = new Join ("ComponentType", "ResourceType", resourceTypeId,
                        resourceTypeId, 1);

    sq.addJoin (j3);

    String[] resourceCategoryId = {"RESOURCECATEGORYID" };
    // Category is joined from ComponentType, matching the ResourceType join above, so both filters
    // apply to the same component type.
    Join j4 = new Join ("ComponentType", "ResourceCategory", resourceCategoryId,
                        resourceCategoryId, 1);

    sq.addJoin (j4);

    Criteria wsCrit = new Criteria (new Column ("ResourceCategory", "CATEGORY"),
                                    "IT", 0);

    wsCrit = wsCrit.and (new Criteria (new Column ("ResourceType", "TYPE"),
                                       "Asset", 0));
    sq.setCriteria (wsCrit);
    sq.addSelectColumn (new Column ("Resources", "*"));

    DataObject wsCountDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                        .get (sq);
    logger.log (Level.FINE, "wsCountDO : {0}", wsCountDO);

    long wsCount = wsCountDO.size ("Resources");
    System.out.println ("itcountttttttttttttttt " + wsCount);
    logger.log (Level.FINE, "No. of Workstation in DB : {0}", new Long (wsCount));
    logger.exiting ("AssetUtil", "getWorkstationCount", new Long (wsCount));

    return wsCount;
  }

  /**
   * An address counts as valid only when IpUtil can split it into an array. Exceptions from
   * parsing propagate to the caller.
   */
  public static boolean isValidNetwork (String network)
                                 throws Exception {
    int[] net = IpUtil.getAddrArray (network);

    if (net == null) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Matches matchColumn by equality to matchValue and returns expectedColumn from the result.
   */
  public Object getResultObject (String tableName, String expectedColumn,
                                 String matchColumn, Object matchValue)
                          throws Exception {
    Criteria c = new Criteria (new Column (tableName, matchColumn), matchValue,
                               0);

    return DBUtilities.getInstance ().getResultObject (tableName, c,
                                                       expectedColumn);
  }

  /**
   * Returns the USER_ID rows whose FIRST_NAME matches name with the case flag false, limited to
   * users whose SDUser STATUS matches "ACTIVE". Several users may match, or none.
   */
  public DataObject getRequesterId (String name)
                             throws Exception {
    SelectQueryImpl sq = new SelectQueryImpl (new Table ("AaaUser"));
    sq.addSelectColumn (new Column ("AaaUser", "USER_ID"));

    Criteria c = new Criteria (new Column ("AaaUser", "FIRST_NAME"), name,
                               2, false);

    String[] base = { "USER_ID" };
    String[] derived = { "USERID" };
    Join j1 = new Join ("AaaUser", "SDUser", base, derived,
                        2);
    sq.addJoin (j1);

    Criteria c1 = new Criteria (new Column ("SDUser", "STATUS"), "ACTIVE",
                                2, false);
    c = c.and (c1);
    sq.setCriteria (c);
    logger.log (Level.INFO, "Query framed to fetch user id for the string : {0}",
                sq);

    DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                      .get (sq);
    logger.log (Level.INFO, "Data fetched for the query : {0}", dObject);

    return dObject;
  }

  public Row addAssetForWorkstation (String type, String model, String wsName,
                                     String manufacturer)
                              throws Exception {
    String defaultType = "Workstation";
    DataObject dObject = null;
    Long componentTypeId = getComponentTypeId (defaultType);
    Long componentId = null;

    // A null, blank, whitespace-only or "-" model falls back to the shared "Unknown Workstation"
    // definition. For example, " - " trims to "-" and takes the fallback.
    if ((model != null) && !model.trim ().equals ("") &&
            !model.trim ().equals ("-")) {
      componentId = getComponentDefIdForDiscovery (model, manufacturer,
                                                   componentTypeId);
    }
    else {
      componentId = getComponentDefIdForDiscovery ("Unknown Workstation",
                                                   manufacturer, componentTypeId);
    }

    // fillGeneratedValues gives the new Resources row its generated values, such as the id, before
    // it is returned. The row is never persisted here, so the caller must add it.
    DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    Row resourceRow = new Row("Resources");
    tempDO.addRow(resourceRow);
    tempDO = DataAccess.fillGeneratedValues(tempDO);
    resourceRow = tempDO.getFirstRow("Resources");
    resourceRow.set ("RESOURCENAME", wsName);
    resourceRow.set ("COMPONENTID", componentId);
    resourceRow.set ("RESOURCESTATEID",
                     getAssetStateId ("In Store"));

    logger.log (Level.INFO, "Going to add asset : {0}", dObject);
    return resourceRow;
  }

  /**
   * Returns the id of the first state whose STATEDESC equals assetState, or null when none does.
   */
  public Long getAssetStateId (String assetState)
                        throws Exception {
    Long asStateId = null;
    Criteria criteria = new Criteria (new Column ("ResourceState", "STATEDESC"),
                                      assetState, 0);
    DataObject asStDo = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                     .get ("ResourceState", criteria);

    if (asStDo.containsTable ("ResourceState")) {
      Row asStRow = (Row) asStDo.getFirstRow ("ResourceState");
      asStateId = (Long) asStRow.get ("RESOURCESTATEID");
    }

    return asStateId;
  }

  /**
   * Always returns "Desktops", whatever model is given.
   */
  public String getWorkstationType (String model)
                             throws Exception {
    return new String ("Desktops");
  }

  /**
   * Only the exact, case-sensitive "Desktops" gives a Desktop row; every other value gives a
   * Laptop row. A null type throws NullPointerException. Both rows carry the WORKSTATIONID of
   * siRow.
   */
  public Row getWorkstationTypeRow (String type, Row siRow)
                             throws Exception {
    Row typeRow = null;

    if (type.equals ("Desktops")) {
      typeRow = new Row ("Desktop");
      typeRow.set ("WORKSTATIONID", siRow.get ("WORKSTATIONID"));
    }
    else {
      typeRow = new Row ("Laptop");
      typeRow.set ("WORKSTATIONID", siRow.get ("WORKSTATIONID"));
    }

    return typeRow;
  }

  /**
   * Returns the workstation name of the first SystemInfo row with this service tag, or null. With
   * duplicate tags, which row wins is not defined here.
   */
  public String getWorkStationWithServiceTag (String serviceTag)
                                       throws Exception {
    String wsName = null;
    Row siRow;
    Criteria criteria = new Criteria (new Column ("SystemInfo", "SERVICETAG"),
                                      serviceTag, 0);
    DataObject siDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                   .get ("SystemInfo", criteria);

    if (siDO.containsTable ("SystemInfo")) {
      siRow = (Row) siDO.getFirstRow ("SystemInfo");
      wsName = (String) siRow.get ("WORKSTATIONNAME");
    }

    return wsName;
  }

  /**
   * Returns the category name for the id, or null when the id matches nothing.
   */
  public String getCategory (Long categoryId)
                      throws Exception {
    String category = null;
    Criteria criteria = new Criteria (new Column ("ResourceCategory",
                                                  "RESOURCECATEGORYID"),
                                      categoryId, 0);
    DataObject categoryDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceCategory", criteria);

    if (categoryDO.containsTable ("ResourceCategory")) {
      category = (String) categoryDO.getFirstValue ("ResourceCategory",
                                                    "CATEGORY");
    }

    return category;
  }

  /**
   * Returns the first id whose CATEGORY equals category, or null.
   */
  public Long getCategoryId (String category)
                      throws Exception {
    System.out.println ("categoryyyyyyyyyyy111111111111 " + category);

    Long categoryId = null;
    Criteria criteria = new Criteria (new Column ("ResourceCategory", "CATEGORY"),
                                      category, 0);
    DataObject categoryDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceCategory", criteria);

    if (categoryDO.containsTable ("ResourceCategory")) {
      categoryId = (Long) categoryDO.getFirstValue ("ResourceCategory",
                                                    "RESOURCECATEGORYID");
    }

    System.out.println ("categoryIdddddddddd " + categoryId);

    return categoryId;
  }

  /**
   * Returns the first RESOURCETYPEID whose TYPE equals type, or null.
   */
  public Long getResourceTypeId (String type)
                          throws Exception {
    System.out.println ("categoryyyyyyyyyyy111111111111 " + type);

    Long categoryId = null;
    Criteria criteria = new Criteria (new Column ("ResourceType", "TYPE"), type,
                                      0);
    DataObject categoryDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceType", criteria);

    if (categoryDO.containsTable ("ResourceType")) {
      categoryId = (Long) categoryDO.getFirstValue ("ResourceType",
                                                    "RESOURCETYPEID");
    }

    System.out.println ("categoryIdddddddddd " + categoryId);

    return categoryId;
  }

  /**
   * Despite the name, this returns ResourceType.TYPE for the definition, reached through
   * ResourceCategory rather than directly through ComponentType. Returns null when the id matches
   * nothing.
   */
  public String getCategoryForComponentDefinition (Long componentDefId)
                                            throws Exception {
    String category = null;
    SelectQuery sq = new SelectQueryImpl (new Table ("ComponentDefinition"));
    String[] column = { "COMPONENTTYPEID" };
    Join j = new Join ("ComponentDefinition", "ComponentType", column, column,
                       1);

    String[] column1 = { "RESOURCECATEGORYID" };
    Join j1 = new Join ("ComponentType", "ResourceCategory", column1, column1,
                        1);

    String[] column2 = { "RESOURCETYPEID" };
    Join j2 = new Join ("ResourceCategory", "ResourceType", column2, column2,
                        1);

    sq.addJoin (j);
    sq.addJoin (j1);
    sq.addJoin (j2);

    Criteria criteria = new Criteria (new Column ("ComponentDefinition",
                                                  "COMPONENTID"), componentDefId,
                                      0);
    sq.setCriteria (criteria);
    sq.addSelectColumn (new Column ("ResourceType", "*"));

    DataObject assetCategoryDO = ResourcesUtil.getInstance ()
                                              .getPersistenceRemote ().get (sq);

    if (assetCategoryDO.containsTable ("ResourceType")) {
      category = (String) assetCategoryDO.getFirstValue ("ResourceType",
                                                         "TYPE");
    }

    return category;
  }

  /**
   * Maps RESOURCECATEGORYID to CATEGORY for all categories. The table is empty when there are
   * none.
   */
  public Hashtable getCategoryDetails ()
                                throws Exception {
    Hashtable ht = new Hashtable ();
    DataObject categories = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceCategory",
                                               (Criteria) null);

    if (categories.containsTable ("ResourceCategory")) {
      Iterator it = categories.getRows ("ResourceCategory");

      while (it.hasNext ()) {
        Row row = (Row) it.next ();
        Long categoryId = (Long) row.get ("RESOURCECATEGORYID");
        String category = (String) row.get ("CATEGORY");
        ht.put (categoryId, category);
      }
    }

    return ht;
  }

  /**
   * Maps RESOURCETYPEID to TYPE for all resource types. The table is empty when there are none.
   */
  public Hashtable getResourceTypeDetails ()
                                    throws Exception {
    Hashtable ht = new Hashtable ();
    DataObject categories = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceType", (Criteria) null);

    if (categories.containsTable ("ResourceType")) {
      Iterator it = categories.getRows ("ResourceType");

      while (it.hasNext ()) {
        Row row = (Row) it.next ();
        Long categoryId = (Long) row.get ("RESOURCETYPEID");
        String category = (String) row.get ("TYPE");
        ht.put (categoryId, category);
      }
    }

    return ht;
  }

  /**
   * STARTTIME is the epoch time in milliseconds when this row is built, not when it is saved.
   */
  public Row getAssetStateHistoryRow (Row assetRow)
                               throws Exception {
    Row assetStateHistoryRow = new Row ("ResourceStateHistory");
    assetStateHistoryRow.set ("RESOURCEID", assetRow.get ("RESOURCEID"));
    assetStateHistoryRow.set ("RESOURCESTATEID",
                              assetRow.get ("RESOURCESTATEID"));
    assetStateHistoryRow.set ("STARTTIME",
                              new Long (System.currentTimeMillis ()));

    return assetStateHistoryRow;
  }

  /**
   * Returns one Hashtable per "Asset" component type with keys componentTypeName, link and
   * childList. childList holds one Hashtable per definition with componentName and link.
   */
  public List getProductCategoryList ()
                               throws Exception {
    List overAllList = new ArrayList ();

    String[] columns = { "COMPONENTTYPEID" };
    String[] assetCategoryId = { "RESOURCECATEGORYID" };

    SelectQueryImpl sqImpl = new SelectQueryImpl (new Table ("ComponentType"));
    Join join = new Join ("ComponentType", "ComponentDefinition", columns,
                          columns, 1);
    sqImpl.addJoin (join);

    Join join_1 = new Join ("ComponentType", "ResourceCategory",
                            assetCategoryId, assetCategoryId, 1);
    sqImpl.addJoin (join_1);

    String[] resourceTypeId = { "RESOURCETYPEID" };
    Join join_2 = new Join ("ResourceCategory", "ResourceType", resourceTypeId,
                            resourceTypeId, 1);
    sqImpl.addJoin (join_2);

    sqImpl.setCriteria (new Criteria (new Column ("ResourceType", "TYPE"),
                                      "Asset", 0));

    sqImpl.addSelectColumn (new Column ("ComponentDefinition", "*"));
    sqImpl.addSelectColumn (new Column ("ComponentType", "*"));

    DataObject compDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                     .get (sqImpl);

    if (compDO.containsTable ("ComponentType")) {
      Iterator rows = compDO.getRows ("ComponentType");

      while (rows.hasNext ()) {
        Row row = (Row) rows.next ();
        String componentTypeName = (String) row.get ("COMPONENTTYPENAME");
        Long componentTypeId = (Long) row.get ("COMPONENTTYPEID");

        Hashtable compTypeHt = new Hashtable ();
        compTypeHt.put ("componentTypeName", componentTypeName);
        // Links are built by plain concatenation. For example, type "Workstation" and componentId
        // 5 give "/AssetListView.do?Type=Workstation&componentId=5".
        compTypeHt.put ("link",
                        "/AssetListView.do?Type=" + componentTypeName +
                        "&isFirst=true");

        List ls = new ArrayList ();

        Criteria criteria = new Criteria (new Column ("ComponentDefinition",
                                                      "COMPONENTTYPEID"),
                                          componentTypeId, 0);
        // Definitions are filtered in memory from the same fetched DataObject, so no extra query
        // runs per component type.
        Iterator cdrows = compDO.getRows ("ComponentDefinition", criteria);

        while (cdrows.hasNext ()) {
          Hashtable compDefHt = new Hashtable ();
          Row cdRow = (Row) cdrows.next ();
          String componentName = (String) cdRow.get ("COMPONENTNAME");
          Long componentId = (Long) cdRow.get ("COMPONENTID");
          compDefHt.put ("componentName", componentName);
          compDefHt.put ("link",
                         "/AssetListView.do?Type=" + componentTypeName +
                         "&componentId=" + componentId);
          ls.add (compDefHt);
        }

        compTypeHt.put ("childList", ls);
        overAllList.add (compTypeHt);
      }
    }

    return overAllList;
  }

  /**
   * Returns the cost factor description for the id, or null when the id matches nothing.
   */
  public String getCostFactor (Long costFactorId)
                        throws Exception {
    String costFactor = null;
    Criteria criteria = new Criteria (new Column ("ResourceCostFactor",
                                                  "RESOURCECOSTFACTORID"),
                                      costFactorId, 0);
    DataObject costDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                     .get ("ResourceCostFactor", criteria);

    if (costDO.containsTable ("ResourceCostFactor")) {
      Row row = (Row) costDO.getFirstRow ("ResourceCostFactor");
      costFactor = (String) row.get ("COSTFACTORDESC");
    }

    return costFactor;
  }

  public Row getResourceRow ()
                      throws Exception {
    Row row = new Row ("Resources");

    return row;
  }

  /**
   * Looks up a component type by name and creates it when missing. Creating it is a side effect of
   * a read-style call. New types always get the "IT" category and the "Asset" resource type. If
   * either is absent, the column is set to null.
   */
  public synchronized Long getComponentTypeId (String componentType)
                                        throws Exception {
    Criteria c = new Criteria (new Column ("ComponentType", "COMPONENTTYPENAME"),
                               componentType, 2);
    System.out.println ("ssssssssssssssss " + c + " dddddddd " + componentType);

    Long componentTypeId = (Long) DBUtilities.getInstance ()
                                             .getResultObject ("ComponentType",
                                                               c,
                                                               "COMPONENTTYPEID");

    System.out.println ("componentTypeIdddddddd " + componentTypeId);

    if (componentTypeId == null) {
      DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                        .constructDataObject ();
      Row row = new Row ("ComponentType");
      row.set ("COMPONENTTYPENAME", componentType);
      row.set("RESOURCECATEGORYID",getInstance().getCategoryId("IT"));
      row.set("RESOURCETYPEID",getInstance().getResourceTypeId("Asset"));
      dObject.addRow (row);
      dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().add (dObject);
      componentTypeId = (Long) dObject.getFirstRow ("ComponentType")
                                      .get ("COMPONENTTYPEID");
    }

    return componentTypeId;
  }

  /**
   * Finds a definition by name or creates one under componentTypeId. The lookup ignores
   * componentTypeId, so a name already used under another type returns that other definition.
   */
  public synchronized Long getComponentDefId (String type, Long componentTypeId)
                                       throws Exception {
    Long componentDefId = null;
    Criteria c = new Criteria (new Column ("ComponentDefinition", "COMPONENTNAME"),
                               type, 2);
    componentDefId = (Long) DBUtilities.getInstance ().getResultObject ("ComponentDefinition",
                                                                        c,
                                                                        "COMPONENTID");

    if (componentDefId != null) {
      return componentDefId;
    }

    DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                      .constructDataObject ();
    Row cRow = new Row ("ComponentDefinition");
    cRow.set ("COMPONENTNAME", type);
    cRow.set ("COMPONENTTYPEID", componentTypeId);
    dObject.addRow (cRow);

    dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().add (dObject);
    componentDefId = (Long) dObject.getFirstRow ("ComponentDefinition")
                                   .get ("COMPONENTID");

    return componentDefId;
  }

  /**
   * Synchronized on the instance so that two discoveries of the same new model within this
   * instance do not both miss the lookup and both insert a definition.
   */
  public synchronized Long getComponentDefIdForDiscovery (String discoveredModel,
                                                          String manufacturer,
                                                          Long componentTypeId)
                                                   throws Exception {
    Long componentDefId = null;
    // The match is on exact model name only, not on componentTypeId or manufacturer. An existing
    // definition with the same name under another component type is reused as is.
    Criteria c = new Criteria (new Column ("ComponentDefinition", "COMPONENTNAME"),
                               discoveredModel, 0, false);
    componentDefId = (Long) DBUtilities.getInstance ().getResultObject ("ComponentDefinition",
                                                                        c,
                                                                        "COMPONENTID");

    if (componentDefId != null) {
      return componentDefId;
    }

    DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                      .constructDataObject ();
    Row cRow = new Row ("ComponentDefinition");
    cRow.set ("COMPONENTNAME", discoveredModel);
    cRow.set ("COMPONENTTYPEID", componentTypeId);

    if (manufacturer != null) {
      cRow.set ("MANUFACTURERNAME", manufacturer);
    }

    dObject.addRow (cRow);

    // Suspends the caller's transaction so the new definition is added outside it, which the log
    // message gives as a way to avoid a deadlock. If no transaction is active, suspend returns
    // null and nothing is resumed afterwards.
    Transaction txn1 = null;
    logger.log (Level.INFO, "Transction is being suspended to avoid dead lock .....");
    txn1 = DataAccess.getTransactionManager ().suspend ();

      try{
      dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().add (dObject);
      }
      catch(Exception e){
      System.out.println("Error while Adding Dataobject"+dObject);
       }
      finally{
      if (txn1 != null) {
          DataAccess.getTransactionManager ().resume (txn1);
          logger.log (Level.INFO, "Transaction is being resumed .....");
    }
    }

    componentDefId = (Long) dObject.getFirstRow ("ComponentDefinition")
                                   .get ("COMPONENTID");

    return componentDefId;
  }

    /**
     * Maps each group name to Properties holding GroupId and IsStaticGroup. Returns an empty map
     * when there are no groups.
     */
    public TreeMap getGroups() throws Exception{
	Hashtable groups = new Hashtable();
        // Keys are ordered by AlphabeticSortImpl. A repeated group name keeps only the last row
        // read.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl()); // Sorting the Map with Keys.
	DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",(Criteria) null);
	if(groupDO.containsTable("ResourceGroup")){
	    Iterator it = groupDO.getRows("ResourceGroup");

	    while(it.hasNext()){
		    Row resourceGroupRow = (Row) it.next();
		Long gId = (Long)resourceGroupRow.get("GROUPID");
		String groupName = (String)resourceGroupRow.get("GROUPNAME");
		Boolean isStaticGroup = (Boolean)resourceGroupRow.get("ISSTATICGROUP");
		// Properties does not accept null values, so a null GROUPID or ISSTATICGROUP throws
		// NullPointerException.
		Properties prop = new Properties();
		prop.put("GroupId",gId);
		prop.put("IsStaticGroup",isStaticGroup);
                tm.put(groupName,prop);
	    }

	}
	return tm;
    }

    /**
     * Returns the Product Types (ComponentType names) for the given category ( ex: Software ) 
     * example: Listy = ((Software==/SoftwareListView.do),(Anti-Virus==/AssetListView.do?Type=Anti-Virus&isFirst=true))
     */
    public TreeMap getProductTypes(String category, String type) throws Exception{
	// The result is ordered by the TreeMap's natural String order, not by the SQL sort column.
	TreeMap compTypeHt = new TreeMap();
	String columns[] = {"COMPONENTTYPEID"};
	String[] assetCategoryId = {"RESOURCECATEGORYID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
		Criteria c = null;
		// With no category the ResourceCategory join is skipped and only the ResourceType filter
		// applies. For example, category "Software" and type "Asset" require both to match.
		if(category != null){
		    Join join_1 = new Join("ComponentType","ResourceCategory",assetCategoryId,assetCategoryId,1);
		    sqImpl.addJoin(join_1);
			c = new Criteria(new Column("ResourceCategory","CATEGORY"),category,0);
		}
		String resourceTypeId[] = {"RESOURCETYPEID"};
		Join join_2 = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
		sqImpl.addJoin(join_2);
		if(c == null){
			c = new Criteria(new Column("ResourceType","TYPE"),type,0);
		}
		else{
			c = c.and(new Criteria(new Column("ResourceType","TYPE"),type,0));
		}
		sqImpl.setCriteria(c);
		sqImpl.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME"));
		sqImpl.addSelectColumn(new Column("ComponentType","COMPONENTTYPEID"));
		sqImpl.addSortColumn(new SortColumn(new Column("ComponentType","COMPONENTTYPENAME"),true));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("ComponentType")){
			Iterator rows = compDO.getRows("ComponentType");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
			    String componentTypeName = (String)row.get("COMPONENTTYPENAME");		    
				Long componentTypeId = (Long)row.get("COMPONENTTYPEID");
				System.out.println("comptypeeeee " + componentTypeName + " componentTypeId " +componentTypeId);
			    // A null COMPONENTTYPENAME throws NullPointerException here. A repeated name
			    // overwrites the earlier entry.
			    if(componentTypeName.equals("Workstation")){
			    	compTypeHt.put(componentTypeName,"/WorkstationListView.do?isServer=false");
			    }
			    else if (componentTypeName.equals("Server")){
			    	compTypeHt.put(componentTypeName,"/WorkstationListView.do?isServer=true");
			    }
			    else if (componentTypeName.equals("Software")){
			    	compTypeHt.put(componentTypeName,"/SoftwareListView.do");
			    }
			    else{
				compTypeHt.put(componentTypeName,"/AssetListView.do?Type="+componentTypeName+"&isFirst=true");
			    }
			}
		}
		return compTypeHt;
    }

    /**
     * Returns the id of the first row whose COMPLIANCETYPE matches, or null when none matches.
     */
    public Long getSWComplianceTypeId(String swComplianceType) throws Exception{
    	Long swComplianceTypeId = null;
    	Criteria criteria = new Criteria(new Column("SWComplianceType", "COMPLIANCETYPE"),swComplianceType,0);
    	DataObject swComplianceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWComplianceType",criteria);
    	if(swComplianceDO.containsTable("SWComplianceType")){
    		swComplianceTypeId = (Long)swComplianceDO.getFirstValue("SWComplianceType","SWCOMPLIANCETYPEID");
    	}
    	
    	
    	return swComplianceTypeId;
    }

    
    /**
     * Returns the id of the first matching SOFTWARECATEGORY row, or null when none matches.
     */
    public Long getSWCategoryId(String swCategory) throws Exception{
    	
    	Long swCategoryId = null;
    	Criteria criteria = new Criteria(new Column("SoftwareCategory", "SOFTWARECATEGORY"),swCategory,0);
    	DataObject swCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareCategory",criteria);
    	if(swCategoryDO.containsTable("SoftwareCategory")){
    		swCategoryId = (Long)swCategoryDO.getFirstValue("SoftwareCategory","SOFTWARECATEGORYID");
    	}
    	
    	return swCategoryId;
    }

    
    /**
     * Returns the id of the first matching SOFTWARETYPE row, or null when none matches.
     */
    public Long getSoftwareTypeId(String softwareType) throws Exception{
    	
    	Long softwareTypeId = null;
    	
    	Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"),softwareType,0);
    	DataObject swtypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareType",criteria);
    	if(swtypeDO.containsTable("SoftwareType")){
    		softwareTypeId = (Long)swtypeDO.getFirstValue("SoftwareType","SOFTWARETYPEID");
    	}
    	
    	return softwareTypeId;
    }

    
    /**
     * Maps RESOURCEID to RESOURCENAME for every resource whose ResourceType is "Asset".
     */
    public Hashtable getAllAssets() throws Exception{
	Hashtable ht = new Hashtable();
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsSQL();
	sqImpl.addSelectColumn(new Column("Resources","*"));
	// A Hashtable keeps no order, so this sort does not carry into the returned map. A null
	// RESOURCENAME would throw in put.
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	return ht;
    }

    /**
     * Maps RESOURCEID to RESOURCENAME for the assets whose ResourceOwner row has this USERID.
     */
    public Hashtable getAssetsByUser(Long userID) throws Exception{
	Hashtable ht = new Hashtable();
	DataObject resourceDO = this.getAssetsDOByUser(userID);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	logger.log(Level.FINE,"getAssetsByUser >>> Assets owned by User "+ userID +"  >>>> {0}", ht);
	return ht;
    }

    private DataObject getAssetsDOByUser(Long userID) throws Exception{
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsOwnedSQL();
	Criteria criteria = new Criteria(new Column("ResourceOwner","USERID"),userID,0);
	sqImpl.setCriteria(criteria);
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	logger.log(Level.FINE,"getAssetsDOByUser >>>> Assets owned by user  DO >>> ",resourceDO);
	return resourceDO;
    }

    /**
     * Maps RESOURCEID to RESOURCENAME for the assets whose ResourceOwner row has this DEPTID.
     */
    public Hashtable getAssetsByDept(Long deptID) throws Exception{
	Hashtable ht = new Hashtable();
	DataObject resourceDO = this.getAssetsDOByDept(deptID);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	logger.log(Level.FINE,"getAssetsByDept >>> Assets owned by Dept "+ deptID +"  >>>> {0}", ht);
	return ht;
    }

    private DataObject getAssetsDOByDept(Long deptID) throws Exception{
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsOwnedSQL();
	Criteria criteria = new Criteria(new Column("ResourceOwner","DEPTID"),deptID,0);
	sqImpl.setCriteria(criteria);
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	logger.log(Level.FINE,"getAssetsDOByDept >>>> Assets owned by user  DO >>> ",resourceDO);
	return resourceDO;
    }

    

    /**
     *  Returns all Assets(Resources) by given component name/id as Hashtable(resourcesID, resourceName)
     */
    public Hashtable getAllAssetsByComponentType(Object componentType) throws Exception{
	Hashtable ht = new Hashtable();
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsSQL();
	Criteria criteria = null;
	// The class is checked by exact name, so a Long or any other type gets no component filter and
	// returns assets of every component type. A null componentType throws NullPointerException.
	if(componentType.getClass().getName().equals("java.lang.Integer")){
	    criteria = new Criteria(new Column("ComponentType","COMPONENTTYPEID"),componentType,0);
	}else if(componentType.getClass().getName().equals("java.lang.String")){
	    criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),componentType,0);
	}else{
	    logger.log(Level.INFO,"Conponent Type[{0}] is neither String or Integer so criteria will be NULL",componentType);
	}
	if(criteria != null)
	    sqImpl.setCriteria(criteria);
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	return ht;
    }

    /**
     * Adds ResourceOwner, joined on RESOURCEID, to the asset query so callers can filter by owner.
     */
    public SelectQuery getAllAssetsOwnedSQL(){
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsSQL();
	Join joinOwner = new Join("Resources","ResourceOwner",new String[] { "RESOURCEID" },new String[] { "RESOURCEID" },2);
	sqImpl.addJoin(joinOwner);
	logger.log(Level.FINE,"getAllAssetsOwnedSQL >> "+sqImpl);
	return sqImpl;
    }

    public SelectQuery getAllAssetsSQL(){
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllResourcesSQL();
	// Restricts the query to resources whose ResourceType.TYPE is "Asset".
	Criteria criteria = new Criteria(new Column("ResourceType","TYPE"),"Asset",0);
	sqImpl.setCriteria(criteria);
	logger.log(Level.FINE,"All assets SQL >>> "+sqImpl);
	return sqImpl;
    }

    /**
     * Get's all resources as SQL Object, joined with ComponentDefinition, ComponentType and ResourceType.
     */
    public SelectQuery getAllResourcesSQL(){
	String component_id[] = {"COMPONENTID"};
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
	// The joins are added in chain order: each one starts from a table joined just before it.
	Join join = new Join("Resources","ComponentDefinition",component_id,component_id,2);
	sqImpl.addJoin(join);
	String componentTypeId[] = {"COMPONENTTYPEID"};
	Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
	sqImpl.addJoin(join_compType);
	String resourceTypeId[] = {"RESOURCETYPEID"};
	Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
	sqImpl.addJoin(join_resourceType);		
	return sqImpl;
    }

    
    /*
     * Get's all resources by given Product ID
     */
    public Hashtable getAllResourcesForProduct(Long productId) throws Exception{
	Hashtable ht = new Hashtable();
	String component_id[] = {"COMPONENTID"};
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
	Join join = new Join("Resources","ComponentDefinition",component_id,component_id,2);
	sqImpl.addJoin(join);
	String componentTypeId[] = {"COMPONENTTYPEID"};
	Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
	sqImpl.addJoin(join_compType);
	String resourceTypeId[] = {"RESOURCETYPEID"};
	Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
	sqImpl.addJoin(join_resourceType);
	
	
	// "Product" here means a ComponentDefinition id. There is no ResourceType filter, so resources
	// of any type are returned.
	Criteria criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTID"), productId, 0);
	sqImpl.setCriteria(criteria);
	
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	Iterator it = resourceDO.getRows("Resources");

	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	return ht;
    }

    /*
     * Get's all resources by given Product Type ID
     */
    public Hashtable getAllResourcesForProductType(Long productTypeId) throws Exception{
    	Hashtable ht = new Hashtable();
    	String component_id[] = {"COMPONENTID"};
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
    	Join join = new Join("Resources","ComponentDefinition",component_id,component_id,2);
    	sqImpl.addJoin(join);
    	String componentTypeId[] = {"COMPONENTTYPEID"};
    	Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
    	sqImpl.addJoin(join_compType);
    	String resourceTypeId[] = {"RESOURCETYPEID"};
    	Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
    	sqImpl.addJoin(join_resourceType);


    	// Filters on ComponentType id. There is no ResourceType filter, so this is not limited to
    	// assets.
    	Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), productTypeId, 0);
    	sqImpl.setCriteria(criteria);

    	sqImpl.addSelectColumn(new Column("Resources","*"));
    	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
    	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	Iterator it = resourceDO.getRows("Resources");

    	while(it.hasNext()){
    		Row row = (Row)it.next();
    		Long resourceId = (Long)row.get("RESOURCEID");
    		String resourceName = (String)row.get("RESOURCENAME");
    		ht.put(resourceId,resourceName);
    	}
    	return ht;
    }

    
    
    
    
    /**
     * Returns the state and owner history of the given resource, with the users and departments involved.
     */
    public DataObject getResourceOwnerHistory(Long resourceId) throws Exception{
        
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceStateHistory"));
	String stateHistoryId[] = {"STATEHISTORYID"};
	Join join = new Join("ResourceStateHistory","ResourceOwnerHistory",stateHistoryId,stateHistoryId,1);
	sqImpl.addJoin(join);
	String stateId[] = {"RESOURCESTATEID"};
	Join join_resourceState = new Join("ResourceStateHistory","ResourceState",stateId,stateId,1);
	sqImpl.addJoin(join_resourceState);
	String assetOwnerId[] = {"RESOURCEOWNERID"};
	Join join_1 = new Join("ResourceOwnerHistory","ResourceAssociationHistory",assetOwnerId,assetOwnerId,1);
	sqImpl.addJoin(join_1);
	String asstToResourceId[] = {"ASSTTORESOURCEID"};
	String rId[] = {"RESOURCEID"};
	// Resources is reached through ASSTTORESOURCEID, so these Resources rows are the associated
	// resources in the history, not the resource given by resourceId.
	Join join_Resources = new Join("ResourceAssociationHistory","Resources",asstToResourceId,rId,1);
	sqImpl.addJoin(join_Resources);
	String userId[] = {"USERID"};
	Join join_sdUser = new Join("ResourceOwnerHistory","SDUser",userId,userId,1);
	sqImpl.addJoin(join_sdUser);
	String user_Id [] = {"USER_ID"};
	// SDUser.USERID is matched to AaaUser.USER_ID; the column names differ on the two sides.
	Join join_aaaUser = new Join("SDUser", "AaaUser",userId,user_Id,1);
	sqImpl.addJoin(join_aaaUser);
        String deptId[] = {"DEPTID"};
        Join join_dept = new Join("ResourceOwnerHistory","DepartmentDefinition",deptId,deptId,1);
	sqImpl.addJoin(join_dept); 
        // SDUser and AaaUser are joined three times: for the owner, for the user on the state
        // history row, and for the task user. The aliases keep the three copies apart, and the
        // select columns below must name each alias to get its rows back.
        Join join_sdUserRSH = new Join("ResourceStateHistory","SDUser",userId,userId,"ResourceStateHistory","SDUserRSH",1);
	sqImpl.addJoin(join_sdUserRSH);
        Join join_aaaUserRSH = new Join("SDUser","AaaUser",userId,user_Id,"SDUserRSH","AAAUserRSH",1);
	sqImpl.addJoin(join_aaaUserRSH);
        String taskUserId[] = {"TASKUSERID"};
        Join join_sdUserAOH = new Join("ResourceOwnerHistory","SDUser",taskUserId,userId,"ResourceOwnerHistory","SDUserAOH",1);
	sqImpl.addJoin(join_sdUserAOH);
        Join join_aaaUserAOH = new Join("SDUser","AaaUser",userId,user_Id,"SDUserAOH","AAAUserAOH",1);
	sqImpl.addJoin(join_aaaUserAOH);	
	// Only history rows of this resource are returned. The caller reads the joined tables from the
	// returned DataObject.
	sqImpl.setCriteria(new Criteria(new Column("ResourceStateHistory", "RESOURCEID"), resourceId,0));
	sqImpl.addSelectColumn(new Column("ResourceStateHistory","*"));
	sqImpl.addSelectColumn(new Column("ResourceState","*"));
	sqImpl.addSelectColumn(new Column("ResourceOwnerHistory","*"));
	sqImpl.addSelectColumn(new Column("ResourceAssociationHistory","*"));
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSelectColumn(new Column("SDUser","*"));	
	sqImpl.addSelectColumn(new Column("AaaUser","*"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition","*"));
        sqImpl.addSelectColumn(new Column("SDUserRSH","*"));	
	sqImpl.addSelectColumn(new Column("AAAUserRSH","*"));
        sqImpl.addSelectColumn(new Column("SDUserAOH","*"));	
	sqImpl.addSelectColumn(new Column("AAAUserAOH","*"));
	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	return compDO;    
    }

    /**
     * Handle's Owner Change of asset
     */
    public void handleOwnerChange(Long resourceId, String user, String department, boolean isLease, Long startTime, Long endTime, Long userId) throws Exception{
	// set State
	Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
	// The state change runs first because its history id is stored in the owner history row below,
	// which links the two records.
	Long stateHistoryId = this.handleState(resourceId, activeStateId, userId, false); // Changing state to "In Use"
	System.out.println("resourceIdddddddddddddd "+resourceId);
        DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	// The lease row is written only when isLease is true; otherwise startTime and endTime are not
	// used.
	if(isLease){// Adding Lease Details if the Asset is being Leased
	    Row rlRow = new Row("ResourceLease");
	    rlRow.set("RESOURCEID",resourceId);
	    rlRow.set("STARTTIME",startTime);
	    rlRow.set("ENDTIME",endTime);
	    newDO.addRow(rlRow);
	}
	
	// The owner history start time is the current clock, not startTime.
	Long time = System.currentTimeMillis();
	Long ownerUserId = null; 
	Long deptId = null; 
	// user and department carry numeric ids as text; a non-numeric value throws
	// NumberFormatException before anything is added here. A null leaves USERID or DEPTID null.
	if(user != null)
	    ownerUserId = new Long(user);
	if(department != null)
	    deptId = new Long(department);

	// This row records the current owner. USERID and DEPTID may be null when user or department is
	// absent.
	Row row = new Row("ResourceOwner");
	row.set("RESOURCEID",resourceId);
	row.set("USERID",ownerUserId);
	row.set("DEPTID",deptId);
	newDO.addRow(row);

	Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
	assetOwnerHistoryRow.set("RESOURCEID",resourceId);
	assetOwnerHistoryRow.set("STARTTIME",time);
	assetOwnerHistoryRow.set("STATEHISTORYID",stateHistoryId);
	assetOwnerHistoryRow.set("ISLEASED", new Boolean(isLease));
	assetOwnerHistoryRow.set("TASKUSERID",userId);	
	assetOwnerHistoryRow.set("USERID", ownerUserId);
	assetOwnerHistoryRow.set("DEPTID", deptId);
	newDO.addRow(assetOwnerHistoryRow);
	// The lease, owner and owner history rows are all sent in this one add call.
	ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);


	// Associated resources are updated only after the owner rows are added, and each is passed
	// this resource's id as a string.
	List associatedResources = this.getImmediateAssociatedResources(resourceId);
	for(int i=0;i<associatedResources.size();i++){
	    Long rId = (Long)associatedResources.get(i);
	    this.handleAssociationChange(rId, resourceId.toString(),userId);
	}
    }

	/**
	 * Gives resourceId the owner of the asset with ID asset, links the two, and then repeats this
	 * for each resource directly associated to resourceId, so owners flow down the association
	 * tree. asset must parse as a Long, or new Long throws NumberFormatException.
	 */
	public void handleAssociationChange(Long resourceId, String asset,
			Long taskUserId) throws Exception {
		Long activeStateId = getInstance().getAssetStateId("In Use");
		// This must run before the new ResourceOwner row is added. handleState may call
		// deAssignResource, which deletes every ResourceOwner row for resourceId, and after this
		// point that would include the row just created.
		Long stateHistoryId = handleState(resourceId, activeStateId, taskUserId, false);
		System.out.println("resourceIdddddddddddddd " + resourceId);
		DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Long time = (System.currentTimeMillis());
		Long assetId = new Long(asset);
		Long userId = null;
		Long deptId = null;
		// If the asset has no owner row, userId and deptId stay null and the resource is still
		// linked, with no owner.
		Criteria c = new Criteria(new Column("ResourceOwner", "RESOURCEID"),
				assetId, 0);
		DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.get("ResourceOwner", c);
		if (ownerDO.containsTable("ResourceOwner")) {
			Row resourceOwnerRow = ownerDO.getFirstRow("ResourceOwner");
			userId = (Long) resourceOwnerRow.get("USERID");
			deptId = (Long) resourceOwnerRow.get("DEPTID");
		}

		Row row = new Row("ResourceOwner");
		row.set("RESOURCEID", resourceId);
		row.set("USERID", userId);
		row.set("DEPTID", deptId);

		newDO.addRow(row);

		Row resourceAssociationRow = new Row("ResourceAssociation");
		// The association points at the owner row through RESOURCEOWNERID, so it is read from the
		// owner row built above rather than set on its own.
		resourceAssociationRow.set("RESOURCEOWNERID", row.get("RESOURCEOWNERID"));
		resourceAssociationRow.set("RESOURCEID", row.get("RESOURCEID"));
		resourceAssociationRow.set("ASSTTORESOURCEID", assetId);

		newDO.addRow(resourceAssociationRow);

		Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
		assetOwnerHistoryRow.set("RESOURCEID", resourceId);
		assetOwnerHistoryRow.set("STARTTIME", time);
		assetOwnerHistoryRow.set("STATEHISTORYID", stateHistoryId);
		assetOwnerHistoryRow.set("TASKUSERID", taskUserId);
		assetOwnerHistoryRow.set("USERID", userId);
		assetOwnerHistoryRow.set("DEPTID", deptId);

		newDO.addRow(assetOwnerHistoryRow);

		Row resoAssoHistoryRow = new Row("ResourceAssociationHistory");
		resoAssoHistoryRow.set("RESOURCEOWNERID", assetOwnerHistoryRow
				.get("RESOURCEOWNERID"));
		resoAssoHistoryRow.set("RESOURCEID", assetOwnerHistoryRow
				.get("RESOURCEID"));
		resoAssoHistoryRow.set("ASSTTORESOURCEID", assetId);

		newDO.addRow(resoAssoHistoryRow);

		ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);

		// propagate the association change to the directly associated resources
		List associatedResources = getImmediateAssociatedResources(resourceId);
		for (int i = 0; i < associatedResources.size(); i++) {
			Long rId = (Long) associatedResources.get(i);

			// Each child is passed this resource's ID as its asset, so it copies the owner just
			// written for this resource. Nothing tracks visited IDs, so the recursion ends only if
			// the associations form no cycle.
			handleAssociationChange(rId, resourceId.toString(), taskUserId);
		}

	}

	/**
	 * Closes the open state history row (ENDTIME null), writes a new one for currentStateId and
	 * returns its STATEHISTORYID. If the state is unchanged, it returns the open row's ID and
	 * writes nothing.
	 */
	public Long handleState(Long resourceId, Long currentStateId, Long userId,
			boolean changeStateForAssociatedResources) throws Exception {
		Long stHistoryId = null;
		Criteria criteria = new Criteria(new Column("ResourceStateHistory",
				"RESOURCEID"), resourceId, 0);
		criteria = criteria.and(new Criteria(new Column("ResourceStateHistory",
				"ENDTIME"), null, 0));
		DataObject resoStHistoryDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get("ResourceStateHistory", criteria);
		Long inStoreStateId = getInstance().getAssetStateId("In Store");
		Long activeStateId = getInstance().getAssetStateId("In Use");
		Long inRepairStateId = getInstance().getAssetStateId("In Repair");
		Long expiredStateId = getInstance().getAssetStateId("Expired");
		Long disposedStateId = getInstance().getAssetStateId("Disposed");

		if (resoStHistoryDO.containsTable("ResourceStateHistory")) {
			Row stHisRow = resoStHistoryDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long) stHisRow.get("STATEHISTORYID");
			Long prevStateId = (Long) stHisRow.get("RESOURCESTATEID");
			// Going from In Use or In Repair to In Use, In Store, Expired or Disposed clears lease
			// and owner. This check runs before the unchanged-state return, so In Use to In Use
			// also deassigns.
			if ((prevStateId.equals(activeStateId) || prevStateId.equals(inRepairStateId))
					&& (currentStateId.equals(activeStateId)
							|| currentStateId.equals(inStoreStateId)
							|| currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId))) {
				deAssignResource(resourceId);
			}

			if (prevStateId.equals(currentStateId)) {
				return stHistoryId;
			}
			// The same timestamp ends the old row and starts the new one, so the history intervals
			// meet with no gap.
			Long time = (System.currentTimeMillis());
			stHisRow.set("ENDTIME", time);
			resoStHistoryDO.updateRow(stHisRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(
					resoStHistoryDO);
			Criteria c = new Criteria(
					new Column("Resources", "RESOURCEID"), resourceId, 0);
			DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Resources", c);
			Row resourceRow = newDO.getFirstRow("Resources");
			resourceRow.set("RESOURCESTATEID", currentStateId);
			newDO.updateRow(resourceRow);

			Row row = new Row("ResourceStateHistory");
			row.set("RESOURCEID", resourceId);
			row.set("RESOURCESTATEID", currentStateId);
			row.set("PREVRESOURCESTATEID", prevStateId);
			row.set("USERID", userId);
			row.set("STARTTIME", time);
			newDO.addRow(row);
			newDO = ResourcesUtil.getInstance().getPersistenceRemote().update(
					newDO);
			// STATEHISTORYID is read from the DataObject returned by update, not from the row
			// built above.
			Row newRow = newDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long) newRow.get("STATEHISTORYID");
		} else // no state history exists
		{
			// get the current resource state
			Criteria crit = new Criteria(
					new Column("Resources", "RESOURCEID"), resourceId,
					0);
			DataObject resourceDO = ResourcesUtil.getInstance()
					.getPersistenceRemote().get("Resources", crit);
			Long prevStateId = (Long) resourceDO.getFirstValue("Resources",
					"RESOURCESTATEID");

			if ((prevStateId.equals(activeStateId) || prevStateId.equals(inRepairStateId))
					&& (currentStateId.equals(activeStateId)
							|| currentStateId.equals(inStoreStateId)
							|| currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId))) {
				deAssignResource(resourceId);
			}

			Long time = (System.currentTimeMillis());

			Criteria c = new Criteria(
					new Column("Resources", "RESOURCEID"), resourceId, 0);
			DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Resources", c);
			Row resourceRow = newDO.getFirstRow("Resources");
			resourceRow.set("RESOURCESTATEID", currentStateId);
			newDO.updateRow(resourceRow);

			Row row = new Row("ResourceStateHistory");
			row.set("RESOURCEID", resourceId);
			row.set("RESOURCESTATEID", currentStateId);
			row.set("USERID", userId);
			row.set("STARTTIME", time);
			newDO.addRow(row);
			newDO = ResourcesUtil.getInstance().getPersistenceRemote().update(
					newDO);
			Row newRow = newDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long) newRow.get("STATEHISTORYID");
		}

		// Associated resources go to In Store with the flag false, so the cascade stops at the
		// resources getAssociatedResources returns.
		if (changeStateForAssociatedResources) {
			// get the associated resources and move them to the store state
			List associatedResources = getAssociatedResources(resourceId);
			for (int i = 0; i < associatedResources.size(); i++) {
				Long rId = (Long) associatedResources.get(i);

				handleState(rId, inStoreStateId, userId, false);
			}
		}

		return stHistoryId;
	}

	/**
	 * Returns resources associated to resourceId plus those associated to them: two levels, no
	 * deeper. Gives an empty list when there are none. A resource reachable by more than one path
	 * appears more than once.
	 */
	public List getAssociatedResources(Long resourceId) throws Exception {
		List associatedResources = new ArrayList();
		Criteria criteria = new Criteria(new Column("ResourceAssociation",
				"ASSTTORESOURCEID"), resourceId, 0);
		DataObject resourceAssociationDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get("ResourceAssociation", criteria);
		if (resourceAssociationDO.containsTable("ResourceAssociation")) {
			Long[] rIdList = new Long[resourceAssociationDO
					.size("ResourceAssociation")];
			Iterator it = resourceAssociationDO.getRows("ResourceAssociation");
			int count = 0;
			while (it.hasNext()) {
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
				rIdList[count] = rId;
				count++;
			}
			if (rIdList.length > 0) {
				// second level: resources associated to the associated resources
				criteria = new Criteria(new Column("ResourceAssociation",
						"ASSTTORESOURCEID"), rIdList, 8);
				resourceAssociationDO = ResourcesUtil.getInstance()
						.getPersistenceRemote().get("ResourceAssociation",
								criteria);
				if (resourceAssociationDO.containsTable("ResourceAssociation")) {
					Iterator resoIt = resourceAssociationDO.getRows("ResourceAssociation");
					while (resoIt.hasNext()) {
						Row resourceAssociationRow = (Row) resoIt.next();
						Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
						associatedResources.add(rId);
					}
				}
			}
		}
		return associatedResources;
	}

	/**
	 * Only resources whose ASSTTORESOURCEID is resourceId, with no second level.
	 */
	public List getImmediateAssociatedResources(Long resourceId) throws Exception {
		List associatedResources = new ArrayList();
		Criteria criteria = new Criteria(new Column("ResourceAssociation",
				"ASSTTORESOURCEID"), resourceId, 0);
		DataObject resourceAssociationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceAssociation", criteria);
		if (resourceAssociationDO.containsTable("ResourceAssociation")) {
			Iterator it = resourceAssociationDO.getRows("ResourceAssociation");
			while (it.hasNext()) {
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
			}
		}
		return associatedResources;
	}

	/**
	 * Sets deptId on every ResourceOwner row of the user. update runs even when the user owns
	 * nothing.
	 */
	public void updateDepartmentForUsers(Long userId, Long deptId)  throws Exception {
		Criteria criteria = new Criteria(new Column("ResourceOwner", "USERID"),userId, 0);
		DataObject resourceOwnerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceOwner", criteria);
		if(resourceOwnerDO.containsTable("ResourceOwner")){
			Iterator it = resourceOwnerDO.getRows("ResourceOwner");
			while (it.hasNext()) {
				Row resourceOwnerRow = (Row) it.next();
				resourceOwnerRow.set("DEPTID", deptId);
				resourceOwnerDO.updateRow(resourceOwnerRow);
			}
			}
			ResourcesUtil.getInstance().getPersistenceRemote().update(resourceOwnerDO);
	}

	
	/**
	 * Removes only the first ResourceLease row found, all ResourceOwner rows of the resource, and
	 * ends the open owner history row.
	 */
	public void deAssignResource(Long resourceId) throws Exception {
		Criteria c = new Criteria(new Column("ResourceLease", "RESOURCEID"),resourceId, 0);
		DataObject rlDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceLease", c);
		if(rlDO.containsTable("ResourceLease"))
		{
			Row rlRow = rlDO.getFirstRow("ResourceLease");
			ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
		}
		Criteria deleteCriteria = new Criteria(new Column("ResourceOwner",
				"RESOURCEID"), resourceId, 0);
		// delete the existing owner info
		ResourcesUtil.getInstance().getPersistenceRemote().delete(
				deleteCriteria);

		Criteria criteria = new Criteria(new Column("ResourceOwnerHistory",
				"RESOURCEID"), resourceId, 0);
		criteria = criteria.and(new Criteria(new Column(
				"ResourceOwnerHistory", "ENDTIME"), null,
				0));
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(
				"ResourceOwnerHistory", criteria);
		if (dO.containsTable("ResourceOwnerHistory")) {
			Long time = (System.currentTimeMillis());
			Row asOwnerHistoryRow = dO.getFirstRow("ResourceOwnerHistory");
			asOwnerHistoryRow.set("ENDTIME", time);
			dO.updateRow(asOwnerHistoryRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(dO);
		}
	}

	/**
	 * True only when the resource's type row has TYPE "Asset". Gives false when the joins find no
	 * type row.
	 */
	public boolean isAsset(Long resourceId) throws Exception {
		String[] componentId = { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId,
				1);
		sqImpl.addJoin(join);

		String[] componentTypeId = { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType",
				componentTypeId, componentTypeId, 1);
		sqImpl.addJoin(join_componentType);

		String[] resourceTypeId = { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType",
				resourceTypeId, resourceTypeId, 1);
		sqImpl.addJoin(join_resourceType);

		Criteria c = new Criteria(new Column("Resources", "RESOURCEID"),
				resourceId, 0);
		sqImpl.setCriteria(c);

		sqImpl.addSelectColumn(new Column("ResourceType", "*"));
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (dO.containsTable("ResourceType")) {
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			String resourceType = (String) resourceTypeRow.get("TYPE");
			if (resourceType.equals("Asset")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A resource counts as a workstation when any SystemInfo row has it as WORKSTATIONID.
	 */
	public boolean isWorkstation(Long resourceId) throws Exception {
		Criteria c = new Criteria(new Column("SystemInfo", "WORKSTATIONID"),resourceId, 0);
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo", c);
		if (dO.containsTable("SystemInfo")) {  
				  return true;
				  }
		return false;
	}

	public DataObject getResourceCosts(Long resourceId) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(
				new Table("ResourceCost"));
		String[] costFactorId = { "RESOURCECOSTFACTORID" };
		Join join = new Join("ResourceCost", "ResourceCostFactor",
				costFactorId, costFactorId, 1);
		sqImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("ResourceCost",
				"RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCostFactor", "*"));
		DataObject costDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sqImpl);
		return costDO;
	}

	/**
	 * Component resources associated to resourceId, with their cost rows. The criteria work
	 * through the ResourceOwner and ResourceAssociation joins, so a component with no association
	 * row is not returned.
	 */
	public DataObject getResourceComponentCosts(Long resourceId) throws Exception {
		String[] componentId = { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId,
				2);
		sqImpl.addJoin(join);
		
		String[] componentTypeId = { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType",
				componentTypeId, componentTypeId, 2);
		sqImpl.addJoin(join_componentType);
		
		String[] resourceTypeId = { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType",
				resourceTypeId, resourceTypeId, 2);
		sqImpl.addJoin(join_resourceType);
		
		String[] rId = {"RESOURCEID"};
		Join join_resources= new Join("Resources","ResourceOwner",rId, rId, 2);
		sqImpl.addJoin(join_resources);
		
		String[] resourceOwnerId = {"RESOURCEOWNERID"};

		Join join_resourceOwner = new Join("ResourceOwner", "ResourceAssociation",
				resourceOwnerId, resourceOwnerId,2);
		sqImpl.addJoin(join_resourceOwner);
		
		Join join_resourceCost= new Join("Resources","ResourceCost",rId, rId, 1);
		sqImpl.addJoin(join_resourceCost);
		
		Criteria c = new Criteria(new Column("ResourceAssociation",
				"ASSTTORESOURCEID"), resourceId, 0);
		//filter only for the components
		c = c.and(new Criteria(new Column(
				"ResourceType", "TYPE"), "Component", 0)
				);
		sqImpl.setCriteria(c);
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
		sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
		DataObject costDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		return costDO;
	}

	public DataObject getResourceContracts(Long resourceId) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ContractDetails"));
		String[] contractId = { "CONTRACTID" };
		Join join = new Join("ContractDetails", "MaintenanceContract", contractId, contractId,
				1);
		sqImpl.addJoin(join);
		

		String[] vendorId = { "VENDORID" };
		String[] vendor = { "MAINTENANCEVENDOR" };
		// MaintenanceContract.MAINTENANCEVENDOR matches VendorDefinition.VENDORID, and the
		// vendor's VENDORID then matches AaaOrganization.ORG_ID.
		Join join_vendor = new Join("MaintenanceContract", "VendorDefinition",
				vendor, vendorId, 1);
		sqImpl.addJoin(join_vendor);

		String[] orgId = { "ORG_ID" };
		Join join_aaaOrg = new Join("VendorDefinition", "AaaOrganization",
				vendorId, orgId, 1);
		sqImpl.addJoin(join_aaaOrg);

		Criteria criteria = new Criteria(new Column("ContractDetails",
				"RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("MaintenanceContract", "*"));
		sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));

		DataObject contractDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sqImpl);
		return contractDO;
	}

    
    /**
     * Loads one resource with its lease, location, state, component, type, owner, association,
     * user, department, site, region, organization and system details in a single query.
     */
    public DataObject getResourceDetails(Long rId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        // Every join here is a LEFT join, so a resource with no lease, location, owner or system
        // info still returns its Resources row. The tables that are missing are simply absent from
        // the DataObject, which is what getOwnerDetails checks.
        Join join = new Join("Resources", "ResourceLease", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        Join join_resourceLocation = new Join("Resources", "ResourceLocation", resourceId, resourceId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);
        String[] resourceStateId = {"RESOURCESTATEID"};
        Join join_state = new Join("Resources", "ResourceState", resourceStateId, resourceStateId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_state);
        String[] componentId = {"COMPONENTID"};
        Join join_compDef = new Join("Resources", "ComponentDefinition", componentId, componentId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_compDef);
        String[] componentTypeId = {"COMPONENTTYPEID"};        
        Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_compType);
        String[] resourceTypeId = {"RESOURCETYPEID"};        
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);
        Join join_AssetOwner = new Join("Resources", "ResourceOwner", resourceId, resourceId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetOwner);        
        String[] assetOwnerId = {"RESOURCEOWNERID"};
        Join join_AssetToAsset = new Join("ResourceOwner", "ResourceAssociation", assetOwnerId, assetOwnerId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetToAsset);
        String[] associatedToResourceId = {"ASSTTORESOURCEID"};
        // Resources is joined a second time under the alias AssetToAssetResource so that the asset
        // this resource is associated to does not merge with the main Resources row. Line 90
        // selects it by that alias, and getOwnerDetails reads it from there.
        Join join_Resources = new Join("ResourceAssociation", "Resources",associatedToResourceId, resourceId, "ResourceAssociation", "AssetToAssetResource",Join.LEFT_JOIN);
        sqImpl.addJoin(join_Resources);
        String[] userId = {"USERID"};
        Join join_sdUser = new Join("ResourceOwner", "SDUser", userId, userId,Join.LEFT_JOIN );
        sqImpl.addJoin(join_sdUser);
        String[] user_Id = {"USER_ID"};
        // The column names differ on each side: SDUser.USERID matches AaaUser.USER_ID.
        Join join_aaaUser = new Join("SDUser", "AaaUser", userId, user_Id,Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaUser);
        String[] deptId = {"DEPTID"};
        Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId, deptId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_dept);
        String[] siteId = {"SITEID"};
        Join join_site = new Join("DepartmentDefinition", "SiteDefinition", siteId, siteId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_site);
        String[] baseTableColumns3 = {"SITEID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        // A site's SITEID is matched to AaaOrganization.ORG_ID, so each site has an organization
        // row with the same id.
        Join join3 = new Join("SiteDefinition", "AaaOrganization", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join3);
        String[] regionId = {"REGIONID"};
        Join join_region = new Join("SiteDefinition", "RegionDefinition", regionId, regionId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_region);
        String[] workstationId = {"WORKSTATIONID"};
        // A resource's RESOURCEID is used as the SystemInfo WORKSTATIONID. NetworkInfo then hangs
        // off the same id.
        Join join_workstation = new Join("Resources", "SystemInfo", resourceId, workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_workstation);
        Join join_NetworkInfo = new Join("SystemInfo", "NetworkInfo", workstationId, workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_NetworkInfo);
            
        // Only one resource is selected. Child tables may still hold several rows, such as several
        // owners, and callers read only the first of each.
        Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), rId,QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        
        sqImpl.addSelectColumn(new Column("Resources","*"));
        sqImpl.addSelectColumn(new Column("ResourceLocation","*"));
        sqImpl.addSelectColumn(new Column("ResourceLease","*"));
        sqImpl.addSelectColumn(new Column("RegionDefinition","*"));
        sqImpl.addSelectColumn(new Column("SiteDefinition","*"));
        sqImpl.addSelectColumn(new Column("AaaOrganization","*"));
        sqImpl.addSelectColumn(new Column("ResourceState","*"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition","*"));
        sqImpl.addSelectColumn(new Column("ComponentType","*"));
        sqImpl.addSelectColumn(new Column("ResourceType","*"));
        sqImpl.addSelectColumn(new Column("ResourceOwner","*"));
        sqImpl.addSelectColumn(new Column("ResourceAssociation","*"));
        sqImpl.addSelectColumn(new Column("AssetToAssetResource","*"));
        sqImpl.addSelectColumn(new Column("SDUser","*"));
        sqImpl.addSelectColumn(new Column("AaaUser","*"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition","*"));
        sqImpl.addSelectColumn(new Column("SystemInfo","*"));
        sqImpl.addSelectColumn(new Column("NetworkInfo","*"));
        
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        return resourceDO;
    }

    
    /**
     * Builds a label such as "Assigned to User <first name> (Department : <dept>)" or "Leased to
     * Department <dept>". Returns null when resourceDO is null or has no ResourceOwner table. If
     * an exception occurs, the text built so far is returned.
     */
    public String getOwnerDetails(DataObject resourceDO) {
        String ownerDetails = null;
        try {
            if(resourceDO!=null && resourceDO.containsTable("ResourceOwner")) {
                if(resourceDO.containsTable("ResourceLease")){
                    ownerDetails = "Leased to";
                }
                else {
                    ownerDetails = "Assigned to";
                }
                if(resourceDO.containsTable("ResourceOwner")){
                    boolean assgToUser = false;
                    if(resourceDO.containsTable("AaaUser")){
                        Row aaaUserRow = resourceDO.getFirstRow("AaaUser");
                        String firstName = (String)aaaUserRow.get("FIRST_NAME");
                        ownerDetails = ownerDetails + " User "+firstName;
                        assgToUser = true;
                    }
                    if(resourceDO.containsTable("DepartmentDefinition")){
                        Row deptRow = resourceDO.getFirstRow("DepartmentDefinition");
                        String deptName = (String)deptRow.get("DEPTNAME");
                        // The department goes in parentheses only after a user name. Otherwise it
                        // is the owner itself.
                        if(assgToUser) {
                            ownerDetails = ownerDetails + " (Department : "+deptName+")"; 
                        }
                        else {
                            ownerDetails = ownerDetails + " Department "+deptName; 
                        }
                    }
                    if(resourceDO.containsTable("AssetToAssetResource")){
                        Row assetRow = resourceDO.getFirstRow("AssetToAssetResource");
                        String assetName = (String)assetRow.get("RESOURCENAME");
                        // An association to another asset replaces the whole lease, user and
                        // department text built above, so it always wins when present.
                        ownerDetails = "Associated to Asset "+assetName;
                    }
                }
              }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return ownerDetails;
    }

    /**
     * Returns the resource's name, or null when no resource has this id. The name says "is", but a
     * String is returned, not a boolean.
     */
    public String isResourcePresent(Long wsId) throws Exception {
        String resourceName=null;
        Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), wsId, QueryConstants.EQUAL);
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Resources", criteria);
        if (resourceDO.containsTable("Resources")) {
            Row resourceRow = resourceDO.getFirstRow("Resources");
            resourceName = (String) resourceRow.get("RESOURCENAME");
        }
        return resourceName;
    }

    
    public java.util.Hashtable  getAllStates() throws Exception {
    	Hashtable allStates = new Hashtable();
        // The null criteria reads every ResourceState row into a map of RESOURCESTATEID to
        // DISPLAYSTATE.
        allStates = dbUtils.getKeyValueListAsHashtable("ResourceState", null,"RESOURCESTATEID","DISPLAYSTATE");
        return allStates;
    }

    /**
     * Returns true only when the under-licensed branch is taken. Every other outcome, including no
     * matching row, returns false.
     */
    public boolean updateSoftwareComplianceType(Long softwareId) throws Exception {
        boolean isUnderLicensed = false;
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareList", "SWCOMPLIANCETYPEID"));
        String[] baseColumns = {"SOFTWAREID"};
        String[] refColumns = {"PARENTSOFTWAREID"};
        // The join matches SoftwareList.SOFTWAREID to the member's PARENTSOFTWAREID and filters on
        // the member's SOFTWAREID. The SoftwareList row loaded, and later updated, is therefore
        // the parent group of softwareId, not softwareId itself.
        sq.addSelectColumn(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareGroupMember", "SOFTWAREID"));
        Join join0 = new Join("SoftwareList", "SoftwareGroupMember", baseColumns, refColumns, Join.INNER_JOIN);
        sq.addJoin(join0);
        Criteria c = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), softwareId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Properties prop = getInstance().getSoftwareCount(softwareId);
        // INSTALLED and PURCHASED must be numeric strings, or Integer.valueOf throws
        // NumberFormatException. GROUPCOUNT may be absent, and is then taken as 0.
        int installedCount = Integer.valueOf((String) prop.get("INSTALLED"));
        int purchasedCount = Integer.valueOf((String) prop.get("PURCHASED"));
        int groupCount = 0;
        if (prop.get("GROUPCOUNT") != null) {
            groupCount = Integer.valueOf((String) prop.get("GROUPCOUNT"));
        }
        // software counted within a group is always treated as compliant
        if (groupCount > 0) {
            Row swListRow = softwareDO.getFirstRow("SoftwareList");
            swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Compliant"));
            softwareDO.updateRow(swListRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(softwareDO);
        } else if (softwareDO.containsTable("SoftwareList")) {
            Row swListRow = softwareDO.getFirstRow("SoftwareList");
            // With 12 installed and 10 purchased this is Under Licensed and the method returns
            // true. With 8 and 10 it is Over Licensed. With 10 and 10 it is Compliant.
            if (installedCount > purchasedCount) {
                swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Under Licensed"));
                isUnderLicensed = true;
            } else if (installedCount < purchasedCount) {
                swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Over Licensed"));
            } else if (installedCount == purchasedCount) {
                swListRow.set("SWCOMPLIANCETYPEID", getInstance().getSWComplianceTypeId("Compliant"));
            }
            softwareDO.updateRow(swListRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(softwareDO);
        }
        return isUnderLicensed;
    }

    
    /**
     * Maps SOFTWAREID to SOFTWARENAME for software whose type is "Managed". The map is empty when
     * there is none. A Hashtable takes no null keys or values, so every matched row needs a
     * SOFTWARENAME.
     */
    public Hashtable getAllManagedSW() throws Exception {
        Hashtable swHt = new Hashtable();
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList"));
        String[] swTypeId = {"SOFTWARETYPEID"};
        Join join = new Join("SoftwareList", "SoftwareType", swTypeId, swTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("SoftwareList", "*"));
        
        DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        if (softwareDO.containsTable("SoftwareList")) {
            Iterator swListRows = softwareDO.getRows("SoftwareList");
            while(swListRows.hasNext()) {
                Row swListRow = (Row) swListRows.next(); 
                Long swId = (Long)swListRow.get("SOFTWAREID");
                String software=(String)swListRow.get("SOFTWARENAME");
                swHt.put(swId,software);
            }
        }
        return swHt;    
    }

    
    /**
     * True only when the component definition's type is of resource type "Asset" in category "IT".
     * Because all joins are inner, a type with no category row never matches.
     */
    public boolean isITResource(Long componentId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = { "COMPONENTTYPEID" };
        Join join = new Join("ComponentType", "ComponentDefinition",componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String[] resourceTypeId = { "RESOURCETYPEID" };
        Join join_ResourceType = new Join("ComponentType", "ResourceType",resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceType);
        String[] resourceCategoryId = { "RESOURCECATEGORYID" };
        Join join_ResourceCategory = new Join("ComponentType", "ResourceCategory",resourceCategoryId, resourceCategoryId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceCategory);
        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"),"Asset", QueryConstants.EQUAL);
        criteria =criteria.and(new Criteria(new Column("ResourceCategory", "CATEGORY"),"IT", QueryConstants.EQUAL)); 
        criteria =criteria.and(new Criteria(new Column("ComponentDefinition", "COMPONENTID"),componentId, QueryConstants.EQUAL)); 
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ComponentType", "*")); 
        DataObject componentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(componentDO.containsTable("ComponentType")){
           return true;
        }
        return false;
    }

    
    /**
     * Unlike isITResource, there is no category filter here: any type whose resource type is
     * "Component" matches.
     */
    public boolean isComponent(Long componentId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = { "COMPONENTTYPEID" };
        Join join = new Join("ComponentType", "ComponentDefinition",componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String[] resourceTypeId = { "RESOURCETYPEID" };
        Join join_ResourceType = new Join("ComponentType", "ResourceType",resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceType);
        String[] resourceCategoryId = { "RESOURCECATEGORYID" };
        Join join_ResourceCategory = new Join("ComponentType", "ResourceCategory",resourceCategoryId, resourceCategoryId, Join.INNER_JOIN);
        sqImpl.addJoin(join_ResourceCategory);
        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"),"Component", QueryConstants.EQUAL);
        criteria =criteria.and(new Criteria(new Column("ComponentDefinition", "COMPONENTID"),componentId, QueryConstants.EQUAL)); 
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ComponentType", "*")); 
        DataObject componentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(componentDO.containsTable("ComponentType")){
           return true;
        }
        return false;
    }

    
    /**
     * Pluralises the listed display names: "Workstation" becomes "Workstations" and "Switch"
     * becomes "Switches". Any other name is returned unchanged. A null name throws
     * NullPointerException.
     */
    public String getComponentTypeName(String componentTypeName) {
        String returnComponentType = null;
        if(componentTypeName.equals("Router") || componentTypeName.equals("Workstation") || componentTypeName.equals("Printer") || componentTypeName.equals("Scanner") || componentTypeName.equals("Projector") || componentTypeName.equals("Keyboard")|| componentTypeName.equals("Software License")|| componentTypeName.equals("Access Point")) {
            returnComponentType = componentTypeName+"s";
        }
        else if(componentTypeName.equals("Switch")){
            returnComponentType = componentTypeName+"es";
        }
        else {
            returnComponentType = componentTypeName;
        }
        
        return returnComponentType;
    }

    
    /**
     * Exact match on COSTFACTORDESC. Returns the first matching id, or null when none matches.
     */
    public Long getCostFactor(String costFactor) throws Exception {
        Long cfid = null;
        Criteria c = new Criteria(new Column("ResourceCostFactor","COSTFACTORDESC"),costFactor,QueryConstants.EQUAL);
        DataObject cfDo = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCostFactor",c);
        if(cfDo.containsTable("ResourceCostFactor")) {
            Row cfRow = cfDo.getFirstRow("ResourceCostFactor");
            cfid = (Long)cfRow.get("RESOURCECOSTFACTORID");
        }
        return cfid;
    }

    
    /**
     * Adds the ComponentDefinitionLaptop row only when none exists for this id, so repeated calls
     * add no duplicates.
     */
    public void makeModelAsLaptop(Long componentDefId) throws Exception {
        Criteria c = new Criteria(new Column("ComponentDefinitionLaptop","COMPONENTID"),componentDefId,QueryConstants.EQUAL);
        Long resId = (Long)DBUtilities.getInstance().getResultObject("ComponentDefinitionLaptop",c,"COMPONENTID");
        if(resId == null) {
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row cRow = new Row("ComponentDefinitionLaptop");
            cRow.set("COMPONENTID",componentDefId);
            dObject.addRow(cRow);
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        }
    }

    
	/**
	 * Holds at most one entry, DEPTID to DEPTNAME, taken from the first department row even when
	 * the user belongs to several. It is empty when the user has no department.
	 */
	public Hashtable getDepartmentId(Long userId) throws Exception {
		Hashtable hash = new Hashtable();
		String[] columns = { "DEPTID" };	
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserDepartment"));
		Join join = new Join("UserDepartment", "DepartmentDefinition", columns,columns, Join.LEFT_JOIN);
		sqImpl.addJoin(join);	
		sqImpl.setCriteria(new Criteria(new Column("UserDepartment", "USERID"), userId, QueryConstants.EQUAL));
		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "*"));
		DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(userDeptDO.containsTable("DepartmentDefinition")){
			Row deptRow = userDeptDO.getFirstRow("DepartmentDefinition");
			Long deptId = (Long)deptRow.get("DEPTID");
			String deptName = (String)deptRow.get("DEPTNAME");
			hash.put(deptId, deptName);
		}
		return hash;		
	}

    
    
    /**
     * True when at least one resource of type "Asset" has an association whose ASSTTORESOURCEID is
     * resourceId. In other words, some asset is attached to it.
     */
    public boolean isAssetAttached(Long resourceId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] componentId = {"COMPONENTID"};    
        Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String[] componentTypeId = {"COMPONENTTYPEID"};    
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_componentType);
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceType);
        String[] rId = {"RESOURCEID"};    
        Join join_resourceAssociation = new Join("Resources", "ResourceAssociation", rId, rId, Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceAssociation);
        Criteria criteria = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), resourceId, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        DataObject resourceAsstDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(resourceAsstDO.containsTable("Resources")){
            return true;
        }
        return false;
    }

    
    /**
     * Same lookup as getDepartmentId(Long), but returns only the first DEPTID, or null.
     */
    public Long getDepartmentIdForUser(Long userId) throws Exception {
        Long deptId=null;
        String[] columns = { "DEPTID" };    
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserDepartment"));
        Join join = new Join("UserDepartment", "DepartmentDefinition", columns,columns, Join.LEFT_JOIN);
        sqImpl.addJoin(join);    
        sqImpl.setCriteria(new Criteria(new Column("UserDepartment", "USERID"), userId, QueryConstants.EQUAL));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "*"));
        DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(userDeptDO.containsTable("DepartmentDefinition")){
            Row deptRow = userDeptDO.getFirstRow("DepartmentDefinition");
            deptId = (Long)deptRow.get("DEPTID");
        }
        return deptId;    
    }

    /**
     * Exact match on DEPTNAME. When names repeat, the first row's id is returned. Returns null
     * when nothing matches.
     */
    public Long getDepartmentId(String deptName) throws Exception {
        Long deptId=null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DepartmentDefinition"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition", "*"));
        sqImpl.setCriteria(new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptName, QueryConstants.EQUAL));
        DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(deptDO.containsTable("DepartmentDefinition")){
            Row deptRow = deptDO.getFirstRow("DepartmentDefinition");
            deptId = (Long)deptRow.get("DEPTID");
        }
        return deptId;    
    }

	
	/**
	 * Looks up a requester by full name and creates one if none exists. The USER_ID comes from the
	 * first AaaUser row, so when several users share the name, the first one wins.
	 */
	private Long addRequesterAndGetUserId(String userFullName) throws Exception
    {
		Long userId = null;
		DataObject userObject = getInstance().getRequesterId(userFullName);
		if(userObject.isEmpty())
		{
			DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row r_aaUser=new Row("AaaUser");
			r_aaUser.set("FIRST_NAME",userFullName);
			r_aaUser.set("CREATEDTIME",new Long(System.currentTimeMillis()));
			dobj1.addRow(r_aaUser);
			
			Row r_user_status=new Row("AaaUserStatus");
			// The status and SDUser rows copy USER_ID from the AaaUser row before it is saved, so
			// all three rows must stay in this one DataObject and be added in one call.
			r_user_status.set("USER_ID",r_aaUser.get("USER_ID"));
			r_user_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
			dobj1.addRow(r_user_status);
			
			Row r_sdUser=new Row("SDUser");
			r_sdUser.set("USERID",r_aaUser.get("USER_ID"));
			r_sdUser.set("STATUS","ACTIVE");
			dobj1.addRow(r_sdUser);
			
			userObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		}
		
		
		Row userRow = userObject.getFirstRow("AaaUser");
		userId = (Long)userRow.get("USER_ID");
		System.out.println("##### User : "+userFullName+"  userID - "+userId);
		return userId;
	}

	
	/**
	 * Streams one script call per event to the writer, in this order: the total count, then for
	 * each id a success or failure, then a width, and last the final tally. An entry with a blank
	 * wsId or userId counts as neither success nor failure.
	 */
	public void startAssign(java.io.PrintWriter out, HttpServletRequest request) {
	    
	        PrintWriter printWriter = out;
		AutoAssignForm aaForm = null;
		if(request.getAttribute("FORM") != null) {
		    aaForm = (AutoAssignForm)request.getAttribute("FORM");
		}
		if(aaForm != null) { 
	    	String[] wsIds = aaForm.getCheckbox();
	    	int successCount = 0;
		int failureCount = 0;
		
		String setTotalOp = "<script>setTotalCount(\""+wsIds.length+"\");</script>";
		flushData(printWriter,setTotalOp);
		    for(int i=0;i<wsIds.length;i++) {
				try {
					
					String wsId = wsIds[i];
					String userId = (String)request.getParameter("userId_"+wsId);
					if(wsId != null && !"".equals(wsId.trim())
					   && userId != null && !"".equals(userId.trim())) {
						Long deptId = null;
						// "-1" means a new requester named by the userName_ parameter. That
						// requester gets no department.
						if("-1".equals(userId.trim())) {
							String userName = (String)request.getParameter("userName_"+wsId);
							userId = addRequesterAndGetUserId(userName)+""; //No I18N
						}
						else {
							Long userIdLong = new Long(userId);
							deptId = getInstance().getDepartmentIdForUser(userIdLong);
						}
						
						String deptStr = null;
						if(deptId != null)
						{
							deptStr = deptId+""; //No I18N
						}
						
						Long currentUser = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
						
						Long wsIdLong = new Long(wsId);
						handleOwnerChange(wsIdLong,userId,deptStr,false,null,null,currentUser); 
						
						successCount++;
						String output = "<script>setSuccessCount(\""+successCount+"\");</script>";
						flushData(printWriter,output);
					}
				} 
				catch(Exception e) {
					System.out.println("!! Exception while assigning owner for WS: "+wsIds[i]);
					e.printStackTrace();
					failureCount++;
					String output = "<script>setFailureCount(\""+failureCount+"\");</script>";
					flushData(printWriter,output);
				}
				
				finally {
					// Runs for failed and skipped entries too, so the bar always reaches 100. With
					// 3 ids, integer division gives 33, 66, then 100.
					int width = ((i+1)*100/wsIds.length);
					String output = "<script>setWidth(\""+width+"\");</script>";
					flushData(printWriter,output);
				}
		    	}
			// Example "2/3": skipped and failed entries both stay out of the numerator.
			String countStr = successCount+"/"+wsIds.length; //No I18N
			String finalop = "<script>parent.assignDone(\""+countStr+"\");</script>";
			flushData(printWriter,finalop);
		}
		else {
		    System.out.println("!!! Auto Assign in AssetUtil - Form is null"); //No I18N
		}
	}

	
	/**
	 * With a null writer the output is dropped. Flushing after every write lets the page show
	 * progress while the loop runs.
	 */
	private void flushData(java.io.PrintWriter printWriter, String output) {
		if(printWriter != null) {
			printWriter.write(output);
			printWriter.flush();
		}
	}

	
	/**
	 * PARAMVALUE holds epoch milliseconds as text. Returns null when no row exists or on any
	 * exception, including a non-numeric value.
	 */
	public String isADUsersImported()
	{
		String result = null;
		try {
			Criteria crit1 = new Criteria(new Column("GlobalConfig", "CATEGORY"), "AD_User_Import", 0); //NO I18N
			Criteria crit2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "Last_Import", 0); //NO I18N
			Criteria criteria = crit1.and(crit2);
			DataObject importDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria); //NO I18N
			logger.log(Level.INFO, "DO for Last AD Import : {0}", importDO); //NO I18N
			
			if(!importDO.isEmpty())
			{
				String importTimeStr = (String) importDO.getFirstValue("GlobalConfig", "PARAMVALUE"); //No I18N
				result = new Date(new Long(importTimeStr).longValue()).toString();
			}
			
			logger.log(Level.INFO, "Result for  Last AD Import : {0}", result); //NO I18N
		} 
		catch (Exception e) {
			logger.log(Level.INFO, "Exception while getting Last AD Import Info : {0}", e.getMessage()); //NO I18N
			e.printStackTrace();
		}
		
		return result;
	}

	
	/**
	 * Maps SOFTWAREID to SOFTWARENAME for the software not grouped under the product's main
	 * software (the choices beside its members), limited to the type "Managed". Returns an empty
	 * table when nothing matches.
	 */
	public Hashtable getSoftware(String productID) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinitionSoftware")); //No I18N
		String[] softwareId = {"SOFTWAREID"}; //No I18N
		String[] parentSoftwareId = {"PARENTSOFTWAREID"}; //No I18N
		Join swGroupMemberJoin = new Join("ComponentDefinitionSoftware", "SoftwareGroupMember",softwareId,parentSoftwareId, 2); //No I18N
		sq.addJoin(swGroupMemberJoin);
		Criteria cri = new Criteria(new Column("ComponentDefinitionSoftware", "COMPONENTID") , new Long(productID) , 0); //NO I18N
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("SoftwareGroupMember", "*")); //No I18N
		DataObject swGroupMemberDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Long[] swIdArray = null;
		if(swGroupMemberDO.containsTable("SoftwareGroupMember"))
		{
			// Sized exactly to the row count, so the criteria array has no null slots.
			swIdArray = new Long[swGroupMemberDO.size("SoftwareGroupMember")];
		}
		else
		{
			swIdArray = new Long[0];
		}
		Iterator swGroupMemberRows = swGroupMemberDO.getRows("SoftwareGroupMember");
		int count=0;
		while(swGroupMemberRows.hasNext())
		{
			Row swGroupMemberRow = (Row)swGroupMemberRows.next();
			Long swId = (Long) swGroupMemberRow.get("SOFTWAREID");
			swIdArray[count] = swId;
			count++;
		}
		Hashtable swHt = new Hashtable();
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList")); //No I18N
		String[] swTypeId = {"SOFTWARETYPEID"}; //No I18N
		Join join = new Join("SoftwareList", "SoftwareType",swTypeId,swTypeId, 2); //No I18N
		sqImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", 0); //NO I18N
		criteria = criteria.and(new Criteria(new Column("SoftwareList", "SOFTWAREID"), swIdArray, 9)); //No I18N
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("SoftwareList", "*")); //No I18N
		DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		logger.log(Level.FINE,"softwareDOoooooooooo "+softwareDO);
		if(softwareDO.containsTable("SoftwareList"))
		{
			Iterator swListRows = softwareDO.getRows("SoftwareList");
			while(swListRows.hasNext())
			{
				Row swListRow = (Row)swListRows.next();
				Long swId = (Long) swListRow.get("SOFTWAREID");
				String software = (String) swListRow.get("SOFTWARENAME");
				swHt.put(swId, software);
			}
		}
		return swHt;
	}

	
	/**
	 * The first entry of softwareList becomes the product's main software, and every entry, the
	 * first included, is regrouped under it. An empty array throws at the first line, and a
	 * non-numeric entry throws NumberFormatException. The DataObject is returned for the caller to
	 * save.
	 */
	public DataObject modifySoftwareGrouping(String[] softwareList, Object productID, boolean isEdit) throws Exception
	{
		String software = softwareList[0];
		DataObject prodDO_before = null;
		
		List swList = new ArrayList();
		for(int i=0;i<softwareList.length;i++)
		{
			Long swId = new Long(softwareList[i]);
			swList.add(swId);
		}
		
		if(!isEdit)
		{
			prodDO_before = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
			componentSoftwareRow.set("COMPONENTID", productID);
			componentSoftwareRow.set("SOFTWAREID", new Long(software));
			prodDO_before.addRow(componentSoftwareRow);
			for(int i=0;i<swList.size();i++)
			{
				Long sId = (Long) swList.get(i);
				DataObject tempDO = handleGroupingChanges(sId,new Long(software), productID);
				if(tempDO != null)
				{
					prodDO_before.merge(tempDO);
				}
			}
		}
		else
		{
			prodDO_before = getProductDetails((Long)productID);
			// The product is grouped for the first time here. If it has no SoftwareLicenses rows
			// yet, each of its resources gets an "Individual" license row.
			if(!prodDO_before.containsTable("ComponentDefinitionSoftware"))
			{
				Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
				componentSoftwareRow.set("COMPONENTID", (Long)productID);
				componentSoftwareRow.set("SOFTWAREID", new Long(software));
				prodDO_before.addRow(componentSoftwareRow);
				for(int i=0;i<swList.size();i++)
				{
					Long sId = (Long) swList.get(i);
					DataObject tempDO = handleGroupingChanges(sId, new Long(software), (Long)productID);
					if(tempDO != null)
					{
						prodDO_before.merge(tempDO);
					}
				}
				if(!prodDO_before.containsTable("SoftwareLicenses"))
				{
					if(prodDO_before.containsTable("Resources"))
					{
						Iterator resourceRows = prodDO_before.getRows("Resources");
						while(resourceRows.hasNext())
						{
							Row resourceRow = (Row)resourceRows.next();
							Row swLicenseRow = new Row("SoftwareLicenses");
							swLicenseRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
							swLicenseRow.set("LICENSETYPE", "Individual");
							prodDO_before.addRow(swLicenseRow);
						}
					}
				}
			}
			else
			{
				Row componentSoftwareRow = prodDO_before.getFirstRow("ComponentDefinitionSoftware");
				componentSoftwareRow.set("COMPONENTID", (Long)productID);
				componentSoftwareRow.set("SOFTWAREID", new Long(software));
				prodDO_before.updateRow(componentSoftwareRow);
				
				// Collects the member ids currently in the product, so that members no longer
				// selected can be found.
				ArrayList existingList = new ArrayList();
				Iterator swGMRows = prodDO_before.getRows("SoftwareGroupMember");
				while(swGMRows.hasNext())
				{
					Row swGMRow = (Row)swGMRows.next();
					Long swId = (Long)swGMRow.get("SOFTWAREID");
					existingList.add(swId);
				}
				for(int i=0;i<swList.size();i++)
				{
					Long sId = (Long) swList.get(i);
					DataObject tempDO = handleGroupingChanges(sId, new Long(software), (Long)productID);
					if(tempDO != null)
					{
						prodDO_before.merge(tempDO);
					}
					// sId is a Long, so this calls remove(Object) and drops the matching id by
					// value, not by index. Any ids left over afterwards are members that are no
					// longer selected.
					existingList.remove(sId);
				}
				for(int i=0;i<existingList.size();i++)
				{				
					Long sId = (Long) existingList.get(i);
					System.out.println("sIdddddddddd "+sId);
					Criteria swGroupMemberCriteria = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), sId, 0); //No I18N
					Row swGroupMemberRow = prodDO_before.getRow("SoftwareGroupMember", swGroupMemberCriteria);
					if(swGroupMemberRow != null)
					{
						Long softwareId = (Long)swGroupMemberRow.get("SOFTWAREID");
						// A dropped member is made its own parent rather than having its row
						// deleted.
						swGroupMemberRow.set("PARENTSOFTWAREID", softwareId);
						prodDO_before.updateRow(swGroupMemberRow);
					}
				}
			}
		}
		return prodDO_before;
	}

	
	/**
	 * If softwareId is the parent of existing members, all of them are moved under
	 * parentSoftwareId. When its component differs from componentId, its resources move to
	 * componentId, and the old component's vendor rows and definition row are removed. Otherwise
	 * only the member row of softwareId is re-parented, and LICENSEID is cleared on its
	 * SoftwareInfo rows. Returns null when the first branch finds zero rows.
	 */
	private DataObject handleGroupingChanges(Long softwareId, Long parentSoftwareId, Object componentId) throws Exception
	{
		DataObject softwareDO = null;
		Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), softwareId, 0); //No I18N
		DataObject swGMDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", criteria);
		if(swGMDO.containsTable("SoftwareGroupMember"))
		{
			int count = swGMDO.size("SoftwareGroupMember");
			if(count>0)
			{
				softwareDO = getAssociatedTableData(softwareId);
				logger.log(Level.FINE," softwareDOooooooooo222222222 "+softwareDO);
				Iterator swGMRows = softwareDO.getRows("SoftwareGroupMember"); //No I18N
				while(swGMRows.hasNext())
				{
					Row swGMRow = (Row)swGMRows.next();
					swGMRow.set("PARENTSOFTWAREID", parentSoftwareId);
					softwareDO.updateRow(swGMRow);
				}
				Long compId = null;
				Row compDefRow = null;
				if(softwareDO.containsTable("ComponentDefinition"))
				{
					compDefRow = softwareDO.getFirstRow("ComponentDefinition");
					compId = (Long)compDefRow.get("COMPONENTID");
				}
					//updating the resources Table
				if(softwareDO.containsTable("Resources")) //No I18N
				{
					if(!compId.equals(componentId))
					{
					Iterator resourceRows = softwareDO.getRows("Resources"); //No I18N
					while(resourceRows.hasNext())
					{
						Row resourceRow = (Row) resourceRows.next();
						resourceRow.set("COMPONENTID", componentId);
						softwareDO.updateRow(resourceRow);
							}
					}
						
				}
				
				if(compId !=null && !compId.equals(componentId)){
				Criteria compVendorCriteria = new Criteria(new Column("ComponentVendor", "COMPONENTID"), compId, 0); //No I18N
				DataObject compVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentVendor", compVendorCriteria); //No I18N
					Iterator compVendorRows = compVendorDO.getRows("ComponentVendor"); //No I18N
					while(compVendorRows.hasNext())
					{
						Row compVendorRow = (Row)compVendorRows.next();
						// ComponentVendor rows are deleted right away through persistence, not
						// through the returned DataObject, so they are gone even if the caller
						// never saves it.
						ResourcesUtil.getInstance().getPersistenceRemote().delete(compVendorRow);
					}
				}
				
				
				if(compId !=null && !compId.equals(componentId)){
					// The old definition row is removed only after its resources have been pointed
					// at componentId.
					softwareDO.deleteRow(compDefRow);
				}
			}
				
		}
		else
		{
			criteria = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), softwareId, 0); //No I18N
			softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", criteria);
			if(softwareDO.containsTable("SoftwareGroupMember"))
			{
				Row softwareRow = softwareDO.getFirstRow("SoftwareGroupMember");
					softwareRow.set("PARENTSOFTWAREID", parentSoftwareId);
					softwareDO.updateRow(softwareRow);
				}
			criteria = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), softwareId, 0); //No I18N
			DataObject softwareInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", criteria); //No I18N
			if(softwareInfoDO.containsTable("SoftwareInfo")) {
			    	Iterator swInfoRows = softwareInfoDO.getRows("SoftwareInfo"); //No I18N
				while(swInfoRows.hasNext())
				{
					Row swInfoRow = (Row)swInfoRows.next();
					    swInfoRow.set("LICENSEID", null);
					    softwareInfoDO.updateRow(swInfoRow);
				}
				// Merged so the caller gets the member change and the license clearing together.
				softwareDO.merge(softwareInfoDO);
			}
		}
		return softwareDO;
	}

	
	/**
	 * Loads the members whose parent is softwareId, together with the main-software row, component
	 * definition and resources that each one joins to.
	 */
	private DataObject getAssociatedTableData(Long softwareId)throws Exception 
	{
		SelectQueryImpl sq = new SelectQueryImpl(new Table("SoftwareGroupMember")); //No I18N
		String[] softId = {"SOFTWAREID"}; //No I18N
		String[] parentSoftwareId = {"PARENTSOFTWAREID"}; //No I18N
		Join join_swGroupMember = new Join("SoftwareGroupMember", "ComponentDefinitionSoftware", parentSoftwareId, softId, 1); //No I18N
		sq.addJoin(join_swGroupMember);
		String[] componentId = {"COMPONENTID"}; //No I18N
		Join compDefSWJoin = new Join("ComponentDefinitionSoftware","ComponentDefinition", componentId, componentId, 1); //No I18N
		sq.addJoin(compDefSWJoin);
		Join join_resources = new Join("ComponentDefinition", "Resources", componentId, componentId, 1); //No I18N
		sq.addJoin(join_resources);
		sq.addSelectColumn(new Column("ComponentDefinition", "*")); //No I18N
		sq.addSelectColumn(new Column("ComponentDefinitionSoftware", "*")); //No I18N
		sq.addSelectColumn(new Column("SoftwareGroupMember", "*")); //No I18N
		sq.addSelectColumn(new Column("Resources", "*")); //No I18N
		Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), softwareId, 0); //No I18N
		sq.setCriteria(criteria);
		DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		return softwareDO;
	}

	/**
	 * Every element of assetList must be a Long. Returns the distinct main-software ids, in
	 * first-seen order, for the components of licensed resources among those assets.
	 */
	public List getSWForSWLicense(ArrayList assetList) throws Exception{

		Long[] assetArray = new Long[assetList.size()];
		for(int j = 0;j < assetList.size();j++){
			assetArray[j] = (Long)assetList.get(j);
		}
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareLicenses")); //No I18N
		
		String[] resourceId = {"RESOURCEID"}; //No I18N
		
		Join join = new Join("SoftwareLicenses", "Resources",resourceId, resourceId, 2); //No I18N
		sqImpl.addJoin(join);
		
		String[] componentId = {"COMPONENTID"}; //No I18N
		
		Join join_resource = new Join("Resources", "ComponentDefinitionSoftware", componentId, componentId, 2); //No I18N
		sqImpl.addJoin(join_resource);

		Criteria criteria = new Criteria(new Column("SoftwareLicenses", "RESOURCEID"), assetArray, 8); //No I18N
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("ComponentDefinitionSoftware","*")); //No I18N
		
		DataObject compDefDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		
		List swIdList = new ArrayList();
		if(compDefDO.containsTable("ComponentDefinitionSoftware"))
		{
			Iterator compDefRows = compDefDO.getRows("ComponentDefinitionSoftware");
			while(compDefRows.hasNext())
			{
				Row compDefRow = (Row) compDefRows.next();
				Long swId = (Long) compDefRow.get("SOFTWAREID");
				if(!swIdList.contains(swId))
					swIdList.add(swId);
			}
		}
		return swIdList;
	}

	


		/**
		 * Loads one product definition with its laptop flag, software, member software, resources,
		 * their licenses and component type. Throws ServiceDeskException with ER_NO_DATA_EXISTS
		 * when the product ID matches nothing.
		 */
		public DataObject getProductDetails(Long productID) throws Exception{
			logger.entering("ProductDefAction", "getProductDetails",productID);
			SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTNAME"));
			sq.addSelectColumn(new Column("ComponentDefinition","MANUFACTURERNAME"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTTYPEID"));
			sq.addSelectColumn(new Column("ComponentDefinition","PARTNO"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMMENTS"));
			sq.addSelectColumn(new Column("ComponentDefinitionLaptop","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionLaptop","ISLAPTOP"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
			sq.addSelectColumn(new Column("Resources","*"));
			sq.addSelectColumn(new Column("SoftwareLicenses","*"));
			sq.addSelectColumn(new Column("ComponentType","*"));
			
			String[] componentId = {"COMPONENTID"};
			String[] componentLaptopId = {"COMPONENTID"};
			
			Join wsTypeJoin= new Join("ComponentDefinition","ComponentDefinitionLaptop",componentId,componentLaptopId,1);
			sq.addJoin(wsTypeJoin);
			
			Join compDefSWJoin= new Join("ComponentDefinition","ComponentDefinitionSoftware",componentId,componentLaptopId,1);
			sq.addJoin(compDefSWJoin);
			
			Join resourcesJoin = new Join("ComponentDefinition","Resources",componentId,componentId,1);
			sq.addJoin(resourcesJoin);
			
			String[] componentTypeId = {"COMPONENTTYPEID"};
			
			Join componentTypeJoin= new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
			sq.addJoin(componentTypeJoin);
			
			String[] resourceId = {"RESOURCEID"};
			
			Join swLicenseJoin= new Join("Resources","SoftwareLicenses",resourceId,resourceId,1);
			sq.addJoin(swLicenseJoin);
			
			String[] softwareId = {"SOFTWAREID"};
			String[] parentSoftwareId = {"PARENTSOFTWAREID"};
			
			// Members are found through PARENTSOFTWAREID. SoftwareList therefore holds the
			// software grouped under the product's software, not that software itself.
			Join swGroupMemberJoin= new Join("ComponentDefinitionSoftware","SoftwareGroupMember",softwareId,parentSoftwareId,1);
			sq.addJoin(swGroupMemberJoin);
			
			Join swJoin= new Join("SoftwareGroupMember","SoftwareList",softwareId,softwareId,1);
			sq.addJoin(swJoin);
			
			Criteria criteria = new Criteria(new Column("ComponentDefinition","COMPONENTID"), productID, 0);
			sq.setCriteria(criteria);
			
			DataObject prodDO =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!prodDO.isEmpty() && prodDO.containsTable("ComponentDefinition")){
				logger.exiting("ProductDefAction", "getProductDetails",prodDO);
				return prodDO;
			}
			else{
				ServiceDeskException sde = new ServiceDeskException("Product does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}
		}

	
	/**
	 * Looks for a license of software swId whose key equals licenceKey. The value returned is that
	 * license's RESOURCEID, not the key, or null when no license is usable.
	 */
	public Long handleLicenceKey(Long swId,String licenceKey) throws Exception{
		Long returnLicenceKey=null;
			String [] baseColumns=new String[0] ;
			String [] refColumns=new String[0];
			SelectQuery sq=new SelectQueryImpl(new Table("SoftwareGroupMember"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
			Criteria c=new Criteria(new Column("SoftwareGroupMember","SOFTWAREID"),swId,0);
			
			
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","SOFTWAREID"));
			Criteria c1=new Criteria(new Column("ComponentDefinitionSoftware","SOFTWAREID"),swId,0);
			c=c.and(c1);
			
			baseColumns=new String[]{"PARENTSOFTWAREID"};
			refColumns=new String[]{"SOFTWAREID"};
			Join join0=new Join("SoftwareGroupMember","ComponentDefinitionSoftware", baseColumns, refColumns, 2);
			sq.addJoin(join0);
			
			sq.addSelectColumn(new Column("Resources","RESOURCEID"));
			sq.addSelectColumn(new Column("Resources","COMPONENTID"));
			baseColumns=new String[]{"COMPONENTID"};
			refColumns=new String[]{"COMPONENTID"};
			Join join1=new Join("ComponentDefinitionSoftware","Resources", baseColumns, refColumns, 2);
			sq.addJoin(join1);
			
			sq.addSelectColumn(new Column("SoftwareLicenses","RESOURCEID"));
			sq.addSelectColumn(new Column("SoftwareLicenses","LICENSEKEY"));
			sq.addSelectColumn(new Column("SoftwareLicenses","LICENSETYPE"));
			Criteria c2=new Criteria(new Column("SoftwareLicenses","LICENSEKEY"),licenceKey,0);
			c=c.and(c2);
			baseColumns=new String[]{"RESOURCEID"};
			refColumns=new String[]{"RESOURCEID"};
			Join join2=new Join("Resources","SoftwareLicenses", baseColumns, refColumns, 2);
			sq.addJoin(join2);


			sq.addSelectColumn(new Column("SoftwareInfo","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareInfo","LICENSEID"));
			baseColumns=new String[]{"RESOURCEID"};
			refColumns=new String[]{"LICENSEID"};
			// SoftwareInfo refers to a license by LICENSEID = license RESOURCEID. The Individual
			// branch below uses it as the installation check.
			Join join3=new Join("SoftwareLicenses","SoftwareInfo", baseColumns, refColumns, 1);
			sq.addJoin(join3);


			sq.setCriteria(c);
			DataObject softwareDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);


			// Rows are checked in the order returned, and the first usable one wins. An Enterprise
			// license is taken whatever its installations. License types other than Enterprise and
			// Individual are never chosen.
			if(!softwareDO.isEmpty() && softwareDO.containsTable("SoftwareLicenses")){
				Iterator swLicRowItr = softwareDO.getRows("SoftwareLicenses");
				while(swLicRowItr.hasNext()){
					Row swLicRow = (Row)swLicRowItr.next();
					String licType = (String)swLicRow.get("LICENSETYPE");
					if("Enterprise".equals(licType)){
						returnLicenceKey = (Long)swLicRow.get("RESOURCEID");
						break;
					}
					else if("Individual".equals(licType)){
						// an individual license is only usable while no installation holds it
						Row swInfoRow = softwareDO.getRow("SoftwareInfo",swLicRow);
						if(swInfoRow == null){
							returnLicenceKey = (Long)swLicRow.get("RESOURCEID");
							break;
						}
					}
				}
			}
		return returnLicenceKey;
	}

	
	
	/**
	 * True only when the resource's component type maps to the ResourceType "Software". False when
	 * that chain yields no row.
	 */
	public boolean isSWLicense(Long resourceId) throws Exception{
		String type = null;
		String componentId[] = { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, 2);
		sqImpl.addJoin(join);
		
		String componentTypeId[] = { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 2);
		sqImpl.addJoin(join_componentType);
		
		String resourceTypeId[] = { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
		sqImpl.addJoin(join_resourceType);
		
		Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(c);
		
		sqImpl.addSelectColumn(new Column("ResourceType", "*"));
		
		DataObject  dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(dO.containsTable("ResourceType")){
			// Only the first ResourceType row is read.
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			type = (String)resourceTypeRow.get("TYPE");
			if(type.equals("Software")){
				return true;
			}
		}
		return false;
		
	}

	
	/**
	 * Recomputes compliance for each software recorded on the workstation. Exceptions are logged
	 * and not rethrown, so a failure ends the loop without the caller knowing.
	 */
	public void updateSwComplianceForWS(Long wsId) {
		try {
			DataObject swDO = getSoftwareForWS(wsId);
			if(!swDO.isEmpty() && swDO.containsTable("SoftwareInfo")){
				Iterator swIdItr = swDO.get("SoftwareInfo", "SOFTWAREID");
				while(swIdItr.hasNext()){
					Long swId = (Long) swIdItr.next();
					updateSoftwareComplianceType(swId);
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while Updating Software Compliance Type - : {0}",e.getMessage());
			e.printStackTrace();
		}
	}

	
	/**
	 * Counts workstations by audit outcome, optionally narrowed by laptop flag. wsType and days
	 * may each be null.
	 */
	public int getFailedWSCount(String wsType,String days) throws Exception{
		int wsCount=0;
		Criteria c=null;
		if(wsType !=null){
			Boolean isLaptop=new Boolean(true);
			// "Laptop" matches ISLAPTOP true. Any other non-null type matches a null ISLAPTOP as
			// well as the second condition on true, so rows without a laptop flag count here.
			if(wsType.equals("Laptop"))
				c=new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,0);
			else{
				c=new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),null,0);
				Criteria c1=new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,1);
				c=c.or(c1);
			}
		}
		if(days!=null){
			Calendar cal=Calendar.getInstance();
			logger.log(Level.FINE,"DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
			// Any non-null days value other than "30" gives a 7-day window.
			if(days.equals("30")){
				// Calendar is lenient by default, so a negative day rolls back into earlier
				// months. On the 5th, 5 - 30 = -25, which lands 30 days back in the previous
				// month. The time of day is kept.
				cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-30);
			}else{
				cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-7);
			}
			long time= cal.getTimeInMillis();
			logger.log(Level.FINE,"Date : "+cal.getTime());
			// A workstation qualifies when it has no successful audit recorded, or when its last
			// successful audit's time passes the cutoff test.
			Criteria c1=new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,0);
			Criteria c2=new Criteria(new Column("LASTSUCCESSAUDIT","AUDITTIME"),new Long(time),7);
			c1=c1.or(c2);
			if(c==null)c=c1;
			else c=c.and(c1);
		}
		else{
			// When days is null, the filter uses the status of the latest audit: FAILED, or no
			// status at all.
			Criteria c1=new Criteria(new Column("AuditHistory","AUDITSTATUS"),"FAILED",0);
			Criteria c2=new Criteria(new Column("AuditHistory","AUDITSTATUS"),null,0);
			c1=c1.or(c2);
			if(c==null)c=c1;
			else c=c.and(c1);
		}
		SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
		String[] baseCol={"WORKSTATIONID"};
		String[] refCol={"WORKSTATIONID"};
		Join j0=new Join("SystemInfo","OsInfo",baseCol,refCol,1);
		sq.addJoin(j0);
		
		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"WORKSTATIONID"};
		Join j1 = new Join("SystemInfo", "LastAuditInfo", baseCol, refCol, 1);
		sq.addJoin(j1);
		baseCol=new String[]{"LAST_AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j2 = new Join("LastAuditInfo", "AuditHistory", baseCol, refCol, 1);
		sq.addJoin(j2);
		baseCol=new String[]{"AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j3 = new Join("AuditHistory", "AuditFailureInfo", baseCol, refCol, 1);
		sq.addJoin(j3);
		baseCol=new String[]{"ERRORCODE"};
		refCol=new String[]{"ERRORCODE"};
		Join j4 = new Join("AuditFailureInfo", "AdventNetErrorCode", baseCol, refCol, 1);
		sq.addJoin(j4);
		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"RESOURCEID"};
		Join j5 = new Join("SystemInfo", "Resources", baseCol, refCol, 1);			
		sq.addJoin(j5);
		baseCol=new String[]{"COMPONENTID"};
		refCol=new String[]{"COMPONENTID"};
		Join j6 = new Join("Resources", "ComponentDefinitionLaptop", baseCol, refCol, 1);			
		sq.addJoin(j6);
		// AuditHistory is already joined once through LAST_AUDITID, so this second join needs the
		// alias LASTSUCCESSAUDIT. The AUDITTIME criteria above names that alias, so the two must
		// change together.
		baseCol=new String[]{"LAST_SUCCESS_AUDITID"};
		refCol=new String[]{"AUDITID"};
		// AuditHistory joined a second time under the alias LASTSUCCESSAUDIT
		Join j7 = new Join("LastAuditInfo", "AuditHistory", baseCol, refCol, "LastAuditInfo", "LASTSUCCESSAUDIT", 1);			
		sq.addJoin(j7);
		if(c!=null)		
		sq.setCriteria(c);
		sq.addSelectColumn(new Column("SystemInfo","*"));
		DataObject wsDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		// Returns 0 when no workstation matches.
		if(wsDO.containsTable("SystemInfo")){
			wsCount=wsDO.size("SystemInfo");
		}
		return wsCount;
	}

	
	/**
	 * Counts workstations filtered on LAST_SUCCESS_AUDITID, and returns 0 when none match.
	 */
	public long getWorstationsScannedSuccessfully() throws Exception{
		long wsCount=0;
		SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
		String[] baseCol = {"WORKSTATIONID"};
		Join j0 = new Join("SystemInfo", "LastAuditInfo", baseCol, baseCol, 2);
		sq.addJoin(j0);
		Criteria criteria = new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,1);
		sq.setCriteria(criteria);
		sq.addSelectColumn(new Column("SystemInfo","*"));
		DataObject wsDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(wsDo.containsTable("SystemInfo")){
			wsCount=wsDo.size("SystemInfo");
		}
		return wsCount;
	}

	
	/**
	 * Fetches a license resource with its software, license, cost, vendor and installation tables.
	 * Nothing is checked here; callers test each table before reading it.
	 */
	public DataObject getLicenseDO(Long rId) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		String resourceId[] = {"RESOURCEID"};
		String componentId[] = { "COMPONENTID" };
		
		Join join_compDef = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
		sqImpl.addJoin(join_compDef);
		
		Join join_compType = new Join("ComponentDefinition", "ComponentDefinitionSoftware", componentId, componentId, 1);
		sqImpl.addJoin(join_compType);
		
		String softwareId[] = { "SOFTWAREID" };
		Join join_swList = new Join("ComponentDefinitionSoftware", "SoftwareList", softwareId, softwareId, 1);
		sqImpl.addJoin(join_swList);
		
		Join join_swLicenses = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
		sqImpl.addJoin(join_swLicenses);
		
		String licenseId[] = { "LICENSEID" };
		Join join_swInfo = new Join("SoftwareLicenses", "SoftwareInfo", resourceId, licenseId, 1);
		sqImpl.addJoin(join_swInfo);
		
		Join join_resourceCost = new Join("Resources", "ResourceCost", resourceId, resourceId, 1);
		sqImpl.addJoin(join_resourceCost);
		
		String resourceCostFactorId[] = { "RESOURCECOSTFACTORID" };
		Join join_resourceCostFactor = new Join("ResourceCost", "ResourceCostFactor", resourceCostFactorId, resourceCostFactorId, 1);
		sqImpl.addJoin(join_resourceCostFactor);
		
		String vendorId[] = { "VENDORID" };
		Join join_vendorDefinition = new Join("Resources", "VendorDefinition", vendorId, vendorId, 1);
		sqImpl.addJoin(join_vendorDefinition);
		
		String aaaOrgId[] = { "ORG_ID" };
		// The vendor's name is held in AaaOrganization, keyed by ORG_ID = VENDORID.
		Join join_aaaOrganization = new Join("VendorDefinition", "AaaOrganization", vendorId, aaaOrgId, 1);
		sqImpl.addJoin(join_aaaOrganization);
		
		Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), rId, 0);
		sqImpl.setCriteria(criteria);
		
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addSelectColumn(new Column("SoftwareList", "*"));
		sqImpl.addSelectColumn(new Column("SoftwareLicenses", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCostFactor", "*"));
		sqImpl.addSelectColumn(new Column("VendorDefinition", "*"));
		sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
		DataObject licenseDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		
		return licenseDO;
	}

	
	/**
	 * Builds display values for one license. Currency is always present; other keys appear only
	 * when their table is in the result.
	 */
	public Hashtable getLicenseInformation(Long rId) throws Exception {
		DataObject licenseDO = getLicenseDO(rId);
		Hashtable licenseHt = new Hashtable();
		String currency = ServiceDeskUtil.getInstance().getDefaultCurrency();
		licenseHt.put("Currency", currency);
		if(licenseDO.containsTable("Resources")) {
			Row resourceRow = licenseDO.getFirstRow("Resources");
			String resourceName = (String) resourceRow.get("RESOURCENAME");
			String resourceTag = (String)resourceRow.get("ASSETTAG");
			Long acqDate = (Long)resourceRow.get("ACQUISITIONDATE");
			Long expDate = (Long)resourceRow.get("EXPIRYDATE");
			// Hashtable throws on null values, so a missing tag, dates or key are stored as "-".
			if(resourceTag == null) {
				resourceTag = "-";
			}
			licenseHt.put("ResourceName", resourceName);
			licenseHt.put("ResourceTag", resourceTag);
			if(acqDate!=null) {
	            // Dates are held as Long and shown as yyyy-MM-dd.
	            licenseHt.put("AcquisitionDate", DateTime.longdateToString(acqDate, "yyyy-MM-dd"));
	        }
			else {
				licenseHt.put("AcquisitionDate", "-");
			}
	        if(expDate!=null) {
	        	licenseHt.put("ExpiryDate", DateTime.longdateToString(expDate, "yyyy-MM-dd"));
	        }
	        else {
	        	licenseHt.put("ExpiryDate", "-");
			}
        }
		if(licenseDO.containsTable("SoftwareList")) {
			Row swListRow = licenseDO.getFirstRow("SoftwareList");
			String swName = (String)swListRow.get("SOFTWARENAME");
			licenseHt.put("SoftwareName", swName);
		}
		if(licenseDO.containsTable("SoftwareLicenses")) {
			Row swLicensesRow = licenseDO.getFirstRow("SoftwareLicenses");
			String licenseType = (String)swLicensesRow.get("LICENSETYPE");
			String licenseKey = (String)swLicensesRow.get("LICENSEKEY");
			if(licenseKey!=null) {
				licenseHt.put("LicenseKey", licenseKey);
			}
			else {
				licenseHt.put("LicenseKey", "-");
			}
			licenseHt.put("LicenseType", licenseType);
		}
		if(licenseDO.containsTable("ResourceCostFactor")) {
			// Cost comes only from the ResourceCost row of the "Purchase Cost" factor; other cost
			// factors are ignored.
			Criteria criteria = new Criteria(new Column("ResourceCostFactor", "COSTFACTORDESC"), "Purchase Cost", 0);
			Row resourceCostFactorRow = licenseDO.getRow("ResourceCostFactor", criteria);
			if(resourceCostFactorRow!=null) {
				Long rCostFactorId = (Long)resourceCostFactorRow.get("RESOURCECOSTFACTORID");
				criteria = new Criteria(new Column("ResourceCost", "RESOURCECOSTFACTORID"), rCostFactorId, 0);
				Row resourceCostRow = licenseDO.getRow("ResourceCost", criteria);
				Double cost = (Double)resourceCostRow.get("COST");
				licenseHt.put("Cost", cost);
			}
		}
	
		if(licenseDO.containsTable("AaaOrganization")) {
			Row aaaOrganizationRow = licenseDO.getFirstRow("AaaOrganization");
			Long aOrgId = (Long)aaaOrganizationRow.get("ORG_ID");
			String orgName = (String)aaaOrganizationRow.get("NAME");
			licenseHt.put("Vendor",orgName);
	        licenseHt.put("VendorId",aOrgId);
        }
		
		// A license is In Use once any installation row refers to it, otherwise In Store.
		if(licenseDO.containsTable("SoftwareInfo")) {
			licenseHt.put("State", "In Use");
		}
		else {
			licenseHt.put("State", "In Store");
		}
		return licenseHt;
	}

	/**
	 * This method will scan the server
	 * @return  DataObject dObject
	 * @throws Exception
	 */
	public DataObject scanServer() throws Exception {

		//updating the GlobalConfig table
		String gconCategory		= "First_Time_Server_Scan";
		String gconParameter	= "Server_Scan_Status";
		DataObject gconDO		= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row gconRow				= new Row("GlobalConfig");

		gconRow.set("CATEGORY", gconCategory);
		gconRow.set("PARAMETER", gconParameter);
		gconRow.set("PARAMVALUE", "In Progress");
		gconDO.addRow(gconRow);
		// The status row is stored as "In Progress" before the scan starts and only moved to the
		// final status at the end, so any exception that leaves this method keeps it at "In
		// Progress".
		ResourcesUtil.getInstance().getPersistenceRemote().add(gconDO);
		String auditStatus		= "SUCCESS";
		String errorString		= null;
		int errorCode			= 0;
		InetAddress ipAddress	= InetAddress.getLocalHost();
		String nodeName			= ipAddress.getCanonicalHostName();
		DataObject dObject		= null;
		String comments			= "";
		try {
			// The local host's canonical name is used for all four name arguments.
			dObject	= discoverNode(nodeName, nodeName, nodeName, nodeName, true, false);
		} catch (ServiceDeskException ae) {
			auditStatus	= "FAILED";
			Row errorRow	= ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));

			// An error code with no matching error row, or an error not handled below, is
			// rethrown, so the GlobalConfig status is not updated.
			if(errorRow == null) {
				throw ae;
			}
			errorString	= (String) errorRow.get("ERRORSTRING");
			errorCode	= (Integer) errorRow.get("ERRORCODE");

			// For an unsupported operation, a placeholder "Unknown Workstation" in state "In
			// Store" is built. comments stays empty here, unlike the branch below.
			if(errorString.equals("ER_UNSUPPORTED_OPERATION")) {
				dObject		= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row resourceRow	= new Row("Resources");

				resourceRow.set("RESOURCENAME", nodeName);
				resourceRow.set("COMPONENTID", getInstance().getComponentDefId("Unknown Workstation", getInstance().getComponentTypeId("Workstation")));
				resourceRow.set("RESOURCESTATEID", getInstance().getAssetStateId("In Store"));
				Row row	= new Row("SystemInfo");
				// Copies RESOURCEID from the new Resources row so the SystemInfo row stays linked
				// to it before either row is saved.
				row.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
				row.set("WORKSTATIONNAME", nodeName);
				dObject.addRow(resourceRow);
				dObject.addRow(row);
				logger.log(Level.SEVERE, comments, ae);
			} else if(errorString.equals("ER_SERVER_NOT_AVAILABLE") || errorString.equals("ER_WBEM_ACCESS_DENIED") || errorString.equals("ER_COM_ACCESSDENIED") || errorString.equals("ER_CLASS_NOT_REG") || errorString.equals("ER_WBEM_SERVICE_DISABLED") ) {
				dObject	= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row resourceRow	= new Row("Resources");

				resourceRow.set("RESOURCENAME", nodeName);
				resourceRow.set("COMPONENTID", getInstance().getComponentDefId("Unknown Workstation", getInstance().getComponentTypeId("Workstation")));
				resourceRow.set("RESOURCESTATEID", getInstance().getAssetStateId("In Store"));
				Row row	= new Row("SystemInfo");
				row.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
				row.set("WORKSTATIONNAME", nodeName);
				comments = "//"+nodeName+"/"+nodeName+" : "+errorRow.get("ERRORMESSAGE");
				dObject.addRow(resourceRow);
				dObject.addRow(row);
				auditStatus	= "FAILED";
				logger.log(Level.SEVERE, comments, ae);
			} else {
				throw ae;
			}
		}
		//saving system info
		if( !dObject.isEmpty() ) {
			Row sysInfoRow = dObject.getFirstRow("SystemInfo");
			Row userInfoRow = new Row("SystemUserInfo");
			userInfoRow.set("WORKSTATIONID", sysInfoRow.get("WORKSTATIONID"));
			if( comments != null ) {
				userInfoRow.set("COMMENTS", comments);
			}
			dObject.addRow(userInfoRow);
			// WORKSTATIONID is read again from the returned DataObject, so the audit gets the id
			// held after the save.
			dObject	= getInstance().addWorkstationInTransaction(dObject);
			try {
				// A failed audit is only logged; the saved workstation and the status update below
				// still go ahead.
				addAudit((Long)dObject.getFirstRow("SystemInfo").get("WORKSTATIONID"), auditStatus, comments, errorCode);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while adding audit for the workstation : {0}", nodeName);
				ex.printStackTrace();
			}
		}
		//updating the scan status in GlobalConfig
		String data				= "SUCCESS";
		String table			= "GlobalConfig";
		SelectQuery sq			= new SelectQueryImpl(new Table(table));
		sq.addSelectColumn(new Column(table, "*"));
		// Matches the row inserted at the start on both CATEGORY and PARAMETER.
		Criteria categoryCriteria	= new Criteria(new Column("GlobalConfig", "CATEGORY"), gconCategory, 0);
		Criteria parameterCriteria	= new Criteria(new Column("GlobalConfig", "PARAMETER"), gconParameter, 0);
		categoryCriteria			= categoryCriteria.and(parameterCriteria);
		sq.setCriteria(categoryCriteria);
		DataObject gconResultDO		= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		// If the status row is missing, nothing is updated and no error is raised.
		if ( !gconResultDO.isEmpty() ) {
			logger.log(Level.INFO, "DO for show Login Info in Login Screen : {0}", gconResultDO);
			Row gconResultRow	= gconResultDO.getFirstRow(table);
			// The final value is auditStatus, so it is "SUCCESS" or "FAILED".
			gconResultRow.set("PARAMVALUE", auditStatus);
			gconResultDO.updateRow(gconResultRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(gconResultDO);
		}
		return dObject;
	}

	/**
	 * This method will get the existing Domains in the DomainInfo
	 * table
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getDomains() throws Exception {

		Criteria c			= null;
		// A null Criteria fetches every DomainInfo row.
		DataObject dObject	= ResourcesUtil.getInstance().getPersistenceRemote().get ("DomainInfo", c );
		Iterator iterator	= dObject.getRows("DomainInfo");
		ArrayList list		= new ArrayList();
		while (iterator.hasNext()) {
			Row row			= (Row)iterator.next();
			String domainName	= (String)row.get("DOMAINNAME");
			Long domainId	= (Long)row.get("DOMAINID");
			CommonListForm clf	= new CommonListForm();
			// DOMAINID must be non-null, or toString throws NullPointerException.
			clf.setId(domainId.toString());
			clf.setName(domainName);
			list.add(clf);
		}
		return list;
	}

	/**
	 * This method will get the existing Networks in the DiscoveryConfiguration
	 * table
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getNetwork() throws Exception {

		Criteria c			= null;
		DataObject dObject	= ResourcesUtil.getInstance().getPersistenceRemote().get ("DiscoveryConfiguration", c );
		Iterator iterator	= dObject.getRows("DiscoveryConfiguration");
		ArrayList list		= new ArrayList();
		while (iterator.hasNext()) {
			Row row			= (Row)iterator.next();
			String domainName	= (String)row.get("NETWORKADDRESS");
			Long domainId	= (Long)row.get("NETWORKID");
			Boolean isRangeScan	= (Boolean)row.get("ISRANGESCAN");
			CommonListForm clf	= new CommonListForm();
			clf.setId(domainId.toString());
			if( isRangeScan ) {
				String fromIPAddress = (String)row.get("FROMIPADDRESS");
				String toIPAddress = (String)row.get("TOIPADDRESS");
				clf.setName(fromIPAddress + "-" + toIPAddress);
			} else {
				clf.setName(domainName);
			}
			list.add(clf);
		}
		return list;
	}

	/**
	 * This method saves loginName and password
	 * corresponding to a domain
	 * @param domainId
	 * @param loginName
	 * @param password
	 * @return DataObject domainDO
	 * @throws Exception
	 */
	public DataObject saveDomainLoginInfo(Long domainId, String loginName, String password) throws Exception {

		DataObject domainDO	= null;
		// With a null domainId or loginName nothing is written and null is returned.
		if( domainId != null && loginName != null) {
			domainDO = getDomainInfo(domainId);
			if( !domainDO.containsTable("DomainLoginInfo") ) {
				Row loginRow	= new Row("DomainLoginInfo");
				loginRow.set("DOMAINLOGINNAME", loginName);
				loginRow.set("DOMAINID", domainId);
				Row passwordRow	= null;
				// A null password leaves any stored password unchanged. A given password is
				// trimmed before it is encoded.
				if( password != null ) {
					passwordRow	= new Row("PasswordInfo");
					password	= Encoder.convertToNewBase(password.trim());
					passwordRow.set("DOMAINPASSWORD", password);
					domainDO.addRow(passwordRow);
					// Links the login row to the new password row through its PASSWORDID before
					// both are saved.
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.addRow(loginRow);
			} else {
				Row loginRow	= domainDO.getFirstRow("DomainLoginInfo");
				loginRow.set("DOMAINLOGINNAME", loginName);
				loginRow.set("DOMAINID", domainId);
				Row passwordRow	= null;
				if( password != null ) {
					// An existing password row is updated in place and keeps its PASSWORDID.
					if( domainDO.containsTable("PasswordInfo") ) {
						passwordRow	= domainDO.getFirstRow("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.updateRow(passwordRow);
					} else {
						passwordRow	= new Row("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.addRow(passwordRow);
					}
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.updateRow(loginRow);
			}
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// The login and password rows are written in one user transaction. On failure it
				// is rolled back and the exception is rethrown.
				domainDO = ResourcesUtil.getInstance().getPersistenceRemote().update(domainDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			} catch (Exception e) {
				rollback();
				logger.log(Level.SEVERE, "Exception while saving logininfo for Domain : {0}", domainId);
				e.printStackTrace();
				throw e;
			}
		}
		return domainDO;
	}

	/**
	 * This method saves loginName and password
	 * corresponding to a network
	 * @param domainId
	 * @param loginName
	 * @param password
	 * @param isTelnet
	 * @param scanSWForLinux
	 * @return DataObject domainDO
	 * @throws Exception
	 */
	public DataObject saveNetworkLoginInfo(Long domainId, String loginName, String password, Boolean isTelnet, Boolean scanSWForLinux) throws Exception {

		DataObject domainDO	= null;
		if( domainId != null && loginName != null) {
			domainDO	= getNetworkInfo(domainId);
			Row nwRow	= domainDO.getFirstRow("DiscoveryConfiguration");
			// A null isTelnet or scanSWForLinux leaves that column unchanged on the network row.
			if( isTelnet != null ) {
				nwRow.set("ISTELNET", isTelnet);
			}
			if( scanSWForLinux != null ) {
				nwRow.set("SCANSWFORLINUX", scanSWForLinux);
			}
			if( !domainDO.containsTable("NetworkLoginInfo") ) {
				Row loginRow	= new Row("NetworkLoginInfo");
				loginRow.set("NETWORKLOGINNAME", loginName);
				loginRow.set("NETWORKID", domainId);
				Row passwordRow	= null;
				if( password != null ) {
					passwordRow	= new Row("PasswordInfo");
					password	= Encoder.convertToNewBase(password.trim());
					passwordRow.set("DOMAINPASSWORD", password);
					domainDO.addRow(passwordRow);
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.addRow(loginRow);
			} else {
				Row loginRow	= domainDO.getFirstRow("NetworkLoginInfo");
				loginRow.set("NETWORKLOGINNAME", loginName);
				loginRow.set("NETWORKID", domainId);
				Row passwordRow	= null;
				if( password != null ) {
					if( domainDO.containsTable("PasswordInfo") ) {
						passwordRow	= domainDO.getFirstRow("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.updateRow(passwordRow);
					} else {
						passwordRow	= new Row("PasswordInfo");
						password	= Encoder.convertToNewBase(password.trim());
						passwordRow.set("DOMAINPASSWORD", password);
						domainDO.addRow(passwordRow);
					}
					loginRow.set("PASSWORDID", passwordRow.get("PASSWORDID"));
				}
				domainDO.updateRow(loginRow);
			}
			// The network row is marked updated even when neither flag was set.
			domainDO.updateRow(nwRow);
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				domainDO = ResourcesUtil.getInstance().getPersistenceRemote().update(domainDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			} catch (Exception e) {
				rollback();
				logger.log(Level.SEVERE, "Exception while saving logininfo for Domain : {0}", domainId);
				e.printStackTrace();
				throw e;
			}
		}
		return domainDO;
	}

	/**
	 * This method changes network and domain info
	 * for a workstation by deleting old info
	 * and adding a new one
	 * @param wsId
	 * @param domainId
	 * @param mode "1" for a network, otherwise a domain
	 * @return DataObject returnDO
	 * @throws Exception
	 */
	public DataObject changeWorkstationDiscoveryConfig(Long wsId, Long domainId, String mode) throws Exception {

		DataObject returnDO	= null;
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// All three links for the workstation are deleted in one transaction, including its
			// local credentials. Afterwards it has exactly one network or domain link.
			Criteria wsLoginCriteria	= new Criteria(new Column("WorkstationLoginInfo", "WORKSTATIONID"), wsId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(wsLoginCriteria);
			Criteria domainInfoCriteria = new Criteria(new Column("SystemInfoDomain", "WORKSTATIONID"), wsId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(domainInfoCriteria);
			Criteria networkInfoCriteria = new Criteria(new Column("SystemInfoNetwork", "WORKSTATIONID"), wsId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(networkInfoCriteria);
			returnDO	= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			if( "1".equals(mode) ) {
				Row row		= new Row("SystemInfoNetwork");
				row.set("WORKSTATIONID", wsId);
				// The same id is stored as NETWORKID in network mode and as DOMAINID otherwise.
				row.set("NETWORKID", domainId);
				returnDO.addRow(row);
			} else {
				Row row		= new Row("SystemInfoDomain");
				row.set("WORKSTATIONID", wsId);
				row.set("DOMAINID", domainId);
				returnDO.addRow(row);
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(returnDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			return returnDO;
		} catch (Exception e) {
			// Rolling back here also undoes the deletes above, so the old links are kept on
			// failure.
			rollback();
			logger.log(Level.SEVERE, "Exception while saving logininfo for Domain : {0}", domainId);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Saves scan credentials for each workstation id in a ";"-separated list. isIndCred "0" means
	 * shared network or domain credentials; any other value means per-workstation local
	 * credentials.
	 */
	public void saveWsScanSettings(WsScanSettingsForm sForm) throws Exception {

		String isIndCred	= sForm.getIsIndCred();
		String wsIdStr		= sForm.getWsId();
		StringUtil strUtil	= new StringUtil();
		Vector wsIds		= strUtil.makeVector(wsIdStr, ";");
		System.out.println("@@@@@@@ 2 @@@@@@@@ vector Size >>>>>>>>>>>>> "+wsIds.size());
		for(int i=0; i<wsIds.size(); i++) {
			// Each id must be numeric, or new Long throws NumberFormatException and the ids after
			// it are not processed. Ids before it stay saved, since each write commits on its own.
			Long wsId		= new Long((String)wsIds.get(i));
			System.out.println("@@@@@@@ 2 @@@@@@@@ wsId >>>>>>>>>>>>> "+wsId);
			if( "0".equals(isIndCred.trim()) ) {
				String scanMode		= sForm.getScanMode();
				String domainIdStr	= sForm.getDomain();
				// getDomain() must hold a numeric id, or NumberFormatException is thrown here.
				Long domainId		= new Long(domainIdStr);
				String loginName	= sForm.getDomainUserName();
				String password		= sForm.getDomainPassword();

				if( "1".equals(scanMode.trim()) ) {
					logger.log(Level.INFO, "Setting Network Credentials for ws : {0}", wsIdStr);
					if( domainId == null || loginName == null ) {
						logger.log(Level.INFO, "Null value for networkId or loginName. Ws: {0}", wsIdStr);
						logger.log(Level.INFO, "Null value for networkId : {0}", domainId);
						logger.log(Level.INFO, "Null value for loginName\t: {0}", loginName);
						ServiceDeskException sde = new ServiceDeskException("Login name, password is not configured for the network.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
						throw sde;
					}
					Boolean isTelnet		= null;
					Boolean scanSWForLinux	= null;
					String isTelnetStr		= sForm.getIsNwTelnet();
					if( isTelnetStr != null && "true".equals(isTelnetStr) ) {
						isTelnet	= new Boolean(true);
					} else if( isTelnetStr != null && "false".equals(isTelnetStr) ) {
						isTelnet	= new Boolean(false);
					}
					String scanSWForLinuxStr		= sForm.getIsNwScanSWForLinux();
					if( scanSWForLinuxStr != null && "true".equals(scanSWForLinuxStr) ) {
						scanSWForLinux	= new Boolean(true);
					} else if( scanSWForLinuxStr != null && "false".equals(scanSWForLinuxStr) ) {
						scanSWForLinux	= new Boolean(false);
					}
					// Runs once for each workstation id and rewrites the same network credentials
					// each time.
					saveNetworkLoginInfo(domainId, loginName, password, isTelnet, scanSWForLinux);
				} else {
					logger.log(Level.INFO, "Setting Domain Credentials for ws : {0}", wsIdStr);
					if( domainId == null || loginName == null ) {
						logger.log(Level.INFO, "Null value for domainId or loginName. Ws: {0}", wsIdStr);
						logger.log(Level.INFO, "Null value for domainId : {0}", domainId);
						logger.log(Level.INFO, "Null value for loginName\t: {0}", loginName);
						ServiceDeskException sde = new ServiceDeskException("Login name, password is not configured for the network.");
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_ARGUMENT"));
						throw sde;
					}
					//strip a leading domain prefix from the login name
					loginName = removeDomainPrefix(loginName);
					saveDomainLoginInfo(domainId, loginName, password);
				}
				// scanMode again chooses a network or domain link. This also removes any local
				// credentials the workstation had.
				changeWorkstationDiscoveryConfig(wsId, domainId, scanMode);
			} else {
				logger.log(Level.INFO, "Setting Local Credentials for ws : {0}", wsIdStr);
				String userName		= sForm.getWsUserName();
				String password		= sForm.getWsPassword();
				Boolean isTelnet		= null;
				Boolean scanSWForLinux	= null;
				String isTelnetStr		= sForm.getIsWsTelnet();
				// For local credentials a missing or non-"true" flag is stored as false. The
				// network path leaves such a flag unchanged instead.
				if( isTelnetStr != null && "true".equals(isTelnetStr) ) {
					isTelnet	= new Boolean(true);
				} else {
					isTelnet	= new Boolean(false);
				}
				String scanSWForLinuxStr		= sForm.getIsWsScanSWForLinux();
				if( scanSWForLinuxStr != null && "true".equals(scanSWForLinuxStr) ) {
					scanSWForLinux	= new Boolean(true);
				} else {
					scanSWForLinux	= new Boolean(false);
				}
				// An empty result means the workstation has no local credentials yet, so a new row
				// is added rather than updated.
				DataObject localCredentials = getLocalCredentials(wsId);
				if( localCredentials.isEmpty() ) {
					localCredentials	= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject(); //No I18N
					Row systemLocalCredRow = new Row("WorkstationLoginInfo"); //No I18N
					systemLocalCredRow.set("WORKSTATIONID", wsId); //No I18N
					systemLocalCredRow.set("WORKSTATIONLOGINNAME", userName); //No I18N
					systemLocalCredRow.set("ISTELNET", isTelnet); //No I18N
					systemLocalCredRow.set("SCANSWFORLINUX", scanSWForLinux); //No I18N
					if( password != null ) {
						String encPword = Encoder.convertToNewBase(password.trim());
						Row passwordRow	= new Row("PasswordInfo"); //No I18N
						passwordRow.set("DOMAINPASSWORD", encPword); //No I18N
						localCredentials.addRow(passwordRow);
						// Links the new login row to the new password row before both are added.
						systemLocalCredRow.set("PASSWORDID", passwordRow.get("PASSWORDID")); //No I18N
					}
					localCredentials.addRow(systemLocalCredRow);
					try {
						ResourcesUtil.getInstance().getUserTransaction().begin();
						localCredentials	= ResourcesUtil.getInstance().getPersistenceRemote().add(localCredentials);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					} catch (Exception e) {
						rollback();
						logger.log(Level.SEVERE, "Exception while Adding New Local credentials for ws : {0}", wsIdStr);
						throw e;
					}
				} else {
					Row systemLocalCredRow	= localCredentials.getFirstRow("WorkstationLoginInfo"); //No I18N
					systemLocalCredRow.set("WORKSTATIONLOGINNAME", userName); //No I18N
					systemLocalCredRow.set("ISTELNET", isTelnet); //No I18N
					systemLocalCredRow.set("SCANSWFORLINUX", scanSWForLinux); //No I18N
					if( password != null ) {
						String encPword = Encoder.convertToNewBase(password.trim());
						// An existing password row keeps its PASSWORDID. Only a newly added one
						// has to be linked to the login row.
						if( localCredentials.containsTable("PasswordInfo") ) { //No I18N
							Row passwordRow	= localCredentials.getFirstRow("PasswordInfo"); //No I18N
							passwordRow.set("DOMAINPASSWORD", encPword); //No I18N
							localCredentials.updateRow(passwordRow);
						} else {
							Row passwordRow	= new Row("PasswordInfo"); //No I18N
							passwordRow.set("DOMAINPASSWORD", encPword); //No I18N
							localCredentials.addRow(passwordRow);
							systemLocalCredRow.set("PASSWORDID", passwordRow.get("PASSWORDID")); //No I18N
						}
					}
					localCredentials.updateRow(systemLocalCredRow);
					try {
						ResourcesUtil.getInstance().getUserTransaction().begin();
						// The update runs in its own transaction per workstation, so earlier
						// workstations stay saved if a later one fails.
						localCredentials	= ResourcesUtil.getInstance().getPersistenceRemote().update(localCredentials);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					} catch (Exception e) {
						rollback();
						logger.log(Level.SEVERE, "Exception while Updating New Local credentials for ws : {0}", wsIdStr);
						throw e;
					}
				}
			}
		}  //for ends
	}

    
    /**
     * Loads one hotfix by id together with its software rows, reached through HotFixSoftwareInfo.
     * HOTFIXNAME is selected under the alias "Hotfix".
     */
    public DataObject getHotfixInfo(Long hotfixId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("HotFixList"));
        
        sq.addSelectColumn(new Column("HotFixList","HOTFIXID"));
        sq.addSelectColumn(new Column("HotFixList","HOTFIXNAME","Hotfix"));
        sq.addSelectColumn(new Column("HotFixList","DESCRIPTION"));
        
        sq.addSelectColumn(new Column("HotFixSoftwareInfo","HOTFIXID"));
        sq.addSelectColumn(new Column("HotFixSoftwareInfo","SOFTWAREID"));
        String[] baseColumns = {"HOTFIXID"};
        String[] derivedColumns = {"HOTFIXID"};
        
        Join join1 = new Join("HotFixList","HotFixSoftwareInfo",baseColumns,derivedColumns,1);
        sq.addJoin(join1);
        
        sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
        baseColumns = new String[]{"SOFTWAREID"};
        derivedColumns = new String[]{"SOFTWAREID"};
        Join join2 = new Join("HotFixSoftwareInfo","SoftwareList",baseColumns,derivedColumns,1); 
        sq.addJoin(join2);
        
        Criteria c = new Criteria(new Column("HotFixList","HOTFIXID"),hotfixId,0);
        sq.setCriteria(c);
        
        DataObject hotfixDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        return hotfixDO;
    }

    /**
     * Doubles every backslash, so "a\b" becomes "a\\b" and two in a row become four. A null
     * argument throws from the StringBuffer constructor.
     */
    public static String escapeBackslash(String str) throws Exception {
        StringBuffer s = new StringBuffer(str);
        int index = 0;
        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);
            if(c=='\\'){
                // index trails the scan and jumps past each pair it creates, so a backslash that
                // was just inserted is never doubled again. Once no backslash remains at or after
                // index, the loop stops early.
                index = s.indexOf("\\",index);
                if (index < 0) {
                    break;
                }
                s.insert(index,'\\');
                index+=2;
            }
        }
        return s.toString();
    }

    
    public String removeDomainPrefix(String loginName) throws Exception{ // keeps only the part after the last backslash
        // A null name, or one without a backslash, is returned unchanged. A trailing backslash
        // yields an empty string.
        if(loginName!=null && loginName.lastIndexOf('\\')!=-1){
            loginName = loginName.substring(loginName.lastIndexOf('\\')+1,loginName.length());
        }
                return loginName;
    }

    
   
    /**
     * Sends each asset user a lease reminder, then one summary table covering all listed assets to
     * the technicians. Lookup and mail failures are logged rather than thrown.
     */
    public void checkForExpiredAssetLease() {        
        logger.log(Level.INFO, " inside checkForExpiredAssetLease");               
        ArrayList leaseExpiryAssetsList = null;
        try {
            leaseExpiryAssetsList= getLeaseExpiredAssets();            
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to get lease expired assets.", e);
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Asset",e.getMessage(),"");
            }
            catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to get lease expired assets.", se);                
            }
        }                    
                
        // Nothing is sent, not even the technician summary, when the lookup failed or found no
        // leases in the window.
        if (leaseExpiryAssetsList != null && leaseExpiryAssetsList.size() > 0) {
            logger.log(Level.INFO, " ************************************** leaseExpiryAssetsList " + leaseExpiryAssetsList);            
            String technicianMailIds = fetchTechnicianDetailsForLeaseExpiry();
            String contentToBeSentToTechnician = "Dear Technician,<br>"+
                                                 "&nbsp;&nbsp;&nbsp; &nbsp;&nbsp; &nbsp;&nbsp; &nbsp;&nbsp; " +
                                                 "Please find the asset lease expiry status in the following table.<br><br>" +
                                                 "<table style=\"width: 100%; text-align: left;\" border=\"1\" cellpadding=\"2\" " +
                                                 "cellspacing=\"2\"><tbody>" +
                                                 "<tr>" +
                                                 "\t<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">S.No</span><br> </td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">&nbsp;Lease End Date</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">&nbsp;Expiry Status</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">User Name</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">User EMail</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">User Contact Number</span><br></td>" +
                                                 "</tr>";
                           
            for (int i = 0; i < leaseExpiryAssetsList.size(); i++) {
                Hashtable userDetails =(Hashtable) leaseExpiryAssetsList.get(i);
                logger.log(Level.INFO, "userDetails "+userDetails);
                String resourceName =(String) userDetails.get ("resourceName");
                Long leaseEndTime =(Long) userDetails.get("leaseEndTime");
                String userName = (String) userDetails.get("userName");
                String userMailId =(String) userDetails.get("userMailId");
                String userLandLineNumber = (String) userDetails.get("userLandLineNumber");
                String userMobileNumber = (String) userDetails.get("userMobileNumber");
                String deptName = (String) userDetails.get("deptName");
                // Uses the JVM's default date style and locale, so the date text in both mails
                // follows the server's settings.
                DateFormat dateFormat = DateFormat.getDateInstance();           
                // Every entry must carry leaseEndTime. Unboxing a null Long here throws outside
                // the per-user try, which stops the run before the technician summary is sent.
                String leaseEndDate = dateFormat.format(new Date(leaseEndTime));

                                                                
                // A failed user mail is logged and the loop goes on, so one bad address does not
                // block the other reminders or the technician summary.
                try {
                    // Entries without a mail address get no reminder but still get a row in the
                    // technician table. String concatenation prints each missing value there as
                    // "null".
                    if (userMailId != null) {                        
                        String content = "Dear "+userName+",<br>"+
                                        "&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; The lease period for the asset "+resourceName+
                                         " expires on "+leaseEndDate+". This is just a reminder."+
                                         "This is an automated message,kindly do not reply to this mail.";
                                           
                        NotificationFactory.getInstance().sendMailNotification(userMailId, resourceName+
                                                                               " lease expiry reminder", content,
                                                                               null, "text/html", null, null);
                    }
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while trying to work on the over due purchase orders.", e);
                    try {
                        ServiceDeskUtil.getInstance().populateErrorLog("Purchase",e.getMessage(),""); 
                    }
                    catch (Exception se) {
                        logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to work on the over due purchase orders.", se);
                    }
                }

                // The S.No column starts at 1.
                int count = i+1;
                long currentTime = System.currentTimeMillis();
                Date dateTest = new Date(currentTime);
                Date datTest1 = new Date(leaseEndTime);	     		   
                int daysDiff = printDiff(dateTest, datTest1, null, null);
                String status = "";
                // Any negative day count, meaning an end date before today, reads as "Expired".
                // Counts of 0 and 1 get their own wording.
                if(String.valueOf(daysDiff).indexOf("-")!= -1) {
                 status = "Expired";
                }
                else if(daysDiff == 0){
                 status = "Expiring today";                
                }
                else if(daysDiff == 1){
                 status = "Expiring tommorrow";                
                }
                else{
                 status = "Expiring in " +daysDiff +" days";                
                }

                contentToBeSentToTechnician = contentToBeSentToTechnician+
                                              "<tr> <td style=\"vertical-align: top;\">"+count+"<br></td>" +
                                              "<td style=\"vertical-align: top;\">"+resourceName+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"+leaseEndDate+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"+status+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"+userName+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"
                                              +userMailId+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"
                                              +userLandLineNumber+"<br></td></tr>";                
            }
            contentToBeSentToTechnician = contentToBeSentToTechnician +"</tbody></table><br>";
                                           
            // technicianMailIds is a comma-separated list. It is null when no technician has an
            // address or when the lookup failed.
            try {
                NotificationFactory.getInstance().sendMailNotification(technicianMailIds, "Asset lease expiry reminder",
                                                                       contentToBeSentToTechnician,null, "text/html",
                                                                       null, null);
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to notify technicians about asset lease expiry."                        
                           ,e);
            }
        }               
    }

    
    /**
     * Each entry is a Hashtable keyed by resourceName, leaseEndTime, userName, userMailId,
     * userLandLineNumber, userMobileNumber and deptName. Keys whose data was not found are absent,
     * not null.
     */
    private ArrayList getLeaseExpiredAssets() throws Exception {
       ArrayList leaseExpiryAssetsList = new ArrayList();
          DataObject leaseExpiryAssetsDO = null;                       
          logger.log(Level.INFO, " getLeaseExpiredAssets start ");
       Criteria assetNotificationCriteria = new Criteria(new Column("AssetNotification",
                                                                    "ASSETNOTIFICATIONNAME"), "Notify_LeaseExpiry", 0);
      
          DataObject assetNotificationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AssetNotification",assetNotificationCriteria);
              if (assetNotificationDO.containsTable("AssetNotification")) {
        
                  System.out.println("1111111111");
                  // Only the first Notify_LeaseExpiry row is used. Without such a row the method
                  // returns an empty list.
                  Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
                  Long escalateToID = (Long) assetNotificationRow.get("ESCALATETOID");
                  Long escalateBefore = (Long) assetNotificationRow.get("ESCALATEBEFORE");
                  Boolean isEnabled = (Boolean) assetNotificationRow.get("ISENABLED");

                  // Unboxing throws if ISENABLED is null, and a null ESCALATEBEFORE throws at
                  // intValue below. When disabled, the list stays empty and the caller sends
                  // nothing.
                  if (isEnabled) {
                                  System.out.println("1111111111222222222");
                                  SelectQuery sq =  new SelectQueryImpl(new Table("Resources"));
                                  String[] columns = {"RESOURCEID"} ;

                                  sq.addJoin(new Join("Resources","ResourceLease",columns,columns,1));
                                  sq.addJoin(new Join("Resources","ResourceOwner",columns,columns,1));
                                  String[] userid = {"USERID"} ;
                          String[] user_id = {"USER_ID"} ;

                                  sq.addJoin(new Join("ResourceOwner","AaaUser",userid,user_id,1));
                                  sq.addJoin(new Join("AaaUser","AaaUserContactInfo",user_id,user_id,1));
                                  String[] contactinfo_id = {"CONTACTINFO_ID"} ;
                                  sq.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",contactinfo_id,contactinfo_id,1));
                                  String[] deptid = {"DEPTID"} ;
                                  sq.addJoin(new Join("ResourceOwner","DepartmentDefinition",deptid,deptid,1));


                                  Date now = new Date();
                                  now.setHours(0);
                                  now.setMinutes(0);
                                  now.setSeconds(0);
                                  long todaysTime =  now.getTime();
                          int escalateBeforeIntValue = escalateBefore.intValue();
                          // The extra day moves the bound to the midnight after the last reminder
                          // day. Example: ESCALATEBEFORE 3 gives 4 × 86,400,000 = 345,600,000 ms
                          // past today's start, which covers leases ending today or in any of the
                          // next three days.
                          escalateBeforeIntValue++;
                                  long escalationPeriodEndTime = todaysTime +(escalateBeforeIntValue * 24L*60*60*1000);
                                  // One clause compares ENDTIME with today's start alone, and the
                                  // other also bounds it by escalationPeriodEndTime. The caller
                                  // labels negative day counts "Expired", so leases already past
                                  // are expected in the result.
                                  Criteria criteria = new Criteria(new Column("ResourceLease","ENDTIME"),new Long(todaysTime),7);
                                  Criteria criteria2 = new Criteria(new Column("ResourceLease","ENDTIME"),new Long(todaysTime),5);
                                  criteria2 = criteria2.and(new Criteria(new Column("ResourceLease","ENDTIME"),new Long(escalationPeriodEndTime),7));
                                  criteria = criteria.or(criteria2);
                                  sq.setCriteria(criteria);
                                  sq.addSelectColumn(new Column("Resources","*"));
                                  sq.addSelectColumn(new Column("ResourceOwner","*"));
                          sq.addSelectColumn(new Column("ResourceLease","*"));
                          sq.addSelectColumn(new Column("AaaUser","*"));
                          sq.addSelectColumn(new Column("AaaUserContactInfo","*"));
                          sq.addSelectColumn(new Column("AaaContactInfo","*"));
                          sq.addSelectColumn(new Column("DepartmentDefinition","*"));
                                  leaseExpiryAssetsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                                  System.out.println("sqqqqqqqqq "+sq+" leaseExpiryAssetsDO "+leaseExpiryAssetsDO);
                                  if(leaseExpiryAssetsDO.containsTable("Resources")){
                                          Iterator resourceRows =   leaseExpiryAssetsDO.getRows("Resources");
                                          while(resourceRows.hasNext()){
                                                  // Hashtable rejects null values, so a null
                                                  // RESOURCENAME, ENDTIME, FIRST_NAME or DEPTNAME
                                                  // makes put throw a
                                                  // NullPointerException. That ends the whole lookup,
                                                  // and the caller then sends no mail at all.
                                                  Hashtable userDetails = new Hashtable();
                                                  Row resourceRow = (Row)resourceRows.next();
                                                  String resourceName = (String) resourceRow.get("RESOURCENAME");
                                                  userDetails.put("resourceName",resourceName);
                                                  Long resourceId = (Long) resourceRow.get("RESOURCEID");
                                                  Row resourceLeaseRow = new Row("ResourceLease");
                                                  resourceLeaseRow.set("RESOURCEID",resourceId);
                                                  resourceLeaseRow = leaseExpiryAssetsDO.findRow(resourceLeaseRow);
                                                  if(resourceLeaseRow!= null){
                                                          Long endTime = (Long) resourceLeaseRow.get("ENDTIME");
                                                          userDetails.put("leaseEndTime",endTime);
                                                  }
                                                  Criteria resourceOwnerCriteria = new Criteria(new Column("ResourceOwner", "RESOURCEID"), resourceId, 0);
                                                  Row resourceOwnerRow = leaseExpiryAssetsDO.getRow("ResourceOwner",resourceOwnerCriteria);
                                                  System.out.println("resourceOwnerRow "+resourceOwnerRow);
                                                  // An owning user takes precedence, and contact
                                                  // details come from that user. Only an owner with no
                                                  // USERID gets a department name instead. An asset
                                                  // with no owner row is still listed with just its
                                                  // name and end time.
                                                  if(resourceOwnerRow!=null ){
                                                          Long userId = (Long) resourceOwnerRow.get("USERID");
                                                          Long deptId = (Long) resourceOwnerRow.get("DEPTID");
                                                          if(userId != null){
                                                                  Row aaaUserRow = new Row("AaaUser");
                                                                  aaaUserRow.set("USER_ID",userId);
                                                                  aaaUserRow = leaseExpiryAssetsDO.findRow(aaaUserRow);
                                                          System.out.println("aaaUserRow "+aaaUserRow);
                                                                  if(aaaUserRow != null){
                                                                          String userName = (String) aaaUserRow.get("FIRST_NAME");
                                                                          userDetails.put("userName",userName);
                                                                  }
                                                                  Criteria aaaUserContactInfoCriteria =  new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, 0);
                                                                  Row aaaUserContactInfoRow = leaseExpiryAssetsDO.getRow("AaaUserContactInfo",aaaUserContactInfoCriteria);
                                                                  if(aaaUserContactInfoRow != null){
                                                                          Long contactinfoId = (Long) aaaUserContactInfoRow.get("CONTACTINFO_ID");
                                                                          Criteria aaaContactInfoCriteria = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), contactinfoId, 0);
                                                                          Row aaaContactInfoRow = leaseExpiryAssetsDO.getRow("AaaContactInfo",aaaContactInfoCriteria);
                                                                          if(aaaContactInfoRow != null){
                                                                                  String mailId = (String) aaaContactInfoRow.get("EMAILID");
                                                                                  String landLine = (String) aaaContactInfoRow.get("LANDLINE");
                                                                                  String mobile = (String) aaaContactInfoRow.get("MOBILE");
                                                                                  if(mailId != null){
                                                                                          userDetails.put("userMailId",mailId);
                                                                                  }
                                                                                  if(landLine != null){
                                                                                          userDetails.put("userLandLineNumber",landLine);
                                                                                  }
                                                                                  if(mobile != null){
                                                                                          userDetails.put("userMobileNumber",mobile);
                                                                                  }
                                                                          }
                                                                  }
                                                          }else if(deptId != null){
                                                                  Row deptDefinitionRow = new Row("DepartmentDefinition");
                                                                  deptDefinitionRow.set("DEPTID",deptId);
                                                                  deptDefinitionRow = leaseExpiryAssetsDO.findRow(deptDefinitionRow);
                                                                  if(deptDefinitionRow!= null) {                                                                         
                                                                          String deptName = (String) deptDefinitionRow.get("DEPTNAME");                                                                          
                                                                          userDetails.put("deptName",deptName);                                                                         
                                                                  }
                                                          }
                                                  }
                                                  leaseExpiryAssetsList.add(userDetails);
                                          }
                                  }
                  }
          }
          return leaseExpiryAssetsList;
      
    }

    
    /**
     * Collects EMAILID from every contact reached through the escalation users of the
     * Notify_LeaseExpiry notification. They are joined by commas with no spaces, e.g. "x,y", and
     * rows without EMAILID are skipped. Returns null when none is found or when the query throws.
     */
    private String fetchTechnicianDetailsForLeaseExpiry() {
        String techniciainEmailIds = null;
        try
        {                    
           SelectQuery sq =  new SelectQueryImpl(new Table("AssetNotification"));
           String[] columns = {"ESCALATETOID"} ;
           sq.addJoin(new Join("AssetNotification","EscalateToN",columns,columns,1));           
           String[] user_id = {"USER_ID"} ;
           String[] userid = {"USERID"} ;
           sq.addJoin(new Join("EscalateToN","AaaUser",userid,user_id,1));
           sq.addJoin(new Join("AaaUser","AaaUserContactInfo",user_id,user_id,1));
           String[] contactinfo_id = {"CONTACTINFO_ID"} ;           
           sq.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",contactinfo_id,contactinfo_id,1));
           Criteria criteria = new Criteria(new Column("AssetNotification","ASSETNOTIFICATIONNAME"),"Notify_LeaseExpiry",0);
           sq.setCriteria(criteria);               
           sq.addSelectColumn(new Column("AaaContactInfo","*")); 
           DataObject technicianContactInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);          

           if(technicianContactInfoDO.containsTable("AaaContactInfo")){        
           Iterator contactInfoRows = technicianContactInfoDO.getRows("AaaContactInfo");
        
           while(contactInfoRows.hasNext()){
               Row contactInfoRow = (Row)contactInfoRows.next();
               String eMailId = (String) contactInfoRow.get("EMAILID");
        
               if(techniciainEmailIds == null && eMailId != null){
               techniciainEmailIds = eMailId;
               }
               else if(techniciainEmailIds != null && eMailId != null){
               techniciainEmailIds = techniciainEmailIds+","+eMailId;
               }                        
           }        
        }    
        }
        catch(Exception e) {
         logger.log(Level.SEVERE, "Exception while trying to fetch technician mailids for notifying about lease expiry."                        
                                  ,e);       
        }    
        return techniciainEmailIds;
    }

    /**
     * Returns the signed number of local calendar days from date1 to date2. A null tz uses the
     * default time zone for both dates.
     */
    public int printDiff(Date date1, Date date2, String fmt, TimeZone tz) {
         
	Calendar cal1 = null, cal2 = null;

	if(tz == null) 
	{
	 cal1 = Calendar.getInstance();
	 cal2 = Calendar.getInstance();
	}
	else
	{
	 cal1 = Calendar.getInstance(tz);
	 cal2 = Calendar.getInstance(tz);
	}
     
	cal1.setTime(date1);
	// Adding the zone and DST offsets turns each instant into local wall-clock milliseconds. The
	// division below then counts calendar-day boundaries, not elapsed 24-hour spans.
	long ldate1 = date1.getTime() + cal1.get(Calendar.ZONE_OFFSET)
		+ cal1.get(Calendar.DST_OFFSET);
	cal2.setTime(date2);
	long ldate2 = date2.getTime() + cal2.get(Calendar.ZONE_OFFSET) 
		+ cal2.get(Calendar.DST_OFFSET);
	int hr1 = (int) (ldate1/3600000); //60*60*1000
	int hr2 = (int) (ldate2/3600000);

	// Example: date1 is 23:00 on one day and date2 is 00:30 the next. They are only 1.5 hours
	// apart, but days2 - days1 is 1. Two times on the same date give 0, and any earlier date gives
	// a negative count.
	int days1 = hr1/24;
	int days2 = hr2/24;
	int dateDiff = days2 - days1;
	return dateDiff;
    }

}
