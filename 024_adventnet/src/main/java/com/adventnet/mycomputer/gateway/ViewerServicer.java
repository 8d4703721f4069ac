/*
 * Serves one viewer's socket connection using two threads started by start(). The incoming thread
 * reads command lines, forwards key, mouse, scroll and bulk input to the Session, and handles
 * image time, refresh, control, echo and logoff lines. Session callbacks add items to imageQueue
 * or miscQueue and wake the outgoing thread, which sends setup lines and then drains both queues.
 * Image data goes out up to one block marker per block ID, and the Session is told when a marker
 * reports that all viewers have sent that block. Images are ignored until a resolution arrives,
 * and are dropped with a refresh request once queued bytes reach 2 MB.
 */
package com.adventnet.mycomputer.gateway;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.logging.Level;

public class ViewerServicer extends Servicer implements Viewer
{
        /**
         * Line prefixes checked by processCommand. Each ends in a space, so "MS 3" does not match
         * "M " because its second character is 'S'; this keeps the mouse check ahead of the scroll
         * check from catching scroll lines.
         */
        private static final String CMD_KEY = "K ";
        private static final String CMD_MOUSE = "M ";
        /**
         * Only the text after this prefix is passed to MouseScrollEvent, both for single commands
         * and inside a bulk block.
         */
        private static final String CMD_MOUSE_SCROLL = "MS ";
        /**
         * Header of a bulk block; the number after it is how many further lines processCommand
         * reads from the socket.
         */
        private static final String CMD_BULK_KM = "BULK KM ";
        /**
         * Image types that newImage discards for a Flash viewer instead of queueing them.
         */
        private static final String IMAGE_FS = "FS";
        private static final String IMAGE_CURSOROLD = "CURSOROLD";
        /**
         * Shared by every instance to give each viewer its uniqueID; any int value, negative ones
         * included, can result.
         */
        private static final Random NUMBER_GENERATOR = new Random();
        /**
         * Counts live servicer threads across all instances, always changed under the
         * ViewerServicer.class lock: raised once per thread in start() and lowered once in each
         * thread's finally block.
         */
        private static int threadCount = 0;
        /**
         * Session this viewer belongs to; input events, refresh and control requests, image times
         * and block completion all go to it.
         */
        private Session session;
        /**
         * Chosen at connection time; sets the socket mode, is passed to each ImageEvent and
         * filters out FS and CURSOROLD images.
         */
        private boolean flash;
        private String clientType;
        /**
         * Checked before each single key, mouse or scroll command is forwarded; when false the
         * command is logged and dropped.
         */
        private boolean hasRemoteControl;
        /**
         * Ordered queue of ImageEvent, ImageBlockMarkerEvent, ResolutionEvent and ImageTimeEvent
         * items, and also the lock guarding itself, cumulativeImageSize, outgoingImage and
         * blockSent.
         */
        private List imageQueue;
        /**
         * Byte total of ImageEvents still queued: raised in newImage, lowered as each is sent, and
         * set back to 0 by resetImageQueue.
         */
        private long cumulativeImageSize;
        /**
         * Must be true for sendOutgoingImageData to send anything; set whenever an item is queued
         * or checkImageQueue is called, and cleared at the start of each send pass or when the
         * queue is reset.
         */
        private boolean outgoingImage;
        private int uniqueID;
        /**
         * System ID from the client details; shown in toString and written with the disconnect
         * record.
         */
        private long systemID;
        private String ipAddress;
        private String email;
        /**
         * While true, image, block marker and image time notifications are dropped; it starts
         * true, is set again by REFRESH and is cleared only by newResolution.
         */
        private boolean waitingForResolutionCommand;
        /**
         * Block ID that was current when this viewer last sent a block marker; queued image data
         * is held while it equals ImageBlock.getCurrentBlockID().
         */
        private int blockSent;
        /**
         * Public and not set in this class; read only when the disconnect record is stored.
         */
        public long connectionID;
        /**
         * Appears in every log line as "V-" plus key, and is the argument used to look up the chat
         * URL.
         */
        private String key;
	/**
	 * Holds the SET_REQ_CTRL line sent to the client at the start of the outgoing thread.
	 */
	private String viewerType;
	/**
	 * Not read or written in this class.
	 */
	private String chatID;
	/**
	 * Holds the CHAT_URL line sent to the client at startup.
	 */
	private String chatURL; 
	/**
	 * Topic and agenda are copied from the meeting details and not read again in this class.
	 */
	private String meetingTopic; 
	private String meetingAgenda;
		
        public ViewerServicer(Socket socket, Session session, boolean flash, String clientType, ClientVerifier.InitParams initParams, PersistenceHandler.ClientDetails clientDetails, PersistenceHandler.MeetingDetails meetingDetails) throws IOException
        {
                // Passes the session ID and the "VIEWER" label to the base class before any field
                // here is set; the session must be non-null since getID() is called on it.
                super(socket, session.getID(), "VIEWER");
                this.session = session;
                this.flash = flash;
                this.clientType = clientType;
                this.systemID = clientDetails.systemID;
                this.ipAddress = initParams.ipAddress;
                this.key = initParams.key;
                this.email = clientDetails.email;
                this.meetingTopic = meetingDetails.topic; 
                this.meetingAgenda = meetingDetails.agenda;
                // Sets the socket helper's mode from the Flash flag before any data is sent or
                // read.
                socketUtility.setMode(flash);
                // Input events are forwarded from the start of the connection.
                hasRemoteControl = true;
                // Created here and never replaced, so it can serve as a lock for the whole life of
                // the object.
                imageQueue = new ArrayList();
                outgoingImage = false;
                // No image data is queued until the session sends a resolution through
                // newResolution.
                waitingForResolutionCommand = true;
                // Sent to the client as VIEWER_ID, attached to each ImageEvent and passed with
                // image times, so the Session can tell this viewer apart.
                uniqueID = NUMBER_GENERATOR.nextInt();
                // 0 acts as the "no block sent" value; block IDs are compared against it before
                // any marker is sent.
                blockSent = 0;
        }
        
        public String toString()
        {
                // Log form: system ID, viewer ID, IP address, email and client type in brackets,
                // e.g. "[sid:5, vid:-12, ip:..., email: ..., type:...]".
                return "["+"sid:" + systemID + ", vid:" + uniqueID + ", ip:" + ipAddress + ", email: " +  email + ", type:" + clientType + "]" ;
        }
        
        public int getID()
        {
                return uniqueID;
        }
        
        public String getType()
        {
                return clientType;
        }
        
        public String getIpAddress()
        {
                return ipAddress;
        }
        
        public String getEmail()
        {
                return email;
        }
        
        /**
         * Caller needs to synchronize on imageQueue.
         */
        private boolean resetImageQueue()
        {
                // Frees every queued image and block marker and then empties the queue. The result
                // is whatever the last marker's free() returned; e.g. for [image, marker A, image,
                // marker B] it is B's result, and false if there is no marker.
                boolean allViewersSentImageBlock = false;
        
                // The loop only frees items; removing them is left to the single clear() below.
                for(Iterator i = imageQueue.iterator(); i.hasNext(); /* No op */)
                {
                        Object o = i.next();
                
                        if(o instanceof ImageEvent)
                        {
                                ImageEvent ie = (ImageEvent) o;
                                ie.free();
                        }
                        else if(o instanceof ImageBlockMarkerEvent)
                        {
                                ImageBlockMarkerEvent ibme = (ImageBlockMarkerEvent) o;
                                allViewersSentImageBlock = ibme.free();
                        }
                }
        
                // Zeroing the byte count restarts the 2 MB limit check in newImage from an empty
                // queue.
                imageQueue.clear();
                cumulativeImageSize = 0L;
        
                return allViewersSentImageBlock;
        }
        
        public void sessionStarted()
        {
                // Goes on miscQueue, so the client gets it on the next outgoing pass after
                // whatever misc data is already queued.
                SessionStatus sessionStatus = new SessionStatus(true);
        
                        synchronized(miscQueue)
                                {
                                        miscQueue.add(sessionStatus);
                                }
        
                // The outgoing thread is woken only after the miscQueue lock is released.
                notifyOutgoingDataThread();
        }
        
        public void sessionEnded()
        {
                SessionStatus sessionStatus = new SessionStatus(false);
        
                        // The status is queued before the images are dropped, so the client still
                        // gets the "ended" status even though no image from this session follows.
                        synchronized(miscQueue)
                                {
                                        miscQueue.add(sessionStatus);
                                }
        
                boolean allViewersSentImageBlock;
        
                        synchronized(imageQueue)
                                {
                                        // Queued images are dropped when the session ends; the
                                        // result says whether a freed marker completed a block for
                                        // all viewers.
                                        allViewersSentImageBlock = resetImageQueue();
                                }
        
        
                // The Session is told after the imageQueue lock is released, as it is in every
                // other place that resets or drains the queue.
                if(allViewersSentImageBlock == true)
                        {
                                session.notifyImageBlockCompletion();
                        }
        
                notifyOutgoingDataThread();
        }
        
        private void processCommand(String command) throws IOException
        {
                // count and logger come from the base class; count numbers each command in the
                // log.
                ++count;
                logger.log(Level.FINEST, "V-" + key + ": Viewer command # " + count + " '" + command + "'");
        
                // The chain is checked in order and the first match wins; "BULK KM " cannot be
                // caught by the earlier checks since its first characters differ from "M ", "MS "
                // and "K ".
                if(command.startsWith(CMD_MOUSE))
                        {
                                if(hasRemoteControl == false)
                                        {
                                                logger.log(Level.FINEST, "V-" + key + ": WARNING: Mouse event not processed: Viewer does not have remote control!" );
                                                return;
                                        }
        
                                        // This stripped text is used only in the log message;
                                        // MouseEvent, like KeyEvent below, is built from the whole
                                        // line with its prefix.
                                        String event = command.substring(CMD_MOUSE.length());
        
                                        try
                                                {
                                                        MouseEvent mouseEvent = new MouseEvent(command);
                                                        session.sendMouseEvent(mouseEvent);
                                                }
                                        catch(IllegalArgumentException iae)
                                                {
                                                        logger.log(Level.FINE, "V-" + key + ": Invalid mouse event: '" + event + "'");
                                                }
                        }
                else if(command.startsWith(CMD_MOUSE_SCROLL))
                        {
                                if(hasRemoteControl == false)
                                        {
                                                logger.log(Level.FINEST, "V-"+ key + ": WARNING: Mouse scroll event not processed: Viewer does not have remote control!" );
                                                return;
                                        }
        
                                        String event = command.substring(CMD_MOUSE_SCROLL.length());
        
                                        try
                                                {
                                                        // Unlike the mouse and key branches, the scroll
                                                        // event is built from the text after "MS " only.
                                                        MouseScrollEvent mouseScrollEvent = new MouseScrollEvent(event);
                                                        session.sendMouseScrollEvent(mouseScrollEvent);
                                                }
                                        catch(IllegalArgumentException iae)
                                                {
                                                        logger.log(Level.FINE, "V-"+ key + ": Invalid mouse scroll event: '" + event + "'");
                                                }
                        }
                else if(command.startsWith(CMD_KEY))
                        {
                                if(hasRemoteControl == false)
                                        {
                                                logger.log(Level.FINEST, "V-" + key + ": WARNING: Key event not processed; Viewer does not have remote control!" );
                                                return;
                                        }
        
                                        String event = command.substring(CMD_KEY.length());
                                        try
                                                {
                                                        // Built from the full command, prefix included, the
                                                        // same way the bulk branch builds key events.
                                                        KeyEvent keyEvent = new KeyEvent(command);
                                                        session.sendKeyEvent(keyEvent);
                                                }
                                        catch(IllegalArgumentException iae)
                                                {
                                                        logger.log(Level.FINE, "V-" + key + ": Invalid key event: '" + event + "'");
                                                }
                        }
                else if(command.startsWith(CMD_BULK_KM))
                        {
                                // E.g. "BULK KM 3" gives size 3. A non-numeric count throws
                                // NumberFormatException here, outside any try block, so it leaves
                                // processCommand and ends the incoming thread.
                                String sizeString = command.substring(CMD_BULK_KM.length());
                                int size = Integer.parseInt(sizeString);
        
                                logger.log(Level.FINEST, "V-" + key + ": Bulk event size: " + size);
        
                                // Valid events are collected first so the Session gets them in one
                                // call, in the order they were read.
                                List data = new ArrayList();
        
                                // Exactly size further lines are read, even if some are invalid; a
                                // size of 0 or less reads none.
                                for(int i = 0; i < size; ++i)
                                        {
                                                String event = socketUtility.readLine();
                                                logger.log(Level.FINEST, "V-" + key + ": Bulk event " + i + ": '" + event + "'");
                                                
                                                try
                                                        {
                                                                // Same prefix order as the single commands; e.g. "MS
                                                                // 2" is not matched as a mouse line because "M "
                                                                // needs a space in second place.
                                                                if(event.startsWith(CMD_MOUSE))
                                                                        {
                                                                                MouseEvent mouseEvent = new MouseEvent(event);
                                                                                data.add(mouseEvent);
                                                                        }
                                                                else if(event.startsWith(CMD_MOUSE_SCROLL))
                                                                        {
                                                                                MouseScrollEvent mouseScrollEvent =
                                                                                        new MouseScrollEvent(event.substring(CMD_MOUSE_SCROLL.length()));
                                                                                data.add(mouseScrollEvent);
                                                                        }
                                                                else if(event.startsWith(CMD_KEY))
                                                                        {
                                                                                KeyEvent keyEvent = new KeyEvent(event);
                                                                                data.add(keyEvent);
                                                                        }
                                                                else
                                                                        {
                                                                                logger.log(Level.FINE, "V-"+ key + ": Invalid bulk event!");
                                                                        }
                                                        }
                                                catch(IllegalArgumentException iae)
                                                        {
                                                                logger.log(Level.FINE, "V-" + key + ": Invalid bulk event: '" + event + "'");
                                                        }
        
                                }
                
                
                                // size now holds the number of valid events, not the number
                                // announced in the header.
                                size = data.size();
        
                                if(size > 0)
                                        {
                                                logger.log(Level.FINE, "V-" + key + ": Bulk event valid size: " + size);
                                                // Nothing is sent when every line was invalid.
                                                session.sendBulkKeyMouseEvent(data);
                                        }
                                else
                                        {
                                                logger.log(Level.FINEST, "V-" + key + ": No valid event found inside bulk event!");
                                        }
                        }
                else if(command.startsWith("IMAGETIME"))
                        {
                                // Expected form is "IMAGETIME <id> <time>", split on whitespace;
                                // e.g. "IMAGETIME 12 1500" sends (uniqueID, 12, 1500) to the
                                // Session.
                                StringTokenizer tokenizer = new StringTokenizer(command);
        
                                if(tokenizer.countTokens() == 3)
                                        {
                                                tokenizer.nextToken(); // IMAGETIME
                                                String idString = tokenizer.nextToken();
                                                // Non-numeric ID or time throws
                                                // NumberFormatException out of processCommand,
                                                // ending the incoming thread.
                                                int imageID = Integer.parseInt(idString);
                                                String timeString = tokenizer.nextToken();
                                                long time = Long.parseLong(timeString);
                
                                                logger.log(Level.FINEST, "V-" + key + ": Image time: viewer " + this.uniqueID + ", ID " + imageID + ", time " + time);
                                                session.sendImageTime(this.uniqueID, imageID, time);
                                        }
        
                                else
                                        {
                                                logger.log(Level.SEVERE, "V-" + key + ": WARNING: Image time command's token count is not equal to 3: " + tokenizer.countTokens());
                                        }
                        }
                else if(command.equals("REFRESH"))
                        {
                                logger.log(Level.FINEST, "V-" + key + ": Refresh command received. Clearing image queue ...");
        
                                // Unlike the mouse and key checks, REFRESH and the commands after
                                // it must match the whole line exactly, except CTRL, which is a
                                // prefix.
                                boolean allViewersSentImageBlock = false;
        
                                synchronized(imageQueue)
                                        {
                                                logger.log(Level.FINEST, "V-" + key + ": Refresh command: dropping " + imageQueue.size() + " event(s)");
                                                // Dropping the queue, clearing outgoingImage and
                                                // setting waitingForResolutionCommand happen under
                                                // one lock, so no image can be queued between the
                                                // drop and the return to waiting.
                                                allViewersSentImageBlock = resetImageQueue();
                                                outgoingImage = false;
                                                // Image notifications are ignored again until the
                                                // Session sends a new resolution.
                                                waitingForResolutionCommand = true;
                                        }
        
                                        // Block completion is reported outside the imageQueue
                                        // lock.
                                        if(allViewersSentImageBlock == true)
                                                {
                                                        session.notifyImageBlockCompletion();
                                                }
                
                                                // The raw REFRESH line is passed on to the Session.
                                                session.requestRefresh(command);
                                }
                else if(command.equals("ECHO"))
                        {
                                // echoReceived is set and the waiting thread woken under this
                                // object's monitor, the same monitor a thread must hold to wait on
                                // it.
                                synchronized(this)
                                        {
                                                echoReceived = true;
                                                this.notify();
                                        }
                        }
                else if(command.startsWith("CTRL"))
                        {
                                // The whole CTRL line is forwarded; the Session's answer comes
                                // back through grantControl.
                                session.requestControl(command);
                        }
                else if(command.equals("BYE"))
                        {    
                                logger.log(Level.FINEST, "V-" + key + ": Viewer logged off!");
                                // The loop in incomingDataThread stops after this command returns,
                                // and its finally block runs the cleanup.
                                runIncomingDataThread = false;

                        }
                else if(command.equals("UNKNOWN COMMAND"))
                        {
                                        // Matched so that the client's own "UNKNOWN COMMAND" reply
                                        // is only logged and not answered with another one, which
                                        // would start an exchange of replies.
                                        logger.log(Level.SEVERE, "V-" + key + ": WARNING: Viewer could not understand the command sent previously!");
                        }
                else
                        {
                                logger.log(Level.FINEST, "V-" + key + ": WARNING: Unknown command!");
                                // Tells the client its line was not understood; the connection
                                // stays open.
                                socketUtility.send("UNKNOWN COMMAND\n");
                        }
        }
        
        protected void cleanup()
        {
		// Run from the finally block of both threads, so it can run twice for one connection.
		logger.log(Level.FINE, "V-" + key + ": Cleaning up ViewerServicer ...");
                // Base-class cleanup runs first, before the Session is touched.
                super.cleanup();
        
                // linkedToSession is set outside this class; it is cleared right after the first
                // unlink, so a later call skips removal and the queue reset.
                if(linkedToSession == true)
                        {
                                // The viewer leaves the Session's list before its queued images
                                // are freed.
                                session.removeViewer(this);
                                linkedToSession = false;
                
                                boolean allViewersSentImageBlock = false;
                
                                        // Frees every image and marker still queued so their
                                        // references are released when the viewer goes away.
                                        synchronized(imageQueue)
                                                {
                                                        allViewersSentImageBlock = resetImageQueue();
                                                }
                
                                                // If freeing a marker completed a block for all
                                                // viewers, the Session is told, as in the other
                                                // reset paths.
                                                if(allViewersSentImageBlock == true)
                                                        {
                                                                session.notifyImageBlockCompletion();
                                                        }
                
                                                        logger.log(Level.FINE, "V-" + key + ": ViewerServicer unlinked from Session!");
                        }
        }
        
        private void incomingDataThread() throws IOException
        {
                // The running flag is set before the first read so it reflects a started thread.
                incomingDataThreadRunning = true;
        
                try
                        {
                                while(runIncomingDataThread == true)
                                        {
                                                // One line per command; an IOException from the read
                                                // or from processCommand ends the loop and goes to
                                                // the finally block.
                                                String command = socketUtility.readLine();
                                                processCommand(command);
                                        }
                        }
                finally
                        {
                                // Pairs with the increment made in start() for this thread.
                                synchronized(ViewerServicer.class) { --threadCount; }
                                incomingDataThreadRunning = false;
		                logger.log(Level.FINE, "V-" + key + ": Incoming data thread quitting ...");
                                // Cleanup runs on every exit, normal or by exception; the Runnable
                                // in start() then logs any exception and calls stop().
                                cleanup();
                        }
        }
        
        /**
         * Caller needs to synchronize on imageQueue.
         */
        private boolean sendOutgoingImageData() throws IOException
        {boolean allViewersSentImageBlock = false;
		// Removes and sends items from the front in queue order, stopping right after the first
		// block marker. E.g. [image1, image2, marker, image3] sends image1, image2 and the marker
		// and leaves image3. Recording blockSent then holds image3 until
		// ImageBlock.getCurrentBlockID() moves on.
		logger.log(Level.FINEST,  "V-" + key + ": inside send OutgoingImageData - boolean outgoingImage >> " + outgoingImage );
		logger.log(Level.FINEST,  "V-" + key + "imageQueue size >> " + imageQueue.size() );
                if(outgoingImage == true)
                        {
                                // The flag is cleared before sending; items left after a marker go
                                // out only once something sets it again.
                                outgoingImage = false;
				logger.log(Level.FINE, "V-" + key + ": Block sent: " + blockSent + "; current block ID: " + ImageBlock.getCurrentBlockID()); 
                                // Same condition the outgoing thread tests before calling, tested
                                // again because the call relies on the caller's imageQueue lock.
                                if((imageQueue.size() != 0) && (blockSent != ImageBlock.getCurrentBlockID()))
                                        {
						logger.log(Level.FINEST, "V-" + key + ": if 1 >> ");
                                                for(Iterator i = imageQueue.iterator(); i.hasNext(); /* No op */)
                                                        {
                                                                Data data = (Data) i.next();
                                                                // Each item is taken off the queue before send(), so
                                                                // an item whose send throws is not sent again.
                                                                i.remove();
                                                                
								if(data instanceof ImageBlockMarkerEvent)
                                                                        {
						      		logger.log(Level.FINEST, "V-" + key + ": if 2 >> data instanceof ImageBlockMarkerEvent"); 
                                                                                // blockSent takes the current global block ID, which
                                                                                // blocks further image data for this viewer until
                                                                                // that ID changes.
                                                                                blockSent = ImageBlock.getCurrentBlockID();  
                                                                                data.send();
                                                                                ImageBlockMarkerEvent ibme = (ImageBlockMarkerEvent) data;
                                                                                // The marker reports whether every viewer has now
                                                                                // sent this block; the caller tells the Session
                                                                                // after releasing the lock.
                                                                                allViewersSentImageBlock = ibme.haveAllViewersSentImageBlock();
                                                                                break;
                                                                        }
                                                                else if(data instanceof ImageEvent)
                                                                        {
                                                                                logger.log(Level.FINEST, "V-" + key + ": else if 3 >> data instanceof ImageEvent"); 
                                                                                ImageEvent ie = (ImageEvent) data;
                                                                                // The size is subtracted before sending, so the 2 MB
                                                                                // limit only counts images still waiting.
                                                                                cumulativeImageSize -= ie.getImageSize();
                                                                                data.send();
                                                                        }
                                                                else
                                                                        {
						      		logger.log(Level.FINEST, "V-" + key + ": else 4 >> calling data.send"); 
                                                                               	// Resolution and image time items are sent as they
                                                                               	// are, with no effect on the size or block tracking.
                                                                               	data.send();
                                                                        }
                                                        }
                                        }
                        }
                
		logger.log(Level.FINE, "V-" + key + ": end of send OutgoingImageData >> Block sent: " + blockSent +"; current block ID: " + ImageBlock.getCurrentBlockID());
                return allViewersSentImageBlock;
        }
        
        /**
         * Takes the queued data under the miscQueue lock and sends it outside that lock.
         */
        private void sendOutgoingMiscData() throws IOException
        {
                // The queue is copied and cleared under its lock and sent afterwards, so callbacks
                // adding misc data are not blocked during socket writes; items added meanwhile
                // wait for the next pass.
                List miscData;
                        synchronized(miscQueue)
                                {
                                        miscData = new ArrayList(miscQueue);
                                        miscQueue.clear();
                                }
                for(Iterator i = miscData.iterator(); i.hasNext(); /* No op */)
                        {
                                Data data = (Data) i.next();
                                // Items go out in the order they were queued.
                                data.send();
                        }
        }
        
        private void storeDisconnectEvent()
        {
                try
                        {
                                // connectionID, system ID and the current time in milliseconds are
                                // written as the viewer's disconnect record.
                                logger.log(Level.SEVERE, "V-" + key + ": Writing Viewer disconnected details to DB: connection ID: " + connectionID + "; system ID: " + systemID + "; IP address: " + ipAddress);
                                PersistenceHandler.storeViewerDisconnectEvent(connectionID, systemID, System.currentTimeMillis());
                        }
                catch(Exception e)
                        {
                                logger.log(Level.SEVERE, "V-" + key + ": Problem writing Viewer disconnection details to DB" ,e);
                        }
        }
        
        private void outgoingDataThread() throws Exception
        {
                // The running flag is set before the setup lines so it covers the whole life of
                // the thread.
                outgoingDataThreadRunning = true;
        
                try
                        {
				// Setup order: base-class init info, then SET_REQ_CTRL PROMPT, then the chat URL,
				// then VIEWER_ID; queued data follows only after these.
				sendInitInfo();
			        viewerType = "SET_REQ_CTRL PROMPT\n"; 
                                logger.log(Level.FINE, "V-" + key + ": Sending: '" + viewerType + "'"); 
                                socketUtility.send(viewerType);
			        // The chat URL is looked up by this viewer's key.
			        chatURL = "CHAT_URL " + PersistenceHandler.getChatURL(key) + "\n";
				logger.log(Level.FINE, "V-"+key + ": Sending: '" + chatURL + "'");
				socketUtility.send(chatURL);
                                // Gives the client the same uniqueID this servicer uses with the
                                // Session.
                                String viewerID = "VIEWER_ID " + uniqueID + "\n"; 
                                logger.log(Level.FINE, "V-" + key + ": Sending: '" + viewerID + "'" );
                                socketUtility.send(viewerID);
                
                                // Each pass sends image data if allowed, reports block completion,
                                // sends misc data, then re-checks both queues before waiting.
                                while(runOutgoingDataThread == true)
                                        {
                                                boolean allViewersSentImageBlock = false;
        
                                                        synchronized(imageQueue)
                                                                {
									// Image data is sent only while running, with something
									// queued, and when this viewer has not yet sent a marker for
									// the current block ID.
									if(runOutgoingDataThread == true && imageQueue.size() != 0 && blockSent != ImageBlock.getCurrentBlockID())
                                                                        {logger.log(Level.FINEST, "V-"+ key + ": Sending outgoing image data ..."); 
                                                                                allViewersSentImageBlock = sendOutgoingImageData();
                                                                        }
                                                                }
                
                                                                // Block completion is reported outside the
                                                                // imageQueue lock.
                                                                if(allViewersSentImageBlock == true)
                                                                        {logger.log(Level.FINEST, "V-"+ key + ": calling notifyImageBlockCompletion...");
                                                                                session.notifyImageBlockCompletion();
                                                                        }
                
                                                                                boolean miscPending;
                                                                                synchronized(miscQueue)
                                                                                        {
												// Whether misc data is pending is decided under the
												// lock; sending happens outside it, in
												// sendOutgoingMiscData.
												miscPending = runOutgoingDataThread == true && miscQueue.size() != 0;
                                                                                        }
												if(miscPending == true)
                                                                                                        {
												logger.log(Level.FINEST,  "V-"+ key + ": Sending outgoing misc data ..."); 
														sendOutgoingMiscData();
                                                                                                        }
                
                                                                                        // Both queues are re-checked while holding
                                                                                        // outgoingDataNotifier, the monitor waited on below;
                                                                                        // if work remains, continue starts a new pass
                                                                                        // instead of waiting.
                                                                                        synchronized(outgoingDataNotifier)
                                                                                                {
                                                                                                        synchronized(imageQueue)
                                                                                                                {
                                                                                                                        // Items queued behind a marker for the current block
                                                                                                                        // ID do not count as work, so the thread waits even
                                                                                                                        // though the queue is not empty.
                                                                                                                        if((imageQueue.size() != 0) && (blockSent != ImageBlock.getCurrentBlockID()))
                                                                                                                                {logger.log(Level.FINEST,  "V-"+ key + ": imageQueue continuing...."); 
                                                                                                                                        continue;
                                                                                                                                }
                                                                                                                }
                
                                                                                                        synchronized(miscQueue)
                                                                                                                {
                                                                                                                        if(miscQueue.size() != 0)
                                                                                                                                {
												logger.log(Level.FINEST, "V-"+ key + ": miscQueue continuing...."); 
                                                                                                                                        continue;
                                                                                                                                }
                                                                                                                }
                                                                                                        // A stop request seen here skips the wait and the
                                                                                                        // loop condition ends the thread.
                                                                                                        if(runOutgoingDataThread == true)
                                                                                                                {
												logger.log(Level.FINEST, "V-" + key + ": Waiting for outgoing data notification ...");
                                                                                                                        // wait() releases outgoingDataNotifier until a
                                                                                                                        // notification arrives; it can throw
                                                                                                                        // InterruptedException, which is why the method
                                                                                                                        // declares Exception.
                                                                                                                        outgoingDataNotifier.wait();
                                                                                                                }
                                                                                                }
                                        
                                        }
                        }
                finally
                        {
                                // The flag is still true only when the loop ended by an exception,
                                // so the log tells a failed connection from a requested stop.
                                if(runOutgoingDataThread == true)
                                        {
                                                logger.log(Level.SEVERE, "V-" + key + ": Problem in client connection from '" + socket.getInetAddress() + "'");
                                        }
                                else
                                        {
                                                logger.log(Level.SEVERE, "V-" + key + ": Client connection from '" + socket.getInetAddress() + "' closed");
                                        }
                
                                        // Pairs with the increment made in start() for this
                                        // thread.
                                        synchronized(ViewerServicer.class) { --threadCount; }
                                        outgoingDataThreadRunning = false;
                
                                        // The disconnect record is written only by the outgoing
                                        // thread, so it is stored once per connection.
                                        storeDisconnectEvent();
		                        logger.log(Level.FINE, "V-" + key + ": Outgoing data thread quitting ...");
					// Cleanup runs from both threads; the linkedToSession check keeps the Session
					// unlink to the first call.
					cleanup();
                        }
        }
        
        public void start()
        {
        
        
        
                // Either run flag being true means a thread was already started, so a second
                // start() only logs a warning.
                if((true == runOutgoingDataThread) || (true == runIncomingDataThread))
                        {
				logger.log(Level.SEVERE, "V-" + key + ": WARNING: This Viewer Servicer is already running!");
                        }
                else
		        {
                                // Outgoing data thread
                                runOutgoingDataThread = true;
                
                                // Both threads carry the session ID in their names, "Viewer:O:"
                                // for outgoing and "Viewer:I:" for incoming.
                                String outgoingDataThreadName = "Viewer:O:" + session.getID();
                                Thread outgoingDataThreadHandle = new Thread
                                (
                                        new Runnable()
                                                {
                                                        public void run()
                                                                {
                                                                        // Any exception from the thread body is logged, and
                                                                        // stop() is called on every exit.
                                                                        try
                                                                                {
                                                                                        outgoingDataThread();
                                                                                }
                                                                        catch (Exception e)
                                                                                {
											logger.log(Level.SEVERE, e.toString(), e);
                                                                                }
                        
                                                                        stop();
                                                                }
                                                },
                
                                                        outgoingDataThreadName
                                                                        );
                
                                                                // The count is raised before the thread starts, so
                                                                // its decrement in the finally block cannot come
                                                                // first.
                                                                synchronized(ViewerServicer.class) { threadCount++; }
                                                                outgoingDataThreadHandle.start();
								// The count in the log is read outside the class lock, so it can
								// already include changes from other threads.
								logger.log(Level.SEVERE, "V-" + key + ": Viewer Servicer (outgoing data) thread created successfully. Thread count: " + threadCount);
                
                                                                // Incoming data thread
                                                                runIncomingDataThread = true;
                
                                                                // runIncomingDataThread is set before the thread
                                                                // starts because its read loop tests that flag first
                                                                // and would end at once if it were false.
                                                                String incomingDataThreadName = "Viewer:I:" + session.getID();
                                                                Thread incomingDataThreadHandle = new Thread
                                                                (
                                                                        new Runnable()
                                                                                {
                                                                                public void run()
                                                                                        {
                                                                                                try
                                                                                                        {
                                                                                                                incomingDataThread();
                                                                                                        }
                                                                                                catch (Exception e)
                                                                                                        {
											        logger.log(Level.SEVERE, e.toString(), e);
                                                                                                        }
                        
                                                                                        stop();
                                                                                }
                                                                },
                
                                                                        incomingDataThreadName
                                                                                        );
                
                                                                                // Raised before start for the same reason as the
                                                                                // outgoing thread's count.
                                                                                synchronized(ViewerServicer.class) { threadCount++; }
                                                                                incomingDataThreadHandle.start();
										logger.log(Level.SEVERE, "V-" + key + ": Viewer Servicer (incoming data) thread created successfully. Thread count: " + threadCount);
                                }
        }
                        
        public void newImage(SharedImage sharedImage)
        {
                logger.log(Level.FINEST, "V-" + key + ": New imageBuffer notification received!");
        
                // Before the first resolution the image is dereferenced and dropped; every path
                // that does not queue the image calls derefer().
                if(waitingForResolutionCommand == true)
                        {
                                logger.log(Level.FINEST, "V-" + key + ": Ignoring imageBuffer notification, as resolution command is not yet received!");
                                sharedImage.derefer();
                                return;
                        }
        
                String imageType = sharedImage.getImageType();
        
                // Flash viewers never receive FS or CURSOROLD images.
                if(flash == true && (IMAGE_FS.equals(imageType) || IMAGE_CURSOROLD.equals(imageType)))
                        {
                                logger.log(Level.FINEST, "V-" + key + ": Discarding image type FS/CURSOROLD for Flash Viewer.");
                                sharedImage.derefer();
                        }
                else
                        {
                                boolean allViewersSentImageBlock = false;
        
                                        synchronized(imageQueue)
                                                {
                                                        // The new image's size is added before the check, so
                                                        // an image that reaches the limit is itself dropped.
                                                        // E.g. 1.5 MB queued plus 0.6 MB new gives 2.1 MB,
                                                        // which is at least 2097152 bytes, so the whole
                                                        // queue goes.
                                                        cumulativeImageSize += sharedImage.getBytes().length;
                        
                                                                        // If more than 2 MB of image data is queued for this client, then
                                                                        // it is time to drop them all and request full refresh ...
                                                                        if(cumulativeImageSize >= 2097152L)
                                                                        {
                                                                                logger.log(Level.FINE, "V-" + key + ": Dropping all events in image queue as cumulative size exceeded " + 2097152L + " bytes ...");
                                                                                allViewersSentImageBlock = resetImageQueue();
                                                                                // The queue is now empty, so there is nothing to
                                                                                // send.
                                                                                outgoingImage = false;
                                                                                sharedImage.derefer();

                                                                                logger.log(Level.FINE, "V-" + key + ": Requesting image refresh ...");
                                                                                // The same "REFRESH" text a client sends is used to
                                                                                // ask the Session for a full image.
                                                                                session.requestRefresh("REFRESH");
                                                                        }
                                                        else
                                                                {
                                                                        // The queued ImageEvent holds the image from here
                                                                        // on; resetImageQueue frees it if it is dropped
                                                                        // before sending.
                                                                        imageQueue.add(new ImageEvent(sharedImage, flash, uniqueID, session));
                                                                        outgoingImage = true;
                                                                }
                                                }
                
                                                // Block completion is reported outside the
                                                // imageQueue lock.
                                                if(allViewersSentImageBlock == true)
                                                        {
                                                                session.notifyImageBlockCompletion();
                                                        }
                
                                                        // The outgoing thread is woken on both branches,
                                                        // including after a drop.
                                                        notifyOutgoingDataThread();
                        }
        }
        
        public void newImageBlockMarker(String command, ImageBlock imageBlock)
        {
                logger.log(Level.FINEST, "V-" + key + ": New image block marker notification received!");
        
                // Before the first resolution the block is dereferenced and not queued, so this
                // viewer sends no marker for it.
                if(waitingForResolutionCommand == true)
                        {
                                logger.log(Level.FINEST, "V-" + key + ": Ignoring image block marker notification, as resolution command is not yet received!");
                                imageBlock.derefer();
                                return;
                        }
        
                        synchronized(imageQueue)
                                {
                                        // A queued marker ends a send pass, so it limits how much
                                        // image data goes out per block ID.
                                        imageQueue.add(new ImageBlockMarkerEvent(command, imageBlock, session));
                                        outgoingImage = true;
                                }
        
                notifyOutgoingDataThread();
        }
        
        public void newResolution(String command)
        {
                logger.log(Level.FINEST, "V-" + key + ": New resolution notification received!");
        
                // From here on image, marker and image time notifications are accepted; this
                // notification itself is never dropped.
                waitingForResolutionCommand = false;
        
                        synchronized(imageQueue)
                                {
                                        // Queued with the images, so the client gets the
                                        // resolution ahead of any image queued after it.
                                        imageQueue.add(new ResolutionEvent(command));
                                        outgoingImage = true;
                                }
        
                notifyOutgoingDataThread();
        }
        
        public void newImageTime(String command)
        {
                logger.log(Level.FINEST, "V-" + key + ": New image time notification received!");
        
                // Image times are dropped before the first resolution; no reference needs
                // releasing, as only a string is held.
                if(waitingForResolutionCommand == true)
                        {
                                logger.log(Level.FINEST, "V-" + key + ": Ignoring image time notification, as resolution command is not yet received!");
                                return;
                        }
        
                        synchronized(imageQueue)
                                {
                                        // Queued with the images, so it goes out in order with
                                        // them.
                                        imageQueue.add(new ImageTimeEvent(command));
                                        outgoingImage = true;
                                }
        
                notifyOutgoingDataThread();
        }
        
        public void grantControl(String command)
        {
                logger.log(Level.FINEST, "V-" + key + ": New requestControl notification received!");
                // The control answer goes on miscQueue and is sent separately from image data, so
                // block ID holds do not delay it.
                ControlRequest controlRequest = new ControlRequest(command);
        
                synchronized(miscQueue)
                        {
                                miscQueue.add(controlRequest);
                        }
        
                notifyOutgoingDataThread();
        }
        
        public void sendMessage(String command)
        {
                logger.log(Level.FINEST, "V-" + key + ": viewer message notification received!");
                // Messages go on miscQueue and reach the client on the next outgoing pass.
                SendMessage viewerMessage = new SendMessage(command);
        
                synchronized(miscQueue)
                        {
                                miscQueue.add(viewerMessage);
                        }
        
                notifyOutgoingDataThread();
        }
        
        public void checkImageQueue()
        {
                synchronized(imageQueue)
                        {
                                // Sets outgoingImage without queueing anything, so items left
                                // behind a marker can be sent once the block ID has changed.
                                outgoingImage = true;
                        }
        
                notifyOutgoingDataThread();
        }
}
