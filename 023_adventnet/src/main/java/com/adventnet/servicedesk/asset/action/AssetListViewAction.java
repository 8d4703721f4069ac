/*
 * Handles the buttons on the asset list page. The new-asset button clears its flag and forwards to
 * "newAssetForm". The delete button parses the selected ids into Longs, passes them to
 * AssetUtil.deleteAssets and posts a success message. A DataAccessException is turned into a
 * message by looking up its error code in the stored error rows, with fallbacks when the row is
 * missing or the lookup itself fails. Every other path forwards to "assetListView".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetListViewForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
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

public final class AssetListViewAction extends Action {

    private  Logger logger = Logger.getLogger(AssetListViewAction.class.getName());
    
	public  ActionForward execute (ActionMapping mapping,  ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		request.setAttribute("tabName", "Inventory");

		AssetListViewForm f = (AssetListViewForm) form;
		
		logger.log(Level.INFO, "Form passed is : {0}", f);
		request.setAttribute("searchModule", "Asset");
		
		if (f.getNewAsset() != null) {
		    //Navigate to the new asset form
		    f.setNewAsset(null);
		    return mapping.findForward("newAssetForm");
		}
		
		if (f.getDelete() != null) {
		    //Delete button was invoked.
		    try {
			// The flag is cleared before deleting, so it is reset even when the delete fails.
			f.setDelete(null);
			handleDelete(f);
			AssetUtil.addSuccessMessage(request, "Assets deleted.");
		    }
		    catch(DataAccessException dae) {
                        logger.log(Level.SEVERE, "Error code : {0}", (dae.getErrorCode()+""));
			//Get the error details from the database and display the same.
			try {
			    // When no error row exists for the code, a generic database message is used
			    // instead.
			    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));
			    logger.log(Level.SEVERE, "Error row : {0}", errorRow);
			    if (errorRow != null) {
				String errorStr = (String) errorRow.get("ERRORSTRING");
				String message = "Database exception while deleting Asset.  Please report to ServiceDesk support. " +
		   			"Error message from database : " + errorRow.get("ERRORMESSAGE") ;
				logger.log(Level.SEVERE, message, dae);
				AssetUtil.addFailureMessage(request, message);

			    }
			    else {
				String message = "Database exception while deleting Asset.  Please report to ServiceDesk support. ";
				logger.log(Level.SEVERE, message, dae);
				AssetUtil.addFailureMessage(request, message);
			    }
			}
			catch(Exception innerE) {
			    String message = "Asset deletion failed.  Exception while getting error details on deleting Assets.";
                            logger.log(Level.SEVERE, message, innerE);
                            AssetUtil.addFailureMessage(request, message);                

			}
		    }catch(Exception e) {
		        logger.log(Level.SEVERE, "Exception while deleting assets.", e);
		        AssetUtil.addFailureMessage(request, "Problem while deleting Assets.  Please refer log files for further details.");	  
		    }
		}

		    return mapping.findForward("assetListView");
		
	}
	
	private void handleDelete(AssetListViewForm f) throws Exception {
	    // An empty or null selection returns without deleting, and execute still posts "Assets
	    // deleted."
	    String[] selectedList = f.getSelectedList();
	    
	    if (selectedList == null || selectedList.length == 0 ) {
		logger.log(Level.FINE, "The selected list for asset is empty or null.");
		return;
	    }
	    
	    ArrayList idList = new ArrayList();
	    for (int i = 0; i < selectedList.length; i++) {
		// All ids are parsed before deleteAssets is called, so a non-numeric id aborts the whole
		// batch and nothing is deleted.
		idList.add(new Long(selectedList[i]));
	    }

	    AssetUtil.getInstance().deleteAssets(idList);

	}

}
