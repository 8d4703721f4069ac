/*
 * Carries what is known about one incoming call: the caller's number in numeric and text form, the
 * matched user id and name, and the call id, which getEventId returns.
 */
package com.adventnet.telephony;

/**
* This class is used to capture the caller details
*
*/

public class CallerDetails {
    /**
     * Holds -1 when the listener finds no user for the caller's extension.
     */
    private int callerid = 0;
    private String callerName =null;
    private long callerNumber = 0L;
    private long callId = 0 ;
    private String callerNumberStr ;


    public CallerDetails( long callerNumber, int callerId, String callerName, long callId, String callerNumberStr ) {
    this.callerid = callerId;
    this.callerName = callerName;
    this.callerNumber = callerNumber;
    this.callId = callId;
    this.callerNumberStr = callerNumberStr;
    }

    public long getEventId() {
    return callId;
    }

    public String getCallerName() {
    return callerName;
    }

    public int getCallerId() {
    return callerid;
    }

    public long getCallerNumber() {
    return callerNumber;
    }

    public String toString() {
    return "Event Details for eventid:" + callId + "Caller id :" + callerid + " callerName:" + callerName + " number:" + callerNumber;
    }

    public String getCallerNumberStr() {
    return callerNumberStr;
    }
}
