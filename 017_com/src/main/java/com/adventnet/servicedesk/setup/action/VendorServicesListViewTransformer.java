/*
 * Adjusts vendor service list cells after the default rendering. For each cell it reads the
 * service id from the row's editVendorService property and asks VendorServicesUtil whether that
 * service is active. Inactive services get an edit icon that calls editVendorService(id), and
 * their name links to the same script. For active services the edit cell is emptied and the name
 * gets no link.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.asset.util.VendorServicesUtil;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;

public class VendorServicesListViewTransformer extends SDDefaultTransformer{

    public VendorServicesListViewTransformer(){
    }
    public void renderCell(TransformerContext tableContext) throws Exception
    { 
         super.renderCell(tableContext);
        String propName    = tableContext.getPropertyName();
        // The id is read for every column, so rows must include the editVendorService alias even
        // when another column is being rendered.
        Long serviceInfoId = (Long) tableContext.getAssociatedPropertyValue("editVendorService"); 
        
        Boolean isActiveService = VendorServicesUtil.getInstance().isActiveService(serviceInfoId);
         
        if (propName != null)
        {
            if ("editVendorService".equals(propName)) {
                if (isActiveService) {
                     tableContext.getRenderedAttributes().put("VALUE", ""); 
                } else {
                    // Service id 7 gives "javascript:editVendorService(7)"; VALUE is emptied so
                    // only the icon from CSSCLASS shows.
                    String href = "javascript:editVendorService(" + serviceInfoId + ")";
                
                    tableContext.getRenderedAttributes().put("VALUE", ""); 
                    tableContext.getRenderedAttributes().put("LINK", href);
                    tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");
                }
            }else if ("vendorservicename".equals(propName)) {
                if (!isActiveService) {
                    String href = "javascript:editVendorService(" + tableContext.getAssociatedPropertyValue("editVendorService") + ")";
                    tableContext.getRenderedAttributes().put("LINK", href);
                }
            }  
         
        }


    }
}
