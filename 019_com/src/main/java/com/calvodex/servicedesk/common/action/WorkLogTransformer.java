package com.calvodex.servicedesk.common.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

/**
 * The work-log lists' transformer (the MSP's MSPWorkLogTransformer adds its links): a work log's time spent, kept in
 * milliseconds (ChargesTable.TIMESPENT), is shown in hours and minutes, as the request's work-log list shows it.
 */
public class WorkLogTransformer extends SDDefaultTransformer {

	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		Object spent = tableContext.getPropertyValue();
		if ("TIMESPENT".equals(tableContext.getPropertyName()) && spent instanceof Number) {
			long millis = ((Number) spent).longValue();
			tableContext.getRenderedAttributes().put("VALUE", (millis / 3600000) + "h " + (millis / 60000 % 60) + "m");
		}
	}
}
