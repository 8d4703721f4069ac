/*
 * Adds client-side table-update registration to a chain of service providers. process first lets
 * the next provider build the ViewData. If the request is new and carries a "TABLE_UPDATES"
 * configuration, it registers the resulting model with the shared table update controller under
 * the request's session and request ids, and stops it at once when the configuration asks for
 * that. setCustomViewManagerContext must run before process, because it is what fetches the
 * controller. cleanup releases the controller's state for the last session seen.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.CustomViewManagerContext;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.RequestContext;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.service.ServiceProvider;
import com.adventnet.customview.update.UpdateController;
import com.adventnet.model.Model;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientTableUpdateServiceProvider implements ServiceProvider {
    private static final String CLASS_NAME = ClientTableUpdateServiceProvider.class.getName();

    private static Logger OUT = Logger.getLogger(CLASS_NAME);

    /**
     * Shared by every instance and guarded by lockObj; it only numbers instances for log messages.
     */
    private static int instanceIdCounter = 0;
    private int instanceId;

    /**
     * Zero-length array used only as the monitor for instanceIdCounter.
     */
    private static byte[] lockObj = new byte[0];

    private CustomViewManagerContext customViewManagerContext;

    private int cvMgrInstanceId;

    /**
     * Sentinel for "no registration has happened", so cleanup knows whether to call the
     * controller.
     */
    private static final int DEFAULT_VALUE = -999999999;

    /**
     * Overwritten by each registering request, so it holds the session of the most recent one.
     */
    private int sessionId = DEFAULT_VALUE;

    public ClientTableUpdateServiceProvider() throws Exception {
        synchronized (lockObj) {
            // Post-increment: the first instance gets 0, the next 1, and so on.
            instanceId = instanceIdCounter++;
            OUT.log(Level.FINER, " Inside ClientTableUpdateServiceProvider[{0}]", new Integer(instanceId));
        }
    }

    /**
     * process dereferences this, so it must be set before the first request.
     */
    ServiceProvider nextSP = null;
    public void setNextServiceProvider(ServiceProvider sp) {
        nextSP = sp;
    }
    TableUpdateController updateController;

    public String getServiceName() {
        return "CLIENT_TABLE_UPDATE_SERVICEPROVIDER";
    }

    public void setCustomViewManagerContext(CustomViewManagerContext customViewManagerContext) {
        OUT.log(Level.FINER, " ClientTableUpdateServiceProvider[{0}] : Inside setCustomViewManagerContext", new Integer(instanceId));
        this.customViewManagerContext = customViewManagerContext;
        OUT.log(Level.FINER, " ClientTableUpdateServiceProvider[{0}] : customViewManagerContext : {1}", new Object[]{new Integer(instanceId), customViewManagerContext});
        try {
            // An init failure is only logged, so the controller lookup below still runs.
            TableUpdateController.init();
        } catch (CustomViewException cve) {
            OUT.log(Level.INFO, "Exception when initializing TableUpdateController", cve);
        }
        // The cast assumes the "TABLE" controller is a TableUpdateController.
        updateController = (TableUpdateController) UpdateController.getInstance("TABLE");
    }

    public ViewData process(CustomViewRequest customViewRequest) throws CustomViewException, RemoteException {
        OUT.log(Level.FINER, " ClientTableUpdateServiceProvider[{0}] : Inside process", new Integer(instanceId));
        // Delegating first means vd already holds the downstream model that gets registered below.
        ViewData vd = nextSP.process(customViewRequest);
        TableModelUpdateServiceConfig tmUpdateServiceCfg;
        tmUpdateServiceCfg = (TableModelUpdateServiceConfig)customViewRequest.getServiceConfiguration("TABLE_UPDATES"); // No I18N
        OUT.log(Level.FINER, " ClientTableUpdateServiceProvider[{0}] : tmUpdateServiceCfg : {1}", new Object[]{new Integer(instanceId), tmUpdateServiceCfg});
        // Repeat requests and requests without the configuration pass straight through with no
        // registration.
        if(tmUpdateServiceCfg != null && customViewRequest.isNew()) { //register
            RequestContext requestContext = customViewRequest.getRequestContext();
            OUT.log(Level.FINER, " ClientTableUpdateServiceProvider[{0}] : requestContext : {1}", new Object[]{new Integer(instanceId), requestContext});
            int currentSessionId = requestContext.getSessionId();
            sessionId = currentSessionId;
            int requestId = requestContext.getRequestId();
            Model model = vd.getModel();
            updateController.register(currentSessionId, requestId, model);
            // The model is registered before it is stopped, so the controller keeps it and it can
            // be started again later.
            if(tmUpdateServiceCfg.isInitiallyStopped()) {
                updateController.stop(model);
            }
        }
        OUT.log(Level.FINER, " ClientTableUpdateServiceProvider[{0}] : returning viewData", new Integer(instanceId));
        return vd;
    }

    public void cleanup() {
        nextSP = null;
        customViewManagerContext = null;
        // Skipped when no registering request was ever processed.
        if (sessionId != DEFAULT_VALUE) {
            try {
                updateController.cleanup(sessionId);
            } catch (CustomViewException cve) {
                OUT.log(Level.INFO, "Exception during cleanup of ClientTableUpdateServiceProvider", cve);
            }
        }
        updateController = null;
    }

}
