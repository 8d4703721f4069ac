/*
 * Serves the mobile work-order list page. It first requires the ViewRequests permission, then
 * settles the list filter and start index. It then runs the bulk action whose button was
 * submitted: delete, close, new request, assign or pick a technician, or cancel. Each button is
 * spotted by comparing its submitted label with a localized resource string. Handled button fields
 * are reset on the form, and WorkOrderMCUtil then builds the list model, passing search text only
 * when the search button was used. The page forwards to "success", or back to the list JSP with
 * checkBoxSelected=false when a row action came with no rows checked.
 */
package com.adventnet.facilities.mobileclient.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.mobileclient.workorder.form.WorkOrderMCListForm;
import com.adventnet.facilities.mobileclient.workorder.util.WorkOrderMCUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WorkOrderMCListAction extends CommonAction {

	/**
	 * Returns early with the "AuthError" forward whenever a needed permission is missing, and with
	 * a redirect or forward when a new request is started. Every other path falls through to
	 * building the list model.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {


		
		SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
		if(!sdAuthUtil.isUserPermitted(request, "ViewRequests")){
			return mapping.findForward("AuthError");
		}
		
		System.out.println("inside WorkOrderMCListAction execute method.....");

		// startIndex is replaced by the request parameter when present. pageLength is used only
		// for the technician list.
		int startIndex = 1;
		int pageLength = 5;
		SDResourceBundle bnd = new SDResourceBundle(request);
		HttpSession session = request.getSession();

		String listViewFilter = request.getParameter("filter");
		String userType =   FDServiceDeskUtil.getInstance().getUserType();
		String path = null;
		ActionForward af = null;
		
		Long loggedUserID =  HdServiceDeskUtil.getInstance().getUserId(); 
		// The filter is resolved in order: request parameter, then the session "filter" attribute,
		// then "MyPending". For example, with no parameter and "X" in the session, the filter is
		// "X".
		if(listViewFilter == null) {
			Object listViewFilterTemp = session.getAttribute("filter");
			if(listViewFilterTemp != null) {
				listViewFilter = listViewFilterTemp.toString();
			}
		}

		if(listViewFilter == null)listViewFilter="MyPending";
		String viewName = request.getParameter("viewName");
		System.out.println("viewName = "+viewName);
		System.out.println("userType = "+userType);
		// Any viewName parameter forces "MyPending". Saving the result in the session lets later
		// pages that send no filter parameter keep it.
		if(viewName != null){
			listViewFilter="MyPending";
		}
		session.setAttribute("filter",listViewFilter);

		request.setAttribute("filter",listViewFilter);

		String tempSI = request.getParameter("startIndex");
		// A non-numeric startIndex throws NumberFormatException out of execute.
		if(tempSI != null)
			startIndex = new Integer(tempSI).intValue();

		request.setAttribute("startIndex",startIndex);

		System.out.println("startIndex === >> "+startIndex);

		WorkOrderMCListForm listform =  (WorkOrderMCListForm)form;

		String[] woIdList = listform.getCheckbox();
		String pickReq = listform.getPickReq();
		String assignTech = listform.getAssignTech();
		String assignTechnician = listform.getAssignTechnician();
		String cancel = listform.getCancel();
		String searchTech = listform.getSearchTech();
		String searchText = request.getParameter("searchText");

		System.out.println("searchTech == "+searchTech);
		System.out.println("searchText == "+searchText);

		String deleteRequest = listform.getDeleteRequest(); // sdp.common.delete
		System.out.println("deleteRequest = "+deleteRequest);
		String closeRequest = listform.getCloseRequest();	// sdp.common.close
		System.out.println("closeRequest = "+closeRequest);
		String newReq = listform.getNewReq();				// sdp.requests.common.new

		boolean checkBoxSelected = true;
		
		//get rid of the check box dependency when there is no record there.
		if(pickReq != null || assignTech != null || closeRequest != null)
		{
			System.out.println("woIdList ===>>> "+woIdList);
			if (woIdList == null ) 
			{
				listform.setPickReq(null);
				listform.setAssignTech(null);
				listform.setCloseRequest(null);
				listform.setSearchReq(null);
				checkBoxSelected = false;

			}
		}
		
			// Labels must match the current bundle text exactly. Delete also needs DeleteRequests,
			// and each checked id is parsed as a Long, so a non-numeric id throws.
			if(deleteRequest != null && bnd.getString("sdp.common.delete").equals(deleteRequest))
			{
				System.out.println("Going to delete requests from list view....");
				if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteRequests")){
					return mapping.findForward("AuthError");
				}
				if(woIdList != null){
					int count = woIdList.length;
					for(int i = 0;i < count;i++){
						System.out.println("i = "+i);
						WorkOrderMCUtil.getInstance().deleteRequest(new Long(woIdList[i]));
					}
				}

				listform.setDeleteRequest(null);
				listform.setCheckbox(null);
			}
			else if(closeRequest != null && bnd.getString("sdp.common.close").equals(closeRequest)){
				System.out.println("Going to close requests....");

				System.out.println("inside closeAccepted check...");
				// Closing takes two steps. The close button alone only reaches this branch. The
				// requests are closed only when CloseAccept also carries the close label, and
				// ModifyRequests is checked only at that point.
				String closeAccept = request.getParameter("CloseAccept");
				String cancelClose = request.getParameter("CancelClose");
				if(closeAccept != null && bnd.getString("sdp.common.close").equals(closeAccept)){

					if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyRequests")){
						return mapping.findForward("AuthError");
					}
					System.out.println("Close accepted..");
					String closeValue = request.getParameter("closeAccepted");
					System.out.println("closeValue = "+closeValue);
					String closeComment = request.getParameter("closeComment");
					if(closeComment == null){closeComment = "";}
					String protocol = request.getScheme();

					ArrayList notFilled = new ArrayList();
					if(woIdList != null){
						int count = woIdList.length;
						for(int i = 0;i < count;i++){
							String woID = woIdList[i];
							System.out.println("woID = "+woID);
							// notFilled is shared across all ids. An id that fails the closability
							// check is only logged and skipped, and the loop moves on.
							Boolean canClose = WorkOrderUtil.getInstance().checkClosability(woID,notFilled);
							System.out.println("canClose = "+canClose);

							if(canClose){
								Hashtable closeParams = new Hashtable();
								// The closeAccepted parameter wins; without it the CloseAccept
								// label itself is stored.
								closeParams.put("CLOSEACCEPTED",closeValue != null ? closeValue : closeAccept);
								closeParams.put("CLOSECOMMENT",closeComment);

								Boolean closeSuccess = WorkOrderUtil.getInstance().closeRequest(woID,loggedUserID,protocol,closeParams);
								if(closeSuccess)
									System.out.println("Request closed successfully..");
								else
									System.out.println("Exception occured while clossing request...");
							}
							else
								System.out.println("Please update mandatory fields...");

						}     
					} 
				}
				else if(cancelClose != null && bnd.getString("sdp.common.cancel").equals(cancelClose)){
					System.out.println("Close cancelled..");
				}

				listform.setCloseRequest(null);
				listform.setCheckbox(null);
			}
			
			else if(newReq != null && newReq.equals(bnd.getString("sdp.requests.common.new"))){
				listform.setNewReq(null);

				// A Craftperson is redirected (the true flag) to WorkOrder.do in newWO mode with
				// their user type and id. Everyone else gets the "newRequest" forward. Both return
				// before any list model is built.
				if(userType != null && "Craftperson".equals(userType))
				{
					path = "/WorkOrder.do?mode=newWO&userType="+userType+"&userId="+loggedUserID;
					af = new ActionForward(path,true);
					System.out.println("af = "+af);
					return af;
				}
				else
				{
					return mapping.findForward("newRequest");
				}
			}
		// The technician search "Go" button reuses the assign listing. If the form has no assign
		// label, the request parameter is tried instead.
		if(searchTech != null && bnd.getString("sdp.leftpanel.search.go").equals(searchTech)){
			assignTech = bnd.getString("sdp.requests.common.assign");
		}
		if(assignTech == null){
			assignTech = request.getParameter("assignTech");
		}
		
		if(assignTech != null && bnd.getString("sdp.requests.common.assign").equals(assignTech) && checkBoxSelected )
		{
			if(!checkBoxSelected){
				return  new ActionForward("/workorder/MCWorkOrderListView.jsp?checkBoxSelected=false");
			}
			System.out.println("Going to list technicians.....");

			// Lists technicians a page of five at a time from startIndex, filtered by searchText.
			// A search with blank text still loads the model but forwards with emptyText=true.
			request.setAttribute("model",WorkOrderMCUtil.getInstance().getAllTechnicianModel(-1L,startIndex,pageLength,searchText));
			listform.setAssignTech(null);
			listform.setSearchTech(null);
			if(searchTech !=null && searchText != null && "".equals(searchText.trim()))
			{
				return  new ActionForward("/workorder/MCAssignTech.jsp?emptyText=true");

			}
			return mapping.findForward("assignTech");
		}
		else if(assignTechnician != null && bnd.getString("sdp.requests.common.assign").equals(assignTechnician))
		{
			// A techRadio of null or "0" means no technician is chosen. In that case the owner is
			// cleared rather than set.
			if(!sdAuthUtil.isUserPermitted(request, "AssigningTechnician")){
				return mapping.findForward("AuthError");
			}
			String techID = listform.getTechRadio();
			System.out.println(" techID  = "+techID);

			try
			{
				if(techID != null && !"0".equals(techID))
				{
					FDWorkOrderUtil.getInstance().setOwnerForRequest(new Long(techID),woIdList,request,"assignTech");
				}
				else
				{
                    // No technician selected. So set ownerID as null
                    SelectQuery sq = new SelectQueryImpl(new Table("WorkOrder"));
                    sq.addSelectColumn(new Column(null,"*"));
                    sq.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN));
                    // Loads each selected work order joined to its WorkOrderStates row by
                    // WORKORDERID. OWNERID is set to null in the fetched data, and update writes
                    // it back.
                    Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),(Object)woIdList,QueryConstants.IN);
                    sq.setCriteria(criteria);
			        DataObject qTechDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
					if(qTechDO.containsTable("WorkOrderStates"))
					{
			            qTechDO.set("WorkOrderStates","OWNERID",null);
					}
			        ResourcesUtil.getInstance().getPersistenceRemote().update(qTechDO);
				}
			}
			catch(Exception e)
			{
				// The error is rethrown after printing; the finally block still resets the form
				// fields.
				e.printStackTrace();
				throw e;
			}
			finally
			{
				listform.setAssignTechnician(null);
				listform.setTechRadio(null);
				listform.setSearchTech(null);
				listform.setCheckbox(null);
			}

			System.out.println("woIdList = "+woIdList);
		}	
	
		else if(pickReq != null && pickReq.equals(bnd.getString("sdp.requests.common.pick")))
		{
			try{
				// Picking assigns the checked requests to the logged-in user, using the same
				// "assignTech" mode as a manual assignment.
				FDWorkOrderUtil.getInstance().setOwnerForRequest(HdServiceDeskUtil.getInstance().getUserId(),woIdList,request,"assignTech");
				
			}catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}finally{
				listform.setPickReq(null);
				listform.setCheckbox(null);
			}
			System.out.println("woIdList = "+woIdList);
		}
		
		else if(cancel != null && bnd.getString("sdp.common.cancel").equals(cancel))
		{
			// Cancel drops the selection and any technician, search and pick state without
			// touching the data.
			listform.setCancel(null);
			listform.setCheckbox(null);
			listform.setTechRadio(null);
			listform.setSearchTech(null);
			listform.setPickReq(null);
			listform.setCheckbox(null);
		}

		// searchReq is read here, after the branches, so clearing it earlier suppresses the
		// search. Without the search button, the text is passed as null.
		String searchReq = listform.getSearchReq();
		System.out.println("searchReq = "+searchReq);
		System.out.println("searchText = "+searchText);
		CVTableModel cvtblModel;
		if(searchReq != null && bnd.getString("sdp.leftpanel.search.go").equals(searchReq))
		{
			cvtblModel =  WorkOrderMCUtil.getInstance().getMCReqListViewDO(startIndex,listViewFilter, searchText, viewName,userType);
			listform.setSearchReq(null);
		}
		else
		{
			cvtblModel =  WorkOrderMCUtil.getInstance().getMCReqListViewDO(startIndex,listViewFilter, null, viewName,userType);
		}

		request.setAttribute("WoMCListViewModel",cvtblModel);

		System.out.println("checkBoxSelected ==>>> "+checkBoxSelected);
		// The list model is still built and stored first, so the list JSP can render it along with
		// the flag.
		if(!checkBoxSelected){
			return  new ActionForward("/workorder/MCWorkOrderListView.jsp?checkBoxSelected=false");
		}
		
		return mapping.findForward("success");
	}
}
