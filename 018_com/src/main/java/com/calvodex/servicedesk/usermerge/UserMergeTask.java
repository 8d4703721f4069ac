package com.calvodex.servicedesk.usermerge;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.CSVWriteUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * The user merge's task (template UserMergeTemplate, run by UserMergeUtil.initiateUserMergeSchedule
 * when a merge is submitted, and at the start when the last one did not complete): merges the
 * pairs of users still pending in the last merge (UserMergeDetails.MERGEDATA), writing each pair to
 * the merge's success or failure file (appended to when the merge had begun, Partial), records the
 * outcome in the system log and marks the merge Completed with that log entry.
 */
public class UserMergeTask implements Task
{
	private static Logger logger = Logger.getLogger(UserMergeTask.class.getName());

	public void executeTask(TaskContext context) throws TaskExecutionException
	{
		UserMergeUtil util = UserMergeUtil.getInstance();
		try
		{
			Row merge = util.getLastRowUserMergeDetails();
			if(merge == null || !util.continueLastMerge())
			{
				logger.log(Level.INFO, "No user merge to run.");
				return;
			}
			Long mergeId = (Long) merge.get("MERGEID");
			boolean partial = UserMergeUtil.USERMERGESTATUS_PARTIAL.equals(merge.get("STATUS"));
			CSVWriteUtil success = util.getCSVUtilObject(mergeId, "success", partial);
			CSVWriteUtil failure = util.getCSVUtilObject(mergeId, "failure", partial);
			HashMap result = util.mergeUsers(mergeId, new JSONObject((String) merge.get("MERGEDATA")), success, failure);
			Long errorLogId = util.populateSystemLog(result, util.getLastRowUserMergeDetails());
			util.updateUserMergeDetails(mergeId, UserMergeUtil.USERMERGESTATUS_COMPLETED, errorLogId);
			logger.log(Level.INFO, "User merge {0} done: {1}", new Object[] { mergeId, result });
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while merging the users", e);
			throw new TaskExecutionException(e.getMessage());
		}
	}

	public void stopTask() throws TaskExecutionException
	{
	}
}
