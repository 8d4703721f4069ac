// Stand-in for the maker's service framework (no registry serves it): base class of the server
// services. create/start/stop/destroy run the subclass hooks once each, in life-cycle order.
package com.adventnet.service;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceMBeanSupport implements ServiceMBean {

	public static final int STOPPED = 0;
	public static final int STARTING = 1;
	public static final int STARTED = 2;
	public static final int STOPPING = 3;
	public static final int CREATED = 5;
	public static final int DESTROYED = 6;
	public static final int FAILED = 4;

	private static final Logger LOGGER = Logger.getLogger(ServiceMBeanSupport.class.getName());

	private int state = DESTROYED;

	public String getName() {
		return getClass().getName();
	}

	public int getState() {
		return state;
	}

	public synchronized void create() throws Exception {
		if (state != DESTROYED) {
			return;
		}
		try {
			createService();
			state = CREATED;
		} catch (Exception e) {
			state = FAILED;
			LOGGER.log(Level.SEVERE, "Creating service " + getName() + " failed", e);
			throw e;
		}
	}

	public synchronized void start() throws Exception {
		if (state == STARTED || state == STARTING) {
			return;
		}
		if (state == DESTROYED) {
			create();
		}
		state = STARTING;
		try {
			startService();
			state = STARTED;
		} catch (Exception e) {
			state = FAILED;
			LOGGER.log(Level.SEVERE, "Starting service " + getName() + " failed", e);
			throw e;
		}
	}

	public synchronized void stop() throws Exception {
		if (state != STARTED) {
			return;
		}
		state = STOPPING;
		try {
			stopService();
		} finally {
			state = STOPPED;
		}
	}

	public synchronized void destroy() throws Exception {
		if (state == DESTROYED) {
			return;
		}
		if (state == STARTED) {
			stop();
		}
		try {
			destroyService();
		} finally {
			state = DESTROYED;
		}
	}

	protected void createService() throws Exception {
	}

	protected void startService() throws Exception {
	}

	protected void stopService() throws Exception {
	}

	/** The destroy hook; by default it runs destoryService (the name some services give their hook). */
	protected void destroyService() throws Exception {
		destoryService();
	}

	protected void destoryService() throws Exception {
	}
}
