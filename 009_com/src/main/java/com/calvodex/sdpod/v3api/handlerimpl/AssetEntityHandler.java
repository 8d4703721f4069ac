/*
 * Serves the asset, workstation and their CI-keyed variants (assetci, workstationci) in the v3 API
 * by layering asset rules over DefaultEntityHandler. It scopes queries to the user's sites,
 * narrows authorization by role and by per-resource access checks, and shapes list and get
 * responses with attachments, purchase order and depreciation details. Adds go through
 * convertToDO, and edits go through updateDOForEdit, which first calls
 * deleteRefRowsForRefEntities; both then normalize owner, association, lease, location, barcode,
 * cost and UDF rows and keep the linked CI in step through internal API requests. The transient
 * value "parentInfo" = "from_asset" marks those internal requests, and it makes convertToDO,
 * updateDOForEdit and getSelectQueryForEntityGet take their short CI-only paths. Sub-requests
 * receive the resource id and the matching asset field as transient values.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.setup.util.ResourceStateInfoUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.JSONDOConverter;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.AssetBean;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkstationBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.sdpod.v3api.utils.CMDBApiUtil;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;
import com.calvodex.sdpod.v3api.utils.QueryUtil;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetEntityHandler extends DefaultEntityHandler{
	protected static final Logger LOGGER = Logger.getLogger(AssetEntityHandler.class.getName());

	
	public AssetEntityHandler(Entity entity) { super(entity); }

	/**
	 * When restricted access is on, adds the current user's site criteria to the query; otherwise
	 * the query is returned untouched. The parent's scoping method is not called here, so this
	 * site criterion is the only scoping this override adds.
	 */
	@Override 
	public void applyScopingRulesForSelectQuery(SelectQuery query,APIRequest apiRequest) throws Exception {
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()) {
			ServiceDeskUtil.getInstance().addSiteCriteria(query,null, ServiceDeskUtil.getInstance().getUserId());
		}
	}
	
	/**
	 * Starts from the parent's decision and can only turn a true into false, never the reverse.
	 * Metainfo and list requests need the ViewInventoryWS role. Under restricted access, both the
	 * navigation parent (for nested URLs) and the addressed record (for GET and DELETE only) must
	 * pass AssetUtil.isUserAllowed for the requesting user.
	 */
	@Override
	public boolean isAuthorized(AuthInfo info,JSONArray definedRoles,EntityBeanObject eob,APIRequest apiRequest) throws Exception {
		boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
		
		if(isAuthorized) {
			boolean viewInventory = ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS");
			if(("metainfo".equals(info.operationName)) && !viewInventory ) {
				return false;
			}		
			if(info.isGetList) {
				if(!viewInventory) {
					return false;
				}
			}
			// For nested requests the parent id is checked instead of, and in addition to, the
			// record id, so a child listing cannot reach an asset outside the user's sites.
			NavigationInfo nav = apiRequest.navigationInfo;
			
			if(nav != null && nav.getParentId() != null) {
				Long resourceId = nav.getParentId();
				// Parents in the cmdb group are addressed by CI id, so the id is mapped to its
				// resource id before the site check, which works on resource ids.
				if("cmdb".equals(nav.getParentEntity().getGroup())) {
					resourceId = CMDBUtil.getInstance().getResourceID(resourceId);
				}
				if(ServiceDeskUtil.getInstance().isRestrictedAccess()) {
					if( ! AssetUtil.getInstance().isUserAllowed(apiRequest.userId, resourceId) ) {
						return false;
					}
				}
			}
			// The addressed record's id; for assetci and workstationci it is a CI id and is mapped
			// to a resource id first, as with the parent above.
			Long resourceId = apiRequest.entityId;
			String entityName = apiRequest.entity.getName();
			if(resourceId != null) {
				if("assetci".equals(entityName) || "workstationci".equals(entityName)) {
					resourceId = CMDBUtil.getInstance().getResourceID(resourceId);
				}
				
				// Only GET and DELETE are checked here; other operations on a single record pass
				// this step with the parent's decision.
				if((apiRequest.operation.equals(EntityOperation.GET) || apiRequest.operation.equals(EntityOperation.DELETE)) && ServiceDeskUtil.getInstance().isRestrictedAccess()) {
					if( ! AssetUtil.getInstance().isUserAllowed(apiRequest.userId, resourceId) ) {
						return false;
					}
				}
			}
		}
		
		return isAuthorized;
	}
	/**
	 * Collects the names of input keys, descending into any key whose field is a group holder and
	 * returning the nested keys in place of the holder's name. Keys with no field in the map are
	 * kept as they are. Example: input {"name": "a", "g": {"x": 1}} where "g" is a group holder
	 * gives ["name", "x"]. A group holder's value must be a JSON object, or getJSONObject throws.
	 */
	private static List<String> getFieldsEdited(Map<String,Field> fieldMap,JSONObject inputJSON) {
		List<String> keys = new ArrayList<String>();

		Iterator iter = inputJSON.keys();
		while(iter.hasNext()) {
			String fieldName = (String)iter.next();
			Field field = fieldMap.get(fieldName);
			if(field != null && field.isGroupHolder()) {
				keys.addAll(getFieldsEdited(fieldMap, inputJSON.getJSONObject(fieldName)));
			}
			else {
				keys.add(fieldName);
			}
		}
		return keys;
	}
	/**
	 * Runs the parent deletion first, then writes a system log entry naming the asset and its
	 * product type's internal name. Any error while building or writing that entry is caught and
	 * only logged, so the deletion is neither undone nor reported as failed.
	 */
	@Override
	protected void handleDelete(DataObject entityDO,APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception{
		super.handleDelete(entityDO, apiRequest, entityJSON);
		String assetName = "";
		try{
			JSONObject entityObject = entityJSON;
			// get throws when product_type is absent; that exception lands in the catch below, the
			// same as a logging failure.
			JSONObject prodType = (JSONObject)entityObject.get("product_type");
			String submodule = "";
			if(!prodType.isNull("internal_name")){
				submodule = prodType.getString("internal_name");
			}
			if(!entityObject.isNull("name")){
				assetName = entityObject.getString("name");
			}
			ServiceDeskUtil.getInstance().populateSystemLog("Asset", submodule, assetName + " has been deleted using the API.", "Manual deletion via API", 2, 3);
		} catch(Exception e){
			e.printStackTrace();
			LOGGER.log(Level.INFO, assetName+" has been deleted successfully but the system logs were not populated due to the error trace displayed above.");
		}
	}
	
	/**
	 * Acts only for assetci and workstationci edits. For each edited, tracked collection field
	 * that references another entity with add-ref-entity enabled, it either drops pending DELETE
	 * sub-requests (asset_cost) or, when the CI-keyed lookup finds nothing, looks up the same
	 * reference through the asset or workstation entity by resource id and may queue a DELETE
	 * sub-request for those ids. Called from updateDOForEdit before the rows are normalized.
	 */
	private void deleteRefRowsForRefEntities(APIRequest apiRequest, DataObject dobj) throws Exception{
		if("assetci".equals(apiRequest.entity.getName()) || "workstationci".equals(apiRequest.entity.getName()))
		{
			List<Field> entityFields = EntityFields.getFields(apiRequest.entity);
			Iterator<Field> iter = entityFields.iterator();
			Map<String,Field> fieldMap = EntityFields.getFieldMap(apiRequest.entity);
			// The edited-field list comes from the current bean, with group holders flattened, so
			// a nested field counts as edited only when its own key is present.
			List<String> fieldsEdited = getFieldsEdited(fieldMap,apiRequest.inputData.getCurrentBeanObject());
			EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
			JSONObject inputData = apiRequest.inputData.getInputJSON();
			if("assetci".equals(apiRequest.entity.getName())) {
				// A single-record request carries the record under the entity name; a bulk request
				// carries an array under the plural key, and the current record is picked from it
				// by its entity id.
				inputData = inputData.optJSONObject("assetci"); //For single record
				if(inputData == null && apiRequest.isBulkOperation())	//For Bulk operation
				{
					JSONArray inputArray = apiRequest.inputData.getInputJSON().optJSONArray("assetcis");
					inputData = AssetApiUtil.getInputJSONForBulkOp(inputArray, apiRequest.inputData.getCurrentEntityID());	//In bulk operations the record's details are taken from the input array
				}
			}
			else {
					inputData = inputData.optJSONObject("workstationci");	//For Single record
				if(inputData == null && apiRequest.isBulkOperation())	//For bulk operation
				{
					JSONArray inputArray = apiRequest.inputData.getInputJSON().optJSONArray("workstationcis");
					inputData = AssetApiUtil.getInputJSONForBulkOp(inputArray, apiRequest.inputData.getCurrentEntityID());	//In bulk operations the record's details are taken from the input array
				}
			}
			Long entityId = apiRequest.inputData.getCurrentEntityID();
			
			// Field lists of the plain asset and workstation entities, loaded once outside the
			// loop and searched below for the field that references the same entity.
			List<Field> assetFields = EntityFields.getFields(Entity.getByName("asset"));
			List<Field> wsFields = EntityFields.getFields(Entity.getByName("workstation"));
			while(iter.hasNext()) {
				Field field = iter.next();
				if(!fieldsEdited.contains(field.getName())) {
					continue;
				}
				Entity refEntity = field.getRefEntity();
				// Identifier fields, plain values, fields without add-ref-entity, and keys not
				// tracked in the bean are skipped; non-collection fields pass this test but are
				// not acted on below.
				if(field.isIdentifier() || refEntity == null || field.isAddRefEntityEnabled() == false || inputJSON == null || !inputJSON.getTrackedJSONKeys().contains(field.getName())) {
					continue;
				}
				InputData refEntityDeleteData = null;
				if(field.isCollection()) {
					List<Long> emptyList = new ArrayList<Long>();
					Long[] refEntityToDelete = JSONDOConverter.getRefEntityIdsToDelete(apiRequest.entity, entityId, refEntity, field, emptyList);
					if(refEntity.getName().equals("asset_cost")){
						// For asset_cost every pending DELETE sub-request on asset_cost is
						// removed, so cost rows are not deleted as a side effect of this edit.
						if(apiRequest.subRequest != null && apiRequest.subRequest.size() > 0){
							List subReqs = apiRequest.subRequest;
							for(int ind = 0; ind < subReqs.size(); ind++){
								APIRequest.SubApiRequest subRequest = (APIRequest.SubApiRequest)apiRequest.subRequest.get(ind);
				    			Field parentField = subRequest.parentField;
				    			String entityName = parentField.getRefEntity().getName();
				    			if("asset_cost".equals(entityName) && subRequest.operation == EntityOperation.DELETE){
									// After a removal the later elements shift down one place;
									// decrementing ind makes the loop revisit the same index.
									// Example: removing at index 2 of 4 moves the old index 3 to
									// 2, and ind goes 2, 1, then back to 2.
									subReqs.remove(ind);
									ind--;
				    			}
				    		}
						}
					}
					else {
						// When the CI-keyed lookup already returns ids, this field is left to that
						// result and the asset-side lookup below is skipped.
						if(refEntityToDelete.length > 0) {
							continue;
						}
						Entity ent = null;
						Long refEntityId = CMDBUtil.getInstance().getResourceID(entityId);
						Field refField = null;
						if("assetci".equals(apiRequest.entity.getName())){
							ent = Entity.getByName("asset");
							// Takes the first asset field whose referenced entity has the same
							// name as this field's referenced entity; later matches are ignored.
							for(int ind = 0; ind < assetFields.size(); ind++){
								Field assetField = assetFields.get(ind);
								Entity referenceEntity = assetField.getRefEntity();
								if(referenceEntity != null && referenceEntity.getName().equals(refEntity.getName())){
									refField = assetField;
									break;
								}
							}
						}
						else if("workstationci".equals(apiRequest.entity.getName())){
							ent = Entity.getByName("workstation");
							for(int ind = 0; ind < wsFields.size(); ind++){
								Field wsField = wsFields.get(ind);
								Entity referenceEntity = wsField.getRefEntity();
								if(referenceEntity != null && referenceEntity.getName().equals(refEntity.getName())){
									refField = wsField;
									break;
								}
							}
						}
						// Repeats the lookup against the asset or workstation entity, keyed by
						// resource id and using the matched asset-side field.
						refEntityToDelete = JSONDOConverter.getRefEntityIdsToDelete(ent, refEntityId, refEntity, refField, emptyList);
						boolean shouldDelete = true;
						// If any element of the input array for this field carries an "id", no
						// delete is queued. Example: [{"id": 5}, {"name": "x"}] sets shouldDelete
						// to false at the first element.
						JSONArray entityArray = inputData.optJSONArray(refField.getName());
						if(entityArray != null) {
							for(int index = 0; index < entityArray.length(); index++) {
								JSONObject tempObject = entityArray.getJSONObject(index);
								if(tempObject.has("id")) {
									shouldDelete = false;
									break;
								}
							}
						}
						if(!shouldDelete) {
							continue;
						}
						if(refEntityToDelete.length > 0)
						{
							refEntityDeleteData = new InputData(null, refEntity, refEntityToDelete);
						}
						// Fields that append on edit never queue deletes; the highest-priority
						// flag is passed through from the CI-side field.
						if(refEntityDeleteData != null && !field.appendOnEdit()) {
							boolean isHighestPriorty = false;
							if(field.isDeletePriorityHighest()) {
								isHighestPriorty = true;
							}
							// The sub-request is registered against the asset-side field, not the
							// CI field, and its operation is set to DELETE on the returned
							// sub-request.
							apiRequest.addSubRequest(refField, refEntityDeleteData, true, isHighestPriorty).operation = EntityOperation.DELETE;
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * Under restricted access, ANDs a criterion limiting ResourceLocation.SITEID to the logged-in
	 * user's mapped sites onto the incoming criteria, or uses it alone when none was given. Users
	 * with the "Resources not in any site" role also get rows with a null site through an OR.
	 */
	@Override
	protected Criteria getBaseCriteriaForAllowedValues(Criteria toReturn, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()) {
			Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
			// Removes a null entry from the site list before it is turned into the criterion's
			// value array.
			siteIDs.remove(null);
			Criteria cri = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), siteIDs.toArray(), 8);
			if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
				cri = cri.or(new Criteria(Column.getColumn("ResourceLocation", "SITEID"), null, 0));
			}
			if(toReturn == null) {
				toReturn = cri;
			} else {
				toReturn = toReturn.and(cri);
			}
		}
		return toReturn;
	}
	
	/**
	 * Builds on the parent's allowed-values query. When the request is nested under
	 * component_attachment or asset_attachment, the parent's criteria are replaced by rules built
	 * from ResourceAssociation rows of the grandparent resource plus a ResourceType.TYPE match on
	 * "Component" or "Asset". Restricted access then adds site criteria on top.
	 */
	@Override
	protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity,Field referringField,Long referringEntityId,JSONObject params, APIRequest apiRequest) throws Exception{
		NavigationInfo navInfo = apiRequest.navigationInfo;
		String parentEntityName = null;
		SelectQuery sql = super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest);
		if(navInfo != null){
			parentEntityName = navInfo.getParentEntity().getName();
		}
		if(parentEntityName!=null&&(parentEntityName.equals("component_attachment") || parentEntityName.equals("asset_attachment"))){
			String value = parentEntityName.equals("component_attachment") ? "Component" : "Asset";
			Criteria c=null;
			// Component case: a single criterion on the referring column against a subquery of
			// ResourceAssociation rows whose ASSTTORESOURCEID is the grandparent id.
			if(value.equals("Component")){
				SelectQuery subQuery=new SelectQueryImpl(Table.getTable("ResourceAssociation"));
				subQuery.addSelectColumn(Column.getColumn(referringField.getTableName(), referringField.getColumnName()), 0);
				subQuery.setCriteria(QueryUtil.getCriteria("ResourceAssociation", "ASSTTORESOURCEID", navInfo.getGrandParentInfo().getParentId()));
				DerivedColumn column=new DerivedColumn(referringField.getColumnName(), subQuery);
				c=new Criteria(Column.getColumn("Resources", referringField.getColumnName()), column, 9);
			}else {
				// Asset case: combines a criterion on the grandparent's own RESOURCEID with two
				// subquery criteria, one over its associations and one over associations whose
				// resource's component type belongs to the "Asset" resource type.
				c=new Criteria(Column.getColumn("Resources", "RESOURCEID"), navInfo.getGrandParentInfo().getParentId(),1);
				SelectQuery subQuery=new SelectQueryImpl(Table.getTable("ResourceAssociation"));
				subQuery.addSelectColumn(Column.getColumn(referringField.getTableName(), "RESOURCEID"), 0);
				subQuery.setCriteria(new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), navInfo.getGrandParentInfo().getParentId(), 0));
				DerivedColumn column=new DerivedColumn("ASSTTORESOURCEID", subQuery);
				Criteria c3=new Criteria(Column.getColumn("Resources", referringField.getColumnName()), column, 9);
				c=c.and(c3);
				subQuery=new SelectQueryImpl(Table.getTable("ResourceAssociation"));
				subQuery.addSelectColumn(Column.getColumn(referringField.getTableName(),"ASSTTORESOURCEID"));
				subQuery.addJoin(QueryUtil.getJoin("ResourceAssociation", "Resources", "RESOURCEID", "RESOURCEID", 1));
				subQuery.addJoin(QueryUtil.getJoin("Resources", "ComponentDefinition", "COMPONENTID", "COMPONENTID", 1));
				subQuery.addJoin(QueryUtil.getJoin("ComponentDefinition", "ComponentType", "COMPONENTTYPEID", "COMPONENTTYPEID", 1));
				subQuery.addJoin(QueryUtil.getJoin("ComponentType", "ResourceType", "RESOURCETYPEID", "RESOURCETYPEID", 1));
				subQuery.setCriteria(QueryUtil.getCriteria("ResourceType", "TYPE", "Asset"));
				DerivedColumn column1=new DerivedColumn("ASSTTORESOURCEID", subQuery);
				Criteria c4=new Criteria(Column.getColumn("Resources", referringField.getColumnName()), column1, 9);
				c=c.and(c4);
			}
			Criteria c1=new Criteria(Column.getColumn("ResourceType", "TYPE"), value,0);
			// c is set in both branches above, so the type criterion is ANDed onto it; setCriteria
			// then overwrites whatever criteria the parent query carried.
			c=c!=null?c.and(c1):c1;
			sql.setCriteria(c);
		}
		// Added after setCriteria so the site restriction survives the replacement above.
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()) {
			ServiceDeskUtil.getInstance().addSiteCriteria(sql,null, ServiceDeskUtil.getInstance().getUserId());
		}
		return sql;
	}

	/**
	 * Runs after the parent's edit conversion and reshapes dobj before it is saved. Internal CI
	 * updates marked "from_asset" stop right after the parent step. Otherwise, in order:
	 * reference-row deletes, name sync to SystemInfo, owner, association and lease rules, barcode
	 * and location cleanup, product, site and loan changes, purchase cost and depreciation, UDF
	 * defaults, sub-request transient values, the CI type update when the product changed, and
	 * finally updateCIDetails.
	 */
	@Override
	protected void updateDOForEdit(APIRequest apiRequest,DataObject dobj) throws Exception {
		super.updateDOForEdit(apiRequest,dobj);
		
		if(apiRequest.getTransientValue("parentInfo") != null && apiRequest.getTransientValue("parentInfo").equals("from_asset")) {
			return;
		}
		
		AssetBean currentBean = (AssetBean) apiRequest.inputData.getCurrentBeanObject();
		
		EntityBeanObject oldBean = apiRequest.authInfo.oldBean;
		EntityBeanObject newBean = apiRequest.inputData.getCurrentBeanObject();
		// Diff of old and new beans; its keys (loan_start, loan_end, product, name) decide the
		// loan, CI type and CI name steps below.
		Map<String,FieldDiff> fieldDiff = EntityBeanUtil.getDiff(oldBean,newBean);	
		
		deleteRefRowsForRefEntities(apiRequest, dobj);
		Long resID = null;
		Long resourceStateId = null;
		Long resourceOwner = null;
		Long resourceDept = null;
		Long productId =null;
		boolean isLocationRowPresent = false;
		if(dobj.containsTable("Resources"))
		{
			Row resourceRow = dobj.getRow("Resources");
			resID = (Long)resourceRow.get("RESOURCEID");
			productId = (Long) resourceRow.get("COMPONENTID");
			resourceStateId = (Long) resourceRow.get("RESOURCESTATEID");

			// Keeps SystemInfo.WORKSTATIONNAME equal to the resource name. When dobj has no
			// SystemInfo row but the resource is a workstation or server, the stored row is loaded
			// and updated in the database at once, outside dobj.
			if(dobj.containsTable("SystemInfo")) {
				Row systemRow = dobj.getRow("SystemInfo");
				systemRow.set("WORKSTATIONNAME", (String)resourceRow.get("RESOURCENAME"));
				dobj.updateRow(systemRow);
			}
			else if(AssetUtil.getInstance().isWorkstation(resID) && ( AssetUtil.getInstance().getEditedProductType("Workstation").equals(AssetUtil.getInstance().getComponentType(productId)) 
									|| AssetUtil.getInstance().getEditedProductType("Server").equals(AssetUtil.getInstance().getComponentType(productId)) ) ) {
				DataObject systemInfoObject = DataAccessUtil.getInstance().get("SystemInfo", new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resID, 0));
				Row systemInfoRow = systemInfoObject.getFirstRow("SystemInfo");
				systemInfoRow.set("WORKSTATIONNAME", (String)resourceRow.get("RESOURCENAME"));
				systemInfoObject.updateRow(systemInfoRow);
				DataAccessUtil.getInstance().update(systemInfoObject);
			}
		}
		// Records, before this edit is saved, whether the resource already had a stored location
		// row; the loan step near the end uses this to decide whether to remove one.
		if(fieldDiff != null && ( fieldDiff.containsKey("loan_start") || fieldDiff.containsKey("loan_end") ) )
		{
		  DataObject resLocationObj = DataAccessUtil.getInstance().get("ResourceLocation", new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resID, 0));
		   if(resLocationObj != null && resLocationObj.containsTable("ResourceLocation"))
		   {
			  isLocationRowPresent = true;
		   }
		}
		
		// Later steps and sub-requests read the resource id from this transient value.
		apiRequest.setTransientValue("resId", resID);
		
		// resourceOwner and resourceDept end up holding the last owner row's user and department,
		// including rows skipped below. The lease and loan steps use them.
		if(dobj.containsTable("ResourceOwner"))
		{
			Iterator<Row> updatedRow = dobj.getRows("ResourceOwner");
			while(updatedRow.hasNext())
			{
				Row row = updatedRow.next();
				Object userid = row.get("USERID");
				resourceOwner = (Long) userid;
				Object deptId = row.get("DEPTID");
				resourceDept = (Long) deptId;
				// For an owner row that has a user or department while dobj also holds an
				// association, and the association did not change, the association row is deleted
				// and the owner row is replaced by a fresh one carrying only RESOURCEID, USERID
				// and DEPTID.
				if((userid == null&&deptId==null)|| !dobj.containsTable("ResourceAssociation"))
				{
					continue;
				}
				Boolean hasAssociationChanged = currentBean.getAssociationChange();
				if(hasAssociationChanged != null && hasAssociationChanged)
				{
					continue;
				}
				//Delete Association Row
				Row resAss = dobj.getRow("ResourceAssociation");
				dobj.deleteRow(resAss);
				
				//Add a new owner row
				Row resOwnerRow = new Row("ResourceOwner");
				resOwnerRow.set("RESOURCEID", row.get("RESOURCEID"));
				resOwnerRow.set("USERID", row.get("USERID"));
				resOwnerRow.set("DEPTID",row.get("DEPTID"));
				dobj.addRow(resOwnerRow);
				dobj.deleteRow(row);
			}
			// Conversely, each association row that names a resource or target clears USERID and
			// DEPTID on the first owner row, unless the bean reports an association change.
			Iterator<Row> addedRow = dobj.getRows("ResourceAssociation");
			while(addedRow.hasNext())
			{
				Row associationRow = addedRow.next();
				if(associationRow.get("ASSTTORESOURCEID")==null&&associationRow.get("RESOURCEID")==null)
				{
					continue;
				}
				Boolean hasAssociationChanged = currentBean.getAssociationChange();
				if(hasAssociationChanged != null && hasAssociationChanged)
				{
					continue;
				}
				Row ownerRow = dobj.getFirstRow("ResourceOwner");
				ownerRow.set("USERID", null);
				ownerRow.set("DEPTID", null);
				dobj.updateRow(ownerRow);
			}
		}
		
		// When an association names a target or resource, an owner row must exist. One is created
		// and linked through RESOURCEOWNERID if neither the link nor the row exists. It is then
		// deleted again if it has no user, department or target. A lease row is dropped when the
		// owner has neither user nor department.
		if(dobj.containsTable("ResourceAssociation"))
		{
			Row resourceAssociationRow = dobj.getRow("ResourceAssociation");
			if(resourceAssociationRow.get("ASSTTORESOURCEID")!=null||resourceAssociationRow.get("RESOURCEID")!=null)
			{
				Row resourceOwnerRow = dobj.getRow("ResourceOwner");
				Object resourceOwnerid = resourceAssociationRow.get("RESOURCEOWNERID");
				if(resourceOwnerid == null && resourceOwnerRow == null)
				{
					resourceOwnerRow = new Row("ResourceOwner");
					resourceOwnerRow.set("RESOURCEID", resourceAssociationRow.get("RESOURCEID"));
					dobj.addRow(resourceOwnerRow);
					resourceAssociationRow.set("RESOURCEOWNERID", resourceOwnerRow.get("RESOURCEOWNERID"));
					dobj.updateRow(resourceAssociationRow);
				}
				if( ( resourceOwnerRow.get("USERID") == null && resourceOwnerRow.get("DEPTID") == null) && resourceAssociationRow.get("ASSTTORESOURCEID")==null)
				{
					dobj.deleteRow(resourceOwnerRow);
				}
				if(dobj.containsTable("ResourceLease"))
				{
					if(resourceOwnerRow.get("USERID") == null && resourceOwnerRow.get("DEPTID") == null)
					{
						Row leaseRow  = dobj.getRow("ResourceLease");
						dobj.deleteRow(leaseRow);
					}
				}
			}
		}
		// A lease row with neither start nor end time is removed.
		if(dobj.containsTable("ResourceLease"))
		{
			Row leaseRow  = dobj.getRow("ResourceLease");
			if(leaseRow.get("STARTTIME") == null && leaseRow.get("ENDTIME") == null)
			{
				dobj.deleteRow(leaseRow);
			}
		}
		// Links Resources.BARCODEID to the barcode row when the resource has none and a barcode
		// was given. A null, empty or "-" barcode removes the barcode row.
		if(dobj.containsTable("Barcodes"))
		{
			dobj.getRow("Resources").get("RESOURCEID");
			Row barcodeRow = dobj.getRow("Barcodes");
			String barcode = (String) barcodeRow.get("BARCODE");
			Row resourceRow = dobj.getFirstRow("Resources");
			Object barcodeId = resourceRow.get("BARCODEID");
			if(barcodeId == null && barcode != null && !barcode.equals(""))
			{
				resourceRow.set("BARCODEID", barcodeRow.get("BARCODEID"));
				dobj.updateRow(resourceRow);
			}
			if(barcode == null || barcode.equals("") || barcode.equals("-"))
			{
				dobj.deleteRow(dobj.getFirstRow("Barcodes"));
			}
		}

		Row resourceRow = dobj.getRow("Resources");
		if(resourceRow != null)
		{
			Long resourceId = (Long) resourceRow.get("RESOURCEID");
			Object resourceid = resourceRow.get("RESOURCEID");
			// Location rules: with a site, the region is derived from the site; with neither site
			// nor location text, the row is removed; with location text only, the region is
			// cleared.
			if(dobj.containsTable("ResourceLocation"))
			{
				Row resourceLocation = dobj.getRow("ResourceLocation");
				if(resourceLocation.get("SITEID") != null)
				{
					Long siteid = (Long)resourceLocation.get("SITEID");
					resourceLocation.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteid));
					dobj.updateRow(resourceLocation);
				}
				else if (resourceLocation.get("SITEID") == null && resourceLocation.get("LOCATION") == null)
				{
					dobj.deleteRow(resourceLocation);
				}
				else
				{
					resourceLocation.set("REGIONID", null);
					dobj.updateRow(resourceLocation);
				}
			}
			
			if(dobj.containsTable("Resources"))
			{
				Long newCompID = (Long) resourceRow.get("COMPONENTID");
				if(dobj.containsTable("ComponentDefinition"))
				{
					Row componentDefRow = dobj.getRow("ComponentDefinition");
					Long oldCompID = (Long) componentDefRow.get("COMPONENTID");
					// Compares product ids through intValue; when they differ,
					// AssetApiUtil.updateComponentIdChanges adjusts dobj for the new product.
					if(newCompID.intValue() != oldCompID.intValue())
					{
						AssetApiUtil.updateComponentIdChanges(dobj,newCompID, oldCompID);
					}
				}
				
				// Discovery details are removed when the new product is a component.
				if(dobj.containsTable("DiscoveryDetails") && AssetUtil.getInstance().isComponent(newCompID))
				{
					dobj.deleteRow(dobj.getFirstRow("DiscoveryDetails"));
				}
				Long previousSite = null;
				Criteria previousSiteCr = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resourceId, 0);
				// Reads the stored location before this edit is saved, so previousSite is the site
				// from before the edit.
				DataObject resLocationDO = DataAccessUtil.getInstance().get("ResourceLocation",previousSiteCr);
				Long siteid=null;
				if(dobj.containsTable("ResourceLocation"))
				{
					Row resourceLocation = dobj.getRow("ResourceLocation");
					if(resourceLocation.get("SITEID") != null)
					{
						siteid = (Long)resourceLocation.get("SITEID");
					}
				}
				// No owner user left but a lease row present: the lease row is deleted and the
				// active loan for this resource is passed to checkAndCloseLoan.
				if(resourceOwner == null && dobj.containsTable("ResourceLease"))
				{
					dobj.deleteRow(dobj.getFirstRow("ResourceLease"));
					Long loan_id = AssetLoanUtil.getInstance().getActiveLoanId(resID);
					AssetLoanUtil.getInstance().checkAndCloseLoan(loan_id);
				}
				// With a lease row still present: no active loan means the lease row is dropped;
				// otherwise, unless the association changed, the owner row is rebuilt from the
				// collected user and department. The loan change is then recorded with the lease
				// times and site.
				if(dobj.containsTable("ResourceLease"))
				{
					Row leaseRow  = dobj.getRow("ResourceLease");
					Long startTime  = (Long) leaseRow.get("STARTTIME");
					Long endTime  = (Long) leaseRow.get("ENDTIME");
					String resDept = null;
					String siteId = null;
					if(resourceDept != null) {
						resDept =  resourceDept.toString();
					}
					if(siteid != null) {
						siteId = siteid.toString();
					}
					if(AssetLoanUtil.getInstance().getActiveLoanId(resID) == null) {
						dobj.deleteRow(leaseRow);
					}
					else {
						Boolean hasAssociationChanged = currentBean.getAssociationChange();
						if(hasAssociationChanged == null || !hasAssociationChanged)
						{		
							if(dobj.containsTable("ResourceOwner")) { dobj.deleteRow(dobj.getFirstRow("ResourceOwner")); }
							 Row resOwner = new Row("ResourceOwner");
							 resOwner.set("RESOURCEID",resID);
							 resOwner.set("USERID",resourceOwner);
							 resOwner.set("DEPTID", resourceDept);
							 dobj.addRow(resOwner);
						}
					}
					AssetLoanUtil.getInstance().handleLoanChange(new Long[] {resID}, resourceStateId, resourceOwner.toString(), resDept,
												siteId, true, startTime, endTime, APIContext.getLoggedInUserId(), (String) null, System.currentTimeMillis(), true);
				}
				if(resLocationDO.containsTable("ResourceLocation"))
				{
					previousSite = (Long)resLocationDO.getFirstValue("ResourceLocation", "SITEID");
				}
				// Site changed in any of three ways: both set and different, removed, or newly
				// set. Example: stored site 3 and no site in the edit calls
				// handleSiteChange(resourceId, null, 3, ...).
				if( ((previousSite != null && siteid != null && siteid.intValue() != previousSite.intValue()) || (previousSite != null && siteid == null) || (previousSite == null && siteid != null)))
				{
					 AssetUtil.getInstance().handleSiteChange(resourceId, siteid, previousSite, false, false);
				}
				
				// Id of the "Purchase Cost" cost factor, used below to find or create this
				// resource's purchase ResourceCost row.
				Long purchaseCostFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
				DataObject costDO = AssetUtil.getInstance().getResourceCosts(resourceId);
				DataObject costObj = ResourcesUtil.getInstance().constructDataObject();
		        Iterator costIter = costDO.getRows("ResourceCost", new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"), purchaseCostFactorId, 0));
		        while(costIter.hasNext())
		        {
		        	Row row = (Row) costIter.next();
		        	costObj.addRow(row);
		        }
		        
		        boolean depreciationConfigChange = false;
		        // Depreciation is recalculated only when the request carries a true
		        // depreciationConfigChange transient value; absent means false.
		        if(apiRequest.getTransientValue("depreciationConfigChange") != null)
				{
					depreciationConfigChange = (Boolean)apiRequest.getTransientValue("depreciationConfigChange");
				}
				if(depreciationConfigChange)
				{
					// Copies PURCHASECOST into the resource's purchase ResourceCost row, treating
					// null as 0.0. An existing row is updated in the database at once; a missing
					// one is added to dobj and saved with it.
					if(dobj.containsTable("ResourceToCost"))
					{
						Row costRow = dobj.getFirstRow("ResourceToCost");
				        Double purchaseCost = (Double) costRow.get("PURCHASECOST");
				        if(purchaseCost == null)
				        {
				        	purchaseCost = 0.0;
				        }
				        Criteria crit = new Criteria(Column.getColumn("ResourceCost", "RESOURCEID"), resID, 0);
						crit = crit.and(new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"), purchaseCostFactorId, 0));
						DataObject resourceCostObj = DataAccessUtil.getInstance().get("ResourceCost", crit);
						if(resourceCostObj != null && resourceCostObj.containsTable("ResourceCost"))
						{
							Row resCost = resourceCostObj.getFirstRow("ResourceCost");
							resCost.set("COST", purchaseCost);
							resourceCostObj.updateRow(resCost);
							DataAccessUtil.getInstance().update(resourceCostObj);
						}
						else
						{
							Row resCost = new Row("ResourceCost");
							resCost.set("RESOURCEID",resID);
							resCost.set("COST", purchaseCost);
							resCost.set("RESOURCECOSTFACTORID", purchaseCostFactorId);
							dobj.addRow(resCost);
						}
					}
			        // Without an acquisition date the depreciation is marked not calculated and
			        // stored depreciation values are deleted immediately.
			        if(resourceRow.get("ACQUISITIONDATE") == null)
			        {
			        	resourceRow.set("ISDEPRECIATIONCALCULATED", false);
						dobj.updateRow(resourceRow);
						DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("ResourceDepreciationValue", "RESOURCEID"), resourceId, 0));
			        }
			        if(dobj.containsTable("ResourceToCost")) 
			        {
						Row resToCostRow = dobj.getRow("ResourceToCost");
						// A missing or zero purchase cost also marks depreciation as not
						// calculated.
						if(resToCostRow.get("PURCHASECOST") == null || (Double) resToCostRow.get("PURCHASECOST") == 0) 
				        {
							resourceRow.set("ISDEPRECIATIONCALCULATED", false);
							dobj.updateRow(resourceRow);
	
				        }
					}
					DataObject depDo = new DepreciationUtil().getResourceDepreciationInfo(resourceId);
					Long componentId = (Long)resourceRow.get("COMPONENTID");
					TreeMap<String, String> tm = null;
					// The resource's own depreciation setup is used when one exists; otherwise the
					// product's setup is used.
					if(depDo.isEmpty())
					{
						tm =  new DepreciationUtil().getComponentDepreciationInfoAsTreeMap(componentId);
					}
					else
					{
						tm = new  DepreciationUtil().getResourceDepreciationInfoAsTreeMap(resourceId);
					}
					
					// With a setup, old values are deleted and recalculated.
					// ISDEPRECIATIONCALCULATED follows whether the calculation left
					// ResourceDepreciationValue rows in dobj, then current and total cost are
					// updated. Without a setup, both flags are cleared, current cost becomes 0 and
					// stored values are deleted.
					if(!tm.isEmpty())
					{
						resourceRow.set("ISDEPRECIATIONCONFIGURED", true);
						DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("ResourceDepreciationValue", "RESOURCEID"), resourceId, 0));
						
						double currentCost  = AssetApiUtil.depreciationCalculation(resourceid,tm,dobj);
						resourceRow.set("ISDEPRECIATIONCALCULATED", dobj.containsTable("ResourceDepreciationValue"));
						dobj.updateRow(resourceRow);
						updateCurrentCost(dobj,currentCost);
						updateTotalCost(dobj,resourceId);
					}
					else
					{
						resourceRow.set("ISDEPRECIATIONCONFIGURED", false);
						resourceRow.set("ISDEPRECIATIONCALCULATED", false);
						dobj.updateRow(resourceRow);
						updateCurrentCost(dobj, new Double(0));
						DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("ResourceDepreciationValue", "RESOURCEID"), resourceId, 0));
					}
				}
			}
			
		}
		JSONObject inputJSON = apiRequest.inputData.getInputJSON().optJSONObject(apiRequest.entity.getName());
		if(inputJSON != null && inputJSON.has("vendor"))
		{
		}
		//Handling UDF for update case in assetci
		if(dobj.containsTable("Resource_Fields")){
			// Each Resource_Fields row gets this resource's id, and every UDF column that is null
			// takes its DEFAULT_VALUE from ColumnAliases. Example: a null column whose alias
			// default is "N/A" is saved as "N/A"; set values are kept.
			Iterator iter = dobj.getRows("Resource_Fields");
			DataObject udfObject = DataAccessUtil.getInstance().get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "Resource_Fields", 0));
			while(iter.hasNext()){
				Row resRow = (Row) iter.next();
				resRow.set("RESOURCEID", resID);
				if(udfObject != null && udfObject.containsTable("ColumnAliases")){
					Iterator wsRows = udfObject.getRows("ColumnAliases");
					while(wsRows.hasNext()){
						Row wsField = (Row)wsRows.next();
						String colName = (String)wsField.get("COLUMNNAME");
						String defValue = (String)wsField.get("DEFAULT_VALUE");
						if(resRow.get(colName) == null){
							resRow.set(colName, defValue);
						}
					}
				}
				dobj.updateRow(resRow);
			}
		}
		//Handling UDF for update case in workstationci
		 DataObject wsUdfObject = DataAccessUtil.getInstance().get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "Workstation_Fields", 0));
         String productType = AssetUtil.getInstance().getComponentType(productId);
         // A Workstation_Fields row already stored for this resource short-circuits the loop on
         // its first pass: the first row in dobj is kept if it belongs to this resource and
         // deleted otherwise, and no defaults are filled.
         DataObject wsObject = DataAccessUtil.getInstance().get("Workstation_Fields",new Criteria(Column.getColumn("Workstation_Fields","WORKSTATIONID"), resID, 0));
         if(dobj.containsTable("Workstation_Fields")){
                 Iterator iter = dobj.getRows("Workstation_Fields");                             
                 while(iter.hasNext()){
                            if(wsObject != null && wsObject.containsTable("Workstation_Fields")){
                                    if(resID.equals(dobj.getFirstRow("Workstation_Fields").get("WORKSTATIONID"))){
                                            break;
                                    }
                                    else{
                                            dobj.deleteRow(dobj.getFirstRow("Workstation_Fields"));
                                            break;
                                    }
                            }
                             // With no stored row, each Workstation_Fields row in dobj gets this
                             // resource's id and defaults for its null UDF columns, as for
                             // Resource_Fields above.
                             Row resRow = (Row) iter.next();
                             resRow.set("WORKSTATIONID", resID);
                            if(wsUdfObject != null && wsUdfObject.containsTable("ColumnAliases")){
                                     Iterator wsRows = wsUdfObject.getRows("ColumnAliases");
                                     while(wsRows.hasNext()){
                                                Row wsField = (Row)wsRows.next();
                                                String colName = (String)wsField.get("COLUMNNAME");
                                                 String defValue = (String)wsField.get("DEFAULT_VALUE");
                                                if(resRow.get(colName) == null){
                                                        resRow.set(colName, defValue);
                                                }
                                        }
                                }
                     dobj.updateRow(resRow);
                        }
                }
         //UDF for Workstation while converting assets to workstation in the same Update request 
        if( (!dobj.containsTable("Workstation_Fields")) && (productType != null) && ( productType.equals( AssetUtil.getInstance().getEditedProductType("Workstation")) || productType.equals( AssetUtil.getInstance().getEditedProductType("Server") ) )){
        	  if(wsUdfObject != null && wsUdfObject.containsTable("ColumnAliases")){
        		  	if(wsObject != null && wsObject.containsTable("Workstation_Fields")){
        		  	}else{
                      Iterator wsRows = wsUdfObject.getRows("ColumnAliases");
                      Row resRow = new Row("Workstation_Fields");
                      resRow.set("WORKSTATIONID", resID);
                      while(wsRows.hasNext()){
                              Row wsField = (Row)wsRows.next();
                              String colName = (String)wsField.get("COLUMNNAME");
                              String defValue = (String)wsField.get("DEFAULT_VALUE");
                              if(resRow.get(colName) == null){
                                     resRow.set(colName, defValue);
                              }
                      }
                      dobj.addRow(resRow);
        		  }
              }
        }
		
        
        
        ArrayList<Long> maintainOwnershipIDs = AssetApiUtil.getOwnerMandatoryStates(true);
		// resourceStateId is the RESOURCESTATEID read from dobj's Resources row earlier in this
		// method.
		if(maintainOwnershipIDs!= null && maintainOwnershipIDs.contains(resourceStateId) && dobj.containsTable("ResourceOwner")) //To delete ResourceOwner table if the User,Dept and AttachedAsset are null for these states
		{
			Row resOwnerRow = dobj.getFirstRow("ResourceOwner");
			Long userId = (Long) resOwnerRow.get("USERID");
			Long deptId = (Long) resOwnerRow.get("DEPTID");
			if(userId == null && deptId == null && !dobj.containsTable("ResourceAssociation"))
			{
				dobj.deleteRow(resOwnerRow);
			}
		}

		// Each sub-request receives the resource id and, under "subField" plus its referenced
		// entity's name, the asset entity's field with the same name. asset_cost and
		// network_adapter sub-requests are also told that the parent is being updated.
		if(apiRequest.subRequest != null && apiRequest.subRequest.size() > 0){
			List subReqs = apiRequest.subRequest;
			for(int ind = 0;ind < subReqs.size();++ind){
				APIRequest.SubApiRequest subRequest = (APIRequest.SubApiRequest)apiRequest.subRequest.get(ind);
    			Field parentField = subRequest.parentField;
    			String entityName = parentField.getRefEntity().getName();
    			subRequest.setTransientValue("resId", resID);
    			Entity wsEntity =  Entity.getByName("asset");
				String subReqName = parentField.getName();
				Field subField = wsEntity.getFieldByName(subReqName);
				subRequest.setTransientValue("subField"+entityName,subField);
				if("asset_cost".equals(entityName) || "network_adapter".equals(entityName)) {
					subRequest.setTransientValue("is_parent_update_op", true);
				}
			}
		}
		
		// When loan dates changed and the resource had no stored location before this edit, a
		// stored location row is deleted if dobj also holds one.
		if(fieldDiff != null && ( fieldDiff.containsKey("loan_start") || fieldDiff.containsKey("loan_end") ) && !isLocationRowPresent)
		{
		  DataObject resLocationObj = DataAccessUtil.getInstance().get("ResourceLocation", new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resID, 0));
		   if(resLocationObj != null && resLocationObj.containsTable("ResourceLocation") && dobj.containsTable("ResourceLocation"))
		   {
		 	   resLocationObj.deleteRow(resLocationObj.getFirstRow("ResourceLocation"));
		 	   DataAccessUtil.getInstance().update(resLocationObj);
		   }
		}
		
		
		// A product change on asset or workstation re-types the linked CI through an internal
		// modify_ci_type request on assetci or workstationci. The CI type is mapped from the
		// product. The from_asset marker makes this handler's own edit steps return early for that
		// request, and any response other than "success" raises error 4004.
		if(fieldDiff.get("product") != null && (apiRequest.entity.getName().equals("asset") || apiRequest.entity.getName().equals("workstation")))
		{
			String entityName = apiRequest.entity.getName().equals("asset") ? "assetci" : "workstationci";
			Long entityID = (Long)dobj.getRow("Resources").get("CIID");
			Long ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponent(productId);
			
			JSONObject inputData = new JSONObject().put(entityName, new JSONObject().put("ci_type", new JSONObject().put("id", ciTypeId)));
			HashMap transientObj=new HashMap();
			transientObj.put("parentInfo", "from_asset");
			APIRequest internalRequest = SDPAPIUtil.invokeConvenienceOperation(entityName, entityID, EntityOperation.UPDATE, inputData, null, "modify_ci_type", null, true, true, false, transientObj);
			
			JSONObject response = (JSONObject)internalRequest.result.getResultJSON(EntityOperation.GET).getJSONObject("modify_ci_type");

			if(response.get("response").equals("success"))
			{
			}
			else
			{
				throw new SDPAPIException(4004);
			}
		}
		
		// CI sync runs only for asset and workstation edits; assetci and workstationci edits do
		// not reach it here.
		if(apiRequest.entity.getName().equals("asset") || apiRequest.entity.getName().equals("workstation"))
		{
			String entityName = apiRequest.entity.getName().equals("asset") ? "assetci" : "workstationci";
			updateCIDetails(apiRequest, entityName, resID, dobj, fieldDiff);
		}
		
	}
	
	/**
	 * Sets TOTALCOST from the purchase cost and the operational, disposal and component costs
	 * stored for the resource. Called after updateCurrentCost, which leaves a ResourceToCost row
	 * in dobj for getRow to find.
	 */
	private void updateTotalCost(DataObject dobj, Long resourceId) throws Exception
	{
		Row resourceToCostRow = dobj.getRow("ResourceToCost");
		HashMap<String, Double> costMap = AssetApiUtil.getAssetCosts(resourceId);
		Double total = AssetCostUtil.getInstance().getTotalCost((Double)resourceToCostRow.get("PURCHASECOST"), costMap.get("OperationalCost"), costMap.get("DisposalCost"), costMap.get("ComponentCost"));
		resourceToCostRow.set("TOTALCOST", total);
		dobj.updateRow(resourceToCostRow);
	}

	
	/**
	 * Builds the DataObject for an add from the parent conversion. It fills UDF, owner, state
	 * history, location, barcode, cost, depreciation and SystemInfo rows, recalculates the
	 * attached asset's costs, and passes the resource id to sub-requests. For asset and
	 * workstation it creates the linked CI and stores its id in Resources.CIID.
	 */
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception 
	{
		DataObject dobj = super.convertToDO(apiRequest);
		
		// For internal requests marked from_asset, returns a DataObject holding only the CI row,
		// with CINAME taken from the resource name.
		if(apiRequest.getTransientValue("parentInfo") != null && apiRequest.getTransientValue("parentInfo").equals("from_asset")) {
			DataObject ciDataObject = DataAccessUtil.getInstance().constructDataObject();
			ciDataObject.addRow(dobj.getRow("CI"));
			ciDataObject.getRow("CI").set("CINAME", dobj.getRow("Resources").get("RESOURCENAME"));
			return ciDataObject;
		}
		
		Row resourceRow = dobj.getRow("Resources");
		Object resourceid = resourceRow.get("RESOURCEID");
		Object ciID = null;
		Long ciTypeID = null;
		//UDF rows for the asset
		  if(dobj.containsTable("Resource_Fields")){
              Iterator it = dobj.getRows("Resource_Fields");
              while(it.hasNext()){
                     Row resRow = (Row) it.next();
                     resRow.set("RESOURCEID", resourceid);
                     dobj.updateRow(resRow);
               }
        }
		if(!dobj.containsTable("Resource_Fields"))
		{
			DataObject udfObject = DataAccessUtil.getInstance().get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "Resource_Fields", 0));
			if(udfObject != null && udfObject.containsTable("ColumnAliases"))
			{
				Row udfRow = new Row("Resource_Fields");
				udfRow.set("RESOURCEID", resourceid);
				dobj.addRow(udfRow);
			}
		}
		NavigationInfo navigationInfo = apiRequest.navigationInfo;
		Entity entity = apiRequest.entity;
		String entityGroup = entity.getEntityGroup();
		if(navigationInfo != null&&navigationInfo.getParentEntity()!=null) {
			entityGroup = navigationInfo.getParentEntity().getEntityGroup();
		}
		// An association without RESOURCEOWNERID gets a new owner row, and that row's
		// RESOURCEOWNERID is copied back into the association.
		if(dobj.containsTable("ResourceAssociation"))
		{
			Row resourceAssociationRow = dobj.getRow("ResourceAssociation");
			Object resourceOwnerid = resourceAssociationRow.get("RESOURCEOWNERID");
			if(resourceOwnerid == null)
			{
				Row resourceOwnerRow = new Row("ResourceOwner");
				resourceOwnerRow.set("RESOURCEID", resourceAssociationRow.get("RESOURCEID"));
				dobj.addRow(resourceOwnerRow);
				resourceAssociationRow.set("RESOURCEOWNERID", resourceOwnerRow.get("RESOURCEOWNERID"));
				dobj.updateRow(resourceAssociationRow);
			}
		}
		
		Long resourceStateId = (Long)resourceRow.get("RESOURCESTATEID");
		DataObject ownerDO = null;
		// When the state enables ownership, the owner data is rebuilt from the input by
		// getAssetOwnerDetails. If the state mandates ownership and no owner results, error 4012
		// is raised. Otherwise the original owner row, and the lease row when the rebuilt data
		// brings its own, are replaced by merging ownerDO.
		if(dobj.containsTable("ResourceOwner"))
		{
			Row resOwnerRow = dobj.getFirstRow("ResourceOwner");
			resOwnerRow.get("RESOURCEID");
			Boolean isOwnershipEnabled = ResourceStateInfoUtil.getInstance().isOwnershipEnabled(resourceStateId);
			if(isOwnershipEnabled)
			{
				Boolean isOwnerMandatory = ResourceStateInfoUtil.getInstance().isOwnershipMandatory(resourceStateId);
				ownerDO = AssetApiUtil.getAssetOwnerDetails(apiRequest.inputData, APIContext.getLoggedInUserId(), resourceRow);
				if(isOwnerMandatory && (!ownerDO.containsTable("ResourceOwner")))
				{
					new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
					throw new SDPAPIException(4012, "Asset state has mandated the ownership");
				}
				Row resourceOwnerRow = dobj.getFirstRow("ResourceOwner");
				dobj.deleteRow(resourceOwnerRow);
				if(dobj.containsTable("ResourceLease"))
				{
					if(ownerDO != null && ownerDO.containsTable("ResourceLease"))
					{
						Row resourceLeaseRow = dobj.getFirstRow("ResourceLease");
						dobj.deleteRow(resourceLeaseRow);
					}
				}
				dobj.merge(ownerDO);
			}
			// With a user owner, the user id and state id are handed to later steps as transient
			// values.
			Row resourceOwner = dobj.getFirstRow("ResourceOwner");
			Long userId = (Long)resourceOwner.get("USERID");
			Long deptId = (Long)resourceOwner.get("DEPTID");
			if(userId != null) {
				apiRequest.setTransientValue("isUser", true);
				apiRequest.setTransientValue("userId", userId);
				apiRequest.setTransientValue("resStateID", resourceStateId);
			}
		}
		else
		{
			// Without any owner row, a state history row starting now is recorded under the
			// logged-in user.
			Row stateHistoryRow = new Row("ResourceStateHistory");
			stateHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
			stateHistoryRow.set("RESOURCESTATEID",resourceStateId);
			stateHistoryRow.set("STARTTIME",new Long(System.currentTimeMillis()));
			stateHistoryRow.set("USERID",APIContext.getLoggedInUserId());
			dobj.addRow(stateHistoryRow);
		}
		
		if(dobj.containsTable("ResourceLocation"))
		{
			Row resourceLocationRow = dobj.getRow("ResourceLocation");
			Long siteID = (Long) resourceLocationRow.get("SITEID");
			Long regionID = (Long) resourceLocationRow.get("REGIONID");
			String location = (String)resourceLocationRow.get("LOCATION");
			// Unlike the edit path, an existing region is kept here; a region is filled only when
			// missing, and a row with neither site nor location text is removed.
			if(siteID != null && regionID == null)
			{
				resourceLocationRow.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(siteID));
			}
			else if(siteID == null && location == null)
			{
				dobj.deleteRow(resourceLocationRow);
			}
		}
		if(dobj.containsTable("Barcodes"))
		{
			AssetApiUtil.addBarcodeRowToDO(dobj, resourceid);
		}
		// For new assets the purchase cost is recorded as a ResourceCost row and also becomes
		// TOTALCOST.
		if(dobj.containsTable("ResourceToCost"))
		{
			updateCost(dobj, resourceid, true);
		}
		Double currentCost = 0d;
		Long componentId = (Long)resourceRow.get("COMPONENTID");
		if(dobj.containsTable("ResourceToCost"))
		{
			// A new asset has no depreciation setup of its own, so only the product's setup is
			// used to compute the current cost.
			TreeMap<String, String> tm = new DepreciationUtil().getComponentDepreciationInfoAsTreeMap(componentId);
			if(!tm.isEmpty())
			{
				resourceRow.set("ISDEPRECIATIONCONFIGURED", true);
				currentCost  = AssetApiUtil.depreciationCalculation(resourceid,tm,dobj);
				resourceRow.set("ISDEPRECIATIONCALCULATED", true);
				updateCurrentCost(dobj,currentCost);

			}
		}
		// Workstation and server products map to a SystemInfo row keyed by WORKSTATIONID; for
		// other products tableName stays null and no extended row is touched.
		String productType = AssetUtil.getInstance().getComponentType(componentId);
		String tableName = null, idColumnName = "RESOURCEID", nameColumn = "NAME";
		if( productType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) ) {
			tableName = "SystemInfo";
			idColumnName = "WORKSTATIONID";
			nameColumn = "WORKSTATIONNAME";
		} else if( productType.equals(AssetUtil.getInstance().getEditedProductType("Server")) ) {
			tableName = "SystemInfo";
			idColumnName = "WORKSTATIONID";
			nameColumn = "WORKSTATIONNAME";
		} 
		// Creates a Workstation_Fields row for workstation and server products when none was
		// supplied; here every UDF column is set to its default without checking for an existing
		// value.
		if((productType.equals( AssetUtil.getInstance().getEditedProductType("Workstation")) || productType.equals( AssetUtil.getInstance().getEditedProductType("Server") )) && !dobj.containsTable("Workstation_Fields")){
			 DataObject udfObject = DataAccessUtil.getInstance().get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "Workstation_Fields", 0));
			 if(udfObject != null && udfObject.containsTable("ColumnAliases"))
				{
				 	Iterator wsRows = udfObject.getRows("ColumnAliases");						 
				 	Row wsFieldRow = new Row("Workstation_Fields");
				 	wsFieldRow.set("WORKSTATIONID", resourceid);
					while(wsRows.hasNext())
					{
						Row wsField = (Row)wsRows.next();
						String colName = (String)wsField.get("COLUMNNAME");
						String defValue = (String)wsField.get("DEFAULT_VALUE");
						wsFieldRow.set(colName, defValue);
					}
					dobj.addRow(wsFieldRow);
				}
		}
		// The SystemInfo row, created or updated, gets the resource id, the product name as MODEL,
		// the resource name, and ISSERVER = true for server products.
		if(tableName != null && !dobj.containsTable(tableName))
		{
			Row extendedRow = new Row(tableName);	
			extendedRow.set(idColumnName, resourceid);				
			if("SystemInfo".equals(tableName)) {
				extendedRow.set("MODEL", AssetUtil.getInstance().getComponentName(componentId));
			}
			if( productType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || productType.equals(AssetUtil.getInstance().getEditedProductType("Server")) ) {
				extendedRow.set(nameColumn,resourceRow.get("RESOURCENAME"));
			}
			if(productType.equals(AssetUtil.getInstance().getEditedProductType("Server")))
			{
				extendedRow.set("ISSERVER",true);
			}
			dobj.addRow(extendedRow);			
		}
		else if(tableName != null && dobj.containsTable(tableName))
		{
			Row extendedRow = dobj.getFirstRow(tableName);	
			extendedRow.set(idColumnName, resourceid);				
			if("SystemInfo".equals(tableName)) {
				extendedRow.set("MODEL", AssetUtil.getInstance().getComponentName(componentId));
			}
			if( productType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) || productType.equals(AssetUtil.getInstance().getEditedProductType("Server")) ) {
				extendedRow.set(nameColumn,resourceRow.get("RESOURCENAME"));
			}
			if(productType.equals(AssetUtil.getInstance().getEditedProductType("Server")))
			{
				extendedRow.set("ISSERVER",true);
			}
			dobj.updateRow(extendedRow);			
		}
		//Update the costs of the asset this one is attached to
		if(ownerDO != null && ownerDO.containsTable("ResourceAssociation"))
		{
			Row asstRow = ownerDO.getFirstRow("ResourceAssociation");
			Long asstAssetId = (Long)asstRow.get("ASSTTORESOURCEID");
			AssetCostUtil.getInstance().updateAssetCosts(asstAssetId, true);
		}
		// Resolves the resource id by running fillGeneratedValues on a one-row DataObject and
		// reading RESOURCEID back as a Long; that Long is what sub-requests receive.
		DataObject tempDO = DataAccessUtil.getInstance().constructDataObject();
		Row wsTempRow = new Row("Resources");
		wsTempRow.set("RESOURCEID",resourceid);
		tempDO.addRow(wsTempRow);
		tempDO = DataAccessUtil.getInstance().fillGeneratedValues(tempDO);
		Long resIdValue =  (Long)tempDO.getFirstValue("Resources","RESOURCEID");
		
		if(apiRequest.subRequest != null && apiRequest.subRequest.size() > 0){
			List subReqs = apiRequest.subRequest;
			for(int ind = 0;ind < subReqs.size();++ind){
				APIRequest.SubApiRequest subRequest = (APIRequest.SubApiRequest)apiRequest.subRequest.get(ind);
    			Field parentField = subRequest.parentField;
    			String entityName = parentField.getRefEntity().getName();
    			subRequest.setTransientValue("resId", resIdValue);
    			Entity wsEntity =  Entity.getByName("asset");
				String subReqName = parentField.getName();
				Field subField = wsEntity.getFieldByName(subReqName);
				subRequest.setTransientValue("subField"+entityName,subField);
				// Network adapter sub-requests are also told whether the product is an IT
				// resource.
				if("network_adapter".equals(entityName)) {
					subRequest.setTransientValue("is_it_resource",AssetUtil.getInstance().isITResource(componentId));
				}
    		}
		}
		// The CI type comes from the product; for a workstation whose SystemInfo row is flagged
		// ISSERVER, the server component type's CI type is used instead. The SystemInfo row exists
		// because the steps above add it for workstation and server products.
		if(apiRequest.entity.getName().equals("asset") || apiRequest.entity.getName().equals("workstation"))
		{
			String ciName = (String)dobj.getRow("Resources").get("RESOURCENAME");
			Long productId = (Long)dobj.getRow("Resources").get("COMPONENTID");
			Long ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponent(productId);
			if(apiRequest.entity.getName().equals("workstation") )
			{
				Row systemInfoRow = dobj.getFirstRow("SystemInfo");
				if((Boolean)systemInfoRow.get("ISSERVER"))
				{
					ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponentTypeID(AssetUtil.getInstance().getComponentTypeId("Server",true));
				}
			}
			String entityName = apiRequest.entity.getName().equals("asset") ? "assetci" : "workstationci";
			Long ci_id = populateCIDetails(ciName, productId, ciTypeId,apiRequest, entityName, dobj) ;
			dobj.getRow("Resources").set("CIID",ci_id);
			
		}
		return dobj;
	}

	/**
	 * Calls the parent's getSelectQueryWithoutSelectColumns directly, so partial data skips the
	 * joins and type criteria added by this class's override below.
	 */
	protected SelectQuery getSelectQueryForPartialData() throws Exception{		
		return super.getSelectQueryWithoutSelectColumns();
	}
	
	/**
	 * Adds a purchase-cost ResourceCost row stamped with the current time. When isNew is true,
	 * TOTALCOST is also set to the purchase cost. Expects a ResourceToCost row in dobj.
	 */
	private void updateCost(DataObject dobj, Object resourceid, boolean isNew) throws Exception {
		Long costFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
		Row resourceToCost = dobj.getRow("ResourceToCost");
		Row costRow = new Row("ResourceCost");
		costRow.set("RESOURCEID", resourceid);
		costRow.set("RESOURCECOSTFACTORID", costFactorId);
		costRow.set("COST", resourceToCost.get("PURCHASECOST"));
		costRow.set("DATE", new Long(System.currentTimeMillis()));
		dobj.addRow(costRow);
		if(isNew) {
			resourceToCost.set("TOTALCOST", resourceToCost.get("PURCHASECOST"));
			dobj.updateRow(resourceToCost);
		}
	}
	
	/**
	 * Sets CURRENTCOST on the existing ResourceToCost row, or adds a new row for the first
	 * Resources row's id.
	 */
	private void updateCurrentCost(DataObject dobj,Double currentCost) throws Exception
	{
		if(dobj.containsTable("ResourceToCost"))
		{
			Row resToCostRow = dobj.getRow("ResourceToCost");
			resToCostRow.set("CURRENTCOST", currentCost);
			dobj.updateRow(resToCostRow);
		}
		else
		{
			Row resToCostRow = new Row("ResourceToCost");
			Long resId=(Long)dobj.getFirstRow("Resources").get("RESOURCEID");
			resToCostRow.set("CURRENTCOST", currentCost);
		    resToCostRow.set("RESOURCEID",resId);
			dobj.addRow(resToCostRow);
		}
		
	}
	
	/**
	 * List query: the parent's query plus a Resource_Fields join, lease columns when is_leased is
	 * requested, and joins to ResourceType and ResourceState. setCriteria then replaces any parent
	 * criteria with a rule on ResourceType.TYPE against "Consumable" and "Software".
	 */
	@Override
	protected SelectQuery getSelectQueryWithoutSelectColumns() throws Exception
	{
		List listViewTables = new ArrayList();
		listViewTables.addAll(entity.getAllTablesForListView());
		listViewTables.remove("Resource_Fields");
		
		SelectQuery query = super.getSelectQueryWithoutSelectColumns();
		query.addJoin(new Join("Resources", "Resource_Fields", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 1));
		APIRequest apiReq = APIContext.getAPIRequest();
		ListInfo li = apiReq.inputData.getListInfo();
		if(li != null)
		{
			List<String> fieldsRequired = (List<String>)li.getRequiredFields();
			// Requesting is_leased also selects the lease start and end times and adds lease_start
			// and lease_end to the required fields, each only once.
			if(fieldsRequired != null && fieldsRequired.contains("is_leased") )
			{
				query.addSelectColumn(Column.getColumn("ResourceLease","STARTTIME"));
				query.addSelectColumn(Column.getColumn("ResourceLease","ENDTIME"));
				if(!fieldsRequired.contains("lease_start")) {
					fieldsRequired.add("lease_start");
				}
				if(!fieldsRequired.contains("lease_end")) {
					fieldsRequired.add("lease_end");
				}
				li.setFieldsRequired(fieldsRequired);
			}
		}
		Join j1 = QueryUtil.getJoin("ComponentType", "ResourceType",
				"RESOURCETYPEID", "RESOURCETYPEID",
				1);
		query.addJoin(j1);

		query.addJoin(QueryUtil.getJoin("Resources", "ResourceState", "RESOURCESTATEID", "RESOURCESTATEID", 1));
		query.setCriteria(QueryUtil.getCriteria("ResourceType", "TYPE", new String[]{"Consumable", "Software"}, 9));
		return query;
	}
	
	/**
	 * Single-record query. Requests marked from_asset get a plain CI query by CIID. Otherwise all
	 * entity tables except Resource_Fields are joined with every join flag set, the UDF,
	 * ResourceType and purchase lot and order tables are added, and the result is limited to
	 * resource types "Asset" and "Component".
	 */
	@Override
	public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception {
		APIRequest apiRequest = APIContext.getAPIRequest();
		String entityName = apiRequest.entity.getName();
		long resourceId = id;
		if(("assetci".equals(entityName) || "workstationci".equals(entityName)) && apiRequest.getTransientValue("parentInfo") == null){
			resourceId = CMDBUtil.getInstance().getResourceID(id);
		}
		Field field = EntityFields.getIdentifierField(entity);
		String tableName = field.getTableName();
		String colName = field.getColumnName();
		// The identifier criterion uses the id as received.
		Criteria crit = new Criteria(Column.getColumn(tableName, colName), id, 0);
		SelectQuery sql = null;
		
		
		List<String> allTables = new ArrayList<String>();
		allTables.addAll(entity.getAllTables());
		allTables.remove("Resource_Fields");
		boolean[] isLeftJoins = new boolean[allTables.size()];
		
		Arrays.fill(isLeftJoins, true);
		
		if(apiRequest.getTransientValue("parentInfo") != null) {
			sql = new SelectQueryImpl(Table.getTable("CI"));
			sql.addSelectColumn(Column.getColumn("CI", "*"));
			sql.setCriteria(new Criteria(Column.getColumn("CI", "CIID"), id, 0));
			return sql;
		}
		
		sql = QueryConstructor.get(allTables, isLeftJoins, crit);
		// Resource_Fields is removed from the table list above and joined here on RESOURCEID;
		// workstationci also joins Workstation_Fields on WORKSTATIONID.
		sql.addSelectColumn(Column.getColumn("Resource_Fields", "RESOURCEID"));
		sql.addJoin(new Join("Resources", "Resource_Fields", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 1));
		//Workstation UDF fields for the single record request
		if("workstationci".equals(entityName)) {
			sql.addSelectColumn(Column.getColumn("Workstation_Fields", "WORKSTATIONID"));
			sql.addJoin(new Join("Resources", "Workstation_Fields", new String[]{ "RESOURCEID" }, new String[] { "WORKSTATIONID" }, 1));
		}
		
		List<Field> fields = EntityFields.getUDFHolderFields(entity);

	    for(Field udfField : fields) {
			UDFValueHandler.appendTableToQuery(sql,udfField,true);
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add("Asset");
		list.add("Component");
		
		sql.addSelectColumn(Column.getColumn("ResourceType", "TYPE"));
		sql.addJoin(new Join("ComponentType", "ResourceType", new String[] { "RESOURCETYPEID" }, new String[] { "RESOURCETYPEID" }, 2));
		
		Criteria cri = sql.getCriteria();
		
		// The type rule is ANDed onto the constructed criteria, or used alone when there were
		// none.
		if(cri == null){
			cri = new Criteria(Column.getColumn("ResourceType", "TYPE"), list.toArray(), 8);
		}
		else
		{
			cri = cri.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), list.toArray(), 8));
		}

		sql.addJoin(new Join("Resources", "PurchaseLot", new String[]{"PURCHASELOTID"}, new String[]{"PURCHASELOTID"}, 1));
		sql.addJoin(new Join("PurchaseLot", "PurchaseOrderItem", new String[]{"PURCHASEORDERITEMID"}, new String[] {"PURCHASEORDERITEMID"}, 1));
		sql.addJoin(new Join("PurchaseOrderItem", "PurchaseOrder", new String[]{"PURCHASEORDERID"}, new String[] {"PURCHASEORDERID"}, 1));
		sql.addSelectColumn(Column.getColumn("PurchaseLot", "*"));
		sql.addSelectColumn(Column.getColumn("PurchaseOrderItem", "*"));
		sql.addSelectColumn(Column.getColumn("PurchaseOrder", "*"));
		sql.setCriteria(cri);
		
		return sql;
	}


	/**
	 * Without a named filter, the parent's filter criteria get a DISPLAYSTATE-versus-"Disposed"
	 * criterion ANDed on. With a named filter, the parent's criteria are not used.
	 * "not_in_contract" builds a criterion against a ContractDetails RESOURCEID subquery, and
	 * "Disposed" (any case) adds a DISPLAYSTATE criterion with a different comparator. Any other
	 * name returns null.
	 */
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input,NavigationInfo navigationInfo) throws SDPAPIException {
		Criteria c = null;
		JSONObject listInfoObj = input.getListInfo();
		if(listInfoObj.isNull("filter_by") || listInfoObj.getJSONObject("filter_by").isNull("name")){
			c = super.getFilterCriteria(sq,input, navigationInfo);
			if(c == null) {
				c = QueryUtil.getCriteria("ResourceState", "DISPLAYSTATE", "Disposed", 1);
			}
			else {
				c = c.and(QueryUtil.getCriteria("ResourceState", "DISPLAYSTATE", "Disposed", 1));
			}
			
		}else if(!listInfoObj.isNull("filter_by") && !listInfoObj.getJSONObject("filter_by").isNull("name")){
			JSONObject filterBy = listInfoObj.getJSONObject("filter_by");
			if(filterBy.getString("name").equals("not_in_contract")){
				SelectQuery subQuery=new SelectQueryImpl(Table.getTable("ContractDetails"));
				subQuery.addSelectColumn(Column.getColumn("ContractDetails", "RESOURCEID"));
				DerivedColumn d=new DerivedColumn("RESOURCEID", subQuery);
				 c=new Criteria(new Column("Resources","RESOURCEID"), d, 9);
			}
			if( (filterBy.getString("name").equalsIgnoreCase("Disposed")) ) {
				if(c==null) {
					c = QueryUtil.getCriteria("ResourceState", "DISPLAYSTATE", "Disposed", 0);
				} else {
					c = c.and(QueryUtil.getCriteria("ResourceState", "DISPLAYSTATE", "Disposed", 0));
				}
			}
		}
		return c;
	}
	
	/**
	 * Enriches the parent's bean: depreciation types are expanded to their partial data,
	 * attachments are listed for the resource, and purchase order details are added.
	 */
	@Override
	protected EntityBeanObject convertToJSON(APIRequest apiRequest,DataObject dobj) throws Exception 
	{
		EntityBeanObject bean = super.convertToJSON(apiRequest, dobj);
		String parentEntity = apiRequest.entity.getName();
		Long resId = apiRequest.entityId;
		if(!bean.isNull("asset_depreciation") || !bean.isNull("product_depreciation")) {
			String[] depreciationCategories = {"asset_depreciation","product_depreciation"};
			boolean isDepreciationObjectAdded = false;
			// asset_depreciation is checked before product_depreciation, so when both carry a
			// depreciation_type, the asset-level object is the one also put under "depreciation".
			for(int ind = 0; ind < 2; ++ind) {
				if(!bean.isNull(depreciationCategories[ind])) {
					JSONObject depObject = bean.getJSONObject(depreciationCategories[ind]);
					if(depObject.has("depreciation_type")) {
						Long depreciationTypeId = depObject.getJSONObject("depreciation_type").getLong("id");
						JSONObject depreciationTypeObj = APIFrameworkUtil.getRefEntityPartialData(Entity.getByName("depreciation_type"), depreciationTypeId);
						depObject.put("depreciation_type", depreciationTypeObj);
						bean.put(depreciationCategories[ind], depObject);
						if(!isDepreciationObjectAdded) {
							isDepreciationObjectAdded = true;
							bean.put("depreciation", depObject);
						}
					}
				}
			}
		}
		// Attachments are stored against the resource, so CI ids are mapped first; an empty list
		// is sent as JSON null instead of an empty array.
		if(resId != null) {
			if("assetci".equals(parentEntity) || "workstationci".equals(parentEntity)) {
				resId = CMDBUtil.getInstance().getResourceID(resId);
			}
			DataObject dataObj = AttachmentUtil.getInstance().getAttachmentDO("Resource", resId);
			ArrayList filesInfoList = (ArrayList) AssetApiUtil.getAssetAttachmentsDetails(null, null, dataObj, "SDeskAttachment", "Resource");
			JSONArray resFileInfoJson = new JSONArray();
			AttachmentForm.getInstance().getComposedResponseJson(filesInfoList, resFileInfoJson);

			if (resFileInfoJson.length() == 0) { 
				bean.put("file_attachments", JSONObject.NULL);
			}
			else {
				bean.put("file_attachments", resFileInfoJson);
			}
		}
		// purchase_order is present only when the get query's PurchaseOrder join matched; id and
		// name are sent as strings, custom_id as stored.
		if(dobj.containsTable("PurchaseOrder"))
		{
			JSONObject purchase_order = new JSONObject();
			Row purchaseOrderRow = dobj.getRow("PurchaseOrder");
			purchase_order.put("id", String.valueOf((Object) purchaseOrderRow.get("PURCHASEORDERID")));
			purchase_order.put("name", String.valueOf((Object) purchaseOrderRow.get("PONAME")));
			purchase_order.put("custom_id", (Object) purchaseOrderRow.get("POCUSTOMID"));
			bean.put("purchase_order", purchase_order);
		}
		else
		{
			bean.put("purchase_order", JSONObject.NULL);
		}
		return bean;	
	}

	/**
	 * For site references under restricted Assets access, adds a SiteDefinition to UserSiteMapping
	 * join so that criteria can use UserSiteMapping columns, then defers to the parent.
	 */
	@Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id,Field referringField, Object referEntData, Object currentValueInDB, ArrayList<Join> joins, APIRequest apiRequest) throws Exception {
		if(referEnt.getName().equals("site") && ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", apiRequest.userId) ) {
			joins.add(new Join("SiteDefinition","UserSiteMapping", new String[]{"SITEID"},new String[]{"SITEID"},1));
		}
		return super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntData, currentValueInDB, joins, apiRequest);
	}

	/**
	 * Builds one extra rule chosen by the referenced entity or field and ANDs it onto baseCrit, or
	 * returns it alone when baseCrit is null. The rules cover product types and products checked
	 * against a subquery of component type ids for Consumable and Software, non-deleted
	 * departments, resource types, the user's mapped sites, and, for used_by_asset, asset
	 * candidates.
	 */
	@Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id,Field referringField, JSONObject referEntJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		String[] excludingTypes = {"Consumable","Software"};
		SelectQuery exclusingIds=new SelectQueryImpl(Table.getTable("ResourceType"));
		exclusingIds.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
		exclusingIds.addJoin(new Join("ResourceType", "ComponentType", new String[]
		{ "RESOURCETYPEID" }, new String[] { "RESOURCETYPEID" }, 2));
		exclusingIds.addJoin(new Join("ComponentType", "ComponentDefinition", new String[]
		{ "COMPONENTTYPEID" }, new String[] { "COMPONENTTYPEID" }, 2));
		exclusingIds.setCriteria(new Criteria(Column.getColumn("ResourceType", "TYPE"), excludingTypes, 8));
		DerivedColumn dc=new DerivedColumn("RESOURCETYPEID", exclusingIds);
		
		Criteria prodTypeRuleForAssets = null;
		
		if("product_type".equals(referEnt.getName())) {
			prodTypeRuleForAssets=new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), dc,9);
		} else if("department".equals(referEnt.getName())) {
			prodTypeRuleForAssets = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), false, 0);
		}else if("type".equals(referEnt.getName())){
			prodTypeRuleForAssets = new Criteria(Column.getColumn("ResourceType", "TYPE"), excludingTypes,9); 
		} else if("site".equals(referEnt.getName())) {
			// Falls back to the current service desk user when there is no request; the rule
			// matches this user's non-null site mappings.
			Long userId =  apiRequest!=null?apiRequest.userId:ServiceDeskUtil.getInstance().getUserId();
			boolean restrictedAccess= false;
			restrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId);
			if(restrictedAccess) {
				prodTypeRuleForAssets = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, 0);
				prodTypeRuleForAssets = prodTypeRuleForAssets.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"),null,1));
			}
		}  else if("product".equals(referEnt.getName())) {
				prodTypeRuleForAssets=new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), dc,9);
		} else if(Entity.getByName("asset").getFieldByName("used_by_asset").equals(referringField)) {
			Long currentResourceId = null;
			if(apiRequest.navigationInfo != null) {
				currentResourceId = apiRequest.navigationInfo.getParentId();
				if("cmdb".equals(apiRequest.navigationInfo.getParentEntity().getGroup())) {
					currentResourceId = CMDBUtil.getInstance().getResourceID(currentResourceId);
				}
			}
			else {
				currentResourceId = apiRequest.inputData.getCurrentEntityID();
			}
			if(currentResourceId != null) {
				prodTypeRuleForAssets = new Criteria(Column.getColumn("Resources", "RESOURCEID"), currentResourceId, 1);
			}
			
			if( prodTypeRuleForAssets != null) {
				prodTypeRuleForAssets =prodTypeRuleForAssets.and( new Criteria(Column.getColumn("ResourceType","TYPE"), "Asset", 0));
			} else {
				prodTypeRuleForAssets = new Criteria(Column.getColumn("ResourceType","TYPE"), "Asset", 0) ;
			}
			SelectQuery subQuery1=new SelectQueryImpl(Table.getTable("ResourceAssociation"));
			subQuery1.addSelectColumn(Column.getColumn("ResourceAssociation", "RESOURCEID"));
			DerivedColumn column = new DerivedColumn("RESOURCEID", subQuery1);
			Criteria excludeResourceid = new Criteria(Column.getColumn("Resources", "RESOURCEID"), column, 9) ;
			prodTypeRuleForAssets = prodTypeRuleForAssets.and(excludeResourceid); //Exclude resources that are already associated
			
			SelectQuery subQuery2 =new SelectQueryImpl(Table.getTable("ResourceState"));
			subQuery2.addSelectColumn(Column.getColumn("ResourceState", "RESOURCESTATEID"));
			subQuery2.setCriteria(new Criteria(Column.getColumn("ResourceState", "STATEDESC"),new String[]{"Expired","Disposed"},8));
			DerivedColumn column1 = new DerivedColumn("RESOURCESTATEID", subQuery2);
			Criteria excludeStateCri = new Criteria(Column.getColumn("Resources", "RESOURCESTATEID"), column1, 9) ;
			prodTypeRuleForAssets = prodTypeRuleForAssets.and(excludeStateCri); //Exclude resources in Expired or Disposed state
		}
		
		if(baseCrit != null)
		{
			baseCrit = baseCrit.and(prodTypeRuleForAssets);	
			return baseCrit;
		}
		return prodTypeRuleForAssets;
	}
	
	/**
	 * When file_attachments is requested, each listed record gets its attachments through one
	 * lookup per record. The "id" value must be a string; CI ids are mapped to resource ids first,
	 * and an empty list is sent as JSON null.
	 */
	@Override
	protected JSONArray converToJSONArray(APIRequest apiRequest, SelectQuery query, ListInfo listInfo) throws Exception
	{	
		JSONArray resultArray = super.converToJSONArray(apiRequest, query, listInfo);
		String parentEntity = apiRequest.entity.getName();
		
		//file_attachments field for each listed record
		if(listInfo.getRequiredFields()!=null && listInfo.getRequiredFields().contains("file_attachments")) {
			for(int i=0;i<resultArray.length();i++) {
				JSONObject jsonObj = (JSONObject)resultArray.get(i);
				JSONArray resFileInfoJson = new JSONArray();
				if(jsonObj!=null) {
					Long resId = new Long((String) jsonObj.get("id"));
					if("assetci".equals(parentEntity) || "workstationci".equals(parentEntity)) {
						resId = CMDBUtil.getInstance().getResourceID(resId);
					}
					DataObject dataObj = AttachmentUtil.getInstance().getAttachmentDO("Resource", resId);
					ArrayList filesInfoList = (ArrayList) AssetApiUtil.getAssetAttachmentsDetails(null, null, dataObj, "SDeskAttachment", "Resource");
					AttachmentForm.getInstance().getComposedResponseJson(filesInfoList, resFileInfoJson);
					if (resFileInfoJson.length() == 0) { 
						jsonObj.put("file_attachments", JSONObject.NULL);
					}
					else {
						jsonObj.put("file_attachments", resFileInfoJson);
					}
				}
				resultArray.put(i, jsonObj);
			}
		}
		return resultArray;
	}

	/**
	 * Routes the asset convenience operations (links, copy, configure_depreciation,
	 * asset_left_nav) to AssetApiUtil; any other name goes to the parent. A copy request without
	 * input JSON also falls through to the parent.
	 */
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		EntityOperation operation = apiRequest.operation;
		String operationName = apiRequest.convenienceOperationName;
		if(operationName.equals("common_links") || operationName.equals("asset_links") || operationName.equals("it_asset_links"))
		{
			return new AssetApiUtil().getLinks(apiRequest);
		}
		else if(operationName.equals("copy")){
			InputData input = apiRequest.inputData;
    		JSONObject inputObj = input.getInputJSON();
			if(inputObj != null)
			{
				// The number of copies is read from copy.number_copies.
				int count = inputObj.getJSONObject("copy").getInt("number_copies");
				
				return new AssetApiUtil().handleCopyAsset(apiRequest.entityId,count,apiRequest.userId,apiRequest);
			}
		}
		else if(operationName.equals("configure_depreciation"))
		{
			InputData input = apiRequest.inputData;
			JSONObject inputObj = input.getInputJSON().getJSONObject("config");
			if(inputObj != null)
			{
				// A record id configures depreciation for that one asset; without one, the bulk
				// variant is used.
				if(apiRequest.entityId != null)
				{
					return new AssetApiUtil().configureDepreciationForAsset(apiRequest, inputObj);
				}
				else
				{
					return new AssetApiUtil().configureDepreciationForAssets(apiRequest, inputObj);
				}
			}
		}
		//Products and product types for the assets left navigation
		else if(operationName.equals("asset_left_nav"))
		{
			return new AssetApiUtil().getProductsAsJson();
		}
		return super.handleOperation(apiRequest);
	}
	
	@Override
	protected SelectQuery getSelectQueryForCollectionField(Field field, Long id) throws Exception{
		// product_depreciation is read from ComponentDefinition joined to ComponentDepreciation,
		// selecting every depreciation column; other collection fields use the parent query.
		if(field.getName().equals("product_depreciation")){
			SelectQuery sql = new SelectQueryImpl(new Table("ComponentDefinition"));
			sql.addJoin(new Join("ComponentDefinition","ComponentDepreciation",new String[]{"COMPONENTID"},new String[]{"COMPONENTID"},1));
			sql.addSelectColumn(Column.getColumn("ComponentDepreciation", "*"));
			return sql;
		}
		return super.getSelectQueryForCollectionField(field,id);
	}
	/**
	 * Syncs the linked CI with the asset update: CI type, VM host relationships, owner relationships and CI name.
	 * **/
	public void updateCIDetails(APIRequest apiRequest, String entityName,Long entityID, DataObject dObj, Map<String,FieldDiff> fieldDiff) throws Exception {
		
		AssetBean newBean = (AssetBean) apiRequest.inputData.getCurrentBeanObject();
		Boolean hasAssociationChanged = newBean.getAssociationChange();
		Long ciId = null;
		
		Long latestCITypeId = null;
		// The CI id comes from the bean's "ci" object when present, otherwise from the CI linked
		// to the resource; latestCITypeId starts as that CI's current type.
		if(newBean.isNull("ci")) {
			ciId = CMDBUtil.getInstance().getCIIDForResourceId(entityID);
		} else {
			ciId = newBean.getJSONObject("ci").getLong("id");
		}
		latestCITypeId = CMDBUtil.getInstance().getCITypeId(ciId);
		if("workstationci".equals(entityName)) {
			
			DataObject ciObject = DataAccessUtil.getInstance().get("CI", new Criteria(Column.getColumn("CI", "CIID"), ciId, 0));
			dObj.merge(ciObject);//merging to make sure the API fires update query inspite of CI rows having no update
			Long ciTypeId = (Long)dObj.getFirstValue("CI","CITYPEID");
			Long topMostParentCITypeId = CMDBUtil.getInstance().getTopMostParentCITypeID(ciTypeId);
			
			Integer vmTypeId = 0;
			if(!newBean.isNull("vm_type")) {
				vmTypeId = newBean.getInt("vm_type");
			}
			// A workstation CI whose top-most parent type is Workstation moves to a server type
			// when vm_type is 1 or 2 or is_server is true. Its row in the Workstation type's table
			// is deleted, and the new type is mapped from the Server product type. If that mapping
			// returns the same default type, the internal Server type is used.
			if( ( ( !newBean.isNull("vm_type") && (vmTypeId.equals(1) || vmTypeId.equals(2)) ) || (!newBean.isNull("is_server") && (Boolean) newBean.get("is_server")) ) && CMDBUtil.getInstance().getInternalCITypeId("Workstation").equals(topMostParentCITypeId)) {//Moving VM's of type Ws->Server 
				
				DataObject ciTypeObject = DataAccessUtil.getInstance().get("CIType", new Criteria(Column.getColumn("CIType", "TYPEID"), CMDBUtil.getInstance().getInternalCITypeId("Workstation"), 0));
				String tableName = (String) ciTypeObject.getFirstValue("CIType", "TABLENAME");
				ciObject = DataAccessUtil.getInstance().get(tableName, new Criteria(Column.getColumn(tableName, "CIID"), ciId, 0));
				if(ciObject != null && ciObject.containsTable(tableName)) {
					dObj.merge(ciObject);	//Merging the CI Object so that the CI Type change code in CMDB Utils can delete the row.
					Row wsCiRow = dObj.getFirstRow(tableName);
					dObj.deleteRow(wsCiRow);		
				}
				String editedProdType = AssetUtil.getInstance().getEditedProductType("Server");
				Long newCItypeId = AssetUtil.getInstance().getMappedCITypedForComponent(AssetUtil.getInstance().getComponentTypeId(editedProdType), dObj, ciTypeId);
				if(CMDBUtil.getInstance().isDefaultCIType(ciTypeId) && ciTypeId.equals(newCItypeId))
				{
					newCItypeId = CMDBUtil.getInstance().getInternalCITypeId("Server");
				}
				latestCITypeId = newCItypeId;
				dObj = CMDBUtil.getInstance().handleCITypeChange(ciId, newCItypeId, dObj);
			}
			// The reverse move: is_server explicitly false under a Server top-most type switches
			// to a Workstation type by the same steps.
			if( !newBean.isNull("is_server") && !(Boolean) newBean.get("is_server") && CMDBUtil.getInstance().getInternalCITypeId("Server").equals(topMostParentCITypeId)) {//Moving VM's from Server to Workstation
				
				DataObject ciTypeObject = DataAccessUtil.getInstance().get("CIType", new Criteria(Column.getColumn("CIType", "TYPEID"), CMDBUtil.getInstance().getInternalCITypeId("Server"), 0));
				String tableName = (String) ciTypeObject.getFirstValue("CIType", "TABLENAME");
				ciObject = DataAccessUtil.getInstance().get(tableName, new Criteria(Column.getColumn(tableName, "CIID"), ciId, 0));
				if(ciObject != null && ciObject.containsTable(tableName)) //Checking for presence of row of persistent of the CITYPE
				{
					dObj.merge(ciObject);	//Merging the CI Object so that the CI Type change code in CMDB Utils can delete the row.
					Row wsCiRow = dObj.getFirstRow(tableName);
					dObj.deleteRow(wsCiRow);
				}					
				String editedProdType = AssetUtil.getInstance().getEditedProductType("Workstation");
				Long newCItypeId = AssetUtil.getInstance().getMappedCITypedForComponent(AssetUtil.getInstance().getComponentTypeId(editedProdType), dObj, ciTypeId);
				if(CMDBUtil.getInstance().isDefaultCIType(ciTypeId) && ciTypeId.equals(newCItypeId))		//If the new citype is default and same as the old citypeid, then get internal citypeid and use it.
				{
					newCItypeId = CMDBUtil.getInstance().getInternalCITypeId("Workstation");
				}
				latestCITypeId = newCItypeId;
				dObj = CMDBUtil.getInstance().handleCITypeChange(ciId, newCItypeId, dObj);
			}
			EntityBeanObject oldBean = apiRequest.authInfo.oldBean;
			Long newHostId = null, oldHostId = null;
			WorkstationBean wsBean = (WorkstationBean)newBean;
			if(!wsBean.isNull("vm_host"))
			{
				newHostId = wsBean.getJSONObject("vm_host").getLong("id");
			}
			if(!oldBean.isNull("vm_host"))
			{
				oldHostId = oldBean.getJSONObject("vm_host").getLong("id");
			}
			// The host changed when either side is set and differs from the other. Example: old
			// host 10 and no new host gives true, so the old VM relationship is deleted and no new
			// one is added.
			if( ( oldHostId != null && !oldHostId.equals(newHostId) ) || ( newHostId != null && !newHostId.equals(oldHostId) ) )
			{
				wsBean.put("has_host_changed", true);
				wsBean.put("old_host_id", oldHostId);
			}
			// A has_host_changed flag already present in the bean also triggers this step, not
			// only the comparison above.
			if(wsBean.has("has_host_changed") && (Boolean) wsBean.get("has_host_changed"))
			{
				CMDBApiUtil.getInstance().deleteOldVMRelationship(ciId,oldHostId);
				if(!wsBean.isNull("vm_host"))
				{
					CMDBApiUtil.getInstance().handleVMRelationships(dObj, true, wsBean.getVMHost());
				}				
			}
		}
		// Owner relationships are rebuilt only when neither the association nor the loan dates
		// changed. The stored owner row's CIRelationships row is deleted by merging the deletion
		// into dObj. New relationships then follow the bean's user, department and used-by asset,
		// using the possibly re-typed CI.
		if( ( hasAssociationChanged == null || !hasAssociationChanged ) && (fieldDiff == null || !fieldDiff.containsKey("loan_start") && !fieldDiff.containsKey("loan_end") ) )
		{
			Long oldCIRelationshipID = null;
			DataObject oldOwnerDetails = DataAccessUtil.getInstance().get("ResourceOwner", new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), entityID, 0));
			if(oldOwnerDetails != null && oldOwnerDetails.containsTable("ResourceOwner")) //Delete the old owner's CI relationship row
			{
				Row oldOwnerRow = oldOwnerDetails.getFirstRow("ResourceOwner");
				Long ciRelId = (Long) oldOwnerRow.get("CIRELATIONSHIPID");
				DataObject ciRelObject = DataAccessUtil.getInstance().get("CIRelationships", new Criteria(Column.getColumn("CIRelationships", "CIRELATIONSHIPID"), ciRelId, 0));
				if(ciRelObject != null && ciRelObject.containsTable("CIRelationships"))
				{
					ciRelObject.deleteRow(ciRelObject.getFirstRow("CIRelationships"));
					dObj.merge(ciRelObject);
				}
			}
			CMDBApiUtil.getInstance().handleCIRelationshipsForAssetUpdation(ciId, newBean.getUserID(), newBean.getDepartmentID(), newBean.getUsedByAssetID(), apiRequest.userId, latestCITypeId, dObj);
		}
		
		// A name change sets CINAME to the resource name, loading the CI row into dObj when it is
		// missing so the update is issued.
		if( ( fieldDiff != null && fieldDiff.containsKey("name") ) ) {
			if(!dObj.containsTable("CI")) {
				DataObject ciObject = DataAccessUtil.getInstance().get("CI", new Criteria(Column.getColumn("CI", "CIID"), ciId, 0));
				dObj.merge(ciObject);//merging to make sure the CI Name Change fires update query inspite of CI rows having no update
			}
			Row ciRow = dObj.getFirstRow("CI");
			ciRow.set("CINAME", (String) dObj.getFirstValue("Resources", "RESOURCENAME"));
			dObj.updateRow(ciRow);
		}
	}
	/**
	 * Adds the CI linked to the asset through an internal API request and returns its id.
	 * **/
	public Long populateCIDetails(String ciName , Long componentId, Long ciTypeId, APIRequest apiRequest, String entityName, DataObject dObj ) throws Exception {
		
		// State id 1 is the default and is replaced by the bean's state when present; user,
		// department and used-by asset are copied from the bean when set.
		JSONObject inputData = new JSONObject().put("name", ciName).put("ci_type", new JSONObject().put("id", ciTypeId)).
				put("state", new JSONObject().put("id", 1)).
				put("product", new JSONObject().put("id", componentId)); //Default state
		
		HashMap transientMap = new HashMap<>();
		AssetBean currentBean = (AssetBean) apiRequest.inputData.getCurrentBeanObject();
		transientMap.put("parentInfo", "from_asset");
		
		if(!currentBean.isNull("user")) {
			inputData.put("user", (Object) currentBean.get("user"));
		}
		if(!currentBean.isNull("department")) {
			inputData.put("department", (Object) currentBean.get("department"));
		}
		if(!currentBean.isNull("used_by_asset")) {
			inputData.put("used_by_asset", (Object) currentBean.get("used_by_asset"));
		}
		if(!currentBean.isNull("state")) {
			inputData.put("state", (Object) currentBean.get("state"));
		}
		if("workstationci".equals(entityName)) {
			Integer normalDeviceId = 0;
			// VM fields are copied only for workstation CIs whose vm_type is set and does not
			// equal the Integer 0.
			if( !currentBean.isNull("vm_type") && !normalDeviceId.equals(currentBean.get("vm_type"))) {
				inputData.put("vm_type", (Object) currentBean.get("vm_type"));
				if(!currentBean.isNull("vm_server_type")) {
					inputData.put("vm_server_type", (Object) currentBean.get("vm_server_type"));
				}
				if(!currentBean.isNull("vm_name")) {
					inputData.put("vm_name", (Object) currentBean.get("vm_name"));
				}
				if(!currentBean.isNull("vm_host")) {
					inputData.put("vm_host", (Object) currentBean.get("vm_host"));
				}
				if(!currentBean.isNull("allowed_vms")) {
					inputData.put("allowed_vms", (Object) currentBean.get("allowed_vms"));
				}
			}
		}
			
		// The internal add carries the from_asset marker; any status code other than 2000 raises
		// error 4001 with the first response message.
		APIRequest internalRequest = SDPAPIUtil.invokeAddAPI(entityName, inputData, null, apiRequest.userId, true, true, false, transientMap, false);
		JSONObject responseObject = internalRequest.er.getResultJSON(EntityOperation.ADD);
		if(responseObject.getJSONObject("response_status").getLong("status_code") != 2000L ) {
			JSONArray responseMessages = responseObject.getJSONObject("response_status").getJSONArray("messages");
			throw new SDPAPIException(4001,responseMessages.getJSONObject(0).getString("message"));
		}
		JSONObject internalResponse = internalRequest.er.getResultJSON(EntityOperation.GET).getJSONObject(entityName);
		Long ci_id = (Long)internalResponse.get("id");
		
		// The CI relationship id reported by the internal request is stored on the first owner
		// row, so the owner links to that relationship.
		Object ciRelId = internalRequest.getTransientValue("ci_relation_id");
		if(ciRelId != null && dObj.containsTable("ResourceOwner")) {
			Row ownerRow = dObj.getFirstRow("ResourceOwner");
			ownerRow.set("CIRELATIONSHIPID", ciRelId);
			dObj.updateRow(ownerRow);
		}
		return ci_id;
	}
	
	/**
	 * Adds CI history. On edit, the CI row is merged into newdo when missing and a clone of olddo
	 * is passed to insertCIHistoryInfo. On add with a CI row, the operation mode is taken from
	 * dataFrom when present and the history rows are merged into newdo. Returns null in every
	 * case.
	 */
	protected List<FieldDiff> addHistoryForOperation(Object id,String operation,String desc,DataObject newdo, DataObject olddo,NavigationInfo info,EntityBeanObject oldBean,EntityBeanObject newBean) throws Exception {
		if("edit".equals(operation)) {
			AddCIForm form = new AddCIForm();
			form.setIsDataFromApi(true);
			if(!newdo.containsTable("CI")) {
				DataObject ciDO = DBUtilities.getInstance().getRows("CI", new Criteria(Column.getColumn("CI", "CIID"), CMDBUtil.getInstance().getCIIDForResourceId((Long)id), 0));
				newdo.merge(ciDO);
			}
			CMDBUtil.getInstance().insertCIHistoryInfo(newdo, form, (DataObject)olddo.clone(),false);
		}
		else if("add".equals(operation) && newdo.containsTable("CI")) {
			AddCIForm form = new AddCIForm();
			if(!newBean.isNull("dataFrom")) {
				UserAPIUtil.getInstance().setOperationMode(form, newBean.getString("dataFrom"));
			}
			DataObject dObj = CMDBUtil.getInstance().handleCIHistoryForCIAdd(form, id, null, newBean.getString("name"));
			newdo.merge(dObj);
		}
		return null;
	}
	
	/**
	 * The "ci" field is hidden from metainfo for users without the EnableCMDB role. An error while
	 * checking the role is printed, and the field then gets the parent's decision.
	 */
	@Override
	protected boolean includeFieldInMetainfo(Field field,InputData inputData,NavigationInfo parentInfo) {
		if(field.getName().equalsIgnoreCase("ci")) {
			APIRequest apiRequest = APIContext.getAPIRequest();
			try {
				if( !ServiceDeskUtil.getInstance().isUserContainsRole("EnableCMDB", apiRequest.userId ) ) {
					return false;
				}
				
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return super.includeFieldInMetainfo(field, inputData, parentInfo);
	}
	
}
