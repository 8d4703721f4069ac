/*
 * Runs a lock-statistics shell or batch script from the server's bin folder when the database
 * layer reports that it has no managed connection, and copies the script's output into the log.
 * onNoManagedConnection builds the command with getCommand and starts it in that folder with
 * stderr merged into stdout. It then streams the output through log until the script ends. Once
 * the first run completes, later calls return at once, whether or not the script succeeded.
 */
package com.calvodex.servicedesk;

import com.adventnet.db.api.ConnectionExhaustionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPConnectionExhaustionHandler implements ConnectionExhaustionHandler {

    private static Logger logger = Logger.getLogger(MSPConnectionExhaustionHandler.class.getName());
    private static Boolean hasRunOnce = false;
    
    @Override
    public void onNoManagedConnection() {
        synchronized (hasRunOnce) { // only one thread should invoke this method
            if (hasRunOnce) {
                return;
            }
            
            String home = System.getProperty("server.home");
            String dir = home + File.separator + "bin";
            String command = getCommand(dir, "mssqlLockStatistics");
            logger.log(Level.INFO, "Command to be run: {0}", command);
            try {
                // The split limit keeps the script path as one argument even if it holds spaces:
                // "cmd /c X.bat" splits into cmd, /c and X.bat, and "sh X.sh" splits into sh and
                // X.sh.
                Process proc = new ProcessBuilder(command.startsWith("cmd ") ? command.split(" ", 3) : command.split(" ", 2))
                        .directory(new File(dir)).redirectErrorStream(true).start();
                log(proc.getInputStream()); // logs the statistics and the error messages while executing
                proc.waitFor();
                log(proc.getErrorStream()); // empty, as error messages go to the input stream
            } catch (Exception e) {
                logger.info("MSPConnectionExhaustionHandler: problem in invoking LockStatistics");
                e.printStackTrace();
            }
            // This is set even when starting or reading the script threw, so a failing script is
            // not run again.
            hasRunOnce = true;
        }
    }

    private String getCommand(String folder, String fileName){
        boolean isWindows = System.getProperty("os.name").indexOf("Windows") >= 0;
        StringBuffer command = new StringBuffer("sh ");
        if(isWindows){
            command = new StringBuffer("cmd /c ");
        }
        command.append(folder);
        command.append(File.separator);
        command.append(fileName);
        command.append(".");
        if(isWindows) {
            command.append("bat");
        }
        else {
            command.append("sh");
        }
        return command.toString();
    }
    private void log(InputStream input) throws Exception {
        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(input));
        String line = null;
        while( (line = reader.readLine()) != null ){
            logger.info(line);
        }
        reader.close();
    }
}
