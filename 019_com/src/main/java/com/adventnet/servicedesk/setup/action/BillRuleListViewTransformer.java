/*
 * Renders bill rule list cells through the default transformer, then adds the fontgray CSS class
 * to the Name column only, when the row's ISDELETED value is true. The column is identified by its
 * property name, or by the column alias when no property name is set, and default rendering runs
 * first so the attributes already exist.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

import java.util.HashMap;

public class BillRuleListViewTransformer extends SDDefaultTransformer{

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        String propName = tableContext.getPropertyName();
        if (propName == null) {
            propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        super.renderCell(tableContext);
        HashMap columnProperties = tableContext.getRenderedAttributes();
        if("Name".equals(propName) && ((Boolean)tableContext.getAssociatedPropertyValue("ISDELETED"))) {
        	columnProperties.put("CSSCLASS", "fontgray");
        }
    }
}
