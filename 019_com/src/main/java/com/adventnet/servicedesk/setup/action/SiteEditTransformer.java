/*
 * Renders cells of the site list view, mostly as HTML-encoded text or edit links to SiteDef.do.
 * For HOLIDAYDATE it sets a date format before the base class renders the cell. For other columns
 * it rewrites the rendered VALUE afterwards: NAME becomes an edit link or plain text, Edit becomes
 * a localized link, and REGIONNAME is encoded.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.logging.Logger;

public class SiteEditTransformer extends SDDefaultTransformer {  
	private static Logger logger = Logger.getLogger(SiteEditTransformer.class.getName());

	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {	
		
		String propName = tableContext.getPropertyName();
		if (propName == null) 
		{
			propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		
		// The default date format is assigned to sdf before super.renderCell, so it is in place
		// when the base rendering runs for this cell.
		if ("HOLIDAYDATE".equals(propName)) {
		ServiceDeskUtil.getInstance();
		String dateformat = ServiceDeskUtil.getDefaultDateFormat();
		sdf=new SimpleDateFormat(dateformat);
	  	}
		super.renderCell(tableContext);

		HashMap columnProperties = tableContext.getRenderedAttributes(); 
		Object id = tableContext.getAssociatedPropertyValue("SITEID");
		SDResourceBundle bnd = new SDResourceBundle(tableContext.getRequest());
		if ("NAME".equals(propName)) {
			String isDeletedClass = "";
			if( (Boolean)tableContext.getAssociatedPropertyValue("ISDELETED") ){
				isDeletedClass = "class='text-muted'";
			}
			String siteName = (String) tableContext.getRenderedAttributes().get("VALUE");
			if (siteName != null && !siteName.trim().equals(""))
			{
		        // The msp flag comes from the request, else from view state, and is stored back so
		        // later renders of the same view keep it. When it contains "true" the name is
		        // shown as plain encoded text; otherwise it becomes an edit link, muted for
		        // deleted sites.
		        String param = tableContext.getViewContext().getRequest().getParameter("msp");
		        if (param == null)
		        {       
		        	param = (String) tableContext.getViewContext().getStateParameter("param");
		        }
           		if (param != null)
           		{
           			tableContext.getViewContext().setStateParameter("param", param);
           		}
		        if(param!=null && param.contains("true"))
		        {
		        	tableContext.getRenderedAttributes().put("VALUE", XSSEncoder.getInstance().encodeHTML(siteName));
		        }
		        else
		        {
		            tableContext.getRenderedAttributes().put("VALUE","<a "+isDeletedClass+" href='/SiteDef.do?mode=edit&id=" + id+"' >"+ XSSEncoder.getInstance().encodeHTML(siteName) + " </a>");
		        }
			}
		}
		else if("Edit".equals(propName)){ 
            String titleString = bnd.getString("sdp.change.list.edit");
			columnProperties.put("VALUE","<a href='/SiteDef.do?mode=edit&id="+id+"'"+" rel='uitooltip' title='"+titleString+"'>"+titleString+"</a>");						
		}
		else if("REGIONNAME".equals(propName)){ 
			String regionName =  (String) tableContext.getRenderedAttributes().get("VALUE");
            // The region is encoded only when it is non-blank and not "-"; those values keep their
            // base rendering.
            if (regionName!= null && !regionName.trim().equals("") && !regionName.trim().equals("-"))
            {
            	tableContext.getRenderedAttributes().put("VALUE", XSSEncoder.getInstance().encodeHTML(regionName)); 
            }
		}
	}
	  
}
