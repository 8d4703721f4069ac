// Stand-in for the maker's web client framework (no registry serves it): DefaultTransformer, renders
// the header and cells of a column of a table view into the context's rendered attributes
// (VALUE: the display name or the HTML-escaped value, dates in the column's DATE_FORMAT; LINK:
// the column's ACTIONNAME menu item's action link with its WebMenuParamDetails values).
// Subclasses override initCellRendering (once a view), renderHeader, renderCell,
// checkIfColumnRendererable and the link hooks.
package com.adventnet.client.components.table.web;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class DefaultTransformer
{
	protected String themeDir;
	private DataObject actionDataObj;

	public void setThemeDir(TransformerContext context) throws Exception
	{
		themeDir = ThemesAPI.getThemeDir(context.getRequest());
	}

	/** Called once a view for the column, before anything is rendered. */
	public void initCellRendering(TransformerContext context) throws Exception
	{
		initLinkForActionName(context, context.getColumnConfigRow());
	}

	/** Loads the menu item of the column's ACTIONNAME, whose link the cells get. */
	protected void initLinkForActionName(TransformerContext context, Row columnConfigRow) throws Exception
	{
		String actionName = columnConfigRow == null ? null : (String) columnConfigRow.get("ACTIONNAME");
		if(actionName != null)
		{
			actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
		}
	}

	/** Whether the column is shown at all. */
	protected boolean checkIfColumnRendererable(TransformerContext context) throws Exception
	{
		return true;
	}

	public void renderHeader(TransformerContext context) throws Exception
	{
		HashMap attrs = context.getRenderedAttributes();
		Row row = context.getColumnConfigRow();
		attrs.put("VALUE", row != null && Boolean.FALSE.equals(row.get("ISHEADERVISIBLE")) ? "" : context.getDisplayName());
		Object width = row == null ? null : row.get("WIDTH");
		String alias = row == null ? null : (String) row.get("COLUMNALIAS");
		if(alias != null && AuthUtil.getUserCredential() != null)
		{
			String own = TablePersonalizationUtil.getColumnWidthForUser(context.getViewContext().getUniqueId(), AuthUtil.getUserCredential().getAccountId().longValue(), alias);
			if(own != null)
			{
				width = own;
			}
		}
		if(width != null)
		{
			attrs.put("WIDTH", width.toString());
		}
	}

	public void renderCell(TransformerContext context) throws Exception
	{
		HashMap attrs = context.getRenderedAttributes();
		Object value = context.getPropertyValue();
		Row row = context.getColumnConfigRow();
		String format = row == null ? null : (String) row.get("DATE_FORMAT");
		if(value != null && format != null && (value instanceof Number || value instanceof Date))
		{
			long millis = value instanceof Number ? ((Number) value).longValue() : ((Date) value).getTime();
			value = millis <= 0 ? "" : new SimpleDateFormat(format).format(new Date(millis));
		}
		attrs.put("VALUE", value == null ? "" : escape(value.toString()));
		if(actionDataObj != null && actionDataObj.containsTable("WebMenuItem"))
		{
			constructActionLink(context);
		}
		processRendererProps(context);
	}

	/** Puts the LINK (and TARGET) of the column's menu item for the current row. */
	public void constructActionLink(TransformerContext context) throws Exception
	{
		HashMap attrs = context.getRenderedAttributes();
		StringBuilder link = new StringBuilder((String) actionDataObj.getFirstValue("WebMenuItem", "ACTIONLINK"));
		char sep = link.indexOf("?") < 0 ? '?' : '&';
		if(actionDataObj.containsTable("WebMenuParamDetails"))
		{
			for(Iterator it = actionDataObj.getRows("WebMenuParamDetails"); it.hasNext();)
			{
				Row param = (Row) it.next();
				Object value = context.getAssociatedPropertyValue((String) param.get("PROPERTYNAME"));
				link.append(sep).append(param.get("PARAMNAME")).append('=').append(value == null ? "" : java.net.URLEncoder.encode(value.toString(), "UTF-8"));
				sep = '&';
			}
		}
		Object target = actionDataObj.getFirstValue("WebMenuItem", "TARGET");
		attrs.put("TARGET", target == null ? "_self" : target);
		if(attrs.get("NOLINK") == null)
		{
			attrs.put("LINK", link.toString());
		}
	}

	/** Hook for the renderer settings of the column; nothing by default. */
	public void processRendererProps(TransformerContext context) throws Exception
	{
	}

	static String escape(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
