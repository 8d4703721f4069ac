/*
 * Debug endpoint that reports the in-memory state of the real-time notification system, as JSON or
 * as a plain text message. doGet requires the SDAdmin role and a global configuration switch. It
 * then picks a report by the action parameter: channel listeners, listeners for one request
 * channel or one user, active user sessions, or stored messages for the current session or a
 * request channel. Every branch only builds the string value, and a single write at the end sends
 * it, so a failure leaves whatever value was set before it, often the empty string.
 */
package com.calvodex.supportcenter.notification.realtimenotification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetChannelInfoServlet extends HttpServlet {

	/**
	 * An unknown or missing action falls through every branch, and an empty line is written.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		String value="";
		try
        {
			// The role check comes before the configuration lookup, so callers without the role
			// never reach the global config cache.
			boolean isSDAdmin= request.isUserInRole("SDAdmin");
			String action = request.getParameter("action");
			NotificationUtil util = NotificationUtil.getInstance();

			if(!isSDAdmin){
				value = "You are not authorized to perfom this action";
			}
            else if(!isCommFrameWorkDebugServletEnabled()){
                value = "Servlet is not enabled, please contact admin";
            }
			else if ("getAllChannels".equals(action))
			{
				JSONObject obj = new JSONObject();
				try {
					// Each channel ID maps to an object of listeners keyed as userId-->userName,
					// for example 42--> followed by the name, with the result of
					// pageUserDetailsObject as the value.
					Object[] allChannels = util.getChannels();
					for(Object c : allChannels) {
						String channelId = (String)c;
						Channel channel = util.getChannel(channelId);
						// IDs for which getChannel returns null are skipped, so they do not appear
						// in the output at all.
						if(channel == null) {
							continue;
						}
						JSONObject listenersObj = new JSONObject();

						Object[] channelListeners = channel.getPageListeners(channelId);
						for(Object user:channelListeners) {
							String userId = (String)user;
							JSONObject pageObj = channel.pageUserDetailsObject(userId);
							// new Long(userId) needs a numeric ID; a non-numeric one throws
							// NumberFormatException, which is caught below, so the JSON holds only
							// the channels finished before it.
							listenersObj.put(userId+"-->"+ServiceDeskUtil.getInstance().getUserName(new Long(userId)), pageObj);
						}
						obj.put(channelId, listenersObj);
					}
				} catch(Exception e){
					e.printStackTrace();
				}
                value= obj.toString();
			}else if ("getRequestChannelInfo".equals(action)){
				String requestId = request.getParameter("requestId");
				// Request channels are named request## followed by the ID, so requestId 7 looks up
				// request##7; without the parameter the key becomes request##null.
				Channel channel = util.getChannel("request##"+requestId);
				if( channel == null){
					value = "No channel exits for the given requestId";
				} else {
					JSONObject obj = new JSONObject();
					try {

						JSONObject listenersObj = new JSONObject();
						Object[] channelListeners = channel.getPageListeners("request##"+requestId);;
						for(Object user:channelListeners) {
							String userId = (String)user;
							JSONObject pageObj = channel.pageUserDetailsObject(userId);
							listenersObj.put(userId+"-->"+ServiceDeskUtil.getInstance().getUserName(new Long(userId)), pageObj);
						}
						obj.put("request##"+requestId, listenersObj);
					} catch(Exception e){
						e.printStackTrace();
					}
					value= obj.toString();
				}
			}else if ("getActiveChannelsForUser".equals(action)){
				String activeUserId = request.getParameter("userId");
				// Without a userId parameter the report falls back to the logged-in user; if that
				// lookup also fails, the ID stays null and the text message is returned.
				if(activeUserId == null){
					try {
						Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
						activeUserId = loggedUserID.toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(activeUserId == null){
					value="No user present";
				} else  {
					JSONObject obj = new JSONObject();
					try {
						Object[] allChannels = util.getChannels();
						for(Object c : allChannels) {
							String channelId = (String)c;
							Channel channel = util.getChannel(channelId);
							if(channel == null) {
								continue;
							}
							JSONObject listenersObj = new JSONObject();

							Object[] channelListeners = channel.getPageListeners(channelId);
							for(Object user:channelListeners) {
								String userId = (String)user;
								// Only entries for the chosen user are kept, and the length check
								// below leaves out channels where that user has no entry.
								if(activeUserId.equals(userId)){
									JSONObject pageObj = channel.pageUserDetailsObject(userId);
									String key = userId+"-->"+ServiceDeskUtil.getInstance().getUserName(new Long(userId));
									listenersObj.put(key, pageObj);
								}
							}
							if(listenersObj.length() > 0 ){
								obj.put(channelId, listenersObj);
							}
						}
					} catch(Exception e){
						e.printStackTrace();
					}
					value= obj.toString();
				}
			}else if ("getActiveUsers".equals(action)){
				Object[] allusers= util.getUsers();
				JSONObject userObj = new JSONObject();
				try {
					for(Object c : allusers) {
						String userId = (String)c;
						User user = util.getUser(userId);
						if(user == null) {
							continue;
						}
						// Each user maps to an object from session ID to the value of
						// lastAccesSessionTime for that session.
						Map userSessionsMap = user.getUserSessions();
						JSONObject userSessionsObj = new JSONObject();
						Iterator entries = userSessionsMap.entrySet().iterator();
						while (entries.hasNext())
						{
							Map.Entry<String, Context> entry = (Map.Entry) entries.next();
							String sessionId = entry.getKey();
							userSessionsObj.put(sessionId, user.lastAccesSessionTime(sessionId));
						}
						String key = userId+"-->"+ServiceDeskUtil.getInstance().getUserName(new Long(userId));
						userObj.put(key, userSessionsObj);
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				value= userObj.toString();
			}else if("getUserMessages".equals(action)){
				JSONArray mesgArray = new JSONArray();
				try {
					// Messages are filtered to the caller's current HTTP session; if getUser
					// returns null, the call on user throws, and the caught exception leaves the
					// array empty.
					HttpSession session = request.getSession();
					String sessionId = session.getId();
					Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
					User user = util.getUser(loggedUserID.toString());
					List<Message> userMessageList = user.getUserMessages();
					for(Message m : userMessageList)
					{
						// Messages without a session ID are never included.
						if(m.getSessionId() != null && m.getSessionId().equals(sessionId))
							mesgArray.put(m.getMessageJSON(loggedUserID.toString()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				value = mesgArray.toString();
			} else if("getChannelMessages".equals(action)){
				JSONArray mesgArray = new JSONArray();
				String requestId = request.getParameter("requestId");
				Channel channel = util.getChannel("request##"+requestId);
				// This branch has no inner try, so a failure here reaches the outer catch and the
				// body stays empty.
				Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
				if(channel == null){
					value = "No channel exits for the given requestId";
				}
				else{
					List<Message> messages = channel.getPageMessages();
					for(Message m : messages){
						mesgArray.put(m.getMessageJSON(loggedUserID.toString()));
					}
				}
				value = mesgArray.toString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// The writer is taken only after all processing, so the outcome of every branch is
			// written as one line, including the empty string after a caught exception.
			PrintWriter out = response.getWriter();

			out.println(value);
			out.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

 /**
  * Reads the COMMUNICATION_FRAMEWORK / DEBUG_SERVLET row of GlobalConfig from the cached data
  * object; any exception propagates to doGet, whose outer catch leaves the body empty.
  */
 private boolean isCommFrameWorkDebugServletEnabled() throws Exception{
        // Defaults to enabled: a missing cache, a missing row or any value other than false, in
        // any letter case, keeps the servlet on.
        boolean isEnabled = true;
        DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
        if(globalConfigDO != null){
            Criteria globalConfigCategory = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"COMMUNICATION_FRAMEWORK",0);
            Criteria globalConfigCriteria = globalConfigCategory.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"DEBUG_SERVLET",0));
            Row row = globalConfigDO.getRow("GlobalConfig", globalConfigCriteria);
            if(row!=null){
                String value = (String)row.get("PARAMVALUE");
                if(value.equalsIgnoreCase("false")){
                    isEnabled = false;
                }
            }
        }
        return isEnabled;
    }
}
