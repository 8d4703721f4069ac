/*
 * Validates role association input for support groups and sites. For support group associations,
 * validateAndPreProcess works out the group id from the body's id, from the parent record, or from
 * a name plus an optional site. It checks that a user without the SDAdmin role can reach that
 * group through their sites, and that the given user is mapped to the group as a technician.
 * checkAndFillRefEntityIDs removes a site with id -1 from site associations before the parent
 * fills references. doInternalFieldCheck skips internal field checks for site and region
 * associations.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.DButilities;
import com.calvodex.sdpod.v3api.utils.RoleAssociationUtil;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RoleAssociationValidator extends DefaultEntityValidator {

    private static final Logger LOGGER = Logger.getLogger(RoleAssociationValidator.class.getName());

    public RoleAssociationValidator(Entity entity) {
        super(entity);
    }

    @Override
    public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
        try {
            // Parent preprocessing runs before any of the group or user checks.
            super.validateAndPreProcess(oldBean, newBean);
            if (entity.getName().equals("support_group_role_association")) {
                // -1 marks the group as not yet resolved, and the later checks treat both -1 and
                // null that way.
                Long qid = -1L;
                String qName = "";
                JSONObject qJson = null;
                if (newBean.has("support_group")) {
                    qJson = newBean.getJSONObject("support_group");
                } else {
                    // The parent id is used only when the body has no support_group; a body group
                    // takes priority.
                    qid = newBean.getParentInfo().getParentId();
                }
                if ((qid == -1L) && qJson != null) {
                    if (qJson.has("id")) {
                        qid = qJson.getLong("id");
                    } else {
                        // Without an id, a name is needed; getString throws JSONException if it is
                        // also missing.
                        qName = qJson.getString("name");
                        Long siteId = null;
                        // The site only narrows the name lookup. A site id is preferred over a
                        // site name, and no site leaves siteId null.
                        if (qJson.has("site")) {
                            JSONObject siteJson = qJson.getJSONObject("site");
                            if (siteJson.has("id")) {
                                siteId = siteJson.getLong("id");
                            } else if (siteJson.has("name")) {
                                siteId = AssetUtil.getInstance().getSiteId(siteJson.getString("name"));
                            }
                        }
                        qid = RoleAssociationUtil.getInstance().getQueueID(qName, siteId);
                    }
                }
                // SDAdmin users skip this scope check. Others need a group that exists, is not
                // deleted, and sits in one of the logged-in user's sites.
                if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && (qid != null && qid != -1L)){
                    Vector sites = ServiceDeskUtil.getInstance().getSites(APIContext.getLoggedInUserId(), null);
                    SelectQuery query = new SelectQueryImpl(Table.getTable("QueueDefinition"));
                    Column countColumn = Column.getColumn("QueueDefinition", "QUEUEID").count();
                    query.addSelectColumn(countColumn);
                    Criteria queueCrit = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), qid, 0);
                    queueCrit = queueCrit.and(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), sites.toArray(), 8));
                    queueCrit = queueCrit.and(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), false, 0));
                    query.setCriteria(queueCrit);
                    Long count = DButilities.getInstance().executeAndGetCountFromDB(query, 1);
                    // A count of zero means the group is outside the caller's sites or deleted,
                    // and the error is reported on support_group.
                    if(count == 0){
                        throw new SDPAPIException(4001, "support_group");
                    }
                }
                // The user object is required; getJSONObject throws if it is missing.
                JSONObject userJson = newBean.getJSONObject("user");
                Long userId = -1L;
                // An id is preferred over a name. With neither present, userId stays -1 and fails
                // below.
                if (userJson.has("id")) {
                    userId = userJson.getLong("id");
                } else if (userJson.has("name")) {
                    userId = ServiceDeskUtil.getInstance().getUserID(userJson.getString("name"));
                }
                // Fails when the group or user is unresolved, or when the user is not mapped to
                // the group. All three cases report the same USER error.
                if ((qid == null || qid == -1L) || (userId == -1L) || !RoleAssociationUtil.getInstance().checkGroupTechMap(qid, userId)) {
                    LOGGER.log(Level.SEVERE, "Invalid user provided in input data");
                    throw new SDPAPIException(4001, "USER");
                }
            }
        } catch (SDPAPIException sdpApiEx) {
            throw sdpApiEx;
        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    public void checkAndFillRefEntityIDs(EntityBeanObject oldBean, EntityBeanObject newBean, APIRequest apiRequest) throws Exception {
        if(apiRequest.entity.getName().equals("site_role_association")){
            if(newBean.has("site")){
                if(newBean.getEntityBeanObject("site") != null){
                    EntityBeanObject siteJSON = newBean.getEntityBeanObject("site");
                    if(siteJSON.has("id")){
                        // A site id of -1 removes the site key entirely, so the parent reference
                        // filling never sees it.
                        if(siteJSON.getLong("id") == -1){
                            newBean.remove("site");
                        }
                    }
                }
            }
        }
        super.checkAndFillRefEntityIDs(oldBean, newBean, apiRequest);
    }
    
    @Override
    protected boolean doInternalFieldCheck(Field field, EntityOperation oper, EntityBeanObject currentBean) throws SDPAPIException {
        APIRequest apiRequest = APIContext.getAPIRequest();
        // Site and region associations return true without any internal field check.
        if(apiRequest.entity.getName().equals("site_role_association") || apiRequest.entity.getName().equals("region_role_association")){
            return true;
        }
        // Every other entity uses the overload that also takes the request's import flag.
        return doInternalFieldCheck(field, oper, apiRequest.requestPolicy.isImport, currentBean);
    }
    
}
