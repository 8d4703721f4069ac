/*
 * Narrows the users offered as allowed values for a request approval's "approver" field to those
 * tied to the request's account. The parent handler's criteria is built first; only when the
 * referring field is "approver" and the request has an account is an account-based criteria merged
 * into it. One instance is created when the class loads and is returned by getInstance.
 */
package com.calvodex.servicedesk.workorder.approval.handler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

public class MSPRequestMLAHandler extends RequestMLAHandler
{

	private static MSPRequestMLAHandler requestMLAHandler = null; 
	/**
	 * Created eagerly in the static block, so getInstance never returns null and needs no locking.
	 */
	static
	{
		requestMLAHandler = new MSPRequestMLAHandler();
	}
	public static MSPRequestMLAHandler getInstance()
	{
		return requestMLAHandler;
	}
	private Logger logger = Logger.getLogger(MSPRequestMLAHandler.class.getName());
	
	/**
	 * Any other field, or a request with no account, gets the parent's criteria unchanged.
	 */
	@Override
	public Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id, Field referringField, Object referEntData, Object currentValueInDB, ArrayList<Join> joins, APIRequest apiRequest) throws Exception
	{
		baseCrit = super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntData, currentValueInDB, joins, apiRequest);
		if("approver".equals(referringField.getName())) 
		{
			String entityName = apiRequest.getEntityOrRelationshipName();
			// The request id is resolved from the API request's entity name and navigation info,
			// not passed in directly.
			Long requestId = MultiLevelApprovalUtil.getInstance().getModuleId(entityName, apiRequest.navigationInfo);
			Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
			if(accountId != null)
			{
				// Technician ids mapped to the account are selected in a subquery and used as an
				// IN target, so the membership test runs in the database.
				SelectQuery subQuery = new SelectQueryImpl(Table.getTable("TechnicianAccountMapping"));
				subQuery.addSelectColumn(Column.getColumn("TechnicianAccountMapping", "TECHNICIANID"));
				subQuery.setCriteria(new Criteria(Column.getColumn("TechnicianAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
				DerivedColumn dc = new DerivedColumn("TECHNICIANID", subQuery);
				Criteria accountUsersCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), dc, QueryConstants.IN);
				// A user qualifies either as a technician of the account or as a requester mapped
				// to the same account.
				accountUsersCrit = accountUsersCrit.or(new Criteria(Column.getColumn("RequesterAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
				boolean allowMSPUsersAsApprovers = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("ApprovalRestriction", "AllowMSPUsersAsApprovers");
				
				// When the global setting is on, requesters of the MSP organization's own account
				// are also accepted, widening the OR chain by one more branch.
				if(allowMSPUsersAsApprovers)
				{
					accountUsersCrit = accountUsersCrit.or(new Criteria(Column.getColumn("RequesterAccountMapping", "ACCOUNTID"), AccountUtil.getInstance().getMSPOrganization(), QueryConstants.EQUAL));
				}
				baseCrit = APIFrameworkUtil.mergeCriteria(baseCrit, accountUsersCrit);
			}
		}
		return baseCrit;
	}
}
