/*
 * Renders each task row's selection cell as an HTML checkbox named checkbox whose value is the
 * row's primary key from getPKValue.
 */
package com.adventnet.facilities.tasks.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.action.SDCheckBoxTransformer;
import com.adventnet.servicedesk.utils.HdSDAuthorizationUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FDTasksCheckBoxTransformer extends SDCheckBoxTransformer {
	
	public void renderCell(final TransformerContext context) throws Exception {
		HttpServletRequest request = context.getViewContext().getRequest();
		Map columnProperties = context.getRenderedAttributes();
		HdSDAuthorizationUtil sdAuthUtil = HdSDAuthorizationUtil.getInstance();
		String module = (String)context.getAssociatedPropertyValue("MODULE");
	
		// Sets VALUE directly without calling the parent renderCell; a key of 7 gives value='7'.
		columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='" + getPKValue(context) + "'>&nbsp;");
	}

}
