/*
 * Adjusts the CMDB list view for multi-account use. Before the parent action runs, execute
 * publishes two request attributes: whether the user may view technicians outside any site, and a
 * delimited list of the views of all CI types that map to another table. handleDelete takes over
 * deletion only for the Account CI type and passes every other type to the parent. Account CIs are
 * deleted one at a time, with per-item logging and failure messages.
 */
package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.form.CMDBListViewForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class MSPCMDBListViewAction extends CMDBListViewAction
{
	private Logger logger = Logger.getLogger(MSPCMDBListViewAction.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		request.setAttribute("CanViewDefaultTechs",ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")+"");
		String checkAccountViews = getAllAssetCIsView();
		checkAccountViews += "RequesterView";
		// The attribute holds "true" or "false" as text.
		request.setAttribute("checkAccountViews",checkAccountViews);
		return super.execute(mapping, form, request, response);
	}
	
	private String getAllAssetCIsView() throws Exception
	{
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("CIType"));
		Criteria criteria = new Criteria(Column.getColumn("CIType","MAPTO"),null,QueryConstants.NOT_EQUAL);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("CIType","TYPEID"));
		sqImpl.addSelectColumn(Column.getColumn("CIType","VIEWNAME"));
		DataObject componentDO = DataAccessUtil.getInstance().get(sqImpl);
		// The list both starts with the delimiter and ends each name with it. Views "A" and "B"
		// give "#--#A#--#B#--#", and execute then appends "RequesterView" with no trailing
		// delimiter. With no matching types, the result is just "#--#" plus "RequesterView".
		String list="#--#";
		if(!componentDO.isEmpty())
		{
			Row row = null;
			Iterator it = componentDO.getRows("CIType");
			while(it.hasNext())
			{
				row = (Row)it.next();
				list += (String)row.get("VIEWNAME")+"#--#";
			}
		}
		return list;
	}
	protected void handleDelete(CMDBListViewForm form, HttpServletRequest request) throws Exception
	{
		// Without a "ciTypeId" parameter nothing is deleted, not even by the parent.
		if(request.getParameter("ciTypeId")!=null)
		{
			Long ciTypeId = new Long(request.getParameter("ciTypeId"));
			String ciType = CMDBUtil.getInstance().getCIType(ciTypeId);
			if(ciType.equals(CMDBUtil.getInstance().getEditedCIType("Account")))
			{
				String[] accList = form.getCheckbox();
				logger.log(Level.INFO,"In side delete {0} ",new Object[]{accList});
				String accCIID=null;
				String ciNameToDisplay="";
				String orgAccCI=MSPCMDBUtil.getInstance().getCIIDForAccount(AccountUtil.getInstance().getMSPOrganization()).toString();
				// The whole request is ignored when nothing is checked or when the selection
				// includes the MSP organization's own account CI, so none of the other selected
				// accounts are deleted either.
				if(accList==null || accList.length==0 || Arrays.asList(accList).contains(orgAccCI)){
					return;
				}
				Long accId=null;
				for(int i=0; i<accList.length; i++)
				{
					// Reset on each pass, so a failure that occurs before the account lookup logs
					// a null account id and an empty name for that item.
					accId=null; ciNameToDisplay="";
					try{
						ciNameToDisplay=CMDBUtil.getInstance().getCINameToDisplay(new Long(accList[i]));
						accCIID=accList[i];
						Criteria c = new Criteria(Column.getColumn("CI","CIID"), accCIID,QueryConstants.EQUAL);
						try{
							// If the CI row cannot be deleted, the account's dependencies are
							// deleted instead. The CI row delete is not attempted again here, and
							// any exception from that fallback reaches the outer handlers.
							MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c);
						} catch(Exception e){
							accId = MSPCMDBUtil.getInstance().getCIAccountId(new Long(accCIID));
							logger.log(Level.INFO, "The accountid obtained is " + accId);
							AccountUtil.getInstance().deleteAccountDependencies(accId);
						}
						ServiceDeskUtil.getInstance().populateSystemLog("CMDB", CMDBUtil.getInstance().getCITypeName(ciNameToDisplay), "Deleted the CI "+ciNameToDisplay, "", 2, 3);
					}catch(DataAccessException dae) {
						SDResourceBundle bndle = new SDResourceBundle(request);
						String msge = bndle.getString("sdp.msp.admin.account.deleteaccount.failure.referenced");
						throw new DataAccessException(msge);
					}catch(Exception ex){
						logger.log(Level.INFO,"Account {0} is being used by a module  ",accId);
						ex.printStackTrace();
						ServiceDeskUtil.getInstance().populateSystemLog("CMDB", CMDBUtil.getInstance().getCITypeName(ciNameToDisplay), "Error while Deleting Account "+ciNameToDisplay+" accountid: "+accId, ex.toString() , 1, 3);
						ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.account.deleteaccount.failure.defaulterror"), true);
					}
				}
			} else {
				super.handleDelete(form, request);
			}
		}
	}
}
