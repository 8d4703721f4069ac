/*
 * Struts action for the work-order solution page. It first loads the knowledge-base topic
 * hierarchy for the page; a failure there only adds a message and does not stop the request. A
 * non-null add-button field then adds a solution from the form inside a user transaction and
 * forwards to showTopicPage. An rcMode of "delete_solution" deletes Solution_WorkOrder rows for
 * the given solution id and forwards to showWOListPage. Any other request forwards to
 * showTopicPage.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.kbase.util.FDSolutionUtil;
import com.adventnet.facilities.workorder.form.WorkorderSolForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class WorkorderSolAction extends Action {
	private static Logger logger = Logger.getLogger(WorkorderSolAction.class.getName());
    private StringUtil strUtil = new StringUtil();
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse res) throws Exception {
		
		String mode = request.getParameter("rcMode");
		// getKBTopics feeds getAllTopicsWithHierarchy, and getAsArrayList receives the request
		// together with the attribute name "topicHierarchy".
		try {
			LinkedHashMap topics = FDSolutionUtil.getInstance().getKBTopics();
			LinkedHashMap treemap = FDSolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);
			FDSolutionUtil.getInstance().getAsArrayList(treemap, request, "topicHierarchy");
		} catch (Exception e) {
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.failure.showalltopics"), true);
				logger.log(Level.SEVERE,"Exception while fetching the hierarchy of the topics : ",e);
		}
		DataObject addSolDO = null;
		WorkorderSolForm solForm = (WorkorderSolForm)form;
		
		String solRecord_hidden = solForm.getAddSolButton();
		// The add check runs before the rcMode check and returns, so an add submission never
		// reaches the delete branch.
		if(solRecord_hidden != null)
		{
			try {
				// The transaction begins before addworkordersol so that its writes either commit
				// together or are rolled back by the catch blocks.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				logger.log(Level.INFO,"Inside adding the solution details ");
				addSolDO = FDSolutionUtil.getInstance().addworkordersol(form,request);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				HdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.success"));
				// workOrderID and the "success" marker are set only after a successful commit; on
				// failure the page gets just the failure message.
				request.setAttribute("workOrderID", solForm.getWorkOrderID());
				request.setAttribute("success", "Success");
			}catch(DataAccessException dae)
			{
				// Both catch blocks roll back and report the same default error; they differ only
				// in the log text.
				HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
				Hashtable dberrormsg = new Hashtable();
				HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.defaulterror"), true);
				logger.log(Level.SEVERE,"Exception while adding the solution details ",dae);
			}
			catch (Exception e) {
				HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
				HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.defaulterror"), true);
				logger.log(Level.SEVERE," Exception while adding the solution details : ",e);
			}
			// The forward is the same whether the add succeeded or failed.
			return map.findForward("showTopicPage");
		}
		
		// Comparing the constant first means a missing rcMode falls through without a
		// NullPointerException.
		if("delete_solution".equals(mode))
		{  
			String solid=request.getParameter("solId");
			String soltype=request.getParameter("soltype");
			// Without solId nothing is deleted, but the request still forwards to the work-order
			// list.
			if(solid!=null)
			{
				try{
					Column col=new Column("Solution_WorkOrder","SOLUTIONID");
					// new Long throws NumberFormatException for a non-numeric solId, and the catch
					// below reports it like any delete failure. The delete removes every
					// Solution_WorkOrder row carrying that SOLUTIONID.
					Criteria crt=new Criteria(col,new Long(solid),QueryConstants.EQUAL);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(crt);			
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// The message is built by appending the raw soltype parameter to the text.
					request.setAttribute("operationFaild","Unable to delete this"+soltype);
					logger.log(Level.SEVERE,"problem in deleting"+soltype,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requesterrmsg"), true);					
				}						
			}
			
			return map.findForward("showWOListPage");
		}		
	    return map.findForward("showTopicPage");
	}

}
