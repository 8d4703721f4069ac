/*
 * Carries out the add, update and delete account operations named by the "operation" parameter,
 * and reports the outcome in a LinkedHashMap with OPERATIONSTATUS, MESSAGE and sometimes
 * ACCOUNTID. For add and update, request fields are copied into an AccountDefForm. A blank field
 * leaves its form field unset, and a field sent as exactly "NULL" is written as an empty string.
 * Add needs SDAdmin, a name and a login URL. Update needs oldAccountName, plus either SITEDEF
 * permission on that account or the SDAccountAdmin or SDAdmin role. Both write the account, its CI
 * data and its mail domains inside one user transaction, and map error code 1001 to a duplicate
 * message. Delete needs SDAdmin.
 */
package com.adventnet.servicedesk.servlet.account;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccountHandler {

	private static Logger logger = Logger.getLogger(AccountHandler.class.getName());

	/**
	 * The exact marker clients send to clear a field. It is compared against the untrimmed value.
	 */
	private static final String STRING_NULL = "NULL";
	private static final String STRING_EMPTY = "";
	
	public LinkedHashMap handleAccountOperation(HttpServletRequest request)throws Exception {
		LinkedHashMap hashOutput = new LinkedHashMap();
		logger.log(Level.INFO, "************************In AccountHandler****************************");
		// Surrounding spaces are trimmed and the name is matched case-insensitively, so "
		// addaccount" selects the add path.
		String operation = request.getParameter("operation").trim();
		if (operation.equalsIgnoreCase("AddAccount") || operation.equalsIgnoreCase("UpdateAccount")) {
			// Only add is gated on SDAdmin here. Update is checked further down against the
			// specific account.
			if(operation.equalsIgnoreCase("AddAccount") && !(ServiceDeskUtil.getInstance()).isUserContainsRole("SDAdmin")){
				hashOutput.put("OPERATIONSTATUS", "Failure");
				hashOutput.put("MESSAGE", "User doesn't have enough permission");
				return hashOutput;
			}
			String accountName = request.getParameter("accountName");
			String oldAccountName = request.getParameter("oldAccountName");
			String description = request.getParameter("description");
			String loginUrl = request.getParameter("loginUrl");
			String doorNo = request.getParameter("doorNo");
			String street = request.getParameter("street");
			String landmark = request.getParameter("landmark");
			String city = request.getParameter("city");
			String postalCode = request.getParameter("postalCode");
			String state = request.getParameter("state");
			String country = request.getParameter("country");
			String email = request.getParameter("email");
			String phone = request.getParameter("phone");
			String fax = request.getParameter("fax");
			String webUrl = request.getParameter("webUrl");
			String supportEmail = request.getParameter("supportEmail");
			String emailDomains = request.getParameter("emailDomains");
			// Empty entries are dropped and the rest trimmed, so "a.com, ,b.com" becomes [a.com,
			// b.com].
			ArrayList domains = new ArrayList();
			if(emailDomains!=null) {
				for (String domain : emailDomains.split(",")) {
					if (!domain.trim().equals(STRING_EMPTY)) {
						domains.add(domain.trim());
					}
				}
			}

			logger.log(Level.INFO, "The Values of getParameter are\n Account Name : " + accountName + 
					"\n description : " + description + 
					"\n login URL : " + loginUrl +
					"\n doorNo : " + doorNo +
					"\n street : " + street +
					"\n landmark : " + landmark +
					"\n city : " + city +
					"\n postalCode : " + postalCode +
					"\n state : " + state +
					"\n country : " + country +
					"\n email : " + email +
					"\n phone : " + phone +
					"\n fax : " + fax +
					"\n webUrl : " + webUrl +
					"\n SupportEmail : " + supportEmail
					+ "\n Email Domains: "+emailDomains);
			

			AccountDefForm adForm = new AccountDefForm();

			DataObject addedAccount = null;
			Long accountID = null;
			try {
				if(operation.equalsIgnoreCase("AddAccount") && (accountName == null || accountName.trim().equals(STRING_EMPTY))){
					hashOutput.put("OPERATIONSTATUS", "Failure");
					hashOutput.put("MESSAGE", "Account Name cannot be empty");
					return hashOutput;	
				}
				// For add, accountID is set only when an account with the new name already exists,
				// which makes the add branch reject it. For update, the account is found by
				// oldAccountName instead.
				if(!operation.equalsIgnoreCase("UpdateAccount")){
					if(accountName != null && !accountName.trim().equals(STRING_EMPTY)){
						accountID = AccountUtil.getInstance().getMSPAccountId(accountName);
					}
				}else{
					if( oldAccountName == null || oldAccountName.trim().equals(STRING_EMPTY)){
						hashOutput.put("OPERATIONSTATUS", "Failure");
						hashOutput.put("MESSAGE", "OldAccountName cannot be empty");
						return hashOutput;
					}
					accountID = AccountUtil.getInstance().getMSPAccountId(request.getParameter("oldAccountName"));
					// Refused only when the account exists, the user lacks SITEDEF on it, and
					// holds neither admin role. An unknown account passes here and is reported as
					// missing later.
					if(accountID != null && !AccountUtil.getInstance().isUserPermittedForAccount(accountID,"SITEDEF") && 
							(!(ServiceDeskUtil.getInstance()).isUserContainsRole("SDAccountAdmin") && !(ServiceDeskUtil.getInstance()).isUserContainsRole("SDAdmin")) ){
								  hashOutput.put("OPERATIONSTATUS", "Failure");
								  hashOutput.put("MESSAGE", "User doesn't have enough permission");							
								  return hashOutput;
						      }
				}
			} catch (Exception e2) {
				// A lookup failure is logged, and processing continues with accountID as it stood.
				logger.log(Level.SEVERE, "Exception :" + e2);
				e2.printStackTrace();
			}
			if (accountName != null) {
				adForm.setAccountName(accountName.trim());
			}
			// On add, a blank description becomes empty. On update, a blank one leaves the field
			// unset. "NULL" clears it in both cases.
			if (description != null && !description.trim().equals(STRING_EMPTY)) {
				if (description.equals(STRING_NULL)) {
					adForm.setDescription(STRING_EMPTY);
				} else {
					adForm.setDescription(description.trim());
				}
			} else if (operation.equalsIgnoreCase("AddAccount") && (description == null || description.equals(STRING_EMPTY))){
				adForm.setDescription(STRING_EMPTY);
			}
			// A login URL is mandatory only for add. It and supportEmail are stored without
			// trimming, unlike the other fields.
			if ("AddAccount".equalsIgnoreCase(operation) &&  (loginUrl == null || loginUrl.trim().equals(STRING_EMPTY)) ){
				    hashOutput.put("OPERATIONSTATUS", "Failure");
					hashOutput.put("MESSAGE", "Login URL cannot be empty");
					return hashOutput;
			}
			if (loginUrl != null && !loginUrl.trim().equals(STRING_EMPTY)) {								
					adForm.setLoginURL(loginUrl);							
			}

			if(supportEmail != null && !supportEmail.trim().equals(STRING_EMPTY)){
				adForm.setSupportMailAddress(supportEmail);
			}

			// The same rule applies to every address and contact field. For example, " NULL " is
			// not blank after trimming, but it does not equal "NULL" untrimmed, so the literal
			// text "NULL" is stored.
			if (doorNo != null && !doorNo.trim().equals(STRING_EMPTY)) {
				if (doorNo.equals(STRING_NULL)) {
					adForm.setDoorNumber(STRING_EMPTY);
				} else {
					adForm.setDoorNumber(doorNo.trim());
				}
			}
			if (street != null && !street.trim().equals(STRING_EMPTY)) {
				if (street.equals(STRING_NULL)) {
					adForm.setStreet(STRING_EMPTY);
				} else {
					adForm.setStreet(street.trim());
				}
			}
			if (landmark != null && !landmark.trim().equals(STRING_EMPTY)) {
				if (landmark.equals(STRING_NULL)) {
					adForm.setLandmark(STRING_EMPTY);
				} else {
					adForm.setLandmark(landmark.trim());
				}
			}
			if (city != null && !city.trim().equals(STRING_EMPTY)) {
				if (city.equals(STRING_NULL)) {
					adForm.setCity(STRING_EMPTY);
				} else {
					adForm.setCity(city.trim());
				}
			}
			if (postalCode != null && !postalCode.trim().equals(STRING_EMPTY)) {
				if (postalCode.equals(STRING_NULL)) {
					adForm.setPostalCode(STRING_EMPTY);
				} else {
					adForm.setPostalCode(postalCode.trim());
				}
			}
			if (state != null && !state.trim().equals(STRING_EMPTY)) {
				if (state.equals(STRING_NULL)) {
					adForm.setState(STRING_EMPTY);
				} else {
					adForm.setState(state.trim());
				}
			}
			if (country != null && !country.trim().equals(STRING_EMPTY)) {
				if (country.equals(STRING_NULL)) {
					adForm.setCountry(STRING_EMPTY);
				} else {
					adForm.setCountry(country.trim());
				}
			}
			if (email != null && !email.trim().equals(STRING_EMPTY)) {
				if (email.equals(STRING_NULL)) {
					adForm.setOrganizationEmail(STRING_EMPTY);
				} else {
					adForm.setOrganizationEmail(email.trim());
				}
			}
			if (phone != null && !phone.trim().equals(STRING_EMPTY)) {
				if (phone.equals(STRING_NULL)) {
					adForm.setOrganizationPhone(STRING_EMPTY);
				} else {
					adForm.setOrganizationPhone(phone.trim());
				}
			}
			if (fax != null && !fax.trim().equals(STRING_EMPTY)) {
				if (fax.equals(STRING_NULL)) {
					adForm.setOrganizationFax(STRING_EMPTY);
				} else {
					adForm.setOrganizationFax(fax.trim());
				}
			}
			if (webUrl != null && !webUrl.trim().equals(STRING_EMPTY)) {
				if (webUrl.equals(STRING_NULL)) {
					adForm.setOrganizationUrl(STRING_EMPTY);
				} else {
					adForm.setOrganizationUrl(webUrl.trim());
				}
			}
			// Looked up before branching because both add and update pass its string form to
			// setCIDetails.
			Long ciTypeIdL = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account"));

			if (operation.equalsIgnoreCase("AddAccount")) {
				logger.log(Level.INFO, "***********Inside Add Operation**********");
				logger.log(Level.INFO, "Going to add account");
				// A non-null accountID means the name is taken, so control falls through to the
				// "already exists" failure.
				if (accountID == null) {
					try {
						// The transaction begins before the first write, so the account row, CI
						// details and mail domains commit together. A failing commit lands in the
						// generic catch and is rolled back.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						addedAccount = AccountUtil.getInstance().addAccountInfo(adForm, null);

						Long addedAccountID = null;
						Row accountRow = addedAccount.getRow("SDOrganization");
						// The id of the new account is read from the SDOrganization row that
						// addAccountInfo returned.
						addedAccountID = (Long) accountRow.getOriginalValue("ORG_ID");
						AccountUtil account = new AccountUtil();
						account.setCIDetails(request, adForm, null, ciTypeIdL.toString());
						account.saveChangesToDB(adForm, addedAccountID, false, CMDBUtil.getInstance().handleAddCI(adForm, null, false));	
						account.updateMailDomains(addedAccountID, domains);
						logger.log(Level.INFO, "Account added successfully with accountId " + addedAccountID);
						hashOutput.put("OPERATIONSTATUS", "Success");				
						hashOutput.put("ACCOUNTID", addedAccountID);
						hashOutput.put("MESSAGE", accountName + " added successfully");
						ResourcesUtil.getInstance().getUserTransaction().commit();
						return hashOutput;
					} catch (DataAccessException dae) {
						ServiceDeskUtil.rollback("Exception while adding account");
						if (dae.getErrorCode() == 1001) {
							logger.log(Level.SEVERE, "Exception during site addition : ER_DUP_ENTRY " + dae);
							hashOutput.put("OPERATIONSTATUS", "Failure");
							hashOutput.put("MESSAGE", "The accountName or loginURL or SupportEmail address or domains specified is/are already present for another account");
							dae.printStackTrace();
							return hashOutput;
						} else {
							throw dae;
						}
					} catch (Exception e) {
						ServiceDeskUtil.rollback("Exception while adding account");
						logger.log(Level.SEVERE, "Exception occured while adding account info : " + e);
						e.printStackTrace();
						hashOutput.put("OPERATIONSTATUS", "Failure");
						hashOutput.put("MESSAGE", "Account addition failed ");
						return hashOutput;
					}
				}
				logger.log(Level.INFO, "***************The specified account name already exists*****************");
				hashOutput.put("OPERATIONSTATUS", "Failure");
				hashOutput.put("MESSAGE", "The specified account name already exists");
				logger.log(Level.INFO, "::The specified account name already exists::");
				return hashOutput;
			} else if (operation.equalsIgnoreCase("UpdateAccount")) {
				logger.log(Level.INFO, "Going to update account details");
				adForm.setDataFromAPI(true);
				logger.log(Level.INFO, "Setting value for the method setDataFromAPI(true) in AddCIForm.java");
				// The id is resolved again from oldAccountName. A failure leaves it null, which
				// ends in the "No account exists" failure.
				Long accountId = null;
				try {
					accountId = AccountUtil.getInstance().getMSPAccountId(oldAccountName);
				} catch (Exception e1) {
					logger.log(Level.SEVERE, "Exception occured : " + e1);
				}
				if (accountId != null) {
					// The previous state is read before the transaction begins and is handed to
					// updateAccountInfo.
					DataObject previousAccountDO = AccountUtil.getInstance().getAccountDetails(new Long(accountId.longValue()));
					try {
						// Put in before the transaction, so under IT360 the id stays in the output
						// even when the update fails.
						if(ServiceDeskUtil.isIT360){
							hashOutput.put("ACCOUNTID", accountId);
						}
						Long ciId = MSPCMDBUtil.getInstance().getCIIDForAccount(new Long(accountId.longValue()));
						ResourcesUtil.getInstance().getUserTransaction().begin();
						// The order is: account info, then CI details built on the existing CI id,
						// then the CI write together with saveChangesToDB, then mail domains.
						AccountUtil.getInstance().updateAccountInfo(adForm, previousAccountDO, request);
						AccountUtil account = new AccountUtil();
						account.setCIDetails(request, adForm, ciId, ciTypeIdL.toString());
						account.saveChangesToDB(adForm, accountId, false, CMDBUtil.getInstance().updateCIDetails(adForm, null, false));						
						account.updateMailDomains(accountId, domains);
						hashOutput.put("OPERATIONSTATUS", "Success");
						hashOutput.put("MESSAGE", "Account " + oldAccountName + " updated successfully");
						ResourcesUtil.getInstance().getUserTransaction().commit();
						return hashOutput;
					} catch (DataAccessException dae) {
						ServiceDeskUtil.rollback("Exception while updating account");
						if (dae.getErrorCode() == 1001) {
							logger.log(Level.SEVERE, "Exception during site addition : ER_DUP_ENTRY " + dae);
							hashOutput.put("OPERATIONSTATUS", "Failure");
							hashOutput.put("MESSAGE", "The accountName or loginURL or SupportEmail address or domains specified is/are already present for another account");
							dae.printStackTrace();
						} else {
							throw dae;
						}
					} catch (Exception e) {
						ServiceDeskUtil.rollback("Exception while updating account");
						logger.log(Level.SEVERE, "Exception during site addition : " + e);
						hashOutput.put("OPERATIONSTATUS", "Failure");
						hashOutput.put("MESSAGE", "Exception during account updation : " + e);
						e.printStackTrace();
					}
				} else {
					logger.log(Level.INFO, "No account present with the specified name : " + oldAccountName);
					hashOutput.put("OPERATIONSTATUS", "Failure");
					hashOutput.put("MESSAGE", "No account exists with the specified name");
				}
			}
		}else if (operation.equalsIgnoreCase("DeleteAccount")) {
			   // If fetching the userID fails, Failure is recorded but deletion still goes ahead.
			   // Later puts replace those entries, so the final status reflects the delete step.
			   if((ServiceDeskUtil.getInstance()).isUserContainsRole("SDAdmin"))
			   {
				logger.log(Level.INFO, "*********Going to delete the account************");
				String accountName = request.getParameter("accountName");
				Long userID = null;
				try {
					userID = (ServiceDeskUtil.getInstance()).getUserId();
				} catch (Exception e1) {
					logger.log(Level.SEVERE, "Exception while fetching userID : " + e1);
					hashOutput.put("OPERATIONSTATUS", "Failure");
					hashOutput.put("MESSAGE", "Exception while fetching userID : " + e1);
					e1.printStackTrace();
				}
				Long accountID = null;
				try {
					// A lookup failure leaves accountID null, which is reported as "No account
					// found".
					accountID = AccountUtil.getInstance().getMSPAccountId(accountName);
				} catch (Exception e1) {
					logger.log(Level.SEVERE, "Exception in getting accountId : " + e1);
					e1.printStackTrace();
				}
				try {
					if (accountID != null) {
						if(ServiceDeskUtil.isIT360){
							hashOutput.put("ACCOUNTID", accountID);
						}
						AccountUtil.getInstance().deleteAccount(accountID, userID);
						hashOutput.put("OPERATIONSTATUS", "Success");
						hashOutput.put("MESSAGE", "The account " + accountName + " is deleted");
						logger.log(Level.INFO, "***********Account deleted successfully************");
					} else {
						hashOutput.put("OPERATIONSTATUS", "Failure");
						hashOutput.put("MESSAGE", "No account found with the given name");
						logger.log(Level.SEVERE, "No account found with the given name");
					}
				} catch (Exception e) {
					hashOutput.put("OPERATIONSTATUS", "Failure");
					hashOutput.put("MESSAGE", "Account cannot be deleted");
					logger.log(Level.SEVERE, "Exception occured while deleting account : " + e);
					e.printStackTrace();
				}
		   }else{
			    hashOutput.put("OPERATIONSTATUS","Failure");
			    hashOutput.put("MESSAGE","User does not have permission to delete the account");
		    }
		} else {
			// An operation that matches none of the three names is echoed back in the failure
			// message.
			hashOutput.put("OPERATIONSTATUS", "Failure");
			hashOutput.put("MESSAGE", "Invalid operation : " + operation);
		}
		// Every add path returns earlier. Update, delete and unknown operations finish here.
		return hashOutput;
	}
}
