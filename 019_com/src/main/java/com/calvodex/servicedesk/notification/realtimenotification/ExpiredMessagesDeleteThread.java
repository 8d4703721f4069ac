/*
 * Runs one cleanup pass over NotificationUtil's users and channels. Each user drops expired
 * messages and sessions, each channel drops expired messages and listener sessions, and a bridge
 * loaded by class name drops expired chat memory messages. All steps share one currentTime, and
 * the counts are logged together. Any exception aborts the rest of the pass and is logged as
 * severe.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.servicedesk.util.AeSdpBridgeInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runnable for deleting the messages based on expiry time
 */
public class ExpiredMessagesDeleteThread implements Runnable {

    private static Logger logger = Logger.getLogger(ExpiredMessagesDeleteThread.class.getName());

    @Override
    public void run() {
		try {
		    NotificationUtil util = NotificationUtil.getInstance();
		    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		    Object users[] = util.getUsers();
		    Object channels[] = util.getChannels();
		    long currentTime = new Long(System.currentTimeMillis());
		    int count = 0;
		    int userCount = 0;
		    for (Object u : users) {
			User user = util.getUser((String) u);
			// Users or channels removed between the snapshot and the lookup come back null and are
			// skipped.
			if (user != null) {
			    count += user.removeExpired(currentTime);
				user.removeExpiredSessions(currentTime, (String) u);
		    }
		}
		for (Object c : channels) {
		    Channel channel = util.getChannel((String) c);
		    if (channel != null) {
			count += channel.removeExpired(currentTime);
			userCount += channel.removeExpiredUsers(currentTime);
		    }
		}
		int chatMesgCount = sdpBridge.removeExpiredChatMemoryMessages(currentTime);
		logger.log(Level.INFO, "Deleted " + count + " messages, Deleted " + userCount + " users, Deleted " + chatMesgCount + " chat messages at" + currentTime);
		} catch (Exception e) {
		    logger.log(Level.SEVERE, "Error while deleting expired messages. Exception is ", e);
		}
    }
}
