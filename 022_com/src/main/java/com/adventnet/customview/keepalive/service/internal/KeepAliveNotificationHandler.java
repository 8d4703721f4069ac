/*
 * Publishes lists of killed session ids as JMS object messages on a topic found through JNDI. The
 * constructor sets the topic name and builds the connection, session and publisher once.
 * sendNotification reuses them for each publish and only logs failures. cleanup closes all three
 * and needs a constructor that completed.
 */
package com.adventnet.customview.keepalive.service.internal;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;

/**
 * This class will used publish notifications for destroying
 * killed sessions
 */
public class KeepAliveNotificationHandler
{

	/* the Topic name for publishing session Killing Notifications */
	private String keepAliveNotificationTopicName;
	
	/* The session for the topic*/
	private TopicSession keepAliveNotificationTopicSession;
	
	/* The publisher */
	private TopicPublisher keepAliveNotificationTopicPublisher;

	/* The connection that owns the session */
	private TopicConnection keepAliveNotificationConnection;

	Logger logger = Logger.getLogger(getClass().getName());

	public KeepAliveNotificationHandler() throws Exception
	{
		this.keepAliveNotificationTopicName = "topic/KeepAliveTopic";
  
        // As part of create the publisher and the
		// notification connection will be obtained
		try
		{
			// Any lookup or JMS failure is wrapped here, so a failed constructor leaves no
			// half-built handler in the caller's hands.
			createPublisher();
		}
		catch (Exception e)
		{
			throw new Exception("Exception while creating publisher ", e);
		}
	}

	private void createPublisher() throws Exception
	{

		InitialContext ic = new InitialContext();

		Topic keepAliveNotificationTopic = (Topic) ic.lookup(this.keepAliveNotificationTopicName);
		// The connection factory is looked up under a fixed JNDI name, apart from the
		// configurable-looking topic field.
		TopicConnectionFactory keepAliveNotificationFact = (TopicConnectionFactory) ic.lookup("NotificationConnectionFactory");
		
		this.keepAliveNotificationConnection = keepAliveNotificationFact.createTopicConnection();
		
		
		// The session is non-transacted, so each publish goes out without a commit step.
		keepAliveNotificationTopicSession = keepAliveNotificationConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
		this.keepAliveNotificationTopicPublisher = keepAliveNotificationTopicSession.createPublisher(keepAliveNotificationTopic);
	}

	public void sendNotification(ArrayList killedSessions)
	{
		try
		{
			ObjectMessage message = keepAliveNotificationTopicSession.createObjectMessage();
			// The list becomes the message body, so its elements must be serializable for the
			// publish to succeed.
			message.setObject(killedSessions);
			keepAliveNotificationTopicPublisher.publish(message);
		}
		catch (Exception ne)
		{
			// Errors are swallowed after logging, so callers never learn that the ids were not
			// delivered, and nothing resends them.
			logger.log(Level.SEVERE, "cannot send notifications", ne);
		}
	}

	public void cleanup() throws Exception
	{

		// Resources close in reverse order of creation; an exception here skips closing the
		// session and connection.
		keepAliveNotificationTopicPublisher.close();

		keepAliveNotificationTopicSession.close();

		keepAliveNotificationConnection.close();
	}
}
