/*
 * Holds the caller and receiver numbers of one call, plus an optional terminal connection, as a
 * value that can key hash tables. Two calls are equal when both numbers match, and the terminal
 * connection plays no part in equality or hashing.
 */
package com.adventnet.telephony;

import javax.telephony.TerminalConnection;

/**
 * The Call class represents the call between 2 telephone numbers and works as a
 * unique identifier
 *
 */
public class Call {

    private long callerNumber = 0L;
    private long receiverNumber = 0L;
    private long hashCode = 0L;
    private TerminalConnection terminalConn = null;

    public Call ( Long caller , Long receiver ) {
    this.callerNumber = caller;
    this.receiverNumber = receiver;
    // Pairs the two numbers into one value. Caller 2 and receiver 3 give 5*6/2+3 = 18, while
    // caller 3 and receiver 2 give 5*6/2+2 = 17, so the direction of the call matters.
    this.hashCode = ( callerNumber + receiverNumber ) * ( callerNumber + receiverNumber + 1 ) / 2 + receiverNumber;
    }

    public Call ( Long caller , Long receiver , TerminalConnection terminalConn ) {
    this.callerNumber = caller;
    this.receiverNumber = receiver;
    this.hashCode = ( callerNumber + receiverNumber ) * ( callerNumber + receiverNumber + 1 ) / 2 + receiverNumber;
    this.terminalConn = terminalConn;
    }

    public long getCallerNumber() {
    return callerNumber;
    }

    public long getReceiverNumber() {
    return receiverNumber;
    }

    public String toString() {
    return "From call :" + callerNumber + ": to call :" + receiverNumber;
    }

    public boolean equals(Object obj){
    if(!(obj instanceof Call)){
        return false;
    }
    Call c = (Call)obj;
    if(c.getCallerNumber() == callerNumber && c.getReceiverNumber() == receiverNumber){
        return true;
    }
    return false;
    }

    public int hashCode() {

    // Keeps only the low 32 bits of the paired value.
    return Long.valueOf( hashCode ).intValue();
    }
    
    public TerminalConnection getTerminalConnection() {
    return this.terminalConn;
    }

}
