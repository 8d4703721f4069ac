/*
 * Adapts the generic entity handler to user-style entities such as "user", "technician", "orguser"
 * and directory entities, with most of the real work handed to the UserAPIUtil singleton. For list
 * requests, the base query comes from getSelectQueryWithoutSelectColumns, then columns and joins
 * are added, and filter, search and type criteria are layered on before converToJSONArray runs the
 * query and appends CI attributes. For writes, convertToDO and updateDOForEdit store the built
 * DataObject as the transient value "userDO" on the APIRequest for later steps of the same
 * request. For directory entities, reads clear the thread-local helpdesk and user, run the query,
 * and restore both values in a finally block.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.listener.EntityListenerUtil;
import com.calvodex.sdpod.v3api.listener.UserEntityListener;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unchecked warnings are suppressed for the whole class because it mixes raw List values with
 * generic ones, for example the list-view table list.
 */
@SuppressWarnings("unchecked")
public class UserHandler extends DefaultEntityHandler {
	
	public UserHandler(Entity entity) 
	{
		// The listener is registered after super so that the entity passed to the base handler is
		// also the one the listener is attached to; each constructed handler registers its own
		// listener.
		super(entity);
		EntityListenerUtil.registerGlobalListener(entity, new UserEntityListener());
	}
	
	
	/**
	 * This override applies only when a request refers to this entity: a null JSON clears the
	 * value, an empty JSON is rejected with 4001, and an unchanged id is returned as-is without
	 * any checks. Any other user must be a portal user and active, and the caller must either be
	 * the system user or pass validateUser, or 4001 is thrown. All other referring entities use
	 * the inherited logic.
	 */
	@Override
	public Long checkAllowedValueAndGetID(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, Long currentValueInDB) throws Exception
	{
		if("request".equals(referringEntity.getName()))
		{
			if(thisEntityJSON==null)
			{
				return null;
			}
			if(thisEntityJSON.length()==0)
			{
				throw new SDPAPIException(4001, referringField.getName());
			}
			Field identifierField = EntityFields.getIdentifierField(entity);
			
			// optLong gives 0 when the identifier key is absent, so a JSON without an id goes on
			// to the user lookup below unless the stored value is also 0.
			Long entityId = thisEntityJSON.optLong(identifierField.getName());
			
			// Comparing string forms avoids unboxing a null currentValueInDB, since null becomes
			// "null" and never matches; for example, stored 42 and JSON {"id":42} both give "42",
			// so 42 is returned.
			if(String.valueOf(entityId).equals(String.valueOf(currentValueInDB)))
			{
				return currentValueInDB;
			}
			//get user from the given JSON
			DataObject userDO = UserAPIUtil.getInstance().getUserDO(thisEntityJSON, referringField);
			//check for portal user
			if(!MDHUsers.getInstance().isPortalUser((Long) userDO.getFirstValue("AaaUser", "USER_ID")))
			{
				throw new SDPAPIException(4001, referringField.getName());
			}
			//check if active
			//check configuration of request
			if(UserAPIUtil.getInstance().isActiveUser(userDO) &&
					(ServiceDeskUtil.getInstance().getSystemUser().equals(APIContext.getLoggedInUserId()) ||
							UserAPIUtil.getInstance().validateUser(userDO, referringEntity, referringField, referringEntityId, APIContext.getLoggedInUserId())))
			{
				// The returned id is read from the loaded AaaUser row, not from the JSON, so
				// lookups by other keys still resolve to the real USER_ID.
				return (Long) userDO.getFirstValue("AaaUser", "USER_ID");
			}
			else
			{
				throw new SDPAPIException(4001, referringField.getName());
			}
		}
		return super.checkAllowedValueAndGetID(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB);
	}
	
	@Override
	protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception
	{
		// Starts from the inherited allowed-values query and only adds joins to it; it never
		// removes anything.
		SelectQuery sql = super.getSelectQueryForAllowedValues(referringEntity,referringField,referringEntityId,params, apiRequest);
		
		// This applies to non-SDAdmin users on a restricted-access site. The department join is
		// detected by searching the query's text, so any table or alias whose name contains
		// "DepartmentDefinition" counts as already present.
		if((!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) && ServiceDeskUtil.getInstance().isRestrictedAccess())
		{//restricted site use code
			//setting departments
			String sqlStr = sql.toString();
			if(!sqlStr.contains("DepartmentDefinition"))
			{
				sql.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN));
			}
			
		}

		ListInfo listInfo = apiRequest.inputData.listInfoObj;

		// The portal joins are needed unless this is an MDH setup and the caller holds SDOrgAdmin,
		// and then only when the list info carries a search, because the type criteria built below
		// refer to PortalUsers and PortalTechnicians columns.
		if(( (!MDHSettings.getInstance().isMDHSetup()) || 
			(!ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")))
				&& listInfo!=null && listInfo.getListInfo()!=null)
		{
			if(listInfo.getListInfo().has("search_criteria") || listInfo.getListInfo().has("search_fields"))
			{
				// The table list is read once before the joins are added, so both checks look at
				// the query as it was on entry; PortalUsers is joined first because
				// PortalTechnicians is joined through it.
				List<Table> tableList =sql.getTableList();
				if(!tableList.contains(Table.getTable("PortalUsers")))
				{
					sql.addJoin(new Join("SDUser", "PortalUsers", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN));
				}
				if(!tableList.contains(Table.getTable("PortalTechnicians")))
				{
					sql.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, Join.LEFT_JOIN));
				}
			}
		}
		
		return sql;
	}
	
	/**
	 * ANDs the user-specific base criteria, built for the requesting user and this entity, onto
	 * whatever criteria the caller passed; when the caller passed null, the user criteria alone
	 * are returned.
	 */
	protected Criteria getBaseCriteriaForAllowedValues(Criteria cri, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB,APIRequest apiRequest) throws Exception
	{
		if(cri!=null)
		{
			cri = cri.and(UserAPIUtil.getInstance().getBaseCriteriaForAllowedValues(apiRequest.userId, entity.getName()) );
		}
		else
		{
			cri = UserAPIUtil.getInstance().getBaseCriteriaForAllowedValues(apiRequest.userId, entity.getName());
		}
		return cri;
	}

	/**
	 * Partial data for an id comes entirely from the util.
	 */
	public EntityBeanObject getPartialData(Long id) throws Exception
	{
		return UserAPIUtil.getInstance().getUserPartialData(id);
	}
	
	/**
	 * Requests flagged to skip authorization pass at once. An "orguser" request with no operation
	 * name is refused with 4002 when MDH is not set up, and also refused in an MDH setup unless
	 * the caller is an organization admin or of user type Requester.
	 */
	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject beanObj, APIRequest apiRequest) throws Exception
	{
		if(apiRequest.requestPolicy.skipAuthorization)
		{
			return true;
		}
		if(!MDHSettings.getInstance().isMDHSetup() && "orguser".equals(entity.getName()) && info.operationName==null)
		{
			throw new SDPAPIException("sdp.common.noprivilege", 4002);
		}
		//MDH
		if("orguser".equals(entity.getName()) && info.operationName==null &&
				!MDHSettings.getInstance().isOrganizationAdmin() && !"Requester".equals(ServiceDeskUtil.getInstance().getUserType()))
		{
			throw new SDPAPIException( "sdp.common.noprivilege", 4002);
		}
		// The inherited check always runs first, but its result decides the outcome only for
		// allowed_values, metainfo and operations other than GET, DELETE, UPDATE and ADD; those
		// four use the util's own checks.
		boolean isAuthorized = super.isAuthorized(info,definedRoles,beanObj,apiRequest);
		
		if("allowed_values".equals(info.operationName) || "metainfo".equals(info.operationName))//allowed_values/metainfo operation
		{
			return isAuthorized;
		}
		
		if(info.originalEntityOperation==EntityOperation.GET)//get operation
		{
			return UserAPIUtil.getInstance().isAuthorizedForGet(beanObj, entity,info.operationName);
		}
		else if(info.originalEntityOperation==EntityOperation.DELETE)//delete operation
		{
			return UserAPIUtil.getInstance().isAuthorizedForDelete(beanObj.getId(), entity);
		}
		else if(info.originalEntityOperation==EntityOperation.UPDATE)//update operation
		{
			return UserAPIUtil.getInstance().isAuthorizedForUpdate(beanObj, apiRequest.userId, info);
		}
		else if(info.originalEntityOperation==EntityOperation.ADD)//add operation
		{
			return UserAPIUtil.getInstance().isAuthorizedForAdd(info);
		}
		else {
			return isAuthorized;
		}

	}
	
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception
	{
		// Directory entities skip scoping entirely, so their lists are not narrowed by the util's
		// scoping rules.
		if(!UserAPIUtil.getInstance().isEsmDirectory(entity.getName())){
			//scoping
			UserAPIUtil.getInstance().applyScopingRulesForSelectQuery(query, entity);
		}
	}
	
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq,ListInfo input,NavigationInfo navigationInfo) throws SDPAPIException
	{
		// The inherited criteria are computed outside the try, so their exceptions propagate
		// unchanged; only failures in the util step are logged and turned into 4004.
		Criteria cri = super.getFilterCriteria(sq,input,navigationInfo);
		try {
			//necessary criteria for any getList operation -- get list/search/list-view
			cri = UserAPIUtil.getInstance().getCriteriaForGetList(sq,input,navigationInfo,cri, entity);
			return cri;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SDPAPIException(4004);
		}

	}
	
	/**
	 * For the "type" field of the "user" entity, the value is matched as a substring of "user" or
	 * "technician", checked in that order. For example, "Tech" lowercases to "tech", which is not
	 * in "user" but is in "technician", giving a NOT_EQUAL-null test on PortalTechnicians.ID; "e"
	 * matches "user" first. Any other value returns a null criterion.
	 */
	@Override
	protected Criteria getCriteriaForField(Field field, Object val, int comparator) throws Exception
	{
		if("type".equals(field.getName()) && "user".equals(entity.getName()))//type criteria
		{
			Criteria cri = null;
			if("user".contains(val.toString().toLowerCase()))
			{//user
				cri = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.EQUAL);
			}
			else if("technician".contains(val.toString().toLowerCase()))
			{//technician
				cri = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL);
			}
			return cri;
		}
		else if("associated_sites".equals(field.getName()) && "technician".equals(entity.getName()) && val!=null && "-1".equals(val.toString()))
		{
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
			sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"),null,QueryConstants.EQUAL));
			sq.addSelectColumn(Column.getColumn("UserSiteMapping", "USERID"));
			MDHSettings.getInstance().updateHelpdeskCriteria(sq);
			
			DerivedColumn column = new DerivedColumn("USER_ID", sq);
			
			return new Criteria(Column.getColumn("AaaUser","USER_ID"), column, QueryConstants.IN);
		}
		return super.getCriteriaForField(field, val, comparator);
	}
	
	/**
	 * A "type" entry in search_fields is removed from the caller's own list-info JSON, because
	 * temp wraps the same object. The inherited search therefore never sees it, and the type is
	 * applied here instead with the same containment rule as getCriteriaForField. For example,
	 * "requester" matches neither word and falls into the last branch.
	 */
	@Override
	protected Criteria getSearchCriteria(ListInfo input, SelectQuery sq) throws Exception
	{
		ListInfo temp = null;
		String searchText = null;
		JSONObject jObj = input.getListInfo();
		if(jObj.has("search_fields"))
		{
			JSONObject searchJSON = jObj.getJSONObject("search_fields");
			if(searchJSON.has("type"))
			{
				searchText = searchJSON.getString("type");
				searchJSON.remove("type");
				temp = new ListInfo(null,jObj);
			}
		}

		if(temp==null)
		{
			// With no type to strip, the original list info is searched unchanged.
			temp = input;
		}
		
		Criteria toReturn = super.getSearchCriteria(temp, sq);
		
		if(searchText!=null)
		{
			Criteria cri = null;
			if("user".contains(searchText.toLowerCase()))
			{
				cri = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.EQUAL);
			}
			else if("technician".contains(searchText.toLowerCase()))
			{
				cri = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.NOT_EQUAL);
			}
			else
			{
				//search string is not user or technician
				//return nothing
				cri = new Criteria(Column.getColumn("PortalUsers", "ID"), null, QueryConstants.EQUAL);
			}
			
			// The type criterion is ANDed onto any inherited search criteria, so a type search
			// narrows the other search fields instead of replacing them.
			if(toReturn!=null && cri!=null)
			{
				toReturn = toReturn.and(cri);
			}
			else if(cri!=null)
			{
				toReturn = cri;
			}
		}
		return toReturn;
	}
	
	@Override
	public SelectQuery getSelectQueryWithoutSelectColumns() throws Exception
	{
		// The entity's list-view tables are copied into a new list so that pruning for asset
		// builds only affects this query's table set.
		List listViewTables = new ArrayList();
		listViewTables.addAll(entity.getAllTablesForListView());
		if(ServiceDeskUtil.getInstance().isAssetBuild() && listViewTables.size()>0){
			UserAPIUtil.getInstance().removeTablesForAEbuild(listViewTables);
		}
		SelectQuery query = SDPMetaDataUtil.getSelectQueryWithoutSelectColumns(listViewTables);

		// CI and CIType are joined through PortalUsers.CIID for non-directory entities, except for
		// SDOrgAdmin users in an MDH setup; CIType is keyed on TYPEID, which
		// addSelectColumnsToSelectQuery selects.
		if(!UserAPIUtil.getInstance().isEsmDirectory(entity.getName()) && (!MDHSettings.getInstance().isMDHSetup() || !ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")))
		{
			Join join2 = new Join("PortalUsers", "CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN); 
			query.addJoin(join2);

			Join join3 = new Join("CI", "CIType", new String[]{"CITYPEID"}, new String[]{"TYPEID"}, Join.LEFT_JOIN);
			query.addJoin(join3);
		}
		return query;
	}
	
	@Override
	protected void addSelectColumnsToSelectQuery(SelectQuery query, ListInfo input) throws Exception
	{
		// Required fields are passed through the CI-attribute filter and written back into input
		// before the inherited column building reads them.
		List<String> neededFields = input.getRequiredFields();
		if(neededFields!=null && neededFields.size()>0)
		{
			neededFields = UserAPIUtil.getInstance().removeCIAttFromFieldsRequired(neededFields);
			input.setFieldsRequired(neededFields);
		}

		super.addSelectColumnsToSelectQuery(query, input);
		// Asset-build column removal runs after super so that it sees the full set of added
		// columns.
		if(ServiceDeskUtil.getInstance().isAssetBuild())
		{
			UserAPIUtil.getInstance().removeColumnsForAEBuild(query);
		}
		if(!UserAPIUtil.getInstance().isEsmDirectory(entity.getName()))
		{
			query.addSelectColumn(Column.getColumn("CIType", "TYPEID"));
			query.addSelectColumn(Column.getColumn("CIType", "TYPENAME"));
		}
		
		//for department field
		try
		{
			// The alias lookup is used as an existence probe: if it throws, the aliased department
			// join is missing and is added in the catch, so the join is never added twice.
			query.getTableNameForTableAlias("department_DepartmentDefinition");
		}
		catch(Exception e)
		{
			query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, "UserDepartment","department_DepartmentDefinition",Join.LEFT_JOIN));
		}
	}
	
	@Override
	public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception
	{
		// The row is selected by equality on the identifier field's own table and column.
		Field field =EntityFields.getIdentifierField(entity);
		String tableName = field.getTableName();
		String colName =  field.getColumnName();
		Criteria crit = new Criteria(Column.getColumn(tableName, colName), id, QueryConstants.EQUAL);
		SelectQuery query = null;

		List<String> allTables = new ArrayList<String>();
		allTables.addAll(entity.getAllTablesForGetOperation());
		// Asset builds prune tables from this copied list before it is sized and passed to
		// QueryConstructor.
		if(ServiceDeskUtil.getInstance().isAssetBuild() && allTables.size()>0){
			UserAPIUtil.getInstance().removeTablesForAEbuild(allTables);
		}
		
		APIRequest apiRequest = APIContext.getAPIRequest();
		
		// The flag array is sized after pruning so that it has one entry per remaining table; all
		// true means every table is left-joined, so a user with no row in a related table is still
		// returned.
		boolean[] isLeftJoins=new boolean[allTables.size()];
		Arrays.fill(isLeftJoins, true);
		
		query = QueryConstructor.get(allTables, isLeftJoins, crit);
		
		List<Field> fields = EntityFields.getUDFHolderFields(entity);
		// Each UDF holder field has its table appended to the query, which the loop passes true
		// for.
		for(Field udfField:fields)
		{
			UDFValueHandler.appendTableToQuery(query, udfField, true);
		}
		
		Criteria cr = query.getCriteria();
		// The util may rewrite the criteria using the tables and the current request's operation;
		// the result replaces the query's criteria.
		cr = UserAPIUtil.getInstance().modifyGetQuery(cr,query,allTables,entity,apiRequest.operation);
		query.setCriteria(cr);

		return query;
	}
	// To handle user deletion
	public void handleDelete(DataObject entityDO,APIRequest apiRequest,EntityBeanObject entityJSON)throws DataAccessException,Exception
	{
		// Deletion is done entirely by the util, using the loaded DataObject, the request and this
		// entity.
		UserAPIUtil.getInstance().deleteUser(entityDO, apiRequest,entity);
	}
	
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception
	{
		// The inherited conversion builds the DataObject first, and the util's add handler then
		// works on that same object.
		DataObject dObj = super.convertToDO(apiRequest);
		UserAPIUtil.getInstance().userAddHandler(dObj, apiRequest,entity);
		if(!UserAPIUtil.getInstance().isEsmDirectory(entity.getName())){
			Long ciTypeID = UserAPIUtil.getInstance().getCITypeID(apiRequest);
			// CI attributes are added only for non-directory entities with a resolved CI type
			// while the CMDB module is enabled.
			if(ciTypeID!=null && ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule"))
			{
				UserAPIUtil.getInstance().addCIAttributesData(apiRequest.inputData.getCurrentBeanObject(), ciTypeID,dObj);
			}
		}
		// The DataObject is stored as "userDO" on the request so that later steps of the same call
		// can read it.
		apiRequest.setTransientValue("userDO", dObj);
		return dObj;
	}
	
	@Override
	protected EntityBeanObject convertToJSON(APIRequest apiRequest,DataObject dObj) throws Exception
	{
		EntityBeanObject toReturn = super.convertToJSON(apiRequest,dObj);
		UserAPIUtil.getInstance().convertTOJSON(toReturn ,apiRequest,dObj,entity);
		return toReturn;
	}
	
	@Override
	protected void updateDOForEdit(APIRequest apiRequest,DataObject dObj) throws Exception
	{
		// The inherited edit runs before the util's update handler, which works on the
		// already-updated DataObject.
		super.updateDOForEdit(apiRequest,dObj);
		UserAPIUtil.getInstance().userUpdateHandler(apiRequest, dObj,entity);
		
		Long ciTypeID = UserAPIUtil.getInstance().getCITypeID(apiRequest);
		Object isSchedule =MDHThreadLocal.getAdditionalInfo("isSchedule");
		if(!UserAPIUtil.getInstance().isEsmDirectory(entity.getName()))
		{//CI attributes are updated only for non-requesters or scheduled runs
			// Here only the string "true" counts as a scheduled run, whereas converToJSONArray
			// also accepts Boolean true.
			if(ciTypeID!=null && ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") && (!("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) || (isSchedule!= null && isSchedule.equals("true")))){
				UserAPIUtil.getInstance().updateCIAttributesData(apiRequest, ciTypeID,dObj);
			}
		}
		apiRequest.setTransientValue("userDO", dObj);
		// "isUpdateCall" is set alongside "userDO" so that later steps can tell an edit apart from
		// an add.
		apiRequest.setTransientValue("isUpdateCall", true);
	}
	
	/**
	 * History is written as CI history for "edit" and "add" operations only; both build an
	 * AddCIForm whose mode comes from the bean's "dataFrom" when that value is not null. The
	 * method always returns null.
	 */
	protected List<FieldDiff> addHistoryForOperation(Object id,String operation,String desc, DataObject newdo, DataObject olddo,NavigationInfo info,EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception
	{
		if("edit".equals(operation))
		{
			AddCIForm form = new AddCIForm();
			if(!newBean.isNull("dataFrom"))
			{
				UserAPIUtil.getInstance().setOperationMode(form,newBean.getString("dataFrom"));
			}
			Boolean isInfoUpdatedInThreadLocal=false;
			// A Requester editing an "orguser" in an MDH setup without org-admin operations
			// enabled gets the "isUserAddHistoryInfo" thread-local flag for the duration of the
			// history insert; the flag is removed afterwards only if this method set it.
			if("Requester".equals(ServiceDeskUtil.getInstance().getUserType()) && "orguser".equals(entity.getName()) 
					&& !MDHThreadLocal.isOrgAdminOperationEnabled() && MDHSettings.getInstance().isMDHSetup()){  
					isInfoUpdatedInThreadLocal=true;
					MDHThreadLocal.setAdditionalInfo("isUserAddHistoryInfo","true");
			}
			// A clone of olddo is passed, so the history insert works on a copy and not on the
			// caller's old DataObject.
			CMDBUtil.getInstance().insertCIHistoryInfo(newdo, form,(DataObject)olddo.clone(),true);
			if(isInfoUpdatedInThreadLocal)
			{
				MDHThreadLocal.removeAdditionalInfo("isUserAddHistoryInfo");
			}
		}
		else if("add".equals(operation))
		{
			AddCIForm form = new AddCIForm();
			if(!newBean.isNull("dataFrom"))
			{
				UserAPIUtil.getInstance().setOperationMode(form,newBean.getString("dataFrom"));
			}
			// For adds, the util builds a history DataObject from the form, id and name, and it is
			// merged into newdo.
			DataObject dObj = UserAPIUtil.getInstance().handleHistoryForAddOperation(form,id,newBean.getString("name"));
			newdo.merge(dObj);
		}
		return null;
	}
	
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException,Exception
	{
		String apiName=null;JSONObject response=null;
		// Dispatches on the convenience operation name. The two association lookups and
		// change_as_technician return the util's APIResult directly, "history" returns CI history
		// after its own check, and the remaining named operations wrap a JSON response. Unknown
		// names go to the inherited handler.
		if("associated_assets".equals(apiRequest.convenienceOperationName))
		{
			return UserAPIUtil.getInstance().fetchUserAssociationDetails("associated_assets",apiRequest);
		}
		else if("software_licenses".equals(apiRequest.convenienceOperationName))
		{
			return UserAPIUtil.getInstance().fetchUserAssociationDetails("software_licenses",apiRequest);
		}
		else if(apiRequest.convenienceOperationName.equals("history"))
		{
			// The entity is loaded first so that the history check can use the same bean-based GET
			// authorization with operation "history"; a refusal gives 4002.
			EntityBeanObject beanObj = get(apiRequest.inputData.getEntityId());
			if(!UserAPIUtil.getInstance().isAuthorizedForGet(beanObj,entity,"history"))
			{
				throw new SDPAPIException("sdp.common.noprivilege", 4002);
			}
			EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("history",false);
			er.setData(UserAPIUtil.getInstance().getCIHistoryJSON(apiRequest,entity));
			return new APIResult(er);
		}
		else if(apiRequest.convenienceOperationName.equals("change_as_technician"))
		{
			apiName = "change_as_technician";
			return UserAPIUtil.getInstance().changeAsTechnicianHandler(apiRequest);
		}
		else if(apiRequest.convenienceOperationName.equals("change_as_user"))
		{
			// The response for change_as_user is labelled "changes_as_user".
			apiName = "changes_as_user";
			response = UserAPIUtil.getInstance().changeAsUserHandler(apiRequest);
		}
		else if("modify_ci_type".equals(apiRequest.convenienceOperationName))
		{
			apiName = "modify_ci_type";
			response = UserAPIUtil.getInstance().modifyCIType(apiRequest);
		}
		else if("associate_owners".equals(apiRequest.convenienceOperationName))
		{
			apiName = "associate_owners";
			response = UserAPIUtil.getInstance().associateHelpdeskOwners(apiRequest);
		}
		else
		{
			return super.handleOperation(apiRequest);
		}
		// Only the branches that set response reach this point, and the JSON is wrapped under
		// apiName.
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(apiName,false);
		er.setData(response);
		return new APIResult(er);
	}
	
	@Override
	protected JSONArray converToJSONArray(APIRequest apiRequest, SelectQuery query,ListInfo listInfo) throws Exception
	{
		JSONArray toReturn=null;
		// Directory lists are fetched with the thread-local helpdesk and user cleared, and the
		// saved values are restored in finally even if the fetch throws.
		if(UserAPIUtil.getInstance().isEsmDirectory(entity.getName()))
		{
			//fetch without the helpdesk and user set in the thread
			Long helpdeskID = MDHThreadLocal.getHelpdesk();
			Long userID = MDHThreadLocal.getUserId();
			try
			{
				MDHThreadLocal.removeHelpdesk();
				MDHThreadLocal.removeUser();
				toReturn = super.converToJSONArray(apiRequest, query,listInfo);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				MDHThreadLocal.setHelpdeskId(helpdeskID);
				MDHThreadLocal.setUserId(userID);
			}
		}
		else
		{
			toReturn = super.converToJSONArray(apiRequest, query,listInfo);
		}
		String convenienceOperationName = apiRequest.convenienceOperationName;
		Object isSchedule =MDHThreadLocal.getAdditionalInfo("isSchedule");
		if(!UserAPIUtil.getInstance().isResignedStatusListView(listInfo))
		{
			if(!UserAPIUtil.getInstance().isEsmDirectory(entity.getName()))
			{
				// CI attributes are appended only when the list is not the resigned-status view
				// and the entity is not a directory. The caller must also be a non-Requester or a
				// scheduled run (Boolean true or the string "true"), and the operation must not be
				// allowed_values.
				if((!("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) || (isSchedule!= null && (isSchedule.equals(true) || isSchedule.equals("true")))) 
					&& (convenienceOperationName==null || (!"allowed_values".equals(convenienceOperationName))))
				{
					Long ciTypeID = UserAPIUtil.getInstance().getCITypeID(apiRequest);
					// The extra data also needs a resolved CI type, the CMDB module enabled and
					// AssetUtil.isRemote false; the util adds it into toReturn in place.
					if(ciTypeID!=null && ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") && !AssetUtil.isRemote)
					{
						UserAPIUtil.getInstance().getAllCIAttributesData(apiRequest, toReturn, ciTypeID);
					}
				}
			}
		}
		return toReturn;
	}
	
	@Override
	protected JSONObject getMetaInfoFor(APIRequest apiRequest) throws Exception
	{
		// The inherited meta info is extended in place by the util.
		JSONObject toReturn = super.getMetaInfoFor(apiRequest);
		UserAPIUtil.getInstance().getMetaData(apiRequest, toReturn,entity);
		return toReturn;
	}
	
	@Override
	public String getUDFConfigTable(String module)
	{
		// The UDF configuration table is "CUSTOMMODULES" whatever module is passed.
		return "CUSTOMMODULES";
	}
	
	@Override
	public DataObject getEntityDO(Long id) throws Exception
	{
		// For directory entities, the get query is both built and executed with the thread-local
		// helpdesk and user cleared, so the util's query changes also see the unscoped context;
		// both values are restored in finally.
		if(UserAPIUtil.getInstance().isEsmDirectory(entity.getName()))
		{
			DataObject dobj = null;
			Long helpdeskID = MDHThreadLocal.getHelpdesk();
			Long userID = MDHThreadLocal.getUserId();
			try
			{
				MDHThreadLocal.removeHelpdesk();
				MDHThreadLocal.removeUser();
				SelectQuery query = getSelectQueryForEntityGet(id);
				dobj = DataAccessUtil.getInstance().get(query);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				MDHThreadLocal.setHelpdeskId(helpdeskID);
				MDHThreadLocal.setUserId(userID);
			}
			return dobj;
		}
		return super.getEntityDO(id);
	}
	
	@Override
	protected SelectQuery getSelectQueryForCollectionField(Field field, Long id) throws Exception
	{
		SelectQuery sql=null;
		// "associated_roles" is queried over SDAuthorizedRole, AaaAccount, AaaLogin and AaaUser,
		// filtered to the given USER_ID; other collection fields use the inherited query.
		if("associated_roles".equals(field.getName()))
		{
			List<String> tables = Arrays.asList("SDAuthorizedRole", "AaaAccount", "AaaLogin", "AaaUser");
			Criteria condition = new Criteria(Column.getColumn("AaaUser","USER_ID"), id, QueryConstants.EQUAL);
			sql = QueryConstructor.get(tables,condition);
		}
		else
		{
			sql = super.getSelectQueryForCollectionField(field,id);
		}
		return sql;
	}
	
	protected String[] getFieldsForAllowedValues()
	{
		// When the entity has an inactive-status field, allowed values return id, name and that
		// field; otherwise they return id, name, email_id, department and employee_id.
		Field deletedField = APIFrameworkUtil.getInactiveField(entity);//checking for inactive status
		if(deletedField!=null){
			return new String[]{"id","name",deletedField.getName()};
		}
		return new String[]{"id","name","email_id","department","employee_id"};
	}
	
	@Override
	protected LinkedHashMap<String,Field> getDynamicFieldsForTemplate(Field udfHolder) throws Exception
	{
		LinkedHashMap<String,Field> toReturn= new LinkedHashMap<>();
		try
		{
			// Only "orguser" asks for common data alone, yet the flag is reset to false in finally
			// for every entity, so it never outlives this call.
			if(entity.getName().equals("orguser")){
				MDHThreadLocal.fetchOnlyCommonData(true);
			}
			toReturn = super.getDynamicFieldsForTemplate(udfHolder);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			MDHThreadLocal.fetchOnlyCommonData(false);
		}
		return toReturn;
	}
	
	/**
	 * This applies to "associated_sites" and "site_sys_attribute" only. In a service desk build,
	 * both start from SiteConfigSettings.CONFIGID equal to 7. For "associated_sites",
	 * SETTINGDETAIL must also differ from "refer", and site admins or restricted-access users are
	 * limited to sites mapped to the logged-in user in UserSiteMapping.
	 */
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit,Entity referEnt, Long id, Field referringField, JSONObject referEntJSON, ArrayList<Long> currentValueInDB,APIRequest apiRequest) throws Exception
	{
		if("associated_sites".equals(referringField.getName()) ||"site_sys_attribute".equals(referringField.getName()))
		{
			Boolean isSDPBuild = ServiceDeskUtil.getInstance().isServiceDeskBuild();
			Criteria commonCri = null;
			if(isSDPBuild){
				commonCri = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), Integer.valueOf(7), QueryConstants.EQUAL);
			}
			if("associated_sites".equals(referringField.getName()))
			{
				if(isSDPBuild)
				{
					Criteria cri1 = new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.NOT_EQUAL);
					commonCri = commonCri.and(cri1);
				}
				if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") || ServiceDeskUtil.getInstance().isRestrictedAccess())
				{
					SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
					sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "USERID"),APIContext.getLoggedInUserId(),QueryConstants.EQUAL));
					sq.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));
					
					MDHSettings.getInstance().updateHelpdeskCriteria(sq);
					DerivedColumn column = new DerivedColumn("SITEID",sq);
					// Outside a service desk build, commonCri is still null here, so the
					// site-mapping criterion becomes the whole criterion instead of being ANDed.
					if(commonCri==null)
					{
						commonCri = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), column,QueryConstants.IN);
					}
					else
					{
						commonCri = commonCri.and(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), column,QueryConstants.IN));
					}
				}
			}
			// The built criterion is ANDed onto any base criteria passed in, or replaces a null
			// base.
			if(baseCrit!=null)
			{
				baseCrit = baseCrit.and(commonCri);
			}
			else
			{
				baseCrit = commonCri;
			}
		}
		return baseCrit;
	}
	
	@Override
	public SortColumn getSortColumnForRefField(ListInfo input,String sortField, String sortFieldName, SelectQuery query) throws SDPAPIException
	{
		SortColumn sortCol;
		
		// Sorting the department reference by "site.name" sorts by SDOrganization.NAME, reached
		// through the aliased DepartmentDefinition, then SiteDefinition, with SITEID joined to
		// ORG_ID. The direction comes from input.isAscending().
		if("department".equals(sortField) && "site.name".equals(sortFieldName))
		{
			// The table list is read once before the joins; each join is added only if its table
			// is absent, and they are added in dependency order so each one's parent is already
			// present.
			List tableList = query.getTableList();
			if(!tableList.contains(Table.getTable("DepartmentDefinition", "department_DepartmentDefinition")))
			{
				query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, "UserDepartment","department_DepartmentDefinition",Join.LEFT_JOIN));
			}
			if(!tableList.contains(Table.getTable("SiteDefinition")))
			{
				query.addJoin(new Join("DepartmentDefinition", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, "department_DepartmentDefinition","SiteDefinition",Join.LEFT_JOIN));
			}
			if(!tableList.contains(Table.getTable("SDOrganization")))
			{
				query.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN));
			}
			Column col = Column.getColumn("SDOrganization", "NAME");
			sortCol = new SortColumn(col,input.isAscending());
		}
		else
		{
			sortCol = super.getSortColumnForRefField(input,sortField,sortFieldName,query);
		}
		return sortCol;
	}

}
