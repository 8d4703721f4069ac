/*
 * Struts action behind the building list and definition page: it checks that the Space module is
 * on, publishes lookup lists and the building's user-defined fields as request attributes, then
 * acts on whichever submit flag the BuildingListViewForm carries. Submits are tried in this order:
 * delete, then add, bulk add, bulk floor or update, then cancel; otherwise a popup, site view or
 * edit prefill is prepared. Writes go through helper methods that build a DataObject and add it
 * inside a user transaction, rolling back and rethrowing on failure. The fields NotificationId,
 * escalateton_Id, bHash2 and bHash3 are shared between execute and the list builders, so execute
 * resets them first and the builders must run after any edit prefill that sets them.
 */
package com.adventnet.facilities.building.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.BuildingListViewForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class for processing the BuildingListViewForm
 *
 */
public final class BuildingListViewAction extends Action {
	private Logger logger                    = Logger.getLogger( BuildingListViewAction.class.getName() );
	public  String buildingId                = null;
	private StringUtil strUtil               = new StringUtil();
	/**
	 * Lease notification type id; execute resets it to 0 and the edit prefill sets it from the
	 * lease record, and setNotificationType reads it to choose the first option of the
	 * notification list.
	 */
	private Long NotificationId              = 0L;
	/**
	 * Escalation id of the lease; set from the edit record or from the map passed to
	 * setColumnNames2, which then uses it to reload bHash2.
	 */
	public  String escalateton_Id            = null;
	/**
	 * User id to name map of escalation users, filled by getEditUserList and turned into the
	 * "columnNames2" list by setColumnNames2.
	 */
	HashMap bHash2                           = new HashMap();
	/**
	 * Organization details (Name, Org_Id) of the landlord or tenant; setLeaseUsersList puts this
	 * organization first in the lease user list when both keys are present.
	 */
	HashMap bHash3                           = new HashMap();
	/**
	 * Id of the building most recently added by handleAddBuilding.
	 */
	Long buildID 							 = 0L;
	private com.adventnet.tools.prevalent.Wield w = null;
	private String licenseType 						 = null;
	private boolean createBuilding 					 = false;
	private int count 								 = 0;

	/**
	 * Method to process the commands received from WebClient
	 * @param ActionMapping,ActionForm,HttpServletRequest,HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		// The session is needed later for the "userID" attribute that becomes the document
		// uploader.
		HttpSession session = request.getSession();
		// These locals hide the fields of the same name; createBuilding gates every add and update
		// submit, and count is placed into the restriction message when creation is refused.
		boolean createBuilding = false;
		int count = 0;
		// Shared state is cleared per request so the list builders below start from defaults; only
		// the edit prefill fills it again.
		NotificationId = 0L;
		escalateton_Id = null;
		bHash2 = new HashMap();
		bHash3 = new HashMap();
		
		// Returned when the Space module is off, and at the end when the user lacks CreateSpace.
		ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
		try {
			FDServiceDeskUtil fdserviceDeskUtil = FDServiceDeskUtil.getInstance();
			if(!fdserviceDeskUtil.isModuleEnabled("Space")) {
				return authFailforward;
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting Space permission::::{0} " , e);
		}
		String fromTab = request.getParameter("from");
		// A "from=admin" parameter labels the page with the admin tab; any other value or none
		// gives the space tab.
		if (fromTab != null && fromTab.equals("admin")) {
			request.setAttribute("tabName" ,ResourcesUtil.getInstance().getResourceBundle(request) .getString("sdp.header.admin"));
		}
		else{
			request.setAttribute("tabName" ,ResourcesUtil.getInstance().getResourceBundle(request) .getString("sdp.header.space"));
		}

		BuildingListViewForm f = (BuildingListViewForm) form;
		logger.log(Level.FINE,"Form passed is : {0}", f);
		
		// Holding CreateSpace is the first source of createBuilding; the license check and the
		// update-only rule below may change it.
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace")) {
			createBuilding = true;
		}
		com.adventnet.tools.prevalent.Wield w = com.adventnet.tools.prevalent.Wield.getInstance();
		String licenseType = w.getUserType();
		System.out.println("userType ::::::::::: "+licenseType);
		logger.log(Level.INFO, "f.getUpdateBuilding()::::::::::::{0}", f.getUpdateBuilding());
		// For license type "F" the permission result is replaced by CheckForBuildingCreation, and
		// count becomes 1 for use in the restriction message.
		if(licenseType.equals("F")) {
			createBuilding =  FDAssetUtil.getInstance().CheckForBuildingCreation(licenseType);
			count = 1;
		}
		// A pure update submit (no add, bulk or floor flag and addNew not "true") always gets
		// createBuilding true, so editing is not blocked by the creation limit.
		if(f.getUpdateBuilding() != null && f.getAddBuilding() == null && f.getAddBulkBuilding() == null && f.getAddBulkFloor() == null && !"true".equals(f.getAddNew())) {
			createBuilding = true;
		}
		logger.log(Level.INFO, "createBuilding::::::::::::{0}", createBuilding);
		String popup = ((String) request.getParameter("popup"));
		String T_Id = ((String) request.getParameter("tempBuildingId"));
		String site =  request.getParameter("SITEID");
		// The lMode value is passed on to handleUpdateBuilding and, as "renewLease", drives the
		// renew handling in the edit prefill.
		String renewLease = request.getParameter("lMode");

		String Name= null;
		String siteId       = f.getSiteID();
		String bName        = f.getBuildingName();
		String sLeaseName   = f.getSpaceLeaseName();
		FDAssetUtil FDassetUtil_Object = FDAssetUtil.getInstance();
		String pageForward  = null;
		HashMap bHash = new HashMap();
		// The site table gets an extra entry with key 0 holding the "choose site" text before it
		// is published as "siteArrayList".
		Hashtable allSites   = FDAssetUtil.getInstance() .getAllSites();
		String chooseVendorMsg = ResourcesUtil.getInstance() .getResourceBundle(request) .getString( "sdp.space.buildingDefAction.chooseSiteMsg" );
		allSites.put( new Long(0),chooseVendorMsg );
		this.getAsArrayList(allSites,request,"siteArrayList");
		HashMap allLevelTypes = FDAssetUtil.getInstance() .getAllLevelTypes();
		request.setAttribute("levelTypeHash",allLevelTypes);
		// Opening the create page with LEVEL1TYPEID preselects that level-1 type; a non-numeric id
		// makes new Long throw NumberFormatException, which is not caught here and leaves execute.
		if (request.getParameter("createSpace")!= null) {
			if (request.getParameter("LEVEL1TYPEID")!= null){
				String l1TypeId = request.getParameter("LEVEL1TYPEID");
				f.setLevel1ID(l1TypeId);
				String level1TypeName = FDAssetUtil.getInstance().getLevel1TypeName(new Long(l1TypeId));
				request.setAttribute("level1TypeName",level1TypeName);
			}
		}
		// These builders read the freshly reset shared fields, so here they produce their default
		// first entries; bHash is still empty, so the escalation list built at this point has no
		// entries.
		setNotificationType(request, "NotificationList");
		setLeaseUsersList(request,"LeaseUserList");
		setUserList(request,"UserList");
		setColumnNames2(request,"columnNames2",bHash);
		setLeaseStatusList(request,"LeaseStatusNamesList");
		String mode = request.getParameter("mode");
		// Key 0 is added with the "no options" text as the placeholder of the level-1 list.
		Hashtable allLevel1s = FDAssetUtil.getInstance().getAllLevel1s();
		chooseVendorMsg = ResourcesUtil.getInstance() .getResourceBundle(request) .getString( "sdp.requests.newrequest.assignto.nooptions" );
		allLevel1s.put( new Long(0),chooseVendorMsg );
		this.getAsArrayList(allLevel1s,request,"level1ArrayList");

		String level1TypeID = f.getLevel1ID();

		String udfTableName = null;
		// The user-defined field table name is derived from the level-1 type, e.g. type "3" gives
		// "Building_Fields_3"; with no type there is no table and no fields.
		if(level1TypeID!=null){
			udfTableName = "Building_Fields_"+level1TypeID;

			logger.log(Level.INFO,"f.getAddBuilding()="+f.getAddBuilding()+"  f.getAddBulkBuilding()="+f.getAddBulkBuilding()+" f.getUpdateBuilding()="+f.getUpdateBuilding()+" f.getAddBulkFloor()="+f.getAddBulkFloor());
			// The condition holds unless all four submit flags are set; it writes back the site
			// and level-1 ids just read from the same form.
			if ( f.getAddBuilding()==null || f.getAddBulkBuilding()==null || f.getUpdateBuilding()==null || f.getAddBulkFloor()==null) {
				f.setSiteID(siteId);
				f.setLevel1ID(level1TypeID);
			}
			if (fromTab!= null && fromTab.equals("admin")){
				logger.log(Level.INFO,"fromTab::::::{0}", fromTab);
				ActionForward forward = null;
				forward = mapping.findForward("buildingListView");
				String path = forward.getPath();
				path = path + "?forwardTo=spaceBulkDef";
				forward = new ActionForward(path);
			}
		}
		
		String addBulkFloor = f.getAddBulkFloor();
		String addNew = f.getAddNew();
		
		try {
			Vector udfFields = new Vector() ;
			logger.log(Level.INFO,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@request.getParameter(TYPE)={0}", request.getParameter("TYPE"));
			// With TYPE and BUILDINGID present the building already exists, so its level-1 type is
			// looked up from the building and the fields come back with stored values; otherwise
			// only the field definitions of the form's type are loaded.
			if(request.getParameter("TYPE") != null && request.getParameter("BUILDINGID") != null){
				logger.log(Level.INFO,"has been got by getUserDefinedFields() by the given BuildingId>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				// BUILDINGID must be numeric here; otherwise new Long throws and the catch below
				// adds the user-defined field failure message.
				level1TypeID = String.valueOf(FDAssetUtil.getInstance().getLevel1TypeIDForLevel1(new Long(request.getParameter("BUILDINGID"))));
				udfTableName = "Building_Fields_"+level1TypeID;
				if(udfTableName!=null){
					udfFields= FDServiceDeskUtil.getInstance().getUDFWithValues(udfTableName , request.getParameter("BUILDINGID") ) ;
				}	
				logger.log(Level.FINE,"udfFields", udfFields);
			}
			else{
				if(udfTableName!=null){
					udfFields= FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTableName ) ;
				}
				logger.log(Level.FINE,"has been got by getUserDefinedFields() for new Building>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			}

			// The attribute is set only when at least one field was found, so the page sees no
			// attribute when there is no table or no field.
			if(udfFields.size() > 0) {
				request.setAttribute("buildingProps", udfFields ) ;
			}
		}
		catch(Exception e) {
			ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance() .getResourceBundle(request) .getString( "sdp.space.buildingDefAction.failure.udf" ), true) ;
			logger.log(Level.SEVERE,"Error while fetching the Building's User Defined fields : ", e) ;
		}
		request.setAttribute("searchModule" ,"Building");
		// The newBuilding flag is cleared on each request.
		if (f.getNewBuilding()!= null) {
			f.setNewBuilding(null);            
		}
		
		// The session must hold "userID"; if it is missing, toString throws NullPointerException
		// before any submit is handled.
		String docuploader = session.getAttribute("userID").toString();
		System.out.println("docuploader==================="+docuploader);
		logger.log(Level.INFO,"docuploader:::::::::::::::{0}", docuploader);
		f.setDocumentUploader(docuploader);
		
		// Delete wins over every other flag on the form.
		if (f.getDelete() != null) {
			// Deleting needs DeleteSpace; without it only a failure message is added and the
			// request falls through to the final forward.
			if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"DeleteSpace")) {
				try {
					// The flag is cleared before the delete runs, so it is gone from the form even
					// if the delete throws.
					f.setDelete(null);
					this.handleDelete(f);
					String msg  = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.buildingDeleted");
					AssetUtil.addSuccessMessage(request, msg);
				}
				catch (DataAccessException dae) {
					logger.log(Level.SEVERE, "Error code : {0}" , dae.getErrorCode() + "");
					try {
						com.adventnet.persistence.Row errorRow = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAdventNetErrorRow( new Integer( dae .getErrorCode() ));
						logger.log(Level.SEVERE, "Error row : {0}",errorRow);
						if (errorRow != null) {
							String errorStr = (String) errorRow .get( "ERRORSTRING" );
							String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.deletException") + " " + errorRow.get("ERRORMESSAGE");
							logger.log(Level.SEVERE, message, dae);
							AssetUtil.addFailureMessage(request, message);
						}
						else {
							String message = ResourcesUtil.getInstance( ).getResourceBundle( request ).getString( "sdp.space.buildingDefAction.deletException" );
							logger.log( Level.SEVERE, message, dae );
							AssetUtil.addFailureMessage(request, message);
						}
					}
					catch( Exception innerE ) {
						String message = ResourcesUtil.getInstance( ).getResourceBundle( request ).getString( "sdp.space.buildingDefAction.deletException" );
						logger.log( Level.SEVERE, message, innerE );
						AssetUtil.addFailureMessage( request,message );
					}
				}
				catch( Exception e ) {
					logger.log( Level.SEVERE, "Exception while deleting assets.", e );
					String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.referLogMsg");
					AssetUtil.addFailureMessage( request,msg );
				}
			}
			else {
				String msg  = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.deleteFailure");
				AssetUtil.addFailureMessage(request, msg);
			}
		}
		else if( f.getAddBuilding()!=null || f.getAddBulkBuilding()!=null || f.getUpdateBuilding()!= null || f.getAddBulkFloor()!=null ) {
			try {
				// When createBuilding is false the submit is refused with the restriction message,
				// whatever the permissions.
				if(createBuilding) { 
					// Adding or updating needs CreateSpace or EditSpace.
					if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace") || com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"EditSpace")) {
						String redirectTo = null;
						logger.log(Level.INFO,"request.getParameter(fromTab):::::::::::::::{0}",request.getParameter("from"));

						// The "from" parameter decides where a plain add returns: "admin" goes to
						// adminCreateBuilding, anything else to the site list.
						if(request.getParameter("from")!=null){
							redirectTo= request.getParameter("from");
						}
						logger.log(Level.INFO,"redirectTo:::::::::::::::{0}",redirectTo);

						// The popup flow has priority over the other add flags: after the add, the
						// id handleAddBuilding stored as "newBuildingID" is copied into the form
						// and closeWindow tells the popup to close.
						if(addNew !=null &&addNew.equals("true")){
							this.handleAddBuilding(f,request,false);
							f.setBuildingID(((Long) request.getAttribute("newBuildingID")).intValue());
							request.setAttribute("closeWindow", "true");
							return mapping.findForward("buildingpopup");
						}
						else if( f.getAddBuilding()!=null ) {
							this.handleAddBuilding( f,request,false );
							String str = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.addSuccess");
							ServiceDeskUtil.addSuccessMessage( request,str );
							// The mapped path gets the site appended, e.g. siteId "5" gives
							// "<path>?SITEID=5"; a null site id gives "?SITEID=null".
							ActionForward forward =  mapping.findForward( "success" );
							String path = forward.getPath();
							path += "?SITEID="+siteId;
							forward = new ActionForward(path);    
							if(redirectTo!=null && redirectTo.equals("admin")){
								logger.log(Level.INFO,"forward1111111111::::::::::::::{0}","adminCreateBuilding");
								return mapping.findForward("adminCreateBuilding");
							}
							else{
								return forward;
							}
						}
						else if( f.getAddBulkFloor()!=null ) {
							// BulkFloor is set before the add, so it is already on the request
							// handed to the data-object builder.
							request.setAttribute("BulkFloor","true");
							this.handleAddBuilding( f,request,false );
							String str = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.addSuccess");
							ServiceDeskUtil.addSuccessMessage( request,str );
							ActionForward forward =  mapping.findForward( "addBulkFloor" );
							String path = forward.getPath();
							// The forward keeps the site and building name, e.g. site "5" and name
							// "Main" give "?SITEID=5&BUILDING=Main".
							path += "?SITEID="+siteId+"&BUILDING="+bName;
							forward = new ActionForward(path);
							return forward;
						}
						else if(f.getAddBulkBuilding()!=null){
							// handleAddBulkBuilding leaves the new building's level-1 type in the
							// "level1TypeID" attribute, which the list path needs.
							this.handleAddBulkBuilding(f,request);
							String str = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.addSuccess");
							ServiceDeskUtil.addSuccessMessage( request,str );
							ActionForward forward =  mapping.findForward( "buildingListView" );
							String path = forward.getPath();
							path += "?LEVEL1TYPEID="+request.getAttribute("level1TypeID");
							logger.log(Level.INFO,"path:::::::::::::::{0}",path);
							forward = new ActionForward(path);
							return forward;
						}
						else if(f.getUpdateBuilding()!=null) {
							logger.log(Level.INFO,"in f.getUpdateBuilding()!=null loop:::::::::::");
							// A non-numeric site id makes parseLong throw; the generic catch below
							// then adds the add failure message and shows the list.
							Long Sid = null;
							if(f.getSiteID() != null){
								Sid  = Long.parseLong(f.getSiteID());
							}
							int Bid ;
							Bid =0;
							// BUILDINGID is published only for a non-zero building id.
							if(f.getBuildingID()!= 0){
								Bid = (int)f.getBuildingID();
								request.setAttribute("BUILDINGID", Bid);
							}

							String Changedir = null;
							if(f.getChangeDir() != null){
								Changedir = f.getChangeDir();
							}
							this.handleUpdateBuilding(f,request, renewLease);
							String str = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.updateSuccess");
							ServiceDeskUtil.addSuccessMessage( request,str );
							// A non-empty change-directory value is passed on with the building
							// id; otherwise the site id and an "Updated" marker are passed
							// instead.
							if((Changedir != null) && (! Changedir.equals(""))   ){
								request.setAttribute("ChangetoDir", Changedir);
								request.setAttribute("BID", Bid);
							}
							else{
								request.setAttribute("SID", Sid);
								request.setAttribute("Updated","updated");
							}
							ActionForward forward =null;
							String  lmode = f.getForward();
							String divToShow = f.getDivToShow();
							// The forward value comes from the edit prefill: lMode when it was
							// given, else the text "null"; any real value returns to the owned
							// property view at the saved div and building.
							if ( lmode != null && !lmode.trim().equals("") && !lmode.equals("null")){
								int bId = f.getBuildingID();
								forward = mapping.findForward("ownedPropertyView");
								String path = forward.getPath();
								path += "?divtoshow="+divToShow+"&BUILDINGID="+bId;
								forward = new ActionForward(path);
								return forward;
							}
							forward =  mapping.findForward( "success" );
							String path=forward.getPath();
							path+="?SITEID="+siteId;
							forward = new ActionForward(path);
							return forward;
						}
						else {
							//add Building
							this.handleAddBuilding( f,request,false );
							String str = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.inventory.assetDefAction.addSuccess");
							ServiceDeskUtil.addSuccessMessage( request,str );
							ActionForward forward = mapping.findForward( "success" );
							String path = forward.getPath();
							path += "?SITEID="+siteId;
							forward = new ActionForward(path);    
							return forward;
						}
					}
					else {
						String str = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.inventory.regionDefAction.addEditFailure");
						ServiceDeskUtil.addFailureMessage( request,str, true );
						return mapping.findForward("success");
					}
				}
				else {
					//Cannot add Building due to restriction
					String str = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.addBuilding.restriction");
					// The message wraps count between two localized texts, e.g. count 1 gives
					// "<first text>1<second text>"; count stays 0 unless the license type is "F".
					str = str+count+(ResourcesUtil.getInstance().getResourceBundle(request)).getString("sdp.space.buildingDefAction.addBuilding.restriction.building");
					ServiceDeskUtil.addSuccessMessage( request,str );
					ActionForward forward = mapping.findForward( "success" );
					String path = forward.getPath();
					path += "?SITEID="+siteId;
					forward = new ActionForward(path);    
					return forward;
				}
			}
			catch (DataAccessException dae) {
				logger.log(Level.SEVERE,"Exception occurred.", dae);					
				Hashtable ht = new Hashtable();
				String msg_1 = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.buildingAlreadyExist");
				ht.put("ER_DUP_ENTRY",msg_1);
				String msg_2 = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.noRefObject");
				ht.put("ER_NO_REFERENCED_ROW",msg_2);
				String msg_3 = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.noMandatoryData");
				ht.put("ER_BAD_NULL_ERROR",msg_3);
				String msg_4 = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.dbException");
				ht.put("Default_Message",msg_4);
				FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
			}
			catch (Exception e) {
				String message = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.addException");
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request,message, true);
			}
			return mapping.findForward("buildingListView");
		}
		else if (f.getCancel() != null){
			String  lmode = f.getForward();
			String divToShow = f.getDivToShow();
			ActionForward forward = null;
			if ( lmode != null) {
				int bId = f.getBuildingID();
				forward = mapping.findForward( "ownedPropertyView" );
				String path = forward.getPath();
				path += "?divtoshow="+divToShow+"&BUILDINGID="+bId;
				forward = new ActionForward(path);    
			}
			else {
				forward =  mapping.findForward( "success" );
				String path = forward.getPath();
				path += ("?SITEID="+siteId);
				forward = new ActionForward(path);    
			}
			return forward;
		}

		// The popup is opened with addNew set to "true", so its submit takes the popup add flow
		// above.
		if (popup != null && popup.equals("true")) {
			f.setAddNew("true");
			return mapping.findForward("buildingpopup");
		}
		//for View All Buildings in Mod View
		else if (site != null) {
			f.setSiteID(site);
			return mapping.findForward("buildingListView");
		}
		else if( request.getParameter("TYPE") != null && com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"EditSpace")) {	  
			try {
				if(request.getParameter("TYPE").equals("Edit")) {
					//ChangeDir
					if ( request.getParameter("CHANGEDIR")!=null ) {
						String ChangeDir = request.getParameter("CHANGEDIR");
						request.setAttribute("ChangeDir",ChangeDir);
					}
					else {
						logger.log(Level.FINE,"ChangeDir is not getting in Edit >>>>>>>>>>>>>>>>>>>>>");
					}

					HashMap bHash1 = new HashMap();
					String bid    = request.getParameter("BUILDINGID");
					String lmode = null;
					String divToShow = null;
					String [] key_name = null;
					String[] val_name   = null;
					// All building, lease and attachment details come from this one map; a missing
					// or non-numeric BUILDINGID makes new Long throw and the catch below adds the
					// edit failure message.
					bHash1 = FDassetUtil_Object.getEditBuildingDetails(new Long(bid));					
					// With lMode the target view and div are kept on the form for the update or
					// cancel submit; without it both are set to the text "null", which the update
					// branch treats as no forward.
					if (request.getParameter("lMode")!= null) {
						lmode = request.getParameter("lMode");
						divToShow = request.getParameter("divtoshow");
						if (bHash1.get("LeaseStatusName")!=null) {
							// LeaseStatusName is held as a Long in the map and goes into the form
							// as its decimal text.
							Name= Long.toString(((Long) bHash1.get("LeaseStatusName")));
							f.setLeaseStatus(Name);
						}
						f.setForward(lmode);
						f.setDivToShow(divToShow);
						pageForward = lmode;                
					}
					else {
						if (bHash1.get("LeaseStatusName")!=null) {
							f.setLeaseStatus(Long.toString(((Long) bHash1.get("LeaseStatusName"))));
						}
						f.setForward("null");
						f.setDivToShow("null");
					}                                                 
					f.setBuildingID(new Integer(bid));
					Long SiteId = (Long) bHash1.get("SiteId");
					String Sitename = null;
					if(SiteId!=null){
						Sitename = ((String) bHash1.get("Sitename"));
						request.setAttribute("Sitename", Sitename);
						request.setAttribute("SiteId", SiteId );
					}
					this.getAsArrayList(allSites,request,"siteArrayList");
					f.setBuildingName((String) bHash1.get("BuildingName"));
					// A building without a level-1 type is shown with type "0".
					f.setLevel1ID(bHash1.get("level1TypeID") == null ? "0" : ((Long) bHash1.get("level1TypeID")).toString());
					if ( bHash1.get("Constructedon")!= null) {
						f.setConstructedDate((String) bHash1.get("Constructedon") );
					}
					if (bHash1.get("BuildingArea")!=null) {
						f.setBuildingArea((String) bHash1.get("BuildingArea"));
					}
					if (bHash1.get("BuildingDesc")!=null) {
						f.setDescription((String) bHash1.get("BuildingDesc"));
					}
					if (bHash1.get("attachName")!=null) {
						f.setAttachments((String) bHash1.get("attachName"));				
					}	
					if (bHash1.get("attachSize")!=null) {
						f.setAttSize(Long.toString(((Long) bHash1.get("attachSize"))) );
					}
					if (bHash1.get("Path")!=null) {
						f.setAttPath((String) bHash1.get("Path"));				
					}	
					// The document attachment names come from makeVector on the comma-delimited
					// value; the arrays hold 20 slots, so a 21st entry throws
					// ArrayIndexOutOfBoundsException, which ends in the edit failure message, and
					// unused slots stay null.
					if ( bHash1.get("docAttachName")!=null ) {
						Vector nameVec = strUtil.makeVector((String) bHash1.get("docAttachName"),",");
						String[] attachname = new String[20];
						String name = null;
						for( int i=0;i<nameVec.size();i++) {
							name=(String) nameVec.get(i);
							attachname[i] = name;
						}
						f.setDocumentAttach(attachname);
					}
					if ( bHash1.get("docAttachSize")!=null ) {
						Vector sizeVec = strUtil.makeVector((String) bHash1.get("docAttachSize"),",");
						String[] attachSize = new String[20];
						String name = null;
						for( int i=0;i<sizeVec.size();i++) {
							name=(String) sizeVec.get(i);
							attachSize[i] = name;
						}
						f.setDocumentAttSize(attachSize);
					}
					if ( bHash1.get("docAttachpath")!=null ) {
						Vector pathVec = strUtil.makeVector((String) bHash1.get("docAttachpath"),",");
						String[] attachPath = new String[20];
						String name = null;
						for( int i=0;i<pathVec.size();i++) {
							name=(String) pathVec.get(i);
							attachPath[i] = name;
						}
						f.setDocumentAttPath(attachPath);
					}
					long Leaseid = 0;
					// Lease data is loaded only when LeaseId is present and its text form is not
					// "0".
					if ( (bHash1.get("LeaseId")!=null) && !("" +bHash1.get("LeaseId")).trim().equals("0") ) {
						if ( bHash1.get("LeaseName")!=null ){
							// For a lease renewal the name gets " renew" appended, e.g. "Office A"
							// becomes "Office A renew"; otherwise the stored name is used.
							if( renewLease != null){
								if(renewLease.equals("renewLease") ){
									f.setSpaceLeaseName((String) bHash1.get("LeaseName")+" renew");
								}
								else{
									f.setSpaceLeaseName((String) bHash1.get("LeaseName"));
								}
							}
							else{
								f.setSpaceLeaseName((String) bHash1.get("LeaseName"));
							}
						}
						Leaseid = new Long(((Long) bHash1.get("LeaseId"))).longValue();			
						// A renewal starts with empty start and end dates so new ones must be
						// entered; every other case shows the stored dates.
						if ( (lmode != null) && !lmode.trim().equals("")  && !lmode.equals("null") ) {
							if (lmode.equals("renewLease")) {
								f.setLeaseStart("");
								f.setLeaseEnd("");
							}       
							else {
								f.setLeaseStart((String) bHash1.get("Start_Date"));
								f.setLeaseEnd((String) bHash1.get("End_Date"));    
							}               
						}
						else {
							f.setLeaseStart((String) bHash1.get("Start_Date"));
							f.setLeaseEnd((String) bHash1.get("End_Date"));    
						}            
						// The notification id is held as a String in the map; a non-numeric value
						// makes parseLong throw and ends in the edit failure message.
						if (bHash1.get("NotificationId") != null ) {
							NotificationId =  Long.parseLong((String)bHash1.get("NotificationId"));
						}
						if ( bHash1.get("EnableNotify")!=null ) {
							f.setCheckbox((String) bHash1.get("EnableNotify"));
						}
						if ( bHash1.get("EscalateBefore")!=null ) {
							f.setBeforeDays((String) bHash1.get("EscalateBefore"));
						}
						// The lease and lease clause attachment arrays follow the same 20-slot
						// rule as the document attachments.
						if ( bHash1.get("SpaceAttachName")!=null ) {
							Vector nameVec = strUtil.makeVector((String) bHash1.get("SpaceAttachName"),",");
							String[] attachname = new String[20];
							String name = null;
							for( int i=0;i<nameVec.size();i++) {
								name=(String) nameVec.get(i);
								attachname[i] = name;
							}
							f.setLeaseAttach(attachname);
						}
						if ( bHash1.get("SpaceAttachSize")!=null ) {
							Vector sizeVec = strUtil.makeVector((String) bHash1.get("SpaceAttachSize"),",");
							String[] attachSize = new String[20];
							for( int i=0;i<sizeVec.size();i++) {
								attachSize[i]=(String) sizeVec.get(i);
							}
							f.setLeaseAttSize(attachSize);
						}
						if ( bHash1.get("SpaceAttachpath")!=null ) {
							Vector pathVec = strUtil.makeVector((String) bHash1.get("SpaceAttachpath"),",");
							String[] attachPath = new String[20];
							for( int i=0;i<pathVec.size();i++) {
								attachPath[i]=(String) pathVec.get(i);
							}
							f.setLeaseAttPath(attachPath);
						}
						if ( bHash1.get("SpaceClsAttachName")!=null ) {
							Vector nameVec = strUtil.makeVector((String) bHash1.get("SpaceClsAttachName"),",");
							String[] attachname = new String[20];
							String name = null;
							for( int i=0;i<nameVec.size();i++) {
								name=(String) nameVec.get(i);
								attachname[i] = name;
							}
							f.setLeaseClauseAttach(attachname);
						}
						if ( bHash1.get("SpaceClsAttachSize")!=null ) {
							Vector sizeVec = strUtil.makeVector((String) bHash1.get("SpaceClsAttachSize"),",");
							String[] attachSize = new String[20];
							for( int i=0;i<sizeVec.size();i++) {
								attachSize[i]=(String) sizeVec.get(i);
							}
							f.setLeaseClauseAttSize(attachSize);
						}
						if ( bHash1.get("SpaceClsAttachpath")!=null ) {
							Vector pathVec = strUtil.makeVector((String) bHash1.get("SpaceClsAttachpath"),",");
							String[] attachPath = new String[20];
							for( int i=0;i<pathVec.size();i++) {
								attachPath[i]=(String) pathVec.get(i);
							}
							f.setLeaseClauseAttPath(attachPath);
						}
						// This escalation id is what setColumnNames2 and getEditUserList use to
						// load the escalation users.
						if ( bHash1.get("escalateton_Id")!=null ) {
							escalateton_Id = (String) bHash1.get("escalateton_Id");
						}
						if ( bHash1.get("totalPrice")!=null ) {
							f.setTotalPrice(Double.toString(((Double) bHash1.get("totalPrice"))));
						}
						if ( bHash1.get("userDesc")!=null ) {
							f.setUserDescription((String) bHash1.get("userDesc"));	
						}
						// The landlord takes precedence over the tenant; an id is skipped when
						// absent or when its text is "0", and the found organization's details
						// replace bHash3.
						long id = 0;
						String Landlord_Name = (""+bHash1.get("landlord_Id")).toString();
						String Tenant_Name = (""+bHash1.get("Tenant_Id")).toString();
						if ( (bHash1.get("landlord_Id")!=null) && !(bHash1.get("landlord_Id").equals("0")) && !Landlord_Name.equals("0") ) {
							id =  (long)(new Long(((Long)bHash1.get("landlord_Id")))).longValue();
							bHash3 = FDassetUtil_Object.getAaaOrganizationDetails(id);
						}
						else if( (bHash1.get("Tenant_Id")!=null) && !(bHash1.get("Tenant_Id").equals("0")) && !Tenant_Name.equals("0") ) {
							id = (long)(new Long(((Long)bHash1.get("Tenant_Id")))).longValue();
							bHash3 = FDassetUtil_Object.getAaaOrganizationDetails(id);
						}                        
						// With neither party, id stays 0 and bHash3 is still the empty map from
						// the reset, so "name" is null.
						request.setAttribute("id",new Long(id));
						request.setAttribute("name",(String) bHash3.get("Name"));
						// Rebuilt now that bHash3 may hold the organization, so that organization
						// becomes the first entry of the lease user list.
						setLeaseUsersList(request,"LeaseUserList");
						if ( Leaseid !=0 ) {
							String notify = (String) bHash1.get("EnableNotify");
							// Escalation users are loaded here only when notification is enabled
							// as the text "true".
							if ("true".equals(notify)){
								bHash2 = FDassetUtil_Object.getEditUserList(escalateton_Id );								
							}
							f.setNotificationType(NotificationId.toString());
							setUserList(request,"UserList");
							// The map passed here carries escalateton_Id, so bHash2 is reloaded
							// from it and the escalation list is built anew.
							setColumnNames2(request,"columnNames2",bHash1);
							// Lease_Check "2" gives "Leased To"; any other value, or none (the
							// text "null"), gives "Leased By".
							String Lease_Check = ""+bHash1.get("Lease_Check");
							if( Lease_Check.equals("2") ) {
								f.setIsLeaseTo("Leased To");
							}
							else{
								f.setIsLeaseTo("Leased By");		
							}
						}                    
					}
				}
			}
			catch (Exception e) {
				String message = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString("sdp.space.buildingDefAction.EditException");
				logger.log(Level.SEVERE,message, e);
				ServiceDeskUtil.addFailureMessage(request,message, true);
			}
		}
		// Requests that reach this point without returning, including the edit prefill, see the
		// list only with CreateSpace; everyone else gets the no-authentication forward.
		if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace")) {
			return mapping.findForward("buildingListView");
		}
		else{
			return authFailforward;
		}
	}
	/**
	 * Publishes the notification type options as form objects used as name/id holders; the first
	 * entry reflects NotificationId (1 gives "- E-mail -", 2 gives "- SMS -", anything else the
	 * select prompt) and the database types follow.
	 */
	public void setNotificationType(HttpServletRequest request, String arrayName) throws Exception {
		ArrayList arrayList = new ArrayList();
		BuildingListViewForm f = new BuildingListViewForm();
		if (NotificationId.longValue() ==1L ) {
			f.setName("- E-mail -");
			f.setId("1");
		}
		else if (NotificationId.longValue() ==2L) {
			f.setName("- SMS -");
			f.setId("2");
		}
		else{
			f.setName("-Select a type-");
			f.setId("0");		
		}
		arrayList.add(f);

		// get all notificationtypes from database
		Hashtable allNotificationTypeHt = FDAssetUtil.getInstance().getNotificationTypes();
		// Hashtable iteration order is not defined, so the database types appear in no fixed
		// order.
		Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator();
		while (allNotificationTypeIt.hasNext()) {
			Long key = (Long) allNotificationTypeIt.next();
			String name = (String) allNotificationTypeHt.get(key);
			f = new BuildingListViewForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
	}
	/**
	 * The lease status names list is published exactly as getLeaseStatusNames returns it.
	 */
	public void setLeaseStatusList(HttpServletRequest request, String arrayName) throws Exception {
		ArrayList arrayList = new ArrayList();
		BuildingListViewForm f = new BuildingListViewForm();
		ArrayList nameList = FDAssetUtil.getInstance().getLeaseStatusNames();
		request.setAttribute(arrayName,nameList);
	}
	/**
	 * Publishes the lease user options; the first entry is the organization in bHash3 when both
	 * Name and Org_Id are set, else a prompt with an empty id, followed by every leaser.
	 */
	public void setLeaseUsersList(HttpServletRequest request, String arrayName) throws Exception {
		ArrayList arrayList = new ArrayList();
		BuildingListViewForm f = new BuildingListViewForm();
		if( (bHash3.get("Name")!=null) && (bHash3.get("Org_Id")!=null) ) {
			f.setName((String) bHash3.get("Name"));
			f.setId(Long.toString(((Long)bHash3.get("Org_Id"))));
		}
		else {
			f.setName("-Select a User-");
			f.setId("");
		}
		arrayList.add(f);
		Hashtable allNotificationTypeHt = FDAssetUtil.getInstance().getLeasers();
		Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator();
		while (allNotificationTypeIt.hasNext()) {
			Long key = (Long) allNotificationTypeIt.next();
			String name = (String) allNotificationTypeHt.get(key);
			f = new BuildingListViewForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
	}
	/**
	 * Publishes active users as name/id holders after a prompt with id "0"; a user whose name is
	 * null or empty is left out of the list.
	 */
	public void setUserList(HttpServletRequest request, String arrayName) throws Exception {
		ArrayList arrayList = new ArrayList();
		BuildingListViewForm f = new BuildingListViewForm();
		Hashtable allUserHt = getLeaseUserList();
		f.setName("-Select a type-");
		f.setId("0");
		arrayList.add(f);
		Iterator allUserIt = allUserHt.keySet().iterator();
		while (allUserIt.hasNext()) {
			Long key = (Long) allUserIt.next();
			String name = (String) allUserHt.get(key);
			f = new BuildingListViewForm();
			f.setName(name);
			f.setId(key.toString());
			if( name !=null && !name.equals("") ) {
				arrayList.add(f);
			}
		}
		request.setAttribute(arrayName,arrayList);
	}
	/**
	 * Returns a map from user id to first name for SDUser rows with STATUS "ACTIVE", joined to
	 * AaaUser.
	 */
	public Hashtable getLeaseUserList() throws Exception {
		SelectQuery sq2 = new SelectQueryImpl( new Table("SDUser") );
		
		String[] tt4USERID = new String[] { "USERID" };
		String[] tt5USERID = new String[] { "USER_ID" };
		// The join pairs SDUser.USERID with AaaUser.USER_ID.
		Join join_sla1_pri4 = new Join("SDUser", "AaaUser", tt4USERID, tt5USERID, 1);
		sq2.addJoin(join_sla1_pri4);

		sq2.addSelectColumn(new Column("SDUser", "*"));
		sq2.addSelectColumn(new Column("AaaUser", "*"));
		sq2.setCriteria(new Criteria(new Column("SDUser","STATUS"),"ACTIVE",0));

		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}" , sq2);
		Hashtable bHash1  = new Hashtable();
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get( sq2);
		logger.log(Level.FINE,"Details of the building : {0}",dObject);
		logger.log(Level.FINE,"SelectQuery to fetch building details11111111111 : {0}", sq2);
		// Names are read from the AaaUser rows of the result, and rows without USER_ID are
		// skipped; a null FIRST_NAME would make Hashtable.put throw NullPointerException.
		Iterator domains  = dObject.getRows("AaaUser");
		while (domains.hasNext()) {
		    Row row1 = (Row)domains.next();
			String UserName = (String)row1.get("FIRST_NAME");
			Long USER_ID = 0L;
			if( row1.get("USER_ID") != null )
			{ 
			USER_ID = (Long)row1.get("USER_ID");
			String User_Id = Long.toString(USER_ID.longValue());
			bHash1.put(USER_ID,UserName);
			}
		}
		return bHash1;
	}
	/**
	 * Deletes the buildings ticked in the list; a null or empty selection does nothing but log.
	 */
	private void handleDelete(BuildingListViewForm f) throws Exception {
		String[] selectedList = f.getSelectedList();
		if ( (selectedList != null) && (selectedList.length != 0) ) {
			// the ids are buildings' (BuildingDefinition), not assets': the building goes with its
			// floors and rooms (it called AssetUtil.deleteAssets, which deletes the resources of
			// these ids)
			FDAssetUtil.getInstance().deleteBuildings(selectedList);
		}
		else {
			logger.log(Level.FINE,"The selected list for building is empty or null.");
		}
	}

	/**
	 * Adds a building from the bulk entry form in one transaction, then clears most form fields so
	 * the next building can be entered, while the site, level-1 type and lease status stay set.
	 */
	private void handleAddBulkBuilding(BuildingListViewForm f, javax.servlet.http.HttpServletRequest request)throws Exception {
		Hashtable allSites   = FDAssetUtil.getInstance() .getAllSites();

		DataObject buildingDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		buildingDO = FacilitiesSelectQueryUtil.getInstance().addBuildingDO(buildingDO,f, request);
		try {
			// Begin sits inside the try, so a failure in begin, add or commit rolls back and is
			// rethrown to execute's handlers.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Exception Ocurred while adding bulk building", e);
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		String buildingArea     = null;
		String description      = null;
		String constructedDate  = null;
		String leaseStatus      = null;

		String userDescription  = null;
		String checkBox         = null;
		String notificationType = null;
		String beforeDays       = null;

		HashMap bHash1 = new HashMap();
		// The new building's details are reloaded so its level-1 type id and name can be published
		// for the redirect back to the list.
		if (buildingDO.containsTable("BuildingDefinition")){
			Row row = buildingDO.getFirstRow("BuildingDefinition");
			Long buildingId = (Long)row.get("BUILDINGID");
			bHash1 = FDAssetUtil.getInstance().getEditBuildingDetails(new Long(buildingId.longValue()));			
			String site = FDAssetUtil.getInstance().getSiteName(buildingId);
			allSites.put( new Long(0),site );
			request.setAttribute("level1TypeID",(Long)bHash1.get("level1TypeID"));
			request.setAttribute("level1TypeName",(String) bHash1.get("level1TypeName"));

			if(f.getLeaseStatus() != null){
				leaseStatus = f.getLeaseStatus();
				f.setLeaseStatus(leaseStatus);
			}
			// This method is called only when the bulk flag is set, so the site id is kept for the
			// next entry.
			if(f.getAddBulkBuilding()==null){
				f.setSiteID(null);
			}
			f.setConstructedDate(null);
			f.setBuildingArea(null);
			f.setDescription(null);
			// The notification checkbox and days before go back to their defaults "0" and "00".
			f.setCheckbox("0");
			f.setBeforeDays("00");
			f.setAttachments(null);
			f.setLeaseStart(null);
			f.setLeaseEnd(null);
			f.setUserDescription(null);
			f.setLandlordName(null);
			f.setTenantName(null);
			f.setSpaceLeaseName(null);
			f.setIsLeaseBy("false");
			f.setIsLeaseTo("false");
			f.setTotalPrice(null);
		}
		// The building name is cleared even when the data object has no BuildingDefinition row.
		f.setBuildingName(null);

	}

	/**
	 * Adds one building in a transaction and publishes its BUILDINGID as the "newBuildingID"
	 * attribute, which the popup flow in execute reads back; it is also kept in buildID.
	 */
	private void handleAddBuilding(BuildingListViewForm f, javax.servlet.http.HttpServletRequest request, boolean addBulk)throws Exception {
		//add to DB
		DataObject buildingDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		buildingDO = FacilitiesSelectQueryUtil.getInstance().addBuildingDO(buildingDO,f,request);
		// Begin runs before the try, so only a failure in add rolls back; the exception is
		// rethrown to execute's handlers.
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
		// The id is read from the first BuildingDefinition row of the data object after the add
		// has been committed.
		Long newBuildID = (Long)buildingDO.getFirstValue("BuildingDefinition", "BUILDINGID");
		buildID = newBuildID;
		request.setAttribute("newBuildingID", newBuildID);
	}

	/**
	 * convert Hashtable to ArrayList
	 *
	 * @param Hashtable hash
	 */
	private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName) {
		ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
	}

	/**
	 * Builds the update data object from the form with the lease mode (the lMode parameter) and
	 * writes it in a transaction; a failure in add rolls back and is rethrown.
	 */
	private void handleUpdateBuilding(BuildingListViewForm f, HttpServletRequest request, String leaseMode) throws Exception {
		logger.log(Level.INFO,"in handleUpdateBuilding() <--> before updateBuildingDO():::::::::::");
		DataObject buildingDO1 = FacilitiesSelectQueryUtil.getInstance().updateBuildingDO( f,request, leaseMode );
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO1);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
	}

	/**
	 * Publishes the escalation users as name/id holders; an escalateton_Id in the given map
	 * replaces the field, and when any id is known bHash2 is reloaded before the list is built.
	 */
	public void setColumnNames2(HttpServletRequest request,String arrayName,HashMap bHash1) throws Exception {
		if ( bHash1.get("escalateton_Id")!=null ) {
			escalateton_Id = (String) bHash1.get("escalateton_Id");
		}
		if( escalateton_Id != null ) {
			bHash2 = FDAssetUtil.getInstance().getEditUserList( escalateton_Id );
		}
		ArrayList arrayList = new ArrayList( );
		String USERID  = null;
		String USERNAME   = null;
		BuildingListViewForm f = new BuildingListViewForm();
		// A fresh holder is created for each user so that list entries do not share one object.
		for( Iterator userIterator=(bHash2.keySet().iterator()); userIterator.hasNext(); ) {
			f = new BuildingListViewForm();
			USERID = ""+userIterator.next();
			USERNAME = ""+bHash2.get(USERID);
			f.setName(USERNAME);
			f.setId(USERID);
			arrayList.add(f);
		}
		request.setAttribute(arrayName, arrayList); 	
	}	
}
