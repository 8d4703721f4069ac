/*
 * Struts action behind the page that links one resource to other asset resources and to business
 * services. The resource is named by the workstationId parameter or the form's wsId. execute
 * checks permissions and that the resource exists, then takes one of three paths. A submitted save
 * replaces the stored links and forwards to the page named by resourcePage. A first visit with
 * workstationId fills both the current and the candidate lists for assets and services, and any
 * other submission rebuilds only the asset lists from the form's filters and selections. The
 * helpers publish their results as request attributes for the page, and the "0" ids in
 * component_list and asset_type are the values getAllAssets and execute read back as all products
 * and Assets In Store.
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
import com.adventnet.servicedesk.asset.form.ResourceConnectionForm;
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

public class ResourceConnectionAction extends Action  {

    private Logger logger = Logger.getLogger(ResourceConnectionAction.class.getName());
    public ResourceConnectionAction() {
    }

    /**
     * Execute method of the Action class.
     *
     * @param mapping  ActionMapping.
     * @param form     ActionForm.
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward Object.
     * @throws Exception   Default Exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        //Check whether the user may modify or create inventory workstations.
        
        if (!(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS") || ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateInventoryWS"))) {
            // Either permission is enough; a user with neither stops here, before any form or
            // database work.
            return mapping.findForward("AuthError");
        }
        // This is set on every permitted request, including those that end early below, so the
        // page header always shows the inventory tab label from the user's resource bundle.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        ResourceConnectionForm resourceForm = (ResourceConnectionForm) form;
        logger.log(Level.INFO, "Form passed : {0}", resourceForm);
        // A non-empty resourcePage parameter wins over the form value and is written back to the
        // form, so the name survives to the save request, where it picks the forward to return to.
        String resourcePage = request.getParameter("resourcePage");
        if(resourcePage==null || resourcePage.equals("")){
            resourcePage = resourceForm.getResourcePage();
        }
        if(resourcePage != null){
            resourceForm.setResourcePage(resourcePage);
        }
        System.out.println("ResourcePageeeeeeee " + resourcePage);
        String wsIdStr = request.getParameter("workstationId");
        logger.log(Level.FINE, "Value of workstation id as parameter : {0}", wsIdStr);
        // Only null falls back to the form; an empty parameter is kept and treated as missing
        // below.
        if (wsIdStr == null) {
            wsIdStr = resourceForm.getWsId();
        }

        // With no usable id, the check is called with null, which always fails and adds the
        // no-workstation message, so the page is shown without any lists.
        if (wsIdStr == null || wsIdStr.equals("")) {
            if (!checkIfWorkstationExists(null, request)) {
                return mapping.findForward("resourceConnection");
            }
        }
        // From here wsIdStr is non-empty; a non-numeric value throws NumberFormatException out of
        // execute, because no surrounding code catches it.
        Long wsId = new Long(wsIdStr);
        //Set the type of the CI
        // Check if its asset or workstation.
        try{
            // Exactly one flag ends true. Workstation is tried first, then asset, and anything
            // else counts as component, so isAsset is only queried when the id is not a
            // workstation. If a lookup throws, none of the three attributes is set.
            boolean isWorkstation =false;
            boolean isAsset = false;
            boolean isComponent = false;
            isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
            if(!isWorkstation)
            {
                isAsset = AssetUtil.getInstance().isAsset(wsId);
                if (!isAsset)
                    isComponent = true;

            }
            request.setAttribute("isWorkstation",new Boolean(isWorkstation));
            request.setAttribute("isAsset",new Boolean(isAsset));
            request.setAttribute("isComponent",new Boolean(isComponent));
        }catch(Exception e){
            e.printStackTrace();
        }

        // Unlike the earlier check, this one looks the id up, so an unknown id also stops at the
        // plain page with the failure message.
        if (!checkIfWorkstationExists(wsId, request)) {
            return mapping.findForward("resourceConnection");
        }
        //If Save button is clicked.
        System.out.println("getSave " + resourceForm.getSave());
        // Save takes priority over both listing flows. handleSave reports only through request
        // messages; its returned name is ignored, so the same target is used after success or
        // failure.
        if (resourceForm.getSave() != null) {
            handleSave(resourceForm, request);
            // The forward is looked up by the resourcePage name and rebuilt from its path with the
            // id appended. For a path /p.do and wsId 42 this gives
            // /p.do?wsId=42&reloadWsDetails=true.
            ActionForward af = mapping.findForward(resourcePage);
            String path = af.getPath();
            path = path + "?wsId="+wsId+"&reloadWsDetails=true";
            af = new ActionForward(path);
            // This branch handles entry from outside the page and loads the stored connections and
            // services plus the default candidate lists. It tests the raw parameter rather than
            // wsIdStr, so an id that came only from the form falls to the last branch.
            return af;
        } else if (request.getParameter("workstationId") != null) {
            //This flow will occurs when entering the page from the workstation details page.
            try {
                //Retain the form values.
                resourceForm.setWsId(wsIdStr);
                // This fills ws_asset_list with the resources this id already connects to; the
                // returned ids are not used here.
                getAssetsForWorkstation(wsId, request);
                //Foll gives the list of component types.
                addComponents(request);
                // When coming from a software page, the software name is resolved to a product id,
                // which becomes both the form's selected product and the candidate filter. An
                // unknown name, or no name at all, falls back to "0", which shows all products.
                String swName = request.getParameter("swName");
                String swIdStr = null;
                Long swId = null;
                if (swName != null) {
                    //Assets connected to a s/w
                    logger.log(Level.INFO, "Asset association invoked from SW details page : {0}", swName);
                    swId = AssetUtil.getInstance().getComponentID(swName);
                    logger.log(Level.INFO, "Asset Id equal to software : {0} : {1}", new Object[]{swName, swId});
                    if (swId != null) {
                        resourceForm.setProductType(swId.toString());
                        swIdStr = swId.toString();
                    } else {
                        logger.log(Level.INFO, "No asset exists for the software : {0}.", swName);
                        resourceForm.setProductType("0");
                    }
                } else {
                    logger.log(Level.INFO, "Asset association not invoked from SW details page.");
                    resourceForm.setProductType("0"); //All selected by default.
                }
                //Adds all the assets
                getAllAssets(request, swIdStr,true,wsIdStr);
                //This list contains the link about assets in Store and all Assets.
                addAssetTypes(request);
                //Display 0 corresponds to Assets in Store.
                resourceForm.setDisplayType("0");


                //begins the services here
                getServicesForAsset(wsId, request);
                // Only this branch builds the service lists; the filter branch below leaves
                // ws_service_list and complete_service_list unset.
                getAllServices(request,wsIdStr);

                //completed the services here

            } catch (Exception e) {
                // A failure anywhere above keeps whatever attributes were already set and still
                // shows the page, with the owner-exception message.
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        } else {
            try {


                // This is the filter resubmission. Display type "0" (Assets In Store) limits
                // candidates to assets with no owner, and the form's product type narrows them
                // further, with "0" meaning all products.
                String assetType = resourceForm.getDisplayType();
                //Assets in store.
                boolean showUnAssigned = false;
                if (assetType.equals("0")) {
                    showUnAssigned = true;
                }
                //Contains the product type for which assets need to be shown
                String productType = resourceForm.getProductType();
                // The candidates are rebuilt first. The next step then sets ws_asset_list from the
                // form's unsaved selection rather than from the stored connections.
                getAllAssets(request, productType,showUnAssigned,wsIdStr);
                //Retain already selected assets.
                retainSelectedAssets(resourceForm, request);
                
                //Foll gives the list of component types.
                addComponents(request);
                //This list contains the link about assets in Store and all Assets.
                addAssetTypes(request);
                logger.log(Level.FINE, "Value of the form before returning : {0}", resourceForm);
            } catch (Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }
        // Every path that shows the page resets the CI type to Asset, so the next save takes the
        // asset branch of handleSave unless the page sends another value.
        resourceForm.setCiType("Asset");
        return mapping.findForward("resourceConnection");
    }

    /**
     * Moves every Asset-type resource linked to this id through
     * ResourceAssociation.ASSTTORESOURCEID back to the In Store state, with one handleState call
     * per row inside one user transaction. It returns resourceConnection whatever the outcome.
     */
    private String handleDisassociateAll(ResourceConnectionForm form, HttpServletRequest request) throws Exception {
        String wsIdStr = form.getWsId();
        Long wsId = new Long(wsIdStr);
        //Build SQL to get all the assets associated
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ResourceAssociation"));
        String[] resourceId = {"RESOURCEID"};
        // The join chain Resources, ComponentDefinition, ComponentType, ResourceType exists only
        // to test ResourceType.TYPE. Only ResourceAssociation columns are selected.
        Join resourceJoin = new Join("ResourceAssociation", "Resources", resourceId, resourceId, Join.LEFT_JOIN);
        sql.addJoin(resourceJoin);
        String[] componentId = {"COMPONENTID"};
        Join compDefJoin = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sql.addJoin(compDefJoin);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sql.addJoin(compTypeJoin);
        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join resoTypeJoin = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sql.addJoin(resoTypeJoin);
        Criteria cc = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL);
        cc = cc.and(new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
        sql.setCriteria(cc);

        //Select Query Construction over.
        sql.addSelectColumn(new Column("ResourceAssociation", "*"));
        try {
            // The read happens before the transaction begins and only the state changes run inside
            // it. One failing row therefore rolls back all of them, and the disassociation error
            // is reported instead of the success message.
            DataObject resoAssoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            ResourcesUtil.getInstance().getUserTransaction().begin();
            if (resoAssoDO.containsTable("ResourceAssociation")) {
                Iterator it = resoAssoDO.getRows("ResourceAssociation");
                while (it.hasNext()) {
                    Row resoAssoRow = (Row) it.next();
                    Long rId = (Long) resoAssoRow.get("RESOURCEID");
                    // This is resolved inside the loop, so the In Store state id is fetched again
                    // for each associated resource.
                    Long inStoreStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                    AssetUtil.getInstance().handleState(rId, inStoreStateId, userID, false);
                }
            }
            ResourcesUtil.getInstance().getUserTransaction().commit();
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.disassociatedMsg");
            ServiceDeskUtil.addSuccessMessage(request, message);
        } catch (Exception e) {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, AssociateAssetToWSAction.");
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.disAssocException");
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        return "resourceConnection";
    }

    /**
     * Replaces the whole set of links for the id with the submitted selection: ResourceService
     * rows when ciType is Service, ResourceConnection rows otherwise. Each id from the form
     * becomes one row. Both branches return resourceConnection and report the outcome only through
     * request messages.
     */
    private String handleSave(ResourceConnectionForm form, HttpServletRequest request) throws Exception {
        //If Save button.
        String wsIdStr = form.getWsId();
        Long wsId = new Long(wsIdStr);
        String ciType = form.getCiType();
        if(ciType.equals("Service")){
            String[] associatedServiceList = form.getAssociatedServiceList();
            // An empty selection changes nothing, so the existing links are kept; the notice is
            // sent as a success message.
            if (associatedServiceList == null || associatedServiceList.length == 0) {
                String message = "No Service has been selected to connect";
                logger.log(Level.SEVERE, message);
                ServiceDeskUtil.addSuccessMessage(request, message);
                return "resourceConnection";
            }
            try {
                //Begin the transaction and insert into ResourceService if any rows are selected.
                Criteria cc = new Criteria(new Column("ResourceService", "RESOURCEID"), wsId, QueryConstants.EQUAL);
                // Delete and insert share one transaction, so if any insert fails, the rollback
                // also restores the rows just deleted. For example, stored services 3 and 4 with
                // selection 4 and 7 leave rows for 4 and 7 only.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                //First delete the existing mapping associated to the selected Conf item.

                ResourcesUtil.getInstance().getPersistenceRemote().delete(cc);
                //construct a DataObject in which ResourceService rows are inserted.
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                for (int i = 0; i < associatedServiceList.length; i++) {
                    // A non-numeric id throws NumberFormatException here; the generic handler
                    // below catches it, rolls back and reports the association error.
                    Long serviceId = new Long(associatedServiceList[i]);
                    Row resourceServiceRow = new Row("ResourceService");
                    resourceServiceRow.set("RESOURCEID", wsId);
                    resourceServiceRow.set("SERVICEID", serviceId);
                    dObject.addRow(resourceServiceRow);
                }
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                String message = "Business Service connected to this resource";
                ServiceDeskUtil.addSuccessMessage(request, message);
            } catch (DataAccessException dae) {
                // The database error code goes to AssetUtil.handleException together with a
                // message for ER_NO_REFERENCED_ROW and a Default_Message.
                AssetUtil.rollback();
                logger.log(Level.SEVERE, "Exception occurred.", dae);
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW", "One of the selected service does not exist.  Hence cannot connect service[s] with this resource.");
                ht.put("Default_Message", "Database exception while connecting service[s] with resource.");
                AssetUtil.handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                AssetUtil.rollback();
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assocException");
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
            return "resourceConnection";


        }
        else
        {
        // The asset branch uses the same replace-all pattern over ResourceConnection. RESOURCEID
        // is this id and CONNECTEDRESOURCEID is each selected asset.
        String[] passedAssetList = form.getAssociatedAssetList();
        //If No assets has been selected please inform the use and show the page.
        if (passedAssetList == null || passedAssetList.length == 0) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noAssetSelected");
            logger.log(Level.SEVERE, message);
            ServiceDeskUtil.addSuccessMessage(request, message);
            return "resourceConnection";
        }
        try {
            //Begin the transaction and insert into ResourceConnection if any rows are selected.
            Criteria cc = new Criteria(new Column("ResourceConnection", "RESOURCEID"), wsId, QueryConstants.EQUAL);
            // Deleting first, inside the transaction, makes the submitted list the complete new
            // set, so any asset left unselected loses its connection.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            //First delete the existing mapping associated to the selected Conf item.

            ResourcesUtil.getInstance().getPersistenceRemote().delete(cc);
            //construct a DataObject in which ResourceConnection rows are inserted.
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            for (int i = 0; i < passedAssetList.length; i++) {
                // As in the service branch, a non-numeric id fails here and the whole save is
                // rolled back by the generic handler.
                Long assetId = new Long(passedAssetList[i]);
                Row resourceConnectionRow = new Row("ResourceConnection");
                resourceConnectionRow.set("RESOURCEID", wsId);
                resourceConnectionRow.set("CONNECTEDRESOURCEID", assetId);
                dObject.addRow(resourceConnectionRow);
            }
            ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assetsAssociated");
            ServiceDeskUtil.addSuccessMessage(request, message);
        } catch (DataAccessException dae) {
            // This uses the same error-code mapping as the service branch, with the messages
            // worded for assets.
            AssetUtil.rollback();
            logger.log(Level.SEVERE, "Exception occurred.", dae);
            Hashtable ht = new Hashtable();
            ht.put("ER_NO_REFERENCED_ROW", "One of the selected asset does not exist.  Hence cannot associate asset[s] with workstation.");
            ht.put("Default_Message", "Database exception while associating asset[s] with workstation.");
            AssetUtil.handleException(dae.getErrorCode(), request, ht);
        } catch (Exception e) {
            AssetUtil.rollback();
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assocException");
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        return "resourceConnection";
    }
    }

    /**
     * Reads the services already linked to the id from ResourceService, joined to
     * ServiceDefinition for their names and sorted by name ascending. They are published as
     * ws_service_list, and the returned id list follows the same order.
     */
    private List getServicesForAsset(Long wsId, HttpServletRequest request) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceService"));
        String[] serviceId = {"SERVICEID"};
        String[] resourceServiceId = {"SERVICEID"};
        Join join = new Join("ResourceService", "ServiceDefinition", resourceServiceId, serviceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        Criteria c = new Criteria(new Column("ResourceService", "RESOURCEID"), wsId, QueryConstants.EQUAL);
        sqImpl.addSelectColumn(new Column("ServiceDefinition", "*"));
		sqImpl.addSortColumn(new SortColumn(new Column("ServiceDefinition", "NAME"), true));
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        //Create a ArrayList to contain the services associated to the WS and send the list to JSP.
        List rIdList = new ArrayList();
        ArrayList list = new ArrayList();
        // A resource with no services still gets an empty list set as the attribute, so the page
        // always finds ws_service_list after this call.
        if (!dObject.isEmpty()) {
            Iterator iterator = dObject.getRows("ServiceDefinition");
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Long sId = (Long) row.get("SERVICEID");
                rIdList.add(sId);
                String serviceName = (String) row.get("NAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(sId.toString());
                clf.setName(serviceName);
                list.add(clf);
            }
        }
        request.setAttribute("ws_service_list", list); //NO I18N
        return rIdList;
    }
    /**
     * Lists the resources this id points at through ResourceConnection, sorted by name. The join
     * maps CONNECTEDRESOURCEID to Resources.RESOURCEID while the criteria fixes the source
     * RESOURCEID, so each result row is a target. The result goes to ws_asset_list, and the
     * returned ids follow the same order.
     */
    private List getAssetsForWorkstation(Long wsId, HttpServletRequest request) throws Exception {
        //Build SQL to get all the assets associated with the WS so that they can
        //be shown as selected.

        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("ResourceConnection")); // NO I18N
        String[] resourceId = {"RESOURCEID"};		//NO I18N
        String[] connectedResourceId = {"CONNECTEDRESOURCEID"}; // No I18N
        Join join = new Join("ResourceConnection", "Resources", connectedResourceId, resourceId, Join.LEFT_JOIN); // NO I18N
        selectQuery.addJoin(join);
        Criteria criteria = new Criteria(new Column("ResourceConnection", "RESOURCEID"), wsId,QueryConstants.EQUAL); // NO I18N
        selectQuery.addSelectColumn(new Column("Resources", "*")); // NO I18N
		selectQuery.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));

        selectQuery.setCriteria(criteria);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(selectQuery);
        //Create a ArrayList to contain the resources associated to the WS and send the list to JSP.
        ArrayList assetIdList = new ArrayList();
        ArrayList assetList = new ArrayList();
        if (!dataObject.isEmpty()) {
            Iterator iterator = dataObject.getRows("Resources"); // NO I18N
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Long assetId = (Long) row.get("RESOURCEID"); // NO I18N
                assetIdList.add(assetId);
                String assetName = (String) row.get("RESOURCENAME"); // NO i18N
                CommonListForm clf = new CommonListForm();
                clf.setId(assetId.toString());
                clf.setName(assetName);
                assetList.add(clf);
            }
        }
        request.setAttribute("ws_asset_list", assetList); // NO I18N
        return assetIdList;
    }

    /**
     * Rebuilds ws_asset_list from the form's associatedAssetList after a filter change, so picks
     * not yet saved stay in the selected box. An empty or missing selection returns at once and
     * leaves the attribute untouched.
     */
    private void retainSelectedAssets(ResourceConnectionForm form, HttpServletRequest request) throws Exception {
        //Retain already selected assets.
        String[] assetList = form.getAssociatedAssetList();
        if (assetList == null || assetList.length == 0) {
            return;
        }
        Criteria c = null;
        try {
            // The ids are ORed into one criteria so a single query fetches them all. For example,
            // ["5","9"] becomes RESOURCEID = 5 OR RESOURCEID = 9.
            for (int i = 0; i < assetList.length; i++) {
                Criteria assetCriteria = new Criteria(new Column("Resources", "RESOURCEID"), new Long(assetList[i]), QueryConstants.EQUAL);
                if (c == null) {
                    c = assetCriteria;
                } else {
                    c = c.or(assetCriteria);
                }
            }
            

            DataObject dObject = AssetUtil.getInstance().getAssets(c);
            //Create a ArrayList to contain the selected assets and send the list to JSP.
            ArrayList list = new ArrayList();
            if (!dObject.isEmpty()) {
                Iterator iterator = dObject.getRows("Resources");
                while (iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    Long assetId = (Long) row.get("RESOURCEID");
                    String assetName = (String) row.get("RESOURCENAME");
                    CommonListForm clf = new CommonListForm();
                    clf.setId(assetId.toString());
                    clf.setName(assetName);
                    list.add(clf);
                }
            }
            request.setAttribute("ws_asset_list", list);
        } catch (Exception e) {
            // Failures, including a non-numeric id, are only logged. No page message is added and
            // ws_asset_list is left unset.
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.fetchException");
            logger.log(Level.SEVERE, message, e);
        }
    }

    /**
     * Lists the resources of type Asset of the product componentType (all for null or "0"), only
     * those without an owner when unassigned, sorted by name, except wsIdStr itself and any asset
     * already a connection target. The result goes to complete_asset_list.
     */
    private void getAllAssets(HttpServletRequest request, String componentType, boolean unassigned, String wsIdStr) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Resources")); // NO I18N
        String[] resource = {"RESOURCEID"}; // NO I18N
        String[] componentDefId = {"COMPONENTID"}; // NO I18N
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentDefId, componentDefId, Join.LEFT_JOIN); // NO I18N
        sq.addJoin(join_CompDef);
        String[] componentTypeId = {"COMPONENTTYPEID"}; // NO I18N
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN); // NO I18N
        sq.addJoin(join_componentType);
        String[] resourceTypeId = {"RESOURCETYPEID"}; // NO I18N
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN); // NO I18N
        sq.addJoin(join_resourceType);
        // This left join attaches the ResourceConnection rows in which each resource is the
        // source. The in-memory check below therefore sees only connections whose source is itself
        // among the fetched rows.
        Join join_resourceConnection = new Join("Resources", "ResourceConnection", resource, resource, Join.LEFT_JOIN);// NO I18N
        sq.addJoin(join_resourceConnection);
        Criteria c = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL); // NO I18N
        // A product type other than "0" (all) keeps its assets only; Assets In Store (unassigned)
        // keeps those without an owner.
        if (componentType != null && !componentType.equals("0")) {
            // For example, componentType "12" with unassigned true gives TYPE = Asset AND
            // COMPONENTID = 12 AND no ResourceOwner row.
            c = c.and(new Criteria(new Column("Resources", "COMPONENTID"), new Long(componentType), QueryConstants.EQUAL)); // NO I18N
        }
        // The owner join is added only for this filter. A resource with no owner row has a null
        // ResourceOwner.RESOURCEID after the left join, which this criteria matches.
        if (unassigned) {
            sq.addJoin(new Join("Resources", "ResourceOwner", resource, resource, Join.LEFT_JOIN)); // NO I18N
            c = c.and(new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.EQUAL)); // NO I18N
        }
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("Resources", "*")); // NO I18N
        // ResourceConnection columns are selected so the connection rows land in the same
        // DataObject and can be searched per asset below.
        sq.addSelectColumn(new Column("ResourceConnection", "*")); // NO I18N
		sq.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        System.out.println(" dObject " + dObject);

        ArrayList list = new ArrayList();
        if (!dObject.isEmpty()) {

            Iterator iterator = dObject.getRows("Resources");
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Long assetId = (Long) row.get("RESOURCEID");
                // The resource itself is never offered. wsIdStr is parsed again for each row,
                // which relies on execute having already parsed it as a number.
                if (assetId.equals(new Long(wsIdStr))) {
                    continue;
                }
                //Skip assets that are already connected.
                Criteria criteria=new Criteria(new Column("ResourceConnection","CONNECTEDRESOURCEID"),assetId,QueryConstants.EQUAL);
                // getRow searches the fetched ResourceConnection rows for one that targets this
                // asset; a match drops the asset from the candidates.
                Row resoConnRow=dObject.getRow("ResourceConnection",criteria);
                System.out.println(" criteria "+criteria+" resoConnRow "+resoConnRow);

                if(resoConnRow!=null)continue;


                String assetName = (String) row.get("RESOURCENAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(assetId.toString());
                clf.setName(assetName);
                list.add(clf);
            }
        }
        request.setAttribute("complete_asset_list", list); // NO I18N
    }
    
    /**
     * Lists every ServiceDefinition not yet linked to the id as complete_service_list, unsorted,
     * in the order the rows are read. The existing links come from one extra ResourceService
     * query, and each service is checked against them in memory instead of with a query per
     * service.
     */
    private void getAllServices(HttpServletRequest request,String wsIdStr) throws Exception {
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("ServiceDefinition", (Criteria)null); // NO I18N
        System.out.println(" dObject "+dObject);
        Criteria c = new Criteria(new Column("ResourceService", "RESOURCEID"), new Long(wsIdStr), QueryConstants.EQUAL); // No I18N
        DataObject resourceServiceDO=ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceService", c);
        //Create a ArrayList to contain the services not yet connected to the WS and send the list to JSP.
        ArrayList list = new ArrayList();
        if (!dObject.isEmpty()) {
            Iterator iterator = dObject.getRows("ServiceDefinition");
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Long serviceId = (Long) row.get("SERVICEID");
                
                Criteria criteria=new Criteria(new Column("ResourceService","SERVICEID"),serviceId,QueryConstants.EQUAL);
                Row resoServRow=resourceServiceDO.getRow("ResourceService", criteria);
                System.out.println(" criteria "+criteria+" resoServRow "+resoServRow);

                 if(resoServRow!=null)continue;
                
                
                String serviceName = (String) row.get("NAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(serviceId.toString());
                clf.setName(serviceName);
                list.add(clf);
            }
        }
        request.setAttribute("complete_service_list", list);
    }

    /**
     * Builds the product filter for the page. The first entry is "-- All Assets --" with id "0",
     * which getAllAssets reads as no product filter, followed by each component id and name for
     * the Asset resource type. Later entries come in Hashtable enumeration order, which is
     * unspecified, and a null table leaves only the first entry.
     */
    private void addComponents(HttpServletRequest request) throws Exception {
        //get all the components for this resoure type.
        ArrayList list = new ArrayList();
        CommonListForm clf = new CommonListForm();
        String label = "All Assets";
		clf.setName("-- " +label + " --");
        clf.setId("0");
        list.add(clf);
        Hashtable ht = AssetUtil.getInstance().getAllComponentsForResourceType("Asset", null);
		Enumeration keys;
        Long key;
        String value;
        logger.log(Level.FINE, "Enumerating Component type : "); // NO I18N
		if (ht != null) {
			keys = ht.keys();
			while (keys.hasMoreElements()) {
				key = (Long) keys.nextElement();
				value = (String) ht.get(key);
				clf = new CommonListForm();
				clf.setName(value);
                clf.setId(key.toString());
                logger.log(Level.FINE, "Component type : {0} / {1} ", new Object[]{key, value}); // NO I18N
				list.add(clf);
			}
		}
        request.setAttribute("component_list", list); // NO I18N
    }

    /**
     * Offers the two display types. Id "0" is Assets In Store, which execute turns into the
     * unowned-only filter, and id "1" is all assets, named from the resource bundle; any id other
     * than "0" also shows owned assets.
     */
    private void addAssetTypes(HttpServletRequest request) throws Exception {
        //Contains the asset type / display type that needs to be shown in the page
        ArrayList list = new ArrayList(3);
        CommonListForm clf = new CommonListForm();
        clf.setId("0"); // NO I18N
        String name;
        name = "Assets In Store";
        clf.setName(name);
        list.add(clf);
        clf = new CommonListForm();
        clf.setId("1");
        name = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assets.all");
        clf.setName(name);
        list.add(clf);
        request.setAttribute("asset_type", list);
    }

    /**
     * Returns true only when the id is non-null and isResourcePresent returns a name. A null or
     * unknown id adds the no-workstation failure message, and a lookup exception adds a separate
     * availability message. Both return false, so the callers stop and show the plain page.
     */
    private boolean checkIfWorkstationExists(Long wsId, HttpServletRequest request) throws Exception {
        try {
            String wsName = null;
            if (wsId != null) {
                wsName = AssetUtil.getInstance().isResourcePresent(wsId);
            }
            if (wsName != null) {
                return true;
            }
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noWsMsg");
            logger.log(Level.SEVERE, message);
            ServiceDeskUtil.addFailureMessage(request, message, false);
            return false;
        } catch (Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.wsAvailabilityEx");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        return false;
    }
}
