/*
 * Filters java.util.logging records by a per-user threshold with a global fallback, all held in
 * one static map keyed by user id, with -1 reserved for the global level. isLoggable reads the
 * current thread's user id from MSPThreadLocal and passes a record if it meets that user's level;
 * otherwise it compares the record against the global level, which defaults to INFO. While the map
 * is empty every record passes, so filtering starts only after a setter runs.
 */
package com.calvodex.servicedesk.filter;

import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogFilter implements Filter
{
    private static HashMap levelMap = new HashMap(); 
    @Override
    public boolean isLoggable(LogRecord record) {
    	boolean empty;
    	synchronized (LogFilter.class) {
    		empty = levelMap.isEmpty();
    	}
    	if (empty) { //no levels configured, log everything
    		return true;	
    	}
        boolean result = false;
        Level level = record.getLevel();
        // Example: with a user level of FINE (500) and a global level of WARNING (900), a FINE
        // record passes on that user's thread. On a thread with no user entry, the same record
        // fails against 900.
        Level uLevel = getUserLevel();
        if(uLevel != null && level.intValue() >= uLevel.intValue())
        {
            result = true;
        }
        else
        {
            Level globalLevel = getGlobalLevel();
            if(globalLevel != null && level.intValue() >= globalLevel.intValue())
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }
    public static synchronized void resetUserLevel(Long userid)
    {
        levelMap.remove(userid);
        // If only the global entry is left after the removal, it is dropped too. This empties the
        // map, so isLoggable again lets every record through.
        if(levelMap.size()==1)
        {
            if(levelMap.get(-1L) != null)
            {
                levelMap.remove(-1L);
            }
        }
    }
    
    public static synchronized void setUserLevel(Level level,Long userid)
    {
        levelMap.put(userid,level);
    }
    
    public static synchronized void setGlobalLevel(Level level)
    {
        levelMap.put(-1L,level);
    }
    public static synchronized Level getGlobalLevel()
    {                
        if(levelMap.get(-1L) != null)
        {
            return (Level)levelMap.get(-1L);
        }
        else
        {
            return Level.INFO;//If no global level is set, INFO is used by default
        }
    }
    public static synchronized Level getUserLevel()
    {
        Level ret = null;                
        try
        {
            ret = (Level)levelMap.get(getUserId());
        }
        catch(Exception ex)
        {
           ex.printStackTrace();
        }
        return ret;
    }
    
    public static Long getUserId()
    {        
        Long userID = null;
        try {
            HashMap map = MSPThreadLocal.get();
            
            if (map != null) {
                // The user id is read under the key "16". A missing thread map or entry yields
                // null, and null finds no user level.
                userID = (Long)map.get("16");
            }
            return userID;
        }
        catch (Exception ce) {
            ce.printStackTrace();
            return null;
        }
    }
}
