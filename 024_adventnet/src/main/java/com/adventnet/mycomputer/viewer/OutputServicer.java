/*
 * Serializes viewer input and control messages as newline-terminated text lines and writes them to
 * a gateway socket from one dedicated thread. When started as a Runnable, it sends an
 * initialization block, starts a helper thread that wakes every 200 ms to flush buffered key and
 * mouse events, and then loops waiting on a notifier object. Other threads hand over work by
 * adding to one of two queues and signalling the notifier: key/mouse events go under keyMouseLock,
 * and control or status messages go under the misc queue's own monitor. Each wakeup drains the
 * key/mouse queue first, as one line or a BULK block, and then sends every queued miscellaneous
 * message. The loop ends when the run flag is cleared.
 */
package com.adventnet.mycomputer.viewer;

import com.adventnet.mycomputer.gateway.proxy.SocketUtility;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OutputServicer implements Runnable, Constants {
    
    private final Logger LOGGER;
    
    private SocketUtility socketUtility;
    private UI ui;
    public Viewer viewer;
    /**
     * Loop flag for the output thread. It is cleared by a failed init, by Bye.send, by stop(true)
     * or by an exception in the loop, and it is what isRunning reports.
     */
    private boolean run;
    private String key;
    public String viewerEmail;
    /**
     * Only when this equals DIFFCONN does the init block begin with a START line;
     * setConnectionType has to be called before run to change that.
     */
    public String connectionType = "DIFFCONN";
    /**
     * These modifier flags are read when a KeyEvent is turned into text, not when it is queued, so
     * they reflect the state at send time.
     */
    public boolean shiftKeyPressed = false;
    public boolean controlKeyPressed = false;
    public boolean altKeyPressed = false;
    private String localhostIpAddress;
        
    // This object is used to notify the output servicer so that
    // it can send the data
    private Object outputNotifier = new Object();

    // Set under outputNotifier when a notification arrives, cleared when the thread takes it
    private boolean outputPending;

    // List of KeyEvent and MouseEvents
    private java.util.List keyMouseQueue = new java.util.ArrayList();
    /**
     * Holds Data messages other than key/mouse events. It is guarded by its own monitor rather
     * than keyMouseLock and is sent after the key/mouse batch on each pass.
     */
    private java.util.List miscQueue = new java.util.ArrayList();
    
    // Lock for the mouse move/drag state and additions to the key/mouse queue
    private Object keyMouseLock = new Object();
    
    // Event update interval (in milliseconds)
    private static final int EVENT_UPDATE_INTERVAL = 200;
    
    // Mouse Move event
    private int moveX;
    private int moveY;
    private long moveTime;
    
    /**
     * True while a move recorded by newMouseMovedEvent is not yet queued. It is cleared when the
     * move becomes a queued MouseEvent, or when a press, double-click or drag makes it obsolete.
     */
    private boolean validMove;
    
    // Mouse Drag event
    private boolean drag;
    /**
     * Start of the current drag, captured from the first dragged event only; intermediate drag
     * positions are not kept, and the start is replayed on release.
     */
    private int dragStartX;
    private int dragStartY;
    private int dragStartMask;
    private long dragStartTime;
    
    private KeyMouseEventThread keyMouseEventThread;
    
    /**
     * While false, sendOutgoingData still empties the key/mouse queue but writes nothing, so input
     * is discarded rather than held for later.
     */
    boolean keyMouseControl = false;
    /**
     * Appended to every CTRL line; while empty, the line ends with a space before the newline.
     */
    String viewerID = "";
    
    /**
     * Sets run to true so the loop can start; no I/O happens until run is invoked on a thread.
     */
    public OutputServicer(SocketUtility socketUtility, 
			  Logger LOGGER,
                          String key,
                          String viewerEmail,
                          UI ui,
                          Viewer viewer) {
	
	this.socketUtility = socketUtility;
        this.LOGGER = LOGGER;
        this.key = key;
        this.viewerEmail = viewerEmail;
        this.viewer = viewer;
        this.ui = ui;
        
	run = true;
        
        validMove = false;
        
        drag = false;
        LOGGER.log(Level.SEVERE, "Event update interval: " + EVENT_UPDATE_INTERVAL + " milliseconds");
    }
    
    public void setUI(UI ui) {
        this.ui = ui;
    }
    
    /**
     * Writes one space-separated, newline-terminated field per line, all in a single send call.
     * localhostIpAddress must be set first, as run does, or the IP_ADDRESS line carries the text
     * null.
     */
    private void sendInitInfo() throws java.io.IOException {
        LOGGER.log(Level.SEVERE, "Sending initialization info ...");
        
        StringBuffer sb = new StringBuffer();
        if(connectionType.equals("DIFFCONN")) {
            sb.append("START\n");
        }
        sb.append("VERSION").append(" ").append("M5").append('\n');
        sb.append("KEY").append(" ").append(key).append('\n');
        sb.append("CLIENT_TYPE").append(" ").append("JAVA").append('\n');
        sb.append("IP_ADDRESS").append(" ").append(localhostIpAddress).append('\n');
        sb.append("EMAIL").append(" ").append(viewerEmail).append('\n');
        
        LOGGER.log(Level.SEVERE, "Sending: '" + sb + "'");
        socketUtility.send(sb.toString());
    }
    
    /**
     * Base for every outgoing message: subclasses supply the wire line via toString, and send
     * writes that line to the socket. The key/mouse path calls toString directly instead of send.
     */
    protected abstract class Data {
	public abstract String toString();
	public void send() throws java.io.IOException {
            
            String s = toString();
            
            LOGGER.log(Level.INFO, "Sending: '" + s + "'");
	    socketUtility.send(s);
	}
    }

    public class KeyEvent extends Data {
	
	private int code;
	private boolean pressed;
	private long time;
	
	public KeyEvent(int code, boolean pressed, long time) {
	    this.code = code;
	    this.pressed = pressed;
	    this.time = time;
	}
	
	/**
	 * extraKeys is a bit mask with shift=1, control=2 and alt=4. For example, code 0x41 pressed
	 * with shift and alt held gives K 0x41 D, the time, and 5.
	 */
	public String toString() {
            int extraKeys = 0;
	    if(shiftKeyPressed) extraKeys += 1;
	    if(controlKeyPressed) extraKeys += 2;
	    if(altKeyPressed) extraKeys += 4;
	    return "K 0x" + Integer.toHexString(code) + " " + (pressed ? "D" : "U") + " " + time + " " + extraKeys + "\n";
	}
    }
    
    public class MouseEvent extends Data {
	
	private int x;
	private int y;
	private int mask;
	private long time;
	private int clickCount;
	
	/**
	 * Coordinates are rescaled by 100 divided by the zoom factor at construction; for example,
	 * x=120 with a zoom factor of 50 becomes 240. Events built later from saved positions, such as
	 * pending moves or drag starts, use the zoom factor in effect when they are built.
	 */
	public MouseEvent(int x, int y, int mask, long time, int clickCount) {
            
	    this.x = (int) (x * 100 / ui.getZoomFactor());
	    this.y = (int) (y * 100 / ui.getZoomFactor());

            System.out.println("****** x *** "+this.x);
            System.out.println("****** y *** "+this.y);
            
	    this.mask = mask;
	    this.time = time;
	    this.clickCount = clickCount;
	}
	
	public String toString() {
	    return "M " + x + " " + y + " " + mask + " " + time + " " + clickCount + "\n";
	}
    }
    
    public class MouseScrollEvent extends Data {
	
	private int rotationCount;
	private long time;
	
	public MouseScrollEvent(int rotationCount, long time) {
	    this.rotationCount = rotationCount;
	    this.time = time;
	}
	
	public String toString() {
	    return "MS " + rotationCount + " " + time + "\n";
	}
    }
    
    public class Echo extends Data {
        public String toString() {
            return "ECHO\n";
        }
    }
    
    public class RefreshRequest extends Data {
        public String toString() {
            return "REFRESH\n";
        }
    }
    
    public class ControlRequest extends Data {
        private String command;
        public ControlRequest(String command) {
            this.command = command;
        }
        public String toString() {
            return "CTRL " + command + " " + viewerID + "\n";
        }
        
    }
    
    public class UnknownCommand extends Data {
        public String toString() {
            return "UNKNOWN COMMAND\n";
        }
    }
    
    public class Bye extends Data{
        public String toString() {
	    return "BYE\n";
	}
	
	/**
	 * Clears run before writing, so the loop stops after the current pass, and a failing write is
	 * not reported as a broken connection.
	 */
	public void send() throws java.io.IOException {
	    run = false;
	    super.send();
	}
    }
    
    public class ImageBatchTime extends Data {
	private int imageBatchID;
	private long time;
	public ImageBatchTime(int imageBatchID, long time) {
	    this.imageBatchID = imageBatchID;
	    this.time = time;
	}
	public String toString() {
	    return "IMAGETIME " + imageBatchID + " " + time + "\n";
	}
    }
    /**
     * Runs on the output thread while it holds outputNotifier. A single queued key/mouse event is
     * sent as its own line. Two or more are sent together as a BULK KM header with the count,
     * followed by each event line; three events give BULK KM 3 and three lines. Misc messages
     * follow, each in a separate write.
     */
    private void sendOutgoingData() throws java.io.IOException {
        LOGGER.log(Level.FINE, "Sending outgoing data ...");
        
        synchronized(keyMouseLock) {
            int queueSize = keyMouseQueue.size();
            if(1 == queueSize) {
                try {
                    String s = keyMouseQueue.get(0).toString();
                    
                    LOGGER.log(Level.INFO, "Sending: '" + s + "'");
                    if(keyMouseControl)
                        socketUtility.send(s);
                }
                // This try ... finally clause will ensure that the keyMouseQueue
                // will *always* be cleared even when an exception occurs in the
                // logger or socketUtility.send(). Otherwise, the queue will fill up
                // with stale key/mouse data and may interfere with the normal
                // functioning of the viewer
                finally {
                    keyMouseQueue.clear();
                }
            } else if(queueSize > 1) {
                try {
                    StringBuffer bulkBuf = new StringBuffer();
                    
                    bulkBuf.append("BULK KM ").append(queueSize).append("\n");
                    
                    java.util.Iterator i = keyMouseQueue.iterator();
                    while(i.hasNext()) {
                        bulkBuf.append(i.next().toString());
                    }
                    LOGGER.log(Level.INFO, "Sending: '" + bulkBuf + "'");
                    if(keyMouseControl)
                        socketUtility.send(bulkBuf.toString());
                } finally {
                    keyMouseQueue.clear();
                }
            }
        }
        synchronized(miscQueue) {
            try {
                java.util.Iterator i = miscQueue.iterator();
                while(i.hasNext()) {
                    Data data = (Data)i.next();
                    data.send();
                }
            } finally {
                // Cleared even if a send fails, so messages queued behind a failed one are dropped
                // rather than retried.
                miscQueue.clear();
            }
        }
    }
        
    /**
     * A notify is remembered in outputPending, so one that comes while the servicer is not
     * waiting is taken at its next wait.
     */
    public void notifyOutgoingDataThread() {
	// The output thread holds this lock while sending, so a caller here waits until the current
	// pass finishes.
	synchronized(outputNotifier) {
	    outputPending = true;
	    outputNotifier.notify();
	}
    }
    
    /**
     * Control and status messages notify right away, unlike key/mouse events, which wait for the
     * timer thread.
     */
    public void sendEcho() {
        Echo echo = new Echo();
        
        synchronized(miscQueue) {
            miscQueue.add(echo);
        }
	notifyOutgoingDataThread();
    }
    
    public void sendUnknownCommandResponse() {
        UnknownCommand uc = new UnknownCommand();
        
        synchronized(miscQueue) {
            miscQueue.add(uc);
        }
        notifyOutgoingDataThread();
    }
    public void sendBye() {
        Bye bye = new Bye();
        
        synchronized(miscQueue) {
            miscQueue.add(bye);
        }
        notifyOutgoingDataThread();
    }
    
    public void sendImageBatchTime(int imageBatchID, long timeTaken) {
	ImageBatchTime ibt = new ImageBatchTime(imageBatchID, timeTaken);
        
        synchronized(miscQueue) {
            miscQueue.add(ibt);
        }
        notifyOutgoingDataThread();
    }

    public void requestRefresh() {
	RefreshRequest rr = new RefreshRequest();
        
        synchronized(miscQueue) {
            miscQueue.add(rr);
        }
        notifyOutgoingDataThread();
    }
    public void requestControl(String command) {
	ControlRequest cr = new ControlRequest(command);
        synchronized(miscQueue) {
            miscQueue.add(cr);
        }
        notifyOutgoingDataThread();
    }
    /**
     * With connectionLost true, nothing more is written: the loop wakes, sees run false and exits.
     * Otherwise a BYE is queued and the loop ends after sending it.
     */
    public void stop(boolean connectionLost) {
        if(connectionLost == true) {
	  run = false;
          notifyOutgoingDataThread();
        } else
	  sendBye();
	}
        
    public void stop() {
        stop(false);
    }    
    
    public boolean isRunning() {
	return run;
    }
    
    /**
     * Timer that turns buffered input into a send request every EVENT_UPDATE_INTERVAL ms. The
     * input methods never notify on their own, so queued key and mouse events wait up to one
     * interval.
     */
    private class KeyMouseEventThread implements Runnable {
        
        public boolean continueRunning = true;
        
        /**
         * A pending move is queued here only if no key or scroll event flushed it first. Notifying
         * after releasing keyMouseLock avoids holding it while taking outputNotifier, which the
         * output thread holds while it takes keyMouseLock.
         */
        private void sendKeyMouseEvents() {
            
            LOGGER.log(Level.FINEST, "Sending key/mouse events ...");
            
            boolean pending = false;
            synchronized(keyMouseLock) {
                if(validMove == true) {
                    MouseEvent me = new MouseEvent(moveX, moveY, 0, moveTime, 0);
                    keyMouseQueue.add(me);
                    validMove = false;
                    pending = true;
                } else if(keyMouseQueue.size() != 0) {
                    pending = true;
                }
            }
            if(pending)
                notifyOutgoingDataThread();
        }
        
        public void run() {
            LOGGER.log(Level.INFO, "Keyboard/mouse event handler thread started ...");
            while(continueRunning == true) {
                try {

                    // Sleeping first puts each flush at the end of an interval. An interrupt ends
                    // the thread, as does continueRunning going false, which is checked after each
                    // tick.
                    Thread.sleep(EVENT_UPDATE_INTERVAL);
                    sendKeyMouseEvents();
                    
                } catch(InterruptedException ie) {
                    LOGGER.log(Level.WARNING, "Keyboard/mouse event handler interrupted! Quitting ...", ie);
                    break;
                }
            }
            LOGGER.log(Level.INFO, "Keyboard/mouse event handler thread stopped.");
        }
    }
    
    /**
     * Only records the position; repeated moves overwrite one another until a flush, key or scroll
     * event queues the last one.
     */
    public void newMouseMovedEvent(int x, int y, long time) {
        synchronized(keyMouseLock) {
            validMove = true;
            moveX = x;
            moveY = y;
            moveTime = time;
        }
    }
        
    /**
     * Clears any pending move and, on the first dragged event of a gesture, saves its start; the
     * drag flag stays set until release.
     */
    public void newMouseDraggedEvent(int x, int y, int mask, long time) {
        synchronized(keyMouseLock) {
            validMove = false;
            if(drag == false) {
                dragStartX = x;
                dragStartY = y;
                dragStartMask = mask;
                dragStartTime = time;
                drag = true;
            }
        }
    }
        
    /**
     * Drops any pending move, since the press carries its own position.
     */
    public void newMousePressedEvent(int x, int y, int mask, long time) {
        synchronized(keyMouseLock) {
            validMove = false;
            MouseEvent me = new MouseEvent(x, y, mask, time, 0);
            keyMouseQueue.add(me);
        }
    }

    /**
     * After a drag, three events are queued. For example, a drag from (10,20) with mask 16,
     * released at (50,60) with mask 0, queues events at (10,20) mask 16, (50,60) mask 16 and
     * (50,60) mask 0, before zoom scaling.
     */
    public void newMouseReleasedEvent(int x, int y, int mask, long time) {
        synchronized(keyMouseLock) {
            if(drag == true) {
                MouseEvent dragStartEvent = new MouseEvent(dragStartX, dragStartY, dragStartMask, dragStartTime, 0);
                keyMouseQueue.add(dragStartEvent);
            
                MouseEvent moveEvent = new MouseEvent(x, y, dragStartMask, time, 0);
                keyMouseQueue.add(moveEvent);
            
                drag = false;
            }
            MouseEvent me = new MouseEvent(x, y, mask, time, 0);
            keyMouseQueue.add(me);
        }
    }
        
    /**
     * Click count 2 marks the event as a double click in the M line; a pending move is dropped,
     * not sent.
     */
    public void newMouseDoubleClickEvent(int x, int y, int mask, long time) {
        synchronized(keyMouseLock) {
            validMove = false;
            MouseEvent me = new MouseEvent(x, y, mask, time, 2);
            keyMouseQueue.add(me);
        }
    }
    
    /**
     * A pending move is queued ahead of the scroll, so the remote side gets the pointer position
     * before the wheel event.
     */
    public void newMouseScrollEvent(int rotationCount, long time) {
	synchronized(keyMouseLock) {
            if(validMove == true) {
                MouseEvent me = new MouseEvent(moveX, moveY, 0, moveTime, 0);
                keyMouseQueue.add(me);
                validMove = false;
            }
	    MouseScrollEvent me = new MouseScrollEvent(rotationCount, time);
	    keyMouseQueue.add(me);
	}
    }
    
    /**
     * Same ordering rule as scrolling: the last move goes out before the key event.
     */
    public void newKeyEvent(int code, boolean pressed, long time) {
        synchronized(keyMouseLock) {
            if(validMove == true) {
                MouseEvent me = new MouseEvent(moveX, moveY, 0, moveTime, 0);
                keyMouseQueue.add(me);
                validMove = false;
            }
            KeyEvent ke = new KeyEvent(code, pressed, time);
            keyMouseQueue.add(ke);
        }
    }
    
    /**
     * Order matters here. The local address is read before sendInitInfo uses it, and the timer
     * thread starts only after the init block is written. A failure during setup or in the loop
     * reports a broken gateway connection through the UI, unless run was already false.
     */
    public void run() {
        // Send initialization info
        try {
            InetAddress ia = socketUtility.getLocalAddress();
            
            localhostIpAddress = ia.getHostAddress();
            
            sendInitInfo();
        } catch(java.io.IOException ioe) {
            LOGGER.log(Level.SEVERE, "Problem while sending initialization info", ioe);
            run = false;
            ui.gatewayConnectionBroken();
        }
        
        if(run == true) {
            KeyMouseEventThread keyMouseEventThread = new KeyMouseEventThread();
            try {
                new Thread(keyMouseEventThread, "KeyMouseEventThread").start();
 
                while(run) {
                    synchronized(outputNotifier) {
                        LOGGER.log(Level.FINE, "Waiting for output data notification ...");
                        // Wait for a notification from another thread
                        while(!outputPending)
                            outputNotifier.wait();
                        // Clearing the flag here merges any number of notifications into one pass,
                        // which drains both queues fully.
                        outputPending = false;

                        LOGGER.log(Level.FINE, "Output data notification received ...");
                        // After stop(true), run is false and the pass is skipped, so anything
                        // still queued is not sent.
                        if(run == true)
                            sendOutgoingData();
                    }
                }
                LOGGER.log(Level.SEVERE, "Output servicer is closed");
            } catch(Exception e) {
                if(run) {
                    LOGGER.log(Level.SEVERE, "Problem in output servicer", e);
                    run = false;
                    ui.gatewayConnectionBroken();
                }
            } finally {
                // Tells the timer thread to stop; it exits after its current sleep and flush.
                keyMouseEventThread.continueRunning = false;
            }
        }
    }
    
     public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }
    
}
