package com.calvodex.supportcenter.telephony.util;

import com.adventnet.telephony.CallerDetails;
import com.adventnet.telephony.TelephonyListenerImpl;
import com.adventnet.telephony.util.TelephonyUtil;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * The call waiting at a support rep's phone: the incoming call the telephony listener holds for
 * the technician whose extension it is.
 */
public class CallQueueUtil
{
	private static CallQueueUtil instance = null;

	private CallQueueUtil()
	{
	}

	public static synchronized CallQueueUtil getInstance()
	{
		if (instance == null) {
			instance = new CallQueueUtil();
		}
		return instance;
	}

	/**
	 * callerNum (the caller's number, "None" when no call waits) and, for a waiting call,
	 * callerName, of the call at the extension.
	 */
	public Hashtable getCallDetails(String extension) throws Exception
	{
		Hashtable details = new Hashtable();
		details.put("callerNum", "None");
		HashMap extToTech = TelephonyUtil.getInstance().getExtensiontoTechIdMap();
		Long techId = (extension == null || extToTech == null) ? null : (Long) extToTech.get(extension);
		CallerDetails call = techId == null ? null : TelephonyListenerImpl.getInstance().getCallDetails(techId);
		if (call != null) {
			details.put("callerNum", call.getCallerNumberStr());
			if (call.getCallerName() != null) {
				details.put("callerName", call.getCallerName());
			}
		}
		return details;
	}
}
