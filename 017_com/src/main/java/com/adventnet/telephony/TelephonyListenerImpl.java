/*
 * Tracks incoming calls per technician so the service desk can show who is calling and log calls
 * that end unanswered. incomingCall resolves the caller's extension to a user and the receiver's
 * extension to a technician id, then stores the caller details under both the technician and the
 * call id. callPickedUp marks a call id as answered, and callHungUp reads that mark, clears every
 * entry for the call and logs a missed call when it was never answered. One shared instance comes
 * from getInstance, and outgoing calls are handed to TelephonyServer.
 */
package com.adventnet.telephony;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.telephony.util.TelephonyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the TelephonyListener class. 
 *
 */

public class TelephonyListenerImpl extends TelephonyListener{
    
	/**
	 * Latest caller details per technician id; a new call to the same technician replaces the
	 * previous entry.
	 */
	private Hashtable<Long,CallerDetails> incomingCalls =new  Hashtable<Long,CallerDetails>();
    
	/**
	 * Maps a call id to the technician it rang, used on hang-up to find the incomingCalls entry to
	 * clear.
	 */
	private Hashtable<Long,Long> callToTech = new Hashtable<Long,Long>();

	/**
	 * Caller details of each tracked call, keyed by call id.
	 */
	private Hashtable<Long,CallerDetails> callDetailsById = new Hashtable<Long,CallerDetails>();
        
	private static TelephonyListenerImpl instance =null;
    
	private static Logger logger = Logger.getLogger(TelephonyListenerImpl.class.getName());
	
	/**
	 * Ids of calls that were picked up and not yet hung up.
	 */
	private ArrayList<Long> callInProgress = new ArrayList<Long>();
	
	public static synchronized TelephonyListenerImpl getInstance(){
    
		if(instance == null){
            instance = new TelephonyListenerImpl();
        }
		return instance;
	}
    
    
	private TelephonyListenerImpl(){}
    
	@Override
	public void incomingCall(Long callerNumber, String callerName,Long receiverNumber, long callId) {
        
		// Defaults kept when the caller's extension matches no user: id -1 and the name passed in.
		int requesterId = -1;
		Long techId = null;
		try {
			DataObject requesterDO = UserAdminUtil.getInstance().getUserDOForExtension(callerNumber);
			// The id and name are replaced by USER_ID and FIRST_NAME only when the lookup returns
			// an AaaUser row.
			if(requesterDO.containsTable("AaaUser")){
				Row aaaUserRow = requesterDO.getRow("AaaUser");
				requesterId = ((Long)aaaUserRow.get("USER_ID")).intValue();
				callerName = aaaUserRow.get("FIRST_NAME").toString();
			}
		} catch (Exception ee) {
			logger.log(Level.INFO,"Exception while getting requesterDO: "+ee.getMessage());
		}
		CallerDetails callerDetails = null;
		HashMap extToTech = null;
		try {
            
			callerDetails = new CallerDetails(callerNumber, requesterId, callerName, callId);
			extToTech = TelephonyUtil.getInstance().getExtensiontoTechIdMap();
            
            logger.log(Level.FINE,extToTech.toString()+"receiverNumber:"+receiverNumber);
            
			
			
		} catch (Exception ee) {
			logger.log(Level.INFO,"Exception while getting technicianDO: "+ee.getMessage());
		}
		    
		if(extToTech != null){
			// The extension map is keyed by string, so the receiver number is converted before
			// lookup; a receiver with no technician leaves all three maps untouched.
			techId = (Long)extToTech.get(receiverNumber.toString());
            logger.log(Level.FINE,"Incoming call:::: Requester ID:"+requesterId+"\tCallerNumber:"+callerNumber+"\tReceiverNumber tech:"+receiverNumber);
            logger.log(Level.FINE,"TechID:"+techId+"   callerDetails:"+callerDetails);
            
            if(techId != null){
                incomingCalls.put(techId,callerDetails);
                callToTech.put(callId,techId);
                callDetailsById.put(callId,callerDetails);
            }
            logger.log(Level.FINE,"entered eventId:"+callId+" for techId:"+techId);
		}else{
			logger.log(Level.FINE, "techId for {0} does not exist", new Object[]{receiverNumber});
		}
	}
    
	public CallerDetails getCallDetails(Long techId){
		return incomingCalls.get(techId);
	}
	
	
	/**
	 * Clears every trace of the call and returns the details stored for it, or null when the call
	 * was never tracked for a technician.
	 */
	private CallerDetails removeCallDetails(long callId){
	    Long techId = null;
	    CallerDetails callerDetails = null;
	    techId = callToTech.remove(callId);
	    // The long is boxed, so this removes the id as an element rather than by index.
	    callInProgress.remove(callId);
	    if(techId != null){
	        logger.log(Level.FINE, "removing caller details for techId:{0} callId:{1}", new Object[] { techId, callId });
	        callerDetails = callDetailsById.remove(callId);
	        if(callerDetails != null){
	            // The two-argument remove deletes the technician entry only while it still holds
	            // this call's details, so a newer call to the same technician is kept.
	            incomingCalls.remove(techId, callerDetails);
	        }
	        if(callerDetails == null){
	            logger.log(Level.FINE,"no caller details exists for techId:"+techId);
	        }
	    }else{
	        logger.log(Level.FINE,"techId entry for callId:"+callId+" doesn't exist");
	    }
	    return callerDetails;
	}
	
	@Override
	public void callHungUp(long callId) {
	    logger.log(Level.FINE,"inside callHungUp");
	    // Must be read before removeCallDetails, which drops the id from callInProgress; read
	    // afterwards, every call would count as missed.
	    boolean pickedUp = isCallInProgress(callId);
	    CallerDetails callerDetails = removeCallDetails(callId);
	    if(!pickedUp && callerDetails != null){
	        updateMissedCallDetails(callerDetails); // if hung up without picked-up
	    }
	    return;
	}
	
	private boolean isCallInProgress(long callId){
	    return callInProgress.contains(callId);
	}
	
	private void updateMissedCallDetails(CallerDetails callerDetails){
	    logger.log(Level.INFO,"Call missed from "+callerDetails);
	}
	@Override
	public void callPickedUp(long callerNumber,long receiverNumber, long callId) {
	    // Recorded whether or not the call was tracked for a technician; a second pick-up of the
	    // same call adds no second entry.
	    if(!callInProgress.contains(callId)){
	        callInProgress.add(callId);
	    }
	    return;
	}
   

	/**
	 * Delegates to the registered telephony service, passing the arguments in the same order.
	 */
	public boolean makeCall(String extensionNumber,String sipUser, String outgoingNumber) throws CallerException{
	    return TelephonyServer.getInstance().makeCall(extensionNumber,sipUser,outgoingNumber);
	}
}
