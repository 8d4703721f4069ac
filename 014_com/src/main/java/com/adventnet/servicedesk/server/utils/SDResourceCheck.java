/*
 * A command-line step, run with the path of a binding file as its one argument, that makes sure
 * the web server port is free. main has PortCheckerUtil parse the file and look up the port. If
 * the port is taken, getUserInputPort asks on standard input for another one, using the same
 * shared pcUtil, and changePort writes the choice back. When that change succeeds, the run ends
 * there; otherwise the NIO port in server.xml is updated with the port read from the file. Every
 * path ends in System.exit.
 */
package com.adventnet.servicedesk.server.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SDResourceCheck
{
    private static final String WEB_SERVICE_NAME = "jboss.web:service=WebServer";
    /**
     * Shared with getUserInputPort, which checks candidate ports through it, so main must assign
     * it before any prompt.
     */
    private static PortCheckerUtil pcUtil = null;
    private static Logger logger = Logger.getLogger(SDResourceCheck.class.getName());

    public static void main(String [] args){
        if(args.length != 1){
            logger.log(Level.INFO, " Sample binding file path not given");
            System.exit(1);
        }

        pcUtil = new PortCheckerUtil();
        pcUtil.parseXml(args[0]);
        int webport = pcUtil.getPort(WEB_SERVICE_NAME);

        boolean webFail = false;
        boolean result = false;
        Properties p = new Properties();

        String msg = "";

        // getUserInputPort exits the JVM rather than return null, so reaching the next line means
        // a free port was entered.
        if(!pcUtil.checkPortAvailability(webport)){
            webFail = true;
            String newWebPort = getUserInputPort("Web Server");
            if(newWebPort != null){
                p.setProperty(WEB_SERVICE_NAME,newWebPort);
            }
        }

        // changePort runs only when a replacement was collected; otherwise result stays false and
        // the server.xml branch below runs.
        if(p.size()>0){
            result = pcUtil.changePort(p);
        }

        // Exiting here skips the server.xml update.
        if(webFail && result){
            logger.log(Level.INFO, "Web server port was occupied initially. It is possible that another instance of server is already running");
            System.exit(0);
        }else {
            logger.log(Level.INFO, "message::::::"+msg);
          //Update the NIO port in server.xml
          try{

              // The install root is taken as the parent of the working directory.
              String rootDir = System.getProperty("user.dir") + File.separator+".."+File.separator;
              String filePath = rootDir+File.separator+"server"+File.separator+"default"+File.separator+"deploy"+File.separator+"jbossweb-tomcat70.sar"+File.separator
                       +"server.xml";
              // The port read from the binding file is passed here, not a port typed at the
              // prompt.
              pcUtil.updateNIOPort(webport,filePath);
	      }catch(Exception e){
              e.printStackTrace();
          }

        }
        System.exit(0);
    }

    /**
     * Loops until the answer is "y" and the port entered passes checkPortAvailability. Any other
     * answer prompts again; "n", end of input or a read error ends the JVM with status 1.
     */
    private static String getUserInputPort(String str){
        String input = null;
        String portVal = null;
        BufferedReader in  = new BufferedReader(new InputStreamReader(System.in));
        try{
            while(true) {
                logger.log(Level.INFO, "Do you want to enter a different " + str + " port ? Enter y/n");
                input = in.readLine();
                if (input == null || "n".equals(input)) {
                    System.exit(1);
                    break;
                }if ("y".equals(input)) {
                    logger.log(Level.INFO, "Enter the " + str + " port");
                    portVal = in.readLine();
                    if (portVal != null) {
                        int port=-1;
                        try {
                            port=Integer.parseInt(portVal);
                        }catch (NumberFormatException nfe){
                            logger.log(Level.INFO, "A non integer port was given.");
                            portVal = null;
                        }
                        if(pcUtil.checkPortAvailability(port)){
                            break;
                        }
                    }                 
                }
            }
        }catch(Exception e){
            logger.log(Level.INFO, "Error reading input");
            System.exit(1);
        }

        // portVal can only be null here when an unparsable entry ended the loop.
        if(portVal == null){
            System.exit(1);
        }
        return portVal;
    }
}
