package com.adventnet.telephony;

import com.adventnet.telephony.util.TelephonyUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This abstract class has to be extended by the implementing server (and an object has to be passed in the
 * registerService method.)
 */

public  abstract class TelephonyListener {
    
    
	/**
	 * Ids start at the class-load time in milliseconds and go up by one for each new
	 * caller/receiver pair.
	 */
	private static long  callId = System.currentTimeMillis();

	/**
	 * Shared by all listeners. An entry lives from the first event for a pair until hang-up, so
	 * repeated events for the same pair reuse one id.
	 */
	private static Hashtable<Call,Long> callerMap =  new Hashtable<Call,Long>();

	private static Logger logger = Logger.getLogger(TelephonyListener.class.getName());

	/**
	 * Method to be implemented by the server.
	 * @param callerNumber caller number
	 * @param callerName caller name
	 * @param receiverNumber receiver number
	 * @param callId tracking id
	 */
	 public abstract void incomingCall(Long callerNumber, String callerName, Long receiverNumber,long callId);
	
	 
	 /**
	  * Method to be implemented by the server.
	  * @param callId tracking id
	  */
	 public abstract void callHungUp(long callId);
		
	 /**
	  * Method to be implemented by the server.
	  * @param callerNumber caller number
	  * @param receiverNumber receiver number
	  * @param callId tracking id
	  */
	 public abstract void callPickedUp(long callerNumber,long receiverNumber,long callId); 
	 
 
	// --------------Wrapper utility methods for calling the above methods------------//
	 
	public final void incomingCall(Long callerNumber, String callerName, Long receiverNumber) {
		
		long callId = getCallIdForCall(callerNumber,receiverNumber);
		incomingCall(callerNumber,callerName,receiverNumber,callId);
	}

	public final void incomingCall(String callerSIP, String receiverSIP){
		try {
		
			Long receiverNumber = null;
			Long caller = null;
			try {
				// A receiver with no known extension gives null. The event then fails in the
				// listener, and the outer catch drops it.
				receiverNumber = TelephonyUtil.getInstance().getExtForSIP(receiverSIP);
			} catch (NullPointerException e) {
				//An exception can occur if the receiver has no known extension
			    logger.log(Level.INFO, "shh!! The call is not for our user");
				return;
			}
			try {
				caller = Long.parseLong(callerSIP);
			} catch (NumberFormatException e) {
				//In case we do not get the caller number
			    logger.log(Level.FINE, "Received callerSIP alone");
				// A non-numeric caller becomes -1, while the raw string is still passed as the
				// caller name.
				caller = -1l; //Default value
			}
			incomingCall(caller,callerSIP, receiverNumber);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	 } 
	 
	public final void callHungUp(String callerSIP, String receiverSIP){
		try {
			Long caller = null;
			try {
				caller = Long.parseLong(callerSIP);
			} catch (NumberFormatException e) {
				//In case we do not get the caller number
			    logger.log(Level.INFO, "Received callerSIP alone");
				// Must give the same -1 as incomingCall so that the same id is found.
				caller = -1l; //Default value
			}
			Long receiverNumber = TelephonyUtil.getInstance().getExtForSIP(receiverSIP);
			callHungUp(caller,receiverNumber);
		} catch (NullPointerException e) {
			//An exception can occur if the receiver has no known extension
		    logger.log(Level.FINE, "NullPointerException in getExtForSip... Reason: we tried to get ext for a non-existant SIP");
			return;
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	public final void callHungUp(Long callerNumber, Long receiverNumber) {

		// If no earlier event was seen, this allocates a fresh id that is removed again below.
		long callId = getCallIdForCall(callerNumber,receiverNumber);
		
		// The listener is notified before the pair is forgotten.
		callHungUp(callId);
		Call call = new Call(callerNumber,receiverNumber);
		callerMap.remove(call);
		logger.log(Level.FINE,"The map after hungup is:"+callerMap);
	}
	  
	public final void callPickedUp(Long callerNumber, Long receiverNumber){
		long callid = getCallIdForCall(callerNumber,receiverNumber);
		// Unboxes both numbers, so null arguments throw here.
		callPickedUp(callerNumber.longValue(),receiverNumber.longValue(),callid);
	}
	//--------Private methods--------//
	
	private final long getCallIdForCall(Long callerNumber, Long receiverNumber) {
		// Allocates an id the first time a pair is seen and returns the stored id after that.
		Call call = new Call(callerNumber,receiverNumber);
		synchronized (callerMap) {
			if(callerMap.get(call) == null){
				long id =generateCallId();
				callerMap.put(call,id);
			}
			return callerMap.get(call).longValue();
		}
	}


	private final long generateCallId() {
		// Incremented before returning, so the first id is the start time plus one.
		callId++;
		return callId;
	}
}
