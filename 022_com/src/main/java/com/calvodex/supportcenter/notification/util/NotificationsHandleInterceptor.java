package com.calvodex.supportcenter.notification.util;

import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.setup.util.ZRDataRecorder;
import com.adventnet.servicedesk.setup.util.ZRDataUploadUtil;
import com.calvodex.supportcenter.notification.service.NotificationService;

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
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.CommunicationException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Listens to the persistence topic and passes the notified DataObjects on to the
 * notification and ZR data handlers.
 */
public class NotificationsHandleInterceptor extends ServiceMBeanSupport implements NotificationsHandleInterceptorMBean,MessageListener{	

	private Logger logger = Logger.getLogger(NotificationsHandleInterceptor.class.getName());
    private TopicSubscriber subscriber;
    private TopicConnection conn;
    private TopicConnection assessmentConn;
    private TopicSession session;
    private PersistenceRemote proxy=null;

    /**
     * Looks up the persistence proxy at construction. Failures are printed and proxy may stay
     * null.
     */
    public NotificationsHandleInterceptor(){
        logger.log(Level.INFO,"Inside NotificationsHandleInterceptor");
        try{
        	init();
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    }    
    
    private void init() throws Exception {
		try
		{
			logger.log(Level.INFO, "Inside init method is calling1" + proxy);
			// Looked up once. A CommunicationException is only logged and leaves proxy null; other
			// exceptions propagate to the constructor.
			if (proxy == null)
			{
				logger.log(Level.INFO, "Inside init method is calling1 ");
				InitialContext initialcontext = new InitialContext();
				Object obj = initialcontext.lookup("Persistence");
				logger.log(Level.INFO, "Inside init method is calling" + obj);
				PersistenceRemoteHome home = (PersistenceRemoteHome) PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
				proxy = home.create();
			}
		}
	        catch (CommunicationException ex)
		{
			logger.log(Level.INFO, "init exception is calling" + ex);

		}
    }
    

    public void startService(){
        logger.log(Level.INFO, "Inside Notification Service ");
		try
		{
			// Each registration catches its own exceptions, so the second one runs even if the
			// first fails.
			registerListener();
			registerAssessmentListener();
		} catch(Exception exp)
		{
			exp.printStackTrace();
		}
    }
    public void stopService(){
        logger.log(Level.INFO, "Inside stopService");
        closeConnection(conn);
        closeConnection(assessmentConn);
        conn = null;
        assessmentConn = null;
    }
    private void closeConnection(TopicConnection connection){
        if(connection == null) return;
        try{
            connection.close();
        }catch(JMSException exp){
            exp.printStackTrace();
        }
    }
    public void createService(){
        logger.log(Level.INFO, "Inside createService");
    }
    public void destoryService(){
        logger.log(Level.INFO, "Inside destoryService");
    }
    
    /**
     * Subscribes this instance to the persistence topic. registerAssessmentListener later
     * overwrites session and subscriber with its own objects; its connection is kept apart.
     */
    private void registerListener()throws JMSException, NamingException {
		try
		{
			InitialContext ic = new InitialContext();
			Topic topic = (Topic) ic.lookup("topic/PersistenceTopic");
			TopicConnectionFactory fact = (TopicConnectionFactory) ic.lookup("NotificationConnectionFactory");
			conn = fact.createTopicConnection();
			// Non-transacted and auto-acknowledged, so a message is acknowledged when onMessage
			// returns normally.
			session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			// Both subscriptions use this selector and noLocal false, so each receives the same
			// messages, including ones published on this connection.
			subscriber = session.createSubscriber(topic, "SYNC;", false);
			subscriber.setMessageListener(this);
			conn.start();
		} catch(Exception exp)
		{
			exp.printStackTrace();
		}
        
    }
    
    private void registerAssessmentListener()throws JMSException, NamingException
    {
        try
	{

	    NotificationService notifyService= new NotificationService();
            InitialContext ic = new InitialContext();
            Topic topic = (Topic) ic.lookup("topic/PersistenceTopic");
            TopicConnectionFactory fact = (TopicConnectionFactory) ic.lookup("NotificationConnectionFactory");
            assessmentConn = fact.createTopicConnection();
            session = assessmentConn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            subscriber = session.createSubscriber(topic, "SYNC;", false);
            subscriber.setMessageListener(notifyService);
	        logger.log(Level.INFO, "inside register listner in sla audit : ");
            assessmentConn.start();
        } 
	catch(Exception exp)
	{
            exp.printStackTrace();
        }
    }

	/**
	 * Synchronized so messages are handled one at a time. It is also required for notify() below,
	 * which otherwise throws IllegalMonitorStateException.
	 */
	public synchronized void onMessage(Message message) 
	{		
		try {
		        // Anything other than an ObjectMessage carrying OperationInfo fails the cast and
		        // is logged below.
		        ObjectMessage obm = (ObjectMessage)message;
            OperationInfo notificationOInfo = (OperationInfo)obm.getObject();
						DataObject dObj = notificationOInfo.getDataObject();
					
						if (dObj != null) {
							List involvedTables = dObj.getTableNames();
		                	// A DataObject with tables goes to the notification and ZR handlers.
		                	// An empty one is treated as a delete and its operations are scanned.
		                	if(involvedTables.size() > 0)
		                	{
				if(TechnicianSpaceUtil.getInstance().isTSEnabled())
				{
			        	                // Runs only while technician space is enabled; proxy may
			        	                // still be null if init failed.
			        	                NotificationOperationHandler.getInstance().addNotificationDO(dObj,proxy);
		                                    	}
		                   		if(ZRDataUploadUtil.getInstance().isZRImportEnabled())
		                		{
		                    			ZRDataRecorder.getInstance().addToNotificationRecord(dObj,proxy);    	
		                		}

		                	}
		                	else
		                	{
		                	    logger.log(Level.FINE, "===================================================================================================");
		                    	logger.log(Level.FINE, "NOTIFIED DO (DELETE) = "+dObj);
		                    	logger.log(Level.FINE, "===================================================================================================");
		                    List operations = dObj.getOperations();
		                    for (Object obj : operations) {
								ActionInfo actinfo = (ActionInfo) obj;
								Row involvedRow = actinfo.getValue();
								//3: deleted row
								if(involvedRow.getOperationIndex() == 3)
		                    	{
		                    		involvedRow.getOriginalTableName();
		                    			if(ZRDataUploadUtil.getInstance().isZRImportEnabled())
		                    			{
		                    				ZRDataRecorder.getInstance().deleteFromModifiedRecords(involvedRow,proxy);
		                    			}
		                    	}
		                    }//End of for
		                	}//End of else
							// Wakes one thread waiting on this instance's monitor.
							this.notify();
						}
					
		}
		catch(Exception exc)
		{
			logger.log(Level.WARNING, exc.getMessage(), exc);
			// Not rethrown, so under auto-acknowledge the message is acknowledged once this
			// method returns.
		}
    }
}
