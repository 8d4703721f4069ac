/*
 * Holds what the cache stores for one rendered response: the cache file's name, its content type,
 * two user ids and the request URL. Equality compares only file names. When the garbage collector
 * finalizes an instance, the matching file under server.home/cache/<fileUserId>/ is deleted and a
 * DROPPED_CACHE_FORMEM event is recorded.
 */
package com.adventnet.sas.cache;

import java.io.File;

public class SASHtmlCacheValue {

    private String fileName;
    private Long  userId;
    private Long fileUserId;
    private String contentType = null;    
    private String url;

    public SASHtmlCacheValue(String fileName, String contentType, Long userId, Long fileUserId, String url)
    {
    	this.fileName = fileName;
    	this.contentType = contentType;
    	this.userId = userId;
    	this.fileUserId = fileUserId;
        this.url = url;
        
    }

    /**
     * Only fileName decides equality, so values for different users that share a key compare
     * equal.
     */
    public boolean equals(Object object)
    {
        if (object instanceof SASHtmlCacheValue)
        {
            return ((SASHtmlCacheValue)object).getFileName().equals(getFileName());
        }
        return false;
    }

   
    public String getFileName()
    {
        return fileName;
    }

    public String getContentType()
    {
        return contentType;
    }

    public Long getUserId()
    {
        return userId;
    }
    public Long getFileUserId()
    {
        return fileUserId;
    }
    public String getURL()
    {
        return url;
    }

    public String toString()
    {
        return "userId="+userId+" fileName = "+fileName+" fileUserId="+fileUserId+" url= "+url+" contentType = "+contentType;
    }
    
    /**
     * Runs on the finalizer thread once the instance is unreachable; the path is built the same
     * way SASCacheFilter builds it, with fileName as the key and fileUserId as the directory.
     */
    protected void finalize() throws Throwable{
    	String jbossServerHome = System.getProperty("server.home");
    	String cacheFile = jbossServerHome + File.separator + "cache" + File.separator + fileUserId + File.separator + fileName;
    	 
    	File cFile = new File(cacheFile);
    	cFile.delete();
    	SASFileCacheInstrumentation.addDetails(SASFileCacheInstrumentation.DROPPED_CACHE_FORMEM, fileName, userId, fileUserId, url);
    }

}
