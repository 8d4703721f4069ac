/*
 * Renders cells of a user search list. A checkbox column carries the user id as its value. Under
 * an MSP license, the full-name cell of the account-manager view shows the name with an icon from
 * UserAdminUtil. Every other cell shows the escaped value followed by a hidden div holding the
 * name, department and email.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;

public class CABSearchTransformer extends SDDefaultTransformer
{
    @Override
    public void renderCell(TransformerContext tableContext)throws Exception
    {
        String propName=tableContext.getPropertyName();
		// When the property name is missing, the column alias from the column configuration is
		// used to choose how the cell is rendered.
		if (propName == null) {
	        propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        HashMap columnProperties=tableContext.getRenderedAttributes();
        if(propName.equals("CheckBox")){
            columnProperties.put("VALUE","<input type='checkbox' name='checkbox' value='"+tableContext.getAssociatedPropertyValue("USER_ID")+"'>&nbsp;");
            columnProperties.put("CSSCLASS","headercheckbox");
        }
		else{
			ServiceDeskUtil.getInstance();
			// The icon form applies only when all three conditions hold: an MSP license, the
			// AccManagerSearchView view and the FullName column.
			if((ServiceDeskUtil.isMSPLicense()) && (tableContext.getViewContext().toString().equals("AccManagerSearchView")) && (propName.equals("FullName"))){
			Long userId = (Long)tableContext.getAssociatedPropertyValue("USER_ID");
            String reqName = (String)tableContext.getPropertyValue();
            reqName =UserAdminUtil.getInstance().getAccMgrNameWithIcon(reqName,userId);
            columnProperties.put("VALUE",reqName);
			}
			else{
				StringBuffer buffer = new StringBuffer();
				buffer.append(escapeHtml(tableContext.getPropertyValue()));
				// The div id embeds the user id, as in Div_42. Its text joins the value,
				// department and email with ##@## and writes - for a missing field, so a user Ann
				// with no department and email a@x gives Ann##@##-##@##a@x.
				buffer.append("<div class='hide' id='Div_"+(Long)tableContext.getAssociatedPropertyValue("USER_ID")+"'>");
				buffer.append(escapeHtml(tableContext.getPropertyValue()));
				buffer.append("##@##");
				if(tableContext.getAssociatedPropertyValue("Department")!=null)
				{
					buffer.append(escapeHtml(tableContext.getAssociatedPropertyValue("Department")));
				}
				else
				{
					buffer.append("-");
				}
				buffer.append("##@##");
				if(tableContext.getAssociatedPropertyValue("Email")!=null)
				{
					buffer.append(escapeHtml(tableContext.getAssociatedPropertyValue("Email")));
				}
				else
				{
					buffer.append("-");
				}
				buffer.append("</div>");
				columnProperties.put("VALUE", buffer.toString());
			}
		}
    }

    /**
     * Escapes per character, so "a<b'c" becomes "a&lt;b&#39;c". The single quote is escaped
     * because the generated markup uses single-quoted attributes. String.valueOf turns null into
     * the text "null".
     */
    private static String escapeHtml(Object value)
    {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }
}
