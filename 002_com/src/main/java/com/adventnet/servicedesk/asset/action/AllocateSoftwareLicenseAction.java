/*
 * Lets a user pick one of a software's licenses for the install record of that software on one
 * workstation. Software and workstation ids come from request parameters, or from the form when
 * the parameters are absent, and are written back into the form. A save sets LICENSEID on the
 * matching SoftwareInfo row and forwards to refreshParent. Otherwise it lists the available
 * licenses as a single-page table model and forwards to showlicenses. Each exception is logged and
 * reported as a failure message, and the list page is still shown.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AllocateSoftwareLicenseForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AllocateSoftwareLicenseAction extends Action {

    private Logger logger = Logger.getLogger(AllocateSoftwareLicenseAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        }
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        AllocateSoftwareLicenseForm f = (AllocateSoftwareLicenseForm)form;
        logger.log(Level.INFO, "Form passed : {0}", f);

        String swIdStr = request.getParameter("softwareId");
        String wsIdStr = request.getParameter("workstationId");

        if (swIdStr == null) {
            swIdStr = f.getSwId();
        }
        if (wsIdStr == null) {
            wsIdStr = f.getWsId();
        }
        // Writing the ids into the form keeps them for the save post, which may arrive without the
        // parameters.
        if (swIdStr != null) {
            f.setSwId(swIdStr);
        }
        if (wsIdStr != null) {
            f.setWsId(wsIdStr);
        }
        try {
            // A missing or non-numeric software id makes new Long throw NumberFormatException,
            // which ends in the catch block and the showlicenses page.
            DataObject dObject = getSoftwareDetails(new Long(swIdStr));
            String swName = (String)dObject.getFirstRow("SoftwareList").get("SOFTWARENAME");
            request.setAttribute("Software_Name", swName);

            // Save path: only the license reference on one existing install record is changed; no
            // rows are added.
            if (f.getSave() != null) {
                String licenseId = f.getLicenseId();
                // The criteria match on both software and workstation, so they target the install
                // record of this software on this workstation.
                Criteria criteria = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), new Long(swIdStr), 0);
                criteria = criteria.and(new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), new Long(wsIdStr),
                        0));
                DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", criteria);
                // When no install record matches, nothing is updated, but the request still
                // forwards to refreshParent.
                if (swInfoDO.containsTable("SoftwareInfo")) {
                    Row swInfoRow = swInfoDO.getFirstRow("SoftwareInfo");
                    // licenseId must parse as a long; otherwise the exception skips the update and
                    // the list page is shown with the failure message.
                    swInfoRow.set("LICENSEID", new Long(licenseId));
                    swInfoDO.updateRow(swInfoRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(swInfoDO);
                }
                return mapping.findForward("refreshParent");
            }

            SelectQuery sq = getAvailableSWLicenses(swIdStr);
            CVTableModelImpl model = null;
            model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
            // The page length is set to the total count, so every available license appears on one
            // page; with 37 licenses the page length is 37.
            long itemsCount = model.getTotalRecordsCount();
            model.setPageLength(itemsCount);
            request.setAttribute("recordCount", itemsCount);
            request.setAttribute("availableLicenseModel", model);
            System.out.println("modellllllll " + model);
        } catch (Exception e) {
            String message = "Exception while trying to available licenses.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, false);
        }
        return mapping.findForward("showlicenses");
    }

    /**
     * AssetUtil supplies the resource ids of the licenses available for the software. The query
     * limits Resources to those ids and joins ComponentDefinition, then PurchaseLot,
     * PurchaseOrderExt and PurchaseOrder. The four selected columns are aliased to their own names
     * for the table model.
     */
    private SelectQuery getAvailableSWLicenses(String swId) throws Exception {
        List licensesList = AssetUtil.getInstance().getAvailableSoftwareLicenses(new Long(swId));

        SelectQuery sqy = new SelectQueryImpl(new Table("Resources"));

        String[] base = {"COMPONENTID"};
        String[] derived = {"COMPONENTID"};
        Join j1 = new Join("Resources", "ComponentDefinition", base, derived, 1);
        sqy.addJoin(j1);

        String[] purchaseLotId = {"PURCHASELOTID"};
        Join j4 = new Join("Resources", "PurchaseLot", purchaseLotId, purchaseLotId, 1);
        sqy.addJoin(j4);

        String[] purchaseOrderExtId = {"PURCHASEORDEREXTID"};
        Join j5 = new Join("PurchaseLot", "PurchaseOrderExt", purchaseOrderExtId, purchaseOrderExtId,
                1);
        sqy.addJoin(j5);

        String[] purchaseOrderId = {"PURCHASEORDERID"};
        Join j6 = new Join("PurchaseOrderExt", "PurchaseOrder", purchaseOrderId, purchaseOrderId, 1);
        sqy.addJoin(j6);

        Criteria cri = new Criteria(new Column("Resources", "RESOURCEID"), licensesList.toArray(), 8);
        sqy.setCriteria(cri);

        sqy.addSelectColumn(new Column("Resources", "RESOURCEID", "RESOURCEID"));
        sqy.addSelectColumn(new Column("Resources", "RESOURCENAME", "RESOURCENAME"));
        sqy.addSelectColumn(new Column("ComponentDefinition", "COMMENTS", "COMMENTS"));
        sqy.addSelectColumn(new Column("PurchaseOrder", "POCUSTOMID", "POCUSTOMID"));
        return sqy;
    }

    /**
     * Same SoftwareList lookup by SOFTWAREID as for the name shown above.
     */
    private DataObject getSoftwareDetails(Long swId) throws Exception {
        Row row = new Row("SoftwareList");
        row.set("SOFTWAREID", swId);
        return ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList", row);
    }
}
