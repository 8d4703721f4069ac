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
		for (TableDetails t : tables) {
			t.fillOtherDetails();
			module.tableDetails.put(t.key(), t);
			if (module.baseTable == null && t.parenttable == null) {
				module.baseTable = t.key();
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
			Map.Entry<String, TableDetails> e = it.next();
			if (e.getKey().equalsIgnoreCase(tableName) || e.getValue().name.equalsIgnoreCase(tableName)) {
				it.remove();
			}
		}
		save(fileOfModule.get(moduleName));
	}

	public synchronized void addNewColumn(String moduleName, String tableName, List columns) throws Exception {
		TableDetails t = table(module(moduleName), tableName);
		if (t == null) {
			throw new IllegalArgumentException("No table " + tableName + " in module " + moduleName);
		}
		for (Object o : columns) {
			ColumnDetails c = (ColumnDetails) o;
			t.columns.put(c.name, c);
		}
		save(fileOfModule.get(moduleName));
	}

	/** Removes the column of the given alias (or, for a column without alias, name) from the table. */
	public synchronized void removeColumn(String moduleName, String tableName, String alias) throws Exception {
		TableDetails t = table(module(moduleName), tableName);
		if (t == null) {
			return;
		}
		for (Iterator<ColumnDetails> it = t.columns.values().iterator(); it.hasNext();) {
			ColumnDetails c = it.next();
			if (alias.equals(c.alias != null ? c.alias : c.name)) {
				it.remove();
			}
		}
		save(fileOfModule.get(moduleName));
	}

	/** The type given for a column of a module's table; null when none is given. */
	public synchronized String getSDPDataType(String moduleName, String tableName, String columnName) {
		ColumnDetails c = column(modules.get(moduleName), tableName, columnName);
		return c == null ? null : c.type;
	}

	public synchronized String isColumnTypeHide(String moduleName, String tableName, String columnName) {
		ColumnDetails c = column(modules.get(moduleName), tableName, columnName);
		return c == null ? null : c.hide;
	}

	/** The table of the module (as the given file has it) that holds a column of that name; null when none does. */
	public String getAcutalTableName(String xmlPath, String moduleName, String columnName) throws Exception {
		ModuleDetails m = read(xmlPath).get(moduleName);
		if (m != null) {
			for (TableDetails t : m.tableDetails.values()) {
				if (t.columns.containsKey(columnName)) {
					return t.name;
				}
			}
		}
		return null;
	}

	/** Whether the module is in the given file with the given field as its key (pkColumn). */
	public Boolean isModuleExistsForGivenPkColumn(String xmlPath, String moduleName, String columnAlias) throws Exception {
		ModuleDetails m = read(xmlPath).get(moduleName);
		return Boolean.valueOf(m != null && columnAlias != null && columnAlias.equalsIgnoreCase(pkColumn(m)));
	}

	/** Another module of the given file whose key (pkColumn) is the given field; null when there is none. */
	public String getParentModuleName(String xmlPath, String moduleName, String columnAlias) throws Exception {
		for (ModuleDetails m : read(xmlPath).values()) {
			if (!m.name.equals(moduleName) && columnAlias != null && columnAlias.equalsIgnoreCase(pkColumn(m))) {
				return m.name;
			}
		}
		return null;
	}

	/** The module (when its key is pkColumn) and the modules of the file whose parentModule it is. */
	public List getZRMEModuleAndSubModules(String xmlPath, String moduleName, String pkColumn) throws Exception {
		List<String> result = new ArrayList<String>();
		Map<String, ModuleDetails> all = read(xmlPath);
		ModuleDetails m = all.get(moduleName);
		if (m != null && (pkColumn == null || pkColumn.equalsIgnoreCase(pkColumn(m)))) {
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
			ModuleDetails m = parse((Element) moduleElements.item(i));
			HashMap tables = new HashMap();
			for (TableDetails t : m.tableDetails.values()) {
				HashMap cols = (HashMap) tables.get(t.name);
				if (cols == null) {
					cols = new HashMap();
					tables.put(t.name, cols);
				}
				for (ColumnDetails c : t.columns.values()) {
					cols.put(c.name, c.alias);
				}
			}
			result.put(m.name, tables);
		}
		return result;
	}

	/** A setting of the module's base table (e.g. createdTime); null when it has none. */
	public synchronized String getValueOfAttribute(String moduleName, String attributeName) {
		ModuleDetails m = modules.get(moduleName);
		TableDetails base = m == null ? null : m.tableDetails.get(m.baseTable);
		return base == null ? null : (String) base.otherDetails.get(attributeName);
	}

	/** The key column of the module's base table as the module's queries name it in SQL ("base"."column"). */
	public synchronized String getBaseTabeAndPkColumn(String moduleName) {
		ModuleDetails m = module(moduleName);
		TableDetails base = m.tableDetails.get(m.baseTable);
		String pk = pkColumn(m);
		ColumnDetails c = column(m, m.baseTable, pk);
		for (ColumnDetails cd : base.columns.values()) {
			if (c == null && pk != null && pk.equalsIgnoreCase(cd.alias)) {
				c = cd;
			}
		}
		String columnName = c != null ? c.name : pk;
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
					Row r = (Row) it.next();
					if (r.hasColumn((String) columnName) && !Objects.equals(r.getOriginalValue((String) columnName), r.get((String) columnName))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The names the table goes by in the module (its aliases, or its name). */
	public List getTableNameAliasName(ModuleDetails module, String tableName) {
		List<String> l = new ArrayList<String>();
		for (Map.Entry<String, TableDetails> e : module.tableDetails.entrySet()) {
			if (e.getValue().name.equalsIgnoreCase(tableName)) {
				l.add(e.getKey());
			}
		}
		return l;
	}

	/** Column name -> field alias of a table of the module (by the name it goes by, or its table name). */
	public HashMap getColumnList(ModuleDetails module, String tableName) {
		HashMap map = new HashMap();
		TableDetails t = table(module, tableName);
		if (t != null) {
			for (ColumnDetails c : t.columns.values()) {
				map.put(c.name, c.alias);
			}
		}
		return map;
	}

	// ------------------------------------------------------------------ helpers

	private ModuleDetails module(String moduleName) {
		ModuleDetails m = modules.get(moduleName);
		if (m == null) {
			throw new IllegalArgumentException("No query builder module " + moduleName);
		}
		return m;
	}

	static TableDetails table(ModuleDetails module, String tableName) {
		if (module == null || tableName == null) {
			return null;
		}
		TableDetails t = module.tableDetails.get(tableName);
		if (t == null) {
			for (TableDetails d : module.tableDetails.values()) {
				if (d.key().equalsIgnoreCase(tableName) || d.name.equalsIgnoreCase(tableName)) {
					return d;
				}
			}
		}
		return t;
	}

	private static ColumnDetails column(ModuleDetails module, String tableName, String columnName) {
		TableDetails t = table(module, tableName);
		return t == null || columnName == null ? null : t.columns.get(columnName);
	}

	private static String pkColumn(ModuleDetails m) {
		TableDetails base = m.tableDetails.get(m.baseTable);
		return base == null ? null : base.pkColumn;
	}

	private void load(String xmlPath) throws Exception {
		if (!loadedFiles.contains(xmlPath)) {
			for (ModuleDetails m : read(xmlPath).values()) {
				modules.put(m.name, m);
				fileOfModule.put(m.name, xmlPath);
			}
			loadedFiles.add(xmlPath);
		}
	}

	private static Map<String, ModuleDetails> read(String xmlPath) throws Exception {
		Map<String, ModuleDetails> result = new LinkedHashMap<String, ModuleDetails>();
		File f = new File(xmlPath);
		if (f.isFile()) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			NodeList list = dbf.newDocumentBuilder().parse(f).getElementsByTagName("module");
			for (int i = 0; i < list.getLength(); i++) {
				ModuleDetails m = parse((Element) list.item(i));
				result.put(m.name, m);
			}
		}
		return result;
	}

	private static ModuleDetails parse(Element e) {
		ModuleDetails m = new ModuleDetails();
		m.name = e.getAttribute("name");
		NodeList tables = e.getElementsByTagName("table");
		for (int i = 0; i < tables.getLength(); i++) {
			Element te = (Element) tables.item(i);
			TableDetails t = new TableDetails();
			t.name = te.getAttribute("name");
			NamedNodeMap attrs = te.getAttributes();
			t.alias = value(attrs, "alias");
			t.pkColumn = value(attrs, "pkColumn");
			t.parenttable = value(attrs, "parenttable");
			t.joinwith = value(attrs, "joinwith");
			t.parentModule = value(attrs, "parentModule");
			t.regularSyncCriteria = value(attrs, "regularSyncCriteria");
			t.fullSyncCriteria = value(attrs, "fullSyncCriteria");
			t.description = value(attrs, "description");
			t.createdTime = value(attrs, "createdTime");
			t.dependency = value(attrs, "dependency");
			t.isTemplateTable = value(attrs, "isTemplateTable");
			t.uniqueColumns = value(attrs, "uniqueColumns");
			t.fillOtherDetails();
			NodeList cols = te.getElementsByTagName("column");
			for (int j = 0; j < cols.getLength(); j++) {
				NamedNodeMap ca = cols.item(j).getAttributes();
				ColumnDetails c = new ColumnDetails();
				c.name = value(ca, "name");
				c.alias = value(ca, "alias");
				c.type = value(ca, "type");
				c.hide = value(ca, "hide");
				c.displayname = value(ca, "displayname");
				c.inputField = value(ca, "inputField");
				t.columns.put(c.name, c);
			}
			m.tableDetails.put(t.key(), t);
			if (m.baseTable == null && t.parenttable == null) {
				m.baseTable = t.key();
			}
		}
		return m;
	}

	private static String value(NamedNodeMap attrs, String name) {
		Node n = attrs.getNamedItem(name);
		return n == null ? null : n.getNodeValue();
	}

	/** Writes the modules kept in the file. */
	private void save(String xmlPath) throws Exception {
		if (xmlPath == null) {
			return;
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("modules");
		doc.appendChild(root);
		for (ModuleDetails m : modules.values()) {
			if (!xmlPath.equals(fileOfModule.get(m.name))) {
				continue;
			}
			Element me = doc.createElement("module");
			me.setAttribute("name", m.name);
			root.appendChild(me);
			for (TableDetails t : m.tableDetails.values()) {
				Element te = doc.createElement("table");
				te.setAttribute("name", t.name);
				String[] values = {t.alias, t.pkColumn, t.parenttable, t.joinwith, t.parentModule, t.regularSyncCriteria, t.fullSyncCriteria,
						t.description, t.createdTime, t.dependency, t.isTemplateTable, t.uniqueColumns};
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null) {
						te.setAttribute(TABLE_ATTRIBUTES[i], values[i]);
					}
				}
				me.appendChild(te);
				for (ColumnDetails c : t.columns.values()) {
					Element ce = doc.createElement("column");
					String[][] ca = {{"name", c.name}, {"alias", c.alias}, {"type", c.type}, {"hide", c.hide}, {"displayname", c.displayname}, {"inputField", c.inputField}};
					for (String[] a : ca) {
						if (a[1] != null) {
							ce.setAttribute(a[0], a[1]);
						}
					}
					te.appendChild(ce);
				}
			}
		}
		File f = new File(xmlPath);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		Transformer tr = TransformerFactory.newInstance().newTransformer();
		tr.setOutputProperty(OutputKeys.INDENT, "yes");
		tr.transform(new DOMSource(doc), new StreamResult(f));
	}
}
