/*
 * Keeps one user's open client contexts keyed by session id, the last access time of each session,
 * and a queue of messages not yet delivered. The send and sendForSession methods wrap messages as
 * {"status":"success","response":[...]} and hand the text to sendToContext. That method writes it
 * to the context's response and completes it, or else queues copies tagged with the session.
 * sendOldMessages flushes the queue to one session, removeExpired and deleteMessage prune it, and
 * removeExpiredSessions drops idle sessions and removes the user from NotificationUtil once none
 * remain.
 */
package com.calvodex.supportcenter.notification.realtimenotification;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

/**
 * Represents a user on the server. Each User contains a list of all
 * the client sessions currently open with the server.
 * Messages can be either sent immediately using the send() method or can be
 * added to the queue using addMessage(). In case the first option is used, the
 * message is directly written into all the client sessions open.
 */
public class User {

    private String userId;
    /**
     * Session id to its current context; kept in step with lastAccessSessionMap by addSession,
     * updateSession and removeSession.
     */
    private Map<String, Context> sessions;
    /**
     * Messages waiting for delivery; successful writes remove them and failed or skipped writes
     * add tagged copies.
     */
    private List<Message> messages;
    /**
     * Session id to the epoch millis of its last add or update, read by the expiry sweep and the
     * status methods.
     */
    private Map<String, Long> lastAccessSessionMap;
    private static Logger logger = Logger.getLogger(User.class.getName());
    /**
     * The context written by the last sendToContext call; it persists across calls and is never
     * cleared after construction.
     */
    private Context oldContext;

    /**
     * Synchronized on this User so the oldContext check and update happen together; returns true
     * only when the text was written.
     */
    public synchronized boolean sendToContext(Context context, String message, List<Message> usermessages, String sessionId) {
        boolean flag = true;
        //Checking the context and not sending the same messages multiple times when the user have more sessions.
        if (oldContext != null && oldContext == context) {
            // A repeat of the last context is not written again; its messages are queued for the
            // session instead.
            flag = false;
            storeUserMessages(usermessages, sessionId);
        } else {
            // Recorded before writing, so a context whose write throws is also treated as already
            // used next time.
            this.oldContext = context;
            try {
                ServletResponse res = context.getResponse();

                // Clears any uncommitted buffered output so the response carries only this JSON
                // text.
                res.resetBuffer();
                res.setContentType("text/json");
                res.setCharacterEncoding("utf-8");
                PrintWriter out = res.getWriter();

                out.write(message);
                context.complete();
                // On success the delivered messages leave the queue; messages that were never
                // queued make this a no-op.
                messages.removeAll(usermessages);
            } catch (Exception e) {
                flag = false;
                logger.log(Level.INFO, "Exception while sending notification to user:::::::" + this.userId);
                storeUserMessages(usermessages, sessionId);
            }
        }
        return flag;
    }

    /**
     * Leaves every collection null, so all methods except getId and the getters throw
     * NullPointerException on such an instance.
     */
    public User() {
        userId = null;
        sessions = null;
        messages = null;
        lastAccessSessionMap = null;
    }

    public User(String uid) {
        userId = uid;
        sessions = new HashMap<>();
        messages = new ArrayList<>();
        lastAccessSessionMap = new HashMap<>();
        oldContext = null;
    }

    public String getId() {
        return userId;
    }

    /**
     * Returns the live map, so changes made through it affect this user directly.
     */
    public Map getUserSessions() {
        return sessions;
    }

    private Object[] getLastAccessSessionMap() {
        // Copies the keys into an array so removeExpiredSessions can remove entries from the map
        // while looping.
        return lastAccessSessionMap.keySet().toArray();
    }

    public List getUserMessages() {
        return messages;
    }

    public void addSession(String sessionId, Context context) {
        // Replaces any context already held for the id and stamps the current time; updateSession
        // does the same.
        sessions.put(sessionId, context);
        lastAccessSessionMap.put(sessionId, new Long(System.currentTimeMillis()));
    }

    public void removeSession(String sessionId) {
        try {
            Context old = (Context) sessions.get(sessionId);
            // A missing session gives null here, and any exception is swallowed so the map entries
            // are still removed below.
            old.complete();
        } catch (Exception e) {
        }
        sessions.remove(sessionId);
        lastAccessSessionMap.remove(sessionId);
    }

    public void updateSession(String sessionId, Context context) {
        sessions.put(sessionId, context);
        lastAccessSessionMap.put(sessionId, new Long(System.currentTimeMillis()));
    }

    public void addMessage(Message message) {
        messages.add(message);
    }

    private void addMessage(List<Message> message) {
        messages.addAll(message);
    }

    public void send(Message message) {
        // Iterates over a snapshot of the session ids rather than the live key set.
        List sess = Arrays.asList(sessions.keySet().toArray());
        boolean flag = false;
        JSONObject finalMess = new JSONObject();
        String module = message.getModule();
        try {
            // A JSONException is only logged, and whatever object was built so far is still sent.
            finalMess = finalMess.put("status", "success").put("response", new JSONArray().put(message.getMessageJSON(this.userId)));

        } catch (JSONException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
        String mess = finalMess.toString();
        List<Message> userMessageList = new ArrayList<>();
        userMessageList.add(message);
        // Every session gets the same text; if two ids share one context, only the first write
        // reaches it and the rest store the message.
        for (Object session : sess) {
            Context context = (Context) sessions.get((String) session);

            // Ids mapped to null are skipped without storing the message.
            if (context == null) {
                continue;
            }

            flag = sendToContext(context, mess, userMessageList, (String) session);

            if (flag) {
                this.logger.log(Level.INFO, "Sent 1 message to user {0}", this.userId);
            }

        }
    }

    public void send(List<Message> message) {
        JSONArray outputContent = new JSONArray();
        Iterator<Message> iter = message.iterator();
        while (iter.hasNext()) {
            Message m = iter.next();
            outputContent = outputContent.put(m.getMessageJSON(this.userId));
        }
        JSONObject finalMess = new JSONObject();
        try {
            finalMess = finalMess.put("status", "success").put("response", outputContent);
        } catch (JSONException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
        String mess = finalMess.toString();
        boolean flag = false;
        List sess = Arrays.asList(sessions.keySet().toArray());
        for (Object s : sess) {
            Context c = (Context) sessions.get((String) s);
            if (c == null) {
                continue;
            }

            // Passes the caller's list, so after a successful write all of these messages are
            // removed from the queue.
            flag = sendToContext(c, mess, message, (String) s);

            if (flag) {
                this.logger.log(Level.INFO, "Sent " + message.size() + " messages to user {0}", this.userId);
            }
        }
    }

    //Sends all queued messages of this user to the given session.
    public boolean sendOldMessages(String sessionId, long timestamp) {

        JSONArray outputContent = new JSONArray();
        Iterator<Message> iter = this.messages.iterator();
        int messageCount = 0;
        Long currentTime = new Long(System.currentTimeMillis());
        // Returns true when no context is registered for the session, so true means either sent or
        // nothing to send to.
        Context context = (Context) sessions.get(sessionId);
        if (context == null) {
            return true;
        }
        List<Message> userMessageList = new ArrayList<>();
        // Takes every queued message, whatever session it was tagged for or its expiry.
        while (iter.hasNext()) {
            Message m = iter.next();
            userMessageList.add(m);
            outputContent = outputContent.put(m.getMessageJSON(this.userId));
            messageCount++;
        }

        //Sending the NIO port msg to global admins when the timestamp is 0
        try {
            // Any exception here, such as a non-numeric userId failing in new Long, is swallowed
            // so the queued messages are still sent.
            if (timestamp == 0 && ServiceDeskUtil.getInstance().chechForGlobalAdmin(new Long(this.userId))) {
                String nioPortInfo = NotificationUtil.getInstance().getNIOPortInfo(new Long(this.userId));
                if (nioPortInfo != null){
                    Message nioPostMsg = new Message(nioPortInfo, 0, "nio_port_msg", "GeneralNotifications", "nio_port_msg", this.userId);
                    // This message is not in the queue; if the write is skipped or fails,
                    // storeUserMessages queues a copy of it.
                    userMessageList.add(nioPostMsg);
                    outputContent = outputContent.put(nioPostMsg.getMessageJSON(this.userId));
                    messageCount++;
                }
            }
        } catch (Exception e) {
        }

        JSONObject finalMess = new JSONObject();
        try {
            finalMess = finalMess.put("status", "success").put("response", outputContent);
        } catch (JSONException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
        String mess = finalMess.toString();

        // For example, 2 queued messages plus the port message give a count of 3, a write and
        // true; with no messages and no port message nothing is written and false is returned.
        if (messageCount > 0) {
            sendToContext(context, mess, userMessageList, sessionId);
            this.logger.log(Level.INFO, "Sent " + messageCount + " messages to user {0}", this.userId);
        }
        return (messageCount != 0);
    }

    public int removeExpired(long currentTime) {
        Iterator<Message> iter = messages.iterator();
        int messageCount = 0;
        List<Message> removed = new ArrayList<>();
        while (iter.hasNext()) {
            Message m = iter.next();
            // An expiry of 0 means the message never expires; with currentTime 1000, expiry 900 is
            // removed while 0 and 1500 stay.
            if ((m.getExpiry() != 0) && (m.getExpiry() < currentTime)) {
                messageCount++;
                removed.add(m);
            }
        }
        // Matches are collected first and removed afterwards, so the queue is not changed during
        // iteration.
        messages.removeAll(removed);
        return messageCount;
    }

    /**
     * To delete the queued messages matching the given module and id.
     *
     * @param module - source of the message.
     * @param id - id of the message.
     */
    public void deleteMessage(String module, String id) {
        Iterator<Message> iter = messages.iterator();
        Message m = null;
        List<Message> delList = new ArrayList<>();
        while (iter.hasNext()) {
            m = iter.next();
            // Both module and id must match; every matching message is removed, not just the
            // first.
            if (m.getModule().equals(module) && m.getId().equals(id)) {
                delList.add(m);
            }
        }
        messages.removeAll(delList);
    }

    public void removeExpiredSessions(long currentTime, String user_Id) {
        Object[] lastAccessMap = (Object[]) this.getLastAccessSessionMap();
        String session = null;
        Long sessionLastAccessTime;
        for (Object s : lastAccessMap) {
            session = (String) s;
            if (lastAccessSessionMap.containsKey(session)) {
                sessionLastAccessTime = (Long) lastAccessSessionMap.get(session);
                // Idle limit is 10*60*1000 = 600000 ms; a session last touched at t is dropped at
                // t+600001 but kept at t+600000.
                if (sessionLastAccessTime != null && (currentTime - sessionLastAccessTime.longValue()) > (10 * 60 * 1000)) {
                    // Unlike removeSession, this path drops the context without calling complete()
                    // on it.
                    sessions.remove(session);
                    lastAccessSessionMap.remove(session);
                }
            }
        }
        Map userSessionsMap = (Map) this.getUserSessions();
        int size = userSessionsMap.size();
        // Once the last session is gone, the whole user is removed from NotificationUtil's memory.
        if (size == 0) {
            NotificationUtil.getInstance().removeUserFromMemory(this.userId);
        }
    }

    /**
     * Returns the formatted last access time of the session, or "-" if the session is unknown.
     */
    public String lastAccesSessionTime(String sessionId) {
        if (lastAccessSessionMap.containsKey(sessionId)) {
            Long sessionLastAccessTime = (Long) lastAccessSessionMap.get(sessionId);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss");
            // Formats the millis in the JVM's default time zone and locale.
            return sdf.format(sessionLastAccessTime);
        }
        return "-";
    }

    public boolean checkUserSessionExists(String sessionId) {
        // Existence is judged by the access map, not the sessions map.
        if (lastAccessSessionMap.containsKey(sessionId)) {
            return true;
        } else {
            return false;
        }
    }

    public void sendForSession(Message message, String session) {
        boolean flag = false;
        JSONObject finalMess = new JSONObject();
        String module = message.getModule();
        try {
            finalMess = finalMess.put("status", "success").put("response", new JSONArray().put(message.getMessageJSON(this.userId)));
        } catch (JSONException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
        String mess = finalMess.toString();
        // The JSON is built before this lookup, so an unknown session only discards it.
        Context context = (Context) sessions.get(session);

        if (context == null) {
            return;
        }
        List<Message> userMessageList = new ArrayList<>();
        userMessageList.add(message);
        flag = sendToContext(context, mess, userMessageList, session);

        if (flag) {
            this.logger.log(Level.INFO, "Sent 1 message to user {0}", this.userId);
        }
    }

    public void sendForSession(List<Message> message, String session) {
        JSONArray outputContent = new JSONArray();
        Iterator<Message> iter = message.iterator();
        while (iter.hasNext()) {
            Message m = iter.next();
            outputContent = outputContent.put(m.getMessageJSON(this.userId));
        }
        JSONObject finalMess = new JSONObject();
        try {
            finalMess = finalMess.put("status", "success").put("response", outputContent);
        } catch (JSONException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
        String mess = finalMess.toString();
        boolean flag = false;
        // A missing or null context ends the call without queuing the list.
        Context c = (Context) sessions.get(session);
        if (c == null) {
            return;
        }
        flag = sendToContext(c, mess, message, session);

        if (flag) {
            this.logger.log(Level.INFO, "Sent " + message.size() + " messages to user {0}", this.userId);
        }
    }

    private void storeUserMessages(List<Message> usermessages, String sessionId) {
        logger.log(Level.INFO, "No getNotifications call from the client for the user::" + this.userId + " so storing messages into memory");
        Iterator<Message> iters = usermessages.iterator();
        List<Message> addMesgs = new ArrayList<Message>();
        while (iters.hasNext()) {
            Message m = iters.next();
            // Each message is rebuilt with 90000 as its second argument and tagged with the
            // session it was meant for.
            Message newMsg = new Message(m.getMessage(), 90000, m.getFrom(), m.getModule(), m.getType(), m.getId());
            newMsg.setSessionId(sessionId);
            addMesgs.add(newMsg);
        }
        // The originals are removed before the copies are appended, so a message is not queued
        // twice.
        messages.removeAll(usermessages);
        messages.addAll(addMesgs);
    }
}
