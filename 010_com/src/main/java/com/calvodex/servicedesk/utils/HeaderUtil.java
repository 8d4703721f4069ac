/*
 * Builds the JSON data the web UI header and its menus draw on for the user in the current
 * request. getHeaderJSON is the main entry point. It reads the session, roles, build type and
 * global config, then fills one object with portal details, license banners, quick actions, jump
 * links, integration menus, search scopes, help, SSO, SSL and SLA flags. To do this it calls the
 * other public builders (getUserDetails, getQuickActionsMenu, getModulesJson, getScanJson,
 * getUserTemplatesJSON, getCreatorLinkSettings, getJumpToUrl). Most builders catch their own
 * exceptions and return whatever they had built so far, so a failure leaves keys missing rather
 * than failing the request. Lookups against tables and license files go through the cache manager
 * and are only queried when the cache misses.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WebRemoteUtil;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.LDAPUtil;
import com.adventnet.servicedesk.setup.util.SSOUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.TimeZoneUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.User;
import com.adventnet.tools.prevalent.Vendee;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;
import com.calvodex.servicedesk.event.util.EventNotificationUtil;
import com.calvodex.servicedesk.notification.realtimenotification.Message;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.calvodex.servicedesk.perf.task.DBBannerStatus;
import com.calvodex.servicedesk.sdpapi.v2.executor.portallogo.PortalLogoPicUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HeadderUtil used for returning the Json Object.
 *
 *
 */
public class HeaderUtil {

    /**
     * Shared instance handed out by getInstance. It is created on the first call and never
     * replaced. The class has no other state, so any instance behaves the same.
     */
    private static HeaderUtil headerUtil = null;
    /**
     * Module keys passed to ServiceDeskUtil.isModuleEnabled to decide whether a create-new, search
     * or quick-action entry for that module appears.
     */
    public static final String  REQUEST_MODULE  = "Requests";
    public static final String  PROBLEM_MODULE 	= "ProblemModule";
	public static final String  CHANGE_MODULE 	= "ChangeModule";
    public static final String  PROJECT_MODULE  = "Projects";
	public static final String  SOLUTION_MODULE = "Solutions";
    public static final String  ASSET_MODULE    = "Assets";
	public static final String  PURCHASE_MODULE = "Purchase";
	public static final String  CONTRACT_MODULE = "Contracts";
	public static final String  REPORT_MODULE 	= "Reports";
	public static final String  REMOTEDESK_MODULE = "RemoteDesktop";
	public static final String  SERVICE_CATALOG_MODULE = "ServiceCatalog";
	public static final String  CMDB_MODULE 	= "CMDBModule";
	public static final String  DASHBOARD_MODULE	= "Dashboard";

	/**
	 * Get HeaderUtil instance.
	 *
	 * @return the HeaderUtil instance
	 * @throws Exception the exception
	 */
	public static HeaderUtil getInstance() throws Exception {
		// Lazy creation: the first call builds the object and later calls return the same one.
		if (headerUtil == null) {
			headerUtil = new HeaderUtil();
		}
		return headerUtil;
	}

	/**
	 * Boolean showChangePW(HttpServletRequest request) is used for determining whether to show the UI change password UI or not.
	 * @param request
	 * @return boolean value corresponds whether show change password or not.
	 */
	public Boolean showChangePW(HttpServletRequest request){
		// Starts as true, so if an exception is thrown before any check runs, the catch keeps the
		// option visible.
		boolean showChangePW = true;
		try{
			String changePwdVisible = ServiceDeskUtil.getInstance().getUIConfigurationPropertyValue("show.change.pwd");
			// A missing UI property means show. Any other value hides it, because the comparison
			// is case-sensitive: "TRUE" or "false" both hide the option.
			showChangePW = (changePwdVisible == null) || "true".equals(changePwdVisible);
			if(showChangePW) {
				// getSession(false) does not create a session. If the saml attribute is absent,
				// String.valueOf yields "null", which never matches, so only an explicit "true"
				// hides the option for SAML logins.
				if("true".equals(String.valueOf(request.getSession(false).getAttribute("saml")))){
					showChangePW = false;
				}else if( System.getProperty("os.name").indexOf("Windows")!=-1 ) {
					HttpSession pwSession = request.getSession();                     
					String logged_user   = (String)(pwSession.getAttribute("NtlmUserName"));       
					String logged_domain = (String)(pwSession.getAttribute("NtlmDomainName")); 
					// The SSO state is computed up front but only consulted inside the LDAP/AD
					// branch below. With plain local login it has no effect.
					boolean sso_enabled = SSOUtil.isSSOEnabled(logged_user, logged_domain);

					if(LDAPUtil.getInstance().isLDAPAuthenticationEnabled() || ADAuthenticationUtil.getInstance().isADAuthenticationEnabled() ){ //If Ldap/AD authentication is enabled
						String changePwAttr = (String) pwSession.getAttribute("showChangePassword");
						// With directory login enabled, the session attribute showChangePassword
						// decides. A null attribute still shows the option, so only a value other
						// than "true" hides it.
						showChangePW = (changePwAttr==null)||("true".equals(changePwAttr));//If ChangePassword is not showed in the session parameters or if it showing, then there will be an option
						if(sso_enabled) {
							// An SSO login overrides the session attribute and always hides the
							// option, even when showChangePassword is "true".
							showChangePW = false;
						}
					}
				} else {
					if(LDAPUtil.getInstance().isLDAPAuthenticationEnabled()){ //If Ldap authentication is enabled
						// Unlike the Windows branch, this session lookup may create a session, and
						// no SSO check follows.
						HttpSession pwSession = request.getSession();

						String changePwAttr = (String) pwSession.getAttribute("showChangePassword");
						showChangePW = (changePwAttr==null)||("true".equals(changePwAttr));//If ChangePassword is not showed in the session parameters or if it showing, then there will be an option
					}
				}
			}			
		}catch(Exception e){
			// The stack trace is printed, and the method returns whatever value showChangePW held
			// when the exception happened.
			e.printStackTrace();
		}
		return showChangePW;
	}

	/**
	 * void associatedApplication() is used for caching the associated application(opManager,ADManager Plus, ADSelfService Plus).
	 *
	 */
	public void associatedApplication(){
		// Only warms the cache; nothing is returned. The cache entry is tied to the
		// Associated_Applications table, so it is only queried when no cached copy exists.
		try {
			List tableNames = new ArrayList();
			// Fetches jumpTo products from the Associated_Applications table
			tableNames.add("Associated_Applications");
			// Cache key "JumpTo_Product_Details" is read with the table list so the entry is bound
			// to changes in that table.
			DataObject jumpDO = (DataObject)CacheManager.getCacheRepository().getFromCache("JumpTo_Product_Details",tableNames,true);
			if (jumpDO == null) {
				SelectQueryImpl jumpSql = new SelectQueryImpl(Table.getTable("Associated_Applications"));
				jumpSql.addSelectColumn(Column.getColumn("Associated_Applications", "*"));
				// Rows are sorted by APPNAME ascending, so readers of this cache see the
				// applications in alphabetical order.
				jumpSql.addSortColumn(new SortColumn(Column.getColumn("Associated_Applications","APPNAME"),true));
				jumpDO = DataAccessUtil.getInstance().get(jumpSql);
				// The query result is stored even if it has no rows, so later calls reuse it
				// instead of querying again.
				CacheManager.getCacheRepository().addToCache("JumpTo_Product_Details", jumpDO, tableNames);
			}
		} catch (Exception e) { //Failure of caching should not throw exception
		}
	}

	/**
	 * JSONArray getModulesJson(HttpServletRequest request) is used for getting the JSON array id,title,url values of Modules
	 *  such as RequestModule,AssetModule,ProblemModule,ChangeModule..etc.
	 *
	 * @param request
	 * @return modules JSONArray object.
	 * @throws Exception
	 */
	public JSONArray getModulesJson(HttpServletRequest request) throws Exception {
		// Delegates to ServiceDeskUtil, passing the remote-asset flag so that the module list can
		// differ for remote asset setups.
		return ServiceDeskUtil.getInstance().getModulesJson(request, AssetUtil.isRemote);
	}

	/**
	 * Builds the scan entries, each {url, i18n_key, description}, with the description localised
	 * through the request's resource bundle. It returns an empty array for non-asset builds.
	 * getHeaderJSON uses the length of the result to set isscanenabled.
	 */
	public JSONArray getScanJson( HttpServletRequest request) {
		JSONArray tabsArray = new JSONArray();
		try{
			SDResourceBundle bnd = new SDResourceBundle(request);
			// All entries require an asset build. In any other build the array stays empty.
			if(ServiceDeskUtil.getInstance().isAssetBuild()){
				JSONObject scanLinks = new JSONObject();
				// Adds entries in a fixed order: three admin entries, then two for
				// CreateInventoryWS outside demo builds, then CSV import for admins on non-remote
				// setups. Example: an SDAdmin who also holds CreateInventoryWS, on a local,
				// non-demo asset build, gets all six entries.
				if(request.isUserInRole("SDAdmin")){
					scanLinks.put("url", "/SetUpWizard.do?forwardTo=agentsettings");//NO I18N
					scanLinks.put("i18n_key", "sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting");//NO I18N
					scanLinks.put("description",bnd.getString("sdp.asset.scan.desc.agent"));//NO I18N
					tabsArray.put(scanLinks);
					// A fresh JSONObject is made before each entry. Reusing the one just added
					// would overwrite the entry already in the array, because the array holds the
					// same object.
					scanLinks = new JSONObject();
					scanLinks.put("url", "/SetUpWizard.do?forwardTo=domain");//NO I18N
					scanLinks.put("i18n_key", "common.windowscan");//NO I18N
					scanLinks.put("description",bnd.getString("sdp.asset.scan.desc.domainscan"));//NO I18N
					tabsArray.put(scanLinks);
					scanLinks = new JSONObject();
					scanLinks.put("url", "/SetUpWizard.do?forwardTo=network");//NO I18N
					scanLinks.put("i18n_key", "common.networkscan");//NO I18N
					scanLinks.put("description",bnd.getString("sdp.asset.scan.desc.networkscan"));//NO I18N
					tabsArray.put(scanLinks);
				}
				if(request.isUserInRole("CreateInventoryWS") && !SDDataManager.getInstance().isDemoBuild()){
					scanLinks = new JSONObject();
					scanLinks.put("url", "/NodeDiscovery.do");//NO I18N
					scanLinks.put("i18n_key", "sdp.admin.leftpanel.assetmgmt.devicescan");//NO I18N
					scanLinks.put("description",bnd.getString("sdp.asset.scan.desc.devicescan"));//NO I18N
					tabsArray.put(scanLinks);
					scanLinks = new JSONObject();
					scanLinks.put("url", "/ImportWindowsWS.do");//NO I18N
					scanLinks.put("i18n_key", "sdp.admin.leftpanel.assetmgmt.standAlone.audit");//NO I18N
					scanLinks.put("description",bnd.getString("sdp.asset.scan.desc.standalone"));//NO I18N
					tabsArray.put(scanLinks);
				}
				// CSV import needs both the admin role and a non-remote setup. A remote setup
				// drops it even for admins.
				if(request.isUserInRole("SDAdmin") && !AssetUtil.isRemote){
					scanLinks = new JSONObject();
					scanLinks.put("url", "/ImportCIs.do");//NO I18N
					scanLinks.put("i18n_key", "sdp.admin.requesterList.importFromCSV");//NO I18N
					scanLinks.put("description",bnd.getString("sdp.asset.scan.desc.csvimport"));//NO I18N
					tabsArray.put(scanLinks);
				}
			}
		}catch(Exception e){
			// On failure the entries added so far are still returned.
			e.printStackTrace();
		}


		return tabsArray;
	}

	/**
	 * JSONArray getQuickActionsMenu(HttpServletRequest request) is used for getting the JSON array id,name,url values for 
	 * Quick action menus such as Scheduler,Requests,Reminder..etc.
	 * @param request
	 * @return quickActionsMenus
	 */
	public JSONArray getQuickActionsMenu(HttpServletRequest request){
		// The result is an array of groups, each {id, i18n_key, items}. createNewLinksArr collects
		// the "create new" entries and becomes a group only at the end, if it holds anything.
		// Entries typed "script" carry JavaScript to run in the url field instead of a path.
		JSONArray quickActionsMenus = new JSONArray();
		JSONArray createNewLinksArr = new JSONArray();
		try{
			AeSdpBridgeInterface sdpBridge = null;
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				// The bridge is loaded by reflection only in a service desk build. Every call on
				// it below sits inside a branch that requires such a build.
				sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();//NO I18N
			}
			SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			// The user type is compared case-insensitively later ("Requester", "technician"), so
			// differences in capitalisation do not matter.
			String uType = sdUtil.getUserType();
			//Create new menu
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){
				if(ServiceDeskUtil.getInstance().isUserContainsRole("CreateRequests")){
					JSONObject newRequestObject = new JSONObject();
					// Requesters get one entry pointing to the same page, labelled by whether the
					// service catalog is on. Other user types get the "new request" label.
					if(uType.equalsIgnoreCase("Requester")){
						if(sdpBridge.isServiceCatalogModuleEnabled()){
							newRequestObject.put("url", "/WorkOrder.do");//NO I18N
							newRequestObject.put("i18n_key", "common.issue");//NO I18N
						}
						else{
							newRequestObject.put("url", "/WorkOrder.do");//NO I18N
							newRequestObject.put("i18n_key", "common.request");//NO I18N
						}
					}
					else{
						newRequestObject.put("url", "/WorkOrder.do");//NO I18N
						newRequestObject.put("i18n_key", "common.newrequest");//NO I18N

					}
					createNewLinksArr.put(newRequestObject);

				}
				// Problem and change entries need both the module enabled and the matching create
				// permission, checked through the request.
				if(sdUtil.isModuleEnabled(PROBLEM_MODULE) && sdpAuthUtil.isUserPermitted(request, "CreateProblems")){
					JSONObject newProblemObject = new JSONObject();
					newProblemObject.put("url", "/AddNewProblem.cc");//NO I18N
					newProblemObject.put("i18n_key", "common.newproblem");//NO I18N
					createNewLinksArr.put(newProblemObject);
				}
				if(sdUtil.isModuleEnabled(CHANGE_MODULE) && sdpAuthUtil.isUserPermitted(request, "CreateChanges")){
					JSONObject newChangeObject = new JSONObject();
					newChangeObject.put("url","/AddNewChange.cc");//NO I18N
					newChangeObject.put("i18n_key", "common.change");//NO I18N
					createNewLinksArr.put(newChangeObject);
				}
				if(sdpBridge.isUserPermittedTo("AddProject")){
					JSONObject newProjectObject = new JSONObject();
					newProjectObject.put("url","/ProjectAction.do?submitaction=NewProject");//NO I18N
					newProjectObject.put("i18n_key", "common.project");//NO I18N
					createNewLinksArr.put(newProjectObject);
				}
				if(ServiceDeskUtil.getInstance().isUserContainsRole("CreateSolutions")){
					JSONObject newSolutionObject = new JSONObject();
					newSolutionObject.put("url","/AddSolution.do?submitaction=newsolution");//NO I18N
					newSolutionObject.put("i18n_key", "common.newsolution");//NO I18N
					createNewLinksArr.put(newSolutionObject);
				}
			}
			
			// Asset entries need the Assets module and the CreateInventoryWS role. The CI entry is
			// added only for asset builds; the asset entry is added in every build that passes the
			// first check.
			if(sdUtil.isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isUserContainsRole("CreateInventoryWS")){
				if(ServiceDeskUtil.getInstance().isAssetBuild()){
					JSONObject newCIObject = new JSONObject();
					newCIObject.put("url", "showURLInDialog('/AddCI.do?mode=showDialog','closeButton=no,position=absolute,top=100,height=220,overflow=visible,left=350,modal=yes');");//NO I18N
					newCIObject.put("type","script");//NO I18N
					newCIObject.put("i18n_key", "ae.cmdb.quicllicks.createnew.ci");//NO I18N
					createNewLinksArr.put(newCIObject);
				}
				JSONObject newAssetObject = new JSONObject();
				newAssetObject.put("url", "NewWindow('/AddCI.do?mode=showAssetDialog&newwindow=true&filter=allassetproducts', 'Add_New_Asset', '400', '420', 'no', 'center', '350', '100');");//NO I18N
				newAssetObject.put("type","script");//NO I18N
				newAssetObject.put("i18n_key", "common.asset");//NO I18N
				createNewLinksArr.put(newAssetObject);
				// Workstation and server entries appear only in the default helpdesk of the
				// current thread. Software licence entries further require a non-remote setup, and
				// the licence agreement entry further requires an asset build.
				if(MDHSettings.getInstance().isDefaultHelpdesk(MDHThreadLocal.getHelpdesk())){
					//For ITHelpdesk
					JSONObject newWorkStationObject = new JSONObject();
					newWorkStationObject.put("url", "/ManualNodeAddition.do");//NO I18N
					newWorkStationObject.put("i18n_key", "common.workstation");//NO I18N
					createNewLinksArr.put(newWorkStationObject);
					JSONObject newServerObject = new JSONObject();
					newServerObject.put("url", "/ManualNodeAddition.do?isServer=true");//NO I18N
					newServerObject.put("i18n_key", "common.server");//NO I18N
					createNewLinksArr.put(newServerObject);
					if(!AssetUtil.isRemote){
						JSONObject newSoftwareLicenseObject = new JSONObject();
						newSoftwareLicenseObject.put("url", "/SoftwareLicense.do?operation=new");//NO I18N
						newSoftwareLicenseObject.put("i18n_key", "common.swlicence");//NO I18N
						createNewLinksArr.put(newSoftwareLicenseObject);
						if(ServiceDeskUtil.getInstance().isAssetBuild()){
							JSONObject LicenseAgreementObject = new JSONObject();
							LicenseAgreementObject.put("url", "/LicenseAgreement.do?operation=newagreement");//NO I18N
							LicenseAgreementObject.put("i18n_key", "sdp.software.license.agreement.new");//NO I18N
							createNewLinksArr.put(LicenseAgreementObject);
						}
					}
				}
			}
			// Purchase, contract and user-administration entries are all skipped for remote
			// setups.
			if(!AssetUtil.isRemote){
				if(sdUtil.isModuleEnabled(PURCHASE_MODULE)){
					if(ServiceDeskUtil.getInstance().isUserContainsRole("CreatePurchaseOrder")){
						JSONObject newPurchaseObject = new JSONObject();
						newPurchaseObject.put("i18n_key", "common.newpo");//NO I18N
						newPurchaseObject.put("url", "/PurchaseOrder.do?module=newPO&sectionLoad=false");//NO I18N
						createNewLinksArr.put(newPurchaseObject);
					}
					// A purchase request entry needs the CreatePR role and purchase requests
					// enabled on top of the Purchase module.
					if(ServiceDeskUtil.getInstance().isUserContainsRole("CreatePR") && ServiceDeskUtil.getInstance().isPurchaseRequestEnabled()){
						JSONObject newPurchaseObject = new JSONObject();
						newPurchaseObject.put("i18n_key", "common.purchase.request");//NO I18N
						newPurchaseObject.put("url", "/PurchaseRequest.do?task=newPR&sectionLoad=false");//NO I18N
						createNewLinksArr.put(newPurchaseObject);
					}
				}
				if(sdUtil.isModuleEnabled(CONTRACT_MODULE) && ServiceDeskUtil.getInstance().isUserContainsRole("CreateContract")){
					JSONObject newContractObject = new JSONObject();
					newContractObject.put("url", "/ContractDef.do");//NO I18N
					newContractObject.put("i18n_key", "common.newcontract");//NO I18N
					createNewLinksArr.put(newContractObject);
				}
				// SDSiteAdmin outside an MDH setup gets the user and technician entries. Because
				// this is an if/else, a user who also holds SDAdmin never reaches the product and
				// vendor entries below.
				if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") && !MDHSettings.getInstance().isMDHSetup()){
					JSONObject newRequesterObject = new JSONObject();
					newRequesterObject.put("url", "/SetUpWizard.do?forwardTo=requester&isUser=true&viewType=add&tab=Admin");//NO I18N
					newRequesterObject.put("i18n_key", "sdp.header.user");//NO I18N
					createNewLinksArr.put(newRequesterObject);
					JSONObject newTechnicianObject = new JSONObject();
					newTechnicianObject.put("url", "/SetUpWizard.do?forwardTo=technician&viewType=add");//NO I18N
					newTechnicianObject.put("i18n_key", "common.technician");//NO I18N
					createNewLinksArr.put(newTechnicianObject);
				}else if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
					// For SDAdmin, user and technician entries are suppressed when product.id is
					// "IT360" or when MDH is set up. Product and vendor entries depend only on the
					// Assets module.
					if(!("IT360".equals(sdUtil.getUIConfigurationPropertyValue("product.id"))) && !MDHSettings.getInstance().isMDHSetup()){
						JSONObject newRequesterObject = new JSONObject();
						newRequesterObject.put("url", "/SetUpWizard.do?forwardTo=requester&isUser=true&viewType=add&tab=Admin");//NO I18N
						newRequesterObject.put("i18n_key", "sdp.header.user");//NO I18N
						createNewLinksArr.put(newRequesterObject);
						JSONObject newTechnicianObject = new JSONObject();
						newTechnicianObject.put("url", "/SetUpWizard.do?forwardTo=technician&viewType=add");//NO I18N
						newTechnicianObject.put("i18n_key", "common.technician");//NO I18N
						createNewLinksArr.put(newTechnicianObject);
					}
					if(sdUtil.isModuleEnabled("Assets")){
						JSONObject newProductObject = new JSONObject();
						newProductObject.put("url", "/ProductDef.do?toShowView=addForm");//NO I18N
						newProductObject.put("i18n_key", "common.newproduct");//NO I18N
						createNewLinksArr.put(newProductObject);
						JSONObject newVenderObject = new JSONObject();
						newVenderObject.put("url", "/VendorDef.do?toShowView=addForm");//NO I18N
						newVenderObject.put("i18n_key", "common.newvendor");//NO I18N
						createNewLinksArr.put(newVenderObject);
					}
				}
			}
			// The create-new group is added only when at least one entry was collected, so a user
			// without create rights sees no empty group.
			if(createNewLinksArr.length()>0){
				JSONObject newlinksObject = new JSONObject();
				newlinksObject.put("id", "q_createnew");//NO I18N
				newlinksObject.put("i18n_key", "common.createnew");//NO I18N
				newlinksObject.put("items", createNewLinksArr);//NO I18N
				quickActionsMenus.put(newlinksObject);
			}
			
			//Common Menu (Reminder links are displayed to both Technician and Requester)
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){
				//Scheduler links
				if(uType.equalsIgnoreCase("technician")){
					JSONArray schedulerlinksArr = new JSONArray();
					JSONObject myScheduleObject = new JSONObject();
					myScheduleObject.put("url","/HomePage.do?view_type=calendar");//NO I18N
					myScheduleObject.put("i18n_key", "common.myschedule");//NO I18N
					schedulerlinksArr.put(myScheduleObject);
					// The technician availability entry needs SDAdmin or SDSiteAdmin. The
					// logged-in technicians entry also accepts SDCo-ordinator.
					if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")){
						JSONObject techAvailabilityObject = new JSONObject();
						techAvailabilityObject.put("url","/HomePage.do?view_type=schedular");//NO I18N
						techAvailabilityObject.put("i18n_key", "common.techavailability");//NO I18N
						schedulerlinksArr.put(techAvailabilityObject);
					}
					if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")|| ServiceDeskUtil.getInstance().isUserContainsRole("SDCo-ordinator")){
						JSONObject loggedTechObject = new JSONObject();
						loggedTechObject.put("url","NewWindow('/LoggedInTechs.do','Loggedin_Technicians', '500', '325', 'yes', 'center', '300', '200');");//NO I18N
						loggedTechObject.put("type","script");//NO I18N
						loggedTechObject.put("i18n_key", "common.loggedtechs");//NO I18N
						schedulerlinksArr.put(loggedTechObject);
					}
					JSONObject markTechCalObject = new JSONObject();
					// The session userID is embedded in the script. If the attribute is missing,
					// string concatenation writes "null" into TECHID.
					Long userId = (Long) request.getSession().getAttribute("userID");
					markTechCalObject.put("url","NewWindow('/calendar/MarkUnavailability.jsp?TECHID="+userId+"&newwindow=true', 'Mark_Unavailability', '392', '490', 'yes', 'center', '300', '200');");//NO I18N
					markTechCalObject.put("type","script");//NO I18N
					markTechCalObject.put("i18n_key", "common.marktechiciancal");//NO I18N
					schedulerlinksArr.put(markTechCalObject);
					JSONObject schedulerlinksObject = new JSONObject();
					schedulerlinksObject.put("id", "q_scheduler");//NO I18N
					schedulerlinksObject.put("i18n_key", "common.scheduler");//NO I18N
					schedulerlinksObject.put("items", schedulerlinksArr);//NO I18N
					quickActionsMenus.put(schedulerlinksObject);

					//Reminder Links (Tasks)
					JSONArray taskslinksArr = new JSONArray();
					JSONObject myTaskObject = new JSONObject();
					myTaskObject.put("url","/TaskDetails.cc?filter=1");//NO I18N
					myTaskObject.put("i18n_key", "common.mytasks");//NO I18N
					taskslinksArr.put(myTaskObject);
					JSONObject allTasksObject = new JSONObject();
					allTasksObject.put("url","/TaskDetails.cc?filter=0");//NO I18N
					allTasksObject.put("i18n_key", "common.alltasks");//NO I18N
					taskslinksArr.put(allTasksObject);
					JSONObject addNewTaskObject = new JSONObject();
					addNewTaskObject.put("url","NewWindow('/TaskDefAction.do?submitaction=NewTask&from=QuickLink&SUBREQUEST=true&module=general&newwindow=true', 'Add_New_Task', '985', '700', 'yes', 'center', '10', '100');");//NO I18N
					addNewTaskObject.put("type","script");//NO I18N
					addNewTaskObject.put("i18n_key", "common.addnew");//NO I18N
					taskslinksArr.put(addNewTaskObject);
					JSONObject taskslinksObject = new JSONObject();
					taskslinksObject.put("id", "q_reminderDisplay_heading");//NO I18N
					taskslinksObject.put("i18n_key", "common.reminder");//NO I18N
					taskslinksObject.put("items", taskslinksArr);//NO I18N
					quickActionsMenus.put(taskslinksObject);
				}
				//Reminder links
				JSONArray reminderlinksArr = new JSONArray();
				JSONObject myReminderObject = new JSONObject();
				myReminderObject.put("url","NewWindow('/jsp/Reminder.jsp?newwindow=true','My_Reminder','500','270','yes','center');");//NO I18N
				myReminderObject.put("type","script");//NO I18N
				myReminderObject.put("i18n_key", "common.myreminder");//NO I18N
				reminderlinksArr.put(myReminderObject);
				JSONObject newReminderObject = new JSONObject();
				newReminderObject.put("url","NewWindow('ReminderDisplay.do?from=Common&newwindow=true','Add_New_Reminder','500','500','yes','center');");//NO I18N
				newReminderObject.put("type","script");//NO I18N
				newReminderObject.put("i18n_key", "common.addnew");//NO I18N
				reminderlinksArr.put(newReminderObject);
				JSONObject reminderlinksObject = new JSONObject();
				reminderlinksObject.put("id", "q_allReminder");//NO I18N
				reminderlinksObject.put("i18n_key", "common.allreminder");//NO I18N
				reminderlinksObject.put("items", reminderlinksArr);//NO I18N
				quickActionsMenus.put(reminderlinksObject);

				//Communication links (technician)
				if(uType.equalsIgnoreCase("technician")){
					JSONArray communicationLinksArr = new JSONArray();
					JSONObject broad_cast_obj = new JSONObject();
					broad_cast_obj.put("url","$broadcast_mesg.broadcastMessageDialog()");//NO I18N    
					broad_cast_obj.put("type","script");//NO I18N
					broad_cast_obj.put("i18n_key", "broadcast.msg.label");//NO I18N
					communicationLinksArr.put(broad_cast_obj);
					JSONObject communicationLinksObject = new JSONObject();
					communicationLinksObject.put("id", "q_communicationLinks");//NO I18N
					communicationLinksObject.put("i18n_key", "common.communication");//NO I18N
					communicationLinksObject.put("items", communicationLinksArr);//NO I18N
					quickActionsMenus.put(communicationLinksObject);
				}

			}
			/*******************************************************************************
			For technician 
			1) Asset group menu
			2) Scan menu
			 ********************************************************************************/
			if(uType.equalsIgnoreCase("technician") && sdUtil.isModuleEnabled("Assets")){
				//Asset Groups
				JSONArray assetlinksArr = new JSONArray();
				if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS")){
					JSONObject manageGroupsObject = new JSONObject();
					manageGroupsObject.put("url","/ManageGroups.do");//NO I18N
					manageGroupsObject.put("i18n_key", "common.managegroups");//NO I18N
					assetlinksArr.put(manageGroupsObject);
				}
				if(ServiceDeskUtil.getInstance().isUserContainsRole("CreateInventoryWS")){
					JSONObject newGroupObject = new JSONObject();
					newGroupObject.put("url","/GroupResourcesDef.do");//NO I18N
					newGroupObject.put("i18n_key", "common.newgroups");//NO I18N
					assetlinksArr.put(newGroupObject);
				}
				if(assetlinksArr.length() != 0){
					JSONObject assetlinksObject = new JSONObject();
					assetlinksObject.put("id", "q_assetgroups");//NO I18N
					assetlinksObject.put("i18n_key", "common.assetgroups");//NO I18N
					assetlinksObject.put("items", assetlinksArr);//NO I18N
					quickActionsMenus.put(assetlinksObject);
				}

                // The scan group also needs a service desk build and an IT helpdesk. The role
                // "Scan Now" gates workstation scan and standalone audit, which are also hidden in
                // demo builds.
                if (ServiceDeskUtil.getInstance().isServiceDeskBuild() && MDHSettings.getInstance().isITHelpdesk()) {

                    //Scan
                    JSONArray scanlinksArr = new JSONArray();
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                        JSONObject domainScanObject = new JSONObject();
                        domainScanObject.put("url", "/SetUpWizard.do?forwardTo=domain");//NO I18N
                        domainScanObject.put("i18n_key", "common.windowscan");//NO I18N
                        scanlinksArr.put(domainScanObject);
                        JSONObject networkScanObject = new JSONObject();
                        networkScanObject.put("url", "/SetUpWizard.do?forwardTo=network");//NO I18N
                        networkScanObject.put("i18n_key", "common.networkscan");//NO I18N
                        scanlinksArr.put(networkScanObject);
                    }
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("Scan Now") && !SDDataManager.getInstance().isDemoBuild()) {
                        JSONObject workstationScanObject = new JSONObject();
                        workstationScanObject.put("url", "/NodeDiscovery.do");//NO I18N
                        workstationScanObject.put("i18n_key", "common.wsscan");//NO I18N
                        scanlinksArr.put(workstationScanObject);
                        JSONObject standaloneAuditObject = new JSONObject();
                        standaloneAuditObject.put("url", "NewWindow('ImportWindowsWS.do', 'Stand_alone_audit', '800', '450', 'yes', 'center');closeDialog();");//NO I18N
                        standaloneAuditObject.put("type", "script");//NO I18N
                        standaloneAuditObject.put("i18n_key", "common.standaloneaudit");//NO I18N
                        scanlinksArr.put(standaloneAuditObject);
                    }
                    if (scanlinksArr.length() != 0) {
                        JSONObject scanlinksObject = new JSONObject();
                        scanlinksObject.put("id", "q_scan_head");//NO I18N
                        scanlinksObject.put("i18n_key", "common.scan.head");//NO I18N
                        scanlinksObject.put("items", scanlinksArr);//NO I18N
                        quickActionsMenus.put(scanlinksObject);
                    }
                }
			}
			
			// The archive group is added when the user can view requests or holds
			// DataArchiveConfig. It may hold one or two items. Unlike other groups it carries a
			// url and no id.
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && (sdpAuthUtil.isUserPermitted(request, "ViewRequests") || request.isUserInRole("DataArchiveConfig"))){
				JSONArray archiveReqLinksArr = new JSONArray();
				if(sdpAuthUtil.isUserPermitted(request, "ViewRequests")){
					JSONObject archRequestObject = new JSONObject();
					archRequestObject.put("url","/SDArchiveWOListView.do");//NO I18N
					archRequestObject.put("i18n_key", "common.arqrequests");//NO I18N
					archiveReqLinksArr.put(archRequestObject);
				}
				if(request.isUserInRole("DataArchiveConfig")){
					JSONObject scheduleArchiveObject = new JSONObject();
					scheduleArchiveObject.put("url","/SDArchiveConfig.do");//NO I18N
					scheduleArchiveObject.put("i18n_key", "common.dataarchieve.schedule");//NO I18N
					archiveReqLinksArr.put(scheduleArchiveObject);
				}
				JSONObject archiveReqlinksObject = new JSONObject();
				archiveReqlinksObject.put("url","/SDArchiveWOListView.do");//NO I18N
				archiveReqlinksObject.put("i18n_key", "common.arqrequests");//NO I18N
				archiveReqlinksObject.put("items", archiveReqLinksArr);//NO I18N
				quickActionsMenus.put(archiveReqlinksObject);
			}

			// Support tools (support file, thread dump, error log, health meter) are only for
			// SDAdmin and only when the license is not MSP.
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !ServiceDeskUtil.isMSPLicense()){
				JSONArray supportLinksArr = new JSONArray();
				JSONObject supportFileObject = new JSONObject();
				supportFileObject.put("url","NewWindow('/jsp/SupportLoading.jsp','Support','500','270','No','center')");//NO I18N
				supportFileObject.put("type","script");//NO I18N
				supportFileObject.put("i18n_key", "common.supportfile");//NO I18N
				supportLinksArr.put(supportFileObject);
				JSONObject threadDumpObject = new JSONObject();
				threadDumpObject.put("url","window.open('/jsp/ThreadDump.jsp', 'TableData', 'width=600, height=650, scrollbars=1, location=1');");//NO I18N
				threadDumpObject.put("type","script");//NO I18N
				threadDumpObject.put("i18n_key", "common.threaddump");//NO I18N
				supportLinksArr.put(threadDumpObject);
				JSONObject logViewerObject = new JSONObject();
				logViewerObject.put("url","/ErrorLogListView.do");//NO I18N
				logViewerObject.put("i18n_key", "common.errorlog");//NO I18N
				supportLinksArr.put(logViewerObject);
				JSONObject healthMeterObject = new JSONObject();
				healthMeterObject.put("url","/app#/support/healthmeter");//NO I18N
				healthMeterObject.put("i18n_key", "sdp.support.healthmeter");//NO I18N
				supportLinksArr.put(healthMeterObject);
				JSONObject supportLinksObject = new JSONObject();
				supportLinksObject.put("id", "q_support");//NO I18N
				supportLinksObject.put("i18n_key", "common.support");//NO I18N
				supportLinksObject.put("items", supportLinksArr);//NO I18N
				quickActionsMenus.put(supportLinksObject);
			}
		}catch(Exception e){
			//do nothing
		}
		return quickActionsMenus;
	}

	/**
	 * JSONObject getUserDetails(Long userId) is used for getting the logged in User Details such as
	 * username,loginname,email,isTechOnline..etc.
	 *
	 * @param userId
	 * @return jsonObj
	 */
	public JSONObject getUserDetails(Long userId){
		// Returns the identity data for the header. Keys written before an exception stay in the
		// object, so callers may get a partial result.
		JSONObject jsonObj = new JSONObject();
		try{
			AeSdpBridgeInterface sdpBridge = null;
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();//NO I18N
			}
			// The login name comes from the credential AuthUtil returns, not from the userId
			// argument. The other fields are looked up by userId.
			Credential cred = AuthUtil.getUserCredential();
			String loginName = cred.getLoginName();
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			String userName = sdUtil.getUserName(userId);
			String emailId = sdUtil.getUserEMailID(userId);
			String sdpUserType = sdUtil.getUserType(userId);
			// isOrgAdmin is true only when MDH is set up and the current user holds SDOrgAdmin.
			// Without MDH it stays false even with the role.
			Boolean isOrgAdmin = false;
			if(MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")){
				isOrgAdmin = true;
			}
			jsonObj.put("isOrgAdmin", isOrgAdmin);//NO I18N
			jsonObj.put("LOGGEDIN_USERID", userId); //NO I18N
			jsonObj.put("USERNAME", userName); //NO I18N
			jsonObj.put("USERTYPE", sdpUserType); //NO I18N
			jsonObj.put("LOGINNAME", loginName);//NO I18N
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				// ISTECHONLINE is written only in service desk builds, because only there is the
				// bridge created.
				jsonObj.put("ISTECHONLINE",sdpBridge.isTechnicianOnline(userId));//NO I18N
			}
			Boolean is_profilepic_existed = false;
			Row userRow = ResourcesUtil.getInstance().getSDUserProfileRow(userId);
			// The custom-picture flag needs a profile row, a non-null PROFILE_PIC_PATH, and an
			// existing file on disk.
			if(userRow != null && userRow.get("PROFILE_PIC_PATH") != null){
				try{
					String profilePicURL = ServiceDeskUtil.getInstance().getAttachmentPath()+File.separator + "fileAttachments" + File.separator;//NO I18N
					String urlPath = (String) userRow.get("PROFILE_PIC_PATH");
					String[] urlArray = urlPath.split("/");//NO I18N
					// Each "/"-separated segment of PROFILE_PIC_PATH becomes a directory under the
					// attachment root. Example: root "/att" and path "a/b" on a Unix host give
					// "/att/fileAttachments/a/b/profilepic.jpg".
					for (int i = 0; i < urlArray.length; i++) {
						profilePicURL += urlArray[i]+File.separator;
					}
					profilePicURL += "profilepic.jpg";//NO I18N
					File profilePicFile = new File(profilePicURL);
					if(profilePicFile.exists()){
						is_profilepic_existed = true;
					}
				}catch(Exception e){
					// A failure in the file check is logged and leaves IS_CUSTOM_PROFILEPIC false,
					// without affecting the other keys.
					e.printStackTrace();
				}
			}
			if(emailId == null){
				// JSONObject.NULL keeps the EMAILID key present as JSON null. Putting a plain null
				// would leave the key out of the object.
				jsonObj.put("EMAILID", JSONObject.NULL);//NO I18N
			}
			else{
				jsonObj.put("EMAILID", emailId);//NO I18N
			}
			jsonObj.put("IS_CUSTOM_PROFILEPIC", is_profilepic_existed);//NO I18N
		}catch(Exception e){
			e.printStackTrace();
		}

		return jsonObj;
	}

	/**
	 * JSONObject getHeaderJSON(HttpServletRequest request) is used for getting the logged in User Details such as
	 * userType,name,userId,..and notifications(license,modules,quick actions,help,salesIQ,job jumpTo links) ...etc.
	 *
	 * @param request
	 * @return headerJson
	 */
	public JSONObject getHeaderJSON(HttpServletRequest request){
		// Every section below writes its own key into headerJson. The single outer catch means a
		// failure in one section stops the later sections but keeps the keys already written.
		JSONObject headerJson = new JSONObject();
		try{
			AeSdpBridgeInterface sdpBridge = null;
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				// As elsewhere, the bridge exists only in service desk builds. The sections that
				// use it are guarded by !isAssetBuild, which is assumed to mean the same thing
				// here.
				sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();//NO I18N
			}
			String currentdid = (String) CacheUtil.getFromCache("DID");//NO I18N
			headerJson.put("did_key",currentdid);//NO I18N
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			boolean isAssetBuild = sdUtil.isAssetBuild();
			SDResourceBundle bnd = new SDResourceBundle(request);
			SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
			// userId is read from the session attribute and reused for user type, license
			// reminders, user details, templates and chat.
			Long userId = (Long) request.getSession().getAttribute("userID");
			String usertype = sdUtil.getUserType(userId);
			// Portal (ESM) details are added unless the thread is in the ESM directory. The
			// helpdesk name falls back to the restricted-name lookup when the details map has no
			// entry for the current helpdesk.
			if(!MDHThreadLocal.isESMDirectory()){
				JSONObject esmDetails = new JSONObject();
				JSONObject currentPortalDetails = new JSONObject();
				Long currHelpdeskId = MDHThreadLocal.getHelpdesk();
				currentPortalDetails.put("id", currHelpdeskId);//NO I18N
				String helpdeskName = (String) MDHSettings.getInstance().getHelpdeskDetails().get(currHelpdeskId);
				if(helpdeskName == null){
					helpdeskName = MDHSettings.getInstance().getRestrictedHelpdeskName(currHelpdeskId);
				}
				currentPortalDetails.put("name", helpdeskName);//NO I18N
				JSONObject logoJson = new JSONObject();
				logoJson.put("tiny_url", PortalLogoPicUtil.getInstance().getPortalLogoURL("thumb", currHelpdeskId));//NO I18N
				logoJson.put("big_url", PortalLogoPicUtil.getInstance().getPortalLogoURL("big", currHelpdeskId));//NO I18N
				currentPortalDetails.put("logo", logoJson);//NO I18N
				String helpdesk_status = MDHSettings.getInstance().getHelpdeskStatus(currHelpdeskId);
				currentPortalDetails.put("status_name", helpdesk_status);//NO I18N
				currentPortalDetails.put("canAllowedDBOperation", MDHSettings.getInstance().canAllowHelpdeskDBOperations(helpdesk_status));//NO I18N
				currentPortalDetails.put("isRetired", MDHSettings.getInstance().isRetiredHelpdesk(currHelpdeskId));//NO I18N
				esmDetails.put("current_portal", currentPortalDetails);//NO I18N
				// multiple_instances is true only when the user can reach two or more portals.
				esmDetails.put("multiple_instances", MDHSettings.getInstance().getAccessiblePortals().size() > 1);//NO I18N
				// is_technician_any_portal is true if the user is a portal technician in MDH or a
				// technician in any helpdesk.
				esmDetails.put("is_technician_any_portal", MDHUsers.getInstance().isPortalTechnician(userId) || MDHSettings.getInstance().isPortalTechnicianInAnyHelpdesk(userId));//NO I18N
				headerJson.put("esm_details", esmDetails);//NO I18N
			}

			String value=GlobalConfigUtil.getInstance().getGlobalConfigValue("Earlier_Access_Build_SDP","EarlierAccessBuild");//NO I18N
			boolean isEarlyAccessBuild = false;
			// Early access needs the global value "true" (any case) and a technician. Requesters
			// never see it.
			if(value.equalsIgnoreCase("true") && usertype.equalsIgnoreCase("Technician"))
			{
				isEarlyAccessBuild = true;
			}

			headerJson.put("is_early_access_build",isEarlyAccessBuild);//NO I18N
			boolean isDemoBuild = SDDataManager.getInstance().isDemoBuild();
			headerJson.put("is_not_demo_build",!isDemoBuild);//NO I18N
			String isFileProtectionRequired = PIIUtil.getInstance().isFileProtectionRequired(); 
			boolean showChangePW = showChangePW(request);
			// If file protection is required, the change-password option is forced on, overriding
			// the result of showChangePW.
			if(isFileProtectionRequired.equals("true") ){
				showChangePW = true;
			}

			headerJson.put("show_change_pwd",showChangePW);//NO I18N
			boolean isOwnApiKeyGenAllowed = false;
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){
				// In service desk builds, own API key generation is allowed for SDAdmin or when
				// technician key generation is allowed globally. Other builds always allow it.
				isOwnApiKeyGenAllowed = ((request.isUserInRole("SDAdmin") || TechnicianKeyUtil.getInstance().isApiKeyGenAllowed()));
			}
			else {
				isOwnApiKeyGenAllowed = true;
			}
			headerJson.put("show_api_key_gen",isOwnApiKeyGenAllowed);//NO I18N
			if(sdUtil.isMSPBuild() && !ServiceDeskUtil.getInstance().isRestrictedAccess() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !ServiceDeskUtil.isIT360){
				headerJson.put("is_getting_started", true);
			}
			JSONObject uiProperties = new JSONObject();
			if(!isAssetBuild){
				uiProperties.put("logo",getLogoURL(request));//NO I18N
			}
			else{
				uiProperties.put("logo","/images/ae-logo.png");//NO I18N
			}
			// The theme JSON is copied through a string round trip, so the header gets its own
			// object rather than the one ServiceDeskUtil returned.
			JSONObject uiJson = convertJsontoJson2(sdUtil.getThemeJson());
			uiProperties.put("themes",uiJson);//NO I18N
			headerJson.put("ui_attributes", uiProperties);//NO I18N
			
			Locale loc = ResourcesUtil.getInstance().getLocale(request);
			JSONObject personalization = new JSONObject();
			personalization.put("locale",loc.toString());//NO I18N
			headerJson.put("personalization",personalization);//NO I18N

			//dbperf
			JSONObject dbperfJson = new JSONObject();
			// show_strip defaults to false. For SDAdmin the whole object is replaced by the DB
			// banner status, so show_strip then comes from that status, and two help links are
			// added.
			dbperfJson.put("show_strip",false);//NO I18N
			if(request.isUserInRole("SDAdmin")){
				dbperfJson = DBBannerStatus.getInstance().getStatus();
				dbperfJson.put("autogrowthurl", "https://help.vendor.example/introduction/service-desk-system-requirements.html$AutoGrowth");//no i18n
				dbperfJson.put("snapshotisolationurl", "https://help.vendor.example/introduction/service-desk-system-requirements.html$RCSI");//no i18n
			}
			headerJson.put("dbperf",dbperfJson);//NO I18N
			headerJson.put("user_details",getUserDetails(userId));//NO I18N
			
			if(!isAssetBuild){
				headerJson.put("isTechAvailabilityEnabled",sdpBridge.isTechAvailabilityMarkingEnabled());//NO I18N
			}
			headerJson.put("isServiceDeskBuild",ServiceDeskUtil.getInstance().isServiceDeskBuild());//NO I18N

			Wield wield = Wield.getInstance();
			
			// License messages are built only for SDAdmin and only when the reminder utility says
			// to show them for this user. licenseDate is the threshold in days and days is the
			// number of days remaining.
			if(request.isUserInRole("SDAdmin") && LicenseReminderUtil.getInstance().isShown(userId)){
				JSONObject licenseMessages = new JSONObject();
				Hashtable licenseDetailsTable = LicenseReminderUtil.getInstance().getDetails();
				Integer licenseDate = (Integer)licenseDetailsTable.get("LicenseDate");//NO I18N
				Integer remainingDays = (Integer)licenseDetailsTable.get("days");//NO I18N
				String expiryDate = Wield.getInstance().getEvaluationExpiryDate();
				java.util.Date custExpiryDate = Vendee.getInstance().getEvaluationExpiryDate();
				String lType = wield.getUserType();
				// License types other than "R" go here; the else below is commented as renewal.
				// The alert is added when remaining days are below the threshold and the type is
				// not "F". Example: threshold 30 and 12 days left give license_alert {days: 12}.
				if(!"R".equals(lType)){
					if(remainingDays < licenseDate && !"F".equals(lType)){
						JSONObject licenseAlertObj = new JSONObject();
						licenseAlertObj.put("days", remainingDays);//NO I18N
						licenseMessages.put("license_alert", licenseAlertObj);//NO I18N
						// The extension link is added only when the build is neither MSP nor
						// asset.
						if(!sdUtil.isMSPBuild() && !isAssetBuild){
							JSONObject extensionObj = new JSONObject();
							String url = bnd.getString("sdp.admin.sdplicense.expiry.extension.url");//NO I18N
							extensionObj.put("url", ServiceDeskUtil.appendDidVal(url));//NO I18N
							licenseMessages.put("show_extension", extensionObj);//NO I18N
						}
					}
					// For non-MSP builds a get-quotes link is always added, with a fixed page for
					// asset builds. The standard free licence link depends on the bridge.
					if(!sdUtil.isMSPBuild()){
						boolean showStandardFreeLicenseUrl = false;
						if(!isAssetBuild){
							showStandardFreeLicenseUrl = sdpBridge.showStandardFreeLicenseUrl();
							if(showStandardFreeLicenseUrl){
								JSONObject standardLicenseObj = new JSONObject();
								String url = bnd.getString("sdp.license.standard.free.url");//NO I18N
								standardLicenseObj.put("url", ServiceDeskUtil.appendDidVal(url));//NO I18N
								licenseMessages.put("standard_free_license", standardLicenseObj);//NO I18N
							}
						}
						
						JSONObject getQuotesObj = new JSONObject();
						if(!isAssetBuild){
							String url = bnd.getString("sdp.license.getquotelink");//NO I18N
							getQuotesObj.put("url", ServiceDeskUtil.appendDidVal(url));//NO I18N
						}
						else{
							getQuotesObj.put("url", "https://www.vendor.example/products/asset-explorer/getquote.html");//NO I18N
						}
						licenseMessages.put("get_quotes", getQuotesObj);//NO I18N
						
						// Type "F" gets the free-licence markers, the online store link and an
						// expired message. If an expired licence file exists, it also gets
						// isPreviousLicense, and the trial wording is used when that file's
						// licenseType is "T".
						if("F".equals(lType)){
							JSONObject isFreeLicense = new JSONObject();
							isFreeLicense.put("isFree", "true");//NO I18N
							licenseMessages.put("isFreeLicense", isFreeLicense);//NO I18N
							JSONObject onlineStoreObj = new JSONObject();
							String url = bnd.getString("sdp.license.onlinestore");//NO I18N
							onlineStoreObj.put("url", url);//NO I18N
							licenseMessages.put("online_store", onlineStoreObj);//NO I18N
							String expiredMessage = bnd.getString("sdp.license.freeversionMsg",new Object[]{bnd.getString("sdp.license.exipred.registerdmsg")});//NO I18N
							// getExpiriedLicenseInfo caches its result, so the second call on the
							// next line does not parse the file again.
							if(getExpiriedLicenseInfo() != null){
								licenseMessages.put("isPreviousLicense", "true");//NO I18N
								String licenseTypeType = (String) getExpiriedLicenseInfo().getProperty("licenseType");//NO I18N
								if("T".equalsIgnoreCase(licenseTypeType)){
									expiredMessage = bnd.getString("sdp.license.freeversionMsg",new Object[]{bnd.getString("sdp.license.exipred.trilmsg")});//NO I18N
								}
							}
							licenseMessages.put("expiredMessage", expiredMessage);//NO I18N
						}
						else{
							// All types other than "F" get the evaluation link together with the
							// remaining days.
							JSONObject evalZoneObj = new JSONObject();
							String url = bnd.getString("sdp.license.evalzonelink");//NO I18N
							if(!isAssetBuild){
								evalZoneObj.put("url", ServiceDeskUtil.appendDidVal(url));//NO I18N
							}
							else{
								evalZoneObj.put("url", "https://www.vendor.example/products/asset-explorer/download.html?demo");//NO I18N
							}
							evalZoneObj.put("days", remainingDays);//NO I18N
							licenseMessages.put("eval_zone", evalZoneObj);//NO I18N
						}
					}
				}else{ // Renewal License
					// The renewal link is added when remaining days are below the threshold and
					// the expiry is not "never". It appends customer, licence, contact, company
					// and user-type values from the LicenseDetails properties to the localised
					// base link.
					if(remainingDays < licenseDate && !expiryDate.equals("never")){
						Properties licenseProp = wield.getModuleProperties("LicenseDetails");
						String custId = (String) licenseProp.get("CustomerID");//NO I18N
						String licenseId = (String) licenseProp.get("LicenseID");//NO I18N
						String prCont = (String) licenseProp.get("PrimaryContact");//NO I18N
						String licenseUserType = (String) licenseProp.get("licenseusertype");//NO I18N
						JSONObject licenseObj = new JSONObject();
						licenseObj.put("days", remainingDays);//NO I18N
						String url = bnd.getString("sdp.license.renewlink");//NO I18N
						url = url+"CustomerID="+custId+"&LicenseID="+licenseId+"&PrimaryContact="+prCont+"&CompanyName="+wield.getCompanyName()+"&licenseUserType="+licenseUserType;//NO I18N
						licenseObj.put("url", ServiceDeskUtil.appendDidVal(url));//NO I18N
						licenseMessages.put("renew", licenseObj);//NO I18N
					}

					// The two AMS cases cannot both apply: the first needs no AMS module and a
					// "never" expiry, the second needs the AMS module. So at most one writes
					// amsrenew.
					if(!isAssetBuild){
						if(expiryDate.equals("never") && !Wield.getInstance().isModulePresent("AMS")){
							JSONObject amsObj = new JSONObject();
							amsObj.put("showUpdateAMS","sdp.ams.topband.update");
							// showUpdateStrip is added only when the AMSUpdateBand global value
							// parses as true. Boolean.parseBoolean treats null or any other text
							// as false.
							boolean showUpdateBand =Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("AMSUpdateBand", "LicenseReminder"));//NO I18N
							if (showUpdateBand)
							{
								amsObj.put("showUpdateStrip","true");
							}
							licenseMessages.put("amsrenew",amsObj);//NO I18N
						}
						
						if(Wield.getInstance().isModulePresent("AMS")){
							Integer amsdays = Wield.getInstance().getRemainingDaysForModule("AMS");
							// The threshold is reloaded from the AMS reminder setting, replacing
							// the licence threshold. Example: threshold 60 and amsdays -3 give
							// {days: -3, expired: "sdp.ams.expired"}; amsdays 0 gives the "expires
							// today" key.
							licenseDate = Integer.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("AMS", "LicenseReminder"));//NO I18N
							if(amsdays < licenseDate)
							{
								JSONObject amsObj = new JSONObject();
								amsObj.put("days", amsdays);//NO I18N
								if(new Integer("0").equals(amsdays)){
									amsObj.put("expired","sdp.ams.expires.today");//NO I18N
								}
								else if(amsdays < 0){
									amsObj.put("expired","sdp.ams.expired");//NO I18N
								}
								licenseMessages.put("amsrenew",amsObj);//NO I18N
							}
							try{
								// Whenever the AMS module is present, the AMSUpdateBand row is
								// deleted on each header build. A failure is logged and does not
								// stop the header.
								Row updateRow = GlobalConfigUtil.getInstance().getGlobalConfigRow("LicenseReminder","AMSUpdateBand");
								if (updateRow != null)
								{        
									GlobalConfigUtil.getInstance().deleteGlobalconfigRow("AMSUpdateBand", "LicenseReminder"); //NO I18N
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}

					}
				}
				// The license key appears only when at least one message was added.
				if(licenseMessages.length()>0){
					headerJson.put("license",licenseMessages);//NO I18N
				}
			}

			// For technicians on non-rebranded installs, invalid_license is set when the licence
			// user name matches one of two fixed names, compared without regard to case.
			if("Technician".equalsIgnoreCase(usertype) && !SDDataManager.getInstance().isRebranded()){
				String licenseUserName = wield.getUserName();
				if(licenseUserName.equalsIgnoreCase("Shockie") || licenseUserName.equalsIgnoreCase("TEAM FFF")){
					headerJson.put("invalid_license",true); //NO I18N
				}
			}	



			//Template_settings
			JSONObject templateSettings = new JSONObject();
			if(!isAssetBuild){
				// Template settings exist only outside asset builds. In asset builds the key holds
				// an empty object.
				templateSettings = getUserTemplatesJSON(request,userId);
			}
			headerJson.put("template_settings",templateSettings);//NO I18N

			// Quick Actions Menu
			boolean isQuickActionsAllowed  = false;
			String ShowTask = "true";
			// ShowTask stays "true" in asset builds, so quick actions are always computed there.
			// In service desk builds the bridge decides for non-technicians.
			if(!isAssetBuild){
				ShowTask  = sdpBridge.showTask();
			}
			JSONObject quickActionSettings = new JSONObject();  
			if(usertype.equalsIgnoreCase("Technician") || (ShowTask != null && "true".equals(ShowTask))){
				isQuickActionsAllowed = true;
				JSONArray quickActionMenus = getQuickActionsMenu(request);
				// The menu is marked disabled when no group was produced, even for technicians.
				if(quickActionMenus.length()==0){
					isQuickActionsAllowed = false;
				}
				quickActionSettings.put("items",quickActionMenus);//NO I18N
			}
			quickActionSettings.put("isenabled",isQuickActionsAllowed);//NO I18N
			headerJson.put("quick_actions_menu",quickActionSettings);//NO I18N

			//Jump Links Menu
			boolean isITHelpdesk = MDHSettings.getInstance().isITHelpdesk();
			if(!isAssetBuild){
				boolean isJumpLinksAllowed = false;
				JSONObject jumpLinkSettings = new JSONObject();
				// Jump links need a technician, an IT helpdesk and jump-to settings enabled. The
				// menu is disabled again if getJumpToUrl yields no items.
				if(usertype != null && "Technician".equalsIgnoreCase(usertype) && isITHelpdesk && ServiceDeskUtil.getInstance().isJumptoSettingsEnabled()){
					isJumpLinksAllowed = true;
					JSONArray jumpLinks = getJumpToUrl(request,null);
					JSONArray jumpLinkItems = new JSONArray();
					for(int i=0;jumpLinks !=null && (i< jumpLinks.length());i++){
						String name = jumpLinks.getJSONObject(i).getString("name");//NO I18N
						String url = jumpLinks.getJSONObject(i).getString("url");//NO I18N
						//Setting IDs for translation
						String id = "";
						if("ADManager Plus".equals(name)){
							id = "admanager_plus";
						}
						else if("ADSelfService Plus".equals(name)){
							id = "adselfservice_plus";
						}
						else if("OpManager".equals(name)){
							id = "opmanager";
						}
						else if("DesktopCentral".equals(name)){
							id = "desktopcentral";
						}
						else if("Password Manager Pro".equals(name)){
							id = "password_manager_pro";
						}
						else if("Mobile Device Manager Plus".equals(name)){
							id = "mdm_plus";
						}
						JSONObject linkObject = new JSONObject();
						linkObject.put("id", id);//NO I18N
						linkObject.put("name", name);//NO I18N
						linkObject.put("url", url);//NO I18N
						jumpLinkItems.put(linkObject);
					}
					jumpLinkSettings.put("items", jumpLinkItems);//NO I18N
					if(jumpLinkItems.length()==0){
						isJumpLinksAllowed = false;
					}
				}
				jumpLinkSettings.put("isenabled",isJumpLinksAllowed);//NO I18N
				headerJson.put("jump_links",jumpLinkSettings);//NO I18N
			}

			//Notification for security banner.
			String userType = Wield.getInstance().getUserType();
			// The security banner is considered only when the licence user type is not "T" and
			// local login is available. It applies to SDOrgAdmin, or to the logins "guest" and
			// "administrator".
			if(!"T".equals(userType) && isLocalAuthEnabled()){
				String loginName = ServiceDeskUtil.getInstance().getLoginName();
				if(ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin") || "guest".equals(loginName) || "administrator".equals(loginName)){
					boolean isAdminPwdChanged = ServiceDeskUtil.isAdministratorAccountPasswordChanged;
					boolean isGuestPwdChanged = ServiceDeskUtil.isGuestAccountPasswordChanged;
					if(!isAdminPwdChanged || !isGuestPwdChanged){
						JSONObject securityBannerInfo = new JSONObject();
						String adminMsg = null, guestMsg = null;
						Long adUserId = null, guUserId = null;

						// An administrator sees its own password message. It sees the guest
						// message only when also SDOrgAdmin and the guest user id is known, and in
						// that case the guest id is added so the UI can target that account.
						if("administrator".equals(loginName)){
							if(!isAdminPwdChanged){
								adminMsg = bnd.getString("sdp.security.bannermsg.admin.pwd");//NO I18N
							}
							if(!isGuestPwdChanged && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")){
								guUserId = ServiceDeskUtil.guestUserId;
								if(guUserId != null){
									guestMsg = bnd.getString("sdp.security.bannermsg.guest.pwd");//NO I18N
								}
							}
						}
						else if("guest".equals(loginName)){
							if(!isGuestPwdChanged){
								guestMsg = bnd.getString("sdp.security.bannermsg.guest.pwd");//NO I18N
							}
							if(!isAdminPwdChanged && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")){
								adUserId = ServiceDeskUtil.adminUserId;
								if(adUserId != null){
									adminMsg = bnd.getString("sdp.security.bannermsg.admin.pwd");//NO I18N
								}
							}
						}
						else{
							// An SDOrgAdmin with another login sees each unchanged account's
							// message only when that account's id is known. Example: both
							// passwords unchanged and both ids set give both messages and both
							// ids.
							if(ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")){
								if(!isAdminPwdChanged){
									adUserId = ServiceDeskUtil.adminUserId;
									if(adUserId != null){
										adminMsg = bnd.getString("sdp.security.bannermsg.admin.pwd");//NO I18N
									}
								}
								if(!isGuestPwdChanged){
									guUserId = ServiceDeskUtil.guestUserId;
									if(guUserId != null){
										guestMsg = bnd.getString("sdp.security.bannermsg.guest.pwd");//NO I18N
									}
								}
							}
						}
						if(adminMsg != null){
							securityBannerInfo.put("adminPwdMandateMsg", adminMsg);//NO I18N
						}
						if(guestMsg != null){
							securityBannerInfo.put("guestPwdMandateMsg", guestMsg);//NO I18N
						}
						if(adUserId != null){
							securityBannerInfo.put("adminUserId", adUserId);//NO I18N
						}
						if(guUserId != null){
							securityBannerInfo.put("guestUserId", guUserId);//NO I18N
						}
						// The banner key is written whenever either password is unchanged, even if
						// the role and id checks left the object empty.
						headerJson.put("security_banner", securityBannerInfo);//NO I18N
					}
				}
			}

			//Module Tabs JSON
			JSONArray moduleTabs = MDHThreadLocal.isESMDirectory() ? (new JSONArray()) : getModulesJson(request);
			JSONObject modulesJson = new JSONObject();
			//scan status and save params like shown or not
			Boolean isScanEnabled = false;
			modulesJson.put("items",moduleTabs);//NO I18N
			headerJson.put("modules",modulesJson);//NO I18N

			JSONArray scanmodule = getScanJson(request);
			// isscanenabled simply mirrors whether getScanJson returned any entries.
			if(scanmodule.length()>0){
				isScanEnabled = true;
			}
			JSONObject scanJson = new JSONObject();
			scanJson.put("items",scanmodule);//NO I18N
			scanJson.put("isscanenabled",isScanEnabled);//NO I18N
			headerJson.put("scan",scanJson);//NO I18N
			
			if(!isAssetBuild){
				boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
				String isDCPluginMode = sdpBridge.getDCPluginOption();
				boolean isDCEnabled = false;
				// The integration menu needs an IT helpdesk, the Assets module, DC settings
				// enabled and plugin mode "true". When integrated, DCAdmin or DCGuest is also
				// required; when not integrated, SDAdmin is required.
				if(isITHelpdesk){
					if(isDCIntegrated){
						if(sdUtil.isModuleEnabled("Assets") && sdUtil.isDCSettingsEnabled() && isDCPluginMode!= null && isDCPluginMode.equalsIgnoreCase("true") && (ServiceDeskUtil.getInstance().isUserContainsRole("DCAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("DCGuest"))){
							isDCEnabled = true;
						}
					}else{
						if(sdUtil.isModuleEnabled("Assets") && sdUtil.isDCSettingsEnabled() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && isDCPluginMode!= null && isDCPluginMode.equalsIgnoreCase("true")){
							isDCEnabled = true;
						}
					}
				}
				JSONObject dcMenuSettings = new JSONObject();
				dcMenuSettings.put("isenabled",isDCEnabled);//NO I18N
				boolean isWindowsVal = sdpBridge.isWindows();
				JSONObject dcDownloadLink = new JSONObject();
				// The download link is chosen by the server OS the bridge reports: a Windows link
				// or a Linux link.
				if(isWindowsVal){
					String windowUrl = bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.download_win");
					dcDownloadLink.put("url", ServiceDeskUtil.appendDidVal(windowUrl));//NO I18N
				}
				else{
					String linuxUrl = bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.download_lin");
					dcDownloadLink.put("url", ServiceDeskUtil.appendDidVal(linuxUrl));//NO I18N
				}
				dcMenuSettings.put("download",dcDownloadLink);//NO I18N
				// isintegrated is written only when the menu is enabled.
				if(isDCEnabled){
					dcMenuSettings.put("isintegrated",isDCIntegrated);//NO I18N
				}
				headerJson.put("desktop_central_menu",dcMenuSettings);//NO I18N

				// The DC MDM check reads the MDMP plugin-mode setting. Otherwise it mirrors the DC
				// rules above, but it does not compare plugin mode to "true".
				String isShowDCMDMMenu = ServiceDeskUtil.getInstance().showLogo("MOBILEDEVICEMANAGERPLUS", "MDMP_PLUGIN_MODE");
				boolean isDCMDMEnabled = false;
				if(isITHelpdesk){
					if(isDCIntegrated){
						if(sdUtil.isModuleEnabled("Assets") && sdUtil.isDCSettingsEnabled() && isDCPluginMode!= null && isShowDCMDMMenu.equalsIgnoreCase("true") && (ServiceDeskUtil.getInstance().isUserContainsRole("DCAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("DCGuest"))){
							isDCMDMEnabled = true;
						}
					}else{
						if(sdUtil.isModuleEnabled("Assets") && sdUtil.isDCSettingsEnabled() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && isDCPluginMode!= null && isShowDCMDMMenu.equalsIgnoreCase("true")){
							isDCMDMEnabled = true;
						}
					}
				}
				JSONObject dcMdmMenuSettings = new JSONObject();
				dcMdmMenuSettings.put("iswindows",isWindowsVal);//NO I18N

				boolean isMDMPIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("Mobile Device Manager Plus");
				String isShowMDMPMenu = ServiceDeskUtil.getInstance().showLogo("MOBILEDEVICEMANAGERPLUS", "MDMP_PLUGIN_MODE");
				boolean isMDMPEnabled = false;
				if(isITHelpdesk){
					if(isMDMPIntegrated){
						// MDMP needs the Assets module, plugin mode "true" and, when integrated,
						// MDMPAdmin or MDMPGuest. When not integrated it needs SDAdmin.
						if(sdUtil.isModuleEnabled("Assets") && isShowMDMPMenu!= null && isShowMDMPMenu.equalsIgnoreCase("true") && (request.isUserInRole("MDMPAdmin") || request.isUserInRole("MDMPGuest"))){
							isMDMPEnabled = true;
						}
					}else{
						if(sdUtil.isModuleEnabled("Assets") && request.isUserInRole("SDAdmin") && isShowMDMPMenu.equalsIgnoreCase("true")){
							isMDMPEnabled = true;
						}
					}
				}
				JSONObject mdmpMenuSettings = new JSONObject();
				String windowUrl = bnd.getString("sdp.dc.dcmenus.servernotconfigure.infomessage.download_win");
				dcDownloadLink.put("url", ServiceDeskUtil.appendDidVal(windowUrl));//NO I18N
				mdmpMenuSettings.put("download",dcDownloadLink);//NO I18N
				if(isMDMPEnabled){
					mdmpMenuSettings.put("isintegrated",isMDMPIntegrated);//NO I18N
				}
				headerJson.put("mdmp_menu",mdmpMenuSettings);//NO I18N

				JSONObject mdmSettings = new JSONObject();
				// The combined MDM menu is enabled if either DC MDM or MDMP is enabled, and counts
				// as integrated if either product is.
				mdmSettings.put("isenabled",(isDCMDMEnabled||isMDMPEnabled));//NO I18N
				mdmSettings.put("isintegrated",(isDCIntegrated||isMDMPIntegrated));//NO I18N
				headerJson.put("mdm_menu",mdmSettings);//NO I18N
				
				boolean isADMPIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("ADManager Plus");
				boolean isADMPmenuEnabled = ApplicationsUtil.getInstance().isAssAppEnabled("ADMANAGERPLUS", "ADMP_MENU_TECH");
				// The configured ADMP menu setting is kept only in an IT helpdesk when ADMP is
				// integrated or the user is SDAdmin. Otherwise it is forced false.
				if(isITHelpdesk && (isADMPIntegrated || sdpAuthUtil.isUserPermitted(request, "SDAdmin")) && isITHelpdesk){
				}
				else{
					isADMPmenuEnabled = false;
				}
				JSONObject admpSettings = new JSONObject();
				admpSettings.put("isenabled",isADMPmenuEnabled);//NO I18N
				// Only technicians get the ADMP details. When integrated, the app URL and allowed
				// menus are added, and an empty allowed-menu object disables the menu. When not
				// integrated, a download link is added.
				if(isADMPmenuEnabled && "Technician".equalsIgnoreCase(usertype)){
					admpSettings.put("isintegrated",isADMPIntegrated);//NO I18N
					if(isADMPIntegrated){
						String appURL = ApplicationsUtil.getInstance().getAssAppUrl("ADManager Plus");
						admpSettings.put("data_url", appURL);//NO I18N
						JSONObject allowedMenus = sdpBridge.getAllowedAdmpMenus(request);
						if(allowedMenus.length() == 0){
							admpSettings.put("isenabled", false);//NO I18N
						}
						admpSettings.put("allowedAdmpMenus",allowedMenus);//NO I18N
					}
					else{
						JSONObject admpLink = new JSONObject();
						String admpUrl = bnd.getString("admp.menu.servernotconfigure.infomessage.downloadurl");
						admpLink.put("url", ServiceDeskUtil.appendDidVal(admpUrl));//NO I18N
						admpSettings.put("download",admpLink);//NO I18N
					}
				}
				else{
					admpSettings.put("isenabled",false);//NO I18N
				}
				headerJson.put("admp_menu",admpSettings);//NO I18N

				boolean isAdv_Anal_enabled = false, isAnalyticsIntegrated= false;
				JSONObject adv_analytic_settings  = new JSONObject();
				// Advanced analytics is enabled for SDAdmin in an IT helpdesk when the config
				// value is exactly "true". It counts as integrated only when
				// getAdvancedAnalyticsAppUrl returns a non-null URL.
				if(sdpAuthUtil.isUserPermitted(request, "SDAdmin") && isITHelpdesk){
					String isenabled = GlobalConfigUtil.getInstance().getGlobalConfigValue("ADVANCED_ANALYTICS_MENU_TECH","ADVANCEDANALYTICPLUS");
					if("true".equals(isenabled)){
						isAdv_Anal_enabled = true;
						String analytics_url = getAdvancedAnalyticsAppUrl();
						if(analytics_url!=null){
							isAnalyticsIntegrated = true;
							adv_analytic_settings.put("url",analytics_url);//NO I18N
						}
						adv_analytic_settings.put("isintegrated",isAnalyticsIntegrated);//NO I18N
					}
				}
				if(!isITHelpdesk){
					isAdv_Anal_enabled = false;
				}
				adv_analytic_settings.put("isenabled",isAdv_Anal_enabled);//NO I18N
				headerJson.put("adv_analytics_menu",adv_analytic_settings);//NO I18N

				boolean isADSSPIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("ADSelfService Plus");
				boolean isADSSPPluginMode = false;
				// The ADSSP plugin flag uses different settings for technicians and requesters.
				// Any other user type, or a non-IT helpdesk, leaves it false.
				if(isITHelpdesk){
					if("Technician".equals(usertype)){
						isADSSPPluginMode = ApplicationsUtil.getInstance().isAssAppEnabled("ADSELFSERVICE", "ADSSP_PLUGIN_TECH");
					}
					else if(usertype.equalsIgnoreCase("requester")){
						isADSSPPluginMode=ApplicationsUtil.getInstance().isAssAppEnabled("ADSELFSERVICE", "ADSSP_PLUGIN_REQ");
					}
				}
				JSONObject adSSPSettings = new JSONObject();
				adSSPSettings.put("isenabled",isADSSPPluginMode);//NO I18N
				if(isADSSPPluginMode){
					adSSPSettings.put("isintegrated",isADSSPIntegrated);//NO I18N
					if(isADSSPIntegrated){
						String appURL = ApplicationsUtil.getInstance().getAssAppUrl("ADSelfService Plus");
						adSSPSettings.put("data_url", appURL);//NO I18N
					}
					else{
						JSONObject adSSPLink = new JSONObject();
						String adSSPUrl = bnd.getString("sdp.adssp.menus.servernotconfigure.infomessage.downloadurl");
						adSSPLink.put("url", ServiceDeskUtil.appendDidVal(adSSPUrl));//NO I18N
						adSSPSettings.put("download",adSSPLink);//NO I18N
					}
				}
				headerJson.put("ad_self_service_menu",adSSPSettings);//NO I18N
				
				JSONObject creatorLinkSettings = getCreatorLinkSettings(userId);
				headerJson.put("external_links",creatorLinkSettings);//NO I18N
			}

			boolean showTechSpace = false;
			String toShowProductOverview = GlobalConfigUtil.getInstance().getGlobalConfigValue("toShowProductOverview", "Product_Overview");
			JSONObject productOverviewMenu = new JSONObject();
			boolean showProductOverviewMenu = false;
			// The product overview menu needs the global value exactly "true" and SDAdmin
			// permission.
			if("true".equals(toShowProductOverview) && sdpAuthUtil.isUserPermitted(request,"SDAdmin")){
				showProductOverviewMenu = true;
			}
			productOverviewMenu.put("isenabled", showProductOverviewMenu);
			headerJson.put("product_overview", productOverviewMenu);
			
			JSONObject techSpace = new JSONObject();
			// The notification space is shown to technicians or organisation admins, and only when
			// technician space is enabled.
			if(("Technician".equals(usertype) || MDHSettings.getInstance().isOrganizationAdmin()) && TechnicianSpaceUtil.getInstance().isTSEnabled()){
				showTechSpace = true;
			}
			techSpace.put("isenabled", showTechSpace); //NO I18N
			headerJson.put("dynamic_notification_menu",techSpace); //NO I18N

			if(!isAssetBuild){
				JSONObject chatObj = new JSONObject();
				// Chat is off in the ESM directory. Otherwise the bridge decides per user and user
				// type.
				boolean isChatEnabled =!MDHThreadLocal.isESMDirectory() && sdpBridge.isChatEnabled(userId,usertype); //NO I18N
				chatObj.put("isenabled", isChatEnabled); //NO I18N
				headerJson.put("chat_notification",chatObj); //NO I18N

				// is_new_chats is set only for technicians with chat enabled who have at least one
				// chat message held in memory. It is never written as false.
				if("Technician".equals(usertype) && isChatEnabled ){
					List<Message> chatMessageList=NotificationUtil.getInstance().getUserChatMemoryMessages(userId.toString());
					int len=chatMessageList.size();
					if(len>0){
						headerJson.put("is_new_chats",true);//NO I18N
					}
				}
			}
			Boolean isAgentUpgradeForUser = false;
			if(AssetUtil.showAgentUpgradeMsg && sdUtil.isModuleEnabled("Assets") && isITHelpdesk){
				isAgentUpgradeForUser = AssetUtil.getInstance().isAgentUpMsgForCurrentUser();
			}
			headerJson.put("is_agent_upgrade_needed",isAgentUpgradeForUser);//NO I18N

			SDClientUtil	sdClientUtil = new SDClientUtil();
			String scheme=sdClientUtil.getRequestScheme(); 
			boolean displayHttpsMode = false;
			boolean isAssetModuleEnabled = sdUtil.isModuleEnabled("Assets");
			// The HTTPS notice is considered only when the Assets module is on, the request scheme
			// is not https (any case) and the user is SDAdmin. AssetUtil then decides per user.
			if(isAssetModuleEnabled && !scheme.equalsIgnoreCase("https") && sdUtil.isUserContainsRole("SDAdmin")){//No I18N
				displayHttpsMode = AssetUtil.getInstance().displayHttpsModeMsgForCurrentUser();
			}
			headerJson.put("display_https_mode",displayHttpsMode); //NO I18N

			// All three web remote flags start false and at most one becomes true, by priority:
			// restart needed, then port in use, then port updated. The last applies only when the
			// user has no preference stored under the port-used key, and it also adds the port.
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") &&  isITHelpdesk){//No I18N	
				headerJson.put("WR_port_updated", false);
				headerJson.put("WR_port_used", false);
				headerJson.put("WR_restart_needed", false);
				boolean WebRemotePortUsed    = (WebRemoteUtil.getWebRemoteHash(WebRemoteUtil.wrPortUsed).equals("true"));
				boolean WebRemoteRestartNeeded = (WebRemoteUtil.getWebRemoteHash(WebRemoteUtil.restartRequired).equals("true"));
				boolean WebRemotePortUpdated   = (WebRemoteUtil.getWebRemoteHash(WebRemoteUtil.wrPortUpdated).equals("true"));
				if(WebRemoteRestartNeeded)
				{
					headerJson.put("WR_restart_needed", true);
				}
				else if(WebRemotePortUsed)
				{
					headerJson.put("WR_port_used", true);
				}
				else if(WebRemotePortUpdated && ServiceDeskUtil.getInstance().getUserPreference(request,WebRemoteUtil.wrPortUsed) == null)
				{
					headerJson.put("WR_port_updated", true);
					headerJson.put("WR_port", WebRemoteUtil.getWebRemoteHash(WebRemoteUtil.serverPort));
				}
			}

			// Search Menu
			JSONArray searchItemArr = new JSONArray();
			// Technicians get a search scope for each module they may view. Requests have five
			// sub-keys, and the selected one comes from the user's saved personalization,
			// defaulting to "requestid".
			if("Technician".equals(usertype)){
				if(sdpAuthUtil.isUserPermitted(request, "ViewRequests")){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.requests");//NO I18N
					searchJson.put("id","requests");//NO I18N
					JSONArray subitems = new JSONArray();
					JSONObject itemjson = new JSONObject();
					itemjson.put("i18n_key", "sdp.admin.requestdefault.search");//NO I18N
					itemjson.put("data_skey", "default");//NO I18N
					subitems.put(itemjson);
					itemjson = new JSONObject();
					itemjson.put("i18n_key", "sdp.common.notes");//NO I18N
					itemjson.put("data_skey", "notes");//NO I18N
					subitems.put(itemjson);
					itemjson = new JSONObject();
					itemjson.put("i18n_key", "sdp.common.worklog");//NO I18N
					itemjson.put("data_skey", "worklog");//NO I18N
					subitems.put(itemjson);
					itemjson = new JSONObject();
					itemjson.put("i18n_key", "sdp.reportcols.mod1.resolution");//NO I18N
					itemjson.put("data_skey", "resolution");//NO I18N
					subitems.put(itemjson);
					itemjson = new JSONObject();
					itemjson.put("i18n_key", "sdp.requests.common.requestid");//NO I18N
					itemjson.put("data_skey", "requestid");//NO I18N
					subitems.put(itemjson);
					searchJson.put("items",subitems);//NO I18N
					String personalize = sdpBridge.getUserPersonalization("req_search_"+userId,"search_keyword");
					if(personalize == null){
						personalize = "requestid";
					}
					searchJson.put("configuration",personalize);//NO I18N
					searchItemArr.put(searchJson);
					// The archived-requests scope is added together with requests, with a fixed
					// configuration of "requestid" rather than a saved preference.
					JSONObject searchJson1 = new JSONObject();
					searchJson1.put("i18n_key", "sdp.archive.arcRequests");//NO I18N
					searchJson1.put("id","arcrequests");//NO I18N
					JSONArray arcSubitems = new JSONArray();
					itemjson = new JSONObject();
					itemjson.put("i18n_key", "sdp.admin.requestdefault.search");//NO I18N
					itemjson.put("data_skey", "default");//NO I18N
					arcSubitems.put(itemjson);
					itemjson = new JSONObject();
					itemjson.put("i18n_key", "sdp.requests.common.requestid");//NO I18N
					itemjson.put("data_skey", "requestid");//NO I18N
					arcSubitems.put(itemjson);
					searchJson1.put("items",arcSubitems);//NO I18N
					searchJson1.put("configuration","requestid");//NO I18N
					searchItemArr.put(searchJson1);
				}
				if(ServiceDeskUtil.getInstance().isModuleEnabled(PROBLEM_MODULE) && sdpAuthUtil.isUserPermitted(request, "ViewProblems")){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.problems");//NO I18N
					searchJson.put("id", "problems");//NO I18N
					searchItemArr.put(searchJson);
				}
				if(ServiceDeskUtil.getInstance().isModuleEnabled(CHANGE_MODULE) && sdpAuthUtil.isUserPermitted(request, "ViewChanges")){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.changes");//NO I18N
					searchJson.put("id", "changes");//NO I18N
					searchItemArr.put(searchJson);
				}
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && sdpAuthUtil.isUserPermitted(request, "ViewInventoryWS")){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.asset");//NO I18N
					searchJson.put("id", "assets");//NO I18N
					searchItemArr.put(searchJson);
					// Workstation and software scopes need an IT helpdesk. Software is also hidden
					// for remote setups.
					if(MDHSettings.getInstance().isITHelpdesk()){
						JSONObject searchJson1 = new JSONObject();
						searchJson1.put("i18n_key", "sdp.header.workstation");//NO I18N
						searchJson1.put("id", "workstation");//NO I18N
						searchItemArr.put(searchJson1);
						if(!AssetUtil.isRemote){
							JSONObject searchJson2 = new JSONObject();
							searchJson2.put("i18n_key", "sdp.header.software");//NO I18N
							searchJson2.put("id", "software");//NO I18N
							searchItemArr.put(searchJson2);
						}
					}
				}
				if(ServiceDeskUtil.getInstance().isModuleEnabled(CMDB_MODULE) && sdpAuthUtil.isUserPermitted(request, "EnableCMDB")){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "ae.cmdb.search.cis");//NO I18N
					searchJson.put("id", "cis");//NO I18N
					searchItemArr.put(searchJson);
				}
				if(ServiceDeskUtil.getInstance().isModuleEnabled(PURCHASE_MODULE) && sdpAuthUtil.isUserPermitted(request, "ViewPurchaseOrder") && !AssetUtil.isRemote){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.purchase");//NO I18N
					searchJson.put("id", "purchase");//NO I18N
					searchItemArr.put(searchJson);
				}
				if(ServiceDeskUtil.getInstance().isModuleEnabled(CONTRACT_MODULE) && sdpAuthUtil.isUserPermitted(request, "ViewContract") && !AssetUtil.isRemote){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.contracts");//NO I18N
					searchJson.put("id", "contracts");//NO I18N
					searchItemArr.put(searchJson);
				}
			}else{
				// Non-technicians get only the requests scope, and only with view permission.
				if(sdpAuthUtil.isUserPermitted(request, "ViewRequests")){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.requests");//NO I18N
					searchJson.put("id","requests");//NO I18N
					searchItemArr.put(searchJson);
				}
			}
			if(!MDHThreadLocal.isESMDirectory()){
				// Project and solution scopes are skipped in the ESM directory. Requesters get
				// solutions only if the bridge allows it.
				if(!isAssetBuild && ServiceDeskUtil.getInstance().isModuleEnabled(PROJECT_MODULE) && sdpBridge.isUserAllowedToViewProjectsTab()){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.projects");//NO I18N
					searchJson.put("id","projects");//NO I18N
					searchItemArr.put(searchJson);
				}
				if(("Technician".equals(usertype) && sdpAuthUtil.isUserPermitted(request, "ViewSolutions")) || ("Requester".equals(usertype) && sdpBridge.canRequesterAccessSolution())){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.header.solutions");//NO I18N
					searchJson.put("id","solutions");//NO I18N
					searchItemArr.put(searchJson);
				}
			}
			// Admin technicians get the system-log scope, plus the users scope unless the licence
			// is MSP.
			if("Technician".equals(usertype) && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
				JSONObject searchJson1 = new JSONObject();
				searchJson1.put("i18n_key", "sdp.header.systemlog");//NO I18N
				searchJson1.put("id","support");//NO I18N
				searchItemArr.put(searchJson1);
				if(!(ServiceDeskUtil.getInstance().isMSPLicense())){
					JSONObject searchJson = new JSONObject();
					searchJson.put("i18n_key", "sdp.admin.leftpanel.users");//NO I18N
					searchJson.put("id","admin");//NO I18N
					searchItemArr.put(searchJson);
				}
			}
			if(!isAssetBuild){
				headerJson.put("is_recent_items_enabled", !(sdpBridge.isRecentItemsDisabled()));//NO I18N
				// Quick create needs the bridge setting, a technician, and create-request
				// permission. Asset builds always disable it and always enable recent items.
				headerJson.put("is_quick_create_enabled",sdpBridge.isQuickCreateEnabled() && "Technician".equals(usertype) && sdpAuthUtil.isUserPermitted(request, "CreateRequests"));//NO I18N
				headerJson.put("is_exclude_tech","RequesterOnly".equalsIgnoreCase(ServiceDeskUtil.getInstance().getReqSearchOption()));//NO I18N
			}
			else{
				headerJson.put("is_recent_items_enabled", true);//NO I18N
				headerJson.put("is_quick_create_enabled",false);//NO I18N
			}
			JSONObject searchItems = new JSONObject();
			searchItems.put("items",searchItemArr);//NO I18N
			headerJson.put("search_items",searchItems);//NO I18N
			//Help links
			JSONObject helpLink = new JSONObject();
			String helpUrl = null;
			if(!isAssetBuild){
				helpUrl = ServiceDeskUtil.appendDidVal(bnd.getString("sdp.help.link"));
			}
			else{
				helpUrl = "https://www.vendor.example/products/asset-explorer/help/index.html";//NO I18N
			}
			// Admin Guide check for technician only
			if("Technician".equals(usertype)){
				String homepath = System.getProperty("jboss.home.dir");
				File adminGuideFile = new File(homepath+File.separator+"help"+File.separator+"adminguide"+File.separator+"index.html");//NO I18N
				if (adminGuideFile.exists()) {
					helpUrl = "/help/adminguide/index.html";//NO I18N
				}
			}
			helpLink.put("url", ServiceDeskUtil.appendDidVal(helpUrl));
			headerJson.put("help", helpLink);//NO I18N

			//SaleIQ links
			JSONObject salesIQ = new JSONObject();
			Boolean isSalesIQEnabled = false;
			if(!isAssetBuild){
				if(sdpAuthUtil.isUserPermitted(request, "SDAdmin")){
					String licenseType = EventNotificationUtil.getInstance().getLicenseTypeInEnglish();
					Boolean isSalesIQViewable = TimeZoneUtil.getInstance().checkSalesIQTimeZoneVisibility();
					// The salesIQ key needs a non-asset build, SDAdmin, a non-demo build, the
					// English licence type "Trial Version" and the time-zone check passing.
					if(!isDemoBuild && licenseType.equals("Trial Version") && isSalesIQViewable){
						isSalesIQEnabled = true;
					}
				}
			}
			salesIQ.put("isenabled", isSalesIQEnabled);
			headerJson.put("salesIQ", salesIQ);

			//SSO links
			JSONObject ssoSettings = new JSONObject();
			Boolean isSSOEnabled = false;
			String ssoEnabled = (String)request.getSession().getAttribute("SSO_ENABLED");
			// SSO is read only from the session attribute SSO_ENABLED, which must be exactly
			// "true".
			if (ssoEnabled != null && "true".equals(ssoEnabled)) {
				isSSOEnabled = true;
			}
			ssoSettings.put("isenabled", isSSOEnabled);
			headerJson.put("sso_settings",ssoSettings);

			if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin")) {
				 JSONObject sslJSON = new JSONObject();
				 // The restart flag is cached. A user who has marked the notice read ("true" in
				 // the per-user read map) gets false; a missing map or missing entry gives true.
				 String isServerToBeRestarted = String.valueOf(CacheUtil.getFromCache("IS_SERVER_TO_BE_RESTARTED"));//NO I18N
				 if("true".equalsIgnoreCase(isServerToBeRestarted)) {
					HashMap<Long, String> readServerRestartMap = (HashMap<Long, String>)CacheUtil.getFromCache("SERVER_RESTART_READ_MAP");
					if(readServerRestartMap != null) {
					     String ifRead = readServerRestartMap.get(ServiceDeskUtil.getInstance().getUserId());
					     if("true".equalsIgnoreCase(ifRead)) {
					    	 sslJSON.put("is_server_to_be_restarted",false);//NO I18N
					     } else {
					    	 sslJSON.put("is_server_to_be_restarted",true);//NO I18N
					     }
					} else {
						sslJSON.put("is_server_to_be_restarted",true);//NO I18N
					}
				 } else {
					 sslJSON.put("is_server_to_be_restarted",false);//NO I18N
				 }
				 if(!isAssetBuild) {
					 int noOfDaysToExpiry = sdpBridge.fetchNumberofDaysToExpiry();
					 // The SSL renewal notice applies when the days to expiry are at or below the
					 // threshold. Example: threshold 30 and 20 days left show the message with
					 // days_left_for_expiry 20, unless this user already marked it read.
					 if(noOfDaysToExpiry <= sdpBridge.getSSLRenewalThresholdInDays()) {
						 HashMap<Long, String> readSSLRenewalMap = (HashMap<Long, String>)CacheUtil.getFromCache("SSL_RENEWAL_READ_MAP");
						if(readSSLRenewalMap != null) {
						     String ifRead = readSSLRenewalMap.get(ServiceDeskUtil.getInstance().getUserId());
						     if("true".equalsIgnoreCase(ifRead)) {
						    	 sslJSON.put("is_renewal_message_to_be_displayed",false);//NO I18N
						     } else {
						    	sslJSON.put("is_renewal_message_to_be_displayed",true);//NO I18N
						    	sslJSON.put("days_left_for_expiry",noOfDaysToExpiry);//NO I18N
						     }
						} else {
							sslJSON.put("is_renewal_message_to_be_displayed",true);//NO I18N
					    	sslJSON.put("days_left_for_expiry",noOfDaysToExpiry);//NO I18N
						}
				     }
				 }
				 headerJson.put("ssl",sslJSON);//NO I18N
			 }

			if("Technician".equals(usertype) && TechnicianSpaceUtil.getInstance().isTSEnabled()){
				JSONObject countObj = TechnicianSpaceUtil.getInstance().getNotificationCount(new Long(userId));
				Integer notifCount = (Integer) countObj.get("notifCount");//NO I18N
				// The notification count is put as a string, not a number.
				headerJson.put("tech_notif_count", notifCount.toString());//NO I18N
			}
			
			if("true".equals(String.valueOf(request.getSession(false).getAttribute("saml")))){
				// SAML sessions get "saml" when local login also exists (or in asset builds), and
				// "samlOnly" otherwise.
				if(isAssetBuild || ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled()){ //saml local authentication is enabled
					headerJson.put("saml", Boolean.TRUE);
				}
				else{
					headerJson.put("samlOnly", Boolean.TRUE);
				}
			}
			
			if(!isAssetBuild && "Technician".equals(usertype)){
				// The SLA migration message shows until migration completes, unless the user has
				// hidden it. Admins are also told about unprocessed items when the count is above
				// 0 and that message is not hidden.
				Boolean isSLAMigrationCompleted = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("Migration_Completed", "Request_SLA_Escalation").toString());
				if(!isSLAMigrationCompleted && ServiceDeskUtil.getInstance().getUserPreference(request, "hideSLAEscMigrationMsg")== null){
					headerJson.put("sla_migration",true);
				}
				if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
					Integer nonProcessedCount = Integer.parseInt(GlobalConfigUtil.getInstance().getGlobalConfigValue("Non_Processed_Count", "Request_SLA_Escalation","0").toString());
					if(nonProcessedCount>0 && ServiceDeskUtil.getInstance().getUserPreference(request, "hideSLANonProcessedMsg")== null){
						headerJson.put("sla_migration_non_processed",Boolean.TRUE);
					}
				}
			}
			
		}catch(Exception e){
			// Any failure is printed. The header built up to that point is still returned.
			e.printStackTrace();
		}

		return headerJson;
	}

	/**
	 * JSONArray getRecentItems(HttpServletRequest request) is used for getting the JSON array of RecentItems such as
	 * url,title,text...etc.
	 * @param request
	 * @return recentItemArr
	 */
	public JSONArray getRecentItems(HttpServletRequest request){
		// Builds one {url, title, text, module} entry per recent item, plus an image for some
		// modules. It returns an empty array when there are none or when an exception occurs.
		JSONArray recentItemArr = new JSONArray();
		Vector recentItems = null;
		try{
			AeSdpBridgeInterface sdpBridge = null;
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();//NO I18N
			}
			Long userId = (Long) request.getSession().getAttribute("userID");
			// Service desk builds read recent items through the bridge. Other builds use the
			// department-level lookup in ServiceDeskUtil.
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				recentItems = sdpBridge.getAllRecentItems(userId,request);	
			}
			else {
				recentItems = ServiceDeskUtil.getInstance().getAllDeptRecentItems2CallFromClass(userId,request,null);
			}
			SDResourceBundle bnd = new SDResourceBundle(request);
			if(recentItems.size() > 0){
				for(int i=0;i<recentItems.size();i++){
					JSONObject item = new JSONObject();
					HashMap<String,String> riDataMap = (HashMap<String,String>) recentItems.get(i);
					String itemUrl = riDataMap.get("RECENTITEMS_URL");
					String itemStrh = riDataMap.get("RECENTITEMS_TITLE");
					String module = riDataMap.get("RECENTITEMS_MODULE");
					String image = riDataMap.get("RECENTITEMS_IMAGE");
					String itemId = riDataMap.get("RECENTITEMS_DETAILID");
					String itemDisStr = "";
					// Example: id "42" and title " Printer down" give text "Printer down"
					// (trimmed) and title "#42 -  Printer down" (untrimmed). A purchase order
					// title in the PurchaseOrder module gets a localised prefix in the text
					// instead.
					if(itemStrh != null) {
						itemDisStr = itemStrh.trim();
						int strhLen = itemStrh.length();
						if(itemStrh.contains("PurchaseOrder") && "PurchaseOrder".equals(module)) {
							itemDisStr = bnd.getString("sdp.purchase.addNew.view.topHead") + " " + itemStrh; //No I18N
						}
						itemStrh = "#"+itemId + " - " + itemStrh;
					}
					// Images are passed through only for CI, AdminUser and CMDBUser items that
					// have one.
					if(("CI".equals(module) || "AdminUser".equals(module) || "CMDBUser".equals(module)) && image!= null){
						item.put("image",image);//NO I18N
					}
					item.put("url",itemUrl);//NO I18N
					item.put("title",itemStrh);//NO I18N
					item.put("text",itemDisStr);//NO I18N
					item.put("module",module);//NO I18N
					recentItemArr.put(item);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return recentItemArr;
	}

	/**
	 * JSONObject convertJsontoJson2(JSONObject inputJson) is used for converting the JSONObject into JSONObject. 
	 * @param inputJson
	 * @return outputJson
	 */
	private JSONObject convertJsontoJson2(JSONObject inputJson){
		// Makes an independent copy by serialising and reparsing. If parsing fails, an empty
		// object is returned instead of the input.
		String inputJsonString = inputJson.toString();
		JSONObject outputJson = new JSONObject();
		try{
			outputJson = new JSONObject(inputJsonString);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return outputJson;
	}

	/**
	 * void removeServiceWithEmptyTemplateList(JSONObject allTempJSON) is used for removing the JSON object  if service contains empty Template list.
	 * @param allTempJSON
	 */
	private void removeServiceWithEmptyTemplateList(JSONObject allTempJSON){
		try {
			AeSdpBridgeInterface sdpBridge = null;
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();//NO I18N
			}
			AeSdpBridgeInterface asbi = sdpBridge;
			JSONArray allServiceJSON = allTempJSON.getJSONArray("service_categories");
			// Removes every service category whose request_templates array is empty, working in
			// place on the caller's object.
			for(int i=0 ; i<allServiceJSON.length() ; i++)
			{
				JSONObject serviceJSON = allServiceJSON.getJSONObject(i);
				AeSdpBridgeInterface asbi1 = sdpBridge;
				if(serviceJSON.getJSONArray("request_templates").length() == 0) {//NO I18N
					// After a removal the next element shifts into index i, so stepping back
					// checks it too. Example: [empty, empty, C] ends as [C]; without the step back
					// the second empty entry would be skipped.
					allServiceJSON.remove(i);
					// Re-check the element shifted into this index
					i--;
				}
			}    	           		
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * String getLogoURL(HttpServletRequest request) is used for getting the Logo URL from GlobalConfig if available, else
	 * returns default logo url value.
	 * @param request
	 * @return logoUrl
	 */
	public String getLogoURL(HttpServletRequest request){
		// The default logo is kept when no custom or rebrand logo applies, or when an exception
		// occurs, because the catch is empty.
		String logoUrl = "/images/default-logo.png";
		try{
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");

			if(logo !=null && "UserDefined".equals(logo)){
				// A custom logo gets the current time as a query string, so each header points to
				// a fresh URL and an older cached image is not reused.
				logoUrl = "/custom/customimages/Custom_HeadLogo.gif?" + System.currentTimeMillis();//NO I18N
			}else{
				// Otherwise a rebrand HEADERLOGO value, if present, replaces the default.
				if(SDDataManager.getInstance().getRebrandProperties("HEADERLOGO") != null && SDDataManager.getInstance().getRebrandProperties("HEADERLOGO").get("value") != null){ //No I18N
					logoUrl = (String) SDDataManager.getInstance().getRebrandProperties("HEADERLOGO").get("value");//NO I18N
				}
			}

			// MSP builds may replace the logo with a per-account image. When the session has no
			// Acc_ID, the "cli" and "himg" cookies are copied into the session first, so later
			// requests skip the cookie scan.
			if(sdUtil.isMSPBuild()){
				HttpSession session = request.getSession();
				if(session.getAttribute("Acc_ID")!=null){
					if("userDefined".equalsIgnoreCase((String)session.getAttribute("head_img"))){
						logoUrl = "/custom/customimages/Custom_HeadLogo_" + session.getAttribute("Acc_ID") + ".gif?" + System.currentTimeMillis();//NO I18N
					}
				}else{
					Cookie[] cookies = request.getCookies(); 
					if (cookies!=null){
						for(int i=0;i<cookies.length;i++){
							Cookie cookie=cookies[i];
							if("cli".equals(cookie.getName() )){
								session.setAttribute("Acc_ID",cookie.getValue());
							}
							if("himg".equals(cookie.getName())){
								session.setAttribute("head_img",cookie.getValue());
							}
						}
						if("userDefined".equalsIgnoreCase((String)session.getAttribute("head_img"))){
							// Example: cookies cli=5 and himg=userDefined give
							// "/custom/customimages/Custom_HeadLogo_5.gif?" followed by the time.
							logoUrl = "/custom/customimages/Custom_HeadLogo_" + session.getAttribute("Acc_ID") + ".gif?" + System.currentTimeMillis();//NO I18N
						}
					}
				}

			}
		}catch(Exception e){
		}
		return logoUrl;
	}

	/**
	 * DataObject getCreatorLinksCache() is used for getting the creatorLinks values from table.
	 * @return creatorLinksDataObject
	 * @throws Exception
	 */
	public DataObject getCreatorLinksCache() throws Exception{
		// The cached DataObject is bound to the CreatorLinkDetails table. On a miss, all rows are
		// loaded sorted by ORDERID ascending and stored, even if there are none.
		DataObject creatorLinksDO = (DataObject)CacheUtil.getFromCache("CREATORLINKDETAILS");
		if(creatorLinksDO == null){
			SelectQuery sq = new SelectQueryImpl(Table.getTable("CreatorLinkDetails"));
			sq.addSelectColumn(Column.getColumn("CreatorLinkDetails", "*"));
			sq.addSortColumn(new SortColumn("CreatorLinkDetails","ORDERID",true));
			creatorLinksDO = DataAccessUtil.getInstance().get(sq);
			ArrayList cacheTableNames=new ArrayList(1);
			cacheTableNames.add("CreatorLinkDetails");
			CacheUtil.addToCache("CREATORLINKDETAILS", creatorLinksDO, cacheTableNames);//NO I18N
		}
		return creatorLinksDO;
	}

	/**
	 * boolean showMarkettingPage(boolean isCreatorLinksEnabled, String displayName) is used for determining whether to show Creator Market page or not.
	 * @param isCreatorLinksEnabled
	 * @param displayName
	 * @return boolean value showMarketingPage or not
	 * @throws Exception
	 */
	public boolean showMarkettingPage(boolean isCreatorLinksEnabled, String displayName) throws Exception{
		// The marketing page is shown only when links are enabled, the display name contains
		// "creator" in any case, and no link rows exist. Thanks to short-circuiting, the display
		// name and the cache are consulted only when links are enabled.
		return isCreatorLinksEnabled && displayName.toLowerCase().contains("creator") && getCreatorLinksCache().isEmpty();
	}

	/**
	 * JSONObject getCreatorLinkSettings(Long userId) is used for getting the Creator Link Settings.
	 * @param userId
	 * @return creatorLinkSettings
	 */
	public JSONObject getCreatorLinkSettings(Long userId){
		String CREATOR_LINKS = "CreatorLinks";//NO I18N
		String IS_ENABLED = "is_enabled";//NO I18N
		String DISPLAY_NAME = "display_name";//NO I18N
		String SHOW_TO_REQUESTERS = "show_to_requesters";//NO I18N
		
		JSONObject creatorLinkSettings = new JSONObject();
		try{
			// Reads three CreatorLinks settings. A missing is_enabled value parses to false.
			boolean isCreatorLinksEnabled = Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue(IS_ENABLED, CREATOR_LINKS));
			String show_to_req = GlobalConfigUtil.getInstance().getGlobalConfigValue(SHOW_TO_REQUESTERS, CREATOR_LINKS);
			String displayName = GlobalConfigUtil.getInstance().getGlobalConfigValue(DISPLAY_NAME, CREATOR_LINKS);

			// Requesters see links only when both is_enabled and show_to_requesters are true, and
			// never the marketing page. Other users follow is_enabled alone.
			if(ServiceDeskUtil.getInstance().isLoggedInUserRequester()){
				creatorLinkSettings.put(IS_ENABLED, isCreatorLinksEnabled && Boolean.parseBoolean(show_to_req));
				creatorLinkSettings.put("show_marketing_page", false);
			}else{
				creatorLinkSettings.put(IS_ENABLED, isCreatorLinksEnabled);
				boolean isShowCreatorMarketingPage = showMarkettingPage(isCreatorLinksEnabled, displayName);
				creatorLinkSettings.put("show_marketing_page", isShowCreatorMarketingPage);
				// When the marketing page is shown, the user's email and contact number are added,
				// with null replaced by an empty string.
				if(isShowCreatorMarketingPage){
					String zc_user_email = ServiceDeskUtil.getInstance().getUserEMailID(userId);
					if(zc_user_email == null){
						zc_user_email = "";
					}
					String zc_user_contactno = ServiceDeskUtil.getInstance().getUserContactNumber(userId);
					if(zc_user_contactno == null){
						zc_user_contactno = "";
					}
					String zc_user_name = ServiceDeskUtil.getInstance().getUserName(userId);
					creatorLinkSettings.put("user_email",zc_user_email);//NO I18N
					creatorLinkSettings.put("user_name",zc_user_name);//NO I18N
					creatorLinkSettings.put("user_contactno", zc_user_contactno);//NO I18N
				}
			}

			// Links are listed only when enabled. Requesters get only rows with SHOW_TO_REQUESTERS
			// true; others get every row, in ORDERID order.
			if(creatorLinkSettings.getBoolean(IS_ENABLED)){
				//create Links
				JSONArray creatorLinksList = new JSONArray();
				DataObject creatorLinksDO = HeaderUtil.getInstance().getCreatorLinksCache();
				Iterator rowIterator;
				if(ServiceDeskUtil.getInstance().isLoggedInUserRequester()){
					Criteria criteria = new Criteria(Column.getColumn("CreatorLinkDetails", "SHOW_TO_REQUESTERS"), Boolean.valueOf(true), 0);
					rowIterator = creatorLinksDO.getRows("CreatorLinkDetails", criteria);
				}else{
					rowIterator = creatorLinksDO.getRows("CreatorLinkDetails");
				}
				while(rowIterator.hasNext()){
					Row creatorLinkRow = (Row) rowIterator.next();
					JSONObject creatorLinkJson = new JSONObject();
					creatorLinkJson.put("name",(String)(creatorLinkRow.get("NAME")));//NO I18N
					creatorLinkJson.put("url",(String)(creatorLinkRow.get("URL")));//NO I18N
					creatorLinkJson.put("description",(String)(creatorLinkRow.get("DESCRIPTION")));//NO I18N
					creatorLinksList.put(creatorLinkJson);
				}
				creatorLinkSettings.put("items", creatorLinksList);//NO I18N
			}
			// display_name is written last, so it is missing if an earlier step throws.
			creatorLinkSettings.put(DISPLAY_NAME, displayName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return creatorLinkSettings;
	}

	/**
	 * String getAdvancedAnalyticsAppUrl() is used for getting the Advanced Analytics App URL.
	 * @return adv_analytics_url
	 */
	public String getAdvancedAnalyticsAppUrl(){
		// Returns the analytics URL, or the raw configured URL, or null, depending on which step
		// is reached.
		String adv_analytics_url = null;
		try {
			ConfigurationInterface zrConfig = ConfigurationInterface.getInstance();
			String dbid = ConfigurationInterface.getConfigDetails("DBID");
			adv_analytics_url = ConfigurationInterface.getConfigDetails("URL");
			boolean isZROP = Boolean.valueOf(ConfigurationInterface.getConfigDetails("ZROP")).booleanValue();
			// Demo builds return the demo URL property immediately, before any DBID handling.
			if(SDDataManager.getInstance().isDemoBuild()) {
				adv_analytics_url = zrConfig.getPropertyValue("APLUS_DEMO_URL");
				return adv_analytics_url;
			}
			// Without a DBID the configured URL is returned unchanged, and may be null.
			if (dbid == null) {
				return adv_analytics_url;
			}
			String reportUrl = adv_analytics_url;
			// When ZROP is false and the URL is set, it is converted by the config object's
			// client-URL method. Then the DATA_SHEET_URL property and the DBID are appended.
			// Example: ZROP true, URL "U", sheet "/s/", DBID "7" give "U/s/7".
			if(!isZROP){
				if(reportUrl != null){
					reportUrl = zrConfig.getZohoAnalyticsClientURL(reportUrl);
				}
			}
			reportUrl = reportUrl + zrConfig.getPropertyValue("DATA_SHEET_URL") + dbid;
			return reportUrl;
		}catch(Exception e){
			e.printStackTrace();
		}
		// After an exception the URL read so far is returned.
		return adv_analytics_url;
	}

	/**
	 * JSONArray getJumpToUrl(HttpServletRequest request, HttpServletResponse response) is used for getting the jumpTo array
	 * of apps(ADManagerPlus, ADSelfService,OpManager,...etc.) urls and names.
	 *
	 * @param request
	 * @param response
	 * @return urlArray
	 * @throws Exception
	 */
	public JSONArray getJumpToUrl(HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Produces {name, url} for each application row in the cached product DataObject. The
		// order follows that cached object.
		JSONArray urlJSON = new JSONArray();
		DataObject jumpDO = ApplicationsUtil.getInstance().getProductDOCache();
		Iterator jumpRows = jumpDO.getRows("Associated_Applications");
        AeSdpBridgeInterface sdpBridge = null;
        if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
        	sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();//NO I18N
        }
		while(jumpRows.hasNext()) {
			Row jRow = (Row) jumpRows.next();
			String jProtocol = (String)jRow.get("PROTOCOL");
			String host 	 = (String)jRow.get("SERVER");
			String port      = (String)jRow.get("PORT");
			String jPage     = (String)jRow.get("DEFAULTPAGE");
			String appName	 = (String)jRow.get("APPNAME");
			String dispName  = appName;
			// Rows without a server are shown only to SDAdmin. They usually lead to the local
			// marketing page built below.
			if(host == null && !request.isUserInRole("SDAdmin")){
				continue;
			}
			// For three application names, appName becomes the rebrand name. For two of them
			// dispName is set to a fixed display name, which the header then maps to a translation
			// id.
			if("OpManager".equals(appName)) {
				appName = (String) SDDataManager.getInstance().getRebrandProperties("OPMANAGER").get("name"); //NO I18N
			} else if(appName.contains("ADManager")){
				appName = (String) SDDataManager.getInstance().getRebrandProperties("ADMANAGER").get("name");//NO I18N
				dispName = "ADManager Plus";
			} else if(appName.contains("ADSelfService")) {
				appName = (String) SDDataManager.getInstance().getRebrandProperties("ADSELFSERVICE").get("name");//NO I18N
				dispName = "ADSelfService Plus"; 
			} 
			StringBuffer jumpUrl =new StringBuffer();
			jumpUrl.append("");
			if(jProtocol!=null && !"".equals(jProtocol)) {
				jumpUrl.append(jProtocol);
				jumpUrl.append("://");
				jumpUrl.append(host);
				if(port!=null && !"".equals(port) && !"null".equals(port)) {
					jumpUrl.append(":");
					jumpUrl.append(port);

				}
				if(jPage!=null && !"".equals(jPage) && !"null".equals(jPage)) {
					jumpUrl.append("/");
					jumpUrl.append(jPage);
				} 
				// One application's URL is rewritten by the bridge, and the current request URL is
				// appended as the baseurl parameter.
				if("DesktopCentral".equals(appName)) {
					jumpUrl = sdpBridge.getDCJumpToURL(request, response, jumpUrl);
					jumpUrl =jumpUrl.append("&baseurl="+request.getRequestURL());
				}
				if ("Mobile Device Manager Plus".equals(appName)) {
                    StringBuffer mdmpBaseJumpUrl = new StringBuffer(jumpUrl);
                    sdpBridge.setMDMPURLParams(request, response, mdmpBaseJumpUrl);
				}
			}
			else{
				//Constructing a local file path where we don't have protocol,server and port, only default page
				String marketingPage = (String)jRow.get("MARKETINGPAGE");//Creating HTML filepath
				// Without a protocol, the URL is a local page: "/html/", an optional subfolder
				// chosen by appName, then MARKETINGPAGE and ".html".
				jumpUrl.append("/html/");
				if("ADManager Plus".equals(appName)){
					jumpUrl.append("admp/");
				}
				else if("ADSelfService Plus".equals(appName)){
					jumpUrl.append("adssp/");
				}
				jumpUrl.append(marketingPage);
				jumpUrl.append(".html");
			}
			String urlStr = jumpUrl.toString();
			//Readable jump name used to show in UI
			urlJSON.put(new JSONObject().put("name",dispName).put("url",urlStr));//NO I18N
		}
		return urlJSON;
	}

	/**
	 * Properties getExpiriedLicenseInfo() is used for getting the expired License properties object if license file is available. 
	 *
	 * @return expiredLicenseObj
	 * @throws Exception
	 */
	public Properties getExpiriedLicenseInfo() throws Exception{
		// The parsed expired licence is cached. When the file is absent, null is returned and
		// nothing is cached, so the file check runs again on each call.
		Properties expiredLicenseObj = (Properties) CacheManager.getCacheRepository().getFromCache("EXPIRED_LICENSEDETAILS");//NO I18N
		if(expiredLicenseObj ==  null){
			String expiredLicensePath = System.getProperty("server.home")+File.separator+"licenses"+File.separator+"expiredlicense"+File.separator+"ExpiredLicense.xml";//NO I18N
			if(new File(expiredLicensePath).exists()){
				expiredLicenseObj = new Properties();
				InputFileParser parse = new InputFileParser(expiredLicensePath);
				DataClass parseData = parse.getDataClass();
				Details data = (Details)parseData.getDetails("ID");//NO I18N
				CMDClass cmd = new CMDClass();
				// Only the first user listed in the licence file is read.
				String userName = (String)cmd.getUserList(expiredLicensePath).elementAt(0);
				User user = (User)parseData.getUserObject(userName);
				//*************Start**** expired and renewal version identification ****Start*************
				expiredLicenseObj.put("licenseType", "T");//NO I18N
				expiredLicenseObj.put("companyName", user.getCompanyName());//NO I18N
				expiredLicenseObj.put("sdpVersion", data.getProductLicenseType());//NO I18N
				expiredLicenseObj.put("licenseTo", userName);//NO I18N
				Properties licenseProp = (Properties)data.getComponentProperties("LicenseDetails");//NO I18N
				if(licenseProp != null){
					expiredLicenseObj.put("licenseDetails", licenseProp);//NO I18N
					expiredLicenseObj.put("licenseType", "R");//NO I18N
					expiredLicenseObj.put("expiredDate", user.getExpiryDate());//NO I18N
				}
				Properties sdProp = (Properties)data.getComponentProperties("ServiceDesk");//NO I18N
				expiredLicenseObj.put("sdProp", sdProp);//NO I18N
				CacheManager.getCacheRepository().addToCache("EXPIRED_LICENSEDETAILS", expiredLicenseObj);
			}
		}
		return expiredLicenseObj;
	}

	/**
	 * JSONObject getUserTemplatesJSON(HttpServletRequest request, Long userId) is used for getting the UserTemplate values
	 * such as is_template_available, DefaultTemplateId..etc...
	 * 
	 * @param request
	 * @param userId
	 * @return templateJSON
	 * @throws Exception
	 */
	public JSONObject getUserTemplatesJSON(HttpServletRequest request, Long userId) throws Exception{
		// Returns an empty object unless the user may create requests. Otherwise it fills template
		// flags from the bridge.
		JSONObject templateJSON = new JSONObject();
		AeSdpBridgeInterface sdpBridge = null;
		if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
			// The bridge is created outside the try, so a reflection failure propagates to the
			// caller instead of being logged.
			sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();//NO I18N
		}
		try{
			boolean is_templates_available =  false;
			boolean is_userInRole = false;
			// With a request, the servlet role check is used. Without one, the role is looked up
			// by userId, so callers without a request still work.
			if(request != null){
				is_userInRole = request.isUserInRole("CreateRequests");
			}else{
				is_userInRole = ServiceDeskUtil.getInstance().isUserContainsRole("CreateRequests",userId);
			}
			if(is_userInRole){
				is_templates_available = true;
				boolean isServiceCatalogEnabled   = sdpBridge.isServiceCatalogModuleEnabled();
				boolean isIncidentAndServiceMerged= sdpBridge.isIncidentAndServiceMerged();
				boolean isIncidentTemplateAvailable = sdpBridge.isIncidentTemplatesAvailable();
				boolean isServiceTemplateAvailable  = sdpBridge.isServiceTemplatesAvailable();
				templateJSON.put("is_incident_templates_available", isIncidentTemplateAvailable);//NO I18N
				templateJSON.put("is_service_templates_available", isServiceTemplateAvailable);//NO I18N
				templateJSON.put("is_service_catalog_enabled", isServiceCatalogEnabled);//NO I18N
				templateJSON.put("ismerged", isIncidentAndServiceMerged);//NO I18N
				templateJSON.put("is_default_template_enabled",!sdpBridge.isDefaultRequestTemplateDisabled());//NO I18N
				templateJSON.put("not_redirect_to_new_request", !sdpBridge.isRedirectedToNewRequest());//NO I18N
				templateJSON.put("is_enabled",is_templates_available);//NO I18N
				templateJSON.put("is_default_template_in_servicecategory",sdpBridge.isDefaultTemplateAssocToSCategory());//NO I18N
				templateJSON.put("default_template_id", sdpBridge.getDefaultTemplateID());//NO I18N
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return templateJSON;
	}

	/**
	 * boolean isLocalAuthEnabled() is used for determining whether the local Authentication is enabled or not.
	 * @return boolean value of local auth enabled or not
	 * @throws Exception
	 */
	private boolean isLocalAuthEnabled() throws Exception{
		// Local login counts as available unless it is disabled and a directory login is enabled.
		// On Windows both LDAP and AD count; elsewhere only LDAP does. Example: local login
		// disabled on Linux with no LDAP still returns true.
		boolean isLocalAuthEnabled = true;
        if(!ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled()){
            if( System.getProperty("os.name").indexOf("Windows")!=-1 ) {
                if(LDAPUtil.getInstance().isLDAPAuthenticationEnabled() || ADAuthenticationUtil.getInstance().isADAuthenticationEnabled() ){ //If Ldap/AD authentication is enabled
                    isLocalAuthEnabled = false;
                }
            } else {
                if(LDAPUtil.getInstance().isLDAPAuthenticationEnabled()){ //If Ldap authentication is enabled
                	isLocalAuthEnabled = false;
                }
            }
        }
        return isLocalAuthEnabled;
	}
}
