/*
 * Routes a search form submission to a list view chosen by the selected module. The module label
 * from the form is compared with localized header labels read from the request's resource bundle.
 * Most branches only pick a forward name and then share a common tail: it stores the trimmed
 * search text as the request attribute "forwardedFrom", clears the form's text and returns the
 * mapped forward. The solutions and requester branches can instead return a new ActionForward
 * built from a mapped path plus a query string. A private helper runs a custom view query and puts
 * the resulting table model on the request.
 */
package com.adventnet.facilities.search.action;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.service.SQTemplateValuesServiceConfiguration;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.search.form.SearchNForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDSearchNAction extends Action{
	
	private static Logger logger = Logger.getLogger(FDSearchNAction.class.getName());

	public ActionForward execute(ActionMapping mapping,
			ActionForm form,HttpServletRequest request,
			HttpServletResponse response) throws java.io.IOException, ServletException, Exception
	{
		logger.entering("FDSearchNAction", "execute", new Object[]{mapping, form, request, response});

		// The form must be a SearchNForm; any other type fails this cast with ClassCastException.
		SearchNForm sform = (SearchNForm)form;
		String searchText = sform.getSearchText();
		// Trimming is guarded because the form may hold no text; a null text stays null.
		if(searchText!=null){	
			searchText = searchText.trim();
		}
		// The selected name must be non-null, because every branch below calls equals or
		// startsWith on it.
		String module = sform.getSelectName();
		// Each label comes from the bundle for this request, so the comparisons match labels in
		// the same locale as the page that posted the form; ResourceBundle.getString throws
		// MissingResourceException for a missing key.
		String asset=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.asset");
		String workstation=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.workstation");
		String requests=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests");
		String software=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.software");
		String purchase=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.purchase");
		String contract=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.contracts");
		String solutions=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions");
		String systemlog=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.systemlog");
		String requester=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requester");
		String problem=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.problems");
		String change=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.changes");
		String usermgmt=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.usermgmt");
		
		logger.log(Level.INFO,"Search params : txt : {0}, module : {1}", new Object[]{searchText, module});
		// Asset and workstation searches are shown under the inventory tab
		if(module.equals(asset) || module.equals(workstation))
		{
		  request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		}
		else
		{
		  request.setAttribute("tabName",module);
		}
	
		// The keyword is wrapped in asterisks, so "printer" becomes "*printer*".
		HashMap hm = new HashMap();
		hm.put("KEYWORD", "*"+searchText+"*");	
		
		String viewName = null;
		String modelName = null;
		String forwardTo = null;

		logger.log(Level.INFO, "Module name in SearchNAction : {0}", module);

		// The first matching branch wins; most compare whole labels, but the requester branch uses
		// startsWith so it also catches suffixed names such as the label plus "Pop".
		if(module.equals(usermgmt)){
			logger.log(Level.FINEST, "Module : Requests");
			forwardTo = "UserManagement";
		}
		else if(module.equals(requests)){
			logger.log(Level.FINEST, "Module : Requests");
			forwardTo = "woListView";
		}else if(module.equals(workstation)){
			logger.log(Level.FINEST, "Module : Workstation");
			forwardTo = "listviewws";
		}else if(module.equals(workstation)){
			logger.log(Level.FINEST, "Module : Workstation");
			forwardTo = "listviewws";
		}else if(module.equals(software)){
			logger.log(Level.FINEST, "Module : Software");
			forwardTo = "softwareListView";
		}else if(module.equals(asset)){
			logger.log(Level.FINEST, "Module : Asset");
			forwardTo = "assetListView";
		}else if(module.equals(purchase)){
			logger.log(Level.FINEST, "Module : Purchase");
			forwardTo = "poListView";
		}else if(module.equals(contract)){
			logger.log(Level.FINEST, "Module : Contract");
			forwardTo = "contractListView";
		}else if(module.equals(solutions)){
			logger.log(Level.FINEST, "Module : Solutions");
			Long requestID = sform.getRequestID();
			logger.log(Level.FINEST, "requestID : {0}", requestID);
			String cancelButton = sform.getCancelButton();
			logger.log(Level.FINEST, "cancelButton : {0}", cancelButton);
			forwardTo = "solutionListView";
			// A session without a "userType" attribute gets the mysolutionListView forward instead
			// of solutionListView.
			if(request.getSession().getAttribute("userType") == null){
				forwardTo = "mysolutionListView";
			}
			// The request ID is cleared on the form before returning, so a later submission of the
			// same form does not carry it again.
			if(requestID != null)
			{
				sform.setRequestID(null);
				if(cancelButton != null){
					sform.setCancelButton(null);
					sform.setSearchText(null);
					// With a cancel value the user goes back to the work order, e.g. ID 42 gives
					// the viewWorkOrder path plus "?woMode=viewWO&editResolution=true&woID=42";
					// the mapping must define viewWorkOrder or getPath fails.
					ActionForward af = mapping.findForward("viewWorkOrder");
					String path = af.getPath();
					path += "?woMode=viewWO&editResolution=true&woID=" + requestID.toString();
					ActionForward newAF = new ActionForward(path);
					return newAF;
				}
				// Without a cancel value the chosen solution list path gets "?requestID=<id>"
				// appended, and the search text is still exposed as "forwardedFrom".
				ActionForward af = mapping.findForward(forwardTo);
				String path = af.getPath();
				path += "?requestID=" + requestID.toString();
				request.setAttribute("forwardedFrom",searchText);
				ActionForward newAF = new ActionForward(path);
				return newAF;
			}
			logger.log(Level.INFO, "To be forwarded to : {0}", forwardTo);
			// The search key is recorded through populateErrorLog; any exception there is only
			// logged, so the forward still happens.
			try{
			String msg = "Search key : "+searchText;
			ServiceDeskUtil.getInstance().populateErrorLog("Solutions",msg,"");
			}catch(Exception se){
				logger.log(Level.SEVERE, "Exception while trying to log search keys", se);
			}
		}else if(module.equals(systemlog)){
			logger.log(Level.FINEST, "Module : System Log");
			forwardTo = "diagnosticsListView";
		}else if(module.startsWith(requester)){
			logger.log(Level.FINEST, "Module : Requester");
			forwardTo = "userListView";
			if(searchText != null){
				searchText = searchText.trim();
			}
			
			// This branch returns before the common tail, so it sets "forwardedFrom" and clears
			// the form text itself.
			request.setAttribute("forwardedFrom",searchText);
			logger.log(Level.INFO, "forwardedFrom : setAttribute : {0}", searchText);

			logger.log(Level.INFO, "forwardTo : {0}", forwardTo);
			sform.setSearchText(null);
			// The label plus "Pop" opens the requester list in popup mode by appending
			// "?pop=true".
			if(module.equals(requester + "Pop")){
				ActionForward af = mapping.findForward(forwardTo);
				String path = af.getPath();
				path += "?pop=true";
				ActionForward newAF = new ActionForward(path);
				return newAF;
			}else if(module.startsWith(requester + "From")){
					System.out.println("module is here="+module);
					String fromModule = null;
				    // The suffix after the label plus "From" picks the calling module, e.g. the
				    // label plus "FromProblem" gives "Problem"; any unlisted suffix falls back to
				    // "WorkOrder".
				    if (module.equals(requester+"FromQuickReq")) {
				            	fromModule = "QuickReq";
					} else if(module.equals(requester+"FromScheduleRequest")) {
						fromModule = "ScheduleRequest";
					} else if(module.equals(requester+"FromProblem")){
						fromModule = "Problem";
					} else if(module.equals(requester+"FromChange")){
						fromModule = "Change";
					} else {
						fromModule = "WorkOrder";
					}
					ActionForward af = mapping.findForward("searchReqFromWO");
					String path = af.getPath();
					logger.log(Level.INFO, "fromModule::::::{0}", fromModule);
					// The query string names the fields of the calling page's form that receive
					// the chosen requester's name, contact number, location and ID; WorkOrder and
					// QuickReq both target WorkOrderForm, and only they and ScheduleRequest also
					// pass a workstation field.
					if(fromModule.equals("WorkOrder") || fromModule.equals("QuickReq")){
                    	path += "?fromModule="+fromModule+"&woReqName=document.WorkOrderForm.reqName&reqMobile=document.WorkOrderForm.contactNumber&reqDept=document.WorkOrderForm.location&woReqID=document.WorkOrderForm.reqID&reqWS=document.WorkOrderForm.workstationID";
					}
					else if(fromModule.equals("Problem")){
						path += "?fromModule="+fromModule+"&woReqName=document.ProblemForm.reqName&reqMobile=document.ProblemForm.contactNumber&reqDept=document.ProblemForm.location&woReqID=document.ProblemForm.reqID";  //No I18N
					}
					else if(fromModule.equals("Change")){
						path += "?fromModule="+fromModule+"&woReqName=document.ChangeForm.reqName&reqMobile=document.ChangeForm.contactNumber&reqDept=document.ChangeForm.location&woReqID=document.ChangeForm.reqID";  //No I18N
					}
					else if(fromModule.equals("ScheduleRequest")){
						path += "?fromModule="+fromModule+"&woReqName=document.ScheduleRequestForm.reqName&reqMobile=document.ScheduleRequestForm.contactNumber&reqDept=document.ScheduleRequestForm.location&woReqID=document.ScheduleRequestForm.reqID&reqWS=document.ScheduleRequestForm.workstationID";  //No I18N
					}
                    logger.log(Level.INFO, "path::::::{0}", path);
					ActionForward newAF = new ActionForward(path);
					return newAF;
			}
			// The bare requester label goes straight to userListView.
			return mapping.findForward(forwardTo);
		} else if(module.equals(problem)){
			logger.log(Level.INFO, "Module : Problem");
			forwardTo = "problemListView";
		} else if(module.equals(change)){
			logger.log(Level.INFO, "Module : Change");
			forwardTo = "changeListView";
		}
		// Common tail for every branch that only set forwardTo; if no branch matched, forwardTo is
		// still null when passed to findForward.
		request.setAttribute("forwardedFrom",searchText);
		logger.log(Level.INFO, "forwardedFrom : setAttribute : {0}", searchText);
		logger.log(Level.INFO, "forwardTo:::::::: : {0}",forwardTo);
		sform.setSearchText(null);
		return mapping.findForward(forwardTo);
		 
	}
	
	/**
	 * Runs the named custom view, passing the values map as template values only when it is
	 * non-empty. It stores the table model under modelName and sets "searchNData" to
	 * "NotAvailable" when the model has no rows. If getData throws, the error is logged and the
	 * method returns without setting any attribute.
	 */
	private void getDisplayModel(String viewName, HashMap values, String modelName, HttpServletRequest request) throws Exception {
		logger.entering("SearchNAction", "getDisplayModel", new Object[]{viewName, values, modelName, request});

		CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
		logger.log(Level.FINEST, "Got CustomViewManager : {0}", cvMgr);
		ViewData viewData = null;
		try {
			CustomViewRequest cv = new CustomViewRequest(viewName);
			logger.log(Level.FINEST, "Got CustomViewRequest : {0}", cv);
			if (values.size() > 0)
			{
				SQTemplateValuesServiceConfiguration serviceConfiguration = new SQTemplateValuesServiceConfiguration(values);
				cv.putServiceConfiguration(serviceConfiguration);
			}
			viewData = cvMgr.getData(cv);
			logger.log(Level.FINEST, "Got ViewData : {0}", viewData);
		}catch(Exception eetn) {
			logger.log(Level.SEVERE, "Error in cvMgr.getData :", eetn);
			return;
		}
		logger.log(Level.FINEST, "Before getting the model");
		CVTableModelImpl model = (CVTableModelImpl)viewData.getModel();
		logger.log(Level.FINEST, "Got CVTableModelImpl : {0}", model);

		if (model != null) {
			request.setAttribute(modelName,model);
		}
		if (model.getRowCount() <= 0) {
			request.setAttribute("searchNData","NotAvailable");
		}
		logger.exiting("SearchNAction", "getDisplayModel");
	}
}
