// Stand-in for Avaya's JTAPI client (TSAPI), which no registry serves. The Avaya switch is a
// device: these are the client's types as the callers use them; TsapiPeer stands in for the
// switch.
package com.avaya.jtapi.tsapi.tsapiInterface;

import java.net.InetSocketAddress;
import java.util.Vector;

/** The TSAPI link's list of telephony servers to try. */
public class Tsapi {

	protected Vector servers = new Vector();

	public void addServer(InetSocketAddress server) {
		servers.add(server);
	}
}
