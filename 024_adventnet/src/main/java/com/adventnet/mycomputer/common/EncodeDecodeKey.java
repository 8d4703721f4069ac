/*
 * Builds and parses meeting keys that hide a five-character random ID inside a system ID.
 * getEncodedMeetingKey scatters the random characters into fixed positions, splitMeetingKey pulls
 * them back out, and getDecodedMeetingKey keeps only the system ID and checks it through
 * PersistenceHandler.
 */
package com.adventnet.mycomputer.common;

import com.adventnet.mycomputer.gateway.PersistenceHandler;

import java.util.ArrayList;
import java.util.List;
import java.security.SecureRandom;

public class EncodeDecodeKey {

	public static String generateRandomID() 
	{
		SecureRandom random = new SecureRandom();
		long nkey1st = random.nextLong();
		long nkey2nd = random.nextLong();
		String nkey1stString=Long.toHexString(nkey1st);
		String nkey2ndString=Long.toHexString(nkey2nd);
		String nkeyString=nkey1stString+nkey2ndString;
		// Keeps the first five hex digits of the two joined random longs, in uppercase.
		return nkeyString.substring(0,5).toUpperCase();
	}
	
	public static String getEncodedMeetingKey(String sysID, String randomID) 
	{
		int size=sysID.length();
		StringBuffer meetingKey=new StringBuffer(size+randomID.length());
		meetingKey.append(sysID);
		// Worked example: sysID "ABCDEFG" with randomID "12345" goes "ABCDEFG5", "ABCDEF3G5",
		// "AB1CDEF3G5", "A4B1CDEF3G5", then "2A4B1CDEF3G5".
		meetingKey.insert(size,randomID.charAt(4));
		meetingKey.insert(size-1,randomID.charAt(2));
		meetingKey.insert(2,randomID.charAt(0));
		meetingKey.insert(1,randomID.charAt(3));
		meetingKey.insert(0,randomID.charAt(1));
		return meetingKey.toString();
	}
	
	public static String getDecodedMeetingKey(String meetingKey) 
	{
		// splitMeetingKey needs at least seven characters
		if(meetingKey.length()<7)
		{
			// "INVALID_KEY" is the only failure result, both for keys that are too short and for
			// keys whose system ID is unknown.
			return "INVALID_KEY";
		}
		List key=splitMeetingKey(meetingKey);
		String sysID=key.get(0).toString();
		if(PersistenceHandler.checkIfKeyExists(sysID))
		{
			return sysID;
		}
		return "INVALID_KEY";
	}
	
	public static List splitMeetingKey(String meetingKey) 
	{
		StringBuffer keyBuf=new StringBuffer();
		keyBuf.append(meetingKey);
		int size=keyBuf.length();
		StringBuffer randomID=new StringBuffer();
		// Reads the characters back in the random ID's own order: for "2A4B1CDEF3G5", indexes 4,
		// 0, 9, 2 and 11 give "12345".
		randomID.append(keyBuf.charAt(4));
		randomID.append(keyBuf.charAt(0));
		randomID.append(keyBuf.charAt(size-3));
		randomID.append(keyBuf.charAt(2));
		randomID.append(keyBuf.charAt(size-1));
		// Deletes from the highest index down, so each lower index still points where it was read;
		// the example key is left as "ABCDEFG".
		keyBuf=keyBuf.deleteCharAt(size-1);
		keyBuf=keyBuf.deleteCharAt(size-3);
		keyBuf=keyBuf.deleteCharAt(4);
		keyBuf=keyBuf.deleteCharAt(2);
		keyBuf=keyBuf.deleteCharAt(0);
		String sysID=keyBuf.toString();
		
		List key=new ArrayList(2);
		key.add(sysID);
		key.add(randomID.toString());
		return key;
	}
}
