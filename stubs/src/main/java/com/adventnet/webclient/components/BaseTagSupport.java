// Stand-in for the maker's web client tag library (no registry serves it): BaseTagSupport, the base
// of the data tags: the model named by dataSource (found in page, request, session or application
// scope), a value retriever over the page and the framework utility.
package com.adventnet.webclient.components;

import com.adventnet.webclient.util.FrameWorkUtil;
import com.adventnet.webclient.util.ValueRetriever;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BaseTagSupport extends BodyTagSupport
{
	protected String dataSource;
	protected ValueRetriever retrieve;
	protected FrameWorkUtil util;

	public void setDataSource(String dataSource)
	{
		this.dataSource = dataSource;
	}

	public Object getDataModel()
	{
		return dataSource == null ? null : pageContext.findAttribute(dataSource);
	}

	@Override
	public int doStartTag() throws JspTagException
	{
		util = FrameWorkUtil.getInstance();
		retrieve = new ValueRetriever(pageContext);
		return EVAL_BODY_BUFFERED;
	}
}
