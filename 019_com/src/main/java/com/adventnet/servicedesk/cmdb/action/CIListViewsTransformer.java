package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;

import java.util.logging.Logger;

/**
 * Column transformer of the CMDB's lists of configuration items: a CI's name (CINAME) links to the
 * CI's details (ViewCIDetails.do, its CIID; the link ends with '&' for parameters added to it).
 */
public class CIListViewsTransformer extends DefaultTransformer {
	private static Logger logger = Logger.getLogger(CIListViewsTransformer.class.getName());

	/** The view being rendered. */
	protected String viewName;

	public void initCellRendering(TransformerContext context) throws Exception {
		super.initCellRendering(context);
		viewName = context.getViewContext().getModel().getViewName();
	}

	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		String propName = tableContext.getPropertyName();
		if (propName == null) {
			propName = (String) ((DataObject) tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		Object ciId = tableContext.getAssociatedPropertyValue("CIID");
		if ("CINAME".equals(propName) && ciId != null) {
			tableContext.getRenderedAttributes().put("LINK", "/ViewCIDetails.do?ciId=" + ciId + "&");
		}
	}
}
