/*
 * Shows one recorded change to a request's resolution, notes or followers. It loads a history diff
 * row by the diffID parameter, then the history row that diff belongs to. It gathers the owner,
 * time, old and new values, and display labels into one table stored as the resolutionDiffDetails
 * request attribute. isArchivedView=true reads the archive copies of both tables; any other value
 * uses the live tables. Without diffID nothing is loaded, and only the success forward is
 * returned.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ResolutionDiffAction extends Action{
	
	private static Logger logger = Logger.getLogger(ResolutionDiffAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, 
			HttpServletResponse response) throws Exception
	{
		SDResourceBundle bundle = new SDResourceBundle(request);
		String diffID = request.getParameter("diffID");
		String isArchivedView = request.getParameter("isArchivedView");
		String columnName = request.getParameter("columnName");
		String operation = request.getParameter("operation");
		if(diffID!=null)
		{
			String currValue=null;
			String prevValue=null;
			Hashtable hash = new Hashtable();
			// Both branches make the same two lookups. First the diff row is fetched by
			// HISTORYDIFFID, then its parent history row through the diff's HISTORYID, which
			// supplies the owner and operation time.
			if("true".equals(isArchivedView))
			{
				Row row=new Row("Arc_WorkOrderHistoryDiff");
				// A non-numeric diffID makes new Long throw NumberFormatException, which is not
				// caught in this method.
				row.set("HISTORYDIFFID",new Long(diffID));
				DataObject diffDO= DataAccessUtil.getInstance().get("Arc_WorkOrderHistoryDiff",row);
				currValue=(String)diffDO.getFirstValue("Arc_WorkOrderHistoryDiff","CURRENT_VALUE");
				prevValue=(String)diffDO.getFirstValue("Arc_WorkOrderHistoryDiff","PREV_VALUE");
				Long historyID=(Long)diffDO.getFirstValue("Arc_WorkOrderHistoryDiff","HISTORYID");
				Row histRow=new Row("Arc_WorkOrderHistory");
				histRow.set("HISTORYID",historyID);
				DataObject histDO= DataAccessUtil.getInstance().get("Arc_WorkOrderHistory",histRow);
				Long ownerID=(Long)histDO.getFirstValue("Arc_WorkOrderHistory","OPERATIONOWNERID");
				Long operationTime=(Long)histDO.getFirstValue("Arc_WorkOrderHistory","OPERATIONTIME");
				// In the archived view, the owner name is stored exactly as resolved, without the
				// bold markup and by-text used for live history.
				String ownerName=WorkOrderUtil.getInstance().resolveColumnValue(bundle,"OWNERID",ownerID);
				hash.put("OPERATIONOWNER",ownerName);
				hash.put("OPERATIONTIME",operationTime);
			}
			else
			{
				Row row=new Row("WorkOrderHistoryDiff");
				row.set("HISTORYDIFFID",new Long(diffID));
				DataObject diffDO= DataAccessUtil.getInstance().get("WorkOrderHistoryDiff",row);
				currValue=(String)diffDO.getFirstValue("WorkOrderHistoryDiff","CURRENT_VALUE");
				prevValue=(String)diffDO.getFirstValue("WorkOrderHistoryDiff","PREV_VALUE");
				Long historyID=(Long)diffDO.getFirstValue("WorkOrderHistoryDiff","HISTORYID");
				Row histRow=new Row("WorkOrderHistory");
				histRow.set("HISTORYID",historyID);
				DataObject histDO= DataAccessUtil.getInstance().get("WorkOrderHistory",histRow);
				Long ownerID=(Long)histDO.getFirstValue("WorkOrderHistory","OPERATIONOWNERID");
				Long operationTime=(Long)histDO.getFirstValue("WorkOrderHistory","OPERATIONTIME");
				
				String ownerName=WorkOrderUtil.getInstance().resolveColumnValue(bundle,"OWNERID",ownerID);
				// Live history wraps the owner name in bold tags and inserts it into the
				// scp.common.byargs message, so the stored owner value contains HTML.
				ownerName = "<b>"+ownerName+"</b>";
				ownerName = bundle.getString("scp.common.byargs",new Object[]{ownerName}); 
				hash.put("OPERATIONOWNER",ownerName);
				hash.put("OPERATIONTIME",operationTime);
			}
			
					// A null previous value marks a first-time entry: isAdded becomes true and
					// only CURRENT_VALUE is stored. Otherwise both values are stored so the page
					// can show old against new.
					if(prevValue==null)
					{
						request.setAttribute("isAdded","true");
						hash.put("CURRENT_VALUE",currValue);
					}
					else
					{
						request.setAttribute("isAdded","false");
						hash.put("CURRENT_VALUE",currValue);
						hash.put("PREV_VALUE",prevValue);
					}
					
					String isNew="true";
					
					
					// isNew becomes false only when operation contains UPDATE. A null or any other
					// operation leaves it true.
					if((operation!=null) && operation.contains("UPDATE"))
					{
						isNew="false";
					}
					
					// The label defaults to the resolution text. columnName NOTE switches it to
					// the notes label and CCRECIPIENTS to the followers label, and any other
					// value, including null, keeps the default.
					String displayColumn=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.reports.custom.request.resolution");
					
					if("NOTE".equals(columnName))
					{
						displayColumn=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.notes");
					}
					
					if("CCRECIPIENTS".equals(columnName))
					{
					    displayColumn=ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.new.request.followers");
					}
					
					
					hash.put("isNew",isNew);
					hash.put("displayColumn",displayColumn);
					request.setAttribute("resolutionDiffDetails",hash);
		}
				
		// The success forward is returned whether or not a diffID was given, so the page must cope
		// with a missing resolutionDiffDetails attribute.
		return mapping.findForward("success");
	}
}
