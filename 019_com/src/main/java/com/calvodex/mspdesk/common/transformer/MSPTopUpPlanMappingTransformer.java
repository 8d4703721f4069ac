/*
 * Renders list-view cells. Every column gets the superclass rendering first. For the
 * ServicePlanMapping column, the cell's VALUE is then replaced by a clickable link. Its label is
 * either the localized "none" text or the count of service plans mapped to the row's top-up plan,
 * followed by a localized plans label.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.TopUpPlanUtil;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPTopUpPlanMappingTransformer extends SDDefaultTransformer  {
	private static Logger logger = Logger.getLogger(MSPTopUpPlanMappingTransformer.class.getName());
	@Override
	public void renderCell(TransformerContext tableContext) throws Exception{
		String propName = tableContext.getPropertyName();
		// When the context carries no property name, the column alias from the column
		// configuration is used, so the ServicePlanMapping check still matches aliased columns.
		if(propName == null){
			propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		HashMap columnProperties = tableContext.getRenderedAttributes();
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		SDResourceBundle bnd = new SDResourceBundle(request);
		// The default rendering runs before the VALUE override below, so the link written
		// afterwards replaces whatever the superclass put there.
		super.renderCell(tableContext);
		if ("ServicePlanMapping".equals(propName)){
			Long topUpPlanId = (Long) tableContext.getAssociatedPropertyValue("TopUpPlanId");
			HashMap associatedServicePlans = TopUpPlanUtil.getInstance().getServicePlans(topUpPlanId);
			StringBuffer str = new StringBuffer(bnd.getString("common.none"));
			if(associatedServicePlans != null && !associatedServicePlans.isEmpty()){
				str = new StringBuffer(String.valueOf(associatedServicePlans.size()));
				str.append(" ");
				str.append(bnd.getString("sdp.msp.admin.common.serviceplans"));
				columnProperties.put("VALUE", str.toString());
			}
			// Example: a row with TopUpPlanId 42 and three mapped plans gets an anchor calling
			// associateServicePlan(42) and labelled "3 " plus the plans label; with no plans it
			// keeps the "none" text.
			columnProperties.put("VALUE", "<a href=\"javascript:void(0)\" class=\"text-link\" onclick='associateServicePlan("+tableContext.getAssociatedPropertyValue("TopUpPlanId")+");'><span class=\"cspr link icon-sm mr5\"></span> "+str+"</a>");
			logger.log(Level.FINEST, "Associated Service Plans:{0}", new Object[]{str.toString()});
		}
	}
}
