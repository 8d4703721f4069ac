package com.adventnet.telephony;

import com.adventnet.telephony.util.TelephonyUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.telephony.TerminalConnection;

public abstract class TelephonyListener {

    public static Hashtable<Long,Call> callerMap = new Hashtable<Long,Call> ();
    private static Logger logger = Logger.getLogger(TelephonyListener.class.getName());

    /**
     * Called when an incoming call is received. The method needs to be overridden to set what the application should
     * do when an incoming call is detected.
     * @param callerNumber The caller Id of the person calling
     * @param callerName   The caller name of the person if the system can identify him else it is same as callerId
     * @param receiverId   The caller Id of the person receiving the call.
     * @param callId       The id that uniquely identifies the call.
     */
    public abstract void incomingCall(Long callerNumber, String callerName, Long receiverId, long callId);

    /**
     * Called when a call is hung up. The method needs to be overridden to set what the application should
     * do when a call is hung up.
     * @param callId       The id that uniquely identifies the call.
     */
    public abstract void callHungUp(long callId);

    /**
     * Called when a call is picked up. The method needs to be overridden to set what the application should
     * do when a call is picked up.
     * @param callerNumber   The number of the caller.
     * @param receiverNumber The number of the receiver.
     * @param callId       The id that uniquely identifies the call.
     */
    public abstract void callPickedUp(long callerNumber, long receiverNumber, long callId);

    /**
     * Overridden to send a map of caller numbers to call ids across to the application.
     */
    public   abstract Hashtable callerNumToCallIdMap();
    
    /**
     * Method that needs to be called from the Listener of the call server.
     */

    public final void incomingCall(Long callerNumber, String callerName, Long receiverId) {
        long callId = getCallIdForCall(callerNumber, receiverId);
        incomingCall(callerNumber, callerName, receiverId, callId);
    }

    public final void incomingCall(Long callerNumber, String callerName, Long receiverId , TerminalConnection terminalConn) {
        long callId    = getCallIdForCall(callerNumber, receiverId , terminalConn );
        incomingCall(callerNumber, callerName, receiverId, callId);
    }


    /**
     * Incoming call identified by SIP users.
     */
    public final void incomingCall(String callerSIP,String receiverSIP){
        logger.log( Level.FINE, "callerSIP :"+callerSIP+" receiverSIP: "+receiverSIP);
        Long receiverNumber = null;
        Long caller = null;
        try
        {
            try
            {
                receiverNumber = TelephonyUtil.getInstance().getExtForSIP(receiverSIP);
            } 
            catch (NullPointerException e)
            {
                logger.log(Level.INFO, "shh!! The call is not for our user");
                return;
            }
            try
            {
                caller=Long.parseLong(callerSIP);
            }
            catch(NumberFormatException e)
            {
                logger.log( Level.FINE, "Received callerSIP alone");
                caller=-1L;
            }
            incomingCall(caller,callerSIP,receiverNumber );

        }
        catch(Exception e){
        e.printStackTrace();
        }

    }

    public final void callHungUp(String callerSIP,String receiverSIP){
        try{
        Long caller=null;
        try{
        caller=Long.parseLong(callerSIP);
        }
        catch(NumberFormatException e)
        {
            logger.log( Level.INFO, "Received callerSIP alone");
            caller=-1L;
        }
        Long receiverNumber = TelephonyUtil.getInstance().getExtForSIP(receiverSIP);
        callHungUp(caller,receiverNumber);
        }
        catch(NullPointerException e)
        {
            logger.log( Level.FINE, "NullPointerException in getExtForSip... Reason: we tried to get ext for a non-existant SIP");
        }
        catch(Exception e){
        e.printStackTrace();
        }
        
    }

    final public void callHungUp(Long callerNumber, Long receiverId ) {
        long callId = getCallIdForCall(callerNumber, receiverId);
        callHungUp(callId);
        callerMap.remove(callId);
        logger.log( Level.FINE, "The map after hungup is:"+callerMap);
    }

    public final void callPickedUp(Long callerNumber, Long receiverId) {
        long callid = getCallIdForCall(callerNumber, receiverId);
        callPickedUp(callerNumber, receiverId, callid );
    }

    private long getCallIdForCall(Long callerNumber, Long receiverId) {
        long id = generateCallId(callerNumber, receiverId);
        if(callerMap.get(id) == null) {
        Call call = new Call( callerNumber , receiverId );
        callerMap.put(id,call);
        }
        return id;
    }

    private long getCallIdForCall(Long callerNumber, Long receiverId, TerminalConnection terminalConn) {
        long id = generateCallId(callerNumber, receiverId);
        if(callerMap.get(id) == null) {
        Call call = new Call( callerNumber , receiverId , terminalConn);
        callerMap.put(id,call);
        }
        return id;
    }

    private long generateCallId(Long num1 , Long num2) {
        return ( num1 + num2 ) * ( num1 + num2 + 1 ) / 2 + num2;
    }

}
