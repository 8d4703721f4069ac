// Stand-in for the maker's web client tag library (no registry serves it): the rows tag: its body
// runs once for each row of the table model (page attribute ROW_INDEX).
package com.adventnet.webclient.components.table;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class RowTag extends BodyTagSupport
{
	private String originalValuesRequired;
	private TableModelTag table;

	public void setOriginalValuesRequired(String originalValuesRequired)
	{
		this.originalValuesRequired = originalValuesRequired;
	}

	private int move(int row)
	{
		table.currentRow = row;
		table.currentColumn = -1;
		if(row >= table.getTableModel().getRowCount())
		{
			table.currentRow = -1;
			return SKIP_BODY;
		}
		pageContext.setAttribute("ROW_INDEX", Integer.valueOf(row));
		return row == 0 ? EVAL_BODY_INCLUDE : EVAL_BODY_AGAIN;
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
		return move(table.currentRow + 1);
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
