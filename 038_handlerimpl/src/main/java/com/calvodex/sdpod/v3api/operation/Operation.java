package com.calvodex.sdpod.v3api.operation;

import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.entity.Entity;

import org.json.JSONArray;

/**
 * An operation of an entity (add, get, get_list, update, delete) with the roles it needs.
 */
public class Operation {

	private final String name;
	private final EntityOperation entityOperation;
	private final JSONArray roles;

	public Operation(String name, EntityOperation entityOperation, JSONArray roles) {
		this.name = name;
		this.entityOperation = entityOperation;
		this.roles = roles;
	}

	/** The entity's operation of this name, or null when it has none of that name. */
	public static Operation forEntity(Entity entity, String name) {
		if (entity == null || name == null) {
			return null;
		}
		switch (name) {
		case "add":
			return new Operation(name, EntityOperation.ADD, entity.getRoles());
		case "get":
		case "get_list":
			return new Operation(name, EntityOperation.GET, entity.getRoles());
		case "update":
			return new Operation(name, EntityOperation.UPDATE, entity.getRoles());
		case "delete":
			return new Operation(name, EntityOperation.DELETE, entity.getRoles());
		default:
			return null;
		}
	}

	public String getName() {
		return name;
	}

	public EntityOperation getEntityOperation() {
		return entityOperation;
	}

	public JSONArray getRoles() {
		return roles;
	}
}
