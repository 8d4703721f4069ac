/*
 * Restricts select queries on the Close_Mandatory table to rows whose FIELD_NAME is one of the
 * purchase additional field names. That restriction is ANDed with any criteria the query already
 * has.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.HashMap;

public class POClosureFieldHandler extends DefaultEntityHandler{
	
	public POClosureFieldHandler(Entity entity)
	{
		super(entity);
	}
	
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery selectQuery,APIRequest apiRequest) throws Exception {
		HashMap purchaseAdditionalFieldNames=null;
		Criteria existingCriteria = selectQuery.getCriteria();
		try{
			// The keys of this map are the allowed FIELD_NAME values. The values are not used
			// here.
			purchaseAdditionalFieldNames=POUtil.getInstance().getPurchaseAdditionalFieldNames();
			}
		
		catch(Exception e){
			e.printStackTrace();
		}
			
		// The IN criterion takes the key set as an array, so FIELD_NAME must match one of the
		// names exactly.
		Criteria cri = new Criteria(new Column("Close_Mandatory","FIELD_NAME"),purchaseAdditionalFieldNames.keySet().toArray(), QueryConstants.IN);
		// The new criterion is ANDed onto the existing one so that scoping already on the query is
		// kept. When the query has no criteria, the new one is used alone.
		if(existingCriteria!=null){
			existingCriteria=existingCriteria.and(cri);
		}
		else{
			existingCriteria=cri;
		}
		selectQuery.setCriteria(existingCriteria);
		
	}

}
