package com.calvodex.sdpod.v3api.listener;

/**
 * Told of each write of an entity's records: before the data layer writes and after it.
 */
public interface EntityListener {

	default void beforeDBEvent(EntityEvent event) throws Exception {
	}

	void afterDBEvent(EntityEvent event) throws Exception;

	/** Whether a failed delete is still told to afterDBEvent (with EventType.ERROR). */
	default boolean isNotificationNeededForDeleteFailure() {
		return false;
	}
}
