/*
 * Edits software table cells after the inherited rendering. Software cells get the selected site
 * appended to their link. Component type names for a fixed set of types are replaced with
 * localized text, and Software_Name links get the resource's account id. Cells marked NOLINK are
 * left alone. The Software_Name account is looked up once from the workstation and cached in the
 * view's ACCOUNTID state parameter, so later cells reuse it.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPSoftwareQueryLinkTransformer extends SoftwareQueryLinkTransformer{
      private static SDResourceBundle bnd = null;
      private static Logger logger = Logger.getLogger(MSPSoftwareQueryLinkTransformer.class.getName());
     @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        // Runs first so that LINK and VALUE already hold the inherited rendering edited below.
        super.renderCell(tableContext);
         HttpServletRequest request = tableContext.getViewContext().getRequest();
        String isPrintPreview = (String)request.getAttribute("isPrintPreview");
        String siteId=request.getParameter("siteId");
        // A missing siteId, or the literal text "null", becomes "-1".
        if(siteId==null || "null".equals(siteId)){
            siteId="-1";
        }
        if(tableContext.getRenderedAttributes().get("NOLINK") == null) {
            String propName = tableContext.getPropertyName();
            // When the context gives no property name, the column alias from the column
            // configuration is used instead.
            if (propName == null) {
                DataObject dObj = tableContext.getColumnConfiguration();
                propName = (String) dObj.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
            }
              // Skipped for license search, when ACTUAL_VALUE is rendered, and in print preview.
              // For example, with siteId 7 a link ending in ?id=3 becomes ?id=3&selectedSite=7.
              if ("Software".equals(propName) && tableContext.getRequest().getParameter("fromLALicenseSearch") == null && !tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE") && (isPrintPreview==null || "false".equals(isPrintPreview)) ) {
               String  link = (String) tableContext.getRenderedAttributes().get("LINK");
               link+="&selectedSite="+siteId;
               tableContext.getRenderedAttributes().put("LINK", link);
            }else if("COMPONENTTYPENAME".equals(propName)){
                String productType=(String)tableContext.getAssociatedPropertyValue("COMPONENTTYPENAME");
                        // Only these seven type names, read from the associated COMPONENTTYPENAME
                        // value, are localized; any other type keeps its rendered VALUE.
                        if("Access Point".equals(productType) || "Printer".equals(productType) || "Router".equals(productType) ||
                            "Server".equals(productType) || "Software".equals(productType) || "Switch".equals(productType) || 
                            "Workstation".equals(productType)){
                            SDResourceBundle bnd = new SDResourceBundle(tableContext.getRequest());
                              String mspproductType=  (String)tableContext.getRenderedAttributes().get("VALUE");
                              // The space is dropped because the text becomes part of a resource
                              // key, giving sdp.msp.productType.AccessPoint.
                              if("Access Point".equals(mspproductType)){
                                 mspproductType="AccessPoint";
                              }
                              try{
                                    mspproductType = bnd.getString("sdp.msp.productType."+mspproductType);
                                }catch(Exception e){
                                logger.log(Level.INFO, "Exception occured when getting key:  {0}", e);
                                }
                                 tableContext.getRenderedAttributes().put("VALUE", mspproductType);
                        }
            }
            else if("Software_Name".equals(propName)) {
                // LINK is removed here and put back, with the account appended, only when it was
                // present.
                String href = (String)tableContext.getRenderedAttributes().remove("LINK");
                if(href != null) {
                    String accountId = (String)tableContext.getViewContext().getStateParameter("ACCOUNTID");
                    if(accountId == null) {
                        String wsId = tableContext.getViewContext().getRequest().getParameter("wsId");
                        if(wsId == null) {
                            wsId = (String)tableContext.getViewContext().getStateParameter("wsId");
                        }
                        if(wsId != null) {
                            // Caching the account in the view state avoids repeating the account
                            // lookup for each row of the same view.
                            accountId = MSPAssetUtil.getInstance().getResourceAccount(new Long(wsId)) +"";
                            tableContext.getViewContext().setStateParameter("ACCOUNTID", accountId);
                        }
                    }
                    href += "&persistentAccountId="+accountId;
                    tableContext.getRenderedAttributes().put("LINK", href);
                }
            }

    }
}
}
