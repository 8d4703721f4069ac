/*
 * Links two JMS topics for one listener id. It subscribes to the view-data topic, filtered to
 * messages tagged with this listener id. It turns each incoming list of ViewNotificationInfo into
 * TableModelNotifications through one handler per model, then publishes the batch on the
 * table-model topic under the same id. Models are keyed by their modelInstanceId as a string in
 * two maps: one to their handler, one to the SelectQuery that start reuses. onMessage and the
 * register, resetData, stop, start and unRegister methods all synchronize on the instance, so
 * message handling never interleaves with map changes. Once cleanup has run, register, resetData
 * and unRegister throw, and getModelInstanceCount returns a marker value.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.notification.NotificationServiceException;
import com.adventnet.ds.notification.SelectQueryNotification;
import com.adventnet.ds.notification.UpdateConfiguration;
import com.adventnet.ds.notification.ViewNotificationInfo;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.update.internal.TableModelNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;

public class NotificationHandlerGroup implements MessageListener {
    private static final String CLASS_NAME = NotificationHandlerGroup.class.getName();
    private static Logger OUT = Logger.getLogger(CLASS_NAME);

    /**
     * Used in the inbound JMS selector and stamped on every outgoing notification. listenerIdStr
     * is the same value in the string form that the notification service and message property
     * expect.
     */
    protected int listenerId; 
    private String listenerIdStr; 

    protected TopicSubscriber sqnsSubscriber;
    protected SelectQueryNotification selectQueryNotification;
    /**
     * JNDI names of the inbound and outbound topics.
     */
    private String sqnsTopicName = "topic/ViewDataNotificationTopic"; // No I18N
 
    private TopicSession sqnsSession;

    private TopicConnection topicConnection;

    private String tableModelNSTopicName = "topic/TableModelNotificationTopic"; // No I18N
    private TopicSession tableModelNSTopicSession;
    private TopicPublisher tableModelNSTopicPublisher;

    //Represents modelInstanceId vs Corresponding NotificationHandler
    private HashMap modelInstanceIdVsTMNH = new HashMap();
    /**
     * Keeps each model's query so start can re-register after stop without the caller supplying it
     * again.
     */
    private HashMap modelInstanceIdVsSQ = new HashMap();

    /**
     * Set once, inside cleanup.
     */
    private boolean cleanedup = false;

    public NotificationHandlerGroup(int listenerId) throws CustomViewException {
        this.listenerId = listenerId;
        this.listenerIdStr = Integer.toString(listenerId);
        try {
            // If setup fails partway, the connection is closed when it exists. Under JMS that also
            // closes any sessions made on it. The failure is then rethrown as a
            // CustomViewException.
            initJMSStuff();
        } catch (Exception e) {
            if (topicConnection != null) {
                try {
                    topicConnection.close();
                } catch (JMSException jmse) {
                    OUT.log(Level.INFO, "Exception closing TopicConnection : {0}", jmse);
                }
                topicConnection = null;
            }
            throw new CustomViewException("Exception initializing Subscribers and Publishers", e);
        }
    }

    private void initJMSStuff() throws Exception {
        InitialContext context = new InitialContext();

        OUT.finer("Looking up SelectQueryNotification..");
        selectQueryNotification = (SelectQueryNotification) context.lookup("selectquerynotification");
        OUT.log(Level.FINER, "selectQueryNotification : {0}", selectQueryNotification);

        //Publishers
        TopicConnectionFactory connectionFactory = (TopicConnectionFactory) context.lookup("NotificationConnectionFactory");

        // The connection is started before the listener is attached, so delivery can begin as soon
        // as setMessageListener runs.
        topicConnection = connectionFactory.createTopicConnection();
        topicConnection.start();

        Topic tableModelNSTopic;
        tableModelNSTopic = (Topic) context.lookup(tableModelNSTopicName);
        // Non-transacted, auto-acknowledge session used only for publishing; the subscriber gets
        // its own session below.
        tableModelNSTopicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        OUT.log(Level.FINER, "NHG : tableModelNSTopicSession : {0}", tableModelNSTopicSession);
        tableModelNSTopicPublisher = tableModelNSTopicSession.createPublisher(tableModelNSTopic);
        OUT.log(Level.FINER, "NHG : tableModelNSTopicPublisher : {0}", tableModelNSTopicPublisher);

        Topic sqnsTopic = (Topic) context.lookup(sqnsTopicName);
        OUT.log(Level.FINER, "NHG : sqnsTopic : {0}", sqnsTopic);
        sqnsSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        OUT.log(Level.FINER, "NHG : sqnsSession : {0}", sqnsSession);
        // For listenerId 7 the selector is MessageListenerID = '7', so only messages tagged for
        // this group reach onMessage.
        sqnsSubscriber = sqnsSession.createSubscriber(sqnsTopic,
                          "MessageListenerID = '"+listenerId+"'", false); // No I18N
        OUT.log(Level.FINER, "NHG : sqnsSubscriber : {0}",sqnsSubscriber);
        OUT.log(Level.FINER, "NHG : registering MessageListener with {0}", sqnsSubscriber);
        // From here onMessage can be called on the JMS delivery thread, possibly before the
        // constructor returns.
        sqnsSubscriber.setMessageListener(this);
    }

    public synchronized void register(int modelInstanceId,
                        CustomViewRequest cvRequest, ViewData viewData)
                        throws CustomViewException {
        if (cleanedup) {
            OUT.info(" NHG : register invoked after cleanup.");
            throw new CustomViewException("NotificationHandlerGroup : register invoked after cleanup");
        }
        String modelInstanceIdStr = Integer.toString(modelInstanceId);
        OUT.log(Level.FINER, "NHG : register : modelInstanceId {0}", modelInstanceIdStr);
        // Duplicates are rejected before anything is registered with the notification service.
        if (modelInstanceIdVsTMNH.containsKey(modelInstanceIdStr)) {
             throw new CustomViewException("modelInstanceId already registered, modelInstanceId : " + modelInstanceIdStr);
        }
        try {
            SelectQuery selectQuery = cvRequest.getSelectQuery();
            OUT.log(Level.FINER, "registering to selectQueryNotification : modelInstanceId : {0} listenerId : {1}", new Object[]{new Integer(modelInstanceId), new Integer(listenerId)});
            TableModelUpdateServiceConfig tmUpdateServiceCfg;
            tmUpdateServiceCfg = (TableModelUpdateServiceConfig)cvRequest.getServiceConfiguration("TABLE_UPDATES"); // No I18N
            // Here the configuration must be non-null. When set, registration goes through an
            // UpdateConfiguration carrying the same listener, query id and query, plus a check-out
            // type.
            if(tmUpdateServiceCfg.getLoadDataIfNecessary()) {
                OUT.log(Level.FINER, "Registered fori getLoadDataIfNecessary()");
                UpdateConfiguration uc = new UpdateConfiguration();
                uc.setMessageListenerID(listenerIdStr);
                uc.setSelectQueryID(modelInstanceIdStr);
                uc.setSelectQuery(selectQuery);
                uc.setCheckOutType(100);
                selectQueryNotification.registerForNotification(uc);
            } else {
                selectQueryNotification.registerForNotification(modelInstanceIdStr, selectQuery, listenerIdStr);
            }
            // The query is stored only after registration succeeds. If the service throws, neither
            // map changes.
            modelInstanceIdVsSQ.put(modelInstanceIdStr, selectQuery);
        } catch (NotificationServiceException nse) {
            throw new CustomViewException(nse);
        }
        OUT.finer("Creating new TableModelNotificationHandler..");
        TableModelNotificationHandler tmnh;
        // onMessage waits on the same lock, so a notification that arrives right after
        // registration is handled only once this handler is in the map.
        tmnh = new TableModelNotificationHandler(modelInstanceId, cvRequest, viewData);
        modelInstanceIdVsTMNH.put(modelInstanceIdStr, tmnh);
        OUT.log(Level.FINER, "modelInstanceIdVsTMNH : {0}", modelInstanceIdVsTMNH);
    }

    public synchronized boolean isRegistered(int modelInstanceId) {
        String modelInstanceIdStr = Integer.toString(modelInstanceId);
        OUT.log(Level.FINER, "NHG : isRegistered : modelInstanceId {0}", modelInstanceIdStr);
        boolean isRegistered = modelInstanceIdVsTMNH.containsKey(modelInstanceIdStr);
        OUT.log(Level.FINER, "NHG : isRegistered : returning..{0}", new Boolean(isRegistered));
        return isRegistered;
    }

    //Used to reset the data for an already registered modelInstanceId
    public synchronized void resetData(int modelInstanceId,
                    CustomViewRequest cvRequest, ViewData viewData)
                        throws CustomViewException {
        if (cleanedup) {
            OUT.info(" NHG : resetData invoked after cleanup.");
            throw new CustomViewException("NotificationHandlerGroup : resetData invoked after cleanup");
        }
        String modelInstanceIdStr = Integer.toString(modelInstanceId);
        OUT.log(Level.FINER, "NHG : register : modelInstanceId {0}", modelInstanceIdStr);
        if (!modelInstanceIdVsTMNH.containsKey(modelInstanceIdStr)) {
             throw new CustomViewException(
                    "modelInstanceId not registered in NotificationHandlerGroup, modelInstanceId : " + modelInstanceIdStr);
        }
        TableModelNotificationHandler tmnh;
        tmnh = (TableModelNotificationHandler) modelInstanceIdVsTMNH.get(modelInstanceIdStr);
        OUT.finer("Reseting TableModelNotificationHandler..");
        OUT.log(Level.FINER, " tmnh before reset.. : {0}", tmnh);
        // The same handler object and notification registration are kept; only the request and
        // data it works from are replaced.
        tmnh.resetData(cvRequest, viewData);
        OUT.log(Level.FINER, " tmnh after reset.. : {0}", tmnh);
    }

    public synchronized void stop(int modelInstanceId)
                        throws CustomViewException {
        OUT.log(Level.FINER, "stop modelInstanceId : {0}", new Integer(modelInstanceId));
        String modelInstanceIdStr = Integer.toString(modelInstanceId);
        if (!modelInstanceIdVsTMNH.containsKey(modelInstanceIdStr)) {
             throw new CustomViewException("modelInstanceId not registered, modelInstanceId : " + modelInstanceIdStr);
        }
        // Only the notification registration is dropped. The handler and stored query stay, so
        // isRegistered stays true and start can re-register.
        selectQueryNotification.unRegister(modelInstanceIdStr, listenerIdStr);
        OUT.log(Level.FINER, "stopped for modelInstanceId : {0}", new Integer(modelInstanceId));
    }

    public synchronized void start(int modelInstanceId)
                        throws CustomViewException {
        OUT.log(Level.FINER, "start modelInstanceId : {0}", new Integer(modelInstanceId));
        String modelInstanceIdStr = Integer.toString(modelInstanceId);
        if (!modelInstanceIdVsTMNH.containsKey(modelInstanceIdStr)) {
             throw new CustomViewException("modelInstanceId not registered, modelInstanceId : " + modelInstanceIdStr);
        }
        // The query saved by register is reused as is.
        SelectQuery selectQuery = (SelectQuery) modelInstanceIdVsSQ.get(modelInstanceIdStr);
        try {
            selectQueryNotification.registerForNotification(modelInstanceIdStr, selectQuery, listenerIdStr);
        } catch (NotificationServiceException nse) {
            throw new CustomViewException(nse);
        }
        OUT.log(Level.FINER, "started for modelInstanceId : {0}", new Integer(modelInstanceId));
    }


    public synchronized void unRegister(int modelInstanceId)
                        throws CustomViewException {
        if (cleanedup) {
            OUT.info(" NHG : unRegister invoked after cleanup.");
            throw new CustomViewException("NotificationHandlerGroup : unRegister invoked after cleanup");
        }
        String modelInstanceIdStr = Integer.toString(modelInstanceId);
        if (!modelInstanceIdVsTMNH.containsKey(modelInstanceIdStr)) {
             throw new CustomViewException("modelInstanceId not registered, modelInstanceId : " + modelInstanceIdStr);
        }
        TableModelNotificationHandler tmnh;
        // The handler is removed and cleaned up before the service registration is dropped. A
        // message already queued for this id then finds no handler in onMessage and unregisters
        // the id again.
        tmnh = (TableModelNotificationHandler) modelInstanceIdVsTMNH.remove(modelInstanceIdStr);
        OUT.log(Level.FINER, "Cleaning up TableModelNotificationHandler..{0}", tmnh);
        tmnh.cleanup();
        OUT.log(Level.FINER, "unRegistering from selectQueryNotification : modelInstanceId : {0} listenerId : {1}", new Object[]{new Integer(modelInstanceId), new Integer(listenerId)});
        SelectQuery selectQuery;
        selectQuery = (SelectQuery) modelInstanceIdVsSQ.remove(modelInstanceIdStr);
        selectQueryNotification.unRegister(modelInstanceIdStr, listenerIdStr);
    }

    public synchronized int getModelInstanceCount() {
        if (cleanedup) {
            OUT.info(" NHG : getModelInstanceCount invoked after cleanup.");
            // Distinguishes a cleaned-up group from one that is merely empty, which returns 0.
            return -1234567890;
        }
        int count = modelInstanceIdVsTMNH.size();
        OUT.log(Level.FINER, "Inside getModelInstanceCount(), count : {0}", new Integer(count));
        return count;
    }

    /**
     * Only the map teardown holds the lock; the JMS objects are closed after it is released.
     */
    public void cleanup()
                        throws CustomViewException {
        OUT.log(Level.FINER, "unRegistering from selectQueryNotification : listenerId : {0}", new Integer(listenerId));
        synchronized (this) {
            // One call drops every query registered under this listener id.
            selectQueryNotification.unRegister(listenerIdStr);
            //Iterate over all remaining notificationhandlers and clean them up
            TableModelNotificationHandler tmnh;
            Iterator ee = modelInstanceIdVsTMNH.keySet().iterator();
            while (ee.hasNext()) {
                tmnh = (TableModelNotificationHandler) modelInstanceIdVsTMNH.get(ee.next());
                OUT.log(Level.FINER, "Cleaning up TableModelNotificationHandler..{0}", tmnh);
                tmnh.cleanup();
            }
            modelInstanceIdVsTMNH.clear();
            // The methods that check cleanedup throw or return before touching the nulled map.
            modelInstanceIdVsTMNH = null;
            cleanedup = true;
        }
        try {
            // Closes run in order: subscriber and its session, then publisher and its session,
            // then the connection.
            sqnsSubscriber.close();
            sqnsSession.close();
            tableModelNSTopicPublisher.close();
            tableModelNSTopicSession.close();
            topicConnection.close();
        } catch (JMSException jmse) {
            throw new CustomViewException("Exception closing JMS objects", jmse);
        }
        sqnsSubscriber = null;
        listenerIdStr = null;
        selectQueryNotification = null;
        tableModelNSTopicPublisher = null;
        tableModelNSTopicSession = null;
        topicConnection = null;
    }

    public synchronized void onMessage(Message message) {
        try {
            OUT.log(Level.FINER, "NHG : onMessage : {0}", message);
            // A message that is not an ObjectMessage throws ClassCastException here, which the
            // outer catch logs.
            ObjectMessage objectMessage = (ObjectMessage)message;

            OUT.log(Level.FINER, "NHG : MessageListenerID : {0}", message.getStringProperty("MessageListenerID")); // No I18N
            List viewNotificationInfoList;
            try {
                viewNotificationInfoList = (List) objectMessage.getObject();
                OUT.log(Level.FINER, "NHG : viewNotificationInfoList : {0}", viewNotificationInfoList);
            } catch (JMSException jmse) {
                OUT.log(Level.INFO, "JMSException when processing message {0}", jmse);
                return;
            }
            // The payload is expected to be a List of ViewNotificationInfo, each naming a model by
            // its select query id.
            int size = viewNotificationInfoList.size();
            ArrayList tableModelNotifications = new ArrayList();
            for(int i=0; i<size; i++) {
                ViewNotificationInfo vni = (ViewNotificationInfo)viewNotificationInfoList.get(i);
                String modelInstanceIdStr = vni.getSelectQueryID();
                TableModelNotificationHandler tmnh;
                tmnh = (TableModelNotificationHandler)modelInstanceIdVsTMNH.get(modelInstanceIdStr);
                if(tmnh == null) {
                    OUT.log(Level.INFO, "TableModelNotificationHandler not found for {0}", modelInstanceIdStr);
                    // An id with no handler is unregistered so the service stops sending for it.
                    selectQueryNotification.unRegister(modelInstanceIdStr, listenerIdStr);
                } else {
                    OUT.log(Level.FINER, "NHG : invoking {0} with  {1}", new Object[]{tmnh, vni});
                    TableModelNotification tmn = tmnh.process(vni);
                    OUT.log(Level.FINER, "NHG : {0} returned {1}", new Object[]{tmnh, tmn});
                    // A null result means the handler has nothing to forward for this info.
                    if(tmn != null) {
                        //Add listenerId
                        tmn.setListenerId(listenerId);
                        tableModelNotifications.add(tmn);
                    }
                }
            }
            OUT.log(Level.FINER, "NHG : tableModelNotifications : {0}", tableModelNotifications);
            // At most one message is published per incoming message. For example, three infos, two
            // of which yield notifications, give one message with two entries; if none yield
            // anything, nothing is sent.
            if(tableModelNotifications.size() > 0) {
                //Publish table model notifications
                OUT.finer("NHG : publishing tableModelNotifications..");
                publish(tableModelNotifications);
            }
        } catch(Exception e) {
            OUT.log(Level.SEVERE, "Exception processing message : {0}", e);
            e.printStackTrace();
        }
    }

    /**
     * Called from onMessage while its lock is held.
     */
    void publish(ArrayList notificationsList) {
        try {
            OUT.log(Level.FINER, "sending TableModelNotification for :{0}" , listenerIdStr);
            ObjectMessage message = tableModelNSTopicSession.createObjectMessage();
            message.setObject(notificationsList);
            // Outbound messages carry the same listener property that filters the inbound
            // subscription.
            message.setStringProperty("MessageListenerID", listenerIdStr); //No I18N
            OUT.log(Level.FINER, "NHG : publishing message : {0}", message);
            tableModelNSTopicPublisher.publish(message);
            OUT.log(Level.FINER, "NHG : DONE with publishing message : {0}", message);
        } catch (JMSException jmse) {
            OUT.log(Level.SEVERE, "Exception occurred when publishing to topic : {0}", jmse);
            jmse.printStackTrace();
        }
    }
}
