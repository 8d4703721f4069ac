/*
 * Adds links to SLA table cells when the request carries msp=true. The parent class renders the
 * cell first. The SLA name and Edit columns then get a LINK attribute pointing to the MSP SLA edit
 * page for that row's SLAID.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;

public class MSPSLADefEditTransformer extends SLADefEditTransformer
{
	public void renderCell(TransformerContext tableContext) throws Exception 
	{
		super.renderCell(tableContext);
		String msp = tableContext.getViewContext().getRequest().getParameter("msp");
		if (msp != null && msp.equals("true") ) 
		{
			tableContext.getViewContext().getRequest();
			String propName = tableContext.getPropertyName();
			HashMap closeFilterColProps = tableContext.getRenderedAttributes();
			Object id = (Object)tableContext.getAssociatedPropertyValue("SLAID");			
			// Falls back to the column alias from the column configuration when the cell reports
			// no property name.
			if(propName == null)
			{
				DataObject dO = (DataObject)tableContext.getColumnConfiguration();
				propName = (String)dO.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");				
			}
			if("SLANAME".equals(propName))
			{
				closeFilterColProps.put("LINK", "MSPSLADef.do?msp=true&task=mspsla&mode=edit&id="+id);
			}
			else if("Edit".equals(propName))
			{
				closeFilterColProps.put("LINK", "MSPSLADef.do?msp=true&task=mspsla&mode=edit&id="+id);
			}
		}
	}
}
