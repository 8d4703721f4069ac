package com.adventnet.servicedesk.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * <code>MSPContractDefAction</code> extends {@link ContractDefAction} for implementing checks 
 * against unauthorized access .Before loading the contract definition form, it checks the logged in user's role.
 */
public class MSPContractDefAction extends ContractDefAction{

        /**
         * <p>Default Constructor for <code>MSPContractDefAction</code>
         * @throws Exception
         */
	public MSPContractDefAction() throws Exception{        
        }
	/**
	 * <p>In addition to the parent's functionality implements checks against unauthorized access. Before loading the contract definition form, it checks 
	 * if the logged in user has priveleges to view the contracts using {@link #isUserAuthorised(String)}.
	 * @param 'mapping'
	 * @param 'form'
	 * @param 'request'
	 * @param 'response'
	 * @return ActionForward
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response)throws Exception {  	
		HashMap map = MSPThreadLocal.get();
		String oldAccountId = (String)map.get("1");
   	String contractId = request.getParameter("contractID");
		if(contractId == null || "".equals(contractId))
			contractId = request.getParameter("cID");
		if(contractId != null && !"".equals(contractId))
		{
			String accountId  = null;
			try{
				accountId = getAccountForContract(new Long(contractId)).toString();
			}
			catch(Exception e){
				accountId = null;}
			request.setAttribute("contractAccountId",accountId);
		}
		else
		{
			request.setAttribute("contractAccountId",oldAccountId);
		}
		if(!isUserAuthorised(contractId))
		{
			return mapping.findForward("AuthError");
		}
		if(oldAccountId.equals("0"))
		{
			Map accountsMap = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
			Iterator accountIter = accountsMap.keySet().iterator();
			if(accountIter.hasNext())
			{
				Long accountId = (Long)accountIter.next();
				map.put("1",accountId+"");
				MSPThreadLocal.set(map);
			}	
		}
		ActionForward returnValue = super.execute(mapping, form, request, response);
		map.put("1",oldAccountId);
		MSPThreadLocal.set(map);
		request.setAttribute("contractID",request.getAttribute("cID"));		
    	return returnValue;
  	}
  	  	
  	/**
  	 * <p>Checks if the logged in user has priveleges to view the contracts.
  	 * @param 'strContractId'  This parameter refers to the contract id in String format for which the user view priveleges are being checked.
  	 * @return <code>boolean</code> true if the user has priveleges, else returns false. 
  	 */
  	 
  	private boolean isUserAuthorised(String strContractId) throws Exception
  	{
  		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
			return true;

  		if(strContractId == null || "".equals(strContractId))
  			return true;

  		Long contractId;
  		try{
  			 contractId = new Long(strContractId);
  		}catch(Exception e){ return false;}
  		
  		Long userId = ServiceDeskUtil.getInstance().getUserId();
  		Long accountId = new Long("-1");
  		ArrayList userAccounts = MSPFactory.getAccountUtil().getUserAccounts(userId);
  		
  		DataObject dataObject = DataAccessUtil.getInstance().get("ContractAccountMapping",new Criteria(Column.getColumn("ContractAccountMapping","CONTRACTID"),contractId,QueryConstants.EQUAL));
  		if(dataObject.containsTable("ContractAccountMapping"))
		{
			Row row = dataObject.getRow("ContractAccountMapping");
			accountId = (Long)row.get("ACCOUNTID");
		}
		if(userAccounts.contains(accountId))
			return true;
		else
			return false;
	}
	
	private Long getAccountForContract(Long contId) throws Exception
	{
		return (Long)DBUtilities.getInstance().getResultObject("ContractAccountMapping",new Criteria(Column.getColumn("ContractAccountMapping","CONTRACTID"),contId,QueryConstants.EQUAL),"ACCOUNTID");
	}
}
