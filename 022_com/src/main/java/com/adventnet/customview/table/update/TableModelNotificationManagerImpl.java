/*
 * Keeps one NotificationHandlerGroup per listener id and passes register, reset, start, stop and
 * unregister calls for model instances to that group. The map of groups is shared by every method,
 * and each of them locks on this instance. The first registration opens a JMS connection, session
 * and subscriber on the keep-alive topic, with this object as the message listener. onMessage then
 * takes lists of timed-out session ids and unregisters any of them that is a known listener id.
 * cleanup unregisters every group and then closes the JMS objects.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;

/**
 * The JMS fields are transient and initialized is not, so a deserialized copy has initialized true
 * but a null subscriber; checkAndInit tests both and subscribes again on the next registration.
 */
public class TableModelNotificationManagerImpl implements TableModelNotificationManager,Serializable,MessageListener
{
    private static final String CLASS_NAME = TableModelNotificationManagerImpl.class.getName();
    private static Logger OUT = Logger.getLogger(CLASS_NAME);
    
    /**
     * Keys are Integer.toString(listenerId), so listener 42 is stored under "42". onMessage builds
     * keys the same way from session ids, which means timed-out session ids and listener ids share
     * one key space.
     */
    protected Map listenerIdVsNHGroup = new HashMap();
    
    /**
     * Register for Notification of the model instance under the given listenerId.
     * @param listenerId
     * @param modelInstanceId
     * @param cvRequest
     * @param viewData
     * @throws CustomViewException
     */
    public synchronized void registerForNotification(int listenerId, int modelInstanceId, CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException
    {
        OUT.log(Level.FINER,"registerForNotification listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        // The keep-alive subscription is made before the map is touched, so if JNDI or JMS fails
        // the CustomViewException leaves no new group behind.
        checkAndInit();
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        // Groups are made on demand: the first registration for a listener id creates and stores
        // the group, and later registrations for that id reuse it.
        if (nhg == null)
        {
            OUT.finer("NotificationHandlerGroup not found. Creating new..");
            nhg = new NotificationHandlerGroup(listenerId);
            listenerIdVsNHGroup.put(listenerIdStr,nhg);
        }

        OUT.finer("Registering to NotificationHandlerGroup..");
        OUT.log(Level.FINER," cvRequest : {0}", cvRequest);
        OUT.log(Level.FINER," viewData : {0}", viewData);
        // The group is already in the map at this point, so it stays there even if register
        // throws.
        nhg.register(modelInstanceId, cvRequest, viewData);
        OUT.log(Level.FINER,"Successfully registered {0} with NotificationHandlerGroup.",new Integer(modelInstanceId));
    }
    
    public synchronized boolean isRegistered(int listenerId, int modelInstanceId)
    {
        // Unlike registration, this neither subscribes to the keep-alive topic nor throws for an
        // unknown listener id; it simply answers false.
        OUT.log(Level.FINER,"isRegistered listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        if (nhg == null)
        {
            OUT.finer(" listenerId not known, returning false");
            return false;
        }
        return nhg.isRegistered(modelInstanceId);
    }
    
    public synchronized void resetData(int listenerId,int modelInstanceId,CustomViewRequest cvRequest, ViewData viewData) throws CustomViewException{
    	OUT.log(Level.FINER,"resetData listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        // resetData needs a group made by an earlier registration, because it neither creates one
        // nor calls checkAndInit.
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        if (nhg == null)
        {
            throw new CustomViewException("Cannot resetData. NotificationHandlerGroup not found.");
        }
        OUT.log(Level.FINER,"Resetting data in NotificationHandlerGroup..{0}", nhg);
        OUT.log(Level.FINER," cvRequest : {0}", cvRequest);
        OUT.log(Level.FINER," viewData : {0}", viewData);
        nhg.resetData(modelInstanceId, cvRequest, viewData);
        OUT.log(Level.FINER,"Successfully resetData for {0} in NotificationHandlerGroup.",new Integer(modelInstanceId));
    }
    
    /**
     * Stop notifications for the model instance corresponding to modelInstanceId
     * @param listenerId
     * @param modelInstanceId
     * @throws CustomViewException
     */
    public synchronized void stop(int listenerId, int modelInstanceId) throws CustomViewException
    {
        OUT.log(Level.FINER,"stop listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        // Stopping only affects the instance inside its group; the group stays in the map. An
        // unknown listener id throws CustomViewException.
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        if (nhg == null)
        {
            throw new CustomViewException("Cannot unRegister : Unknown listenerId : "+listenerId);
        }
        OUT.log(Level.FINER,"stopping for {0} from NotificationHandlerGroup..",new Integer(modelInstanceId));
        nhg.stop(modelInstanceId);
        OUT.log(Level.FINER,"Successfully stopped for {0} from NotificationHandlerGroup.",new Integer(modelInstanceId));
    }
    /**
     * Start notifications for the model instance corresponding to modelInstanceId
     * @param listenerId
     * @param modelInstanceId
     * @throws CustomViewException
     */
    public synchronized void start(int listenerId, int modelInstanceId) throws CustomViewException
    {
        OUT.log(Level.FINER,"start listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        // Needs an existing group just as stop does, and an unknown listener id throws.
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        if (nhg == null)
        {
            throw new CustomViewException("Cannot unRegister : Unknown listenerId : "+listenerId);
        }
        OUT.log(Level.FINER,"starting for {0} from NotificationHandlerGroup..",new Integer(modelInstanceId));
        nhg.start(modelInstanceId);
        OUT.log(Level.FINER,"Successfully started for {0} from NotificationHandlerGroup.",new Integer(modelInstanceId));
    }
    
    /**
     * UnRegister the UpdatableInstance corresponding to modelInstanceId
     * @param listenerId
     * @param modelInstanceId
     * @throws CustomViewException
     */
    public synchronized void unRegister(int listenerId, int modelInstanceId) throws CustomViewException
    {
        OUT.log(Level.FINER,"unRegister listenerId : {0}\n modelInstanceId : {1}",new Object[]{new Integer(listenerId), new Integer(modelInstanceId)});
        // Only the one instance is removed. The group stays in the map even when it has no
        // instances left, and only unRegister(int) or cleanup removes it.
        String listenerIdStr = Integer.toString(listenerId);
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.get(listenerIdStr); 
        if (nhg == null)
        {
            throw new CustomViewException("Cannot unRegister : Unknown listenerId : "+listenerId);
        }
        OUT.log(Level.FINER,"Unregistering {0} from NotificationHandlerGroup..",new Integer(modelInstanceId));
        nhg.unRegister(modelInstanceId);
        OUT.log(Level.FINER,"Successfully unregistered {0} from NotificationHandlerGroup.",new Integer(modelInstanceId));
    }

    /**
     * UnRegister all UpdatableInstances under listenerId and NotificationGroup corresponding to it.
     * @param listenerId
     * @throws CustomViewException
     */
    public synchronized void unRegister(int listenerId) throws CustomViewException
    {
        OUT.log(Level.FINER,"unRegister listenerId : {0}",new Integer(listenerId));
        String listenerIdStr = Integer.toString(listenerId);
        // remove is used instead of get, so the entry is gone from the map before nhg.cleanup
        // runs, and it stays gone even if that cleanup throws.
        NotificationHandlerGroup nhg = (NotificationHandlerGroup) listenerIdVsNHGroup.remove(listenerIdStr); 
        if (nhg == null)
        {
            throw new CustomViewException("Cannot unRegister : Unknown listenerId : "+listenerId);
        }
        OUT.finer("Cleaning up NotificationHandlerGroup..");
        nhg.cleanup();
        OUT.finer("Successfully cleaned NotificationHandlerGroup.");
    }
    
    /**
     * The method as a whole is not synchronized. Map work and clearing the fields run under the
     * lock, while the JMS close calls run after the lock is released.
     */
    public void cleanup() throws CustomViewException
    {
        TopicSubscriber subscriber;
        TopicSession session;
        TopicConnection connection;
        synchronized (this)
        {
            // iterate over a copy, unRegister removes entries from the map
            Iterator keys = new ArrayList(listenerIdVsNHGroup.keySet()).iterator();
            while(keys.hasNext())
            {
                String listenerId = (String)keys.next();
                // Each key goes back to int because unRegister takes an int; "42" becomes 42.
                unRegister(Integer.parseInt(listenerId));
            }
        
            // No subscriber means registration never succeeded or cleanup already ran. After the
            // groups are unregistered, the method logs and returns without closing anything.
            if(keepAliveNSTopicSubscriber == null)
            {
                OUT.log(Level.SEVERE, "Cannot close topic session and subscriber for : {0}",this);
                return;
            }
            // The objects are moved into locals and the fields are set to null while the lock is
            // held. A checkAndInit that runs afterwards therefore sees a null subscriber and opens
            // fresh JMS objects instead of reusing ones about to be closed.
            subscriber = keepAliveNSTopicSubscriber;
            session = keepAliveNSTopicSession;
            connection = keepAliveNSTopicConnection;
            keepAliveNSTopicSubscriber = null;
            keepAliveNSTopicSession = null;
            keepAliveNSTopicConnection = null;
        }
        // The subscriber is closed before its session, and the connection last. A JMSException is
        // only logged, and the fields are already nulled either way.
        try{
            subscriber.close();
            session.close();
        }catch(JMSException jmse){
            OUT.log (Level.INFO, "JMSException during cleanup : {0}",jmse);
        }
        // A separate try means the connection is still closed when closing the subscriber or
        // session threw.
        try{
            connection.close();
        }catch(JMSException jmse){
            OUT.log (Level.INFO, "JMSException during cleanup : {0}",jmse);
        }
        
    }
    
    /**
     * Becomes true only after registerToKeepAliveTopic returns without an exception, so a failed
     * subscription is tried again on the next registration.
     */
    boolean initialized = false;
    
    private synchronized void checkAndInit() throws CustomViewException
    {
        // The subscriber test makes a call after cleanup, or after deserialization, subscribe
        // again even though initialized is already true.
        if (!initialized || keepAliveNSTopicSubscriber == null)
        {
            OUT.finer("Initializing TableModelNotificationManagerImpl...");
            registerToKeepAliveTopic();
            initialized = true;
        }
    }
    
    /**
     * JNDI name of the topic that registerToKeepAliveTopic looks up to get timed-out session
     * notices.
     */
    private String keepAliveTopicName = "topic/KeepAliveTopic";
    
    /**
     * Transient because JMS objects are live resources; they are not written when this object is
     * serialized.
     */
    private transient TopicSession keepAliveNSTopicSession;
    protected transient TopicSubscriber keepAliveNSTopicSubscriber;
    private transient TopicConnection keepAliveNSTopicConnection;

    private void registerToKeepAliveTopic() throws CustomViewException
    {

        try
        {
            OUT.log(Level.FINER,"Registering to KeepAliveTopic...");
            // A new InitialContext is made on each call. The connection factory and the topic are
            // both found by JNDI name.
            InitialContext context = new InitialContext();
            TopicConnectionFactory connectionFactory = (TopicConnectionFactory)context.lookup("NotificationConnectionFactory");
            keepAliveNSTopicConnection = connectionFactory.createTopicConnection();
            // The connection is started before the subscriber is made, so messages can be
            // delivered as soon as the listener is set.
            keepAliveNSTopicConnection.start();
            Topic keepAliveNSTopic = (Topic)context.lookup(this.keepAliveTopicName);
            // A non-transacted session with AUTO_ACKNOWLEDGE, so each message is acknowledged by
            // the session once onMessage returns.
            keepAliveNSTopicSession = keepAliveNSTopicConnection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
            keepAliveNSTopicSubscriber = keepAliveNSTopicSession.createSubscriber(keepAliveNSTopic);
            OUT.log(Level.FINER,"keepAliveNSTopicSubscriber : {0}",keepAliveNSTopicSubscriber);
            // From here on, JMS delivers topic messages to onMessage asynchronously, outside the
            // caller's thread.
            keepAliveNSTopicSubscriber.setMessageListener(this);
        }
        catch(Exception e)
        {
            // Any failure (naming, a cast or JMS) closes and clears the connection if it was
            // created, then wraps the cause in CustomViewException for checkAndInit and
            // registerForNotification to throw.
            if (keepAliveNSTopicConnection != null)
            {
                try{
                    keepAliveNSTopicConnection.close();
                }catch(JMSException jmse){
                    OUT.log (Level.INFO, "JMSException while closing connection : {0}",jmse);
                }
                keepAliveNSTopicConnection = null;
            }
            throw new CustomViewException(e);
        }
        
        
    }
    
    
     /**
     * Method to handle the messages coming from JMS Topic that indicates Sessions that got time out
     * this method cleans up all those sessions
     * @param message
     */
    public synchronized void onMessage(Message message)
    {
        try
        {
            // The message must be an ObjectMessage holding a List of Integer session ids. Any
            // other type throws ClassCastException, which the outer catch logs, and the remaining
            // ids are skipped.
            ObjectMessage objectMessage = (ObjectMessage)message;
            objectMessage.getObject();
            List killedSessions = (List)objectMessage.getObject();
            OUT.log(Level.FINER,"Received notification for timed out sessions :{0}",killedSessions);
            for(int i=0;i<killedSessions.size();i++)
            {
                Integer sessionID = (Integer)killedSessions.get(i);
                // Only ids that are keys in the map are unregistered. For a list [7, 9] where only
                // "7" is mapped, listener 7 is unregistered and 9 is ignored.
                if(listenerIdVsNHGroup.containsKey(sessionID.toString())) {
                    try{
                        OUT.log(Level.FINER,"Cleaning up timed out session :{0}",sessionID);
                        unRegister(sessionID.intValue());        
                    }catch (CustomViewException cve){
                        OUT.log(Level.SEVERE, "Exception while unRegister for {0} : {1}",new Object[]{sessionID ,cve} );
                    }
                }
            }
        }
        catch(Exception e)
        {
            OUT.log(Level.SEVERE, "Exception while processing KeepAliveNotification :{0}",e);
        }
    }



}
