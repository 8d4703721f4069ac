/*
 * Keeps one shared listener that turns call events into per-technician caller details. An incoming
 * call is matched to a user by the caller's extension and to a technician by the receiving
 * extension. It is then stored in tables keyed by technician, call id and caller number. A pick-up
 * marks the call id as in progress. A hang-up clears the entries for that call id and logs a
 * missed call only when no pick-up came first.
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

public class TelephonyListenerImpl extends TelephonyListener{
    
    /**
     * Latest caller details per technician id; a newer call to the same technician replaces the
     * older entry.
     */
    private Hashtable<Long , CallerDetails> incomingCalls= new Hashtable<Long, CallerDetails>();
    /**
     * Maps each call id to the technician it rang, used to find the entry to clear on hang-up.
     */
    private Hashtable<Long , Long> callToTech = new Hashtable<Long, Long>();
    private static TelephonyListenerImpl instance = null;
    private static Logger logger = Logger.getLogger(TelephonyListenerImpl.class.getName());
    /**
     * Call ids that were picked up and not yet hung up, each held at most once.
     */
    private ArrayList<Long> callInProgress = new ArrayList<Long>();
    private Hashtable<Long , Long> callerNumToCallId = new Hashtable<Long, Long>();
    private Hashtable<Long , CallerDetails> callDetailsById = new Hashtable<Long, CallerDetails>();

    public static synchronized TelephonyListenerImpl getInstance(){
        if(instance == null ){
        instance = new TelephonyListenerImpl();
        }
        return instance;
    }

    private TelephonyListenerImpl(){
    }

    public void incomingCall(Long callerNumber, String callerName, Long receiverNumber , long callId) {
    
    int requesterId = -1;
    Long techId = null;
    String callerNumberStr = null ;

    try {
        // Succeeds only when callerName parses as a number. A name of 5551234 becomes the caller
        // number text, while Alice falls back to callerNumber.
        new Long(callerName);
        //callerName is itself a number
        callerNumberStr = callerName;
    } catch (Exception e) {
        callerNumberStr = callerNumber.toString();
    }

     DataObject requesterDO;
      try {
         // Any failure here, including non-numeric text, is caught below, leaving requesterId at
         // -1 and callerName unchanged.
         requesterDO = UserAdminUtil.getInstance().getUserDOForExtension(Long.valueOf(callerNumberStr));
         if(requesterDO.containsTable("AaaUser")) {
         Row aaaUserRow = requesterDO.getRow("AaaUser");
         requesterId = ((Long)aaaUserRow.get("USER_ID")).intValue();
         callerName = aaaUserRow.get("FIRST_NAME").toString();
         }
      } catch (Exception ee) {
         logger.log(Level.INFO,"Exception while getting requesterDO: " + ee.getMessage());
      }
      CallerDetails callerDetails = null;
      HashMap extToTech = null;
      try{
          callerDetails = new CallerDetails(callerNumber,requesterId,callerName,callId,callerNumberStr);
          extToTech = TelephonyUtil.getInstance().getExtensiontoTechIdMap();
          logger.log(Level.FINE,extToTech.toString() + "receiverNumber:" + receiverNumber);
      } catch (Exception ee) {
         logger.log(Level.INFO,"Exception while getting technicianDO: " + ee.getMessage());
      } 
      if( extToTech != null ){
      // The extension map is keyed by text, so the receiver number is converted before lookup; a
      // miss leaves techId null and nothing is stored.
      techId =(Long) extToTech.get(receiverNumber.toString());
      logger.log(Level.FINE,"Incoming call:::: Requester ID:"+requesterId+"\tCallerNumber:"+callerNumber +"\tReceiverNumber tech:"+receiverNumber)  ;
      logger.log(Level.FINE,"TechID:"+techId+"   callerDetails:"+callerDetails);
      if(techId!=null){
      incomingCalls.put(techId,callerDetails);
      callToTech.put(callId,techId);
      callerNumToCallId.put(callerNumber,callId);
      callDetailsById.put(callId,callerDetails);
      }
  
      logger.log(Level.FINE,"entered eventId:"+callId+" for techId:"+techId);
      
      } else {
          logger.log(Level.FINE,"techId for {0} does not exist",new Object[]{receiverNumber});
      }
    }

    public CallerDetails getCallDetails( Long techId ) {
    return incomingCalls.get(techId);
    }
    
    private CallerDetails removeCallDetails(long callId){

           CallerDetails callerDetails=null;
           Long techId = callToTech.remove((Long)callId);
           // The Long cast selects ArrayList.remove(Object); a long argument would instead pick
           // remove(int) and treat the call id as a list index.
           callInProgress.remove((Long)callId);
           if(techId!=null){
               logger.log(Level.FINE,"removing caller details for techId:{0} callId:{1}",new Object[]{techId,callId});
               callerDetails = callDetailsById.remove((Long)callId);
               if(callerDetails!=null){
                   // Removes the technician's entry only if it is still this call's details, so a
                   // newer call for the same technician survives.
                   incomingCalls.remove(techId,callerDetails);
               }
               if(callerDetails==null){
                   logger.log(Level.FINE,"no caller details exists for techId:"+techId);
               }
           }
           else{
               logger.log(Level.FINE,"techId entry for callId:"+callId+" doesn't exist");
           }
           return callerDetails;
    }

    public void callHungUp(long callId) {
        logger.log(Level.FINE,"inside callHungUp" );
        // checked before removal, which also clears the in-progress entry
        boolean pickedUp = isCallInProgress(callId);
        CallerDetails callerDetails = removeCallDetails( callId );
        if( !pickedUp && callerDetails!=null) { 
        updateMissedCallDetails(callerDetails);
        }
    }

    private boolean isCallInProgress( long callId ) {
    return callInProgress.contains(callId);
    }

    private void updateMissedCallDetails(CallerDetails callerDetails) {
        logger.log(Level.INFO,"Call missed from " + callerDetails);
    }

    public void callPickedUp(long callerNumber, long receiverNumber, long callId) {
        // Skipping duplicates keeps one entry per id, since the single removal on hang-up drops
        // only the first match.
        if(!callInProgress.contains(callId)){
            callInProgress.add(callId);
        }
    }

    public boolean makeCall( String extensionNumber, String sipUser, String outgoingNumber) throws CallerException{
       return TelephonyServer.getInstance().makeCall(extensionNumber, sipUser, outgoingNumber);
    }

    /**
     * Returns the live table this listener fills, not a copy.
     */
    public Hashtable callerNumToCallIdMap() {
        return callerNumToCallId;
    }
}
