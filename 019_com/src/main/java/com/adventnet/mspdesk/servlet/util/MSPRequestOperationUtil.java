/*
 * Resolves the requester, site and account for a request before it is added or edited, and adds
 * MSP site, account and contract data to request details. It builds on the inherited request
 * operation flow. setRequesterAndSite rewrites the shared requestProp Properties in place. For
 * requester lookups it fills a HashMap with requesterid, siteId and accountId, which are the same
 * keys getUserSQL reads to narrow the user query by department site, account or technician site
 * mapping. Outcomes are reported back through a "canAdd" entry or a null return rather than by
 * throwing. populateCSIValues runs after the inherited form population and clears category fields
 * that do not belong to the site's account. setWorkLogUdfInMap copies work log user-defined field
 * values into a caller-supplied map.
 */
package com.adventnet.mspdesk.servlet.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.servlet.util.RequestOperationUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.servlet.ServletException;

public class MSPRequestOperationUtil extends RequestOperationUtil {
	
	/**
	 * Lazily created shared instance; getInstance is synchronized so concurrent first calls create
	 * only one.
	 */
	private static MSPRequestOperationUtil mspRequestOperationUtil = null;
    
	/**
	 * SITE holds a site name (or "0" once cleared), while SITEID and ACCOUNTID hold resolved
	 * numeric ids, in both requestProp and userMap.
	 */
	private static final String USER_ID = "USER_ID",
								REQUESTER = "requester",
								REQUESTEREMAIL = "requesterEmail",
                        		SITE = "site",
								SITEID="siteId",
								ACCOUNTID="accountId";
    
	private static final java.util.logging.Logger LOGGER=java.util.logging.Logger.getLogger(MSPRequestOperationUtil.class.getName());
														
	/**
	 * If MSPDeskUtil cannot be obtained, the failure is only logged and mspDeskUtil stays null.
	 * The field's "= null" initializer runs before this body, so its later declaration does not
	 * undo the assignment.
	 */
	public MSPRequestOperationUtil() {
		try{
			mspDeskUtil  = MSPDeskUtil.getInstance();
		}catch(Exception ex){
			LOGGER.log(Level.INFO,"Exception occurred while creating instance for mspdeskutil" + ex);
		}
	}

	public static synchronized MSPRequestOperationUtil getInstance() throws Exception {
		if (mspRequestOperationUtil == null) {			
			mspRequestOperationUtil = new MSPRequestOperationUtil();
		}
		return mspRequestOperationUtil;
	}
    
	MSPDeskUtil mspDeskUtil = null;
    
	/**
	 * Delegates to the inherited four-argument version, passing an empty array as its last
	 * argument.
	 */
	public LinkedHashMap setPropertyDetailsToForm( java.util.Properties requestProp, WorkOrderForm wof, boolean isAdd) throws Exception {
        
		return super.setPropertyDetailsToForm(requestProp, wof, isAdd, new String[] {});
    }
	
	/**
	 * An explicit USER_ID in requestProp wins. Otherwise the id comes from the USER_ID entry that
	 * getUserIDForName leaves in userMap.
	 */
	protected String getRequesterID(HashMap userMap, Properties requestProp) {
		        
        String reqID = null;
        if (requestProp.get(USER_ID) != null) {
            reqID = (String) requestProp.get(USER_ID);
        } else {
            getUserIDForName(userMap);
            
            reqID = (String)userMap.get(USER_ID);
            
            // This check applies only when a requesterid was supplied. For example, requesterid
            // "42" resolving to USER_ID "0" stores the message under "canAdd" and returns null.
            // Without requesterid, a null id is returned as is.
            if(userMap.containsKey("requesterid") && (reqID == null || reqID.equals("NULL") || reqID.equals("0"))){
                LOGGER.log(Level.INFO,"User/Requester does not have privilege to add the request in this site");
				requestProp.put("canAdd", "User/Requester does not have privilege to add the request in this site");
                return null;
            }
        }
        return reqID;
        
    }
	
	/**
	 * Drops every requester-supplied value and marks the site as "0", so each caller must put a
	 * fresh siteId afterwards.
	 */
	private void clearRequesterValues(Properties requestProp) {		
		requestProp.put(SITE, "0");
		requestProp.remove(REQUESTER);
		requestProp.remove(REQUESTEREMAIL);
		requestProp.remove(SITEID);
		requestProp.remove(ACCOUNTID);
		LOGGER.log(Level.FINE,"The value we got in clear is: {0} ", new Object[]{requestProp});
	}

	/**
	 * Narrows the inherited user query in one of two ways. A requester is filtered through
	 * department site and account joins. A technician named by requesterid is filtered through
	 * site mappings. A null return with "canAdd" set in userMap means the requesterid does not
	 * exist.
	 */
	@Override
	public SelectQuery getUserSQL(HashMap userMap) throws Exception {
		SelectQuery sq = super.getUserSQL(userMap);
		Criteria c1 = sq.getCriteria();

		Boolean isRequester = true;
		Vector<Long> loggedInUserSiteMappingCache = null;
		Long[] loggedInUserSiteMappingCacheArray = null;
		Long userID = null;
		Long reqID =null;

		// The logged-in user's site list is captured only when that user is a Technician. Parsing
		// requesterid throws NumberFormatException, propagated to the caller, if it is not
		// numeric.
		if (userMap.containsKey("requesterid")){
        	userID = ServiceDeskUtil.getInstance().getUserId();
        	if(ServiceDeskUtil.getInstance().getUserType(userID).equals("Technician")){
        		loggedInUserSiteMappingCache = ServiceDeskUtil.getInstance().getUserSiteMappingCache(userID);
        		loggedInUserSiteMappingCacheArray = loggedInUserSiteMappingCache.toArray(new Long[loggedInUserSiteMappingCache.size()]);
			}
			reqID = Long.parseLong((String) userMap.get("requesterid"));
			
			if("Technician".equals(ServiceDeskUtil.getInstance().getUserType(reqID))){
				isRequester = false;
			}
			else if (ServiceDeskUtil.getInstance().getUserSite(reqID).equals(-1L)){
				LOGGER.log(Level.INFO,"user with this requesterid does not exist..");
				userMap.put("canAdd", "Invalid RequesterID");
				return null;
			}
			// With a requesterid, the query is pinned to that single user id, in addition to the
			// branch filters below.
			c1 = c1.and(new Criteria(Column.getColumn("SDUser", "USERID"), reqID, QueryConstants.EQUAL));			
		}			
		if (isRequester) {			
			if(userMap.get(SITEID) != null || userMap.get(ACCOUNTID) != null){				
				sq.addJoin(new Join("AaaUser", "UserDepartment", new String[] {"USER_ID"}, new String[] {"USERID"}, Join.INNER_JOIN));								
				sq.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] {"DEPTID"}, new String[] {"DEPTID"}, Join.INNER_JOIN));				
			}
		
			// The site filter is skipped when requesterid is present, because the user id already
			// selects the row.
			if(userMap.get(SITEID) != null && (!userMap.containsKey("requesterid"))){        
				c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), userMap.get(SITEID), QueryConstants.EQUAL));
			}
        
			// The account filter reaches AccountDefinition through AccountSiteMapping. A
			// technician with restricted access is further limited to accounts reached through
			// their own mapped sites.
			if(userMap.get(ACCOUNTID) != null){				
				sq.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
				sq.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[] {"ACCOUNTID"}, new String[] {"ORG_ID"}, Join.INNER_JOIN));				
				c1 = c1.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), userMap.get(ACCOUNTID), QueryConstants.EQUAL));				
				userID = ServiceDeskUtil.getInstance().getUserId();
				if("Technician".equals(ServiceDeskUtil.getInstance().getUserType(userID)) && ServiceDeskUtil.getInstance().isRestrictedAccess()){
					c1 = c1.and(new Criteria(Column.getColumn("AccountSiteMapping", "SITEID"), ServiceDeskUtil.getInstance().getUserSiteMappingCache(userID).toArray(), QueryConstants.IN));
				}
			}			
		} else{
			// A technician requester is matched through UserSiteMapping instead of departments.
			// This branch calls toString on the accountId entry, so it requires accountId in
			// userMap.
			sq.addJoin(new Join("AaaUser", "UserSiteMapping", new String[] {"USER_ID"}, new String[] {"USERID"}, Join.INNER_JOIN));
			sq.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
			if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
				c1 = c1.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), loggedInUserSiteMappingCacheArray, QueryConstants.IN));
			}
			c1 = c1.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"),userMap.get(ACCOUNTID).toString(), QueryConstants.EQUAL, false));
		}
		// The combined criteria replace the query's original criteria, which were captured and
		// extended above.
		sq.setCriteria(c1);
		LOGGER.log(Level.FINE,"sql = "+RelationalAPI.getInstance().getSelectSQL(sq) );
		return sq;
	}
	
	/**
	 * Returns the SITEID of the matching WorkOrder row, or null when no row exists for woId.
	 */
	public Long getSiteForWorkOrder(Long woId) throws Exception {
		DataObject workorderDO = DataAccessUtil.getInstance().get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL));
		if (workorderDO.containsTable("WorkOrder")) {
			Row woRow = workorderDO.getRow("WorkOrder");
			return (Long) woRow.get("SITEID");
		}
		return null;
	}
	
	/**
	 * A missing SITEID is treated as site 0 for the account lookup, while the SITE name lookup
	 * receives the raw value.
	 */
	protected void addSiteToRequestDetails(LinkedHashMap hashOutput, Row woRow) throws Exception {
        hashOutput.put("SITE",getSiteNameForID(woRow.get("SITEID")));  
		Long siteID = 0L;
		if(woRow.get("SITEID") != null){
			siteID = (Long)woRow.get("SITEID");
		}
        hashOutput.put("ACCOUNT", MSPFactory.getAccountUtil().getAccountName(MSPFactory.getAccountUtil().getAccountForSite(siteID)));
	}    
	
  	protected void setRequesterAndSite(Properties requestProp){
		// Keep the camel-case and lower-case requester email keys in sync
		if ( requestProp.containsKey(REQUESTEREMAIL) ) {			
			// The camel-case value is copied first, so when both keys exist the camel-case one
			// wins and both end up equal. If only "requesteremail" is present, it is copied into
			// requesterEmail.
			requestProp.put(REQUESTEREMAIL.toLowerCase(), requestProp.get(REQUESTEREMAIL));
		}
		if (requestProp.containsKey(REQUESTEREMAIL.toLowerCase())){
			requestProp.put(REQUESTEREMAIL, requestProp.get(REQUESTEREMAIL.toLowerCase()));
		}	
		  
		LOGGER.log(Level.FINE,"The value we got is: {0} ", new Object[]{requestProp});    
		// Any exception here, including the bare ones thrown after a "canAdd" result, is only
		// printed. requestProp is left as updated so far, and the final log still runs.
		try {
			String userType = HdServiceDeskUtil.getInstance().getUserType();
			// A plain requester cannot pick a requester or site: their values are cleared and
			// their own site is used. A site of -1 falls back to the default site of the account
			// found for the "__to_Address" email.
			if (userType.equals("Requester") && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
				clearRequesterValues(requestProp);
				ServiceDeskUtil sd = ServiceDeskUtil.getInstance();	    
				Long siteId = sd.getRequesterSite(sd.getUserId());    
				if(siteId.longValue() == -1){
					Long accountID = MSPDeskUtil.getInstance().getAccountIdForEmailAddress( requestProp.getProperty("__to_Address"));
					if (accountID !=null){
						siteId = AccountUtil.getInstance().getDefaultSiteForAccount(accountID);
					}
					LOGGER.log(Level.FINE,"The acc id & site id="+accountID+","+siteId);
				}
				LOGGER.log(Level.FINE,"setting the siteid for the requester is"+siteId);
				// siteId is stored as a Long, so readers must use get, because
				// Properties.getProperty returns null for non-String values.
				requestProp.put(SITEID, siteId);	
				return;
			}
			String operation = requestProp.getProperty("operation");
        
			// The below condition is to get sitename for that selected workorder in Edit requestdetails page.
			if ( ( "EditRequest".equalsIgnoreCase(operation) || "EDIT_REQUEST".equalsIgnoreCase(operation)) && (requestProp.containsKey("workOrderID")) && (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager"))) {            
            String wo=requestProp.getProperty("workOrderID");
            Long woID= new Long(wo);        
			Long siteId=0L;
			Long accId = 0L;
            //Suppose when tr modifies the requesters site, site name comes as part of values.
			//So in this case take site Id based on name                 
			if(requestProp.containsKey(SITE) ){
			String siteName = requestProp.getProperty(SITE);
				try {
					siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(woID);
					accId = AccountUtil.getInstance().getAccountForSite(siteId);
					String accName = AccountUtil.getInstance().getAccountName(accId);
					siteId = AccountUtil.getInstance().getSiteId(accName, siteName);
				}catch (Exception exp){
					exp.printStackTrace();
				}
				LOGGER.log(Level.FINE,"THE SITE ID IS for site " + siteName + "is"+siteId);
			}
			// If name resolution gave null or 0, the work order's stored site is kept.
			if((siteId==null) || (siteId.longValue() == 0)){
	            try {
	                siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(woID);
	            }catch (Exception e){
	                e.printStackTrace();
	            }
				LOGGER.log(Level.FINE,"THE SITE ID IS" + siteId);
			}      
			requestProp.put(SITEID, siteId);
			// accId stays 0 unless a site name was posted and its account lookup succeeded.
			requestProp.put(ACCOUNTID, accId);
		  } else if (requestProp.containsKey(REQUESTER) || requestProp.containsKey(REQUESTEREMAIL) || 
			  		 requestProp.containsKey("requesterid")) {           
			HashMap userMap = new HashMap();
			String site = (String)requestProp.get(SITE);
			String account = (String)requestProp.get("account");
			Long siteId = null;
			Long accountId=null;
			// If the account lookup fails, all requester values are cleared and the method stops
			// without setting a siteId.
			if(account != null){
				try{
					accountId = AccountUtil.getInstance().getMSPAccountIdLowerCase(account);
				    requestProp.put(ACCOUNTID, accountId);
				}
				catch(Exception ex){
					ex.printStackTrace();
					clearRequesterValues(requestProp);
					return;
				}
			}
			// Without a usable, permitted account, the requester choice is discarded and the
			// logged-in user's requester site is used instead.
			if(accountId == null || (accountId != null && !AccountUtil.getInstance().isUserPermittedForAccount(accountId , null))){
				LOGGER.log(Level.FINE,"The accountId before clearing is {0}", new Object[]{accountId});
				clearRequesterValues(requestProp);
				ServiceDeskUtil sd = ServiceDeskUtil.getInstance();	    
				Long userSiteId = sd.getRequesterSite(sd.getUserId());
				requestProp.put(SITEID, userSiteId);
				return;
			}
			// Builds the lookup map read by getUserIDForName and getUserSQL; isTech is always
			// false here.
			userMap.put(ACCOUNTID, accountId);
			userMap.put("name", requestProp.get(REQUESTER));
			userMap.put("email", requestProp.get(REQUESTEREMAIL));
			userMap.put("isTech", false);
			if (requestProp.containsKey("requesterid")) {
			  userMap.put("requesterid", requestProp.getProperty("requesterid"));
			}
			// A site name is tried first inside the account. If it is unresolved, site becomes "0"
			// and the lookup below runs without a site. If it is resolved, a scoped lookup that
			// sets "canAdd" aborts through the thrown exception.
			if (site != null) {
				try{					
					siteId = AccountUtil.getInstance().getSiteId(account, site);
					LOGGER.log(Level.FINE,"The siteId for account {0} and site {1} is {2}", new Object[]{account, site, siteId} );				
				}catch(Exception ex){
					ex.printStackTrace();
				}					
				if(siteId == null){
					site = "0";
					siteId = new Long(0L);
				}else {	
					userMap.put(SITEID, siteId);
					userMap.put(SITE, site);		
					LOGGER.log(Level.FINE,"The usermap after put siteId and site is {0}", new Object[]{userMap} );					
					getUserIDForName(userMap);	
					if(userMap.containsKey("canAdd"))
					{							
						requestProp.put("canAdd", userMap.get("canAdd"));      
						throw new Exception();
					}
				}
			}					
			
			// Reached when the site-scoped lookup found no user or did not run. The lookup is
			// retried across the whole account with site filters removed.
			if(account != null && !userMap.containsKey(USER_ID)){		
					userMap.remove(SITEID);
					userMap.remove(SITE);
					getUserIDForName(userMap);
					if(userMap.containsKey("canAdd"))
					{							
						requestProp.put("canAdd", userMap.get("canAdd"));      
						throw new Exception();
					}
					LOGGER.log(Level.FINE,"The usermap after removed siteId and site is {0}" , new Object[]{userMap});				
					// reqId stays null if the account-wide lookup also found nobody.
					String reqId = (String) userMap.get(USER_ID);
					siteId = null;	
					try{						
						siteId = AccountUtil.getInstance().getSiteId(account, site);
						// Properties is a Hashtable, so a null siteId makes this put throw
						// NullPointerException, which the catch below only prints.
						requestProp.put(SITEID, siteId);
						LOGGER.log(Level.FINE,"The requestprop after put siteId {1} is {0}", new Object[]{requestProp,siteId} );
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{	
						Long userId = ServiceDeskUtil.getInstance().getUserId();
						// A site the logged-in user is not permitted for is discarded here,
						// although any value already stored under SITEID remains.
						if(siteId != null && !ServiceDeskUtil.getInstance().isUserPermittedForSite(siteId+"", userId+"")) {
							LOGGER.log(Level.FINE,"The is not permitted for site {0} siteId {1}", new Object[]{site, siteId});
							siteId = null;
						}
						LOGGER.log(Level.FINE,"before setting site the siteId is {0} and userId is {1} " ,new Object[]{siteId,userId});
						// For a found requester without a usable site, the requester's own site is
						// used, and its name and id are written only when that site is permitted.
						if(userMap.containsKey(USER_ID)){	          	
							if(siteId == null){
								siteId = ServiceDeskUtil.getInstance().getRequesterSite(new Long(reqId));
								LOGGER.log(Level.FINE,"The SiteID for the reqId {0} is {1}", new Object[]{reqId, siteId});          
								if(siteId != null && !ServiceDeskUtil.getInstance().isUserPermittedForSite(siteId+"", userId+"")) {
									siteId = null;
								}else{
									String siteName = ServiceDeskUtil.getInstance().getSiteName(siteId);						
									requestProp.put(SITE, siteName);
									requestProp.put(SITEID, siteId);
									LOGGER.log(Level.FINE,"The requestprop after put siteId {1} and siteName {2} is {0}", new Object[]{requestProp, siteId,siteName} );
								}
							}	         	
						}else{										
							// With no requester found and no site, the account's default site is
							// used under the label "Common Site".
							if(siteId == null){
								siteId = AccountUtil.getInstance().getDefaultSiteForAccount(accountId);
								LOGGER.log(Level.FINE,"The SiteID for the accountId {0} is {1}", new Object[]{accountId, siteId});
								requestProp.put(SITE, "Common Site");
								requestProp.put(SITEID, siteId);
								LOGGER.log(Level.FINE,"The requestprop after put siteId {1} and Common Site is {0}" , new Object[]{requestProp,siteId});
							}else{
								requestProp.put(SITEID, siteId);
								LOGGER.log(Level.FINE,"The requestprop after put siteId {1} is {0}" , new Object[]{requestProp, siteId});				
							}							
						}
					}				
					catch(Exception ex){	
						ex.printStackTrace();
					}
			} 
			else {
				try{				
					// This is reached only after the site-scoped lookup found the user, because a
					// null account already returned at the permission check. siteId is therefore
					// the resolved site.
					requestProp.put(SITEID, siteId);
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		  } else{
			   // Without any requester information, the logged-in user's requester site is used.
			   clearRequesterValues(requestProp);
			   ServiceDeskUtil sd = ServiceDeskUtil.getInstance();	    
			   Long siteId = sd.getRequesterSite(sd.getUserId());
			   requestProp.put(SITEID, siteId);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
        LOGGER.log(Level.FINE,"The requestProp after rehandling is: {0} ", new Object[]{requestProp}); 
	} 
	
	/**
	 * Despite the name, no date formatting happens; the value becomes its decimal string, and null
	 * becomes "null".
	 */
	public String convertLongToDate(Long datevalue) throws Exception {
        return String.valueOf(datevalue);
    }
	/**
    * This method is called to set the values of category,subcategory and item to the 'fillObj'.
    * The values are reset when the category is not associated with the account of the site.
    * @param prop is Properties object which holds the form values as per 'input.xml'
    * @param templateHash is HashMap object which holds the mapping of DB field vs Form value.
    * @param wof is WorkOrderForm object for which wo is to be edited or added.
    * @param toFill to collect the required inputs to update into the database
    * @param isAdd flag to decide the value of the return parameter
    * @throws Exception
    */
	@Override
	public void populateCSIValues(Properties prop, HashMap templateHash, WorkOrderForm wof, ArrayList toFill, boolean isAdd) throws Exception {
	   // After the inherited population, the category must be associated with the account of the
	   // form's site, or category, subcategory and item are all cleared. A null category leaves
	   // the flag false, so all three are cleared. A null or non-numeric site id throws
	   // NumberFormatException.
	   super.populateCSIValues(prop, templateHash, wof, toFill, isAdd);
	   Boolean catAccCompatibilty = false;
	   String category=wof.getCategory();
	   String subCategory=wof.getSubCategory();
	   String item=wof.getItem();
	   String siteId=wof.getSiteID();
	   Long accId = AccountUtil.getInstance().getAccountForSite(Long.valueOf(siteId));
	   if(category != null){
	   	   catAccCompatibilty = AccountUtil.getInstance().checkCategoryAccountAssociation(accId,Long.valueOf(category));
	   }
	   if(!catAccCompatibilty){
	   	   LOGGER.log(Level.FINE,"Category Account Compatibility is false. Hence resetting CSI values");
		   wof.setCategory(null);
		   wof.setSubCategory(null);
		   wof.setItem(null);
	   }
	}
	
	@Override
	public void generateGetDetails(DataObject personalityDO, LinkedHashMap hashOutput, String woId, String... varArg) throws ServletException, Exception {
		HashMap templateHash = null;		
		
		// Nothing is added for an empty DataObject. Otherwise, a non-zero contract id for the work
		// order adds CONTRACTID and CONTRACTNAME. A non-numeric woId throws NumberFormatException.
		if (!personalityDO.isEmpty()) {			
			super.generateGetDetails(personalityDO, hashOutput, woId, varArg);			
			Long contractId =  MSPBillingUtil.getInstance().getContractId(new Long(woId));
			if(contractId.longValue() != 0){
				hashOutput.put("CONTRACTID",contractId);
				hashOutput.put("CONTRACTNAME", MSPBillingUtil.getInstance().getContractNameFromContractId(contractId));
			}
		} 
	}
	
	/**
	 * Values are taken from requestProp by each field's display name and stored under its property
	 * name. Any exception is printed, and the same map is returned with whatever was filled so
	 * far.
	 */
	public Map setWorkLogUdfInMap(Properties requestProp , Map workLogParams)	throws Exception {
	
	try {	
		
		Vector udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkLog_Fields");
				 
		if (udfVector.size() > 0) {
			String displayName = null; 
			String fieldType = null;
			String columnName = null;
			String propName = null;
			String defaultValue = null;
			// The metadata is read as parallel vectors indexed by field position, plus a map from
			// column name to pick-list values at index 7.
			Vector aliasNameVec = (Vector)udfVector.get(1);
			Vector columnVec = (Vector)udfVector.get(3);
			Vector udfPropVec = (Vector) udfVector.get(4);
			Vector fieldTypeVec = (Vector) udfVector.get(5);
			Vector defaultValueVec = (Vector) udfVector.get(6);
			Vector udfFormNameVec = (Vector)udfVector.get(8);
			Map colNameVsPickListValues = (Map) udfVector.get(7);
			Class[] params = new Class[1];
			params[0] = new Object().getClass();	
			String param_values = new String();
			for (int i = 0 ; i < aliasNameVec.size();i++) {
				displayName = (String)aliasNameVec.get(i);
				fieldType = (String)fieldTypeVec.get(i);
				columnName = (String)columnVec.get(i);
				propName = (String) udfPropVec.get(i);
				defaultValue = (String) defaultValueVec.get(i);
				List pickList = (List) colNameVsPickListValues.get(columnName);
				

				param_values = getUDFValueForKey(requestProp, displayName);

				// A pick-list value must be one of the listed values. For example, "Medium"
				// against [High, Low] is skipped, and the default is not applied because the value
				// is non-null. A pick-list column with no list throws here, and the catch ends the
				// loop.
				if(param_values != null && (!"Pick List".equals(fieldType) || pickList.contains(param_values))) {
					// The literal string "null" is stored as an actual null.
					if(param_values != null && "null".equals(param_values)){
						param_values = null;
					}
					workLogParams.put(propName, param_values);
					LOGGER.log(Level.FINE," Inside setWorkOrderUDF() loop and value set in {0} param is {1}", new Object[]{propName,param_values});
					continue;
				}
				else if (param_values==null && defaultValue !=null){
				workLogParams.put(propName, defaultValue);
				}
			}
		}
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	return workLogParams;
	}
}
