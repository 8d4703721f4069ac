/*
 * Comet servlet with the same event handling as NotificationGetPageServlet, except that parsed
 * request bodies go to NotificationManager under the action sendPageNotification. BEGIN sets the
 * configured timeout and sends error code 0 when no user ID can be obtained. READ parses the body
 * into a map and runs the handler on a pooled thread. A TIMEOUT error writes an empty success
 * response, and END or any ERROR closes the event.
 */
package com.calvodex.supportcenter.notification.realtimenotification;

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
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.comet.CometEvent;
import org.apache.catalina.comet.CometProcessor;
import org.json.JSONObject;

public class NotificationSendPageServlet extends HttpServlet implements CometProcessor {

    /**
     * Thread pool set up in init and shut down in destroy; READ events are queued onto it, so the
     * container thread is not blocked by the handler.
     */
    private ExecutorService exec;
    private static Logger logger = Logger.getLogger(NotificationSendPageServlet.class.getName());

    @Override
    public void init() {
        exec = Executors.newCachedThreadPool();
    }

    @Override
    public void destroy() {
        exec.shutdown();
    }

    public void event(CometEvent event)
            throws IOException, ServletException {
        HttpServletRequest request = event.getHttpServletRequest();
        HttpServletResponse response = event.getHttpServletResponse();

        if (event.getEventType() == CometEvent.EventType.BEGIN) {
            // Setting the timeout at BEGIN makes the container raise an ERROR event with subtype
            // TIMEOUT if nothing closes the event within that time.
            event.setTimeout(NotificationConfig.getInstance().getServletTimeout());
            String userId=null;
            try
            {
                userId=Long.toString(ServiceDeskUtil.getInstance().getUserId());
            }
            catch(Exception ex)
            {
                // A failure to get the user ID ends here, with error code 0 sent through a Context
                // that has no parameters.
                logger.log(Level.SEVERE, null, ex);
                Context c= new Context(event,request,response,null);
                NotificationUtil.getInstance().sendErrorResponse(c,"0");
                return;
            }
            if(userId==null)
            {
                Context c= new Context(event,request,response,null);
                NotificationUtil.getInstance().sendErrorResponse(c,"0");
            }
        }
        else if (event.getEventType() == CometEvent.EventType.END) {
            event.close();
        }
        else if (event.getEventType() == CometEvent.EventType.READ) {
            // Bytes are appended one at a time as chars until read returns -1, so the whole body
            // is buffered before parsing.
            String input = "";
            ServletInputStream is = request.getInputStream();
            int inp = is.read();
            // No body at all closes the event without calling the handler.
            if (inp == -1) {
                event.close();
                return;
            }
            while (inp != -1) {
                input = input + (char) inp;
                inp = is.read();
            }
            // Pairs are split on & and =; a key without = maps to the empty string, for example
            // msg&to=5 gives {msg=, to=5}.
            String[] parameters = input.split("&");
            Map<String, String> data = new HashMap<String, String>();
            for (int idx = 0; idx < parameters.length; idx++) {
                String[] params = parameters[idx].split("=");
                String value = "";
                if (params.length > 1) {
                    value = params[1];
                }
                data.put(params[0], value);
            }
            HttpSession session = request.getSession();
            // The event is not closed here; it stays open while NotificationManager runs with the
            // action sendPageNotification.
            exec.execute(new NotificationManager(event, data, "sendPageNotification", session));
        }
        else if (event.getEventType() == CometEvent.EventType.ERROR) {
            if (event.getEventSubType() == CometEvent.EventSubType.TIMEOUT) {
                JSONObject op = new JSONObject();
                try {
                    // The timeout reply looks like a normal empty result: status success,
                    // servertime from System.currentTimeMillis, and response set to the string [].
                    op = op.put("status", "success").put("servertime", new Long(System.currentTimeMillis())).put("response", "[]");
                    response.resetBuffer();
                    PrintWriter out = response.getWriter();
                    out.write(op.toString());
                }
                catch(Exception ex)
                {
                    logger.log(Level.SEVERE, "Exception ", ex);
                }
            }
            // Closing after every ERROR, not just timeouts, releases the connection in all failure
            // cases.
            event.close();
        }
    }
}
