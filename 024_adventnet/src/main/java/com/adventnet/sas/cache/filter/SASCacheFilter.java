/*
 * Servlet filter that serves dynamic responses from gzip files kept per user under
 * server.home/cache/<userId>/<key>. doFilter passes static extensions, a disabled cache, empty or
 * root URIs and requests marked not to cache straight down the chain. For other requests it
 * computes a key and looks it up in the CacheRepository; when the entry or the file is missing, it
 * renders the response through CacheResponseWrapper into a GZIPOutputStream on the file. A fresh
 * 200 response is registered under each user id recorded in SASCacheThreadLocal, or marked for
 * deletion after serving when none was recorded. A second phase streams the file to the client,
 * gzipped or inflated, and falls back to the chain on any error.
 */
package com.adventnet.sas.cache.filter;

import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import com.adventnet.sas.cache.SASCacheThreadLocal;
import com.adventnet.sas.cache.SASDataObjectCacheId;
import com.adventnet.sas.cache.SASFileCacheInstrumentation;
import com.adventnet.sas.cache.SASHtmlCacheValue;
import com.adventnet.sas.cache.html.CacheResponseWrapper;
import com.adventnet.sas.cache.html.SASHtmlCacheUtil;
import com.adventnet.sas.ds.SASThreadLocal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filter which caches generated responses as gzipped files in the filesystem.
 *
 */
public class SASCacheFilter implements Filter
{
    ServletContext sc;
    FilterConfig fc;
    /**
     * Comma-separated URI extensions that bypass the filter, taken from the skip init parameter
     * and split again on every request.
     */
    private String skip = null;
    /**
     * Chunk size, in bytes, for copying the inflated file to the client.
     */
    private final int inBuffer = 1024;
    private boolean isCacheEnabled = true;
    private static Logger logger =  Logger.getLogger(SASCacheFilter.class.getName());

    /**
     * @param req ServletRequest
     * @param res ServletResponse
     * @param chain FilterChain
     * @throws java.io.IOException IOException
     * @throws javax.servlet.ServletException ServletException
     */
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
    {

        HttpServletRequest request = (HttpServletRequest)req;
        HttpServletResponse response = (HttpServletResponse)res;
        // Set before anything reads parameters or the body, since the servlet API ignores the
        // encoding after that.
        request.setCharacterEncoding("UTF-8");

        // Static resource 
        if (isStaticResource(request) || !isCacheEnabled)
        {
            String url = request.getRequestURI();

            // Static resources and a disabled cache skip all caching work.
            chain.doFilter(request, response);
            return;
        }

        String uri = request.getRequestURI();

        logger.log(Level.FINER, "request uri -----> " +uri);

        // An empty or root URI is never cached.
        if ((uri == null) || uri.equals("") || uri.equals("/")) {

            chain.doFilter(request, response);
             return;
         }

       
        // True when the request attribute html_cache is "false" or SASThreadLocal reports the main
        // DB thread.
        if (noCache(request))
        {
            chain.doFilter(request, response);
            return;
        }

        String acceptEncoding = request.getHeader("accept-encoding");
        boolean supportsGZip = false;
        if(acceptEncoding!= null){
           // Substring test, so a header such as "gzip, deflate" counts as gzip support.
           supportsGZip = acceptEncoding.indexOf("gzip") > -1;
          }
        logger.log(Level.FINER, "acceptEncoding " + acceptEncoding);
        logger.log(Level.INFO, "supportsGZip " + supportsGZip);

        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        GZIPOutputStream gos = null;
        String key = null;
        Long uid = null;
        SASHtmlCacheValue cacheValue =  null;
        boolean deleteAfterServe = false;
        try
        {
        	// These flags cover the rendering below and are cleared in the finally block; the
        	// table list is cleared so the mapping read after rendering holds only this request's
        	// tables.
        	SASThreadLocal.setThreadLocalForWebRequest(true);
            SASThreadLocal.setThreadLocalForCache(true);
            SASCacheThreadLocal.clearAllTableList();
            uid = SASThreadLocal.getUserId();

            key = SASHtmlCacheUtil.getKey(request,fc,uid);
            logger.log(Level.FINER, "Key with which the file is to be checked with {0}",key);
            // The lookup uses uid both as the requesting user and as the file's user.
            SASDataObjectCacheId cacheid = new SASDataObjectCacheId(uid, key, uid, uri);
            CacheRepository cacheRepository = CacheManager.getCacheRepository();

            /* check for the key in cache for the userID=uid */
            cacheValue = (SASHtmlCacheValue)cacheRepository.getFromCache(cacheid);
            

            logger.info(" cacheValue ------> " + cacheValue);
            logger.info(" cacheid ------> " + cacheid);

            // generate the file path
            String jbossServerHome = System.getProperty("server.home");

            // Per-user directory: e.g. server.home /srv and uid 42 give /srv/cache/42 with the
            // platform separator; mkdirs creates it on first use.
            String cacheDir = jbossServerHome + File.separator + "cache" + File.separator +uid;

            File cacheFile = new File(cacheDir);
            if(!cacheFile.exists()){
               cacheFile.mkdirs();
            }

            String temp = cacheFile.getAbsolutePath();
            file = new File(temp + File.separator + key);

            // A hit needs both the cache entry and its file; if either is missing, the response is
            // regenerated and any stale file is deleted first.
            if(cacheValue != null && file.exists()){
           		
            }
            else{ // cacheValue was null || ( cacheValue != null && !file.exists()  )
                 file.delete();
                 fos = new FileOutputStream(file);
                 // Everything the chain writes through the wrapper is compressed straight into the
                 // file.
                 gos = new GZIPOutputStream(fos);

                /* create the cache record again */
                
                CacheResponseWrapper wrappedResponse = new CacheResponseWrapper( response, gos );
                wrappedResponse.setDateHeader( "Expires", -1l );
                
                chain.doFilter( req, wrappedResponse );  
                
                int status = wrappedResponse.getStatus();
                // A non-200 response is not cached: its status is copied to the real response, the
                // partial file is deleted, and the method returns before the serving phase.
                if(status != 200){
                  response.setStatus(status);
                  file.delete();
                  wrappedResponse.flushBuffer();
                  return;
                }
                
                Map idTotableMapping = SASCacheThreadLocal.getIdToTableMapping();
                logger.fine("idTotableMapping = " + idTotableMapping);

                String contentType = wrappedResponse.getContentType();
                               
                wrappedResponse.addHeader("Cache-Control", "no-cache");
                wrappedResponse.setDateHeader("Expires", -1l); //Invalidate the cache on the client side
                wrappedResponse.flushBuffer();
                Throwable t = (Throwable)request.getAttribute( "javax.servlet.error.exception" );
                // Used only by the serving phase for the content type; the stored cache entries
                // are built separately in addEntryInCache.
                cacheValue = new SASHtmlCacheValue(key, contentType, uid, uid, uri);
                // The entry is stored only if rendering recorded tables in SASCacheThreadLocal.
                // Without them nothing could invalidate the entry, so the file is dropped after serving.
                if(idTotableMapping != null && idTotableMapping.size() > 0)
                {
                  addEntryInCache(idTotableMapping, key, uri, contentType);
                  SASFileCacheInstrumentation.addDetails(SASFileCacheInstrumentation.ADD_TO_CACHE, key, uid, uid, uri);
                }
                else{
                	deleteAfterServe = true;
                	SASFileCacheInstrumentation.addDetails(SASFileCacheInstrumentation.NOT_CACHED, key, uid, uid, uri);
                }
                // the file is served below once the finally block has closed it
             }
        }catch(Exception ex){
        	// A failure during lookup or rendering removes the partly written file before the
        	// exception is rethrown.
        	if(file != null && file.exists()){
        		file.delete();
        	}
        	throw new ServletException("Exception while creating cached file ",ex);
        }
        finally
        {
            // Closing gos writes the gzip trailer, so the file is complete before it is reopened
            // for reading below.
            if(gos != null)gos.close();
            if(bos != null)bos.close();
            if(fos != null)fos.close();
            if(bos != null)bos.close();
            try{
               // The thread-local flags are reset on every exit from the block above, including
               // the non-200 return and rethrown exceptions.
               SASThreadLocal.setThreadLocalForWebRequest(false);
               SASThreadLocal.setThreadLocalForCache(false);
            }catch(Exception ex){
           	  throw new ServletException("Exception occured while unsetting thread local for web and cache ",ex);
            }
        }


        // A cache hit or a freshly written 200 response reaches this point.
        InputStream is = null;
        FileInputStream fis = null;
        ServletOutputStream sos = null;

        int length = 0;
        try{
        fis = new FileInputStream(file);
        byte bytes[];

        // A gzip-capable client gets the stored bytes unchanged with Content-Encoding: gzip. Other
        // clients, and a response the regenerating path has already committed (it can take no
        // more headers), get the file decompressed.
        supportsGZip = supportsGZip && !response.isCommitted();
        if(supportsGZip){
          is = fis;
          response.setHeader("Content-Encoding", "gzip");
        }
        else
        {
            logger.log(Level.FINE,"WIll use GZIPInputStream .....");
            is = new GZIPInputStream( fis );
        }

        // A null content type falls back to text/html.
        String mt = cacheValue.getContentType();
        if(mt == null){
          mt = "text/html";
        }

        response.setContentType( mt );  
        logger.log(Level.INFO,"will take it from the file....."+file.getPath());

        response.setDateHeader("Expires", -1l);
        response.addHeader("Cache-Control", "no-cache");
        // res and response are the same object.
        sos = res.getOutputStream();

        if(supportsGZip)
        {
            // available() on a FileInputStream gives the bytes left in the file, so the buffer is
            // sized to the whole compressed file.
            length = is.available();
            bytes = new byte[length];
            is.read(bytes);
            sos.write(bytes);
        } else {

            byte[] b = new byte[ inBuffer ];
            int read = 0;
            // Inflated data is copied in 1024-byte chunks until read returns -1.
            while((read = is.read( b, 0, inBuffer )) != -1){ sos.write( b, 0, read ); }
        }

        // Recorded for both cache hits and freshly generated responses, since both reach this
        // line.
        SASFileCacheInstrumentation.addDetails(SASFileCacheInstrumentation.FROM_CACHE, key, uid, uid, uri);
      }
      catch(Exception ex)
      {
    	   // A failure while serving, such as a missing or unreadable file, hands the request to
    	   // the rest of the chain instead.
    	   chain.doFilter(request, response);
      }
      finally{
        if(is != null) is.close();
        if(fis != null) fis.close();
        // A response whose rendering recorded no tables is served once and then its file is
        // removed.
        if(deleteAfterServe) file.delete();
      }
    }

    /**
     * Stores one cache entry per user id in map, each tied to that user's table list; all entries
     * share key, uri and contentType, with SASThreadLocal.getUserId() as the file's user. The SQ
     * id thread local is switched per user around addToCache, and the saved thread-local object is
     * restored in finally even when addToCache throws.
     */
    private void addEntryInCache(Map map,String key, String uri, String contentType)throws Exception
    {
        Object obj = SASThreadLocal.getThreadLocal();
        try
        {
            Long fileUserId = SASThreadLocal.getUserId();
            CacheRepository cacheRepository = CacheManager.getCacheRepository();
            Set keys = map.keySet();
            Iterator it = keys.iterator();
            while(it.hasNext())
            {
                // The casts require map keys to be Long user ids and values to be lists of tables.
                Long userId = (Long)it.next();
                List tableList = (List)map.get(userId);
                SASThreadLocal.setThreadLocalForSQId(userId);
                SASDataObjectCacheId cacheid = new SASDataObjectCacheId(userId, key, fileUserId, uri);
                System.err.println("jdoe test :cacheid----->  " + cacheid);

                SASHtmlCacheValue sasHtmlCacheVal = new SASHtmlCacheValue(key, contentType, userId, fileUserId, uri);
                cacheRepository.addToCache(cacheid, sasHtmlCacheVal, tableList);
                logger.log(Level.FINE, "Cache ID : "+cacheid);
                logger.log(Level.FINE, "Table List : "+tableList);
            }
        }
        finally
        {
            SASThreadLocal.setThreadLocal(obj);
        }
    }

    /**
     * @param filterConfig FilterConfig
     */
    public void init(FilterConfig filterConfig)
    {
        fc = filterConfig;
        sc = filterConfig.getServletContext();
        skip =	filterConfig.getInitParameter("skip");
        // The Boolean(String) constructor yields true only for "true" ignoring case, so a missing
        // or other value disables caching.
        isCacheEnabled = new Boolean(filterConfig.getInitParameter("isCacheEnabled")).booleanValue();
    }

    public void destroy()
    {
        sc = null;
        fc = null;
    }

    /**
     * Requires the skip init parameter to be set; the set is rebuilt on each call.
     */
    private HashSet getSkip()
    {
        HashSet set = new HashSet();
        String[] extentions = skip.split(",");
        for (int i =0; i < extentions.length; i++)
        {
			String extn = extentions[i];
            set.add(extn);
		}
        return set;
    }

    private boolean isStaticResource(HttpServletRequest req)
    {
        String url = req.getRequestURI();
        // The extension is the text after the last dot, e.g. /app/logo.png gives png; a URI with
        // no dot yields the whole URI, which matches only if it is listed.
        String[] tokens = url.split("\\.");
        String extn = tokens[tokens.length-1];
        HashSet set = getSkip();
        return set.contains(extn);
    }

    private boolean noCache(HttpServletRequest req)throws ServletException
    {
        try{
          String html_cache = (String)req.getAttribute("html_cache");
          if("false".equals(html_cache) || SASThreadLocal.isMainDBThread())
          {
            return true;
          }
          else return false;
         }catch(Exception ex){
         	// Any failure reading the attribute or the thread state surfaces as a ServletException
         	// from doFilter.
         	throw new ServletException("Exception occured while checking isMainDBThread  ",ex);
         }

    }
}
