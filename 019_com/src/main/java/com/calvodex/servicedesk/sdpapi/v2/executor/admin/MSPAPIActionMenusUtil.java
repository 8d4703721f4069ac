/*
 * Passes the action-menu search criteria through MSPDCCommonUtil.excludeUnimplementedMenus before
 * the inherited setSearchCriteria applies them to the query; one shared instance is created
 * eagerly.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.admin;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.servicedesk.setup.util.MSPDCCommonUtil;

public class MSPAPIActionMenusUtil extends SDPAPIActionMenusUtil {
	
	private static MSPAPIActionMenusUtil mspReqUtil = new MSPAPIActionMenusUtil();
	
	public static MSPAPIActionMenusUtil getInstance(){
		return mspReqUtil;
	}

	@Override
	protected void setSearchCriteria(SelectQueryImpl sq, Criteria searchFieldCriteria) {
		Criteria cri = MSPDCCommonUtil.excludeUnimplementedMenus(searchFieldCriteria);
		super.setSearchCriteria(sq, cri);
	}
}
