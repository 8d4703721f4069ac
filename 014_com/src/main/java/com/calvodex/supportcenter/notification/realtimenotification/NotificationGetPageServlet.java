/*
 * Comet servlet that holds connections open and passes their parsed body data to
 * NotificationManager under the action getPageNotification. On BEGIN it sets the timeout and
 * checks for a logged-in user, sending error code 0 through a Context when that fails. On READ it
 * parses the body into a parameter map and runs the handler on a pooled thread. A timeout is
 * answered with an empty success result, and END or any ERROR closes the event. init must run
 * before any READ event, since the executor it creates is used there.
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

public class NotificationGetPageServlet extends HttpServlet implements CometProcessor
{

    /**
     * Created in init and shut down in destroy; a cached pool starts threads as needed, so each
     * READ is handled off the container thread.
     */
    private ExecutorService exec;
    private static Logger logger = Logger.getLogger(NotificationGetPageServlet.class.getName());

    @Override
    public void init()
    {
        exec = Executors.newCachedThreadPool();
    }

    @Override
    public void destroy()
    {
        exec.shutdown();
    }
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // A plain GET is not served; it is redirected to the home page instead of entering the
        // Comet flow.
        response.sendRedirect("/HomePage.do");
    }
    
    public void event(CometEvent event)
    throws IOException, ServletException
    {
        HttpServletRequest request = event.getHttpServletRequest();
        HttpServletResponse response = event.getHttpServletResponse();

        if (event.getEventType() == CometEvent.EventType.BEGIN)
        {
            // The configured timeout bounds how long the connection stays open before an ERROR
            // event with subtype TIMEOUT arrives.
            event.setTimeout(NotificationConfig.getInstance().getServletTimeout());
            String userId=null;
            try
            {
                userId=Long.toString(ServiceDeskUtil.getInstance().getUserId());
            }
            catch(Exception ex)
            {
                logger.log(Level.SEVERE, "Exception ", ex);
                // The Context gets a null parameter map because only the error response is needed
                // here.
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
        else if(event.getEventType()==CometEvent.EventType.END)
        {
            event.close();
        }
        else if(event.getEventType()==CometEvent.EventType.READ)
        {
            // The body is read byte by byte and each byte is cast to a char, so only single-byte
            // characters come through unchanged.
            String input = "";
            ServletInputStream is = request.getInputStream();
            int inp = is.read();
            // An empty body closes the event at once, without starting a handler.
            if (inp == -1) {
                event.close();
                return;
            }
            while (inp != -1) {
                input = input + (char) inp;
                inp = is.read();
            }

            // Parsing is a plain split: a=1&b gives {a=1, b=}, a=1=2 keeps only 1, a repeated key
            // keeps its last value, and values are not URL-decoded.
            String[] parameters = input.split("&");
            Map<String, String> data = new HashMap<String,String>();
            for (int idx = 0; idx < parameters.length; idx++) {
                String[] params = parameters[idx].split("=");
                String value = "";
                if (params.length > 1) {
                    value = params[1];
                }
                data.put(params[0], value);
            }

            // The session is fetched here, on the container thread, and passed to the handler
            // along with the event and the parsed data.
            HttpSession session = request.getSession();
            exec.execute(new NotificationManager(event, data, "getPageNotification",session));
        }
        else if (event.getEventType() == CometEvent.EventType.ERROR)
        {
            // A timeout is answered with status success, the current server time in milliseconds
            // and the string [] as response, so the client sees an empty result rather than a
            // failure; resetBuffer first discards any unsent buffered output.
            if(event.getEventSubType() == CometEvent.EventSubType.TIMEOUT)
            {
                JSONObject op= new JSONObject();
                try
                {
                    op= op.put("status", "success").put("servertime",new Long(System.currentTimeMillis())).put("response", "[]");
                    response.resetBuffer();
                    PrintWriter out= response.getWriter();
                    out.write(op.toString());
                }
                catch(Exception ex)
                {
                    logger.log(Level.SEVERE, "Exception ", ex);
                }
            }
            // Every ERROR event, timed out or not, ends with the event closed.
            event.close();
        }
    }

}
