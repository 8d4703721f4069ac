package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.MSPFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspException;

/**
 * msp:SitesList - select box of the sites of one account (accountId); limited to the sites the
 * user (userId) may see when one is given. No account ("-1", "0" or none): only the zeroth option.
 */
public class OrgTag extends ComboBoxTag {

	private static Logger logger = Logger.getLogger(OrgTag.class.getName());

	private String accountId;

	public int doStartTag() throws JspException {
		startSelectTag();
		Long account = toLong(accountId);
		if (account == null || account.longValue() <= 0) {
			return SKIP_BODY;
		}
		try {
			Long user = toLong(getUserId());
			Map sites = user == null ? MSPFactory.getAccountUtil().getSitesForAccount(account) : MSPFactory.getAccountUtil().getSitesForAccount(account, user);
			if (sites != null) {
				for (Iterator it = sites.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					renderOptionElement(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to list the sites of account " + accountId, e);
		}
		return SKIP_BODY;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void release() {
		super.release();
		accountId = null;
	}
}
