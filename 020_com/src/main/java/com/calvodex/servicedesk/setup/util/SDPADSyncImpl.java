/*
 * Extends ADSADSyncImpl with service-desk handling of Active Directory sync callbacks, one domain
 * at a time. The domain-level initialize resets per-domain counters and resolves the domain id.
 * The object-level initialize records the object type, table and base DN, and for users it loads
 * the field mapping and technician list. addRow imports each user or tags each organizational unit
 * with the domain id, and handleDeletedObjects moves IS_DELETED flags through the UNKNOWN state
 * during a full sync. postNativeUpdation writes summary logs, notifications and manager links.
 * These steps share instance fields, so they depend on being called in that order for each domain.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.setup.util.SDADMappingUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.ads.fw.adsync.ADSADSyncImpl;
import com.calvodex.ads.fw.adsync.ADSyncConstants;
import com.calvodex.ads.fw.adsync.ADSyncUtil;
import com.calvodex.ads.fw.common.domain.ADSDomainHandler;
import com.calvodex.ads.fw.util.CommonUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SDPADSyncImpl extends ADSADSyncImpl {
	
    private static Logger logger = Logger.getLogger(SDPADSyncImpl.class.getName());
    /**
     * Set by the object-level initialize; addRow acts only on "user" and "organizationalUnit" and
     * ignores any other type.
     */
    private String objectType = null;
    private Long domainId = null;
    private String tableName;
    private String domainName;
    private boolean isFullSync;
    /**
     * Built from the base DN with comparator 12 on DISTINGUISHED_NAME to narrow IS_DELETED
     * updates; null when no base DN or table is set.
     */
    protected Criteria specificCriteria = null;
    private String baseDN =  null;
    private ArrayList objectAttrib = new ArrayList();
    private Properties selectedProps = new Properties();
    private Boolean isMDHSetup;
    private ArrayList<String> allTechs = new ArrayList<String>();
	/**
	 * Per-domain counters, reset in the domain-level initialize and reported in
	 * postNativeUpdation.
	 */
	private int added = 0;
	private int updated = 0;
	private int failed = 0;
	private int totalUsersCount = 0;
	/**
	 * Failed sAMAccountNames grouped by each row's domainName attribute, later attached as CSV to
	 * a failure log.
	 */
	private HashMap<String, List<String>> failedUsersMap = new HashMap<String, List<String>>();
	/**
	 * Parallel lists: the manager DN at index i belongs to the user id at the same index in
	 * associatedUser, and both are appended together in addRow.
	 */
	private ArrayList<String> managerDN = new ArrayList<String>();
	private ArrayList<Long> associatedUser = new ArrayList<Long>();
    
    @Override
    public void addRow(Properties objProp)
    {
    	// Organizational units receive the domain id as a single-element string list, the same
    	// list-valued shape the user attributes are read with, before the parent stores the row.
    	if ("organizationalUnit".equals(objectType)) {
    		List domainIdList = new ArrayList();
            domainIdList.add(domainId.toString());
            objProp.put("domainId", domainIdList);
            super.addRow(objProp);
    	} else if ("user".equals(objectType)) {
            logger.log(Level.INFO, "AD: Processing User Info:");
    		try {
                // The parent stores the row first. If processUserData then throws, the user is
                // counted in the total but in none of added, updated or failed.
                super.addRow(objProp);
                totalUsersCount++;
                // The returned userStatus of added, updated or failed picks the counter; any other
                // value only raises the total. E.g. 10 rows with 7 added, 2 updated and 1 failed
                // gives a total of 10.
                HashMap result = ADUtil.getInstance().processUserData(objProp, domainId, domainName, selectedProps, allTechs, 0L, null);
                String status = (String) result.get("userStatus");
                if("added".equals(status)) {
                	added++;
                	logger.log(Level.FINE, "AD: User added -" + (String)((List)objProp.get("sAMAccountName")).get(0) );
                }else if("updated".equals(status)) {
                	updated++;
                	logger.log(Level.FINE, "AD: User updated -" + (String)((List)objProp.get("sAMAccountName")).get(0) );
                	}
                else if("failed".equals(status)) {
                	failed++;
                	String samAccountName = (String)((List)objProp.get("sAMAccountName")).get(0);
                	// This local shadows the domainName field, so failures are grouped by the
                	// row's own domainName attribute.
                	String domainName = (String)((List)objProp.get("domainName")).get(0);
                	logger.log(Level.INFO, "AD: User import failed -" + samAccountName ); 
                	if(failedUsersMap.containsKey(domainName)){
                		failedUsersMap.get(domainName).add(samAccountName);
                	}
                	else {
                		List<String> ls = new ArrayList<String>();
                		ls.add(samAccountName);
                		failedUsersMap.put(domainName, ls);
                	}
                }
                // Only users with both a manager DN and a user id are queued for
                // managerFieldUpdate in postNativeUpdation.
                if((String)result.get("manager_dn") != null && (Long)result.get("userid") != null) {
				this.managerDN.add((String)result.get("manager_dn"));
				this.associatedUser.add((Long)result.get("userid"));
				}   		
    		}catch (Exception ex) {
        		ex.printStackTrace();
	        }
    	}
    }
 
    @Override
    public void initialize(String domainName, ArrayList objects,
        boolean isNewlyAdded)
    {
        // Clearing every counter and list here keeps a previous domain's results out of this
        // domain's summary. domainId is nulled so it is always looked up again below.
        added = 0;
        updated = 0;
        failed = 0;
    	totalUsersCount = 0;
    	failedUsersMap.clear();
    	managerDN.clear();
    	associatedUser.clear();
    	domainId = null;
    	this.domainName = domainName;
        logger.log(Level.INFO, "AD: Domain Initialization:" + domainName);
        try
        {
            // With no current user id, the run is flagged as scheduled; postNativeUpdation's
            // finally block removes the flag.
            if(ServiceDeskUtil.getInstance().getUserId()==null)
            {
                MDHThreadLocal.setAdditionalInfo("isSchedule", "true");
            }
            // Reset above for each domain, then looked up here.
            if(domainId == null) {
            	domainId=ADUtil.getInstance().getDomainID(domainName);
            	// A domain the service desk does not know has user sync disabled by the
            	// framework's own DOMAIN_ID. super.initialize still runs afterwards with domainId
            	// left null.
            	if(domainId==null)
            	{
            		JSONObject domainJson = ADSDomainHandler.getDomainDetails(domainName);
            		Long domainIdInFW = domainJson.getLong("DOMAIN_ID");
            		ADSyncUtil.disableSync(domainIdInFW, "user", null);
            	}
            }
            super.initialize(domainName, objects, isNewlyAdded);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public String initialize(String objectType,boolean isFullSync,String searchString,ArrayList objectAttrib,String baseDN){
    	logger.log(Level.INFO, "AD: Object Initialization:"+objectType + " baseDN:"+baseDN);
    	// tableName may be null; then no specificCriteria is built and the static updateIsDeleted
    	// does nothing.
    	this.tableName = ADSyncUtil.getTableNameForObjectType(objectType);
    	this.isFullSync = isFullSync;
    	this.baseDN =  baseDN;
    	this.objectAttrib = objectAttrib;
    	// Reset on each call so a base DN from an earlier object type does not carry over.
    	specificCriteria = null;
    	if(baseDN != null && !baseDN.isEmpty() && this.tableName != null) {
    		specificCriteria = new Criteria(Column.getColumn(tableName,"DISTINGUISHED_NAME"),baseDN,12);
    	}
    	this.objectType = objectType;
        if ("user".equals(objectType)) {
            try {
            	SDADMappingUtil mapUtil = SDADMappingUtil.getInstance(); 
            	// Reads this.domainName, so the domain-level initialize must have run first.
            	selectedProps = mapUtil.getSDADMapping(this.domainName);
            	allTechs = new ArrayList<String>();
            	isMDHSetup = MDHSettings.getInstance().isMDHSetup();
                ArrayList allusers = new ArrayList();
                // Collects the USERIDs of ACTIVE users in this domain as strings to build the
                // technician list passed to processUserData.
                DataObject alluserObj = DBUtilities.getInstance().getRows("SDUser", new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0).and(new Criteria(new Column("SDUser", "DOMAIN_ID"), this.domainId, 0)));
                Iterator<Row> itruser = alluserObj.getRows("SDUser");
                while (itruser.hasNext()) {
                    Row userRow = itruser.next();
                    allusers.add(((Long) userRow.get("USERID")).toString());
                }
                logger.log(Level.FINE, "The allusers list is "+allusers);
                
                if(isMDHSetup) {
                	allTechs = ADUtil.getInstance().updateList(allusers, this.domainName, this.domainId, false);
             	} else {
             		allTechs = UserAdminUtil.getInstance().getTechList(allusers);   
             	}
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike other failures here, an error while loading the mapping or technicians is
                // rethrown and propagates to the caller.
                throw new RuntimeException(e);
            }
        }
    	// Only organizational units use the parent's search string; other types return the
    	// caller's searchString unchanged.
    	if("organizationalUnit".equals(objectType)) {
    		return super.initialize(objectType,isFullSync,searchString,objectAttrib,baseDN);
    	} else {
    		return searchString;
    	}
    }
    
    public void handleDeletedObjects(String stage) throws Exception{
    	// Runs only for a full sync, and stage must not be null. "initial" marks NOT_DELETED rows
    	// in scope as UNKNOWN, and "error" reverts UNKNOWN to NOT_DELETED. Any other stage marks
    	// remaining UNKNOWN rows DELETED, or with a base DN checks them through updateIsDeleted().
    	if(isFullSync) {
    		if(stage.equalsIgnoreCase("initial")) {
    			updateIsDeleted(this.tableName,this.domainId,ADSyncConstants.NOT_DELETED,ADSyncConstants.UNKNOWN,specificCriteria);
    		} else if(stage.equalsIgnoreCase("error")) {
    			updateIsDeleted(this.tableName,this.domainId,ADSyncConstants.UNKNOWN,ADSyncConstants.NOT_DELETED,specificCriteria);
    		} else if(baseDN != null && !baseDN.isEmpty()) {
    			updateIsDeleted();
    		} else {
    			updateIsDeleted(this.tableName,this.domainId,ADSyncConstants.UNKNOWN,ADSyncConstants.DELETED,specificCriteria);
    		}
    	}
    }
    
    public static void updateIsDeleted(String tableName,Long domainId,Integer fromStatus,Integer toStatus,Criteria specificCriteria) {	
    	try {
    		if(tableName != null) {
    			// Matches this domain's rows whose IS_DELETED equals fromStatus, optionally
    			// narrowed further, and sets toStatus in one update. Errors are logged and
    			// swallowed, so callers cannot tell whether rows changed.
    			Criteria criteria = new Criteria(Column.getColumn(tableName,"DOMAINID"),domainId,0);
			    criteria = criteria.and(Column.getColumn(tableName, "IS_DELETED"), fromStatus, 0);
			    if(specificCriteria != null) {
			    		criteria = criteria.and(specificCriteria);
			    }
			    UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
			    updateQuery.setUpdateColumn("IS_DELETED", toStatus);
			    updateQuery.setCriteria(criteria);
			    CommonUtil.getPersistence().update(updateQuery);
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		logger.log(Level.INFO,"Exception in SDPADSyncImpl.updateIsDeleted():"+e);
    	}
    }
    
    private void updateIsDeleted(){ 
    	try {
    		// With a base DN, UNKNOWN rows are not all marked. Distinguished names under the base
    		// DN are collected, deleted object GUIDs among them are fetched for the domain, and
    		// only rows with those GUIDs (comparator 8) go from UNKNOWN to DELETED.
    		List<String> baseDNList = ADSyncUtil.getUnknownObjectsBaseDN(this.tableName, "DISTINGUISHED_NAME", baseDN);
    		if(!baseDNList.isEmpty()) {
    			List<String> deletedObjGUIDS = ADSyncUtil.getDeletedObjectsGUIDs(this.domainName,baseDNList);
	    		if(deletedObjGUIDS != null && !deletedObjGUIDS.isEmpty()) {
		    		Criteria criteria = new Criteria(Column.getColumn(this.tableName, "OBJECT_GUID"), deletedObjGUIDS.toArray(),  8);
		    		updateIsDeleted(this.tableName,this.domainId,ADSyncConstants.UNKNOWN,ADSyncConstants.DELETED,criteria);
		    		}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		logger.log(Level.INFO,"Exception in SDPADSyncImpl:updateIsDeleted:"+e);
    	}
    }
    
    public void postNativeUpdation(Hashtable syncResult)
    {
        try {
        		// syncResult must hold IS_FULL_SYNC_ATTEMPT; a missing value fails unboxing and
        		// skips all reporting, though the finally block still runs.
        		Boolean isFullSyncOnDomain = (Boolean)syncResult.get("IS_FULL_SYNC_ATTEMPT");
        		String deltaOrFullSync = "Delta sync";
        		if(isFullSyncOnDomain)
        			deltaOrFullSync = "Full sync";
        		// An error message takes precedence over the counts, and the domain-error
        		// notification is raised only for a full sync.
        		if(syncResult.get("ERROR_MESSAGE")!=null) {
        			String errorMessage = ADUtil.getInstance().getErrorMessage((String)syncResult.get("ERROR_MESSAGE"));
        			Long errorLogId = ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "Active Directory", "AD import failed in domain - " + domainName +"\n Failure reason - "+errorMessage+"\n"+deltaOrFullSync, "", 1, 4);
        			if(isFullSyncOnDomain)
        				ADUtil.getInstance().updateUserOpNotify(errorLogId, domainId, "domain-error", 0);
               	}
               	else if(totalUsersCount != 0) {
               		Long errorLogId =  ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "Active Directory", "Active Directory import records detail DomainName : " + domainName + " Added: " + added + " Updated: " + updated + " Failure: " + failed + " Total: " + totalUsersCount+"\n"+deltaOrFullSync, "", 2, 4);
               		// A delta sync with failures gets a separate failure log with its own
               		// notification and CSV, while a full sync attaches the CSV to the summary log.
               		// E.g. a full sync with 3 failures among 50 users sends
               		// user-count-with-failure carrying 50.
               		if(failed != 0 && !isFullSyncOnDomain) {
               			Long errorid =  ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "Active Directory", "DomainName:" + domainName + "\n" + failed + " users got failed during AD import.\n"+deltaOrFullSync, "", 2, 4);
               			ADUtil.getInstance().updateUserOpNotify(errorid, domainId, "failed-user-count", failed);
               			ADUtil.getInstance().addFailedUsersAsCSV(failedUsersMap,errorid);
               		}	
               		if(isFullSyncOnDomain)
               		{
               			if(failed != 0) {
               				ADUtil.getInstance().updateUserOpNotify(errorLogId, domainId, "user-count-with-failure", totalUsersCount);
               					ADUtil.getInstance().addFailedUsersAsCSV(failedUsersMap,errorLogId);
               			}
               		else
               			ADUtil.getInstance().updateUserOpNotify(errorLogId, domainId, "user-count", totalUsersCount);

               		}
                } 
               	// Manager updates run whether or not an error or summary was logged, using the
               	// parallel lists from addRow.
               	if(managerDN.size()>0) {
               		logger.log(Level.INFO, "AD: Manager Processing:");
    				ADUtil.getInstance().managerFieldUpdate(managerDN, associatedUser, objectAttrib, domainName, domainId, selectedProps, allTechs);
               	}
        } catch(Exception e)
        {
            e.printStackTrace();
        } finally {
        	// Clears the isSchedule flag set in the domain-level initialize, even when reporting
        	// throws.
        	MDHThreadLocal.removeAdditionalInfo("isSchedule");
        }
    }
}
