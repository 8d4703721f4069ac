// Stand-in for the report service's Java client library (no registry serves it): the client of a
// reporting account, signed in by its auth token. The service is a remote one and none is reachable
// from here, so every call is refused as the client refuses a call it cannot send (ServerException); the
// calls that go over the network may also fail there (IOException, UnknownHostException).
package com.adventnet.zoho.client.report;

import java.io.File;
import java.io.IOException;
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
		return getURI(ownerEmailId, databaseName) + "/" + tableName;
	}

	/** The address of a database of the account. */
	public String getURI(String ownerEmailId, String databaseName) {
		return "/api/" + ownerEmailId + "/" + databaseName;
	}

	/** Adds a row (column name to value) to the table of that address. */
	public void addRow(String tableURI, Map columnValues) throws ServerException {
		throw unreachable();
	}

	/** Adds a row (column name to value) to the table of that address, with the call's settings. */
	public Map addRow(String tableURI, Map columnValues, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	/** Sets the columns (name to value) of the rows the criteria matches in the table of that address. */
	public void updateData(String tableURI, Map columnValues, String criteria, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	/** Imports the CSV file (its first line the column names) into the table of that address (importType UPDATEADD, TRUNCATEADD ...). */
	public ImportResult importData(String tableURI, String importType, File csvFile, Map config, boolean headerPresent) throws ServerException, IOException {
		throw unreachable();
	}

	/** Makes a table in the database of that address from its JSON (TABLENAME, COLUMNS ...). */
	public void createTable(String dbURI, String tableDesign, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	public void addColumn(String tableURI, String columnName, String dataType, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	public void deleteColumn(String tableURI, String columnName, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	public void renameColumn(String tableURI, String oldColumnName, String newColumnName, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	/** Deletes the view (table, report) of that name from the database of that address. */
	public void deleteView(String dbURI, String viewName, boolean deleteDependentViews, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	/** Copies the database of that address (with the copy key in the settings); the new database's id. */
	public Object copyDatabase(String dbURI, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	/** Copies the views (comma separated) of the database of that address into the named database of the account. */
	public void copyReport(String dbURI, String viewNames, String destinationDatabase, String copyKey, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	/** For each table of the settings' TABLE_NAMES, "true" when it is a system table of the database of that address. */
	public Map isSystemTable(String dbURI, Map config) throws ServerException, IOException {
		throw unreachable();
	}

	private ServerException unreachable() {
		return new ServerException(7005, "The report server is not reachable" + (authToken == null ? " (no auth token)" : ""));
	}
}
