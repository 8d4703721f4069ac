/*
 * Drives the cost page of one inventory resource. Each request resolves the resource id,
 * classifies the resource, then takes one branch chosen by request parameters and form fields. A
 * mode of delete removes one ResourceCost row and goes on to the listing. A mode of edit or an
 * addCost parameter prepares the add/edit form, and the form's addCostFactor or editCostFactor
 * field inserts or updates a row and forwards to reloadParent. Requests that reach the end load
 * the resource's own costs and its component costs into the request, and setCostFactor fills the
 * cost factor dropdown for the form branches.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ViewResourceCostsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewResourceCostsAction extends Action {
	
	private static Logger logger = Logger.getLogger(ViewResourceCostsAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        logger.log(Level.INFO, "Form passed is : {0} ", form);
        
        ViewResourceCostsForm userForm = (ViewResourceCostsForm) form;
        // The wsId request parameter wins over the form's resourceId. The chosen value is written
        // back to the form and the request so later posts of the same form still carry it.
        String wsIdStr = request.getParameter("wsId");
        System.out.println("wsIdStr "+wsIdStr);
        if(wsIdStr == null){
        	wsIdStr = userForm.getResourceId();
        }
        if(wsIdStr != null){
        	userForm.setResourceId(wsIdStr);
    		request.setAttribute("resourceId", wsIdStr);
    		request.setAttribute("wsId", wsIdStr);
        }
        try {
        	// A missing or non-numeric id makes this throw NumberFormatException. The catch below
        	// turns that into a failure message naming the id and skips every branch.
        	Long wsId = new Long(wsIdStr);
        	boolean isWorkstation = false;
        	boolean isAsset = false;
        	boolean isComponent = false;
        	// The checks are ordered and exclusive: a workstation skips the asset lookup, and
        	// anything that is neither a workstation nor an asset is marked a component, so
        	// exactly one of the three flags is true.
        	isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
        	if(!isWorkstation){
        		isAsset = AssetUtil.getInstance().isAsset(wsId);
        		if(!isAsset){
        			isComponent = true;
        		}
        	}
        	request.setAttribute("isWorkstation", new Boolean(isWorkstation));
        	request.setAttribute("isAsset", new Boolean(isAsset));
        	request.setAttribute("isComponent", new Boolean(isComponent));
        	String mode = request.getParameter("mode");
        	System.out.println("modeeeeeeeeeeeeee "+mode);
        	// Delete does not return; control falls through to the listing, so the page shows
        	// costs read after the row is gone.
        	if(mode != null && mode.equals("delete")){
        		String resourceCostId = request.getParameter("resourceCostId");
        		Criteria c = new Criteria(new Column("ResourceCost", "RESOURCECOSTID"), new Long(resourceCostId),QueryConstants.EQUAL);
        		ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
        	}
        	// Edit copies the stored row into the form, turning the DATE long back into yyyy-MM-dd
        	// text, and sets EditCost so the add form renders as an edit. If no row matches, the
        	// form is shown unfilled.
        	if(mode != null && mode.equals("edit")){
        		String resourceCostId = request.getParameter("resourceCostId");
        		Criteria c = new Criteria(new Column("ResourceCost", "RESOURCECOSTID"), new Long(resourceCostId),QueryConstants.EQUAL);
        		DataObject resourceCostDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCost", c);
        		if(resourceCostDO.containsTable("ResourceCost")){
        			Row resourceCostRow = resourceCostDO.getFirstRow("ResourceCost");
        			Long resourceCostFactorId = (Long) resourceCostRow.get("RESOURCECOSTFACTORID");
        			Double cost = (Double) resourceCostRow.get("COST");
        			String description = (String) resourceCostRow.get("DESCRIPTION");
        			Long date = (Long) resourceCostRow.get("DATE");
        			
        			userForm.setResourceCostId(resourceCostId);
        			userForm.setCostFactor(resourceCostFactorId.toString());
        			// A null or empty stored description leaves the form's current description in
        			// place.
        			if(description != null && !description.equals("")){
        				userForm.setDescription(description);
        			}
        			userForm.setCost(cost.toString());
        			userForm.setDate(DateTime.longdateToString(date, "yyyy-MM-dd"));
        			request.setAttribute("EditCost", "true");
        		}
        		setCostFactor(request);
        		return mapping.findForward("addCost");
        	}
        	System.out.println("wsIdStr "+wsIdStr);
        	
        	String addCost = request.getParameter("addCost");
        	System.out.println("addCost "+addCost);
        	// Any value of addCost, even an empty one, opens a blank add form; only the dropdown
        	// is prepared.
        	if(addCost != null){
        		setCostFactor(request);
        		return mapping.findForward("addCost");
        	}
        	
        	// Checked after the edit and addCost branches, so a request with mode=edit never
        	// saves. The cost factor and cost must parse as Long and Double (for example "3" and
        	// "12.5" become 3L and 12.5), and the date must match yyyy-MM-dd; a parse failure is
        	// caught below and nothing is added.
        	String addCostFactor = userForm.getAddCostFactor();
        	if(addCostFactor != null){
        		String costFactor = userForm.getCostFactor();
        		String description = userForm.getDescription();
        		String cost = userForm.getCost();
        		String date = userForm.getDate();
        		Long costFactorId = new Long(costFactor);
        		Double costD = new Double(cost);
        		Row costFactorRow = new Row("ResourceCost");
        		costFactorRow.set("RESOURCEID", wsId);
				costFactorRow.set("RESOURCECOSTFACTORID", costFactorId);
				costFactorRow.set("COST", costD);
				costFactorRow.set("DESCRIPTION", description);
				costFactorRow.set("DATE", new Long(DateTime.dateInLong(date, "yyyy-MM-dd")));
				DataObject costDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				costDO.addRow(costFactorRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(costDO);
				return mapping.findForward("reloadParent");
        	}
        	// The row id comes from the resourceCostId request parameter, not from the form. If no
        	// row has that id, nothing is saved and control falls through to the listing.
        	String editCostFactor = userForm.getEditCostFactor();
        	if(editCostFactor != null){
        		String resourceCostId = request.getParameter("resourceCostId");
        		Criteria c = new Criteria(new Column("ResourceCost", "RESOURCECOSTID"), new Long(resourceCostId),QueryConstants.EQUAL);
        		DataObject resourceCostDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCost", c);
        		if(resourceCostDO.containsTable("ResourceCost")){
        			Row costFactorRow = resourceCostDO.getFirstRow("ResourceCost");
        			String costFactor = userForm.getCostFactor();
	        		String description = userForm.getDescription();
	        		String cost = userForm.getCost();
	        		String date = userForm.getDate();
	        		Long costFactorId = new Long(costFactor);
	        		Double costD = new Double(cost);
	        		costFactorRow.set("RESOURCECOSTFACTORID", costFactorId);
	        		costFactorRow.set("COST", costD);
	        		costFactorRow.set("DESCRIPTION", description);
	        		costFactorRow.set("DATE", new Long(DateTime.dateInLong(date, "yyyy-MM-dd")));
	        		resourceCostDO.updateRow(costFactorRow);
	        		ResourcesUtil.getInstance().getPersistenceRemote().update(resourceCostDO);
	        		return mapping.findForward("reloadParent");
        		}
        	}
        	// Reached after a delete or when no form branch returned; own costs and component
        	// costs go to separate attributes.
        	if (wsIdStr != null) {
            	DataObject dObject = AssetUtil.getInstance().getResourceCosts(wsId);
            	logger.log(Level.INFO, "Resource Costs : {0}", dObject);
            	request.setAttribute("Resource_costs", dObject);
            	
            	DataObject compDO = AssetUtil.getInstance().getResourceComponentCosts(wsId);
            	System.out.println("compDooooooooooooo "+compDO);
            	request.setAttribute("Component_Costs", compDO);
            }
		}
        catch (Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.auditHistroy.exceptionMsg")+wsIdStr;
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
            
        }
        // Runs after the catch, so it applies even when loading failed: reloadWsDetails switches
        // the target and passes operation_success through unchanged.
        String forward = "show_resource_cost";
        String refreshResource = request.getParameter("reloadWsDetails");
     	if(refreshResource != null){
     		forward = "reloadWsDetails";
     		String operation_success = request.getParameter("operation_success");
     		if(operation_success != null){
     			request.setAttribute("operation_success", operation_success);
     		}
     	}
        return mapping.findForward(forward);
	}
	
	/**
	 * Builds the cost factor choices: a placeholder with id "0" first, then one entry per
	 * ResourceCostFactor row fetched with a null criteria, labelled by COSTFACTORDESC and keyed by
	 * its id as text; stored as the costFactors attribute.
	 */
	private void setCostFactor(HttpServletRequest request)
    throws Exception {
	ArrayList al = new ArrayList();
	CommonListForm f = new CommonListForm();
	f.setName("-- Select Cost Factor --");
	f.setId("0");
	al.add(f);
	DataObject costFactorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceCostFactor", (Criteria)null);
	Iterator rows = costFactorDO.getRows("ResourceCostFactor");
	while(rows.hasNext()){
		Row row = (Row) rows.next();
		String costFactor = (String) row.get("COSTFACTORDESC");
		Long costFactorId = (Long) row.get("RESOURCECOSTFACTORID");
		f = new CommonListForm();
		f.setName(costFactor);
		f.setId(costFactorId+"");
		al.add(f);
	}
	System.out.println("CostFactors "+al);
    request.setAttribute("costFactors", al);
}
}
