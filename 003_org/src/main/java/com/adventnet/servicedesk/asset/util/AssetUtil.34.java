package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {
    
    /**
     * Form value meaning "clear this field", as distinct from a null field, which leaves it
     * unchanged.
     */
    private String emptyValue = "(empty)";
    private static Logger logger ;    
    
    
    /**
     * This method will return the Map of Product Type
     * @param category Resource Category
     * @param type Resource Type
     * @return map of product type id to product type name
     * @throws Exception
     */
    public Map getProductTypesForCMDB(String category, String type) throws Exception {
    	List tables = new ArrayList();
		tables.add("ComponentType");
		DataObject ptDO = (DataObject) CacheManager.getCacheRepository().getFromCache("PRODUCT_TYPESDO", tables, true);
		if(ptDO == null){
			SelectQuery sq = new SelectQueryImpl(new Table("ComponentType"));
			String[] resourceCategoryId = { "RESOURCECATEGORYID" };
			Join categoryJoin = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, 1);
			sq.addJoin(categoryJoin);
			String[] resourceTypeId = { "RESOURCETYPEID" };
			Join typeJoin = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
			sq.addJoin(typeJoin);
			Criteria c = null;
			// A null category or type drops that filter, so both null selects every component
			// type.
			if (category != null) {
				c = new Criteria(new Column("ResourceCategory", "CATEGORY"), category, 0);
			}
			if (type != null) {
				if (c == null) {
					c = new Criteria(new Column("ResourceType", "TYPE"), type, 0);
				}
				else {
					c = c.and(new Criteria(new Column("ResourceType", "TYPE"), type, 0));
				}
			}
			if(c != null){
				sq.setCriteria(c);
			}
			sq.addSelectColumn(new Column("ComponentType", "*"));
			sq.addSortColumn(new SortColumn(new Column("ComponentType", "COMPONENTTYPENAME"), true));
			ptDO = DataAccessUtil.getInstance().get(sq);
		}
		// LinkedHashMap keeps the name order from the query's sort column.
		Map allProductTypes = new LinkedHashMap();

		if (ptDO != null) {
			Iterator iter = ptDO.getRows("ComponentType");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				allProductTypes.put((Long) row.get("COMPONENTTYPEID"), (String) row.get("COMPONENTTYPENAME"));

			}
		}
    	return allProductTypes;
    }
    
    /**
     * This method will return the UserRegions DO
     * @param userid
     * @return DataObject of the regions visible to the user
     * @throws Exception
     */
    public DataObject getUserRegionsAsDo(Long userid) throws Exception
    {
   		DataObject orgDO=null ;
    		List tables=new ArrayList(3);
        	tables.add("UserSiteMapping");
        	tables.add("SDOrganization");
	    	tables.add("RegionDefinition");
    		// The cache key is per user, and the entry is registered against these three tables.
    		orgDO=(DataObject) CacheManager.getCacheRepository().getFromCache(userid+"_USERREGIONSDO",tables,true);
        	if(orgDO==null)
        	{
        		Object[] sites= null;
				// With restricted access, regions are limited to those containing one of the
				// user's sites.
				if (ServiceDeskUtil.getInstance().isRestrictedAccess()){
					Map keyMap = getUserSites(userid);
					sites = keyMap.keySet().toArray();
				}
		    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("RegionDefinition"));
		    String[] regId  ={"REGIONID"};
		    Join join = new Join("RegionDefinition","SiteDefinition",regId,regId,1); 
		    sq.addJoin(join);
		    sq.addSelectColumn(Column.getColumn("RegionDefinition", "REGIONID"));
		    Column col = Column.getColumn("RegionDefinition", "REGIONNAME");
		    // The join gives one row per site, and grouping by REGIONID folds them to one row per
		    // region. MAX picks the name, and the alias keeps the column readable as REGIONNAME.
		    col = col.maximum();											
		 	col.setColumnName("REGIONNAME") ;
		 	col.setColumnAlias("REGIONNAME") ;
		 	col.setTableAlias("RegionDefinition");
		    sq.addSelectColumn(col);
			if(sites != null && sites.length > 0){
				Criteria c = new Criteria(Column.getColumn("SiteDefinition", "SITEID"),sites,8);
				sq.setCriteria(c);
			}
      	  	List list = new ArrayList(1);
      	  	list.add(Column.getColumn("RegionDefinition", "REGIONID"));
      	  	GroupByClause gbc = new GroupByClause(list);
      	  	sq.setGroupByClause(gbc);
      	  	orgDO = DataAccessUtil.getInstance().get(sq);
		    CacheManager.getCacheRepository().addToCache(userid+"_USERREGIONSDO",orgDO,tables);
        	}
        	return orgDO; 
    }
    
    
    /**
     * A null or blank department name returns null without any lookup or insert.
     */
    public Long getDeptIdForImport(String deptName, String siteName) throws Exception {
    	Long deptId = null;
    	Long siteId = null;
    	logger.log(Level.INFO, "the deptName=="+deptName+"=siteName="+siteName);
    	if(deptName != null && !"".equals(deptName.trim())) {
    		deptId = AssetUtil.getInstance().getDepartmentId(deptName, siteName);
    		siteId = AssetUtil.getInstance().getSiteId(siteName);
    		logger.log(Level.INFO, "site Id {0}", siteId);
    		// A site is created only when neither the department nor the site exists. The
    		// SiteDefinition row takes SITEID from the SDOrganization row so both are added in one
    		// DataObject.
    		if (deptId == null && siteId == null) {
	    		
	    		DataObject siteDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	    		Row sdOrgRow = new Row("SDOrganization");
	    		sdOrgRow.set("NAME",siteName);
	    		sdOrgRow.set("CREATEDTIME",new Long (System.currentTimeMillis()));
	    		siteDO.addRow(sdOrgRow);
	    		Row siteDefRow = new Row("SiteDefinition");
	    		siteDefRow.set("SITEID",sdOrgRow.get("ORG_ID"));
	    		siteDO.addRow(siteDefRow);
	    		logger.log(Level.INFO, "before site do:: {0}", siteDO);
	    		DataObject newsiteDO = ResourcesUtil.getInstance().getPersistenceRemote().add(siteDO);
	    		logger.log(Level.INFO,"after site do:: {0}", newsiteDO);
	    		Row newSiteRow = newsiteDO.getFirstRow("SiteDefinition");
	    		siteId = (Long)newSiteRow.get("SITEID");
	    	}
    		// A missing department is created under the found or newly created site.
    		if(deptId == null) {
	    		DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	    		Row deptRow = new Row("DepartmentDefinition");
	    		deptRow.set("DEPTNAME",deptName);
	    		deptRow.set("SITEID",siteId);
	    		deptDO.addRow(deptRow);
	    		DataObject newDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().add(deptDO);
	    		Row newDeptRow = newDeptDO.getFirstRow("DepartmentDefinition");
	    		deptId = (Long)newDeptRow.get("DEPTID");
	    	}
    	}
    	
    	return deptId;
    }
	/**
	 * Only checks the workstation limit; the DataObject is returned unchanged and adding is left
	 * to the caller. "unlimited" is matched case-insensitively, and any other value must parse as
	 * a long. With a limit of 50 and 50 workstations present, error 18021 is thrown.
	 */
	public DataObject checkLicenseAndaddWorkstation(DataObject dObject) throws Exception{
		Properties licenseProps = ServiceDeskUtil.getInstance()
		.getLicenseProperties();
		String allowedWS = (String) licenseProps.get("NoOfDevices");
		if(!allowedWS.equalsIgnoreCase("unlimited")) {
			long allowedWSCount = Long.parseLong(allowedWS);
			long wsCount = getWorkstationCount();
			if(allowedWSCount <= wsCount) {
				ServiceDeskException sde = new ServiceDeskException(
						"Your license type does not allow you to add or discover more than "
								+ allowedWSCount
								+ " Workstations.");
				sde
						.setErrorCode(18021);
				throw sde;
			}
		}
		logger.log(Level.FINE, "Going to add workstation : {0}", dObject);
		return dObject;
	}
    
    /**
     * Returns null when the ID is null, no products are loaded, or no ComponentDefinition row
     * matches.
     */
    public Long getComponentTypeId(Long componentId) throws Exception{
    			Long componentTypeId = null;
    			DataObject compDefDO = getAllProducts();
    			if(compDefDO!=null && componentId!=null){
    				Criteria compDefCriteria = new Criteria(new Column("ComponentDefinition","COMPONENTID"),componentId,0);
    				Row compDefRow = compDefDO.getRow("ComponentDefinition",compDefCriteria);
    				if(compDefRow!=null){
    					componentTypeId = (Long)compDefRow.get("COMPONENTTYPEID");
    				}
    			}
    			return componentTypeId;
    }
    /**
     * Loads and caches the whole ComponentDefinition table under "PRODUCTMAP". A null result is
     * not cached, so the next call queries again.
     */
    public DataObject getAllProducts() throws Exception{
    			List tables = new ArrayList();
    			tables.add("ComponentDefinition");
    			DataObject compDefDO = (DataObject) CacheUtil.getFromCache("PRODUCTMAP",tables,true);
    			if(compDefDO == null){
    				compDefDO = DataAccessUtil.getInstance().get("ComponentDefinition", (Criteria)null);
    				if(compDefDO!= null){
    					CacheUtil.addToCache("PRODUCTMAP",compDefDO,tables);
    				}
    			}
    			return compDefDO;
    }
    
    /**
     * Same caching rule as getAllProducts, keyed "DISCOVERYRULES".
     */
    public DataObject getAllDiscoveryRules() throws Exception{
    	List tables = new ArrayList();
		tables.add("DiscoveryRules");
		DataObject discoveryRulesDO = (DataObject) CacheUtil.getFromCache("DISCOVERYRULES",tables,true);
		if(discoveryRulesDO == null){
			discoveryRulesDO = DataAccessUtil.getInstance().get("DiscoveryRules", (Criteria)null);
			if(discoveryRulesDO!= null){
				CacheUtil.addToCache("DISCOVERYRULES",discoveryRulesDO,tables);
			}
		}
		return discoveryRulesDO;
    }
    
    /**
     * Same caching rule as getAllProducts, keyed "SOFTWAREMAP".
     */
    public DataObject getAllSoftware() throws Exception{
    			List tables = new ArrayList();
    			tables.add("SoftwareList");
    			DataObject softwareDO = (DataObject)CacheUtil.getFromCache("SOFTWAREMAP",tables,true);
    			if(softwareDO==null){
    				softwareDO = DataAccessUtil.getInstance().get("SoftwareList",(Criteria)null);
    				if(softwareDO!=null){
    					CacheUtil.addToCache("SOFTWAREMAP",softwareDO,tables);
    				}
    			}
    			return softwareDO;
    }
	/**
	 * Update the details of the asset
	 * 
	 * @param f
	 *		  The Asset Def From Data
	 * @param udfVector
	 *		  The UDFs name list
	 * @return DataObject
	 *		   The DataObject of asset 
	 * @throws DataAccessException
	 * @throws Exception
	 */		
	public DataObject updateAssetDetails(AssetDefForm f, Vector udfVector)throws DataAccessException, Exception {

		DataObject returnDO = null;
		Long assetID = null;
		
		// A null or non-numeric asset ID is rejected with a generic exception, and the parse error
		// is not kept.
		try {
            assetID = new Long(f.getAssetID ());
        }            
        catch (Exception ex) {
            Exception e = new Exception("assetId is not passed along with details");
            throw e;
        }
        
        if (assetID == null) {
            return returnDO;
        }
        
        String  assetName       = f.getAssetName();
        String[]  ipAddress       = f.getIpAddress();
        String  assetTag        = f.getAssetTag();
        String  assetSerialNo   = f.getAssetSerialNo();
        String  assetBarCode    = f.getAssetBarCode();
	    f.getOwnerType();
	    String  assetState      = f.getAssetState();
	    String  newComponentId  = f.getComponentID ();
	    String  isPersonal      = f.getPersonalCheckbox();
	    Double  assetPrice      = null;
	    String  region          = f.getRegion();
	    String  site            = f.getSite();
	    String  location    	= f.getLocation();
		// "(empty)" becomes a price of 0, so the Purchase Cost row is still written with cost 0. A
		// null or "" price leaves the cost row untouched.
		if (f.getAssetPrice() != null && !f.getAssetPrice().equals("") && !emptyValue.equals(f.getAssetPrice())){
			assetPrice  = new Double (f.getAssetPrice());
		}
		else if(emptyValue.equals(f.getAssetPrice())){
			assetPrice = new Double(0);
		}
		String acqDateStr = f.getAcqDate();
		Long acqDate = null;
		if(acqDateStr != null && !acqDateStr.trim().equals("") && !emptyValue.equals(acqDateStr)){
			acqDate = new Long(DateTime.dateInLong(acqDateStr,"yyyy-MM-dd"));
		}					
	   
		String expDateStr = f.getExpDate();
		Long expDate = null;
		if(expDateStr != null && !expDateStr.trim().equals("") && !emptyValue.equals(expDateStr)){
			expDate = new Long(DateTime.dateInLong(expDateStr,"yyyy-MM-dd"));
		}

		String warrantyExpDateStr = f.getWarrantyExpDate();
		Long warrantyExpDate = null;
		if(warrantyExpDateStr != null && !warrantyExpDateStr.trim().equals("") && !emptyValue.equals(warrantyExpDateStr)){
			warrantyExpDate = new Long(DateTime.dateInLong(warrantyExpDateStr,"yyyy-MM-dd"));
		}

		Long vendorID = null;
		String vendorIdStr = f.getVendorID();
		if(vendorIdStr != null && !vendorIdStr.trim().equals("") && !vendorIdStr.trim().equals("0") && !emptyValue.equals(vendorIdStr)){
			vendorID = new Long(vendorIdStr);
		}

		Long newCompId = null;
		if(newComponentId != null && !newComponentId.trim().equals("0") ){
			newCompId = new Long(newComponentId);
		}

		Long regionId = null;
		if(region != null && !region.trim().equals("") && !region.trim().equals("0")) {
			regionId = new Long(region);
		}

		Long siteId = null;
		// "0", "-1" and blank all mean no site. Unlike the dates, a null site is written below and
		// clears the stored site and region.
		if(site != null && !site.trim().equals("") && !site.trim().equals("0") && !site.trim().equals("-1")) {
			siteId = new Long(site);
		}
		
		// Read the stored site before the ResourceLocation row is rewritten below, so the
		// site-change check compares against the value from before this update.
		Long previousSite = null; 
		Criteria previousSiteCr = new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"),assetID,0);
		DataObject resLocationDO = DataAccessUtil.getInstance().get("ResourceLocation" , previousSiteCr );
		if(resLocationDO.containsTable("ResourceLocation")) {
			previousSite = (Long) resLocationDO.getFirstValue("ResourceLocation" , "SITEID");
		}
		Long assetStateId = null;
		if(assetState != null && !assetState.trim().equals("") && !assetState.trim().equals("0")) {
			assetStateId = new Long(assetState);
		}
		
		try{
			Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), assetID, 0);
			DataObject assetDO = DataAccessUtil.getInstance().getForPersonality("Resources", criteria);					
			logger.log(Level.INFO, " criteria "+criteria);
			logger.log(Level.INFO, " assetDO "+assetDO);
			// The Resources row must exist before any field is changed, otherwise nothing is
			// updated.
			if(!assetDO.containsTable("Resources"))	{
				Exception e = new Exception("The asset details does not exist in the system.  Probably could have been deleted.");
				throw e;
			}
			Row resourceRow = assetDO.getFirstRow("Resources");		
			if(assetName != null) {
				resourceRow.set("RESOURCENAME" , assetName.trim());
			}
			if(assetTag != null){
				resourceRow.set("ASSETTAG" , assetTag);
			}
			if(assetSerialNo != null) {
				resourceRow.set("SERIALNO" , assetSerialNo); 
			}
			if(assetBarCode != null){
				resourceRow.set("BARCODE" , assetBarCode);
			}
			// Any non-null checkbox value marks the asset personal, and an absent one clears it.
			if(isPersonal != null) {
				resourceRow.set("ISPERSONAL" , true);
			}
			else {
				resourceRow.set("ISPERSONAL" , false);
			}			
			Long oldComponentId = (Long) resourceRow.get("COMPONENTID");						
			// Dates follow one rule. "(empty)" or "" clears the column, null leaves it unchanged,
			// and a value is parsed as yyyy-MM-dd. Whitespace such as "   " parses to no date but
			// is not "", so the column is left as it was.
			if(acqDate != null && !emptyValue.equals(acqDateStr)){
				resourceRow.set("ACQUISITIONDATE", acqDate);
			}
			else if(emptyValue.equals(acqDateStr) || "".equals(acqDateStr)) {
				resourceRow.set("ACQUISITIONDATE", null);
			}
			if(expDate != null && !emptyValue.equals(expDateStr)){
				resourceRow.set("EXPIRYDATE", expDate);
			}
			else if(emptyValue.equals(expDateStr) || "".equals(expDateStr)) {
				resourceRow.set("EXPIRYDATE", null);
			}
			// The vendor is cleared only by "(empty)". A blank or "0" vendor parses to null and
			// leaves the stored vendor unchanged.
			if(vendorID != null && !emptyValue.equals(vendorIdStr)) {
				resourceRow.set("VENDORID", vendorID);
			}
			else if(emptyValue.equals(vendorIdStr)) {
				resourceRow.set("VENDORID", null);
			}
			if(warrantyExpDate != null && !emptyValue.equals(warrantyExpDateStr)) {
				resourceRow.set("WARRANTYEXPIRY", warrantyExpDate);
			}
			else if(emptyValue.equals(warrantyExpDateStr) || "".equals(warrantyExpDateStr)) {
				resourceRow.set("WARRANTYEXPIRY", null);
			}
			assetDO.updateRow(resourceRow);
			// A changed product goes through updateComponentId. Otherwise only Switch, Router and
			// Printer types get their type-specific update.
			if(newCompId.intValue() != oldComponentId.intValue()) {
			  updateComponentId(assetDO ,newCompId, oldComponentId );
			} else {
				String componentType = AssetUtil.getInstance().getComponentType(oldComponentId);
				if(componentType != null && (componentType.equals(getEditedProductType("Switch")) || componentType.equals(getEditedProductType("Router")) || componentType.equals(getEditedProductType("Printer")))){
					updateAssetByComponentType(assetDO,componentType);
				}
			}
			
			// Only the first IP address is used. The list holds the new and the stored address,
			// with "-" when no NetworkInfo row exists, and a CI history entry is written only when
			// the two differ.
			if (ipAddress != null){ 
				DataObject netObject = DataAccessUtil.getInstance().get("NetworkInfo", new Criteria(Column.getColumn("NetworkInfo", "WORKSTATIONID"), assetID, 0));
                ArrayList array = new ArrayList();
                array.add(ipAddress[0]);
                if(!netObject.containsTable("NetworkInfo")){
                    array.add("-");
                }else{
                    Row nwRow = netObject.getFirstRow("NetworkInfo");
                    array.add((String)nwRow.get("IPADDRESS"));
                }
                if(!array.get(0).equals(array.get(1))) {
                    Long ciID = CMDBUtil.getInstance().getConfigurationItemID(assetID);
                    DataObject dObj = CMDBUtil.getInstance().handleAddDeleteCIhistory(null,null,ciID,"NetworkInfo",2,null,array,f.getCiHistoryId());
                    DataObject ciHisDetailsDO = f.getCiHisDetailsDO();
                    if(dObj != null && !dObj.isEmpty() && ciHisDetailsDO != null ){
                        ciHisDetailsDO.merge(dObj);
                        f.setCiHisDetailsDO(ciHisDetailsDO);
                    }
                }
                
                // An existing NetworkInfo row is updated in the database right here. A new one is
                // only added to assetDO, so it is stored only when the caller saves assetDO.
                if(!netObject.containsTable("NetworkInfo")){
                    Row nwRow = new Row("NetworkInfo");
                    nwRow.set("WORKSTATIONID" , assetID);
                    nwRow.set("IPADDRESS" , ipAddress[0]);
                    assetDO.addRow(nwRow);
                    }else{
                     Row nwRow = netObject.getFirstRow("NetworkInfo");
                     nwRow.set("IPADDRESS" , ipAddress[0]);
                     netObject.updateRow(nwRow);
                     DataAccessUtil.getInstance().update(netObject);
                    }
            }
			// Updates the existing Purchase Cost row, or adds one stamped with the current time.
			if(assetPrice != null) {
				Long costFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
				Criteria criteria_costFactor = new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"), costFactorId, 0);
				Iterator costFactorRows = assetDO.getRows("ResourceCost", criteria_costFactor);
				if(costFactorRows.hasNext()) {
					Row resourceCostRow = (Row) costFactorRows.next();
					resourceCostRow.set("COST",assetPrice);
					assetDO.updateRow(resourceCostRow);
				}
				else {
					Row resourceCostRow = new Row("ResourceCost");
					resourceCostRow.set("RESOURCEID",assetID);
					resourceCostRow.set("RESOURCECOSTFACTORID",costFactorId);
					resourceCostRow.set("COST",assetPrice);
					resourceCostRow.set("DATE",new Long(System.currentTimeMillis()));
					assetDO.addRow(resourceCostRow);
				}
			}
			CommonAssetUtil.getInstance().getAssetStateId("In Repair");
			CommonAssetUtil.getInstance().getAssetStateId("In Use");
			f.getResourceState();
			boolean isResourceOwnerSiteAvaiable = Boolean.FALSE;
			Criteria criteria1 = new Criteria(new Column("ResourceOwner", "RESOURCEID"), assetID, 0);
			DataObject dObject = DataAccessUtil.getInstance().get(
				"ResourceOwner", criteria1);
			if (dObject.containsTable("ResourceOwner")) {
				Row resourceOwner = dObject.getFirstRow("ResourceOwner");
				Long deptId = (Long) resourceOwner.get("DEPTID");
				if (deptId != null) {
					Long siteId1 = AssetUtil.getInstance()
				.getSiteIdForDepartment(deptId);
					if(siteId1 != null){
						isResourceOwnerSiteAvaiable = Boolean.TRUE;
					}
				}
			}	
			// A null location is stored as an empty string.
			if(location==null){location ="";} 
			// The location row is always written. Its region is derived from the chosen site, so
			// both change together.
			if(assetDO.containsTable("ResourceLocation")) {
				Row resourceLocationRow = assetDO.getFirstRow("ResourceLocation");
				resourceLocationRow.set("SITEID" , siteId);
				resourceLocationRow.set("REGIONID" , CommonAssetUtil.getInstance().getRegionID(siteId));
				resourceLocationRow.set("LOCATION" , location);
				assetDO.updateRow(resourceLocationRow);
			}
			else {
				
				Row resourceLocationRow = new Row("ResourceLocation");
				resourceLocationRow.set("SITEID" , siteId);
				resourceLocationRow.set("REGIONID" , CommonAssetUtil.getInstance().getRegionID(siteId));
				resourceLocationRow.set("RESOURCEID" , assetID);
				resourceLocationRow.set("LOCATION" , location);
				assetDO.addRow(resourceLocationRow);
			}
				Vector assetIDs = new Vector();
				assetIDs.add(assetID.toString());
				// the site was changed, set or cleared
				if(((previousSite!=null)&&(siteId!=null)&&(siteId.intValue()!=previousSite.intValue()))||(previousSite!=null)&&(siteId==null)||((previousSite==null)&&(siteId!=null))) {
				updateSiteToAsset(siteId, assetIDs);
				}
								
			// UDF properties are written only when at least one UDF name is given.
			if(udfVector.size()>0) {
				ServiceDeskUtil.getInstance().insertUDFProps(f, assetDO, resourceRow.get("RESOURCEID"), udfVector,"Resource_Fields",false);
			}					
			logger.log(Level.INFO, " ********************************************* ");
			logger.log(Level.INFO, " assetDO "+assetDO);
			logger.log(Level.INFO, " --------------------------------------------- ");
			returnDO = assetDO;
		}
		catch (DataAccessException dae)
		{
			rollback();
			throw dae;
		}
		catch(Exception e)
		{
			rollback();
			throw e;
		}
		return returnDO;
	}
		
		

}
