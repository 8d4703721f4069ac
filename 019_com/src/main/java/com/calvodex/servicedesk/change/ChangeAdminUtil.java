package com.calvodex.servicedesk.change;

import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;

import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The change set-up as the admin pages keep it: work-flow stages and statuses (the same ones
 * AccessTheChange works with), the reasons for change (Change_ReasonForChange) and the change
 * types (ChangeTypeDefinition), each as id to name.
 */
public class ChangeAdminUtil {

	private static ChangeAdminUtil changeAdminUtil = null;

	protected ChangeAdminUtil() {
	}

	public static synchronized ChangeAdminUtil getInstance() {
		if (changeAdminUtil == null) {
			changeAdminUtil = new ChangeAdminUtil();
		}
		return changeAdminUtil;
	}

	public Long getStageId(String stageName) throws Exception {
		return AccessTheChange.getInstance().getStageId(stageName);
	}

	public Long getStatusId(Long stageId, String statusName) throws Exception {
		return AccessTheChange.getInstance().getStatusId(stageId, statusName);
	}

	public ReadOnlyMap getAllStageDefinition() throws Exception {
		return AccessTheChange.getInstance().getAllStageDefinition();
	}

	public ReadOnlyMap getAllStatusDefinition() throws Exception {
		return AccessTheChange.getInstance().getAllStatusDefinition();
	}

	/** Reason id to name, the deleted ones too (old changes still name them). */
	public ReadOnlyMap getAllReasonForChangeDetails() throws Exception {
		return idToName("SELECT REASONFORCHANGEID AS ID, NAME FROM Change_ReasonForChange ORDER BY NAME");
	}

	/** Change type id to name, the deleted ones too. */
	public ReadOnlyMap getAllChangeTypeDefinition() throws Exception {
		return idToName("SELECT CHANGETYPEID AS ID, NAME FROM ChangeTypeDefinition ORDER BY NAME");
	}

	static ReadOnlyMap idToName(String sql) throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		for (Map<String, Object> r : rows(sql)) {
			map.put(toLong(r.get("ID")), (String) r.get("NAME"));
		}
		return new ReadOnlyMap(map);
	}
}
