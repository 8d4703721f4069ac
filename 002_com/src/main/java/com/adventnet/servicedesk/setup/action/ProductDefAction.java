/*
 * Handles the Struts request behind the product (component definition) admin page: depending on
 * request parameters and which form button is set, it loads a product into the form for editing,
 * deletes one, updates or adds one, clears the form on cancel, or opens an add-product popup. Each
 * write runs inside the shared user transaction from ResourcesUtil, with begin and commit around
 * it and a rollback in the catches. The private helpers build DataObjects holding
 * ComponentDefinition and its laptop, software and software-group rows and hand them to the
 * persistence layer in one update call, while setProductInfoInForm reloads a stored product into
 * the form and request for the detail view. After the chosen branch, execute sets the visible
 * view, the product list and the software list on the request and forwards to the product page;
 * the popup paths return earlier.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.setup.form.ProductDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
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
 * Holds no instance fields besides the static logger; all per-request data lives in the form, the
 * request and the session.
 */
public class ProductDefAction extends Action {
  
  private static Logger logger = Logger.getLogger(ProductDefAction.class.getName());
  
  /**
   * Picks one branch by precedence: an "id" plus "mode" parameter (edit or delete) first, then the
   * update buttons, then the add buttons, then cancel, and otherwise the popup flags. A request
   * carrying both id/mode and a button therefore runs only the id/mode branch. Failures inside
   * each branch are logged and turned into request messages, so the page is still rendered.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    logger.log(Level.INFO,"Inside ProductDefAction ......... ");
    request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    HttpSession session = request.getSession();
    // Session flag read as a string; only the exact value "true" changes behaviour below, where it
    // drops the vendor-tab hint from success messages and skips reloading the saved product into
    // the form.
    String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    ProductDefForm f = (ProductDefForm)form;
    // The currency lookup is non-fatal: on any exception the page falls back to "$" so price
    // fields still have a symbol.
    try{
      request.setAttribute("currency", ServiceDeskUtil.getInstance().getDefaultCurrency());
    }
    catch(Exception e){
      request.setAttribute("currency", "$");
      String msg = "Exception while trying to get default currency."+
              " Hence using \"$\" as default currency.";
      logger.log(Level.SEVERE, msg, e);
    }
    // productID comes from the form's item id and drives the update branch, while prodID comes
    // from the "id" request parameter and drives edit and delete; the two are separate sources.
    String productID = f.getItemID();
    logger.log(Level.FINEST,"productID : {0}", productID);
    String updateButton = f.getUpdateButton();
    logger.log(Level.FINEST,"updateButton : {0}", updateButton);
    String updateAndAddNew = f.getUpdateAndAddNew();
    logger.log(Level.FINEST,"updateAndAddNew : {0}", updateAndAddNew);
    String cancel = f.getCancel();
    logger.log(Level.FINEST,"cancel : {0}", cancel);
    String addButton = f.getAddButton();
    logger.log(Level.FINEST,"addButton : {0}", addButton);
    String addAndAddNew = f.getAddAndAddNew();
    logger.log(Level.FINEST,"addAndAddNew : {0}", addAndAddNew);
    String addNew = f.getAddNew();
    logger.log(Level.FINEST," addNew : {0}", addNew);
    String popup = request.getParameter("popup");
    logger.log(Level.FINEST,"popup : {0}", popup);
    String popupSW = request.getParameter("popupSW");
    logger.log(Level.FINEST,"popupSW : {0}", popupSW);
    // divToShow chooses the visible part of the page: listView by default, detView for the detail
    // or add form. Branches below may override it and the final value is stored on the form before
    // forwarding.
    String divToShow = "listView" ;
    String toShowView = request.getParameter("toShowView");
    if(toShowView != null && toShowView.equals("addForm")){
      divToShow = "detView" ;
    }
    String isNewAssetPage = request.getParameter("isNewAssetPage");
    // From the new-asset page getAllComponentTypeWithoutWorkstationAndSW is used instead of
    // getAllComponentType; either result lands on the request under componentTypeArrayList, and a
    // failure only adds a message.
    try{
      if(isNewAssetPage != null && isNewAssetPage.equals("true")){
        ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentTypeWithoutWorkstationAndSW(), request, "componentTypeArrayList");
      }
      else{
        ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), request, "componentTypeArrayList");
      }
    }
    catch(Exception e){
      String message = "Problem occured while trying to get Product Type(s). Couldn't perform action on Products.";
      logger.log(Level.SEVERE,message,e);
      ServiceDeskUtil.addFailureMessage(request, message, true);
    }
    // This software list is provisional; near the end of execute it is replaced, with edit and add
    // requests getting the product-specific list from AssetUtil.getSoftware.
    try{
      ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSW(), request, "softwareList");
    }
    catch(Exception e){
      String message = "Problem occured while trying to get Software. Couldn't perform action on Products.";
      logger.log(Level.SEVERE,message,e);
      ServiceDeskUtil.addFailureMessage(request, message, true);
    }
    // toShow is cleared on each request so an earlier value on the same form object does not carry
    // over; only the edit branch sets it again.
    f.setToShow(null);
    String prodID =  request.getParameter("id");
    String mode = request.getParameter("mode");
    // Both parameters are required; an id without a mode, or the reverse, falls through to the
    // button checks. A mode other than edit or delete does nothing here.
    if(prodID != null && mode != null){
      if( mode.equals("edit") ) {
        try{
          // A non-numeric id throws NumberFormatException from new Long and ends in the generic
          // catch; a ServiceDeskException with the ER_NO_DATA_EXISTS code is mapped to the "does
          // not exist" message.
          setProductInfoInForm(new Long(prodID),form,request);
          String toShow = request.getParameter("toShow");
          // An empty string or the literal text "null" counts as no value, leaving the form's
          // toShow null.
          if(toShow != null &&  !(toShow.equals("")) && !(toShow.equals("null"))) {
            f.setToShow(toShow);
          }
          else {
            f.setToShow(null);
          }
          divToShow = "detView";
        }
        catch(ServiceDeskException sde){
          // The Hashtable maps error-code names to user messages, with Default_Message as the
          // fallback entry handed to handleException along with the exception's code.
          Hashtable ht = new Hashtable();
          ht.put("ER_NO_DATA_EXISTS","The Product does not exists in the system.  Probably it could have been deleted.");
          ht.put("Default_Message","Error while fetching the Product Details.");
          ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
          logger.log(Level.SEVERE,"Exception while fetching the product details " , sde);
        }
        catch(DataAccessException dae){
          Hashtable ht = new Hashtable();
          ht.put("Default_Message","Error while fetching the Product Details");
          ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
          logger.log(Level.SEVERE,"Exception while fetching the product details " , dae);
        }
        catch(Exception e){
          ServiceDeskUtil.addFailureMessage(request, "Error while fetching the product details.", true);
          logger.log(Level.SEVERE," Exception while trying to get the product details : ", e);
        }
      }
      else if(mode.equals("delete") ) {
        try{
          // Begins the transaction that covers both the group-member update and the product
          // delete, so the rollback in the catches undoes both together.
          ResourcesUtil.getInstance().getUserTransaction().begin();
          DataObject componentDO = AssetUtil.getInstance().getProductDetails(new Long(prodID));
          // Each SoftwareGroupMember row loaded with the product is re-pointed to itself before
          // the product goes away. Example: a member with SOFTWAREID 12 and PARENTSOFTWAREID 5
          // becomes 12 with parent 12.
          Iterator swGMRows = componentDO.getRows("SoftwareGroupMember");
          while(swGMRows.hasNext()){
            Row swGMRow = (Row)swGMRows.next();
            Long swId = (Long) swGMRow.get("SOFTWAREID");
            swGMRow.set("PARENTSOFTWAREID", swId);
            componentDO.updateRow(swGMRow);
          }
          ResourcesUtil.getInstance().getPersistenceRemote().update(componentDO);
          // Deletes by COMPONENTID criteria; if another table still references the product the
          // data layer reports ER_ROW_IS_REFERENCED, which the catch turns into the "used by a
          // module" message.
          ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("ComponentDefinition","COMPONENTID"),new Long(prodID),QueryConstants.EQUAL));
          ResourcesUtil.getInstance().getUserTransaction().commit();
          ServiceDeskUtil.addSuccessMessage(request, "Product deleted successfully.");
        }
        catch(DataAccessException dae){
          ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : " + productID);
          logger.log(Level.SEVERE, "Exception occurred while deleting product.", dae);          
          Hashtable ht = new Hashtable();
          ht.put("ER_NO_DATA_EXISTS","Product does not exist. Probably it could have been deleted.");
          ht.put("ER_ROW_IS_REFERENCED","Product is being used by a module. Hence cannot delete it.");
          ht.put("Default_Message","Error occurred while deleting product.");
          ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
        }catch(Exception e){
          ServiceDeskUtil.rollback("Exception while rolling back transaction, deleting product : " + productID);
          logger.log(Level.SEVERE, "Exception occurred while deleting product.", e);
          ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting product ", true);
        }
      }
    }
    else if(updateButton != null || updateAndAddNew != null) {
      try{
        ResourcesUtil.getInstance().getUserTransaction().begin();
        // The product is loaded here only to capture its current name for the productName request
        // attribute; saveProductInfo loads its own copy.
        DataObject componentDO = AssetUtil.getInstance().getProductDetails(new Long(productID));
        if(componentDO.containsTable("ComponentDefinition")){
          request.setAttribute("productName",(String)componentDO.getFirstValue("ComponentDefinition","COMPONENTNAME"));
        }
        saveProductInfo(new Long(productID),form);
        ResourcesUtil.getInstance().getUserTransaction().commit();
        // Without first login and without "update and add new", the success message adds a hint to
        // use the Vendor tab.
        if((isFirstLogin != null && isFirstLogin.equals("true")) || updateAndAddNew != null){
          if((isFirstLogin != null && isFirstLogin.equals("true")) || updateAndAddNew != null){
            ServiceDeskUtil.addSuccessMessage(request, "Product details successfully updated.");
          }
        }
        else{
        ServiceDeskUtil.addSuccessMessage(request, "Product details successfully updated. Click on Vendor tab to associate the product with a vendor.");
        }
        // The form is cleared after the commit; "update and add new" then shows an empty detail
        // form, a plain update reloads the saved product into the form, and on first login the
        // cleared form stays with the default view.
        setFormValuesNull(f);
        if(updateAndAddNew != null){
          divToShow = "detView";
        }
        else if(!(isFirstLogin != null && isFirstLogin.equals("true"))){
          setProductInfoInForm(new Long(productID),form,request);
          divToShow = "detView";
          f.setToShow(null);
        }
      }
      catch(ServiceDeskException sde){
        ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID );
        Hashtable ht = new Hashtable();
        ht.put("ER_NO_DATA_EXISTS","The Product does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the product again.");
        ht.put("Default_Message","Error while saving the Product Details.");
        ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
        logger.log(Level.SEVERE,"Exception while saving the product.", sde);
        divToShow = "detView";
      }
      catch(DataAccessException dae){
        ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID );
        Hashtable ht = new Hashtable();
        ht.put("ER_DUP_ENTRY","Product with same name already exists. Please provide different value for Product Name.");
        ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Product is modified depends on another Object which does not exist. Hence cannot modify this Product.");
        ht.put("ER_BAD_NULL_ERROR","One of the value for the Product which is mandatory is set as NULL.  Hence cannot update this Product.");
        ht.put("Default_Message","Error while saving the Product Details");
        ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
        logger.log(Level.SEVERE,"Exception while saving the product details " , dae);
        // Exposes the product id as a request attribute so the detail page can still refer to the
        // product after the failed save.
        request.setAttribute("productID",productID);
        divToShow = "detView";
      }
      catch(Exception e){
        ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : " + productID );
        ServiceDeskUtil.addFailureMessage(request, "Error while saving the product details.", true);
        logger.log(Level.SEVERE," Exception while saving the product details : ", e);
        request.setAttribute("productID",productID);
        divToShow = "detView";
      }
      // Button values are cleared so a later request reusing this form object does not repeat the
      // update.
      f.setUpdateButton(null);
      f.setUpdateAndAddNew(null);
    }
    else if(addButton != null || addAndAddNew != null){
      // addedCatg stays null unless addProductInfo returns, and the success message at the end of
      // this branch depends on that.
      DataObject addedCatg = null;
      // Decides between the software popup and the general product popup when this branch returns
      // a popup page.
      String isPopUpSW = f.getIsPopUpSW();
      try{
        ResourcesUtil.getInstance().getUserTransaction().begin();
        // addProductInfo writes the ComponentDefinition row and its related rows in one update
        // call; the returned DataObject carries the persisted COMPONENTID read just below.
        addedCatg = addProductInfo(form);
        ResourcesUtil.getInstance().getUserTransaction().commit();
        setFormValuesNull(f);
        Long itID = (Long)addedCatg.getFirstValue("ComponentDefinition","COMPONENTID");
        // prodID is replaced by the new id so the software list lookup near the end of execute
        // uses the new product.
        prodID = itID.toString();
        if(addAndAddNew != null){
          divToShow = "detView";
        }
        else if(!(isFirstLogin != null && isFirstLogin.equals("true"))){
          setProductInfoInForm(itID,form,request);
          divToShow = "detView";
          f.setToShow(null);
        }
        // addNew is "true" only for the popup form, set when the popup is opened or kept after a
        // failed add. In that case the new product is also linked to a vendor and the action
        // returns to the popup with closeWindow set, skipping the success message and list setup
        // below.
        if (addNew != null && addNew.equals("true")){
          String vendorStr = f.getVendorID();
          System.out.println(" vendorStr "+vendorStr);
          // The vendor link is optional: a missing or empty vendor id skips it. It runs in its own
          // transaction after the product commit, so a failure here rolls back only the link and
          // the product stays.
          if(vendorStr != null && !vendorStr.equals("")){
            try{
              DataObject compVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
              Row compVendorRow = new Row("ComponentVendor");
              compVendorRow.set("COMPONENTID",itID);
              // A non-numeric vendor id or price throws NumberFormatException. That is reported
              // below; the product stays added.
              compVendorRow.set("VENDORID",new Long(vendorStr));
              String price = f.getPrice();
              System.out.println(" price "+price);
              // The price is parsed as a Double and passed through ServiceDeskUtil.getDouble2Dec
              // before storing; an empty or missing price leaves COMPONENTPRICE unset.
              if(price != null && !price.equals("")){
                compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
              }
              compVendorDO.addRow(compVendorRow);
              ResourcesUtil.getInstance().getUserTransaction().begin();
              ResourcesUtil.getInstance().getPersistenceRemote().add(compVendorDO);
              ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch(Exception ve){
              ServiceDeskUtil.rollback("Exception while rolling back transaction, associate vendor with new Product.");
              ServiceDeskUtil.addFailureMessage(request, "Product added, but error while associating the vendor with the product.", true);
              logger.log(Level.SEVERE," Exception while associating the vendor with the product : ", ve);
            }
          }
          // The new id is left in the form so the returned popup page has the new product's id.
          f.setItemID(itID.toString());
          request.setAttribute("closeWindow","true");
          if(isPopUpSW != null && isPopUpSW.equals("true")){
            return mapping.findForward("productPopUpPageSW");
          }
          return mapping.findForward("productPopUpPage");
        }
      }
      catch(DataAccessException dae){
        ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
        Hashtable ht = new Hashtable();
        ht.put("ER_DUP_ENTRY","Product with same name already exists. Please provide different value for Product Name.");
        ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Product is added depends on another Object which does not exist. Hence cannot add this Product.");
        ht.put("ER_BAD_NULL_ERROR","One of the value for the Product which is mandatory is set as NULL.  Hence cannot add this Product.");
        ht.put("Default_Message","Error while adding the Product Details");
        ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
        logger.log(Level.SEVERE,"Exception while adding the product details " , dae);
        divToShow = "detView";
        if(addNew != null && addNew.equals("true")){
          f.setAddNew("true");
          if(isPopUpSW != null && isPopUpSW.equals("true")){
            return mapping.findForward("productPopUpPageSW");
          }
          return mapping.findForward("productPopUpPage");
        }
      }
      catch(Exception e){
        ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
        ServiceDeskUtil.addFailureMessage(request, "Error while adding the product details.", true);
        logger.log(Level.SEVERE," Exception while adding the product details : ", e);
        divToShow = "detView";
        if(addNew != null && addNew.equals("true")){
          f.setAddNew("true");
          if(isPopUpSW != null && isPopUpSW.equals("true")){
            return mapping.findForward("productPopUpPageSW");
          }
          return mapping.findForward("productPopUpPage");
        }
      }
      if(addedCatg != null) {
        // Without first login and without "add and add new", the success message adds a hint to
        // use the Vendor tab.
        if((isFirstLogin != null && isFirstLogin.equals("true")) || addAndAddNew != null){
          if((isFirstLogin != null && isFirstLogin.equals("true")) || addAndAddNew != null){
            ServiceDeskUtil.addSuccessMessage(request, "Product details successfully added.");
          }
        }
        else{
          ServiceDeskUtil.addSuccessMessage(request, "Product details successfully added. Click on Vendor tab to associate the product with a vendor.");
        }
      }
      // Button values are cleared so a later request reusing this form object does not repeat the
      // add.
      f.setAddButton(null);
      f.setAddAndAddNew(null);
    }
    else if(cancel != null){
      // Cancel clears the form fields; the view stays the default list view unless toShowView
      // asked for the add form.
      f.setCancel(null);
      setFormValuesNull(f);
    }
    else {
      if(popup != null && popup.equals("true")){
        // Marks the form as a popup add so the following submit takes the popup path in the add
        // branch.
        f.setAddNew("true");
        return mapping.findForward("productPopUpPage");
      }
      if(popupSW != null && popupSW.equals("true")){

        // The software popup also marks isPopUpSW and preselects the component type named
        // Software. If no such type exists getSWComponentTypeId returns null, toString throws, and
        // the catch reports it while the popup is still shown.
        f.setAddNew("true");
        f.setIsPopUpSW("true");
        try{
          Long swCompTypeId = getSWComponentTypeId();
          f.setComponentType(swCompTypeId.toString());
        }
        catch(Exception e){
          String message = "Problem occured while trying to fetch Software Type Id.";
          logger.log(Level.SEVERE,message,e);
          ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        return mapping.findForward("productPopUpPageSW");
      }
    }
    f.setDivToShow(divToShow);
    try {
      // Puts the product list view on the request; a failure here only adds a message.
      AdminUtil.getInstance().setCVToRequest("product",request);
    }
    catch(Exception dae){
      ServiceDeskUtil.addFailureMessage(request, "Error while list the available products.", true);
      logger.log(Level.SEVERE," Exception while trying to get the products List." , dae );
    }
    try{
      // For edit and add requests the software list is replaced by AssetUtil.getSoftware(prodID),
      // keyed by the current product; other requests get all managed software again.
      if((mode != null && mode.equals("edit")) || addButton != null || addAndAddNew != null){
        ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getSoftware(prodID), request, "softwareList");
      }
      else{
        ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSW(), request, "softwareList");
      }
    }
    catch(Exception e){
      String message = "Problem occured while trying to get Software. Couldn't perform action on Products.";
      logger.log(Level.SEVERE,message,e);
      ServiceDeskUtil.addFailureMessage(request, message, true);
    }
    return mapping.findForward("productPage");
  }
  
  /**
   * Builds a fresh DataObject with the new ComponentDefinition row, a ComponentDefinitionLaptop
   * row when the workstation type is Laptop, and, when software is selected, the grouping rows
   * from AssetUtil.modifySoftwareGrouping; one persistence update writes them all. The component
   * type must be numeric or new Long throws before anything is written. The caller owns the
   * transaction.
   */
  private DataObject addProductInfo(ActionForm form) throws Exception{
    logger.entering("ProductDefAction", "addProductInfo", new Object[]{form});
    ProductDefForm f = (ProductDefForm)form;
    String componentName = f.getName();
    logger.log(Level.FINEST,"componentName : {0}", componentName);
    String description = f.getDescription();
    logger.log(Level.FINEST,"description : {0}", description);
    String manufacturer = f.getManufacturer();
    String componentType = f.getComponentType();
    String wsType = f.getWsType();
    String partNo = f.getPartNo();
    String isSoftwareSelected = f.getIsSoftwareSelected();
    System.out.println("isSoftwareSelected "+isSoftwareSelected);
    DataObject addProdDO = null;
    DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    Row componentRow = new Row("ComponentDefinition");
    componentRow.set("COMPONENTNAME",componentName);
    componentRow.set("MANUFACTURERNAME",manufacturer);
    componentRow.set("COMPONENTTYPEID",new Long(componentType));
    componentRow.set("PARTNO",partNo);
    componentRow.set("COMMENTS",description);
    if(wsType != null && wsType.equals("Laptop")){
      Boolean isLaptopBoolean = new Boolean(true);
      Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
      // The laptop row takes COMPONENTID from the unsaved component row, so both rows share the
      // same key value before the update persists either.
      componentLaptopRow.set("COMPONENTID",componentRow.get("COMPONENTID"));
      componentLaptopRow.set("ISLAPTOP",isLaptopBoolean);
      dobj1.addRow(componentLaptopRow);
    }
    // Only the exact value "true" pulls in the selected software list and merges its grouping
    // changes into the same DataObject.
    if(isSoftwareSelected != null && isSoftwareSelected.equals("true")){
      String[] softwareList = f.getAssociatedSoftwareList();
      System.out.println("softwareListttttttttt "+softwareList);
      DataObject tempDO = AssetUtil.getInstance().modifySoftwareGrouping(softwareList,componentRow.get("COMPONENTID"),false);
      System.out.println("tempDOoooooooooo "+tempDO);
      dobj1.merge(tempDO);
    }
    // The component row joins the related rows in one DataObject; update persists them together
    // and its result is what the caller reads the new id from.
    dobj1.addRow(componentRow);
    addProdDO =  ResourcesUtil.getInstance().getPersistenceRemote().update(dobj1);
    logger.exiting("ProductDefAction", "addProductInfo",addProdDO);
    return addProdDO;
  }
  
  /**
   * Copies a stored product into the form and request: ComponentDefinition fields into the form,
   * Laptop or Desktop from ComponentDefinitionLaptop (Desktop when the row is absent or ISLAPTOP
   * is false), and, when the product has a ComponentDefinitionSoftware row, an
   * associatedSoftwareList request attribute; then vendor details via setCompVendorDetails. An
   * empty result leaves the form unchanged. License type is always set to Individual.
   */
  private void setProductInfoInForm(Long productID,ActionForm form,HttpServletRequest request) throws Exception{
    logger.entering("ProductDefAction", "setProductInfoInForm",new Object[]{productID,form,request});
    ProductDefForm f = (ProductDefForm)form;
    DataObject componentDO = AssetUtil.getInstance().getProductDetails(productID);
    if(!componentDO.isEmpty() && componentDO.containsTable("ComponentDefinition")){
      Row componentRow = componentDO.getFirstRow("ComponentDefinition");
      f.setItemID(productID.toString());
      String compName = (String)componentRow.get("COMPONENTNAME");
      f.setName(compName);
      f.setManufacturer((String)componentRow.get("MANUFACTURERNAME"));
      f.setComponentType(((Long)componentRow.get("COMPONENTTYPEID")).toString());
      f.setPartNo((String)componentRow.get("PARTNO"));
      f.setDescription((String)componentRow.get("COMMENTS"));
      String wsType = "Desktop";
      if(componentDO.containsTable("ComponentDefinitionLaptop")){
        Row wsTypeRow = componentDO.getFirstRow("ComponentDefinitionLaptop");
        Boolean isLaptopBoolean = (Boolean)wsTypeRow.get("ISLAPTOP");   
        if(isLaptopBoolean){
          wsType = "Laptop";
        }
      }
      f.setWsType(wsType);
      f.setLicenseType("Individual");
      if(componentDO.containsTable("ComponentDefinitionSoftware")){
        // The product's own software goes first in the list, then every other SoftwareList row
        // loaded with the product, skipping the first id so it appears once. Example: own software
        // 7 with loaded rows 9, 7, 11 gives the list 7, 9, 11.
        Row compDefSWRow = componentDO.getFirstRow("ComponentDefinitionSoftware");
        Long swId = (Long)compDefSWRow.get("SOFTWAREID");
        Criteria cri = new Criteria(new Column("SoftwareList", "SOFTWAREID"),swId,QueryConstants.EQUAL);
        Row swRow = componentDO.getRow("SoftwareList", cri);
        String swName = (String)swRow.get("SOFTWARENAME");
        ArrayList arrayList = new ArrayList();
        CommonListForm ff = new CommonListForm();
        ff.setId(swId.toString());
        ff.setName(swName);
        arrayList.add(ff);
        Iterator swRows  = componentDO.getRows("SoftwareList");
        while(swRows.hasNext()){
          swRow = (Row)swRows.next();
          Long newSwId = (Long)swRow.get("SOFTWAREID");
          if(!newSwId.equals(swId)){
            swName = (String)swRow.get("SOFTWARENAME");
            ff = new CommonListForm();
            ff.setId(newSwId.toString());
            ff.setName(swName);
            arrayList.add(ff);
          }
        }
        System.out.println("arrayList "+arrayList);
        request.setAttribute("associatedSoftwareList",arrayList);
      }
      setCompVendorDetails(request,productID,compName);
    }
    logger.exiting("ProductDefAction", "setProductInfoInForm");
  }

  /**
   * Publishes the product name, id and module for the vendor tab and loads the product's
   * component-vendor table model. The visible range comes from the FROM_INDEX and TO_INDEX request
   * attributes when FROM_INDEX is set; otherwise the model's own start and end indexes are
   * reapplied. A null model returns early, leaving compVendorList unset, and errors become a
   * failure message, so a vendor lookup problem does not fail the product load.
   */
  private void setCompVendorDetails(HttpServletRequest request,Long id,String compName){
    request.setAttribute("productName",compName);
    request.setAttribute("productID",id);
    request.setAttribute("module","product");
    try{
      logger.log(Level.FINE,"IS_FIRST ------- "+request.getAttribute("IS_FIRST"));
      logger.log(Level.FINE,"FROM_INDEX ------- "+request.getAttribute("FROM_INDEX"));
      logger.log(Level.FINE,"TO_INDEX ------- "+request.getAttribute("TO_INDEX"));
      SelectQueryUtil cv = SelectQueryUtil.getInstance();
      CVTableModelImpl model = (CVTableModelImpl)cv.getComponentVendorCVModel(id, null);
      logger.log(Level.FINE,"modeeeeel : "+model);
      if(model == null){
        return;
      }
      request.setAttribute("compVendorList",model);
      String startIndex=(String)(request.getAttribute("FROM_INDEX"));
      String endIndex=(String)(request.getAttribute("TO_INDEX"));
      if(startIndex!=null) {
        logger.log(Level.FINE,"Setting range "+startIndex+"<-->"+endIndex);
        // Both indexes are parsed as Long, so TO_INDEX must be present and numeric whenever
        // FROM_INDEX is; otherwise new Long throws and the catch reports it.
        model.showRange(new Long(startIndex),new Long(endIndex));
      }
      else {
        logger.log(Level.FINE,"startIndex - "+model.getStartIndex());
        logger.log(Level.FINE,"endIndex - "+model.getEndIndex());
        model.showRange(model.getStartIndex(),model.getEndIndex());
      }
    }
    catch(Exception e){
      String msg = "Error occured while trying to fetch associated vendor details for the product : " + compName;
      logger.log(Level.SEVERE, msg, e);
      ServiceDeskUtil.addFailureMessage(request, msg, true);
    }
  }

  /**
   * Loads the current product, overwrites its ComponentDefinition fields from the form, adjusts
   * the laptop flag and software grouping, and writes the whole DataObject with one update.
   * Afterwards, if the component type changed and the old or new type is named Server, the
   * ISSERVER flag of the product's SystemInfo rows is set to match. Runs inside the caller's
   * transaction.
   */
  private DataObject saveProductInfo(Long productID,ActionForm form) throws Exception{
    logger.entering("ProductDefAction", "saveProductInfo",new Object[]{productID,form});
    ProductDefForm f = (ProductDefForm)form;
    String componentName = f.getName();
    logger.log(Level.FINEST,"componentName : {0}", componentName);
    String description = f.getDescription();
    logger.log(Level.FINEST,"description : {0}", description);
    String manufacturer = f.getManufacturer();
    String componentType = f.getComponentType();
    String partNo = f.getPartNo();
    DataObject prodDO_before = AssetUtil.getInstance().getProductDetails(productID);
    Long oldComponentTypeId = null;
    logger.log(Level.FINEST,"The product details before updation is {0}", prodDO_before);
    System.out.println("prodDO_beforeeeeeeeeeeee "+prodDO_before);
    // The old type id is captured before the row is changed because it is compared with the new
    // type after the update.
    if(prodDO_before.containsTable("ComponentDefinition")){
      Row componentTypeRow = prodDO_before.getFirstRow("ComponentDefinition");
      oldComponentTypeId = (Long)componentTypeRow.get("COMPONENTTYPEID");
      prodDO_before.set("ComponentDefinition", "COMPONENTNAME",componentName);
      prodDO_before.set("ComponentDefinition", "MANUFACTURERNAME",manufacturer);
      prodDO_before.set("ComponentDefinition", "COMPONENTTYPEID",new Long(componentType));
      prodDO_before.set("ComponentDefinition", "PARTNO",partNo);
      prodDO_before.set("ComponentDefinition", "COMMENTS",description);
    }
    String wsType = f.getWsType();
    // Laptop sets or creates the ComponentDefinitionLaptop row with true; any other type only sets
    // an existing row to false, so a product without that row gets none.
    if(wsType != null && wsType.equals("Laptop")){
      Boolean isLaptopBoolean = new Boolean(true);
      if(prodDO_before.containsTable("ComponentDefinitionLaptop")){
        prodDO_before.set("ComponentDefinitionLaptop", "ISLAPTOP",isLaptopBoolean);
      }
      else{
        Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
        componentLaptopRow.set("COMPONENTID",productID);
        componentLaptopRow.set("ISLAPTOP",isLaptopBoolean);
        prodDO_before.addRow(componentLaptopRow);
      }
    }
    else{
      Boolean isLaptopBoolean = new Boolean(false);
      if(prodDO_before.containsTable("ComponentDefinitionLaptop")){
        prodDO_before.set("ComponentDefinitionLaptop", "ISLAPTOP",isLaptopBoolean);
      }
    }
    String isSoftwareSelected = f.getIsSoftwareSelected();
    System.out.println("isSoftwareSelected "+isSoftwareSelected);
    // With software selected, rows from modifySoftwareGrouping in edit mode are merged in.
    // Otherwise an existing ComponentDefinitionSoftware row is deleted, each loaded group member
    // is detached by pointing PARENTSOFTWAREID at its own SOFTWAREID, and all loaded
    // SoftwareLicenses rows are deleted; a product with no software row is left as is.
    if(isSoftwareSelected != null && isSoftwareSelected.equals("true")){
      String[] softwareList = f.getAssociatedSoftwareList();
      DataObject tempDO = AssetUtil.getInstance().modifySoftwareGrouping(softwareList,productID,true);
      prodDO_before.merge(tempDO);
    }
    else{
      if(prodDO_before.containsTable("ComponentDefinitionSoftware")){
        Row componentSoftwareRow = prodDO_before.getFirstRow("ComponentDefinitionSoftware");
        prodDO_before.deleteRow(componentSoftwareRow);
        Iterator swGMRows = prodDO_before.getRows("SoftwareGroupMember");
        while(swGMRows.hasNext()){
          Row swGMRow = (Row)swGMRows.next();
          Long swId = (Long) swGMRow.get("SOFTWAREID");
          swGMRow.set("PARENTSOFTWAREID", swId);
          prodDO_before.updateRow(swGMRow);
        }
        if(prodDO_before.containsTable("SoftwareLicenses")){
          prodDO_before.deleteRows("SoftwareLicenses",(Criteria)null);
        }
      }
    }
    System.out.println("2344444444444doooo "+prodDO_before);
    // The persisted result is what the method returns; the checks below still read from
    // prodDO_before.
    DataObject prodDO_after =  ResourcesUtil.getInstance().getPersistenceRemote().update(prodDO_before);
    logger.exiting("iProductDefAction", "saveProductInfo",prodDO_after);
    String oldComponentTypeName = null;
    // The old type name is read from a ComponentType table in the loaded product data; if that
    // table is not present the name stays null and the Server handling is skipped.
    if(prodDO_before.containsTable("ComponentType")){
      Row componentTypeRow = prodDO_before.getFirstRow("ComponentType");
      oldComponentTypeName = (String)componentTypeRow.get("COMPONENTTYPENAME");
    }
    // Compares the two type ids as int values. Example: old type 3 and form value "5" differ and
    // trigger the name lookup, while equal ids skip it.
    if(oldComponentTypeId != null && (oldComponentTypeId.intValue() != new Long(componentType).intValue())){
      String newComponentTypeName = null;
      Criteria componentTypeCriteria = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"),new Long(componentType),QueryConstants.EQUAL);
      DataObject componentTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentType",componentTypeCriteria);
      if(componentTypeDO.containsTable("ComponentType")){
        newComponentTypeName = (String)componentTypeDO.getFirstValue("ComponentType", "COMPONENTTYPENAME");
      }
      // Only a change to or from a type named Server touches workstations: becoming Server sets
      // ISSERVER true, leaving Server sets it false, and a change between two other types does
      // nothing.
      if(oldComponentTypeName != null && newComponentTypeName != null && 
              (newComponentTypeName.equals("Server") || oldComponentTypeName.equals("Server"))){
        if(newComponentTypeName.equals("Server")){
          updateWorkstations(productID,true); 
        }
        else if(oldComponentTypeName.equals("Server")){
          updateWorkstations(productID,false);
        }
      }
    }
    return prodDO_after;
  }
  /**
   * Reads one product with left joins to its laptop flag, its software row, the group members
   * under that software and those members' SoftwareList rows, so missing related rows do not drop
   * the product. Throws a ServiceDeskException with the ER_NO_DATA_EXISTS code when no
   * ComponentDefinition row matches.
   */
  private DataObject getProductDetails(Long productID) throws Exception{
    logger.entering("ProductDefAction", "getProductDetails",productID);
    SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));
    sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
    sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME"));
    sq.addSelectColumn(new Column("ComponentDefinition", "MANUFACTURERNAME"));
    sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTTYPEID"));
    sq.addSelectColumn(new Column("ComponentDefinition", "PARTNO"));
    sq.addSelectColumn(new Column("ComponentDefinition", "COMMENTS"));
    sq.addSelectColumn(new Column("ComponentDefinitionLaptop", "COMPONENTID"));
    sq.addSelectColumn(new Column("ComponentDefinitionLaptop", "ISLAPTOP"));
    sq.addSelectColumn(new Column("ComponentDefinitionSoftware", "COMPONENTID"));
    sq.addSelectColumn(new Column("ComponentDefinitionSoftware", "SOFTWAREID"));
    sq.addSelectColumn(new Column("SoftwareGroupMember", "SOFTWAREID"));
    sq.addSelectColumn(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"));
    sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));
    sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME"));
    String[] componentId = {"COMPONENTID"};
    String[] componentLaptopId = {"COMPONENTID"};
    Join wsTypeJoin = new Join("ComponentDefinition", "ComponentDefinitionLaptop", componentId,componentLaptopId, Join.LEFT_JOIN);
    sq.addJoin(wsTypeJoin);
    Join compDefSWJoin = new Join("ComponentDefinition", "ComponentDefinitionSoftware", componentId,componentLaptopId, Join.LEFT_JOIN);
    sq.addJoin(compDefSWJoin);
    String[] softwareId = {"SOFTWAREID"};
    String[] parentSoftwareId = {"PARENTSOFTWAREID"};
    // Group members are joined on PARENTSOFTWAREID, giving the software grouped under the
    // product's software; SoftwareList is then joined on each member's own SOFTWAREID.
    Join swGroupMemberJoin = new Join("ComponentDefinitionSoftware", "SoftwareGroupMember", softwareId,parentSoftwareId, Join.LEFT_JOIN);
    sq.addJoin(swGroupMemberJoin);
    Join swJoin = new Join("SoftwareGroupMember", "SoftwareList", softwareId,softwareId, Join.LEFT_JOIN);
    sq.addJoin(swJoin);
    Criteria criteria = new Criteria(new Column("ComponentDefinition","COMPONENTID"),productID,QueryConstants.EQUAL);
    sq.setCriteria(criteria);
    DataObject prodDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    if(prodDO.isEmpty() || !(prodDO.containsTable("ComponentDefinition"))){
      ServiceDeskException sde = new ServiceDeskException("Product does not exist.");
      sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
      throw sde;
    }
    logger.exiting("ProductDefAction", "getProductDetails",prodDO);
    return prodDO;
  }
  
  /**
   * Clears the product fields and item id but resets the workstation type to Desktop rather than
   * null; buttons, toShow, vendor, price and software selections are left as they are.
   */
  private void setFormValuesNull(ProductDefForm f){
    f.setName(null);
    f.setManufacturer(null);
    f.setComponentType(null);
    f.setPartNo(null);
    f.setItemID(null);
    f.setDescription(null);
    f.setWsType("Desktop");
  }
  
  /**
   * Looks up one software name by id and returns null when no SoftwareList row matches.
   */
  private String getSoftwareName(Long swId) throws Exception{
    String swName = null;
    Criteria criteria = new Criteria(new Column("SoftwareList", "SOFTWAREID"),swId,QueryConstants.EQUAL);
    DataObject swListDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList", criteria);
    if(swListDO.containsTable("SoftwareList")){
      swName = (String)swListDO.getFirstValue("SoftwareList", "SOFTWARENAME");
    }
    return swName;
  }

  /**
   * Returns managed software not already grouped under this product's software: it collects the
   * SOFTWAREID of each SoftwareGroupMember whose parent is the product's software, then selects
   * SoftwareList rows whose type is Managed and whose id is NOT IN that set. The result maps
   * software id to name, and productID must be numeric. Example: members 4 and 6 with managed
   * software 4, 6 and 8 gives only 8.
   */
  public Hashtable getSoftware(String productID) throws Exception{
    SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinitionSoftware"));
    String[] softwareId = {"SOFTWAREID"};
    String[] parentSoftwareId = {"PARENTSOFTWAREID"};
    Join swGroupMemberJoin = new Join("ComponentDefinitionSoftware", "SoftwareGroupMember", softwareId,parentSoftwareId, Join.INNER_JOIN);
    sq.addJoin(swGroupMemberJoin);
    Criteria cri = new Criteria(new Column("ComponentDefinitionSoftware", "COMPONENTID"),new Long(productID),QueryConstants.EQUAL);
    sq.setCriteria(cri);
    sq.addSelectColumn(new Column("SoftwareGroupMember","*"));
    DataObject swGroupMemberDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    System.out.println("swGroupMemberDOooooooooo "+swGroupMemberDO);
    Long[] swIdArray = null;
    if(swGroupMemberDO.containsTable("SoftwareGroupMember")){
      // The array is sized from the member count so each fetched id fits; with no member rows it
      // is created empty.
      swIdArray = new Long[swGroupMemberDO.size("SoftwareGroupMember")];
    }
    else{
      swIdArray = new Long[0];
    }
    Iterator swGroupMemberRows = swGroupMemberDO.getRows("SoftwareGroupMember");
    int count = 0;
    while(swGroupMemberRows.hasNext()){
      Row swGroupMemberRow = (Row)swGroupMemberRows.next();
      Long swId = (Long)swGroupMemberRow.get("SOFTWAREID");
      swIdArray[count] = swId;
      count++;
    }
    Hashtable swHt = new Hashtable();
    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList"));
    String[] swTypeId = {"SOFTWARETYPEID"};
    Join join = new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.INNER_JOIN);
    sqImpl.addJoin(join);
    Criteria criteria = new Criteria(new Column("SoftwareType","SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
    criteria = criteria.and(new Criteria(new Column("SoftwareList","SOFTWAREID"),swIdArray, QueryConstants.NOT_IN));
    sqImpl.setCriteria(criteria);
    sqImpl.addSelectColumn(new Column("SoftwareList", "*"));
    DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    System.out.println("softwareDOoooooooooo "+softwareDO);
    if(softwareDO.containsTable("SoftwareList")){
      Iterator swListRows = softwareDO.getRows("SoftwareList");
      while(swListRows.hasNext()){
        Row swListRow = (Row)swListRows.next();
        Long swId = (Long)swListRow.get("SOFTWAREID");
        String software = (String)swListRow.get("SOFTWARENAME");
        swHt.put(swId,software);
      }
    }
    return swHt;
  }

  /**
   * Builds, without persisting, the rows that attach a list of software ids to a product. The
   * first id becomes the product's own software in ComponentDefinitionSoftware, and every id in
   * the list, the first included, goes to handleGroupingChanges with that first id as the new
   * parent. A new product starts from an empty DataObject; an edit starts from the stored product
   * and also detaches previous members missing from the new list. An empty array throws
   * ArrayIndexOutOfBoundsException and a non-numeric id NumberFormatException.
   */
  public DataObject modifySoftwareGrouping(String[] softwareList,Object productID,boolean isEdit) throws Exception{
    String software = softwareList[0];
    DataObject prodDO_before = null;
    List swList = new ArrayList();
    for(int i=0;i<softwareList.length;i++){
      Long swId = new Long(softwareList[i]);
      swList.add(swId);
    }
    if(!isEdit){
      prodDO_before = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
      Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
      componentSoftwareRow.set("COMPONENTID",productID);
      componentSoftwareRow.set("SOFTWAREID",new Long(software));
      prodDO_before.addRow(componentSoftwareRow);
      for(int i = 0; i < swList.size(); i++){
        Long sId = (Long) swList.get(i);
        DataObject tempDO = handleGroupingChanges(sId,new Long(software) , productID);
        if(tempDO != null){
          prodDO_before.merge(tempDO);
        }
      }
    }
    else{
      prodDO_before = AssetUtil.getInstance().getProductDetails((Long)productID);
      if(!(prodDO_before.containsTable("ComponentDefinitionSoftware"))){
        Row componentSoftwareRow = new Row("ComponentDefinitionSoftware");
        componentSoftwareRow.set("COMPONENTID",(Long)productID);
        componentSoftwareRow.set("SOFTWAREID",new Long(software));
        prodDO_before.addRow(componentSoftwareRow);
        for(int i=0; i < swList.size(); i++){
          Long sId = (Long) swList.get(i);
          DataObject tempDO = handleGroupingChanges(sId,new Long(software) , (Long)productID);
          if(tempDO != null){
            prodDO_before.merge(tempDO);
          }
        }
      }
      else{
        // The existing software row is repointed to the first selected id, and the current member
        // ids are collected to work out which were dropped.
        Row componentSoftwareRow = prodDO_before.getFirstRow("ComponentDefinitionSoftware");
        componentSoftwareRow.set("COMPONENTID",(Long)productID);
        componentSoftwareRow.set("SOFTWAREID",new Long(software));
        prodDO_before.updateRow(componentSoftwareRow);
        ArrayList existingList = new ArrayList();
        Iterator swGMRows = prodDO_before.getRows("SoftwareGroupMember");
        while(swGMRows.hasNext()){
          Row swGMRow = (Row)swGMRows.next();
          Long swId = (Long)swGMRow.get("SOFTWAREID");
          existingList.add(swId);
        }
        for(int i=0;i<swList.size();i++){
          Long sId = (Long) swList.get(i);
          DataObject tempDO = handleGroupingChanges(sId,new Long(software) , (Long)productID);
          if(tempDO != null){
            prodDO_before.merge(tempDO);
          }
          // remove takes the Long as an object, not an index, so what remains are members dropped
          // from the selection. Example: existing 4, 6, 9 and selected 3, 6 leaves 4 and 9 to be
          // detached by pointing each at itself.
          existingList.remove(sId);
        }
        System.out.println("prodDO_beforeeeeeee "+prodDO_before);
        for(int i=0;i<existingList.size();i++){
          Long sId = (Long) existingList.get(i);
          System.out.println("sIdddddddddd "+sId);
          Criteria swGroupMemberCriteria = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), sId,QueryConstants.EQUAL);
          Row swGroupMemberRow = prodDO_before.getRow("SoftwareGroupMember",swGroupMemberCriteria);
          if(swGroupMemberRow != null){
            Long softwareId = (Long)swGroupMemberRow.get("SOFTWAREID");
            swGroupMemberRow.set("PARENTSOFTWAREID",softwareId);
            prodDO_before.updateRow(swGroupMemberRow);
          }
        }
        System.out.println("prodDO_beforeeeeeee2222222222 "+prodDO_before);
      }
    }
    return prodDO_before;
  }
  /**
   * Prepares, without persisting, the changes for putting one software id under a new parent. If
   * that software already parents group members, they move to the new parent, and when its current
   * product differs from componentId and has resources, those resources move to componentId and
   * the old ComponentDefinition row is deleted. Otherwise the software's own member row, if any,
   * gets the new parent and each SoftwareInfo row for it has LICENSEID cleared. May return null,
   * which callers check.
   */
  private DataObject handleGroupingChanges(Long softwareId, Long parentSoftwareId, Object componentId) throws Exception{
    DataObject softwareDO = null;
    Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"),softwareId,QueryConstants.EQUAL);
    DataObject swGMDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", criteria);
    if(swGMDO.containsTable("SoftwareGroupMember")){
      int count = swGMDO.size("SoftwareGroupMember");
      if(count > 0){
        softwareDO = getAssociatedTableData(softwareId);
        System.out.println(" softwareDOooooooooo222222222 "+softwareDO);
        Iterator swGMRows = softwareDO.getRows("SoftwareGroupMember");
        while(swGMRows.hasNext()){
          Row swGMRow = (Row)swGMRows.next();
          swGMRow.set("PARENTSOFTWAREID",parentSoftwareId);
          softwareDO.updateRow(swGMRow);
        }
        if(softwareDO.containsTable("Resources")){
          Row compDefRow = softwareDO.getFirstRow("ComponentDefinition");
          Long compId = (Long)compDefRow.get("COMPONENTID");
          // When compId already equals componentId the group belongs to this product, so resources
          // and the definition row are kept.
          if(!compId.equals(componentId)){
            Iterator resourceRows = softwareDO.getRows("Resources");
            while(resourceRows.hasNext()){
              Row resourceRow = (Row)resourceRows.next();
              resourceRow.set("COMPONENTID",componentId);
              softwareDO.updateRow(resourceRow);
            }
            softwareDO.deleteRow(compDefRow);
          }
        }
      }
    }
    else{
      criteria = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"),softwareId,QueryConstants.EQUAL);
      softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember",criteria);
      if(softwareDO.containsTable("SoftwareGroupMember")){
        Row softwareRow = softwareDO.getFirstRow("SoftwareGroupMember");
        softwareRow.set("PARENTSOFTWAREID",parentSoftwareId);
        softwareDO.updateRow(softwareRow);
      }
      criteria = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"),softwareId,QueryConstants.EQUAL);
      DataObject softwareInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo",criteria);
      if(softwareInfoDO.containsTable("SoftwareInfo")){
        Iterator swInfoRows = softwareInfoDO.getRows("SoftwareInfo");
        while(swInfoRows.hasNext()){
          Row swInfoRow = (Row)swInfoRows.next();
          swInfoRow.set("LICENSEID", null);
          softwareInfoDO.updateRow(swInfoRow);
        }
        softwareDO.merge(softwareInfoDO);
      }
    }
    return softwareDO;
  }
  /**
   * Fetches the members whose parent is softwareId together with, through left joins, the
   * ComponentDefinitionSoftware row for that parent, its ComponentDefinition and the Resources
   * using that component, so members are returned even when no product or resource is attached.
   */
  private DataObject getAssociatedTableData(Long softwareId) throws Exception{
    SelectQueryImpl sq = new SelectQueryImpl(new Table("SoftwareGroupMember"));
    String[] softId = {"SOFTWAREID"};
    String[] parentSoftwareId = {"PARENTSOFTWAREID"};
    Join join_swGroupMember = new Join("SoftwareGroupMember","ComponentDefinitionSoftware",parentSoftwareId,softId,Join.LEFT_JOIN);
    sq.addJoin(join_swGroupMember);
    String[] componentId = {"COMPONENTID"};
    Join compDefSWJoin = new Join("ComponentDefinitionSoftware","ComponentDefinition",componentId,componentId,Join.LEFT_JOIN);
    sq.addJoin(compDefSWJoin);
    Join join_resources = new Join("ComponentDefinition","Resources",componentId,componentId,Join.LEFT_JOIN);
    sq.addJoin(join_resources);
    sq.addSelectColumn(new Column("ComponentDefinition","*"));
    sq.addSelectColumn(new Column("ComponentDefinitionSoftware","*"));
    sq.addSelectColumn(new Column("SoftwareGroupMember","*"));
    sq.addSelectColumn(new Column("Resources","*"));
    Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"),softwareId,QueryConstants.EQUAL);
    sq.setCriteria(criteria);
    return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
  }
  /**
   * Returns the id of the ComponentType named exactly Software, or null when there is none.
   */
  private Long getSWComponentTypeId() throws Exception{
    Long compTypeId = null;
    Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Software" ,QueryConstants.EQUAL);
    DataObject compTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentType",criteria);
    if(compTypeDO.containsTable("ComponentType")){
      Row compTypeRow = compTypeDO.getFirstRow("ComponentType");
      compTypeId = (Long)compTypeRow.get("COMPONENTTYPEID");
    }
    return compTypeId;
  }
  /**
   * Sets ISSERVER on each SystemInfo row of workstations whose resource uses this component,
   * joining ComponentDefinition to Resources by COMPONENTID and Resources.RESOURCEID to
   * SystemInfo.WORKSTATIONID. When no SystemInfo rows come back, no update call is made. Runs
   * inside the caller's transaction.
   */
  private void updateWorkstations(Long componentId,boolean isServer) throws Exception{
    SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentDefinition"));
    String[] compId = {"COMPONENTID"};
    Join join_resources = new Join("ComponentDefinition","Resources",compId,compId,Join.LEFT_JOIN);
    sq.addJoin(join_resources);
    String[] resourceId = {"RESOURCEID"};
    String[] workstationId = {"WORKSTATIONID"};
    Join systemInfoJoin = new Join("Resources","SystemInfo",resourceId,workstationId,Join.LEFT_JOIN);
    sq.addJoin(systemInfoJoin);
    sq.addSelectColumn(new Column("SystemInfo","*"));
    Criteria criteria = new Criteria(new Column("ComponentDefinition","COMPONENTID"),componentId,QueryConstants.EQUAL);
    sq.setCriteria(criteria);
    DataObject systemInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    if(systemInfoDO.containsTable("SystemInfo")){
      Iterator systemInfoRows = systemInfoDO.getRows("SystemInfo");
      while(systemInfoRows.hasNext()){
        Row systemInfoRow = (Row)systemInfoRows.next();
        systemInfoRow.set("ISSERVER", new Boolean(isServer));
        systemInfoDO.updateRow(systemInfoRow);
      }
      ResourcesUtil.getInstance().getPersistenceRemote().update(systemInfoDO);
    }
  }
}
