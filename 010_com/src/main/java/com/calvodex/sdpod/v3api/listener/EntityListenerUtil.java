package com.calvodex.sdpod.v3api.listener;

import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners registered by code (beside those an entity names), one list an entity.
 */
public class EntityListenerUtil {

	private static final Map<String, List<EntityListener>> GLOBAL = new ConcurrentHashMap<String, List<EntityListener>>();

	/** Registers the listener for the entity once per listener class. */
	public static void registerGlobalListener(Entity entity, EntityListener listener) {
		List<EntityListener> list = GLOBAL.computeIfAbsent(entity.getName(), k -> new CopyOnWriteArrayList<EntityListener>());
		for (EntityListener l : list) {
			if (l.getClass() == listener.getClass()) {
				return;
			}
		}
		list.add(listener);
	}

	public static List<EntityListener> getGlobalListeners(Entity entity) {
		List<EntityListener> list = GLOBAL.get(entity.getName());
		return list == null ? new ArrayList<EntityListener>() : list;
	}
}
