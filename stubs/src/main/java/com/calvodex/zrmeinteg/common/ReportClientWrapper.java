// Stand-in for the maker's reporting-service integration framework (no registry serves it; the remote reporting service is not reached from this build): the report service's
// client of the integration's account (its auth token, ConfigurationInterface ATKey) and of the error-log account (ZRLog_ATKey).
// Neither is configured here, so the clients carry no token and the service refuses them (ServerException).
package com.calvodex.zrmeinteg.common;

import com.adventnet.zoho.client.report.ReportClient;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;

public class ReportClientWrapper {

	private static final ReportClientWrapper INSTANCE = new ReportClientWrapper();

	public static ReportClientWrapper getInstance() {
		return INSTANCE;
	}

	public ReportClient getReportClient() {
		return new ReportClient(ConfigurationInterface.getConfigDetails(ZRMEHandlerConstant.ATKEY));
	}

	/** The client of the account the integration's errors are logged to. */
	public ReportClient getReportClientOfLoggerDB(Boolean isErrorLog) {
		return new ReportClient(ConfigurationInterface.getConfigDetails(ZRMEHandlerConstant.ZR_ERROR_LOG_ATKEY));
	}
}
