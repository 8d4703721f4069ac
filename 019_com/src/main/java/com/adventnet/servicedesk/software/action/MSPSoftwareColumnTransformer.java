/*
 * Rewrites the Site cell of a software table. When the rendered value equals one localized label,
 * it is replaced by a formatted message that carries the account of that row's asset.
 * initCellRendering builds the resource bundle from the view's request and must run before
 * renderCell, which reads it.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.action.SoftwareColumnTransformer;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

public class MSPSoftwareColumnTransformer extends SoftwareColumnTransformer { 
    
    private SDResourceBundle bnd = null;

	public void initCellRendering(TransformerContext transCtx) throws Exception {
		super.initCellRendering(transCtx);
		bnd = new SDResourceBundle(transCtx.getViewContext().getRequest());
	}
	
	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		String propName=tableContext.getPropertyName();
		// Without a property name, the column alias from the column configuration identifies the
		// Site column.
		if (propName == null) {
            DataObject colConfDataObject = tableContext.getColumnConfiguration();
			propName = (String) colConfDataObject.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        if("Site".equals(propName)){
    		if(tableContext.getRenderedAttributes().get("VALUE").toString().equals(bnd.getString("sdp.admin.leftpanel.helpdesk.organization.home1"))){
    			// The row's ASSETID is passed to getSoftwareAccount, and the result fills the
    			// message's single argument.
    			Long licenseId	= (Long) tableContext.getAssociatedPropertyValue("ASSETID");
    			tableContext.getRenderedAttributes().put("VALUE", bnd.getString("sdp.inventory.swdetails.orgselectoption", new String[]{MSPAssetUtil.getInstance().getSoftwareAccount(licenseId)}));
    		}
		}
	}
}
