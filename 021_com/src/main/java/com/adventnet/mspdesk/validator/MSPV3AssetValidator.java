/*
 * Supplies custom validation criteria on an asset column for a v3 entity. The criteria exclude
 * assets assigned to the bean's requester, assets of that requester's department, and rows that
 * are both shared with the target account's CI and at an MSP organization site. Combined, the
 * result reads: not a user asset AND not a department asset AND (not shared with the account OR
 * not at an organization site).
 */
package com.adventnet.mspdesk.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.validator.util.MSPV3ValidationFWUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

public class MSPV3AssetValidator extends MSPV3DataBaseModelValidator{
		
	private static Logger logger = Logger.getLogger(MSPV3AssetValidator.class.getName());

	@Override
	protected Criteria getCustomCriteria(Column baseColumn, EntityBeanObject currentBean, ArrayList<Long> targetColumnValues) throws Exception{
		// A non-numeric requester value makes parseLong throw, and the exception passes out of
		// this method.
		Long userID = Long.parseLong(MSPV3ValidationFWUtil.getInstance().getFieldValueIfExists(currentBean, "requester"));
		Long deptID = ServiceDeskUtil.getInstance().getUserDeptID(userID);
		Hashtable userAssetsMap = AssetUtil.getInstance().getAssetsByUser(userID);
		Hashtable deptAssetsMap = AssetUtil.getInstance().getAssetsByDept(deptID);
		// Both exclusions use the key sets of the returned maps, so only the keys of each asset
		// map matter here.
		Criteria criteria = new Criteria(baseColumn,userAssetsMap.keySet().toArray(),QueryConstants.NOT_IN);
		criteria = criteria.and(new Criteria(baseColumn,deptAssetsMap.keySet().toArray(),QueryConstants.NOT_IN));
		criteria = criteria.and(getShareAssetCriteria(targetColumnValues));
		return criteria;
	}
	
	private Criteria getShareAssetCriteria(ArrayList<Long> targetColumnValues) throws Exception {
		// Only the first target value is read, as the account id, so an empty list throws
		// IndexOutOfBoundsException.
		String accCiId = AccountUtil.getInstance().getCIIDForAccount(targetColumnValues.get(0).toString());
        SelectQueryImpl subQuery = new SelectQueryImpl(Table.getTable("CIRelationships"));//No I18N
        subQuery.addSelectColumn(Column.getColumn("CIRelationships", "CIID2"));//No I18N
        Criteria subCrit = new Criteria(Column.getColumn("CIRelationships", "CIID"), new Long(accCiId), QueryConstants.EQUAL);//No I18N
        subQuery.setCriteria(subCrit);
        DerivedColumn column = new DerivedColumn("CIID2",subQuery);//No I18N
        // Uses the alias "res" instead of baseColumn's table, so it only resolves in a query that
        // defines that alias.
        Criteria saCrit = new Criteria(Column.getColumn("res", "CIID"),column,QueryConstants.NOT_IN);
        Long orgAccId = AccountUtil.getInstance().getMSPOrganization();
        HashMap accountSiteMap = AccountUtil.getInstance().getAccountSiteMap(new Long[] {orgAccId},null, 0);
        ArrayList sites = (ArrayList) accountSiteMap.get(orgAccId);
        // An OR here means a row is excluded only if it is both related to the account CI and
        // sited at an MSP organization site.
        saCrit = saCrit.or(new Criteria(Column.getColumn("res", "SITEID"),sites.toArray(),QueryConstants.NOT_IN));
        return saCrit;
	}
}
