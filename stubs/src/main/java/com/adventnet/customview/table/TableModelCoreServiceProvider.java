// Stand-in for the maker's custom view framework (no registry serves it): the service provider that
// fetches a table custom view: it resolves a named custom view to its stored query
// (CustomViewConfiguration.QUERYID, QueryUtil.getSelectQuery), puts in the template values, and
// returns a CVTableModelImpl of the query's page.
package com.adventnet.customview.table;

import com.adventnet.customview.CVUtil;
import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewManagerContext;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.service.SQTemplateValuesServiceConfiguration;
import com.adventnet.customview.service.ServiceProvider;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;

import java.util.Map;

/**
 * Answers a table view request with a table model over a select query. It uses the request's own
 * query, or else loads the query stored for the named view and stores it back on the request. When
 * template values are configured and the query has criteria, it fills "${NAME}" tokens in a clone
 * first. The linking, context and cleanup calls do nothing here.
 */
public class TableModelCoreServiceProvider implements ServiceProvider
{
	@Override
	public String getServiceName()
	{
		return "TABLE_MODEL_CORE";
	}

	@Override
	public void setNextServiceProvider(ServiceProvider next)
	{
	}

	@Override
	public void setCustomViewManagerContext(CustomViewManagerContext context)
	{
	}

	@Override
	public ViewData process(CustomViewRequest request) throws CustomViewException
	{
		try
		{
			SelectQuery query = request.getSelectQuery();
			if(query == null)
			{
				DataObject cv = CVUtil.getDOForCVName(request.getCVName());
				if(!cv.containsTable("CustomViewConfiguration"))
				{
					throw new CustomViewException("No custom view named " + request.getCVName());
				}
				query = QueryUtil.getSelectQuery(((Number) cv.getFirstValue("CustomViewConfiguration", "QUERYID")).longValue());
				if(query == null)
				{
					throw new CustomViewException("No stored query for the custom view " + request.getCVName());
				}
				request.setSelectQuery(query);
			}
			SQTemplateValuesServiceConfiguration templates = (SQTemplateValuesServiceConfiguration) request.getServiceConfiguration(SQTemplateValuesServiceConfiguration.SERVICE_NAME);
			if(templates != null && query.getCriteria() != null)
			{
				query = (SelectQuery) query.clone();
				query.setCriteria(fill(query.getCriteria(), templates.getTemplateValues()));
			}
			return new ViewData(new CVTableModelImpl(query));
		}
		catch(CustomViewException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new CustomViewException("Could not fetch " + request, e);
		}
	}

	/** The criteria with "${NAME}" in its values replaced by the template values. */
	static Criteria fill(Criteria criteria, Map values)
	{
		Criteria result;
		if(criteria.getLeftCriteria() != null)
		{
			Criteria left = fill(criteria.getLeftCriteria(), values);
			Criteria right = fill(criteria.getRightCriteria(), values);
			result = criteria.getOperator() != null && criteria.getOperator().trim().equalsIgnoreCase("OR") ? left.or(right) : left.and(right);
		}
		else
		{
			result = new Criteria(criteria.getColumn(), fill(criteria.getValue(), values), criteria.getComparator(), criteria.isCaseSensitive());
		}
		return criteria.isNegate() ? result.negate() : result;
	}

	private static Object fill(Object value, Map values)
	{
		if(value instanceof Object[])
		{
			Object[] in = (Object[]) value;
			Object[] out = in.clone();
			for(int i = 0; i < in.length; i++)
			{
				out[i] = fill(in[i], values);
			}
			return out;
		}
		if(!(value instanceof String) || ((String) value).indexOf("${") < 0)
		{
			return value;
		}
		String text = (String) value;
		for(Object o : values.entrySet())
		{
			Map.Entry entry = (Map.Entry) o;
			String token = "${" + entry.getKey() + "}";
			if(text.equals(token))
			{
				return entry.getValue();
			}
			text = text.replace(token, String.valueOf(entry.getValue()));
		}
		return text;
	}

	@Override
	public void cleanup()
	{
	}
}
