/*
 * Builds delimited strings of available and selected accounts for a template form. Selected
 * accounts are taken from a mapping table, from the template's own account list, or from the
 * accountId request parameter when the Announcement module is opened from the accounts page. Every
 * selected account is removed from the user's account map, so it does not appear in the available
 * list. Each entry is followed by the separator, so ids 3 and 7 become "3#----#7#----#". Results
 * are only set at the end of the constructor, so any exception leaves all four strings null.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TemplateAccountDetails{

    private String availableAccountIds		= null;	
    private String availableAccountNames    = null;
    private String selectedAccountIds 		= null;
    private String selectedAccountNames  	= null;
    private boolean isGlobal         	 	= false;
	
	/**
	 * Use this constructor when global support does not apply and no account criteria needs to be appended.
	 * @param module
	 * @param id
	 */
	public TemplateAccountDetails(String module, String id) {
		// Passing false and nulls makes the selected accounts come from getAccountsForTemplates by
		// module rather than from a mapping table.
		this(module, id, false, null, null, null);
	}
	
	/**
	 * Use this constructor when global support is available and the item's accounts are read from the given mapping table.
	 * @param module
	 * @param id
	 * @param isGlobalSupported
	 * @param mappingTable
	 * @param itemColumn
	 * @param accountColumn
	 */
	public TemplateAccountDetails(String module, String id, boolean isGlobalSupported, String mappingTable, String itemColumn, String accountColumn){
		try{
	    	String separator = "#----#";
	    	StringBuffer availableAccountIds = new StringBuffer();
		    StringBuffer availableAccountNames = new StringBuffer();
		    StringBuffer selectedAccountIds = new StringBuffer();
		    StringBuffer selectedAccountNames = new StringBuffer();
	        
	        Map accountsMap = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
	        ArrayList<Long> templateAccounts = null;
	        // A null id, an empty id or the literal text null means a new item, so nothing is
	        // preselected.
	        if(id != null && !"".equals(id) && !id.equals("null")){
	        	if(isGlobalSupported){
	        		templateAccounts = MSPDeskUtil.getInstance().getAccountsForItem(id, mappingTable, itemColumn, accountColumn);
	        		// An item with no mapped accounts is treated as global.
	        		if(templateAccounts.size() <= 0){
	        			isGlobal = true;
	        		}
	        	}
	        	else{
	        		templateAccounts = AccountUtil.getInstance().getAccountsForTemplates(new Long(id), module);
	        	}
	            for(Long selId : templateAccounts){
					selectedAccountIds.append(selId).append(separator);
					// The remove call returns the account's name and also takes it out of the
					// available pool. An id missing from the map yields the text null as its name.
					selectedAccountNames.append(accountsMap.remove(selId)).append(separator);
	            }
	        }
	        
	        //preselect the account for the Announcement module when opened from the accounts page
	        HttpServletRequest req = (HttpServletRequest) MSPThreadLocal.get().get("15");
	        
	        if(req!=null){
				String from = req.getParameter("from");
				if((from!=null)&&(from.equals("account"))){
					if(module.equals("Announcement")){
						String accIdStr = req.getParameter("accId");
						// A missing or non-numeric accId makes the Long constructor throw, and the
						// catch leaves every field null.
						Long accId = new Long(accIdStr);
						selectedAccountIds.append(accId).append(separator);
						selectedAccountNames.append(accountsMap.remove(accId)).append(separator);
					}
				}	
	        }
	        
	        accountsMap = MSPDeskUtil.getInstance().sortMapByValue(accountsMap);
	        
	        Iterator tempiter = accountsMap.keySet().iterator();
	        
	        // After sorting, keys are read as account names and values as account ids, which is
	        // the reverse of how the map was used for the remove calls above.
	        while(tempiter.hasNext()) {
				String accountName = (String)tempiter.next();
				Long accountId = (Long) accountsMap.get(accountName);
			    
				availableAccountIds.append(accountId).append(separator);
				availableAccountNames.append(accountName).append(separator);
			}
			this.availableAccountIds=availableAccountIds.toString();
			this.availableAccountNames=availableAccountNames.toString();
			this.selectedAccountIds=selectedAccountIds.toString();
			this.selectedAccountNames=selectedAccountNames.toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public String getAvailableAccountIds(){
    	
		return this.availableAccountIds;
	}
	
	public String getAvailableAccountNames(){
		
		return this.availableAccountNames;
	}
	
	public String getSelectedAccountNames(){
		
		return this.selectedAccountNames;
	}
	
	public String getSelectedAccountIds(){
		
		return this.selectedAccountIds;
	}
	
	public boolean getIsGlobal(){
		
		return this.isGlobal;
	}
}
