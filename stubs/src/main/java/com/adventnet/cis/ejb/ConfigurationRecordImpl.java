// Stand-in for the maker's content-integration service (CIS; no registry serves it): the object the
// host gives for the JNDI name "ConfigurationRecord", home and bean in one. addRecord writes the
// record's rows through the data layer (generated keys filled) and gives them back; the owner module
// of the segmentation parameters is logged. The schema here has no ConfigurationRecord tables, so no
// segmentation rows are kept.
package com.adventnet.cis.ejb;

import com.adventnet.cis.service.CISException;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigurationRecordImpl implements ConfigurationRecordHome, ConfigurationRecord {

	private static final Logger LOGGER = Logger.getLogger(ConfigurationRecordImpl.class.getName());

	@Override
	public ConfigurationRecord create() {
		return this;
	}

	@Override
	public DataObject addRecord(SegmentationParameters segParams, DataObject record) throws DataAccessException, CISException {
		DataObject added = DataAccess.add(record);
		LOGGER.log(Level.FINE, "Configuration record added for {0}: {1}", new Object[] {segParams == null ? null : segParams.getOwnerModuleName(), added});
		return added;
	}
}
