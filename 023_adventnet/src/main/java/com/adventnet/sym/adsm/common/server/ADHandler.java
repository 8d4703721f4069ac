/*
 * Imports Active Directory users as help desk requesters. processInformation first pings the
 * domain controller and fetches the domain's user names. For each name it asks the native library
 * for that user's attribute groups and maps them onto a RequesterDefForm. It then creates a
 * missing department and either adds the user or updates an existing login with the same name.
 * Per-user progress goes to the supplied RequestersCountUpdater, and the method returns the
 * totals.
 */
package com.adventnet.sym.adsm.common.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.RequestersCountUpdater;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

public class ADHandler extends Thread {
    private static ADHandler adHandler = null;
    private static Logger nativeLogger = Logger.getLogger("ADSMLogger");
    private static final String LIBRARY_NAME = "ADSMSecurity";
    static {
        // Runs once at class load. If the library cannot be found, loading the class fails with
        // UnsatisfiedLinkError before any native call can run.
        System.loadLibrary( LIBRARY_NAME );
    }
 static private synchronized native Properties GetUserObjectForNTFormat( Properties prop, String ntformatName, ArrayList attrgroups );
 /**
  * Throws ServiceDeskException with code 12001 when the ping or the user listing fails with
  * another exception, and code 12501 when the server does not answer the ping. A
  * ServiceDeskException from the listing is rethrown unchanged. Errors for a single user are
  * caught, so the import continues.
  */
 public static Hashtable processInformation(String serverName,String domainName,String uName,String userPassword,RequestersCountUpdater rcUpdater) throws Exception
 {
  // The same credentials and domain properties go to every native lookup in the loop.
  Properties prop = new Properties ();
  Hashtable addition_details=new Hashtable();
  prop.put( "DOMAIN_NAME" , domainName );
  prop.put( "DOMAIN_CONTROLLER_NAME" , serverName );
  prop.put( "USER_NAME" , uName ); 
  prop.put( "PASSWORD" , userPassword ); 
  prop.put( "IS_LOCAL_DOMAIN" , "false" ); 
  prop.put( "IS_AUTHENTICATION_REQUIRED" , "true" ); 
  prop.put( "ROOT_DOMAIN_NAMING_CONTEXT" , "" ); 
  prop.put( "SCHEMA_NAMING_CONTEXT" , "" ); 
  prop.put( "CONFIGURATION_NAMING_CONTEXT" , "" ); 
  // Groups asked of the native lookup; the loop reads General, Telephones and Organization.
  ArrayList list = new ArrayList();
  list.add("General");
  list.add("Address");
  list.add("Account");
  list.add("Profile");
  list.add("Telephones");
  list.add("Organization");
  list.add("Groups");
  // FAILED counts null lookups, failed adds and failed updates alike, while TOTAL counts only
  // users whose lookup returned data. With 5 users, one null lookup, 3 adds and 1 failed update,
  // the result is ADDED 3, FAILED 2, UPDATED 0, TOTAL 4.
  int addSuccess=0;
  int addFailure=0;
  int updateSuccess=0;
  int totalEntries=0;
  System.out.println("Values passed to WorkStationDiscoverUtil");
  System.out.println("serverName : "+ serverName);
  System.out.println("domainName : "+ domainName);
  System.out.println("userName : "+ uName);
  boolean isPingable = false;
  ServiceDeskException sdException = null;
  try {
	  IpUtil ipu = new IpUtil();
	  isPingable = ipu.ping(serverName);
  } catch(Exception ecp) {
	  ecp.printStackTrace();
	  sdException = new ServiceDeskException(ecp.getMessage());
	  sdException.setErrorCode(12001);
	  throw sdException;
  }
  if(!isPingable) {
     sdException = new ServiceDeskException(serverName+" Not Pingable.");
	 sdException.setErrorCode(12501);
     throw sdException;
  }
  String[] userList = null;
  try{
  		System.out.println("Going to get UserList : "+domainName);
  		userList = WorkStationDiscoverUtil.getInstance().getADUsers(serverName,domainName,uName,userPassword);
  } catch(ServiceDeskException sdexcep) {
		  sdexcep.printStackTrace();
	  throw sdexcep;
  } catch(Exception exception) {
		  exception.printStackTrace();
		  sdException = new ServiceDeskException(exception.getMessage());
		  sdException.setErrorCode(12001);
		  throw sdException;
  }
  //Returns just the list  
  System.out.println("Back in ADHandler");
  System.out.println("userList.length is "+userList.length);
  rcUpdater.setTotalRequestersCount(userList.length);
  String eachUser = null;
  for(int p=0;p<userList.length;p++){
  	boolean isUserAlreadyAvailable=false;
  	System.out.println("****************************");
  	eachUser = (String)userList[p];
  	System.out.println("Going to Get Object : "+eachUser);
  	// The name is in NT format: domain "CORP" and user "jdoe" give CORP\jdoe, since the Java
  	// literal is one backslash.
  	Properties pr = GetUserObjectForNTFormat( prop , domainName+"\\"+eachUser , list );
	System.out.println("**** Back in Java "+eachUser);
  	if ( pr != null) {
  	  System.out.println("OUTPUT : "+eachUser +" :: "+pr);
		  String fullName = null;
		  String emailAddress = null;
		  String telephoneNumber = null ;
		  String mobile = null;
		  String department = null;
		  String title = null;
		  String userName = null;
		  String userPwd = null;
		  userName = eachUser;
		  userPwd = eachUser;
		  Properties genProps = ((Properties)pr.get("General"));
		  //General
		  if(genProps!=null){
				  fullName = (String)genProps.get("fullName");
				  System.out.println("Name is : "+fullName);
				  // Falls back to the login name when the directory gives no full name, as the
				  // missing-General branch below also does.
				  if(fullName==null){
					  fullName = eachUser;
				  }
				  emailAddress = (String)genProps.get("emailAddress");
				  System.out.println("Email is : "+emailAddress);
				  telephoneNumber = (String)genProps.get("telephoneNumber");
				  System.out.println("Phone is : "+telephoneNumber);
		  } else {
			  fullName = eachUser;
		  }
		  //Telephones
		  Properties teleProps = ((Properties)pr.get("Telephones"));
		  if(teleProps!=null){
				  mobile = (String)teleProps.get("mobile");
				  System.out.println("Mobile is : "+mobile);
		  }
		
		  //Organization
		  Properties orgProps = ((Properties)pr.get("Organization"));
		  if(orgProps!=null){
				  department = (String)orgProps.get("department");
				  System.out.println("Department is : "+department);
				  title = (String)orgProps.get("title");
				  System.out.println("Title is : "+title);
		  }
		  
		  //Account Properties
		  Properties accProps = ((Properties)pr.get("Account"));
		  
		  RequesterDefForm rdf = new RequesterDefForm();
		  if(fullName!=null){
			   rdf.setFullName(fullName);
		  } else {
			   rdf.setFullName("Name Not Provided");
		  }
		  if(emailAddress!=null){
			   rdf.setEmail(emailAddress);
		  }
		  if(telephoneNumber!=null){
			   rdf.setPhone(telephoneNumber);
		  }
		  if(mobile!=null){
			   rdf.setMobile(mobile);
		  }
		  if(department!=null){
			  System.out.println("Department name is given");
			  // Looks up the department id by name and, when none exists, inserts the name and
			  // queries again. The form gets the id as text, or "None" when no id results.
			  Criteria c1 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),department,0);
			  Integer deptId = (Integer)DBUtilities.getInstance().getResultObject("DepartmentDefinition",c1,"DEPTID");
			  if(deptId==null){ 
			  	//add that department
			  	System.out.println("Department not available...");
			  	Hashtable ht1 = new Hashtable();
			    ht1.put("DEPTNAME",department);
			  	boolean deptAdded = false;
				try
				{
			  		System.out.println("Trying to add department");
					deptAdded  = DBUtilities.getInstance().insertRecord("DepartmentDefinition",ht1);
				} catch(Exception epn) { 
					epn.printStackTrace();
					System.out.println("Error in adding department"); 
				}
				if(deptAdded){
			  		System.out.println("Department successfully added...");
					deptId = (Integer)DBUtilities.getInstance().getResultObject("DepartmentDefinition",c1,"DEPTID");
				} else {
			  		System.out.println("Error adding department : "+department);
				}
			  }
			  if(deptId==null){
				  rdf.setDeptName("None");
			  } else {
				  rdf.setDeptName(deptId+"");
			  }
		  } else {
			  System.out.println("Department name is left empty");
			  rdf.setDeptName("None");
		  }
		  if(title!=null){
			rdf.setJobTitle(title);
		  }
		  if(userName!=null){
		  	  Criteria c2 = new Criteria(new Column("AaaLogin","NAME"),userName,0,false);
			  // An existing login with this name turns the step into an update of that user id.
			  // Otherwise the user is added with this login name and a random password.
			  Long userId = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",c2,"USER_ID");
			  if(userId==null){
			  	  rdf.setUserName(userName);
		          rdf.setUserPwd(randomPassword());
			  } else {
			  	  isUserAlreadyAvailable=true;
				  rdf.setUserID(userId+"");
			  }
		  }
		  if(!isUserAlreadyAvailable){
			  try {
			  	UserAdminUtil.getInstance().addUserDetails(rdf,"SDUser");
				addSuccess=addSuccess+1;
				rcUpdater.upDateAddedRequestersCount(userName);
			  } catch(Exception ettn){
				  System.out.println("Error in Importing User (ADD) - "+userName+".  Continuing");
				  ettn.printStackTrace();
				  addFailure=addFailure+1;
				  rcUpdater.upDateFailedRequestersCount(userName);
			  }
		  } else {
			  try {
			  	UserAdminUtil.getInstance().saveUserDetails(rdf,"SDUser");
				updateSuccess=updateSuccess+1;
				rcUpdater.upDateOverWrittenRequestersCount(userName);
			  } catch(Exception epn){
				  System.out.println("Error in Importing User (UPDATE) - "+userName+". Continuing");
				  epn.printStackTrace();
				  addFailure=addFailure+1;
				  rcUpdater.upDateFailedRequestersCount(userName);
			  }
		  }
		  totalEntries=totalEntries+1;
	   } else {
	      System.out.println("Error in Importing User (NULL Object) - "+eachUser);
		  addFailure=addFailure+1;
		  rcUpdater.upDateFailedRequestersCount(eachUser);
	   }
	 } //End of for loop running over the usernames 
	addition_details.put("ADDED", addSuccess+"");
	addition_details.put("FAILED",addFailure+"");
	addition_details.put("UPDATED",updateSuccess+"");
	addition_details.put("TOTAL",totalEntries+"");
  return addition_details;
 }
 /**
  * Draws 18 random bytes (144 bits) and writes them as a non-negative base-36 number in digits and
  * lowercase letters. With no zero padding, the result has at most 28 characters and is shorter
  * when the leading bytes are small.
  */
 private static String randomPassword() {
  byte[] bytes = new byte[18];
  new SecureRandom().nextBytes(bytes);
  return new BigInteger(1, bytes).toString(36);
 }
}
