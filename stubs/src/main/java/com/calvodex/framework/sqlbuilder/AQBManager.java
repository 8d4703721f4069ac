// Stand-in for the maker's business framework (no registry serves it): AQBManager, the query builder's
// modules. A module (ModuleDetails) is a base table and the tables joined to it, each with the columns
// it gives as fields (aliases). Modules are kept in XML files, read when a file is first named
// (addNewModule / removeModule) and written back on every change:
//   <modules><module name="M"><table name="T" pkColumn="..." ...><column name="C" alias="a" type=".." hide=".."/></table></module></modules>
// (a table element carries the TableDetails settings as attributes). The methods that take a file
// path read that file as it is (e.g. a snapshot copy) without registering its modules.
package com.calvodex.framework.sqlbuilder;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AQBManager {

	private static final String[] TABLE_ATTRIBUTES = {"alias", "pkColumn", "parenttable", "joinwith", "parentModule", "regularSyncCriteria",
			"fullSyncCriteria", "description", "createdTime", "dependency", "isTemplateTable", "uniqueColumns"};

	private static final AQBManager INSTANCE = new AQBManager();

	private final Map<String, ModuleDetails> modules = new LinkedHashMap<String, ModuleDetails>();
	private final Map<String, String> fileOfModule = new HashMap<String, String>();
	private final List<String> loadedFiles = new ArrayList<String>();

	public static AQBManager getInstance() {
		return INSTANCE;
	}

	/** Reads the modules of the file (when it was not read before), as a module file named at the start is. */
	public synchronized void loadModules(String xmlPath) throws Exception {
		load(xmlPath);
	}

	public synchronized ModuleDetails getModuleDetails(String moduleName) {
		return modules.get(moduleName);
	}

	public synchronized List getModuleList() {
		return new ArrayList<String>(modules.keySet());
	}

	/** Adds a module of the given tables to the file (replacing one of the same name), or with addToExisting the tables to the module. */
	public synchronized void addNewModule(String xmlPath, String moduleName, List<TableDetails> tables, boolean addToExisting, String serverDir) throws Exception {
		load(xmlPath);
		ModuleDetails module = addToExisting ? modules.get(moduleName) : null;
		if (module == null) {
			module = new ModuleDetails();
			module.name = moduleName;
		}
		for (TableDetails table : tables) {
			table.fillOtherDetails();
			module.tableDetails.put(table.key(), table);
			if (module.baseTable == null && table.parenttable == null) {
				module.baseTable = table.key();
			}
		}
		modules.put(moduleName, module);
		fileOfModule.put(moduleName, xmlPath);
		save(xmlPath);
	}

	public synchronized void removeModule(String xmlPath, String moduleName, String serverDir) throws Exception {
		load(xmlPath);
		modules.remove(moduleName);
		fileOfModule.remove(moduleName);
		save(xmlPath);
	}

	/** Removes the table (by the name it goes by, or its table name) from the module. */
	public synchronized void removeTable(String moduleName, String tableName) throws Exception {
		ModuleDetails module = module(moduleName);
		for (Iterator<Map.Entry<String, TableDetails>> it = module.tableDetails.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, TableDetails> entry = it.next();
			if (entry.getKey().equalsIgnoreCase(tableName) || entry.getValue().name.equalsIgnoreCase(tableName)) {
				it.remove();
			}
		}
		save(fileOfModule.get(moduleName));
	}

	public synchronized void addNewColumn(String moduleName, String tableName, List columns) throws Exception {
		TableDetails table = table(module(moduleName), tableName);
		if (table == null) {
			throw new IllegalArgumentException("No table " + tableName + " in module " + moduleName);
		}
		for (Object o : columns) {
			ColumnDetails column = (ColumnDetails) o;
			table.columns.put(column.name, column);
		}
		save(fileOfModule.get(moduleName));
	}

	/** Removes the column of the given alias (or, for a column without alias, name) from the table. */
	public synchronized void removeColumn(String moduleName, String tableName, String alias) throws Exception {
		TableDetails table = table(module(moduleName), tableName);
		if (table == null) {
			return;
		}
		for (Iterator<ColumnDetails> it = table.columns.values().iterator(); it.hasNext();) {
			ColumnDetails column = it.next();
			if (alias.equals(column.alias != null ? column.alias : column.name)) {
				it.remove();
			}
		}
		save(fileOfModule.get(moduleName));
	}

	/** The type given for a column of a module's table; null when none is given. */
	public synchronized String getSDPDataType(String moduleName, String tableName, String columnName) {
		ColumnDetails column = column(modules.get(moduleName), tableName, columnName);
		return column == null ? null : column.type;
	}

	public synchronized String isColumnTypeHide(String moduleName, String tableName, String columnName) {
		ColumnDetails column = column(modules.get(moduleName), tableName, columnName);
		return column == null ? null : column.hide;
	}

	/** The table of the module (as the given file has it) that holds a column of that name; null when none does. */
	public String getAcutalTableName(String xmlPath, String moduleName, String columnName) throws Exception {
		ModuleDetails module = read(xmlPath).get(moduleName);
		if (module != null) {
			for (TableDetails table : module.tableDetails.values()) {
				if (table.columns.containsKey(columnName)) {
					return table.name;
				}
			}
		}
		return null;
	}

	/** Whether the module is in the given file with the given field as its key (pkColumn). */
	public Boolean isModuleExistsForGivenPkColumn(String xmlPath, String moduleName, String columnAlias) throws Exception {
		ModuleDetails module = read(xmlPath).get(moduleName);
		return Boolean.valueOf(module != null && columnAlias != null && columnAlias.equalsIgnoreCase(pkColumn(module)));
	}

	/** Another module of the given file whose key (pkColumn) is the given field; null when there is none. */
	public String getParentModuleName(String xmlPath, String moduleName, String columnAlias) throws Exception {
		for (ModuleDetails module : read(xmlPath).values()) {
			if (!module.name.equals(moduleName) && columnAlias != null && columnAlias.equalsIgnoreCase(pkColumn(module))) {
				return module.name;
			}
		}
		return null;
	}

	/** The module (when its key is pkColumn) and the modules of the file whose parentModule it is. */
	public List getZRMEModuleAndSubModules(String xmlPath, String moduleName, String pkColumn) throws Exception {
		List<String> result = new ArrayList<String>();
		Map<String, ModuleDetails> all = read(xmlPath);
		ModuleDetails module = all.get(moduleName);
		if (module != null && (pkColumn == null || pkColumn.equalsIgnoreCase(pkColumn(module)))) {
			result.add(moduleName);
			for (ModuleDetails sub : all.values()) {
				TableDetails base = sub.tableDetails.get(sub.baseTable);
				if (base != null && moduleName.equals(base.parentModule)) {
					result.add(sub.name);
				}
			}
		}
		return result;
	}

	/** For module elements of a modules file: module name -> table name -> column name -> field alias. */
	public HashMap loadModulesMappings(NodeList moduleElements) {
		HashMap result = new HashMap();
		for (int i = 0; i < moduleElements.getLength(); i++) {
			ModuleDetails module = parse((Element) moduleElements.item(i));
			HashMap tables = new HashMap();
			for (TableDetails table : module.tableDetails.values()) {
				HashMap cols = (HashMap) tables.get(table.name);
				if (cols == null) {
					cols = new HashMap();
					tables.put(table.name, cols);
				}
				for (ColumnDetails column : table.columns.values()) {
					cols.put(column.name, column.alias);
				}
			}
			result.put(module.name, tables);
		}
		return result;
	}

	/** A setting of the module's base table (e.g. createdTime); null when it has none. */
	public synchronized String getValueOfAttribute(String moduleName, String attributeName) {
		ModuleDetails module = modules.get(moduleName);
		TableDetails base = module == null ? null : module.tableDetails.get(module.baseTable);
		return base == null ? null : (String) base.otherDetails.get(attributeName);
	}

	/** The key column of the module's base table as the module's queries name it in SQL ("base"."column"). */
	public synchronized String getBaseTabeAndPkColumn(String moduleName) {
		ModuleDetails module = module(moduleName);
		TableDetails base = module.tableDetails.get(module.baseTable);
		String pk = pkColumn(module);
		ColumnDetails keyColumn = column(module, module.baseTable, pk);
		for (ColumnDetails cd : base.columns.values()) {
			if (keyColumn == null && pk != null && pk.equalsIgnoreCase(cd.alias)) {
				keyColumn = cd;
			}
		}
		String columnName = keyColumn != null ? keyColumn.name : pk;
		return PostgresSQLGenerator.quote(base.key().toLowerCase()) + "." + PostgresSQLGenerator.quote(columnName.toLowerCase());
	}

	public boolean isValidTableList(ModuleDetails module, String tableName) {
		return !getTableNameAliasName(module, tableName).isEmpty();
	}

	/** Whether a row of the table in the DataObject has a new value in one of the module's columns of that table. */
	public boolean isValidColumn(ModuleDetails module, String tableName, DataObject data) throws Exception {
		for (Object key : getTableNameAliasName(module, tableName)) {
			for (Object columnName : getColumnList(module, (String) key).keySet()) {
				for (Iterator it = data.getRows(tableName); it.hasNext();) {
					Row row = (Row) it.next();
					if (row.hasColumn((String) columnName) && !Objects.equals(row.getOriginalValue((String) columnName), row.get((String) columnName))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The names the table goes by in the module (its aliases, or its name). */
	public List getTableNameAliasName(ModuleDetails module, String tableName) {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, TableDetails> entry : module.tableDetails.entrySet()) {
			if (entry.getValue().name.equalsIgnoreCase(tableName)) {
				names.add(entry.getKey());
			}
		}
		return names;
	}

	/** Column name -> field alias of a table of the module (by the name it goes by, or its table name). */
	public HashMap getColumnList(ModuleDetails module, String tableName) {
		HashMap map = new HashMap();
		TableDetails table = table(module, tableName);
		if (table != null) {
			for (ColumnDetails column : table.columns.values()) {
				map.put(column.name, column.alias);
			}
		}
		return map;
	}

	// ------------------------------------------------------------------ helpers

	private ModuleDetails module(String moduleName) {
		ModuleDetails module = modules.get(moduleName);
		if (module == null) {
			throw new IllegalArgumentException("No query builder module " + moduleName);
		}
		return module;
	}

	static TableDetails table(ModuleDetails module, String tableName) {
		if (module == null || tableName == null) {
			return null;
		}
		TableDetails table = module.tableDetails.get(tableName);
		if (table == null) {
			for (TableDetails candidate : module.tableDetails.values()) {
				if (candidate.key().equalsIgnoreCase(tableName) || candidate.name.equalsIgnoreCase(tableName)) {
					return candidate;
				}
			}
		}
		return table;
	}

	private static ColumnDetails column(ModuleDetails module, String tableName, String columnName) {
		TableDetails table = table(module, tableName);
		return table == null || columnName == null ? null : table.columns.get(columnName);
	}

	private static String pkColumn(ModuleDetails module) {
		TableDetails base = module.tableDetails.get(module.baseTable);
		return base == null ? null : base.pkColumn;
	}

	private void load(String xmlPath) throws Exception {
		if (!loadedFiles.contains(xmlPath)) {
			for (ModuleDetails module : read(xmlPath).values()) {
				modules.put(module.name, module);
				fileOfModule.put(module.name, xmlPath);
			}
			loadedFiles.add(xmlPath);
		}
	}

	private static Map<String, ModuleDetails> read(String xmlPath) throws Exception {
		Map<String, ModuleDetails> result = new LinkedHashMap<String, ModuleDetails>();
		File file = new File(xmlPath);
		if (file.isFile()) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			NodeList list = dbf.newDocumentBuilder().parse(file).getElementsByTagName("module");
			for (int i = 0; i < list.getLength(); i++) {
				ModuleDetails module = parse((Element) list.item(i));
				result.put(module.name, module);
			}
		}
		return result;
	}

	private static ModuleDetails parse(Element element) {
		ModuleDetails module = new ModuleDetails();
		module.name = element.getAttribute("name");
		NodeList tables = element.getElementsByTagName("table");
		for (int i = 0; i < tables.getLength(); i++) {
			Element te = (Element) tables.item(i);
			TableDetails table = new TableDetails();
			table.name = te.getAttribute("name");
			NamedNodeMap attrs = te.getAttributes();
			table.alias = value(attrs, "alias");
			table.pkColumn = value(attrs, "pkColumn");
			table.parenttable = value(attrs, "parenttable");
			table.joinwith = value(attrs, "joinwith");
			table.parentModule = value(attrs, "parentModule");
			table.regularSyncCriteria = value(attrs, "regularSyncCriteria");
			table.fullSyncCriteria = value(attrs, "fullSyncCriteria");
			table.description = value(attrs, "description");
			table.createdTime = value(attrs, "createdTime");
			table.dependency = value(attrs, "dependency");
			table.isTemplateTable = value(attrs, "isTemplateTable");
			table.uniqueColumns = value(attrs, "uniqueColumns");
			table.fillOtherDetails();
			NodeList cols = te.getElementsByTagName("column");
			for (int j = 0; j < cols.getLength(); j++) {
				NamedNodeMap ca = cols.item(j).getAttributes();
				ColumnDetails column = new ColumnDetails();
				column.name = value(ca, "name");
				column.alias = value(ca, "alias");
				column.type = value(ca, "type");
				column.hide = value(ca, "hide");
				column.displayname = value(ca, "displayname");
				column.inputField = value(ca, "inputField");
				table.columns.put(column.name, column);
			}
			module.tableDetails.put(table.key(), table);
			if (module.baseTable == null && table.parenttable == null) {
				module.baseTable = table.key();
			}
		}
		return module;
	}

	private static String value(NamedNodeMap attrs, String name) {
		Node node = attrs.getNamedItem(name);
		return node == null ? null : node.getNodeValue();
	}

	/** Writes the modules kept in the file. */
	private void save(String xmlPath) throws Exception {
		if (xmlPath == null) {
			return;
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("modules");
		doc.appendChild(root);
		for (ModuleDetails module : modules.values()) {
			if (!xmlPath.equals(fileOfModule.get(module.name))) {
				continue;
			}
			Element me = doc.createElement("module");
			me.setAttribute("name", module.name);
			root.appendChild(me);
			for (TableDetails table : module.tableDetails.values()) {
				Element te = doc.createElement("table");
				te.setAttribute("name", table.name);
				String[] values = {table.alias, table.pkColumn, table.parenttable, table.joinwith, table.parentModule, table.regularSyncCriteria, table.fullSyncCriteria,
						table.description, table.createdTime, table.dependency, table.isTemplateTable, table.uniqueColumns};
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null) {
						te.setAttribute(TABLE_ATTRIBUTES[i], values[i]);
					}
				}
				me.appendChild(te);
				for (ColumnDetails column : table.columns.values()) {
					Element ce = doc.createElement("column");
					String[][] ca = {{"name", column.name}, {"alias", column.alias}, {"type", column.type}, {"hide", column.hide}, {"displayname", column.displayname}, {"inputField", column.inputField}};
					for (String[] attribute : ca) {
						if (attribute[1] != null) {
							ce.setAttribute(attribute[0], attribute[1]);
						}
					}
					te.appendChild(ce);
				}
			}
		}
		File file = new File(xmlPath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Transformer tr = TransformerFactory.newInstance().newTransformer();
		tr.setOutputProperty(OutputKeys.INDENT, "yes");
		tr.transform(new DOMSource(doc), new StreamResult(file));
	}
}
