// Stand-in for Avaya's JTAPI client (TSAPI), which no registry serves. The Avaya switch is a
// device: these are the client's types as the callers use them; TsapiPeer stands in for the
// switch.
package com.avaya.jtapi.tsapi;

/** User-to-user data sent along with a call: the text given when the call was made. */
public class UserToUserInfo {

	private final String data;

	public UserToUserInfo(String data) {
		this.data = data;
	}

	public String getString() {
		return data;
	}
}
