/*
 * Adapts the generic asset handling to workstation records, whose child tables join either on
 * WORKSTATIONID or on RESOURCEID. On add, convertToDO takes the DataObject built by the parent,
 * reads the resource id from the Resources row and writes it into each workstation child table. It
 * also adds a custom-field row or a VMInfo row when needed and marks virtual hosts as servers. It
 * then hands the generated workstation id to each sub-request as the transient value "wsId".
 * updateDOForEdit repeats the VM, sound card and service tag steps for edits. Requests whose
 * transient "parentInfo" is "from_asset" skip all of these steps and get only the parent's
 * behaviour.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkstationBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkstationEntityHandler extends AssetEntityHandler {

	public WorkstationEntityHandler(Entity entity) {
		super(entity);
	}

	/**
	 * Returns RESOURCEID for attachments, costs, contracts and depreciation values, and
	 * WORKSTATIONID for network adapters and audit history. Other fields are left to the parent. A
	 * field with no referenced entity yields null without calling the parent.
	 */
	public String getReferringColumnName(Field refField) throws Exception {
		Entity refEntity = refField.getRefEntity();
		if(refEntity != null) {
			if (refEntity.getName().equals("attachment")) {
				return "RESOURCEID";
			}
			if (refField.getName().equals("costs")) {
			 	return "RESOURCEID";
			}
                        if (refField.getName().equals("network_adapters")) {
				return "WORKSTATIONID";
			}
			if (refField.getName().equals("contracts") || refField.getName().equals("depreciation_values") ) {
				return "RESOURCEID";
			}
			if (refField.getName().equals("audit_history")) {
                            return "WORKSTATIONID";
                        }
		 return super.getReferringColumnName(refField);
		}
		return null;
	}

	/**
	 * Builds the add-time DataObject. Each workstation child table is stamped with the resource id
	 * so that its rows link to the new workstation.
	 */
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		DataObject dobj = super.convertToDO(apiRequest);
		// When the request came through the asset path, the parent's DataObject is returned
		// untouched.
		if (apiRequest.getTransientValue("parentInfo") != null && apiRequest.getTransientValue("parentInfo").equals("from_asset")) {
            return dobj;
        }
		WorkstationBean currentBean = (WorkstationBean)apiRequest.inputData.getCurrentBeanObject();
		Object wsId=null;
		String resourceName = "";
		// With no Resources table, wsId stays null and every child row below gets a null
		// WORKSTATIONID. resourceName also stays "".
		if(dobj.containsTable("Resources")) {
			Row resourceRow  = dobj.getRow("Resources");
			wsId = resourceRow.get("RESOURCEID");
			if(dobj.containsTable("SystemInfo")) {
				Row systemInfoRow = dobj.getRow("SystemInfo");
				systemInfoRow.set("WORKSTATIONNAME",resourceRow.get("RESOURCENAME"));
				resourceName = (String)resourceRow.get("RESOURCENAME");
				Row componentRow = AssetApiUtil.getComponentRow((Long)resourceRow.get("COMPONENTID"));
				// The server flag is derived from the component type only when the client left
				// is_server null, so an explicit value wins.
				if(currentBean.isNull("is_server")){
					systemInfoRow.set("ISSERVER",AssetApiUtil.isServerProduct((Long)componentRow.get("COMPONENTTYPEID")));
				}
				dobj.updateRow(systemInfoRow);
			}
		}

		// Every keyboard row is stamped, because a workstation may have several.
		if(dobj.containsTable("KeyboardInfo")){
			Iterator childIt = dobj.getRows("KeyboardInfo");
			while(childIt.hasNext()){
				Row childRow = (Row)childIt.next();
				childRow.set("WORKSTATIONID", wsId);
				dobj.updateRow(childRow);
			}
		}

		// For these five tables only the first row is stamped, which treats each of them as a
		// single record per workstation.
		ArrayList<String> tableNames = new ArrayList<String>();
		tableNames.add("AgentInfo");
		tableNames.add("OsInfo");
		tableNames.add("SoundCardInfo");
		tableNames.add("MemoryInfo");
		tableNames.add("SystemInfoDomain");
		String column = "WORKSTATIONID";
		for(int ind = 0; ind < tableNames.size(); ind++)
		{
			if(dobj.containsTable(tableNames.get(ind))){
				Row row = dobj.getFirstRow(tableNames.get(ind));
				row.set(column, wsId);
				dobj.updateRow(row);
			}
		}

		if(dobj.containsTable("Workstation_Fields")){
			Iterator it = dobj.getRows("Workstation_Fields");
			while(it.hasNext()){
				Row resRow = (Row)it.next();
				resRow.set("WORKSTATIONID", wsId);
				dobj.updateRow(resRow);
			}
		}
		// A custom-field row is added only when the client sent none and ColumnAliases holds
		// entries for Workstation_Fields, so the table gets a row only where custom fields exist.
		if(!dobj.containsTable("Workstation_Fields")){
			//check if the UDF extension is available. If yes add a UDF record
			DataObject udfObject = DataAccessUtil.getInstance().get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),"Workstation_Fields", 0));
			if(udfObject!=null){
				if( udfObject.containsTable("ColumnAliases") ){
					Row udfRow = new Row("Workstation_Fields");
					udfRow.set("WORKSTATIONID", wsId);
					dobj.addRow(udfRow);
				}
			}
		}
		apiRequest.inputData.getInputJSON();
		apiRequest.entity.getName();
		//check if device type is virtual host then add a VMInfo record
		Integer deviceType = new Integer(0);
                if(currentBean != null){
                    deviceType = currentBean.getDeviceType();
                }
		if(dobj.containsTable("VMInfo")){
			Row vmRow = dobj.getFirstRow("VMInfo");
			vmRow.set("WORKSTATIONID",wsId);
			String vm_name = (String)vmRow.get("VMNAME");
			// A blank or missing VM name falls back to the resource name. For example, a resource
			// "ws-01" with VMNAME "" ends up with VMNAME "ws-01".
			if(vm_name == null || "".equals(vm_name)) {
				vmRow.set("VMNAME", resourceName);
			}
			dobj.updateRow(vmRow);
		}

		if(dobj.containsTable("VMHosts")){
			Row hostRow = dobj.getFirstRow("VMHosts");
			hostRow.set("WORKSTATIONID",wsId);
			dobj.updateRow(hostRow);
		}

		// Example: deviceType 1 and no VMInfo in the input adds a VMInfo row with this wsId and
		// VMNAME set to resourceName.
		if(!dobj.containsTable("VMInfo") && deviceType.equals(1)){
			Row vmRow = new Row("VMInfo");
			vmRow.set("WORKSTATIONID",wsId);
			vmRow.set("VMNAME", resourceName);
			dobj.addRow(vmRow);
		}
		// Any VM row forces ISSERVER to true, which overrides the value derived from the component
		// type above. This step reads the first SystemInfo row, so that table has to be present
		// whenever VM rows are.
		if(dobj.containsTable("VMInfo") || dobj.containsTable("VMHosts")){
			Row sysRow = dobj.getFirstRow("SystemInfo");
			sysRow.set("ISSERVER",Boolean.TRUE);
			dobj.updateRow(sysRow);
		}

		// A throwaway SystemInfo row is passed through fillGeneratedValues, and its WORKSTATIONID
		// is read back as a Long. That Long, not wsId, is what the sub-requests receive.
		DataObject tempDO = DataAccessUtil.getInstance().constructDataObject();
		Row wsTempRow = new Row("SystemInfo");
		wsTempRow.set("WORKSTATIONID", wsId);
		tempDO.addRow(wsTempRow);
		tempDO = DataAccessUtil.getInstance().fillGeneratedValues(tempDO);
		Long workstationId = (Long)tempDO.getFirstValue("SystemInfo", "WORKSTATIONID");
		if(dobj.containsTable("SoundCardInfo")){
                    Row soundCardRow = dobj.getFirstRow("SoundCardInfo");
                    // A null or empty sound card name is replaced by "-".
                    if(soundCardRow.get("SOUNDCARDNAME") == null || "".equals(soundCardRow.get("SOUNDCARDNAME"))){
                        soundCardRow.set("SOUNDCARDNAME", "-");
                        dobj.updateRow(soundCardRow);
                    }
                }

		/***** setting WORKSTATIONID and the referring field on every sub request *******/
		if(apiRequest.subRequest != null && apiRequest.subRequest.size() > 0) {
			List subReqs = apiRequest.subRequest;
			for(int ind = 0; ind < subReqs.size(); ind++) {
				APIRequest.SubApiRequest subRequest = (APIRequest.SubApiRequest) apiRequest.subRequest.get(ind);
				Field parentField = subRequest.parentField;
				String entityName = parentField.getRefEntity().getName();
				if("network_adapter".equals(entityName)) {
					subRequest.setTransientValue("wsId", workstationId);
					Entity assetEntity = Entity.getByName("asset");
					String subReqName = parentField.getName();
					Field subField = assetEntity.getFieldByName(subReqName);
					subRequest.setTransientValue("subField"+entityName, subField);
				}
				else {
					subRequest.setTransientValue("wsId", workstationId);
					Entity wsEntity = Entity.getByName("workstation");
					String subReqName = parentField.getName();
					Field subField = wsEntity.getFieldByName(subReqName);
					subRequest.setTransientValue("subField"+entityName, subField);
				}
			}
		}

		return dobj;
	}


	/**
	 * Edit counterpart of convertToDO. It does not stamp the hardware tables. wsId here is the raw
	 * RESOURCEID object rather than a generated Long.
	 */
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dObj) throws Exception {
		super.updateDOForEdit(apiRequest, dObj);
		if (apiRequest.getTransientValue("parentInfo") != null && apiRequest.getTransientValue("parentInfo").equals("from_asset")) {
            return;
        }
		WorkstationBean currentBean = (WorkstationBean)apiRequest.inputData.getCurrentBeanObject();
		Object wsId=null;
		String resourceName = "";
		if(dObj.containsTable("Resources")) {
			Row resourceRow  = dObj.getRow("Resources");
			wsId = resourceRow.get("RESOURCEID");
			// resourceName is read only when SystemInfo is part of the edit, otherwise it stays
			// "".
			if(dObj.containsTable("SystemInfo")) {
				dObj.getRow("SystemInfo");
				resourceName = (String)resourceRow.get("RESOURCENAME");
			}
		}
		apiRequest.inputData.getInputJSON();
		apiRequest.entity.getName();
		//check if device type is virtual host then add a VMInfo record
		Integer deviceType = new Integer(0);
                if(currentBean != null){
                    deviceType = currentBean.getDeviceType();
                }
		if(dObj.containsTable("VMInfo")){
			Row vmRow = dObj.getFirstRow("VMInfo");
			vmRow.set("WORKSTATIONID",wsId);
			String vm_name = (String)vmRow.get("VMNAME");
			// Unlike add, an edit always resyncs VMNAME to the resource name. For example, VMNAME
			// "vm-a" on a resource renamed "ws-b" becomes "ws-b". If resourceName is "", VMNAME is
			// set to "".
			if(vm_name == null || !vm_name.equals(resourceName)) {
				vmRow.set("VMNAME", resourceName);
			}
			dObj.updateRow(vmRow);
		}
		if(dObj.containsTable("VMHosts")){
			Row hostRow = dObj.getFirstRow("VMHosts");
			hostRow.set("WORKSTATIONID",wsId);
			dObj.updateRow(hostRow);
		}

		if(!dObj.containsTable("VMInfo") && deviceType.equals(1)){
			Row vmRow = new Row("VMInfo");
			vmRow.set("WORKSTATIONID",wsId);
			vmRow.set("VMNAME", resourceName);
			dObj.addRow(vmRow);
		}
		// As on add, the presence of a VM row forces ISSERVER to true on the first SystemInfo row.
		if(dObj.containsTable("VMInfo") || dObj.containsTable("VMHosts")){
			Row sysRow = dObj.getFirstRow("SystemInfo");
			sysRow.set("ISSERVER",Boolean.TRUE);
			dObj.updateRow(sysRow);
		}
		if(dObj.containsTable("SoundCardInfo")){
                    Row soundCardRow = dObj.getFirstRow("SoundCardInfo");
                    if(soundCardRow.get("SOUNDCARDNAME") == null || "".equals(soundCardRow.get("SOUNDCARDNAME"))){
                        soundCardRow.set("SOUNDCARDNAME", "-");
                        dObj.updateRow(soundCardRow);
                    }
                }
                
                // Only a null SERVICETAG becomes "-". An empty string is kept as it is.
                if(dObj.containsTable("SystemInfo")) {
                    Row sysInfoRow = dObj.getFirstRow("SystemInfo");
                    if (sysInfoRow.get("SERVICETAG") == null) {
                        sysInfoRow.set("SERVICETAG", "-");
                        dObj.updateRow(sysInfoRow);
                    }
                }
		// Only network adapter and USB controller sub-requests receive wsId on edit, and no
		// subField value is set.
		if(apiRequest.subRequest != null && apiRequest.subRequest.size() > 0) {
			List subReqs = apiRequest.subRequest;
			for(int ind = 0; ind < subReqs.size(); ind++) {
				APIRequest.SubApiRequest subRequest = (APIRequest.SubApiRequest) apiRequest.subRequest.get(ind);
				Field parentField = subRequest.parentField;
				String entityName = parentField.getRefEntity().getName();
				if("network_adapter".equals(entityName) || "workstation_usb_controller".equals(entityName) ) {
					subRequest.setTransientValue("wsId", wsId);
				}
			}
		}
	}

	/**
	 * Adds no partial columns when the first partial field of the referenced entity belongs to
	 * virtual_host, and delegates otherwise. An empty partial-field list throws at get(0).
	 */
	@Override
	public void addPartialDataColumnsForRefEntity(SelectQuery query, Entity refEntity, Field referringField) throws Exception {
		List<Field> partialFields = EntityFields.getPartialFields(refEntity);
		Field primaryField = partialFields.get(0);
		String primaryFieldName = primaryField.getEntity().getName();
		if("virtual_host".equals(primaryFieldName)){
			return;
		}
		super.addPartialDataColumnsForRefEntity(query, refEntity, referringField);
	}

	/**
	 * Returns the links built by the parent for this record.
	 */
	protected JSONArray getLinks(Long eid,APIRequest apiRequest, EntityBeanObject eob, boolean forListView,List<String> includeList) throws Exception {
		JSONArray links = super.getLinks(eid, apiRequest, eob, forListView,includeList);
		if ((forListView || !apiRequest.isBulkOperation()) && links.length() > 0) {
			for (int i = 0; i < links.length(); i++) {
				links.getJSONObject(i);
			}
		}

		return links;
	}

	/**
	 * Relationship fields recognised by AssetApiUtil.hasRefFieldName match on
	 * SystemInfo.WORKSTATIONID, and network_adapters match on NetworkInfo.WORKSTATIONID. All other
	 * fields use the parent's criteria.
	 */
	@Override
	protected Criteria getCriteriaForRelationship(SelectQuery sq,Entity referringEntity, Long referringEntityId, Field referringField) throws SDPAPIException {
		String referringFieldName = referringField.getName();
		if(AssetApiUtil.hasRefFieldName(referringFieldName)){
			Criteria crit = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"),referringEntityId, 0);
			return crit;
		}
                if(referringField.getName().equals("network_adapters")){
                    Criteria crit = new Criteria(Column.getColumn("NetworkInfo", "WORKSTATIONID"),referringEntityId, 0);
			return crit;
                }
		return super.getCriteriaForRelationship(sq,referringEntity, referringEntityId, referringField);
	}

	/**
	 * Routes the workstation-specific operations before falling back to the parent. "_links"
	 * merges the parent's result with the workstation links. "remote_control_links" returns only
	 * the workstation links and never calls the parent.
	 */
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		EntityOperation operation = apiRequest.operation;
		String operationName = apiRequest.convenienceOperationName;
		if(operationName.equals("_links")) {
			APIResult result = super.handleOperation(apiRequest);
			JSONArray links = new AssetApiUtil().getLinksForWorkstations(apiRequest);
			return new AssetApiUtil().getMergedLinksResponse(apiRequest.entityId,result,links);
		}
		if(operationName.equals("remote_control_links")) {
			JSONArray links = new AssetApiUtil().getLinksForWorkstations(apiRequest);
			return new AssetApiUtil().getLinksResponse(apiRequest,links);
		}
		// "copy" reads copy.number_copies and copies the record that many times. If that key is
		// missing, getInt throws. With no input JSON, the request falls through to the parent.
		if(operationName.equals("copy")) {
			InputData input = apiRequest.inputData;
			JSONObject inputObj = input.getInputJSON();
			if(inputObj != null){
				int count = inputObj.getJSONObject("copy").getInt("number_copies")   ;
				return new AssetApiUtil().handleCopyWorkstation(apiRequest.entityId, count,apiRequest.userId);
			}
		}
		return super.handleOperation(apiRequest);
	}

	/**
	 * For asset_depreciation, selects all depreciation columns joined to Resources on RESOURCEID.
	 * No id criteria is added in this branch.
	 */
	protected SelectQuery getSelectQueryForCollectionField(Field field, Long id) throws Exception {
		if(field.getName().equals("asset_depreciation")){
			SelectQuery sql = new SelectQueryImpl(new Table("ResourceDepreciation"));
			sql.addJoin(new Join("ResourceDepreciation", "Resources", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));	   
			sql.addSelectColumn(Column.getColumn("ResourceDepreciation", "*"));
			return sql;
		}
		return super.getSelectQueryForCollectionField(field,id);
	}

	/**
	 * When adding a network adapter or a cost, the parent id is written into the child row. The
	 * navigation info is then re-aimed at the asset entity's field of the same name before
	 * delegating. Example: adding an adapter under parent 42 sets NetworkInfo.WORKSTATIONID to 42
	 * and delegates with (asset, 42, asset.network_adapters).
	 */
	public void addMappingRowsForSubEntity(NavigationInfo navigationInfo, Entity entity, DataObject entityDO, Object idValue, EntityOperation ep) throws Exception {
		if(EntityOperation.ADD.equals(ep)) {
			String entityName = entity.getName();
			if(entityName.equals("network_adapter")){
				Long resourceId = navigationInfo.getParentId();
				entityDO.getRow("NetworkInfo").set("WORKSTATIONID", resourceId);
				String fieldName = navigationInfo.getRefField().getName();
				NavigationInfo navInfo = new NavigationInfo(Entity.getByName("asset"), resourceId,Entity.getByName("asset").getFieldByName(fieldName),  null);
				super.addMappingRowsForSubEntity(navInfo, entity, entityDO, idValue, ep);
			}else if(entityName.equals("asset_cost")){
				Long resourceId = navigationInfo.getParentId();
				entityDO.getRow("ResourceCost").set("RESOURCEID", resourceId);
				String fieldName = navigationInfo.getRefField().getName();
				NavigationInfo navInfo = new NavigationInfo(Entity.getByName("asset"), resourceId,Entity.getByName("asset").getFieldByName(fieldName),  null);
				super.addMappingRowsForSubEntity(navInfo, entity, entityDO, idValue, ep);
			}
                        else {
				super.addMappingRowsForSubEntity(navigationInfo, entity, entityDO, idValue, ep);
			}
		}
		else {
			super.addMappingRowsForSubEntity(navigationInfo, entity, entityDO, idValue, ep);
		}
	}
	
	/**
	 * Child tables of SystemInfo join on WORKSTATIONID for NetworkInfo and AuditHistory, and on
	 * RESOURCEID for ResourceStateHistory and ResourceCost. Any other pair is resolved by the
	 * parent.
	 */
	public String getParentColumnName(Field identifierField, String parentTable, String childTable) {
		if(parentTable.equals("SystemInfo") && childTable.equals("NetworkInfo")){
			return "WORKSTATIONID";
		}
		if(parentTable.equals("SystemInfo") && childTable.equals("ResourceStateHistory")){
			return "RESOURCEID";
		}
		if(parentTable.equals("SystemInfo") && childTable.equals("ResourceCost")){
			return "RESOURCEID";
		}
		if(parentTable.equals("SystemInfo") && childTable.equals("AuditHistory")){
			return "WORKSTATIONID";
		}
		return super.getParentColumnName(identifierField, parentTable, childTable);
	}
	/**
	 * Delegates unchanged, so workstation history is recorded exactly as the parent records it.
	 */
	protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String desc,DataObject newdo,DataObject olddo,NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
            return super.addHistoryForOperation(id, operation, desc, newdo, olddo, info, oldBean, newBean);
	}
}
