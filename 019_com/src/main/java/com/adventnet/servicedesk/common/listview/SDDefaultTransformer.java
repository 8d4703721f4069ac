/*
 * Extends the framework's DefaultTransformer with three hooks. checkIfColumnRendererable hides UDF
 * columns that have no alias row. renderHeader puts ALIASNAME over the header that the parent
 * rendered. renderCell rewrites the parent's VALUE, first for dates and then by trimming. The
 * alias rows are loaded on the first UDF lookup and kept for the life of the transformer instance.
 */
package com.adventnet.servicedesk.common.listview;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The help desk's list view cells: additional-field (UDF) columns show under their alias and only
 * when the field is defined (ColumnAliases of the view's UDF_FIELDS_TABLE); long values are cut
 * for the cell with the whole value kept for the tooltip; a date column's value is shown in the format
 * sdf when a subclass sets one, else in the column's.
 */
public class SDDefaultTransformer extends DefaultTransformer
{
	/**
	 * A value of 150 characters gives a TRIMMED_VALUE of its first 100 characters plus "...", 103
	 * in all.
	 */
	private static final int TRIM_LENGTH = 100;
	/**
	 * Loaded once and kept. A view with no UDF_FIELDS_TABLE gets an empty DataObject, so the query
	 * is not made again.
	 */
	private DataObject aliasDO = null;
	private String udfTableName = null;
	protected SimpleDateFormat sdf = null;

	private DataObject getAliases(TransformerContext context) throws Exception
	{
		if(aliasDO == null)
		{
			Object table = context.getViewContext().getModel().getFeatureValue("UDF_FIELDS_TABLE");
			udfTableName = table == null ? null : table.toString();
			aliasDO = udfTableName == null ? DataAccess.constructDataObject() : DataAccess.get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), udfTableName, QueryConstants.EQUAL));
		}
		return aliasDO;
	}

	private Row getAlias(TransformerContext context) throws Exception
	{
		String propName = context.getPropertyName();
		// Only property names that contain "UDF" are looked up; every other column returns null
		// here.
		if(propName == null || propName.indexOf("UDF") < 0)
		{
			return null;
		}
		DataObject aliases = getAliases(context);
		if(!aliases.containsTable("ColumnAliases"))
		{
			return null;
		}
		return aliases.getRow("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "COLUMNNAME"), propName, QueryConstants.EQUAL, false));
	}

	protected boolean checkIfColumnRendererable(TransformerContext context) throws Exception
	{
		String propName = context.getPropertyName();
		if(propName != null && propName.indexOf("UDF") >= 0)
		{
			// A UDF column shows only when a ColumnAliases row exists for it.
			return getAlias(context) != null;
		}
		return super.checkIfColumnRendererable(context);
	}

	public void renderHeader(TransformerContext context) throws Exception
	{
		super.renderHeader(context);
		Row alias = getAlias(context);
		if(alias != null && alias.get("ALIASNAME") != null)
		{
			context.getRenderedAttributes().put("VALUE", alias.get("ALIASNAME"));
		}
	}

	public void renderCell(TransformerContext context) throws Exception
	{
		super.renderCell(context);
		HashMap attrs = context.getRenderedAttributes();
		Object date = context.getPropertyValue();
		// The date is reformatted only when sdf is set, the column config has a DATE_FORMAT, and
		// the value is a Number or a Date.
		if(sdf != null && context.getColumnConfigRow() != null && context.getColumnConfigRow().get("DATE_FORMAT") != null && (date instanceof Number || date instanceof Date))
		{
			long millis = date instanceof Number ? ((Number) date).longValue() : ((Date) date).getTime();
			// A time of zero or less shows as an empty cell.
			attrs.put("VALUE", millis <= 0 ? "" : sdf.format(new Date(millis)));
		}
		Object value = attrs.get("VALUE");
		// This runs after the date step, so it checks the final VALUE; VALUE itself stays whole,
		// and ACTUAL_VALUE holds the same full text.
		if(value instanceof String && ((String) value).length() > TRIM_LENGTH)
		{
			attrs.put("ACTUAL_VALUE", value);
			attrs.put("TRIMMED_VALUE", ((String) value).substring(0, TRIM_LENGTH) + "...");
		}
	}
}
