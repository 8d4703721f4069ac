/*
 * Struts action that reads and saves a notification template's subject and content, held in the
 * NotificationContent table and keyed by notification type. When the type comes as a request
 * parameter, execute copies any stored subject and content into the form. It also resolves a
 * localized display name and puts two option lists on the request. When the type is only on the
 * form, it resolves the display name and option lists without reloading the form. A save sends the
 * form to setNotificationConfiguration, which adds or updates the row. Every path that returns
 * normally ends at the "success" forward, including a save that throws.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.setup.form.FDNotificationConfigurationForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDNotificationConfigurationAction extends Action 
{
private Logger logger = Logger.getLogger(FDNotificationConfigurationAction.class.getName());
    public FDNotificationConfigurationAction() {
        super();
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Only sessions whose userType attribute is "Technician" get the admin tab title set on
        // the request.
        if(request.getSession().getAttribute("userType").equals("Technician")){
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        }	
    	FDNotificationConfigurationForm f = (FDNotificationConfigurationForm)form;
        logger.log(Level.INFO, "Received Notification Configuration : {0}", f);
        
        String notifType = request.getParameter("notifType");
        
        // mode and forwardTo fall back to request attributes when they are not sent as parameters.
        String mode = request.getParameter("mode");
        String forwardTo = request.getParameter("forwardTo");
        if(forwardTo == null) 
        {
            forwardTo = (String) request.getAttribute("forwardTo");
        }
        if(mode == null) 
        {
            mode = (String) request.getAttribute("mode");
        }
        // For the contract notification flow, forwardTo goes back onto the request and mode is
        // forced to "customize" for the page that is forwarded to.
        if(forwardTo != null && forwardTo.equals("Contract_Notification"))
        {
            request.setAttribute("forwardTo",forwardTo);
            request.setAttribute("mode","customize");
        }
        logger.log(Level.INFO, "Notification type : {0}", notifType);
        // A type sent in the request wins over the form's type, and only this branch loads stored
        // subject and content into the form; the else branch below only resolves the display name
        // and option lists.
        if(notifType != null)
        {
            try
            {
                f = this.getNotificationConfiguration(notifType, f,request);
                logger.log(Level.INFO, "Fetched Notification Configuration : {0}", f);   
                
                String notificationFor=getDisplayDescription(request,notifType);
                
                // A null display name makes setDisplayDescription store the default key as
                // DISPLAYNAME, adding the row if none exists, and then the lookup runs again.
                if(notificationFor == null )
                {
                    this.setDisplayDescription(f);
                    notificationFor = getDisplayDescription(request,notifType);
                }
                request.setAttribute("NotificationFor",notificationFor);
                
            }
            catch(Exception ee)
            {
                logger.log(Level.SEVERE, "Exception while fetching notification content.", ee);
            }
            // The first getOption call is outside any try, so its failure leaves execute. If the
            // guarded second call fails, list still points at the first list, and columnNames2
            // gets the same list as columnNames1.
            ArrayList list = this.getOption(request, notifType);
            request.setAttribute("columnNames1", list );
            try
            {
                list = this.getOption(request, notifType);
            } 
            catch (Exception ee) 
            {
                logger.log(Level.SEVERE, "Exception while fetching notification content of type  : {0}", notifType);
                logger.log(Level.SEVERE, "Exception while fetching notification content of type  : ", ee);
            }
            request.setAttribute("columnNames2", list);
            
            
        }
        else if(f.getNotificationType() != null)
        {
            notifType =f.getNotificationType();
            try
            {
                logger.log(Level.INFO, "Fetched Notification Configuration : {0}", f); 
                String notificationFor=getDisplayDescription(request,notifType);  
                request.setAttribute("NotificationFor",notificationFor);
                
            }
            catch(Exception ee)
            {
                logger.log(Level.SEVERE, "Exception while fetching notification content.", ee);
            }
            ArrayList list = this.getOption(request, notifType);
            request.setAttribute("columnNames1", list );
            try
            {
                list = this.getOption(request, notifType);
            } 
            catch (Exception ee) 
            {
                logger.log(Level.SEVERE, "Exception while fetching notification content of type  : {0}", notifType);
                logger.log(Level.SEVERE, "Exception while fetching notification content of type  : ", ee);
            }
            request.setAttribute("columnNames2", list);
        }
        
        // A save forwards straight away on success. If the write throws, the error is logged and
        // control falls through to the same "success" forward at the end.
        if(f.getSave() != null)
        {
            try 
            {
                logger.log(Level.INFO, "To be updated Notification Configuration : {0}", f);   
                this.setNotificationConfiguration(f);
                String notifType1 = f.getNotificationType();
                request.setAttribute("notifType", notifType1);
                return mapping.findForward("success");
            }
            catch(Exception ee)
            {
                logger.log(Level.SEVERE, "Exception while fetching notification content.", ee);
            }
        }
        
        else if(f.getCancel() != null)
        {
            String notifType1 = f.getNotificationType();
            request.setAttribute("notifType", notifType1);
        }
    return mapping.findForward("success");
    }
    /**
     * The type is set on the form before the lookup, so the form carries it even when no row is
     * stored; subject and content come from the first matching row.
     */
    private FDNotificationConfigurationForm getNotificationConfiguration(String notifType, FDNotificationConfigurationForm f , HttpServletRequest request) throws Exception
    {
        DataObject dObject = this.getNotificationConfiguration(notifType);
        f.setNotificationType(notifType);
       
       
        if(dObject.isEmpty())
        {
            //No stored content for this type.
            return f;
        }
        Row r = dObject.getFirstRow("NotificationContent");
        f.setSubject((String)r.get("SUBJECT"));
        
        f.setContent((String)r.get("CONTENT"));
       
        
       
		String mode = request.getParameter("mode");
		 String forwardTo = request.getParameter("forwardTo");
        if(forwardTo == null) 
		{
            forwardTo = (String) request.getAttribute("forwardTo");
        }
        if(mode == null) 
		{
            mode = (String) request.getAttribute("mode");
        }
        return f;
        
    }
    private DataObject getNotificationConfiguration(String notifType) throws Exception
    {
        // NOTIFICATIONTYPE is matched with LIKE rather than equality, so more than one row can
        // come back; every caller here reads only the first NotificationContent row.
        Criteria c = new Criteria(new Column("NotificationContent","NOTIFICATIONTYPE"), notifType, QueryConstants.LIKE);
        return ResourcesUtil.getInstance().getPersistenceRemote().get("NotificationContent", c);
    }
    /**
     * Writes the form's subject and content for its type, and writes nothing for a null or empty
     * type. Content passes through removeJunkInNotification before it is stored; subject is stored
     * as given.
     */
    private void setNotificationConfiguration(FDNotificationConfigurationForm f) throws Exception 
    {
        
        String notifType = f.getNotificationType();
        if(notifType != null && !notifType.equals(""))
        {
            String subject = f.getSubject();
            String content = f.getContent();
            com.adventnet.servicedesk.common.StringUtil.getInstance();
            content = StringUtil.removeJunkInNotification(content);
            
            DataObject dObject = this.getNotificationConfiguration(notifType);
            // With no stored row, a new one is built holding type, subject and content. Otherwise
            // only SUBJECT and CONTENT of the first row change, and other columns such as
            // DISPLAYNAME stay as stored.
            if(dObject.isEmpty())
            {
                dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row r = new Row("NotificationContent");
                r.set("NOTIFICATIONTYPE", notifType);
                r.set("SUBJECT", subject);
                r.set("CONTENT", content);
                dObject.addRow(r);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
            }
            else
            {
                Row r = dObject.getFirstRow("NotificationContent");
                r.set("SUBJECT", subject);
                r.set("CONTENT", content);
                dObject.updateRow(r);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
            }
        }
    }
        /**
         * Returns the parser's options for the type with a placeholder entry in front, whose id is
         * "0" and whose name is the localized "choose" label. For example, parser options [A, B]
         * become [choose, A, B]. The list the parser returns is itself modified.
         */
        private ArrayList getOption(HttpServletRequest request, String notifType) throws Exception
        {

            ArrayList list = FDNotificationStringParser.getOptionsForType(request, notifType);
            CommonListForm clf = new CommonListForm();
            clf.setId("0");
            clf.setName(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.notificationrules.customize.notify.template.choose"));
            list.add(0, clf);
            return list;
        }
        
        /**
         * Resolves the stored DISPLAYNAME key through the request's resource bundle. With no row
         * or no DISPLAYNAME the key is null, so the default contract-expiry template key is looked
         * up. A stored key that resolves gives its text. If that lookup throws, the exception is
         * printed and the raw key is returned, because value was set to the key first.
         */
        private String getDisplayDescription(HttpServletRequest request, String notifType) throws Exception
        {
        	SDResourceBundle bnd = new  SDResourceBundle(request);
        	DataObject notDO = this.getNotificationConfiguration(notifType);
        	String i18nKey = null;
        	String value=null;
        	if(!notDO.isEmpty())
      		{
        		i18nKey = (String)notDO.getFirstValue("NotificationContent","DISPLAYNAME");
        		value=i18nKey;
      		}
        	try
        	{
        		if(i18nKey != null)
        			value = bnd.getString(i18nKey);
        		//Default i18n key for notification template description
        		if(value ==null)
        			value=bnd.getString("sdp.admin.leftpanel.resource.contract.expiry.notificationTemplate");
        		
        		
        	}
        	catch(Exception ex)
        	{
        		//key is not present
        		System.out.println("ERROR!. Value for key "+i18nKey+" not found");
        	}
        	
        	return value;
        }
        /**
         * Stores the default description key as DISPLAYNAME for the form's type, and does nothing
         * when the type is null. When no row exists, one is added that holds the type and DISPLAYNAME.
         */
        private void setDisplayDescription(FDNotificationConfigurationForm f) throws Exception 
        {
            
            String notifType = f.getNotificationType();
            DataObject dObject = null;
            if(notifType !=null)
            {
           dObject = this.getNotificationConfiguration(notifType);
            }
            if(dObject !=null)
            {
                if(dObject.isEmpty())
                {
                    dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row r = new Row("NotificationContent");                   
                    r.set("NOTIFICATIONTYPE", notifType);
                    r.set("DISPLAYNAME", "sdp.admin.leftpanel.resource.contract.expiry.notificationTemplate");                                
                    dObject.addRow(r);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                }
                else
                {
                    // On an existing row only DISPLAYNAME is overwritten; subject and content stay
                    // as stored.
                    Row r = dObject.getFirstRow("NotificationContent");                   
                    r.set("DISPLAYNAME", "sdp.admin.leftpanel.resource.contract.expiry.notificationTemplate");                    
                    dObject.updateRow(r);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                }
            }
        }
    
}
