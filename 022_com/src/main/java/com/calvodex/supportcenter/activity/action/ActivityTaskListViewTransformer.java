/*
 * Turns the raw task list values into display text. Headers are looked up as keys in the user's
 * resource bundle, and a recurring row gets a label instead of its parent id. The related module's
 * key becomes the module's name, and an empty cell falls back to the column's DEFAULT_TEXT.
 * ActivityTaskQueryLinkTransformer calls this renderCell first and then changes its own link
 * columns.
 */
package com.calvodex.supportcenter.activity.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.supportcenter.activity.util.ActivityUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Renders headers and cells of a department's task list (ActivityTaskView_N): headers from the
 * resource bundle, a recurring task (IsRecurring, its PARENT_ID) marked, the module the task is
 * tied to (RelatedTo, its ASSOCIATED_KEY) by name, the column's default text for an empty cell.
 */
public class ActivityTaskListViewTransformer extends DefaultTransformer
{
	private static Logger logger = Logger.getLogger(ActivityTaskListViewTransformer.class.getName());

	public void renderHeader(TransformerContext tableContext) throws Exception
	{
		super.renderHeader(tableContext);
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		String dispName = tableContext.getDisplayName();
		// A display name that is no bundle key throws here; the name is then kept as it stands,
		// and the miss is only logged.
		try
		{
			((DefaultTransformerContext) tableContext).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO, "Table header value not found for key - " + dispName);
		}
		// A header that super.renderHeader left as an empty string stays empty; any other value,
		// null included, is replaced by the translated name.
		if(!"".equals(tableContext.getRenderedAttributes().get("VALUE")))
		{
			tableContext.getRenderedAttributes().put("VALUE", tableContext.getDisplayName());
		}
	}

	public void renderCell(TransformerContext tableContext) throws Exception
	{
		super.renderCell(tableContext);
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		Map attrs = tableContext.getRenderedAttributes();
		String propName = (String) tableContext.getColumnConfigRow().get("COLUMNALIAS");
		Object value = tableContext.getPropertyValue();
		// Returning here skips the DEFAULT_TEXT step below, so a task that does not recur shows a
		// blank cell, never the default.
		if("IsRecurring".equals(propName))
		{
			attrs.put("VALUE", value == null ? "" : ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.custom.recurrence"));
			return;
		}
		if("RelatedTo".equals(propName))
		{
			// The activity id comes from the same row's ActivityId column. getRelatedModule
			// returns an empty map when the key is null, 0 or out of range, or when there is no
			// association row, and ModuleName is then null.
			Long actId = (Long) tableContext.getAssociatedPropertyValue("ActivityId");
			value = ActivityUtil.getInstance().getRelatedModule((Integer) value, request, actId).get("ModuleName");
			attrs.put("VALUE", value == null ? "" : value);
		}
		Object defaultText = tableContext.getColumnConfigRow().get("DEFAULT_TEXT");
		// Only an empty string counts as empty here; for example, RelatedTo with no module becomes
		// "" above and then shows DEFAULT_TEXT if the column has one.
		if(defaultText != null && "".equals(attrs.get("VALUE")))
		{
			attrs.put("VALUE", defaultText);
		}
	}
}
