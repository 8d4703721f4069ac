package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AssetUtil {

    /**
     * Returns true if Resource is disposed or expired
     * @param resourceId
     * @return boolean
     * @throws Exception
     */
    public boolean isDisposedORExpired(Long resourceId) throws Exception
    {
	boolean res = false;
	// A null resourceId, or a resource with no state id, returns false without reading the cache.
	if(resourceId != null){
	Long resStateId = getResourceStateId(resourceId);
	if (resStateId != null){
	List tableNames = new ArrayList();
        tableNames.add("ResourceState");
	DataObject resourceStateDO = (DataObject) CacheManager.getCacheRepository().getFromCache("ResourceState_List", tableNames, true);
	if (resourceStateDO == null) {
        resourceStateDO = DataAccessUtil.getInstance().get("ResourceState", (Criteria) null);
            if (resourceStateDO.containsTable("ResourceState")) {
                // Only a result that holds the ResourceState table is cached; otherwise every call
                // queries again.
                CacheManager.getCacheRepository().addToCache("ResourceState_List", resourceStateDO, tableNames);
            }
        }
	if (resourceStateDO != null) {
                if (resourceStateDO.containsTable("ResourceState")) {
                    Criteria criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), resStateId, 0, false);
                    String resourceState = (String) resourceStateDO.getRow("ResourceState", criteria).get("STATEDESC");
		    // Matching is on the state description text, ignoring case; any other state, or a
		    // missing description, gives false.
		    if (resourceState != null && ("Expired".equalsIgnoreCase(resourceState) || "Disposed".equalsIgnoreCase(resourceState)) ) {
			res = true;
		    }
		}
	    }
	}
	}	
	return res;
    }

    /**
     * Get the map of manufacturer pattern to manufacturer name
     * @return HashMap
     * @throws Exception
     */
    public HashMap getManufacturerList() throws Exception {
         List tableNames = new ArrayList();
         tableNames.add("ManufacturerIdentification");
         HashMap<String, String> manufacturerList = new HashMap<String, String>();
         manufacturerList = (HashMap) CacheManager.getCacheRepository().getFromCache("MANUFACTURER_LIST", tableNames, true);
         if (manufacturerList == null) {
             manufacturerList = new HashMap<String, String>();
             DataObject manufacturerListDO = DataAccessUtil.getInstance().get("ManufacturerIdentification", (Criteria) null);
             if (manufacturerListDO != null) {
                 if (manufacturerListDO.containsTable("ManufacturerIdentification")) {
                    List resourceidlist = new LinkedList();
                    Iterator manufacturerListRows = manufacturerListDO.getRows("ManufacturerIdentification");
                    while (manufacturerListRows.hasNext()) {
                        Row manufacturerListRow = (Row)manufacturerListRows.next();
                        String pattern = (String)manufacturerListRow.get("PATTERN");
                        String manufacturerName = (String)manufacturerListRow.get("MANUFACTURERNAME");
                        // Rows sharing one pattern overwrite each other, so the last row read
                        // wins.
                        manufacturerList.put(pattern, manufacturerName);
                    }
                 }
             }
             // The map is cached even when empty, so a table with no rows is not queried again
             // while this cache entry stays.
             CacheManager.getCacheRepository().addToCache("MANUFACTURER_LIST", manufacturerList, tableNames);
         }
         return manufacturerList;
    }
    /**
     * Returns the manufacturer whose pattern the model starts with
     * @param model
     * @return manufacturer name, or null if no pattern matches
     * @throws Exception
     */
    public String getManufacturerName(String model) throws Exception {
        String manufacturerName = null;
        HashMap manufacturerList = getManufacturerList();
        // With no patterns loaded the result is null for any model, even null.
        if (!manufacturerList.isEmpty()) {
            for (Iterator itr = manufacturerList.keySet().iterator(); itr.hasNext();) {
                String key = (String)itr.next();
                // HashMap keys come in no fixed order, so when several patterns are prefixes of
                // the model, which manufacturer is returned is not defined. The model must be
                // non-null whenever any pattern is loaded.
                if (model.startsWith(key)) {
                    manufacturerName = (String)manufacturerList.get(key);
                    break;
                }
            }
        }
        return manufacturerName;
    }
}
