/*
 * Sits in a persistence interceptor chain. When the readonlyslave setting and the production
 * system property are both "true", it flags the current thread as read-only while the rest of the
 * chain handles the request; otherwise it just forwards. setNextInterceptor must be called before
 * process, because both branches of process delegate to nextPI.
 */
package com.adventnet.sas.cache.interceptor;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.adventnet.sas.cache.ROPersistenceThreadLocal;
import com.adventnet.sas.ds.SASInitializer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ROPersistenceInterceptor implements PersistenceInterceptor { 
    private static Logger logger = Logger.getLogger(ROPersistenceInterceptor.class.getName());
    /**
     * Next interceptor in the chain, set by setNextInterceptor and called from both branches of
     * process.
     */
    PersistenceInterceptor nextPI = null;
    
    public ROPersistenceInterceptor() {
        logger.log(Level.FINE,"Invoking the ROPersistence Interceptor");
    }
    
    public void cleanup() {
    }
    
    public void setNextInterceptor(PersistenceInterceptor requestInterceptor) {
        this.nextPI = requestInterceptor;
    }
    
    public String getInterceptorName() {
        logger.log(Level.FINE,"Returning the ROPersistence Interceptor");
        return "ROPersistenceInterceptor";
    }
    
    public Object process(PersistenceRequest pRequest) throws DataAccessException {
        // A missing production property becomes an empty string, which never equals "true", so the
        // read-only branch is skipped.
        String btype=(System.getProperty("production")==null)?"":System.getProperty("production");
        if(SASInitializer.getProp("readonlyslave").equals("true") && btype.equals("true")) {
            // Mark the request as read-only only for the duration of the downstream call
            ROPersistenceThreadLocal.setRequestAsReadOnlyPersistence(true);
            try {
                Object obj = nextPI.process(pRequest);
                return obj;
            } finally {
                ROPersistenceThreadLocal.setRequestAsReadOnlyPersistence(false);
            }
        } else {
            return nextPI.process(pRequest);
        }
    }
}
