/*
 * Serves site records through the v3 API for listings, allowed values of fields that refer to a
 * site, and deletion. Listings leave out deleted sites, and for a site admin they are limited to
 * the sites mapped to the caller. Allowed values can gain a pseudo entry with id "-1", which
 * checkAllowedValueAndGetID later accepts as is for a technician's associated_sites. Deletion
 * first checks that every requested id is in the expected deleted state. It then runs the SiteUtil
 * preprocess, delete and postprocess steps for each id and gathers one message set per id in
 * apiRequest.er; the modify_association operation reuses this path.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AllowedValues;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteEntityHandler extends PartialDataHandler {
	private static final String INPUT_NEEDED_FOR = "input_needed_for";

	public SiteEntityHandler(Entity entity) {
		super(entity);
	}

	/*
	 * A technician's associated_sites may hold -1 (not associated to any site), which is accepted as is
	 */
	@Override
	public Long checkAllowedValueAndGetID(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, Long currentValueInDB) throws Exception 
	{
		// The test compares against the string "-1", so only an id sent as a JSON string matches
		// and a numeric -1 goes on to the parent check; getLong then turns "-1" into -1L.
		if ("technician".equals(referringEntity.getName())) 
		{
			String field_name = referringField.getName();
			if( field_name != null &&
					"associated_sites".equals(field_name) && 
					thisEntityJSON != null && thisEntityJSON != JSONObject.NULL && 
					thisEntityJSON.has("id") && 
					"-1".equals(thisEntityJSON.get("id"))
					)
			{
				return thisEntityJSON.getLong("id");
			}
		}
		return super.checkAllowedValueAndGetID(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB);
	}

	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input,NavigationInfo navigationInfo) throws SDPAPIException 
	{
		// The parent's filter is extended with ISDELETED equal to false, ANDed on when the parent
		// returned any criteria.
		Criteria cri = super.getFilterCriteria(sq, input, navigationInfo);
		try {
			if (cri != null) {
				cri = cri.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0));
			} else {
				cri = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0);
			}
			// For a site admin the result is also limited to the SITEID values in the user's site
			// mapping; the first null entry is removed from that vector before it becomes the
			// value array.
			if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
				Vector sites = ServiceDeskUtil.getInstance().getUserSiteMappingCache(
						APIContext.getLoggedInUserId());
				sites.remove(null);
				if (cri != null) {
					cri = cri.and(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), sites.toArray(), 8));
				} else {
					cri = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), sites.toArray(), 8);
				}
			}
		} catch (Exception e) {
			// Any failure here, including one from the role or site lookups, is rethrown as
			// SDPAPIException 4004.
			e.printStackTrace();
			throw new SDPAPIException(4004);
		}
		return cri;	
	}

	@Override
	protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception
	{
		SelectQuery sql = super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest);
		// Technician and user lookups join SiteConfigSettings on SITEID, and asset lookups join
		// UserSiteMapping only under restricted access; other referring entities get the parent
		// query unchanged.
		if ("technician".equals(referringEntity.getName()) || "user".equals(referringEntity.getName())) 
		{
			sql.addJoin(new Join("SiteDefinition", "SiteConfigSettings", new String[] {"SITEID"}, new String[] {"SITEID"}, 1));
		}
		if ("asset".equals(referringEntity.getName())) {
			if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
				sql.addJoin(new Join("SiteDefinition", "UserSiteMapping", new String[] { "SITEID" },new String[] { "SITEID" }, 1));
			}
		}
		return sql;
	}

	@Override
	protected JSONArray converToJSONArray(APIRequest apiRequest,SelectQuery query, ListInfo listInfo)throws Exception {
		JSONArray toReturn = super.converToJSONArray(apiRequest, query,listInfo);
		return toReturn;
	}
	
	/*
	 * Adding not associated to any site 
	 */
	@Override
	public void appendAllowedValues(Entity referringEntity, Field referringField, AllowedValues allowedValuesList, ListInfo info) 
	{
		// Parent values are added first, so the pseudo entry lands after the real sites.
		super.appendAllowedValues(referringEntity, referringField, allowedValuesList, info);
		
		try
		{
			//Not associated to any site option should not be available 
			//for sys attributes
			//Only if the user is a SDAdmin or "Resources not in any site" role
			if(!"site_sys_attribute".equals(referringField.getName()))
			{
				
					if(
						//user is SDAdmin
						ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ||
						//Resource not in any in site role is set
						ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site") ||
						//If its request , and the request module is not restricted 
						//This is for scoping for technician 
						("request".equals(referringEntity.getName()) && !ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST",APIContext.getLoggedInUserId()))
					)		
					{
						// The id is the string "-1", the exact form checkAllowedValueAndGetID
						// accepts back for associated_sites.
						HashMap hMap = new HashMap();
						hMap.put("id", "-1");
						hMap.put("name", "Not associated to any site");
						allowedValuesList.add(hMap);
					}
			}
		}
		catch(Exception e)
		{
			// A failure while checking roles only drops the pseudo entry, and the parent values
			// stay in the list.
			e.printStackTrace();
		}
	}
	
	public APIResult delete(APIRequest apiRequest) {
		try {
			// A bulk request takes every id from the input; otherwise the single id from the
			// request is used.
			Long[] ids = (apiRequest.isBulkOperation()) ? apiRequest.inputData.getEntityIDs(): new Long[] {	apiRequest.entityId };  	
			// This check runs before any change is made; if it throws, the outer catch records one
			// failure and no site is touched.
			isValidEntityForDelete(ids);
			JSONObject inputJSON = apiRequest.inputData.getInputJSON();
			// The movement map is built once from the input and shared by the preprocess call for
			// every id.
			HashMap<String,Object> entityMovementHashMap = SiteUtil.getInstance().validateAndModifyInputToEntityMovementHashMap(inputJSON, ids);
			for(Long id : ids){
				// SiteUtil receives only apiRequest, so the current id has to be set before each
				// call for it to act on the right site.
				apiRequest.inputData.setCurrentEntityID(id);
				EntityMessages messages = new EntityMessages(id);
				try{
					SiteUtil.getInstance().preprocessSiteDelete(apiRequest,entityMovementHashMap);
					SiteUtil.getInstance().handleSiteDelete(apiRequest,messages);	
				}catch (Exception e) {
					// API errors keep their own code; any other exception becomes failure 4005
					// carrying its message and the site's name.
					if(e instanceof SDPAPIException){
						messages.addFailure(e);
					}else{
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						JSONObject returnJSON = new JSONObject();
						returnJSON.put("message", e.getMessage());
						returnJSON.put("name", ServiceDeskUtil.getInstance().getSiteName(id));
						messages.addMessageObject(MessageType.FAILED,4005,returnJSON);
					}
				}finally {
					// Postprocess runs for each id even after a failure, and its own errors are
					// only logged, so that id's messages are still added.
					try {
						SiteUtil.getInstance().postprocessSiteDelete(apiRequest);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(),e);
					}
					apiRequest.er.addMessages(messages);
				}
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Unknown Error in v3 api",e.getMessage());
			EntityMessages messages = new EntityMessages();
			messages.addFailure(e);
			apiRequest.er.addMessages(messages);
		}
		return new APIResult(apiRequest.er);
	}
	
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws Exception {
		// Operation names are matched exactly, and any other name goes to the parent handler.
		String operation = apiRequest.convenienceOperationName;
		if("valid_sites_for_modify_association".equals(operation)){
			getValidSiteForDelete(apiRequest);
			return  new APIResult(apiRequest.er);
		}else if("modify_association".equals(operation)){
			modifyAssociation(apiRequest);
			return new APIResult(apiRequest.er);
		}else{
			return super.handleOperation(apiRequest);
		}
	}

	/**
	 * Collects valid sites from SiteUtil for the requested ids. input_needed_for is checked by
	 * substring: "AssociatedEntities" fills the associated-entity list, "ReferringEntities" fills
	 * the configuration list, and a missing key fills both. Empty results are left out, so the
	 * success message 4101 may carry an empty object.
	 */
	private void getValidSiteForDelete(APIRequest apiRequest) throws Exception{
		InputData inputData = apiRequest.inputData;
		Long[] ids =  inputData.getEntityIDs();
		JSONObject inputJSON = inputData.getInputJSON();
		DataObject siteDO =  SiteUtil.getInstance().getBaseSiteDOForDelete(ids,null);
		JSONObject validSiteList =  new JSONObject();
		EntityMessages message = new EntityMessages();
		JSONArray validSiteForAssociatedEntity = new JSONArray();
		JSONObject validSiteForConfigEntity = new JSONObject();
		if(inputJSON != null && inputJSON.has(INPUT_NEEDED_FOR)){
			String inputString = inputJSON.getString(INPUT_NEEDED_FOR);
			if(inputString.contains("AssociatedEntities")){
				validSiteForAssociatedEntity = SiteUtil.getInstance().getValidSiteForAssociatedEntity(siteDO);
			}
			if(inputString.contains("ReferringEntities")){
				validSiteForConfigEntity = SiteUtil.getInstance().getValidSiteForConfigEntity(siteDO);
			}
		}else{
			validSiteForAssociatedEntity = SiteUtil.getInstance().getValidSiteForAssociatedEntity(siteDO);
			validSiteForConfigEntity = SiteUtil.getInstance().getValidSiteForConfigEntity(siteDO);
		}
		if(validSiteForAssociatedEntity.length() != 0){
			validSiteList.put("input_for_assocaited_entity", validSiteForAssociatedEntity);
		}
		if(validSiteForConfigEntity.length() != 0){
			validSiteList.put("input_for_configuration_entity", validSiteForConfigEntity);
		}
		message.addMessageObject(MessageType.SUCCESS, 4101, validSiteList);
		apiRequest.er.addMessages(message);
	}
	private void modifyAssociation(APIRequest apiRequest) throws Exception{
		// Outside an MDH setup the call is refused with the localized sdp.api.unauthorized
		// failure. Otherwise it runs as a delete, whose messages land in the apiRequest.er that
		// handleOperation wraps.
		if(!MDHSettings.getInstance().isMDHSetup()){
			EntityMessages messages =  new EntityMessages();
			messages.addLocalizedMesasge(MessageType.FAILED,"sdp.api.unauthorized");
			apiRequest.er.addMessages(messages);
		}else{
			delete(apiRequest);
		}
	}
	/**
	 * Counts rows whose identifier is among ids and whose ISDELETED equals the expected flag, then
	 * throws 4001 naming the identifier field unless the count equals ids.length. For example, ids
	 * {5, 7} with only 5 matching gives 1 against 2 and throws, and a repeated id makes the count
	 * fall short the same way.
	 */
	private void isValidEntityForDelete(Long[] ids) throws Exception{
		try{
			Field idField = EntityFields.getIdentifierField(entity);
			String table = idField.getTableName();
			String columnName = idField.getColumnName();
			SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
			Column column = Column.getColumn(table, columnName).count();
			// The count column takes the identifier's own table and column name so that
			// getFirstValue(table, columnName) can read it back.
			column.setColumnName(columnName);
			column.setTableAlias(table);
			sq.addSelectColumn(column);
			Criteria crit = new Criteria(Column.getColumn(table,columnName), ids,8);			
			boolean isDeleted = false;
			// An SDAdmin in an MDH setup is checked against sites already flagged deleted; every
			// other caller is checked against sites not flagged.
			if(MDHSettings.getInstance().isMDHSetup()&&ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
				isDeleted = true;
			}
			crit = crit.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"),isDeleted,0));
			sq.setCriteria(crit);
			if((int)(DataAccessUtil.getInstance().get(sq).getFirstValue(table, columnName)) != (int)ids.length){
				 throw new SDPAPIException(4001, EntityFields.getIdentifierField(entity).getName());
			}
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}
}
