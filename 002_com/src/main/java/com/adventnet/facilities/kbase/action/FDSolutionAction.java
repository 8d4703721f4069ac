/*
 * Struts action behind the solutions screen: it adds a solution from a request or problem, fills
 * the add form from a stored resolution, shows the edit form, displays a solution, saves edits and
 * shows the empty add form. Every call first sets the tab name and loads the topic hierarchy into
 * the request. It then picks one branch in a fixed order: a linked request or problem ID first,
 * then a solID parameter, then the add, cancel and edit buttons, and last the default add form.
 * Database writes run inside the shared user transaction from ResourcesUtil, begun and committed
 * around each call and rolled back on any exception. Failures are shown to the user as localized
 * messages and the request is sent on to a named forward.
 */
package com.adventnet.facilities.kbase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.kbase.form.FDSolutionForm;
import com.adventnet.facilities.kbase.util.FDSolutionUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDSolutionAction extends CommonAction {
	private static Logger logger = Logger.getLogger(FDSolutionAction.class.getName());
	private String solAttTableName = "SolutionsAttachment";
	private String solAttAttID = "ATTACHMENTID";
	private String solAttSolID = "SOLUTIONID";

	@Override
public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Exceptions from the parent's execute are only printed, so the rest of the method still
		// runs after a failure there.
		try {
			super.execute(mapping, form, request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The tab name is set before any branching, so every forward this action returns can read
		// it.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions"));

		// A failure loading topics only adds a message and logs it; the chosen branch still runs,
		// and topicHierarchy is left unset.
		try {
			LinkedHashMap topics = FDSolutionUtil.getInstance().getKBTopics();
			LinkedHashMap treemap = FDSolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);

			// puts the topic hierarchy into the request under "topicHierarchy"
			FDSolutionUtil.getInstance().getAsArrayList(treemap, request, "topicHierarchy");
		} catch (Exception e) {
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.failure.showalltopics"), true);
			logger.log(Level.SEVERE, "Exception while fetching the hierarchy of the topics : ", e);
		}

		// Each button getter is non-null only when that button was submitted, and the branches
		// below test them one at a time.
		FDSolutionForm solForm = (FDSolutionForm) form;

		String addKBButton = solForm.getAddKBButton();
		logger.log(Level.INFO, "addKBButton : {0}", addKBButton); 

		String editKBButton = solForm.getEditKBButton();
		logger.log(Level.INFO, "editKBButton : {0}", editKBButton);

		String cancelButton = solForm.getCancelButton();
		logger.log(Level.INFO, "cancelButton : {0}", cancelButton); 

		Long solutionID = solForm.getSolutionID();
		logger.log(Level.FINEST, "solutionID : {0}", solutionID);

		Long requestID = solForm.getRequestID();
		logger.log(Level.FINEST, "requestID : {0}", requestID); 

		// A missing session attribute leaves userType null; the check at 112 is written so that a
		// null value counts as a non-technician.
		String userType = (String) request.getSession().getAttribute("userType");

		// These defaults point at the work order tables. Only the problem parameter switches them,
		// so a requestID taken from the form always uses the work order tables.
		String tableName = "WorkOrder";
		String idName = "WORKORDERID";
		String resolTable = "RequestResolution";
		String resolText = "RESOLUTION";
		String title = "TITLE";
		String forwardPage = null;
		String reqID = request.getParameter("woID");
		String probID = request.getParameter("PROBLEMID");
		String type = request.getParameter("TYPE");

		// URL parameters are read only when the form had no requestID, and the literal string
		// "null" counts as absent. The problem parameter is checked second, so if both woID and
		// PROBLEMID are given, the problem tables and forward win. A non-numeric value makes the
		// Long constructor throw outside any try block.
		if (requestID == null) {
			if ((reqID != null) && (!("null".equals(reqID)))) {
				logger.log(Level.FINE, "+reqID"+reqID);
				requestID = new Long(reqID);
				tableName = "WorkOrder";
				idName = "WORKORDERID";
				resolTable = "RequestResolution";
				forwardPage = "showRequestsHomePage";
			}

			if ((probID != null) && (!("null".equals(probID)))) {
				requestID = new Long(probID);
				tableName = "Problem";
				idName = "PROBLEMID";
				resolTable = "ProblemResolution";
				forwardPage = "showProblemHomePage";
			}

			logger.log(Level.FINEST, "requestID : {0}", requestID); 
		} 

		// Every path inside this block returns, so the code after it runs only when no request or
		// problem ID was found.
		if (requestID != null) {
		if (addKBButton != null) {
			// Only technicians may add, and the constant-first comparison means a null userType is
			// refused here rather than throwing.
			if (!"Technician".equalsIgnoreCase(userType)) {
			HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.errormessage.cannotAdd"), false);
			return (mapping.findForward("showSolutionsHome"));
			}
			DataObject addKBDO = null;

			try {
			// Adding runs inside one user transaction, so a failure rolls back every row addKB
			// wrote.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			addKBDO = FDSolutionUtil.getInstance().addKB(form, (Long) request.getSession().getAttribute("userID"), request);

			ResourcesUtil.getInstance().getUserTransaction().commit();

			HdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.success"));
			} catch(DataAccessException dae) {
			HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
			// The table links the error codes listed here to localized messages, plus a
			// Default_Message entry, and handleException is given the code from the exception.
			Hashtable ht = new Hashtable();

			ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.noreference"));
			ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.nullvalue"));
			ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.defaulterror"));

			HdServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);  

			logger.log(Level.SEVERE, "Exception while adding the solution details ", dae);
			// The ID is put back on the request so the redisplayed form stays linked to the same
			// request or problem.
			request.setAttribute("requestID", requestID);
			return (mapping.findForward("success"));
			} catch(Exception e) {
			HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.defaulterror"), true);
			logger.log(Level.SEVERE, " Exception while adding the solution details : ", e);
			request.setAttribute("requestID", requestID);
			return (mapping.findForward("success"));
			}

			// The return target is chosen from the URL parameters, not from requestID, and the
			// problem check comes second so it wins. For example, PROBLEMID=42 gives the
			// showProblemDetails path followed by "?PROBLEMID=42".
			ActionForward af = new ActionForward();
			String forwardPath = null;

			if ((reqID != null) && (!"null".equals(reqID))) {
			af = mapping.findForward("showRequestDetails");
			forwardPath = "?woMode=viewWO&woID=";
			}

			if ((probID != null) && (!"null".equals(probID))) {
			af = mapping.findForward("showProblemDetails");
			forwardPath = "?PROBLEMID=";
			}

			// When the ID came only from the form, neither parameter is set and the user goes to
			// the solutions home.
			if (forwardPath == null) {
			return (mapping.findForward("showSolutionsHome"));
			}

			String path = af.getPath();

			path = path + forwardPath + requestID;

			ActionForward newAf = new ActionForward(path);
			return (newAf);
		} else {
			// The row carries only the primary key value and is used as the lookup key for the
			// work order fetch below.
			Row row = new Row(tableName);
			row.set(idName, requestID);

			try {
			// The data object starts empty; if neither URL parameter is set, it stays empty and
			// the no-data branch below is taken.
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			if ((reqID != null) && (!"null".equals(reqID))) {
				woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", row);
			} 

			if ((probID != null) && (!"null".equals(probID))) {
				// Problems are read with an explicit query, and the inner join means a problem
				// with no ProblemResolution row returns nothing and reaches the no-data message.
				SelectQueryImpl sql = new SelectQueryImpl(new Table("Problem"));
				sql.addSelectColumn(new Column("Problem", "*"));
				sql.addSelectColumn(new Column("ProblemResolution", "*"));

				Criteria cr = new Criteria(new Column("Problem", "PROBLEMID"), requestID, QueryConstants.EQUAL);
				Join resolJoin = new Join("Problem", "ProblemResolution", new String[] { "PROBLEMID" }, new String[] { "PROBLEMID" }, Join.INNER_JOIN);

				sql.setCriteria(cr);

				sql.addJoin(resolJoin);

				woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			}

			if (woDO.isEmpty()) {
				HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.resolution.failure.nodata"), false);

				// forwardPage is null when the ID came from the form, so the user falls back to
				// the solutions home.
				return (mapping.findForward(forwardPage != null ? forwardPage : "showSolutionsHome"));
			}

			// The title pre-fills the new solution's title, and requestID is set only when the
			// main row was found.
			if (woDO.containsTable(tableName)) {
				String title1 = (String) woDO.getFirstValue(tableName, title);
				solForm.setTitle(title1);
				request.setAttribute("requestID", requestID);
			}

			// The resolution text becomes the solution body; with TYPE=WORKAROUND the WORKAROUND
			// column of the same resolution row is used instead.
			if (woDO.containsTable(resolTable)) {
				String resolution = (String) woDO.getFirstValue(resolTable, resolText);
				if("WORKAROUND".equals(type)){
					resolution = (String) woDO.getFirstValue(resolTable, "WORKAROUND");
					logger.log(Level.INFO, "iam inside"+ resolution);
				}
				solForm.setResolution(resolution);
			}
			} catch(Exception e) {
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.resolution.failure.defaulterror"), true);

			logger.log(Level.SEVERE, "Exception while fetching the request details : ", e);
			}

			return (mapping.findForward("success"));
		} }

		// Reached only without a request or problem ID: a solID parameter either opens the edit
		// form or displays the solution.
		String solID = request.getParameter("solID");
		logger.log(Level.FINEST, "solID : {0}", solID);

		if (solID != null) {
		
		// The presence of showEditForm, whatever its value, asks for the edit form; getKB both
		// fills the form bean and returns the details shown on the page.
		String showEditForm = request.getParameter("showEditForm");
		if (showEditForm != null) {
			// Here userType is called directly, so it must be non-null by this point.
			if (userType.equalsIgnoreCase("Technician")) {
			try {
				Hashtable props = FDSolutionUtil.getInstance().getKB(new Long(solID), form);
				request.setAttribute("solutionDetails", props);
			} catch(ServiceDeskException sde) {
				Hashtable ht = new Hashtable();

				ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.nodata"));

				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"));

				HdServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht); 

				logger.log(Level.SEVERE, "Exception while fetching the solution details ", sde);

				return (mapping.findForward("showSolutionsHome"));
			} catch(DataAccessException dae) {
				Hashtable ht = new Hashtable();

				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"));

				HdServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht); 

				logger.log(Level.SEVERE, "Exception while fetching the solution details ", dae);

				request.setAttribute("solutionID", solID); 
				return (mapping.findForward("success"));
			} catch(Exception e) {
				HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"), true);

				logger.log(Level.SEVERE, " Exception while trying to get the solution details : ", e);

				request.setAttribute("solutionID", solID); 
				return (mapping.findForward("success"));
			} 

			request.setAttribute("solutionID", solID); 

			return (mapping.findForward("success"));
			} else {
			HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.errormessage.cannotEdit"), false);

			return (mapping.findForward("showSolutionsHome"));
			}
		}

		try {
			// A null ISPUBLIC value makes the unboxing in the next test throw, which the generic
			// handler turns into the default error and the home page.
			Boolean isPublic = checkPublic (solID);
			logger.log(Level.FINE, "isPublic is " + isPublic); 

			// A public solution can be viewed by anyone, and because of short-circuiting userType
			// is not read in that case and may be null; private ones need a technician.
			if ((!isPublic) && (!(userType.equalsIgnoreCase("Technician")))) {
			HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.errormessage.cannotView"), false);

			return (mapping.findForward("showSolutionsHome"));
		} else {

			Hashtable props = FDSolutionUtil.getInstance().getKB(new Long(solID), form);

			// The flag is stored as the string "true" or "false" so the page can read it along
			// with the other string details.
			props.put("ISPUBLIC", isPublic.toString());

			request.setAttribute("solutionDetails", props);

		}
		} catch(ServiceDeskException sde) {
			Hashtable ht = new Hashtable();

			ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.nodata"));

			ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"));

			HdServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);

			logger.log(Level.SEVERE, "Exception while fetching the solution details ", sde);

			return (mapping.findForward("showSolutionsHome"));
		} catch(DataAccessException dae) {
			Hashtable ht = new Hashtable();

			ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"));

			HdServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);

			logger.log(Level.SEVERE, "Exception while fetching the solution details ", dae);

			return (mapping.findForward("showSolutionsHome"));
		} catch(Exception e) {
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"), true);

			logger.log(Level.SEVERE, " Exception while trying to get the solution details : ", e);

			return (mapping.findForward("showSolutionsHome"));
		} 

		// The hit count has its own transaction, so a failure here only adds a message and the
		// solution is still shown.
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			FDSolutionUtil.getInstance().incrementHitCount(new Long(solID));
			ResourcesUtil.getInstance().getUserTransaction().commit();
		} catch(Exception e) {
			HdServiceDeskUtil.rollback("Exception while rollback of transaction : incrementHitCount");
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.hitcount"), true);

			logger.log(Level.SEVERE, "Exception while updating the hit count : ", e);
		} 

		try {
			// This null check matters because a public solution can reach this point with no
			// userType in the session; recent items are then skipped.
			if (request.getSession().getAttribute("userType") != null) {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			HdServiceDeskUtil.getInstance().updateRecentItemsList(new Long(solID), "Solution", (Long) request.getSession().getAttribute("userID"));
			ResourcesUtil.getInstance().getUserTransaction().commit();
			}
		} catch(Exception e) {
			HdServiceDeskUtil.rollback("Exception while rollback of transaction : updateRecentItemsList");
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.recentitems"), true);
			logger.log(Level.SEVERE, "Exception while updating the recent items list : ", e);
		} 

		return (mapping.findForward("viewSolutionDetails"));
		}

		// Without a solID, a technician's add button saves the new solution. A non-technician's
		// add falls through to the last else branch and gets the cannot-add message.
		if ((addKBButton != null) && (userType.equalsIgnoreCase("Technician"))) {
		DataObject addKBDO = null;

		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			addKBDO = FDSolutionUtil.getInstance().addKB(form, (Long) request.getSession().getAttribute("userID"), request);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		} catch(DataAccessException dae) {
			HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
			Hashtable ht = new Hashtable();

			ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.noreference"));
			ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.nullvalue"));

			ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.defaulterror"));

			HdServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);  
			logger.log(Level.SEVERE, "Exception while adding the solution details ", dae);
			return (mapping.findForward("success"));
		} catch(Exception e) {
			HdServiceDeskUtil.rollback("Exception while rolling back transaction, add new Solution.");
			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.add.failure.defaulterror"), true);
			logger.log(Level.SEVERE, " Exception while adding the solution details : ", e);
			return (mapping.findForward("success"));
		}

		// After a successful add, the user goes to the solutions home, not to the new solution.
		return (mapping.findForward("showSolutionsHome"));
		} else if (cancelButton != null) {
			return (mapping.findForward("showSolutionsHome"));
		} else if ((editKBButton != null) && (userType.equalsIgnoreCase("Technician"))) {
			DataObject saveKBDO = null;

			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// saveKB runs in its own transaction, and on failure the rollback keeps a partly
				// applied update from being saved.
				saveKBDO = FDSolutionUtil.getInstance().saveKB(solutionID, form, (Long) request.getSession().getAttribute("userID"), request);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			} catch(ServiceDeskException sde) {
				HdServiceDeskUtil.rollback("Exception while rolling back transaction, updation of solution");
			
				Hashtable ht = new Hashtable();

				ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.save.failure.nodata"));
				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.save.failure.defaulterror"));

				HdServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);  
				logger.log(Level.SEVERE, "Exception while saving the solution.", sde);
				return (mapping.findForward("showSolutionsHome"));
			} catch(DataAccessException dae) {
				HdServiceDeskUtil.rollback("Exception while rolling back transaction, updation of solution");
				Hashtable ht = new Hashtable();

				ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.save.failure.noreference"));
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.save.failure.nullvalue"));

				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.save.failure.defaulterror"));

				HdServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);  
				logger.log(Level.SEVERE, "Exception while saving the solution details ", dae);
				request.setAttribute("solutionID", solutionID); 
				return (mapping.findForward("success"));
			} catch(Exception e) {
				HdServiceDeskUtil.rollback("Exception while rolling back transaction, updation of solution");
				HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.save.failure.defaulterror"), true);
				logger.log(Level.SEVERE, " Exception while saving the solution details : ", e);
				request.setAttribute("solutionID", solutionID); 
				return (mapping.findForward("success"));
			} 

			// The solution is read back only after the commit, so the detail page shows the saved
			// values; a read failure no longer undoes the save.
			try {
				Hashtable props = FDSolutionUtil.getInstance().getKB(solutionID, form);
				request.setAttribute("solutionDetails", props);
			} catch(ServiceDeskException sde) {
				Hashtable ht = new Hashtable();

				ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.nodata"));

				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"));

				HdServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht); 

				logger.log(Level.SEVERE, "Exception while fetching the solution details ", sde);

				return (mapping.findForward("showSolutionsHome"));
			} catch(DataAccessException dae) {
				Hashtable ht = new Hashtable();

				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"));

				HdServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht); 

				logger.log(Level.SEVERE, "Exception while fetching the solution details ", dae);

				request.setAttribute("solutionID", solutionID); 
				return (mapping.findForward("success"));
			} catch(Exception e) {
				HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.newsolution.edit.failure.defaulterror"), true);

				logger.log(Level.SEVERE, " Exception while trying to get the solution details : ", e);

				request.setAttribute("solutionID", solutionID); 
				return (mapping.findForward("success"));
			} 

			return (mapping.findForward("viewSolutionDetails"));
		} else {
			// Default branch: a tID parameter preselects the topic on the empty add form, and a
			// non-numeric value throws.
			if (request.getParameter("tID") != null) {
			Long topicID = new Long(request.getParameter("tID"));

			solForm.setTopicID(topicID);
			}

			// userType must be non-null here too; non-technicians are sent home with the
			// cannot-add message.
			if (userType.equalsIgnoreCase("Technician")) {
			return (mapping.findForward("success"));
			} else {
			HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.solutions.errormessage.cannotAdd"), false);

			return (mapping.findForward("showSolutionsHome"));
			}
	}
	}

    /**
     * Reads the SolutionInfo row whose SOLUTIONID equals the given ID and returns its ISPUBLIC
     * flag as stored, with no default applied; a non-numeric ID throws NumberFormatException.
     */
    public Boolean checkPublic(String id) throws Exception
	{
		Criteria cr = new Criteria(new Column("SolutionInfo","SOLUTIONID"),new Long(id),QueryConstants.EQUAL);
		DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SolutionInfo",cr);
		// Only the first matching row's value is used, since SOLUTIONID is the only criterion.
		Boolean val = (Boolean) (solDO.getFirstValue("SolutionInfo","ISPUBLIC"));
	
		return val;
	}
}
