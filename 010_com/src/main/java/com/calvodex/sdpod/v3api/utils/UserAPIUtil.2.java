package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {

    Set<String> personalInfoAPIKeyList = new HashSet<>();
    Set<String> defaultAPIKeySkiplist = new HashSet<>();

    public Criteria getBaseCriteriaForAllowedValues(Long userID, String entityName) throws Exception {

        Criteria toReturn = null;
        if (!isEsmDirectory(entityName)) {
            toReturn = getPortalUserCriteria();
        } else {
            toReturn = getSDUserCriteria();
        }


        // Non-admins under restricted access see entities from their physical sites or their
        // logical sites. Technicians get only the logical-site part.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ServiceDeskUtil.getInstance().isRestrictedAccess() && !"technician".equals(entityName)) {
            //For non-admins include entities based on the site they are associated with

            Criteria cri = getCriteriaForPhysicalSites(userID).or(getCriteriaForLogicalSites(userID, entityName));
            toReturn = toReturn.and(cri);
        } //Technicians are restricted by logical sites only
        else if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ServiceDeskUtil.getInstance().isRestrictedAccess() && "technician".equals(entityName)) {

            Criteria cri = getCriteriaForLogicalSites(userID, entityName);
            toReturn = toReturn.and(cri);
        }
        return toReturn;
    }


    public Criteria getSDUserCriteria() throws Exception {
        return new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
    }

    public Criteria getPortalUserCriteria() throws Exception {
        return new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0);
    }

    /*
      1.Based on the sites user is associated get the departments present in those sites
      2.From these departments get users in those departments.
      3.If user contains the role "Resources not in any site" externally add the criteria "SITEID is null".
      */
    public Criteria getCriteriaForPhysicalSites(Long userID) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
        sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userID, 0));
        sq.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));
        MDHSettings.getInstance().updateHelpdeskCriteria(sq);
        DerivedColumn column = new DerivedColumn("SITEID", sq);
        // Criteria operator 8 is an IN. It matches departments whose SITEID is in the subquery of
        // sites mapped to this user.
        Criteria cri1 = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), column, 8);
        if (ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
            // Holders of this role also see departments with no site.
            cri1 = (cri1).or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0));

        }

        return cri1;

    }

    /*
    Get the technicians associated with the sites of the user
    and restrict the result to those users.
    */
    public Criteria getCriteriaForLogicalSites(Long userID, String entityName) throws Exception {
        Vector siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(userID);
        Map techs = getTechniciansForSites(siteIds);
        ArrayList list = ServiceDeskUtil.getInstance().getMapKeysAsList(techs);
        Criteria cri = null;
        // Org users are matched on SDUser.USERID and all other entities on PortalUsers.USERID. The
        // allowed ids are the technicians of the user's mapped sites.
        if ("orguser".equals(entityName)) {
            cri = new Criteria(Column.getColumn("SDUser", "USERID"), list.toArray(), 8);
        } else {
            cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), list.toArray(), 8);
        }
        return cri;

    }


    public void transformEntityJSONForGet(APIRequest apiRequest, EntityBeanObject entityJSON, Entity entity, ListInfo listInfo) throws Exception {
        Long entityID = entityJSON.getId();
        String entityName = entity.getName();
        // A non-null ListInfo means this bean is one row of a list response.
        Boolean isGetList = listInfo != null;
        if ("technician".equals(entityName)) {
            entityJSON.remove("requester_allowed_to_view");


            // is_online is kept only for requests from the client.
            if (!apiRequest.fromClient) {
                entityJSON.remove("is_online");
            }


            //Remove the null values from associated_sites in get technician response
            if (entityJSON.has("associated_sites")) {
                JSONArray jArray = entityJSON.getJSONArray("associated_sites");

                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        Object obj = jArray.get(i);
                        if (obj == null || obj == JSONObject.NULL) {
                            // Removing shifts later elements left, so the index steps back to
                            // recheck the same slot. For [null, a, null], i goes 0→-1→0 (a kept),
                            // then 1 (null removed).
                            jArray.remove(i);
                            i--;
                        }
                    }
                    entityJSON.put("associated_sites", jArray);
                }
            }

        }

        if (entityID != null) {
            // Portal technicians are typed "Technician" and also lose requester_allowed_to_view.
            if (MDHUsers.getInstance().isPortalTechnician(entityID)) {
                entityJSON.put("type", "Technician");
                entityJSON.remove("requester_allowed_to_view");
            } else {
                entityJSON.put("type", "User");
            }


            // Roles, technician info, attachments and picture URL are filled only for
            // single-record gets, not for each list row.
            if (!isGetList) {

                if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
                    getOrgRolesForUser(entityID, entityJSON);
                }

                getTechnicianKeyInfo(entityID, entityJSON);
                appendAttachments(entityJSON);

                if (entityJSON.has("profile_pic_url") && !entityJSON.isNull("profile_pic_url")) {
                    // A stored picture value is replaced by a path built from the id. For example,
                    // id 42 gives "/profile_pic/42".
                    entityJSON.put("profile_pic_url", "/profile_pic/" + entityJSON.getId());
                } else {
                    entityJSON.put("profile_pic_url", JSONObject.NULL);
                }
            }
        }

        orgAdminChangesForGet(entityJSON, entityName);

        // The response is trimmed to requester keys unless the entity is an ESM directory and the
        // caller is an organization admin.
        if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType()) && (!isEsmDirectory(entityName) || !MDHSettings.getInstance().isOrganizationAdmin())) {
            modifyResponseForRequester(entityJSON);
        }

        if (!"orguser".equals(entityName)) {

            modifyResponseBasedOnLicense(entityJSON);

        }

    }

    public EntityBeanObject getUserPartialData(Long id) throws Exception {
        EntityBeanObject partialData = EntityBeanObject.getNewBeanObject(Entity.getByName("user"));
        DataObject userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(id);
        // For an empty cached user, the bean is returned with no fields set.
        if (!userDO.isEmpty()) {
            partialData.put("id", String.valueOf(id));
            partialData.put("name", (String) userDO.getFirstValue("AaaUser", "FIRST_NAME"));
            Boolean isVIPUser = (Boolean) userDO.getFirstValue("SDUser", "ISVIPUSER");
            String email_id = null;
            if (userDO.containsTable("AaaContactInfo")) {
                email_id = (String) userDO.getFirstValue("AaaContactInfo", "EMAILID");
            }

            partialData.put("email_id", email_id);
            partialData.put("is_vipuser", isVIPUser);
            if (userDO.containsTable("UserDepartment")) {
                EntityBeanObject deptData = EntityBeanObject.getNewBeanObject(Entity.getByName("department"));
                // The department row is looked up by the user's DEPTID. If none is found, the
                // department key is left unset.
                Row row = userDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), userDO.getFirstValue("UserDepartment", "DEPTID"), 0));

                if (row != null) {
                    deptData.put("id", row.get("DEPTID"));
                    deptData.put("name", row.get("DEPTNAME"));

                    // A site is attached only when the department has a SITEID and SDOrganization
                    // was loaded. Without that table, the site key is left unset rather than null.
                    if (row.get("SITEID") != null && userDO.containsTable("SDOrganization")) {
                        row = userDO.getRow("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), row.get("SITEID"), 0));

                        if (row != null) {
                            EntityBeanObject siteData = EntityBeanObject.getNewBeanObject(Entity.getByName("site"));
                            siteData.put("id", row.get("ORG_ID"));
                            siteData.put("name", row.get("NAME"));
                            deptData.put("site", siteData);
                        }
                    } else {
                        deptData.put("site", JSONObject.NULL);
                    }
                    partialData.put("department", deptData);
                }
            } else {
                partialData.put("department", JSONObject.NULL);
            }
        }

        return partialData;
    }

    private void modifyResponseBasedOnLicense(EntityBeanObject entityJSON) throws Exception {


        JSONArray keyList = getRestrictedKeysBasedOnLicense();
        for (int i = 0; i < keyList.length(); i++) {

            entityJSON.remove(keyList.getString(i));
        }


    }

    private void modifyResponseForRequester(EntityBeanObject entityJSON) throws Exception {

        // These calls fill the two key sets the loop below checks, so they must run before it.
        getPersonalInfoAPIKeyList();
        getDefaultAttributeSkipList();

        Set<String> keySet = entityJSON.keySet();

        // The keys are copied to an array first so that removing entries inside the loop does not
        // disturb iteration over the live key set.
        Object keys[] = keySet.toArray();
        String key = null;

        for (int index = 0; index < keys.length; index++) {

            key = keys[index].toString();
            // A requester only sees keys in the personal-info or default skip sets. Every other
            // key is dropped.
            if (!personalInfoAPIKeyList.contains(key) && !defaultAPIKeySkiplist.contains(key)) {
                entityJSON.remove(key);
            }

        }

        String value = GlobalConfigUtil.getInstance().getGlobalConfigValue("requesterdetail", "RequesterFeatures");
        // Custom user fields stay only for the two settings named here. A missing (null) setting
        // removes them.
        if (value == null || (!"ShowAndEdit".equals(value) && !"ShowTabWithAdditionalFields".equals(value))) {

            entityJSON.remove("user_udf_fields");
        }
    }

    private void orgAdminChangesForGet(EntityBeanObject entityJSON, String entityName) throws Exception {


        if (isEsmDirectory(entityName)) {
            // Any non-null is_org_admin is normalized to true, and a missing or null one to false.
            // Non-ESM entities drop the key.
            if (entityJSON.has("is_org_admin") && !entityJSON.isNull("is_org_admin")) {
                entityJSON.put("is_org_admin", true);
            } else {
                entityJSON.put("is_org_admin", false);
            }
        } else {
            entityJSON.remove("is_org_admin");
        }

    }


    private void appendAttachments(EntityBeanObject entityJSON) throws Exception {
        DataObject dataObj = AttachmentUtil.getInstance().getAttachmentDO("User", entityJSON.getId());
        ArrayList filesInfoList = (ArrayList) AttachmentUtil.getInstance().getAttachmentsDetails(null, null, dataObj, "SDeskAttachment", "User");

        JSONArray resFileInfoJson = new JSONArray();
        AttachmentForm.getInstance().getComposedResponseJson(filesInfoList, resFileInfoJson);
        //Mark attachments without a help desk as common attachments in an MDH setup
        if (resFileInfoJson.length() > 0) {
            for (int index = 0; index < resFileInfoJson.length(); index++) {
                JSONObject jObj = resFileInfoJson.getJSONObject(index);
                Row row = dataObj.getRow("SDeskAttachment", new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"), jObj.getLong("id"), 0));
                // An attachment is common only when it has no HELPDESKID and the setup is MDH.
                // Otherwise it is marked false.
                if (row.get("HELPDESKID") == null && MDHSettings.getInstance().isMDHSetup()) {
                    jObj.put("is_common_attachment", true);
                } else {
                    jObj.put("is_common_attachment", false);
                }
            }

        }
        entityJSON.put("attachments", resFileInfoJson);

    }

    private void getOrgRolesForUser(Long userID, JSONObject entityJSON) throws Exception {

        JSONArray toReturnArray = new JSONArray();

        SelectQuery sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));
        sql.addJoin(new Join("RoleToUserMapping", "RoleDefinition", new String[]{"ROLEID"}, new String[]{"ROLEID"}, 1));

        sql.setCriteria(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userID, 0));
        sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
        sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));

        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);

        if ((dObj != null) && (!dObj.isEmpty()) && dObj.containsTable("RoleToUserMapping")) {
            Iterator itr = dObj.getRows("RoleToUserMapping");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                JSONObject jObj = new JSONObject();
                // Each mapping row is paired with its role definition through the joined ROLEID.
                Row roleDefRow = dObj.getRow("RoleDefinition", row);
                jObj.put("id", roleDefRow.get("ROLEID"));
                jObj.put("name", roleDefRow.get("ROLENAME"));
                toReturnArray.put(jObj);
            }
        }


        // The department head role is added on top of the mapped roles, with a fixed display name.
        if (isDeptHeadUser(userID)) {
            Object deptHeadRoleID = DBUtilities.getInstance().getResultObject("OrgRoles", new Criteria(Column.getColumn("OrgRoles", "ORGROLENAME"), "$DEPT_HEAD$", 0), "ORGROLEID");
            JSONObject jObj = new JSONObject();
            jObj.put("id", deptHeadRoleID);
            jObj.put("name", "Department Head");
            toReturnArray.put(jObj);
        }


        sql = new SelectQueryImpl(Table.getTable("SDUser"));
        sql.addSelectColumn(Column.getColumn("SDUser", "*"));
        sql.setCriteria(new Criteria(Column.getColumn("SDUser", "REPORTINGTO"), userID, 0));
        // Only the existence of one reportee matters, so a single row is fetched.
        Range range = new Range(0, 1);
        sql.setRange(range);

        dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        if ((dObj != null) && (!dObj.isEmpty()) && dObj.containsTable("SDUser")) {
            Object deptHeadRoleID = DBUtilities.getInstance().getResultObject("OrgRoles", new Criteria(Column.getColumn("OrgRoles", "ORGROLENAME"), "$REPORTING_TO$", 0), "ORGROLEID");
            JSONObject jObj = new JSONObject();
            jObj.put("id", deptHeadRoleID);
            jObj.put("name", "Reporting To");
            toReturnArray.put(jObj);
        }

        entityJSON.put("org_roles", toReturnArray);
    }

    public void removeUnwantedFieldForAEBuild(EntityBeanObject entityJSON, String entityName, APIRequest apiRequest) {

        Set<String> apiKeySkipList = new HashSet<>();


        apiKeySkipList.addAll(getRestrickedKeysForAE());


        if ("user".equals(entityName)) {
            apiKeySkipList.addAll(getUserEntiryRestrictedKeysForAE());
            // For non-GET operations that are not flagged as update calls, associated_roles is
            // taken off the skip list so it stays in the JSON.
            if (apiRequest.operation != EntityOperation.GET && apiRequest.getTransientValue("isUpdateCall") == null) {
                apiKeySkipList.remove("associated_roles");
            }
        }

        Iterator itr = apiKeySkipList.iterator();

        while (itr.hasNext()) {
            entityJSON.remove((String) itr.next());
        }

    }

    public Criteria getCriteriaForGetList(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo, Criteria cri,Entity entity) throws SDPAPIException {
        Boolean isResignedGet = isResignedStatusListView(input);

        String entityName= entity.getName();


        // A resigned-user list returns only name, id and anonymization fields.
        if (isResignedGet) {
            ArrayList<String> list = new ArrayList<>();
            list.add("name");
            list.add("employee_id");
            list.add("last_name");
            list.add("first_name");
            list.add("middle_name");

            list.add("is_user_anonymized");
            input.setFieldsRequired(list);

            if (cri != null) {
                cri = cri.and(new Criteria(Column.getColumn("AaaUser", "CREATEDTIME"), "1096278446000", 1));
            } else {
                cri = new Criteria(Column.getColumn("AaaUser", "CREATEDTIME"), "1096278446000", 1);
            }

            // The resigned status filter on PortalUsers is added only for non-ESM entities.
            if (!isEsmDirectory(entityName)) {
                cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", 0));
            }


        } else {
            // Normal lists exclude resigned users. Non-ESM entities must also not be resigned in
            // PortalUsers.
            if (cri != null) {
                cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1));
            } else {
                cri = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1);
            }

            if (!isEsmDirectory(entityName)) {
                cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", 1));
            }

            JSONObject jObj=input.getListInfo();
            // A filter_by id widens to its child CI types. If that lookup fails, the trace is
            // printed and the list runs without the CI type filter.
            if(jObj.has("filter_by")&&jObj.getJSONObject("filter_by").has("id")){
                try {
                    Vector vec=CMDBUtil.getInstance().getChildCITypeIds(jObj.getJSONObject("filter_by").getLong("id"),null);
                    cri=cri.and(new Criteria(Column.getColumn("CIType","TYPEID"),vec.toArray(),8));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if ("user".equals(entityName)) {
                cri = addJoinForUserCriteria(sq, input, navigationInfo, cri);

            }

        }

        return cri;
    }

    public Criteria modifyGetQuery(Criteria cr, SelectQuery query, List allTables, Entity entity, EntityOperation operation) throws Exception {

        // Non-ESM queries exclude resigned portal users and join CI and CIType so the type id and
        // name can be selected. ESM queries filter SDUser instead.
        if (!isEsmDirectory(entity.getName())) {
            if (cr != null) {
                cr = cr.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", 1));
            } else {
                cr = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", 1);
            }

            query.addSelectColumn(Column.getColumn("CIType", "TYPEID"));
            query.addSelectColumn(Column.getColumn("CIType", "TYPENAME"));
            Join join2 = new Join("PortalUsers", "CI", new String[]{"CIID"}, new String[]{"CIID"}, 1);
            query.addJoin(join2);

            Join join3 = new Join("CI", "CIType", new String[]{"CITYPEID"}, new String[]{"TYPEID"}, 1);
            query.addJoin(join3);


            // Only for technician GETs that already touch UserSiteMapping. It keeps sites whose
            // setting for CONFIGID 7 is not "refer", or that have no site config row.
            if (ServiceDeskUtil.getInstance().isServiceDeskBuild() && "technician".equals(entity.getName()) && allTables.contains("UserSiteMapping") && operation == EntityOperation.GET) {
                query.addJoin(new Join("UserSiteMapping", "SiteConfigSettings", new String[]{"SITEID"}, new String[]{"SITEID"}, 1));
                Criteria crittemp = new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", 1);
                crittemp = crittemp.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), 7, 0));
                Criteria crittemp1 = new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), null, 0);
                cr = cr.and(crittemp.or(crittemp1));
            }

        } else {
            if (cr != null) {
                cr = cr.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1));
            } else {
                cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1);
            }
        }

        return cr;
    }

    private Criteria addJoinForUserCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo, Criteria cri) throws SDPAPIException {
        JSONObject jObj = input.getListInfo();
        Boolean isUTCriApplied = false;
        if (jObj != null && jObj.has("search_fields")) {
            JSONObject searchJSON = jObj.getJSONObject("search_fields");
            if (searchJSON.has("type")) {
                sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, 1));
                isUTCriApplied = true;

            }
        }
        // The PortalTechnicians join is added at most once. search_criteria adds it only when
        // search_fields has not.
        if ((!isUTCriApplied) && jObj.has("search_criteria")) {

            jObj.getJSONObject("search_criteria");

            sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, 1));

        }


        return cri;
    }


    public Boolean isResignedStatusListView(ListInfo input) {

        Boolean toReturn = false;

        if (input != null) {
            JSONObject jObj = input.getListInfo();
            //search_fields
            if (jObj != null && jObj.has("search_fields")) {
                JSONObject searchJSON = jObj.getJSONObject("search_fields");
                if (searchJSON != null && searchJSON.has("status") && "RESIGNED".equalsIgnoreCase(searchJSON.getString("status"))) {
                    toReturn = true;
                }
            }//search_criteria
            else if (jObj != null && jObj.has("search_criteria")) {
                JSONObject searchJSON = jObj.getJSONObject("search_criteria");
                // Either "status" or "org_user_status" counts as the status field.
                if (searchJSON != null && searchJSON.has("field") && ("status".equals(searchJSON.getString("field")) || "org_user_status".equals(searchJSON.getString("field"))) && searchJSON.has("value") && "RESIGNED".equals(searchJSON.getString("value"))) {
                    toReturn = true;
                }

            }

        }

        return toReturn;
    }
}
