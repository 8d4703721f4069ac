package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.UserBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserAPIUtil {

    private static Logger logger;


    public void userUpdateHandler(APIRequest apiRequest, DataObject dObj, Entity entity) throws Exception {
        UserBean inputJSON = (UserBean) apiRequest.inputData.getCurrentBeanObject();
        Boolean isLoginEnabled = inputJSON.isLoginEnabled();
        Long userID = apiRequest.inputData.getCurrentEntityID();
        EntityBeanObject oldBean = apiRequest.authInfo.oldBean;
        Row sdrow = dObj.getFirstRow("SDUser");
        String isFrom = inputJSON.optString("isFrom");
        // LDAP_ID and USER_DN are written only for updates marked as coming from LDAP.
        if (isFrom != null && !"".equals(isFrom) && "LDAP".equals(isFrom)) {
            sdrow.set("LDAP_ID", inputJSON.optString("ldap_id"));
            sdrow.set("USER_DN", inputJSON.optString("dn"));
        }
        dObj.updateRow(sdrow);
        // Approver rows are removed only when the flag is sent as false; a missing or null flag
        // leaves them.
        if (inputJSON.has("service_request_approver") && (!inputJSON.isNull("service_request_approver")) && !inputJSON.getBoolean("service_request_approver")) {
            if (dObj.containsTable("SRApproverDetails")) {
                dObj.deleteRows("SRApproverDetails", new Criteria(Column.getColumn("SRApproverDetails", "APPROVER"), userID, 0));
            }
            List<Long> users = new ArrayList<Long>(1);
            users.add(new Long(userID));
            UserAdminUtil.getInstance().deleteApproverDetails(users);
        }

        // A user who is no longer a PO approver has the ceiling set to "-1.00".
        if (!inputJSON.isPOApprover() && dObj.containsTable("POApproverDetails")) {
            Row row = dObj.getFirstRow("POApproverDetails");
            row.set("CEILINGLIMIT", "-1.00");
            dObj.updateRow(row);
        }

        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
            if (!ServiceDeskUtil.getInstance().isAssetBuild() && !"technician".equals(entity.getName())) {
                // When the view scope equals own-requests only, the user's manager rows are
                // deleted. This applies only outside asset builds and only for non-technician
                // entities.
                if (inputJSON.has("requester_allowed_to_view") && (!inputJSON.isNull("requester_allowed_to_view")) && sdpBridge.getMANAGERROLE_OWN_REQUEST() == inputJSON.getInt("requester_allowed_to_view")) {
                    dObj.deleteRows("UserManager", new Criteria(Column.getColumn("UserManager", "USERID"), userID, 0));
                }
            }
        }
        // Disabling login ends live sessions and drops the cached account ID before the login rows
        // are deleted.
        if (!isLoginEnabled) {
            if (dObj.containsTable("AaaAccount")) {
                UserAdminUtil.getInstance().invalidateSessions((Long) dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
                MDHUsers.getInstance().removeAccountIdCache(userID);
            }
            dObj.deleteRows("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), apiRequest.inputData.getCurrentEntityID(), 0));
            // HelpDeskOwners rows owned by the user are deleted only outside an MDH setup.
            if (!MDHSettings.getInstance().isMDHSetup()) {
                ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY"), apiRequest.inputData.getCurrentEntityID(), 0));
            }
        }
        // project_roles sent as an explicit null deletes the first role row; if the key is absent,
        // the role row is kept.
        if (inputJSON.has("project_roles") && inputJSON.isNull("project_roles") && dObj.containsTable("SDUserProjectRoles")) {
            dObj.deleteRow(dObj.getFirstRow("SDUserProjectRoles"));
        }
        if (MDHSettings.getInstance().isMDHSetup() && isEsmDirectory(entity.getName()) && dObj.containsTable("PortalUsers")) {
            dObj.deleteRow(dObj.getFirstRow("PortalUsers"));
        }
        if (dObj.containsTable("AaaLogin")) {
            setAccountInfo(inputJSON, dObj, entity);
        }
        Row aaaRow = dObj.getFirstRow("AaaUser");
        // A null description is stored as "-".
        if (aaaRow.get("DESCRIPTION") == null) {
            aaaRow.set("DESCRIPTION", "-");
            dObj.updateRow(aaaRow);
        }
        // Dynamic requester rules are applied only outside an MDH setup.
        if (!MDHSettings.getInstance().isMDHSetup()) {
            addDynamicUsers(dObj);
        }
        // Department handling runs only when the request carries the department key, even if its
        // value is null.
        if (inputJSON.has("department")) {
            handleDepartmentChanges(inputJSON, oldBean, dObj, userID);
        }
        // The DC login sync runs only when login was enabled both before and after this update.
        // The temporary DC fields are removed afterwards so they stay out of the bean.
        if (isEsmDirectory(entity.getName()) && inputJSON.isLoginEnabled() && ((UserBean) oldBean).isLoginEnabled() && MDHUsers.getInstance().isPortalTechnician(userID, MDHSettings.getInstance().getDefaultHelpdeskId())) {
            Long accID = (Long) dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID");
            String roleName = isDCRoleExistForUser(accID);
            if (roleName != null) {
                inputJSON.setEnableDCLogin(true);
                inputJSON.setDCRole(roleName);
                updateUserInfoToIntegrationApp(apiRequest, inputJSON, dObj);
                inputJSON.remove("enableDCLogin");
                inputJSON.remove("dc_role");
            }
        }
    }

    /**
     * Roles are read against the default helpdesk, and the caller's helpdesk is restored in
     * finally. Admin roles take priority over guest roles. Returns null when the user has neither.
     */
    private String isDCRoleExistForUser(Long accID) throws Exception {
        Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
        String toReturn = null;
        try {
            MDHThreadLocal.setHelpdeskId(MDHSettings.getInstance().getDefaultHelpdeskId());
            Hashtable userRoles = getAllRolesForUser(accID);
            if ((userRoles.containsKey(getRoleId("DCAdmin"))) || (userRoles.containsKey(getRoleId("MDMPAdmin")))) {
                toReturn = "DCAdmin";
            } else if (userRoles.containsKey(getRoleId("DCGuest")) || userRoles.containsKey(getRoleId("MDMPGuest"))) {
                toReturn = "DCGuest";
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            MDHThreadLocal.setHelpdeskId(oldHelpdeskID);
        }
        return toReturn;
    }

    public void addDynamicUsers(DataObject userDO) throws Exception {
        try {
            DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();

            if (dObject != null && dObject.containsTable("HelpDeskDetails")) {
                Long helpdeskId = null;
                boolean isAllUserAsReq = false;
                Long ownedBy = null;
                Row rowObj = null;
                Criteria cri = null;
                // Generated values are filled first so AaaUser has a USER_ID to look up the stored
                // user.
                userDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().fillGeneratedValues(userDO);
                DataObject existUserDO = getUserDO((Long) userDO.getFirstRow("AaaUser").get("USER_ID"));
                Iterator it = dObject.getRows("HelpDeskDetails");
                while (it.hasNext()) {
                    rowObj = (Row) it.next();
                    helpdeskId = (Long) rowObj.get("ID");

                    // Helpdesks with a null IS_ALLUSER_AS_REQUESTER are skipped entirely.
                    if (rowObj.get("IS_ALLUSER_AS_REQUESTER") != null) {
                        isAllUserAsReq = (Boolean) rowObj.get("IS_ALLUSER_AS_REQUESTER");
                        cri = new Criteria(Column.getColumn("HelpDeskOwners", "HELPDESKID"), helpdeskId, 0);
                        ownedBy = (Long) dObject.getRow("HelpDeskOwners", cri).get("OWNEDBY");
                        checkDynamicUserCriteria(userDO, dObject, helpdeskId, ownedBy, isAllUserAsReq, existUserDO);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The thread-local helpdesk and user are set to the target helpdesk and its owner for each
     * SDUser row, so the requester entries are made under that helpdesk. Both are restored in
     * finally, even on failure.
     */
    private void checkDynamicUserCriteria(DataObject userDO, DataObject dObject, Long helpdeskID, Long ownedBy, boolean isAllUserAsReq, DataObject existUserDO) throws Exception {
        if (userDO.containsTable("SDUser")) {
            Row rowObj = null;
            Long userID = null;
            Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
            Long oldUserID = MDHThreadLocal.getUserId();
            DataObject reqDO = null;
            Long accID = getAccountID(userDO);
            try {
                Iterator it = userDO.getRows("SDUser");
                while (it.hasNext()) {
                    reqDO = ResourcesUtil.getInstance().constructDataObject();
                    rowObj = (Row) it.next();
                    userID = (Long) rowObj.get("USERID");
                    if (userID == null) {
                        throw new Exception("USERID and CIID cannot be NULL.");
                    }
                    MDHThreadLocal.setHelpdeskId(helpdeskID);
                    MDHThreadLocal.setUserId(ownedBy);

                    // When the helpdesk takes every user as a requester, the criteria are not
                    // checked and the entry is always added or updated.
                    if (!isAllUserAsReq) {
                        if (applyDynamicUserCriteria(userDO, dObject, helpdeskID, userID)) {
                            reqDO = addOrUpdatePortalRequesterEntry(userID, accID, userDO, existUserDO);
                        } else { // Delete portal requester entry if applyDynamicUserCriteria is false
                            Boolean isPortalTech = MDHSettings.getInstance().isPortalTechnicianAlreadyExist(userID);
                            Boolean skipUserValidation = MDHThreadLocal.skipUserValidation();
                            try {
                                // Validation is skipped only for these deletes, and the caller's
                                // previous setting is restored afterwards.
                                MDHThreadLocal.setUserSkipValidation(true);
                                // Plain portal requesters are deleted. Portal technicians who do
                                // not own the portal are removed as technicians instead, and
                                // owners are left alone.
                                if ((isPortalRequesterAlreadyExist(userID, helpdeskID)) && !isPortalTech) {
                                    deleteUserDetails1(userID, "SDUser", APIContext.getLoggedInUserId(), true);
                                } else if (isPortalTech && !MDHSettings.getInstance().isPortalOwner(userID)) {
                                    deleteTechnicianFromAction(new String[]{userID.toString()}, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            } finally {
                                MDHThreadLocal.setUserSkipValidation(skipUserValidation);
                            }
                        }
                    } else {
                        reqDO = addOrUpdatePortalRequesterEntry(userID, accID, userDO, existUserDO);
                    }
                    if (reqDO != null) {
                        // If the incoming object already has the same account, role and helpdesk
                        // row, it is dropped from reqDO so the merge does not add it twice.
                        if (userDO.containsTable("SDAuthorizedRole") && reqDO.containsTable("SDAuthorizedRole")) {
                            Row row = reqDO.getFirstRow("SDAuthorizedRole");
                            Criteria cri = new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), row.get("ACCOUNT_ID"), 0);
                            cri = cri.and(new Criteria(Column.getColumn("SDAuthorizedRole", "ROLE_ID"), row.get("ROLE_ID"), 0));
                            cri = cri.and(new Criteria(Column.getColumn("SDAuthorizedRole", "HELPDESKID"), row.get("HELPDESKID"), 0));
                            Row sdRow = userDO.getRow("SDAuthorizedRole", cri);
                            if (sdRow != null) {
                                reqDO.deleteRow(row);
                            }
                        }
                        userDO.merge(reqDO);
                    }
                }
            } catch (Exception e) {
                // Exceptions here are printed and not rethrown, so addDynamicUsers goes on to the
                // next helpdesk.
                e.printStackTrace();
            } finally {
                MDHThreadLocal.setHelpdeskId(oldHelpdeskID);
                MDHThreadLocal.setUserId(oldUserID);
            }
        } else {
            throw new Exception("SDUser table is not exists in userDO.");
        }
    }

    /**
     * Scans this helpdesk's criteria rows in order. A "-" row sets the running result to its own
     * match. An "and" row ends the scan with no match if the running result is false, and
     * otherwise leaves it unchanged. Any other operator can only raise the running result to true.
     */
    private boolean applyDynamicUserCriteria(DataObject userDO, DataObject dObject, Long helpdeskID, Long userID) throws Exception {
        Row rowObj = null;
        Long id = null;
        Long fieldID = null;
        Long criteriaID = null;
        String operator = null;
        String fieldName = null;
        String criteriaType = null;
        String tableName = null;
        String columnName = null;
        boolean isUserRowMatch = false;

        boolean previousValue = false;
        boolean currentValue = false;

        Criteria cri = new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"), helpdeskID, 0);
        Iterator it = dObject.getRows("DynamicUserCriteria", cri);
        while (it.hasNext()) {
            rowObj = (Row) it.next();
            id = (Long) rowObj.get("ID");
            fieldID = (Long) rowObj.get("FIELDID");
            criteriaID = (Long) rowObj.get("CRITERIAID");
            operator = (String) rowObj.get("OPERATOR");
            if (fieldID != null) {
                cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, 0);
                Row fieldRow = dObject.getRow("UserCriteriaFields", cri);
                if (fieldRow != null) {
                    fieldName = (String) fieldRow.get("NAME");
                    tableName = (String) fieldRow.get("TABLENAME");
                    columnName = (String) fieldRow.get("COLUMNNAME");
                }
            }
            if (criteriaID != null) {
                cri = new Criteria(Column.getColumn("UserCriteriaType", "ID"), criteriaID, 0);
                Row criteriaTypeRow = dObject.getRow("UserCriteriaType", cri);
                if (criteriaTypeRow != null) {
                    criteriaType = (String) criteriaTypeRow.get("NAME");
                }
            }

            ArrayList<Long> values = null;
            Row row = null;
            if ("Site".equals(fieldName)) {
                values = new ArrayList<Long>();
                cri = new Criteria(Column.getColumn("UserCriteriaSiteValues", "CRITERIAID"), id, 0);
                Iterator iter = dObject.getRows("UserCriteriaSiteValues", cri);
                while (iter.hasNext()) {
                    row = (Row) iter.next();
                    values.add((Long) row.get("VALUEID"));
                }
            } else if ("Department".equals(fieldName)) {
                values = new ArrayList<Long>();
                cri = new Criteria(Column.getColumn("UserCriteriaDepartmentValues", "CRITERIAID"), id, 0);
                Iterator iter = dObject.getRows("UserCriteriaDepartmentValues", cri);
                while (iter.hasNext()) {
                    row = (Row) iter.next();
                    values.add((Long) row.get("VALUEID"));
                }
            }

            if (fieldName != null && tableName != null && columnName != null && criteriaType != null && values != null) {
                if (userDO.containsTable(tableName)) {
                    currentValue = isUserCriteriaMatch(userDO, fieldName, tableName, columnName, criteriaType, values);
                } else if ("Department".equals(fieldName)) {
                    Long deptID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserDeptID(userID);
                    if ("is".equals(criteriaType)) {
                        currentValue = values.contains(deptID);
                    } else if ("is not".equals(criteriaType)) {
                        currentValue = !values.contains(deptID);
                    }
                    logger.log(Level.INFO, "UserDepartment table is not present in User DataObject, tableName : " + tableName + "; columnName : " + columnName + "; deptID : " + deptID + "; values : " + values + "; isContains : " + currentValue);
                } else if ("Site".equals(fieldName)) {
                    Long deptID = null;
                    Long siteID = null;
                    // Site is found from the department, preferring the one in the incoming object
                    // over the stored one.
                    if (userDO.containsTable("UserDepartment")) {
                        deptID = Long.valueOf(userDO.getFirstValue("UserDepartment", "DEPTID").toString());
                    } else {
                        deptID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserDeptID(userID);
                    }
                    siteID = AssetUtil.getInstance().getSiteIdForDepartment(deptID);
                    if ("is".equals(criteriaType)) {
                        currentValue = values.contains(siteID);
                    } else if ("is not".equals(criteriaType)) {
                        currentValue = !values.contains(siteID);
                    }
                }

                // Rows whose field is neither Site nor Department leave values null, so they skip
                // this scoring step but still pass the check below.
                if ("-".equals(operator)) {
                    previousValue = currentValue;
                } else if (!"-".equals(operator) && "and".equals(operator)) {
                    if (!previousValue) {
                        isUserRowMatch = false;
                        break;
                    }
                } else if (currentValue) {
                    previousValue = currentValue;
                }
            }
            // Once any row leaves the running result true, the user counts as matched; only an
            // "and" break clears it. Example: "-" false then "or" true gives a match.
            if (previousValue) {
                isUserRowMatch = true;
            }
        }
        return isUserRowMatch;
    }

    /**
     * Returns null when there is no AaaLogin table. Otherwise it reads the first AaaAccount row.
     */
    private Long getAccountID(DataObject userDO) throws Exception {
        Long toReturn = null;
        if (userDO.containsTable("AaaLogin")) {
            Row row = userDO.getFirstRow("AaaAccount");
            toReturn = (Long) row.get("ACCOUNT_ID");
        }
        return toReturn;
    }

    /**
     * True when any row of the given table matches the built criteria. It is false when no
     * criteria could be built.
     */
    private boolean isUserCriteriaMatch(DataObject userDO, String fieldName, String tableName, String columnName, String criteriaType, ArrayList<Long> value) throws Exception {
        boolean isUserRowMatch = false;
        Criteria cri = null;
        if (tableName != null && columnName != null) {
            cri = constructUserCriteria(fieldName, tableName, columnName, criteriaType, value);
        }
        if (cri != null) {
            Row rowObj = null;
            rowObj = userDO.getRow(tableName, cri);
            if (rowObj != null) {
                isUserRowMatch = true;
            }
        }
        logger.log(Level.INFO, "tableName : " + tableName + "; columnName : " + columnName + "; Criteria : " + cri + "; isUserRowMatch : " + isUserRowMatch);
        return isUserRowMatch;
    }

    private void handleDepartmentChanges(UserBean inputJSON, EntityBeanObject oldBean, DataObject dObj, Long userID) throws Exception {
        Long deprtID = null;
        // A null department, the string "null", or a department without an id clears the user's
        // department rows and leaves the new ID null.
        if (!inputJSON.isNull("department") && !inputJSON.get("department").equals("null") && inputJSON.getJSONObject("department").has("id")) {
            deprtID = inputJSON.getJSONObject("department").getLong("id");
        } else {
            dObj.deleteRows("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), userID, 0));
        }
        // Assets stay in their old department unless moveAssetsAlso is sent as true.
        Boolean moveAssetsAlso = false;
        if (inputJSON.has("moveAssetsAlso")) {
            moveAssetsAlso = inputJSON.getBoolean("moveAssetsAlso");
        }
        Long oldDeprtID = null;
        if ((oldBean.has("department") && (!oldBean.isNull("department")) && oldBean.getJSONObject("department").has("id"))) {
            oldDeprtID = oldBean.getJSONObject("department").getLong("id");
        }

        // The change flag is set and departments are updated only when the old and new IDs differ,
        // and clearing a department counts as a change.
        if (isIDChanged(deprtID, oldDeprtID)) {
            inputJSON.setIsDepartmentChanged(true);
            updateDeptForUsers(userID, deprtID, moveAssetsAlso, dObj, oldDeprtID);
        }
    }

    public Boolean isIDChanged(Long newID, Long oldID) throws Exception {
        // True when exactly one ID is null or both are set and differ; false when both are null.
        // The equals call is reached only when both are non-null. Examples: (5, null) gives true,
        // (null, null) gives false, (5, 5) gives false, (5, 7) gives true.
        return ((newID != null || oldID != null) && (newID == null && oldID != null || (newID != null && oldID == null) || !newID.equals(oldID)));
    }

    private void requesterAddHandler(DataObject dObj, APIRequest apiRequest) throws Exception {
        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
        Boolean isAssetExplorer = ServiceDeskUtil.getInstance().isAssetBuild();
        // In asset builds, manager rows are always deleted; otherwise they are deleted only for
        // the own-requests view scope.
        if ((isAssetExplorer) || (inputJSON.has("requester_allowed_to_view") && (inputJSON.getInt("requester_allowed_to_view")) == UserAdminUtil.MANAGERROLE_OWN_REQUEST)
                ) {
            dObj.deleteRows("UserManager", new Criteria(Column.getColumn("UserManager", "USERID"), dObj.getFirstRow("AaaUser").get("USER_ID"), 0));
        }
    }

    /**
     * Links the first AaaUser row to the first AaaContactInfo row, so both must be present in
     * dObj.
     */
    private void setContactInfo(DataObject dObj) throws Exception {
        Row row = new Row("AaaUserContactInfo");
        row.set("USER_ID", dObj.getFirstRow("AaaUser").get("USER_ID"));
        row.set("CONTACTINFO_ID", dObj.getFirstRow("AaaContactInfo").get("CONTACTINFO_ID"));
        dObj.addRow(row);
    }

}
