/*
 * Serves the error log page. The page either deletes the selected records, deletes all records, or
 * only lists them. Deletion is chosen by the form's delete or deleteAll value, with delete checked
 * first. A failed deletion returns to showListView at once without loading the list. A successful
 * deletion falls through and the list is rebuilt. The list model is unfiltered unless a
 * forwardedFrom value is present. In that case, rows are kept when MESSAGE, ERRORMODULE or
 * PROBABLECAUSE matches that value.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.setup.form.ErrorLogForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdminErrorLogAction extends Action {

	private Logger logger = Logger.getLogger(AdminErrorLogAction.class.getName());
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		request.setAttribute("tabName","Support");
		ErrorLogForm ef = (ErrorLogForm)form;
		String task = "errorlog";

		logger.log(Level.INFO,"execute method called");
		if (ef.getDelete()!=null){
			try{
				logger.log(Level.INFO,"Going to delete error records.");
				handleDelete(ef);
				ServiceDeskUtil.addSuccessMessage(request, "Error log records deleted.");
			}
			catch (DataAccessException dae) {
                            logger.log(Level.SEVERE,"Exception occurred.",dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_ROW_IS_REFERENCED", "One of the rows being deleted is referred from some other table.  Hence cannot delete error log.");
				ht.put("Default_Message", "Database exception while deleting error log records.");
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				// This early return skips the list building below, so after a failed deletion the
				// page gets no configurationList_errorlog model.
				return mapping.findForward("showListView");
			}
			catch (Exception e) {
                            logger.log(Level.SEVERE,"Exception occurred.",e);
				ServiceDeskUtil.addFailureMessage(request, "Problem while deleting error log records.",true);
				return mapping.findForward("showListView");
			}
		}
		else if (ef.getDeleteAll()!=null){
			try{
				logger.log(Level.INFO,"Going to delete all error records.");
				handleDeleteAll(ef);
				ServiceDeskUtil.addSuccessMessage(request, "Error log records successfully deleted.");
			}
			catch (DataAccessException dae) {
                            logger.log(Level.SEVERE,"Exception occurred.",dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_ROW_IS_REFERENCED", "One of the rows being deleted is referred from some other table.  Hence cannot purge error log.");
				ht.put("Default_Message", "Database exception while purging error log records.");
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				return mapping.findForward("showListView");
			}
			catch (Exception e) {
                            logger.log(Level.SEVERE,"Exception occurred.",e);
				ServiceDeskUtil.addFailureMessage(request, "Problem while deleting error log records.",true);
				return mapping.findForward("showListView");
			}

		}

		// A forwardedFrom request attribute takes precedence over a request parameter of the same
		// name. Only when both are null is the full log listed.
		String forwardedFrom = (String)request.getAttribute("forwardedFrom");
                logger.log(Level.INFO,"forwardedFrom : getAttribute : {0}",forwardedFrom);
                if (forwardedFrom == null)
                {
                        forwardedFrom = request.getParameter("forwardedFrom");
                        logger.log(Level.INFO,"forwardedFrom : getParameter : {0}",forwardedFrom);
                }
                logger.log(Level.INFO,"forwardedFrom : {0}",forwardedFrom);
                if(forwardedFrom == null)
                {
                    try{
                            // A null criterion asks for the unfiltered error log model. Any
                            // failure here is reported, and no model is stored.
                            CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getErrorLogCVModel(null);
                            logger.log(Level.FINE,"Model : {0} ",model);
                            request.setAttribute("configurationList_"+task,model);
                            AdminUtil.setListViewRange(request,model);
                    }
                    catch(Exception e){
                    	logger.log(Level.SEVERE,"Exception while fetching Error log records.",e);
                            ServiceDeskUtil.addFailureMessage(request, "Problem while fetching error log records.",true);
                    }
                }
                else
                {
                        // The value is wrapped in "*" wildcards for the LIKE comparisons. For
                        // example, "Mail" becomes "*Mail*", which is tested against all three
                        // columns joined with OR.
                        String keyword = "*"+forwardedFrom+"*";
                        Criteria c1 = new Criteria(new Column("ErrorLog","MESSAGE"),keyword,QueryConstants.LIKE,false);

                        Criteria criteria = c1;
                        Criteria c2 = new Criteria(new Column("ErrorLog","ERRORMODULE"),keyword,QueryConstants.LIKE,false);
                        criteria = criteria.or(c2);
                        Criteria c3 = new Criteria(new Column("ErrorLog","PROBABLECAUSE"),keyword,QueryConstants.LIKE,false);
                        criteria = criteria.or(c3);
                        CVTableModelImpl model = null;
                        try
                        {
                                model = (CVTableModelImpl)SelectQueryUtil.getInstance().getErrorLogCVModel(criteria);
                        }
                        catch(Exception e)
                        {
                                logger.log(Level.SEVERE,"Exception while listing error logs : ",e);
                                ServiceDeskUtil.addFailureMessage(request,"Problem while listing error logs.",true);
                        }

                        // Unlike the unfiltered branch, these lines run even when the fetch
                        // failed. In that case a null model is stored on the request and passed to
                        // setListViewRange.
                        logger.log(Level.FINE,"Model : {0} ",model);
                        request.setAttribute("configurationList_"+task,model);
                        // forwardedFrom is stored back on the request, so the rendered page can
                        // see which filter was applied.
                        request.setAttribute("forwardedFrom",forwardedFrom);
                        AdminUtil.setListViewRange(request,model);

                }
                return mapping.findForward("showListView");
	}

	/**
	 * Builds one criterion that ORs an ERRORLOGID equality for each selected id, then deletes
	 * every match in one call. For example, ["3","7"] gives ERRORLOGID=3 OR ERRORLOGID=7. A null
	 * or empty selection returns without deleting, and execute still adds its success message. A
	 * non-numeric id throws NumberFormatException, which execute reports as a failure.
	 */
	private void handleDelete(ErrorLogForm ef) throws Exception{
		logger.log(Level.INFO,"Going to delete selected error log records : {0}");
		String[] list = ef.getSelectedList();
		if(list == null || list.length == 0)
		{
			return;
		}
		Criteria c = null;
		for(int i = 0 ; i < list.length ; i++)
		{
			String idStr = list[i];
			Criteria c1 = new Criteria( new Column( "ErrorLog","ERRORLOGID"),new Long(idStr),QueryConstants.EQUAL);
			if(c == null)
			{
				c = c1;
			}
			else
			{
				c = c.or(c1);
			}
		}
		logger.log(Level.FINE,"Going to delete log entries : {0}",c);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
	}

	/**
	 * Deletes by a LIKE "*" criterion on MESSAGE rather than by id, so every row whose MESSAGE
	 * matches the wildcard is removed in a single delete call.
	 */
	private void handleDeleteAll(ErrorLogForm ef) throws Exception{
		logger.log(Level.INFO,"Going to delete all error log records : {0}");
		Criteria c = new Criteria(new Column("ErrorLog","MESSAGE"),"*",QueryConstants.LIKE );
		ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
	}

}
