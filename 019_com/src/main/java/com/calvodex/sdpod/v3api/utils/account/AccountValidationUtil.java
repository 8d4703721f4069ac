package com.calvodex.sdpod.v3api.utils.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

/**
 * The account entity's checks against the stored accounts (the support mail address, login URL,
 * login web URL and mail domains an account keeps, as the accounts' screen stores them: lower-cased
 * mail and URL) and the hiding of an account's advisory.
 */
public class AccountValidationUtil {

	private static AccountValidationUtil instance;

	public static synchronized AccountValidationUtil getInstance() {
		if (instance == null) {
			instance = new AccountValidationUtil();
		}
		return instance;
	}

	/** True when an account already has this support mail address. */
	public boolean checkExistingSupportMail(String supportMail) throws Exception {
		return exists("SUPPORT_EMAIL", supportMail.trim().toLowerCase());
	}

	/** True when an account already has this login URL. */
	public boolean checkExistingLoginuri(String loginUri) throws Exception {
		return exists("LOGIN_URI", loginUri.trim().toLowerCase());
	}

	/** True when an account already has this login web URL. */
	public boolean checkExistingLoginWebUrl(String loginWebUrl) throws Exception {
		return exists("LOGIN_WEBURI", loginWebUrl.trim());
	}

	/** True when another account than accId (any account, when null) has this mail domain. */
	public boolean checkExistingDomainName(String domainName, Long accId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("EMailDomainAccountMapping", "MAILDOMAIN"), domainName.trim(), QueryConstants.EQUAL, false);
		if (accId != null) {
			crit = crit.and(new Criteria(Column.getColumn("EMailDomainAccountMapping", "ACCOUNTID"), accId, QueryConstants.NOT_EQUAL));
		}
		return !DataAccessUtil.getInstance().get("EMailDomainAccountMapping", crit).isEmpty();
	}

	/** Takes the advisory and its enabled flag out of an account's record. */
	public void removeAdvisoryContent(EntityBeanObject account) {
		account.remove(AccountConstants.ADVISORY);
		account.remove(AccountConstants.ADVISORY_ENABLED);
	}

	private boolean exists(String column, String value) throws Exception {
		return !DataAccessUtil.getInstance().get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", column), value, QueryConstants.EQUAL, false)).isEmpty();
	}
}
