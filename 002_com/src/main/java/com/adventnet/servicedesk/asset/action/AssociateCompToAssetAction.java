/*
 * Handles the screen where component resources are attached to, or detached from, a parent
 * resource identified by a workstation id. Each request first checks permission, resolves the
 * return page and the id from the request or the form, classifies the resource, and confirms it
 * exists. A save or disassociate-all request changes associations inside a user transaction and
 * then forwards to the return page with a reload flag. Any other request fills the ws_asset_list,
 * complete_asset_list, component_list and asset_type request attributes and shows the association
 * form. The form object carries the id, filters and checked selections between requests.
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

/**
 * Struts normally shares one Action instance across requests, so per-request data is kept in
 * locals, the form and request attributes, never in fields.
 */
public class AssociateCompToAssetAction extends Action {

    private Logger logger = Logger.getLogger(AssociateCompToAssetAction.class.getName());
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The permission check comes before any form or database work, so a user without
        // "ModifyInventoryWS" gets the AuthError forward and nothing is read or changed.
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        } else {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        }
        AssociateAssetToWsForm f = (AssociateAssetToWsForm) form;
        logger.log(Level.INFO, "Form passed : {0}", f);
        // A non-empty request parameter wins over the form value. It is written back to the form
        // so later posts keep it, and it is later used as the forward name after a save or
        // disassociate-all.
        String resourcePage = request.getParameter("resourcePage");
        if (resourcePage==null || resourcePage.equals("")){
            resourcePage=f.getResourcePage();
        }
        if(resourcePage!=null) {
            f.setResourcePage(resourcePage);
        }
        System.out.println("ResourcePageeeeeeee "+resourcePage);
        // Unlike resourcePage, only a null parameter falls back to the form, so an empty
        // "workstationId" parameter stays empty.
        String wsIdStr = request.getParameter("workstationId");
        logger.log(Level.FINE, "Value of workstation id as parameter : {0}", wsIdStr);
        if (wsIdStr == null) {
            wsIdStr = f.getWsId();
        }
        // With a null id, checkIfWorkstationExists skips the lookup and returns false after adding
        // the noWsMsg failure message, so an empty or missing id always ends here on the form.
        if ((wsIdStr == null || wsIdStr.equals("")) && !checkIfWorkstationExists(null, request)) {
            return mapping.findForward("show_association_form");
        }
        // A non-numeric id throws NumberFormatException here, and execute does not catch it.
        Long wsId = new Long(wsIdStr);
            try {
                // The checks run in order: isAsset is consulted only when the resource is not a
                // workstation, and the component flag is set only when both checks fail. If a
                // lookup throws, none of the three attributes is set and processing continues.
                boolean isWorkstation = false;
                boolean isAsset =false;
                boolean isComponent = false;
                isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
                if(!isWorkstation){
                    isAsset = AssetUtil.getInstance().isAsset(wsId);
                    if(!isAsset){
                        isComponent=true;
                    }
                }
                request.setAttribute("isWorkstation", new Boolean(isWorkstation));
                request.setAttribute("isAsset", new Boolean(isAsset));
                request.setAttribute("isComponent", new Boolean(isComponent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Now checked with the real id; an unknown resource adds the noWsMsg failure message and
        // shows the form again.
        if (!checkIfWorkstationExists(wsId, request)) {
            return mapping.findForward("show_association_form");
        }
        System.out.println("getSave "+f.getSave());
        // Save takes priority when both buttons are set. The handlers report only through request
        // messages, so the forward happens whether or not they succeeded. For wsId 42, a forward
        // path P becomes P?wsId=42&reloadWsDetails=true.
        if (f.getSave() != null) {
            handleSave(f, request);
            ActionForward af = mapping.findForward(resourcePage);
            String path = af.getPath();
            path = path + "?wsId=" + wsId+"&reloadWsDetails=true";
            af = new ActionForward(path);
            return af;
        } else if (f.getDisassociateAll() != null) {
            handleDisassociateAll(f, request);
            ActionForward af = mapping.findForward(resourcePage);
            String path = af.getPath();
            path = path + "?wsId=" + wsId+"&reloadWsDetails=true";
            af = new ActionForward(path);
            return af;
        }
        // Opened with a workstation id, so load the initial association data.
        if (request.getParameter("workstationId") != null) {
            try {
                // From the workstation id param the value will be in wsId.
                 f.setWsId(wsIdStr);
                // Get all assets for the specified workstation.
                getAssetsForWorkstation(wsId, request);
                // Add all components.
                addComponents(request);
                // Preselect the component matching the software name, if any.
                String swName = request.getParameter("swName");
                String swIdStr = null;
                Long swId = null;
                if (swName != null) {
                    logger.log(Level.INFO, "Asset association invoked from SW details page : {0}", swName);
                    swId = AssetUtil.getInstance().getComponentID(swName);
                    logger.log(Level.INFO, "Asset Id equal to software : {0} : {1}", new Object[]{swName, swId});
                    if (swId != null) {
                        f.setProductType(swId.toString());
                        swIdStr = swId.toString();
                    } else {
                        logger.log(Level.INFO, "No asset exists for the software : {0}.", swName);
                        f.setProductType("0");
                    }
                } else {
                    logger.log(Level.INFO, "Asset association not invoked from SW details page.");
                    f.setProductType("0");
                }
                // The first view always lists only unassigned components, which matches
                // displayType "0" below.
                getAllAssets(request, swIdStr, true, wsIdStr);
                addAssetTypes(request);
                // "0" is the "Components In Store" option built by addAssetTypes.
                f.setDisplayType("0");
            }
            catch (Exception e) {
                // Attributes set before the failure remain, and the form is still shown with a
                // localized failure message.
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        } else {
            try {
                // Only displayType "0" restricts the list to unassigned components; "1" or any
                // other value lists all components.
                String assetType = f.getDisplayType();
                boolean showUnAssigned = false;
                // If in store assets, then need to show unassigned asset.
                if (assetType.equals("0")) {
                    showUnAssigned = true;
                }
                String productType = f.getProductType();
                getAllAssets(request, productType, showUnAssigned, wsIdStr);
                // Need to retain all those checked from the form.
                retainSelectedAssets(f, request);
                addComponents(request);
                addAssetTypes(request);
                logger.log(Level.FINE, "Value of the form before returning : {0}", f);
            }
            catch (Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.ownerException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }
        return mapping.findForward("show_association_form");
    }
    
    /**
     * Moves every component associated with the form's resource to the "In Store" state, all
     * within one user transaction. The returned forward name is not used by execute.
     */
    private String handleDisassociateAll(AssociateAssetToWsForm form, HttpServletRequest request) throws Exception {
        String wsIdStr = form.getWsId();
        Long wsId = new Long(wsIdStr);
        
        // The join chain ResourceAssociation → Resources → ComponentDefinition → ComponentType →
        // ResourceType lets the query filter on the child's resource type. The joins are LEFT, but
        // the TYPE = "Component" criterion drops rows whose chain does not reach a ResourceType.
        SelectQueryImpl sql=new SelectQueryImpl(new Table("ResourceAssociation"));
        String[] resourceId={"RESOURCEID"};
        Join resourceJoin = new Join("ResourceAssociation","Resources",resourceId,resourceId,Join.LEFT_JOIN);
        sql.addJoin(resourceJoin);
        String[] componentId={"COMPONENTID"};
        Join compDefJoin = new Join("Resources","ComponentDefinition",componentId,componentId,Join.LEFT_JOIN);
        sql.addJoin(compDefJoin);
        String[] componentTypeId={"COMPONENTTYPEID"};
        Join compTypeJoin = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,Join.LEFT_JOIN);
        sql.addJoin(compTypeJoin);
        String[] resourceTypeId={"RESOURCETYPEID"};
        Join resoTypeJoin = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,Join.LEFT_JOIN);
        sql.addJoin(resoTypeJoin);
        
        Criteria cc = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL);
        cc=cc.and(new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL));
        sql.setCriteria(cc);
        // Only association columns are fetched, and RESOURCEID in each row is the child resource
        // that gets moved.
        sql.addSelectColumn(new Column("ResourceAssociation","*"));
        
        DataObject resoAssoDO=null;
        try {
            // The read happens before the transaction begins, so only the state changes run inside
            // it.
            resoAssoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            ResourcesUtil.getInstance().getUserTransaction().begin();
            if(resoAssoDO.containsTable("ResourceAssociation")){
                Iterator it = resoAssoDO.getRows("ResourceAssociation");
                while(it.hasNext()){
                    Row resoAssoRow = (Row)it.next();
                    Long rId = (Long)resoAssoRow.get("RESOURCEID");
                    Long inStoreStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                    // handleSave passes true as the last argument for the same "In Store"
                    // transition; this path passes false.
                    AssetUtil.getInstance().handleState(rId, inStoreStateId, userID, false);
                }
            }
            ResourcesUtil.getInstance().getUserTransaction().commit();
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.disassociatedMsg");
            ServiceDeskUtil.addSuccessMessage(request, message);
        } catch (Exception e) {
            // Exceptions from the read and from each state change all land here. Only a localized
            // message is added, and the exception itself is not logged.
            ServiceDeskUtil.rollback("Exception while rolling back transaction, associating components to Assets.");
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.disAssocException");
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        return "show_association_form";
    }

    /**
     * When nothing is checked, nothing changes: the noAssetSelected text is logged at SEVERE but
     * shown as a success message. Clearing every association goes through handleDisassociateAll
     * instead.
     */
    private String handleSave(AssociateAssetToWsForm form, HttpServletRequest request) throws Exception {
        String wsIdStr = form.getWsId();
        Long wsId = new Long(wsIdStr);
        Criteria c = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL);
        // First get all the passed assets
        String passedAssetList[] = form.getAssociatedAssetList();
        if ((passedAssetList == null) || (passedAssetList.length == 0)) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noAssetSelected");
            logger.log(Level.SEVERE, message);
            ServiceDeskUtil.addSuccessMessage(request, message);
            return "show_association_form";
        } else {
            c = null;
            try {
                // The returned ids are the components now attached; the call also resets
                // ws_asset_list. Each selected id is removed from this list, so what remains is
                // attached but unselected. For example, with attached [5, 7, 9] and selected [7,
                // 11], ids 7 and 11 go through handleAssociationChange and ids 5 and 9 go back to
                // store.
                List attachedComponents = getAssetsForWorkstation(wsId, request);
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                ResourcesUtil.getInstance().getUserTransaction().begin();
                for (int i = 0; i < passedAssetList.length; i++) {
                    Long assetId = new Long(passedAssetList[i]);
                    // assetId is a Long, so List.remove(Object) is chosen and removes by equality,
                    // not by index. An id that was not attached is simply not found.
                    attachedComponents.remove(assetId);
                    System.out.println("componenttttttttt "+assetId);
                    Long inUseStateId = AssetUtil.getInstance().getAssetStateId("In Use");
                    AssetUtil.getInstance().handleAssociationChange(assetId, wsIdStr, userID);
                }
                // Components no longer selected go back to store.
                for(int j=0; j<attachedComponents.size();j++){
                    Long attachedComponentId = (Long) attachedComponents.get(j);
                    Long inStoreStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                    AssetUtil.getInstance().handleState(attachedComponentId, inStoreStateId, userID, true);
                }
                ResourcesUtil.getInstance().getUserTransaction().commit();
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assetsAssociated");
                ServiceDeskUtil.addSuccessMessage(request, message);
            }
            catch (DataAccessException dae) {
              AssetUtil.rollback();
              logger.log(Level.SEVERE, "Exception occurred.", dae);
              Hashtable ht = new Hashtable();
              ht.put("ER_NO_REFERENCED_ROW", "One of the selected asset does not exist.  Hence cannot associate asset[s] with workstation.");
              ht.put("Default_Message", "Database exception while associating asset[s] with workstation.");
              AssetUtil.handleException(dae.getErrorCode(), request, ht);
            }
            catch (Exception e) {
                AssetUtil.rollback();
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.assocException");
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }
        return "show_association_form";
    }

    /**
     * Returns the ids of the components associated with wsId and also stores them as ws_asset_list
     * entries. Both outputs follow the same order, sorted by RESOURCENAME. With no match, both are
     * empty lists, not null. The returned list is a mutable ArrayList, which handleSave relies on
     * when it removes selected ids.
     */
    private List getAssetsForWorkstation(Long wsId, HttpServletRequest request) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceAssociation"));
        String resourceId[] = {"RESOURCEID"};
        Join join = new Join("ResourceAssociation", "Resources", resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        String componentDefId[] = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentDefId, componentDefId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_CompDef);
        String componentTypeId[] = {"COMPONENTTYPEID"};
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_componentType);
        String resourceTypeId[] = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceType);
        // The TYPE criterion limits the result to children whose resource type is "Component",
        // using the same join chain as handleDisassociateAll.
        Criteria c = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL);
        c = c.and(new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL));
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
        sqImpl.setCriteria(c);
        List rIdList = new ArrayList();
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        ArrayList list = new ArrayList();
        if (!dObject.isEmpty()) {
            Iterator iterator = dObject.getRows("Resources");
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Long assetId = (Long) row.get("RESOURCEID");
                rIdList.add(assetId);
                String assetName = (String) row.get("RESOURCENAME");
                CommonListForm clf = new CommonListForm();
                clf.setId(assetId.toString());
                clf.setName(assetName);
                list.add(clf);
            }
        }
        request.setAttribute("ws_asset_list", list);
        return rIdList;
    }

    /**
     * Rebuilds ws_asset_list from the ids checked in the form, so a redisplay shows the user's
     * pending selection rather than the stored associations.
     */
    private void retainSelectedAssets(AssociateAssetToWsForm form, HttpServletRequest request) throws Exception {
        // First get all the passed assets
        String assetList[] = form.getAssociatedAssetList();
        if ((assetList == null) || (assetList.length == 0)) {
            return;
        } else {
            // Get all the assets whose ids are passed from the form.
            Criteria c = null;
            try {
                // The criteria are chained with OR, so ids "3" and "8" give RESOURCEID = 3 OR
                // RESOURCEID = 8. The first id seeds the chain because c starts as null.
                for (int i = 0; i < assetList.length; i++) {
                    Criteria c1 = new Criteria(new Column("Resources", "RESOURCEID"), new Long(assetList[i]), QueryConstants.EQUAL);
                    if (c == null) {
                        c = c1;
                    } else {
                        c = c.or(c1);
                    }
                }
                DataObject dObject = AssetUtil.getInstance().getAssets(c);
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
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.fetchException");
                logger.log(Level.SEVERE, message, e);
            }
        }
    }

    /**
     * Builds complete_asset_list by ANDing the optional filters with the type check. For example,
     * componentType "12" with unassigned true gives COMPONENTID = 12 AND ResourceOwner.RESOURCEID
     * = null AND TYPE = "Component". A null or "0" componentType adds no component filter.
     */
    private void getAllAssets(HttpServletRequest request, String componentType, boolean unassigned, String wsIdStr) throws Exception {
        Criteria c = null;
        //Set the component type criteria only if the component is not equal to 0(All Component).
        if (componentType != null && ( !componentType.equals("0"))) {
            c = new Criteria(new Column("Resources", "COMPONENTID"), new Long(componentType), QueryConstants.EQUAL);
        }        
        if (unassigned) {
            // This compares the left-joined ResourceOwner.RESOURCEID with null, so it depends on
            // join j1 below being present.
            Criteria c1 = new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.EQUAL);
            if (c != null) {
                c = c.and(c1);
            } else {
                c = c1;
            }
        }
        SelectQuery sq = new SelectQueryImpl(new Table("Resources"));

        String[] resource = {"RESOURCEID"};

        String[] derived = {"ASSTTORESOURCEID"};
        Join j1 = new Join("Resources", "ResourceOwner", resource, resource, Join.LEFT_JOIN);
        sq.addJoin(j1);
        // Resources.RESOURCEID is matched to ASSTTORESOURCEID, so this join brings in associations
        // where the listed resource is the parent. Only Resources rows are read back into the
        // list.
        Join j2 = new Join("Resources", "ResourceAssociation", resource, derived, Join.LEFT_JOIN);
        sq.addJoin(j2);
        
        String componentDefId[] = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentDefId, componentDefId, Join.LEFT_JOIN);
        sq.addJoin(join_CompDef);
        String componentTypeId[] = {"COMPONENTTYPEID"};
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_componentType);
        String resourceTypeId[] = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_resourceType);

        // The type criterion is always applied, so the list never leaves the Component resource
        // type, whether or not other filters were set.
        if (c != null) {
            c = c.and(new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL));
        } else {
            c = new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL);
        }
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addSelectColumn(new Column("ResourceAssociation", "*"));
        sq.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        System.out.println(" dObject "+dObject);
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
        request.setAttribute("complete_asset_list", list);
        return;
    }

    /**
     * The first entry has id "0", the value getAllAssets reads as "no component filter". The
     * remaining entries come from a Hashtable keyed by component id, so their order after the
     * first entry follows Hashtable enumeration and is not sorted. A null table leaves only the
     * "All" entry.
     */
    private void addComponents(HttpServletRequest request) throws Exception {
        ArrayList list = new ArrayList();
        CommonListForm clf = new CommonListForm();
        String str = "-- All Components --";
        clf.setName(str);
        clf.setId("0");
        list.add(clf);
        Hashtable ht = AssetUtil.getInstance().getAllComponentsForResourceType("Component", null);
        logger.log(Level.FINE, "Enumerating Component type : ");
        if (ht != null) {
            for (Enumeration keyEnum = ht.keys(); keyEnum.hasMoreElements();) {
            Long key = (Long) keyEnum.nextElement();
            String value = (String) ht.get(key);
            clf = new CommonListForm();
            clf.setName(value);
            clf.setId(key.toString());
            logger.log(Level.FINE, "Component type : {0} / {1} ", new Object[]{key, value});
            list.add(clf);
            }
        }
        request.setAttribute("component_list", list);
    }

    /**
     * The ids "0" and "1" are the displayType values execute tests. Only the "0" label is fixed
     * text; the "1" label comes from the resource bundle.
     */
    private void addAssetTypes(HttpServletRequest request) throws Exception {
        ArrayList list = new ArrayList(3);
        CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String str = "Components In Store";
        clf.setName(str);
        list.add(clf);
        clf = new CommonListForm();
        clf.setId("1");
        str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assets.all");
        clf.setName(str);
        list.add(clf);
        request.setAttribute("asset_type", list);
    }

    /**
     * Returns true only when a non-null id resolves to a non-null name. A null id or an unknown
     * resource adds noWsMsg with flag false. A lookup exception is logged with its trace and adds
     * wsAvailabilityEx with flag true. Either failure returns false.
     */
    private boolean checkIfWorkstationExists(Long wsId, HttpServletRequest request) throws Exception {
        try {
            String wsName = null;
            if (wsId != null) {
                wsName = AssetUtil.getInstance().isResourcePresent(wsId);
            }
            if (wsName != null) {
                return true;
            } else {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.noWsMsg");
                logger.log(Level.SEVERE, message);
                ServiceDeskUtil.addFailureMessage(request, message, false);
                return false;
            }
        } catch (Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assocAssetAction.wsAvailabilityEx");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
            return false;
        }
    }

}
