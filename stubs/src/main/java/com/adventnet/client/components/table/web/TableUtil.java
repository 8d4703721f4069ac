// Stand-in for the maker's web client framework (no registry serves it): TableUtil, writes the
// header row of a table view: the row-selection cell, each column's header cell (sort link,
// search box) and, at the end, the search row and the table's action buttons (page attribute
// ACTABLE_MENUITEMS).
package com.adventnet.client.components.table.web;

import java.util.HashMap;

import javax.servlet.jsp.PageContext;

public class TableUtil
{
	public static void createRowSelection(TableTransformerContext context, StringBuffer mainRow, StringBuffer searchCells)
	{
		String uniqueId = context.getViewContext().getUniqueId();
		String selection = (String) ((TableViewModel) context.getViewContext().getViewModel()).getTableViewConfigRow().get("ENABLEROWSELECTION");
		mainRow.append("<TH class='tableHeader' width='1%'>");
		if(!"SINGLE".equalsIgnoreCase(selection))
		{
			mainRow.append("<input type='checkbox' name='").append(uniqueId).append("_SELECTALL' onClick=\"selectAllRows('").append(uniqueId).append("', this.checked)\">");
		}
		mainRow.append("</TH>");
		searchCells.append("<TH>&nbsp;</TH>");
	}

	public static void createHeaderContent(TableTransformerContext context, StringBuffer mainRow, StringBuffer searchCells, PageContext pageContext, String uniqueId, String referenceId, boolean isLastColumn)
	{
		HashMap props = context.getRenderedAttributes();
		String name = context.getPropertyName();
		if(name == null)
		{
			name = (String) context.getColumnConfigRow().get("COLUMNALIAS");
		}
		String css = name != null && name.equals(((TableViewModel) context.getViewContext().getViewModel()).getSortedColumn()) ? "sortedTableHeader" : "tableHeader";
		if(context.getHeaderCssClass() != null)
		{
			css = context.getHeaderCssClass() + " " + css;
		}
		Object width = props.get("WIDTH");
		String style = width == null ? "" : " style='width: " + width + ";'";
		mainRow.append("<TH id='").append(uniqueId).append('_').append(name).append("' class='").append(css).append("'><div").append(style).append('>');
		Object value = props.get("VALUE");
		if(context.isSortEnabled())
		{
			mainRow.append("<a href=\"javascript:sortData('").append(referenceId).append("', '").append(name).append("')\">").append(value).append("</a>");
			mainRow.append("&nbsp;<input type='button' class='").append(context.getSortButtonClass()).append("' onClick=\"return sortData('").append(referenceId).append("', '").append(name).append("')\">");
		}
		else
		{
			mainRow.append(value == null ? "&nbsp;" : value);
		}
		mainRow.append("</div></TH>");
		searchCells.append("<TH class='").append(css).append("'>");
		if(context.isSearchEnabled())
		{
			pageContext.setAttribute("isSearchPresent", Boolean.TRUE);
			String search = context.getSearchValue();
			if(search != null && search.trim().length() > 0)
			{
				pageContext.setAttribute("isSearchValPresent", Boolean.TRUE);
			}
			searchCells.append("<input type='text' class='tableSpotSearch' name='").append(name).append("' id='").append(name).append("' value='").append(search == null ? "" : DefaultTransformer.escape(search)).append("'/>");
		}
		else
		{
			searchCells.append("&nbsp;");
		}
		searchCells.append("</TH>");
	}

	public static void endHeaderContent(StringBuffer mainRow, StringBuffer searchCells, StringBuffer searchRow, PageContext pageContext, String uniqueId, String referenceId)
	{
		boolean search = Boolean.TRUE.equals(pageContext.getAttribute("isSearchPresent"));
		boolean searched = Boolean.TRUE.equals(pageContext.getAttribute("isSearchValPresent"));
		StringBuilder buttons = new StringBuilder("<div class='hide' id='ACT_BTN_").append(uniqueId).append("'>");
		if(search)
		{
			searchRow.append("<TR id='").append(referenceId).append("_SearchRow' class='searchRow").append(searched ? "" : " hide").append("'>").append(searchCells).append("</TR>");
			buttons.append("<input type='submit' name='searchSubmit' class='tableSearchGoButton' value=' '>");
			buttons.append("<input id='").append(referenceId).append("_OS' type='button' class='").append(searched ? "hide" : "tableSearchButton").append("' onClick=\"return openSearch('").append(referenceId).append("_SearchRow', this.form, '").append(referenceId).append("')\">");
			buttons.append("<input id='").append(referenceId).append("_CS' type='button' class='").append(searched ? "tableSearchCloseButton" : "hide").append("' onClick=\"return closeSearch('").append(referenceId).append("_SearchRow', this.form, '").append(referenceId).append("')\">");
		}
		buttons.append("</div>");
		mainRow.append("</TR>");
		pageContext.setAttribute("ACTABLE_MENUITEMS", buttons.toString());
	}
}
