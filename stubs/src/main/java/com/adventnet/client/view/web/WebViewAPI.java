// Stand-in for the maker's web client framework (no registry serves it): WebViewAPI, the view the
// request's URL asked for (the root of the views shown on the page).
package com.adventnet.client.view.web;

import javax.servlet.http.HttpServletRequest;

public class WebViewAPI
{
	public static String getRootView(HttpServletRequest request, ViewContext viewCtx)
	{
		Object root = request.getAttribute(ViewServlet.ROOT_VIEW);
		return root != null ? root.toString() : viewCtx.getUniqueId();
	}
}
