/*
 * Turns persistence operations into rows of the Operations table so that changes can be reported
 * per module. The constructor reads conf/WebHookObserver.xml under the server.home directory. From
 * it the constructor builds lookup maps from each configured table to its module, its entity id
 * column and, optionally, a referred table; after that the maps are only read. publish takes the
 * tables touched by an operation, turns each into the entity ids of the modules it concerns, and
 * stores one Operations row per id. When a referred table is configured, the ids are read through
 * it. Module create and delete operations store the operation's own code, and all other operations
 * store code 2.
 */
package com.adventnet.mspdesk.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebHookObserver implements Observer {

	private static WebHookObserver observer = null;
	private static final String CLASS_NAME = WebHookObserver.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);

	private Element rootElement = null;
	private HashSet<String> modules = null;
	/**
	 * Maps a table name to a map from module name to the column holding that module's entity id;
	 * for a Table element with refer_table, the key is the referred table.
	 */
	private HashMap<String, HashMap<String, String>> tableModuleColumnMap = null;
	/**
	 * Maps a configured table to a map from module name to the table that module reads through.
	 */
	private HashMap<String, HashMap<String, String>> tableModuleReferMap = null;
	/**
	 * Maps a referred table to its column names, stored under the keys referTo_column and
	 * referFrom_column.
	 */
	private HashMap<String, HashMap<String, String>> referTableMap = null;
	/**
	 * Maps each table marked isPrimary to its module; only these tables are used for module create
	 * and delete operations, and a later module naming the same table replaces the earlier entry.
	 */
	private HashMap<String, String> primaryTableModuleMap = null;

	
	public WebHookObserver(HashSet<String> modules) throws Exception {
		this.modules = modules;
		loadXml();
	}

	/**
	 * Records one Table element of a module. Example: in module M, a Table with name A,
	 * entity_column E, refer_table B, referTo_column X and referFrom_column Y yields referTableMap
	 * {B: {referTo_column X, referFrom_column Y}}, tableModuleReferMap {A: {M: B}} and
	 * tableModuleColumnMap {B: {M: E}}.
	 */
	private void addToHashMaps(Element tableElement, String moduleName) {

		String tableName = tableElement.getAttribute("name");
		String entity_column = tableElement.getAttribute("entity_column");
		String refer_table = null;
		String referTo_column = null;
		String referFrom_column = null;

		if (tableElement.hasAttribute("refer_table")) {
			refer_table = tableElement.getAttribute("refer_table");
			referTo_column = tableElement.getAttribute("referTo_column");
			referFrom_column = tableElement.getAttribute("referFrom_column");
		}

		HashMap<String, String> moduleColumnMap = null;
		HashMap<String, String> moduleReferTableMap = null;

		// populating referTableMap and tableModuleReferMap if refer_table is present
		if (refer_table != null) {
			// The refer columns are stored only the first time this table is seen; for later
			// modules naming the same table, only the module to referred table entry is added.
			if (!tableModuleReferMap.containsKey(tableName)) {
				moduleReferTableMap = new HashMap<String, String>();
				moduleReferTableMap.put("referTo_column", referTo_column);
				moduleReferTableMap.put("referFrom_column", referFrom_column);
				referTableMap.put(refer_table, moduleReferTableMap);
				// A fresh map replaces the one just stored, so the column names and the module
				// entries stay in separate maps.
				moduleReferTableMap = new HashMap<>();
			} else {
				moduleReferTableMap = tableModuleReferMap.get(tableName);
			}
			moduleReferTableMap.put(moduleName, refer_table);
			tableModuleReferMap.put(tableName, moduleReferTableMap);
			// From here on the entry is keyed by the referred table, so the entity column and the
			// isPrimary flag belong to it rather than to the named table.
			tableName = refer_table;
		}

		// populating tableModuleColumn map
		if (!tableModuleColumnMap.containsKey(tableName)) {
			moduleColumnMap = new HashMap<>();
		} else {
			moduleColumnMap = tableModuleColumnMap.get(tableName);
		}
		// Only the presence of isPrimary is checked, so any value, even false, marks the table as
		// primary.
		if (tableElement.hasAttribute("isPrimary")) {
			primaryTableModuleMap.put(tableName, moduleName);
		}
		moduleColumnMap.put(moduleName, entity_column);
		tableModuleColumnMap.put(tableName, moduleColumnMap);
	}

	// return the rootElement in the xml
	private Element getRootElement() throws Exception {

		FileInputStream fileStream = null;

		try {

			// The file is always conf/WebHookObserver.xml beneath the server.home system property.
			StringBuffer path = new StringBuffer(System.getProperty("server.home"));
			path.append(File.separator);
			path.append("conf");
			path.append(File.separator);
			path.append("WebHookObserver.xml");

			fileStream = new FileInputStream(path.toString());
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off so that the parser does not
			// pull in outside content while reading the file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(fileStream);
			rootElement = document.getDocumentElement();

			return rootElement;

		} catch (Exception e) {
			throw e;
		} finally {
			// The stream is closed whether parsing succeeds or throws.
			if (fileStream != null) {
				fileStream.close();
			}
		}
	}

	// loading xml and fill the respective data in the hashmaps
	private void loadXml() throws Exception {

		Element moduleElement = null;
		Element tableElement = null;

		String moduleName = null;

		NodeList tables = null;

		// All four maps are recreated before filling, so a repeated call rebuilds them instead of
		// adding to old entries.
		tableModuleColumnMap = new HashMap<>();
		referTableMap = new HashMap<>();
		tableModuleReferMap = new HashMap<>();
		primaryTableModuleMap = new HashMap<>();

		// getElementsByTagName matches at any depth, so Module and Table elements need not be
		// direct children; this local list hides the modules field, which is left untouched.
		NodeList modules = getRootElement().getElementsByTagName("Module");

		if (modules.getLength() > 0) {
			for (int i = 0; i < modules.getLength(); i++) {
				moduleElement = (Element) modules.item(i);
				moduleName = moduleElement.getAttribute("name");
				tables = moduleElement.getElementsByTagName("Table");
				if (tables.getLength() > 0) {
					for (int j = 0; j < tables.getLength(); j++) {
						tableElement = (Element) tables.item(j);
						addToHashMaps(tableElement, moduleName);
					}
				}
			}
		}

	}

	@Override
	public HashSet getModules() {
		return modules;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void publish(OperationInfo operationInfo, LinkedHashSet<String> modulesToCheck,
			boolean isModuleCreateDeleteOperation) throws DataAccessException, Exception {

		// contains the tables on which the operation has been performed
		ArrayList<String> tables = (ArrayList<String>) operationInfo.getOrigTableNames();

		// If the table names are not available, get them by iterating the deletion
		// rows in the dataObject.
		if (tables == null) {
			tables = getTableListForDelete(operationInfo.getDataObject());
		}

		int operation = operationInfo.getOperation();

		String tableName = null;
		String entity_column = null;

		// Set once the operation has been fully recorded; it ends the table loop early.
		boolean isComplete = false;

		Long[] entityIDs = null;

		DataObject dObj = null;

		// Each module in modulesToCheck is handled for at most one table of this operation: the
		// first listed table that is found in the maps.
		HashSet<String> modulesVisited = new HashSet<>();

		for (int i = 0; i < tables.size() && !isComplete; i++) {

			dObj = operationInfo.getDataObject();
			tableName = tables.get(i);

			// check if module add or delete operation is to be handled.
			if (isModuleCreateDeleteOperation) {

				// Only the first table in the list that is a primary table is used; its ids are
				// stored with the operation's own code.
				if (primaryTableModuleMap.containsKey(tableName)) {

					String moduleName = primaryTableModuleMap.get(tableName);
					entity_column = (tableModuleColumnMap.get(tableName)).get(moduleName);

					// if operation is deletion, then construct a DO with deletion rows and get all
					// the appropriate rows.
					dObj = getDataObjectForDelete(dObj, tableName, operation);

					entityIDs = getEntityIDs(dObj, tableName, entity_column, null);

					addToDatabase(moduleName, (long) operation, entityIDs);
					isComplete = true;
				}

				// if modules add or delete operations is not to be performed
			} else if (tableModuleColumnMap.containsKey(tableName) || tableModuleReferMap.containsKey(tableName)) {

				String moduleName = null;
				String referTo_column = null, referFrom_column = null;
				SelectQueryImpl sql = null;
				Criteria crit = null;

				Iterator iterator = modulesToCheck.iterator();

				while (iterator.hasNext()) {

					moduleName = (String) iterator.next();

					if (!modulesVisited.contains(moduleName)) {

						modulesVisited.add(moduleName);

						// Once every module has been visited, the outer loop stops after this
						// table.
						if (modulesVisited.size() == modulesToCheck.size()) {
							isComplete = true;
						}

						entity_column = null;
						crit = null;
						// tableName and dObj are reset for each module because the previous module
						// may have switched them to a referred table or to fetched rows.
						tableName = tables.get(i);
						dObj = operationInfo.getDataObject();

						if (tableModuleReferMap.containsKey(tableName)) {
							// Example: with tableModuleReferMap {A: {M: B}}, the rows of A supply
							// their Y values, and the rows of B whose X is among those values
							// supply the ids.
							String newTableName = tableModuleReferMap.get(tableName).get(moduleName);
							// referring rows are looked up only when the operation is not a delete
							if (operation != 3) {

								referTo_column = (referTableMap.get(newTableName)).get("referTo_column");
								referFrom_column = (referTableMap.get(newTableName)).get("referFrom_column");

								Long[] fromIDs = getEntityIDs(dObj, tableName, referFrom_column, null);
								crit = new Criteria(Column.getColumn(newTableName, referTo_column), fromIDs, QueryConstants.IN);

								// Referred rows are fetched from the database only when the
								// operation's data object does not already carry that table;
								// either way crit also filters the rows read below.
								if (!dObj.containsTable(newTableName)) {
									sql = new SelectQueryImpl(Table.getTable(newTableName));
									sql.setCriteria(crit);
									sql.addSelectColumn(Column.getColumn(newTableName, "*"));
									dObj = DataAccessUtil.getInstance().get(sql);
								}
							}
							tableName = newTableName;
						}

						// if operation is deletion, then construct a DO with deletion rows and get all
						// the appropriate rows.
						dObj = getDataObjectForDelete(dObj, tableName, operation);

						entity_column = (tableModuleColumnMap.get(tableName)).get(moduleName);
						entityIDs = getEntityIDs(dObj, tableName, entity_column, crit);

						// Every operation in this branch is stored as code 2, whatever the actual
						// operation code is.
						addToDatabase(moduleName, 2L, entityIDs);

					}

				}
			}

		}
		logger.log(Level.FINE, "dObj in Observer = " + operationInfo.getDataObject());
	}

	// get the entity ids of respective modules and return them in an array.
	private Long[] getEntityIDs(DataObject dObj, String tableName, String entity_column, Criteria crit)
			throws Exception {

		// Each matching row adds its entity column value, cast to Long, in iteration order;
		// duplicates are kept, and no matching rows give an empty array.
		ArrayList<Long> entityIDs = new ArrayList<>();

		Iterator<Row> iterator = dObj.getRows(tableName, crit);
		Row row = null;
		while (iterator.hasNext()) {
			row = iterator.next();
			entityIDs.add((Long) row.get(entity_column));
		}
		return entityIDs.toArray(new Long[entityIDs.size()]);
	}

	private DataObject getDataObjectForDelete(DataObject dObj, String tableName, int operation)
			throws DataAccessException, Exception {

		// For any operation other than 3, the given object is returned unchanged. For a delete, a
		// new data object receives the row of each action on tableName; if no action matches, the
		// original object is returned.
		DataObject newDO = dObj;

		if (operation == 3) {

			ArrayList<ActionInfo> actionInfoList = (ArrayList<ActionInfo>) dObj.getOperations();
			ActionInfo actionInfo = null;

			for (int j = 0; j < actionInfoList.size(); j++) {

				actionInfo = actionInfoList.get(j);

				if (tableName.equals((actionInfo.getValue()).getTableName())) {

					// This identity check builds the new object only once, on the first matching
					// action.
					if (newDO == dObj) {
						newDO = DataAccessUtil.getInstance().constructDataObject();
					}

					newDO.addRow(actionInfo.getValue());
				}
			}
		}
		return newDO;
	}

	private void addToDatabase(String moduleName, Long operation, Long[] entityIDs)
			throws DataAccessException, Exception {

		// All rows go into one data object and one add call; with no ids, an empty object is still
		// passed to add.
		DataObject dataObject = DataAccessUtil.getInstance().constructDataObject();
		for (int i = 0; i < entityIDs.length; i++) {
			Row row = new Row("Operations");
			row.set("MODULE_NAME", moduleName);
			row.set("MODULE_ID", entityIDs[i]);
			row.set("OPERATION", operation);
			// TIME is read for each row, so rows from one call may carry slightly different times.
			row.set("TIME", Long.valueOf(System.currentTimeMillis()));
			dataObject.addRow(row);
		}
		DataAccessUtil.getInstance().add(dataObject);
	}

	//return the tables on which delete operation has been performed by filtering unique tables.
	private ArrayList<String> getTableListForDelete(DataObject dObj) throws DataAccessException, Exception {

		// The set gives fast duplicate checks, while the list keeps the tables in the order they
		// first appear in the operations.
		HashSet<String> tableSet = new HashSet<>();
		ArrayList<String> tableList = new ArrayList<>();
		String tableName = null;

		ArrayList<ActionInfo> actionInfoList = (ArrayList<ActionInfo>) dObj.getOperations();
		ActionInfo actionInfo = null;

		for (int j = 0; j < actionInfoList.size(); j++) {
			actionInfo = actionInfoList.get(j);
			tableName = (actionInfo.getValue()).getTableName();
			if (!tableSet.contains(tableName)) {
				tableSet.add(tableName);
				tableList.add(tableName);
			}
		}

		return tableList;
	}
}
