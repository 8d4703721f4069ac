// Stand-in for the maker's web client tag library (no registry serves it): the table tag: the table
// model named by dataSource (any scope), with page attributes RECORDS_COUNT, START_INDEX, END_INDEX
// (Long), COLUMN_COUNT and ROW_COUNT (Integer) for its body; the columns, rows, header and cell
// tags inside walk that model.
package com.adventnet.webclient.components.table;

import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.webclient.components.BaseTagSupport;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.swing.table.TableModel;

public class TableModelTag extends BaseTagSupport
{
	private TableModel model;
	int currentRow = -1;
	int currentColumn = -1;

	@Override
	public int doStartTag() throws JspTagException
	{
		super.doStartTag();
		Object dataModel = getDataModel();
		if(!(dataModel instanceof TableModel))
		{
			model = null;
			return SKIP_BODY;
		}
		model = (TableModel) dataModel;
		currentRow = -1;
		currentColumn = -1;
		long start = model.getRowCount() == 0 ? 0 : 1;
		long end = model.getRowCount();
		long total = model.getRowCount();
		if(model instanceof TableNavigatorModel)
		{
			TableNavigatorModel nm = (TableNavigatorModel) model;
			start = nm.getStartIndex();
			end = nm.getEndIndex();
			total = nm.getTotalRecordsCount();
		}
		pageContext.setAttribute("RECORDS_COUNT", Long.valueOf(total));
		pageContext.setAttribute("START_INDEX", Long.valueOf(start));
		pageContext.setAttribute("END_INDEX", Long.valueOf(end));
		pageContext.setAttribute("COLUMN_COUNT", Integer.valueOf(model.getColumnCount()));
		pageContext.setAttribute("ROW_COUNT", Integer.valueOf(model.getRowCount()));
		pageContext.setAttribute("USER_VAR", dataSource);
		pageContext.setAttribute("ORIGINAL_VAR", dataSource);
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}

	TableModel getTableModel()
	{
		return model;
	}

	/** The table tag a tag is inside of. */
	static TableModelTag of(Tag tag) throws JspTagException
	{
		TableModelTag enclosing = (TableModelTag) findAncestorWithClass(tag, TableModelTag.class);
		if(enclosing == null || enclosing.model == null)
		{
			throw new JspTagException("The tag must be inside a table tag with a table model");
		}
		return enclosing;
	}
}
