package com.calvodex.zrmeinteg.modeler;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.zoho.client.report.ReportClient;
import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.framework.sqlbuilder.AQBManager;
import com.calvodex.framework.sqlbuilder.ColumnDetails;
import com.calvodex.framework.sqlbuilder.ModuleDetails;
import com.calvodex.framework.sqlbuilder.QueryGenerator;
import com.calvodex.framework.sqlbuilder.TableDetails;
import com.calvodex.zrmeinteg.common.IntegCommonUtil;
import com.calvodex.zrmeinteg.common.IntegrationException;
import com.calvodex.zrmeinteg.common.ReportClientWrapper;
import com.calvodex.zrmeinteg.common.ZRMEHandlerConstant;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import com.calvodex.zrmeinteg.sync.GiyME;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class models the zoho reports tables as per the config
 * Have api to create tables, add columns
 *
 */
public class TableModeler {

	private static TableModeler tableModeler = null;
	private static AQBManager aqb = null;
	private static ZRMEFrameWorkHandler zrHandler = null;
	private static String serverDir = null;
	private static Logger logger = null;
	private static String zrMEModuleXMLPath = null;
	private static ConfigurationInterface zrConfigurator = null;
	private static IntegCommonUtil commonUtil = null;
	private static final String NOTIFICATION_MODULES = "NOTIFICATION_MODULES";
	private static long lastModifiedTime = 0;
	
	/**
	 * Number of api calls made to zoho reports since the last pause
	 */
	public static int apiCallsCount = 0;

	TableModeler() {

	}

	/**
	 * You can use this to get the instance of the TableModeler class
	 * 
	 * @return TableModeler The instance of the TableModeler class
	 * @throws Exception   Exception can occur
	 */
	public static TableModeler getInstance() throws Exception {
		// All static helpers are set up here on first use. Instance methods and isModuleEnabled
		// depend on them, so getInstance has to have run first.
		if (tableModeler == null) {
			tableModeler = new TableModeler();
			aqb = AQBManager.getInstance();
			zrHandler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
			serverDir = zrHandler.getRootDir();
			logger = zrHandler.getZRLogger();
			zrConfigurator = ConfigurationInterface.getInstance();
			commonUtil = IntegCommonUtil.getInstance();
			zrMEModuleXMLPath = serverDir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME;
		}
		return tableModeler;
	}

	/**
	 * adding the module to the modules xml file (ZRMEModules.xml)
	 * 
	 * @param moduleJsonObj JSON Object which needs to be added to the module
	 * @throws Exception           Exception can occur
	 *
	 */
	synchronized void addNewModule(JSONObject moduleJsonObj) throws Exception {

		String serverdir = zrHandler.getRootDir();

		JSONObject jsonObject = moduleJsonObj;
		String moduleName = (String) jsonObject.get("name");
		JSONArray tables = (JSONArray) jsonObject.get("tables");
		if (tables != null && tables.length() > 0) {
			List<TableDetails> tableDetails = new ArrayList<TableDetails>(1);
			for (int i = 0; i < tables.length(); i++) {
				TableDetails tableObj = new TableDetails();
				JSONObject table = (JSONObject) tables.get(i);
				tableObj.name = (String) table.get("name");
				if (tables.get(i) != null) {
					// Each table needs pkColumn or parenttable; a table with neither aborts the
					// whole module before anything is written. When both are given, pkColumn wins
					// and parenttable is ignored.
					if (!table.has("pkColumn") && !table.has("parenttable")) {
						logger.log(Level.INFO,
								"Mandatory parameters for a table are not passed====>>>" + tables.get(i));
						throw new Exception("Mandatory parameters for a table are not passed ===>>>" + tables.get(i));
					} else {
						if (table.opt("pkColumn") != null) {
							tableObj.pkColumn = (String) table.get("pkColumn");
							if (table.opt("regularSyncCriteria") != null) {
								tableObj.regularSyncCriteria = (String) table.get("regularSyncCriteria");
							}
							if (table.opt("fullSyncCriteria") != null) {
								tableObj.fullSyncCriteria = (String) table.get("fullSyncCriteria");
							}
							// Unlike the other keys, description is read with get, and org.json's
							// get throws when the key is missing, so pk tables must carry a
							// description.
							if (table.get("description") != null) {
								tableObj.description = (String) table.get("description");
							}
							if (table.opt("parentModule") != null) {
								tableObj.parentModule = (String) table.get("parentModule");
							}
							if (table.opt("createdTime") != null) {
								tableObj.createdTime = (String) table.get("createdTime");
							}
							if (table.opt("dependency") != null) {
								tableObj.dependency = (String) table.get("dependency");
							}
							if (table.opt("isTemplateTable") != null) {
								tableObj.isTemplateTable = (String) table.get("isTemplateTable");
							}
							if (table.opt("uniqueColumns") != null) {
								tableObj.uniqueColumns = (String) table.get("uniqueColumns");
							}
						} else if (table.opt("parenttable") != null) {
							tableObj.parenttable = (String) table.get("parenttable");
							if (table.opt("joinwith") != null) {
								tableObj.joinwith = (String) table.get("joinwith");
							}
							if (table.opt("alias") != null) {
								tableObj.alias = (String) table.get("alias");
							}
						}

						if (table.opt("columns") != null) {
							JSONArray columns = (JSONArray) table.get("columns");
							HashMap<String, ColumnDetails> columnList = new HashMap<String, ColumnDetails>();
							for (int c = 0; c < columns.length(); c++) {
								JSONObject column = (JSONObject) columns.get(c);
								ColumnDetails colDetails = new ColumnDetails();
								String columAlias = ((String) column.get("alias")).trim();
								colDetails.alias = commonUtil.replaceDoubleQuoteToSingleQuote(columAlias);
								colDetails.name = ((String) column.get("name")).trim();
								if (column.opt("hide") != null) {
									colDetails.hide = ((String) column.get("hide")).trim();
								}
								if (column.opt("type") != null) {
									colDetails.type = ((String) column.get("type")).trim();
								}
								// Columns are keyed by name, so a repeated name keeps only the
								// last entry.
								columnList.put(colDetails.name, colDetails);
							}
							tableObj.columns = columnList;
						}

						tableDetails.add(tableObj);
					}

				}
			}
			aqb.addNewModule(serverdir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME, moduleName, tableDetails,
					false, serverdir);
			// Registers the module in DONotificationModule once the file is updated; a module with
			// no tables is neither written nor registered.
			addZRModuleInfo(moduleName);
		}

	}

	/**
	 * checking the number of API call to the zoho reports in a minute and putting
	 * to sleep the thread if the count exceeds 45
	 * 
	 * @throws Exception         Exception can occur
	 * 
	 */
	public void checkApiCallsCount() throws Exception {
		// Counts a call before it is made; getURI calls are counted too. The 46th call since the
		// last reset sleeps 60 seconds and then sets the count back to 0, so at most 46 calls go
		// out per pause.
		apiCallsCount++;
		if (apiCallsCount > 45) {
			logger.log(Level.INFO, "The api call count is " + apiCallsCount + ". Putting it to sleep for a minute.");
			Thread.sleep(60 * 1000);
			apiCallsCount = 0;
		}
	}

	/**
	 * adding the columns in zoho reports
	 * 
	 * @param moduleName name of the module
	 * @param json       JSON Object which needs to be added to the table
	 * @throws Exception Exception can occur
	 * 
	 */
	void addColumnsInReports(String moduleName, JSONObject json) throws Exception {
		ReportClient rc = ReportClientWrapper.getInstance().getReportClient();
		String rootUserEmailId = ConfigurationInterface.getConfigDetails("EmailID");
		checkApiCallsCount();
		String tableURI = rc.getURI(rootUserEmailId, zrConfigurator.getZRDatabaseName(), moduleName);
		JSONArray columnsList = (JSONArray) json.get("COLUMNS");
		// One config map is shared by all columns of this call.
		HashMap config = new HashMap();
		config.put("ZOHO_SKIP_SYSTEMTABLE_CHECK", "true");
		for (int i = 0; i < columnsList.length(); i++) {
			JSONObject column = columnsList.getJSONObject(i);
			String columnAlias = (String) column.get("COLUMNNAME");
			String type = (String) column.get("DATATYPE");
			if (column.opt("LOOKUPCOLUMN") != null) {
				JSONObject lookup = (JSONObject) column.get("LOOKUPCOLUMN");
				type = "LOOKUP";
				String ifErrorOnConversion = "ABORT";
				config.put("ZOHO_REFERREDTABLE", (String) lookup.get("TABLENAME"));
				config.put("ZOHO_REFERREDCOLUMN", (String) lookup.get("COLUMNNAME"));
				config.put("ZOHO_IFERRORONCONVERSION", ifErrorOnConversion);
			} else {
				config.remove("ZOHO_REFERREDTABLE");
				config.remove("ZOHO_REFERREDCOLUMN");
				config.remove("ZOHO_IFERRORONCONVERSION");
			}
			try {
				checkApiCallsCount();
				rc.addColumn(tableURI, columnAlias, type, config);
			} catch (ServerException se) {
				// These four codes are logged as the column already existing and skipped. Any
				// other server error stops the loop, so later columns are not added.
				if (se.getErrorCode() == 7128 || se.getErrorCode() == 7166 || se.getErrorCode() == 7107
						|| se.getErrorCode() == 7105) {
					logger.log(Level.INFO, "column name already exists ========>" + columnAlias);
				} else {
					se.printStackTrace();
					throw new Exception("Exception in adding columns at reports.zoho.com");
				}
			}
		}
	}

	/**
	 * adding the columns in the module of zrmemodules.xml file
	 * 
	 * @param moduleName name of the module
	 * @param tableName  name of the table
	 * @param columns    the columns object
	 * @throws Exception Exception can occur
	 * 
	 */
	synchronized void addColumns(String moduleName, String tableName, JSONArray columns) throws Exception {
		List columnList = new ArrayList<>();
		for (int c = 0; c < columns.length(); c++) {
			JSONObject column = (JSONObject) columns.get(c);
			ColumnDetails colDetails = new ColumnDetails();
			String columnAlias = ((String) column.get("alias")).trim();
			colDetails.alias = commonUtil.replaceDoubleQuoteToSingleQuote(columnAlias);
			colDetails.name = ((String) column.get("name")).trim();
			if (column.opt("type") != null) {
				colDetails.type = ((String) column.get("type")).trim();
			}
			columnList.add(colDetails);
		}
		aqb.addNewColumn(moduleName, tableName, columnList);
	}

	/**
	 * removes the column from the table of zrmemodules.xml file
	 * 
	 * @param moduleName             name of the module
	 * @param tableName              name of the table
	 * @param alias                  alias name of the column
	 * @param replaceSpecialChars boolean value specifies whether to replace the special characters with single quote
	 * @throws Exception             Exception can occur
	 *
	 */
	synchronized void removeColumn(String moduleName, String tableName, String alias, boolean replaceSpecialChars) throws Exception {
		if(replaceSpecialChars) {
			// Applies the same quote replacement used when columns are added, so the alias matches
			// the stored form.
			alias=commonUtil.replaceDoubleQuoteToSingleQuote(alias);
			
		}
		aqb.removeColumn(moduleName, tableName, alias.trim());
	}

	/**
	 * removes the module from the zrmemodules.xml file
	 * 
	 * @param moduleName     name of the module
	 * @throws Exception Exception can occur
	 * 
	 */
	synchronized void removeModule(String moduleName) throws Exception {

		String serverdir = zrHandler.getRootDir();
		String fileName = serverdir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME;
		// Deletes the DONotificationModule row only when the module was found in the file.
		if (isModuleExists(moduleName)) {
			aqb.removeModule(fileName, moduleName, serverdir);
			removeZRModuleName(moduleName);
		}
	}

	/**
	 * removes the table from the zrmemodules.xml file
	 * 
	 * @param moduleName     name of the module
	 * @param tableName  name of the table
	 * @throws Exception Exception can occur
	 * 
	 */
	synchronized void removeTable(String moduleName, String tableName) throws Exception {
		aqb.removeTable(moduleName, tableName);
	}

	/**
	 * adding new the table under the module to the zrmemodules.xml file
	 * 
	 * @param moduleName     name of the module
	 * @param tableName  name of the table
	 * @param parentTable   name of the parent table
	 * @throws Exception Exception can occur
	 * 
	 */
	synchronized void addNewTable(String moduleName, String tableName, String parentTable) throws Exception {
		String serverdir = zrHandler.getRootDir();
		TableDetails tableObj = new TableDetails();
		tableObj.name = tableName;
		tableObj.parenttable = parentTable;
		List<TableDetails> tableDetails = new ArrayList<TableDetails>(1);
		tableDetails.add(tableObj);
		aqb.addNewModule(serverdir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME, moduleName, tableDetails, true,
				serverdir);
	}

	/**
	 * adding newly added module information to the database table which is used for
	 * migrating the data
	 * 
	 * @param moduleName name of the module
	 * @throws Exception Exception can occur
	 * 
	 */
	void addZRModuleInfo(String moduleName) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("DONotificationModule"));
		Criteria criteria = new Criteria(Column.getColumn("DONotificationModule", "NAME"), moduleName, QueryConstants.EQUAL);
		sq.setCriteria(criteria);
		sq.addSelectColumn(Column.getColumn("DONotificationModule", "*"));
		DataObject daobCheck = zrHandler.getDataObject(sq);
		// Inserts only when no row with this name exists, so calling again for the same module
		// adds nothing.
		if (daobCheck.isEmpty()) {
			DataObject doab = zrHandler.constructDataObject();
			Row prow = new Row("DONotificationModule");
			prow.set("NAME", moduleName);
			doab.addRow(prow);
			zrHandler.addDataObject(doab);
		}
	}

	/**
	 * removing newly added module information to the database table which is used
	 * for migrating the data
	 * 
	 * @param moduleName name of the module
	 * @throws Exception Exception can occur
	 * 
	 */
	void removeZRModuleName(String moduleName) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("DONotificationModule", "NAME"), moduleName, QueryConstants.EQUAL);
		zrHandler.deleteData(criteria);
	}

	/**
	 * copying the zrmemodules_copy_temp.xml file to zrmemodules_copy.xml file
	 * 
	 * @throws Exception Exception can occur
	 * 
	 */
	public void copyZRMEModulesXMlFile() throws Exception {
		File backupFile = new File(serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_PATH);
		// Copies only when the copy file already exists; otherwise nothing is copied and the temp
		// file is left in place. When the copy is attempted, the finally block deletes the temp
		// file whether or not it succeeded.
		if (backupFile.exists()) {
			try {

				// copy the zrmemodules_copy_temp.xml file to zrmemodules_copy.xml file
				FileUtils.copyFile(new File(serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH),
						new File(serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_PATH));
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception("Exception in copying the file ZRMEModules.xml to ZRMEModulesCopy.xml");
			} finally {
				File f = new File(serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH);
				if (f.exists()) {
					f.delete();
				}
			}

		}

	}

	/**
	 * Copying the zrmemodules.xml file to zrmemodules_copy_temp.xml file
	 * 
	 * @throws Exception Exception can occur
	 * 
	 */
	public void copyZRMEModulesXMlTempFile() throws Exception {
		File backupFile = new File(serverDir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME);
		// The temp file is written only when the working file exists. Otherwise the temp file from
		// an earlier run, if any, is what gets diffed.
		if (backupFile.exists()) {
			try {

				FileUtils.copyFile(new File(serverDir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME),
						new File(serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH));
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception("Exception in copying the file ZRMEModules.xml to ZRMEModulesCopy_temp.xml");
			}

		}

	}

	/**
	 * adding new module along with tables and columns in zoho reports.
	 * 
	 * @param moduleName name of the module
	 * @param rc ReportClient
	 * @param workModules Map for the newly modified module list
	 * @param config Map for the assigning configuration 
	 * @param rootUserEmailId EmailID of the root user account
	 * @throws Exception Exception can occur
	 * 
	 */
	void addingNewModuleInReports(String moduleName, ReportClient rc, HashMap workModules, HashMap config,
			String rootUserEmailId) throws Exception {
		logger.log(Level.INFO, "Adding module :" + moduleName + " in Working xml file");

		ModuleDetails moduleObj = aqb.getModuleDetails(moduleName);
		String pkcolumnAliasName = null;
		if (moduleObj != null) {
			Map<String, TableDetails> tableDetails = moduleObj.tableDetails;
			// Column settings come from the base table entry only. uniqueColumns, when set, is
			// used in place of pkColumn as the matching columns of the sync query.
			Map mapPKColumn = tableDetails.get(moduleObj.baseTable).otherDetails;
			String description = (String) mapPKColumn.get("description");
			if (mapPKColumn.get("uniqueColumns") != null) {
				pkcolumnAliasName = (String) mapPKColumn.get("uniqueColumns");

			} else {
				pkcolumnAliasName = (String) mapPKColumn.get("pkColumn");
			}
			String isTemplateTable = (String) mapPKColumn.get("isTemplateTable");
			JSONObject json = new JSONObject();
			HashMap newModule = (HashMap) workModules.get(moduleName);
			Iterator it = newModule.entrySet().iterator();
			JSONArray jsonArray = new JSONArray();
			boolean skipLicense = Boolean.FALSE;
			String referredModule = null;
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				String tableName = (String) pair.getKey();
				HashMap columnMap = (HashMap) pair.getValue();
				// TABLENAME is the module name for every table, so the columns of all of the
				// module's tables go into a single report table.
				json.put("TABLENAME", moduleName);

				json.put("TABLEDESCRIPTION", description);
				logger.log(Level.INFO, "Adding table Name in wokring xml file :" + tableName);
				Iterator it1 = columnMap.entrySet().iterator();
				while (it1.hasNext()) {
					Map.Entry pair1 = (Map.Entry) it1.next();
					String columnName = (String) pair1.getKey();
					String columnAlias = (String) pair1.getValue();
					JSONObject colum = new JSONObject();
					colum.put("COLUMNNAME", columnAlias);
					logger.log(Level.INFO, "adding column " + columnName + " alias Name" + columnAlias);
					String type = aqb.getSDPDataType(moduleName, tableName, columnName);
					String hide = aqb.isColumnTypeHide(moduleName, tableName, columnName);
					// The type falls back to database metadata. The table that really holds the
					// column is looked up in the temp snapshot, and when none is found the table
					// given here is used.
					if (type == null) {
						logger.log(Level.INFO, "finding actual table Name module Name " + moduleName + " columnName "
								+ columnName);
						String actualTableName = aqb.getAcutalTableName(
								serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH, moduleName, columnName);
						logger.log(Level.INFO, "actual Table Name" + actualTableName);

						if (actualTableName != null) {
							type = MetaDataUtil.getTableDefinitionByName(actualTableName).getColumnDefinitionByName(columnName)
									.getDataType();
						} else {
							type = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName)
									.getDataType();
						}

					}

					if (type != null) {
						type = getZRDataType(type);
					}
					logger.log(Level.INFO, "the " + columnName + " type is " + type);
					colum.put("DATATYPE", type);
					colum.put("DEFAULT", "null");
					colum.put("MANDATORY", "No");
					if (hide != null && hide.equalsIgnoreCase("yes")) {
						colum.put("ISHIDE", "true");
					}
					JSONObject lookup = new JSONObject();
					// A parentModule makes the table excluded from the resource count via
					// ZOHO_EXCLUDE_RESOURCE, and it becomes the first candidate for lookup
					// columns.
					if (mapPKColumn.get("parentModule") != null) {
						skipLicense = Boolean.TRUE;
						referredModule = (String) mapPKColumn.get("parentModule");
					}
					Boolean isValidLookupColumn = Boolean.FALSE;
					if (referredModule != null) {
						isValidLookupColumn = aqb.isModuleExistsForGivenPkColumn(
								serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH, referredModule, columnAlias);
						if (!isValidLookupColumn) {
							referredModule = null;
						}
					} else {
						referredModule = aqb.getParentModuleName(
								serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH, moduleName, columnAlias);
					}

					// In the create-table JSON a lookup column is declared NUMBER, and
					// LOOKUPCOLUMN names the referred module and the column alias.
					if (referredModule != null || isValidLookupColumn) {
						colum.put("DATATYPE", "NUMBER");
						lookup.put("TABLENAME", referredModule);
						lookup.put("COLUMNNAME", columnAlias);
						colum.put("LOOKUPCOLUMN", lookup);
					}

					jsonArray.put(colum);
				}
			}

			json.put("COLUMNS", jsonArray);
			// pass the system table flag as true
			json.put("SYSTEMTABLE", "true");
			// creating the table in zoho reports
			logger.log(Level.INFO, "Table Creation Json String " + json.toString());
			checkApiCallsCount();
			String uri = rc.getURI(rootUserEmailId, zrConfigurator.getZRDatabaseName());
			config.put("ZOHO_EXCLUDE_RESOURCE", skipLicense);
			// For a template table the table is taken as already present, and only columns are
			// added to it.
			if ("true".equalsIgnoreCase(isTemplateTable)) {
				addColumnsInReports(moduleName, json);
			} else {
				try {
					checkApiCallsCount();
					rc.createTable(uri, json.toString(), config);
				} catch (ServerException se) {
					se.printStackTrace();
					// The code treats 7111 as the table already existing and adds the columns to
					// it instead. 7005 is reported as IntegrationException(6005), and any other
					// error stops the run.
					if (se.getErrorCode() == 7111) {
						logger.log(Level.INFO, "Table is already exists , so adding columns ====>>>" + moduleName);
						addColumnsInReports(moduleName, json);
					} else if (se.getErrorCode() == 7005) {
						IntegrationException itr = new IntegrationException(6005);
						throw itr;
					} else {
						throw new Exception("Exception in creating table at zoho reports");
					}
				}

			}
		}
		// These two steps run even when the module is not found in the file.
		updateTableChangesInDatabaseSQLQueryXML(moduleName, pkcolumnAliasName);
		addZRModuleInfo(moduleName);
	}

	/**
	 * starting the modeling the zrmemodules.xml file in zoho reports.
	 * 
	 * @param isFullSync boolean value for full sync or not
	 * @throws Exception Exception can occur
	 * 
	 */
	public void startModeling(boolean isFullSync) throws Exception {
		// Steps run in a fixed order. Invalid schema is pruned first. The working file is then
		// snapshot to the temp file, and the temp file is diffed against the copy file, which
		// holds the last modeled state. Only after every remote change succeeds is the time stored
		// and the temp file promoted to the copy. Any failure becomes IntegrationException(6009)
		// before those last two steps, so the next run diffs against the old copy again. The
		// already-exists error codes below are tolerated so that a replayed diff can still run
		// through.
		try {
			// removing the invalid tables and columns from the ZRMEModules.xml
			removeInvalidSchema();

			if (isFullSync) {
				zrHandler.populateModuleAdditionalFields("AllModules");
			}

			// copying the zrmemodules.xml file to zrmemodules_copy_temp.xml file,
			// the diff is taken only if the zrmemodules.xml file is changed
			copyZRMEModulesXMlTempFile();

			// The counter restarts for every modeling run, so the first 45 calls of a run go
			// through without a pause no matter what earlier work did.
			apiCallsCount = 0;
			long time = commonUtil.getLastModifiedTime(serverDir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME);
			if (isModuleXMLFileChanged(time)) {
				logger.log(Level.INFO, "Inside taking the diff between zrmemodules.xml and zrmemodules_copy.xml file");
				// The diff reads the temp snapshot rather than the working file, so edits made to
				// the working file during the run are not half-applied; they show up as a change
				// on the next run.
				Document working = commonUtil.getAsXMLDoc(serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH);
				Document copy = commonUtil.getAsXMLDoc(serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_PATH);
				NodeList workList = working.getElementsByTagName("module");
				NodeList copyList = copy.getElementsByTagName("module");
				String rootUserEmailId = ConfigurationInterface.getConfigDetails("EmailID");
				ReportClient rc = ReportClientWrapper.getInstance().getReportClient();
				// loading the model mdules of the working xml file and copy xml file
				HashMap workModules = aqb.loadModulesMappings(workList);
				HashMap copyModules = aqb.loadModulesMappings(copyList);
				List addedModuleList = new ArrayList();
				for (int i = 0; i < workList.getLength(); i++) {
					HashMap config = new HashMap();
					config.put("ZOHO_SKIP_SYSTEMTABLE_CHECK", "true");
					if (workList.item(i).getAttributes().getNamedItem("name") != null) {
						String moduleName = workList.item(i).getAttributes().getNamedItem("name").getNodeValue();
						if (copyModules.get(moduleName) == null) {
							// adding if the module is not there in the file
							if (!addedModuleList.contains(moduleName)) {
								addingNewModuleInReports(moduleName, rc, workModules, config, rootUserEmailId);
								addedModuleList.add(moduleName);
							}

						} else {
							logger.log(Level.INFO,
									" Inside comparing the the module name is already exists in zrmemodules.xml file, Module Name :"
											+ moduleName);
							// we are comparing each each tables under the modules from both working and
							// copy modules
							HashMap copyTableMap = (HashMap) copyModules.get(moduleName);
							HashMap workTableMap = (HashMap) workModules.get(moduleName);
							NodeList tables = workList.item(i).getChildNodes();
							checkApiCallsCount();

							String tableURI = rc.getURI(rootUserEmailId, zrConfigurator.getZRDatabaseName(), moduleName);
							for (int j = 0; j < tables.getLength(); j++) {
								if (tables.item(j).getAttributes() != null
										&& tables.item(j).getAttributes().getNamedItem("name") != null) {
									String tableName = tables.item(j).getAttributes().getNamedItem("name")
											.getNodeValue();
									ModuleDetails moduleOBj = aqb.getModuleDetails(moduleName);
									Map<String, TableDetails> moduleTable = moduleOBj.tableDetails;
									String referredModule = null;
									if (moduleTable != null && moduleTable.get(moduleOBj.baseTable) != null) {
										Map mapPKColumn = moduleTable.get(moduleOBj.baseTable).otherDetails;
										if (mapPKColumn.get("dependency") != null) {
											// Modules listed in "dependency" (comma separated) and
											// a missing parentModule are created before this
											// module's columns. This lets the lookup columns added
											// below refer to tables that already exist.
											String dependancyString = (String) mapPKColumn.get("dependency");
											StringTokenizer st = new StringTokenizer(dependancyString, ",");
											while (st.hasMoreTokens()) {
												String mName = st.nextToken();
												if (copyModules.get(mName) == null) {
													if (!addedModuleList.contains(mName)) {
														addingNewModuleInReports(mName, rc, workModules, config,
																rootUserEmailId);
														addedModuleList.add(mName);
													}
												}
											}
										}
										if (mapPKColumn.get("parentModule") != null
												&& copyModules.get(mapPKColumn.get("parentModule")) == null) {
											String mName = (String) mapPKColumn.get("parentModule");
											referredModule = mName;
											if (!addedModuleList.contains(mName)) {
												addingNewModuleInReports(mName, rc, workModules, config,
														rootUserEmailId);
												addedModuleList.add(mName);
											}
										}
									}
									if (copyTableMap.get(tableName) == null) {
										logger.log(Level.INFO, "table name " + tableName
												+ "is not exists,So adding with associated columns");
										// adding the table if the table is not there in the file
										HashMap workColumnMap = (HashMap) workTableMap.get(tableName);

										Iterator it = null;

										MetaDataUtil.getTableDefinitionByName(tableName);
										if (workColumnMap != null) {
											it = workColumnMap.entrySet().iterator();
											while (it.hasNext()) {
												Map.Entry pair = (Map.Entry) it.next();
												String columnName = (String) pair.getKey();
												String columnAlias = (String) pair.getValue();
												logger.log(Level.INFO, " column Name" + columnName);
												String type = aqb.getSDPDataType(moduleName, tableName, columnName);

												if (type == null) {
													String actualTableName = aqb.getAcutalTableName(
															serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH,
															moduleName, columnName);

													if (actualTableName != null) {
														type = MetaDataUtil.getTableDefinitionByName(actualTableName)
																.getColumnDefinitionByName(columnName).getDataType();
													} else {
														type = MetaDataUtil.getTableDefinitionByName(tableName)
																.getColumnDefinitionByName(columnName).getDataType();
													}
												}

												if (type != null) {
													type = getZRDataType(type);
												}
												// referredModule is kept across the columns of this
												// table. Once set, each later column is checked as a
												// lookup into that module. The first column that
												// fails the check clears it, and the column after
												// that asks getParentModuleName again.
												Boolean isValidLookupColumn = Boolean.FALSE;
												if (referredModule != null) {
													isValidLookupColumn = aqb.isModuleExistsForGivenPkColumn(
															serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH,
															referredModule, columnAlias);
													if (!isValidLookupColumn) {
														referredModule = null;
													}
												} else {
													referredModule = aqb.getParentModuleName(serverDir
															+ ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH,
															moduleName, columnAlias);
												}
												// A lookup column is sent as type LOOKUP, with the
												// referred table and column placed in config. ABORT
												// is passed as the conversion-error policy.
												if (referredModule != null || isValidLookupColumn) {
													type = "LOOKUP";
													String ifErrorOnConversion = "ABORT";
													config.put("ZOHO_REFERREDTABLE", referredModule);
													config.put("ZOHO_REFERREDCOLUMN", columnAlias);
													config.put("ZOHO_IFERRORONCONVERSION", ifErrorOnConversion);
												} else {
													config.remove("ZOHO_REFERREDTABLE");
													config.remove("ZOHO_REFERREDCOLUMN");
													config.remove("ZOHO_IFERRORONCONVERSION");
												}
												logger.log(Level.INFO, "column Type" + type);
												try {
													checkApiCallsCount();
													rc.addColumn(tableURI, columnAlias, type, config);
												} catch (ServerException se) {
													// Only 7128 is tolerated here; the code logs it as
													// the column already existing and skips to the next
													// column. Any other server error stops the whole
													// run.
													if (se.getErrorCode() == 7128) {
														logger.log(Level.INFO, "Column already exists " + tableURI
																+ " columnAlias " + columnAlias + " config " + config);
														continue;
													} else {
														se.printStackTrace();
														throw new Exception(
																"Exception in adding columns at reports.zoho.com");
													}
												}
											}
										}

									} else {
										// comparing the columns if the table is there in copy file
										logger.log(Level.INFO,
												"the " + tableName + " is already exists , so comparing columns");
										HashMap copyColumnMap = (HashMap) copyTableMap.get(tableName);
										NodeList columns = tables.item(j).getChildNodes();
										for (int k = 0; k < columns.getLength(); k++) {
											if (columns.item(k).getAttributes() != null) {
												String columnName = columns.item(k).getAttributes()
														.getNamedItem("name").getNodeValue();
												String aliasName = columns.item(k).getAttributes()
														.getNamedItem("alias").getNodeValue();
												if (copyColumnMap.get(columnName) == null) {
													logger.log(Level.INFO, "adding columns name " + columnName);
													MetaDataUtil.getTableDefinitionByName(tableName);

													String type = aqb.getSDPDataType(moduleName, tableName, columnName);
													if (type == null) {
														String actualTableName = aqb.getAcutalTableName(
																serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH,
																moduleName, columnName);

														if (actualTableName != null) {
															type = MetaDataUtil.getTableDefinitionByName(actualTableName)
																	.getColumnDefinitionByName(columnName).getDataType();
														} else {
															type = MetaDataUtil.getTableDefinitionByName(tableName)
																	.getColumnDefinitionByName(columnName).getDataType();
														}
													}

													if (type != null) {
														type = getZRDataType(type);
													}
													Boolean isValidLookupColumn = Boolean.FALSE;
													if (referredModule != null) {
														isValidLookupColumn = aqb.isModuleExistsForGivenPkColumn(
																serverDir
																		+ ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH,
																referredModule, aliasName);
														if (!isValidLookupColumn) {
															referredModule = null;
														}
													} else {
														referredModule = aqb.getParentModuleName(
																serverDir + ZRMEHandlerConstant.ZRMEMODULE_COPY_TEMP_PATH,
																moduleName, aliasName);
													}
													if (referredModule != null || isValidLookupColumn) {
														type = "LOOKUP";
														String ifErrorOnConversion = "ABORT";
														config.put("ZOHO_REFERREDTABLE", referredModule);
														config.put("ZOHO_REFERREDCOLUMN", aliasName);
														config.put("ZOHO_IFERRORONCONVERSION", ifErrorOnConversion);
													} else {
														config.remove("ZOHO_REFERREDTABLE");
														config.remove("ZOHO_REFERREDCOLUMN");
														config.remove("ZOHO_IFERRORONCONVERSION");
													}
													logger.log(Level.INFO,
															"type " + type + "adding columns name " + columnName);
													try {
														checkApiCallsCount();
														rc.addColumn(tableURI, aliasName, type, config);
													} catch (ServerException se) {
														if (se.getErrorCode() == 7128) {
															logger.log(Level.INFO,
																	"column Name already exists ====>>" + aliasName);
														} else {
															se.printStackTrace();
															throw new Exception(
																	"Exception in adding columns at reports.zoho.com");
														}
													}

												} else {

													// The same column name with a different alias is
													// handled as a rename on the reports side, from the
													// alias stored in the copy file to the new one, so
													// existing data in the column is kept.
													if (copyColumnMap.get(columnName) != null
															&& !copyColumnMap.get(columnName).equals(aliasName)) {
														// here we are renaming the column, as the column alias is
														// changed here
														logger.log(Level.INFO,
																"renaming the column alias name finding old name and new name for the column :"
																		+ columnName);
														TableDefinition tableObj = MetaDataUtil
																.getTableDefinitionByName(tableName);
														tableObj.getColumnType(columnName);
														String oldName = (String) copyColumnMap.get(columnName);
														logger.log(Level.INFO,
																"renaming the column alias name old Name " + oldName
																		+ " new Name " + aliasName);
														config.put("ZOHO_SKIP_SYSTEMTABLE_CHECK", "true");
														checkApiCallsCount();
														rc.renameColumn(tableURI, oldName, aliasName, config);
													}

												}
											}
										}
									}
								}
							}

						}
					}
				}
				// remove the columns and modules from zoho reports compared to the copy xml
				logger.log(Level.INFO,
						"comparing the copyxml file to working xml file, removing the removing the removed columns and modules at reports.zoho.com");
				for (int i = 0; i < copyList.getLength(); i++) {
					HashMap config = new HashMap();
					// Deleting a module's table also deletes the views that depend on it, because
					// ZOHO_DELETE_DEPEND_VIEW is true.
					config.put("ZOHO_DELETE_DEPEND_VIEW", "true");
					config.put("ZOHO_SKIP_SYSTEMTABLE_CHECK", "true");
					if (copyList.item(i).getAttributes().getNamedItem("name") != null) {
						String moduleName = copyList.item(i).getAttributes().getNamedItem("name").getNodeValue();
						// Second pass: anything in the copy file that no longer appears in the
						// working file is deleted on the reports side.
						if (workModules.get(moduleName) == null) {
							logger.log(Level.INFO,
									"removing the table at reports.zoho.com , the table Name :" + moduleName);
							checkApiCallsCount();
							String uri = rc.getURI(rootUserEmailId, zrConfigurator.getZRDatabaseName());
							rc.deleteView(uri, moduleName, true, config);
							removeTableChangesInDatabaseSQLQueryXML(moduleName);
						} else {
							logger.log(Level.INFO,
									"removing columns at reports.zoho.com, under the table " + moduleName);
							HashMap workTableMap = (HashMap) workModules.get(moduleName);
							HashMap copyTableMap = (HashMap) copyModules.get(moduleName);
							NodeList tables = copyList.item(i).getChildNodes();
							String tableURI = rc.getURI(rootUserEmailId, zrConfigurator.getZRDatabaseName(), moduleName);
							for (int j = 0; j < tables.getLength(); j++) {
								if (tables.item(j).getAttributes() != null
										&& tables.item(j).getAttributes().getNamedItem("name") != null) {
									String tableName = tables.item(j).getAttributes().getNamedItem("name")
											.getNodeValue();
									logger.log(Level.INFO, "finding the removed columns under the module " + moduleName
											+ "table Name " + tableName);
									// When a table has an alias, the alias replaces the name for
									// the lookups below.
									if (tables.item(j).getAttributes().getNamedItem("alias") != null) {
										tableName = tables.item(j).getAttributes().getNamedItem("alias").getNodeValue();
									}
									// When the whole table is gone from the working file, every
									// column the copy file lists for it is deleted one by one. The
									// module's report table itself stays.
									if (workTableMap.get(tableName) == null) {
										logger.log(Level.INFO,
												"removing the all columns under the module " + moduleName
														+ " under table " + tableName
														+ " as the table is removed in working xml file");
										HashMap copyColumnMap = (HashMap) copyTableMap.get(tableName);
										Iterator it = copyColumnMap.entrySet().iterator();
										while (it.hasNext()) {
											Map.Entry pair = (Map.Entry) it.next();
											String columnAlias = (String) pair.getValue();
											checkApiCallsCount();
											rc.deleteColumn(tableURI, columnAlias, config);
										}
									} else {
										HashMap workColumnMap = (HashMap) workTableMap.get(tableName);
										NodeList columns = tables.item(j).getChildNodes();
										for (int k = 0; k < columns.getLength(); k++) {
											if (columns.item(k).getAttributes() != null) {
												String columnName = columns.item(k).getAttributes()
														.getNamedItem("name").getNodeValue();
												String aliasName = columns.item(k).getAttributes()
														.getNamedItem("alias").getNodeValue();
												if (workColumnMap.get(columnName) == null) {
													logger.log(Level.INFO,
															"removing the column alias" + aliasName
																	+ " under the module" + moduleName
																	+ " under table Name" + tableName);
													checkApiCallsCount();
													rc.deleteColumn(tableURI, aliasName, config);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// update the last modified time of the xml file
			resetZRModulesXMLLastModifiedTime(time);
			// Promotes the temp snapshot to the copy file, which the next run diffs against.
			copyZRMEModulesXMlFile();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IntegrationException(6009);
		}
	}

	/**
	 * removing invalid schemas from the zrmemodules.xml file and data base
	 * 
	 * @throws Exception Exception can occur
	 * 
	 */
	public void removeInvalidSchema() throws Exception {

		// currentEntity records the module, table and column being checked, so the log entry
		// written on failure names where processing stopped.
		HashMap currentEntity = new HashMap();
		try {

			HashMap modules = new HashMap();
			List moduleList = AQBManager.getInstance().getModuleList();
			Iterator moduleNames = moduleList.iterator();
			HashMap zrmemodules = getZRIntegModules();

			while (moduleNames.hasNext()) {

				String moduleName = moduleNames.next().toString();
				currentEntity.clear();
				currentEntity.put("module", moduleName);
				// Only modules registered in DONotificationModule are checked; others in the file
				// are left alone.
				if (zrmemodules.containsKey(moduleName)) {
					ModuleDetails moduleObject = AQBManager.getInstance().getModuleDetails(moduleName);
					// A module whose base table is missing from the database metadata is removed
					// entirely, both from the file and from DONotificationModule.
					if (MetaDataUtil.getTableDefinitionByName(moduleObject.baseTable) == null) {
						removeModule(moduleName);
						logger.log(Level.SEVERE, "Removing module:" + moduleName
								+ " since it's base table is not present in db." );
						continue;
					} else {
						TableDetails baseTableObject = moduleObject.tableDetails.get(moduleObject.baseTable);
						// Two non-template modules on the same base table cannot both stay. The
						// module met earlier is removed and the later one is kept. Example: A then
						// B on the same base table removes A. Template modules are exempt.
						if (baseTableObject.isTemplateTable == null
								|| "false".equals(baseTableObject.isTemplateTable)) {
							if (modules.containsKey(moduleObject.baseTable)) {
								removeModule(modules.get(moduleObject.baseTable).toString());
								logger.log(Level.SEVERE,
										"Removing module:" + modules.get(moduleObject.baseTable).toString() + " since it is duplicated.");
							}
							modules.put(moduleObject.baseTable, moduleName);
						}
					}

					// Iterates a copy of the table and column maps, so changes made by removeTable
					// and removeColumn during the loop do not affect the iteration.
					LinkedHashMap tablesMap = new LinkedHashMap(moduleObject.tableDetails);
					Iterator tableItr = tablesMap.values().iterator();

					while (tableItr.hasNext()) {
						TableDetails tableObj = (TableDetails) tableItr.next();
						String tableName = tableObj.name.toString();
						currentEntity.put("table", tableName);
						TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
						if (tableDefinition == null) {
							removeTable(moduleName, tableName);
							logger.log(Level.SEVERE, "Removing table:" + tableName + " since it is not present in db." );
							continue;
						} else {
							HashMap tableColumns = new HashMap();
							if (tableObj.columns != null) {
								LinkedHashMap columnsMap = new LinkedHashMap(tableObj.columns);
								Iterator columnItr = columnsMap.values().iterator();
								while (columnItr.hasNext()) {
									ColumnDetails colObj = (ColumnDetails) columnItr.next();
									String colName = colObj.name;
									String colAlias = colObj.alias;
									currentEntity.put("columnName", colName);
									currentEntity.put("columnAlias", colAlias);
									if(!tableDefinition.hasColumn(colName)) {
										// Removal goes by alias, falling back to the column name
										// when the alias is null, which matches the key stored in
										// tableColumns.
										removeColumn(moduleName, tableName, (colAlias==null)?colName:colAlias, false);
										logger.log(Level.SEVERE, "Removing column:'" + tableName+"."+colName 
												+"' since it is not present in db");
										continue;
									}else {
										// When a column name appears twice in a table, the alias
										// recorded earlier is removed and the later one is kept.
										if (tableColumns.containsKey(colName)) {
											removeColumn(moduleName, tableName, tableColumns.get(colName).toString(), false);
											logger.log(Level.SEVERE, "Removing column:'" + colName + "' with alias name '" + tableColumns.get(colName).toString() +
													"' since it is duplicated");
										} 
										tableColumns.put(colName, (colAlias==null)?colName:colAlias);
									}
									
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while processing-" + currentEntity);
			throw e;
		}

	}

	/**
	 * adding the query details of the module to the database_sql_queries.xml file
	 * which is used for migrating the data
	 * 
	 * @param moduleName name of the module
	 * @param matchcols Columns for the table
	 * @throws Exception Exception can occur
	 * 
	 */
	void updateTableChangesInDatabaseSQLQueryXML(String moduleName, String matchcols) throws Exception {

		String fileName = serverDir + ZRMEHandlerConstant.DATABASE_SQL_QUERIES_XML_PATH;

		logger.log(Level.INFO, " Inside updating the module details in database_sql_queries.xml file , Module Name:"
				+ moduleName + " matchcols : " + matchcols);
		HashMap modules = getZRIntegModules();
		Long moduleID = (Long) modules.get(moduleName);
		Document doc = commonUtil.getAsXMLDoc(fileName);
		Node queries = doc.getElementsByTagName("Queries").item(0);
		NodeList nodeList = doc.getElementsByTagName("Query");
		boolean isAvailable = Boolean.FALSE;
		for (int i = 0; i < nodeList.getLength(); i++) {
			String xmlModuleName = nodeList.item(i).getAttributes().getNamedItem("tablename").getNodeValue();
			if (xmlModuleName.equalsIgnoreCase(moduleName)) {
				isAvailable = Boolean.TRUE;
				break;
			}
		}
		// A Query element is added only when none has this table name (ignoring case) and the
		// module has an ID in DONotificationModule. The file is rewritten in either case.
		if (!isAvailable && moduleID != null) {

			Element query = doc.createElement("Query");
			// dbName
			query.setAttribute("dbname", zrConfigurator.getZRDatabaseName());
			// id attribute
			query.setAttribute("id", moduleID.toString());
			// importType attribute
			query.setAttribute("importtype", "TRUNCATEADD");

			// matchingcols
			query.setAttribute("matchingcols", matchcols);

			query.setAttribute("selectcols", "");
			// skiptop attribute
			query.setAttribute("skiptop", "");
			// table name attribute
			query.setAttribute("tablename", moduleName);
			queries.appendChild(query);
		}
		commonUtil.WriteIntoXMLFile(doc, fileName);
	}

	/**
	 * removing the query details of the module from the database_sql_queries.xml
	 * file which is used for migrating the data
	 * 
	 * @param moduleName name of the module
	 * @throws Exception Exception can occur
	 * 
	 */
	void removeTableChangesInDatabaseSQLQueryXML(String moduleName) throws Exception {
		String fileName = serverDir + ZRMEHandlerConstant.DATABASE_SQL_QUERIES_XML_PATH;
		logger.log(Level.INFO,
				"removing the module query in database_sql_queries.xml file , module Name" + moduleName);
		Document doc = commonUtil.getAsXMLDoc(fileName);
		Node queries = doc.getElementsByTagName("Queries").item(0);
		NodeList nodeList = doc.getElementsByTagName("Query");
		for (int i = 0; i < nodeList.getLength(); i++) {
			String xmlModuleName = nodeList.item(i).getAttributes().getNamedItem("tablename").getNodeValue();

			if (xmlModuleName.equalsIgnoreCase(moduleName)) {
				queries.removeChild(doc.getElementsByTagName("Query").item(i));
			}
		}
		commonUtil.WriteIntoXMLFile(doc, fileName);
	}

	/**
	 * getting modules column which needs to be synced based on time stamp
	 * 
	 * @return HashMap list of the modules
	 * @throws Exception Exception can occur
	 * 
	 */
	public HashMap getSyncTimeModuleList() throws Exception {
		HashMap moduleMap = new HashMap();
		HashMap modules = getZRIntegModules();
		Set s = modules.entrySet();
		Iterator i = s.iterator();
		while (i.hasNext()) {
			Map.Entry map = (Map.Entry) i.next();
			String moduleName = (String) map.getKey();
			// Only modules whose base table has a createdTime attribute are returned, mapped to
			// that value.
			String value = aqb.getValueOfAttribute(moduleName, "createdTime");
			if (value != null) {
				moduleMap.put(moduleName, value);
			}
		}
		return moduleMap;
	}

	/**
	 * settle up the database to zoho reports data type
	 * 
	 * @param type database data type
	 * @return String zoho reports data type
	 * @throws Exception Exception can occur
	 * 
	 */
	public String getZRDataType(String type) throws Exception {
		String returnType = null;
		// Matching ignores case and accepts both database types and field-type labels. Any other
		// type returns null, and callers pass that null on as the column type.
		if ("CHAR".equalsIgnoreCase(type)||"Single Line".equalsIgnoreCase(type)
				||"Pick List".equalsIgnoreCase(type)||"Multi Line".equalsIgnoreCase(type)||"Multi Line Text".equalsIgnoreCase(type)) {
			returnType = "MULTI_LINE";
		} else if ("BIGINT".equalsIgnoreCase(type)||"Numeric Field".equalsIgnoreCase(type)
				||"integer".equalsIgnoreCase(type)||"Numeric".equalsIgnoreCase(type)) {
			returnType = "NUMBER";
		} else if ("Date".equalsIgnoreCase(type)||"Date/Time Field".equalsIgnoreCase(type)||"Date/Time".equalsIgnoreCase(type)) {
			returnType = "DATE";
		} else if ("DOUBLE".equalsIgnoreCase(type)||"Decimal".equalsIgnoreCase(type)||"Decimal Field".equalsIgnoreCase(type)) {
			returnType = "DECIMAL_NUMBER";
		} else if ("BOOLEAN".equalsIgnoreCase(type)) {
			returnType = "BOOLEAN";
		}
		return returnType;

	}

	/**
	 * getting the module names of the NotificationModule table keyed by the module ID
	 * 
	 * @return HashMap key set of module ID and the value set of module names
	 * @throws Exception Exception can occur
	 */
	public HashMap getZRIntegModulesKeyWithModuleID() throws Exception {
		com.adventnet.persistence.DataObject zrDataObj = getZRInetgDO();
		HashMap newModuels = new HashMap();
		Iterator md = zrDataObj.getRows("DONotificationModule");
		Row row;
		while (md.hasNext()) {
			row = (Row) md.next();
			newModuels.put(row.get("MODULEID"), row.get("NAME"));
		}
		return newModuels;
	}

	/**
	 * getting the DataObject of Notification module table which is used for
	 * migrating the data
	 * 
	 * @return DataObject Notification module table DataObject
	 * @throws Exception Exception can occur
	 */
	private static com.adventnet.persistence.DataObject getZRInetgDO() throws Exception {
		List tableName = new ArrayList(1);
		tableName.add("DONotificationModule");
		DataObject notificationModules = null;
		try {
			// The DONotificationModule rows are cached under NOTIFICATION_MODULES, registered
			// against that table name. If any cache call throws, the rows are read straight from
			// the database and are not cached.
			notificationModules = (DataObject) CacheManager.getCacheRepository().getFromCache(NOTIFICATION_MODULES);
			if (notificationModules == null) {
				notificationModules = DataAccessUtil.getInstance().get("DONotificationModule", (Criteria) null);
				CacheManager.getCacheRepository().addToCache(NOTIFICATION_MODULES, notificationModules, tableName);
			}
		} catch (Exception ex) {
			notificationModules = DataAccessUtil.getInstance().get("DONotificationModule", (Criteria) null);
		}
		return notificationModules;
	}

	/**
	 * getting the module IDs of the modules which are modeled in zoho reports,
	 * keyed by the module name
	 * 
	 * @return HashMap modules modeled in zoho reports
	 * @throws Exception Exception can occur
	 */
	static HashMap getZRIntegModules() throws Exception {
		com.adventnet.persistence.DataObject zrDataObj = getZRInetgDO();
		HashMap newModuels = new HashMap();
		Iterator md = zrDataObj.getRows("DONotificationModule");
		Row row;
		while (md.hasNext()) {
			row = (Row) md.next();
			newModuels.put(row.get("NAME"), row.get("MODULEID"));
		}
		return newModuels;
	}

	/**
	 * checking the modules enabled or not
	 * 
	 * @param moduleName name of the module
	 * @return Boolean true if the module is enabled else false
	 * @throws Exception Exception can occur
	 */
	static Boolean isModuleEnabled(String moduleName) throws Exception {
		// Rules: disabled at the handler gives false; enabled there but no row in
		// DONotificationModule gives true; otherwise the row's ISENABLED value is returned.
		if (!zrHandler.isModuleEnabled(moduleName)) {
			return Boolean.FALSE;
		} else {
			com.adventnet.persistence.DataObject zrDataObj = getZRInetgDO();
			Criteria criteria = new Criteria(Column.getColumn("DONotificationModule", "NAME"), moduleName, QueryConstants.LIKE);
			Row row = zrDataObj.getRow("DONotificationModule", criteria);
			if (row != null) {
				return (Boolean) row.get("ISENABLED");
			}
			return true;
		}
	}

	/**
	 * applying the regular sync query of the JSON module
	 * 
	 * @param moduleName name of the module
	 * @param pkList     The pk to sync the data
	 * @return String regularSync module query
	 * @throws Exception Exception can occur
	 */
	public String getRegularSyncQuery(String moduleName, Vector pkList) throws Exception {
		String query = null;
		ModuleDetails module = aqb.getModuleDetails(moduleName);

		if (module != null) {
			Map<String, TableDetails> tableDetails = module.tableDetails;
			Map map = tableDetails.get(module.baseTable).otherDetails;
			String criteria = (String) map.get("regularSyncCriteria");
			String dependency = (String) map.get("dependency");
			String parentModule = (String) map.get("parentModule");
			QueryGenerator q = new QueryGenerator(moduleName);
			String[] ary = { "*" };
			q.addFields(ary);
			SelectQuery sql = q.getSelectQuery();
			String ignoreCriteria = null;
			// When the module itself is disabled, only rows whose base table pk column is null are
			// kept. Otherwise each disabled dependency or parent adds its own "pk is null"
			// condition, joined with "and".
			if (!isModuleEnabled(moduleName)) {
				ignoreCriteria = aqb.getBaseTabeAndPkColumn(moduleName) + " is null";
			} else {
				if (dependency != null) {
					StringTokenizer st = new StringTokenizer(dependency, ",");
					while (st.hasMoreTokens()) {
						String mName = st.nextToken();
						if (!isModuleEnabled(mName)) {
							if (ignoreCriteria == null) {
								ignoreCriteria = aqb.getBaseTabeAndPkColumn(mName) + " is null";
							} else {
								ignoreCriteria = ignoreCriteria + " and " + aqb.getBaseTabeAndPkColumn(mName) + " is null";
							}
						}

					}
				}
				if (parentModule != null && !isModuleEnabled(parentModule)) {
					if (ignoreCriteria == null) {
						ignoreCriteria = aqb.getBaseTabeAndPkColumn(parentModule) + " is null";
					} else {
						ignoreCriteria = ignoreCriteria + " and " + aqb.getBaseTabeAndPkColumn(parentModule) + " is null";
					}
				}
			}

			// regularSyncCriteria is placed directly in front of the pk list, so it has to end in
			// an operator that takes a parenthesised list. A null pkList becomes "(0)", giving
			// "... where <criteria> (0)".
			query = RelationalAPI.getInstance().getSelectSQL(sql);
			String pk = null;
			if (pkList != null) {
				pk = commonUtil.replaceParentheses(pkList.toString());
			} else {
				pk = "(" + 0 + ")";
			}
			query = query + " where " + criteria + " " + pk;
			if (ignoreCriteria != null) {
				query = query + " and " + ignoreCriteria;
			}
		}
		return query;

	}

	/**
	 * applying the full sync query of the JSON module
	 * 
	 * @param moduleName name of the module
	 * @param fromDate   last modified date
	 * @param isInitialSync value for initial sync
	 * @return String sync module query
	 * @throws Exception Exception can occur
	 */

	public String getSyncQuery(String moduleName, long fromDate, boolean isInitialSync) throws Exception {
		String criteria = null;
		String query = null;
		ModuleDetails module = aqb.getModuleDetails(moduleName);

		if (module != null) {
			Map<String, TableDetails> tableDetails = module.tableDetails;
			Map map = tableDetails.get(module.baseTable).otherDetails;
			String pkColumn = (String) map.get("pkColumn");
			String dependency = (String) map.get("dependency");
			String parentModule = (String) map.get("parentModule");
			String ignoreCriteria = null;
			if (!isModuleEnabled(moduleName)) {
				ignoreCriteria = aqb.getBaseTabeAndPkColumn(moduleName) + " is null";
			} else {
				if (dependency != null) {
					StringTokenizer st = new StringTokenizer(dependency, ",");
					while (st.hasMoreTokens()) {
						String mName = st.nextToken();
						if (!isModuleEnabled(mName)) {
							if (ignoreCriteria == null) {
								ignoreCriteria = aqb.getBaseTabeAndPkColumn(mName) + " is null";
							} else {
								ignoreCriteria = ignoreCriteria + " and " + aqb.getBaseTabeAndPkColumn(mName) + " is null";
							}
						}

					}
				}
				if (parentModule != null && !isModuleEnabled(parentModule)) {
					if (ignoreCriteria == null) {
						ignoreCriteria = aqb.getBaseTabeAndPkColumn(parentModule) + " is null";
					} else {
						ignoreCriteria = ignoreCriteria + " and " + aqb.getBaseTabeAndPkColumn(parentModule) + " is null";
					}
				}
			}

			// An incremental query uses regularSyncCriteria only when this is not an initial sync
			// and fromDate is non-zero. Otherwise fullSyncCriteria is used, and fromDate 0 gives
			// "<criteria>>=0".
			if ((!isInitialSync) && fromDate != 0) {
				if (map.get("regularSyncCriteria") != null) {
					criteria = map.get("regularSyncCriteria") + ">=" + fromDate;
				}
			} else {
				if (map.get("fullSyncCriteria") != null) {
					criteria = map.get("fullSyncCriteria") + ">=" + fromDate;
				}
			}

			QueryGenerator q = new QueryGenerator(moduleName);
			String[] ary = { "*" };
			q.addFields(ary);
			SelectQuery sql = q.getSelectQuery();
			query = RelationalAPI.getInstance().getSelectSQL(sql);
			// Without a criteria the query has no where clause, and ignoreCriteria is dropped as
			// well.
			if (criteria != null) {
				if (ignoreCriteria != null) {
					query = query + " where " + criteria + " and " + ignoreCriteria;
				} else {
					query = query + " where " + criteria;
				}

			}
		}
		return query;
	}

	/**
	 * getting the ZRMEModule based on the pk column
	 * 
	 * @param moduleName name of the module
	 * @param pkID PK of the module
	 * @return List list of the EM details
	 * @throws Exception Exception can occur
	 */
	public List getZRMEModuleAndSubModules(String moduleName, String pkID) throws Exception {
		return aqb.getZRMEModuleAndSubModules(zrMEModuleXMLPath, moduleName, pkID);
	}

	/**
	 * checking whether the zrmemodules.xml file is changed since the last modeling
	 * 
	 * @param time last modified time of the xml file
	 * @return boolean true if the file is changed
	 * @throws Exception Exception can occur
	 */
	boolean isModuleXMLFileChanged(long time) throws Exception {
		// A value of 0 means no run has stored a time since the class was loaded, so the first run
		// after a restart always counts as changed and diffs the files.
		if (lastModifiedTime != 0) {
			if (lastModifiedTime == time) {
				return Boolean.FALSE;
			}
			return Boolean.TRUE;
		}
		return Boolean.TRUE;
	}

	/**
	 * resetting the last modified time of the zrmemodules.xml file
	 * 
	 * @param time time stamp
	 * @return void
	 * @throws Exception Exception can occur
	 */
	public void resetZRModulesXMLLastModifiedTime(long time) throws Exception {
		// Called only after a successful diff, so a failed run leaves the old time and the next
		// run tries the diff again.
		lastModifiedTime = time;
	}

	/**
	 * adding the column to the table of the module
	 * 
	 * @param moduleName name of the module
	 * @param tableName name of the table
	 * @param aliasName Alias name of the column
	 * @param columnName name of the column
	 * @return void
	 * @throws Exception Exception can occur
	 */

	synchronized void addNewColumn(String moduleName, String tableName, String aliasName, String columnName)
			throws Exception {
		// Trims both names before delegating. The five-argument form trims again and applies the
		// quote replacement to the alias.
		addNewColumn(moduleName, tableName, aliasName.trim(), columnName.trim(), null);
	}

	/**
	 * adding the column to the table of the module based on type of the data
	 * 
	 * @param moduleName name of the module
	 * @param tableName name of the table
	 * @param aliasName Alias name of the column
	 * @param columnName name of the column
	 * @param type data type of the column
	 * @return void
	 * @throws Exception Exception can occur
	 */
	synchronized void addNewColumn(String moduleName, String tableName, String aliasName, String columnName,
			String type) throws Exception {
		aliasName = commonUtil.replaceDoubleQuoteToSingleQuote(aliasName);
		List columnList = new ArrayList();
		ColumnDetails pkcolDetails = new ColumnDetails();
		pkcolDetails.alias = aliasName.trim();
		pkcolDetails.name = columnName.trim();
		if (type != null) {
			pkcolDetails.type = type.trim();
		}
		columnList.add(pkcolDetails);
		aqb.addNewColumn(moduleName, tableName, columnList);
	}

	/**
	 * Check whether the modeled modules is exists or not
	 * 
	 * @param moduleName name of the module
	 * @return boolean true if exists else false
	 * @throws Exception Exception can occur
	 */
	boolean isModuleExists(String moduleName) throws Exception {
		ModuleDetails module = aqb.getModuleDetails(moduleName);
		if (module != null) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * get the attribute value of the module based on the attribute name
	 * 
	 * @param moduleName name of the module
	 * @param attributeName name of the attribute
	 * @return String attribute value
	 * @throws Exception Exception can occur
	 */

	String getModuleAttributeValue(String moduleName, String attributeName) throws Exception {
		String query = null;
		ModuleDetails module = aqb.getModuleDetails(moduleName);

		if (module != null) {
			Map<String, TableDetails> tableDetails = module.tableDetails;
			Map map = tableDetails.get(module.baseTable).otherDetails;
			if (map.get(attributeName) != null) {
				return (String) map.get(attributeName);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * setting the updated attribute values to the zrmenodules.xml file
	 * 
	 * @param moduleName name of the module
	 * @param tableName name of the table under the module
	 * @param attributeName attribute name to be set
	 * @param attributeValue attribute value to be set
	 * @param isAppend whether to append or replace the values
	 * @return void
	 * @throws Exception Exception can occur
	 */

	void updateModuleAttributeValues(String moduleName, String tableName, String attributeName, String attributeValue,
			boolean isAppend) throws Exception {
		String fileName = serverDir + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME;
		Document doc = commonUtil.getAsXMLDoc(fileName);
		NodeList nodeList = doc.getElementsByTagName("module");
		for (int i = 0; i < nodeList.getLength(); i++) {
			String modName = nodeList.item(i).getAttributes().getNamedItem("name").getNodeValue();
			if (modName != null && (moduleName.equalsIgnoreCase(modName))) {
				// Table names are matched only within the module.
				// The first match is changed, the file is written, and the method returns. With
				// isAppend, the new value is joined after a space, so "a" plus "b" gives "a b".
				NodeList tableList = ((Element) nodeList.item(i)).getElementsByTagName("table");
				for (int t = 0; t < tableList.getLength(); t++) {
					String tablName = tableList.item(t).getAttributes().getNamedItem("name").getNodeValue();
					if (tableName != null && tableName.equalsIgnoreCase(tablName)) {

						if (tableList.item(t).getAttributes().getNamedItem(attributeName) != null) {

							if (isAppend) {
								String newValue = tableList.item(t).getAttributes().getNamedItem(attributeName)
										.getNodeValue() + " " + attributeValue;
								tableList.item(t).getAttributes().getNamedItem(attributeName).setNodeValue(newValue);
							} else {
								tableList.item(t).getAttributes().getNamedItem(attributeName)
										.setNodeValue(attributeValue);
							}

						} else {
							NamedNodeMap attributes = tableList.item(t).getAttributes();
							Node attNode = doc.createAttribute(attributeName);
							attNode.setNodeValue(attributeValue);
							attributes.setNamedItem(attNode);

						}

						commonUtil.WriteIntoXMLFile(doc, fileName);
						return;
					}
				}
			}
		}
	}

	/**
	 * wiriting the new xml file data to working xml file
	 * 
	 * @param filePath	path of the xml file
	 * @return void
	 * @throws Exception Exception can occur
	 */
	public void writeNewXMLIntoWorkingXML(String filePath) throws Exception {
		Document doc = commonUtil.getAsXMLDoc(filePath);
		NodeList nodeList = doc.getElementsByTagName("module");
		for (int i = 0; i < nodeList.getLength(); i++) {
			String modName = nodeList.item(i).getAttributes().getNamedItem("name").getNodeValue();
			if (modName != null && isModuleExists(modName)) {
				String tablName = null;
				NodeList tableList = nodeList.item(i).getChildNodes();
				for (int t = 0; t < tableList.getLength(); t++) {
					if (tableList.item(t).getAttributes() != null
							&& tableList.item(t).getAttributes().getNamedItem("name") != null) {
						if (tableList.item(t).getAttributes().getNamedItem("alias") != null) {
							tablName = tableList.item(t).getAttributes().getNamedItem("alias").getNodeValue();
						} else {
							tablName = tableList.item(t).getAttributes().getNamedItem("name").getNodeValue();
						}

						// For an existing module, a pk table copies every attribute except name
						// and pkColumn onto the working file. A table with parenttable is added
						// with its aliased and named columns.
						if (tableList.item(t).getAttributes().getNamedItem("pkColumn") != null) {
							NamedNodeMap attrList = tableList.item(t).getAttributes();
							for (int attr = 0; attr < attrList.getLength(); attr++) {
								Node atrNode = attrList.item(attr);
								String attrName = atrNode.getNodeName();
								String attrValue = atrNode.getNodeValue();
								if (!"name".equalsIgnoreCase(attrName) && !"pkColumn".equalsIgnoreCase(attrName)) {
									updateModuleAttributeValues(modName, tablName, attrName, attrValue, false);
								}
							}

						} else {
							if (tableList.item(t).getAttributes() != null
									&& tableList.item(t).getAttributes().getNamedItem("parenttable") != null) {
								String parentTableName = tableList.item(t).getAttributes()
										.getNamedItem("parenttable").getNodeValue();
								NodeList columnList = tableList.item(t).getChildNodes();
								JSONArray columnArray = new JSONArray();
								for (int col = 0; col < columnList.getLength(); col++) {
									if (columnList.item(col).getAttributes() != null) {

										NamedNodeMap attrList = columnList.item(col).getAttributes();
										String alias = null;
										String name = null;
										String type = null;
										if (attrList.getNamedItem("alias") != null
												&& attrList.getNamedItem("name") != null) {
											JSONObject column = new JSONObject();
											column.put("alias", attrList.getNamedItem("alias").getNodeValue());
											column.put("name", attrList.getNamedItem("name").getNodeValue());
											if (attrList.getNamedItem("type") != null) {
												type = attrList.getNamedItem("type").getNodeValue();
												column.put("type", type);
											}
											columnArray.put(column);
										}

									}
								}
								addNewTable(modName, tablName, parentTableName, columnArray);
							}
						}
					}
				}

			} else if (modName != null) {
				// adding the new module
				JSONObject module = new JSONObject();
				module.put("name", modName);
				JSONArray tableArray = new JSONArray();
				module.put("tables", tableArray);
				NodeList tableList = nodeList.item(i).getChildNodes();
				for (int t = 0; t < tableList.getLength(); t++) {
					if (tableList.item(t).getAttributes() != null
							&& tableList.item(t).getAttributes().getNamedItem("name") != null) {
						String tablName = tableList.item(t).getAttributes().getNamedItem("name").getNodeValue();
						JSONObject table = new JSONObject();
						table.put("name", tablName);
						NamedNodeMap attrList = tableList.item(t).getAttributes();
						for (int attr = 0; attr < attrList.getLength(); attr++) {
							Node atrNode = attrList.item(attr);
							String attrName = atrNode.getNodeName();
							String attrValue = atrNode.getNodeValue();
							table.put(attrName, attrValue);

						}
						NodeList columnList = tableList.item(t).getChildNodes();
						JSONArray columnArray = new JSONArray();
						for (int col = 0; col < columnList.getLength(); col++) {
							if (columnList.item(col).getAttributes() != null) {
								JSONObject column = new JSONObject();
								NamedNodeMap attrList1 = columnList.item(col).getAttributes();
								for (int attr = 0; attr < attrList1.getLength(); attr++) {
									Node atrNode = attrList1.item(attr);
									String attrName = atrNode.getNodeName();
									String attrValue = atrNode.getNodeValue();
									column.put(attrName, attrValue);
								}
								columnArray.put(column);
							}
						}
						table.put("columns", columnArray);
						tableArray.put(table);
					}

				}

				addNewModule(module);
			}
			// Runs for every module in the file, new or existing.
			zrHandler.populateModuleAdditionalFields(modName);
		}

	}

	/**
	 * adding the new table to the module
	 * 
	 * @param moduleName name of the module
	 * @param tableName name of the table
	 * @param parentTable Parent table name for the table
	 * @param columns JSON array of the columns
	 * @return void
	 * @throws Exception Exception can occur
	 */
	public void addNewTable(String moduleName, String tableName, String parentTable, JSONArray columns)
			throws Exception {
		addNewTable(moduleName, tableName, parentTable);
		addColumns(moduleName, tableName, columns);
	}

	//copying table with views of zoho reports
	/**
	 * copying table with views from template
	 * 
	 * @param moduleNameList name of the module list
	 * @param releaseTag release tag shown in the notification when the tables cannot be copied
	 * @return void
	 * @throws Exception Exception can occur
	 */
	public void copyTableWithViews(List moduleNameList, String releaseTag) throws Exception {
		HashMap zrConfigData = ConfigurationInterface.getInstance().getConfiguredValues();
		String templateDBName = "ME ServiceDesk Plus MSP Analytics";
		if (!zrConfigurator.isZROP()) {
			templateDBName = "ME ServiceDesk Plus MSP Analytics";
		}
		String databaseName = zrConfigurator.getZRDatabaseName();
		ReportClient reportClient = ReportClientWrapper.getInstance().getReportClient();
		List actualNewModuleList = new ArrayList();
		HashMap config = new HashMap();
		String newModuleNames = null;

		//checking the module existence in zrmemodele xml file
		for (int i = 0; i < moduleNameList.size(); i++) {
			String moduleName = (String) moduleNameList.get(i);
			// Only modules not already in the working file are copied from the template.
			if (!isModuleExists(moduleName)) {
				actualNewModuleList.add(moduleName);
				if (newModuleNames == null) {
					newModuleNames = moduleName;
				} else {
					newModuleNames = newModuleNames + "," + moduleName;
				}
			}
		}

		if (newModuleNames == null) {
			return;
		}
		//checking the reports.zoho.com has the copy table details
		config.put("TABLE_NAMES", newModuleNames);
		Boolean isCopied = Boolean.FALSE;
		try {
			Map result = reportClient
					.isSystemTable((reportClient.getURI((String) zrConfigData.get("EmailID"), zrConfigurator.getZRDatabaseName())), config);
			int copiedTableCount = 0;
			// A table counts as copied unless the server reports "false" for it. Example: three
			// new modules with results true, missing and false give a count of 2, so the copy runs
			// for all three.
			for (int i = 0; i < actualNewModuleList.size(); i++) {
				String mName = (String) actualNewModuleList.get(i);
				if (result.get(mName) == null || !"false".equalsIgnoreCase((String) result.get(mName))) {
					copiedTableCount++;
				}
			}
			if (actualNewModuleList.size() == copiedTableCount) {
				isCopied = Boolean.TRUE;
			}
		} catch (ServerException se) {
			se.printStackTrace();
			logger.log(Level.INFO, "Exceptin in checking system table check error:::" + se.getMessage());
			throw new Exception("Exception in checking system table check" + se.getMessage());
		}
		//only when table is not copied, we are copying the table
		if (!isCopied) {

			HashMap copyConfig = new HashMap();
			// All new modules are copied in one call with their dependent views, and the copy
			// carries on past individual failures.
			copyConfig.put("ZOHO_COPY_WITHDEPENDENTVIEW", true);
			copyConfig.put("ZOHO_CONTINUE_ONFAILURE", true);
			copyConfig.put("ISSYSTEMTABLE", true);
			try {
				reportClient.copyReport(
						reportClient.getURI(zrConfigData.get("TPLT_EmailID").toString(), templateDBName).toString(),
						newModuleNames, databaseName, (String) zrConfigData.get("TPLT_DBKey"), copyConfig);
			} catch (ServerException se) {
				se.printStackTrace();
				String message = se.getMessage();
				logger.log(Level.INFO, "Exception in copying tables from template :::" + message);
				// 15005 is logged as some tables already existing and aborts. 15014 writes an
				// audit entry, mails a notice naming releaseTag, and throws
				// IntegrationException(6007).
				if (se.getErrorCode() == 15005) {
					message = se.getMessage();
					logger.log(Level.INFO,
							"Exception Found, some tables are already exists with same name in copying tables in adavanced analytics ::::: "
									+ message);
					throw new Exception(
							"Exception Found, some tables are already exists with same name in copying tables in adavanced analytics :::: "
									+ message);
				} else if (se.getErrorCode() == 15014) {
					logger.log(Level.INFO,
							"We're sorry to inform you that ME- Advanced AnalyticsPlus is not reconcilable to integrate new modules: "
									+ message
									+ ", So we request you to upgrade the ME-A+ to utilize the benefit of the new module support");
					String subject = zrHandler
							.getResourceBuldleString("sdp.admin.zreports.reconcilable.copytableview.subject");
					String description = zrHandler.getResourceBuldleString(
							"sdp.admin.zreports.reconcilable.copytableview.description", new Object[] { releaseTag });
					String rootUserEmailId = ConfigurationInterface.getConfigDetails("EmailID");
					reportClient.getURI(rootUserEmailId, zrConfigurator.getZRDatabaseName());
					// inserting the audit details for not reconcilable
					zrHandler.populateAuditLog("Advanced Analytics", "Analytics_Integ", description, 2, 4);
					description = description + "<br><br>"
							+ zrHandler.getResourceBuldleString("sdp.admin.zreports.support.emailid");
					commonUtil.sendZRMailNotification(subject, description);
					IntegrationException it1 = new IntegrationException(6007);
					throw it1;
				} else {
					throw new Exception("Server Exception in copying tables from template:::" + message);
				}
			}
		}
	}
	
	/**
	 * creating new database in zoho reports by copying the template database
	 * 
	 * @param zrConfigData ZR account details which is needed for create data base
	 * @return String id of the created database
	 * @throws Exception Exception can occur
	 */
	public String copyDatabase(HashMap zrConfigData) throws Exception {
		String templateDBName = "ME ServiceDesk Plus MSP Analytics";
		if (!zrConfigurator.isZROP()) {
			templateDBName = "ME ServiceDesk Plus MSP Analytics";
		}
		String databaseName = "ME ServiceDesk Plus MSP Analytics";
		ReportClient reportClient = ReportClientWrapper.getInstance().getReportClient();
		HashMap config = new HashMap();
		config.put("ZOHO_COPY_DB_KEY", zrConfigData.get("TPLT_DBKey"));
		config.put("ZOHO_DATABASE_NAME", databaseName);
		config.put("ZOHO_DATABASE_DESC",
				zrHandler.getResourceBuldleString("sdp.reports.zoho.com.for.uplaod.message"));
		// Creates the database as a copy of the template's structure without its data, and returns
		// the new database id as a string.
		config.put("ZOHO_COPY_WITHDATA", false);
		config.put("ZOHO_CREATEDBYSERVICE", GiyME.revGiy((String)zrConfigData.get("CreatedByService")));
		config.put("DBNAME", templateDBName);
		String dbID = reportClient.copyDatabase(
				reportClient.getURI(zrConfigData.get("TPLT_EmailID").toString(), templateDBName).toString(), config)
				.toString();
		return dbID;
	}
	//copying the default reports in zoho reports
	public void hanldingDefaultReports() {

		try {
			ReportClient reportClient = ReportClientWrapper.getInstance().getReportClient();
			HashMap configData = zrConfigurator.getConfiguredValues();
			String templateDBName = "ME ServiceDesk Plus MSP Analytics";
			if (!zrConfigurator.isZROP()) {
				templateDBName = "ME ServiceDesk Plus MSP Analytics";
			}
			String databaseName = zrConfigurator.getZRDatabaseName();
			HashMap copyConfig = new HashMap();
			copyConfig.put("ZOHO_CONTINUE_ONFAILURE", true);
			List defaultReports = getDefaultReportsList();
			// returnReportsList starts as the whole file. A report leaves it once copied, or when
			// 15005 is returned, which the code logs as already existing. Reports that fail with
			// 15014 or any other error stay, so the rewritten file lists them to be tried next
			// time. The marker line is never copied and is kept.
			List returnReportsList = new ArrayList();
			for (int p = 0; p < defaultReports.size(); p++) {
				returnReportsList.add(defaultReports.get(p));
			}
			for (int i = 0; i < defaultReports.size(); i++) {
				String reportName = (String) defaultReports.get(i);
				try {
					if (!"##$Id$".equalsIgnoreCase(reportName)) {
						reportName = reportName.trim();
						reportClient.copyReport(
								reportClient.getURI(configData.get("TPLT_EmailID").toString(), templateDBName)
										.toString(),
								reportName, databaseName, (String) configData.get("TPLT_DBKey"), copyConfig);
						// removing the copied report from the list; reports which failed
						// stay in the file to be tried again
						returnReportsList.remove(reportName);
					}
				} catch (ServerException se) {
					if (se.getErrorCode() == 15005) {
						logger.log(Level.INFO, " Report name is already exists :::: " + reportName);
						returnReportsList.remove(reportName);
					} else if (se.getErrorCode() == 15014) {
						logger.log(Level.INFO, " report name is not available :::" + reportName);
					} else {
						se.printStackTrace();
						logger.log(Level.INFO, "Excepion in copying default reports :::" + reportName);
					}

				}
			}
			// Rewrites the file with whatever reports remain; any other exception is only logged.
			writeDefaultReportsList(returnReportsList);
		} catch (Exception e) {
			logger.log(Level.INFO, "Excepion in copying default reports");
			e.printStackTrace();
		}
	}
	//getting the default reports list from the default reports file
	List getDefaultReportsList() throws Exception {
		String serverDir = SDDataManager.getInstance().getRootDir();
		List reportList = new ArrayList();
		BufferedReader br = new BufferedReader(new FileReader(serverDir + ZRMEHandlerConstant.ZRME_DEFAULT_REPORTS));
		try {
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = br.readLine()) != null) {
				reportList.add(line);
			}
		} finally {
			br.close();
		}
		return reportList;
	}
	//writing the updated default reports list to the file
	void writeDefaultReportsList(List reportList) throws Exception {
		String content = "";
		// An empty or null list writes an empty file. Blank lines are dropped, and each kept line
		// ends with a newline.
		if (reportList == null || reportList.size() == 0) {
		} else {
			for (int i = 0; i < reportList.size(); i++) {
				String line = (String) reportList.get(i);
				if (!"".equalsIgnoreCase(line)) {
					if ("".equalsIgnoreCase(content)) {
						content = line + "\n";
					} else {
						content = content + line + "\n";
					}
				}
			}
		}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(serverDir + ZRMEHandlerConstant.ZRME_DEFAULT_REPORTS));
			writer.write(content);
		} catch (IOException e) {
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
