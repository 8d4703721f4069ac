package com.adventnet.servicedesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The technicians' leaves (TechLeaveInfo) that the calendar's leave dialog
 * (calendar/MarkUnavailability.jsp) marks, changes and cancels, and their types
 * (LeaveTypeDefinition). The dialog posts TECHNICIANID, LEAVETYPEID, FROM and TO (dd MMM yyyy, the
 * leave covers both days whole), COMMENTS and the leave being changed (LEAVEID).
 */
public class LeaveUtil {

	private static final String DATE_FORMAT = "dd MMM yyyy"; // No I18N
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static LeaveUtil leaveUtil = new LeaveUtil();

	private LeaveUtil() {
	}

	public static LeaveUtil getInstance() {
		return leaveUtil;
	}

	/**
	 * Whether the signed-in user may mark the leaves of the technicians the request names
	 * (TECHNICIANID or TECHID, and the leave's): his own, or any with the SDAdmin role. A technician id
	 * that is not a number is an IllegalArgumentException.
	 */
	public boolean isAuthorizedForLeaveOperations(HttpServletRequest request) throws Exception {
		Long userID = ServiceDeskUtil.getInstance().getUserId();
		String tech = request.getParameter("TECHNICIANID") != null ? request.getParameter("TECHNICIANID") : request.getParameter("TECHID");
		Long techID = null;
		if (tech != null && !"-1".equals(tech)) {
			techID = Long.valueOf(tech);
		}
		Long leaveTechID = null;
		String leave = request.getParameter("LEAVEID");
		if (leave != null && !"".equals(leave)) {
			Row leaveRow = getLeave(Long.valueOf(leave));
			leaveTechID = leaveRow == null ? null : (Long) leaveRow.get("TECHNICIAN_ID");
		}
		boolean own = (techID == null || techID.equals(userID)) && (leaveTechID == null || leaveTechID.equals(userID));
		return own || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
	}

	/** Whether another leave of the technician (not leaveID) covers a day from FROM to TO. */
	public boolean isTechOnLeaveForDate(HttpServletRequest request, Long leaveID) throws Exception {
		long[] period = period(request);
		Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "TECHNICIAN_ID"), Long.valueOf(request.getParameter("TECHNICIANID")), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), Long.valueOf(period[1]), QueryConstants.LESS_EQUAL))
				.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), Long.valueOf(period[0]), QueryConstants.GREATER_EQUAL))
				.and(new Criteria(Column.getColumn("TechLeaveInfo", "LEAVE_ID"), leaveID, QueryConstants.NOT_EQUAL));
		return !DataAccess.get("TechLeaveInfo", crit).isEmpty();
	}

	public DataObject addLeave(HttpServletRequest request) throws Exception {
		Row row = new Row("TechLeaveInfo");
		row.set("CREATED_BY", ServiceDeskUtil.getInstance().getUserId());
		row.set("CREATED_DATE", Long.valueOf(System.currentTimeMillis()));
		set(row, request);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		return DataAccess.add(dobj);
	}

	public DataObject updateLeave(Long leaveID, HttpServletRequest request) throws Exception {
		DataObject dobj = DataAccess.get("TechLeaveInfo", new Criteria(Column.getColumn("TechLeaveInfo", "LEAVE_ID"), leaveID, QueryConstants.EQUAL));
		Row row = dobj.getFirstRow("TechLeaveInfo");
		set(row, request);
		dobj.updateRow(row);
		return DataAccess.update(dobj);
	}

	public void cancelLeave(Long leaveID) throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("TechLeaveInfo", "LEAVE_ID"), leaveID, QueryConstants.EQUAL));
	}

	/** The leave as the dialog shows it: TECHNICIANID, LEAVETYPEID, FROM, TO, COMMENTS, CREATEDDATE, CREATEDBY, BACKUPTECHNICIANID. */
	public HashMap getLeaveDetails(Long leaveID) throws Exception {
		Row row = getLeave(leaveID);
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		HashMap map = new HashMap();
		map.put("TECHNICIANID", row.get("TECHNICIAN_ID"));
		map.put("LEAVETYPEID", row.get("LEAVETYPEID"));
		map.put("FROM", format.format(row.get("START_DATE")));
		map.put("TO", format.format(row.get("END_DATE")));
		map.put("COMMENTS", row.get("COMMENTS") == null ? "" : row.get("COMMENTS"));
		map.put("CREATEDDATE", row.get("CREATED_DATE"));
		map.put("CREATEDBY", row.get("CREATED_BY"));
		map.put("BACKUPTECHNICIANID", row.get("ESCALATETOID"));
		return map;
	}

	/** The leave types by id, with their names (the deleted ones too: a leave keeps its type). */
	public LinkedHashMap getAllLeaveTypes() throws Exception {
		LinkedHashMap types = new LinkedHashMap();
		DataObject dobj = DataAccess.get("LeaveTypeDefinition", (Criteria) null);
		for (Iterator it = dobj.getRows("LeaveTypeDefinition"); it.hasNext();) {
			Row row = (Row) it.next();
			types.put(row.get("LEAVETYPEID"), row.get("NAME"));
		}
		return types;
	}

	private Row getLeave(Long leaveID) throws Exception {
		return DataAccess.get("TechLeaveInfo", new Criteria(Column.getColumn("TechLeaveInfo", "LEAVE_ID"), leaveID, QueryConstants.EQUAL)).getFirstRow("TechLeaveInfo");
	}

	/** The first and the last moment of the days FROM to TO. */
	private long[] period(HttpServletRequest request) throws Exception {
		long from = DateTime.dateInLong(request.getParameter("FROM"), DATE_FORMAT);
		long to = DateTime.dateInLong(request.getParameter("TO"), DATE_FORMAT) + DAY - 1;
		if (to < from) {
			throw new IllegalArgumentException(request.getParameter("TO"));
		}
		return new long[] { from, to };
	}

	private void set(Row row, HttpServletRequest request) throws Exception {
		long[] period = period(request);
		row.set("TECHNICIAN_ID", Long.valueOf(request.getParameter("TECHNICIANID")));
		row.set("LEAVETYPEID", Long.valueOf(request.getParameter("LEAVETYPEID")));
		row.set("START_DATE", Long.valueOf(period[0]));
		row.set("END_DATE", Long.valueOf(period[1]));
		row.set("COMMENTS", request.getParameter("COMMENTS"));
		String backup = request.getParameter("BACKUPTECHNICIANID");
		row.set("ESCALATETOID", backup == null || "".equals(backup) || "null".equals(backup) ? null : Long.valueOf(backup));
	}
}
