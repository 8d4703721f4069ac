/*
 * Serves the admin page for product types, which are stored as ComponentType rows, with one Struts
 * action that lists, edits, deletes, updates or adds them. The request parameters "id" and "mode"
 * are checked first, then whichever button field the form carries. The private helpers build
 * select queries, row updates and inserts through the persistence remote, and they can also create
 * or rename a knowledge-base topic (KB_Topics plus TopicHierarchy) named after the product type.
 * State moves between steps through the form bean, request attributes and session lists. divToShow
 * decides whether the page shows the list or the detail form. In the update path a user
 * transaction is begun before any read or write and committed only after every write succeeds, and
 * each catch rolls it back.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.form.FDProductTypeForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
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
 * Keeps no per-request fields. Everything a request needs lives in the form bean, the request and
 * the session, and that matters because one Struts action instance serves many requests.
 */
public class FDProductTypeAction extends Action {

    /**
     * A single static logger is shared by every request handled by this class.
     */
    private static Logger logger = Logger.getLogger(FDProductTypeAction.class.getName());

    public FDProductTypeAction() {
    }

    /**
     * This is the action called from the Struts framework.
     *
     * @param mapping The ActionMapping used to select this instance.
     * @param form The optional ActionForm bean for this request.
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     * @return the forward to the product type page
     * @throws Exception if an error occurs.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "Inside ProductTypeDefAction ......... ");
        // The tab title comes from the ApplicationResources bundle for the request's locale, and
        // every user message below is looked up the same way.
        request.setAttribute("tabName", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.header.admin"));
        // The form must be an FDProductTypeForm, or this cast throws ClassCastException before any
        // work is done.
        FDProductTypeForm f = (FDProductTypeForm) form;
        HttpSession session = request.getSession();
        // Only the exact value "on", as a checked checkbox sends it, turns on the
        // solution-category steps in the update and add branches.
        String enableNotify = f.getEnableSolutionCategory();
        // The update branch uses this ID from the form's item field. The edit and delete branches
        // use the "id" request parameter read further down instead.
        String productTypeID = f.getItemID();
        logger.log(Level.INFO, "productTypeID : {0}", productTypeID);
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
        // The list view is the default. It changes to "detView" for edit, for the add-and-new and
        // update-and-new buttons, and for most failures, so the user stays on the filled-in form.
        String divToShow = "listView";
        try {
            // The category and resource-type lookups are put into the session on every request,
            // whatever branch runs later. A failure here is only logged, so the page still
            // renders.
            Hashtable categoryHash = AssetUtil.getInstance().getCategoryDetails();
            Hashtable resourceTypeHash = AssetUtil.getInstance().getResourceTypeDetails();
            ServiceDeskUtil.getAsArrayList(categoryHash, session, "categoryList");
            ServiceDeskUtil.getAsArrayList(resourceTypeHash, session, "resourceTypeList");
        } catch (Exception ce) {
            logger.log(Level.SEVERE, "Exception while fetching the Asset categories ", ce);
        }
        String prodTypeID = request.getParameter("id");
        String mode = request.getParameter("mode");
        // Branch order sets precedence: when both id and mode are present, the button fields are
        // ignored for this request. A mode other than "edit" or "delete" does nothing.
        if (prodTypeID != null && mode != null) {
            if (mode.equals("edit")) {
                try {
                    // A non-numeric id makes new Long throw NumberFormatException, which lands in
                    // the generic catch below and shows the default edit error.
                    setProductTypeInfoInForm(new Long(prodTypeID), form, request);
                    request.setAttribute("productTypeID", prodTypeID);
                    divToShow = "detView";
                } catch (ServiceDeskException sde) {
                    // The table pairs error-code names with localized messages, plus a
                    // Default_Message entry. It goes to handleException together with the code
                    // carried by the exception. Here ER_NO_DATA_EXISTS is the code that
                    // getProductTypeDetails sets when the row is missing.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.editproducttype.failure.nodata"));
                    ht.put("Default_Message", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.editproducttype.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the product type details ", sde);
                } catch (DataAccessException dae) {
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.editproducttype.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the product type details ", dae);
                } catch (Exception e) {
                    ServiceDeskUtil.addFailureMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.editproducttype.failure.defaulterror"), true);
                    logger.log(Level.SEVERE, " Exception while trying to get the product type details : ", e);
                }
            } else if (mode.equals("delete")) {
                try {
                    // Deletes every ComponentType row whose COMPONENTTYPEID equals the id. The
                    // view stays on the list whether or not the delete succeeds.
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), new Long(prodTypeID), QueryConstants.EQUAL));
                    ServiceDeskUtil.addSuccessMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.deleteproducttype.success"));
                } catch (DataAccessException dae) {
                    logger.log(Level.SEVERE, "Exception occurred while deleting product type.", dae);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.deleteproducttype.failure.nodata"));
                    // ER_ROW_IS_REFERENCED gets its own message for the case where other rows
                    // still refer to this product type.
                    ht.put("ER_ROW_IS_REFERENCED", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.deleteproducttype.failure.referenced"));
                    ht.put("Default_Message", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.deleteproducttype.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occurred while deleting product type.", e);
                    ServiceDeskUtil.addFailureMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.deleteproducttype.failure.defaulterror"), true);
                }
            }
        } else if (updateButton != null || updateAndAddNew != null) {
            // The update-and-new button keeps the detail view. A plain update goes back to the
            // list once it succeeds.
            if (updateAndAddNew != null) {
                divToShow = "detView";
            }
            try {
                // The solution-category write and the product type update commit together at the
                // commit below. Every catch in this branch calls rollback, so a failure in either
                // write leaves both unapplied.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                // If the row is missing, this throws ServiceDeskException with ER_NO_DATA_EXISTS,
                // which the first catch maps to the "nodata" message. The productTypeName
                // attribute holds the stored name from before the update.
                DataObject prodTypeDO = getProductTypeDetails(new Long(productTypeID));
                if (prodTypeDO.containsTable("ComponentType")) {
                    request.setAttribute("productTypeName", (String) prodTypeDO.getFirstValue("ComponentType", "COMPONENTTYPENAME"));
                }
                Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                if (enableNotify != null && enableNotify.equals("on")) {
                    // This runs before saveProductTypeInfo, so the topic lookup matches the
                    // product type's stored name, not the name just entered. If a topic has that
                    // name it is renamed, and otherwise a new topic is added.
                    Long solutionCategoryID = getSolutionCategoryID(new Long(productTypeID), form);
                    if (solutionCategoryID != null) {
                        saveSolutionCategoryInfo(solutionCategoryID, form);
                    } else {
                        addSolutionCategory(form);
                    }
                }
                // The product type row is written last, after the optional topic change, inside
                // the same transaction.
                saveProductTypeInfo(new Long(productTypeID), form, userID);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                ServiceDeskUtil.addSuccessMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.success"));
                // The form is cleared only on success, so a failed save shows the user's input
                // again on the detail view.
                setFormValuesNull(f);
            } catch (ServiceDeskException sde) {
                // The rollback message includes the product type ID so the log shows which update
                // failed.
                ServiceDeskUtil.rollback(new StringBuilder().append("Exception while rolling back transaction, updation of ProductType : ").append(productTypeID).toString());
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_DATA_EXISTS", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.failure.nodata"));
                ht.put("Default_Message", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the product type.", sde);
                divToShow = "detView";
            } catch (DataAccessException dae) {
                ServiceDeskUtil.rollback(new StringBuilder().append("Exception while rolling back transaction, updation of ProductType : ").append(productTypeID).toString());
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.failure.duplicate"));
                ht.put("ER_NO_REFERENCED_ROW", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.failure.noreference"));
                ht.put("ER_BAD_NULL_ERROR", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.failure.nullvalue"));
                ht.put("Default_Message", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the product type details ", dae);
                // The ID goes back into the request so the detail view can show the record the
                // user was editing.
                request.setAttribute("productTypeID", productTypeID);
                divToShow = "detView";
            } catch (Exception e) {
                ServiceDeskUtil.rollback(new StringBuilder().append("Exception while rolling back transaction, updation of ProductType : ").append(productTypeID).toString());
                ServiceDeskUtil.addFailureMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.saveproducttype.failure.defaulterror"), true);
                logger.log(Level.SEVERE, " Exception while saving the product type details : ", e);
                request.setAttribute("productTypeID", productTypeID);
                divToShow = "detView";
            }
            // The update button fields are reset after every outcome, so they are not still set on
            // the form after this request.
            f.setUpdateButton(null);
            f.setUpdateAndAddNew(null);
        } else if (addButton != null || addAndAddNew != null) {
            // With the checkbox on, the new topic is added and committed in its own transaction
            // before the product type insert runs. If that add fails, the transaction is rolled
            // back and the exception is rethrown out of execute, with no user message added here.
            if (enableNotify != null && enableNotify.equals("on")) {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                try {
                    addSolutionCategory(form);
                } catch (Exception e) {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new solution category.");
                    throw e;
                }
                ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            if (addAndAddNew != null) {
                divToShow = "detView";
            }
            // addedMod stays null when the insert throws, and that is how the code below decides
            // between showing the success message with a form reset and keeping the input.
            DataObject addedMod = null;
            try {
                addedMod = addProductTypeInfo(form);
            } catch (DataAccessException dae) {
                // Duplicate names, missing references and null columns each get their own
                // add-failure message, and every other code falls back to the default.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.addproducttype.failure.duplicate"));
                ht.put("ER_NO_REFERENCED_ROW", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.addproducttype.failure.noreference"));
                ht.put("ER_BAD_NULL_ERROR", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.addproducttype.failure.nullvalue"));
                ht.put("Default_Message", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.addproducttype.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while adding the product type details ", dae);
                divToShow = "detView";
            } catch (Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
                ServiceDeskUtil.addFailureMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.addproducttype.failure.defaulterror"), true);
                logger.log(Level.SEVERE, " Exception while adding the product type details : ", e);
                divToShow = "detView";
            }
            if (addedMod != null) {
                ServiceDeskUtil.addSuccessMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.addproducttype.success"));
                setFormValuesNull(f);
            }
            f.setAddButton(null);
            f.setAddAndAddNew(null);
        } else if (cancel != null) {
            f.setCancel(null);
            setFormValuesNull(f);
        }
        // The view choice is written into the form so the page can pick the list or the detail
        // section.
        f.setDivToShow(divToShow);
        try {
            // The product type list data is loaded into the request on every path, including after
            // errors. If it fails, a list-view failure message is added but the page still
            // forwards.
            AdminUtil.getInstance().setCVToRequest("productType", request);
        } catch (Exception dae) {
            ServiceDeskUtil.addFailureMessage(request, ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.admin.producttype.listview.failure"), true);
            logger.log(Level.SEVERE, " Exception while trying to get the product types List.", dae);
        }
        // Every branch, whether it succeeds or fails, ends at the same "productTypePage" forward.
        // The exception rethrown by the add-topic step is the one exception that escapes.
        return mapping.findForward("productTypePage");
    }
    
     /**
      * Method to get the SolutionCategory ID
      * @param productTypeID ProductType ID
      * @param form FDProductTypeForm instance
      * @return Long
      * @throws java.lang.Exception
      */
    private Long getSolutionCategoryID(Long productTypeID, ActionForm form) throws Exception {
        // Gets its result in two queries. The first reads the product type's stored
        // COMPONENTTYPENAME. The second finds a KB_Topics row with exactly that TOPICNAME and
        // returns its TOPICID, or null when there is none. Example: product type 5 named "Printer"
        // and topic 12 named "Printer" give 12.
        FDProductTypeForm f = (FDProductTypeForm) form;
        String name = f.getName();
        Long categoryId = new Long(productTypeID.longValue());
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentType"));
        sq.addSelectColumn(new Column("ComponentType", "COMPONENTTYPEID"));
        sq.addSelectColumn(new Column("ComponentType", "COMPONENTTYPENAME"));
        Criteria c = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), categoryId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // When no ComponentType row matches, category stays null and that null becomes the value
        // in the topic criteria.
        String category = null;
        for (Iterator domains = dObject.getRows("ComponentType"); domains.hasNext();) {
            Row row = (Row) domains.next();
            category = (String) row.get("COMPONENTTYPENAME");
        }
        SelectQuery sq1 = new SelectQueryImpl(new Table("KB_Topics"));
        sq1.addSelectColumn(new Column("KB_Topics", "TOPICID"));
        sq1.addSelectColumn(new Column("KB_Topics", "TOPICNAME"));
        Criteria c1 = new Criteria(new Column("KB_Topics", "TOPICNAME"), category, QueryConstants.EQUAL);
        sq1.setCriteria(c1);
        DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
        Long topicId = null;
        Long solutionId = null;
        // If several topics share the name, each pass overwrites the ID, so the last row returned
        // wins.
        for (Iterator domains = dObject1.getRows("KB_Topics"); domains.hasNext();) {
            Row row = (Row) domains.next();
            topicId = (Long) row.get("TOPICID");
            solutionId = topicId;
        }
        return solutionId;
    }
    
     /**
      * Method to save Solution Category Information.
     * @param productTypeID
     * @param form
     * @throws java.lang.Exception
      */
    private void saveSolutionCategoryInfo(Long productTypeID, ActionForm form) throws Exception {
        FDProductTypeForm f = (FDProductTypeForm) form;
        String name = f.getName();
        String category = f.getCategory();
        Long categoryId = new Long(category);
        logger.log(Level.FINEST, "The product category details before updation is productTypeID{0}", productTypeID);
        // Loads the topic with its hierarchy row. If the topic is missing, this throws
        // ServiceDeskException with ER_NO_DATA_EXISTS, which the update branch maps to its
        // "nodata" message.
        DataObject prodCategoryDO_before = getSolutionCategoryDetails(productTypeID);
        Long beforeResourceCategoryId = (Long) prodCategoryDO_before.getFirstValue("KB_Topics", "TOPICID");
        logger.log(Level.FINEST, "The product category details before updation is {0}", prodCategoryDO_before);
        // The topic is renamed to the form's name and its TOPICID is set to the same ID that was
        // used to find it.
        if (prodCategoryDO_before.containsTable("KB_Topics")) {
            prodCategoryDO_before.set("KB_Topics", "TOPICNAME", name);
            prodCategoryDO_before.set("KB_Topics", "TOPICID", new Long(productTypeID.longValue()));
        }
        // The left join may return no TopicHierarchy row. In that case only the topic name changes
        // and no parent is set.
        if (prodCategoryDO_before.containsTable("TopicHierarchy")) {
            prodCategoryDO_before.set("TopicHierarchy", "TOPICID", new Long(productTypeID.longValue()));
            // Re-parents the topic under the category chosen in the form.
            prodCategoryDO_before.set("TopicHierarchy", "PARENTID", new Long(categoryId.longValue()));
        }
        // Writes the changed topic and hierarchy rows back in one update call.
        DataObject prodCategoryDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(prodCategoryDO_before);
    }
    
     /**
      * Method to get SolutionCategory details
      * @param productCategoryID
      * @return DataObject
      * @throws java.lang.Exception
      */
    private DataObject getSolutionCategoryDetails(Long productCategoryID) throws Exception {
        // Left-joins KB_Topics to TopicHierarchy on TOPICID and selects every column of both for
        // one topic ID. An empty result throws ServiceDeskException carrying the ER_NO_DATA_EXISTS
        // code, so callers never get an empty DataObject back.
        String[] columns = {"TOPICID"};
        SelectQueryImpl sq = new SelectQueryImpl(new Table("KB_Topics"));
        String[] joinCol1 = {"TOPICID"}, joinCol2 = {"TOPICID"};
        Join join1 = new Join("KB_Topics", "TopicHierarchy", joinCol1, joinCol2, Join.LEFT_JOIN);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("KB_Topics", "*"));
        sq.addSelectColumn(new Column("TopicHierarchy", "*"));
        Criteria criteria = new Criteria(new Column("KB_Topics", "TOPICID"), productCategoryID, QueryConstants.EQUAL);
        sq.setCriteria(criteria);
        DataObject prodCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (prodCategoryDO.isEmpty()) {
            ServiceDeskException sde = new ServiceDeskException("ProductCategory does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        logger.exiting("ProductCategoryAction", "getProductCategoryDetails", prodCategoryDO);
        return prodCategoryDO;
    }
    
     /**
      * Method to add ProductType details.
      * @param form
      * @return DataObject
      * @throws java.lang.Exception
      */
    private DataObject addProductTypeInfo(ActionForm form) throws Exception {
        // Builds one new ComponentType row from the form's name, description, category and
        // resource type, and inserts it with a single add call. COMPONENTTYPEID is not set here.
        // The DataObject returned by add is what execute uses to detect success.
        logger.entering("ProductTypeDefAction", "addProductTypeInfo", new Object[]{form});
        FDProductTypeForm f = (FDProductTypeForm) form;
        String name = f.getName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description = f.getDescription();
        String category = f.getCategory();
        String resourceType = f.getResourceType();
        // A null or non-numeric category or resource type throws NumberFormatException here,
        // before the insert, and execute reports it with the default add error.
        Long categoryId = new Long(category);
        Long resourceTypeId = new Long(resourceType);
        logger.log(Level.FINEST, "description : {0}", description);
        DataObject addModDO = null;
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_productType = new Row("ComponentType");
        r_productType.set("COMPONENTTYPENAME", name);
        r_productType.set("DESCRIPTION", description);
        r_productType.set("RESOURCECATEGORYID", categoryId);
        r_productType.set("RESOURCETYPEID", resourceTypeId);
        dobj1.addRow(r_productType);
        addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.exiting("ProductTypeDefAction", "addProductTypeInfo", addModDO);
        return addModDO;
    }
     
      /**
      * Method to add SolutionCategory details.
      * @param form
      * @return DataObject
      * @throws java.lang.Exception
      */
    private DataObject addSolutionCategory(ActionForm form) throws Exception {
        // Creates a knowledge-base topic named after the product type and places it under the
        // form's category. The topic row and the hierarchy row go in one DataObject, so a single
        // add call inserts both.
        FDProductTypeForm f = (FDProductTypeForm) form;
        String category = f.getCategory();
        Long categoryId = new Long(category);
        String name = f.getName();
        DataObject addModDO = null;
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_productCategory = new Row("KB_Topics");
        r_productCategory.set("TOPICNAME", name);
        dobj1.addRow(r_productCategory);
        Row r_topicHierarchy = new Row("TopicHierarchy");
        // The hierarchy row copies whatever TOPICID value the new topic row holds at this point,
        // before the add call runs.
        r_topicHierarchy.set("TOPICID", r_productCategory.get("TOPICID"));
        // PARENTID is the form's category ID, so the topic sits under that category.
        r_topicHierarchy.set("PARENTID", categoryId);
        dobj1.addRow(r_topicHierarchy);
        addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.exiting("FD`ProductCategoryAction", "addProductCategoryInfo", addModDO);
        return addModDO;
    }
     
      /**
      * Method to set the form instance with the ProductType Details.
      * @param productTypeID
      * @param form
      * @param request
      * @throws java.lang.Exception
      */
    private void setProductTypeInfoInForm(Long productTypeID, ActionForm form, HttpServletRequest request) throws Exception {
        // Loads the product type and copies its name, description, category and resource type into
        // the form as strings, and sets itemID so a later update knows which row to change. It
        // also sets the productTypeName and categoryExists request attributes for the detail view.
        logger.entering("ProductTypeDefAction", "setProductTypeInfoInForm", new Object[]{productTypeID, form, request});
        FDProductTypeForm f = (FDProductTypeForm) form;
        DataObject prodTypeDO = getProductTypeDetails(productTypeID);
        logger.log(Level.FINEST, "The product type details : {0}", prodTypeDO);
        if (prodTypeDO.containsTable("ComponentType")) {
            f.setItemID(productTypeID.toString());
            f.setName((String) prodTypeDO.getFirstValue("ComponentType", "COMPONENTTYPENAME"));
            f.setDescription((String) prodTypeDO.getFirstValue("ComponentType", "DESCRIPTION"));
            // A null RESOURCECATEGORYID or RESOURCETYPEID would make the toString or intValue
            // calls below throw NullPointerException, which execute reports as the default edit
            // error.
            Long categoryId = (Long) prodTypeDO.getFirstValue("ComponentType", "RESOURCECATEGORYID");
            Long resourceTypeId = (Long) prodTypeDO.getFirstValue("ComponentType", "RESOURCETYPEID");
            Long rAssetTypeId = AssetUtil.getInstance().getResourceTypeId("Asset");
            // The two IDs are compared as int values. The asset field is set only when this
            // product type's resource type is the one named "Asset", and otherwise it keeps its
            // current value.
            if (resourceTypeId.intValue() == rAssetTypeId.intValue()) {
                f.setAsset(rAssetTypeId.toString());
            }
            f.setCategory(categoryId.toString());
            f.setResourceType(resourceTypeId.toString());
            request.setAttribute("productTypeName", (String) prodTypeDO.getFirstValue("ComponentType", "COMPONENTTYPENAME"));
            request.setAttribute("categoryExists", "true");
        }
        logger.exiting("ProductTypeDefAction", "setProductTypeInfoInForm");
    }
    /**
      * Method to save ProductType details.
      * @param productTypeID
      * @param form
      * @return DataObject
      * @throws java.lang.Exception
      */
    private DataObject saveProductTypeInfo(Long productTypeID, ActionForm form, Long userId) throws Exception {
        // Parses the form values first, so bad input fails before any read. It then loads the
        // stored row, runs the ownership step when needed, overwrites four columns and writes the
        // row back. It must run inside the transaction begun in execute, because deAssignOwnership
        // changes other rows too.
        logger.entering("ProductTypeDefAction", "saveProductTypeInfo", new Object[]{productTypeID, form});
        FDProductTypeForm f = (FDProductTypeForm) form;
        String name = f.getName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description = f.getDescription();
        String category = f.getCategory();
        String resourceType = f.getResourceType();
        // A null or non-numeric category or resource type throws NumberFormatException here, and
        // the update branch rolls back and shows the default save error.
        Long categoryId = new Long(category);
        Long resourceTypeId = new Long(resourceType);
        logger.log(Level.FINEST, "description : {0}", description);
        Long rAssetTypeId = AssetUtil.getInstance().getResourceTypeId("Asset");
        DataObject prodTypeDO_before = getProductTypeDetails(productTypeID);
        Long beforeResourceTypeId = (Long) prodTypeDO_before.getFirstValue("ComponentType", "RESOURCETYPEID");
        // Ownership is released only when the stored type was Asset and the new type is not.
        // Example: with an Asset ID of 1, a change from 1 to 3 triggers it, while 1 to 1 or 3 to 1
        // does not.
        if ((rAssetTypeId.intValue() != resourceTypeId.intValue())
                && (beforeResourceTypeId.intValue() == rAssetTypeId.intValue())) {
            deAssignOwnership((Long) prodTypeDO_before.getFirstValue("ComponentType", "COMPONENTTYPEID"), userId);
        }
        logger.log(Level.FINEST, "The product type details before updation is {0}", prodTypeDO_before);
        // Only the name, description, category and resource type are replaced. Other stored
        // columns of the row keep their values.
        if (prodTypeDO_before.containsTable("ComponentType")) {
            prodTypeDO_before.set("ComponentType", "COMPONENTTYPENAME", name);
            prodTypeDO_before.set("ComponentType", "DESCRIPTION", description);
            prodTypeDO_before.set("ComponentType", "RESOURCECATEGORYID", categoryId);
            prodTypeDO_before.set("ComponentType", "RESOURCETYPEID", resourceTypeId);
        }
        DataObject prodTypeDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(prodTypeDO_before);
        logger.exiting("ProductTypeDefAction", "saveProductTypeInfo", prodTypeDO_after);
        return prodTypeDO_after;
    }
    /**
     * Method to deAssign Ownership of assets, in case the resource type changed from asset.
     * @param componentTypeId
     * @param userId
     * @throws Exception
     */
private void deAssignOwnership(Long componentTypeId,Long userId) throws Exception{
        //Assets of this type are moved to store, since the resource type has been changed.
        String[] column_cType = {"COMPONENTTYPEID"};
        // Starts from the product type and left-joins to its component definitions, then to their
        // Resources, then to ResourceAssociation rows whose ASSTTORESOURCEID equals a resource's
        // RESOURCEID. Only the Resources and ResourceAssociation columns are selected, filtered to
        // this component type.
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
        Join join = new Join("ComponentType", "ComponentDefinition", column_cType, column_cType, Join.LEFT_JOIN);
        sq.addJoin(join);
        String[] cDId = {"COMPONENTID"};
        //join for component definition
        Join join_componentDefinition = new Join("ComponentDefinition", "Resources", cDId, cDId, Join.LEFT_JOIN);
        sq.addJoin(join_componentDefinition);
        String[] resourceId = {"RESOURCEID"};
        // Resources.RESOURCEID is joined to ResourceAssociation.ASSTTORESOURCEID, so the two sides
        // use different column names.
        String[] asstToResourceId = {"ASSTTORESOURCEID"};
        //join for Resources
        Join join_resources = new Join("Resources", "ResourceAssociation", resourceId, asstToResourceId, Join.LEFT_JOIN);
        sq.addJoin(join_resources);
        sq.addSelectColumn(new Column("ResourceAssociation", "*"));
        sq.addSelectColumn(new Column("Resources", "*"));
        Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), componentTypeId, QueryConstants.EQUAL);
        sq.setCriteria(criteria);
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // Each association row's RESOURCEID is passed to handleState with the "In Store" state and
        // the acting user. The state ID is looked up again on every pass of the loop.
        if (resourceDO.containsTable("ResourceAssociation")) {
            Iterator resourceOwnerRows = resourceDO.getRows("ResourceAssociation");
            while (resourceOwnerRows.hasNext()) {
                Row resourceOwnerRow = (Row) resourceOwnerRows.next();
                Long rId = (Long) resourceOwnerRow.get("RESOURCEID");
                Long asStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                AssetUtil.getInstance().handleState(rId, asStateId, userId, true);
            }
        }
        // After the state changes, the ResourceAssociationHistory rows whose ASSTTORESOURCEID
        // equals each resource found for this type are deleted.
        if (resourceDO.containsTable("Resources")){
         Iterator resourceRows = resourceDO.getRows("Resources");
         while (resourceRows.hasNext()) {
                Row resourceRow = (Row) resourceRows.next();
                Long rId = (Long) resourceRow.get("RESOURCEID");
                Criteria c = new Criteria(new Column("ResourceAssociationHistory","ASSTTORESOURCEID"), rId, QueryConstants.EQUAL);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
         }
    }
}
     
     
     /**
      * Method to get product type information.
      * @param productTypeID
      * @return DataObject
      * @throws java.lang.Exception
      */

    private DataObject getProductTypeDetails(Long productTypeID) throws Exception {
        // Left-joins ComponentType to ResourceCategory on RESOURCECATEGORYID and selects both
        // tables for one product type ID. The edit path calls it once, and the update path calls
        // it twice, first in execute and then in saveProductTypeInfo.
        logger.entering("ProductTypeDefAction", "getProductTypeDetails", productTypeID);
        String[] columns = {"RESOURCECATEGORYID"};
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
        Join join = new Join("ComponentType", "ResourceCategory", columns, columns, Join.LEFT_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(new Column("ComponentType", "*"));
        sq.addSelectColumn(new Column("ResourceCategory", "*"));
        Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), productTypeID, QueryConstants.EQUAL);
        sq.setCriteria(criteria);
        DataObject prodTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // An empty result throws ServiceDeskException carrying the ER_NO_DATA_EXISTS code. The
        // edit and update branches map that code to their "nodata" messages.
        if (prodTypeDO.isEmpty()) {
            ServiceDeskException sde = new ServiceDeskException("ProductType does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        logger.exiting("ProductTypeDefAction", "getProductTypeDetails", prodTypeDO);
        return prodTypeDO;
    }

     /**
      * Method to set all the form values to be null
      * @param f FDProductTypeForm form
      */
    private void setFormValuesNull(FDProductTypeForm f) {
        // Clears only the five data fields. The asset value, button fields, checkbox value and
        // divToShow are left as they are, and execute resets the buttons and the view itself.
        f.setName(null);
        f.setItemID(null);
        f.setCategory(null);
        f.setResourceType(null);
        f.setDescription(null);
    }
   
    
}
