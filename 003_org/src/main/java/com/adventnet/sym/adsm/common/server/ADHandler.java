/*
 * Imports Active Directory users into the service desk as requester records, adding new ones and
 * updating ones that already exist. processInformation checks that the domain controller can be
 * reached, collects the account names to import, and then drains a shared static work list,
 * handing each name to addADUsers. addADUsers reads the account's attributes through the
 * configured field mapping and builds a TechnicianDefForm. It then either adds a configuration
 * item or updates the existing user, and may recurse to import the user's manager. Counters,
 * feature flags and the work list are static fields reset by each processInformation run, so
 * addADUsers relies on that method having run first; the totals are returned as a Hashtable.
 */
package com.adventnet.sym.adsm.common.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.setup.util.RequestersCountUpdater;
import com.adventnet.servicedesk.setup.util.SDADMappingUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

public class ADHandler extends Thread
{

  /**
   * Starts true and is set to false once processInformation loads the bridge for a non-asset
   * build; nothing here sets it back to true. When false, approver flags and user saves go through
   * sdpBridge.
   */
  private static boolean isAssetExplorer = true;
	private static Logger logger = Logger.getLogger(ADHandler.class.getName());
	/**
	 * Running totals for one import. processInformation resets them to zero, addADUsers increments
	 * them, and processInformation copies them into the result map as strings.
	 */
	private static int addSuccess = 0, addFailure = 0, updateSuccess = 0, totalEntries = 0;
	private static RequestersCountUpdater rcUpdater = null;
	/**
	 * Set during processInformation from the domain's field mapping: true only when "site" maps to
	 * a non-empty AD attribute, which lets addADUsers read the office from AD.
	 */
	private static Boolean officeEnabledForImport = false;
	/**
	 * True only when the mapping names an AD attribute for "department"; otherwise addADUsers
	 * leaves the department null.
	 */
	private static Boolean deptEnabledForImport = false;
	/**
	 * Comes from rcUpdater when one is supplied; otherwise it is true when the mapping has a
	 * "MoveAssociatedAssetsTo" entry. Passed to the form only for users that already exist.
	 */
	private static Boolean moveAssetsAlso = false;
	/**
	 * Set only under an MSP license, to the organization name linked to the domain; in that case
	 * it replaces the AD office for every imported user.
	 */
	private static String accountName = null;
    private static AeSdpBridgeInterface sdpBridge =  null;
    /**
     * Work list of names still to import. processInformation loops until it is empty, so each path
     * through addADUsers has to remove the name it handled, or the loop would keep picking the
     * same head entry.
     */
    private static ArrayList usersList = null;

  public ADHandler(){
    
  }
		/**
		 * Convenience overload that imports from the selected OUs only, with no explicit login
		 * names.
		 */
		public static Hashtable processInformation(String serverName, String domainName, String uName, String userPassword, String[] selectedOUs, RequestersCountUpdater rcUpdater) throws Exception{
		return processInformation(serverName, domainName, uName, userPassword, selectedOUs, rcUpdater,null);
	}

		
	/**
	 * Passing loginName as a comma-separated list replaces any OU result, so "jdoe,asmith" imports
	 * exactly those two accounts. Returns ADDED, FAILED, UPDATED and TOTAL counts as strings.
	 */
	public static Hashtable processInformation(String serverName, String domainName, String uName, String userPassword, String[] selectedOUs, RequestersCountUpdater rcUpdater, String loginName) throws Exception{
		// Static counters and flags carry over between runs, so they are cleared here before any
		// user is processed.
		addSuccess = 0;
		addFailure = 0;
		updateSuccess = 0;
		totalEntries = 0;
		officeEnabledForImport = false;
		deptEnabledForImport = false;
		moveAssetsAlso = false;
		ADHandler.rcUpdater = rcUpdater;
		
		
		// A null domain is looked up under "-", the same key getSiteNameForDomain uses.
		if(domainName == null) {
			domainName = "-";
		}
		Transaction txn = null;
		Hashtable addition_details = new Hashtable();
		try{
			
			logger.log(Level.INFO,"To suspend the import transaction....");
			// The caller's transaction is suspended for the whole import and resumed in the
			// finally block, so per-user adds, updates and rollbacks do not run inside it.
			txn = DataAccess.getTransactionManager().suspend();
			
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			// Outside the asset build the bridge implementation is loaded by reflection, and later
			// saves and service-approver checks go through it instead of CMDBUtil.
			if(!sdUtil.isAssetBuild()){
				sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance(); 
				isAssetExplorer = false;
			}
			
			
			SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();
	    	Properties sdadProps = mapUtil.getSDADMapping(domainName);
	    	logger.log( Level.INFO,"The SD AD MAPPING for domain "+domainName+" "+sdadProps);
	    	
	    	// AD attributes to fetch for each user: four fixed ones that addADUsers always reads,
	    	// plus every mapped AD attribute name taken from the property values.
	    	ArrayList<String> list = new ArrayList<String>();
	    	list.add("displayName");
	    	list.add("sAMAccountName");
	    	list.add("objectGUID");
	    	list.add("distinguishedName");
	    	if(sdadProps != null) {
	    		Enumeration<Object> sdadEnum = sdadProps.elements();
	    		while(sdadEnum.hasMoreElements()) {
	    			list.add((String)sdadEnum.nextElement());
	    		}
	    	}else {
	    		logger.log(Level.INFO,"SD AD Map is null. Processing only default fields in AD import");
	    	}
	    	
			logger.log(Level.INFO,"Values passed to WorkStationDiscoverUtil");
			logger.log(Level.INFO,"serverName : "+serverName);
			logger.log(Level.INFO,"domainName : "+domainName);
			logger.log(Level.INFO,"userName : "+uName);
			
			// Reachability is tested by ping first, then by a TCP connect to the LDAP port with a
			// two-second timeout; either success lets the import go on.
			boolean isPingable = false;
			try{
				IpUtil ipu  = new IpUtil();
				isPingable = ipu.ping(serverName);
			}catch(Exception ecp){
				ecp.printStackTrace();
			}
			
			if(!isPingable)
			{
				logger.log(Level.INFO,"ADIMPORT - Going to try connect the DC via TCP/389.");
				Socket s = new Socket();
				try {
				    s.connect(new InetSocketAddress(serverName,389), 2 * 1000);
				    isPingable = true;
				} catch (Exception e1) {
				    logger.log(Level.INFO,"ADIMPORT - Exception while connecting the DC via TCP/389 is "+e1.toString());
				    e1.printStackTrace();
				}
				finally {
				    if(s != null)
					s.close();
				}
			}
	    	
	    	// An unreachable server stops the import with error code 12501 before any user is
	    	// touched.
	    	if(!isPingable){
				ServiceDeskException sdException = new ServiceDeskException(serverName+" Not Pingable.");
				sdException.setErrorCode(12501);
				throw sdException;
			}
	    	
			String[] userList = null;
	    	try{//Getting UserList
	    		logger.log(Level.INFO,"Going to get UserList : "+domainName);
	    		String lastImportTime = "19700101000000";
                                
	    		// With both selectedOUs and loginName null, userList stays null and the length
	    		// read below throws; the outer catch only logs that, because it is not a
	    		// ServiceDeskException.
	    		if(selectedOUs != null) {
	                            OUHandler ouHandler = new OUHandler();
	                            userList = ouHandler.getADUsers(serverName,domainName,uName,userPassword,selectedOUs, lastImportTime);
	    		}
	    		
	    		if(loginName!=null)
				{
					userList = loginName.split(",");
				}
	        }catch(ServiceDeskException sdexcep){
	        		sdexcep.printStackTrace();
					throw sdexcep;
	        }catch(Exception exception) {
	        		exception.printStackTrace();
					ServiceDeskException sdException = new ServiceDeskException(exception.getMessage());
					sdException.setErrorCode(12001);
					throw sdException;
				}
			logger.log(Level.INFO,"Back in ADHandler");
			logger.log(Level.INFO,"userList.length is "+userList.length);
			if(rcUpdater != null) {
				// Gives the progress tracker the size of the initial list; managers pulled in
				// later through recursion are not part of this total.
				rcUpdater.setTotalRequestersCount(userList.length);
			}
                                
			// The mapping is read again here and only used to set the three import flags; the
			// earlier sdadProps is still the one passed to addADUsers.
			Properties propsAvailable   = mapUtil.getSDADMapping(domainName);
			String adFieldName = mapUtil.getADFieldName("site", propsAvailable);
	    	if(!mapUtil.isNullOrEmpty(adFieldName)) {
	    		officeEnabledForImport = true;
	    	}
	    	
	    	adFieldName = mapUtil.getADFieldName("department", propsAvailable);
	    	if(!mapUtil.isNullOrEmpty(adFieldName)) {
	    		deptEnabledForImport = true;
	    	}
	    	
	    	adFieldName = mapUtil.getADFieldName("MoveAssociatedAssetsTo", propsAvailable);
	    	if(rcUpdater != null) {
	    		moveAssetsAlso = rcUpdater.getMoveAssetsAlso();	
	    	}else {
	    		if(!mapUtil.isNullOrEmpty(adFieldName)) {
		    		moveAssetsAlso = true;
		    	}
	    	}
	    	
                sdUtil = ServiceDeskUtil.getInstance();
	    	// Under an MSP license the office comes from the domain's organization, so it is
	    	// looked up once here for all users.
	    	if(sdUtil.isMSPLicense()) {
	    		accountName = getSiteNameForDomain(domainName);
	    	}
	    	
                // The list is copied into a modifiable ArrayList because addADUsers removes
                // entries from it, including managers reached by recursion.
                usersList = new ArrayList(Arrays.asList(userList));
                // Always takes the head entry; addADUsers removes it on every path, and may remove
                // other entries too, which ends the loop. For example, with [alice, bob], alice
                // added and bob's update failing gives ADDED 1, FAILED 1, UPDATED 0, TOTAL 2.
                while(!usersList.isEmpty()){
                  String eachUser = usersList.get(0).toString();
                  addADUsers(domainName, serverName, eachUser, uName, userPassword, list, sdadProps, new Long(0), "sAMAccountNames");
                }
                addition_details.put("ADDED",addSuccess+"");
                addition_details.put("FAILED",addFailure+"");
                addition_details.put("UPDATED",updateSuccess+"");
                addition_details.put("TOTAL",totalEntries+"");
                String message = "Active Directory import records detail DomainName : "+ domainName+ " Added: "+addSuccess+" Updated: " + updateSuccess+ " Failure: "+addFailure+" Total: "+totalEntries;
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", message ,"", 2, 4);
			// The import time is recorded only when the run reaches this point without an
			// exception.
			updateADImportTime();
			}catch(Exception e) {
	    		logger.log(Level.SEVERE,"Error when importing.  SO RETURNING...",e);
	    		// Only ServiceDeskException reaches the caller; any other error is logged, and the
	    		// counts gathered so far are returned.
	    		if(e instanceof ServiceDeskException) {
	    			throw e;
	    		}
		}finally {
                  // Runs even when the import throws, so the suspended transaction is always given
                  // back to the caller's thread.
                  if(txn != null){
					logger.log(Level.INFO,"To resume AD Import Transaction.....");
					DataAccess.getTransactionManager().resume(txn);
				}
	    }
		return addition_details;
	}
		
	/**
	 * Imports one account. eachUser is a sAMAccountName when fieldTypename is "sAMAccountNames",
	 * or a distinguished name when it is "distinguishedName" during manager recursion. A non-zero
	 * userid is the subordinate whose reporting-to should point at this user once it exists.
	 */
	public static void addADUsers(String domainName,String serverName, String eachUser, String uName, String userPassword,ArrayList list,Properties sdadProps,Long userid,String fieldTypename) throws Exception{
    	SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();
    	WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
    	boolean isUserAlreadyAvailable = false;
    	logger.log(Level.INFO,"****************************");
		try{//For Each User
					
			logger.log(Level.INFO,"Going to Get Object : "+eachUser);
			Properties userProp = null;
			try {
				logger.log(Level.INFO,"Getting userProp value");
				// A lookup failure is written to the system log and userProp stays null, so the
				// user falls into the not-found branch below and is counted as a failure.
				userProp = wdUtil.getADUserInfo(domainName, serverName, eachUser, uName, userPassword, list, fieldTypename);
			} catch(Exception e) {
				logger.log(Level.INFO,"Error in getting userProp (NULL Object) - "+userProp);
				e.printStackTrace();
				String exceptionStr = e.toString();
				if( e instanceof ServiceDeskException ) {
					exceptionStr = "Error Code - "+((ServiceDeskException)e).getErrorCode();
				}
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Import(Native) failed :: "+eachUser, exceptionStr, 1, 4);
			}
			
			Long addeduserid = null;
			logger.log(Level.INFO,"**** Back in Java "+ eachUser);
			// Every branch below removes the entry from usersList before returning, because
			// processInformation's loop depends on that.
			if(userProp != null && !userProp.isEmpty()){

				logger.log(Level.INFO,"OUTPUT : "+eachUser+" :: "+userProp);
				String fullName    = null;
				String emailAddress  = null;
				String telephoneNumber = null;
				String mobile 		= null;
				String department 		= null;
				String title = null;
				String userName = null;
				String userPwd = null;
				String office = null;
				
				// The login name is always the lower-cased sAMAccountName, whether the user was
				// looked up by account name or by distinguished name.
				userName = userProp.get("sAMAccountName").toString().toLowerCase();
				userPwd = userName;
				
				// Falls back to the account name when there is no display name; this form is also
				// used as the CI name.
				fullName = (String)userProp.get("displayName");           //displayName
				if(fullName == null){
					fullName = userProp.get("sAMAccountName").toString();
				}
				emailAddress = (String)userProp.get(mapUtil.getADFieldName("email",sdadProps));        //emailAddress
				telephoneNumber = (String)userProp.get(mapUtil.getADFieldName("phone",sdadProps));   //telephone
				mobile = (String)userProp.get(mapUtil.getADFieldName("mobile",sdadProps));  		  //mobile
				String dateFormat = ServiceDeskUtil.getInstance().getADFieldDateFormat();
				
				/*Addition of Additional user fields into a HashMap*/
			  	HashMap<String,String> additionalFieldReturnMap = new HashMap<String, String>();
				// The mapping's keys are service desk field names and its values are AD attribute
				// names. Each key's AD value is added to the CI data map, and one failing field
				// aborts this user through the outer catch.
				if(sdadProps!=null){
					Enumeration sdadPropEnum = sdadProps.keys();
					additionalFieldReturnMap.put("CI_CI_CINAME",fullName);
					while(sdadPropEnum.hasMoreElements()){
						String key = (String)sdadPropEnum.nextElement();
						String value = userProp.getProperty(mapUtil.getADFieldName(key,sdadProps));
						try{
							CMDBUtil.getInstance().setAttributeNameAndValueInMap("COLUMNNAME", key, value, false, additionalFieldReturnMap, dateFormat);
						}catch(Exception e) {
							logger.log(Level.SEVERE,"Exception when trying to additional field name for {0}. Proceeding with next field",key);
							e.printStackTrace();
							throw e;
						}
					}
				}else {
					logger.log(Level.INFO,"SD AD Map is null. Processing only default fields in AD import");
				}
				
			   	//Dept
				if(deptEnabledForImport) {
					department = (String)userProp.get(mapUtil.getADFieldName("department",sdadProps));
				}
			   	//Departments::
			   	
				ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
				// Under an MSP license, the domain's organization name overrides any AD site
				// attribute.
				if(sdUtil.isMSPLicense()) {
			   		office = accountName;
			   	}else {
			   		if(officeEnabledForImport) {
			   			office = (String)userProp.get(mapUtil.getADFieldName("site",sdadProps));
			   		}
			   	}
		   		//Offices::
		   		
				//Title
			   	title = (String)userProp.get(mapUtil.getADFieldName("jobTitle",sdadProps));   
			   	//Title
			   	
			   	TechnicianDefForm rdf = new TechnicianDefForm();
			   	rdf.setAllCIDataHash(additionalFieldReturnMap);
			   	if(fullName!=null) {
			   		rdf.setFullName(fullName.trim());
			   		rdf.setCiName(fullName.trim());
			   	} else {
			   		rdf.setFullName("Name Not Provided");
			   	}
			   	if(emailAddress!=null) {
			   		rdf.setEmail(emailAddress.trim());
			   	}
			   	if(telephoneNumber!=null) {
			   		rdf.setPhone(telephoneNumber.trim());
			   	}
			   	if(mobile !=null) {
			   		rdf.setMobile(mobile.trim());
			   	}
				rdf.setImportFromAD(true);				
				rdf.setDataFromADImport(true);		
			   	if(title!=null) {
			   		rdf.setJobTitle(title);
			   	}
			   	rdf.setUserDomain(domainName);  
                                
                // The object GUID is the main key for matching existing users; it is always in the
                // requested attribute list.
                String objectGUID = userProp.get("objectGUID").toString();
              	boolean userUpdatedBasedOnGUID = false;
				if(userName!=null) {
					Long userId = null;
					// The user is matched first by object GUID. userUpdatedBasedOnGUID records a
					// GUID hit so that addingObjectGUIDForUser later knows how the match was made.
					if(userId == null) {
						UserAdminUtil uutil = UserAdminUtil.getInstance();
						userId = uutil.getUserIdBasedOnObjectGUID(objectGUID);
						addeduserid = userId;
					}
					if(userId != null){
						userUpdatedBasedOnGUID = true;
					}
					// Without a GUID match, the lookup falls back to email, user name and domain.
					if(userId == null) {
						userId = UserAdminUtil.getInstance().getUserIdToUpdate(emailAddress,userName,domainName);
						addeduserid = userId;
					}
					// No existing user was found, so a new requester is prepared: it gets a random
					// password and the CI type configured for "Requester", and no user or CI id.
					if(userId == null){
						rdf.setUserName(userName);
						rdf.setUserPwd(generatePassword());
						
						CSVUtil csVUtil= CSVUtil.getInstance();
						// Resolves the department within the office; both may be null here.
						rdf.setDeptName(csVUtil.getDepartmentID(department, office));
						
						Long userCITypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
				  		rdf.setCiTypeId(userCITypeId.toString());
					}else{	// UserId is not null
						// Existing user: current PO and, outside the asset build, service-request
						// approver rights are copied onto the form so the update keeps them.
						Boolean isPOApprover = POUtil.isPOApprover(userId);
						rdf.setCanApprovePO(isPOApprover);
                                                if(!isAssetExplorer){
                                                    Boolean isSerReqApprover = sdpBridge.isServiceApprover(userId);
                                                    rdf.setCanApproveSR(isSerReqApprover);
                                                }
		                        
						isUserAlreadyAvailable = true;
						rdf.setUserName(userName);
						rdf.setUserID(userId.toString());
						Long userCiId = CMDBUtil.getInstance().getCIIDForUser(userId);
						Long userCITypeId = CMDBUtil.getInstance().getCITypeId(userCiId);
				  		rdf.setCiId(userCiId.toString());
				  		rdf.setCiTypeId(userCITypeId.toString());
				  		rdf.setMoveAssetsAlso(moveAssetsAlso);
				  		
				  		// The user's current site name is looked up so it can stand in when AD
				  		// gives no usable office.
				  		Long userPreSiteID = sdUtil.getRequesterSite(userId);
	                    String userPreSite = (String)sdUtil.getAllSite().get(userPreSiteID);
				  		
				  		String userPreDept = sdUtil.getUserDeptName(userId);
				  		// An empty AD department keeps the user's current department instead of
				  		// clearing it.
				  		if( department == null && userPreDept != null && !userPreDept.equals("") ) {
				  			department = userPreDept;
				  		}
				  		
				  		// The department is recalculated only when there is an office or a
				  		// department. The AD office is used unless it is empty or "-1"; otherwise
				  		// the user's current site is used.
				  		if( office != null || department != null ) {
							if(office != null && !office.equals("") && !office.equals("-1")){ //office field is enabled and office field is mapped
								CSVUtil csVUtil= CSVUtil.getInstance();
								rdf.setDeptName(csVUtil.getDepartmentID(department, office));
							} else { //if there is no office field from AD, take existing site of the user
								CSVUtil csVUtil= CSVUtil.getInstance();
								rdf.setDeptName(csVUtil.getDepartmentID(department, userPreSite));
							}
				  		 }
				  		 
					}     
			   	}
				// Adds the new user as a CI. The new USER_ID is taken from the first AaaUser row
				// of the returned DataObject.
				if(!isUserAlreadyAvailable){
					try{
						DataObject dObject = (CMDBUtil.getInstance()).handleAddCI(rdf); 
						Long userID = (Long)dObject.getFirstRow("AaaUser").get("USER_ID");
						addeduserid = userID;
						addSuccess++;
						// Progress is reported only for names still in the work list; the
						// distinguished-name form is checked too, because recursion passes a DN as
						// eachUser.
						if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
							rcUpdater.upDateAddedRequestersCount(userName);
						}
						
						// When this notification is on, the new requester is mailed the generated
						// password along with the login name.
						if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")){	
							String email = rdf.getEmail();
							String userName1 = rdf.getUserName();
							String userPwd1 = rdf.getUserPwd();
							String fullName1 = rdf.getFullName();
							HashMap ht = new HashMap();
							ht.put("userID",userID);
							ht.put("email",email);
							ht.put("userName",userName1);  
							ht.put("userPwd",userPwd1);  
							ht.put("fullName",fullName1);
							NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht, dObject);
						}
					}
					catch(Exception ettn){
						// A failed add is counted, the current transaction is rolled back, and the
						// user's entry is still removed further down.
						logger.log(Level.INFO,"Error in Importing User (ADD) - "+userName+".  Continuing");
						ettn.printStackTrace();
						addFailure++;
		    			
		    			ServiceDeskUtil.getInstance().rollback("Exception in rollback while adding AD users");
		    			if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
							rcUpdater.upDateFailedRequestersCount(userName);
						}
					}
				}
				else {
					try {
						logger.log( Level.INFO,"Current transaction statusssssss "+ResourcesUtil.getInstance().getUserTransaction().getStatus());
					    // History rows are built from the form before the update so that changed
					    // CI fields can be recorded afterwards.
					    if(rdf.getCiId()!=null)
                     	CMDBUtil.getInstance().constructDOForCIhistoryInfo(rdf,Long.valueOf(rdf.getCiId()));
                        // The asset build updates CI details directly with logging turned off;
                        // other builds save through the bridge as an "SDUser".
                        if(isAssetExplorer){
                        	rdf.setIsLog(false);
						CMDBUtil.getInstance().updateCIDetails(rdf);
                        }
                        else{
                            sdpBridge.saveUserDetails(rdf, "SDUser", domainName);
                        }
                        DataObject ciHisDetailsDO = rdf.getCiHisDetailsDO();
                        if(ciHisDetailsDO!=null) {
                    		// History is added only when both history tables have rows, so an
                    		// update that changed nothing writes no history.
                    		if(!ciHisDetailsDO.isEmpty()&&ciHisDetailsDO.containsTable("CIHistory")&& ciHisDetailsDO.containsTable("CIHistoryDetails")) {
                    			  ResourcesUtil.getInstance().add(ciHisDetailsDO);
                    		  }
                    	}
                        updateSuccess++;
						if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
							rcUpdater.upDateOverWrittenRequestersCount(userName);
						}
					} catch ( Exception epn ) {
						// A failed update is counted as a failure. It is removed from the list
						// here and again below; removing an entry that is already gone changes
						// nothing.
						logger.log(Level.INFO,"Error in Importing User (UPDATE) - "+userName+". Continuing");
						epn.printStackTrace();
						addFailure++;
						if(rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
							rcUpdater.upDateFailedRequestersCount(userName);
						}
                        if (fieldTypename.equals("distinguishedName")) {
                            usersList.remove(userProp.get("sAMAccountName").toString());
                        } else {
                            usersList.remove(eachUser);
                        }
					}
				}
		
			    // Counts every user whose attributes were read, including failed adds and updates;
			    // users never found are counted in the else branch.
			    totalEntries++;
	     		try{
	     			// During manager recursion, userid is the subordinate. Once the manager has an
	     			// id, the subordinate is set to report to it.
	     			if(userid.longValue() != 0 && addeduserid != null){
	     				UserAdminUtil.getInstance().assignReportingToField(userid, addeduserid);
	     			}
                    String disN = userProp.get("distinguishedName").toString();
                    if(objectGUID != null && userProp.get("distinguishedName") != null){
                        UserAdminUtil.getInstance().addingObjectGUIDForUser(addeduserid,objectGUID,disN,userUpdatedBasedOnGUID);
                    }
                    // With a distinguished name, the entry is removed under its sAMAccountName, so
                    // a manager that was also selected is not imported a second time.
                    if (fieldTypename.equals("distinguishedName")) {
                        usersList.remove(userProp.get("sAMAccountName").toString());
                    } else {
                        usersList.remove(eachUser);
                    }

                    // Reporting-to is handled only when AD returned a manager and the mapping has
                    // a "reportingTo" key. A user who is their own manager reports to themselves.
                    if(userProp.get("manager") != null && sdadProps.get("reportingTo") != null){

						if (userProp.get("manager").equals(userProp.get("distinguishedName"))) {
                            UserAdminUtil.getInstance().assignReportingToField(addeduserid, addeduserid);
                        } else {
                            String managerDisN = (String) userProp.get("manager");
                            boolean isManagerAssigned = true;
                            // A false result means the manager could not be assigned from existing
                            // users. The manager is then imported by DN with this user's id, and
                            // the reporting link is made inside that call.
                            isManagerAssigned = UserAdminUtil.getInstance().checkAndAssignReportingTo(managerDisN, addeduserid);
                            if(!isManagerAssigned){
                                String fieldType = "distinguishedName";
                                addADUsers(domainName, serverName, managerDisN, uName, userPassword, list, sdadProps, addeduserid, fieldType);
                            }
                        }
                    }
                    
                }catch(Exception e){
                    // A failure here does not change the counts, since the add or update has
                    // already been counted; the entry is still removed so the loop moves on.
                    logger.log(Level.INFO,"Error while adding the manager property. "+eachUser);
                    e.printStackTrace();
                    if (fieldTypename.equals("distinguishedName")) {
                        usersList.remove(userProp.get("sAMAccountName").toString());
                    } else {
                        usersList.remove(eachUser);
                    }
            }
			}
			else {
				// Covers both lookup errors and accounts returning no attributes: one failure and
				// one entry are counted.
				logger.log(Level.INFO,"Error in Importing User (NULL Object) - "+eachUser);
				addFailure++;
				totalEntries++;
				if( rcUpdater != null && usersList.contains(eachUser)) {
					rcUpdater.upDateFailedRequestersCount(eachUser);
				}
                usersList.remove(eachUser);
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Does not exits in AD:: "+eachUser, "Native Failed", 1, 4);
			}

	    }
	    catch( Exception eachUserEx )
	    {
	    		// Catches errors such as a failing mapped field. It counts a failure but does not
	    		// add to the total, then removes the entry.
	    		logger.log(Level.SEVERE,"Exception While Importing User Details : {0}", eachUser);
	    		eachUserEx.printStackTrace();
		    	addFailure++;
	    		if(rcUpdater != null && usersList.contains(eachUser)) {
					rcUpdater.upDateFailedRequestersCount(eachUser);
				}
                usersList.remove(eachUser);
	    		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Import failed :: "+eachUser, eachUserEx.toString(), 1, 4);
	    }
    } 

    /**
     * Produces a random 130-bit number in base 32, which is at most 26 characters, since each
     * digit carries 5 bits (130 / 5 = 26).
     */
    private static String generatePassword() {
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * Stores the current epoch milliseconds as text in the GlobalConfig row for AD_User_Import and
     * Last_Import. The row is updated if present, otherwise inserted; errors are only logged.
     */
    public static void updateADImportTime() {
        try{
            Criteria crit1 = new Criteria( Column.getColumn("GlobalConfig","CATEGORY"),"AD_User_Import",0);
            Criteria crit2 = new Criteria( Column.getColumn("GlobalConfig","PARAMETER"),"Last_Import",0);
            Criteria criteria = crit1.and(crit2);
            DataObject importDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
            Long currentTime = System.currentTimeMillis();
            if(!importDO.isEmpty()&&importDO.containsTable("GlobalConfig")) {
                Row row = importDO.getFirstRow("GlobalConfig");
                row.set("PARAMVALUE", currentTime+"");
                importDO.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(importDO);
            } else {
                DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row r1 = new Row("GlobalConfig");
                r1.set("CATEGORY","AD_User_Import");
                r1.set("PARAMETER","Last_Import");
                r1.set("PARAMVALUE", currentTime+"");
                newDO.addRow(r1);
                ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);
            }
        } catch(Exception e) {
            logger.log(Level.INFO,"!!! Exception while updating Last Ad Info "+e.getMessage());
            e.printStackTrace();
        }
    }
	
    /**
     * Returns the NAME of the organization linked to the domain through DomainAccountMapping, or
     * null when no organization row comes back.
     */
    public static String getSiteNameForDomain(String domainName) throws Exception{
	    		
	    	if(domainName == null) {
	    		domainName = "-";
	    	}
	    	
	    	String siteName = null;
	    	
	    	// DomainInfo is joined to DomainAccountMapping on DOMAINID, then to SDOrganization
	    	// where ACCOUNTID equals ORG_ID, and filtered by domain name.
	    	SelectQuery sq = new SelectQueryImpl(Table.getTable("DomainInfo"));
	    	sq.addSelectColumn(Column.getColumn("DomainInfo", "*"));
			sq.addSelectColumn(Column.getColumn("DomainAccountMapping", "*"));
			Join domainAccountMapping = new Join("DomainInfo", "DomainAccountMapping", new String[]{"DOMAINID"}, new String[]{"DOMAINID"}, 2);
			
			String[] baseColumns = {"ACCOUNTID"};
			String[] refColumns = {"ORG_ID"};
			
			Join join = new Join("DomainAccountMapping", "SDOrganization", baseColumns, refColumns, 1);
			sq.addJoin(domainAccountMapping);
			sq.addJoin(join);
			sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
			
			// Adding criteria to the select query
			Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName,0);
			sq.setCriteria(c);
			
			DataObject dObject = DataAccessUtil.getInstance().get(sq); 
			// Only the first organization row is used when the domain maps to several.
			if( dObject.containsTable("SDOrganization"))
			{
				Row row = dObject.getFirstRow("SDOrganization");
				siteName = (String)row.get("NAME");
			}
			return siteName;
	}
}
