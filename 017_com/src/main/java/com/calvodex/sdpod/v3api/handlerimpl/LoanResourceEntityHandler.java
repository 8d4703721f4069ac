/*
 * Handles loaned assets. UPDATE requests with the convenience operations "extend" or "return" go
 * to AssetLoanUtil, and the outcome comes back as messages. Every other request goes to the cached
 * base handler, and any failure that is not an SDPAPIException becomes error 4004.
 * Restricted-access users get site-scoped list queries. A direct top-level access to an unreturned
 * loan resource is given navigation info pointing at its loan. History diffs drop COMMENTS unless
 * it is the only change, add returned_by and the asset name, and use the comments as the
 * description.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.LoanResourceBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanResourceEntityHandler extends CachedEntityHandler {

	public LoanResourceEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws Exception {
		// The convenience operation name chooses the loan action; UPDATE with any other name falls
		// through to the base handler.
		String operationName = apiRequest.convenienceOperationName;
		EntityOperation operation = apiRequest.operation;
		try
		{	
			if(operation == EntityOperation.UPDATE){
				if( ("extend").equals(operationName) ){
					JSONObject inputJSON = apiRequest.inputData.getInputJSON();
					List<EntityMessages> resultMessages = new ArrayList<EntityMessages> ();
					EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(operationName);
					if(inputJSON!= null){
						// Reads the new end time from extend_to.value; comments default to an
						// empty string when absent.
						Long extendTo = inputJSON.optJSONObject("extend_to").optLong("value");
						String comments =  inputJSON.optString("comments");
						JSONArray assetArray = inputJSON.optJSONArray("asset");
						try{
							// A failure while extending is turned into a FAILED message instead of
							// an exception, and finally attaches whatever messages exist either
							// way.
							resultMessages.addAll(AssetLoanUtil.getInstance().extendAssetsLoan(assetArray, extendTo, comments));
						}
						catch(Exception e){
							EntityMessages em = new EntityMessages();
							em.addLocalizedMesasge(MessageType.FAILED, "sdp.asset.loan.extend.failure");
							resultMessages.add(em);
						}
						finally{
							er.addMessages(resultMessages);
						}
					}
					// Without input JSON, the response carries no messages.
					return new APIResult(er);
				}
				else if( ("return").equals(operationName) ){
					JSONObject inputJSON = apiRequest.inputData.getInputJSON();
					List<EntityMessages> resultMessages = new ArrayList<EntityMessages> ();
					EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(operationName);
					Long returned_by = null;
					// returned_on defaults to the current time when the input does not give one.
					Long returned_on = System.currentTimeMillis();
					if(inputJSON.optJSONObject("returned_by") != null){
						returned_by =  inputJSON.optJSONObject("returned_by").optLong("id");
					}	
					if(inputJSON.optJSONObject("returned_on") != null){
						returned_on =  inputJSON.optJSONObject("returned_on").optLong("value");
					}
					String comments =  inputJSON.optString("comments");
					try{
						JSONArray assetArray = inputJSON.optJSONArray("asset");
						// The utility's message list replaces the empty one; if it throws, the
						// empty list gets the failure message instead.
						resultMessages = AssetLoanUtil.getInstance().returnLoanedAssets(assetArray, null, returned_on, returned_by, comments);
					}
					catch(Exception e){
						EntityMessages em = new EntityMessages();
						em.addLocalizedMesasge(MessageType.FAILED, "sdp.asset.loan.return.failure");
						resultMessages.add(em);
					}
					finally{
						er.addMessages(resultMessages);
					}
					return new APIResult(er);
				}
			}
			return super.handleOperation(apiRequest);
		} 
		catch (Exception e) {
			// SDPAPIException errors pass through unchanged; any other exception is reported as
			// 4004.
			if(e instanceof SDPAPIException)
			{
				throw e;
			}
			throw new SDPAPIException(4004);
		}
	}
	
	public void applyScopingRulesForSelectQuery(SelectQuery query,APIRequest apiRequest) throws Exception
	{
		Boolean isRestrictedAccess = false;
		// A failure while checking restricted access is swallowed, which leaves the query
		// unscoped.
		try {isRestrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess();} catch(Exception e) {e.getMessage();}
		if(isRestrictedAccess){
			String resIds[] = {"RESOURCEID"};
			// Left joins by RESOURCEID from LoanResources to Resources and ResourceLocation, then
			// the current user's site criteria are added.
			query.addJoin(new Join("LoanResources", "Resources", resIds, resIds, Join.LEFT_JOIN));
			query.addJoin(new Join("Resources", "ResourceLocation", resIds, resIds, Join.LEFT_JOIN));
			ServiceDeskUtil.getInstance().addSiteCriteria(query, null, ServiceDeskUtil.getInstance().getUserId()); 
		}
	}
	
	/**
	 * Applies only to top-level requests without navigation. For each entity that uses this one,
	 * it looks up the unreturned loan row with this id. When one is found, it builds navigation
	 * with that entity as parent and LOANID as the parent id.
	 */
	public NavigationInfo modifyNavigationInfo(Long entityId,NavigationInfo info) throws Exception {
		if (! APIContext.getAPIRequest().isSubRequest()) {
			if (info == null) {
				List<Entity> parent = entity.getEntitiesThatUseMe();
				for (int i =0;i<parent.size();i++) {
					Entity ent = parent.get(i);
					Long loanId = null;
					SelectQuery sQuery = new SelectQueryImpl(Table.getTable("LoanResources"));
					sQuery.addSelectColumn(Column.getColumn("LoanResources","*"));
					sQuery.setCriteria(new Criteria(Column.getColumn("LoanResources", "ISRETURNED"), false, QueryConstants.EQUAL));
					// This second setCriteria ANDs onto the first, giving ISRETURNED = false AND
					// LOANRESOURCEID = entityId.
					sQuery.setCriteria(sQuery.getCriteria().and(new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), entityId, QueryConstants.EQUAL)));
					DataObject daOb = DataAccessUtil.getInstance().get(sQuery);
					if(!daOb.isEmpty()){
						Row resRow = daOb.getRow("LoanResources");
						if(resRow != null)
						{
							loanId = (Long) resRow.get("LOANID");
						}
					}
					Field id =  ent.getIdentifierField();
					if (loanId != null) {
						// The previous info is passed along, so with several parent entities each
						// match wraps the one before it.
						info = new NavigationInfo(ent, loanId, id, info);
					}
				}
			}
		}
		return info;
	}
	
	@Override
	protected List<FieldDiff> getDiff( DataObject olddo, DataObject newdo) throws Exception
	{
		List<FieldDiff> historyDiffValues = super.getDiff(olddo, newdo);
		// Sub-requests and empty diffs are returned unchanged.
		if(!(APIContext.getAPIRequest().isSubRequest()) && !historyDiffValues.isEmpty()) 
		{
			// Drop the comments diff unless it is the only change
			if(!(historyDiffValues.size() == 1 && historyDiffValues.get(0).getFieldOrColName().equals("COMMENTS")))
			{
				// For example, [COMMENTS] is kept as is, while [COMMENTS, STATUS] becomes
				// [STATUS].
				List<FieldDiff> historyDiffValuesChild = new ArrayList<FieldDiff>();
				for (FieldDiff fieldDiff : historyDiffValues)
				{
					String fieldOrColName = fieldDiff.getFieldOrColName();
					if(!fieldOrColName.equals("COMMENTS"))
					{
						historyDiffValuesChild.add(fieldDiff);
					}
				} 
				historyDiffValues = historyDiffValuesChild;
			}
			
			InputData inputJSON = APIContext.getAPIRequest().inputData;
			// Record the returning user and the asset name in the history
			LoanResourceBean loanBean =(LoanResourceBean)inputJSON.getCurrentBeanObject();
			JSONObject userJSON = loanBean.getReturnedBy();
			if(userJSON != null)
			{
				String newVal = userJSON.optString("id");
				// returned_by is recorded with no old value and the user id as the new value.
				historyDiffValues.add(new FieldDiff("returned_by", null, newVal));
			}
			Long resourceId = loanBean.getAsset().optLong("id");
			if(resourceId != null){
				
				String assetName = loanBean.getAssetName();
				if(assetName == null)
					assetName = AssetUtil.getInstance().getAssetName(resourceId);
				historyDiffValues.add(new FieldDiff("asset",null, assetName));
			}
		}
		return historyDiffValues;
	}
	
	/**
	 * The history description is the comments text alone; the operation is not used.
	 */
	protected String getHistoryDescription(String operation, EntityBeanObject entityJson)
	{
		String comments = entityJson.optString("comments");
		return comments;
	}
}
