/*
 * After the parent renders a department table cell, rewrites the link in the department-name and
 * Edit columns so it opens the MSP department pages. This happens only for users holding SDAdmin
 * or SDSiteAdmin, and only when the request carries msp=true.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

public class MSPDepartmentEditTransformer extends DepartmentEditTransformer {

	private static Logger logger= Logger.getLogger(MSPDepartmentEditTransformer.class.getName());
	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") )
		{
			if(("true").equals(tableContext.getRequest().getParameter("msp")))
			{
				String propName = ((String)tableContext.getPropertyName());
				// When the context gives no property name, the column alias from the
				// ACColumnConfiguration row is used instead.
				if(propName == null ){
				     propName = (String)((DataObject) tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
				}
				if(propName.equals("DEPTNAME") || propName.equals("Edit")) {
					String link = (String)tableContext.getRenderedAttributes().get("VALUE");
					// replaceAll treats these patterns as regular expressions, so the dot in
					// "DepartmentDef.do" matches any character; for example,
					// "DepartmentDef.do?task=department" becomes
					// "MSPDepartmentDef.do?task=mspdepartment&msp=true".
					link = link.replaceAll("task=department", "task=mspdepartment&msp=true");
					link = link.replaceAll("forwardTo=department", "forwardTo=mspdepartment");
					link = link.replaceAll("DepartmentDef.do", "MSPDepartmentDef.do");
					tableContext.getRenderedAttributes().put("VALUE", link);
				}
			}
		}
	}
}
