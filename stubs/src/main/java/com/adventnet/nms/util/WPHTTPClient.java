// Stand-in for the maker's NMS utilities (no registry serves it): WPHTTPClient, a plain HTTP client
// that posts a body to a URL and returns the response body.
package com.adventnet.nms.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

public class WPHTTPClient {

	/**
	 * POSTs the content to the URL with the given request headers (may be null) and, when a user is
	 * given, basic authentication; returns the response body. A status of 400 or more throws.
	 */
	public byte[] post(String url, Properties headers, String userName, String password, byte[] content) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		if (headers != null) {
			for (Map.Entry<Object, Object> h : headers.entrySet()) {
				con.setRequestProperty(String.valueOf(h.getKey()), String.valueOf(h.getValue()));
			}
		}
		if (userName != null) {
			String auth = userName + ":" + (password == null ? "" : password);
			con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes("UTF-8")));
		}
		try (OutputStream out = con.getOutputStream()) {
			if (content != null) {
				out.write(content);
			}
		}
		int status = con.getResponseCode();
		if (status >= 400) {
			throw new java.io.IOException("HTTP " + status + " from " + url);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			byte[] buf = new byte[8192];
			int count;
			while ((count = in.read(buf)) != -1) {
				body.write(buf, 0, count);
			}
		}
		return body.toByteArray();
	}
}
