// Stand-in for the maker's web client framework (no registry serves it): ViewContext, one view on
// one request: the request, the view's configuration (getModel), the model its controller built
// (getViewModel), its state parameters (kept in the HTTP session under the view's unique id and
// set from request parameters _FI, _PL, _SB, _SO, SEARCH_COLUMN, SEARCH_VALUE or "<uniqueId>/<name>")
// and its transient state (this request only).
package com.adventnet.client.view.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ViewContext
{
	/** Render type of a view shown as HTML; other types export all rows. */
	public static final int RENDER_HTML = 4;

	private static final String[] STATE_PARAMS = {"_FI", "_PL", "_SB", "_SO", "_PN", "SEARCH_COLUMN", "SEARCH_VALUE"};

	private final Object referenceId;
	private final String uniqueId;
	private HttpServletRequest request;
	private final WebViewModel model;
	private final Map<String, Object> state;
	private final Map<String, Object> urlState = new HashMap<String, Object>();
	private final Map<String, Object> transientState = new HashMap<String, Object>();
	private Object viewModel;
	private int renderType = RENDER_HTML;

	private ViewContext(Object referenceId, String uniqueId, HttpServletRequest request, WebViewModel model, Map<String, Object> state)
	{
		this.referenceId = referenceId;
		this.uniqueId = uniqueId;
		this.request = request;
		this.model = model;
		this.state = state;
	}

	/**
	 * The context of the view (referenceId: the view's name) for this request, made on first use.
	 * Throws when no view has the name.
	 */
	public static ViewContext getViewContext(Object referenceId, String uniqueId, HttpServletRequest request)
	{
		String key = ViewContext.class.getName() + "/" + uniqueId;
		ViewContext ctx = (ViewContext) request.getAttribute(key);
		if(ctx != null && ctx.referenceId.equals(referenceId))
		{
			ctx.request = request;
			return ctx;
		}
		WebViewModel model;
		try
		{
			model = WebViewModel.getInstance(String.valueOf(referenceId));
		}
		catch(Exception e)
		{
			throw new IllegalStateException("Could not read the view " + referenceId, e);
		}
		if(model == null)
		{
			throw new IllegalArgumentException("No view named " + referenceId);
		}
		Map<String, Object> state = new HashMap<String, Object>();
		HttpSession session = request.getSession(false);
		if(session != null)
		{
			Map<String, Object> saved = (Map<String, Object>) session.getAttribute(key);
			if(saved != null)
			{
				state.putAll(saved);
			}
		}
		for(String param : STATE_PARAMS)
		{
			String value = request.getParameter(uniqueId + "/" + param);
			if(value == null && uniqueId.equals(request.getAttribute(ViewServlet.ROOT_VIEW)))
			{
				value = request.getParameter(param);
			}
			if(value != null)
			{
				state.put(param, value);
			}
		}
		ctx = new ViewContext(referenceId, uniqueId, request, model, state);
		String rt = request.getParameter("_RT");
		if(rt != null && rt.matches("\\d+"))
		{
			ctx.renderType = Integer.parseInt(rt);
		}
		request.setAttribute(key, ctx);
		ctx.saveState();
		return ctx;
	}

	private void saveState()
	{
		HttpSession session = request.getSession(true);
		session.setAttribute(ViewContext.class.getName() + "/" + uniqueId, new HashMap<String, Object>(state));
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	public WebViewModel getModel()
	{
		return model;
	}

	/** The name of the view shown. */
	public String getReferenceId()
	{
		return String.valueOf(referenceId);
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	public Object getViewModel()
	{
		return viewModel;
	}

	public void setViewModel(Object viewModel)
	{
		this.viewModel = viewModel;
	}

	public int getRenderType()
	{
		return renderType;
	}

	/** Data cached for this view between requests; none is kept, so always null. */
	public Object getCachedData()
	{
		return null;
	}

	public Object getStateParameter(String name)
	{
		return state.get(name);
	}

	public void setStateParameter(String name, Object value)
	{
		if(value == null)
		{
			state.remove(name);
		}
		else
		{
			state.put(name, value);
		}
		saveState();
	}

	public void updateStateParameter(String name, Object value)
	{
		setStateParameter(name, value);
	}

	/** A state parameter that also belongs in the URLs of the view. */
	public void setURLStateParameter(String name, Object value)
	{
		urlState.put(name, value);
		setStateParameter(name, value);
	}

	public Object getTransientState(String name)
	{
		return transientState.get(name);
	}

	public void setTransientState(String name, Object value)
	{
		transientState.put(name, value);
	}

	@Override
	public String toString()
	{
		return "ViewContext[" + referenceId + "/" + uniqueId + ", state=" + state + "]";
	}
}
