/*
 * Task-engine job that loads domain login data in one DataObject and, for each domain that has a
 * login row, gathers the domain name, controller, login name and password. It passes these to
 * AssetUtil to update the domain's canonical name. A failed update or an exception for one domain
 * sets a reschedule flag without stopping the loop. If any domain failed, or the fetch itself
 * failed, it creates a one-time schedule of the same workflow about 12 hours 2 minutes ahead.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RemoveDomainDuplication implements Task {
	// For Logging
	private Logger logger = Logger.getLogger(RemoveDomainDuplication.class
			.getName());
	@Override
	public void executeTask(TaskContext context) {
		logger.log(Level.INFO, "RemoveDomainDuplication task invoked");
		DataObject domainDO;
		boolean isReSchedule = false;
		try {
			logger.log(Level.INFO, "Executing Remove Domain Duplication in thread : {0}",
					Thread.currentThread().getName());
			SelectQuery sq = AssetUtil.getInstance().getDomainInfoQuery();
			domainDO = DataAccessUtil.getInstance().get(sq);
			// Each DomainLoginInfo row drives one domain; the DomainInfo, SDActiveDirectoryInfo
			// and PasswordInfo values are matched by id within the same fetched DataObject.
			Iterator itr = domainDO.getRows("DomainLoginInfo");
			while (itr.hasNext()) {
				try {
				Row r = (Row) itr.next();
				Long domainId = (Long) r.get("DOMAINID");
				// A missing DomainInfo row leaves diRow null; the exception that follows is caught
				// below and only marks a reschedule.
				Row diRow = domainDO.getRow("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINID"),
						domainId, QueryConstants.EQUAL));
				String domainName = (String) diRow.get("DOMAINNAME");
				String domainController = (String) domainDO.getValue("SDActiveDirectoryInfo", "SERVER_NAME",
						new Criteria(Column.getColumn("SDActiveDirectoryInfo", "DOMAIN_ID"), domainId,
								QueryConstants.EQUAL));
				String userName = (String) r.get("DOMAINLOGINNAME");
				Long pwdId = (Long) r.get("PASSWORDID");
				String password = (String) domainDO.getValue("PasswordInfo", "DOMAINPASSWORD",
						new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), pwdId, QueryConstants.EQUAL));
				boolean isUpdated = AssetUtil.getInstance().updateDomainCanonicalName(domainName, domainController,
						userName, password, domainDO);
				if (!isUpdated) { // if domain updation not success rescheduled
					isReSchedule = true;
				}
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception occurred while updating a domain", ex);
					isReSchedule = true;
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred during the schedule");
			e.printStackTrace();
			isReSchedule = true;
		}

		// Example: a run at 22:30 on the 10th gives 10:32 on the 11th, so the hour is 10 and the
		// minute is 32; the month passed is Calendar.MONTH, which is zero-based (0 for January).
		if (isReSchedule) { // rescheduling based on the flag for 12 hrs
			logger.log(Level.INFO, "RemoveDomainDuplication is not completed, so reschedule after 12 hrs");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.HOUR, 12);
			cal.add(Calendar.MINUTE, 2); // adding two minutes to the re-schedule time
			Integer hour = new Integer(cal.get(Calendar.HOUR_OF_DAY));
			Integer minute = new Integer(cal.get(Calendar.MINUTE));
			Properties prop = new Properties();
			prop.put("workflowName", "RemoveDomainDuplicationTemplate");
			prop.put("scheduleType", "Once");
			prop.put("scheduleName", "RemoveDomainDuplication");
			prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hour, minute));
			prop.put("dateOfMonth", "" + cal.get(Calendar.DATE));
			prop.put("monthOfYear", "" + cal.get(Calendar.MONTH));
			prop.put("yearOfDecade", "" + cal.get(Calendar.YEAR));
			CalendarScheduler scheduler = new CalendarScheduler();
			// Existing schedules matching the RemoveDomainDuplication* name are deleted before the
			// new one-time schedule is added under that name.
			CalendarScheduler.deleteSchedule("RemoveDomainDuplication*");
			scheduler.addSchedule(prop);
		}
	}

	@Override
	public void stopTask() {
	}
}
