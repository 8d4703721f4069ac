/*
 * Replaces the numeric BillingMode of a list row with a localized prepaid or postpaid label, after
 * the default rendering has filled the cell.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPBillingModeColumnTransformer extends SDDefaultTransformer {
	
	private static Logger logger = Logger.getLogger(MSPBillingModeColumnTransformer.class.getName());
	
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
		super.renderCell(tableContext);
		
		if("BillingMode".equals(tablecolumnName)){
			// Unboxing into an int throws when the row has no BillingMode value.
			int billingMode = (Integer)tableContext.getAssociatedPropertyValue("BillingMode");
			// 2 = prepaid, 1 = postpaid
			if(2 == billingMode){
				attrs.put("VALUE",bnd.getString("msp.billing.mode.prepaid"));
			}
			else if(1 == billingMode){
				attrs.put("VALUE",bnd.getString("msp.billing.mode.postpaid"));
			}
		}
	}

}
