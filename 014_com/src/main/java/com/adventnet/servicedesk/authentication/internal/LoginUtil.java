/*
 * Tracks failed logins per account and client host, moving from a plain counter to a captcha
 * challenge and then to a lock, and sends lock and unlock notices by mail and in-app. It also
 * keeps "keep me signed in" state as RememberMeDetails rows checked against cookies, caches the
 * security settings as JSON, and holds a list of SSO ids queued for invalidation. In a login,
 * checkIfAnyBadLogin runs first, loads the account DataObject and settles captcha or lock state.
 * On failure, abort writes an audit record and calls updateBadLoginCount, which may lock the
 * account and notify. On success, commit clears the host's bad-login state. Most lookups are keyed
 * on getHostName(request), so the host string has to come out the same on each call.
 */
package com.adventnet.servicedesk.authentication.internal;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.NoSuchUserAccountException;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.logging.util.FormatterUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.UserAgentReader;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.security.SecurityUtil;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.login.LoginException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginUtil{
	
	private static Logger logger = Logger.getLogger(LoginUtil.class.getName());

	/**
	 * SSO ids filled by removeAllActiveSessions through invalidateSession. Adding and removing are
	 * synchronized on the singleton, but getAllInactiveSessionIDs hands out this same list object
	 * rather than a copy.
	 */
	private List<String> inactiveSessionIDs = new ArrayList<String>();
	
	/**
	 * Lazily created shared instance. Everything that reads or changes inactiveSessionIDs has to
	 * go through this one object.
	 */
	private static LoginUtil loginUtil = null;

	/**
	 * The synchronized lazy check guarantees that concurrent first callers all get the same
	 * instance and the same session list.
	 */
	public static synchronized LoginUtil getInstance(){
		if(loginUtil == null){
			loginUtil = new LoginUtil();
		}
		return loginUtil;
	}

	/**
	 * Runs after a failed credential check. If captcha is not yet on for this account and host, it
	 * writes a FAILED LOGIN audit record, bumps the bad-login counter and returns false. If
	 * captcha is already on, it skips both steps, returns true and issues a fresh captcha.
	 * Failures while auditing or counting are rethrown as LoginException with the cause attached.
	 */
	protected boolean abort(HttpServletRequest request, DataObject accountDO, String loginName, String service) throws LoginException {
		logger.log(Level.INFO,"#####LoginUtil abort calling : loginName  {0}", loginName);
		boolean result = false;
		String hostName = getHostName(request);

		boolean isCaptchaAuthEnabled = isCaptchaAuthEnabled(request, accountDO);
		if(!isCaptchaAuthEnabled) {
			try {
				Properties prop = new Properties();
				prop.put("request", request);			
				// The audit record needs a service name, so a missing one is recorded as "System".
				service = (service == null)?"System":service;
				DataObject auditRecord = AuthenticationUtil.constructAuditRecordDO(loginName, service, hostName, "FAILED", "LOGIN", prop);			
				AuthenticationUtil.createAuditRecord(auditRecord, null);
				Row accProfileRow = accountDO.getFirstRow("AaaAccAdminProfile");
				// ALLOWED_BADLOGIN of -1 turns counting off. accountDO must carry
				// AaaAccAdminProfile. If it doesn't, the failure lands in the catch below and
				// becomes a LoginException.
				int allBadLogin = (Integer) accProfileRow.get("ALLOWED_BADLOGIN");
				if(allBadLogin!=-1) {
					updateBadLoginCount(accountDO, hostName, request);
				}
			} catch (Exception e) {
				LoginException le = new LoginException("Could not create audit record");
				le.initCause(e);
				throw le;
			}			
		} else {
			result = true;
		}
		logger.log(Level.INFO,"#####LoginUtil abort calling : result {0}", result);
		try {
			if (isCaptchaAuthEnabled) {
				// An int is 32 bits, so "%08x" always gives exactly eight lowercase hex digits,
				// zero-padded for small values (255 becomes "000000ff"). The substring that
				// follows leaves the text unchanged.
				String captchaText = String.format("%08x", new SecureRandom().nextInt());
				captchaText = captchaText.substring(0, 8);
				String captchaImage = new CaptchaGenerator().getCaptchaImage(captchaText);
				if (captchaImage != null) {
					// The image goes on the request for the page to render. The text goes in the
					// session so that checkIfAnyBadLogin can compare the next CAPTCHA_TEXT
					// parameter with it.
					request.setAttribute("captcha_image", captchaImage);
					request.getSession().setAttribute("captcha_text", captchaText);
				}
				else {
					// If no image could be made, nothing is stored, and any captcha_text already
					// in the session stays as it was.
					logger.log(Level.FINE,
							  "#####captcha text :  {0}", ((captchaText)+", #####captcha image : "+captchaImage));
				}
			}
			else {
				logger.log(Level.INFO,"#####Enable captcha authentication : {0} ",isCaptchaAuthEnabled);
			}
			return result;
		} catch (Exception re) {
			// Failures while generating the captcha become a LoginException that carries only the
			// formatted message, not the cause.
			String message = FormatterUtil.formatLogMsg("RemoteException occured {0}", new Object[] {re.getMessage() });
			throw new LoginException(message);
		}
	}
	
	/**
	 * Handles three cases for this host. With no bad-login row, it creates or resets one with a
	 * count of 1. With a row and no active lock, it increments the count and locks once the limit
	 * is reached. With an active lock, it only refreshes the timestamp. Exceptions are printed and
	 * swallowed, so callers never see them despite the throws clause.
	 */
	public void updateBadLoginCount(DataObject accountDO, String hostName, HttpServletRequest request) throws Exception{
		
		try {
			DataObject lockedDobj = null;
			// This timestamp becomes UPDATEDTIME. The lock window in isUserAccountLocked and the
			// unlock test in checkIfAnyBadLogin are both measured from that column.
			long currentTime = System.currentTimeMillis();
			int allowedBadLogin = (Integer) accountDO.getFirstRow("AaaAccAdminProfile").get("ALLOWED_BADLOGIN");
			Long accountId = (Long)accountDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
			Criteria crit = new Criteria(Column.getColumn("AaaAccBadLoginStatus","HOST"), hostName, QueryConstants.EQUAL);
			// Each host gets its own row inside the account's DataObject, matched on HOST.
			Row accBadLoginStatusRow = accountDO.getRow("AaaAccBadLoginStatus", crit);
			// UPDATE_INTERVAL is treated as minutes wherever it is used (multiplied by 60*1000).
			// It sets the lock and captcha window.
			int updateInterval = (Integer)accountDO.getFirstValue("AaaPasswordProfile", "UPDATE_INTERVAL");
			if(accBadLoginStatusRow == null) {
				// The table is loaded but has no row for this host yet, so a new row starting at
				// one failure is added to accountDO.
				if(accountDO.containsTable("AaaAccBadLoginStatus")) {
					accBadLoginStatusRow = new Row("AaaAccBadLoginStatus");
					accBadLoginStatusRow.set("ACCOUNT_ID",accountId);
					accBadLoginStatusRow.set("HOST",hostName);
					accBadLoginStatusRow.set("NUMOF_BADLOGIN",1);
					accBadLoginStatusRow.set("UPDATEDTIME",currentTime);
					
					accountDO.addRow(accBadLoginStatusRow);
				}
				else {
					
					// The table is absent from accountDO, so the database is queried directly for
					// a row with this host and account.
					crit = new Criteria(Column.getColumn("AaaAccBadLoginStatus","HOST"), hostName, QueryConstants.EQUAL);
					crit=  crit.and(new Criteria(Column.getColumn("AaaAccBadLoginStatus","ACCOUNT_ID"), accountId, QueryConstants.EQUAL));
					DataObject dobj = DataAccess.get("AaaAccBadLoginStatus", crit);
					if(dobj.containsTable("AaaAccBadLoginStatus")) {
						// A stored row that is found starts over at one failure and now, and is
						// recorded as an update on accountDO.
						Row row = dobj.getRow("AaaAccBadLoginStatus");
						row.set("ACCOUNT_ID",accountId);
						row.set("HOST",hostName);
						row.set("NUMOF_BADLOGIN",1);
						row.set("UPDATEDTIME",currentTime);
						accountDO.updateRow(row);
					}
					else {
						accBadLoginStatusRow = new Row("AaaAccBadLoginStatus");
						accBadLoginStatusRow.set("ACCOUNT_ID",accountId);
						accBadLoginStatusRow.set("HOST",hostName);
						accBadLoginStatusRow.set("NUMOF_BADLOGIN",1);
						accBadLoginStatusRow.set("UPDATEDTIME",currentTime);
						accountDO.addRow(accBadLoginStatusRow);
					}
				}
				// A single update writes whichever new or changed row the branches above put on
				// accountDO.
				AuthDBUtil.getPurePersistenceLite().update(accountDO);
			}
			else{
				// The account's own UPDATE_INTERVAL is passed, so the stored settings interval is
				// not used here.
				if(!isUserAccountLocked(accountId, hostName, updateInterval)){
					int attemptsMade = (Integer) accBadLoginStatusRow.get("NUMOF_BADLOGIN");
					// The failure that reaches the limit locks the account. With ALLOWED_BADLOGIN
					// 5 and a stored count of 4, the count becomes 5, is saved, the
					// LockedAccountDetails row is flagged locked, and the request is marked
					// account_locked.
					if(attemptsMade == (allowedBadLogin-1)) {
						accBadLoginStatusRow.set("NUMOF_BADLOGIN",attemptsMade+1);
						accBadLoginStatusRow.set("UPDATEDTIME",currentTime);
						accountDO.updateRow(accBadLoginStatusRow);
						// The count is saved before lockAccount runs, and accountDO is replaced
						// with the DataObject the update returns.
						accountDO = AuthDBUtil.getPurePersistenceLite().update(accountDO);
						lockedDobj = lockAccount(request, accountId);
						request.setAttribute("account_locked", "true");
					}else{
						// check the lock status again before changing the count
						if(!isUserAccountLocked(accountId, hostName, updateInterval)){
							// If the count is still under the limit (for example 2 of 5), it goes
							// to 3. If the count already equals the limit, the account is locked
							// again without a further increment.
							if(attemptsMade!=allowedBadLogin) {
								accBadLoginStatusRow.set("NUMOF_BADLOGIN",attemptsMade+1);
							}else{
								lockedDobj = lockAccount(request, accountId);
								request.setAttribute("account_locked", "true");
							}
						}
						accBadLoginStatusRow.set("UPDATEDTIME",currentTime);
						accountDO.updateRow(accBadLoginStatusRow);
						accountDO = AuthDBUtil.getPurePersistenceLite().update(accountDO);
					}
					
					// A notice goes out only when the request carries account_locked="true", which
					// either lock branch above sets.
					if(("true").equals(request.getAttribute("account_locked"))){
						sendNotificationForAccountLocked(request, accountId, accountDO, lockedDobj);
					}
				}else{
					// While locked, the count stays frozen. Moving UPDATEDTIME to now also moves
					// the point from which the lock window is measured.
					accBadLoginStatusRow.set("UPDATEDTIME",currentTime);
					accountDO.updateRow(accBadLoginStatusRow);
					AuthDBUtil.getPurePersistenceLite().update(accountDO);
				}
			}
		} catch (DataAccessException dae) {
			dae.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks for a time-bound lock on any host. Passing -1 makes the private overload use the
	 * configured auto-unlock interval. Any error is logged and reported as not locked.
	 */
	public boolean isUserAccountLocked(Long accountId){
		
		boolean dummyVal = false;
		try{
			dummyVal = isUserAccountLocked(accountId, null, -1);
			
		}catch(Exception e){
			logger.log(Level.INFO, "Exception while getting is user account locked status  {0}" ,e);
		}
		return dummyVal;
	}
	
	/**
	 * Reads the IS_ACCOUNT_LOCKED flag of the first LockedAccountDetails row for this account and
	 * IP, with no time window. It returns false when no row exists or when the lookup throws.
	 */
	public boolean isUserAccountLocked(Long accountId, String ipaddress){
		
		try{
			Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "IPADDRESS"), ipaddress, QueryConstants.EQUAL);
			cri =  cri.and(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountId, 0);
			DataObject dObject  = DataAccess.get("LockedAccountDetails",cri);
			
			if(!dObject.containsTable("LockedAccountDetails")){
			    return false;
			}
			return (Boolean)dObject.getFirstRow("LockedAccountDetails").get("IS_ACCOUNT_LOCKED") ;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Joins LockedAccountDetails to AaaAccount and then to AaaAccBadLoginStatus. It reports a lock
	 * only when a row has the locked flag set, a matching account, a lock IP equal to the
	 * bad-login HOST, and an UPDATEDTIME that passes the filter against the cutoff computed below.
	 * Any exception is logged and counts as unlocked.
	 */
	private boolean isUserAccountLocked(Long accountId, String ipaddress, int updateInterval){
		
		try{
			// A negative interval means "use the settings value". getUnlockIntervalTime returns 0
			// when that value is not configured, which puts the cutoff at now.
			if(updateInterval < 0){
				updateInterval = getUnlockIntervalTime();
			}
			// The interval is in minutes. For 30 minutes, 30*60*1000 = 1,800,000 ms, so the cutoff
			// is now minus 1.8 million ms. The multiplication is done in int and stays in range
			// for intervals up to 35791 minutes.
			Long intervalTime = System.currentTimeMillis() -(updateInterval*60*1000);
			
			SelectQuery sqi = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
			sqi.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
			sqi.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"));
			sqi.addSelectColumn(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"));
			sqi.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "HOST"));
			sqi.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"));
			Join join = new Join("LockedAccountDetails", "AaaAccount", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, Join.LEFT_JOIN);
			sqi.addJoin(join);
			join = new Join("AaaAccount", "AaaAccBadLoginStatus", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, Join.INNER_JOIN);
			sqi.addJoin(join);
			
			Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails","IS_ACCOUNT_LOCKED"), Boolean.TRUE, QueryConstants.EQUAL);
			// This compares one column with another, so the lock row and the bad-login row must
			// describe the same client host.
			cri =  cri.and(Column.getColumn("LockedAccountDetails","IPADDRESS"), Column.getColumn("AaaAccBadLoginStatus","HOST"), 0);
			cri =  cri.and(Column.getColumn("AaaAccBadLoginStatus","UPDATEDTIME"), intervalTime, 5);
			cri =  cri.and(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountId, 0);
			// A null ipaddress drops the host filter, so a lock on any host counts.
			if(ipaddress != null){
				cri =  cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), ipaddress, 0);
			}
			sqi.setCriteria(cri);
			DataObject dObject = DataAccess.get(sqi);
			return dObject.containsTable("LockedAccountDetails") ;
			
		}catch(Exception e){
			logger.log(Level.INFO, "Exception while getting is user account locked status parent method {0}" ,e);
			return false;
		}
	}
	
	/**
	 * Reads bad_login.auto_unlock_interval_time from the cached settings. getSecurityInfoJSON
	 * stores JSON null there when either the allowed count or the unlock time is -1, and in that
	 * case this returns 0.
	 */
	public int getUnlockIntervalTime() throws Exception{
		

		JSONObject securityJson = getSecurityInfoJSON();
		JSONObject badLoginJson = securityJson.getJSONObject("bad_login");
		Object unlockInterval = badLoginJson.get("auto_unlock_interval_time");
		if(!JSONObject.NULL.equals(unlockInterval)){
			return badLoginJson.getInt("auto_unlock_interval_time");
		}
		return 0;
	}

	/**
	 * Needs a LockedAccountDetails row for this account and host to exist already.
	 * updateCaptchaAuthentication writes that row when captcha is first enabled.
	 */
	public DataObject lockAccount(HttpServletRequest request, Long accountId) throws Exception{
		return updateAccount(request, accountId, Boolean.TRUE);
	}
	
	/**
	 * Looks up the LockedAccountDetails row for this account and the request's host. To lock, it
	 * sets the flag and saves through remote persistence. To unlock, it wraps the row's ids in the
	 * {"data":[...]} payload that unlockAccount(JSONObject) expects, and that method deletes the
	 * rows and sends mail. It returns the DataObject it fetched, which sendMail later reads for IP
	 * and user agent. It returns null on DataAccessException.
	 */
	private DataObject updateAccount(HttpServletRequest request,Long accountId, Boolean isAccountLocked) throws Exception{
		
		try{
			String hostName = getHostName(request);
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("LockedAccountDetails"));
	        sqi.addSelectColumn(Column.getColumn("LockedAccountDetails", "*"));
	        Criteria crit = new Criteria(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
	        crit = crit.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), hostName, 0);
	        sqi.setCriteria(crit);
	        DataObject dobj = DataAccess.get(sqi);
			Row row = dobj.getRow("LockedAccountDetails");
			if(isAccountLocked){
				row.set("IS_ACCOUNT_LOCKED",isAccountLocked);
				dobj.updateRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
			}else{
				Long lockId = (Long) row.get("LOCK_ID");
				JSONObject json = new JSONObject();
				json.put("lock_id", lockId);
				json.put("account_id", accountId);
				json.put("ip_address", hostName);
				unlockAccount(new JSONObject().put("data", new JSONArray().put(json)));
			}
			return dobj;
		}catch(DataAccessException e){
			logger.log(Level.INFO,"Exception while updating user account locked status  {0}",e);
			return null;
		}
	}
	
	
	/**
	 * Runs only when accountDO includes AaaUser. It puts the configured lock message on the
	 * request. If support reps are configured, it loads the locked user and those reps who are
	 * ACTIVE, sends the matching mails, and queues in-app notices for the reps. Every exception is
	 * logged here and not rethrown.
	 */
	public void sendNotificationForAccountLocked(HttpServletRequest request, Long accountId, DataObject accountDO, DataObject lockAcDobj) throws Exception{
		
		try {
			if(accountDO.containsTable("AaaUser")) {
				Long userId = (Long)accountDO.getFirstRow("AaaUser").get("USER_ID");
	            
	            // The raw remote address is used here rather than getHostName, with "unknwon" when
	            // it is null, to find the lock id used in the in-app notices.
	            String hostName = request.getRemoteAddr();
	            hostName = (hostName == null)?"unknwon":hostName;
	            
	            Long lockId = getAccountLockId(accountId, hostName);
	            
	            Row aaaUserRow = accountDO.getRow("AaaUser");
	            Long lockedUserId = (Long) aaaUserRow.get("USER_ID");
	            String userName = (String) aaaUserRow.get("FIRST_NAME");
	            
	            JSONObject securityJson = getSecurityInfoJSON();
	            
	            JSONObject badLoginJson = securityJson.getJSONObject("bad_login");
	            boolean isEmailNotify = badLoginJson.getBoolean("email_notify");
	            boolean isTechSpaceNotify = badLoginJson.getBoolean("technician_space_notify");
	            String lockMsg = badLoginJson.getString("message_for_locked_account");
	            // The lock message is set even when no support reps are configured, so the login
	            // page can always show it.
	            request.setAttribute("lock_message", (new JSONObject().put("message", lockMsg)));
	            // This key exists only when the SecurityInfo escalation join returned users, as
	            // built in getSecurityInfoJSON.
	            if(badLoginJson.has("notified_support_rep")){
	            	JSONArray notifyToSRArray = badLoginJson.getJSONArray("notified_support_rep");
	                Criteria crit = null;
	                ArrayList notifySRList = new ArrayList();
	                int len = notifyToSRArray.length();
	                // Slot 0 holds the locked user, so one query fetches them along with the reps.
	                // With two reps the array is [lockedUserId, rep1, rep2], while notifySRList
	                // holds only rep1 and rep2, which keeps the reps apart from the locked user
	                // below.
	                Long srIds[] = new Long[len+1];
	                // the locked user is queried along with the support reps to be notified
	                srIds[0] = lockedUserId;
	                for(int i=0;i<len;i++){
	                    JSONObject json = (JSONObject)notifyToSRArray.get(i);
	                    String id = json.getString("id");
	                    // Rep ids are stored as strings in the settings JSON. A non-numeric id
	                    // throws, the outer catch takes it, and no notices are sent.
	                    Long srId = new Long(id);
	                    srIds[i+1] = srId;
	                    notifySRList.add(srId);
	                }
	                crit = new Criteria(Column.getColumn("SDUser", "USERID"), srIds, QueryConstants.IN);
	                // Users who are not ACTIVE are left out of both mail and in-app notices.
	                crit = crit.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
	                SelectQuery query = new SelectQueryImpl(Table.getTable("SDUser"));
	                query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
	                query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
	                query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
	                query.addSelectColumn(Column.getColumn("SDUser", "STATUS"));
	                query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
	                query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
	                query.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
	                query.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
	                query.setCriteria(crit);
	                Join join = new Join("SDUser", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
	                query.addJoin(join);
	                join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
	                query.addJoin(join);
	                join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
	                query.addJoin(join);
	                DataObject dObject = DataAccess.get(query);
	                if(dObject.containsTable("SDUser")){
	                	Map techNotifyList = null;
	                	Iterator it = dObject.getRows("AaaUser");
	                	while(it.hasNext()){
	                		Row row = (Row) it.next();
                            Long techId = (Long)row.get("USER_ID");
                            String name = (String)row.get("FIRST_NAME");
                            crit = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), techId, QueryConstants.EQUAL);
                            Row userContactInfoRow = dObject.getRow("AaaUserContactInfo", crit);
                            Long contactInfoId = (Long)userContactInfoRow.get("CONTACTINFO_ID");
                            crit = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactInfoId, QueryConstants.EQUAL);
                            Row contactInfoRow = dObject.getRow("AaaContactInfo", crit);
                            String emailId = (String)contactInfoRow.get("EMAILID");
                            if(isTechSpaceNotify){
                            	// The map is created only when in-app notices are on, so a null
                            	// map at the end means nothing to write.
                            	if(techNotifyList == null){
                            		techNotifyList = new HashMap();
                            	}
                            	if(notifySRList.contains(techId)){
                            		// The lock id is stored per rep and later becomes MODULEID of
                            		// the DynamicNotifications row.
                            		techNotifyList.put(techId, lockId);
                            	}
                            }
                            // Mail is sent only when mail notices are on and the address is
                            // neither empty nor null.
                            if(isEmailNotify && !"".equals(emailId) && emailId != null){
                            	try {
                                    JSONObject mailObject = new JSONObject();
                                    mailObject.put("name", name);
                                    mailObject.put("username", userName);
                                    mailObject.put("email", emailId);
                                    mailObject.put("user_id", userId);
                                    // A locked user who is also a listed rep gets two mails, the
                                    // admin notice and then the user notice. The continue below
                                    // stops a third, admin-only mail.
                                    if(techId.equals(lockedUserId)){
                                    	if(notifySRList.contains(lockedUserId)){
                                    		mailObject.put("notify_key", "Lock_Login_Admin_Notify");
                                            this.sendMail(mailObject, lockAcDobj);
                                    	}
                                    	mailObject.put("notify_key", "Lock_Login_User_Notify");
                                        this.sendMail(mailObject, lockAcDobj);
                                    	continue;
                                    }
                                    // Listed reps other than the locked user get only the admin
                                    // notice.
                                    mailObject.put("notify_key", "Lock_Login_Admin_Notify");
                                    this.sendMail(mailObject, lockAcDobj);
                                }
                                catch (Exception e) {
                                    logger.log(Level.INFO, "Exception while sending notification for locked account info {0}", e);
                                }
                            }
	                	}
	                	// In-app notices are written in one batch after every recipient has been
	                	// handled.
	                	if(!(techNotifyList == null || techNotifyList.size() <= 0)){
                        	this.updateTechnicianNotification(techNotifyList);
               	 		}
	                }
	            }
			}
		}catch(Exception e){
			 logger.log(Level.INFO, "Exception while getting locked account info and security settings configurations   {0}", e);
		}
	}
	
	/**
	 * Loads the subject and body templates for notify_key and the configured department, then
	 * fills the $User and $ProductName placeholders. When a lock DataObject is passed, it also
	 * fills $RemoteSystemDetails, $UnlockLink and $SupportRep. Matcher.quoteReplacement makes any
	 * '$' or '\' in the values come out literally. The mail is sent as HTML or plain text
	 * according to settings and, when a message id comes back, is logged against user_id. It
	 * returns that id, or null.
	 */
	private String sendMail(JSONObject json, DataObject lockAcDobj) throws Exception{
		
		String notifyKey = json.getString("notify_key");
        String userName = json.getString("username");
        String emailId = json.getString("email");
        Long userId = json.getLong("user_id");
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        NotificationFactory notifyFact = NotificationFactory.getInstance();
        NotificationStringParser notifParser = NotificationStringParser.getInstance();
        Long deptId = sdUtil.getSCPConfigDeptID();
        String subject = notifParser.getSubjectConfiguration(notifyKey, deptId);
        String content = notifParser.getContentConfiguration(notifyKey, deptId);
        content = content.replaceAll("\\$User", Matcher.quoteReplacement(userName));
    	content = content.replaceAll("\\$ProductName", Matcher.quoteReplacement(SDDataManager.getInstance().getProductName()));
    	// Unlock mails pass null here, so they never need a "name" key and their lock placeholders
    	// are left as they are.
    	if(lockAcDobj != null){
    		content = content.replaceAll("\\$RemoteSystemDetails", Matcher.quoteReplacement(getRemoteMachineDetails(lockAcDobj, userName)));
    		// The link points at the home page with lockedAccountList=true, built from the
    		// configured scheme and web URL.
    		String url = sdUtil.getScheme() + "://"+sdUtil.getSDWebUrl()+"/HomePage.do?lockedAccountList=true";
    		content = content.replaceAll("\\$UnlockLink", Matcher.quoteReplacement(url));
    		String name = json.getString("name");
    		content = content.replaceAll("\\$SupportRep", Matcher.quoteReplacement(name));
    	}
        boolean isHTMLEnabled = sdUtil.isHtmlEnabledForNotification();
        String messageId = null;
        if (isHTMLEnabled) {
            messageId = notifyFact.sendMailNotification(emailId, subject, content, null, "text/html", null, null, null, null, null);
        }
        else {
            messageId = notifyFact.sendMailNotification(emailId, subject, content, null, null, null, null, null, null, null);
        }
        if (messageId != null) {
            notifyFact.populateNotificationTable(null, userId, subject, content, null, messageId);
        }
        return messageId;
	}
	
	/**
	 * Returns LOCK_ID of the first LockedAccountDetails row for this account and IP, or null when
	 * there is none or the lookup fails.
	 */
	public Long getAccountLockId(Long accountId, String ipaddress){
		Long lockId = null;
		try{
			Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
			cri =  cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), ipaddress, 0);
			DataObject dObject  = DataAccess.get("LockedAccountDetails", cri);
			if(dObject.containsTable("LockedAccountDetails")){
				lockId = (Long) dObject.getFirstRow("LockedAccountDetails").get("LOCK_ID");
			}
			
		}catch(Exception e){
			logger.log(Level.INFO,"Exception while getting locked account info from table LockedAccountDetails {0}" ,e);
		}
		return lockId;
	}
	
	/**
	 * For each rep it adds a DynamicNotifications row (module "security", the lock id, type
	 * "account-locked", now) and a UserNotifications row. The second row copies
	 * DYNAMICNOTIFICATIONID read back from the first row after addRow. All rows are saved in one
	 * add. Data access and number format errors are logged; any other exception propagates.
	 */
	private void updateTechnicianNotification(Map techNotifyList) throws Exception{
		
		try {
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        	for(Object techId : techNotifyList.keySet()){
        		Row rowObj = new Row("DynamicNotifications");
            	rowObj.set("MODULE", "security");
                // The map is raw-typed, so keys and values pass through toString before becoming
                // Longs.
                rowObj.set("MODULEID", Long.valueOf(techNotifyList.get(techId).toString()));
            	rowObj.set("NOTIFY_TYPE", "account-locked");
            	rowObj.set("NOTIFY_TIME", System.currentTimeMillis());
            	dObject.addRow(rowObj);
            	
            	Object notificationId = rowObj.get("DYNAMICNOTIFICATIONID");
            	rowObj = new Row("UserNotifications");
            	rowObj.set("DYNAMICNOTIFICATIONID",notificationId);
            	rowObj.set("USERID",Long.valueOf(techId.toString()));
            	dObject.addRow(rowObj);
            }
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		} catch (DataAccessException e) {
			logger.log(Level.INFO,"Data Access Exception while updating DynamicNotifications table for technician space  {0}" ,e);
		} catch (NumberFormatException e) {
			logger.log(Level.INFO,"Number Format Exception while updating DynamicNotifications table for technician space  {0}" ,e);
		}
    }
	
	/**
	 * Runs before credentials are checked. It loads the account by login name, service and the
	 * DOMAIN_NAME parameter, then uses this host's bad-login row to decide on captcha, reset,
	 * unlock or a locked response. It returns the account DataObject for abort or commit. A
	 * DataAccessException becomes NoSuchUserAccountException. Any other exception is printed, and
	 * whatever accountDO was loaded is returned, possibly null.
	 */
	protected DataObject checkIfAnyBadLogin(HttpServletRequest request, CallbackHandler callbackHandler, String loginName, String service) throws LoginException {
				
		DataObject accountDO = null;
		try {
			accountDO = AuthDBUtil.getAccountDO(loginName, service, request.getParameter("DOMAIN_NAME"));
			if(accountDO.containsTable("AaaAccBadLoginStatus") && accountDO.containsTable("AaaAccAdminProfile")) {
				String hostName = getHostName(request);
				Row badLoginRow = accountDO.getRow("AaaAccBadLoginStatus", new Criteria(Column.getColumn("AaaAccBadLoginStatus","HOST"), hostName, QueryConstants.EQUAL));
				if(badLoginRow!=null) {
					Long accountId = (Long) badLoginRow.get("ACCOUNT_ID");
					int updateInterval = (Integer)accountDO.getFirstValue("AaaPasswordProfile", "UPDATE_INTERVAL");
					if(!isUserAccountLocked(accountId, hostName, updateInterval)) {
						Row adminProfileRow = accountDO.getRow("AaaAccAdminProfile");
						int numof_badlogin = (Integer) badLoginRow.get("NUMOF_BADLOGIN");
						int allowed_badlogin = (Integer) adminProfileRow.get("ALLOWED_BADLOGIN");
						// Captcha applies at one failure short of the limit and at the limit
						// itself. With ALLOWED_BADLOGIN 5, counts 4 and 5 take this path and count
						// 3 does not.
						if((numof_badlogin == allowed_badlogin-1) || (numof_badlogin == allowed_badlogin)) {
							String captchaText = request.getParameter("CAPTCHA_TEXT");
							// A null parameter never matches. A correct answer is used up from the
							// session and captcha is switched off for this account and host.
							if(captchaText!=null && captchaText.equals(request.getSession().getAttribute("captcha_text"))) {
								request.getSession().removeAttribute("captcha_text");
								updateCaptchaAuthentication(request, accountId, false);
							}
							else {
								long statusUpdatedTime = (Long)badLoginRow.get("UPDATEDTIME");
								// Marks the end of the window that started at the last failure.
								// With UPDATEDTIME T and a 30-minute interval, the window ends at
								// T + 1,800,000 ms.
								Long diffTime = statusUpdatedTime + (updateInterval*60*1000);
								// Captcha is (re)enabled and the answer rejected when this is the
								// first challenge (no captcha yet and no lock flag) or when the
								// last failure is still within the window.
								if((!isCaptchaAuthEnabled(request, accountDO) && !isUserAccountLocked(accountId, hostName)) || diffTime >= System.currentTimeMillis()){
									updateCaptchaAuthentication(request, accountId, true);
									request.setAttribute("invalid_captcha", "true");
								}
								else {
									// When the window has passed with captcha already on, the
									// host's bad-login state is cleared so counting starts again,
									// and the stale captcha and lock markers are removed.
									removeBadLoginStatusIfPresent(accountDO,hostName);
									request.getSession().removeAttribute("captcha_text");
									request.removeAttribute("account_locked");
								}
							}
						}
					}
					else{
						long statusUpdatedTime = (Long)badLoginRow.get("UPDATEDTIME");
						// Once a full interval has passed since the last recorded failure, the
						// lock is lifted through updateAccount's unlock path.
						if(statusUpdatedTime + (updateInterval*60*1000) < System.currentTimeMillis()){
							unlockAccount(request, accountId);
						}else{
							// While locked, the session is dropped and the request carries the
							// lock message and account_locked, so the caller can refuse the login.
							request.getSession().invalidate();
							JSONObject securityJson = getSecurityInfoJSON();
					        JSONObject badLoginJson = securityJson.getJSONObject("bad_login");
					        String lockMsg = badLoginJson.getString("message_for_locked_account");
					        request.setAttribute("lock_message", (new JSONObject().put("message", lockMsg)));
					        request.setAttribute("account_locked", "true");
						}
					}
				}
			}
        } catch (DataAccessException dae) {
            String message = FormatterUtil.formatLogMsg("Exception occured while fetching account details for user : {0} to access service : {1} ",new Object[]{loginName,service});
            NoSuchUserAccountException nsae = new NoSuchUserAccountException(message);
            nsae.initCause(dae.fillInStackTrace());
            dae.printStackTrace();
            throw nsae;
        } catch (Exception e) {
            e.printStackTrace();
        }	
		return accountDO;
	}
	
	/**
	 * Runs updateAccount with FALSE, which ends in unlockAccount(JSONObject) for this account and
	 * the request's host.
	 */
	private void unlockAccount(HttpServletRequest request, Long accountId) throws Exception{
		updateAccount(request, accountId, Boolean.FALSE);
	}
	
	/**
	 * Builds the settings JSON once and caches it under SECURITY_SETTINGS_JSON, registered against
	 * the four source tables. It has three parts: "actions" (password expiry), "policy" (password
	 * rules) and "bad_login" (lock limits, reps to notify, notice switches, sign-in expiry, lock
	 * message). Every other settings reader in this class goes through here.
	 */
	public JSONObject getSecurityInfoJSON() throws Exception {
		JSONObject json = (JSONObject) CacheUtil.getFromCache("SECURITY_SETTINGS_JSON");
		if (json == null) {
			json = new JSONObject();
			// Only the password profile whose id is 2 is read.
			Criteria crit = new Criteria(Column.getColumn("AaaPasswordProfile", "PASSWDPROFILE_ID"), Long.valueOf(2L), QueryConstants.EQUAL);
			DataObject profileDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaPasswordProfile", crit);
			int unlockTime = (Integer) profileDO.getRow("AaaPasswordProfile").get("UPDATE_INTERVAL");
			Integer expireAfter = (Integer) profileDO.getRow("AaaPasswordProfile").get("EXP_AFTER");
			int loginAfterExpiry = (Integer) profileDO.getRow("AaaPasswordProfile").get("LOGIN_AFTEREXP");
			boolean changePasswordOnFirstLogin = (Boolean) profileDO.getRow("AaaPasswordProfile").get("CHPASSWD_ONFL");
			Integer noOfOldPassword = (Integer) profileDO.getRow("AaaPasswordProfile").get("NUMOF_OLDPASSWD");
			JSONObject actionObj = new JSONObject();
			// Negative column values are stored as JSON null, so -1 turns into null rather than a
			// number.
			if(expireAfter < 0){
				actionObj.put("password_expire_after", JSONObject.NULL);
			}else{
				actionObj.put("password_expire_after", expireAfter);
			}
			actionObj.put("change_password_first_login",changePasswordOnFirstLogin);
			// Any LOGIN_AFTEREXP above zero becomes true; zero or negative becomes false.
			if(loginAfterExpiry > 0){
				actionObj.put("login_after_expiry", true);
			}else{
				actionObj.put("login_after_expiry", false);
			}
			json.put("actions", actionObj);
			// The null criteria fetches every rule row, and getRow then takes one of them.
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaPasswordRule", (Criteria) null);
			Row ruleRow = dobj.getRow("AaaPasswordRule");
			int minLen = ((Integer) ruleRow.get("MIN_LENGTH")).intValue();
			int maxLen = ((Integer) ruleRow.get("MAX_LENGTH")).intValue();
			Integer noOfSpecialChar = (Integer) ruleRow.get("NUMOF_SPLCHAR");
			boolean beginWithLetter = ((Boolean) ruleRow.get("BEGINWITH_LETTER")).booleanValue();
			boolean loginNameIndependent = ((Boolean) ruleRow.get("LOGINNAME_INDEPNDT")).booleanValue();
			JSONObject policyObj = new JSONObject();
			if(noOfSpecialChar < 0){
				policyObj.put("no_of_special_char", JSONObject.NULL);
			}else{
				policyObj.put("no_of_special_char", noOfSpecialChar);
			}
			policyObj.put("min_length", minLen);
			policyObj.put("max_length", maxLen);
			policyObj.put("begin_with_letter", beginWithLetter);
			policyObj.put("login_name_independent", loginNameIndependent);
			if(noOfOldPassword < 0){
				policyObj.put("no_of_old_password", JSONObject.NULL);
			}else{
				policyObj.put("no_of_old_password", noOfOldPassword);
			}
			json.put("policy", policyObj);
			JSONObject badLoginObj = new JSONObject();
			int noOfAttempt = -1;
			SelectQueryImpl query = new SelectQueryImpl(new Table("AaaAccAdminProfile"));
			query.addSelectColumn(Column.getColumn("AaaAccAdminProfile","ACCOUNTPROFILE_ID"));
			query.addSelectColumn(Column.getColumn("AaaAccAdminProfile","ALLOWED_BADLOGIN"));
			query.setCriteria(new Criteria(Column.getColumn("AaaAccAdminProfile", "ACCOUNTPROFILE_ID"), Long.valueOf(2L), QueryConstants.EQUAL));
			DataObject accProfileDO = ResourcesUtil.getInstance().getPersistenceRemote().get(query);
			if(accProfileDO.containsTable("AaaAccAdminProfile")) {
				noOfAttempt = Integer.valueOf(accProfileDO.getFirstRow("AaaAccAdminProfile").get("ALLOWED_BADLOGIN").toString());
			}
			// Both the allowed count and the unlock time must be set. If either is -1, both are
			// written as null, so getUnlockIntervalTime then returns 0.
			if((noOfAttempt != -1) && (unlockTime != -1)){
				badLoginObj.put("no_of_bad_login_allowed", noOfAttempt);
				badLoginObj.put("auto_unlock_interval_time", unlockTime);
			}else{
				badLoginObj.put("no_of_bad_login_allowed", JSONObject.NULL);
				badLoginObj.put("auto_unlock_interval_time", JSONObject.NULL);
			}
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("SecurityInfo"));
		    Join join = new Join("SecurityInfo", "EscalateToMediator", new String[] { "ESCALATE_TO_ID" }, new String[] { "ESCALATETOID" }, Join.LEFT_JOIN);
		    sqi.addJoin(join);
		    join = new Join("EscalateToMediator", "EscalateToN", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, Join.LEFT_JOIN);
		    sqi.addJoin(join);
		    join = new Join("EscalateToN", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
		    sqi.addJoin(join);
		    
		    sqi.addSelectColumn(Column.getColumn("SecurityInfo", "SECURITY_ID"));
		    sqi.addSelectColumn(Column.getColumn("SecurityInfo", "EMAIL_NOTIFY"));
		    sqi.addSelectColumn(Column.getColumn("SecurityInfo", "TECH_SPACE_NOTIFY"));
		    sqi.addSelectColumn(Column.getColumn("SecurityInfo", "EXPIRE_SIGNED_IN"));
		    sqi.addSelectColumn(Column.getColumn("SecurityInfo", "LOCK_MESSAGE"));
		    sqi.addSelectColumn(Column.getColumn("SecurityInfo", "ESCALATE_TO_ID"));
		    
		    sqi.addSelectColumn(Column.getColumn("EscalateToMediator", "ESCALATETOID"));
		    
		    sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
		    sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETOID"));
		    sqi.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
		    
		    sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		    sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		    
		    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		    // Rep ids are written as strings ("id": techId+""), which is why
		    // sendNotificationForAccountLocked parses them back to Long.
		    if(dObject.containsTable("AaaUser")){
		    	JSONArray srArray = new JSONArray();
		    	Iterator it = dObject.getRows("AaaUser");
		    	while (it.hasNext()) {
	                Row rowObj = (Row)it.next();
	                Long techId = (Long)rowObj.get("USER_ID");
	                String name = (String)rowObj.get("FIRST_NAME");
	                JSONObject srJson = new JSONObject();
	                srJson.put("id", techId+"");
	                srJson.put("name", name);
	                srArray.put(srJson);
	            }
		    	badLoginObj.put("notified_support_rep", srArray);
		    }		    
		    // With no SecurityInfo row, the notice switches, sign-in expiry and lock message keys
		    // are missing from bad_login.
		    if(dObject.containsTable("SecurityInfo")){
		    	Row row = dObject.getRow("SecurityInfo");
		    	boolean emailNotify = (Boolean) row.get("EMAIL_NOTIFY");
		    	boolean techSpaceNotify = (Boolean) row.get("TECH_SPACE_NOTIFY");
		    	long keepMeSignInExpiryDays = (Long) row.get("EXPIRE_SIGNED_IN");
		    	String lockMsg = (String) row.get("LOCK_MESSAGE");
		    	badLoginObj.put("email_notify", emailNotify);
		    	badLoginObj.put("technician_space_notify", techSpaceNotify);
		    	badLoginObj.put("sign_in_expiry", keepMeSignInExpiryDays);
		    	// HTML entities in the stored lock message are turned back into symbols, including
		    	// "&#34;" into a double quote.
		    	badLoginObj.put("message_for_locked_account", StringUtil.getInstance().replaceHtmlCharsToSymbols(lockMsg).replace("&#34;", "\""));
		    }
			json.put("bad_login", badLoginObj);
			List tableNames = new ArrayList(4);
			tableNames.add("AaaPasswordProfile");
			tableNames.add("AaaPasswordRule");
			tableNames.add("AaaAccAdminProfile");
			tableNames.add("SecurityInfo");
			CacheUtil.addToCache("SECURITY_SETTINGS_JSON", json, tableNames);
		}
		return json;
	}
	
	/**
	 * Wraps the message in a single TextOutputCallback. If the handler fails, a LoginException is
	 * thrown with the cause wrapped in a new Throwable.
	 */
	protected void sendOutput(int msgType, String msg, CallbackHandler callbackHandler) throws LoginException {
		TextOutputCallback toc = new TextOutputCallback(msgType, msg);
		Callback[] c = new Callback[] { toc };
		try {
			callbackHandler.handle(c);
		}
		catch (Exception e) {
			LoginException le = new LoginException("Could sent login result via callbacks");
			le.initCause(new Throwable(e));
			throw le;
		}
	}	
		
	/**
	 * On a successful login, clears this host's bad-login and lock state, then adds a credential
	 * built from the account to the subject's public credentials. The host is the raw remote
	 * address, falling back to AuthUtil's host address. Any failure is rethrown as
	 * RuntimeException.
	 */
	public boolean commit(DataObject accountDO, HttpServletRequest request, Subject subject) throws LoginException{
		try {
			String hostName = request.getRemoteAddr();
			if (hostName == null) {   
				hostName = AuthUtil.getHostAddress();
			}
			removeBadLoginStatusIfPresent(accountDO,hostName);
			Properties prop = new Properties();
			prop.put("request", request);
			Credential c = AuthDBUtil.constructCredential(accountDO, hostName, prop);
			subject.getPublicCredentials().add(c);
			return true;
		} catch (Exception e) {
			throw new RuntimeException("Unable to Commit : SDRelationalLoginModule", e);
		}
	}
	
	/**
	 * Deletes the host's bad-login row from the account and saves it, then removes the account's
	 * security notices and its LockedAccountDetails row. The lock id is looked up before that row
	 * is deleted, since getAccountLockId reads it from the same table. All errors are swallowed
	 * silently.
	 */
	private void removeBadLoginStatusIfPresent(DataObject accountDO,String ipaddress) {
		try {
			if(accountDO.containsTable("AaaAccBadLoginStatus")) {
				Row badLoginRow = accountDO.getRow("AaaAccBadLoginStatus", new Criteria(Column.getColumn("AaaAccBadLoginStatus","HOST"), ipaddress, QueryConstants.EQUAL));
				if(badLoginRow!=null) {
					PersistenceRemote persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
					Long accountId =(Long)badLoginRow.get("ACCOUNT_ID");
					accountDO.deleteRow(badLoginRow);
					AuthDBUtil.getPurePersistenceLite().update(accountDO);
					Criteria crit = new Criteria(Column.getColumn("DynamicNotifications", "MODULEID"), getAccountLockId(accountId, ipaddress), QueryConstants.EQUAL);
					crit = crit.and(new Criteria(Column.getColumn("DynamicNotifications", "MODULE"), "security", QueryConstants.EQUAL));
					persistenceRemote.delete(crit);
					crit = new Criteria(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountId,QueryConstants.EQUAL);
					crit = crit.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), ipaddress,0);
					persistenceRemote.delete(crit);
				}
			}
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Inserts or updates the LockedAccountDetails row for this account and host, recording the
	 * normalized user agent and the captcha flag. This is where the row that lockAccount later
	 * flags is first created. Errors are printed.
	 */
	public void updateCaptchaAuthentication(HttpServletRequest request, Long accountId, Boolean isCaptchaAuthEnabled) {
		try {
			String hostName = getHostName(request);
			String userAgent = getUserAgent(request.getHeader("User-Agent"));
			SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
			query.addSelectColumn(Column.getColumn("LockedAccountDetails", "*"));
			Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
			cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), hostName, 0);
			query.setCriteria(cri);
			DataObject dObj = DataAccess.get(query);
			
			if(dObj.containsTable("LockedAccountDetails")) {
				Row rowObj = dObj.getRow("LockedAccountDetails");
				rowObj.set("ACCOUNT_ID", accountId);
				rowObj.set("IPADDRESS", hostName);
				rowObj.set("USERAGENT", userAgent);
				rowObj.set("IS_CAPTCHA_AUTH_ENABLED", isCaptchaAuthEnabled);
				dObj.updateRow(rowObj);
			}
			else {
				Row rowObj = new Row("LockedAccountDetails");
				rowObj.set("ACCOUNT_ID", accountId);
				rowObj.set("IPADDRESS", hostName);
				rowObj.set("USERAGENT", userAgent);
				rowObj.set("IS_CAPTCHA_AUTH_ENABLED", isCaptchaAuthEnabled);
				dObj.addRow(rowObj);
			}
			DataAccess.update(dObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports false when accountDO has no bad-login table. Otherwise it takes the account id from
	 * the first bad-login row and checks for a row for this host with the captcha flag true. Any
	 * error counts as false.
	 */
	public boolean isCaptchaAuthEnabled(HttpServletRequest request, DataObject accountDO) {
		try {
			if (!accountDO.containsTable("AaaAccBadLoginStatus")) {
				return false;
			}
       		Long accountId = (Long)accountDO.getFirstRow("AaaAccBadLoginStatus").get("ACCOUNT_ID");
			String hostName = getHostName(request);
			SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
			query.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
			Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
			cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), hostName, 0);
			cri = cri.and(Column.getColumn("LockedAccountDetails", "IS_CAPTCHA_AUTH_ENABLED"), Boolean.TRUE, 0);
			query.setCriteria(cri);
			DataObject dObj = DataAccess.get(query);
			return dObj.containsTable("LockedAccountDetails");
		
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Looks up RememberMeDetails by the value of the "febbc30d" cookie. When that cookie is
	 * missing, the criteria compare USERUNIQUEID with null.
	 */
	public DataObject getRememberMeDetails(HttpServletRequest request) throws Exception{
		
		String guID = getCookieValue(request,"febbc30d");
		logger.log(Level.INFO,"GUID based data object is fetched  {0}",guID);
		Criteria cri = new Criteria(Column.getColumn("RememberMeDetails", "USERUNIQUEID"), guID, QueryConstants.EQUAL);
		return DataAccess.get("RememberMeDetails", cri);
	}
	
	public boolean hasValidAuthToken(HttpServletRequest request) throws Exception{
		return hasValidAuthToken(request, getRememberMeDetails(request));
	}
	
	/**
	 * The row must be ISVALID. The second cookie's name is "mescp" plus the first 10 hex digits of
	 * the SHA-1 of userAgent+loginName+USERUNIQUEID. Its value must equal the SHA-1 of
	 * AUTHTOKEN+LASTAUTHENTICATEDTIME, which is exactly what updateRememberMeDetails writes. On a
	 * match, the session gets matchedUserId and rememberMeID.
	 */
	private boolean hasValidAuthToken(HttpServletRequest request, DataObject dObject) throws Exception{
		
		logger.log(Level.INFO,"inside auth token validity check");
		if(dObject.containsTable("RememberMeDetails")){
			Row rowObj = dObject.getFirstRow("RememberMeDetails");
			boolean isValid = (Boolean) rowObj.get("ISVALID");
			if(isValid) {
				String secondaryCookieName = null;
				String userAgent = (String) rowObj.get("USERAGENT");
				Long userId = (Long) rowObj.get("USERID");
				String loginName = (String) ServiceDeskUtil.getInstance().getLoginNameFor(userId.toString());
				String userUniqueID = (String) rowObj.get("USERUNIQUEID");
				if(userAgent != null && userUniqueID != null && loginName != null){
					// If the agent, unique id or login name is null, no cookie name can be built
					// and the check fails.
					secondaryCookieName = encryptData(userAgent+loginName+userUniqueID).substring(0,10);
				}
				String secondaryCookieValue = (secondaryCookieName != null) ? getCookieValue(request,"mescp"+secondaryCookieName) : null;
				logger.log(Level.INFO,"secondaryCookieName : {0}; secondaryCookieValue present : {1};", new Object[]{secondaryCookieName, secondaryCookieValue != null});
	
				if(secondaryCookieValue != null) {
					String authToken = (String)  rowObj.get("AUTHTOKEN");
					Long lastAuthTime = (Long) rowObj.get("LASTAUTHENTICATEDTIME");
					if(secondaryCookieValue.equals(encryptData(authToken+(lastAuthTime.toString())))){
						logger.log(Level.INFO,"cookie verified");
						request.getSession().setAttribute("matchedUserId", rowObj.get("USERID"));
						request.getSession().setAttribute("rememberMeID", rowObj.get("REMEMBERMEID"));
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the value of the first cookie whose name matches exactly, or null when there are no
	 * cookies or no match.
	 */
	public String getCookieValue(HttpServletRequest request, String name) throws Exception{
		
		logger.log(Level.FINE,"Get cookie value of {0};",name);
		Cookie[] cookies = request.getCookies();
		if(cookies!=null){
			for(Cookie obj : cookies) {
				if(obj.getName().equals(name)) {
					return obj.getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * Normalizes a User-Agent header to "browser-majorVersion-OS", using "Unknown Browser" or
	 * "Unknown OS" for missing parts. This string is the USERAGENT key for remember-me and lock
	 * rows. On any exception the raw header is returned unchanged.
	 */
	public String getUserAgent(String userAgentData) throws Exception {
        try {
            UserAgentReader userAgentParser = new UserAgentReader(userAgentData);
            String browserVersion = this.getBrowserVersion(userAgentParser.getBrowserVersion());
            String separator = "-";
            userAgentData = (userAgentParser.getBrowserName() == null ? "Unknown Browser" : userAgentParser.getBrowserName()) + separator + browserVersion + separator + (userAgentParser.getBrowserOperatingSystem() == null ? "Unknown OS" : userAgentParser.getBrowserOperatingSystem());
            logger.log(Level.INFO, "inside of ---> getUserAgent from , userAgent : {0};", userAgentData);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return userAgentData;
    }
	
	/**
	 * Keeps only the text before the first dot, so "12.0.1" becomes "12". A string with no dot, or
	 * one that starts with a dot, comes back unchanged.
	 */
	private String getBrowserVersion(String browserVersion) throws Exception{
		if(browserVersion.indexOf(".") > 0) {
			browserVersion = browserVersion.substring(0, browserVersion.indexOf("."));
		}
		return browserVersion;
	}
	
	/**
	 * Returns the SHA-1 digest of the default-charset bytes as 40 lowercase hex characters. Each
	 * byte plus 256 prints as three hex digits, and dropping the first keeps a zero-padded pair:
	 * 0x0a gives 266, then "10a", then "0a". Any failure gives null.
	 */
	public String encryptData(String secretData) throws Exception{
		try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(secretData.getBytes());
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < bytes.length) {
                sb.append(Integer.toString((bytes[i] & 255) + 256, 16).substring(1));
                ++i;
            }
            logger.log(Level.INFO, "inside of ---> encryptData");
            return sb.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}
	
	/**
	 * Returns USER_ID of the first AaaLogin row with this login name, or null.
	 */
	public Long getUserId(String loginName) throws Exception{
		
		DataObject dObject = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL));
		Long userId = null;
		if(dObject.containsTable("AaaLogin")){
			userId = (Long) dObject.getFirstRow("AaaLogin").get("USER_ID");
		}
		return userId;
	}
	
	/**
	 * True only when the parameter named "checkbox" has the exact value "checkbox"; a missing
	 * parameter gives false.
	 */
	public boolean isEnabled(HttpServletRequest request) throws Exception{
		return ("checkbox").equals(request.getParameter("checkbox"));
	}
	
	/**
	 * Finds or creates the row for this user and normalized user agent, then puts its USERID and
	 * REMEMBERMEID in the session. New rows start with "-" placeholders that
	 * updateRememberMeDetails later replaces. That method finds the row through the rememberMeID
	 * set here, so this call has to come first.
	 */
	public void addRememberMeDetails(HttpServletRequest request,Long userId) throws Exception{
	
		String userAgent = getUserAgent(request.getHeader("User-Agent"));
		Criteria criteria = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId,QueryConstants.EQUAL );
		criteria = criteria.and(Column.getColumn("RememberMeDetails", "USERAGENT"), userAgent,0);
		DataObject dObject = DataAccess.get("RememberMeDetails", criteria);
		if(!dObject.containsTable("RememberMeDetails")) {
			String emptyData = "-";
			dObject = DataAccess.constructDataObject();
			Row rowObj = new Row("RememberMeDetails");
			rowObj.set("USERID", userId);
			rowObj.set("USERUNIQUEID", emptyData);
			rowObj.set("AUTHTOKENID", emptyData);
			rowObj.set("AUTHTOKEN", emptyData);
			rowObj.set("CREATEDTIME", System.currentTimeMillis());
			rowObj.set("LASTAUTHENTICATEDTIME", System.currentTimeMillis());
			rowObj.set("IPADDRESS", request.getRemoteAddr());
			rowObj.set("USERAGENT", userAgent);
			dObject.addRow(rowObj);
			dObject = DataAccess.add(dObject);
		}
		Row rowObj = dObject.getFirstRow("RememberMeDetails");
		request.getSession().setAttribute("matchedUserId", rowObj.get("USERID"));
		request.getSession().setAttribute("rememberMeID", rowObj.get("REMEMBERMEID"));
	}
	
	/**
	 * Deletes the rows for this user that match the request's normalized user agent.
	 */
	public void removeRememberMeDetails(HttpServletRequest request,Long userId) throws Exception{
		
		String userAgent = getUserAgent(request.getHeader("User-Agent"));
		logger.log(Level.FINE, "removing keep me signed in details for USERID : {0}; USERAGENT : {1}",new Object[] {userId, userAgent});
		Criteria criteria = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId,QueryConstants.EQUAL );
		criteria = criteria.and(Column.getColumn("RememberMeDetails", "USERAGENT"), userAgent,0);
		DataAccess.delete("RememberMeDetails", criteria);
	}
	
	/**
	 * Deletes every remember-me row for the user, whatever the device; errors are printed.
	 */
	public void removeRememberMeDetails(Long userId) throws Exception{
		
		try {
			DataAccess.delete("RememberMeDetails", new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId,QueryConstants.EQUAL));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With the primary cookie present, it finds the row by cookie. If that fails, it looks by
	 * stored user agent, current user and IP, then without the IP. It then deletes that row and
	 * its cookies. With only the "username" cookie present, it deletes the six login cookies
	 * instead.
	 */
	public void removeRememberMeDetails(HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		try {
			
			String cookieValue = getCookieValue(request, "febbc30d");
			if(cookieValue != null){
				DataObject dObject = getRememberMeDetails(request);
				if(!dObject.containsTable("RememberMeDetails")){
					// The cookie lookup has already failed, so getUserAgentFromDB falls back to
					// the request's normalized user agent.
					Criteria criteria = new Criteria(Column.getColumn("RememberMeDetails", "USERAGENT"), getUserAgentFromDB(request), QueryConstants.EQUAL);
					criteria = criteria.and(Column.getColumn("RememberMeDetails", "USERID"), ServiceDeskUtil.getInstance().getUserId(), 0);
					dObject = DataAccess.get("RememberMeDetails", criteria.and(Column.getColumn("RememberMeDetails", "IPADDRESS"), request.getRemoteAddr(), 0));
					if(!dObject.containsTable("RememberMeDetails")){
						dObject = DataAccess.get("RememberMeDetails", criteria);
					}
				}
				removeRememberMeDetails(dObject, request, response);
			}else if(getCookieValue(request, "username") != null){
				deleteCookie(request,response,"username");
				deleteCookie(request,response,"password");
				deleteCookie(request,response,"singlesignon");
				deleteCookie(request,response,"signedin");
				deleteCookie(request,response,"localAuthWithDomain");
				deleteCookie(request,response,"domainname");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * Deletes the three remember-me cookies, rebuilding the "mescp" name the same way
	 * hasValidAuthToken does. It then deletes the row by REMEMBERMEID and drops rememberMeID from
	 * the session.
	 */
	private void removeRememberMeDetails(DataObject dObject,HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		try {
			if(dObject.containsTable("RememberMeDetails")){
				Row rowObj = dObject.getFirstRow("RememberMeDetails");
				Long userId = (Long) rowObj.get("USERID");
				deleteCookie(request,response,"_rem");
				deleteCookie(request,response,"febbc30d");
				deleteCookie(request,response,"mescp"+ encryptData(((String)rowObj.get("USERAGENT"))+ ServiceDeskUtil.getInstance().getLoginNameFor(userId.toString()) + rowObj.get("USERUNIQUEID")).substring(0,10));
				DataAccess.delete("RememberMeDetails",new Criteria(Column.getColumn("RememberMeDetails", "REMEMBERMEID"),rowObj.get("REMEMBERMEID"),QueryConstants.EQUAL));
				request.getSession().removeAttribute("rememberMeID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteCookie(HttpServletRequest request, HttpServletResponse response, String cookieName) throws Exception{
		logger.log(Level.INFO,"Calling delete cookie for cookie  : {0};",cookieName);
		deleteCookie(request,response,cookieName,true);
	}
	
	/**
	 * Expires cookies by exact name or, when isExactMatch is false, by name prefix. Each match is
	 * sent back with path "/" and max age 0, and the path has to match the "/" that createCookie
	 * sets.
	 */
	public void deleteCookie(HttpServletRequest request, HttpServletResponse response, String cookieName, boolean isExactMatch) throws Exception{
		
		try {
			logger.log(Level.INFO,"Deleting cookie with name  : {0};",cookieName);
			Cookie[] cookies = request.getCookies();
			if(cookies!=null && cookieName != null){
				for(Cookie cookie : cookies) {
					if(isExactMatch && cookieName.equals(cookie.getName())){
						cookie.setPath("/");
						cookie.setMaxAge(0);
						response.addCookie(cookie);
					}else if(!isExactMatch && cookie.getName().startsWith(cookieName)){
						cookie.setPath("/");
						cookie.setMaxAge(0);
						response.addCookie(cookie);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks rows invalid, without deleting them, once their age since CREATEDTIME in whole days
	 * exceeds the limit. The limit defaults to 45 days and is replaced by the cached
	 * sign_in_expiry when one is available. A row 46.5 days old counts as 46 and is invalidated; a
	 * row 45.9 days old counts as 45 and is kept.
	 */
	public void removeExpiredRememberMeDetails() throws Exception{
		
		try {
			logger.log(Level.INFO,"Removing expired cookei details");
			SelectQueryImpl query = new SelectQueryImpl(Table.getTable("RememberMeDetails"));
			query.addSelectColumn(Column.getColumn("RememberMeDetails", "REMEMBERMEID"));
			query.addSelectColumn(Column.getColumn("RememberMeDetails", "USERID"));
			query.addSelectColumn(Column.getColumn("RememberMeDetails", "CREATEDTIME"));
			query.addSelectColumn(Column.getColumn("RememberMeDetails", "LASTAUTHENTICATEDTIME"));
			query.addSelectColumn(Column.getColumn("RememberMeDetails", "ISVALID"));
			DataObject dObject = DataAccess.get(query);
			if(dObject.containsTable("RememberMeDetails")){
				Long currentTime = System.currentTimeMillis();
				Long maxExpiryDays = 45L;
				// If the settings are not cached or lack the key, the failure is logged and the
				// 45-day default stays.
				try {
					JSONObject json = (JSONObject) CacheUtil.getFromCache("SECURITY_SETTINGS_JSON");
				    JSONObject loginJson = json.getJSONObject("bad_login");
				    String keepMeSignedIn = loginJson.get("sign_in_expiry").toString();
				    maxExpiryDays = new Long(keepMeSignedIn);
				} catch (Exception e) {
					logger.log(Level.INFO,"Exception while getting value from security json valuee  {0}",e);
				}
				Iterator it = dObject.getRows("RememberMeDetails");
				while (it.hasNext()) {
	                Row rowObj = (Row)it.next();
	                Long createdTime = (Long)rowObj.get("CREATEDTIME");
	                Long expiryTime = currentTime - createdTime;
	                Long expiryDays = expiryTime/(1000*60*60*24);
	                if(expiryDays>maxExpiryDays){
	                	rowObj.set("ISVALID",Boolean.FALSE);
	                	dObject.updateRow(rowObj);
	                }
	            }
				DataAccess.update(dObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prefers the user agent stored on the cookie's row, so the lookup still works after a browser
	 * update. Otherwise it uses the request's normalized agent.
	 */
	private String getUserAgentFromDB(HttpServletRequest request) throws Exception{
		
		String userAgent = getUserAgent(request.getHeader("User-Agent"));
		DataObject dObject = getRememberMeDetails(request);
		if(dObject.containsTable("RememberMeDetails")){
			userAgent = (String) dObject.getFirstRow("RememberMeDetails").get("USERAGENT");
		}
		logger.log(Level.INFO,"Login user agent is {0};",userAgent);
		return userAgent;
	}
	
	/**
	 * Signs the user out everywhere. It deletes every remember-me row, then queues the SSO id of
	 * each ACTIVE session on the account for invalidation.
	 */
	public void removeAllActiveSessions(HttpServletRequest request, Long userId) throws Exception{

		logger.log(Level.INFO,"Removing all active sessions for user id  {0}",userId);
		removeRememberMeDetails(userId);
		Long accountId = getAccountID(userId);
		List<String> activeSSOCookies = getSSOCookies(accountId);
		if(activeSSOCookies!=null && activeSSOCookies.size()>0){
			for(String ssoId : activeSSOCookies){
				invalidateSession(ssoId);
			}
		}
	}
	
	/**
	 * Goes from the user to the login id through the SDUser personality, then to the account id
	 * through the AccountInfo personality. It throws ServiceDeskException when no user data
	 * exists, and returns null when a login is found but no account.
	 */
	public Long getAccountID(Long userID) throws Exception {
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        Long accountId = null;
        DataObject techDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", userRow);
        if (techDO.containsTable("AaaLogin")) {
            Long loginID =  (Long)techDO.getFirstValue("AaaLogin", "LOGIN_ID");
           
            final Criteria acctCrit = new Criteria(Column.getColumn("AaaAccount", "LOGIN_ID"), loginID, QueryConstants.EQUAL);
            final DataObject acctDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AccountInfo", acctCrit);
        	if (acctDO.containsTable("AaaAccount")) {
        	   accountId = (Long)acctDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
        	   return accountId;
        	 }
        }
        if (techDO.isEmpty()) {
            final ServiceDeskException sde = new ServiceDeskException("Technician does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
       return accountId;
	}
	
	/**
	 * Collects the SSO ids of the account's ACTIVE sessions through the HTTP session join. It
	 * returns null, not an empty list, when there are none.
	 */
	private List<String> getSSOCookies(Long accountId) throws Exception{
		
		 SelectQuery query = new SelectQueryImpl(Table.getTable("AaaAccSession"));
	     String sessionId[] = { "SESSION_ID" };
	     Join join = new Join("AaaAccSession", "AaaAccHttpSession", sessionId, sessionId, Join.LEFT_JOIN);
	     query.addJoin(join);
	     Criteria criteria = new Criteria(Column.getColumn("AaaAccSession","ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
	     criteria = criteria.and(Column.getColumn("AaaAccSession", "STATUS"), "ACTIVE", 0);
	     query.setCriteria(criteria);
	     query.addSelectColumn(Column.getColumn("AaaAccHttpSession","*"));
	     DataObject dObject  = DataAccess.get(query);
	     List<String> ssoIds = null;
	     if(dObject.containsTable("AaaAccHttpSession")){
	    	 ssoIds = new ArrayList<String>(dObject.size("AaaAccHttpSession"));
	    	 Iterator it = dObject.getRows("AaaAccHttpSession");
	    	 while (it.hasNext()) {
				ssoIds.add((String)(((Row) it.next()).get("SSO_ID")));
			}
	     }
	     return ssoIds;
	}
	
	/**
	 * True when a row exists for the current user and the stored or normalized user agent.
	 */
	public boolean isRememberMeEnabled(HttpServletRequest request ) throws Exception{
		
		logger.log(Level.INFO,"inside keep me signed in enable check");
		Criteria crit = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), ServiceDeskUtil.getInstance().getUserId(), QueryConstants.EQUAL);
        crit = crit.and(Column.getColumn("RememberMeDetails", "USERAGENT"), getUserAgentFromDB(request), 0);
        DataObject dObject = DataAccess.get("RememberMeDetails", crit);
        if(dObject.containsTable("RememberMeDetails")){
        	return true;
        }
        return false;
	}
	
	/**
	 * Rotates the token for the session's remember-me row: a new 32-hex GUID, an auth token id
	 * from the first 10 hex of SHA-1(agent+login+GUID), and an auth token from SHA-1(id+time). It
	 * saves the row, expires the cookies tied to the old GUID, and writes new cookies for the days
	 * left. Errors are printed.
	 */
	public void updateRememberMeDetails(HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		try {
			Long rememberMeID = request.getSession().getAttribute("rememberMeID") != null ? Long.valueOf(request.getSession().getAttribute("rememberMeID").toString()) : null;
			logger.log(Level.INFO,"updating remember me id  {0};",rememberMeID);
			DataObject dObject = DataAccess.get("RememberMeDetails", new Criteria(Column.getColumn("RememberMeDetails", "REMEMBERMEID"),rememberMeID,QueryConstants.EQUAL));
			if(dObject.containsTable("RememberMeDetails")){
				Row rowObj = dObject.getFirstRow("RememberMeDetails");
				String oldGUID = (String) rowObj.get("USERUNIQUEID");
				Long authenticatedTime = System.currentTimeMillis();
				String userAgent = getUserAgent(request.getHeader("User-Agent"));
				String guID = UUID.randomUUID().toString().replaceAll("-", "");
				// UUID text without dashes is 32 hex characters; SHA-1 hex is 40, so the cut to 10
				// always fits.
				String authtokenId = encryptData((userAgent+ ServiceDeskUtil.getInstance().getLoginName()+guID)).substring(0, 10);
				String authtoken = encryptData(authtokenId+(authenticatedTime.toString()));
				rowObj.set("AUTHTOKENID", authtokenId);
				rowObj.set("USERUNIQUEID", guID);
				rowObj.set("AUTHTOKEN", authtoken);
				rowObj.set("LASTAUTHENTICATEDTIME",authenticatedTime);
				rowObj.set("IPADDRESS", request.getRemoteAddr());
				rowObj.set("USERAGENT", userAgent);
				rowObj.set("ISVALID", Boolean.TRUE);
				dObject.updateRow(rowObj);
				DataAccess.update(dObject);
				
				Long userId = (Long) rowObj.get("USERID");
				// New rows hold "-" rather than null, so this also runs after
				// addRememberMeDetails.
				if(oldGUID != null){
					deleteCookie(request, response, "febbc30d");
					deleteCookie(request, response, "mescp"+encryptData((userAgent+ ServiceDeskUtil.getInstance().getLoginNameFor(userId.toString()).toString()+oldGUID)).substring(0, 10));
				}
				DataObject dobj = DataAccess.get("SecurityInfo", (Criteria) null);
				Row row = dobj.getRow("SecurityInfo");
				Long signedInVal = (Long) row.get("EXPIRE_SIGNED_IN");
				int totalNoOfExpireDys = signedInVal.intValue();
				// cookie lifetime is what is left of the configured days since creation
				int expireDateForCookie=totalNoOfExpireDys;
				if(totalNoOfExpireDys>0){
					Long createdTime = (Long) dObject.getFirstRow("RememberMeDetails").get("CREATEDTIME");
					Long idleDays = (authenticatedTime - createdTime)/(1000*60*60*24);
					// With 30 configured days and a row created 12.4 days ago, the elapsed days
					// count as 12 and cookies live 18 days. When the setting is 0 or less, the
					// lifetime equals the setting and no cookies are written.
					expireDateForCookie = totalNoOfExpireDys-idleDays.intValue();
				}
				if(expireDateForCookie>0){
					createCookie(response,"_rem",Boolean.TRUE.toString(),expireDateForCookie);
					createCookie(response, "febbc30d", guID, expireDateForCookie);
					// The value is SHA-1(authtoken+authenticatedTime). Since authenticatedTime is
					// stored as LASTAUTHENTICATEDTIME, this is what hasValidAuthToken recomputes.
					createCookie(response, "mescp" + encryptData((userAgent+ ServiceDeskUtil.getInstance().getLoginNameFor(userId.toString())+guID)).substring(0, 10), encryptData((authtoken+authenticatedTime)), expireDateForCookie);
				}
				// Any of the older login cookies still present are removed once remember-me
				// cookies are in place.
				if(getCookieValue(request, "username") != null){
					deleteCookie(request, response, "username");		
					deleteCookie(request, response, "password");		
					deleteCookie(request, response, "singlesignon");		
					deleteCookie(request, response, "signedin");		
					deleteCookie(request, response, "localAuthWithDomain");		
					deleteCookie(request, response, "domainname");		
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The validity is in days and the max age in seconds: 18 days gives 86400*18 = 1,555,200. The
	 * cookie is HttpOnly with path "/".
	 */
	public void createCookie(HttpServletResponse response,String cookieName, String cookieValue, int validity) throws Exception{
		
		try {
			logger.log(Level.INFO,"inside of ---> createCookie from , cookieName : {0};",cookieName );
			Cookie cookie=new Cookie(cookieName, cookieValue);
			cookie.setPath("/");
			cookie.setMaxAge(86400 * validity);
			cookie.setHttpOnly(true);
			response.addCookie(cookie);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Polls once a second for an Application row with the name in the criteria and status
	 * DEPLOYED. It stops at the first hit or after 25 attempts, so the wait is at most about 25
	 * seconds. Any exception, interruption included, returns false.
	 */
	public boolean isServerStarted() throws Exception {
		int timeLimit;
		boolean isDeployed = false;
        try {
            boolean condition = Boolean.TRUE;
            timeLimit = 0;
            // poll once a second, giving up after 25 tries
            while (condition) {
                Thread.sleep(1000L);
                ++timeLimit;
                Criteria crit = new Criteria(Column.getColumn("Application", "APPLICATIONNAME"), "AdventNetSupportCenter", QueryConstants.EQUAL);
                crit = crit.and(new Criteria(Column.getColumn("Application", "STATUS"), "DEPLOYED", QueryConstants.EQUAL));
                final DataObject dObj = DataAccess.get("Application", crit);
                if (dObj.containsTable("Application")) {
                    isDeployed = true;
                    condition = Boolean.FALSE;
                }
                else {
                    if (timeLimit != 25) {
                        continue;
                    }
                    condition = Boolean.FALSE;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
       if (!isDeployed) {
           return false;
        }
       else {
           return true;
        }
	}
	
	/**
	 * Only with AD authentication enabled, returns DOMAINNAME joined from the user's SDUser row.
	 * It returns null when AD is off, no domain row is found, or anything throws, since all errors
	 * are swallowed.
	 */
	public String getDomainName(Long userId) throws Exception {
		
        String domainName = null;
        try {
            final boolean adAuthEnabled = ADAuthenticationUtil.getInstance().isADAuthenticationEnabled();
            if (adAuthEnabled) {
                final Criteria crit = new Criteria(Column.getColumn("SDUser", "USERID"), userId, QueryConstants.LIKE);
                final SelectQueryImpl sql = new SelectQueryImpl(new Table("SDUser"));
                Join join = new Join("SDUser", "DomainInfo", new String[] { "DOMAIN_ID" }, new String[] { "DOMAINID" }, Join.LEFT_JOIN);
                sql.addJoin(join);
                sql.setCriteria(crit);
                sql.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINID"));
                sql.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINNAME"));
                final DataObject daob = DataAccess.get(sql);
                if (daob.containsTable("DomainInfo")) {
                    domainName = (String)daob.getValue("DomainInfo", "DOMAINNAME", (Criteria)null);
                }
            }
        }
        catch (Exception ex) {}
        return domainName;
    }
	
	/**
	 * Adding does not check for repeats, so one id can appear more than once.
	 */
	public synchronized void invalidateSession(String ssoId) throws Exception{
		inactiveSessionIDs.add(ssoId);
	}
	
	/**
	 * Removes only the first occurrence of the id.
	 */
	public synchronized void removeSession(String ssoId) throws Exception{
		inactiveSessionIDs.remove(ssoId);
	}
	
	public List getAllInactiveSessionIDs() throws Exception{
		return inactiveSessionIDs;
	}

	/**
	 * Builds three lines for $RemoteSystemDetails: user name, IP and user agent, each HTML-escaped
	 * and ended with "<br>".
	 */
	private String getRemoteMachineDetails(DataObject dobj, String userName) throws Exception{
		
		Row row = dobj.getRow("LockedAccountDetails");
		String ipAddress = (String)row.get("IPADDRESS");
		String userAgent = (String)row.get("USERAGENT");
		String emailText = escapeHtml(userName)+"<br>";
		emailText +=escapeHtml(ipAddress)+"<br>";
		emailText +=escapeHtml(userAgent)+"<br>";
		return emailText;
	}
	
	/**
	 * Escapes the five HTML-significant characters. String.valueOf turns null into the text
	 * "null".
	 */
	private static String escapeHtml(String text) {
		String value = String.valueOf(text);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Takes {"data":[{lock_id, account_id, ip_address}, ...]}. An empty array gives an error
	 * status. Otherwise the status is success, and for each lock that still exists it deletes the
	 * lock row, its security notices and the host's bad-login row, then mails the user if an
	 * address is on file. Locks not found are skipped. An exception stops the loop, leaves earlier
	 * entries done, and returns error with the exception message.
	 */
	public JSONObject unlockAccount(JSONObject json) throws Exception{
    	JSONObject resultJson = new JSONObject();
		PersistenceRemote persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
    	try{
    		JSONArray jsonArr = json.getJSONArray("data");
    		int len = jsonArr.length();
    		if(len < 1){
    			resultJson.put("message", "scp.login.unlock.already.message");
    			resultJson.put("status", "error");
    			return resultJson;
    		}
    		resultJson.put("message", "scp.login.unlock.message");
			resultJson.put("status", "success");
			for(int i=0;i<len;i++){
				JSONObject obj = (JSONObject)jsonArr.get(i);
				Long lockId = obj.getLong("lock_id");
				Long accountId = obj.getLong("account_id");
				String hostName = obj.getString("ip_address");
				Criteria crit = new Criteria(Column.getColumn("LockedAccountDetails", "LOCK_ID"), lockId, QueryConstants.EQUAL);
				crit = crit.and(new Criteria(Column.getColumn("LockedAccountDetails", "IPADDRESS"), hostName, QueryConstants.EQUAL));
				// The locked-account lookup must also carry AaaContactInfo and AaaUser for the
				// unlock mail to be sent.
				DataObject dobj = SecurityUtil.getInstance().getLockedAccountDobj(crit);
				if(dobj.containsTable("LockedAccountDetails")){
					persistenceRemote.delete(crit);
					crit = new Criteria(Column.getColumn("DynamicNotifications", "MODULEID"), lockId, QueryConstants.EQUAL);
					crit = crit.and(new Criteria(Column.getColumn("DynamicNotifications", "MODULE"), "security", QueryConstants.EQUAL));
					persistenceRemote.delete(crit);
					crit = new Criteria(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
					crit = crit.and(new Criteria(Column.getColumn("AaaAccBadLoginStatus", "HOST"), hostName, QueryConstants.EQUAL));
					DataAccess.delete(crit);
					if(dobj.containsTable("AaaContactInfo")){
						Row row = dobj.getRow("AaaContactInfo");
						String emailId = (String)row.get("EMAILID");
						if(emailId != null){
							Row aaaUserRow = dobj.getRow("AaaUser");
				            Long userId = (Long) aaaUserRow.get("USER_ID");
				            String supportRepName = (String) aaaUserRow.get("FIRST_NAME");
				            unlockAccountSendEmail(emailId, supportRepName, userId);
						}
					}
				}
			}	
    	}catch(Exception e){
    		logger.log(Level.INFO,"Exception while unlocking account   {0}" , e);
    		resultJson.put("message", e.getMessage());
			resultJson.put("status", "error");
    	}
		return resultJson;
    }
	
	/**
	 * Sends the unlock notice only when an outgoing mail server is configured. It passes null for
	 * the lock data, so lock-specific placeholders are left as they are.
	 */
	public void unlockAccountSendEmail(String mailId, String supportRepName, Long userId) throws Exception{
		
		DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();
        if (outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer")) {
        	JSONObject mailObject = new JSONObject();
        	mailObject.put("username", supportRepName);
            mailObject.put("email", mailId);
            mailObject.put("user_id", userId);
            mailObject.put("notify_key", "Unlock_Login_Notify");
            this.sendMail(mailObject, null);
        }
	}
	/**
	 * Runs the caller's criteria over AaaLogin left-joined to ADUser and returns SAMACCNAME of the
	 * first ADUser row, or null.
	 */
	public String getADUser(final Criteria crit, final String... varArg) throws Exception {
        final SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaLogin"));
        Join join = new Join("AaaLogin", "ADUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.LEFT_JOIN);
        sqi.addJoin(join);
        sqi.setCriteria(crit);
        sqi.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
        sqi.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
        sqi.addSelectColumn(Column.getColumn("ADUser", "USERID"));
        sqi.addSelectColumn(Column.getColumn("ADUser", "SAMACCNAME"));
        final DataObject adDO = DataAccess.get(sqi);
        if (!adDO.isEmpty() && adDO.containsTable("ADUser")) {
            final Row adRow = adDO.getRow("ADUser");
            final String userName = (String)adRow.get("SAMACCNAME");
            return userName;
        }
        return null;
    }
	/**
	 * Expects varArg[0] to be the domain and varArg[1] the login name, and decodes the password
	 * bytes as UTF-8. Any failure, including fewer than two arguments, is logged and returns
	 * false.
	 */
	public boolean getNativeAuthForAD(final byte[] password, final String... varArg) throws Exception {
        boolean result = false;
        try {
            final String passWord = new String(password, "UTF-8");
            result = this.nativeAuthenticate(varArg[0], varArg[1], passWord);
            logger.log(Level.FINE, "result inside native authentication except local  : {0} ", result);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception during non SSO native AD authetication", e);
        }
        return result;
    }
	/**
	 * Finds the domain controller for the domain and authenticates against it. Any error returns
	 * false.
	 */
	private boolean nativeAuthenticate(final String domainNameArg, final String loginNameArg, final String passWordArg) {
        boolean result = false;
        try {
            final ADAuthenticationUtil authUtil = ADAuthenticationUtil.getInstance();
            final String serverName = authUtil.getDomainController(domainNameArg);
            logger.log(Level.FINE, "ServerName For Authentication : {0}", serverName + "   DomainName   " + domainNameArg + "  Login Name  " + loginNameArg);
            result = authUtil.authenticateUser(serverName, domainNameArg, loginNameArg, passWordArg);
            logger.log(Level.FINE, "result   From native authenticate : {0}", result);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured in Native Authentication");
            e.printStackTrace();
        }
        return result;
    }
	/**
	 * Uses the remote address, or "unknwon" when there is none. An address longer than 20
	 * characters is cut to 17 and tagged "_ff" when the normalized agent starts with "Firefox",
	 * otherwise "_ie", so the result never exceeds 20 characters. A 39-character IPv6 address
	 * becomes its first 17 characters plus the tag.
	 */
	public String getHostName(HttpServletRequest request) {
		String hostName = request.getRemoteAddr();
		hostName = (hostName == null)?"unknwon":hostName;
		// long addresses are cut short and tagged with the browser kind
		if(hostName.length()>20) {
			hostName = hostName.substring(0,17);
			String userAgent ="";
			try {
				userAgent = getUserAgent((request.getHeader("User-Agent")));
			} catch (Exception e) {
				logger.log(Level.INFO,"Exception while getting user agent");
			} 
			if(userAgent.indexOf("Firefox")==0) {
				hostName+= "_ff";
			}
			else {
				hostName+= "_ie";
			}	
		}
		return hostName;
	}
	/**
	 * Returns every LockedAccountDetails row, cached under LOCKED_ACCOUNTS and registered against
	 * that table. A missing or empty cache entry triggers a reload, so an empty table is queried
	 * again on each call.
	 */
	public DataObject getLockedAccountDObj() throws Exception{
		DataObject dobj = (DataObject)CacheUtil.getFromCache("LOCKED_ACCOUNTS");
        if(dobj == null || dobj.isEmpty()) {
        	dobj = DataAccess.get("LockedAccountDetails", (Criteria) null);
        	List tableLst = new ArrayList(1);
            tableLst.add("LockedAccountDetails");
            CacheUtil.addToCache("LOCKED_ACCOUNTS", dobj, tableLst);
        }
		return dobj;
	}
	
}
