/*
 * Narrows the parent's user group query to one account and supplies the message key used for
 * duplicate groups.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.calvodex.servicedesk.setup.form.UserGroupsDefForm;

public class MSPUserGroupsDefAction extends UserGroupsDefAction{ 
		
	public MSPUserGroupsDefAction() throws Exception {
		super();
	}

	@Override
	protected SelectQuery getSelectQuery(UserGroupsDefForm f) throws Exception {
		SelectQuery sq = super.getSelectQuery(f);
		Criteria cri = sq.getCriteria();
		// The value stored under key "1" in the thread's MSPThreadLocal map is ANDed into the
		// parent's criteria as the AccountSiteMapping ACCOUNTID to match.
		cri = cri.and(new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),(String)MSPThreadLocal.get().get("1"),QueryConstants.EQUAL));
		sq.setCriteria(cri);
		return sq;
	}
	
	protected String getDuplicateMessage(){
		return "sdp.msp.admin.usergroup.duplicate";
	}

}
