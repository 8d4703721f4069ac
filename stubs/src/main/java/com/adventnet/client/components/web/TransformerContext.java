// Stand-in for the maker's web client framework (no registry serves it): TransformerContext, what a
// transformer sees while it renders a header or cell of a view: the column's configuration, the
// current row's values and the attributes (VALUE, LINK, ICON ...) it renders into.
package com.adventnet.client.components.web;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public interface TransformerContext
{
	ViewContext getViewContext();

	HttpServletRequest getRequest();

	/** The column's alias when it is a column of the model; null for a column of its own. */
	String getPropertyName();

	Object getPropertyValue();

	int getPropertyIndex(String propertyName);

	Object getAssociatedPropertyValue(String propertyName);

	Object getAssociatedIndexedValue(Object index);

	String getDisplayName();

	/** A DataObject with the column's ACColumnConfiguration row. */
	DataObject getColumnConfiguration();

	Row getColumnConfigRow();

	HashMap getRenderedAttributes();

	HashMap getRendererConfigProps();
}
