/*
 * Post-processes each cell of the account list after the default rendering, overriding the VALUE,
 * LINK or LINK_ATTR entries of the cell's rendered attributes by column. The account name cell
 * links to the CI details page, the login URI becomes a full URL, the Edit cell becomes an edit
 * link for administrators, and the attachment cell becomes a download link. The current tab name
 * is read from the request or the view state and kept in the state; when it equals the localized
 * account tab label, the links carry fromAccTab=true.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccountEditTransformer extends SDDefaultTransformer 
{
	private static Logger logger = Logger.getLogger(AccountEditTransformer.class.getName());
    public void renderCell(com.adventnet.client.components.web.TransformerContext tableContext) throws Exception{
    	String propName = tableContext.getPropertyName();
    	// Columns without a property name are identified by their configured column alias.
    	if(propName == null){
       		propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
    	}
        // The default rendering runs first, so the puts below replace what it produced under the
        // same keys.
        super.renderCell(tableContext);
        // Only users holding SDAdmin or SDAccountAdmin get the edit link; for anyone else the Edit
        // cell keeps its default rendering.
        boolean canEdit = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin");
        HashMap columnProperties=tableContext.getRenderedAttributes();
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        String tabName = (String) request.getAttribute("tabName");
        if(tabName==null){
        	tabName = (String) tableContext.getViewContext().getStateParameter("tabName");
        }
        if(tabName!=null){
        	tableContext.getViewContext().setStateParameter("tabName", tabName);
        }
        Object id = tableContext.getAssociatedPropertyValue("ORG_ID");
        Object ciId = tableContext.getAssociatedPropertyValue("CI_CIID");
		if("ORG_NAME".equals(propName)){
	       	if(tabName!=null && tabName.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.account"))){
	       		columnProperties.put("LINK","ViewCIDetails.do?ciId="+ciId+"&"+"fromAccTab=true&");
	       	}
	       	else{
	       		columnProperties.put("LINK","ViewCIDetails.do?ciId="+ciId+"&");
	       	}
			// ciId comes from CI_CIID and must be present and numeric; a null value makes toString
			// throw. The text shown is the account name looked up through the CI, HTML-encoded,
			// not the raw ORG_NAME value.
			Long accID = MSPCMDBUtil.getInstance().getAccountForCI(Long.valueOf(ciId.toString()));
			String accName = AccountUtil.getInstance().getAccountName(accID);
			columnProperties.put("VALUE",XSSEncoder.getInstance().encodeHTML(accName));
			// Adds the CI id to the session list kept under ciId_LIST.
			CommonUtil.getInstance().addEntityIDsToSession(request,"ciId_LIST",new Long(ciId.toString()));
        }
	    else if("LOGIN_URI".equals(propName)){
       		String loginUrl = (String) tableContext.getAssociatedPropertyValue("LOGIN_URI");
	       	columnProperties.put("VALUE", ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl() + "/" + (loginUrl == null ? "" : loginUrl) );
	    }else if("Edit".equals(propName) && canEdit){
	       	if(tabName!=null && tabName.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.account"))){
	       		columnProperties.put("VALUE","<a href='/ViewCIDetails.do?ciId="+ciId+"&fromAccTab=true&mode=accEdit&"+"' rel='uitooltip' title='"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.change.list.edit")+"'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.change.list.edit")+"</a>");
	       	}
	       	else{
	       		columnProperties.put("VALUE","<a href='/AccountDef.do?mode=edit&id="+id+"' rel='uitooltip' title='"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.change.list.edit")+"'>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.change.list.edit")+"</a>");
	       	}
	    }
	    else if("HASATTACHMENT".equals(propName)){
	    	// ATTACHMENTID is the MAX aggregate from the list query; null means the account has no
	    	// attachment, and the cell then shows "-".
	    	if(tableContext.getAssociatedPropertyValue("ATTACHMENTID")!=null){
	    		columnProperties.put("VALUE", new SDResourceBundle(tableContext.getRequest()).getString("sdp.msp.common.download"));
	    		columnProperties.put("LINK", "javascript:void(0)");
	    		columnProperties.put("LINK_ATTR", "onclick='getAccountAttachments(this,"+ciId+")';");
	    	}
	    	else{
	    		columnProperties.put("VALUE", "-");
	    	}
	    }
    }
    
}
