/*
 * Extends technician auto-assign rules with an account rule numbered "32". The rule gets a label
 * in the request column list, shows its selected values through AccountDefinition, and is
 * evaluated against WorkOrder.SITEID. getCriteria turns an ACCOUNTID rule's account IDs into the
 * IDs of their sites before handing it to the parent. getDisplayData also shows organization
 * selections as account and site name pairs.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPTechAutoAssignUtil extends TechAutoAssignUtil {
	
	public static MSPTechAutoAssignUtil msptaaUtilObj=null;
	/**
	 * Rule number for the account condition; accountOption holds the same value as an Integer for
	 * comparison with parsed rule numbers.
	 */
	public static final String accOption = "32"; 
	public static final Integer accountOption = new Integer(accOption);  
	public Logger logger= Logger.getLogger(this.getClass().getName());
	
	public MSPTechAutoAssignUtil()  throws Exception{
	}
	public static MSPTechAutoAssignUtil getInstance() throws Exception{
		if(msptaaUtilObj==null)
			msptaaUtilObj=new MSPTechAutoAssignUtil();
		return msptaaUtilObj;
	}
	
	protected Properties getDisplayData(String tableName,String pkColumnName,String selectColumnName,String selectedData,HttpServletRequest request)throws Exception{
		Properties displayProp=super.getDisplayData(tableName,pkColumnName,selectColumnName,selectedData,request);
		 // For SDOrganization, idString is read as comma-separated site IDs and each becomes
		 // "account , site" in quotes, joined by " or ", e.g. two sites give ' " A , S1 "  or  " B
		 // , S2 " ', replacing the parent's displayString.
		 if(tableName.equals("SDOrganization")){
			StringBuffer returnString=new StringBuffer();
			int count=0;
			String siteID = displayProp.getProperty("idString");
			List<String> siteIDSNoCommas = Arrays.asList(siteID.split(","));
			AccountUtil accUtil = AccountUtil.getInstance();
			ServiceDeskUtil servUtil = ServiceDeskUtil.getInstance();
			for(String siteIDNoCommas : siteIDSNoCommas){
				String accountName;
				displayProp.getProperty("displayString");
				// Each ID must be numeric; new Long throws on anything else, including an empty
				// idString.
				accountName = accUtil.getAccountName(accUtil.getAccountForSite(new Long(siteIDNoCommas)));
			    String sName = servUtil.getSiteName(new Long(siteIDNoCommas));
			    String accSiteName = accountName + " , " + sName;
			    if(count>0)
				 returnString=returnString.append(" or ");
				returnString=returnString.append(" \" ");
				returnString=returnString.append(accSiteName);
				returnString=returnString.append(" \" ");
				count++;
			}
			
			logger.log(Level.INFO,"returnString @ MSPTechAutoAssignUtil.getDisplayData(...) : {0}",returnString);
			displayProp.setProperty("displayString", returnString.toString());
		}
		 return displayProp;
	}
	
	protected Hashtable getRequestColumnsListHashTable(HttpServletRequest request) throws Exception {
		 ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		 Hashtable ht = super.getRequestColumnsListHashTable(request);		
		 // Adds the account rule under key "32" with its localized label from the request's
		 // resource bundle.
		 ht.put("32",bnd.getString("sdp.requests.common.account"));
		 return ht;
	 }
	 
	protected Properties getExDisplayData(String ruleStr,String selectedData,HttpServletRequest request)throws Exception{
		Properties returnString=new Properties();
		int rule=Integer.parseInt(ruleStr);
		// The account rule takes display names from AccountDefinition's ORG_NAME by ORG_ID; every
		// other rule is left to the parent.
		if (rule == accountOption.intValue()) {  
			String tableName = "AccountDefinition";
			String pkColumnName = "ORG_ID";
			String selectColumnName = "ORG_NAME";
			returnString = getDisplayData(tableName,pkColumnName,selectColumnName,selectedData,request);
			logger.log(Level.INFO,"returnString  @ MSPTechAutoAssignUtil.getExDisplayData(...) : {0}",returnString);
		  }
		 else{
			 return super.getExDisplayData(ruleStr, selectedData, request);
		 }
		
		return returnString;
	}	

    /**
     * Account rules compare against the work order's site because getCriteria rewrites account IDs
     * as site IDs.
     */
    protected Column getCriteriaColumn(int rule) throws Exception {
	    Column returnColumn=null;
		if (rule == accountOption.intValue()) {  
	    	returnColumn = Column.getColumn("WorkOrder", "SITEID");
	    }   
		else{
			return super.getCriteriaColumn(rule);
		}
	    return returnColumn;
	}   
    
    public Criteria getCriteria(String ruleStr,String conditionStr,String data)  throws Exception {

    	 
    	 // Comma-separated account IDs are expanded into a comma-separated list of their site IDs,
    	 // for example sites 11 and 12 give "11,12". The rule is then evaluated as SITEID. The
    	 // list is cached under TAA_ACCOUNTCRIT plus the account IDs, linked to the Auto_Assign_Exceptions table.
    	 if ("ACCOUNTID".equals(ruleStr)) {
    		 List tables=new ArrayList();
    		 tables.add("Auto_Assign_Exceptions");
    		 // The key uses the data string as given, so "1,2" and "2,1" are cached separately.
    		 String newData = (String)MSPCacheUtil.getFromCache("TAA_ACCOUNTCRIT_" + data , tables, true);
    		 // On a cache miss, each comma-separated ID is parsed, so a non-numeric value throws
    		 // NumberFormatException; the site IDs are the keys of the map from
    		 // getSitesForAccounts.
    		 if(newData == null) {
    			 String[] values = data.split(",");
    			 Long[] accArray = new Long[values.length];
    			 for(int i =0; i < values.length; i++) {
    				 accArray[i]=Long.parseLong(values[i]);
    			 }
    		     Map siteMap = AccountUtil.getInstance().getSitesForAccounts(accArray, null, false);
    		     Iterator sitesIter = siteMap.keySet().iterator();
                 Long siteId = null;
    		     while(sitesIter.hasNext()) {
    		        siteId = (Long) sitesIter.next();
    		        // If the accounts have no sites, newData stays null, and null is what gets
    		        // cached and passed on.
    		        if(newData == null) {
    		            newData = siteId.toString();
                    }                       
    		        else {
    		        	newData += ","+siteId.toString();
                    }
    		     }
    		     MSPCacheUtil.addToCache("TAA_ACCOUNTCRIT_" + data, newData, tables);
    		 }
    		 ruleStr = "SITEID";
    		 return super.getCriteria(ruleStr, conditionStr, newData);
    	 }
    	return super.getCriteria(ruleStr, conditionStr, data);
    }
}
