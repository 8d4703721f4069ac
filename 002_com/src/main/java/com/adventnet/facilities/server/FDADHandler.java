/*
 * Imports directory users as requester accounts and reports progress to a RequestersCountUpdater.
 * processInformation first pings the server and fetches the account names in the selected OUs. For
 * each name it reads a fixed set of attributes, resolves or creates the department, and then adds
 * a new user with a generated password or updates the existing login of that name. addSiteInfo and
 * getDefaultSiteInfo supply the site ID when a new department has to be created. The method
 * returns ADDED, FAILED, UPDATED and TOTAL counts as strings in a Hashtable.
 */
package com.adventnet.facilities.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.RequestersCountUpdater;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

public class FDADHandler extends Thread
{
	private static FDADHandler adHandler = null;
	/**
	 * Passed unchanged to addUserDetailsfromad for each new user.
	 */
	private static boolean isAssetExplorer = true;
	/**
	 * Shared static reference, assigned by addSiteInfo each time it runs.
	 */
	private static PersistenceRemote persistenceRemote = null;
	private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
	/**
	 * The 57-character alphabet leaves out look-alike characters such as I, O, l, 0 and 1.
	 */
	private static final char[] PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789".toCharArray();//No I18N

	/**
	 * Builds a 12-character password, each character drawn uniformly from the alphabet by
	 * SecureRandom.nextInt with the alphabet length as bound.
	 */
	private static String generatePassword()
	{
		char[] pwd = new char[12];
		for(int i = 0; i < pwd.length; i++)
		{
			pwd[i] = PASSWORD_CHARS[PASSWORD_RANDOM.nextInt(PASSWORD_CHARS.length)];
		}
		return new String(pwd);
	}

	public static Hashtable processInformation(String serverName,String domainName,String uName,String userPassword,String[] selectedOUs,RequestersCountUpdater rcUpdater) throws Exception{
		// These attribute names are requested for every user and read back by the same keys below.
		ArrayList list = new ArrayList();
		list.add("displayName");//No I18N
		list.add("mail");//No I18N
		list.add("telephoneNumber");//No I18N
		list.add("mobile");//No I18N
		list.add("department");//No I18N
		list.add("title");//No I18N
		list.add("sAMAccountName");//No I18N
		String eachUser = null;
		Hashtable addition_details = new Hashtable();

		int addSuccess = 0;
		int addFailure = 0;
		int updateSuccess = 0;


		int totalEntries = 0;
		
		System.out.println("Values passed to WorkStationDiscoverUtil");//No I18N
		System.out.println("serverName : "+serverName);//No I18N
		System.out.println("domainName : "+domainName);//No I18N
		System.out.println("userName : "+uName);//No I18N
		
		boolean isPingable = false;
		// A ping exception is wrapped with error code 12001, while a host that does not answer
		// gets code 12501, so callers can tell the two apart.
		try
		{
			IpUtil ipu = new IpUtil();
			isPingable = ipu.ping(serverName);
		}catch(Exception ecp)
		{
			if(true)
			{
				ecp.printStackTrace();
			}
			ServiceDeskException sdException = new ServiceDeskException(ecp.getMessage());
			sdException.setErrorCode(12001);
			throw sdException;
		}
		if(!isPingable)
		{
			ServiceDeskException sdException = new ServiceDeskException(serverName+" Not Pingable.");//No I18N
			sdException.setErrorCode(12501);
			throw sdException;
		}

		String[] userList = null;
		
		try
		{
			System.out.println("Going to get UserList : "+domainName);//No I18N
			String lastImportTime = "19700101000000";//No I18N
			OUHandler ouHandler = new OUHandler();
			userList = ouHandler.getADUsers(serverName,domainName,uName,userPassword,selectedOUs,lastImportTime);
		}catch(ServiceDeskException sdexcep)
		{
			if(true)
			{
				sdexcep.printStackTrace();
			}
			throw sdexcep;
		}catch(Exception exception)
		{
			if(true)
			{
				exception.printStackTrace();
			}
			ServiceDeskException sdException = new ServiceDeskException(exception.getMessage());
			sdException.setErrorCode(12001);
			throw sdException;
		}
		System.out.println("Back in ADHandler");//No I18N
		System.out.println("userList.length is "+userList.length);//No I18N
		// The total is reported before the loop so progress can be measured against it.
		rcUpdater.setTotalRequestersCount(userList.length);
		WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
		for(int p = 0; p < userList.length; p++)
		{
			boolean isUserAlreadyAvailable = false;
			System.out.println("****************************");//No I18N
			eachUser = userList[p];
			System.out.println("Going to Get Object : "+eachUser);//No I18N
			Properties userProp = wdUtil.getADUserInfo(domainName,serverName,eachUser,uName,userPassword,list);
			System.out.println("**** Back in Java "+eachUser);//No I18N
			// A user whose attributes cannot be read counts as failed and is skipped before
			// totalEntries grows, so TOTAL covers only users that were read; e.g. 10 names with 2
			// unreadable give TOTAL 8, and those 2 are included in FAILED.
			if(userProp != null)
			{
				System.out.println("OUTPUT : "+eachUser+" :: "+userProp);//No I18N
			}
			else
			{
				if(true)
				{
					System.out.println("Error in Importing User (NULL Object) - "+eachUser);//No I18N
				}
				addFailure++;
				rcUpdater.upDateFailedRequestersCount(eachUser);
				continue;
			}
			String fullName = null;
			String emailAddress = null;
			String telephoneNumber = null;
			String mobile = null;
			String department = null;
			String title = null;
			String userName = null;
			String userPwd = null;
			String site = null;
			
			Long siteId = null;

			// The login name is the account name in lower case, e.g. "JSmith" becomes "jsmith".
			userName = eachUser.toLowerCase();
			userPwd = eachUser.toLowerCase();
			
			fullName = (String)userProp.get("displayName");//No I18N
			// Without a displayName the account name is used as the full name.
			if(fullName == null)
			{
				fullName = eachUser;
			}
			emailAddress = (String)userProp.get("mail");//No I18N
			telephoneNumber = (String)userProp.get("telephoneNumber");//No I18N
			mobile = (String)userProp.get("mobile");//No I18N
			department = (String)userProp.get("department");//No I18N
			title = (String)userProp.get("title");//No I18N
			RequesterDefForm rdf = new RequesterDefForm();
			if(fullName != null)
			{
				rdf.setFullName(fullName);
			}
			else
			{
				rdf.setFullName("Name Not Provided");//No I18N
			}
			if(emailAddress != null)
			{
				rdf.setEmail(emailAddress);
			}
			if(telephoneNumber != null)
			{
				rdf.setPhone(telephoneNumber);
			}
			if(mobile != null)
			{
				rdf.setMobile(mobile);
			}
			rdf.setImportFromAD(true);
			rdf.setUserDomain(domainName);
			
			if(department != null)
			{
				System.out.println("department before : "+department);//No I18N
				
				System.out.println("department after : "+department);//No I18N
				System.out.println("site : "+site);//No I18N
				System.out.println("Department name is given");//No I18N
				
			
				// The department is looked up by its trimmed name; when none exists, one is
				// inserted under a site ID, using the first organization row when no other ID was
				// found.
				Criteria c1 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),department.trim(),QueryConstants.EQUAL);//No I18N
				Long deptId = (Long)DBUtilities.getInstance().getResultObject("DepartmentDefinition",c1,"DEPTID");//No I18N
				if(deptId == null)
				{
					System.out.println("Department not available...");//No I18N
										
					if(site != null && site.equals(""))
					{
						Criteria c0 = new Criteria(new Column("SDOrganization","NAME"),site.trim(),QueryConstants.EQUAL);//No I18N
						siteId = (Long)DBUtilities.getInstance().getResultObject("SDOrganization",c0,"ORG_ID");//No I18N
						
						if(siteId == null)
						{
							System.out.println("Site not available... so going to Add New Site");//No I18N
							siteId = addSiteInfo(site);
						}
					}
					if(siteId == null)
					{
						System.out.println("Going to get Default Site");//No I18N
						siteId = getDefaultSiteInfo();
					}

					System.out.println("siteId::::::::::"+siteId);//No I18N

					Hashtable ht1 = new Hashtable();
					ht1.put("DEPTNAME",department.trim());//No I18N
					ht1.put("SITEID",siteId);//No I18N
					
					// A failed insert is only logged; the ID is read again only after a successful
					// insert, so the requester gets "None" when the department still cannot be
					// found.
					boolean deptAdded = false;
					try{
						System.out.println("Trying to add department");//No I18N
						deptAdded = DBUtilities.getInstance().insertRecord("DepartmentDefinition",ht1);//No I18N
					}catch(Exception epn){
						if(true){
							epn.printStackTrace();
						}
						System.out.println("Error in adding department");//No I18N
					}
					if(deptAdded){
						System.out.println("Department successfully added...");//No I18N
						 deptId = (Long)DBUtilities.getInstance().getResultObject("DepartmentDefinition",c1,"DEPTID");//No I18N
					}
					else{
						System.out.println("Error adding department : "+department);//No I18N
					}
				}
				if(deptId == null){
					rdf.setDeptName("None");//No I18N
				}
				else
				{
					// The department is passed as its numeric ID in string form, e.g. 5 becomes
					// "5".
					rdf.setDeptName(deptId+"");
				}
			}
			else
			{
				System.out.println("Department name is left empty");//No I18N
				rdf.setDeptName("None");//No I18N
			}
			if(title != null)
			{
				rdf.setJobTitle(title);
			}
			if(userName != null)
			{
				// An existing login with this name switches the user to the update path with its
				// user ID; a new user gets a freshly generated password.
				Criteria c2 = new Criteria(new Column("AaaLogin","NAME"),userName,QueryConstants.EQUAL,false);//No I18N
				Long userId = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",c2,"USER_ID");//No I18N
				if(userId == null)
				{
					rdf.setUserName(userName);
					rdf.setUserPwd(generatePassword());
				}
				else
				{
					isUserAlreadyAvailable = true;
					rdf.setUserName(userName);
					rdf.setUserID(userId+"");
				}
			}
			if(!isUserAlreadyAvailable)
			{
				try
				{
					DataObject dObject = FDUserAdminUtil.getInstance().addUserDetailsfromad(rdf, "SDUser",isAssetExplorer);
					addSuccess++;
					// The added count is updated before the mail step. An exception from the mail
					// step is only logged, so the user is not also counted as failed.
					rcUpdater.upDateAddedRequestersCount(userName);
					try{
					// The login mail is sent only when that notification is enabled; the map
					// carries the generated password, and the mail is given a newly constructed
					// DataObject.
					if((FDNotificationStringParser.getInstance()).isNotificationEnabled("EMail_Requester_On_Login_Info")){
						Long userID = (Long)dObject.getFirstRow("AaaUser").get("USER_ID");
						String email1=rdf.getEmail();
						String userName1=rdf.getUserName();
						String userPwd1=rdf.getUserPwd();
						String fullName1=rdf.getFullName();
						HashMap ht = new HashMap();
						ht.put("userID",userID);
						ht.put("email",email1);
						ht.put("userName",userName1);
						ht.put("userPwd",userPwd1);
						ht.put("fullName",fullName1);
						dObject = (FDResourcesUtil.getInstance().getPersistenceRemote()).constructDataObject();
						(FDNotificationStringParser.getInstance()).mailRequesterOnLoginInfo(ht,dObject);
					}
					}catch(Exception mailEx){
						System.out.println("Error in sending login info mail - "+userName);//No I18N
						mailEx.printStackTrace();
					}
				}
				catch(Exception ettn)
				{
					System.out.println("Error in Importing User (ADD) - "+userName+".  Continuing");//No I18N
					if(true)
					{
						ettn.printStackTrace();
					}
					addFailure++;
					rcUpdater.upDateFailedRequestersCount(userName);
				}
			}
			else
			{
				// A failed update is also counted under FAILED, so that count mixes unreadable,
				// add and update failures.
				try
				{
					FDUserAdminUtil.getInstance().saveUserDetailsfromad(rdf, "SDUser");
					updateSuccess++;
					rcUpdater.upDateOverWrittenRequestersCount(userName);
				}catch(Exception epn)
				{
					System.out.println("Error in Importing User (UPDATE) - "+userName+". Continuing");//No I18N
					if(true)
					{
						epn.printStackTrace();
					}
					addFailure++;
					rcUpdater.upDateFailedRequestersCount(userName);
				}
			}
			totalEntries++;
		}
		// Counts are stored as strings, e.g. "3" for three added users.
		addition_details.put("ADDED",addSuccess+"");
		addition_details.put("FAILED",addFailure+"");
		addition_details.put("UPDATED",updateSuccess+"");
		addition_details.put("TOTAL",totalEntries+"");

		return addition_details;
	}

	/**
	 * Creates an organization row with its site definition and empty postal address and contact
	 * info rows, all added in one persistence call. It returns the ORG_ID read back from the added
	 * DataObject.
	 */
	public static Long addSiteInfo(String name)throws Exception{
	
		System.out.println("name ::::::: "+name);
		
		Criteria c0 = null;

		// With a null criteria this reads REGIONID from the region table; a region is attached to
		// the site only when one is found.
		Long region = (Long)DBUtilities.getInstance().getResultObject("RegionDefinition",c0,"REGIONID");//No I18N
		String timeZone = null;
		if((timeZone == null) || timeZone.equals(""))
		{
			timeZone = "None";
		}

		DataObject addCatgDO = null;
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		DataObject dobj1 = persistenceRemote.constructDataObject();
		Row r_org = new Row("SDOrganization");
		
		// Check whether this is the first site to be created
		Criteria cnull =null;
		DataObject sDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SDOrganization", cnull);//No I18N
		// When no organization exists yet, ORG_ID is set explicitly to 2; otherwise it is left for
		// the persistence layer to fill in.
		if(!sDO.containsTable("SDOrganization")){
			r_org.set("ORG_ID",new Long(2));	
		}
		r_org.set("NAME",name);
		r_org.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		dobj1.addRow(r_org);

		Row r_dep = new Row("SiteDefinition");
		// Each link row copies the ID held by the new row it refers to, so the site, address and
		// contact rows point at the same organization.
		r_dep.set("SITEID",r_org.get("ORG_ID"));
		
		if(region!=null)
		{
			r_dep.set("REGIONID",region);
		}

		dobj1.addRow(r_dep);

		Row r_address = new Row("AaaPostalAddress");
		dobj1.addRow(r_address);

		Row r_org_address = new Row("SDOrgPostalAddr");
		r_org_address.set("ORG_ID",r_org.get("ORG_ID"));
		r_org_address.set("POSTALADDR_ID",r_address.get("POSTALADDR_ID"));
		dobj1.addRow(r_org_address);

		Row r_contact = new Row("AaaContactInfo");
		dobj1.addRow(r_contact);

		Row r_org_contact = new Row("SDOrgContactInfo");
		r_org_contact.set("ORG_ID",r_org.get("ORG_ID"));
		r_org_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
		dobj1.addRow(r_org_contact);
		
		addCatgDO = persistenceRemote.add(dobj1);

		Long org_id = (Long)addCatgDO.getFirstRow("SDOrganization").get("ORG_ID");//No I18N
		System.out.println("Inside addSiteInfo().. Site info added ...");//No I18N
	
		return org_id;
	}

	/**
	 * Returns the ORG_ID of the first organization row fetched with no criteria, or null when
	 * there is none.
	 */
	public static Long getDefaultSiteInfo()throws Exception{
	
		System.out.println("in getDefaultSiteInfo() ::::::: ");
		Criteria c0 = null;
		Long siteId = null;

		Criteria cnull =null;
		DataObject sDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SDOrganization", c0);//No I18N
		if(sDO.containsTable("SDOrganization")){
			Row r_org = sDO.getFirstRow("SDOrganization");
			siteId = (Long)r_org.get("ORG_ID");
		}

		return siteId;
	}
}
