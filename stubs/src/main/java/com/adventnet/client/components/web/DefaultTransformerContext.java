// Stand-in for the maker's web client framework (no registry serves it): DefaultTransformerContext,
// the state behind a TransformerContext; the table context moves it from column to column and row
// to row.
package com.adventnet.client.components.web;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public abstract class DefaultTransformerContext implements TransformerContext
{
	protected ViewContext viewContext;
	protected HttpServletRequest request;
	protected String displayName;
	protected HashMap renderedAttributes = new HashMap();
	protected HashMap rendererConfigProps = new HashMap();

	protected DefaultTransformerContext(ViewContext viewContext)
	{
		this.viewContext = viewContext;
	}

	@Override
	public ViewContext getViewContext()
	{
		return viewContext;
	}

	@Override
	public HttpServletRequest getRequest()
	{
		return request != null ? request : viewContext.getRequest();
	}

	public void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	@Override
	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	@Override
	public HashMap getRenderedAttributes()
	{
		return renderedAttributes;
	}

	@Override
	public HashMap getRendererConfigProps()
	{
		return rendererConfigProps;
	}

	@Override
	public abstract DataObject getColumnConfiguration();

	@Override
	public abstract Row getColumnConfigRow();
}
