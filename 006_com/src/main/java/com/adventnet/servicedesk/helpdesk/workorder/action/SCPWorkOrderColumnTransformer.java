/*
 * Hides some work-order list columns from rendering and defers the rest to the parent class's
 * check. The property name comes from index 3 of the column's configuration row.
 */
package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

public class SCPWorkOrderColumnTransformer extends MSPWorkOrderColumnTransformer{
	
	private static Logger logger=Logger.getLogger(SCPWorkOrderColumnTransformer.class.getName());
	
	protected boolean checkIfColumnRendererable(TransformerContext tableContext) throws Exception{
		String propName = (String) tableContext.getColumnConfigRow().get(3);
		// OnBehalfOf and OBOUSER_NAME match ignoring case, the other names only exactly. A null
		// propName matches none of them and falls through to the checks below.
		if("Site".equals(propName) || "Department".equals(propName) || "OnBehalfOf".equalsIgnoreCase(propName) || "SITENAME".equals(propName) || "DEPTNAME".equals(propName) || "OBOUSER_NAME".equalsIgnoreCase(propName)){
            return false;
        }
		else if(!ServiceDeskUtil.getInstance().isModuleEnabled("Product") && ("COMPONENTNAME".equals(propName) || "PRODUCTNAME".equals(propName))){
			return false;
		}else if(super.checkIfColumnRendererable(tableContext)){
				return true;
			}
		
		return false;
	}

}
