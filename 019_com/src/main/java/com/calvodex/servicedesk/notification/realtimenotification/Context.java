/*
 * Holds one held-open comet request: its request, response, optional parameter map and CometEvent,
 * whose close is how Channel finishes a push.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.comet.CometEvent;

/**
 * Helper class for saving the client context releated information
 */
public class Context {

    private HttpServletRequest request;
    private HttpServletResponse response;
    private Map<String, String> parameters;
    private CometEvent event;

    /**
     * Package-private, so contexts are only built inside this package.
     */
    Context(CometEvent e, HttpServletRequest req, HttpServletResponse res,
	    Map<String, String> data) {
	this.request = req;
	this.response = res;
	this.event = e;
	this.parameters = data;
    }

    public ServletRequest getRequest() {
	return request;
    }

    public ServletResponse getResponse() {
	return response;
    }

    /**
     * Closing the event ends the held response; any exception goes to the caller, which
     * Channel.sendToContext catches.
     */
    public void complete() throws Exception {
	event.close();
    }

    /**
     * Returns null both for a missing key and when no parameter map was given.
     */
    public String getParameter(String s) {
	if (parameters == null) {
	    return null;
	}
	return parameters.get(s);
    }
}
