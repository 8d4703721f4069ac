/*
 * Struts action that shows and changes which component resources are attached to a workstation or
 * other resource, chosen by its id. execute takes the id from the request or the form and checks
 * that it exists. It then takes one of four paths: forward the chosen components to a quantity
 * page, save the associations, build the page for a first visit, or refilter the candidate list
 * from the form's choices. The private helpers query persistence and place lists of CommonListForm
 * id/name pairs on the request for the view. The save runs in one user transaction: chosen
 * components are re-associated with a count, and earlier ones left out are moved to In Store.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.form.FDContainerRelationshipForm;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDContainerRelationshipAction extends Action
{
	private Logger logger = Logger.getLogger(FDContainerRelationshipAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
	// The tab label comes from the request's resource bundle, so it follows the user's locale.
	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
	FDContainerRelationshipForm f = (FDContainerRelationshipForm)form;
    logger.log(Level.INFO,"Form passed : {0}",f);
    // A missing or empty resourcePage parameter falls back to the form's value. Writing it back
    // into the form keeps it across later submits, because the save branch uses it as the name of
    // the forward to return to.
    String resourcePage = request.getParameter("resourcePage");
    if(resourcePage == null || resourcePage.equals(""))
	{
		resourcePage = f.getResourcePage();
	}
	if(resourcePage != null)
	{
		f.setResourcePage(resourcePage);
	}
	System.out.println("ResourcePageeeeeeee "+resourcePage);
    // Only a null parameter falls back to the form's wsId. A parameter sent as "" stays empty and
    // is handled by the check below.
    String wsIdStr = request.getParameter("workstationId");
    logger.log(Level.FINE,"Value of workstation id as parameter : {0}",wsIdStr);
    if(wsIdStr == null)
    {
        wsIdStr = f.getWsId();
    }
    // When the id is empty, checkIfWorkstationExists(null, ...) always returns false after adding
    // the "no workstation" failure message, so the page is shown without data. A non-empty id
    // skips that call through short-circuit evaluation.
    if((wsIdStr == null || wsIdStr.equals("")) && !checkIfWorkstationExists(null,request))
    {
        return mapping.findForward("containerRelationship");
    }
    else
    {
        // A non-numeric id makes the Long constructor throw NumberFormatException, which leaves
        // execute uncaught.
        Long wsId = new Long(wsIdStr);
         try {
       
        // The resource is classified in order: workstation first, then asset, and anything that is
        // neither is treated as a component. If a lookup throws, the error is only printed and
        // none of the three attributes is set.
        boolean isWorkstation=false;
        boolean isAsset =false;
        boolean isComponent = false;
        
        isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
        if(!isWorkstation){
        	isAsset = AssetUtil.getInstance().isAsset(wsId);
        	if(!isAsset){
        		isComponent = true;
        	}
        }
        request.setAttribute("isWorkstation", new Boolean(isWorkstation));
        request.setAttribute("isAsset", new Boolean(isAsset));
        request.setAttribute("isComponent", new Boolean(isComponent));
       } catch (Exception e) {
		e.printStackTrace();
	}
        // A missing resource adds a failure message and returns to the page before any branch
        // reads or writes data.
        if(!checkIfWorkstationExists(wsId,request))
        {
            return mapping.findForward("containerRelationship");
        }
		System.out.println("getNext :::::::"+f.getNext());
        // In the "next" branch each selected entry must be a bare numeric component id. Its name
        // comes from the Hashtable keyed by Long id, and an id missing from that table gives a
        // null name.
        if(f.getNext()!=null){
               f.setWsId(wsId.toString());
               String[] associatedComponentList = f.getAssociatedComponentList();
			   Hashtable htnew =AssetUtil.getInstance().getAllComponentsForResourceType("Component",null);
			   logger.log(Level.INFO,"htnew :::::::{0}",htnew);
			   ArrayList newlist = new ArrayList(3);
			   CommonListForm clf = new CommonListForm();
			   for(int i=0;i<associatedComponentList.length;i++){
					   String compId = associatedComponentList[i];
					   String compName = (String) htnew.get(new Long(compId));
					   clf = new CommonListForm();
					   clf.setName(compName);
					   clf.setId(compId);
					   logger.log(Level.INFO,"Component type : {0} / {1} ",new Object[]{compId,compName});
					   newlist.add(clf);
					}
			   logger.log(Level.INFO,"newlist::::::{0}",newlist);
			   request.setAttribute("component_list", newlist);
			   
		   // Appending the workstation id and the current time in milliseconds makes each forward
		   // URL unique for the quantity page.
		   ActionForward af = mapping.findForward("containerRelationshipqty");
			String path = af.getPath();
			path = path + "?workstationId=" + wsId+"&time"+new Date().getTime();
			logger.log(Level.INFO,"path to be forwarded::::::{0}",path);
			af = new ActionForward(path);
			return af;
        }
		System.out.println("getSave "+f.getSave());
        // After a save, the forward named by resourcePage is reloaded with wsId and
        // reloadWsDetails=true so that page refreshes its details.
        if(f.getSave() != null)
        {
			handleSave(f,request);
			ActionForward af = mapping.findForward(resourcePage);
			String path = af.getPath();
			path = path + "?wsId=" + wsId+"&reloadWsDetails=true";
			af = new ActionForward(path);
			return af;
		}
        // A workstationId request parameter marks a first visit, which builds every list from
        // defaults. Without it, the request is a resubmit of the form, so the filters the user
        // picked are reused.
        if(request.getParameter("workstationId")!=null){
            try
            {
                f.setWsId(wsIdStr);
                // The attached-component list is fetched here only for its side effect of setting
                // ws_component_list. The returned ids are not kept.
                getComponentsForWorkstation(wsId,request);
                addComponents(request);
                String swName = request.getParameter("swName");
                String swIdStr = null;
                Long swId = null;
                // When called from a software details page, the software name is resolved to a
                // component id. That id becomes the preselected product type and also the filter
                // passed below. With no match, or with no swName, the product type is "0", which
                // means all components.
                if(swName != null)
                {
                    logger.log(Level.INFO,"Asset association invoked from SW details page : {0}",swName);
                    swId = AssetUtil.getInstance().getComponentID(swName);
                    logger.log(Level.INFO,"Asset Id equal to software : {0} : {1}",new Object[]{swName,swId});
                    if(swId != null)
                    {
                        f.setProductType(swId.toString());
                        swIdStr = swId.toString();
                    }
                    else
                    {
                        logger.log(Level.INFO,"No asset exists for the software : {0}.",swName);
                        f.setProductType("0");
                    }
                }
                else
                {
                    logger.log(Level.INFO,"Asset association not invoked from SW details page.");
                    f.setProductType("0");
                }
                
                // A first visit lists only unassigned components, and display type "0" matches the
                // first entry, "Assets In Store", built by addAssetTypes.
                getAllComponents(request,swIdStr,true,wsIdStr);
                addAssetTypes(request);
                f.setDisplayType("0");
                
                getSoftwareForAsset(wsId, request);
                getAllSoftware(request,wsIdStr);
            }
            catch(Exception e)
            {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
                logger.log(Level.SEVERE,message,e);
                ServiceDeskUtil.addFailureMessage(request,message,true);
            }
        }
        else
        {
            try
            {
                String assetType = f.getDisplayType();
                boolean showUnAssigned = false;
                // Display type "0" restricts the list to components with no owner, while "1" from
                // addAssetTypes lists all of them.
                if(assetType.equals("0"))
                {
                    showUnAssigned = true;
                }
                String productType = f.getProductType();
                
                // productType "0" or null applies no product filter, as handled in
                // getAllComponents.
                getAllComponents(request,productType,showUnAssigned,wsIdStr);
                addComponents(request);
                addAssetTypes(request);
                logger.log(Level.FINE,"Value of the form before returning : {0}",f);
            }
            catch(Exception e)
            {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
                logger.log(Level.SEVERE,message,e);
                ServiceDeskUtil.addFailureMessage(request,message,true);
            }
        }
        // ciType is set to "Asset" on every path that reaches the main page, so handleSave later
        // reads this value from the form.
        f.setCiType("Asset");
        return mapping.findForward("containerRelationship");
    }
 }
    /**
     * Rebuilds the workstation's component associations from the form's "componentId=count"
     * entries. The returned forward name is the same on every path, and the outcome is reported
     * only through request messages.
     */
    private String handleSave(FDContainerRelationshipForm form,HttpServletRequest request) throws Exception
    {
        String wsIdStr = form.getWsId();
        Long wsId = new Long(wsIdStr);
        String type = form.getCiType();
	
        String[] associatedComponentList = form.getAssociatedComponentList();
        // An empty selection returns before the transaction begins, so nothing is changed. The
        // notice is added as a success message, not as a failure.
        if(associatedComponentList == null || associatedComponentList.length == 0)
        {
	        String message = "No components selected to attach";
            logger.log(Level.SEVERE,message);
            ServiceDeskUtil.addSuccessMessage(request,message);
            return "containerRelationship";
        }
        try
        {
            // The current attachments are read before the transaction, and this call also
            // refreshes ws_component_list. The list is trimmed as entries are processed, so
            // whatever is left over at the end is the set of components to detach.
            List alreadyAttachedComponentsList = getComponentsForWorkstation(wsId,request);
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            ResourcesUtil.getInstance().getUserTransaction().begin();
            for(int i=0; i < associatedComponentList.length; i++)
            {
			    // each entry is "componentId=count"
			    String idval = associatedComponentList[i];
			    // "=" becomes "," before splitting, so "42=3" gives ["42","3"]: id 42 with count
			    // 3. An entry without "=" has no second element, so indexing it throws, and the
			    // generic handler rolls back.
			    idval=idval.replace("=",",");
			    String idvalArray[]=idval.split(",");
				logger.log(Level.INFO,"idval:::::{0}  idvalArray:::::::{1}",new Object[] {idval,idvalArray});
				logger.log(Level.INFO,"idvalArray.length:::::{0}  ",new Object[] {idvalArray.length});
			    Long componentId = new Long(idvalArray[0]);
			    Long compcount = new Long(idvalArray[1]);
				logger.log(Level.INFO,"componentId:::::{0}  count:::::::{1}",new Object[] {componentId,compcount});
                // componentId is a Long, so remove(Object) is the overload chosen here and the
                // value is removed, not an index. The old ResourceAssociation row for this pair is
                // deleted before re-association, so the new count takes its place.
                if(alreadyAttachedComponentsList.contains(componentId))
                {
                    alreadyAttachedComponentsList.remove(componentId);
                    Criteria cri = new Criteria(new Column("ResourceAssociation","ASSTTORESOURCEID"),wsId,QueryConstants.EQUAL);
                    Criteria cri1 = new Criteria(new Column("ResourceAssociation","RESOURCEID"),componentId,QueryConstants.EQUAL);
                    cri = cri.and(cri1);
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(cri);
                }
				Long assetStateId = AssetUtil.getInstance().getAssetStateId("In Use");
				// Every submitted component, new or already attached, is passed to
				// handleAssociationChange with its count.
				FDAssetUtil.getInstance().handleAssociationChange(componentId,wsId.toString(),userID,compcount);
            }
            // Components that were attached before but were not resubmitted are set to the "In
            // Store" state through handleState.
            for(int i=0;i<alreadyAttachedComponentsList.size();i++)
            {
                Long componentId = (Long) alreadyAttachedComponentsList.get(i);
                Long inStoreStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                AssetUtil.getInstance().handleState(componentId,inStoreStateId,userID,true);
            }
            // The commit is reached only if every deletion and state change succeeded. Otherwise
            // one of the handlers below rolls back the whole batch.
            ResourcesUtil.getInstance().getUserTransaction().commit();
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assetsAssociated");
            ServiceDeskUtil.addSuccessMessage(request,message);
        }
        catch(DataAccessException dae)
        {
            AssetUtil.rollback();
            logger.log(Level.SEVERE,"Exception occurred.",dae);
            // Maps database error codes to messages. A missing referenced row gets a specific
            // text, and any other code falls back to Default_Message.
            Hashtable ht = new Hashtable();
            ht.put("ER_NO_REFERENCED_ROW","One of the selected asset does not exist.  Hence cannot associate asset[s] with workstation.");
            ht.put("Default_Message","Database exception while associating asset[s] with workstation.");
            AssetUtil.handleException(dae.getErrorCode(),request,ht);
        }
        catch (Exception e)
        {
            AssetUtil.rollback();
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assocException");
            ServiceDeskUtil.addFailureMessage(request,message,true);
        }
        return "containerRelationship";
    }
    
    /**
     * Inner-joins SoftwareList with SoftwareGroupMember on SOFTWAREID under the caller's criteria.
     * It returns both tables' columns, so only software that has a group-member row appears.
     */
    private DataObject getParentSW(Criteria c) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList"));
        String[] swId = {"SOFTWAREID"};
        Join join = new Join("SoftwareList","SoftwareGroupMember",swId,swId,Join.INNER_JOIN);
        sqImpl.addJoin(join);
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(new Column("SoftwareGroupMember","*"));
        sqImpl.addSelectColumn(new Column("SoftwareList","*"));
        
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
    
    /**
     * Lists the Managed software recorded for the workstation in SoftwareInfo, sorted by name. The
     * id/name pairs go into ws_software_list and the ids are returned. The criterion on
     * SoftwareType.SOFTWARETYPE drops rows whose left joins found no type.
     */
    private List getSoftwareForAsset(Long wsId, HttpServletRequest request) throws Exception
    {
        //SoftwareInfo->SoftwareList->SoftwareType
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SoftwareInfo"));
        String[] softwareId = {"SOFTWAREID"};
        Join join_swInfo = new Join("SoftwareInfo","SoftwareList",softwareId,softwareId,Join.LEFT_JOIN);
        sq.addJoin(join_swInfo);
        
        String[] softwareTypeId = {"SOFTWARETYPEID"};
        Join join_swType = new Join("SoftwareList", "SoftwareType",softwareTypeId,softwareTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_swType);
        
        Criteria c = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
        c= c.and(new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
       
        sq.setCriteria(c);
        sq.addSelectColumn( new Column("SoftwareList", "*"));
        sq.addSortColumn(new SortColumn(new Column("SoftwareList","SOFTWARENAME"),true));
        
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        List rIdList = new ArrayList();
        ArrayList list = new ArrayList();
        if(!dObject.isEmpty())
        {
	        java.util.Iterator iterator = dObject.getRows("SoftwareList");
            while(iterator.hasNext())
            {
                Row row = (Row) iterator.next();
                Long sId = ((Long)row.get("SOFTWAREID"));
                rIdList.add(sId);
                String softwareName = (String)row.get("SOFTWARENAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(sId.toString());
                clf.setName(softwareName);
                list.add(clf);
            }
        }
        request.setAttribute("ws_software_list",list);
        return rIdList;
    }
    
    /**
     * Finds resources linked to wsId through ResourceAssociation.ASSTTORESOURCEID whose resource
     * type is "Component". The id/name pairs are set as ws_component_list, and the ids are
     * returned as Longs in query order.
     */
    private List getComponentsForWorkstation(Long wsId, HttpServletRequest request) throws Exception
    {
        //ResourceAssociation->Resources->ComponentDefinition->ComponentType->ResourceType
        SelectQuery sq = new SelectQueryImpl(new Table("ResourceAssociation"));
        String[] resource = {"RESOURCEID"};
        String [] derived = {"ASSTTORESOURCEID"};
        Join join_resource = new Join("ResourceAssociation","Resources",resource,resource,Join.LEFT_JOIN);
        sq.addJoin(join_resource);
        
        String[] componentDefId={"COMPONENTID"};
        Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId,componentDefId,Join.LEFT_JOIN);
        sq.addJoin(join_CompDef);
         
        String[] componentTypeId = {"COMPONENTTYPEID"};
         Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId,componentTypeId, Join.LEFT_JOIN);
         sq.addJoin(join_componentType);
        
         String[] resourceTypeId = {"RESOURCETYPEID"};
         Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId,resourceTypeId, Join.LEFT_JOIN);
         sq.addJoin(join_resourceType);
        
        // The left-join chain reaches ResourceType only so this TYPE test can keep component
        // resources. Rows that lack any link in the chain fail it.
        Criteria c = new Criteria(new Column("ResourceType","TYPE"),"Component",QueryConstants.EQUAL);
        c= c.and(new Criteria(new Column("ResourceAssociation","ASSTTORESOURCEID"),wsId,QueryConstants.EQUAL));
       
        sq.setCriteria(c);
        sq.addSelectColumn( new Column("Resources", "*"));
        
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        ArrayList rIdList = new ArrayList();
        ArrayList list = new ArrayList();
        if(!dObject.isEmpty())
        {
            // Only Resources columns are selected, so rows are read from that table alone. An
            // empty result still sets an empty list on the request.
            java.util.Iterator iterator = dObject.getRows("Resources");
            while(iterator.hasNext())
            {
                Row row = (Row) iterator.next();
                Long resourceId = ((Long)row.get("RESOURCEID"));
                rIdList.add(resourceId);
                String resourceName = (String)row.get("RESOURCENAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(resourceId.toString());
                clf.setName(resourceName);
                list.add(clf);
            }
        }
        request.setAttribute("ws_component_list",list);
        return rIdList;
    }
    
    /**
     * Fills complete_component_list, sorted by name, with Component-type resources that can still
     * be attached: those of the product componentType (all for null or "0"), only those without
     * an owner when unassigned. The workstation itself and components already attached to it are
     * skipped.
     */
    private void getAllComponents(HttpServletRequest request, String componentType, boolean unassigned, String wsIdStr) throws Exception
    {
        //Resources->ComponentDefinition->ComponentType->ResourceType
        SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
        String[] resource = {"RESOURCEID"};
	   
        String[] componentDefId={"COMPONENTID"};
        Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId,componentDefId,Join.LEFT_JOIN);
        sq.addJoin(join_CompDef);
	   
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId,componentTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_componentType);
	   
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId,resourceTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_resourceType);
	   
        Criteria c = new Criteria(new Column("ResourceType","TYPE"),"Component",QueryConstants.EQUAL);
        // A product type other than "0" (All Components) keeps its components only; the unassigned
        // view (Assets In Store) keeps those without an owner.
        if(componentType != null && !componentType.equals("0"))
        {
            c = c.and(new Criteria(new Column("Resources","COMPONENTID"),new Long(componentType),QueryConstants.EQUAL));
        }
        if(unassigned)
        {
            // A left join to ResourceOwner, tested for a null RESOURCEID, keeps only resources
            // that have no owner row at all.
            sq.addJoin(new Join("Resources","ResourceOwner",resource,resource,Join.LEFT_JOIN));
            c = c.and(new Criteria(new Column("ResourceOwner","RESOURCEID"),null,QueryConstants.EQUAL));
        }
       
        sq.setCriteria(c);
        // ResourceConnection is joined on CONNECTEDRESOURCEID so the loop below can see, in
        // memory, whether a resource is already connected somewhere.
        Join join_resoConn = new Join("Resources","ResourceConnection",resource,new String[]{"CONNECTEDRESOURCEID"},Join.LEFT_JOIN);
        sq.addJoin(join_resoConn);
        sq.addSelectColumn( new Column("Resources", "*"));
        sq.addSelectColumn( new Column("ResourceConnection", "*"));
        sq.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),true));
        
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        System.out.println(" dObject " + dObject);
		
        // This second query also overwrites ws_component_list on the request with the
        // workstation's current components.
        List alreadyAttachedComponentsList = getComponentsForWorkstation(new Long(wsIdStr),request);
        ArrayList list = new ArrayList();
        if(!dObject.isEmpty())
        {
            java.util.Iterator iterator = dObject.getRows("Resources");
            while(iterator.hasNext())
            {
                Row row = (Row) iterator.next();
                Long assetId = ((Long)row.get("RESOURCEID"));
                if(assetId.equals(new Long(wsIdStr)) || alreadyAttachedComponentsList.contains(assetId))
                {
                    continue;
                }
			 // A resource that appears as a connected resource in any ResourceConnection row is
			 // left out of the candidate list, even if it is unowned.
			 Criteria criteria = new Criteria(new Column("ResourceConnection","CONNECTEDRESOURCEID"),assetId,QueryConstants.EQUAL);
			 Row resoConnRow = dObject.getRow("ResourceConnection",criteria);
			 System.out.println(" criteria " + criteria+" resoConnRow "+resoConnRow);
			 if(resoConnRow != null){
		         continue;
			 }
                String assetName = (String)row.get("RESOURCENAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(assetId.toString());
                clf.setName(assetName);
                list.add(clf);
            }
        }
        request.setAttribute("complete_component_list",list);
    }
	/**
	 * Lists all Managed software by name, leaving out software that already has a SoftwareInfo row
	 * for this workstation. The result is set as complete_software_list.
	 */
	private void getAllSoftware(HttpServletRequest request, String wsIdStr) throws Exception
    {
        
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        String[] softwareId = {"SOFTWAREID"};
	   
        String[] softwareTypeId = {"SOFTWARETYPEID"};
        Join join_swType = new Join("SoftwareList", "SoftwareType",softwareTypeId,softwareTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_swType);
	   
        Criteria c = new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL);
       
        sq.setCriteria(c);
        sq.addSelectColumn( new Column("SoftwareList", "*"));
        sq.addSortColumn(new SortColumn(new Column("SoftwareList","SOFTWARENAME"),true));
        
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // The workstation's SoftwareInfo rows are loaded once, and each candidate is then matched
        // against them in memory instead of with a query per row.
        c = new Criteria(new Column("SoftwareInfo","WORKSTATIONID"),new Long(wsIdStr),QueryConstants.EQUAL);
        DataObject softwareInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo",c);
        ArrayList list = new ArrayList();
        if(!dObject.isEmpty())
        {
            java.util.Iterator iterator = dObject.getRows("SoftwareList");
            while(iterator.hasNext())
            {
                Row row = (Row) iterator.next();
                Long softId = ((Long)row.get("SOFTWAREID"));
			 // skip software already installed on this workstation
			 Criteria criteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),softId,QueryConstants.EQUAL);
			 Row resoSoftRow = softwareInfoDO.getRow("SoftwareInfo",criteria);
			 System.out.println(" criteria " + criteria+" resoSoftRow "+resoSoftRow);
			 if(resoSoftRow != null){
		         continue;
			 }
			  String softName = (String)row.get("SOFTWARENAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(softId.toString());
                clf.setName(softName);
                list.add(clf);
            }
        }
        request.setAttribute("complete_software_list",list);
    }
    
    /**
     * Builds component_list. The first entry has id "0" and the name "-- All Components --".
     * Then comes one entry per component in Hashtable order, which is not sorted.
     */
    private void addComponents(HttpServletRequest request) throws Exception
    {
        ArrayList list = new ArrayList();
        CommonListForm clf = new CommonListForm();
        String allComponents = "All Components";
        clf.setName("-- "+allComponents+" --");
        // Id "0" is the sentinel that getAllComponents treats as "no product filter", so choosing
        // this entry lists every component.
        clf.setId("0");
        list.add(clf);
        Hashtable ht = AssetUtil.getInstance().getAllComponentsForResourceType("Component",null);
        logger.log(Level.FINE,"Enumerating Component type : ");
        // A null table leaves only the "All Components" entry in the list.
        if (ht != null)
        {
            Enumeration keys = ht.keys();
            while(keys.hasMoreElements())
            {
                Long key = (Long)keys.nextElement();
                String value = (String) ht.get(key);
                clf = new CommonListForm();
                clf.setName(value);
                clf.setId(key.toString());
                logger.log(Level.FINE,"Component type : {0} / {1} ",new Object[]{key,value});
                list.add(clf);
            }
        }
        request.setAttribute("component_list",list);
    }
    
    /**
     * Builds the two display-type choices. Id "0" is the fixed label "Assets In Store", which
     * selects unassigned components, and id "1" takes its label from the bundle and lists all of
     * them.
     */
    private void addAssetTypes(HttpServletRequest request) throws Exception
    {
        ArrayList list = new ArrayList(3);
        CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String name = "Assets In Store";
        clf.setName(name);
        list.add(clf);
        
        clf = new CommonListForm();
        clf.setId("1");
        name = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assets.all");
        clf.setName(name);
        list.add(clf);
        request.setAttribute("asset_type",list);
    }
    
    /**
     * Returns true only when isResourcePresent gives a name for a non-null id. A null id, an
     * unknown id or a lookup error each add a failure message and return false, with a separate
     * message for the error case.
     */
    private boolean checkIfWorkstationExists(Long wsId,HttpServletRequest request) throws Exception
    {
        try
        {
            String wsName = null;
            if(wsId != null)
            {
                wsName = AssetUtil.getInstance().isResourcePresent(wsId);
            }
            if(wsName != null)
            {
                return true;
            }
            else
            {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noWsMsg");
                logger.log(Level.SEVERE,message);
                ServiceDeskUtil.addFailureMessage(request,message,false);
                return false;
            }
        }
        catch(Exception e)
        {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.wsAvailabilityEx");
            logger.log(Level.SEVERE,message,e);
            ServiceDeskUtil.addFailureMessage(request,message,true);
            return false;
        }
    }
}
