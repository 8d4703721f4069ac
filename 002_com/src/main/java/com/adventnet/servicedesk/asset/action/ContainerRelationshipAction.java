/*
 * Serves a Struts page that attaches components or managed software to one resource, identified by
 * a workstation id, and saves those links. execute resolves the return page and resource id,
 * checks that the resource exists, and stores workstation, asset or component flags on the
 * request. When the form carries a save value it calls handleSave and redirects; otherwise the
 * helper methods query persistence and fill request attributes with lists of CommonListForm
 * id/name pairs for the page. handleSave compares the current links with the submitted selection
 * and applies the difference inside a user transaction.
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
import com.adventnet.servicedesk.asset.form.ContainerRelationshipForm;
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

/**
 * Stateless apart from the logger, so every list the page shows is rebuilt from the database on
 * each request and passed on as request attributes.
 */
public class ContainerRelationshipAction extends Action{

	private Logger logger = Logger.getLogger(ContainerRelationshipAction.class.getName());

    /**
     * Returns the "containerRelationship" forward in every case except a save, which redirects to
     * the forward named by resourcePage.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
	
        ContainerRelationshipForm containerForm = (ContainerRelationshipForm) form;
	logger.log(Level.INFO,"Form passed : {0}", containerForm);

	// A non-empty request parameter overrides the form's resourcePage; the result is written back
	// to the form so it survives into the save request.
	String resourcePage = request.getParameter("resourcePage");
	
	if(resourcePage == null || resourcePage.equals("")) {
        resourcePage = containerForm.getResourcePage();
	}
	if(resourcePage != null){
		containerForm.setResourcePage(resourcePage);
	}
	System.out.println("ResourcePageeeeeeee "+resourcePage);
	
	
	//Used as the resource for which asset is to be attached.
	String wsIdStr = request.getParameter("workstationId");
	logger.log(Level.FINE,"Value of workstation id as parameter : {0}",wsIdStr);

	// Unlike resourcePage, only a missing parameter falls back to the form; an empty value is kept
	// and treated as missing below.
	if(wsIdStr == null) {
	    wsIdStr = containerForm.getWsId();
	}
	// checkIfWorkstationExists(null, …) always adds the no-workstation failure message and returns
	// false, so a missing or empty id always ends here, before new Long below.
	if((wsIdStr == null || wsIdStr.equals("")) && !checkIfWorkstationExists(null, request)) {
	    return mapping.findForward("containerRelationship");
	}

	// wsIdStr is non-empty here, but a non-numeric value makes this constructor throw
	// NumberFormatException, which execute does not catch.
	Long wsId = new Long(wsIdStr);
	try
	 {
		 boolean isWorkstation = false;
		 boolean isAsset = false;
		 boolean isComponent = false;
		 
		 
		 // The flags are exclusive: an id that is neither a workstation nor an asset is treated as
		 // a component. If a lookup throws, the exception is printed and no flag attributes are
		 // set.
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
	
	// Repeats the existence check with the real id, so an id that parses but matches no resource
	// also stops here with a failure message.
	if(!checkIfWorkstationExists(wsId, request)) {
	    return mapping.findForward("containerRelationship");
	}
		
	System.out.println("getSave "+containerForm.getSave());
	// A non-null save value marks a submit. For example, with wsId 42 the redirect path becomes
	// the resourcePage forward's path plus "?wsId=42&reloadWsDetails=true". That forward must
	// exist, or getPath fails on null.
	if(containerForm.getSave()!= null){
		handleSave(containerForm, request);
		ActionForward af = mapping.findForward(resourcePage);
		String path = af.getPath();
		path = path + "?wsId" + "=" + wsId+"&reloadWsDetails="+true;
		af = new ActionForward(path);
		return af;
	}
	// The workstationId parameter marks the first load of the page. Without it the request is a
	// filter change, and the lists are rebuilt from the form's displayType and productType.
	if(request.getParameter("workstationId")!=null)
	{
            try {
    			containerForm.setWsId(wsIdStr);
                getComponentsForWorkstation(wsId, request);
                addComponents(request);
                
                // When opened from a software details page, swName preselects the matching
                // component as the product filter. With no match, or no swName, the filter is "0",
                // which means all components.
                String swName = request.getParameter("swName");
                
                String swIdStr = null;
                Long swId = null;
                if(swName != null) {
                	
                	logger.log(Level.INFO,"Asset association invoked from SW details page : {0}",swName);
                	swId = AssetUtil.getInstance().getComponentID(swName);
                	
                    logger.log(Level.INFO,"Asset Id equal to software : {0} : {1}", new Object[]{swName, swId});
                    
                    if(swId != null) {
                    	containerForm.setProductType(swId.toString());
    		            swIdStr = swId.toString();
                    } else {
                        logger.log(Level.INFO,"No asset exists for the software : {0}.", swName);
                        containerForm.setProductType("0");
                    }
                } else {
                    logger.log(Level.INFO,"Asset association not invoked from SW details page.");
                    containerForm.setProductType("0");
                }
    			
                
                // unassigned is true here, matching displayType "0" ("Assets In Store") set just
                // below. swIdStr stays null when there is no software match, which
                // getAllComponents treats like "0".
                getAllComponents(request, swIdStr, true, wsIdStr);
                
                addAssetTypes(request);
                containerForm.setDisplayType("0");
			
    			
    			
    			// Fills "ws_software_list" with the managed software already on this resource;
    			// getAllSoftware then lists the managed software not yet on it.
    			getSoftwareForAsset(wsId , request);
    			
    			getAllSoftware(request,wsIdStr);
            } catch(Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
                logger.log(Level.SEVERE,message,e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
	}
	else
	{
		try 
		{
			String assetType = containerForm.getDisplayType();
			boolean showUnAssigned = false;
			
			// Display type "0" is the "Assets In Store" choice from addAssetTypes and restricts
			// the candidates to components with no owner; "1" shows all of them.
			if(assetType.equals("0")) {
			    showUnAssigned = true;
			}
			
			// productType is "0" or a component id from the component_list drop-down; a
			// non-numeric value makes getAllComponents throw, and the catch below reports it.
			String productType = containerForm.getProductType();
			
			getAllComponents(request, productType, showUnAssigned, wsIdStr);
			addComponents(request);
			addAssetTypes(request);

			logger.log(Level.FINE,"Value of the form before returning : {0}",containerForm);
		} 
		catch(Exception e) 
		{
		    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
		    logger.log(Level.SEVERE,message,e);
		    ServiceDeskUtil.addFailureMessage(request, message, true);
		}
	}
	// handleSave takes the component branch for any ciType other than "Software", so this sets the
	// default for the page's next submission.
	containerForm.setCiType("Asset");
        return mapping.findForward("containerRelationship");

    }

    /**
     * Branches on the form's ciType. Both branches report outcomes only as request messages and
     * always return "containerRelationship". An empty or null selection returns before any query
     * or transaction, so existing associations are never cleared that way.
     */
    private String handleSave(ContainerRelationshipForm form, HttpServletRequest request) throws Exception {
    	String wsIdStr = form.getWsId();
        Long wsId = new Long(wsIdStr);
        String ciType = form.getCiType();
    
    	if(ciType.equals("Software"))
    	{
    		String[] associatedSoftwareList = form.getAssociatedSoftwareList();
    		System.out.println("associatedSoftwareListtttttttttttttt "+associatedSoftwareList);
    		if(associatedSoftwareList == null || associatedSoftwareList.length == 0) {
        		String message = "No software has been selected to associate";
            	logger.log(Level.SEVERE,message);
        		ServiceDeskUtil.addSuccessMessage(request, message);
        		
        	    return "containerRelationship";
            }
    		try {
            	
            	// Builds SOFTWAREID = a OR SOFTWAREID = b … over the selected ids. Each entry must
            	// be numeric or new Long throws, and the generic catch below reports it.
            	Criteria c = null;
            	Column col = new Column("SoftwareList", "SOFTWAREID");
            	    		
            	for (int i = 0; i < associatedSoftwareList.length; i++) {
                	String swIdStr = associatedSoftwareList[i];
                	    	
                	Criteria c1 = new Criteria(col, new Long(swIdStr), QueryConstants.EQUAL);
                	
                	if(c == null) {
                		c = c1;
                	} else {
                		c = c.or(c1);
                	}
                }
            	
            	// dObject holds the selected software rows together with their SoftwareGroupMember
            	// rows. The SoftwareList rows drive the additions below, and the group rows drive
            	// the compliance updates after commit.
            	DataObject dObject = getParentSW(c);
            	
            	// Same query as getSoftwareForAsset: the managed software already linked to this
            	// resource through SoftwareInfo. It is read before the transaction begins.
            	SelectQueryImpl sq = new SelectQueryImpl(new Table("SoftwareInfo"));
                String[] softwareId = new String[]{"SOFTWAREID"};
                Join join_swInfo = new Join("SoftwareInfo", "SoftwareList",softwareId, softwareId, Join.LEFT_JOIN);
                sq.addJoin(join_swInfo);
                String[] softwareTypeId = new String[]{"SOFTWARETYPEID"};
                Join join_swType = new Join("SoftwareList", "SoftwareType",softwareTypeId, softwareTypeId, Join.LEFT_JOIN);
                sq.addJoin(join_swType);
                
                c = new Criteria(new Column("SoftwareInfo","WORKSTATIONID"), wsId, QueryConstants.EQUAL);
                c = c.and(new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL));
                	
        		sq.setCriteria(c);	
                sq.addSelectColumn(new Column("SoftwareList","*"));
                sq.addSortColumn(new SortColumn(new Column("SoftwareList","SOFTWARENAME"),true));
            	
                DataObject alreadyInstalledSW = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                List alreadyInstalledSWList = new ArrayList();
                Iterator swListRows = alreadyInstalledSW.getRows("SoftwareList");
                while(swListRows.hasNext()) // rows from SoftwareList
                {
                	Row swListRow=(Row)swListRows.next();

                	Long sId = (Long) swListRow.get("SOFTWAREID");
                	alreadyInstalledSWList.add(sId);
                }
                
                Iterator iterator = dObject.getRows("SoftwareList");
            	
        		DataObject addDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        		// Compares the two sets. Selected software that is already installed is removed
        		// from alreadyInstalledSWList; anything else gets a new SoftwareInfo row. For
        		// example, installed {1,2} and selected {2,3} adds a row for 3 and leaves {1} in
        		// the list for deletion.
        		while(iterator.hasNext()) // rows from SoftwareList
                {
        			Row row         = (Row) iterator.next();
                	Long softId       = (Long) row.get("SOFTWAREID");
                	System.out.println("softId "+softId);
                	
                	if(alreadyInstalledSWList.contains(softId)) {
                		System.out.println("removing softId "+softId);
                		// softId is a Long, so List.remove(Object) is chosen rather than
                		// remove(int); the entry is removed by value, not by position.
                		alreadyInstalledSWList.remove(softId);
                	} else {
                		Row newSwRow =new Row("SoftwareInfo");
            			newSwRow.set("WORKSTATIONID", wsId);
            			newSwRow.set("SOFTWAREID", softId);
            			addDO.addRow(newSwRow);
                	}	
            	}
        		
        		// The transaction covers only the delete and the add, so the link changes are
        		// applied or rolled back together.
        		ResourcesUtil.getInstance().getUserTransaction().begin();
            	
        		
        		//SoftwareInfo rows of this workstation whose software is no longer selected
        		c = new Criteria(new Column("SoftwareInfo","WORKSTATIONID"), wsId, QueryConstants.EQUAL);
        		Criteria removedSwCriteria = null;
        		
        		boolean isDelete = false;
        		
        		// Whatever is left in alreadyInstalledSWList was installed but not selected. Its
        		// ids are ORed together and combined with the workstation criteria, so the delete
        		// only touches this resource's SoftwareInfo rows.
        		for (int i=0; i < alreadyInstalledSWList.size(); i++) {
        			Long softId = (Long) alreadyInstalledSWList.get(i);
        			Criteria swCriteria = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), softId, QueryConstants.EQUAL);
        			removedSwCriteria = (removedSwCriteria == null) ? swCriteria : removedSwCriteria.or(swCriteria);
        			isDelete = true;
        		}
        		
        		// isDelete guards against c.and(null) when every installed item was also selected.
        		if(isDelete)
        			ResourcesUtil.getInstance().getPersistenceRemote().delete(c.and(removedSwCriteria));
        		
            	ResourcesUtil.getInstance().getPersistenceRemote().add(addDO);
            	
                ResourcesUtil.getInstance().getUserTransaction().commit();
                
                // Runs after commit, outside the transaction: the parent software of each selected
                // item is re-evaluated for compliance. A failure here still reaches the catch and
                // its rollback call, but the link changes are already committed.
                iterator = dObject.getRows("SoftwareGroupMember");
                while(iterator.hasNext()) // rows from SoftwareGroupMember
                {
                	Row row           = (Row) iterator.next();
                    Long softId       = (Long) row.get("PARENTSOFTWAREID");
                    
                    AssetUtil.getInstance().updateSoftwareComplianceType(softId);
            	}
                
            	String message = "Software associated with this workstation.";
            
        		ServiceDeskUtil.addSuccessMessage(request, message);
            }
            catch(DataAccessException dae) {
            	// Both catch blocks roll back and report through the request. For a
            	// DataAccessException, AssetUtil.handleException receives the error code and a
            	// table that maps "ER_NO_REFERENCED_ROW" and "Default_Message" to texts.
            	AssetUtil.rollback();
            	logger.log(Level.SEVERE,"Exception occurred.",dae);
                Hashtable ht = new Hashtable();
                    
                ht.put("ER_NO_REFERENCED_ROW", "One of the selected service does not exist.  Hence cannot connect service[s] with this resource.");
                ht.put("Default_Message", "Database exception while connecting service[s] with resource.");
                    
                AssetUtil.handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
            	AssetUtil.rollback();
            	String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assocException");
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
    		return "containerRelationship";
    	}
    	else
    	{
    		String[] associatedComponentList = form.getAssociatedComponentList();
    		if(associatedComponentList == null || associatedComponentList.length == 0) {
        		String message = "No components selected to attach";
            	logger.log(Level.SEVERE,message);
        		ServiceDeskUtil.addSuccessMessage(request, message);
        	   return "containerRelationship";
        	}
    		
    	try {
                // Also resets "ws_component_list" on the request. The returned ids are the
                // components currently linked to this resource, read before the transaction
                // begins.
                List alreadyAttachedComponentsList = getComponentsForWorkstation(wsId, request);
                
                Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                
                ResourcesUtil.getInstance().getUserTransaction().begin();
                
                // Newly selected components are associated with the resource through
                // handleAssociationChange, which is given the logged-in user id. Components that
                // were already attached are removed from the list, by value because componentId is
                // a Long.
                for (int i = 0; i < associatedComponentList.length; i++) {
                    Long componentId = new Long(associatedComponentList[i]);
                    
                    if(alreadyAttachedComponentsList.contains(componentId)) {
                        alreadyAttachedComponentsList.remove(componentId);
                    }
                    else {
                        AssetUtil.getInstance().getAssetStateId("In Use");

                        AssetUtil.getInstance().handleAssociationChange(componentId, wsId.toString(), userID);
                    }
                }
                
                // Components that were attached but are no longer selected are moved to the "In
                // Store" state. For example, attached {5,6} and selected {6,7} associates 7 and
                // moves 5 to In Store.
                for (int i = 0; i < alreadyAttachedComponentsList.size(); i++) {
                    Long componentId = (Long) alreadyAttachedComponentsList.get(i);
                    
                    Long inStoreStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                    
                    AssetUtil.getInstance().handleState(componentId, inStoreStateId, userID, true);                    
                }
                
                ResourcesUtil.getInstance().getUserTransaction().commit();
                
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assetsAssociated");
                ServiceDeskUtil.addSuccessMessage(request, message);
            }
            catch(DataAccessException dae) {
            	AssetUtil.rollback();
            	logger.log(Level.SEVERE,"Exception occurred.",dae);
                Hashtable ht = new Hashtable();
                    
                ht.put("ER_NO_REFERENCED_ROW", "One of the selected asset does not exist.  Hence cannot associate asset[s] with workstation.");
                ht.put("Default_Message", "Database exception while associating asset[s] with workstation.");
                    
                AssetUtil.handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
            	AssetUtil.rollback();
            	String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assocException");
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
            
            return "containerRelationship";
    	}
    }

    
    /**
     * Selects SoftwareList and SoftwareGroupMember columns for the software matching c. The inner
     * join keeps only software that has at least one SoftwareGroupMember row.
     */
    private DataObject getParentSW(Criteria c) throws Exception {
    	
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList"));
        String[] swId = new String[]{"SOFTWAREID"};
        Join join = new Join("SoftwareList", "SoftwareGroupMember",swId, swId, Join.INNER_JOIN);
        sqImpl.addJoin(join);        
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(new Column("SoftwareGroupMember", "*"));
        sqImpl.addSelectColumn(new Column("SoftwareList", "*"));
        
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
    
    /**
     * Queries the managed software (SoftwareType "Managed") linked to wsId through SoftwareInfo,
     * sorted by name. Sets "ws_software_list" to id/name pairs and returns the same ids in the
     * same order.
     */
    private List getSoftwareForAsset(Long wsId, HttpServletRequest request) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SoftwareInfo"));
        
        String[] softwareId = new String[]{"SOFTWAREID"};
        Join join_swInfo = new Join("SoftwareInfo", "SoftwareList",softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(join_swInfo);
        
        String[] softwareTypeId = new String[]{"SOFTWARETYPEID"};
        Join join_swType = new Join("SoftwareList", "SoftwareType",softwareTypeId, softwareTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_swType);
        
        
        // The left join to SoftwareType is effectively narrowed by this equality, because rows
        // without a type cannot equal "Managed".
        Criteria c = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
        
        c = c.and(new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL));
        sq.setCriteria(c);	
        sq.addSelectColumn(new Column("SoftwareList","*"));
        sq.addSortColumn(new SortColumn(new Column("SoftwareList","SOFTWARENAME"),true));
    	
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        List rIdList = new ArrayList();
        ArrayList list = new ArrayList();
        if(!dObject.isEmpty()) 	{
            Iterator iterator = dObject.getRows("SoftwareList");
            while(iterator.hasNext()) //rows from SoftwareList
            {
            	Row row         = (Row) iterator.next();
            	Long sId       = (Long) row.get("SOFTWAREID");
            	rIdList.add(sId);
            	String softwareName      = (String) row.get("SOFTWARENAME");

                CommonListForm clf = new CommonListForm();
                clf.setId(sId.toString());
                clf.setName(softwareName);
                list.add(clf);
        	}
        }
        
        request.setAttribute("ws_software_list", list);
        return rIdList;
    }
    
    /**
     * Finds the resources associated to wsId through ResourceAssociation.ASSTTORESOURCEID whose
     * resource type is "Component". Sets "ws_component_list" to id/name pairs and returns the ids
     * as Longs, which handleSave and getAllComponents compare against by value.
     */
    private List getComponentsForWorkstation(Long wsId, HttpServletRequest request) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("ResourceAssociation"));
        String[] resource = new String[]{"RESOURCEID"};
        
        String[] derived = new String[]{"ASSTTORESOURCEID"};

        Join joinResource = new Join("ResourceAssociation", "Resources",resource, resource, Join.LEFT_JOIN);
        sq.addJoin(joinResource);
        
        String[] componentDefId = new String[]{"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition",componentDefId, componentDefId, Join.LEFT_JOIN);
        sq.addJoin(join_CompDef);
        
        
        String[] componentTypeId = new String[]{"COMPONENTTYPEID"};
        Join join_componentType = new Join("ComponentDefinition", "ComponentType",componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_componentType);
        
        String[] resourceTypeId = new String[]{"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType",resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_resourceType);
        
        
        Criteria c = new Criteria(new Column("ResourceType","TYPE"), "Component", QueryConstants.EQUAL);
        
        c = c.and(new Criteria(new Column("ResourceAssociation","ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL));
        sq.setCriteria(c);	
        sq.addSelectColumn(new Column("Resources","*"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        ArrayList componentIds = new ArrayList();
        ArrayList componentList = new ArrayList();

        // An empty result still sets an empty list attribute and returns an empty list, so callers
        // never receive null.
        if(!dObject.isEmpty()) 	{
            Iterator iterator = dObject.getRows("Resources");
            while(iterator.hasNext())
            {
            	Row row          = (Row) iterator.next();
            	Long componentId = (Long) row.get("RESOURCEID");
            	componentIds.add(componentId);
            	String componentName      = (String) row.get("RESOURCENAME");
	    
            	CommonListForm commonListForm = new CommonListForm();
				commonListForm.setId(componentId.toString());
				commonListForm.setName(componentName);
				componentList.add(commonListForm);
	    }
        }
        request.setAttribute("ws_component_list", componentList);
        
        return componentIds;
    }
    
   /**
    * Builds "complete_component_list", the candidates for attaching: the components of the
    * product componentType (all for null or "0"), only those without an owner when unassigned,
    * sorted by name, minus the target resource itself, minus those already attached to it, minus
    * any with a ResourceConnection row. wsIdStr must be numeric.
    */
   private void getAllComponents(HttpServletRequest request, String componentType, boolean unassigned, String wsIdStr) throws Exception {
	
    	SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
        String[] resource = new String[]{"RESOURCEID"};
        

        String[] componentDefId = new String[]{"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition",componentDefId, componentDefId, Join.LEFT_JOIN);
        sq.addJoin(join_CompDef);
        
        String[] componentTypeId = new String[]{"COMPONENTTYPEID"};
        Join join_componentType = new Join("ComponentDefinition", "ComponentType",componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_componentType);
        
        
        String[] resourceTypeId = new String[]{"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType",resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_resourceType);
     
        Criteria c = new Criteria(new Column("ResourceType","TYPE"), "Component", QueryConstants.EQUAL);
        // A product type other than "0" (All Components) keeps its components only; the unassigned
        // view (Assets In Store) keeps those without an owner.
        if(componentType != null && !componentType.equals("0")) {
            // new Long requires a numeric product type; anything else throws NumberFormatException
            // to the caller's catch.
            c = c.and(new Criteria(new Column("Resources","COMPONENTID"), new Long(componentType), QueryConstants.EQUAL));
        }
        if(unassigned) {
            sq.addJoin(new Join("Resources", "ResourceOwner", resource, resource, Join.LEFT_JOIN));
            // With the left join, a null ResourceOwner.RESOURCEID keeps only resources that have
            // no owner row.
            c = c.and(new Criteria(new Column("ResourceOwner","RESOURCEID"), null, QueryConstants.EQUAL));
        }
      	
        sq.setCriteria(c);	
        // The ResourceConnection join and its columns are added so the connection rows come back
        // in dObject; the loop below looks them up in memory instead of running one query per
        // component.
        sq.addJoin(new Join("Resources", "ResourceConnection", resource, new String[]{"CONNECTEDRESOURCEID"}, Join.LEFT_JOIN));
        sq.addSelectColumn(new Column("Resources","*"));
        sq.addSelectColumn(new Column("ResourceConnection","*"));
        sq.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),true));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

	
	System.out.println(" dObject "+dObject);
	
	// Also overwrites "ws_component_list" with the same data, since it runs
	// getComponentsForWorkstation again.
	List alreadyAttachedComponentsList = getComponentsForWorkstation(new Long(wsIdStr), request);
	
        ArrayList list = new ArrayList();
        if(!dObject.isEmpty()) 	{
            Iterator iterator = dObject.getRows("Resources");
            while(iterator.hasNext())
            {
            	Row row = (Row) iterator.next();
                Long assetId = (Long) row.get("RESOURCEID");
                // Excludes the target resource itself, so a component page never offers to attach
                // to itself.
                if(assetId.equals(new Long(wsIdStr)))
                {
                	continue;
                }
                
                if(alreadyAttachedComponentsList.contains(assetId) )
                {
                	continue;
                }
                
                // getRow searches the rows already fetched in dObject. Any ResourceConnection row
                // naming this resource as CONNECTEDRESOURCEID excludes it.
                Criteria criteria = new Criteria(new Column("ResourceConnection","CONNECTEDRESOURCEID"), assetId, QueryConstants.EQUAL);
                Row resoConnRow = dObject.getRow("ResourceConnection", criteria);
                System.out.println(" criteria "+criteria+" resoConnRow "+resoConnRow);
                if(resoConnRow != null) {
                	continue;
                }
                String assetName      = (String) row.get("RESOURCENAME");

                {
                	 CommonListForm clf = new CommonListForm();
	                clf.setId(assetId.toString());
	                clf.setName(assetName);
	                list.add(clf);
                }
        	}
        }
        request.setAttribute("complete_component_list", list);
        
    }
    
   /**
    * Lists every managed software title, sorted by name, except those with a SoftwareInfo row for
    * wsIdStr, into "complete_software_list". wsIdStr must be numeric.
    */
   private void getAllSoftware(HttpServletRequest request, String wsIdStr) throws Exception {
    	   SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        String[] softwareId = new String[]{"SOFTWAREID"};
        Join join_swType=null;
        String[] softwareTypeId = new String[]{"SOFTWARETYPEID"};
        join_swType = new Join("SoftwareList", "SoftwareType",softwareTypeId, softwareTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_swType);


       
        Criteria c= new Criteria(new Column("SoftwareType","SOFTWARETYPE") , "Managed", QueryConstants.EQUAL);
        
        
        sq.setCriteria(c);	
        sq.addSelectColumn(new Column("SoftwareList","*"));
        sq.addSortColumn(new SortColumn(new Column("SoftwareList","SOFTWARENAME"),true));
    	
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        // A second, separate fetch of this resource's SoftwareInfo rows; each title is then
        // checked against them in memory at the getRow call below.
        c = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), new Long(wsIdStr), QueryConstants.EQUAL);
        
        DataObject softwareInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", c);
        		
		ArrayList list = new ArrayList();
		
		 if(!dObject.isEmpty()) 	{
		 Iterator iterator = dObject.getRows("SoftwareList");
		 while(iterator.hasNext())
		 {
		 	Row row = (Row) iterator.next();
		 	Long softId = (Long) row.get("SOFTWAREID");
		 	
		 	 Criteria criteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID"), softId, QueryConstants.EQUAL);
	         Row resoSoftRow = softwareInfoDO.getRow("SoftwareInfo", criteria);
	         System.out.println(" criteria "+criteria+" resoSoftRow "+resoSoftRow);
	         if(resoSoftRow != null) {
	         	continue;
	         }
		 	
		 	String softName      = (String) row.get("SOFTWARENAME");
		 	
		 	CommonListForm clf = new CommonListForm();
             clf.setId(softId.toString());
             clf.setName(softName);
             list.add(clf);
		 }
		 }
 		
        request.setAttribute("complete_software_list", list);
    }


    
   
    /**
     * Builds the product filter drop-down "component_list". The first entry has id "0", which
     * getAllComponents and execute treat as no product filter. It is followed by every component
     * type from AssetUtil as key/name pairs.
     */
    private void addComponents(HttpServletRequest request) throws Exception {
    	ArrayList list = new ArrayList();
        
        CommonListForm clf = new CommonListForm();
        String allComponents = "All Components";
        clf.setName("-- " + allComponents +" --");//No I18N
        clf.setId("0");
        list.add(clf);
	    Hashtable ht = AssetUtil.getInstance().getAllComponentsForResourceType("Component",null);
            logger.log(Level.FINE,"Enumerating Component type : ");
            
            if(ht != null) {
            // Hashtable key enumeration has no defined order, so the entries after the "All
            // Components" item are not sorted.
            Enumeration enum1 = ht.keys();
            while(enum1.hasMoreElements()) {
        	 
        	 Long key = (Long)enum1.nextElement();
        	 String value1 = (String)ht.get(key);

        	 clf = new CommonListForm();
        	 clf.setName(value1);
                 clf.setId(key.toString());
                 logger.log(Level.FINE,"Component type : {0} / {1} ",new Object[]{key,value1});
                 list.add(clf);
            }
            }

        request.setAttribute("component_list", list);
    }
   
   /**
    * Ids "0" and "1" are the display types compared in execute. "0" selects unassigned components
    * only; only the "1" label comes from the resource bundle.
    */
   private void addAssetTypes(HttpServletRequest request) throws Exception {
       ArrayList list = new ArrayList(3);
       CommonListForm clf = new CommonListForm();
       clf.setId("0");
       String label = "Assets In Store";
       clf.setName(label);
       list.add(clf);
       
       clf = new CommonListForm();
       clf.setId("1");
       label = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assets.all");
       clf.setName(label);
       list.add(clf);
       
       request.setAttribute("asset_type", list);
   }
    
    /**
     * Returns true only when a non-null id maps to a resource name. A null id, an unknown id and a
     * lookup exception all return false, each after adding a failure message to the request. The
     * exception case uses a separate message key.
     */
    private boolean checkIfWorkstationExists(Long wsId, HttpServletRequest request) throws Exception {
        try{
            String wsName = null;
            if(wsId != null) {
                wsName = AssetUtil.getInstance().isResourcePresent(wsId);
            }
            
        	if(wsName != null) {
                return true;
            }
            
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noWsMsg");
            logger.log(Level.SEVERE,message);
            ServiceDeskUtil.addFailureMessage(request, message, false);
            
            return false;
            
        } catch(Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.wsAvailabilityEx");
           logger.log(Level.SEVERE,message,e);
           ServiceDeskUtil.addFailureMessage(request, message, true);
           return false;
        }
    
    }
}
