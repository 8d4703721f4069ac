package com.calvodex.servicedesk.project.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.form.MileStoneForm;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Milestones of projects (MileStoneDetails): a milestone with its project and owners and whether
 * the logged-in user may view it, the placeholders a comment on it may use, and its history
 * (ProjectHistory rows of the milestone, with their ProjectHistoryDiff).
 */
public class MileStoneUtil {

	private static MileStoneUtil mileStoneUtil = null;

	protected MileStoneUtil() {
	}

	public static synchronized MileStoneUtil getInstance() throws Exception {
		if (mileStoneUtil == null) {
			mileStoneUtil = new MileStoneUtil();
		}
		return mileStoneUtil;
	}

	private static Long currentUserId() {
		Credential cred = AuthUtil.getUserCredential();
		return cred == null ? null : cred.getUserId();
	}

	/** The milestone, or null for no such milestone. */
	public MileStoneForm getMileStoneDetails(Long mileStoneId) throws Exception {
		Map<String, Object> mileStone = mileStoneId == null ? null : RowsUtil.row("SELECT m.PROJECTID, m.OWNERID, p.OWNERID AS PROJECTOWNERID FROM MileStoneDetails m"
				+ " JOIN ProjectDetails p ON p.PROJECTID = m.PROJECTID WHERE m.MILESTONEID = ?", mileStoneId);
		if (mileStone == null) {
			return null;
		}
		MileStoneForm form = new MileStoneForm();
		form.setProjectid(RowsUtil.toLong(mileStone.get("PROJECTID")));
		form.setOwnerid(RowsUtil.toLong(mileStone.get("OWNERID")));
		form.setProjectOwnerID(RowsUtil.toLong(mileStone.get("PROJECTOWNERID")));
		Long me = currentUserId();
		form.setHasMilestoneViewPermission(me != null && ProjectPermissionUtil.getInstance().isUserPermittedTo(me, "ViewMileStone", form.getProjectid(), form.getOwnerid(), null));
		return form;
	}

	/** The placeholders a comment on the milestone may use: its project's owner and its own owner, those it has. */
	public List<String> getPlaceholders(MileStoneForm form) throws Exception {
		List<String> placeholders = new ArrayList<String>();
		if (form == null) {
			return placeholders;
		}
		SDResourceBundle bnd = new SDResourceBundle(currentUserId());
		if (form.getProjectOwnerID() != null) {
			placeholders.add(bnd.getString("mentions.projectowner"));
		}
		if (form.getOwnerid() != null) {
			placeholders.add(bnd.getString("mentions.milestoneowner"));
		}
		return placeholders;
	}

	/**
	 * The history of the milestone (MILESTONEID), oldest first, as the request attribute
	 * "MileStoneHistory": maps of HISTORYID, OPERATION, OPERATIONTIME, OPERATIONOWNER and DIFF.
	 * The view to show: "MileStoneHistory".
	 */
	public String viewMileStoneHistory(SDRequestWrapper request) throws Exception {
		Long mileStoneId = RowsUtil.toLong(request.getParameter("MILESTONEID"));
		Map<Object, List<Map<String, Object>>> diffs = new HashMap<Object, List<Map<String, Object>>>();
		for (Map<String, Object> d : RowsUtil.rows("SELECT d.* FROM ProjectHistoryDiff d JOIN ProjectHistory h ON h.HISTORYID = d.HISTORYID WHERE h.MILESTONEID = ? ORDER BY d.HISTORYDIFFID", mileStoneId)) {
			List<Map<String, Object>> list = diffs.get(d.get("HISTORYID"));
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
				diffs.put(d.get("HISTORYID"), list);
			}
			list.add(d);
		}
		List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : RowsUtil.rows("SELECT h.*, u.FIRST_NAME AS OPERATIONOWNER FROM ProjectHistory h LEFT JOIN AaaUser u ON u.USER_ID = h.OPERATIONOWNERID WHERE h.MILESTONEID = ? ORDER BY h.HISTORYID", mileStoneId)) {
			List<Map<String, Object>> diff = diffs.get(h.get("HISTORYID"));
			h.put("DIFF", diff == null ? new ArrayList<Map<String, Object>>() : diff);
			history.add(h);
		}
		request.setAttribute("MileStoneHistory", history);
		return "MileStoneHistory";
	}
}
