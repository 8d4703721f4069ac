/*
 * Saves, replaces or clears the alias web URL, which is kept as one GlobalConfig row with category
 * SDDnsName and parameter WEB_URL, using the value from a DefaultConfigForm. Work happens only
 * when the form's save flag is set. A blank alias deletes the stored row and hands the page the
 * default web URL. Any other value is added when no row exists and updated when one does. Every
 * path ends with a redirect to the default-config page with defModule=notDefconfig appended.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.DefaultConfigForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is a controller to save the Alias Url submitted through the DefaultConfig form.
 *
 */

public class AliasUrlAction extends Action {
	
	/**
	 * Logger instance 
	 */
	private static Logger logger = Logger.getLogger(AliasUrlAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		logger.log(Level.INFO," Inside AliasUrlAction .......... ");
		//Setting the request attribute for highlighting the tab name
		request.setAttribute("tabName", "Admin");
		
		// The cast expects the mapping to bind a DefaultConfigForm; any other form type throws
		// ClassCastException before anything is saved.
		DefaultConfigForm dcf = (DefaultConfigForm) form;
		
                String saveServerAlias = dcf.getSaveServerAlias();
                if(saveServerAlias != null){
                    // The flag is cleared before saving, so the same form object does not trigger
                    // another save unless the flag is set again.
                    dcf.setSaveServerAlias(null);

                    String dnsName = dcf.getDnsName();
                    logger.log(Level.INFO,"dnsName : {0}",dnsName);

                    try{
                            Row r1 = new Row("GlobalConfig");
                            r1.set("CATEGORY", "SDDnsName");
                            r1.set("PARAMETER", "WEB_URL");
                            // The lookup row acts as a key on CATEGORY and PARAMETER. An empty
                            // DataObject means no alias has been stored yet, and that decides
                            // between add and update below.
                            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
                            logger.log(Level.INFO,"serverDO : {0}",serverDO);

                            // Only a non-null blank value, for example "   ", clears the alias. A
                            // null dnsName skips this branch and is stored as PARAMVALUE by the
                            // add or update branch.
                            if(dnsName != null && dnsName.trim().equals("")){
                                if(!serverDO.isEmpty()){        
                                    serverDO.deleteRow(r1);
                                    ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
                                }
                                // With the alias removed, the page is given the default web URL in
                                // place of the deleted value.
                                String webUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
                                request.setAttribute("sdDnsName",webUrl);
                            }                
                            else if(serverDO.isEmpty()){        
                                Row nameRow = new Row("GlobalConfig");
                                nameRow.set("CATEGORY","SDDnsName");
                                nameRow.set("PARAMETER","WEB_URL");
                                nameRow.set("PARAMVALUE",dnsName);

                                serverDO.addRow(nameRow);
                                ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
                                 request.setAttribute("sdDnsName",dnsName);
                            }
                            else{
                                // Sets PARAMVALUE on the GlobalConfig row fetched above and writes
                                // that DataObject back.
                                serverDO.set("GlobalConfig", "PARAMVALUE", dnsName );
                                ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
                                request.setAttribute("sdDnsName",dnsName);
                            }
                            ServiceDeskUtil.addSuccessMessage(request, "Alias Url details saved successfully");
                    }
                    catch(Exception e){
                            e.printStackTrace();
                            // A failure in the lookup, delete, add or update lands here. The
                            // success message is skipped and sdDnsName is not set for the page.
                            logger.log(Level.SEVERE,"Exception while saving the Alias Url details ",e);
                            ServiceDeskUtil.addFailureMessage(request, "Exception while saving the Alias Url details ", true);
                    }

                }
                // The configured path is copied into a new ActionForward so the query string can
                // be appended without changing the mapping's own forward. For example, a path
                // "/x.do" becomes "/x.do?defModule=notDefconfig".
                ActionForward af = mapping.findForward("defConfigPage");
                String str = af.getPath();
                str = str+"?defModule=notDefconfig";
                logger.log(Level.FINE," str : {0}", str);

                return new ActionForward(str);            
	}

}
