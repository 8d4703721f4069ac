/*
 * Builds and updates the user, account and role rows of the SAS service and of the other services
 * a user subscribes to. The two add*Details methods complete a signup DataObject in memory. They
 * find the SAS service id first, creating the default service and auth policy through
 * populateDefaultSAS when it is missing. createOrEnableAccounts and lockAdminAccounts both start
 * from the joined login graph that getDataObject reads with thread-local scoping turned on. The
 * create path adds rows through createServiceAccount, which relies on the fetchServiceId,
 * fetchProfile and fetchRoleId lookups. Only createOrEnableAccounts persists its own changes; the
 * other builders return the DataObject for the caller to save.
 */
package com.adventnet.sas.signup;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServerUtil 
{
	private static Logger logger = Logger.getLogger(ServerUtil.class.getName());
	
	/**
	 * Role name checkAdmin compares with equals, so only an exact match marks a login as admin;
	 * the add*Details methods look it up with LIKE and no wildcard.
	 */
	public static final String SASADMIN ="SASADMIN";
	
	/**
	 * Every account that createServiceAccount creates gets this role in addition to its
	 * service-specific role.
	 */
	public static final String SASUSER ="SASUSER";
	
	
	/**
	 * Fills in a signup DataObject in place and returns it without saving. It links the account to
	 * the SAS service, grants the SASADMIN role and sets the honorific, password profile and
	 * password rule. Each step reads the first row of its table, so the input should hold one
	 * AaaAccount and one AaaPassword row.
	 */
	public static DataObject addCustomerDetails(DataObject dao)
	throws DataAccessException, Exception
	 {
		Iterator itr = null;
		
		SelectQuery qy1 = new SelectQueryImpl(new Table("AaaService"));
        qy1.addSelectColumn(new Column("AaaService", "*"));
       
        Column col = new Column("AaaService", "NAME");
        Criteria criteria = new Criteria(col, "SAS", QueryConstants.EQUAL);
        qy1.setCriteria(criteria);
        
        DataObject dob = DataAccess.get(qy1);
        Object serId = null;
       
        // On a fresh install no SAS service row exists, so it is created here together with the
        // auth policy before any account can point at it.
        if(dob.containsTable("AaaService"))
        {
    		logger.fine("DataObject for "+dao);
    		
    		Row ser= dob.getFirstRow("AaaService");
    		serId=ser.get("SERVICE_ID");
    		
        }
        else
        {
        	serId = populateDefaultSAS();
        }
		
		// Each profile name gets the current thread's user id as a suffix, so "TRIAL" with user id
		// 5 becomes "TRIAL5". createServiceAccount later looks the profile up by that same
		// suffixed name.
		itr = dao.getRows("AaaAccAdminProfile");
		
		while(itr.hasNext())
		{
			Row profile = (Row)itr.next();
			
			profile.set("NAME", ((String)profile.get("NAME")+SASThreadLocal.getUserId()));
			
			logger.fine("PROFILE "+((String)profile.get("NAME")+SASThreadLocal.getUserId()));
			
			dao.updateRow(profile);
			
			
		}
		
		
		// The account now points at the SAS service id found or created above.
		Row acc= dao.getFirstRow("AaaAccount");
		acc.set("SERVICE_ID",serId);
		
		dao.updateRow(acc);
		
		
		SelectQuery qry = new SelectQueryImpl(new Table("AaaRole"));
        qry.addSelectColumn(new Column("AaaRole", "*"));
        
        Column roleCol = new Column("AaaRole", "NAME");
        // The role id comes from the first AaaRole row whose name matches SASADMIN, and it is
        // granted to this account through a new AaaAuthorizedRole row.
        Criteria cr =  new Criteria(roleCol,SASADMIN, QueryConstants.LIKE);
        qry.setCriteria(cr);
        DataObject dob1 = DataAccess.get(qry);
        Long roleId = (Long) dob1.getFirstValue("AaaRole", "ROLE_ID");
        logger.fine("get admin role "+dob1);
     	Row r9 = new Row("AaaAuthorizedRole");
        r9.set("ROLE_ID",roleId);
        r9.set("ACCOUNT_ID",acc.get("ACCOUNT_ID"));
        dao.addRow(r9); 
        
        
		dao.getFirstValue("AaaUser","USER_ID");
		
		
		// No criteria, so the user profile gets whichever honorific row comes first in the table.
		DataObject daoh= DataAccess.get("AaaGenderHonorific",(Criteria)null);
    	Row rgh= daoh.getFirstRow("AaaGenderHonorific");
     	dao.set("AaaUserProfile", "GH_ID", rgh.get("GH_ID"));
     	
     	// The password profile "Profile 1" and rule "Normal" are looked up by name, and their ids
     	// are written onto the account's AaaPassword row below.
     	Criteria crit = new Criteria(new Column("AaaPasswordProfile", "NAME"),new String("Profile 1"), QueryConstants.EQUAL);
	    DataObject db = DataAccess.get("AaaPasswordProfile", crit);
	    Long profileId= (Long)db.getFirstValue("AaaPasswordProfile","PASSWDPROFILE_ID");
	    logger.fine(" profileId  "+profileId);
	    Criteria cr1 = new Criteria(new Column("AaaPasswordRule", "NAME"),new String("Normal"), QueryConstants.EQUAL);
        DataObject db1 = DataAccess.get("AaaPasswordRule", cr1);
        Long passId= (Long)db1.getFirstValue("AaaPasswordRule","PASSWDRULE_ID");
        logger.fine(" passwordId  "+passId);
        
		
		Row passProfile= dao.getFirstRow("AaaPassword");
		
		
		passProfile.set("PASSWDPROFILE_ID",profileId);
		dao.updateRow(passProfile);
		
		Row passRule = dao.getFirstRow("AaaPassword");
		
		passRule.set("PASSWDRULE_ID",passId);
		dao.updateRow(passRule);
		
	     return dao;
		
	}
	/**
	 * Creates the SAS service and its application mapping, then loads the auth policy XML into the
	 * database. It returns the new service id so the caller can attach accounts to it.
	 */
	public static Object populateDefaultSAS()
	throws Exception
	{
		Row rr1 = new Row("AaaService"); 
		rr1.set("NAME", "SAS");
		DataObject da1 = DataAccess.constructDataObject();
		da1.addRow(rr1);
		
		Row rr2 = new Row("AaaAppService");
		rr2.set("APPLICATIONNAME", "SAS");
		// The application row takes its SERVICE_ID from the service row held in the same
		// DataObject, so DataAccess.add stores the two rows already linked.
		rr2.set("SERVICE_ID", rr1.get("SERVICE_ID"));

		da1.addRow(rr2);

		DataAccess.add(da1);
		
		logger.log(Level.FINE, "Added Service Here {0}", da1);
		
		Object serId = rr1.get("SERVICE_ID");
		
		logger.log(Level.FINE, "Added Service ID Here {0}", serId);
		
		// The path is relative, so it resolves against the process working directory, for example
		// conf/auth-policy.xml under the server's start folder.
		String path = "conf"+File.separator+"auth-policy.xml";
		
		logger.fine("EAR path obtained is "+path);
		
		File file  = new File(path);
		
		URL url = file.toURL();
		
		DataObject authDetails =Xml2DoConverter.transform(url,false);
		
		DataAccess.add(authDetails);
		
		return serId;
	}
	/**
	 * Runs the same steps as addCustomerDetails: service lookup or creation, profile name
	 * suffixing, SASADMIN grant, honorific and password settings. It returns the same DataObject
	 * without saving it.
	 */
	public static DataObject addUserDetails(DataObject dao)
	throws DataAccessException, Exception
	{
		Iterator itr = null;
		
		String username = (String)dao.getFirstValue("AaaLogin","NAME");
		
		SelectQuery qy1 = new SelectQueryImpl(new Table("AaaService"));
        qy1.addSelectColumn(new Column("AaaService", "*"));
       
        Column col = new Column("AaaService", "NAME");
        Criteria criteria = new Criteria(col, "SAS", QueryConstants.EQUAL);
        qy1.setCriteria(criteria);
        
        DataObject dob = DataAccess.get(qy1);
        Object serId = null;
       
        if(dob.containsTable("AaaService"))
        {
    		logger.fine("DataObject for "+dao);
    		
    		Row ser= dob.getFirstRow("AaaService");
    		serId=ser.get("SERVICE_ID");
    		logger.log(Level.FINE, "Service id "+serId);
    		
        }
        else
        {
        	serId = populateDefaultSAS();
        }
		
		itr = dao.getRows("AaaAccAdminProfile");
		
		
		while(itr.hasNext())
		{
			Row profile = (Row)itr.next();
			
			profile.set("NAME", ((String)profile.get("NAME")+SASThreadLocal.getUserId()));
			
			logger.fine("PROFILE "+((String)profile.get("NAME")+SASThreadLocal.getUserId()));
			
			dao.updateRow(profile);
			
			
		}

		Row acc= dao.getFirstRow("AaaAccount");
		acc.set("SERVICE_ID",serId);
		
		dao.updateRow(acc);
		
		
		SelectQuery qry = new SelectQueryImpl(new Table("AaaRole"));
        qry.addSelectColumn(new Column("AaaRole", "*"));
        
        Column roleCol = new Column("AaaRole", "NAME");
        Criteria cr =  new Criteria(roleCol,SASADMIN, QueryConstants.LIKE);
        qry.setCriteria(cr);
        DataObject dob1 = DataAccess.get(qry);
        Long roleId = (Long) dob1.getFirstValue("AaaRole", "ROLE_ID");
        logger.fine("get admin role "+dob1);
     	Row r9 = new Row("AaaAuthorizedRole");
        r9.set("ROLE_ID",roleId);
        r9.set("ACCOUNT_ID",acc.get("ACCOUNT_ID"));
        dao.addRow(r9); 
        
        
		dao.getFirstValue("AaaUser","USER_ID");
		

		
		DataObject daoh= DataAccess.get("AaaGenderHonorific",(Criteria)null);
    	Row rgh= daoh.getFirstRow("AaaGenderHonorific");
     	dao.set("AaaUserProfile", "GH_ID", rgh.get("GH_ID"));
     	
     	Criteria crit = new Criteria(new Column("AaaPasswordProfile", "NAME"),new String("Profile 1"), QueryConstants.EQUAL);
	    DataObject db = DataAccess.get("AaaPasswordProfile", crit);
	    Long profileId= (Long)db.getFirstValue("AaaPasswordProfile","PASSWDPROFILE_ID");
	    logger.fine(" profileId  "+profileId);
	    Criteria cr1 = new Criteria(new Column("AaaPasswordRule", "NAME"),new String("Normal"), QueryConstants.EQUAL);
        DataObject db1 = DataAccess.get("AaaPasswordRule", cr1);
        Long passId= (Long)db1.getFirstValue("AaaPasswordRule","PASSWDRULE_ID");
        logger.fine(" profileId  "+passId);
        
		
		Row passProfile= dao.getFirstRow("AaaPassword");
		
		
		passProfile.set("PASSWDPROFILE_ID",profileId);
		dao.updateRow(passProfile);
		
		Row passRule = dao.getFirstRow("AaaPassword");
		
		passRule.set("PASSWDRULE_ID",passId);
		dao.updateRow(passRule);
		
		
	     return dao;
		
	}
	
	/**
	 * For each login holding SASADMIN, this makes sure it has an account in every listed service.
	 * An existing account is set back to NEW; a missing one is created through
	 * createServiceAccount. All changes are then saved in one update.
	 */
	public static void createOrEnableAccounts(String[] serNames)
	throws Exception
	{
		logger.fine("Thread local bfore query "+SASThreadLocal.getThreadLocal());

		// "SAS" is appended so the query also returns SAS accounts, which carry the SASADMIN role;
		// {"CRM"} becomes {"CRM","SAS"}.
		int strLen = serNames.length;
	    String[] temp = new String[serNames.length+1];
	    System.arraycopy(serNames,0,temp,0,strLen);
	    temp[strLen] = "SAS";
	    serNames = temp;   
		DataObject daob = getDataObject(serNames);
		
		Iterator iter = daob.getRows("AaaLogin");
		
		while(iter.hasNext())
		{
			//Gets account for every login
			Row loginRow = (Row)iter.next();
			String userName = (String)loginRow.get("NAME");
			
			boolean ifAdmin = checkAdmin(daob, loginRow);
			logger.fine("USER is admin   "+userName+" "+ifAdmin);
			
			//Checks if user has admin role
			if(ifAdmin)
			{
				for(int j=0;j<serNames.length;j++)
				{
					// SAS accounts already exist, so only the other services are checked and
					// created.
					if(!serNames[j].equals("SAS"))
					{
						//Check if the account exists if not creates the account
						boolean accExists = false;
						logger.fine("Check account existence "+userName+"   service name "+serNames[j]);
						// The scan walks every account of this login and the service linked to
						// each one. If several accounts match the service, the last one found is
						// kept.
						Iterator accRows = daob.getRows("AaaAccount",loginRow);
						Row accountRow = null;
						while(accRows.hasNext())
						{
							Row accRow = (Row)accRows.next();
							Iterator serRows = daob.getRows("AaaService",accRow);
							while(serRows.hasNext())
							{
								Row serRow = (Row)serRows.next();
								String existingService = (String)serRow.get("NAME");
								if(existingService.equals(serNames[j]))
								{
									accExists = true;
									accountRow = accRow;
								}
							}
			
					
						}
						logger.fine("Acccount exists "+accExists);
						
						// An existing account is re-enabled by resetting its status row to NEW
						// instead of being created again.
						if(accExists)
						{
							//Enable the account
							Row statusRow = daob.getFirstRow("AaaAccountStatus",accountRow);
							statusRow.set("STATUS","NEW");
							daob.updateRow(statusRow);	
						}
						else
						{
							String roleName = null;
							roleName = serNames[j]+"Admin";
							//Creates a new account for the service
							createServiceAccount(serNames[j],roleName,userName,daob);
						}
		 			}
				}
			}
		}
			
		logger.fine("Before updating "+daob);
		
		// The save uses the lite persistence when no user credential is present, for example
		// during signup, and the full persistence otherwise.
		boolean loggedIn = AuthUtil.getUserCredential()==null?false:true;
	
		logger.fine("Logged in ? "+loggedIn);
		
	    if(!loggedIn)			
		{
			SASPersistenceUtil.getPurePersistenceLite().update(daob);
		}
		else
		{
			SASPersistenceUtil.getPersistence().update(daob);
		}
		
	}
	
	/**
	 * Adds a new account for serviceName to dao, reusing the login and password of the user's SAS
	 * account. It attaches status, owner, owner profile, password and two role rows. Nothing is
	 * persisted here.
	 */
	public static DataObject createServiceAccount(String serviceName, String roleName,String userName, DataObject dao)
	throws Exception
	{
		logger.fine("Thread local "+SASThreadLocal.getThreadLocal());

		Long serId = fetchServiceId(serviceName);
		logger.fine("In creating acct "+serId);
		
		SelectQuery qy1 = new SelectQueryImpl(new Table("AaaLogin"));
        qy1.addSelectColumn(new Column("AaaLogin", "*"));
        
        String baseCol0[] = {"LOGIN_ID"};
		String refCol0[] = {"LOGIN_ID"};
		// The inner joins through AaaAccount, AaaService and AaaAccPassword limit results to
		// logins with a SAS account that has a password row, filtered by login name and service
		// name.
		qy1.addJoin(new Join("AaaLogin", "AaaAccount",baseCol0, refCol0, Join.INNER_JOIN));
		qy1.addSelectColumn(new Column("AaaAccount", "*"));
		
		String baseCol1[] = {"SERVICE_ID"};
		String refCol1[] = {"SERVICE_ID"};
		qy1.addJoin(new Join("AaaAccount", "AaaService",baseCol1, refCol1, Join.INNER_JOIN));
		qy1.addSelectColumn(new Column("AaaService", "*"));
		
      
        
        
        Column logCol = new Column("AaaLogin", "NAME");
        Criteria crit = new Criteria(logCol, userName, QueryConstants.LIKE);
        
        Column serCol = new Column("AaaService", "NAME");
        Criteria cr5 = new Criteria(serCol, "SAS", QueryConstants.LIKE);
        
        qy1.setCriteria(cr5.and(crit));
        
        
        String baseCol2[] = {"ACCOUNT_ID"};
        String refCol2[] = {"ACCOUNT_ID"};
        qy1.addJoin(new Join("AaaAccount", "AaaAccPassword",baseCol2, refCol2, Join.INNER_JOIN));
        qy1.addSelectColumn(new Column("AaaAccPassword", "*"));
       
        DataObject dob1 = DataAccess.get(qy1);
        logger.fine("objjj is "+dob1);
        
        // Only the first matching login and password ids are used.
        Long loginId = (Long) dob1.getFirstValue("AaaLogin", "LOGIN_ID");
        Long passId = (Long) dob1.getFirstValue("AaaAccPassword", "PASSWORD_ID");
        

        logger.fine("login id "+loginId);
        logger.fine("pass id "+passId);
     
	 
        String profileName ="TRIAL";
		//Create an account for the trial profile
		logger.fine("Save multiuser subs thread local "+SASThreadLocal.isPublic());
		// The profile name must match the suffixed name set by the add*Details methods: "TRIAL"
		// plus user id 5 gives "TRIAL5".
		profileName = profileName+String.valueOf(SASThreadLocal.getUserId());
		logger.fine("Save multiuser subs thread local "+profileName);
		Row profile = fetchProfile(profileName);
		Long profId = (Long)profile.get("ACCOUNTPROFILE_ID");
		
		logger.fine("profId "+profId);
		Row r4 = new Row("AaaAccount");
		r4.set("LOGIN_ID", loginId);
		r4.set("ACCOUNTPROFILE_ID",profId);	
		r4.set("SERVICE_ID", serId);	
		r4.set("CREATEDTIME",new Long(new Date().getTime()));
		
		dao.addRow(r4);
		
		// Expiry is now plus the profile's EXP_AFTER days, in epoch milliseconds; with EXP_AFTER
		// 30, an account made on the 1st expires on the 31st of a 31-day month.
		Integer expiryDays = (Integer)profile.get("EXP_AFTER");
		
		logger.fine("expiry days "+expiryDays);
		Date today = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		cal.add(Calendar.DAY_OF_MONTH,expiryDays);
		Long time = new Long(cal.getTime().getTime());
		
		Row accStatus = new Row("AaaAccountStatus");
		// The new account row's ACCOUNT_ID is read right away, so the related rows can refer to it
		// inside the same DataObject before it is saved.
		accStatus.set("ACCOUNT_ID", r4.get("ACCOUNT_ID"));
		accStatus.set("EXPIREAT",time);
		accStatus.set("STATUS", "NEW");
		accStatus.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
		
		dao.addRow(accStatus);
		
		// The account is recorded as its own owner.
		Row accOwner = new Row("AaaAccountOwner");
		accOwner.set("ACCOUNT_ID",r4.get("ACCOUNT_ID"));	
		accOwner.set("OWNERACCOUNT_ID",r4.get("ACCOUNT_ID"));	
		
		dao.addRow(accOwner);
		
		Row accOwnerProfile = new Row("AaaAccOwnerProfile");
		accOwnerProfile.set("ACCOUNT_ID",r4.get("ACCOUNT_ID"));	
		
		dao.addRow(accOwnerProfile);
		// The new account shares the SAS account's password row instead of getting a new one.
		Row r51 = new Row("AaaAccPassword");
		r51.set("ACCOUNT_ID",r4.get("ACCOUNT_ID"));
		r51.set("PASSWORD_ID",passId);
		
		dao.addRow(r51);
		
        if(roleName==null)
        {
        	//Role name not provided: default to the service's admin role
        	roleName = serviceName+"Admin";
        	
        }
        // Roles are looked up by exact name, so a service called "CRM" needs a role named
        // "CRMAdmin" to exist.
        Long roleId = fetchRoleId(roleName);
		Row role = new Row("AaaAuthorizedRole");
		role.set("ACCOUNT_ID",r4.get("ACCOUNT_ID"));
		role.set("ROLE_ID", roleId);
		dao.addRow(role);
		
		//Adding SASUSER role
		Long roleId1 = fetchRoleId(SASUSER);
		Row role1 = new Row("AaaAuthorizedRole");
		role1.set("ACCOUNT_ID",r4.get("ACCOUNT_ID"));
		role1.set("ROLE_ID", roleId1);
		dao.addRow(role1);
		
	    logger.fine("added dao "+dao);	
	    return dao;
	       
	   
	}
	
	/**
	 * Returns true when any account of the login holds a role named exactly SASADMIN. The outer
	 * loop stops after the account where the role was found.
	 */
	private static boolean checkAdmin(DataObject daob, Row loginRow)
	throws Exception
	{
		Iterator iter = daob.getRows("AaaAccount",loginRow);
		
		boolean admin = false;
		while(iter.hasNext() && !admin)
		{
			Row accRow = (Row)iter.next();
			Iterator iter1 = daob.getRows("AaaAuthorizedRole",accRow);
			while(iter1.hasNext())
			{
				Row authRow = (Row)iter1.next();
				Row roleRow = daob.getFirstRow("AaaRole",authRow);
				String roleName = (String)roleRow.get("NAME");
				if(roleName.equals(SASADMIN))
				{
					admin = true;
				}
			}
			
		}
		
		
		return admin;
	}
	
	
	/**
	 * Reads every login that has an account in one of the named services, along with its user,
	 * contact info, account status, authorized roles and roles. The inner joins leave out any
	 * login missing one of these.
	 */
	public static DataObject getDataObject(Object[] serNames)
	throws Exception
	{
		DataObject daob = null;
		// Scoping is on only for this query and is turned off in finally, so it is reset even when
		// the query throws.
		SASThreadLocal.setThreadLocalForScoping(true);
		try
		{
		SelectQuery query = new SelectQueryImpl(new Table("AaaLogin"));
		// A null table with "*" selects the columns of all joined tables, so related rows can
		// later be walked with getRows(table, row).
		query.addSelectColumn(new Column(null,"*"));
		
		String baseId1[] = {"LOGIN_ID"};
		String refId1[] = {"LOGIN_ID"};
		query.addJoin(new Join("AaaLogin","AaaAccount",baseId1,refId1,Join.INNER_JOIN));
		
		String[] baseId = {"USER_ID"};
		String[] refId = {"USER_ID"};
		query.addJoin(new Join("AaaLogin","AaaUser",baseId,refId,Join.INNER_JOIN));
		
		String[] baseId3 = {"USER_ID"};
		String[] refId3 = {"USER_ID"};
		query.addJoin(new Join("AaaUser","AaaUserContactInfo",baseId3,refId3,Join.INNER_JOIN));
		
		String[] baseId4 = {"CONTACTINFO_ID"};
		String[] refId4 = {"CONTACTINFO_ID"};
		query.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",baseId4,refId4,Join.INNER_JOIN));
		
		String baseId11[] = {"ACCOUNT_ID"};
		String refId11[] = {"ACCOUNT_ID"};
		query.addJoin(new Join("AaaAccount","AaaAccountStatus",baseId11,refId11,Join.INNER_JOIN));
		
		String baseId2[] = {"ACCOUNT_ID"};
		String refId2[] = {"ACCOUNT_ID"};
		query.addJoin(new Join("AaaAccount","AaaAuthorizedRole",baseId2,refId2,Join.INNER_JOIN));
		
		String baseId5[] = {"ROLE_ID"};
		String refId5[] = {"ROLE_ID"};
		query.addJoin(new Join("AaaAuthorizedRole","AaaRole",baseId5,refId5,Join.INNER_JOIN));
		
		String baseId6[] = {"SERVICE_ID"};
		String refId6[] = {"SERVICE_ID"};
		query.addJoin(new Join("AaaAccount","AaaService",baseId6,refId6,Join.INNER_JOIN));
		
		Column col = new Column("AaaService","NAME");
		Criteria crit = new Criteria(col, serNames, QueryConstants.IN);
		query.setCriteria(crit);
		
		logger.fine("Print query "+query);
		daob = SASPersistenceUtil.getPurePersistenceLite().get(query);
		logger.fine("Testing "+daob);
		}
		finally
		{
		
		SASThreadLocal.setThreadLocalForScoping(false);
		}
		
		return daob;
	}
	
	/**
	 * Sets every AaaAccountStatus row fetched for the given services to LOCKED, for admin and
	 * non-admin accounts alike. The changed DataObject is returned unsaved, so the caller must
	 * persist it.
	 */
	public static DataObject lockAdminAccounts(String[] unsubsServices)
	throws Exception
	{
		
        
		DataObject daob = getDataObject(unsubsServices);
		logger.fine("unsubscription do "+daob);
		Iterator serAccRows = daob.getRows("AaaAccountStatus");
		while(serAccRows.hasNext())
		{
			Row serAcc = (Row)serAccRows.next();
			serAcc.set("STATUS", "LOCKED");
			daob.updateRow(serAcc);
		}
		logger.fine("After unsubscription do "+daob);
		
		return daob;
	}
	
	/**
	 * Returns the SERVICE_ID of the first AaaService row whose NAME equals appName exactly.
	 */
	public static Long fetchServiceId(String appName)
	throws DataAccessException
	{
		SelectQuery qy2 = new SelectQueryImpl(new Table("AaaService"));
        qy2.addSelectColumn(new Column("AaaService", "NAME"));
        qy2.addSelectColumn(new Column("AaaService", "SERVICE_ID"));
        
        Column sCol = new Column("AaaService", "NAME");
        Criteria crr = new Criteria(sCol, appName, QueryConstants.EQUAL);
        qy2.setCriteria(crr);
        
        DataObject dob = DataAccess.get(qy2);
        logger.fine("DataObject within seriiid "+dob);
        Row ser = dob.getFirstRow("AaaService");
        return (Long)ser.get("SERVICE_ID");
	}
	
	/**
	 * Returns the first admin profile row whose NAME equals name. createServiceAccount reads
	 * ACCOUNTPROFILE_ID and EXP_AFTER from it.
	 */
	public static Row fetchProfile(String name)
	throws DataAccessException
	{
		SelectQuery qy = new SelectQueryImpl(new Table("AaaAccAdminProfile"));
        qy.addSelectColumn(new Column("AaaAccAdminProfile", "*"));
        
        Column sCol = new Column("AaaAccAdminProfile", "NAME");
        Criteria crr = new Criteria(sCol, name, QueryConstants.EQUAL);
        qy.setCriteria(crr);
        
        DataObject dob = DataAccess.get(qy);
        logger.fine("Dao in fetch profile "+dob);
       
        return dob.getFirstRow("AaaAccAdminProfile");
		
	}
	/**
	 * Returns the ROLE_ID of the first role whose name equals role exactly.
	 */
	public static Long fetchRoleId(String role)
	throws DataAccessException
	{
		Criteria cr1 = new Criteria(new Column("AaaRole", "NAME"),new String(role), QueryConstants.EQUAL);
	    DataObject db1 = DataAccess.get("AaaRole", cr1);
	    return (Long)db1.getFirstValue("AaaRole","ROLE_ID");
	    
	}
}
