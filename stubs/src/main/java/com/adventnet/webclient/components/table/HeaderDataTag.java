// Stand-in for the maker's web client tag library (no registry serves it): the header tag: shows its
// body (page attribute HEADER: the column name) when the columns tag is at the column headerName.
package com.adventnet.webclient.components.table;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class HeaderDataTag extends BodyTagSupport
{
	private String headerName;

	public void setHeaderName(String headerName)
	{
		this.headerName = headerName;
	}

	@Override
	public int doStartTag() throws JspTagException
	{
		TableModelTag table = TableModelTag.of(this);
		if(table.currentColumn < 0)
		{
			return SKIP_BODY;
		}
		String name = table.getTableModel().getColumnName(table.currentColumn);
		if(headerName == null || !headerName.equalsIgnoreCase(name))
		{
			return SKIP_BODY;
		}
		pageContext.setAttribute("HEADER", name);
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
