/*
 * Customises the product type entity for the v3 API. Lists and allowed values are limited to
 * visible types, unless a search asks for is_visible "false". The "Software" resource type is kept
 * out of the type choices. Type and category are locked on edit for types with an internal name.
 * Delete is done through the asset utility, which reports its outcome as messages instead of
 * calling the parent delete. A get_dependencies_count operation is handled separately, and
 * "internal_name" is added to the allowed-value fields.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.ProductTypeBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTypeEntityHandler extends PartialDataHandler{
	
	public ProductTypeEntityHandler(Entity entity)
	{
		super(entity);
	}
	
	@Override
	public Long checkAllowedValueAndGetID(Entity refrEntity,Field refrField,Long refrEntityId,JSONObject lookupObj,Long refVal) throws Exception
	{
		if(!ServiceDeskUtil.getInstance().isAssetBuild())
		{
			Entity questionEntity = Entity.getByName("question");
			// In non-asset builds, a question lookup whose id is -1 is returned as-is without the
			// parent's allowed-value check. optLong gives 0 for a missing id, so that case still
			// goes to the parent.
			if(refrEntity.equals(questionEntity))
			{
				Long id = lookupObj.optLong("id");
				if(id.longValue() == -1)
				{
					return id;
				}
			}
		}
		
		return super.checkAllowedValueAndGetID(refrEntity, refrField, refrEntityId, lookupObj, refVal);
	}

	
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit,Entity referEnt,Long id,Field referringField,JSONObject referEntJSON,ArrayList<Long> currentValueInDB,APIRequest apiRequest)throws Exception{
	    // Only the "type" field is affected: ResourceType rows with TYPE "Software" are excluded,
	    // ANDed onto baseCrit when it is not null.
	    if ("type".equalsIgnoreCase(referringField.getName())) {
	            Criteria tmpCrit = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Software", QueryConstants.NOT_EQUAL);
	            baseCrit = baseCrit == null ? tmpCrit : baseCrit.and(tmpCrit);
	    }
	    return baseCrit;
	}
	
	@Override
	protected JSONArray getNonEditableFields(Long eid, EntityBeanObject entityJSON, String oper) {
		JSONArray nonEditableList = super.getNonEditableFields(eid, entityJSON, oper);

		if(oper.equals("edit"))
		{
			ProductTypeBean bean = (ProductTypeBean) entityJSON;
			Long id = bean.getId();

			try {
				String internalType = bean.getInternalProductTypeName();
				// Types that carry a non-empty internal name get "type" and "category" added to
				// the non-editable list on edit. If reading the name throws, the list comes back
				// as the parent built it.
				if(internalType != null && !"".equals(internalType))
				{
					nonEditableList.put("type");
					nonEditableList.put("category");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return nonEditableList;
	}

	protected Criteria getBaseCriteriaForAllowedValues(Criteria cri, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB,APIRequest apiRequest) throws Exception {
		
		// Only visible product types (ISVISIBLE true) are offered as allowed values. The incoming
		// criterion is ANDed after this one.
		Criteria cri1 = new Criteria(Column.getColumn("ComponentType", "ISVISIBLE"), true, QueryConstants.EQUAL);
		cri = cri1.and(cri);
		return cri;
	}

	public SelectQuery getSelectQueryWithoutSelectColumns() throws Exception {
		SelectQuery sql = super.getSelectQueryWithoutSelectColumns();
		// setCriteria replaces any criteria the parent query had with the visible-only one.
		sql.setCriteria(new Criteria(Column.getColumn("ComponentType", "ISVISIBLE"), true, QueryConstants.EQUAL));
		return sql;
	}
	
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq,ListInfo input,NavigationInfo navigationInfo) throws SDPAPIException {
		Criteria c=null;
		JSONObject listInfoObj=input.getListInfo();
		if(!listInfoObj.isNull("search_fields")) {
			if(!listInfoObj.getJSONObject("search_fields").isNull("is_visible")) {
				JSONObject filterBy=listInfoObj.getJSONObject("search_fields");
				if(filterBy.getString("is_visible").equalsIgnoreCase("false")) {
					sq.setCriteria(new Criteria(Column.getColumn("ComponentType", "ISVISIBLE"),false,QueryConstants.EQUAL));
				}
			}
		}
		return  c;
	}
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception{
		EntityOperation operation = apiRequest.operation;
		String operationName = apiRequest.convenienceOperationName;
		// get_dependencies_count is matched by name, in any case and for any operation, and is
		// answered with counts of associated products and assets.
		if(operationName.equalsIgnoreCase("get_dependencies_count")) {
			return new AssetApiUtil().getAssociatedProductsAssetCount(apiRequest);
		}
		return super.handleOperation(apiRequest);
	}
	@Override
	protected void handleDelete(DataObject entityDO,APIRequest apiRequest,EntityBeanObject entityJSON) throws DataAccessException, Exception {
		EntityMessages em=new EntityMessages();
		JSONObject respose=new JSONObject();
		ProductTypeBean bean = (ProductTypeBean) entityJSON;
		Boolean isUserDefindAsset =bean.isDefaultAssetType();
		String internalProductTypeName = bean.getInternalProductTypeName();
		try {
			respose=AssetUtil.getInstance().deleteProductType(entityJSON.getId(),apiRequest);
			if(respose.getBoolean("isSuccess")) {
				em.addLocalizedSuccessMessage(respose.optString("message"));
			}
			else if(entityJSON != null && !entityJSON.getBoolean("is_visible")){
				JSONObject message = new JSONObject();
				message.put("field","is_visible");
				message.put("type","failed");
				message.put("message","cannot delete inactive product types");
				em.addMessageObject(MessageType.FAILED, 4005, message);
			}
			else {
				em.addLocalizedMesasge(MessageType.FAILED, respose.optString("message"));
			}
		}
		catch(Exception e) {
			// Any exception from the delete is turned into a generic localized failure key.
			em.addLocalizedMesasge(MessageType.FAILED, "asset.producttype.delete.error");
		}
		apiRequest.er.addMessages(em);
	}
	public String[] getFieldsForAllowedValues() {
		String [] fields = super.getFieldsForAllowedValues();
		// The parent's field list is copied with one extra slot for "internal_name". For example,
		// {"id","name"} becomes {"id","name","internal_name"}.
		String [] extraFields = Arrays.copyOf(fields,fields.length+1);
		extraFields[fields.length] = "internal_name";
		return extraFields;
	}
}
