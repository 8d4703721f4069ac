/*
 * Handles a GET with action getDebugInfo and a className parameter, printing what the named
 * class's public no-argument debugPrint returns so support can confirm which build of that class
 * is loaded. The class is loaded through this servlet's class loader and instantiated with its
 * no-argument constructor before the call. Each failure instead yields a small JSON object with a
 * status message. POST only logs.
 */
package com.adventnet.mspdesk.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * A Servlet which intercepts the request as per {@link SupportToolServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)}
 * and checks whether the required Jar file is applied by invoking the debugPrint method of the given class.
 */
public class SupportToolServlet extends HttpServlet {

    private static Logger logger = Logger.getLogger(SupportToolServlet.class.getName());

    /**
     * @param request servlet request.
     * @param response servlet response.
     * @throws ServletException
     * @throws IOException
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.log(Level.INFO, "SupportToolServlet's doGet invoked");
        String action = request.getParameter("action");
        String className = request.getParameter("className");
        if ("getDebugInfo".equals(action) && className != null) {
            checkJARApplied(className, response);
        }
    }
    
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.log(Level.INFO, "SupportToolServlet's doPost invoked");
    }

    private void checkJARApplied(String className, HttpServletResponse response) throws IOException {
        response.setContentType("text/json");
        PrintWriter out = response.getWriter();
        try {
            // Passing false defers static initialization until an instance is created below.
            Class c = Class.forName(className, false, SupportToolServlet.class.getClassLoader());
            Method m = c.getMethod("debugPrint");
            // getMethod also finds inherited public methods, so the instance comes from the
            // declaring class, which may be a superclass. The null argument list means no
            // arguments.
            out.print(m.invoke(m.getDeclaringClass().newInstance(), null));
        }
        catch (NoSuchMethodException e){
            logger.log(Level.INFO, "Could not Find debug print, Check whether the jar is applied.");
            // This message is fixed text; the other two pass their text through JSONObject.quote
            // so a class name with quotes still gives valid JSON.
            out.print("{\"status\" : \"Could not Find debug print, Check whether the jar is placed at the insisted location in the support mail.\"}");
        }
        catch (ClassNotFoundException e) {
            logger.log(Level.INFO, "Could not find class {0} . Check the class provided.", className);
            out.print("{\"status\" : " + JSONObject.quote("Could not find class " + className + " . Check the class referred in support and the class provided is same.") + "}");
        }
        catch(Exception e){
        e.printStackTrace();
        logger.log(Level.WARNING, "Could not invoke debug print of class " + className, e);
        out.print("{\"status\" : " + JSONObject.quote("Could not invoke debug print of class " + className + " .") + "}");
        }
    }
    
}
