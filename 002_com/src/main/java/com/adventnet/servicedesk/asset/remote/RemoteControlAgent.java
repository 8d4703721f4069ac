/*
 * Installs, starts, stops and checks a remote control agent on Windows machines from the server
 * side. It copies files to a machine's administrative drive shares over SMB with jcifs, runs
 * VBScript files through cscript with the target's credentials, and queries WMI services and data
 * files through WMIDataFetcher. readInputStream drains a launched script's output and error
 * streams on two threads and gives up after a polling limit. The executeVbsFile methods judge
 * success only from that text. InstallRemoteAgent chains a service query and file-existence
 * queries to choose between starting, installing or pushing and extracting the agent.
 */
package com.adventnet.servicedesk.asset.remote;

import com.adventnet.me.opmanager.wmi.WMIDataException;
import com.adventnet.me.opmanager.wmi.WMIDataFetcher;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class RemoteControlAgent {

    /**
     * Reads the process's standard output until end of stream and builds up its own output field.
     * readInputStream polls completed and reads output only after this thread finishes or is
     * stopped.
     */
    private static class InputStreamThread extends Thread {
        Process p;
        String output;
        /**
         * Set only in the finally block of run, so readInputStream sees the thread as done whether
         * the stream ended normally or the read threw.
         */
        boolean completed = false;

        public InputStreamThread(Process p, String output) {
            this.p = p;
            this.output = output;
        }

        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    // Each line gets a newline appended, so lines "a" and "b" become "a\nb\n";
                    // line terminators from the process are normalised this way.
                    output += line + "\n";

                }
                in.close();
                in = null;
            } catch (Exception ex) {

            } finally {
                // Marking completion in finally keeps the poll loop in readInputStream from
                // waiting out its whole limit after a read failure.
                completed = true;
            }
        }
    }

    /**
     * Reads the standard error stream in the same way as InputStreamThread. Reading both streams
     * at once keeps the child process from blocking on a full error pipe while stdout is being
     * read.
     */
    private static class ErrorStreamThread extends Thread {
        Process p;
        String output;
        boolean completed = false;

        public ErrorStreamThread(Process p, String output) {
            this.p = p;
            this.output = output;
        }

        public void run() {
            try {
                BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                String line = null;
                while ((line = err.readLine()) != null) {
                    output += line + "\n";
                }
                err.close();
                err = null;
            } catch (Exception ex) {

            } finally {
                completed = true;
            }
        }
    }

    /**
     * Returns the process's stdout text followed by its stderr text. If the process is still
     * running at the poll limit, the text starts with a timeout notice, and executeVbsFile looks
     * for that notice to report failure. If setup throws, the result is whatever text was gathered
     * plus the exception message.
     */
    private static String readInputStream(Process proc) {

        String wmiOutput = "";

        try {
            // Each thread gets its own copy of the starting text, because Strings are immutable.
            // The collected text comes back only through it.output and et.output, which are read
            // after the loop.
            InputStreamThread it = new InputStreamThread(proc, wmiOutput);
            it.start();
            ErrorStreamThread et = new ErrorStreamThread(proc, wmiOutput);
            et.start();

            int count = 0;

            // Polls every 10 seconds and gives up after about 30 polls
            while (!it.completed || !et.completed) {
                // Count is tested before it is incremented. Values 0 to 30 each lead to a 10
                // second sleep, which is 31 sleeps or about 310 seconds. The 32nd check sees 31
                // and quits. If both readers have finished, the loop exits without sleeping, but a
                // script that runs for 1 second still costs a full 10 second sleep.
                if (count++ > 30) {
                    wmiOutput += "WMI Script thread not responding..Hence quitting the thread.";
                    // Destroying the process closes its pipes, which lets any blocked reader
                    // thread reach end of stream or fail.
                    proc.destroy();
                    break;
                } else {
                    try {
                        Thread.sleep(10 * 1000L);
                    } catch (Exception ex) {

                    }
                }

            }
            // Readers still running after the timeout are stopped, so they cannot go on appending
            // after the result is built.
            if (it.isAlive()) {
                it.stop();
            }
            if (et.isAlive()) {
                et.stop();
            }

            // Stdout comes before stderr, so an "Error" written to either stream makes the text
            // fail the check in executeVbsFile.
            wmiOutput += it.output;
            wmiOutput += et.output;
            return wmiOutput;

        } catch (Exception ex) {
            // The message is added to the returned text rather than thrown, so callers only see
            // the failure as text.
            wmiOutput += "\n Exception caught while executing the process : " + ex.getMessage();
            ex.printStackTrace();
        }

        return wmiOutput;
    }
    
    
        /**
         * Copies a local file to the root of the target's C$ share over SMB, so fileName ends up
         * relative to C:\. A null domainName leaves the domain to the SMB client default. Returns false
         * on any exception and true once the whole file is written.
         */
        public static boolean PushingFilesOnWS(String localFile, String deviceName, String userName, String password, String domainName, String fileName) {
        String targetSmbURL = null;

        // The password is masked in the log. Only the SMB authentication carries it.
        System.out.println(domainName + "," + deviceName + "," + userName + ",xxxxx");
        targetSmbURL = "smb://" + deviceName + "/c$/" + fileName;
        SmbFileOutputStream out = null;
        BufferedInputStream in = null;

        try {

            // The NTLM credentials are bound to this SmbFile, so each call authenticates with the
            // caller's domain, user and password.
            SmbFile sFile = new SmbFile(targetSmbURL, new NtlmPasswordAuthentication(domainName, userName, password));
            out = new SmbFileOutputStream(sFile);
            in = new BufferedInputStream(new FileInputStream(new File(localFile)));

            // Copies in 8 KB blocks. read returns -1 at end of file, which ends the loop; a
            // zero-length local file writes nothing but still creates the remote file.
            byte[] buf = new byte[8192];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // The streams are closed inside the try so that an error while flushing or closing the
            // SMB stream lands in the catch and returns false. Nulling them stops the finally
            // block from closing them a second time.
            in.close();
            in = null;
            out.close();
            out = null;
            System.out.println("Successfully Installed ... ");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes whatever was opened when an exception cut the copy short, for example when
            // the local file is missing after the SMB stream was already opened.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean executeVbsFile(String vbsFile, String mcName, String userName, String password, String args, String domainName) {
        try {
            String scriptExecuter = "cscript //Nologo ";
            String nameSpace = "ROOT\\CIMV2";
            String command = null;
            if (args != null) {
                // This string is only logged at the print below and shows the password as "xxxxx".
                // The process is started from cmdList, not from this string.
                command = scriptExecuter + " " + args + " " + vbsFile + " " + mcName + " \"" + domainName + "\\" + userName + "\" \"xxxxx\" " + nameSpace;
            } else {
                command = scriptExecuter + " " + vbsFile + " " + mcName + " \"" + domainName + "\\" + userName + "\" \"xxxxx\" " + nameSpace;
            }

            ArrayList<String> cmdList = new ArrayList<String>();
            cmdList.add("cscript");
            cmdList.add("//Nologo");
            // A null or blank args adds nothing. Otherwise args is split on whitespace runs, so "
            // a  b " adds "a" and "b", placed before the script path.
            if (args != null && args.trim().length() > 0) {
                String[] argTokens = args.trim().split("\\s+");
                for (int i = 0; i < argTokens.length; i++) {
                    cmdList.add(argTokens[i]);
                }
            }
            cmdList.add(vbsFile);
            cmdList.add(mcName);
            cmdList.add(domainName + "\\" + userName);
            cmdList.add(password);
            cmdList.add(nameSpace);

            // The command is passed as an array, and stdout and stderr are then consumed by
            // readInputStream, which can block this caller for roughly five minutes on a hung
            // script.
            Process process = Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]));
            String wmiScriptOutput = readInputStream(process);
            System.out.println("Command :: " + command);

            // The match is case-sensitive and anywhere in the text, so "Error" inside any output
            // line fails the call while "error" does not.
            if (wmiScriptOutput.indexOf("Error") == -1 && (wmiScriptOutput.indexOf("WMI Script thread not responding") == -1)) {
                return true;
            } else {
                System.out.println("Error :" + wmiScriptOutput);
                return false;
            }
        } catch (java.io.IOException ex) {
            System.out.println("Execption while Installing Agent - " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Runs vbsFile with cscript, passing args one by one (so an argument may hold spaces). Returns
     * true under the same rule as the six-argument form: no "Error" and no timeout notice.
     */
    public static boolean executeVbsFile(String vbsFile, String[] args) {
        try {
            ArrayList<String> cmdList = new ArrayList<String>();
            cmdList.add("cscript");
            cmdList.add("//Nologo");
            cmdList.add(vbsFile);
            // A null args array is allowed and runs the script with no arguments after its path.
            for (int i = 0; args != null && i < args.length; i++) {
                cmdList.add(args[i]);
            }
            Process process = Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]));
            String wmiScriptOutput = readInputStream(process);
            if (wmiScriptOutput.indexOf("Error") == -1 && (wmiScriptOutput.indexOf("WMI Script thread not responding") == -1)) {
                return true;
            }
            System.out.println("Error :" + wmiScriptOutput);
            return false;
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Ignores null and swallows close errors, so it can run in finally blocks after the streams
     * were already closed and set to null.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** Whether mcName has a Win32_Service whose name or display name is serviceName. */
    public static boolean isServiceExist(String mcName, String userName, String password, String domainName, String serviceName) throws WMIDataException {
        Properties dataFetchProps = new Properties();
        dataFetchProps.setProperty("REMOTE_MACHINE_NAME", mcName);
        dataFetchProps.setProperty("USER_NAME", domainName + "\\" + userName);
        dataFetchProps.setProperty("PASSWORD", password);
        dataFetchProps.setProperty("NAME_SPACE", "ROOT\\CIMV2");
        dataFetchProps.setProperty("TABLE_NAME", "Win32_Service");
        // serviceName is placed inside single quotes in the WQL criteria and matched against both
        // the service name and its display name.
        dataFetchProps.setProperty("CRITERIA", "Name='" + serviceName + "' or DisplayName ='" + serviceName + "'");
        ArrayList al = new ArrayList();
        // Both columns are given as one comma-separated entry in the COLUMNS list, the same form
        // the other WMI queries in this class use.
        al.add("name,state");
        dataFetchProps.put("COLUMNS", al);
        DefaultTableModel wmiOpTableModel = new WMIDataFetcher().getWMIDataAsTableModel(dataFetchProps);
        // Any returned row counts as a match; a failed query throws WMIDataException instead of
        // returning false.
        return wmiOpTableModel.getDataVector().size() != 0;
    }

    /**
     * SMB URL of a folder given as a Windows path ("C:\Windows") on the drive's admin share
     * (c$/Windows/), ending with "/".
     */
    private static String getSmbDirURL(String deviceName, String domainName, String userName, String password, String dirPath) {
        String path = dirPath.replace('\\', '/');
        // Only a leading drive letter followed by a colon is turned into an admin share, and the
        // letter is lowercased. A path like "share\dir" passes through unchanged as "share/dir/".
        if (path.length() > 1 && path.charAt(1) == ':') {
            path = path.substring(0, 1).toLowerCase() + "$" + path.substring(2);
        }
        // The trailing slash lets callers append a file or folder name directly.
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        return "smb://" + deviceName + "/" + path;
    }

    /** Creates the folder dirName under the Windows path parentDir of deviceName; true if it exists afterwards. */
    public static boolean makeDirectory(String deviceName, String domainName, String userName, String password, String parentDir, String dirName) {
        try {
            SmbFile dir = new SmbFile(getSmbDirURL(deviceName, domainName, userName, password, parentDir) + dirName + "/", new NtlmPasswordAuthentication(domainName, userName, password));
            // An existing folder is left alone and still reports true. mkdir creates only the last
            // level, so parentDir must already exist or the exception path returns false.
            if (!dir.exists()) {
                dir.mkdir();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies localFile to fileName under the Windows path dirPath of deviceName over SMB. */
    public static boolean PushingFilesOnWS(String localFile, String deviceName, String userName, String password, String domainName, String dirPath, String fileName) {
        SmbFileOutputStream out = null;
        BufferedInputStream in = null;
        try {
            out = new SmbFileOutputStream(new SmbFile(getSmbDirURL(deviceName, domainName, userName, password, dirPath) + fileName, new NtlmPasswordAuthentication(domainName, userName, password)));
            in = new BufferedInputStream(new FileInputStream(new File(localFile)));
            byte[] buf = new byte[8192];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // Closing inside the try lets a failed close report false, as in the six-argument
            // form.
            in.close();
            in = null;
            out.close();
            out = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The script path is resolved from the JVM working directory:
     * user.dir/../server/default/conf/scripts/StartRemoteAgent.vbs.
     */
    public static boolean startAgentOnWS(String mcName, String userName, String password, String domainName) {
        String vbsfile = System.getProperty("user.dir") + File.separator + ".." + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "scripts" + File.separator + "StartRemoteAgent.vbs";
        // The script's success is not passed on, so callers get true whenever this returns.
        executeVbsFile(vbsfile, mcName, userName, password, null, domainName);
        return true;

    }
    
    /**
     * Runs Install_StartRemoteAgent.vbs from the same scripts folder. InstallRemoteAgent calls it
     * when the installed executable exists but no service was found.
     */
    public static boolean Install_startAgentOnWS(String mcName, String userName, String password, String domainName) {
        String vbsfile = System.getProperty("user.dir") + File.separator + ".." + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "scripts" + File.separator + "Install_StartRemoteAgent.vbs";
        executeVbsFile(vbsfile, mcName, userName, password, null, domainName);
        return true;

    }


        /**
         * Runs Extract_Install_StartRemoteAgent.vbs. InstallRemoteAgent calls it when no service
         * was found and C:\agent.exe has to be used.
         */
        public static boolean Extract_Install_startAgentOnWS(String mcName, String userName, String password, String domainName) {
        String vbsfile = System.getProperty("user.dir") + File.separator + ".." + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "scripts" + File.separator + "Extract_Install_StartRemoteAgent.vbs";
        executeVbsFile(vbsfile, mcName, userName, password, null, domainName);
        return true;

    }
        
        /**
         * Runs Extract_StartRemoteAgent.vbs. InstallRemoteAgent calls it when the service is
         * stopped and only C:\agent.exe is present.
         */
        public static boolean Extract_startAgentOnWS(String mcName, String userName, String password, String domainName) {
        String vbsfile = System.getProperty("user.dir") + File.separator + ".." + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "scripts" + File.separator + "Extract_StartRemoteAgent.vbs";
        executeVbsFile(vbsfile, mcName, userName, password, null, domainName);
        return true;

    }
    
    
    /**
     * Runs StopRemoteAgent.vbs, and the result is again ignored. UnInstallRemoteAgent calls it.
     */
    public static boolean stopAgentOnWS(String mcName, String userName, String password, String domainName) {
        String vbsfile = System.getProperty("user.dir") + File.separator + ".." + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "scripts" + File.separator + "StopRemoteAgent.vbs";

        executeVbsFile(vbsfile, mcName, userName, password, null, domainName);
        return true;
    }

    /**
     * Runs UnInstallRemoteAgentService.vbs; callers get true regardless of the script's output.
     */
    public static boolean UninstallAgentOnWS(String mcName, String userName, String password, String domainName) {
        String vbsfile = System.getProperty("user.dir") + File.separator + ".." + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "scripts" + File.separator + "UnInstallRemoteAgentService.vbs";

        executeVbsFile(vbsfile, mcName, userName, password, null, domainName);

        return true;
    }


    /**
     * Copies agent.exe, install.iss and uninstall.iss, in that order, to the root of the target's
     * C$ share. It stops at the first failed copy, so files copied before it stay on the target.
     */
    public static boolean pushingAgentFilesOnWS(String mcname, String username, String password, String domainName) {

        // Source files come from user.dir/../server/default/conf/agent, next to the scripts
        // folder.
        String sourceDir = System.getProperty("user.dir") + File.separator + ".." + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "agent";

        if (!PushingFilesOnWS(sourceDir + File.separator + "agent.exe", mcname, username, password, domainName, "agent.exe")) {
            return false;
        }
        if (!PushingFilesOnWS(sourceDir + File.separator + "install.iss", mcname, username, password, domainName, "install.iss")) {
            return false;
        }
        if (!PushingFilesOnWS(sourceDir + File.separator + "uninstall.iss", mcname, username, password, domainName, "uninstall.iss")) {
            return false;
        }
        return true;

    }
    
    
   
    
    /**
     * Looks up the agent service by the fixed name in the criteria and runs the stop script if any
     * row comes back. Returns 1 on every path, including when the WMI query throws, because that
     * exception is caught and printed.
     */
    public static int UnInstallRemoteAgent(String mcName, String userName, String password, String domainName) {

        Vector applicationServiceData = null;
        String currStatusStr = null;
        String serviceName=null;
        String agent_Name=null;
        try {
            WMIDataFetcher df = new WMIDataFetcher();
            Properties dataFetchProps = new Properties();
            dataFetchProps.setProperty("REMOTE_MACHINE_NAME", mcName);
            dataFetchProps.setProperty("USER_NAME", domainName + "\\" + userName);
            dataFetchProps.setProperty("PASSWORD", password);
            dataFetchProps.setProperty("NAME_SPACE", "ROOT\\CIMV2");
            dataFetchProps.setProperty("TABLE_NAME", "Win32_Service");
            dataFetchProps.setProperty("CRITERIA", "Name='CalvoDex ZohoMeeting Agent' or DisplayName ='CalvoDex ZohoMeeting Agent'");
            ArrayList al = new ArrayList();
            al.add("name,state");
            dataFetchProps.put("COLUMNS", al);

            // The password is replaced only in a copy used for logging; the real properties still
            // carry it to the query.
            Properties logProps = (Properties) dataFetchProps.clone();
            logProps.setProperty("PASSWORD", "xxxxx");
            System.out.println("dataFetchProps here "+ logProps);
            DefaultTableModel wmiOpTableModel = df.getWMIDataAsTableModel(dataFetchProps);
            System.out.println(" wmiOpTableModel "+wmiOpTableModel.getDataVector());
            applicationServiceData = wmiOpTableModel.getDataVector();
            Enumeration esEnu = applicationServiceData.elements();

            // Each row holds name then state; after the loop, serviceName and currStatusStr hold
            // the last row's values.
            while (esEnu.hasMoreElements()) {
                Vector serviceStat = (Vector) esEnu.nextElement();
                serviceName = serviceStat.elementAt(0) + "";
                currStatusStr = serviceStat.elementAt(1) + "";
                System.out.println(" Status :: "+currStatusStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
           
        }
        // applicationServiceData is still null when the query threw before it was assigned, so no
        // stop is attempted then.
        if (applicationServiceData != null && applicationServiceData.size() != 0) {

            stopAgentOnWS(mcName,userName,password,domainName) ;
                return 1;
            }
        return 1;
    }
    
    
    
    /**
     * Decides how to bring the agent up from what WMI reports. Stopped service plus installed
     * executable leads to start. Stopped service plus only C:\agent.exe leads to extract and
     * start. No service leads to install and start, or extract, install and start, with files
     * pushed first when C:\agent.exe is missing. Returns 1 on every path that does not throw.
     */
    public static int InstallRemoteAgent(String mcName, String userName, String password, String domainName)  throws WMIDataException {
    
        Vector applicationServiceData = null;
    String currStatusStr = null;
    String serviceName=null;
    String agent_Name=null;
    WMIDataFetcher df = new WMIDataFetcher();
    Properties dataFetchProps = new Properties();
    dataFetchProps.setProperty("REMOTE_MACHINE_NAME", mcName);
    dataFetchProps.setProperty("USER_NAME", domainName + "\\" + userName);
    dataFetchProps.setProperty("PASSWORD", password);
    dataFetchProps.setProperty("NAME_SPACE", "ROOT\\CIMV2");
    dataFetchProps.setProperty("TABLE_NAME", "Win32_Service");
  dataFetchProps.setProperty("CRITERIA", "Name='CalvoDex ZohoMeeting Agent' or DisplayName ='CalvoDex ZohoMeeting Agent'");
    ArrayList al = new ArrayList();
    al.add("name,state");
             dataFetchProps.put("COLUMNS", al);
	Properties logProps = (Properties) dataFetchProps.clone();
	logProps.setProperty("PASSWORD", "xxxxx");
	System.out.println("dataFetchProps here "+ logProps);
    // Unlike UnInstallRemoteAgent, a failure of this first service query is not caught and reaches
    // the caller as WMIDataException.
    DefaultTableModel wmiOpTableModel = df.getWMIDataAsTableModel(dataFetchProps);
	System.out.println(" wmiOpTableModel "+wmiOpTableModel.getDataVector());
    applicationServiceData = wmiOpTableModel.getDataVector();
    Enumeration esEnu = applicationServiceData.elements();

             // Only the last row's state is kept, and that state drives the branch below.
             while (esEnu.hasMoreElements()) {
                    Vector serviceStat = (Vector) esEnu.nextElement();
                    serviceName = serviceStat.elementAt(0) + "";
                    currStatusStr = serviceStat.elementAt(1) + "";
                    System.out.println(" Status :: "+currStatusStr);        
            }

         // At least one row means the agent service exists on the target.
         if (applicationServiceData.size() != 0) {

                 // The comparison is exact and case-sensitive. Any other state, such as "Running",
                 // skips all actions and falls through to return 1.
                 if(currStatusStr.equals("Stopped")){
                try {
                    
                    // Starting from an empty list means that a query failing before the assignment
                    // below leaves the size at 0, so the executable is treated as absent.
                    applicationServiceData = new Vector();
                    WMIDataFetcher agent_df = new WMIDataFetcher();
                    Properties agent_dataFetchProps = new Properties();
                    agent_dataFetchProps.setProperty("REMOTE_MACHINE_NAME", mcName);
                    agent_dataFetchProps.setProperty("USER_NAME", domainName + "\\" + userName);
                    agent_dataFetchProps.setProperty("PASSWORD", password);
                    agent_dataFetchProps.setProperty("NAME_SPACE", "ROOT\\CIMV2");
                    agent_dataFetchProps.setProperty("TABLE_NAME", "cim_datafile");
                    // Checks for the installed executable. Each Java "\\\\" yields "\\" in the WQL
                    // text, the escaped form WQL needs for one backslash in a path.
                    agent_dataFetchProps.setProperty("CRITERIA", "Name = 'C:\\\\Program Files\\\\AdventNet\\\\ME\\\\RemoteControl\\\\ZohoMeeting.exe'");
                    ArrayList agent_al = new ArrayList();
                    agent_al.add("name");
                    agent_dataFetchProps.put("COLUMNS", agent_al);
                    DefaultTableModel agent_wmiOpTableModel = agent_df.getWMIDataAsTableModel(agent_dataFetchProps);
                    applicationServiceData = agent_wmiOpTableModel.getDataVector();
                    Enumeration agent_esEnu = applicationServiceData.elements();
                    while (agent_esEnu.hasMoreElements()) {
                        Vector agent_serviceStat = (Vector) agent_esEnu.nextElement();
                        agent_Name = agent_serviceStat.elementAt(0) + "";
                        System.out.println(" File Name :: "+agent_Name);
                    }
                       
                } catch (Exception e) {
                    e.printStackTrace();
                    
                }
               // The installed executable exists, so only the start script runs.
               if (applicationServiceData.size() != 0) {
                   startAgentOnWS(mcName,userName,password,domainName);
                  return 1;
                   
                   
                     
                 }
                else{
                  
                    // Looks for the C:\agent.exe that pushingAgentFilesOnWS copies to the root of
                    // C$. The Java literal gives the WQL criteria Name = 'C:\\agent.exe'.
                    try {
                WMIDataFetcher agent_df = new WMIDataFetcher();
                Properties agent_dataFetchProps = new Properties();
                agent_dataFetchProps.setProperty("REMOTE_MACHINE_NAME", mcName);
                agent_dataFetchProps.setProperty("USER_NAME", domainName + "\\" + userName);
                agent_dataFetchProps.setProperty("PASSWORD", password);
                agent_dataFetchProps.setProperty("NAME_SPACE", "ROOT\\CIMV2");
                agent_dataFetchProps.setProperty("TABLE_NAME", "cim_datafile");
                agent_dataFetchProps.setProperty("CRITERIA", "Name = 'C:\\\\agent.exe'");
                ArrayList agent_al = new ArrayList();
                agent_al.add("name");
                agent_dataFetchProps.put("COLUMNS", agent_al);
                DefaultTableModel agent_wmiOpTableModel = agent_df.getWMIDataAsTableModel(agent_dataFetchProps);
                // If this query throws before the assignment, the list keeps the empty result from
                // the previous query, which leads to the push branch.
                applicationServiceData = agent_wmiOpTableModel.getDataVector();
                Enumeration agent_esEnu = applicationServiceData.elements();
                while (agent_esEnu.hasMoreElements()) {
                    Vector agent_serviceStat = (Vector) agent_esEnu.nextElement();
                    agent_Name = agent_serviceStat.elementAt(0) + "";
                System.out.println(" File Name :: "+agent_Name);
                }

            } catch (Exception e) {
                e.printStackTrace();
               
            }
               // The pushed installer is already on the target, so the extract-and-start script
               // runs without copying files again.
               if (applicationServiceData.size() != 0) {
                Extract_startAgentOnWS(mcName,userName,password,domainName);
                return 1;  
            }
             else{
                           
             // Files are pushed before the extract script needs them. The push result is ignored,
             // so the script runs even if a copy failed.
             pushingAgentFilesOnWS(mcName, userName, password, domainName);
             Extract_startAgentOnWS(mcName,userName,password,domainName);
            return 1;
            }
                
            }
                 }
                 // Reached when the service exists but is not "Stopped".
                 return 1;                          
    }
    
    else       
    {
       
        // No service was found. As in the stopped case, check first for the installed executable.
        try {
                WMIDataFetcher agent_df = new WMIDataFetcher();
                Properties agent_dataFetchProps = new Properties();
                agent_dataFetchProps.setProperty("REMOTE_MACHINE_NAME", mcName);
                agent_dataFetchProps.setProperty("USER_NAME", domainName + "\\" + userName);
                agent_dataFetchProps.setProperty("PASSWORD", password);
                agent_dataFetchProps.setProperty("NAME_SPACE", "ROOT\\CIMV2");
                agent_dataFetchProps.setProperty("TABLE_NAME", "cim_datafile");
                agent_dataFetchProps.setProperty("CRITERIA", "Name = 'C:\\\\Program Files\\\\AdventNet\\\\ME\\\\RemoteControl\\\\ZohoMeeting.exe'");
                ArrayList agent_al = new ArrayList();
                agent_al.add("name");
                agent_dataFetchProps.put("COLUMNS", agent_al);
                DefaultTableModel agent_wmiOpTableModel = agent_df.getWMIDataAsTableModel(agent_dataFetchProps);
                // If the query throws before this assignment, the list still holds the empty
                // service result, so the executable counts as missing.
                applicationServiceData = agent_wmiOpTableModel.getDataVector();
                Enumeration agent_esEnu = applicationServiceData.elements();
                while (agent_esEnu.hasMoreElements()) {
                    Vector agent_serviceStat = (Vector) agent_esEnu.nextElement();
                    agent_Name = agent_serviceStat.elementAt(0) + "";
                    System.out.println(" File Name :: "+agent_Name);
                }

            } catch (Exception e) {
                e.printStackTrace();
                
            }
              // The executable exists without a service, so the install-and-start script registers
              // and starts it.
              if (applicationServiceData.size() != 0) {
                 Install_startAgentOnWS(mcName,userName,password,domainName);
        	  return 1;
         }
         else{
                // Neither service nor installed executable was found, so look for the pushed
                // C:\agent.exe.
                try {
                    WMIDataFetcher df1 = new WMIDataFetcher();
                    Properties dataFetchProps1 = new Properties();
                    dataFetchProps1.setProperty("REMOTE_MACHINE_NAME", mcName);
                    dataFetchProps1.setProperty("USER_NAME", domainName + "\\" + userName);
                    dataFetchProps1.setProperty("PASSWORD", password);
                    dataFetchProps1.setProperty("NAME_SPACE", "ROOT\\CIMV2");
                    dataFetchProps1.setProperty("TABLE_NAME", "cim_datafile");
                    dataFetchProps1.setProperty("CRITERIA", "Name = 'C:\\\\agent.exe'");
                    ArrayList al1 = new ArrayList();
                    al1.add("name");
                    dataFetchProps1.put("COLUMNS", al1);
                    DefaultTableModel wmiOpTableModel1 = df1.getWMIDataAsTableModel(dataFetchProps1);
                    // A failed query leaves the previous empty list in place, which leads to
                    // pushing the files.
                    applicationServiceData = wmiOpTableModel1.getDataVector();
                    Enumeration esEnu1 = applicationServiceData.elements();
                    while (esEnu1.hasMoreElements()) {
                        Vector serviceStat = (Vector) esEnu1.nextElement();
                        agent_Name = serviceStat.elementAt(0) + "";
                        System.out.println(" File Name :: "+agent_Name);
                    }
                   
                } catch (Exception e) {
                    e.printStackTrace();
                   
                }

        // C:\agent.exe is present, so extract, install and start without copying again.
        if (applicationServiceData.size() != 0) {
            Extract_Install_startAgentOnWS(mcName,userName,password,domainName);
            return 1;
        }
        else{
             // The push must come first because the extract script runs against the files copied
             // to the root of C$. The push result is not checked.
             pushingAgentFilesOnWS(mcName, userName, password, domainName);
            
             Extract_Install_startAgentOnWS(mcName,userName,password,domainName);
             return 1;

        }
        
         }
        
    	   }
    
    
    
    
    
   
      
    }

    /**
     * Id of the default remote control method (RdsMethods), the product's own agent ("Agent");
     * null when it is not defined.
     */
    public Long getDefaultRDSId() throws Exception {
        // Fetches RdsMethods rows whose NAME column is "Agent"; the third Criteria argument
        // selects the comparison and is passed as given.
        com.adventnet.persistence.DataObject methods = com.adventnet.persistence.DataAccess.get("RdsMethods",
                new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("RdsMethods", "NAME"), "Agent", 0));
        // When several rows match, only the first row's RDSID is returned.
        return methods.containsTable("RdsMethods") ? (Long) methods.getFirstValue("RdsMethods", "RDSID") : null;
    }
}
