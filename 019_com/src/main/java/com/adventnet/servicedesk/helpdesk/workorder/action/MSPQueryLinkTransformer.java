/*
 * Adds an extra CSS class to the Title cell of a work order list row when that row's work order
 * has a nonzero contract status, after the parent transformer has rendered the cell normally.
 */
package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.MSPBillingUtil;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * This class is utilized for marking the associated WOS which are inactive with 
 * different styles
 * 
 *
 */

public class MSPQueryLinkTransformer extends QueryLinkTransformer{
	
	private static Logger logger = Logger.getLogger(MSPQueryLinkTransformer.class.getName());
	
	 public void renderCell(TransformerContext tableContext) throws Exception {
		 super.renderCell(tableContext);
		 String propName = tableContext.getPropertyName();
	     if ("Title".equalsIgnoreCase(propName)){
	         Long woId = (Long)tableContext.getAssociatedPropertyValue("WOID");
	         if(woId!=null){
	         	HashMap columnProperties = tableContext.getRenderedAttributes();
	         	// Any status other than 0 triggers the marking, and the class is appended to the
	         	// parent's CSSCLASS value, so the styles the parent set stay in place.
	         	if(MSPBillingUtil.getInstance().getWOContractStatus(woId)!= 0){
	         		String prevClass = (String) columnProperties.get("CSSCLASS");
	         		columnProperties.put("CSSCLASS", prevClass+" inactiverequest");
	         	}
	         }
	     } 
	 }

}
