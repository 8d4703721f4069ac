/*
 * Handles the admin screens for top-up plans by dispatching on the "mode" request parameter: show
 * an empty form, save a new or changed plan, load one for editing, delete checked plans, or fill
 * the service plan association pop-up. The form's divToShow switches the page between the list
 * view and the detail view. It starts as the list view, and a branch moves it to the detail view
 * where the detail form should stay open. Each save writes a system log entry and, when a plan has
 * zero request or hour units, asks the utility to recompute its service plan mapping.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.TopUpPlanDetails;
import com.adventnet.mspdesk.util.TopUpPlanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.TopUpPlanForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TopUpPlanAction extends Action {

    private static Logger logger = Logger.getLogger("com.adventnet.servicedesk.setup.action.TopUpPlanAction");
    private static final String LISTVIEW = "listView";
    private static final String DETVIEW = "detView";

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        String mode = request.getParameter("mode");
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        request.setAttribute("task", "topup");
        TopUpPlanForm f = (TopUpPlanForm) form;
        f.setDivToShow(LISTVIEW);
        logger.log(Level.INFO, "Inside TopUpPlanAction... mode:" + mode);

        if ("add".equals(mode)) {
            // Resets every field so the detail view opens empty for a new plan.
            setFormValueNull(f);
            f.setDivToShow(DETVIEW);
            return mapping.findForward("topUpPlanPage");
        } else if ("addNew".equals(mode) || "update".equals(mode)) 
        {
			 try{
            // The pressed submit button decides the action: either add button inserts a new plan,
            // and either update button rewrites the plan whose id is in the form.
            if ((f.getAddButton() != null) || (f.getAddAndAddNew() != null)) {
                addTopUpPlan(f);
       
            } else if ((f.getUpdateButton() != null) || (f.getUpdateAndAddNew() != null)) {
                updateTopUpPlan(f);
            
            }
            // The "and add new" buttons keep the detail view open with an empty form after a
            // successful save; the plain buttons leave the list view shown.
            if ((f.getAddAndAddNew() != null) || (f.getUpdateAndAddNew() != null)) {
                setFormValueNull(f);
                f.setDivToShow(DETVIEW);
               
            }
            // The same "created" message is shown after an update as after an add.
            ServiceDeskUtil.addSuccessMessage(request, bnd.getString("msp.admin.topup.plan.msg.created"));
        }catch (DataAccessException dae)
			{
				// The table passed to the handler maps the duplicate-entry code to the duplicate
				// message and everything else to the default create error. The detail view stays
				// open so the input can be corrected.
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", bnd.getString("msp.admin.topup.plan.error.duplicate"));
				ht.put("Default_Message", bnd.getString("msp.admin.topup.plan.error.create"));
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.SEVERE, "Exception while adding the Top Up Plan details ", dae);
				f.setDivToShow(DETVIEW);
			} catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while adding/updating Top Up Plan:", e);
                ServiceDeskUtil.addFailureMessage(request, bnd.getString("msp.admin.topup.plan.error.create"), false);
                
            }
        } 
        else if ("edit".equals(mode)) 
        {
			 String topUpPlanIdStr = request.getParameter("topUpPlanId");
				 try{
			 // new Long throws NumberFormatException for a missing or non-numeric id; the catch
			 // below reports it as a fetch error.
			 Long topUpPlanId = new Long(topUpPlanIdStr);
            TopUpPlanDetails tupDet = TopUpPlanUtil.getInstance().getTopUpPlanDetails(topUpPlanId);
            if (tupDet != null) 
            {
                // Copies the plan's stored values into the form and exposes the id as a request
                // attribute for the detail page.
                fillTopUpPlanDetailsInForm(f, topUpPlanId);
                request.setAttribute("topUpPlanId", topUpPlanId);
                f.setDivToShow(DETVIEW);
            } 
            else 
            {
                // An unknown id clears the form and leaves the list view shown with a not-found
                // message.
                setFormValueNull(f);
                logger.log(Level.SEVERE, "No Top Up Plan exists with ID:" + topUpPlanIdStr);
                ServiceDeskUtil.addFailureMessage(request, bnd.getString("msp.admin.topup.plan.error.noplan"), false);
            }
        }catch (Exception e) 
                {
                logger.log(Level.SEVERE, "Exception while fetching Top Up Plan Details for ID:" + topUpPlanIdStr + "\n", e);
                ServiceDeskUtil.addFailureMessage(request, bnd.getString("msp.admin.topup.plan.error.fetch"), false);
            }
        } 
        else if ("delete".equals(mode)) 
        {
				 String[] topUpPlanIds = request.getParameterValues("checkbox");
				 ArrayList<String> deletedTopUps = new ArrayList<String>();
				 boolean deleteFailed = false;
				 // With no checked boxes nothing is deleted and no message is added.
				 if(topUpPlanIds!=null)
            {	
					 // Each id is deleted on its own, so one failure does not stop the rest;
					 // deletedTopUps collects only the ids that succeeded.
					 for(int i=0;i<topUpPlanIds.length;i++){
						 try{
					           
					 	ResourcesUtil.getInstance().delete(new Criteria(new Column("TopUpPlan", "TOPUPPLANID"), topUpPlanIds[i], QueryConstants.EQUAL));
					 	 deletedTopUps.add(topUpPlanIds[i]);
					 }
					 catch(Exception e){
						 	 logger.log(Level.SEVERE, "Exception while trying to delete Top Up Plan", e);
	                   deleteFailed = true;
					 }
					 }	
					 // A single failure yields only the failure message and no system log entry.
					 // Example: with ids 4, 7 and 9 where 7 fails, 4 and 9 are deleted but nothing
					 // is logged.
					 if(deleteFailed) {
	           ServiceDeskUtil.addFailureMessage(request, bnd.getString("msp.admin.topup.plan.error.delete"), false);
	       	} else {
	       		   logger.log(Level.INFO, "Top Up Plans Deleted:" + Arrays.toString(topUpPlanIds));
	           ServiceDeskUtil.addSuccessMessage(request, bnd.getString("msp.admin.topup.plan.msg.deleted"));
			   ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Top Up Plan", "TopUpPlans " + deletedTopUps + " deleted.", "", 2, 3);
	       	}
			   
			 }
			 return mapping.findForward("topUpPlanPage");
			 
		}	 
		else if ("popUpPage".equals(mode)) 
        {
					String toPage = request.getParameter("toPage");
					logger.log(Level.INFO, "Inside popUpPage.. toPage:{0}", new Object[]{toPage});
					if ("associateServicePlans".equals(toPage)) {
						 // Long.parseLong throws NumberFormatException for a missing or
						 // non-numeric id; this branch has no catch, so the exception propagates
						 // out of execute.
						 Long topUpPlanId = Long.parseLong(request.getParameter("topUpPlanId"));
						 if (topUpPlanId != null) {
								 // The pop-up receives all rechargeable service plans plus the key
								 // set of those already linked to this plan.
								 request.setAttribute("ALL_SERVICE_PLANS", MSPBillingUtil.getInstance().getRechargeableServicePlans());
								 Set<Long> associatedServicePlansKeys = TopUpPlanUtil.getInstance().getServicePlans(topUpPlanId).keySet();
								 request.setAttribute("ASSOCIATED_SERVICE_PLANS_KEYS", associatedServicePlansKeys);
								 // The zero-request and zero-hour flags are set only when true, so
								 // otherwise the attribute is simply absent.
								 if (TopUpPlanUtil.getInstance().isZeroReqTopUpPlan(topUpPlanId)) {
									 request.setAttribute("ZERO_REQ_PLAN", true);
								 }
								 if (TopUpPlanUtil.getInstance().isZeroHrTopUpPlan(topUpPlanId)) {
									 request.setAttribute("ZERO_HR_PLAN", true);
								 }
						}
						return mapping.findForward("associateServicePlans");
					}
		}
        // Reached after the save and edit branches, for unknown or missing modes, and for pop-up
        // requests naming any other page.
        return mapping.findForward("topUpPlanPage");
    }

    private void addTopUpPlan(TopUpPlanForm f) throws Exception {
        DataObject dob = ResourcesUtil.getInstance().constructDataObject();
       
        Row row = new Row("TopUpPlan");
        row.set("TOPUPPLANNAME", f.getTopUpName());
        row.set("DESCRIPTION", f.getDescription());
        row.set("PRICE", f.getTopUpPrice());
        row.set("REQUESTUNITS", f.getReqUnits());
        row.set("HOURUNITS", f.getHrUnits());
        row.set("MAPFUTURESERVICEPLANS", f.getMapFutureServicePlans());
        dob.addRow(row);
       
        ResourcesUtil.getInstance().add(dob);
        logger.log(Level.INFO, "Top Up Plan Added: " + dob);
        
        // The id read from the data object after the add is stored in the form, and the log entry
        // below takes it from there.
        Long newTopUpPlanId = (Long) dob.getFirstValue("TopUpPlan","TOPUPPLANID");
        f.setTopUpPlanId(newTopUpPlanId);
        
        addEntryInErrorLog(f, "add");
        
        // Example: 10 request units with 0 hour units triggers a recompute, while a plan with
        // units for both does not.
        if(f.getReqUnits() == 0 || f.getHrUnits() == 0){
        	TopUpPlanUtil.getInstance().recomputeMappingForTopUpPlan(newTopUpPlanId);
        }
    }
    /*
    *		 Records the added or updated Top Up Plan in the system log.
    */
    private void addEntryInErrorLog(TopUpPlanForm f, String action) throws Exception {
        // Builds a multi-line text such as "TopUpPlan 12 is added." followed by one line each for
        // name, price, units and the future-mapping flag. Any action other than "add" is written
        // as an update.
        StringBuilder elstr = new StringBuilder();
        elstr.append("TopUpPlan ").append(f.getTopUpPlanId());
        if ("add".equals(action)) {
            elstr.append(" is added.").append("\n");
        } else {
            elstr.append(" is updated.").append("\n");
        }
        elstr.append("TopUpName : ").append(f.getTopUpName()).append("\n");
        elstr.append("Price : ").append(f.getTopUpPrice()).append("\n");
        elstr.append("Request Units : ").append(f.getReqUnits()).append("\n");
        elstr.append("Hour Units : ").append(f.getHrUnits()).append("\n");
        elstr.append("Map to Future Service Plans : ").append(f.getMapFutureServicePlans());
        if ("add".equals(action)) {
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Top Up Plan", elstr.toString(), "", 2, 1);
        } else {
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Top Up Plan", elstr.toString(), "", 2, 2);
        }
    }

    private void updateTopUpPlan(TopUpPlanForm f) throws Exception {
        StringBuilder elstr = new StringBuilder();
        // Rewrites all editable columns of the row whose id matches the form's id in one update
        // query. It then logs the change and recomputes the mapping under the same zero-unit rule
        // used when adding.
        UpdateQueryImpl upSql = new UpdateQueryImpl("TopUpPlan");
        Criteria crit = new Criteria(Column.getColumn("TopUpPlan", "TOPUPPLANID"), f.getTopUpPlanId(), QueryConstants.EQUAL);
        upSql.setCriteria(crit);
        upSql.setUpdateColumn("TOPUPPLANNAME", f.getTopUpName());
        upSql.setUpdateColumn("DESCRIPTION", f.getDescription());
        upSql.setUpdateColumn("PRICE", f.getTopUpPrice());
        upSql.setUpdateColumn("REQUESTUNITS", f.getReqUnits());
        upSql.setUpdateColumn("HOURUNITS", f.getHrUnits());
        upSql.setUpdateColumn("MAPFUTURESERVICEPLANS", f.getMapFutureServicePlans());
        ResourcesUtil.getInstance().update(upSql);
        logger.log(Level.INFO, "Top Up Plan Updated: " + upSql);
        
        addEntryInErrorLog(f, "update");
        
        if(f.getReqUnits() == 0 || f.getHrUnits() == 0){
        	TopUpPlanUtil.getInstance().recomputeMappingForTopUpPlan(f.getTopUpPlanId());
        }
    }

    private void fillTopUpPlanDetailsInForm(TopUpPlanForm f, Long topUpPlanId) throws Exception {
        // Copies the stored plan into the form field by field; a plan that no longer exists clears
        // the form instead.
        TopUpPlanDetails tupDet = TopUpPlanUtil.getInstance().getTopUpPlanDetails(topUpPlanId);
        if (tupDet != null) {
            f.setTopUpPlanId(tupDet.getTopUpPlanId());
            f.setTopUpName(tupDet.getTopUpPlanName());
            f.setDescription(tupDet.getDescription());
            f.setTopUpPrice(tupDet.getPlanPrice());
            f.setReqUnits(tupDet.getReqUnits());
            f.setHrUnits(tupDet.getHrUnits());
            f.setMapFutureServicePlans(tupDet.getMapFutureServicePlans());
        } else {
            setFormValueNull(f);
        }
    }

    private void setFormValueNull(TopUpPlanForm f) {
        // Resets the form to an unsaved plan: null id and text, zero price and units, and future
        // mapping turned off.
        f.setTopUpPlanId(null);
        f.setTopUpName(null);
        f.setDescription(null);
        f.setTopUpPrice(0D);
        f.setReqUnits(0L);
        f.setHrUnits(0L);
        f.setMapFutureServicePlans(false);
    }
}
