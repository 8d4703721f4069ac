// Stand-in for the maker's server hand-shake library (no registry serves it): tells whether the
// server is running, by whether something accepts connections on its web port on this machine (the
// WebPort of <server.home>/conf/TrayIconInfo.xml, 8080 when that is not set).
package com.zoho.net.handshake;

import com.adventnet.start.TrayIconInfoParser;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

public class HandShakeUtil {

	public static boolean isServerListening() {
		int port = 8080;
		String home = System.getProperty("server.home", ".");
		Properties info = new TrayIconInfoParser(home + File.separator + "conf" + File.separator + "TrayIconInfo.xml").getSystemInfo();
		if (info != null && info.getProperty("WebPort") != null) {
			try {
				port = Integer.parseInt(info.getProperty("WebPort").trim());
			} catch (NumberFormatException e) {
				// keep the default port
			}
		}
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", port), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
