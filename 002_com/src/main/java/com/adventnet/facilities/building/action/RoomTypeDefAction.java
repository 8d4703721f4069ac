/*
 * Serves an admin screen for room types through one Struts entry point. execute first checks that
 * the Space module is enabled and sends the user to /NoAuthentication.do if it is not. It then
 * puts dropdown data (resources, room standards, room types, component types) into request
 * attributes for the views. Next it acts on the submitted form buttons and the TYPE parameter:
 * add, update, edit (load a room type into the form) or delete. Adds and updates run inside a user
 * transaction and are rolled back through rollbackQuietly on failure. Deletes are refused while
 * any RoomDefinition row still references the room type.
 */
package com.adventnet.facilities.building.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.RoomTypeDefForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *	<p>This action class is used for adding, viewing, editing and deleting room types.
 *		It extends org.apache.struts.action.Action.
 */


public final class RoomTypeDefAction extends Action {

	/**
	 * Logger shared by every method of this action for error and debug output.
	 */
	private Logger logger = Logger.getLogger(RoomTypeDefAction.class.getName());
	
    /**
     * Picks one forward from which form button or TYPE value arrived; any branch that fails or
     * falls through ends at the popup or list forward at the bottom.
     */
    public ActionForward execute(ActionMapping mapping,
                                     ActionForm form,
                                     HttpServletRequest request,
                                     HttpServletResponse response)
        throws Exception {
		
		request.getSession();   	
        ActionForward authFailforward = new ActionForward ("/NoAuthentication.do");		
		// Any exception from the module check counts as a denial, the same as a disabled module.
		try{
            if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
				return authFailforward;	
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Exception while getting Space permission::::{0} ",e);
			return authFailforward;
		}

		
		// The view reads tabName to highlight the admin header tab.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

		
		RoomTypeDefForm f = (RoomTypeDefForm)form;

		
        logger.log(Level.INFO,"Form passed is : {0}",f);

		// addNew is "true" only when the form was submitted from the popup; the final popup branch
		// sets it so the next submit returns here in popup mode.
		String addNew = f.getAddNew();
		
		// Setting Resources list
		setResourcesList(request,"ResourceList");
		// Built on every request, before any branch runs, so the add, edit and list views all have
		// their dropdown data.
		setRoomStandardList(request,"RoomStandardList");

		Hashtable allRoomTypes = FDAssetUtil.getInstance().getAllRoomTypes();
		// Room types are turned into a list under roomTypeList for the list view.
		getAsArrayList(allRoomTypes,request,"roomTypeList");
		//adding component data to select dropdown in new RT.

		try{
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(),request,"componentTypeArrayList");
		}catch(Exception e ){
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomType.add.failure.defaulterror");
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request,message , true);
		}
		String popup = request.getParameter("popup");
		
        ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseProdMsg");
        
		// Entered when either the single-add or the bulk-add button value is present on the form.
		if((f.getAddRoomType()!=null) || (f.getAddBulkRoomType() != null) ){
			try{
				// Popup mode saves the room type and forwards to roomtypepopup with closeWindow
				// set, so the popup can close itself.
				if((addNew!=null) && (addNew.equals("true"))){//popup mode: add the room type and close the window
					handleAddRoomType(f, request);
					request.setAttribute("closeWindow","true");
					return mapping.findForward("roomtypepopup");
				}

				if((f.getAddRoomType() == null) && (f.getAddBulkRoomType() == null)){
					handleAddRoomType(f, request);
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomtype.addsuccess");
					ServiceDeskUtil.addSuccessMessage(request,str);
					return mapping.findForward("success");
				}

				// Saves when the room type name is non-empty or the bulk button value is exactly
				// "". For example, a bulk submit with an empty name and a non-empty button value
				// takes the else branch and only shows a failure message.
				if((!f.getRoomType().equals("")) || ("".equals(f.getAddBulkRoomType()))){
					handleAddRoomType(f, request);
					String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomtype.addsuccess");
					ServiceDeskUtil.addSuccessMessage(request,str);
					// For bulk add the text fields are cleared and the create view is shown again,
					// so the user can enter the next room type.
					if (f.getAddBulkRoomType() != null) {
						resetFields(f);
						request.setAttribute("addBulkRoomType","addBulkRoomType");
						return mapping.findForward("roomTypeCreateView");
					}
					return mapping.findForward("roomTypeListView");
				}
				else{
					// No save happens here; control falls through to the code after the add block
					// and ends at a final forward.
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.roomType.addRoomTypeException");
					ServiceDeskUtil.addFailureMessage(request,message , true);					
				}
			}
			catch(DataAccessException dae){
    			logger.log(Level.SEVERE,"Exception occurred.",dae);
    			Hashtable ht = new Hashtable();
    			String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomtype.assetAlreadyExist");
    			ht.put("ER_DUP_ENTRY",msg_1);
    			String msg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noRefObject");
    			ht.put("ER_NO_REFERENCED_ROW",msg_2);
    			String msg_3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noMandatoryData");
    			ht.put("ER_BAD_NULL_ERROR",msg_3);
    			String msg_4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.dbException");
    			ht.put("Default_Message",msg_4);
    			FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
			}
			catch(Exception e){
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.addException");	    		
				logger.log(Level.SEVERE,message,e);
				ServiceDeskUtil.addFailureMessage(request,message , true);
			}
		}

		// TYPE selects Edit or Delete, and ROOMTYPEID names the room type it acts on.
		String type = request.getParameter("TYPE");
		String roomTypeId = request.getParameter("ROOMTYPEID");

		// An update submit takes priority over any TYPE parameter on the same request.
		if((f.getUpdateRoomType()) != null){
			try{
				updateAddRoomType(f, request);
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomType.update.success");
				AssetUtil.addSuccessMessage(request,msg);
				return mapping.findForward("roomTypeListView");
			}catch(Exception e){
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.referLogMsg");
				logger.log(Level.SEVERE,msg,e);
				AssetUtil.addFailureMessage(request,msg);
			}
		}
		else if(type != null){
			// Edit copies the stored values into the form and request attributes; it returns
			// nothing itself and reaches the final forward.
			if(type.equals("Edit")){
				HashMap bHash = new HashMap();
				Vector resourceIdVec = null;
				Vector resourceCountVec = null;
				String resourceId = null;
				String resourceCount = null;

			// IF EDIT LOAD ALL DETAILS FROM DB FOR THE ABOVE ROOM TYPE ID AND AUTOPOPULATE VALUES

			bHash = FacilitiesSelectQueryUtil.getInstance().getEditRoomTypeDetails(new Long(roomTypeId));


			if(roomTypeId != null){
				f.setRoomTypeID(roomTypeId);
  			}

			if(bHash.get("RoomTypeName") != null){
				f.setRoomType((String)bHash.get("RoomTypeName"));
			}
			if(bHash.get("RoomTypeDescription") != null){
				f.setDescription((String)bHash.get("RoomTypeDescription"));
			}
			if(bHash.get("Area") != null){
				f.setRoomArea(bHash.get("Area").toString());
			}
			if(bHash.get("EmployeeCount") != null){
				f.setEmpCount(bHash.get("EmployeeCount").toString());
			}
			// Room standard id and name go to request attributes rather than the form, so the view
			// can preselect the stored standard.
			if(bHash.get("RoomStandardId") != null){
				request.setAttribute("RoomStandardId",(Long)bHash.get("RoomStandardId"));

			}
			if(bHash.get("RoomStandard") != null){
				request.setAttribute("RoomStandard",(String)bHash.get("RoomStandard"));
			}
			if(bHash.get("ResourceName") != null){

				request.setAttribute("ResourceName",(Vector)bHash.get("ResourceName"));
				// Vector.toString gives a bracketed list, so two resources A and B are stored as
				// "[A, B]".
				f.setResource(bHash.get("ResourceName").toString());

			}
			if(bHash.get("ResourceId") != null){
				request.setAttribute("ResourceId",(Vector)bHash.get("ResourceId"));
				resourceId = null;
				resourceIdVec = (Vector)bHash.get("ResourceId");
				// Each pass overwrites assetID, so the form keeps the last id; the full list stays
				// in the ResourceId request attribute.
				for(int j = 0; j < resourceIdVec.size(); j++){
    				resourceId = resourceIdVec.get(j).toString();
					f.setAssetID(resourceId);

    			}
			}
			if(bHash.get("ResourceCount") != null){
				request.setAttribute("ResourceCount",(Vector)bHash.get("ResourceCount"));
				resourceCount = null;
				resourceCountVec = (Vector)bHash.get("ResourceCount");
				// As with ResourceId, the form keeps the last count and the request attribute
				// holds them all.
				for(int j = 0; j < resourceCountVec.size(); j++){
    				resourceCount = resourceCountVec.get(j).toString();
					f.setResourceCount(resourceCount);

    			}
			}

			// OprType tells the view it is showing an edit of an existing room type.
			request.setAttribute("OprType", type);

		}else if(type.equals("Delete")){

			try{
				handleRoomTypeDelete(f,request);
			}
			catch(DataAccessException dae){
				logger.log(Level.SEVERE,"Error code : {0}",dae.getErrorCode()+"");
                try{
                	Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));
                	logger.log(Level.SEVERE,"Error row : {0}",errorRow);
                	if(errorRow!=null){
                    	String errorStr = (String)errorRow.get("ERRORSTRING");
                        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomtype.deletException") + " " + errorRow.get("ERRORMESSAGE");
        				logger.log(Level.SEVERE,message,dae);
        				AssetUtil.addFailureMessage(request,message);						
                    }
                    else{
    					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomtype.deletException");
        				logger.log(Level.SEVERE,message,dae);
        				AssetUtil.addFailureMessage(request,message);						    		
                    }
                }
                catch(Exception innerE){
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomtype.deletException");
    				logger.log(Level.SEVERE,message,innerE);
    				AssetUtil.addFailureMessage(request,message);						    		                
                }
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception while deleting assets.",e);
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.referLogMsg");
				AssetUtil.addFailureMessage(request,msg);						
			}
		}
		}
		// In popup mode addNew is set to "true" so the next add submit takes the popup branch and
		// closes the window.
		if((popup != null) && (popup.equals("true"))){
			f.setAddNew("true");
			return mapping.findForward("sitepopup");
		}
		else{
			return mapping.findForward("roomTypeListView");
		}

    }

	/**
	 * Turns each selected id into a Long and deletes those assets in one call. A null or empty
	 * selection is only logged. A non-numeric id throws NumberFormatException before anything is
	 * deleted.
	 */
	private void handleDelete(RoomTypeDefForm f)throws Exception{
		String[] selectedList = f.getSelectedList();
		if((selectedList == null) || (selectedList.length == 0)){
			logger.log(Level.FINE,"The selected list for building is empty or null.");
		}
		else{
			ArrayList idList = new ArrayList();
			for(int i = 0; i < selectedList.length; i++){
				idList.add(new Long(selectedList[i]));
			}
			AssetUtil.getInstance().deleteAssets(idList);
		}
	}

	/**
	 * The data object is built from the form before the transaction starts. Only the add and the
	 * commit run inside it. Any failure is rolled back and rethrown so execute's catch blocks can
	 * report it, including the DataAccessException error-code mapping.
	 */
	private void handleAddRoomType(RoomTypeDefForm f, HttpServletRequest request)throws Exception{
		DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		rtDO = FacilitiesSelectQueryUtil.getInstance().addRoomTypeDO(rtDO,f);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try{
			ResourcesUtil.getInstance().getPersistenceRemote().add(rtDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}catch(Exception e){
			rollbackQuietly();
			throw e;
		}
	}

	/**
	 * Swallows and logs rollback errors, so the caller can rethrow the exception that caused the
	 * rollback rather than a rollback failure.
	 */
	private void rollbackQuietly(){
		try{
			ResourcesUtil.getInstance().getUserTransaction().rollback();
		}catch(Exception re){
			logger.log(Level.SEVERE,"Exception while rolling back transaction.",re);
		}
	}

	/**
	 * A room type id that is not numeric throws inside the try block, so the transaction is rolled
	 * back before anything changes.
	 */
	private void updateAddRoomType(RoomTypeDefForm f, HttpServletRequest request)throws Exception{
		DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		// first delete the component details from roomtypevsresources table.

		String roomTypeId = f.getRoomTypeID();
		// Every RoomTypeVsResources row for this room type is removed before the new data object
		// is added, so an update replaces the resource list rather than merging into it. As in
		// handleAddRoomType, a user transaction wraps the delete and the add.
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try{
			// The resource link rows are matched on their ROOMID column against the room type id
			// taken from the form.
			Criteria c2 = new Criteria(new Column("RoomTypeVsResources","ROOMID"),new Long(roomTypeId),QueryConstants.EQUAL);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c2);

			rtDO = FacilitiesSelectQueryUtil.getInstance().updateRoomTypeDO(rtDO, f, request);

			ResourcesUtil.getInstance().getPersistenceRemote().add(rtDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}catch(Exception e){
			rollbackQuietly();
			throw e;
		}

	}

	/**
	 * Deletes the room type named by the ROOMTYPEID parameter only when no RoomDefinition row
	 * references it. Both outcomes are reported as request messages, not as exceptions.
	 */
	private void handleRoomTypeDelete(RoomTypeDefForm f, HttpServletRequest request)throws Exception{
		String roomTypeId = null;
		Boolean delete = false;
		Long roomID = null;
		Long roomTypeID = null;
		String roomName = null;
		String roomTypeName = null;

		if(request.getParameter("ROOMTYPEID") != null){
			roomTypeId = request.getParameter("ROOMTYPEID");
		}
		Hashtable associatedRooms = this.getAssociateRooms(roomTypeId);
		String key = null;
		HashMap bHash = new HashMap();
		if(roomTypeId != null){
			bHash = FacilitiesSelectQueryUtil.getInstance().getEditRoomTypeDetails(new Long(roomTypeId));
		}
    	if((bHash != null) && (bHash.get("RoomTypeName") != null)){
			roomTypeName = (String)bHash.get("RoomTypeName");
		}
		if(associatedRooms.isEmpty()){
			delete = true;
		}else{
			for(Iterator associatedRoomsIt = associatedRooms.keySet().iterator();associatedRoomsIt.hasNext();){
				key = (String)associatedRoomsIt.next();
				roomID = (Long) associatedRooms.get("ROOMID");
				// ROOMNAME holds the comma-joined room names built by getAssociateRooms; they are
				// listed in the refusal message.
				roomName = (String) associatedRooms.get("ROOMNAME");
				roomTypeID =(Long) associatedRooms.get("ROOMTYPEID");
			}

		}
		String message = null;
		if(delete == true){
			try{
				// Runs without a user transaction. A failure here becomes a failure message and is
				// not rethrown, so execute's delete catch blocks only see errors raised before
				// this point.
				Criteria c1 = new Criteria(new Column("RoomType","ROOMTYPEID"),new Long(roomTypeId),QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomType.delete.success");
				AssetUtil.addSuccessMessage(request,msg);
			}catch(Exception e){
				message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomType.delete.failure.defaulterror");
				ServiceDeskUtil.addFailureMessage(request,message , true);
			}
		}else{
			// Unlike the other messages, this text is built in code rather than taken from the
			// resource bundle.
			message = "Room Type " + roomTypeName  + " cannot be Deleted.It is associated to the rooms " + roomName + ".Kindly reassign these rooms to any other Room Type to proceed with the delete operation.";
			AssetUtil.addFailureMessage(request,message);
		}
	}


	/**
	 * Adds a "-Select a type-" entry with id " " first, then one entry for each resource.
	 * RoomTypeDefForm objects are used only as name and id holders. The order follows Hashtable
	 * key iteration, not names.
	 */
	public void setResourcesList(HttpServletRequest request, String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();

		RoomTypeDefForm f = new RoomTypeDefForm();
		f.setName("-Select a type-");
		f.setId(" ");
		arrayList.add(f);

		Hashtable allTypeHt = FDAssetUtil.getInstance().getAllResources();
		Iterator allTypeIt = allTypeHt.keySet().iterator();
		Long key = null;
		String name = null;
		while(allTypeIt.hasNext()){
			key = (Long)allTypeIt.next();
			name = (String)allTypeHt.get(key);
			f = new RoomTypeDefForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
	}
	/**
	 * Same as setResourcesList but without a placeholder entry, so the first standard is selected
	 * by default in the view.
	 */
	public void setRoomStandardList(HttpServletRequest request, String arrayName) throws Exception{
		ArrayList arrayList = new ArrayList();

		RoomTypeDefForm f = new RoomTypeDefForm();

		Hashtable allTypeHt = FDAssetUtil.getInstance().getAllRoomStandards();
		Iterator allTypeIt = allTypeHt.keySet().iterator();
		Long key = null;
		String name = null;

		while(allTypeIt.hasNext()){
			key = (Long)allTypeIt.next();
			name = (String)allTypeHt.get(key);
			f = new RoomTypeDefForm();
			f.setName(name);
			f.setId(key.toString());
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
	}

	/**
	 * Loads every RoomDefinition row whose ROOMTYPE equals the given id. It returns an empty table
	 * when none exist. Otherwise it returns one entry per key, with the last row's ROOMID and
	 * ROOMTYPE and the room names joined by commas.
	 */
	public Hashtable getAssociateRooms(String roomTypeId)throws Exception{
		Hashtable associatedRooms = new Hashtable();
		String tableName = "RoomDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"*"));
		Criteria c1 = new Criteria(new Column("RoomDefinition","ROOMTYPE"), new Long(roomTypeId),QueryConstants.EQUAL);
		sq.setCriteria(c1);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		if(dObject.isEmpty() == true){
			return associatedRooms;
		}
		Iterator domains = dObject.getRows(tableName);
		Row row;
		Long roomID = null;
		String roomName = null;
		Long roomTypeID = null;
		while (domains.hasNext()){
		    row = (Row)domains.next();
			if (row.get("ROOMID") != null){
				roomID = (Long) row.get("ROOMID");
			}
			if (row.get("ROOMNAME") != null){
				if(roomName == null){
					roomName = (String) row.get("ROOMNAME");
				}
				else if((roomName!=null) && (roomName.equals((String) row.get("ROOMNAME"))==false)){
					roomName = roomName + "," + (String) row.get("ROOMNAME");
				}
			}
			if (row.get("ROOMTYPE") != null){
				roomTypeID = (Long) row.get("ROOMTYPE");
			}
			// The keys are overwritten on each qualifying row, so the table never holds more than
			// three entries.
			if(roomID != null && roomTypeID != null){
				associatedRooms.put("ROOMID",roomID);
				associatedRooms.put("ROOMNAME",roomName);
				associatedRooms.put("ROOMTYPE",roomTypeID);
			}
		}
		return associatedRooms;
	}
	
	/**
	 * Clears only the four text inputs, so after a bulk add the create view shows empty fields
	 * while the other selections on the form stay.
	 */
	public void resetFields(RoomTypeDefForm f) throws Exception{
		f.setRoomType(null);
		f.setDescription(null);
		f.setRoomArea(null);
		f.setEmpCount(null);
	}
	
	/**
	 * Delegates to ServiceDeskUtil, which stores the table's entries as a list under arrayName for
	 * the view.
	 */
	private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName){
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	}
}
