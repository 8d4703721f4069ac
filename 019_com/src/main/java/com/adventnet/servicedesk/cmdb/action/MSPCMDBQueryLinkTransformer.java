/*
 * After the parent renders each cell, replaces the relationships column with a clickable icon. The
 * icon opens the relationship map for that CI, scoped to the CI's account. Other columns, and rows
 * without a CI id, keep the parent's rendering unchanged.
 */
package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.logging.Logger;

public class MSPCMDBQueryLinkTransformer extends CMDBQueryLinkTransformer{	
private static Logger logger = Logger.getLogger(MSPCMDBQueryLinkTransformer.class.getName());
	
	public void renderCell(TransformerContext tableContext) throws Exception {
		    super.renderCell(tableContext);
			SDResourceBundle bnd = new SDResourceBundle(tableContext.getViewContext().getRequest());
			HashMap columnProperties = tableContext.getRenderedAttributes();
			String propName = tableContext.getPropertyName();
			// Cells without a property name fall back to the column alias from the column
			// configuration.
			if (propName == null) {
				propName = (String) ((DataObject) tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
			}
			if("VIEWRELATIONSHIPS".equals(propName)){
				Object ciId = tableContext.getAssociatedPropertyValue("CI_CIID");
				if(ciId!=null){
					Long accId = MSPCMDBUtil.getInstance().getCIAccountId((Long)ciId);
					// For CI 7 in account 3, the click runs showMap on
					// "/RelationshipMapD3.do?ciId=7&WF_ACCOUNTID=3".
					String linkURL  =   "javascript:showMap('/RelationshipMapD3.do?ciId="+ciId+"&WF_ACCOUNTID="+accId+"','RelationshipMap_WS');";
					columnProperties.put("VALUE", "<img  style='cursor:pointer' onClick=\""+linkURL+"\" align='absmiddle' title='"+bnd.getString("ae.cmdb.allrelationships.listview.mapview")+"' src='/images/cmdb-rship-icon.gif'>");
					// The link is cleared so the cell acts only through the image's onClick and
					// not through a hyperlink.
					columnProperties.put("LINK", null);
				}
			}
	}
}
