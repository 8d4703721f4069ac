// Stand-in for the maker's web client tag library (no registry serves it): ValueRetriever, finds a
// value by name in a scope of the page ("page", "request" (attribute, then parameter), "session",
// "application", "datamodel": the tag's data model) or, without a scope, in any of them.
package com.adventnet.webclient.util;

import java.util.Map;

import javax.servlet.jsp.PageContext;

public class ValueRetriever
{
	private final PageContext pageContext;
	private Object dataModel;

	public ValueRetriever(PageContext pageContext)
	{
		this.pageContext = pageContext;
	}

	public void setDataModel(Object dataModel)
	{
		this.dataModel = dataModel;
	}

	public Object getValue(String name, String scope)
	{
		if("datamodel".equalsIgnoreCase(scope))
		{
			return dataModel instanceof Map ? ((Map) dataModel).get(name) : null;
		}
		if("page".equalsIgnoreCase(scope))
		{
			return pageContext.getAttribute(name, PageContext.PAGE_SCOPE);
		}
		if("request".equalsIgnoreCase(scope))
		{
			Object value = pageContext.getAttribute(name, PageContext.REQUEST_SCOPE);
			return value != null ? value : pageContext.getRequest().getParameter(name);
		}
		if("session".equalsIgnoreCase(scope))
		{
			return pageContext.getAttribute(name, PageContext.SESSION_SCOPE);
		}
		if("application".equalsIgnoreCase(scope))
		{
			return pageContext.getAttribute(name, PageContext.APPLICATION_SCOPE);
		}
		Object value = pageContext.findAttribute(name);
		return value != null ? value : pageContext.getRequest().getParameter(name);
	}
}
