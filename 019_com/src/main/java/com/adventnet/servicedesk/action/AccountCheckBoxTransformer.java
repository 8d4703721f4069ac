/*
 * Renders the selection checkbox cell for account rows but leaves out the MSP's own organization.
 * It looks up the account behind the row's CI id; when that account equals the MSP organization it
 * renders a hidden input named "dummy" instead of a checkbox. Every other row uses the parent's
 * checkbox rendering.
 */
package com.adventnet.servicedesk.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;

import java.util.Map;

public class AccountCheckBoxTransformer extends SDCheckBoxTransformer
{
	public void renderCell(TransformerContext tableContext) throws Exception
	{
		Map columnProperties = tableContext.getRenderedAttributes();
		String accCIId   = (tableContext.getAssociatedPropertyValue("CI_CIID")).toString();
		Long accId =MSPCMDBUtil.getInstance().getAccountForCI(Long.parseLong(accCIId));
		if(AccountUtil.getInstance().getMSPOrganization().equals(accId))
		{
			columnProperties.put("VALUE", "<input type='hidden' name='dummy'>");
		}
		else
		{
			super.renderCell(tableContext);
		}
	}
}
