/*
 * Limits technician list queries to technicians of the sites the logged-in user belongs to, by
 * adding an IN criterion on SDUser.USERID to the select query. Entities other than "technician"
 * fall back to the parent scoping rules.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.ArrayList;
import java.util.Map;

public class MSPTechnicianEntityHandler extends TechnicianEntityHandler{
	public MSPTechnicianEntityHandler(Entity entity) throws Exception
   	{
	   super(entity);
   	}
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception
    	{

		if("technician".equals(entity.getName()))
		{ // Scope technicians by the sites of the current user.
		
	   		Map sites = null;
	   		Map techs = null;
	   		// The current user's site keys feed the technician lookup; only the key sets of both
	   		// maps are used, so the map values play no part in the filter.
	   		sites = MSPDeskUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getUserId());
			techs = MSPDeskUtil.getInstance().getTechniciansForSites(sites.keySet(), true);
			ArrayList list = ServiceDeskUtil.getInstance().getMapKeysAsList(techs);
	   		Criteria techCriteria = new Criteria(Column.getColumn("SDUser","USERID"), list.toArray(), QueryConstants.IN);
        		Criteria cri = query.getCriteria();
		        // The technician filter is ANDed onto any existing criteria so earlier filters
		        // still apply; with none present it becomes the whole criteria.
		        if(cri != null)
        		{
        	    		query.setCriteria(cri.and(techCriteria));
		        }
		        else
        		{
        	    		query.setCriteria(techCriteria);
        		}
		}
		else
		{
			super.applyScopingRulesForSelectQuery(query,apiRequest);
		}
	}
}
