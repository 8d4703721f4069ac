/*
 * Adds server-side table-update registration to a chain of service providers, backed by a
 * TableModelNotificationManager looked up from JNDI when the provider is built. process first lets
 * the next provider build the ViewData, then acts only if the request has a "TABLE_UPDATES"
 * configuration. A new request is registered with the manager under its session and request ids,
 * unless the configuration says it starts stopped. A repeat request has its data reset, but only
 * when the manager already knows that session and request pair. cleanup just drops the manager and
 * the chain link.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewManagerContext;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.RequestContext;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.service.ServiceProvider;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

public class ServerTableUpdateServiceProvider implements ServiceProvider {
    private static final String CLASS_NAME = ServerTableUpdateServiceProvider.class.getName();

    private static Logger OUT = Logger.getLogger(CLASS_NAME);

    /**
     * Shared by all instances under lockObj; used only to tag log messages.
     */
    private static int instanceIdCounter = 0;
    private int instanceId;

    private static byte[] lockObj = new byte[0];

    private TableModelNotificationManager notificationMgr;

    public ServerTableUpdateServiceProvider() throws Exception {
        synchronized (lockObj) {
            instanceId = instanceIdCounter++;
            OUT.log(Level.FINER, " Inside ServerTableUpdateServiceProvider[{0}]", new Integer(instanceId));
        }
        InitialContext context = new InitialContext();
        // A failed lookup propagates out of the constructor, so no provider exists without a
        // manager.
        notificationMgr = (TableModelNotificationManager)context.lookup("TableModelNotificationManager");
    }

    ServiceProvider nextSP = null;
    public void setNextServiceProvider(ServiceProvider sp) {
        nextSP = sp;
    }
    public String getServiceName() {
        return "SERVER_TABLE_UPDATE_SERVICEPROVIDER";
    }

    /**
     * The context is not kept; this provider needs nothing from it.
     */
    public void setCustomViewManagerContext(CustomViewManagerContext customViewManagerContext) {
        OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : Inside setCustomViewManagerContext", new Integer(instanceId));
    }

    public ViewData process(CustomViewRequest customViewRequest) throws CustomViewException, RemoteException {
        OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : Inside process", new Integer(instanceId));
        // Delegating first means the registered or reset data is the downstream result.
        ViewData vd = nextSP.process(customViewRequest);
        TableModelUpdateServiceConfig tmUpdateServiceCfg;
        tmUpdateServiceCfg = (TableModelUpdateServiceConfig)customViewRequest.getServiceConfiguration("TABLE_UPDATES"); // No I18N
        OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : tmUpdateServiceCfg : {1}", new Object[]{new Integer(instanceId), tmUpdateServiceCfg});
        if (tmUpdateServiceCfg != null) {
            RequestContext requestContext = customViewRequest.getRequestContext();
            OUT.log(Level.FINER, " ClientTableUpdateServiceProvider[{0}] : requestContext : {1}", new Object[]{new Integer(instanceId), requestContext});
            int sessionId = requestContext.getSessionId();
            int requestId = requestContext.getRequestId();
            if (customViewRequest.isNew()) { // Register
                // Unlike the client provider, which registers and then stops, an initially stopped
                // request is not registered here at all.
                if (tmUpdateServiceCfg.isInitiallyStopped()) {
                    OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : initiallyStopped - not registering.", new Integer(instanceId));
                } else {
                    OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : registering to notificationMgr : {1}", new Object[]{new Integer(instanceId), notificationMgr});
                    notificationMgr.registerForNotification(sessionId, requestId, customViewRequest, vd);
                    OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : Successfully registered to notificationMgr : {1}", new Object[]{new Integer(instanceId), notificationMgr});
                }
            } else { //Existing request: reset the data if it is already registered
               // A repeat of a request that was never registered, such as one that started
               // stopped, passes through untouched.
               if (notificationMgr.isRegistered(sessionId, requestId)) {
                    OUT.log(Level.FINER, "Already registered for {0}. Resetting data...", requestContext);
                    notificationMgr.resetData(sessionId, requestId, customViewRequest, vd);
                } else {
                    OUT.log(Level.FINER, "Not already registered for {0}. Doing nothing.", requestContext);
                }
            }
        }
        OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : returning viewData", new Integer(instanceId));
        return vd;
    }

    /**
     * The manager is not told anything here; only this provider's references are dropped.
     */
    public void cleanup() {
        OUT.log(Level.FINER, " ServerTableUpdateServiceProvider[{0}] : Inside cleanup..", new Integer(instanceId));
        notificationMgr = null;
        nextSP = null;
    }

}
