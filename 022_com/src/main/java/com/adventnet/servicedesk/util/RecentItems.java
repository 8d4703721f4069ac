package com.adventnet.servicedesk.util;

import org.apache.commons.collections.LRUMap;

/**
 * Holds recently used items in an LRU map.
 */

public class RecentItems {

	/**
	 * default map size of the Recent Items LRU Map
	 */
	private static final int MAP_SIZE = 10;

	/**
	 * Holds the recent items.
	 */
	private LRUMap riMap;

	/**
	 * Constructor for initializing map size
	 * @param size maximum number of items kept in the map
	 */
	public RecentItems(int size) {
		// The MAP_SIZE of 10 only seeds the map; setMaximumSize makes size the real bound. For
		// example, RecentItems(25) keeps 25 entries.
		riMap = new LRUMap(MAP_SIZE);
		riMap.setMaximumSize(size);
	}

	/**
	 * Returns the Recent Items map.
	 * @return LRUMap
	 */
	public LRUMap getRIMap() {
		return riMap;
	}

	/**
	 * Flag indicating if the map is dirty or not. Used in the case of data changes (add/update).
	 */
	private boolean isDirtyMap = false;

	/**
	 * Sets the map dirty flag to true or false based on flag passed
	 * @param option
	 */
	public void setMapasDirty(boolean option) {
		isDirtyMap = option;
	}

	/**
	 * Used to retrieve the dirty state of the map.
	 * @return boolean
	 */
	public boolean isDirtyMap() {
		return isDirtyMap;
	}

	/**
	 * Indicates the number of time period the schedule has been skipped
	 */
	private int skippedSchedules = 0;

	/**
	 * increment skipped schedules by one
	 */
	public void incrementSkippedSchedules() {
		skippedSchedules++;
	}

	/**
	 * clears the skippedSchedules to zero.
	 */
	public void resetSkippedSchedules() {
		skippedSchedules = 0;
	}

	/**
	 * returns true if at least one schedule has been skipped.
	 */
	public boolean isMarkedForRemoval() {
		// A single skipped schedule is enough to mark these items for removal.
		if (skippedSchedules >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Lock Flag for the recent items.
	 */
	private boolean isLocked = false;

	public void setLock(boolean option) {
		isLocked = option;
	}

	/**
	 * @return the isLocked
	 */
	public boolean isLocked() {
		return isLocked;
	}

}
