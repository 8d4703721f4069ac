// Stand-in for the maker's custom view framework (no registry serves it): CustomViewRequest, a
// request for the data of a select query, or of a custom view named in CustomViewConfiguration,
// with the service configurations (template values, table updates ...) that go with it.
package com.adventnet.customview;

import com.adventnet.customview.service.ServiceConfiguration;
import com.adventnet.ds.query.SelectQuery;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomViewRequest implements Serializable
{
	private static int lastRequestId;

	private SelectQuery selectQuery;
	private final String cvName;
	private final Map<String, ServiceConfiguration> configurations = new HashMap<String, ServiceConfiguration>();
	private final RequestContext requestContext;

	public CustomViewRequest(SelectQuery selectQuery)
	{
		this.selectQuery = selectQuery;
		this.cvName = null;
		this.requestContext = newContext();
	}

	public CustomViewRequest(String cvName)
	{
		this.cvName = cvName;
		this.requestContext = newContext();
	}

	private static synchronized RequestContext newContext()
	{
		return new RequestContext(0, ++lastRequestId);
	}

	/** The query of the request; for a named custom view, null until it is resolved. */
	public SelectQuery getSelectQuery()
	{
		return selectQuery;
	}

	public void setSelectQuery(SelectQuery selectQuery)
	{
		this.selectQuery = selectQuery;
	}

	public String getCVName()
	{
		return cvName;
	}

	public void putServiceConfiguration(ServiceConfiguration configuration)
	{
		configurations.put(configuration.getServiceName(), configuration);
	}

	public ServiceConfiguration getServiceConfiguration(String serviceName)
	{
		return configurations.get(serviceName);
	}

	public RequestContext getRequestContext()
	{
		return requestContext;
	}

	/** A request is always a first request here: nothing of it is kept between calls. */
	public boolean isNew()
	{
		return true;
	}

	@Override
	public String toString()
	{
		return "CustomViewRequest[" + (cvName != null ? cvName : String.valueOf(selectQuery)) + "]";
	}
}
