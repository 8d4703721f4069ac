/*
 * Before a priority is saved from API input, PRIORITYORDER on the PriorityDefinition row is set to
 * that row's PRIORITYID, so a priority with id 4 gets order 4.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;

public class PriorityHandler extends CachedEntityHandler {

	public PriorityHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		DataObject priorityDO = super.convertToDO(apiRequest);
		Row priorityRow=priorityDO.getRow("PriorityDefinition");
		priorityRow.set("PRIORITYORDER",priorityRow.get("PRIORITYID"));
		priorityDO.updateRow(priorityRow);
		return priorityDO;
	}
}
