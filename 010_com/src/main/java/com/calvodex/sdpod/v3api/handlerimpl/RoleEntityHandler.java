/*
 * Narrows the roles offered as allowed values for a field that refers to a role. The parent
 * handler's allowed-values query gets a join from AaaRole to AaaRoleToCategory.
 * getAllRolesCriteria then builds conditions from the Aaa service id, the build type, the enabled
 * modules, the help desk setup state and the caller's roles. The two overrides depend on each
 * other, because the criteria use AaaRoleToCategory columns that exist only through that join.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoleEntityHandler extends PartialDataHandler{

	public RoleEntityHandler(Entity entity) {
		super(entity);
	}
	
    @Override
    protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception
    {
        SelectQuery sql = super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest);
		// This join brings in AaaRoleToCategory, whose ROLE_ID is tested against null in
		// getAllRolesCriteria; without the join that condition has no table to refer to.
		sql.addJoin(new Join("AaaRole", "AaaRoleToCategory", new String[]
		{"ROLE_ID"}, new String[]
		{"ROLE_ID"}, 1));
		return sql;
    }

    protected Criteria getBaseCriteriaForAllowedValues(Criteria toReturn, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception
    {
        // Criteria passed in are kept and ANDed with the role conditions; a null input yields the
        // role conditions alone.
        if(toReturn != null)
        {
            toReturn = toReturn.and(getAllRolesCriteria());
        }
        else
        {
            toReturn = getAllRolesCriteria();
        }
        return toReturn;
    }
    
    protected Criteria getAllRolesCriteria() throws Exception
	{
		// Starts from a null test on the joined ROLE_ID plus a match on the current Aaa service
		// id, and each later condition is ANDed onto this chain.
		Long serviceID = ServiceDeskUtil.getInstance().getAaaServiceID();
		Criteria serviceIDCrit = new Criteria(Column.getColumn("AaaRole", "SERVICE_ID"), serviceID, 0);
		Criteria criteria = new Criteria(Column.getColumn("AaaRoleToCategory", "ROLE_ID"), null, 0);
		criteria = criteria.and(serviceIDCrit);
		// Both help desk flags are read once; while either is true, the SDChangeManager and
		// SDAdmin conditions below are not added.
		Boolean isHelpDeskCreation = MDHSettings.getInstance().isHelpDeskCreationInProcess();
		Boolean isHelpDeckUpdation = MDHSettings.getInstance().isHelpDeskUpdateInProcess();
		if(ServiceDeskUtil.getInstance().isAssetBuild())
		{
			criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"SDGuest", 1));
			if(AssetUtil.isRemote){
				criteria  = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"AERemoteControl", 1));
				criteria  = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"SDReport", 1));
			}
		}
		if (!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule") && !isHelpDeskCreation && !isHelpDeckUpdation){
			Criteria itilCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), "SDChangeManager", 1);
			criteria = criteria.and(itilCrit);
		}
		// Either the CMDB module being off or a remote build alone is enough to add the EnableCMDB
		// condition.
		if (!ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") || (AssetUtil.isRemote)){
			criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"),"EnableCMDB", 1));
		}
		if (
				  ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") &&
				  !isHelpDeskCreation && !isHelpDeckUpdation
				) {
				criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"), "SDAdmin", 1));
				}
		if (!(ServiceDeskUtil.getInstance().isSiteEnabled()) || !MDHSettings.getInstance().isITHelpdesk()) {
			criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"), "SDSiteAdmin", 1));
		}
		Criteria sdAppRoleCrit = new Criteria( new Column("AaaRole", "NAME"), "SDApprovePO", 3);
		criteria = criteria.and(sdAppRoleCrit);
		if(MDHSettings.getInstance().isITHelpdesk())
		{
			Criteria conCri = new Criteria(Column.getColumn("AaaRole", "NAME"),"DCAdmin",0);
			conCri = conCri.or(new Criteria(Column.getColumn("AaaRole", "NAME"),"DCGuest",0));
			conCri = conCri.or(new Criteria(Column.getColumn("AaaRole", "NAME"),"MDMPAdmin",0));
			conCri = conCri.or(new Criteria(Column.getColumn("AaaRole", "NAME"),"MDMPGuest",0));
			// This ORs the whole chain built so far, so a role satisfying this group passes even
			// if it fails every condition above.
			criteria = criteria.or(conCri);
		}
		return criteria;  
	}
}
