/*
 * Serves a POST endpoint that integrated products call without a session, proving who they are
 * with a handshake key. doPost asks getHandShakeResult to pass the key to the named product's
 * authenticator, and only the exact reply SUCCESS lets it look up the user by name and run the
 * requested ACTION. Every reply that reaches the end of doPost is a JSON object with result and
 * message, plus template_obj when templates were fetched.
 */
package com.calvodex.servicedesk.servlet;

import com.calvodex.servicedesk.utils.HeaderUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class SDPAPIUnAuthenticatedServlet extends HttpServlet{
	
	private static Logger out = Logger.getLogger(SDPAPIUnAuthenticatedServlet.class.getName());
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException
	{
		
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException
	{
		String userName = request.getParameter("USER_NAME");
		String hand_shake_key =request.getParameter("HANDSHAKE_KEY");
		String product = request.getParameter("PRODUCT_NAME");
		// result starts as "failure" and only becomes "success" for a handled GET_TEMPLATES
		// action, so every other path reports failure together with its message.
		String hand_shake_result = null, result="failure", message=null;
		JSONObject outputObj =  new JSONObject();
		try {
			// An exception here becomes the handshake result as its message text, so it shows up
			// as the reply message below.
			hand_shake_result = getHandShakeResult(hand_shake_key, userName , product);
	  } catch (Exception e) {
        e.printStackTrace();
        hand_shake_result = e.getMessage();
      }
		out.log(Level.INFO,"hand_shake_result::::::::;"+hand_shake_result);
		// The match is exact and case-sensitive, so the other product must answer exactly SUCCESS.
		if ("SUCCESS".equals(hand_shake_result)) {
		  Long userId = null;
      try {
        userId = ServiceDeskUtil.getInstance().getUserIdForName(userName);
        SDResourceBundle bnd = new SDResourceBundle(request);
        out.log(Level.INFO, "userId::::::::;" + userId);
        if (userId != null) {
          String action = request.getParameter("ACTION");
          out.log(Level.INFO, "action::::" + action);
          if ("GET_TEMPLATES".equals(action)) {
            JSONObject templateObj = HeaderUtil.getInstance().getUserTemplatesJSON(null, userId);
            result = "success";
            message = "Request Templates fetched succesfully";
            outputObj.put("template_obj", templateObj);
          } else {
        	  message = "Action is not supported";
          }
        } else {
        	// A user name that does not resolve to a user ID gets a localized error message, and
        	// result stays "failure".
        	message=bnd.getString("sdp.admin.costcenter.userexists.error");
        }
      } catch (Exception e) {
        e.printStackTrace();
        out.log(Level.SEVERE, "Error while processing request for action " + request.getParameter("ACTION"), e);
        message = "Unable to process the request";
      }
		} else if ("FAILED".equals(hand_shake_result)) {
			message = "Improper Handshake key";
		} else {
	  	// Any other text, such as the not-integrated notice or an exception message, is passed
	  	// through unchanged as the reply message.
	  	message = hand_shake_result;
	  }
		outputObj.put("result", result);
		outputObj.put("message", message);
		response.setContentType("text/JSON");
		response.setCharacterEncoding("UTF-8");
		// From here on this local PrintWriter hides the static logger of the same name, so logging
		// after this line needs the class-qualified name.
		PrintWriter out = response.getWriter();
		out.print(outputObj.toString());
		out.close();
	}
	
	/**
	 * Returns the other product's raw reply text. Exceptions raised inside the try are caught, and
	 * their message is returned as the result.
	 */
	private String getHandShakeResult(String hand_shake_key,String loginName, String product_name) throws Exception {
		String result=null, url = null;
		try {
			boolean isProductIntegrated = ApplicationsUtil.getInstance().isProductIntegrated(product_name);
			out.log(Level.INFO,"product::::::::;"+product_name+" is integrated with SDP:::"+isProductIntegrated);
			if (isProductIntegrated) {
				// The handshake is only attempted for a product that is integrated. The key is
				// posted as a form field to the authenticator servlet under that product's base
				// URL.
				url = ApplicationsUtil.getInstance().getBaseProductURL(product_name);
				String postContent = "HANDSHAKE_KEY=" + hand_shake_key;
				result = CommonUtil.getInstance().getResponseObjectFromURL(url + "/servlets/HSKeyAuthenticator", "POST", postContent);
				out.log(Level.FINE, "response from other ME Product:::::::::::" + result);
			} else {
				result= "Product is not integrated with SDP";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = e.getMessage();
		}
		return result;
	}
}
