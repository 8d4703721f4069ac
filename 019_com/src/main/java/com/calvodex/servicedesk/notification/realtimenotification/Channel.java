/*
 * Keeps, for one module and id pair, the page sessions listening on it and a list of pending
 * messages, and pushes JSON messages over held-open comet responses. Listeners are stored per user
 * id, then per session id, each with its context, status, last-access time and a browser flag. The
 * send paths build a {status, response} JSON body and write it through sendToContext. If a
 * session's context was already written to, or the write fails, the messages are copied into the
 * pending list addressed to that user and session. A later send call with a positive timestamp
 * drains them, and ExpiredMessagesDeleteThread prunes expired messages and stale listener
 * sessions.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel class for handling the persistent http connection
 */
public class Channel {

    /**
     * Built as module + "##" + id, and methods split it back on "##" so index 0 is the module and
     * index 1 the id. The module must therefore not contain "##", or the split shifts.
     */
    private String channelId;
    /**
     * Maps user id to an inner map of session id to PageUserSession; removeListener drops a user's
     * inner map once its last session is removed.
     */
    private Map<String, Map> pageListeners;
    /**
     * Pending messages: storePageMessages adds per-user, per-session copies, successful writes
     * remove delivered ones, and removeExpired drops those past expiry.
     */
    private List<Message> messages;

    /**
     * Per-session listener state. oldPageContext records the context last written to, so the
     * session-aware sendToContext can tell an already completed context from a fresh one.
     */
    private class PageUserSession {

        private Context context = null;
        private String status = "";
        private long lastAccess = 0L;
        /**
         * Compared with the string "true" in sendPageMessage; only then does the channel write
         * straight into this session's context, and otherwise delivery goes through
         * NotificationUtil.
         */
        private String isIE = "";
        private Context oldPageContext = null;

        public PageUserSession(Context context, String status, long lastAccess, String isIE) {
            this.context = context;
            this.status = status;
            this.lastAccess = lastAccess;
            this.isIE = isIE;
        }

        public Context getContext() {
            return this.context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public Context getOldPageContext() {
            return this.oldPageContext;
        }

        public void setOldPageContext(Context oldPageContext) {
            this.oldPageContext = oldPageContext;
        }

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getLastAccess() {
            return this.lastAccess;
        }

        public void setLastAccess(long lastAccess) {
            this.lastAccess = lastAccess;
        }

        public String getIsIE() {
            return this.isIE;
        }

        public void setIsIE(String isIE) {
            this.isIE = isIE;
        }
    }

    private static Logger logger = Logger.getLogger(Channel.class.getName());

    /**
     * For example, module "request" and id "42" give channelId "request##42", the key form
     * GetChannelInfoServlet looks up.
     */
    public Channel(String module, String id) {
        this.channelId = module + "##" + id;
        pageListeners = new HashMap<String, Map>();
        messages = new ArrayList<Message>();
    }

    /**
     * Replaces any earlier entry for the same session with a fresh PageUserSession stamped with
     * the current time. That also clears oldPageContext, so the next push to this session writes
     * to the new context.
     */
    public void addListener(String userid, String sessionid, Context ctx, String status, String is_IE) {
	Map userDetails = pageListeners.get(userid);
	if (userDetails == null) {
	    userDetails = new HashMap<String, PageUserSession>();
	}
	Long currentTime = new Long(System.currentTimeMillis());
	PageUserSession pus = new PageUserSession(ctx, status, currentTime.longValue(), is_IE);
	userDetails.put(sessionid, pus);
	// Put back every time because a newly created inner map is not yet in pageListeners.
	pageListeners.put(userid, userDetails);
    }

    /**
     * Dropping the user key when the last session goes keeps the session counts and user lists
     * from showing users with no sessions.
     */
    public void removeListener(String userid, String sessionid) {
	Map userDetails = pageListeners.get(userid);
	if (userDetails != null) {
	    userDetails.remove(sessionid);
	    if (userDetails.keySet().size() == 0) {
		pageListeners.remove(userid);
	    }
	 }
    }

    /**
     * Sums session counts over all users; for example, user A with two sessions and user B with
     * one give 3.
     */
    public int getActiveSessionsCount() {
		int count = 0;
		if (pageListeners.keySet().size() > 0) {
		    Object userids[] = pageListeners.keySet().toArray();
		    for (Object user : userids) {
			Map userDetails = pageListeners.get(user);
			count += userDetails.values().size();
		    }
		}
		return count;
    }

    /**
     * Returns 0 when the user has no listener entry on this channel.
     */
    public int getActiveSessionsCount(String userid) {
		int count = 0;
		Map userSessions = pageListeners.get(userid);
		if (userSessions != null) {
		    count += userSessions.values().size();
		}
		return count;
    }

    /**
     * Guards against writing twice to one context. If the session's current context is the same
     * object already written to, the messages are parked in the pending list and false is
     * returned. Otherwise the context is recorded as used before the write, so even a failed write
     * marks it as used.
     */
    private boolean sendToContext(PageUserSession pus, String message, String toUserId, List<Message> pagemessages, String sessionId) {
		Context oldPageContext = pus.getOldPageContext();
		Context newcontext = pus.getContext();
		if ((oldPageContext != null) && (oldPageContext == newcontext)) {
		    storePageMessages(pagemessages, toUserId, sessionId);
		    return false;
		}
		pus.setOldPageContext(newcontext);
		return sendToContext(newcontext, message, toUserId, pagemessages, sessionId);
    }

    /**
     * Writes message as the whole UTF-8 text/json body, closes the writer and completes the comet
     * event, then drops the delivered messages from the pending list. Returns true on success; on
     * any exception it returns false and stores the messages for a later poll.
     */
    private boolean sendToContext(Context context, String message, String toUserId, List<Message> pagemessages, String sessionId) {
		boolean flag = true;
		try {
		    ServletResponse res = context.getResponse();
		    // resetBuffer clears any uncommitted output so the body holds only this message.
		    res.resetBuffer();
		    res.setContentType("text/json");
		    res.setCharacterEncoding("utf-8");
		    PrintWriter out = res.getWriter();
		    out.write(message);
		    out.close();
		    context.complete();
		    // removeAll relies on Message equality, and the list passed in may hold the pending
		    // objects themselves, as it does from send.
		    if (pagemessages != null) {
		        messages.removeAll(pagemessages);
		    }
		} catch (Exception e) {
		    logger.log(Level.INFO, "Exception while sending pageNotification to the context:::::::" + context);
			flag = false;
			if (pagemessages != null) {
			    storePageMessages(pagemessages, toUserId, sessionId);
			}
		}
    	return flag;
    }

    /**
     * Sends the requesting session a usersList message naming every other listening user on this
     * channel, each with its id and the name ServiceDeskUtil gives for that numeric id.
     */
    public void sendUserList(String userid, String sessionid) {
		JSONArray usersJson = new JSONArray();
		JSONObject messageJson = new JSONObject();
		String module = "";
		List<Message> pageMessageList = new ArrayList<Message>();
		try {
		    ServiceDeskUtil util = ServiceDeskUtil.getInstance();
		    Object userString[] = pageListeners.keySet().toArray();
		    for (Object u : userString) {
				String user = (String) u;
				// Skips the requester. Every user key must parse as a long; otherwise the
				// exception ends the try block and an empty JSON object is what gets sent.
				if (userid.compareTo(user) != 0) {
					usersJson = usersJson.put(new JSONObject().put("id", user).put("name", util.getUserName(Long.valueOf(Long.parseLong(user)))));
		    	}
		    }
		    module = channelId.split("##")[0];
		    // Uses the same argument order as the copies in storePageMessages: text, expiry value,
		    // from, module, type, id. Here the module fills both from and module, and the id part
		    // of channelId becomes the message id.
		    Message usersList = new Message(usersJson.toString(), 5000L, module, module, "usersList", channelId.split("##")[1]);
		    pageMessageList.add(usersList);
		    messageJson = messageJson.put("status", "success").put("response", new JSONArray().put(usersList.getMessageJSON(userid)));
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// Only the calling session gets the list, and only while it is still registered.
		Map userDetails = pageListeners.get(userid);
		if ((userDetails != null) && (userDetails.get(sessionid) != null)) {
		    sendToContext((PageUserSession) userDetails.get(sessionid), messageJson.toString(), userid, pageMessageList, sessionid);
	     }
    }

    /**
     * Removes the messages whose expiry is non-zero and earlier than currentTime, and returns
     * how many were removed. A message with expiry 0 always stays.
     */
    public int removeExpired(long currentTime) {
		int messageCount = 0;
		List<Message> removed = new ArrayList<Message>();
		for (Message message : messages) {
	    	if ((message.getExpiry() != 0) && (message.getExpiry() < currentTime)) {
				messageCount++;
				removed.add(message);
	    	}
		}
		// Removal happens after the loop, because removing inside the for-each over messages would
		// throw ConcurrentModificationException.
		messages.removeAll(removed);
		return messageCount;
    }

    /**
     * Does not change pageListeners directly. If the session is registered, it hands a
     * session-to-user map to NotificationUtil.removePageUsers with this channel's module and id
     * and leaves the removal to that call.
     */
    public void removeUserFromChannel(String sessionId, String userId) {
		NotificationUtil util = NotificationUtil.getInstance();
		pageListeners.keySet().toArray();
		Map<String, String> removal = new HashMap<String, String>();
		Map userDetails = pageListeners.get(userId);
		if ((userDetails != null) && (userDetails.size() > 0)) {
		    PageUserSession pus = (PageUserSession) userDetails.get(sessionId);
		    if (pus != null) {
		        removal.put(sessionId, userId);
		    }
		}
		if (removal.size() > 0) {
		    String channelDetails[] = channelId.split("##");
			util.removePageUsers(removal, channelDetails[0], channelDetails[1]);
		}
    }

    /**
     * Collects every listener session whose user is unknown to NotificationUtil, or whose user
     * reports no such session. It passes them in one batch to removePageUsers and returns the
     * number of collected session ids.
     */
    public int removeExpiredUsers(long currentTime) {
		Object[] users = pageListeners.keySet().toArray();
		NotificationConfig.getInstance();
		NotificationUtil util = NotificationUtil.getInstance();
		Map<String, String> removal = new HashMap<String, String>();
		for (Object u : users) {
		    User user = (User) util.getUser((String) u);
		    Map userDetails = (Map) pageListeners.get((String) u);
		    if (userDetails == null) {
				continue;
		    }
		    Object[] sessionids = userDetails.keySet().toArray();
		    for (Object sessionId : sessionids) {
				PageUserSession pus = (PageUserSession) userDetails.get((String) sessionId);
				if (user == null) {
					removal.put((String) sessionId, (String) u);
			    } else {
					boolean isUserSessionExists = user.checkUserSessionExists((String) sessionId);
					if (!isUserSessionExists) {
					    removal.put((String) sessionId, (String) u);
					}
			    }
			}
	    }
	    if (removal.size() > 0) {
			String channelDetails[] = channelId.split("##");
			util.removePageUsers(removal, channelDetails[0], channelDetails[1]);
		}
	    Object[] removed = removal.keySet().toArray();
	    return removed.length;
    }

    /**
     * Returns the inner session map held for the user, or null when the user has no sessions here.
     */
    public Map getPageUserDetailsMap(String userId) {
		Map userDetails = null;
		try {
		    userDetails = pageListeners.get(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userDetails;
    }

    /**
     * Sends one message to every session of every listener except the sender. Sessions flagged IE
     * get it written straight into their held context here, and the rest go through
     * NotificationUtil.sendUserPageMessageForSession. With a null fromUserId the condition is
     * false for every user, so nothing is sent.
     */
    public void sendPageMessage(Message message, String fromUserId) {
		Object[] users = pageListeners.keySet().toArray();
		NotificationUtil util = NotificationUtil.getInstance();
		for (Object u : users) {
		    String pageUserId = (String) u;
		   	if ((fromUserId != null) && (!fromUserId.equals(pageUserId))) {
				Map userDetails = pageListeners.get(pageUserId);
				Object[] sessions = userDetails.keySet().toArray();
				for (Object session : sessions) {
		    		PageUserSession pus = (PageUserSession) userDetails.get((String) session);
		    		String is_IE = pus.getIsIE();
		    		if ("true".equals(is_IE)) {
		    		    sendToUser(pageUserId, message, pus, (String) session);
		    		} else {
		    		    util.sendUserPageMessageForSession(message, pageUserId, (String) session);
		    		}
				}
	    	}
		}
    }

    /**
     * Uses the same routing as the single-message overload, but IE sessions receive the whole list
     * in one response body.
     */
    public void sendPageMessage(List<Message> messages, String fromUserId) {
		Object[] users = pageListeners.keySet().toArray();
		NotificationUtil util = NotificationUtil.getInstance();
		for (Object u : users) {
		    String pageUserId = (String) u;
		   	if ((fromUserId != null) && (!fromUserId.equals(pageUserId))) {
				Map userDetails = pageListeners.get(pageUserId);
				Object[] sessions = userDetails.keySet().toArray();
				for (Object session : sessions) {
		    		PageUserSession pus = (PageUserSession) userDetails.get((String) session);
		    		String is_IE = pus.getIsIE();
		    		if ("true".equals(is_IE)) {
		    		    sendToUser(pageUserId, messages, pus, (String) session);
		    		} else {
		    		    util.sendUserPageMessageForSession(messages, pageUserId, (String) session);
		    		}
				}
	    	}
		}
    }

    /**
     * Returns a snapshot array of the user ids currently listening on this channel.
     */
    public Object[] getPageListeners(String channelID) {
		return pageListeners.keySet().toArray();
    }

    /**
     * Builds a debug view of a user's sessions, keyed "1-->", "2-->" and so on in map iteration
     * order. Each entry holds status, last access as millis and as formatted local time, the
     * context object and the IE flag. Callers pass ids taken from getPageListeners, since the user
     * must have an entry.
     */
    public JSONObject pageUserDetailsObject(String userId) {
		Map userDetails = pageListeners.get(userId);
		Object[] sessions = userDetails.keySet().toArray();
		JSONObject obj = new JSONObject();
		try {
			int i = 1;
			for (Object session : sessions) {
		    	PageUserSession pus = (PageUserSession) userDetails.get((String) session);
		    	JSONObject childObj = new JSONObject();
		    	childObj.put("status", pus.getStatus());
		    	childObj.put("last_access", pus.getLastAccess());
		    	childObj.put("context", pus.getContext());
		    	childObj.put("last_access_str", new SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(new Date(pus.getLastAccess())));
		    	childObj.put("is_ie_browser", pus.getIsIE());
		    	obj.put(String.valueOf(i) + "-->", childObj);
		    	i++;
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return obj;
    }

    /**
     * Drains pending messages addressed to this exact user and session into the given context.
     * Nothing is collected when timestamp is 0 or less, and nothing is written when no message
     * matches, so the context stays open. Returns whether any message matched.
     */
    public boolean send(Context context, long timestamp, String userId, String sessionId) {
		JSONArray outputContent = new JSONArray();
		int messageCount = 0;
		new Long(System.currentTimeMillis()).longValue();
		List<Message> pageMessageList = new ArrayList<Message>();
		if (timestamp > 0) {
	    	for (Message m : messages) {
				// Both toUserId and sessionId must match; copies made by storePageMessages carry
				// both.
				if ((m.getToUserId() != null) && (userId.equals(m.getToUserId())) && (m.getSessionId() != null) && (sessionId.equals(m.getSessionId()))) {
				    outputContent = outputContent.put(m.getMessageJSON(userId));
				    messageCount++;
				    pageMessageList.add(m);
				}
			}
		}

		String output = "";
		try {
			output = new JSONObject().put("status", "success").put("response", outputContent).toString();
		} catch (JSONException ex) {
			// NOOP
		}
		// The pending objects themselves are passed, so a successful write removes them from
		// messages, while a failed write swaps them for fresh copies.
		if (messageCount > 0) {
	    	sendToContext(context, output, userId, pageMessageList, sessionId);
		}
		logger.log(Level.INFO, "Sent " + messageCount + " messages to channel {0}", channelId);
		return messageCount != 0;
    }

    /**
     * Wraps one message in the {status: success, response: [...]} body and pushes it through the
     * session-aware sendToContext. If building the JSON fails, the body is an empty string, which
     * is still sent.
     */
    private void sendToUser(String user, Message message, PageUserSession pus, String sessionId) {
		JSONArray msgJson = new JSONArray();
		String output = "";
		List<Message> pageMessageList = new ArrayList<Message>();
		pageMessageList.add(message);
		try {
		    msgJson = msgJson.put(message.getMessageJSON(user));
			output = new JSONObject().put("status", "success").put("response", msgJson).toString();
		} catch (JSONException ex) {
			// NOOP
		}
		sendToContext(pus, output, user, pageMessageList, sessionId);
    }

    /**
     * Same as the single-message version, but every message in the list goes into one response
     * array, in list order.
     */
    private void sendToUser(String user, List<Message> message, PageUserSession pus, String sessionId) {
		JSONArray outputContent = new JSONArray();
		List<Message> pageMessageList = new ArrayList<Message>();
		for (Message m : message) {
		    pageMessageList.add(m);
		    outputContent = outputContent.put(m.getMessageJSON(user));
		}
		String output = "";
		try {
		    output = new JSONObject().put("status", "success").put("response", outputContent).toString();
		} catch (JSONException ex) {
			// NOOP
		}
		sendToContext(pus, output, user, pageMessageList, sessionId);
    }

    /**
     * Replaces the given messages with copies addressed to userId and sessionId, built with 90000L
     * as the second constructor argument, so a later send call for that session can find them.
     */
    private void storePageMessages(List<Message> pagemessages, String userId, String sessionId) {
		if (pagemessages != null) {
		    logger.log(Level.INFO, "No getPageNotifications call from the user:::::" + userId + " so storing messages into memory");
		    List<Message> addMesgs = new ArrayList<Message>();
		    for (Message m : pagemessages) {
		        Message newMsg = new Message(m.getMessage(), 90000L, m.getFrom(), m.getModule(), m.getType(), m.getId());
		        newMsg.setToUserId(userId);
		        newMsg.setSessionId(sessionId);
		        addMesgs.add(newMsg);
			}
		    // Removing before adding means a message that was already pending is not duplicated
		    // when it is stored again.
		    messages.removeAll(pagemessages);
		    messages.addAll(addMesgs);
		}
    }

    /**
     * Returns the list held by the channel, so callers iterating it see changes made by sends and
     * expiry.
     */
    public List<Message> getPageMessages() {
		return messages;
    }
}
