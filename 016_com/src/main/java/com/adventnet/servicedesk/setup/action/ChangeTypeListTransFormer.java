/*
 * Post-processes each cell of a change-type list after default rendering. The COLORCODE cell
 * becomes a small coloured bar, and the NAME link carries the request's forwardTo parameter. Every
 * cell of a row flagged ISDELETED gets the fontgray CSS class.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

import java.net.URLEncoder;
import java.util.HashMap;

public class ChangeTypeListTransFormer extends SDDefaultTransformer {
	
	/**
	 * super.renderCell must run first, because this method reads and overwrites the VALUE, LINK
	 * and CSSCLASS attributes that default rendering fills in. For example, a colour value of
	 * #ff0000 yields a div whose background-color is #ff0000.
	 */
	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		HashMap columnProperties = tableContext.getRenderedAttributes();
		String propName = tableContext.getPropertyName();
		if (propName != null && "COLORCODE".equals(propName)) {
			long configId = (Long) tableContext.getAssociatedPropertyValue("CONFIGID");
			String colour = (String) tableContext.getPropertyValue();
			StringBuilder sb = new StringBuilder();
			sb.append("<div style='background-color:" + colour + "; padding: 1; height: 8px; width: 30px; display:block'></div>");
			columnProperties.put("VALUE", sb.toString());
		}
		if( propName != null && "NAME".equals(propName)) {
			long configId = (Long) tableContext.getAssociatedPropertyValue("CONFIGID");
			String name = (String) tableContext.getPropertyValue();
			// Default rendering must already have put a LINK attribute on the NAME cell, since
			// toString is called on it without a null check.
			Object obj = columnProperties.get("LINK");
			String link = obj.toString();
			// The forwardTo value from the current request, when present, is URL-encoded and carried on every
			// name link.
			String forwardTo = tableContext.getViewContext().getRequest().getParameter("forwardTo");
			if (forwardTo != null) link = link + "&forwardTo=" + URLEncoder.encode(forwardTo, "UTF-8");
			columnProperties.put("LINK", link);
		}
		// This check runs for every column, not just NAME or COLORCODE, so a deleted row is greyed
		// across the whole line. ISDELETED is unboxed directly, so every row must carry a non-null
		// value. An existing class such as "bold" becomes "bold fontgray".
		boolean isDeleted = (Boolean)tableContext.getAssociatedPropertyValue("ISDELETED");
		if(isDeleted){
			String cssClass = (String)columnProperties.get("CSSCLASS");
			if(cssClass != null){
				cssClass = cssClass+" fontgray";
			}
			else{
				cssClass = "fontgray";
			}
			columnProperties.put("CSSCLASS", cssClass);
		}
	}
}
