/*
 * A Struts action that lets a user holding the ModifyInventoryWS permission view and change which
 * asset resources are associated with one workstation resource. execute resolves the workstation
 * id from the request parameter or the form, checks that the resource exists, and records on the
 * request whether the id is a workstation, an asset or neither. A save request runs handleSave and
 * a disassociate-all request runs handleDisassociateAll; both redirect to the forward named by
 * resourcePage. Otherwise it fills the request attributes ws_asset_list, complete_asset_list,
 * component_list and asset_type for the association form. This is done either as a fresh load,
 * when workstationId arrives as a parameter, or from the filter values already held in the form.
 * Changes run inside a user transaction begun and committed through ResourcesUtil, and the asset
 * state changes are passed to AssetUtil.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssociateAssetToWsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssociateAssetToWsAction extends Action
{
	private Logger logger = Logger.getLogger(AssociateAssetToWsAction.class.getName());
	/**
	 * Every path ends in a forward: AuthError, show_association_form, or a redirect built from the
	 * resourcePage forward after a save or disassociate-all.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		// The permission check comes first, so an unauthorized user gets no form data, attributes
		// or changes.
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS"))
			return mapping.findForward("AuthError");	
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		AssociateAssetToWsForm f = (AssociateAssetToWsForm)form;
		logger.log(Level.INFO, "Form passed : {0}", f);
		// A non-empty resourcePage parameter takes precedence over the form's value. The result is
		// written back into the form so later posts of the same form still know where to redirect
		// after saving.
		String resourcePage =  request.getParameter("resourcePage");
		if(resourcePage == null || resourcePage.equals(""))
		{
		resourcePage = f.getResourcePage();
		}
		if(resourcePage!=null)
		{
		f.setResourcePage(resourcePage);
		}
		
		System.out.println("ResourcePageeeeeeee " + resourcePage);
		//Get the workstation id parameter. 
		String wsIdStr = request.getParameter("workstationId");
		logger.log(Level.FINE, "Value of workstation id as parameter : {0}", wsIdStr);
		// Only a missing parameter falls back to the form's wsId; an empty parameter is passed on
		// to the emptiness check below.
		if(wsIdStr == null)
		{
			wsIdStr = f.getWsId();
		}
		// With no id at all, checkIfWorkstationExists receives null, adds the noWsMsg failure
		// message and returns false, so the form is shown with that error.
		if(wsIdStr == null || wsIdStr.equals(""))
		{
			if(!checkIfWorkstationExists(null, request))
				return mapping.findForward("show_association_form");
		}
		// Non-numeric id text throws NumberFormatException here, outside any try block, so it
		// leaves execute.
		Long wsId = new Long(wsIdStr);
		//find whether the RESOURCEID as wsId denotes asset or workstation or component  
		try
		{
			// The workstation test runs first and the asset test runs only if it fails; an id that
			// is neither is flagged as a component. For example, an id that is not a workstation
			// and not an asset ends with isComponent true. If a lookup throws, the stack trace is
			// printed and none of the three attributes is set.
			boolean isWorkstation = false;
			boolean isAsset = false;
			boolean isComponent = false;
			isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
			if(!isWorkstation)
			{
				isAsset = AssetUtil.getInstance().isAsset(wsId);
				if(!isAsset)
				{
					isComponent = true;
				}
			}
			request.setAttribute("isWorkstation", new Boolean(isWorkstation));
			request.setAttribute("isAsset", new Boolean(isAsset));
			request.setAttribute("isComponent", new Boolean(isComponent));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Existence is checked after classification; a missing resource returns to the form with a
		// failure message.
		if(!checkIfWorkstationExists(wsId, request))
			return mapping.findForward("show_association_form");
		
		//check if the save asset list is called
		System.out.println("getSave " + f.getSave());
		// When both save and disassociateAll are set on the form, only the save runs.
		if(f.getSave()!=null)
		{
			handleSave(f, request);
			ActionForward af = mapping.findForward(resourcePage);
			// A forward path P becomes P?wsId=42&reloadWsDetails=true for workstation 42, so the
			// target page reloads that workstation's details. Any success or failure message added
			// by handleSave stays on the request.
			String path = af.getPath();
			path = path + "?wsId=" +wsId + "&reloadWsDetails=true";
			af = new ActionForward(path);
			
			return af;
		}
		
		if(f.getDisassociateAll()!=null)
		{
			handleDisassociateAll(f, request);
			ActionForward af = mapping.findForward(resourcePage);
			String path = af.getPath();
			path = path + "?wsId=" +wsId + "&reloadWsDetails=true";
			af = new ActionForward(path);
			
			return af;
		}
		
		
		// Fresh load: an explicit workstationId parameter means the page is opened for the first
		// time rather than re-posted with new filter choices.
		if(request.getParameter("workstationId")!=null)
		{
			try
			{
				f.setWsId(wsIdStr);
				//get the assets which are present in workstation
				getAssetsForWorkstation(wsId, request);
				//list all the components 
				addComponents(request);
				
				//To check if asset has to be shown from SW details page or Computers page
				String swName = request.getParameter("swName");
				String swIdStr = null;
				Long swId = null;
				// Opened from a software details page, the software name is resolved to a
				// component id and used as the product filter. Otherwise, or when no component
				// matches, the filter is "0", which getAllAssets treats as no component
				// restriction.
				if(swName != null)
				{
					logger.log(Level.INFO, "Asset association invoked from SW details page : {0}", swName);
					swId = AssetUtil.getInstance().getComponentID(swName);
					logger.log(Level.INFO, "Asset Id equal to software : {0} : {1}", new Object[] {swName, swId});
					if(swId !=null)
					{
						f.setProductType(swId.toString());
						swIdStr = swId.toString();
					}
					else
					{
						logger.log(Level.INFO, "No asset exists for the software : {0}.", swName);
						f.setProductType("0");
					}
				}
				else
				{
					logger.log(Level.INFO, "Asset association not invoked from SW details page.");
					f.setProductType("0");
				}
				//get all assets for the given component. 
				getAllAssets(request, swIdStr,true, wsIdStr);
				//list all asset types
				addAssetTypes(request);
				//set the asset type as unassigned assets
				f.setDisplayType("0");
			}
			catch(Exception e)
			{
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}
		}
		else
		{	
			try
			{
				// Re-posted form: display type "0" limits the list to assets with no owner row.
				// Any other value, such as "1", lists assets regardless of owner.
				String assetType = f.getDisplayType();
				boolean showUnAssigned = false;
				if(assetType.equals("0")) //unassigned
					showUnAssigned = true;
				//get all the assets wrt given type
				String productType = f.getProductType();
				getAllAssets(request, productType, showUnAssigned, wsIdStr);
				//retain all the asset items which were earlier selected
				retainSelectedAssets(f, request);
				//list all the components
				addComponents(request);
				//list all the asset types
				addAssetTypes(request);
				logger.log(Level.FINE, "Value of the form before returning : {0}", f);
			}
			catch(Exception e)
			{
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}
		}
		//after this, the forwarding logic should get activated. 
		return mapping.findForward("show_association_form");
	}

	/**
	 * Finds every ResourceAssociation row that points at the workstation and whose resource
	 * resolves to type Asset through the Resources, ComponentDefinition, ComponentType and
	 * ResourceType joins. Each such asset is moved to the In Store state inside one transaction.
	 * The returned name is always show_association_form and execute ignores it.
	 */
	private String handleDisassociateAll(AssociateAssetToWsForm form, HttpServletRequest request) throws Exception {

		String wsIdStr = form.getWsId();
		Long wsId = new Long(wsIdStr);
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ResourceAssociation"));
		
		String[] resourceId = {"RESOURCEID"};
		Join resourceJoin = new Join("ResourceAssociation","Resources", resourceId, resourceId, Join.LEFT_JOIN);
		sql.addJoin(resourceJoin);
		
		String[] componentId = {"COMPONENTID"};
		Join compDefJoin = new Join("Resources","ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
		sql.addJoin(compDefJoin);
		
		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join compTypeJoin = new Join("ComponentDefinition","ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
		sql.addJoin(compTypeJoin);
		
		String[] resourceTypeId = {"RESOURCETYPEID"};
		Join resoTypeJoin = new Join("ComponentType","ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
		sql.addJoin(resoTypeJoin);
		
		// The target is matched on ASSTTORESOURCEID. The ResourceType filter keeps non-asset
		// resources associated with the workstation untouched.
		Criteria cc = new Criteria(new Column("ResourceAssociation","ASSTTORESOURCEID"), (Object) wsId, QueryConstants.EQUAL);
		cc = cc.and(new Criteria(new Column("ResourceType","TYPE"), (Object) "Asset", QueryConstants.EQUAL));
		sql.setCriteria(cc);
		sql.addSelectColumn(new Column("ResourceAssociation","*"));
		
		try{
			
			// The query runs before the transaction begins; only the state changes happen inside
			// it.
			DataObject resoAssoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			ResourcesUtil.getInstance().getUserTransaction().begin();
			
			if(resoAssoDO.containsTable("ResourceAssociation"))
		    {
				Iterator it = resoAssoDO.getRows("ResourceAssociation");
				 while(it.hasNext())
		         {
					 Row resoAssoRow = (Row)it.next();
		        	 Long rId = (Long) resoAssoRow.get("RESOURCEID");
						//set the state to in store
					Long inStoreStateId = AssetUtil.getInstance().getAssetStateId("In Store");
					// The last argument is false here, while handleSave passes true for the same
					// In Store move; what the flag controls is decided inside AssetUtil.
					AssetUtil.getInstance().handleState(rId, inStoreStateId, userID, false);
		         }
		    }
			ResourcesUtil.getInstance().getUserTransaction().commit();
	        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.disassociatedMsg");
			ServiceDeskUtil.addSuccessMessage(request, message);
		}catch(Exception e){
			// Any failure, including one during the read before begin, leads to this rollback and
			// the disAssocException failure message; the exception itself is not logged.
			ServiceDeskUtil.rollback("Exception while rolling back transaction, AssociateAssetToWSAction.");
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.disAssocException");
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
	
		return "show_association_form";
	}

	private String handleSave(AssociateAssetToWsForm form, HttpServletRequest request) throws Exception 
	{
		/* Associate every selected asset with the workstation. Assets that were
		 * associated before but are no longer selected are moved back to In Store.
		 * */

		String wsIdStr = form.getWsId();
		// The id comes from the form, which execute set from the request on the earlier fresh
		// load.
		Long wsId = new Long(wsIdStr);
		Criteria c = new Criteria( new Column("ResourceAssociation", "ASSTTORESOURCEID"), (Object) wsId, QueryConstants.EQUAL );
		//get selected assets from form 
		String[] passedAssetList = form.getAssociatedAssetList();
		
		// An empty selection changes nothing and reports noAssetSelected through the
		// success-message channel. Deselecting everything is therefore not a way to clear
		// associations; disassociate-all does that.
		if(passedAssetList == null || passedAssetList.length == 0)
		{
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noAssetSelected");
			logger.log(Level.SEVERE, message);
			ServiceDeskUtil.addSuccessMessage(request, message);
			return "show_association_form";
		}

			c = null;
			List attachedAssets = null;
			try
			{
			//list all the resourceid which are already associated with the workstation.
			attachedAssets = getAssetsForWorkstation(wsId, request);
			//construct the data object
			DataObject resoAssoDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			//get the currently loggedin user
			Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			System.out.println("userIDzzzzzzzzzz " + userID);
			ResourcesUtil.getInstance().getUserTransaction().begin();
			for(int i = 0; i < passedAssetList.length ;i++ )
			{
				Long assetId = new Long(passedAssetList[i]);
				// Because assetId is a Long, List.remove(Object) is chosen, so it removes the
				// matching value, not an index. For example, with attached [5, 7] and selected [7,
				// 9], 7 is removed and attached becomes [5].
				if(attachedAssets.contains(assetId))
				{
					attachedAssets.remove(assetId);
				}
					System.out.println("componenttttttttt " + assetId);
					Long inUseStateId = AssetUtil.getInstance().getAssetStateId("In Use");
				
					// Called for every selected id, including ones that were already attached.
					AssetUtil.getInstance().handleAssociationChange(assetId, wsIdStr, userID);
			}
			// Whatever remains in the list was attached before but is no longer selected. In the
			// example above, 5 is moved to In Store.
			for(int j =0; j<attachedAssets.size(); j++)
			{
				Long rId = (Long)attachedAssets.get(j);
				//set the state to in store
				Long inStoreStateId = AssetUtil.getInstance().getAssetStateId("In Store");
				AssetUtil.getInstance().handleState(rId, inStoreStateId, userID, true);
			}
			ResourcesUtil.getInstance().getUserTransaction().commit();
	        //Constructing Success Message for Display
	        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assetsAssociated");
			ServiceDeskUtil.addSuccessMessage(request, message);
			}
			catch(DataAccessException dae)
			{
				// Database errors roll back through AssetUtil. The error code is passed to
				// AssetUtil.handleException with messages keyed ER_NO_REFERENCED_ROW and
				// Default_Message.
				AssetUtil.rollback();
				logger.log(Level.SEVERE, "Exception occurred.", dae);
				Hashtable ht = new Hashtable();
		        ht.put("ER_NO_REFERENCED_ROW","One of the selected asset does not exist.  Hence cannot associate asset[s] with workstation.");
		        ht.put("Default_Message","Database exception while associating asset[s] with workstation.");
		        AssetUtil.handleException(dae.getErrorCode(),request,ht);
			}
			catch(Exception e)
			{
				AssetUtil.rollback();
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assocException");
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}	
		
	return "show_association_form";
	}
	
	/**
	 * This method fetches all the asset items which are already associated with the workstation
	 * and adds them to the request scope.
	 * @param wsId The Id of the workstation
	 * @param request The servlet request.
	 * @return List This method returns the list of resourceids which has their association with the ws
	 * @throws Exception All the exceptions are thrown to the caller. 
	 */
	private List getAssetsForWorkstation(Long wsId, HttpServletRequest request) throws 	Exception
	{	
		// The same four-join chain as handleDisassociateAll keeps only associated resources whose
		// type resolves to Asset. Rows are sorted by RESOURCENAME.
		SelectQueryImpl sqImpl = new SelectQueryImpl( new Table("ResourceAssociation"));
		
		String[] resourceId  = {"RESOURCEID"};
		Join join = new Join("ResourceAssociation", "Resources", resourceId, resourceId, Join.LEFT_JOIN);
		sqImpl.addJoin(join);
		
		String[] componentDefId  = {"COMPONENTID"};
		Join join_CompDef = new Join("Resources", "ComponentDefinition", componentDefId, componentDefId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_CompDef);
		
		String[] componentTypeId  = {"COMPONENTTYPEID"};
		Join join_componentType = new Join("ComponentDefinition","ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_componentType);
		
		String[] resourceTypeId  = {"RESOURCETYPEID"};
		Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_resourceType);
		
		Criteria c = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), (Object) wsId, QueryConstants.EQUAL); 
		c = c.and(new Criteria( new Column("ResourceType","TYPE"), (Object) "Asset", QueryConstants.EQUAL));
		// Only Resources columns are selected, which is why rows are read from the Resources table
		// below.
		sqImpl.addSelectColumn( new Column("Resources", "*"));
		sqImpl.addSortColumn( new SortColumn( new Column("Resources", "RESOURCENAME"), true));
		sqImpl.setCriteria(c);
		
   	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get( sqImpl );
	List rIdList = new ArrayList();
	ArrayList list = new ArrayList();
	Long assetId;
	String assetName ;
	Iterator iterator;
	Row row;
	CommonListForm clf;	
	// With no matches an empty list is still stored on the request and an empty id list is
	// returned, so handleSave's loops simply do nothing.
	if( !dObject.isEmpty())
	{
		iterator = dObject.getRows("Resources");
		while (iterator.hasNext())
		{
			row = (Row) iterator.next();
			assetId = (Long) row.get("RESOURCEID");
			// rIdList holds the Long ids for comparison in handleSave, while list holds the
			// display entries for the page.
			rIdList.add(assetId);
			assetName = (String) row.get("RESOURCENAME");
			clf=new CommonListForm();
			clf.setId(assetId.toString());
			clf.setName(assetName);
			list.add(clf);
		}
	}
	request.setAttribute( "ws_asset_list", list);
	return rIdList;
	}
	
	/**
	 * To add only the selected items to the Associate With list. 
	 * @param form
	 * @param request
	 * @throws Exception 
	 */
	private void retainSelectedAssets(AssociateAssetToWsForm form, HttpServletRequest request) throws Exception
	{
		// Rebuilds the display list from the ids posted in the form instead of from the database
		// association, so unsaved choices persist across a refilter.
		String[] assetList = form.getAssociatedAssetList();
		if(assetList == null || assetList.length == 0 )
			return;
		Criteria c = null;
		try
		{
		//form the criteria for selecting only the assets from the table which are selected by the user
	    for(int i = 0; i< assetList.length; i++)
		{
			// Builds one OR chain: for ids ["3", "8"] the criteria is RESOURCEID = 3 OR RESOURCEID
			// = 8.
			Criteria c2 = new Criteria(new Column("Resources", "RESOURCEID"), (Object)new Long(assetList[i]),QueryConstants.EQUAL);
			if(c==null)
				c=c2;
			else
				c=c.or(c2);
		}
		//fetch those particular rows.    
		DataObject dObject = AssetUtil.getInstance().getAssets(c);
		Long assetId;
		String assetName ;
		Iterator iterator;
		Row row;
		ArrayList list = new ArrayList();
		CommonListForm clf;
		if( !dObject.isEmpty())
		{
			iterator = dObject.getRows("Resources");
			while (iterator.hasNext())
			{
				row = (Row) iterator.next();
				assetId = (Long) row.get("RESOURCEID");
				assetName = (String) row.get("RESOURCENAME");
				clf=new CommonListForm();
				clf.setId(assetId.toString());
				clf.setName(assetName);
				list.add(clf);
			}
		}
		//add the CommonListForm objects to the request scope.
		request.setAttribute( "ws_asset_list", list);
		}
		catch(Exception e)
		{
			// Failures, including a non-numeric posted id, are only logged; no user message is
			// added and ws_asset_list stays unset.
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.fetchException");
			logger.log(Level.SEVERE, message, e);
		}
	}
	
	/*
	 * Fetches the assets of the given component type which are not associated
	 * with any resource and adds their names to the request scope.
	 */
	private void getAllAssets(HttpServletRequest request, String componentType, boolean unassigned, String wsIdStr ) throws Exception
	{
		// A null product type or "0" adds no component filter; any other value must parse as a
		// Long.
		Criteria c = null;
		if(componentType!=null && !componentType.equals("0"))
		{
			c = new Criteria(new Column("Resources", "COMPONENTID"), new Long(componentType), QueryConstants.EQUAL );
		}
		if(unassigned)
		{
			// Through the left join to ResourceOwner, a null RESOURCEID there means the resource
			// has no owner row.
			Criteria c1 = new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.EQUAL );
			if(c!=null)
				c = c.and(c1);
			else
				c = c1;
		}
		SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
		String[] resource = {"RESOURCEID"};
		Join j1 = new Join("Resources","ResourceOwner",resource, resource, Join.LEFT_JOIN);
		sq.addJoin(j1);
		String[] derived = {"ASSTTORESOURCEID"};
		// Joins associations in which this resource is the target (ASSTTORESOURCEID), so the loop
		// below can tell which resources have other resources attached to them.
		Join j2 = new Join("Resources","ResourceAssociation",resource, derived, Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		String[] componentDefId  = {"COMPONENTID"};
		Join join_CompDef = new Join("Resources", "ComponentDefinition", componentDefId, componentDefId, Join.LEFT_JOIN);
		sq.addJoin(join_CompDef);
		
		String[] componentTypeId  = {"COMPONENTTYPEID"};
		Join join_componentType = new Join("ComponentDefinition","ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
		sq.addJoin(join_componentType);
		
		String[] resourceTypeId  = {"RESOURCETYPEID"};
		Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
		sq.addJoin(join_resourceType);
		
		// The Asset type restriction is always applied, combined with any filters built above.
		if(c!=null)
			c = c.and(new Criteria(new Column("ResourceType", "TYPE"),(Object)"Asset", QueryConstants.EQUAL));
		else
			c = new Criteria(new Column("ResourceType", "TYPE"),(Object)"Asset", QueryConstants.EQUAL);
		sq.setCriteria(c);
		sq.addSelectColumn( new Column("Resources", "*"));
		sq.addSelectColumn( new Column("ResourceAssociation", "*"));
		sq.addSortColumn( new SortColumn( new Column("Resources", "RESOURCENAME"), true));
	
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get( sq );
		System.out.println(" dObject " +dObject);
		Long assetId;
		String assetName ;
		Iterator iterator;
		Row row;
		ArrayList list = new ArrayList();
		CommonListForm clf;
		if( !dObject.isEmpty())
		{
			iterator = dObject.getRows("Resources");
			while (iterator.hasNext())
			{
				row = (Row) iterator.next();
				assetId = (Long) row.get("RESOURCEID");
				
				// The workstation itself is never offered in the list.
				if(assetId.equals(new Long(wsIdStr)))
				{
					continue;
				}
				// Skips any resource that is the target of an association row in the fetched data,
				// so resources that have others attached to them are left out.
				Criteria criteria = new Criteria(new Column("ResourceAssociation","ASSTTORESOURCEID"), (Object) assetId, QueryConstants.EQUAL);
				Row resoAssoRow = dObject.getRow("ResourceAssociation", criteria);
				System.out.println(" criteria " +criteria +" resoAssoRow "+ resoAssoRow);
				if(resoAssoRow != null)
				{
					continue;
				}
				
				assetName = (String) row.get("RESOURCENAME");
				clf=new CommonListForm();
				clf.setId(assetId.toString());
				clf.setName(assetName);
				list.add(clf);
			}
		}
		//add the CommonListForm objects to the request scope.
		request.setAttribute("complete_asset_list", list);
	}
	
	private void addComponents(HttpServletRequest request) throws Exception
	{
		// The first entry, with id "0", is the no-filter choice that getAllAssets and the
		// fresh-load branch treat as all components.
		ArrayList list = new ArrayList();
		CommonListForm clf = new CommonListForm();
		String str = "-- All Assets --";
		clf.setName(str);
		clf.setId("0");
		list.add(clf);
		//add remaining. 
		Hashtable ht = AssetUtil.getInstance().getAllComponentsForResourceType("Asset",null);
		Long key;
		String value;
		logger.log(Level.FINE,"Enumerating Component type : ");
		if(ht!=null)
		{
			// Hashtable enumeration order is unspecified, so the component entries after the first
			// are not sorted. Keys are cast to Long and values to String.
			Enumeration keys = ht.keys();
			while(keys.hasMoreElements())
			{
				key = (Long) keys.nextElement();
				value = (String) ht.get(key);
				clf = new CommonListForm();
				clf.setName(value);
				clf.setId(key.toString());
				logger.log(Level.FINE, "Component type : {0} / {1} ", new Object[] {key, value});
				list.add(clf);
			}
		}
		request.setAttribute( "component_list", list);
	}
	
	/**
	 * To add to the request scope, the list of asset types, which are used 
	 * for display in the Asset Type drop down. The details like the AssetId 
	 * and the display name are set into the CommonListForm object. 
	 * @param request The servlet request. 
	 * @throws Exception All the exceptions during manipulation of strings
	 * or adding to request scope is thrown back for the caller 	
	 * to handle.
	 */
	private void addAssetTypes(HttpServletRequest request)	throws Exception
	{
		//construct the array list with an initial capacity of 3
		java.util.ArrayList list = new java.util.ArrayList(3);
		//consturct the CommonListForm object to add.
		CommonListForm clf = new CommonListForm();
		// Id "0" is the value execute treats as the unassigned-only filter; every other id, here
		// "1", lists assets regardless of owner.
		clf.setId("0");
		String str = "Assets In Store";
		clf.setName(str);
		list.add(clf);
		//consturct the CommonListForm object again to add.
		clf = new CommonListForm();
		clf.setId("1");
		// The second label comes from the resource bundle, while the first is a fixed string.
		str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assets.all");
		clf.setName(str);
		list.add(clf);
		//add to request scope. 
		request.setAttribute( "asset_type", list);
	}

	/**
	 * Returns true only when isResourcePresent gives a non-null name. A null id skips the lookup
	 * and always yields false with the noWsMsg failure message.
	 */
	private boolean checkIfWorkstationExists(Long wsId, HttpServletRequest request) throws 	Exception 
	{
		try
		{
		String wsName = null;
		if(wsId!=null)
		{
			wsName = AssetUtil.getInstance().isResourcePresent(wsId);
		}
		if(wsName!=null)
			return true;
		else
		{
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noWsMsg");
			logger.log(Level.SEVERE, message);
			ServiceDeskUtil.addFailureMessage(request, message, false);
		}
		return false;
		}
		catch(Exception ex)
		{
			// Lookup errors are logged, reported with the wsAvailabilityEx failure message and
			// turned into false, so execute shows the form instead of failing.
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.wsAvailabilityEx");
			logger.log(Level.SEVERE, message, ex);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return false;
	}
}
