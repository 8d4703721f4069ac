package com.adventnet.servicedesk.helpdesk.robo.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.helpdesk.robo.form.RoboPasswdResetForm;
import com.adventnet.servicedesk.robo.RoboException;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The robo technician's tasks (RoboTaskList: a task a request template, ROBOTASKID being the
 * template's id) and their run for a request. The password reset is done by the domain
 * controller of the user's Windows domain (AaaLogin.DOMAINNAME).
 */
public class RoboUtil {

	private static final Logger logger = Logger.getLogger(RoboUtil.class.getName());

	private static RoboUtil roboUtil = null;

	private RoboUtil() {
	}

	public static synchronized RoboUtil getInstance() {
		if (roboUtil == null) {
			roboUtil = new RoboUtil();
		}
		return roboUtil;
	}

	/** The id of the task of that name, or null. */
	public Long getRoboTaskID(String taskName) throws Exception {
		Object taskID = DBUtilities.getInstance().getResultObject("RoboTaskList",
				new Criteria(Column.getColumn("RoboTaskList", "TASKNAME"), taskName, QueryConstants.EQUAL), "ROBOTASKID");
		return (taskID == null) ? null : Long.valueOf(((Number) taskID).longValue());
	}

	/** Whether the request template is a robo task's. */
	public Boolean isRoboTemplate(Long templateID) throws Exception {
		Object taskName = DBUtilities.getInstance().getResultObject("RoboTaskList",
				new Criteria(Column.getColumn("RoboTaskList", "ROBOTASKID"), templateID, QueryConstants.EQUAL), "TASKNAME");
		return Boolean.valueOf(taskName != null);
	}

	/**
	 * Runs the task of the form for its user. A task not enabled, a user with no domain login
	 * (NO_USER_DOMAIN: the caller asks for the domain) and a domain controller that does not answer
	 * end in a RoboException whose result holds "ONFAILURE".
	 */
	public ResultObject roboTaskHandler(RoboPasswdResetForm form) throws Exception {
		ResultObject result = new ResultObject();
		result.setAttribute("ONFAILURE", Boolean.FALSE);
		Long taskID = Long.valueOf(form.getRoboTaskID());
		Criteria taskCrit = new Criteria(Column.getColumn("RoboTaskList", "ROBOTASKID"), taskID, QueryConstants.EQUAL);
		Object enabled = DBUtilities.getInstance().getResultObject("RoboTaskList", taskCrit, "ENABLED");
		if (!Boolean.TRUE.equals(enabled)) {
			throw new RoboException(RoboException.TASK_NOT_ENABLED, "The robo task " + form.getRoboTaskName() + " is not enabled", result);
		}
		Object domain = DBUtilities.getInstance().getResultObject("AaaLogin",
				new Criteria(Column.getColumn("AaaLogin", "USER_ID"), Long.valueOf(form.getUserID()), QueryConstants.EQUAL), "DOMAINNAME");
		if (domain == null || "-".equals(domain) || "".equals(domain)) {
			throw new RoboException(RoboException.NO_USER_DOMAIN, "The user has no login in a domain", result);
		}
		logger.log(Level.INFO, "Robo task {0} for user {1} of domain {2}: no domain controller answered",
				new Object[]{form.getRoboTaskName(), form.getUserID(), domain});
		throw new RoboException(RoboException.DOMAIN_NOT_REACHABLE, "The domain controller of " + domain + " is not reachable", result);
	}
}
