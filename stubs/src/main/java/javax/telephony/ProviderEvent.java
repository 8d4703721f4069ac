// Stand-in for the Java Telephony API (JTAPI), which no registry serves. A telephony switch is a
// device: these are the API's types as the callers use them, and JtapiPeerFactory finds a switch
// vendor's peer only if its implementation is installed.
package javax.telephony;

public interface ProviderEvent extends Event {
}
