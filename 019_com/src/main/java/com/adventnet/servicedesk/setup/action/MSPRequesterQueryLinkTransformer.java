/*
 * Adds an msp=true marker to the FullName column's links in the requester list when an SDAdmin or
 * SDSiteAdmin views it with msp=true in the request. The parent renders the cell first, then the
 * text is appended to whichever of LINK and ACTION_LINK it produced.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

public class MSPRequesterQueryLinkTransformer extends RequesterColumnTransformer{
	private static Logger logger	= Logger.getLogger(MSPRequesterQueryLinkTransformer.class.getName());
	@Override
	public void renderCell(TransformerContext tableContext) throws Exception{
		super.renderCell(tableContext);
		if((ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")||ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin"))&&"true".equals(tableContext.getRequest().getParameter("msp"))){
			String propName = tableContext.getPropertyName();
			// A column without a property name is matched by its configured column alias.
			if(propName==null){
				propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
			}
			if(propName.equals("FullName")){
				String link = (String) tableContext.getRenderedAttributes().get("LINK");
				if(link != null){
					link=link+"msp=true";
					tableContext.getRenderedAttributes().put("LINK",link);
				}
				String actlink = (String) tableContext.getRenderedAttributes().get("ACTION_LINK");
				if(actlink != null){
					actlink=actlink+"msp=true";
					tableContext.getRenderedAttributes().put("ACTION_LINK",actlink);
				}
			}
		}
	
	}
}
