package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.asset.discovery.NetworkDiscoveryThread;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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


    }
