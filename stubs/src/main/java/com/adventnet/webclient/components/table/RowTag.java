// Stand-in for the maker's web client tag library (no registry serves it): the rows tag: its body
// runs once for each row of the table model (page attributes ROW_INDEX and DATA_PROPERTIES, the
// row's values by column name; a column without a value is not in it).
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
		java.util.Properties values = new java.util.Properties();
		javax.swing.table.TableModel model = table.getTableModel();
		for(int c = 0; c < model.getColumnCount(); c++)
		{
			Object value = model.getValueAt(row, c);
			if(value != null && model.getColumnName(c) != null)
			{
				values.put(model.getColumnName(c), value);
			}
		}
		pageContext.setAttribute("DATA_PROPERTIES", values);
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
