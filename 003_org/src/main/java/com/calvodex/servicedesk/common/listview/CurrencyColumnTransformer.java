/*
 * Adds the default currency to a column header: the base class renders the header first, then the
 * display name gets the currency in parentheses. For example "Amount" with default currency "EUR"
 * becomes "Amount(EUR)".
 */
package com.calvodex.servicedesk.common.listview;

import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

public class CurrencyColumnTransformer extends SDDefaultTransformer
{
	private static Logger logger = Logger.getLogger(CurrencyColumnTransformer.class.getName());
	
	public void renderHeader(TransformerContext tableContext) throws Exception
	{
		super.renderHeader(tableContext);
		
		// The cast needs the context to be a DefaultTransformerContext. VALUE is then set from the
		// new name, so the rendered header shows the currency.
		String defcurr = ServiceDeskUtil.getInstance().getDefaultCurrency();
		((DefaultTransformerContext)tableContext).setDisplayName(tableContext.getDisplayName() + "(" + defcurr + ")");

		tableContext.getRenderedAttributes().put("VALUE", tableContext.getDisplayName());
		
	}

}
