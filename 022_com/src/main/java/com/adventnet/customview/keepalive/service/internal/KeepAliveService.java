package com.adventnet.customview.keepalive.service.internal;

import com.adventnet.service.ServiceMBeanSupport;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.jboss.naming.NonSerializableFactory;

/**
 * This service needs to be used to achieve
 * a keep alive facilty between the client and the server.
 * Caller of this service can create a session, and then send
 * keep alive events to keep the session active.
 * If no keep alive events are received, this service will close
 * all those sessions for which keep alive events have not been
 * received.
 */
public class KeepAliveService extends ServiceMBeanSupport implements KeepAliveServiceMBean
{
    /* The session information */
    private Hashtable sessionTimeKeeper = null;

    /* The jndi name to bind this service and the non-serialisable stub */
    private String jndiName;

    /* To generate unique session id */
    private static int counter;

    /* The time interval (in millisec) to clean up sessions */
    private static final long FIVE_MINUTES = 180000L;

    /* Timer which will handle clean up of the sessions */
    Timer timer = null;
    
    /* notification handler */
    KeepAliveNotificationHandler handler = null;

    /* Logger */
    private static Logger logger = Logger.getLogger(KeepAliveService.class.getName());
    /**
     * Default constructor
     */
    public KeepAliveService()
    {
    	sessionTimeKeeper = new Hashtable();    	
    }

    /**
     * This method is invoked when the service will be loaded into memory
     * @throws Exception Exception while creating service
     */
    public void createService() throws Exception
    {
    	// The handler is built before anything is bound, so a missing topic or connection factory
    	// aborts the service before any JNDI entry exists.
    	handler = new KeepAliveNotificationHandler();
    	// A daemon timer thread does not keep the JVM alive.
    	timer = new Timer(true);
    	//bind the service
        InitialContext ctx = new InitialContext();
        // The live object is kept by NonSerializableFactory, and JNDI holds only a Reference. A
        // lookup resolves the "nns" address back to this same instance.
        NonSerializableFactory.bind(jndiName, this);
        StringRefAddr addr = new StringRefAddr("nns", jndiName);
        Reference ref = new Reference(getClass().getName(), addr, NonSerializableFactory.class.getName(), null);
        ctx.bind(jndiName, ref);
        // FIVE_MINUTES is 180000 ms, three minutes. It is the first delay, the sweep period and
        // the expiry age. A session last touched at 0 s survives the sweep at 170 s and is dropped
        // at the sweep at 350 s, so one can live nearly twice the age.
        timer.schedule(new KeepAliveListenerTask(),new Date(System.currentTimeMillis() + FIVE_MINUTES), FIVE_MINUTES);
    }

    /**
     * This method is invoked when the service will be started up
     * @throws Exception Exception while starting service
     */
    public void startService() throws Exception
    {
    	//no operation
    }

    /**
     * This method is invoked when the service will be stopped
     * @throws Exception Exception while stopping service
     */
    public void stopService() throws Exception
    {
    	//no operation    
    }

    /** This method is invoked when the service will be unloaded from memory
     * @throws Exception Exception while destroying service
     */
    public void destroyService() throws Exception
    {
    	//stop the clean up timer
    	if(timer != null)
    	{
    		timer.cancel();
    	}
    	//unbind the service
    	InitialContext ctx = new InitialContext();
        ctx.unbind(jndiName);
        // Removes both entries made under jndiName in createService.
        NonSerializableFactory.unbind(jndiName);
    }

    public void setJndiName(String name) throws NamingException
    {
        jndiName = name;
    }

    public String getJndiName() throws NamingException
    {
        return jndiName;
    }

    /**
     * This method will create a session id to keep track of
     * keep alive events.
     * @return int The session id to be used for keep alive operation
     */
    public synchronized int createSession()
    {
    	// The counter is static, so ids stay unique across instances of this class. After
    	// Integer.MAX_VALUE it wraps to negative ids.
    	int sessionID = counter++;
    	Integer intObj = new Integer(sessionID);
        //add session info to session map
                sessionTimeKeeper.put(intObj, new Long(System.currentTimeMillis()));
        return sessionID;
    }

    /**
     * The method to process a keep alive event received for the session
     * specified by the session id, this method will keep the session alive and
     * reset the time counter.
     * @param sessionID int Id of keep alive session
     * @throws IllegalStateException If the session id passed to keep the session
     * active is an invalid session id.
     */
    public synchronized void keepAlive(int sessionID) throws IllegalStateException
    {
    	Integer intObj = new Integer(sessionID);
    	logger.log(Level.FINER, "keepAlive invoked for session :{0}", intObj);
    	// Only ids returned by createSession and not yet closed or swept are found; anything else
    	// throws.
    	Long lastUpdateTime = (Long) sessionTimeKeeper.get(intObj);
    	//validate the session id
    	if(lastUpdateTime == null)
    	{
    		throw new IllegalStateException("KeepAlive received for unknown session, sessionID : "+sessionID);
    	}
    	//update the time for this session
    	sessionTimeKeeper.put(intObj, new Long(System.currentTimeMillis()));
    }

    /**
     * The method to process a close signal received for the session
     * specified by the session id, this method will remove all information
     * about the session.
     *
     * @param sessionID int sessionID Id of keep alive session
     * @throws IllegalStateException if the session id passed to close the session
     * is an invalid session id.
     */
    public synchronized void close(int sessionID) throws IllegalStateException
    {
    	Integer intObj = new Integer(sessionID);
    	//close the session and remove it from map
    	Long lastUpdateTime = (Long) sessionTimeKeeper.remove(intObj);
    	//validate the session id
    	if(lastUpdateTime == null)
    	{
    		throw new IllegalStateException("Close signal received for unknown session, sessionID : "+sessionID);
    	}
    	ArrayList listToBeRemoved = new ArrayList();
    	// The close notification carries a one-element list of Integer ids, the same shape the
    	// timer sweep sends.
    	listToBeRemoved.add(intObj);
    	//send notification to destroy this session object instance
    	handler.sendNotification(listToBeRemoved);
    }

    /**
     * This class will check and destroy all the session objects
     * which have timed out. The sessions which have timed out will
     * be removed.
     */
    private class KeepAliveListenerTask extends TimerTask
    {
    	public KeepAliveListenerTask()
    	{
    		//no operation	    
    	}
        /**
         * Called periodically by the timer to remove expired sessions
         * and publish them.
         */
        public void run()
        {
        	ArrayList listToBeRemoved = new ArrayList();
        	logger.log(Level.FINER, "sessionTimeKeeper  :{0}", sessionTimeKeeper);
        	//get list of sessions to be cleaned up
        	synchronized(sessionTimeKeeper)
        	{
        		Iterator iter = sessionTimeKeeper.keySet().iterator();
        		while(iter.hasNext())
        		{
        			Integer sessionID = (Integer)iter.next();
        			Long timeStamp = (Long) sessionTimeKeeper.get(sessionID);
        			Date d = new Date();
        			Date expire = new Date(timeStamp.longValue() + FIVE_MINUTES);
        			// A session expires only when now is strictly later than last update plus
        			// 180000 ms.
        			if(d.after(expire))
        			{
        				listToBeRemoved.add(sessionID);
        				//remove from the session objects map
        				iter.remove();
        			}	
        		}
        	}
        	//now destroy all the killed session objects
        	logger.log(Level.FINER, "publishing killed sessions :{0}", listToBeRemoved);
        	// An empty sweep publishes nothing.
        	if(!listToBeRemoved.isEmpty())
        	{
        		handler.sendNotification(listToBeRemoved);	
        	}
        }
    }
}
