// Stand-in for the maker's web client framework (no registry serves it): the showView tag: shows a
// view inside a page, with viewParams ("A=1&B=2") as extra request parameters, the same way the
// view servlet shows a view by URL.
package com.adventnet.client.view.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ShowViewTag extends BodyTagSupport
{
	private String viewName;
	private String viewParams;
	private String viewUniqueId;

	public void setViewName(String viewName)
	{
		this.viewName = viewName;
	}

	public void setViewParams(String viewParams)
	{
		this.viewParams = viewParams;
	}

	public void setViewUniqueId(String viewUniqueId)
	{
		this.viewUniqueId = viewUniqueId;
	}

	@Override
	public int doStartTag()
	{
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException
	{
		try
		{
			HttpServletRequest request = ViewServlet.withParameters((HttpServletRequest) pageContext.getRequest(), viewParams);
			String uniqueId = viewUniqueId != null ? viewUniqueId : viewName;
			ViewContext ctx = ViewContext.getViewContext(viewName, uniqueId, request);
			ctx.setRequest(request);
			String url = ViewServlet.runController(ctx, request, (HttpServletResponse) pageContext.getResponse(), false);
			if(url != null)
			{
				Object previous = pageContext.getRequest().getAttribute("VIEW_CTX");
				pageContext.getRequest().setAttribute("VIEW_CTX", ctx);
				try
				{
					pageContext.include(viewParams == null || viewParams.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + viewParams, false);
				}
				finally
				{
					pageContext.getRequest().setAttribute("VIEW_CTX", previous);
				}
			}
		}
		catch(Exception e)
		{
			throw new JspException("Could not show the view " + viewName, e);
		}
		return EVAL_PAGE;
	}

	@Override
	public void release()
	{
		viewName = null;
		viewParams = null;
		viewUniqueId = null;
		super.release();
	}
}
