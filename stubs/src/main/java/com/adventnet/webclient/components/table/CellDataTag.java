// Stand-in for the maker's web client tag library (no registry serves it): the cell tag: shows its
// body (page attribute VALUE: the current row's value) when the columns tag is at columnName; right
// inside the rows tag (no columns tag), the current row's value of columnName.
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
		if(table.currentRow < 0 || columnName == null)
		{
			return SKIP_BODY;
		}
		int column = table.currentColumn;
		if(column < 0 && findAncestorWithClass(this, TableIteratorTag.class) == null)
		{
			for(int c = 0; c < table.getTableModel().getColumnCount() && column < 0; c++)
			{
				column = columnName.equalsIgnoreCase(table.getTableModel().getColumnName(c)) ? c : -1;
			}
		}
		if(column < 0 || !columnName.equalsIgnoreCase(table.getTableModel().getColumnName(column)))
		{
			return SKIP_BODY;
		}
		Object value = table.getTableModel().getValueAt(table.currentRow, column);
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
