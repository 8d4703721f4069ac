/*
 * Shows and handles the form that assigns a software asset to a workstation or removes it. When
 * neither setOwner nor disassociateOwner is set, execute loads the asset named by the assetId
 * parameter, preselects its current workstation in the form and puts a workstation list headed by
 * a placeholder on the request. A submit goes through handleAssociateOwner, which rewrites the
 * asset's AssetOwner and AssetWorkstation rows in one transaction, and execute turns its
 * exceptions into failure messages. Every branch returns the showAssignForm forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssignAssetToWSForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssignAssetToWSAction extends Action 
 {

  private Logger logger = Logger.getLogger(AssignAssetToWSAction.class.getName());
  public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
  {
	request.setAttribute("tabName", "Inventory");
	logger.log(Level.INFO,"Form passed is {0}", form);
	AssignAssetToWSForm f = (AssignAssetToWSForm)form;
	// Neither field set means the form is being displayed rather than submitted.
	if( f.getSetOwner() ==  null && f.getDisassociateOwner() == null )
	{
		String assetIdArg = request.getParameter("assetId");
		logger.log(Level.INFO,"Parameter in request assetId : {0}", assetIdArg);
		// This parse sits outside the try, so a missing or non-numeric assetId escapes execute as
		// a NumberFormatException instead of becoming a failure message.
		Long assetId = new Long(assetIdArg);
		Long wsId = null;
		try
		{
			Criteria c = new Criteria(new Column("AssetDetails","ASSETID"),assetId,QueryConstants.EQUAL);
			DataObject editAssetDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AssetDetails",c);
			logger.log(Level.INFO,"Current details of asset : {0}", editAssetDO);
			// An empty DataObject means no AssetDetails row matched the id.
			if(editAssetDO.isEmpty())
			{
				String errorStr = "The software asset does not exist in the system.  Probably it could be deleted.";
				logger.log(Level.SEVERE,errorStr);
				ServiceDeskUtil.addFailureMessage(request,errorStr, false);
				return mapping.findForward("showAssignForm");
			}
			String assetName = (String)editAssetDO.getFirstRow("AssetDetails").get("ASSETNAME");
			logger.log(Level.INFO,"Asset name : {0}", assetName);
			// An AssetWorkstation table in the DataObject is what marks the asset as assigned;
			// owner "0" matches the placeholder id added to the list below.
			if( editAssetDO.containsTable("AssetWorkstation") )
			{
				wsId = (Long)editAssetDO.getFirstRow("AssetWorkstation").get("WORKSTATIONID");
				logger.log(Level.INFO,"Asset is assigned to : {0}", wsId);
			}
			else
			{
				f.setOwner("0");
				logger.log(Level.INFO,"Asset is not assigned.");
			}
			logger.log(Level.INFO,"Asset id : {0}",assetIdArg);
			if( assetIdArg != null)
			{
				// The id is kept in the form so the later submit can reload the asset in
				// handleAssociateOwner.
				f.setAssetId(assetIdArg);	
				String wsName = null;
				logger.log(Level.INFO,"Ws Id : {0}", wsId);
				if(wsId != null) 
				{
					wsName = AssetUtil.getInstance().getWorkstationName(wsId);
					logger.log(Level.INFO,"Workstation name for workstation : {0}", wsName);
					// A workstation id whose name cannot be found is treated as unassigned, so the
					// dropdown falls back to the placeholder.
					if( wsName == null)
					{
						String message = "The details of workstation with id : " + wsId + " is not available.  Could be deleted.";
						logger.log(Level.SEVERE,message);
						f.setOwner("0");
					}
					else
					{
						f.setOwner(wsId.toString());
					}
				}
				// The placeholder with id "0" is inserted at index 0 after conversion so it heads
				// the list regardless of the map's order.
				Hashtable hash = AssetUtil.getInstance().getAllWorkstation();
            	ArrayList arrayList = getAsArrayList(hash);
            	CommonListForm clf = new CommonListForm();
 			    clf.setName("-- Choose Allocate To --");
			    clf.setId("0");
			    arrayList.add(0,clf);
				request.setAttribute("UserArrayList", arrayList);
				request.setAttribute("AssetName",assetName);
				return mapping.findForward("showAssignForm");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Problem while fetching data.",e);
			ServiceDeskUtil.addFailureMessage(request,"Problem while fetching data.",true);
		}
		return mapping.findForward("showAssignForm");
	}
	else
	{
		try
		{
			handleAssociateOwner(f);
			request.removeAttribute("UserArrayList");
			// A disassociate submit also reaches this branch with setOwner null, so setOwner
			// decides which message is shown.
			if( f.getSetOwner() != null )
			{
				AssetUtil.addSuccessMessage(request,"Software license re-assigned to workstation.");
			}
			else
			{
				AssetUtil.addSuccessMessage(request,"Software license removed from workstation.");
			}
			return mapping.findForward("showAssignForm");
		}
		catch( ServiceDeskException sde ) 
		{
			logger.log(Level.SEVERE,"Exception : ",sde);
			// AssetUtil.handleException receives the exception's error code and this map of
			// messages keyed by error name, including a Default_Message entry.
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_DATA_EXISTS","The software asset currently does not exist in the system.  Probably it could have been deleted.");
			ht.put("Default_Message","Exception while assigning owner with the license.");
			AssetUtil.handleException(sde.getErrorCode(),request,ht);
			return mapping.findForward("showAssignForm");
		}
		catch( DataAccessException dae) 
		{
			logger.log(Level.SEVERE,"Exception occurred.",dae);
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_REFERENCED_ROW","The workstation to which the software license is added is no longer exists in the system.");
			ht.put("Default_Message","Database exception while assinging license to workstation.");
			AssetUtil.handleException(dae.getErrorCode(),request,ht);
			return mapping.findForward("showAssignForm");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while assigning owner. ",e);
			// The message depends on whether an assignment or a removal was attempted.
			if(f.getSetOwner() != null)
			{
				AssetUtil.addFailureMessage(request,"Setting software license to workstation failed.");
			}
			else
			{
				AssetUtil.addFailureMessage(request,"Removing software license from workstation failed.");
			}
			return mapping.findForward("showAssignForm");
		}
	}
  }
  /**
   * Reloads the asset by the form's assetId, deletes its AssetOwner row if one exists, and for an
   * assign whose owner is not "0" adds a new AssetOwner row plus an AssetWorkstation row naming
   * the chosen workstation. A disassociate, or an assign with owner "0", only deletes. Missing
   * asset data raises ServiceDeskException carrying the ER_NO_DATA_EXISTS code.
   */
  private void handleAssociateOwner(AssignAssetToWSForm form) throws Exception
  {
	  logger.log(Level.FINE,"Handle Associate Owner called :");
	  String assetIdStr = form.getAssetId();
	  Long assetId = new Long(assetIdStr);
	  Criteria c = new Criteria(new Column("AssetDetails","ASSETID"),assetId,QueryConstants.EQUAL);
	  DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AssetDetails", c);
	  if( dObject.isEmpty() )
	  {
		  ServiceDeskException sde = new ServiceDeskException("Data does not exist.");
		  // The code lets execute's ServiceDeskException handler match the ER_NO_DATA_EXISTS
		  // message.
		  sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
		  throw sde;
	  }
	  logger.log(Level.FINE,"Object obtained : {0}", dObject);
	  if(dObject.containsTable("AssetOwner"))
	  {
		  Row ownerRow = dObject.getFirstRow("AssetOwner");
		  dObject.deleteRow(ownerRow);
	  }
  	  if( form.getSetOwner() != null )
	  {
		  if(!form.getOwner().equals("0"))
		  {
			  Row assetOwnerRow = new Row("AssetOwner");
			  assetOwnerRow.set("ASSETID",assetId);
			  Row assetWorkstationRow = new Row("AssetWorkstation");
			  // Copies the new owner row's ASSETOWNERID into the workstation row, linking the two
			  // rows before either is added to the DataObject.
			  assetWorkstationRow.set("ASSETOWNERID",assetOwnerRow.get("ASSETOWNERID"));
			  assetWorkstationRow.set("WORKSTATIONID",new Long(form.getOwner()));
			  dObject.addRow(assetOwnerRow);			  	
			  dObject.addRow(assetWorkstationRow);
		  }
	  } 	 
	  try
	  {
		  // Begin, update and commit form one unit; on any exception the transaction is rolled
		  // back and the same exception is rethrown for execute to report.
		  ResourcesUtil.getInstance().getUserTransaction().begin();
		  logger.log(Level.FINE,"Object to be updated : {0}",dObject);
		  ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
		  ResourcesUtil.getInstance().getUserTransaction().commit();
	  }
	  catch(Exception e)
	  {
		ResourcesUtil.getInstance().getUserTransaction().rollback();
		throw e;
	  }
  }
     /**
      * Builds one CommonListForm per map entry, with the key's text as id and the value as name;
      * the order follows the Hashtable's enumeration, so it is unsorted. Values must be Strings or
      * the cast throws ClassCastException.
      */
     private ArrayList getAsArrayList(Hashtable hash)
     {
	  Enumeration keys = hash.keys();
	  ArrayList arrayList = new ArrayList();		
	  Object key = null;
	  String name = null;
	  CommonListForm f = null;
	  while(keys.hasMoreElements())
	  {		
	  	key = keys.nextElement();
		name = (String)hash.get(key);
	  	f = new CommonListForm();
		f.setName(name);
		f.setId("" + key);
		arrayList.add(f);
	  }
	  return arrayList;
     }
}
