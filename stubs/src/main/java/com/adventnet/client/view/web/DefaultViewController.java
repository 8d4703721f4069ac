// Stand-in for the maker's web client framework (no registry serves it): DefaultViewController, the
// controller of a view (WebViewConfig.VIEWCONTROLLER). The view servlet and the showView tag call
// processEvent for a form posted to the view, then updateViewModel, then show the view's page.
package com.adventnet.client.view.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class DefaultViewController
{
	/** Builds the model of the view (ViewContext.setViewModel). */
	public void updateViewModel(ViewContext viewCtx) throws Exception
	{
	}

	/** Handles a form posted to the view; a forward returned is followed instead of showing the view. */
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		return null;
	}

	/** The view's title: ViewConfiguration.TITLE. */
	public String getTitle(ViewContext viewCtx)
	{
		try
		{
			return (String) viewCtx.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "TITLE");
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
