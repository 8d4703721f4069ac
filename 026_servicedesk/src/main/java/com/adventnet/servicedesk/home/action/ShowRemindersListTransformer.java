/*
 * Fills cells of the reminders list. The task text column shows the reminder text,
 * HTML-attribute-encoded, with a tooltip and a link that opens the reminder's edit modal. Closed
 * reminders are shown struck through. Every other column is filled from the row's MODULE value
 * with an "<Module> Id : n" label linking to that record's detail page. An unknown module yields
 * an empty value.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;

 public class ShowRemindersListTransformer extends SDDefaultTransformer { 
 
         @Override
         public void renderCell(TransformerContext tableContext) throws Exception {
         
                 // Entries put into this map under VALUE, LINK and LINK_ATTR set what the cell
                 // displays and where it links.
                 HashMap columnProperties = tableContext.getRenderedAttributes();
                 		 
                 String propName = tableContext.getPropertyName();
                 
                 if (propName != null && "TASKTEXT".equals(propName)) {
                     String txt = (String) tableContext.getPropertyValue();

                     XSSEncoder encoder = XSSEncoder.getInstance();
		     // The status is HTML-decoded before being compared, case-sensitively, with the exact
		     // text "Closed".
		     String status = encoder.decodeHTML((String)tableContext.getAssociatedPropertyValue("TASKSTATUS"));
					 
                     // The encoded text is used both for the visible value and for the tooltip
                     // title, so both show the same characters.
                     String displayTxt = encoder.encodeHTMLAttribute(txt);
                     if ("Closed".equals(status)) {
                        String strike = new String("<strike>"+displayTxt+"</strike>");
                        columnProperties.put("VALUE", strike);
                     } else {
                        columnProperties.put("VALUE", displayTxt);
                     }
                     
                     // The title value sits inside single quotes in the attribute string that is
                     // added to the link.
                     columnProperties.put("LINK_ATTR","rel=\"uitooltip-track-table\" title='" + encoder.encodeHTMLAttribute(txt) + "'");
					
                      SDResourceBundle bnd = new SDResourceBundle(tableContext.getRequest());
                      
                     String remId = ((Long)tableContext.getAssociatedPropertyValue("TASKID")).toString();
					 // For TASKID 42 the link becomes
					 // javascript:showURLModal('ReminderDisplay.do?mode=get&from=AllReminders&remId=42','<localized
					 // edit-reminder title>','reminderPopup',500).
					 String urlText = "javascript:showURLModal('ReminderDisplay.do?mode=get&from=AllReminders&remId=" + remId + "','" + bnd.getString("sdp.itil.common.editreminder") + "','reminderPopup',500)";
                     
					 columnProperties.put("LINK",urlText);
             } else {
                    // MODULE is matched case-sensitively. For example, "Request" with WORKORDERID
                    // 15 gives the value "Request Id : 15" and the link
                    // /WorkOrder.do?woMode=viewWO&woID=15.
                    String mod  = (String)tableContext.getAssociatedPropertyValue("MODULE");
                    if ("Request".equals(mod)){
                        Long reqId = (Long)tableContext.getAssociatedPropertyValue("WORKORDERID");
                        String url = new String("/WorkOrder.do?woMode=viewWO&woID="+reqId);
                        columnProperties.put("VALUE", "Request Id : "+reqId );
                        columnProperties.put("LINK", url);
                        
                    } else if ("Problem".equals(mod)){
                        Long probId = (Long)tableContext.getAssociatedPropertyValue("PROBLEMID");
                        String url = new String("/ProblemDetails.cc?PROBLEMID="+probId);
                        columnProperties.put("VALUE", "Problem Id : "+probId);
                        columnProperties.put("LINK", url);
                    } else if ("Change".equals(mod)){
                        Long chnId = (Long)tableContext.getAssociatedPropertyValue("CHANGEID");
                        String url = new String("/ChangeDetails.do?CHANGEID="+chnId);
                        columnProperties.put("VALUE", "Change Id : "+chnId );
                        columnProperties.put("LINK", url);
             	   } else if ("Release".equals(mod)){
                        Long relID = (Long)tableContext.getAssociatedPropertyValue("RELEASEID");
                        // The release link goes to the /ui/releases page with entity_id and
                        // mode=detail, so RELEASEID 7 gives /ui/releases?entity_id=7&mode=detail.
                        String url = new String("/ui/releases?entity_id="+relID+"&mode=detail");
                        columnProperties.put("VALUE", "Release Id : "+relID );
                        columnProperties.put("LINK", url);
             	    } else {
                        // A null or unrecognised module gets an empty value, and no link is set by
                        // this method.
                        columnProperties.put("VALUE", "");
                  	}
             }
         }
 }
