/*
 * Creates, edits and removes account-manager users in persistence, building DataObjects from the
 * values of an AccountManagerDefForm. addUserDetails collects a new user's user, status,
 * service-desk, account-manager, contact and department rows into one DataObject and adds it in a
 * single call. saveUserDetails loads an existing user, patches its rows, clears requester links
 * for the department and then updates it. Both methods call setAccountInfo when a user name is
 * given, and merge the login, account, password and role rows it returns before writing.
 * deleteUserDetails either drops only the user's link to one department or removes the user's
 * records and marks the user RESIGNED, and associateAccountManagerRoles rebuilds a user's
 * department role.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.setup.form.AccountManagerDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountManagersUtil
{
	private static Logger logger = Logger.getLogger(AccountManagersUtil.class.getName());

	/**
	 * Shared instance, created on the first getInstance call; the class keeps no per-instance
	 * state, so every caller can use the same object.
	 */
	private static AccountManagersUtil util = null;

	public static AccountManagersUtil getInstance()
	{
		if(util == null)
		{
			util = new AccountManagersUtil();
		}
		return util;
	}

	/**
	 * Throws a ServiceDeskException with the ER_NO_DATA_EXISTS code when no user has this id.
	 * resetLoginName and the requester deletes run as their own persistence calls before the final
	 * update, so they are already written even if that update later fails.
	 */
	public DataObject saveUserDetails(AccountManagerDefForm f, Long accManagerID, Long departmentID)throws Exception
	{
		String fullName = f.getFullName();
		String employeeID = f.getEmployeeID();
		String email = f.getEmail();
                logger.log(Level.FINEST, "email : {0}",email);
		String phone = f.getPhone();
                logger.log(Level.FINEST, "phone : {0}",phone);
		String mobile = f.getMobile();
                logger.log(Level.FINEST, "mobile : {0}",mobile);
		String userName = f.getUserName();
                logger.log(Level.FINEST, "userName : {0}",userName);
		DataObject updtDO = null;

		Row editUserRow = new Row("AaaUser");
		editUserRow.set("USER_ID",new Long(accManagerID.longValue()));
		// Loading by the SDUser personality brings in the user's related tables, and which of them
		// are present depends on the stored data, so every table below is checked with
		// containsTable before use.
		DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",editUserRow);
                logger.log(Level.FINEST, "The user DO before updation is {0}",editUserDO);
			
		if(editUserDO.isEmpty())
		{
			ServiceDeskException sde = new ServiceDeskException("User does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;			
		}
		else
		{
			if(editUserDO.containsTable("AaaUser"))
			{
				editUserDO.set("AaaUser","FIRST_NAME",fullName);
			}
			if(editUserDO.containsTable("SDUser"))
			{
				// A null, empty or "-" employee ID leaves the stored value as it is, while blank
				// contact fields below are cleared to null.
				if(employeeID!=null && !employeeID.equals("") && !employeeID.equals("-"))
				{
					editUserDO.set("SDUser","EMPLOYEEID",employeeID);
				}
				
				// Status is set to ACTIVE on every save, so a user that deleteUserDetails marked
				// RESIGNED becomes active again when saved.
				editUserDO.set("SDUser","STATUS", "ACTIVE");
			}
			boolean contInfoExists = editUserDO.containsTable("AaaUserContactInfo");
			if(contInfoExists)
			{
				// If the link row holds no contact id, the contact details from the form are
				// dropped for this save.
				Long editContID = (Long)editUserDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
				if(editContID != null)
				{
					Row editContRow = new Row("AaaContactInfo");
					editContRow.set("CONTACTINFO_ID", editContID);
					// The contact row is read and written through its own DataObject and update
					// call, not through editUserDO.
					DataObject editContactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo",editContRow);
                                        logger.log(Level.FINEST, "The contact DO before updation is {0}",editContactDO);
					Row editContactInfoRow = editContactDO.getFirstRow("AaaContactInfo");
					if(email!=null && !email.equals("") && !email.equals("-"))
					{
						editContactInfoRow.set("EMAILID", email.toLowerCase());
					}
					else
					{
						editContactInfoRow.set("EMAILID", null);
					}
					if(phone!=null && !phone.equals("") && !phone.equals("-"))
					{
						editContactInfoRow.set("LANDLINE", phone);
					}
					else
					{
						editContactInfoRow.set("LANDLINE", null);
					}
					if(mobile!=null && !mobile.equals("") && !mobile.equals("-"))
					{
						editContactInfoRow.set("MOBILE", mobile);
					}
					else
					{
						editContactInfoRow.set("MOBILE", null);
					}
					editContactDO.updateRow(editContactInfoRow);
					DataObject updatedContactInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editContactDO);
					logger.log(Level.FINEST, "The contact DO after updation is {0}",updatedContactInfo);
				}
			}
			else
			{
				// No contact is linked yet, so a new contact row is added to editUserDO; here
				// blank fields are simply left unset, and only the email is trimmed before it is
				// tested.
				Row r_ed_contact = new Row("AaaContactInfo");
					if(email!=null && !email.trim().equals("") && !email.trim().equals("-"))
					{
						r_ed_contact.set("EMAILID", email.toLowerCase());
					}
					if(phone!=null && !phone.equals("") && !phone.equals("-"))
					{
						r_ed_contact.set("LANDLINE", phone);
					}
					if(mobile!=null && !mobile.equals("") && !mobile.equals("-"))
					{
						r_ed_contact.set("MOBILE", mobile);
					}
				editUserDO.addRow(r_ed_contact);

				Row r_ed_user_contact = new Row("AaaUserContactInfo");
				r_ed_user_contact.set("USER_ID", new Long(accManagerID.longValue()));
				// The link row copies whatever CONTACTINFO_ID the new contact row holds, so both
				// rows go in together with the final update of editUserDO.
				r_ed_user_contact.set("CONTACTINFO_ID", r_ed_contact.get("CONTACTINFO_ID"));
				editUserDO.addRow(r_ed_user_contact);
			}

			// A non-blank user name renames an existing login; when the user has no login,
			// resetLoginName finds nothing and the account is built further down instead.
			if(userName!=null && !userName.trim().equals(""))
			{
				resetLoginName(accManagerID, f);
			}

			Criteria deptusercrit1 = new Criteria(new Column("DepartmentUser","USERID"),new Long(accManagerID.longValue()),QueryConstants.EQUAL);
			Criteria deptusercrit2 = new Criteria(new Column("DepartmentUser","DEPARTMENTID"), departmentID,QueryConstants.EQUAL);

			Criteria deptusercrit3 = deptusercrit1.and(deptusercrit2);
			// Gets the DEPARTMENTUSERID of this user's link to the given department, which is used
			// both to clear requesters and to attach the department role.
			Long deptuserID = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser",deptusercrit3,"DEPARTMENTUSERID");

			Criteria deptreqcrit = new Criteria(new Column("Requester","DEPARTMENTUSERID"),deptuserID,QueryConstants.EQUAL);
			// Deletes every Requester row that hangs off this department link.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(deptreqcrit);

			Criteria deptusercrit4 = new Criteria(new Column("DepartmentUser","DEPARTMENTID"), departmentID,QueryConstants.NOT_EQUAL);
			Criteria deptusercrit5 = new Criteria(new Column("DepartmentUser","USERTYPE"),"Contact",QueryConstants.EQUAL);

			Criteria deptusercrit6 = deptusercrit1.and(deptusercrit4);
			Criteria deptusercrit7 = deptusercrit6.and(deptusercrit5);
			// Looks for a link marking the user as a Contact in some other department.
			Long deptuserIDchk = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser",deptusercrit7,"DEPARTMENTUSERID");

			// Customer_Requester rows for the user are removed only when no such Contact link
			// exists, so they are kept while the user is still a contact elsewhere.
			if(deptuserIDchk==null)
			{
				Criteria custreqcrit = new Criteria(new Column("Customer_Requester","REQUESTER_ID"),new Long(accManagerID.longValue()),QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(custreqcrit);
			}

			// Account rows are built only when the user has no login yet and a user name was
			// given; they are merged so they go out in the same update as the user rows.
			if(!editUserDO.containsTable("AaaLogin") && userName!=null && !userName.trim().equals(""))
			{
				logger.log(Level.FINEST, "User DO available so far {0}",editUserDO);
				DataObject acctDO = setAccountInfo(new Long(accManagerID.longValue()),deptuserID,f,departmentID);
				logger.log(Level.FINEST, "User account DO available {0}",acctDO);
				editUserDO.merge(acctDO);
				logger.log(Level.FINEST, "Merged User DO {0}",editUserDO);
			}

		}
		logger.log(Level.FINEST, "The user DO after setting page values is {0}",editUserDO);	
		// One update writes the patched user rows, any new contact rows and any merged account
		// rows together.
		updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
		return updtDO;
	}

	/**
	 * Email, phone and mobile are trimmed, but the full name and employee ID are stored as they
	 * come from the form.
	 */
	public DataObject addUserDetails(AccountManagerDefForm f,Long departmentID) throws Exception
	{
		String fullName = f.getFullName();
		String employeeID = f.getEmployeeID();
		String email = f.getEmail();
		if(email !=null && !email.equals(""))
		{
			email=email.trim();
		}
		logger.log(Level.INFO, "email : {0}",email);
		String phone = f.getPhone();
		if(phone !=null && !phone.equals(""))
		{
			phone=phone.trim();
		}
		logger.log(Level.INFO, "phone : {0}",phone);
		String mobile = f.getMobile();
		if(mobile !=null && !mobile.equals(""))
		{
			mobile=mobile.trim();
		}
		String userName = f.getUserName();
		logger.log(Level.FINEST, "userName : {0}",userName);
		DataObject addUserDO = null;

		//create the user and setuser data objects
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		// adding the values and all to aaauser table
		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME", fullName);
		// Creation time is stored as epoch milliseconds from the system clock.
		r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		dobj1.addRow(r_aaUser);
		
		// Set user status
		Row r_user_status = new Row("AaaUserStatus");
		// Each dependent row copies the USER_ID of the new AaaUser row, so all rows added to dobj1
		// point at the same new user.
		r_user_status.set("USER_ID",r_aaUser.get("USER_ID"));
		r_user_status.set("STATUS","ACTIVE");
		r_user_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
		dobj1.addRow(r_user_status);

		//Adding Values and all to the sduser table
		Row r_sdUser = new Row("SDUser");
		r_sdUser.set("USERID",r_aaUser.get("USER_ID"));
		r_sdUser.set("EMPLOYEEID",employeeID);
		r_sdUser.set("STATUS","ACTIVE");
		dobj1.addRow(r_sdUser);

		// Adding values and all to the account manager table
		Row r_accmanager = new Row("Account_Manager");
		// The account-manager row is keyed by the user's own id, not by a separate sequence.
		r_accmanager.set("ACCMANAGERID",r_aaUser.get("USER_ID"));
		dobj1.addRow(r_accmanager);

		//adding values and all to the aaauser contact info table
		Row r_contact = new Row("AaaContactInfo");
		// The contact row and its link row are added even when all three fields are blank, so
		// every new user gets a contact row.
		if(email!=null && !email.trim().equals(""))
		{
			r_contact.set("EMAILID", email.toLowerCase());
		}
		if(phone!=null && !phone.trim().equals(""))
		{
			r_contact.set("LANDLINE", phone);
		}
		if(mobile!=null && !mobile.trim().equals(""))
		{
			r_contact.set("MOBILE", mobile);
		}
		dobj1.addRow(r_contact);

		//aaauser contact info
		Row r_user_contact = new Row("AaaUserContactInfo");
		r_user_contact.set("USER_ID",r_aaUser.get("USER_ID"));
		r_user_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
		dobj1.addRow(r_user_contact);

		//Department User
		Row r_departmentuser = new Row("DepartmentUser");
		r_departmentuser .set("DEPARTMENTID",departmentID);
		// New links use the AccountManager type, which differs from the Contact type that
		// saveUserDetails looks for.
		r_departmentuser .set("USERTYPE","AccountManager");
		r_departmentuser .set("USERID",r_aaUser.get("USER_ID"));
		dobj1.addRow(r_departmentuser);

		// Without a user name no login is made here; saveUserDetails can add one later once a name
		// is supplied.
		if(userName!=null && !userName.trim().equals(""))
		{
			logger.log(Level.FINEST, "User DO available so far {0}",dobj1);
			// Passing the new department link's id ties the department role row to this
			// department.
			DataObject acctDO = setAccountInfo(r_aaUser.get("USER_ID"),r_departmentuser.get("DEPARTMENTUSERID"),f,departmentID);
			logger.log(Level.FINEST, "User account DO available {0}",acctDO);
			dobj1.merge(acctDO);
			logger.log(Level.FINEST, "Merged User DO {0}",dobj1);
		}

		// A single add persists every row built above, including any merged account rows.
		addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		return addUserDO;
	}

	/**
	 * Builds the login, account, account status, password, account-password, password status,
	 * authorized role and department role rows, each linked to the ids of rows built before it.
	 * Nothing is persisted here; the caller merges the result into its own DataObject and writes
	 * it.
	 */
	private DataObject setAccountInfo(Object userID, Object deptUserID, AccountManagerDefForm f, Long departmentID) throws Exception
	{
		String userName = f.getUserName();
		String userPwd = f.getUserPwd();

		DataObject acctInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		//adding values and all to aaaLogin Table
		Row r_login = new Row("AaaLogin");
		r_login.set("USER_ID", userID);
		r_login.set("NAME", userName);
		acctInfoDO.addRow(r_login);

		// Adding Values and all to AaaAccount table
		Row r_acc = new Row("AaaAccount");
		r_acc.set("LOGIN_ID",r_login.get("LOGIN_ID"));
		// The account profile id is looked up by the name "Profile 2".
		Long accProfID = AuthenticationUtil.getAccountProfileId("Profile 2");
		r_acc.set("ACCOUNTPROFILE_ID", accProfID);
		r_acc.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		r_acc.set("SERVICE_ID",AuthenticationUtil.getServiceId("System"));
		acctInfoDO.addRow(r_acc);

		Row r_act_status = new Row("AaaAccountStatus");
		r_act_status.set("ACCOUNT_ID",r_acc.get("ACCOUNT_ID"));
		// EXPIREAT is set to -1 for every account made here.
		r_act_status.set("EXPIREAT",new Long(-1));
		r_act_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
		acctInfoDO.addRow(r_act_status);

		//adding password values into AaaPassword table
		Row r_pwd = new Row("AaaPassword");
		// The salt is the current time in milliseconds as a string, and CREATEDTIME below parses
		// that same string, so the password's creation time always equals its salt.
		String salt = String.valueOf(System.currentTimeMillis());
		String password = AuthenticationUtil.getEncryptedPassword(userPwd,salt);
		r_pwd.set("PASSWORD", password);
		r_pwd.set("SALT", salt);

		Criteria pwdRuleCrit = new Criteria(new Column("AaaPasswordRule","NAME"),"Normal",QueryConstants.EQUAL);
		// The password rule is looked up by the name "Normal"; the id is whatever getResultObject
		// returns for that name.
		Long pwdRuleID = (Long)DBUtilities.getInstance().getResultObject("AaaPasswordRule",pwdRuleCrit,"PASSWDRULE_ID");

		r_pwd.set("PASSWDRULE_ID",pwdRuleID);// Normal 
		Long pwdProfID = AuthenticationUtil.getPasswordProfileId("Profile 2");
		r_pwd.set("PASSWDPROFILE_ID", pwdProfID);
		r_pwd.set("CREATEDTIME", new Long(salt));
		acctInfoDO.addRow(r_pwd);

		//map account and password in aaaaccpassword
		Row r_acc_pwd = new Row("AaaAccPassword");
		r_acc_pwd.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
		r_acc_pwd.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
		acctInfoDO.addRow(r_acc_pwd);

		//pwd status
		Row r_pwd_status = new Row("AaaPasswordStatus");
		r_pwd_status.set("PASSWORD_ID",r_pwd.get("PASSWORD_ID"));
		r_pwd_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
		acctInfoDO.addRow(r_pwd_status);

		Row r_auth_role = new Row("AaaAuthorizedRole");
		r_auth_role.set("ACCOUNT_ID",r_acc.get("ACCOUNT_ID"));

		// The same SCPSalesRep role id is used for both the account-wide authorized role and the
		// department role.
		Criteria roleCrit = new Criteria(new Column("AaaRole","NAME"),"SCPSalesRep",QueryConstants.EQUAL);
		Long roleID = (Long)DBUtilities.getInstance().getResultObject("AaaRole",roleCrit,"ROLE_ID");

		r_auth_role.set("ROLE_ID",roleID);
		acctInfoDO.addRow(r_auth_role);

		//Department User Roles
		Row user_deptroles = new Row("User_DepartmentRoles");
		user_deptroles.set("DEPARTMENTUSERID",deptUserID);
		user_deptroles.set("ROLEID",roleID);
		acctInfoDO.addRow(user_deptroles);
		return acctInfoDO;
	}

	/**
	 * Renames the user's login only when it differs from the form's user name. With login "old"
	 * and form name "new" the row is found and renamed; with form name "old" the query is empty
	 * and nothing is written.
	 */
	public void resetLoginName(Long userID, AccountManagerDefForm f) throws Exception 
	{
		String userName = f.getUserName();
		Row r_login = new Row("AaaLogin");
		r_login.set("USER_ID",userID);

		Criteria cc1 = new Criteria(new Column("AaaLogin","USER_ID"), userID, QueryConstants.EQUAL);
		Criteria cc2 = new Criteria(new Column("AaaLogin","NAME"), userName, QueryConstants.NOT_EQUAL);

		Criteria criteria =  cc1.and(cc2);
		DataObject loginState =  ResourcesUtil.getInstance().getPersistenceRemote().get("AaaLogin",criteria);

		if(!loginState.isEmpty())
		{
			// getRow takes the first AaaLogin row that matched the query.
			Row reset = loginState.getRow("AaaLogin");
			reset.set("NAME",userName);
			loginState.updateRow(reset);
			DataObject dofind = ResourcesUtil.getInstance().getPersistenceRemote().update(loginState);
			Row testRow = dofind.getRow("AaaLogin");
			String test = (String)testRow.getOriginalValue("NAME");
			logger.log(Level.INFO, "The username {0} has been updated successfully updated in the login page",userName);
		}
	}

	/**
	 * If the user is still linked to another department, only the link to this department is
	 * deleted. Otherwise the user's records are removed and the SDUser row is kept with RESIGNED
	 * status.
	 */
	public void deleteUserDetails(Long userID,Long departmentID) throws Exception
	{
		Criteria delDeptUserRow1 = new Criteria(new Column("DepartmentUser","USERID"),userID,QueryConstants.EQUAL);
		Criteria delDeptUserRow2 = new Criteria(new Column("DepartmentUser","DEPARTMENTID"), departmentID,QueryConstants.NOT_EQUAL);

		Criteria delDeptUserRow = delDeptUserRow1.and(delDeptUserRow2);

		// Gets a DEPARTMENTUSERID from any link the user has outside this department; null means
		// this department is the user's last one.
		Long delDeptUserID = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser",delDeptUserRow,"DEPARTMENTUSERID");
		if(delDeptUserID==null)
		{
			Row delUserRow = new Row("AaaUser");
			delUserRow.set("USER_ID",userID);
			DataObject delDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",delUserRow);
			logger.log(Level.FINEST, "The delete user DO is {0}",delDO);
			if(delDO.isEmpty())
			{
				ServiceDeskException sde = new ServiceDeskException("User does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}
			else if(delDO!=null)
			{
				Row delAccManagerRow = new Row("Account_Manager");
				delAccManagerRow.set("ACCMANAGERID",userID);
				// The account-manager row is deleted by its key, the user id.
				ResourcesUtil.getInstance().getPersistenceRemote().delete(delAccManagerRow);

				if(delDO.containsTable("AaaUserContactInfo"))
				{
					Long contactInfoID = (Long)delDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");//Contact info has to be deleted.
					Row delUserContactRow = new Row("AaaContactInfo");
					delUserContactRow.set("CONTACTINFO_ID",contactInfoID);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(delUserContactRow);
				}
				// Login rows are deleted by USER_ID when the loaded user has an AaaLogin table.
				if(delDO.containsTable("AaaLogin"))
				{
					Criteria delLoginRow = new Criteria(new Column("AaaLogin","USER_ID"),userID,QueryConstants.EQUAL);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(delLoginRow);
				}
				if(userID!=null)
				{
					// This criteria matches only on the user, so it removes every DepartmentUser
					// row the user still has, which at this point is just this department's.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(delDeptUserRow1);
					//Deleting from presence table
					Criteria delPresenceRow = new Criteria(new Column("Presence","USER_ID"),userID,QueryConstants.EQUAL);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(delPresenceRow);
				}
				// The service-desk row is not deleted but marked RESIGNED, and saveUserDetails
				// sets it back to ACTIVE.
				if(delDO.containsTable("SDUser"))
				{
					Row updtSDUserRow = new Row("SDUser");
					updtSDUserRow.set("USERID",userID);
					DataObject updtUserState =  ResourcesUtil.getInstance().getPersistenceRemote().get("SDUser",updtSDUserRow);

					updtUserState.set("SDUser","STATUS","RESIGNED");

					ResourcesUtil.getInstance().getPersistenceRemote().update(updtUserState);
					logger.log(Level.FINEST, "The user {0} has been updated successfully with status as RESIGNED",userID);
				}
			}
		}
		else
		{
			// The user stays in other departments, so only the link for this department is deleted
			// and the user's records are kept.
			Criteria delDeptUserRow3 = new Criteria(new Column("DepartmentUser","DEPARTMENTID"), departmentID,QueryConstants.EQUAL);
			Criteria delDeptUserRow4 = delDeptUserRow1.and(delDeptUserRow3);

			ResourcesUtil.getInstance().getPersistenceRemote().delete(delDeptUserRow4);
		}
	}

	/**
	 * Any department roles already on the link are deleted first, so calling this twice still
	 * leaves one SCPSalesRep row for the link, not two.
	 */
	public void associateAccountManagerRoles(Long userID,Long departmentID) throws Exception
	{
		Criteria cc1 = new Criteria(new Column("AaaLogin","USER_ID"),userID,QueryConstants.EQUAL);
		Long loginAccID = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",cc1,"LOGIN_ID");
		// Only users with a login get the department role
		if(loginAccID != null)
		{
			Criteria crit1 = new Criteria(new Column("DepartmentUser","DEPARTMENTID"),departmentID,QueryConstants.EQUAL);
			crit1 = crit1.and( new Criteria(new Column("DepartmentUser","USERID"),userID,QueryConstants.EQUAL));

			// The user's link to this department; its id keys both the delete and the new role
			// row.
			Long deptUserID = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser",crit1,"DEPARTMENTUSERID");

			Criteria crit2 = new Criteria(new Column("User_DepartmentRoles","DEPARTMENTUSERID"),deptUserID,QueryConstants.EQUAL);

			ResourcesUtil.getInstance().getPersistenceRemote().delete(crit2);

			Criteria roleCrit = new Criteria(new Column("AaaRole","NAME"),"SCPSalesRep",QueryConstants.EQUAL);
			Long roleID = (Long)DBUtilities.getInstance().getResultObject("AaaRole",roleCrit,"ROLE_ID");

			DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row dep_role = new Row("User_DepartmentRoles");
			dep_role.set("DEPARTMENTUSERID",deptUserID);
			dep_role.set("ROLEID",roleID);
			depDO.addRow(dep_role);
			// The new role row is persisted through its own add call.
			ResourcesUtil.getInstance().getPersistenceRemote().add(depDO);
		}
	}
}
