/*
 * Runs a Struts action that creates and edits resource groups. A static group lists its members in
 * StaticGroup rows, and a dynamic group is linked through a DynamicGroup row to a saved rule
 * query. execute picks one branch from whichever form flag or request parameter is set, calls
 * private helpers that read and write ResourceGroup, StaticGroup and DynamicGroup through the
 * persistence API, fills request attributes for the page and returns a named forward. Dynamic
 * rules travel as up to twenty form rows, each holding a string of a property code followed by
 * values plus a condition code. getGroupSelectQuery and getRuleCriteria turn those rows into
 * Criteria, and setGroupResourcesFormValues, getCriteriaContents and setRowValues turn a saved
 * Criteria back into rows. The decoding keeps its intermediate results in instance fields, which
 * intializeValues resets and which only the synchronized setGroupResourcesFormValues path touches.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.asset.form.GroupResourcesForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The utilities and the persistence handle are fetched once in the constructor and reused by every
 * request this instance serves; the many Vec and Oper fields below are scratch state for decoding
 * one saved rule at a time.
 */
public class GroupResourcesAction extends Action {

    private Logger logger = Logger.getLogger(GroupResourcesAction.class.getName());
    /**
     * Used by the dynamic-group branches and by setGroupResourcesFormValues; the other helpers ask
     * ResourcesUtil for the persistence handle again on each call instead of using this field.
     */
    private PersistenceRemote persistenceRemote = null;
    private ServiceDeskUtil sdUtil = null;
    /**
     * Shared helper used to join the decoded value lists into strings and to split a row's value
     * string back into a Vector when a rule is saved.
     */
    private StringUtil strUtil = new StringUtil();

    private AssetUtil assetUtil = null;

    /**
     * Values collected by getCriteriaContents from a saved rule, one list per rule property. Each
     * list pairs with the matching Oper field below, and setGroupResourcesFormValues turns every
     * non-empty list into one form row.
     */
    private Vector userVec = null;
    private Vector deptVec = null;
    private Vector componentTypeVec = null;
    private Vector componentVec = null;
    private Vector vendorVec = null;
    private Vector stateVec = null;
    private Vector regionVec = null;
    private Vector siteVec = null;
    private Vector categoryVec = null;
    private Vector levelVec = null;
    private Vector priorityVec = null;
    private Vector wsVec = null;
    private Vector modeVec = null;
    private Vector modelVec = null;
    private Vector domainVec = null;
    private Vector ramVec = null;
    private Vector osVec = null;
    private Vector cpuVec = null;
    private Vector cpuSpeedVec = null;
    private Vector monitorVec = null;
    private Vector mouseVec = null;
    private Vector keyboardVec = null;
    private Vector manufacturerVec = null;
    private Vector ipaddress=null;

    private String emailValue = null;
    private String toValue = null;
    private String ccValue = null;
    private String titleValue = null;
    private String descValue = null;


    private Vector char1Value = null;
    private Vector char2Value = null;
    private Vector char3Value = null;
    private Vector char4Value = null;
    private Vector char5Value = null;
    private Vector char6Value = null;
    private Vector char7Value = null;
    private Vector char8Value = null;
    private Vector char9Value = null;
    private Vector char10Value = null;
    private Vector char11Value = null;
    private Vector char12Value = null;

    private String long1Value = null;
    private String long2Value = null;
    private String long3Value = null;
    private String long4Value = null;

    /**
     * Set to true by getCriteriaContents as soon as any compound node of the decoded criteria uses
     * AND; it is not set back to false during the same decode, so a tree mixing AND and OR reads
     * as AND.
     */
    private boolean logicalOper = false;
    /**
     * Comparator of the last criterion seen for each property, with -1 meaning none was read;
     * setRowValues maps these numbers back to the form's condition codes.
     */
    private int userOper = -1;
    private int deptOper = -1;
    private int componentTypeOper = -1;
    private int componentOper = -1;
    private int vendorOper = -1;
    private int stateOper = -1;
    private int regionOper = -1;
    private int siteOper = -1;

    private int toOper = -1;
    private int ccOper = -1;
    private int titleOper = -1;
    private int descOper = -1;

    private int priorityOper = -1;
    private int levelOper = -1;
    private int modeOper = -1;
    private int wsOper = -1;
    private int emailOper = -1;
    private int categoryOper = -1;
    private int modelOper = -1;
    private int domainOper = -1;
    private int ramOper = -1;
    private int osOper = -1;
    private int cpuOper = -1;
    private int cpuSpeedOper = -1;
    private int monitorOper = -1;
    private int mouseOper = -1;
    private int keyboardOper = -1;
    private int manufacturerOper = -1;
    private int ipaddressOper = -1;

    private int char1Oper = -1;
    private int char2Oper = -1;
    private int char3Oper = -1;
    private int char4Oper = -1;
    private int char5Oper = -1;
    private int char6Oper = -1;
    private int char7Oper = -1;
    private int char8Oper = -1;
    private int char9Oper = -1;
    private int char10Oper = -1;
    private int char11Oper = -1;
    private int char12Oper = -1;

    private int long1Oper = -1;
    private int long2Oper = -1;
    private int long3Oper = -1;
    private int long4Oper = -1;

    Vector udfVec = new Vector();

    /**
     * Throws if any of the utility singletons or the persistence handle cannot be obtained, in
     * which case the action cannot be created at all.
     */
    public GroupResourcesAction() throws Exception {
        assetUtil = AssetUtil.getInstance();
        sdUtil = ServiceDeskUtil.getInstance();
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
    }

    /**
     * Runs the first branch whose trigger is present, tested in this order: createGroup, the
     * isEdit request parameter, editGroup, handleTypeOrStateChange, addResources, deleteResources,
     * search, addDynamicGroup, editDynamicGroup. Every branch returns its own forward except the
     * two dynamic-group branches, which fall out when they fail. Anything not returned by a branch
     * ends at viewCreateGroup with the group type preset to StaticGroup.
     */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {

        // Rejects with AuthError only when the user holds neither ModifyInventoryWS nor
        // CreateInventoryWS; either one is enough to reach any branch below.
        if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyInventoryWS") && !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateInventoryWS")) {
            return mapping.findForward("AuthError");
        }

        GroupResourcesForm mrf = (GroupResourcesForm) form;
        CVTableModelImpl model = null;

        //Set the first Form of add group wizard - view / create group
        String createGroup = mrf.getCreateGroup();
        System.out.println("createGroup " + createGroup);

        // First step of the wizard: a non-null createGroup means the name, description and type
        // form was submitted, so the group row is inserted now.
        if (createGroup != null) {

            String groupName = mrf.getGroupName();
            if (groupName != null) {
                mrf.setGroupName(groupName);
            }

            String groupDesc = mrf.getGroupDescription();
            if (groupDesc != null) {
                mrf.setGroupDescription(groupDesc);
            }
            else {
                // A missing description is shown as "-" in the form, but addNewGroup still
                // receives the null and then leaves GROUPDESCRIPTION unset in the database.
                mrf.setGroupDescription("-");
            }

            String groupType = mrf.getGroupType();
            if (groupType != null) {
                mrf.setGroupType(groupType);
            }

            System.out.println("groupName " + groupName + " groupDesc " + groupDesc + " groupType " + groupType);
            // Inserts the ResourceGroup row before any members or rules exist, so the later wizard
            // steps can refer to its GROUPID through the form and the groupId attribute.
            Long groupId = addNewGroup(groupName, groupDesc, groupType, request);

            mrf.setGroupId(groupId.toString());
            request.setAttribute("groupId", groupId.toString());

            //Set default resource type and resource state for the second form
            Long inUseStateId = AssetUtil.getInstance().getAssetStateId("In Use");
            request.setAttribute("resourceType", "1");
            request.setAttribute("resourceState", inUseStateId.toString());
            mrf.setResourceType("1");
            mrf.setResourceState(inUseStateId.toString());

            setResourceTypes(request);
            setResourceStates(request);


            // groupType must be non-null here, as addNewGroup also calls equals on it; any value
            // other than DynamicGroup goes to the static-member picker.
            if (groupType.equals("DynamicGroup")) {
                return mapping.findForward("dynamicGroup");
            }
            else {
                return mapping.findForward("pickResources");
            }
        }

        // Edit mode comes from a raw request parameter rather than from the form, and the group
        // kind is then read from the database, not taken from the request.
        String isEdit = request.getParameter("isEdit");
        System.out.println("isEdit " + isEdit);
        if (isEdit != null && isEdit.equals("true")) {

            String groupId = request.getParameter("groupId");
            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);
            request.setAttribute("isEdit", "true");
            // Static groups reopen on the member picker with the default filter; any other result,
            // including a group id with no ResourceGroup row, goes to the rule editor.
            boolean isStaticGroup = isStaticGroup(groupId);


            if (isStaticGroup) {

                Long inUseStateId = AssetUtil.getInstance().getAssetStateId("In Use");
                request.setAttribute("resourceType", "1");
                request.setAttribute("resourceState", inUseStateId.toString());
                mrf.setResourceType("1");
                mrf.setResourceState(inUseStateId.toString());

                setResourceTypes(request);
                setResourceStates(request);

                setGroupDetails(request, groupId);

                return mapping.findForward("pickResources");
            }
            else {
                // Loads the saved rule back into the form rows; the boolean is only printed, so a
                // failed load still forwards to dynamicGroup carrying whatever failure message was
                // added to the request.
                boolean formIsSet = setGroupResourcesFormValues(new Long(groupId), mrf, request);
                setGroupDetails(request, groupId);
                System.out.println("formIsSet " + formIsSet);
                return mapping.findForward("dynamicGroup");
            }
        }

        //Edit the details of Static Group
        String editGroup = mrf.getEditGroup();
        System.out.println("editGroup " + editGroup);
        // Saves a changed name and description for an existing group and then returns to the
        // member picker through pickResources2 with edit mode marked.
        if (editGroup != null) {

            String groupId = mrf.getGroupId();
            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);
            request.setAttribute("isEdit", "true");


            String groupName = mrf.getGroupName();
            if (groupName != null) {
                mrf.setGroupName(groupName);
            }

            String groupDesc = mrf.getGroupDescription();
            if (groupDesc != null) {
                mrf.setGroupDescription(groupDesc);
            }
            // The update runs before setGroupDetails so the attributes set next show the values
            // just stored.
            editGroupDetails(groupName, groupDesc, groupId);

            setGroupDetails(request, groupId);

            return mapping.findForward("pickResources2");

        }

        //Handle the form submission event of change of type or state in second form
        String handleTypeOrStateChange = mrf.getHandleTypeOrStateChange();
        System.out.println("handleTypeOrStateChange " + handleTypeOrStateChange);
        // Only the exact string "true" triggers this branch; the page submits it when the type or
        // state filter changes on the member picker.
        if (handleTypeOrStateChange != null && handleTypeOrStateChange.equals("true")) {

            String groupId = mrf.getGroupId();
            String resourceType = mrf.getResourceType();
            String resourceState = mrf.getResourceState();

            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);

            mrf.setResourceType(resourceType);
            mrf.setResourceState(resourceState);
            request.setAttribute("resourceType", resourceType);
            request.setAttribute("resourceState", resourceState);

            setResourceTypes(request);
            setResourceStates(request);

            setGroupDetails(request, groupId);

            // Clearing the search text makes the reloaded list follow the newly chosen type and
            // state; resetting the flag means a later submit only reenters this branch if the page
            // sets it again.
            mrf.setSearchString(null);
            mrf.setHandleTypeOrStateChange(null);

            // Records which operation ran; change, add, delete and search all share the
            // pickResources1 forward and differ only in this attribute and the counts they add.
            request.setAttribute("action", "handleTypeOrStateChange");
            return mapping.findForward("pickResources1");

        }

        String addResources = mrf.getAddResources();
        System.out.println("addResources " + addResources);
        // Adds the checked resources to a static group and reloads the picker, keeping either the
        // search text or the chosen type and state as the active filter.
        if (addResources != null) {

            String groupId = mrf.getGroupId();
            String resourceType = mrf.getResourceType();
            String resourceState = mrf.getResourceState();
            String searchString = mrf.getSearchString();

            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);

            mrf.setResourceType(resourceType);
            mrf.setResourceState(resourceState);

            //Don't set the resource type and resource state if Search is enabled
            if (searchString != null && !(searchString.equals(""))) {
                request.setAttribute("searchString", searchString);
            }
            else {
                request.setAttribute("resourceType", resourceType);
                request.setAttribute("resourceState", resourceState);
            }

            setResourceTypes(request);
            setResourceStates(request);

            // Runs after the filter attributes are set; the number it returns is the count of
            // checked boxes, not of rows actually inserted.
            int resourcesAdded = addResourcesToGroup(mrf, groupId);
            request.setAttribute("resourcesAdded", String.valueOf(resourcesAdded));
            setGroupDetails(request, groupId);

            request.setAttribute("action", "addResources");
            return mapping.findForward("pickResources1");

        }

        String deleteResources = mrf.getDeleteResources();
        System.out.println("deleteResources " + deleteResources);
        // Unlike addResources, a delete without search text resets the filter to All Assets in the
        // In Use state rather than keeping the type and state the user had chosen.
        if (deleteResources != null) {

            String groupId = mrf.getGroupId();
            String searchString = mrf.getSearchString();

            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);


            //Don't set the resource type and resource state if Search is enabled
            if (searchString != null && !(searchString.equals(""))) {
                request.setAttribute("searchString", searchString);
            }
            else {
                Long inUseStateId = AssetUtil.getInstance().getAssetStateId("In Use");
                request.setAttribute("resourceType", "1");
                request.setAttribute("resourceState", inUseStateId.toString());
                mrf.setResourceType("1");
                mrf.setResourceState(inUseStateId.toString());
            }

            setResourceTypes(request);
            setResourceStates(request);

            int resourcesDeleted = deleteResourcesFromGroup(mrf, groupId);
            request.setAttribute("resourcesDeleted", String.valueOf(resourcesDeleted));
            setGroupDetails(request, groupId);

            request.setAttribute("action", "deleteResources");
            return mapping.findForward("pickResources1");

        }

        String search = mrf.getSearch();
        System.out.println("search " + search);
        // Shows the picker filtered by text: the request carries searchString but this branch sets
        // no resourceType or resourceState attributes.
        if (search != null) {

            String groupId = mrf.getGroupId();
            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);

            String searchString = mrf.getSearchString();
            request.setAttribute("searchString", searchString);

            setResourceTypes(request);
            setResourceStates(request);

            setGroupDetails(request, groupId);

            request.setAttribute("action", "search");
            return mapping.findForward("pickResources1");

        }

        String addDynamicGroup = mrf.getAddDynamicGroup();
        // Builds a query from the submitted rule rows, saves it, and links it to the group through
        // a DynamicGroup row; the ResourceGroup row already exists from the createGroup step.
        if (addDynamicGroup != null) {

            String groupId = mrf.getGroupId();
            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);

            try {

                // Returns null when no row yields a criterion; then no query or link is saved, yet
                // the success message below is still added.
                SelectQueryImpl sqi = getGroupSelectQuery(mrf);
                // Stays empty unless a new DynamicGroup row is added to it further down.
                DataObject groupDO = persistenceRemote.constructDataObject();

                if (sqi != null) {
                    DataObject dataobject = persistenceRemote.constructDataObject();
                    // addSelectQueryIntoDO puts the query's rows into dataobject and returns its
                    // head row; QUERYID is read from that row once dataobject has been added.
                    Row row = QueryUtil.addSelectQueryIntoDO(sqi, dataobject);
                    persistenceRemote.add(dataobject);

                    logger.log(Level.FINE, "  sqi {0}", sqi);
                    logger.log(Level.FINE, "  dataobject {0}", dataobject);

                    Long queryID = (Long) row.get("QUERYID");

                    //Handles the case where add button on the first form is clicked and creates the DynamicGroup Row
                    //in DynamicGroup table (row exists in ResourceGroup already)
                    SelectQueryImpl sqiRule = createGroupSelectQuery(new Long(groupId));
                    // Reads the group with a left join to DynamicGroup, so gDO holds a
                    // DynamicGroup table only when a rule link already exists for this group.
                    DataObject gDO = persistenceRemote.get(sqiRule);

                    //In this case, DynamicGroup row is already added to the DataObject, hence just update
                    if (gDO.containsTable("DynamicGroup")) {

                        Row dynamicGroupRow = gDO.getFirstRow("DynamicGroup");
                        dynamicGroupRow.set("QUERYID", queryID);
                        gDO.updateRow(dynamicGroupRow);

                        // Only the link-row write is made between begin and commit; the query
                        // itself was added before the transaction started.
                        ResourcesUtil.getInstance().getUserTransaction().begin();
                        persistenceRemote.update(gDO);
                        ResourcesUtil.getInstance().getUserTransaction().commit();
                    }
                    else {
                        // No link yet, so a new DynamicGroup row ties the existing GROUPID to the
                        // new QUERYID.
                        Row dynamicGroupRow = new Row("DynamicGroup");
                        dynamicGroupRow.set("GROUPID",new Long(groupId));
                        dynamicGroupRow.set("QUERYID", queryID);
                        groupDO.addRow(dynamicGroupRow);

                        ResourcesUtil.getInstance().getUserTransaction().begin();
                        persistenceRemote.add(groupDO);
                        ResourcesUtil.getInstance().getUserTransaction().commit();
                    }
                }

                ServiceDeskUtil.addSuccessMessage(request, "Dynamic Group addition successful");

                // Reloads the rows from the stored rule, so the page shows what was saved rather
                // than the raw submission.
                boolean formIsSet = setGroupResourcesFormValues(new Long(groupId), mrf, request);
                System.out.println("formIsSet " + formIsSet);

                return mapping.findForward("dynamicGroup1");
            }
            catch (DataAccessException dae)
            {
                // Both catch blocks roll back, log and report the failure, then fall through to
                // the default forward at the end of execute instead of returning dynamicGroup1.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Dynamic Group.");
                logger.log(Level.SEVERE, " Excpetion while trying to add new Dynamic Group.", dae);

                // Messages keyed by database error code, plus a Default_Message entry, handed to
                // handleException together with the error code carried by dae.
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY","Dynamic Group with same name already exists.  Please provide different value for Dynamic Group Name.");
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Dynamic Group is added depends on another Object which does not exist.  Hence cannot add this Dynamic Group.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Dynamic Group which is mandatory is set as NULL.  Hence cannot add this Dynamic Group.");
                ht.put("Default_Message","Database exception while trying to add Dynamic Group.");
                sdUtil.handleException(dae.getErrorCode(), request, ht);
            }

            catch (Exception dae)
            {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Dynamic Group.");
                String message = "Excpetion while trying to add new Dynamic Group.";
                logger.log(Level.SEVERE, message, dae);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }

        }

        String editDynamicGroup = mrf.getEditDynamicGroup();
        // Replaces a dynamic group's rule: saves a fresh query from the current rows and points
        // the DynamicGroup row at it, or removes that row when no rule row yields a criterion.
        if (editDynamicGroup != null) {

            String groupId = mrf.getGroupId();
            mrf.setGroupId(groupId);
            request.setAttribute("groupId", groupId);

            try {

                // Uses the same left join as addDynamicGroup, so groupDO shows whether the group
                // exists and whether it already has a DynamicGroup link.
                SelectQueryImpl sqiRule = createGroupSelectQuery(new Long(groupId));
                DataObject groupDO = persistenceRemote.get(sqiRule);
                logger.log(Level.FINE, "  groupDO {0}", groupDO);

                // A group that no longer exists leaves no ResourceGroup table; that case is
                // reported as a failure and execute falls through to the default forward.
                if (groupDO.containsTable("ResourceGroup"))
                {
                    // Here the transaction begins before the new query is added, so the query
                    // insert and the link change sit between the same begin and commit.
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    SelectQueryImpl sqi = getGroupSelectQuery(mrf);
                    Long queryID = null;

                    if (sqi != null) {
                        DataObject dataobject = persistenceRemote.constructDataObject();
                        Row row = QueryUtil.addSelectQueryIntoDO(sqi, dataobject);
                        persistenceRemote.add(dataobject);

                        logger.log(Level.FINE, "  sqi {0}", sqi);
                        logger.log(Level.FINE, "  dataobject {0}", dataobject);

                        queryID = (Long) row.get("QUERYID");
                    }

                    Row dynamicGroupRow = null;
                    if (groupDO.containsTable("DynamicGroup"))
                    {
                        dynamicGroupRow = groupDO.getFirstRow("DynamicGroup");

                        //Update the row only when a query exists, otherwise remove it
                        if (queryID != null) {

                            // Only the link row changes: QUERYID now points at the query just
                            // added.
                            dynamicGroupRow.set("QUERYID", queryID);
                            groupDO.updateRow(dynamicGroupRow);

                        }
                        else {
                            // With no usable rule the group keeps its ResourceGroup row but loses
                            // its DynamicGroup link, so it is no longer read back as having a
                            // rule.
                            groupDO.deleteRow(dynamicGroupRow);
                        }
                    }
                    else {

                        //Add the row only when a query exists
                        if (queryID != null) {

                            dynamicGroupRow = new Row("DynamicGroup");
                            dynamicGroupRow.set("GROUPID",new Long(groupId));
                            dynamicGroupRow.set("QUERYID", queryID);
                            groupDO.addRow(dynamicGroupRow);

                        }
                    }

                    logger.log(Level.FINE, "  groupDO {0}", groupDO);
                    // One update call persists whichever of updateRow, deleteRow or addRow was
                    // applied to groupDO above.
                    persistenceRemote.update(groupDO);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                    ServiceDeskUtil.addSuccessMessage(request, "Dynamic Group modification successful");

                    boolean formIsSet = setGroupResourcesFormValues(new Long(groupId), mrf, request);
                    System.out.println("formIsSet " + formIsSet);

                    return mapping.findForward("dynamicGroup1");
                }
                else
                {
                    String msg = "Problem while retrieving Dynamic Group configuration details. Dynamic Group being updated is not available in the system.";
                    logger.log(Level.SEVERE,msg);
                    ServiceDeskUtil.addFailureMessage(request, msg, false);
                }

            }
            catch (DataAccessException dae)
            {
                dae.printStackTrace();
                ServiceDeskUtil.rollback("Exception while rolling back transaction, update Dynamic Group.");
                logger.log(Level.SEVERE, " Excpetion while trying to update Dynamic Group.", dae);

                Hashtable ht = new Hashtable();
                // ER_NO_DATA_EXISTS appears only in this edit map, since the add branch targets a
                // link row that is expected to be new.
                ht.put("ER_NO_DATA_EXISTS","Dynamic Group does not exists in the system. Probably it could have been deleted. Click on Save, if you wish to add the Dynamic Group again.");
                ht.put("ER_DUP_ENTRY","Dynamic Group with same name already exists.  Please provide different value for Dynamic Group Name.");
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Dynamic Group is updated depends on another Object which does not exist.  Hence cannot update this Dynamic Group.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Dynamic Group which is mandatory is set as NULL.  Hence cannot update this Dynamic Group.");
                ht.put("Default_Message","Database exception while trying to update Dynamic Group.");
                sdUtil.handleException(dae.getErrorCode(), request, ht);
            }

            catch (Exception dae)
            {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, update Dynamic Group.");
                String message = "Excpetion while trying to update Dynamic Group.";
                logger.log(Level.SEVERE, message, dae);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }

        }

        // Reached when no trigger matched or a dynamic-group branch did not return; the create
        // page then starts with StaticGroup selected.
        mrf.setGroupType("StaticGroup");
        return mapping.findForward("viewCreateGroup");

    }

    /**
     * Adds each checked resource id to the group's StaticGroup rows. Ids already present in
     * staticGroupDO are skipped, and every checkbox value must parse as a Long or
     * NumberFormatException is thrown. With no selection it returns 0 without writing.
     */
    private int addResourcesToGroup(GroupResourcesForm f, String groupId) throws Exception {

        Long groupID = new Long(groupId);
        Criteria criteria = new Criteria(new Column("StaticGroup", "GROUPID"),groupID, QueryConstants.EQUAL);
        // Current members, fetched once so each candidate can be checked against them in memory
        // without another query per id.
        DataObject staticGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("StaticGroup", criteria);
        DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        String[] selectedList = f.getCheckbox();
        if (selectedList == null || selectedList.length == 0)
        {
            logger.log(Level.FINE,"The selected list for asset is empty or null.");
            return 0;
        }


        System.out.println("selectedList " + selectedList);

        //Create a new dataobject with the new resources added in the group

        for (int i = 0 ; i < selectedList.length ; i++) {
            Row staticGroupRow = new Row("StaticGroup");
            staticGroupRow.set("GROUPID",groupID);
            staticGroupRow.set("RESOURCEID", new Long(selectedList[i]));

            //Add the new row in the dataobject only if it doesn't exists already in staticGroupDO
            if(staticGroupDO.findRow(staticGroupRow) == null) {
                groupDO.addRow(staticGroupRow);
            }
        }

        System.out.println("groupDO " + groupDO);
        // A single add writes all new membership rows together; when every checked id was already
        // a member, groupDO holds no rows.
        ResourcesUtil.getInstance().getPersistenceRemote().add(groupDO);
        // Counts all checked ids: selecting 3 resources of which 1 is already a member adds 2 rows
        // but returns 3.
        return selectedList.length;
    }

    /**
     * Removes the checked resources from the group with one delete call per id, each given a
     * StaticGroup row built from GROUPID and that resource id; returns the number of checked ids,
     * or 0 with no selection.
     */
    private int deleteResourcesFromGroup(GroupResourcesForm f, String groupId) throws Exception {

        Long groupID = new Long(groupId);

        String[] selectedList = f.getCheckbox();
        if (selectedList == null || selectedList.length == 0)
        {
            logger.log(Level.FINE,"The selected list for asset is empty or null.");
            return 0;
        }

        for (int i = 0 ; i < selectedList.length ; i++) {
            Row staticGroupRow = new Row("StaticGroup");
            staticGroupRow.set("GROUPID",groupID);
            staticGroupRow.set("RESOURCEID", new Long(selectedList[i]));

            // The returned count does not depend on what this call removes, and the deletes are
            // not wrapped in a transaction here.
            ResourcesUtil.getInstance().getPersistenceRemote().delete(staticGroupRow);
        }

        return selectedList.length;
    }

    /**
     * Inserts a ResourceGroup row and returns the GROUPID read from the data object that add
     * returns, or null if that object holds no ResourceGroup row. It also puts name, description
     * and type on the request for the next page.
     */
    private Long addNewGroup(String groupName, String groupDescription, String groupType, HttpServletRequest request) throws Exception {

        Long groupId = null;

        DataObject newGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row newGroupRow = new Row("ResourceGroup");
        newGroupRow.set("GROUPNAME", groupName);

        if(groupDescription != null) {
            newGroupRow.set("GROUPDESCRIPTION",groupDescription);

        }
        // groupType must not be null; only the exact value StaticGroup marks the group static, and
        // any other value, including DynamicGroup, stores false.
        if (groupType.equals("StaticGroup")) {
            newGroupRow.set("ISSTATICGROUP", new Boolean(true));
        }
        else {
            newGroupRow.set("ISSTATICGROUP", new Boolean(false));
        }

        newGroupDO.addRow(newGroupRow);
        // The data object returned by add replaces the one passed in, because the GROUPID is read
        // from the returned one.
        newGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().add(newGroupDO);

        if (newGroupDO.containsTable("ResourceGroup")) {
            Row groupRow = newGroupDO.getFirstRow("ResourceGroup");
            groupId  = (Long) groupRow.get("GROUPID");
        }


        System.out.println("newGroupDO " + newGroupDO);

        // These attributes let the next page show the new group's details without reading it back
        // from the database.
        request.setAttribute("groupName", groupName);

        if (groupDescription == null) {
            request.setAttribute("groupDescription", "-");
        }
        else {
            request.setAttribute("groupDescription", groupDescription);
        }

        request.setAttribute("groupType", groupType);

        return groupId;
    }

    /**
     * Puts the group's name, description (or "-" when null) and kind on the request. A group id
     * with no ResourceGroup row sets none of them.
     */
    private void setGroupDetails(HttpServletRequest request, String groupId) throws Exception {

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceGroup"));

        String[] gId = {"GROUPID"};
        // The left join to StaticGroup adds one row per member, so the StaticGroup table is
        // present, and displayGroup set, only when the group has at least one static member.
        Join join = new Join("ResourceGroup", "StaticGroup", gId, gId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);

        Criteria criteria = new Criteria(new Column("ResourceGroup", "GROUPID"), new Long(groupId), QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(new Column("ResourceGroup","*"));
        sqImpl.addSelectColumn(new Column("StaticGroup","*"));

        DataObject resourceGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if (resourceGroupDO.containsTable("ResourceGroup")) {
            Row resourceGroupRow = resourceGroupDO.getFirstRow("ResourceGroup");
            String groupName = (String) resourceGroupRow.get("GROUPNAME");
            String groupDescription = (String) resourceGroupRow.get("GROUPDESCRIPTION");
            Boolean isStaticCategory = (Boolean) resourceGroupRow.get("ISSTATICGROUP");
            request.setAttribute("groupName", groupName);

            if (groupDescription == null) {
                request.setAttribute("groupDescription", "-");
            }
            else {
                request.setAttribute("groupDescription", groupDescription);
            }

            // Record whether the group is static or dynamic
            if (isStaticCategory) {
                request.setAttribute("groupType","StaticGroup");
             }
             else {
                request.setAttribute("groupType","DynamicGroup");
             }
        }

        if (resourceGroupDO.containsTable("StaticGroup")) {
            request.setAttribute("displayGroup","true");
        }

    }

    /**
     * Offers three fixed filter choices with ids 0, 1 and 2; execute uses id 1, All Assets, as the
     * default whenever it opens the member picker.
     */
    private void setResourceTypes(HttpServletRequest request) throws Exception {

        //Set All Assets, All Components and All Resource types
        ArrayList list = new ArrayList(3);
        CommonListForm clf = new CommonListForm();

        clf.setId("0");
        clf.setName("All Resources");
        list.add(clf);

        clf=new CommonListForm();
        clf.setId("1");
        clf.setName("All Assets");
        list.add(clf);

        clf=new CommonListForm();
        clf.setId("2");
        clf.setName("All Asset Components");
        list.add(clf);

        request.setAttribute("resourceTypeList",list);

    }

    /**
     * Builds the state filter list: an "All States" entry with id 0 first, then one entry per
     * ResourceState row using RESOURCESTATEID and DISPLAYSTATE in the order the rows come back. An
     * empty table leaves only the "All States" entry.
     */
    private void setResourceStates(HttpServletRequest request) throws Exception {

        ArrayList list = new ArrayList(3);
        // Passes a null Criteria, asking for the ResourceState table with no filter.
        DataObject resourceStateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState", (Criteria) null);
        Row resourceStateRow = null;
        CommonListForm clf = null;

        //Add an option for "All States"
        clf = new CommonListForm();
        clf.setId("0");
        clf.setName("All States");
        list.add(clf);

        if (resourceStateDO.containsTable("ResourceState")) {

            Iterator resourceStateRows = resourceStateDO.getRows("ResourceState");

            while (resourceStateRows.hasNext()) {

                resourceStateRow = (Row) resourceStateRows.next();
                Long resourceStateId = (Long) resourceStateRow.get("RESOURCESTATEID");
                String state = (String) resourceStateRow.get("DISPLAYSTATE");

                clf = new CommonListForm();
                clf.setId(resourceStateId.toString());
                clf.setName(state);
                list.add(clf);
            }
        }

        request.setAttribute("resourceStateList",list);

    }

    /**
     * Updates an existing group's name and, when non-null, its description; a groupId with no
     * ResourceGroup row leaves the database unchanged and raises nothing.
     */
    private void editGroupDetails(String groupName, String groupDesc, String groupId) throws Exception {

        Criteria criteria = new Criteria(new Column("ResourceGroup","GROUPID"),new Long(groupId),QueryConstants.EQUAL);
        DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",criteria);
        if (groupDO.containsTable("ResourceGroup")) {

            Row groupRow = groupDO.getFirstRow("ResourceGroup");

            // GROUPNAME is overwritten even when groupName is null, while a null description keeps
            // the stored one.
            groupRow.set("GROUPNAME",groupName);

            if (groupDesc != null) {
                groupRow.set("GROUPDESCRIPTION",groupDesc);
            }

            groupDO.updateRow(groupRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(groupDO);

        }

    }

    /**
     * Resets every decoding field to an empty list, null or -1, and logicalOper to false. It must
     * run before each getCriteriaContents pass, because that method only appends to the lists and
     * overwrites operators, so values from an earlier group would otherwise carry over into the
     * next.
     */
    private void intializeValues()
    {
        userVec = new java.util.Vector();
        deptVec = new java.util.Vector();
        wsVec = new java.util.Vector();
        priorityVec = new java.util.Vector();
        categoryVec = new java.util.Vector();
        levelVec = new java.util.Vector();
        modeVec = new java.util.Vector();
        componentTypeVec = new java.util.Vector();
        componentVec = new java.util.Vector();
        vendorVec = new java.util.Vector();
        stateVec = new java.util.Vector();
        regionVec = new java.util.Vector();
        siteVec = new  java.util.Vector();
        modelVec = new java.util.Vector();
        domainVec = new java.util.Vector();
        ramVec = new java.util.Vector();
        osVec = new java.util.Vector();
        cpuVec = new java.util.Vector();
        cpuSpeedVec = new Vector();
        monitorVec = new java.util.Vector();
        mouseVec = new java.util.Vector();
        keyboardVec = new java.util.Vector();
        manufacturerVec = new java.util.Vector();
        ipaddress= new Vector();

        emailValue = null;
        toValue = null;
        ccValue = null;
        titleValue = null;
        descValue = null;

        logicalOper = false;


            char1Value= new java.util.Vector();
            char2Value = new java.util.Vector();
            char3Value = new java.util.Vector();
            char4Value = new java.util.Vector();
            char5Value = new java.util.Vector();
            char6Value = new java.util.Vector();
            char7Value = new java.util.Vector();
            char8Value = new java.util.Vector();
            char9Value = new java.util.Vector();
            char10Value = new java.util.Vector();
            char11Value = new java.util.Vector();
            char12Value = new java.util.Vector();

            long1Value = null;
            long2Value = null;
            long3Value = null;
            long4Value = null;



        userOper = -1;
        deptOper = -1;
        wsOper = -1;
        priorityOper = -1;
        levelOper = -1;
        categoryOper = -1;
        modeOper = -1;
        emailOper = -1;
        toOper = -1;
        ccOper = -1;
        titleOper = -1;
        descOper = -1;

        modelOper = -1;
        domainOper = -1;
        ramOper = -1;
        osOper = -1;

        cpuOper = -1;
        cpuSpeedOper = -1;
        monitorOper = -1;
        mouseOper = -1;
        keyboardOper = -1;
        manufacturerOper = -1;
        ipaddressOper = -1;

        char1Oper = -1;
        char2Oper = -1;
        char3Oper = -1;
        char4Oper = -1;
        char5Oper = -1;
        char6Oper = -1;
        char7Oper = -1;
        char8Oper = -1;
        char9Oper = -1;
        char10Oper = -1;
        char11Oper = -1;
        char12Oper = -1;

        long1Oper = -1;
        long2Oper = -1;
        long3Oper = -1;
        long4Oper = -1;
    }

    /**
     * Loads a group's saved rule back into the form so it can be edited. It fetches the group with
     * its DynamicGroup link, loads the stored SelectQuery by QUERYID, decomposes its Criteria into
     * the instance fields and writes one form row per property that has values. Returns true when
     * the group exists, even without a rule, and false when it is missing or anything throws. It
     * is synchronized because the fields it fills are shared by every call on this action
     * instance.
     */
    private synchronized boolean setGroupResourcesFormValues(Long groupID, GroupResourcesForm f, HttpServletRequest request ) throws Exception {

        request.setAttribute("groupID", groupID);

        logger.log(Level.FINE, " Inside setGroupResourcesFormValues ");
        // Must come before getCriteriaContents so every list starts empty for this group.
        intializeValues();

        try
        {
            SelectQueryImpl sqiRule = createGroupSelectQuery(groupID);
            DataObject groupDO = persistenceRemote.get(sqiRule);
            logger.log(Level.FINE, "  groupDO {0}", groupDO);

            if (groupDO.containsTable("ResourceGroup"))
            {
                Row groupRow = groupDO.getFirstRow("ResourceGroup");

                String groupName = (String) groupRow.get("GROUPNAME");

                String groupDesc = (String) groupRow.get("GROUPDESCRIPTION");

                // An absent description becomes an empty string in the form, whereas the request
                // attributes set elsewhere show "-".
                if(groupDesc == null) {
                    groupDesc = "";
                }

                f.setGroupName(groupName);
                f.setGroupDescription(groupDesc);
                f.setGroupId(groupID.toString());

                request.setAttribute("groupName", groupName);

                // Without a DynamicGroup link the form keeps just name, description and id, and
                // true is still returned.
                if (groupDO.containsTable("DynamicGroup"))
                {
                    Long queryID = (Long) groupDO.getFirstValue("DynamicGroup","QUERYID");
                    logger.log(Level.FINE," queryID " + queryID );

                    // Rebuilds the stored query; only its Criteria is used here, since the joins
                    // and select columns are rebuilt by createSelectQuery whenever the rule is
                    // saved again.
                    SelectQuery sq = QueryUtil.getSelectQuery(queryID);
                    Criteria queryCriteria = sq.getCriteria();

                    logger.log(Level.INFO, " queryCriteria " + queryCriteria);

                    // A stored query with no criteria also ends with true and no rows written.
                    if (queryCriteria != null)
                    {
                        // Fills the per-property lists, their operators and logicalOper from the
                        // criteria tree.
                        getCriteriaContents (queryCriteria);

                        // andor is "on" when the decoded tree contains an AND node and "off"
                        // otherwise.
                        if(logicalOper)
                          request.setAttribute("andor","on");
                        else
                          request.setAttribute("andor","off");

                            // Rows are numbered from 1 and given out in the fixed property order
                            // below, not in the order the user entered them, so a rule saved as
                            // Site then State comes back with State in row 1 and Site in row 2.
                            int rowCount = 1;
                            String componentTypeStr = null;
                            System.out.println("componentTypeVec " + componentTypeVec);
                            if(componentTypeVec.size() > 0) {

                                // The value string is the property code followed by makeString's
                                // rendering of the ids, in the comma form getRuleCriteria splits;
                                // for component type ids 3 and 5 that is "1,3,5", read back as
                                // code 1 with ids 3 and 5.
                                componentTypeStr = strUtil.makeString(componentTypeVec);
                                componentTypeStr = "1," + componentTypeStr;

                                // Turns the stored ids into display names by reading
                                // COMPONENTTYPENAME for those COMPONENTTYPEID values.
                                Vector componentTypeName = DBUtilities.getInstance().getResultVector("ComponentType", null, "COMPONENTTYPEID", "COMPONENTTYPENAME", componentTypeVec);

                                logger.log(Level.FINE, " componentTypeVec " + componentTypeVec);
                                logger.log(Level.FINE, " componentTypeName " + componentTypeName);

                                // Names are joined with the bundle's or word set between closing
                                // and opening quotes, and the outer quotes are added next, so
                                // Laptop and Printer with an or word of "or" display as "Laptop"
                                // or "Printer".
                                String componentTypeNameStr = strUtil.makeSeparatedString(componentTypeName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");

                                logger.log(Level.FINE, " componentTypeNameStr 111 " + componentTypeNameStr);

                                componentTypeNameStr = "\"" + componentTypeNameStr + "\"";

                                logger.log(Level.FINE, " componentTypeNameStr 222 " + componentTypeNameStr);

                                // rowCount++ hands the current number to setRowValues and advances
                                // only for properties that produced a row, so the rows written
                                // stay contiguous.
                                setRowValues(rowCount++, 1, componentTypeStr, componentTypeNameStr, componentTypeOper, f, request);
                            }

                            String componentStr = null;

                            if(componentVec.size() > 0) {

                                componentStr = strUtil.makeString(componentVec);
                                componentStr = "2," + componentStr;

                                // Product names come from ComponentDefinition by COMPONENTID,
                                // matching rule code 2.
                                Vector componentName = DBUtilities.getInstance().getResultVector("ComponentDefinition", null, "COMPONENTID", "COMPONENTNAME", componentVec);

                                logger.log(Level.FINE, " componentVec " + componentVec);
                                logger.log(Level.FINE, " componentName " + componentName);

                                String componentNameStr = strUtil.makeSeparatedString(componentName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");

                                logger.log(Level.FINE, " componentTypeNameStr 111 " + componentNameStr);

                                componentNameStr = "\"" + componentNameStr + "\"";

                                logger.log(Level.FINE, " componentNameStr 222 " + componentNameStr);

                                setRowValues(rowCount++, 2, componentStr, componentNameStr, componentOper, f, request);

                            }

                            String vendorStr = null;

                            if(vendorVec.size() > 0) {

                                vendorStr = strUtil.makeString(vendorVec);
                                vendorStr = "3," + vendorStr;

                                // Vendor display names are read from AaaOrganization, NAME by
                                // ORG_ID.
                                Vector vendorName = DBUtilities.getInstance().getResultVector("AaaOrganization", null, "ORG_ID", "NAME", vendorVec);

                                logger.log(Level.FINE, " vendorVec " + vendorVec);
                                logger.log(Level.FINE, " vendorName " + vendorName);

                                String vendorNameStr = strUtil.makeSeparatedString(vendorName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");

                                logger.log(Level.FINE, " componentTypeNameStr 111 " + vendorNameStr);

                                vendorNameStr = "\"" + vendorNameStr + "\"";

                                logger.log(Level.FINE, " vendorNameStr 222 " + vendorNameStr);

                                setRowValues(rowCount++, 3, vendorStr, vendorNameStr, vendorOper, f, request);

                            }

                            String stateStr = null;

                            if(stateVec.size() > 0) {

                                stateStr = strUtil.makeString(stateVec);
                                stateStr = "4," + stateStr;

                                // State ids are shown with the same DISPLAYSTATE text used in the
                                // state filter list.
                                Vector stateName = DBUtilities.getInstance().getResultVector("ResourceState", null, "RESOURCESTATEID", "DISPLAYSTATE", stateVec);

                                logger.log(Level.FINE, " stateVec " + stateVec);
                                logger.log(Level.FINE, " stateName " + stateName);

                                String stateNameStr = strUtil.makeSeparatedString(stateName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");

                                logger.log(Level.FINE, " componentTypeNameStr 111 " + stateNameStr);

                                stateNameStr = "\"" + stateNameStr + "\"";

                                logger.log(Level.FINE, " vendorNameStr 222 " + stateNameStr);

                                setRowValues(rowCount++, 4, stateStr, stateNameStr, stateOper, f, request);

                            }

                            String regionStr = null;

                            if(regionVec.size() > 0) {

                                regionStr = strUtil.makeString(regionVec);
                                regionStr = "5," + regionStr;

                                // Region names come from RegionDefinition by REGIONID.
                                Vector regionName = DBUtilities.getInstance().getResultVector("RegionDefinition", null, "REGIONID", "REGIONNAME", regionVec);

                                String regionNameStr = strUtil.makeSeparatedString(regionName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                regionNameStr = "\"" + regionNameStr + "\"";

                                setRowValues(rowCount++, 5, regionStr, regionNameStr, regionOper, f, request);

                            }

                            String siteStr = null;

                            if(siteVec.size() > 0) {

                                siteStr = strUtil.makeString(siteVec);
                                siteStr = "6," + siteStr;

                                // Site names are read from SiteDefinition, NAME keyed by ORG_ID.
                                Vector siteName = DBUtilities.getInstance().getResultVector("SiteDefinition", null, "ORG_ID", "NAME", siteVec);

                                String siteNameStr = strUtil.makeSeparatedString(siteName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                siteNameStr = "\"" + siteNameStr + "\"";

                                setRowValues(rowCount++, 6, siteStr, siteNameStr, siteOper, f, request);

                            }

                            String userStr = null;

                            if(userVec.size() > 0) {

                                userStr = strUtil.makeString(userVec);
                                userStr = "7," + userStr;

                                // Only FIRST_NAME is looked up, so users are displayed by first
                                // name alone.
                                Vector userName = DBUtilities.getInstance().getResultVector("AaaUser", null, "USER_ID", "FIRST_NAME", userVec);

                                String userNameStr = strUtil.makeSeparatedString(userName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                userNameStr = "\"" + userNameStr + "\"";

                                setRowValues(rowCount++, 7, userStr, userNameStr, userOper, f, request);

                            }

                            String deptStr = null;

                            if(deptVec.size() > 0) {

                                deptStr = strUtil.makeString(deptVec);
                                deptStr = "8," + deptStr;

                                // Department names come from DepartmentDefinition by DEPTID.
                                Vector deptName = DBUtilities.getInstance().getResultVector("DepartmentDefinition", null, "DEPTID", "DEPTNAME", deptVec);

                                String deptNameStr = strUtil.makeSeparatedString(deptName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " deptNameStr 111 " + deptNameStr);
                                deptNameStr = "\"" + deptNameStr + "\"";

                                logger.log(Level.FINE, " deptNameStr 222 " + deptNameStr);

                                setRowValues(rowCount++, 8, deptStr, deptNameStr, deptOper, f, request);

                            }

                            String modelStr = null;

                            if(modelVec.size() > 0) {

                                modelStr = strUtil.makeString(modelVec);
                                modelStr = "9," + modelStr;

                                // Model values are free text, so the stored values double as
                                // display names with no lookup; the same holds for RAM, OS, CPU,
                                // speed, monitor, mouse, keyboard, manufacturer and IP address.
                                String modelNameStr = strUtil.makeSeparatedString(modelVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                modelNameStr = "\"" + modelNameStr + "\"";

                                setRowValues(rowCount++, 9, modelStr, modelNameStr, modelOper, f, request);

                            }

                            String domainStr = null;

                            if(domainVec.size() > 0) {

                                domainStr = strUtil.makeString(domainVec);
                                domainStr = "10," + domainStr;

                                // Domain names come from DomainInfo by DOMAINID, matching rule
                                // code 10.
                                Vector domainName = DBUtilities.getInstance().getResultVector("DomainInfo", null, "DOMAINID", "DOMAINNAME", domainVec);

                                String domainNameStr = strUtil.makeSeparatedString(domainName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " domainNameStr 111 " + domainNameStr);
                                domainNameStr = "\"" + domainNameStr + "\"";
                                logger.log(Level.FINE, " domainNameStr 222 " + domainNameStr);

                                setRowValues(rowCount++, 10, domainStr, domainNameStr, domainOper, f, request);

                            }

                            String ramStr = null;

                            // ramVec already holds megabytes, converted back by
                            // getCriteriaContents, so the row shows and saves again the figure in
                            // MB that getRuleCriteria expects.
                            if(ramVec.size() > 0) {

                                ramStr = strUtil.makeString(ramVec);
                                ramStr = "11," + ramStr;

                                String ramNameStr = strUtil.makeSeparatedString(ramVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " ramNameStr 111 " + ramNameStr);
                                ramNameStr = "\"" + ramNameStr + "\"";

                                logger.log(Level.FINE, " ramNameStr 222 " + ramNameStr);

                                setRowValues(rowCount++, 11, ramStr, ramNameStr, ramOper, f, request);

                            }

                            String osStr = null;

                            if(osVec.size() > 0) {

                                osStr = strUtil.makeString(osVec);
                                osStr = "12," + osStr;

                                String osNameStr = strUtil.makeSeparatedString(osVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " osNameStr 111 " + osNameStr);
                                osNameStr = "\"" + osNameStr + "\"";

                                logger.log(Level.FINE, " osNameStr 222 " + osNameStr);

                                setRowValues(rowCount++, 12, osStr, osNameStr, osOper, f, request);

                            }


                            String cpuStr = null;

                            if(cpuVec.size() > 0) {

                                cpuStr = strUtil.makeString(cpuVec);
                                cpuStr = "13," + cpuStr;

                                String cpuNameStr = strUtil.makeSeparatedString(cpuVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " cpuNameStr 111 " + cpuNameStr);
                                cpuNameStr = "\"" + cpuNameStr + "\"";

                                logger.log(Level.FINE, " cpuNameStr 222 " + cpuNameStr);

                                setRowValues(rowCount++, 13, cpuStr, cpuNameStr, cpuOper, f, request);

                            }

                            String cpuSpeedStr = null;

                            // cpuSpeedVec holds GHz values after getCriteriaContents divided the
                            // stored MHz by 1000, the unit getRuleCriteria multiplies back on
                            // saving.
                            if(cpuSpeedVec.size() > 0) {

                                cpuSpeedStr = strUtil.makeString(cpuSpeedVec);
                                cpuSpeedStr = "14," + cpuSpeedStr;

                                String cpuSpStr= strUtil.makeSeparatedString(cpuSpeedVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " cpuSpStr 111 " + cpuSpStr);
                                cpuSpStr = "\"" + cpuSpStr + "\"";

                                logger.log(Level.FINE, " cpuSpStr 222 " + cpuSpStr);

                                setRowValues(rowCount++, 14, cpuSpeedStr, cpuSpStr, cpuSpeedOper, f, request);

                            }

                            String monitorStr = null;

                            if(monitorVec.size() > 0) {

                                monitorStr = strUtil.makeString(monitorVec);
                                monitorStr = "15," + monitorStr;

                                String moniStr= strUtil.makeSeparatedString(monitorVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " moniStr 111 " + monitorStr);
                                moniStr = "\"" + moniStr + "\"";

                                logger.log(Level.FINE, " moniStr 222 " + moniStr);

                                setRowValues(rowCount++, 15, monitorStr, moniStr, monitorOper, f, request);

                            }

                            String mouseStr = null;

                            if(mouseVec.size() > 0) {

                                mouseStr = strUtil.makeString(mouseVec);
                                mouseStr = "16," + mouseStr;

                                String moStr = strUtil.makeSeparatedString(mouseVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " moStr 111 " + moStr);
                                moStr = "\"" + moStr + "\"";

                                logger.log(Level.FINE, " moStr 222 " + moStr);

                                setRowValues(rowCount++, 16, mouseStr, moStr, mouseOper, f, request);

                            }

                            String keyboardStr = null;

                            if(keyboardVec.size() > 0) {

                                keyboardStr = strUtil.makeString(keyboardVec);
                                keyboardStr = "17," + keyboardStr;

                                String keyStr = strUtil.makeSeparatedString(keyboardVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " keyStr 111 " + keyStr);
                                keyStr = "\"" + keyStr + "\"";

                                logger.log(Level.FINE, " keyStr 222 " + keyStr);

                                setRowValues(rowCount++, 17, keyboardStr, keyStr, keyboardOper, f, request);

                            }

                            String manufacturerStr = null;

                            if(manufacturerVec.size() > 0) {

                                manufacturerStr = strUtil.makeString(manufacturerVec);
                                manufacturerStr = "18," + manufacturerStr;

                                String manuStr = strUtil.makeSeparatedString(manufacturerVec, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " manuStr 111 " + manuStr);
                                manuStr = "\"" + manuStr + "\"";

                                logger.log(Level.FINE, " manuStr 222 " + manuStr);

                                setRowValues(rowCount++, 18,  manufacturerStr, manuStr, manufacturerOper, f, request);

                            }
                            
                            String ipaddressStr = null;

                            if(ipaddress.size() > 0) {

                                ipaddressStr = strUtil.makeString(ipaddress);
                                ipaddressStr = "19," + ipaddressStr;

                                // This block loads the or word from resources/ApplicationResources
                                // for the request locale directly, instead of through
                                // ResourcesUtil like the blocks above.
                                String manuStr = strUtil.makeSeparatedString(ipaddress, "\" "+ ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " manuStr 111 " + manuStr);
                                manuStr = "\"" + manuStr + "\"";

                                logger.log(Level.FINE, " manuStr 222 " + manuStr);

                                setRowValues(rowCount++, 19,  ipaddressStr, manuStr, ipaddressOper, f, request);

                            }
                            

                            String wsStr = null;

                            if(wsVec.size() > 0) {

                                wsStr = strUtil.makeString(wsVec);
                                wsStr = "8," + wsStr;

                                Vector wsName = DBUtilities.getInstance().getResultVector("SystemInfo", null, "WORKSTATIONID", "WORKSTATIONNAME", wsVec);

                                String wsNameStr = strUtil.makeSeparatedString(wsName, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
                                logger.log(Level.FINE, " wsNameStr 111 " + wsNameStr);
                                wsNameStr = "\"" + wsNameStr + "\"";
                                logger.log(Level.FINE, " wsNameStr 222 " + wsNameStr);
                                setRowValues(rowCount++, 8, wsStr, wsNameStr, wsOper, f, request);

                            }

                            if(emailValue != null)
                            {
                                setRowValues(rowCount++, 1, "1,"+emailValue, emailValue, emailOper, f, request);
                            }
                            if(toValue != null)
                            {
                                setRowValues(rowCount++, 2, "2,"+toValue, toValue, toOper, f, request);
                            }
                            logger.log(Level.FINE, "  toOper {0}", new Integer(toOper));
                            logger.log(Level.FINE, "  toValue {0}", toValue);
                            logger.log(Level.FINE, "  ccOper {0}", new Integer(ccOper));
                            logger.log(Level.FINE, "  ccValue {0}", ccValue);

                            if(ccValue != null)
                            {
                                setRowValues(rowCount++, 3, "3,"+ccValue, ccValue, ccOper, f, request);
                            }
                            if(titleValue != null)
                            {
                                setRowValues(rowCount++, 4, "4,"+titleValue, titleValue, titleOper, f, request);
                            }
                            if(descValue != null)
                            {
                                setRowValues(rowCount++, 5, "5,"+descValue, descValue, descOper, f, request);
                            }

                            String char1Str = null;
		
                            if(char1Value.size() > 0) {
                            
                                char1Str = strUtil.makeString(char1Value);
                                char1Str = "16," + char1Str;

                                String char1StrName = strUtil.makeSeparatedString(char1Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char1StrName 111 " + char1StrName);
		    								char1StrName = "\"" + char1StrName + "\"";
		    								logger.log(Level.FINE, " char1StrName 222 " + char1StrName);
		
                                setRowValues(rowCount++, 16, char1Str, char1StrName, char1Oper, f, request);

                            }
                            
                            String char2Str = null;
							
                            if(char2Value.size() > 0) {
	                      		char2Str = strUtil.makeString(char2Value);
			    								char2Str = "17," + char2Str;

                            	String char2StrName = strUtil.makeSeparatedString(char2Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char2StrName 111 " + char2StrName);
		    								char2StrName = "\"" + char2StrName + "\"";
		    								logger.log(Level.FINE, " char2StrName 222 " + char2StrName);
		
                                setRowValues(rowCount++, 17, char2Str, char2StrName, char2Oper, f, request);

                            }
                            
                            String char3Str = null;
							
                            if(char3Value.size() > 0) {
                            
                                char3Str = strUtil.makeString(char3Value);
                                char3Str = "18," + char3Str;

                                String char3StrName = strUtil.makeSeparatedString(char3Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char3StrName 111 " + char3StrName);
		    								char3StrName = "\"" + char3StrName + "\"";
		    								logger.log(Level.FINE, " char3StrName 222 " + char3StrName);
		
                                setRowValues(rowCount++, 18, char3Str, char3StrName, char3Oper, f, request);

                            }
                            
                            String char4Str = null;
							
                            if(char4Value.size() > 0) {
                            
                                char4Str = strUtil.makeString(char4Value);
                                char4Str = "19," + char4Str;

                                String char4StrName = strUtil.makeSeparatedString(char4Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char4StrName 111 " + char4StrName);
		    								char4StrName = "\"" + char4StrName + "\"";
		    								logger.log(Level.FINE, " char4StrName 222 " + char4StrName);
		
                                setRowValues(rowCount++, 19, char4Str, char4StrName, char4Oper, f, request);

                            }
                            
                            String char5Str = null;
							
                            if(char5Value.size() > 0) {
                            
                                char5Str = strUtil.makeString(char5Value);
                                char5Str = "20," + char5Str;

                                String char5StrName = strUtil.makeSeparatedString(char5Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char5StrName 111 " + char5StrName);
		    								char5StrName = "\"" + char5StrName + "\"";
		    								logger.log(Level.FINE, " char5StrName 222 " + char5StrName);
		
                                setRowValues(rowCount++, 20, char5Str, char5StrName, char5Oper, f, request);

                            }
                            
                            String char6Str = null;
							
                            if(char6Value.size() > 0) {
                            
                                char6Str = strUtil.makeString(char6Value);
                                char6Str = "21," + char6Str;

                                String char6StrName = strUtil.makeSeparatedString(char6Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char6StrName 111 " + char6StrName);
		    								char6StrName = "\"" + char6StrName + "\"";
		    								logger.log(Level.FINE, " char6StrName 222 " + char6StrName);
		
                                setRowValues(rowCount++, 21, char6Str, char6StrName, char6Oper, f, request);

                            }
                            
                            String char7Str = null;
							
                            if(char7Value.size() > 0) {
                            
                                char7Str = strUtil.makeString(char7Value);
                                char7Str = "22," + char7Str;

                                String char7StrName = strUtil.makeSeparatedString(char7Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char7StrName 111 " + char7StrName);
		    								char7StrName = "\"" + char7StrName + "\"";
		    								logger.log(Level.FINE, " char7StrName 222 " + char7StrName);
		
                                setRowValues(rowCount++, 22, char7Str, char7StrName, char7Oper, f, request);

                            }
                            
                            String char8Str = null;
							
                            if(char8Value.size() > 0) {
                            
                                char8Str = strUtil.makeString(char8Value);
                                char8Str = "23," + char8Str;

                                String char8StrName = strUtil.makeSeparatedString(char8Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char8StrName 111 " + char8StrName);
		    								char8StrName = "\"" + char8StrName + "\"";
		    								logger.log(Level.FINE, " char8StrName 222 " + char8StrName);
		
                                setRowValues(rowCount++, 23, char8Str, char8StrName, char8Oper, f, request);

                            }

                            String char9Str = null;
							
                            if(char9Value.size() > 0) {
                            
                                char9Str = strUtil.makeString(char9Value);
                                char9Str = "24," + char9Str;

                                String char9StrName = strUtil.makeSeparatedString(char9Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char9StrName 111 " + char9StrName);
		    								char9StrName = "\"" + char9StrName + "\"";
		    								logger.log(Level.FINE, " char9StrName 222 " + char9StrName);
		
                                setRowValues(rowCount++, 24, char9Str, char9StrName, char9Oper, f, request);

                            }
                            
                            String char10Str = null;
							
                            if(char10Value.size() > 0) {
                            
                                char10Str = strUtil.makeString(char10Value);
                                char10Str = "25," + char10Str;

                                String char10StrName = strUtil.makeSeparatedString(char10Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char10StrName 111 " + char10StrName);
		    								char10StrName = "\"" + char10StrName + "\"";
		    								logger.log(Level.FINE, " char10StrName 222 " + char10StrName);
		
                                setRowValues(rowCount++, 25, char10Str, char10StrName, char10Oper, f, request);

                            }
                            
                            String char11Str = null;
							
                            if(char11Value.size() > 0) {
                            
                                char11Str = strUtil.makeString(char11Value);
                                char11Str = "26," + char11Str;

                                String char11StrName = strUtil.makeSeparatedString(char11Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char11StrName 111 " + char11StrName);
		    								char11StrName = "\"" + char11StrName + "\"";
		    								logger.log(Level.FINE, " char11StrName 222 " + char11StrName);
		
                                setRowValues(rowCount++, 26, char11Str, char11StrName, char11Oper, f, request);

                            }
                            
                            String char12Str = null;
							
                            if(char12Value.size() > 0) {
                            
                                char12Str = strUtil.makeString(char12Value);
                                char12Str = "27," + char12Str;

                                String char12StrName = strUtil.makeSeparatedString(char12Value, "\" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.or")+" \"");
		    								logger.log(Level.FINE, " char12StrName 111 " + char12StrName);
		    								char12StrName = "\"" + char12StrName + "\"";
		    								logger.log(Level.FINE, " char12StrName 222 " + char12StrName);
		
                                setRowValues(rowCount++, 27, char12Str, char12StrName, char12Oper, f, request);

                            }


                            if(long1Value != null)
                            {
                                setRowValues(rowCount++, 28, "28,"+long1Value, long1Value, long1Oper, f, request);
                            }
                            if(long2Value != null)
                            {
                                setRowValues(rowCount++, 29, "29,"+long2Value, long2Value, long2Oper, f, request);
                            }
                            if(long3Value != null)
                            {
                                setRowValues(rowCount++, 30, "30,"+long3Value, long3Value, long3Oper, f, request);
                            }
                            if(long4Value != null)
                            {
                                setRowValues(rowCount++, 31, "31,"+long4Value, long4Value, long4Oper, f, request);
                            }

                  // Every decoded property has now been written to its row.
                  return true;

                    }
                }
                    return true;
                }
                else
                {
                    String msg = "Problem while retrieving Dynamic Group configuration details. Dynamic Group being viewed is not available in the system.";
                    logger.log(Level.SEVERE,msg);
                    ServiceDeskUtil.addFailureMessage(request, msg, false);
                }
            }
            catch(Exception e)
            {
                // Any failure while loading or decoding is logged and reported on the request, and
                // the method goes on to return false.
                String message = "Exception while trying to retrieve data for Dynamic Group : "+groupID.toString();
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);

            }
            return false;
    }

    private void setFormValuesNull(GroupResourcesForm f ){
        f.setGroupId(null);
        f.setGroupName(null);
        f.setRuleType(null);
        f.setGroupDescription(null);
        f.setRowVal1(null);
        f.setRowVal2(null);
        f.setRowVal3(null);
        f.setRowVal4(null);
        f.setRowVal5(null);
        f.setRowVal6(null);
        f.setRowVal7(null);
        f.setRowVal8(null);
        f.setRowVal9(null);
        f.setRowVal10(null);
        f.setRowVal11(null);
        f.setRowVal12(null);
        f.setRowVal13(null);
        f.setRowVal14(null);
        f.setRowVal15(null);
        f.setRowVal16(null);
        f.setRowVal17(null);
        f.setRowVal18(null);
        f.setRowVal19(null);
        f.setRowVal20(null);
        f.setRowName1(null);
        f.setRowName2(null);
        f.setRowName3(null);
        f.setRowName4(null);
        f.setRowName5(null);
        f.setRowName6(null);
        f.setRowName7(null);
        f.setRowName8(null);
        f.setRowName9(null);
        f.setRowName10(null);
        f.setRowName11(null);
        f.setRowName12(null);
        f.setRowName13(null);
        f.setRowName14(null);
        f.setRowName15(null);
        f.setRowName16(null);
        f.setRowName17(null);
        f.setRowName18(null);
        f.setRowName19(null);
        f.setRowName20(null);
        f.setRowActionVal1(null);
        f.setRowActionVal2(null);
        f.setRowActionVal3(null);
        f.setRowActionVal4(null);
        f.setRowActionVal5(null);
        f.setRowActionVal6(null);
        f.setRowActionVal7(null);
        f.setRowActionVal8(null);
        f.setRowActionVal9(null);
        f.setRowActionVal10(null);
        f.setRowActionVal11(null);
        f.setRowActionVal12(null);
        f.setRowActionVal13(null);
        f.setRowActionVal14(null);
        f.setRowActionVal15(null);
        f.setRowActionVal16(null);
        f.setRowActionVal17(null);
        f.setRowActionVal18(null);
        f.setRowActionVal19(null);
        f.setRowActionVal20(null);
        f.setRowActionName1(null);
        f.setRowActionName2(null);
        f.setRowActionName3(null);
        f.setRowActionName4(null);
        f.setRowActionName5(null);
        f.setRowActionName6(null);
        f.setRowActionName7(null);
        f.setRowActionName8(null);
        f.setRowActionName9(null);
        f.setRowActionName10(null);
        f.setRowActionName11(null);
        f.setRowActionName12(null);
        f.setRowActionName13(null);
        f.setRowActionName14(null);
        f.setRowActionName15(null);
        f.setRowActionName16(null);
        f.setRowActionName17(null);
        f.setRowActionName18(null);
        f.setRowActionName19(null);
        f.setRowActionName20(null);

    }

    /**
     * Walks a criteria tree left to right and records each leaf. A leaf, a node with no children,
     * is matched by column name: its value is appended to that property's list and its comparator
     * replaces the property's operator, so with several leaves on one column the last comparator
     * wins. TOTALMEMORY and SPEED values are scaled back to the form's units, and leaves on any
     * other column are ignored.
     */
    private void getCriteriaContents(Criteria custom_view_criteria) {

        Criteria right_criteria = custom_view_criteria.getRightCriteria();
        Criteria left_criteria = custom_view_criteria.getLeftCriteria();

        System.out.println("right_criteria " + right_criteria);
        System.out.println("left_criteria " + left_criteria);

        // Leaf case: column name and value identify one property value of one rule row.
        if((left_criteria == null) && (right_criteria == null)) {
            String name = custom_view_criteria.getColumn().getColumnName();
            String value = (String) custom_view_criteria.getValue();

            System.out.println("name " + name + " value " + value);
            if(name.equals("COMPONENTTYPEID")) {
                componentTypeOper = custom_view_criteria.getComparator();
                componentTypeVec.add(value);
            }
            else if(name.equals("COMPONENTID")) {
                componentOper = custom_view_criteria.getComparator();
                componentVec.add(value);
            }
            else if(name.equals("VENDORID")) {
                vendorOper = custom_view_criteria.getComparator();
                vendorVec.add(value);
            }
            else if(name.equals("RESOURCESTATEID")) {
                stateOper = custom_view_criteria.getComparator();
                stateVec.add(value);
            }
            else if(name.equals("REGIONID")) {
                regionOper = custom_view_criteria.getComparator();
                regionVec.add(value);
            }
            else if(name.equals("SITEID")) {
                siteOper = custom_view_criteria.getComparator();
                siteVec.add(value);
            }
            else if(name.equals("USER_ID")) {
                userOper = custom_view_criteria.getComparator();
                userVec.add(value);
            }
            else if(name.equals("DEPTID")) {
                deptOper = custom_view_criteria.getComparator();
                deptVec.add(value);
            }
            else if(name.equals("MODEL")) {
                modelOper = custom_view_criteria.getComparator();
                modelVec.add(value);
            }
            else if(name.equals("DOMAINID")) {
                domainOper = custom_view_criteria.getComparator();
                domainVec.add(value);
            }
            else if(name.equals("TOTALMEMORY")) {
                ramOper = custom_view_criteria.getComparator();

                System.out.println("rammmm valueeeeee " + value);
                // Stored bytes become whole megabytes by integer division: 536870912 gives 512,
                // and 1000000000 gives 953 because the remainder is dropped.
                long valueLong = new Long(value);
                valueLong = valueLong / (1024*1024);

                value = String.valueOf(valueLong);
                ramVec.add(value);
            }
            else if(name.equals("OSNAME")) {
                osOper = custom_view_criteria.getComparator();
                osVec.add(value);
            }
            else if(name.equals("CPUNAME")) {
                cpuOper = custom_view_criteria.getComparator();
                cpuVec.add(value);
            }
            else if(name.equals("MONITORTYPE")) {
                monitorOper = custom_view_criteria.getComparator();
                monitorVec.add(value);
            }
            else if(name.equals("MOUSETYPE")) {
                mouseOper = custom_view_criteria.getComparator();
                mouseVec.add(value);
            }
            else if(name.equals("KEYBOARDTYPE")) {
                keyboardOper = custom_view_criteria.getComparator();
                keyboardVec.add(value);
            }
            else if(name.equals("MANUFACTURER")) {
                manufacturerOper = custom_view_criteria.getComparator();
                manufacturerVec.add(value);
            }
            else if(name.equals("IPADDRESS")) {
                ipaddressOper = custom_view_criteria.getComparator();
                ipaddress.add(value);
            }
            else if(name.equals("SPEED")) {
                cpuSpeedOper = custom_view_criteria.getComparator();
                // Stored MHz become GHz: 2400.0 gives 2.4, kept as the text "2.4".
                double valueDouble = new Double(value);
                valueDouble = valueDouble / 1000;

                value = String.valueOf(valueDouble);
                cpuSpeedVec.add(value);
            }
        }
        else {

            // For a compound node only the left child is walked here; the right child is handled
            // at the end of the method, so every leaf is visited once, left before right.
            if(left_criteria != null) {
                getCriteriaContents(left_criteria);
            }
        }

        // Logs the two children's columns and values when both have columns; it changes no state.
        if ((left_criteria != null) && (right_criteria != null))
        {
            Column left_column = left_criteria.getColumn();
            Column right_column = right_criteria.getColumn();

            logger.log(Level.FINE, "  left_criteria {0}", left_criteria);
            logger.log(Level.FINE, "  right_criteria {0}", right_criteria);
            logger.log(Level.FINE, "  left_column {0}", left_column);
            logger.log(Level.FINE, "  right_column {0}", right_column);

            if ((left_column != null) && (right_column != null))
            {
                String left_name = left_column.getColumnName();
                String left_value = (String)left_criteria.getValue();
                String right_name = right_column.getColumnName();
                String right_value = (String) right_criteria.getValue();

                logger.log(Level.FINE, "  left_name {0}", left_name);
                logger.log(Level.FINE, "  left_value {0}", left_value);
                logger.log(Level.FINE, "  right_name {0}", right_name);
                logger.log(Level.FINE, "  right_value {0}", right_value);
            }
        }
        System.out.println("right_criteriaaaaaaaaa " + right_criteria);
        System.out.println("logicalOper " + logicalOper);
        // Before descending right, the node's operator is checked: only the first AND found
        // matters, because once logicalOper is true the operator of later nodes is no longer read,
        // and an OR-only tree leaves it false.
        if(right_criteria != null) {
            System.out.println("11111111111111111111 " + right_criteria);
            System.out.println("right_criteria.getColumn() " + right_criteria.getColumn());
                if(!logicalOper) {
                    System.out.println("right_criteriaaaaaaaaa " + logicalOper);
                    String logical_operator = custom_view_criteria.getOperator();
                    System.out.println("logical_operator " + logical_operator);
                    if( logical_operator.trim().equals("AND")) {
                        System.out.println("4444444444444 " + logical_operator);
                        logicalOper = true;
                    }
                }
            getCriteriaContents(right_criteria);
        }
    }


    /**
     * Builds the base resource query every dynamic group is saved with: Resources left-joined to
     * each table a rule column can name, selecting asset id, name, lease, product, association,
     * department, user, state and type. Each table that getRuleCriteria references is joined here,
     * so a new rule property also needs its table joined. Grouping by RESOURCEID gives one result
     * per resource even when one-to-many joins repeat it.
     */
    private SelectQueryImpl createSelectQuery()
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl( new Table("Resources") );

        String[] resourceId = {"RESOURCEID"};
        Join join = new Join("Resources","ResourceLease",resourceId, resourceId,Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        String[] resourceStateId = {"RESOURCESTATEID"};
        Join join_state = new Join("Resources","ResourceState",resourceStateId,resourceStateId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_state);
        String[] vendorId = {"VENDORID"};
        Join join_vendor = new Join("Resources","VendorDefinition",vendorId,vendorId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_vendor);
        String[] componentId = {"COMPONENTID"};
        Join join_compDef= new Join("Resources","ComponentDefinition",componentId,componentId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_compDef);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType= new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_compType);
        Join join_AssetOwner = new Join("Resources","ResourceOwner",resourceId,resourceId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetOwner);
        String[] assetOwnerId = {"RESOURCEOWNERID"};
        Join join_AssetToAsset = new Join("ResourceOwner","ResourceAssociation",assetOwnerId,assetOwnerId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_AssetToAsset);
        String[] asstToResourceId = {"ASSTTORESOURCEID"};
        // Joins Resources a second time under the alias AssetToAssetResource, through
        // ResourceAssociation.ASSTTORESOURCEID, to reach the resource an asset is associated to;
        // the OwnerResourceId and AssociatedTo columns read from that alias.
        Join join_Resources = new Join("ResourceAssociation","Resources",asstToResourceId,resourceId,"ResourceAssociation","AssetToAssetResource",Join.LEFT_JOIN);
        sqImpl.addJoin(join_Resources);
        String[] userId = {"USERID"};
        Join join_sdUser = new Join("ResourceOwner","SDUser",userId,userId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_sdUser);
        String[] user_Id = {"USER_ID"};
        // SDUser.USERID is matched to AaaUser.USER_ID, whose FIRST_NAME is selected as User and
        // whose USER_ID is the column used for rule code 7.
        Join join_aaaUser = new Join("SDUser","AaaUser",userId,user_Id,Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaUser);
        String[] deptId = {"DEPTID"};
        Join join_dept = new Join("ResourceOwner","DepartmentDefinition",deptId,deptId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_dept);
        String[] siteId = {"SITEID"};
        Join join_site = new Join("DepartmentDefinition","SiteDefinition",siteId,siteId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_site);
        String[] regionId = {"REGIONID"};
        Join join_region = new Join("SiteDefinition","RegionDefinition",regionId,regionId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_region);

        String[] workstationId = {"WORKSTATIONID"};
        // SystemInfo is keyed by WORKSTATIONID, matched to the resource's RESOURCEID; the domain,
        // memory, OS, processor, monitor, mouse and keyboard tables then hang off SystemInfo by
        // the same key.
        Join join_SystemInfo =  new Join("Resources","SystemInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_SystemInfo);

        String[] domainId = {"DOMAINID"};
        Join join_SystemInfoDomain =  new Join("SystemInfo","SystemInfoDomain",workstationId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_SystemInfoDomain);
        Join join_Domain =  new Join("SystemInfoDomain","DomainInfo",domainId,domainId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_Domain);

        Join join_MemInfo =  new Join("SystemInfo","MemoryInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_MemInfo);

        Join join_OsInfo =  new Join("SystemInfo","OsInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_OsInfo);

        Join join_ProcessorInfo =  new Join("SystemInfo","ProcessorInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_ProcessorInfo);

        Join join_MonitorInfo =  new Join("SystemInfo","MonitorInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_MonitorInfo);

        Join join_MouseInfo =  new Join("SystemInfo","MouseInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_MouseInfo);

        Join join_KeyboardInfo =  new Join("SystemInfo","KeyboardInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_KeyboardInfo);
        
	      // NetworkInfo is joined straight from Resources, also matching its WORKSTATIONID to
	      // RESOURCEID, for the IP address rule.
	      Join join_networkInfo =  new Join("Resources","NetworkInfo",resourceId,workstationId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_networkInfo);

        // The third argument is the alias each result column is read under; IsLeased is the lease
        // row's RESOURCEID, non-null only for resources that have a ResourceLease row.
        sqImpl.addSelectColumn(new Column("Resources", "RESOURCEID", "ASSETID"));
        sqImpl.addSelectColumn(new Column("Resources", "RESOURCENAME", "AssetName"));
        sqImpl.addSelectColumn(new Column("ResourceLease","RESOURCEID","IsLeased"));
        sqImpl.addSelectColumn(new Column("ResourceLease","ENDTIME","LeaseEnd"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition","COMPONENTNAME","ProductName"));
        sqImpl.addSelectColumn(new Column("AssetToAssetResource", "RESOURCEID", "OwnerResourceId"));
        sqImpl.addSelectColumn(new Column("AssetToAssetResource", "RESOURCENAME", "AssociatedTo"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTID"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","Department"));
        sqImpl.addSelectColumn(new Column("AaaUser","USER_ID","AllocatedTo"));
        sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","User"));
        sqImpl.addSelectColumn(new Column("ResourceState", "DISPLAYSTATE", "AssetState"));
        sqImpl.addSelectColumn(new Column("ComponentType", "COMPONENTTYPENAME", "ComponentType"));

        logger.log(Level.FINE, "Going to add Group by column for Asset id");

        List list = new ArrayList(2);
        list.add(new Column("Resources", "RESOURCEID"));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);

        return sqImpl;
    }



    /**
     * Selects a ResourceGroup row together with its DynamicGroup link by left join, so a group
     * without a rule still returns its ResourceGroup row. The GROUPID filter is added only for a
     * non-null id.
     */
    private SelectQueryImpl createGroupSelectQuery(Long groupID)
     {

            SelectQueryImpl sqi = new SelectQueryImpl(new Table("ResourceGroup"));
            Criteria criteria = new Criteria(new Column("ResourceGroup", "GROUPID"),groupID, QueryConstants.EQUAL);
              String[] joinCol11 = {"GROUPID"};
            Join join1 = new Join("ResourceGroup", "DynamicGroup", joinCol11, joinCol11,Join.LEFT_JOIN);
            sqi.addJoin(join1);
            sqi.addSelectColumn(new Column("ResourceGroup", "*"));
            sqi.addSelectColumn(new Column("DynamicGroup", "*"));

            if(groupID !=null)
            {
              if(criteria !=null)
              {
                sqi.setCriteria(criteria);
              }
            }
            
            return sqi;
     }


    /**
     * Turns the submitted rule rows into a query. Rows 1 to 20 are folded in order by
     * getRuleCriteria, so three usable rows r1, r2, r3 become ((r1 op r2) op r3), where op is AND
     * or OR for every row alike. Blank rows and rows that yield no criterion are skipped.
     */
    private SelectQueryImpl getGroupSelectQuery(GroupResourcesForm f) throws Exception
    {

        Criteria queryCriteria = null;
        String comp = f.getAndor();
        boolean isAnd = false;
        // Only the exact value "and" selects AND; null or any other value combines rows with OR.
        if(comp != null && comp.equals("and"))
        {
            isAnd = true;
        }
        String val1 = f.getRowVal1();
        String val2 = f.getRowVal2();
        String val3 = f.getRowVal3();
        String val4 = f.getRowVal4();
        String val5 = f.getRowVal5();
        String val6 = f.getRowVal6();
        String val7 = f.getRowVal7();
        String val8 = f.getRowVal8();
        String val9 = f.getRowVal9();
        String val10 = f.getRowVal10();
        String val11 = f.getRowVal11();
        String val12 = f.getRowVal12();
        String val13 = f.getRowVal13();
        String val14 = f.getRowVal14();
        String val15 = f.getRowVal15();
        String val16 = f.getRowVal16();
        String val17 = f.getRowVal17();
        String val18 = f.getRowVal18();
        String val19 = f.getRowVal19();
        String val20 = f.getRowVal20();

        String condVal1 = f.getRowCondVal1();
        String condVal2 = f.getRowCondVal2();
        String condVal3 = f.getRowCondVal3();
        String condVal4 = f.getRowCondVal4();
        String condVal5 = f.getRowCondVal5();
        String condVal6 = f.getRowCondVal6();
        String condVal7 = f.getRowCondVal7();
        String condVal8 = f.getRowCondVal8();
        String condVal9 = f.getRowCondVal9();
        String condVal10 = f.getRowCondVal10();
        String condVal11 = f.getRowCondVal11();
        String condVal12 = f.getRowCondVal12();
        String condVal13 = f.getRowCondVal13();
        String condVal14 = f.getRowCondVal14();
        String condVal15 = f.getRowCondVal15();
        String condVal16 = f.getRowCondVal16();
        String condVal17 = f.getRowCondVal17();
        String condVal18 = f.getRowCondVal18();
        String condVal19 = f.getRowCondVal19();
        String condVal20 = f.getRowCondVal20();

                System.out.println("val1 " + val1 + " condVal1 " + condVal1);

        // Each call receives the criteria built so far and returns it extended, so the chain grows
        // one row at a time.
        queryCriteria = getRuleCriteria(val1, queryCriteria, isAnd, condVal1);
        queryCriteria = getRuleCriteria(val2, queryCriteria, isAnd, condVal2);
        queryCriteria = getRuleCriteria(val3, queryCriteria, isAnd, condVal3);
        queryCriteria = getRuleCriteria(val4, queryCriteria, isAnd, condVal4);
        queryCriteria = getRuleCriteria(val5, queryCriteria, isAnd, condVal5);
        queryCriteria = getRuleCriteria(val6, queryCriteria, isAnd, condVal6);
        queryCriteria = getRuleCriteria(val7, queryCriteria, isAnd, condVal7);
        queryCriteria = getRuleCriteria(val8, queryCriteria, isAnd, condVal8);
        queryCriteria = getRuleCriteria(val9, queryCriteria, isAnd, condVal9);
        queryCriteria = getRuleCriteria(val10, queryCriteria, isAnd, condVal10);
        queryCriteria = getRuleCriteria(val11, queryCriteria, isAnd, condVal11);
        queryCriteria = getRuleCriteria(val12, queryCriteria, isAnd, condVal12);
        queryCriteria = getRuleCriteria(val13, queryCriteria, isAnd, condVal13);
        queryCriteria = getRuleCriteria(val14, queryCriteria, isAnd, condVal14);
        queryCriteria = getRuleCriteria(val15, queryCriteria, isAnd, condVal15);
        queryCriteria = getRuleCriteria(val16, queryCriteria, isAnd, condVal16);
        queryCriteria = getRuleCriteria(val17, queryCriteria, isAnd, condVal17);
        queryCriteria = getRuleCriteria(val18, queryCriteria, isAnd, condVal18);
        queryCriteria = getRuleCriteria(val19, queryCriteria, isAnd, condVal19);
        queryCriteria = getRuleCriteria(val20, queryCriteria, isAnd, condVal20);


        logger.log(Level.FINE, " queryCriteria {0}", queryCriteria);
        System.out.println("queryCriteria " + queryCriteria);

        // No usable row: addDynamicGroup then saves nothing, and editDynamicGroup removes the
        // group's DynamicGroup link.
        if(queryCriteria == null)
        {
            return null;
        }

        // A fresh base query is built on every call, so criteria from one group never attach to a
        // query object used for another.
        SelectQueryImpl sqi = createSelectQuery();
        sqi.setCriteria(queryCriteria);
        logger.log(Level.FINE,"constructed query = {0}", RelationalAPI.getInstance().getSelectSQL(sqi));
        logger.log(Level.FINE, "  sqi getGroupSelectQuery ::::: {0}", sqi);

        System.out.println("sqiiiiiiiiiiii " + sqi);
        return sqi;
    }

    /**
     * Parses one rule row and merges it into criteria. str holds a property code followed by
     * values, and condVal a condition code. Each value becomes a criterion on the column chosen by
     * the code, a row's criteria are ORed together, and the result joins criteria with AND when
     * isAnd is true and OR otherwise. A row that yields nothing returns criteria unchanged, and a
     * null criteria starts the chain.
     */
    private Criteria getRuleCriteria(String str, Criteria criteria, boolean isAnd, String condVal)
    {
        logger.log(Level.INFO, " inside getRuleCriteria ");
        logger.log(Level.INFO, " str {0}", str);
        logger.log(Level.INFO, " criteria {0}", criteria);
        logger.log(Level.INFO, " isAnd {0}", new Boolean(isAnd));
        logger.log(Level.INFO, " condVal {0}", condVal);

        Vector vec = new Vector();
        int prop = -1;
        Criteria locCriteria = null;
        Criteria addCriteria = null;
        Column column = null;
        // Null, empty or the literal text "null" leaves criteria unchanged.
        if(str != null && !str.equals("") && !str.equals("null"))
        {
            logger.log(Level.FINE, " inside if ");
            vec = strUtil.makeVector(str, ",");
            System.out.println("vectorrrrrrr " + vec);
            logger.log(Level.FINE, " vec {0}", vec);
            // A string with a single element, such as "4", has no values after the code, so prop
            // stays -1 and the row is skipped. For "4,2,3" the code 4 is taken off, leaving values
            // 2 and 3.
            if(vec.size() > 1)
            {
                // A non-numeric first element throws NumberFormatException out of this method and
                // up through getGroupSelectQuery.
                prop = (new Long((String) vec.get(0))).intValue();
                System.out.println("prop " + prop);
                vec.remove(0);
            }
            System.out.println("prop " + prop + " vec size " + vec.size());
            // Requires a positive code and at least one value after it.
            if(prop > 0 && vec.size() > 0)
            {
                // The type decides how values are parsed and which conditions apply; each case
                // below sets it, and a code outside 1 to 19 leaves column null, so the row adds
                // nothing.
                String type = "long";
                switch(prop)
                {
                    case 1:
                        column = new Column("ComponentType", "COMPONENTTYPEID");
                        type = "int";
                        break;

                    case 2:
                        column = new Column("ComponentDefinition", "COMPONENTID");
                        type = "int";
                        break;

                    case 3:
                        column = new Column("VendorDefinition", "VENDORID");
                        type = "long";
                        break;

                    case 4:
                        column = new Column("ResourceState", "RESOURCESTATEID");
                        type = "int";
                        break;

                    case 5:
                        column = new Column("RegionDefinition", "REGIONID");
                        type = "int";
                        break;

                    case 6:
                        column = new Column("SiteDefinition", "SITEID");
                        type = "int";
                        break;

                    case 7:
                        column = new Column("AaaUser", "USER_ID");
                        type = "long";
                        break;

                    case 8:
                        column = new Column("DepartmentDefinition", "DEPTID");
                        type = "int";
                        break;

                    case 9:
                        column = new Column("SystemInfo", "MODEL");
                        type = "str";
                        break;

                    case 10:
                        column = new Column("DomainInfo", "DOMAINID");
                        type = "int";
                        break;


                    case 11: // RAM entered in MB, stored in bytes
                        column = new Column("MemoryInfo", "TOTALMEMORY");
                        System.out.println("ram valueeeeeeee " + (String)vec.get(0));
                        for (int j = 0; j < vec.size(); j++) {
                            long value = new Long((String)vec.get(j));
                            // Each value, e.g. 512 MB, becomes 512 * 1024 * 1024 = 536870912
                            // bytes.
                            value = value * 1024 * 1024;
                            vec.setElementAt(String.valueOf(value), j);
                        }
                        type = "long";
                        break;

                    case 12:
                        column = new Column("OsInfo", "OSNAME");
                        type = "str";
                        break;

                    case 13:
                        column = new Column("ProcessorInfo", "CPUNAME");
                        type = "str";
                        break;

                    case 14: // speed entered in GHz, stored in MHz
                        column = new Column("ProcessorInfo", "SPEED");
                        for (int j = 0; j < vec.size(); j++) {
                            double value1 = new Double((String)vec.get(j));
                            // Each value, e.g. 2.4 GHz, becomes 2400.0 MHz.
                            value1 = value1 * 1000;
                            vec.setElementAt(String.valueOf(value1), j);
                        }
                        type = "double";
                        break;

                     case 15:
                       column = new Column("MonitorInfo", "MONITORTYPE");
                       type = "str";
                       break;

                     case 16:
                      column = new Column("MouseInfo", "MOUSETYPE");
                      type = "str";
                      break;

                    case 17:
                      column = new Column("KeyboardInfo", "KEYBOARDTYPE");
                      type = "str";
                      break;

                    case 18:
                        column = new Column("SystemInfo", "MANUFACTURER");
                        type = "str";
                        break;
    				
                    case 19:
                        column = new Column("NetworkInfo", "IPADDRESS");
                        type = "str";
                        break;

                }

                logger.log(Level.INFO, " type {0}", type);
                logger.log(Level.INFO, " prop {0}", new Long( prop ));
                logger.log(Level.INFO, " column {0}", column);
                logger.log(Level.INFO, " vec {0}", vec);

                System.out.println("vecsssssssss " + vec);

                if(column != null)
                {
                    for(int i = 0; i < vec.size(); i++)
                    {

                        Criteria c = null;
                        // For long columns condition codes 1, 3, 5 and 6 all become EQUAL, 7
                        // GREATER_THAN, 8 LESS_THAN, and 2 or 4 NOT_EQUAL, so text conditions such
                        // as contains act as exact matches on numbers. A non-numeric value throws
                        // NumberFormatException.
                        if(type.equals("long"))
                        {

                            if(condVal != null && (condVal.equals("1") || condVal.equals("3") || condVal.equals("5") || condVal.equals("6")) )
                            {
                                c = new Criteria(column, new Long( (String)vec.get(i)), QueryConstants.EQUAL);
                            }
                            else if(condVal != null && (condVal.equals("7")) )
                            {
                                c = new Criteria(column, new Long( (String)vec.get(i)), QueryConstants.GREATER_THAN);
                            }
                            else if(condVal != null && (condVal.equals("8")) )
                            {
                                c = new Criteria(column,new Long( (String)vec.get(i)), QueryConstants.LESS_THAN);
                            }
                            else if(condVal != null && (condVal.equals("2") || condVal.equals("4")) )
                            {
                                c = new Criteria(column,new Long( (String)vec.get(i)), QueryConstants.NOT_EQUAL);
                            }
                        }
                        else if(type.equals("double"))
                        {
                            if(condVal != null && (condVal.equals("1") || condVal.equals("3") || condVal.equals("5") || condVal.equals("6")) )
                            {
                                c = new Criteria(column,new Double((String)vec.get(i)), QueryConstants.EQUAL);
                            }
                            else if(condVal != null && (condVal.equals("7")) )
                            {
                                c = new Criteria(column, new Double((String)vec.get(i)), QueryConstants.GREATER_THAN);
                            }
                            else if(condVal != null && (condVal.equals("8")) )
                            {
                                c = new Criteria(column, new Double((String)vec.get(i)), QueryConstants.LESS_THAN);
                            }
                            else if(condVal != null && (condVal.equals("2") || condVal.equals("4")) )
                            {
                                c = new Criteria(column, new Double((String)vec.get(i)), QueryConstants.NOT_EQUAL);
                            }
                        }
                        else if(type.equals("int"))
                        {
                            if(condVal != null && (condVal.equals("1") || condVal.equals("3") || condVal.equals("5") || condVal.equals("6")) )
                            {
                                c = new Criteria(column, new Long( (String)vec.get(i)), QueryConstants.EQUAL);
                            }
                            else if(condVal != null && (condVal.equals("2") || condVal.equals("4")) )
                            {
                                c = new Criteria(column, new Long( (String)vec.get(i)), QueryConstants.NOT_EQUAL);
                            }
                        }
                        else if(type.equals("str"))
                        {
                            c = getNewCriteria(column, (String)vec.get(i), condVal);

                        }
                        logger.log(Level.FINE, "  CCCCCCCCCCCCCCCCCCCCCCCCCCCCC {0}", c);
                        logger.log(Level.FINE, "  locCriteria {0}", locCriteria);
                        // Values of one row are ORed: state ids 2 and 3 with condition 3 give
                        // (RESOURCESTATEID = 2) OR (RESOURCESTATEID = 3).
                        if(c != null)
                        {
                            if(locCriteria == null)
                            {
                                locCriteria = c;
                            }
                            else
                            {
                                locCriteria = locCriteria.or(c);
                            }
                        }
                        logger.log(Level.FINE, "  addCriteria {0}", addCriteria);
                        if(locCriteria != null && addCriteria != null)
                        {
                            locCriteria = locCriteria.and(addCriteria);
                        }
                        logger.log(Level.INFO, " c {0}", c);
                        logger.log(Level.INFO, " locCriteria {0}", locCriteria);
                    }
                }
            }
            // The row is merged only if at least one of its values produced a criterion.
            if(locCriteria != null)
            {
                if(criteria != null)
                {
                    if(isAnd)
                      criteria = criteria.and(locCriteria);
                    else
                      criteria = criteria.or(locCriteria);
                }
                else
                    criteria = locCriteria;
            }
        }
        logger.log(Level.FINE, " criteria {0}", criteria);
        return criteria;
    }

    /**
     * Builds a text criterion for one value from condition codes 1 to 8, using * as the wildcard:
     * for begins with, "lab" becomes "lab*". A null, empty or unknown code returns null, and
     * getRuleCriteria then drops that value.
     */
    private Criteria getNewCriteria(Column column, String val, String cond) {
        if(cond != null && !cond.equals(""))
        {
            if(cond.equals("1")) // cons is contains
            {
                return new Criteria(column, ( "*" + val + "*"), QueryConstants.LIKE, false);
            }
            else if(cond.equals("2")) // cons is doesn't contain
            {
                return new Criteria(column, ("*" + val + "*"), QueryConstants.NOT_LIKE, false);
            }
            else if(cond.equals("3")) // cons is is
            {
                return new Criteria(column, val, QueryConstants.EQUAL, false);
            }
            else if(cond.equals("4")) // cons is isn't
            {
                return new Criteria(column, val, QueryConstants.NOT_EQUAL, false);
            }
            else if(cond.equals("5")) // cons is begins with
            {
                return new Criteria(column, (val + "*"), QueryConstants.LIKE, false);
            }
            else if(cond.equals("6")) // cons is ends with
            {
                return new Criteria(column, ("*" + val), QueryConstants.LIKE, false);

            }
            else if(cond.equals("7")) // cons is greater than
            {
                return new Criteria(column, val, QueryConstants.GREATER_THAN, false);

            }
            else if(cond.equals("8")) // cons is lesser than
            {
                return new Criteria(column, val, QueryConstants.LESS_THAN, false);
            }
        }
        return null;
    }

    /**
     * Returns the English label for a property code 1 to 19, matching the columns chosen in
     * getRuleCriteria; any other code gives null.
     */
    private String getCriteriaName(int criteria, HttpServletRequest request) throws Exception
    {
        String criteriaName = null;
        switch(criteria)
        {
            case 1:
                criteriaName = "Product Type";
                break;
            case 2:
                criteriaName = "Product";
                break;

            case 3:
                criteriaName = "Vendor";
                break;

            case 4:
                criteriaName = "State";
                break;

            case 5:
                criteriaName = "Region";
                break;

            case 6:
                criteriaName = "Site";
                break;

            case 7:
                criteriaName = "User";
                break;

            case 8:
                criteriaName = "Department";
                break;

            case 9:
                criteriaName = "Model";
                break;

            case 10:
                criteriaName = "Domain";
                break;

            case 11:
                criteriaName = "RAM (in MB)";
                break;

            case 12:
                criteriaName = "OS";
                break;

            case 13:
                criteriaName = "Processor Type";
                break;

            case 14:
                criteriaName = "Processor Speed (in GHz)";
                break;

             case 15:
                criteriaName = "Monitor Type";
                break;

            case 16:
                criteriaName = "Mouse Type";
                break;

            case 17:
                criteriaName = "Keyboard Type";
                break;

            case 18:
                criteriaName = "Manufacturer";
                break;
			
	    case 19:
                criteriaName = "IPAddress";
                break;
        }
        logger.log(Level.FINE," criteria " + criteria);
        return criteriaName;
    }

    /**
     * Writes one decoded rule into form row number row: the value string, the display names, the
     * condition code, and a label made of the property name and condition name. The condition is
     * worked out from where * wildcards sit in names and from the comparator oper, and for
     * wildcard conditions the wildcards are stripped from names and values so the row shows the
     * bare text.
     */
    private void setRowValues(int row, int criteria, String values, String names, int oper, GroupResourcesForm f, HttpServletRequest request) throws Exception
    {

        String condVal = null;
        String condName = null;

        String criteriaName = getCriteriaName(criteria,request);
        // names from the property blocks arrives wrapped in double quotes, so a leading wildcard
        // sits at index 1 and a trailing one at length minus 2.
        int firstPerInd = names.indexOf("*");
        int lastPerInd = names.lastIndexOf("*");
        int valLength = names.length();

        logger.log(Level.FINE, "  firstPerInd {0}", new Integer(firstPerInd));
        logger.log(Level.FINE, "  lastPerInd {0}", new Integer(lastPerInd));
        logger.log(Level.FINE, "  valLength {0}", new Integer(valLength));
        logger.log(Level.FINE, "  names {0}", names);

        // Two separate wildcards mean contains or doesn't contain. For "*lab*" the quoted text is
        // 7 characters with wildcards at 1 and 5; comparator 2 gives condition 1, and names
        // becomes substring(2, 5), which is lab.
        if(firstPerInd != -1 && lastPerInd != -1 && firstPerInd != lastPerInd)
        {
                if(oper == 2){
                    condVal = "1";
                    condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.contains");
                }
                else if(oper == 3){
                    condVal = "2";
                    condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.dncontain");
                }
            names = names.substring((firstPerInd+1), lastPerInd);
        }

        else if(firstPerInd == -1 && lastPerInd ==-1)
        {
                if(oper == 0){
                    condVal = "3";
                    condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.is");
                }
                else if(oper == 1){
                    condVal = "4";
                    condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.isnot");
                }
        }

        else if(firstPerInd == valLength-2 && oper == 2 && firstPerInd==lastPerInd)
        {
                condVal = "5";
                condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.begins");

            names = names.substring(1, firstPerInd);

        }
        else if(firstPerInd == 1 && oper == 2 && firstPerInd==lastPerInd)
        {
                condVal = "6";
                condName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.condition.ends");
            names = names.substring(2, valLength-1);
        }

        // Wildcards left in the value string are replaced by its code prefix plus the stripped
        // name, so "15,*lab*" becomes "15,lab", which getNewCriteria wraps again when the row is
        // saved.
        if(values.indexOf("*") != -1)
        {
            values = values.substring(0, values.indexOf(",")+1)+names;
        }
        // Comparators 5 and 7 map to conditions 7 and 8 only when no earlier branch chose a
        // condition; their labels are fixed English text rather than bundle entries.
        if(condVal == null && oper == 5)
        {
            condVal = "7";
            condName = "Greater than";
        }
        if(condVal == null && oper == 7)
        {
            condVal = "8";
            condName = "Less than";
        }

        logger.log(Level.FINE, "  *********************************************************************************** ");
        logger.log(Level.FINE, "  *********************************************************************************** ");
        logger.log(Level.FINE, "  firstPerInd {0}", new Integer(firstPerInd));
        logger.log(Level.FINE, "  lastPerInd {0}", new Integer(lastPerInd));
        logger.log(Level.FINE, "  valLength {0}", new Integer(valLength));
        logger.log(Level.FINE, "  condVal {0}", condVal);
        logger.log(Level.FINE, "  condName {0}", condName);
        logger.log(Level.FINE, "  criteria {0}", new Integer(criteria));
        logger.log(Level.FINE, "  criteriaName {0}", criteriaName);
        // The label reads property name then condition name, for example "Vendor" followed by the
        // bundle's is label.
        condName = criteriaName + " " +  condName;
        logger.log(Level.FINE, "  condName {0}", condName);
        logger.log(Level.FINE, "  values {0}", values);
        logger.log(Level.FINE, "  names {0}", names);
        logger.log(Level.FINE, "  oper {0}", new Integer(oper));
        logger.log(Level.FINE, "  *********************************************************************************** ");
        logger.log(Level.FINE, "  *********************************************************************************** ");


    System.out.println("values " + values);
    System.out.println("names " + names);
    System.out.println("condName " + condName);
    System.out.println("condVal " + condVal);
        System.out.println("rowwwwww " + row);
        // Only rows 1 to 20 have form slots; any other row number matches no case and nothing is
        // written.
        switch(row)
        {
            case 1:
                    System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjj");
            f.setRowVal1(values);
            f.setRowName1(names);
            f.setRowCond1(condName);
            f.setRowCondVal1(condVal);
            break;

            case 2:
            f.setRowVal2(values);
            f.setRowName2(names);
            f.setRowCond2(condName);
            f.setRowCondVal2(condVal);
            break;

            case 3:
            f.setRowVal3(values);
            f.setRowName3(names);
            f.setRowCond3(condName);
            f.setRowCondVal3(condVal);
            break;

            case 4:
            f.setRowVal4(values);
            f.setRowName4(names);
            f.setRowCond4(condName);
            f.setRowCondVal4(condVal);
            break;

            case 5:
            f.setRowVal5(values);
            f.setRowName5(names);
            f.setRowCond5(condName);
            f.setRowCondVal5(condVal);
            break;

            case 6:
            f.setRowVal6(values);
            f.setRowName6(names);
            f.setRowCond6(condName);
            f.setRowCondVal6(condVal);
            break;

            case 7:
            f.setRowVal7(values);
            f.setRowName7(names);
            f.setRowCond7(condName);
            f.setRowCondVal7(condVal);
            break;

            case 8:
            f.setRowVal8(values);
            f.setRowName8(names);
            f.setRowCond8(condName);
            f.setRowCondVal8(condVal);
            break;

            case 9:
            f.setRowVal9(values);
            f.setRowName9(names);
            f.setRowCond9(condName);
            f.setRowCondVal9(condVal);
            break;

            case 10:
            f.setRowVal10(values);
            f.setRowName10(names);
            f.setRowCond10(condName);
            f.setRowCondVal10(condVal);
            break;

            case 11:
            f.setRowVal11(values);
            f.setRowName11(names);
            f.setRowCond11(condName);
            f.setRowCondVal11(condVal);
            break;

            case 12:
            f.setRowVal12(values);
            f.setRowName12(names);
            f.setRowCond12(condName);
            f.setRowCondVal12(condVal);
            break;

            case 13:
            f.setRowVal13(values);
            f.setRowName13(names);
            f.setRowCond13(condName);
            f.setRowCondVal13(condVal);
            break;

            case 14:
            f.setRowVal14(values);
            f.setRowName14(names);
            f.setRowCond14(condName);
            f.setRowCondVal14(condVal);
            break;

             case 15:
            f.setRowVal15(values);
            f.setRowName15(names);
            f.setRowCond15(condName);
            f.setRowCondVal15(condVal);
            break;

             case 16:
            f.setRowVal16(values);
            f.setRowName16(names);
            f.setRowCond16(condName);
            f.setRowCondVal16(condVal);
            break;

            case 17:
            f.setRowVal17(values);
            f.setRowName17(names);
            f.setRowCond17(condName);
            f.setRowCondVal17(condVal);
            break;

             case 18:
            f.setRowVal18(values);
            f.setRowName18(names);
            f.setRowCond18(condName);
            f.setRowCondVal18(condVal);
            break;

            case 19:
            f.setRowVal19(values);
            f.setRowName19(names);
            f.setRowCond19(condName);
            f.setRowCondVal19(condVal);
            break;

            case 20:
            f.setRowVal20(values);
            f.setRowName20(names);
            f.setRowCond20(condName);
            f.setRowCondVal20(condVal);
            break;

        }
    }

    /**
     * Returns true only when the group exists and its ISSTATICGROUP is true; a missing group
     * counts as not static, which sends the isEdit branch down the dynamic-group path. The id is
     * passed to the Criteria as the raw string.
     */
    private boolean isStaticGroup(String groupId) throws Exception {
        Criteria criteria = new Criteria(new Column("ResourceGroup", "GROUPID"), groupId, QueryConstants.EQUAL);
        DataObject resourceGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup", criteria);

        if (resourceGroupDO.containsTable("ResourceGroup")) {
            Row resourceGroupRow = resourceGroupDO.getFirstRow("ResourceGroup");
            Boolean isStaticGroup = (Boolean) resourceGroupRow.get("ISSTATICGROUP");
            if (isStaticGroup) {
                return true;
            }
        }

        return false;
    }
}
