package com.calvodex.mdh;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the current thread works on in a multi-data-host (MDH) setup: the helpdesk (portal)
 * whose data the queries read and write, the user acting, and further flags keyed by name.
 * A thread without a helpdesk works on the default helpdesk (see MDHSettings).
 */
public class MDHThreadLocal {

	private static final ThreadLocal<Long> HELPDESK = new ThreadLocal<Long>();
	private static final ThreadLocal<Long> USER = new ThreadLocal<Long>();
	private static final ThreadLocal<Map<String, Object>> INFO = new ThreadLocal<Map<String, Object>>() {
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};
	private static final ThreadLocal<Boolean> SKIP_USER_VALIDATION = new ThreadLocal<Boolean>();
	private static final ThreadLocal<Boolean> ORG_ADMIN_OPERATION = new ThreadLocal<Boolean>();

	public static Long getHelpdesk() {
		return HELPDESK.get();
	}

	public static void setHelpdeskId(Long helpdeskId) {
		if (helpdeskId == null) {
			HELPDESK.remove();
		} else {
			HELPDESK.set(helpdeskId);
		}
	}

	public static void setHelpdeskId(long helpdeskId) {
		HELPDESK.set(helpdeskId);
	}

	/** Switches the thread to the given helpdesk and drops the cached details of the previous one. */
	public static void loadHelpdeskDetails(Long helpdeskId) {
		setHelpdeskId(helpdeskId);
		MDHSettings.getInstance().clearThreadCache();
	}

	public static void removeHelpdesk() {
		HELPDESK.remove();
	}

	public static Long getUserId() {
		return USER.get();
	}

	public static void setUserId(Long userId) {
		if (userId == null) {
			USER.remove();
		} else {
			USER.set(userId);
		}
	}

	public static void removeUser() {
		USER.remove();
	}

	public static void setThreadLocal(Long helpdeskId, Long userId) {
		setHelpdeskId(helpdeskId);
		setUserId(userId);
	}

	public static Object getAdditionalInfo(String key) {
		return INFO.get().get(key);
	}

	public static void setAdditionalInfo(String key, Object value) {
		INFO.get().put(key, value);
	}

	public static void setAdditionalInfo(String key, String value) {
		INFO.get().put(key, value);
	}

	public static void removeAdditionalInfo(String key) {
		INFO.get().remove(key);
	}

	public static Boolean skipUserValidation() {
		Boolean skip = SKIP_USER_VALIDATION.get();
		return skip == null ? Boolean.FALSE : skip;
	}

	public static void setUserSkipValidation(boolean skip) {
		SKIP_USER_VALIDATION.set(skip);
	}

	public static void setUserSkipValidation(Boolean skip) {
		if (skip == null) {
			SKIP_USER_VALIDATION.remove();
		} else {
			SKIP_USER_VALIDATION.set(skip);
		}
	}

	public static void setOrgAdminOperation(boolean orgAdminOperation) {
		ORG_ADMIN_OPERATION.set(orgAdminOperation);
	}

	public static boolean isOrgAdminOperationEnabled() {
		return Boolean.TRUE.equals(ORG_ADMIN_OPERATION.get());
	}

	/** Marks that the thread reads only the data common to all helpdesks. */
	public static void fetchOnlyCommonData(boolean onlyCommon) {
		setAdditionalInfo("fetchOnlyCommonData", Boolean.valueOf(onlyCommon));
	}

	/** The thread works in the organization's ESM directory rather than in one helpdesk. */
	public static boolean isESMDirectory() {
		return "true".equals(String.valueOf(getAdditionalInfo("isESMDirectory")));
	}

	/** A thread serves a web request when a user acts on it and it is not a scheduled run. */
	public static boolean isRequestFromWeb() {
		return USER.get() != null && !"true".equals(String.valueOf(getAdditionalInfo("isSchedule")));
	}

	public static Locale getLocale() {
		Object locale = getAdditionalInfo("locale");
		return locale instanceof Locale ? (Locale) locale : null;
	}

	/** Clears all thread state (end of a request or job). */
	public static void remove() {
		HELPDESK.remove();
		USER.remove();
		INFO.remove();
		SKIP_USER_VALIDATION.remove();
		ORG_ADMIN_OPERATION.remove();
	}
}
