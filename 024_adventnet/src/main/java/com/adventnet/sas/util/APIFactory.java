/*
 * Looks up server beans and services by name. The audit, provisioning and grid beans are handed
 * back wrapped in dynamic proxies, so each of their calls runs with SASThreadLocal pointed at the
 * main database, and the caller's previous thread-local value is restored afterward. The signup
 * and scheduler beans are returned exactly as looked up. A single ClusterInstance is created
 * lazily and shared.
 */
package com.adventnet.sas.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.service.ServiceUtil;
import com.adventnet.sas.audit.AuditLocal;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.provisioning.ProvisioningRemote;
import com.adventnet.sas.server.ClusterInstance;
import com.adventnet.sas.server.GridRemote;
import com.adventnet.sas.signup.SignupLocal;
import com.adventnet.taskengine.Scheduler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.logging.Logger;

public class APIFactory {

    private static Logger logger = Logger.getLogger(APIFactory.class.getName());
    private static ClusterInstance clusterInstance;
    private static final String SIGNUP_BEAN = "SignupBean"; //NOT I18N
    private static final String AUDIT_BEAN   = "AuditBean"; //NOT I18N
    private static final String PROVISIONING_BEAN   = "ProvisioningBean"; //NOT I18N
    private static final String GRID_BEAN = "GridBean";//NOT I18N
    
    public static Object beanLookup(String beanLookupName) throws Exception{
        return BeanUtil.lookup(beanLookupName);
    }
    
    public static Object serviceLookup(String serviceLookupName) throws Exception{
        return ServiceUtil.lookup(serviceLookupName);
    }


    public static SignupLocal getSignupLocal() throws Exception{
        return (SignupLocal)beanLookup(SIGNUP_BEAN);
    }

    public static AuditLocal getAuditLocal() throws Exception{
        Object api = beanLookup(AUDIT_BEAN);
        // The cast works only if the bean's concrete class declares AuditLocal itself, because the
        // proxy exposes just the interfaces from getInterfaces(), which omits those of
        // superclasses.
        return (AuditLocal)generateProxy(api);
    }
    
    public static ProvisioningRemote getProvisioningRemote() throws Exception {
        Object api = beanLookup(PROVISIONING_BEAN);
        return (ProvisioningRemote)generateProxy(api);
    }
    
    public static GridRemote getGridRemote() throws Exception {
        Object api = beanLookup(GRID_BEAN);
        return (GridRemote)generateProxy(api);
    }
    
    public static Scheduler getScheduler() throws Exception {
        return (Scheduler) beanLookup("Scheduler");//NOT I18N
    }
    
    
    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized ClusterInstance getClusterInstance() throws Exception {
        if (clusterInstance == null) {
            clusterInstance = new ClusterInstance();
        }
        return clusterInstance;
    }
    
    private static Object generateProxy(Object api ) throws Exception {
        Class clazz = api.getClass();
        Class[] interfaces = clazz.getInterfaces();
        // A new handler is made for each lookup; the proxy is defined in the bean's own class
        // loader.
        ContextSwitcher switcher = new ContextSwitcher(api);
        return Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, switcher);
    }
    
    private static class ContextSwitcher implements InvocationHandler {
        private Object api;
    
        ContextSwitcher(Object api) {
            this.api = api; 
        }
        /**
         * The caller's thread-local value is saved first and put back in finally, whether the bean
         * call returns or throws, so the caller's database context is left as it was. The bean's
         * own exception is unwrapped from InvocationTargetException; the wrapper is rethrown only
         * when it has no cause.
         */
        public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable {
            Object threadLocal = SASThreadLocal.getThreadLocal();
            try {
                SASThreadLocal.setToMainDatabase();
                return method.invoke(api, args);
            }catch (InvocationTargetException excp) {
                Throwable th = excp.getCause();
                if (th != null) {
                    throw th;
                }
                throw excp;
            } finally {
                SASThreadLocal.setThreadLocal(threadLocal);
            }
        }
    }
}
