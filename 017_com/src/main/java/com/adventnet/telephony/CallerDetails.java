/*
 * Holds one incoming call's caller number, resolved user id, display name and call id, fixed at
 * construction and exposed read-only, with getEventId returning the call id.
 */
package com.adventnet.telephony;

/**
 * Bean for caller details
 *
 */
public class CallerDetails {
    

	private int callerid;
	private String callerName;
	private long callerNumber;
	private long callId;

	public CallerDetails(long callerNumber, int callerid, String callerName, long callId) {
		this.callerid=callerid;
		this.callerName=callerName;
		this.callerNumber=callerNumber;
	    this.callId = callId;
	}

	public long getEventId(){
	    return this.callId;
	}
	public String getCallerName(){
		return this.callerName;
	}
	
	public int getCallerId(){
		return this.callerid;	
	}
	
	public long getCallerNumber(){
		return this.callerNumber;
	}

	@Override
	public String toString(){
		return  "Event Details for eventid:"+callId+"Caller id :"+callerid+" callerName:"+callerName+" number:"+callerNumber;
	}
}
