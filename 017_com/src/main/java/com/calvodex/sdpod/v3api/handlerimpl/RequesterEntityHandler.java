/*
 * Narrows the user list to requesters by adding, to the parent's filter criteria, the condition
 * that HelpDeskCrew.TECHNICIANID is null. Users with a technician id in that table are left out.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.logging.Logger;

public class RequesterEntityHandler extends UserHandler {
	private static Logger logger = Logger.getLogger(RequesterEntityHandler.class.getName());
	
	public RequesterEntityHandler(Entity entity) {
		super(entity);
	}
	
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException{
		// The parent result must be non-null, since and is called on it directly; the combined
		// criteria is reassigned and returned.
		Criteria cri = super.getFilterCriteria(sq, input, navigationInfo);
		cri = cri.and(new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), (Object)null, QueryConstants.EQUAL));
		return cri;
	}
}
