/*
 * Lists resource groups for a view and optionally deletes one first. It also holds private helpers
 * that maintain group membership, create, describe and rename groups, and build filter lists.
 * execute checks the "DeleteInventoryWS" permission and, when asked, deletes a ResourceGroup row.
 * It then always reloads the groups into the "groups" request attribute and forwards to
 * "viewManageGroups". The helpers read and write the ResourceGroup, StaticGroup and ResourceState
 * tables through ResourcesUtil's remote persistence, and they hand their results to the page as
 * request attributes.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.GroupResourcesForm;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
 * @see This class manages all the requests made for static group.
 */
public class ManageGroupsAction extends Action{
  /**
   * Written to only by the membership helpers, at FINE level, when the checkbox selection is
   * empty.
   */
  private Logger logger = Logger.getLogger(ManageGroupsAction.class.getName());
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)  throws Exception {
  // The permission is checked before both the delete and the listing, so a user without it is sent
  // to "AuthError" and sees no groups.
  if(! ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteInventoryWS")) {
    return mapping.findForward("AuthError");
  }
    String delete = request.getParameter("delete");
    System.out.println("delete " + delete);
    // Deletion runs only for the exact string "true"; putting the null test first keeps a missing
    // parameter from throwing.
    if (delete != null && delete.equals("true")) {
      String groupId = request.getParameter("groupId");
      System.out.println("groupId " +groupId);
      // A missing or non-numeric groupId makes new Long throw NumberFormatException inside
      // deleteGroup, and that exception leaves execute through its throws clause.
      deleteGroup(groupId);
      request.setAttribute("operation_success", "Group deleted successfully");
    }
    // The list is read after any deletion, so a group deleted in this request no longer appears.
    Vector groups = getAllGroupDetails();
		request.setAttribute("groups",groups);
    
    return mapping.findForward("viewManageGroups");
	}
  
  /**
   * @see This method is used to delete a group from ResourceGroup table
   */
  
  private void deleteGroup(String groupId) throws Exception{
    // Matches rows on GROUPID alone, so the delete call removes the ResourceGroup row or rows with
    // that id.
    Criteria criteria = new Criteria(new Column("ResourceGroup", "GROUPID"),
								new Long(groupId), QueryConstants.EQUAL);
    ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
  }
  
  
  /**
   * Turns each ResourceGroup row into a HashMap with the keys groupId, groupName, isStaticGroup
   * and groupDescription, in the DataObject's row order. If the result holds no ResourceGroup
   * table, the Vector is returned empty.
   */
  private Vector getAllGroupDetails()throws Exception {
		Vector groups = new Vector();
    DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",(Criteria)null);
    if(groupDO.containsTable("ResourceGroup")) {
      Iterator resourceGroupRows = groupDO.getRows("ResourceGroup");
      while(resourceGroupRows.hasNext()) {
        Row resourceGroupRow = (Row)resourceGroupRows.next();
        Long groupId = (Long) resourceGroupRow.get("GROUPID");
        String groupName = (String)resourceGroupRow.get("GROUPNAME");
        String groupDescription = (String)resourceGroupRow.get("GROUPDESCRIPTION");
        Boolean isStaticGroup = (Boolean)	resourceGroupRow.get("ISSTATICGROUP");
				HashMap hm = new HashMap();
				hm.put("groupId",groupId);
				hm.put("groupName",groupName);
				hm.put("isStaticGroup",isStaticGroup);
        hm.put("groupDescription",groupDescription);
				groups.add(hm);
      }
    }
		return groups;
	}
  
  /**
   * Loads the group's current StaticGroup rows and stages a new row only for each selected
   * resource id not already among them, then writes the staged rows in one add call. Example: the
   * group already holds resource 5 and the checkbox holds {"5","7"}; only (group, 7) is added, and
   * the method returns 2 because the count includes skipped ids.
   */
  private int addResourcesToGroup(GroupResourcesForm f, String groupId) throws Exception{
    Long groupID = new Long(groupId);
    Criteria criteria = new Criteria(new Column("StaticGroup", "GROUPID"),
								groupID, QueryConstants.EQUAL);
    DataObject staticGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("StaticGroup",criteria);
    DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String[] selectedList = f.getCheckbox() ;
		if(selectedList == null || selectedList.length == 0){
			logger.log(Level.FINE,"The selected list for asset is empty or null.");
		}
    System.out.println("selectedList "+ selectedList);
		for(int i=0; i<selectedList.length; i++) {
    	Row staticGroupRow = new Row("StaticGroup");
      staticGroupRow.set("GROUPID", groupID);
      staticGroupRow.set("RESOURCEID", new Long(selectedList[i]));
      // The probe row carries GROUPID and RESOURCEID, and findRow looks for that pair among the
      // rows loaded above; a non-null match means the resource is already a member.
      if(staticGroupDO.findRow(staticGroupRow) == null) {
        groupDO.addRow(staticGroupRow);
      }
    }
    System.out.println("groupDO " + groupDO);
    ResourcesUtil.getInstance().getPersistenceRemote().add(groupDO);
    return selectedList.length;
  }
  
  /**
   * Sends one remote delete per selected resource id, each built as a (GROUPID, RESOURCEID)
   * StaticGroup row, and returns the number of ids submitted.
   */
  private int deleteResourcesFromGroup(GroupResourcesForm f, String groupId) throws Exception {
    Long groupID = new Long(groupId);
    String[] selectedList = f.getCheckbox() ;
		if(selectedList == null || selectedList.length == 0){
			logger.log(Level.FINE,"The selected list for asset is empty or null.");
		}
    // The deletes are separate calls, so if a later id is not numeric, the rows for the ids before
    // it have already been removed.
    for(int i=0; i<selectedList.length; i++) {
      Row staticGroupRow = new Row("StaticGroup");
      staticGroupRow.set("GROUPID", groupID);
      staticGroupRow.set("RESOURCEID", new Long(selectedList[i]));
      ResourcesUtil.getInstance().getPersistenceRemote().delete(staticGroupRow);
    }
    return selectedList.length;
  }
  
  /**
   * Inserts one ResourceGroup row and returns the GROUPID read back from the DataObject that add
   * returns. It returns null when that result holds no ResourceGroup table. It also copies the
   * name, the description (or "-" when null) and the type into request attributes. groupType must
   * not be null, because equals is called on it.
   */
  private Long addNewGroup(String groupName, String groupDescription, String groupType, HttpServletRequest request) throws Exception{
    Long groupId = null;
    DataObject newGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    Row newGroupRow = new Row("ResourceGroup");
    newGroupRow.set("GROUPNAME", groupName);
    if(groupDescription != null) {
      newGroupRow.set("GROUPDESCRIPTION", groupDescription);
    }
    // Only the exact string "StaticGroup" marks the group static; every other type string stores
    // false.
    if(groupType.equals("StaticGroup")) {
      newGroupRow.set("ISSTATICGROUP", new Boolean(true));
    }
    else {
      newGroupRow.set("ISSTATICGROUP", new Boolean(false));
    }
    newGroupDO.addRow(newGroupRow);
    // The returned DataObject replaces the local one because it is the one read below for the new
    // GROUPID.
    newGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().add(newGroupDO);
    if(newGroupDO.containsTable("ResourceGroup")) {
      Row groupRow = newGroupDO.getFirstRow("ResourceGroup");
      groupId = (Long) groupRow.get("GROUPID"); 
    }
    System.out.println("newGroupDO " + newGroupDO);
    request.setAttribute("groupName",groupName);
    if(groupDescription == null) {
      request.setAttribute("groupDescription","-");
    }
    else {
      request.setAttribute("groupDescription",groupDescription);
    }
    request.setAttribute("groupType",groupType);
    return groupId;
  }
  
  /**
   * Reads one group with a left join to its StaticGroup rows. It sets groupName, groupDescription
   * ("-" when null) and groupType, which is "StaticGroup" or "DynamicGroup" from ISSTATICGROUP.
   * displayGroup is set to "true" only when the result also contains a StaticGroup table.
   */
  private void setGroupDetails(HttpServletRequest request, String groupId) throws Exception {
    
    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceGroup"));
    String gId[] = {"GROUPID"};
    // A left join keeps the ResourceGroup row in the result even for a group with no StaticGroup
    // rows.
    Join join = new Join("ResourceGroup","StaticGroup", gId, gId, Join.LEFT_JOIN);
    sqImpl.addJoin(join);
    Criteria criteria = new Criteria(new Column("ResourceGroup", "GROUPID"),
				new Long(groupId), QueryConstants.EQUAL);
    sqImpl.setCriteria(criteria);
    sqImpl.addSelectColumn(new Column("ResourceGroup", "*"));
    sqImpl.addSelectColumn(new Column("StaticGroup", "*"));
    DataObject resourceGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    if(resourceGroupDO.containsTable("ResourceGroup")) {
      Row resourceGroupRow = resourceGroupDO.getFirstRow("ResourceGroup");
      String groupName = (String)resourceGroupRow.get("GROUPNAME");
      String groupDescription = (String)resourceGroupRow.get("GROUPDESCRIPTION");
      Boolean isStaticCategory = (Boolean)resourceGroupRow.get("ISSTATICGROUP");
      request.setAttribute("groupName",groupName);
      if(groupDescription == null) {
        request.setAttribute("groupDescription","-");
      }
      else {
        request.setAttribute("groupDescription",groupDescription);
      }
      
      // The Boolean is unboxed here, so a null ISSTATICGROUP would throw NullPointerException.
      if(isStaticCategory) {
        request.setAttribute("groupType", "StaticGroup");
      }
      else {
       request.setAttribute("groupType", "DynamicGroup"); 
      }
      
    }
    if(resourceGroupDO.containsTable("StaticGroup")) {
      request.setAttribute("displayGroup", "true");
    }
   
  }
  
  
  /**
   * Builds a fixed three-entry dropdown with ids "0", "1" and "2" under "resourceTypeList"; no
   * database access is involved.
   */
  private void setResourceTypes(HttpServletRequest request) throws Exception{
    ArrayList list = new ArrayList(3);
    CommonListForm clf = new CommonListForm();
    clf.setId("0");
    clf.setName("All Resources");
    list.add(clf);
    clf = new CommonListForm();
    clf.setId("1");
    clf.setName("All Assets");
    list.add(clf);
    clf = new CommonListForm();
    clf.setId("2");
    clf.setName("All Asset Components");
    list.add(clf);
    request.setAttribute("resourceTypeList",list);
  }
  
  /**
   * Puts an "All States" entry with id "0" first. Each ResourceState row then adds its
   * RESOURCESTATEID as id and DISPLAYSTATE as name. The capacity of 3 is only an initial size, and
   * the list grows as needed.
   */
  private void setResourceStates(HttpServletRequest request) throws Exception{
    ArrayList list = new ArrayList(3);
    DataObject resourceStateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState",(Criteria)null);
    CommonListForm clf = new CommonListForm();
    clf.setId("0");
    clf.setName("All States");
    list.add(clf);
    if(resourceStateDO.containsTable("ResourceState")) {
      Iterator resourceStateRows = resourceStateDO.getRows("ResourceState");
      while(resourceStateRows.hasNext()) {
        Row resourceStateRow = (Row) resourceStateRows.next();
        Long resourceStateId = (Long) resourceStateRow.get("RESOURCESTATEID");
        String state = (String) resourceStateRow.get("DISPLAYSTATE");
        clf = new CommonListForm();
        clf.setId(resourceStateId.toString());
        clf.setName(state);
        list.add(clf);
      }
    }
    request.setAttribute("resourceStateList", list);
  }

  /**
   * Renames a group and replaces its description only when groupDesc is non-null, so null keeps
   * the stored text. An id with no ResourceGroup row leads to no update.
   */
  private void editGroupDetails(String groupName, String groupDesc, String groupId) throws Exception{
    Criteria criteria = new Criteria(new Column("ResourceGroup", "GROUPID"),
								new Long(groupId), QueryConstants.EQUAL);
    DataObject groupDO  = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup", criteria);
    if(groupDO.containsTable("ResourceGroup")) {
      Row groupRow = groupDO.getFirstRow("ResourceGroup");
      groupRow.set("GROUPNAME", groupName);
      if(groupDesc != null) {
        groupRow.set("GROUPDESCRIPTION",groupDesc);
      }
      // updateRow records the change in the DataObject so that the following update call writes
      // it.
      groupDO.updateRow(groupRow);
      ResourcesUtil.getInstance().getPersistenceRemote().update(groupDO);
    }
  }
}
