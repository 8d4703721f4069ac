/*
 * Adapts the generic entity handler for lifecycle transitions. When a transition is turned into
 * JSON, each rule reference under "during", "after" and "before" is swapped for the full workflow
 * rule, fetched by an internal "wfrule" GET that shares the request's lifecycle transient map.
 * Collection queries for the during and after rule lists join the rule table and sort by its order
 * column. History for add, edit and delete is written into the lifecycle transient object instead
 * of being returned. Before the base class builds or updates the DataObject, the list-valued UI
 * and during-field attributes are copied onto the bean as strings.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.TransitionBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.lifecycle.LifeCycleTransientObject;
import com.calvodex.sdpod.v3api.utils.lifecycle.LifeCycleUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransitionHandler extends DefaultEntityHandler {

    public TransitionHandler(Entity entity) {
        super(entity);
    }
    private static Logger logger=Logger.getLogger(TransitionHandler.class.getName());

    @Override
    protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception 
    {
        // The base conversion runs first, and the entries it puts in the during, after and before
        // sections are read below only for their "id", then replaced in place.
        EntityBeanObject beanObj = super.convertToJSON(apiRequest, dobj);
         
        // The transient map is read once and passed to every nested rule lookup, so each lookup
        // works with the same lifecycle state of this request.
        HashMap transientObject = LifeCycleUtil.getTransientObjectAsMap(apiRequest);

        JSONObject duringObj = beanObj.optJSONObject("during");
        if(duringObj != null)
        {
            JSONArray pre_rules = duringObj.optJSONArray("during_rules");

            if(pre_rules != null)
            {
                // A new array is filled in the original order and put back under the same key. An
                // entry without an "id" makes getLong throw, which aborts the whole conversion.
                JSONArray newPreArr = new JSONArray();
                for(int i = 0; i < pre_rules.length(); i++)
                {
                    Long preRuleId = pre_rules.getJSONObject(i).getLong("id");

                    EntityBeanObject preRuleJSON = getRuleDetails(preRuleId, transientObject);
                    newPreArr.put(preRuleJSON);
                }
                duringObj.put("during_rules", newPreArr);
            }
        }

        JSONObject afterObj = beanObj.optJSONObject("after");
        if(afterObj != null)
        {
            JSONArray post_rules = afterObj.optJSONArray("after_rules");

            if(post_rules != null)
            {
                JSONArray newPostArr = new JSONArray();
                for(int i = 0; i < post_rules.length(); i++)
                {
                    Long postRuleId = post_rules.getJSONObject(i).getLong("id");

                    EntityBeanObject postRuleJSON = getRuleDetails(postRuleId, transientObject);
                    newPostArr.put(postRuleJSON);
                }
                afterObj.put("after_rules", newPostArr);
            }
        }
        
        JSONObject beforeObj = beanObj.optJSONObject("before");
        if(beforeObj != null)
        {
            // Unlike the other two sections, "before" holds a single rule object rather than an
            // array, so it is replaced directly.
            JSONObject before_rule = beforeObj.optJSONObject("before_rule");

            if(before_rule != null)
            {
                Long ruleId = before_rule.getLong("id");

                EntityBeanObject beforeJSON = getRuleDetails(ruleId, transientObject);
                beforeObj.put("before_rule", beforeJSON);
            }
        }
        return beanObj;
    }
  
    /**
     * Fetches one rule through an internal GET on the "wfrule" entity, run as the current API user
     * with the shared transient map, and returns the "wfrule" object from the GET result. The cast
     * expects that object to be an EntityBeanObject, and a response without "wfrule" makes
     * getJSONObject throw.
     */
    public EntityBeanObject getRuleDetails(Long ruleId, HashMap transientObject) throws Exception
    {
        APIRequest ruleGet = SDPAPIUtil.invokeAPICall("wfrule", ruleId, EntityOperation.GET, null, null, null, true, APIContext.getAPIRequest().userId,true,transientObject);
        JSONObject responseObj = ruleGet.er.getResultJSON(EntityOperation.GET);

        EntityBeanObject refEntityBeanObj = (EntityBeanObject) responseObj.getJSONObject("wfrule");
        // "site" is dropped so the embedded rule does not carry that key inside the transition.
        refEntityBeanObj.remove("site");
        
        return refEntityBeanObj;
    }

    @Override
    public SelectQuery getSelectQueryForCollectionField(Field field, Long id) throws Exception {
        // The base query selects the collection rows. For the two rule lists, a join on RULEID to
        // WFRule is added so the rows can be ordered by the rule's ORDERID.
        SelectQuery query = super.getSelectQueryForCollectionField(field, id);
        
        List<SortColumn> sortColumns = null;

        if("during_rules".equals(field.getName()))
        {
            Join duringRuleJoin = new Join("Transition_PreRule", "WFRule", new String[]{"RULEID"}, new String[]{"RULEID"}, 1);
            query.addJoin(duringRuleJoin);
        
            // Any sort columns already on the query are read and ORDERID ascending is appended to
            // them. If there are none, a new list is started.
            sortColumns = query.getSortColumns();
            if(sortColumns == null) {
                sortColumns = new ArrayList<SortColumn>();
            }
            sortColumns.add(new SortColumn(Column.getColumn("WFRule", "ORDERID"), true));
        }
        else if("after_rules".equals(field.getName()))
        {
            Join afterRuleJoin = new Join("Transition_PostRule", "WFRule", new String[]{"RULEID"}, new String[]{"RULEID"}, 1);
            query.addJoin(afterRuleJoin);
            sortColumns = query.getSortColumns();
            if(sortColumns == null) {
                sortColumns = new ArrayList<SortColumn>();
            }
            sortColumns.add(new SortColumn(Column.getColumn("WFRule", "ORDERID"), true));
        }
        
        // Only the two rule fields set sortColumns, so for any other collection field the base
        // query comes back unchanged.
        if(sortColumns != null)
        {
              query.addSortColumns(sortColumns);
        }
        return query;
    }

    protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String desc, DataObject newdo,
            DataObject olddo, NavigationInfo info, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception
    {
        // History entries collect in the lifecycle transient object of the current request. A
        // source or target node name is looked up only when both that node id and the lifecycle
        // module are set; otherwise its key is left out of the details.
        LifeCycleTransientObject lifeCycleTransObj = LifeCycleUtil.getLifeCycleTransientObject(APIContext.getAPIRequest());
        JSONObject detailsJson = new JSONObject();
        JSONObject transitionJson = new JSONObject();
        TransitionBean newTransBean = (TransitionBean) newBean;
        
        if(newTransBean.getSourceNodeID() != null && lifeCycleTransObj.getLifeCycleModule() != null)
        {
            String sourceNodeName = LifeCycleUtil.getInstance(lifeCycleTransObj.getLifeCycleModule()).getNodeName(newTransBean.getSourceNodeID());
            transitionJson.put("source_node", sourceNodeName);
        }
        if(newTransBean.getTargetNodeID() != null && lifeCycleTransObj.getLifeCycleModule() != null)
        {
            String targetNodeName = LifeCycleUtil.getInstance(lifeCycleTransObj.getLifeCycleModule()).getNodeName(newTransBean.getTargetNodeID());
            transitionJson.put("target_node", targetNodeName);
        }
        // The details take the shape {"transition": {"source_node", "target_node", "name"}}, with
        // node names rather than ids.
        transitionJson.put("name", newTransBean.getName());
        detailsJson.put("transition", transitionJson);

        // An add always records an entry. An edit records one only when getDiff finds at least one
        // changed field. Any other operation records nothing.
        if("add".equals(operation))
        {
            LifeCycleUtil.addHistoryInTransientObject(lifeCycleTransObj, "TRANSITION ADDED", null, detailsJson);
        }
        else if("edit".equals(operation))
        {
            List<FieldDiff> historyDiffValues = getDiff(olddo, newdo);
            if(historyDiffValues != null && !historyDiffValues.isEmpty()) 
            {
                LifeCycleUtil.addHistoryInTransientObject(lifeCycleTransObj, "TRANSITION UPDATED", historyDiffValues, detailsJson);
            }
        
        }
        // Null is returned in every case, so no diff list is handed back; the history exists only
        // in the transient object.
        return null;
    }

    protected void propagateHistoryToParent(Object id, String operation, String desc, DataObject childDO,
            NavigationInfo info, List<FieldDiff> historyDiffValues, EntityBeanObject partialObj, Map<String, Long> entityIDMap, JSONObject additionalInfo) throws Exception
    {
        // Only deletes are handled here. The node ids come from the partial object of the deleted
        // transition, and optLong gives 0 when a value is not a number.
        if("delete".equals(operation))
        {
            LifeCycleTransientObject lifeCycleTransObj = LifeCycleUtil.getLifeCycleTransientObject(APIContext.getAPIRequest());
            JSONObject detailsJson = new JSONObject();
            JSONObject transitionJson = new JSONObject();   
            if(partialObj.has("source_node") && partialObj.get("source_node") != null && lifeCycleTransObj.getLifeCycleModule() != null)
            {
                String sourceNodeName = LifeCycleUtil.getInstance(lifeCycleTransObj.getLifeCycleModule()).getNodeName(partialObj.optLong("source_node"));
                transitionJson.put("source_node", sourceNodeName);
            } 
            if(partialObj.has("target_node") && partialObj.get("target_node") != null && lifeCycleTransObj.getLifeCycleModule() != null)
            {
                String targetNodeName = LifeCycleUtil.getInstance(lifeCycleTransObj.getLifeCycleModule()).getNodeName(partialObj.optLong("target_node"));
                transitionJson.put("target_node", targetNodeName);
            }
            // get throws if "name" is absent, so the partial object must carry the transition name
            // for the delete entry to be recorded.
            transitionJson.put("name", (Object)partialObj.get("name"));
            detailsJson.put("transition", transitionJson);
            
            LifeCycleUtil.addHistoryInTransientObject(lifeCycleTransObj, "TRANSITION DELETED", null, detailsJson);
        }
    }  
    
    @Override
    protected DataObject convertToDO(APIRequest apiRequest) throws Exception{
    	// The UI attributes and the during mandatory and optional fields are copied to their
    	// string setters before super.convertToDO builds the DataObject from the bean.
    	// updateDOForEdit repeats the same three steps for edits.
    	TransitionBean transitionBean = (TransitionBean) apiRequest.inputData.getCurrentBeanObject();
        transitionBean.setUiAttributesAsString(transitionBean.getUiAttributes());
        transitionBean.setDuringMandatoryFieldsAsString(transitionBean.getDuringMandatoryFields());
        transitionBean.setDuringOptionalFieldsAsString(transitionBean.getDuringOptionalFields());
        return super.convertToDO(apiRequest);
    }
    
    @Override
    protected void updateDOForEdit(APIRequest apiRequest,DataObject dobj) throws Exception
    {
    	TransitionBean transitionBean = (TransitionBean) apiRequest.inputData.getCurrentBeanObject();
        transitionBean.setUiAttributesAsString(transitionBean.getUiAttributes());
        transitionBean.setDuringMandatoryFieldsAsString(transitionBean.getDuringMandatoryFields());
        transitionBean.setDuringOptionalFieldsAsString(transitionBean.getDuringOptionalFields());
        super.updateDOForEdit(apiRequest, dobj);
    }

		
	@Override
	public JSONArray getPartialData(Object[] valArr, String fieldName) throws Exception
	{
		JSONArray transArray = new JSONArray();
		// When the request being served is for the lifecycle entity, a lookup by the transition's
		// identifier with exactly one value returns one partial bean holding just that id, and no
		// query is made. Any other field or value count gives an empty array, and a non-numeric
		// value makes the Long constructor throw. Requests for other entities use the base lookup.
		if (Entity.getByName("lifecycle").equals(APIContext.getAPIRequest().entity))
		{
			if(entity.getIdentifierField().getName().equals(fieldName) && valArr != null && valArr.length==1)
			{
				EntityBeanObject row = entity.getNewBeanObject();
				row.setPartialObject(true);
				Long id = new Long(valArr[0].toString());
				row.setId(id);
				transArray.put(row);
			}
			return transArray;
		}
		return super.getPartialData(valArr,fieldName);
    }
}
