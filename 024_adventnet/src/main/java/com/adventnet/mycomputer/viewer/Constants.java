package com.adventnet.mycomputer.viewer;

/**
 * This interface holds various constants used by the client.
 * <p>
 * <p>
 * Project: My Computer<br>
 *
 */

interface Constants {

    /**
     * Fields of an interface are implicitly public, static and final, so every class in this
     * package that names Constants reads these values directly.
     */
    public static final String PRODUCT_NAME    = "Remote Viewer";
    public static final String PRODUCT_VERSION = "";

    /**
     * Name of the system property to override default INIT file.
     */
    public static final String INIT_FILE_PROP = "com.adventnet.mycomputer.viewer.init.file";

    /**
     * Path of the default INI file.
     */
    public static final String DEFAULT_INIT_FILE_NAME = "resources/viewer.properties";

    /**
     * Path of the HTML page shown when an attempt to connect to the agent
     * without a proper URL fails.
     */
    public static final String AGENT_ERROR_PAGE = "resources/agent_not_connected.html";

    /**
     * Path of the splash image.
     */
    public static final String SPLASH_IMAGE = "resources/images/splash.png";

    /**
     * KEY property name from the command-line and/or INI file.
     */
    public static final String KEY_PROP = "com.adventnet.mycomputer.viewer.key";

    /**
     * Gateway host name property name.
     */
    public static final String GW_HOST_NAME_PROP = "com.adventnet.mycomputer.viewer.gwHostName";

    /**
     * GATEWAY_PORT property name from the command-line and/or INI file.
     */
    public static final String GW_PORT_PROP = "com.adventnet.mycomputer.viewer.gwPort";

    /**
     * ENABLE_SSL property name from the command-line and/or INI file.
     */
    public static final String ENABLE_SSL_PROP = "com.adventnet.mycomputer.viewer.enableSSL";

    /**
     * EMAIL property name from the command-line and/or INI file.
     */
    public static final String EMAIL_PROP = "com.adventnet.mycomputer.viewer.email";

    /**
     * Agent name property name from the command-line and/or INI file.
     */
    public static final String AGENT_NAME_PROP = "com.adventnet.mycomputer.viewer.agentName";

    /**
     * Agent's IP property name from the command-line and/or INI file.
     */
    public static final String AGENT_IP_PROP = "com.adventnet.mycomputer.viewer.agentIP";

    /**
     * Name of the key parameter for applets.
     */
    public static final String KEY_PROP_APPLET = "key";

    /**
     * Name of the gateway port parameter for applets.
     */
    public static final String GW_PORT_PROP_APPLET = "gatewayPort";

    /**
     * Name of the enable SSL parameter for applets.
     */
    public static final String ENABLE_SSL_PROP_APPLET = "enableSSL";

    /**
     * Name of the email parameter for applets.
     */
    public static final String EMAIL_PROP_APPLET = "email";

    /**
     * Name of the agent name for applets.
     */
    public static final String AGENT_NAME_PROP_APPLET = "agentName";

    /**
     * Name of the agent's IP for applets.
     */
    public static final String AGENT_IP_PROP_APPLET = "agentIP";

    /**
     * Name of the paramter for the applet.
     */
    public static final String GWADDR_PROP_APPLET = "gwAddr";

    /**
     * Name of the paramter for the applet.
     */
    public static final String PRD_PROP_APPLET = "Prd";

    /**
     * Name of the page to which the agent is redirected for feedback.
     */
    public static final String TALKBACK_PAGE = "feedback.jsp";

    /**
     * Default gateway port.
     */
    public static final int DEFAULT_GW_PORT = 443;

    /**
     * Client version.
     */
    public static final String VERSION = "M5";

    /**
     * Client type.
     */
    public static final String CLIENT_TYPE = "JAVA";

    /**
     * Command to get server's version.
     */
    public static final String CMD_VERSION = "VERSION";

    /**
     * Command to send/get connection information.
     */
    public static final String CMD_KEY = "KEY";

    /**
     * Command to send client type.
     */
    public static final String CMD_CLIENT_TYPE = "CLIENT_TYPE";

    /**
     * Command to exchange IP address information.
     */
    public static final String CMD_IP_ADDRESS = "IP_ADDRESS";

    /**
     * Command to send email address.
     */
    public static final String CMD_EMAIL = "EMAIL";

    /**
     * Dialog cancel
     */
    public static final String DIALOG_CANCEL_ACTION = "DIALOG CANCEL ACTION";

    /**
     * Mapping from Java key codes to Windows key codes.
     */
    public static final String WIN_KEY_MAPPING_FILE = "resources/win_key_mappings.properties";

    // ------------------------------------------
    // Response codes.
    // ------------------------------------------

    /**
     * Indicates all's well.
     */
    public static final String RSP_OK = "OK";

    /**
     * Indicates that the client's version is invalid.
     */
    public static final String RSP_INVALID_VERSION = "INVALID VERSION";

    /**
     * Indicates an invalid KEY.
     */
    public static final String RSP_INVALID_KEY = "INVALID KEY";

    /**
     * Indicates an invalid client type.
     */
    public static final String RSP_INVALID_CLIENT_TYPE = "INVALID CLIENT_TYPE";

    /**
     * Indicates that the client must reconnect later.
     */
    public static final String RSP_RECONNECT_LATER = "RECONNECT LATER";

    /**
     * Indicates that another client is attempting the same connection.
     */
    public static final String RSP_DUPLICATE_CLIENT = "DUPLICATE CLIENT";

    /**
     * Length of "SYSTEM_ID " to avoid multiple "length()" calculations.
     */
    public static final int LEN_SYSTEM_ID = "SYSTEM_ID ".length();

    /**
     * Length of "ROLE " to avoid multiple "length()" calculations.
     */
    public static final int LEN_ROLE = "ROLE ".length();

    /**
     * Length of "VIEWER_ID " to avoid multiple "length()" calculations.
     */
    public static final int LEN_VIEWER_ID = "VIEWER_ID ".length();

    /**
     * Length of "SET_REQ_CTRL " to avoid multiple "length()" calculations.
     */
    public static final int LEN_SET_REQ_CTRL = "SET_REQ_CTRL ".length();

    /**
     * Length of "CHAT_URL " to avoid multiple "length()" calculations.
     */
    public static final int LEN_CHAT_URL = "CHAT_URL ".length();

    /**
     * Role value for this client. The "ROLE " prefix measured by LEN_ROLE is 5 characters, so in
     * "ROLE VIEWER" the text from offset 5 onward is this value.
     */
    public static final String ROLE_VIEWER = "VIEWER";

    /**
     * Image format names, upper case. Any comparison made with equals is case-sensitive, so "png"
     * would not match.
     */
    public static final String IMAGE_PNG = "PNG";

    public static final String IMAGE_JPEG = "JPEG";

    // -----------------------------------------------------
    // Input command codes.
    // -----------------------------------------------------

    /**
     * Indicates that image data is following.
     */
    public static final String CMD_IMAGE = "IMAGEDATA LENGTH";

    /**
     * Indicates that the custom cursor is to be drawn.
     */
    public static final String CMD_CURSOR = "CUR";

    /**
     * Indicates that the batch is finished.
     */
    public static final String CMD_IMAGE_BATCH_FINISHED = "FINISHED";

    /**
     * Indicates the capture/send time of the image(s)
     */
    public static final String CMD_IMAGE_TIME = "IMAGETIME";

    /**
     * "IMAGETIME" is 9 characters and, unlike the prefixes above, has no trailing space. An offset
     * of 9 therefore lands on whatever separates the keyword from its value, not on the value
     * itself. length() is a method call, so this is not a compile-time constant; it is computed
     * when the interface is initialized rather than copied into callers.
     */
    public static final int LEN_IMAGE_TIME = "IMAGETIME".length();

    /**
     * Indicates the resolution at which the agent is sending the image(s)
     */
    public static final String CMD_RESOLUTION = "RES";

    /**
     * Indicates that the echo-back data is following.
     */
    public static final String CMD_ECHO = "ECHO";

    /**
     * Indicates that the refresh-screen command is being sent.
     */
    public static final String CMD_REFRESH = "REFRESH";

    /**
     * Indicates control status.
     */
    public static final String CMD_CONTROL = "CTRL";

    /**
     * Indicates that the sceen is unviewable.
     */
    public static final String CMD_SHARE_DISABLE = "SHARE STOP";

    /**
     * Indicates that the scren is viewable.
     */
    public static final String CMD_SHARE_ENABLE = "SHARE START";

    /**
     * Indicates that a session has been started.
     */
    public static final String CMD_SESSION_STARTED = "SESSION STARTED";

    /**
     * Indicates that a session has ended.
     */
    public static final String CMD_SESSION_ENDED = "SESSION ENDED";

    /**
     * Indicates that a viewer has connected.
     */
    public static final String CMD_VIEWER_CONNECTED = "VIEWER CONNECTED";

    /**
     * "VIEWER CONNECTED" is 16 characters, with no trailing space. The literal repeats
     * CMD_VIEWER_CONNECTED instead of referring to it, so change both together or the offset will
     * no longer match.
     */
    public static final int LEN_VIEWER_CONNECTED = "VIEWER CONNECTED".length();

    /**
     * Indicates that a viewer has disconnected.
     */
    public static final String CMD_VIEWER_DISCONNECTED = "VIEWER DISCONNECTED";

    /**
     * "VIEWER DISCONNECTED" is 19 characters. The same pairing rule applies with
     * CMD_VIEWER_DISCONNECTED.
     */
    public static final int LEN_VIEWER_DISCONNECTED = "VIEWER DISCONNECTED".length();

    /**
     * Indicates that the agent is closing down.
     */
    public static final String CMD_BYE = "BYE";

    /**
     * Response text for an unrecognised command. Unlike several commands above, it has no LEN_
     * offset.
     */
    public static final String CMD_UNKNOWN = "UNKNOWN COMMAND";

    /**
     * Image type tags, separate from the PNG/JPEG format names above.
     */
    public static final String IMAGE_TYPE_FS = "FS";

    public static final String IMAGE_TYPE_CURSORNEW = "CURSORNEW";

    // ---------------------------------------------------
    // Message to be shown to the user.
    // ---------------------------------------------------

    /**
     * Message to be shown when session is yet to start.
     */
    public static final String SESSION_TO_BE_STARTED_MSG = "Session yet to be started";

    /**
     * Message to be shown when session is in progress.
     */
    public static final String SESSION_STARTED_MSG =  "Session in progress";

    /**
     * Message to be shown when session has ended.
     */
    public static final String SESSION_ENDED_MSG =  "Session ended";

}
