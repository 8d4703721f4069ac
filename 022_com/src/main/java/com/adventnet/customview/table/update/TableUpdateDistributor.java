/*
 * Subscribes one client session to a JMS notification topic and routes each table-model update to
 * the registered model it targets. The constructor looks up the connection factory, the topic and
 * the remote notification manager through JNDI, and subscribes with a selector on the session id
 * so that only this session's messages arrive. Models are kept in two maps, id to model and model
 * to id. register fills them and unRegister empties them, while start, stop and unRegister map a
 * model back to its id and forward the call to the remote manager. onMessage handles each batch on
 * the JMS delivery thread and hands every notification to its model. cleanup is meant to be the
 * last call: it unregisters the session remotely, drops the maps and closes the JMS objects.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.table.update.ejb.internal.TableModelNotificationManagerRemoteHome;
import com.adventnet.model.Model;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.model.table.update.internal.TableModelNotification;

import java.rmi.RemoteException;
import java.util.HashMap;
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
import javax.rmi.PortableRemoteObject;

/**
 * Instances receive messages on a JMS thread while clients call register, start, stop and
 * unRegister on their own threads, so those methods and onMessage all lock on this object.
 */
public class TableUpdateDistributor implements MessageListener
{
  private static final String CLASS_NAME = TableUpdateDistributor.class.getName();
  private static Logger OUT = Logger.getLogger( CLASS_NAME );

  /**
	 * Assign every instance created uniquely for better debugging, readability.
	 */
	private static int instanceIdCounter = 0;

	/**
	 * The id of this instance.
	 */
	private int instanceId ;

	/**
	 * Lock object guarding the instance counter. This lock is shared by all
	 * instances of this class.
	 */
	private static byte[] lockObj = new byte[0];


  /**
   * JNDI name of the topic to subscribe to; it is looked up once, in the constructor.
   */
  private String tableModelNSTopicName = "topic/TableModelNotificationTopic";
  private TopicConnection tableModelNSTopicConnection;
  private TopicSession tableModelNSTopicSession;
  protected TopicSubscriber tableModelNSTopicSubscriber;

  /**
   * The two maps are kept in step: every id key is the decimal string of a model instance id, and
   * the reverse map holds the same pairs the other way round.
   */
  private Map modelInstanceIdVsCVTableModel = new HashMap(); //<modelInstanceId, TableModel>
  private Map cvTableModelVsModelInstanceId = new HashMap(); //<TableModel, modelInstanceId>

  private TableModelNotificationManager tableModelNotificationMgr;
  /**
   * Used both as the message selector value and as the listener id passed to every remote manager
   * call.
   */
  private int sessionId;

  public TableUpdateDistributor( int sessionId ) throws CustomViewException
  {
    // The counter is static and shared by all instances, so the increment is guarded by the shared
    // lock to keep ids unique across threads.
    synchronized ( lockObj )
		{
			this.instanceId = instanceIdCounter++ ;
			OUT.log( Level.FINER, " Inside TableUpdateDistributor[{0}]", new Integer(this.instanceId)) ;
		}

    try
    {
      this.sessionId = sessionId;

      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : sessionId : {1}", new Object[]{new Integer(this.instanceId), new Integer (sessionId)});
      InitialContext context = new InitialContext();

      TopicConnectionFactory connectionFactory = (TopicConnectionFactory) context.lookup("NotificationConnectionFactory");

      TopicConnection topicConnection =  connectionFactory.createTopicConnection();
      tableModelNSTopicConnection = topicConnection;
      // Starting the connection before the subscriber exists means delivery begins as soon as the
      // listener is attached below.
      topicConnection.start();

      Topic tableModelNSTopic = (Topic) context.lookup( tableModelNSTopicName );

      tableModelNSTopicSession = topicConnection.createTopicSession( false, Session.AUTO_ACKNOWLEDGE );
      // Selector example: for sessionId 7 the selector reads MessageListenerID = '7', so only
      // messages with that string property are delivered; noLocal is false.
      tableModelNSTopicSubscriber = tableModelNSTopicSession.createSubscriber(tableModelNSTopic, "MessageListenerID = '"+ sessionId +"'", false);

      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : tableModelNSTopicSubscriber : {1}", new Object[]{new Integer(this.instanceId), tableModelNSTopicSubscriber });

      // From here on onMessage may run on a JMS thread before the constructor finishes; it only
      // uses the maps, which already exist.
      tableModelNSTopicSubscriber.setMessageListener( this );


      Object obj = context.lookup("TableModelNotificationManagerRemote");
      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] Got TableModelNotificationManagerRemoteHome : {1}", new Object[]{new Integer(this.instanceId), obj });

		  // The remote home is narrowed rather than cast directly, as RMI-IIOP lookups require,
		  // and create gives this session its own manager reference.
		  TableModelNotificationManagerRemoteHome home = (TableModelNotificationManagerRemoteHome) PortableRemoteObject.narrow(obj, TableModelNotificationManagerRemoteHome.class);
		  tableModelNotificationMgr = home.create();

      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] Got TableModelNotificationManagerRemote : {1}", new Object[]{new Integer(this.instanceId), tableModelNotificationMgr });
    }
    catch( Exception e )
    {
      // On any failure, closing the connection also closes the session and subscriber created from
      // it under JMS rules, and the cause is rethrown wrapped in CustomViewException.
      if( tableModelNSTopicConnection != null )
      {
        try
        {
          tableModelNSTopicConnection.close();
        }
        catch( JMSException jmse )
        {
          OUT.log( Level.INFO, "JMSException closing connection : {0}", jmse );
        }
        tableModelNSTopicConnection = null;
      }
      throw new CustomViewException( e );
    }
  }

  public int getSessionId()
  {
    return sessionId;
  }

  /**
   * The id is stored as its decimal string, the same form onMessage builds from each notification,
   * so a lookup for id 42 uses the key "42".
   */
  public synchronized void register( int modelInstanceId, Model model ) throws CustomViewException
  {
    String instanceIdStr = Integer.toString(modelInstanceId);
    OUT.log( Level.FINEST, "{0} : register, instanceIdStr : {1}", new Object[]{this, instanceIdStr});

    modelInstanceIdVsCVTableModel.put( instanceIdStr, model );
    cvTableModelVsModelInstanceId.put( model, instanceIdStr );
  }

  /**
   * A model that was never registered yields a null id, and Integer.parseInt(null) then throws
   * NumberFormatException before the remote call.
   */
  public synchronized void stop( Model model ) throws CustomViewException, RemoteException
  {
    String instanceIdStr = (String) cvTableModelVsModelInstanceId.get( model );
    OUT.log( Level.FINEST, "{0} : stop, instanceIdStr : {1}", new Object[]{this, instanceIdStr});

    tableModelNotificationMgr.stop( sessionId, Integer.parseInt(instanceIdStr) );
  }

  /**
   * Looks up the id the same way as stop and asks the remote manager to resume notifications for
   * this session and model instance.
   */
  public synchronized void start( Model model ) throws CustomViewException, RemoteException
  {
    String instanceIdStr = (String) cvTableModelVsModelInstanceId.get( model );
    OUT.log( Level.FINEST, "{0} : start, instanceIdStr : {1}", new Object[]{this, instanceIdStr});

    tableModelNotificationMgr.start( sessionId, Integer.parseInt(instanceIdStr) );
  }

  /**
   * Both local entries are removed before the remote call, so if the remote unRegister throws, the
   * model is already gone locally and later messages for it are skipped.
   */
  public synchronized void unRegister( Model model ) throws CustomViewException, RemoteException
  {
    String instanceIdStr = (String) cvTableModelVsModelInstanceId.remove( model );
    modelInstanceIdVsCVTableModel.remove( instanceIdStr );

    OUT.log( Level.FINEST, "{0} : unRegister, instanceIdStr : {1}", new Object[]{this, instanceIdStr});

    tableModelNotificationMgr.unRegister( sessionId, Integer.parseInt(instanceIdStr) );
  }

  /**
   * Reads the map size without taking the lock.
   */
  public int getModelCount()
  {
    return modelInstanceIdVsCVTableModel.size();
  }

  /**
   * Set under this object's lock in cleanup and read under the same lock in onMessage, so no
   * message is processed once the maps are dropped.
   */
  private boolean cleanedup = false;
	/**
	 * The remote and map work runs under the lock so it cannot interleave with onMessage; the JMS
	 * objects are then closed outside the lock.
	 */
	public void cleanup() throws CustomViewException
  {
		OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : Inside cleanup", new Integer(this.instanceId) );

    synchronized( this )
    {
      try
      {
        // If this remote call throws, the method exits with the maps, the flag and the JMS
        // resources unchanged.
        tableModelNotificationMgr.unRegister( this.sessionId );
      }
      catch( RemoteException rem )
      {
        throw new CustomViewException( rem );
      }

      tableModelNotificationMgr = null;

      modelInstanceIdVsCVTableModel.clear();
      cvTableModelVsModelInstanceId.clear();

      modelInstanceIdVsCVTableModel = null;
      cvTableModelVsModelInstanceId = null;
      cleanedup  = true;
    }

		// Close failures here are only logged, so the connection below is still closed and all
		// references are cleared.
		try
		{
			tableModelNSTopicSubscriber.close();
      tableModelNSTopicSession.close();
		}
		catch( JMSException jmse )
		{
			OUT.log( Level.INFO, "JMSException during cleanup : {0}", jmse );
		}

		try
		{
			if( tableModelNSTopicConnection != null )
			{
				tableModelNSTopicConnection.close();
			}
		}
		catch( JMSException jmse )
		{
			OUT.log( Level.INFO, "JMSException during cleanup : {0}", jmse );
		}

		tableModelNSTopicSubscriber = null;
		tableModelNSTopicSession = null;
		tableModelNSTopicConnection = null;

		OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : Completed cleanup", new Integer(this.instanceId) );
  }

  /**
   * Each message carries a List of TableModelNotification objects; every entry is routed by its
   * model instance id.
   */
  public synchronized void onMessage( Message message )
  {
    if( cleanedup )
    {
      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : onMessage after cleanup, returning.", new Integer(this.instanceId));
      return;
    }

    try
    {
      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : Inside onMessage", new Integer(this.instanceId) );
      // A message that is not an ObjectMessage throws ClassCastException here, which the outer
      // handler logs.
      ObjectMessage objectMessage = (ObjectMessage) message;

      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : MessageListenerID : {1}", new Object[]{new Integer(this.instanceId), message.getStringProperty( "MessageListenerID")} );

      List tableModelNotificationList;
      Object tmpObj;
      try
      {
        // A JMSException while reading the payload drops the whole message; the remaining entries
        // are never seen.
        tmpObj = objectMessage.getObject();
        tableModelNotificationList = (List) tmpObj;
      }
      catch( JMSException jmse )
      {
        OUT.log( Level.INFO, "JMSException when processing message {0}", jmse );
        return;
      }

      OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : tableModelNotificationList : {1}", new Object[]{new Integer(instanceId), tableModelNotificationList} );

      int size = tableModelNotificationList.size();

      for( int i=0; i<size; i++ )
      {
        TableModelNotification tmn = (TableModelNotification) tableModelNotificationList.get( i );

        int modelInstanceId = tmn.getModelInstanceId();
        OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : tmn : {1}", new Object[]{new Integer(instanceId), tmn} );

        String modelInstanceIdStr = Integer.toString(modelInstanceId);
        // The key is rebuilt as a decimal string to match register, for example instance id 42
        // becomes "42".
        CVTableModelImpl model = (CVTableModelImpl) modelInstanceIdVsCVTableModel.get( modelInstanceIdStr );

        // A notification for an unknown or unregistered id is logged and skipped, and the rest of
        // the batch is still delivered.
        if( model == null )
        {
          OUT.log( Level.INFO, " TableUpdateDistributor[{0}] : model not known : {1}", new Object[]{new Integer(instanceId), modelInstanceIdStr} );
          OUT.log( Level.FINER, " TableUpdateDistributor[{0}] : model not known : {1}", new Object[]{new Integer(instanceId), modelInstanceIdStr} );
          continue;
        }

        model.update( tmn );
      }
    }
    catch( Exception x )
    {
      // Any other exception, such as a bad cast or a failure inside update, stops the rest of the
      // batch and is logged and printed rather than thrown back to the JMS provider.
      OUT.log( Level.SEVERE, "Exception processing message in ClientTableUpdateServiceProvider [{0}] : {1}", new Object[]{ new Integer(this.instanceId), x });

      x.printStackTrace();
    }
  }
}
