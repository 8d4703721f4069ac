// Stand-in for Avaya's JTAPI client (TSAPI), which no registry serves. The Avaya switch is a
// device: these are the client's types as the callers use them; TsapiPeer stands in for the
// switch.
package com.avaya.jtapi.tsapi;

import javax.telephony.Address;

public interface LucentAddress extends Address {

	String getDirectoryName();
}
