// Stand-in for the maker's content-integration service (CIS; no registry serves it): a plug-in
// called when records are added to, or fetched from, the content database.
package com.adventnet.cis.extension;

import com.adventnet.cis.service.CISException;

public interface CISExtension {

	public void addRecord(ExtensionParameters extParams) throws CISException;

	public void addCriteria(ExtensionParameters extParams) throws CISException;
}
