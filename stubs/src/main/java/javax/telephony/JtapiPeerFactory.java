// Stand-in for the Java Telephony API (JTAPI), which no registry serves. A telephony switch is a
// device: these are the API's types as the callers use them, and JtapiPeerFactory finds a switch
// vendor's peer only if its implementation is installed.
package javax.telephony;

public class JtapiPeerFactory {

	private static final String DEFAULT_PEER = "DefaultJtapiPeer";

	private JtapiPeerFactory() {
	}

	/** Loads the named peer class (the default peer when the name is null or empty). */
	public static synchronized JtapiPeer getJtapiPeer(String jtapiPeerName) throws JtapiPeerUnavailableException {
		String name = jtapiPeerName == null || jtapiPeerName.length() == 0 ? DEFAULT_PEER : jtapiPeerName;
		try {
			return Class.forName(name).asSubclass(JtapiPeer.class).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
			throw new JtapiPeerUnavailableException("JtapiPeer " + name + " is not installed: " + e);
		}
	}
}
