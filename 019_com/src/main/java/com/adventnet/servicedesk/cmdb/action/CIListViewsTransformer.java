package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;

import java.util.logging.Logger;

/**
 * Column transformer of the CMDB's lists of configuration items: a CI's name (CINAME) links to the
 * CI's details (ViewCIDetails.do, its CIID; the link ends with '&' for parameters added to it); its
 * CIID is the row's check box (checkbox, whose checked CIs the list's Delete posts to CMDBAction.do),
 * under the box that checks them all.
 */
public class CIListViewsTransformer extends DefaultTransformer {
	private static Logger logger = Logger.getLogger(CIListViewsTransformer.class.getName());

	/** The view being rendered. */
	protected String viewName;

	public void initCellRendering(TransformerContext context) throws Exception {
		super.initCellRendering(context);
		viewName = context.getViewContext().getModel().getViewName();
	}

	public void renderHeader(TransformerContext context) throws Exception {
		super.renderHeader(context);
		if ("CIID".equals(context.getPropertyName())) {
			context.getRenderedAttributes().put("VALUE", "<input type='checkbox' name='checkbox23' onClick=\"selectAll(this.form,'checkbox')\">");
		}
	}

	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		String propName = tableContext.getPropertyName();
		if (propName == null) {
			propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		Object ciId = tableContext.getAssociatedPropertyValue("CIID");
		if ("CINAME".equals(propName) && ciId != null) {
			tableContext.getRenderedAttributes().put("LINK", "/ViewCIDetails.do?ciId=" + ciId + "&");
		} else if ("CIID".equals(propName) && ciId != null) {
			tableContext.getRenderedAttributes().put("VALUE", "<input type='checkbox' name='checkbox' onClick=\"unCheckSelectAll(this.form,'checkbox', this)\" value='" + ciId + "'>");
		}
	}
}
