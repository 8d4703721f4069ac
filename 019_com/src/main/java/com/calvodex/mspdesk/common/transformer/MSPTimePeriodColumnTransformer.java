/*
 * Localizes the TimePeriod column of a service plan list. After the default rendering, each of six
 * stored period names is replaced by its resource-bundle label, and any other value is left as the
 * default rendering produced it.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPTimePeriodColumnTransformer extends SDDefaultTransformer {
	
	private static Logger logger = Logger.getLogger(MSPTimePeriodColumnTransformer.class.getName());
	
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
		
		if("TimePeriod".equals(tablecolumnName)){
			// The stored period is an exact, case-sensitive key. "weekly" in lower case, for
			// example, would match no branch and show unchanged.
			String timePeriod = (String)tableContext.getAssociatedPropertyValue("TimePeriod");
			if("Weekly".equals(timePeriod)){
				attrs.put("VALUE",bnd.getString("sdp.msp.admin.serviceplan.weekly"));
			}
			else if("Monthly".equals(timePeriod)){
				attrs.put("VALUE",bnd.getString("sdp.msp.admin.serviceplan.monthly"));
			}
			else if("Quarterly".equals(timePeriod)){
				attrs.put("VALUE",bnd.getString("sdp.msp.admin.serviceplan.quarterly"));
			}
			else if("HalfYearly".equals(timePeriod)){
				attrs.put("VALUE",bnd.getString("sdp.msp.admin.serviceplan.halfyearly"));
			}
			else if("Yearly".equals(timePeriod)){
				attrs.put("VALUE",bnd.getString("sdp.msp.admin.serviceplan.yearly"));
			}
			else if("ContractLength".equals(timePeriod)){
				attrs.put("VALUE",bnd.getString("sdp.msp.admin.serviceplan.contract.length"));
			}
		}
	}

}
