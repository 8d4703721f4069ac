/*
 * Manages the single space measurement unit setting. Without submit, it reads the first
 * SpaceConfigValue row and puts its MEASUREMENTUNIT into the form for display. With submit,
 * handleUpdate writes the form's unit back into that row and persists it. Errors become messages
 * on the request, and every path forwards to "success".
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.space.form.SpaceConfigDefForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class SpaceConfigDefAction extends Action {
    /*Log*/
    private Logger logger =  Logger.getLogger(SpaceConfigDefAction.class.getName());
    

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
	    /*Form Casting*/
	    SpaceConfigDefForm f = (SpaceConfigDefForm)form;
	    logger.log(Level.INFO, "Form passed is : {0}", f);
	    /*Type of Operation*/
	    String id = f.getSpaceConfigID();
	    
	    String unit = f.getMeasurementUnit();
	    
	    // A non-null submit field selects the save path; otherwise the stored value is loaded.
	    if (f.getSubmit() != null) {
	    	try {
	    		f.setMeasurementUnit(unit);
	    	    
	    		id = null;
		       if (f.getSpaceConfigID() != null) {
		    	   id = f.getSpaceConfigID();
		       }
			       handleUpdate(f, request);
			       String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.spaceconfig.addSuccess");
			       ServiceDeskUtil.addSuccessMessage(request,str);
			       return mapping.findForward("success");
	    	} catch(DataAccessException dae) {
		    logger.log(Level.SEVERE, "Exception occurred.", dae);
		    Hashtable ht = new Hashtable();
		    String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.assetAlreadyExist");
		    ht.put("ER_DUP_ENTRY", msg_1);
		    String failMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
		    ht.put("Default_Message", failMsg);
		    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
		}
		catch(Exception e) {
		    // Any other failure is logged and shown with the generic add-failure text.
		    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
		    logger.log(Level.SEVERE, message, e);
		    ServiceDeskUtil.addFailureMessage(request, message, true);
		} // eof catch
	    }else{
	    	/*Get the details from The Database*/
			try {
				// The rows are fetched with no criteria. The containsTable guard leaves the form's
				// unit untouched when the result holds no SpaceConfigValue data.
				DataObject spaceDO = DBUtilities.getInstance().getRows("SpaceConfigValue",null);
				if(spaceDO.containsTable("SpaceConfigValue")){
					 Row row = spaceDO.getFirstRow("SpaceConfigValue");
					 String munit = (String) row.get("MEASUREMENTUNIT");
					 f.setMeasurementUnit(munit);
				    }
				} catch (Exception se) {
			    logger.log(Level.SEVERE, "ServiceDesk exception :", se);
			    // The exception's own message is shown to the user as the failure text.
			    ServiceDeskUtil.addFailureMessage(request, se.getMessage(), false);
			}
	    }
	    	return mapping.findForward("success");
		
    }

	/**
	 * Method handleUpdate.
	 * @param f
	 * @throws Exception
	 */
	private void handleUpdate(SpaceConfigDefForm f,HttpServletRequest request) throws Exception{

		// The unit is read again from the form here, so this method depends only on the form's
		// current value.
		String unit = f.getMeasurementUnit();
		
	    DataObject spaceDO = DBUtilities.getInstance().getRows("SpaceConfigValue",null);
	    Row row = spaceDO.getFirstRow("SpaceConfigValue");
	    
	    // Empty, "null" and "0" values leave the stored unit unchanged, but the row is still
	    // updated and saved. For example, a submitted "0" keeps whatever unit is already stored.
	    if(unit != null && !unit.equals("") && !unit.equals("null") && !unit.equals("0")){
	    	row.set("MEASUREMENTUNIT", new String(unit));	    	
	    }
			         	    	
	    spaceDO.updateRow(row);
	    // Only the first SpaceConfigValue row is changed, and persistence goes through the remote
	    // persistence interface.
	    ResourcesUtil.getInstance().getPersistenceRemote().update(spaceDO);
	    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.worktrade.addSuccess");
	    ServiceDeskUtil.addSuccessMessage(request,str);
	}
	
}
