/*
 * Serves the detail page for one inventory resource. execute resolves the resource ID from the
 * request or the form, optionally stores newly uploaded attachments, and loads the attachment
 * list; software licenses are sent to the license page instead. Other resources are classified as
 * workstation, asset or component, and their details and a total cost are put on the request. A
 * print preview of a workstation also gathers audit, owner, software, asset, contract and cost
 * data. Errors inside the main block become a failure message, and the forward is chosen last from
 * the reload and print flags.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ViewWSDetailsForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewWSDetailsAction extends Action {
	
	private static Logger logger = Logger.getLogger(ViewWSDetailsAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory" ));
		logger.log(Level.INFO,"Form passed is : "+form);
		ViewWSDetailsForm f = (ViewWSDetailsForm)form;
		String wsIdStr = request.getParameter("wsId");
		System.out.println("ViewWSDetailsAction invokeddddddd "+wsIdStr);
		// Falls back to the form's wsId when the request parameter is missing or empty.
		if(wsIdStr == null || wsIdStr.equals("")){
			wsIdStr = f.getWsId();
		}
		// Parsed outside the try, so a missing or non-numeric ID escapes execute as
		// NumberFormatException instead of becoming a failure message.
		Long wsId = new Long(wsIdStr);
		boolean isPrintPreview = false;

		try{

			String save = f.getSave();

			// Attachments are saved before they are listed, so new ones appear in attDetails; the
			// uploader recorded is the userID held in the session.
			if(save != null){
				String attachments = f.getAttachments();
				String attSize= f.getAttSize();
				Long createdTime = new Long(System.currentTimeMillis());
				AttachmentUtil.getInstance().addAttachments(attachments, attSize, "Resource", (Long)request.getSession().getAttribute("userID"), wsId, createdTime);
			}
			String wsMode = request.getParameter("wsMode");
			System.out.println("ViewWSDetailsAction invokeddddddd Mode "+wsMode);
			if(wsMode != null && wsMode.equals("printWS")){
				isPrintPreview = true;				
			}
			
			Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Resource", wsId);
			request.setAttribute("attDetails", attDetails);
			
			boolean isSWLicense = AssetUtil.getInstance().isSWLicense(wsId);
			// License resources leave early with the configured forward's path plus the ID as a
			// query string, e.g. path /x.do and ID 42 give /x.do?resourceId=42. Classification,
			// details and costs are then skipped.
			if(isSWLicense){
				ActionForward af = mapping.findForward("showSWLicenseDetails");
				String path = af.getPath();
				path = path + "?resourceId="+wsId;
				af = new ActionForward(path);
				return af;
			}
			
			boolean isWorkstation = false;
			boolean isAsset = false;
			boolean isComponent = false;
			
			// The checks run in order and stop at the first match, so exactly one flag ends true,
			// and anything neither a workstation nor an asset is a component.
			isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
			if(!isWorkstation){
				isAsset = AssetUtil.getInstance().isAsset(wsId);
				if(!isAsset) {
					isComponent = true;
				}
			}
			request.setAttribute("isWorkstation", new Boolean(isWorkstation));
			request.setAttribute("isAsset", new Boolean(isAsset));
			request.setAttribute("isComponent", new Boolean(isComponent));
			
			DataObject currentHWData = null;
			// Print data is gathered only for workstations; other resources still get the print
			// forward below but without these attributes.
			if(isWorkstation) {
				currentHWData = AssetUtil.getInstance().getWorkstationInfo(wsId);
				if(isPrintPreview) {
					DataObject auditDO = AssetUtil.getInstance().getCompleteAuditHistory(wsId);
					logger.log(Level.INFO, "Audit history : {0}", auditDO);
					request.setAttribute("Audit_History", auditDO);
					request.setAttribute("isPrintPreview", "true");
					DataObject stateDO = AssetUtil.getInstance().getResourceOwnerHistory(wsId);
					System.out.println("stateDooooooooooooo "+stateDO);
					request.setAttribute("State_history", stateDO);
					SelectQuery sqImpl = null;
					// The software query gains the software ID and type columns and is sorted by
					// software name before it runs.
					sqImpl = AssetSelectQueryUtil.getInstance().getSWCVModel(wsId,null,null);
					sqImpl.addSelectColumn(new Column("SoftwareInfo","SOFTWAREID"));
					sqImpl.addSelectColumn(new Column("SoftwareList","SOFTWARETYPEID"));
					sqImpl.addSortColumn(new SortColumn(new Column("SoftwareList","SOFTWARENAME"), true));
					DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
					System.out.println("swDooooooooooooo "+softwareDO);
					request.setAttribute("sofware", softwareDO);

					SelectQueryUtil cv = SelectQueryUtil.getInstance();
					CVTableModelImpl model = (CVTableModelImpl)cv.getAssetForWSCVModel(wsId);

					logger.log(Level.FINE,"modeeeeel : {0}" ,model);

					if(model != null) {
						request.setAttribute("listAssetForWS", model);
					}

					DataObject dObject = AssetUtil.getInstance().getResourceContracts(wsId);
					logger.log(Level.INFO, "Resource Costs : {0}", dObject);
					request.setAttribute("Resource_contracts", dObject);

					DataObject dObject1 = AssetUtil.getInstance().getResourceCosts(wsId);
					logger.log(Level.INFO, "Resource Costs : {0}", dObject1);
					request.setAttribute("Resource_costs", dObject1);
					
					DataObject compDO = AssetUtil.getInstance().getResourceComponentCosts(wsId);
					System.out.println("compDooooooooooooo "+compDO);
					request.setAttribute("Component_Costs", compDO);

				}
			}
			else {
				currentHWData  = AssetUtil.getInstance().getResourceDetails(wsId);
			}
			request.setAttribute("resourceDO", currentHWData);

			// Total cost sums every non-null COST of the resource's own cost rows, then, unless
			// the resource is a component, of its component cost rows. For example, own costs
			// 100.0 and null plus a component cost of 50.0 give "150.0".
			double totalCost = 0;
			DataObject dObject = AssetUtil.getInstance().getResourceCosts(wsId);
			Row row;
			if(dObject.containsTable("ResourceCost"))
			{
				Iterator rows = dObject.getRows("ResourceCost");
				while(rows.hasNext())
				{
					row = (Row)rows.next();
					Double cost = (Double)row.get("COST");
					if(cost != null)
					{
						// Unboxing happens only after the null check, which keeps a null COST from
						// throwing.
						totalCost += cost;
					}
				}
			}
			if(!isComponent)
			{
				DataObject compDO = AssetUtil.getInstance().getResourceComponentCosts(wsId);
				if(compDO.containsTable("ResourceCost"))
				{
					Iterator rows = compDO.getRows("ResourceCost");
					while(rows.hasNext())
					{
						row = (Row)rows.next();
						Double price = (Double)row.get("COST");
						if(price != null){
							totalCost+=price;
						}
					}
				}
			}
			// Stored as String.valueOf text, so a whole sum still carries a trailing .0.
			request.setAttribute("cost", String.valueOf(totalCost));
		}catch (Exception e) {
			// A failure leaves any later attributes unset, but the page is still forwarded
			// normally.
			String message = "Error while loading resource details.";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
 
		String attribute = "showdetails";
		
		String refreshResource = request.getParameter("reloadWsDetails");

		if(refreshResource != null){

			attribute = "reloadWsDetails";
			String operation_success = request.getParameter("operation_success");
			if(operation_success != null){
				request.setAttribute("operation_success", operation_success);
			}
		}
		
		// Checked last, so print preview overrides the reload forward even when reloadWsDetails
		// was given.
		if(isPrintPreview) {
			attribute = "printWS";
			request.setAttribute("printWS", "true");
		}

		return mapping.findForward(attribute);
	}

}
