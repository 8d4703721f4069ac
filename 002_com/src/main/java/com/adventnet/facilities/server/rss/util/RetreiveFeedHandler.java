/*
 * Collects setting values from an RSS feed. Each item in the received channel is matched by its
 * GUID, compared ignoring case, and its description or link is stored in a public field for
 * callers to read after processFeed returns. Later items with the same GUID overwrite earlier
 * ones, and fields with no matching item keep their previous values.
 */
package com.adventnet.facilities.server.rss.util;

import com.adventnet.rss.core.ChannelIF;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.core.ItemIF;
import com.adventnet.rss.core.RssEvent;

import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

public class RetreiveFeedHandler  implements FeedReceiveListener {

    /**
     * Each of these starts empty or null and changes only when processFeed meets a matching item;
     * nothing resets them between feeds.
     */
    public String category = "";
    public String priority = "";
    public String technician = "";
    public URL link =null;

    public RetreiveFeedHandler(){}

    /**
     * Returns a new, empty table on each call; nothing is put in it.
     */
    public Hashtable getHash(){
        return new Hashtable();
    }
    public void processFeed(RssEvent event){
 
        try{
 
           
            ChannelIF channel =  event.getChannel();
            if(channel != null){
                Collection items = channel.getItems();
                if(items != null){
                    Iterator itr = items.iterator();
                    if(itr != null){
                        while(itr.hasNext()){
                            ItemIF item = (ItemIF)itr.next();
                            // Skips items with no GUID, and items with no description unless the
                            // GUID is Link:GUID, because that case reads the link instead; this
                            // guard keeps the toString calls below from meeting a null
                            // description.
                            if(item.getGuid() == null || (item.getDescription() == null && !"Link:GUID".equalsIgnoreCase(item.getGuid()))) continue;
                            String guid = item.getGuid();                           
                            if(guid.equalsIgnoreCase("CategoryDefinitions:GUID")){                                                                
                                category = item.getDescription().toString();                                

                            }
                            else if(guid.equalsIgnoreCase("PriorityDefinitions:GUID")){
                                priority = item.getDescription().toString();                                

                            }else if(guid.equalsIgnoreCase("TechnicianDefinitions:GUID")){
                                technician = item.getDescription().toString();                                

                            }else if(guid.equalsIgnoreCase("Link:GUID")){                              
                                // The link comes from the item's own link, not from its
                                // description, which is why this GUID may have no description.
                                link = item.getLink();                                

                            }
                            

                        }
                    }
                }
            }
          
           
        }catch(Exception ex){
           // Any failure is printed and swallowed, so fields set by items before the failing one
           // keep their new values.
           ex.printStackTrace();
        }
    }
    public void errorOccured(RssEvent event){
       
    }


}
