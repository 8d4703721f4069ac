/*
 * Handles the vendor admin screen as a Struts action. It picks one operation from the request
 * parameters and the submitted form button: load a vendor for editing, delete one, save edits, add
 * a new one, cancel, or open the popup form. A vendor is stored as an AaaOrganization row with a
 * VendorDefinition row keyed by the same id. Link rows join it to one AaaUser contact, one
 * AaaContactInfo row and one AaaPostalAddress row, and it can also carry user-defined field values
 * under "Vendor_Fields". addVendorInfo creates these rows, saveVendorInfo rewrites them and
 * setVendorInfoInForm reads them back into the form, each relying on getVendorDetails to load the
 * linked rows by organization id. Adds and saves run inside a user transaction that is committed
 * on success and rolled back in their catch blocks, and each failure becomes a localized message
 * chosen by error code.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.FDUDFForm;
import com.adventnet.facilities.setup.form.FDVendorDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the Action class for adding/editing a vendor.
 *
 */

public class FDVendorDefAction extends Action {

    /**
     * The only field. Every per-request value travels through the form, the request attributes and
     * the persistence layer rather than through instance state.
     */
    private static Logger logger = Logger.getLogger(FDVendorDefAction.class.getName());

    /**
     * Only the first matching branch runs. The order is: a non-null id together with a mode (edit
     * or delete), then the update buttons, then the add buttons, then cancel, then popup=true.
     * Popup cases return "vendorPopUpPage" directly; every other path sets divToShow, attaches the
     * vendor list model and returns "vendorPage".
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "Inside VendorDefAction ......... ");

        // The header tab label is resolved from the request's resource bundle, so it follows the
        // user's locale.
        String tab = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin");
        request.setAttribute("tabName", tab);
        // With no argument, getSession creates an HTTP session if none exists yet; the returned
        // session is not kept.
        request.getSession();

        FDVendorDefForm f = (FDVendorDefForm) form;
        try{
            // If the default currency lookup throws, "$" is stored instead, so the page always
            // receives a currency attribute.
            request.setAttribute("currency", ServiceDeskUtil.getInstance().getDefaultCurrency());
        }
        catch (Exception e) {
            request.setAttribute("currency", "$");
            String msg = "Exception while trying to get default currency. Hence using \"$\" as default currency.";
            logger.log(Level.SEVERE, msg, e);
        }
        // The form's itemID holds the vendor id on a save. The update branch parses it with new
        // Long after the transaction has begun, so a null or non-numeric value throws
        // NumberFormatException, which reaches the generic catch and triggers a rollback.
        String vendorID = f.getItemID();
        System.out.println("fffffffffffff------"+vendorID);
        // id and mode come from the query string, not the form. They decide both the UDF lookup
        // below and the edit/delete dispatch further down.
        String orgID = request.getParameter("id");
        String mode = request.getParameter("mode");
        try {
             Vector udfFields = null;
             // For edit mode with a non-empty id, the field definitions are loaded already filled
             // with that vendor's stored values. In every other case only the empty definitions
             // are loaded, for a new entry.
             if( ( orgID != null ) && ( ! orgID.equals("") ) && ( mode != null ) && (mode.equals("edit")) )
             {
                logger.log(Level.FINE, "has been got by getUserDefinedFields() by the given BuildingId>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                udfFields = FDServiceDeskUtil.getInstance().getUDFWithValues("Vendor_Fields", orgID);
                logger.log(Level.INFO, "udfFields", udfFields);
             }
             else
             {
                udfFields = FDServiceDeskUtil.getInstance().getUserDefinedFields("Vendor_Fields");
                logger.log(Level.INFO, "has been got by getUserDefinedFields() for new Building>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
             }

             // vendorProps is set only when at least one field is defined, so the page must cope
             // with the attribute being absent. A null result from either lookup throws here and
             // is reported by the catch below.
             if( udfFields.size() > 0 )
             {
                System.out.println("000000000000----------");
                request.setAttribute("vendorProps",udfFields);
             }

        }
        catch (Exception e)
        {
            // A failure while loading the fields only adds a message to the request. Processing
            // then continues with the button dispatch.
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.failure.udf"), true);
            logger.log(Level.SEVERE,"Error while fetching the Building's User Defined fields : ", e);
        }

        logger.log(Level.FINEST, "vendorID : {0}", vendorID);

        // Each button getter is non-null only for the button that was submitted. That is what
        // selects the save, add or cancel branch below.
        String updateButton = f.getUpdateButton();
        logger.log(Level.FINEST, "updateButton : {0}", updateButton);
        String updateAndAddNew = f.getUpdateAndAddNew();
        logger.log(Level.FINEST, "updateAndAddNew : {0}", updateAndAddNew);
        String cancel = f.getCancel();
        logger.log(Level.FINEST, "cancel : {0}", cancel);

        String addButton = f.getAddButton();
        logger.log(Level.FINEST, "addButton : {0}", addButton);
        String addAndAddNew = f.getAddAndAddNew();
        logger.log(Level.FINEST, "addAndAddNew : {0}", addAndAddNew);
        String addNew = f.getAddNew();
        logger.log(Level.FINEST, " addNew : {0}", addNew);
        // divToShow selects the panel. It is "listView" by default and "detView" when
        // toShowView=addForm. The edit, save and add branches then force "detView" whether they
        // succeed or fail.
        String divToShow = "listView";
        String toShowView = request.getParameter("toShowView");
        logger.log(Level.FINEST, "toShowView : {0}", toShowView);
        if( toShowView != null && toShowView.equals("addForm") )
        {
            divToShow = "detView";
        }
        logger.log(Level.FINEST, "divToShow : {0}", divToShow);
        String popup = request.getParameter("popup");
        logger.log(Level.FINEST, "popup : {0}", popup);

        // Cleared before dispatch so a value left on the form from an earlier request is not
        // reused. Only the edit branch sets it again, and only from the toShow parameter.
        f.setToShow(null);

        // Both parameters must be present. A mode other than "edit" or "delete" does nothing here
        // and just shows the list.
        if (orgID != null && mode != null) {
            //Request for editing the Vendor details.
            if (mode.equals("edit")) {
                try{
                    // Fills the form from the stored rows. If the vendor does not exist,
                    // getVendorDetails throws a ServiceDeskException carrying the
                    // ER_NO_DATA_EXISTS code, which the first catch turns into the "no data"
                    // message.
                    setVendorInfoInForm(new Long(orgID), form, request);
                    // A second definition lookup produces a sorted map of this vendor's stored
                    // field values, stored as viewVendorUDF for the read-only view. It is skipped
                    // when no fields are defined.
                    Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Vendor_Fields");
                    if( udfVector.size() > 0 )
                    {
                        TreeMap map = FDServiceDeskUtil.getInstance().getUDFColumValues("Vendor_Fields", udfVector, new Long(orgID));
                        System.out.println("USD Vector-----TREE MAP--------"+map);
                        request.setAttribute("viewVendorUDF", map);
                    }

                    String toShow = request.getParameter("toShow");
                    // toShow is copied to the form only when it is non-empty and not the literal
                    // text "null". Otherwise it is reset to null.
                    if( toShow != null && (!toShow.equals("")) && ( !toShow.equals("null")  ) )
                    {
                        f.setToShow(toShow);
                    }
                    else
                    {
                        f.setToShow(null);
                    }
                    // The detail panel is chosen only after all lookups succeed. If any of them
                    // fails, divToShow keeps its earlier value.
                    divToShow = "detView";
                }
                catch (ServiceDeskException sde) {
                    // The table maps error-code names to localized messages, plus a
                    // Default_Message entry. It is passed together with the exception's error code
                    // to handleException, which reports the failure on the request.
                    Hashtable ht = new Hashtable();
                    ht.put ("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nodata"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                    ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                    ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the vendor details ", sde);
                }
                catch (DataAccessException dae) {
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the vendor details ", dae);
                }
                catch (Exception e) {
                    ServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")), true);
                    logger.log(Level.SEVERE, " Exception while trying to get the vendor details : ", e);
                }
            }
            //Request for deleting the vendor
            else if (mode.equals("delete")) {
                try {
                    // Deletes by a criterion on AaaOrganization.ORG_ID equal to the id. Unlike add
                    // and save, no user transaction is begun here.
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("AaaOrganization", "ORG_ID"), new Long(orgID), QueryConstants.EQUAL));
                    ServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.success"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                }
                catch (DataAccessException dae) {
                    logger.log(Level.SEVERE,"Exception occurred while deleting vendor.", dae);
                    // Delete failures map ER_NO_DATA_EXISTS, ER_ROW_IS_REFERENCED (the vendor is
                    // still referenced by other rows) and a default to delete-specific messages.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.nodata"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                    ht.put("ER_ROW_IS_REFERENCED", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.referenced"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                    ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                }
                catch(Exception e) {
                    logger.log(Level.SEVERE,"Exception occurred while deleting vendor.", e);
                    ServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.delete.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")), true);
                }
            }
        }
        else if (updateButton != null || updateAndAddNew != null) {
            //Request for saving the edit done to the vendor details
            DataObject vendor_saved = null;
            try {
                // The transaction spans the lookup, the separate updates inside saveVendorInfo and
                // its final update, so they commit together. Each catch below calls rollback
                // before reporting.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                // The vendor is loaded first so a missing vendor fails with ER_NO_DATA_EXISTS
                // before any write. The loaded name is exposed to the page as vendorName;
                // saveVendorInfo loads the same rows again for its own edits.
                DataObject vendorDO = getVendorDetails(new Long(vendorID));
                if (vendorDO.containsTable("AaaOrganization")) {
                    request.setAttribute("vendorName", (String) vendorDO.getFirstValue("AaaOrganization", "NAME"));
                }
                vendor_saved = saveVendorInfo(new Long(vendorID), form);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                if (vendor_saved != null) {
                    // Both messages need a non-null result from saveVendorInfo. Save-and-add-new
                    // shows the generic "saved" message, while a plain save shows the message that
                    // prompts for adding products.
                    if (updateAndAddNew != null && !updateAndAddNew.equals("")){
                        ServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.success"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                    }
                    else {
                        ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.vendor.savevendor.success.addproduct"));
                    }
                }
                // The form is cleared after commit. For save-and-add-new it stays blank for the
                // next entry. For a plain save it is refilled from the stored rows, so the detail
                // panel shows what was actually saved.
                setFormValueNull((FDVendorDefForm)form);
                if (updateAndAddNew != null) {
                    divToShow = "detView";
                }
               else
                {
                    setVendorInfoInForm(new Long(vendorID), form, request);
                    f.setToShow(null);
                    divToShow = "detView";
                }
            }
            catch (ServiceDeskException sde) {
                // All three catches roll back and keep divToShow at "detView", so the user stays
                // on the detail panel with the error message.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Vendor : "+vendorID);
                Hashtable ht = new Hashtable();
                ht.put ("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.nodata"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the vendor.", sde);
                divToShow = "detView";
            }
            catch (DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Vendor : "+vendorID);
                Hashtable ht = new Hashtable();
                // Save failures from the data layer map duplicate entries, missing referenced rows
                // and null values in required columns to save-specific messages, with a default
                // for any other code.
                ht.put ("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ht.put ("ER_NO_REFERENCED_ROW", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.noreference"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ht.put("ER_BAD_NULL_ERROR", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nullvalue"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the vendor details ", dae);
                // The vendor id is put back on the request because the form may no longer hold it
                // for the detail panel after a failed save.
                request.setAttribute("vendorID", vendorID);
                divToShow = "detView";
            }
            catch (Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Vendor : "+vendorID);
                ServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")), true);
                logger.log(Level.SEVERE, " Exception while saving the vendor details : ", e);
                request.setAttribute("vendorID", vendorID);
                divToShow = "detView";
            }
            // Both save buttons are reset however the branch ended, so the form does not still
            // report a pressed save button on a later request.
            f.setUpdateButton(null);
            f.setUpdateAndAddNew(null);
        }
        else if (addButton != null || addAndAddNew != null) {
            //Request for adding the vendor.
            DataObject addedCatg = null;
            try {
                // The same transaction pattern as a save. addVendorInfo builds all rows and adds
                // them in one call, and the commit follows immediately.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                DataObject added = addVendorInfo(form);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                // addedCatg is assigned only after the commit succeeds. It therefore stays null on
                // any failure, and the success message block below is skipped.
                addedCatg = added;
                setFormValueNull((FDVendorDefForm)form);
                // The new vendor's ORG_ID is read from the DataObject returned by the add, because
                // the form never held an id for a new vendor.
                Long venID = (Long) addedCatg.getFirstValue("AaaOrganization", "ORG_ID");
                System.out.println("ADD--------------"+addAndAddNew);
                if (addAndAddNew != null) {
                    divToShow = "detView";
                }
                else {
                    // A failure while reloading the new vendor only adds a message. It is caught
                    // here, so it never reaches the outer catches, no rollback is attempted and
                    // the add still counts as a success below.
                    try {
                        setVendorInfoInForm(venID, form, request);
                    }
                    catch (Exception e) {
                        ServiceDeskUtil.addFailureMessage(request, "Error while fetching the vendor details.", true);
                        logger.log(Level.SEVERE, " Exception while trying to get the vendor details : ", e);
                    }
                    f.setToShow(null);
                    divToShow = "detView";
                }
                // addNew=true marks a submission from the popup form. On success the new id is
                // placed on the form, closeWindow is set and the popup page is returned at once,
                // which skips the success message, the button reset and the list view setup.
                if ( (addNew != null) && ( addNew.equals("true") ) ) {
                    f.setOrganizationID(venID.toString());
                    request.setAttribute("closeWindow", "true");
                    return mapping.findForward("vendorPopUpPage");
                }
            }
            catch (DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Vendor.");
                Hashtable ht = new Hashtable();
                // Add failures use add-specific messages for a missing referenced row, a null
                // required value and the default case, but share the duplicate-entry message with
                // the save branch.
                ht.put ("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ht.put ("ER_NO_REFERENCED_ROW", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.noreference"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ht.put("ER_BAD_NULL_ERROR", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.nullvalue"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while adding the vendor details ", dae);
                divToShow = "detView";
                // When the add fails inside the popup, addNew is kept as "true" so the popup page
                // is shown again in add mode with the error.
                if ( (addNew != null) && ( addNew.equals("true") ) ) {
                    f.setAddNew("true");
                    return mapping.findForward("vendorPopUpPage");
                }
            }
            catch (Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Vendor.");
                ServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")), true);
                logger.log(Level.SEVERE, " Exception while adding the vendor details : ", e);
                divToShow = "detView";
                if ( (addNew != null) && ( addNew.equals("true") ) ) {
                    f.setAddNew("true");
                    return mapping.findForward("vendorPopUpPage");
                }
            }
            // Reached only when the commit succeeded and the request did not come from the popup.
            // Add-and-add-new shows the generic "added" message; a plain add shows the message
            // that prompts for adding products.
            if (addedCatg != null) {
                if (addAndAddNew != null && !addAndAddNew.equals("")) {
                    ServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.success"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.leftpanel.assetmgmt.vendor")));
                }
                else {
                    ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.vendor.addvendor.success.addproduct"));
                }
            }
            f.setAddButton(null);
            f.setAddAndAddNew(null);
        }
        else if (cancel != null ){
            // Cancel only resets the button and clears the vendor fields. divToShow keeps whatever
            // toShowView selected.
            f.setCancel(null);
            setFormValueNull((FDVendorDefForm)form);
        }
        else if ( ( popup != null ) && ( popup.equals("true") ) ) {
            f.setAddNew("true");
            return mapping.findForward("vendorPopUpPage");
        }

        // Every path that did not already return to the popup page records the chosen panel here.
        f.setDivToShow(divToShow);
        //Set the createview model for the values to show in the list view.
        try {
            // The vendor list model is attached on every non-popup path. If this fails, a message
            // is added and the page is still returned.
            AdminUtil.getInstance().setCVToRequest("vendor", request);
        } catch(Exception dae) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.vendor.listview.failure"), true);
            logger.log(Level.SEVERE, " Exception while trying to get the vendors List.", dae);
        }
        return (mapping.findForward("vendorPage"));
    }

    /**
     * Function to save a new vendor.
     *
     */
    private DataObject addVendorInfo(ActionForm form) throws Exception {

        // All rows go into one DataObject that is written by a single add. Each link row takes its
        // key values from rows built before it, so parents must be created before their link rows.
        logger.entering("FDVendorDefAction", "addVendorInfo", new Object[] {form});
        FDVendorDefForm f = (FDVendorDefForm)form;

        String organizationName = f.getOrganizationName();
        logger.log(Level.FINEST, "organizationName .. {0}", organizationName);
        String organizationDesc = f.getOrganizationDesc();
        logger.log(Level.FINEST, "organizationDesc .. {0}", organizationDesc);
        String doorNumber = f.getDoorNumber();
        logger.log(Level.FINEST, "doorNumber .. {0}", doorNumber);
        String street = f.getStreet();
        logger.log(Level.FINEST, "street .. {0}", street);
        String landmark = f.getLandmark();
        logger.log(Level.FINEST, "landmark .. {0}", landmark);
        String city = f.getCity();
        logger.log(Level.FINEST, "city .. {0}", city);
        String postalCode = f.getPostalCode();
        logger.log(Level.FINEST, "postalCode .. {0}", postalCode);
        String state = f.getState();
        logger.log(Level.FINEST, "state .. {0}", state);
        String country = f.getCountry();
        logger.log(Level.FINEST, "country .. {0}", country);
        String organizationEmail = f.getOrganizationEmail();
        logger.log(Level.FINEST, "organizationEmail .. {0}", organizationEmail);
        String organizationPhone = f.getOrganizationPhone();
        logger.log(Level.FINEST, "organizationPhone .. {0}", organizationPhone);
        String organizationFax = f.getOrganizationFax();
        logger.log(Level.FINEST, "organizationFax .. {0}", organizationFax);
        String organizationUrl = f.getOrganizationUrl();
        logger.log(Level.FINEST, "organizationUrl .. {0}", organizationUrl);
        String jobTitle = f.getJobTitle();
        logger.log(Level.FINEST, "jobTitle .. {0}", jobTitle);
        String contactPerson = f.getContactPerson();
        logger.log(Level.FINEST, "contactPerson .. {0}", contactPerson);

        /* Attachment details of the Vendor*/
        String attachments = f.getAttach();
        String attPath     = f.getAttPath();
        String attSize     = f.getAttSize();
        String attachpath  = null;

       logger.log(Level.INFO, "attachments::::::", attachments);
       logger.log(Level.INFO, "attPath::::::", attPath);
       logger.log(Level.INFO, "attSize::::::", attSize);

        DataObject addVendorDO = null;
        // An empty DataObject from the persistence layer collects every row built below.
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        //AaaOrganization
        Row r_org = new Row("AaaOrganization");
        r_org.set("NAME", organizationName);
        r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        r_org.set("DESCRIPTION", organizationDesc);
        dobj1.addRow(r_org);

        //AaaUser
        Row r_aaUser = new Row("AaaUser");
        // An AaaUser row is always created here, even for an empty contact name. The postal
        // address and contact info rows below are likewise always created; saveVendorInfo, by
        // contrast, creates them only when certain fields are non-empty.
        r_aaUser.set("FIRST_NAME", contactPerson);
        r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        dobj1.addRow(r_aaUser);

        //AaaOrgContactUser
        Row r_cntPerson = new Row("AaaOrgContactUser");
        // ORG_ID and USER_ID are read from the parent rows before anything is written. This is why
        // r_org and r_aaUser must be added first, and the same order holds for the address and
        // contact info pairs below.
        r_cntPerson.set("ORG_ID", r_org.get("ORG_ID"));
        r_cntPerson.set("USER_ID", r_aaUser.get("USER_ID"));
        dobj1.addRow(r_cntPerson);

        //VendorDefinition
        Row r_vendor = new Row("VendorDefinition");
        // VENDORID is the organization's key, so one id identifies the vendor everywhere: edit,
        // delete, getVendorDetails and the UDF values.
        r_vendor.set("VENDORID", r_org.get("ORG_ID"));
        r_vendor.set("JOBTITLE", jobTitle);
        dobj1.addRow(r_vendor);

        //AaaPostalAddress
        Row r_address = new Row("AaaPostalAddress");
        r_address.set("DOOR_NO", doorNumber);
        r_address.set("STREET", street);
        r_address.set("CITY", city);
        r_address.set("LANDMARK", landmark);
        r_address.set("POSTALCODE", postalCode);
        r_address.set("STATE", state);
        r_address.set("COUNTRY", country);
        dobj1.addRow(r_address);
        //AaaOrgPostalAddr
        Row r_org_address = new Row("AaaOrgPostalAddr");
        r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
        r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
        dobj1.addRow(r_org_address);

        //AaaContactInfo
        Row r_contact = new Row("AaaContactInfo");
        r_contact.set("EMAILID", organizationEmail);
        r_contact.set("LANDLINE", organizationPhone);
        r_contact.set("FAX", organizationFax);
        r_contact.set("WEB_URL", organizationUrl);
        dobj1.addRow(r_contact);
        //AaaOrgContactInfo
        Row r_org_contact = new Row("AaaOrgContactInfo");
        r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
        r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        dobj1.addRow(r_org_contact);
        logger.log(Level.INFO, "UDF============: ");


        // When any fields are defined, insertUDFProps receives the form, the DataObject, the
        // organization key and true (saveVendorInfo passes false). The DataObject it returns
        // replaces dobj1, so the field rows are written by the same add.
        Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields("Vendor_Fields");
        logger.log(Level.INFO, "UDF============: {0}", udfVector);
        if( udfVector.size() > 0 )
        {
            dobj1 = FDServiceDeskUtil.getInstance().insertUDFProps(form, dobj1, r_org.get("ORG_ID"), udfVector, "Vendor_Fields", true);
            logger.log(Level.INFO, "UDF=========||||||===: {0}", dobj1);
        }

        // The single add writes every row. execute reads the new ORG_ID from the DataObject
        // returned here.
        addVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);

        logger.exiting("FDVendorDefAction", "addVendorInfo", addVendorDO);

        return addVendorDO;
    }

    /*
     * This function is to set the vendor information into the form.
     *
     */
    private void setVendorInfoInForm(Long vendorID, ActionForm form, HttpServletRequest request) throws Exception {
        // Each block fills its part of the form only when the matching table is present in the
        // loaded DataObject. A vendor without, for example, an address link leaves those form
        // fields as they were, which is why execute clears the form before a reload.
        logger.entering("FDVendorDefAction", "setVendorInfoInForm", new Object[] {vendorID, form, request});
        FDVendorDefForm f = (FDVendorDefForm) form;
        // Throws ServiceDeskException with ER_NO_DATA_EXISTS when the vendor is missing, before
        // any form field changes.
        DataObject vendorDO = getVendorDetails(vendorID);
        logger.log(Level.FINEST, "The vendor details : {0}", vendorDO);
        if (vendorDO.containsTable("AaaOrganization")) {
            // itemID is set here so that a following save posts the id back to execute.
            // setCompVendorDetails also stores vendorName, vendorID and module as request
            // attributes.
            f.setItemID(vendorID.toString());
            String vendorName = (String) vendorDO.getFirstValue("AaaOrganization","NAME");
            f.setOrganizationName(vendorName);
            f.setOrganizationDesc((String) vendorDO.getFirstValue("AaaOrganization", "DESCRIPTION"));
            setCompVendorDetails(request, vendorID, vendorName);
        }
        // The job title comes from a separate lookup on VendorDefinition by VENDORID. If no row
        // exists, the job title field is not changed.
        Row venRow = new Row("VendorDefinition");
        venRow.set("VENDORID", vendorID);
        Row venInfoRow = ResourcesUtil.getInstance().getPersistenceRemote().get("VendorDefinition", venRow).getFirstRow("VendorDefinition");
        if (venInfoRow != null) {
            f.setJobTitle((String) venInfoRow.get("JOBTITLE"));
        }
        if (vendorDO.containsTable("AaaOrgContactUser")) {
            // Only the first linked contact user is read, matching the single contact person field
            // on the form. The contact info and address blocks below also read only the first
            // link.
            Long userID = (Long) vendorDO.getFirstValue("AaaOrgContactUser", "USER_ID");
            if (userID != null) {
                Row userRow = new Row ("AaaUser");
                userRow.set("USER_ID", userID);
                DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser", userRow);
                logger.log(Level.FINEST, "The contact person details for the organization is {0}", userDO);
                Row userInfoRow = userDO.getFirstRow("AaaUser");
                f.setContactPerson((String) userInfoRow.get("FIRST_NAME"));
            }
        }
        if (vendorDO.containsTable("AaaOrgContactInfo")) {
            Long contID = (Long) vendorDO.getFirstValue("AaaOrgContactInfo", "CONTACTINFO_ID");
            if (contID != null) {
                Row contRow = new Row ("AaaContactInfo");
                contRow.set("CONTACTINFO_ID", contID);
                DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", contRow);
                logger.log(Level.FINEST, "The contact information for the organization is {0}", contactDO);
                Row contactInfoRow = contactDO.getFirstRow("AaaContactInfo");
                f.setOrganizationEmail((String) contactInfoRow.get("EMAILID"));
                f.setOrganizationPhone((String) contactInfoRow.get("LANDLINE"));
                f.setOrganizationFax((String) contactInfoRow.get("FAX"));
                f.setOrganizationUrl((String) contactInfoRow.get("WEB_URL"));
            }
        }
        if (vendorDO.containsTable("AaaOrgPostalAddr")) {
            Long addID = (Long) vendorDO.getFirstValue("AaaOrgPostalAddr", "POSTALADDR_ID");
            if (addID != null) {
                Row adrRow = new Row ("AaaPostalAddress");
                adrRow.set("POSTALADDR_ID", addID);
                DataObject adrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaPostalAddress", adrRow);
                logger.log(Level.FINEST, "The address DO for the organization is {0}", adrDO);
                Row addressRow = adrDO.getFirstRow("AaaPostalAddress");
                f.setDoorNumber((String) addressRow.get("DOOR_NO"));
                f.setStreet((String) addressRow.get("STREET"));
                f.setLandmark((String) addressRow.get("LANDMARK"));
                f.setCity((String) addressRow.get("CITY"));
                f.setPostalCode((String) addressRow.get("POSTALCODE"));
                f.setState((String) addressRow.get("STATE"));
                f.setCountry((String) addressRow.get("COUNTRY"));
            }
        }

        Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields("Vendor_Fields");
        if( udfVector.size() > 0 )
        {
            // setUDFColumValues writes this vendor's stored field values into the form. Because
            // the form is cast to FDUDFForm, the form passed in must also be of that type.
            FDServiceDeskUtil.getInstance().setUDFColumValues("Vendor_Fields", udfVector, vendorID, (FDUDFForm)form);
        }

        logger.exiting("FDVendorDefAction", "setVendorInfoInForm");
    }

    /**
     * Gets the list of components associated to the given vendor.
     */
    private void setCompVendorDetails(HttpServletRequest request, Long id, String vendorName) throws Exception {
        try {
            // Sets the vendor's name, its id (as a Long) and module=vendor on the request. The
            // name is also used in the failure message if the component list cannot be loaded.
            request.setAttribute("vendorName", vendorName);
            request.setAttribute("vendorID", id);
            request.setAttribute("module", "vendor");
            SelectQueryUtil cv = SelectQueryUtil.getInstance();
            // compVendorList is set only for a non-null model, but setListViewRange receives the
            // model either way. Exceptions thrown inside this try are logged and turned into a
            // failure message that includes the vendor name.
            CVTableModelImpl model = (CVTableModelImpl) cv.getComponentVendorCVModel(null, id);
            logger.log(Level.FINEST, "CompVendor model : {0}", model);
            if (model != null) {
                request.setAttribute("compVendorList", model);
            }
            AdminUtil.setListViewRange(request, model);
        } catch (Exception e) {
            String msg = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.vendor.showproducts.failure"), vendorName);
            logger.log(Level.SEVERE, msg, e);
            ServiceDeskUtil.addFailureMessage(request, msg, true);
        }
    }

    /*
     * This function retrieves the vendor info from the form and sets into the Data Object.
     * and then the DO is updated.
     */
    private DataObject saveVendorInfo(Long vendorID, ActionForm form) throws Exception {
        // Changes to the organization row and to newly added rows are applied to one loaded
        // DataObject and written by the final update. Existing job title, contact user, contact
        // info and address rows are each written by their own update call as soon as they are
        // edited. All of these run inside the caller's transaction.
        logger.entering("FDVendorDefAction", "saveVendorInfo", new Object[] {vendorID, form});

        FDVendorDefForm f = (FDVendorDefForm)form;

        String organizationName = f.getOrganizationName();
        logger.log(Level.FINEST, "organizationName .. {0}", organizationName);
        String organizationDesc = f.getOrganizationDesc();
        logger.log(Level.FINEST, "organizationDesc .. {0}", organizationDesc);
        String doorNumber = f.getDoorNumber();
        logger.log(Level.FINEST, "doorNumber .. {0}", doorNumber);
        String street = f.getStreet();
        logger.log(Level.FINEST, "street .. {0}", street);
        String landmark = f.getLandmark();
        logger.log(Level.FINEST, "landmark .. {0}", landmark);
        String city = f.getCity();
        logger.log(Level.FINEST, "city .. {0}", city);
        String postalCode = f.getPostalCode();
        logger.log(Level.FINEST, "postalCode .. {0}", postalCode);
        String state = f.getState();
        logger.log(Level.FINEST, "state .. {0}", state);
        String country = f.getCountry();
        logger.log(Level.FINEST, "country .. {0}", country);
        String organizationEmail = f.getOrganizationEmail();
        logger.log(Level.FINEST, "organizationEmail .. {0}", organizationEmail);
        String organizationPhone = f.getOrganizationPhone();
        logger.log(Level.FINEST, "organizationPhone .. {0}", organizationPhone);
        String organizationFax = f.getOrganizationFax();
        logger.log(Level.FINEST, "organizationFax .. {0}", organizationFax);
        String organizationUrl = f.getOrganizationUrl();
        logger.log(Level.FINEST, "organizationUrl .. {0}", organizationUrl);
        String jobTitle = f.getJobTitle();
        logger.log(Level.FINEST, "jobTitle .. {0}", jobTitle);
        String contactPerson = f.getContactPerson();
        logger.log(Level.FINEST, "contactPerson .. {0}", contactPerson);

        // This loaded DataObject is both edited in place and passed to the final update. A missing
        // vendor throws ER_NO_DATA_EXISTS here before any write.
        DataObject vendorDO_before = getVendorDetails(vendorID); //prevDetails
        logger.log(Level.FINEST, "The vendor details before updation is {0}", vendorDO_before);

        if (vendorDO_before.containsTable("AaaOrganization")) {
            logger.log(Level.INFO, "OOOOOOOOOOOOOOOOOOThe vendor details before updation is {0}", vendorDO_before);
            vendorDO_before.set("AaaOrganization", "NAME", organizationName);
            vendorDO_before.set("AaaOrganization", "DESCRIPTION", organizationDesc);
        }
        // The job title is updated right away through its own DataObject. If no VendorDefinition
        // row exists, none is created, so the job title is lost for such a vendor.
        Row editVenRow = new Row("VendorDefinition");
        editVenRow.set("VENDORID", vendorID);
        DataObject editVenDO = ResourcesUtil.getInstance().getPersistenceRemote().get("VendorDefinition", editVenRow);
        Row editVenInfoRow = editVenDO.getFirstRow("VendorDefinition");
        if (editVenInfoRow != null) {
            editVenInfoRow.set("JOBTITLE", jobTitle);
            editVenDO.updateRow(editVenInfoRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(editVenDO);
        }

        // An existing contact user is overwritten even with an empty name. Without a link, a new
        // user and link are added only for a non-empty name. Example: for a vendor with no
        // contact, the name X adds one AaaUser row plus one AaaOrgContactUser row with ORG_ID =
        // vendorID; an empty name adds nothing.
        if (vendorDO_before.containsTable("AaaOrgContactUser")) {
            Long editUserID = (Long) vendorDO_before.getFirstValue("AaaOrgContactUser", "USER_ID");
            if (editUserID != null) {
                Row editUserRow = new Row ("AaaUser");
                editUserRow.set("USER_ID", editUserID);
                DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser", editUserRow);
                logger.log(Level.FINEST, "The existing contact person DO is {0}", editUserDO);
                Row editUserInfoRow = editUserDO.getFirstRow("AaaUser");
                editUserInfoRow.set("FIRST_NAME", contactPerson);
                editUserDO.updateRow(editUserInfoRow);
                DataObject updatedUserInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
                logger.log(Level.FINEST, "The updated contact person DO is {0}", updatedUserInfo);
            }
        } else {
            if (contactPerson != null && !contactPerson.equals("")) {
                Row r_ed_contact = new Row("AaaUser");
                r_ed_contact.set("FIRST_NAME", contactPerson);
                r_ed_contact.set("CREATEDTIME", new Long(System.currentTimeMillis()));
                vendorDO_before.addRow(r_ed_contact);
                //AaaOrgContactUser
                Row r_ed_user_contact = new Row("AaaOrgContactUser");
                r_ed_user_contact.set("ORG_ID", vendorID);
                // USER_ID is read from the new AaaUser row before it is written, so that row must
                // be built first. The same order applies to the contact info and address pairs
                // below.
                r_ed_user_contact.set("USER_ID", r_ed_contact.get("USER_ID"));
                vendorDO_before.addRow(r_ed_user_contact);
            }
        }

        // Existing contact info is overwritten with all four form values. Without a link, a new
        // record is created only when the email is non-empty. Example: phone 123 with an empty
        // email stores nothing for a vendor that had no contact info.
        if (vendorDO_before.containsTable("AaaOrgContactInfo")) {
            Long editContID = (Long) vendorDO_before.getFirstValue("AaaOrgContactInfo", "CONTACTINFO_ID");
            if (editContID != null) {
                Row editContRow = new Row ("AaaContactInfo");
                editContRow.set("CONTACTINFO_ID", editContID);
                DataObject editContactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", editContRow);
                logger.log(Level.FINEST, "The existing contact information for the organization is {0}", editContactDO);
                Row editContactInfoRow = editContactDO.getFirstRow("AaaContactInfo");
                editContactInfoRow.set("EMAILID", organizationEmail);
                editContactInfoRow.set("LANDLINE", organizationPhone);
                editContactInfoRow.set("FAX", organizationFax);
                editContactInfoRow.set("WEB_URL", organizationUrl);
                editContactDO.updateRow(editContactInfoRow);
                DataObject updatedContactInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editContactDO);
                logger.log(Level.FINEST, "The updated contact info is {0}", updatedContactInfo);
            }
        } else {
            if (organizationEmail != null && !organizationEmail.equals("")) {
                Row r_ed_contact = new Row("AaaContactInfo");
                r_ed_contact.set("EMAILID", organizationEmail);
                r_ed_contact.set("LANDLINE", organizationPhone);
                r_ed_contact.set("FAX", organizationFax);
                r_ed_contact.set("WEB_URL", organizationUrl);
                vendorDO_before.addRow(r_ed_contact);
                //AaaOrgContactInfo
                Row r_ed_user_contact = new Row("AaaOrgContactInfo");
                r_ed_user_contact.set("ORG_ID", vendorID);
                r_ed_user_contact.set("CONTACTINFO_ID", r_ed_contact.get("CONTACTINFO_ID"));
                vendorDO_before.addRow(r_ed_user_contact);
            }
        }

        // An existing address is overwritten with all seven values. Without a link, a new address
        // is created only when the door number is non-empty, so a street or city entered alone is
        // not stored for a vendor that had no address.
        if (vendorDO_before.containsTable("AaaOrgPostalAddr")) {
            Long editAdrID = (Long) vendorDO_before.getFirstValue("AaaOrgPostalAddr", "POSTALADDR_ID");
            if (editAdrID != null) {
                Row editAdrRow = new Row ("AaaPostalAddress");
                editAdrRow.set("POSTALADDR_ID", editAdrID);
                DataObject editAdrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaPostalAddress", editAdrRow);
                logger.log(Level.FINEST, "The existing postal address DO is {0}", editAdrDO);
                Row editAddressRow = editAdrDO.getFirstRow("AaaPostalAddress");
                editAddressRow.set("DOOR_NO", doorNumber);
                editAddressRow.set("STREET", street);
                editAddressRow.set("LANDMARK", landmark);
                editAddressRow.set("CITY", city);
                editAddressRow.set("POSTALCODE", postalCode);
                editAddressRow.set("STATE", state);
                editAddressRow.set("COUNTRY", country);
                editAdrDO.updateRow(editAddressRow);
                DataObject updatedAddress = ResourcesUtil.getInstance().getPersistenceRemote().update(editAdrDO);
                logger.log(Level.FINEST, "The updated postal address is {0}", updatedAddress);
            }
        } else {
            if (doorNumber != null && !doorNumber.equals("")) {
               //AaaPostalAddress
                Row r_ed_contact = new Row("AaaPostalAddress");
                r_ed_contact.set("DOOR_NO", doorNumber);
                r_ed_contact.set("STREET", street);
                r_ed_contact.set("LANDMARK", landmark);
                r_ed_contact.set("CITY", city);
                r_ed_contact.set("POSTALCODE", postalCode);
                r_ed_contact.set("STATE", state);
                r_ed_contact.set("COUNTRY", country);
                vendorDO_before.addRow(r_ed_contact);
                //AaaOrgPostalAddr
                Row r_ed_user_contact = new Row("AaaOrgPostalAddr");
                r_ed_user_contact.set("ORG_ID", vendorID);
                r_ed_user_contact.set("POSTALADDR_ID", r_ed_contact.get("POSTALADDR_ID"));
                vendorDO_before.addRow(r_ed_user_contact);
            }
        }

        logger.log(Level.INFO, "Organization DataObject being updated is {0}", vendorDO_before);

        Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields("Vendor_Fields");
        if( udfVector.size() > 0 )
        {
            // The false flag is what distinguishes this update from the insert in addVendorInfo.
            // The returned DataObject replaces the working one, so its field changes go out with
            // the final update.
            vendorDO_before = FDServiceDeskUtil.getInstance().insertUDFProps(form, vendorDO_before, vendorID, udfVector, "Vendor_Fields", false);
        }

        // The final update writes the organization name and description, every row added above and
        // the field values. execute treats a non-null result as success.
        DataObject vendorDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(vendorDO_before);
        logger.exiting("FDVendorDefAction", "saveVendorInfo", vendorDO_after);

        return vendorDO_after;
    }

    /*
     * This function returns the details of a Vendor.
     *
     * @param vendorID
     *          The Org ID of the vendor whose details is required
     *
     * @return The Data Object containing the vendor details.
     *
     */
     private DataObject getVendorDetails(Long vendorID) throws Exception {
         // Rows are loaded through the "VendorInfo" personality with a criterion on
         // AaaOrganization.ORG_ID. The vendor counts as missing only when the result is empty and
         // has no AaaOrganization table. In that case a ServiceDeskException is thrown with the
         // error code mapped from ER_NO_DATA_EXISTS, which callers turn into the "no data"
         // message.
         logger.entering("FDVendorDefAction", "getVendorDetails", vendorID);

         Criteria criteria = new Criteria(new Column("AaaOrganization", "ORG_ID"), vendorID, QueryConstants.EQUAL);
         DataObject vendorDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("VendorInfo", criteria);
        if (!vendorDO.isEmpty() || vendorDO.containsTable("AaaOrganization")) {
         }else{
            ServiceDeskException sde = new ServiceDeskException("Vendor does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
         }
         logger.exiting("FDVendorDefAction", "getVendorDetails", vendorDO);
         return vendorDO;
     }

    /*
     * This function clears the vendor fields of the form.
     */
    private void setFormValueNull(FDVendorDefForm f) {
        // Resets itemID and every vendor field to null. Buttons, toShow, divToShow, addNew,
        // organizationID and any field values on the form are left as they are; execute resets the
        // buttons itself.
        f.setOrganizationName(null);
        f.setItemID(null);
        f.setOrganizationDesc(null);
        f.setOrganizationName(null);
        f.setOrganizationDesc(null);
        f.setDoorNumber(null);
        f.setStreet(null);
        f.setLandmark(null);
        f.setCity(null);
        f.setPostalCode(null);
        f.setState(null);
        f.setCountry(null);
        f.setOrganizationEmail(null);
        f.setOrganizationPhone(null);
        f.setOrganizationFax(null);
        f.setOrganizationUrl(null);
        f.setJobTitle(null);
        f.setContactPerson(null);
    }
}
