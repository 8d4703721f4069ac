// Stand-in for the maker's custom view framework (no registry serves it): the values put into a
// custom view's stored query: a criteria value "${NAME}" becomes the value given for NAME.
package com.adventnet.customview.service;

import java.util.HashMap;
import java.util.Map;

public class SQTemplateValuesServiceConfiguration implements ServiceConfiguration
{
	public static final String SERVICE_NAME = "SQ_TEMPLATE_VALUES";

	private final Map values;

	public SQTemplateValuesServiceConfiguration(Map values)
	{
		this.values = values == null ? new HashMap() : new HashMap(values);
	}

	public Map getTemplateValues()
	{
		return values;
	}

	@Override
	public String getServiceName()
	{
		return SERVICE_NAME;
	}
}
