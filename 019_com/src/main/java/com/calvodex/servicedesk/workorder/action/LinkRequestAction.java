package com.calvodex.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The requests to link to a request (LinkRequest.do, workorder/LinkRequest.jsp): the requests of
 * a view (viewType, All_Pending_User by default; the views of the request list) or of a search
 * (searchText) to choose from, for the request parentId. The page posts the chosen requests
 * (childId) with a comment (linkRequestComment) to LinkRequest1.do, which links each of them to
 * the parent (WorkOrderStates LINKEDWORKORDERID and LINKCOMMENT of the child, HASLINKEDREQUEST of
 * the parent) and shows the list again.
 */
public class LinkRequestAction extends Action
{
	private static Logger logger = Logger.getLogger(LinkRequestAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		SDResourceBundle bnd = new SDResourceBundle(request);
		Long parentID = new Long(request.getParameter("parentId"));
		String[] childIDs = request.getParameterValues("childId");
		if(childIDs != null && childIDs.length > 0)
		{
			try
			{
				String comment = request.getParameter("linkRequestComment");
				for(int i = 0; i < childIDs.length; i++)
				{
					Criteria child = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), new Long(childIDs[i]), QueryConstants.EQUAL);
					DBUtilities.getInstance().updateColumnStatus("WorkOrderStates", "LINKEDWORKORDERID", parentID, child);
					DBUtilities.getInstance().updateColumnStatus("WorkOrderStates", "LINKCOMMENT", comment, child);
				}
				WorkOrderUtil.getInstance().updateParentLink(parentID, Boolean.TRUE);
				request.setAttribute("Operation", "success");
				ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.requests.linkrequests.success"));
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while linking the requests to the request " + parentID, e);
				ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.requests.linkrequests.failure"), true);
			}
		}
		String viewType = request.getParameter("viewType");
		if(viewType == null)
		{
			viewType = "All_Pending_User";
		}
		String searchText = request.getParameter("searchText");
		LinkedHashMap viewTexts = new LinkedHashMap(WorkOrderUtil.getInstance().getDefaultViews(request));
		// the page looks each view's name up in the bundle: the standard views go by their keys
		LinkedHashMap viewList = new LinkedHashMap();
		for(Object o : viewTexts.entrySet())
		{
			Map.Entry entry = (Map.Entry)o;
			String key = VIEW_KEYS.getProperty((String)entry.getKey());
			String text = key != null ? key : (String)entry.getValue();
			try
			{
				bnd.getString(text);
				viewList.put(entry.getKey(), text);
			}
			catch(java.util.MissingResourceException e)
			{
				// a view its user named (a custom filter) has no text in the bundle, which the page reads: not offered
			}
		}
		HashMap values = new HashMap();
		values.put("USER_ID", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
		String viewName = viewType;
		if(searchText != null && !"".equals(searchText.trim()))
		{
			viewName = "SearchNWorkOrder";
			values.put("SearchStr", searchText.trim());
		}
		SelectQuery query = SelectQueryUtil.getInstance().getSelectQuery(viewName, values);
		CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(query);
		String fromIndex = request.getParameter("fromIndex");
		if(fromIndex != null)
		{
			model.showRange(new Long(fromIndex).longValue(), new Long(request.getParameter("toIndex")).longValue());
		}
		request.setAttribute("MergeModel", model);
		request.setAttribute("ViewList", viewList);
		request.setAttribute("ViewTitle", viewTexts.containsKey(viewType) ? (String)viewTexts.get(viewType) : viewType);
		// the records navigator pages through NavigateByAdminRecords.do for a signed-in user (.sd without one)
		request.setAttribute("userType", request.getSession().getAttribute("userType"));
		return mapping.findForward("success");
	}

	/** The bundle keys of the request views' names and headings, as WorkOrderUtil.getDefaultViews reads them. */
	private static final Properties VIEW_KEYS = new Properties();
	static
	{
		String[][] keys = {{"MyOpen_Or_Unassigned", "myopenorunassigned"}, {"Open_User", "myopenrequests"}, {"Onhold_User", "myrequestsonhold"},
			{"Overdue_User", "myoverduerequests"}, {"All_Pending_User", "allmypendingrequests"}, {"Due_Today_User", "myrequestsduetoday"},
			{"All_Completed_User", "allmycompletedrequests"}, {"Open_System", "openrequests"}, {"Onhold_System", "requestsonhold"},
			{"Overdue_System", "overduerequests"}, {"Overdue_System_Today", "requestsduetoday"}, {"All_Pending", "allpendingrequests"},
			{"All_Completed", "allcompletedrequests"}, {"All_Requests", "allrequests"}};
		for(int i = 0; i < keys.length; i++)
		{
			VIEW_KEYS.setProperty(keys[i][0], "sdp.requests.viewrequest." + keys[i][1]);
		}
		VIEW_KEYS.setProperty("GROUPOPT_MYGROUPS", "sdp.requests.listview.myqueues");
		VIEW_KEYS.setProperty("ALL_QUEUE", "sdp.requests.listview.allmyqueues");
		VIEW_KEYS.setProperty("GROUPOPT1", "sdp.header.requests");
	}

	/**
	 * The tooltip of a request of the list, as the request list shows it: its id (woId),
	 * category, title and description, cut to 500 characters.
	 */
	public static String getParsedToolTip(Properties prop, HttpServletRequest request) throws Exception
	{
		ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
		XSSEncoder xssEncoder = XSSEncoder.getInstance();
		String cat = prop.getProperty("Category", "-");
		String dispTitle = "<b>" + bundle.getString("sdp.requests.common.requestid") + " :</b>" + prop.getProperty("woId", "") + "<br>";
		dispTitle += "<b>" + bundle.getString("sdp.requests.common.category") + " :</b>" + xssEncoder.encodeHTML(cat) + "<br>";
		dispTitle += "<b>" + bundle.getString("sdp.requests.common.title") + " :</b>" + xssEncoder.encodeHTML(prop.getProperty("Title", "")) + "<br>";
		dispTitle += "<b>" + bundle.getString("sdp.requests.common.desc") + " :</b>" + xssEncoder.encodeHTML(prop.getProperty("Description", "")) + "</br>";
		return StringUtil.getInstance().getTrimmedString(dispTitle, 500);
	}
}
