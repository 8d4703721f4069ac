/*
 * Holds per-request state for note handling: the mentioned user ids, a comma-joined string of
 * their mail addresses, extra mention parameters, and work order context. One instance is cached
 * on each APIRequest by NotesAPIUtil, so each step of handling a note reads and adds to the same
 * object.
 */
package com.calvodex.sdpod.v3api.utils;

import com.adventnet.persistence.DataObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class NotesTransientObject {
	private static Logger logger = Logger.getLogger(NotesTransientObject.class.getName());

	/**
	 * Every declared field, including the static logger, becomes a map entry keyed by its field
	 * name. If reflection fails, the exception is logged and the partly filled map is returned.
	 */
	public HashMap toMap() {
		HashMap transMap = new HashMap();
		try {
			for (Field field : NotesTransientObject.class.getDeclaredFields()) {
				transMap.put(field.getName(), field.get(this));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured while converting NotesTransientObject to HashMap");
			e.printStackTrace();
		}
		return transMap;
	}

	/**
	 * Starts empty rather than null, so addMention and the send loop can use it at once.
	 */
	private ArrayList<Long> mentions = new ArrayList();

	public ArrayList<Long> getMentions() {
		return this.mentions;
	}

	public void setMentions(ArrayList<Long> mentions) {
		this.mentions = mentions;
	}

	/**
	 * Keeps the list free of duplicates, so a user mentioned twice is notified once.
	 */
	public void addMention(Long userId) {
		if (!this.mentions.contains(userId)) {
			this.mentions.add(userId);
		}
	}

	private String mentionMailAddresses = null;

	public String getMentionsMailAddresses() {
		return this.mentionMailAddresses;
	}

	public void setMentionsMailAddresses(String mentionMailAddresses) {
		this.mentionMailAddresses = mentionMailAddresses;
	}

	/**
	 * Blank or null addresses are skipped. Others are joined with commas: adding "a" and then "b"
	 * gives "a,b". The same address added twice is kept twice.
	 */
	public void addToMentionsMailAddresses(String email) {
		if ((email != null) && (!email.trim().equals(""))) {
			if (this.mentionMailAddresses == null) {
				this.mentionMailAddresses = email;
			} else {
				this.mentionMailAddresses = this.mentionMailAddresses + "," + email;
			}
		}
	}

	/**
	 * Starts as an empty object, so optString lookups on it return "" instead of failing.
	 */
	private JSONObject extraParamsForMentions = new JSONObject();

	public JSONObject getExtraParamsForMentions() {
		return this.extraParamsForMentions;
	}

	public void setExtraParamsForMentions(JSONObject extraParamsForMentions) {
		this.extraParamsForMentions = extraParamsForMentions;
	}

	private Boolean fromNonLogin = Boolean.valueOf(false);

	public Boolean getIsFromNonLogin() {
		return this.fromNonLogin;
	}

	public void setIsFromNonLogin(Boolean fromNonLogin) {
		this.fromNonLogin = fromNonLogin;
	}

	private String inputNote = null;

	public String getInputNote() {
		return this.inputNote;
	}

	public void setInputNote(String desc) {
		this.inputNote = desc;
	}

	private Long workorderId = null;

	public Long getWorkorderId() {
		return this.workorderId;
	}

	public void setWorkorderId(Long wrkId) {
		this.workorderId = wrkId;
	}

	private DataObject workOrderDO = null;

	public void setWorkOrderDO(DataObject wrk) {
		this.workOrderDO = wrk;
	}

	public DataObject getWorkOrderDO() {
		return this.workOrderDO;
	}

	private String notesKeyForParentOperation = null;

	public void setNotesKeyForParentOperation(String key) {
		this.notesKeyForParentOperation = key;
	}

	public String getNotesKeyForParentOperation() {
		return this.notesKeyForParentOperation;
	}
}
