package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.MissingResourceException;

/**
 * The request list's cells (the views ServiceDeskUtil.departmentDefaultListViews writes for a
 * department): a header shows the text of its display name's key; an empty value shows its column's DEFAULT_TEXT ("-", "Unassigned"); the reply column
 * (NOTIFICATIONSTATUS) shows the icon of the last reply, the technician's or the requester's, and no
 * link when there is none.
 */
public class WorkOrderColumnTransformer extends SDDefaultTransformer {

	public void renderHeader(TransformerContext tableContext) throws Exception {
		super.renderHeader(tableContext);
		HashMap headerProperties = tableContext.getRenderedAttributes();
		String dispName = tableContext.getDisplayName();
		if (dispName != null && dispName.equals(headerProperties.get("VALUE"))) {
			try {
				headerProperties.put("VALUE", new SDResourceBundle(tableContext.getViewContext().getRequest()).getString(dispName));
			} catch (MissingResourceException e) {
				// a display name that is no key is shown as it is
			}
		}
	}

	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		HashMap columnProperties = tableContext.getRenderedAttributes();
		Row columnConfig = tableContext.getColumnConfigRow();
		if ("NOTIFICATIONSTATUS".equals(tableContext.getPropertyName())) {
			Object hasReply = tableContext.getAssociatedPropertyValue("NOTIFICATIONSTATUS");
			if ("TECH_REPLY".equals(hasReply)) {
				columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='replyicon'>");
			} else if ("REQ_REPLY".equals(hasReply)) {
				columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='reqreplyicon'>");
			} else {
				columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='noreplyicon'>");
				columnProperties.put("NOLINK", "true");
				columnProperties.remove("LINK");
			}
		} else if ("".equals(columnProperties.get("VALUE")) && columnConfig != null && columnConfig.get("DEFAULT_TEXT") != null) {
			columnProperties.put("VALUE", columnConfig.get("DEFAULT_TEXT"));
		}
	}
}
