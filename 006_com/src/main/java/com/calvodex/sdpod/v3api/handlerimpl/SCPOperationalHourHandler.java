/*
 * Limits operational hours to one base record. handleAPICall rejects ADD, DELETE and any request
 * aimed at an id other than the base operational hours id, using error 4007, before it delegates
 * to the MSP handler. handleOperation answers _get_default_operational_hours with the base id and
 * rejects mark_default. The metadata omits the group, site and region association fields.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.utils.OperationalHourUtil;

import org.json.JSONObject;

public class SCPOperationalHourHandler extends MSPOperationalHourHandler {
	public SCPOperationalHourHandler(Entity entity){
        super(entity);
    }
	@Override
	public void handleAPICall(APIRequest request) throws Exception{
		if(request != null){
			if(EntityOperation.ADD == request.operation || EntityOperation.DELETE == request.operation){
	    		throw new SDPAPIException(4007);
	    	}
			Long ohId = request.entityId;
	    	// A request with no entity id passes through; one with id 7 when the base id is 3 is
	    	// rejected.
	    	if(ohId != null && !OperationalHourUtil.getInstance().getBaseOperationalHoursID().equals(ohId)){
	    		throw new SDPAPIException(4007);
	    	}
		}
		super.handleAPICall(request);
	}
	
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		// Operation names are compared ignoring case.
		if("_get_default_operational_hours".equalsIgnoreCase(apiRequest.convenienceOperationName)){
			return getDefaultOperationalHours(apiRequest);
		}
		if("mark_default".equalsIgnoreCase(apiRequest.convenienceOperationName)){
			throw new SDPAPIException(4007);
		}
		return super.handleOperation(apiRequest);
	}
	@Override
	protected boolean includeFieldInMetainfo(Field field, InputData inputData, NavigationInfo parentInfo){
		String fieldName = field.getName();
		//NOT_APPLICABLE_SCP
		if("associated_groups".equalsIgnoreCase(fieldName) || "associated_sites".equalsIgnoreCase(fieldName) || "associated_regions".equalsIgnoreCase(fieldName)){
			return false;
		}
		return super.includeFieldInMetainfo(field,inputData,parentInfo);
	}
	
	/**
	 * Builds a response holding only the base id, with an empty EntityMessages attached.
	 */
	private APIResult getDefaultOperationalHours(APIRequest apiRequest) throws Exception{
    	EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("operational_hour");
        EntityMessages em = new EntityMessages();
    	
    	Long baseOdId = OperationalHourUtil.getInstance().getBaseOperationalHoursID();
		JSONObject returnObj = new JSONObject();
		returnObj.put("id", baseOdId);
		
		er.setData(returnObj);
		er.addMessages(em);
        return new APIResult(er);
	}
}
