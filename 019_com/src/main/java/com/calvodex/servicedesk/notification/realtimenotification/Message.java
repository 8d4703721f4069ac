/*
 * Holds one real-time notification (text, sender, module, type, module-side id, creation and
 * expiry times, target user, technician list) and renders it as JSON for a given user. The
 * constructor stamps the creation time and turns a relative expiry into an absolute one.
 * getMessageJSON formats the creation time in that user's settings.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class Message{
	private long createTime;
	private long expiryTime;
	private String from; // id of the technician who is sending the message
	private String module; // (chat, new_request, new_task,)
	private String type; // type of the message
	private String message;
	private String sessionId;
	private String modSpId; //id which has identity in the corresponding module
	private String toUserId;
	private ArrayList techList;
	
	public Message(String msg, long exp, String from, String mod, String type, String modMsgId){
		this.message = msg;
		this.from = from;
		this.module = mod;
		this.type = type;
		// Creation time comes from the server clock in milliseconds, and a positive expiry is
		// measured from it.
		this.createTime = new Long(System.currentTimeMillis());
		// Example: exp 60000 with createTime 1000000 stores expiry 1060000; an exp of 0 or below
		// is stored unchanged.
		if(exp > 0) {   // Few messages wont have expiry (New Task Arrived, New Chat Arrived...)
		  exp += this.createTime;
		}
		this.expiryTime = exp;
		this.modSpId = modMsgId;
	}
	
	/**
	 * userId must parse as a long. If it does not, the exception is swallowed and the JSON is
	 * returned without time_str.
	 */
	public JSONObject getMessageJSON(String userId){
		JSONObject msg = new JSONObject();
		try{
			msg = msg.put("id",this.modSpId)
			.put("module",this.module)
			.put("type",this.type)
			.put("message",this.message)
			.put("time",this.createTime)
			.put("from",this.from);
			// Only for these two types, the current server time and the absolute expiry are added,
			// both in server milliseconds.
			if("new_chat_request".equals(this.type) || "new_transfer_chat".equals(this.type)){
				msg.put("server_current_time", new Long(System.currentTimeMillis()));
				msg.put("expiry_time", this.expiryTime);
			}
			// Chat messages use getFormattedTimeValue. All other modules use getTimeAsString,
			// passing "N/A" as its fallback argument.
			if("chat".equals(module)) {
				msg.put("time_str",ServiceDeskUtil.getInstance().getFormattedTimeValue(new Long(userId),new Long(createTime)));
			}
			else {
				msg.put("time_str",ServiceDeskUtil.getInstance().getTimeAsString(new Long(userId),new Long(createTime),"N/A"));
			}
		}
		catch(Exception e){}
		return msg;
		
	}
	public void setMessage(String message){
		this.message = message;
	}
	public String getMessage(){
		return this.message;
	}
	/**
	 * Stored as given, unlike the constructor, so callers must pass an absolute time.
	 */
	public void setExpiry(long exp){
		this.expiryTime = exp;
	}
	public long getExpiry(){
		return this.expiryTime;
	}
	public void setFrom(String userId){
		this.from = userId;
	}
	public String getFrom(){
		return this.from;
	}
	public void setModule(String module){
		this.module = module;
	}
	public String getModule(){
		return this.module;
	}
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return this.type;
	}
	public void setId(String id){
		this.modSpId = id;
	}

        public String getToUserId(){
                return this.toUserId;
        }

	public void setToUserId(String userId){
		this.toUserId = userId;
	}

	public String getId(){
		return this.modSpId;
	}
	/**
	 * Changing the creation time does not shift an expiry already computed from the old value.
	 */
	public void setCreationTime(long t){
		this.createTime = t;
	}
	public long getCreationTime(){
		return this.createTime;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String session_id) {
		this.sessionId = session_id;
	}
	public void setTechList(ArrayList list){
		this.techList = list;
	}
	public ArrayList getTechList(){
		return techList;
	}
		
}
