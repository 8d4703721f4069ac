/*
 * Marks the current thread as handling common data for the span of a contact entity write, then,
 * after adds and updates, asks AlertImpl to populate contact details and logs its response.
 * beforeDBEvent sets the IS_COMMON_DATA flag and afterDBEvent removes it, so the two run as a pair
 * on the same thread.
 */
package com.calvodex.sdpod.v3api.listener;

import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;
import com.zoho.me.security.alert.common.AlertImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ContactCollectionListener implements EntityListener
{
    private static Logger logger = Logger.getLogger(ContactCollectionListener.class.getName());
    @Override
    public void beforeDBEvent(EntityEvent event) throws Exception {
        MDHThreadLocal.setAdditionalInfo("IS_COMMON_DATA", "true");
    }

    @Override
    public void afterDBEvent(EntityEvent event) throws Exception {
        EntityBeanObject oldBean = event.old_ro_beanobj;
        EntityBeanObject newBean = event.new_beanobj;

        try {
            EntityBeanUtil.getDiff(oldBean,newBean);
            if(event.getType().equals(EventType.ADD) || event.getType().equals(EventType.UPDATE))
            {
            	AlertImpl  alertImpl = new AlertImpl();
            	String response = alertImpl.populateContactDetails();
            	logger.log(Level.FINE,"response from creator is {0}",response);
        						
            }
        } finally {
            // Cleared in finally so the flag does not stay on the thread if the diff or the alert
            // call throws.
            MDHThreadLocal.removeAdditionalInfo("IS_COMMON_DATA");
        }

    }
}
