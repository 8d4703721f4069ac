/*
 * Handles the add-software-license form for one software: it checks permission, finds the software
 * id, fills the vendor and license-type dropdown lists, and then either saves the submitted
 * licenses or shows the form with the software's name. The software id comes from the request
 * parameter, or from the form when the parameter is absent. It is written back into the form, so
 * the next submit still carries it. On submit, one user transaction finds or creates the component
 * linked to the software, lets AddSWLicenseAction store the licenses and recomputes the software's
 * compliance type before it commits. Any exception in that work rolls back and shows a failure
 * message.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AddSWLicenseForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddSoftwareLicenseAction extends Action {

    private Logger logger = Logger.getLogger(AddSoftwareLicenseAction.class.getName());

    /**
     * Returns AuthError without permission, refreshParent after a successful save, and
     * show_sw_form in every other case, including each failure path.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        }
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        AddSWLicenseForm f = (AddSWLicenseForm)form;
        logger.log(Level.INFO, "Form passed : {0}", f);
        // The request parameter wins over the form value; the form supplies the id when the form
        // posts back without the parameter.
        String swIdStr = request.getParameter("softwareId");
        logger.log(Level.INFO, "Value of software id as parameter : {0}", swIdStr);

        if (swIdStr == null) {
            swIdStr = f.getSwId();
        }
        logger.log(Level.INFO, "Value of software id in form object : {0}", swIdStr);

        // no software id, cannot do much
        if (swIdStr == null) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addSwLicAction.noSwId");
            logger.log(Level.SEVERE, message);
            ServiceDeskUtil.addFailureMessage(request, message, false);
            return mapping.findForward("show_sw_form");
        }
        try {
            // setting vendor list
            Hashtable allVendor = AssetUtil.getInstance().getAllVendor();
            String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseVendorMsg");
            // Adds a placeholder entry under key 0 next to the real vendors.
            allVendor.put(new Long(0), chooseVendorMsg);
            getAsArrayList(allVendor, request, "vendorList");
            setLicenseTypes(request, "insTypeList");

            // A non-numeric id throws NumberFormatException here, and the catch block below
            // reports the fetchException message.
            Long swId = new Long(swIdStr);
            f.setSwId(swIdStr);

            String addSoftware = f.getAddSoftware();
            System.out.println("addSoftware " + addSoftware);
            // A non-null addSoftware marks a submit; the transaction makes component creation,
            // license insertion and the compliance update commit together or not at all.
            if (addSoftware != null) {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                Long componentId = getComponentId(swId);
                f.setComponentID(componentId.toString());
                AddSWLicenseAction addSWLicAction = new AddSWLicenseAction();
                addSWLicAction.addSoftwareLicense(f);
                // Runs after the licenses are added, so the recomputed compliance type counts the
                // new licenses.
                AssetUtil.getInstance().updateSoftwareComplianceType(swId);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                String str = "Software license(s) added successfully";
                ServiceDeskUtil.addSuccessMessage(request, str);
                return mapping.findForward("refreshParent");
            }

            // Display path: an empty result means no SoftwareList row has this id, and the form is
            // shown with a failure message instead of a name.
            DataObject dObject = getSoftwareDetails(swId);
            if (dObject.isEmpty()) {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addSwLicAction.noSwMsg");
                logger.log(Level.SEVERE, message);
                ServiceDeskUtil.addFailureMessage(request, message, false);
                return mapping.findForward("show_sw_form");
            } else {
                String swName = (String)dObject.getFirstRow("SoftwareList").get("SOFTWARENAME");
                request.setAttribute("Software_Name", swName);
            }
        } catch (Exception e) {
            // Any exception from the save path reaches this rollback, and so does any exception
            // from the lookup path.
            ServiceDeskUtil.rollback("Exception while rolling back transaction, add sw license from Software Page.");
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addSwLicAction.fetchException");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        return mapping.findForward("show_sw_form");
    }

    /**
     * Returns the COMPONENTID linked to the software through ComponentDefinitionSoftware, or
     * creates that component and link when none exist, as in the sketch at the else branch.
     */
    private Long getComponentId(Long swId) throws Exception {

        Long componentId = null;
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SoftwareList"));
        String[] softId = {"SOFTWAREID"};
        Join join_swList = new Join("SoftwareList", "ComponentDefinitionSoftware", softId, softId, 1);
        sq.addJoin(join_swList);

        sq.addSelectColumn(new Column("ComponentDefinitionSoftware", "*"));
        sq.addSelectColumn(new Column("SoftwareList", "*"));

        Criteria criteria = new Criteria(new Column("SoftwareList", "SOFTWAREID"), swId, 0);
        sq.setCriteria(criteria);

        DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // Example: software 42 with a link row returns that row's COMPONENTID; without one, a
        // ComponentDefinition named after software 42 is created with the Software component type,
        // and a link row pairs it with id 42.
        if (softwareDO.containsTable("ComponentDefinitionSoftware")) {
            Row compRow = softwareDO.getFirstRow("ComponentDefinitionSoftware");
            componentId = (Long)compRow.get("COMPONENTID");
        } else { //no asset present for this software
            Row swListRow = softwareDO.getFirstRow("SoftwareList");
            String swName = (String)swListRow.get("SOFTWARENAME");
            DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row componentRow = new Row("ComponentDefinition");
            componentRow.set("COMPONENTNAME", swName);
            componentRow.set("COMPONENTTYPEID", getIdForSoftware());
            dobj1.addRow(componentRow);

            Row compDefSWRow = new Row("ComponentDefinitionSoftware");
            // The link row takes COMPONENTID from the still unsaved component row, so both rows go
            // into one add call; the stored id is then read back from the DataObject that add
            // returns.
            compDefSWRow.set("COMPONENTID", componentRow.get("COMPONENTID"));
            compDefSWRow.set("SOFTWAREID", swId);
            dobj1.addRow(compDefSWRow);

            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
            componentId = (Long)compDO.getFirstValue("ComponentDefinition", "COMPONENTID");
        }
        return componentId;
    }

    /**
     * Looks up the ComponentType row named "Software" and returns its id, or null when no such row
     * exists.
     */
    private Long getIdForSoftware() throws Exception {
        Long compIdForSoftware = null;
        Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Software", 0);
        DataObject compTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentType", criteria);

        if (compTypeDO.containsTable("ComponentType")) {
            compIdForSoftware = (Long)compTypeDO.getFirstValue("ComponentType", "COMPONENTTYPEID");
        }
        return compIdForSoftware;
    }

    private DataObject getAssetDetails(String swName) throws Exception {
        Criteria c = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"), swName, 2);
        return ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentDefinition", c);
    }

    /**
     * Looks up the software by a SoftwareList row holding only SOFTWAREID; callers check the
     * result for emptiness or read its first row.
     */
    private DataObject getSoftwareDetails(Long swId) throws Exception {
        Row row = new Row("SoftwareList");
        row.set("SOFTWAREID", swId);
        return ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList", row);
    }

    /**
     * Builds the license-type list with a "0" placeholder and the Individual and Enterprise
     * choices, then stores it under listName.
     */
    private void setLicenseTypes(HttpServletRequest request, String listName) throws Exception {

        Hashtable licenseTypes = new Hashtable();
        licenseTypes.put("0", " - Choose license type -");
        licenseTypes.put("Individual", "Individual");
        licenseTypes.put("Enterprise", "Enterprise");
        getAsArrayList(licenseTypes, request, listName);
    }

    private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }
}
