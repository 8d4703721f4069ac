/*
 * Serves a Struts request for one resource's ownership screen. It handles three cases: saving a
 * new resource state, saving an owner, or filling the form with the current owner, lease and state
 * plus the choice lists. First it checks the ModifyInventoryWS permission. The resource id and
 * return page can come from request parameters or from the AssignOwnerForm, which keeps them for
 * later submits. Save paths run AssetUtil calls inside a user transaction, then either redirect to
 * the calling page or re-show the form. The private helpers turn user, department, asset and state
 * data into CommonListForm lists stored as request attributes.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssignOwnerForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssignOwnerAction extends Action{

	private Logger logger = Logger.getLogger(AssignOwnerAction.class.getName());

	/**
	 * Chooses its path from the form. An isStateChange of "true" saves the state. Otherwise a
	 * non-null setOwner saves the owner or association. Otherwise the form is filled for display.
	 * Each path returns its own forward, and only the display path builds the choice lists.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		//checking authentication
		boolean authentication=ServiceDeskUtil.getSDAuthorizationUtil().
		isUserPermitted(request,"ModifyInventoryWS");

		// Refusal happens before the form is read, so an unpermitted caller changes neither form
		// nor request.
		if(!authentication){
			return mapping.findForward("AuthError");
		}
		AssignOwnerForm f = (AssignOwnerForm) form;

		// The request parameter wins over the value held on the form, and whatever is found is
		// written back. A later submit without resourceId still targets the same resource. For
		// example, resourceId=12 on the first request leaves workstationId "12" for the next one.
		String rId = request.getParameter("resourceId");
		if(rId == null)	rId = f.getWorkstationId();
		if(rId != null) f.setWorkstationId(rId);

		String resourcePage = request.getParameter("resourcePage");
		if(resourcePage == null)	resourcePage = f.getResourcePage();
		if(resourcePage != null) f.setResourcePage(resourcePage);

		// Only the parameter's presence matters. An empty assignOwner value still sets hideState.
		String assignOwner = request.getParameter("assignOwner");
		System.out.println("assignOwnerrrrrrrrrrr "+assignOwner);
		if(assignOwner != null){
			request.setAttribute("hideState", "true");
		}

		String forward = "showAssignForm";

		try{
			// If rId is still null or not numeric, new Long throws NumberFormatException. The
			// outer catch takes it, and the form is shown with no lists set.
			Long resourceId = new Long(rId);
			//user ID of the person who invoked this action
			Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);

			//state change requested from the form
			String isStateChange = f.getIsStateChange();
			System.out.println("isStateChangeeeeeeeeeeeeee "+isStateChange);
			// Only the exact string "true" selects the state path. Any other value goes on to the
			// owner check.
			if(isStateChange != null && isStateChange.equals("true")){
				String stateId = f.getResourceState();
				// A failure inside this transaction is rolled back, printed and passed on to the
				// outer catch, so the success forwards below are not reached.
				try{
					ResourcesUtil.getInstance().getUserTransaction().begin();

					// A non-numeric stateId fails here, inside the transaction, so it is rolled
					// back like any handleState failure.
					AssetUtil.getInstance().handleState(resourceId, new Long(stateId), userID,true);
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				catch(Exception e){
					ResourcesUtil.getInstance().getUserTransaction().rollback();
					e.printStackTrace();
					throw e;
				}

				request.setAttribute("OwnerAssigned","true");
				if(AssetUtil.getInstance().isWorkstation(resourceId)){
					request.setAttribute("isWorkstation", "true");
				}
				// When the caller named a page, the forward's path gets the resource id and a
				// message as query parameters. For a path "/P.do" and resource 5, the result
				// starts "/P.do?wsId=5&reloadWsDetails=true&operation_success=".
				if(resourcePage != null && !resourcePage.equals("")){
					ActionForward af =  mapping.findForward(resourcePage);
					String path = af.getPath();
					path = path + "?wsId="+resourceId +"&reloadWsDetails=true&operation_success="+"Resource state changed successfully";
					af= new ActionForward(path);
					return af;
				}
				if(AssetUtil.getInstance().isWorkstation(resourceId)){
					request.setAttribute("isWorkstation", "true");
				}
				return mapping.findForward("showAssignForm");
			}
			// Any non-null value, even an empty one, starts the save path.
			String setOwner = f.getSetOwner();
			if(setOwner != null){
				String assignedType = f.getAssignedType();

				// "Associate" links the resource to another asset chosen on the form. Every other
				// value is handled as a user and department assignment.
				if(assignedType.equals("Associate")){
					String asset = f.getAsset();

					ResourcesUtil.getInstance().getUserTransaction().begin();

					AssetUtil.getInstance().handleAssociationChange(resourceId, asset, userID);
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				else{
					String user = f.getUser();
					String department = f.getDepartment();
					// "0" is the id of the placeholder entry that setUsers and setDepartments put
					// first. Picking that placeholder therefore passes null for that side.
					if(user.equals("0")) user = null;
					if(department.equals("0")) department = null;

					String isLeased =f.getIsLeased();
					boolean isLease = false;
					Long leaseStartLong = null;
					Long leaseEndLong = null;
					// Any non-null isLeased turns the lease on. Both dates must parse with the
					// yyyy-MM-dd pattern, which is the same pattern used to fill the form at 204
					// and 208.
					if(isLeased != null){
						String leaseStart = f.getLeaseStart();
						String leaseEnd = f.getLeaseEnd();

						leaseStartLong = new Long(DateTime.dateInLong(leaseStart,"yyyy-MM-dd"));
						leaseEndLong = new Long(DateTime.dateInLong(leaseEnd,"yyyy-MM-dd"));
						isLease =true;
					}
					// This transaction has no catch of its own. A failure goes to the outer catch,
					// which calls ServiceDeskUtil.rollback.
					ResourcesUtil.getInstance().getUserTransaction().begin();

					AssetUtil.getInstance().handleOwnerChange(resourceId, user, department, isLease, leaseStartLong, leaseEndLong, userID);
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				// This uses the same redirect as the state path, with the owner-assigned message
				// instead.
				if(resourcePage != null && !resourcePage.equals("")){
					ActionForward af =  mapping.findForward(resourcePage);
					String path = af.getPath();
					path = path + "?wsId="+resourceId +"&reloadWsDetails=true&operation_success="+"Owner assigned successfully for this resource";
					af= new ActionForward(path);
					return af;
				}
				if(AssetUtil.getInstance().isWorkstation(resourceId)){
					request.setAttribute("isWorkstation", "true");
				}
				// Resources that isAsset rejects are shown in the component view of the form.
				boolean isAsset = AssetUtil.getInstance().isAsset(resourceId);
				if(!isAsset){
					forward = "showAssignFormForComponent";
				}
				request.setAttribute("OwnerAssigned","true");
				return mapping.findForward(forward);
			}
			// This is the display path. It fills the form from the stored resource, and when a
			// table is missing its fields keep the values set here or already on the form.
			DataObject resourceDO = AssetUtil.getInstance().getResourceDetails(resourceId);
			Long stateId = (Long)resourceDO.getFirstValue("ResourceState","RESOURCESTATEID");
			Row resourceRow = resourceDO.getFirstRow("Resources");
			String resourceName = (String)resourceRow.get("RESOURCENAME");
			request.setAttribute("ResourceName", resourceName);
			// "Assign" is the default. The table checks below override it, and
			// AssetToAssetResource comes last, so an association wins when a user or department is
			// also present.
			f.setAssignedType("Assign");
			f.setResourceState(stateId.toString());
			// The id of the state named "In Use" is handed to the form alongside the resource's
			// current state id.
			Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
			f.setActiveStateId(activeStateId.toString());

			if(resourceDO.containsTable("AaaUser")){
				Row aaaUserRow = resourceDO.getFirstRow("AaaUser");
				Long userId = (Long)aaaUserRow.get("USER_ID");
				f.setUser(userId.toString());
				f.setAssignedType("Assign");
				request.setAttribute("OwnershipType","Assign");
				request.setAttribute("isActive","true");
			}
			if(resourceDO.containsTable("DepartmentDefinition")){
				Row deptRow = resourceDO.getFirstRow("DepartmentDefinition");
				Long deptId = (Long)deptRow.get("DEPTID");
				f.setDepartment(deptId.toString());
				f.setAssignedType("Assign");
				request.setAttribute("OwnershipType","Assign");
				request.setAttribute("isActive","true");
			}
			if(resourceDO.containsTable("AssetToAssetResource")){
				Row assetRow = resourceDO.getFirstRow("AssetToAssetResource");
				Long ownerRId = (Long)assetRow.get("RESOURCEID");
				f.setAsset(ownerRId.toString());
				f.setAssignedType("Associate");
				request.setAttribute("OwnershipType","Associate");
				request.setAttribute("isActive","true");
			}
			// Lease times are stored as longs and turned back into yyyy-MM-dd text. A null start
			// or end leaves that form field unchanged.
			if(resourceDO.containsTable("ResourceLease")){
				Row resourceLeaseRow = resourceDO.getFirstRow("ResourceLease");
				Long startTime = (Long)resourceLeaseRow.get("STARTTIME");
				Long endTime = (Long)resourceLeaseRow.get("ENDTIME");
				f.setIsLeased("true");
				if(startTime != null)
				{
					String stratTimeSt = DateTime.longdateToString(startTime, "yyyy-MM-dd");
					f.setLeaseStart(stratTimeSt);
				}
				if(endTime != null){
					String endTimeSt = DateTime.longdateToString(endTime, "yyyy-MM-dd");
					f.setLeaseEnd(endTimeSt);
				}
				request.setAttribute("isLeased","true");
			}
			// The flag is stored as the text "true" or "false".
			boolean isAssetAttached = AssetUtil.getInstance().isAssetAttached(resourceId);
			request.setAttribute("isAssetAttached",String.valueOf(isAssetAttached));
			setUsers(request, "usersList");
			setDepartments(request, "departmentsList");
			String type = null;
			if(resourceDO.containsTable("ResourceType")){
				Row resoTypeRow = resourceDO.getFirstRow("ResourceType");
				type = (String)resoTypeRow.get("TYPE");
			}
			// The asset list is built only when isAssetAttached is false. For type "Asset" it
			// comes from the query-based list. Other types get the getAllAssets list and the
			// component view.
			if(!isAssetAttached){
				if(type.equals("Asset")){
					setAssets(request, "assetsList", resourceId, true);
				}
				else{
					setAssets(request, "assetsList", resourceId, false);
					forward = "showAssignFormForComponent";
				}
			}
			setResourceState(request, "ResourceStates");
		}
		catch (Exception e) {
			ServiceDeskUtil.rollback("Exception while rolling back transaction, AssignOwner.");
			e.printStackTrace();
		}
		return mapping.findForward(forward);
	}
	/**
	 * Builds a list that starts with a "0" placeholder and then Asset, User and Department, each
	 * using its own name as its id. Department is added only when getOrgDepartments returns a
	 * non-empty table.
	 */
	private void setAllocateTo(HttpServletRequest request,String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		String[] str = {"Asset","User","Department"};
		CommonListForm f = new CommonListForm();
		f.setName("-- Choose Allocate To --");
		f.setId("0");
		arrayList.add(f);
		for(int i=0;i<str.length;i++){
			Hashtable hash;
			if(str[i].equals("Department")){
				hash = ServiceDeskUtil.getInstance().getOrgDepartments();
				if(hash.size() > 0){
					f = new CommonListForm();
					f.setName(str[i]);
					f.setId(str[i]);
					arrayList.add(f);
				}
			}
			else{
				f = new CommonListForm();
				f.setName(str[i]);
				f.setId(str[i]);
				arrayList.add(f);
			}
		}
		request.setAttribute(arrayName,arrayList);
	}

	/**
	 * Reads every ResourceState row with no criteria and lists each as id and DISPLAYSTATE. Unlike
	 * the other lists, this one has no placeholder entry.
	 */
	private void setResourceState(HttpServletRequest request,String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		DataObject stateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState",(Criteria)null);
		Iterator it = stateDO.getRows("ResourceState");
		while(it.hasNext()){
			Row row = (Row)it.next();
			Long stateId = (Long)row.get("RESOURCESTATEID");
			String state = (String)row.get("DISPLAYSTATE");
			CommonListForm f = new CommonListForm();
			f.setId(stateId.toString());
			f.setName(state);
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
		System.out.println("resourceStates are set");
	}

	private void getAsArrayList(Hashtable hash,HttpServletRequest request, String arrayName){
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	}
	/**
	 * Follows Resources through ComponentDefinition and ComponentType to ResourceType for one
	 * resource id. It returns true only when the first ResourceType row's TYPE is "Asset", and
	 * false when no such row is found.
	 */
	private boolean isAsset(Long resourceId)throws Exception{
	    String[] componentId= {"COMPONENTID"};
	    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
	    Join join = new Join("Resources","ComponentDefinition",componentId,componentId,1);
	    sqImpl.addJoin(join);
	    String[] componentTypeId = {"COMPONENTTYPEID"};
	    Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
	    sqImpl.addJoin(join_componentType);
	    String[] resourceTypeId = {"RESOURCETYPEID"};
	    Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
	    sqImpl.addJoin(join_resourceType);
	    Criteria c = new Criteria(new Column("Resources","RESOURCEID"),resourceId,0);
	    sqImpl.setCriteria(c);
	    DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	    if(dO.containsTable("ResourceType")){
	        Row resourceTypeRow = dO.getFirstRow("ResourceType");
	        String resourceType = (String)resourceTypeRow.get("TYPE");
	        if(resourceType.equals("Asset")){
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * Lists a "0" placeholder, then every entry of getAllAssets with the key as id and the value
	 * as name. The order is the table's key order, with no sorting.
	 */
	private void setAssetArrayList(HttpServletRequest request, String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();
		CommonListForm f = new CommonListForm();
		f.setName("-- Select Asset --");
		f.setId("0");
		arrayList.add(f);
		Hashtable allAssetHt = AssetUtil.getInstance().getAllAssets();
		Iterator allAssetIt = allAssetHt.keySet().iterator();
		while(allAssetIt.hasNext()){
			Long key = (Long)allAssetIt.next();
			String name = (String)allAssetHt.get(key);
			f = new CommonListForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
	}
	/**
	 * Builds the user choice list. The "0" entry means no user, and the other entries are sorted
	 * by display name with the user id as the entry id.
	 */
	private void setUsers(HttpServletRequest request, String arrayName) throws Exception{
		Hashtable ownerHash = ServiceDeskUtil.getInstance().getAllUser();
	      System.out.println("ownerHash "+ownerHash);
	      Enumeration keys = ownerHash.keys();
	      // The map is keyed by display name, so the list comes out sorted by name. A name that
	      // compares equal to one already put under AlphabeticSortImpl gets its id appended, so
	      // each user keeps its own entry.
	      TreeMap tm = new TreeMap(new AlphabeticSortImpl());
	      while(keys.hasMoreElements()){
	         Object temp = keys.nextElement();
	         String str = (String)ownerHash.get(temp);
	         if(tm.containsKey(str)) str = str + " (" + temp + ")";
	         tm.put(str,temp.toString());
	      }
	      ArrayList arrayList = new ArrayList();
	      CommonListForm f = new CommonListForm();
		  f.setName("-- No, just select department --");
		  f.setId("0");
		  arrayList.add(f);

	      // A TreeMap's keySet and values both iterate in key order. The two iterators therefore
	      // stay in step and pair each display name with its id.
	      Set set = tm.keySet();
	      Collection col = tm.values();
	      Iterator it = set.iterator();
	      Iterator it2 = col.iterator();
	      while(it.hasNext()){
	         Object temp = it.next();
	         String str = (String)it2.next();
	         System.out.println("temp "+temp+" str "+str);
	   		f = new CommonListForm();
   			f.setName(temp.toString());
   			f.setId(str);
			arrayList.add(f);
	      }
	      request.setAttribute(arrayName,arrayList);
	}

	/**
	 * Works like setUsers but for departments. Its "0" placeholder is the one that execute maps to
	 * a null department, and names that compare equal get the id suffix in the same way.
	 */
	private void setDepartments(HttpServletRequest request, String arrayName) throws Exception{
		Hashtable ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
	      Enumeration keys = ownerHash.keys();
	      TreeMap tm = new TreeMap(new AlphabeticSortImpl());
	      while(keys.hasMoreElements()){
	         Object temp = keys.nextElement();
	         String str = (String)ownerHash.get(temp);
	         if(tm.containsKey(str)) str = str + " (" + temp + ")";
	         tm.put(str,temp.toString());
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
	      while(it.hasNext()){
	         Object temp = it.next();
	         String str = (String)it2.next();
	         System.out.println("temp "+temp+" str "+str);
	   		f = new CommonListForm();
   			f.setName(temp.toString());
   			f.setId(str);
			arrayList.add(f);
	      }
	      request.setAttribute(arrayName,arrayList);
	}

	/**
	 * A false flag uses the name-sorted getAllAssets list. A true flag queries resources of type
	 * "Asset" along with their owner and association rows.
	 */
	private void setAssets(HttpServletRequest request, String arrayName, Long resourceId,boolean isAsset) throws Exception{

		if(!isAsset){
			setAssets(request,arrayName,resourceId);
		}
		else{
			String[] componentId= {"COMPONENTID"};
			SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
			Join join = new Join("Resources","ComponentDefinition",componentId,componentId,2);
			sqImpl.addJoin(join);
			String[] componentTypeId = {"COMPONENTTYPEID"};
			Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
			sqImpl.addJoin(join_compType);
			String[] resourceTypeId = {"RESOURCETYPEID"};
			Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
			sqImpl.addJoin(join_resourceType);
			String[] rId = {"RESOURCEID"};
			// The ResourceOwner and ResourceAssociation joins bring association rows into the same
			// DataObject. The loop below can then test each asset without another query.
			Join join_resources = new Join("Resources","ResourceOwner",rId,rId,1);
			sqImpl.addJoin(join_resources);
			String[] resourceOwnerId = {"RESOURCEOWNERID"};
			Join join_resourceAssociation = new Join("ResourceOwner","ResourceAssociation",resourceOwnerId,resourceOwnerId,1);
			sqImpl.addJoin(join_resourceAssociation);
			// Only resources whose ResourceType TYPE is "Asset" are kept, and the rows come back
			// sorted by RESOURCENAME.
			Criteria criteria = new Criteria(new Column("ResourceType","TYPE"),"Asset",0);
			sqImpl.setCriteria(criteria);
			sqImpl.addSelectColumn(new Column("Resources","*"));
			sqImpl.addSelectColumn(new Column("ResourceOwner","*"));
			sqImpl.addSelectColumn(new Column("ResourceAssociation","*"));
			sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),true));
			ArrayList arrayList = new ArrayList();
			CommonListForm f = new CommonListForm();
			f.setName("-- Select Asset --");
			f.setId("0");
			arrayList.add(f);
			DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			System.out.println("resourceDO "+resourceDO);
			Iterator it = resourceDO.getRows("Resources");
			while(it.hasNext()){
				Row row = (Row)it.next();
				Long resourceID = (Long)row.get("RESOURCEID");
				// The resource being edited is left out, so it is never offered as its own parent.
				if(resourceID.equals(resourceId)){
					continue;
				}
				// An asset that has a ResourceAssociation row whose RESOURCEID is its own id is
				// left out of the list.
				Criteria c = new Criteria(new Column("ResourceAssociation","RESOURCEID"),resourceID,0);
				Row resoAssoRow = resourceDO.getRow("ResourceAssociation",c);
				System.out.println("resourceID "+resourceID+" c "+c+" resoAssoRow "+resoAssoRow);
				if(resoAssoRow != null){
					continue;
				}
				String resourceName = (String)row.get("RESOURCENAME");
				f = new CommonListForm();
				f.setName(resourceName);
				f.setId(resourceID.toString());
				arrayList.add(f);
			}
			request.setAttribute(arrayName,arrayList);
		}

	}

	/**
	 * Lists assets sorted by name under AlphabeticSortImpl. Names are not suffixed with ids here,
	 * so an asset whose name compares equal to an earlier one replaces that one's id in the map.
	 */
	private void setAssets(HttpServletRequest request, String arrayName, Long resourceId) throws Exception{

		Hashtable ownerHash = AssetUtil.getInstance().getAllAssets();
	      Enumeration keys = ownerHash.keys();
	      TreeMap tm = new TreeMap(new AlphabeticSortImpl());
	      while(keys.hasMoreElements()){
	         Object temp = keys.nextElement();
	         String str = (String)ownerHash.get(temp);
	         tm.put(str,temp.toString());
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
	      while(it.hasNext()){
	         Object temp = it.next();
	         String str = (String)it2.next();
	         // The match is made on the id text. For resource 42, the entry with id "42" is
	         // skipped.
	         if(str.equals(resourceId.toString())){
	        	 continue;
	         }
	         System.out.println("temp "+temp+" str "+str);
	   	     f = new CommonListForm();
   			 f.setName(temp.toString());
   			f.setId(str);
			arrayList.add(f);
	      }
		request.setAttribute(arrayName,arrayList);
	}
	/**
	 * Follows Resources through ComponentDefinition to ComponentType. It returns true only when
	 * the first ComponentType row's COMPONENTTYPENAME is "Software License", and false when no
	 * such row is found.
	 */
	private boolean isSoftwareLicense(Long resourceId) throws Exception{
		String[] componentId= {"COMPONENTID"};
	    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
	    Join join = new Join("Resources","ComponentDefinition",componentId,componentId,1);
	    sqImpl.addJoin(join);
	    String[] componentTypeId = {"COMPONENTTYPEID"};
	    Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
	    sqImpl.addJoin(join_componentType);
	    Criteria c = new Criteria(new Column("Resources","RESOURCEID"),resourceId,0);
	    sqImpl.setCriteria(c);
	    sqImpl.addSelectColumn(new Column("ComponentType","*"));
	    DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	    if(dO.containsTable("ComponentType")){
	    	Row compTypeRow = dO.getFirstRow("ComponentType");
	    	String compType = (String)compTypeRow.get("COMPONENTTYPENAME");
	    	if(compType.equals("Software License")){
	    		return true;
	    	}
	    }
	    return false;
	}

}
