/*
 * Builds the JSON model of the admin settings home page for the current request, after checking
 * that the caller may see it. getAdminHomePageDetails checks the caller's roles and the enabled
 * modules, then fills a list of groups, and each group holds a list of configuration entries. The
 * two private helpers build those objects: each group has an id, a localized name, an icon class
 * and its configurations, and each entry has an id, a localized name and a SetUpWizard URL. A
 * caller who passes the check gets an "admin_settings" array; any other caller gets only an
 * "Error" message.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance fields, so the shared instance returned by getInstance carries no state
 * between requests; everything is rebuilt from the request on every call.
 */
public class AdminSettingsUtil {
	/**
	 * Shared instance, set on the first getInstance call and returned by every later call.
	 */
	private static AdminSettingsUtil adminSettingsUtil;
	/**
	 * Creates the instance lazily on first use and returns the same object after that.
	 */
	public static  AdminSettingsUtil getInstance()
	{
		if(adminSettingsUtil == null)
		{
			adminSettingsUtil = new AdminSettingsUtil();
		}
		return adminSettingsUtil;
	}
	/**
	 * Wraps a finished configurations array in a group object with keys id, name, icon_class and
	 * configurations; the caller must pass a fully built array, because the method stores it as
	 * given.
	 */
	private JSONObject constructConfigGroup(String configGroupName, JSONArray configJSONArray, String id) throws Exception
	{
		JSONObject configGroup = new JSONObject();
		configGroup.put("id", id);
		configGroup.put("name", configGroupName);
		// The icon class comes from the group id, so id "assetmanagement" yields
		// "admin-assetmanagement"; renaming a group id also changes its icon class.
		configGroup.put("icon_class","admin-"+id);
		configGroup.put("configurations", configJSONArray);
		return configGroup;
	}
	/**
	 * Builds one leaf entry; the id is a fixed key per setting, the name is the already localized
	 * label and the url is the wizard link the page opens.
	 */
	private JSONObject constructConfig(String configName, String configUrl, String id) throws Exception
	{
		JSONObject config = new JSONObject();
		config.put("id",id);
		config.put("name", configName);
		config.put("url", configUrl);
		return config;
	}
	/**
	 * Returns either {"Error": message} or {"admin_settings": [groups...]}, and never both keys.
	 * Groups and entries appear in the order the put calls run, and which ones appear depends on
	 * the role, the asset-build flag, the enabled modules, the permitted site-admin settings, CMDB
	 * state, rebranding and the host OS.
	 */
	public JSONObject getAdminHomePageDetails(HttpServletRequest request) throws Exception {
		JSONObject adminSettingsJson = new JSONObject();
		
		// All labels below are looked up by key through this bundle built from the request, so the
		// names in the JSON follow that bundle while ids and URLs stay fixed.
		SDResourceBundle bnd = new SDResourceBundle(request);
		// Stored once and reused throughout; most of the tree below branches on this flag, and a
		// site admin sees only a small subset.
		boolean isSDAdmin = request.isUserInRole("SDAdmin");
		// A caller passes when they hold SDAdmin, or when they hold SDSiteAdmin and the
		// getSites(null, "ForHeader") list is non-empty. For example, a site admin whose sites
		// list is empty takes the error branch, as does a caller with neither role.
		if(!isSDAdmin && (!request.isUserInRole("SDSiteAdmin") || ServiceDeskUtil.getInstance().getSites(null,"ForHeader").isEmpty()))
		{
			// On denial the object holds only this message; no "admin_settings" key is added.
			adminSettingsJson.put("Error", bnd.getString("sdp.common.noprivilege"));
		}
		else
		{
			// Raw set of the setting codes a site admin may open. The contains(1) style checks
			// below box the literal to an Integer, so they match only elements that equal that
			// Integer.
			HashSet permittedConfigs = ServiceDeskUtil.getInstance().getSiteAdminPermittedSettings();
			JSONArray configGroupList = new JSONArray();
			// In an asset build no groups are added, so the response carries "admin_settings" as
			// an empty array rather than an error.
			if(!ServiceDeskUtil.getInstance().isAssetBuild())
			{
				JSONArray configList = new JSONArray();
				// Only an SDAdmin gets the helpdesk customizer group and the first three
				// organizational entries; for a site admin, configList stays the empty array
				// created above until the sites entry.
				if(isSDAdmin)
				{
			    //Helpdesk common & customizer settings key-values
				configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.categoryname"), "/SetUpWizard.do?forwardTo=category","category"));
				// From here to the group put, entries are appended in display order, so inserting
				// a new setting at a given position means placing its put call at that point.
				configList.put(constructConfig(bnd.getString("sdp.itil.common.service.item.status"), "/SetUpWizard.do?forwardTo=status","status"));
				configList.put(constructConfig(bnd.getString("sdp.reportcols.mod1.levelname"), "/SetUpWizard.do?forwardTo=level","level"));
				configList.put(constructConfig(bnd.getString("sdp.requests.common.mode"), "/SetUpWizard.do?forwardTo=mode","mode"));

				// Impact and urgency appear when either the problem or the change module is
				// enabled; if both are off, neither entry is added.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
				{		   
			     	configList.put(constructConfig(bnd.getString("sdp.problem.impact"), "/SetUpWizard.do?forwardTo=impact","impact"));
					configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.urgency"), "/SetUpWizard.do?forwardTo=urgency","urgency"));
				}
				configList.put(constructConfig(bnd.getString("sdp.itil.common.priority"), "/SetUpWizard.do?forwardTo=priority","priority"));
				// The priority matrix and request type entries depend on ProblemModule alone; the
				// change module by itself does not add them.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule"))
				{
				 	configList.put(constructConfig(bnd.getString("sdp.admin.prioritymatrix.prioritymatrix"),"/SetUpWizard.do?forwardTo=priorityMatrix","prioritymatrix"));
					configList.put(constructConfig(bnd.getString("sdp.requests.common.requesttype"), "/SetUpWizard.do?forwardTo=requestType","requesttype"));
				}
				configList.put(constructConfig(bnd.getString("sdp.request.closurecode"), "/SetUpWizard.do?forwardTo=requestclosurecode","requestclosurecode"));
				configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.closerequestrule"), "/SetUpWizard.do?forwardTo=closerequestfilter","requestclosingrules"));
			 	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.requestcustomfields"), "/SetUpWizard.do?forwardTo=reqUDF","incidentadditionalfields"));
				configList.put(constructConfig(bnd.getString("sdp.admin.requesttemplate1"), "/SetUpWizard.do?forwardTo=RequestTemplate","incidenttemplate"));
				configList.put(constructConfig(bnd.getString("sdp.admin.resolutiontemplate"), "/SetUpWizard.do?forwardTo=ResolutionTemplate","resolutiontemplate"));
				configList.put(constructConfig(bnd.getString("sdp.admin.replytemplate"), "/SetUpWizard.do?forwardTo=ReplyTemplate","replytemplate"));
				configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.task.tasktypes"), "/SetUpWizard.do?forwardTo=tasktypes","tasktypes"));
				configList.put(constructConfig(bnd.getString("sdp.admin.tasktemplate"),"/SetUpWizard.do?forwardTo=TaskTemplate","tasktemplate"));
				configList.put(constructConfig(bnd.getString("sdp.admin.taskclosingrules"), "/SetUpWizard.do?forwardTo=TaskClosingRules","taskclosingrules"));	
				// Exactly one of the two service entries is added: the service catalog when that
				// module is on, otherwise the service categories entry.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog"))
				{
					configList.put(constructConfig(bnd.getString("sdp.itil.common.service.catalog"), "/SetUpWizard.do?forwardTo=serviceItems","servicecatalog"));	
				}
				else
				{
					configList.put(constructConfig(bnd.getString("sdp.itil.common.service.categories.it"), "/SetUpWizard.do?forwardTo=service","servicecategories"));	
				}
				configList.put(constructConfig(bnd.getString("sdp.request.externalaction"), "/SetUpWizard.do?forwardTo=externalMenuAction","requestcustommenu"));	
				configList.put(constructConfig(bnd.getString("sdp.request.externalaction.autoaction"), "/SetUpWizard.do?forwardTo=externalAutoAction","customtriggers"));	
				// Closes the SDAdmin-only helpdesk customizer group before the organizational
				// entries start.
				configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"),configList,"helpdeskcustomizer"));
				// Each group gets its own new array, so the organizational entries that follow do
				// not join the helpdesk customizer configurations.
				configList=new JSONArray();
				
			 	//organizational settings key-values
				configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.organization"), "/SetUpWizard.do?forwardTo=orgdetails","organizationdetails"));
			   	// For an SDAdmin, the organizational list begins with organization details, mail
			   	// server and regions, which a site admin never receives.
			   	configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.mail_server_settings"), "/SetUpWizard.do?forwardTo=email","mailserversettings"));
			   	configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.regions"), "/SetUpWizard.do?forwardTo=location","regions"));	
				}
			    // Runs for both roles: for an SDAdmin it continues the organizational list, and
			    // for a site admin it is the first entry in that list.
			    configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.sites"), "/SetUpWizard.do?forwardTo=site","sites"));
			   	// Codes 1, 2, 5 and 6 from the permitted set each unlock exactly one entry for a
			   	// site admin (operating hours, holidays, business rules and SLAs); an SDAdmin gets
			   	// all four regardless of the set.
			   	if(isSDAdmin || permittedConfigs.contains(1))
			   	{
			   		configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.operatinghours"), "/SetUpWizard.do?forwardTo=ophours","operationalhours"));	
			   	}
				if(isSDAdmin || permittedConfigs.contains(2))
				{
					configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.holidays"), "/SetUpWizard.do?forwardTo=holidays","holidays"));	
				}
				configList.put(constructConfig(bnd.getString("sdp.gettingstarted.subhead2.organization.departments"), "/SetUpWizard.do?forwardTo=department","departments"));	
				if(isSDAdmin || permittedConfigs.contains(5))
				{
					configList.put(constructConfig(bnd.getString("sdp.admin.rule.addrule.rules"), "/SetUpWizard.do?forwardTo=rule","businessrules"));	
				}
				if(isSDAdmin || permittedConfigs.contains(6))
				{
					configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.sla"), "/SetUpWizard.do?forwardTo=sla","servicelevelagreements"));	
				}
				// The role decides both the remaining entries and which group name and id this
				// organizational list is filed under.
				if(isSDAdmin)
				{
					configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=notDefconfig","notificationrules"));	
					configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.srequest"), "/SetUpWizard.do?forwardTo=scheduleReq","preventivemaintenancetasks"));	
					// When the Assets module is on, the Windows domain scan entry is omitted here
					// and added to the discovery group instead, so it appears in only one group
					// either way.
					if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
		        	{
						configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain","windowsdomainscan"));
		        	}
					// An SDAdmin gets these entries under the organizational details group with id
					// "organizationaldetails".
					configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.OrganizationalDetails"),configList,"organizationaldetails"));
				}
				else
				{
					// A site admin's organizational entries go under the helpdesk customizer label
					// and id "helpdeskcustomizer"; a site admin never receives the earlier group
					// with that id, so the response still holds only one group with it.
					configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdeskcustomizer"),configList,"helpdeskcustomizer"));	
				}
				// A new array for the users group, which is added for both roles.
				configList=new JSONArray();
				
				
			  	//User related settings key-values
			  	if(isSDAdmin)
				{
				  	// Roles and user additional fields are SDAdmin only; a site admin's users
				  	// group starts with requesters and technicians.
				  	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.role"), "/SetUpWizard.do?forwardTo=role","roles"));
				  	configList.put(constructConfig(bnd.getString("sdp.admin.additionalfields.user.leftnavtext"), "/SetUpWizard.do?forwardTo=requesterUDF","useradditionalfields"));
				}
			  	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.requester"), "/SetUpWizard.do?forwardTo=requester","requesters"));
			  	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.technician"), "/SetUpWizard.do?forwardTo=technician","technicians"));
			  	if(isSDAdmin || permittedConfigs.contains(4))
			  	{
			    	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"), "/SetUpWizard.do?forwardTo=queues","supportgroups"));
			  	}
			  	if(isSDAdmin)
			  	{
			  		configList.put(constructConfig(bnd.getString("sdp.admin.group.user"), "/SetUpWizard.do?forwardTo=userGroupsDef","usergroups"));
			  		// Active directory and LDAP are skipped when the static isIT360 flag is set,
			  		// while the other SDAdmin user entries are still added.
			  		if(!ServiceDeskUtil.isIT360)
			  		{
			  			configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.activedirectory"), "/SetUpWizard.do?forwardTo=activeDirectory","activedirectory"));
			  			configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.LDAP"), "/SetUpWizard.do?forwardTo=LDAP","ldap"));
			  		}     
			     	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.leavetype"), "/SetUpWizard.do?forwardTo=leaveType","leavetypes"));
				 	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.users.robotech"), "/SetUpWizard.do?forwardTo=roboconfig","robotechnician"));
				 	configList.put(constructConfig(bnd.getString("sdp.admin.techautoassign"), "/SetUpWizard.do?forwardTo=TechAutoAssign","technicianautoassign"));
				}
			  	// The last group a site admin can receive; everything after this is inside the
			  	// SDAdmin-only block.
			  	configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.users"),configList,"userssettings"));
			  	// Every remaining group (problem/change, projects, asset-related, survey and
			  	// general settings) is added only for an SDAdmin.
			  	if(isSDAdmin)
			  	{
			    	// No problem or change group is added when both modules are off.
			    	if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") || ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
			    	{
			        	configList = new JSONArray();
			      
			      		// Problem entries come before change entries in the shared list, whichever
			      		// group name is used below.
			      		if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule"))
			      		{
			        		configList.put(constructConfig(bnd.getString("sdp.admin.problemcustomfields.title"), "/SetUpWizard.do?forwardTo=problemudf","problemadditionalfields"));	
			       			configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.probclosefield"), "/SetUpWizard.do?forwardTo=problemmanclose","problemclosurerules"));	
			      		}			 
			    		if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
			    		{
							// In a pre-9 setup the change list begins with the old status entry
							// and ends with the migrate-to-new-status entry; otherwise both are
							// left out.
							if(ServiceDeskUtil.getInstance().isPre9Setup())
							{
							   configList.put(constructConfig(bnd.getString("sdp.change.oldstatus"), "/SetUpWizard.do?forwardTo=stage","changeoldstatus"));	
							}
							configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.changetype"), "/SetUpWizard.do?forwardTo=changetype","changetypes"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.change.risk"), "/SetUpWizard.do?forwardTo=risk","risk"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.reasonforchange"), "/SetUpWizard.do?forwardTo=reasonforchange","reasonforchange"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.cab"), "/SetUpWizard.do?forwardTo=cab","changeadvisoryboardcab"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.change.changeroles"), "/SetUpWizard.do?forwardTo=changeroles","changeroles"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.change.changestage"), "/SetUpWizard.do?forwardTo=changestage","changestage"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.change.stageandstatus"), "/SetUpWizard.do?forwardTo=stageandstatus","stageandstatus"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.changeworkflow"), "/SetUpWizard.do?forwardTo=changeworkflow","changeworkflow"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.changecustomfields.title"), "/SetUpWizard.do?forwardTo=changeudf","changeadditionalfields"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.changetemplate"), "/SetUpWizard.do?forwardTo=changetemplate","changetemplate"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.change.changeclosurecode"), "/SetUpWizard.do?forwardTo=changeclosurecode","changeclosurecode"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.changeclosefield"), "/SetUpWizard.do?forwardTo=changemanclose","changeclosurerules"));	
							configList.put(constructConfig(bnd.getString("sdp.change.sla.admin.lbl"), "/SetUpWizard.do?forwardTo=changeslalistview","changesla"));	
							configList.put(constructConfig(bnd.getString("sdp.admin.change.customtrigger"), "/SetUpWizard.do?forwardTo=changeautoaction","changecustomtriggers"));	
							if(ServiceDeskUtil.getInstance().isPre9Setup())
							{
								configList.put(constructConfig(bnd.getString("sdp.admin.change.migratetonewstatus"),"/SetUpWizard.do?forwardTo=migratestatus","migratenewstatus"));	
							}
			    		}
			    		// The group id is chosen from the module flags: both modules give
			    		// "problemchangemanagement", problem only gives "problemmanagement", and
			    		// change only gives "changemanagement". The list built above matches the
			    		// chosen branch.
			    		if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule") && ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
			    		{                 
			    		 	configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem&change"),configList,"problemchangemanagement"));
			    		}
			    		else if(ServiceDeskUtil.getInstance().isModuleEnabled("ProblemModule"))
			    		{   
							configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.problem"),configList,"problemmanagement"));
			     		}	 
			    		else if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
			    		{   
			      			configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.helpdesk.change"),configList,"changemanagement"));
			    		}
			    	}
			
			      	// The project group always holds the same three entries when the Projects
			      	// module is on.
			      	if(ServiceDeskUtil.getInstance().isModuleEnabled("Projects"))
			      	{  
			        	configList = new JSONArray();

				       	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projecttypes"), "/SetUpWizard.do?forwardTo=projecttypes","projecttypes"));	
			       	    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectroles"), "/SetUpWizard.do?forwardTo=projectroles","projectroles"));	
				       	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.project.projectstatus"), "/SetUpWizard.do?forwardTo=projectstatus","projectstatus"));	
				       	configGroupList.put(constructConfigGroup(bnd.getString("sdp.project.license.text"),configList,"projectmanagement"));
			    	} 
           
			    	// Four groups depend on the Assets module: discovery, asset management,
			    	// software, and purchase and contracts; with the module off, none of them is
			    	// added.
			    	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets"))
			    	{ 
			    		//Asset related settings common key-values
			        	configList = new JSONArray();		
			        	// Discovery entries, including the Windows domain scan that the
			        	// organizational group omitted for this case.
			        	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan.scansetting"), "/SetUpWizard.do?forwardTo=agentsettings","windowsagentconfiguration"));	
		        		configList.put(constructConfig(bnd.getString("sdp.admin.credentialslibrary.title"), "/SetUpWizard.do?forwardTo=credentials","credentialslibrary"));			       
		        		configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.windowsscan"), "/SetUpWizard.do?forwardTo=domain","windowsdomainscan"));			       
		       	   		configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.networkscan"), "/SetUpWizard.do?forwardTo=network","networkscan"));	
		            	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.auditsettings"), "/SetUpWizard.do?forwardTo=netDefconfig","auditsettings"));
			        	configList.put(constructConfig(bnd.getString("sdp.common.admin.DistributedAssetScan"), "/SetUpWizard.do?forwardTo=ExportImport","distributedassetscan"));
			        	//Adding menu and URL for "Add Remote Tool Settings" 
			        	configList.put(constructConfig(bnd.getString("ae.admin.discovery.rcsetting"), "/SetUpWizard.do?forwardTo=rcSettings","remotecontroltools"));
			        	configList.put(constructConfig(bnd.getString("sdp.admin.discovery.scansettings"), "/SetUpWizard.do?forwardTo=aesettings","scansettings"));
			        	configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftnav.discoveryHead"),configList,"discoverysettings"));
			           	
			       		// A fresh array so the asset entries stay out of the discovery group that
			       		// was just added.
			       		configList = new JSONArray();
			    	 
			        	//Asset related settings key-values		
			      		configList.put(constructConfig(bnd.getString("sdp.admin.product.listview.type"), "/SetUpWizard.do?forwardTo=productType","producttype"));
			        	configList.put(constructConfig(bnd.getString("sdp.header.newproduct"), "/SetUpWizard.do?forwardTo=product","product"));
			        	configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.vendor"), "/SetUpWizard.do?forwardTo=vendor","vendor"));
			       		configList.put(constructConfig(bnd.getString("sdp.admin.workstationcustomfields.title"), "/SetUpWizard.do?forwardTo=wsUDF","workstationadditionalfields"));
			       		configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.assetmgmt.assetcustomfields"), "/SetUpWizard.do?forwardTo=assetUDF","assetadditionalfields"));
			        	configList.put(constructConfig(bnd.getString("sdp.admin.assetmgt.resourcestate"), "/SetUpWizard.do?forwardTo=resourceStateView","assetstate"));// NO I18N
			        	// CI types and relationship types are added only when CMDB is enabled for
			        	// this request; the asset group is added either way.
			        	if(CMDBUtil.getInstance().isCMDBEnabled(request))
			       		{
			          		configList.put(constructConfig(bnd.getString("ae.cmdb.citypes"), "/SetUpWizard.do?forwardTo=ciType","configurationitemtypes"));
			          		configList.put(constructConfig(bnd.getString("ae.cmdb.relationshiptypes"), "/SetUpWizard.do?forwardTo=relationshipType","relationshiptypes"));
			        	}
			       		
				       	configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.assetmgmt"),configList,"assetmanagement"));
				       
				       	//Software related setting key-values
				       	configList = new JSONArray();
				       	
					   	configList.put(constructConfig(bnd.getString("sdp.inventory.newSW.swType"), "/SetUpWizard.do?forwardTo=softwareTypeView","softwaretype"));
					   	configList.put(constructConfig(bnd.getString("sdp.inventory.detailWS.SWcategory"), "/SetUpWizard.do?forwardTo=softwareCategoryView","softwarecategory"));
					   	configList.put(constructConfig(bnd.getString("sdp.admin.adminhome.licenseudf"), "/SetUpWizard.do?forwardTo=licenseudf","licenseadditionalfields"));
					   	configList.put(constructConfig(bnd.getString("sdp.admin.software.license.types"), "/SetUpWizard.do?forwardTo=licenseTypes","softwarelicensetypes"));//NO I18N
					   	configList.put(constructConfig(bnd.getString("sdp.admin.software.agreement.additionalfields"), "/SetUpWizard.do?forwardTo=agreementudf","agreementadditionalfields"));// No I18N
					   	configList.put(constructConfig(bnd.getString("sdp.admin.software.license.import"), "/SetUpWizard.do?forwardTo=importswlicenses","importlicensesfromcsv"));//NO I18N
					   	
				      	configGroupList.put(constructConfigGroup(bnd.getString("sdp.inventory.wsDetailView.tabHeader.software"),configList,"softwaremanagement"));
				      
			        	//Purchase & contracts common setting key-values 	      
			        	configList = new JSONArray();
			      		
			       		configList.put(constructConfig(bnd.getString("sdp.common.admin.general.PurchaseAdditionalFields"), "/SetUpWizard.do?forwardTo=purchaseudf","purchaseadditionalfields"));
			      		configList.put(constructConfig(bnd.getString("sdp.admin.purchasedefault.header"), "/SetUpWizard.do?forwardTo=purDefconfig","purchasedefaultvalues"));//NO I18N
					   	configList.put(constructConfig(bnd.getString("sdp.admin.addnew.costcenterlabel"), "/SetUpWizard.do?forwardTo=show_cost_center","costcenter"));
					   	configList.put(constructConfig(bnd.getString("sdp.admin.addnew.glcodelabel"), "/SetUpWizard.do?forwardTo=show_gl_codes","glcode"));
					   	configList.put(constructConfig(bnd.getString("ae.currency"), "/SetUpWizard.do?forwardTo=currencyConfig","currency")); // No I18N
					   	//contracts related setting key-values    
					   	configList.put(constructConfig(bnd.getString("ae.admin.contract.contractType"), "/SetUpWizard.do?forwardTo=contractTypeView","contracttype")); //No I18N
					   	configList.put(constructConfig(bnd.getString("sdp.admin.leftnav.ContractAdditionalFields"), "/SetUpWizard.do?forwardTo=contractsUDF","contractadditionalfields"));
			   			// This entry reuses the id "notificationrules" with a different URL from
			   			// the organizational group, so when Assets is on, an entry is identified
			   			// uniquely only by its group id and entry id together.
			   			configList.put(constructConfig(bnd.getString("sdp.contract.printView.notifyRules"), "/SetUpWizard.do?forwardTo=assetNotDefconfig","notificationrules"));	
			     
			      		configGroupList.put(constructConfigGroup(bnd.getString("sdp.common.admin.general.purchase&contract"),configList,"purchasecontractmanagement"));  
			    	}  	
				    
			    	// The survey group and the general settings group are added for every SDAdmin,
			    	// whatever modules are enabled.
			    	configList = new JSONArray();
				    configList.put(constructConfig(bnd.getString("sdp.admin.surveysettings.header"), "/SetUpWizard.do?forwardTo=surveyconfig","surveysettings"));
		    		configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.definesurvey"), "/SetUpWizard.do?forwardTo=surveyques","definesurvey"));        	
			        configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.survey.preview"), "/SetUpWizard.do?forwardTo=surveyPreview","surveypreview"));
				    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.helpdesk.surveyresults"), "/SetUpWizard.do?forwardTo=surveyListView","surveyresults"));
				    configGroupList.put(constructConfigGroup(bnd.getString("sdp.admin.leftpanel.survey"),configList,"usersurveyrelated"));
               
				    //Zoho products & general customizer key-values       
				    configList = new JSONArray();
				    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.settings"), "/SetUpWizard.do?forwardTo=settings","selfserviceportalsettings"));	
				    configList.put(constructConfig(bnd.getString("sdp.admin.css.title"), "/SetUpWizard.do?forwardTo=css","theme"));	
				    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.backupschedule"), "/SetUpWizard.do?forwardTo=backupschedule","backupscheduling"));	
				    configList.put(constructConfig(bnd.getString("sdp.archive.adminSetup.dataArchivingTitle"), "/SetUpWizard.do?forwardTo=archive","dataarchiving"));	
				    configList.put(constructConfig(bnd.getString("sdp.admin.api.key.head"), "/SetUpWizard.do?forwardTo=api","api"));	
				   
				    // Besides the SDAdmin flag already checked, this entry needs the install not
				    // to be rebranded and the ServiceDeskUtil role check for SDAdmin to pass.
				    if(!SDDataManager.getInstance().isRebranded() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
			   	    {
				       configList.put(constructConfig(bnd.getString("sdp.admin.zreports.zrconfiguration"), "/SetUpWizard.do?forwardTo=zrconfig","zohoreportsintegration"));
			   	    }
			   	    configList.put(constructConfig(bnd.getString("sdp.dc.dcmenus.admin.proxy_settings"), "/SetUpWizard.do?forwardTo=ProxySettings","proxysettings"));	
			   	    configList.put(constructConfig(bnd.getString("sdp.admin.leftpanel.general.otherproduct"), "/SetUpWizard.do?forwardTo=associatedapplications","configureothermeproducts"));
		       		// Compares the os.name system property by prefix, so this entry appears only
		       		// on hosts whose OS name starts with "Windows".
		       		if(System.getProperty("os.name").startsWith("Windows"))//S247
		       		{
		       			configList.put(constructConfig(bnd.getString("sdp.admin.s247.title"), "/SetUpWizard.do?forwardTo=s247settings","selfmonitoringserviceforsdp"));
		       		}	
			   	    configList.put(constructConfig(bnd.getString("sdp.admin.translation.title"), "/SetUpWizard.do?forwardTo=translations","translations"));
			   	   	configGroupList.put(constructConfigGroup(bnd.getString("sdp.reports.customReport.generalSettings"),configList,"generalsettings"));
			}
		}
		// Runs in every branch that passed the access check, including the asset build where
		// configGroupList is still empty.
		adminSettingsJson.put("admin_settings", configGroupList);
		
    }
	// Returns the same object in both outcomes; callers tell them apart by whether it holds
	// "Error" or "admin_settings".
	return adminSettingsJson;
		
	}
}
