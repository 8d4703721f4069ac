/*
 * Renders the Status column of a contract list from the row's start and closed dates. It compares
 * both dates with the current time and shows a localized upcoming, active or expired label.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ContractStatusTransformer extends SDDefaultTransformer 
{

  @Override
  public void renderCell(TransformerContext tableContext) throws Exception {

    String propName = tableContext.getPropertyName();
    if(propName == null)
    {
      propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
    }
    HashMap columnProperties = tableContext.getRenderedAttributes();

    HttpServletRequest request = tableContext.getViewContext().getRequest();
    SDResourceBundle bnd = new SDResourceBundle(request);

    if("Status".equals(propName))
    {
      // Both dates are epoch milliseconds and must be non-null, since compareTo on a null Long
      // throws.
      Long startTime = (Long) tableContext.getAssociatedPropertyValue("StartDate");
      Long endTime = (Long) tableContext.getAssociatedPropertyValue("ClosedDate");
      Long currentTime = System.currentTimeMillis();
      // Upcoming takes precedence over the other states. Example: with start 100, end 300 and now
      // 200 the label is active. With now 300 it is expired, because an end equal to now no longer
      // counts as active.
      if(startTime.compareTo(currentTime) > 0){
        columnProperties.put("VALUE", bnd.getString("msp.contract.status.upcoming"));
      }
      else if(endTime.compareTo(currentTime) > 0){
        columnProperties.put("VALUE", bnd.getString("msp.contract.status.active"));
      }
      else{
        columnProperties.put("VALUE", bnd.getString("msp.contract.status.expired"));
      }
    }
  }
}
