// Stand-in for the maker's web client framework (no registry serves it): the column tag of a table
// view: its body runs once for each shown column, for the current row inside a row tag, else for
// the header.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class ColumnTag extends BodyTagSupport
{
	private ViewContext viewContext;

	public void setViewContext(ViewContext viewContext)
	{
		this.viewContext = viewContext;
	}

	private TableIterator iterator()
	{
		return ((TableViewModel) viewContext.getViewModel()).getTableIterator();
	}

	@Override
	public int doStartTag()
	{
		TableIterator it = iterator();
		if(findAncestorWithClass(this, RowTag.class) == null)
		{
			it.moveToRow(-1);
		}
		else
		{
			it.moveToRow(it.getCurrentRow());
		}
		return it.nextColumn() ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	@Override
	public int doAfterBody()
	{
		return iterator().nextColumn() ? EVAL_BODY_AGAIN : SKIP_BODY;
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
