// Stand-in for the maker's logging framework (no registry serves it): changes to the logging
// set-up at run time (levels of loggers and handlers, new file handlers).
package com.adventnet.logging;

import java.rmi.RemoteException;

public interface LoggingConfiguration {

	public void setLevel(String loggerName, String level) throws LoggingException, RemoteException;

	public void setHandlerLevel(String handlerName, String level) throws LoggingException, RemoteException;

	public void addHandler(String loggerName, String fileName, String level, boolean useParentHandlers)
			throws LoggingException, RemoteException;
}
