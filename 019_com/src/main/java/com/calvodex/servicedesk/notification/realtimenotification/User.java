/*
 * Holds one user's push-notification state: a map of session ids to pending asynchronous request
 * contexts, a queue of undelivered messages, and each session's last-access time. The send methods
 * wrap messages in a JSON envelope with "status" and a "response" array and pass it to
 * sendToContext, which writes to the held response and completes it. If the write fails, or the
 * same context is used twice in a row, the messages are requeued as copies tied to that session.
 * sendOldMessages replays those copies plus counts when a session polls, while removeExpired and
 * removeExpiredSessions prune by time. Only sendToContext is synchronized; the maps and list are
 * plain HashMap and ArrayList.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {

	private String userId;
	/**
	 * Session id to the context whose response is still open; a null context is skipped by every
	 * send method.
	 */
	private Map<String, Context> sessions;
	/**
	 * Pending messages; entries leave on successful delivery, expiry, deleteMessage, or
	 * replacement by session-bound copies.
	 */
	private List<Message> messages;
	/**
	 * Session id to millis of its last addSession or updateSession; drives the ten-minute session
	 * expiry and checkUserSessionExists.
	 */
	private Map<String, Long> lastAccessSessionMap;
	private static Logger logger = Logger.getLogger(User.class.getName());
	/**
	 * Context most recently written to; a completed context cannot carry a second reply, so a
	 * repeat write is turned into storage instead.
	 */
	private Context oldContext ;
	
	/**
	 * Returns true only when the JSON was written and the context completed; otherwise the given
	 * messages are stored for sessionId and false is returned.
	 */
	public synchronized boolean sendToContext(Context context,String message,List<Message> usermessages,String sessionId){
		
		boolean flag=true;
		if(oldContext !=null && oldContext == context){
			
			flag=false;
			storeUserMessages(usermessages,sessionId);
			
		}else{
			 // Recorded before the write, so even a failed attempt marks this context as used and
			 // a retry with it goes straight to storage.
			 oldContext = context;
			try {

				ServletResponse res = context.getResponse();
				// Clears any uncommitted output so the reply body is exactly this JSON.
				res.resetBuffer();
				res.setContentType("text/json");
				res.setCharacterEncoding("utf-8");

				PrintWriter out = res.getWriter();
				out.write(message);
				// Completing the async request is what returns the long-poll reply to the browser.
				context.complete();
				// Delivered messages are dropped from the queue if they were queued; matching is
				// by equals.
				messages.removeAll(usermessages);

			} catch (Exception ex) {
				flag = false;
				logger.log(Level.INFO, "Exception while sending notification to user:::::::"+userId);
				storeUserMessages(usermessages,sessionId);
			}
		}
		
		return flag;
	
	}
	
	
	/**
	 * Leaves every collection null; the methods below that read them need the uid constructor.
	 */
	public User() {
		
		userId = null;
		sessions = null;
		messages = null;
		lastAccessSessionMap = null;

	}

	public User(String uid) {

		userId = uid;
		sessions = new HashMap<String, Context>();
		messages = new ArrayList<Message>();
		lastAccessSessionMap = new HashMap<String, Long>();
		oldContext = null;
	}

	public String getId() {
		
		return userId;

	}

	/**
	 * Returns the live map, so callers see and can alter this user's sessions directly.
	 */
	public Map getUserSessions() {

		return sessions;

	}
	
	/**
	 * Returns a copy of the session ids as an array, which lets removeExpiredSessions delete
	 * entries while looping.
	 */
	public Object[] getLastAccessSessionMap()
	{
		return lastAccessSessionMap.keySet().toArray();
	}

	public List getUserMessages() {
		
		return messages;

	}

	/*
	 * Adds a new session to the current user's session list
	 */

	public void addSession(String sessionId, Context context) {
		
		// Re-adding an existing id replaces its context and refreshes its access time.
		sessions.put(sessionId, context);
		lastAccessSessionMap.put(sessionId, new Long(System.currentTimeMillis()));

	}

	/*
	 * Deletes an active user session
	 */

	public void removeSession(String sessionId) {
		
		try {
			// Closes the pending response before dropping it; any exception, including an unknown
			// id, is ignored so the removal still happens.
			sessions.get(sessionId).complete();
		} catch (Exception ex) {
		}
		sessions.remove(sessionId);
		lastAccessSessionMap.remove(sessionId);

	}

	public void updateSession(String sessionId, Context context) {
		
		sessions.put(sessionId, context);
		lastAccessSessionMap.put(sessionId, new Long(System.currentTimeMillis()));

	}

	/*
	 * Add a message to the user message queue
	 */

	public void addMessage(Message message) {
		
		messages.add(message);

	}

	private void addMessage(List<Message> message) {
		messages.addAll(message);

	}

	/*
	 * Send the current message to the user and connected browsers
	 */

	public void send(Message message) {
		
		// Loops over an array copy of the session ids rather than the live key set.
		List<Object> sess = Arrays.asList(sessions.keySet().toArray());
		Iterator i = sess.iterator();
		boolean flag = false;
		JSONObject finalMess = new JSONObject();
		message.getModule();
		try {
			finalMess = finalMess.put("status", "success").put("response", new JSONArray().put(message.getMessageJSON(userId)));
		} catch (JSONException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
		String mess = finalMess.toString();
		List<Message> userMessageList=new ArrayList<Message>();
		// A one-element list so a failed send requeues just this message for the failing session.
		userMessageList.add(message);
		while (i.hasNext()) {

			String session = (String)i.next();
			Context context = sessions.get(session);
			if (context == null) {
				continue;
			}
			// Each session gets its own write; every session that fails stores its own copy bound
			// to its id.
			flag = sendToContext(context,  mess,userMessageList,session);
			
			if (flag) {
				logger.log(Level.INFO, "Sent 1 message to user {0}", userId);
			}

		}

	}
	
	public void sendToOtherSessions(Message message, String current_session) {
		
		List<Object> sess = Arrays.asList(sessions.keySet().toArray());
		Iterator i = sess.iterator();
		boolean flag = false;
		JSONObject finalMess = new JSONObject();
		message.getModule();
		try {
			finalMess = finalMess.put("status", "success").put("response", new JSONArray().put(message.getMessageJSON(userId)));
		} catch (JSONException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
		String mess = finalMess.toString();
		List<Message> userMessageList=new ArrayList<Message>();
		userMessageList.add(message);
		while (i.hasNext()) {

			String session = (String)i.next();
			// The originating session is skipped.
			if(!session.equals(current_session)) {
				Context context = sessions.get(session);
				if (context == null) {
					continue;
				}
				flag = sendToContext(context,  mess,userMessageList,session);
				
				if (flag) {
					logger.log(Level.INFO, "Sent 1 message to user {0}", userId);
				}
			}

		}

	}

	public void send(List<Message> message) {
		
		// The whole list goes out as one response array; if a session's write fails, all of them
		// are stored for that session.
		JSONArray outputContent = new JSONArray();
		for (Message m : message) {
			outputContent = outputContent.put(m.getMessageJSON(userId));
		}
		JSONObject finalMess = new JSONObject();
		try {
			finalMess = finalMess.put("status", "success").put("response", outputContent);
		} catch (JSONException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
		String mess = finalMess.toString();
		List<Object> sess = null;

		boolean flag = false;
		sess = Arrays.asList(sessions.keySet().toArray());
		for (Object s : sess) {
			Context c = sessions.get((String)s);
			if (c == null) {
				continue;
			}
			flag = sendToContext(c, mess,message,(String)s);
			
			
			if (flag) {
				logger.log(Level.INFO, "Sent " + message.size() + " messages to user {0}", userId);
			}

		}

	}

	/*
	 * Send the old messages of this very session to the user in this session,
	 * so the long polling request gets a reply
	 */

	public boolean sendOldMessages(String sessionId,long timestamp) {
		
		JSONArray outputContent = new JSONArray();
		int messageCount = 0;
		new Long(System.currentTimeMillis()).longValue();
		// With no pending context there is nowhere to reply, and true is returned as if something
		// was sent.
		Context context = sessions.get(sessionId);
		if (context == null) {
			return true;
		}
		
		List<Message> userMessageList=new ArrayList<Message>();
		
		// Only copies tagged with this session by storeUserMessages are replayed; untagged queue
		// entries wait for a push.
		for (Message m : messages) {
			if (m.getSessionId() != null && m.getSessionId().equals(sessionId)) {
				
				userMessageList.add(m);
				outputContent = outputContent.put(m.getMessageJSON(userId));
				messageCount++;
				
				
			}
		}
		try {
			// Counts and extras are added only when timestamp is 0, and the notification count,
			// admin port info and chat memory only when isTSEnabled is also true.
			if(timestamp == 0 && TechnicianSpaceUtil.getInstance().isTSEnabled()){
				JSONObject countObj = TechnicianSpaceUtil.getInstance().getNotificationCount(new Long(userId));
				Integer notifCount = (Integer)countObj.get("notifCount");
				if(notifCount > 0){
					// Expiry 0 here means removeExpired never drops this message if it ends up
					// stored.
					Message notifCountMessage = new Message(Integer.toString(notifCount), 0L, "dynNotif", "DynamicNotifications","notifCount", userId);
					userMessageList.add(notifCountMessage);
					outputContent = outputContent.put(notifCountMessage.getMessageJSON(userId));
					messageCount++;
				}
				if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", new Long(userId))) {
					String nioPortInfo = NotificationUtil.getInstance().getNIOPortInfo(new Long(userId));
					if(nioPortInfo != null) {
						Message nioPostMsg = new Message(nioPortInfo, 0L, "nio_port_msg", "GeneralNotifications","nio_port_msg", userId);
						userMessageList.add(nioPostMsg);
						outputContent = outputContent.put(nioPostMsg.getMessageJSON(userId));
						messageCount++;
					}
				}
				// Chat memory messages go into the reply and the count but not userMessageList, so
				// a failed write does not store them.
				List<Message> chatMessageList = NotificationUtil.getInstance().getUserChatMemoryMessages(userId);
				for(Message chat_mesg : chatMessageList) {
					outputContent = outputContent.put(chat_mesg.getMessageJSON(userId));
					messageCount++;
				}
				
			}
			if(timestamp == 0) {
				JSONObject chatCountObj = TechnicianSpaceUtil.getInstance().getChatNotificationCount(new Long(userId));
				Integer chatCount = (Integer)chatCountObj.get("count");
				if(chatCount.intValue() > 0){
					Message chatCountMesg = new Message(Integer.toString(chatCount), 0L, "chat","chat", "chat_notification", userId);
					userMessageList.add(chatCountMesg);
					outputContent = outputContent.put(chatCountMesg.getMessageJSON(userId));
					messageCount++;
				}
			}				
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching notification counts for user:::::::" + userId, e);
		}
		
		JSONObject finalMess = new JSONObject();
		try {
			finalMess = finalMess.put("status", "success").put("response", outputContent);
		} catch (JSONException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
		String mess = finalMess.toString();

		// With nothing to send the context stays open for a later push.
		if (messageCount > 0) {
			
			sendToContext(context,mess,userMessageList,sessionId);
			

			logger.log(Level.INFO, "Sent " + messageCount + " messages to user {0}", userId);
		}
		// Reports whether anything was gathered, not whether the write succeeded.
		return messageCount != 0;

	}

	/*
	 * Delete the messages whose expiry time has passed
	 */

	public int removeExpired(long currentTime) {
		
		int messageCount = 0;
		List<Message> removed = new ArrayList<Message>();
		for (Message m : messages) {
			// Expiry 0 means never expire; for example expiry 5000 with currentTime 5001 is
			// removed, while 5000 is kept.
			if (m.getExpiry() != 0 && m.getExpiry() < currentTime) {
				messageCount++;
				removed.add(m);
			}
		}
		// Matches are collected first and removed after the loop, avoiding
		// ConcurrentModificationException.
		messages.removeAll(removed);
		return messageCount;

	}
	
	/*
	 * Delete the messages matching the given module and id
	 */

	public void deleteMessage(String module , String id) {
		
		List<Message> delList = new ArrayList<Message>();
		for (Message msg : messages) {
			// Both module and id must match for a message to be removed.
			if(msg.getModule().equals(module) && msg.getId().equals(id)){
				delList.add(msg);
			}
		}
		messages.removeAll(delList);

	}

	/*
	 * This function will clean up the session for a user if no requests are
	 * made from the client for more than 10 minutes. Mark the user as
	 * unavailable after removing the user from the MAP if none of the sessions
	 * from the client has made the request to server for more than 10 minutes
	 */

	public void removeExpiredSessions(long currentTime,String user_Id) {
		
		// Array copy of keys, so entries can be removed inside the loop.
		Object[] lastAccessMap = getLastAccessSessionMap();
		for(Object s : lastAccessMap) {
			String session = (String)s;
			if(lastAccessSessionMap.containsKey(session)) {
				Long sessionLastAccessTime = lastAccessSessionMap.get(session);
				// The limit is 10 * 60 * 1000 = 600000 ms; last access 0 with currentTime 600001
				// expires, 600000 does not.
				if((sessionLastAccessTime != null) && ((currentTime - sessionLastAccessTime) > (10 * 60 * 1000))) {
					// Unlike removeSession, the context is dropped without being completed.
					sessions.remove(session);
					lastAccessSessionMap.remove(session);
				}
			}
		}
		Map userSessionsMap = getUserSessions();
		int size = userSessionsMap.size();
		
		// With no sessions left the user is removed from memory and their availability status
		// deleted, both using the userId field.
		if(size == 0)
		{
			NotificationUtil.getInstance().removeUserFromMemory(userId);
			
			try{
			// The bridge is loaded by class name at run time; any failure is printed and ignored.
			AeSdpBridgeInterface sdpBridge =(AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			sdpBridge.deleteTechAvailabilityStatus(Long.valueOf(userId));
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}

	}
	
	/*
	 * Gives last used time of the requested user session 
	 */

	public String lastAccesSessionTime(String sessionId) {
		
		if(lastAccessSessionMap.containsKey(sessionId)) {
			Long sessionLastAccessTime = lastAccessSessionMap.get(sessionId);
			// SimpleDateFormat formats the Long as epoch millis in the default time zone; unknown
			// sessions yield "-".
			return new SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(sessionLastAccessTime);
		}
		return "-";
	
	}
	
	/*
	 * Check if this session exists for this user
	 */

	public boolean checkUserSessionExists(String sessionId) {
		
		// Existence is judged by the access-time map, which addSession, updateSession and
		// removeSession keep in step with sessions.
		if(lastAccessSessionMap.containsKey(sessionId)){
			return true;
		}
		return false;
	
	}
	
	/*
	 * Send the current message to specific session
	 */

	public void sendForSession(Message message , String session) {
		
		Arrays.asList(sessions.keySet().toArray());
		boolean flag = false;
		JSONObject finalMess = new JSONObject();
		message.getModule();
		try {
			finalMess = finalMess.put("status", "success").put("response", new JSONArray().put(message.getMessageJSON(userId)));
		} catch (JSONException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
		String mess = finalMess.toString();
		
			Context context = sessions.get(session);
			if (context == null) {
				// With no context for the session the message is dropped, not queued.
				return;
			}
			List<Message> userMessageList=new ArrayList<Message>();
			userMessageList.add(message);
			flag = sendToContext(context,  mess,userMessageList,session);
			
			if (flag) {
				logger.log(Level.INFO, "Sent 1 message to user {0}", userId);
			}

	}

	public void sendForSession(List<Message> message , String session) {
		
		JSONArray outputContent = new JSONArray();
		for (Message m : message) {
			outputContent = outputContent.put(m.getMessageJSON(userId));
		}
		JSONObject finalMess = new JSONObject();
		try {
			finalMess = finalMess.put("status", "success").put("response", outputContent);
		} catch (JSONException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
		String mess = finalMess.toString();
		
		boolean flag = false;
			Context c = sessions.get(session);
			if (c == null) {
				// Same as the single-message form: no context means the list is neither sent nor
				// queued.
				return;
			}
			flag = sendToContext(c, mess,message,session);
			if (flag) {
				logger.log(Level.INFO, "Sent " + message.size() + " messages to user {0}", userId);
			}
	}
	
	
	/**
	 * Replaces the given messages in the queue with copies bound to sessionId, so sendOldMessages
	 * can replay them on that session's next poll.
	 */
	private void storeUserMessages(List<Message> usermessages,String sessionId){
		
		logger.log(Level.INFO,"No getNotifications call from the client for the user::"+userId+" so storing messages into memory");
		List<Message> addMesgs=new ArrayList<Message>();
		for(Message m : usermessages){
			// Default lifetime is 90 * 1000 = 90000 ms, passed to the Message constructor as its
			// expiry argument.
			long expiryTime = 90 * 1000;
			String type = m.getType();
			if("new_chat_request".equals(type) || "new_transfer_chat".equals(type))	{
				// Chat requests keep their own remaining span; creation 1000 and expiry 61000 give
				// expiryTime 60000.
				expiryTime = m.getExpiry() - m.getCreationTime();
			}
			Message newMsg=new Message(m.getMessage(), expiryTime, m.getFrom(), m.getModule(), m.getType(), m.getId());
			// Creation time carries over from the original message.
			newMsg.setCreationTime(m.getCreationTime());
			newMsg.setSessionId(sessionId);
			addMesgs.add(newMsg);
		}
		// Originals are removed before the copies are added, so a message that was already queued
		// is not kept twice.
		messages.removeAll(usermessages);
		messages.addAll(addMesgs);
	}
}
