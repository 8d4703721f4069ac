// Stand-in for the maker's web client framework (no registry serves it): the configuration of a
// view (ViewContext.getModel()): its rows of ViewConfiguration, WebViewConfig (URL, VIEWCONTROLLER),
// TemplateViewParams (features), ACTableViewConfig, ACColumnConfiguration and ServiceDeskTableView
// (the key column of the view's rows, by the view's name), read from the
// database once and kept until ClientDataObjectCache.clearCacheForView, plus data compiled for it.
package com.adventnet.client.view.web;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewModel
{
	private static final Map<String, WebViewModel> MODELS = new ConcurrentHashMap<String, WebViewModel>();

	private final String viewName;
	private final DataObject viewConfiguration;
	private final Map<Object, Object> compiledData = new ConcurrentHashMap<Object, Object>();

	private WebViewModel(String viewName, DataObject viewConfiguration)
	{
		this.viewName = viewName;
		this.viewConfiguration = viewConfiguration;
	}

	/** The model of a configured view; null when no ViewConfiguration row has the name. */
	public static WebViewModel getInstance(String viewName) throws Exception
	{
		WebViewModel model = MODELS.get(viewName);
		if(model == null)
		{
			DataObject dobj = load(viewName);
			if(!dobj.containsTable("ViewConfiguration"))
			{
				return null;
			}
			model = new WebViewModel(viewName, dobj);
			MODELS.put(viewName, model);
		}
		return model;
	}

	public static void clear(String viewName)
	{
		MODELS.remove(viewName);
	}

	private static DataObject load(String viewName) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ViewConfiguration"));
		sq.addJoin(new Join("ViewConfiguration", "WebViewConfig", new String[]{"VIEWNAME_NO"}, new String[]{"VIEWNAME"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ViewConfiguration", "TemplateViewParams", new String[]{"VIEWNAME_NO"}, new String[]{"VIEWNAME"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ViewConfiguration", "ACTableViewConfig", new String[]{"VIEWNAME_NO"}, new String[]{"NAME"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ACTableViewConfig", "ACColumnConfiguration", new String[]{"COLUMNCONFIGLIST"}, new String[]{"CONFIGNAME"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ViewConfiguration", "ServiceDeskTableView", new String[]{"VIEWNAME"}, new String[]{"VIEWNAME"}, Join.LEFT_JOIN));
		for(String t : new String[]{"ViewConfiguration", "WebViewConfig", "TemplateViewParams", "ACTableViewConfig", "ACColumnConfiguration", "ServiceDeskTableView"})
		{
			sq.addSelectColumn(Column.getColumn(t, "*"));
		}
		sq.setCriteria(new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), viewName, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	public String getViewName()
	{
		return viewName;
	}

	public DataObject getViewConfiguration()
	{
		return viewConfiguration;
	}

	/** A TemplateViewParams value of the view (PARAMNAME / PARAMVALUE). */
	public String getFeatureValue(String name)
	{
		try
		{
			if(viewConfiguration.containsTable("TemplateViewParams"))
			{
				for(Iterator it = viewConfiguration.getRows("TemplateViewParams"); it.hasNext();)
				{
					Row row = (Row) it.next();
					if(name.equals(row.get("PARAMNAME")))
					{
						return (String) row.get("PARAMVALUE");
					}
				}
			}
			return null;
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void addCompiledData(Object key, Object value)
	{
		if(value == null)
		{
			compiledData.remove(key);
		}
		else
		{
			compiledData.put(key, value);
		}
	}

	public Object getCompiledData(Object key)
	{
		return compiledData.get(key);
	}
}
