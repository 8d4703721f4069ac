package com.adventnet.mycomputer.gateway;

import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.common.Util;
import com.adventnet.mycomputer.gateway.proxy.SocketUtility;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles initialization requests from all kinds of clients.
 */
public class ClientVerifier extends Thread {
    public static final Logger LOGGER = Logger.getLogger(ClientVerifier.class.getName());
    // The number of verifier threads for Viewers and Agents.
    public static final int VERIFIER_POOL_SIZE = 10;
    // If Servers version does not match with Clients version then disconnect the Client
    public static final String SERVER_VERSION = "M5";

	// The initialization strings expected from Agents
    private static final String INIT_VERSION    = "VERSION ";
    private static final String INIT_KEY        = "KEY ";
    private static final String INIT_CLIENT_TYPE = "CLIENT_TYPE ";
    private static final String INIT_IP_ADDRESS = "IP_ADDRESS ";                        // to pass the ip address of the viewer to the server
    private static final String INIT_EMAIL 		= "EMAIL ";  
	
	private static final String INIT_GATEWAY_ADDR = "GWADDR ";
	private static final String INIT_GWRESET = "GWRESET ";
	private static final String INIT_START = "START";
	private static final String INIT_CREATE_KEY = "GETKEY";
	
    // The initialization strings expected from Viewers
    private static final String INIT_CLIENT_TYPE_FLASH  = "FLASH";
	private static final String INIT_CLIENT_TYPE_JAVA = "JAVA";
    private static final String INIT_CLIENT_TYPE_ACTIVEX = "ACTIVEX";
    private static final String INIT_CLIENT_TYPE_NATIVE = "NATIVE";

    // The responses to be sent to the client in case of problems
    private static final String RSP_INVALID_CLIENT_TYPE = 
      "INVALID CLIENT_TYPE\n";
    private static final String RSP_INVALID_KEY = 
      "INVALID KEY\n";
    private static final String RSP_INVALID_VERSION = 
      "INVALID VERSION\n";
    private static final String RSP_RECONNECT_LATER = 
      "RECONNECT LATER\n";
    private static final String RSP_DUPLICATE_CLIENT = 
      "DUPLICATE CLIENT\n";

	private static final String RSP_INVALID_PROTOCOL = "Invalid GWADDR / START protocol\n";

    /* The socket connection with the client is verified in threads which come from a pool.
       verifiersPool contains the threads that are available. usedVerifierMap contains the threads
       that are currently verifying client details, with the time they were taken from the pool. */
    private static List verifiersPool;
    private static HashMap usedVerifierMap;
    
	// Flag to mark whether initialized
    private static boolean initialized = false;
	
	// The socket connection with the client
    private Socket clientSocket;
	
	// A flag to control whether the thread should run or not
    private boolean run = true;

    /**
     * Initializes a server socket connection handler.
     */
    public ClientVerifier(int verifierNumber) {
        super("ClientVerifier-" + verifierNumber);
	    start();
	}
	
	public static void initialize() throws IllegalStateException {
	    // If not already initialized
		if(!initialized) {
		    verifiersPool = new ArrayList(VERIFIER_POOL_SIZE);
		    usedVerifierMap = new HashMap(VERIFIER_POOL_SIZE);
			for(int i = 0; i < ClientVerifier.VERIFIER_POOL_SIZE; i++) {
			    verifiersPool.add(new ClientVerifier(i));
			}
			LOGGER.log(Level.SEVERE, "Verifier pool size is: " + VERIFIER_POOL_SIZE);
			initialized = true;
		} else {
	            LOGGER.log(Level.SEVERE,"Verifier pool is already initialized with " + verifiersPool.size() + " thread(s)");
		    throw new IllegalStateException("Verifier pool is already initialized!");
		}
	}
	
	/**
	 * Gets a separate thread for verifying a client.
	 * 
	 * @return ClientVerifier a separate thread for verifying a client.
	 */
	private static ClientVerifier getVerifier() {
	    ClientVerifier cv;
	    synchronized(verifiersPool) {
		cv = (ClientVerifier) verifiersPool.remove(0);
		usedVerifierMap.put(cv,System.currentTimeMillis());
	    LOGGER.log(Level.SEVERE,"UCV- AAA Add Client : " + cv.getName() + " size is " + usedVerifierMap.size() + " : " + verifiersPool.size());
      }
	    return cv;
	}
	
	/**
	 * Returns a separate thread for verifying a client back to the pool.
	 *
	 * @param cv the separate thread to be returned back to the pool.
	 */	
	private static void returnVerifier(ClientVerifier cv) {
	    synchronized(verifiersPool) {
		if (null!=usedVerifierMap.remove(cv))
		{
		    verifiersPool.add(cv);
		    LOGGER.log(Level.SEVERE,"UCV- AAA Delete client : " + cv.getName() + " size is " + usedVerifierMap.size() + " : " + verifiersPool.size());
		}
		else{
		       LOGGER.log(Level.SEVERE,"UCV- AAA Null returned while Deleting CV from usedVerifierMap : " + cv.getName());
		}
		verifiersPool.notify();
	    }
	}
	
	/**
	 * Starts a separate thread for verifying a client.
	 *
	 * @param socket the socket connection with the client.
	 */
	public static void newClient(Socket socket) {
	    ClientVerifier cv = null;
	    while(cv == null) {  // get an instance of client verifier 
		synchronized(verifiersPool) {
			LOGGER.log(Level.SEVERE,"UCV- usedVerifierMap : verifiersPool size is " + usedVerifierMap.size() + " : " + verifiersPool.size());
			if ( !usedVerifierMap.isEmpty())
			{
			     // Reclaim verifiers that have been busy for 15 seconds or more
			     Set cvSet = usedVerifierMap.keySet();
			     LOGGER.log(Level.SEVERE,"UCV- *********************************** ");

			     Iterator i = cvSet.iterator();
			     while(i.hasNext()) {
				 LOGGER.log(Level.SEVERE,"UCV- inside usedVerifierMap iterator ----- ");
				 ClientVerifier ucv = ((ClientVerifier)i.next());
				 LOGGER.log(Level.SEVERE,"UCV- CV name is : "+ucv.getName());
				 long time  = ((Long)usedVerifierMap.get(ucv)).longValue(); 
				 if( (System.currentTimeMillis() - time )>=15000 )
				 {
					 LOGGER.log(Level.SEVERE,"UCV- more than 15 seconds ");
					 if( ucv.clientSocket!=null)
					 {
						LOGGER.log(Level.SEVERE,"UCV- not null hence closing socket ");
						try{
							ucv.clientSocket.close();
						}
						catch(Exception e) {
							LOGGER.log(Level.SEVERE,"UCV- exception while closing socket ");
							e.printStackTrace();
						}
					 }
					i.remove();
					ucv.dispose();
					verifiersPool.add(new ClientVerifier(usedVerifierMap.size() + verifiersPool.size()));
					LOGGER.log(Level.SEVERE,"UCV- Removed. usedVerifierMap : verifiersPool = "+usedVerifierMap.size()+" : " + verifiersPool.size());
				 }	
				 else{
						LOGGER.log(Level.SEVERE,"UCV- not yet 15 seconds ");
				 }	
			     }

			     LOGGER.log(Level.SEVERE,"UCV- *********************************** ");

			}		
		    if(verifiersPool.isEmpty()) {
			    try {
				verifiersPool.wait(15000);
			    } catch(InterruptedException ie) {
				LOGGER.log(Level.WARNING,"Interrupted while waiting for ClientVerifier",ie);
			    }
			continue;
		    }
			
	 	cv = getVerifier();
		break;
	    }
    }
	  cv.verifyClient(socket);
	}
	
	/*
	 * Structure to get the initialization parameters.
	 */
	public static class InitParams {
	    // Fields to contain the parameters
	    public String version;
	    public String key;
	    public String clientType;
	    public String ipAddress;
	    public String email;	  
        public boolean isAgent = false;
	}
	/**
	 * Gets the initialization parameters from the client.
	 *
	 * @param sU the socket utility of the connection with the client.
	 * @param params the structure to contain the parameters.
	 * @return boolean whether the initialization parameters were obtained successfully
	 *
	 * @throws IOException if a problem occurs while reading 
	 *                     initialization strings from the client.
	 */
	private boolean getInitParams(SocketUtility sU, InitParams params) 
	    throws IOException {
	    // Note the number of initial parameters to be received is 
	    // 4 from Agents (NATIVE clients) and 5 from Viewers.
	    int maxParams = 4;
	    int i = 0;
	    String line;
	    String encodedKey;

	    for(i = 0; i < maxParams; i++) {
		line = sU.readLine();
			line=line.trim();
		if (line.length() <= 0) {
		    LOGGER.log(Level.SEVERE,"Expected initialization string not found!");
		    return false;
		}
		LOGGER.log(Level.SEVERE,"" + i + " -> '" + line + "'");
		
		if(line.startsWith(INIT_VERSION)) {
		    params.version = line.substring(INIT_VERSION.length());
		    LOGGER.log(Level.SEVERE,"Version     : '" + params.version+ "'");
		}
		else if(line.startsWith(INIT_KEY)) {
		    encodedKey = line.substring(INIT_KEY.length());
		    params.key = EncodeDecodeKey.getDecodedMeetingKey (encodedKey) ; // decrypt the key
		    LOGGER.log(Level.SEVERE,"Key         : '" + params.key +"'");
		}
		else if(line.startsWith(INIT_CLIENT_TYPE)) {
		    params.clientType = line.substring(INIT_CLIENT_TYPE.length());
		    LOGGER.log(Level.SEVERE,"Client type : '" + params.clientType + "'");
		        if(!params.clientType.equals(INIT_CLIENT_TYPE_NATIVE)) {
			       maxParams = 5;
		       } else {
				    params.isAgent = true;
		       }
		}
		else if(line.startsWith(INIT_IP_ADDRESS)) {
		    params.ipAddress = line.substring(INIT_IP_ADDRESS.length());
		    LOGGER.log(Level.SEVERE,"Viewer IP Address : '" + params.ipAddress + "'");
		}
		else if(line.startsWith(INIT_EMAIL))
		{
			params.email = line.substring(INIT_EMAIL.length()); 
			LOGGER.log(Level.SEVERE,"Viewer Email : '" + params.email + "'");	
		}
		 else {
		    LOGGER.log(Level.SEVERE,
                    "Unexpected initialization string found: '" + line + "'!");
		    return false;
		}
	    }
	    
	    return true;
	}

	/**
	 * Starts a servicer thread for serving the client based on whether it is an
	 * Agent or Viewer.
	 *
	 * @param sU the socket utility of the connection with the client.
	 * @param clientSocket the socket connection with the client.
	 * @param clientDetails the persistent attributes of the client.
	 * @param flash tells whether the client is a Flash Viewer.
	 * @param clientType the type of the client.
	 * @param session the session for the client.
	 * @param params the initialization parameters obtained from the client.
	 * @param meetingDetails the autoappend/autoattend details of the meeting
	 * 			to which the client is joining
	 *
	 * @throws Exception if a problem occurs while starting the servicer.
	 */
	private void startServicer(SocketUtility sU,
	                           Socket clientSocket,
	                           PersistenceHandler.ClientDetails clientDetails,
	                           boolean flash,
	                           String clientType,
                           Session session,
	                           InitParams params,
	                           PersistenceHandler.MeetingDetails meetingDetails) throws Exception {
	    long   systemID = session.getID();
	    String ipAddress = clientSocket.getInetAddress().toString();
	    boolean status;
	    
	    if(clientDetails.role.equalsIgnoreCase("AGENT")) {
		AgentServicer as = new AgentServicer(clientSocket, session,params, clientDetails,meetingDetails);
		status = session.setAgent(as);
		if(false==status) {
		    LOGGER.log(Level.SEVERE,
			         "Account (" + systemID + ") already has an Agent!");
		    LOGGER.log(Level.SEVERE,
			         "AgentServicer for system (" + systemID + 
			         ") and address (" + ipAddress + 
                     ") could not be started!");
		    LOGGER.log(Level.FINEST, "Sending: '" + RSP_DUPLICATE_CLIENT + "'");
		    sendError(sU, clientSocket, RSP_DUPLICATE_CLIENT);
		} else {
		    as.linkedToSession = true;
		    as.start();
		    LOGGER.log(Level.SEVERE,
		                "AgentServicer for system (" + systemID + ") and address (" + ipAddress + ") started!");
		}
	    } 
	    else {
		ViewerServicer vs = new ViewerServicer(clientSocket, session, flash, clientType,params, clientDetails, meetingDetails);
		status = session.addViewer(vs);
		if(false==status) {
		   LOGGER.log(Level.SEVERE,
		                "ViewerServicer for system (" + systemID + ") and address (" + ipAddress + ") could not be started!");
		   LOGGER.log(Level.FINEST, "Sending: '" + RSP_DUPLICATE_CLIENT + "'");
		   sendError(sU, clientSocket, RSP_DUPLICATE_CLIENT);
		} else {
		    LOGGER.log(Level.SEVERE, "Writing Viewer connected details to DB: system ID: " + clientDetails.systemID
		            + ", IP address: " + params.ipAddress);
		    vs.connectionID = PersistenceHandler.storeViewerConnectEvent(clientDetails.systemID, params.ipAddress,
		            System.currentTimeMillis());
		    LOGGER.log(Level.SEVERE,"STARTING VIEWER : "+vs.getID()+"/"+vs.getType()+"/"+vs.getIpAddress()+"/"+vs.getEmail());
		    LOGGER.log(Level.SEVERE, "Viewer connection ID is: " + vs.connectionID);
		    vs.linkedToSession = true;
		    vs.start();
		    LOGGER.log(Level.SEVERE,
		                "ViewerServicer for account (" + systemID + ") and address (" + ipAddress + ") started!");
		}
	    }
	}

	private void sendError(SocketUtility sU, Socket clientSocket, String text) throws IOException {
		try {
			sU.send(text);
		} finally {
			clientSocket.close();
		}
	}

	private String getHostName() {
			LOGGER.log(Level.FINE,"Inside getHostName-----");
	        String GatewayName = null;
	        try {
	            InetAddress addr = InetAddress.getLocalHost();
	            addr.getAddress();
				GatewayName = addr.getCanonicalHostName();
	        } catch (UnknownHostException e) {
	        }   
		LOGGER.log(Level.SEVERE,"returning GatewayName >> "+GatewayName);			
	    return GatewayName;
    }

	private boolean getGatewayInit(SocketUtility sU, Socket clientSocket) throws IOException
	{      LOGGER.log(Level.FINE,"inside getGatewayInit----");
	        String line;
                String GatewayName = null;
                String clientType = null;
                String lEncodedKey = null;
                line = sU.readLine();
                line = line.trim();
				LOGGER.log(Level.INFO,("data.length is : "+ line.length()));
                if (line.length() <= 0)
                {
                	 LOGGER.log(Level.SEVERE,"Expected initialization string not found!");
					sendError(sU, clientSocket, RSP_INVALID_PROTOCOL);
                    return false;
                }
                else{
                	if(line.startsWith(INIT_GATEWAY_ADDR)) {
                		LOGGER.log(Level.INFO," data starts with : " + INIT_GATEWAY_ADDR);
                		StringTokenizer str = new StringTokenizer(line);
                		if(str.countTokens() !=3) {
							LOGGER.log(Level.FINE,"Invalid token count in GWADDR command: '" + str.countTokens() + "'");
	                		sendError(sU, clientSocket, RSP_INVALID_PROTOCOL);
                			return false;
                		}
						str.nextToken();
	                    clientType = str.nextToken();
                		LOGGER.log(Level.SEVERE,"Socket Type is : '"+clientType+ "'");
	                    lEncodedKey = str.nextToken();
	                    String key =EncodeDecodeKey.getDecodedMeetingKey(lEncodedKey);
						LOGGER.log(Level.SEVERE,"key is : '"+key+ "'");
						if (! PersistenceHandler.checkIfKeyExists(key))
						{
                			sendError(sU, clientSocket, RSP_INVALID_KEY);
							LOGGER.log(Level.FINE,"Oops. Invalid key : " + key );
	                		return false;
						}
						 else if ((!clientType.equals("VIEWER")) && (!clientType.equals("FLASHVIEWER")) && (!clientType.equals("AGENT"))) 
						{
							LOGGER.log(Level.SEVERE,"Oops. Socket Type Invalid Protocol------"+clientType);
							sendError(sU, clientSocket, RSP_INVALID_PROTOCOL);
		            		return false;
						}
						else {
                			LOGGER.log(Level.FINE,"Socket Type is :"+clientType);
                			try {
                            	if( clientType.equals("FLASHVIEWER") ) {
                               		LOGGER.log(Level.SEVERE,"The mode is set as true..");
                               		sU.setMode(true);
                            	}
                			}
                			catch (Exception e) {
                            	e.printStackTrace();
                            	return false;                            
                			}
                		   	GatewayName = PersistenceHandler.getGatewayName(key);
                		   	if (GatewayName!=null) {
								boolean GatewayAlive = Util.isGatewayAlive(GatewayName);
                               	if (GatewayAlive==false) {
                                  	GatewayName=getHostName();
                                  	if (GatewayName == null) {
                                  		sendError(sU, clientSocket, RSP_RECONNECT_LATER);
                                  		return false;
                                  	}
									PersistenceHandler.updateGatewayName(key,GatewayName,false);
                                    String rsp = "GWADDR " + GatewayName+ " SAMECONN\n";
									sU.send(rsp);
									LOGGER.log(Level.SEVERE,"calling socket send with data >> "+rsp);
                                	if( clientType.equals("FLASHVIEWER") )
										return false;
				                    return true;
                            	}
                            	else {
                                 	String rsp = "GWADDR " + GatewayName+ " DIFFCONN\n";
									sU.send(rsp);
									LOGGER.log(Level.SEVERE,"calling socket send with data >> "+rsp);
				                    return false;
                            	}
                            }
                            else {
                             	GatewayName =  getHostName();
                             	if (GatewayName == null) {
                             		sendError(sU, clientSocket, RSP_RECONNECT_LATER);
                             		return false;
                             	}
								PersistenceHandler.updateGatewayName(key,GatewayName,false);
                         	    String rsp = "GWADDR " + GatewayName+ " SAMECONN\n";
								sU.send(rsp);
								LOGGER.log(Level.SEVERE,"calling socket send with data >> "+rsp);
                               	if( clientType.equals("FLASHVIEWER") )
				               		return false;
                            	return true;
                            }
                        }
                }
                if (line.startsWith(INIT_GWRESET))
                {
                	StringTokenizer str = new StringTokenizer(line);
                	if(str.countTokens() !=2) {
                		LOGGER.log(Level.SEVERE,"Invalid token count in GWRESET command: " + line);
                		sendError(sU, clientSocket, RSP_INVALID_PROTOCOL);
                		return false;
                	}
					str.nextToken();
                    String lKey =str.nextToken();
                	PersistenceHandler.nullifyGatewayName(new Long(lKey));
                    String rsp = "GWRESET OK\n";
                    try {
                       	LOGGER.log(Level.INFO,"calling socket send with data >> "+rsp);
                        sU.send(rsp);
                    }
                    catch (Exception e)
                   	{
                        e.printStackTrace();
                   	}
                    return false;
				}
				if (line.equals(INIT_CREATE_KEY))
				{
					LOGGER.log(Level.SEVERE,"GETKEY protocol received");
					boolean isChatEnabled=false;
					StringTokenizer str = new StringTokenizer(line);
					if(str.countTokens() !=1) {
						LOGGER.log(Level.FINE,"Invalid token count in GETKEY command: '" + str.countTokens() + "'");
						sendError(sU, clientSocket, RSP_INVALID_PROTOCOL);
						return false;
					}
			        String meetingKey = PersistenceHandler.createMeeting("admin","topic","opm",isChatEnabled);
                    String rsp = "GETKEY "+meetingKey+"\n";
				    try {
            	           LOGGER.log(Level.SEVERE,"calling socket send with data >> "+rsp);
                            sU.send(rsp);
					} catch (Exception e) {
                        e.printStackTrace();
						
					}
					return false;
				}
				else if (line.equals(INIT_START))
				{
					LOGGER.log(Level.SEVERE,"START protocol received");
					return true;
				}
				else
				{
					LOGGER.log(Level.SEVERE,"data Invalid Protocol------");
	                sendError(sU, clientSocket, RSP_INVALID_PROTOCOL);
					return false;
				}
			}
	}
	
	private void handleClient() throws IOException 
 	{
	    boolean flash = true;
	    boolean moderator = false;
	    Session session = null;
	    String clientType = null;
	    
	    SocketUtility sU = new SocketUtility(clientSocket,LOGGER,false);
		LOGGER.log(Level.SEVERE,"Inside handleClient--------");

		if (! getGatewayInit(sU, clientSocket)) {
            try {
                LOGGER.log(Level.SEVERE,"false returned inside getGatewayInit! Closing client clientSocket ...");
                if(clientSocket!=null)
                    clientSocket.close();
            } catch(IOException ioe) {
                LOGGER.log(Level.FINE,"Problem while closing client clientSocket",ioe);
            }
			return;
		}
		// Make an object to hold initialization parameters obtained from the Client
		InitParams params = new InitParams();
		
		// if getting of the initialization parameters is successfull
		if(getInitParams(sU, params)) {
	        // type of the Client (e.g.: Flash Viewer, Agent)
		    if(INIT_CLIENT_TYPE_FLASH.equals(params.clientType)) {
			    flash = true;
			clientType = INIT_CLIENT_TYPE_FLASH;
			    sU.setMode(true);
		    } else if(INIT_CLIENT_TYPE_JAVA.equals(params.clientType)){
			    flash = false;
			clientType = INIT_CLIENT_TYPE_JAVA;
		   }
            else if(INIT_CLIENT_TYPE_ACTIVEX.equals(params.clientType)){
			    flash = false;
			    clientType = INIT_CLIENT_TYPE_ACTIVEX;
		    } 
		    else if (INIT_CLIENT_TYPE_NATIVE.equals(params.clientType)) {
			    flash = false;
			    clientType = INIT_CLIENT_TYPE_NATIVE;
		    } else {
			    // Treat an unknown client as a flash client for the error response
			flash = true;
			    sU.setMode(true);
			    LOGGER.log(Level.SEVERE, "Client type is invalid! Sending: '" + 
		                                 RSP_INVALID_CLIENT_TYPE + "'");
			  sendError(sU, clientSocket, RSP_INVALID_CLIENT_TYPE);
			  return;
            }

	        // If version is not right, disconnect the Client
		    if(!SERVER_VERSION.equals(params.version)) {
		    	LOGGER.log(Level.SEVERE, "Client version is invalid! Sending: '" + 
		                                 RSP_INVALID_VERSION + "'");
				sendError(sU, clientSocket, RSP_INVALID_VERSION);
				return;
		    }
            try{
			    PersistenceHandler.ClientDetails clientDetails =
			        PersistenceHandler.authenticate(params.key, params.isAgent, params.email);
			    PersistenceHandler.MeetingDetails meetingDetails = PersistenceHandler.getMeetingDetails(new Long(params.key));
			    session = Session.getSession(clientDetails.systemID);
                startServicer(sU, clientSocket, clientDetails, flash, clientType, session,params, meetingDetails);
            }
	 		catch(IllegalArgumentException iae) {
	 			LOGGER.log(Level.SEVERE, "Sending: '" + RSP_INVALID_KEY + "'",iae);
				sendError(sU, clientSocket, RSP_INVALID_KEY);
	 		}
	  	catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Problem connecting to DB! Sending: '" +
			                         RSP_RECONNECT_LATER + "'",e);
				sendError(sU, clientSocket, RSP_RECONNECT_LATER);

	      }
		} else { 
		    try {
                LOGGER.log(Level.SEVERE,"Initialization failed! Closing client clientSocket ...");
		        clientSocket.close();
		    } catch(IOException ioe) {
                LOGGER.log(Level.FINE,"Problem while closing client clientSocket",ioe);
		    }
		}
	}
	
	/**
	 * Runs continuously waiting notification to start a new servicer.
	 */
	public void run() {
	    while(run) {
	    	synchronized(this) {
				try {
					LOGGER.log(Level.FINE,getName()+"UCV- waiting for new socket connections ...");
					while(run && clientSocket == null)
						wait();
					LOGGER.log(Level.FINE,getName()+ "UCV- new socket notification received");
				} catch(InterruptedException ie) {
					LOGGER.log(Level.WARNING,"UCV- Interrupted while waiting for new socket",ie);
				}
	    	}

	    	if(run) { 
	    		try {
					LOGGER.log(Level.FINE,getName()+ "UCV- handling new client ...");
					handleClient();
					LOGGER.log(Level.SEVERE,"UCV- after handleClient : " + getName());
	    		}
	    		catch (Exception e)
	    		{
						LOGGER.log(Level.SEVERE,"UCV-Problem while handling new client",e);
						try {
							if (clientSocket != null)
								clientSocket.close();
						} catch (IOException ioe) {
							LOGGER.log(Level.FINE,"Problem while closing client clientSocket",ioe);
						}
	    		}
	    		clientSocket = null;
	    	    returnVerifier(this);			
	    	}
		}
	}
	
	/**
	 * Provides the client socket to verify and starts a servicer 
	 * if verification was successful.
	 *
	 * @param socket the socket connection with the client to be verified.
	 */
	public void verifyClient(Socket socket) {
	    synchronized(this) {
		clientSocket = socket;
		notify();
	    }
	}
	
	public void dispose() {
	    run = false;
	    synchronized(this) {
		notify();
	    }
	}
}
