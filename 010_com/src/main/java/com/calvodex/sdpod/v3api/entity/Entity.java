package com.calvodex.sdpod.v3api.entity;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A v3 API entity: its name, the tables that hold it, its fields and the classes that handle,
 * transform, validate and listen to it. Entities are read from the conf folder
 * (v3api/entities.json: {"entities":[{...}]}) on the first look-up or by initialize.
 */
public class Entity {

	private static final Logger LOGGER = Logger.getLogger(Entity.class.getName());
	private static Map<String, Entity> entities;
	/** The entities as the MSP edition has them (an entity's "msp" part of entities.json over it). */
	private static Map<String, Entity> mspEntities;
	/** The entities as the support-center edition has them (an entity's "scp" part over it). */
	private static Map<String, Entity> scpEntities;

	private final String name;
	private final String pluralName;
	private final String tableName;
	private final String pkColumn;
	private final String path;
	private final String module;
	private final String group;
	private final String beanClass;
	private final String handlerClass;
	private final String transformerClass;
	private final String validatorClass;
	private final List<String> listenerClasses = new ArrayList<String>();
	private final Map<String, String> childTables = new LinkedHashMap<String, String>();
	private final List<String> requiredChildTables = new ArrayList<String>();
	private final List<String> viewTables = new ArrayList<String>();
	private final LinkedHashMap<String, Field> fields = new LinkedHashMap<String, Field>();
	private final String identifierFieldName;
	private final String historyTable;
	private final String historyDiffTable;
	private final String historyFKCol;
	private final boolean subEntityHistoryNeeded;
	private final JSONArray roles;
	private final Long entityId;
	private final JSONObject fileFields;

	Entity(JSONObject def) {
		name = def.getString("name");
		pluralName = def.optString("plural", name + "s");
		tableName = def.getString("table");
		pkColumn = def.optString("pk", null);
		path = def.optString("path", "/" + pluralName);
		module = def.optString("module", null);
		group = def.optString("group", null);
		beanClass = def.optString("bean", null);
		handlerClass = def.optString("handler", null);
		transformerClass = def.optString("transformer", null);
		validatorClass = def.optString("validator", null);
		JSONArray listeners = def.optJSONArray("listeners");
		for (int i = 0; listeners != null && i < listeners.length(); i++) {
			listenerClasses.add(listeners.getString(i));
		}
		JSONObject children = def.optJSONObject("child_tables");
		if (children != null) {
			for (String table : children.keySet()) {
				childTables.put(table, children.getString(table));
			}
		}
		JSONArray required = def.optJSONArray("required_child_tables");
		for (int i = 0; required != null && i < required.length(); i++) {
			requiredChildTables.add(required.getString(i));
		}
		JSONArray views = def.optJSONArray("view_tables");
		for (int i = 0; views != null && i < views.length(); i++) {
			viewTables.add(views.getString(i));
		}
		historyTable = def.optString("history_table", null);
		historyDiffTable = def.optString("history_diff_table", null);
		historyFKCol = def.optString("history_fk_column", null);
		subEntityHistoryNeeded = def.optBoolean("sub_entity_history", false);
		roles = def.optJSONArray("roles");
		fileFields = def.optJSONObject("file");
		entityId = def.has("entity_id") ? def.getLong("entity_id") : null;
		JSONArray fieldDefs = def.getJSONArray("fields");
		for (int i = 0; i < fieldDefs.length(); i++) {
			Field field = new Field(this, fieldDefs.getJSONObject(i));
			fields.put(field.getName(), field);
		}
		identifierFieldName = def.optString("identifier", fields.containsKey("name") ? "name" : null);
	}

	/**
	 * Reads the entity definitions from confDir/v3api/entities.json. With reload false, an
	 * already loaded registry is kept.
	 */
	public static synchronized void initialize(String confDir, boolean reload) throws Exception {
		if (entities != null && !reload) {
			return;
		}
		File file = new File(confDir, "v3api" + File.separator + "entities.json");
		Map<String, Entity> loaded = new LinkedHashMap<String, Entity>();
		Map<String, Entity> msp = new LinkedHashMap<String, Entity>();
		Map<String, Entity> scp = new LinkedHashMap<String, Entity>();
		if (file.isFile()) {
			JSONObject conf = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			JSONArray defs = conf.getJSONArray("entities");
			for (int i = 0; i < defs.length(); i++) {
				JSONObject def = defs.getJSONObject(i);
				Entity entity = new Entity(def);
				loaded.put(entity.getName(), entity);
				msp.put(entity.getName(), def.has("msp") ? new Entity(forEdition(def, def.getJSONObject("msp"))) : entity);
				scp.put(entity.getName(), def.has("scp") ? new Entity(forEdition(def, def.getJSONObject("scp"))) : entity);
			}
		} else {
			LOGGER.log(Level.WARNING, "No v3 API entity definitions at {0}", file);
		}
		entities = loaded;
		mspEntities = msp;
		scpEntities = scp;
	}

	/**
	 * An entity's definition in an edition: the edition's keys over the entity's, its child tables
	 * beside the entity's, its fields after the entity's (one of the same name in its place).
	 */
	private static JSONObject forEdition(JSONObject def, JSONObject edition) {
		// the entity's own values kept as they are (its child tables in the order that joins them)
		JSONObject merged = new JSONObject(def, JSONObject.getNames(def));
		for (String key : edition.keySet()) {
			if ("child_tables".equals(key) && def.has(key)) {
				JSONObject children = new JSONObject(def.getJSONObject(key).toMap());
				for (String table : edition.getJSONObject(key).keySet()) {
					children.put(table, edition.getJSONObject(key).get(table));
				}
				merged.put(key, children);
			} else if ("fields".equals(key)) {
				JSONArray fields = new JSONArray();
				JSONArray extra = edition.getJSONArray(key);
				for (int i = 0; i < def.getJSONArray(key).length(); i++) {
					JSONObject field = def.getJSONArray(key).getJSONObject(i);
					for (int j = 0; j < extra.length(); j++) {
						if (extra.getJSONObject(j).getString("name").equals(field.getString("name"))) {
							field = null;
							break;
						}
					}
					if (field != null) {
						fields.put(field);
					}
				}
				for (int j = 0; j < extra.length(); j++) {
					fields.put(extra.getJSONObject(j));
				}
				merged.put(key, fields);
			} else {
				merged.put(key, edition.get(key));
			}
		}
		return merged;
	}

	public static void initialize(String confDir, boolean reload, boolean validate) throws Exception {
		initialize(confDir, reload);
	}

	/** The entities of the licence's edition. */
	private static synchronized Map<String, Entity> getEntities() {
		if (entities == null) {
			String home = System.getProperty("server.home", ".");
			try {
				initialize(home + File.separator + "conf", false);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Cannot read the v3 API entity definitions", e);
				entities = new LinkedHashMap<String, Entity>();
				mspEntities = entities;
				scpEntities = entities;
			}
		}
		return com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense() ? mspEntities : com.adventnet.servicedesk.utils.ServiceDeskUtil.isSCPLicense() ? scpEntities : entities;
	}

	/** The entity of this name (or plural name), or null when none is defined. */
	public static Entity getByName(String name) {
		if (name == null) {
			return null;
		}
		Map<String, Entity> all = getEntities();
		Entity entity = all.get(name);
		if (entity == null) {
			for (Entity e : all.values()) {
				if (e.pluralName.equals(name)) {
					return e;
				}
			}
		}
		return entity;
	}

	public static Collection<Entity> getAllEntities() {
		return getEntities().values();
	}

	public String getName() {
		return name;
	}

	public String getPluralName() {
		return pluralName;
	}

	public String getPath() {
		return path;
	}

	public String getModule() {
		return module;
	}

	public String getGroup() {
		return group;
	}

	public String getEntityGroup() {
		return group;
	}

	public Long getEntityId() {
		return entityId;
	}

	/** The table that holds one row per record of this entity. */
	public String getTableName() {
		return tableName;
	}

	/** The primary key column of the base table. */
	public String getPKColumn() {
		return pkColumn != null ? pkColumn : getFieldByName("id").getColumnName();
	}

	/** Tables beside the base table, each joined by its column equal to the base key. */
	public Map<String, String> getChildTables() {
		return childTables;
	}

	/** Whether each record has a row in this child table (a vendor's VendorDefinition): a row of the base table without one is no record. */
	public boolean isRequiredChildTable(String table) {
		return requiredChildTables.contains(table);
	}

	public List<String> getAllTables() {
		List<String> tables = new ArrayList<String>();
		tables.add(tableName);
		tables.addAll(childTables.keySet());
		return tables;
	}

	/** The tables a list reads: the entity's tables and its view tables (read, never written; joined by their foreign keys). */
	public List<String> getAllTablesForListView() {
		List<String> tables = getAllTables();
		tables.addAll(viewTables);
		return tables;
	}

	public List<String> getAllTablesForGetOperation() {
		return getAllTablesForListView();
	}

	public Field getFieldByName(String fieldName) {
		return fields.get(fieldName);
	}

	public List<Field> getFields() {
		return new ArrayList<Field>(fields.values());
	}

	/** The field that names a record (entities.json's "identifier": a request's subject …). */
	public Field getNameField() {
		return identifierFieldName == null ? null : fields.get(identifierFieldName);
	}

	/** The field of a record's id: its table and column are the entity's table and key column. */
	public Field getIdentifierField() {
		return fields.get("id");
	}

	public String getBeanClass() {
		return beanClass;
	}

	public String getHandlerClass() {
		return handlerClass;
	}

	public String getTransformerClass() {
		return transformerClass;
	}

	public String getValidatorClass() {
		return validatorClass;
	}

	public List<String> getListenerClasses() {
		return listenerClasses;
	}

	/** Roles allowed on this entity, or null when every user may use it. */
	public JSONArray getRoles() {
		return roles;
	}

	/**
	 * The fields of a file uploaded with an add ("file": {"name": field, "size": field, "path":
	 * field}): its name and size, and where it is kept; null when the entity keeps no files.
	 */
	public JSONObject getFileFields() {
		return fileFields;
	}

	public String getHistoryTable() {
		return historyTable;
	}

	public String getHistoryDiffTable() {
		return historyDiffTable;
	}

	public String getHistoryFKCol() {
		return historyFKCol;
	}

	public boolean isHistoryNeeded() {
		return historyTable != null;
	}

	public boolean isSubEntityHistoryNeeded() {
		return subEntityHistoryNeeded;
	}

	/** The entities with a field that refers to this one. */
	public List<Entity> getEntitiesThatUseMe() {
		List<Entity> users = new ArrayList<Entity>();
		for (Entity e : getEntities().values()) {
			for (Field f : e.fields.values()) {
				if (name.equals(f.getRefEntityName()) && !users.contains(e)) {
					users.add(e);
				}
			}
		}
		return users;
	}

	public EntityBeanObject getNewBeanObject() throws Exception {
		return EntityBeanObject.getNewBeanObject(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
