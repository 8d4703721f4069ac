/*
 * Handles a Struts request that lists the resources in one resource group: it resolves the group
 * id, applies any pending membership change, then builds a table model of the group's members for
 * the "groupListView" page. Membership changes run before the listing, so the list reflects them.
 * Creating a new static group or adding to an existing one returns early with a message forward,
 * while adding the ids in groupIds or deleting checked ids falls through to the listing. A static
 * group's members come from StaticGroup rows. Any other group runs the query stored for it in
 * DynamicGroup, or a query limited to RESOURCEID 0. Exceptions on that path are logged and added
 * to the request as a failure message, and the page forward still happens.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.GroupListViewFilterForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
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

public final class GroupListViewFilterAction extends Action {
    private Logger logger = Logger.getLogger(com.adventnet.servicedesk.asset.action.GroupListViewFilterAction.class.getName());
	/**
	 * Used with makeVector to turn ';'-separated id strings from the form into Vectors before each
	 * element is parsed as a Long.
	 */
	private StringUtil strUtil = new StringUtil();
	
	/**
	 * Returns "groupListView" unless one of the two early forwards, "dispMsgAddToGroup" or
	 * "addToGroup", is taken. The page-size options are set even after a caught exception.
	 */
	public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
	     throws Exception {
		
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		System.out.println("formmmmmmmmmmmmmmmm is "+form);
		GroupListViewFilterForm f = (GroupListViewFilterForm)form;
		logger.log(Level.INFO, "Form passed is : {0}", f);
		
		request.setAttribute("searchModule", "Asset");
		
		try {
			/**
			 * The group is taken from the request parameter, then the form,
			 * then the request attribute.
			 */
			String group = request.getParameter("Group");
            System.out.println("typee1111 "+group); 
			if(group == null){
				group = f.getGroup();
			     System.out.println("typee2222 "+group);
				}
			if(group == null){
			    group = (String)request.getAttribute("Group");
				}
			// The resolved id is exposed to the view before any membership change. It may still be
			// null at this point.
			request.setAttribute("leftPanelView", group);
			request.setAttribute("groupId",group);
			
			String addResourcesToGroup = f.getAddResourcesToGroup();
			System.out.println("addResourcesToGrouppppppppppp "+addResourcesToGroup);
			// A non-null addResourcesToGroup value marks a submitted add-to-group form. groupType
			// "NewGroup" creates a group holding the ids in groupIds, and any other value adds
			// them to the form's existing group. A null groupType makes equals throw, and the
			// catch below reports the failure.
			if(addResourcesToGroup != null) {				
				String groupType = f.getGroupType();
				System.out.println("groupTypeeeeeeeeee "+groupType);
				if(groupType.equals("NewGroup")) {
					// On this branch group holds the new group's name, not an id, and it is passed
					// to addNewGroup as the name.
					group = f.getNewGroup();
					String groupDescription = f.getNewGroupDescription();
					addNewGroup(group, groupDescription, f);					
				}
				else {
					group = f.getGroup();
					addResourcesToGroup(f, group);
				}
				request.setAttribute("operation_success", "Resources added to group successfully.");
				return mapping.findForward("dispMsgAddToGroup");
			}	
			
			String groupIds = f.getGroupIds();
			System.out.println("groupIds "+groupIds);
			
			// The popup flag is read from the form, then the parameter, then the attribute. Any
			// non-empty value is normalised to "true" on both the request and the form, so later
			// submissions carry it.
			String popUp = f.getPopUp();
			if(popUp == null) {
				popUp = request.getParameter("popup");
			}
			if(popUp == null) {
				popUp = (String)request.getAttribute("popup");
			}
			System.out.println("popUpppppppppppppppppppp "+popUp);
			if(popUp != null && !popUp.equals("")) {
				request.setAttribute("popup", "true");
				f.setPopUp("true");	
				System.out.println(" popup settttttttttt");
			}
			else {
				request.setAttribute("popup", null);
			}
			// Each element of the vector is parsed as a Long resource id and added to the resolved
			// group, which must be numeric here. Popup mode is then forced on.
			if(groupIds != null) {
				Vector v = strUtil.makeVector(groupIds, ";");
				System.out.println("vvvvvvvvvv "+v);
				addToGroup(v, group);
				request.setAttribute("popup", "true");
				f.setPopUp("true");				
			}
			
			String addToGroup = request.getParameter("addToGroup");
			System.out.println("addToGroupppppppppppppp "+addToGroup);
			
			// This request only wants the group picker: static groups go on the request under
			// resourceGroups, the form defaults to ExistingGroup, and no listing is built.
			if(addToGroup != null) {	
				ServiceDeskUtil.getAsArrayList(getGroups(), request, "resourceGroups");
				f.setGroupType("ExistingGroup");
				return(mapping.findForward("addToGroup"));
			}
			
			String delete = f.getDelete();
			// The delete flag removes each checked resource id in checkbox from the resolved group
			// before the list is built.
			if(delete != null) {
				String []deleteArray = f.getCheckbox();
				System.out.println("deleteArray "+deleteArray);
				deleteResourcesFromGroup(deleteArray, group);
				
			}
			
			if(group != null) {
				request.setAttribute("Group", group);
				String groupName = getGroupName(group);
				request.setAttribute("groupName", groupName);
				System.out.println("typee3333 "+group); 
			}
			SelectQueryUtil sqUtil = SelectQueryUtil.getInstance();
			CVTableModelImpl model = null;
			// isStaticGroup, getQueryId and new Long(group) all parse group. A null or non-numeric
			// id therefore throws NumberFormatException, and the page shows the failure message
			// without a groupResources model.
			if( isStaticGroup( group ) ) {
				Criteria criteria = new Criteria( new Column("StaticGroup","GROUPID"), new Long(group), QueryConstants.EQUAL);
                System.out.println("criteriaaaaaaaaaaa "+criteria);
				logger.log(Level.FINE, "Criteria to fetch assets : {0}", criteria);
				
				model = (CVTableModelImpl)sqUtil.getGroupCVModel( criteria );
				logger.log(Level.FINE, "Modeeeeel : {0}", model);
				
			}
			else {
				Long queryId = getQueryId( group );
				SelectQuery sq = null;
				if( queryId != null ) {
					sq = QueryUtil.getSelectQuery( queryId );					
				}
				else {
					// A group without a DynamicGroup row still gets a model, built from the
					// RESOURCEID 0 query, so the view always has Resources columns to render.
					sq = getDataLessSelectQuery();
				}
				model = (CVTableModelImpl)sqUtil.getTableModel( sq);
				request.setAttribute("isDyanmicGroup", "true");
				System.out.println("Modeeeeel "+model);
			}
			if(model != null){
				/* from and to index can be found from:
				 * 1. request 
				 * 2. request parameter 
				 */ 
				request.setAttribute("groupResources", model);
				// Range attributes set by an earlier action take priority. The request parameters
				// are read only when FROM_INDEX is absent, and then both ends come from
				// parameters.
				String startIndex = (String)request.getAttribute("FROM_INDEX");
				String endIndex = (String)request.getAttribute("TO_INDEX");
				if(startIndex == null) {
					startIndex = request.getParameter("fromIndex");
					endIndex = request.getParameter("toIndex");
				}
				
			// With fromIndex=26 and toIndex=50 this calls showRange(26, 50). A start without a
			// numeric end throws from new Long. With no start, the model's current range is
			// applied again.
			if(startIndex != null && !startIndex.equals("")) {
					logger.log(Level.FINE, "Setting range  : {0} <-> {1}", new Object[]{startIndex, endIndex});
					model.showRange(new Long(startIndex), new Long(endIndex));
				}
			else {
				logger.log(Level.FINE, "startIndex - {0}", String.valueOf(model.getStartIndex()));
				logger.log(Level.FINE, "endIndex - {0}", String.valueOf(model.getEndIndex()));
					model.showRange(model.getStartIndex(), model.getEndIndex());
				}
			}			System.out.println("modelllllllllllllllllllllll "+model);								
		}
		catch(Exception e){
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
            logger.log(Level.SEVERE, message, e);
            AssetUtil.addFailureMessage(request, message); 
		}
		// Page-size choices for the view's selector, set on every path that reaches the final
		// forward.
		ArrayList ar = new ArrayList();
		ar.add("25");
		ar.add("50");
		ar.add("100");
		ar.add("200");
		request.setAttribute("optionsList", ar);
        return (mapping.findForward("groupListView"));
    }
    
    
    /**
     * Sets AssetType to filter entries with ids 0 to 8 in that order. Labels for ids 0 to 3 come
     * from the resource bundle, and ids 4 to 8 use fixed English text. Id -1 for searched assets
     * is appended only when addSearch is true.
     */
    private void addAssetTypes(HttpServletRequest request, boolean addSearch) throws Exception {
        ArrayList list = new ArrayList(3);
        
        CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String allAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.allAssetsFilter");
        clf.setName(allAssets);
        list.add(clf);
        
        clf = new CommonListForm();
        clf.setId("1");
        String unAssigned = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.unAssignedFilter");
        clf.setName(unAssigned);
        list.add(clf);
        
        clf = new CommonListForm();
        clf.setId("2");
        String notInContract = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.notInContractFilter");
        clf.setName(notInContract);
        list.add(clf);
        
        clf = new CommonListForm();
        clf.setId("3");
        String leasedAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.leasedAssetsFilter");
        clf.setName(leasedAssets);
        list.add(clf);
        clf = new CommonListForm();
        clf.setId("4");
        clf.setName("Assets In Store");
        list.add(clf);
        
        clf = new CommonListForm();
        clf.setId("5");
        clf.setName("Assets In Use");
        list.add(clf);
        
        clf = new CommonListForm();
        clf.setId("6");
        clf.setName("Assets In Repair");
        list.add(clf);
        clf = new CommonListForm();
        clf.setId("7");
        
        clf.setName("Assets Reteired");
        list.add(clf);
        
        clf = new CommonListForm();
        clf.setId("8");
        clf.setName("Assets Disposed");
        list.add(clf);
        
        if(addSearch)
        {
          clf = new CommonListForm();
          clf.setId("-1");
          String searchedAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.searchedAssetsFilter");
          clf.setName(searchedAssets);
          list.add(clf);
        } 
        request.setAttribute("AssetType", list);
       
    }

    /**
     * @param request
     * @param type component type to list, or null for all components
     * @throws Exception
     */
    private void addComponentTypes(HttpServletRequest request, String type) throws Exception {
        // The first entry, id 0, is the "All" choice, labelled with type when one is given. The
        // rest come from AssetUtil's id-to-name table in Hashtable enumeration order, which is
        // unsorted. A null table leaves only the "All" entry.
        ArrayList list = new ArrayList();
        CommonListForm clf = new CommonListForm();
        
        if(type != null)
        	clf.setName("--All " + type + "--");
        else
        	clf.setName("--All Components--");
        
        clf.setId("0");
        list.add(clf);
        
        Hashtable ht = null;
        if(type == null)
        	ht = AssetUtil.getInstance().getAllComponent();
        else
        	ht = AssetUtil.getInstance().getAllComponent(type);
        System.out.println("htttttttttt "+ht);
        logger.log(Level.FINE, "Enumerating Component type : ");
        if( ht != null ){
           for(Enumeration keys = ht.keys(); keys.hasMoreElements();) {
              Long key = (Long)keys.nextElement();
              String value = (String)ht.get(key);
              clf = new CommonListForm();
              clf.setName(value);
              clf.setId(key.toString());
              
              logger.log(Level.FINE, "Component type : {0} / {1} ", new Object[]{key, value});
              list.add(clf);
           }    
        }
        request.setAttribute("ComponentType", list);
    }
	
	/**
	 * Maps group id to name for static groups only, with id 0 holding the placeholder "--Select
	 * Group--". The Hashtable keeps no insertion or sort order.
	 */
	private Hashtable getGroups() throws Exception {
		Hashtable ht = new Hashtable();
		ht.put(new Long("0"),"--Select Group--");
		Criteria criteria = new Criteria(new Column("ResourceGroup","ISSTATICGROUP"),new Boolean(true),QueryConstants.EQUAL);
		DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",criteria);
		if(groupDO.containsTable("ResourceGroup")) {
			Iterator it = groupDO.getRows("ResourceGroup");
			while(it.hasNext()) {
				Row groupRow = (Row)it.next();
				Long groupId = (Long)groupRow.get("GROUPID");
				String groupName = (String)groupRow.get("GROUPNAME");
				ht.put(groupId,groupName);
			}
		}
		return ht;
	}
	
	/**
	 * Loads, in one query, the StaticGroup rows already linking this group to any listed id, then
	 * queues only the pairs not found there, so an existing member is not added twice. All queued
	 * rows are stored by a single add call. An id repeated in v is checked only against stored
	 * rows.
	 */
	private void addToGroup(Vector v,String groupId) throws Exception {
		DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Long grId = new Long(groupId);
		
		// Builds the IN list from the same ids. A non-numeric entry throws here, before any query
		// runs.
		Long []resourceId = getResourcesArray(v); 
		Criteria criteria = new Criteria(new Column("StaticGroup","GROUPID"),grId,QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("StaticGroup","RESOURCEID"),resourceId,QueryConstants.IN));
		DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("StaticGroup",criteria);		
		
		for(int i=0;i<v.size();i++) {
			Long rId = new Long((String)v.get(i));
			Row staticGroupRow = new Row("StaticGroup");
			staticGroupRow.set("GROUPID",grId);
			staticGroupRow.set("RESOURCEID",rId);

			Row newRow = groupDO.findRow(staticGroupRow);
			if(newRow == null)
				newDO.addRow(staticGroupRow);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);
	}
	
	
	/**
	 * Parses each string in order, so ["3","7"] gives {3, 7}. A non-numeric entry throws
	 * NumberFormatException, and an empty vector gives an empty array.
	 */
	private Long[] getResourcesArray(Vector v) {
		Long []resourceArray = new Long[v.size()];
		for(int i=0;i<v.size();i++) {
			String resourceId = (String)v.get(i);
			resourceArray[i] = new Long(resourceId);
		}
		return resourceArray;
	}
	
	/**
	 * For each checked id, builds a StaticGroup row keyed by this group and that resource and
	 * passes it to delete, one persistence call per id. Rows deleted before a later id fails to
	 * parse stay deleted.
	 */
	private void deleteResourcesFromGroup(String []deleteArray,String group) throws Exception {
		Long groupId = new Long(group);
		for(int i=0;i<deleteArray.length;i++) {
			Long resourceId = new Long(deleteArray[i]);
			Row staticGroupRow = new Row("StaticGroup");
			staticGroupRow.set("GROUPID", groupId);
			staticGroupRow.set("RESOURCEID", resourceId);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(staticGroupRow);
		}
	}
	
	/**
	 * Returns null when no ResourceGroup row has this id. A non-numeric id throws before the
	 * lookup.
	 */
	private String getGroupName(String group) throws Exception {
		String groupName = null;
		Long groupId = new Long(group);
		
		Criteria criteria = new Criteria(new Column("ResourceGroup","GROUPID"),groupId,QueryConstants.EQUAL);
		DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",criteria);
		if(groupDO.containsTable("ResourceGroup")) {			
			Row groupRow = groupDO.getFirstRow("ResourceGroup");
			groupName = (String)groupRow.get("GROUPNAME");
		}
		return groupName;
	}
	
	/**
	 * Puts the new ResourceGroup row, marked static, and one StaticGroup row per id in groupIds
	 * into one DataObject, which a single add call then stores. Each membership row copies GROUPID
	 * from the group row as it stands before that add.
	 */
	private void addNewGroup(String groupName, String groupDescription, GroupListViewFilterForm f) throws Exception {
		String groupId = null;
		DataObject newGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row newGroupRow = new Row("ResourceGroup");
		newGroupRow.set("GROUPNAME",groupName);
		newGroupRow.set("GROUPDESCRIPTION",groupDescription);
		newGroupRow.set("ISSTATICGROUP",new Boolean(true));
		newGroupDO.addRow(newGroupRow);
		
		String groupIds = f.getGroupIds();
		Vector v = strUtil.makeVector(groupIds, ";");
		for(int i=0;i<v.size();i++) {
			Long rId = new Long((String)v.get(i));
			Row staticGroupRow = new Row("StaticGroup");
			staticGroupRow.set("GROUPID",newGroupRow.get("GROUPID"));
			staticGroupRow.set("RESOURCEID",rId);
			newGroupDO.addRow(staticGroupRow);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(newGroupDO);
	}
	
	/**
	 * Returns true only for a stored group whose ISSTATICGROUP is true. A missing group counts as
	 * not static, which sends execute down the dynamic path.
	 */
	private boolean isStaticGroup(String group) throws Exception {
		boolean isStatic = false;
		Criteria criteria = new Criteria(new Column("ResourceGroup","GROUPID"),new Long(group),QueryConstants.EQUAL);
        System.out.println("criteria "+criteria);

		DataObject staticGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",criteria);
         System.out.println("staticGroupDO "+staticGroupDO);

		if(staticGroupDO.containsTable("ResourceGroup")) {
			Row resourceGroupRow = staticGroupDO.getFirstRow("ResourceGroup");
			isStatic = ((Boolean)resourceGroupRow.get("ISSTATICGROUP")).booleanValue();
		}
        System.out.println("isStatic "+isStatic);

		return isStatic;
	}
	
	/**
	 * Returns the stored query id for the group, or null when it has no DynamicGroup row. execute
	 * answers null with getDataLessSelectQuery.
	 */
	private Long getQueryId(String group) throws Exception {
		Long queryId = null;
		Criteria criteria = new Criteria(new Column("DynamicGroup","GROUPID"),new Long(group),QueryConstants.EQUAL);
		DataObject dynamicGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicGroup",criteria);
		if(dynamicGroupDO.containsTable("DynamicGroup")) {
			queryId = (Long)dynamicGroupDO.getFirstValue("DynamicGroup","QUERYID");
		}		
		return queryId;
	}
	
	/**
	 * Works like addToGroup, but takes the ids from the form's groupIds and loads every current
	 * member of the group before filtering out existing pairs.
	 */
	private void addResourcesToGroup(GroupListViewFilterForm f,String groupId) throws Exception {
		Long groupID = new Long(groupId);
		Criteria criteria = new Criteria(new Column("StaticGroup","GROUPID"),groupID,QueryConstants.EQUAL);
		DataObject staticGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("StaticGroup",criteria);
		DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		String groupIds = f.getGroupIds();
		Vector v = strUtil.makeVector(groupIds, ";");
		for(int i=0;i<v.size();i++) {
			Long rId = new Long((String)v.get(i));
			Row staticGroupRow = new Row("StaticGroup");
			staticGroupRow.set("GROUPID",groupID);
			staticGroupRow.set("RESOURCEID",rId);
			Row row =  staticGroupDO.findRow(staticGroupRow);
		
			if(row == null) {
				groupDO.addRow(staticGroupRow);
			}
		}
		System.out.println("groupDO "+groupDO);
		ResourcesUtil.getInstance().getPersistenceRemote().add(groupDO);		
	}
	
	/**
	 * Selects all Resources columns restricted to RESOURCEID 0. It serves as the model for a
	 * non-static group that has no stored query.
	 */
	private SelectQuery getDataLessSelectQuery() throws Exception {
		//select * from Resources WHERE RESOURCEID=0;
		
		SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
		sq.setCriteria( new Criteria( new Column("Resources", "RESOURCEID"), new Long(0), QueryConstants.EQUAL) );
		sq.addSelectColumn(new Column("Resources","*"));
		
		return sq;
	}


}
