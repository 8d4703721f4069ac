/*
 * Runs the base resolution action with the work order id put on the form first, then prepares
 * billing-related worklog data for technicians. Requests under an in-contract service plan get
 * contract work log details. Others get worklog start and end times prefilled from the last
 * worklog. The form is then republished under MSPWorkLogForm.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.mspdesk.util.WorkLogDetails;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.util.BillingTimerUtil;
import com.calvodex.servicedesk.common.action.MSPWorkLogAction;
import com.calvodex.servicedesk.common.form.MSPWorkLogForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPRequestResolutionAction extends RequestResolutionAction {
    private static Logger logger = Logger.getLogger(MSPRequestResolutionAction.class.getName());
    public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
    {
        logger.log(Level.INFO,"Inside MSPRequestResolutionAction");
    	MSPWorkLogForm f = (MSPWorkLogForm)form;
        String addResolutionButton = f.getAddResolutionButton();
        logger.log(Level.FINE,"addResolutionButton : {0}", addResolutionButton);
        String saveAndAddAsSolutionButn = f.getSaveAndAddAsSolutionButn();
        logger.log(Level.FINE,"saveAndAddAsSolutionButn : {0}", saveAndAddAsSolutionButn);
        String cancelButton = f.getCancelButton();
        logger.log(Level.FINE,"cancelButton : {0}", cancelButton);

        String woID = req.getParameter("woID");
        // Without a woID parameter the id stays 0, and no workOrderID attribute is set.
        Long workOrderID = 0L;
        if(woID!=null){
        workOrderID = new Long(woID);
        req.setAttribute("workOrderID",workOrderID);
        }
        f.setAssociatedEntityID(workOrderID);
        ActionForward af = super.execute(map,form,req,res);
        // Extra worklog data is prepared only for technicians, and only when editing a resolution
        // or when the base action set no resolutionProps.
        if((req.getParameter("editResolution") != null || req.getAttribute("resolutionProps")==null) && "Technician".equals(ServiceDeskUtil.getInstance().getUserType()))
        {
        	ServicePlanDetails servicePDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workOrderID);
        	f.setInContract(false);
        	// The contract branch needs both a recent service plan and the request being in
        	// contract; otherwise the times below are prefilled.
        	if(servicePDetails!=null && MSPBillingUtil.getInstance().isRequestInContract(workOrderID)){
        		f.setInContract(true);	
        		MSPWorkLogAction action = new MSPWorkLogAction();
        		WorkLogDetails wLogDetails = new WorkLogDetails(servicePDetails,workOrderID,f.getChargeid());
        		action.setAdditionalData(req,f,wLogDetails);
        	}else {
				try {
					//end time is taken from the last worklog time when it is later than now
					String associatedEntity = req.getParameter("associatedEntity");
					Long lastWorkLogTime = BillingTimerUtil.getInstance().getLastWorkLogTime(workOrderID, null);
					Long endTime = System.currentTimeMillis();
					// End time is the later of now and the last worklog time; for example, a last
					// worklog at 10:05 with now at 10:00 gives 10:05. Start time is also set, to
					// the last worklog time, only for request entities when the
					// AUTO_START_AND_END_TIME setting is not "false".
					if("request".equals(associatedEntity) && !"false".equals(MSPDeskUtil.getInstance().getGlobalconfigStringValue("WORKLOG","AUTO_START_AND_END_TIME"))) {//No I18N
						if(lastWorkLogTime > endTime) {
							endTime = lastWorkLogTime;
						}
						f.setTs_starttime(lastWorkLogTime);
						f.setTs_endtime(endTime);	
					} else {
						if(lastWorkLogTime > endTime) {
							endTime = lastWorkLogTime;
						}
						f.setTs_endtime(endTime);
					}
				} catch (Exception ex) {
					// Failures here are only printed, and the form keeps whatever times it already
					// had.
					ex.printStackTrace();					
				}				
        	}
        }
        
        if(saveAndAddAsSolutionButn!=null){
        	// Save-and-add-as-solution marks the request for the Solution module.
        	req.setAttribute("__msp__module","Solution");
        }         
        
        req.setAttribute("MSPWorkLogForm",f);//changing the form object to MSPWorkLogForm in the request.
        return af;
    }
}
