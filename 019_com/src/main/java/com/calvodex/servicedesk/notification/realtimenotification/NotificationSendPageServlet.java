/*
 * Serves Tomcat Comet long-poll requests for page notifications. On BEGIN it looks for a
 * JSESSIONIDSSO cookie and the logged-in user: with no cookie it replies with an empty success
 * payload, and if the user lookup fails it sends an error response. On READ it parses the body
 * into key/value pairs and hands them, with the event and session, to a NotificationManager on a
 * pooled thread that answers later. Timeout errors get the same empty payload, and END and every
 * ERROR close the event.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.comet.CometEvent;
import org.apache.catalina.comet.CometProcessor;
import org.json.JSONObject;

public class NotificationSendPageServlet extends HttpServlet implements CometProcessor  {

    /**
     * Created in init and shut down in destroy, so event relies on init having run; the cached
     * pool lets the Comet thread return while the request stays open.
     */
    private ExecutorService exec;
    private static Logger logger = Logger.getLogger(NotificationSendPageServlet.class.getName());
    
    public void init() {
        exec = Executors.newCachedThreadPool();
        
    }

    public void destroy() {
        // Queued tasks still run, but later execute calls are rejected.
        exec.shutdown();
    }

    @Override
    public void event(CometEvent event)
            throws IOException, ServletException {

        HttpServletRequest request = event.getHttpServletRequest();
        HttpServletResponse response = event.getHttpServletResponse();

        if (event.getEventType() == CometEvent.EventType.BEGIN) {

            /**
             * During every begin event check if JSESSIONIDSSO is present, if not
             * return an empty array immediately
             */

            Cookie[] cookies = request.getCookies();
            // Stays null unless a cookie named JSESSIONIDSSO exists; the break keeps the first
            // match.
            String JSESSIONIDSSO_VAL = null;
            if (cookies != null) {

                for (int i = 0; i < cookies.length; i++) {
                    Cookie ck = cookies[i];
                    if ("JSESSIONIDSSO".equals(ck.getName())) {
                        JSESSIONIDSSO_VAL = ck.getValue();
                        break;
                    }
                }
            }
            if (JSESSIONIDSSO_VAL == null) {
                logger.log(Level.INFO, "JSESSIONIDSSO value is null for sendPageNotifications , so returning empty response immediately");
                JSONObject op = new JSONObject();
                try {
                    // The "response" value is the string "[]", not a JSON array, alongside the
                    // current time in milliseconds.
                    op = op.put("status", "success").put("servertime", new Long(System.currentTimeMillis())).put("response", "[]");
                    // Drops anything already buffered so only this JSON is sent; if the response
                    // is already committed this throws and is logged below.
                    response.resetBuffer();
                    PrintWriter out = response.getWriter();
                    out.write(op.toString());
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception ", ex);
                }
                // Closing ends the long poll at once so the client gets the empty reply without
                // waiting.
                event.close();
                return;
            }
            
            // The timeout is set only after the cookie check passes.
            event.setTimeout(NotificationConfig.getInstance().getServletTimeout());
            String userId = null;
            try {
                // A failed lookup sends an error response with code "0" and stops handling this
                // BEGIN.
                userId = Long.toString(ServiceDeskUtil.getInstance().fetchLoggedInUserID(request));
            } catch (Exception ex) {
                logger.log(Level.SEVERE, null, ex);
                Context c = new Context(event, request, response, null);
                NotificationUtil.getInstance().sendErrorResponse(c, "0");
                return;
            }
            if (userId == null) {
                Context c = new Context(event, request, response, null);
                NotificationUtil.getInstance().sendErrorResponse(c, "0");

            }
        } else if (event.getEventType() == CometEvent.EventType.END) {
            event.close();
        } else if (event.getEventType() == CometEvent.EventType.READ) {
            
            String input = "";
            ServletInputStream is = request.getInputStream();

            // Reading one byte first lets an empty body close the event without building anything.
            int inp = is.read();
         
            if (inp == -1) {

                event.close();

                return;
            }

            while (inp != -1) {
                // Each byte becomes one char, so multi-byte characters are not decoded and nothing
                // is URL-decoded.
                input = input + (char) inp;
                inp = is.read();
            }
            String[] parameters = input.split("&");
            Map<String, String> data = new HashMap<>();
            for (int idx = 0; idx < parameters.length; idx++) {
                // For "a=1&b=&c=x=y" this yields a="1", b="" and c="x", because text after a
                // second '=' is dropped.
                String[] params = parameters[idx].split("=");
                String value = "";
                if(params.length>1){
                   value = params[1];
                }
                data.put(params[0],value);
            }
            
            // Creates a session if the request has none.
            HttpSession session = request.getSession();

            // The event is left open here; NotificationManager holds it to write the reply later.
            exec.execute(new NotificationManager(event, data, "sendPageNotification", session));
        } else if (event.getEventType() == CometEvent.EventType.ERROR) {

            // Only timeouts get the empty payload; other error subtypes are just closed.
            if (event.getEventSubType() == CometEvent.EventSubType.TIMEOUT)
            {
                JSONObject op = new JSONObject();
                try {
                    op = op.put("status", "success").put("servertime", new Long(System.currentTimeMillis())).put("response", "[]");
                    response.resetBuffer();
                    PrintWriter out = response.getWriter();
                    out.write(op.toString());
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception ", ex);
                }
            }

            event.close();
        }
    }
}
