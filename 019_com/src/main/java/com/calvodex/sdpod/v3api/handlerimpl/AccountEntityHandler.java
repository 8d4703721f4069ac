/*
 * Adds an account through the desk's own AccountUtil instead of the generic insert. The input bean
 * is validated, copied into an AccountDefForm with a CI named after the account, and saved. The
 * new account is then read back into the response. Convenience operations on an account are sent
 * to AccountConvenienceOpUtil, and deletion is left to AccountUtil.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.utils.account.AccountConvenienceOpUtil;
import com.calvodex.sdpod.v3api.utils.account.AccountConvenienceOperations;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * The MSP edition's accounts (/api/v3/accounts): an account is added as the accounts' servlet API
 * adds one (AccountUtil: its organization, its CI, its AccountDefinition row with the default site,
 * super group and notifications, its mail domains) and deleted with all it holds
 * (AccountUtil.deleteAccount); its validator and transformer are entities.json's.
 */
public class AccountEntityHandler extends DefaultEntityHandler {

	public AccountEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	public void add(APIRequest apiRequest) throws Exception {
		// There is no bean when the call has no input data or no current bean object, so the 4012
		// error is raised before anything is written.
		EntityBeanObject bean = apiRequest.inputData == null ? null : apiRequest.inputData.getCurrentBeanObject();
		if (bean == null) {
			throw new SDPAPIException("sdp.api.input.missing", 4012, entity.getName());
		}
		// The old record is passed as null because this is an add, so the form below is filled
		// only from input that passed validation.
		EntityLocator.getEntityValidator(entity).validateAndPreProcess(null, bean);
		AccountDefForm form = new AccountDefForm();
		form.setAccountName(bean.getString("name").trim());
		form.setDescription(bean.optString("description", null));
		form.setSupportMailAddress(bean.optString("supportmailaddress", null));
		form.setLoginURL(bean.optString("loginurl", null));
		form.setLoginWebURL(bean.optString("loginweburl", null));
		form.setSenderName(bean.optString("sendername", null));
		form.setDefaultSiteName(bean.optString("default_site", null));
		// the account's CI, as AccountUtil.setCIDetails names it (an API call posts no CI attributes)
		String ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account")).toString();
		// The CI data carries only the CI type id and the name, so the account's CI takes the
		// account's name, and the account's description is reused as the CI's description.
		HashMap ciData = new HashMap();
		ciData.put("CI_CI_CITYPEID", ciTypeId);
		ciData.put("CI_CI_CINAME", form.getAccountName());
		form.setCiName(form.getAccountName());
		form.setCiTypeId(ciTypeId);
		form.setCiDescription(form.getDescription());
		form.setAllCIDataHash(ciData);
		AccountUtil util = AccountUtil.getInstance();
		DataObject added = util.addAccountInfo(form, apiRequest.userId);
		// A null result from addAccountInfo is treated as a refusal and reported as 4004; nothing
		// more is saved after it.
		if (added == null) {
			throw new SDPAPIException("sdp.api.permission.denied", 4004, entity.getName());
		}
		// The new account's id is the organization's ORG_ID, and the same id is used for the save,
		// the mail domains and the response.
		Long id = (Long) added.getRow("SDOrganization").get("ORG_ID");
		util.saveChangesToDB(form, id, false, CMDBUtil.getInstance().handleAddCI(form, null, false));
		ArrayList domains = new ArrayList();
		JSONArray given = bean.optJSONArray("domain_name");
		// The null check in the loop condition means an absent domain_name sends an empty list.
		// For example, ["a.com","b.com"] sends two domains.
		for (int i = 0; given != null && i < given.length(); i++) {
			domains.add(given.getString(i));
		}
		util.updateMailDomains(id, domains);
		// The ids are set before get(id) so the response data and the messages both refer to the
		// new account.
		apiRequest.entityId = id;
		apiRequest.inputData.setCurrentEntityID(id);
		apiRequest.er.setData(get(id));
		apiRequest.er.addMessages(new EntityMessages(id));
	}

	/** An account's convenience operations (/accounts/5/get_sites …: AccountConvenienceOperations). */
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		AccountConvenienceOperations operation = AccountConvenienceOperations.getOperation(apiRequest.convenienceOperationName, apiRequest.operation);
		// Operation names that AccountConvenienceOperations does not know fall back to the default
		// handler.
		if (operation == null) {
			return super.handleOperation(apiRequest);
		}
		switch (operation) {
		case GET_TECHNICIANS:
			return AccountConvenienceOpUtil.getInstance().getAllTechniciansForAccount(apiRequest);
		case GET_ACCOUNT_CONTRACTS:
			return AccountConvenienceOpUtil.getInstance().getAllContractsForAccount(apiRequest);
		case GET_SITES:
			return AccountConvenienceOpUtil.getInstance().getAllSitesForAccount(apiRequest);
		// Every other known operation lists the records mapped to the account, chosen by the
		// operation's name.
		default:
			return AccountConvenienceOpUtil.getInstance().getAllMappedAccount(apiRequest, apiRequest.convenienceOperationName);
		}
	}

	@Override
	protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception {
		// The account to delete is taken from apiRequest.entityId; entityDO and entityJSON are not
		// read.
		AccountUtil.getInstance().deleteAccount(apiRequest.entityId, apiRequest.userId);
	}
}
