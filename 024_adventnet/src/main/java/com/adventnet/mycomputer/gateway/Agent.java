package com.adventnet.mycomputer.gateway;

import java.util.List;

/**
 * The agent of a remote-control session (the shared desktop), as the Session drives it: viewers'
 * key and mouse events, refresh and control requests and messages go to it.
 */
public interface Agent
{
	String getIpAddress();

	String getDisplayName();

	/** False once the agent stopped answering echoes or its connection ended. */
	boolean isAlive();

	void stop();

	void allowControl(boolean controlAllowed);

	void viewerConnected(int viewerID, String type, String ipAddress, String email);

	void viewerDisconnected(int viewerID, String type, String ipAddress, String email);

	/** How long the gateway took to pass an image batch on, in milliseconds. */
	void newGatewayImageTime(int imageBatchID, long timeInMillis);

	/** How long a viewer took to show an image batch, in milliseconds. */
	void newImageTime(int viewerID, int imageBatchID, long timeInMillis);

	void newKeyEvent(Servicer.KeyEvent keyEvent);

	void newMouseEvent(Servicer.MouseEvent mouseEvent);

	void newMouseScrollEvent(Servicer.MouseScrollEvent mouseScrollEvent);

	/** Key, mouse and mouse scroll events sent together. */
	void newBulkKeyMouseEvent(List keyMouseEvents);

	void requestRefresh(String command);

	void requestControl(String command);

	void sendMessage(String message);
}
