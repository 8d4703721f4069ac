/*
 * Polls RSS feeds on its own thread. Each cycle loads the login and feed rows for the product name
 * given to setCriteria, fetches and parses every feed URL, and hands each parsed channel to the
 * FeedReceiveListener. setDBConnectionListener must come before initialize, which builds the
 * DBPersistence used to load rows. run calls initialize once, then alternates fetchRss with a
 * timed wait. setPollingInterval and STOP_THREAD share that wait's monitor and notify it, so their
 * changes take effect at once.
 */
package com.adventnet.facilities.rss.poller;

import com.adventnet.facilities.rss.db.DBPersistence;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.rss.core.ChannelIF;
import com.adventnet.rss.core.DBConnectionListener;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.core.RssEvent;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.reader.RetrieveFeed;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * Thread that polls the configured RSS feeds at a fixed interval.
 */
public class FeedPoller extends Thread {
    /**
     * Milliseconds between cycles, used as the wait timeout: the default 20000 is 20 seconds, and
     * 0 makes wait block until a notify.
     */
    private long interval=20000;
    private int timeout=10000;
    private DBAdaptor adaptor;
    private DBPersistence persistence;
    private String productName=null;
    private boolean stopThread=false;
    FeedReceiveListener listener;
	DBConnectionListener conListener;
    DataObject  dataObj;
    
    /**
     * @Method setPollingInterval
     * @param long interval
     */
    public synchronized void setPollingInterval(long interval){
        this.interval = interval;
        notify();
    }

    /**
     * @Method getPollingInterval
     */
    public long getPollingInterval(){
        return interval;
    }
    
    /**
     * @Method setDBConnectionListener
     * @param DBConnectionListener conListener
     */

    public void setDBConnectionListener(DBConnectionListener conListener){
    	
        this.conListener= conListener;
        	
    }
    
   /**
    * @Method setFeedReceiveListener
    * @param FeedReceiveListener listener
    */
    public void setFeedReceiveListener(FeedReceiveListener listener){
     	
     	this.listener = listener;
     	
     }
    
   /**
    * @Method initialize 
    * @throws SQLException
    */
    public void initialize()throws SQLException{
		Connection connection=null;
		
		try
		{
			if(conListener != null)
			{
				connection=conListener.getConnection();
			}
			if(connection != null)
			 {
				 adaptor= new DBAdaptor(connection);
			 	 persistence= new DBPersistence(adaptor);
				}
		 }
		catch(SQLException e)
			{
			System.out.println("Exception occurred:::::::::::"+e);
		}
    }
    
   /**
    * @Method getRetrieveFeedVector
    * Feed Login Object from the Database based on the productName
    * And convert those Login Object to the Feed Object.
    */
    public Vector getRetrieveFeedVector(){
        Vector feedLoginRows=new Vector();
        Vector feedObjects=new Vector();
        try{
            // productName is whatever setCriteria stored, or null if it was never called.
            feedLoginRows= FDWorkOrderUtil.getInstance().getFeedObjects(productName);
            // Any exception, including one from a null persistence, leaves feedObjects as the
            // empty vector above, so this method never returns null.
            feedObjects=(Vector)persistence.getFeedCollection(feedLoginRows);
        }
        catch(Exception e){
            System.out.println("Exception ocurred:::::::::::"+e);
        }
        return feedObjects;
    }

    /**
     * @Method setCriteria
     * @param String productName
     */

    public void setCriteria(String productName){
        this.productName=productName;
    }
    
    /**
     * @Method setTimeOut
     * @param int timeout
     */
    
    public void setTimeout(int timeout){
        this.timeout=timeout;
    }
    
    
    /**
     * @method fetchRss
     * @param Vector feedObjectsfromDB
     */
    public void fetchRss(Vector feedObjectsfromDB)
	{
		List arrayList=null;
		ChannelIF channel=null;
		int size=-1,urlsize=-1;
		RetrieveFeed feed=null;
    
		FeedObject  obj=new FeedObject();
		try{
			if(feedObjectsfromDB != null){
			    size=feedObjectsfromDB.size();
			    for(int i=0;i<size;i++){
			    obj=(FeedObject)feedObjectsfromDB.elementAt(i);
                //RetrieveFeed is initialised for every Feedobject that we created.
                if(feed != null){
                // Releasing the previous RetrieveFeed first keeps at most one open at a time.
                feed.releaseConnection();
                feed=null;
                }
                feed=new RetrieveFeed(obj);
                //Sets the time out in mean of Millisecond.
                feed.setTimeout(timeout);
                feed.initializeConnections();
                FeedLoginParams loginDetails = obj.getFeedLoginParams();
                if(loginDetails != null){
		  		Vector feedVect = (Vector)loginDetails.getFeedURLObjects();
               		if (feedVect != null) {
                  		urlsize = feedVect.size();
                  			for (int j = 0; j < urlsize; j++) {
                      				channel = feed.getDataAndParse((FeedURL) feedVect.get(j));
		      				if (channel != null){
		      					if (listener != null) {
							listener.processFeed(new RssEvent(channel, "Successfully Received"));
		      					}
		     				}
                    			}
                		}
		  		}
			    }
       				}
			    else{
	 		// Only direct callers can reach this branch, since getRetrieveFeedVector never returns
	 		// null.
	 		System.out.println("RSS_FRAMEWORK : The FeedObjects Vector is Null. Please ensure "
                   	               +"whether the dbConnectionListener are properly "
                        	       +"implemented and the feed related tables are populated"
                            	       +" with the rows. \n");
			    }
		}
		catch(Exception e)
		{e.printStackTrace();
		if(listener != null){
		// The error event carries no channel, and its message is null for exceptions that have
		// none.
		listener.errorOccured(new RssEvent(null,e.getMessage()));
                	}
		}
		finally{
		// The RetrieveFeed created last is released here; earlier ones are released in the loop.
		if(feed != null){
		feed.releaseConnection();
		}
		}
    	}
    
	/**
	 * Runs one full cycle on the calling thread: load from the database, then fetch.
	 */
	public void fetchRss(){
       Vector vect = getRetrieveFeedVector();
	 fetchRss(vect);
   	 }
    
    
    
   /**
    * Synchronized because wait needs the monitor. It returns after interval milliseconds or on
    * notify; an interrupt is only printed and the loop carries on, so interrupting does not stop
    * the poller.
    */
   synchronized void waituntilrelease(){
		try{
		    wait(interval);
		}
		catch(Exception e){
		    e.printStackTrace();
		}
    }
    
   /**
    * Overrides the thread run method to poll the rss feed.
    */
    public void run(){
        // A stop requested while fetchRss runs finds no waiter to notify, so the loop still waits
        // a full interval before it sees stopThread and ends.
        try{
            System.out.println("RSS Retrieve Feed Poller is Started \n");
            initialize();
            while(!stopThread){
				fetchRss();
				waituntilrelease();
	    		}
			System.out.println("RSS Retrieve Feed Poller is Stopped \n");
            }
        catch(Exception e){
            e.printStackTrace();
            }
        }
    
   /**
    * @Method STOP_THREAD Stops the thread.
    * @return true
    */
    public synchronized boolean STOP_THREAD()
		{
		// Always returns true, and repeated calls change nothing. The notify ends a pending wait
		// so the loop can exit without sitting out the interval.
		System.out.println("FeedPoller---------------STOP_THREAD-----------");
    	if(stopThread){
			return true;
		}
		else{
    	stopThread=true;
		notify();
		return true;
		}
	}

}
