/*
 * Renders the cells of user search list views. A CheckBox column gets a checkbox whose value is
 * the user id. Under an MSP licence, the FullName column of the account-manager search view shows
 * the name with an icon. Each other column shows its value followed by a hidden div holding that
 * value, the department and the email, for the page to read. Text taken from the row is
 * HTML-encoded before it goes into markup.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;

public class CABSearchTransformer extends SDDefaultTransformer {

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
         String propName = tableContext.getPropertyName();

         // Without a property name, the column alias from the column's configuration is used.
         if(propName == null) {
           propName = (String)tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration","COLUMNALIAS");
         }

        HashMap columnProperties = tableContext.getRenderedAttributes();
        if(propName.equals("CheckBox")) {
            // The box's value is the row's USER_ID, so a checked box submits that id.
            columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+tableContext.getAssociatedPropertyValue("USER_ID")+"'>&nbsp;");
            columnProperties.put("CSSCLASS", "headercheckbox");
        } else if(ServiceDeskUtil.getInstance().isMSPLicense()&& tableContext.getViewContext().toString().equals("AccManagerSearchView") && propName.equals("FullName")) {
         Long userId    = (Long) tableContext.getAssociatedPropertyValue("USER_ID");
         String reqName   = XSSEncoder.getInstance().encodeHTML((String)tableContext.getPropertyValue());
         reqName = UserAdminUtil.getInstance().getAccMgrNameWithIcon(reqName,userId);
         columnProperties.put("VALUE", reqName);
         }
        else {
            // Hidden div carries name, department and email separated by ##@##
            StringBuffer buffer = new StringBuffer();
            // String.valueOf writes a null cell value as the text "null".
            buffer.append(XSSEncoder.getInstance().encodeHTML(String.valueOf(tableContext.getPropertyValue())));
            // The div id Div_<USER_ID>, such as Div_42, ties the hidden data to its row.
            buffer.append("<div class='hide' id='Div_"+(Long) tableContext.getAssociatedPropertyValue("USER_ID")+"'>");
            buffer.append(XSSEncoder.getInstance().encodeHTML(String.valueOf(tableContext.getPropertyValue())));
            buffer.append("##@##");
            // A missing department or email is written as "-", so splitting on ##@## still yields
            // three parts.
            if (tableContext.getAssociatedPropertyValue("Department") != null) {
                buffer.append(XSSEncoder.getInstance().encodeHTML(String.valueOf(tableContext.getAssociatedPropertyValue("Department"))));
            } else {
                buffer.append("-");
            }
            buffer.append("##@##");
            if (tableContext.getAssociatedPropertyValue("Email") != null) {
                buffer.append(XSSEncoder.getInstance().encodeHTML(String.valueOf(tableContext.getAssociatedPropertyValue("Email"))));
            } else {
                buffer.append("-");
            }
            buffer.append("</div>");
            columnProperties.put("VALUE", buffer.toString());
        }
    }
}
