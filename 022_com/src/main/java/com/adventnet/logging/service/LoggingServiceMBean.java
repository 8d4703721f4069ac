package com.adventnet.logging.service;

import com.adventnet.logging.LoggingException;
import com.adventnet.service.ServiceMBean;

import java.rmi.RemoteException;

/**
 * <b>(Experimental) </b>
 * This is the LoggingService and provides 
 * Management operations for Logging APIs
 * like setting the level on Logger
 * <p>
 * This interface allows to take choices made by user in config file and
 * change their values programitically.
 */
public interface LoggingServiceMBean extends ServiceMBean
{

    /**
     * Used to set or modidy the log level for a logger  if setLogLevelForHandler flag is true 
     * then it will set all the handlers level(excluding Console Handler) to specified level.
     * @param loggerName The Logger name
     * @param level the new level
     * @param setLogLevelForHandler  it takes value true or false.
     * @throws  LoggingException
     * @throws  RemoteException
     */ 
    public void setLevel(String loggerName,String level, boolean setLogLevelForHandler) throws LoggingException, RemoteException;

    /**
     * Creates a new filter with the given classname and 
     * @param loggerName
     * @param filterClatName
     * @param criteria
     * @throws  LoggingException
     * @throws  RemoteException
     */
    public void setFilter(String loggerName, String filterClatName ,String criteria) throws LoggingException, RemoteException;

    /**
     * Used to set the filter criteria  for a particular logger.
     * @param loggerName
     * @param criteria
     * @throws  LoggingException
     * @throws  RemoteException
     */
    public void setFilterCriteria(String loggerName, String criteria) throws LoggingException, RemoteException;

    /**
     * This method is used to set the minimum log level for handler.
     */
    public void setLevelForHandler(String loggerName, String handlerName  ,String level) throws  LoggingException,RemoteException;

    /**
     * This method is used to set the filter of handler.
     */
    public void setFilterForHandler(String loggerName,String handlerName,String filterClassName,String criteria)throws  LoggingException,RemoteException;

    /**
     * This method is used to set the filter criteria of handler.
     */
    public void setFilterCriteriaForHandler(String loggerName,String handlerName,String criteria)throws  LoggingException,RemoteException;

    /**
     * This method is used to set formatter of handler.
     */
    public void setFormatterForHandler(String loggerName,String handlerName,String formatterClassName, String pattern)throws  LoggingException,RemoteException;

    /**
     * This method is used to set Formatter pattern.
     */
    public void setFormatterPatternForHandler(String loggerName,String handlerName,String pattern)throws  LoggingException,RemoteException;
    
    /**
     * Used to add a new File Handler to the Logger 
     */
    public void addHandler(java.lang.String loggerName,java.lang.String fileName, java.lang.String level,boolean useParentHandlers) throws LoggingException,RemoteException;
	
	/**
	 * LoggingService sets a static flag in LogManager with this, so it affects every logger that
	 * checks the flag, not only one. With getTracing it forms the read-write JMX attribute
	 * Tracing.
	 */
	public void setTracing(boolean enable);
    
    /**
     * Returns the current tracing flag; it reflects changes made by any caller, since the flag is
     * shared.
     */
    public boolean getTracing();
    
    /**
     * Separate from tracing: setting this flag leaves the tracing flag unchanged, and vice versa.
     */
    public void setLogArgsForTracing(boolean enable);
    
    /**
     * Paired with setLogArgsForTracing so a standard MBean exposes LogArgsForTracing as a
     * read-write attribute.
     */
    public boolean getLogArgsForTracing();
	
}
