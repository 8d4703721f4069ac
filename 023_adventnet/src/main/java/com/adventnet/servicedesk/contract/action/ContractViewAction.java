/*
 * Struts action behind the contract list page. It fills the status selector, then forwards to the
 * contract editor for new or edit requests; otherwise it deletes any checked contracts and builds
 * the list. The list model comes either from a status-based view built by getDisplayModel or, when
 * a forwardedFrom value is present, from a wildcard search over contract, status, organization,
 * user and asset names. The FROM_INDEX and TO_INDEX request attributes narrow the model's visible
 * range. Any exception in the flow is logged and shown to the user as a failure message, and the
 * contractListView forward is still returned.
 */
package com.adventnet.servicedesk.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.contract.form.ContractViewForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * This  class   constructs the ActionForward object for supplied URI.
 */

public final class ContractViewAction extends Action {

	private static Logger logger =Logger.getLogger(ContractViewAction.class.getName());

	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)  {
		try
		{
			request.setAttribute("tabName","Contract");
			request.setAttribute("searchModule","Contract");
			ContractViewForm f = (ContractViewForm)form;

			// The status keys and labels go to the request as statusArrayList for the view
			// selector; the keys are the values getDisplayModel recognises.
			TreeMap hash = getAllContractStatus();
			ServiceDeskUtil.getAsArrayListTM(hash,request,"statusArrayList");

			String status = f.getStatus();
			// With no status on the form, the open-contracts view is used and written back to the
			// form so it stays selected on the next submit.
			if(status == null)
			{
				status = "Open_Contract";
				f.setStatus(status);
				f.setStatus(status);
			}
			logger.log(Level.FINE," status {0}",status);
			// the contracts listed: the list's view (ContractListViewController) reads the status as viewName
			request.setAttribute("viewName", status);
			String newContract = f.getNewContract();
			logger.log(Level.FINE," newContract {0}",newContract);
			if(newContract != null)
			{
				// A null contractID sends the shared editor forward a blank contract; the edit
				// branch below passes the chosen ID to the same forward.
				request.setAttribute("contractID",null);
				return mapping.findForward("newContract");
			}

			String editContract = f.getEditContract();
			logger.log(Level.FINE," editContract {0}",editContract);
			if(editContract != null)
			{
				String contractID = f.getContractID();
				request.setAttribute("contractID",contractID);
				return mapping.findForward("newContract");
			}

			String deleteContract = f.getDeleteContract();
			logger.log(Level.FINE," deleteContract {0}",deleteContract);
			if(deleteContract != null)
			{
				// The form's selection is emptied before deleting, so the checked boxes do not
				// carry over into the rendered list.
				String[] checkbox = f.getCheckbox();
				String[] temp = new String[0];
				f.setCheckbox(temp);
				if(checkbox != null)
				{
					try
					{
						// For each ID, the creation date is read first, because deleteAttachments
						// needs that time and it cannot be read once the row is gone; then the row
						// is deleted, then its attachments. A non-numeric ID throws
						// NumberFormatException, which lands in the generic catch, and IDs handled
						// before a failure stay deleted.
						int i =0;
						while(i < checkbox.length )
						{
							logger.log(Level.FINE,"The selected request id is {0}",checkbox[i]);
							Criteria criteria = new Criteria(new Column("MaintenanceContract", "CONTRACTID"),new Long(checkbox[i]),QueryConstants.EQUAL);
							long time =(Long) DBUtilities.getInstance().getResultObject("MaintenanceContract",criteria,"CREATEDDATE");
							ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
							ServiceDeskUtil.deleteAttachments(time,"Contract",new Long(checkbox[i]));
							i++;
						}
						ServiceDeskUtil.addSuccessMessage(request,"Selected contract(s) deleted successfully.");
					}
					catch(DataAccessException dae)
					{
						logger.log(Level.SEVERE,"Exception occurred while deleting contract.",dae);
						// Messages keyed by database error name, plus a Default_Message entry, are
						// passed with the error code to AssetUtil.handleException.
						Hashtable ht = new Hashtable();
						ht.put("ER_NO_DATA_EXISTS","Contract does not exist. Probably it could have been deleted.");
						ht.put("ER_ROW_IS_REFERENCED","Contract is being used by a module. Hence cannot delete it.");
						ht.put("Default_Message","Error occurred while deleting contract.");
						AssetUtil.handleException(dae.getErrorCode(),request,ht);
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE,"Exception occurred while deleting contract.",e);
						ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting contract.",true);
					}
				}
				// Clearing the flag stops the delete from being seen again if the same form is
				// reused.
				f.setDeleteContract(null);
			}

			// A forwardedFrom request attribute takes precedence over the request parameter of the
			// same name.
			String forwardedFrom = (String)request.getAttribute("forwardedFrom");
			if(forwardedFrom==null)
			{
				forwardedFrom = request.getParameter("forwardedFrom");
			 }
			logger.log(Level.FINE," forwardedFrom {0}",forwardedFrom);

			logger.log(Level.FINE,"IS_FIRST ------- {0}",request.getAttribute("IS_FIRST"));
			logger.log(Level.FINE,"FROM_INDEX ------- {0}",request.getAttribute("FROM_INDEX"));
			logger.log(Level.FINE,"TO_INDEX ------- {0}",request.getAttribute("TO_INDEX"));

			Criteria criteria = null;
			SelectQueryUtil sqUtil = SelectQueryUtil.getInstance();
			CVTableModelImpl model = null;
			if(forwardedFrom == null)
			{
				// With no search term, the list follows the selected status view.
				model = getDisplayModel(status);
			}
			else
			{
				// Wraps the term in asterisks, for example lab becomes *lab*, so each LIKE test
				// matches the term anywhere in its column. The five tests are OR-ed, so a match in
				// any one column includes the contract.
				String keyword  = "*" + forwardedFrom + "*";

				Criteria c1 = new Criteria(new Column("MaintenanceContract", "CONTRACTNAME"), keyword, QueryConstants.LIKE,false);
				criteria = c1;

				c1 = new Criteria(new Column("ContractStatus", "STATUSNAME"), keyword, QueryConstants.LIKE,false);
				criteria = criteria.or(c1);


				c1 = new Criteria(new Column("AaaOrganization", "NAME"), keyword, QueryConstants.LIKE,false);
				criteria = criteria.or(c1);

				c1 = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE,false);
				criteria = criteria.or(c1);

				c1 = new Criteria(new Column("AssetDetails", "ASSETNAME"), keyword, QueryConstants.LIKE,false);
				criteria = criteria.or(c1);

				request.setAttribute("forwardedFrom",forwardedFrom);
				logger.log(Level.FINE," criteria {0}",criteria);
				model = (CVTableModelImpl)sqUtil.getContractCVModel(criteria);
			}

			logger.log(Level.FINE,"modeeeeel : {0}",model);
			if(model!= null)
			{
				request.setAttribute("listContract",model);
			}


			// Explicit indexes from the request set the visible page; otherwise the model's own
			// start and end are reapplied. Both strings are parsed as longs, so TO_INDEX must be
			// present and numeric whenever FROM_INDEX is.
			String startIndex = (String)request.getAttribute("FROM_INDEX");
			String endIndex  = (String)request.getAttribute("TO_INDEX");
			if(startIndex != null)
			{
				logger.log(Level.FINE,"Setting range startIndex {0} <--> endIndex {1}",new Object[]{startIndex,endIndex});
				model.showRange(new Long(startIndex).longValue(),new Long(endIndex).longValue());
			}
			else
			{
				logger.log(Level.FINE,"startIndex - {0}",new Long(model.getStartIndex()));
				logger.log(Level.FINE,"endIndex - {0}",new Long(model.getEndIndex()));
				model.showRange(model.getStartIndex(),model.getEndIndex());
			}
			// The page-size choices offered to the view hold a single option, 25.
			ArrayList ar = new ArrayList();
			ar.add("25");
			request.setAttribute("optionsList",ar);
		}
		catch(Exception e)
		{
			String message = "Problem while performing the operation on Contract.";
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
		}

		// Reached after listing, after deleting and after an error; only the new and edit branches
		// return earlier.
		return mapping.findForward("contractListView");
	}

	private TreeMap getAllContractStatus() throws Exception
	{
		// The display order comes from CompareImpl sorting the keys, not from the order of these
		// puts.
		TreeMap viewList = new TreeMap( new CompareImpl());
		viewList.put("Open_Contract","Open Contracts");
		viewList.put("All_Expired_Contract","All Expired Contracts");
		viewList.put("Recent_Expired_Contract","Contracts expired in the last 30 days");
		viewList.put("Contract_Expiring_In_7days","Contracts expiring in next 7 days");
		viewList.put("Contract_Expiring_In_30days","Contracts expiring in next 30 days");
		logger.log(Level.FINE," getAllContractStatus {0}",viewList);
		return viewList;
	}

	/**
	 * Builds one criterion that OR-s a CONTRACTID equality test for each checked ID. It returns
	 * null for an empty array and throws NumberFormatException for a non-numeric ID.
	 */
	private Criteria getCriteria(String[] checkbox)
	{
		Criteria criteria = null;
		for(int i = 0; i < checkbox.length; i++)
		{
			logger.log(Level.FINE,"The selected request id is {0}",checkbox[i]);
			Criteria c = new Criteria(new Column("MaintenanceContract", "CONTRACTID"),new Long(checkbox[i]),QueryConstants.EQUAL);
			if(criteria != null)
			{
				criteria  = criteria.or(c);
			}
			else
			{
				criteria = c;
			}
		}
		logger.log(Level.FINE," criteria {0}",criteria);
		return criteria;
	}

        /**
         * Maps a status key to criteria on MaintenanceContract and asks SelectQueryUtil for the
         * matching list model. Status IDs are looked up by name (Active or Expired) on every call.
         * Each if is tested on its own, but the keys differ, so at most one applies; an unknown
         * key leaves criteria null.
         */
        public CVTableModelImpl getDisplayModel(String status) throws Exception
	{
		Criteria criteria=null;
		if(status == null)
			{
				return null;
			}
		if(status.equals("Open_Contract"))
		{

			Integer statusID = Integer.valueOf(((Number) DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus", "STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID")).intValue());
			criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
		}
		if(status.equals("All_Expired_Contract"))
		{  Integer statusID = Integer.valueOf(((Number) DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus", "STATUSNAME"),"Expired",QueryConstants.EQUAL),"STATUSID")).intValue());
			criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
		}
		if(status.equals("Recent_Expired_Contract"))
		{
			// Calendar is lenient by default, so subtracting 30 from the day of the month rolls
			// back across months. On 5 March in a non-leap year the day becomes -25, which
			// resolves to 3 February, 30 days earlier, at the current time of day.
			Calendar cal = Calendar.getInstance();
			logger.log(Level.FINE,"DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 30);

			long time = cal.getTimeInMillis();
			logger.log(Level.FINE,"Date : " + cal.getTime());
		 Integer statusID = Integer.valueOf(((Number) DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus", "STATUSNAME"),"Expired",QueryConstants.EQUAL),"STATUSID")).intValue());
			criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
			// Keeps expired contracts whose TODATE falls after that cutoff, so only those ending
			// within the last 30 days match.
			Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"),new Long(time),QueryConstants.GREATER_THAN);
			criteria = criteria.and(criteria1);
		}
		if(status.equals("Contract_Expiring_In_7days"))
		{
			Calendar cal = Calendar.getInstance();
			logger.log(Level.FINE,"DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
			// The same lenient roll-over works forward: 28 January plus 7 gives day 35, which
			// resolves to 4 February.
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 7);

			long time = cal.getTimeInMillis();
			logger.log(Level.FINE,"Date : " + cal.getTime());
		 Integer statusID = Integer.valueOf(((Number) DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus", "STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID")).intValue());
			criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
			// Only an upper bound is set, so any active contract whose TODATE is before the cutoff
			// matches.
			Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"),new Long(time),QueryConstants.LESS_THAN);
			criteria = criteria.and(criteria1);
		}
		if(status.equals("Contract_Expiring_In_30days"))
		{
			Calendar cal = Calendar.getInstance();
			logger.log(Level.FINE,"DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
			// Same as the 7-day case, with a 30-day offset.
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 30);

			long day = cal.getTimeInMillis();
			logger.log(Level.FINE,"Date : " + cal.getTime());
		 Integer statusID = Integer.valueOf(((Number) DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus", "STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID")).intValue());
			criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
			Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"),new Long(day),QueryConstants.LESS_THAN);
			criteria = criteria.and(criteria1);
		}
		// For keys not handled above, criteria is still null when it reaches getContractCVModel.
		return (CVTableModelImpl)SelectQueryUtil.getInstance().getContractCVModel(criteria);
	}


}
