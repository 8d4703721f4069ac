package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

    private static AssetUtil util =  null;
    private DBUtilities dbUtils;
    private String baseTable = "SystemInfo";
    private String idColumn = "WORKSTATIONID";
    private String emptyValue = "(empty)";
    public static String date_format="YYYY-MM-DD";
    private float ignorableFreeSpace =0f;
    public static Long softwareComponentTypeID;
    public static boolean isRemote = false;
    private static Logger logger ;
    /**
     * Protected, so apart from getInstance() only subclasses and this package can construct it.
     * The static logger is assigned here, so every method that logs needs an instance to have been
     * constructed first.
     */
    protected AssetUtil() throws Exception{
        logger = Logger.getLogger(AssetUtil.class.getName());
        init();
    }
    private void init()throws Exception{
        // dbUtils must be set before getAllComponentType() on the next line, which reads it.
        dbUtils = DBUtilities.getInstance();
        Map assetCompMap = ServiceDeskUtil.getInstance().reverseMap(getAllComponentType());
        // The id is found by reversing the id-to-name map and looking up
        // getEditedProductType("Software"). It stays null when no type carries that name. Being
        // static, it is overwritten each time an instance is constructed.
        softwareComponentTypeID = (Long)assetCompMap.get(getEditedProductType("Software"));
    }

    /**
     * Lazily builds the one shared instance under the class lock. A class registered with
     * ServiceDeskUtil as "ASSET_UTIL" takes precedence, and a plain AssetUtil is built only when
     * that lookup returns null. The three settings steps below then run once, on whichever
     * instance was chosen.
     */
    public static synchronized AssetUtil getInstance() throws Exception {
        if(util == null){
            // The result is discarded. The call makes sure ServiceDeskUtil.getInstance() has run
            // before the class lookup on the next line.
            ServiceDeskUtil.getInstance();
            util = (AssetUtil) ServiceDeskUtil.getUtilClassInstance("ASSET_UTIL",null);
            if(util == null){
                util= new AssetUtil();
            }
            util.initInventorySettings();
            mapColumnUnitsForInventory();
            loadAssetDetailsPageSettings();
        }
        return util;
    }
    private void initInventorySettings() throws Exception {
        DataObject gcDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
        String str = (String)gcDO.getValue("GlobalConfig","PARAMVALUE" , new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"IsUniqueMacAddress", 2,false));
        // A missing row means true. Any stored value other than "true", in any letter case, means
        // false, as Boolean.valueOf decides.
        isUniqueMacAddress = (str != null ? Boolean.valueOf(str).booleanValue() : true);

        Criteria cri = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AUDIT CHANGES", 2,false);
        cri = cri.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"FREESPACE",2,false));
        str = (String)gcDO.getValue("GlobalConfig","PARAMVALUE",cri);
        // A missing row gives 0, and "12.5" gives 12.5f. A non-numeric value throws
        // NumberFormatException, which propagates out of getInstance().
        ignorableFreeSpace = (str != null ? Float.parseFloat(str) : 0f);

    }

    private static void mapColumnUnitsForInventory() {
        // FREQUENCY is the only column given a unit; every other column is shown as its bare
        // value.
        unitProp.setProperty("FREQUENCY", "MHz");
    }

    /**
     * Formats a value for display. Null gives "-". A column with a registered unit gets the unit
     * after a space, so FREQUENCY with 2400 gives "2400 MHz". Any other column gives
     * value.toString(). Units exist only after getInstance() has run mapColumnUnitsForInventory().
     */
    public String getColumnValueWithUnit(String columnName, Object value) {
        String res = "-";
        if (value != null) {
            String unit = unitProp.getProperty(columnName);
            if(unit!=null){
                res= value.toString()+" "+unit;
            }else{
                res = value.toString();
            }
        }
        return res;
    }

    public Hashtable getAllComponent() throws Exception {
        Hashtable allComponent = new Hashtable();
        allComponent =dbUtils.getKeyValueListAsHashtable("ComponentDefinition",null,"COMPONENTID","COMPONENTNAME");
        return allComponent;
    }
    public Hashtable getAllComponentWithoutWorkstationAndSW() throws Exception {
        return getAllComponentWithoutWorkstationAndSW(null);
    }
    public Hashtable getAllComponentWithoutWorkstationAndSW(String typeId) throws Exception {
        return getAllComponentWithoutWorkstationAndSW(typeId,true);
    }
    /**
     * Maps component id to name for each definition whose type passes all four criteria together.
     * Three criteria test the type name against the Workstation, Software and Server names, and
     * one tests the resource type against "Consumable". A non-null typeId adds one more criterion
     * on the type id.
     */
    public Hashtable getAllComponentWithoutWorkstationAndSW(String typeId,boolean hideCITypeProducts) throws Exception {


        String[] columns = {"COMPONENTTYPEID"};
        Hashtable ht = new Hashtable();
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
        Join join = new Join("ComponentType","ComponentDefinition",columns,columns,1);
        sqImpl.addJoin(join);
       
        String[] resType = {"RESOURCETYPEID"};
        Join resourceTypeJoin = new Join("ComponentType", "ResourceType", resType , resType,1);
        sqImpl.addJoin(resourceTypeJoin);
        
        Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Workstation"), 1);
        criteria = criteria.and(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Software"), 1));
        criteria = criteria.and(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Server"), 1));
        criteria = criteria.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Consumable", 1));
        logger.log(Level.INFO,"typeId : "+ typeId);
        if(typeId != null){
            criteria = criteria.and(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"),typeId,0));
        }
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","*"));
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo : "+compDO);
        if(compDO.containsTable("ComponentDefinition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("ComponentDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTID");
                String componentName = (String)row.get("COMPONENTNAME");
                // Hashtable rejects null keys and values. A definition row with a null
                // COMPONENTNAME makes put throw NullPointerException here and in every other
                // Hashtable loop in this class.
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"htttttttttt : "+ht);
        return ht;
    }
    /**
     * Here the four name criteria are joined with or, so a type matching any one of the Access
     * Point, Printer, Router or Switch names contributes its definitions. No ResourceType join is
     * made.
     */
    public Hashtable getAllComponentWithoutWorkstationAndSWForRemoteServer() throws Exception {
        

        String[] columns = {"COMPONENTTYPEID"};
        Hashtable ht = new Hashtable();
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
        
        Join join = new Join("ComponentType","ComponentDefinition",columns,columns,1);
        sqImpl.addJoin(join);
       
        
        Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Access Point"), 0);
        criteria = criteria.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Printer"), 0));
        criteria = criteria.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Router"), 0));
        criteria = criteria.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Switch"), 0));
        
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","*"));
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo : "+compDO);
        if(compDO.containsTable("ComponentDefinition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("ComponentDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTID");
                String componentName = (String)row.get("COMPONENTNAME");
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"htttttttttt : "+ht);
        return ht;
    }
    /**
     * Keys are COMPONENTTYPEID and values COMPONENTTYPENAME, even though the variable is named
     * compId. This lists types, not component definitions, under the same four criteria as
     * getAllComponentWithoutWorkstationAndSW().
     */
    public Hashtable getAllComponentTypeWithoutWorkstationAndSW() throws Exception {
        

        Hashtable ht = new Hashtable();
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
        
        String[] resType = {"RESOURCETYPEID"};
        Join resourceTypeJoin = new Join("ComponentType", "ResourceType", resType , resType,1);
        sqImpl.addJoin(resourceTypeJoin);
        
        Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Workstation"), 1);
        criteria = criteria.and(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Software"), 1));
        criteria = criteria.and(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Server"), 1));
        criteria = criteria.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Consumable", 1));
        
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("ComponentType","*"));
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo123 : "+compDO);
        if(compDO.containsTable("ComponentType")){
            Criteria c = null;
            Iterator rows = compDO.getRows("ComponentType");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTTYPEID");
                String componentName = (String)row.get("COMPONENTTYPENAME");
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"htttttttttt : "+ht);
        return ht;
    }
    /**
     * Type-level version of the or-ed Access Point, Printer, Router and Switch lookup. It returns
     * type id to type name, and no join is made.
     */
    public Hashtable getAllComponentTypeWithoutWorkstationAndSWForRemoteServer() throws Exception {
        

        Hashtable ht = new Hashtable();
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
        
        Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Access Point"), 0);
        criteria = criteria.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Printer"), 0));
        criteria = criteria.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Router"), 0));
        criteria = criteria.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Switch"), 0));
        
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("ComponentType","*"));
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo123 : "+compDO);
        if(compDO.containsTable("ComponentType")){
            Criteria c = null;
            Iterator rows = compDO.getRows("ComponentType");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTTYPEID");
                String componentName = (String)row.get("COMPONENTTYPENAME");
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"htttttttttt : "+ht);
        return ht;
    }
    /**
     * The LinkedHashMap keeps the ascending COMPONENTNAME order given by the sort column. Unlike
     * Hashtable, it also accepts a null name.
     */
    public HashMap getAllComponentofSoftware() throws Exception {
        
        
        String[] columns = {"COMPONENTTYPEID"};
        HashMap ht = new LinkedHashMap();
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
        Join join = new Join("ComponentType","ComponentDefinition",columns,columns,2);
        sqImpl.addJoin(join);
        sqImpl.setCriteria(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Software"), 0));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"),true));
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo : "+compDO);
        if(compDO.containsTable("ComponentDefinition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("ComponentDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTID");
                String componentName = (String)row.get("COMPONENTNAME");
                
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.INFO,"htttttttttt : "+ht);
        return ht;
    }
    
    /**
     * Keys are type ids and values are type names. init() reverses this map to find the Software
     * type id.
     */
    public Hashtable getAllComponentType() throws Exception {
        Hashtable allComponentType = new Hashtable();
        allComponentType =dbUtils.getKeyValueListAsHashtable("ComponentType",null,"COMPONENTTYPEID","COMPONENTTYPENAME");
        return allComponentType;
    }
    public Hashtable getAllDomains() throws Exception {
        Hashtable allDomains = new Hashtable();
        allDomains =dbUtils.getKeyValueListAsHashtable("DomainInfo",null,"DOMAINID","DOMAINNAME");
        return allDomains;
    }

    /**
     * Runs two queries. The first collects the component ids already linked to vendorID in
     * ComponentVendor. The second reads component definitions against that id list. The result
     * maps component id to name.
     */
    public Hashtable getAllUnAssociatedComponentsForVendor(Long vendorID) throws Exception {
        Hashtable hashtable = new Hashtable();
        Criteria cri = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
        SelectQueryImpl sqImpl2 = new SelectQueryImpl(Table.getTable("ComponentVendor"));
        sqImpl2.addSelectColumn(Column.getColumn("ComponentVendor", "COMPONENTID"));
        sqImpl2.addSelectColumn(Column.getColumn("ComponentVendor", "COMPONENTVENDORID"));
        sqImpl2.addSelectColumn(Column.getColumn("ComponentVendor", "VENDORID"));
        Criteria vendCrit = new Criteria(Column.getColumn("ComponentVendor", "VENDORID"),vendorID, 0);
        sqImpl2.setCriteria(vendCrit);
        DataObject venDO = DataAccessUtil.getInstance().get(sqImpl2);
        ArrayList compList = new ArrayList();
        if(venDO.containsTable("ComponentVendor")){
            Iterator rows = venDO.getRows("ComponentVendor");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long compId = (Long) row.get("COMPONENTID");
                compList.add(compId);
            }
        }

        // components not already linked to the vendor
        cri=new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),compList.toArray(),9);
        sqImpl.setCriteria(cri);
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        if(compDO.containsTable("ComponentDefinition")){
            Iterator rows = compDO.getRows("ComponentDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTID");
                String componentName = (String)row.get("COMPONENTNAME");
                hashtable.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"Vendor unassociated component list : "+hashtable);
        return hashtable;
    }
    /**
     * Unlike the other lookups here, the type name is used as given and is not passed through
     * getEditedProductType().
     */
    public Hashtable getAllComponent(String type) throws Exception {
        

        String[] columns = {"COMPONENTTYPEID"};
        Hashtable ht = new Hashtable();
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
        Join join = new Join("ComponentType","ComponentDefinition",columns,columns,1);
        sqImpl.addJoin(join);
        sqImpl.setCriteria(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), type, 0));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"));
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo : "+compDO);
        if(compDO.containsTable("ComponentDefinition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("ComponentDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTID");
                String componentName = (String)row.get("COMPONENTNAME");
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"htttttttttt : "+ht);
        return ht;
    }
    
    /**
     * Filters ComponentDefinition directly on its type id, with no join. The result is a
     * Hashtable, so its iteration order does not follow the name sort.
     */
    public Hashtable getAllComponent(Long typeID) throws Exception {
        Hashtable ht = new Hashtable();
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
        sqImpl.setCriteria(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), typeID, 0));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"),true));

        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo : "+compDO);
        if(compDO.containsTable("ComponentDefinition")){
            Iterator rows = compDO.getRows("ComponentDefinition");
            while(rows.hasNext()){

                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTID");
                String componentName = (String)row.get("COMPONENTNAME");
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"htttttttttt : "+ht);
        return ht;
    }
    public Hashtable getAllWSServerComponent() throws Exception {
        

        String[] columns = {"COMPONENTTYPEID"};
        Hashtable ht = new Hashtable();
        
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
        Join join = new Join("ComponentType","ComponentDefinition",columns,columns,1);
        sqImpl.addJoin(join);
        // Either name criterion admits a type, so definitions of both the workstation and the
        // server types are returned.
        Criteria c = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Workstation"), 0,false);
        c = c.or(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), getEditedProductType("Server"), 0,false));
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","*"));
        DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
        logger.log(Level.FINE,"compDOoooooooo : "+compDO);
        if(compDO.containsTable("ComponentDefinition")){
            Iterator rows = compDO.getRows("ComponentDefinition");
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                Long compId = (Long)row.get("COMPONENTID");
                String componentName = (String)row.get("COMPONENTNAME");
                ht.put(compId, componentName);
            }
        }
        logger.log(Level.FINE,"htttttttttt : "+ht);
        return ht;
    }
    /**
     * Maps component id to name for each definition linked to vendorID through ComponentVendor.
     * The rows are read from the ComponentDefinition side of the join.
     */
    public Hashtable getAllComponentsForVendor(Long vendorID) throws Exception {
        Hashtable allComponent = new Hashtable();
        Criteria criteria = new Criteria(Column.getColumn("ComponentVendor", "VENDORID"), vendorID, 0);
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ComponentVendor"));
        String column [] = {"COMPONENTID"};
        Join j = new Join("ComponentVendor","ComponentDefinition",column,column,2);
        sq.addJoin(j);
        sq.setCriteria(criteria);
        sq.addSelectColumn(Column.getColumn("ComponentVendor", "COMPONENTID"));
        sq.addSelectColumn(Column.getColumn("ComponentVendor", "VENDORID"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
        sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
        DataObject compVendorDO = DataAccessUtil.getInstance().get(sq);
        Iterator it = compVendorDO.getRows("ComponentDefinition");
        while(it.hasNext()){
            Row row = (Row)it.next();
            allComponent.put((Long)row.get("COMPONENTID"),(String)row.get("COMPONENTNAME"));
        }
        return allComponent;
    }
    

    /**
     * unitProp is filled by mapColumnUnitsForInventory() inside getInstance(). isUniqueMacAddress
     * is overwritten from GlobalConfig there too, so its initial value here holds only until then.
     */
    private static Properties unitProp = new Properties();
    public static boolean 
            isUniqueMacAddress =true,
            isRemoteDataProcessing=false,
            showAgentUpgradeMsg=false ,
            displayEmptyCIAttributes =true, 
            displayAssetDetailsInDetailsPage =true;
}
