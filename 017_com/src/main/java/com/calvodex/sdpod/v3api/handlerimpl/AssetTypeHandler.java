/*
 * For allowed-value lookups made from product_type, excludes Software resource types on top of the
 * cached handler's own criteria. Lookups from any other entity get the base criteria unchanged.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;

import org.json.JSONObject;

public class AssetTypeHandler extends CachedEntityHandler {

	public AssetTypeHandler(Entity entity) {
		super(entity);
	}

	@Override
	public Criteria getCriteriaForAllowedValues(Entity referringEntity,Field referringField,Long referringEntityId,JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		Criteria crit = super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
		if((referringEntity != null) && referringEntity.getName().equals("product_type"))
		{
			Criteria tmpCrit = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Software", QueryConstants.NOT_EQUAL);
			// When the base returns no criteria, the Software exclusion stands alone; otherwise it
			// is ANDed onto the base criteria.
			crit = crit == null ? tmpCrit : crit.and(tmpCrit);
		}
		return crit;
	}
}
