/*
 * Builds feed objects out of flat value vectors returned by FDWorkOrderUtil. getFeedCollection
 * reads one login row into FeedLoginParams. It then asks getFeedURLObjects for that login's feeds:
 * that method splits the full feed list into five-value rows and keeps the rows whose login id
 * matches. The result is one FeedObject inside a collection. Conversion problems are printed and
 * become null results rather than exceptions.
 */
package com.adventnet.facilities.rss.db;

import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.rss.db.DBAdaptor;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedProxyParams;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.utils.Utils;

import java.util.Collection;
import java.util.Vector;

public class DBPersistence {

    String delimiter=",";
    String strdel="'";
    DBAdaptor adaptor;
    
    public DBPersistence(DBAdaptor adaptor){
        this.adaptor=adaptor;
    }

	/**
	 * Returns a Vector of FeedURL for the given login. It is empty if nothing matches or the fetch
	 * threw, and null if the fetch returned null (the size call then fails) or a later step
	 * failed.
	 */
	public Collection getFeedURLObjects(long loginId){
        Vector feedUrlRows=new Vector();
        Collection coll = new Vector();
        try{
        	feedUrlRows= FDWorkOrderUtil.getInstance().getFeedUrl();
			feedUrlRows.size();
        }catch (Exception e){
			System.out.println("Exception Occured while executing the sqlQuery");
            e.printStackTrace();
        }
        try{
        
        if(feedUrlRows==null)
            return null;
        
            int size = feedUrlRows.size();
            // Only complete rows are taken: with 12 values, rows start at 0 and 5, and j=10 stops
            // because 14 is not below 12, so the last two values are ignored.
            for(int j=0 ; j+4<size ; j+=5){
            	// Each row is 5 values of the flat vector; its elements 1 to 4 are read as the feed
            	// columns; a null result from the conversion or a row of another login is skipped.
            	Vector row = new Vector(feedUrlRows.subList(j, j+5));
            	FeedURL url = convertRowtoFeedURL(row);
				// Long.equals only matches another Long, so a row is kept only if its login id at
				// element 2 is stored as a Long.
				if (url != null && Long.valueOf(loginId).equals(row.elementAt(2)))
					coll.add(url);
            }
            
            return coll;
        }catch(Exception eee){eee.printStackTrace();}
		return null;
    }
    
  
    /**
     * Needs at least five elements and ignores element 0; a wrong type or short vector is caught
     * and gives null.
     */
    private FeedURL convertRowtoFeedURL(Vector vect){
        try{
		FeedURL url = new FeedURL();
		if (vect == null)
		    return null;
		url.setFeedID((Long)vect.elementAt(1));
		url.setFeedLoginID((Long)vect.elementAt(2));
		url.setFeedName((String)vect.elementAt(3));
		url.setFeedUrl((String)vect.elementAt(4));
		
		return url;
        }catch(Exception e){
        System.out.println("Exception occured while converting the object to FeedURL");
        e.printStackTrace();
        return null;
        }
    }
    
    
    
    /**
     * Reads thirteen positional values, 0 to 12, in a fixed column order. Null or empty input
     * gives null, and any cast or index failure is printed and also gives null.
     */
    private FeedLoginParams convertRowtoLoginParams(Vector vect){
        
        try{
        FeedLoginParams loginParams = new FeedLoginParams();
            
			if(vect == null || vect.size() <= 0){
				return null;
			}
			
			Long id= (Long)vect.elementAt(0);
	        loginParams.setFeedLoginID(id);
	        loginParams.setProductName((String)vect.elementAt(1));
	        loginParams.setProtocol((String)vect.elementAt(2));
	        loginParams.setRemoteHost((String)vect.elementAt(3));
	        loginParams.setRemotePort((Integer)vect.elementAt(4));
	        loginParams.setUserName((String)vect.elementAt(5));
	        // The password column goes through Utils.convertFromBase, so the row must hold that
	        // converted form rather than the plain password.
	        String decryptpass = Utils.convertFromBase((String)vect.elementAt(6));
	        loginParams.setPassword(decryptpass);
	        loginParams.setLabelUser((String)vect.elementAt(7));
	        loginParams.setLabelPass((String)vect.elementAt(8));
	        loginParams.setActionClass((String)vect.elementAt(9));
	        loginParams.setLoginUrl((String)vect.elementAt(10));
	        loginParams.setContextPath((String)vect.elementAt(11));
	        // a proxy id of 0 means no proxy is configured
	        if((Long)vect.elementAt(12) == 0 )
	        	return loginParams;
	        // intValue keeps only the low 32 bits, so a proxy id beyond int range changes value; a
	        // null at element 12 has already failed unboxing above, making the whole result null.
	        loginParams.setProxyID(((Long)vect.elementAt(12)).intValue());
	        return loginParams;
        }catch(Exception e){
            System.out.println("Exception occured while converting the object to FeedLoginParams");
            e.printStackTrace();
            return null;
        }
    }
    
 
    
    /**
     * Treats the whole vector as a single login row. Non-null input always yields exactly one
     * FeedObject, even when conversion fails and its login params are null; null input yields an
     * empty collection.
     */
    public Collection getFeedCollection(Vector feedLoginRows){
        Collection coll = new Vector();
        if(feedLoginRows !=null){
            FeedObject feed=new FeedObject();
            FeedProxyParams proxyParams = null;
            FeedLoginParams params;
            Collection feedCol = new Vector();
            feedLoginRows.size();
        	params= convertRowtoLoginParams(feedLoginRows);
					if (params != null) {
					    feedCol = getFeedURLObjects(params.getFeedLoginId());
					}
					if (params != null && feedCol != null) {
					    params.setFeedURLObjects(feedCol);
					} 
			
			
			
			if (proxyParams != null) {
			    feed.setFeedProxyParams(proxyParams);
			} 
			feed.setFeedLoginParams(params);
			coll.add(feed);
        }
        return coll;
    }
	
	

}
