package com.calvodex.sdpod.v3api;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;

/** Test helper: calls of /api/v3 on the running server behind the licence check. */
public final class V3API {

	private V3API() {
	}

	/**
	 * The answer of METHOD /api/v3PATH with input_data {entity: input} (input itself when entity
	 * is null: an operation's input; none when input is null).
	 */
	public static JSONObject call(HttpClient http, String method, String path, String entity, JSONObject input) throws Exception {
		String form = input == null ? "" : "input_data=" + URLEncoder.encode((entity == null ? input : new JSONObject().put(entity, input)).toString(), "UTF-8");
		boolean get = "GET".equals(method);
		HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3" + path + (get && input != null ? "?" + form : "")))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, get ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
		return new JSONObject(answer.body());
	}

	/** The id of the record an add or get answered with. */
	public static String id(JSONObject answer, String entity) {
		return answer.getJSONObject(entity).getString("id");
	}

	/** The status code of the answer's first message (4012 a mandatory field missing, 4007 an unknown id …). */
	public static int code(JSONObject answer) {
		return answer.getJSONObject("response_status").getJSONArray("messages").getJSONObject(0).getInt("status_code");
	}
}
