/*
 * Value key for one caller-to-receiver pair, used by TelephonyListener's call map so that repeated
 * events for the same pair find the same call id.
 */
package com.adventnet.telephony;

/**
 * Utility class to represent a Call.
 *
 */
public class Call {
    

	private long callerNumber = 0l;
	private long receiverNumber = 0l;
	private long hashCode = 0l;
	
	public Call(Long callerNumber,Long receiverNumber){
		this.callerNumber=callerNumber;
		this.receiverNumber = receiverNumber;
		// Cantor pairing of the two numbers: caller 2, receiver 3 gives (5*6)/2+3 = 18, while
		// swapping them gives 17, so direction matters. Both Long arguments are unboxed, so null
		// throws.
		hashCode = ((callerNumber + receiverNumber)*(callerNumber + receiverNumber + 1)/2) + receiverNumber;
	}


	public long getCallerNumber() {
		return callerNumber;
	}

	public long getReceiverNumber() {
		return receiverNumber;
	}
 
	@Override
	public String toString(){
		return "From call :"+callerNumber+": to call :"+receiverNumber;
	}


	 @Override
	 public boolean equals(Object obj)
	 {
		 if(!(obj instanceof Call)){
			 return false;
		 }
		 Call c = (Call)obj;
		 if(c.getCallerNumber() == this.callerNumber && c.getReceiverNumber() == this.receiverNumber){
			 return true;
		 }
		 return false;

	 }

	 @Override
	 public int hashCode(){
		 // Keeps the low 32 bits of the pairing; equal calls share a value because it is derived
		 // only from the two numbers compared in equals.
		 return Long.valueOf(hashCode).intValue();
	 }
}
