/*
 * Takes three snapshots of every JVM thread, five seconds apart, through the given ThreadMXBean,
 * and returns them as one text in which each snapshot opens with a bold HTML heading. If the JVM
 * raises NoClassDefFoundError during the snapshots, the rest are written to the log instead of the
 * returned text. getThreadInfo formats one thread's name, state, lock and full stack.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadDumpAction {
	
	private static Logger logger = Logger.getLogger(ThreadDumpAction.class.getName());

	public static String dumpThreadInfo(ThreadMXBean threadBean) throws Exception {
		StringBuilder tdump = new StringBuilder();
		try {
			logger.log(Level.INFO,"Successive 3 Thread Dump will be taken with the interval of 5 secs..");
			logger.log(Level.INFO,"DID Number ::: "+ServiceDeskUtil.getInstance().getDidNumber());
			for (int i=0;i<3;i++) {
				long [] tids = threadBean.getAllThreadIds();
				// Integer.MAX_VALUE asks for the whole stack; a thread that ended after
				// getAllThreadIds comes back as a null entry.
				ThreadInfo[] tinfos = threadBean.getThreadInfo(tids,Integer.MAX_VALUE);
				int k=i+1;
				tdump.append("<b>Thread Dump "+k+"</b>");
				for (ThreadInfo ti : tinfos) {
					tdump.append("\n");
					tdump.append(getThreadInfo(ti));
					tdump.append("\n");
				}
				try {
					// The pause also follows the third dump, so a normal call takes at least
					// fifteen seconds.
					Thread.sleep(5000);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		catch(NoClassDefFoundError ee) {
			for (int i=0;i<3;i++) {
				logger.log(Level.INFO,"\n\n Generating Thread Dump"+i+"...\n\n");
				logger.log(Level.INFO," ****************************************************************************************");
				logger.log(Level.INFO,"Full Java thread dump");
				long [] tids = threadBean.getAllThreadIds();
				ThreadInfo[] tinfos = threadBean.getThreadInfo(tids,Integer.MAX_VALUE);
				for (ThreadInfo ti : tinfos) {					
					logger.log(Level.INFO,getThreadInfo(ti));
				}
				logger.log(Level.INFO," ****************************************************************************************");
				try {
					Thread.sleep(5000);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		logger.log(Level.INFO,tdump.toString());
		DataObject errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		if(!errorLog.isEmpty()) {
			try {
				ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
			}
			catch(Exception e) {
				String em = "Exception while adding error log messages for Thread Dump Generation into database : " + errorLog;
				logger.log(Level.SEVERE,em,e);
			}
		}
		return tdump.toString();
	}
	
	private static String getThreadInfo(ThreadInfo ti) {
		StringBuilder sb =new StringBuilder();
		// A null entry adds only the blank line at the end.
		if(ti != null) {
			sb.append(("\"" + ti.getThreadName() + "\"" +
					" Id=" + ti.getThreadId() + " in " + ti.getThreadState()));
			// The header line gets its newline only from this or the next flags, so without them
			// the first "at" frame follows on the same line.
			if (ti.getLockName() != null) {
				sb.append(" on lock=" + ti.getLockName() + "\n" );
			}
			if (ti.isSuspended()){
				sb.append(" (suspended)\n");
			}
			if (ti.isInNative()) {
				sb.append(" (running in native)\n");
			}
			if (ti.getLockOwnerName() != null) {
				sb.append("   owned by " + ti.getLockOwnerName() + " Id=" + ti.getLockOwnerId() + "\n");
			}
			for (StackTraceElement ste : ti.getStackTrace()) {
				sb.append("  at " + ste.toString() + "\n");
			}
		}
		sb.append("\n");
		return sb.toString(); 
	}

}
