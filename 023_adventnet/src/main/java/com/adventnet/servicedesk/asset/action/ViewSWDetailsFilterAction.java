package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ViewSWDetailsFilterForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewSWDetailsFilterAction extends Action{

	private static Logger logger = Logger.getLogger(ViewSWDetailsFilterAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException
	{
		request.setAttribute("tabName", "Inventory");
		logger.log(Level.INFO,"Form passed is : "+form);
		ViewSWDetailsFilterForm userForm = (ViewSWDetailsFilterForm)form;
		//Request object is supposed to have following parameters for this to work properly
		//wsId : workstaiton Id whose sw details are to be viewed.   This request parameter is mandatory
		//softwareType : Type of software to be filtered .  This parameter is optional.
		//searchText : Search text to be applied.  This one is also optional.
		
		String front = "wsswdetails";
		try
		{
			//Analyze the filter parameter
			String searchStr   = null;
			Integer swTypeInt = null;
			// The first visit is when there is neither a submitted search nor a forwardedFrom
			// parameter. Only then is the form's software type used as a filter, and the search
			// text is cleared.
			if( (userForm.getSearch() == null) && (request.getParameter("forwardedFrom") == null) )
			{
				//Nothing to filter as of now / First time.
				userForm.setSearchText("");
				String swType  = userForm.getSwType();
				// "0" and "-1" are the list ids that addSoftwareTypes adds, not software type ids.
				// Either value leaves swTypeInt null, so no type filter is applied.
				if( (swType != null) && (!swType.equals("0")) && (!swType.equals("-1")) )
				{
					// Non-numeric input throws NumberFormatException here. The catch below reports
					// it as a fetch failure.
					swTypeInt = new Integer(swType);
				}
				else
				{
					userForm.setSwType("0");
				}
				if(swTypeInt != null)
				{
					userForm.setSwType(swTypeInt.toString());
				}
				addSoftwareTypes(request,false);
			}
			else
			{
				//User has clicked on the filter.
				searchStr = request.getParameter("forwardedFrom"); //To support line wise filter forwarding to this action
				// A forwardedFrom parameter takes precedence over the form's search text.
				if(searchStr == null)
				{
					searchStr = userForm.getSearchText();
				}
				// This adds the "-1" entry that the next line selects.
				addSoftwareTypes(request,true);
				userForm.setSwType("-1"); //This is to ensure that if the user enables swTypeFiltr after an ordinary search
														//all swtypes should be expanded.
				request.setAttribute("forwardedFrom",searchStr);
				userForm.setSearchText(searchStr);//To ensure that text box in the form gets set with the this value	
			}
			//Initialize request variables with the value from form		
			String wsIdStr = userForm.getWsId();			
			logger.log(Level.INFO, "Workstation identifier on sw in ws as field : {0} ", wsIdStr);
			// The form's wsId wins. The request parameter is used only when the form value is null
			// or empty.
			if( (wsIdStr == null) || (wsIdStr.equals("")) )
			{
				wsIdStr = request.getParameter("wsId");
			}
			request.setAttribute("wsId", wsIdStr);
			//Initialize request variable ends here
			
			logger.log(Level.INFO, "Workstation identifier on sw in ws : {0}", wsIdStr);

			// A missing or non-numeric id throws here and ends in the catch. The forward still
			// happens, with a failure message and no model.
			Long wsId = new Long(wsIdStr);			
			CVTableModelImpl model = (CVTableModelImpl)AssetSelectQueryUtil.getInstance().getSWCVModel(wsId, swTypeInt,searchStr);
			logger.log(Level.INFO, "Model : "+model);
			request.setAttribute(front, model);
			
			// FROM_INDEX and TO_INDEX request attributes override the range. Without them, the
			// model's own start and end are reapplied.
			String startIndex = (String)request.getAttribute("FROM_INDEX");
			String endIndex   = (String)request.getAttribute("TO_INDEX");
			if(startIndex!=null)
				model.showRange(new Long(startIndex),new Long(endIndex));
			else
				model.showRange(model.getStartIndex(),model.getEndIndex());
		}
		catch(Exception e)
		{	
			String message = "Problem while fetching software for the workstation.";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		// This forwards to showdetails on every path, failures included.
		return	mapping.findForward("showdetails");
	}

	/**
	 * Builds the dropdown list: "0" first, then "-1" when addSearch is set, then one entry per
	 * SoftwareType row, using SOFTWARETYPEID as the id.
	 */
	private void addSoftwareTypes(HttpServletRequest request,boolean addSearch) throws Exception
	{
		ArrayList list = new ArrayList();
		CommonListForm clf = new CommonListForm();
		clf.setName("-All Software-");
		clf.setId("0");
		list.add(clf);
		if(addSearch)
		{
			clf = new CommonListForm();
			clf.setName("Searched Software");
			clf.setId("-1");
			list.add(clf);
		}
		DataObject dObject = AssetUtil.getInstance().getSoftwareTypes(null);
		Iterator iterator  = dObject.getRows("SoftwareType");
		logger.log(Level.FINE,"Enumerating Software type : ");
		while(iterator.hasNext())
		{
			Row row = (Row)iterator.next();
			Integer key = (Integer)row.get("SOFTWARETYPEID");
			String value = (String)row.get("SOFTWARETYPE");
			clf = new CommonListForm();
			clf.setName(value);
			clf.setId(key.toString());
			logger.log(Level.FINE,"Software type : {0} / {1} ",new Object[]{key,value});
			list.add(clf);
		}
		request.setAttribute("SoftwareType",list);		
	}

}
