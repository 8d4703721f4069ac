/*
 * Opens a Telnet or SSH command-line session to a host described by a Properties bag, runs shell
 * commands over it, and turns the text replies into lists of lines or lists of installed packages.
 * The main path is connectAndGetData: setExactPromptAndConnect opens the session and pins a fixed
 * prompt, fetchOS runs uname -s, and getCommandOutput runs every command key and then closes the
 * session. getSoftwareList instead probes release files to choose rpm or dpkg parsing. Failures
 * are rethrown as ServiceDeskException carrying an error code looked up by name, with 12001 kept
 * when the lookup yields 0. The class holds no per-session state, and each caller owns the session
 * it opens.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLIResourceManager;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.CLIProtocolOptions;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.telnet.TelnetSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelnetHandler {

        private static Logger logger = Logger.getLogger(TelnetHandler.class.getName());
        /**
         * Lazily created shared instance, handed out only through getInstance.
         */
        private static TelnetHandler telnetHandler = null;

        static {
            // Connection caps are set once, when the class is loaded, before any session can be
            // opened through this class.
            CLIResourceManager.getInstance().setSystemWideMaxConnections(255);
            CLIResourceManager.getInstance().setMaxConnections(10);
        }

        /**
         * Synchronized so that two threads calling this for the first time at once cannot each
         * create and publish a separate instance.
         */
        public static synchronized TelnetHandler getInstance() {
            if ( telnetHandler == null) {
                telnetHandler = new TelnetHandler();
            }
            return telnetHandler;
        }

        public void connectToHost( TelnetSession telnetSession, String hostName) throws Exception {
        }

        /**
         * Reads agentName, userName, passWord, tempPromptNotSet, appendLoginParameter and
         * appendToPromptList from hostProperty, and returns an open session that the caller must
         * close. On any failure the half-built session is closed before a ServiceDeskException is
         * thrown.
         */
        public CLISession setExactPromptAndConnect(Properties hostProperty,boolean isTelnet) throws Exception {
            System.out.println("isTelnet2222222 "+isTelnet);
            CLISession cliSession = null;
            String hostName =hostProperty.getProperty("agentName");
            String userName = hostProperty.getProperty("userName");
            String passWord = hostProperty.getProperty("passWord");
            String loginPrefix = hostProperty.getProperty("loginPrefix");
            String tempPromptNotSet = hostProperty.getProperty("tempPromptNotSet");
            String appendLoginParameter = hostProperty.getProperty("appendLoginParameter");
            String appendToPromptList = hostProperty.getProperty("appendToPromptList");
            // The default list has four shell prompt endings; a non-null appendToPromptList adds a
            // fifth entry, e.g. "]" gives {"$",">","#","%","]"}.
            String[] promptList = {"$",">","#","%"}; 
             if (appendToPromptList != null)
            {
                promptList = new String[]{"$",">","#","%",appendToPromptList}; 
            }
            System.out.println("appendLoginParameter "+appendLoginParameter);
            // Only the exact value "true" turns this on. It appends a carriage return to non-empty
            // credentials only, so a null or empty user name or password is sent unchanged.
            if(appendLoginParameter!=null && appendLoginParameter.equals("true")){
                
                if(userName!=null && userName.length()>0){
                    userName+="\r";
                }
                if(passWord!=null && passWord.length()>0){
                    passWord+="\r";
                }
            }
            System.out.println("newwwwwwwwwwww one");
            CLIProtocolOptions protoOptions = null;
            // Telnet waits for ":" as both the login and the password prompt. The SSH branch has
            // no such prompts and always uses port 22.
            if(isTelnet)
            {
                protoOptions = new TelnetProtocolOptionsImpl();
                ((TelnetProtocolOptionsImpl)protoOptions).setRemoteHost(hostName);
                ((TelnetProtocolOptionsImpl)protoOptions).setLoginName(userName);
                ((TelnetProtocolOptionsImpl)protoOptions).setPassword(passWord);
                ((TelnetProtocolOptionsImpl)protoOptions).setPromptList(promptList);
                ((TelnetProtocolOptionsImpl)protoOptions).setLoginPrompt(":");
                ((TelnetProtocolOptionsImpl)protoOptions).setPasswdPrompt(":");
                
            }
            else
            {
                protoOptions = new SshProtocolOptionsImpl();
                ((SshProtocolOptionsImpl)protoOptions).setRemoteHost(hostName);
                ((SshProtocolOptionsImpl)protoOptions).setRemotePort(22);
                ((SshProtocolOptionsImpl)protoOptions).setLoginName(userName);
                ((SshProtocolOptionsImpl)protoOptions).setPassword(passWord);
                ((SshProtocolOptionsImpl)protoOptions).setPromptList(promptList);
                
            }
            cliSession = new CLISession(protoOptions);
            CLISession.setDebug(false);
            // The transport class chosen here must match the options type built above, so both
            // branches test the same isTelnet flag.
            if(isTelnet)
            {
                cliSession.setTransportProviderClassName("com.adventnet.cli.transport.TelnetTransportImpl");
            }
            else
            {
                cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");
            }
            logger.info("Opening CLI Session to " + hostName);
            try {
                cliSession.open();
                System.out.println("tempPromptNotSet "+tempPromptNotSet);
                // Only the presence of the key matters: any value, even "false", skips this step.
                // Otherwise PS1 becomes "===>" and the session waits for that exact prompt, which
                // executeCommand later strips from every reply.
                if(tempPromptNotSet == null){
                    executeCommand(cliSession,"export PS1=\"===>\"",null,-1);
                    cliSession.setCLIPrompt("===>");
                }
                System.out.println("cliSession opened "+cliSession+" hostName "+hostName);
                return cliSession;
            } catch (IOException ie) {
                closeCLISession(cliSession);
                String errMsg = hostName + " : Login Failure @ setExactPromptAndConnect(..) , Prompt = " + Arrays.toString(promptList) + " - " + ie.getMessage();
                logger.log(Level.INFO, "Log message from TelnetHandler : {0}", errMsg);
                // 12001 is the fallback code, kept whenever the named lookup returns 0.
                int errorCode =12001;
                int tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_LOGIN_FAILURE");
                if(tempErrorCode!=0){
                    errorCode=tempErrorCode;
                }
                ServiceDeskException sdException= new ServiceDeskException(ie.getMessage(),ie);
                sdException.setErrorCode(errorCode);
                throw sdException;
            } catch (Exception e) {
                closeCLISession(cliSession);
                int errorCode =12001;
                String logMsg = hostName + " : Exception @ setExactPromptAndConnect(...) - " + e.getMessage();
                logger.log(Level.INFO, "Log message from TelnetHandler : {0}", logMsg);
                e.printStackTrace();
                int tempErrorCode=0;
                // The message is tested twice. One that starts with "Connection refused" gets the
                // Telnet code, and one that only contains it later gets the SSH code. The timeout
                // check below runs afterwards and overrides either result.
                if(e.getMessage() != null && e.getMessage().startsWith("Connection refused")){
                    tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_CONNECTION_REFUSED");   
                } else if(e.getMessage() != null && e.getMessage().indexOf("Connection refused")!=-1){
                    tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_SSH_CONNECTION_REFUSED");   
                }
                if("Connection timed out: connect".equals(e.getMessage())){
                    tempErrorCode= ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_CONNECTION_TIMED_OUT");
                }
                if(tempErrorCode!=0){
                    errorCode=tempErrorCode;
                }
                ServiceDeskException sdException= new ServiceDeskException(e.getMessage(),e);
                sdException.setErrorCode(errorCode);
                throw sdException;
            }
        }

        /**
         * Runs each key of commandTable as a command and ignores the values. Each key maps to its
         * output lines in the returned table, in whatever order the Hashtable enumerates them. The
         * session is always closed in the finally block, on success too, so it cannot be reused
         * after this call.
         */
        public Hashtable getCommandOutput(String hostName, CLISession cliSession, Hashtable commandTable) throws Exception {
            System.out.println("cliSession in getCommandOutput method "+cliSession);
            
            Hashtable outputHash = new Hashtable();
            try {
                Enumeration en = commandTable.keys();
                while (en.hasMoreElements()) {
                    String command = (String) en.nextElement();
                    String output = executeCommand(cliSession, command, null,-1);
                    // A null reply becomes an exception whose exact message the catch block
                    // matches to pick the null-response code.
                    if (output == null){
                        throw new Exception("Null Response Received");
                    }
                    Vector vec = convertToVector(hostName, command, output);
                    outputHash.put(command, vec);
                    System.out.println("commanddddddddddddd "+command+" vecccccccc "+vec);
                }
            } catch (Exception e) {
                String errMsg = hostName + " : Exception @ getCommandOutput(...) - " + e.getMessage();
                logger.log(Level.INFO, "Log message from TelnetHandler : {0}", errMsg);
                int errorCode =12001;
                int tempErrorCode=0;
                // The messages must match exactly to map to a specific code; any other message
                // keeps 12001.
                if(e.getMessage() != null){
                    if(e.getMessage().equals("Read timed out")){
                        tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_READ_TIMED_OUT");
                    }
                    if(e.getMessage().equals("Null Response Received")){
                        tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_NULL_RESPONSE");
                    }
                    if(e.getMessage().equals("Software caused connection abort: socket write error")){
                        tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_SOCKET_WRITE_ERROR");
                    }
                }
                if(tempErrorCode!=0){
                    errorCode=tempErrorCode;
                }
                ServiceDeskException sdException= new ServiceDeskException(e.getMessage(),e);
                sdException.setErrorCode(errorCode);
                throw sdException;                
            } finally {
               closeCLISession(cliSession);
            }
            return outputHash;
        }
        
        //call this before calling getCommandOutput() method
       public String fetchOS(String hostName, CLISession cliSession) throws Exception {
                String os = null;
            System.out.println("cliSession in getCommandOutput method "+cliSession);
            
            try {
                    String command = "uname -s";
                    String output = executeCommand(cliSession, command, null,-1);
                    if (output == null){
                        throw new Exception("Null Response Received");
                    }
                    Vector vec = convertToVector(hostName, command, output);
                    // For example, a reply of "Darwin\r\n" becomes ["Darwin"], so os is "Darwin".
                    if(vec != null && vec.size()>0){
                        os = (String)vec.elementAt(0);
                        System.out.println("commanddddddddddddd "+command+" vecccccccc "+vec);
                    }
                
            } catch (Exception e) {
                closeCLISession(cliSession);
                String errMsg = hostName + " : Exception @ getCommandOutput(...) - " + e.getMessage();
                logger.log(Level.INFO, "Log message from TelnetHandler : {0}", errMsg);
                int errorCode =12001;
                int tempErrorCode=0;
                if(e.getMessage() != null){
                    if(e.getMessage().equals("Read timed out")){
                        tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_READ_TIMED_OUT");
                    }
                    if(e.getMessage().equals("Null Response Received")){
                        tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_NULL_RESPONSE");
                    }
                    if(e.getMessage().equals("Software caused connection abort: socket write error")){
                        tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_SOCKET_WRITE_ERROR");
                    }
                }
                if(tempErrorCode!=0){
                    errorCode=tempErrorCode;
                }
                ServiceDeskException sdException= new ServiceDeskException(e.getMessage(),e);
                sdException.setErrorCode(errorCode);
                throw sdException;                
            }
            return os;
        }
        /**
         * Splits on "\n" and drops one trailing "\r" per line. StringTokenizer never returns empty
         * tokens, so blank lines disappear and charAt never sees an empty string. For example,
         * "a\r\n\r\nb" gives ["a","b"]. A null output fails inside the try and is rethrown with
         * the host and command in the message.
         */
        public Vector convertToVector(String hostName, String cmd, String output) throws Exception {
            Vector outputVector = new Vector();
            try {
                StringTokenizer st = new StringTokenizer(output, "\n");
                while (st.hasMoreTokens()) {
                    String lineFromOutput = st.nextToken();
                    if (lineFromOutput.charAt(lineFromOutput.length() - 1) == '\r') {
                        lineFromOutput = lineFromOutput.substring(0, lineFromOutput.length() - 1);
                    }
                    outputVector.add(lineFromOutput);
                    System.out.println("lineFromOutput "+lineFromOutput);
                }
                int size = outputVector.size();
                System.out.println("sizeeeeeeeeeeee "+size);
                System.out.println("outputVector " + outputVector);
                size = outputVector.size();
                System.out.println("outputVector "+outputVector);
                System.out.println("outputVector "+outputVector);
                return outputVector;
            } catch (Exception e) {
                String errMsg = hostName + " - " + cmd + " - Exception @ convertToVector(...) : " + e.getMessage();
                logger.log(Level.INFO, "Log message from TelnetHandler : {0}", errMsg);
                throw new Exception(errMsg, e);
            }
        }

        /**
         * Turns off prompt and command echo so the reply holds only the command's output. A null
         * messageSuffix leaves the library default in place, and a requestTimeout of -1 keeps the
         * session's default timeout. A null reply is returned as null without trimming.
         */
        public static String executeCommand(CLISession cliSession, String command, String messageSuffix, int requestTimeout) throws Exception {
            CLIMessage msg = new CLIMessage(command);
            msg.setPromptEcho(false);
            msg.setCommandEcho(false);
            System.out.println("messageSuffix "+messageSuffix);
            if(messageSuffix!= null){
                msg.setMessageSuffix(messageSuffix);
            }
            if(requestTimeout!= -1){
                msg.setRequestTimeout(requestTimeout);
            }
            CLIMessage returnMsg = cliSession.syncSend(msg);
            String result = returnMsg.getData();
            logger.log(Level.INFO, "Result of command {0} is : {1}", new Object[]{command, result});
            if (result != null) {
                // "===>" has no regex metacharacters, so replaceAll removes every literal copy of
                // the prompt set in setExactPromptAndConnect before the result is trimmed.
                result = result.replaceAll("===>", "");

                result = result.trim();
            }
            logger.log(Level.INFO, "Trimmed Result : {0}", result);

        	return result;
        }

        /**
         * Does nothing on null, and logs rather than propagates any exception from close. That
         * lets callers invoke it more than once on the same session, as connectAndGetData does
         * after getCommandOutput has already closed it.
         */
        public static void closeCLISession(CLISession cliSession) {
            System.out.println("cliSession in closeCLISession "+cliSession);
            if (cliSession != null) {
                try {
                    cliSession.close();
                    System.out.println("cliSession closed");
                } catch (Exception ex) {
                    System.out.println("Problem while closing sessionnnn");
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }

        public void telnetHandlerLog(String message) {
            logger.log(Level.INFO, "Log message from TelnetHandler : {0}", message);
        }

       /**
        * When uname -s reports exactly "Darwin", the caller's commandTable is ignored. The Mac
        * command table is run instead, and an extra "OSIdentified" entry set to "Mac" is added
        * beside the command keys.
        */
       public  Hashtable connectAndGetData(Properties hostProperty, Hashtable commandTable,boolean isTelnet) throws Exception {
            Hashtable outputTable = new Hashtable();
            CLISession cliSession = setExactPromptAndConnect(hostProperty,isTelnet);
            String hostName =hostProperty.getProperty("agentName");
            String os = fetchOS(hostName,cliSession);
            if(os!=null && os.equals("Darwin"))
            {
                  MacDataCollectionUtil macDCU = new MacDataCollectionUtil();
                  outputTable = getCommandOutput(hostName,cliSession, macDCU.getCommandTable());
                  outputTable.put("OSIdentified","Mac");
            }
            else
            {
                  outputTable = getCommandOutput(hostName,cliSession, commandTable);
            }
            
            // getCommandOutput has already closed the session in its finally block, so this is a
            // repeat close that closeCLISession tolerates.
            closeCLISession(cliSession);
            System.out.println("cliSession in method connectAndGetData "+cliSession+" hostName "+hostName);
            return outputTable;
        }

    /**
     * Builds a Properties bag with only host, user and password, so the "===>" prompt is always
     * set and the credentials get no carriage return. Returns a list of Properties, each holding a
     * Name and a Version. It tries the Red Hat release file first, then Debian, then SuSE.
     */
    public ArrayList getSoftwareList(String nodeName, String userName, String password, boolean isTelnet) throws Exception {
         ArrayList swList = new ArrayList();
         Properties prop  = new Properties();
         prop.put("agentName",nodeName);
         prop.put("userName",userName);
         prop.put("passWord",password);
         CLISession cliSession = setExactPromptAndConnect(prop,isTelnet);
         try {
         String redhatRel = "cat /etc/redhat-release";
         String debianRel = "cat /etc/debian_version";
         String suseRel = "cat /etc/SuSE-release";
         String output = executeCommand(cliSession,redhatRel,null,-1);
         System.out.println("outputttttttttttttt "+output);
         // A null reply throws with the null-response code, and the finally block below still
         // closes the session.
         if(output == null){
                int errorCode = 12001;
                int tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_TELNET_NULL_RESPONSE");
                if(tempErrorCode!=0){
                    errorCode=tempErrorCode;
                }
                Exception cause = new Exception("Null Response Received");
                ServiceDeskException sdException= new ServiceDeskException(cause.getMessage(),cause);
                sdException.setErrorCode(errorCode);
                throw sdException;
         }
         // A reply containing "cannot open" ends the probe with an empty list and runs no package
         // command.
         if(output.indexOf("cannot open")!=-1){
                closeCLISession(cliSession);
                return swList;
         }
         
         // (?s) lets ".*" cross line breaks and (?i) ignores case, so the whole reply matches
         // whenever the phrase appears anywhere in it. A non-match means the file was read, so rpm
         // is used for Red Hat.
         Pattern pat = Pattern.compile("(?s)(?i).*No such file or directory.*");
         Matcher mat = pat.matcher(output);
         if(!mat.matches()){
             swList = getRpmCmdOutput(nodeName,cliSession);
             closeCLISession(cliSession);
         }
         else{
             //check for debian
             String debResult = executeCommand(cliSession,debianRel,null,-1);
             mat = pat.matcher(debResult);
             if(!mat.matches()){
                 swList = getDebianOutput(nodeName,cliSession);
                 closeCLISession(cliSession);
             }
             else{
                 
                 String suseResult = executeCommand(cliSession,suseRel,null,-1);
                 mat = pat.matcher(suseResult);
                 // SuSE also uses rpm. If all three probes report a missing file, no package
                 // command runs and the list stays empty.
                 if(!mat.matches()){
                    swList = getRpmCmdOutput(nodeName,cliSession);
                    closeCLISession(cliSession);
                 }
             }  
         }
         } finally {
         // Runs on every path, including early returns and exceptions.
         closeCLISession(cliSession);
         }
    return swList;
    }
    
    /**
     * Runs rpm with a 30000 timeout and "::" separators. For each line, the text before the first
     * "::" becomes Name and the text up to the second "::" becomes Version. For example,
     * "bash::4.2::46::GNU shell" gives Name "bash" and Version "4.2". If there is no second "::",
     * Version runs to the end of the line, and lines without "::" are skipped.
     */
    private ArrayList getRpmCmdOutput(String nodeName, CLISession cliSession ) throws Exception {
        ArrayList swList = new ArrayList();
        String command = "rpm -qa --queryformat '%{NAME}::%{VERSION}::%{RELEASE}::%{SUMMARY}\n'";
        String output = executeCommand(cliSession,command,null,30000);
        Vector vec = convertToVector(nodeName,command,output);
        
        //drop the first line of the output
        if(vec != null && vec.size()>0){
            vec.removeElementAt(0);
        }
        
        // vec cannot be null here, because convertToVector either returns a new Vector or throws.
        for(int i=0;i<vec.size();i++){
            java.util.Properties swProp = new java.util.Properties();
            String sw = (String)vec.get(i);
            System.out.println("swwwwwwwwwwwwwwww "+sw);
            int nameIndex = sw.indexOf("::");
            System.out.println("nameIndexxxxxxxxx "+nameIndex);
            if(nameIndex!= -1){
                String swName = sw.substring(0,nameIndex);
                int versionIndex = sw.indexOf("::",nameIndex + 2);
                if(versionIndex == -1){
                    versionIndex = sw.length();
                }
                String version = sw.substring(nameIndex + 2,versionIndex);
                swProp.put("Name",swName);
                swProp.put("Version",version);
                swList.add(swProp);
            }
            
        }
        return swList;
    }
    private ArrayList getDebianOutput(String nodeName, CLISession cliSession) throws Exception {
          ArrayList swList = new ArrayList();
          String command = "dpkg -l | tail +6";
          String output = executeCommand(cliSession,command,null,30000);
          System.out.println("debian output "+output);
          Vector vec = convertToVector(nodeName,command,output);
          
          //drop the first line of the output
          if(vec != null && vec.size()>0){
              vec.removeElementAt(0);
          }
          // Captures three runs of visible characters, each followed by optional spaces, and then
          // the rest of the line. For example, "ii  bash  5.1-2  amd64 shell" gives group 1 "ii",
          // group 2 "bash", group 3 "5.1-2" and group 4 "amd64 shell".
          Pattern pattern = Pattern.compile("(\\p{Graph}+)[ ]*(\\p{Graph}+)[ ]*(\\p{Graph}+)[ ]*([\\p{Graph}\\p{Blank}]+)");
          for(int i=0;i<vec.size();i++){
              java.util.Properties swProp = new java.util.Properties();
              String sw = (String)vec.get(i);
              Matcher debmat=  pattern.matcher(sw);
              // Lines where the pattern finds no match are skipped and add nothing to the list.
              if(debmat.find() && debmat.groupCount()>= 4){
                  String swName = debmat.group(2).trim();
                  String version = debmat.group(3);
                  System.out.println("swName "+swName+" version "+version);
                  swProp.put("Name",swName);
                  swProp.put("Version",version);
                  swList.add(swProp);
              }
          }
          return swList;
    }
   
}
