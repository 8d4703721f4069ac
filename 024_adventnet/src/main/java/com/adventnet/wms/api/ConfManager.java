package com.adventnet.wms.api;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 ***************************************************************************
 * Class to handle the wms api configurations
 * Properties conf/wmsapi.properties
 ***************************************************************************
 */
public class ConfManager
{
    private static Logger logger = Logger.getLogger(ConfManager.class.getName());

    private static String serverHome = null;
    private static String prdId = null;

    private static String routingServer = "wms-routing.example:6060";
    private static String serverConfFile;

    /**
     * Runs once, when the class is loaded. If server.home is not set, the path starts with the
     * text "null".
     */
    static
    {
        serverHome = System.getProperty("server.home");
        serverConfFile = serverHome + File.separator + "conf" + File.separator
                + "wmsapi.properties";
        // The result is ignored, so the class still loads when the file is missing.
        initialize();
    }

    /**
     * Initialize WMSApi configurations
     * @return success status
     */
    public static boolean initialize()
    {
        Properties serverConf = getProperties(serverConfFile);
        // If loading fails, the earlier values stay: the default routing server and, on first
        // load, a null product id.
        if (serverConf == null)
            return false;

        // If the file loads but lacks this key, the current value is kept.
        routingServer = serverConf.getProperty("routingserver", routingServer);
        prdId = serverConf.getProperty("wms.prdid");
        return true;
    }

    /**
     * Load the given properties file
     * 
     * @param propsFile file path and name
     * @return property object, or null if it could not be loaded
     */
    public static Properties getProperties(String propsFile)
    {
        try
        {
            logger.info("Loading props " + propsFile);
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream(propsFile))
            {
                props.load(in);
            }
            return props;
        }
        catch (Exception exp)
        {
            logger.severe("Unable to load conf file " + propsFile);
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the routing server's address
     * 
     * @return routing server's name:port
     */
    public static String getRoutingServer()
    {
        return routingServer;
    }

    /**
     * Returns current installed wms product id
     * 
     * @return wms product id
     */
    public static String getProductId()
    {
        return prdId;
    }
}
