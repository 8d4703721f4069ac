/*
 * Logs the timeout and the PROXY attribute when an HTTP session is created. When the session is
 * destroyed, it calls stop on the ViewerProxy stored under PROXY, so the proxy's lifetime follows
 * the session.
 */
package com.adventnet.mycomputer.gateway.proxy;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {

    private static final Logger LOGGER = Logger.getLogger(SessionListener.class.getName());

    public void sessionCreated(HttpSessionEvent hse) {
        LOGGER.log(Level.INFO, "PV- Session timeout value is: " + hse.getSession().getMaxInactiveInterval());
        LOGGER.log(Level.INFO, "PV- Session has ViewerProxy? " + hse.getSession().getAttribute("PROXY"));
    }

    public void sessionDestroyed(HttpSessionEvent hse) {
        HttpSession session = hse.getSession();
        LOGGER.log(Level.INFO, "PV- Session created/last accessed: " + session.getCreationTime() + "/" + session.getLastAccessedTime());
        // The cast throws ClassCastException if PROXY holds another type; a session without the
        // attribute is only logged.
        ViewerProxy viewerProxy = (ViewerProxy) session.getAttribute("PROXY");
        if (viewerProxy != null) {
            LOGGER.log(Level.INFO, "PV- Freeing up ViewerProxy instance ...");
            viewerProxy.stop();
        }
    }
}
