/*
 * Records one sale of a product to a customer account in the helpdesk. initialize stores the
 * operation, creates the two forms and builds a label-to-column map of the sales custom fields for
 * the configured portal. setFields then copies each incoming field onto the forms, into plain
 * fields, or into the custom-field map. send skips records created before the last sync, resolves
 * the product id by name, resolves the customer id through a properties file keyed by account id,
 * saves the association through SCPProductUtil and returns a record of the sale. Each product
 * lookup, customer lookup and save runs with the portal's helpdesk id set on MDHThreadLocal and
 * removed in a finally block.
 */
package com.calvodex.integrations.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.setup.form.AssociateCustProductForm;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.integrations.DataReceiver;
import com.calvodex.integrations.IntegrationContext;
import com.calvodex.integrations.IntegrationHandler;
import com.calvodex.integrations.IntegrationUtil;
import com.calvodex.integrations.Record;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SCPSalesDataReceiver implements DataReceiver {

    private static Logger logger = Logger.getLogger(SCPSalesDataReceiver.class.getName());
    /**
     * Plugin root shared by all instances; the account mapping file is read from beneath it.
     */
    private static String pluginDir = IntegrationHandler.getPluginDir();
    private IntegrationContext context = null;
    private String prodName=null;
    private String orgName=null;
    private String orgId=null;
    /**
     * Creation time as a long, compared against the last sync time in send.
     */
    private Long createdTime=null;
    private HashMap attributeProps= new HashMap();
    private HashMap udfMap= new HashMap();
    /**
     * Sale details form that saveCustomerProductDetails persists. It is created in initialize, so
     * setFields must not run before initialize.
     */
    private AssociateCustProductForm acf = null;
    /**
     * Holds only the product type name, which is echoed back in the result record.
     */
    private SetUpCommonForm scf = null;
    private String helpdeskId = null;
    
    public SCPSalesDataReceiver(IntegrationContext context) {
        this.context=context;
    }

    public Record record=null;
    private String operation=null;
    
    public void setFields(String fieldName, String fieldvalue) throws Exception{
        if( fieldName.equals("Account Name")){
            orgName=fieldvalue;
        }else if(fieldName.equals("Account Id")){
            orgId = fieldvalue;
        }else if(fieldName.equals("Created Time")){
            // The 'T' between date and time is replaced by a space to fit the pattern, so
            // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss.
            createdTime= DateTime.dateInLong( fieldvalue.replace('T',' '), "yyyy-MM-dd HH:mm:ss");
        }else if( fieldName.equals("Product Name")){
            prodName=fieldvalue;
        } else if( fieldName.equals("Product Type")){
            scf.setName(fieldvalue);
        } else if( fieldName.equals("No Of Units")){
            acf.setNoOfUnits(fieldvalue);
        } else if( fieldName.equals("Unit Price")){
            acf.setUnitPrice(fieldvalue);
        } else if( fieldName.equals("Discount")){
            acf.setDiscount(fieldvalue);
        } else if( fieldName.equals("Tax Rate")){
            acf.setTaxRate(fieldvalue);
        } else if( fieldName.equals("Net Price")){
            acf.setNetPrice(fieldvalue);
        } else if( fieldName.equals("Comments")){
            acf.setComments(fieldvalue);
        }else if(fieldName == null  || fieldvalue == null){
            return ;
        } else{
            // Unknown labels are custom fields: udfMap turns the label into its column name from
            // the Sales_Fields table.
            attributeProps.put(udfMap.get(fieldName), fieldvalue);
            
        }
    }

    public void setRecord(Record record) throws Exception {
        this.record=record;

    }

    public void initialize(String operation) throws Exception{
        this.operation=operation;
        acf = new AssociateCustProductForm();
        scf = new SetUpCommonForm();
        HashMap defaultParams = (HashMap)context.getIntegratedProduct().getParams().get("default");
        helpdeskId = defaultParams.get("portal").toString();
        Vector udfVector = null;
        try{
        	MDHThreadLocal.setHelpdeskId(Long.parseLong(helpdeskId));
        	// The custom fields come from the portal-specific name of the Sales_Fields table, so
        	// the helpdesk id must be set during this call.
        	udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"));
        } catch (Exception ex) {
			throw ex;
		} finally {
			MDHThreadLocal.removeHelpdesk();
		}
        if (udfVector.size() > 0) {
			// The vector is read by position. Entry 1 holds the field aliases and entry 3 the
			// matching column names, and they are paired by index, so alias i maps to column i.
			Vector aliasVec = (Vector) udfVector.get(1);
			Vector columnVector = (Vector) udfVector.get(3);
			for (int i = 0; i < aliasVec.size(); i++)
				udfMap.put(aliasVec.elementAt(i), columnVector.elementAt(i));
		}
        
    }

    public Record send() throws Exception {
    	Long accId =null;
    	Long prodId=null;
    	Criteria crite = null;
    	
    	// Records created before the last sync of this product and module have already been
    	// handled, so send returns null for them without saving.
    	if(createdTime < IntegrationUtil.getInstance().getLastSyncTime(context.getIntegratedProduct(), context.getModule()))
            return null;
        if(prodName!=null && !prodName.equals("")){
        	Column c2 = new Column("ComponentDefinition","COMPONENTNAME");
        	// Looks up the product's component id by its name in ComponentDefinition.
        	Criteria ct1 = new Criteria(c2,prodName,0);
        	crite=ct1;
        	try{
        		MDHThreadLocal.setHelpdeskId(Long.parseLong(helpdeskId));
        		prodId= (Long)DBUtilities.getInstance().getResultObject("ComponentDefinition",crite,"COMPONENTID");
			}catch(Exception ex){
				throw ex;
			}finally{
				MDHThreadLocal.removeHelpdesk();
			}	
        	
        }
        // A named product that does not exist aborts the sale. An empty or missing name lets the
        // sale through with no product.
        if(prodName!=null && !prodName.equals("") && prodId==null){
        	throw new Exception("Product is not found: "+prodName);
        }
        // When no product name is given, prodId is null and the form receives the string "null".
        acf.setProdId(""+prodId);
        acf.setUdfMap(attributeProps);
        	// accId is always null at this point, so the customer lookup runs on every send.
        	if (accId == null) {
        		try{
        			MDHThreadLocal.setHelpdeskId(Long.parseLong(helpdeskId));
        			// getCustomerId throws when the account is unmapped, and Long.valueOf throws
        			// on a non-numeric value. Both are printed and swallowed, which leaves accId
        			// null so the else branch logs it instead of saving.
        			accId = Long.valueOf(getCustomerId(orgId));
        		}catch(Exception e){
            		e.printStackTrace();
            	}finally{
    				MDHThreadLocal.removeHelpdesk();
    			}
            }
        // Without a customer the sale is not saved, yet a result record is still returned.
        if(accId!=null){
        	acf.setCustId(accId.toString());
        	try{
        		MDHThreadLocal.setHelpdeskId(Long.parseLong(helpdeskId));
        		// Save failures are logged and rethrown.
        		SCPProductUtil.getInstance().saveCustomerProductDetails(acf);
        	}catch(Exception e){
        		logger.log(Level.INFO,"Error when adding sales.  ",e);
        		throw e;
        	} finally{
    			MDHThreadLocal.removeHelpdesk();
    		}	
        }else{
            logger.log(Level.INFO,"Account is not found");
        }
       // Builds the result record from the sales form
       return  convertProdFormToRecord();
    }

    private Record convertProdFormToRecord() throws Exception{
        // Only the sale fields are echoed; Account Id, Created Time, Comments and custom fields
        // are left out of the result.
        RecordImpl rec=new RecordImpl();
        rec.put("Account Name",orgName);
        rec.put("Product Name",prodName);
        rec.put("Product Type",scf.getName());
        rec.put("No Of Units",acf.getNoOfUnits());
        rec.put("Unit Price",acf.getUnitPrice());
        rec.put("Discount",acf.getDiscount());
        rec.put("Tax Rate",acf.getTaxRate());
        rec.put("Net Price",acf.getNetPrice());
        return rec;
    }


    /**
     * Mapping from account id to customer id, loaded on first use and reused for later lookups by
     * this instance.
     */
    private Properties accountProps=null;

    private String getCustomerId(String accountId) throws Exception {
        if (accountProps == null) {
            // For an integrated product named X, the file read is
            // pluginDir/X/Account/conf/uniquemapping_X_MSP.properties.
            String filepath =pluginDir+File.separator + context.getIntegratedProductName() + File.separator+"Account"+File.separator + "conf" + File.separator;
            File uniquemappingfile = new File(filepath+"uniquemapping_"+context.getIntegratedProductName()+"_MSP.properties");
            accountProps= new Properties();
            FileInputStream fis = null;

            // A missing file leaves the properties empty, so every lookup then fails below. The
            // file is not read again, because accountProps is no longer null.
            if (uniquemappingfile.exists()) {
                try {
                    fis = new FileInputStream(uniquemappingfile);
                    accountProps.load(fis);
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
        }
        String customerId=null;
        if(accountProps.containsKey(accountId)){
            customerId=accountProps.get(accountId).toString();
        }
        // An unmapped account id raises an exception telling the user to run the account sync
        // first.
        if (customerId == null) {
            throw new Exception("Check if Account sync is done!, Account id is not present for MSP-AccountID" + accountId);
        }
        return customerId;
    }


}
