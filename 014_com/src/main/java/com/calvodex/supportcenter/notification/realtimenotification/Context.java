/*
 * Wraps one Comet event together with its HTTP request, response and a map of body parameters that
 * were already parsed. Notification code can then read input, write output and finally close the
 * long-held connection through one object. The servlets build it either with parsed data or with a
 * null map when they only need to send an error.
 */
package com.calvodex.supportcenter.notification.realtimenotification;

import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.comet.CometEvent;

public class Context {

        /**
         * Request.
         */
        private HttpServletRequest request;

        /**
         * Resposne.
         */
        private HttpServletResponse response;

        /**
         * Associated Comet event.
         */
        private CometEvent event;

        /**
         * Request parameters.
         */
private Map < String, String > parameters;
        /**
         * Constructor.
         */
        Context(
                CometEvent e, HttpServletRequest req, HttpServletResponse res, Map < String, String > data) {
            // Package-private constructor, so only classes in this package can create a Context;
            // the references are stored exactly as given.
            request = req;
            response = res;
            event = e;
            parameters = data;
        }

        /**
         * Get request.
         */
        public ServletRequest getRequest() {
            // Returned as the plain ServletRequest type even though the stored value is an
            // HttpServletRequest.
            return request;
        }

        /**
         * Get response.
         */
        public ServletResponse getResponse() {
            return response;
        }

        /**
         * Complete the request.
         */
        public void complete()
        throws Exception
        {
            // Closing the Comet event ends the held connection, so the response must already be
            // written when this is called.
            event.close();
        }

        /**
         * Get request parameter.
         */
        public String getParameter(String key) {
            // A null map, as passed on the servlets' BEGIN error path, makes every lookup return
            // null instead of throwing.
            if (parameters == null)
                return null;
            return parameters.get(key);
        }

    }
