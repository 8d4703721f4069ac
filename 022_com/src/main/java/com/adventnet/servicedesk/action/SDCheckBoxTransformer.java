/*
 * Renders a selection column for a table view, with a select-all checkbox header and a checkbox
 * per row, or, when the request parameter FROM is "Filter", a blank header and a radio button per
 * row. Each input's value is the row's value in the column named by COLUMNALIAS in the
 * "ServiceDeskTableView" configuration row. initCellRendering stores that column's index in
 * colIndex, so it must run before renderCell.
 */
package com.adventnet.servicedesk.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SDCheckBoxTransformer extends DefaultTransformer
{

	/**
	 * Null until initCellRendering sets it.
	 */
	protected Object colIndex;

	public void renderHeader(TransformerContext context) {
		HttpServletRequest request = context.getViewContext().getRequest();
		String dispName = context.getDisplayName();
		try
		{
		
			// The display name doubles as the resource key for its localized text.
			super.renderHeader(context);
			((DefaultTransformerContext) context).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
		}
		catch (Exception ex)
		{
			// the display name stays unlocalized when no resource is found
		}
		context.getRenderedAttributes().put("VALUE", context.getDisplayName());
		Map headerProperties = (Map)context.getRenderedAttributes();
		if(request.getParameter("FROM") != null && "Filter".equals(request.getParameter("FROM")))
		{
			// Radio buttons allow one pick only, so filter mode shows no select-all control.
			headerProperties.put("VALUE"," ");
		}
		else
		{
			headerProperties.put("VALUE", "<input type='checkbox' name='checkbox23' onClick=\"selectAll(this.form,'checkbox')\";>");
		}
		
	}
	
	public void renderCell(TransformerContext context) throws Exception
	{
		super.renderCell(context);
		HttpServletRequest request = context.getViewContext().getRequest();
		Map columnProperties = (Map)context.getRenderedAttributes();
		if(request.getParameter("FROM") != null && "Filter".equals(request.getParameter("FROM")))
		{
			// Every radio shares the name 'checkbox', so one row can be chosen and it submits
			// under the same parameter as the checkboxes.
			columnProperties.put("VALUE", "<input type='radio' name='checkbox' value='" + getPKValue(context) + "'>");
		}
		else
		{
			columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' onClick=\"unCheckSelectAll(this.form,'checkbox', this)\"" + "value='" + getPKValue(context) + "'>");
		}
		 
	}

	public void initCellRendering(TransformerContext context) throws Exception
	{
		Row r = context.getViewContext().getModel().getViewConfiguration().getRow("ServiceDeskTableView");
		String alias = (String) r.get("COLUMNALIAS");
		this.colIndex = context.getPropertyIndex(alias);
	}


	public Object getPKValue(TransformerContext context)
	{
		return context.getAssociatedIndexedValue(this.colIndex);
	}




}
