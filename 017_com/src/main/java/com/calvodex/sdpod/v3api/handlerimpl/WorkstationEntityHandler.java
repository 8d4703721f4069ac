/*
 * Chooses the column a workstation's related records use to point back to it: attachments, costs
 * and contracts use RESOURCEID, network_adapters uses WORKSTATIONID, other related fields take the
 * asset handler's answer, and a field with no referenced entity gets null.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

public class WorkstationEntityHandler extends AssetEntityHandler {

	public WorkstationEntityHandler(Entity entity) {
		super(entity);	
	}
	@Override
	public String getReferringColumnName(Field refField) throws Exception {

		Entity refEntity = refField.getRefEntity();
		if (refEntity != null) {

			if (refEntity.getName().equals("attachment")) {
				return "RESOURCEID";
			}
			if(refField.getName().equals("costs")) {
				return "RESOURCEID";
			}
			if(refField.getName().equals("network_adapters")){
				return "WORKSTATIONID";
			}
			if(refField.getName().equals("contracts")) {
				return "RESOURCEID";
			}
			return super.getReferringColumnName(refField);
		}
		return null;
	}
}
