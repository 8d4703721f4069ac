/*
 * Adjusts work order list cells in three ways. Status cells get their display value moved into
 * ACTUAL_VALUE and TRIMMED_VALUE, with "On Hold" rewritten as "Onhold". The AccountName cell gets
 * an account name resolved from the thread's account or from the row's site. The contract and
 * billing columns are hidden from users without permission to view associated billing contracts.
 * renderCell runs the default transformer first, so the rendered attributes exist before the
 * status rewrite and before the parent WorkOrderColumnTransformer runs.
 */
package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.util.ListViewInterface;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class does the necessary changes to column value.
 * 
 *
 */
public class MSPWorkOrderColumnTransformer extends WorkOrderColumnTransformer implements ListViewInterface {
	
	private static Logger logger = Logger.getLogger(MSPWorkOrderColumnTransformer.class.getName());

	/**
	 * The main method where the column value is transformed
	 */
    @Override
    public void renderCell(TransformerContext tableContext) throws Exception
    {
    	// The status rewrite below reads and removes entries from the rendered attributes that
    	// this default render fills.
    	SDDefaultTransformer sdTransformer = new SDDefaultTransformer();
    	sdTransformer.renderCell(tableContext);
        String propName = tableContext.getPropertyName();

        // Columns without a property name are identified by the COLUMNALIAS of their column
        // configuration instead.
        if(propName == null) {
	    	DataObject wf = tableContext.getColumnConfiguration();
	    	propName = (String)wf.getFirstValue("ACColumnConfiguration","COLUMNALIAS");
	    }
        
    	if(propName != null && (propName.equals("Status") || propName.equals("STATUSNAME")))
    	{
    		HashMap columnProperties = tableContext.getRenderedAttributes();
            // VALUE is always removed. When ACTUAL_VALUE was already set, TRIMMED_VALUE is taken
            // and removed instead, and both keys are then overwritten with the chosen name.
            String statusName = (String)columnProperties.remove("VALUE");
            if(columnProperties.get("ACTUAL_VALUE") != null)
            {
            	statusName = (String)columnProperties.remove("TRIMMED_VALUE");
            }
            if("On Hold".equals(statusName))
            {
            	statusName = "Onhold";
            }
            columnProperties.put("ACTUAL_VALUE", statusName);
            columnProperties.put("TRIMMED_VALUE", statusName);
    	}
        super.renderCell(tableContext);
        
        String accountName =null;
        if("AccountName".equals(propName)){
         HashMap columnProperties = tableContext.getRenderedAttributes();
         long accountId = MSPThreadLocal.getAccountId();
         // A nonzero account id in the thread-local means one account is in scope. With 0, the
         // name comes from the row's accountsite column, which MSPWorkOrderListViewController adds
         // to the query.
         if(MSPThreadLocal.getAccountId() != 0){
        	 accountName = AccountUtil.getInstance().getAccountName(accountId);
         }else{
        	 Long siteid=(Long)tableContext.getAssociatedPropertyValue("accountsite");
        	 accountName = (String)getModifiedFieldValue(siteid);
         }
         if(logger.isLoggable(Level.FINE)){
    	 logger.log(Level.FINE,"The account is filled with:"+accountName);
         }
         columnProperties.put("VALUE", accountName);
        }
    } 
    
    /**
     * Account name is calculated from siteId
     * @param val
     * @return
     * @throws Exception
     */
    public Object getModifiedFieldValue(Object val) throws Exception {
    	// Accepts a Long or a numeric String, and any other type or null leaves siteId null. A
    	// non-numeric String throws NumberFormatException.
    	Long siteId = null;
    	if (val instanceof Long) {
			siteId = ((Long) val).longValue();
		} else if (val instanceof String) {
			siteId = Long.valueOf((String) val);
		} 
    	String accountName =null;
    	Long accountid= AccountUtil.getInstance().getAccountForSite(siteId);
    	// Sites not found among current sites are looked up among deleted ones, so rows for
    	// removed sites still get an account name.
    	if (accountid==null)
    	{
    		accountid= AccountUtil.getInstance().getAccountForDeletedSite(siteId);
    	}
    	accountName = AccountUtil.getInstance().getAccountName(accountid);
    	return accountName;
    }
    
    /**
     * Removes any contract details wrt the WOs from MSP side, for users which doesn't have permission
     * to view the contract columns when listing view is getting rendered.
     */
    @Override
    protected boolean checkIfColumnRendererable(TransformerContext tableContext)throws Exception {
		// Index 3 of the column configuration row is read as the property name. The three contract
		// columns return false for users without permission, and every other column defers to the
		// parent check.
		String propName = (String) tableContext.getColumnConfigRow().get(3);
		if(("CONTRACTNAME".equals(propName) || "BILLINGSTATUSNAME".equals(propName) || "ISACTIVECONTRACT".equals(propName)) && 
				!MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()){
			return false;
		}
	return super.checkIfColumnRendererable(tableContext) ;
	}

}
