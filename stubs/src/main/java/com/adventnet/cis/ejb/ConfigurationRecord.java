// Stand-in for the maker's content-integration service (CIS; no registry serves it): the remote
// bean that adds a DataObject as a segmented configuration record.
package com.adventnet.cis.ejb;

import com.adventnet.cis.service.CISException;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.rmi.RemoteException;

public interface ConfigurationRecord {

	public DataObject addRecord(SegmentationParameters segParams, DataObject record)
			throws DataAccessException, CISException, RemoteException;
}
