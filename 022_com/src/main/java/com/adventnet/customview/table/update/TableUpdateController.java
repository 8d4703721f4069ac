/*
 * Routes start, stop and cleanup of table models to the TableUpdateDistributor that belongs to
 * each model's session. Three hashtables are kept in step: session id to distributor, session id
 * to its list of models, and model to distributor. register adds to all three, and the cleanup
 * methods remove from them. When cleanup(Model) removes a session's last model, the session is
 * cleaned up and its id is put in autoCleanedUpSessionIds. A later cleanup of that id then returns
 * quietly until register reuses it. start, stop and cleanup(Model) accept only CVTableModelImpl
 * models; register does not check the type.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.CustomViewException;
import com.adventnet.customview.update.UpdateController;
import com.adventnet.model.Model;
import com.adventnet.model.table.CVTableModelImpl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TableUpdateController extends UpdateController{
	private static final String CLASS_NAME =TableUpdateController.class.getName();  
	private static Logger OUT = Logger.getLogger(CLASS_NAME);
	
    /**
     * Building an instance passes it to registerUpdateController in UpdateController; init is the
     * method that builds it once.
     */
    protected TableUpdateController() throws CustomViewException
    {
        OUT.log(Level.FINEST,"Registering {0} with UpdateController",this);
        registerUpdateController(this);
    }
    
    /**
     * Set only after the constructor returns, so a constructor that throws leaves it false and the
     * next init tries again.
     */
    private static boolean initialized = false;
    public static final String CV_TYPE = "TABLE";

    public static synchronized void init() throws CustomViewException
    {
        if (!initialized)
        {
            OUT.log(Level.FINEST,"Initializing TableUpdateController...");
            new TableUpdateController();
            initialized = true;
        }
    }
    
	protected String getCVType() {
		return CV_TYPE;
	}
    /**
     * In stop and cleanup(Model) the result is discarded, and the call serves only to reject other
     * Model types before any map is changed.
     */
    private CVTableModelImpl castIntoCVTableModelImpl(Model model) throws CustomViewException{
        if(!(model instanceof CVTableModelImpl)){
            throw new CustomViewException("Unsupported model instance. Only CVTableModelImpl is supported. model : "+model);
        }
        return (CVTableModelImpl) model;
    }
   
    private TableUpdateDistributor getDistributor(Model model) throws CustomViewException {
        // Hashtable lookup by the model, so it depends on the model's equals and hashCode. A model
        // that is not registered, or was already cleaned up, throws.
        TableUpdateDistributor distributor = (TableUpdateDistributor) modelVsDistributor.get(model);
        if(distributor == null)
        {
            throw new CustomViewException("Unknown model instance :" + model);
        }
        return distributor;
    }
    
    public synchronized void start(Model model) throws CustomViewException {
        CVTableModelImpl cvTableModelImpl = castIntoCVTableModelImpl(model);
        OUT.log(Level.FINEST,"Going to start updates for {0} ", model);

        TableUpdateDistributor distributor = getDistributor(model);
        OUT.log(Level.FINEST,"Distributor corresponding to model is {0}", distributor);
        try
        {
            // A RemoteException from the distributor is wrapped in CustomViewException, and in
            // that case the refresh that follows is skipped.
            distributor.start(model);
        }catch(RemoteException re){
            throw new CustomViewException(re);
        }
        
        OUT.log(Level.FINEST,"Refreshing model after start...");
        cvTableModelImpl.refresh();
        OUT.log(Level.FINEST,"Completed start updates.");
    }
    
    public synchronized void stop(Model model) throws CustomViewException {
        castIntoCVTableModelImpl(model);
        OUT.log(Level.FINEST,"Going to stop updates for {0} ", model);

        TableUpdateDistributor distributor = getDistributor(model);
        OUT.log(Level.FINEST,"Distributor corresponding to model is {0}", distributor);
        try
        {
            // Unlike start, stopping does not refresh the model afterwards.
            distributor.stop(model);
        }catch(RemoteException re){
            throw new CustomViewException(re);
        }
        
        OUT.log(Level.FINEST,"Completed stop updates.");
    }
    public synchronized void cleanup(Model model) throws CustomViewException {
        castIntoCVTableModelImpl(model);
        OUT.log(Level.FINEST,"Going to cleanup for {0} ", model);
        // The model to distributor entry is removed first, so a second cleanup of the same model
        // throws "Unknown model instance".
        TableUpdateDistributor distributor = (TableUpdateDistributor) modelVsDistributor.remove(model);
        if(distributor == null)
        {
            throw new CustomViewException("Unknown model instance :" + model);
        }
        
        try
        {
            OUT.log(Level.FINEST,"Distributor corresponding to model is {0}", distributor);
            distributor.unRegister(model);
        }catch(RemoteException re){
            throw new CustomViewException(re);
        }
        
        // The distributor's session id picks the model list. For session 3 with models A and B,
        // cleaning A leaves [B]; cleaning B empties the list and cleans up session 3.
        int sessionId = distributor.getSessionId();
        Integer intObj = new Integer(sessionId);
        List modelList =  (List) sessionIdVsModelList.get(intObj);
        
        modelList.remove(model);
        
        if(modelList.size() == 0)
        {
            OUT.log(Level.FINEST,"Model instances in {0} is 0. Cleaning up distributor.",distributor);
            // cleanup(sessionId) must run before the id is added, because cleanup(int) returns
            // early for ids already in autoCleanedUpSessionIds.
            cleanup(sessionId);
            autoCleanedUpSessionIds.add(intObj);
        }
    }

    /**
     * Session id to the single TableUpdateDistributor shared by every model of that session.
     */
    private Hashtable sessionIdVsDistributors = new Hashtable();
    /**
     * Session id to the list of models registered under it; a list is emptied only through
     * cleanup(Model).
     */
    private Hashtable sessionIdVsModelList = new Hashtable();
    /**
     * Model to its session's distributor; used by start, stop and cleanup(Model).
     */
    private Hashtable modelVsDistributor = new Hashtable();

    /**
     * Session ids cleaned up because their last model left. An id is removed again when register
     * makes a new distributor for it.
     */
    private List autoCleanedUpSessionIds = new ArrayList(); 
    
    public synchronized void register(int sessionId, int requestId, Model model) throws CustomViewException{
        Integer intObj = new Integer(sessionId);
        OUT.log(Level.FINEST,"Registering model with sessionId {0} and requestId {1}",new Object[]{intObj,new Integer(requestId)});
        
        // One distributor per session id, made on the first model registered for that session;
        // later models of the session share it.
        TableUpdateDistributor distributor = (TableUpdateDistributor) sessionIdVsDistributors.get(intObj);
        if(distributor == null)
        {
            OUT.log(Level.FINEST,"Distributor not found creating new...");
            distributor = new TableUpdateDistributor(sessionId);
            
            sessionIdVsDistributors.put(intObj,distributor);
            sessionIdVsModelList.put(intObj,new ArrayList());
            // Removing the id here means a later cleanup(sessionId) for the reused session is
            // carried out instead of being skipped.
            autoCleanedUpSessionIds.remove(intObj);
            
            OUT.log(Level.FINEST,"Created and Initialized distributor {0} ",distributor);
        }
        
        modelVsDistributor.put(model,distributor);
            
        List modelList =  (List) sessionIdVsModelList.get(intObj);
        modelList.add(model);
        
        distributor.register(requestId,model);
        
        OUT.log(Level.FINEST,"Model count in distributor {0} is {1}",new Object[]{distributor,new Integer(modelList.size())});
    }
    
    public synchronized void cleanup(int sessionId) throws CustomViewException{
        Integer intObj = new Integer(sessionId);
        OUT.log(Level.FINEST,"Cleaning up for {0}",intObj);
        
        // A session already cleaned up automatically returns quietly here, rather than throwing
        // "Unknown session".
        if(autoCleanedUpSessionIds.contains(intObj))
        {
            OUT.log(Level.FINEST,"Already cleaned up session {0}",intObj);
            return;
        }
        
        TableUpdateDistributor distributor = (TableUpdateDistributor) sessionIdVsDistributors.remove(intObj);
        
        if(distributor == null)
        {
            throw new CustomViewException("Unknown session, sessionId : " + sessionId);
        }
        // Each of the session's models is removed from the model map before distributor.cleanup
        // runs, so start and stop on those models then throw "Unknown model instance".
        List modelList = (List)sessionIdVsModelList.remove(intObj);
        
        int size = modelList.size();
        for(int i=0;i<size;i++)
        {
            modelVsDistributor.remove(modelList.get(i));    
        }
        
        distributor.cleanup();
        
        OUT.log(Level.FINEST,"Completed cleanup for {0}",distributor);
    }
    public synchronized void cleanup() throws CustomViewException {
        OUT.log(Level.FINEST,"Cleaning up all sessions for {0}",this);
        // The keys are copied because cleanup(int) removes entries from sessionIdVsDistributors
        // during the loop. An exception for one session stops the loop and leaves the remaining
        // sessions in place.
        List sessionIds = new ArrayList(sessionIdVsDistributors.keySet());
        int size=sessionIds.size();
        for(int i=0;i<size;i++)
        {
            Integer sessionIdObj = (Integer) sessionIds.get(i);
            int sessionId = sessionIdObj.intValue();
            cleanup(sessionId);
        }
        OUT.log(Level.FINEST,"Completed cleanup for {0}",this);
    }
}
