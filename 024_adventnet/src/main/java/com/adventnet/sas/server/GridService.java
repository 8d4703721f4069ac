/*
 * Service lifecycle that brings this application server into the cluster. create reads
 * configuration, records the local host address and makes sure a group id exists. In production
 * mode it then blocks until the cluster instance has joined; otherwise it provisions the server
 * directly. After that it sets system properties and the TimeMap listener, and loads the node list
 * only when a fresh group id was generated. start subscribes to "startupNotification" and does the
 * schedule work when that message arrives. The static fields share state across the process.
 */
package com.adventnet.sas.server;

import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataObject;
import com.adventnet.sas.ds.SASInitializer;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.scheduler.BatchUpdateController;
import com.adventnet.sas.scheduler.LoadManager;
import com.adventnet.sas.scheduler.SASRefreshController;
import com.adventnet.sas.scheduler.SASTimeMapListener;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.taskengine.internal.TimeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GridService implements Service{
	private static Logger logger = Logger.getLogger(GridService.class.getName());
        /**
         * Monitor that create waits on. The code that signals the join must call notify on this
         * same object.
         */
        static Object mutex = new Object();
        /**
         * Set when a startupNotification message arrives; nothing in this class clears it again.
         */
        public static boolean isStarted;
        public static boolean isShuttingDown = false;
        public static String localAddress;
        public static int fileServerReadTimeout;

	public void create(DataObject dO)throws Exception{
                try{
                        fileServerReadTimeout = Configuration.getInt("file-server-read-timeout");
                        localAddress = InetAddress.getLocalHost().getHostAddress();
                        boolean first = checkAndUpdateGroupID();
                        if(Boolean.getBoolean("production")){
						// init runs while this monitor is held, so a notify sent during init
						// cannot be lost. Java requires the notifier to hold mutex, so it blocks
						// until wait() releases the monitor.
						synchronized(mutex){
							// wait until the cluster instance has joined the group
							APIFactory.getClusterInstance().init();
							mutex.wait();
							logger.info("Joined the group....");
						}
					}else{
						// Outside production mode the server provisions itself instead of waiting
						// for a group join.
						ClusterInstance.provisionApplicationServer();
						ClusterInstance.setSystemProperty();
					}
					 System.setProperty("RefreshController", SASRefreshController.class.getName());
                                         System.setProperty("UpdateController", BatchUpdateController.class.getName());
                                         TimeMap.setTimeMapListener(new SASTimeMapListener());
                                         logger.info("Registered SASTimeMapListener");
                                         String mailServer = Configuration.get("mail-server");
                                         logger.info("Setting mail.server system property as "+mailServer);
                                         System.setProperty("mail.server",mailServer);
                                         String buildLabel = Configuration.getBuildLabel();
                                         System.setProperty("com.adventnet.sas.buildLabel",buildLabel);
                                         // Only true when checkAndUpdateGroupID replaced a
                                         // "default" id, so nodes.txt is read on that run alone.
                                         if(first){
                                             addPrivateIPs();
                                         }
			}catch(Exception excp){
                                logger.log(Level.SEVERE, "", excp);
				throw excp;
			}
	}

    /**
     * Replaces a "default" group id with the hashCode of the DB connection properties plus the
     * current time, and saves it back to Configuration. Because the time is part of the key, two
     * calls yield different ids, and a negative hash gives an id that starts with a minus sign.
     * Returns true only when a new id was written.
     */
    private boolean checkAndUpdateGroupID() throws Exception{
        boolean bool = false;
        String groupID = Configuration.get("jgroup-group-id");
        if(groupID.equals("default")){
            String url = SASInitializer.getProp("url");
            String userName = SASInitializer.getProp("username");
            String password = SASInitializer.getProp("password");
            String dbName = SASInitializer.getProp("dbname");
            String port = SASInitializer.getProp("port");
            String hostName = SASInitializer.getProp("host");
            String key = url + userName + password   + dbName + port + hostName+System.currentTimeMillis();
            groupID = key.hashCode()+"";
            Configuration.set("jgroup-group-id", groupID);
            bool = true;
        }
        return bool;
    }
        
	public void start()throws Exception{
		//register listener for the startup notification
		MessageListener listener = new MessageListener(){
			public void onMessage(Object msg){

				try{
					logger.info("onMessage called with " + msg);
					// isStarted is set before the work runs, so it stays true even if that work
					// throws. Such errors are only logged at INFO and never reach the messenger.
					isStarted = true;
					if(Boolean.getBoolean("production")){
                                        LoadManager.balanceLoad();
                                    }else{
                                        Long localSvrID = APIFactory.getGridRemote().getLocalServerID();
                                        // The update has no WHERE clause, so every
                                        // ScheduleAssignments row is moved to this server.
                                        DBUtil.executeUpdate("update ScheduleAssignments set APPLICATIONSERVERID="+localSvrID);
                                        logger.info("Assigned all schedules to local app server: "+localSvrID);
                                    }
				}catch(Exception excp){
					logger.log(Level.INFO, "", excp);
				}
			}
		};
        Messenger.subscribe("startupNotification",listener,true,null);
		SASThreadLocal.setToMainDatabase();
	}
        
        /**
         * Provisions each non-blank, trimmed line of server.dir/conf/SAS/nodes.txt as a node. If
         * provisioning one line throws, the loop stops and the exception propagates, but the
         * finally block still closes the reader.
         */
        private void addPrivateIPs() throws Exception{
            ClassLoader loader=getClass().getClassLoader();
            File file=new File(System.getProperty("server.dir")+"/conf/SAS/nodes.txt");
            URL url=file.toURL();
            BufferedReader rd = new BufferedReader(new InputStreamReader(url.openStream()));
            try{
            String ip = null;
            while((ip=rd.readLine())!=null){
                ip = ip.trim();
                if(!ip.equals("")){
                    logger.info("Adding node "+ ip);
                    APIFactory.getProvisioningRemote().provisionNode(ip,true);
                }
            }
            }finally{
            rd.close();
            }
        }
	public void destroy(){
	}

    public void stop() {
    }

}
