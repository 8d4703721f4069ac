package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.setup.form.SetUpWizardForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Moves between the steps of the setup wizard.
 */
public class SetUpWizardAction extends Action {

    private static Logger logger = Logger.getLogger(SetUpWizardAction.class
            .getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        
        HttpSession session = request.getSession();
        SetUpWizardForm f = (SetUpWizardForm) form;

        String showWizard = request.getParameter("showWizard");

        if (showWizard == null || showWizard.equals("")) {
            //retrieve values from session
            showWizard = (String) session.getAttribute("showWizard");
        }

        logger.log(Level.INFO, " showWizard : {0}", showWizard); //No I18N

        String previousButton = f.getPreviousButton();
        logger.log(Level.INFO, "previousButton : {0}", previousButton); // NO I18N
        String nextButton = f.getNextButton();
        logger.log(Level.INFO, "nextButton : {0}", nextButton); //No I18N
        String exitButton = f.getExitButton();
        logger.log(Level.INFO, "exitButton : {0}", exitButton); //No I18N

        String setUpModule = (String) session.getAttribute("setUpModule"); //No I18N
        logger.log(Level.INFO, "setUpModule : {0}", setUpModule); //No I18N

        String forwardTo = request.getParameter("forwardTo"); //No I18N
        logger.log(Level.INFO, " forwardTo : {0}", forwardTo); //No I18N

        String isFirstLogin = request.getParameter("isFirstLogin");
        logger.log(Level.INFO, "isFirstLogin : {0}", isFirstLogin); //No I18N

        String wizardName = request.getParameter("wizardName");
        logger.log(Level.INFO, "wizardName : {0}", wizardName); //No I18N

        Vector moduleVec = new Vector();

        if(!(ServiceDeskUtil.getInstance().isAssetBuild())){
        	moduleVec.add("home"); //No I18N
        	moduleVec.add("category"); //No I18N
	        moduleVec.add("status"); //No I18N
	        moduleVec.add("level"); //No I18N
	        moduleVec.add("mode"); //No I18N
                if(ServiceDeskUtil.getInstance().isModuleEnabled("Problems")){
                    moduleVec.add("impact"); //No I18N
                    moduleVec.add("urgency"); //No I18N
                }
	        moduleVec.add("priority"); //No I18N
	        moduleVec.add("reqDefconfig"); //No I18N
    	    moduleVec.add("reqUDF"); //No I18N
	        moduleVec.add("reqFormCustom"); //No I18N
    	    moduleVec.add("reqPreview"); //No I18N
	        moduleVec.add("closerequestfilter"); //No I18N
        
        }

        if (wizardName == null || !wizardName.equals("reqFromCustom")) { //no I18N
        	if(!(ServiceDeskUtil.getInstance().isAssetBuild())){
            	moduleVec.add("email"); //No I18N
            	moduleVec.add("orgdetails"); //No I18N
	        	moduleVec.add("ophours"); //No I18N
    	    	moduleVec.add("holidays"); //No I18N
        		moduleVec.add("location"); //No I18N
        		moduleVec.add("site"); //No I18N
	        	moduleVec.add("department"); //No I18N
    	    	moduleVec.add("queues"); //No I18N
        		moduleVec.add("rule"); //No I18N
	        	moduleVec.add("sla"); //No I18N
    	    	 moduleVec.add("notDefconfig"); //NO I18N
	        	moduleVec.add("scheduleReq"); //NO I18N
    	    	moduleVec.add("RequestTemplate"); //No I18N
	    	    //for ITIL versions
				if (ServiceDeskUtil.getInstance().isITILEnabled()) {
					moduleVec.add("service"); //No I18N
				}
	            if (!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
    	        	moduleVec.add("domain"); //No I18N
        		}
        		//for ITIL versions
		        if (ServiceDeskUtil.getInstance().isITILEnabled()) {
    		    	moduleVec.add("problemudf"); //No I18N
    		        moduleVec.add("problemmanclose"); //No I18N
    	    	}
    	    	//for ITIL versions
        		//Add the change related fields  
        		if (ServiceDeskUtil.getInstance().isITILEnabled()) {
	        		moduleVec.add("changetype"); //No I18N
    	    		moduleVec.add("stage"); //No I18N
	        		moduleVec.add("cab"); //No I18N
    	    		moduleVec.add("changeudf"); //No I18N
    	    		moduleVec.add("changemanclose"); //No I18N
				}
	            if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
			        moduleVec.add("productType"); //No I18N
        		    moduleVec.add("product"); //No I18N
        		    moduleVec.add("vendor"); //No I18N
		        	moduleVec.add("wsUDF"); //No I18N
        		    moduleVec.add("assetUDF"); //No I18N
        		    moduleVec.add("domain"); //No I18N
    	    	    moduleVec.add("network"); //No I18N
        		    moduleVec.add("netDefconfig"); //No I18N
			    	moduleVec.add("purDefconfig"); //No I18N
		            moduleVec.add("assetNotDefconfig"); //No I18N
        		}
    	    	moduleVec.add("role"); //No I18N
        		moduleVec.add("requesterUDF"); //No I18N
    	    	moduleVec.add("requester"); //No I18N
		        moduleVec.add("techUDF"); //No I18N
        		moduleVec.add("technician"); //No I18N
	        	moduleVec.add("activeDirectory"); //No I18N
		        moduleVec.add("roboconfig"); //No I18N
        		moduleVec.add("surveyconfig"); //No I18N
		        moduleVec.add("surveyques"); //No I18N
        		moduleVec.add("surveyPreview"); //No I18N
        		moduleVec.add("surveyListView"); //No I18N
		        moduleVec.add("settings"); //No I18N
		        moduleVec.add("backupschedule"); //No I18N
        }
        else{
        	moduleVec.add("domain"); //No I18N
    	    moduleVec.add("network"); //No I18N
        	moduleVec.add("netDefconfig"); //No I18N
		    moduleVec.add("productType"); //No I18N
    	    moduleVec.add("product"); //No I18N
    	    moduleVec.add("vendor"); //No I18N
	        moduleVec.add("wsUDF"); //No I18N
    	    moduleVec.add("assetUDF"); //No I18N
    	    moduleVec.add("contractsUDF"); //No I18N
	    	moduleVec.add("purDefconfig"); //No I18N
        	moduleVec.add("orgdetails"); //No I18N
    		moduleVec.add("location"); //No I18N
    		moduleVec.add("site"); //No I18N
        	moduleVec.add("department"); //No I18N
    	    moduleVec.add("requester"); //No I18N
    	    moduleVec.add("technician"); //No I18N
        	moduleVec.add("role"); //No I18N
	        moduleVec.add("activeDirectory"); //No I18N
        	moduleVec.add("email"); //No I18N
	        moduleVec.add("notification"); //No I18N
    	    moduleVec.add("backupschedule"); //No I18N
    	}
        }
        if (wizardName != null && wizardName.equals("reqFromCustom")) { //no I18N
            session.setAttribute("wizardName", "reqFromCustom"); //no I18N
        }
        if (isFirstLogin != null && isFirstLogin.equals("true")) { //no I18N
            session.setAttribute("isFirstLogin", "true"); //no I18N
            try {
                Criteria c = new Criteria(new Column("GlobalConfig", "CATEGORY"),"Server_StartUp",0);  //NO I18N
                c = c.and(new Criteria(new Column("GlobalConfig", "PARAMETER"),"ISFIRSTLOGIN",0));  //NO I18N
                
                //update data in GlobalConfig
                DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", c);  //NO I18N
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to update ISFIRSTLOGIN as false.", e); //No I18N
                try {
                    ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), ""); //No I18N
                } catch (Exception se) {
                    logger
                            .log(
                                    Level.SEVERE,
                                    "Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false.", se); //No I18N
                }
            }

            forwardTo = "home"; //No I18N
        } else if (exitButton != null) { // if exit button is clicked.
            forwardTo = "exitWizard";   //No I18N
            showWizard = "false";   //No I18N

            session.setAttribute("isFirstLogin", "false");  //No I18N
            session.setAttribute("wizardName", null);   //No I18N

        } else if (previousButton != null) { // if previous button is clicked.
            //forward to previous step
            int temp = moduleVec.indexOf(setUpModule);
            forwardTo = (String) moduleVec.get(temp > 0 ? temp - 1 : 0);

        } else if (nextButton != null) { // if next button is clicked.
            //forward to next step
            int temp = moduleVec.indexOf(setUpModule);
            forwardTo = (String) moduleVec.get(temp + 1 < moduleVec.size() ? temp + 1 : temp);
        }

        logger.log(Level.INFO, " forwardTo : {0}", forwardTo); //No I18N

        session.setAttribute("setUpModule", forwardTo); //No I18N
        session.setAttribute("showWizard", showWizard); //No I18N

            return mapping.findForward(forwardTo);
    }



}
