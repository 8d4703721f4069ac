package com.calvodex.supportcenter.apiv2;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;

/** Test helper: calls of the support center's API v2 (/sdpapiv2) on the running server behind the licence check. */
public final class APIV2 {

	private APIV2() {
	}

	/** The answer of METHOD /sdpapiv2PATH (PATH with its query) with INPUT_DATA {entity: input} (none when input is null). */
	public static JSONObject call(HttpClient http, String method, String path, String entity, JSONObject input) throws Exception {
		String form = input == null ? "" : "INPUT_DATA=" + URLEncoder.encode(new JSONObject().put(entity, input).toString(), "UTF-8");
		HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/sdpapiv2" + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
		return new JSONObject(answer.body());
	}

	/** The status code of the answer's first message (4012 a mandatory field missing, 4000 a failure …). */
	public static int code(JSONObject answer) {
		return answer.getJSONObject("response_status").getJSONArray("messages").getJSONObject(0).getInt("status_code");
	}
}
