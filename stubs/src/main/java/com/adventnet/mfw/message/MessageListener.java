// Stand-in for the maker's framework host (no registry serves it): MessageListener, a subscriber to
// a Messenger topic.
package com.adventnet.mfw.message;

public interface MessageListener {

	void onMessage(Object message);

	/** Sets the listener up (a listener subscribes itself here); nothing by default. */
	default void initialize() throws Exception {
	}
}
