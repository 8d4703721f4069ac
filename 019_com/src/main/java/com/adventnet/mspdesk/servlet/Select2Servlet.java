/*
 * Sends every request method to a SelectBox chosen by the type parameter and returns its JSON,
 * wrapped in a JSONP call when a callback is given. If building the data fails, the error is
 * printed and an empty object is sent.
 */
package com.adventnet.mspdesk.servlet;

import com.adventnet.mspdesk.servlet.util.SelectBox;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class Select2Servlet extends HttpServlet{
     private static final long serialVersionUID = 1L;
     public void service(HttpServletRequest request,HttpServletResponse response) {
    	 JSONObject outputJSON = new JSONObject();
         try {
         String type = request.getParameter("type");
        SelectBox selectBox = SelectBox.getObject(type);
        outputJSON =  selectBox.returnData(request);
         }
         catch (Exception ex) {
        	 ex.printStackTrace();
		}
         response.setContentType("application/json");
         try {
        	 String callback = request.getParameter("callback");
        	 // The callback must look like an identifier or dotted path, such as cb or app.load.
        	 // Anything else, such as x(1), gets 400 before any body is written.
        	 if (callback != null && !callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
        		 response.sendError(HttpServletResponse.SC_BAD_REQUEST);
        		 return;
        	 }
        	 if (callback == null) {
        		 response.getWriter().print(outputJSON.toString());
        		 return;
        	 }
        	 response.getWriter().print(callback+ "("  + outputJSON.toString()+")");
		}
         catch (IOException io) {
        	io.printStackTrace();
		}
    }
}
