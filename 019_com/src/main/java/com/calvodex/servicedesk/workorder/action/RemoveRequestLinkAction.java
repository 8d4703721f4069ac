/*
 * Unlinks the chosen child requests from a parent request, then lists the requests still linked to
 * it. The list is built after the updates, so the page shows the state they left. Children are
 * cleared one at a time, and only then is the parent's flag cleared, once the count of its linked
 * requests reaches zero. A failure is logged and reported, but the listing still runs.
 */
package com.calvodex.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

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

/**
 * The requests linked to a request (RemoveRequestLink.do?parentId=…&fromParent=true, the "Linked
 * from" dialog of the request's page and of the link page): each with its title and link comment
 * (LinkedRequests, rows of WorkOrder), and the chosen ones (childId) unlinked: their
 * LINKEDWORKORDERID and LINKCOMMENT cleared, the parent's HASLINKEDREQUEST cleared with its last.
 */
public class RemoveRequestLinkAction extends Action
{
	private static Logger logger = Logger.getLogger(RemoveRequestLinkAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		SDResourceBundle bnd = new SDResourceBundle(request);
		// A missing or non-numeric parentId throws here, before anything is changed.
		Long parentID = new Long(request.getParameter("parentId"));
		String[] childIDs = request.getParameterValues("childId");
		if(childIDs != null && childIDs.length > 0)
		{
			try
			{
				// A non-numeric childId throws inside the try, which skips the remaining children
				// and the flag check and reports failure.
				for(int i = 0; i < childIDs.length; i++)
				{
					// Matching on the parent as well leaves untouched any child that is now linked
					// to another request.
					Criteria child = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), new Long(childIDs[i]), QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn("WorkOrderStates", "LINKEDWORKORDERID"), parentID, QueryConstants.EQUAL));
					// The comment is cleared first because once LINKEDWORKORDERID is null this
					// criteria no longer matches the row.
					DBUtilities.getInstance().updateColumnStatus("WorkOrderStates", "LINKCOMMENT", null, child);
					DBUtilities.getInstance().updateColumnStatus("WorkOrderStates", "LINKEDWORKORDERID", null, child);
				}
				// Counted after the whole loop: if the parent had 3 links and 2 were removed, the
				// count is 1 and the flag stays.
				if(WorkOrderUtil.getInstance().getLinkedRequestCount(parentID) == 0)
				{
					WorkOrderUtil.getInstance().updateParentLink(parentID, Boolean.FALSE);
				}
				ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.requests.removelink.success"));
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while unlinking requests from the request " + parentID, e);
				ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.requests.removelink.failure"), true);
			}
		}
		ArrayList linked = WorkOrderUtil.getInstance().getLinkedRequests(parentID);
		ArrayList rows = new ArrayList();
		// Skipping the fetch when nothing is linked avoids an IN criteria with an empty array.
		if(!linked.isEmpty())
		{
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",
				new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), linked.toArray(), QueryConstants.IN));
			for(Iterator it = dobj.getRows("WorkOrder"); it.hasNext();)
			{
				Row wo = (Row)it.next();
				Row states = dobj.getRow("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), wo.get("WORKORDERID"), QueryConstants.EQUAL));
				// The page reads each entry by position: id, title, link comment (null when the
				// states row is absent).
				rows.add(new Object[] {wo.get("WORKORDERID"), wo.get("TITLE"), states == null ? null : states.get("LINKCOMMENT")});
			}
		}
		request.setAttribute("LinkedRequests", rows);
		return mapping.findForward("success");
	}
}
