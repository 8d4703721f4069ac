/*
 * Keeps the in-memory state of a real-time notification hub: which modules and page modules may
 * send and receive, which users have live sessions, and which page channels have listeners.
 * Incoming messages are routed by module name to a registered class through reflection. Outgoing
 * messages go to a User object held per user id, or to a Channel keyed by "module##id". Logins and
 * logouts are announced on the chat module to online technicians, and pending chat messages are
 * kept in a copy-on-write list. A module must be subscribed before its messages are delivered;
 * otherwise send and page calls log a line and do nothing.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.CommonUtil;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletResponse;

import org.json.JSONObject;

/**
 * Process-wide singleton; every caller shares one set of maps, so any entry added here is seen by
 * all sessions until it is removed.
 */
public class NotificationUtil {

    /**
     * Created lazily by getInstance; stays null until the first call.
     */
    private static NotificationUtil instance = null;
    /**
     * Maps a module name to the class name that processMessage loads and calls; filled only by
     * subscribeModule.
     */
    private Map<String, String> activeModules = new HashMap<String, String>();          //map to hold the active modules
    /**
     * Maps a page module name to its handler class name; a channel operation is refused unless its
     * module appears here.
     */
    private Map<String, String> activePageModules;                 //List of active page notification modules
    /**
     * Keyed by the user id as a string; a User exists here while it has sessions, and every
     * user-directed send looks it up first.
     */
    private Map<String, User> activeUsers = new HashMap<String, User>();       //User sessions mapped
    /**
     * Keyed by module + "##" + id, so module "request" with id "42" is stored under "request##42".
     */
    private Map<String, Channel> activeChannels;                                               // Active notification modules
    /**
     * Copy-on-write list, so the for-each loops below read a snapshot and may remove entries while
     * iterating without a ConcurrentModificationException.
     */
    private List<Message> chatMemoryMessages; //List of active pending chat messages in memory
    private static Logger logger = Logger.getLogger(NotificationUtil.class.getName());

    /**
     * Private so that getInstance is the only way to build the shared instance.
     */
    private NotificationUtil() {
        activePageModules = new HashMap<String, String>();
        activeChannels = new HashMap<String, Channel>();
        chatMemoryMessages = new CopyOnWriteArrayList<Message>();
        logger.log(Level.INFO, "Real time notification util instance created");

    }

    /**
     * Function to get the instance of the util
     * @return NotificationUtil instance
     */
    public synchronized static NotificationUtil getInstance() {
        // The method is synchronized, so two threads calling at once cannot both see null and
        // create two instances.
        if (instance == null) {
            instance = new NotificationUtil();
        }

        return instance;
    }
   
    /**
     * Subscribe function for all notification modules
     * @param moduleName Name of the notification module
     * @param className Which class to send the messages to
     */
    public void subscribeModule(String moduleName, String className) {
        // First registration wins: a later call with the same name and a different class is
        // ignored rather than overwriting the class.
        if (!activeModules.keySet().contains(moduleName)) {
            activeModules.put(moduleName, className);
            logger.log(Level.INFO, "Subscription successful. Module : {0}", moduleName);
        }
    }

    /**
     * Remove a notification module from active modules
     * @param moduleName Name of the module
     */
    public void unsubscribeModule(String moduleName) {
        // Removing an unknown name is harmless; the log line is written either way.
        activeModules.remove(moduleName);
        logger.log(Level.INFO, "Removed from notifications list. Module : {0}", moduleName);
    }

    /**
     * Send a message to specified user
     * @param userId ID of the user
     * @param message refer Message class
     * @param module Name of the module
     */
    public synchronized void sendMessage(String userId, Message message, String module) {
        // Messages for an unsubscribed module are dropped with a warning, before any user lookup.
        if (!activeModules.keySet().contains(module)) {
            logger.log(Level.WARNING, "Unregistered module. Module : {0}", module);
            return;
        }
        User user = activeUsers.get(userId);
        // A missing User means the recipient has no live session; the message is never queued for
        // later delivery here.
        if (user == null) {
            try {
                // new Long throws NumberFormatException on a non-numeric id; the catch below
                // prints it and the method returns.
                String userType = ServiceDeskUtil.getInstance().getUserType(new Long(userId));
                String type = message.getType();
                String fromUserId = message.getFrom();
                String fromUserType = ServiceDeskUtil.getInstance().getUserType(new Long(fromUserId));
                // Only when a technician, offline here, gets a new_chat_message on the chat module
                // from another technician is the unread count updated through the bridge, keyed by
                // sender, recipient and chat id; every other offline case is silently dropped.
                if("Technician".equals(userType) && "chat".equals(module) && "new_chat_message".equals(type) && "Technician".equals(fromUserType)){
                    String chatId = message.getId();
                    // The bridge class is loaded by name and instantiated on each call, so no
                    // instance is kept between calls.
                    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                    sdpBridge.updateChatNotifCount(new Long(fromUserId), new Long(userId), new Long(chatId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        user.send(message);
    }
    
    /**
     * Send a message to other sessions 
     * @param userId ID of the user
     * @param message refer Message class
     * @param module Name of the module
     * @param session session to which message is not to be sent  
     */
    public synchronized void sendMessageToOtherSessions(String userId, Message message, String module, String session) {
        // Same module gate as sendMessage; unlike it, there is no offline handling, so an absent
        // user gets nothing.
        if (!activeModules.keySet().contains(module)) {
            logger.log(Level.WARNING, "Unregistered module. Module : {0}", module);
            return;
        }
        User user = activeUsers.get(userId);
        if (user == null) {
            return;
        }
        // The User skips the given session, so the session that caused the event does not receive
        // it again.
        user.sendToOtherSessions(message, session);
    }

    /**
     * Fans one message out to many users, skipping ignoreUserId, usually the sender; each call
     * goes through the single-user sendMessage, so unregistered modules are logged once per
     * recipient, and the synchronized lock is reentrant.
     */
    public synchronized void sendMessage(List<String> userIds, Message message, String module, String ignoreUserId) {
        for (String userId : userIds) {
            String id = userId;
            // ignoreUserId may be null, since equals against null is false and then no user is
            // skipped; a null entry in userIds would throw here.
            if (!id.equals(ignoreUserId)) {
                sendMessage(id, message, module);
            }
        }
    }

    /**
     * Send a message to specified user
     * @param userId ID of the user
     * @param message refer Message class
     * @param module Name of the module
     */
    public synchronized void sendMessage(String userId, List<Message> message, String module) {
        // List variant of sendMessage: the same module check, but no offline notification-count
        // update.
        if (!activeModules.keySet().contains(module)) {
            logger.log(Level.WARNING, "Unregistered module. Module : {0}", module);
            return;
        }
        User user = activeUsers.get(userId);
        if (user == null) {
            return;
        }
        user.send(message);
    }

    /**
     * Sends all the old chats to the caller
     * @param userId ID of the caller
     */
    public void getMessages(String userId, String sessionId, long timestamp) {
        // Not synchronized; if the user has no User object the call returns without sending
        // anything.
        User user = activeUsers.get(userId);
        if (user != null) {
            user.sendOldMessages(sessionId, timestamp);
        }
    }

    /**
     * Method to call module
     * @param message refer Message class
     */
    public int processMessage(Message message, String session) {
        // Returns 0 when the module is not subscribed, 1 when the handler's update ran, and -1
        // when loading or invoking it threw.
        String module = message.getModule();
        try {
            String className = activeModules.get(module);
            if (className == null) {
                return 0;
            }
            // The class needs a public no-argument constructor, and a new handler object is
            // created for every message, so no state survives between messages.
            Class moduleClass = Class.forName(activeModules.get(module));
            Object mod = moduleClass.newInstance();
            // getDeclaredMethod finds only a method declared in that class itself, not an
            // inherited one, and the parameter types must match exactly, with long as the
            // primitive type.
            Method meth = moduleClass.getDeclaredMethod("update", new Class[]{String.class, long.class, String.class, String.class, String.class, String.class});
            // Arguments are passed in the order from, creation time, type, id, message body and
            // the caller's session.
            meth.invoke(mod, new Object[]{message.getFrom(), message.getCreationTime(), message.getType(), message.getId(), message.getMessage(), session});
            return 1;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while sending message to module : ", e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Removes a single session but leaves the User in activeUsers even when it has no sessions
     * left; logOutUserFromSession is the path that also drops the user and announces it.
     */
    public synchronized void removeSession(String sessionId, String user) {
        User u = activeUsers.get(user);
        if (u != null) {
            u.removeSession(sessionId);
        }
    }

    /**
     * Returns a snapshot array, so callers can iterate while users are added or removed.
     */
    public Object[] getUsers() {
        return activeUsers.keySet().toArray();
    }

    public synchronized void addSession(String sessionId, Context context, String user) {
        User u = activeUsers.get(user);
        // Only the first session of a user creates the User and may trigger a login announcement;
        // later sessions are simply attached.
        if (u == null) {
            u = new User(user);
            // The user is put in the map before getLoggedInTechinicans runs, so a technician
            // logging in is in that list, but sendMessage skips them because ignoreUserId is their
            // own id.
            activeUsers.put(user, u);
            try {
                String status = "user_login";
                if ("Technician".equals(ServiceDeskUtil.getInstance().getUserType(new Long(user)))) {
                    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                    // A technician whom the bridge does not report as online is not announced;
                    // requesters and other user types are always announced.
                    if (!sdpBridge.isTechnicianOnline(new Long(user), "Technician")) {
                        status = "user_logout";
                    }
                }
                if ("user_login".equals(status)) {
                    Message login_msg = new Message(ServiceDeskUtil.getInstance().getUserName(new Long(user)), 5000l, user, "chat", "user_login", user);
                    ArrayList intimate_tech_list = NotificationUtil.getInstance().getLoggedInTechinicans();
                    NotificationUtil.getInstance().sendMessage(intimate_tech_list, login_msg, "chat", user);
                }
            } catch (Exception e) {
                // Failures in lookup or announcement are printed only, and the session is still
                // added below.
                e.printStackTrace();
            }
        }
        // Runs for both new and existing users, so a repeated session id is passed again to
        // User.addSession.
        u.addSession(sessionId, context);
    }

    /**
     * Creates the User when missing, like addSession, but without any login announcement.
     */
    public synchronized void updateSession(String user, String sess, Context c) {
        User u = activeUsers.get(user);
        if (u == null) {
            u = new User(user);
            activeUsers.put(user, u);
        }
        u.updateSession(sess, c);
    }

    public User getUser(String userId) {
        return activeUsers.get(userId);
    }

    /**
     * Function to delete a specific message
     * @param id Message ID
     * @param user user's ID
     * @param module name of the module
     */
    public void deleteMessage(String user, String module, String id) {
        // Deletion is delegated to the User; an unknown user is ignored.
        User userObject = activeUsers.get(user);
        if (userObject != null) {
            userObject.deleteMessage(module, id);
        }
    }
    
    /**
     * Returns null when no channel exists for that "module##id" key.
     */
    public Channel getChannel(String channelID) {
        return activeChannels.get(channelID);
    }

    public Object[] getChannels() {
        return activeChannels.keySet().toArray();
    }

    /**
     * Returns null for an unregistered page module; otherwise returns the existing channel or
     * creates and stores one, so repeated calls for the same module and id share one Channel.
     */
    public synchronized Channel createPage(String module, String id) {
        if (activePageModules.get(module) == null) {
            logger.log(Level.INFO, "Unregistered page module : " + module);
            return null;
        }
        Channel page = activeChannels.get(module + "##" + id);
        if (page == null) {
            page = new Channel(module, id);
            activeChannels.put(module + "##" + id, page);
        }
        return page;
    }

    /**
     * Registers the session as an active listener, sends the current user list to that session,
     * and then announces the newcomer when the channel has more than one active session, so a lone
     * first viewer triggers no announcement.
     */
    public synchronized void addPageUser(String userId, String sessionId, Context context, String module, String id, String isIE) {
        if (activePageModules.get(module) == null) {
            logger.log(Level.INFO, "Unregistered page module : " + module);
            return;
        }
        Channel page = activeChannels.get(module + "##" + id);
        if (page == null) {
            page = createPage(module, id);
        }
        page.addListener(userId, sessionId, context, "active", isIE);
        page.sendUserList(userId, sessionId);
        if(page.getActiveSessionsCount()>1){
            try {
                Message newUserMessage = new Message(ServiceDeskUtil.getInstance().getUserName(Long.valueOf(Long.parseLong(userId))), 5000l, userId, module, "newPageUser", id);
                // The announcement is sent through the "request" page module and the same id, with
                // the joining user's id passed along.
                NotificationUtil.getInstance().sendPageMessage(userId, newUserMessage, "request", id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }  

    /**
     * Marks the session idle on the channel, creating the channel if needed; it sends neither a
     * user list nor any announcement.
     */
    public synchronized void idlePageUser(String userId, String sessionId, Context context, String module, String id, String is_IE) {
        if (activePageModules.get(module) == null) {
            logger.log(Level.INFO, "Unregistered page module : " + module);
            return;
        }
        Channel page = activeChannels.get(module + "##" + id);
        if (page == null) {
            page = createPage(module, id);
        }
        page.addListener(userId, sessionId, context, "idle", is_IE);

    }

    /**
     * Decides whether the session is rejoining after being removed or is simply waking up from
     * idle.
     */
    public synchronized void resumePageUser(String userId, String sessionId, Context context, String module, String id, String is_IE) {
        if (activePageModules.get(module) == null) {
            logger.log(Level.INFO, "Unregistered page module : " + module);
            return;
        }
        Channel page = activeChannels.get(module + "##" + id);
        if (page == null) {
            page = createPage(module, id);
        }
        boolean isUserDeleted = false;
        // A null map means the user has no sessions on this page; a map without this session id
        // means that tab was dropped, and either case is handled as a fresh join.
        Map pageUserMap = page.getPageUserDetailsMap(userId);
        if (pageUserMap == null) {
            isUserDeleted = true;
        } else if (pageUserMap != null && !pageUserMap.containsKey(sessionId)) {
            isUserDeleted = true;
        }
        try {
            if (isUserDeleted) {
                // When rejoining, the user list is sent before the listener is added again, the
                // opposite of the order in addPageUser.
                page.sendUserList(userId, sessionId);
                page.addListener(userId, sessionId, context, "active", is_IE);
                if (page.getActiveSessionsCount() > 1) {
                    try {
                        Message newUserMessage = new Message(ServiceDeskUtil.getInstance().getUserName(Long.valueOf(Long.parseLong(userId))), 5000l, userId, module, "newPageUser", id);
                        NotificationUtil.getInstance().sendPageMessage(userId, newUserMessage, "request", id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A session still present on the page only has its state set back to active, with
                // no broadcast.
                page.addListener(userId, sessionId, context, "active", is_IE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Removes one session from the page, announces the user as gone only when no session of theirs
     * remains there, and deletes the channel when it has no active sessions at all.
     */
    public synchronized void removePageUser(String userid, String sessionId, String module, String id){
        if(activePageModules.get(module) == null){
            logger.log(Level.INFO, "Unregistered page module : "+module);
            return;
        }
        Channel page = activeChannels.get(module+"##"+id);
        if(page != null){
            page.removeListener(userid, sessionId);
            try{
                // Example: a user with two tabs on the same record closes one,
                // getActiveSessionsCount(userid) is 1, and nobody is told they left.
                if(page.getActiveSessionsCount(userid) == 0){
                    Message removeUserMessage = new Message(ServiceDeskUtil.getInstance().getUserName(Long.valueOf(Long.parseLong(userid))), 5000l, userid, module, "removePageUser", id);
                    NotificationUtil.getInstance().sendPageMessage(userid, removeUserMessage, "request", id);
                }
            }catch(Exception e){
                
            }
            // Removing the channel once empty keeps activeChannels from growing with records
            // nobody is viewing.
            if(page.getActiveSessionsCount() <= 0){
                activeChannels.remove(module+"##"+id);
            }
        }
    }
    
    /**
     * Batch form of removePageUser: removeUsersMap maps session id to user id, and all departures
     * go out as one list instead of one message each.
     */
    public synchronized void removePageUsers(Map removeUsersMap, String module, String id){
        if(activePageModules.get(module) == null){
            logger.log(Level.INFO, "Unregistered page module : "+module);
            return;
        }
        // Keys are copied to an array first, so the loop does not iterate the caller's map
        // directly.
        Object[] removeSessions = removeUsersMap.keySet().toArray();
        Channel page = activeChannels.get(module+"##"+id);
        List<Message> removeUserList = new ArrayList<Message>();
        if(page != null){
            for(Object session_Id : removeSessions){
                String sessionId = (String)session_Id;
                String userid = (String) removeUsersMap.get(sessionId);
                page.removeListener(userid, sessionId);
                try{
                    if(page.getActiveSessionsCount(userid) == 0){
                        Message removeUserMessage = new Message(ServiceDeskUtil.getInstance().getUserName(Long.valueOf(Long.parseLong(userid))), 5000l, userid, module, "removePageUser", id);
                        removeUserList.add(removeUserMessage);
                    }
                }catch(Exception e){

                }
            }
            // The combined list is sent with "system" as the user id and only when at least one
            // user fully left.
            if(removeUserList.size()>0){
                NotificationUtil.getInstance().sendPageMessage("system",removeUserList,"request", id);
            }
            if(page.getActiveSessionsCount() <= 0){
                activeChannels.remove(module+"##"+id);
            }
        }
    }

    /**
     * Subscribe function for all notification modules
     * @param moduleName Name of the notification module
     * @param className Which class to send the messages to
     */
    public void subscribePageModule(String moduleName, String className) {
        // Same first-registration-wins rule as subscribeModule, but for the separate page-module
        // registry.
        if (!activePageModules.keySet().contains(moduleName)) {
            activePageModules.put(moduleName, className);
            logger.log(Level.INFO, "Subscription successful. Page module : {0}", moduleName);
        }
    }

    /**
     * Remove a notification module from active modules
     * @param moduleName Name of the module
     */
    public void unsubscribePageModule(String moduleName) {
        activePageModules.remove(moduleName);
        logger.log(Level.INFO, "Removed from notifications list. Page module : {0}", moduleName);
    }

    /**
     * Method to call module
     * @param message refer Message class
     */
    public int processPageMessage(Message message, String session) {
        // Same contract as processMessage, 0, 1 or -1, but resolved against the page-module
        // registry.
        String module = message.getModule();
        try {
            String className = activePageModules.get(module);
            if (className == null) {
                return 0;
            }
            Class moduleClass = Class.forName(activePageModules.get(module));
            Object mod = moduleClass.newInstance();
            Method meth = moduleClass.getDeclaredMethod("update", new Class[]{String.class, long.class, String.class, String.class, String.class, String.class});
            meth.invoke(mod, new Object[]{message.getFrom(), message.getCreationTime(), message.getType(), message.getId(), message.getMessage(), session});
            return 1;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while sending page message to module : ", e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Function to send an error response to user
     * @param ctx Context of the user to whom error is to be sent
     * @param message Error message
     */
    public void sendErrorResponse(Context ctx, String message) {
        try {
            // The response body is a JSON object {"status":"error","response":message}.
            JSONObject outStr = new JSONObject().put("status", "error").put("response", message);
            ServletResponse res = ctx.getResponse();
            PrintWriter out = res.getWriter();
            out.write(outStr.toString());
            // Closing the writer completes the servlet response, so nothing more can be written to
            // this context afterwards.
            out.close();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while sending error response to user. Exception : {0}", e);
            e.printStackTrace();
        }
    }

    /**
     * Send a message to specified user
     * @param userId ID of the user
     * @param message refer Message class
     * @param module Name of the module
     */
    public synchronized void sendPageMessage(String userId, Message message, String module, String woId) {
        // Delivery is delegated to the channel for "module##woId"; if no such channel exists,
        // meaning no one is viewing that record, nothing happens.
        if (activePageModules.get(module) == null) {
            logger.log(Level.INFO, "Unregistered page module : " + module);
            return;
        }
        Channel channel = activeChannels.get(module + "##" + woId);
        if (channel != null) {
            channel.sendPageMessage(message, userId);
        }
    }

    /**
     * Send a message to specified user
     * @param userId ID of the user
     * @param messages refer Message class
     * @param module Name of the module
     */
    public synchronized void sendPageMessage(String userId, List<Message> messages, String module, String woId) {
        // List variant with the same module gate and channel lookup.
        if (activePageModules.get(module) == null) {
            logger.log(Level.INFO, "Unregistered page module : " + module);
            return;
        }
        Channel channel = activeChannels.get(module + "##" + woId);
        if (channel != null) {
            channel.sendPageMessage(messages, userId);
        }
    }

    /**
     * Skips any module check and is not synchronized; the message goes straight to all of the
     * user's sessions if the user is present.
     */
    public void sendUserPageMessage(Message message, String userId) {
        User user = activeUsers.get(userId);
        if (user == null) {
            return;
        }
        user.send(message);
    }

    /**
     * Send page messages to user
     * @param messages refer Message class
     * @param userId ID of the user
     */
    public void sendUserPageMessage(List<Message> messages, String userId) {
        // Same as the single-message form but hands the whole list to the User in one call.
        User user = activeUsers.get(userId);
        if (user == null) {
            return;
        }
        user.send(messages);
    }

    /* * ***************Message methods ends here**************** */
    /**
     * Function to logout user from given sessionid
     * @param sessionId 
     * @param userId 
     */
    public synchronized void logOutUserFromSession(String sessionId, String userId) {
        // Iterates a snapshot of channel keys; the method holds the instance lock, so the
        // synchronized channel methods cannot remove entries meanwhile.
        Object[] allChannels = getChannels();
        for (Object c : allChannels) {
            String channelId = (String) c;
            Channel channel = getChannel(channelId);
            Object[] channelListeners = channel.getPageListeners(channelId);
            for (Object user : channelListeners) {
                String channelUserId = (String) user;
                if (userId.equals(channelUserId)) {
                    channel.removeUserFromChannel(sessionId, userId);
                }
            }
        }
        User user = getUser(userId);
        if (user != null) {
            Map userSessionsMap = user.getUserSessions();
            // An unknown session id leaves the user untouched and sends no announcement.
            if (userSessionsMap != null && userSessionsMap.containsKey(sessionId)) {
                // The size is read before removal, so a value of 1 means this was the user's only
                // session.
                int size = userSessionsMap.size();
                user.removeSession(sessionId);
                if (size == 1) {
                    // The user is removed before the technician list is built, so the departing
                    // user is not among the recipients.
                    activeUsers.remove(userId);

                    try {
                        String status = null;
                        if ("Technician".equals(ServiceDeskUtil.getInstance().getUserType(new Long(userId)))) {
                            AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                            // Technicians are announced as logged out only while the bridge still
                            // reports them online; other user types are always announced.
                            if (sdpBridge.isTechnicianOnline(new Long(userId), "Technician")) {
                                status = "user_logout";
                            }
                        } else {
                            status = "user_logout";
                        }
                        if ("user_logout".equals(status)) {
                            Message logout_msg = new Message(ServiceDeskUtil.getInstance().getUserName(new Long(userId)), 5000l, userId, "chat", "user_logout", userId);
                            ArrayList intimate_tech_list = NotificationUtil.getInstance().getLoggedInTechinicans();
                            NotificationUtil.getInstance().sendMessage(intimate_tech_list, logout_msg, "chat", userId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Drops the User without touching channels and without any logout announcement.
     */
    public void removeUserFromMemory(String userId) {
        if (activeUsers.containsKey(userId)) {
            activeUsers.remove(userId);
        }
    }

    /**
     * Serves pending page notifications on the given context since the timestamp, or answers with
     * error code "9" when no channel exists for the module and id.
     */
    public void getPageNotifications(String userid, String sessionid, Context context, String module, String id, long timestamp) {
        if (activePageModules.get(module) == null) {
            logger.log(Level.INFO, "Unregistered page module : " + module);
            return;
        }
        Channel channel = activeChannels.get(module + "##" + id);
        if (channel != null) {
            boolean res = channel.send(context, timestamp, userid, sessionid);
            if (res == false) {
                // When the channel reports it did not send, the session is registered again as an
                // active listener, with the IE flag fixed to "true".
                channel.addListener(userid, sessionid, context, "active", "true");
            }
        } else {
            sendErrorResponse(context, "9");
        }
    }

    /**
     * Targets only the named session of the user; no module check is made.
     */
    public void sendUserPageMessageForSession(Message message, String userId, String session) {
        User user = activeUsers.get(userId);
        if (user == null) {
            return;
        }
        user.sendForSession(message, session);
    }

    /**
     * Send page messages to user for a specific session
     * @param messages refer Message class
     * @param userId ID of the user
     * @param session session to which message is to be sent   
     */
    public void sendUserPageMessageForSession(List<Message> messages, String userId, String session) {
        User user = activeUsers.get(userId);
        if (user == null) {
            return;
        }
        user.sendForSession(messages, session);
    }
    
    /*
     * Function to fetch the new nio port number info. from json file
     */
        
    public String getNIOPortInfo(Long userId) throws Exception {
        String value = null;
        String file_path = System.getProperty("user.dir") + File.separator + ".." + File.separator + "conf" + File.separator + "nio_port.json";
        JSONObject obj = CommonUtil.getInstance().readJSONFile(file_path);
        if (obj != null && ((obj.has("OLD_NIO_PORT") & obj.has("NEW_NIO_PORT")))) {
            Locale userLocale = ResourcesUtil.getInstance().getLocale(userId);
            // The localized pattern receives the old port as argument {0} and the new port as
            // argument {1}.
            value = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(userLocale).getString("sdp.request.nio_port.message"), obj.get("OLD_NIO_PORT").toString(), obj.get("NEW_NIO_PORT").toString());
        }
        return value;
    }

    /*
     * Function to get the technicians of online from the Active Users 
     */
    public ArrayList getLoggedInTechinicans() throws Exception {
        ArrayList techList = new ArrayList();
        Object[] users = getUsers();
        for (Object u : users) {
            String userId = (String) u;
            // A non-numeric key in activeUsers would make new Long throw, which propagates to the
            // caller.
            if ("Technician".equals(ServiceDeskUtil.getInstance().getUserType(new Long(userId)))) {
                techList.add(userId);
            }
        }
        return techList;
    }

    /*
     * Function to get the requestes of online from the Active Users 
     */
    public ArrayList getLoggedInRequesters() throws Exception {
        ArrayList requesterList = new ArrayList();
        Object[] users = getUsers();

        for (Object u : users) {
            String userId = (String) u;
            if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType(new Long(userId)))) {
                requesterList.add(userId);
            }
        }
        return requesterList;
    }

    /**
     * Counts a user as logged in while a User object exists, even if all of its sessions have been
     * removed.
     */
    public boolean isUserLoggedIn(String userId) throws Exception {

        User user = activeUsers.get(userId);
        if (user == null) return false;
        else return true;
    }
  	/*
     * Function to get the sd admins of online from the Active Users 
     */
    public ArrayList getLoggedInSDAdmins() throws Exception {
        ArrayList techList = getLoggedInTechinicans();
        ArrayList sdAdminList = new ArrayList();
        int length = techList.size();

        for (int i = 0; i < length; i++) {
            String userId = (String) techList.get(i);
            if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", new Long(userId))) {
                sdAdminList.add(userId);
            }
        }
        return sdAdminList;
    }
    
    /*
     * Function to get the logged in technicians belongs to a group
     */
    public ArrayList getLogginedInGroupTechs(Long groupId) throws Exception {
        ArrayList groupTechList = new ArrayList();
        DataObject techGroupDO = ServiceDeskUtil.getInstance().getQueueTechnicianCache();
        Criteria crit = new Criteria(new Column("Queue_Technician", "QUEUEID"), groupId, QueryConstants.EQUAL);
        ArrayList techList = getLoggedInTechinicans();
        Iterator grpIter = techGroupDO.getRows("Queue_Technician", crit);
        while (grpIter.hasNext()) {
            Row groupRow = (Row) grpIter.next();
            Long techId = (Long) groupRow.get("TECHNICIANID");
            if (techList.contains(techId.toString())) {
                groupTechList.add(techId.toString());
            }
        }
        return groupTechList;
    }

    /*
     * Function to get the logged in technicians belongs to a site
     */
    public ArrayList getLogginedInSiteTechs(Long siteId) throws Exception {
        ArrayList siteTechList = new ArrayList();
        ArrayList techList = getLoggedInTechinicans();
        Hashtable techTable = ServiceDeskUtil.getInstance().getAllTechnician(siteId);
        Set<Long> keys = techTable.keySet();
        Iterator<Long> itr = keys.iterator();
        while (itr.hasNext()) {
            Long techId = itr.next();
            if (techList.contains(techId.toString())) {
                siteTechList.add(techId.toString());
            }
        }
        return siteTechList;
    }

    /*
     * Function to add message into the app memory
     * For avoiding message loss when user navigates to different pages
     */
    public void addChatMemoryMessage(Message message) {
        chatMemoryMessages.add(message);
    }

    /**
     * Compares with chat_id.equals, so a null chat_id throws; messages with a null id are simply
     * skipped.
     */
    public void removeChatMemoryMessage(String chat_id, String type) {
        for (Message m : chatMemoryMessages) {
            String memory_chat_id = m.getId();
            String chat_type = m.getType();
            if (chat_id.equals(memory_chat_id) && type.equals(chat_type)) {
                // The loop breaks right after removing, so only the first match is removed.
                chatMemoryMessages.remove(m);
                break;
            }
        }
    }

    /**
     * removeAll matches by equals, so every stored copy equal to an entry in removed is dropped.
     */
    public void removeChatMemoryMessages(List removed) {
        chatMemoryMessages.removeAll(removed);
    }

    /**
     * Returns the new_chat_request messages sent by this user, with no expiry check; any exception
     * ends the scan and returns what was gathered so far.
     */
    public List getRequesterChatMemoryMessages(String userId){
        List<Message> user_chat_list = new ArrayList<Message>();
        try {
            long currentTime = (new Long (System.currentTimeMillis())).longValue();
            for (Message m : chatMemoryMessages) {
                String type = m.getType();
                if("new_chat_request".equals(type)){
                    String from = m.getFrom();
                    if(from.equals(userId)){
                        user_chat_list.add(m);
                    }
                }
            }
        } catch (Exception e) { }
        return user_chat_list;
    }

    /**
     * Returns unexpired chat requests offered to this user and transfers addressed to them; an
     * expiry of 0 means the message never expires.
     */
    public List getUserChatMemoryMessages(String userId) {
        List<Message> user_chat_list = new ArrayList<Message>();
        try {
            long currentTime = (new Long(System.currentTimeMillis())).longValue();
            for (Message m : chatMemoryMessages) {
                // Example: an expiry of 1000 with a current time of 1500 is skipped, while an
                // expiry of 0 is always kept.
                if (m.getExpiry() != 0 && m.getExpiry() <= currentTime) {
                    continue;
                }
                String type = m.getType();
                if ("new_chat_request".equals(type)) {
                    // A message whose tech list is null throws here, and the catch below returns
                    // only the matches found before it.
                    ArrayList techList = m.getTechList();
                    if (techList.contains(userId)) {
                        user_chat_list.add(m);
                    }
                } else if ("new_transfer_chat".equals(type)) {
                    String toUserId = m.getToUserId();
                    if (toUserId != null && userId.equals(toUserId)) {
                        user_chat_list.add(m);
                    }
                }
            }
        } catch (Exception e) {}
        return user_chat_list;
    }

    /**
     * Copies into a new list, so callers may change the result without affecting the stored
     * messages.
     */
    public ArrayList getChatMemoryMessages() {
        ArrayList mesgList = new ArrayList();
        for (Message m : chatMemoryMessages) {
            mesgList.add(m);
        }
        return mesgList;
    }

    /**
     * Returns the first message matching both id and type, or null; a stored message with a null
     * id or type would throw here.
     */
    public Message getChatMemoryMessage(String chatId, String type) {
        Message msg = null;
        for (Message m : chatMemoryMessages) {
            String id = m.getId();
            String mesg_type = m.getType();
            if (id.equals(chatId) && mesg_type.equals(type)) {
                msg = m;
                break;
            }
        }
        return msg;
    }
}
