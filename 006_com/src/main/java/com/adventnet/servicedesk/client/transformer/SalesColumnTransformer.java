/*
 * Renders cells of a sales list view: the default rendering runs first, then the cell's VALUE
 * attribute is replaced for three columns, a delete link, an edit link and a warranty period shown
 * as years and months. The column is found by property name, or by the configured column alias
 * when that name is null.
 */
package com.adventnet.servicedesk.client.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class SalesColumnTransformer extends SDDefaultTransformer{
    @Override
    public void renderCell(TransformerContext context) throws Exception{
        super.renderCell(context);
        HttpServletRequest request = context.getViewContext().getRequest();
        String propName = context.getPropertyName();

        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        // Columns without a property name are matched by their alias instead.
        if(propName == null){
            propName = (String) context.getColumnConfiguration().getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        String value = (String) context.getRenderedAttributes().get("VALUE");
        if("deleteSales".equals(propName)){
            Long salesId = (Long) context.getAssociatedPropertyValue("SALE_ID");
            value =  "<a title='"+bnd.getString("sdp.accounts.associateproduct.disassociate")+"' class=\"trash-icon icon-sm list-sprite\"  onclick='deleteSale("+salesId+")' ></a>";
        }
        else if("editSales".equals(propName)){
            Long salesId = (Long) context.getAssociatedPropertyValue("SALE_ID");
            // Opens a 700 by 450 popup in edit mode for this sale's id.
            value = "<a class=\"common-sprite icon-sm common-edit-icon1\" onclick=\"javascript:NewWindow('/AssociateCustProduct.do?custProdId="+salesId +"&amp;action=editPage','AssociateProduct','700','450','yes','center')\">\n" +
                               "</a>";
        }
        else if("WARRANTY_PERIOD".equals(propName)){
            Integer period = (Integer) context.getAssociatedPropertyValue("WARRANTY_PERIOD");
            // The period is in months, so 27 becomes 2 years and 3 months.
            Integer yrs = period/12;
            Integer months = period % 12;
            value = yrs+" "+bnd.getString("sdp.admin.productvendor.listview.warranty.years")+", "+months+" "+bnd.getString("sdp.admin.productvendor.listview.warranty.months");
        }
        // Columns that match no branch keep the value set by the default rendering.
        context.getRenderedAttributes().put("VALUE", value);
    }
}
