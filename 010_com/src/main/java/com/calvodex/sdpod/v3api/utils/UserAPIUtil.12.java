package com.calvodex.sdpod.v3api.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.UserBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the user API that compare role, site and queue selections, push user details
 * to DC and merge CI attribute data into user JSON.
 */
public class UserAPIUtil
{
    private static Logger logger;

    /**
     * Returns true when any element's "id" equals id, and false for a null id. Every element needs
     * a numeric "id", and the loop scans the whole array even after a match.
     */
    public Boolean isDataExistInInput(Long id, JSONArray list) throws Exception
    {
        Boolean toReturn = false;
        if(id != null) 
        {
            for (int i = 0; i < list.length(); i++) 
            {
                JSONObject jObj = list.getJSONObject(i);

                if (id.equals(jObj.getLong("id"))) 
                {
                    toReturn = true;
                }
            }
        }

        return toReturn;
    }

    /**
     * Sessions of accID are invalidated only when the submitted role set differs from the stored
     * one.
     */
    private void handleUserSession(UserBean inputJSON, Long entityID, Long accID) throws Exception {

        Boolean inValid = isRoleChangedForUser(inputJSON, entityID, accID);
        if (inValid)
            UserAdminUtil.getInstance().invalidateSessions(accID);
    }

    /**
     * A null or empty role array counts as "no change", so sessions are kept.
     */
    private Boolean isRoleChangedForUser(UserBean inputJSON, Long entityID, Long accID) throws Exception {

        Boolean toReturn = false;
        JSONArray rolesJArray = inputJSON.getAssociatedRoles();

        if (rolesJArray != null && rolesJArray.length() > 0) {
            Hashtable userRoles = getAllRolesForUser(accID);

            ArrayList user_roles = Collections.list(userRoles.keys());

            // These three roles are dropped from both sides before comparing, so adding or
            // removing only them never counts as a role change.
            Long resId = getRoleId("Resources not in any site");
            Long viewReqID = getRoleId("ViewRequestsNotInAnySite");
            Long viewRequester = getRoleId("ViewRequester");
            Long id = null;
            user_roles.remove(resId);
            user_roles.remove(viewReqID);
            user_roles.remove(viewRequester);

            int len = rolesJArray.length();

            ArrayList givenRoles = new ArrayList();

            for (int i = 0; i < len; i++) {
                JSONObject jObj = rolesJArray.getJSONObject(i);
                id = jObj.getLong("id");
                // Given ids are kept as strings, and compareRoles matches them against
                // String.valueOf of the stored keys.
                if (!resId.equals(id) && !viewReqID.equals(id) && !viewRequester.equals(id))
                    givenRoles.add(jObj.getString("id"));


            }

            toReturn = compareRoles(givenRoles, user_roles);

        }

        return toReturn;
    }

    /**
     * Sizes differ means changed. With equal sizes, every stored role must appear among the
     * assigned ones. For example, stored {5, 7} against ["5", "7"] gives false, and against ["5",
     * "9"] gives true.
     */
    private boolean compareRoles(ArrayList assigned_roles, ArrayList user_roles) throws Exception {
        if (user_roles.size() == assigned_roles.size()) {
            for (int r = 0; r < user_roles.size(); r++) {
                if (!assigned_roles.contains(String.valueOf(user_roles.get(r)))) {


                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Compares by "id" only and ignores order. A null new array means "not given" and returns
     * false. For example, new [3, 1] against old [1, 3] gives false, and new [1] against old [1,
     * 3] gives true.
     */
    public Boolean compareJSONArray(JSONArray newJArray, JSONArray oldJArray) throws Exception {
        if (newJArray != null) {
            if (newJArray.length() == oldJArray.length()) {
                ArrayList oldList = new ArrayList();
                for (int i = 0; i < oldJArray.length(); i++) {
                    JSONObject jObj = oldJArray.getJSONObject(i);
                    oldList.add(jObj.getLong("id"));
                }

                ArrayList newList = new ArrayList();

                for (int i = 0; i < newJArray.length(); i++) {
                    JSONObject jObj = newJArray.getJSONObject(i);
                    newList.add(jObj.getLong("id"));
                }

                if (oldList.containsAll(newList))
                    return false;
                else
                    return true;
            } else
                return true;


        } else
            return false;

    }


    /**
     * Marks the mapping rows whose SITEID is among the given sites as admin rows. Rows not listed
     * keep their current ISADMIN value.
     */
    private void associateSites(DataObject dObj, UserBean inputJSON) throws Exception {
        ArrayList givenSiteList = getIDsList(inputJSON.getJSONArray("given_associated_sites"));

        // The row stored with SITEID "-1" is rewritten to a null site. Null is added to the given
        // list so that this row is also flagged as admin below.
        Row row = dObj.getRow("UserSiteMapping", new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), "-1", 0));

        if (row != null) {
            row.set("SITEID", null);
            dObj.updateRow(row);
            givenSiteList.add(null);
        }

        Iterator itr = dObj.getRows("UserSiteMapping");
        while (itr.hasNext()) {
            Row userSiteRow = (Row) itr.next();

            // Every mapping row is bound to the user of the first AaaUser row in the same
            // DataObject.
            userSiteRow.set("USERID", dObj.getFirstRow("AaaUser").get("USER_ID"));

            // contains() uses equals, so the JSON id values must have the same type as the stored
            // SITEID values.
            if (givenSiteList.contains(userSiteRow.get("SITEID"))) {
                userSiteRow.set("ISADMIN", true);
            }
            dObj.updateRow(userSiteRow);
        }
    }

    /**
     * A null array yields an empty list. Ids are kept as the raw JSON values, without conversion.
     */
    private ArrayList getIDsList(JSONArray jArray) throws Exception {

        ArrayList toReturn = new ArrayList();
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                toReturn.add(jObj.get("id"));
            }
        }
        return toReturn;
    }


    private void setQueueAssociation(DataObject dObj, APIRequest apiRequest) throws Exception
    {
        String[] associatedQueues = null;
        Object userID= apiRequest.inputData.getCurrentEntityID();
        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();

        // Without "support_group", associatedQueues stays null and the escalation subquery below
        // is left unfiltered.
        if (inputJSON.has("support_group")) {
            JSONArray jArray = inputJSON.getJSONArray("support_group");
            int len = jArray.length();
            associatedQueues = new String[len];

            for( int i = 0; i < len; i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                associatedQueues[i] = jObj.getString("id");
            }
        }

        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
        sql.addJoin(new Join("QueueDefinition", "SiteConfigSettings", new String[] {"SITEID"},new String[] {"SITEID"}, 1));
        Criteria crittemp = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"), "refer", 0);
        crittemp = crittemp.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"), 4, 0));
        sql.setCriteria(crittemp);
        sql.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        DataObject dob1 = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        DerivedColumn column = new DerivedColumn("QUEUEID", sql);
        logger.log(Level.FINE,"sites for association :: : "+ RelationalAPI.getInstance().getSelectSQL(sql)+"\nsq object:{0}",sql);
        
        Criteria cri = new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), (Object)userID, 0);
        // The extra queue condition is added only when the site query returned no rows. Otherwise
        // every Queue_Technician row of this user is deleted.
        if (!dob1.getRows("QUEUEID").hasNext()) {
            cri = cri.and(new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"), (Object)column, (int)9));
        }
        dObj.deleteRows("Queue_Technician", cri);

        // With no support groups given, this subquery spans every QueueEscalation row.
        SelectQueryImpl subquery = new SelectQueryImpl(Table.getTable("QueueEscalation"));
        if (associatedQueues != null)
        {
            subquery.setCriteria(new Criteria(Column.getColumn("QueueEscalation", "QUEUEID"), (Object)associatedQueues, (int)9));
        }
        subquery.addSelectColumn(Column.getColumn("QueueEscalation", "ESCALATETOID"));
        DerivedColumn column1 = new DerivedColumn("ESCALATETOID", subquery);
        Criteria delGrEscalationCri = new Criteria(Column.getColumn("EscalateToN", "USERID"), userID, 0);
        delGrEscalationCri = delGrEscalationCri.and(new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), (Object)column1, (int)8));
        ResourcesUtil.getInstance().delete(delGrEscalationCri);
    }

    /**
     * The first element that matches either role decides the result. For example, [guest, admin]
     * gives "DCGuest". Returns null if either role id cannot be resolved or nothing matches.
     */
    public String getDCRoleFromArray(JSONArray roles) throws Exception {
        String toReturn = null;
        Long dcAdminRoleID = getRoleId("DCAdmin");
        Long dcGuestRoleID = getRoleId("DCGuest");
        if (dcAdminRoleID != null && dcGuestRoleID != null) {
            for (int i = 0; i < roles.length(); i++) {
                JSONObject jObj = roles.getJSONObject(i);
                if (dcAdminRoleID.longValue() == jObj.getLong("id")) {
                    toReturn = "DCAdmin";
                    break;
                }
                if (dcGuestRoleID.longValue() == jObj.getLong("id")) {
                    toReturn = "DCGuest";
                    break;
                }
            }
        }
        return toReturn;
    }


    private void updateSDPUserToDC(DataObject dObj, EntityBeanObject inputJSON, EntityBeanObject oldBean) throws Exception {
        Properties props = new Properties();
        convertUserDetailsToProps(props, dObj, inputJSON);
        // oldDomainName is sent only when the old bean carries a domain object with a name.
        if (oldBean != null && oldBean != JSONObject.NULL) {
            JSONObject jObj = oldBean.optJSONObject("domain");
            if (jObj != null && jObj.has("name")) {
                props.put("oldDomainName", jObj.optString("name"));
            }
        }
        // The bridge is loaded by class name, so a missing class fails here with an exception.
        AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        sdpBridge.updateSDPUserToDC("Save", props);
    }


    /**
     * Properties is a Hashtable and throws on null values. The login fields, email, phone and DC
     * role must therefore be non-null when put.
     */
    private void convertUserDetailsToProps(Properties props, DataObject userDO, EntityBeanObject inputJSON) throws Exception {
        Row aaaUserRow = null;
        Long loginID = null;
        Long techID = null;
        String userName = null;
        Object domainName = null;
        if (userDO.containsTable("AaaLogin")) {
            aaaUserRow = userDO.getRow("AaaLogin");
            loginID = (Long) aaaUserRow.get("LOGIN_ID");
            techID = (Long) aaaUserRow.get("USER_ID");
            userName = (String) aaaUserRow.get("NAME");
            domainName = aaaUserRow.get("DOMAINNAME");
        }
        props.put("userID", techID);
        props.put("loginID", loginID);
        props.put("userName", userName);
        props.put("userDomain", domainName);


        Row aaaPassRow = userDO.getFirstRow("AaaPassword");
        // Only bcrypt and MD5 hashes are forwarded, with algorithm "1" for MD5 and "2" for bcrypt.
        // Other algorithms send no password.
        if (aaaPassRow != null && aaaPassRow.get("PASSWORD") != null && ("bcrypt".equals(aaaPassRow.get("ALGORITHM")) || "MD5".equals(aaaPassRow.get("ALGORITHM")))) {
            props.put("bpassword", aaaPassRow.get("PASSWORD"));
            props.put("bsalt", aaaPassRow.get("SALT"));
            if ("MD5".equals(aaaPassRow.get("ALGORITHM"))) props.put("algorithm", "1");
            else props.put("algorithm", "2");
        }

        // The creation time is sent whenever a password row exists, even if its hash was not
        // forwarded.
        if (aaaPassRow != null) props.put("createdtime", aaaPassRow.get("CREATEDTIME"));
        props.put("email", inputJSON.opt("email_id"));
        props.put("phNumber", inputJSON.opt("phone"));

        // inputJSON must be a UserBean, and getEnableDCLogin must not return null, because it is
        // unboxed.
        UserBean bean = (UserBean) inputJSON;
        Boolean isEnabledDCLogin = bean.getEnableDCLogin();
        if (isEnabledDCLogin) props.put("role", bean.getDCRole());
    }

    private void updateDeleteUserToDC(Row aaaLogInRow) throws Exception {
        Properties props = new Properties();
        props.put("userID", aaaLogInRow.get("USER_ID"));
        props.put("userName", aaaLogInRow.get("NAME"));
        props.put("userDomain", aaaLogInRow.get("DOMAINNAME"));
        AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        sdpBridge.updateSDPUserToDC("delete", props);
    }

    /**
     * With moveAssetsAlso, departments move through AssetUtil, but only when MDH is not set up.
     * Otherwise only ResourceOwner rows are re-pointed. In both cases a null deptId also removes
     * the user's UserDepartment rows.
     */
    public void updateDeptForUsers(Long userId, Long deptId, boolean moveAssetsAlso, DataObject dObj, Long oldDeptID) throws Exception {
        if (moveAssetsAlso) {
            if (!MDHSettings.getInstance().isMDHSetup()) {
                updateDeptForUser(oldDeptID, userId, deptId);
            }
        } else {
            Criteria criteria = new Criteria(Column.getColumn("ResourceOwner", "USERID"), userId, 0);
            UpdateQuery updateQuery = new UpdateQueryImpl("ResourceOwner");
            updateQuery.setCriteria(criteria);
            if (deptId != null) {
                updateQuery.setUpdateColumn("DEPTID", new Long(deptId.longValue()));
            } else {
                updateQuery.setUpdateColumn("DEPTID", null);
            }
            MDHSettings.getInstance().updateAllHelpdeskData(updateQuery);
        }
        if (deptId == null)
            ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("UserDepartment", "USERID"), userId, 0));
    }


    public void updateDeptForUser(Long oldDeptId, Long userId, Long deptId) throws Exception {
        AssetUtil.getInstance().updateDepartmentForUsers(userId, deptId, oldDeptId);
    }



    /**
     * Precedence is the list filter id, then the template id on a metainfo call, then citype_id
     * from the input bean, and finally the configured "User" CI type.
     */
    public Long getCITypeID(APIRequest apiRequest) throws Exception
    {

        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();

        Long ciTypeID = null;
        JSONObject listInfo = null;

        if (apiRequest.inputData != null) {
            if (apiRequest.inputData.listInfoObj != null) {
                listInfo = apiRequest.inputData.listInfoObj.getListInfo();
            }
        }

        if (listInfo != null && listInfo.has("filter_by") && listInfo.getJSONObject("filter_by").has("id")) {
            ciTypeID = listInfo.getJSONObject("filter_by").getLong("id");

        } else if ("metainfo".equals(apiRequest.convenienceOperationName)) { //use input JSON incase of meta call
            JSONObject jObj = apiRequest.inputData.getInputJSON();

            if (jObj != null && jObj.has("template")) {
                ciTypeID = jObj.getJSONObject("template").getLong("id");
            }

        } else if (inputJSON != null && inputJSON.has("citype_id")) {
            ciTypeID = inputJSON.getLong("citype_id");
        }


        if (ciTypeID == null) //use default CIType
        {
            ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
        }

        return ciTypeID;
    }

    private DataObject getCIDOForUser(Long userID) throws Exception
    {

        Long ciid = CMDBUtil.getInstance().getCIIDForUser(userID);

        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get("CI", new Criteria(new Column("CI", "CIID"), ciid, 0));

        return dObj;
    }

    public void getCIAttributesData(EntityBeanObject outputJSON, Long ciTypeID) throws Exception
    {
        // Falls back to the "id" key when the bean has no id set.
        Long userID = outputJSON.getId();
        if(userID==null)
        {
            userID = outputJSON.getLong("id");
        }
        ArrayList userList = new ArrayList();
        userList.add(userID);

        JSONObject jObj = getCIAttributeDataArray(userList, ciTypeID, APIContext.getLoggedInUserId(), false, null);

        if (jObj.has(userID.toString())) {
            jObj = jObj.getJSONObject(userID.toString());
            Iterator itr = jObj.keys();
            while(itr.hasNext())
            {
                String key = (String) itr.next();
                // CI attribute keys overwrite any same-named keys already in outputJSON.
                outputJSON.put(key, (Object) jObj.get(key));
            }
        }

    }


    public void getAllCIAttributesData(APIRequest apiRequest, JSONArray toReturn, Long ciTypeID) throws Exception
    {
        ArrayList array = new ArrayList();
        for( int i = 0; i < toReturn.length(); i++)
        {
            JSONObject jObj = toReturn.getJSONObject(i);
            array.add(jObj.get("id"));
        }

        JSONObject fields_required = apiRequest.inputData.getListInfoJSON();
        ArrayList fieldRequired = null;

        if(fields_required != null && fields_required.has("fields_required")){
            fieldRequired = convertJSONArrayToList(fields_required.getJSONArray("fields_required"));
        }

        JSONObject attrObj = getCIAttributeDataArray(array, ciTypeID, apiRequest.userId, false, fieldRequired);

        for( int i = 0; i < toReturn.length(); i++)
        {
            JSONObject jObj = toReturn.getJSONObject(i);
            // attrObj is keyed by the id as a string, so the id is read as a string for the
            // lookup.
            String id = jObj.getString("id");

            if( attrObj.has(id))
            {
                JSONObject temp = attrObj.getJSONObject(id);
                Iterator itr = temp.keys();

                while(itr.hasNext())
                {
                    String key = (String) itr.next();
                    // Each attribute value must be a JSON object, or getJSONObject throws.
                    jObj.put(key, (Object) temp.getJSONObject(key));
                }

                toReturn.put(i,jObj);
            }
        }
    }


}
