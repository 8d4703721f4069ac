package com.calvodex.sdpod.v3api.integrations;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import org.json.JSONObject;

/**
 * The third-party services the product is integrated with (solarwinds ...) and the configuration
 * each keeps, a JSON object in IntegrationService.CONFIGURATION (conf/sql/199-integration-services.sql).
 */
public class IntegrationUtil
{
	private static IntegrationUtil integrationUtil = null;

	public static synchronized IntegrationUtil getInstance()
	{
		if (integrationUtil == null) {
			integrationUtil = new IntegrationUtil();
		}
		return integrationUtil;
	}

	/** The id of the service of that name; null while it has no configuration. */
	public Long getServiceID(String serviceName) throws Exception
	{
		DataObject service = DataAccess.get("IntegrationService", new Criteria(Column.getColumn("IntegrationService", "SERVICENAME"), serviceName, QueryConstants.EQUAL));
		return service.containsTable("IntegrationService") ? (Long) service.getFirstValue("IntegrationService", "SERVICEID") : null;
	}

	/** The service's id, name and configuration; empty for a service not known. */
	public JSONObject getServiceDetails(Long serviceId) throws Exception
	{
		JSONObject details = new JSONObject();
		if (serviceId == null) {
			return details;
		}
		DataObject service = DataAccess.get("IntegrationService", new Criteria(Column.getColumn("IntegrationService", "SERVICEID"), serviceId, QueryConstants.EQUAL));
		if (service.containsTable("IntegrationService")) {
			Row row = service.getFirstRow("IntegrationService");
			details.put("id", row.get("SERVICEID"));
			details.put("name", row.get("SERVICENAME"));
			String configuration = (String) row.get("CONFIGURATION");
			details.put("configuration", configuration == null ? new JSONObject() : new JSONObject(configuration));
		}
		return details;
	}

	/** Keeps the configuration as the service's (the service is added on its first configuration). */
	public void updateIntegrationServiceConfiguration(JSONObject configuration, String serviceName) throws Exception
	{
		Long serviceId = getServiceID(serviceName);
		if (serviceId == null) {
			DataObject service = new WritableDataObject();
			Row row = new Row("IntegrationService");
			row.set("SERVICENAME", serviceName);
			row.set("CONFIGURATION", configuration.toString());
			service.addRow(row);
			DataAccess.add(service);
			return;
		}
		DataObject service = DataAccess.get("IntegrationService", new Criteria(Column.getColumn("IntegrationService", "SERVICEID"), serviceId, QueryConstants.EQUAL));
		Row row = service.getFirstRow("IntegrationService");
		row.set("CONFIGURATION", configuration.toString());
		service.updateRow(row);
		DataAccess.update(service);
	}
}
