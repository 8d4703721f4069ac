/*
 * Fills the AccountName column of a list. It takes the account from the current thread's context
 * when one is set, and otherwise resolves it from the row's site, falling back to the deleted-site
 * lookup. The name is HTML-encoded into VALUE after the default rendering has run.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPAccountNameColumnTransformer extends SDDefaultTransformer {
	
	private static Logger logger = Logger.getLogger(MSPAccountNameColumnTransformer.class.getName());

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
		
		// The default rendering runs first, so the VALUE written below replaces its output for
		// this column.
		super.renderCell(tableContext);
		
		if("AccountName".equals(tablecolumnName)){
			String accountName = null;
			long accountId = MSPThreadLocal.getAccountId();
			// A thread-local account id of 0 means no account is selected, so the account has to
			// be found through the row's site.
			if(MSPThreadLocal.getAccountId() !=0)
			{
				accountName = AccountUtil.getInstance().getAccountName(accountId);
			}
			else{
				// The site comes from the row's "accountsite" property.
				Long siteid = (Long)tableContext.getAssociatedPropertyValue("accountsite");
				Long accountid = AccountUtil.getInstance().getAccountForSite(siteid);
				if(accountid==null){
					// A site that has been deleted no longer maps through getAccountForSite, so
					// its account is looked up separately.
					accountid = AccountUtil.getInstance().getAccountForDeletedSite(siteid);
				}
				accountName = AccountUtil.getInstance().getAccountName(accountid);
			}
			logger.log(Level.FINE, "The account is filled with:" +accountName);
			attrs.put("VALUE",XSSEncoder.getInstance().encodeHTML(accountName));
		}
	}

}
