/*
 * Exposes logging management operations as a service and keeps the JDK loggers of this VM in step
 * with the Logger, Handler and FileHandler rows in the database. createService obtains the
 * persistence session and the relational configuration. startService then caches method hashes,
 * loads every stored logger with its file handlers through a LoggingScanner, and subscribes to two
 * JMS topics. Logger notifications later remove or build loggers at run time, and a one-shot
 * deployment listener appends the system properties to boot.log. Management calls arrive through
 * invoke, and level changes are forwarded to the relational configuration.
 */
package com.adventnet.logging.service;

import com.adventnet.cis.service.CISNotificationObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.logging.LogManager;
import com.adventnet.logging.LoggingConfiguration;
import com.adventnet.logging.LoggingException;
import com.adventnet.logging.LoggingScanner;
import com.adventnet.logging.RelationalLoggingConfiguration;
import com.adventnet.logging.internal.LoggingUtil;
import com.adventnet.logging.model.LoggerConfiguration;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.service.ServiceMBeanSupport;

import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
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
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.jboss.Version;
import org.jboss.invocation.Invocation;
import org.jboss.invocation.MarshalledInvocation;

/**
 * <b>(Experimental) </b>
 * This is the implementation of the LoggingService interface.
 *<p>
 * This is an optional interface which contains management operations on Logging
 * APIs like setting the level on logger etc.
 */

public class LoggingService extends ServiceMBeanSupport implements LoggingServiceMBean,MessageListener
{

    private Logger logger_service = Logger.getLogger(LoggingService.class.getName());
    
    /**
     * Set in createService. setLevel, setLevelForHandler and addHandler all go through it, so they
     * need createService to have completed without an exception.
     */
    LoggingConfiguration remote;

    /**
     * Created by lookUpPersistanceAPI. Both database reads, the startup load and getDOForLogger,
     * use it.
     */
    private PersistenceRemote persistence=null;
        
    /**
     * Created in startService before the loggers are loaded and before notifications are
     * registered, so both paths find it set.
     */
    private LoggingUtil logUtil;
        
    /**
     * A new scanner is assigned on startup and again for each logger built from a notification, so
     * only the most recent one is held here.
     */
    private LoggingScanner ls;

	private TopicConnectionFactory tcf;

	/**
	 * Opened in registerForNotification. Both subscribers share it through a single session, and
	 * destroyService closes it.
	 */
	private TopicConnection connection;
	
	private TopicSession session ;
	
	/**
	 * subscriber feeds Logger notifications to this object's onMessage. dep_subscriber feeds
	 * deployment notifications to a DeploymentListener, which closes it after handling its first
	 * message.
	 */
	private TopicSubscriber subscriber,dep_subscriber;
	
	private Topic topic,dep_topic;
	
	/**
	 * JNDI names that registerForNotification looks up to obtain the two topics.
	 */
	private String topicName="topic/CISTopic";
	
	private String dep_topicName="topic/DeploymentTopic";

	/**
	 * Maps each method hash to its Method. It is built by cacheMethods, and invoke hands it to
	 * marshalled invocations so they can resolve their target.
	 */
	private HashMap marshalledInvocationMapping;
	
    /**
     * Overrides startService method in ServiceMBeanSupport.
     */
    public void startService ( ) throws Exception
    {
        logger_service.info("LoggingService: startService() called ");
        // Order matters here. logUtil is needed by updateLoggersFromDB and by onMessage, and the
        // loggers are loaded before the subscription starts, so notifications act on an already
        // configured set.
        cacheMethods();
        logUtil = new LoggingUtil();
        // Errors during the load are printed and swallowed, so startup goes on to the JMS
        // registration even if no logger could be configured.
        updateLoggersFromDB();  
		registerForNotification();
    }

    /**
     * Overrides stopService method in ServiceMBeanSupport.
     */
    public void stopService () { 
        logger_service.fine("LoggingService: stopService() called ");
    }

    /**
     * Overrides createService method in ServiceMBeanSupport.
     */
    public void createService(){
        logger_service.fine("LoggingService create() called ");
        try{
            // A lookup failure is logged at FINE only, which leaves persistence and remote null
            // for every later call that uses them.
            lookUpPersistanceAPI();
            remote = new RelationalLoggingConfiguration();
        }catch(Exception exp){
            logger_service.log(Level.FINE,"LoggingService: Exception is",exp);
        }
    }
    
    /**
     * Overrides destroyService method in ServiceMBeanSupport.
     */ 
    public void destroyService(){
        logger_service.fine("LoggingService destory() called ");
		try{
			// The Logger subscriber is closed, then the connection with its session. If
			// registration never ran, both are null and nothing is closed.
			if(subscriber != null){
				subscriber.close();
			}
			if(connection != null){
				connection.close();
			}
		}catch(JMSException jmse){
			logger_service.log(Level.FINE,"Exception occured during destroy ",jmse);
		}
    }
    
    /**
     * Reads all Logger rows, and all Handler rows left-joined to FileHandler, in two queries. For
     * each logger it then attaches configurations built from its handlers whose TYPE is
     * FileHandler; other handler types are not attached here. The resulting map seeds a new
     * LoggingScanner, which creates the JDK loggers, and logUtil then applies filters and
     * formatters itself.
     */
    private void updateLoggersFromDB(){
        try{
            HashMap loggers = new HashMap();
            //Construct a Selct query
            Table table_logger = new Table("Logger","Logger");
            Column column = new Column(null,"*");
            SelectQueryImpl squery = new SelectQueryImpl(table_logger);
            squery.addSelectColumn(column);
            
            logger_service.log(Level.FINE,"DEBUG SQ formed to fetch Loggers is {0}",squery);
            
            //execute the Select query
            DataObject datas = persistence.get(squery);
            logger_service.log(Level.FINE,"DEBUG DataObject containing Loggers is  {0}",datas);
            Iterator loggerRows,handlerIterator;
            Row logger_row,handler_row;
            List tables = new ArrayList();
            tables.add("Handler");
            tables.add("FileHandler");
            new Criteria(new Column("*",null),null,QueryConstants.EQUAL);
            
            Table handler_table = new Table("Handler","Handler");
            SelectQueryImpl handler_file = new SelectQueryImpl(handler_table);
            column = new Column(null,"*");
            handler_file.addSelectColumn(column);
            String columnNames[] = {"HANDLERID"};
            // A left join on HANDLERID, so handlers without a FileHandler row are still returned.
            // The loop below uses only those typed FileHandler.
            handler_file.addJoin(new Join("Handler","FileHandler",columnNames,columnNames,Join.LEFT_JOIN));
            DataObject handlerObjects = persistence.get(handler_file);
            logger_service.log(Level.FINE,"DEBUG Handler-FileHandler DO is {0}",handlerObjects);
            loggerRows = datas.getRows("Logger");
            while(loggerRows.hasNext()){
                logger_row = (Row)loggerRows.next();
                // The map is keyed by LOGGERNAME, so a later row with the same name replaces the
                // earlier configuration.
                String loggerName = (String)logger_row.get("LOGGERNAME");
                Long loggerid = (Long)logger_row.get("LOGGERID");
                LoggerConfiguration logger_conf = logUtil.createLoggerConfiguration(logger_row);
                logger_service.log(Level.FINE,"DEBUG Properties for Logger is {0}",logger_conf.getProperties());
                loggers.put(loggerName,logger_conf);
                
                // The handler rows are walked afresh for every logger, so the work grows as
                // loggers times handlers.
                handlerIterator = handlerObjects.getRows("Handler");
                ArrayList logger_handlers = new ArrayList();
                while(handlerIterator.hasNext()){
                    handler_row = (Row)handlerIterator.next();
                    // Both LOGGERID and TYPE must match. Any exception raised here aborts the
                    // whole load through the outer catch.
                    if(((Long)handler_row.get("LOGGERID")).longValue() == loggerid.longValue() && handler_row.get("TYPE").equals("FileHandler")){
                        Long handlerId = (Long)handler_row.get("HANDLERID");
                        Row file_handler_row = new Row("FileHandler");
                        file_handler_row.set("HANDLERID",handlerId);
                        // Exactly one FileHandler row is expected for this HANDLERID, and the
                        // first one returned is used.
                        Iterator handlerItr = handlerObjects.getRows("FileHandler",file_handler_row);
                        Row file_handlerRow = (Row)handlerItr.next();
                        
                        // A scratch DataObject holding only this handler row and its FileHandler
                        // row, which is the input createHandlerConfiguration works from.
                        DataObject temp_do = DataAccess.constructDataObject();
                        temp_do.addRow(handler_row);
                        temp_do.addRow(file_handlerRow);
                        // setHandlerConfigurations is called once per matching handler, each time
                        // with the handlers of this logger gathered so far.
                        ArrayList list_handlers = logUtil.createHandlerConfiguration(temp_do);
                        logger_handlers.addAll(list_handlers);
                        LoggerConfiguration temp = (LoggerConfiguration)loggers.get(loggerName);
                        temp.setHandlerConfigurations(logger_handlers);
                        loggers.put(loggerName,temp);
                    }
                    
                }                
            }
            ls = new LoggingScanner();
            ls.loggers.putAll(loggers);
            // Formatter and filter creation is turned off in the scanner, so logUtil applies them
            // once per logger in the loop below.
            ls.shouldCreateFormatter = false;
            ls.shouldCreateFilter = false;
            Object names[] = loggers.keySet().toArray();
            String loggerName;
            for(int i=0;i<names.length; i++){
                loggerName = (String)names[i];
                LoggerConfiguration lc = (LoggerConfiguration)loggers.get(loggerName);
                // getLoggerForName builds the JDK logger from the configuration placed in
                // ls.loggers above.
                Logger logger = ls.getLoggerForName(loggerName);
                logUtil.setFilterForLogger(lc,logger);
                logUtil.createFormatter(lc,logger);
            }
        }catch(Exception exp){
            exp.printStackTrace();
        }
        
    }
    
    
    private void lookUpPersistanceAPI() throws NamingException,PersistenceException,RemoteException,CreateException{
        // Looks up the home under the JNDI name Persistence, narrows it for RMI-IIOP and creates
        // the remote session. Any failure propagates to createService.
        InitialContext ctxt = new InitialContext();
        Object obj = ctxt.lookup("Persistence");
        PersistenceRemoteHome home = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
        persistence = home.create();
    }
	
	private void registerForNotification() throws Exception{
		// Uses one connection and one non-transacted, auto-acknowledge session for both topics.
		// Logger notifications are selected by CR_TYPE and deployment notifications by cause. Both
		// listeners are attached before connection.start, which is when delivery begins.
		InitialContext ic = new InitialContext();
		tcf = (TopicConnectionFactory) ic.lookup("NotificationConnectionFactory");
		connection = tcf.createTopicConnection ();
		topic = (Topic) ic.lookup(topicName);
		dep_topic = (Topic) ic.lookup(dep_topicName);
		String msgSelector ="CR_TYPE = 'Logger' ";
		session = connection. createTopicSession (false, Session.AUTO_ACKNOWLEDGE );
		// The selector is passed with the SYNC; prefix exactly as written. The final false lets
		// messages published on this same connection be delivered as well.
		subscriber = session.createSubscriber (topic,"SYNC;"+msgSelector,false);

		msgSelector =" cause = 7";
		dep_subscriber = session.createSubscriber (dep_topic,"SYNC;"+msgSelector,false);
		subscriber.setMessageListener (this);
		dep_subscriber.setMessageListener (new DeploymentListener());
		connection.start();
		logger_service.fine ("Successfully registredwith CIS to receive notifications with criteria as CR_TYPE = 'Logger'");
		ic.close();
	}
	
	// Reload Logger Configurations in this VM.
	public void onMessage ( Message msg ){
		try{
			// The message must be an ObjectMessage holding a CISNotificationObject. Anything else
			// ends in the catch below.
			CISNotificationObject cisObj= (CISNotificationObject)( (ObjectMessage)msg).getObject();
			byte cause = cisObj.getCause();
			Logger.getLogger (getClass().getName()).info("Cause set in the NotificationObject is "+cause);
			DataObject obj = cisObj.getRecord();
			if( obj == null ){
				Logger.getLogger (getClass().getName()).warning("Object obtained from CIS via Notification is null ");
				return;
			}
			Iterator itr;	Row logger_row;
			// For cause 2, each listed logger that LoggingScanner recorded in configuredLoggers
			// has its runtime handlers removed. Names not in that set are only logged.
			if( cause == 2){
				itr = obj.getRows("Logger");				
				while(itr.hasNext()){
					logger_row = (Row)itr.next();
					String name = (String)logger_row.get("LOGGERNAME");
					logger_service.log(Level.FINE,"Logger Configuration Name is {0}",name);
					logger_service.log(Level.FINE,"Logger Configuration is {0}",LoggingScanner.configuredLoggers);
					if(LoggingScanner.configuredLoggers.contains(name)){
						logger_service.log(Level.FINE,"About to remove the configurations for Logger {0}",name);
						Logger logger = Logger.getLogger(name);
						Handler handlers[] = logger.getHandlers();
						logger_service.log(Level.FINE,"Total No: of Handlers configured for {0} is {1}",new Object[]{name,new Integer(handlers.length)});
						// Each handler is closed before it is removed so that its output is
						// released. getHandlers returns a copy, so removing inside the loop does
						// not disturb the iteration.
						for(int i=0 ; i< handlers.length; i++){
							Handler handler = handlers[i];
							handler.close();
							logger.removeHandler(handler);
							handler = null;
						}
						logger = null;
						LoggingScanner.configuredLoggers.remove(name);                          
						// Once the logger is dropped from configuredLoggers, it passes records to
						// its parents' handlers again.
						Logger.getLogger(name).setUseParentHandlers(true);
						logger_service.log(Level.FINE,"Successfully removed the configurations for Logger {0}",name);
					}else{
						logger_service.log(Level.FINE,"Logger previously not configured for {0}",name);
					}
				}
			}
			// For cause 0, each listed logger not yet in configuredLoggers is built from its
			// current database rows. The notification rows supply only the name.
			if(cause == 0){
				logger_service.log(Level.FINE,"DataObject obtained is {0}",obj);
				itr = obj.getRows("Logger");				
				while(itr.hasNext()){
					logger_row = (Row)itr.next();
					String name = (String)logger_row.get("LOGGERNAME");
					logger_service.log(Level.FINE,"Inside the CISNotificationObject.CREATE block for Logger {0}",name);
					if(LoggingScanner.configuredLoggers.contains(name)){
						logger_service.log(Level.FINE,"{0} already enlisted in the configured loggers list ",name);//No I18N
						// This logger is skipped and the remaining Logger rows of the same
						// notification are still processed.
						continue;
					}else{
						// The rows are read again from the database so the logger comes with its
						// handlers and their FileHandler rows.
						DataObject logger_do = getDOForLogger(logger_row,name);
						logger_service.log(Level.FINE,"DataObject obtained for Logger {0}  is {1}",new Object[]{name,logger_do});
						// A fresh scanner that holds only this logger, so getLoggerForName builds
						// just this one.
						ls = new LoggingScanner();
						LoggerConfiguration logConf = logUtil.getLoggerConfiguration(logger_do);
						HashMap hash = new HashMap();
						hash.put(name,logConf);
						ls.loggers = hash;
						ls.shouldCreateFormatter = false;
						ls.shouldCreateFilter = false;
						Logger logger = ls.getLoggerForName(name);
						logUtil.setFilterForLogger(logConf,logger);
						logUtil.createFormatter(logConf,logger);
						logger_service.log(Level.FINE,"Total NO: of Handlers configured is {0}",new Integer(logger.getHandlers().length));
					}
				}	
			}
		}catch(Exception exp){
			logger_service.log(Level.WARNING,"Exception occuried while processing the Notification ",exp);
			// Rethrown unchecked because onMessage cannot declare checked exceptions.
			throw new RuntimeException(exp);
		}
	}
	
	private DataObject getDOForLogger(Row logger_row, String name) throws DataAccessException,RemoteException{
		// Selects the named logger together with its Handler and FileHandler rows in a single
		// query. Both joins are left joins, so a logger with no handlers, or a handler with no
		// FileHandler row, is still returned.
		Table logger = new Table("Logger");
		Table handler = new Table("Handler");
		Table fileHandler = new Table("FileHandler");
		SelectQueryImpl fetchHandlers = new SelectQueryImpl(logger);
		fetchHandlers.addSelectColumn(new Column("Logger","*"));
		fetchHandlers.addSelectColumn(new Column("Handler","*"));
		fetchHandlers.addSelectColumn(new Column("FileHandler","*"));
		Criteria criteria_handler = new Criteria(new Column("Logger","LOGGERNAME"), name,QueryConstants.EQUAL);
		fetchHandlers.setCriteria(criteria_handler);
		String loggerid[] = {"LOGGERID"};
		String baseColNames[] = {"HANDLERID"};
		String refColNames[] = {"HANDLERID"};
		fetchHandlers.addJoin(new Join(logger,handler,loggerid,loggerid,Join.LEFT_JOIN));
		fetchHandlers.addJoin(new Join(handler,fileHandler,baseColNames,refColNames,Join.LEFT_JOIN));
		return persistence.get(fetchHandlers);
	}
	
	
    /* Implementation of LoggingServiceMBean Interface */
    public void setLevel(String loggerName, String level, boolean handlerToo) throws LoggingException, RemoteException{
        try{
            // Sets the logger level through the relational configuration. When handlerToo is true,
            // it also sets the same level on each handler attached to this VM's JDK logger whose
            // name getHandlerName can read; handlers that yield null are left as they are.
            remote.setLevel(loggerName,level);
            if(handlerToo){
							Handler[] handlers = Logger.getLogger(loggerName).getHandlers();
							if(handlers != null){
								for(int i=0; i<handlers.length; i++){
									Handler temp = handlers[i];
									String handlerName = getHandlerName(temp);
									if(handlerName != null){
										remote.setHandlerLevel(handlerName,level);
									}
								}
							}
						}
        }catch(LoggingException exp){
            // Only LoggingException is caught here, so that it can be printed before it is
            // rethrown. Other exceptions pass through unchanged.
            exp.printStackTrace();
            throw exp;
        }
    }
    
    /**
     * Implementation of LoggingServiceMBean Interface
     * @param loggerName
     * @param filterClassName
     * @param criteria
     * @throws  LoggingException
     * @throws  RemoteException
     */
    public void setFilter(String loggerName, String filterClassName ,String criteria) throws LoggingException, RemoteException{
    }

    /**
     * Implementation of LoggingServiceMBean Interface
     * @param loggerName
     * @param criteria
     * @throws  LoggingException
     * @throws  RemoteException
     */
    public void setFilterCriteria(String loggerName, String criteria) throws LoggingException, RemoteException{
    }

    /* Implementation of LoggingServiceMBean Interface */
    public void setLevelForHandler(String loggerName, String handlerName  ,String level) throws  LoggingException,RemoteException{
        // Null checks run in argument order, so the message names the first null argument. Only
        // the handler name and the level reach the remote call.
        if(loggerName == null){
            throw new LoggingException("Logger Name is NULL ");
        }
	if(handlerName == null){
            throw new LoggingException("HandlerName is NULL ");
        }
	if(level == null){
            throw new LoggingException("LEVEL is NULL ");
        }
	remote.setHandlerLevel(handlerName, level);
    }

    /* Implementation of LoggingServiceMBean Interface */
    public void setFilterForHandler(String loggerName,String handlerName,String filterClassName,String criteria)throws  LoggingException,RemoteException{
        // Each argument is checked for null in order, and the first null one raises a
        // LoggingException that names it.
        if(loggerName == null){
            throw new LoggingException("Logger Name is NULL ");
        }
	if(handlerName == null){
            throw new LoggingException("HandlerName is NULL ");
        }
	if(filterClassName == null){
            throw new LoggingException("filterClassName is NULL ");
        }
	if(criteria == null){
            throw new LoggingException("CRITERIA is NULL ");
        }
    }

    /* Implementation of LoggingServiceMBean Interface */
    public void setFilterCriteriaForHandler(String loggerName,String handlerName,String criteria)throws  LoggingException,RemoteException{
        if(loggerName == null){
            throw new LoggingException("Logger Name is NULL ");
        }
	if(handlerName == null){
            throw new LoggingException("HandlerName is NULL ");
        }
	if(criteria == null){
            throw new LoggingException("CRITERIA is NULL ");
        }
    }

    /* Implementation of LoggingServiceMBean Interface */
    public void setFormatterForHandler(String loggerName,String handlerName,String formatterClassName,String pattern)throws  LoggingException,RemoteException{
        if(loggerName == null){
            throw new LoggingException("Logger Name is NULL ");
        }
	if(handlerName == null){
            throw new LoggingException("HandlerName is NULL ");
        }
	if(formatterClassName == null){
            throw new LoggingException("formatterClassName is NULL ");
        }
		if(pattern == null){
            throw new LoggingException("Pattern is NULL ");
        }
    }

    /* Implementation of LoggingServiceMBean Interface */
    public void setFormatterPatternForHandler(String loggerName,String handlerName,String pattern)throws  LoggingException,RemoteException{
        if(loggerName == null){
            throw new LoggingException("Logger Name is NULL ");
        }
	if(handlerName == null){
            throw new LoggingException("HandlerName is NULL ");
        }
	if(pattern == null){
            throw new LoggingException("Pattern is NULL ");
        }
    }
    
    /* Implementation of LoggingServiceMBean Interface */
    public void addHandler(String loggerName, String fileName,String level, boolean useParentHandlers) throws LoggingException,RemoteException{
        // Delegates directly, passing the arguments exactly as received.
        remote.addHandler(loggerName,fileName,level,useParentHandlers);
    }
    
    /**
     * Reads a handler's name by reflection. It invokes, with no arguments, the first public
     * method, inherited ones included, whose name ends with getHandlerName, in the unspecified
     * order that getMethods returns, and casts the result to String. It returns null when no such
     * method exists or the call fails, so a plain JDK handler yields null.
     */
    private String getHandlerName(Handler handler)
    {
		String methodName =  "getHandlerName";
		String attribute = null;
		
	try
 	{
      	Class clazz = handler.getClass();
	  	Method[] methods = clazz.getMethods();
	  
	  	for (int i = 0; i < methods.length; i++)
	  	{
			Method method =methods[i];
			String name = method.getName();
				if (name.endsWith(methodName))
				{      
					try 
					{
						attribute = (String) method.invoke(handler,null);
						return attribute;
					}
					catch (IllegalAccessException exp)
					{
					  // Rethrown only to reach the outer catch, which prints it and returns null.
					  throw exp;
					}
				}
	  		}
			return attribute;
	  	}catch(Exception exp){
            exp.printStackTrace();
        }
		return attribute;
    }

    public void setTracing(boolean enable){
        // These four accessors read and write static flags on LogManager, so each change applies
        // to every user of that class in this VM.
        LogManager.tracingEnabled = enable;
    }

    public boolean getTracing(){
        return LogManager.tracingEnabled;
    }
    
    public void setLogArgsForTracing(boolean enable){
        LogManager.logArgsForTracing = enable;
    }
    
    public boolean getLogArgsForTracing(){
        return LogManager.logArgsForTracing;
    }

	
	/*
	 *	DeploymentListener to write the System Properties
	 * 	to a log file after the server has been started
	 */
	public class DeploymentListener implements MessageListener {
		
		/**
		 * When the cause property equals 7, appends the system properties to boot.log under
		 * log.dir. After a message that is handled without an exception, the listener is detached
		 * and the subscriber closed, so at most one dump is written per start.
		 */
		public void onMessage(Message msg){
			try{			
				int dep_cause = msg.getIntProperty("cause");
				if( dep_cause == 7){
					logger_service.info("SystemInfo: onMessage() of SystemInfo called ");
					Version version = Version.getInstance();
					Map map = version.getProperties();
					Properties props = System.getProperties();
					if(props == null){
						props = new Properties();	
					}
					Properties jbossProps = new Properties();
					Object keys[] = map.keySet().toArray();
					for(int i=0; i<keys.length; i++){
						Object key = keys[i];
						Object value = map.get(key);
						jbossProps.put(""+key,""+value);
					}
					String temp = System.getProperty("log.dir");
					// For example, a log.dir of /opt/app gives /opt/app/log/boot.log. The stream
					// is opened in append mode, so earlier content is kept.
					String location = temp+"/log/boot.log";
					FileOutputStream fout = null;
					fout = new FileOutputStream(location,true);
					try{
						logger_service.log(Level.FINEST,"System Properties after Server Startup :{0}",props);
						// Properties.store writes the comment and a timestamp line before the
						// entries. The finally block closes the stream even if storing fails.
						props.store(fout,"\n\n<====== Web NMS 5 System Details ======>\n");
					}finally{
						fout.close();
					}
				}
				dep_subscriber.setMessageListener(null);
				dep_subscriber.close();
			}catch(Exception e){
				logger_service.log(Level.INFO,"Can't log system details ",e);
			}
		}
	}

	public Object invoke(Invocation invocation) throws Exception 
  {
    logger_service.log(Level.FINE,"inside invocation: {0}",invocation);
    if (invocation instanceof MarshalledInvocation)
    {
      MarshalledInvocation mi = (MarshalledInvocation)invocation;
      mi.setMethodMap(marshalledInvocationMapping);
    }
    
    Method method = invocation.getMethod();
    Object[] args = invocation.getArguments();
		
    logger_service.log(Level.FINE,"method: {0}",method);
		
    try
    {
      return method.invoke(this, args);
    }
    catch (InvocationTargetException ex)
    {
      // A checked or runtime exception thrown by the target is unwrapped so callers see the
      // original. An Error cause is not an Exception, so in that case the wrapper itself is
      // thrown.
      Throwable cause = ex.getCause();
      if (cause != null && cause instanceof Exception)
      {
        throw (Exception)cause;
      }
      
      throw ex;
    }
  }

  // Maps the hash of each public method to the method, for resolving marshalled invocations
  private void cacheMethods()
  {
    // Every public method, inherited ones included, is keyed by its
    // MarshalledInvocation.calculateHash value boxed as a Long. The map is filled completely
    // before it is assigned to the field.
    HashMap tmpMap = new HashMap();
		
    Method[] methods = this.getClass().getMethods();
		
    for (int m = 0; m < methods.length; m++)
    {
      Method method = methods[m];
      Long hash = new Long(MarshalledInvocation.calculateHash(method));
      tmpMap.put(hash, method);
    }

    marshalledInvocationMapping = tmpMap;
  }  
}
