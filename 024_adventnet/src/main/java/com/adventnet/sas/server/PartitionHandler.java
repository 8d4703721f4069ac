/*
 * Runs periodic cluster health tasks on one named Timer thread, so the tasks never overlap. Pinger
 * records this server's heart beat every minute. FailureDetector runs every two minutes and, for
 * each server the local server monitors, makes three passes in a fixed order: time-out check,
 * heart-beat check, then ping copy. A server reported dead is failed over, marked, audited and
 * replaced. Both heart-beat tasks skip their work while HeartBeatMonitor is empty. init must run
 * before destroy, which cancels the static timer.
 */
package com.adventnet.sas.server;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.audit.Audit;
import com.adventnet.sas.scheduler.LoadManager;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PartitionHandler{

    private static Timer timer;

    private static Pinger pinger;
    private static FailureDetector detector;

    private static final long WAIT_TIME = 1000 * 60;

    private static Logger logger=Logger.getLogger(PartitionHandler.class.getName());
	
	public static void init(){
        timer=new Timer("PartitionHandlerThread");

        pinger=new Pinger();
        detector=new FailureDetector();

        // Example: after init at t = 0, Pinger first runs at 60 s and repeats every 60 s,
        // FailureDetector runs at 60 s, 180 s, 300 s and so on, and DiskUpdater runs once a day.
        timer.schedule(pinger,WAIT_TIME,WAIT_TIME);
        timer.schedule(detector,WAIT_TIME,2 * WAIT_TIME);
        long day = 24 * 60 * 60 * 1000;
        timer.schedule(new DiskUpdater(),day,day);
    }

    public static void destroy(){
        timer.cancel();
    }
    
    private static class DiskUpdater extends TimerTask{
        public void run(){
            try{
                APIFactory.getGridRemote().updateFreeDisk();
            }catch(Exception excp){
                logger.log(Level.INFO, "", excp);
            }
        }
    }

    private static class Pinger extends TimerTask{
        public void run(){
            try{
                if(shouldRun()){
                    APIFactory.getGridRemote().doHeartBeat();
                }
            }catch (Exception excp){
                logger.log(Level.SEVERE, "", excp);
            }
            // Runs after the try/catch, so the sequence is cleared even when the heart beat
            // throws.
            Audit.setSequence(null);
        }
    }

    private static class FailureDetector extends TimerTask{
        public void run(){
            try{
                if(shouldRun()){
                    performAction(GridRemote.TIME_OUT_CHECK);
                    performAction(GridRemote.HEART_BEAT_CHECK);
                    performAction(GridRemote.COPY_PING_TIME);
                }
            }catch(Exception excp){
                logger.log(Level.SEVERE, "", excp);
            }
            Audit.setSequence(null);
        }

    }

	/**
	 * True when HeartBeatMonitor has any row at all, not just rows for the local server.
	 */
	private static boolean shouldRun() throws Exception{
        String sql = "select * from HeartBeatMonitor";		
        return DBUtil.hasResult(sql);
	}

    private static void performAction(int action) throws Exception{
        GridRemote gr = APIFactory.getGridRemote();
        Long localServerID = gr.getLocalServerID();
        DataObject dObj = HeartBeatUtil.getHeartBeatMonitor(localServerID);
        Iterator iterator = dObj.getRows("HeartBeatMonitor");
        // Each pass reads the rows again, so later passes see what earlier replacements changed in
        // HeartBeatMonitor.
        while(iterator.hasNext()){
            Row row = (Row) iterator.next();
            Long failedServerID = (Long) row.get("MONITOREDSERVER");
            GridRemote remote = APIFactory.getGridRemote();
            // Errors are caught per server, so one failing server does not stop the rest of the
            // pass.
            try{
                boolean isDead = remote.performActionForServer(action, failedServerID);
                if(isDead){
                    handleFailure(failedServerID);
                    remote.replaceServer(failedServerID);
                }
            }catch(Exception excp){
                logger.log(Level.INFO, "", excp);
            }
        }
    }
    
    /**
     * Moves the failed server's load first, then sets its OPERATIONALSTATUS to 0, then audits the
     * failure under its service IP.
     */
    public static void handleFailure(Long failedServerID) throws Exception{
        LoadManager.handleFailOver(failedServerID);
        GridResource.setStatus(failedServerID,"OPERATIONALSTATUS",0);
        String failedServerIP=APIFactory.getProvisioningRemote().getServiceIP(failedServerID);
        APIFactory.getAuditLocal().auditFailure(failedServerIP,"APPLICATION_SERVER");
        logger.info("Reallocating schedules of failed server completed successfully");
    }


}
