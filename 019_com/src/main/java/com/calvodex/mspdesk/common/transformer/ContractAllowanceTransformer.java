/*
 * Renders the allowance columns of a contract list. For each of six column names it asks the
 * billing helper for the matching figure of the row's contract, then formats it with
 * getAllowanceValue. For contracts on a "Fixed Charge" plan, the top-up, carry-forward and
 * consumed columns show "-" instead of the figure.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ContractAllowanceTransformer extends SDDefaultTransformer 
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

    // Only these six columns are handled, and every other column keeps whatever VALUE it already
    // had.
    if("BaseAllowance".equals(propName) || "TopUpAllowance".equals(propName) || "CarryForwardUnits".equals(propName) || "TotalAllowance".equals(propName) || "RemainingAllowance".equals(propName) || "ConsumedUnits".equals(propName) )
    {
      Long contractId = (Long) tableContext.getAssociatedPropertyValue("ContractId");
      Long allowance = null;
      if("BaseAllowance".equals(propName)){
        allowance = MSPBillingUtil.getInstance().getFixedAllowance(contractId);
      }
      else if("TopUpAllowance".equals(propName)){
        allowance = MSPBillingUtil.getInstance().getCurrentTopUpAllowance(contractId);
      }
      else if("CarryForwardUnits".equals(propName)){
        // Carry-forward units are computed as of the current time, so the same row can show
        // different values on different renders.
        allowance = MSPBillingUtil.getInstance().getCarryForwardUnits(contractId, System.currentTimeMillis());
      }
      else if("TotalAllowance".equals(propName)){
        allowance = MSPBillingUtil.getInstance().getAllowance(contractId);
      }
      else if("RemainingAllowance".equals(propName)){
        allowance = MSPBillingUtil.getInstance().getRemainingAllowance(contractId);
      }        
      else if("ConsumedUnits".equals(propName)){
        allowance = MSPBillingUtil.getInstance().getConsumedUnits(contractId);
      }
      // Formatting always happens, even for cells that the next check replaces with "-".
      String allowanceString = MSPBillingUtil.getInstance().getAllowanceValue(contractId, allowance, bnd);
      // The plan type comes from the plan linked to the contract. For example, on a Fixed Charge
      // plan the ConsumedUnits column shows "-", while TotalAllowance still shows its formatted
      // figure.
      if("Fixed Charge".equals(MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(contractId)).getPlanType()) && ("TopUpAllowance".equals(propName) || "CarryForwardUnits".equals(propName) || "ConsumedUnits".equals(propName))){
        columnProperties.put("VALUE", "-");
      }
      else{
        columnProperties.put("VALUE", allowanceString);
      }
    }
  }
}
