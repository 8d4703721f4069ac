/*
 * Handles exceptions that escape a thread. An OutOfMemoryError ends the JVM with exit status 101.
 * Any other throwable has its full stack trace text recorded through the audit service, tagged
 * with the local server address taken from the grid remote. A failure while doing either is logged
 * rather than rethrown, so the handler itself never propagates an exception.
 */
package com.adventnet.sas.provisioning.monitoring;

import com.adventnet.sas.util.APIFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExcepHandler implements Thread.UncaughtExceptionHandler
{
    private static Logger logger = Logger.getLogger(ExcepHandler.class.getName());    
    public void uncaughtException(Thread t, Throwable e)
    {

        try
        {
            // Memory errors are not audited: the process exits at once with status 101 instead of
            // trying to build and send a stack trace.
            if(e instanceof OutOfMemoryError)
            {
                System.exit(101);
            }
            else
            {
        String address = APIFactory.getGridRemote().getLocalServerAddress();
        APIFactory.getAuditLocal().audit(getAuditDescription(e), address);

            }
        }
        catch(Throwable th)
        {
            logger.log(Level.SEVERE, "Exceptiomn occered while catching uncaught exception. ",th);
        }
    }

    /**
     * Prints the stack trace into an in-memory writer and returns the text; returns null if
     * rendering throws an Exception.
     */
    static String getAuditDescription(Throwable ex)
    {
        String desc = null;
        try
        {
            StringWriter stringWritter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWritter);
            ex.printStackTrace(writer);
            writer.flush();
            writer.close();
            desc = stringWritter.toString();
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE,"Exception occured while auditing for upgrade ",e);
        }
        return desc;
    }
}
