package com.adventnet.servicedesk.tasks.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;

/**
 * The cells of the task lists (ShowTaskDetails, TaskDetails): a task's title opens the task's form
 * (tasks/CUDTask.jsp with its TASKID), the other columns as the default transformer shows them.
 */
public class ShowTaskDetailsListTransformer extends DefaultTransformer {

	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		String propName = tableContext.getPropertyName();
		if ("TITLE".equals(propName)) {
			HashMap columnProperties = tableContext.getRenderedAttributes();
			Object taskId = tableContext.getAssociatedPropertyValue("Taskid");
			columnProperties.put("VALUE", "<a href=\"/tasks/CUDTask.jsp?TASKID=" + taskId + "\">"
					+ XSSEncoder.getInstance().encodeHTML(String.valueOf(tableContext.getPropertyValue())) + "</a>");
		}
	}
}
