/*
 * Serves the account administration screen and its account-assignment requests. It puts the tab
 * label in the request, resolves the CI type id for accounts and rejects users who hold neither
 * admin role. It then dispatches on the "mode" parameter. Five modes just forward to a view or
 * popup. Two "assign" modes write a plain "Success" or "Failure" body and return null, and every
 * other mode, including none, fills the CI properties and forwards to "accountview".
 */
package com.adventnet.servicedesk.account.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.kbase.util.MSPTopicUtil;
import com.adventnet.servicedesk.kbase.util.SolutionDetailsUtil;
import com.adventnet.servicedesk.kbase.util.TopicUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AccountViewAction extends Action
{
	private static Logger logger = Logger.getLogger(AccountViewAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		logger.log(Level.INFO, "Inside AccountViewAction ......... ");
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.account"));
		// The id is resolved from the edited "Account" CI type and is used only in the default
		// path, by setCIInfoPropsInRequest.
		Long ciTypeIdL = MSPCMDBUtil.getInstance().getCITypeId(MSPCMDBUtil.getInstance().getEditedCIType("Account"));
		String ciTypeId = ciTypeIdL.toString();
		String accountID = "";
		// Passes when the user has either or both of the two roles; having neither
		// forwards to AuthError.
		if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !ServiceDeskUtil.getInstance()
				.isUserContainsRole("SDAccountAdmin"))
		{
			return mapping.findForward("AuthError");
		}

		// Content type, encoding and writer are set before the mode checks, so they are already
		// applied when one of the forwarding modes returns.
		response.setContentType("text/x-json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		String mode = request.getParameter("mode");
		if (mode != null && mode.equals("detailsview"))
		{
			return mapping.findForward("viewaccountdetails");
		}
		else if (mode != null && mode.equals("assignsolution"))
		{
			return mapping.findForward("assignsolution");
		}
		else if (mode != null && mode.equals("newsite"))
		{
			return mapping.findForward("newsitepopup");
		}
		else if (mode != null && mode.equals("accountcred"))
		{
			return mapping.findForward("addcredpopup");
		}
		else if (mode != null && mode.equals("assignnotif"))
		{
			return mapping.findForward("assignnotif");
		}
		else if (mode != null && mode.equals("assignSolutionsToAccount"))
		{
			try
			{
				// The "accid" values are CI ids; AccountUtil maps them to account ids before any
				// assignment.
				String[] selCiid = request.getParameterValues("accid");
				List<Long> selectedaccs = AccountUtil.getInstance().getAccsforciids(selCiid);
				String[] selsols = request.getParameterValues("itemId");
				// If no "itemId" values were sent, Arrays.asList on the null array throws
				// NullPointerException, and the catch replies "Failure".
				List selectedsols = Arrays.asList(selsols);
				List<Long> fselsols = new ArrayList<>(selectedsols.size());
				for (int k = 0; k < selectedsols.size(); k++)
				{
					// Each selected solution id is parsed to a Long; a non-numeric value throws
					// NumberFormatException and also ends in "Failure".
					fselsols.add(new Long(selectedsols.get(k).toString()));
				}

				MSPUserGroupUtil.getInstance().updateSolutionUGS(selectedaccs, fselsols);
				out.println("Success");
				out.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				out.println("Failure");
				out.close();
			}
			// Returning null tells Struts no forward is needed, since the body has already been
			// written and closed.
			return null;
		}
				
		else if (mode != null && mode.equals("assignTopicGroupsToAccount"))
		{
			try
			{
				// One user transaction covers every mapping insert and the final solution update,
				// so the rollback in the catch undoes all of them together.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// Collects solution ids across all selected topic groups without duplicates. Each
				// topic's list first drops ids already present. Example: topics giving [1,2] and
				// then [2,3] leave solids as [1,2,3].
				List<Long> solids = new ArrayList<>();
				String[] seltgs = request.getParameterValues("itemId");
				List selectedtgs = Arrays.asList(seltgs);
				String[] selCiid = request.getParameterValues("accid");
				List selectedaccs = AccountUtil.getInstance().getAccsforciids(selCiid);
				for (int i = 0; i < selectedtgs.size(); i++)
				{
					Long tgId = new Long(selectedtgs.get(i).toString());
					ArrayList topicList = TopicUtil.getInstance().getTopicsFromGroup(tgId);
					for (int j = 0; j < topicList.size(); j++)
					{
						ArrayList topicsols = SolutionDetailsUtil.getInstance().getSolutionsForTopic(
								(Long) topicList.get(j));
						if (solids != null)
						{
							topicsols.removeAll(solids);
						}
						solids.addAll(topicsols);
					}
					
					// Works on a copy so selectedaccs keeps every account for the final update.
					// Accounts already mapped to the group are removed, so only new mappings are
					// inserted. Example: selected [10,11] with the group already holding [11] adds
					// one row, for 10.
					List tempaccs = new ArrayList();
					tempaccs.addAll(selectedaccs);
					ArrayList tgaccs = MSPTopicUtil.getInstance().getAccountsForTopicGroup(tgId);
					// When the lookup returns null, no mapping rows are added for that group,
					// though its solutions still count toward solids.
					if (tgaccs != null)
					{
						tempaccs.removeAll(tgaccs);
						if (tempaccs.size() != 0)
						{
							DataObject topicGroupMappingDO = ResourcesUtil.getInstance().constructDataObject();
							Row accMappingRow = null;
							for (Object acc : tempaccs)
							{
								accMappingRow = new Row("TopicGroupAccountMapping");
								accMappingRow.set("TOPICGROUPID", tgId);
								// The account is parsed from its string form, so this works
								// whether the list holds Long or String elements.
								accMappingRow.set("ACCOUNTID", Long.parseLong(acc.toString()));
								topicGroupMappingDO.addRow(accMappingRow);
							}
							ResourcesUtil.getInstance().add(topicGroupMappingDO);
						}
					}
				}
				// All solutions gathered from every selected group are assigned to every selected
				// account in one call, before the commit.
				MSPUserGroupUtil.getInstance().updateSolutionUGS(selectedaccs, solids);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				out.println("Success");
				out.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Rolls back the inserts and the solution update made so far before replying
				// "Failure".
				ResourcesUtil.getInstance().getUserTransaction().rollback();
				out.println("Failure");
				out.close();
			}
			return null;
		}
		// The assign branches return after closing the writer and do not reach this point.
		AccountUtil.getInstance().setCIInfoPropsInRequest(request, ciTypeId, accountID, null);
		return mapping.findForward("accountview");
	}
}
