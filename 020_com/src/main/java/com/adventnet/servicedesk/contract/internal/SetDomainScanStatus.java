package com.adventnet.servicedesk.contract.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * At the start, off the service's thread: a domain scan the stop cut short (DomainInfo still
 * IN_PROGRESS) is ended, so that it can be scanned again.
 */
class SetDomainScanStatus extends Thread {

	private static final Logger LOGGER = Logger.getLogger(SetDomainScanStatus.class.getName());

	public void run() {
		try {
			UpdateQueryImpl uq = new UpdateQueryImpl("DomainInfo");
			uq.setCriteria(new Criteria(Column.getColumn("DomainInfo", "DISCOVERYSTATUS"), "IN_PROGRESS", QueryConstants.EQUAL));
			uq.setUpdateColumn("DISCOVERYSTATUS", "DISCOVERED");
			DataAccessUtil.getInstance().update(uq);
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "The status of the domain scans could not be set", e);
		}
	}
}
