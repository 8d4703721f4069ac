package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.framework.utils.crypto.CryptoUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The settings of the services the help desk talks to (the reporting service's "zrconfig",
 * "zrstatistics", "zrsyncinfo" …): each service is a ThirdpartyIntegration row named by
 * SOFTWARENAME, its settings the TPIntegConfig rows; and the proxy those calls go through.
 */
public class ServicesUtil {

	private static ServicesUtil util = null;

	public static synchronized ServicesUtil getInstance() {
		if (util == null) {
			util = new ServicesUtil();
		}
		return util;
	}

	/** Setting name -> value of the named service; empty when the service has none. */
	public HashMap<String, String> getServiceConfigDetails(String serviceName) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("TPIntegConfig"));
		sq.addJoin(new Join("TPIntegConfig", "ThirdpartyIntegration", new String[] { "INTEGSWID" }, new String[] { "INTEGSWID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("TPIntegConfig", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), serviceName, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get(sq);
		HashMap<String, String> details = new HashMap<String, String>();
		for (Iterator it = dobj.getRows("TPIntegConfig"); it.hasNext();) {
			Row row = (Row) it.next();
			details.put((String) row.get("PARAMNAME"), (String) row.get("PARAMVALUE"));
		}
		return details;
	}

	/** A setting stored encrypted (an auth token), in clear. */
	public String getDecriptedValue(String encryptedValue) {
		return encryptedValue == null ? null : CryptoUtil.decrypt(encryptedValue);
	}

	/** The id (INTEGSWID) of the named service; null when there is none. */
	public Long getServiceID(String serviceName) throws Exception {
		DataObject dobj = DataAccess.get("ThirdpartyIntegration", new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), serviceName, QueryConstants.EQUAL));
		return (Long) dobj.getFirstValue("ThirdpartyIntegration", "INTEGSWID");
	}

	/** Sets one setting of the service of that id, adding it when the service has none of that name. */
	public void updateServiceConfigValue(String serviceId, String paramName, String paramValue) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("TPIntegConfig", "INTEGSWID"), Long.valueOf(serviceId), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("TPIntegConfig", "PARAMNAME"), paramName, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get("TPIntegConfig", criteria);
		Row row = dobj.getFirstRow("TPIntegConfig");
		if (row == null) {
			row = new Row("TPIntegConfig");
			row.set("INTEGSWID", Long.valueOf(serviceId));
			row.set("PARAMNAME", paramName);
			row.set("PARAMVALUE", paramValue);
			dobj.addRow(row);
			DataAccess.add(dobj);
		} else {
			row.set("PARAMVALUE", paramValue);
			dobj.updateRow(row);
			DataAccess.update(dobj);
		}
	}

	/**
	 * The proxy of the ProxySettings table (PXYHOSTNAME, PXYPORT as a Long, PXYUSERNAME,
	 * PXYUSERPWD); empty when no proxy is set.
	 */
	public static HashMap getProxyDetails() throws Exception {
		HashMap proxy = new HashMap();
		DataObject dobj = DataAccess.get("ProxySettings", (Criteria) null);
		if (dobj.containsTable("ProxySettings")) {
			Row row = dobj.getFirstRow("ProxySettings");
			proxy.put("PXYHOSTNAME", row.get("PROXY"));
			proxy.put("PXYPORT", row.get("PORT") == null ? null : Long.valueOf(((Number) row.get("PORT")).longValue()));
			proxy.put("PXYUSERNAME", row.get("USERNAME"));
			proxy.put("PXYUSERPWD", row.get("USERPWD"));
		}
		return proxy;
	}
}
