/*
 * Holds the name of the registered telephony service and routes registration, shutdown, extension
 * listening and outgoing calls to the Asterisk or Avaya backend. registerService must come first:
 * until it sets the name, deRegisterService throws and makeCall returns false. One shared instance
 * is reached through getInstance.
 */
package com.adventnet.telephony;

import com.adventnet.telephony.util.AsteriskChangeListener;
import com.adventnet.telephony.util.AvayaCallServer;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Initiator class for TelephonyServers.
 * Currently supports Asterisk and Avaya
 *
 */
public class TelephonyServer {

	private static Logger logger = Logger.getLogger(TelephonyServer.class.getName());
	
	private static TelephonyServer telephony = null;

	private String serviceName = null;
	
	
	public void registerService(String serviceName, String tLink, String hostName, 
								String userName, String password, int port,
								TelephonyListener telephonyListener) throws Exception{
		
		// The name is recorded before the backend login, so it stays set even if registration then
		// throws; any name other than "Asterisk" goes to Avaya.
		this.serviceName = serviceName;
		try {
			if(isAsterisk()){
				AsteriskChangeListener.getInstance().registerService(hostName,userName,password,port,telephonyListener);
			}else{
				AvayaCallServer.getInstance().login(tLink,hostName,userName,password,port,telephonyListener);
			}
			
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception while registering service: registerService(String serviceName, String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener)" +this.toString());
			// Rethrows with the original message, keeping the cause.
			throw new Exception(e.getMessage(),e);
		}
	}

	public void deRegisterService() throws Exception{
		
		if(serviceName == null){
			throw new Exception("No Service Registered");
		}else{
			if(isAsterisk()){
				AsteriskChangeListener.getInstance().destroy(); 
			}
			else{
				AvayaCallServer.getInstance().shutdown();
			}
			// Cleared only after the backend stops without throwing; if it throws, the service
			// still counts as registered.
			this.serviceName = null;	
		}
	}

	public void registerExtension(String extension) throws Exception{

		// Only Avaya takes per-extension listeners; for any other service this does nothing.
		if(isAvaya()){
			AvayaCallServer.getInstance().addTerminalListener(extension);
		}
		
	}

	public void deRegisterExtension(String extension){
	}
	
	private boolean isAsterisk(){
		return "Asterisk".equals(serviceName);
	}
	private boolean isAvaya(){
		return "Avaya".equals(serviceName);
	}
	public String getRegisterdServiceName(){
		return serviceName;
	}

	public synchronized static TelephonyServer getInstance(){
		if(telephony == null){
			telephony = new TelephonyServer();
		}
		return telephony;
	}
	
	public boolean makeCall(String extNumber,String sipUser, String outGoingNum) throws CallerException {
	    
	    // With no recognized service, no call is placed and false is returned.
	    boolean result = false;
		try{
    		if(isAsterisk()){
    			// The backends take the numbers in different orders: Asterisk gets outgoing
    			// number, SIP user and extension, while Avaya gets outgoing number, extension and
    			// a fixed label, without sipUser.
    			result = AsteriskChangeListener.getInstance().makeaCall(outGoingNum, sipUser, extNumber);
    		}else if(isAvaya()){
    			result = AvayaCallServer.getInstance().makeCall(outGoingNum, extNumber,"SDPCall" );
    		}
        return result;
        }catch(Exception ex){
            throw new CallerException(ex.getMessage(),ex);
        }
	}
}
