/*
 * Rewrites the agent scan scripts in the server's agent folder so that their protocol, hostName
 * and portNo lines carry this server's current values. When the thread is started, run calls
 * updateServerDetailsInScript once for each of four script names. Each call copies the script into
 * a new_-prefixed file, swapping those lines as it goes. The original is deleted and the copy
 * renamed over it only if the copy was completed.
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
                    // The helper catches its own errors, so a missing or unreadable script is
                    // logged and the remaining scripts are still processed.
                    String rootDir = SDDataManager.getInstance().getRootDir() + File.separator + "agent";
                    this.updateServerDetailsInScript(rootDir, "ae_scan.vbs");
                    this.updateServerDetailsInScript(rootDir, "ae_scan_linux.sh");
                    this.updateServerDetailsInScript(rootDir, "ae_scan_mac.sh");
                    this.updateServerDetailsInScript(rootDir, "ae_scan_hpux.sh");
		}
		catch (Exception ex) { 	
		    ex.printStackTrace(); 
		}
	}
	
	private void updateServerDetailsInScript(String rootDir, String fileName) throws Exception {
	    String oldFileName = rootDir + File.separator + fileName;
	    // For ae_scan.vbs the copy is new_ae_scan.vbs in the same folder, so the later rename
	    // stays within one directory.
	    String newFileName = rootDir + File.separator + "new_" + fileName;
	    File newFile = null;
	    File oldFile = null;
	    FileReader input = null;
		BufferedReader bufRead = null;
		FileWriter ouput = null;
		BufferedWriter bufWrite = null;
		// the old script is only replaced once the new one is fully written
		boolean completed = false;
		try {
    	    // Create file 
            newFile = new File(newFileName);
            oldFile = new File(oldFileName);
            input = new FileReader(oldFile);
            bufRead = new BufferedReader(input);
            ouput = new FileWriter(newFile);
            bufWrite = new BufferedWriter(ouput);
            // Read File Line By Line
            String protocol = "\"" + AgentUtil.getInstance().getProtocol() + "\"";
            String hostName = "\"" + InetAddress.getLocalHost().getHostName() + "\"";
            String portNo = "\"" + ResourcesUtil.getWebServerPort() + "\"";
            String line = bufRead.readLine();   // Read first line
            while (line != null) {
                // Matching is by prefix at column zero, so an indented line is left alone. A match
                // replaces the whole line, dropping anything after the old value.
                if (line.startsWith("protocol")) {
                    line = "protocol=" + protocol;
                }
                else if (line.startsWith("hostName")) {
                    line = "hostName=" + hostName;
                }
                else if (line.startsWith("portNo")) {
                    line = "portNo=" + portNo;
                }
                bufWrite.write(line);
            	// LF line ending (0A)
            	String hex = "0A";
            	int intValue = Integer.parseInt(hex, 16);
            	// readLine strips the original line terminators, so this single character 10 gives
            	// every output line an LF ending, even if the source used CRLF.
            	bufWrite.write(intValue);
            	line = bufRead.readLine();   // Read next line
            }
            completed = true;
		} catch (Exception e) {	
			 logger.log(Level.INFO, "Exception while Setting up the Script File for Scan.", e);
			 e.printStackTrace();
		}finally {
			if(bufRead != null) {
			    try { bufRead.close(); } catch (Exception e) { logger.log(Level.INFO, "Exception while closing bufRead", e); e.printStackTrace(); }
			}
			if(bufWrite != null) {
			    // A failed close can leave buffered text unwritten, so completed is cleared to
			    // keep the original script in place.
			    try { bufWrite.close(); } catch (Exception e) { completed = false; logger.log(Level.INFO, "Exception while closing bufWrite", e); e.printStackTrace(); }
			}
			String deleteResult = "false";
			// The original is deleted before the rename because File.renameTo onto an existing
			// file does not behave the same on every platform.
			if(oldFile != null && completed) {
			    deleteResult = oldFile.delete()+"";
			}
			String renameResult = "false";
			if(newFile != null && completed) {
			    renameResult = newFile.renameTo(oldFile)+"";
			}
			logger.log(Level.INFO, "Script Setup Results - Delete : {0} Rename : {1}", new Object[]{deleteResult,renameResult});
		}
	}
}
