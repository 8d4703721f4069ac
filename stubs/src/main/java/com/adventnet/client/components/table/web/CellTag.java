// Stand-in for the maker's web client framework (no registry serves it): the cell tag of a table
// view: calls the column's transformer (renderHeader for type "Header", else renderCell) so that its
// body finds the rendered attributes in the transformer context.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CellTag extends BodyTagSupport
{
	private ViewContext viewContext;
	private String type;

	public void setViewContext(ViewContext viewContext)
	{
		this.viewContext = viewContext;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	@Override
	public int doStartTag() throws JspException
	{
		TableViewModel vm = (TableViewModel) viewContext.getViewModel();
		TableIterator it = vm.getTableIterator();
		TableViewModel.ViewColumn column = vm.getColumns().get(it.getCurrentColumn());
		TableTransformerContext ctx = vm.getTableTransformerContext();
		ctx.setColumn(column, it.getCurrentRow());
		ctx.setPageContext(pageContext);
		try
		{
			if("Header".equalsIgnoreCase(type) || it.getCurrentRow() < 0)
			{
				column.transformer.renderHeader(ctx);
			}
			else
			{
				column.transformer.renderCell(ctx);
			}
		}
		catch(Exception e)
		{
			throw new JspException("Could not render the column " + column.alias + " of " + viewContext.getUniqueId(), e);
		}
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}

	@Override
	public void release()
	{
		type = null;
		super.release();
	}
}
