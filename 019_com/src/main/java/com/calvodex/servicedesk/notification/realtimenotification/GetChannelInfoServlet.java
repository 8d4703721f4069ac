/*
 * Answers admin debug queries about the real-time notification state. The caller must be in the
 * SDAdmin role, and the COMMUNICATION_FRAMEWORK DEBUG_SERVLET global setting must not be "false".
 * The action parameter then picks a view of channels, listener sessions, user sessions or pending
 * messages. Each branch builds its own value string and one write at the end sends it, so an
 * unknown action, or a failure before value is set, produces an empty line.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet for getting the active channels details
 */
public class GetChannelInfoServlet extends HttpServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response) {
		String value = "";
		try {
		    // The role is checked first, so non-admins get the refusal text without the config
		    // lookup.
		    boolean isSDAdmin = request.isUserInRole("SDAdmin");
		    String action = request.getParameter("action");
		    NotificationUtil util = NotificationUtil.getInstance();
		    if (!isSDAdmin) {
		    	value = "You are not authorized to perfom this action";
		    } else if(!isCommFrameWorkDebugServletEnabled()) {
		    	value = "Servlet is not enabled, please contact admin";
		    } else if ("getAllChannels".equals(action)) {
				JSONObject obj = new JSONObject();
				try {
		    		Object allChannels[] = util.getChannels();
		    		for (Object c : allChannels) {
						String channel_Id = (String) c;
						Channel ch = util.getChannel(channel_Id);
						// A channel id can vanish between getChannels and getChannel, so a null
						// lookup is skipped.
						if (ch == null) {
							continue;
						}
						JSONObject listenersObj = new JSONObject();
						Object listeners[] = ch.getPageListeners(channel_Id);
						for (Object user : listeners) {
		    	    		String userId = (String) user;
		    	    		JSONObject pageObj = ch.pageUserDetailsObject(userId);
		    	    		listenersObj.put(userId + "-->" + ServiceDeskUtil.getInstance().getUserName(new Long(userId)), pageObj);
						}
		    	    	obj.put(channel_Id, listenersObj);
					}
				} catch (Exception e) {
		    		e.printStackTrace();
				}
				value = obj.toString();
		    } else if ("getRequestChannelInfo".equals(action)) {
				String requestId = request.getParameter("requestId");
				Channel requestCh = util.getChannel("request" + "##" + requestId);
				if (requestCh == null) {
		    		value = "No channel exits for the given requestId";
				} else {
		    		JSONObject obj = new JSONObject();
		    		try {
						JSONObject listenersObj = new JSONObject();
						Object listeners[] = requestCh.getPageListeners("request" + "##" + requestId);
						for (Object user : listeners) {
		    	    		String userId = (String) user;
		    	    		JSONObject pageObj = requestCh.pageUserDetailsObject(userId);
		    	    		listenersObj.put(userId + "-->" + ServiceDeskUtil.getInstance().getUserName(new Long(userId)), pageObj);
						}
		    	    	obj.put("request" + "##" + requestId, listenersObj);
		    		} catch (Exception e) {
		    	    	e.printStackTrace();
		    		}
		    		value = obj.toString();
				}
		    } else if ("getActiveChannelsForUser".equals(action)) {
				// Defaults to the logged-in user when no userId parameter is given; if that lookup
				// also fails, the response is "No user present".
				String activeUserId = request.getParameter("userId");
				if (activeUserId == null) {
		    		try {
						Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
						activeUserId = loggedUserID.toString();
		    		} catch (Exception e) {
						e.printStackTrace();
		    		}
				}
				if (activeUserId == null) {
		    		value = "No user present";
				} else {
		    		JSONObject obj = new JSONObject();
		    		try {
						Object allChannels[] = util.getChannels();
						for (Object c : allChannels) {
		    	    		String channel_Id = (String) c;
		    	    		Channel ch = util.getChannel(channel_Id);
		    	    		if (ch == null) {
		    	    			continue;
		    	    		}
		    	    		JSONObject listenersObj = new JSONObject();
		    	    		Object listeners[] = ch.getPageListeners(channel_Id);
		    	    		for (Object user : listeners) {
								String userId = (String) user;
								if (activeUserId.equals(userId)) {
		    	    	    		JSONObject pageObj = ch.pageUserDetailsObject(userId);
		    	    	    		String key = userId + "-->" + ServiceDeskUtil.getInstance().getUserName(new Long(userId));
		    	    	    		listenersObj.put(key, pageObj);
								}
		    	    		}
		    	    		// Channels where the user has no listener are left out of the result.
		    	    		if (listenersObj.length() > 0) {
		    	    			obj.put(channel_Id, listenersObj);
		    	    		}
						}
		    		} catch (Exception e) {
		    	    	e.printStackTrace();
		    		}
		    		value = obj.toString();
				}
		    } else if ("getActiveUsers".equals(action)) {
				// Shows, per user, each session's last-access value keyed "1-->", "2-->" in
				// iteration order; the session ids themselves are not printed.
				Object allusers[] = util.getUsers();
				JSONObject userObj = new JSONObject();
				try {
		    		for (Object c : allusers) {
		    	    	String userId = (String) c;
		    	    	User user = util.getUser(userId);
		    	    	if (user == null) {
		    	    		continue;
		    	    	}
		    	    	Map userSessionsMap = user.getUserSessions();
		    	    	JSONObject userSessionsObj = new JSONObject();
		    	    	Iterator entries = userSessionsMap.entrySet().iterator();
		    	    	int i = 1;
		    	    	while (entries.hasNext()) {
		    	    		Map.Entry<String, Context> entry = (Map.Entry) entries.next();
		    	    		String sessionId = entry.getKey();
		    	    		userSessionsObj.put(String.valueOf(i) + "-->", user.lastAccesSessionTime(sessionId));
		        			i++;
		    	    	}
		    			// The key pairs the id with the display name as "id-->name"; a non-numeric
		    			// user id throws and ends the listing with what was built so far.
		    			String key = userId + "-->" + ServiceDeskUtil.getInstance().getUserName(new Long(userId));
		    			userObj.put(key, userSessionsObj);
		    		}
				} catch (Exception e) {
		   	 		e.printStackTrace();
				}
				value = userObj.toString();
		    } else if ("getUserMessages".equals(action)) {
				JSONArray mesgArray = new JSONArray();
				try {
		    		HttpSession session = request.getSession();
		    		String sessionId = session.getId();
		    		Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
		    		User user = util.getUser(loggedUserID.toString());
		    		List<Message> userMessageList = user.getUserMessages();
		    		for (Message m : userMessageList) {
		    			if ((m.getSessionId() != null) && (m.getSessionId().equals(sessionId))) {
		    	    		mesgArray.put(m.getMessageJSON(loggedUserID.toString()));
		    	    	}
		    		}
				} catch (Exception e) {
		    		e.printStackTrace();
				}
				value = mesgArray.toString();
		    } else if ("getChannelMessages".equals(action)) {
				JSONArray mesgArray = new JSONArray();
				String requestId = request.getParameter("requestId");
				Channel requestCh = util.getChannel("request" + "##" + requestId);
				Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
				if (requestCh == null) {
		    		value = "No channel exits for the given requestId";
				} else {
		    		List<Message> messages = requestCh.getPageMessages();
		    		for (Message m : messages) {
		    			mesgArray.put(m.getMessageJSON(loggedUserID.toString()));
		    		}
		    		value = mesgArray.toString();
				}
		    } else if ("getChatMemoryMessages".equals(action)) {
				JSONArray mesgArray = new JSONArray();
				Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
				ArrayList<Message> chatMesgList = util.getChatMemoryMessages();
				int size = chatMesgList.size();
				for (int i = 0; i < size; i++) {
		    		Message mesg = chatMesgList.get(i);
		    		mesgArray.put(mesg.getMessageJSON(loggedUserID.toString()));
				}
				value = mesgArray.toString();
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// The write sits in its own try, so a failure in any branch still reaches the response.
		try {
		    PrintWriter out = response.getWriter();
		    out.println(value);
		    out.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }
    
    /**
     * Defaults to enabled. Only a GlobalConfig row with category COMMUNICATION_FRAMEWORK,
     * parameter DEBUG_SERVLET and value "false" in any case disables it, and a missing cache or
     * row leaves it on. An exception here is caught in doGet and leaves the response empty.
     */
    private boolean isCommFrameWorkDebugServletEnabled () throws Exception {
    	
    	boolean isEnabled = true;
    	DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
    	if (globalConfigDO != null) {
    		Criteria globalConfigCategory = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "COMMUNICATION_FRAMEWORK", QueryConstants.EQUAL);
			Criteria globalConfigCriteria = globalConfigCategory.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DEBUG_SERVLET", QueryConstants.EQUAL));
			Row row =  globalConfigDO.getRow("GlobalConfig",globalConfigCriteria);
			if (row != null) {
				String value = (String) row.get("PARAMVALUE");
				if (value.equalsIgnoreCase("false")) {
					isEnabled = false;
				}
			}
    	}
    	return isEnabled;
    }
}
