/*
 * Builds the software list page. It chooses a software-type or search-text filter, fills the two
 * type dropdowns on the request, fetches a table model of matching software, and applies the
 * paging range to it. A swId request parameter bypasses all of this and forwards to the
 * workstation list for that software. Search text is read from a request attribute first and a
 * request parameter second; when present it overrides the type filter, and the form's type becomes
 * -1, the searched-software entry. Any failure while listing adds a failure message and still
 * forwards to the software list.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.SWListViewFilterForm;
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

public class SWListViewFilterAction extends Action{
	
	private static Logger logger=Logger.getLogger(SWListViewFilterAction.class.getName());

	public ActionForward execute(ActionMapping mapping , ActionForm form , HttpServletRequest request , HttpServletResponse response) throws IOException , ServletException
	{
		request.setAttribute("tabName","Inventory");
		logger.log(Level.INFO, "Form passed is : "+form);
		SWListViewFilterForm userForm = (SWListViewFilterForm)form;
		String attribute = "software";

		String swIdStr = request.getParameter("swId");
		if(swIdStr != null){
			try
			{
				request.setAttribute("swcriteria",swIdStr);
				return mapping.findForward("showListviewWS");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			// An attribute set by a forwarding action takes precedence over the request parameter
			// of the same name.
			String searchText = (String)request.getAttribute("forwardedFrom");
			logger.log(Level.INFO, "Search text as attribute : {0}",searchText);
			if(searchText == null){
				searchText = request.getParameter("forwardedFrom");
				logger.log(Level.INFO, "Search text as param : {0}",searchText);
			}
			userForm.setForwardedFrom(searchText);
			Integer swTypeId = null;
			if(searchText == null){
				logger.log(Level.INFO,"Search text is null.");
				String swType = userForm.getSwType();
				// "0" is the all-software entry and "-1" the searched-software entry, so both mean
				// no type filter; for example "5" filters on type 5, and a non-numeric value
				// throws and is caught below.
				if(swType == null || (swType.equals("0")) || (swType.equals("-1"))){//set it to all
					swType = null;	
				}
				else{//set it to the selected type
					swTypeId = new Integer(swType);
				}
				if(swTypeId != null){
					// The parsed value is written back, so a value such as "007" is stored as "7"
					// to match the dropdown IDs.
					userForm.setSwType(swTypeId.toString());
				}
				addSoftwareTypes(request,null,false);//when searchText is null then set normally as a dropdown
				// The other-types list is given the selected type to exclude, while the main
				// dropdown excludes none.
				addOtherSoftwareTypes(request,swTypeId);
			}
			else{
				logger.log(Level.INFO,"Search text is : {0}",searchText);
				// Choosing -1 makes the dropdown select the searched-software entry that
				// addSoftwareTypes appends when addSearch is true.
				userForm.setSwType("-1");
				addSoftwareTypes(request,null,true);//with search text, also add the searched software option
				addOtherSoftwareTypes(request,null);
				// The search text is put back as a request attribute so the page sees it whichever
				// source it came from.
				request.setAttribute("forwardedFrom",searchText);
			}
			
			logger.log(Level.INFO, "Going to fetch sw for the params : attribute : {0}, sw type : {1}, search : {2}",new Object[]{attribute,swTypeId,searchText});
			// swTypeId and searchText are never both non-null here, because the search branch
			// leaves swTypeId null.
			CVTableModelImpl model = (CVTableModelImpl)AssetSelectQueryUtil.getInstance().getCVModel(attribute,swTypeId, searchText);
			setModelRange(request,model);
			request.setAttribute(attribute,model);
		}
		catch(Exception e)
		{
			String message = "Problem while listing softwares from database.";
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);	
		}
		return mapping.findForward("showList"+attribute);
	}
	
	/**
	 * Range values come from the FROM_INDEX and TO_INDEX request attributes, falling back to the
	 * fromIndex and toIndex parameters only when the start attribute is absent; the end value
	 * therefore always comes from the same source as the start.
	 */
	private void setModelRange(HttpServletRequest request,CVTableModelImpl model) throws Exception
	{
		logger.log(Level.FINER,"IS_FIRST ------- "+request.getAttribute("IS_FIRST"));
		logger.log(Level.FINER,"FROM_INDEX ------- "+request.getAttribute("FROM_INDEX"));
		logger.log(Level.FINER,"TO_INDEX ------- "+request.getAttribute("TO_INDEX"));
		logger.log(Level.FINER,"Model : "+model);
		String startIndex = (String)request.getAttribute("FROM_INDEX");
		String endIndex = (String)request.getAttribute("TO_INDEX");
		if( startIndex== null )
		{
			startIndex = request.getParameter("fromIndex");
			endIndex = request.getParameter("toIndex");
		}
		// Without a start index the model's current range is reapplied; otherwise both values are
		// parsed as Long, so a null or non-numeric end index throws NumberFormatException, which
		// execute catches.
		if( (startIndex == null) || startIndex.equals(""))
		{
			logger.log(Level.FINER,"startIndex - "+model.getStartIndex());
			logger.log(Level.FINER,"endIndex - "+model.getEndIndex());
			model.showRange(model.getStartIndex(),model.getEndIndex());
		}
		else
		{
			System.out.println("Setting range "+startIndex+"<-->"+endIndex);
			model.showRange(new Long(startIndex),new Long(endIndex));
		}
	}
	
	/**
	 * The all-software entry with ID "0" is inserted at the front, and when addSearch is true a
	 * searched-software entry with ID "-1" is appended at the end.
	 */
	private void addSoftwareTypes(HttpServletRequest request,Integer excludeType,boolean addSearch) throws Exception
	{
		ArrayList list = getSoftwareType(excludeType);
		
		CommonListForm clf = new CommonListForm();
		clf.setName("--All Software---");
		clf.setId("0");
		list.add(0,clf);
		
		if(addSearch){
			clf = new CommonListForm();
			clf.setName("---Searched Software--");
			clf.setId("-1");
			list.add(clf);
		}

		request.setAttribute("SoftwareType",list);
	}
	private void addOtherSoftwareTypes(HttpServletRequest request,Integer excludeType) throws Exception
	{
		ArrayList list = getSoftwareType(excludeType);
		request.setAttribute("OtherSoftwareType",list);
	}

	/**
	 * Each call builds a fresh list, so the entries addSoftwareTypes inserts never appear in the
	 * list addOtherSoftwareTypes stores.
	 */
	private ArrayList getSoftwareType(Integer excludeType) throws Exception{
		ArrayList list = new ArrayList();
		DataObject dObject = AssetUtil.getInstance().getSoftwareTypes(excludeType);
		Iterator iterator = dObject.getRows("SoftwareType");
		logger.log(Level.FINE,"Enumerating Software type : ");
		while(iterator.hasNext())
		{
			Row row =(Row) iterator.next();
			Integer key= (Integer) row.get("SOFTWARETYPEID");
			String value = (String) row.get("SOFTWARETYPE");
			CommonListForm clf = new CommonListForm();
			clf.setName(value);
			// The Integer key's string form is the ID that the dropdown compares with the form's
			// swType value.
			clf.setId(key.toString());
			logger.log(Level.FINE,"Software type : {0} / {1} ",new Object[]{key,value});

			list.add(clf);
		}
		return list;
	}

}
