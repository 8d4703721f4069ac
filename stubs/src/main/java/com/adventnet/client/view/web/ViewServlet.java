// Stand-in for the maker's web client framework (no registry serves it): the servlet that shows a
// view by URL: map it on *.cc; "/RequestsView.cc" shows the view named RequestsView. It runs the
// view's controller (WebViewConfig.VIEWCONTROLLER, a TableRetrieverAction for a table view without one; processEvent for a POST, then updateViewModel),
// puts the ViewContext in the request as "VIEW_CTX" and includes the view's page (WebViewConfig.URL).
package com.adventnet.client.view.web;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.themes.web.ThemesAPI;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ViewServlet extends HttpServlet
{
	private static final Logger LOGGER = Logger.getLogger(ViewServlet.class.getName());

	/** Request attribute: the unique id of the view the URL asked for. */
	public static final String ROOT_VIEW = "com.adventnet.client.view.web.ROOT_VIEW";

	/** The page of a table view with no URL configured: the table component's. */
	private static final String TABLE_PAGE = "/components/jsp/table/Table.jsp";

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String path = request.getServletPath();
		if(request.getPathInfo() != null)
		{
			path = path + request.getPathInfo();
		}
		// a page including the view ("ProjectListView.cc"): the included path names it, and the
		// view's page is included there
		boolean included = request.getAttribute("javax.servlet.include.servlet_path") != null;
		if(included)
		{
			path = (String) request.getAttribute("javax.servlet.include.servlet_path");
		}
		String viewName = path.substring(path.lastIndexOf('/') + 1);
		if(viewName.endsWith(".cc"))
		{
			viewName = viewName.substring(0, viewName.length() - 3);
		}
		try
		{
			if(WebViewModel.getInstance(viewName) == null)
			{
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "No view named " + viewName);
				return;
			}
			request.setAttribute(ROOT_VIEW, viewName);
			ViewContext ctx = ViewContext.getViewContext(viewName, viewName, request);
			String url = runController(ctx, request, response, !included && "POST".equals(request.getMethod()));
			if(url != null && included)
			{
				request.setAttribute("VIEW_CTX", ctx);
				request.getRequestDispatcher(url).include(request, response);
			}
			else if(url != null)
			{
				request.setAttribute("VIEW_CTX", ctx);
				request.getRequestDispatcher(url).forward(request, response);
			}
		}
		catch(ServletException e)
		{
			throw e;
		}
		catch(IOException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Could not show the view " + viewName, e);
			throw new ServletException(e);
		}
	}

	/**
	 * Runs the view's controller: processEvent for a posted form (a forward it returns is followed
	 * here, and null is returned), then updateViewModel. Returns the page that shows the view.
	 */
	static String runController(ViewContext ctx, HttpServletRequest pageRequest, HttpServletResponse response, boolean event) throws Exception
	{
		DefaultViewController controller = getController(ctx);
		if(event)
		{
			ActionForward forward = controller.processEvent(ctx, ctx.getRequest(), response, pageRequest.getParameter("EVENT_TYPE"));
			if(forward != null && forward.getPath() != null)
			{
				if(forward.getRedirect())
				{
					response.sendRedirect(forward.getPath().startsWith("/") ? pageRequest.getContextPath() + forward.getPath() : forward.getPath());
				}
				else
				{
					pageRequest.getRequestDispatcher(forward.getPath()).forward(pageRequest, response);
				}
				return null;
			}
		}
		controller.updateViewModel(ctx);
		if(pageRequest.getAttribute("THEME_DIR") == null)
		{
			pageRequest.setAttribute("THEME_DIR", ThemesAPI.getThemeDir(pageRequest));
		}
		String url = (String) ctx.getModel().getViewConfiguration().getFirstValue("WebViewConfig", "URL");
		if(url == null && ctx.getModel().getViewConfiguration().containsTable("ACTableViewConfig"))
		{
			url = TABLE_PAGE;
		}
		return url;
	}

	private static DefaultViewController getController(ViewContext ctx) throws Exception
	{
		String className = (String) ctx.getModel().getViewConfiguration().getFirstValue("WebViewConfig", "VIEWCONTROLLER");
		if(className == null || className.trim().length() == 0)
		{
			return ctx.getModel().getViewConfiguration().containsTable("ACTableViewConfig") ? new TableRetrieverAction() : new DefaultViewController();
		}
		return (DefaultViewController) Class.forName(className.trim(), true, Thread.currentThread().getContextClassLoader()).newInstance();
	}

	/** The request with the parameters of a query string ("a=1&b=2") added. */
	static HttpServletRequest withParameters(HttpServletRequest request, String query) throws IOException
	{
		if(query == null || query.trim().length() == 0)
		{
			return request;
		}
		final Map<String, String[]> params = new HashMap<String, String[]>(request.getParameterMap());
		for(String pair : query.split("&"))
		{
			if(pair.length() == 0)
			{
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, new String[]{value});
		}
		return new HttpServletRequestWrapper(request)
		{
			@Override
			public String getParameter(String name)
			{
				String[] values = params.get(name);
				return values == null || values.length == 0 ? null : values[0];
			}

			@Override
			public String[] getParameterValues(String name)
			{
				return params.get(name);
			}

			@Override
			public Map getParameterMap()
			{
				return Collections.unmodifiableMap(params);
			}

			@Override
			public Enumeration getParameterNames()
			{
				return new Vector<String>(params.keySet()).elements();
			}
		};
	}
}
