package com.calvodex.servicedesk.utils;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import java.util.Map;

/**
 * Whether technicians are online or offline, when the marking is switched on (GlobalConfig
 * Tech_availability_marking / isEnabled = true). A logged-in technician's status is a row of
 * TechnicianAvailabilityStatus (STATUS 1 online, 2 offline); a technician with no row is logged out.
 */
public class TechnicianAvailabilityUtil {

	public static final Long STATUS_ONLINE = Long.valueOf(1);
	public static final Long STATUS_OFFLINE = Long.valueOf(2);

	private static TechnicianAvailabilityUtil availabilityUtil = null;

	protected TechnicianAvailabilityUtil() {
	}

	public static synchronized TechnicianAvailabilityUtil getInstance() {
		if (availabilityUtil == null) {
			availabilityUtil = new TechnicianAvailabilityUtil();
		}
		return availabilityUtil;
	}

	public Boolean isTechAvailabilityMarkingEnabled() throws Exception {
		Map<String, Object> record = row("SELECT PARAMVALUE FROM GlobalConfig WHERE CATEGORY = ? AND PARAMETER = ?", "Tech_availability_marking", "isEnabled");
		return Boolean.valueOf(record != null && "true".equalsIgnoreCase(String.valueOf(record.get("PARAMVALUE")).trim()));
	}

	/** The technician has logged out of his last session: his online/offline status goes. True when there was one. */
	public Boolean deleteTechAvailabilityStatus(Long userId) throws Exception {
		if (userId == null) {
			return Boolean.FALSE;
		}
		return Boolean.valueOf(update("DELETE FROM TechnicianAvailabilityStatus WHERE TECHNICIANID = ?", userId) > 0);
	}
}
