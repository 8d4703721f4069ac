package com.calvodex.servicedesk.event.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The vendor's event notifications (webinars, trainings) shown to admins, chosen by the
 * installation's licence type and time zone. The events are pulled from the vendor's event server
 * (its address: GlobalConfig EventFeedURL / EventNotification; a remote service, none set here)
 * into EventNotification; the events a technician was shown are kept in EventNotificationPersonalized.
 */
public class EventNotificationUtil {

	private static final Logger logger = Logger.getLogger(EventNotificationUtil.class.getName());

	private static EventNotificationUtil instance = null;

	public static synchronized EventNotificationUtil getInstance() {
		if (instance == null) {
			instance = new EventNotificationUtil();
		}
		return instance;
	}

	/** The licence type in English: "Trial Version", "Registered Version", "Free Edition"; "" when there is no licence. */
	public String getLicenseTypeInEnglish() {
		String userType = Wield.getInstance().getUserType();
		if ("T".equals(userType)) {
			return "Trial Version";
		}
		if ("R".equals(userType)) {
			return "Registered Version";
		}
		if ("F".equals(userType)) {
			return "Free Edition";
		}
		return "";
	}

	/** Whether the events are pulled in testing mode (GlobalConfig IsTesting / EventNotification "true"). */
	public Boolean fetchIsTesting() throws Exception {
		return Boolean.valueOf("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IsTesting", "EventNotification")));
	}

	/** Whether any event was pulled. */
	public Boolean isBaseTablePopulated() throws Exception {
		return Boolean.valueOf(!DataAccess.get("EventNotification", (Criteria) null).isEmpty());
	}

	/** Whether the technician (any technician when null) was shown events. */
	public Boolean isPersonalizedTablePopulated(Long technicianId) throws Exception {
		Criteria criteria = technicianId == null ? null : new Criteria(Column.getColumn("EventNotificationPersonalized", "TECHNICIANID"), technicianId, QueryConstants.EQUAL);
		return Boolean.valueOf(!DataAccess.get("EventNotificationPersonalized", criteria).isEmpty());
	}

	/**
	 * Pulls the vendor's events ({"events":[{"id","title","category","expirytime"}],
	 * "viewable_timezones"}) and adds those not yet held; nothing without the event server's address.
	 */
	public void eventSchedule() {
		try {
			String feed = GlobalConfigUtil.getInstance().getGlobalConfigValue("EventFeedURL", "EventNotification");
			if (feed == null || feed.trim().length() == 0) {
				logger.log(Level.INFO, "No event server set: no events pulled");
				return;
			}
			JSONObject pulled;
			try (InputStream in = new URL(feed.trim()).openStream()) {
				pulled = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			JSONArray events = pulled.optJSONArray("events");
			for (int i = 0; events != null && i < events.length(); i++) {
				JSONObject event = events.getJSONObject(i);
				Criteria criteria = new Criteria(Column.getColumn("EventNotification", "EVENTID"), Long.valueOf(event.getLong("id")), QueryConstants.EQUAL);
				if (DataAccess.get("EventNotification", criteria).isEmpty()) {
					Row row = new Row("EventNotification");
					row.set("EVENTID", Long.valueOf(event.getLong("id")));
					row.set("TITLE", event.optString("title"));
					row.set("CATEGORY", event.optString("category"));
					row.set("EXPIRYTIME", Long.valueOf(event.optLong("expirytime")));
					DataObject dobj = DataAccess.constructDataObject();
					dobj.addRow(row);
					DataAccess.add(dobj);
				}
			}
			if (pulled.has("viewable_timezones")) {
				GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("ViewableTimezones", "EventNotification", pulled.getString("viewable_timezones"));
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "The events could not be pulled: {0}", e.getMessage());
		}
	}

	/** Drops the events whose expiry time has passed (those a technician was shown go with them). */
	public void deleteExpiredEvents() {
		try {
			Criteria criteria = new Criteria(Column.getColumn("EventNotification", "EXPIRYTIME"), Long.valueOf(System.currentTimeMillis()), QueryConstants.LESS_THAN);
			logger.log(Level.INFO, "Expired events deleted: {0}", DataAccess.delete(criteria));
		} catch (Exception e) {
			logger.log(Level.WARNING, "The expired events could not be deleted: {0}", e.getMessage());
		}
	}

	/** Drops the records of events shown to technicians whose event is no longer held. */
	public void cleanUpOldRecords() {
		try {
			DataObject held = DataAccess.get("EventNotification", (Criteria) null);
			java.util.List<Object> eventIds = new java.util.ArrayList<Object>();
			java.util.Iterator it = held.getRows("EventNotification");
			while (it.hasNext()) {
				eventIds.add(((Row) it.next()).get("EVENTID"));
			}
			Criteria criteria = new Criteria(Column.getColumn("EventNotificationPersonalized", "EVENTID"), eventIds.toArray(), QueryConstants.NOT_IN);
			logger.log(Level.INFO, "Old event records deleted: {0}", DataAccess.delete(criteria));
		} catch (Exception e) {
			logger.log(Level.WARNING, "The old event records could not be deleted: {0}", e.getMessage());
		}
	}

	/**
	 * Records whether the event server could be reached (GlobalConfig PROXY_CONNECTIVITY /
	 * SECURITY_BANNER "true" when it could not: the admins' banner then asks for the proxy
	 * settings); nothing without the event server's address.
	 */
	public void setProxyMsg() {
		try {
			String feed = GlobalConfigUtil.getInstance().getGlobalConfigValue("EventFeedURL", "EventNotification");
			if (feed == null || feed.trim().length() == 0) {
				return;
			}
			boolean notConnected = false;
			try (InputStream in = new URL(feed.trim()).openStream()) {
				in.read();
			} catch (java.io.IOException e) {
				notConnected = true;
			}
			GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("PROXY_CONNECTIVITY", "SECURITY_BANNER", String.valueOf(notConnected));
		} catch (Exception e) {
			logger.log(Level.WARNING, "The event server connectivity could not be recorded: {0}", e.getMessage());
		}
	}

	/** The time zones the events are shown in follow the server's new time zone: pulled again. */
	public void updateViewableTimezone() {
		eventSchedule();
	}
}
