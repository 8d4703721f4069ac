/*
 * Imports directory user accounts from a domain server into the service desk as requesters and
 * reports counts. processInformation pings the server, asks OUHandler for the account names in the
 * chosen OUs, then fetches each account's attributes through WorkStationDiscoverUtil and fills a
 * RequesterDefForm. It then either adds a new user with a random password or updates the user
 * whose login name already exists. Progress is pushed to the RequestersCountUpdater as each
 * account finishes, and a Hashtable of totals is returned at the end. Departments named in the
 * directory are created on demand.
 */
package com.adventnet.sym.adsm.common.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.RequestersCountUpdater;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Imports Active Directory users as requesters.
 * 
 */
public class ADHandler extends Thread {
	
	private static ADHandler adHandler = null;
	
	/** Set true for Asset Explorer users */
	private static boolean isAssetExplorer = true;
	
	/**
	 * One shared strong random source for all generated passwords.
	 */
	private static final SecureRandom passwordRandom = new SecureRandom();
	
	/**
	 * Draws 130 random bits and writes them in base 32, five bits per digit, so the password is at
	 * most 26 characters (fewer when leading bits are zero).
	 */
	private static String generatePassword() {
		return new BigInteger(130, passwordRandom).toString(32);
	}
	
	/**
	 * The server must answer a ping, otherwise a ServiceDeskException with code 12501 is thrown
	 * before any user is read. Failures of the ping itself or of the user listing become code
	 * 12001, while a ServiceDeskException from the listing is rethrown unchanged. After that,
	 * per-user errors never stop the loop.
	 */
	public static Hashtable processInformation(String serverName, String domainName, String uName, String userPassword, String[] selectedOUs,RequestersCountUpdater rcUpdater) throws Exception {
		ArrayList list = new ArrayList();
		
		// Attribute names requested for every account; the same keys are read back from the
		// returned Properties.
		list.add("displayName");
		list.add("mail");
		list.add("telephoneNumber");
		list.add("mobile");
		list.add("department");
		list.add("title");
		list.add("sAMAccountName");
		Hashtable addition_details = new Hashtable();
		int addSuccess=0;
		int addFailure=0;
		int updateSuccess=0;
		int totalEntries=0;
		
		System.out.println("Values passed to WorkStationDiscoverUtil");
		System.out.println("serverName : " + serverName);
		System.out.println("domainName : " + domainName);
		System.out.println("userName : " + uName);
		
		boolean isPingable = false;
		
		try {
			IpUtil ipu = new IpUtil();
			isPingable = ipu.ping(serverName);
		}
		catch(Exception ecp) {
			ecp.printStackTrace();
			ServiceDeskException sdException = new ServiceDeskException(ecp.getMessage());
			sdException.setErrorCode(12001);
			throw sdException;
		}
		
		if(!isPingable) {
			ServiceDeskException sdException = new ServiceDeskException(serverName+" Not Pingable.");
			sdException.setErrorCode(12501);
			throw sdException;
		}
		
		//Get the AD users list
		String[] userList = null;
		
		try{
			System.out.println("Going to get UserList : "+domainName);			
			// The same fixed last-import time string is passed on every run.
			String lastImportTime = "19700101000000";
			OUHandler ouHandler = new OUHandler();
			userList = ouHandler.getADUsers(serverName,domainName,uName,userPassword,selectedOUs,lastImportTime);
		}
		catch(ServiceDeskException sdexcep){
			sdexcep.printStackTrace();
			throw sdexcep;
		}
		catch(Exception exception){ // except and throw
			exception.printStackTrace();
                        ServiceDeskException sdException = new ServiceDeskException(exception.getMessage());
                        sdException.setErrorCode(12001);
			throw sdException;
		}
		System.out.println("Back in ADHandler");
		System.out.println("userList.length is "+userList.length);
		// The total is set before any user is processed so the updater can report progress against
		// it.
		rcUpdater.setTotalRequestersCount(userList.length);
		WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
		
		//Call the Util for get details for each user list.
		for (int p=0; p< userList.length; p++){
			boolean isUserAlreadyAvailable = false;
			System.out.println("****************************");

			String eachUser = userList[p];
			System.out.println("Going to Get Object : "+eachUser);
			
			// A null result counts as a failure and is left out of TOTAL.
			Properties userProp = wdUtil.getADUserInfo(domainName,serverName,eachUser,uName,userPassword,list);
			System.out.println("**** Back in Java "+eachUser);
			if (userProp != null) {
				// Collecting user information
				System.out.println("OUTPUT : "+eachUser+" :: "+userProp);
				String fullName = null;
				String emailAddress = null;
				String telephoneNumber = null;
				String mobile = null;
				String department = null;
				String title = null;
				String userName = null;
				String userPwd = null;
				
				userName = eachUser.toLowerCase();
				userPwd = eachUser.toLowerCase();
				fullName = (String) userProp.get("displayName");
				// Without a display name, the account name becomes the full name.
				if(fullName==null) {
					fullName = eachUser;
				}
				emailAddress = (String) userProp.get("mail");
				telephoneNumber = (String) userProp.get("telephoneNumber");
				mobile = (String) userProp.get("mobile");
				department = (String) userProp.get("department");
				title = (String) userProp.get("title");
				
				RequesterDefForm rdf = new RequesterDefForm();
				
				if (fullName != null) {
					rdf.setFullName(fullName);
				}else {
					rdf.setFullName("Name Not Provided");
				}
				
				if (emailAddress != null) {
					rdf.setEmail(emailAddress);
				}
				if (telephoneNumber != null) {
					rdf.setPhone(telephoneNumber);
				}
				if (mobile != null) {
					rdf.setMobile(mobile);
				}
				// The department is looked up by name; if it is missing it is inserted and read
				// again, so the form gets the numeric id as text, e.g. "12". If the insert or
				// re-read fails, or no department is given, the form gets "None".
				if (department != null) {
					System.out.println("Department name is given");
					
					Criteria deptCriteria = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),department,0);
					
					Long deptId = (Long)DBUtilities.getInstance().getResultObject("DepartmentDefinition",deptCriteria,"DEPTID");
					if (deptId==null) {
						System.out.println("Department not available...");
						
						Hashtable deptProps = new Hashtable();
						deptProps.put("DEPTNAME",department);

						boolean deptAdded = false;
						try {
							System.out.println("Trying to add department");
							
							deptAdded = DBUtilities.getInstance().insertRecord("DepartmentDefinition",deptProps);
						}
						catch(Exception epn) {
							epn.printStackTrace();
							System.out.println("Error in adding department");
						}
						
						if(deptAdded) {
							System.out.println("Department successfully added...");
							
							deptId = (Long)DBUtilities.getInstance().getResultObject("DepartmentDefinition",deptCriteria,"DEPTID");
						}
						else {
							System.out.println("Error adding department : "+department);
						}
					}
					
					if(deptId==null) {
						rdf.setDeptName("None");
					}
					else {
						rdf.setDeptName(deptId+"");
					}
				}
				else {
					System.out.println("Department name is left empty");
					rdf.setDeptName("None");
				}
				if (title != null) {
					rdf.setJobTitle(title);
				}
				
				//Check the AaaLogin for Duplicate Users
				if (userName != null) {
					// An existing AaaLogin row with this name switches the account to update mode
					// with that user id and no new password; otherwise the form gets a fresh
					// random password.
					Criteria loginCriteria = new Criteria(new Column("AaaLogin","NAME"),userName,0,false);
					Long userId = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",loginCriteria,"USER_ID");
					if(userId==null) {
						rdf.setUserName(userName);
						rdf.setUserPwd(generatePassword());
					}
					else {
						isUserAlreadyAvailable = true;
						rdf.setUserName(userName);
						rdf.setUserID(userId+"");
					}
				}
				
                                
				if(isUserAlreadyAvailable==false) {
					try{
						DataObject dObject= UserAdminUtil.getInstance().addUserDetails(rdf,"SDUser",isAssetExplorer);
						addSuccess++;
						rcUpdater.upDateAddedRequestersCount(userName);
						// Mail is sent in its own try, so a mail failure is only logged and the
						// user still counts as added.
						try{
						if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")){
							// The new user id is taken from the first AaaUser row of the
							// DataObject the add returned, and the mail carries the generated
							// password as plain text.
							Long userID=(Long)dObject.getFirstRow("AaaUser").get("USER_ID");
							String requesterEmail=rdf.getEmail();
							String requesterUserName=rdf.getUserName();
							String requesterPwd=rdf.getUserPwd();
							String requesterFullName=rdf.getFullName();
							HashMap mailParams=new HashMap();
							mailParams.put("userID",userID);
							mailParams.put("email",requesterEmail);
							mailParams.put("userName",requesterUserName);
							mailParams.put("userPwd",requesterPwd);
							mailParams.put("fullName",requesterFullName);
                                                	NotificationStringParser.getInstance().mailRequesterOnLoginInfo(mailParams);
							}
						}catch(Exception mailEx){
							System.out.println("Error in sending login info mail - "+userName);
							mailEx.printStackTrace();
						}
					}
					catch(Exception ettn) {
						System.out.println("Error in Importing User (ADD) - "+userName+".  Continuing");
						ettn.printStackTrace();
						addFailure++;
						rcUpdater.upDateFailedRequestersCount(userName);
					}
				}
				else {
					try{
						UserAdminUtil.getInstance().saveUserDetails(rdf,"SDUser");
						updateSuccess++;
						rcUpdater.upDateOverWrittenRequestersCount(userName);
					}
					catch(Exception epn) {
						System.out.println("Error in Importing User (UPDATE) - "+userName+". Continuing");
						epn.printStackTrace();
						// A failed update is counted under FAILED, the same as a failed add.
						addFailure++;
						rcUpdater.upDateFailedRequestersCount(userName);
					}
				}
				
				// Counts every account whose attributes were fetched, whatever the add or update
				// outcome.
				totalEntries++;
			}
			else {
				System.out.println("Error in Importing User (NULL Object) - "+eachUser);
				addFailure++;
				rcUpdater.upDateFailedRequestersCount(eachUser);
			}
		}

		// Counts are stored as strings. Example: 10 accounts, 2 with no attributes, 5 added, 2
		// updated and 1 failed add give ADDED 5, FAILED 3, UPDATED 2, TOTAL 8.
		addition_details.put("ADDED",addSuccess+"");
		addition_details.put("FAILED",addFailure+"");
		addition_details.put("UPDATED",updateSuccess+"");
		addition_details.put("TOTAL",totalEntries+"");
		return addition_details;
	}//end of processInformation method
}
