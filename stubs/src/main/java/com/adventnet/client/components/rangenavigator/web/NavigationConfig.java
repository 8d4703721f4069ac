// Stand-in for the maker's web client framework (no registry serves it): NavigationConfig, the
// paging of a table view: the records shown (1-based from/to), the total, the page length and the
// page numbers and first records of the pages to link to.
package com.adventnet.client.components.rangenavigator.web;

import com.adventnet.client.view.web.ViewContext;

import java.util.Arrays;
import java.util.List;

public class NavigationConfig
{
	private static final List<Integer> RANGES = Arrays.asList(10, 25, 50, 75, 100);
	private static final int LINKS = 10;

	private final String id;
	private final long fromIndex;
	private final long toIndex;
	private final long totalRecords;
	private final long pageLength;

	public NavigationConfig(String id, long fromIndex, long toIndex, long totalRecords, long pageLength)
	{
		this.id = id;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.totalRecords = totalRecords;
		this.pageLength = Math.max(1, pageLength);
	}

	/** "true" when the view is shown without counting its records (state NOCOUNT). */
	public static String getNocount(ViewContext viewCtx)
	{
		return "true".equals(viewCtx.getStateParameter("NOCOUNT")) ? "true" : "false";
	}

	public String getId()
	{
		return id;
	}

	public String getNavigationType()
	{
		return "DEFAULT";
	}

	public String getOrientation()
	{
		return "HORIZONTAL";
	}

	public long getFromIndex()
	{
		return fromIndex;
	}

	public long getToIndex()
	{
		return toIndex;
	}

	public long getTotalRecords()
	{
		return totalRecords;
	}

	public int getPageLength()
	{
		return (int) pageLength;
	}

	/** The number of records on this page. */
	public long getActualPageLength()
	{
		return fromIndex <= 0 ? 0 : toIndex - fromIndex + 1;
	}

	public int getPageNumber()
	{
		return fromIndex <= 0 ? 0 : (int) ((fromIndex - 1) / pageLength) + 1;
	}

	public int getTotalPages()
	{
		return (int) ((totalRecords + pageLength - 1) / pageLength);
	}

	public long getFirstPageIndex()
	{
		return 1;
	}

	public long getLastPageIndex()
	{
		return Math.max(1, (long) (getTotalPages() - 1) * pageLength + 1);
	}

	public long getNextPageIndex()
	{
		return Math.min(fromIndex + pageLength, getLastPageIndex());
	}

	public long getPreviousPageIndex()
	{
		return Math.max(1, fromIndex - pageLength);
	}

	/** The first page number to link to: a window of pages around this one. */
	public int getStartLinkIndex()
	{
		int start = Math.max(1, getPageNumber() - LINKS / 2);
		return Math.max(1, Math.min(start, getTotalPages() - LINKS + 1));
	}

	public int getEndLinkIndex()
	{
		return Math.min(getTotalPages(), getStartLinkIndex() + LINKS - 1);
	}

	/** The page lengths the user can choose from. */
	public List getRangeList()
	{
		return RANGES;
	}
}
