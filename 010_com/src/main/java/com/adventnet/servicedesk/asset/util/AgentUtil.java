/*
 * Drives agents on workstations over an SSL socket and keeps the database records that track agent
 * installs, upgrades and uninstalls. Each remote operation (scan, remote desktop start, stop or
 * prompt, upgrade, uninstall) goes through requestTCPAgent. That method picks a read timeout from
 * the global config cache, builds a '#'-separated command line, opens a socket through
 * createSocket with up to two handshake fallbacks, and lets connectAgent send the line and read
 * the whole reply. Static fields hold state shared by all callers: cached timeouts, the delta-scan
 * switch, the latest agent version and the port probed after an upgrade. Bulk actions are queued
 * per workstation in AgentActions, given a scheduler task by scheduleAgentAction, tracked through
 * AgentAudit rows that getAgentActionStatus polls, and cleared by deleteWSFromAgentActions.
 * updateMSI writes server connection and TLS settings into the installer package served to
 * workstations.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.remote.RemoteControlAgent;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Scheduler;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.asset.util.AgentPropertyUpdateThread;
import com.calvodex.servicedesk.asset.util.AgentSettingsUtil;
import com.calvodex.servicedesk.security.VulnerabilityUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLHandshakeException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class file is used to provide methods for agent information.
 */
public class AgentUtil {

    /**
     * Shared instance handed out by getInstance and created on its first call; being public and
     * static, it can also be read or replaced directly.
     */
    public static AgentUtil agentUtil = null;

    public static boolean isAgentLessMode = true;

    /**
     * Port that upgradeTCPAgent probes while waiting for an agent to come back after an upgrade,
     * and then stores as the workstation's agent port; nothing in this class assigns it, so it
     * stays 0 unless set from outside.
     */
    public static int tcpPort = 0;

    /**
     * When true, requestTCPAgent sends SCAN in place of a requested DELTASCAN, both in the command
     * and for the token.
     */
    public static boolean isDeltaDisabled = false;
    /**
     * Version that counts as current: upgradeTCPAgent returns at once, and addWStoAgentDetails
     * drops a workstation, when the stored AGENTVERSION matches it. While it is empty, no stored
     * non-empty version can match.
     */
    public static String latestAgentVersion= "";

    /**
     * Fixed credential sent in place of a generated token in the short command line that
     * requestTCPAgent uses for upgrades and uninstalls of 1.0.x agents below 1.0.23.
     */
    private String agentAuthentication = "AGENT_AUTH_PLACEHOLDER";

    /**
     * Remote desktop prompt timeout in seconds, held as text. requestTCPAgent reloads it from
     * GlobalConfig on every prompt operation when the cache is present, appends it to the command
     * and parses it as the socket timeout.
     */
    public static String rds_prompt_timeout = "";
    /**
     * General agent read timeout in seconds, held as text and loaded from GlobalConfig only while
     * still empty. Once it holds a value it is kept for every later call, so config changes made
     * after that are not read here.
     */
    public static String agentTimeOut = "";

    private Logger logger = Logger.getLogger(AgentUtil.class.getName());

    /**
     * Action names stored as ACTIONTYPE in AgentActions and ACTION in AgentAudit, and mapped to
     * schedule and template names by scheduleAgentAction and deleteWSFromAgentActions with exact,
     * case-sensitive comparisons.
     */
    public static final String INSTALL_ACTION = "install";
    public static final String UNINSTALL_ACTION = "uninstall";
    public static final String UPGRADE_ACTION = "upgrade";

    /**
     * Builds the shared instance on first use and returns the same object afterwards; that object
     * is also the lock taken by updateUninstallInWS.
     */
    public static AgentUtil getInstance() {
        if (agentUtil == null) {
            agentUtil = new AgentUtil();
        }
        return agentUtil;
    }

    /**
     * Use this method to discover the windows workstations.
     * It will invoke the TCP agent and get the data from the Agent.
     *
     * @param wsName -- windows workstation IP address
     * @param agentId -- windows agent network id
     * @param port -- Listening port of the client
     * @return retDOC -- return the DOC which is parsed from the xml
     * @throws Exception
     */
    public Document discoverWorkStation(String wsName, String agentId, int port, String authStr, String lastScanId, String operation) throws Exception {
        Document retDOC = null;
        // A null or blank host yields null with no network call. requestTCPAgent returns a string
        // whenever it returns, so any reply, even an empty one, is handed to the parser.
        if (wsName != null && !"".equals(wsName.trim())) {
            // The five-argument overload passes no agent version, so the command always carries a
            // generated token; null operation and lastScanId are sent as '-'.
            String agentRes = requestTCPAgent(wsName, agentId, port, operation, lastScanId);
            if (agentRes != null) {
                // The reply is trimmed before parsing so leading or trailing whitespace from the
                // agent does not reach the parser; getBytes() encodes with the platform default
                // charset.
                InputStream xmlStream = new ByteArrayInputStream(agentRes.trim().getBytes());
                retDOC= XMLUtil.parseAndCreateDocument(xmlStream, true);
            }
        }
        return retDOC;
    }

    /**
     * Convenience form with no agent version, so requestTCPAgent never takes the short legacy
     * command for these calls.
     */
    private String requestTCPAgent(String wsName, String agentId, int port, String operation, String lastScanId) throws Exception {
        return requestTCPAgent(wsName, agentId, port, operation, lastScanId, null);
    }

    /**
     * Sends one command to the agent at wsName:port and returns the reply text, which is not null
     * whenever the method returns normally. It validates the port, chooses the timeout, turns null
     * fields into '-', picks the command format, then connects with up to three handshake
     * attempts. Callers either compare the reply to words such as success or parse it as XML.
     */
    private String requestTCPAgent(String wsName, String agentId, int port, String operation, String lastScanId, String agentVersion) throws Exception {
        // A zero or negative port is rejected with ER_DISCOVERY_FAILURE before any config lookup
        // or connection.
        if (port <= 0) {
            ServiceDeskException se = new ServiceDeskException("port number should be a positive integer");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
            throw se;
        }
        logger.log(Level.INFO, "wsName : " + wsName + " and port : " + port);
        // The cached GlobalConfig may be null; then neither timeout is refreshed, and the static
        // values or the fallbacks below are used.
        DataObject globalConfig = ServiceDeskUtil.getInstance().getGlobalConfigCache();
        int socTimeoutInSec;

        // AGENT_TIMEOUT is read only while the cached text is empty. A missing row leaves it
        // empty, so the lookup is repeated on the next call.
        if("".equals(agentTimeOut) && globalConfig != null){
            Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", QueryConstants.EQUAL,false);
            c = c.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "AGENT_TIMEOUT", QueryConstants.EQUAL,false));
            Row r = globalConfig.getRow("GlobalConfig", c);
            if(r != null) {
                agentTimeOut = (String) r.get("PARAMVALUE");
            }
        }

        
        // Seconds for the socket read timeout. Empty or non-numeric text, e.g. "" when no
        // AGENT_TIMEOUT row exists, throws NumberFormatException and falls back to 180 seconds.
        try {
            socTimeoutInSec = Integer.parseInt(agentTimeOut);
        } catch (NumberFormatException nfe) {
            logger.log(Level.INFO, "NumberFormatException occured while setting agent time out - " + nfe.toString());
            socTimeoutInSec = 180;
        }

        // Null fields become '-' so the '#'-separated command keeps the same number of fields for
        // the agent.
        if (agentId == null) {
            agentId = "-";
        }

        // agentOperation is the plain operation name used to generate the auth token. It is kept
        // apart from operation, which may get a timeout suffix below.
        String agentOperation = operation;
        if (operation == null) {
            operation = "-";
            agentOperation = "-";
        } else {
            // With delta scans switched off, a DELTASCAN request is sent as a full SCAN. This
            // check trims the operation, but the comparisons below do not.
            if (isDeltaDisabled && "DELTASCAN".equalsIgnoreCase(operation.trim())) {
                operation = "SCAN";
                agentOperation = "SCAN";
            }

            // Prompt operations wait for a person at the workstation, so they use their own
            // timeout instead of the general one.
            if ("RDS-PROMPT".equalsIgnoreCase(operation) || "RDS-PROMPT-ONLY".equalsIgnoreCase(operation)) {
                if(globalConfig!=null) {
                    //reseting rds time out based on global config
                    Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", QueryConstants.EQUAL,false);
                    c = c.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RDS_PROMT_TIMEOUT", QueryConstants.EQUAL,false));
                    Row r = globalConfig.getRow("GlobalConfig", c);
                    if(r != null) {
                        rds_prompt_timeout = (String) r.get("PARAMVALUE");
                    }
                }
                // The timeout travels inside the operation field, which adds one field to the
                // command line. For example, RDS-PROMPT with "60" becomes "RDS-PROMPT#60", and
                // with an empty value it becomes "RDS-PROMPT#".
                operation = operation + "#" + rds_prompt_timeout;
                // The prompt timeout replaces the general one; text that does not parse, including
                // an empty value, gives 60 seconds.
                try {
                    socTimeoutInSec = Integer.parseInt(rds_prompt_timeout);
                } catch (NumberFormatException nfe) {
                    logger.log(Level.SEVERE, "NumberFormatException occured while setting rds time out - " + nfe.toString());
                    socTimeoutInSec = 60;
                }

            }
        }

        if (lastScanId == null) {
            lastScanId = "-";
        }

        String loggedinUser = null;
        String dataToSend = "";
        String authStr = null;

        // Local flag that shadows the static latestAgentVersion field; true selects the token
        // command, false the short legacy command.
        boolean latestAgentVersion = true;
        // Only UPGRADE and UNINSTALL with a known version are checked. "1.0.22" splits to [1, 0,
        // 22], and 22 < 23 gives the legacy command. "1.0.23", "2.0.5" or "1.0" keep the token
        // command. A non-numeric third part such as "1.0.x" makes Long.valueOf throw
        // NumberFormatException out of this method.
        if(agentVersion != null && ("UPGRADE".equals(operation) || "UNINSTALL".equals(operation))) {
            String[] agentVersionList = agentVersion.split("[.]");
            if(agentVersionList.length == 3 && "1".equals(agentVersionList[0]) && "0".equals(agentVersionList[1])){
                if(Long.valueOf(agentVersionList[2])<23){
                    latestAgentVersion = false;
                }
            }
        }
        
        try {
            // The user name is sent only with prompt operations; a failure to read it is logged
            // and not thrown.
            loggedinUser = ServiceDeskUtil.getInstance().getUserName();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while fetching the logged in user :" + e.toString());
        }
        // A null or empty name falls back to a fixed phrase, so the prompt command still has a
        // user field.
        if (loggedinUser == null || "".equals(loggedinUser)) {
            loggedinUser = "your system administrator" ;
        }
        
        // Legacy command: agentId#credential#operation#lastScanId, with no host field and the
        // fixed credential in place of a token.
        if(("UPGRADE".equals(operation) || "UNINSTALL".equals(operation)) && !latestAgentVersion)
        {
            dataToSend = agentId+"#"+agentAuthentication+"#"+operation+"#"+lastScanId;
        }
        else {
            // The token is generated from agentOperation, so RDS-PROMPT#60 still gets the token
            // for RDS-PROMPT.
            authStr = CommonAssetUtil.getInstance().generateAgentServerAuthToken(agentOperation);
            // Non-prompt commands end with lastScanId, e.g. host#-#token#SCAN#-, while prompt
            // commands end with the user name instead. The second indexOf test matches only
            // strings the first one already matches.
            if (operation.indexOf("RDS-PROMPT") == -1 && operation.indexOf("RDS-PROMPT-ONLY") == -1) {
                dataToSend = wsName + "#" + agentId + "#" + authStr + "#" + operation + "#" + lastScanId;
            } else {
                dataToSend = wsName + "#" + agentId + "#" + authStr + "#" + operation + "#" + loggedinUser;
            }
        }

        logger.log(Level.INFO, "Going to connect the agent for {0}", operation);
        String agentRes = "";
        Socket soc = null;
        // The first attempt uses the new certificate. An SSLHandshakeException leads to a retry
        // with isNewCert false, and a second handshake failure leads to a SHA1withRSA socket. Only
        // handshake failures trigger these retries; any other exception from any attempt leaves
        // the method unchanged.
        try {
            soc = createSocket(wsName, port, true);
            agentRes = connectAgent(soc, dataToSend, socTimeoutInSec);
        } catch (SSLHandshakeException hsE) {
            logger.log(Level.SEVERE, "Handshake failure, the agent might be in older version.");
            // retry with the older certificate
            try{
                // Each retry closes the socket of the failed attempt before opening a new one.
                soc.close();
                soc = createSocket(wsName, port, false);
                agentRes = connectAgent(soc, dataToSend, socTimeoutInSec);
            } catch(SSLHandshakeException hsEE) {
                // falling back to SHA1withRSA signature verifier
                try {
                    soc.close();
                    soc = createLegacySHA1Socket(wsName, port);
                    agentRes = connectAgent(soc, dataToSend, socTimeoutInSec);
                } catch (SSLHandshakeException e) {
                    logger.log(Level.INFO, "Handshake exception while scanning workstation", e.getMessage());
                    // A third handshake failure is reported as ER_HANDSHAKE_FAILURE.
                    ServiceDeskException sde = new ServiceDeskException("Failure in establishing a secure protocol");
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_HANDSHAKE_FAILURE"));
                    throw sde;
                }
            }
        } finally {
            // Whichever socket was opened last is closed here, on success and on exception.
            if (soc != null) {
                soc.close();
            }
            soc = null;
        }
        // The reply is an empty string when the agent closed the connection without sending a
        // line.
        return agentRes;
    }

    /**
     * Opens the SHA1withRSA client socket through PMSSLSocketFactory and turns connection failures
     * into coded ServiceDeskExceptions. A refused or unreachable host gives
     * ER_AGENT_FAILED_CONNECT, a timeout gives ER_AGENT_TIMEOUT, and any other SocketException
     * gives ER_AGENT_FAILED_CONNECT with its message.
     */
    private Socket createLegacySHA1Socket(String wsName, int port) throws Exception {
        Socket socket = null;
        try {
            // port should have received from the discovery
            socket = PMSSLSocketFactory.getInstance().createSHA1SSLClientSocket(wsName, port);
            return socket;
        } catch (java.net.ConnectException connEx) {
            ServiceDeskException se = new ServiceDeskException("Failed to communicate the Agent in the workstation");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_FAILED_CONNECT"));
            throw se;
        } catch (java.net.NoRouteToHostException nrth) {
            ServiceDeskException se = new ServiceDeskException("Failed to communicate the Agent in the workstation");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_FAILED_CONNECT"));
            throw se;
        } catch (java.net.SocketTimeoutException ste) {
            logger.log(Level.INFO, "SocketTimeoutException while create a connection to the device {0} and the error message is {1}", new Object[]{wsName, ste.getMessage()});
            ServiceDeskException sde = new ServiceDeskException("Time out while getting data from socket");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_TIMEOUT"));
            throw sde;
        } catch (java.net.SocketException sock) {
            ServiceDeskException se = new ServiceDeskException("Failed to communicate the Agent in the workstation: SocketException occurred: " + sock.getMessage());
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_FAILED_CONNECT"));
            throw se;
        } catch (Exception e) {
            // Everything else is rethrown unchanged. That includes SSLHandshakeException, an
            // IOException but not a SocketException, so requestTCPAgent still sees handshake
            // failures raised while connecting.
            throw e;
        }
    }

    /**
     * Opens the SSL client socket with the new certificate when isNewCert is true and with the
     * older one when false. Failures map to the same error codes as in createLegacySHA1Socket.
     */
    private Socket createSocket(String wsName, int port, boolean isNewCert) throws Exception {
        Socket socket = null;
         try
        {
            //port should have received from the discovery
            socket = PMSSLSocketFactory.getInstance().createSSLClientSocket(wsName, port, isNewCert);
            return socket;
        } catch (java.net.ConnectException connEx)
        {
            ServiceDeskException se = new ServiceDeskException("Failed to communicate the Agent in the workstation");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_FAILED_CONNECT"));
            throw se;
        } catch (java.net.NoRouteToHostException nrth)
        {
            ServiceDeskException se = new ServiceDeskException("Failed to communicate the Agent in the workstation");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_FAILED_CONNECT"));
            throw se;
        } catch (java.net.SocketTimeoutException ste)
        {
            logger.log(Level.INFO, "SocketTimeoutException while create a connection to the device {0} and the error message is {1}", new Object[]{wsName, ste.getMessage()});
            ServiceDeskException sde = new ServiceDeskException("Time out while getting data from socket");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_TIMEOUT"));
            throw sde;
        } catch (java.net.SocketException sock)
        {
            ServiceDeskException se = new ServiceDeskException("Failed to communicate the Agent in the workstation: SocketException occurred: " + sock.getMessage());
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_FAILED_CONNECT"));
            throw se;
        } catch (Exception e)
        {
            // Rethrown unchanged so an SSLHandshakeException from the factory reaches the fallback
            // steps in requestTCPAgent.
            throw e;
        }
    }

    /**
     * Writes the command, reads until the agent closes its side, and returns the joined lines. Two
     * fixed failure replies are turned into exceptions instead of being returned.
     */
    private String connectAgent(Socket soc, String dataToSend, int timeOut) throws Exception {
        String agentdata = "";
        DataOutputStream out = null;
        BufferedReader br = null;
        try {
            // setSoTimeout takes milliseconds, so 180 seconds becomes 180000. It bounds each
            // blocking read, not the whole exchange.
            soc.setSoTimeout(timeOut * 1000);
            out = new DataOutputStream(new BufferedOutputStream(soc.getOutputStream()));
            br = new BufferedReader(new InputStreamReader(soc.getInputStream()));
            // writeBytes sends only the low byte of each char and adds no line terminator after
            // the command.
            out.writeBytes(dataToSend);
            out.flush();
            String xmldata =null;
            // Reading stops at end of stream, so the call returns only after the agent closes the
            // connection or a read times out. Line breaks are dropped, so a multi-line reply comes
            // back as one line.
            while ((xmldata = br.readLine()) != null) {
                agentdata += xmldata;
            }
        } catch (SocketTimeoutException ste) {
            // A read timeout becomes ER_AGENT_TIMEOUT, which the remote desktop prompt callers
            // take to mean the user did not answer.
            logger.log(Level.INFO, "SocketTimeoutException while getting data from the socket.{0}", ste.getMessage());
            ServiceDeskException sde = new ServiceDeskException("Time out while getting data from socket");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_TIMEOUT"));
            throw sde;
        } catch (SocketException se) {
            // A SocketException is rethrown as is, not wrapped, and upgradeTCPAgent relies on that
            // type to start waiting for a restarting agent. Both catch clauses must stay above the
            // IOException one, because both types are IOExceptions.
            logger.log(Level.INFO, "Socket exception occured when we connect the agent and error is " + se.getMessage());
            throw se;
        } catch (IOException e) {
            logger.log(Level.INFO, "Exception while getting data from socket .");
            e.printStackTrace();
            agentdata = null;
            throw e;
        } finally {
            // Errors from closing the streams are ignored so they cannot replace the result or the
            // exception in flight; closing a socket's stream also closes the socket.
            try {
                if (out != null) {
                    out.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }
        // This point is reached only after a normal read, so agentdata is not null. The trimmed
        // reply is compared case-insensitively with the two failure words.
        if (agentdata != null) {
            ServiceDeskException sde = null;
            if ("AUTH_TOKEN_AUTHENTICATION_FAILED".equalsIgnoreCase(agentdata.trim())) {

                sde = new ServiceDeskException("AuthToken Validation Failed");
                sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AUTH_TOKEN_AUTHENTICATION_FAILURE"));
                throw sde;
            } else if ("SERVER_COMMUNICATION_FAILED".equalsIgnoreCase(agentdata.trim())) {
                sde = new ServiceDeskException("Server Communication Failed");
                sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_SERVER_COMMUNICATION_FAILURE"));
                throw sde;
            }
        }
        return agentdata;
    }

    /**
     * Use this method to start a remote desktop session.
     *
     * @param wsName -- windows workstation IP address
     * @param agentId -- windows agent network id
     * @param port -- Listening port of the client
     * @return boolean -- return true / false
     * @throws Exception
     */
    public boolean startRemoteDesktop(String wsName, String agentId, int port, String authStr, boolean isPromptUser) throws Exception {
        boolean res = false;
        String str = null;
        // Without a prompt the command is RDS with the general timeout; with a prompt it is
        // RDS-PROMPT, which uses the prompt timeout.
        if (!isPromptUser) {
            str = requestTCPAgent(wsName, agentId, port, "RDS", null);
        } else {
            try {
                str = requestTCPAgent(wsName, agentId, port, "RDS-PROMPT", null);
            } catch (ServiceDeskException sde) {
                // A timeout while prompting means the user did not answer and becomes
                // ER_RDS_AUTH_FAILED. Any other ServiceDeskException is only logged, str stays
                // null, and the method returns false.
                String errorStr = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(sde.getErrorCode()));
                logger.log(Level.INFO, "the user does not respond for RDS in the computer  " + wsName);
                if (errorStr != null && errorStr.equals("ER_AGENT_TIMEOUT")) {

                    ServiceDeskException se = new ServiceDeskException("Permission denied for RemoteControl");
                    se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_RDS_AUTH_FAILED"));
                    throw se;
                }
            }
        }
        // A reply of success gives true, USER_ACKNOWLEDGEMENT_NO gives an ER_RDS_AUTH_FAILED
        // exception, and any other reply gives false.
        if (str != null && "success".equalsIgnoreCase(str.trim())) {
            res = true;
        } else if (str != null && "USER_ACKNOWLEDGEMENT_NO".equalsIgnoreCase(str.trim())) {
            logger.log(Level.INFO, "RDS Permission denied by the user of the computer  " + wsName);

            ServiceDeskException sde = new ServiceDeskException("Permission denied for RemoteControl");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_RDS_AUTH_FAILED"));
            throw sde;
        }
        return res;
    }

    /**
     * use this method to stop remote session.
     *
     * @param wsName -- windows workstation IP address
     * @param agentId -- windows agent network id
     * @param port -- Listening port of the client
     * @return boolean -- return true / false
     * @throws Exception
     */
    public boolean stopRemoteDesktop(String wsName, String agentId, int port, String authStr) throws Exception {
        boolean res = false;
        // requestTCPAgent returns a string whenever it returns, so trim() here never meets null;
        // any reply other than success gives false.
        String str = requestTCPAgent(wsName, agentId, port, "STOPRDS", null);
        if ("success".equalsIgnoreCase(str.trim())) {
            res = true;
        }
        return res;
    }

    /**
     * Asks the user at the workstation for permission with RDS-PROMPT-ONLY and returns true on
     * success. Unlike startRemoteDesktop, failures other than a timeout are rethrown rather than
     * turned into false. A timeout and a USER_ACKNOWLEDGEMENT_NO reply both give
     * ER_RDS_AUTH_FAILED.
     */
    public boolean remotePromptUser(String wsName, String agentId, int port, String authStr) throws Exception {
        boolean res = false;
        String str = null;
        try {
            str = requestTCPAgent(wsName, agentId, port, "RDS-PROMPT-ONLY", null);
        } catch (ServiceDeskException sde) {
            String errorStr = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(sde.getErrorCode()));
            logger.log(Level.INFO, "the user does not respond for RDS in the computer  " + wsName);
            if (errorStr != null && errorStr.equals("ER_AGENT_TIMEOUT")) {

                ServiceDeskException se = new ServiceDeskException("Permission denied for RemoteControl");
                se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_RDS_AUTH_FAILED"));
                throw se;
            } else {
                throw sde;
            }
        }
        // Any reply other than success or the refusal word gives false.
        if (str != null && "success".equalsIgnoreCase(str.trim())) {
            res = true;
        } else if (str != null && "USER_ACKNOWLEDGEMENT_NO".equalsIgnoreCase(str.trim())) {
            logger.log(Level.INFO, "RDS Permission denied by the user of the computer  " + wsName);

            ServiceDeskException sde = new ServiceDeskException("Permission denied for RemoteControl");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_RDS_AUTH_FAILED"));
            throw sde;
        }
        return res;
    }

    /**
     * This method will return the request scheme from TrayIconInfo.xml
     * @return the RequestScheme attribute of SDP-PROPERTIES
     * @throws Exception
     */
    public String getProtocol() throws Exception {
        // getRootDir() is joined to "conf" with no separator between them, so the path resolves as
        // intended only when the root dir ends with one.
        String filePath = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "TrayIconInfo.xml";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        File tiFile = new File(filePath);
        // The DocumentBuilder is obtained by passing the factory to VulnerabilityUtil rather than
        // directly from the factory.
        DocumentBuilder docBuilder = VulnerabilityUtil.getInstance().applyXXEFix(factory);
        Document document = docBuilder.parse(tiFile);
        org.w3c.dom.Element rootElement = document.getDocumentElement();
        // Only the first SDP-PROPERTIES element is read. If there is none, item(0) returns null
        // and getAttribute throws NullPointerException. A missing RequestScheme attribute gives an
        // empty string, as DOM getAttribute does.
        NodeList nlist = rootElement.getElementsByTagName("SDP-PROPERTIES");
        Element ele = (Element) nlist.item(0);
        return ele.getAttribute("RequestScheme");
    }

    public void updateMSI() throws Exception{
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    /**
     * This method will edit the MSI file with the required properties which is used as parameter.
     */
    public void updateMSI(String protocol, String hostName, String portNo, String ipAddress, String agentPort, String agentVersion, boolean isScanAtBoot) throws Exception{
        // Passes no account or site name, so those two properties are left out of the package.
        updateMSI(protocol, hostName, portNo, ipAddress, agentPort, agentVersion, isScanAtBoot, null, null);
    }

    public void updateMSI(String protocol, String hostName, String portNo, String ipAddress, String agentPort, String agentVersion, boolean isScanAtBoot,String accountName, String siteName) throws Exception {
        // Includes the TCP restriction properties by default.
        updateMSI(protocol, hostName, portNo, ipAddress, agentPort, agentVersion, isScanAtBoot, accountName, siteName, Boolean.valueOf(true));
    }

    /**
     * Fills in missing server details, builds a Properties set and hands it, with the installer
     * path, to WorkStationDiscoverUtil.updateMSI. agentPort is the one required value: null or
     * blank aborts with ER_INVALID_AGENT_PORT before the package is touched.
     */
    public void updateMSI(String protocol, String hostName, String portNo, String ipAddress, String agentPort, String agentVersion, boolean isScanAtBoot,String accountName, String siteName,Boolean includeTCPSettings) throws Exception {
        logger.log(Level.INFO, "Going to Edit CalvoDexAssetExplorerAgent.msi.");
        String msiFile = SDDataManager.getInstance().getRootDir() + File.separator +"webapps" + File.separator + "ROOT" + File.separator + "agent" + File.separator +"CalvoDexAssetExplorerAgent.msi";
        // Blank server details are taken from this machine. Host name and IP come from
        // InetAddress.getLocalHost(), the port from the web server settings, and the protocol from
        // getProtocol().
        if (hostName == null || "".equals(hostName.trim())) {
            hostName = "" + InetAddress.getLocalHost().getHostName();
        }
        if (portNo == null || "".equals(portNo.trim())) {
            portNo = "" + ResourcesUtil.getWebServerPort();
        }
        if (ipAddress == null || "".equals(ipAddress.trim())) {
            ipAddress = "" + InetAddress.getLocalHost().getHostAddress();
        }
        if (protocol == null || "".equals(protocol.trim())) {
            protocol = getProtocol();
        }
        // Only emptiness is checked; the port text is written as given and not parsed as a number.
        if (agentPort != null && !"".equals(agentPort.trim())) {
            // A missing agent version is written as '-'.
            if (agentVersion == null || "".equals(agentVersion.trim())) {
                agentVersion = "-";
            }
            Properties prop = new Properties();
            prop.setProperty("Protocol", protocol);
            prop.setProperty("ServerName", hostName);
            prop.setProperty("PortNo", portNo);
            prop.setProperty("ServerIP", ipAddress);
            prop.setProperty("Version", agentVersion);
            prop.setProperty("AgentPort", agentPort);
            // Account and site are written only as a pair; one without the other writes neither.
            if(accountName != null && siteName != null)
            {
                prop.setProperty("AccountName", accountName);
                prop.setProperty("SiteName", siteName);
            }
            // The boot scan flag is written as "1" or "0".
            if (isScanAtBoot) {
                prop.setProperty("ScanAtBoot", "1");
            } else {
                prop.setProperty("ScanAtBoot", "0");
            }

            // includeTCPSettings is a Boolean, so passing null unboxes to a NullPointerException.
            // When it is false, none of the MinProtocol, MaxProtocol or CipherList keys is set.
            if(includeTCPSettings)
            {
                if (AgentSettingsUtil.getInstance().isTCPSettingsEnabled()) {
                    String cipherList = AgentSettingsUtil.getInstance().getAgentParameter("ENABLED_TCP_CIPHERS");
                    // Commas in the stored cipher setting become colons, the separator written
                    // into CipherList.
                    cipherList = cipherList.replaceAll(",", ":");
                    //cipher list is cut to at most 2000 characters, at a cipher boundary
                    if(cipherList.length() > 2000){
                        // Example: a 2050-character list is cut to 2000 characters and then back
                        // to its last colon, so the partly cut cipher at the end is dropped. If
                        // the first 2000 characters hold no colon, lastIndexOf gives -1 and
                        // substring throws.
                        cipherList = cipherList.substring(0, 2000);
                        cipherList = cipherList.substring(0, cipherList.lastIndexOf(':'));
                    }
                    prop.setProperty("CipherList", cipherList);

                    String minProtocol = AgentSettingsUtil.getInstance().getMinimumEnabledProtocol();
                    // A missing minimum or maximum protocol is written as a single space, so the
                    // key is present either way.
                    if(minProtocol != null)
                    {
                        prop.setProperty("MinProtocol", minProtocol);
                    } else
                    {
                        prop.setProperty("MinProtocol", " ");
                    }
                    
                    String maxProtocol = AgentSettingsUtil.getInstance().getMaximumEnabledProtocol();
                    if(maxProtocol != null)
                    {
                        prop.setProperty("MaxProtocol", maxProtocol);
                    } else
                    {
                        prop.setProperty("MaxProtocol", " ");
                    }
                    logger.log(Level.INFO, "Agent TCP restriction applied to agent msi: MinimumProtocol- "+minProtocol+" :: maximumProtocol- "+maxProtocol+" :: Cipherlist- "+cipherList);
                } else
                {
                    // With TCP settings switched off, the three keys are still written, each as a
                    // single space.
                    prop.setProperty("MinProtocol", " ");
                    prop.setProperty("MaxProtocol", " ");
                    prop.setProperty("CipherList", " ");
                }
            }

            logger.log(Level.INFO, "Protocol - " + protocol + " :: ServerName - " + hostName + " ::IPAddress - " + ipAddress + " :: portNo - " + portNo + " :: Agent version - " + agentVersion + " :: AgentPort -" + agentPort + " :: scanAtBoot -" + isScanAtBoot);
            // The package itself is changed by WorkStationDiscoverUtil.updateMSI, given the path
            // under webapps/ROOT/agent and the properties built here.
            WorkStationDiscoverUtil.getInstance().updateMSI(msiFile, prop);
        } else {
            ServiceDeskException se = new ServiceDeskException("port number should be a positive integer");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_INVALID_AGENT_PORT"));
            throw se;
        }
    }

    /**
     * This method will be used to install TCP agent.
     *
     * @param wsName -- windows workstation IP address
     * @param domainName -- windows domain Name
     * @param userName -- user name
     * @param password -- user password
     * @return boolean -- status of the installation
     * @throws Exception
     */
    public boolean installTCPAgent(Long wsId, String wsName, String domainName, String userName, String password) throws Exception {

        boolean isInstalled = false;

        try {


            // If the agent service is absent, the package is copied to the workstation and
            // installed by script. If it is present, its port is read from the registry and
            // stored, the workstation is marked as having an agent, and the service is started.
            RemoteControlAgent rca = new RemoteControlAgent();
            if (!rca.isServiceExist(wsName, userName, password, domainName, "CalvoDex AssetExplorer Agent")) {

                // now copy the file from server to remote machine
                String dirToCopy = WorkStationDiscoverUtil.getInstance().readRegistry(wsName, domainName, userName, password, "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", "SystemRoot");
                if (dirToCopy == null) {
                    // if there is no registry info available, then set the dir to C:
                    dirToCopy = "C:\\";
                }
                // try to create the Temp dir under the dir for remote MSI copying
                boolean isDir = rca.makeDirectory(wsName, domainName, userName, password, dirToCopy, "Temp");
                // A Temp folder is created under that directory; when that fails, the directory
                // itself is used unchanged.
                if (isDir) {
                    // The separator is added only where needed. C:\Windows has its last backslash
                    // at index 2, so it becomes C:\Windows\Temp\. C:\ and C:\Windows\ take the
                    // else branch and become C:\Temp\ and C:\Windows\Temp\.
                    if (dirToCopy.lastIndexOf("\\") == 2 && !dirToCopy.equals("C:\\")) {
                        dirToCopy = dirToCopy + "\\Temp\\";
                    } else
                    {
                        dirToCopy = dirToCopy + "Temp\\";
                    }
                }

                logger.log(Level.INFO, "MSI will be copied under the dir : {0}", dirToCopy);
                String sourceDir = SDDataManager.getInstance().getRootDir() + File.separator + "webapps" + File.separator + "ROOT" + File.separator + "agent";
                String msiFileName = "CalvoDexAssetExplorerAgent.msi";

                boolean isFileCopy = rca.PushingFilesOnWS(sourceDir + File.separator +"CalvoDexAssetExplorerAgent.msi", wsName, userName, password, domainName, dirToCopy, msiFileName);

                // A failed copy is only logged; the install script still runs, and its result
                // decides the outcome.
                if (!isFileCopy) {
                    logger.log(Level.INFO, "Failed to copy msi file to the machine - {0}", wsName);
                }
                String vbsFile = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "scripts" + File.separator + "InstallTCPAgent.vbs";

                int index = userName.indexOf("\\");
                if (index != -1) {
                    domainName = userName.substring(0, index);
                    userName = userName.substring(index + 1);
                }

                isInstalled = rca.executeVbsFile(vbsFile, new String[]{wsName, domainName + "\\" + userName, password, dirToCopy + msiFileName});

                if (!isInstalled) {
                    ServiceDeskException se = new ServiceDeskException("Agent Installation failed with some unknown error");
                    se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
                    throw se;
                } else
                // add status
                {

                    // With a workstation id, the install is recorded through addAudit, which keys
                    // on that id. Without one, a success entry goes to the error log table
                    // instead.
                    if (wsId != null) {
                        addAudit(wsId, null, INSTALL_ACTION);
                    } else {
                        logger.log(Level.INFO, "Can not add audit before adding the workstation");
                        Row r = ServiceDeskUtil.getInstance().getErrorRow("Agent was successfully installed in " + wsName, "Inventory", "-");
                        DataObject errorLog = ResourcesUtil.getInstance().constructDataObject();
                        errorLog.addRow(r);
                        if (!errorLog.isEmpty()) {
                            ResourcesUtil.getInstance().add(errorLog);
                        }
                    }
                }
            } // end of if service is not exist
            else {
                logger.log(Level.INFO, "service is exist already...");
                //update service port in db 
                String agentPort = WorkStationDiscoverUtil.getInstance().readRegistry(wsName, domainName, userName, password, "HKEY_LOCAL_MACHINE\\SOFTWARE\\ZOHO Corp\\CalvoDex AssetExplorer\\Agent", "AgentPort");
                // A service with no AgentPort registry value is reported as
                // ER_AGENT_INSTALL_ALREADY.
                if (agentPort == null) {
                    ServiceDeskException ae = new ServiceDeskException("Agent is already installed or not completly removed in the machine");
                    ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_AGENT_INSTALL_ALREADY"));
                    throw ae;
                }
                // The registry text must be an integer, or parseInt throws and the install fails.
                updateAgentPort(wsId, Integer.parseInt(agentPort));

                UpdateQuery uq = new UpdateQueryImpl("SystemInfo");
                uq.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));

                uq.setUpdateColumn("ISAGENTINSTALLED", Boolean.TRUE);

                ResourcesUtil.getInstance().update(uq);

                //start the service
                String vbsFile = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "scripts" + File.separator + "StartRemoteAgent.vbs";

                // The result of the start script is what the method returns on this path.
                isInstalled = rca.executeVbsFile(vbsFile, new String[]{wsName, domainName + "\\" + userName, password, "root\\cimv2", "\"CalvoDex AssetExplorer Agent\""});
            }

            return isInstalled;
        } catch (ServiceDeskException sde) {
            // Coded failures pass through unchanged, and other exceptions are rethrown as they
            // are.
            throw sde;
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Agent Installation failed with error:" + e.getMessage());
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
            throw e;

        }

    }

    /**
     * Use this method to upgrade agent
     * @param wsId -- workstation id
     * @param wsName -- windows workstation IP address
     * @param port -- Listening port of the client
     * @return boolean -- return true / false
     * @throws Exception
     */
    public boolean upgradeTCPAgent(Long wsId, String wsName, int port) throws Exception {
        boolean isSuccess = false;
        String agentVersion= null;

        // When the stored version equals latestAgentVersion, ignoring case, the method returns
        // true without contacting the agent or writing an audit.
        if(wsId != null) {
            DBUtilities dbu = DBUtilities.getInstance();
            agentVersion = (String)dbu.getResultObject("AgentInfo",new Criteria(Column.getColumn("AgentInfo","WORKSTATIONID"),wsId,QueryConstants.EQUAL),"AGENTVERSION");
            logger.log(Level.INFO,"Agent version :"+agentVersion);
            logger.log(Level.INFO,"latestAgentVersion :"+latestAgentVersion);
            if(agentVersion != null && latestAgentVersion != null && agentVersion.equalsIgnoreCase(latestAgentVersion)) {
                logger.log(Level.INFO,"It was already in latest version. so no need to intiate upgrade.");
                return true;
            }
        }
        if (wsName != null) {
            try {
                // The stored version goes along so that 1.0.x agents below 1.0.23 get the legacy
                // command.
                String str = requestTCPAgent(wsName, null, port, "UPGRADE", null, agentVersion);
                if (str != null && "success".equalsIgnoreCase(str.trim())) {
                    isSuccess = true;
                }
            } catch (SocketException se) {
                // here socket is throwing socket exception, because the running service will be stopped at that time
                // so should wait for some minute and after that the service should be running
                int timeout = 0;
                // Polls up to 13 times: the loop runs for timeout 0 through 12, each pass sleeping
                // 5 seconds first, so the wait lasts about 65 seconds. It probes the static
                // tcpPort, not the port argument.
                boolean isAgentRunning = false;
                logger.log(Level.INFO, "SocketException occured");
                while (timeout <= 12 && !isAgentRunning) {
                    logger.log(Level.INFO, "Wait to start agent " + timeout);
                    Thread.sleep(5000); // wait for five seconds
                    timeout++;
                    isAgentRunning = isAgentRunning(wsName, tcpPort);
                }
                // No answer gives ER_DISCOVERY_FAILURE, which is audited when a workstation id
                // exists.
                if (!isAgentRunning) {
                    logger.log(Level.INFO, "Failed to upgrade the agent");
                    se.printStackTrace();
                    ServiceDeskException ae = new ServiceDeskException("Agent is not upgraded with in a minute : " + se.getMessage());
                    ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
                    if (wsId != null) {
                        addAudit(wsId, ae, UPGRADE_ACTION);
                    }
                    throw ae;
                } else {
                    // An agent that answers counts as upgraded: tcpPort is stored as its port and
                    // a success audit is written.
                    isSuccess = true;
                    updateAgentPort(wsId, tcpPort);
                    addAudit(wsId, null, UPGRADE_ACTION);
                }
            } catch (ServiceDeskException sde) {
                // Coded failures from requestTCPAgent are audited as failed upgrades and rethrown.
                if (wsId != null) {
                    addAudit(wsId, sde, UPGRADE_ACTION);
                }
                throw sde;
            } catch (Exception e) {
                // Other failures are audited with ER_DISCOVERY_FAILURE, and the caught exception
                // itself is rethrown.
                ServiceDeskException sde = new ServiceDeskException("Agent upgrade failed with error:" + e.getMessage());
                sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
                if (wsId != null) {
                    addAudit(wsId, sde, UPGRADE_ACTION);
                }
                throw e;
            }
        } else {
            // A null host cannot be contacted and is reported as ER_NO_RESPONSE_FOR_PING.
            ServiceDeskException ae = new ServiceDeskException("error.ping.no_response");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_RESPONSE_FOR_PING"));
            if (wsId != null) {
                addAudit(wsId, ae, UPGRADE_ACTION);
            }
            throw ae;
        }
        return isSuccess;
    }

    /**
     * Sends UNINSTALL to the agent and returns true only for a success reply. Every failure is
     * audited under the uninstall action before being thrown.
     */
    public boolean unInstallTCPAgent(Long wsId, String wsName, int port) throws Exception {
        boolean isSuccess = false;
        long startTime = System.currentTimeMillis();
        String agentVersion= null;
        if (wsName != null) {
            try {
                DBUtilities dbu = DBUtilities.getInstance();
                // The stored version decides between the legacy and token commands, as it does for
                // upgrades.
                agentVersion = (String)dbu.getResultObject("AgentInfo",new Criteria(Column.getColumn("AgentInfo","WORKSTATIONID"),wsId,QueryConstants.EQUAL),"AGENTVERSION");
                String str = requestTCPAgent(wsName, null, port, "UNINSTALL", null, agentVersion);
                if (str != null && "success".equalsIgnoreCase(str.trim())) {
                    isSuccess = true;
                }

            } catch (SocketException se) {
                // Unlike upgradeTCPAgent, a SocketException is not waited out; it becomes
                // ER_DISCOVERY_FAILURE at once.
                logger.log(Level.INFO, "SocketException occured while uninstall agent");
                se.printStackTrace();
                ServiceDeskException ae = new ServiceDeskException("SocketException while uninstalling the agent : " + se.getMessage());
                ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
                if (wsId != null) {
                    addAudit(wsId, ae, UNINSTALL_ACTION);
                }
                throw ae;
            } catch (ServiceDeskException sde) {
                if (wsId != null) {
                    addAudit(wsId, sde, UNINSTALL_ACTION);
                }
                throw sde;
            } catch (Exception e) {
                ServiceDeskException sde = new ServiceDeskException("Agent Uninstallation failed with error:" + e.getMessage());
                sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
                if (wsId != null) {
                    addAudit(wsId, sde, UNINSTALL_ACTION);
                }
                throw e;
            }
        } else {
            ServiceDeskException ae = new ServiceDeskException("error.ping.no_response");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_RESPONSE_FOR_PING"));
            if (wsId != null) {
                addAudit(wsId, ae, UNINSTALL_ACTION);
            }
            throw ae;
        }
        return isSuccess;
    }

    /**
     * Records in one transaction that the agent is gone from a workstation. It deletes the
     * software entry, sets ISAGENTINSTALLED to false and clears AGENTVERSION. When the agent's
     * software id is known, it also adds an audit history entry.
     */
    public void updateUninstallInWS(Long wsId) throws Exception {
        // Locks the instance, so calls made through getInstance() run one at a time.
        synchronized (this) {
            try {
                // On any failure, AssetUtil.rollback() runs and the exception is rethrown. A null
                // wsId only begins and commits an empty transaction.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                if (wsId != null) {

                    DBUtilities dbu = DBUtilities.getInstance();
                    // The agent's software id is looked up by its product name. When none is
                    // found, swId is null and the audit history part below is skipped.
                    Long swId = (Long) dbu.getResultObject("SoftwareList", new Criteria(Column.getColumn("SoftwareList", "SOFTWARENAME"),
                            "CalvoDex AssetExplorer Agent", QueryConstants.EQUAL, false), "SOFTWAREID");

                    //delete from the software list info                
                    Criteria cri = new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREID"), swId, QueryConstants.EQUAL);
                    cri = cri.and(new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
                    ResourcesUtil.getInstance().delete(cri);

                    UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
                    uquery.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
                    uquery.setUpdateColumn("ISAGENTINSTALLED", Boolean.FALSE);
                    ResourcesUtil.getInstance().update(uquery);

                    // to clear agent version
                    UpdateQuery uq = new UpdateQueryImpl("AgentInfo");
                    uq.setCriteria(new Criteria(Column.getColumn("AgentInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
                    uq.setUpdateColumn("AGENTVERSION", null);
                    ResourcesUtil.getInstance().update(uq);

                    if (swId != null) {
                        DataObject dObject = ResourcesUtil.getInstance().constructDataObject();

                        // The AuditHistory and SwAuditHistory rows go into one DataObject and are
                        // added together. The child row takes the AUDITID value held by the
                        // unsaved parent row.
                        Row row = new Row("AuditHistory");
                        row.set("WORKSTATIONID", wsId);
                        row.set("AUDITTIME", new Long(System.currentTimeMillis()));
                        row.set("AUDITSTATUS", "SUCCESS");
                        row.set("COMMENTS", "-");

                        dObject.addRow(row);

                        // getting auditId
                        Object auditId = row.get("AUDITID");

                        Row row1 = new Row("SwAuditHistory");
                        row1.set("AUDITID", auditId);
                        row1.set("SOFTWAREID", swId);
                        row1.set("OPERATION", new Long(3));

                        dObject.addRow(row1);

                        DataObject auditDO = ResourcesUtil.getInstance().add(dObject);

                        // The id is read back from the DataObject returned by add and recorded as
                        // the workstation's last audit with status SUCCESS.
                        Row auditRow = auditDO.getRow("AuditHistory");
                        Long addedAuditId = (Long) auditRow.get("AUDITID");

                        AssetUtil.getInstance().addLastAuditInfo(wsId, addedAuditId, "SUCCESS");
                    }

                }
                ResourcesUtil.getInstance().getUserTransaction().commit();
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception while updating agent uninstall info");
                AssetUtil.getInstance().rollback();
                throw e;
            }

        }
    }

    /**
     * Queues workstations for an agent action as AgentActions rows under the current user. It
     * skips workstations already queued for that action by any user and, for upgrades, those
     * already on latestAgentVersion. The caller's list is changed in place by these removals.
     */
    public void addWStoAgentDetails(String actionName, ArrayList wsIdsList) throws Exception {
        int wsIDCount = wsIdsList.size();

        //for agent action, add userid and WSID                    
        long userID = ServiceDeskUtil.getInstance().getUserId();

        // Existing rows for the action are read for all users, since the criteria tests only
        // ACTIONTYPE.
        SelectQuery sq = new SelectQueryImpl(Table.getTable("AgentActions"));
        Criteria cri = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), actionName, QueryConstants.EQUAL);
        sq.setCriteria(cri);
        sq.addSelectColumn(Column.getColumn("AgentActions", "AGENTINFOID"));
        sq.addSelectColumn(Column.getColumn("AgentActions", "WORKSTATIONID"));

        DataObject agActionDO = DataAccessUtil.getInstance().get(sq);
        System.out.println("#################SQL for  " + RelationalAPI.getInstance().getSelectSQL(sq));

        Iterator iterator = agActionDO.getRows("AgentActions");
        int rowCount = agActionDO.size("AgentActions");
        System.out.println(">>>>>>>>>>Size of rows :::" + agActionDO.size("AgentActions") + "::::Size of ArrayList ::: " + wsIdsList.size());
        System.out.println("::::Size of ArrayList ::: " + wsIdsList.size());
        DataObject agentActionDO = ResourcesUtil.getInstance().constructDataObject();
        Row agActionRow = new Row("AgentActions");
        
        
        // The action name is matched case-insensitively here, unlike the exact checks in
        // scheduleAgentAction.
        if("upgrade".equalsIgnoreCase(actionName)) {
            //Fetch updated agent version , remove updated agents from scheduled ws list
            Criteria aiCri = new Criteria(Column.getColumn("AgentInfo", "WORKSTATIONID"), wsIdsList.toArray(), QueryConstants.IN);            
            DataObject agentInfoDO = DataAccessUtil.getInstance().get("AgentInfo", aiCri);
            int upgradeCount = wsIdsList.size();
            String agentVersion = null;
            // Removal goes by index, so no element is skipped. For [5, 7, 9] with 7 current, i=1
            // removes 7, then i-- and i++ land on 9 at index 1, and upgradeCount shrinks to 2.
            for(int i=0;i<upgradeCount;i++) {
                agentVersion = (String)agentInfoDO.getValue("AgentInfo", "AGENTVERSION", new Criteria(Column.getColumn("AgentInfo", "WORKSTATIONID"), wsIdsList.get(i), QueryConstants.EQUAL));
                if(agentVersion != null && agentVersion.equals(latestAgentVersion)) {
                    wsIdsList.remove(i);
                    i--;
                    upgradeCount = wsIdsList.size();
                }
                
            }
        }
        
        // rowCount was taken before the upgrade filter; it only decides whether existing rows must
        // be subtracted.
        if (rowCount > 0) {
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                // The id is unboxed and then boxed back to Long for contains, so the list must
                // hold Long values to match. remove(indexOf(...)) drops only the first copy of a
                // repeated id.
                long resId = (Long) row.get("WORKSTATIONID");
                System.out.println(">>>>>>>>>>>>>>>Workstation id  from the Select query::" + resId);
                System.out.println(">>>>>>>>>>>>>BOOLEAN ::::" + wsIdsList.contains(new Long(resId)));

                if (wsIdsList.contains(resId)) {
                    wsIdsList.remove(wsIdsList.indexOf(new Long(resId)));
                    System.out.println(">>>>>>>>>>>>>Removing the resid from the Array list " + resId);
                }
            }
            
            System.out.println("::::Size of Unique ArrayList ::: " + wsIdsList.size());
            System.out.println("--------------->>>>>>>>>>>>>>>Adding unique List");
            for (int y = 0; y < wsIdsList.size(); y++) {
                System.out.println("LLLLLLLLLLLLLL" + wsIdsList.get(y));
            }
            // One new row is built per remaining workstation. Both branches build the same rows
            // and differ only in the subtraction above.
            for (int j = 0; j < wsIdsList.size(); j++) {
                agActionRow = new Row("AgentActions");
                agActionRow.set("USERID", userID);
                agActionRow.set("WORKSTATIONID", wsIdsList.get(j));
                agActionRow.set("ACTIONTYPE", actionName);
                agentActionDO.addRow(agActionRow);
            }
        } else {
            wsIDCount = wsIdsList.size();
            System.out.println(">>>>>>>>>>>> First entry , No rows found ::::::::count of wsIdsList" + wsIDCount);
            for (int j = 0; j < wsIDCount; j++) {
                agActionRow = new Row("AgentActions");
                agActionRow.set("USERID", userID);
                agActionRow.set("WORKSTATIONID", wsIdsList.get(j));
                agActionRow.set("ACTIONTYPE", actionName);
                agentActionDO.addRow(agActionRow);
                System.out.println(">>>>>>>USERID:::::: " + userID + ">>>>>>WSID:::" + wsIdsList.get(j));
            }
        }
        System.out.println(">>>>>>>>>>>>>>>>>>>DO of the Agent Details table :::::::::::" + agentActionDO);
        // All new rows are added in a single call.
        agentActionDO = ResourcesUtil.getInstance().add(agentActionDO);
        
    }

    /**
     * Creates the scheduler task for install, uninstall or upgrade, at most once per schedule
     * name; other action names are logged and ignored.
     */
    public void scheduleAgentAction(String actionName) throws Exception {
        
        System.out.println("AAAAAACCCCCCCCTTTTTIOOOOOOONNAMEEEEEEE::::::"+actionName);
        String schedulerName = "";
        String templateName = "";
        boolean taskExists = false;
        // Exact, case-sensitive comparison with the action constants.
        if (actionName.equals(INSTALL_ACTION)) {
            schedulerName = "AgentInstallSchedule";
            templateName = "InstallAgentTemplate";
        } else if (actionName.equals(UNINSTALL_ACTION)) {
            schedulerName = "AgentUninstallSchedule";
            templateName = "UnInstallAgentTemplate";
        } else if (actionName.equals(UPGRADE_ACTION)) {
            schedulerName = "AgentUpgradeSchedule";
            templateName = "UpgradeAgentTemplate";
        } else {
            logger.log(Level.INFO, "schedule is not supported : " + actionName);
            return;
        }
        // Any Task_Input row joined to a Schedule of this name means the task exists.
        // deleteTaskInstance removes those rows, after which this method creates the task again.
        try {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Task_Input"));
            sql.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_ID"));
            sql.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_NAME"));
            sql.addSelectColumn(Column.getColumn("Task_Input", "SCHEDULE_ID"));
            sql.addSelectColumn(Column.getColumn("Task_Input", "INSTANCE_ID"));
            Join joinid = new Join("Task_Input", "Schedule", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
            sql.addJoin(joinid);

            Criteria cri = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), schedulerName, QueryConstants.EQUAL);
            sql.setCriteria(cri);
            System.out.println(">>>>>>>>>>>>>Task_input query  is :" + RelationalAPI.getInstance().getSelectSQL(sql));
            DataObject taskdob = DataAccessUtil.getInstance().get(sql);
            if (taskdob.containsTable("Task_Input")) {
                Row taskRow = taskdob.getFirstRow("Task_Input");
                long id = (Long) taskRow.get("SCHEDULE_ID");
                System.out.println("ID>>>>>>" + id);
                taskExists = true;
                System.out.println(">>>>>>>>>>>>>>>>>>, Task exists, thus skipping the remaining part");
            }
        } catch (Exception e) {
            // A failed lookup is printed and leaves taskExists false, so the method goes on to
            // create the task.
            System.out.println("Error occured while getting scheduleid from the task_input table");
            e.printStackTrace();
        }

        if (!taskExists) {
            System.out.println(">>>>>>>>>>>>>Task not exits, thus creating:::::schedulerName::::::::" + schedulerName);
            logger.log(Level.INFO, "Going to schedule " + schedulerName + "    templateName ::::" + templateName);
            try {
                // The task is given a single empty Task_Input row as its input.
                DataObject taskInputDO = ResourcesUtil.getInstance().constructDataObject();
                Row taskInputRow = new Row("Task_Input");
                taskInputDO.addRow(taskInputRow);
                logger.log(Level.INFO, "Task Input added : {0} ", taskInputDO);
                Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
                logger.log(Level.INFO, "Going to schedule Agent Install task : ");
                scheduler.scheduleTask(schedulerName, templateName, taskInputDO, 2, 500, -1, "Asset");
                logger.log(Level.INFO, "Task added : {0}", taskInputDO);
            } catch (Exception ex) {
                // Scheduling errors are printed and not thrown, so the caller is not told of them.
                System.out.println("Error occured while creating tasks");
                ex.printStackTrace();
            }
        } else {
            logger.log(Level.INFO, "{0} task already exists.", new Object[]{schedulerName});
        }
        System.out.println(">>>>>>>>>>>>>>>>>End of creatingScheduler");

    }

    /**
     * Reads every HelpDeskDetails column for the row whose ID is the helpdesk bound to the current
     * thread by MDHThreadLocal.
     */
    private DataObject getDefaultHelpdeskObj() throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("HelpDeskDetails"));
        sql.addSelectColumn(Column.getColumn("HelpDeskDetails", "*"));
        sql.setCriteria(new Criteria(Column.getColumn("HelpDeskDetails", "ID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL));
        return ResourcesUtil.getInstance().get(sql);
    }

    /**
     * This method is to delete the task instance for the particular scheduler
     */
    public void deleteTaskInstance(String scheduleName) {
        // When no schedule has this name, unboxing the null result throws. That exception, like
        // every failure here, is only logged.
        try {
            DBUtilities dbu = DBUtilities.getInstance();
            long scheduleId = (Long) dbu.getResultObject("Schedule",
                    new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL), "SCHEDULE_ID");
            // deleting the task instance entry from the Task_Input table
            DeleteUtil.executeDelete("Task_Input", new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
            logger.log(Level.INFO, "Deleted the task instance for the scheduleName : " + scheduleName);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occured while trying to delete the task instance for the scheduleName : " + scheduleName);
            ex.printStackTrace();
        }
    }

    /**
     * Keeps one AgentAudit row per workstation: it inserts the row on the first audit and
     * otherwise overwrites the first existing row. A ServiceDeskException marks the audit failed
     * with its error code; null marks it success.
     */
    public void addAudit(Long wsId, ServiceDeskException sde, String action) throws Exception {
        DataObject auditDO = DataAccessUtil.getInstance().get("AgentAudit", new Criteria(Column.getColumn("AgentAudit", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
        Row auditRow = new Row("AgentAudit");
        long auditTime = System.currentTimeMillis();
        // USERID is written only when a user id is available, on both the insert and the update
        // path.
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        if (auditDO == null || auditDO.isEmpty()) {
            auditRow.set("WORKSTATIONID", wsId);
            if (userId != null) {
                auditRow.set("USERID", userId);
            }
            if (sde != null) {
                auditRow.set("ERRORCODE", sde.getErrorCode());
                auditRow.set("AUDITSTATUS", "failed");
            } else {
                auditRow.set("AUDITSTATUS", "success");
            }
            auditRow.set("ACTION", action);
            auditRow.set("AUDITTIME", new Long(auditTime));
            auditDO = ResourcesUtil.getInstance().constructDataObject();
            auditDO.addRow(auditRow);
            ResourcesUtil.getInstance().add(auditDO);

        } else {
            Row ar = auditDO.getFirstRow("AgentAudit");
            Long auditId = (Long) ar.get("AUDITID");
            long lastAuditTime = (Long) ar.get("AUDITTIME");
            String lastAuditStatus = (String)ar.get("AUDITSTATUS");
            logger.log(Level.INFO, "Time between the last audit and the current audit is {0}ms", new Object[]{auditTime - lastAuditTime});
            boolean isUpdateStatus = true;
            // An uninstall within 60 seconds of the previous audit is not written unless that
            // audit is still IN_PROGRESS. Example: after an upgrade audited as success at t, an
            // uninstall audit at t+30s leaves the row as is, while one at t+90s overwrites it.
            if ((auditTime - lastAuditTime < 60 * 1000L) && action != null && action.equalsIgnoreCase("uninstall") 
                    && lastAuditStatus != null  && !"IN_PROGRESS".equalsIgnoreCase(lastAuditStatus)) {
                logger.log(Level.INFO, "Do not update uninstall in the audit for the agent upgrade.");
                isUpdateStatus = false;
            }
            if (isUpdateStatus) {
                UpdateQuery uquery = new UpdateQueryImpl("AgentAudit");
                uquery.setCriteria(new Criteria(Column.getColumn("AgentAudit", "AUDITID"), auditId, QueryConstants.EQUAL));

                // On success ERRORCODE is not touched, so a code from an earlier failed audit
                // stays in the row.
                if (sde != null) {
                   uquery.setUpdateColumn("ERRORCODE", sde.getErrorCode());
                   uquery.setUpdateColumn("AUDITSTATUS", "failed");
                } else {
                    uquery.setUpdateColumn("AUDITSTATUS", "success");
                }
                if (userId != null) {
                    uquery.setUpdateColumn("USERID", userId);
                }
                uquery.setUpdateColumn("ACTION", action);
                uquery.setUpdateColumn("AUDITTIME", new Long(auditTime));
                ResourcesUtil.getInstance().update(uquery);
            }
        }
    }

    /**
     * Summarises the current user's queued agent actions as XML, e.g. <agentstatus><install
     * total="3" success="2" failed="1"/>...</agentstatus>.
     */
    public String getAgentDetails() throws Exception {
        Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
        String finalMsg = "<agentstatus>";
        SelectQueryImpl selq = new SelectQueryImpl(Table.getTable("AgentActions"));
        selq.addSelectColumn(Column.getColumn("AgentActions", "*"));
        Criteria crit = new Criteria(Column.getColumn("AgentActions", "USERID"), loggedUserID, QueryConstants.EQUAL);

        selq.setCriteria(crit);
        System.out.println("#################SQL for  ::::::" + RelationalAPI.getInstance().getSelectSQL(selq));
        DataObject agDO = DataAccessUtil.getInstance().get(selq);
        logger.log(Level.INFO, "Agentstatus DO : {0}", agDO);
        int totalInstCnt = -1;
        int totalUnInstCnt = -1;
        int totalUpgraCnt = -1;

        int instSuccCnt = -1;
        int instFailCnt = -1;

        int uninsSuccCnt = -1;
        int uninstFailCnt = -1;

        int upgraSuccCnt = -1;
        int upgraFailCnt = -1;
        // All counts come from the one fetched DataObject, so no further queries run. They are
        // never -1 after this, so all three elements are written even when a total is 0.
        totalInstCnt = getActionCount(agDO, INSTALL_ACTION);
        totalUnInstCnt = getActionCount(agDO, UNINSTALL_ACTION);
        totalUpgraCnt = getActionCount(agDO, UPGRADE_ACTION);

        instSuccCnt = getActionStatusCount(agDO, INSTALL_ACTION, "SUCCESS");
        instFailCnt = getActionStatusCount(agDO, INSTALL_ACTION, "FAILED");

        uninsSuccCnt = getActionStatusCount(agDO, UNINSTALL_ACTION, "SUCCESS");
        uninstFailCnt = getActionStatusCount(agDO, UNINSTALL_ACTION, "FAILED");

        upgraSuccCnt = getActionStatusCount(agDO, UPGRADE_ACTION, "SUCCESS");
        upgraFailCnt = getActionStatusCount(agDO, UPGRADE_ACTION, "FAILED");

        if (totalInstCnt != -1) {
            finalMsg = finalMsg + "<install total=\"" + totalInstCnt + "\" success=\"" + instSuccCnt + "\" failed=\"" + instFailCnt + "\"/>";
        }
        if (totalUnInstCnt != -1) {
            finalMsg = finalMsg + "<uninstall total=\"" + totalUnInstCnt + "\" success=\"" + uninsSuccCnt + "\" failed=\"" + uninstFailCnt + "\" />";
        }
        if (totalUpgraCnt != -1) {
            finalMsg = finalMsg + "<upgrade total=\"" + totalUpgraCnt + "\" success=\"" + upgraSuccCnt + "\" failed=\"" + upgraFailCnt + "\" />";
        }
        finalMsg = finalMsg + "</agentstatus>";
        logger.log(Level.INFO, "Agent Installtion status as xml " + finalMsg);
        return finalMsg;

    }

    /**
     * Counts, in memory, the rows of the given DataObject whose ACTIONTYPE matches; the result is
     * 0 when none do.
     */
    public int getActionCount(DataObject dob, String actionName) throws Exception {
        Criteria cri = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), actionName, QueryConstants.EQUAL, false);
        Iterator itr = dob.getRows("AgentActions", cri);
        int cnt = 0;
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            cnt++;
        }
        return cnt;
    }

    /**
     * The same count narrowed by ACTIONSTATUS, which getAgentDetails calls with SUCCESS and
     * FAILED.
     */
    public int getActionStatusCount(DataObject dob, String actionName, String actionStatus) throws Exception {
        Criteria cri = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), actionName, QueryConstants.EQUAL, false);
        cri = cri.and(new Criteria(Column.getColumn("AgentActions", "ACTIONSTATUS"), actionStatus, QueryConstants.EQUAL, false));
        Iterator itr = dob.getRows("AgentActions", cri);
        int cnt = 0;
        while (itr.hasNext()) {
            Row row = (Row) itr.next();

            cnt++;
        }
        return cnt;
    }
    
    /**
     * Blocks the calling thread for 15 seconds, then clears the queued rows. An interrupt during
     * the sleep skips the delete and is only logged.
     */
    public void completeAgentActions(String actionType, Long userID) {
        try {
            Thread.sleep(15000);
            deleteWSFromAgentActions(actionType, userID);      
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occured while trying to delete the Workstation ids from the agentactions table");
            ex.printStackTrace();
        }           
    }
    
    /**
     * Deletes the AgentActions rows of one action, limited to one user when userID is given. An
     * action name other than the three constants leaves scheduleName null.
     */
    public void deleteWSFromAgentActions(String actionType, Long userID) {
        try {
            String scheduleName = null;
            if(actionType.equals(INSTALL_ACTION)) {
                scheduleName = "AgentInstallSchedule";
            }
            else if(actionType.equals(UNINSTALL_ACTION)) {
                scheduleName = "AgentUninstallSchedule";
            }
            else if(actionType.equals(UPGRADE_ACTION)) {
                scheduleName = "AgentUpgradeSchedule";
            }

             // deleting the rows from the agentactions table.            
            Criteria delWScrit = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), actionType, QueryConstants.EQUAL,false);
            // With a user, only that user's queue is cleared and the task instance stays.
            if(userID != null) {
                delWScrit = delWScrit.and(new Criteria(Column.getColumn("AgentActions", "USERID"), userID, QueryConstants.EQUAL));
            }
            DeleteUtil.executeDelete("AgentActions", delWScrit);
            System.out.println(">>>>>>>>>Deleted the rows ");
            // without a user, the schedule's task instance is removed as well
            if(userID == null) {
                 deleteTaskInstance(scheduleName);
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occured while trying to delete the Workstation ids from the agentactions table");
            ex.printStackTrace();
        }           
    }
    
    

    /**
     * Tests whether a TCP connection to the agent port can be opened. It returns true on the first
     * connect that succeeds and false otherwise; a null host throws ER_NO_RESPONSE_FOR_PING.
     */
    public boolean isAgentRunning(String wsName,int port) throws Exception {

        boolean res = false;

        if (wsName != null) {

            // try to connect to the agent port
            Socket s = new Socket();
            try {
                // The timeout argument is in milliseconds, so the connect waits at most 2 ms.
                s.connect(new InetSocketAddress(wsName, port), 2); // update according to the system
                res = true;
            } catch (Exception e) {
                logger.log(Level.INFO, "Failed to connect the agent in the port " + port + " for the machine " + wsName + " with the error :" + e.getMessage());
                try {
                    // For a dotted name, connect is called again on the same Socket with the part
                    // before the first dot, so host.domain becomes host.
                    if (wsName.indexOf(".") != -1) {
                        wsName = wsName.substring(0, wsName.indexOf("."));
                        s.connect(new InetSocketAddress(wsName, port), 2); // update according to the system
                        res = true;
                    }
                } catch (Exception e1) {
                    logger.log(Level.INFO, "Failed to connect the agent in the port " + port + "for the machine " + wsName + " with the error :" + e1.getMessage());
                }
            } finally {
                // The socket is closed on every path; errors while closing are only logged.
                if (s != null) {
                    try {
                        s.close();
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Exception while closing the connection :" + e.getMessage());
                    }
                    s = null;
                }
            }

        } else {
            ServiceDeskException ae = new ServiceDeskException("error.ping.no_response");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_RESPONSE_FOR_PING"));
            throw ae;
        }
        return res;
    }
    
    /**
     * Stores the port as a Long in SystemInfo.AGENTPORT for the workstation, e.g. 8027 becomes
     * 8027L.
     */
    public void updateAgentPort(Long wsId, int port) throws Exception {
        UpdateQuery uquery = new UpdateQueryImpl("SystemInfo");
        uquery.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
        uquery.setUpdateColumn("AGENTPORT", Long.valueOf("" + port));
        ResourcesUtil.getInstance().update(uquery);
    }

    /**
     * Resets the AgentAudit rows of the given workstations to IN_PROGRESS under the current user
     * and time. getAgentActionStatus waits past that status, and addAudit's 60-second rule lets an
     * uninstall through over it.
     */
    public void updateUserIdForAudit(String actionName, ArrayList wsIdsList) throws Exception {
        Criteria cri = new Criteria(Column.getColumn("AgentAudit", "WORKSTATIONID"), wsIdsList.toArray(), QueryConstants.IN);
        // The old rows are deleted before the transaction begins, so that delete is not covered by
        // the rollback below.
        DeleteUtil.executeDelete("AgentAudit", cri);
        int size = wsIdsList.size();

        DataObject dObject = ResourcesUtil.getInstance().constructDataObject();

        for (int j = 0; j < size; j++) {
            Row aaRow = new Row("AgentAudit");
            aaRow.set("WORKSTATIONID", wsIdsList.get(j));
            aaRow.set("USERID", ServiceDeskUtil.getInstance().getUserId());
            aaRow.set("ACTION", actionName);
            aaRow.set("AUDITSTATUS", "IN_PROGRESS");
            long auditTime = System.currentTimeMillis();
            aaRow.set("AUDITTIME", new Long(auditTime));

            dObject.addRow(aaRow);
        }
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            // The new rows are saved with update inside a transaction; on failure
            // AssetUtil.rollback() runs and the exception is rethrown.
            ResourcesUtil.getInstance().update(dObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        } catch (Exception e) {
            e.printStackTrace();
            AssetUtil.getInstance().rollback();
            throw e;
        }
    }
    
     /*
     * Get the status from the audit table after completing the ageent action
     * */
    public boolean getAgentActionStatus(Long wsId, String actionName, Long auditTime, Long userId) {
        boolean result = false;
        boolean proceedAction = true;
        // Key checked with DiscoveryStatusMonitor, e.g. upgrade_42 for action upgrade and user 42,
        // so a stop request for that user's action ends the wait.
        String entityKey = actionName+"_"+userId;
        try{
            DBUtilities dbu = DBUtilities.getInstance();
            String agentVersion = (String)dbu.getResultObject("AgentInfo",new Criteria(Column.getColumn("AgentInfo","WORKSTATIONID"),wsId,QueryConstants.EQUAL),"AGENTVERSION");
            logger.log(Level.INFO, "AgentVersion to check the upgrade and uninstall status is "+agentVersion);
            // A missing version, or version 1.0.1 or 1.0.2, counts as success at once, without
            // reading AgentAudit.
            if(agentVersion == null || "".equals(agentVersion) || "1.0.2".equals(agentVersion) || "1.0.1".equals(agentVersion))
            {
                result = true;
            } else
            {
                String auditstatus = null;
                // Only an audit of this action with AUDITTIME later than auditTime counts, written
                // either with no user or for this user. auditTime therefore has to be earlier than
                // the audit the agent's result produces.
                Criteria auditStatCri = new Criteria(Column.getColumn("AgentAudit", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
                auditStatCri = auditStatCri.and(new Criteria(Column.getColumn("AgentAudit", "ACTION"), actionName, QueryConstants.EQUAL));
                auditStatCri = auditStatCri.and(new Criteria(Column.getColumn("AgentAudit", "AUDITTIME"), auditTime, QueryConstants.GREATER_THAN));
                
                Criteria userCri = new Criteria(Column.getColumn("AgentAudit", "USERID"), null, QueryConstants.EQUAL);
                userCri = userCri.or(new Criteria(Column.getColumn("AgentAudit", "USERID"), userId, QueryConstants.EQUAL));
                auditStatCri = auditStatCri.and(userCri);
    
                int count = 0;
                // Polls up to 18 times, sleeping 10 seconds after each missing or IN_PROGRESS
                // status, about 180 seconds in all. Any other status ends the loop, and only
                // success gives true.
                while (count < 18 && proceedAction) {
                    proceedAction = DiscoveryStatusMonitor.getInstance().proceedDiscovery(entityKey);
                    if(!proceedAction) {
                        logger.log(Level.INFO, "Agent " + actionName + " is stoppped by the user, so no need to wait to get the status from agent.");
                        result = false;
                        return result;
                    }
                    auditstatus = (String) dbu.getResultObject("AgentAudit", auditStatCri, "AUDITSTATUS");                
                    if (auditstatus == null || "".equals(auditstatus) || "IN_PROGRESS".equalsIgnoreCase(auditstatus)) {
                        //wait...
                        Thread.sleep(10000); // wait for 10 sec
                        count++;
                    } else {
                        logger.log(Level.INFO, "Got the response from agent for agent " + actionName);
                        if ("success".equalsIgnoreCase(auditstatus)) {
                            result = true;
                            
                        }
                        break;
                    }
                }
    
                // If the loop ended with neither a success nor a failed status, a failed audit
                // with ER_DISCOVERY_FAILURE is written and false is returned.
                if (auditstatus == null || !("success".equalsIgnoreCase(auditstatus) || "failed".equalsIgnoreCase(auditstatus))) {
                    logger.log(Level.INFO, "Agent does not respond in 3 min, so update the status as failure.");
                    result = false;
                    ServiceDeskException sde = new ServiceDeskException("Agent " + actionName + " does not completed with in five min");
                    sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
                    addAudit(wsId, sde, actionName);
                }
            }
        } catch(Exception e)
        {
            // Any exception, including an interrupt during a sleep, yields false.
            logger.log(Level.INFO, "Exception occurred when we get the agent "+actionName+" status.");
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /**
     * Starts a new thread named AgentSettingsUpdate that runs AgentPropertyUpdateThread, and
     * returns at once; each call starts another thread.
     */
    public void startAgentUpdateThread() {
        Thread aThread = new Thread(new AgentPropertyUpdateThread());
        aThread.setName("AgentSettingsUpdate");
        aThread.start();
    }
}
