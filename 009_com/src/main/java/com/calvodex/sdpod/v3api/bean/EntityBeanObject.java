package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One record of a v3 API entity as JSON: the field names are the keys. It remembers its entity,
 * the keys the caller gave (tracked keys), its parent in the URL and parent records.
 */
public class EntityBeanObject extends JSONObject {

	private Entity entity;
	private NavigationInfo parentInfo;
	private boolean partialObject;
	private final List<String> trackedKeys = new ArrayList<String>();
	private final Map<String, EntityBeanObject> parentObjects = new HashMap<String, EntityBeanObject>();

	public EntityBeanObject() {
		super();
	}

	/** A new, empty record of the entity, of the entity's bean class when it names one. */
	public static EntityBeanObject getNewBeanObject(Entity entity) throws Exception {
		EntityBeanObject bean;
		String beanClass = entity == null ? null : entity.getBeanClass();
		if (beanClass != null) {
			bean = (EntityBeanObject) Class.forName(beanClass).getDeclaredConstructor().newInstance();
		} else {
			bean = new EntityBeanObject();
		}
		bean.entity = entity;
		return bean;
	}

	/** A record of the entity filled from the given JSON; its keys count as given by the caller. */
	public static EntityBeanObject getNewBeanObject(Entity entity, JSONObject json) throws Exception {
		EntityBeanObject bean = getNewBeanObject(entity);
		if (json != null) {
			for (String key : json.keySet()) {
				bean.put(key, json.get(key));
				bean.trackedKeys.add(key);
			}
		}
		return bean;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public String getEntityOrRelationName() {
		return entity == null ? null : entity.getName();
	}

	public Long getId() {
		Object id = opt("id");
		if (id == null || id == JSONObject.NULL) {
			return null;
		}
		return id instanceof Number ? Long.valueOf(((Number) id).longValue()) : Long.valueOf(id.toString());
	}

	public void setId(Long id) {
		put("id", id == null ? JSONObject.NULL : id);
	}

	public NavigationInfo getParentInfo() {
		return parentInfo;
	}

	public void setParentInfo(NavigationInfo parentInfo) {
		this.parentInfo = parentInfo;
	}

	/** The keys the caller gave in the input, in order. */
	public List<String> getTrackedJSONKeys() {
		return trackedKeys;
	}

	public boolean isUserGivenField(String fieldName) {
		return trackedKeys.contains(fieldName);
	}

	public boolean isPartialObject() {
		return partialObject;
	}

	public void setPartialObject(boolean partialObject) {
		this.partialObject = partialObject;
	}

	/** The parent record of the entity: the one set, else the record the bean is under in the URL. */
	public EntityBeanObject getParentObject(String entityName) {
		EntityBeanObject parent = parentObjects.get(entityName);
		if (parent == null && parentInfo != null && parentInfo.getParentEntity() != null && parentInfo.getParentEntity().getName().equals(entityName)) {
			try {
				parent = parentInfo.getParentBean();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read the parent " + entityName + " " + parentInfo.getParentId(), e);
			}
		}
		return parent;
	}

	public void setParentObject(String entityName, EntityBeanObject parent) {
		parentObjects.put(entityName, parent);
	}

	/**
	 * The record under the key as a bean of the referred entity, or null when the key has no
	 * object.
	 */
	public EntityBeanObject getEntityBeanObject(String key) throws Exception {
		Object value = opt(key);
		if (value instanceof EntityBeanObject) {
			return (EntityBeanObject) value;
		}
		if (!(value instanceof JSONObject)) {
			return null;
		}
		Field field = entity == null ? null : entity.getFieldByName(key);
		EntityBeanObject bean = getNewBeanObject(field == null ? null : field.getRefEntity(), (JSONObject) value);
		put(key, bean);
		return bean;
	}

	public boolean has(Field field) {
		return has(field.getName());
	}

	public org.json.JSONArray optJSONArray(Field field) {
		return optJSONArray(field.getName());
	}

	/** Puts a date-time as the v3 API shows it: {"value": millis, "display_value": text}. */
	public void setDateTimeValue(String key, long millis) {
		put(key, new JSONObject().put("value", String.valueOf(millis)).put("display_value", new java.util.Date(millis).toString()));
	}

	/** The milliseconds of a date-time field (its {"value": …} object or a plain number); null when unset. */
	public Long getDateTimeValue(String key) {
		Object value = opt(key);
		if (value instanceof JSONObject) {
			value = ((JSONObject) value).opt("value");
		}
		if (value == null || value == JSONObject.NULL || "".equals(value)) {
			return null;
		}
		return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString());
	}

	public Object get(Field field) {
		return opt(field.getName());
	}
}
