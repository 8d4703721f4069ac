/*
 * Builds the query criterion for an asset check from the requester on the current record. It reads
 * the requester's user ID, looks up that user's department, fetches the asset CI maps for both,
 * and returns one criterion combining the user's and the department's asset IDs on the given
 * column.
 */
package com.adventnet.mspdesk.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.validator.util.MSPV3ValidationFWUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.servicedesk.utils.HdCMDBUtil;

import java.util.LinkedHashMap;
import java.util.logging.Logger;

/**
 * Validate whether the asset is owned by user/dept.
 */
public class MSPV3AssetValidator extends MSPV3DataBaseModelValidator {
    
    private static Logger logger = Logger.getLogger(MSPV3AssetValidator.class.getName());
    
    @Override
    protected Criteria getCustomCriteria(Column baseColumn, EntityBeanObject currentBean) throws Exception {
        
        // If the requester value returned is null or not a decimal number, Long.parseLong throws
        // NumberFormatException.
        Long userID = Long.parseLong(MSPV3ValidationFWUtil.getInstance().getFieldValueIfExists(currentBean, "requester"));
        Long deptID = ServiceDeskUtil.getInstance().getUserDeptID(userID);
        LinkedHashMap<Long, String> userAssetsMap = HdCMDBUtil.getInstance().getAssetCIsByUser(userID);
        LinkedHashMap<Long, String> deptAssetsMap = HdCMDBUtil.getInstance().getAssetCIsByDept(deptID);
        // Only the map keys, the asset IDs, are used; the names are dropped.
        Criteria criteria = new Criteria(baseColumn, userAssetsMap.keySet().toArray(), 9);
        // The two conditions are joined with and, so a row has to meet both.
        criteria = criteria.and(new Criteria(baseColumn, deptAssetsMap.keySet().toArray(), 9));
        return criteria;
    }
}
