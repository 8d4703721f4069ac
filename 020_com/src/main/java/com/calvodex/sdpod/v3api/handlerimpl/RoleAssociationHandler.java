/*
 * Controls access, allowed values, scoping and counting for the role association entities (region,
 * site, department, organization and support group). Asset builds are refused at authorization.
 * For users without SDAdmin, support group association queries are narrowed to queues in their own
 * sites, for both single-record and list queries. Allowed org_role or group_role values are
 * filtered by the OrgRoles associated entity that matches the association type. For grouped
 * support group lists that ask for a total count, handleSortField must run before getMetrics in
 * the same request, because it leaves the grouped query in the request's transient value
 * for_total_count.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.ListResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.DButilities;
import com.calvodex.sdpod.v3api.utils.RoleAssociationUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleAssociationHandler extends AdminEntityHandler {
    
    private static Logger logger = java.util.logging.Logger.getLogger(RoleAssociationHandler.class.getName());
    public RoleAssociationHandler(Entity entity) {
        super(entity);
    }

    //override isAuthorized
    //not authorized in asset builds
    //metainfo and allowed_values of support group role associations are allowed only for admins and site admins

    @Override
    public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
    	// Asset builds deny every role association entity, before any role check runs.
    	if(ServiceDeskUtil.getInstance().isAssetBuild()){
    		return false;
    	}
   
    	// For support group associations, the metainfo and allowed_values convenience operations
    	// need SDAdmin or SDSiteAdmin; other operations and other association entities fall
    	// through to the inherited check.
    	if("support_group_role_association".equals(entity.getName()) 
    			&& ("metainfo".equals(apiRequest.convenienceOperationName)
    			|| "allowed_values".equals(apiRequest.convenienceOperationName))  
    			&& !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
    			&& !ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) 
    	{
    		return false;
    	}
	return super.isAuthorized(info, definedRoles, eob, apiRequest);
    }

    //override get name for this entity as it has no name field
    @Override
    protected String getNameFieldValueForEntity(Entity entity, DataObject dataObject, List<FieldDiff> historyDiffValues) throws Exception{
        // Association records have no name field, so history entries get no name value from here.
        return null;
    }
    
    @Override
	protected Object getNameForReferEntity(Object value, Field field) throws Exception {
		// Values referring to user, technician or orguser are returned as the raw id; other
		// referenced entities are looked up and replaced by their name when the partial data has
		// one, e.g. an org_role id becomes that role's name.
		if(!"user".equals(field.getRefEntityName()) && !"technician".equals(field.getRefEntityName()) &&  !"orguser".equals(field.getRefEntityName())){
			JSONObject partialData = SDPAPIUtil.getRefEntityPartialData( field.getRefEntity(), (Long) value);
			if(partialData.has("name")){
				value = partialData.get("name");
			}
		}
		return value;
	}
    
     
    @Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit,  Entity referEnt,  Long id, Field referringField, Object referEntData, Object currentValueInDB , ArrayList<Join> joins, APIRequest apiRequest) throws Exception {
    	String associatedEntity = null;
		// Maps the owning association entity to the OrgRoles.ASSOCIATEDENTITY value its org_role
		// choices must carry, e.g. site_role_association offers only roles with SITE; group_role
		// on support_group_role_association maps to GROUP.
		if ("org_role".equals(referringField.getName())) {
			String entityName = entity.getName();
			if ("region_role_association".equals(entityName)) {
				associatedEntity = "REGION";
			} else if ("site_role_association".equals(entityName)) {
				associatedEntity = "SITE";
			} else if ("department_role_association".equals(entityName)) {
				associatedEntity = "DEPARTMENT";
			} else if ("organization_role_association".equals(entityName)) {
				associatedEntity = "ORG";
			}
		} else if ("group_role".equals(referringField.getName())	&& "support_group_role_association".equals(entity.getName())) {
			associatedEntity = "GROUP";
		}
		// When no mapping applies (another field or another entity), the base criteria are
		// returned unchanged.
		if(associatedEntity != null) {
			// A null base criteria is replaced by the new condition instead of having it ANDed on.
			if (baseCrit == null) {
				baseCrit =  new Criteria(Column.getColumn("OrgRoles","ASSOCIATEDENTITY"), associatedEntity, 2);
			} else {
				baseCrit = baseCrit.and(new Criteria(Column.getColumn("OrgRoles","ASSOCIATEDENTITY"), associatedEntity, 2));
			}
		}
		return baseCrit;
	}
    //if current loggedin user is not a admin and if it a support group association
    //populate groups and its site which is allowed for that user 

    @Override
    public SelectQuery getSelectQueryForEntityGet(Long id)throws Exception{
        SelectQuery query = super.getSelectQueryForEntityGet(id);
        // Only users without SDAdmin on support group associations are narrowed, so a site admin
        // is still limited. The join to QueueDefinition lets the query keep only queues in the
        // user's sites that are not deleted, ANDed onto any existing criteria.
        if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && "support_group_role_association".equals(entity.getName())){
            Criteria crit = query.getCriteria();
            Vector sites = ServiceDeskUtil.getInstance().getSites(APIContext.getLoggedInUserId(), null);
            Join join1 = new Join("QueueRoleToUserMapping","QueueDefinition", new String[]{"QUEUEID"}, new String[]{"QUEUEID"}, 1);
            query.addJoin(join1);
            Criteria siteCrit = new Criteria(Column.getColumn("QueueDefinition","SITEID"), sites.toArray(), 8);
            siteCrit = siteCrit.and(new Criteria(Column.getColumn("QueueDefinition","ISDELETED"),false, 0));
            crit = (crit==null)? siteCrit:crit.and(siteCrit);
            query.setCriteria(crit);
        }
        return query;
    }
    @Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
		// Same site restriction as the single-record query, applied to list queries after the
		// inherited scoping and using the request's user id instead of the logged-in user from the
		// context.
		super.applyScopingRulesForSelectQuery(query,apiRequest);
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && "support_group_role_association".equals(entity.getName())){
            Vector sites = ServiceDeskUtil.getInstance().getSites(apiRequest.userId, null);
            Criteria crit = query.getCriteria();
            Join join1 = new Join("QueueRoleToUserMapping","QueueDefinition", new String[]{"QUEUEID"}, new String[]{"QUEUEID"}, 1);
            query.addJoin(join1);
            Criteria siteCrit = new Criteria(Column.getColumn("QueueDefinition","SITEID"), sites.toArray(), 8);
            siteCrit = siteCrit.and(new Criteria(Column.getColumn("QueueDefinition","ISDELETED"),false, 0));

            crit = (crit==null)? siteCrit:crit.and(siteCrit);
            query.setCriteria(crit);
        }
	}
    @Override
    public APIResult handleOperation(APIRequest apiRequest) throws Exception {
        // Only support group associations with a convenience operation are intercepted; asset
        // builds reject them with error 4002, and names other than the two below go to the
        // inherited handler.
        if ("support_group_role_association".equals(apiRequest.entity.getName()) && apiRequest.convenienceOperationName != null) {
        	if(ServiceDeskUtil.getInstance().isAssetBuild()){
         		throw new SDPAPIException(4002);
         	}
            if ("remove_grouproletouser_associations".equals(apiRequest.convenienceOperationName)) {
                return RoleAssociationUtil.getInstance().deleteSupportGroupRoleToUserAssociations(apiRequest);
            } else if ("get_unassociated_supportgroups".equals(apiRequest.convenienceOperationName)) {
                return RoleAssociationUtil.getInstance().getUnassociatedSupportGroups(apiRequest);
            }
        }
        return super.handleOperation(apiRequest);
    }

    @Override
    protected void handleSortField(ListInfo input, SelectQuery query) throws Exception {
    	super.handleSortField(input, query);
        // With a total count requested on a grouped support group list, every sort column missing
        // from the group-by list is appended, e.g. group by [A] and sort by [B, A] gives group by
        // [A, B], so the grouped query can still sort. The finished query is stored as the
        // for_total_count transient value for getMetrics.
        if ("support_group_role_association".equals(entity.getName()) && input.getTotalCount() && input.getGroupByFields()!=null){
            List<Column> groupByColumns = query.getGroupByClause().getGroupByColumns();
            List<SortColumn> sortColumns = query.getSortColumns();
            for (int i=0; i<sortColumns.size(); i++) {
                if(!groupByColumns.contains(sortColumns.get(i).getColumn())) {
                    groupByColumns.add(sortColumns.get(i).getColumn());
                }
            }
            query.setGroupByClause(new GroupByClause(groupByColumns));
            APIRequest apiRequest = APIContext.getAPIRequest();
			apiRequest.setTransientValue("for_total_count", query);
        }
    }

    @Override
    public ListResponse getMetrics(ListInfo input, APIRequest apiRequest) {
        ListResponse response = super.getMetrics(input, apiRequest);
        if ("support_group_role_association".equals(entity.getName()) && input.getTotalCount() && input.getGroupByFields()!=null){
            Long count = null;
            // Relies on handleSortField having stored the grouped query; the range is cleared so
            // the count covers every group rather than one page, e.g. five groups with a page size
            // of two still count as five.
            SelectQuery query = (SelectQuery)apiRequest.getTransientValue("for_total_count");
            try {
            	Range range = query.getRange();
            	query.setRange(null);
                List<Object[]> result = DButilities.getInstance().executeAndGetValueFromDB(query, false);
                count =  Long.valueOf(result.size());
                query.setRange(range);
            } catch (Exception e) {
				logger.log(Level.INFO, "Exception in getting total_count for "+ entity.getName()+" entity getlist call.");
            }
            if(count!=null) {
                response.setTotalCount(count);
            }
        }
        return response;
    }
}
