package com.adventnet.mycomputer.gateway;

import com.adventnet.mycomputer.gateway.proxy.SocketUtility;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * One client connection of the remote-control gateway (an agent or a viewer): its socket, the queue
 * of messages waiting for its outgoing thread, the flags of its incoming and outgoing threads, and
 * the echo that tells whether the client is still there. Every ECHO_INTERVAL the gateway sends each
 * client "ECHO"; a client that answered none of the last three is no longer alive.
 */
public abstract class Servicer
{
	public static final int LEN_IMAGE_TIME = "IMAGETIME".length();

	static final long ECHO_INTERVAL = 30000L;

	private static final Set SERVICERS = ConcurrentHashMap.newKeySet();
	private static Timer echoTimer;

	protected Logger logger = Logger.getLogger(getClass().getName());
	protected final Socket socket;
	protected final SocketUtility socketUtility;
	protected final long sessionID;
	protected final String role;
	protected long count;

	/** Messages (Data) waiting to be sent by the outgoing thread; lock it to use it. */
	protected final List miscQueue = new ArrayList();
	protected final Object outgoingDataNotifier = new Object();
	protected volatile boolean runIncomingDataThread;
	protected volatile boolean runOutgoingDataThread;
	protected volatile boolean incomingDataThreadRunning;
	protected volatile boolean outgoingDataThreadRunning;
	/** Set when the client answered an echo; taken back by each echo round. */
	protected boolean echoReceived;
	/** Whether the Session holds this servicer (set once it was added to it). */
	public boolean linkedToSession;

	private volatile long lastEchoTime = System.currentTimeMillis();
	private volatile boolean stopped;

	protected Servicer(Socket socket, long sessionID, String role) throws IOException
	{
		this.socket = socket;
		this.sessionID = sessionID;
		this.role = role;
		this.socketUtility = new SocketUtility(socket, logger, false);
		register(this);
	}

	/** Starts the servicer's incoming and outgoing threads. */
	public abstract void start();

	/** Wakes the outgoing thread: there is something to send. */
	protected void notifyOutgoingDataThread()
	{
		synchronized (outgoingDataNotifier) {
			outgoingDataNotifier.notifyAll();
		}
	}

	/** The first lines a client gets once it was accepted: OK, its system (session) id and its role. */
	protected void sendInitInfo() throws IOException
	{
		socketUtility.send("OK\nSYSTEM_ID " + sessionID + "\nROLE " + role + "\n");
	}

	/** Ends both threads and closes the connection (which also ends a blocked read). */
	public void stop()
	{
		if (stopped) {
			return;
		}
		stopped = true;
		runIncomingDataThread = false;
		runOutgoingDataThread = false;
		notifyOutgoingDataThread();
		socketUtility.closeSocket();
	}

	/** Called by each thread as it ends; subclasses unlink from the Session here. */
	protected void cleanup()
	{
		SERVICERS.remove(this);
		stop();
	}

	public boolean isAlive()
	{
		return !stopped && System.currentTimeMillis() - lastEchoTime < 3 * ECHO_INTERVAL;
	}

	public void viewerConnected(int viewerID, String type, String ipAddress, String email)
	{
		queue(new SendMessage("VIEWER CONNECTED"));
	}

	public void viewerDisconnected(int viewerID, String type, String ipAddress, String email)
	{
		queue(new SendMessage("VIEWER DISCONNECTED"));
	}

	/** Adds a message for the outgoing thread and wakes it. */
	protected void queue(Data data)
	{
		synchronized (miscQueue) {
			miscQueue.add(data);
		}
		notifyOutgoingDataThread();
	}

	/** One echo round for this servicer: note whether the last echo was answered, then ask again. */
	private void echo()
	{
		synchronized (this) {
			if (echoReceived) {
				lastEchoTime = System.currentTimeMillis();
				echoReceived = false;
			}
		}
		queue(new SendMessage("ECHO"));
	}

	private static synchronized void register(Servicer servicer)
	{
		SERVICERS.add(servicer);
		if (echoTimer == null) {
			echoTimer = new Timer("Gateway-Echo", true);
			echoTimer.schedule(new TimerTask() {
				public void run()
				{
					for (Object s : SERVICERS) {
						((Servicer) s).echo();
					}
				}
			}, ECHO_INTERVAL, ECHO_INTERVAL);
		}
	}

	/** A message waiting in a queue for the outgoing thread. */
	protected abstract class Data
	{
		public abstract void send() throws IOException;
	}

	/** A line of text as it is, e.g. "VIEWER CONNECTED", "ECHO", or a message of the web pages. */
	protected class SendMessage extends Data
	{
		private final String text;

		public SendMessage(String text)
		{
			this.text = text;
		}

		public void send() throws IOException
		{
			socketUtility.send(text.endsWith("\n") ? text : text + "\n");
		}
	}

	/** A control request answer ("CTRL <viewer id> ACCEPT|REJECT|REVOKE"). */
	protected class ControlRequest extends SendMessage
	{
		public ControlRequest(String command)
		{
			super(command);
		}
	}

	/** The screen resolution ("RES <width> <height> [format]"). */
	protected class ResolutionEvent extends SendMessage
	{
		public ResolutionEvent(String command)
		{
			super(command);
		}
	}

	/** The start of a timed image batch ("IMAGETIME <batch id>"). */
	protected class ImageTimeEvent extends SendMessage
	{
		public ImageTimeEvent(String command)
		{
			super(command);
		}
	}

	/** "SESSION STARTED" or "SESSION ENDED". */
	protected class SessionStatus extends SendMessage
	{
		public SessionStatus(boolean started)
		{
			super(started ? "SESSION STARTED" : "SESSION ENDED");
		}
	}

	/**
	 * A screen image for one viewer. A Java or native viewer gets the header line
	 * "IMAGEDATA LENGTH <length> <x1> <y1> <x2> <y2> <type>" and then the bytes; a Flash viewer gets
	 * the header with an image name at its end and fetches the image over HTTP (ImageFilter).
	 */
	protected class ImageEvent extends Data
	{
		private final SharedImage sharedImage;
		private final boolean flash;
		private final int viewerID;
		private final Session session;
		private boolean freed;

		public ImageEvent(SharedImage sharedImage, boolean flash, int viewerID, Session session)
		{
			this.sharedImage = sharedImage;
			this.flash = flash;
			this.viewerID = viewerID;
			this.session = session;
		}

		public int getImageSize()
		{
			byte[] bytes = sharedImage.getBytes();
			return bytes == null ? 0 : bytes.length;
		}

		public void send() throws IOException
		{
			String header = "IMAGEDATA LENGTH " + getImageSize() + " " + sharedImage.getX1() + " " + sharedImage.getY1() + " "
					+ sharedImage.getX2() + " " + sharedImage.getY2() + " " + sharedImage.getImageType();
			if (flash) {
				String name = "img-" + viewerID + "-" + nextImageNumber() + (sharedImage.getImageFormat() == SharedImage.IMAGE_PNG ? ".png" : ".jpg");
				freed = true; // the image's reference now belongs to the queue of Session.putImage
				if (Session.putImage(viewerID, name, sharedImage, session)) {
					socketUtility.send(header + " " + name + "\n");
				}
			} else {
				try {
					socketUtility.send(header + "\n");
					socketUtility.send(sharedImage.getBytes());
				} finally {
					free();
				}
			}
		}

		/** Drops this viewer's reference to the image (once). */
		public void free()
		{
			if (!freed) {
				freed = true;
				sharedImage.derefer();
			}
		}
	}

	/** The end of an image block ("FINISHED"). */
	protected class ImageBlockMarkerEvent extends Data
	{
		private final String command;
		private final ImageBlock imageBlock;
		private final Session session;
		private boolean freed;
		private boolean allViewersSentImageBlock;

		public ImageBlockMarkerEvent(String command, ImageBlock imageBlock, Session session)
		{
			this.command = command;
			this.imageBlock = imageBlock;
			this.session = session;
		}

		public void send() throws IOException
		{
			try {
				socketUtility.send(command.endsWith("\n") ? command : command + "\n");
			} finally {
				free();
			}
		}

		/** This viewer is done with the block; true when it was the last viewer of the block. */
		public boolean free()
		{
			if (!freed) {
				freed = true;
				allViewersSentImageBlock = imageBlock.derefer();
			}
			return allViewersSentImageBlock;
		}

		public boolean haveAllViewersSentImageBlock()
		{
			return allViewersSentImageBlock;
		}
	}

	private static int imageNumber;

	private static synchronized int nextImageNumber()
	{
		return ++imageNumber;
	}

	/** A viewer's key event: "K 0x<key code> D|U <time> <modifier keys>". */
	public static class KeyEvent
	{
		private final String command;

		public KeyEvent(String command)
		{
			StringTokenizer tokenizer = new StringTokenizer(command);
			if (tokenizer.countTokens() < 3 || !tokenizer.nextToken().equals("K")) {
				throw new IllegalArgumentException("Not a key event: " + command);
			}
			String code = tokenizer.nextToken();
			Integer.parseInt(code.startsWith("0x") ? code.substring(2) : code, code.startsWith("0x") ? 16 : 10);
			String state = tokenizer.nextToken();
			if (!state.equals("D") && !state.equals("U")) {
				throw new IllegalArgumentException("Key state must be D or U: " + command);
			}
			while (tokenizer.hasMoreTokens()) {
				Long.parseLong(tokenizer.nextToken());
			}
			this.command = command.trim();
		}

		/** The event as the agent reads it. */
		public String toString()
		{
			return command;
		}
	}

	/** A viewer's mouse event: "M <x> <y> <button mask> <time> <click count>". */
	public static class MouseEvent
	{
		private final String command;

		public MouseEvent(String command)
		{
			StringTokenizer tokenizer = new StringTokenizer(command);
			if (tokenizer.countTokens() < 4 || !tokenizer.nextToken().equals("M")) {
				throw new IllegalArgumentException("Not a mouse event: " + command);
			}
			while (tokenizer.hasMoreTokens()) {
				Long.parseLong(tokenizer.nextToken());
			}
			this.command = command.trim();
		}

		public String toString()
		{
			return command;
		}
	}

	/** A viewer's mouse wheel event, given without its "MS " prefix: "<rotation count> <time>". */
	public static class MouseScrollEvent
	{
		private final String command;

		public MouseScrollEvent(String event)
		{
			StringTokenizer tokenizer = new StringTokenizer(event);
			if (!tokenizer.hasMoreTokens()) {
				throw new IllegalArgumentException("Empty mouse scroll event");
			}
			while (tokenizer.hasMoreTokens()) {
				Long.parseLong(tokenizer.nextToken());
			}
			this.command = "MS " + event.trim();
		}

		public String toString()
		{
			return command;
		}
	}
}
