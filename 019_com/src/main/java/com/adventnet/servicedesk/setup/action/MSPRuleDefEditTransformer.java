package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is a modified version of RuleDefEditTransformer, so that when the msp parameter is true the
 * rule name and edit links point to MSPBusinessRuleDef.do.
 *
 */
public class MSPRuleDefEditTransformer extends RuleDefEditTransformer {
	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		// The MSP rewrite applies only when msp is exactly "true". Otherwise the base rendering is
		// left as is.
		String param =tableContext.getViewContext().getRequest().getParameter("msp");
		if(param!=null && param.equals("true"))
		{
			HttpServletRequest request = tableContext.getViewContext().getRequest();
		SDResourceBundle bnd= new SDResourceBundle(request);
		String titleString= bnd.getString("sdp.change.list.edit");
		// The rule id follows "id=" directly. The anchor is built below, with its title and text taken
		// from the localized sdp.change.list.edit string.
		String linkStr = "MSPBusinessRuleDef.do?msp=true&task=rule&mode=edit&id=";
		String propName = tableContext.getPropertyName();
		HashMap columnProperties = tableContext.getRenderedAttributes();
		Object id = tableContext.getAssociatedPropertyValue("RULEID");
		if (propName==null) {
			propName = (String)((DataObject) tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");                     
		}

		if("RULENAME".equals(propName)) {
			String ruleName = (String)columnProperties.get("VALUE");    	       	
			// Every match in the rendered value is rewritten, including inside the href.
			// replaceAll reads the pattern as a regex, so each "." matches any character.
			ruleName=ruleName.replaceAll("BusinessRuleDef.do","MSPBusinessRuleDef.do");
			columnProperties.put("VALUE",ruleName);     
		}   
		else if ("Edit".equals(propName)) {
			columnProperties.put("VALUE", "<a href='" + linkStr +id + "' title='"+titleString+"'>"+titleString+"</a>");                     
		}
	}
	}
}
