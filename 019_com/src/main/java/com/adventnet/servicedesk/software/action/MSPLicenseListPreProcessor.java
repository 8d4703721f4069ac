/*
 * Filters the license list query by account and adds the account to one organization label.
 * getModifiedSQL takes the account from the cookie when the user is authorized for it, and
 * otherwise from key "1" of MSPThreadLocal, then stores it in the session. It then inner-joins
 * SWLicenseAccountMapping with an EQUAL on that account. For "0" under restricted access, it uses
 * an IN over the list at key "13" instead. renderCellValue appends a license's account to
 * organization names that equal one localized label.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.flexilistview.util.FlexColumn;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class MSPLicenseListPreProcessor extends LicenseListPreProcessor{
	
	public SelectQuery getModifiedSQL(SelectQuery query) throws Exception
	{
		SelectQuery sql = super.getModifiedSQL(query);
		
		HttpServletRequest request = getServletRequest();
		
		String accountId =  CommonAssetUtil.getInstance().getCookieValue(request, "persistentaccountid");
		// the cookie counts only when it names one of the user's accounts
		if(accountId != null && !AccountUtil.getInstance().isUserAuthorizedForAccount(accountId))
			accountId = null;
		if(accountId==null)
			accountId = (String)MSPThreadLocal.get().get("1");
		if(accountId != null)
		{
			// Unlike the allocation preprocessor, this sets the session attribute for "0" as well.
			getServletRequest().getSession().setAttribute("persistentAccountId",accountId);
			
		    Criteria accountCriteria;
		    
	    	if(accountId.equals("0"))
	    	{
	    		// Account "0" without restricted access returns the parent query unfiltered, with
	    		// no join added.
	    		if(!ServiceDeskUtil.getInstance().isRestrictedAccess())
	    		{
	    			return sql;
	    		}
	    		else
	    		{
					ArrayList accountsList = (ArrayList)MSPThreadLocal.get().get("13");
					accountCriteria = new Criteria(Column.getColumn("SWLicenseAccountMapping","ACCOUNTID"),accountsList.toArray(),QueryConstants.IN);
	    		}
	    	}
	    	else
	    	{
	    		accountCriteria = new Criteria(Column.getColumn("SWLicenseAccountMapping","ACCOUNTID"), accountId ,QueryConstants.EQUAL);
	    	}
	    	Join join_acc = new Join("SoftwareLicenses","SWLicenseAccountMapping",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},Join.INNER_JOIN);
    		sql.addJoin(join_acc);
    		Criteria old_criteria = sql.getCriteria();
    		
    		// The parent's criteria are kept by ANDing the account condition onto them.
    		if(old_criteria != null)
    		{
    			accountCriteria = old_criteria.and(accountCriteria);
    		}

    		sql.setCriteria(accountCriteria);
		}
		
	    return sql;
	}
	
	public String renderCellValue(FlexColumn columnObj, String viewName, Long userId, Object value, DataSet ds) throws Exception
	{
		String cellValue = super.renderCellValue(columnObj,viewName, userId, value, ds);
		// Only the NAME column of SDOrganization is changed; every other cell keeps the parent's
		// text.
		if(columnObj.tablename.equals("SDOrganization") && columnObj.name.equals("NAME"))
		{
			// The suffix is added only when the cell equals the bundle text for that key, with the
			// account looked up by the row's RESOURCEID. Example: text "Org" with account "Beta"
			// gives "Org(Beta)", while a null account leaves the text unchanged.
			if(new SDResourceBundle(getServletRequest()).getString("sdp.admin.leftpanel.helpdesk.organization.home1").equals(cellValue)){
				Long softwareId = (Long)ds.getValue("RESOURCEID");
				String softwareAccount = MSPAssetUtil.getInstance().getSoftwareAccount(softwareId);
				if(softwareAccount!=null)
					cellValue+="("+softwareAccount+")";
			}
		}
		return cellValue;
	}
}
