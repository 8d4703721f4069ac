package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The v3 calls running on this thread (a handler's calls on other entities nest) and the user
 * they run for.
 */
public class APIContext {

	private static final ThreadLocal<Deque<APIRequest>> REQUESTS = ThreadLocal.withInitial(ArrayDeque::new);
	private static final ThreadLocal<Long> USER = new ThreadLocal<Long>();

	public static void push(APIRequest request) {
		REQUESTS.get().push(request);
	}

	public static void pop() {
		Deque<APIRequest> stack = REQUESTS.get();
		if (!stack.isEmpty()) {
			stack.pop();
		}
	}

	/** The innermost call running. */
	public static APIRequest getAPIRequest() {
		return REQUESTS.get().peek();
	}

	/** The outermost call: the one the URL asked for. */
	public static APIRequest getURIContext() {
		return REQUESTS.get().peekLast();
	}

	public static NavigationInfo getNavigationInfo() {
		APIRequest request = getAPIRequest();
		return request == null ? null : request.navigationInfo;
	}

	public static void setLoggedInUserId(Long userId) {
		if (userId == null) {
			USER.remove();
		} else {
			USER.set(userId);
		}
	}

	/** The user of the running call, else the one set for the thread. */
	public static Long getLoggedInUserId() {
		APIRequest request = getAPIRequest();
		if (request != null && request.userId != null) {
			return request.userId;
		}
		return USER.get();
	}

	public static String getClientIP() {
		APIRequest request = getURIContext();
		return request == null ? null : request.clientIP;
	}

	public static String getUserAgent() {
		APIRequest request = getURIContext();
		return request == null ? null : request.userAgent;
	}
}
