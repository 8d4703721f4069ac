/*
 * Handles submissions from the inventory asset list page. A new-asset request goes straight to the
 * new asset form. A delete request turns the selected ids into Long values and removes those
 * assets, then the list view is shown again. A deletion failure is logged and becomes a failure
 * message on the request; when the database error code has a stored error row, that row's text is
 * added. A request with neither flag just shows the list again.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetListViewForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssetListViewAction  extends Action {
	
	 private Logger logger = Logger.getLogger(AssetListViewAction.class.getName());
     public ActionForward execute(
    	  ActionMapping mapping,
    	  ActionForm form,
    	  HttpServletRequest request,
    	  HttpServletResponse response) throws Exception {
    	 // The tab title and the search module are set before any branch, so every forward sees
    	 // them, newAssetForm included.
    	 request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
    	 AssetListViewForm f = (AssetListViewForm)form;
    	 logger.log(Level.INFO, "Form passed is : {0}",f);
    	 request.setAttribute("searchModule","Asset");

    	 // New asset is checked first, so when both new and delete are set, nothing is deleted.
    	 // The flag is reset on the form before forwarding.
    	 if (f.getNewAsset() != null) {
    		 f.setNewAsset(null);
   		 return mapping.findForward("newAssetForm"); 
    	 }
    	 if (f.getDelete() != null) {
    		 try {
	    		 // The delete flag is reset before the work starts, so it is cleared even if
	    		 // handleDelete throws.
	    		 f.setDelete(null);
	    		 handleDelete(f);
	    		 String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.assetsDeleted");
	    		 AssetUtil.addSuccessMessage(request, msg);
    		 }
    		 catch (DataAccessException dae) {
    			logger.log(Level.SEVERE, "Error code : {0}" , ""+dae.getErrorCode());
    			try {
    				 Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));
    				 logger.log(Level.SEVERE, "Error row : {0}" , errorRow);
    				 if (errorRow == null) {
    					 String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.deletException");
	        			 logger.log(Level.SEVERE, message, dae);
	        			 AssetUtil.addFailureMessage(request, message);
	        		 }
	        		 else {
	        			String errorStr = (String)errorRow.get("ERRORSTRING");
	        			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.deletException") + " " + errorRow.get("ERRORMESSAGE");
	        			logger.log(Level.SEVERE, message, dae);
	        			AssetUtil.addFailureMessage(request, message);
	        		 }
    			}
    			catch (Exception e) {
    				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.deletException");
       			 logger.log(Level.SEVERE, message, e);
       			 AssetUtil.addFailureMessage(request, message);
    			}
	     	 }
    		 catch (Exception e) {
    			 logger.log(Level.SEVERE, "Exception while deleting assets." , e);
    			 String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.referLogMsg");
    			 AssetUtil.addFailureMessage(request, msg);
    		 }
    	 }
    	 
 		return mapping.findForward("assetListView");
    }

    /**
     * Deletes the assets whose ids are selected in the form.
     *
     * @param f The form holding the selected asset ids
     */
    private void handleDelete(AssetListViewForm f) throws Exception {
        // A null or empty selection is only logged, so a delete with nothing ticked still reaches
        // the success message in execute.
        String[] selectedList = f.getSelectedList();
        if (selectedList == null || selectedList.length == 0) {
        	logger.log(Level.FINE,"The selected list for asset is empty or null.");
        }
        else {
        	ArrayList idList = new ArrayList();
	        for (int i=0; i<selectedList.length; i++) {
	        	// Each id string is parsed as a Long, so {"12","40"} becomes [12, 40]. Parsing
	        	// ends before deleteAssets is called, so one non-numeric entry throws and nothing
	        	// is deleted.
	        	idList.add(new Long(selectedList[i])); 
	        }
	        AssetUtil.getInstance().deleteAssets(idList);
        }
    }
	
}
