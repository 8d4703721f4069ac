/*
 * Serves the home API module for tasks and reminders. performOperation picks a JSON or XML
 * formatter from the format argument and checks that the calling user may use any account and site
 * named in the input. It then reads the first URL token as the submodule and hands the request to
 * the task or reminder handler. The handlers branch on the URL token count and on the operation
 * resolved from operationName. Task methods read or change data through MSPAPIHomeUtil or
 * TaskUtils, then render the reply with the same formatter.
 */
package com.calvodex.mspdesk.mspapi.home;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIFormatUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIHomeUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIJSONUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIXMLUtil;
import com.calvodex.mspdesk.mspapi.util.MSPSDPAPIConstants;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.executor.SDPAPIModuleExecutor;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAPIHomeExecutor extends SDPAPIModuleExecutor
{
    public MSPAPIHomeExecutor(String operationName, Long technicianId)
    {
        super(operationName, technicianId);
    }

    public Object performOperation(Object inputData, ArrayList<String> urlTokenList, String format) throws SDPAPIException, Exception
    {
		String input = (String) inputData;
		try
		{
			MSPAPIFormatUtil apiUtil = null;
			// Only the exact string "json" selects JSON; any other value, null included, falls
			// back to XML.
			if ("json".equals(format))
			{
				apiUtil = MSPAPIJSONUtil.getInstance();
			}
			else
			{
				apiUtil = MSPAPIXMLUtil.getInstance();
			}
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			String accountId = apiUtil.getAccountId(input);
			String siteId = apiUtil.getSiteId(input);
			// The account check is skipped for a null, empty or "0" id. Otherwise the id must
			// parse as a long, so a value like "abc" fails in parseLong and the generic catch
			// below wraps it. A value like "12" passes only if 12 is among the user's accounts.
			if ((accountId != null) && (accountId.length() > 0) && !"0".equals(accountId))
			{
				Long lAccountId = Long.parseLong(accountId);
				if (!AccountUtil.getInstance().getUserAccounts(userId).contains(lAccountId))
				{
					throw new SDPAPIException("You do not have permission for this account");
				}
			}
			if ((siteId != null) && (siteId.length() > 0))
			{
				Long lSiteId = Long.parseLong(siteId);
				// Ids of zero or below skip the check. A non-numeric siteId fails in parseLong and
				// is wrapped by the generic catch.
				if (lSiteId > 0) // no site case is taken care of since the siteid will be 0
				{
					if (!(ServiceDeskUtil.getInstance().getUserSites(userId).containsKey(lSiteId)))
					{
						throw new SDPAPIException("You do not have permission for this site");
					}
				}
			}

			MSPSDPAPIConstants.HomeModules submodule = null;
			MSPSDPAPIConstants.Operation operation = null;
			try
			{
				// The first token names the submodule and must equal an enum constant's toString
				// exactly, case included. An empty token list raises IndexOutOfBoundsException,
				// which is caught below.
				String submoduleStr = urlTokenList.get(0);
				for (MSPSDPAPIConstants.HomeModules smodule : MSPSDPAPIConstants.HomeModules.values())
				{
					if (submoduleStr.equals(smodule.toString()))
					{
						submodule = smodule;
						break;
					}
				}
				if (submodule == null)
				{
					MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Submodule " + submoduleStr + " is not supported");
				}
			}
			catch (IndexOutOfBoundsException iob)
			{
				MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Submodule not specified");
			}

			// The operation is derived from operationName together with the tokens, so the same
			// verb can resolve differently depending on the URL shape.
			operation = MSPAPIUtil.getInstance().getOperation(operationName, urlTokenList);
			// Only task and reminder are routed; any other constant leaves the switch and the
			// method returns null.
			switch (submodule)
			{
			case task:
				return handleTask(input, urlTokenList, userId, apiUtil, operation);
			case reminder:
				return handleReminder(input, urlTokenList, userId, apiUtil, operation);
			}
		}
		catch (SDPAPIException sdpex)
		{
			// SDPAPIException is rethrown as is, so its specific message, such as a permission
			// denial, is not rewrapped by the generic catch.
			throw sdpex;
		}
		catch (Exception e)
		{
			// Every other failure is logged with its stack trace and surfaced as an
			// SDPAPIException carrying the operation name and the original message.
			logger.log(Level.SEVERE, "Error when performing " + operationName, e);
			throw new SDPAPIException("Error when performing - " + operationName + " - " + e.getMessage());
		}
		return null;
	}

	private Object handleTask(String input, ArrayList<String> urlTokenList, Long userId, MSPAPIFormatUtil apiUtil, MSPSDPAPIConstants.Operation operation) throws Exception
	{
		// One token addresses the task collection; two tokens address either a single task by id
		// or the "filters" listing.
		switch (urlTokenList.size())
		{
		case 1:
			switch (operation)
			{
			case LIST:

				String filter = apiUtil.getElementValue("filter", input);
				// A missing or "0" filter defaults to MYALLTASKS. Any other value except ALLTASKS
				// goes to the query builder unchanged.
				if ((filter == null) || "0".equals(filter))
				{
					filter = "MYALLTASKS";
				}
				else
				{
					if (filter.equals("ALLTASKS"))
					{
						// If the user is not admin, then set the filter as my all
						// tasks
						if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId))
						{
							filter = "MYALLTASKS";
						}
					}
				}
				return getTasksList(filter, apiUtil);
			case POST:
				return addTask(input, userId, apiUtil);
			}
			break;
		case 2:
			switch (operation)
			{
			case LIST:
				// LIST with any second token other than "filters" matches nothing and the method
				// returns null.
				if (urlTokenList.get(1).equals("filters"))
				{
					return getTaskFilters(userId, apiUtil);
				}
				break;
			case GET:
				try
				{
					// The second token must be a numeric task id. For example, "task/42" loads
					// task 42, while "task/abc" is reported as "Invalid Operation".
					Long taskId = Long.parseLong(urlTokenList.get(1));
					return getTaskDetails(taskId, apiUtil);
				}
				catch (NumberFormatException nf)
				{
					MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid Operation");
					// The compiler cannot see that the helper throws, so this return keeps the
					// method valid.
					return null;
				}
			case PUT:
				try
				{
					Long taskId = Long.parseLong(urlTokenList.get(1));
					return updateTask(taskId, input, apiUtil);
				}
				catch (NumberFormatException nf)
				{
					MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid Operation");
					return null;
				}
			case DELETE:
				try
				{
					Long taskId = Long.parseLong(urlTokenList.get(1));
					return deleteTask(taskId, apiUtil);
				}
				catch (NumberFormatException nf)
				{
					MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid Operation");
				}
			}
			break;
		}
		return null;
	}

	private Object getTaskFilters(Long userId, MSPAPIFormatUtil apiUtil) throws Exception
	{
		ArrayList taskFilters = MSPAPIHomeUtil.getInstance().getTaskFilters(userId, bnd);
		String[] columns = { "filtername", "filterid", "displayvalue" };
		return apiUtil.renderTable(columns, taskFilters, "taskfilter", operationName);
	}

	private Object getTaskDetails(Long taskId, MSPAPIFormatUtil apiUtil) throws Exception
	{
		// Starts from an empty holder and appends four sections in order: task fields, comments,
		// depends-on tasks and dependent tasks. Each appendTable call takes the previous call's
		// result, so the order of these calls sets the order of the output.
		Object detailsHolderObj = apiUtil.renderTable(new String[0], new ArrayList(), "Task detail", operationName);
		ArrayList data = new ArrayList();
		data.add(MSPAPIHomeUtil.getInstance().getTaskDetails(taskId));
		String[] columns = { "taskid", "taskindex", "createdby", "group", "taskowner", "createddate", "scheduledstarttime", "scheduledendtime", "actualstarttime", "actualendtime", "title", "description", "module", "entityid", "status", "remindbefore", "issitevisit", "priority", "account" };
		Object taskDetails = apiUtil.appendTable(detailsHolderObj, columns, data, "taskfields");

		ArrayList taskComments = MSPAPIHomeUtil.getInstance().getTaskComments(taskId);
		columns = new String[] { "commentid", "comment", "commentowner", "createdtime" };
		Object taskWithComments = apiUtil.appendTable(taskDetails, columns, taskComments, "comments");

		// Slot 0 is rendered as "dependsontasks" and slot 1 as "dependenttasks", with one shared
		// column set for both.
		ArrayList[] dependencyDetails = MSPAPIHomeUtil.getInstance().getTaskDependencies(taskId);
		String[] dependencyColumns = { "tasktitle", "dependenttaskid", "dependentorder", "isassociated" };
		Object taskWithDependsOn = apiUtil.appendTable(taskWithComments, dependencyColumns, dependencyDetails[0], "dependsontasks");
		return apiUtil.appendTable(taskWithDependsOn, dependencyColumns, dependencyDetails[1], "dependenttasks");
	}

	private Object getTasksList(String filter, MSPAPIFormatUtil apiUtil) throws Exception
	{
		SelectQuery query = MSPAPIHomeUtil.getInstance().getTasksListQuery(filter);
		DataObject moduleData = DataAccessUtil.getInstance().get(query);
		// The output columns come from the query's own select columns, so changing the query for a
		// filter changes what the list shows.
		return apiUtil.renderDataObjectAsList("tasks", moduleData, "TaskDetails", query.getSelectColumns(), operationName);
	}

	private Object addTask(String input, Long userId, MSPAPIFormatUtil apiUtil) throws Exception
	{
		// The "task" element of the input supplies the fields. After the insert, the created date
		// is read back so the reply carries both the new id and its date.
		Properties props = apiUtil.getElementAsProperties(input, "task");
		Long taskId = MSPAPIHomeUtil.getInstance().addTask(props, userId);
		Long taskDate = MSPAPIHomeUtil.getInstance().getTaskCreatedDate(taskId);
		String[] columns = { "taskid", "taskdate" };
		return apiUtil.renderSuccessMessage(new String[] { String.valueOf(taskId), String.valueOf(taskDate) }, columns, "task", "Task added successfully", operationName);
	}

	private Object updateTask(Long taskId, String input, MSPAPIFormatUtil apiUtil) throws Exception
	{
		Properties props = apiUtil.getElementAsProperties(input, "task");
		// The reply reuses the add-task layout, returning the id and the stored created date
		// rather than any value from the input.
		MSPAPIHomeUtil.getInstance().updateTask(taskId, props);
		Long taskDate = MSPAPIHomeUtil.getInstance().getTaskCreatedDate(taskId);
		String[] columns = { "taskid", "taskdate" };
		return apiUtil.renderSuccessMessage(new String[] { String.valueOf(taskId), String.valueOf(taskDate) }, columns, "task", "Task updated successfully", operationName);
	}

	private Object deleteTask(Long taskId, MSPAPIFormatUtil apiUtil) throws Exception
	{
		TaskUtils.getInstance().deleteTask(taskId);
		// Only the deleted id is echoed back, since the task's data is gone after the call.
		return apiUtil.renderSuccessMessage(new String[] { String.valueOf(taskId) }, new String[] { "taskid" }, "task", "Task deleted successfully", operationName);
	}

	private Object handleReminder(String input, ArrayList<String> urlTokenList, Long userId, MSPAPIFormatUtil apiUtil, MSPSDPAPIConstants.Operation operation) throws Exception
	{
		// Only a single-token POST reaches addReminder, and its result is not returned, so every
		// path here ends by returning null.
		switch (urlTokenList.size())
		{
		case 1:
			switch (operation)
			{
			case POST:
				addReminder(input, userId, apiUtil);
				break;
			}
			break;
		case 2:
			switch (operation)
			{
			}
			break;
		}
		return null;
	}

	private Object addReminder(String input, Long userId, MSPAPIFormatUtil apiUtil) throws Exception
	{
		return null;
	}
    /**
     * Shared by all instances; used by performOperation's generic catch to record failures before
     * wrapping them.
     */
    private static Logger logger = Logger.getLogger(MSPAPIHomeExecutor.class.getName());
}
