/*
 * Renders the ContractNo column as a link to the contract's view page. The number is HTML-escaped,
 * optionally shortened to the column's TRIM_LENGTH with " ..." appended, and cut back further when
 * the shortening split an entity. The full escaped number goes into the title attribute, so
 * hovering shows the untrimmed value.
 */
package com.calvodex.mspdesk.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ContractNoTransformer extends SDDefaultTransformer 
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

    // Cells in all other columns are left as they were.
    if("ContractNo".equals(propName))
    {
      String contractNo = escapeHtml((String) tableContext.getAssociatedPropertyValue("ContractNo"));
      Long contractId = (Long) tableContext.getAssociatedPropertyValue("ContractId"); 
      String tempStr = escapeHtml((String) tableContext.getAssociatedPropertyValue("ContractNo")); 
      Row row = tableContext.getColumnConfigRow();
      // As in the name column, TRIM_LENGTH counts characters of the escaped text, and a value of
      // zero or less leaves the text whole.
      if (row.get("TRIM_LENGTH") != null) {
        int trimLength = (Integer) row.get("TRIM_LENGTH");
        if (trimLength > 0) {
          // Example: "ABCDEFGH" with trimLength 5 becomes "ABCDE ...". Text no longer than
          // trimLength is kept as is.
          if ((tempStr != null) && (trimLength < tempStr.length())) {
            tempStr = tempStr.substring(0, trimLength) + " ...";
          }
          // This holds only after a trim, which leaves the length at trimLength + 4. If more '&'
          // than ';' remain, an entity was cut, so the text is ended before the last '&'. Example:
          // "1&2" escapes to "1&amp;2"; with trimLength 3 it gives "1&a ..." and then "1 ...".
          if ((tempStr != null) && (trimLength <= tempStr.length() - 4)) {
            // A limit of -1 keeps trailing empty pieces, so the piece count minus one is the
            // number of occurrences even when the character ends the string. For example, "a&"
            // splits into two pieces, giving 1.
            int count1 = tempStr.split("&", -1).length - 1;
            int count2 = tempStr.split(";", -1).length - 1;

              if (count1 > count2) {
                tempStr = tempStr.substring(0, tempStr.lastIndexOf("&")) + " ...";
              }
          }
        } 
      }
      // Quotes are escaped as well, so the number cannot close the single-quoted title attribute.
      // A null contractId is concatenated as "null".
      columnProperties.put("VALUE", "<div title='" + contractNo + "'><a href='/AccountContract.do?mode=viewOtherCont&contractId="+ contractId +"'>"+ tempStr+"</a></div>");
    }
  }

  /**
   * Maps the five HTML-special characters to entities and returns null for null, so callers must
   * be able to handle a null number.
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
