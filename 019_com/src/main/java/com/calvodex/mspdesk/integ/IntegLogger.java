/*
 * Appends timestamped lines to a per-integration log file under the attachment directory.
 * newLogger must run first for a software. It looks up the integration id, reads the configured
 * log level, creates a month folder and stores a relative file path in a static map, which log
 * then appends to. The level threshold and the last error are static and shared by every software,
 * so the latest newLogger call sets the threshold for all of them.
 */
package com.calvodex.mspdesk.integ;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.integ.IntegrationUtil.IntegrationSoftware;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IntegLogger
{
    private static Logger logger                                  = Logger.getLogger(IntegLogger.class.getName());
    /**
     * Maps each software to a path that begins with a separator and is relative to the attachment
     * path.
     */
    private static HashMap<IntegrationSoftware, String> integLoggers = null;
    private static SimpleDateFormat dateFormat                    = null;
    private static SimpleDateFormat folderFormat                  = null;
    /**
     * A message is written only when its level is at most this value; until newLogger sets it, it
     * is 0, so both INFO and DETAIL messages are dropped.
     */
    private static int logLevel;
    public static final int INFO   = 1;
    public static final int DETAIL = 2;
    private static String lastError;
    static {
        integLoggers = new HashMap<IntegrationSoftware, String>();
        dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]: ", Locale.US);
        // Folder names are a three-letter English month followed by the four-digit year, so each
        // month's logs go in their own folder.
        folderFormat = new SimpleDateFormat("MMMyyyy", Locale.US);
    }
    
    public static void newLogger(IntegrationSoftware name) throws Exception {
        long integId = ((Long) DBUtilities.getInstance().getResultObject("ThirdpartyIntegration", new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), name.toString(), QueryConstants.EQUAL), "INTEGSWID")).longValue();
        logLevel = IntegrationUtil.getInstance().getLogLevel(name);
        
        Date date = new Date();
        String folder = folderFormat.format(date);
        StringBuilder filePath = new StringBuilder(File.separator);
        // Example: integration id 5 gives /fileAttachments/Integration5/<month folder>; only the
        // directories are created here, and the file itself appears on the first logged line.
        filePath.append("fileAttachments").append(File.separator).append("Integration").append(integId).append(File.separator).append(folder);
        new File(ServiceDeskUtil.getInstance().getAttachmentPath() + filePath.toString()).mkdirs();
        // Appending the current millisecond time gives each newLogger call a new file, so an
        // earlier log for the same software is not appended to again.
        filePath.append(File.separator).append(integId).append("_log_").append(System.currentTimeMillis());
        
        integLoggers.put(name, filePath.toString());
    }

    public static void log(IntegrationSoftware software, int level, Object message) {
        if (level > logLevel) {
            return;
        }
        PrintWriter out = null;
        try {
            Date date = new Date();
            String dateString = dateFormat.format(date);
            // The file is opened in append mode and closed in the finally block for every message,
            // so no handle is kept between calls. Write failures go only to the class logger and
            // are not thrown.
            out = new PrintWriter(new FileWriter(ServiceDeskUtil.getInstance().getAttachmentPath() + integLoggers.get(software), true));
            out.println(dateString + message);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The full stack trace is logged at the given level, but lastError is recorded even when that
     * level is filtered out.
     */
    public static void log(IntegrationSoftware software, int level, Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        log(software, level, errors.toString());
        lastError = e.toString();
    }

    public static String getLastError() {
        return lastError;
    }
    
    /**
     * Returns the relative path stored by newLogger, without the attachment path prefix.
     */
    public static String getLogFilePath(IntegrationSoftware software) {
    	return integLoggers.get(software);
    }
}
