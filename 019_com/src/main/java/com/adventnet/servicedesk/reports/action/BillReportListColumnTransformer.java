/*
 * List column transformer that replaces the rendered cell value with a link. The link calls
 * regenerateBill with the row's bill and contract ids and uses a localized label as its text.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.ResourcesUtil;

public class BillReportListColumnTransformer extends SDDefaultTransformer {

	public BillReportListColumnTransformer() {
	}

	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		// The parent renders first, and its VALUE is then overwritten, so only the other rendered
		// attributes survive from the parent.
		super.renderCell(tableContext);
		// With BillId 12 and ContractId 5, the onclick becomes regenerateBill(12,5); the ids are
		// written unquoted.
		tableContext.getRenderedAttributes().put("VALUE", "<a href='javascript:void(0);' onclick='regenerateBill(" + tableContext.getAssociatedPropertyValue("BillId") +","+
													tableContext.getAssociatedPropertyValue("ContractId")+
												");'>" + ResourcesUtil.getInstance().getResourceBundle(tableContext.getRequest()).getString("sdp.admin.tech.sdpapi.key.regenerate") + "</a>");
	}
}
