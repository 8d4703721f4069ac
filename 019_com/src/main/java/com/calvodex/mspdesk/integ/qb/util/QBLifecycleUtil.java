/*
 * Drives one QuickBooks Web Connector session through authenticate, sendRequestXML, setResponseXML
 * and closeConnection, using a module queue held by a single shared instance. authenticate opens a
 * new log and history run, checks the user name and password hash, issues a random session ticket,
 * and queues each enabled module whose handler says it is due. sendRequestXML asks the head
 * module's handler for request XML. setResponseXML parses the reply, passes it to that handler and
 * returns an overall percentage. When the handler reports DONE, the module is recorded, removed,
 * and the next one initialized. closeConnection closes the history run and ends the session.
 */
package com.calvodex.mspdesk.integ.qb.util;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.intuit.developer.ArrayOfString;
import com.calvodex.mspdesk.integ.IntegLogger;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.mspdesk.integ.qb.QBModuleSyncDetail;
import com.calvodex.mspdesk.integ.qb.handler.ModuleStateData;
import com.calvodex.mspdesk.integ.qb.handler.QBIntegrationHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class QBLifecycleUtil {

	private static Logger logger = Logger.getLogger(QBLifecycleUtil.class.getName());

	/**
	 * isStarted and ticket are static, so they are shared by all callers; ticket keeps the last
	 * issued value until the next successful authenticate.
	 */
	private static QBLifecycleUtil instance = null;
	private static boolean isStarted = false;
	private static String ticket = null;

	/**
	 * Modules still to sync, in order, where the head is the module being served. modulesCount is
	 * the queue length at the end of initSyncModules and is the divisor for the percentage.
	 */
	private LinkedList<ModuleStateData> modulesProcessList = null;
	private int modulesCount = 0;
	
	/**
	 * The list overrides toString so the "Modules left" log line shows only module names.
	 */
	private QBLifecycleUtil() {
		modulesProcessList = new LinkedList<ModuleStateData>() {
			private static final long serialVersionUID = 8224509649369402480L;

			@Override
			public String toString() {
				StringBuilder returnValue = new StringBuilder("[");
				for(ModuleStateData moduleData : this) {
					returnValue.append(moduleData.getModule().toString());
					returnValue.append(", ");
				}
				// A length above 1 means at least one name was appended, so the trailing ", " is
				// cut: "[A, B, " becomes "[A, B]", while an empty list gives "[]".
				if(returnValue.length() > 1) {
					return returnValue.substring(0, returnValue.length() - 2) + "]"; 
				}
				
				
				returnValue.append("]");
				return returnValue.toString();
			}
		};
	}

	/**
	 * Created on first call; every caller then shares the same queue and counters.
	 */
	public static QBLifecycleUtil getInstance() {
		if (instance == null) {
			instance = new QBLifecycleUtil();
		}
		
		return instance;
	}
	
	

	/**
	 * Returns two strings: the ticket and company file path on success, or an error message and
	 * "nvu" on any failure.
	 */
	public ArrayOfString authenticate(final String username, final String password) {
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Authenticate called");
		String[] returnValue = null;

		// Checked before any other work, so a second call during a running sync gets error 1001
		// and creates no new log or history run.
		if (isStarted) {
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Sync initialized again");
			returnValue = new String[] {"SDPQBERR-1001: Sync already in progress", "nvu"};	//NO I18N
		} else {
			try {
				QBConfigUtil config = QBConfigUtil.getInstance();

				if (IntegrationUtil.getInstance().isIntegrationEnabled(IntegrationUtil.IntegrationSoftware.QuickBooks)) {
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "QuickBooks integration is enabled");

					// The log and history run are created before the credentials are checked, so a
					// failed login still leaves an IN PROGRESS run row with its log path.
					IntegLogger.newLogger(IntegrationUtil.IntegrationSoftware.QuickBooks);
					
					QBHistoryUtil.newInstance(IntegLogger.getLogFilePath(IntegrationUtil.IntegrationSoftware.QuickBooks));

					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "QuickBooks sync started");
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Entering authentication");
					// Only the hash produced by getHashString is compared with the stored hash.
					if (username.equals(config.getQBWCUserName())
							&& (config.getHashString(password).equals(config.getPasswordHash()))) {
						IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Username and passwords match");
						isStarted = true;
						ticket = UUID.randomUUID().toString();
						IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Ticket generated");
						IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Company file is: " + config.getCompanyFilePath());
						IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Authenticated successfully - returning to QuickBooks");
						returnValue = new String[] { ticket, config.getCompanyFilePath() }; //NO I18N

						// Modules are queued after isStarted and the ticket are set.
						initSyncModules();
						IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Module sync initialization is done");
						
					} else {
						IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Mismatch in username and password");
						returnValue = new String[] {"SDPQBERR-1002: Please check authentication credentials. Did you re-generate .qwc file and not import the new file?", "nvu"};	//NO I18N
					}
				} else {
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "QuickBooks integration not configured but was initiated");
					returnValue = new String[] {"SDPQBERR-1003: Integration not configured", "nvu"};	//NO I18N
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Exception occured:");
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
				returnValue = new String[] {"SDPQBERR-1004: ServiceDesk Plus - MSP internal error", "nvu"};	//NO I18N
			}
		}
		
		ArrayOfString returnVal = new ArrayOfString();
		returnVal.setString(returnValue);
		// The session ticket is masked before logging
		String[] loggedValue = returnValue.clone();
		// Error results start with an SDPQBERR message, which cannot equal a UUID ticket, so only
		// the success array is masked.
		if (ticket != null && ticket.equals(loggedValue[0])) {
			loggedValue[0] = "****";
		}
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Returning: " + Arrays.toString(loggedValue));
		return returnVal;
	}
	
	/**
	 * Returns request XML when the request is valid; otherwise it returns the message from
	 * checkValidRequest or error 1005 in place of XML.
	 */
	public String sendRequestXML(final String ticket) {
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "sendRequestXML command received from QuickBooks");
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Modules left: " + modulesProcessList);
		// peekFirst gives null on an empty queue, which checkValidRequest reports as "No more
		// modules to process".
		ModuleStateData stateData = modulesProcessList.peekFirst();
		String message = checkValidRequest(ticket, stateData);
		if ("valid".equals(message)) {
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Valid ticket received from QuickBooks");
			
			try {
				QBIntegrationHandler handler = stateData.getIntegHandler();
				String returnXML = handler.getRequestXML(stateData);
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Returning XML:");
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, returnXML);
				return returnXML;
			} catch (Exception e) {
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Exception occured:");
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
				return "SDPQBERR-1005: Error processing request, check logs in ServiceDesk Plus - MSP";
			}
		}
		
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, message);
		return message;
	}

	

	/**
	 * Checks in order: session started, ticket match, then a queued module; the first failing
	 * check decides the message.
	 */
	private String checkValidRequest(final String ticket, ModuleStateData stateData) {
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Checking for valid ticket");
		if (!isStarted) {
			return "SDPQBERR-1006: QuickBooks sync did not start properly";
		}
		
		// The parameter shadows the static field, so the field is named through the class.
		if(!ticket.equals(QBLifecycleUtil.ticket)) {
			return "SDPQBERR-1007: Invalid ticket";
		}
		
		if(stateData == null) {
			return "No more modules to process";
		}

		return "valid";
	}
	
	/**
	 * Loads the handler class by name and calls its static no-argument getInstance. It returns
	 * null on any failure, and initSyncModules then skips that module.
	 */
	@SuppressWarnings("rawtypes")
	private QBIntegrationHandler getModuleHandler(final String handlerClass, final String module) {
		try {
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Module handler for " + module + " is " + handlerClass);
			Class integClass = Class.forName(handlerClass);
			Method getInstanceMethod = integClass.getDeclaredMethod("getInstance", null);	//NO I18N
			return (QBIntegrationHandler) getInstanceMethod.invoke(null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Exception occured:");
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
		}
		
		return null;
	}
	
	/**
	 * Returns the overall percentage of work completed, or -1 on a bad request, an Account error
	 * response or any exception.
	 */
	public int setResponseXML(final String ticket, final String result, final String message,
			final String response) {
		IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "setResponseXML command received from QuickBooks");
		ModuleStateData stateData = modulesProcessList.peekFirst();
		
		String validateMessage = checkValidRequest(ticket, stateData);
		if ("valid".equals(validateMessage)) {
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Valid ticket received from QuickBooks");
			try {
				QBIntegrationHandler handler = stateData.getIntegHandler();
				Document doc = null;
				// Empty result and message mean QuickBooks sent a normal reply; anything else is
				// an error response.
				if("".equals(result) && "".equals(message)) {
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Received valid response");
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "XML Received:");
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, response);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
					DocumentBuilder builder = factory.newDocumentBuilder();
					
					// External entities are resolved to an empty local file
					builder.setEntityResolver(new EntityResolver() {
						public InputSource resolveEntity(String publicId, String systemId) {
							try {
								// createNewFile leaves an existing file unchanged, so the resolver
								// returns whatever localhost.dtd in the working directory already
								// holds.
								new File("localhost.dtd").createNewFile();
								return new InputSource(new FileInputStream("localhost.dtd"));
							} catch(Exception e) {
								e.printStackTrace();
								return null;
							}
						}
					});
					
					doc = builder.parse(new InputSource(new StringReader(response)));
				} else {
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Received error response from QuickBooks:\nResult: " + result + "\nMessage: " + message);
					// An error for the Account module ends the call with -1. For other modules the
					// handler is called with a null document.
					if(stateData.getModule().equals(QBModuleConfigUtil.QBModule.Account)) {
						return -1;
					}
				}
				
				// Progress within the current module, as returned by the handler, is folded into
				// the overall percentage.
				int returnValue = calculateReturnValue(handler.setResponseXML(stateData, doc));
				
				// For a finished module: destroy the handler, dequeue the module, store its last
				// sync time, then mark its history row completed.
				if(stateData.getState() == ModuleStateData.State.DONE) {
					handler.destroyInstance();
					ModuleStateData module = modulesProcessList.removeFirst();
					module.getModule().setLastSyncTimeToDB(System.currentTimeMillis());
					QBHistoryUtil.setModuleCompleted(module.getModule().getModule());
					IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Finished processing module - " + module.getModule().toString());
					// Skip modules whose initialization fails
					while(!modulesProcessList.isEmpty() && (stateData = modulesProcessList.getFirst()) != null
							&& !stateData.getIntegHandler().initModuleInteg(stateData)) {
						// A module whose initModuleInteg returns false is dropped without a last
						// sync time or history completion. The loop stops at the first module that
						// initializes, and that module becomes the head for the next
						// sendRequestXML.
						modulesProcessList.removeFirst();
					}
					
					// Recomputed with 0 because the finished module is already counted as removed:
					// with 3 modules and 2 left this gives 100 / 3 = 33.
					returnValue = calculateReturnValue(0);
				}
				IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Percentage of work completed: " + returnValue);
				return returnValue;
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				return -1;
			}
		}
		
		return -1;
	}
	
	/**
	 * Finalizes the history run, empties the queue and clears isStarted, so the next authenticate
	 * is accepted. The ticket is left as it was.
	 */
	public void closeConnection() {
		QBHistoryUtil.setCompleted();
		modulesProcessList.clear();
		isStarted = false;
	}
	
	/**
	 * Builds the queue from the enabled modules that have a loadable handler which is due now,
	 * then initializes only the head. Each later module is initialized in setResponseXML once the
	 * module before it finishes.
	 */
	private void initSyncModules() throws Exception {
		ArrayList<QBModuleSyncDetail> modules = QBModuleConfigUtil.getInstance().getEnabledModules(IntegrationUtil.IntegrationSoftware.QuickBooks);
		StringBuilder modulesStr = new StringBuilder();
		ModuleStateData stateData = null;
		QBIntegrationHandler handler;
		// A sync stopped by forceStopSync never reaches closeConnection, so its modules are dropped here.
		modulesProcessList.clear();
		for(QBModuleSyncDetail module : modules) {
			if(module.isEnabled()) {
				handler = getModuleHandler(module.getIntegHandlerClass(), module.toString());
				// A module is skipped if its handler cannot be loaded or isSyncableNow rejects its
				// last sync time.
				if(handler != null && handler.isSyncableNow(module.getLastSyncTime())) {
					stateData = new ModuleStateData();
					stateData.setModule(module);
					stateData.setIntegHandler(handler);
					stateData.setState(ModuleStateData.State.INIT);
					stateData.setLastSyncTime(module.getLastSyncTime());
					modulesProcessList.add(stateData);
					modulesStr.append(module.toString());
					modulesStr.append(", ");
				}
			}
		}
		
		// modulesStr is non-empty exactly when at least one module was queued.
		if (modulesStr.length() > 0) {
			stateData = modulesProcessList.getFirst();
			stateData.getIntegHandler().initModuleInteg(stateData);
			// Drops the trailing ", ", so "A, B, " becomes "A, B".
			String modulesToSync = modulesStr.substring(0, modulesStr.length() - 2);
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Modules to be integrated are: " + modulesToSync);
			QBHistoryUtil.setModules(modulesToSync);
		}
		
		// modulesCount is set even when no module is queued.
		modulesCount = modulesProcessList.size();
	}
	
	// Overall completion percentage across all modules
	private int calculateReturnValue(final int moduleReturnValue) {
		// Each finished module counts 100 and the current one adds its own value. With 3 modules,
		// 2 left and a module value of 40, the result is (300 - 200 + 40) / 3 = 46. Callers reach
		// this only after finding a queued module, so modulesCount is at least 1.
		return ((modulesCount * 100) - (modulesProcessList.size() * 100) + moduleReturnValue)/modulesCount;
	}
	
	public String getLastError() {
		return IntegLogger.getLastError();
	}
	
	public String getServerVersion() {
		return SDDataManager.getInstance().getBuildNumber();
	}
	
	public static boolean isStarted() {
		return isStarted;
	}
	
	/**
	 * Changes the shared flag directly, without touching the queue, ticket or history.
	 */
	public static void setStarted(boolean isStarted) {
		QBLifecycleUtil.isStarted = isStarted;
	}
}
