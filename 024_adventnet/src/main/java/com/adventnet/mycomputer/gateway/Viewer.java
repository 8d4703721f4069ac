package com.adventnet.mycomputer.gateway;

/**
 * A viewer of a remote-control session, as the Session drives it: what the agent sends (images,
 * image block markers, resolution, image times, control grants, messages) is handed to every viewer.
 */
public interface Viewer
{
	int getID();

	String getType();

	String getIpAddress();

	String getEmail();

	/** False once the viewer stopped answering echoes. */
	boolean isAlive();

	void viewerConnected(int viewerID, String type, String ipAddress, String email);

	void viewerDisconnected(int viewerID, String type, String ipAddress, String email);

	void sessionStarted();

	void sessionEnded();

	void sendMessage(String message);

	void newImage(SharedImage sharedImage);

	void newImageBlockMarker(String command, ImageBlock imageBlock);

	void checkImageQueue();

	void newResolution(String command);

	void newImageTime(String command);

	void grantControl(String command);
}
