/*
 * Adds MSP account scoping to change queries: users whose requester account is not the MSP
 * organization are limited to changes at sites mapped to their account. Scoping is a SITEID IN
 * subquery on AccountSiteMapping, built by getRequesterAccountScopingCriteria and used both by the
 * overridden restriction method and by getSiteCriteria. getallowedValuesForSiteInChange fills a
 * site field's choices from the user's sites.
 */
package com.adventnet.servicedesk.change;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Map;

public class MSPChangeManagementUtil extends ChangeManagementUtil{
	
	private static MSPChangeManagementUtil mspCmUtil = null;
	
	public static MSPChangeManagementUtil getInstance(){
		if(mspCmUtil == null){
			mspCmUtil = new MSPChangeManagementUtil();
		}
		return mspCmUtil;
	}
	
	@Override
	public Criteria getSiteAndGroupRestrictionCriteriaForChange(String siteId,String tableAlias,Boolean toIncludeSharedChanges,Long userID) throws Exception{
		// Null alias and user default to "ChangeDetails" and the current user before the parent
		// criteria is built.
		if(tableAlias == null){
			tableAlias = "ChangeDetails";//No I18N
		}
		if(userID == null){ 
			userID = ServiceDeskUtil.getInstance().getUserId();
		}
		Criteria sgtCrit = super.getSiteAndGroupRestrictionCriteriaForChange(siteId,tableAlias,toIncludeSharedChanges,userID); 
		Long requesterAccountID = AccountUtil.getInstance().getRequesterAccount(userID);
		Long mspAccountId = AccountUtil.getInstance().getMSPOrganization();
		// Users of the MSP organization keep only the parent criteria; any other account is ANDed
		// with its site scoping.
		if(!mspAccountId.equals(requesterAccountID)){
			Criteria mspCri = getRequesterAccountScopingCriteria(tableAlias, "SITEID", requesterAccountID);//No I18N
			// A null parent criteria means no restriction, so the scoping alone becomes the
			// result.
			if(sgtCrit == null){
				sgtCrit = mspCri;
			}
			else{
				sgtCrit = sgtCrit.and(mspCri);
			}
		}
		return sgtCrit;
	}
		
	/*
	 * Technicians get the site criteria; other users are scoped by the sites of their requester account
	 */
	public Criteria getSiteCriteria(String tableAlias,Long userID) throws Exception{
		Criteria siteCrit = null;
		if(ServiceDeskUtil.getInstance().isTechnicianCheck(userID)){
			siteCrit = HdSelectQueryUtil.getInstance().getSiteCriteria(userID, tableAlias, "SITEID");//No I18N
		}
		else{
			Long requesterAccountID = AccountUtil.getInstance().getRequesterAccount(userID);
			siteCrit = getRequesterAccountScopingCriteria(tableAlias, "SITEID", requesterAccountID);//No I18N
		}
		return siteCrit;
	}

	/**
	 * Yields tableAlias.columnAlias IN (SITEID of AccountSiteMapping rows with this ACCOUNTID).
	 * Example: account 5 mapped to sites 10 and 11 matches only rows whose site is 10 or 11.
	 */
	public Criteria getRequesterAccountScopingCriteria(String tableAlias,String columnAlias,Long requesterAccountID) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));//No I18N
        sql.addSelectColumn(Column.getColumn("AccountSiteMapping","SITEID"));//No I18N
        sql.setCriteria(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"),requesterAccountID,QueryConstants.EQUAL));//No I18N
        DerivedColumn derivedCol = new DerivedColumn("SITEID",sql);//No I18N
		return new Criteria(Column.getColumn(tableAlias,columnAlias),derivedCol,QueryConstants.IN);
	}
	
    public void getallowedValuesForSiteInChange(FieldDetail fd,Long userId,boolean isOverWrite,Object siteval) throws Exception {
      // On overwrite, the field's default replaces siteval unless it equals the integer 0, and the
      // chosen value is written back to the field.
      if(isOverWrite == true){
        Object siteObj = fd.getDefaultValue();
        if(!siteObj.equals(0)){
          siteval = siteObj;
        }
        fd.setValue(siteval);
      }
      // siteval must be a Long or null at this point, or the cast throws ClassCastException.
      Long siteId = (Long) siteval;
      
      Map siteMap = MSPDeskUtil.getInstance().getUserSites(userId);
      // The role check takes no user id, unlike getUserSites; for change managers the selected
      // site is added even when it is not among the user's sites, but only if its name resolves.
      if(ServiceDeskUtil.getInstance().isUserContainsRole("SDChangeManager") && !siteMap.containsKey(siteId)){//No I18N
        String siteName = ServiceDeskUtil.getInstance().getSiteName(siteId);
        if(siteName != null){
          siteMap.put(siteId,siteName);
        }
      }
      // Allowed values come from the site map with 0L as the default entry.
      fd.setAllowedValues(HdServiceDeskUtil.getAsArrayListWithDefault(siteMap,0L));
    }
}
