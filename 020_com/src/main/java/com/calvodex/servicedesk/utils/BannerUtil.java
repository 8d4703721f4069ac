/*
 * Builds the JSON payloads for two admin-facing banners: a security checklist banner and a
 * security advisory banner. getSecurityHeaderJson collects flags for default account passwords,
 * the backup password, password policy, plain HTTP, two-factor authentication and the bundled
 * database password. It then adds reminder fields only when at least one flag was set. Both public
 * methods consult isShowBanner, which hides a banner for some user types, non-org-admins, demo
 * builds, automation setups, and while the user's "remind me later" end time is still ahead.
 * getInstance creates the singleton and the resource bundle together, so it must run before any
 * method reads bnd.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.ads.fw.authentication.twofactor.ADSTwoFactorHandler;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.common.util.PersonalizationUtil;
import com.calvodex.servicedesk.event.util.EventNotificationUtil;
import com.calvodex.servicedesk.setup.util.SecuritySettingsUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerUtil {
	
	private static BannerUtil bannerUtil = null;
	/**
	 * Built once, with the user id that is current at the first getInstance call, and shared by
	 * every later caller.
	 */
	private static SDResourceBundle bnd = null;
	/**
	 * Tri-state cache: null until first checked, then fixed at true or false for the life of the
	 * process.
	 */
	private static Boolean isDefaultPgPwdNotChanged = null;
	
	/**
	 * Synchronized so that concurrent first calls create exactly one instance and one bundle.
	 */
	public static synchronized BannerUtil getInstance() throws Exception {
		if (bannerUtil == null) {
			bannerUtil = new BannerUtil();
			bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		}
		return bannerUtil;
	}
	
	/**
	 * Returns a one-element array holding the banner object, which stays empty when nothing
	 * applies; an exception before the final put yields an empty array instead.
	 */
	public JSONArray getSecurityHeaderJson(HttpServletRequest request){
		JSONArray securityBannerArray = new JSONArray();
		JSONObject securityBannerInfo = new JSONObject();
		try {
			String userType = Wield.getInstance().getUserType();
			// These account-password checks are not gated by isShowBanner, so their flags can
			// appear even while the banner is snoozed.
			if(!"T".equals(userType) && ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled()) {
				String loginName = ServiceDeskUtil.getInstance().getLoginName();
				if(ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin") || ("guest".equals(loginName)) || ("administrator".equals(loginName))) {
					// Boolean.valueOf gives false for a missing or non-"true" value, so an absent
					// config entry counts as not changed.
					boolean isAdminPwdChanged = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_ADMINISTRATOR_ACCOUNT_PASSWORD_CHANGED", "SECURITY"));
					boolean isGuestPwdChanged = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_GUEST_ACCOUNT_PASSWORD_CHANGED", "SECURITY"));
					if(!(isAdminPwdChanged && isGuestPwdChanged) ) {
						boolean isGuestPWd = false;
						boolean isAdminPwd = false;
						// A null id, meaning the account was not found, suppresses that account's
						// password flag further down.
						Long adUserId = ServiceDeskUtil.getInstance().getUserIdFromLoginName("administrator");
						Long guUserId = ServiceDeskUtil.getInstance().getUserIdFromLoginName("guest");
						// The built-in accounts see only their own flag, while org admins get
						// both; for example, an org admin logged in as "administrator" with
						// neither password changed gets admin_login, admin_password and
						// guest_password.
						if(("administrator".equals(loginName)) && (!isAdminPwdChanged)) {
							securityBannerInfo.put("admin_login", true);
							isAdminPwd = true;
						}
						if(("guest".equals(loginName)) && (!isGuestPwdChanged)) {
							isGuestPWd = true;
							securityBannerInfo.put("guest_login", true);
						}
						if(ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")) {
							if(!isAdminPwdChanged) {
								isAdminPwd = true;
							}
							if(!isGuestPwdChanged) {
								isGuestPWd = true;
							}
						}
						if(isAdminPwd && adUserId != null) {
							securityBannerInfo.put("admin_password", true);
							securityBannerInfo.put("admin_userid", adUserId);
						}
						if(isGuestPWd && guUserId != null) {
							securityBannerInfo.put("guest_password", true);
							securityBannerInfo.put("guest_userid", guUserId);
						}
					}
				}
			}
			// The remaining checks respect the snooze end time stored under this prefix.
			if (isShowBanner("SECURITYBANNER_PREFERENCE_")) {
				if (!AssetUtil.isRemote) {
					if(CalendarScheduler.isScheduleEnabled("BackupSchedule")) {
						// The flag needs all of these: the app is not remote, a backup schedule is
						// enabled, the stored flag is not "true" (a missing value defaults to
						// "false"), and the in-memory ServiceDeskUtil flag is false.
						if(!"true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_BACKUP_PASSWORD_CHANGED", "SECURITY", "false"))) {
							boolean isBackupPwdChanged = ServiceDeskUtil.isBackupPwdChanged;
							if (!isBackupPwdChanged) {
								securityBannerInfo.put("backup_password", true);
							}
						}
					}
				}
				if(ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled()) {
					if (!SecuritySettingsUtil.isPasswordPolicyEnabled()) {
						securityBannerInfo.put("password_policy", true);
					}
					if(!SecuritySettingsUtil.isForcePasswordReset()) {
						securityBannerInfo.put("reset_password_first_login", true);
					}
					// Only the literal "false" triggers the flag, and a missing key defaults to
					// it; any other stored value does not.
					if ("false".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_BAD_LOGIN_CONFIGURED", "SECURITY_SETTINGS", "false"))) {
						securityBannerInfo.put("user_account_failure", true);
					}
				}
				SDClientUtil sdClientUtil = new SDClientUtil();
				String isHttps = SDClientUtil.getRequestScheme();
				// Only a scheme of exactly "http" sets the flag.
				if("http".equals(isHttps)){
					securityBannerInfo.put("https_mode", true);
				}
				if(!ADSTwoFactorHandler.isTwoFactorAuthEnabled()) {
					// A failure while reading the authentication modes is printed, and the object
					// built so far is still returned.
					try {
						if(ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled() || ADAuthenticationUtil.getInstance().isLDAPAuthenticationEnabled() || ADAuthenticationUtil.getInstance().isADAuthenticationEnabled()) {
							securityBannerInfo.put("two_factor_auth", true);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Put even when false, so the object is never empty once the banner is shown, and
				// that always brings in the reminder fields below.
				securityBannerInfo.put("default_pg_password", isDefaultPgPwdNotChanged());
			}
			if(!securityBannerInfo.isEmpty()) {		
				// A missing EXPIRY_DAYS defaults to "30", used both in the tooltip text and as
				// expiry_days.
				String expiryDays = GlobalConfigUtil.getInstance().getGlobalConfigValue("EXPIRY_DAYS", "SECURITY_BANNER", "30");
				securityBannerInfo.put("remindeme_tooltip", bnd.getString("securitybanner.remind.me.later.tooltip", new String[] { expiryDays }));
				securityBannerInfo.put("expiry_days", expiryDays);
				securityBannerInfo.put("license_tpye", userType);
			}
			securityBannerArray.put(securityBannerInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return securityBannerArray;
	}
	
	/**
	 * The key is a prefix, and the current user id is appended to it, e.g.
	 * "PROXYMESSAGE_PREFERENCE_" + 42; an endtime one hour ahead hides the banner, and once it
	 * passes the banner shows again.
	 */
	private boolean isShowBanner(String key) throws Exception{
		boolean isShowBanner = true;
		String userType = Wield.getInstance().getUserType();
		if ("T".equals(userType)|| !MDHSettings.getInstance().isOrganizationAdmin() || (SDDataManager.getInstance().isDemoBuild()) || ("true".equals(System.getProperty("automation_setup")))) {
			isShowBanner = false;
		} else {
			JSONObject reorderJSON = PersonalizationUtil.getInstance().getPersonalization(key + ServiceDeskUtil.getInstance().getUserId());
			// A missing, empty or null endtime leaves the banner visible.
			if (reorderJSON!=null && !reorderJSON.isEmpty() && !(reorderJSON.isNull("endtime"))) {
				Long endTime = reorderJSON.getLong("endtime");
				if (endTime > System.currentTimeMillis()) {
					isShowBanner = false;
				}
			}
		}
		return isShowBanner;
	}
	
	/**
	 * True only for a bundled postgres database whose configured password equals the built-in
	 * default literal; the value is set to false before the attempt, so any failure is cached as
	 * false and never retried.
	 */
	private boolean isDefaultPgPwdNotChanged() {
		if (isDefaultPgPwdNotChanged == null) {
			isDefaultPgPwdNotChanged = false;
			try {
				String activeDBServer = ConnectionUtil.getActiveDBServer();
				if ("postgres".equals(activeDBServer)) {
					RelationalAPI relAPI = RelationalAPI.getInstance();
					DBAdapter dbAdapter = relAPI.getDBAdapter();
					boolean isBundledDB = dbAdapter.isBundledDB();
					if (isBundledDB) {
						Properties dbProps = dbAdapter.getDBProps();
						String password = dbProps.getProperty("password");
						// A missing password property throws here; the exception is caught below
						// and the cached value stays false.
						if (password.equals("sdp@123")) {
							isDefaultPgPwdNotChanged = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isDefaultPgPwdNotChanged;
	}
	
	/**
	 * Callers who are neither org admins nor SDAdmin get an empty array; all others get exactly
	 * one object, added in the finally block even when the scan fails partway.
	 */
	public JSONArray getSecurityAdvisory(HttpServletRequest request) throws Exception {
		JSONArray securityAdvisory = new JSONArray();
		JSONObject securityAdvisoryInfo = new JSONObject();
		if (MDHSettings.getInstance().isOrganizationAdmin() || (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))) {
			try {
				if (isShowBanner("PROXYMESSAGE_PREFERENCE_")) {
					if ("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("PROXY_CONNECTIVITY", "SECURITY_BANNER"))) {
						securityAdvisoryInfo.put("proxy_notconnected", true);
						String expiryDays = GlobalConfigUtil.getInstance().getGlobalConfigValue("EXPIRY_DAYS", "SECURITY_BANNER", "30");
						securityAdvisoryInfo.put("remindeme_tooltip", bnd.getString("securitybanner.remind.me.later.tooltip", new String[] { expiryDays }));
						securityAdvisoryInfo.put("message", bnd.getString("security.internet.connectivity.msg"));
						securityAdvisoryInfo.put("expiry_days", expiryDays);
						String link = "/SetUpWizard.do?forwardTo=ProxySettings";
						// MDH setups link to a different settings page than the default setup
						// wizard.
						if (MDHSettings.getInstance().isMDHSetup()) {
							link = "/ESM.do?type=proxysettings";
						}
					securityAdvisoryInfo.put("proxy_link", link);
					}
				}
				// Scans every product update's recentUpdate list and keeps the first unread
				// "Security Advisory" whose impacted build ranges contain the current build
				// number.
				Long technicianID = ServiceDeskUtil.getInstance().getUserId();
				JSONObject customizedJSON = EventNotificationUtil.getInstance().eventOverall(technicianID, request);
				JSONArray eventRecords = customizedJSON.getJSONArray("productUpdate");
				String current_buildno = SDDataManager.getInstance().getBuildNumber();
				boolean isGetRecentUpdate = false;
					
				for (int i = 0; i < eventRecords.length(); i++) {
					JSONObject productUpdateObj = eventRecords.getJSONObject(i);
					JSONArray recentUpdateArray = productUpdateObj.getJSONArray("recentUpdate");
					for (int j = 0; j < recentUpdateArray.length(); j++) {
						JSONObject recentUpdateObj = recentUpdateArray.getJSONObject(j);
						if ("Security Advisory".equals(recentUpdateObj.getString("itemCategory"))) {
							if (!recentUpdateObj.getBoolean("isread") && !isGetRecentUpdate) {
								String impacted_buildnumbers = recentUpdateObj.getString("impacted_build");
								// impacted_build is a comma list of "from-to" ranges:
								// "100-150,200-210" with current build 205 matches the second; an
								// entry without a dash never matches, and any non-numeric part
								// throws, ending the scan.
								String[] impact_buildnumber = impacted_buildnumbers.split(",");
								for (String build_no : impact_buildnumber) {
									String[] build_number = build_no.split("-");
									int from_buildno = Integer.parseInt(build_number[0]);
									if (build_number.length >= 2) {
										int to_buildno = Integer.parseInt(build_number[1]);
										if (((from_buildno <= Integer.parseInt(current_buildno) && Integer.parseInt(current_buildno) <= to_buildno))) {
											securityAdvisoryInfo.put("description", recentUpdateObj.getString("Description"));
											securityAdvisoryInfo.put("title", recentUpdateObj.getString("Title"));
											securityAdvisoryInfo.put("link", recentUpdateObj.getString("link"));
											securityAdvisoryInfo.put("id", recentUpdateObj.getString("ID"));
											isGetRecentUpdate = true;
										}
									}
								}
								// This break leaves only the inner loop; the isGetRecentUpdate
								// test above stops later entries from overwriting the first match.
								if (isGetRecentUpdate) {
									break;
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				securityAdvisory.put(securityAdvisoryInfo);
			}		
		}
		return securityAdvisory;
	}	

}
