package com.calvodex.servicedesk.notification.plugin;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.MobileNotificationUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.MulticastResult;
import com.google.android.gcm.server.Sender;
import com.calvodex.servicedesk.actionplugin.executor.DefaultActionInterface;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.calvodex.servicedesk.sdpapi.notification.SDPAPIMobileDeviceUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;
import com.calvodex.servicedesk.setup.form.ProxySettingsForm;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;
import com.calvodex.servicedesk.setup.util.ProxySettingsUtil;
import com.turo.pushy.apns.ApnsClient;
import com.turo.pushy.apns.ApnsClientBuilder;
import com.turo.pushy.apns.PushNotificationResponse;
import com.turo.pushy.apns.proxy.HttpProxyHandlerFactory;
import com.turo.pushy.apns.util.ApnsPayloadBuilder;
import com.turo.pushy.apns.util.SimpleApnsPushNotification;
import com.turo.pushy.apns.util.TokenUtil;
import com.turo.pushy.apns.util.concurrent.PushNotificationFuture;
import com.turo.pushy.apns.util.concurrent.PushNotificationResponseListener;

import io.netty.util.concurrent.Future;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javapns.communication.ProxyManager;
import javapns.notification.transmission.NotificationProgressListener;
import javapns.notification.transmission.NotificationThread;
import javapns.notification.transmission.NotificationThreads;

import org.apache.log4j.BasicConfigurator;
import org.json.JSONArray;
import org.json.JSONObject;

public class MobilePushNotification extends DefaultActionInterface implements NotificationProgressListener{
	//Modify this while deploying
	private final Mode mode = Mode.PRODUCTION;
	
	private enum Mode {
		SANDBOX, 
		PRODUCTION
	}
		
	//bundleid should same as the app ID mentioned in the info.plist file in IOS device app
	private String hostName = "api.push.apple.com";
	private String bundleid = "com.example.pushapp";
	
	private ApnsClient apnsClient = null;
	private Sender sender = null;
	
	private static boolean isLogConfigInitialized = false;
	
	private static MobilePushNotification mobilePushNotification = null;
	private static MessageUtil messageUtil = MessageUtil.getInstance();
	private static SDPAPIMobileDeviceUtil deviceUtil = SDPAPIMobileDeviceUtil.getInstance();
	
	private static Logger logger = Logger.getLogger(MobilePushNotification.class.getName());
	private static ConcurrentHashMap<Long, Integer> notificationCountCache = null;
	
	static {
		notificationCountCache = new ConcurrentHashMap<Long, Integer>(300,0.9f,50);
	}
	
	public static synchronized MobilePushNotification getInstance() {
		if(mobilePushNotification == null) {
			mobilePushNotification = new MobilePushNotification();
		}
		return mobilePushNotification;
	}
	
	public MobilePushNotification() {
		try {
			if(mode == Mode.SANDBOX) {
				hostName = "api.development.push.apple.com";
				bundleid = "com.example.pushapp.sandbox";
			}
			HashMap proxyDetails = null;
			if(ProxySettingsUtil.getInstance().isProxyConfigured()){
				proxyDetails = new HashMap();
				ProxySettingsForm proxyForm = ProxySettingsUtil.getInstance().getProxyDetails();
				proxyDetails.put("HOST",proxyForm.getProxyHost());
				proxyDetails.put("PORT",proxyForm.getProxyPort());
				proxyDetails.put("USERNAME",proxyForm.getProxyUserName());
				proxyDetails.put("PASSWORD",proxyForm.getProxyPassword());
			}
			updateApnsClient(proxyDetails);
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Exception initializing apnsClient", e);
		}		
		
		try {
			String gcmServerKey = GlobalConfigUtil.getInstance().getGlobalConfigValue("FCM_SERVER_KEY", "MobileClient");
			sender = new Sender(gcmServerKey);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured when initializing the GCM Server", e);
		}
	}
	
	@Override
	public JSONObject execute(ExecutorData executorData) throws Exception {
		try {
			JSONObject data = executorData.getDataJSON();
			if(isMessageSendable(data)) {
				logger.log(Level.FINE, "Message is sendable");
				sendNotifications(data);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while executing mobile push notifications");
			e.printStackTrace();
		}
		return new JSONObject();
	}

	private void configureLog4JLogger() throws Exception {
		try {
			if(isLogConfigInitialized) {
				return;
			}
			BasicConfigurator.configure();
			org.apache.log4j.Logger.getRootLogger().setLevel(org.apache.log4j.Level.INFO);
			isLogConfigInitialized = true;
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while initializing log4j logger. Logger is not initiated. Message ---> "+e.getMessage());
			throw e;
		}
	}

	protected ArrayList<String> getAppleDevices(Long userId, Boolean isProductn) throws Exception {
		return deviceUtil.getAppleDevices(userId,isProductn);
	}

	protected ArrayList<String> getAndroidDevices(Long userId, Boolean isProductn) throws Exception {
		return deviceUtil.getAndroidDevices(userId,isProductn);
	}
	
	
	private void sendNotifications(JSONObject data) throws Exception {
		configureLog4JLogger();
		configureProxyManager();
		raiseNotificationCountInCache(data.getJSONObject("userdetails").getLong("userid"));
		pushNotificationToApple(data);
		pushNotificationToAndroid(data);
	}
	
	private void pushNotificationToApple(JSONObject data) throws Exception {
		try {
			ArrayList<String> deviceIDs = getAppleDevices(data.getJSONObject("userdetails").getLong("userid"), mode == Mode.PRODUCTION);
			if(deviceIDs == null) {
				return;
			}
			ApnsPayloadBuilder payloadBuilder = new ApnsPayloadBuilder();
			addPayloadParameters(payloadBuilder,data);
			String payload = payloadBuilder.buildWithDefaultMaximumLength();
			//Replace the alert object in the payload with its body string.
			JSONObject payloadJson = new JSONObject(payload);
			JSONObject apsJson = payloadJson.getJSONObject("aps");
			String alertMessage = apsJson.getJSONObject("alert").getString("body");
			apsJson.put("alert",alertMessage);
			payloadJson.put("aps",apsJson);
			payload = payloadJson.toString();
			logger.log(Level.FINE, "Payload: "+payload);
			ArrayList<String> pushedDevices = new ArrayList<String>();
			for (String deviceID : deviceIDs) {
				//Send the notification only once per device ID.
				if(pushedDevices.contains(deviceID)) {
					continue;
				}
				String token = TokenUtil.sanitizeTokenString(deviceID);
				SimpleApnsPushNotification pushNotification = new SimpleApnsPushNotification(token, bundleid, payload);
				PushNotificationFuture<SimpleApnsPushNotification, PushNotificationResponse<SimpleApnsPushNotification>> sendNotificationFuture = apnsClient.sendNotification(pushNotification);
				sendNotificationFuture.addListener(new PushNotificationResponseListener<SimpleApnsPushNotification>() {

				    @Override
					public void operationComplete(final PushNotificationFuture<SimpleApnsPushNotification, PushNotificationResponse<SimpleApnsPushNotification>> future) throws Exception {
				        // The listener runs once sending has finished, so the completed result can be retrieved immediately.
				        if (future.isSuccess()) {
				            final PushNotificationResponse<SimpleApnsPushNotification> pushNotificationResponse = sendNotificationFuture.getNow();
				
				            // Log a success if the push notification was accepted, otherwise log the rejection reason.
				            if (pushNotificationResponse.isAccepted()) {
				                logger.log(Level.INFO, "Push notification sent succesfully");
				            } else {
				            	logger.log(Level.INFO, "Notification rejected by the APNs gateway: {0}",
				            			pushNotificationResponse.getRejectionReason());
				            }
				        } else {
				            // The notification could not be sent to the APNs server at all; this is different from a rejection.
				            future.cause().printStackTrace();
				        }
				    }
				});
				pushedDevices.add(deviceID);
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while pushing payload to devices. Message ---> "+e.getMessage());
			throw e;
		}
	}
	
	
	private void addPayloadParameters(ApnsPayloadBuilder payload, JSONObject data) throws Exception {
		try {
			String description = data.getString("description");
			//Alert messages longer than 105 characters are truncated
			payload.setAlertBody(description.length() > 105 ? description.substring(0, 102) + "..." : description);
			payload.setBadgeNumber(getNotificationCount(data.getJSONObject("userdetails").getLong("userid")));
			payload.addCustomProperty("Mod", data.getString("module"));
			payload.addCustomProperty("MId", data.getString("moduleid"));
			payload.addCustomProperty("Act", data.getString("notificationtype"));
			payload.addCustomProperty("notificationid",data.getString("notificationid"));
			payload.setSound("default");
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while adding the parameters to payload");
			e.printStackTrace();
		}
	}		

	private void pushNotificationToAndroid(JSONObject data) throws Exception {
		Long userId = data.getJSONObject("userdetails").getLong("userid");
		ArrayList<String> deviceIDs = getAndroidDevices(userId, mode == Mode.PRODUCTION); 
		logger.log(Level.INFO, "Android Devices to notify: "+deviceIDs+" for the user: "+userId);
		if(deviceIDs == null || deviceIDs.size() <= 0) {
			return;
		}
		String description = data.optString("description");
		
		if(description.length() > 105) { 
			description = description.substring(0, 102) + "...";
		}
		
		Message message = new Message.Builder().addData("message", description).addData("count", getNotificationCount(userId)+"").build();
		MulticastResult result = sender.send(message, deviceIDs, 1);
		if(result.getFailure() > 0) {
			logger.log(Level.SEVERE, "Failure in push Android notifications. Response by GCM server: "+result.toString());
		}
	}
	
	private void raiseNotificationCountInCache(Long userID) throws Exception {
		logger.log(Level.FINE, "increasing notification count in notitication cache");
		try {
			if(notificationCountCache.containsKey(userID)) {
				logger.log(Level.FINE, "previous count ---> " + notificationCountCache.get(userID));
			}
			notificationCountCache.merge(userID, 1, Integer::sum);
			logger.log(Level.FINE, "current count ---> " + notificationCountCache.get(userID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateNotificationsReadCountInCache(int readCount, Long userID) throws Exception {
		try {
			int badgeCount = notificationCountCache.getOrDefault(userID, 0);
			badgeCount = badgeCount > readCount ? badgeCount-readCount : 0;
			notificationCountCache.put(userID, badgeCount);
			TechnicianSpaceUtil.getInstance().updateUserViewTime(userID, readCount);
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while updating read count "+e);
		}
	}
	
	public void setNotificationsRead(Long[] notificationIds, Long userId, SDPAPIForm apiForm) throws Exception {
		UpdateQuery notificationUpdateQuery = new UpdateQueryImpl("UserNotifications");
		notificationUpdateQuery.setUpdateColumn("ISREAD", Boolean.TRUE);
		Criteria userNotificationsCriteria = new Criteria(Column.getColumn("UserNotifications","DYNAMICNOTIFICATIONID"), notificationIds, 8);
		userNotificationsCriteria = userNotificationsCriteria.and(new Criteria(Column.getColumn("UserNotifications","USERID"), userId, 0));
				
		notificationUpdateQuery.setCriteria(userNotificationsCriteria);
		ResourcesUtil.getInstance().update(notificationUpdateQuery);
		updateNotificationsReadCountInCache(notificationIds.length,userId);
		addNotificationsResponseMap(apiForm, "notificationIds", Arrays.toString(notificationIds));
		apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "sdp.api.notification.setread.success"));
	}
	
	public void addNotificationsResponseMap(SDPAPIForm apiForm, String responseKey , String responseString) throws Exception{
		Map returnMap = new HashMap();
		returnMap.put(responseKey, responseString);
		Map responseMap = new HashMap();
		responseMap.put("notification", returnMap);
		JSONObject mapToJson = SDPAPIV2Util.getInstance().convertMapToJson(responseMap);
		apiForm.addOutput(mapToJson);
	}
	
	public int getNotificationCount(Long userID) {
		try {
			if(!notificationCountCache.containsKey(userID)) {
				return -1;
			}
			return notificationCountCache.get(userID);
		} catch (Exception e) {
			logger.log(Level.FINE, "exception while getting notification count from cache, so returning -1.");
			e.printStackTrace();
		}
		return -1;
	}
	
	public boolean resetNotificationCount(Long userID, SDPAPIForm apiForm) {
		try {
			TechnicianSpaceUtil.getInstance().updateUserViewTime(userID, notificationCountCache.containsKey(userID) ? 
					notificationCountCache.get(userID) : 0);
			notificationCountCache.put(userID, 0);
			broadcastResetCount(userID);
			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "sdp.api.notification.count.reset.success"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private void broadcastResetCount(Long userID) throws Exception {
		try {
			ArrayList<String> appleDeviceIds = getAppleDevices(userID, mode == Mode.PRODUCTION);
			logger.log(Level.FINE, "Devices to notify for broadcast: "+appleDeviceIds);
			if(appleDeviceIds != null) {
				ApnsPayloadBuilder payloadBuilder = new ApnsPayloadBuilder();
				payloadBuilder.setBadgeNumber(0);
				payloadBuilder.addCustomProperty("Action", "broadcast-count");
				String payload = payloadBuilder.buildWithDefaultMaximumLength();
				//Replace the alert object in the payload with its body string.
				JSONObject payloadJson = new JSONObject(payload);
				JSONObject apsJson = payloadJson.getJSONObject("aps");
				JSONObject alertJson = apsJson.optJSONObject("alert");
				if(alertJson != null) {
					String alertMessage = alertJson.getString("body");
					apsJson.put("alert",alertMessage);
				}
				payloadJson.put("aps",apsJson);
				payload = payloadJson.toString();
				logger.log(Level.FINE, "Broadcast Payload: "+payload);
				for (String deviceId : appleDeviceIds) {
					String token = TokenUtil.sanitizeTokenString(deviceId);
					SimpleApnsPushNotification pushNotification = new SimpleApnsPushNotification(token, bundleid, payload);
					apnsClient.sendNotification(pushNotification);
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while broadcasting reset count to apple devices. Message ---> "+e.getMessage());
			throw e;
		}
		
	}

	private String getAppleCertificate(Mode mode) {
		String path = null;
		switch (mode) {
		case SANDBOX:
			path = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "sandbox.p12";
			break;
		
		case PRODUCTION:
			path = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "SDPProductionCertificate.p12";
			break;
		}
		return path;
	}
	
	private String getApplePassword(Mode mode) {
		switch (mode) {
		case SANDBOX:
			return "<SANDBOX_CERTIFICATE_PASSWORD>";
		
		case PRODUCTION:
			return "<PRODUCTION_CERTIFICATE_PASSWORD>";
		}
		return null;
	}
	
	private boolean isMessageSendable(JSONObject data) throws Exception {
		try {
			return MobileNotificationUtil.getInstance().isMessageSendable(data.getString("notificationtype"),data.getJSONObject("userdetails").getBoolean("isuserloggedin"));
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking the message is sendable. Message ---> "+e.getMessage());
			throw e;
		}
	}
	
	private void configureProxyManager() throws Exception {
		try {
			if(!ProxySettingsUtil.getInstance().isProxyConfigured()) {
				logger.log(Level.FINE, "Proxy details is not configured in the application. Pushing notifications to devices without proxy");
				return;
			}
			ProxySettingsForm proxyForm = ProxySettingsUtil.getInstance().getProxyDetails();
			logger.log(Level.FINE, "Proxy details for push notification. host ---> "+proxyForm.getProxyHost()+" port ---> "+proxyForm.getProxyPort()+" username ---> "+proxyForm.getProxyUserName());
			ProxyManager.setProxy(proxyForm.getProxyHost(), proxyForm.getProxyPort());
			if (proxyForm.getProxyUserName() != null && proxyForm.getProxyPassword() != null) { 
				ProxyManager.setProxyBasicAuthorization(proxyForm.getProxyUserName(), proxyForm.getProxyPassword());
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while configuring proxy details. Message ---> "+e.getMessage());
			throw e;
		}
	}
	
	private SelectQuery getUserNotificationsSelectQuery() throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("DynamicNotifications"));
	    query.addSelectColumn(Column.getColumn("DynamicNotifications", "*"));
	    query.addSelectColumn(Column.getColumn("UserNotifications", "*"));
	    query.addJoin(new Join("DynamicNotifications", "UserNotifications", new String[]{"DYNAMICNOTIFICATIONID"}, new String[] { "DYNAMICNOTIFICATIONID" }, 1));
	    return query;
	}
	
	public void addNotificationDetailsInOutput(int startRange, SDPAPIForm apiForm, SDResourceBundle bnd) throws Exception{
		try {			    
		    SelectQuery query = getUserNotificationsSelectQuery();
		    Criteria c = new Criteria(Column.getColumn("UserNotifications", "USERID"),ServiceDeskUtil.getInstance().getUserId(),0);
		    c = c.and(new Criteria(Column.getColumn("DynamicNotifications", "MODULE"), "User-Operations", 1));
		    query.setCriteria(c);
		    query.addSortColumn(new SortColumn(Column.getColumn("DynamicNotifications", "NOTIFY_TIME"), false));
		    query.setRange(new Range(startRange, 25));
		    DataObject dataObject = DataAccessUtil.getInstance().get(query);
		    Iterator notificationsIter = dataObject.getRows("DynamicNotifications");
		    if(dataObject.containsTable("DynamicNotifications")) {
		    	Map notificationAttributes = getNotificationAttributes();
		    	JSONArray jsonArr=new JSONArray();
		    	while (notificationsIter.hasNext()) {
		    		Row notificationRow = (Row)notificationsIter.next();
		    		Map responseMap = getNotificationDataMap(dataObject, notificationRow,notificationAttributes,bnd);
		    		JSONObject mapToJson = SDPAPIV2Util.getInstance().convertMapToJson(responseMap);
		    		jsonArr.put(mapToJson);
		        }
		    	apiForm.addOutput("notification", jsonArr);
		    }
		    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "sdp.api.notification.list.success"));
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while constructing notification details map. Message ---> "+e.getMessage());
			throw e;
		}
	}

	private Map getNotificationDataMap(DataObject dob,Row notificationRow,Map notificationAttributes,SDResourceBundle sdBundle) throws Exception{
		String notifyType = (String) notificationRow.get("NOTIFY_TYPE");
    	String description = (String)notificationAttributes.get(notifyType);
    	String module = "Request";
		if(notifyType.startsWith("PR")){
			module = "PurchaseRequest";
		}
		else if(notifyType.startsWith("PO")){
			module = "PurchaseOrder";
		} 
		else if(notifyType.startsWith("task")){
			module = "Task";
		}
		else if(notifyType.startsWith("Loan")){
			module = "Loan";
		}
		String moduleId=notificationRow.get("MODULEID").toString();
		String modifiedModuleID = DelimiterUtil.getInstance().getModifiedModuleID(module, Long.valueOf(moduleId));
		description = sdBundle.getString(description, new String[]{modifiedModuleID});
		Row userRow = dob.getRow("UserNotifications", notificationRow);
        Map notificationData = new HashMap();
        notificationData.put("notificationId", notificationRow.get("DYNAMICNOTIFICATIONID").toString());
        notificationData.put("description", description);
        notificationData.put("notificationType", notifyType);
        notificationData.put("module", (String) notificationRow.get("MODULE"));
        notificationData.put("moduleId", notificationRow.get("MODULEID").toString());
        notificationData.put("NotificationTime",notificationRow.get("NOTIFY_TIME").toString());
        notificationData.put("isRead", ((Boolean)userRow.get("ISREAD")).toString());
        return notificationData;
	}
	
    private synchronized Map getNotificationAttributes() throws Exception {
	    Map notificationAttributes = new HashMap();
	    try {
	      DataObject dataObject = DataAccessUtil.getInstance().get("NotificationAttributes", (Criteria)null);
	      if (!dataObject.containsTable("NotificationAttributes")){
	    	  return notificationAttributes; 
	      }else {
	          Iterator attrIterator = dataObject.getRows("NotificationAttributes");
	          while(attrIterator.hasNext()){
	            Row attrRow = (Row)attrIterator.next();
	            notificationAttributes.put((String) attrRow.get("NOTIFY_TYPE"), (String) attrRow.get("MESSAGE_KEY"));
	          }
	      }
	    }
	    catch (Exception e) {
	      logger.log(Level.SEVERE, e.toString());
	    }
	    return notificationAttributes;
	  }
	
	private final int notificationThreads = 5;
	
	public void eventAllThreadsStarted(NotificationThreads threads) {
		
	}

	@Override
	public void eventThreadStarted(NotificationThread thread) {
		
	}

	@Override
	public void eventThreadFinished(NotificationThread thread) {
		
	}

	@Override
	public void eventConnectionRestarted(NotificationThread thread) {
		
	}

	@Override
	public void eventAllThreadsFinished(NotificationThreads threads) {
		
	}

	@Override
	public void eventCriticalException(NotificationThread thread, Exception exception) {
		logger.log(Level.INFO,"Exception in APNS Notification threads(s)",exception);
		
	}
	
	public void updateApnsClient(HashMap proxyDetails) throws Exception{
		if (apnsClient != null) {
            final Future<Void> closeFuture = apnsClient.close();
            closeFuture.await();
        }
		if(proxyDetails != null){
			apnsClient = new ApnsClientBuilder()
	                .setApnsServer(hostName)
	                .setClientCredentials(new File(getAppleCertificate(mode)), getApplePassword(mode))
	                .setProxyHandlerFactory(new HttpProxyHandlerFactory(
	                		new InetSocketAddress(
	                			proxyDetails.get("HOST").toString(), 
	                			Integer.parseInt(proxyDetails.get("PORT").toString())),Objects.toString(proxyDetails.get("USERNAME"), null), Objects.toString(proxyDetails.get("PASSWORD"), null)))
	                .build();
		}else{
			apnsClient = new ApnsClientBuilder()
	                .setApnsServer(hostName)
	                .setClientCredentials(new File(getAppleCertificate(mode)), getApplePassword(mode))
	                .build();
		}
		
	}
}
