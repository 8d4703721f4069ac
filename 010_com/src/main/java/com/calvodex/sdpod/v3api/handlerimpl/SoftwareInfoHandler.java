/*
 * Authorizes and scopes API access to software-info records by the site of the workstation they
 * belong to. isAuthorized reads the workstation id from the bean and runs
 * restrictedAccessValidation on it. Only if that passes does it defer to the parent handler's
 * check, and any exception on either path yields false. For list queries,
 * applyScopingRulesForSelectQuery acts only for restricted users. It adds left joins from
 * SoftwareInfo through SystemInfo and Resources to ResourceLocation, then has addSiteCriteria add
 * the current user's site filter to the query.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.software.util.SoftwareUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftwareInfoHandler extends DefaultEntityHandler {

    public SoftwareInfoHandler(Entity entity) {
        super(entity);
    }

    /**
     * Users not under restricted access for "Assets" pass at once. For a workstation with a site,
     * the user passes only if UserSiteMapping holds a row for this user and that site. For a
     * workstation with no site, the user passes only if they hold the "Resources not in any site"
     * role. Any exception is logged and treated as a denial.
     */
    public boolean restrictedAccessValidation(Long wsId) {
        try {
            Object wsSiteId = SoftwareUtil.getInstance().getWorkstationSite(wsId);
            ServiceDeskUtil sdeskUtil = ServiceDeskUtil.getInstance();
            Long userId = sdeskUtil.getUserId();
            boolean restrictedAccess=false;
            restrictedAccess = sdeskUtil.isRestrictedAccess("Assets", userId);
            if( !restrictedAccess ){
                return true;
            }
            if(wsSiteId != null){

                SelectQuery qry = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
                String[] siteID = {"SITEID"};
                // The inner join means a mapping row counts only when its site also has a
                // SiteDefinition row.
                Join join = new Join("UserSiteMapping", "SiteDefinition", siteID, siteID, Join.INNER_JOIN);
                qry.addJoin(join);
                Criteria cri = (new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL)).and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), wsSiteId, QueryConstants.EQUAL));
                qry.setCriteria(cri);
                qry.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
                DataObject dobj = DataAccessUtil.getInstance().get(qry);
                // The table is present in the result only when at least one mapping row matched,
                // so its presence serves as the "user belongs to this site" test.
                if (dobj.containsTable("UserSiteMapping")) {
                    return true;
                }
                return false;
            }
            else {
                boolean isNotinanySiteRole = ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site");
                if(!isNotinanySiteRole){
                    return false;
                }
                return true;
            }
        }catch (Exception e){
            LOGGER.log(Level.INFO, "Exception while authorization in software Info validation", e);
        }
        return false;
    }

    public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
        if( ServiceDeskUtil.getInstance().isRestrictedAccess() ){
            String[] wsId = { "WORKSTATIONID" };
            Join softwareInfoJoin = new Join("SoftwareInfo", "SystemInfo", wsId, wsId, Join.LEFT_JOIN);
            query.addJoin(softwareInfoJoin);
            String[] rId = {"RESOURCEID"};
            // Joins SystemInfo.WORKSTATIONID to Resources.RESOURCEID, so the workstation id is
            // used as the resource id.
            Join resourceJoin = new Join("SystemInfo", "Resources", wsId, rId, Join.LEFT_JOIN);
            query.addJoin(resourceJoin);

            Join resourceLocationJoin = new Join("Resources", "ResourceLocation", rId, rId, Join.LEFT_JOIN);
            query.addJoin(resourceLocationJoin);
            // The site filter for the current user is added to the query after the joins above are
            // in place.
            ServiceDeskUtil.getInstance().addSiteCriteria(query, null, ServiceDeskUtil.getInstance().getUserId());
        }
    }

    @Override
    public boolean isAuthorized(AuthInfo authInfo, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) {
        try {
            // With no bean, only the parent authorization applies.
            if(eob != null){
                // If the bean has no workstation object or id, this read throws, and the catch
                // below denies access.
                JSONObject wsObj = eob.getJSONObject("workstation");
                Long wsId = wsObj.getLong("id");
                if(restrictedAccessValidation(wsId) == false){
                    return false;
                }
            }
            return super.isAuthorized(authInfo, definedRoles, eob, apiRequest);
        } catch (Exception e){
            LOGGER.log(Level.INFO, "Exception while authorization in software info", e);
        }
        return false;
    }



}
