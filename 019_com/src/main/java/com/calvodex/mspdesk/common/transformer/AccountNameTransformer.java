/*
 * Renders the AccountName column of a list view. It looks up the account name from the row's
 * AccountId and writes it HTML-encoded into the cell's VALUE attribute. Cells in other columns are
 * left untouched.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class AccountNameTransformer extends SDDefaultTransformer 
{

  @Override
  public void renderCell(TransformerContext tableContext) throws Exception {

    // The column is identified by its property name, or by the configured column alias when no
    // property name is set.
    String propName = tableContext.getPropertyName();
    if(propName == null)
    {
      propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
    }
    HashMap columnProperties = tableContext.getRenderedAttributes();

    HttpServletRequest request = tableContext.getViewContext().getRequest();
    SDResourceBundle bnd = new SDResourceBundle(request);
    if("AccountName".equals(propName))
    {
      Long accountId = (Long) tableContext.getAssociatedPropertyValue("AccountId");
      String accountName = AccountUtil.getInstance().getAccountName(accountId);
      // The name is encoded before it is placed in the cell, so markup in an account name shows as
      // text.
      columnProperties.put("VALUE", XSSEncoder.getInstance().encodeHTML(accountName));
    }
  }
}
