/*
 * Handles software list records. For restricted users, queries are scoped by site through
 * SoftwareInfo, which links each SOFTWAREID to a WORKSTATIONID. When software allowed values are
 * offered, software already listed for the workstation is hidden. Authorization is skipped for
 * requests that are not from a client, that skip basic validation, or that are imports.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftwareHandler extends DefaultEntityHandler {

private static Logger logger = Logger.getLogger(AssetUtil.class.getName());
	
	public SoftwareHandler(Entity entity) {
		super(entity);
	}

	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception 
	{
		// Only under restricted access, SoftwareList is left-joined to SoftwareInfo so that the
		// site tables can attach through WORKSTATIONID; the current user's site criteria are added
		// after that.
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
			 String[] basecol = { "SOFTWAREID" };
		     String[] refcol = { "SOFTWAREID" };
		     Join sofInfo = new Join("SoftwareList", "SoftwareInfo", basecol, refcol, Join.LEFT_JOIN);
		     query.addJoin(sofInfo);
		     ServiceDeskUtil.getInstance().addSiteTables(query, "WORKSTATIONID", "SoftwareInfo");
		     ServiceDeskUtil.getInstance().addSiteCriteria(query, null, ServiceDeskUtil.getInstance().getUserId());
		}	 
	} 
	@Override
	public SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception
    {
        SelectQuery sql = super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest);
        // This applies only to the software field when the navigation has a grandparent with an
        // id, and that id is used as the workstation.
        if(referringField.getName().equals("software") && apiRequest.navigationInfo!=null && apiRequest.navigationInfo.getGrandParentInfo()!=null && apiRequest.navigationInfo.getGrandParentInfo().getParentId()!=null){
        	SelectQuery subquery = new SelectQueryImpl(Table.getTable("SoftwareInfo"));
        	subquery.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREID"));
        	Criteria tmpCri = new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"),apiRequest.navigationInfo.getGrandParentInfo().getParentId(),QueryConstants.EQUAL);
            subquery.setCriteria(tmpCri);
        	DerivedColumn column = new DerivedColumn("WORKSTATIONID",subquery);
        	// Keeps software whose SOFTWAREID is not among those SoftwareInfo lists for that
        	// workstation; setCriteria replaces whatever criteria the parent query carried.
        	Criteria cri = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"),column,QueryConstants.NOT_IN);
        	if(cri != null){
				sql.setCriteria(cri);
			}
        }
        return sql;
    }
	
	@Override
	public boolean isAuthorized(AuthInfo authInfo, JSONArray definedRoles, EntityBeanObject eob,APIRequest apiRequest) {
		// These requests are authorized without any role check.
		if(!apiRequest.requestPolicy.fromClient || apiRequest.requestPolicy.skipBasicValidation || apiRequest.requestPolicy.isImport)
		{
			return true;
		}
		
		boolean isAuthorized = false;		
		try
		{
			// The returned value is the parent's decision; if the parent call throws, the catch
			// logs it at INFO and false is returned.
			isAuthorized = super.isAuthorized(authInfo, definedRoles, eob, apiRequest);
			ServiceDeskUtil sdeskUtil = ServiceDeskUtil.getInstance();
		
			Long userId = apiRequest.userId;
			boolean restrictedAccess=false;
			ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site");
			restrictedAccess = sdeskUtil.isRestrictedAccess("Assets", userId);
			if(restrictedAccess){
				EntityOperation originalEntityOperation = authInfo.originalEntityOperation;
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO,"Exception while authorization in software",e);
		}
		
		return isAuthorized;
	}	
	
}
