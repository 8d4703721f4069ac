/*
 * Servlet that, on each GET, writes diagnostic dumps to the server logs and answers with a
 * plain-text note asking for the logs folder to be sent to support. It first takes a thread dump
 * through the JVM thread bean, then dumps the database connections in use, then runs lock
 * statistics. Each step has its own try block, so a failure is printed and the next step still
 * runs.
 */
package com.calvodex.servicedesk.servlet;

import com.adventnet.ds.DSUtil;
import com.adventnet.servicedesk.util.ThreadDumpAction;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.tools.LockStatistics;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PerformanceDebug extends HttpServlet {
    private static Logger logger = Logger.getLogger(PerformanceDebug.class.getName());

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.log(Level.INFO, "PerformanceDebug's doGet invoked");
        String value = null;

        ThreadMXBean tmx = null;

        try {
            tmx = ManagementFactory.getThreadMXBean();
            ThreadDumpAction.dumpThreadInfo(tmx);
        } catch (Exception ex) {
            // eat up the exception
            ex.printStackTrace();
        }
        
        try {
            DSUtil.dumpInUseConnections();
        } catch (Exception ex) {
            // eat up the exception
            ex.printStackTrace();
        }

        try {
            new LockStatistics().process();
        } catch (Exception ex) {
            // eat up the exception
            ex.printStackTrace();
        }

        String support = "helpdesk-support@vendor.example";
        // The support address shown depends on whether an MSP license is active.
        if (ServiceDeskUtil.isMSPLicense()) {
            support = "msp-support@vendor.example";
        }
        // This text is written even when one or more of the dump steps failed.
        response.getWriter().write("Successfully generated debug log files. Please zip the '"+"logs"+"' folder present in the ServiceDesk folder and send it to '"+support+"'.");
    }
}
