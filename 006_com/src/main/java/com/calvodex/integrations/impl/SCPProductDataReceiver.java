/*
 * Pushes one incoming product record into the helpdesk's product catalogue. A caller first runs
 * initialize, which creates an empty product bean, reads the portal id from the integration's
 * default parameters and loads the product UDF alias map. It then feeds each field through
 * setFields and finally calls send. Known labels become product bean properties, and any other
 * label is stored as a custom field under its mapped UDF key. send looks the product up by name,
 * adds or updates it through the internal API, and returns a record built from the bean.
 */
package com.calvodex.integrations.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.calvodex.integrations.DataReceiver;
import com.calvodex.integrations.IntegrationContext;
import com.calvodex.integrations.Record;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.ProductBean;
import com.calvodex.sdpod.v3api.bean.ProductTypeBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.workflow.action.InternalAPICallDetail;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SCPProductDataReceiver implements DataReceiver {

    private static final String PRODUCT = "product";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String COMMENT = "comment";
    private static final String PRODUCT_TYPE = "product_type";
    private static final String PART_NO = "part_no";
    private static final String COST = "cost";
    private static final String WARENTY_PERIOD_MONTHS = "warranty_period_months";
    private static final String WARENTY_PERIOD_YEARS = "warranty_period_years";
    private static final String UDF_FIELDS = "udf_fields";

    private static Logger logger = Logger.getLogger(SCPProductDataReceiver.class.getName());
    private IntegrationContext context = null;
    /**
     * Product being built: created by initialize, filled by setFields, then sent as the add or
     * update payload in send.
     */
    ProductBean productBean = null;
    /**
     * Id of the matching or newly created product, set in send and reported as PRODUCTID in the
     * result record.
     */
    private Long prodId =null;
    /**
     * Custom field values keyed by UDF key, attached to the bean as udf_fields just before the API
     * call.
     */
    private HashMap attributeProps =null;
    private HashMap udfMap =null;
    /**
     * Portal id taken from the default params; each lookup and API call sets it on MDHThreadLocal
     * first.
     */
    String helpdeskId = null;
    

    public SCPProductDataReceiver(IntegrationContext context) {
        this.context=context;
        attributeProps = new HashMap();
    }

    public Record record=null;
    private String operation=null;
    
    public void setFields(String fieldName, String fieldvalue) throws Exception{
        if( fieldName.equals("Product Name")){
            productBean.put(NAME,fieldvalue);
        } else if(fieldName.equals("Product Type")){
        	// The product type is sent as a nested bean holding only its name. handleProductType
        	// creates that type first when no type with this name exists, so the product can
        	// reference it.
        	ProductTypeBean productTypeBean = (ProductTypeBean) (Object) EntityBeanObject.getNewBeanObject(Entity.getByName(PRODUCT_TYPE));
        	productTypeBean.put(NAME, fieldvalue);
        	handleProductType(productTypeBean);
        	productBean.put(PRODUCT_TYPE,productTypeBean);
        } else if(fieldName.equals("Price")){
        	// A null price is stored as "0", so a product built from a record with no Price value
        	// still carries a cost.
        	productBean.put(COST,fieldvalue != null ? fieldvalue : "0");
        } else if(fieldName.equals("Comments")){
        	productBean.put(COMMENT,fieldvalue);
        } else if(fieldName.equals("Part No")){
        	productBean.put(PART_NO,fieldvalue);
        } else if(fieldName.equals("PRODUCTID")){
        	productBean.put(ID,fieldvalue);
        } else if(fieldName.equals("Warranty Years")){
        	productBean.put(WARENTY_PERIOD_YEARS,fieldvalue);
        } else if(fieldName.equals("Warranty Months")){
        	productBean.put(WARENTY_PERIOD_MONTHS,fieldvalue);
        } else if(fieldName == null  || fieldvalue == null){
            return ;
        } else {
            // Any other label is treated as a custom field, and its UDF key comes from udfMap,
            // which initialize loads.
            attributeProps.put(udfMap.get(fieldName), fieldvalue);
        }
    }

    public void setRecord(Record record) throws Exception {
        this.record=record;

    }

    public void initialize(String operation) throws Exception{
    	// Each initialize call replaces the bean with a new empty one.
    	productBean = (ProductBean) (Object) EntityBeanObject.getNewBeanObject(Entity.getByName(PRODUCT));
        HashMap defaultParams = (HashMap)context.getIntegratedProduct().getParams().get("default");
        helpdeskId = defaultParams.get("portal").toString();
        // The helpdesk id is set only while the UDF map is read and is removed right after, so the
        // thread does not keep it.
        MDHThreadLocal.setHelpdeskId(Long.parseLong(helpdeskId));
        udfMap = SCPProductUtil.getInstance().getUDFMap("Product");
        MDHThreadLocal.removeHelpdesk();	
    }

    public Record send() throws Exception {
    	try{
    		MDHThreadLocal.setHelpdeskId(Long.parseLong(helpdeskId));
    		// Existence is decided by product name alone. A name that resolves to a component id
    		// means update, and no id means add.
    		prodId = AssetUtil.getInstance().getComponentId(productBean.getString(NAME));
    		operation = prodId == null ? "add" : "update";
    		// Custom fields are attached here, after all setFields calls have filled
    		// attributeProps.
    		productBean.put(UDF_FIELDS, attributeProps);
    		if ("add".equals(operation)) {
    			InternalAPICallDetail.InternalAPICallResult internalAPICallResult = InternalAPICallDetail.InternalAPICallBuilder.getBuilderForAddAPI(Entity.getByName(PRODUCT), productBean).buildAndInvoke();
    			// The add response carries the new id under product.id. Storing it in prodId lets
    			// the result record report it.
    			prodId = internalAPICallResult.getResultJSON().getJSONObject("product").getLong("id");
			} else {
				InternalAPICallDetail.InternalAPICallBuilder.getBuilderForUpdateAPI(Entity.getByName(PRODUCT), prodId , productBean).buildAndInvoke();
			}
    	}catch(Exception ex){
    		ex.printStackTrace();
    		throw ex;
    	}finally{
    		// Runs after success and failure alike, so the helpdesk id set above never stays on
    		// the thread.
    		MDHThreadLocal.removeHelpdesk();	
    	}
       // Builds the result record from the saved product
       return  convertProdBeanToRecord();
    }

    private void handleProductType(ProductTypeBean productTypeBean) throws Exception {
    	try{
    		MDHThreadLocal.setHelpdeskId(Long.parseLong(helpdeskId));
			// Looks up the type id by name in ComponentType. A match means the type already exists
			// and nothing is created.
			Long pTypeId= (Long)DBUtilities.getInstance().getResultObject("ComponentType",new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),productTypeBean.get(NAME),0,false),"COMPONENTTYPEID");
			if (pTypeId == null) {
				InternalAPICallDetail.InternalAPICallBuilder.getBuilderForAddAPI(Entity.getByName(PRODUCT_TYPE), productTypeBean).buildAndInvoke();
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while reading the file content {0}", ex);
			throw ex;
		} finally {
			MDHThreadLocal.removeHelpdesk();			
		}
	}

	/**
	 * The record keys are the same labels setFields accepts. Comments and Part No that were not
	 * set are returned as empty strings.
	 */
	private Record convertProdBeanToRecord() throws Exception{
        RecordImpl rec=new RecordImpl();
        // send sets prodId before this runs, either from the name lookup or from the add response.
        rec.put("PRODUCTID",prodId.toString());
        rec.put("Product Name",productBean.getString(NAME));
        rec.put("Product Type",((ProductTypeBean)productBean.get(PRODUCT_TYPE)).getName());
        rec.put("Price",productBean.getString(COST));
        rec.put("Comments",productBean.get(COMMENT) != null ? productBean.get(COMMENT).toString() : "");
        rec.put("Part No",productBean.get(PART_NO) != null ? productBean.get(PART_NO).toString() : "");
        return rec;
    }

}
