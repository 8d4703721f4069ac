/*
 * Runnable that the Comet servlets submit to their thread pools. It wraps the event and its parsed
 * body parameters in a Context and dispatches on the operation string. "sendPageNotification"
 * registers or removes a page watcher, "getUserNotification" registers the session and fetches
 * messages newer than a timestamp, and "getPageNotification" fetches page notifications. Each
 * missing parameter is answered with its own error code through NotificationUtil.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

import org.apache.catalina.comet.CometEvent;

public class NotificationManager implements Runnable{
	private Context context;
	private String operation;
	private HttpSession session;
	private static Logger logger = Logger.getLogger(NotificationManager.class.getName());
	
	public NotificationManager(CometEvent event, Map<String, String> data, String op, HttpSession session){
		this.context = new Context(event,event.getHttpServletRequest(),event.getHttpServletResponse(),data);
		this.operation = op;
		this.session = session;
	}
	
	@Override
	public void run(){
		// The session must still hold userID. If it is absent, run throws before any reply is
		// sent.
		String user = session.getAttribute("userID").toString();
		NotificationUtil util = NotificationUtil.getInstance();
		if("sendPageNotification".equals(operation)){
			String message = context.getParameter("message");
			String module = context.getParameter("module");
			String type = context.getParameter("type");
			String id = context.getParameter("id");
			String isIE = context.getParameter("isIE");
			// Checks run in order message, module, type, id, and only the first missing one is
			// reported. For example, missing message and module gives "4".
			if(message == null){
				util.sendErrorResponse(context,"4");
			}
			else if(module == null){
				util.sendErrorResponse(context,"1");
			}
			else if(type == null){
				util.sendErrorResponse(context,"5");
			}
			else if(id == null){
				util.sendErrorResponse(context,"2");
			}
			else{
				// "register" also flags the session as having the request view page open. "pause",
				// "resume" and other types change nothing, but every valid request still completes
				// the context.
				if(type.compareToIgnoreCase("register") == 0){
					session.setAttribute("isReqViewPageOpened", "true");
					util.addPageUser(user,session.getId(),context,module,id,isIE);
				}
				else if(type.compareToIgnoreCase("complete") == 0){
					util.removePageUser(user,session.getId(),module,id);
				}
				else if(type.compareToIgnoreCase("pause") == 0){

				}
				else if(type.compareToIgnoreCase("resume") == 0){

				}
				try{
					context.complete();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		else if("getUserNotification".equals(operation)){
			try{
				String sessionId = session.getId();
				String ts = context.getParameter("message");
				// The session is registered before the timestamp check, so a missing message still
				// registers the context and then sends error "3".
				util.addSession(sessionId,context,user);
				session.setAttribute("getUserNotification","true");//NO I18N
				if(ts!=null){
					// A non-numeric timestamp throws here. It is caught and printed, and no reply
					// is written from this method.
					util.getMessages(user,sessionId,Long.parseLong(ts));
				}
				else{
					util.sendErrorResponse(context,"3");
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(operation.equals("getPageNotification")){
			// Checked in order module, id, message, type with codes 1, 2, 3, 8. A non-numeric
			// message is not caught in this branch.
			String module = context.getParameter("module");
			String id = context.getParameter("id");
			String ts = context.getParameter("message");
			String type = context.getParameter("type");
			if(module == null){
				util.sendErrorResponse(context,"1");
			}
			else if(id == null){
				util.sendErrorResponse(context,"2");
			}
			else if(ts == null){
				util.sendErrorResponse(context,"3");
			}
			else if(type == null){
				util.sendErrorResponse(context,"8");
			}
			else{
				util.getPageNotifications(user, session.getId(),context,module,id,Long.parseLong(ts));
			}
		}
	}
}
