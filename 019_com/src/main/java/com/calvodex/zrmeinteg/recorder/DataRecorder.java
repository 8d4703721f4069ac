/*
 * Queues records that need re-uploading for enabled integration modules. Changes to a module's
 * base table, or to tables joined into it, become PendingUploadRecords rows (module ID, primary
 * key, operation, time). Value changes in configuration tables listed in an XML file become
 * PendingStaticDataRecords rows. addToNotificationRecord and recordDeletedRecords take changed
 * DataObjects or Rows, while recordingDeletedEntity and recordModifiedEntity queue keys directly,
 * and only while an upload runs or regular sync is enabled. getAddedAndModifiedRecords reads
 * queued keys back, and updateModifiedConfigRecords replays queued configuration changes through
 * DataSyncer and then deletes them. Collaborators and both XML caches are static and are set by
 * getInstance.
 */
package com.calvodex.zrmeinteg.recorder;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.framework.sqlbuilder.AQBManager;
import com.calvodex.framework.sqlbuilder.ModuleDetails;
import com.calvodex.framework.sqlbuilder.QueryGenerator;
import com.calvodex.framework.sqlbuilder.TableDetails;
import com.calvodex.zrmeinteg.common.IntegrationException;
import com.calvodex.zrmeinteg.common.ZRMEHandlerConstant;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import com.calvodex.zrmeinteg.modeler.DataModeler;
import com.calvodex.zrmeinteg.modeler.TableModeler;
import com.calvodex.zrmeinteg.sync.DataSyncer;
import com.calvodex.zrmeinteg.sync.SyncOperations;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DataRecorder {

	private Logger logger = Logger.getLogger(DataRecorder.class.getName());
	/**
	 * OPERATIONID codes written to PendingUploadRecords by this class; getAddedAndModifiedRecords
	 * filters on the ZRMEHandlerConstant codes instead.
	 */
	private static final Long OPERATION_UPDATE =2l;
	private static final Long OPERATION_DELETE = 3l;
	/**
	 * Singleton instance; the static collaborators below are assigned only inside getInstance, so
	 * getInstance must run before any instance method uses them.
	 */
	private static DataRecorder zrDataRecorder = null;
	private static AQBManager aqb = null;
	private static ZRMEFrameWorkHandler zrHandler = null;
	/**
	 * Table names that make addToNotificationRecord skip an entire DataObject, loaded once from
	 * the framework handler.
	 */
	private static ArrayList inValidTables = null;
	/**
	 * Lazily built cache mapping a column alias to its relateTo alias from the configuration XML;
	 * once loaded it is never refreshed.
	 */
	private static HashMap columnDetails = null;
	/**
	 * Lazily built cache of configuration table names read from the same XML file as
	 * columnDetails.
	 */
	private static List configList = null;
	
	/**
	 * Lazy singleton; synchronized so concurrent first calls create one instance and set the
	 * static handler, AQB manager and ignore list once.
	 */
	public static synchronized DataRecorder getInstance() throws Exception {
		if (zrDataRecorder == null) {
			zrDataRecorder = new DataRecorder();
			zrHandler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
			aqb = AQBManager.getInstance();
			inValidTables = zrHandler.getIgnoreTableList();
		} 
		return zrDataRecorder;
	}
	
	/**
	 * Walks every table in the DataObject against every integration module and queues work. A
	 * module's base table queues its own rows as updates. A configuration table queues old/new
	 * value pairs. Any other table in the module queues the base records that join to the changed
	 * row.
	 */
	public void addToNotificationRecord(DataObject addedObj) throws Exception {
		try {

			List<String> tableList = addedObj.getTableNames();
			// Parsed from XML on first use and cached afterwards.
			List getConfiList = getConfigurationTables();
			
			for (int t = 0; t < tableList.size(); t++) {
				String tableName = tableList.get(t);
				if (inValidTables.contains(tableName)) {
					return; // Skip the whole object once an ignored table is found
				}
				// Maps module name to module ID; the ID is what gets written into the pending
				// tables.
				HashMap moduleMap = DataModeler.getIntegModules();
				Iterator m = moduleMap.entrySet().iterator();
				
				while (m.hasNext()) {
					Map.Entry map1 = (Map.Entry) m.next();
					String moduleName = (String) map1.getKey();
					long moduleid = (Long) (map1.getValue());
					
					ModuleDetails moduleObj = aqb.getModuleDetails(moduleName);
					// Modules that are disabled or unknown to the AQB manager are skipped for this
					// table.
					if (DataModeler.isModuleEnabled(moduleName) && moduleObj != null) {
						SelectQuery sql = null;
						if (aqb.isValidTableList(moduleObj, tableName)) {
							Map<String, TableDetails> tableDetails = moduleObj.tableDetails;
								// For the base table, every row of that table in addedObj is
								// queued as an update, and the loop moves on to the next module
								// without any column checks.
								if(moduleObj.baseTable.equalsIgnoreCase(tableName)){
									updatePendingModifiedRecord(moduleName, tableName, addedObj, false);
									continue;
								}
								if (getConfiList.contains(tableName)) {
									if(aqb.isValidColumn(moduleObj, tableName, addedObj)){
										String tableAlias = tableName;
										// One table can be joined into a module under several
										// aliases, and each alias is handled separately.
										List tableAliasList = aqb.getTableNameAliasName(moduleObj, tableName);
										for (int i = 0; i < tableAliasList.size(); i++) {
											tableAlias = (String) tableAliasList.get(i);
											Map map = tableDetails.get(tableAlias).otherDetails;
												Row tmpRow = addedObj.getRow(tableName);
												// columnMap maps the real column name (key) to the
												// module's column alias (value).
												HashMap columnMap = aqb.getColumnList(moduleObj, tableAlias);
												Iterator it = columnMap.entrySet().iterator();
												while (it.hasNext()) {
													Map.Entry pair = (Map.Entry) it.next();
													String columnName = (String)pair.getKey();
													String columnAlias = (String) pair.getValue();
													
													// A column whose alias has a relateTo entry is
													// treated as a lookup whose change must be recorded
													// with its related values.
													if(getRelationshipHierarchy().get(columnAlias) != null) { //Foreign Keys 
														
														if (tmpRow.getOriginalValue(columnName) != tmpRow.get(columnName)) {
															TableDefinition basetTableObj = MetaDataUtil.getTableDefinitionByName(tableName);
															// Only the first primary-key column is used, and its
															// value is unboxed as a Long.
															String pkColumnName = (String) basetTableObj.getPrimaryKey().getColumnList().get(0);
															String oldValue = (String) tmpRow.getOriginalValue(columnName);
															String newValue = (String) tmpRow.get(columnName);
															long pkID = (Long) tmpRow.get(pkColumnName);
															String refertoalias = (String)getRelationshipHierarchy().get(columnAlias);
															// A change from or to null records nothing here, and
															// pendingConfigDataRecords applies the same rule.
															if (oldValue!=null && newValue!=null) {
																// Two-level chain: if the hierarchy holds A->B and
																// B->C, a change to A records B and C together with
																// their current values; if B has no entry, only B is
																// recorded.
																if(getRelationshipHierarchy().get(refertoalias) != null) {
																	String refertoaliasColumn2 = (String)getRelationshipHierarchy().get(refertoalias);
																	HashMap refer = getRefertoAliasValue2(moduleName, tableName, pkColumnName, pkID, columnAlias, refertoalias, refertoaliasColumn2);
																	pendingConfigDataRecords(moduleid, columnAlias, oldValue, newValue, refertoalias, (String)refer.get("refertoalias"), refertoaliasColumn2, (String)refer.get("refertoalias2"));
																} else {
																	String referValue = getRefertoAliasValue1(moduleName, tableName, pkColumnName, pkID, columnAlias, refertoalias);
																	boolean toAddDO = true;
																	ServiceDeskUtil.getInstance();
																	// Under an MSP license, checkZRStaticDO decides
																	// whether the change is recorded; otherwise it is
																	// always recorded.
																	if (ServiceDeskUtil.isMSPLicense()) {
																		toAddDO = MSPFactory.getMSPDeskUtil().checkZRStaticDO(moduleid, columnAlias, oldValue, newValue, refertoalias, referValue, pkID);
																	}
																	if (toAddDO) {
																		pendingConfigDataRecords(moduleid, columnAlias, oldValue, newValue, refertoalias, referValue);
																	}
																}
															}
														}
													} else {
														// A plain column records its old and new value with
														// no lookup columns.
														if(tmpRow.getOriginalValue(columnName) != tmpRow.get(columnName)) {
															String oldValue = (String) tmpRow.getOriginalValue(columnName);
															String newValue = (String) tmpRow.get(columnName);
															pendingConfigDataRecords(moduleid, columnAlias, oldValue, newValue, null, null);
														}
													}
												}
										}
									}
								}
							else{
								// Non-configuration tables: the changed row's key is used to find
								// which base records include it, and those records are queued.
								if(aqb.isValidColumn(moduleObj, tableName, addedObj)){
									String tableAlias = tableName;
									List tableAliasList = aqb.getTableNameAliasName(moduleObj, tableName);
										for (int i = 0; i < tableAliasList.size(); i++) {
											tableAlias = (String) tableAliasList.get(i);
											HashMap columnMap = aqb.getColumnList(moduleObj, tableAlias);
											// Aliases with no mapped columns give no field to
											// select, so they are skipped.
											if (columnMap.size() != 0) {
												Iterator it = columnMap.entrySet().iterator();
												String tableColumnAliasName = null;
												// Only the first entry is used, in HashMap iteration
												// order, so the query selects one column from this
												// alias beside the base key.
												if (it.hasNext()) {
													Map.Entry pair = (Map.Entry) it.next();
													tableColumnAliasName = (String) pair.getValue();
												}

												// getRow yields a single row of the table; if the
												// DataObject has none, nothing is queued for this
												// alias.
												Row tmpRow = addedObj.getRow(tableName);
												if (tmpRow != null) {
													String tmpPKColumnName = (String) tmpRow.getPKColumns().get(0);
													// The criteria is built on the alias name with the
													// row's own primary key, so it filters the module
													// query to records joined to this row.
													Criteria tmpCriteria = new Criteria(Column.getColumn(tableAlias, tmpPKColumnName), tmpRow.get(tmpPKColumnName), QueryConstants.EQUAL);

													if (tmpCriteria != null) {
														QueryGenerator q = new QueryGenerator(moduleName);
														// The base key column name comes from the base
														// table's otherDetails under "pkColumn" and is read
														// back from each result row by that label.
														Map mapPKColumn = tableDetails.get(moduleObj.baseTable).otherDetails;
														String pkColumn = (String) mapPKColumn.get("pkColumn");
														String[] ary = { pkColumn, tableColumnAliasName };
														q.addFields(ary);
														SelectQuery query = q.getSelectQuery();
														query.setCriteria(tmpCriteria);
														if (query != null) {
															updatePendingModifiedRecord(moduleName, pkColumn, query);
														}
													}
												}	
											} // End of column map size check
										}
									} //End of isValidColumn if loop 
							} // End of configuration table else
						} // End of isValidTableList if loop
					} // End of module enabled if loop
				} // End of module while loop
			} // End of table name for loop
		} catch (Exception exp) {
			// No Exception escapes this method. On failure the upload is stopped with a localized
			// message, unless its status already reads "Failed".
			try {
				String errorMessage=zrHandler.getResourceBuldleString("sdp.admin.zreports.datarecorder.error");
				exp.printStackTrace();
				if(!(SyncOperations.getInstance().getUploadStatus() .equalsIgnoreCase("Failed"))) //No I18N
					SyncOperations.getInstance().stopUploadActivities(Boolean.TRUE, errorMessage, errorMessage);
			} catch (Exception e1) {
				e1.printStackTrace();
				logger.log(Level.INFO,"Exception in stopping schedules and sending error notificaiton to admin user");//No i18n
			}
		}
	}
	
	/**
	 * Runs a module query that selects columnAlias and referToAlias for the record with the given
	 * key, and returns referToAlias from the first row. It returns null when no row matches or
	 * when execution fails.
	 */
	String getRefertoAliasValue1(String moduleName, String tableName, String pkColumnName, Long pkID, String columnAlias, String referToAlias) throws Exception {
		String referToAliasValue = null;
		
		QueryGenerator q = new QueryGenerator(moduleName);
		String[] ary = { columnAlias, referToAlias};
		q.addFields(ary);
		SelectQuery query = q.getSelectQuery();
		// Filters on the real table name and key column, not on an alias.
		Criteria tmpCriteria = new Criteria(Column.getColumn(tableName, pkColumnName), (Object) pkID, QueryConstants.EQUAL);
		query.setCriteria(tmpCriteria);
		String queryString = zrHandler.getSelectQuery(query);
		// A raw JDBC connection from the handler; the finally block closes the statement and hands
		// the connection back on every path.
		Connection conn = zrHandler.getDBConnection();
		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery(queryString);
			
			if (rs.next()) {
				referToAliasValue = rs.getString(referToAlias);
			}
			rs.close();

		} catch (Exception e) {
			// Query errors are printed and swallowed, so callers receive null instead of an
			// exception.
			e.printStackTrace();
		} finally {
			if (rs != null)
				rs.close();
			stmt.close();
			
			zrHandler.closeDBConnection(conn);
		}
		return referToAliasValue;
	}
	
	/**
	 * Same lookup as getRefertoAliasValue1 for a two-level chain. It returns a map keyed
	 * "refertoalias" and "refertoalias2". The map is empty when no row matches, so callers then
	 * read nulls.
	 */
	HashMap getRefertoAliasValue2(String moduleName, String tableName, String pkColumnName, Long pkID, String columnAlias, String refertoalias, String refertoalias2) throws Exception {
		HashMap lookupValue = new HashMap();
		
		QueryGenerator q = new QueryGenerator(moduleName);
		String[] ary = { columnAlias, refertoalias, refertoalias2};
		q.addFields(ary);
		SelectQuery query = q.getSelectQuery();
		Criteria tmpCriteria = new Criteria(Column.getColumn(tableName, pkColumnName), (Object) pkID, QueryConstants.EQUAL);
		query.setCriteria(tmpCriteria);
		String queryString = zrHandler.getSelectQuery(query);
		Connection conn = zrHandler.getDBConnection();
		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery(queryString);
			
			if (rs.next()) { 
				lookupValue.put("refertoalias", rs.getString(refertoalias));
				lookupValue.put("refertoalias2", rs.getString(refertoalias2));
			}
			rs.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				rs.close();
			stmt.close();
			
			zrHandler.closeDBConnection(conn);
		}
		return lookupValue;
	}

	void pendingConfigDataRecords(long moduleid, String columnAlias, String oldValue, String newValue, String refertoalias1, String refertovalue1) throws Exception {
		// Single-lookup form; it passes null for the second alias, so REFERTOALIAS2 and
		// REFERTOVALUE2 stay unset.
		pendingConfigDataRecords(moduleid, columnAlias, oldValue, newValue, refertoalias1, refertovalue1, null, null);
	}
	
	/**
	 * Writes one PendingStaticDataRecords row describing a value change, for example alias Status
	 * from "Open" to "Closed" with lookup Site="Main". Errors are printed and not rethrown.
	 */
	void pendingConfigDataRecords(long moduleid, String columnAlias, String oldValue, String newValue, String refertoalias1, String refertovalue1, String refertoalias2, String refertovalue2) throws Exception {
		try {
			// Both values must be non-null, otherwise nothing is stored.
			if(oldValue!=null && newValue!=null) {
				DataObject dObj = zrHandler.constructDataObject();
				Row prow = new Row("PendingStaticDataRecords");
				prow.set("IMPACTMODULEID", moduleid);
				prow.set("ALIAS_NAME", columnAlias);
				prow.set("PRE_VALUE", oldValue);
				prow.set("NEW_VALUE", newValue);
				prow.set("REFERTOALIAS1", refertoalias1);
				prow.set("REFERTOVALUE1", refertovalue1);
				if (refertoalias2 != null) {
					prow.set("REFERTOALIAS2", refertoalias2);
					prow.set("REFERTOVALUE2", refertovalue2);
				}
				// updateModifiedConfigRecords replays changes in ascending order of this
				// timestamp.
				prow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
				dObj.addRow(prow);
				zrHandler.addDataObject(dObj);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Queues one update row per row of baseTable found in addedObj, keyed by the table's first
	 * primary-key column. isAddOperation does not affect the result. Errors are printed, not
	 * rethrown.
	 */
	void updatePendingModifiedRecord(String moduleName, String baseTable, DataObject addedObj, boolean isAddOperation) throws Exception {
		try {
			HashMap modules = DataModeler.getIntegModules();
			// The module must be present in the integration map; a missing entry fails the
			// unboxing and ends up in the catch block.
			long moduleid = (long) modules.get(moduleName);
			TableDefinition basetTableObj = MetaDataUtil.getTableDefinitionByName(baseTable);
			String pkColumnName = (String) basetTableObj.getPrimaryKey().getColumnList().get(0);
			Row row = null;
			DataObject dObj = zrHandler.constructDataObject();
			// Each queued row gets its own currentTimeMillis value, so rows can differ by a few
			// milliseconds.
			for (Iterator it = addedObj.getRows(baseTable); it.hasNext();) {
				row = (Row) it.next();
				Row prow = new Row("PendingUploadRecords"); //No i18N
				prow.set("MODULEID", moduleid);
				prow.set("PKCOLUMNVALUE", (Long)row.get(pkColumnName));
				prow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
				prow.set("OPERATIONID", OPERATION_UPDATE);
				dObj.addRow(prow);
			}
			// Locks the singleton, so adds from this method and the other synchronized blocks on
			// this instance do not overlap.
			synchronized (this) {
				zrHandler.addDataObject(dObj);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs the prepared module query and queues one update row for every base key it returns.
	 * Unlike the DataObject overload, failures are rethrown after printing.
	 */
	void updatePendingModifiedRecord(String moduleName, String pkcolumn, SelectQuery query) throws Exception {

		HashMap modules = DataModeler.getIntegModules();
		long moduleid = (long) modules.get(moduleName);

		String queryString = zrHandler.getSelectQuery(query);
		Connection conn = zrHandler.getDBConnection();
		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		try {

			Row row = null;
			DataObject dObj = zrHandler.constructDataObject();
			rs = stmt.executeQuery(queryString);
			
			while (rs.next()) {
				Row prow = new Row("PendingUploadRecords");
				prow.set("MODULEID", moduleid);
				// The key is read by column label, so the query must select a column named exactly
				// pkcolumn.
				prow.set("PKCOLUMNVALUE", rs.getLong(pkcolumn));
				prow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
				prow.set("OPERATIONID", OPERATION_UPDATE);
				dObj.addRow(prow);
			}

			synchronized (this) {
				zrHandler.addDataObject(dObj);
			}
			rs.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (rs != null)
				rs.close();
			stmt.close();
			zrHandler.closeDBConnection(conn);
		}
	}

	/**
	 * Maps a deleted row to every module whose base table matches its original table name,
	 * ignoring case, and queues a delete for its first primary-key value. Failures stop uploads in
	 * the same way as addToNotificationRecord.
	 */
	public void recordDeletedRecords(Row removedRow) throws Exception {
		try {
			
			String tableName = removedRow.getOriginalTableName();
			HashMap modules = DataModeler.getIntegModules();
			Set s = modules.entrySet();
			Iterator i = s.iterator();
			while (i.hasNext()) {
				Map.Entry map = (Map.Entry) i.next();
				String moduleName = (String) map.getKey();
				if (aqb.getModuleDetails(moduleName) != null) {
					String baseTable = aqb.getModuleDetails(moduleName).baseTable;
					if (baseTable.equalsIgnoreCase(tableName)) {
						TableDefinition basetTableObj = MetaDataUtil.getTableDefinitionByName(baseTable);
						String pkColumnName = (String) basetTableObj.getPrimaryKey().getColumnList().get(0);
						// Whether the module is enabled is checked inside this overload, not here.
						recordDeletedRecords(moduleName, (Long) removedRow.get(pkColumnName));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				String errorMessage=zrHandler.getResourceBuldleString("sdp.admin.zreports.datarecorder.error");
				e.printStackTrace();
				if(! (SyncOperations.getInstance().getUploadStatus().equalsIgnoreCase("Failed"))) //No I18N
					SyncOperations.getInstance().stopUploadActivities(Boolean.TRUE, errorMessage, errorMessage);
			} catch (Exception e1) {
				e1.printStackTrace();
				logger.log(Level.INFO,"Exception in stopping schedules and sending error notificaiton to admin user"+e.getMessage());     //No i18n
			}
		}
	}

	/**
	 * Queues a single delete row for the key if the module is enabled. Errors are printed and
	 * swallowed.
	 */
	void recordDeletedRecords(String moduleName, Long pkColumnValue) throws Exception {
		if (DataModeler.isModuleEnabled(moduleName)) {
			try {
				ZRMEFrameWorkHandler handler = zrHandler;
				HashMap modules = DataModeler.getIntegModules();
				long moduleid = (long) modules.get(moduleName);
				DataObject dObj = handler.constructDataObject();
				Row row = new Row("PendingUploadRecords"); //No i18N
				row.set("MODULEID", moduleid);
				row.set("PKCOLUMNVALUE", pkColumnValue);
				row.set("OPERATIONID", OPERATION_DELETE);
				row.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
				dObj.addRow(row);
				synchronized (this) {
					handler.addDataObject(dObj);
				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	/**
	 * Queues one delete row per key, only when the module is enabled and either an upload is
	 * running or regular sync is on. It writes through DataAccessUtil and not the handler, and
	 * takes no lock. An empty array adds no rows.
	 */
	public void recordingDeletedEntity(Long[] pkColumnValue, String moduleName) throws Exception {
		if (DataModeler.isModuleEnabled(moduleName) && (("Running").equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus())||SyncOperations.getInstance().isRegualarSyncEnabled())) { // To check whether is upload is in progress or not.
			try {
				HashMap modules = DataModeler.getIntegModules();
				long moduleid = (long) modules.get(moduleName);
				DataObject deleteIndexDO = DataAccessUtil.getInstance().constructDataObject();
				for (int i = 0; i < pkColumnValue.length; i++) {
					Long woID = pkColumnValue[i];
					Row row = new Row("PendingUploadRecords");
					row.set("MODULEID", moduleid);
					row.set("PKCOLUMNVALUE", woID);
					row.set("OPERATIONID", OPERATION_DELETE);
					row.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
					deleteIndexDO.addRow(row);
				}
				DataAccessUtil.getInstance().add(deleteIndexDO);
			} catch (Exception ex) {
				// Failures are only logged, so the caller cannot tell whether the deletes were
				// queued.
				logger.log(Level.INFO,"Unable to add delete operation id {0}",ex);
			}
		}
	}

	/**
	 * Queues an update for each row of tableName, using that row's columnName value as the key. It
	 * runs under the same enabled/running/regular-sync condition as recordingDeletedEntity.
	 * Exceptions propagate to the caller.
	 */
	public void recordModifiedEntity(DataObject modifiedWO, String moduleName, String tableName, String columnName) throws Exception {
		logger.log(Level.INFO,"inside updating modified entity in pending upload reocords table for module Name : " + moduleName); //No i18n
		if (DataModeler.isModuleEnabled(moduleName) && (("Running").equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus())||SyncOperations.getInstance().isRegualarSyncEnabled())) { // To check whether is upload is in progress or not.
			HashMap modules = DataModeler.getIntegModules();
			long moduleid = (long) modules.get(moduleName);
			Row modifiedRow = null;
			DataObject modifiedObj = DataAccessUtil.getInstance().constructDataObject();
			for (Iterator it = modifiedWO.getRows(tableName); it.hasNext();) {
				modifiedRow = (Row) it.next();
				// The column must hold a non-null Long, otherwise unboxing throws.
				long WorkorderId = (Long) modifiedRow.get(columnName);
				Row row = new Row("PendingUploadRecords");   //No i18N
				row.set("MODULEID", moduleid);
				row.set("PKCOLUMNVALUE", WorkorderId);
				row.set("OPERATIONID", OPERATION_UPDATE);
				row.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
				modifiedObj.addRow(row);
			}
			DataAccessUtil.getInstance().add(modifiedObj);
		}
	}
	
	/**
	 * Parses the configuration XML once and caches alias to relateTo for every "column" element.
	 * Synchronized so that concurrent first calls parse once.
	 */
	synchronized HashMap getRelationshipHierarchy() throws Exception {
		if (columnDetails==null) {
			HashMap details = new HashMap();
			logger.log(Level.INFO,"getting relationship hierarchy mappings");
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed configuration
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			docFactory.setIgnoringElementContentWhitespace(true);
			// Entities with a public ID resolve to a bare XML declaration. A null public ID
			// returns null, which leaves the parser its default handling.
			docBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
					try {
						if (publicId == null) {
							return null;
						}
						return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
					} catch (Exception e) {
						return null;
					}
				}
			});
			
			Document docTable;
			// The file path is the handler's root directory plus the configured file name, and
			// try-with-resources closes the stream after parsing.
			try (FileInputStream fis = new FileInputStream(zrHandler.getRootDir()+ZRMEHandlerConstant.CONFIG_RECORDS_TABLES_XML)) {
				docTable = docBuilder.parse(fis);
			}
			NodeList column = docTable.getElementsByTagName("column");
			for (int i=0; i < column.getLength(); i++) {
				// Every column element needs both attributes, or getNamedItem returns null and
				// this throws. A repeated alias keeps the last relateTo.
				String alias = column.item(i).getAttributes().getNamedItem("alias").getNodeValue();
				String relateTo = column.item(i).getAttributes().getNamedItem("relateTo").getNodeValue();
				details.put(alias, relateTo);
			}
			// Assigned only after a full parse, so a failed parse leaves the cache null and the
			// next call retries.
			columnDetails = details;
		}
		return columnDetails;
	}

	/**
	 * Parses the same XML file once and caches the name attribute of every "table" element in
	 * document order, keeping duplicates.
	 */
	synchronized List getConfigurationTables() throws Exception {
		if (configList==null) {
			List tables = new ArrayList();
			logger.log(Level.INFO,"inside loading configuration table list");
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed configuration
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			docFactory.setIgnoringElementContentWhitespace(true);
			docBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
					try {
						if (publicId == null) {
							return null;
						}
						return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
					} catch (Exception e) {
						return null;
					}
				}
			});
			Document docTable;
			try (FileInputStream fis = new FileInputStream(zrHandler.getRootDir()+ZRMEHandlerConstant.CONFIG_RECORDS_TABLES_XML)) {
				docTable = docBuilder.parse(fis);
			}
			NodeList column = docTable.getElementsByTagName("table");
			for (int i=0; i < column.getLength(); i++) {
				String name = column.item(i).getAttributes().getNamedItem("name").getNodeValue();
				tables.add(name);
			}
			configList = tables;
		}
		return configList;
	}
	
	/**
	 * Returns up to range queued add/update keys for one module, read in ascending OPERATIONTIME
	 * order. The result map holds "Values" (a Vector of keys) and "ClearListTime".
	 */
	public HashMap getAddedAndModifiedRecords(long moduleid, int range) throws Exception {
		Vector modules = new Vector();
		HashMap moduleValues = new HashMap();
		SelectQuery sq = new SelectQueryImpl(new Table("PendingUploadRecords")); //No i18N
		sq.addSelectColumn(new Column("PendingUploadRecords", "*")); //No i18N
		sq.setRange(new Range(0, range)); //No i18N
		SortColumn sortCln = new SortColumn(Column.getColumn("PendingUploadRecords", "OPERATIONTIME"), true); //No i18N
		sq.addSortColumn(sortCln);
		Criteria criteria = new Criteria(Column.getColumn("PendingUploadRecords", "OPERATIONID"), ZRMEHandlerConstant.OPERATION_ADD, QueryConstants.EQUAL); //No i18N
		criteria = criteria.or(new Criteria(Column.getColumn("PendingUploadRecords", "OPERATIONID"), ZRMEHandlerConstant.OPERATION_UPDATE, QueryConstants.EQUAL)); //No i18N
		// The pair of operation codes (add or update) is combined with the module filter.
		criteria = criteria.and(new Criteria(Column.getColumn("PendingUploadRecords", "MODULEID"), moduleid, QueryConstants.LIKE)); //No i18N
		sq.setCriteria(criteria);
		DataObject daob = zrHandler.getDataObject(sq);
		Iterator md = daob.getRows("PendingUploadRecords"); //No i18N
		int count = 0;
		long clearListTime = 0;
		while (md.hasNext()) {
			count++;
			Row row =(Row) md.next();
			modules.add(row.get("PKCOLUMNVALUE")); //No i18N
			// After the loop this holds the time of the last row the iterator returned, for
			// example 300 for rows stamped 100, 200 and 300. It stays 0 when no rows match.
			clearListTime = (long) row.get("OPERATIONTIME"); //No i18N
		}
		moduleValues.put("Values", modules);
		moduleValues.put("ClearListTime", clearListTime);
		return moduleValues;
	}
	
	
	/**
	 * Replays every queued configuration change, oldest first, as a remote update of the module's
	 * table. It then deletes the queue rows that were replayed.
	 */
	public void updateModifiedConfigRecords() throws Exception {
		HashMap modules = TableModeler.getInstance().getZRIntegModulesKeyWithModuleID();
		SelectQuery sq = new SelectQueryImpl(new Table("PendingStaticDataRecords")); //No i18N
		sq.addSelectColumn(new Column("PendingStaticDataRecords", "*")); //No i18N
		SortColumn sortCln = new SortColumn(Column.getColumn("PendingStaticDataRecords", "OPERATIONTIME"), true); //No i18N
		sq.addSortColumn(sortCln);
		DataObject daob = zrHandler.getDataObject(sq);
		Iterator md = daob.getRows("PendingStaticDataRecords"); //No i18N
		
		List deletedList = new ArrayList();
		try {
			while (md.hasNext()) {
				Row row = (Row) md.next();
				long moduleid = (Long) row.get("IMPACTMODULEID"); //No i18N
				String oldValue = (String) row.get("PRE_VALUE"); //No i18N
				String newValue = (String) row.get("NEW_VALUE"); //No i18N

				String columName = (String) row.get("ALIAS_NAME"); //No i18N
				// The module map is keyed by module ID, which reverses the name-to-ID map used
				// when recording.
				String moduleName = (String) modules.get(moduleid);
				
				// Rows for disabled modules are not replayed and stay queued.
				if (DataModeler.isModuleEnabled(moduleName) ) {
					String tableURI = DataSyncer.getTableURI(moduleName);
					HashMap config = new HashMap();
					config.put("ZOHO_SKIP_SYSTEMTABLE_CHECK", "true");//No i18N
					HashMap columnValues = new HashMap();
					columnValues.put(columName, newValue);
					
					// Example: alias Status with old value O'Neil and lookup Site=Main gives
					// "Status"='O''Neil' and "Site"='Main'. New values are matched by the old
					// value plus any lookup values.
					String criteria = "\""+columName+"\"='" + escapeCriteriaValue(oldValue) + "'"; //No i18N
					if (row.get("REFERTOALIAS1") != null) {
						String lookupColumn = (String) row.get("REFERTOALIAS1"); //No i18N
						String lookupValue = (String) row.get("REFERTOVALUE1"); //No i18N
						criteria += " and \""+lookupColumn+"\"='" + escapeCriteriaValue(lookupValue) + "'"; //No i18N
					}
					
					if (row.get("REFERTOALIAS2") != null) {
						String lookupColumn2 = (String) row.get("REFERTOALIAS2"); //No i18N
						String lookupValue2 = (String) row.get("REFERTOVALUE2"); //No i18N
						criteria += " and \""+lookupColumn2+"\"='" + escapeCriteriaValue(lookupValue2) + "'"; //No i18N
					}
					
					logger.log(Level.INFO, tableURI);
					DataSyncer.updateData(tableURI,columnValues, criteria, config);
					// The ID is collected only after updateData returns, so the row that failed
					// and every later row stay queued.
					deletedList.add(row.get("ID"));//No i18N
				}
			}
		} catch(ServerException se){
			se.printStackTrace();
			 // A server error surfaces as IntegrationException 6006, and an unknown host as 6002;
			 // other failures become a generic Exception.
			 IntegrationException it1 = new IntegrationException(6006);
			 logger.log(Level.INFO, "Invalid zoho reports credentials are configured, please check the Zoho User email , Auth Token key and proxy details");//No i18N
			throw it1;
		}  catch(UnknownHostException uhe){
			uhe.printStackTrace();
			logger.log(Level.INFO, "No network connection found. An Internet connection is required for this application to work");//No i18N
			IntegrationException it1 = new IntegrationException(6002);				
			throw it1;
		}  catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Error in updating modified admin records at Zoho Analytics");//No i18N
		}finally{
			// Runs even after a failure, so changes already replayed are removed and are not sent
			// again.
			if(deletedList.size() != 0){
				uploadConfigRecords(deletedList);//No i18N
			}
		}
	}
	/**
	 * Doubles single quotes so the value stays inside its quoted literal, for example it's becomes
	 * it''s. Null is passed through unchanged.
	 */
	private static String escapeCriteriaValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Deletes the PendingStaticDataRecords rows whose ID is in the list; the caller only calls it
	 * with a non-empty list.
	 */
	void uploadConfigRecords(List deletedList) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("PendingStaticDataRecords","ID"),deletedList.toArray(),QueryConstants.IN);//No i18N
		DataAccessUtil.getInstance().delete(criteria);
	}
}
