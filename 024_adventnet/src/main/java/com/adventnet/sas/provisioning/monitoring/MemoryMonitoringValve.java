/*
 * Tomcat valve that lets the request run through the rest of the pipeline and then checks whether
 * it ended in an OutOfMemoryError. The error is looked for in the servlet error-exception
 * attribute, unwrapping a ServletException to its root cause, and otherwise in the JSP exception
 * attribute. If it is found, the JVM is halted with status 101. An Exception thrown downstream is
 * printed and stored as the error attribute, and the response is turned into a 500 error.
 */
package com.adventnet.sas.provisioning.monitoring;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class MemoryMonitoringValve extends ValveBase
{
      public void invoke(Request request, Response response)
      {
          try
          {
              getNext().invoke(request, response);
              Object obj= ((ServletRequest)request).getAttribute("javax.servlet.error.exception");
              if(obj!=null && obj instanceof ServletException )
              {
                  // The root cause can be null, in which case the JSP exception attribute is
                  // consulted next.
                  obj = ((ServletException) obj).getRootCause();
              }
              if(obj==null)
              {
                  Object obj1 = ((ServletRequest)request).getAttribute("javax.servlet.jsp.jspException");
                  if(obj1!=null)
                  {
                      obj = obj1;
                  }
              }


                if(obj!=null && obj instanceof OutOfMemoryError)
                {

                    // halt stops the JVM without running shutdown hooks, unlike System.exit.
                    Runtime.getRuntime().halt(101);
                }
          }
          catch(Exception ex)
          {
              ex.printStackTrace();
              request.setAttribute("javax.servlet.error.exception", ex);
              response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
              response.setError();
          }
      }
}
