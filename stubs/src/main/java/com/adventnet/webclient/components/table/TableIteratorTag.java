// Stand-in for the maker's web client tag library (no registry serves it): the columns tag: its body
// runs once for each column of the table model (page attribute COLUMN_INDEX); header and cell tags
// in it show their body for their own column only.
package com.adventnet.webclient.components.table;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TableIteratorTag extends BodyTagSupport
{
	private TableModelTag table;

	private int move(int column)
	{
		if(column >= table.getTableModel().getColumnCount())
		{
			table.currentColumn = -1;
			return SKIP_BODY;
		}
		table.currentColumn = column;
		pageContext.setAttribute("COLUMN_INDEX", Integer.valueOf(column));
		return column == 0 ? EVAL_BODY_INCLUDE : EVAL_BODY_AGAIN;
	}

	@Override
	public int doStartTag() throws JspTagException
	{
		table = TableModelTag.of(this);
		return move(0);
	}

	@Override
	public int doAfterBody()
	{
		return move(table.currentColumn + 1);
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
