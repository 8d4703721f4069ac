/*
 * Shows the requests linked to one inventory item. execute takes the item id from the request
 * parameter or the form, then confirms the item still exists with checkIfAssetExists. It then
 * classifies the item as a workstation, an asset or a component, and builds a paged table model
 * with get_CV_Model_For_WS_Requests before forwarding to show_request_form. A missing id, a
 * vanished item or a failed fetch adds a failure message and forwards to show_ws_list_view
 * instead. The query matches requests on the work order's workstation column or on its resource
 * mapping, and users with the ViewQueueReq role see a further narrowed set.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.WsRequestHistoryForm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDWsRequestHistoryAction extends Action{
	private Logger logger = Logger.getLogger(FDWsRequestHistoryAction.class.getName());

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		WsRequestHistoryForm f=(WsRequestHistoryForm)form;
		logger.log(Level.FINE,"Form passed : {0}",f);
		// The request parameter takes precedence, and the form's wsId is only a fallback when no
		// parameter was sent.
		String wsIdStr=request.getParameter("wsId");
		if(wsIdStr==null){
			wsIdStr=f.getWsId();
		}
		logger.log(Level.FINE,"Value of workstation id as parameter : {0}",wsIdStr);
		if(wsIdStr==null){
			String message=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.reqHistroy.idMissingMsg");
			logger.log(Level.SEVERE,message);
			ServiceDeskUtil.addFailureMessage(request,message,false);
			logger.log(Level.FINE,"mapping show_ws_list_view 11111111111111111");
			return mapping.findForward("show_ws_list_view");
		}
		// A non-numeric id throws NumberFormatException here, outside the try block, so it
		// propagates out of execute rather than producing a failure message.
		Long wsId=new Long(wsIdStr);
		if(!checkIfAssetExists(wsId, request)){
			logger.log(Level.FINE,"mapping show_ws_list_view 222222222222222222");
			return mapping.findForward("show_ws_list_view");
		}
		AssetUtil.getInstance().isSWLicense(wsId);
		// The three flags are exclusive: workstation is checked first, asset only when it is not a
		// workstation, and component when it is neither. For example, an asset that is not a
		// workstation gives false, true, false.
		boolean isWorkstation=false;
		boolean isAsset=false;
		boolean isComponent=false;
		isWorkstation=AssetUtil.getInstance().isWorkstation(wsId);
		if(!isWorkstation){
			isAsset=AssetUtil.getInstance().isAsset(wsId);

			if(!isAsset){
				isComponent=true;
			}
		}
		request.setAttribute("isWorkstation", new Boolean(isWorkstation));
		request.setAttribute("isAsset", new Boolean(isAsset));
		request.setAttribute("isComponent", new Boolean(isComponent));
		try{
			request.setAttribute("wsId", wsIdStr);
			CVTableModelImpl model=(CVTableModelImpl)get_CV_Model_For_WS_Requests(wsId);
			// The range bounds are read as request attributes, not parameters, so something
			// earlier in the request must set them. When FROM_INDEX is absent, the model's own
			// start and end indexes are reapplied.
			String startIndex=(String)request.getAttribute("FROM_INDEX");
			String endIndex=(String)request.getAttribute("TO_INDEX");
			if(startIndex != null){
				logger.log(Level.FINE,"Setting range {0}  <--> {1}",new Object[]{startIndex,endIndex});
				model.showRange(new Long(startIndex),new Long(endIndex));
			} 
			else {
				logger.log(Level.FINE,"startIndex - {0}",model.getStartIndex()+"");
				logger.log(Level.FINE,"endIndex - {0}",model.getEndIndex()+"");
				model.showRange(model.getStartIndex(),model.getEndIndex());
			}
			System.out.println("modelllllllllllllllllllllllllllllllllllllll"+model);
			request.setAttribute("ws_requests",model);
			logger.log(Level.FINE,"mapping show_request_form 333333333333333");
			return mapping.findForward("show_request_form");
		}
		catch(Exception e){
			String message=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.reqHistroy.fetchExceptionMsg");
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
			logger.log(Level.FINE,"mapping show_ws_list_view 44444444444444444444");
			return mapping.findForward("show_ws_list_view");
		}
	}

	/**
	 * There may be a situation when a workstation which was looked for in the
	 * list page may now be deleted from the database before this page is fetched.
	 * so we must check if the asset with the passed id exists.
	 * @param wsId
	 * @param request
	 * @return boolean - true if the passed wsId exists in the database
	 * 					 false if it doesnot exist
	 * @throws Exception
	 */
	private boolean checkIfAssetExists(Long wsId,HttpServletRequest request)throws Exception{
		// The asset name doubles as an existence test, and a null name means the row is gone. A
		// lookup exception also yields false, but with a different message, and the failure flag
		// passed to addFailureMessage is true instead of false.
		try{
			String wsName=AssetUtil.getInstance().getAssetName(wsId);
			if(wsName!=null){
				return true;
			}
			String message=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.reqHistroy.wsDeletedMsg");
			logger.log(Level.SEVERE,message);
			ServiceDeskUtil.addFailureMessage(request,message,false);
			return false;
		}
		catch(Exception e){
			String message=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.reqHistroy.availExceptionMsg");
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
			return false;
		}
	}

	/**
	 * This method returns the Custom View Table Model of the requests
	 * raised for the passed workstation or resource
	 * @param wsId
	 * @return CVTableModel model 
	 */
	public CVTableModel get_CV_Model_For_WS_Requests(Long wsId)throws Exception{

		// The current user's id feeds the named "All_Requests" query through the USER_ID key, and
		// the same credential later drives the role check.
		Credential cred=AuthenticationUtil.getUserCredential();
		HashMap map = new HashMap();
		map.put("USER_ID",cred.getUserId());
		SelectQuery sqImpl=HdSelectQueryUtil.getInstance().getSelectQuery("All_Requests",map);
		String[] c1 = {"WORKORDERID"};
		sqImpl.addSelectColumn(new Column("WorkOrderResourceMapping", "*"));
		String[] c2 = {"WORKORDERID"};
		// A left join keeps work orders that have no resource mapping, so they can still match
		// through WORKSTATIONID. The "wo" alias is expected to come from the All_Requests query.
		Join j5 = new Join("wo", "WorkOrderResourceMapping", c1, c2, Join.LEFT_JOIN);
		
		
		sqImpl.addJoin(j5);
		// The base filter is WORKSTATIONID = id OR RESOURCEID = id, so a request tied to the item
		// either way is included.
		Criteria c=new Criteria(new Column("wo","WORKSTATIONID"),wsId,QueryConstants.EQUAL);
		Criteria crit1= new Criteria(new Column("WorkOrderResourceMapping","RESOURCEID"),wsId,QueryConstants.EQUAL);
		c=c.or(crit1);
		
		String[] roles=cred.getRoles();
		System.out.println(Arrays.asList(roles));

		// restrict to requests of the technician's queues, or owned or raised by the user
		if(cred.containsRole("ViewQueueReq")){
			Criteria qTechCrit=null;
			Criteria criteria=new Criteria(new Column("Queue_Technician","TECHNICIANID"),Long.valueOf(cred.getUserId()),QueryConstants.EQUAL);
			// Collects every queue the user is a technician of.
			Vector qtechs=DBUtilities.getInstance().getResultVector("Queue_Technician",criteria, "QUEUEID");
			// Builds an OR over the queues: queues 3 and 7 give QUEUEID = 3 OR QUEUEID = 7. With
			// no queues, qTechCrit stays null.
			for(int i=0;i<qtechs.size();i++){
				Criteria cqtech=new Criteria(new Column("wo_queue","QUEUEID"),(Long)qtechs.get(i),QueryConstants.EQUAL);
				if(qTechCrit!=null)
					qTechCrit=qTechCrit.or(cqtech);
				else
					qTechCrit=cqtech;
			}
			Criteria ownerCrit=new Criteria(new Column("wos","OWNERID"),Long.valueOf(cred.getUserId()),QueryConstants.EQUAL);
			Criteria requesterCrit=new Criteria(new Column("wo","REQUESTERID"),Long.valueOf(cred.getUserId()),QueryConstants.EQUAL);
			// When the technician has no queues, only the owner and requester conditions remain.
			// The final filter is base AND (queues OR owner OR requester).
			if(qTechCrit!=null)
				ownerCrit=qTechCrit.or(ownerCrit);
			ownerCrit=ownerCrit.or(requesterCrit);
			
			c=c.and(ownerCrit);
		}
		sqImpl.setCriteria(c);
		logger.log(Level.FINE,"SelectQuery to fetch requests generated for the workstation : {0}",sqImpl);
		// execute casts the returned model to CVTableModelImpl to call showRange, so the
		// implementation class matters.
		return AssetSelectQueryUtil.getInstance().getCVModel(sqImpl);
	}
}
