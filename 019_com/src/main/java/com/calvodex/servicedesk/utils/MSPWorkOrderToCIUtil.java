/*
 * Narrows asset queries for a work order to what a requester may see in a multi-account setup, and
 * deletes asset links from a work order. getModifiedSQL adds a site or account condition, plus a
 * path to assets of the MSP organization owned by the requester or their department. That
 * condition is ANDed onto whatever criteria the query already carries. The single instance is
 * created lazily on first getInstance call and reused.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.List;
import java.util.logging.Logger;

public class MSPWorkOrderToCIUtil extends WorkOrderToCIUtil{
	
	private static Logger logger = Logger.getLogger(MSPWorkOrderToCIUtil.class.getName());
	private static MSPWorkOrderToCIUtil instance = null;
	
	public static MSPWorkOrderToCIUtil getInstance(){
		
		if(instance == null){
			
			instance = new MSPWorkOrderToCIUtil();
		}
		return instance;
	}
	
	protected SelectQuery getModifiedSQL(SelectQuery sql, Long siteID,Long requesterId) throws Exception {
		  if(sql != null && siteID != null){
			  Criteria newCrit = null;
			  boolean isAllowedToViewAccCIs = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("Requester_WOAssetView", "View_All_Sites");
			  Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(requesterId);
			  
			  // The left join keeps resources that have no owner row. The inner join on SITEID
			  // drops resources whose site has no AccountSiteMapping row.
			  sql.addJoin(new Join("Resources","ResourceOwner",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},Join.LEFT_JOIN));
			  sql.addJoin(new Join("Resources","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
			  // Matches assets of the MSP organization account owned by the requester or by the
			  // requester's department, whatever site the work order is on.
			  Criteria mspAssetCriteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), AccountUtil.getInstance().getMSPOrganization(), QueryConstants.EQUAL).and(new Criteria(Column.getColumn("ResourceOwner", "USERID"), requesterId, QueryConstants.EQUAL).or(new Criteria(Column.getColumn("ResourceOwner", "DEPTID"), deptID, QueryConstants.EQUAL)));
			  // Example: with siteID 5 and the flag false, the result is SITEID = 5 OR (MSP
			  // account AND (owner = requester OR dept = requester's dept)).
			  if(isAllowedToViewAccCIs){
				  Long accId = AccountUtil.getInstance().getAccountForSite(siteID);
				  newCrit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
			  }else{
				  newCrit = new Criteria(Column.getColumn("Resources", "SITEID"), siteID, QueryConstants.EQUAL);
			  }
			  newCrit=newCrit.or(mspAssetCriteria);
			  Criteria crit = sql.getCriteria();
			  // A query with no prior criteria takes the new condition alone, since there is
			  // nothing to AND it with.
			  if(crit == null){
				  crit = newCrit;
			  }else{
				  crit = crit.and(newCrit);
			  }
			  sql.setCriteria(crit);
		  }
		  return sql;
	  }
	
	public void removeAssetsForWorkOrder(Long requestId, List<Long> assetIds) throws Exception{
		
		// A null or empty list skips the delete, so no IN clause with zero values is built.
		if(assetIds != null && !assetIds.isEmpty()){
			
			Criteria crit = new Criteria(Column.getColumn("WorkOrderToCI", "WORKORDERID"), requestId, QueryConstants.EQUAL);
			crit = crit.and(new Criteria(Column.getColumn("WorkOrderToCI", "CIID"), assetIds.toArray(), QueryConstants.IN));
			
			ResourcesUtil.getInstance().delete(crit);
		}
	}

}
