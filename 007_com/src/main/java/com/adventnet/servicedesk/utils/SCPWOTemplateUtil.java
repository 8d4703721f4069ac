/*
 * Extends the MSP work-order template utility with a product field, gated by whether the Product
 * module is enabled. It adds the field to the default field list, the base field ID array and the
 * JSON field map, and maps it to a table and column for both live and archived requests. It also
 * joins the product and account tables into the work-order query and fills display values and
 * allowed values. The allowed values depend on the global account-based setting and on the work
 * order's stored account and product. A single shared instance is handed out through getInstance,
 * and a static block extends the inherited template table list.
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
    /**
     * Runs once when the class loads, so the inherited table-name list includes both tables before
     * any instance is used.
     */
    static
    {

        requestTemplateTableNames.add("ComponentDefinition");
        requestTemplateTableNames.add("Sale");
    }

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain it.
     */
    private static SCPWOTemplateUtil instance = null;
    
   private SCPWOTemplateUtil() throws Exception{
   }

	public static SCPWOTemplateUtil getInstance() throws Exception {
        if(instance == null)
        {
            instance = new SCPWOTemplateUtil();	
        }
        return instance;
    }       

    
    /**
     * Results are returned by appending to the two buffers. Archived product data is stored by
     * name, so PRODUCT maps to PRODUCTNAME, while the live mapping below uses PRODUCT_ID.
     */
    protected void setArcTableColumn(StringBuffer tableName, StringBuffer columnName, String fieldName) throws Exception{

        if ("PRODUCT".equals(fieldName)) {
            tableName.append("Arc_WorkOrder_Product");
            columnName.append("PRODUCTNAME");
        }
        else {
            super.setArcTableColumn(tableName, columnName, fieldName);
        }
    }
    /**
     * Retrieves the default mandatory fields along with its properties.
     * @return  <code>ArrayList</code>.
     * @throws Exception
     */
    public ArrayList getDefaultFields() throws Exception {
        ArrayList fldList = super.getDefaultFields();
        if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
        FieldDetail fd = new FieldDetail("PRODUCT", "sdp.field.product", "product");
            fd.setFormName("product");
            // In account-based mode the product list depends on the request's account, so it is
            // left empty here; getWorkOrderFieldDetails fills it once an account ID is known.
            if(MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("PRODUCT", "ACCOUNTBASED")){
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(new HashMap()));
            }
            else{
                fd.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SCPProductUtil.getInstance().getProductsAsHash()));
            }
            fldList.add(fd);
            LOGGER.log(Level.FINE, "returnning default fields DEFAULT_FIELD_DETAILS {0}",fldList);
        }
        return fldList;
    }

    /**
     * When Product is enabled, copies the parent's IDs into an array one slot longer and puts
     * PRODUCT last. For example, three parent IDs give a length-4 array with PRODUCT at index 3.
     */
    protected String[] getBaseFLId() throws Exception {
        String[] src = super.getBaseFLId();
        int i;
        if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
            String[] baseFLId =  new String[src.length+1];
            for(i=0;i<src.length;i++)
            {
                baseFLId[i] = src[i];
            }
            // After the loop, i equals src.length, which is the extra last slot.
            baseFLId[i] = "PRODUCT";
            return baseFLId;
        }
        else{
            return src;
        }
    }

    /**
     * The fafr_key PRODUCT ties this JSON entry to the upper-case field name used by the table and
     * display mappings. The site entry is removed whenever sites are disabled, whether or not
     * Product is enabled.
     */
    public HashMap getDefaultFieldsMap(Boolean isCatalogTemplate,String mode) throws Exception {
        HashMap defaultFields = super.getDefaultFieldsMap(isCatalogTemplate,mode);
        if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
            defaultFields.put("product",new JSONObject()
            .put("field_name", "product")
            .put("label","sdp.field.product")
            .put("display_type", "pick_list")
            .put("form_name", "product")
            .put("fafr_key","PRODUCT"));            
        }
        if(!ServiceDeskUtil.getInstance().isSiteEnabled()) {
            defaultFields.remove("site");
        }
        return defaultFields;
    }
    
    /**
     * Both joins link WorkOrder to the extra table on WORKORDERID. They select every column, which
     * puts the PRODUCT_ID and ACCOUNTID rows into the loaded work-order DataObject.
     */
    protected SelectQuery getWorkOrderSQL(String woID) throws Exception{

        SelectQuery sql = super.getWorkOrderSQL(woID);
        String[] joinColumnName = {"WORKORDERID"};
        Join join = new Join("WorkOrder", "WorkOrder_Product",joinColumnName,joinColumnName,1); // No I18N
        sql.addJoin(join);
        sql.addSelectColumn( Column.getColumn("WorkOrder_Product", "*"));
        Join jWOAccMap = new Join("WorkOrder", "WorkOrderAccountMapping",joinColumnName,joinColumnName,1); // No I18N
        sql.addJoin(jWOAccMap);
        sql.addSelectColumn( Column.getColumn("WorkOrderAccountMapping", "*"));

        return sql;
    }
  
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
     * The parent's result is returned unchanged. The loop only edits the FieldDetail objects
     * inside fields in place, and only in view mode.
     */
    protected ArrayList getRequiredFields(ArrayList fields, String mode, Long woID, DataObject woDO) throws Exception {

        ArrayList posFields = super.getRequiredFields(fields, mode, woID, woDO);

        Iterator fdIter = fields.iterator();
        FieldDetail fd = null;
        String fieldName = "";
        String displayVal = null;

        while(fdIter.hasNext()){

            fd = (FieldDetail) fdIter.next();

            fieldName = fd.getName();

            if ("view".equals(mode)&& "PRODUCT".equals(fieldName)) {

                // The stored value is a product ID, shown as the component name looked up from it;
                // an unset value is shown as "-".
                displayVal = (fd.getValue() == null) ? "-" : AssetUtil.getInstance().getComponentName((Long)fd.getValue()); // Get the product name with the PRODUCT_ID
                fd.setDisplayValue(displayVal);
            }
        }

        return posFields;
    }

    /**
     * Archived product values are already names, so in view mode the value is used directly as the
     * display text.
     */
    protected ArrayList getRequiredFieldsForArcWO(ArrayList fields, String mode) throws Exception {

        ArrayList posFields = super.getRequiredFieldsForArcWO(fields, mode);

        Iterator fdIter = fields.iterator();
        FieldDetail fd = null;
        String fieldName = "";

        while(fdIter.hasNext()){

            fd = (FieldDetail) fdIter.next();

            fieldName = fd.getName();

            if ("view".equals(mode)) {

                if ("PRODUCT".equals(fieldName)) {
                    fd.setDisplayValue((String)fd.getValue());
                }
            }
        }

        return posFields;
    }

     /**
      * After the parent builds the fields, and only when Product is enabled, this resolves an
      * account ID and product ID. It then sets the allowed values of every PRODUCT field from
      * them.
      */
     public ArrayList getWorkOrderFieldDetails(HttpServletRequest request, Object requestTemplate, String userType, String woID, String mode, DataObject woPersonality, boolean isArchiveMode, boolean fromFAFR) throws Exception {
        ArrayList fields = null;
        fields = super.getWorkOrderFieldDetails(request,requestTemplate, userType, woID, mode, woPersonality,isArchiveMode,fromFAFR);

        if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")) {
            int fieldsSize = fields.size(); 
            Long accountId = null;
            Long productId = null;
            // The WF_ACCOUNTID request parameter supplies the account when the work order carries
            // none; a non-numeric value makes the Long constructor throw.
            if(request != null && request.getParameter("WF_ACCOUNTID") !=null) {
                accountId = new Long(request.getParameter("WF_ACCOUNTID"));
            }
            // The stored account mapping is read only when the work order has a product row, and
            // then it replaces the account from the request parameter.
            if(woPersonality != null && woPersonality.containsTable("WorkOrder_Product")) {
                if (woPersonality.getRow("WorkOrderAccountMapping") != null) {
                    accountId = (Long) woPersonality.getRow("WorkOrderAccountMapping").get("ACCOUNTID");
                }
                productId = (Long) woPersonality.getRow("WorkOrder_Product").get("PRODUCT_ID");
            }
            Map allowedvalues =null;
            for(int i=0; i<fieldsSize; i++) {    
            FieldDetail field = (FieldDetail)fields.get(i);
            if("PRODUCT".equals(field.getName())){
                // Any non-empty rulesRequired parameter yields the full product list, whatever the
                // account-based setting is.
                if(request != null && request.getParameter("rulesRequired") != null  && !request.getParameter("rulesRequired").isEmpty()){
                  field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(SCPProductUtil.getInstance().getProductsAsHash()));
                }
                else{
                    if(MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("PRODUCT", "ACCOUNTBASED")){
                        // An account ID of 0 is handled the same as a missing one, giving an empty
                        // list.
                        if(accountId != null && accountId.longValue() != 0L){
                            allowedvalues = SCPProductUtil.getInstance().getProductsAsHash(accountId);
                            // Adds the work order's current product to the list, so an existing
                            // selection still appears even if the account's list lacks it.
                            if(productId != null){
                            String prodName = AssetUtil.getInstance().getComponentName(productId);
                            allowedvalues.put(productId, prodName);
                            }
                            field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(allowedvalues));
                        }
                        else{
                            field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(new HashMap()));
                        }
                    }
                    else{
                        allowedvalues = SCPProductUtil.getInstance().getProductsAsHash();
                        if(productId != null){
                            String prodName = AssetUtil.getInstance().getComponentName(productId);
                            allowedvalues.put(productId, prodName);
                        }
                        field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(allowedvalues));
                    }
                }
            }
        }
    }
        return fields;
    }
     /**
      * Keeps the parent's extra fields but takes department out of the JSON.
      */
     protected void addRequestExtraFields(String userType, JSONObject fieldsJSON, Integer position, Boolean isCatalogTemplate,String mode){
         super.addRequestExtraFields(userType, fieldsJSON, position, isCatalogTemplate,mode);
         fieldsJSON.remove("department");
     }
}
