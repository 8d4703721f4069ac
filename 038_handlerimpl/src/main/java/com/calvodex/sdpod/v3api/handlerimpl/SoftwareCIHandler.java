/*
 * Serves the v3 API entity for software installation CIs by extending DefaultEntityHandler and
 * adding CMDB behaviour at each stage of a request. List queries join the CI table to
 * SoftwareInstallation and filter out suite installations. isAuthorized checks that the CI's type
 * maps to "Software Installation" and applies site restrictions. convertToDO decides whether an
 * added installation gets a CI at all, and whether it creates a new CI or reuses the one already
 * linked. Read, edit, list and meta paths resolve a CI type id, falling back to the edited
 * "Software" type, and hand attribute work to CMDBApiUtil. handleOperation also serves the
 * ci_history and modify_ci_type convenience operations.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.operation.Operation;
import com.calvodex.sdpod.v3api.utils.CMDBApiUtil;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftwareCIHandler extends DefaultEntityHandler {
	public SoftwareCIHandler(Entity sourceEntity)
	{
		super(sourceEntity);	
	}
	
	@Override
	public SelectQuery getSelectQueryWithoutSelectColumns() throws Exception{
		
		SelectQuery sql = super.getSelectQueryWithoutSelectColumns();
		// Joins CI to SoftwareInstallation on CIID so that the filter criteria below can refer to
		// SoftwareInstallation columns.
		sql.addJoin(new Join("CI", "SoftwareInstallation", new String[] {"CIID"}, new String[] {"CIID"}, 1));
		return sql;
		
	}
	
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo listInfo, NavigationInfo navigationInfo) throws SDPAPIException {
		// The inherited criteria may be null when the request carries no filter, so the
		// installation filter is either ANDed onto it or used alone.
		Criteria toReturnCri = super.getFilterCriteria( sq, listInfo, navigationInfo);
		
		// Adds two conditions to every list: SoftwareInfo.ISSUITEINSTALLATION compared with false,
		// and a condition on SoftwareInstallation.CIID against null.
		Criteria cri = new Criteria(Column.getColumn("SoftwareInfo", "ISSUITEINSTALLATION"), Boolean.valueOf(false), 0);
		cri=cri.and(new Criteria(Column.getColumn("SoftwareInstallation", "CIID"), null, 1));
			
		if(toReturnCri!=null)
		{
			toReturnCri = toReturnCri.and(cri);
		}
		else
		{
			toReturnCri = cri;
		}
		
		return toReturnCri;
	}
	
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query,APIRequest apiRequest) throws Exception {
		
		super.applyScopingRulesForSelectQuery(query, apiRequest);
		// CMDB scoping is applied on top of the default scoping, so a query must pass both.
		CMDBApiUtil.getInstance().applyScopingRulesForSelectQuery(query,entity);
	}
	
	 @Override
	 public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		 
		 // Later checks only narrow this result; a denial from the parent returns at once.
		 Boolean isAuthorized = super.isAuthorized(info, definedRoles, eob,apiRequest);
		 
		 if(!isAuthorized)
		 {
			 return isAuthorized;
		 }
		 
		 // The CI id comes from the bean when one is given, otherwise from the navigation parent.
		 // When neither is present it is null and the CI type check is skipped.
		 Long ciid = eob != null ? eob.getId() : apiRequest.navigationInfo != null ?  apiRequest.navigationInfo.getParentId() : null;
		 
		 if(ciid != null)
		 {
			 Long citypeId = CMDBUtil.getInstance().getCITypeId(ciid);
			 
			 String otherMapTo = CMDBUtil.getCITypeOtherMapTo(citypeId);
			 
			 // A CI whose type maps to anything other than software installation is refused with
			 // false rather than with an exception.
			 if(!"Software Installation".equals(otherMapTo))
			 {
				 return false;
			 }
		 }
		 
		 // Site checks run only when sites are enabled and access is restricted. An add is checked
		 // against the target site, and any other operation against the CI itself.
		 if(ServiceDeskUtil.getInstance().isSiteEnabled()&&ServiceDeskUtil.getInstance().isRestrictedAccess()){
			 	if(apiRequest.operation.equals(EntityOperation.ADD))
				{
					
					JSONObject siteJSON = eob.optJSONObject("site");
					
					// null stays when the payload names no site, so the add passes only if null is
					// among the user's sites.
					Long siteId = null;
					
					Vector<Long> associatedSites = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
					
					// With this role, null joins the allowed set, so an add that names no site can
					// pass.
					if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"))
					{
						associatedSites.add(null);
					}
					
					// An id takes precedence over a name. A name is resolved through AssetUtil,
					// and whatever that lookup returns is what gets compared.
					if(siteJSON != null && siteJSON.has("id"))
					{
						siteId =siteJSON.getLong("id");
					}
					
					else if(siteJSON != null && siteJSON.has("name"))
					{
						String siteName = siteJSON.getString("name");
						siteId = AssetUtil.getInstance().getSiteId(siteName);	
					}
					
					// For example, a user mapped to sites 5 and 7 who posts site id 9 is refused,
					// and so is one posting no site unless they hold the "Resources not in any
					// site" role.
					if(!associatedSites.contains(siteId))
					{
						return false;
					}
				}
				else
				{
					ciid = eob != null ? eob.getId() : apiRequest.navigationInfo != null ?  apiRequest.navigationInfo.getParentId() : null;
					
					if(ciid != null)
					{
						// Unlike the type check above, a CI the user may not reach raises error
						// 4002 instead of returning false.
						boolean allowed = CMDBApiUtil.getInstance().isUserAllowedForCI(ServiceDeskUtil.getInstance().getUserId(), ciid);
						
						if(!allowed)
						{
							 throw new SDPAPIException("sdp.api.exception.unauthorized.for.entity", 4002);
						}
					}
				}
			}
		
		 return isAuthorized;
	 }
	
	
	@Override
	protected DataObject convertToDO(APIRequest request) throws Exception{
		
		// Starts from the generic rows built from the input. The steps below rewrite the CI,
		// SoftwareInfo and CI type rows in this same DataObject.
		DataObject toReturnDO = super.convertToDO(request);
		
		Row softwareInfoRow= toReturnDO.getFirstRow("SoftwareInfo");
		
		EntityBeanObject inputJSON = request.inputData.getCurrentBeanObject();
		
		Long wsID= null;
		// The workstation is optional. When it is absent wsID stays null, and that null is passed
		// to the lookups below.
		if(!inputJSON.isNull("workstation")){
			wsID= inputJSON.getJSONObject("workstation").getLong("id");
		}
		
		Long wsCIID= CMDBUtil.getInstance().getCIIDForResourceId(wsID);  
		Long wsCItypeId=CMDBUtil.getInstance().getCITypeId(wsCIID);
		
		Long softwareID= (Long) softwareInfoRow.get("SOFTWAREID");
		// Looks for an existing SoftwareInfo record for this software on this workstation. A
		// non-null result means the install is already recorded.
		Long softwareInfoID= CMDBApiUtil.getInstance().getSoftwareInfoID(softwareID, wsID);
		
		
		Long ciTypeId= CMDBApiUtil.getInstance().getSWCitypeId(softwareID); // This will return the mapped ci type id if present
		
		Row ciRow= toReturnDO.getFirstRow("CI");
		
		// No CI type is mapped to this software, so no CI is written. If the install already
		// exists, the stored SoftwareInfo row replaces the new one, and any CI linked to it is
		// marked deleted inside the merged DataObject.
		if(ciTypeId == null || ciTypeId == 0)
		{
			toReturnDO.deleteRow(ciRow);
			
			if(softwareInfoID != null)
			{
				toReturnDO.deleteRow(softwareInfoRow);
				
				DataObject dObj= DBUtilities.getInstance().getRows("SoftwareInfo", new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"), softwareInfoID,0));
				
				Row sInforow=  dObj.getFirstRow("SoftwareInfo");

				toReturnDO.merge(dObj);
				
				if(sInforow.get("CIID")!=null && ((Long)sInforow.get("CIID"))!=0L)
				{
					DataObject oldCiObj= DBUtilities.getInstance().getRows("CI", new Criteria(Column.getColumn("CI","CIID"), ((Long)sInforow.get("CIID")),0));
					Row oldCiRow= oldCiObj.getFirstRow("CI");
					
					oldCiObj.deleteRow(oldCiRow);
					toReturnDO.merge(oldCiObj);
					
				}
			}
		}
		else
		{
			// Both flags begin true and are cleared only when an existing linked CI is reused.
			// dynamicEntriesNeeded is also kept true when that CI's type changes.
			boolean dynamicEntriesNeeded = true;
			boolean isRelationAdditionNeeded = true;
			
			if(softwareInfoID!=null){ //Already there is a CI-Software mapping
				
				toReturnDO.deleteRow(softwareInfoRow);
				
				DataObject dObj= DBUtilities.getInstance().getRows("SoftwareInfo", new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"), softwareInfoID,0));
				Row sInforow=  dObj.getFirstRow("SoftwareInfo");
				
				// A stored CIID that is non-null and non-zero means a CI already exists. That CI
				// is reused, so the freshly built CI row and the workstation relationship are both
				// dropped.
				if(sInforow.get("CIID")!=null && ((Long)sInforow.get("CIID"))!=0L){    
				
					isRelationAdditionNeeded = false;
					
					
					toReturnDO.deleteRow(ciRow); // We don't need the already created CI row
				
					
					DataObject oldCiObj= DBUtilities.getInstance().getRows("CI", new Criteria(Column.getColumn("CI","CIID"), ((Long)sInforow.get("CIID")),0));
					Row oldCiRow= oldCiObj.getFirstRow("CI");
					
					// CI type changed: drop the dynamic rows of the old CI type hierarchy
					if(!ciTypeId.equals(((Long)oldCiRow.get("CITYPEID")))){

						Vector ciTypeIDs= CMDBUtil.getInstance().getParentCITypeIds((Long)oldCiRow.get("CITYPEID"), null); 
						for(int i=0; i<ciTypeIDs.size();i++)
						{
							String tableName= CMDBUtil.getInstance().getCITypeTableName((Long)ciTypeIDs.get(i));
							
							DataObject ciTypeObj= DBUtilities.getInstance().getRows(tableName, new Criteria(Column.getColumn(tableName,"CIID"), ((Long)oldCiRow.get("CIID")),0));
							// A type table may hold no row for this CI; such tables are skipped
							// instead of having a missing row deleted.
							if(ciTypeObj != null && ciTypeObj.containsTable(tableName))
							{
								
								
								ciTypeObj.deleteRow(ciTypeObj.getFirstRow(tableName));
								toReturnDO.merge(ciTypeObj);
							}
						}
					}
					else
					{
						// The type is unchanged, so the stored dynamic rows are kept and re-merged
						// further down instead of being recreated.
						dynamicEntriesNeeded = false;
					}
						
					oldCiRow.set("CITYPEID", ciTypeId);
					oldCiObj.updateRow(oldCiRow);
					toReturnDO.merge(oldCiObj);
					
					// ciRow now carries the reused CI's CIID, which the dynamic row steps below
					// read.
					ciRow = (Row)oldCiRow.clone();
					sInforow.set("CIID",oldCiRow.get("CIID"));
					dObj.updateRow(sInforow);
					toReturnDO.merge(dObj);
				}
				else
				{
					// The stored SoftwareInfo has no CI yet, so it is linked to the new CI row and
					// a relationship to the workstation is still added.
					ciRow.set("CITYPEID", ciTypeId);
					toReturnDO.updateRow(ciRow);
					
					sInforow.set("CIID",ciRow.get("CIID"));
					dObj.updateRow(sInforow);
					toReturnDO.merge(dObj);
				}
			}
			else
			{
				ciRow.set("CITYPEID", ciTypeId);
				toReturnDO.updateRow(ciRow);
			}
				
			// The same hierarchy list drives both branches: new rows are created when dynamic
			// entries are needed, otherwise the stored rows are merged.
			Vector ciTypeIDs= CMDBUtil.getInstance().getParentCITypeIds(ciTypeId, null);
			
			if(dynamicEntriesNeeded)
			{ 
			//Adding a dynamic row for the CI type and each of its parent CI types
			
			Row row;
			for(int i=0; i<ciTypeIDs.size();i++)
			{
				String tableName= CMDBUtil.getInstance().getCITypeTableName((Long)ciTypeIDs.get(i));
				row= new Row(tableName);
				row.set("CIID", ciRow.get("CIID"));
				toReturnDO.addRow(row);
			}
			} 
			else
			{
				
				for(int i=0; i<ciTypeIDs.size();i++)
				{
					String tableName= CMDBUtil.getInstance().getCITypeTableName((Long)ciTypeIDs.get(i));
					
					// Loads the existing row of each type table for the reused CI, so that those
					// rows travel in the returned DataObject.
					DataObject dynObject= DBUtilities.getInstance().getRows(tableName, new Criteria(Column.getColumn(tableName,"CIID"), ((Long)ciRow.get("CIID")),0));
					if(dynObject != null && dynObject.containsTable(tableName))
					{
						toReturnDO.merge(dynObject);
					}
				}
			}
			
			if(isRelationAdditionNeeded)
			{
				// Runs only when the CI is newly created or newly linked, and links it to the
				// workstation's CI through wsCIID and wsCItypeId.
				toReturnDO = CMDBUtil.getInstance().addSWRelationshipDetails(toReturnDO, wsID, wsCIID, wsCItypeId); 
			}
			
			CMDBApiUtil.getInstance().addCIAttributesData(inputJSON, ciTypeId, toReturnDO);
		}
		
		// Sets the key info row's SOFTWAREINFOID from the first SoftwareInfo row, which after the
		// merges above may be the stored row rather than the new one.
		if(toReturnDO.containsTable("SWInstallationKeyInfo")){
			Row row = toReturnDO.getFirstRow("SoftwareInfo");
			Row swRow=toReturnDO.getFirstRow("SWInstallationKeyInfo");
			swRow.set("SOFTWAREINFOID", row.get("SOFTWAREINFOID"));
			toReturnDO.updateRow(swRow);
		}
		
		return toReturnDO;
	}
	
	@Override
	protected void updateDOForEdit(APIRequest request, DataObject toReturnDO) throws Exception {
		
		super.updateDOForEdit(request, toReturnDO);
		
		// A type id in the request wins. Otherwise the edited "Software" type is used, and
		// attribute data is updated only when one of the two resolves.
		Long ciTypeID=CMDBApiUtil.getInstance().getCITypeID(request);
		
		if(ciTypeID == null)
		{
			ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Software"));
		}
		if(ciTypeID != null)
		{
			CMDBApiUtil.getInstance().updateCIAttributesData(request, ciTypeID, toReturnDO);
		}
	}
	
	@Override
	protected EntityBeanObject convertToJSON(APIRequest request, DataObject dobj) throws Exception {
		
		EntityBeanObject toReturn= super.convertToJSON(request, dobj);
		Long ciTypeID=CMDBApiUtil.getInstance().getCITypeID(request);
		
		if(ciTypeID == null)
		{
			ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Software"));
		}
		
		// ciTypeID can still be null here, and it is passed on as is.
		CMDBApiUtil.getInstance().getCIAttributesData(toReturn, ciTypeID,entity);
		return toReturn;
	}
	
	@Override
	protected JSONArray converToJSONArray(APIRequest request, SelectQuery selectQuery, ListInfo listInfo) throws Exception {
		
		JSONArray toReturnArray= super.converToJSONArray(request, selectQuery, listInfo);
		// Uses the same fallback rule as convertToJSON, applied to the whole list.
		Long ciTypeID=CMDBApiUtil.getInstance().getCITypeID(request);
		
		if(ciTypeID == null)
		{
			ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Software"));
		}
		
		CMDBApiUtil.getInstance().getAllCIAttributesData(request, toReturnArray, ciTypeID);
		return toReturnArray;
	}
	
	
	@Override
	protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String comments, DataObject dataObject,DataObject oldDataObject, NavigationInfo info, EntityBeanObject oldEntityJSON, EntityBeanObject newEntityJSON) throws Exception {
		
		if("edit".equals(operation))
		{
			// For an edit, CI history is written from a clone of the old DataObject, with the form
			// flagged as API-originated and carrying the dataFrom mode when that is given.
			AddCIForm form = new AddCIForm();
			if(!newEntityJSON.isNull("dataFrom"))
			{
				UserAPIUtil.getInstance().setOperationMode(form, newEntityJSON.getString("dataFrom"));
			}
			form.setIsDataFromApi(true);
		
			CMDBUtil.getInstance().insertCIHistoryInfo(dataObject, form, (DataObject)oldDataObject.clone(), false);
		}
		else if("add".equals(operation))
		{
			AddCIForm form = new AddCIForm();
			
			if(!newEntityJSON.isNull("dataFrom"))
			{
				UserAPIUtil.getInstance().setOperationMode(form, newEntityJSON.get("dataFrom").toString());
			}
			
			// For an add, the history rows built from the new name are merged into dataObject so
			// they are saved with the entity. Returning null means no FieldDiff list is produced
			// for either operation.
			DataObject dObj  = CMDBUtil.getInstance().handleCIHistoryForCIAdd(form, id, null, newEntityJSON.get("name").toString());
			
			dataObject.merge(dObj);
		}
		
		return null;
		
	}

	@Override
	public APIResult handleOperation(APIRequest request) throws SDPAPIException, Exception{
		
		String apiName = null;
		JSONObject response = null;
		
		if(request.convenienceOperationName.equals("ci_history"))
	    {
		   	// ci_history has no operation definition of its own; it borrows the roles of the
		   	// entity's get_list operation and fails with 4007 when that operation is absent.
		   	Operation oper = SDPAPIUtil.getEntityOperation(entity, "get_list");
			
			if(oper == null)
			{
				throw new SDPAPIException(4007);
			}
			
			NavigationInfo navInfo = request.navigationInfo;
			
			navInfo = modifyNavigationInfo(null, navInfo);
			
			AuthInfo info = SDPAPIUtil.getAuthInfoForCustomOperation(entity, EntityOperation.GET , navInfo, request.convenienceOperationName, true);
			
			request.authInfo = info;
			request.requestPolicy.fromClient = true;
			
		   	// An empty role list is treated the same as no roles and passed as null.
		   	JSONArray roles = oper.getRoles() == null || oper.getRoles().isEmpty() ? null : new JSONArray(oper.getRoles());
		    
		    EntityBeanObject eob = null;
		    
		    if(request.entity != null && request.entityId != null)
		    {
		    	eob = EntityBeanUtil.getTempObject(request.entity, request.entityId);
		    }
		    
		    // Uses this class's isAuthorized, so the CI type and site checks apply to history
		    // reads as well.
		    if(!isAuthorized(info, roles, eob, request))
		    {
		  	   throw new SDPAPIException(4002);
		    }
			
			EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("ci_history",false);
			
			er.setData(CMDBApiUtil.getInstance().getCIHistoryJSON(request,entity));
	         
	        return new APIResult(er);
		}
		
		else if("modify_ci_type".equals(request.convenienceOperationName))
		{
			
			apiName ="modify_ci_type";
			
			// Changing the type is delegated entirely to CMDBApiUtil under the "softwareci" key,
			// and its JSON is returned as the response data.
			response = CMDBApiUtil.getInstance().modifyCIType(request, "softwareci");
			
			EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(apiName,false);
			
			er.setData(response);
	         
	        return new APIResult(er);
			
		}
		return super.handleOperation(request);
	}
	
	@Override
	protected void handleDelete(DataObject dobj, APIRequest apiRequest, EntityBeanObject entityJSON)
			throws DataAccessException, Exception {
		Long ciid=apiRequest.inputData.getCurrentEntityID();
		
		// CI history and CMDB cleanup for this CI id run before the default delete.
		CMDBUtil.getInstance().handleSoftwareDeleteInCIHis(new String[]{ciid.toString()});
		CMDBApiUtil.getInstance().handleDelete(ciid);
		
		super.handleDelete(dobj, apiRequest, entityJSON);
	}
	@Override
	protected JSONObject getMetaInfoFor(APIRequest apiRequest) throws Exception {
		JSONObject toReturn = super.getMetaInfoFor(apiRequest);
		
		// Uses the same CI type fallback as the read paths, so meta info covers the attributes of
		// the resolved type.
		Long ciTypeID=CMDBApiUtil.getInstance().getCITypeID(apiRequest);
		
		if(ciTypeID == null)
		{
			ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Software"));
		}
		 
		CMDBApiUtil.getInstance().getMetaData(apiRequest,toReturn,entity,ciTypeID);
		
		return toReturn;
	}
}
