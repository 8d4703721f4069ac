/*
 * Adjusts the shared request-operation behaviour for this edition of the desk. It trims site,
 * service and VIP entries from request detail output. It resolves a product name from incoming
 * request properties into a product id on the work order form, and it adds the product's name back
 * when request details are built. Each overridden method calls the superclass first and then edits
 * the map the superclass filled, so these edits depend on the keys the parent writes. A single
 * instance is created lazily through a holder class and reached through getInstance.
 */
package com.adventnet.mspdesk.servlet.util;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.ServletException;

public class SCPRequestOperationUtil extends MSPRequestOperationUtil{
    private static SCPRequestOperationUtil instance = null;
    private static final Logger LOGGER = Logger.getLogger(SCPRequestOperationUtil.class.getName());
  
    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * then, and JVM class initialization makes that creation happen once.
     */
    private static class ObjectHolder{
        public static SCPRequestOperationUtil instance= new SCPRequestOperationUtil();
    }
                                                                                                                                                                                                                                   
    public static SCPRequestOperationUtil getInstance(){
        return ObjectHolder.instance;
    }

    private void modifyRequestPropertiesAndForm(Properties requestProp,WorkOrderForm wof)
    {
    	requestProp.remove("site");
    	requestProp.remove("siteId");
    	wof.setSiteID(null);
    	if(requestProp.get("contact")!=null) {					// No I18N
        	requestProp.put("requester", requestProp.remove("contact"));	// No I18N
        }
    	if(requestProp.get("contactemail")!=null)				// No I18N
        {
        	requestProp.put("requesteremail", requestProp.remove("contactemail"));		// No I18N
        }
        if("yes".equals(requestProp.get("isEmail"))){			// No I18N
            requestProp.remove("accountName");
            requestProp.remove("accountId");
        }
    }

    @Override
    public void generateGetDetails(DataObject personalityDO,LinkedHashMap hashOutput,String woId,String... varArg) throws ServletException, Exception{
        // super fills hashOutput first, so the removals below act on keys it has already placed.
        // ISVIPUSER is dropped in every case. SITE and SERVICE are dropped only when sites or the
        // ServiceCatalog module are disabled.
        super.generateGetDetails (personalityDO, hashOutput, woId, varArg);
        if(!ServiceDeskUtil.getInstance().isSiteEnabled()){
            hashOutput.remove("SITE");
        }
        if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")){
            hashOutput.remove("SERVICE");
        }
        hashOutput.remove("ISVIPUSER");
    }

    /**
     * Resolves the "product" request property into wof's product, but only when the template has a
     * PRODUCT field, and appends "Product" to toFill when a mandatory product is missing. On
     * update (isAdd false) the literal "NULL" clears the product with id 0, or is reported as
     * missing if the field is mandatory. A real name is looked up, scoped to the form's account
     * when the PRODUCT/ACCOUNTBASED global setting is on. For example, an update with product
     * "NULL" on an optional field ends with wof.setProduct("0").
     */
    public void setOtherPropertyDetails(Properties requestProp ,HashMap templateHash,WorkOrderForm wof,ArrayList toFill,boolean isAdd) throws Exception{
    	if( requestProp.containsKey("product") && templateHash.containsKey("PRODUCT")){
            Long proId = null;
            FieldDetail fd = (FieldDetail)templateHash.get("PRODUCT");
            String productName = requestProp.getProperty("product");
            if(!isAdd && "NULL".equals(productName)){	
                if(fd.getMandatory()){
                    toFill.add("Product");
                }
                else if(!isAdd){
                    proId = 0L;
                }
            }
            else if(productName!=null && !"".equals(productName) && !"NULL".equals(productName)){
                Long accountId = null;
                if( MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("PRODUCT","ACCOUNTBASED")){
                    accountId = wof.getAccountID();
                }
                proId = SCPProductUtil.getInstance().getProductID(accountId, productName);
            }else if( isAdd && fd.getMandatory() && fd.getValue() == null){
                toFill.add("Product");
            }
            // proId stays null when no case applied or the lookup found nothing, and then the
            // form's product is left unchanged.
            if(proId!=null){
                wof.setProduct(proId.toString());
            }
        }
       
     }

    @Override
    protected void addOtherFieldsToRequestDetails(LinkedHashMap hashOutput, HashMap templateHash, DataObject personalityDO) throws  Exception {
        super.addOtherFieldsToRequestDetails(hashOutput, templateHash, personalityDO);
        // PRODUCT is written as null when the work order row has no product id, so callers see the
        // key whenever the template has the field and the data object holds a WorkOrder_Product
        // table.
        if(templateHash.containsKey("PRODUCT") && personalityDO.containsTable("WorkOrder_Product")){
            Long productId = (Long) personalityDO.getRow("WorkOrder_Product").get("PRODUCT_ID");
            if(productId != null) {
                hashOutput.put("PRODUCT", AssetUtil.getInstance().getComponentName(productId));
            }else{
                hashOutput.put("PRODUCT", null);
            }
        }
    }

   
}
