/*
 * Serves asset replenishment states on top of CachedEntityHandler. The asset_state drop-down
 * leaves out states displayed as "Disposed", and adds and deletes write audit messages naming the
 * state. Deletion goes ahead only when the request is flagged as coming from the web client.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssetReplenishmentStateHandler extends CachedEntityHandler {
	public AssetReplenishmentStateHandler(Entity entity) {
		super(entity);
	}
	
	@Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id,
			Field referringField, Object referEntData, Object currentValueInDB, ArrayList<Join> joins, APIRequest apiRequest) throws Exception {
		// The parent's criteria are built first and the "Disposed" exclusion is ANDed on. For
		// other referenced entities c stays null, and if baseCrit is also null the method returns
		// null.
		baseCrit = super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntData, currentValueInDB, joins, apiRequest);
		Criteria c = null;
		if(referEnt.getName().equals("asset_state")) {  //No I18N
			c = new Criteria(Column.getColumn("ResourceState", "DISPLAYSTATE"), "Disposed", QueryConstants.NOT_EQUAL);
		}
		if(baseCrit!=null){
			baseCrit = baseCrit.and(c);
		}
		else{
			baseCrit = c;
		}
		return baseCrit;
	}
	
	@Override
	protected HashMap<String, String> getSysLogInfo(EntityBeanObject resultJSON, EntityOperation operation,
			Map<String, FieldDiff> fieldDiff) {
		HashMap<String, String> sysLogInfo = super.getSysLogInfo(resultJSON, operation, fieldDiff);
		StringBuffer productBuf = new StringBuffer();
		// Messages are written only for DELETE and ADD and use the name of the "state" object;
		// other operations store an empty message.
		sysLogInfo.put("sub_module", "asset_replenishment_state");
		if(operation.equals(EntityOperation.DELETE))
		{
			productBuf.append(resultJSON.getJSONObject("state").getString("name")+ " state has been deleted from the Asset Replenishment States.");   //No I18N
		}
		else if (operation.equals(EntityOperation.ADD)) {
			productBuf.append(resultJSON.getJSONObject("state").getString("name")+ " state has been added to the Asset Replenishment States.");      //No I18N
		}
		sysLogInfo.put("message", productBuf.toString());    
		return sysLogInfo;
	}
	
	@Override
	protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception 
	{
		// Only the Boolean TRUE transient value passes; a missing value or the string "true" does
		// not. Otherwise SDPAPIException is thrown with the message key and code 4001, and nothing
		// is deleted.
		if(Boolean.TRUE.equals(apiRequest.getTransientValue("fromWebClient"))){
			super.handleDelete(entityDO, apiRequest, entityJSON);
		}
		else{
			throw new SDPAPIException("ae.replenishmentstate.delete.notfromclient",4001);
		}
	}	
	
	
}
