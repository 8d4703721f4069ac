/*
 * Limits which AaaRole rows the role entity lists or offers as allowed values. Both the
 * allowed-values query and list scoping join AaaRoleToCategory with a left join and SDRoles with
 * an inner join. Both then apply the criteria from getAllRolesCriteria, which starts from roles of
 * the current AAA service with no category row and then drops or adds role names depending on the
 * build type, enabled modules, site settings, help-desk setup state and the caller's roles.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoleEntityHandler extends PartialDataHandler {
	public RoleEntityHandler(Entity entity) {
		super(entity);
	}
	
	@Override
	protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception{
		SelectQuery query = super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest);
		// These joins are needed because getAllRolesCriteria filters on AaaRoleToCategory; the
		// inner join to SDRoles also keeps only roles that have an SDRoles row.
		query.addJoin(new Join("AaaRole","AaaRoleToCategory", new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},Join.LEFT_JOIN));
		query.addJoin(new Join("AaaRole","SDRoles", new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},Join.INNER_JOIN));
		return query;
	}
	
	protected Criteria getBaseCriteriaForAllowedValues(Criteria toReturn, Entity referringEntity, Field referringField, Long referringEntityId,JSONObject thisEntityJSON,ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		// The role criteria are ANDed onto any incoming criteria, or used alone when none is
		// given.
		if(toReturn != null) {
			toReturn = toReturn.and(getAllRolesCriteria());
		}
		else {
			toReturn = getAllRolesCriteria();
		}
		return toReturn;
	}
	
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
			// List scoping replaces any existing criteria on the query with the role criteria
			// instead of combining them, and does not call the inherited scoping.
			query.addJoin(new Join("AaaRole","AaaRoleToCategory", new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},Join.LEFT_JOIN));
			query.addJoin(new Join("AaaRole","SDRoles", new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},Join.INNER_JOIN));
			try {
				query.setCriteria(getAllRolesCriteria());
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new SDPAPIException(4004 ,e.getMessage());
			}
	}

	protected Criteria getAllRolesCriteria() throws Exception {
		Long serviceID = ServiceDeskUtil.getInstance().getAaaServiceID();
		Criteria serviceIDCrit = new Criteria(Column.getColumn("AaaRole","SERVICE_ID"),serviceID,QueryConstants.EQUAL);
		// The null comparison on the left-joined AaaRoleToCategory.ROLE_ID keeps only roles
		// without a category row.
		Criteria criteria = new Criteria(Column.getColumn("AaaRoleToCategory","ROLE_ID"),null,QueryConstants.EQUAL);
		criteria = criteria.and(serviceIDCrit);
		Boolean isHelpDeskCreation = MDHSettings.getInstance().isHelpDeskCreationInProcess();
		Boolean isHelpDeckUpdation = MDHSettings.getInstance().isHelpDeskUpdateInProcess();
		if (ServiceDeskUtil.getInstance().isAssetBuild()) {
			criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"SDGuest", QueryConstants.NOT_EQUAL));
			if (AssetUtil.isRemote) {
				criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"AERemoteControl", QueryConstants.NOT_EQUAL));
				criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"SDReport", QueryConstants.NOT_EQUAL));
			}
		}
		// SDChangeManager is hidden while the change module is off, but not during help-desk
		// creation or update, which also lifts the SDAdmin exclusion for site admins below.
		if ((!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) && (!isHelpDeskCreation) && (!isHelpDeckUpdation)) {
			Criteria itilCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), "SDChangeManager", QueryConstants.NOT_EQUAL);
			criteria = criteria.and(itilCrit);
		}
		if ((!ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule")) || (AssetUtil.isRemote)) {	
			criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"EnableCMDB", QueryConstants.NOT_EQUAL));
		}
		if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") && (!isHelpDeskCreation) && (!isHelpDeckUpdation)) {
			criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"SDAdmin", QueryConstants.NOT_EQUAL));
		}
		if ((!ServiceDeskUtil.getInstance().isSiteEnabled()) || (!MDHSettings.getInstance().isITHelpdesk())) {
			criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"SDSiteAdmin", QueryConstants.NOT_EQUAL));
		}
		Criteria sdAppRoleCrit = new Criteria(new Column("AaaRole", "NAME"),"SDApprovePO",QueryConstants.NOT_LIKE);
		criteria = criteria.and(sdAppRoleCrit);
		// For IT help desks the four listed roles are added as an OR alternative to all the
		// conditions built so far, not as another AND.
		if (MDHSettings.getInstance().isITHelpdesk()) {
			Criteria conCri = new Criteria(Column.getColumn("AaaRole", "NAME"),"DCAdmin", QueryConstants.EQUAL);
			conCri = conCri.or(new Criteria(Column.getColumn("AaaRole", "NAME"),"DCGuest", QueryConstants.EQUAL));
			conCri = conCri.or(new Criteria(Column.getColumn("AaaRole", "NAME"),"MDMPAdmin", QueryConstants.EQUAL));
			conCri = conCri.or(new Criteria(Column.getColumn("AaaRole", "NAME"),"MDMPGuest", QueryConstants.EQUAL));
			criteria = criteria.or(conCri);
		}
		// The space roles are dropped only outside asset builds when the Space module is off; this
		// AND comes after the OR above.
		if ((!ServiceDeskUtil.getInstance().isAssetBuild()) && (!ServiceDeskUtil.getInstance().isModuleEnabled("Space"))) {
			Criteria spaceCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), new String[]{"SDSpaceAdmin", "SDSpaceManager"}, QueryConstants.NOT_IN);
			criteria = criteria.and(spaceCrit);
		}
		return criteria;
	}


}
