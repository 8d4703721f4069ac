package com.calvodex.servicedesk.common.util;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;

import org.json.JSONObject;

/**
 * Personalizations: JSON objects kept by name in ACUserPreference. A user's own ones
 * (getUserPersonalization) are kept under the logged-in account; the others, whose names carry the
 * user id themselves, under account 0.
 */
public class PersonalizationUtil
{
	private static final Long GLOBAL_ACCOUNT = 0L;
	private static PersonalizationUtil personalizationUtil = null;

	public static synchronized PersonalizationUtil getInstance()
	{
		if(personalizationUtil == null)
		{
			personalizationUtil = new PersonalizationUtil();
		}
		return personalizationUtil;
	}

	/** The value of attribute in the logged-in user's personalization named key, as text; null if none. */
	public String getUserPersonalization(String key, String attribute) throws Exception
	{
		long accountId = WebClientUtil.getAccountId();
		if(accountId < 0)
		{
			return null;
		}
		JSONObject json = read(accountId, key);
		if(json == null || !json.has(attribute) || json.isNull(attribute))
		{
			return null;
		}
		return String.valueOf(json.get(attribute));
	}

	/** The personalization named key; null if none is stored. */
	public JSONObject getPersonalization(String key) throws Exception
	{
		return read(GLOBAL_ACCOUNT, key);
	}

	/** The personalization named key, or defaultJSON when none is stored. */
	public JSONObject getPersonalization(String key, String defaultJSON) throws Exception
	{
		JSONObject json = read(GLOBAL_ACCOUNT, key);
		return json != null ? json : new JSONObject(defaultJSON);
	}

	private JSONObject read(Long accountId, String key) throws Exception
	{
		String value = UserPersonalizationAPI.getUserPreference(key, accountId);
		if(value == null || value.trim().isEmpty())
		{
			return null;
		}
		return new JSONObject(value);
	}
}
