/*
 * Tomcat Comet endpoint for long-polled per-user notifications. It follows the page servlet step
 * for step, with two differences. The user id comes from ServiceDeskUtil.getLoggedInUserID, and
 * there is no technician or role check. The parsed body is handed to a NotificationManager with
 * the "getUserNotification" operation, which registers the connection and answers on it later. A
 * missing JSESSIONIDSSO cookie or a timeout gets the empty success JSON and closes the connection.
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

public class NotificationGetUserServlet extends HttpServlet implements
		CometProcessor {
	private ExecutorService exec;
	private static Logger logger = Logger.getLogger(NotificationGetUserServlet.class.getName());
	/**
	 * The cached pool starts a thread per task when none is idle. destroy stops it taking new
	 * work.
	 */
	public void init() {
		exec = Executors.newCachedThreadPool();
	}
	public void destroy() {
		exec.shutdown();
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		// GET is not supported here; send the user to the home page
		response.sendRedirect("/HomePage.do");
	}

	public void event(CometEvent event) throws IOException, ServletException {
		HttpServletRequest request = event.getHttpServletRequest();
		HttpServletResponse response = event.getHttpServletResponse();
		if (event.getEventType() == CometEvent.EventType.BEGIN) { // Fresh connection
			Cookie[] cookies = request.getCookies();
		    String JSESSIONIDSSO_VAL = null;
			if(cookies != null){
				for(int i=0;i<cookies.length;i++){
					Cookie ck = cookies[i];
		        	if("JSESSIONIDSSO".equals(ck.getName())){
		        		JSESSIONIDSSO_VAL = ck.getValue();
		            	break;
		        	}
		        }
			}
			if(JSESSIONIDSSO_VAL == null){
				logger.log(Level.INFO,"JSESSIONIDSSO value is null for getPageNotifications, so returning empty response immediately");
				
				JSONObject op = new JSONObject();
				try{
					op = op.put("status","success").put("servertime",new Long(System.currentTimeMillis())).put("response", "[]");
					response.resetBuffer();
					PrintWriter out = response.getWriter();
					out.write(op.toString());
				}
				catch(Exception ex){
					logger.log(Level.SEVERE,"Exception ",ex);
				}
				event.close();
				return;
			}
			// Applied only after the cookie check passes, so rejected connections never get a
			// timeout.
			event.setTimeout(NotificationConfig.getInstance().getServletTimeout()); // setting the timeout for the servlet
			String userId = null;
			try{
				// Any exception while resolving the logged-in user sends error "0" and ends BEGIN.
				userId = Long.toString(ServiceDeskUtil.getInstance().getLoggedInUserID(request));
			}
			catch(Exception ex){
				logger.log(Level.SEVERE,"Exception",ex);
				Context c = new Context(event,request,response,null);
				NotificationUtil.getInstance().sendErrorResponse(c,"0");
				return;
			}
			if(userId == null){ // still null, no such session
				Context c = new Context(event,request,response,null);
				NotificationUtil.getInstance().sendErrorResponse(c,"0");
			}
		}
		else if (event.getEventType() == CometEvent.EventType.END) {
			event.close();
		}
		else if (event.getEventType() == CometEvent.EventType.READ) {
			// incoming data
			String input = "";
			// Reads until end of stream, one char per byte, with no URL decoding.
			ServletInputStream is = request.getInputStream();
			int inp = is.read();
			if(inp == -1) {
				event.close();
				return;
			}
			while(inp != -1){
				input += (char)inp;
				inp = is.read();
			}
			// Pairs split on '&' and then '='. Only the text between the first and second '=' is
			// kept, and a key without '=' maps to "".
			String[] parameters = input.split("&");
			Map<String, String> data = new HashMap<String, String>();
			for(int idx = 0;idx < parameters.length;idx++){
				String[] params = parameters[idx].split("=");
				String value = "";
				if(params.length>1){
                                	value = params[1];
				}
				data.put(params[0],value);
			}
			HttpSession session = request.getSession();
			// The task runs on the pool, so event returns while the connection stays open for the
			// later reply.
			exec.execute(new NotificationManager(event, data, "getUserNotification", session));
		}
		else if (event.getEventType() == CometEvent.EventType.ERROR) {
			if(event.getEventSubType() == CometEvent.EventSubType.TIMEOUT){
				// Would be a perfect scenario to do heartbeat check
				JSONObject op = new JSONObject();
				try{
					op = op.put("status","success").put("servertime",new Long(System.currentTimeMillis())).put("response", "[]");
					response.resetBuffer();
					PrintWriter out = response.getWriter();
					out.write(op.toString());
				}
				catch(Exception ex){
					logger.log(Level.SEVERE,"Exception ",ex);
				}
			}
			event.close();
		}
	}

}
