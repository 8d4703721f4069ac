// Stand-in for the maker's web client framework (no registry serves it): the row tag of a table
// view: its body runs once for each row of the page.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class RowTag extends BodyTagSupport
{
	private ViewContext viewContext;
	private boolean javaScriptRow;
	private int row;

	public void setViewContext(ViewContext viewContext)
	{
		this.viewContext = viewContext;
	}

	public void setJavaScriptRow(boolean javaScriptRow)
	{
		this.javaScriptRow = javaScriptRow;
	}

	private TableIterator iterator()
	{
		return ((TableViewModel) viewContext.getViewModel()).getTableIterator();
	}

	@Override
	public int doStartTag()
	{
		row = 0;
		return iterator().moveToRow(row) ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	@Override
	public int doAfterBody()
	{
		row++;
		return iterator().moveToRow(row) ? EVAL_BODY_AGAIN : SKIP_BODY;
	}

	@Override
	public int doEndTag()
	{
		iterator().moveToRow(-1);
		return EVAL_PAGE;
	}
}
