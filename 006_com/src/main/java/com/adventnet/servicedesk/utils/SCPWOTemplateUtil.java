/*
 * Extends the work order template helper with a product field. It adds PRODUCT to the default
 * field list, the base field ids and the default field map, maps PRODUCT to its live and archive
 * columns, joins the product and account tables into the work order query, and fills the product
 * field's choices and display text. Each override calls the superclass first and then adjusts its
 * result. The field-list additions happen only when the "Product" module is enabled.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.product.util.SCPProductUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SCPWOTemplateUtil extends MSPWOTemplateUtil {
    private static final Logger LOGGER = Logger.getLogger(SCPWOTemplateUtil.class.getName());
    
    private SCPWOTemplateUtil() throws Exception {
    }

    private static SCPWOTemplateUtil instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SCPWOTemplateUtil getInstance() throws Exception {
        if (instance == null) {
            instance = new SCPWOTemplateUtil();
        }
        return instance;
    }

    /**
     * Appends into the caller's buffers rather than returning values. For PRODUCT the archive
     * column is the product name instead of an id, which is why getRequiredFieldsForArcWO shows
     * the stored value directly.
     */
    protected void setArcTableColumn(StringBuffer tableName, StringBuffer columnName, String fieldName) throws Exception {
        if ("PRODUCT".equals(fieldName)) {
            tableName.append("Arc_WorkOrder_Product");
            columnName.append("PRODUCTNAME");
        }
        else{
            super.setArcTableColumn(tableName, columnName, fieldName);
        }
    }
    
    public ArrayList getDefaultFields() throws Exception {
        ArrayList fldList = super.getDefaultFields();
        if ((ServiceDeskUtil.getInstance()).isModuleEnabled("Product")) {
            final FieldDetail fd = new FieldDetail("PRODUCT", "sdp.field.product", "product");
            fd.setFormName("product");
            // With account-based products the list starts empty, because the choices depend on the
            // work order's account and are filled in getWorkOrderFieldDetails. Otherwise every
            // product from getProductsAsHash is offered.
            if(MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("PRODUCT", "ACCOUNTBASED")) {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(new HashMap()));
            }
            else {
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SCPProductUtil.getInstance().getProductsAsHash()));
            }
            fldList.add(fd);
            LOGGER.log(Level.FINE, "returnning default fields DEFAULT_FIELD_DETAILS {0}", fldList);
        }
        return fldList;
    }

    /**
     * Returns a copy of the inherited ids with PRODUCT appended when the module is on. For
     * example, {"A","B"} becomes {"A","B","PRODUCT"}: after the loop i equals src.length, which is
     * the free last slot. With the module off, the inherited array itself is returned.
     */
    protected String[] getBaseFLId() throws Exception {
        String[] src = super.getBaseFLId();
        if ((ServiceDeskUtil.getInstance()).isModuleEnabled("Product")) {
            int i = 0;
            String[] baseFLId = new String[src.length + 1];
            for (; i < src.length; i++){
                baseFLId[i] = src[i];
            }
            baseFLId[i] = "PRODUCT";
            return baseFLId;
        }
        return src;
    }
    
    public HashMap getDefaultFieldsMap(Boolean isCatalogTemplate, String mode) throws Exception {
        HashMap defaultFields = super.getDefaultFieldsMap(isCatalogTemplate, mode);
        if ((ServiceDeskUtil.getInstance()).isModuleEnabled("Product")) {
            // The fafr_key matches the PRODUCT id that getBaseFLId appends.
            defaultFields.put("product", new JSONObject().put("field_name", "product").put("label", "sdp.field.product").put("display_type", "pick_list").put("form_name", "product").put("fafr_key","PRODUCT"));
        }
        // This step is independent of the Product module: the site entry is dropped whenever sites
        // are disabled, and remove does nothing if the key is absent.
        if (!ServiceDeskUtil.getInstance().isSiteEnabled()) {
            defaultFields.remove("site");
        }
        return defaultFields;
    }
    
    /**
     * Left-joins WorkOrder_Product and WorkOrderAccountMapping on WORKORDERID with join type 1 and
     * selects all their columns, without checking the Product module.
     */
    protected SelectQuery getWorkOrderSQL(String woID) throws Exception {
        SelectQuery sql = super.getWorkOrderSQL(woID);
        String tableName = "WorkOrder_Product";
        String[] joinColumnName = { "WORKORDERID" };
        Join join = new Join("WorkOrder", tableName, joinColumnName, joinColumnName, 1);
        sql.addJoin(join);
        sql.addSelectColumn(Column.getColumn(tableName, "*"));

        tableName = "WorkOrderAccountMapping";
        Join jWOAccMap = new Join("WorkOrder", tableName, joinColumnName, joinColumnName,1);
        sql.addJoin(jWOAccMap);
        sql.addSelectColumn(Column.getColumn(tableName, "*"));
        
        return sql;
    }
    
    /**
     * PRODUCT is stored as PRODUCT_ID in WorkOrder_Product, so in view mode the id must be turned
     * into a name, as getRequiredFields does.
     */
    protected void setTableColumn(StringBuffer tableName, StringBuffer columnName, String fieldName) throws Exception {
        if ("PRODUCT".equals(fieldName)) {
            tableName.append("WorkOrder_Product");
            columnName.append("PRODUCT_ID");
        }
        else {
            super.setTableColumn(tableName, columnName, fieldName);
        }
    }
    
    /**
     * Returns the superclass result unchanged. The loop only edits FieldDetail objects inside
     * fields, setting the display text of PRODUCT in view mode.
     */
    protected ArrayList getRequiredFields(ArrayList fields, String mode, Long woID, DataObject woDO) throws Exception {
        ArrayList posFields = super.getRequiredFields(fields, mode, woID, woDO);
        Iterator fdIter = fields.iterator();
        String displayVal = null;
        while (fdIter.hasNext()) {
            FieldDetail fd = (FieldDetail)fdIter.next();
            String fieldName = fd.getName();
            if ("view".equals(mode) && "PRODUCT".equals(fieldName)) {
                // A null product shows as "-". Otherwise the value must be a Long id, and its name
                // is looked up through AssetUtil.
                displayVal = fd.getValue() == null ? "-" : AssetUtil.getInstance().getComponentName((Long) fd.getValue());
                fd.setDisplayValue(displayVal);
            }
        }
        return posFields;
    }
    
    protected ArrayList getRequiredFieldsForArcWO(ArrayList fields, String mode) throws Exception {
        ArrayList posFields = super.getRequiredFieldsForArcWO(fields, mode);
        Iterator fdIter = fields.iterator();
        while (fdIter.hasNext()) {
            FieldDetail fd = (FieldDetail)fdIter.next();
            String fieldName = fd.getName();
            if ("view".equals(mode) && "PRODUCT".equals(fieldName)) {
                // Archived rows already hold the product name, so the value is used as display
                // text directly, and a null value gives a null display.
                fd.setDisplayValue((String) fd.getValue());
            }
        }
        return posFields;
    }
    
    /**
     * Narrows the PRODUCT field's choices after the superclass builds the field list. The account
     * id comes from WF_ACCOUNTID, and the current product id comes from the personality data.
     */
    public ArrayList getWorkOrderFieldDetails(HttpServletRequest request, Object requestTemplate,String userType,String woID,String mode,DataObject woPersonality, boolean isArchiveMode, boolean fromFAFR) throws Exception
    {
        ArrayList fields = super.getWorkOrderFieldDetails(request,requestTemplate,userType,woID,mode,woPersonality,isArchiveMode,fromFAFR);
        if((ServiceDeskUtil.getInstance()).isModuleEnabled("Product")) {
            int fieldsSize = fields.size();
            Long accountId = null;
            Long productId = null;
            if(request != null && request.getParameter("WF_ACCOUNTID") != null ){
                    // new Long throws NumberFormatException when the parameter is not a whole
                    // number, for example "" or "12a".
                    accountId = new Long(request.getParameter("WF_ACCOUNTID"));
            }
            // Read only when WorkOrder_Product is present. A WorkOrderAccountMapping row then
            // overrides the account id taken from the request.
            if (woPersonality != null && woPersonality.containsTable("WorkOrder_Product")) {

                if (woPersonality.getRow("WorkOrderAccountMapping") != null) {
                    accountId = (Long)woPersonality.getRow("WorkOrderAccountMapping").get("ACCOUNTID");
                }
                productId = (Long)woPersonality.getRow("WorkOrder_Product").get("PRODUCT_ID");
            }
            Map allowedvalues =  null;
            for (int i = 0; i < fieldsSize; i++) {
                FieldDetail field = (FieldDetail)fields.get(i);
                if ("PRODUCT".equals(field.getName())) {
                    // A non-empty rulesRequired parameter bypasses account filtering and offers
                    // every product.
                    if(request != null && request.getParameter("rulesRequired") != null && !request.getParameter("rulesRequired").isEmpty()) {
                        field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SCPProductUtil.getInstance().getProductsAsHash()));
                    }
                    else if(MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("PRODUCT", "ACCOUNTBASED")) {
                        // An account id of 0 is treated like no account and leaves the list empty.
                        if(accountId != null && accountId.longValue() != 0L){
                            allowedvalues = SCPProductUtil.getInstance().getProductsAsHash(accountId);
                            // The work order's current product is added even if the account's list
                            // lacks it, so a saved choice still appears. put replaces any existing
                            // entry for that id.
                            if(productId != null){
                                    String prodName = AssetUtil.getInstance().getComponentName(productId);
                                    allowedvalues.put(productId,prodName);
                            }
                            field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(allowedvalues));
                        }
                        else{                            
                           field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(new HashMap()));
                        }
                    }
                    else {
                        allowedvalues =  SCPProductUtil.getInstance().getProductsAsHash();
                        // Same as the account case: the current product is merged into the full
                        // list so that it is always selectable.
                        if(productId != null){
                            String prodName = AssetUtil.getInstance().getComponentName(productId);
                            allowedvalues.put(productId,prodName);
                        }
                        field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(allowedvalues));
                    }
                }
            }
        }
        return fields;
    }
    
    protected void addRequestExtraFields(String userType, JSONObject fieldsJSON, Integer position, Boolean isCatalogTemplate, String mode){
        super.addRequestExtraFields(userType, fieldsJSON, position, isCatalogTemplate, mode);
        // department is removed after the superclass adds its extra fields. JSONObject.remove
        // changes nothing when the key is missing.
        fieldsJSON.remove("department");
    }
}
