/*
 * Rewrites the four agent scan scripts under the web application's agent folder so their protocol,
 * hostName and portNo lines point at this server. For each script, run calls
 * updateServerDetailsInScript. That method copies the script line by line into a new_-prefixed
 * file, replacing those settings as it goes. It then deletes the original and renames the copy
 * into its place.
 */
package com.adventnet.servicedesk.contract.internal;

import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

class SetupScriptFile extends Thread {
    
    Logger logger = Logger.getLogger(SetupScriptFile.class.getName());
    
    public void run() {
        
        try {
            logger.log(Level.INFO, "Going to update the scan scripts.");
            // The scripts are resolved as <root>/webapps/ROOT/agent/<name>.
            String rootDir = SDDataManager.getInstance().getRootDir()+File.separator+"webapps"+File.separator+"ROOT"+File.separator+"agent";
            updateServerDetailsInScript(rootDir,"ae_scan.vbs");//Windows
            updateServerDetailsInScript(rootDir,"ae_scan_linux.sh");//Linux
            updateServerDetailsInScript(rootDir,"ae_scan_mac.sh");//Mac
            updateServerDetailsInScript(rootDir,"ae_scan_hpux.sh");//HPUX
        } catch (Exception ex) {
            // updateServerDetailsInScript catches its own copy failures, so one unreadable script
            // does not stop the later ones.
            ex.printStackTrace();
        }
    }
    
    /**
     * Uses a temporary sibling file instead of editing in place, so the original is removed only
     * after a complete copy exists.
     */
    private void updateServerDetailsInScript(String rootDir,String fileName) throws Exception{
        String oldFileName = rootDir+File.separator+fileName;//NO i18N
        String newFileName = rootDir+File.separator+"new_"+fileName;
        File newFile = null;
        File oldFile = null;
        FileReader input = null;
        BufferedReader bufRead = null;
        FileWriter output = null;
        BufferedWriter bufWrite = null;
        boolean closed = true;
        try{
            newFile = new File(newFileName);
            oldFile = new File(oldFileName);
            input = new FileReader(oldFile);
            bufRead = new BufferedReader(input);
            output = new FileWriter(newFile);
            bufWrite = new BufferedWriter(output);

            // Each value is wrapped in double quotes; with port 8080 the line becomes
            // portNo="8080".
            String protocol = "\"" + AgentUtil.getInstance().getProtocol() + "\"";
            String hostName = "\"" + InetAddress.getLocalHost().getHostName() + "\"";
            String portNo = "\"" + ResourcesUtil.getWebServerPort() + "\""; //NO I18N
            String line = bufRead.readLine();

            while (line != null) {
                // Matching is by prefix, so any line beginning with one of these words is replaced
                // in full, including trailing text.
                if (line.startsWith("protocol")) {//No I18N
                    line = "protocol=" + protocol;//No I18N
                } else if (line.startsWith("hostName")) {//No I18N
                    line = "hostName=" + hostName;//No I18N
                } else if (line.startsWith("portNo")) {//No I18N
                    line = "portNo=" + portNo;//No I18N
                }
                bufWrite.write(line);
                // Writes character 10, a line feed, after every line. readLine strips the original
                // terminators, so the output always uses LF endings and ends with a newline.
                String hex = "0A";//No I18N
                int intValue = Integer.parseInt(hex, 16);
                bufWrite.write(intValue);
                line = bufRead.readLine();
            }
        }
        catch(Exception exc){
            // Marks the copy as incomplete so the finally block leaves the original script in
            // place and does not rename the partial new file.
            closed = false;
            logger.log(Level.INFO, "Exception while Setting up the Script File for Scan.",exc);
            exc.printStackTrace();
        }
        finally{
            if(bufRead != null){
                try{
                    // A failure closing the reader does not clear closed, because the copy has
                    // already been written.
                    bufRead.close();
                }
                catch(Exception ec){
                    logger.log(Level.INFO, "Exception while closing bufRead",ec);
                    ec.printStackTrace();
                }
            }
            if(bufWrite != null){
                try{
                    bufWrite.close();
                }
                catch(Exception ec){
                    // A failure closing the writer may leave buffered data unwritten, so the swap
                    // is cancelled.
                    closed = false;
                    logger.log(Level.INFO, "Exception while closing bufWrite",ec);
                    ec.printStackTrace();
                }
            }
            // The original is deleted and the new file renamed over it only when the copy
            // completed and the new file closed without error.
            String deleteResult = "false";//No I18N
            if(oldFile != null && closed){
                // The original is deleted before the rename because File.renameTo onto an existing
                // file can fail on some platforms.
                deleteResult = oldFile.delete()+"";
            }
            String renameResult = "false";//No I18N
            if(newFile != null && closed){
                renameResult = newFile.renameTo(oldFile)+"";
            }
            // Both results are logged as "true" or "false"; "false" also appears when the swap was
            // skipped.
            logger.log(Level.INFO, "Script Setup Results - Delete : {0} Rename : {1}",new Object[]{deleteResult,renameResult});
        }
    }
}
