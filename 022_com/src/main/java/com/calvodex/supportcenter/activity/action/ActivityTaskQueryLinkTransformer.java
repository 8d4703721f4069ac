package com.calvodex.supportcenter.activity.action;

import com.adventnet.client.components.web.TransformerContext;

/**
 * The task list's edit and title columns (ActivityTaskView_N): the cell links to the task through
 * the column's menu item (ACTIONNAME editActivity or viewActivity, their WebMenuItem link with the
 * row's ActivityId); the edit column shows the edit icon in place of a text.
 */
public class ActivityTaskQueryLinkTransformer extends ActivityTaskListViewTransformer
{
	public void renderCell(TransformerContext tableContext) throws Exception
	{
		super.renderCell(tableContext);
		if(((String) tableContext.getColumnConfigRow().get("COLUMNALIAS")).startsWith("Edit"))
		{
			tableContext.getRenderedAttributes().put("VALUE", "<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
			tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");
		}
	}
}
