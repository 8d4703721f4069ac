/*
 * Validates and fills in account data before the generic entity layer adds or updates an account.
 * validateAndPreProcess first runs the inherited checks and then reads the operation from the
 * request held in APIContext. Updates go through the inactive-account guard, the bulk-field guard
 * and validateEntityForUpdate, while adds go through validateEntityForAdd. The update path works
 * on the field diff between the old and new beans, so only changed values are checked. The add
 * path checks the new bean directly and writes defaults into it, and every rejection is an
 * SDPAPIException carrying a message key and an error code.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;
import com.calvodex.sdpod.v3api.utils.account.AccountValidationUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 *  This validator is used to perform validations and changes before ADD and UPDATE operations on ACCOUNT entity
 *
 */
public class AccountEntityValidator extends DefaultEntityValidator {
	private static final Logger LOGGER = Logger.getLogger(AccountEntityValidator.class.getName());
	public AccountEntityValidator(Entity entity) {
		super(entity);
	}

	@Override
	public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
		super.validateAndPreProcess(oldBean, newBean);
		APIRequest apiRequest = APIContext.getAPIRequest();
		// The inactive guard runs first, so an inactive account fails with 4007 before any field
		// check or database lookup runs.
		if(apiRequest.operation == EntityOperation.UPDATE) {
			boolean isCopyToPortal = false;
			// copy_to_portal is a transient request value; Boolean.parseBoolean on its text gives
			// true only for "true" in any letter case, so any other value, or no value, leaves the
			// inactive guard active.
			if(apiRequest.getTransientValue("copy_to_portal")!=null) {
				isCopyToPortal = Boolean.parseBoolean(apiRequest.getTransientValue("copy_to_portal").toString());
			}
			if(!isCopyToPortal && oldBean.has("inactive") && oldBean.getBoolean("inactive")) {
				throw new SDPAPIException("sdp.msp.account.inactive.noedit", 4007);
			}
			// The bulk check runs before the per-field checks, so a bulk update that touches a
			// restricted field never reaches the uniqueness lookups.
			if(apiRequest.isBulkOperation()) {
				this.handleBulkOperation(oldBean, newBean);
			}
			validateEntityForUpdate(oldBean, newBean, apiRequest);
		}
		if(apiRequest.operation == EntityOperation.ADD) {
			validateEntityForAdd(newBean, apiRequest);
		}
	}

	/**
	 * Rejects changes to name, support mail address, login URL and domains in a BULK UPDATE on this Entity
	 * 
	 * @param oldBean
	 * @param newBean
	 * @throws Exception 
	 */
	private void handleBulkOperation(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
		Map<String, FieldDiff> diff = EntityBeanUtil.getDiff(oldBean, newBean);
		if(diff.containsKey("name") || diff.containsKey("supportmailaddress") || diff.containsKey("loginurl") || diff.containsKey("domain_name")) {
			throw new SDPAPIException("sdp.api.invalid.fields", 4001, "name|supportmailaddress|loginurl|domain_name");
		}
	}

	/**
	 * 
	 * Validation for Update Entity's
	 * 
	 * @param oldBean
	 * @param newBean
	 * @param apiRequest
	 * @throws Exception 
	 */
	protected void validateEntityForUpdate(EntityBeanObject oldBean, EntityBeanObject newBean, APIRequest apiRequest) throws Exception{
		// The diff holds only fields whose values differ, so an unchanged name, domain list or
		// address is never checked against itself.
		Map<String, FieldDiff> diff = EntityBeanUtil.getDiff(oldBean, newBean);
		Long accId = apiRequest.inputData.getCurrentEntityID();
		// The inactive flag cannot be changed through this update path; any change to it fails
		// with 4001.
		if(diff.containsKey("inactive")) {
			throw new SDPAPIException("sdp.api.invalid.fields", 4001, "inactive");
		}
		if(diff.containsKey("name")) {
			FieldDiff nameField = diff.get("name");
			// The current account id is passed so that the duplicate-name lookup can set this
			// account apart.
			validateAccountName(nameField.getNewValue().toString(), accId.toString());
		}
		if(diff.containsKey("domain_name")) {
			FieldDiff domainField = diff.get("domain_name");
			// The new domain value is cast to a JSON array here, and the current account id goes
			// along to the existing-domain lookup.
			JSONArray domains = (JSONArray) domainField.getNewValue();
			validateEmailDomains(domains, accId);
		}
		// Uniqueness of the support mail, login URL and login web URL is checked only when the
		// license is not SCP; each duplicate fails with 4008 naming its field.
		if(!ServiceDeskUtil.isSCPLicense()){
			if(diff.containsKey("supportmailaddress")) {
				FieldDiff supportMailField = diff.get("supportmailaddress");
				String supportMail = supportMailField.getNewValue().toString();
				if(AccountValidationUtil.getInstance().checkExistingSupportMail(supportMail)){
					throw new SDPAPIException("sdp.msp.account.api.duplicate.supportmail", 4008, "supportmailaddress");
				}
			}
			if(diff.containsKey("loginurl")) {
				FieldDiff loginurlField = diff.get("loginurl");
				String loginuri = loginurlField.getNewValue().toString();
				if(AccountValidationUtil.getInstance().checkExistingLoginuri(loginuri)){
					throw new SDPAPIException("sdp.msp.account.api.duplicate.loginuri", 4008, "loginurl");
				}
			}
			if(diff.containsKey("loginweburl")) {
				FieldDiff loginWebUrlField = diff.get("loginweburl");
				String loginWebUrl = loginWebUrlField.getNewValue().toString();
				if(AccountValidationUtil.getInstance().checkExistingLoginWebUrl(loginWebUrl)){
					throw new SDPAPIException("sdp.msp.account.api.duplicate.loginweburl", 4008, "loginweburl");
				}
			}
		}
	}	

	/**
	 * 
	 * Validation for Add Entity's
	 * 
	 * @param newBean
	 * @param apiRequest
	 * @throws Exception 
	 */
	protected void validateEntityForAdd(EntityBeanObject newBean, APIRequest apiRequest) throws Exception{
		// A missing name key fails with 4012, the same code that a blank name gets.
		if(!newBean.has("name")) {
			throw new SDPAPIException("sdp.msp.admin.account.namejserror", 4012, "name");
		}
		// No account exists yet, so "0" is passed as the id to set apart in the duplicate lookup.
		validateAccountName(newBean.get("name").toString() , "0");
		// An absent or JSON-null logo field is written as "Default"; any value that is given must
		// pass validateHeaderAndLoginLogo.
		if(newBean.has("log_logo") && !newBean.isNull("log_logo")) {
			validateHeaderAndLoginLogo(newBean.getString("log_logo"), "log_logo");
		} else {
			newBean.put("log_logo", "Default");
		}
		if(newBean.has("head_logo") && !newBean.isNull("head_logo")) {
			validateHeaderAndLoginLogo(newBean.getString("head_logo"),"head_logo");
		} else {
			newBean.put("head_logo", "Default");
		}
		if(newBean.has("domain_name") && !newBean.isNull("domain_name")) {		
			// No account id exists yet, so null goes to the domain lookup.
			validateEmailDomains(newBean.getJSONArray("domain_name"), null);
		}
		// has() is true for an explicit null, so only a missing key gets "Common Site", and only
		// outside the SCP license.
		if(!ServiceDeskUtil.isSCPLicense() && !newBean.has("default_site")) {
			newBean.put("default_site", "Common Site");
		}
	}

	/**
	 * 
	 * Validates that the Account Name is not empty and not already used
	 * 
	 * @param accName
	 * @param accId
	 * @throws Exception 
	 */
	private void validateAccountName(String accName , String accId) throws Exception {
		// Trimming first makes a whitespace-only name count as empty: "  " trims to "" and fails
		// with 4012 before any duplicate lookup.
		if ( "".equals(accName.trim()) ) {
			throw new SDPAPIException("sdp.msp.admin.account.namejserror", 4012, "name");
		} else if( AccountUtil.getInstance().checkDuplicateAccName( accName , accId) ) {
			throw new SDPAPIException("sdp.msp.duplicateAccount.error", 4008, "name");
		}
	}

	/**
	 * 
	 * Validates for Header logo and Login Logo values
	 * 
	 * @param logo
	 * @param field
	 * @throws Exception 
	 */
	private void validateHeaderAndLoginLogo(String logo, String field) throws Exception {
		// The match is exact and case sensitive: "Default" and "Custom" pass, while "default"
		// fails with 4001 naming the field.
		if ( !("Default".equals(logo) || "Custom".equals(logo)) ) {
			throw new SDPAPIException("sdp.admin.api.input.invalid", new Object[] {field}, 4001, field);
		}
	}

	/**
	 * 
	 * Validates for domains 
	 * 
	 * @param domains
	 * @param accId
	 * @throws Exception 
	 */
	private void validateEmailDomains(JSONArray domains,Long accId) throws Exception {
		// A null or empty array is accepted without any checks.
		if(domains!=null && domains.length() > 0) {
			HashSet<String> uniqueDomains = new HashSet<>();
			for(Object domain : domains) {
				String  domainName = domain.toString();
				// Repeats within the input are caught before the lookup. For ["a.com", "a.com"],
				// the first entry passes and is stored, and the second fails with 4001. The
				// comparison is exact, so "A.com" and "a.com" count as different.
				if (uniqueDomains.contains(domainName)) {
					throw new SDPAPIException("sdp.msp.account.duplicate.input.domain", 4001, "domain_name");
				}
				// When the lookup reports the domain as existing, validation fails with 4008 and
				// the domain name as the message argument.
				if(AccountValidationUtil.getInstance().checkExistingDomainName(domainName, accId)) {
					throw new SDPAPIException("sdp.msp.account.duplicate.domain", new Object[] {domainName}, 4008, "domain_name");
				}
				uniqueDomains.add(domainName);
			}
		}
	}

}
