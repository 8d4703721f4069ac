/*
 * Restricts account advisory records by caller type and guards access and deletion.
 * applyScopingRulesForSelectQuery adds row filters on top of the inherited scoping. isAuthorized
 * turns away non-technicians while the requester advisory feature is off, and only then defers to
 * the inherited check. handleDelete refuses deletion when the parent account is inactive.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.util.logging.Logger;

import org.json.JSONArray;

public class AccountAdvisoryHandler extends DefaultEntityHandler {

	private static Logger logger = Logger.getLogger(AccountAdvisoryHandler.class.getName());
	
	public AccountAdvisoryHandler(Entity entity) {
		super(entity);
	}
    
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query,APIRequest apiRequest) throws Exception {
		super.applyScopingRulesForSelectQuery(query, apiRequest);
		Criteria crit = query.getCriteria();
		// Technicians holding ViewAccounts get no extra filter, other technicians see only enabled
		// advisories, and non-technicians see only advisories marked to show to requesters.
		if(ServiceDeskUtil.getInstance().isTechnician()){
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccounts")) {
				Criteria enabledCrit = new Criteria(Column.getColumn("AccountAdvisory", "ISENABLED"), true, QueryConstants.EQUAL);
				// The new filter is combined with any criteria the inherited scoping set, rather
				// than replacing it.
				if (crit != null) {
					crit = crit.and(enabledCrit);
				} else {
					crit = enabledCrit;
				}
			}
		}else {
			Criteria reqCrit = new Criteria(Column.getColumn("AccountAdvisory", "SHOWTOREQUESTER"), true, QueryConstants.EQUAL);
			if (crit != null) {
				crit = crit.and(reqCrit);
			} else {
				crit = reqCrit;
			}
		}
		// crit stays null only when no criteria existed and none was added, for example for a
		// technician with ViewAccounts; in that case the query is left as it is.
		if (crit != null) {
			query.setCriteria(crit);
		}
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles,EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		// With the feature flag off, non-technicians get false without reaching the parent check;
		// with the flag on, every caller goes to the parent.
		if(!FeatureConfigurator.IS_REQUESTERS_ADVISORY_ENABLED){
			if(!ServiceDeskUtil.getInstance().isTechnicianCheck(apiRequest.userId)){
				return false;
			}
		}
		return super.isAuthorized(info, definedRoles, eob, apiRequest);
	}

	@Override
	public void handleDelete(DataObject entityDO, APIRequest apiRequest,
			EntityBeanObject entityJSON) throws DataAccessException, Exception {
		// The parent id from the navigation path is treated as the account id; deletion under an
		// inactive account fails with 4007 before the parent delete runs.
		Long accountId = apiRequest.navigationInfo.getParentId();
		if(AccountUtil.getInstance().isInactiveAccount(accountId)) {
			throw new SDPAPIException("sdp.msp.account.inactive.noedit", 4007);
		}
		super.handleDelete(entityDO, apiRequest, entityJSON);
	}
}
