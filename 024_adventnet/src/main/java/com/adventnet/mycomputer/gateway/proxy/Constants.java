package com.adventnet.mycomputer.gateway.proxy;

interface Constants {
    // Commands
    String CMD_VERSION = "VERSION";
    String CMD_KEY = "KEY";
    String CMD_CLIENT_TYPE = "CLIENT_TYPE";
    String CMD_IP_ADDRESS = "IP_ADDRESS";
    String CMD_EMAIL = "EMAIL";
    String CMD_GATEWAY_DNS = "GWADDR";

    /* Client types */
    String CLIENT_TYPE_FLASH = "FLASH";

    // Responses

    /* General */
    String RSP_OK = "OK";

    /* LOGIN */
    String RSP_INVALID_VERSION = "INVALID VERSION";
    String RSP_INVALID_KEY = "INVALID KEY";
	String RSP_INVALID_CLIENT_TYPE = "INVALID CLIENT TYPE";
    String RSP_RECONNECT_LATER = "RECONNECT LATER";
    String RSP_DUPLICATE_CLIENT = "DUPLICATE CLIENT";

    /* SEND_AND_RECEIVE (Viewer) */
    /**
     * Response sent for unknown command.
     */
    String RSP_UNKNOWN_COMMAND = "UNKNOWN COMMAND";

    /**
     * Response sent when an image is ready.
     */
    String RSP_IMAGE_READY = "IMAGE READY";

    int LEN_SYSTEM_ID = "SYSTEM_ID ".length ();
    int LEN_ROLE = "ROLE ".length ();
    int LEN_VIEWER_ID = "VIEWER_ID ".length ();

    String IMAGE_PNG = "PNG";
    String IMAGE_FORMAT_PNG = "image/png";
    String IMAGE_JPEG = "JPEG";
    String IMAGE_FORMAT_JPEG = "image/jpeg";

	String CMD_RESOLUTION = "RES";
    String CMD_IMAGE_TIME = "IMAGETIME";
    String CMD_IMAGE = "IMAGEDATA LENGTH"; /* Image name + image size + image data */
	int LEN_CMD_IMAGE = CMD_IMAGE.length ();
    String CMD_FINISHED = "FINISHED"; /* Session finished by the Agent */
    String CMD_SESSION_STARTED = "SESSION STARTED";
    String CMD_SESSION_ENDED = "SESSION ENDED"; /* Session ended by the Viewer */
    String CMD_REFRESH = "REFRESH"; /* Session refreshed */
    String CMD_BYE = "BYE"; /* Viewer logged-out */
    String CMD_UNKNOWN = "UNKNOWN COMMAND";

    /* Mouse and Keyboard events */
    String CMD_KEY_EVENT = "K";
    String CMD_MOUSE_EVENT = "M";
    String CMD_MOUSE_SCROLL_EVENT = "MS";
    String CMD_BULK_KM_EVENT = "BULK KM";

    /**
     * Attribute containing the ViewerProxy instance.
     */
    String PROXY_ATTRIBUTE = "PROXY";

    /**
     * Attribute key name.
     */
    String KEY_ATTRIBUTE = "KEY";

    /**
     * Session details attribute.
     */
    String SESSION_DETAILS_ATTRIBUTE = "SESSION DETAILS";

    /**
     * Request header containing the image name to be retrieved.
     */
    String IMAGE_NAME_HEADER = "image";
}
