/*
 * Gives one shared entry point that runs a single RSS fetch cycle on the caller's thread through a
 * static FeedPoller, without starting the poller's own thread. The constructor wires that poller
 * to a RelationalAPI connection source and to the product criteria. Each fetchRss call sets the
 * caller's handler as the listener and reinitializes the poller first. The second fetchRss keeps
 * only the first feed URL per login and points it at the workstation feed servlet plus a suffix.
 */
package com.adventnet.facilities.rss.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.facilities.rss.poller.FeedPoller;
import com.adventnet.facilities.server.rss.util.RetreiveFeedHandler;
import com.adventnet.rss.core.DBConnectionListener;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.httpclient.HttpException;

public class RssConnector {
	private static RssConnector rssConnector;

	/**
	 * Shared by all callers; each fetchRss call replaces the listener set by the previous one.
	 */
	private static FeedPoller feedPoll = new FeedPoller();
	private Connection conn = null;

	public static synchronized RssConnector getInstance() {
		if (rssConnector == null) {
			rssConnector = new RssConnector();
		}
		return rssConnector;
	}

	private RssConnector() {
		try {
	    	DBConnectionListener dbListener = new DBConnection();
			feedPoll.setDBConnectionListener(dbListener);
			feedPoll.setCriteria("ServiceDeskPlus");
		} catch (Exception e) {
			throw new RuntimeException("Error occurred while trying to connect to RSS feed", e);
		}
	}

	/**
	 * Runs synchronously; most failures inside the poller are printed there, and only what escapes
	 * is wrapped in a RuntimeException.
	 */
	public void fetchRss(RetreiveFeedHandler rfh) {
		try {
			FeedReceiveListener feedListener = rfh;
			feedPoll.setFeedReceiveListener(feedListener);
			feedPoll.initialize();
			feedPoll.fetchRss();
		} catch (Exception e) {
			throw new RuntimeException("Error occurred while trying to connect to RSS feed", e);
		}
	}

	public void fetchRss(RetreiveFeedHandler rfh,String append) throws IOException,HttpException,SQLException,Exception {
		System.out.println("Fetch RSS == > "+append);
		try {
			FeedReceiveListener feedListener = rfh;
			feedPoll.setFeedReceiveListener(feedListener);
			feedPoll.initialize();
			Vector feedObjects = feedPoll.getRetrieveFeedVector();
			for(int i=0;i<feedObjects.size();i++){
				FeedObject fObj = (FeedObject) feedObjects.get( i );
				FeedLoginParams loginDetails = fObj.getFeedLoginParams();
				Collection col = new Vector();
				Collection feedUrlObjects = loginDetails.getFeedURLObjects();
				Iterator it = feedUrlObjects.iterator();
				// Only the first URL is rewritten, and the new list replaces the old one, so any
				// further URLs of that login are dropped; a login with no URLs is left as it is.
				if (it.hasNext()) {
					FeedURL fURL = (FeedURL) it.next();
					String url =fURL.getFeedUrl();
					url = updateUrl(url);
					url = url+append;
					// The FeedURL is changed in place, so the loaded object itself now holds the
					// new address.
					fURL.setFeedUrl(url);
					col.add(fURL);
					loginDetails.setFeedURLObjects(col);
					fObj.setFeedLoginParams(loginDetails);
					feedObjects.set(i, fObj);
				} 
			}
			feedPoll.fetchRss(feedObjects);
		} catch (Exception e) {
			System.out.println("exceptions in rssconnection -- fetch rss " + e);
			// The original exception is rethrown unchanged after logging.
			throw e;
		}
	}

	// replaces everything after the last "servlet/" with the workstation feed servlet
	private  String updateUrl(String url){
		// Example: "/sd/servlet/Feed?id=1" has "servlet/" at 4, so characters 0 to 11 are kept,
		// giving "/sd/servlet/WorkstationRssFeedServlet". Without "servlet/", count is -1 and the
		// first 7 characters are kept; a url shorter than that throws.
		int count = url.lastIndexOf("servlet/");
		url = url.substring(0,count+8) + "WorkstationRssFeedServlet";
		return url;
	}

	class DBConnection implements DBConnectionListener{
		/**
		 * Writes the connector's conn field. If RelationalAPI fails, the connection from the last
		 * successful call is returned, or null if none has succeeded.
		 */
		public Connection getConnection() throws SQLException{
			System.getProperty("rss.testconnection.mode");
			try{
				RelationalAPI relapi = RelationalAPI.getInstance();
				conn = relapi.getConnection();
			}
			catch(Exception e){
				System.out.println("Problem in DB Connection ............................ "+e);
				e.printStackTrace();
			}
			return conn;
		}
	}
}
