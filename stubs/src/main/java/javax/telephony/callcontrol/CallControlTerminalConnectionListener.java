// Stand-in for the Java Telephony API (JTAPI), which no registry serves. A telephony switch is a
// device: these are the API's types as the callers use them, and JtapiPeerFactory finds a switch
// vendor's peer only if its implementation is installed.
package javax.telephony.callcontrol;

import javax.telephony.TerminalConnectionListener;

public interface CallControlTerminalConnectionListener extends TerminalConnectionListener, CallControlConnectionListener {

	void terminalConnectionBridged(CallControlTerminalConnectionEvent event);

	void terminalConnectionDropped(CallControlTerminalConnectionEvent event);

	void terminalConnectionHeld(CallControlTerminalConnectionEvent event);

	void terminalConnectionInUse(CallControlTerminalConnectionEvent event);

	void terminalConnectionRinging(CallControlTerminalConnectionEvent event);

	void terminalConnectionTalking(CallControlTerminalConnectionEvent event);

	void terminalConnectionUnknown(CallControlTerminalConnectionEvent event);
}
