/*
 * Renders cells of an error log list view, adjusting three columns after the default rendering.
 * Error_Message is shortened to about 50 characters and linked to an ErrorLogDetails popup for the
 * row's Error_ID. Performed_By falls back to a localized system-user label when it is null.
 * HasAttachments becomes a paperclip glyph that is dimmed when there are no attachments, and all
 * other columns use the default rendering.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

public class ErrorLogListViewColumnTransformer extends SDDefaultTransformer {
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(ErrorLogListViewColumnTransformer.class.getName());

    public void renderCell(TransformerContext tableContext) throws Exception {
        HashMap columnProperties = tableContext.getRenderedAttributes();
        String propName = tableContext.getPropertyName();
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        SDResourceBundle bnd=new SDResourceBundle(request);
        
        logger.log(Level.FINE, "Rendering cell : {0}",  propName);
        
        if(propName == null){
            // Falls back to the column alias from the column configuration when no property name
            // is set.
            propName = (String) tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration","COLUMNALIAS");
        }
        
        if(propName.equals("Error_Message")){
            String desc = (String) tableContext.getAssociatedPropertyValue(propName);
            if(desc == null)
            {
                desc = "";
            }
            // The default rendering runs first so that the VALUE and LINK put afterwards override
            // what it produced.
            super.renderCell(tableContext);
            if (!"".equals(desc) && desc.length()>=50){
            	desc = desc.substring(0, 50);
            	// Counts '&' and ';' in the first 50 characters. For example, text ending in
            	// "&amp" has one more '&' than ';', so it is cut at that '&' and " ..." is
            	// appended. Text without such an imbalance is cut at 50 characters with no
            	// ellipsis.
            	int count1 = desc.split("&",-1).length - 1;
            	int count2 = desc.split(";",-1).length - 1;
            	// Avoid leaving a half-cut HTML entity at the end of the truncated text
            	if(count1>count2)
            	{
            		desc = desc.substring(0, desc.lastIndexOf("&"))+" ...";
            	}
            }
            columnProperties.put("VALUE", desc);
            columnProperties.put(
            	"LINK",
            	"javascript:NewWindow('ErrorLogDetails.do?errorId=" + tableContext.getAssociatedPropertyValue("Error_ID").toString()+"','ErrorLogDetails', '450', '400','yes','center')");
        }else if(propName.equals("Performed_By")) {
            String owner = (String) tableContext.getAssociatedPropertyValue(propName);
            if(owner == null){
                owner = bnd.getString("sdp.reports.customReport.systemuser");
            }
            super.renderCell(tableContext);
            columnProperties.put("VALUE", owner);
        }else if (propName.equals("HasAttachments")){
        	// The value is unboxed in the if below, so a null value would throw
        	// NullPointerException.
        	Boolean hasAttach = (Boolean) tableContext.getAssociatedPropertyValue(propName);
        	String value = "";
        	if(hasAttach)
        	{
        		value = 	"<span class='sdp-glyph sdp-glyph-paperclip cursor-pointer'>";
        	}
        	else
        	{
        		value = 	"<span class='sdp-glyph sdp-glyph-paperclip opacity3'>";
        		}
        	super.renderCell(tableContext);
            columnProperties.put("VALUE", value);
        }else { 
            super.renderCell(tableContext);
        }
    }
}
