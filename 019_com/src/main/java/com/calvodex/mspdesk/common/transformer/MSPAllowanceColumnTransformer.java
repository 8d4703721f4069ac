/*
 * Adjusts the FixedMonthlyUnits column of a service plan list. After the default rendering, rows
 * whose plan type is "Fixed Charge" show a localized "unlimited" label instead of a unit count.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPAllowanceColumnTransformer extends SDDefaultTransformer {
	
	private static Logger logger = Logger.getLogger(MSPAllowanceColumnTransformer.class.getName());

	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		String tablecolumnName;
		tablecolumnName = tableContext.getPropertyName();
		if (tablecolumnName == null)
		{
			tablecolumnName=(String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
		}
		HashMap attrs = tableContext.getRenderedAttributes();
		
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		SDResourceBundle bnd = new SDResourceBundle(request);
		// The default rendering runs first, so only the override below changes its result.
		super.renderCell(tableContext);
		
		if("FixedMonthlyUnits".equals(tablecolumnName)){
			String servicePlanType = (String)tableContext.getAssociatedPropertyValue("ServicePlanType");
			// Plans of any other type, and a missing type, keep the number the default rendering
			// produced.
			if("Fixed Charge".equals(servicePlanType)){
				attrs.put("VALUE",bnd.getString("sdp.msp.billing.unlimited"));
				logger.log(Level.FINEST,"Fixed monthly units set as Unlimited");
			}
		}
	}

}
