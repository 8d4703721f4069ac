/*
 * Struts action for bulk changes to inventory resources, reached only when the user has the
 * "ModifyInventoryWS" permission. A request does one of three things: it changes the state of
 * every resource in the form's semicolon-separated ID list, or it assigns an owner (user,
 * department and an optional lease period) to them, or else it fills request attributes with
 * state, user and department lists for the form page. Both changes run inside the user transaction
 * from ResourcesUtil. Any exception rolls that transaction back, and the outer catch in execute
 * then logs and reports it. Most list helpers store CommonListForm id/name pairs in a named
 * request attribute, and several start with an id "0" placeholder that execute turns back into
 * null. fillDefaultSelectedData builds localized select2 default entries as a JSONObject.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssignOwnerForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ModifyState extends Action {

    private Logger logger = Logger.getLogger(ModifyState.class.getName());
    /**
     * Splits the ";"-separated resource ID strings in handleStateChange and handleOwnerChange.
     */
    private StringUtil strUtil = new StringUtil();

    /**
     * Checks the flags in a fixed order: a state change wins over an owner change, and the form
     * lists are built only when neither flag is set. Each successful change returns
     * "dispMsgModifyState" with a success message. A failure, or the plain form display, ends at
     * "modifyState".
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        }
        AssignOwnerForm f = (AssignOwnerForm) form;
        String assignOwner = request.getParameter("firstTime");
        System.out.println("assignOwnerrrrrrrrrrr " + assignOwner);
        // Only the presence of "firstTime" matters, not its value, so any value hides the state
        // field.
        if (assignOwner != null) {
            request.setAttribute("hideState", "true");
        }
        String forward = "showAssignForm";
        try {
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            String isStateChange = f.getIsStateChange();
            System.out.println("isStateChangeeeeeeeeeeeeee " + isStateChange);
            // Only the exact string "true" selects the state branch; a value such as "TRUE" falls
            // through to the owner check.
            if ((isStateChange != null) && (isStateChange.equals("true"))) {
                String stateId = f.getResourceState();
                try {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    // stateId is parsed after begin(), so a non-numeric state ID throws inside the
                    // try and is rolled back like any other failure.
                    handleStateChange(f, new Long(stateId), userID);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                } catch (Exception e) {
                    ResourcesUtil.getInstance().getUserTransaction().rollback();
                    throw e;
                }
                // This message and forward are reached only after the commit.
                request.setAttribute("operation_success", "State changed for resource(s) successfully.");
                return mapping.findForward("dispMsgModifyState");
            }
            String setOwner = f.getSetOwner();
            System.out.println("setOwnerrrrrrrrrrrrrr " + setOwner);
            if (setOwner != null) {
                String user = f.getUser();
                String department = f.getDepartment();
                // "0" is the id of the placeholder entry that setUsers and setDepartments put
                // first. It is passed on as null, meaning no user or no department.
                if (user.equals("0")) {
                    user = null;
                }
                if (department.equals("0")) {
                    department = null;
                }
                String isLeased = f.getIsLeased();
                boolean isLease = false;
                Long leaseStartLong = null;
                Long leaseEndLong = null;
                // Any non-null isLeased value turns on the lease, and both dates must then parse
                // with the "yyyy-MM-dd" pattern. Otherwise both lease values stay null and isLease
                // stays false.
                if (isLeased != null) {
                    String leaseStart = f.getLeaseStart();
                    String leaseEnd = f.getLeaseEnd();
                    leaseStartLong = new Long(DateTime.dateInLong(leaseStart, "yyyy-MM-dd"));
                    leaseEndLong = new Long(DateTime.dateInLong(leaseEnd, "yyyy-MM-dd"));
                    isLease = true;
                }
                // As in the state branch, an exception from here is rolled back and then goes to
                // the outer catch below.
                try {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    System.out.println("user " + user + " department " + department + " isLease " + isLease + " leaseStartLong " + leaseStartLong + " leaseEndLong " + leaseEndLong + " userID " + userID);
                    handleOwnerChange(f, user, department, isLease, leaseStartLong, leaseEndLong, userID);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                } catch (Exception e) {
                    ResourcesUtil.getInstance().getUserTransaction().rollback();
                    throw e;
                }
                request.setAttribute("OwnerAssigned", "true");
                request.setAttribute("operation_success", "Owner assigned for resource(s) successfully.");
                return mapping.findForward("dispMsgModifyState");
            }
            // Reached only when no change was requested. The ID of the state named "In Use" is put
            // on the form, and the three lists the form page needs are stored under the attribute
            // names passed here.
            Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
            f.setActiveStateId(activeStateId.toString());
            setResourceState(request, "ResourceStates");
            setUsers(request, "usersList");
            setDepartments(request, "departmentsList");
        }catch(Exception e){
            String message = "Exception occured while modifying state for resource(s)";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        return mapping.findForward("modifyState");
    }

    /**
     * Each ID is parsed and handled in list order. For example, "12;15" calls handleState for 12
     * and then for 15. If a token is not numeric, NumberFormatException stops the loop, and the
     * caller's rollback also undoes the resources already handled.
     */
    private void handleStateChange(AssignOwnerForm form, Long stateId, Long userId) throws Exception {
        String resourceIds = form.getResourceIds();
        Vector v = strUtil.makeVector(resourceIds, ";");
        for (int i = 0; i < v.size(); i++) {
            Long rId = new Long((String) v.get(i));
            AssetUtil.getInstance().handleState(rId, stateId, userId, true);
        }
    }

    /**
     * Applies the same owner, department and lease values to each resource ID in turn. It depends
     * on the transaction that execute opens, so a failure on a later ID also undoes the earlier
     * ones.
     */
    private void handleOwnerChange(AssignOwnerForm form, String user, String department, boolean isLease, Long leaseStartLong, Long leaseEndLong, Long userId) throws Exception {
        String resourceIds = form.getResourceIds();
        Vector v = strUtil.makeVector(resourceIds, ";");
        for (int i = 0; i < v.size(); i++) {
            Long rId = new Long((String) v.get(i));
            System.out.println("rIddddddd " + rId);
            AssetUtil.getInstance().handleOwnerChange(rId, user, department, isLease, leaseStartLong, leaseEndLong, userId);
        }
    }

    /**
     * Builds the "Allocate To" choices: a "0" placeholder, then "Asset" and "User", then
     * "Department" only when the organisation has departments.
     */
    private void setAllocateTo(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        String[] types = {"Asset", "User", "Department"};
        CommonListForm f = new CommonListForm();
        f.setName("-- Choose Allocate To --");
        f.setId("0");
        arrayList.add(f);
        Hashtable hash = null;
        for (int i = 0; i < types.length; i++) {
            // "Department" is offered only when the organisation has departments
            if ((!types[i].equals("Department")) || ((hash = ServiceDeskUtil.getInstance().getOrgDepartments()).size() > 0)) {
                f = new CommonListForm();
                f.setName(types[i]);
                f.setId(types[i]);
                arrayList.add(f);
            }
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * A null Criteria fetches every ResourceState row. The list has no placeholder and keeps the
     * order of the rows as returned, with the row ID as id and DISPLAYSTATE as the shown name.
     */
    private void setResourceState(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        DataObject stateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState", (Criteria) null);
        Iterator it = stateDO.getRows("ResourceState");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long stateId = (Long) row.get("RESOURCESTATEID");
            String state = (String) row.get("DISPLAYSTATE");
            CommonListForm f = new CommonListForm();
            f.setId(stateId.toString());
            f.setName(state);
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
        System.out.println("resourceStates are set");
    }

    private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }

    /**
     * The left joins keep the resource row even when it has no component chain. In that case no
     * ResourceType row comes back and the method returns false. It returns true only when the
     * joined type is exactly "Asset".
     */
    private boolean isAsset(Long resourceId) throws Exception {

        String[] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_componentType);
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);

        Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
        sqImpl.setCriteria(c);
        DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (dO.containsTable("ResourceType")) {
            Row resourceTypeRow = dO.getFirstRow("ResourceType");
            String resourceType = (String) resourceTypeRow.get("TYPE");
            if (resourceType.equals("Asset")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every asset from getAllAssets after a "0" placeholder. Entries follow the Hashtable's
     * key iteration order, so they are not sorted.
     */
    private void setAssetArrayList(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Asset --");
        f.setId("0");
        arrayList.add(f);
        Hashtable allAssetHt = AssetUtil.getInstance().getAllAssets();
        Iterator allAssetIt = allAssetHt.keySet().iterator();
        while (allAssetIt.hasNext()) {
            Long key = (Long) allAssetIt.next();
            String name = (String) allAssetHt.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * Inverts the ID-to-name table into a TreeMap keyed by name, so the list comes out sorted by
     * AlphabeticSortImpl. Names that compare as equal collapse into one entry, and the ID put last
     * wins.
     */
    private void setUsers(HttpServletRequest request, String arrayName) throws Exception {
        Hashtable ownerHash = ServiceDeskUtil.getInstance().getAllUser();
        System.out.println("ownerHash " + ownerHash);
        Enumeration keys = ownerHash.keys();
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        while (keys.hasMoreElements()) {
            Object temp = keys.nextElement();
            String str = (String) ownerHash.get(temp);
            tm.put(str, temp.toString());
        }
        ArrayList arrayList = new ArrayList();

        CommonListForm f = new CommonListForm();
        f.setName("-- No, just select department --");
        f.setId("0");
        arrayList.add(f);

        // A TreeMap's keySet and values iterate in the same key order. Advancing both iterators
        // together keeps each name paired with its own ID.
        Set set = tm.keySet();
        Collection col = tm.values();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        while (it.hasNext()) {
            Object temp = it.next();
            String str = (String) it2.next();
            System.out.println("temp " + temp + " str " + str);

            f = new CommonListForm();
            f.setName(temp.toString());
            f.setId(str);
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * Works the same way as setUsers, over the organisation departments. Its "0" placeholder
     * stands for choosing only a user, and execute maps it to null.
     */
    private void setDepartments(HttpServletRequest request, String arrayName) throws Exception {
        Hashtable ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
        Enumeration keys = ownerHash.keys();
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        while (keys.hasMoreElements()) {
            Object temp = keys.nextElement();
            String str = (String) ownerHash.get(temp);
            tm.put(str, temp.toString());
        }
        ArrayList arrayList = new ArrayList();

        CommonListForm f = new CommonListForm();
        f.setName("-- No, just select user --");
        f.setId("0");
        arrayList.add(f);

        Set set = tm.keySet();
        Collection col = tm.values();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        while (it.hasNext()) {
            Object temp = it.next();
            String str = (String) it2.next();
            System.out.println("temp " + temp + " str " + str);

            f = new CommonListForm();
            f.setName(temp.toString());
            f.setId(str);
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * For a resource that is not an asset, this falls back to the plain asset list. For an asset,
     * it offers only other assets that have no association yet, sorted by RESOURCENAME in
     * ascending order.
     */
    private void setAssets(HttpServletRequest request, String arrayName, Long resourceId, boolean isAsset) throws Exception {
        if (!isAsset) {
            setAssets(request, arrayName, resourceId);
        } else {
            String[] componentId = {"COMPONENTID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
            // Inner joins down to ResourceType, together with the TYPE criteria, drop every
            // resource whose component chain does not end in the "Asset" type.
            Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.INNER_JOIN);
            sqImpl.addJoin(join);
            String[] componentTypeId = {"COMPONENTTYPEID"};
            Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.INNER_JOIN);
            sqImpl.addJoin(join_compType);
            String[] resourceTypeId = {"RESOURCETYPEID"};
            Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.INNER_JOIN);
            sqImpl.addJoin(join_resourceType);

            /*Resources -- ResourceOwner -- ResourceAssociation  */
            String[] rId = {"RESOURCEID"};
            // Left joins keep assets that have no owner or association. Their ResourceAssociation
            // rows are what the loop looks for to filter the list.
            Join join_resources = new Join("Resources", "ResourceOwner", rId, rId, Join.LEFT_JOIN);
            sqImpl.addJoin(join_resources);
            String[] resourceOwnerId = {"RESOURCEOWNERID"};
            Join join_resourceAssociation = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, Join.LEFT_JOIN);
            sqImpl.addJoin(join_resourceAssociation);

            Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
            sqImpl.setCriteria(criteria);
            sqImpl.addSelectColumn(new Column("Resources", "*"));
            sqImpl.addSelectColumn(new Column("ResourceOwner", "*"));
            sqImpl.addSelectColumn(new Column("ResourceAssociation", "*"));
            sqImpl.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
            ArrayList arrayList = new ArrayList();
            CommonListForm f = new CommonListForm();
            f.setName("-- Select Asset --");
            f.setId("0");
            arrayList.add(f);
            DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            System.out.println("resourceDO " + resourceDO);
            Iterator it = resourceDO.getRows("Resources");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                Long resourceID = (Long) row.get("RESOURCEID");
                // Leaves out the asset whose ID was passed in.
                if (resourceID.equals(resourceId)) {
                    continue;
                }
                // skip assets that are already associated
                Criteria c = new Criteria(new Column("ResourceAssociation", "RESOURCEID"), resourceID, QueryConstants.EQUAL);
                // This lookup searches the rows already fetched in resourceDO; it does not run a
                // new query. A non-null row means the asset appears in an association.
                Row resoAssoRow = resourceDO.getRow("ResourceAssociation", c);
                System.out.println("resourceID " + resourceID + " c " + c + " resoAssoRow " + resoAssoRow);
                if (resoAssoRow != null) {
                    continue;
                }
                String resourceName = (String) row.get("RESOURCENAME");
                f = new CommonListForm();
                f.setName(resourceName);
                f.setId(resourceID.toString());
                arrayList.add(f);
            }
            request.setAttribute(arrayName, arrayList);
        }
    }

    /**
     * Builds a name-sorted asset list like setUsers, leaving out the entry for resourceId. The
     * comparison is on the ID's string form, so resourceId must not be null.
     */
    private void setAssets(HttpServletRequest request, String arrayName, Long resourceId) throws Exception {
        Hashtable ownerHash = AssetUtil.getInstance().getAllAssets();
        Enumeration keys = ownerHash.keys();
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        while (keys.hasMoreElements()) {
            Object temp = keys.nextElement();
            String str = (String) ownerHash.get(temp);
            tm.put(str, temp.toString());
        }
        ArrayList arrayList = new ArrayList();

        CommonListForm f = new CommonListForm();
        f.setName("-- Select Asset --");
        f.setId("0");
        arrayList.add(f);

        Set set = tm.keySet();
        Collection col = tm.values();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        while (it.hasNext()) {
            Object temp = it.next();
            String str = (String) it2.next();
            if (str.equals(resourceId.toString())) {
                continue;
            }
            System.out.println("temp " + temp + " str " + str);

            f = new CommonListForm();
            f.setName(temp.toString());
            f.setId(str);
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * Uses the same left-join approach as isAsset, but stops at ComponentType. It returns true
     * only when the component type name is exactly "Software License".
     */
    private boolean isSoftwareLicense(Long resourceId) throws Exception {

        String[] componentId = {"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_componentType);

        Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(new Column("ComponentType", "*"));
        DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (dO.containsTable("ComponentType")) {
            Row compTypeRow = dO.getFirstRow("ComponentType");
            String compType = (String) compTypeRow.get("COMPONENTTYPENAME");
            if (compType.equals("Software License")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds placeholder select2 entries from the bundle for the given locale. Each entry is
     * stored as a string built in JavaScript object-literal form, not as a nested JSON object.
     */
    public JSONObject fillDefaultSelectedData(Locale locale) throws Exception {
        	SDResourceBundle bnd = new SDResourceBundle(locale);
		    String defaultSiteText =  bnd.getString("sdp.admin.technician.addtechnician.nosite");
		    // By default the site field shows the organisation-default entry with id -1.
		    String selectedAllSitesData = "{id:-1,text: \"" + bnd.getString("sdp.admin.org.technician.organizationdefault") + "\"}";
			Long loggedInUserId =  ServiceDeskUtil.getInstance().getUserId();
		    // With an MSP license, or with restricted access for a user without the "Resources not
		    // in any site" role, the sites this user may select replace that default and the
		    // no-site text is cleared.
		    if(ServiceDeskUtil.getInstance().isMSPLicense() || ((ServiceDeskUtil.getInstance().isRestrictedAccess() && !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")))){
		    	selectedAllSitesData = Select2Util.getInstance().constructJSONData(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAllSitesToSelect(loggedInUserId,1,null,null,true),true);
				defaultSiteText="";
		    }
		   String selectedUserData = "{id : 0, name : \"" + bnd.getString("sdp.inventory.workstations.listview.nojustselectdepartmentmsg") + "\"}";
		    String selectedDepartmentData = "{id : 0, text : \"" + bnd.getString("sdp.inventory.workstations.listview.nojustselectusermsg") + "\"}";
		 	String selectedAssetData = "{id : 0, text : \"" + bnd.getString("sdp.inventory.workstations.listview.selectassetmsg") + "\"}";

			JSONObject selectedDataForSelect2 = new JSONObject();
    		selectedDataForSelect2.put("selectedAllSitesData", selectedAllSitesData);
    		selectedDataForSelect2.put("defaultSiteText", defaultSiteText);
    		selectedDataForSelect2.put("selectedUserData", selectedUserData);
    		selectedDataForSelect2.put("selectedDepartmentData", selectedDepartmentData);
    		selectedDataForSelect2.put("selectedAssetData", selectedAssetData);
    		return (selectedDataForSelect2);

	}
}
