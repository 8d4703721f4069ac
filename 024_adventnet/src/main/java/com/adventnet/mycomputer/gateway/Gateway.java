package com.adventnet.mycomputer.gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The remote-meeting gateway's service settings (ports, SSL, proxy, RSS feeds), read once from
 * conf/gateway.properties under server.home. A missing file leaves the settings empty.
 */
public class Gateway
{
	private static final Logger LOGGER = Logger.getLogger(Gateway.class.getName());

	public static Properties serviceProperties = load();

	private static Properties load()
	{
		Properties props = new Properties();
		File file = new File(System.getProperty("server.home", "."), "conf" + File.separator + "gateway.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Cannot read " + file, e);
			}
		}
		return props;
	}
}
