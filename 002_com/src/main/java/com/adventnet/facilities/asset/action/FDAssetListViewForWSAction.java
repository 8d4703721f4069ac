/*
 * Struts action that fills the request for a detail page about one resource, whose id comes from
 * the wsId parameter. It first works out whether the id is a workstation, an asset or, failing
 * both, a component. Unless another action forwarded here, it stores a paged table model of the
 * resource's assets. The four private helpers then run in turn, each querying the persistence
 * layer and storing an id-to-name Hashtable as its own request attribute; they share nothing but
 * the request. Any exception inside the try block becomes a logged failure message, and the action
 * still picks a forward and returns.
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
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetListViewForWSForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class FDAssetListViewForWSAction extends Action {

    /**
     * One logger shared by every instance of the action, named after the class.
     */
    private static Logger logger = Logger.getLogger(FDAssetListViewForWSAction.class.getName());

    /**
     * Loads the asset list of a workstation along with its connected assets,
     * connected services, managed software and contained components.
     */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        // Set before the try block, so the tab name is present even when loading later fails.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        AssetListViewForWSForm assetForm = (AssetListViewForWSForm) form;
        try {

            // The Long constructor throws NumberFormatException when wsId is missing or not
            // numeric. The catch below handles it, so none of the attributes set inside the try
            // are stored, but the forward still happens.
            Long wsId = new Long(request.getParameter("wsId"));
            // At most one flag ends up true. The asset check runs only for non-workstations, and
            // anything that is neither is marked as a component without a further check. For
            // example, an id that is an asset but not a workstation gives false, true, false.
            boolean isWorkstation = false, isAsset = false, isComponent = false;
            isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
            if (!isWorkstation) {
                isAsset = AssetUtil.getInstance().isAsset(wsId);
                if (!isAsset) {
                    isComponent = true;
                }
            }
            request.setAttribute("isWorkstation", new Boolean(isWorkstation));
            request.setAttribute("isAsset", new Boolean(isAsset));
            request.setAttribute("isComponent", new Boolean(isComponent));
            request.setAttribute("searchModule", "Asset");

            // When another action has set forwardedFrom, the table model step is skipped and only
            // the four lists below are loaded.
            String forwardedFrom = (String) request.getAttribute("forwardedFrom");
            logger.log(Level.INFO, "forwardedFrom attribute in FDAssetListViewForWSAction : {0}", forwardedFrom);
            if (forwardedFrom == null) {
                logger.log(Level.FINE, "IS_FIRST in FDAssetListViewForWSAction ------- {0}", request.getAttribute("IS_FIRST"));
                logger.log(Level.FINE, "FROM_INDEX in FDAssetListViewForWSAction ------- {0}", request.getAttribute("FROM_INDEX"));
                logger.log(Level.FINE, "TO_INDEX in FDAssetListViewForWSAction ------- {0}", request.getAttribute("TO_INDEX"));
                SelectQueryUtil selectQueryUtil = SelectQueryUtil.getInstance();
                // The cast assumes getAssetForWSCVModel returns a CVTableModelImpl. A null model
                // simply leaves listAssetForWS unset.
                CVTableModelImpl model = (CVTableModelImpl) selectQueryUtil.getAssetForWSCVModel(wsId);
                logger.log(Level.FINE, "modeeeeel : {0}", model);
                if (model != null) {
                    request.setAttribute("listAssetForWS", model);
                }

                // The paging bounds arrive as String request attributes. When FROM_INDEX is set,
                // TO_INDEX must also be numeric, because both are parsed with the Long
                // constructor. A failed parse lands in the catch below.
                String startIndex = (String) request.getAttribute("FROM_INDEX");
                String endIndex = (String) request.getAttribute("TO_INDEX");
                if (model != null && startIndex != null) {
                    logger.log(Level.FINE, "Setting range {0} <-> {1}", new Object[]{startIndex, endIndex});
                    model.showRange(new Long(startIndex), new Long(endIndex));
                } else if (model != null) {
                    logger.log(Level.FINE, "startIndex - {0}", "" + model.getStartIndex());
                    logger.log(Level.FINE, "endIndex - {0}", "" + model.getEndIndex());
                    model.showRange(model.getStartIndex(), model.getEndIndex());
                }

            }
            // These helpers run whether or not the action was forwarded here. Their exceptions
            // propagate out to the catch below, so a failure in one skips the ones after it.
            getConnectedAssets(request, wsId);
            getConnectedServices(request, wsId);
            // Managed software is only looked up for workstations. For assets and components,
            // ContainedSoftware is never set.
            if (isWorkstation) {
                getSoftwareList(request, wsId);
            }

            getComponentsList(request, wsId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Problem while fetching asset list for workstation.", e);
            String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
            ServiceDeskUtil.addFailureMessage(request, errMsg, true);
        }
        // Set after the catch, so the options list is present on both the success and the failure
        // path.
        request.setAttribute("optionsList", ServiceDeskUtil.getArrayListForView());
        String forward = "assetListViewForWS";
        // Only the presence of reloadWsDetails matters; its value is never read. operation_success
        // is copied from parameter to attribute only on this reload path.
        String refreshResource = request.getParameter("reloadWsDetails");
        if (refreshResource != null) {
            forward = "reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if (operation_success != null) {
                request.setAttribute("operation_success", operation_success);
            }

        }
        return (mapping.findForward(forward));

    }

    /**
     * Merges three queries into one Hashtable keyed by resource id. A resource found by more than
     * one query keeps a single entry. Hashtable keeps no order, so the name sort in each query
     * does not carry into the map. Hashtable also rejects null keys and values, so a null id or
     * name throws.
     */
    private void getConnectedAssets(HttpServletRequest request, Long wsId) throws Exception {

        Hashtable connectedAssets = new Hashtable();

        // First direction: connections whose RESOURCEID is this resource. Resources is joined on
        // CONNECTEDRESOURCEID, so the names read are those of the resources at the other end.
        SelectQuery sq = new SelectQueryImpl(new Table("ResourceConnection"));
        String resource[] = {"RESOURCEID"};
        String connectedResourceId[] = {"CONNECTEDRESOURCEID"};
        Join join_ResourceConnection = new Join("ResourceConnection", "Resources", connectedResourceId, resource, Join.LEFT_JOIN);
        sq.addJoin(join_ResourceConnection);
        Criteria c = new Criteria(new Column("ResourceConnection", "RESOURCEID"), wsId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addSelectColumn(new Column("ResourceConnection", "*"));
        sq.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator resourceRows = dObject.getRows("Resources");
        while (resourceRows.hasNext()) {
            Row resourceRow = (Row) resourceRows.next();
            Long resourceId = (Long) resourceRow.get("RESOURCEID");
            String resourceName = (String) resourceRow.get("RESOURCENAME");
            connectedAssets.put(resourceId, resourceName);
        }

        // Reverse direction: connections whose CONNECTEDRESOURCEID is this resource. Resources is
        // joined on RESOURCEID, so connections in both directions are collected.
        sq = new SelectQueryImpl(new Table("ResourceConnection"));
        join_ResourceConnection = new Join("ResourceConnection", "Resources", resource, resource, Join.LEFT_JOIN);
        sq.addJoin(join_ResourceConnection);
        c = new Criteria(new Column("ResourceConnection", "CONNECTEDRESOURCEID"), wsId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addSelectColumn(new Column("ResourceConnection", "*"));
        sq.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        resourceRows = dObject.getRows("Resources");
        while (resourceRows.hasNext()) {
            Row resourceRow = (Row) resourceRows.next();
            Long resourceId = (Long) resourceRow.get("RESOURCEID");
            String resourceName = (String) resourceRow.get("RESOURCENAME");
            connectedAssets.put(resourceId, resourceName);
        }

        // Third source: resources associated to this one through
        // ResourceAssociation.ASSTTORESOURCEID. The chain goes ComponentDefinition, then
        // ComponentType, then ResourceType, so each row can be filtered by its type name.
        // ResourceCategory is joined, but no criterion or selected column uses it.
        sq = new SelectQueryImpl(new Table("ResourceAssociation"));
        Join join_ResourceAssociation = new Join("ResourceAssociation", "Resources", resource, resource, Join.LEFT_JOIN);
        sq.addJoin(join_ResourceAssociation);
        String base[] = {"COMPONENTID"};
        String derived[] = {"COMPONENTID"};
        Join j1 = new Join("Resources", "ComponentDefinition", base, derived, Join.LEFT_JOIN);
        sq.addJoin(j1);
        String componentTypeId[] = {"COMPONENTTYPEID"};
        Join j2 = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sq.addJoin(j2);
        String resourceTypeId[] = {"RESOURCETYPEID"};
        Join j3 = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sq.addJoin(j3);
        String resourceCategoryId[] = {"RESOURCECATEGORYID"};
        Join j4 = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
        sq.addJoin(j4);

        c = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL);

        // Keeps only associated resources whose ResourceType TYPE is "Asset". The same join chain
        // filtered on "Component" feeds getComponentsList.
        c = c.and(new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
        dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        resourceRows = dObject.getRows("Resources");
        while (resourceRows.hasNext()) {
            Row resourceRow = (Row) resourceRows.next();
            Long resourceId = (Long) resourceRow.get("RESOURCEID");
            String resourceName = (String) resourceRow.get("RESOURCENAME");
            connectedAssets.put(resourceId, resourceName);
        }

        request.setAttribute("ConnectedAssets", connectedAssets);

    }

    /**
     * Lists services linked to the resource through ResourceService, as a Hashtable from SERVICEID
     * to the service NAME. It is stored under ConnectedServices.
     */
    private void getConnectedServices(HttpServletRequest request, Long wsId) throws Exception {

        Hashtable connectedServices = new Hashtable();

        SelectQuery sq = new SelectQueryImpl(new Table("ResourceService"));
        String serviceId[] = {"SERVICEID"};
        String resourceServiceId[] = {"SERVICEID"};
        Join join_resourceService = new Join("ResourceService", "ServiceDefinition", resourceServiceId, serviceId, Join.LEFT_JOIN);
        sq.addJoin(join_resourceService);
        Criteria c = new Criteria(new Column("ResourceService", "RESOURCEID"), wsId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("ServiceDefinition", "*"));
        sq.addSortColumn(new SortColumn(new Column("ServiceDefinition", "NAME"), true));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator serviceDefRows = dObject.getRows("ServiceDefinition");
        while (serviceDefRows.hasNext()) {
            Row serviceDefRow = (Row) serviceDefRows.next();
            Long servId = (Long) serviceDefRow.get("SERVICEID");
            String serviceName = (String) serviceDefRow.get("NAME");
            connectedServices.put(servId, serviceName);
        }


        request.setAttribute("ConnectedServices", connectedServices);

    }

    /**
     * Collects software recorded for the workstation in SoftwareInfo and joins it through
     * SoftwareList to SoftwareType. Only rows whose type is "Managed" are kept, as a Hashtable
     * from SOFTWAREID to SOFTWARENAME under ContainedSoftware.
     */
    private void getSoftwareList(HttpServletRequest request, Long wsId) throws Exception {

        Hashtable softwareList = new Hashtable();

        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareInfo"));
        String softwareId[] = {"SOFTWAREID"};
        Join join_softwareList = new Join("SoftwareInfo", "SoftwareList", softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(join_softwareList);
        String softwareTypeId[] = {"SOFTWARETYPEID"};
        Join join_softwareType = new Join("SoftwareList", "SoftwareType", softwareTypeId, softwareTypeId, Join.LEFT_JOIN);
        sq.addJoin(join_softwareType);


        Criteria c = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
        c = c.and(new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL));
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("SoftwareList", "*"));
        sq.addSortColumn(new SortColumn(new Column("SoftwareList", "SOFTWARENAME"), true));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator softwareListRows = dObject.getRows("SoftwareList");
        while (softwareListRows.hasNext()) {
            Row softwareListRow = (Row) softwareListRows.next();
            Long softId = (Long) softwareListRow.get("SOFTWAREID");
            String softwareName = (String) softwareListRow.get("SOFTWARENAME");
            softwareList.put(softId, softwareName);
        }


        request.setAttribute("ContainedSoftware", softwareList);
    }

    /**
     * Builds the ContainedComponents map from component id to a display name that carries the
     * count from the association row.
     */
    private void getComponentsList(HttpServletRequest request, Long wsId) throws Exception {

        Thread.dumpStack();
        logger.log(Level.INFO, "wsId:::::::{0}", wsId);
        Hashtable containedComponents = new Hashtable();

        // Uses the same join chain as the association query in getConnectedAssets, but also
        // selects ResourceAssociation columns so each component's ASSETCOUNT can be read.
        SelectQuery sq = new SelectQueryImpl(new Table("ResourceAssociation"));
        String resource[] = {"RESOURCEID"};
        Join join_ResourceAssociation = new Join("ResourceAssociation", "Resources", resource, resource, Join.LEFT_JOIN);
        sq.addJoin(join_ResourceAssociation);
        String base[] = {"COMPONENTID"};
        String derived[] = {"COMPONENTID"};
        Join j1 = new Join("Resources", "ComponentDefinition", base, derived, Join.LEFT_JOIN);
        sq.addJoin(j1);
        String componentTypeId[] = {"COMPONENTTYPEID"};
        Join j2 = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sq.addJoin(j2);
        String resourceTypeId[] = {"RESOURCETYPEID"};
        Join j3 = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sq.addJoin(j3);
        String resourceCategoryId[] = {"RESOURCECATEGORYID"};
        Join j4 = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
        sq.addJoin(j4);

        Criteria c = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, QueryConstants.EQUAL);
        c = c.and(new Criteria(new Column("ResourceType", "TYPE"), "Component", QueryConstants.EQUAL));
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("Resources", "*"));
        sq.addSelectColumn(new Column("ResourceAssociation", "*"));
        sq.addSortColumn(new SortColumn(new Column("Resources", "RESOURCENAME"), true));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "dObject:::::::::::::::{0}", dObject);
        Hashtable compHash = new Hashtable();
        // First pass over the association rows builds a map from component id to count. With no
        // association rows, the map stays empty and every component later shows 0. If two rows
        // share a RESOURCEID, the one read last wins.
        if (dObject.containsTable("ResourceAssociation")) {
            Iterator rows = dObject.getRows("ResourceAssociation");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long rId = (Long) row.get("RESOURCEID");
                // A missing ASSETCOUNT counts as 1, not 0.
                Long compcount = 1L;
                if (row.get("ASSETCOUNT") != null) {
                    compcount = (Long) row.get("ASSETCOUNT");
                }
                compHash.put(rId, compcount);
            }
        }
        logger.log(Level.INFO, "compHash::::::{0}", compHash);
        Iterator resourceRows = dObject.getRows("Resources");
        while (resourceRows.hasNext()) {
            Row resourceRow = (Row) resourceRows.next();
            Long resourceId = (Long) resourceRow.get("RESOURCEID");
            String resourceName = (String) resourceRow.get("RESOURCENAME");
            // A component with no entry in compHash shows 0. For example, "RAM" whose row holds
            // ASSETCOUNT 2 becomes "RAM (2)". A null ASSETCOUNT gives "RAM (1)", and no
            // association row gives "RAM (0)".
            Long assetCount = 0L;
            if (compHash.get(resourceId) != null) {
                assetCount = (Long) compHash.get(resourceId);
            }
            resourceName = resourceName + " (" + assetCount + ")";
            containedComponents.put(resourceId, resourceName);
        }

        request.setAttribute("ContainedComponents", containedComponents);
    }
}
