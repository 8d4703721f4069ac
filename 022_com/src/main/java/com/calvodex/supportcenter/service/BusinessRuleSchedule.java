/*
 * Applies time-based business rules as a scheduled work engine task. executeTask walks each
 * non-deleted department from the departments cache and calls checkBusinessRules for it. That
 * method collects the enabled rules triggered on REQ_LASTUPDATED, sorts their distinct hour
 * thresholds, and for each pair of neighbouring thresholds asks getWorkOrderIds for parent
 * requests whose last update falls in that window. It then applies the rules, sends notifications
 * and queues an index update for each request. The static timeMap caches the cutoff time per
 * threshold and must be cleared before each department, because cutoffs are computed per
 * department.
 */
package com.calvodex.supportcenter.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.notification.util.WorkLogUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

/**
 * This class is invoked from workengine
 * This verifies the requests updated time and enforces the businessrules on requests
 * which satisfy "updated time" and "status" condition.
 */
public class BusinessRuleSchedule implements Task {
	private static Logger logger = Logger.getLogger(BusinessRuleSchedule.class
			.getName());
	/**
	 * Maps a threshold value to its cutoff time in milliseconds from getOpearationalTime; an entry
	 * is valid only for one department and one currentTime.
	 */
	private static HashMap timeMap = new HashMap();

	/**
	 * This method applies businessrules for every department
	 */
	public void executeTask(TaskContext taskdetails) {

		Transaction txn1 = null;

		logger.log(Level.INFO, " checkForRequestBR start time "
				+ System.currentTimeMillis());
		try {
			timeMap.clear();
			ArrayList dept = new ArrayList();
			dept = getDepartmentList();

			int size = dept.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					Long departmentID = (Long) dept.get(i);
					logger.log(Level.INFO, "in executing task BusinessRuleSchedule departmentID "
							+ departmentID);
					// Cutoffs depend on the department, so cached values from the previous
					// department must not be reused.
					timeMap.clear();
					checkBusinessRules(departmentID);
				}
			}
			timeMap.clear();
		} catch (Exception exp) {
			logger
					.log(Level.SEVERE,
							" Exception while applying businessrules in BusinessRuleSchedule");
			exp.printStackTrace();
		} finally {
			if (txn1 != null) {
				try {
					DataAccess.getTransactionManager().resume(txn1);
					logger.log(Level.INFO, "@@@@@@@@@@@@@@@ Transaction resumed @@@@@@@@@@");
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception while resuming Transaction " + e);
					e.printStackTrace();
				}
			}
		}
		logger.log(Level.INFO, " checkForRequestBR end time " + System.currentTimeMillis());
	}

	 /*
     *  Method to be called while stop the task
     */
    public void stopTask() {
        logger.log(Level.INFO,"BusinessRuleSchedule ---> stopTask() called ... ");
    }
	
	/**
	 * This method applies the enabled "last updated" businessrules
	 * to the requests of the given department
	 * @param departmentID
	 * @throws Exception
	 */
	private void checkBusinessRules(Long departmentID) throws Exception {
		try {
			// Taken once so every window for this department is measured from the same instant.
			long currentTime = ((System.currentTimeMillis()));
			Long userID = ServiceDeskUtil.getInstance().getSystemUser();
			timeMap.clear();
			String trigger = "REQ_LASTUPDATED";
			ArrayList woIds = null;
			ArrayList brArray = null;
			DataObject brDO = WorkOrderUtil.getInstance().getRuleListDataObject(departmentID);
			Long hrs = null;
			ArrayList hrsArr = new ArrayList();
			LinkedHashMap ruleMap = new LinkedHashMap();
			long maxHrs = 0;

			if (!brDO.isEmpty() && brDO.containsTable("RuleDefinition")) {
				Criteria eanbleCrit = new Criteria(Column.getColumn("RuleDefinition", "ISENABLED"), Boolean.valueOf(true), QueryConstants.EQUAL);
				Criteria triggerCrit = new Criteria( Column.getColumn("TriggerActions", "ACTION"), trigger, QueryConstants.EQUAL, false);
				// A rule is skipped when it has no Rule_Triggers row, when its trigger is not
				// REQ_LASTUPDATED, or when the trigger has no TRIGGER_HOURS.
				Iterator it = brDO.getRows("RuleDefinition", eanbleCrit);
				while (it.hasNext()) {
					Row brRow = (Row) it.next();
					Long brID = (Long) brRow.get("RULEID");
					Criteria brCrit = new Criteria(Column.getColumn("Rule_Triggers", "RULEID"), brID, QueryConstants.EQUAL);
					Row ru_tr = brDO.getRow("Rule_Triggers", brCrit);
					if (ru_tr != null) {
						Long triggreID = (Long) ru_tr.get("TRIGGERID");
						Criteria hrsCrit = triggerCrit.and(new Criteria( Column.getColumn("TriggerActions", "TRIGGERID"), triggreID, QueryConstants.EQUAL));

						Row trigRow = brDO.getRow("TriggerActions", hrsCrit);
						if (trigRow != null) {
							hrs = (Long) trigRow.get("TRIGGER_HOURS");
							if (hrs != null) {
								// Each distinct hours value is kept once; the list is sorted ascending below.
								// Windows are built from neighbouring entries of this list.
								if (!hrsArr.contains(hrs)) {
									hrsArr.add(hrs.longValue());
									maxHrs = Math.max(maxHrs, hrs.longValue());
								}
								// ruleMap records every matching rule with its hours, but it is
								// only logged below.
								ruleMap.put(brID, hrs);
							}
						}
					}
				}
			}		
			// Sorts thresholds ascending, e.g. rules with 48, 4, 24 and 24 hours give [4, 24, 48].
			Collections.sort(hrsArr);
			int hrsSize = hrsArr.size();
			if (hrsSize > 0) {
				logger.log(Level.INFO, " ruleMap " + ruleMap);
				logger.log(Level.INFO, " hrsArr " + hrsArr);
				logger.log(Level.FINE, " hrsSize " + hrsSize);
				logger.log(Level.FINE, " maxHrs " + maxHrs);
				long minHrs = ((Long) hrsArr.get(0)).longValue();
				logger.log(Level.INFO, " minHrs " + minHrs);

				Vector woVec = new Vector();
				// With [4, 24, 48] the windows are (4,24), (24,48) and (48,48). The last pair has
				// no upper neighbour, so it selects every request idle at least 48 units.
				for (int i = 0; i < hrsSize; i++) {
					long hr = ((Long) hrsArr.get(i)).longValue();
					long nextHr = hr;
					if (i != hrsSize - 1) {
						nextHr = ((Long) hrsArr.get(i + 1)).longValue();
					}
					logger.log(Level.INFO, " hr " + hr);
					logger.log(Level.INFO, " nextHr " + nextHr);
					woIds = getWorkOrderIds(hr, nextHr, currentTime, departmentID);
					if (woIds != null && woIds.size() > 0) {
						for (int j = 0; j < woIds.size(); j++) {
							Long woID = (Long) woIds.get(j);
							// Both window bounds are inclusive, so a request updated exactly at a
							// shared cutoff matches two windows. woVec makes sure it is handled
							// only once, in the first (smaller) window.
							if(!woVec.contains(woID)) {
								woVec.add(woID);
								try {
									// Passes the window's lower threshold and the largest
									// threshold found for the department.
									brArray = WorkOrderUtil.getInstance().applyBusinessRule(woID, trigger,hr,maxHrs,userID);
									WorkOrderUtil.getInstance().notifyOnBusinessRule(woID, brArray);
									ServiceDeskUtil.getInstance().enterIndexDetails("WorkOrder", "Request", "Update", woID, departmentID);
								} catch(Exception exp) {
									logger.log(Level.SEVERE, " Exception while applying businessrules for woID " + woID);
									exp.printStackTrace();
								}
							}
						}
					}
				}
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE, " Exception while applying businessrules in BusinessRuleSchedule");
			exp.printStackTrace();
		}
	}
	
	
	/**
	 * Returns null when the lookup fails; callers treat null like any value other than "mins",
	 * that is, as hours.
	 */
	private String getBRTimeUnit() {
		String timeunit = null;
		try {
		timeunit = ServiceDeskUtil.getInstance().getGlobalConfigValue("BusinessRule", "UnitOfTime");
		} catch( Exception e) {
			e.printStackTrace();
		}
		return timeunit;
	}
	
	
	/**
	 * This method returns work order ids updated on relevant hrs
	 * @param hrs
	 * @param nextHrs
	 * @param currentTime
	 * @param departmentID
	 * @return
	 * @throws Exception
	 */
	private ArrayList getWorkOrderIds(long hrs, long nextHrs, long currentTime, Long departmentID) throws Exception {
		ArrayList woIds = new ArrayList();
		long time1 = 0l;
		long time2 = 0l;
		String timeunit = getBRTimeUnit();
		// For hrs = 4 this gives 14,400,000 ms; in "mins" mode it gives 240,000 ms instead.
		long milliHrs = hrs * 60 * 60 * 1000;
		long milliNextHrs = nextHrs * 60 * 60 * 1000;
		if(timeunit != null && "mins".equalsIgnoreCase(timeunit)) {
			milliHrs = hrs * 60 * 1000;
			milliNextHrs = nextHrs * 60 * 1000;
		}
		logger.log(Level.INFO,"timeMap ::: "+timeMap);
		// Each window's nextHr is the next window's hr, so the cache lets each cutoff be computed
		// only once per department.
		if (timeMap.get(hrs) != null) {
			time1 = (Long) timeMap.get(hrs);
		} else {
			time1 = WorkLogUtil.getInstance().getOpearationalTime(currentTime,milliHrs,departmentID);
			timeMap.put(hrs, time1);
		}
		logger.log(Level.INFO,"working time1 ::::::: "+DateTime.longdateToString(time1, "yyyy-MM-dd HH:mm:ss"));
		// Requests last updated at or before the lower threshold's cutoff have been idle at least
		// hrs units.
		Criteria hrsCrit1 = new Criteria(Column.getColumn("wo", "LASTUPDATED"), new Long(time1), QueryConstants.LESS_EQUAL);
		// This is false only for the last window, where nextHrs equals hrs and no upper bound is
		// added.
		if (hrs != nextHrs && hrs < nextHrs) {
			if ( timeMap.get(nextHrs) != null ) {
				time2 = (Long) timeMap.get(nextHrs);
			} else {
				time2 = WorkLogUtil.getInstance().getOpearationalTime(currentTime,milliNextHrs,departmentID);
				timeMap.put(nextHrs, time2);
			}
			logger.log(Level.INFO,"working time2 ::::::: "+DateTime.longdateToString(time2, "yyyy-MM-dd HH:mm:ss"));
			// The second bound keeps requests updated no earlier than the larger threshold's
			// cutoff, so together the two bounds select requests idle between hrs and nextHrs.
			Criteria hrsCrit2 = new Criteria(Column.getColumn("wo", "LASTUPDATED"),new Long(time2), QueryConstants.GREATER_EQUAL);
			hrsCrit1 = hrsCrit1.and(hrsCrit2);
		}
		Criteria parentCrit = new Criteria(Column.getColumn("wo","ISPARENT"), Boolean.valueOf(true), QueryConstants.EQUAL);
		Criteria depCrit = new Criteria(Column.getColumn("wo","DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		Criteria crit = depCrit.and(parentCrit).and(hrsCrit1);
		String statusCritStr = ServiceDeskUtil.getInstance().getGlobalConfigValue("BusinessRuleSchedule", "LastUpdated_Status_Criteria");
		// Any config value other than "pending", null included, selects "pendingAndTimerRun".
		String status = statusCritStr != null && "pending".equalsIgnoreCase(statusCritStr) ? "pending" : "pendingAndTimerRun"; 
		Criteria statusCrit = SelectQueryUtil.getInstance().getStatusCriteria(status,departmentID);
		if (statusCrit != null) {
			crit = crit.and(statusCrit);
		}else{
			// Without status criteria, the whole criteria, department and time filters included,
			// is replaced by a lookup of WORKORDERID -1.
			crit = new Criteria(Column.getColumn("wo","WORKORDERID"),Integer.valueOf(-1), QueryConstants.EQUAL);
		}

		SelectQueryImpl sq = new SelectQueryImpl(new Table("WorkOrder", "wo"));
		String[] baseColumns1 = { "WORKORDERID" };
		// The inner join keeps only requests that have a WorkOrderStates row and lets criteria
		// refer to the alias wos.
		Join j1 = new Join("WorkOrder","WorkOrderStates", baseColumns1, baseColumns1,"wo", "wos", Join.INNER_JOIN);
		sq.addJoin(j1);
		sq.addSelectColumn(Column.getColumn("wo","WORKORDERID"));
		sq.addSelectColumn(Column.getColumn("wos", "WORKORDERID"));
		sq.setCriteria(crit);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// Rows are read back through the alias "wo"; an empty result gives an empty list, never
		// null.
		if (!woDO.isEmpty() && woDO.containsTable("wo")) {
			Iterator it = woDO.getRows("wo");
			while (it.hasNext()) {
				Row woRow = (Row) it.next();
				Long woID = (Long) woRow.get("WORKORDERID");
				woIds.add(woID);
			}
		}
		return woIds;
	}
	
	/**
	 * This method returns a list of departmentids
	 * 
	 * @return an ArrayList of departmentids
	 * @throws Exception
	 */
	private ArrayList getDepartmentList() throws Exception {
		// Returns an empty list when the departments cache is null, empty or has no Department
		// table.
		ArrayList dept = new ArrayList();
		DataObject doWO;

		Criteria crit = new Criteria(new Column("Department", "ISDELETED"),
				Boolean.valueOf(false), QueryConstants.EQUAL);
		doWO = ServiceDeskUtil.getInstance().getDepartmentsCache();
		if (doWO != null && !doWO.isEmpty()
				&& doWO.containsTable("Department")) {
			Iterator iter = doWO.getRows("Department", crit);
			while (iter.hasNext()) {
				Row woRow = (Row) iter.next();
				Long deptID = (Long) woRow
						.get("DEPARTMENTID");
				dept.add(deptID);
			}
		}
		return dept;
	}

}
