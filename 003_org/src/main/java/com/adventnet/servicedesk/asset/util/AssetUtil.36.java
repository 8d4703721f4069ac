package com.adventnet.servicedesk.asset.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil  {

    private static Logger logger;
    
    public static boolean showAgentUpgradeMsg = false;
    
	/**
	 * Collects the USER_ID of every ShowAgentUpgrade row and caches the list under
	 * AGENT_UPGRADE_SDADMINS, which turns the upgrade message on. When the table is empty, the
	 * flag is turned off and the AGENT / UPGRADE NOTIFICATION setting in GlobalConfig is stored as
	 * "false".
	 */
	public void updateCacheToUpgradeAgent() throws Exception {
		ArrayList al = new ArrayList();
		DataObject dObject = DataAccessUtil.getInstance().get("ShowAgentUpgrade",(Criteria) null);
		if(dObject != null && dObject.containsTable("ShowAgentUpgrade")){
			Iterator iter = dObject.getRows("ShowAgentUpgrade");
	        while(iter.hasNext()){
	        	Row row = (Row) iter.next();
	        	al.add(row.get("USER_ID"));
	        }
		}else{
			logger.log(Level.INFO, "There was no entry in ShowAgentUpgrade table, so do not show agent upgrade msg in the client...");
			showAgentUpgradeMsg = false;
			UpdateQuery uquery = new UpdateQueryImpl("GlobalConfig");
			Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"AGENT",0,false);
			c=c.and(new Criteria (Column.getColumn("GlobalConfig","PARAMETER"),"UPGRADE NOTIFICATION",0,false));
			uquery.setCriteria(c);		
			uquery.setUpdateColumn("PARAMVALUE", "false");
			ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);
		}
        if(al != null &&  al.size() >0){
    		ArrayList tableNames = new ArrayList(1);
    		tableNames.add("ShowAgentUpgrade");
        	// The cached list is registered against the ShowAgentUpgrade table name.
        	CacheManager.getCacheRepository().addToCache("AGENT_UPGRADE_SDADMINS", al, tableNames);
        	showAgentUpgradeMsg = true;
        }
	}  
    
    /**
     * Updates the ProcessorCount column of ProcessorInfo Table based on the 
     * number of rows for the given wsId in the ProcessorInfo Table.
     * @param wsId
     * @throws Exception
     */
    public void updateProcessorCount(Long wsId) throws Exception{
        // Every ProcessorInfo row of the workstation gets the same count. With two rows, both get
        // PROCESSORCOUNT 2. With no rows, the update matches nothing.
        Criteria c = new Criteria(Column.getColumn("ProcessorInfo", "WORKSTATIONID"), wsId, 0);
        DataObject piDO = DataAccessUtil.getInstance().get("ProcessorInfo", c);
        Iterator itr = piDO.getRows("ProcessorInfo");
        int count = 0;
        while(itr.hasNext()){
        	logger.log(Level.INFO,"Log itrrrrrrr");
        	itr.next();
            count++;
        }
        logger.log(Level.INFO, "Processorcount : "+count);
        UpdateQuery uq = new UpdateQueryImpl("ProcessorInfo");
        uq.setCriteria(c);
        uq.setUpdateColumn("PROCESSORCOUNT", count);
        ResourcesUtil.getInstance().getPersistenceRemote().update(uq);
    }/*END of the Method updateProcessorCount*/
    
	/**
	 * This method keeps the previous data if the scan did not find the data during scan.
	 * It scan all the rows of the table scanDO and if the value is "-" or "" or null,
	 * or speed 0.0 , network 0.0.0.0, then we are looking up in the old database(currDO)
	 * and updating if found. If it is not found in the old database also then just keeping 
	 * the scanned value.
	 *
	 * @param scanDO The DataObject obtained from the Scan
	 * @param currDO The DataObject corresponds to the database values
	 * @throws Exception
	 */
	public void keepPreviousData(DataObject scanDO, DataObject currDO) throws Exception {
		AuditUtil auObj = AuditUtil.getInstance();
		Hashtable copyIfNotScanHash = auObj.getNotUpdateColumns(); //Hashtable, key -> table name
																   //value -> String[] of column Names

		Iterator itr = copyIfNotScanHash.keySet().iterator();
		// The workstation id comes from the SystemInfo row of currDO and is the fallback key for
		// every table.
		Object wsId = currDO.getValue("SystemInfo", "WORKSTATIONID", (Criteria)null);
		while(itr.hasNext()) {
			String tableName = (String)itr.next();
			String[] colList = (String [])copyIfNotScanHash.get(tableName);
			int colListLen = colList.length;
			Iterator rowItr = scanDO.getRows(tableName);
			String secPkCol = auObj.getSecPKColumn(tableName); //returns the column name of secondary 
															   //primary key column if available otherwise null 
			if(rowItr.hasNext()){
				while(rowItr.hasNext()) { //for each rows
					Row scanRow = (Row)rowItr.next();
					// NetworkDnsInfo rows are matched by WORKSTATIONID alone, even when the table
					// has a secondary key column.
					Object secPkVal = (secPkCol == null || tableName.equals("NetworkDnsInfo"))? null : scanRow.get(secPkCol); //NetworkDnsInfo should be handled by wsId alone,so while doing update, secPkVal is null
					int i = 0;
					for(i = 0; i < colListLen; i++) { //for each column
						String columnName = colList[i];
						Object scanVal = (Object)scanRow.get(columnName);
						String scanValStr = (scanVal == null)? null : scanVal.toString().trim();
						boolean isUpdateScanDO = false;
						// The value is trimmed before comparing, so " - " or blanks also count as
						// not found by the scan.
						isUpdateScanDO = isUpdateScanDO || (scanValStr == null || "".equals(scanValStr) || "-".equals(scanValStr) ); //null or "" or "-", use the old value from DB
						// For example, a scanned SPEED of "0.0" with 2400 stored in currDO becomes
						// 2400. If currDO has no value, the scanned "0.0" stays.
						isUpdateScanDO = isUpdateScanDO || (columnName.equals("SPEED") && "0.0".equals(scanValStr)); //update the processor speed 0.0 with the value in DB
						isUpdateScanDO = isUpdateScanDO || (columnName.equals("NETWORK") && "0.0.0.0".equals(scanValStr)); //update the network address  0.0.0.0 with the value in DB
						if(isUpdateScanDO) { //If the above check fails, it means some data is there for that field, then use that otherwise use the DB value
							Criteria tmpCri = null;
							// The secondary key is used only when it holds a real value. Otherwise
							// the old row is looked up by workstation, which takes the first match
							// when the workstation has several rows.
							if(secPkVal != null && !"".equals(secPkVal.toString()) && !"-".equals(secPkVal.toString())) {
								tmpCri = new Criteria(Column.getColumn(tableName, secPkCol), secPkVal, 0, false);
							} else {
								tmpCri = new Criteria(Column.getColumn(tableName, "WORKSTATIONID"), wsId, 0, false);
							}
							Object currVal = (Object)currDO.getValue(tableName, columnName, tmpCri);
							if(currVal != null) {
								logger.log(Level.INFO, "The data " + columnName + " of " + tableName + " was not detected in scan , so keep the old value "+currVal);
								scanRow.set(columnName, currVal);
								scanDO.updateRow(scanRow);
							}
						}
					}
				}
			} else { //If scan did not find anything for this table, then include all the rows of existing DO (Not considering the multiple rows in db ...)
				logger.log(Level.INFO, "There was no data during scan in the table " + tableName + ", so retain the old values");
				rowItr = currDO.getRows(tableName);//Iterating all the rows
				while(rowItr.hasNext()) {
					Row currRow = (Row)rowItr.next();
					scanDO.addRow(currRow);
				}
			}
		}
	}
        /**
         * Returns the COMPONENTID of every definition of the given type. For a null type it
         * returns an empty list without querying.
         */
        public ArrayList getComponentIds(Long componentTypeId) throws Exception{
        ArrayList resList = new ArrayList();
        if (componentTypeId != null) {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
            sq.setCriteria(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), componentTypeId, 0));
            DataObject cdDO = DataAccessUtil.getInstance().get(sq);
            Iterator itr = cdDO.getRows("ComponentDefinition");
            Row r = null;
            while(itr.hasNext()) {
                r = (Row) itr.next();
                Long componentId = (Long) r.get("COMPONENTID");
                resList.add(componentId);
            }
        }
        return resList;
    }

     /**This method will:
     *a. Update resource table
     *   Set ciid null for all the resources
     *   which are of same component type of the deleted
     *   component type
     *b. Delete all the resources in the resource table
     *   which are of same component type as the deleted
     *   component type
     *c. Make a system log entry
     *d.   Delete all the component definitions for the
            same component type id
     *e. Delete the component type itself
     *
     *@param compTypeId the component type id of the deleted component
     */

    public void donotTrackAsAsset(Long compTypeId) throws Exception {
        ArrayList compIdList = getComponentIds(compTypeId);
        if(compIdList != null && compIdList.size() > 0) {
            // The Resources rows are cleared of CIID and deleted before the ComponentDefinition
            // rows they reference by COMPONENTID. The ComponentType row goes last.
            Criteria c = new Criteria(Column.getColumn("Resources", "COMPONENTID"), compIdList.toArray(), 8);
            DBUtilities.getInstance().updateColumnStatus("Resources", "CIID", null,c);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
            ServiceDeskUtil.getInstance().populateSystemLog("Asset","Asset", "Deleted the assets, componentIds: "+compIdList,"", 2, 3);
            Criteria c1 = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), compIdList.toArray(), 8);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        }
        // A null compTypeId gives an empty id list from getComponentIds, so nothing is deleted at
        // all.
        if (compTypeId != null) {
            Criteria c2 = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), compTypeId, 0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c2);
        }
    }
    /**
     * Resolves wsName to an address; a lookup failure is only logged and leaves ipAddress null.
     * With a wsId, the stored NetworkInfo and site data are updated and null is returned. Without
     * a wsId, dObject is added as a new workstation and its result is returned.
     */
    public DataObject addOrUpdateFaieldWS(DataObject dObject, String wsName, Long wsId, Long siteId) throws Exception{
        Row niRow = new Row("NetworkInfo");
        String ipAddress = null;
        DataObject resDO = null;
        try{
            InetAddress inetAdd = InetAddress.getByName(wsName);
            ipAddress = inetAdd.getHostAddress();
            logger.log(Level.INFO, "ipaddress of the machine "+wsName+" is "+ipAddress);
        }catch(Exception e){
            logger.log(Level.SEVERE, "Exception occurred while getting the ipaddress of the machine "+wsName);
        }
        if(wsId != null){
            // With no resolvable address, NetworkInfo is not touched for an existing workstation.
            if(ipAddress != null){
                Criteria c = new Criteria(Column.getColumn("NetworkInfo", "WORKSTATIONID"), wsId, 0);
                DataObject niDO = DataAccessUtil.getInstance().get("NetworkInfo", c);
                Long nwIdToUpdate = null;
                if(niDO.containsTable("NetworkInfo")){
                    logger.log(Level.INFO, "Going to update the ipaddress in networkinfo table");
                    Iterator itr = niDO.getRows("NetworkInfo");
                    Row tmpRow = null;
                    Long tmpnwId = null;
                    String tmpIpAddress = null;
                    while(itr.hasNext()){
                        tmpRow = (Row)itr.next();
                        tmpnwId = (Long) tmpRow.get("NETWORKID");
                        tmpIpAddress = (String) tmpRow.get("IPADDRESS");
                        // A single row that already holds the resolved address cancels the update,
                        // so existing rows are left alone. Otherwise only the first row read is
                        // changed. For rows holding A and B, resolving to B changes nothing, while
                        // resolving to C overwrites A.
                        if(tmpIpAddress != null && tmpIpAddress.equals(ipAddress)){
                            nwIdToUpdate = null;
                            break;
                        }else{
                            if(nwIdToUpdate == null){
                                nwIdToUpdate = tmpnwId;
                            }
                        }
                    }
                    if(nwIdToUpdate != null){
                        UpdateQuery uq = new UpdateQueryImpl("NetworkInfo");
                        uq.setCriteria(new Criteria(Column.getColumn("NetworkInfo", "NETWORKID"), nwIdToUpdate, 0));
                        uq.setUpdateColumn("IPADDRESS", ipAddress);
                        logger.log(Level.INFO, "UpdateQuery is {0}", uq);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(uq);
                    }
                }else{
                    logger.log(Level.INFO, "Going to add ipaddress for the machine "+wsName);
                    DataObject niDO1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    niRow.set("WORKSTATIONID", wsId);
                    niRow.set("IPADDRESS", ipAddress);
                    niDO1.addRow(niRow);
                    DataAccessUtil.getInstance().add(niDO1);
                }
            }
            // Site data changes only when a siteId is given and isResourceHavingOwner returns
            // false for the workstation.
            if(siteId!=null && !isResourceHavingOwner(wsId))
            {
            	try{
            	// The location row and the CI site are written in one user transaction, so both
            	// change together.
            	ResourcesUtil.getInstance().getUserTransaction().begin();
            	DataObject res= DataAccessUtil.getInstance().get("ResourceLocation", new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"), wsId, 0));
            	
            	if(res.containsTable("ResourceLocation") && ! res.isEmpty()){
            		Row resLoc = res.getRow("ResourceLocation");
            		// REGIONID is always derived from the site, so the two columns stay
            		// consistent.
            		resLoc.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteId));
            		resLoc.set("SITEID", siteId);
            		res.updateRow(resLoc);
            		ResourcesUtil.getInstance().getPersistenceRemote().update(res);
            	}else{

            		Row resLoc = new Row("ResourceLocation");
            		resLoc.set("RESOURCEID", (Long)wsId);
                	resLoc.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteId));
            		resLoc.set("SITEID", siteId);
            		resLoc.set("LOCATION", "-");
            		res.addRow(resLoc);
            		ResourcesUtil.getInstance().getPersistenceRemote().add(res);
            	}
            	
            	UpdateQuery uq = new UpdateQueryImpl("CI");
            	uq.setUpdateColumn("SITEID", siteId);
                // The CI row is found through the CIID stored on the workstation's Resources row.
                Long ciId = (Long)DBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), wsId, 0),"CIID");
                uq.setCriteria(new Criteria(Column.getColumn("CI", "CIID"), ciId, 0));
                ResourcesUtil.getInstance().getPersistenceRemote().update(uq);
                
            	ResourcesUtil.getInstance().getUserTransaction().commit();}
            	catch(Exception e)
            	{
            		throw e;
            	}
            	finally
            	{
            		rollback();
            	}
            }
        }else if(dObject != null){
            if(!dObject.containsTable("NetworkInfo")){
                // "-" stands in for an address that could not be resolved, so the added row always
                // has IPADDRESS set.
                if(ipAddress == null){
                    ipAddress = "-";
                }
                niRow.set("IPADDRESS", ipAddress);
                Row siRow = dObject.getFirstRow("SystemInfo");
                // The new NetworkInfo row takes its WORKSTATIONID from the first SystemInfo row of
                // the same DataObject.
                niRow.set("WORKSTATIONID", siRow.get("WORKSTATIONID"));
                dObject.addRow(niRow);
            }
            logger.log(Level.INFO, "Going to add workstation {0}" , dObject);
            // The site id is passed on as a String, or null when no site is given.
            String siteIdStr = siteId != null ? siteId+"" : null;
            resDO = addWorkstationInTransaction(dObject, siteIdStr);
        }
        return resDO;
}

    /**
     * This method returns the assets available in the site 
     * @param siteCrit
     * @return Hashtable: The resourceId as the Key and ResourceName as the Value. 
     * @throws Exception
     */
    public Hashtable getSiteAssets(Criteria siteCrit) throws Exception {
    		Hashtable ht = new Hashtable();
    		String[] columns = {"RESOURCEID"};
    		// The site criteria is ANDed with the criteria getAllAssetsSQL already holds. With no
    		// site criteria, that base criteria stays as it is.
    		SelectQueryImpl sqImpl = (SelectQueryImpl)getAllAssetsSQL();
    		sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
    		sqImpl.addSelectColumn(Column.getColumn("ResourceLocation","*"));
    		sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
    		Join resLocJoin = new Join("Resources", "ResourceLocation", columns, columns, 1);
    		sqImpl.addJoin(resLocJoin);
    		if(sqImpl.getCriteria()!=null)
    		{
    			Criteria selQryCrit=sqImpl.getCriteria();
			
    		   if(siteCrit!=null)
    			{
    				siteCrit=siteCrit.and(selQryCrit);
    			}
    		}
    		if(siteCrit!=null)
    		{
    			sqImpl.setCriteria(siteCrit);
    		}
    		DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
            Iterator it = resourceDO.getRows("Resources");
            while(it.hasNext()){
                Row row = (Row)it.next();
                Long resourceId = (Long)row.get("RESOURCEID");
                String resourceName = (String)row.get("RESOURCENAME");
                ht.put(resourceId, resourceName);
            }
            return ht;
    }
    public Hashtable getAllSiteAssetsByComponentType(Object componentType) throws Exception{
    	SelectQuery query = getAllSiteAssetsByComponentTypeQuery(componentType);
    	return populateAllSiteAssetsByComponentType(query);
    }
    protected SelectQuery getAllSiteAssetsByComponentTypeQuery(Object componentType) throws Exception{
    	String[] columns = {"RESOURCEID"};
    	Credential cred = AuthenticationUtil.getUserCredential();
        Long uid = cred.getUserId();
        Criteria siteCrit = ServiceDeskUtil.getInstance().getSiteRestrictionCriteria(uid,"ResourceLocation");
        SelectQueryImpl sqImpl = (SelectQueryImpl)getAllAssetsSQL();
        Criteria criteria = null;
        if(componentType instanceof Long){
        	criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), componentType, 0);
        	Long comTyp = (Long) componentType;
        	String compTypeName=getComponentTypeByName(comTyp);
        	// Workstation ids are narrowed to non-server systems, comparing against the name as
        	// edited for the product type.
        	if (getEditedProductType("Workstation").equals(compTypeName)) {
				criteria = criteria
			    .and(new Criteria(Column.getColumn("SystemInfo", "ISSERVER" ),Boolean.FALSE, 0));
			    logger
			    .log(Level.FINE,
			         ">>>>   SETTING the criteria for workstation alone  >>>>>>>  "
				     + criteria);
					
			}
	      if (getEditedProductType("Server")
				.equals(compTypeName)) {
			   criteria = criteria.or(new Criteria(Column.getColumn("SystemInfo", "ISSERVER"),Boolean.TRUE, 0));
			   logger
					.log(Level.FINE,
					     ">>>>   SETTING the criteria for Server alone  >>>>>>>  "
						 + criteria);
}
        }else if(componentType instanceof String){
        	criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), componentType, 0);
        }else{
        	logger.log(Level.INFO,"Conponent Type[{0}] is neither String or Integer so criteria will be NULL", componentType);
        }
        if(criteria!=null && siteCrit!=null){
        	criteria=criteria.and(siteCrit);
        }
        // When componentType is neither Long nor String, the criteria stays null, so neither the
        // type filter nor the site restriction is set. Only what getAllAssetsSQL already carries
        // applies.
        if(criteria!=null)
        	sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(Column.getColumn("Resources", "*"));
        sqImpl.addSelectColumn(Column.getColumn("ResourceLocation","*"));
        // Results are ordered by resource name descending, unlike getSiteAssets, which sorts
        // ascending.
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"),false));
        Join resLocJoin = new Join("Resources", "ResourceLocation", columns, columns, 1);
        sqImpl.addJoin(resLocJoin);
        // SystemInfo is joined on WORKSTATIONID equal to RESOURCEID, so the ISSERVER criteria
        // above can be applied.
        Join sysinfJoin=new Join("Resources","SystemInfo",columns,new String[]{"WORKSTATIONID"},1);
        sqImpl.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
        sqImpl.addJoin(sysinfJoin);
        return sqImpl;
    }
    protected Hashtable populateAllSiteAssetsByComponentType(SelectQuery sqImpl) throws Exception{
    	    Hashtable ht = new Hashtable();
    		DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);
            Iterator it = resourceDO.getRows("Resources");
            while(it.hasNext()){
                Row row = (Row)it.next();
                Long resourceId = (Long)row.get("RESOURCEID");
                String resourceName = (String)row.get("RESOURCENAME");
                ht.put(resourceId, resourceName);
            }
            return ht;
        
    }
    /**
     * This method returns the assets available in the site of the given component type
     * @param componentType
     * @param accountId not used
     * @return Hashtable: The resourceId as the Key and ResourceName as the Value.
     * @throws Exception
     */
    public Hashtable getAllSiteAssetsByComponentType(Object componentType, Long accountId) throws Exception{
    	// accountId is ignored; the result is the same as the one-argument form.
    	return getAllSiteAssetsByComponentType(componentType);
    }
    
    /**
     * This method returns the product description 
     * @param prdID
     * @return prdInfo
     * @throws Exception
     */
    public String getProductInfo(Long prdID) throws Exception {
        logger.log(Level.FINE,"in getProductInfo "+prdID);
        String prdInfo = "";
        SelectQuery sql = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
        sql.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));
        sql.addSelectColumn(Column.getColumn("ComponentDefinition","COMMENTS"));
        sql.setCriteria(new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),prdID,0));
        DataObject prdDO = DataAccessUtil.getInstance().get(sql);
        logger.log(Level.FINE,"prdDO is "+prdDO);
        if(prdDO.containsTable("ComponentDefinition")){
            Object value = prdDO.getValue("ComponentDefinition","COMMENTS",(Criteria)null);
            // Returns an empty string when the definition is missing, its COMMENTS is null, or it
            // is "-". Otherwise the trimmed comment is returned.
            prdInfo = (value != null && !value.toString().trim().equals("-"))? value.toString().trim() : "";
        }
        logger.log(Level.FINE,"product info for "+prdID+" is "+prdInfo);
        return prdInfo;
    }
    /**
     * This method returns map of selected product
     * @param typeId
     * @return productMap
     * @throws Exception
     */
     public Map getProductsMap(Long typeId) throws Exception {
        logger.log(Level.FINE,"in getProductsMap for typeId "+typeId);
        // All component definitions are read once, sorted by name, and cached under COMPONENT_DO
        // against the ComponentDefinition table. Later calls filter the cached copy in memory.
        DataObject componentDO = (DataObject) CacheUtil.getFromCache("COMPONENT_DO");
        if(componentDO == null){
            SelectQuery sq = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"));
            sq.addSortColumn(new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), Boolean.TRUE));
            componentDO = DataAccessUtil.getInstance().get(sq);
            ArrayList tableLst = new ArrayList(1);
            tableLst.add("ComponentDefinition");
            CacheUtil.addToCache("COMPONENT_DO", componentDO, tableLst);
        }
        Criteria cr = null;
        // A null, zero or negative typeId applies no filter, so every component is returned.
        if(typeId != null && typeId > 0){
            cr = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), typeId, 0);
        }
        Long key;
        String name;
        logger.log(Level.FINE,"criteria is "+cr);
        Iterator iter2 = componentDO.getRows("ComponentDefinition",cr);
        Row comRow;
        // LinkedHashMap keeps the name order of the cached rows.
        Map productMap=new LinkedHashMap(100);

        while(iter2.hasNext()) {
           comRow= (Row)iter2.next();
           key= (Long)comRow.get("COMPONENTID");
           name=(String)comRow.get("COMPONENTNAME");
           productMap.put(key,name);
        }
        logger.log(Level.FINE,"productMap is "+productMap);
        return productMap;
    }
}
