/*
 * A scheduled task that suspends the current user transaction, starts an upload of modified
 * records through the shared DataSyncer unless one is already running, and then resumes the
 * transaction. When database credentials are not configured, or when the upload throws, it builds
 * a localized notification message and a plain error text and hands both to the syncer to stop
 * upload activities. The constructor must succeed first, because it fills the handler, logger and
 * syncer that every later call uses.
 */
package com.calvodex.zrmeinteg.sync;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.zrmeinteg.common.IntegrationException;
import com.calvodex.zrmeinteg.common.ZRMEHandlerConstant;
import com.calvodex.zrmeinteg.config.ZRConfigurator;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

public class ZRScheduleDataUploader implements Task {

	private Logger logger = null;
	/**
	 * Static but assigned by every constructor call, so all instances share whichever handler was
	 * fetched last.
	 */
	private static ZRMEFrameWorkHandler zrHandler = null;
	private DataSyncer dataSync = null;

	public ZRScheduleDataUploader() throws Exception {
		zrHandler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
		logger = zrHandler.getZRLogger();
		dataSync = DataSyncer.getInstance();
	}

	public void executeTask(TaskContext tc) {
		// The upload runs outside the caller's transaction; it is resumed at the end.
		Transaction txn1 = null;
		try {
			// If suspending fails, txn1 stays null, the failure is only printed, and the task
			// carries on; that null is what gets resumed at the end.
			txn1 = ResourcesUtil.getInstance().getUserTransaction().suspend();
		} catch (Exception e1) {
			try {
				throw new Exception("Exception in suspending regular sync schedule transaction");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		HashMap userObject = (HashMap) tc.getUserObject();
		String message = null;
		logger.log(
				Level.INFO,
				"Schedule zoho reports upload task called. Going to upload modified recoreds in reports.zoho.com",
				Thread.currentThread().getName());
		try {
			logger.log(Level.INFO,
					"Executing Schedule zoho reports data uploader in thread : {0}",
					Thread.currentThread().getName());
			// The status check ignores case, and any status other than "Running" starts a new
			// upload, so a schedule firing during a run is skipped rather than queued.
			if (!dataSync.getUploadStatus().equalsIgnoreCase(
					"Running")) {
				if(ZRConfigurator.getInstance().isDBCredentialsConfigured()){
					dataSync.startUploadData(userObject);				
				}else{
					String description = zrHandler
							.getResourceBuldleString("sdp.admin.zreports.modified.datapopulation.notstarted.notification.description");
					String errorMessage = "Regular data sync schedule is stopped due to the database is not copied or "
							+ "DBCredentials are not copied in Zoho Analytics";

					// Passes true in the same position where stopSyncActivity passes
					// isInitialDataUpload, so this branch does not consult the current upload
					// type.
					DataSyncer.getInstance().stopUploadActivities(
							Boolean.TRUE.booleanValue(), description,
							errorMessage);
				}
			}
		
			else {
				logger.log(Level.INFO,
								"Already an upload has been initiated, so try again after some time");
			}
		} catch (ServerException se) {
			se.printStackTrace();
			try {
				se.printStackTrace();
				message = zrHandler.getResourceBuldleString(
						"sdp.admin.zreports.invalid.credentials",
						new Object[] { ZRMEHandlerConstant.report_server_product_name,
								ZRMEHandlerConstant.zr_email_label,
								ZRMEHandlerConstant.zr_atkey_label });
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String errorMessage = "Exception in conneting analytics."
					+ "zoho.com, may invalid zoho analytics credentials are configured,"
					+ " please check the root user email , Auth Token key and proxy details";
			logger.log(Level.SEVERE, errorMessage);
			stopSyncActivity(message, errorMessage);
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
			try {
				message = zrHandler.getResourceBuldleString("sdp.admin.zreports.network.connection.error");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String errorMessage = "There is a problem with your internet connection, please try again later.";
			logger.log(Level.INFO, errorMessage);

			stopSyncActivity(message, errorMessage);
		}catch(IntegrationException integEx){
			integEx.printStackTrace();
			String errorMessage = null;
			// The exception carries a resource key that is looked up twice: in the current locale
			// for the notification and in US English for the log text.
			String keyForMessage = integEx.getErrorMessage();
			try {
				message = zrHandler.getResourceBuldleString(keyForMessage);
				errorMessage = zrHandler.getUSResourceBuldleString(keyForMessage);
			} catch (Exception e1) {
				e1.printStackTrace();
			}	
			logger.log(Level.INFO, errorMessage);
			stopSyncActivity(message, errorMessage);
		
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = "Exception while invoking zoho analytics upload tool";
			try {
				message = zrHandler.getResourceBuldleString("sdp.admin.zreports.error.tool.invocation");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			logger.log(Level.INFO, errorMessage);
			stopSyncActivity(message, errorMessage);
		}
		logger.log(Level.INFO, "Zoho reports upload tool schedule is completed.");
		try {
			// Every exception above is caught, so this resume runs whether the upload started, was
			// skipped or failed.
			ResourcesUtil.getInstance().getUserTransaction().resume(txn1);
		} catch (Exception e) {
			try {
				throw new Exception("Exception in resume the regular sync schedule transaction");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Treats the upload as initial unless the syncer's type equals "Regular" ignoring case. For
	 * example, "regular" gives false, while null or "Initial" gives true. Failures while stopping
	 * are logged and not rethrown.
	 */
	void stopSyncActivity(String message, String errorMessage) {
		String uploadType = dataSync.getUploadType();
		boolean isInitialDataUpload = Boolean.TRUE;
		
		if(uploadType != null && uploadType.equalsIgnoreCase("Regular")){
			isInitialDataUpload = Boolean.FALSE;
		}	
		try {
			dataSync.stopUploadActivities(isInitialDataUpload, message, errorMessage);
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.INFO,
					"Exception in stopping schedules and sending error notificaiton to admin user" + e.getMessage());
		}
	}

	/**
	 * Left empty, so a stop request does nothing to an upload already started by startUploadData.
	 */
	public void stopTask() {
	}
}
