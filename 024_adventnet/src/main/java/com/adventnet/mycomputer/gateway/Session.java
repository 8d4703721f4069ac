/*
 * Coordinates one meeting per numeric system ID between at most one linked agent and a list of
 * viewers, with a static registry that creates each Session on first lookup. Images, block
 * markers, resolution, timing and control grants flow from the agent side to every viewer. Key,
 * mouse, refresh and control requests flow back to the linked agent. Pending images per viewer sit
 * in a shared static map capped by total byte size. Viewer list changes happen under the
 * viewerList lock, and cleanup takes that lock before the registry lock. A session leaves the
 * registry and is persisted as stopped only when it is not started, has no agent and has no
 * viewers.
 */
package com.adventnet.mycomputer.gateway;

import com.adventnet.mycomputer.common.EncodeDecodeKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Session
{
    public static final Logger              LOGGER                        = Logger.getLogger(Session.class.getName());

    public static final long                MAX_CUMULATIVE_IMAGE_SIZE     = 2 * 1024 * 1024; // 2 MB
    public static final String              CMD_REFRESH                   = "REFRESH";

    public static final String              CMD_STOPAGENT                 = "STOPMEET";
    
    
    /**
     * Registry of live sessions keyed by Long system ID. getSession fills it lazily and cleanup
     * removes entries; callers lock on the map itself.
     */
    public static final Map                 ID_TO_SESSION_MAP             = new HashMap();
    
    // "I" + viewer ID holds the viewer's pending images, "S" + viewer ID their cumulative size in bytes
    private static final Map                VIEWER_ID_TO_IMAGES_MAP       = new HashMap();

    /**
     * Instance logger used by the image, marker and message paths; it starts as the shared class
     * logger.
     */
    private Logger                          logger                        = LOGGER;

    private long                            id;
    private boolean                         sessionStartedFlag;

    public Agent                            agent;
    
    
    
    public List                             viewerList;
    
    
    /**
     * Batch ID being timed, or -1 when no timing is in progress; sendImageTime sets it and
     * stopImageTimer resets it.
     */
    private int                             imageBatchID;
    /**
     * Wall-clock milliseconds at which timing of the current batch began.
     */
    private long                            imageBatchStartTime;
    /**
     * Starts at 1 and is only read through getCurrentBatch.
     */
    private int                             currentBatch;
    
    
    /**
     * Set once, when getSession creates the session, from the system ID and the random ID returned
     * by PersistenceHandler.
     */
    public String                           encodedMeetingKey;

    private Session(long id)
    {
        this.id = id;
        viewerList = new ArrayList();
        
        // -1 marks that no batch is being timed, so stopImageTimer reports nothing until
        // sendImageTime sets a real ID.
        imageBatchID = -1;
        imageBatchStartTime = 0;
        
        currentBatch = 1;
        
        sessionStartedFlag = false;
        
        LOGGER.log(Level.FINE, "Session object for ID: " + id + ", constructed.");
    }
    
    /**
     * Frees the session only when all three hold: not started, no agent and no viewers; otherwise
     * it only logs. It is called after each step that might reach that state, such as unsetAgent,
     * removeViewer, endSession and dropping a dead viewer.
     */
    private void cleanup()
    {
        LOGGER.log(Level.FINEST, "Session cleanup called: sessionStartedFlag is: " + sessionStartedFlag + ", agent is: " + agent + ", viewer list is: " + viewerList);

    	if (!sessionStartedFlag)
        {
            synchronized (viewerList)
            {
                if (null == agent && viewerList.size() == 0)
                {
                    // The lock order here is viewerList, then the registry; any code taking both
                    // must follow it.
                    synchronized (ID_TO_SESSION_MAP)
                    {
                        ID_TO_SESSION_MAP.remove(new Long(id));
                    

                    // The stopped status and the cleared gateway name are written while the
                    // registry lock is still held, so a concurrent getSession for this ID waits
                    // until they are done.
                    PersistenceHandler.updateAgentStatus (new Long(id), "STOP" );
                    PersistenceHandler.nullifyGatewayName (new Long(id));
                    }
                    LOGGER.log(Level.FINE, "Session object for ID: " + id + ", freed up.");
                }
            }
        }
    }

    /**
     * Returns the registered session, or creates, keys and registers a new one under the registry
     * lock. Two concurrent calls for the same ID therefore get the same object.
     */
    public static Session getSession(long id)
    {
        Session session = null;

        synchronized (ID_TO_SESSION_MAP)
        {
            session = (Session) ID_TO_SESSION_MAP.get(new Long(id));
            if (null == session)
            {
                LOGGER.log(Level.FINE, "Adding Session object for ID: " + id);
                session = new Session(id);
                
                String RandomID = PersistenceHandler.getRandomID (id);
                session.encodedMeetingKey = EncodeDecodeKey.getEncodedMeetingKey (new Long (id).toString(), RandomID);
                
                ID_TO_SESSION_MAP.put(new Long(id), session);
            }
        }

        return session;
    }

    /**
     * Forwards the control mode only if a session exists and has an agent; the agent is called
     * while the registry lock is held.
     */
    public static void allowControl(long systemID, boolean controlAllowed)
    {
        synchronized (ID_TO_SESSION_MAP)
        {
            Session session = (Session) ID_TO_SESSION_MAP.get(new Long(systemID));
            if (null != session && null != session.agent)
            {
                LOGGER.log(Level.FINE, "Control mode change request effected for system: " + systemID + " (control allowed? " + controlAllowed + ")");
                session.agent.allowControl(controlAllowed);
            }
            else
            {
                LOGGER.log(Level.FINE, "Control mode change request ignored for system: " + systemID + " (control allowed? " + controlAllowed + ") as there is no active session.");
            }
        }
    }
    
    /**
     * Queues an image for one viewer under key and keeps a running byte total. If adding it would
     * reach MAX_CUMULATIVE_IMAGE_SIZE, every queued image and the new one are dereferenced, the
     * queue is emptied, a refresh is requested and false is returned. Example: 1,500,000 queued
     * bytes plus a 600,000-byte image gives 2,100,000, which is at least 2,097,152, so the queue
     * is dropped and the total is stored as 0. With a 500,000-byte image the total becomes
     * 2,000,000 and true is returned.
     */
    public static boolean putImage(int uniqueID, String key, SharedImage sharedImage, Session session)
    {
        boolean status = true;
        
        synchronized (VIEWER_ID_TO_IMAGES_MAP)
        {
            Map imagesMap = (Map) VIEWER_ID_TO_IMAGES_MAP.get("I" + uniqueID);
            Integer cumulativeImageSize = (Integer) VIEWER_ID_TO_IMAGES_MAP.get("S" + uniqueID);
            
            // A viewer with no queue gets a new empty one and a running total of 0.
            if (imagesMap == null)
            {
                imagesMap = new HashMap();
                    VIEWER_ID_TO_IMAGES_MAP.put("I" + uniqueID, imagesMap);
                
                cumulativeImageSize = new Integer(0);
            }
            
            // The image's bytes must be non-null here, since their length is read.
            int size = cumulativeImageSize.intValue() + sharedImage.getBytes().length;
            
            if (size >= MAX_CUMULATIVE_IMAGE_SIZE)
            {
                LOGGER.log(Level.FINE, "Dropping all events in image queue as cumulative size exceeded " + MAX_CUMULATIVE_IMAGE_SIZE + " bytes ...");

                for (Iterator i = imagesMap.values().iterator(); i.hasNext(); )
                {
                    SharedImage si = (SharedImage) i.next();
                    si.derefer();
                }

                imagesMap.clear();
                size = 0;
                
                // The incoming image is released as well, because it is not queued on this branch.
                sharedImage.derefer();

                LOGGER.log(Level.FINE, "Requesting image refresh ...");
                session.requestRefresh(CMD_REFRESH);
                
                status = false;
            }
            else
            {
                imagesMap.put(key, sharedImage);
            }

            // Runs on both branches, so the stored total is 0 after a drop and the new sum
            // otherwise.
            cumulativeImageSize = new Integer(size);
            VIEWER_ID_TO_IMAGES_MAP.put("S" + uniqueID, cumulativeImageSize);
        }
        
        return(status);
    }
    
    /**
     * Removes and returns the queued image for key, or null if absent; its reference count is not
     * changed here. When the queue becomes empty, both the queue and its total are removed.
     * Otherwise the total drops by the image's byte length, and a missing image or empty bytes
     * leave it unchanged. Example: a total of 1,600,000 over two images, less a 600,000-byte one,
     * leaves 1,000,000.
     */
    public static SharedImage getImage(int uniqueID, String key)
    {
        SharedImage sharedImage = null;
        byte[] b = null;
            
        synchronized (VIEWER_ID_TO_IMAGES_MAP)
        {
            Map imagesMap = (Map) VIEWER_ID_TO_IMAGES_MAP.get("I" + uniqueID);

            if (null != imagesMap)
            {
                sharedImage = (SharedImage) imagesMap.remove(key);
                    if (null != sharedImage)
                        b = sharedImage.getBytes();

                if (imagesMap.size() == 0)
                {
                        VIEWER_ID_TO_IMAGES_MAP.remove("I" + uniqueID);
                        VIEWER_ID_TO_IMAGES_MAP.remove("S" + uniqueID);
            }
                else if (b == null || b.length == 0)
                ;
            else
            {
                    Integer cumulativeImageSize = (Integer) VIEWER_ID_TO_IMAGES_MAP.get("S" + uniqueID);
                int size = cumulativeImageSize.intValue() - b.length;
                    
                    VIEWER_ID_TO_IMAGES_MAP.put("S" + uniqueID, new Integer(size));
                }

            }

        }
        
        return sharedImage;
    }

    public long getID()
    {
        return (id);
    }

    /**
     * Returns false if a live agent is already linked. A dead one is replaced before it is stopped,
     * so its own late unset leaves the new one linked; with a null new agent it is stopped and
     * unlinked, and IllegalStateException follows.
     */
    public boolean setAgent(Agent agent)
    {
        if (null != this.agent)
        {
        	if(this.agent.isAlive()){
        		 LOGGER.log(Level.SEVERE, "Agent already running at IP address: " + this.agent.getIpAddress() + ", with display name: " + this.agent.getDisplayName());
                 return(false);        		
        	}else{
        		 LOGGER.log(Level.SEVERE, "Stale Agent linked to IP address: " + this.agent.getIpAddress() + ", with display name: " + this.agent.getDisplayName());
        		 Agent staleAgent = this.agent;
        		 if(null != agent){
        			 this.agent = agent;
        		 }
        		 staleAgent.stop();
        		 if(null == agent && this.agent!=null){
        			 LOGGER.log(Level.SEVERE, "calling unsetAgent from setAgent.........");
        			 unsetAgent(this.agent);
        		 }
        	}
           
        }

        // Reached when no agent was linked, or when a dead one was just replaced or cleared.
        if (null != agent)
        {
            this.agent = agent;

            synchronized (viewerList)
            {
                LOGGER.log(Level.FINE, "viewerList.size is  >>>>>>>>>>> " + viewerList.size());

                // Each alive viewer is announced to the new agent. A viewer whose echo lapsed is
                // removed, announced as gone to the others and to the agent, and cleanup is
                // called. Because this.agent is non-null at that point, that cleanup never frees
                // the session.
                if (viewerList.size() != 0)
                {
                    for (Iterator i = viewerList.iterator(); i.hasNext(); )
                    {
                        Viewer viewer = (Viewer) i.next();

                        if (viewer.isAlive()) // Echo received in last cycle
                        {
                        	LOGGER.log(Level.FINE, "Viewer is alive >>>>>>>>>>> ");
                            agent.viewerConnected(viewer.getID(), viewer.getType(), viewer.getIpAddress(), viewer.getEmail());
                        }
                        else // Echo not received
                        {
                        	LOGGER.log(Level.FINE, "Echo not received, hence removing viewer >>>>>>>>>>> ");
                            // Removed through the iterator so the loop can go on over the same
                            // list.
                            i.remove();
                            sendViewerDetails(viewer, false);
                            
                            if(agent!=null){
                            	agent.viewerDisconnected(viewer.getID(), viewer.getType(), viewer.getIpAddress(), viewer.getEmail());
                            }
                            cleanup();
                        }
                    }

                }
            }

            return(true);
        }

        // Only a null new agent gets here, after any dead agent has been stopped and unlinked.
        throw new IllegalStateException("New Agent object is null");
    }

    /**
     * Unlinks only the exact instance now linked. A replaced agent calling this later gets false
     * and leaves the new agent in place.
     */
    public boolean unsetAgent(Agent agent)
    {
        if (null != this.agent && agent == this.agent)
        {
            this.agent = null;
            cleanup();
            
            return(true);
        }

        return(false);
    }

    /**
     * Callers hold the viewerList lock while this iterates it. On connect, each other viewer
     * learns of the given viewer and the given viewer learns of each of them; on disconnect, only
     * the others are told. The ID comparison skips the viewer itself when it is in the list.
     */
    private void sendViewerDetails(Viewer viewer, boolean connected)
    {
        for (Iterator i = viewerList.iterator(); i.hasNext(); )
        {
            Viewer existingViewer = (Viewer) i.next();
            
            if (existingViewer.getID() != viewer.getID())
                if (connected)
                {
                    existingViewer.viewerConnected(viewer.getID(), viewer.getType(), viewer.getIpAddress(), viewer.getEmail());
                    viewer.viewerConnected(existingViewer.getID(), existingViewer.getType(), existingViewer.getIpAddress(), existingViewer.getEmail());
                }
                else
                {
                    existingViewer.viewerDisconnected(viewer.getID(), viewer.getType(), viewer.getIpAddress(), viewer.getEmail());
                }
            }
        }

    /**
     * Purges viewers whose echo lapsed, then adds the new viewer and swaps details with the
     * others, all under the viewerList lock. If the session has started, the new viewer is told
     * so. The agent is told of the viewer, or with no agent the viewer gets "AGENT NOT STARTED".
     * Returns false only for a null viewer.
     */
    public boolean addViewer(Viewer viewer)
    {
    	LOGGER.log(Level.FINE, "Inside addViewer -----");
        if (null != viewer)
        {
            synchronized (viewerList)
            {
            	LOGGER.log(Level.SEVERE, "viewerList.size is -------- "+viewerList.size());
                if (viewerList.size() != 0)
                {
                    int n= 1;
                    for (Iterator i = viewerList.iterator(); i.hasNext(); )
                    {
                    	LOGGER.log(Level.SEVERE, "Inside viewer add iterator--- "+n);
                    	n++;
                        Viewer testViewer = (Viewer) i.next();

						if (testViewer.isAlive()) // Echo received in last cycle
						{
							LOGGER.log(Level.SEVERE, "Viewer is alive -------- ");
						} else // Echo not received
						{
							LOGGER.log(Level.FINE, "Echo not received, hence removing viewer --------- ");
							i.remove();
							sendViewerDetails(testViewer, false);
							if(agent!=null){
								agent.viewerDisconnected(testViewer.getID(), testViewer.getType(),
                            		testViewer.getIpAddress(), testViewer.getEmail());
							}
							cleanup();
						}
                        }
                    }


                viewerList.add(viewer);
                sendViewerDetails(viewer, true);
                }
				
                if (sessionStartedFlag)
                viewer.sessionStarted();
            
            if (agent!=null)
            {
                agent.viewerConnected(viewer.getID(), viewer.getType(), viewer.getIpAddress(), viewer.getEmail());
            }
            else
            {
                viewer.sendMessage ("AGENT NOT STARTED");
            }

            return(true);
        }
        
        return(false);
    }

    /**
     * Other viewers are told of the departure even if the viewer was not in the list, but the
     * agent is told only when it was removed. cleanup runs in both cases and may free the session.
     */
    public boolean removeViewer(Viewer viewer)
    {
        boolean status = false;

        if (null != viewer)
        {
            synchronized (viewerList)
            {
                status = viewerList.remove(viewer);

                sendViewerDetails(viewer, false);
            }

            if (status)
                if(agent!=null){
                	agent.viewerDisconnected(viewer.getID(), viewer.getType(), viewer.getIpAddress(), viewer.getEmail());
                                }

            cleanup();
        }

        return(status);
    }

    /**
     * Wraps the buffer in one SharedImage that every viewer receives. Its reference count is set
     * to the viewer count, so it is released after that many derefer calls. Example: three viewers
     * give a count of 3.
     */
    public void sendImage(byte[] imageBuffer, int imageFormat, int x1, int y1, int x2, int y2, String imageType)
    {
        synchronized (viewerList)
        {
            int viewerCount = viewerList.size();
            
            if (viewerCount == 0)
            {
                logger.log(Level.FINE, "No Viewer available to receive image!");
                return;
            }
            
            SharedImage sharedImage = new SharedImage(imageBuffer, imageFormat, x1, y1, x2, y2, imageType);
            
            sharedImage.refer(viewerCount);
                
            for (Iterator i = viewerList.iterator(); i.hasNext(); )
            {
                Viewer viewer = (Viewer) i.next();
                
                    viewer.newImage(sharedImage);
            }
    }

    }
    
    private void startImageTimer()
    {
        imageBatchStartTime = System.currentTimeMillis();
    }
    
    /**
     * Reports the time since sendImageTime began the batch to the agent, if one is linked, and
     * resets the ID to -1; with no batch in progress it does nothing. Example: started at 1,000 ms
     * and stopped at 1,250 ms reports 250 ms for that batch ID.
     */
    private void stopImageTimer()
    {
        if (imageBatchID != -1)
        {
        long imageBatchEndTime = System.currentTimeMillis();    
        long timeTakenInMillis = imageBatchEndTime - imageBatchStartTime;
                
            logger.log(Level.FINEST, "Time taken for image batch ID: " + imageBatchID + " is: " + timeTakenInMillis + " milliseconds");
        
            if (agent != null)
            {
                agent.newGatewayImageTime(imageBatchID, timeTakenInMillis);
            }
            
            imageBatchID = -1;
        }
    }
    
    /**
     * The timer is stopped before the viewer check, so a batch's time is reported even when no
     * viewer is connected.
     */
    public void sendImageBlockMarker(String command)
    {
        stopImageTimer();
        
        synchronized (viewerList)
        {
            int viewerCount = viewerList.size();
            
            if (viewerCount == 0)
            {
                logger.log(Level.FINE, "No Viewer available to receive image block marker!");
                return;
            }
            
            // One ImageBlock is built per marker and given the viewer count, and the same instance
            // goes to every viewer.
            ImageBlock imageBlock = new ImageBlock(viewerCount);
            
            for (Iterator i = viewerList.iterator(); i.hasNext(); )
            {
                Viewer viewer = (Viewer) i.next();
                
                    viewer.newImageBlockMarker(command, imageBlock);
            }
        }
    }
    
    /**
     * Locked on the session object, as notifyImageBlockCompletion is.
     */
    public synchronized int getCurrentBatch()
    {
        return(currentBatch);
    }
    
    /**
     * Holds the session lock and then the viewerList lock while each viewer checks its image
     * queue.
     */
    public synchronized void notifyImageBlockCompletion()
    {
        logger.log(Level.FINE, "Image block completion notification received! Notifying all Viewers ...");
        
        synchronized (viewerList)
        {
            if (viewerList.size() != 0)
        {
            for (Iterator i = viewerList.iterator(); i.hasNext(); )
            {
                Viewer viewer = (Viewer) i.next();
                
                    viewer.checkImageQueue();
                }
            }
        }
        
        logger.log(Level.FINE, "Notified all Viewers.");
    }

    public void sendResolution(String command)
    {
        synchronized (viewerList)
        {
            if (viewerList.size() == 0)
            {
                logger.log(Level.FINE, "No Viewer available to receive resolution event!");
                return;
            }

            for (Iterator i = viewerList.iterator(); i.hasNext(); )
            {
                Viewer viewer = (Viewer) i.next();

                viewer.newResolution(command);
            }
        }
    }
    
    /**
     * The batch ID is the text after Servicer.LEN_IMAGE_TIME characters plus one separator. A
     * non-numeric remainder throws NumberFormatException before the timer starts. The timer still
     * starts when no viewer is connected.
     */
    public void sendImageTime(String command)
    {
        String imageBatchIdString = command.substring(Servicer.LEN_IMAGE_TIME + 1);
        imageBatchID = Integer.parseInt(imageBatchIdString);
        
        startImageTimer();
        
        synchronized (viewerList)
        {
            if (viewerList.size() == 0)
            {
                logger.log(Level.FINE, "No Viewer available to receive image time event!");
                return;
            }
            
            for (Iterator i = viewerList.iterator(); i.hasNext(); )
            {
                Viewer viewer = (Viewer) i.next();
                
                viewer.newImageTime(command);
            }
        }
    }

    /**
     * Overload that relays a viewer's measured batch time to the agent; it is dropped when no
     * agent is linked.
     */
    public void sendImageTime(int clientID, int imageBatchId, long time)
    {
        if (null != agent)
            agent.newImageTime(clientID, imageBatchId, time);
    }
    
    /**
     * This and the other input relays below drop the event when no agent is linked.
     */
    public void sendKeyEvent(Servicer.KeyEvent keyEvent)
    {
        if (null != agent)
            agent.newKeyEvent(keyEvent);
    }

    public void sendMouseEvent(Servicer.MouseEvent mouseEvent)
    {
        if (null != agent)
            agent.newMouseEvent(mouseEvent);
    }
    
    public void sendMouseScrollEvent(Servicer.MouseScrollEvent mouseScrollEvent)
    {
        if (null != agent)
            agent.newMouseScrollEvent(mouseScrollEvent);
}
    
    public void sendBulkKeyMouseEvent(List keyMouseEvents)
    {
        if (null != agent)
            agent.newBulkKeyMouseEvent(keyMouseEvents);
    }

    /**
     * With no agent the request is dropped, including the one putImage sends after clearing a
     * queue.
     */
    public void requestRefresh(String command)
    {
        if (null != agent)
            agent.requestRefresh(command);
    }

    public void requestControl(String command)
    {
        if (null != agent)
            agent.requestControl(command);
    }

    /**
     * Broadcast to every connected viewer, not to a single one.
     */
    public void grantControl(String command)
    {
        synchronized (viewerList)
        {
            if (viewerList.size() == 0)
            {
                logger.log(Level.FINE, "No Viewer available to receive messages!");
                return;
            }

            for (Iterator i = viewerList.iterator(); i.hasNext(); )
            {
                Viewer viewer = (Viewer) i.next();

                viewer.grantControl(command);
            }
        }
    }
    
    /**
     * A linked but dead agent is persisted as stopped, has its gateway name cleared, and is
     * stopped and unlinked; the message is not delivered. With no agent, only STOPMEET has an
     * effect, which is to persist the stopped status.
     */
    public void sendMessageToAgent(long SysId, String agentMessage )
    {
    	logger.log(Level.FINE, "Inside Session.sendMessageToAgent , message is ------ " + agentMessage);
        if (null != agent)
        {
        	logger.log(Level.FINE, "Checking alive");
        	if(!agent.isAlive()){
        		logger.log(Level.FINE, "Agent not alive, hence updating status,gatewayname & stopping agent");
        		PersistenceHandler.updateAgentStatus (SysId, "STOP" );
        		PersistenceHandler.nullifyGatewayName (SysId);
        		agent.stop();
        		if(agent!=null){
        			LOGGER.log(Level.SEVERE, "calling unsetAgent from sendMessageToAgent.........");
        			// unsetAgent clears the link and runs cleanup, which can drop the session from
        			// the registry.
        			unsetAgent(agent);
        		}

        		logger.log(Level.FINE, "After stop");
        	}else{
        		logger.log(Level.FINE, "calling agent.sendMessage ------");
        		agent.sendMessage (agentMessage);
        	}
          }
        else
        {
        	logger.log(Level.FINE, "agent is null ---------- ");
        	if (agentMessage.equals( CMD_STOPAGENT ))
        	{
        		logger.log(Level.FINE, "calling updateAgentStatus ---------- ");
        		PersistenceHandler.updateAgentStatus (SysId, "STOP" );
        	}
        }
    }

    public void sendMessageToViewer(String viewerMessage)
    {
    	logger.log(Level.FINE, "Inside Session.sendMessageToViewer , message is ------ " + viewerMessage);
        synchronized (viewerList)
        {
            if (viewerList.size() == 0)
            {
                logger.log(Level.FINE, "No Viewer available to receive messages!");
                return;
            }

            for (Iterator i = viewerList.iterator(); i.hasNext(); )
            {
                Viewer viewer = (Viewer) i.next();

                viewer.sendMessage(viewerMessage);
            }
        }    
    }
    
	/**
	 * Looks up the session by system ID; the long is boxed to a Long, so it matches the registry
	 * keys. With no session, the stopped status is persisted whatever the message. Any exception
	 * is printed and not passed to the caller.
	 */
	public static void agentMessages(long SysId, String agentMessage )
	{
		try
		{
			LOGGER.log(Level.FINE, "inside agentMessages in Session -------  ");
			Session  session = null;
			synchronized (ID_TO_SESSION_MAP)
			{
				session = (Session) ID_TO_SESSION_MAP.get(SysId);
			}
			if (session != null )
			{
				LOGGER.log(Level.FINE, "calling sendMessageToAgent ------ " );
				session.sendMessageToAgent(SysId, agentMessage); 
			}              
			else
			{
				LOGGER.log(Level.FINE, "calling updateAgentStatus ---------- ");
				PersistenceHandler.updateAgentStatus (SysId, "STOP" );
			}
		}
		catch (Exception e )
		{
			e.printStackTrace();
		}		
	}
	

    /**
     * A viewer added later learns of the start from addViewer, which checks this flag.
     */
    public void startSession()
    {
        sessionStartedFlag = true;

        synchronized (viewerList)
        {
            if (viewerList.size() != 0)
            {
                for (Iterator i = viewerList.iterator(); i.hasNext(); )
                {
                    Viewer viewer = (Viewer) i.next();

                    viewer.sessionStarted();
                }
            }
        }

        LOGGER.log(Level.SEVERE, "Session started ...");
    }

    /**
     * Clearing the flag first lets the final cleanup free the session if the agent and all viewers
     * are already gone.
     */
    public void endSession()
    {
        sessionStartedFlag = false;

        synchronized (viewerList)
        {
            if (viewerList.size() != 0)
            {
                for (Iterator i = viewerList.iterator(); i.hasNext(); )
                {
                    Viewer viewer = (Viewer) i.next();

                    viewer.sessionEnded();
                }
            }
        }

        LOGGER.log(Level.SEVERE, "Session ended ...");

        cleanup();
    }
}
