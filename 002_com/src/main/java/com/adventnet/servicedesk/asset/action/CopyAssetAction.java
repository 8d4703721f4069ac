/*
 * Handles the copy-asset form. After a permission check, it decides which page to return to. When
 * the copy button was submitted, it loads the source asset and creates the requested number of new
 * Resources records from it. Each copy gets a freshly generated RESOURCEID, a name built from the
 * original's name and that id, several of the original's columns, the "In Store" state and a state
 * history row, plus a purchase cost row and a Resource_Fields row when the source has them. Copies
 * of IT resources are saved through AssetUtil.addWorkstationInTransaction; other copies are saved
 * in a user transaction of their own, one copy per save.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.CopyAssetForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**This class copies the selected asset the requested number of times.
 */
public final class CopyAssetAction extends Action
{
	private Logger logger = Logger.getLogger(AssetDefAction.class.getName());
	
//	Retrieving the form fields and check whether the user is allowed to copy the assets .
	public ActionForward execute(ActionMapping mapping,ActionForm form,
		HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		//Logged in user should have the permission for this action
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS"))
                {
                    // The permission check runs before any form data is read, so an unpermitted
                    // user never reaches the copy logic.
                    return mapping.findForward("AuthError");
                }
		CopyAssetForm f = (CopyAssetForm) form;
		String assetID = f.getAssetID();
		System.out.println("111111111 "+assetID);
		String resourcePage = request.getParameter("resourcePage");
		System.out.println("ResourcePageeeeeeee "+resourcePage);
		
		// The resourcePage request parameter wins, and the form's stored value is used only when
		// the parameter is missing or empty. The chosen value is saved back on the form so the
		// form carries it on the next submit.
		if(resourcePage == null || resourcePage.equals("")){
			resourcePage=f.getResourcePage();
		}	
			
		System.out.println("ResourcePageeeeeeee "+resourcePage);
		if(resourcePage != null){  	
	        f.setResourcePage(resourcePage);
	        System.out.println("form set ResourcePageeeeeeee "+f);
		}	
		System.out.println("ResourcePageeeeeeee "+resourcePage);		
		// Copies are made only when the request has a submitCopy parameter; otherwise the copy
		// form is simply displayed.
		if(request.getParameter("submitCopy") != null) {
			String noOfCopies = f.getNoOfCopies();
			// This parse runs before the try, so a non-numeric or empty count throws
			// NumberFormatException out of execute instead of reaching the catch blocks. A count
			// of 0 or less makes the loop run no times and still reports success.
			Integer noc = new Integer(noOfCopies);
			try
			{
//				Fetch the asset to be copied .
				Criteria c = new Criteria(new Column("Resources","RESOURCEID"), new Long(assetID), QueryConstants.EQUAL);
                // The fetched object can hold related tables besides Resources; the containsTable
                // checks below decide which of them are copied.
                DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("Resources",c);
                System.out.println("assetDOoooooo "+assetDO);
                logger.log(Level.FINE,"Asset Details : {0}",assetDO);
                // When the source asset is not found, no copy is made, no result attribute is set,
                // and control falls through to the copy form.
                if(assetDO.containsTable("Resources")){
                	Row assetRow = assetDO.getFirstRow("Resources");
                	
                	Long componentId=(Long)assetRow.get("COMPONENTID"); 
                	// IT status is worked out once from the source's component, and it picks the
                	// save path for every copy.
                	boolean isITResource =AssetUtil.getInstance().isITResource(new Long(componentId.longValue()));
                	
//                	Creating no of copies of selected assets	
	                for (int i = 0; i < noc.intValue() ; i++) {
	                	System.out.println("44444444444 "+assetDO);
	                	Row assetRowNew = new Row ("Resources"); 
	                	DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	                	logger.log(Level.FINE,"DO before fetching generated values : {0}", tempDO);
	                	tempDO.addRow(assetRowNew);
	                	// Generated values must be filled before the new RESOURCEID is read. The
	                	// row is fetched again from the returned DataObject because tempDO is
	                	// replaced by the result.
	                	tempDO = DataAccess.fillGeneratedValues(tempDO);
	                	logger.log(Level.FINE,"DO after fetching generated values : {0}", tempDO);
	                	assetRowNew = tempDO.getFirstRow("Resources");
	                	
	                	Long newAssetId =(Long)assetRowNew.get("RESOURCEID"); 
	                	// For a source named Printer and a new id of 305, the copy is named "Copy
	                	// of Printer-305". The generated id keeps names of several copies
	                	// distinct.
	                	assetRowNew.set("RESOURCENAME","Copy of "+(String)assetRow.get("RESOURCENAME") +"-"+newAssetId);
	                	assetRowNew.set("ASSETTAG",assetRow.get("ASSETTAG"));
	                	assetRowNew.set("SERIALNO",assetRow.get("SERIALNO"));
	                	assetRowNew.set("BARCODE",assetRow.get("BARCODE"));
	                	assetRowNew.set("ACQUISITIONDATE",assetRow.get("ACQUISITIONDATE"));
	                	assetRowNew.set("EXPIRYDATE",assetRow.get("EXPIRYDATE"));
	                	assetRowNew.set("VENDORID",assetRow.get("VENDORID"));
	                	assetRowNew.set("COMPONENTID",assetRow.get("COMPONENTID"));
	                	// Every copy starts in the "In Store" state whatever the source's state
	                	// is; source columns not listed here are not carried over.
	                	assetRowNew.set("RESOURCESTATEID",AssetUtil.getInstance().getAssetStateId("In Store"));
	                	tempDO.updateRow(assetRowNew);
	                	
	                	Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	                	// This looks up the same "In Store" state id again for the history row, so
	                	// the row's state and its history agree.
	                	Long asStateId=AssetUtil.getInstance().getAssetStateId("In Store");
	                	
	                	// The history entry opens the copy's state at the current time and records
	                	// the logged-in user.
	                	Row asStateHisRow= new Row("ResourceStateHistory");
	                	asStateHisRow.set("RESOURCEID", (assetRowNew.get("RESOURCEID")));
	                	asStateHisRow.set("RESOURCESTATEID", asStateId);
	                	asStateHisRow.set("STARTTIME", new Long (System.currentTimeMillis()));
	                	asStateHisRow.set("USERID", userID);
	                	tempDO.addRow(asStateHisRow);
	                	
		                if(assetDO.containsTable("ResourceCost")){
		                	Long costFactorId= AssetUtil.getInstance().getCostFactor("Purchase Cost");
		                	// Only the first ResourceCost row whose factor is "Purchase Cost" is
		                	// copied, with DATE set to now; rows for other cost factors are not
		                	// copied.
		                	Criteria criteria_costFactor = new Criteria(new Column("ResourceCost","RESOURCECOSTFACTORID"),costFactorId,QueryConstants.EQUAL);
		                	Iterator costFactorRows = assetDO.getRows("ResourceCost",criteria_costFactor);
		                	
		                	if(costFactorRows.hasNext()){
	                			Row rCostRow = (Row)costFactorRows.next();
	                			Double price = (Double)rCostRow.get("COST");
	                			Row resourceCostRow= new Row("ResourceCost");
								resourceCostRow.set("RESOURCEID", assetRowNew.get("RESOURCEID"));
								resourceCostRow.set("RESOURCECOSTFACTORID", costFactorId);
								resourceCostRow.set("COST", price);
								resourceCostRow.set("DATE", new Long (System.currentTimeMillis()));
								tempDO.addRow(resourceCostRow);
	                		}
		                }
		                
		                if(assetDO.containsTable("Resource_Fields")){
	                		// Only the first Resource_Fields row is used. Each of the ten UDF
	                		// columns is copied when it is non-null and left unset otherwise.
	                		Row assetfRow = assetDO.getFirstRow("Resource_Fields");
	                		Row assetfRowNew = new Row ("Resource_Fields");
	                		assetfRowNew.set("RESOURCEID", newAssetId);
	                		
	                		Object tempObj = assetfRow.get("UDF_LONG1");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_LONG1",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_LONG2");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_LONG2",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_CHAR1");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_CHAR1",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_CHAR2");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_CHAR2",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_CHAR3");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_CHAR3",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_CHAR4");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_CHAR4",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_CHAR5");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_CHAR5",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_CHAR6");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_CHAR6",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_DATE1");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_DATE1",tempObj);
	                		}
	                		tempObj = assetfRow.get("UDF_DATE2");
	                		if(tempObj!=null){
	                			assetfRowNew.set("UDF_DATE2",tempObj);
	                		}
                			tempDO.addRow(assetfRowNew);
                		}
		                System.out.println("Invokedddddddd 5555555555 "+tempDO);
                		// IT resources go through AssetUtil's workstation path; everything else is
                		// added directly inside an explicit begin and commit.
                		if(isITResource){
                			System.out.println("Invokedddddddd 11111111");
                			AssetUtil.getInstance().addWorkstationInTransaction(tempDO);
                			System.out.println("Invokedddddddd 11111111");
                		}else{
                			System.out.println("Invokedddddddd 11111111 elseeeeee");
                			ResourcesUtil.getInstance().getUserTransaction().begin();
                			ResourcesUtil.getInstance().getPersistenceRemote().add(tempDO);
                			ResourcesUtil.getInstance().getUserTransaction().commit ();
                			System.out.println("Invokedddddddd 11111111 elseeeeee");
                		}
		                
		            }
	                
		            
		            // These result attributes are set only after every copy has been saved.
		            request.setAttribute ("operationName","CopyWO");
		            request.setAttribute ("operationRes","Success");
		            // resourcePage must name a configured forward, because getPath is called on
		            // its result. The redirect carries the source asset's id as wsId, not the id
		            // of any copy.
		            ActionForward af = mapping.findForward (resourcePage);
		            String path = af.getPath ();
		            path += "?wsId="+assetID+"&reloadWsDetails=true&operation_success=SUCCESS : Resource(s) successfully copied";
		            af = new ActionForward (path);
		            return af;
                }
			}catch(ServiceDeskException sde)
			{
				// A rollback is attempted for every ServiceDeskException; on the non-IT path,
				// copies committed in earlier passes are already saved.
				ServiceDeskUtil.rollback("Exception while trying to rollback transaction, copy asset");
				System.out.println("Invokedddddddd 11111111 elseeeeee Exceptionnnnnnnnnnn");	
				int errorCode = sde.getErrorCode();
				System.out.println("errorCodeeeeeeee "+errorCode);	
				// Error code 18021 sets license_failed and goes to the failure forward. Any other
				// code marks the operation Failed, is logged, and falls through to the copy form.
				if (errorCode == 18021){	
					request.setAttribute("license_failed",	"true");
					return mapping.findForward("failure");
				}
				request.setAttribute ("operationRes","Failed");
				logger.log(Level.SEVERE , " Exception while trying to copy Asset "+assetID, sde);
			}
			catch(Exception e)
			{
				// Any other exception is handled the same way, with no special code: rollback,
				// Failed result, log entry, and then the copy form.
				ServiceDeskUtil.rollback("Exception while trying to rollback transaction, copy asset");
				System.out.println("Invokedddddddd 11111111 Exceptionnnnnnnnnnn");
				request.setAttribute ("operationRes","Failed");
				e.printStackTrace();
				logger.log(Level.SEVERE , " Exception while trying to copy Asset "+assetID);
			}
		}
		// This is reached on first display, when the source asset is missing, and after a handled
		// failure.
		return mapping.findForward("showCopyForm");
	}
}
