/*
 * start launches two threads per agent. One reads lines and dispatches them in processCommand; the
 * other drains miscQueue, sends each item and waits on outgoingDataNotifier when the queue is
 * empty. The Agent methods that the Session calls never write to the socket themselves; each one
 * only queues a SendMessage for the outgoing thread. When either thread ends, its finally block
 * runs cleanup and its runnable then calls stop. cleanup's linkedToSession check lets only the
 * first call unlink the Session and record the disconnection, matched to the connect record by
 * connectionID.
 */
package com.adventnet.mycomputer.gateway;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
 * The gateway's side of an agent (the desktop being shared). The agent sends its screen as
 * "RES <width> <height> <PNG|JPEG>", "IMAGEDATA LENGTH <length> <x1> <y1> <x2> <y2> <type>" followed
 * by the image bytes, "IMAGETIME <batch id>" and "FINISHED" (end of an image block), and
 * "SESSION STARTED" / "SESSION ENDED", control answers ("CTRL …"), "ECHO" and "BYE"; those go to the
 * viewers through the Session. The viewers' key and mouse events, refresh and control requests and
 * the web pages' messages come back to the agent as lines.
 */
public class AgentServicer extends Servicer implements Agent
{
	/**
	 * This is the prefix of the image header line. What follows it must be exactly six tokens.
	 */
	private static final String CMD_IMAGE = "IMAGEDATA LENGTH";

	private final Session session;
	private final String ipAddress;
	private final String displayName;
	private final String key;
	/**
	 * A value of -1 means no connect record exists, for example because the database call in start
	 * failed. cleanup then skips the disconnect record.
	 */
	private long connectionID = -1;
	/**
	 * This format is applied to every image passed to the Session. It starts as JPEG, and only a
	 * four-token RES line ending in PNG switches it to PNG.
	 */
	private int imageFormat = SharedImage.IMAGE_JPEG;

	public AgentServicer(Socket socket, Session session, ClientVerifier.InitParams initParams, PersistenceHandler.ClientDetails clientDetails,
			PersistenceHandler.MeetingDetails meetingDetails) throws IOException
	{
		super(socket, session.getID(), "AGENT");
		this.session = session;
		// Prefers the address the client reported in its init parameters, and falls back to the
		// socket's remote address.
		this.ipAddress = initParams.ipAddress != null ? initParams.ipAddress : socket.getInetAddress().getHostAddress();
		this.displayName = clientDetails.displayName;
		this.key = initParams.key;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void start()
	{
		// If either run flag is already set, the threads were started before, so a second start
		// only logs and returns instead of starting two more threads.
		if (runIncomingDataThread || runOutgoingDataThread) {
			logger.log(Level.SEVERE, "A-" + key + ": this Agent Servicer is already running!");
			return;
		}
		// The connect record is written before the threads start. If writing it fails, the error
		// is only logged, connectionID stays -1, and the session still runs.
		try {
			// also marks the meeting started
			connectionID = PersistenceHandler.storeAgentConnectEvent(sessionID, ipAddress, System.currentTimeMillis());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "A-" + key + ": problem writing the Agent connection to the DB", e);
		}
		runOutgoingDataThread = true;
		runIncomingDataThread = true;
		new Thread(new Runnable() {
			public void run()
			{
				try {
					outgoingDataThread();
				} catch (Exception e) {
					logger.log(Level.FINE, "A-" + key + ": outgoing data thread ended", e);
				}
				stop();
			}
		}, "Agent:O:" + sessionID).start();
		new Thread(new Runnable() {
			public void run()
			{
				try {
					incomingDataThread();
				} catch (Exception e) {
					logger.log(Level.FINE, "A-" + key + ": incoming data thread ended", e);
				}
				stop();
			}
		}, "Agent:I:" + sessionID).start();
	}

	private void outgoingDataThread() throws Exception
	{
		outgoingDataThreadRunning = true;
		try {
			// The init info is sent before any queued message, so the agent receives it first.
			sendInitInfo();
			while (runOutgoingDataThread) {
				while (true) {
					Data data;
					synchronized (miscQueue) {
						// Items are taken one at a time under the miscQueue lock and sent outside
						// it, so other threads can keep queuing while a send is blocked on the
						// socket.
						Iterator iterator = miscQueue.iterator();
						if (!iterator.hasNext()) {
							break;
						}
						data = (Data) iterator.next();
						iterator.remove();
					}
					data.send();
				}
				// The queue is checked again under outgoingDataNotifier, so an item added between
				// the drain loop and this check is sent without waiting. The run flag is also
				// rechecked, so a thread already told to stop does not enter the wait.
				synchronized (outgoingDataNotifier) {
					synchronized (miscQueue) {
						if (!miscQueue.isEmpty()) {
							continue;
						}
					}
					if (runOutgoingDataThread) {
						outgoingDataNotifier.wait();
					}
				}
			}
		} finally {
			outgoingDataThreadRunning = false;
			// Both threads run cleanup from their finally blocks, so it is called twice per
			// connection. The guard inside cleanup decides which call does the work.
			cleanup();
		}
	}

	private void incomingDataThread() throws IOException
	{
		incomingDataThreadRunning = true;
		try {
			while (runIncomingDataThread) {
				// Each line is fully handled before the next is read. This lets processCommand
				// take the raw image bytes that follow an image header before line reading
				// resumes.
				processCommand(socketUtility.readLine());
			}
		} finally {
			incomingDataThreadRunning = false;
			cleanup();
		}
	}

	private void processCommand(String command) throws IOException
	{
		++count;
		logger.log(Level.FINEST, "A-" + key + ": Agent command # " + count + " '" + command + "'");
		if (command.startsWith(CMD_IMAGE)) {
			// For example, "IMAGEDATA LENGTH 2048 0 0 64 32 T" gives length 2048, corners (0,0)
			// and (64,32), and type "T". A wrong token count, a non-number or a negative length
			// throws, and that ends the incoming thread and the connection.
			StringTokenizer tokenizer = new StringTokenizer(command.substring(CMD_IMAGE.length()));
			if (tokenizer.countTokens() != 6) {
				throw new IOException("Invalid image command: " + command);
			}
			int length = Integer.parseInt(tokenizer.nextToken());
			int x1 = Integer.parseInt(tokenizer.nextToken());
			int y1 = Integer.parseInt(tokenizer.nextToken());
			int x2 = Integer.parseInt(tokenizer.nextToken());
			int y2 = Integer.parseInt(tokenizer.nextToken());
			String imageType = tokenizer.nextToken();
			if (length < 0) {
				throw new IOException("Invalid image length: " + length);
			}
			// The buffer is sized to length bytes and filled by readImage from the stream. A
			// length of 0 gives an empty array.
			byte[] image = new byte[length];
			socketUtility.readImage(image);
			session.sendImage(image, imageFormat, x1, y1, x2, y2, imageType);
		} else if (command.equals("FINISHED")) {
			session.sendImageBlockMarker(command);
		} else if (command.startsWith("RES")) {
			StringTokenizer commandTokens = new StringTokenizer(command);
			// Only a four-token line such as "RES 1024 768 PNG" changes imageFormat. The line is
			// passed on to the viewers unchanged, even when its token count differs.
			if (commandTokens.countTokens() == 4) {
				commandTokens.nextToken();
				commandTokens.nextToken();
				commandTokens.nextToken();
				imageFormat = "PNG".equals(commandTokens.nextToken()) ? SharedImage.IMAGE_PNG : SharedImage.IMAGE_JPEG;
			}
			session.sendResolution(command);
		} else if (command.startsWith("IMAGETIME")) {
			// A malformed IMAGETIME line is only logged at FINE. Unlike a bad image header, it
			// does not end the connection.
			try {
				session.sendImageTime(command);
			} catch (RuntimeException e) {
				logger.log(Level.FINE, "A-" + key + ": invalid image time command '" + command + "'");
			}
		} else if (command.equals("SESSION STARTED")) {
			session.startSession();
		} else if (command.equals("SESSION ENDED")) {
			session.endSession();
		} else if (command.startsWith("CTRL")) {
			session.grantControl(command);
		} else if (command.equals("ECHO")) {
			// Set under this object's lock to record that the agent answered an echo.
			synchronized (this) {
				echoReceived = true;
			}
		} else if (command.equals("BYE")) {
			// BYE only clears the flag. The loop stops after this command, and the finally block
			// then runs cleanup.
			runIncomingDataThread = false;
		} else if (command.equals("UNKNOWN COMMAND")) {
			logger.log(Level.SEVERE, "A-" + key + ": the Agent did not understand a command sent to it");
		} else if (command.startsWith("SHARE ") || command.startsWith("CUR")) {
			session.sendMessageToViewer(command);
		} else {
			// Any unrecognised line is answered with UNKNOWN COMMAND. When the agent sends that
			// same text, it is only logged, so the two sides never bounce it back and forth.
			queue(new SendMessage("UNKNOWN COMMAND"));
		}
	}

	protected void cleanup()
	{
		// The base cleanup runs on every call; only the Session unlink and the disconnect record
		// below are guarded.
		super.cleanup();
		synchronized (this) {
			if (!linkedToSession) {
				return;
			}
			linkedToSession = false;
		}
		session.unsetAgent(this);
		// The disconnect record is written only if start recorded a connection. A failure is
		// logged rather than thrown, so cleanup still completes.
		if (connectionID != -1) {
			try {
				PersistenceHandler.storeAgentDisconnectEvent(connectionID, sessionID, System.currentTimeMillis());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "A-" + key + ": problem writing the Agent disconnection to the DB", e);
			}
		}
	}

	public void allowControl(boolean controlAllowed)
	{
		queue(new SendMessage(controlAllowed ? "CONTROL ALLOWED" : "CONTROL DENIED"));
	}

	public void viewerConnected(int viewerID, String type, String ipAddress, String email)
	{
		// Fields are joined with spaces and no quoting, so a null email is sent as the text
		// "null".
		queue(new SendMessage("VIEWER CONNECTED " + viewerID + " " + type + " " + ipAddress + " " + email));
	}

	public void viewerDisconnected(int viewerID, String type, String ipAddress, String email)
	{
		queue(new SendMessage("VIEWER DISCONNECTED " + viewerID + " " + type + " " + ipAddress + " " + email));
	}

	public void newGatewayImageTime(int imageBatchID, long timeInMillis)
	{
		queue(new SendMessage("GWIMAGETIME " + imageBatchID + " " + timeInMillis));
	}

	public void newImageTime(int viewerID, int imageBatchID, long timeInMillis)
	{
		queue(new SendMessage("IMAGETIME " + viewerID + " " + imageBatchID + " " + timeInMillis));
	}

	public void newKeyEvent(KeyEvent keyEvent)
	{
		queue(new SendMessage(keyEvent.toString()));
	}

	public void newMouseEvent(MouseEvent mouseEvent)
	{
		queue(new SendMessage(mouseEvent.toString()));
	}

	public void newMouseScrollEvent(MouseScrollEvent mouseScrollEvent)
	{
		queue(new SendMessage(mouseScrollEvent.toString()));
	}

	public void newBulkKeyMouseEvent(List keyMouseEvents)
	{
		// The header gives the event count, followed by one event's text per line. For example,
		// two events produce "BULK KM 2" followed by two lines.
		StringBuilder sb = new StringBuilder("BULK KM ").append(keyMouseEvents.size());
		for (Iterator i = keyMouseEvents.iterator(); i.hasNext();) {
			sb.append('\n').append(i.next());
		}
		queue(new SendMessage(sb.toString()));
	}

	public void requestRefresh(String command)
	{
		// The viewer's refresh command is forwarded to the agent unchanged, and requestControl
		// does the same for control commands.
		queue(new SendMessage(command));
	}

	public void requestControl(String command)
	{
		queue(new SendMessage(command));
	}

	public void sendMessage(String message)
	{
		queue(new SendMessage(message));
	}
}
