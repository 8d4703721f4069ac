/*
 * Derives a short cache key from an HTTP request by concatenating the request URI, a user id, each
 * parameter name and its values, the principal name and the HTTP method, then turning that string
 * into its String hash in decimal. A private helper logs request headers at FINE level.
 */
package com.adventnet.sas.cache.html;

import java.security.Principal;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;

public class SASHtmlCacheUtil {

    private static Logger logger = Logger.getLogger(SASHtmlCacheUtil.class.getName());
    
    /**
     * Logs each header name and each value under it at FINE level.
     */
    private static void appendHeaders(StringBuffer sb, HttpServletRequest request) throws Exception
    {
        Enumeration en = request.getHeaderNames();
        while(en.hasMoreElements())
        {
            String key = (String)en.nextElement();
            logger.log(Level.FINE,"Header Key "+key);
            Enumeration enumer = request.getHeaders(key);
            while(enumer.hasMoreElements())
            {
                String value = (String)enumer.nextElement();
                logger.log(Level.FINE,"Header Key value "+value);
            }
        }
    }
    /**
     * uid must be non-null because longValue() is called on it. Example: URI /a, uid 5, parameter
     * x=[1,2], principal u1 and method GET give the string /a5x12u1GET, whose hashCode is returned
     * as text and may be negative.
     */
    public static String getKey(HttpServletRequest request, FilterConfig fc, Long uid) throws Exception
    {
        Enumeration en = request.getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(request.getRequestURI()).append(uid.longValue());
        while(en.hasMoreElements())
        {
            String key = (String)en.nextElement();
            // A parameter named ticket is left out, so requests that differ only in it get the
            // same key.
            if(key == null || "ticket".equals(key))
            {
                 continue;
            }
            String[] vals = request.getParameterValues(key);
            sb.append(key);
            int len = vals.length;
            for(int i=0;i<len;i++)
            {
                String parameterValue = vals[i];
                sb.append(parameterValue);
            }
        }
        // Anonymous requests add no name, so their key rests only on URI, uid, parameters and
        // method.
        Principal p = request.getUserPrincipal();
        String name = null;
        if(p != null)
        {
            name = p.getName();
            sb.append(name);
        }
        sb.append(request.getMethod());
        int hCode = sb.toString().hashCode();
        String id = "" + hCode;
        logger.log(Level.FINE, " GET KEY METHOD OF SASHtmlCacheUtil  {0} ", sb.toString());
        logger.log(Level.FINE, "  ID {0} ", new Integer(id));
        return id;
    }
}
