/*
 * Finds, for an entity, the classes that serve it: a handler, a transformer, a validator and
 * listeners. Each is built by reflection from the class name the entity gives, or is the default
 * class built with the entity when no handler, transformer or validator is named. Handlers are
 * kept per entity in one shared map, so later lookups return the same instance. Transformers,
 * validators and listeners are built anew on every call.
 */
package com.calvodex.sdpod.v3api.entity;

import com.calvodex.sdpod.v3api.entity.validator.DefaultEntityValidator;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handlerimpl.DefaultEntityHandler;
import com.calvodex.sdpod.v3api.listener.EntityListener;
import com.calvodex.sdpod.v3api.transformer.DefaultEntityTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the classes an entity names for its handler, transformer, validator and listeners (the
 * defaults when it names none) and keeps one handler an entity.
 */
public class EntityLocator {

	/** One handler an entity (of each edition's definition). */
	private static final Map<Entity, DefaultEntityHandler> HANDLERS = new ConcurrentHashMap<Entity, DefaultEntityHandler>();

	public static DefaultEntityHandler getEntityHandler(Entity entity) throws Exception {
		// The key is the Entity object itself. The first call builds the handler and the map keeps
		// it for all later calls.
		DefaultEntityHandler handler = HANDLERS.get(entity);
		if (handler == null) {
			handler = entity.getHandlerClass() == null ? new DefaultEntityHandler(entity)
					: (DefaultEntityHandler) create(entity.getHandlerClass(), entity);
			HANDLERS.put(entity, handler);
		}
		return handler;
	}

	public static EntityTransformer getEntityTransformer(Entity entity) throws Exception {
		// Nothing is kept here, so each call gets a fresh transformer.
		return entity.getTransformerClass() == null ? new DefaultEntityTransformer(entity)
				: (EntityTransformer) create(entity.getTransformerClass(), entity);
	}

	public static DefaultEntityValidator getEntityValidator(Entity entity) throws Exception {
		return entity.getValidatorClass() == null ? new DefaultEntityValidator(entity)
				: (DefaultEntityValidator) create(entity.getValidatorClass(), entity);
	}

	public static List<EntityListener> getEntityListeners(Entity entity) throws Exception {
		List<EntityListener> listeners = new ArrayList<EntityListener>();
		// Listeners are created in the order getListenerClasses gives them. Each needs a
		// no-argument constructor.
		for (String cls : entity.getListenerClasses()) {
			listeners.add((EntityListener) Class.forName(cls).getDeclaredConstructor().newInstance());
		}
		return listeners;
	}

	/** An instance from the (Entity) constructor, or the no-argument one. */
	private static Object create(String className, Entity entity) throws Exception {
		Class<?> cls = Class.forName(className);
		try {
			// getConstructor only finds a public constructor taking an Entity. When there is none,
			// the no-argument constructor is used, and the instance does not receive the entity.
			return cls.getConstructor(Entity.class).newInstance(entity);
		} catch (NoSuchMethodException e) {
			return cls.getDeclaredConstructor().newInstance();
		}
	}
}
