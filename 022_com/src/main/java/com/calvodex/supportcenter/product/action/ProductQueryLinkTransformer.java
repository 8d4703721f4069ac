/*
 * Extends the product list rendering by adding a LINK attribute to each cell, built from the menu
 * action named in the column configuration. initLinkForActionName loads that menu data into
 * actionDataObj, which renderCell then reads, so it must run first for the column.
 */
package com.calvodex.supportcenter.product.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProductQueryLinkTransformer extends ProductListViewTransformer
{
	DataObject actionDataObj;
	private static Logger logger = Logger.getLogger(ProductQueryLinkTransformer.class.getName());
	
	public void renderCell(TransformerContext tableContext) throws Exception 
	{
		super.renderCell(tableContext);
		
		// The link base is normalized so parameters can be appended directly: "/a.do" becomes
		// "/a.do?" and "/a.do?x=1" becomes "/a.do?x=1&".
		String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem","ACTIONLINK");
		StringBuilder linkBuf = new StringBuilder(configuredLink);
		if(configuredLink.indexOf('?') == -1) {
			linkBuf.append('?');
		}
		
		final int lastChar = linkBuf.charAt(linkBuf.length()-1);
		if(lastChar != '?' && lastChar != '&'){
			linkBuf.append('&');
		}
			
		final Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
		while (ite.hasNext()) 
		{
			final Row webMenuParamDetails = (Row) ite.next();
			// Name from position 2, URL-encoded value from the property named at position 3; a null
			// value appends nothing, and a trailing '&' is left.
			final Object paramValue = tableContext.getAssociatedPropertyValue((String) webMenuParamDetails.get(3));
			linkBuf.append(webMenuParamDetails.get(2)).append('=').append(paramValue == null ? "" : URLEncoder.encode(paramValue.toString(), "UTF-8")).append('&');
		}
		logger.log(Level.INFO, "Link is : {0}", linkBuf);
		
		// A NOLINK attribute set earlier suppresses the link.
		if(tableContext.getRenderedAttributes().get("NOLINK") == null) {
			tableContext.getRenderedAttributes().put("LINK",linkBuf.toString());
		}
	}
	
	protected void initLinkForActionName(TransformerContext tableContext, Row columnConfigRow) throws Exception 	
	{
		// Position 8 of the column row holds the action name; when it is null, actionDataObj keeps
		// its previous value.
		if(columnConfigRow.get(8) != null) 
		{
			String actionName = (String) columnConfigRow.get(8);
			actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
		}
	}
}
