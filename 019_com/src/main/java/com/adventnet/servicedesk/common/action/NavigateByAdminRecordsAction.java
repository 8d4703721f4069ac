package com.adventnet.servicedesk.common.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The records navigator under the lists (admin/NavigateByAdminRecords.jspf, posted to
 * NavigateByAdminRecords.do): from the range shown (fromIndex, toIndex, of totalRecords), the
 * button pressed (first, previous, next, last) or the page size chosen (currentOption, with
 * OnSelect "true"), the range to show next, handed as FROM_INDEX and TO_INDEX to the list's own
 * action or page (fileName), which shows it.
 */
public class NavigateByAdminRecordsAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		long total = parse(request.getParameter("totalRecords"), 0);
		long from = parse(request.getParameter("fromIndex"), 1);
		long to = parse(request.getParameter("toIndex"), from);
		long pageLength = parse(request.getParameter("currentOption"), to - from + 1);
		if(!"true".equals(request.getParameter("OnSelect")))
		{
			if(pressed(request, "first"))
			{
				from = 1;
			}
			else if(pressed(request, "previous"))
			{
				from = Math.max(1, from - pageLength);
			}
			else if(pressed(request, "next"))
			{
				from = from + pageLength <= total ? from + pageLength : from;
			}
			else if(pressed(request, "last"))
			{
				from = total > 0 ? ((total - 1) / pageLength) * pageLength + 1 : 1;
			}
		}
		to = from + pageLength - 1;
		if(total > 0 && to > total)
		{
			to = total;
		}
		request.setAttribute("FROM_INDEX", String.valueOf(from));
		request.setAttribute("TO_INDEX", String.valueOf(to));
		return new ActionForward(request.getParameter("fileName"));
	}

	// an image button is posted as name.x and name.y
	private static boolean pressed(HttpServletRequest request, String button)
	{
		return request.getParameter(button + ".x") != null || request.getParameter(button) != null;
	}

	private static long parse(String value, long dflt)
	{
		try
		{
			long parsed = value == null ? dflt : Long.parseLong(value.trim());
			return parsed > 0 ? parsed : dflt;
		}
		catch(NumberFormatException e)
		{
			return dflt;
		}
	}
}
