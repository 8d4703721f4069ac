/*
 * Opens a connection to a gateway, either over SSL or plain TCP depending on a stored setting, and
 * serves a viewer client in one of two ways. gatewayDns sends a single GWADDR request, reads one
 * reply line and closes the socket. login sends a block of startup lines and reads the gateway's
 * reply; if accepted, the socket stays open and systemID and viewerID are recorded. After a
 * successful login, start() launches an output servicer thread and an input servicer thread that
 * share one SocketUtility. sendAndReceive, getImage, getImageFormat, requestRefresh and
 * isSessionStarted use those servicers, so they depend on start() having run.
 */
package com.adventnet.mycomputer.gateway.proxy;

import com.adventnet.meetings.persistence.PersistenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ViewerProxy implements Constants {

    /**
     * Shared by every instance; each start() draws one int from it and passes it to the
     * InputServicer.
     */
    private static final Random NUMBER_GENERATOR = new Random();
    /**
     * The only cipher suite enabled on SSL sockets, applied right after the socket is created.
     */
    private static final String[] SSL_ENABLED_CIPHERS = { "SSL_DH_anon_WITH_RC4_128_MD5" };
    /**
     * start() replaces this with a logger whose name carries the system ID, so later log lines can
     * be told apart per session.
     */
    private Logger logger = Logger.getLogger(ViewerProxy.class.getName());

    private String gwHostName;
    private int gwPort;
    private Socket socket;
    private SocketUtility socketUtility;
    private OutputStream os;
    private InputStream is;
    /**
     * Written only by getInitInfo: true after an OK reply, false after any other reply.
     */
    private boolean connected;
    private OutputServicer outputServicer;
    private InputServicer inputServicer;
    private Thread inputServicerThread;
    private Thread outputServicerThread;
    /**
     * Parsed from the second reply line in getInitInfo; if parsing fails it keeps its previous
     * value (0 on a fresh instance).
     */
    private long systemID;
    private long viewerID;
    /**
     * Always true via gatewayDns; set by login from the client type; handed to the InputServicer
     * in startServicers.
     */
    private boolean flashClient;
    private boolean enableSSL;

    /**
     * The SSL flag is read once here, but the port is looked up again on every connect.
     */
    public ViewerProxy(String gwHostName) {
        this.gwHostName = gwHostName;
        connected = false;
        enableSSL = PersistenceHandler.isSslEnabled();
    }

    /**
     * The SSL flag selects both the stored port key and the socket type. Integer.parseInt throws
     * NumberFormatException if the stored port is missing or not numeric. Each call makes a new
     * socket and a new SocketUtility, replacing the previous ones.
     */
    private void connectToGateway() throws Exception {
        if (enableSSL == true) {
            String gwPortString = PersistenceHandler.getPortNumber("GatewaySslPort");

            gwPort = Integer.parseInt(gwPortString);

            logger.log(Level.SEVERE, "PV- Connecting to: " + gwHostName + ":" + gwPort + " ...");
            SocketFactory socketFactory = SSLSocketFactory.getDefault();
            socket = socketFactory.createSocket(gwHostName, gwPort);
            ((SSLSocket) socket).setEnabledCipherSuites(SSL_ENABLED_CIPHERS);
            logger.log(Level.SEVERE, "PV- Secure connection established ...");
        } else {
            String gwPortString = PersistenceHandler.getPortNumber("GatewayNonSslPort");

            gwPort = Integer.parseInt(gwPortString);

            logger.log(Level.SEVERE, "PV- Connecting to: " + gwHostName + ":" + gwPort + " ...");
            socket = new Socket(gwHostName, gwPort);
            logger.log(Level.SEVERE, "PV- Connection established ...");
        }

        // Starts in mode false; sendGatewayDns switches the mode to true before it sends anything.
        socketUtility = new SocketUtility(socket, logger, false);

    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Writes a single newline-terminated line: GWADDR FLASHVIEWER followed by the key.
     */
    private void sendGatewayDns(String key)
            throws IOException {
        logger.log(Level.SEVERE, "PV- Sending GWADDR protocol ...");
        socketUtility.setMode(true);    // flash client

        socketUtility.send("GWADDR FLASHVIEWER " + key + "\n");
    }

    /**
     * Reads exactly one line. A line starting with GWADDR, or exactly INVALID KEY, is echoed back
     * with a newline; anything else becomes UNKNOWN COMMAND. For example, a reply of HELLO returns
     * "UNKNOWN COMMAND\n".
     */
    private String getGatewayDns()
            throws IOException {
        logger.log(Level.SEVERE, "PV- Reading gateway addr ...");

        String line = socketUtility.readLine();
        logger.log(Level.SEVERE, "PV- Response: '" + line + "'");

        StringBuffer initInfo = new StringBuffer();

        if (line.startsWith("GWADDR")) {
            logger.log(Level.SEVERE, "PV- Connection accepted!");

            initInfo.append(line).append('\n');
        } else if ("INVALID KEY".equals(line)) {
            logger.log(Level.SEVERE, "PV- Invalid key response from Gateway: '" + line + "'");
            initInfo.append(line).append('\n');
        } else {
            logger.log(Level.SEVERE, "PV- Unknown response from Gateway Server: '" + line + "'");
            initInfo.append("UNKNOWN COMMAND").append('\n');
        }

        logger.log(Level.SEVERE, "PV- Response to client: '" + initInfo + "'");

        // This lookup is one-shot, so the socket is closed whatever the reply was.
        socketUtility.closeSocket();

        return initInfo.toString();
    }

    /**
     * Six lines in fixed order, beginning with START; the gateway's reply is read afterwards by
     * getInitInfo.
     */
    private void sendInitInfo(String version, String key, String clientType,
                              String ipAddress, String email)
            throws IOException {
        logger.log(Level.SEVERE, "PV- Sending initialization info ...");

        socketUtility.send("START\n");
        socketUtility.send("VERSION " + version + "\n");
        socketUtility.send("KEY " + key + "\n");
        socketUtility.send("CLIENT_TYPE " + clientType + "\n");
        socketUtility.send("IP_ADDRESS " + ipAddress + "\n");
        socketUtility.send("EMAIL " + email + "\n");
    }

    /**
     * After OK, reads exactly five more lines in fixed order and appends each one raw to the
     * reply. Only the system ID and viewer ID lines are also parsed.
     */
    private String getInitInfo() throws IOException {
        logger.log(Level.SEVERE, "PV- Reading initialization info ...");

        String line = socketUtility.readLine();
        logger.log(Level.SEVERE, "PV- Response: '" + line + "'");

        StringBuffer initInfo = new StringBuffer();

        if (line.equals("OK")) {
            logger.log(Level.SEVERE, "PV- Connection accepted!");

            initInfo.append(line).append('\n'); // OK
            line = socketUtility.readLine(); // SystemID
            logger.log(Level.SEVERE, "PV- Proxy InitInfo SystemID Line :" + line + ":");
            initInfo.append(line).append('\n');

            try
            {
             // Drops the first LEN_SYSTEM_ID characters and parses the rest as a long. A parse
             // failure is logged and swallowed, so the login is still marked connected.
             systemID = Long.parseLong(line.substring(LEN_SYSTEM_ID));
             logger.log(Level.SEVERE, "PV- System ID: " + systemID);
            }
            catch( Exception ex)
            {
             logger.log(Level.SEVERE, "PV- SystemID Exception" );
             ex.printStackTrace();
            }

            line = socketUtility.readLine(); // Role
            logger.log(Level.SEVERE, "PV- Proxy InitInfo Role Line :" + line + ":");
            initInfo.append(line).append('\n');

            line = socketUtility.readLine(); // Req Ctrl
            logger.log(Level.SEVERE, "PV- Proxy InitInfo Req ctrl Line :" + line + ":");
            initInfo.append(line).append('\n');

            line = socketUtility.readLine(); // chat line URL
            logger.log(Level.SEVERE, "PV- Proxy InitInfo Chat URL Line :" + line + ":");
            initInfo.append(line).append('\n');

            line = socketUtility.readLine(); // ViewerId
            logger.log(Level.SEVERE, "PV- Proxy InitInfo ViewerId URL Line :" + line + ":");
            initInfo.append(line).append('\n');

            try
            {
             // Same approach as the system ID, using the LEN_VIEWER_ID prefix length; a failure
             // leaves viewerID unchanged.
             viewerID = Long.parseLong(line.substring(LEN_VIEWER_ID));
             logger.log(Level.SEVERE, "PV- Viewer Id: " + viewerID);
            }
            catch( Exception ex)
            {
             logger.log(Level.SEVERE, "PV- Viewer Id Exception" );
             ex.printStackTrace();
            }


            connected = true;
        } else if ("INVALID VERSION".equals(line) ||
                "INVALID KEY".equals(line) ||
                "INVALID CLIENT TYPE".equals(line) ||
                "RECONNECT LATER".equals(line) ||
                "DUPLICATE CLIENT".equals(line)) {
            // Each of the five known rejection strings is echoed back unchanged to the client.
            logger.log(Level.SEVERE, "PV- Gateway Server rejected connection: '" + line + "'");
            initInfo.append(line).append('\n');

            connected = false;
        } else {
            logger.log(Level.SEVERE, "PV- Unknown response from Gateway Server: '" + line + "'");
            initInfo.append("UNKNOWN COMMAND").append('\n');

            connected = false;
        }

        logger.log(Level.SEVERE, "PV- Response to client: '" + initInfo + "'");

        return initInfo.toString();
    }

    /**
     * Forces flash mode. If sending or reading throws, the socket is closed and the exception
     * rethrown. On success getGatewayDns has already closed it.
     */
    public String gatewayDns(String key) throws Exception {
        logger.log(Level.FINE, "PV- Inside gatewayDns in viewerProxy....");
        flashClient = true;

        connectToGateway();
        try {
            sendGatewayDns(key);
            return getGatewayDns();
        } catch (Exception e) {
            socketUtility.closeSocket();
            throw e;
        }
    }

    public String login(String version, String key, String clientType,
                        String ipAddress, String email) throws Exception {

        // Comparison is exact and case-sensitive; "flash" would select non-flash mode.
        if (clientType.equals("FLASH"))
            flashClient = true;
        else
            flashClient = false;

        connectToGateway();
        String response;
        try {
            sendInitInfo(version, key, clientType,
                    ipAddress, email);
            response = getInitInfo();
        } catch (Exception e) {
            socketUtility.closeSocket();
            throw e;
        }
        // A rejected login closes the socket here, so only an accepted session leaves it open for
        // start().
        if (!connected) {
            socketUtility.closeSocket();
        }
        return response;
    }

    private void startServicers(SocketUtility socketUtility) {
        // The output servicer is built first because the InputServicer constructor takes a
        // reference to it.
        outputServicer = new OutputServicer(socketUtility);
        outputServicerThread = new Thread(outputServicer, "Output Servicer - " + systemID);
        outputServicerThread.start();

        inputServicer = new InputServicer(socketUtility, outputServicer, flashClient, NUMBER_GENERATOR.nextInt());
        inputServicerThread = new Thread(inputServicer, "Input Servicer - " + systemID);
        inputServicerThread.start();
    }

    /**
     * Expects a prior successful login, since the servicers reuse the socket that login opened. If
     * starting the servicers throws, the socket is closed and the exception is only logged.
     */
    public void start() {
        logger = Logger.getLogger(ViewerProxy.class.getName() + " (sid: " + systemID + ")");

        try {
            startServicers(socketUtility);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "PV- Problem in Communicator", e);
            socketUtility.closeSocket();
        }
    }

    /**
     * The null checks let stop() run even when start() was never called.
     */
    public void stop() {
        if (outputServicer != null) {
            outputServicer.stop();
        }
        if (inputServicer != null) {
            inputServicer.stop();
        }
    }

    /**
     * Non-empty data goes to the output servicer. Cached images are dropped while that servicer
     * waits for a resolution command. Then pending commands are polled: an empty result becomes
     * null, so sendAndReceive(null) is a pure poll.
     */
    public String sendAndReceive(String data) {
        if (data != null && data.length() != 0) {
            outputServicer.sendCommands(data);

            if (outputServicer.isWaitingForResolutionCommand()) {
                inputServicer.clearImages();
            }
        }

        String commands = inputServicer.getCommands();
        if (commands.length() != 0) {
            return commands;
        }

        return null;
    }

    /**
     * Delegates to the input servicer.
     */
    public byte[] getImage(String key) {
        return inputServicer.getImage(key);
    }

    public String getImageFormat() {
        return inputServicer.getImageFormat();
    }

    /**
     * Cached images are cleared before the output servicer asks the gateway for a refresh.
     */
    public void requestRefresh() {
        inputServicer.clearImages();
        outputServicer.requestRefresh();
    }

    /**
     * Reports the input servicer's view of whether the session has begun.
     */
    public boolean isSessionStarted() {
        return inputServicer.isSessionStarted();
    }

}
