package com.adventnet.servicedesk.utils;

/**
 * The one account a page shows (instead of the account chooser), e.g. the account of the item
 * viewed, and the session attribute the page keeps it in.
 */
public class AccountDisplay {

	private Long accountId;
	private String accountName;
	private String sessionAttribute;

	public AccountDisplay(Long accountId, String accountName, String sessionAttribute) {
		this.accountId = accountId;
		this.accountName = accountName;
		this.sessionAttribute = sessionAttribute;
	}

	public Long getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getSessionAttribute() {
		return sessionAttribute;
	}
}
