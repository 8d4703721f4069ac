/*
 * Runs the admin Product page as a Struts action. It reads the submitted form and request
 * parameters, picks one branch (edit, delete, update, add, cancel or popup), and changes the
 * database inside user transactions before forwarding to the product page or a popup. Each product
 * is handled as a DataObject made of its ComponentDefinition row plus laptop, software grouping,
 * reorder, escalation and image attachment rows; the code changes it in memory and writes it back
 * with one persistence update. Reorder notification settings live in EscalateToMediator and
 * EscalateToN rows, linked from Resources_ReorderDetails through ESCALATETOID. The instance fields
 * notificationid, escalatetonid and bHash2 carry values from setProductInfoInForm into
 * setNotificationType and setColumnNames2, so those calls depend on the order in which execute
 * makes them.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.kbase.util.FDAttachmentUtil;
import com.adventnet.facilities.setup.form.FDProductDefForm;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class acts as a interface between the view information and the
 * model (db) for the Product page.
 *
 */
public class FDProductDefAction extends Action {

    private static Logger logger = Logger.getLogger(FDProductDefAction.class.getName());
    /**
     * Notification type id read by setNotificationType to build the first entry of
     * NotificationList: 1 and 2 give fixed labels, and any other value gives the placeholder with
     * id "0". setProductInfoInForm copies it from the loaded reorder row; setProductInfoInForm and
     * setFormValuesNull reset it to 0 once the list is built.
     */
    private Long notificationid = 0l;
    
        /**
         * ESCALATETOID of the loaded product's reorder row, kept as text so setProductInfoInForm
         * can pass it to getEditUserList; it is reset to null on each product load and stays null
         * when the row has no escalation id.
         */
        public String escalatetonid = null;
     /**
      * Users already chosen for notification on the loaded product, as returned by
      * getEditUserList; setColumnNames2 turns it into the columnNames2 request list.
      * setProductInfoInForm replaces it with an empty map before each load, so a product without
      * notification gets an empty list.
      */
     HashMap    bHash2                      = new HashMap();
     /**
      * Splits the comma separated values posted by the form (user ids, attachment names and sizes)
      * into Vectors.
      */
     private StringUtil strUtil             = new StringUtil();

    /**
     * Chooses one branch per request. The id and mode parameters together select edit or delete.
     * Without them, the update buttons, then the add buttons, then cancel are checked, and
     * otherwise the popup parameters. Every branch except the early popup returns ends by setting
     * divToShow and the product list view, then forwards to productPage. Errors are turned into
     * request failure messages rather than thrown, except for the calls made before the branches.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        logger.log(Level.INFO, "Inside FDProductDefAction ......... ");
        // tabName is read from the request's resource bundle so the page header shows the
        // localized admin tab.
        request.setAttribute("tabName", ((ResourcesUtil.getInstance())
                .getResourceBundle(request))
                .getString("sdp.header.admin"));
        HttpSession session = request.getSession();
        // When the session marks a first login as "true", a successful add or update leaves the
        // list view open and shows the shorter success message.
        String isFirstLogin = (String) session.getAttribute("isFirstLogin");
        FDProductDefForm f = (FDProductDefForm) form;
	// The notification and user drop-down lists are filled before any branch, using the current
	// notificationid, so every forward has them even if the branch later fails.
	setNotificationType(request, "NotificationList");
	setUserList(request, "UserList");
	try{
	    request.setAttribute("currency",(ServiceDeskUtil.getInstance()).getDefaultCurrency());
	}catch(Exception e){
	    // If the default currency cannot be read, "$" is used so the page can still show prices.
	    request.setAttribute("currency","$");
	    String msg = "Exception while trying to get default currency. Hence using \"$\" as default currency.";
	    logger.log(Level.SEVERE, msg, e);
	}
        // itemID is the product being updated from the detail form; it is separate from the "id"
        // request parameter used by the edit and delete links.
        String productID = f.getItemID();
        logger.log(Level.FINEST, "productID : {0}", productID);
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
        String popup = request.getParameter("popup");
        logger.log(Level.FINEST, "popup : {0}", popup);
        String popupSW = request.getParameter("popupSW");
        logger.log(Level.FINEST, "popupSW : {0}", popupSW);
        // The list view is the default; a request with toShowView=addForm opens the detail (add)
        // form instead.
        String divToShow = "listView";
        String toShowView = request.getParameter("toShowView");
        if (toShowView != null && toShowView.equals("addForm")) {
            divToShow = "detView";
        }
        String isNewAssetPage = request.getParameter("isNewAssetPage");
        try {
            // Only the exact text "true" limits the product types to those returned without
            // workstation and software types; any other value loads every component type.
            if (isNewAssetPage != null && isNewAssetPage.equals("true")) {
                ServiceDeskUtil.getAsArrayList((AssetUtil.getInstance()).getAllComponentTypeWithoutWorkstationAndSW(), request, "componentTypeArrayList");
            } else {
                ServiceDeskUtil.getAsArrayList((AssetUtil.getInstance()).getAllComponentType(), request, "componentTypeArrayList");
            }
        } catch (Exception e) {
            String message = "Problem occured while trying to get Product Type(s). Couldn't perform action on Products.";
            logger.log(Level.SEVERE, message, e);
            // A failed lookup only adds a failure message; the request goes on so the page still
            // renders.
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        try {
            ServiceDeskUtil.getAsArrayList((AssetUtil.getInstance()).getAllManagedSW(), request, "softwareList");
        } catch (Exception e) {
            String message = "Problem occured while trying to get Software. Couldn't perform action on Products.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        // toShow is cleared up front so that only the edit branch can set it, from the request.
        f.setToShow(null);
        String prodID = request.getParameter("id");
        String mode = request.getParameter("mode");
        // id and mode are checked before the button fields, so an edit or delete link wins even if
        // a button value is still on the form.
        if (prodID != null && mode != null) {//for edit and delete window 
            if (mode.equals("edit")) {
                try {
                    // new Long throws NumberFormatException for a non-numeric id; the generic
                    // catch below reports it as a fetch error.
                    setProductInfoInForm(new Long(prodID), form, request);
                    String toShow = request.getParameter("toShow");
                    // Empty text and the literal text "null" both count as absent, so toShow is
                    // set only for a real value.
                    if (toShow != null && !toShow.equals("") && !toShow.equals("null")) {
                        f.setToShow(toShow);
                    } else {
                        f.setToShow(null);
                    }
                    divToShow = "detView";
                } catch (ServiceDeskException sde) {
                    // Messages are keyed by error code name, with a Default_Message entry, and
                    // handed to handleException together with the exception's error code.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", "The Product does not exists in the system.  Probably it could have been deleted.");
                    ht.put("Default_Message", "Error while fetching the Product Details.");
                    (ServiceDeskUtil.getInstance()).handleException(sde.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the product details ", sde);
                } catch (DataAccessException dae) {
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message", "Error while fetching the Product Details");
                    (ServiceDeskUtil.getInstance()).handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the product details ", dae);
                } catch(Exception e) {
                    ServiceDeskUtil.addFailureMessage(request, "Error while fetching the product details.", true);
                    logger.log(Level.SEVERE, " Exception while trying to get the product details : ", e);
                }
            } else if (mode.equals("delete")) {//This is for delete
                // All delete steps run in one user transaction, so the catches below roll back the
                // group re-parenting if the final delete fails.
                try {
                    (ResourcesUtil.getInstance()).getUserTransaction().begin();
                    DataObject componentDO = (FDAssetUtil.getInstance()).getProductDetails(new Long(prodID));
                    //update the software grouping table
                    Iterator swGMRows = componentDO.getRows("SoftwareGroupMember");
                    // Before the product goes, each SoftwareGroupMember row grouped under its
                    // software is made its own parent (PARENTSOFTWAREID = SOFTWAREID), so those
                    // software entries stay in place as standalone items. For example, a member
                    // with SOFTWAREID 12 ends with PARENTSOFTWAREID 12.
                    while(swGMRows.hasNext()){
                        Row swGMRow = (Row) swGMRows.next();
                        Long swId = (Long) swGMRow.get("SOFTWAREID");
                        swGMRow.set("PARENTSOFTWAREID", swId);
                        componentDO.updateRow(swGMRow);
                    }
                    //delete the EscalateToMediator rows referenced by the reorder details
                    if (componentDO.containsTable("Resources_ReorderDetails")) {
                        Row componentReorderRow = componentDO.getFirstRow("Resources_ReorderDetails");
                        Column col = new Column("EscalateToMediator","ESCALATETOID");
                        Criteria crt = new Criteria(col, componentReorderRow.get("ESCALATETOID"), QueryConstants.EQUAL);
                        (ResourcesUtil.getInstance()).getPersistenceRemote().delete(crt);
                    }
                    (ResourcesUtil.getInstance()).getPersistenceRemote().update(componentDO);
                    (ResourcesUtil.getInstance()).getPersistenceRemote().delete(new Criteria(new Column("ComponentDefinition", "COMPONENTID"), new Long(prodID), QueryConstants.EQUAL));
                    (ResourcesUtil.getInstance()).getUserTransaction().commit();
                    ServiceDeskUtil.addSuccessMessage(request, "Product deleted successfully.");
                } catch (DataAccessException dae) {
                    // ER_ROW_IS_REFERENCED maps to the in-use message, for the case where another
                    // module still refers to the product.
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : " + productID);
                    logger.log(Level.SEVERE, "Exception occurred while deleting product.", dae);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", "Product does not exist. Probably it could have been deleted.");
                    ht.put("ER_ROW_IS_REFERENCED", "Product is being used by a module. Hence cannot delete it.");
                    ht.put("Default_Message", "Error occurred while deleting product.");
                    (ServiceDeskUtil.getInstance()).handleException(dae.getErrorCode(), request, ht);
                } catch(Exception e){
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : " + prodID);
                    logger.log(Level.SEVERE, "Exception occurred while deleting product.", e);
                    ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting product ", true);
                }
            }
        } else if (updateButton != null || updateAndAddNew != null) {
	    // The update reads the current row first, then saves, inside one transaction. new
	    // Long(productID) throws for a missing or non-numeric itemID, and the generic catch rolls
	    // back.
	    try {
            (ResourcesUtil.getInstance()).getUserTransaction().begin();
            DataObject componentDO = (FDAssetUtil.getInstance()).getProductDetails(new Long(productID));
            if(componentDO.containsTable("ComponentDefinition"))
            {
            // The stored name from before the save is published as productName for the page.
            request.setAttribute("productName",(String) componentDO.getFirstValue("ComponentDefinition", "COMPONENTNAME"));
            }
            
            saveProductInfo(new Long(productID), form);
            (ResourcesUtil.getInstance()).getUserTransaction().commit();
            // On first login, or with "update and add new", the short message is used; otherwise
            // the message also points the user to the Vendor tab.
            if ((isFirstLogin != null && isFirstLogin.equals("true")) || updateAndAddNew != null) {
                if ((isFirstLogin != null && isFirstLogin.equals("true")) || updateAndAddNew != null) {
                    ServiceDeskUtil.addSuccessMessage(request, "Product details successfully updated.");
                }
            } else {//Not for first login then it is showing below message to alert about the vendor product tab
                ServiceDeskUtil.addSuccessMessage(request, "Product details successfully updated. Click on Vendor tab to associate the product with a vendor.");
            }
            // Clears the form and rebuilds the notification and user lists, so the next view
            // starts empty unless the product is reloaded below.
            setFormValuesNull(f,request);
            // "Update and add new" shows an empty detail form, first login keeps the list view,
            // and a plain update reloads the saved product into the detail view.
            if (updateAndAddNew != null) {
                divToShow = "detView";
            } else if (isFirstLogin != null && isFirstLogin.equals("true")) {
            } else {
                setProductInfoInForm(new Long(productID), form, request);
                divToShow = "detView";
                f.setToShow(null);
            }
            request.setAttribute("mode", "edit");
        } catch (ServiceDeskException sde) {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID);
            Hashtable ht = new Hashtable();
            ht.put("ER_NO_DATA_EXISTS", "The Product does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the product again.");
            ht.put("Default_Message", "Error while saving the Product Details.");
            (ServiceDeskUtil.getInstance()).handleException(sde.getErrorCode(), request, ht);
            logger.log(Level.SEVERE, "Exception while saving the product.", sde);
            divToShow = "detView";
        } catch (DataAccessException dae) {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID);
            Hashtable ht = new Hashtable();
            ht.put("ER_DUP_ENTRY", "Product with same name already exists. Please provide different value for Product Name.");
            ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Product is modified depends on another Object which does not exist. Hence cannot modify this Product.");
            ht.put("ER_BAD_NULL_ERROR", "One of the value for the Product which is mandatory is set as NULL.  Hence cannot update this Product.");
            ht.put("Default_Message", "Error while saving the Product Details");
            (ServiceDeskUtil.getInstance()).handleException(dae.getErrorCode(), request, ht);
            logger.log(Level.SEVERE, "Exception while saving the product details ", dae);
            // The product id is kept in the request on failure so the detail view can stay on the
            // product being edited.
            request.setAttribute("productID", productID);
            divToShow = "detView";
        } catch(Exception e) {
            ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID);
            ServiceDeskUtil.addFailureMessage(request, "Error while saving the product details.", true);
            logger.log(Level.SEVERE, " Exception while saving the product details : ", e);
            request.setAttribute("productID", productID);
            divToShow = "detView";
        }
            // Branches are chosen from these button fields, so clearing them keeps a reused form
            // bean from selecting the update branch again.
            f.setUpdateButton(null);
            f.setUpdateAndAddNew(null);
        } else if( addButton != null || addAndAddNew != null ) {
            // Stays null unless addProductInfo returns, which the code after the try uses to
            // decide whether to show a success message.
            DataObject addedCatg = null;
            // Read before the add because setFormValuesNull does not clear it, and it decides
            // which popup page the early returns go to.
            String isPopUpSW = f.getIsPopUpSW();
            try {
                (ResourcesUtil.getInstance()).getUserTransaction().begin();
                addedCatg = addProductInfo(form);
                (ResourcesUtil.getInstance()).getUserTransaction().commit();
                request.setAttribute("mode","edit");
                setFormValuesNull(f,request);
                // The generated id and the stored name are taken from the DataObject returned by
                // the persistence update, not from the form, which setFormValuesNull has just
                // cleared.
                Long itID = (Long) addedCatg.getFirstValue("ComponentDefinition", "COMPONENTID");
                prodID = itID.toString();
                String name = (String)addedCatg.getFirstValue("ComponentDefinition","COMPONENTNAME");
                // Same choice as in the update branch: "add and add new" gives an empty detail
                // form, first login keeps the list, and otherwise the new product is loaded into
                // the detail view.
                if (addAndAddNew != null) {
                    divToShow = "detView";
                } else if(isFirstLogin != null && isFirstLogin.equals("true") ) {
                    //In the case of first login donot do very thing let the list view is open
                } else {
                    setProductInfoInForm(new Long(itID.longValue()), form, request);
                    divToShow = "detView";
                    f.setToShow(null);
                }
                // addNew is "true" when the page was opened as a popup (set in the no-button
                // branch). In that case the vendor link is attempted and the method returns early,
                // skipping the success message and the product list.
                if(addNew != null && addNew.equals("true")){
                    String vendorStr = f.getVendorID(); 
                    if(vendorStr != null && !vendorStr.equals("")){
                        // The vendor link runs in its own transaction after the product commit, so
                        // a failure here leaves the product saved and reports only the vendor
                        // error.
                        try {
                            DataObject compVendorDO = (ResourcesUtil.getInstance()).getPersistenceRemote().constructDataObject();
                            Row compVendorRow = new Row("ComponentVendor");
                            compVendorRow.set("COMPONENTID",itID);
                            compVendorRow.set("VENDORID",new Long(vendorStr));
                            String price = f.getPrice();
                            System.out.println(" price " +price );
                            // The price is optional. When given it is parsed with new Double and
                            // rounded by getDouble2Dec; text that does not parse lands in the
                            // vendor catch.
                            if(price != null && !price.equals("")){
                                compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
                            }
                            compVendorDO.addRow(compVendorRow);
                            (ResourcesUtil.getInstance()).getUserTransaction().begin();
                            (ResourcesUtil.getInstance()).getPersistenceRemote().add(compVendorDO);
                            (ResourcesUtil.getInstance()).getUserTransaction().commit();
                        } catch(Exception ve) {
                            ServiceDeskUtil.rollback("Exception while rolling back transaction, associate vendor with new Product.");
                            ServiceDeskUtil.addFailureMessage(request,"Product added, but error while associating the vendor with the product.",true);
                            logger.log(Level.SEVERE, " Exception while associating the vendor with the product : ", ve);
                        }
                    }
                    // The new id and name are put back on the form so the popup page can hand the
                    // product to its opener, and closeWindow tells the page to close.
                    f.setItemID(itID.toString());
                    f.setName(name);
                    request.setAttribute("closeWindow","true");
                    if(isPopUpSW != null && isPopUpSW.equals("true")){
                        return mapping.findForward("productPopUpPageSW");
                    }else{
                        return mapping.findForward("productPopUpPage");
                    }
                }
            } catch (DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY","Product with same name already exists. Please provide different value for Product Name.");
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Product is added depends on another Object which does not exist. Hence cannot add this Product.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Product which is mandatory is set as NULL.  Hence cannot add this Product.");
                ht.put("Default_Message", "Error while adding the Product Details");
                (ServiceDeskUtil.getInstance()).handleException(dae.getErrorCode(),request,ht);
                logger.log(Level.SEVERE, "Exception while adding the product details ",dae);
                divToShow = "detView";
                // On a failed popup add, addNew is set back to "true" so the popup is shown again
                // with the entered values and the error.
                if(addNew != null && addNew.equals("true")){
                    f.setAddNew("true");
                    if(isPopUpSW != null && isPopUpSW.equals("true")){
                        return mapping.findForward("productPopUpPageSW");
                    }else{
                        return mapping.findForward("productPopUpPage");
                    }
                }
            } catch(Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
                ServiceDeskUtil.addFailureMessage(request,"Error while adding the product details.",true);
                logger.log(Level.SEVERE, " Exception while adding the product details : ", e);
                divToShow = "detView";
                if(addNew != null && addNew.equals("true")){
                    f.setAddNew("true");
                    if(isPopUpSW != null && isPopUpSW.equals("true")){
                        return mapping.findForward("productPopUpPageSW");
                    }else{
                        return mapping.findForward("productPopUpPage");
                    }
                }
            }
            // Runs only for a non-popup add that committed; popup adds have already returned.
            if (addedCatg != null) {
                if ((isFirstLogin != null && isFirstLogin.equals("true")) || addAndAddNew != null) {
                    if ((isFirstLogin != null && isFirstLogin.equals("true")) || addAndAddNew != null) {
                        ServiceDeskUtil.addSuccessMessage(request, "Product details successfully added.");
                    }
                } else {
                    ServiceDeskUtil.addSuccessMessage(request, "Product details successfully added. Click on Vendor tab to associate the product with a vendor.");
                }            
            }
            f.setAddButton(null);
            f.setAddAndAddNew(null);
        } else if(cancel != null) {
            // Cancel clears the button field and the form, then falls through to the list view.
            f.setCancel(null);
            setFormValuesNull(f,request);
        } else {
            // No button pressed: popup=true opens the product popup in add mode, and popupSW=true
            // opens the software popup with the component type preset to the Software type.
            if(popup != null && popup.equals("true")) {
                f.setAddNew("true");
                return mapping.findForward("productPopUpPage");
            }else if(popupSW != null && popupSW.equals("true")) {
                f.setAddNew("true");
                f.setIsPopUpSW("true");
                try{
                    // getSWComponentTypeId returns null when no type is named "Software"; toString
                    // then throws, and the catch reports a failure while the popup still opens.
                    Long swCompTypeId = getSWComponentTypeId();
                    f.setComponentType(swCompTypeId.toString());
                }catch(Exception e){
                    String message = "Problem occured while trying to fetch Software Type Id.";
                    logger.log(Level.SEVERE, message, e);
                    ServiceDeskUtil.addFailureMessage(request, message, true);
                }
                return mapping.findForward("productPopUpPageSW");
            }
        }
        // Reached by every branch that did not return early; the product list is loaded last so it
        // reflects any add, update or delete above.
        f.setDivToShow(divToShow);
        try {
            AdminUtil.getInstance().setCVToRequest("product",request);
        } catch(Exception dae) {
            ServiceDeskUtil.addFailureMessage(request,"Error while list the available products.",true);
            logger.log(Level.SEVERE, " Exception while trying to get the products List.", dae);
        }
        return mapping.findForward("productPage");
    }
   /**
    * This method will add Product info
    */
    private DataObject addProductInfo(ActionForm form) throws Exception {
        logger.entering("FDProductDefAction", "addProductInfo", new Object[]{form});
        FDProductDefForm f = (FDProductDefForm) form;
        String componentName = f.getName();
        System.out.println("componentName:::::::::::" + componentName);
        logger.log(Level.FINEST, "componentName : {0}", componentName);
        String description = f.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);
        String manufacturer = f.getManufacturer();
        String componentType = f.getComponentType();
        String reorderlevel = f.getReorderLevel();
        String wsType = f.getWsType();
        String partNo = f.getPartNo();
 	boolean enableNotify=false;
        String enableNotifyStr=f.getCheckbox();
        String notifyType = f.getNotificationType();
        String selected = f.getSelected();
        String attachments             = f.getAttach();
        String attPath                 = f.getAttPath();
        String attSize                 = f.getAttSize();
        String attachpath=null;
        logger.log(Level.INFO, "attachments::::::",attachments);
        logger.log(Level.INFO, "attPath::::::",attPath);
        logger.log(Level.INFO, "attSize::::::",attSize);
        Vector userVector=null;
        // The checkbox counts as enabled only when it posts "on" (case ignored); any other value
        // or null means notification is off.
        if(enableNotifyStr!=null && enableNotifyStr.equalsIgnoreCase("on")) { enableNotify = true; }
        if(selected != null){
            // selected is a comma separated list of user ids, each later parsed with new Long, so
            // non-numeric text throws and the add is rolled back.
            userVector = strUtil.makeVector(selected,",");
        }
        String isSoftwareSelected = f.getIsSoftwareSelected();
        DataObject addProdDO = null;
        DataObject dobj1 = (ResourcesUtil.getInstance()).getPersistenceRemote().constructDataObject();
        Row componentRow = new Row("ComponentDefinition");
        componentRow.set("COMPONENTNAME", componentName);
        componentRow.set("MANUFACTURERNAME", manufacturer);
        // componentType must be a numeric type id; new Long throws otherwise.
        componentRow.set("COMPONENTTYPEID", new Long(componentType));
        componentRow.set("PARTNO", partNo);
        componentRow.set("COMMENTS", description);
            // Only the exact value "Laptop" adds a ComponentDefinitionLaptop row. Anything else
            // stores no row, which setProductInfoInForm reads back as "Desktop".
            if (wsType != null && wsType.equals("Laptop")) {//storing as laptop
                Boolean isLaptopBoolean = new Boolean(true);
                Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
                componentLaptopRow.set("COMPONENTID", componentRow.get("COMPONENTID"));
                componentLaptopRow.set("ISLAPTOP", isLaptopBoolean);
                dobj1.addRow(componentLaptopRow);
            }
        // An attachment row is always added, even when no file was uploaded, so saveProductInfo
        // later finds an existing row to update.
        Row attachmentRow   = new Row("ComponentImageAttachment");
        attachmentRow.set("COMPONENTID",componentRow.get("COMPONENTID"));
        if (attachments != null && !attachments.equals("")) {
            // addAttachments checks every name, moves the files, and returns the path of the last
            // name, which is stored as the row's path.
            attPath = addAttachments(attachments,attSize,false,"Image");
            attachmentRow.set("ATTACHMENTNAME",attachments);
            attachmentRow.set("ATTACHMENTPATH",attPath);
            attachmentRow.set("ATTACHMENTSIZE",attSize);
        }
        dobj1.addRow(attachmentRow);
        
        // The reorder row is created only for a non-empty reorder level, and escalation rows only
        // when notification is enabled. Notification settings entered without a reorder level are
        // therefore dropped.
        if (reorderlevel != null && !reorderlevel.equals("")) {
            Row componentReorderRow = (new Row("Resources_ReorderDetails"));
	    if(enableNotify){
            // The new mediator row supplies the ESCALATETOID shared by each EscalateToN user row
            // and by the reorder row, which ties the chosen users to this product's reorder alert.
            Row escMediatorRow = new Row("EscalateToMediator");    
            dobj1.addRow(escMediatorRow);
            if(userVector != null){
                for(int j = 0; j < userVector.size(); j++) {
                    Row escalateToNRow = new Row("EscalateToN");
                    escalateToNRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
                    escalateToNRow.set("USERID",new Long((String)userVector.get(j)));
                    dobj1.addRow(escalateToNRow);
                }
            }
            // Empty text or "0" (the placeholder entry) leaves NOTIFICATIONID unset; any other
            // value must parse as a long.
            if(notifyType!=null && !notifyType.equals("") && !notifyType.equals("0")){
		componentReorderRow.set("NOTIFICATIONID", Long.parseLong(notifyType));
            }
            componentReorderRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
	    }
            componentReorderRow.set("COMPONENTID", componentRow.get("COMPONENTID"));
            componentReorderRow.set("REORDERLEVEL", reorderlevel);
	    componentReorderRow.set("ENABLE_NOTIFY",enableNotify);
            dobj1.addRow(componentReorderRow);
        }
        // With software selected, the grouping rows built by AssetUtil's modifySoftwareGrouping
        // (in add mode) are merged into the same DataObject, so they are written in the same
        // update.
        if(isSoftwareSelected != null && isSoftwareSelected.equals("true")){
            String [] softwareList = f.getAssociatedSoftwareList();
            System.out.println("softwareListttttttttt "+softwareList);
            DataObject tempDO = (AssetUtil.getInstance()).modifySoftwareGrouping(softwareList,componentRow.get("COMPONENTID"),false);
            System.out.println("tempDOoooooooooo "+tempDO);
            dobj1.merge(tempDO);
        }
        // componentRow is added last and the whole DataObject is written by one update call.
        dobj1.addRow(componentRow);
        addProdDO = (ResourcesUtil.getInstance()).getPersistenceRemote().update(dobj1);
        logger.exiting("FDProductDefAction", "addProductInfo", addProdDO);
        return addProdDO;
    }
  /**
   * This method will set the value to the product form 
   */
    private synchronized void setProductInfoInForm(Long productID, ActionForm form,HttpServletRequest request) throws Exception {
        logger.entering("FDProductDefAction", "setProductInfoInForm",new Object[]{productID,form,request});
        FDProductDefForm f = (FDProductDefForm) form;
        DataObject componentDO = (FDAssetUtil.getInstance()).getProductDetails(productID);
        if (!componentDO.isEmpty() && componentDO.containsTable("ComponentDefinition")) {
            Row componentRow = componentDO.getFirstRow("ComponentDefinition");
            f.setItemID(productID.toString());
            String compName = (String) componentRow.get("COMPONENTNAME");
            f.setName(compName);
            f.setManufacturer((String) componentRow.get("MANUFACTURERNAME"));
            f.setComponentType(((Long) componentRow.get("COMPONENTTYPEID")).toString());
            f.setPartNo((String) componentRow.get("PARTNO"));
            f.setDescription((String) componentRow.get("COMMENTS"));
            String reorderlevel = null;
            String EnableNotify = null;
            // Shared state is cleared first so values from a previously loaded product cannot leak
            // into this one.
            escalatetonid = null;
            bHash2 = new HashMap();
	    
            // Desktop is the default; only a laptop row with ISLAPTOP true turns it into Laptop.
            String wsType = "Desktop";
            if (componentDO.containsTable("ComponentDefinitionLaptop")) {
                Row wsTypeRow = componentDO.getFirstRow("ComponentDefinitionLaptop");
                Boolean isLaptopBoolean = (Boolean) wsTypeRow.get("ISLAPTOP");
                if (isLaptopBoolean) {
                    wsType = "Laptop";
                }
            }
            if (componentDO.containsTable("Resources_ReorderDetails")) {
                Row reorderRow = componentDO.getFirstRow("Resources_ReorderDetails");
                Long level = (Long) reorderRow.get("REORDERLEVEL");
                if (level != null && !level.equals("")) {
                    reorderlevel = level.toString();
                }
		// Concatenating with "" turns a null column into the text "null". That value is non-empty,
		// so it still enters the block below, but only "true" loads the selected users.
		EnableNotify = ""+reorderRow.get("ENABLE_NOTIFY");
                 // Copied into the shared field so setNotificationType can put this product's
                 // notification type first in the list.
                 notificationid = (Long)reorderRow.get("NOTIFICATIONID");
		if((reorderRow.get("ESCALATETOID")!=null)&&(reorderRow.get("ESCALATETOID")!="0")){
		Long escalateton = (Long)reorderRow.get("ESCALATETOID");
	       
		   // Kept as text because getEditUserList takes the escalation id as a String.
		   escalatetonid = Long.toString(escalateton.longValue());
		}
            }
             // EnableNotify is non-null only when a reorder row was found, so products without one
             // skip the notification lists.
             if(EnableNotify != null && !EnableNotify.equals("")) {
		f.setCheckbox(EnableNotify);
		if(EnableNotify.equals("true"))
                {bHash2 = (FDAssetUtil.getInstance()).getEditUserList(escalatetonid); }
		// A stored notification id preselects the form's type. Without one, the field is reset to
		// 0 and the list is rebuilt with the placeholder first.
		if(notificationid != null){
                    f.setNotificationType(notificationid.toString());
                }else{
		    notificationid = 0l;
                    setNotificationType(request, "NotificationList");
                }
                setUserList(request,"UserList");
		setColumnNames2(request,"columnNames2");
        
            }
	    // After the block the field is reset to 0 and NotificationList is rebuilt with the
	    // placeholder first, replacing any list set above; the chosen type remains in the form's
	    // notificationType.
	    notificationid = 0l;
            setNotificationType(request, "NotificationList");
            f.setReorderLevel(reorderlevel);
            f.setWsType(wsType);
            // License type is always shown as Individual for a loaded product.
            f.setLicenseType("Individual");
            // The software linked in ComponentDefinitionSoftware is listed first. Every other
            // SoftwareList row that came through the grouping join follows, so the page shows the
            // primary software and then its grouped members.
            if(componentDO.containsTable("ComponentDefinitionSoftware")){
                Row compDefSWRow = componentDO.getFirstRow("ComponentDefinitionSoftware");
                Long swId = (Long) compDefSWRow.get("SOFTWAREID");
                Criteria cri = new Criteria(new Column("SoftwareList", "SOFTWAREID"), swId, QueryConstants.EQUAL);
                Row swRow = componentDO.getRow("SoftwareList", cri);
                String swName = (String) swRow.get("SOFTWARENAME");
                ArrayList arrayList = new ArrayList();
                CommonListForm ff = new CommonListForm();
                ff.setId(swId.toString());
                ff.setName(swName);
                arrayList.add(ff);
                //For other softwares which is added in SoftwareGroupMember table but not in ComponentDefinitionSoftware table
                Iterator swRows = componentDO.getRows("SoftwareList");
                while (swRows.hasNext()) {
                    swRow = (Row) swRows.next();
                    Long newSwId = (Long) swRow.get("SOFTWAREID");
                    if(!newSwId.equals(swId)){
                        swName = (String) swRow.get("SOFTWARENAME");
                        ff = new CommonListForm();
                        ff.setId(newSwId.toString());
                        ff.setName(swName);
                        arrayList.add(ff);
                    }
                }
                System.out.println("arrayList "+arrayList);
                request.setAttribute("associatedSoftwareList",arrayList);
            }
            logger.log(Level.INFO, "is ComponentImageAttachment ={0}",componentDO.containsTable("ComponentImageAttachment"));
            // Every attachment row is scanned, and the last one with a non-null name sets the
            // request attributes. A blank row created on add, with no name, sets nothing.
            if(componentDO.containsTable("ComponentImageAttachment")) {
                Iterator swRows = componentDO.getRows("ComponentImageAttachment");
                while (swRows.hasNext()) {
                    Row swRow = (Row) swRows.next();
                    String attachName = (String)swRow.get("ATTACHMENTNAME");
                    String attachPath = (String)swRow.get("ATTACHMENTPATH");
                    Long attSize = (Long)swRow.get("ATTACHMENTSIZE");
                    if(attachName != null) {
                        request.setAttribute("attachName",attachName);
                        request.setAttribute("attachPath",attachPath);
                        request.setAttribute("attSize",attSize);
                    }
                }
            }
            setCompVendorDetails(request, productID, compName);
        }
        logger.exiting("FDProductDefAction", "setProductInfoInForm");
    }
    /**
     * This method will fetch the associated vendor details of the given product. 
     */
    private void setCompVendorDetails(HttpServletRequest request, Long id, String compName){
        request.setAttribute("productName",compName);
        request.setAttribute("productID", id);
        request.setAttribute("module","product");
        try {
            logger.log(Level.FINE, "IS_FIRST ------- "+request.getAttribute("IS_FIRST"));
            logger.log(Level.FINE, "FROM_INDEX ------- "+request.getAttribute("FROM_INDEX"));
            logger.log(Level.FINE, "TO_INDEX ------- "+request.getAttribute("TO_INDEX"));
            SelectQueryUtil cv = SelectQueryUtil.getInstance();
            CVTableModelImpl model = (CVTableModelImpl)cv.getComponentVendorCVModel(id, null);
            logger.log(Level.FINE, "modeeeeel : " + model);
//To set the model once after the model has been created
            if ( model == null ) {
                // A null model leaves compVendorList unset, so the vendor section has no list to
                // show.
                return;
            }
            request.setAttribute( "compVendorList", model );
            String startIndex =  (String)request.getAttribute("FROM_INDEX");
            String endIndex =  (String)request.getAttribute("TO_INDEX");
            if ( startIndex != null ) {
                logger.log(Level.FINE, "Setting range "+startIndex+"<-->"+endIndex);
                // Both indexes are parsed with new Long; TO_INDEX must be present and numeric
                // whenever FROM_INDEX is.
                model.showRange( new Long(startIndex), new Long(endIndex) );
            } else {
                logger.log(Level.FINE, "startIndex - "+model.getStartIndex());
                logger.log(Level.FINE, "endIndex - "+model.getEndIndex());
                model.showRange( model.getStartIndex(), model.getEndIndex() );
            }
        } catch( Exception e ) {
            String msg = "Error occured while trying to fetch associated vendor details for the product : "+compName;
            logger.log(Level.SEVERE, msg, e);
            ServiceDeskUtil.addFailureMessage(request, msg, true);
        }
    }
   /**
    *This method will save the product information
    */
    private DataObject saveProductInfo(Long productID, ActionForm form) throws Exception {
        logger.entering("FDProductDefAction", "saveProductInfo", new Object[]{productID,form});
        FDProductDefForm f = (FDProductDefForm) form;
        String componentName = f.getName();
        logger.log(Level.FINEST, "componentName : {0}", componentName);
        String description = f.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);
        String manufacturer = f.getManufacturer();
        String componentType = f.getComponentType();
        String partNo = f.getPartNo();
        
        DataObject prodDO_before = (FDAssetUtil.getInstance()).getProductDetails(productID);
        logger.log(Level.FINEST, "The product details before updation is {0}",prodDO_before);
        if (prodDO_before.containsTable("ComponentDefinition")) {
            prodDO_before.set("ComponentDefinition", "COMPONENTNAME", componentName);
            prodDO_before.set("ComponentDefinition", "MANUFACTURERNAME", manufacturer);
            prodDO_before.set("ComponentDefinition", "COMPONENTTYPEID", new Long(componentType));
            prodDO_before.set("ComponentDefinition", "PARTNO", partNo);
            prodDO_before.set("ComponentDefinition", "COMMENTS", description);
        }
         // An existing attachment row is changed only when new attachment names are posted.
         // Without one, a row is created anyway, so every saved product ends up with an attachment
         // row.
         if(prodDO_before.containsTable("ComponentImageAttachment")){
            String attachments             = f.getAttach();
            String attPath                 = f.getAttPath();
            String attSize                 = f.getAttSize();
            String attachpath=null;
            logger.log(Level.INFO, "attachments for Update::::::",attachments);
            logger.log(Level.INFO, "attPath for Update::::::",attPath);
            logger.log(Level.INFO, "attSize for Update::::::",attSize);
            if (attachments != null && !attachments.equals("")) {
                attPath = addAttachments(attachments,attSize,false,"Image");
                prodDO_before.set("ComponentImageAttachment", "ATTACHMENTNAME", attachments);
                prodDO_before.set("ComponentImageAttachment", "ATTACHMENTPATH", attPath);
                prodDO_before.set("ComponentImageAttachment", "ATTACHMENTSIZE",attSize);    
            }        
        } else {
            String attachments             = f.getAttach();
            String attPath                 = f.getAttPath();
            String attSize                 = f.getAttSize();
            String attachpath=null;
            Row attachmentRow   = new Row("ComponentImageAttachment");
            attachmentRow.set("COMPONENTID",productID);
            if (attachments != null && !attachments.equals("")) {
                attPath = addAttachments(attachments,attSize,false,"Image");
                attachmentRow.set("ATTACHMENTNAME",attachments);
                attachmentRow.set("ATTACHMENTPATH",attPath);
                attachmentRow.set("ATTACHMENTSIZE",attSize);   
            }
            prodDO_before.addRow(attachmentRow);
        }
        String wsType = f.getWsType();
        String reorderlevel = f.getReorderLevel();
        boolean enableNotify=false;
        String enableNotifyStr=f.getCheckbox();
        String notifyType = f.getNotificationType();
        String selected = f.getSelected();
        Vector userVector=null;
        if(enableNotifyStr!=null && enableNotifyStr.equalsIgnoreCase("on")) { enableNotify = true; }
        if(selected != null){
            userVector = strUtil.makeVector(selected,",");
        }
        // Three cases: a reorder level with an existing row updates it, a level without a row
        // creates one, and an empty level deletes the row together with its mediator rows.
        if (reorderlevel != null && !reorderlevel.equals("")) {
            if (prodDO_before.containsTable("Resources_ReorderDetails")) {
                Row componentReorderRow = prodDO_before.getFirstRow("Resources_ReorderDetails");
                componentReorderRow.set("REORDERLEVEL", new Long(reorderlevel));
                if(enableNotify){
                    Row escMediatorRow = new Row("EscalateToMediator");
                    Column col = new Column("EscalateToMediator","ESCALATETOID");
                    // The old mediator rows are deleted by the current ESCALATETOID before a fresh
                    // mediator row is added, so the user list is replaced rather than extended.
                    Criteria crt = new Criteria(col, componentReorderRow.get("ESCALATETOID"), QueryConstants.EQUAL);
                    (ResourcesUtil.getInstance()).getPersistenceRemote().delete(crt);
                    prodDO_before.addRow(escMediatorRow);
                    if(userVector != null){
                        for(int j = 0; j < userVector.size(); j++) {
                            Row escalateToNRow = new Row("EscalateToN");
                            escalateToNRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
                            escalateToNRow.set("USERID",new Long((String)userVector.get(j)));
                            prodDO_before.addRow(escalateToNRow);
                        }
                    }
                    if(notifyType!=null && !notifyType.equals("") && !notifyType.equals("0")){
			componentReorderRow.set("NOTIFICATIONID", Long.parseLong(notifyType));
		    }
                    componentReorderRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
		    componentReorderRow.set("ENABLE_NOTIFY",enableNotify);
                }else{
		    // With notification off, the old mediator rows are deleted, ESCALATETOID is set to 0
		    // and NOTIFICATIONID to "0", the same values the form uses for no selection.
		    Column col = new Column("EscalateToMediator","ESCALATETOID");
                        Criteria crt = new Criteria(col, componentReorderRow.get("ESCALATETOID"), QueryConstants.EQUAL);
			(ResourcesUtil.getInstance()).getPersistenceRemote().delete(crt);
			long escalateid=0l;
		    componentReorderRow.set("ESCALATETOID", escalateid );
		    componentReorderRow.set("NOTIFICATIONID","0");
		}
		componentReorderRow.set("ENABLE_NOTIFY",enableNotify);        
                prodDO_before.updateRow(componentReorderRow);
            } else {
                // A new reorder row follows the add logic, except that NOTIFICATIONID is set to
                // "0" explicitly when no type is chosen. For example, reorder level "5" with
                // notification off stores REORDERLEVEL 5 and no escalation id.
                Row componentReorderRow = new Row("Resources_ReorderDetails");
		if(enableNotify){
		Row escMediatorRow = new Row("EscalateToMediator");    
		prodDO_before.addRow(escMediatorRow);
		if(userVector != null){
		    for(int j = 0; j < userVector.size(); j++) {
			Row escalateToNRow = new Row("EscalateToN");
			escalateToNRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
			escalateToNRow.set("USERID",new Long((String)userVector.get(j)));
			prodDO_before.addRow(escalateToNRow);
		    }
		}
		if(notifyType!=null && !notifyType.equals("") && !notifyType.equals("0")){
		    componentReorderRow.set("NOTIFICATIONID", Long.parseLong(notifyType));
		}else{
		    componentReorderRow.set("NOTIFICATIONID","0");
		}
		componentReorderRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
		componentReorderRow.set("ENABLE_NOTIFY",enableNotify);    
		}
                componentReorderRow.set("COMPONENTID", productID);
                componentReorderRow.set("REORDERLEVEL", new Long(reorderlevel));
                prodDO_before.addRow(componentReorderRow);
            }
        } else {
            if (prodDO_before.containsTable("Resources_ReorderDetails")) {          
                Row componentReorderRow = prodDO_before.getFirstRow("Resources_ReorderDetails");
                // The row is removed from the DataObject first; its ESCALATETOID is still read
                // from the removed row to delete the mediator rows right away.
                prodDO_before.deleteRow(componentReorderRow);
                Column col = new Column("EscalateToMediator","ESCALATETOID");
                Criteria crt = new Criteria(col, componentReorderRow.get("ESCALATETOID"), QueryConstants.EQUAL);
                (ResourcesUtil.getInstance()).getPersistenceRemote().delete(crt);  
            }
        }
        // "Laptop" sets or creates the laptop row with true. Any other value only sets an existing
        // row to false and never creates one.
        if (wsType != null && wsType.equals("Laptop")) {//storing as laptop
            Boolean isLaptopBoolean = new Boolean(true);
            if (prodDO_before.containsTable("ComponentDefinitionLaptop")) {
                prodDO_before.set("ComponentDefinitionLaptop", "ISLAPTOP", isLaptopBoolean);
            } else {
                Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
                componentLaptopRow.set("COMPONENTID", productID);
                componentLaptopRow.set("ISLAPTOP", isLaptopBoolean);
                prodDO_before.addRow(componentLaptopRow);
            }
        } else {
            Boolean isLaptopBoolean = new Boolean(false);
            if (prodDO_before.containsTable("ComponentDefinitionLaptop")) {
                prodDO_before.set("ComponentDefinitionLaptop", "ISLAPTOP", isLaptopBoolean);
            }
        }
        //Need to add or modify or remove the Software
        String isSoftwareSelected = f.getIsSoftwareSelected();//need to get the software grouping updated.
        System.out.println("isSoftwareSelected "+isSoftwareSelected);
        // Selected software is regrouped by AssetUtil's modifySoftwareGrouping in edit mode and
        // merged in. Otherwise an existing software link is removed, each grouped member becomes
        // its own parent again, and the loaded SoftwareLicenses rows are deleted.
        if(isSoftwareSelected != null && isSoftwareSelected.equals("true")){
            String [] softwareList = f.getAssociatedSoftwareList();
            DataObject tempDO = (AssetUtil.getInstance()).modifySoftwareGrouping(softwareList,productID,true);
            prodDO_before.merge(tempDO);
        }else{
            if (prodDO_before.containsTable("ComponentDefinitionSoftware")) {
                Row componentSoftwareRow = prodDO_before.getFirstRow("ComponentDefinitionSoftware");
                prodDO_before.deleteRow(componentSoftwareRow);
                
                Iterator swGMRows = prodDO_before.getRows("SoftwareGroupMember");
                while(swGMRows.hasNext()){
                    Row swGMRow = (Row) swGMRows.next();
                    Long swId = (Long) swGMRow.get("SOFTWAREID");
                    swGMRow.set("PARENTSOFTWAREID", swId);
                    prodDO_before.updateRow(swGMRow);
                }
                if(prodDO_before.containsTable("SoftwareLicenses")) {
                    prodDO_before.deleteRows("SoftwareLicenses", (Criteria) null);
                }
            }
        }
        // The single update writes every change made to prodDO_before above and returns the
        // resulting DataObject.
        DataObject prodDO_after = (ResourcesUtil.getInstance()).getPersistenceRemote().update(prodDO_before);
        logger.exiting("FDProductDefAction", "saveProductInfo", prodDO_after);
        return prodDO_after;
    }
    
    /**
     * Splits the comma separated names and sizes. Every name is checked before any file is moved,
     * and a bad name throws ServiceDeskException. The path is rebuilt for each name, so only the
     * last one is returned: for "a.png,b.png" with moduleName "Image" the result is
     * "../imageAttachments/Component/Image/b.png". The sizes must have at least as many entries as
     * the names, or get(i) throws. When the split yields no names, nothing is moved and null is
     * returned.
     */
    public String addAttachments(String attachments,String attSize,boolean moved,String moduleName) throws Exception {
        Vector attVec      = strUtil.makeVector(attachments,",");
        Vector sizeVec     = strUtil.makeVector(attSize,",");
        String attachPath  = null;
        String FileSeparator = "/";
        int size = attVec.size();
        for(int i=0;i<size;i++) {
            String attachName = (String)attVec.get(i);
            if (!isPlainFileName(attachName)) {
                throw new ServiceDeskException("Invalid attachment name : " + attachName);
            }
            String attachSize = (String)sizeVec.get(i);
            attachPath  = ".."+FileSeparator+"imageAttachments"+FileSeparator+"Component"+FileSeparator+moduleName+FileSeparator+attachName;
        }
        if( attVec.size() > 0 ) {
            // All names are moved in one call after validation, so a single invalid name stops the
            // move for the whole list.
            moved = (FDAttachmentUtil.getInstance()).moveImageAttachments(attVec,"FDProductDef","Component",moduleName);  
        }
        return attachPath;
    }

    /**
     * Rejects null, any forward slash, backslash or NUL character, and the names "." and "..", so
     * a name cannot add a directory level to the path built in addAttachments. For example "x.png"
     * passes, while "../x.png" and "a\\b.png" fail.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return false;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && !name.equals(".") && !name.equals("..");
    }
   /**
	 * Fetches the product definition along with its laptop and software details.
	 */
    private DataObject getProductDetails(Long productID) throws Exception {
        logger.entering("FDProductDefAction", "getProductDetails", productID);
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));
        sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTID"));
        sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTNAME"));
        sq.addSelectColumn(new Column("ComponentDefinition","MANUFACTURERNAME"));
        sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTTYPEID"));
        sq.addSelectColumn(new Column("ComponentDefinition","PARTNO"));
        sq.addSelectColumn(new Column("ComponentDefinition","COMMENTS"));
        sq.addSelectColumn(new Column("ComponentDefinitionLaptop","COMPONENTID"));
        sq.addSelectColumn(new Column("ComponentDefinitionLaptop","ISLAPTOP"));
        sq.addSelectColumn(new Column("ComponentDefinitionSoftware","COMPONENTID"));
        sq.addSelectColumn(new Column("ComponentDefinitionSoftware","SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareGroupMember","SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
        
        String[] componentId = new String[]{"COMPONENTID"};
        String[] componentLaptopId = new String[]{"COMPONENTID"};

        Join wsTypeJoin = new Join("ComponentDefinition","ComponentDefinitionLaptop", componentId, componentLaptopId, Join.LEFT_JOIN);
        sq.addJoin(wsTypeJoin);

        // componentLaptopId also holds just "COMPONENTID", so this join links
        // ComponentDefinitionSoftware on COMPONENTID as well.
        Join compDefSWJoin = new Join("ComponentDefinition","ComponentDefinitionSoftware", componentId, componentLaptopId, Join.LEFT_JOIN);
        sq.addJoin(compDefSWJoin);
        
        String[] softwareId = new String[]{"SOFTWAREID"};
        String[] parentSoftwareId = new String[]{"PARENTSOFTWAREID"};
        // Group members are those whose PARENTSOFTWAREID equals the product's linked SOFTWAREID;
        // SoftwareList is then joined on each member's SOFTWAREID to fetch the names.
        Join swGroupMemberJoin = new Join("ComponentDefinitionSoftware","SoftwareGroupMember", softwareId, parentSoftwareId, Join.LEFT_JOIN);
        sq.addJoin(swGroupMemberJoin);
        
        Join swJoin = new Join("SoftwareGroupMember", "SoftwareList", softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(swJoin);
        
        Criteria criteria=new Criteria(new Column("ComponentDefinition","COMPONENTID"),productID,QueryConstants.EQUAL);
        sq.setCriteria(criteria);
        
        DataObject prodDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get(sq);        
        if (!prodDO.isEmpty() && prodDO.containsTable("ComponentDefinition")) {
            logger.exiting("FDProductDefAction", "getProductDetails", prodDO);
            return prodDO;
        } else {
            ServiceDeskException sde = new ServiceDeskException("Product does not exist.");
            sde.setErrorCode((ServiceDeskUtil.getInstance()).getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
    }
    /**
     * Builds the notification type drop-down. The first entry comes from notificationid: 1 gives
     * "- E-mail -" with id "1", 2 gives "- SMS -" with id "2", and any other value gives "-Select
     * a type-" with id "0". When notificationid is null the first entry is an empty form. The
     * entries from getNotificationTypes follow in the Hashtable's key order. For example, with
     * notificationid 2 the list starts with "- SMS -" and then lists every type, including the SMS
     * one again.
     */
    public synchronized void setNotificationType(HttpServletRequest request, String arrayName) throws Exception{
	ArrayList arrayList = new ArrayList();
        FDProductDefForm f = new FDProductDefForm();
        if(notificationid != null){
            if(notificationid.longValue() == 1){
                f.setName("- E-mail -");
                f.setId("1");
            }else if(notificationid.longValue() == 2){
                f.setName("- SMS -");
                f.setId("2");
            }else{
                f.setName("-Select a type-");
                f.setId("0");
            }
        }
	arrayList.add(f);
	Hashtable allNotificationTypeHt = (FDAssetUtil.getInstance()).getNotificationTypes();
	Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator();
	while(allNotificationTypeIt.hasNext()){
	    Long key = (Long)allNotificationTypeIt.next();
	    String name = (String)allNotificationTypeHt.get(key);
            f = new FDProductDefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
	}
	request.setAttribute(arrayName,arrayList);
    }
    
    /**
     * Builds the user drop-down: a "-Select a type-" placeholder with id "0", then one entry per
     * user from getAllUsers, in the Hashtable's key order.
     */
    public void setUserList(HttpServletRequest request, String arrayName) throws Exception{
	ArrayList arrayList            = new ArrayList();
	FDProductDefForm f = new FDProductDefForm();
	Hashtable allUserHt = (FDAssetUtil.getInstance()).getAllUsers();
	f.setName("-Select a type-");
	f.setId("0");
	arrayList.add(f);
	for(Iterator allUserIt = allUserHt.keySet().iterator();allUserIt.hasNext();){
	    Long key = (Long)allUserIt.next();
	    String name =(String)allUserHt.get(key);
	     f = new FDProductDefForm();
	  
	    f.setName(name);
	    f.setId(key.toString());
	    arrayList.add(f);
	}
	 request.setAttribute(arrayName,arrayList);
     }
     /**
      * Resets the detail form to an empty add state. The checkbox is set to "0", which is not "on"
      * and so counts as unchecked, and the workstation type goes back to Desktop. notificationid
      * is zeroed before the lists are rebuilt so the notification list starts with the
      * placeholder.
      */
     private synchronized void setFormValuesNull(FDProductDefForm f, HttpServletRequest request) throws Exception{
	f.setName(null);
	f.setManufacturer(null);
	f.setComponentType(null);
	f.setPartNo(null);
	f.setItemID(null);
	f.setDescription(null);
	f.setReorderLevel(null);
	f.setCheckbox("0");
	notificationid = 0l;
	setNotificationType(request,"NotificationList");
	setUserList(request,"UserList");
	f.setWsType("Desktop");
	}
	/**
	 * Turns bHash2 into a list of name and id entries under arrayName, used for the users already
	 * chosen for notification. Each key is taken as text for the id and for the lookup of its
	 * name. An empty map gives an empty list.
	 */
	public void setColumnNames2(HttpServletRequest request,String arrayName) throws Exception{
	    ArrayList arrayList = new ArrayList();
	    FDProductDefForm f = new FDProductDefForm();
	    
	    String USERID="";
	    String USERNAME="";
	    for(Iterator userIterator = bHash2.keySet().iterator();userIterator.hasNext();){
		f = new FDProductDefForm();	    
		USERID = ""+userIterator.next();
		USERNAME = ""+bHash2.get(USERID);
		f.setName(USERNAME);
		f.setId(USERID);
		arrayList.add(f);
	    }
	   
	    request.setAttribute(arrayName,arrayList);
	  
        }
    /**
     * Returns the SOFTWARENAME for the given id, or null when no SoftwareList row matches.
     */
    private String getSoftwareName(Long swId) throws Exception{
        String swName = null;
        Criteria criteria = new Criteria(new Column("SoftwareList","SOFTWAREID"),swId,QueryConstants.EQUAL);
        DataObject swListDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get("SoftwareList",criteria);
        if(swListDO.containsTable("SoftwareList")){
            swName = (String) swListDO.getFirstValue("SoftwareList","SOFTWARENAME");
        }
        return swName;
    }
    
    /**
     * Collects the software grouped under the product's linked software, then returns every
     * Managed software whose id is not among them, as a Hashtable of id to name. For example, if
     * members 3 and 4 are grouped, all Managed software except 3 and 4 is returned. productID must
     * be numeric.
     */
    public Hashtable getSoftware(String productID) throws Exception{
        SelectQuery sq = new SelectQueryImpl( new Table("ComponentDefinitionSoftware") );
        String[] softwareId = new String[]{"SOFTWAREID"};
        String[] parentSoftwareId = new String[]{"PARENTSOFTWAREID"};
        Join swGroupMemberJoin = new Join("ComponentDefinitionSoftware", "SoftwareGroupMember", softwareId, parentSoftwareId, Join.INNER_JOIN);
        sq.addJoin(swGroupMemberJoin);
        Criteria cri = new Criteria(new Column("ComponentDefinitionSoftware","COMPONENTID"),new Long(productID),QueryConstants.EQUAL);
        sq.setCriteria(cri);
        sq.addSelectColumn(new Column("SoftwareGroupMember","*"));
        DataObject swGroupMemberDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get(sq);
        System.out.println("swGroupMemberDOooooooooo "+swGroupMemberDO);
        // The array is sized from the member row count, or zero length when none were found, and
        // then filled in row order.
        Long[] swIdArray = null;
        if (swGroupMemberDO.containsTable("SoftwareGroupMember")) {
            swIdArray = new Long[swGroupMemberDO.size("SoftwareGroupMember")];
        }else {
            swIdArray = new Long[0];
        }
        Iterator swGroupMemberRows = swGroupMemberDO.getRows("SoftwareGroupMember");
        int count = 0;
        while(swGroupMemberRows.hasNext()){
            Row swGroupMemberRow = (Row) swGroupMemberRows.next();
            Long swId = (Long) swGroupMemberRow.get("SOFTWAREID");
            swIdArray[count] = swId;
            count ++;
        }
        Hashtable swHt = new Hashtable();
        SelectQueryImpl sqImpl = new SelectQueryImpl( new Table( "SoftwareList" ));
        String[] swTypeId = new String[]{"SOFTWARETYPEID"};
        Join join = new Join("SoftwareList", "SoftwareType",swTypeId, swTypeId, Join.INNER_JOIN);
        sqImpl.addJoin( join );
        Criteria criteria= new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL);
        criteria = criteria.and( new Criteria( new Column( "SoftwareList", "SOFTWAREID" ), swIdArray, QueryConstants.NOT_IN ) );
        sqImpl.setCriteria( criteria );
        sqImpl.addSelectColumn(new Column("SoftwareList","*"));
        DataObject softwareDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get(sqImpl);    
        System.out.println("softwareDOoooooooooo "+softwareDO);
        if(softwareDO.containsTable("SoftwareList")){
            Iterator swListRows = softwareDO.getRows("SoftwareList");
            while(swListRows.hasNext()){
                Row swListRow = (Row) swListRows.next();
                Long swId = (Long) swListRow.get("SOFTWAREID");
                String software = (String) swListRow.get("SOFTWARENAME");
                swHt.put(swId,software);
            }
        }
        return  swHt;
    }
    
    /**
     * The first entry of softwareList becomes the primary SOFTWAREID in
     * ComponentDefinitionSoftware; an empty array throws at index 0, and each entry must parse as
     * a long. Every listed id, the first included, goes through handleGroupingChanges and the
     * result is merged. In edit mode with an existing link, members that are no longer listed
     * become their own parent. For example, existing members {5,7} and list ["5","9"] give primary
     * 5; 5 and 9 are regrouped and 7 ends with PARENTSOFTWAREID 7.
     */
    public DataObject modifySoftwareGrouping(String [] softwareList,Object productID, boolean isEdit) throws Exception{
        String software = softwareList[0];
        DataObject prodDO_before = null;
        List swList = new ArrayList();
        for(int i=0;i<softwareList.length;i++){
            Long swId = new Long(softwareList[i]);
            swList.add(swId);
        }
        if(!isEdit){
            prodDO_before = (ResourcesUtil.getInstance()).getPersistenceRemote().constructDataObject();
            Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
            componentSoftwareRow.set("COMPONENTID",productID);
            componentSoftwareRow.set("SOFTWAREID",new Long(software));
            prodDO_before.addRow(componentSoftwareRow);
            for(int i=0;i<swList.size();i++){
                Long sId = (Long) swList.get(i);
                DataObject tempDO = handleGroupingChanges(sId, new Long(software),productID);
                if(tempDO != null){
                    prodDO_before.merge(tempDO);
                }
            }
        }else{
	     // In edit mode productID must be a Long, since it is cast before the product is loaded.
	     prodDO_before = (FDAssetUtil.getInstance()).getProductDetails(((Long)productID).longValue());
            if (!prodDO_before.containsTable("ComponentDefinitionSoftware")) {
                Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
                componentSoftwareRow.set("COMPONENTID",(Long)productID);
                componentSoftwareRow.set("SOFTWAREID",new Long(software));
                prodDO_before.addRow(componentSoftwareRow);
                for(int i=0;i<swList.size();i++){
                    Long sId = (Long) swList.get(i);
                    DataObject tempDO = handleGroupingChanges(sId, new Long(software), (Long)productID);
                    if(tempDO != null){
                        prodDO_before.merge(tempDO);
                    }
                }
            }else{
                Row componentSoftwareRow = prodDO_before.getFirstRow("ComponentDefinitionSoftware");
                componentSoftwareRow.set("COMPONENTID",(Long)productID);
                componentSoftwareRow.set("SOFTWAREID", new Long(software));
                prodDO_before.updateRow(componentSoftwareRow);
                ArrayList existingList = new ArrayList();
                Iterator swGMRows = prodDO_before.getRows("SoftwareGroupMember");
                while(swGMRows.hasNext()){
                    Row swGMRow = (Row) swGMRows.next();
                    Long swId = (Long) swGMRow.get("SOFTWAREID");
                    existingList.add(swId);
                }
                for(int i=0;i<swList.size();i++){
                    Long sId = (Long) swList.get(i);
                    DataObject tempDO = handleGroupingChanges(sId, new Long(software), (Long)productID);
                    if(tempDO != null){
                        prodDO_before.merge(tempDO);
                    }
                    // Every id still listed is removed, leaving only the members the user dropped
                    // for the loop below.
                    existingList.remove(sId);
                }
                for(int i=0;i<existingList.size();i++){
                    Long sId = (Long) existingList.get(i);
                    System.out.println("sIdddddddddd "+sId);
                    Criteria swGroupMemberCriteria = new Criteria(new Column("SoftwareGroupMember","SOFTWAREID"),sId, QueryConstants.EQUAL);
                    Row swGroupMemberRow = prodDO_before.getRow("SoftwareGroupMember",swGroupMemberCriteria);
                    if(swGroupMemberRow != null){
                        Long softwareId = (Long) swGroupMemberRow.get("SOFTWAREID");
                        swGroupMemberRow.set("PARENTSOFTWAREID", softwareId);
                        prodDO_before.updateRow(swGroupMemberRow);
                    }
                }
                System.out.println("prodDO_beforeeeeeee2222222222 "+prodDO_before);
            }
        }
        return prodDO_before; 
    }
    
    /**
     * Moves one software id under parentSoftwareId and returns the changed rows for the caller to
     * merge. If softwareId already heads group members, all of them are re-parented. If that group
     * belonged to a different component, the component's Resources rows are pointed at componentId
     * and the other ComponentDefinition row is deleted. Otherwise the software's own member row is
     * re-parented and LICENSEID is cleared on its SoftwareInfo rows. Null is returned only when
     * the member table is present but holds no rows.
     */
    private DataObject handleGroupingChanges(Long softwareId, Long parentSoftwareId, Object componentId) throws Exception {
        DataObject softwareDO = null;
        Criteria criteria = new Criteria(new Column("SoftwareGroupMember","PARENTSOFTWAREID"),softwareId, QueryConstants.EQUAL);
        DataObject swGMDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get("SoftwareGroupMember", criteria);
        if(swGMDO.containsTable("SoftwareGroupMember")) {
            int count = swGMDO.size("SoftwareGroupMember");
            if(count > 0){
                softwareDO = getAssociatedTableData(softwareId);
                System.out.println(" softwareDOooooooooo222222222 "+softwareDO);
                Iterator swGMRows = softwareDO.getRows("SoftwareGroupMember");
                while(swGMRows.hasNext()){
                    Row swGMRow = (Row) swGMRows.next();
                    swGMRow.set("PARENTSOFTWAREID",parentSoftwareId);
                    softwareDO.updateRow(swGMRow);
                }
                if(softwareDO.containsTable("Resources")){
                    Row compDefRow= softwareDO.getFirstRow("ComponentDefinition");
                    Long compId = (Long)compDefRow.get("COMPONENTID");
                    // Resources move only when the group's component differs from the target, so
                    // regrouping a product's own software does not delete its own definition.
                    if(!compId.equals(componentId)){
                        Iterator resourceRows = softwareDO.getRows("Resources");
                        while(resourceRows.hasNext()){
                            Row resourceRow =(Row) resourceRows.next();
                            resourceRow.set("COMPONENTID",componentId);
                            softwareDO.updateRow(resourceRow);
                        }
                        softwareDO.deleteRow(compDefRow);
                    }
                }
            }
        }else{
            criteria = new Criteria(new Column("SoftwareGroupMember","SOFTWAREID"),softwareId,QueryConstants.EQUAL);
            softwareDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get("SoftwareGroupMember", criteria);
            if(softwareDO.containsTable("SoftwareGroupMember")){
                Row softwareRow = softwareDO.getFirstRow("SoftwareGroupMember");
                softwareRow.set("PARENTSOFTWAREID", parentSoftwareId);
                softwareDO.updateRow(softwareRow);        
            }
            //Clear the license of the software's SoftwareInfo entries
            criteria = new Criteria( new Column("SoftwareInfo","SOFTWAREID"),softwareId,QueryConstants.EQUAL);
            DataObject softwareInfoDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get("SoftwareInfo", criteria);
            if(softwareInfoDO.containsTable("SoftwareInfo")){
                Iterator swInfoRows = softwareInfoDO.getRows("SoftwareInfo");
                while(swInfoRows.hasNext()){
                    Row swInfoRow = (Row) swInfoRows.next();
                    swInfoRow.set("LICENSEID", null);
                    softwareInfoDO.updateRow(swInfoRow);
                }
                // The cleared SoftwareInfo rows are merged into the returned DataObject, so they
                // are written with the caller's single update.
                softwareDO.merge(softwareInfoDO);
            }
        }
        return softwareDO;
    }
    
    /**
     * Fetches the group members whose parent is softwareId, left-joined on PARENTSOFTWAREID to the
     * ComponentDefinitionSoftware row that owns that parent, then to its ComponentDefinition and
     * Resources rows. handleGroupingChanges then has the members, the owning component and its
     * resources together in one DataObject.
     */
    private DataObject getAssociatedTableData(Long softwareId) throws Exception{
        SelectQueryImpl sq = new SelectQueryImpl ( new Table( "SoftwareGroupMember"));
        String[] softId = new String[]{"SOFTWAREID"};
        String[] parentSoftwareId = new String[]{"PARENTSOFTWAREID"};
        Join join_swGroupMember = new Join( "SoftwareGroupMember", "ComponentDefinitionSoftware", parentSoftwareId, softId, Join.LEFT_JOIN );
        sq.addJoin( join_swGroupMember );
        String[] componentId = new String[]{"COMPONENTID"};
        Join compDefSWJoin = new Join("ComponentDefinitionSoftware","ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sq.addJoin(compDefSWJoin);
        Join join_resources = new Join( "ComponentDefinition", "Resources", componentId,componentId, Join.LEFT_JOIN);
	sq.addJoin( join_resources );
        sq.addSelectColumn(new Column("ComponentDefinition","*"));
        sq.addSelectColumn(new Column("ComponentDefinitionSoftware","*"));
        sq.addSelectColumn( new Column("SoftwareGroupMember", "*") );
        sq.addSelectColumn( new Column("Resources", "*") );
        Criteria criteria = new Criteria(new Column("SoftwareGroupMember","PARENTSOFTWAREID"),softwareId, QueryConstants.EQUAL);
        sq.setCriteria( criteria );
        return (ResourcesUtil.getInstance()).getPersistenceRemote().get(sq);
    }
    
    /**
     * Returns the COMPONENTTYPEID of the ComponentType named "Software", or null when there is no
     * such type; execute uses it to preset the software popup's type.
     */
    private Long getSWComponentTypeId() throws Exception{
        Long compTypeId = null;
        Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Software",QueryConstants.EQUAL);
        DataObject compTypeDO = (ResourcesUtil.getInstance()).getPersistenceRemote().get("ComponentType",criteria);
        if(compTypeDO.containsTable("ComponentType")){
            Row compTypeRow = compTypeDO.getFirstRow("ComponentType");
            compTypeId = (Long)compTypeRow.get("COMPONENTTYPEID");
        }
        return compTypeId;
    }
}
