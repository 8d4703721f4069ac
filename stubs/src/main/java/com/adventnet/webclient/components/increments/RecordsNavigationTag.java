// Stand-in for the maker's web client tag library (no registry serves it): the records navigation
// tag: gives its body the page attributes of a "records x-y of n" navigator: TOTAL_RECORDS,
// FROM_INDEX, TO_INDEX (String), OPTIONS_LIST (the list named optionsList, else page sizes; in the
// request, where the navigator's fragment reads it: ${requestScope.OPTIONS_LIST}),
// IS_FIRST, IS_LAST (Boolean) and FORWARD_TO.
package com.adventnet.webclient.components.increments;

import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class RecordsNavigationTag extends BodyTagSupport
{
	private static final List<String> PAGE_SIZES = Arrays.asList("10", "25", "50", "75", "100");

	private Long totalRecords;
	private Long fromIndex;
	private Long toIndex;
	private String optionsList;
	private String forwardTo;

	public void setTotalRecords(Long totalRecords)
	{
		this.totalRecords = totalRecords;
	}

	public void setFromIndex(Long fromIndex)
	{
		this.fromIndex = fromIndex;
	}

	public void setToIndex(Long toIndex)
	{
		this.toIndex = toIndex;
	}

	public void setOptionsList(String optionsList)
	{
		this.optionsList = optionsList;
	}

	public void setForwardTo(String forwardTo)
	{
		this.forwardTo = forwardTo;
	}

	@Override
	public int doStartTag()
	{
		long total = totalRecords == null ? 0 : totalRecords.longValue();
		long from = fromIndex == null ? 0 : fromIndex.longValue();
		long to = toIndex == null ? 0 : toIndex.longValue();
		pageContext.setAttribute("TOTAL_RECORDS", String.valueOf(total));
		pageContext.setAttribute("FROM_INDEX", String.valueOf(from));
		pageContext.setAttribute("TO_INDEX", String.valueOf(to));
		Object options = optionsList == null ? null : pageContext.findAttribute(optionsList);
		pageContext.setAttribute("OPTIONS_LIST", options instanceof List ? options : PAGE_SIZES, PageContext.REQUEST_SCOPE);
		pageContext.setAttribute("IS_FIRST", Boolean.valueOf(from <= 1));
		pageContext.setAttribute("IS_LAST", Boolean.valueOf(to >= total));
		if(forwardTo != null)
		{
			pageContext.setAttribute("FORWARD_TO", forwardTo);
		}
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
