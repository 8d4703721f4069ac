/*
 * Imports Active Directory users into the help desk. processInformation checks that the domain
 * controller answers and collects the account names to import. It then drains them one by one
 * through addADUsers, which reads each account's attributes, builds a JSON user body and adds or
 * updates the user through SDPAPIUtil. Progress lives in static fields (counters, the pending-name
 * queue usersList, the technician list allTechs and the import flags), which processInformation
 * resets before addADUsers reads and updates them. When deleted-user sync is on and no login names
 * were given, accounts no longer found in AD are flagged and counted afterwards; in auto mode the
 * plain requesters among them go to writeCSVfile, whose counts are logged as deletions. updateList
 * visits each help desk portal of a multi-help-desk setup to collect or count technicians.
 */
package com.adventnet.sym.adsm.common.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.CSVAssetUtil;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.setup.util.RequestersCountUpdater;
import com.adventnet.servicedesk.setup.util.SDADMappingUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.utils.CustomModuleUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is static, so all callers share one set of counters, flags and queues, and each
 * processInformation call overwrites what an earlier call left behind.
 */
public class ADHandler extends Thread{
private static boolean isAssetExplorer=true;
    
    private static Logger logger = Logger.getLogger(ADHandler.class.getName());
    /**
     * Per-run tallies. processInformation zeroes them, addADUsers increments them, and
     * processInformation copies them into the result table once the queue is empty.
     */
    private static int addSuccess = 0;
	private static int addFailure = 0;
	private static int updateSuccess =0;
	private static int totalEntries =0;
	/**
	 * Progress sink for the running import; it may be null, and every use is guarded.
	 */
	private static RequestersCountUpdater rcUpdater = null;
	/**
	 * These three flags are recomputed from the domain mapping (and rcUpdater) on each run and
	 * steer how addADUsers fills department, site and asset moves.
	 */
	private static Boolean officeEnabledForImport = false;
	private static Boolean deptEnabledForImport = false;
	private static Boolean moveAssetsAlso = false;
	private static String accountName = null;
    private static AeSdpBridgeInterface sdpBridge = null;
    
    /**
     * Work queue of names still to import. The loop in processInformation always takes index 0,
     * and addADUsers must remove that entry to advance.
     */
    private static ArrayList usersList= null;
	/**
	 * True only while processInformation handles explicit login names; it switches off
	 * deleted-user sync and is reset in processInformation's finally block.
	 */
	private static Boolean singleUser = false;
	private static final String USERDELETE = "user-delete";
	private static final String REQCOUNT = "req-count";
	private static final String TECHCOUNT = "tech-count";
	/**
	 * String user IDs of technicians among the domain's active users. addADUsers uses it to decide
	 * whether an existing user's login name may be rewritten.
	 */
	private static ArrayList<String> allTechs = null;
    
    /**
     * Passes a null loginName, so only the users under selectedOUs are imported.
     */
    public static Hashtable processInformation(String serverName, String domainName, String uName, String userPassword, String[] selectedOUs, RequestersCountUpdater rcUpdater,HashMap adconfig,Boolean isDuringLogin) throws Exception {
        return processInformation(serverName, domainName, uName, userPassword, selectedOUs, rcUpdater, null,adconfig,isDuringLogin);
    }

    /**
     * Imports the users of the selected OUs, or the comma-separated loginName entries when given,
     * and returns ADDED, FAILED, UPDATED and TOTAL counts as strings. Any failure returns the
     * details gathered so far, except a "Dynamic User creation disabled" failure and a failure to
     * reach the server or fetch the user list (error codes 12501 and 12001), which are rethrown.
     */
    public static Hashtable processInformation(String serverName, String domainName, String uName, String userPassword, String[] selectedOUs, RequestersCountUpdater rcUpdater, String loginName,HashMap adconfig,Boolean isDuringLogin) throws Exception {
    	// The counters and flags are static and survive from the previous run, so they are cleared
    	// before anything else.
    	addSuccess = 0;
    	addFailure = 0;
    	updateSuccess = 0;
    	totalEntries = 0;
    	ADHandler.rcUpdater = rcUpdater;
    	officeEnabledForImport = false;
    	deptEnabledForImport = false;
    	moveAssetsAlso = false;
    	
    	// A null domain becomes "-" before the mapping lookup and every later query that uses
    	// domainName.
    	if(domainName == null){
    		domainName = "-";
    	}
    	
    	Hashtable addition_details = new Hashtable();
    	// Stays false until the user list has been fetched. The catch block uses it to tell
    	// connection and fetch failures, which are rethrown, from later failures, which return
    	// partial details.
    	boolean userListFetched = false;
    	
    	try{
         // Outside an asset-only build, the bridge implementation is loaded by reflection and
         // isAssetExplorer is set to false.
         if(!ServiceDeskUtil.getInstance().isAssetBuild())
         {
             sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
             isAssetExplorer = false;
         }
        
        	SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();
			Properties sdadProps = mapUtil.getSDADMapping(domainName);
    		logger.log(Level.INFO,"The SD AD MAPPING for domain "+domainName+" "+sdadProps);
    		
    		// AD attributes requested for each account: a fixed base set, plus every mapped AD
    		// attribute name (the values of the domain's mapping properties) when a mapping
    		// exists.
    		ArrayList<String> list = new ArrayList<String>();
    		//Default Basic values
    		list.add("displayName");
    		list.add("givenName");
    		list.add("middleName");
    		list.add("sn");
    		list.add("sAMAccountName");
    		list.add("objectGUID");
    		list.add("distinguishedName");
    		list.add("userPrincipalName");
    		
			if(sdadProps != null) {
				Enumeration<Object> sdadEnum = sdadProps.elements();
				while(sdadEnum.hasMoreElements()) {
					list.add((String) sdadEnum.nextElement());
				}
			}else
				logger.log(Level.INFO,"SD AD Map is null. Processing only default fields in AD import");
    			
			logger.log(Level.INFO,"Values passed to WorkStationDiscoverUtil");
			logger.log(Level.INFO,"serverName : " + serverName);
			logger.log(Level.INFO,"domainName : " + domainName);
			logger.log(Level.FINE,"userName : " + uName);
    		
    		
			// Reachability check. Any exception from the ping is printed and treated as
			// unreachable, which leads to the TCP fallback below.
			boolean isPingable = false;
			try{
				IpUtil ipu = new IpUtil();
				isPingable = ipu.ping(serverName);
			}catch(Exception ecp){
				ecp.printStackTrace();
			}
			
			if(!isPingable){
				//When ping fails, try connecting to the DC on port 389
				logger.log(Level.INFO,"ADIMPORT - Going to try connect the DC via TCP/389.");
    			
         		// Fallback probe with a two-second connect timeout; a successful connect alone
         		// marks the server as reachable, and the socket is closed in every case.
         		Socket s = new Socket();
         		try{
         			s.connect(new InetSocketAddress(serverName,389),2 * 1000);
         			isPingable = true;
         		}catch(Exception e1){
         			logger.log(Level.INFO,"ADIMPORT - Exception while connecting the DC via TCP/389 is "+e1.toString());
         			e1.printStackTrace();
         		}finally{
         			if(s != null){
         				s.close();
         			}
         		}
    		}
			
        	// Neither probe succeeded, so the import stops with error code 12501 before any user
        	// is touched.
        	if(!isPingable){
        		ServiceDeskException sdException = new ServiceDeskException(serverName+" Not Pingable.");
                sdException.setErrorCode(12501);
                throw sdException;
        	}
        	
        	//let us get the users now
        	String userList[]=null;
        	try{
        	logger.log(Level.INFO,"Going to get UserList : " + domainName);
            String lastImportTime = "19700101000000";
               
            // OU-based listing. When loginName is also given, the list fetched here is discarded
            // and replaced below.
            if(selectedOUs!=null){
                OUHandler ouHandler = new OUHandler();
            	userList = ouHandler.getADUsers( serverName, domainName, uName, userPassword, selectedOUs, lastImportTime);
            }
        	// Example: loginName "jdoe,asmith" yields two entries and sets singleUser, which later
        	// skips deleted-user sync.
        	if(loginName != null){
        		userList = loginName.split(",");
        		singleUser = true;
        	}
        	}catch(ServiceDeskException sdexcep){
        		sdexcep.printStackTrace();
        		throw sdexcep;
        	}catch(Exception exception){
	        	exception.printStackTrace();
	            ServiceDeskException sdException = new ServiceDeskException(exception.getMessage());
	            sdException.setErrorCode(12001);
	            throw sdException;
	      
        	}
        	
        	// Set before userList is dereferenced, so when neither selectedOUs nor loginName is
        	// given, the null list fails at the next line as a non-fetch error and the caller gets
        	// an empty table instead of an exception.
        	userListFetched = true;
        	logger.log(Level.INFO,"Back in ADHandler");
        	
            logger.log(Level.INFO,"userList.length is " + userList.length);
            if(rcUpdater!=null)
            	rcUpdater.setTotalRequestersCount(userList.length);
            
        	// The mapping is read again here; a non-empty AD attribute mapped to "site" or
        	// "department" switches on the matching field import in addADUsers.
        	Properties propsAvailable = mapUtil.getSDADMapping(domainName);
			String adFieldName = mapUtil.getADFieldName("site", propsAvailable);
			if (!mapUtil.isNullOrEmpty(adFieldName)){
				officeEnabledForImport=true;
			}
			adFieldName = mapUtil.getADFieldName("department", propsAvailable);
			if (!mapUtil.isNullOrEmpty(adFieldName)){
				deptEnabledForImport=true;
			}
			// With a progress updater, its own setting decides whether a user's assets move with a
			// changed site; otherwise a mapping for MoveAssociatedAssetsTo turns it on.
			adFieldName = mapUtil.getADFieldName("MoveAssociatedAssetsTo", propsAvailable);
			if(rcUpdater != null){
				moveAssetsAlso = rcUpdater.getMoveAssetsAlso();
			}
			else if (!mapUtil.isNullOrEmpty(adFieldName)){
				moveAssetsAlso=true;
			}
			Long accountId = null;
			 String defSiteName = null;
			 if(ServiceDeskUtil.getInstance().isMSPLicense()){
				 	Long domainID = (Long)DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName,0), "DOMAINID");
					boolean sharedDom = MSPFactory.getMSPAssetUtil().isSharedDomain(domainID);
					if(sharedDom){
						String accid = (String)MSPThreadLocal.get().get("1");
						accountId = Long.parseLong(accid);
					}
					else{
						accountId = MSPFactory.getMSPAssetUtil().getAccountForDomain(domainID);
					}
					defSiteName = ServiceDeskUtil.getInstance().getSiteName(MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountId));
			}

			//Processing actual Users
			usersList = new ArrayList<String>(Arrays.asList(userList));
			
			Long domainID = ADUtil.getInstance().getDomainID(domainName);
			HashMap adconfighm = new HashMap();
			
			// A config map handed in by the caller takes precedence over the stored AD
			// configuration.
			if(adconfig!=null){
				adconfighm = adconfig;
				logger.log(Level.INFO,"ADCONFIG HASHMAP get from session . "+adconfighm.toString());
			}else{
				adconfighm = ADUtil.getInstance().getADConfigDetails();
			}
			
    		// Before importing, the domain's users are put into an importing state, so the sync
    		// step afterwards can act on accounts the import did not refresh.
    		if("true".equals(adconfighm.get("SYNC_DELETED_USER")) && !singleUser){
				//setting all the requesters to be in importing state
    			ADUtil.getInstance().updateImportingStatus(domainID);
    		}
    		allTechs = new ArrayList<String>();
    		boolean isMDHSetup = MDHSettings.getInstance().isMDHSetup();
    		//ArrayList still contains ObjectGUIDs and Corresponding HashMap contains UserID's
    		ArrayList listObjGUID = new ArrayList();
    		// Fills listObjGUID with the object GUIDs to verify and returns a map from GUID to
    		// user ID, which the delete sync uses to turn missing GUIDs back into user IDs.
    		HashMap usersListToCheck = ADUtil.getInstance().getUserListToCheck(domainID, listObjGUID);
    		
    		ArrayList allusers = new ArrayList();
    		// Only ACTIVE users of this domain take part in the technician lookup, as string IDs
    		// so they compare with the userId.toString() check in addADUsers.
    		DataObject alluserObj = DBUtilities.getInstance().getRows("SDUser",new Criteria(new Column("SDUser","STATUS"),"ACTIVE",0).and(new Criteria(new Column("SDUser","DOMAIN_ID"),domainID,0)));
            Iterator itruser = alluserObj.getRows("SDUser");
            while(itruser.hasNext()){
            	Row userRow = (Row) itruser.next();
            	allusers.add( ((Long)userRow.get("USERID")).toString() );
            }
            logger.log(Level.FINE,"The allusers list is "+allusers);
    		// In a multi-help-desk setup, technicians are gathered portal by portal through
    		// updateList; otherwise one getTechList call covers them.
    		if(isMDHSetup){
    			updateList(allusers,domainName,domainID,false);
    		}
    		else{
    			allTechs = UserAdminUtil.getInstance().getTechList(allusers);
    		}
            logger.log(Level.FINE,"The all techs are "+allTechs);
			// The loop ends only because each addADUsers call removes the head entry (or throws).
			// Because remove drops only the first match, a name listed twice is imported twice.
			while(!usersList.isEmpty()){
				String eachUser = usersList.get(0).toString();
				//Checking if principalname or loginname is the one used to import the user
                if (eachUser.contains("@"+domainName.toLowerCase())){
                    addADUsers(domainName, serverName, eachUser, uName, userPassword, list, sdadProps, new Long(0),"userPrincipalName",isDuringLogin, addition_details);
                }else{
                	addADUsers(domainName, serverName, eachUser, uName, userPassword, list, sdadProps, new Long(0),"sAMAccountName",isDuringLogin, addition_details);
					}
            }
            
            // The counts include managers imported by recursion, so ADDED can exceed the number of
            // names fetched.
            addition_details.put("ADDED",addSuccess+"");
			addition_details.put("FAILED",addFailure+"");
			addition_details.put("UPDATED",updateSuccess+"");
			addition_details.put("TOTAL", totalEntries+"");
			
	        	ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory", "Active Directory import records detail DomainName : " + domainName + " Added: " + addSuccess + " Updated: " + updateSuccess + " Failure: " + addFailure + " Total: " + totalEntries, "", 2,4);
			
	        	// Import time and user are recorded only after every entry has been processed; an
	        	// exception before this point skips them.
	        	ADUtil.getInstance().updateADImportTime();
	        	ADUtil.getInstance().updateADImportUser();
	        	// Runs only when sync is enabled and no explicit login names were given, since a
	        	// partial list would make every unlisted account look deleted.
	        	if("true".equals(adconfighm.get("SYNC_DELETED_USER")) && !singleUser){
	        		logger.log(Level.FINE,"USERSLISTTOCHECK " +usersListToCheck.toString());
	        		logger.log(Level.FINE,"OBJguidal IS "+listObjGUID.toString());
					int totalUsersToCheck = listObjGUID.size();
					if(rcUpdater!=null)
						rcUpdater.setTotalUsersToDeleteSync(totalUsersToCheck);
					
					//Sending the objectGUID of each user to delete it from our DB if it's not found in AD
	        		ArrayList deletedUsers = new ArrayList();
	        		WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
	        		// Returns the GUIDs from listObjGUID that the directory no longer has.
	        		deletedUsers = wdUtil.syncDeletedUsers(domainName, serverName, uName, userPassword, listObjGUID);
	        		logger.log(Level.FINE,"USERS TO BE DELTED FROM NATIVE " +deletedUsers.toString());
	        		ArrayList delUserID = new ArrayList();
	        		ArrayList delTechID = new ArrayList();
	        		// Maps each missing GUID back to its user ID through usersListToCheck; a GUID
	        		// absent from the map adds a null entry.
	        		for(int i=0;i<deletedUsers.size();i++){
	        				delUserID.add(usersListToCheck.get(deletedUsers.get(i)));
	        		}
	        		// All missing users, technicians included, are marked as not in AD before
	        		// being split by role.
	        		if( ! delUserID.isEmpty()){
						ADUtil.getInstance().updateISINAD(delUserID, "false");
					}
	        		
					//segregation of tech and user list
					ArrayList allDelUsers = new ArrayList(delUserID); //Adding it for MDH Settings
					// allDelUsers keeps the full list because the multi-help-desk branch below
					// must count technicians per portal, after delUserID has been narrowed.
					delTechID = UserAdminUtil.getInstance().getTechList(delUserID);
					// Technicians are taken out of the list in every mode. In auto mode only plain
					// requesters are deleted: org admins are taken out as well.
					delUserID.removeAll(delTechID);
					if("auto".equals(adconfighm.get("DELETE_USER_TYPE"))){
						delUserID = ADUtil.getInstance().removeOrgAdminUsers(delUserID);
					}
					// Counts are taken after filtering. Example: five missing users, two of them
					// technicians and one an org admin, give technicianDelCount 2, and in auto
					// mode requesterDelCount 2 (3 otherwise).
					int requesterDelCount = delUserID.size();
					int technicianDelCount = delTechID.size();
					Long errorid = null;
					logger.log(Level.FINE,"ADHANDLER marking the fields as false" + delUserID.toString());
					if(delUserID.size() != 0){
						// Auto mode hands the requesters to writeCSVfile; its success and failure
						// counts go into a system log entry, whose ID is used for the
						// notification, the attachments and the progress link.
						if("auto".equals(adconfighm.get("DELETE_USER_TYPE"))){
							HashMap fileDetails = ADUtil.getInstance().writeCSVfile(delUserID,domainName);
							errorid = ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "AD User Delete Sync", requesterDelCount + " Requester(s) were deleted while importing Users from " + domainName + " domain. Successfully deleted Users : " + (String)fileDetails.get("successCount") + " Users failed when deleting : " +(String)fileDetails.get("failedCount"), "No Exception ", 2,3);
							ADUtil.getInstance().updateUserOpNotify(errorid,domainID,USERDELETE,requesterDelCount);
							ArrayList attachid = ErrorLogUtil.getInstance().addAndRetAttachmentIdCommon(errorid, fileDetails);
							if( attachid!=null ){
								ErrorLogUtil.getInstance().addErroidAttachmentMapping(errorid, attachid);
							}
							if(rcUpdater!=null)
								rcUpdater.setRequesterCountURL(errorid);
						}
						else{
							// In any other mode the requesters are only reported: a log entry and
							// a req-count notification, with no deletion.
							errorid = ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "AD User Delete Sync", requesterDelCount + " Requester(s) were found to be deleted in Domain Controller when importing Users from domain : " + domainName, "No Exception", 2,2);
							ADUtil.getInstance().updateUserOpNotify(errorid,domainID,REQCOUNT,requesterDelCount);
						}
					}
					   
					// With several help desks, technicians are counted per portal inside
					// updateList; otherwise one tech-count notification covers them all.
					if(isMDHSetup){
						updateList(allDelUsers,domainName,domainID,true);
					}
					//When technician's deletion is not synced
					else if( ! isMDHSetup && delTechID.size() != 0 ){
						errorid = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "AD User Delete Sync", technicianDelCount + " Technician(s) were found to be deleted in Domain Controller when importing Users from domain : " + domainName, "No Exception", 2,2);
						ADUtil.getInstance().updateUserOpNotify(errorid,domainID,TECHCOUNT,technicianDelCount);
					}
					if(rcUpdater!=null){
						rcUpdater.setRequestersDeleted(requesterDelCount);
						rcUpdater.setTechniciansDeleted(technicianDelCount);
					}
					// Refreshes the stored deleted-user and technician totals after this run's
					// changes.
					UserAdminUtil.getInstance().updateDeletedUserAndTechCount();
	        	}
            

           
	}
    	
    	catch (Exception e)
        {
    		logger.log(Level.SEVERE,"Error when importing.  SO RETURNING...",e);
    		// This message and a failure to reach the server or fetch the user list escape the
    		// import; every other failure returns the partial details so the caller still gets a
    		// result.
    		if(e.getMessage() != null && e.getMessage().contains("Dynamic User creation disabled")){
    			throw e;
    		}
    		if(!userListFetched && e instanceof ServiceDeskException){
    			throw e;
    		}
    		// The counts are stored only once the loop has finished, so a failure before then
    		// returns an empty table, or one that holds only the AddedUser name set during a login
    		// import.
    		return addition_details;
        }
    	finally{
    		// Clears the flag even when the method throws, so the next run starts with
    		// deleted-user sync allowed.
    		singleUser = false;
    	}
    	return addition_details;
    }
       
	/**
	 * Works only when the cached help desk details hold rows. With isDelTechSync false it appends
	 * each portal's technicians from processList to allTechs; with true it logs and notifies a
	 * technician count per portal.
	 */
	public static void updateList(ArrayList processList,String domainName,Long domainID,boolean isDelTechSync) throws Exception{
		DataObject dobj = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
		if (!dobj.isEmpty()){
			// The caller's current help desk is saved here because the loop switches the
			// thread-local help desk for each portal.
			Long presentHelpDesk = MDHThreadLocal.getHelpdesk();
			Iterator iter = dobj.getRows("HelpDeskDetails");
			while(iter.hasNext()){
				Row row = (Row) iter.next();
				Long portalId = (Long) row.get("ID");
				// The technician lookup inside the try below runs against the portal loaded here,
				// so the same user list can give a different result per portal.
				MDHThreadLocal.loadHelpdeskDetails(portalId);
				Long techCount = 0L;
				try{
					// Validation is skipped only for the duration of one portal's lookup and is
					// restored in finally, even when the lookup fails.
					MDHThreadLocal.setUserSkipValidation(true);
					if(isDelTechSync){
						techCount = (long) UserAdminUtil.getInstance().isTechList(processList).size();
						if(techCount != 0){
						 	Long errorid = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "AD User Delete Sync", techCount + " Technician(s) were found to be deleted in Domain Controller when importing Users from domain : " + domainName , "No Exception", 2, 2);
							ADUtil.getInstance().updateUserOpNotify(errorid, domainID, TECHCOUNT, techCount.intValue());
						}
					}
					else{
						// A technician found in several portals is appended once per portal; the
						// contains check in addADUsers is unaffected by duplicates.
						allTechs.addAll(UserAdminUtil.getInstance().isTechList(processList));
					}
				}
				catch(Exception e){
					// A failing portal is logged and skipped; the remaining portals are still
					// processed.
					logger.log(Level.SEVERE, "Error when getting deleted technician count for the portal: {0}", portalId);
					e.printStackTrace();
				}
				finally{
					MDHThreadLocal.setUserSkipValidation(false);
				}
			}
			// Restores the help desk that was active before the loop, so later calls in the import
			// see the caller's portal.
			MDHThreadLocal.loadHelpdeskDetails(presentHelpDesk);
		}
	}

	//To import AD Users based on domainname
    private static void addADUsers(String domainName,String serverName,String eachUser,String uName,String userPassword,ArrayList list,Properties sdadProps,Long userid,String fieldTypename,Boolean isDuringLogin,Hashtable additional_details) throws Exception{
    	
    		// added try catch, so if one error it will not effect the complete import
    		
			
			SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();
			// Imports or updates one entry. Every path removes the entry from usersList, counts it
			// as added, updated or failed, and logs failures instead of throwing, except a
			// "Dynamic User creation disabled" failure, which is thrown. With
			// fieldTypename distinguishedName the entry is a manager's DN, and the matching
			// sAMAccountName is removed instead.
			WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
			
			
			// Becomes true once an existing user is matched by GUID or by email and login name; it
			// routes the request to UPDATE instead of ADD.
			boolean isUserAlreadyAvailable = false;
			
			logger.log(Level.INFO,"****************************");
			try{
			
			
			logger.log(Level.INFO,"Going to Get Object");
			logger.log(Level.FINE," - " +eachUser);
			
				Properties userProp = null;
	        try{
	        	logger.log(Level.INFO,"Getting userProp value");
	        	// Account names with any listed special character are rejected here; UPNs and
	        	// managers' distinguished names are escaped instead.
	        	String modifiedName = escapeLDAPCharacters(eachUser, fieldTypename.equals("userPrincipalName") || fieldTypename.equals("distinguishedName"));
	        	// Returns the requested attributes of the one account matched by fieldTypename, or
	        	// null or empty when nothing usable comes back.
	        	userProp = wdUtil.getADUserInfo(domainName, serverName, modifiedName, uName, userPassword, list, fieldTypename);
	        } catch (Exception e){
	            	logger.log(Level.INFO,"Error in getting userProp (NULL Object)");
	            	logger.log(Level.FINE," - "+ userProp);
	            	e.printStackTrace();
	            // A ServiceDeskException is logged by its error code; any other exception by its
	            // text.
	            String exceptionStr = e.toString();
	            
	            if(e instanceof ServiceDeskException){
	            	exceptionStr = "Error Code - "+ ((ServiceDeskException)e).getErrorCode();
	            }
	            
	            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Import(Native) failed for :: "+eachUser +" with props ::"+userProp, exceptionStr,1,4);
	          
	          }
	        
	        logger.log(Level.INFO,"**** Back in Java ");
	        logger.log(Level.FINE,"- " + eachUser);
			
	        // Login-time imports record the account name in the result and refuse to create a user
	        // whose GUID is not yet in ADUserProps while dynamic addition is off. A null userProp
	        // here fails with an ordinary exception, which the outer catch counts.
	        if(isDuringLogin){
	        	additional_details.put("AddedUser",(String) userProp.get("sAMAccountName"));
	        	SelectQueryImpl sqUserAlready = new SelectQueryImpl(Table.getTable("ADUserProps"));
	        	sqUserAlready.setCriteria(new Criteria(Column.getColumn("ADUserProps", "OBJECTGUID"), userProp.get("objectGUID"), 0));
	        	sqUserAlready.addSelectColumn(Column.getColumn("ADUserProps", "USERID"));
				DataObject UserObj = DataAccessUtil.getInstance().get(sqUserAlready);
	        	Row UserRow = UserObj.getRow("ADUserProps");
	        	boolean dynamicUserAddition = ServiceDeskUtil.getInstance().isDynamicUserAdditionEnabled();
	        	if(UserRow == null && !dynamicUserAddition)
	        	    throw new Exception("Dynamic User creation disabled");
	        }
	        
	        
	        // Holds the matched or newly created user ID. The reporting-to and GUID steps after
	        // the add or update rely on it and skip their work when it stays null.
	        Long addeduserid = null;
        	JSONObject userInputData = new JSONObject();
        	
			// A null or empty result means the account was not found; that case is handled in the
			// else branch at the end.
			if (userProp != null && ! userProp.isEmpty())
			{
				logger.log(Level.FINE,"OUTPUT : " + eachUser + " :: " + userProp);
								
				//variable declaration
				
				String fullName=null,firstName=null,middleName=null,lastName=null,employeeid=null;
				//Processing Header
				fullName = (String)userProp.get("displayName");
				firstName = (String)userProp.get("givenName");
				middleName = (String)userProp.get("middleName");
				lastName = (String)userProp.get("sn");
				
				String userName = null,userPwd=null;
				// Login names are stored lowercased. An account without sAMAccountName throws here
				// and is counted by the outer catch.
				userName = userProp.get("sAMAccountName").toString().toLowerCase();
				// The same password value is sent for new users and for existing users that have
				// no login yet.
				userPwd = ServiceDeskUtil.getInstance().getUserExactPassword();
				String emailAddress=null,telephoneNumber=null,mobile=null;
				// Contact fields come through the domain mapping; when a field is unmapped or AD
				// has no value, it stays null and is left out of the body.
				emailAddress = (String)userProp.get(mapUtil.getADFieldName("email", sdadProps));
				telephoneNumber = (String)userProp.get(mapUtil.getADFieldName("phone", sdadProps));
				mobile = (String)userProp.get(mapUtil.getADFieldName("mobile", sdadProps));
				employeeid = (String)userProp.get(mapUtil.getADFieldName("employeeid", sdadProps));
				String department=null,office=null;
				
				
				// Read only when the mapping covers department; whitespace is trimmed and a blank
				// value becomes null, so it does not overwrite a stored department.
				if(deptEnabledForImport){
					department = (String)userProp.get(mapUtil.getADFieldName("department", sdadProps));
					if(department!=null){
						department = department.trim();
						if("".equals(department)){
							department = null;
						}
					}
				}					
				// Same handling for the site value: trimmed, with blank treated as unset.
				if(officeEnabledForImport){
					office = (String)userProp.get(mapUtil.getADFieldName("site", sdadProps));
					if(office!=null){
						office = office.trim();
						if("".equals(office)){
							office=null;
						}
					}
				}
				String title=(String)userProp.get(mapUtil.getADFieldName("jobTitle", sdadProps));
				String dateFormat = ServiceDeskUtil.getInstance().getADFieldDateFormat();
				
				// The display name falls back to the account name, so the body always carries a
				// name.
				if(fullName == null){
					fullName = userProp.get("sAMAccountName").toString();
				}
				if(fullName!=null){
					userInputData.put("name", fullName);
				}
				else{
					userInputData.put("name", fullName);
				}
				if(firstName!=null){
					userInputData.put("first_name", firstName);
				}
				if(middleName!=null){
					userInputData.put("middle_name", middleName);
				}
				if(lastName!=null){
					userInputData.put("last_name", lastName);
				}
				if(employeeid!=null){
                    userInputData.put("employee_id", employeeid);
                }
                if(emailAddress!=null){
                    userInputData.put("email_id", emailAddress);
                }
                if(telephoneNumber!=null){
                    userInputData.put("phone", telephoneNumber);
                }
                if(mobile!=null){
                    userInputData.put("mobile", mobile);
                }
                if(title != null){
                    userInputData.put("jobtitle", title);
                }
                
                // Domain ID taken from getDomainId(domainName, true); it goes both into a nested
                // domain object and into domain_id.
                JSONObject domainJSON = new JSONObject();
                domainJSON.put("id",CSVAssetUtil.getInstance().getDomainId(domainName, true));
                userInputData.put("domain",domainJSON);
                userInputData.put("isFrom", "AD");
                userInputData.put("domain_id",domainJSON.get("id"));
                
				//Processing Additional fields 
                //Custom Value Map
                
                JSONObject additionalFieldJSON = new JSONObject();  //User UDF Fields Map
                
                // Builds a column-to-datatype map from the configured user additional fields, as
                // in the example on the next line.
                ArrayList<JSONObject> userAdditionalFields = SDADMappingUtil.getInstance().getConfiguredUserAdditionalFields(sdadProps, domainName); //[{'columnName' : 'udf_string_1', 'displayName' : 'Alt Mobile No', 'dataTypeID' : '1'}, {'columnName' : 'udf_number_1', 'displayName' : 'FBInfo', 'dataTypeID' : '4'} ...]
                HashMap<String, String> fieldDatatypeMap = new HashMap<String, String>(); //{"udf_string_1" : "1", "udf_number_1" : "4" ...}
                Iterator itr = userAdditionalFields.iterator();
                while(itr.hasNext()){
                	JSONObject fieldJSON = (JSONObject)itr.next();
                	String dataTypeID = fieldJSON.getString("dataTypeID");  
                	String columnName = fieldJSON.getString("columnName");
                	fieldDatatypeMap.put(columnName, dataTypeID);          	
                }
				
				if(sdadProps!=null){
					Enumeration sdadPropEnum = sdadProps.keys();
					while(sdadPropEnum.hasMoreElements()){
						String key = (String)sdadPropEnum.nextElement();
						// Each mapping key is a help desk column; its AD attribute name is
						// resolved through the mapping, and the value is null when the account
						// lacks that attribute.
						String value = userProp.getProperty(mapUtil.getADFieldName(key, sdadProps));
						String datatype = fieldDatatypeMap.get(key);
						
						// Purely numeric values of date fields (datatype "3") are converted to the
						// configured date format; an empty string also matches the pattern.
						if("3".equals(datatype) && value !=null && value.matches("\\d*")) { // "\\d*" - for checking if the passed string contains numbers only. 
							value = ADUtil.getInstance().convertToDateFormat(value);
						}
						
					//Updating the picklist in database
						try{
							// Picklist columns grow on demand. A new AD value is appended to the
							// field's allowed values so the user update does not reject it.
							if(key.startsWith("udf_pick")){
								// Example: key "udf_pick_12" splits into "udf", "pick", "12",
								// giving attribute 12. A non-numeric last part throws, and the
								// catch below logs it and skips the picklist step.
								String[] arr = key.split("_");
								Long attributeId = Long.parseLong(arr[arr.length-1]);
								
								Long templateId = CustomModuleUtil.getCustomTemplateId("User");
								JSONObject jsonobj = new JSONObject();
								try{
									 jsonobj = CustomModuleUtil.getAttributeProperties(attributeId, templateId);
								}
								catch(Exception e){
			                		logger.log(Level.INFO,"Error obtained while getting the picklist values");
									e.printStackTrace();
								}
								// If fetching the attribute properties failed, jsonobj is empty
								// and this get throws, which the surrounding catch logs.
								ArrayList<String> pickListValues = new ArrayList<String>(Arrays.asList((String[])jsonobj.get("values")));
								logger.log(Level.FINE,"The picklist values are "+pickListValues);
								// Only a non-null value missing from the list triggers an update;
								// the full list is sent back with the new value at its end.
								if(!pickListValues.contains(value) && value != null){
									HashMap<String, String> map = new HashMap<String,String>();
									map.put("attDescription",String.valueOf(jsonobj.get("description")));
									map.put("templateId",String.valueOf(jsonobj.get("templateId")));
									map.put("attributeId",String.valueOf(attributeId));
									map.put("attName",String.valueOf(jsonobj.get("fieldName")));
									map.put("attDefaultValue",String.valueOf(jsonobj.get("defaultValue")));
									map.put("fieldType",String.valueOf(jsonobj.get("fieldType")));
									JSONObject pickListJson = new JSONObject();
									JSONArray pickListArray = new JSONArray();
									for(int i=0;i<pickListValues.size();i++){
										pickListArray.put(pickListValues.get(i));
									}
									pickListArray.put(value);
									pickListJson.put("values", pickListArray);
									map.put("pickListJSON",pickListJson.toString());
									Long uid = CustomModuleUtil.updateCIAttribute(map);
									if(uid == -1){
	                					logger.log(Level.INFO,"Failed while updating the picklist");	
									}
								}
							}
						}
						catch(Exception e){
							logger.log(Level.INFO,"Exception occured while handling picklist field");
							e.printStackTrace();
						}

						// Standard user attributes are written into the body by the CMDB helper. A
						// udf_ column it did not place goes into additionalFieldJSON instead, as
						// long as it has a value.
						try {
							Boolean isUpdated = CMDBUtil.getInstance().setAttributeNameAndValueInJSON("COLUMNNAME", key, value, false, userInputData, dateFormat, CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User")));
							if(!isUpdated && key.startsWith("udf_")){
								if(value != null){
									// Multi-line fields have CRLF line breaks turned into LF
									// before being stored.
									if(key.startsWith("udf_mline")) {
										value = value.replaceAll("\\r\\n", "\n");
									}
										
									additionalFieldJSON.put(key, value);
								}
							}
						}
						catch(Exception e) {
							logger.log(Level.SEVERE, "Exception when trying to additional field name for {0}. Proceeding with next field", key);
							e.printStackTrace();
							// Rethrown, so one failing mapped field stops this user; the outer
							// catch counts it as a failure and removes the entry.
							throw(e);
						}
					}
					
				}else{
					logger.log(Level.INFO,"SD AD Map is null. Processing only default fields in AD import");
				}
				
				// The user_udf_fields object is attached only when at least one additional field
				// got a value.
				if(additionalFieldJSON.length() > 0){
					userInputData.put("user_udf_fields", additionalFieldJSON);
				}
				String objectGUID = userProp.get("objectGUID").toString();
				boolean userUpdatedBasedOnGUID = false;
				
				if(userName!=null){
					//We are getting the user id using objectGUID
					Long userId = null;
					if(userId == null)
					{
						// Matching by object GUID comes first and survives renames in AD; a GUID
						// match is remembered for the GUID record written later.
						userId = UserAdminUtil.getInstance().getUserIdBasedOnObjectGUID(objectGUID);
						addeduserid = userId;
					}
					if( userId != null ){
						userUpdatedBasedOnGUID = true;
					}
					//We are getting userId if email and loginName is same, and if they exist 
					if(userId == null){
						// Without a GUID match, an existing user with the same email and login
						// name in this domain is reused instead of creating a duplicate.
						userId = UserAdminUtil.getInstance().getUserIdToUpdate(emailAddress,userName,domainName);
						addeduserid = userId;
					}
					
					
	    			Long accountId = null;
	    			String defSiteName = null;
	    			
	    			// Under an MSP license, a shared domain takes its account from the
	    			// thread-local MSP context; otherwise the account comes from the domain. The
	    			// account's default site fills in for a missing site.
	    			if(ServiceDeskUtil.getInstance().isMSPLicense()) {
	            	 	Long domainID = (Long)DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName,0), "DOMAINID");
	    				boolean sharedDom = MSPFactory.getMSPAssetUtil().isSharedDomain(domainID);
	    				if(sharedDom){
	    					String accid = (String)MSPThreadLocal.get().get("1");
	    					accountId = Long.parseLong(accid);
	    				}
	    				else{
	    					accountId = MSPFactory.getMSPAssetUtil().getAccountForDomain(domainID);
	    				}
	    				defSiteName = ServiceDeskUtil.getInstance().getSiteName(MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountId));
	    			}
					
				    JSONObject deptJSON = new JSONObject();
					// New user: the department is resolved from AD department and site, and login
					// name and password are set only when the user CI type is found.
					if (userId == null) {
						if(ServiceDeskUtil.getInstance().isMSPLicense()){
							// A site that is null, empty or "-1" is replaced by the account's
							// default site before the department lookup.
							if(office == null || office.equals("") || office.equals("-1")){
								office = defSiteName;
							}
							deptJSON.put("id",  CSVUtil.getInstance().getDepartmentID(department,office,String.valueOf(accountId)));
						}
						else{
							deptJSON.put("id",  CSVUtil.getInstance().getDepartmentID(department,office));
						}
						Long userCITypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
						if(userCITypeId != null){
							userInputData.put("citype_id",userCITypeId);
							userInputData.put("login_name",userName);
							userInputData.put("password",userPwd);
						}
					}else{
						// Existing user: the body carries the user's ID and CI type, plus the
						// run's move-assets flag, which applies when the site changes.
						isUserAlreadyAvailable = true;
						Long userCiId = CMDBUtil.getInstance().getCIIDForUser(userId);
						Long userCITypeId = CMDBUtil.getInstance().getCITypeId(userCiId);
						userInputData.put("id",userId);
						userInputData.put("citype_id",userCITypeId);
						userInputData.put("moveAssetsAlso", moveAssetsAlso);
						
						Long userPreSiteID = ServiceDeskUtil.getInstance().getRequesterSite(userId);
						String userPreSite = (String)ServiceDeskUtil.getInstance().getAllSite().get(userPreSiteID);
						String userPreDept = ServiceDeskUtil.getInstance().getUserDeptName(userId);
						
						if(department == null && userPreDept != null && !userPreDept.equals("")){//if dept is null from AD and while mapping properties, then get the deptName already assigned to the user
							department = userPreDept;
						}
						
						// The department is resolved only when a site or department is known. A
						// missing AD site falls back to the user's current site; example: no AD
						// site, department "HR", current site "Main" give getDepartmentID("HR",
						// "Main").
						if( office!=null || department!=null ){
							if((office == null) || (office.equals("")) || (office.equals("-1"))){//if site is null from AD and while mapping properties, then get the site already assigned to the user
								if(ServiceDeskUtil.getInstance().isMSPLicense()){
									deptJSON.put("id",  CSVUtil.getInstance().getDepartmentID(department,userPreSite,String.valueOf(accountId)));
								}else{
									deptJSON.put("id",  CSVUtil.getInstance().getDepartmentID(department,userPreSite));
								}
							}
							else{
								if(ServiceDeskUtil.getInstance().isMSPLicense()){
									deptJSON.put("id",  CSVUtil.getInstance().getDepartmentID(department,office,String.valueOf(accountId)));
								}
								else{
									deptJSON.put("id",  CSVUtil.getInstance().getDepartmentID(department,office));
								}
							}
						}
						//If the user is not a tech OR If the user had a login name, only then, account can be modified
						if(!allTechs.contains(userId.toString())|| (DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, 0), "NAME")) != null){
							userInputData.put("login_name",userName);
		                	// A password is sent only to a user who has no login name yet, so an
		                	// existing password is never replaced.
		                	if(ServiceDeskUtil.getInstance().getLoginNameFor(userId) == null)
		                		userInputData.put("password",userPwd);
						}
					}
					// The department is attached only when a lookup ran and did not return "None".
					if(deptJSON.length() >0 && !"None".equals(deptJSON.get("id"))){
						userInputData.put("department", deptJSON);
					}
	    			
				}

				// Add path. Any failure below is counted, rolled back and reported, and the loop
				// moves on.
				if(!isUserAlreadyAvailable){
					try {
						APIRequest apiRequest = null;
						// In a multi-help-desk setup, adding is allowed only for an org admin or a
						// scheduled run (isSchedule "true") and goes through the orguser entity;
						// any other multi-help-desk caller fails. Single-help-desk setups use the
						// user entity.
						Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
						userInputData.put("dataFrom", "ADHandler");
						if((MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup()) || (MDHSettings.getInstance().isMDHSetup() && isSchedule != null && "true".equals(isSchedule) )){
							apiRequest = SDPAPIUtil.invokeAPICall("orguser", null, EntityOperation.ADD, userInputData, null, null, null, false, false, false,MDHThreadLocal.getUserId(), true, null, true);
						}
						else{
							if(MDHSettings.getInstance().isMDHSetup()){
								throw new Exception("User cannot be added ");
							}
							apiRequest = SDPAPIUtil.invokeAPICall("user", null, EntityOperation.ADD, userInputData, null, null, null, false, false, false,MDHThreadLocal.getUserId(), true, null, true);
						}
						// The result is read before the status check, but it is used only after a
						// SUCCESS status is confirmed.
						JSONObject status = apiRequest.er.getResultJSON(EntityOperation.ADD);
						if(!apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)){
							logger.log(Level.INFO,"User import failed in AD import");
							logger.log(Level.INFO,"Error while import user :"+((EntityMessages)apiRequest.er.getMessages().get(0)).getMessagesJSON(null,false).optJSONArray("messages"));
							throw new Exception("Exception occured while importing User : "+userInputData.getString("login_name")+"So, User is not imported");
						}
						// The new ID sits under "orguser" or "user", depending on which entity
						// handled the add.
						JSONObject userResponseJSON = (JSONObject)status.opt("orguser");
						if(userResponseJSON == null) {
							userResponseJSON = (JSONObject)status.opt("user");
						}
						Long userID = userResponseJSON.getLong("id");
						addeduserid = userID;
						
						
						addSuccess = addSuccess +1;
						// Progress is reported only for names still queued, so a manager imported
						// through recursion is counted in addSuccess but not reported to
						// rcUpdater.
						if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser)) ){
				  			rcUpdater.upDateAddedRequestersCount(userName);
				  		}
					}catch (Exception ettn) {
						logger.log(Level.INFO,"Error in Importing User (ADD)");
						logger.log(Level.FINE," - "+ userName);
						logger.log(Level.INFO,"Continuing");
						ettn.printStackTrace();
						addFailure = addFailure + 1;
						// Rolls back the transaction so the failed add leaves nothing behind
						// before the next user.
						ServiceDeskUtil.getInstance().rollback("Exception in rollback while adding AD users");
				// added for notifying Failed Requesters count		
						if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser)) ){
							rcUpdater.upDateFailedRequestersCount(userName);
						}
					}finally{
						// Clears the isCommonNotification thread-local info whether the add
						// succeeded or not.
						MDHThreadLocal.removeAdditionalInfo("isCommonNotification");
					}
				}
				else{
					try{
						
						logger.log(Level.INFO,"Current transaction statusssssss "+ResourcesUtil.getInstance().getUserTransaction().getStatus());
						
						// The ID travels as the request's entity ID and is removed from the body
						// before the update.
						Long userId = userInputData.getLong("id");
						userInputData.remove("id");
						userInputData.put("dataFrom", "ADHandler");
						
						APIRequest apiRequest = null;
						Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
						if((MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup()) || (MDHSettings.getInstance().isMDHSetup() && isSchedule != null && "true".equals(isSchedule) )){
							apiRequest = SDPAPIUtil.invokeAPICall("orguser", userId, EntityOperation.UPDATE, userInputData, null, null, null, false, false, false,MDHThreadLocal.getUserId(), true, null, true);
						}
						else{
							if(MDHSettings.getInstance().isMDHSetup()){
								throw new Exception("User cannot be updated");
							}
							apiRequest = SDPAPIUtil.invokeAPICall("user", userId, EntityOperation.UPDATE, userInputData, null, null, null, false, false, false,MDHThreadLocal.getUserId(), true, null, true);
						}
						// Any final status other than SUCCESS is turned into an exception, so the
						// catch below counts the failure.
						if(!apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)){
							logger.log(Level.INFO,"User updation failed in AD import");
							logger.log(Level.INFO,"Error while import user :"+((EntityMessages)apiRequest.er.getMessages().get(0)).getMessagesJSON(null,false).optJSONArray("messages"));
							throw new Exception("Exception occured while importing User : "+userInputData.getString("login_name")+"So, User is not imported");
						}
						logger.log(Level.INFO,"user Updated Successfully using API");
						updateSuccess = updateSuccess + 1;
						if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser)) ){
							rcUpdater.upDateOverWrittenRequestersCount(userName);
						}
						
					}catch (Exception epn) {
						logger.log(Level.INFO,"Error in Importing User (UPDATE)");
						logger.log(Level.FINE," - "+ userName);
						logger.log(Level.INFO,"Continuing");
						epn.printStackTrace();
						// A failed update is counted twice in effect: addFailure here and
						// totalEntries below. For a manager lookup (distinguishedName), the
						// manager's account name is removed instead of the DN entry.
						addFailure = addFailure + 1;
						if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser)) ){
							rcUpdater.upDateFailedRequestersCount(userName);
						}
						if(fieldTypename.equals("distinguishedName"))
							usersList.remove(userProp.get("sAMAccountName").toString());
						else
							usersList.remove(eachUser);
					}
				}//update user
				
				// Counted once per processed account, whether added, updated or failed; the outer
				// catch below does not add to it.
				totalEntries = totalEntries +1;
				
				try
		            {
		               // A non-zero userid means this call imports a manager: the subordinate
		               // whose ID was passed in gets the newly added or matched user as its
		               // reporting-to.
		               if(userid.longValue()!=0L && addeduserid !=null)
		               {
		                  UserAdminUtil.getInstance().assignReportingToField(userid,addeduserid);
		               }
		               // Throws when the account has no distinguishedName; the catch below still
		               // removes the entry.
		               String disN = userProp.get("distinguishedName").toString();
		               String upn = (String)userProp.get("userPrincipalName");
		               // Stores the GUID, DN and UPN for the user, together with a search form of
		               // the GUID built by ADUtil, and whether the match was made by GUID.
		               if(objectGUID != null && userProp.get("distinguishedName") != null){
		            	   String lookupObjectGUID = ADUtil.getInstance().mendObjectGUIDForSearch(objectGUID);
		            	   UserAdminUtil.getInstance().addingObjectGUIDForUser(addeduserid,objectGUID,disN,lookupObjectGUID,upn,userUpdatedBasedOnGUID);
		               }
		               // Marks the user as present in AD, which protects it from the deleted-user
		               // sync that runs after the loop.
		               if(addeduserid != null){
		            	   ArrayList aluserid = new ArrayList();
		            	   aluserid.add(addeduserid);
		            	   ADUtil.getInstance().updateISINAD(aluserid , "true");
		               }
		               // The entry leaves the queue only here, after the add or update, so the
		               // loop in processInformation can advance.
		               if(fieldTypename.equals("distinguishedName"))
							usersList.remove(userProp.get("sAMAccountName").toString());
						else
							usersList.remove(eachUser);
		               // Manager handling runs only when AD returned a manager and the mapping
		               // includes reportingTo.
		               if(userProp.get("manager")!=null && sdadProps.get("reportingTo")!=null){
		                  // A user listed as their own manager reports to themselves, and no
		                  // recursion happens.
		                  if(userProp.get("manager").equals(userProp.get("distinguishedName")))
		                  {
		                     UserAdminUtil.getInstance().assignReportingToField(addeduserid,addeduserid);
		                  }
		                  else
		                  {
		                     String managerDisN = (String)userProp.get("manager");
		                     boolean isManagerAssigned = true;
		                     // Returns false when the manager's DN matches no stored user; the
		                     // manager is then imported by DN, and the recursive call links the
		                     // two through the userid argument.
		                     isManagerAssigned = UserAdminUtil.getInstance().checkAndAssignReportingTo(managerDisN,addeduserid);
		                     if(isManagerAssigned == false)
		                     {
		                        String fieldType = "distinguishedName";
		                        // Recurses up the manager chain, once for each manager not yet
		                        // stored, and never in login mode. The manager's own account name
		                        // leaves usersList, so a manager who is also listed is not
		                        // imported again.
		                        addADUsers(domainName, serverName, managerDisN, uName, userPassword, list, sdadProps, addeduserid,fieldType,false,additional_details);
		                     }
		                  }
		               }
		           }
		           catch(Exception e)
		           {
		               logger.log(Level.INFO,"Error while adding the manager property.");
		               logger.log(Level.FINE," - "+ eachUser);
		               e.printStackTrace();
		              // A failure in the reporting-to or GUID steps keeps the add or update that
		              // already happened and only removes the entry from the queue.
		              if(fieldTypename.equals("distinguishedName"))
							usersList.remove(userProp.get("sAMAccountName").toString());
						else
							usersList.remove(eachUser);
		           }

				
				
				
			}//userProp
			
			
			else {
				// Not found, or the lookup failed: counted as failed and in the total, removed
				// from the queue and logged, with no user created.
				logger.log(Level.INFO,"Error in Importing User (NULL Object)");
				logger.log(Level.FINE," - " +eachUser);
				addFailure = addFailure + 1;
				totalEntries = totalEntries + 1;
				if(rcUpdater != null && usersList.contains(eachUser) ){
					rcUpdater.upDateFailedRequestersCount(eachUser);
				}
				usersList.remove(eachUser);
			
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Does not exits in AD:: "+eachUser, "Native Failed",1,4);
			
			}
			
			}catch(Exception eachUserEx){
				// Passed on, so processInformation rethrows it to the login-time caller.
				if(eachUserEx.getMessage() != null && eachUserEx.getMessage().contains("Dynamic User creation disabled")){
					throw eachUserEx;
				}
				// Any other exception for this entry is logged, counted as failed, reported if
				// still queued and removed, so the import goes on with the next name.
				logger.log(Level.SEVERE,"Exception While Importing User Details : {0}" ,eachUser);
				eachUserEx.printStackTrace();
				addFailure = addFailure + 1;
				if(rcUpdater != null && usersList.contains(eachUser) ){
					rcUpdater.upDateFailedRequestersCount(eachUser);
				}
				usersList.remove(eachUser);
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Import failed :: "+eachUser, eachUserEx.toString(),1,4);
				
			}
    }


	/**
	 * Rejects or escapes special characters for the directory lookup. Each character in
	 * notAllowedList is paired with the entry at the same index in notAllowedHex, and likewise for
	 * the two allowed lists.
	 */
	private static String escapeLDAPCharacters(String loginName, boolean isUPNBased) throws Exception {
		ArrayList<String> notAllowedList = new ArrayList<String>(Arrays.asList(new String[] {"\\", "/", "[", "]", ":", ";", "|", "=", "+", "*", "?", "<", ">", "@", "\""}));
		
		ArrayList<String> notAllowedHex = new ArrayList<String>(Arrays.asList(new String[] {"\\5c", "\\2f", "\\5b", "\\5d", "\\3a", "\\3b", "\\7c", "\\3d", "\\2b", "\\2a", "\\3f", "\\3c", "\\3e", "\\40", "\\22"}));
		
		ArrayList<String> allowedList = new ArrayList<String>(Arrays.asList(new String[] {"&", "!", "-", "(", ")", "'"}));
		
		ArrayList<String> allowedHex = new ArrayList<String>(Arrays.asList(new String[] {"\\26", "\\21", "\\2d", "\\28", "\\29", "\\27"}));
		
		// The backslash is handled first, so backslashes inserted by later replacements are not
		// escaped again.
		for(int index=0; index<notAllowedList.size(); index++) {
			// For an account name the first listed character found throws. Example: "jo;hn" with
			// isUPNBased false fails; with isUPNBased true the ";" is replaced by its paired
			// sequence.
			if(isUPNBased == false && loginName.contains(notAllowedList.get(index))) {
				logger.log(Level.INFO,"The character "+notAllowedList.get(index)+" is not allowed in loginName");
				throw new ServiceDeskException("IllegalCharacters in loginName");
			} else {
				String replaceStr = notAllowedHex.get(index);
				loginName = loginName.replace(notAllowedList.get(index), replaceStr);
			}
		}
		
		// The allowed characters are escaped in both modes, after the check above, so an account
		// name with one of them is never rejected.
		for(int index=0; index<allowedList.size(); index++) {
			loginName = loginName.replace(allowedList.get(index), allowedHex.get(index));
		}
		
		return loginName;
	}
}
