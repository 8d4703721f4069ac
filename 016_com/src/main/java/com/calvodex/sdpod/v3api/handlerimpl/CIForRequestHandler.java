/*
 * Lists configuration items for requests by extending the parent's base select query with joins.
 * Inner joins go from CI through Resources and ComponentDefinition to ComponentType, and left
 * joins add ResourceLocation and ResourceOwner. applyScopingRulesForSelectQuery then narrows the
 * query by site, but only for users holding the "Restrict site access" role. It builds an IN
 * filter on the user's sites, optionally ORs in CIs with no site, and ANDs the result onto any
 * existing criteria.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Vector;

public class CIForRequestHandler extends DefaultEntityHandler
{


	public CIForRequestHandler(Entity entity)
	{
		super(entity);
	}

	
	@Override
	protected SelectQuery getSelectQueryWithoutSelectColumns() throws Exception
	{
		SelectQuery ciSQL = super.getSelectQueryWithoutSelectColumns();
		// The column arrays pair up by position, giving CI.CIID = Resources.CIID.
		String resCol[] =
		{
			"CIID"
		};
		String ciCol[] =
		{
			"CIID"
		};
		// The inner joins drop CIs that lack a resource, component definition or component type
		// row. The two left joins below keep resources that have no location or owner.
		Join join = new Join("CI", "Resources", ciCol, resCol, Join.INNER_JOIN);
		ciSQL.addJoin(join);
		
		Join join1 = new Join("Resources", "ComponentDefinition", new String[]{"COMPONENTID"}, new String[]{"COMPONENTID"}, Join.INNER_JOIN);
		ciSQL.addJoin(join1);

		Join join2 = new Join("ComponentDefinition", "ComponentType", new String[]{"COMPONENTTYPEID"}, new String[]{"COMPONENTTYPEID"}, Join.INNER_JOIN);
		ciSQL.addJoin(join2);
        
		Join join3 = new Join("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN);
		ciSQL.addJoin(join3);
		
		Join joinOwner = new Join("Resources", "ResourceOwner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN);
		ciSQL.addJoin(joinOwner);
		return ciSQL;
	}

	public void applyScopingRulesForSelectQuery(SelectQuery query , APIRequest apiRequest) throws Exception{
		// Users without this role get the query back unchanged.
		if(ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access")){
			Criteria ciScopeCriteria = null;
	    	Vector userSites=ServiceDeskUtil.getInstance().getSites(ServiceDeskUtil.getInstance().getUserId());
	    	// An empty site list adds no IN filter, so the only filter may then be the null-site
	    	// one.
	    	if(userSites.size() > 0 ){
	    		ciScopeCriteria = new Criteria(Column.getColumn("CI", "SITEID"), userSites.toArray(), QueryConstants.IN);
	    	}
	    	if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
				if(ciScopeCriteria != null){
    		    	// For example, sites [1,2] plus this role give SITEID IN (1,2) OR SITEID =
    		    	// null.
    		    	ciScopeCriteria = ciScopeCriteria.or(new Criteria(Column.getColumn("CI", "SITEID"), null, QueryConstants.EQUAL));
				}else{
		    		ciScopeCriteria = new Criteria(Column.getColumn("CI", "SITEID"), null, QueryConstants.EQUAL);
		    	}
	    	}
	    	// When neither filter was built, the query is left as it is.
	    	if(ciScopeCriteria !=null){
		    	Criteria queryCriteria = query.getCriteria();
	    		if(queryCriteria != null){
		    		// ANDed with the existing criteria so the site scope narrows the query rather
		    		// than replacing it.
		    		query.setCriteria(queryCriteria.and(ciScopeCriteria));
	    		}else{
		    		query.setCriteria(ciScopeCriteria);
	    		}
	    	}
		
    	}
	}

}
