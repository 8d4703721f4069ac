// Stand-in for the maker's web client tag library (no registry serves it): the cell tag: shows its
// body (page attribute VALUE: the current row's value) when the columns tag is at columnName.
package com.adventnet.webclient.components.table;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CellDataTag extends BodyTagSupport
{
	private String columnName;

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	@Override
	public int doStartTag() throws JspTagException
	{
		TableModelTag table = TableModelTag.of(this);
		if(table.currentColumn < 0 || table.currentRow < 0)
		{
			return SKIP_BODY;
		}
		if(columnName == null || !columnName.equalsIgnoreCase(table.getTableModel().getColumnName(table.currentColumn)))
		{
			return SKIP_BODY;
		}
		Object value = table.getTableModel().getValueAt(table.currentRow, table.currentColumn);
		if(value == null)
		{
			pageContext.removeAttribute("VALUE", javax.servlet.jsp.PageContext.PAGE_SCOPE);
		}
		else
		{
			pageContext.setAttribute("VALUE", value);
		}
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
