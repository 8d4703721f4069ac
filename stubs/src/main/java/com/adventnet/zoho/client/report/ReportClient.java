// Stand-in for the report service's Java client library (no registry serves it): the client of a
// reporting account, signed in by its auth token. The service is a remote one and none is reachable
// from here, so every call is refused as the client refuses a call it cannot send (ServerException).
package com.adventnet.zoho.client.report;

import java.util.Map;

public class ReportClient extends BaseClient {

	private final String authToken;

	public ReportClient(String authToken) {
		this.authToken = authToken;
	}

	/** The account's plan: the rows it may still add ("AvailableRows") and its expiry ("ExpiryDate"). */
	public Map getPlanInfo() throws ServerException {
		throw unreachable();
	}

	/** The users the database of this id is shared with (e-mail address to permission). */
	public Map getShareInfo(String databaseId) throws ServerException {
		throw unreachable();
	}

	/** Makes a database of that name; its id. */
	public String createDatabase(String name) throws ServerException {
		throw unreachable();
	}

	/** Renames the database of this id. */
	public void renameDatabase(String databaseId, String name) throws ServerException {
		throw unreachable();
	}

	/** The address of a table of a database of the account. */
	public String getURI(String ownerEmailId, String databaseName, String tableName) {
		return "/api/" + ownerEmailId + "/" + databaseName + "/" + tableName;
	}

	/** Adds a row (column name to value) to the table of that address. */
	public void addRow(String tableURI, Map columnValues) throws ServerException {
		throw unreachable();
	}

	private ServerException unreachable() {
		return new ServerException(7005, "The report server is not reachable" + (authToken == null ? " (no auth token)" : ""));
	}
}
