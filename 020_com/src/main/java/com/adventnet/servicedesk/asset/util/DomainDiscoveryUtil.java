/*
 * Adds each Windows domain named by the network's SMB browse list to DomainInfo, skipping names
 * already stored. It then records in GlobalConfig that the domain list was added. The class is a
 * lazily created singleton.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import jcifs.smb.SmbFile;

/**
 * The Windows domains of the network: those the network's browse list names are added to
 * DomainInfo (once; GlobalConfig DomainListAddition / DomainListAdded then says so).
 */
public class DomainDiscoveryUtil {

	private static final Logger LOGGER = Logger.getLogger(DomainDiscoveryUtil.class.getName());
	private static DomainDiscoveryUtil instance = null;

	public static synchronized DomainDiscoveryUtil getInstance() {
		if (instance == null) {
			instance = new DomainDiscoveryUtil();
		}
		return instance;
	}

	public void discoverDomains() throws Exception {
		SmbFile[] domains = new SmbFile("smb://").listFiles();
		for (SmbFile domain : domains) {
			String name = domain.getName();
			// Names come back with a trailing slash, so "SALES/" becomes "SALES" and the stored
			// name matches the lookup.
			if (name.endsWith("/")) {
				name = name.substring(0, name.length() - 1);
			}
			DataObject dobj = DataAccessUtil.getInstance().get("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), name, QueryConstants.EQUAL, false));
			// A result with no DomainInfo table means the name is new, so names already stored are
			// not added again.
			if (!dobj.containsTable("DomainInfo")) {
				Row row = new Row("DomainInfo");
				row.set("DOMAINNAME", name);
				dobj.addRow(row);
				DataAccessUtil.getInstance().add(dobj);
				LOGGER.log(Level.INFO, "Domain {0} added", name);
			}
		}
		// The flag is written only after the loop, so any exception above leaves it unset.
		GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("DomainListAdded", "DomainListAddition", "true");
	}
}
