package com.adventnet.servicedesk.admin.util;

import com.adventnet.facilities.admin.util.FDCSVAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;

/**
 * Asset and workstation import from CSV for the service desk. The reading of headers and the
 * import into Resources are the same as for facilities, so they come from FDCSVAssetUtil.
 */
public class CSVAssetUtil extends FDCSVAssetUtil {

    private static CSVAssetUtil csvUtil = null;

    public static synchronized CSVAssetUtil getInstance() throws Exception {
	if (csvUtil == null) {
	    csvUtil = new CSVAssetUtil();
	}
	return csvUtil;
    }

    /**
     * DOMAINID of the named domain, or null for a blank name. With addIfAbsent an unknown name is
     * added to DomainInfo; without it an unknown name gives null.
     */
    public Long getDomainId(String domainName, Boolean addIfAbsent) throws Exception {
	if (Boolean.TRUE.equals(addIfAbsent)) {
	    return getDomainId(domainName);
	}
	if (domainName == null || "".equals(domainName.trim())) {
	    return null;
	}
	DataObject domainDO = AssetUtil.getInstance().getDomainInfo(domainName);
	return domainDO.containsTable("DomainInfo") ? (Long) domainDO.getFirstRow("DomainInfo").get("DOMAINID") : null;
    }
}
