/*
 * Serves many-to-many asset relationship lists: it builds the select query, ties it to the
 * navigated parent, checks authorization and reduces the rows to distinct related assets.
 * getSelectQuery gathers the relationship table and the partial-field tables of referenced
 * entities. For ResourceAssociation it also joins a second, aliased Resources table, and on
 * attachment paths it joins down to ResourceType to filter by type. appendRefEntityPartialFields
 * adds select columns aliased "refField#field", and appendCriteriaForNavInfo restricts rows to the
 * parent id. convertToJSONArray then keeps, for each row, the asset on the side that is not the
 * parent.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.MtoNJSONDOConverter;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.entity.ManyToManyRelationship;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetRelationshipHandlerImpl extends MtoNRelationshipHandlerImpl
{

	/**
	 * Alias of the second Resources join; child_asset partial fields are read through this alias
	 * instead of their own table, so the child side gets its own copy of Resources columns.
	 */
	String joinAlias = "refEntity";

	/**
	 * Names of the two reference fields in each converted row; convertToJSONArray compares
	 * parent_asset against the navigation parent to pick one of them.
	 */
	String childAsset = "child_asset";

	String parentAsset = "parent_asset";
	
	/**
	 * Navigation field names; component_attachments and asset_attachments switch both
	 * getSelectQuery and appendCriteriaForNavInfo onto the attachment path.
	 */
	String component_attachments = "component_attachments";
	
	String business_service_connections = "business_service_connections";
	
	String asset_connections = "asset_connections";
	
	String asset_attachments = "asset_attachments";

	public AssetRelationshipHandlerImpl(ManyToManyRelationship relationship) {
		super(relationship);
	}

	/**
	 * Builds the relationship query with tables and joins but no select columns; its criteria are
	 * set here only on attachment paths.
	 */
	public SelectQuery getSelectQuery() throws Exception
	{
		APIRequest req = APIContext.getAPIRequest();
		NavigationInfo nav = req.navigationInfo;
		
		String tableName = relationship.getTableName();
		HashSet<String> tablesList = new HashSet<>(); 
		tablesList.add(tableName);
		
		// A null field list is treated as empty, so only the relationship table is queried.
		List<Field> fields = EntityFields.getFields(relationship);
		for(Field field : (fields != null) ? fields : new ArrayList<Field>()){
			if(field.getRefEntity() != null){
				// Each referenced entity adds its partial-field tables; the HashSet keeps a table
				// shared by several references from being listed twice.
				tablesList.addAll(SDPAPIUtil.getPartialFieldTables(field.getRefEntity()));
			}
		}
		
		SelectQuery query = SDPMetaDataUtil.getSelectQueryWithoutSelectColumns(new ArrayList<>(tablesList));

		Table associatedTable = null;
		String[] assCol = null;
		// Only ResourceAssociation gets the aliased Resources join; for any other table
		// associatedTable stays null and the block below is skipped.
		if (tableName.equals("ResourceAssociation")) {
			associatedTable = new Table("ResourceAssociation");
			assCol = new String[] { "ASSTTORESOURCEID" };
		}
		if (associatedTable != null) {
			Table resourcesJoinTable2 = new Table("Resources", this.joinAlias);
			// ASSTTORESOURCEID points at the related resource, which is reached through the
			// refEntity alias rather than the main Resources table.
			query.addJoin(new Join(associatedTable, resourcesJoinTable2, assCol, new String[] { "RESOURCEID" }, 1));
		}
		
		// On attachment paths, Resources is chained through ComponentDefinition and ComponentType
		// to ResourceType, so the rows can be filtered by resource type.
		if( (nav.getRefField() != null) && ( (nav.getRefField().getName().equals(component_attachments)) || (nav.getRefField().getName().equals(asset_attachments)) ) ){
			Join j1 = new Join("Resources", "ComponentDefinition",new String[] {"COMPONENTID"},new String[] {"COMPONENTID"}, 1);
			Join j2 = new Join("ComponentDefinition", "ComponentType",new String[] {"COMPONENTTYPEID"},new String[] {"COMPONENTTYPEID"}, 1);
			Join j3 = new Join("ComponentType", "ResourceType",new String[] {"RESOURCETYPEID"},new String[] {"RESOURCETYPEID"}, 1);
			query.addJoin(j1);
			query.addJoin(j2);
			query.addJoin(j3);
			// component_attachments keeps rows whose type is Component; asset_attachments keeps
			// rows whose type is Asset. setCriteria replaces any criteria the query already had.
			if ((nav.getRefField().getName().equals(component_attachments))) {
				query.setCriteria(new Criteria(new Column("ResourceType", "TYPE"), "Component", 0));
			}else {
				query.setCriteria(new Criteria(new Column("ResourceType", "TYPE"), "Asset", 0));
			}
		}

		return query;
	}

	/**
	 * Adds one select column per partial field of the referenced entity. For example, refFieldName
	 * "child_asset" with field "name" selects the column from the refEntity alias under the alias
	 * "child_asset#name".
	 */
	protected void appendRefEntityPartialFields(SelectQuery query, Entity refEntity, String refFieldName) throws Exception {
		List<Field> fields = EntityFields.getPartialFields(refEntity);
		for(Field field: fields){
			String tableName = field.getTableName();
			if ((this.childAsset).equalsIgnoreCase(refFieldName)){
				tableName = this.joinAlias;
			}
			Column col = new Column(tableName, field.getColumnName(), getColumnAliasName(refFieldName, field.getName()));
			query.addSelectColumn(col);
		}
	}

	private String getColumnAliasName(String refEntity, String fieldName){
		return refEntity+"#"+fieldName;
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception{
		boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
		if(isAuthorized)
		{
			NavigationInfo navInfo = apiRequest.navigationInfo;
			if(navInfo != null)
			{
				Long entityId = navInfo.getParentId();

				if(AssetApiUtil.isComponentByResourceId(entityId))
				{
					return false;
				}

				if( apiRequest.operation != EntityOperation.GET)
				{
					HashMap<Long, String> resState = AssetApiUtil.getResourceStateAsMap(entityId);
					// With no state row for the parent, the state check is skipped and the base
					// result stands.
					if( ! resState.isEmpty() )
					{
						String state = resState.get(entityId);
						if(state.equalsIgnoreCase("Expired") || state.equalsIgnoreCase("Disposed"))
						{
							throw new SDPAPIException(4002);
						}
					}
				}
			}
		}

		return isAuthorized;
	}


	/**
	 * Leaves orig unchanged when there is no navigation info or no parent entity or id; otherwise
	 * ANDs a parent-id match onto it.
	 */
	protected Criteria appendCriteriaForNavInfo( ListInfo input, NavigationInfo navInfo, Criteria orig) throws Exception {
		if(navInfo == null)
		{
			return orig;
		}

		Entity parentEntity = navInfo.getParentEntity();
		Long parentId = navInfo.getParentId();
		if (parentEntity != null && parentId != null) {
			Field parentIdField = EntityFields.getIdentifierField(parentEntity);
			String parentTable = parentIdField.getTableName();
			// Non-asset parents are resolved through the Resources table when looking up which
			// relationship column refers to them.
			if(! parentEntity.getName().equals("asset")){
				parentTable = "Resources";
			}

			String colName = SDPMetaDataUtil.getReferringColumnName(parentTable, relationship.getTableName());
			Column col = Column.getColumn(relationship.getTableName(), colName);
			Criteria crit = new Criteria(col, parentId, 0);
			
			String pathName = getPathName(navInfo);
			
			// On attachment paths the parent is matched on ResourceAssociation.ASSTTORESOURCEID,
			// replacing the referring-column criteria built above.
			if( (pathName.equals(component_attachments)) || (pathName.equals(asset_attachments)) ){
				crit =new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), parentId, 0);
			}

			orig = (orig == null) ? crit : orig.and(crit);
		}
		return orig;
	}

	/**
	 * Requires the navigation info to carry a reference field, because its name is read directly.
	 */
	private String getPathName(NavigationInfo navInfo){
		String res = navInfo.getRefField().getName();
		return res;
	}

	/**
	 * Converts rows with the shared converter and then keeps one side per row. With parent id 5, a
	 * row with parent_asset 5 and child_asset 9 yields 9, and a row with parent_asset 7 and
	 * child_asset 5 yields 7.
	 */
	public JSONArray convertToJSONArray(APIRequest apiRequest, SelectQuery query, ManyToManyRelationship relationship,
			ListInfo listInfo) throws Exception {
		JSONArray resultAry = MtoNJSONDOConverter.convertToJSONArray(apiRequest, query, relationship, listInfo);
		HashMap<String, String> resultMap = new HashMap<String, String>();
		JSONObject json = null;
		Long parentId = apiRequest.navigationInfo.getParentId();
		// Keep the asset on the other side of each relationship, unique by id
		for(int i=0;i < resultAry.length();i++) {
			json = resultAry.getJSONObject(i);
			getPathName(apiRequest.navigationInfo);
			JSONObject passet = json.getJSONObject(parentAsset);
			JSONObject casset = json.getJSONObject(childAsset);
			String id =passet.optString("id");
			if(!id.equals(String.valueOf(parentId))){
				casset = passet;
			}
			// Keying by id collapses duplicates, so an asset linked twice appears once, with the
			// name from the last row that had it.
			resultMap.put(casset.getString("id") ,casset.getString("name"));
		}

		// The output is rebuilt as plain id/name objects; its order follows HashMap iteration, not
		// the query order.
		resultAry = new JSONArray();
		Set<Map.Entry<String, String>> keyset = resultMap.entrySet();
		Iterator<Map.Entry<String, String>> keysetiter = keyset.iterator();
		while(keysetiter.hasNext()){
			JSONObject resJson = new JSONObject();
			Map.Entry<String, String> res = keysetiter.next();
			resJson.put("id", res.getKey());
			resJson.put("name", res.getValue());
			resultAry.put(resJson);
		}
		return resultAry;
	}



}
