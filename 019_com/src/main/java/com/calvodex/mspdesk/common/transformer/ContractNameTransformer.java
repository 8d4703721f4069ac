package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ContractNameTransformer extends SDDefaultTransformer 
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

    if("ContractName".equals(propName))
    {
      // The title attribute gets the full escaped name. Only the link text below is trimmed.
      String contractName = escapeHtml((String) tableContext.getAssociatedPropertyValue("ContractName"));
      Long contractId = (Long) tableContext.getAssociatedPropertyValue("ContractId"); 
      // Default contracts get an extra icon with a localized tooltip in front of the link.
      Boolean defaultContract = MSPBillingUtil.getInstance().isDefaultContract(contractId);
      String tempStr = escapeHtml((String) tableContext.getAssociatedPropertyValue("ContractName"));
         Row row = tableContext.getColumnConfigRow();
         // TRIM_LENGTH counts characters of the escaped text, so an entity such as &amp; uses five
         // of them. A value of zero or less means no trimming.
         if (row.get("TRIM_LENGTH") != null) {
           int trimLength = (Integer) row.get("TRIM_LENGTH");
           if (trimLength > 0) {
             if ((tempStr != null) && (trimLength < tempStr.length())) {
               tempStr = tempStr.substring(0, trimLength) + " ...";
             }
             // This holds only after the step above trimmed, since trimming leaves the length at
             // trimLength + 4. More '&' than ';' means the cut split an entity, so the text is cut
             // back to before the last '&'. Example: "A&B" escapes to "A&amp;B"; with trimLength 3
             // it becomes "A&a ..." and then "A ...".
             if ((tempStr != null) && (trimLength <= tempStr.length() - 4)) {
               int count1 = tempStr.split("&", -1).length - 1;
               int count2 = tempStr.split(";", -1).length - 1;

                 if (count1 > count2) {
                   tempStr = tempStr.substring(0, tempStr.lastIndexOf("&")) + " ...";
                 }
             }
           } 
         }
         if(defaultContract){
           columnProperties.put("VALUE", "<span aria-hidden='true' class='cspr icon-sm contract-c' title='"+bnd.getString("msp.contract.default.contract")+"'></span><div title='" + contractName + "'><a href='/AccountContract.do?mode=viewOtherCont&contractId="+ contractId +"'>"+ tempStr+"</a></div>");
         }
         else{
           columnProperties.put("VALUE", "<div title='" + contractName + "'><a href='/AccountContract.do?mode=viewOtherCont&contractId="+ contractId +"'>"+ tempStr+"</a></div>");
         }       
    }
  }

  /**
   * Escapes the five markup characters, so values can go into element text and into the
   * single-quoted title attribute without ending it. Null stays null.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
