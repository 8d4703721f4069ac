/*
 * Adapts the generic entity handler to asset loans. It adds an "extend" update action, site-based
 * access checks and query scoping for restricted users, and a search term for expired loans. On
 * history, it records the loaned assets and the loaned-to user when a loan is created, drops
 * comment-only noise from update diffs, and labels entries Created, Updated, Extended or Closed.
 * History from a child reaches a parent entity only when that parent has both history and
 * sub-entity history turned on.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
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
import com.calvodex.sdpod.v3api.bean.AssetLoanBean;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetLoanEntityHandler extends DefaultEntityHandler {
	public AssetLoanEntityHandler(Entity entity) {
		super(entity);
	}

	 /**
	  * Builds an {id, name} JSON for a user from the partial data returned by the "user" entity
	  * handler; dobj is not read.
	  */
	 protected JSONObject getUserObject(DataObject dobj, Long userId) throws Exception{
	      
	        UserHandler reqhandler = (UserHandler) EntityLocator.getEntityHandler(Entity.getByName("user"));    
	        EntityBeanObject bean= reqhandler.getPartialData(userId);   
	        JSONObject obj = new JSONObject();
	        obj.put("id", userId);
	        obj.put("name", bean.optString("name"));
	        return obj;
	    }
	 /**
	  * For a non-null "returned_by" value, the current value is read as a user id string and
	  * replaced with the {id, name} object before the base transform runs; if that lookup fails,
	  * the error is printed and the raw value passes through.
	  */
	 protected Object transformHistoryDiffRow(String operationName,String fieldOrColumnName,Object previousValue,Object currentValue){
	        if(fieldOrColumnName.equals("returned_by")&&currentValue!=null)
	        {
	                try
	                {
	                    currentValue=getUserObject(null,new Long((String)currentValue));
	                }
	                catch(Exception e){
	                    e.printStackTrace();
	                }
	        }
	         Object obj = super.transformHistoryDiffRow(operationName, fieldOrColumnName, previousValue, currentValue);
	        return obj;
	    }

	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws Exception {

		// The convenience name tells a custom action such as "extend" apart from a plain UPDATE.
		String operationName = apiRequest.convenienceOperationName;

		EntityOperation operation = apiRequest.operation;
		try{
			if(operation==EntityOperation.UPDATE && "extend".equals(operationName)) {
				JSONObject notificationObj = apiRequest.inputData.getInputJSON();
				EntityMessages em = new EntityMessages();
				EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(operationName);

				try {
					// The extend_to input is passed through updateDateTime before its "value" is
					// read as a long, so the loan is extended to that number.
					AssetLoanUtil.getInstance().updateDateTime(notificationObj, new JSONArray().put("extend_to"));
					Long extendTo = notificationObj.optJSONObject("extend_to").optLong("value");
					AssetLoanUtil.getInstance().extendLoan(apiRequest.entityId, extendTo, notificationObj.optString("comments"));
					em.addLocalizedSuccessMessage("sdp.asset.loan.extend.success");
				}catch(Exception e) {
					em.addLocalizedMesasge(MessageType.FAILED, "sdp.asset.loan.extend.failure");
				}
				finally {
					er.addMessages(em);
				}

				return new APIResult(er);
			}
			return super.handleOperation(apiRequest);
		}catch(Exception e){
			if (e instanceof SDPAPIException) {
				throw e;
			}else{
				throw new SDPAPIException(4004);
			}
			
		}
	}

	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception
  {
    boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
    if (isAuthorized) {
      EntityOperation oper = info.originalEntityOperation;
      // A metainfo request from a user holding ViewInventoryWS passes without the site check.
      boolean viewInventoryWS = ((Boolean)ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS")).booleanValue();
      if (("metainfo".equals(info.operationName)) && (viewInventoryWS)) {
        return true;
      }
      if ((ServiceDeskUtil.getInstance().isRestrictedAccess()) && (eob != null) && (oper == EntityOperation.GET)) {
        AssetLoanBean bean = (AssetLoanBean)eob;
        Long siteId = bean.getSiteID();
        Map siteDetails = ServiceDeskUtil.getInstance().getUserSites(apiRequest.userId);
        // Examples: a loan with no site and a user holding the "Resources not in any site" role
        // skips this block and keeps the base result; a site 5 loan with user sites {5} returns
        // true; a site 7 loan returns false for that user; a loan with no site returns false for a
        // user without the role.
        if ((siteId != null) || (!((Boolean)ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")).booleanValue()))
        {
          if ((siteId != null) && (siteDetails.containsKey(siteId)))
          {
            return true;
          }
          return false;
        }
      }
    }
    return isAuthorized;
  }
	  
	  public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest)
	    throws Exception
	  {
	    // If the restricted-access lookup throws, the error is swallowed and the query stays
	    // unscoped.
	    Boolean isRestrictedAccess = Boolean.valueOf(false);
	    try {
	      isRestrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess();
	    } catch (Exception e) {
	      e.getMessage();
	    }
	    if (isRestrictedAccess.booleanValue()) {
	      Criteria cri = query.getCriteria();
	      Vector sites = ServiceDeskUtil.getInstance().getSites(ServiceDeskUtil.getInstance().getUserId());
	      // A restricted user with no sites matches no loan that has a site.
	        String table = "Loan";
	        String column = "SITEID";
	        // When the user has sites, the Loan SITEID column is compared with that site list
	        // instead.
	        Criteria siteCri = sites.isEmpty()
	            ? new Criteria(Column.getColumn(table, column), null, 0).and(new Criteria(Column.getColumn(table, column), null, QueryConstants.NOT_EQUAL))
	            : new Criteria(Column.getColumn(table, column), sites.toArray(), 8);
	        if (((Boolean)ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")).booleanValue()) {
	          // The role adds loans with no site through OR, so an empty site list plus the role
	          // still shows site-less loans.
	          siteCri = siteCri.or(new Criteria(Column.getColumn(table, column), null, 0));
	        }
	        if (cri == null) {
	          cri = siteCri;
	        }
	        else {
	          // The site condition is ANDed onto the existing criteria, so scoping can only narrow
	          // the query.
	          cri = cri.and(siteCri);
	        }
	        query.setCriteria(cri);
	    }
	  }

	@Override
	protected Criteria getSearchCriteriaFromSearchInputs(List<ListInfo.SearchInput> searchInputs, boolean isSearchCondDefault, SelectQuery sq) throws Exception {
		Criteria criteria = null;
		if (searchInputs != null) {
			Iterator itr = searchInputs.iterator();
			while (itr.hasNext()) {
				ListInfo.SearchInput searchInput = (ListInfo.SearchInput) itr.next();
				String fieldName = searchInput.getFieldName();
				if ("status".equals(fieldName)){
					String value = searchInput.getFieldValue();

					if("On Loan - Expired".equalsIgnoreCase(value)){
						criteria = (new Criteria(Column.getColumn("Loan", "ENDTIME"), Long.valueOf(System.currentTimeMillis()), 6)).and(new Criteria(Column.getColumn("Loan", "STATUS"), "On Loan", 0));
						// The iterator's own remove changes the caller's list without a
						// ConcurrentModificationException.
						itr.remove();
					}

				}
			}
		}
		Criteria cr = super.getSearchCriteriaFromSearchInputs(searchInputs, isSearchCondDefault, sq);
		if (criteria != null) {
			// If the base class returns no criteria, the expired-loan condition is used on its
			// own; otherwise the two are ANDed.
			cr = cr != null ? cr.and(criteria) : criteria;
		}
		return cr;
	}

	protected void propagateHistoryToParent(Object id,String operation,String desc,DataObject childDO,NavigationInfo info,List<FieldDiff> historyDiffValues,EntityBeanObject partialObj,Map<String,Long> entityIDMap,JSONObject additionalInfo) throws Exception{

        if (info != null && info.getParentEntity() != null && info.getParentEntity().isHistoryNeeded() && info.getParentEntity().isSubEntityHistoryNeeded()) {
        	if(!entityIDMap.containsKey(this.entity)) {
				// The map is copied before this entity's id is added, so the caller's map is left
				// unchanged.
				Map<String,Long> tmp = new LinkedHashMap();
				tmp.putAll(entityIDMap);
				entityIDMap = tmp;
				entityIDMap.put(this.entity.getName(),(Long)id);
			}
			// Add and delete go to addHistoryForChildOperation, which is empty in this class, so
			// only other operations leave a parent history entry.
			if(!operation.equals("add")&&!operation.equals("delete")){
				addHistoryForChildUpdate(info.getParentId(), this.entity, this.entity.getName()+"_"+operation, desc,historyDiffValues, childDO, entityIDMap,getAdditionalInfoForHistory((Long) id));
            }
            else{
				addHistoryForChildOperation(info.getParentId(), this.entity, this.entity.getName()+"_"+operation, desc, partialObj, childDO, entityIDMap);
            }
        }
    }

	@Override
	protected void addHistoryForChildUpdate(Long id,Entity childEntity,String operationName,String desc, List<FieldDiff> differingValues,DataObject newdo,Map<String, Long> entityIDMap,JSONObject additionalInfo) throws Exception {
		// Child update history is written only for top-level requests, and only when this entity
		// has both history and sub-entity history turned on.
		if(!APIContext.getAPIRequest().isSubRequest()&&this.entity.isHistoryNeeded()&&this.entity.isSubEntityHistoryNeeded()) {
			super.addHistoryForChildUpdate(id, childEntity, operationName, desc, differingValues, newdo, entityIDMap, additionalInfo);
		}
	}

	@Override
	protected List<FieldDiff> getDiff(DataObject olddo,DataObject newdo) throws Exception{
		List<FieldDiff> historyDiffValues=super.getDiff(olddo,newdo);
		EntityOperation operation =  APIContext.getAPIRequest().operation;
		EntityBeanObject newBean = APIContext.getAPIRequest().inputData.getCurrentBeanObject();
		// On ADD, each JSON entry in loaned_assets adds one "asset" diff holding the asset name,
		// followed by one USERID diff holding the loaned-to user id as a string.
		if(operation==EntityOperation.ADD) {
			AssetLoanBean loanBean = (AssetLoanBean) newBean;
			JSONArray loaned_assets = loanBean.getLoanedAssets();
			for(int i = 0; i<loaned_assets.length();i++){
				Object obj=loaned_assets.opt(i);
				if(obj instanceof JSONObject)
				{
					JSONObject loaned_assetJSON = loaned_assets.optJSONObject(i);
					String fieldOrColName = "asset";
					String assetName = "";
					Long assetId = loaned_assetJSON.optJSONObject("asset").optLong("id");
					if(assetId !=null){
						assetName = AssetUtil.getInstance().getAssetName(assetId);
					}
					historyDiffValues.add(new FieldDiff(fieldOrColName, null, assetName));
				}

			}

			JSONObject userJSON = loanBean.getLoanedToUser();
			String newVal = userJSON.optString("id");
			historyDiffValues.add(new FieldDiff("USERID", null, newVal));


			}


		// On UPDATE, COMMENTS entries are removed unless they are the only change. For example,
		// [COMMENTS, ENDTIME] becomes [ENDTIME], while [COMMENTS] alone is kept.
		if(operation.equals(EntityOperation.UPDATE)&&!historyDiffValues.isEmpty()&&!(historyDiffValues.size()==1&&historyDiffValues.get(0).getFieldOrColName().equals("COMMENTS"))) {
			List<FieldDiff> historyDiffValuesChild = new ArrayList<FieldDiff>();
			for (FieldDiff fieldDiff : historyDiffValues) {
				String fieldOrColName = fieldDiff.getFieldOrColName();
				if (!(fieldOrColName.equals("COMMENTS"))) {
					historyDiffValuesChild.add(fieldDiff);
				}
			}
			historyDiffValues = historyDiffValuesChild;
		}
		return historyDiffValues;
	}

	/**
	 * The history description is the comments text from the bean.
	 */
	protected String getHistoryDescription(String operation,EntityBeanObject entityJson) {
		return entityJson.optString("comments");
	}

	/**
	 * Left empty, so child add and delete produce no history entry.
	 */
	protected void addHistoryForChildOperation(Long id, Entity childEntity, String operation, String desc, EntityBeanObject childObj, DataObject childDO,Map<String, Long> entityIDMap) throws Exception {

	}
	/**
	 * Maps add to Created and edit to Updated; Extended or Closed is chosen from the current
	 * request's bean, and any other operation is returned unchanged.
	 */
	protected String getOperationNameForHistory(String operation,Map<String, Long> entityIDMap){
		if(operation.equals("add")){
			operation="Created";
		}
		else if(operation.equals("edit")){
			operation="Updated";

			AssetLoanBean currBean = (AssetLoanBean) APIContext.getAPIRequest().inputData.getCurrentBeanObject();
			List tracked_keys = currBean.getTrackedJSONKeys();
			String internal_operation = (String) APIContext.getAPIRequest().getTransientValue("subRequest");

			if(tracked_keys.contains("extended_to")||"extend".equals(internal_operation)){
				operation="Extended";
			}
			// Checked last so Closed wins: an edit that tracks extended_to and also has a non-zero
			// returned_on is labelled Closed.
			if(currBean.optLong("returned_on")!=0){
				operation="Closed";
			}

		}
		return operation;
	}
}
