// Stand-in for the Java Telephony API (JTAPI), which no registry serves. A telephony switch is a
// device: these are the API's types as the callers use them, and JtapiPeerFactory finds a switch
// vendor's peer only if its implementation is installed.
package javax.telephony;

public interface CallListener {

	void callActive(CallEvent event);

	void callInvalid(CallEvent event);

	void callEventTransmissionEnded(CallEvent event);

	void singleCallMetaProgressStarted(MetaEvent event);

	void singleCallMetaProgressEnded(MetaEvent event);

	void singleCallMetaSnapshotStarted(MetaEvent event);

	void singleCallMetaSnapshotEnded(MetaEvent event);

	void multiCallMetaMergeStarted(MetaEvent event);

	void multiCallMetaMergeEnded(MetaEvent event);

	void multiCallMetaTransferStarted(MetaEvent event);

	void multiCallMetaTransferEnded(MetaEvent event);
}
