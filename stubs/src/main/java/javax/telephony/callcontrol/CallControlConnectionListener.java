// Stand-in for the Java Telephony API (JTAPI), which no registry serves. A telephony switch is a
// device: these are the API's types as the callers use them, and JtapiPeerFactory finds a switch
// vendor's peer only if its implementation is installed.
package javax.telephony.callcontrol;

import javax.telephony.ConnectionListener;

public interface CallControlConnectionListener extends ConnectionListener {

	void connectionAlerting(CallControlConnectionEvent event);

	void connectionDialing(CallControlConnectionEvent event);

	void connectionDisconnected(CallControlConnectionEvent event);

	void connectionEstablished(CallControlConnectionEvent event);

	void connectionFailed(CallControlConnectionEvent event);

	void connectionInitiated(CallControlConnectionEvent event);

	void connectionNetworkAlerting(CallControlConnectionEvent event);

	void connectionNetworkReached(CallControlConnectionEvent event);

	void connectionOffered(CallControlConnectionEvent event);

	void connectionQueued(CallControlConnectionEvent event);

	void connectionUnknown(CallControlConnectionEvent event);
}
