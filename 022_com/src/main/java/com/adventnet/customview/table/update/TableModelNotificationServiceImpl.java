/*
 * Keeps one NotificationHandlerGroup per listener id, makes groups on first registration and
 * removes them through unRegister(int) or cleanup. Unlike TableModelNotificationManagerImpl, it
 * opens no JMS subscription. Removing a single instance also removes and cleans up the whole group
 * once its instance count drops to zero. Every method locks on this instance, so the nested
 * unRegister call takes the same lock again, which Java allows.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TableModelNotificationServiceImpl implements Serializable
{
    private static final String CLASS_NAME = TableModelNotificationServiceImpl.class.getName();
    private static Logger OUT = Logger.getLogger(CLASS_NAME);
    
    /**
     * Keys are the decimal string of the listener id, such as "42" for listener 42, and values are
     * NotificationHandlerGroup.
     */
    protected Map listenerIdVsNHGroup = new HashMap();
    
    /**
     * Register for Notification
     * @param listenerId
     * @param modelInstanceId
     * @param cvRequest
     * @param viewData
     * @throws CustomViewException
     */
    public synchronized void registerForNotification(int listenerId, int modelInstanceId, CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException
    {
        OUT.log(Level.INFO,"registerForNotification listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        // The first registration for a listener id creates and stores the group; later
        // registrations reuse it.
        if (nhg == null)
        {
            OUT.info("NotificationHandlerGroup not found. Creating new..");
            nhg = new NotificationHandlerGroup(listenerId);
            listenerIdVsNHGroup.put(listenerIdStr,nhg);
        }

        OUT.info("Registering to NotificationHandlerGroup..");
        OUT.log(Level.FINER," cvRequest : {0}", cvRequest);
        OUT.log(Level.FINER," viewData : {0}", viewData);
        // The group is stored before this call, so it stays in the map if register throws.
        nhg.register(modelInstanceId, cvRequest, viewData);
        OUT.log(Level.INFO,"Successfully registered {0} with NotificationHandlerGroup.",new Integer(modelInstanceId));
    }
    
    /**
     * UnRegister the UpdatableInstance corresponding to modelInstanceId and clean up
     * the NotificationGroup once no model instances are left in it.
     * @param listenerId
     * @param modelInstanceId
     * @throws CustomViewException
     */
    public synchronized void unRegister(int listenerId, int modelInstanceId) throws CustomViewException
    {
        OUT.log(Level.INFO,"unRegister listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        if (nhg == null)
        {
            throw new CustomViewException("Cannot unRegister : Unknown listenerId : "+listenerId);
        }
        OUT.log(Level.INFO,"Unregistering {0} from NotificationHandlerGroup..",new Integer(modelInstanceId));
        nhg.unRegister(modelInstanceId);
        OUT.log(Level.INFO,"Successfully unregistered {0} from NotificationHandlerGroup.",new Integer(modelInstanceId));
        
        // For example, listener 5 has instances 10 and 11. Removing 10 leaves a count of 1, so the
        // group is kept. Removing 11 makes the count 0, so unRegister(5) removes the entry and
        // cleans up the group.
        if (nhg.getModelInstanceCount() == 0)
        {
            OUT.info("No modelInstances registered to NotificationHandlerGroup, Cleaning up..");
            unRegister(listenerId);
            OUT.info("Cleanup of NotificationHandlerGroup completed");
        }
    }

    /**
     * UnRegister all UpdatableInstances under listenerId and NotificationGroup corresponding to it.
     * @param listenerId
     * @throws CustomViewException
     */
    public synchronized void unRegister(int listenerId) throws CustomViewException
    {
        OUT.log(Level.INFO,"unRegister listenerId : {0}",new Integer(listenerId));
        String listenerIdStr = Integer.toString(listenerId);
        // The entry is removed before nhg.cleanup runs, so it is gone even if that cleanup throws.
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.remove(listenerIdStr); 
        if (nhg == null)
        {
            throw new CustomViewException("Cannot unRegister : Unknown listenerId : "+listenerId);
        }
        OUT.info("Cleaning up NotificationHandlerGroup..");
        nhg.cleanup();
        OUT.info("Successfully cleaned NotificationHandlerGroup.");
    }
    
    public synchronized void cleanup() throws CustomViewException
    {
        // iterate over a copy, unRegister removes entries from the map
        Iterator keys = new ArrayList(listenerIdVsNHGroup.keySet()).iterator();
        while(keys.hasNext())
        {
            String listenerId = (String)keys.next();
            unRegister(Integer.parseInt(listenerId));
        }
    }

}
