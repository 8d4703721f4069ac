// Stand-in for Avaya's JTAPI client (TSAPI), which no registry serves. The Avaya switch is a
// device: these are the client's types as the callers use them; TsapiPeer stands in for the
// switch.
package com.avaya.jtapi.tsapi.util;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class JtapiUtils {

	private JtapiUtils() {
	}

	/**
	 * Parses a telephony server entry such as "aes1:450,10.1.1.2" (comma or space separated
	 * host[:port] items; a missing port is the given default) into unresolved socket addresses.
	 */
	public static List<InetSocketAddress> parseTelephonyServerEntry(String entry, int defaultPort) {
		List<InetSocketAddress> list = new ArrayList<InetSocketAddress>();
		if (entry == null) {
			return list;
		}
		for (String item : entry.trim().split("[,\\s]+")) {
			if (item.length() == 0) {
				continue;
			}
			String host = item;
			int port = defaultPort;
			int colon = item.lastIndexOf(':');
			if (colon > 0 && item.indexOf(':') == colon) {
				host = item.substring(0, colon);
				port = Integer.parseInt(item.substring(colon + 1));
			}
			list.add(InetSocketAddress.createUnresolved(host, port));
		}
		return list;
	}
}
