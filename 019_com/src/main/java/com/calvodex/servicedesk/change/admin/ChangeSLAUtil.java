package com.calvodex.servicedesk.change.admin;

import static com.calvodex.servicedesk.utils.RowsUtil.row;

import java.util.Map;

/**
 * Service level agreements of changes (ChangeSLADef): whether any is in force, and their names.
 * The SLA fields of a change (SLAID, ISOVERDUE) are shown only while one is active.
 */
public class ChangeSLAUtil {

	private static ChangeSLAUtil changeSLAUtil = null;

	protected ChangeSLAUtil() {
	}

	public static synchronized ChangeSLAUtil getInstance() {
		if (changeSLAUtil == null) {
			changeSLAUtil = new ChangeSLAUtil();
		}
		return changeSLAUtil;
	}

	public boolean isAtleastOneSLAActive() throws Exception {
		return row("SELECT SLAID FROM ChangeSLADef WHERE ISACTIVE = TRUE LIMIT 1") != null;
	}

	/** The SLA's name, or null for no such SLA. */
	public String getName(Long slaId) throws Exception {
		Map<String, Object> record = slaId == null ? null : row("SELECT NAME FROM ChangeSLADef WHERE SLAID = ?", slaId);
		return record == null ? null : (String) record.get("NAME");
	}
}
