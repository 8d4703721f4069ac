/*
 * Fills a dynamic user's requester form as the parent does. Then, when the user's domain leads to
 * an account with a default site, it presets the form's site to that site and its department to
 * the site's unassigned department.
 */
package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;

public class MSPDynamicUserImpl extends DynamicUserImpl {
	@Override
	protected RequesterDefForm setValuesInForm(String userName,String userPassword,String domainName)throws Exception
	{
	
	
		RequesterDefForm reqForm = super.setValuesInForm(userName,userPassword,domainName);
		
		// Goes from DomainInfo to DomainAccountMapping by DOMAINID, then to AccountDefinition by
		// ACCOUNTID = ORG_ID, reading only DEFAULTSITEID for the given domain name.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("DomainInfo"));
        sql.addJoin(new Join("DomainInfo", "DomainAccountMapping", new String[]{"DOMAINID"}, new String[]{"DOMAINID"}, 2));
        sql.addJoin(new Join("DomainAccountMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, 2));
        sql.addSelectColumn(Column.getColumn("AccountDefinition", "DEFAULTSITEID"));
        sql.setCriteria(new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, 0));
    	String siteId = DBUtilities.getInstance().getOneValue(RelationalAPI.getInstance().getSelectSQL(sql));
    	 
    	// When no site id comes back, the form keeps the site and department the parent set.
    	if (siteId != null) {
    	reqForm.setSite(siteId);
    	// The site id arrives as text, so it is parsed to a long for the lookup, and the
    	// department that comes back is stored in its string form.
    	String department = MSPDeskUtil.getInstance().getUnassignedDepartmentForSite(new Long(siteId).longValue())+"";
    	reqForm.setDeptName(department);
    	}
    	
    	return reqForm;
	}
	
	
	
}
