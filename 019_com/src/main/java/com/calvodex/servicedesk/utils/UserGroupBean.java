package com.calvodex.servicedesk.utils;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A user group of an account (MSP): its id, name and the account it belongs to; the account's
 * name is read (AccountDefinition.ORG_NAME) when first asked for.
 */
public class UserGroupBean {

	private static final Logger LOGGER = Logger.getLogger(UserGroupBean.class.getName());

	private final Long id;
	private final String userGroupName;
	private final Long accountId;
	private String accountName;

	public UserGroupBean(Long id, String userGroupName, Long accountId) {
		this.id = id;
		this.userGroupName = userGroupName;
		this.accountId = accountId;
	}

	public String getUserGroupName() {
		return userGroupName;
	}

	/** The name of the group's account, or null when it has none (or it can't be read). */
	public String getAccountName() {
		if (accountName == null && accountId != null) {
			try {
				Map<String, Object> record = RowsUtil.row("SELECT ORG_NAME FROM AccountDefinition WHERE ORG_ID = ?", accountId);
				accountName = record == null ? null : (String) record.get("ORG_NAME");
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "name of account " + accountId + " not read", e);
			}
		}
		return accountName;
	}
}
