/*
 * Adds account scoping to node discovery. After the base action runs, execute picks the account
 * from a request parameter or else the session. It then exposes either that account's networks or
 * its domains as "DomainsList". getCredentialQuery takes the base credential query, joins
 * CredentialsAccountMapping and limits the credentials by account. The account comes from the
 * ACCOUNTID cookie or else the thread's account.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.asset.form.NodeDiscoveryForm;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.util.RememberMeUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPNodeDiscoveryAction extends NodeDiscoveryAction
{
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        ActionForward forward = super.execute(mapping, form, request, response);
        NodeDiscoveryForm userForm = (NodeDiscoveryForm) form;
        ArrayList list = null;
        Long accIDL = null;
        String accIDStr = request.getParameter("persistentAccountId");

        // The request parameter takes precedence over the session value. A non-numeric value makes
        // the Long constructor throw NumberFormatException.
        if (accIDStr == null)
        {
            accIDStr = (String) request.getSession().getAttribute("persistentAccountId");
        }

        if (accIDStr == null)
        {
            list = new ArrayList();
        }
        else
        {
            accIDL = new Long(accIDStr);
        }
        // Any Domain_network value other than null or "0" selects networks, and domains are listed
        // otherwise. With no account id found, null is passed to either lookup.
        if (userForm.getDomain_network() != null && !userForm.getDomain_network().equals("0"))
        {
            list = MSPAssetUtil.getInstance().getNetwork(accIDL);
        }
        else
        {
            list = MSPAssetUtil.getInstance().getDomains(accIDL);
        }
        request.setAttribute("DomainsList", list); // networks or domains of the account for the view
        return forward;
    }
    
    @Override
    protected SelectQuery getCredentialQuery(String devTypeId, HttpServletRequest request) throws Exception 
    {
    	SelectQuery sel = super.getCredentialQuery(devTypeId,request);
    	// The cookie value is preferred, and the thread-local account id is the fallback.
    	String accountId = new RememberMeUtil().getCookieValue(request, "ACCOUNTID");
	 	Long accID=null;
	 	if(accountId!= null)
		{
			accID = Long.valueOf(accountId);
		}
	 	else
	 	{
	 		accID =MSPThreadLocal.getAccountId();	
	 	}
	 	
	 	// With no account id at all, the base query is returned unchanged.
	 	if(accID!= null) 
    	{
	 		String[] baseTableColumns = {"CREDENTIALID"};
            String[] referencedTableColumns ={"CREDENTIALID"};
     	    // Being an inner join, it keeps only credentials that have a mapping row. Its
     	    // MAPPINGID is added to the selected columns.
     	    Join j1 = new Join("Credentials", "CredentialsAccountMapping",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
     	    sel.addJoin(j1);

     	    sel.addSelectColumn(Column.getColumn("CredentialsAccountMapping", "MAPPINGID","MAPPINGID"));
     	    Criteria accCri = null;
     	    Criteria nullCri = new Criteria(Column.getColumn("CredentialsAccountMapping", "ACCOUNTID") ,null, QueryConstants.EQUAL);
     	    // Account id 0 adds a filter only for restricted-access users: null ACCOUNTID or one
     	    // of the user's accounts. An unrestricted user with id 0 gets no account criterion.
     	    if(accID.longValue() == 0L) 
     	    {
	    		if(ServiceDeskUtil.getInstance().isRestrictedAccess()) 
	    		{
	         		Object[] accountIds = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray();
	         		accCri = nullCri.or(new Criteria(Column.getColumn("CredentialsAccountMapping", "ACCOUNTID") ,accountIds, QueryConstants.IN));
	     	    }
	    	}
     	    else 
     	    {
     	    	// For a specific account, restricted users also need that account among their own.
     	    	// For example, id 12 with user accounts {12,15} gives (ACCOUNTID=12 and in
     	    	// {12,15}) or null. With user accounts {15}, only null-account mappings remain.
     	    	accCri = new Criteria(Column.getColumn("CredentialsAccountMapping", "ACCOUNTID") ,accID, QueryConstants.EQUAL);
     	    	if(ServiceDeskUtil.getInstance().isRestrictedAccess()) 
     	    	{
     	    		Object[] accountIds = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray();
     	    		accCri = accCri.and(new Criteria(Column.getColumn("CredentialsAccountMapping", "ACCOUNTID") ,accountIds, QueryConstants.IN));
     	    	}
     	    	// Mappings with a null ACCOUNTID are always kept alongside the account match.
     	    	accCri = accCri.or(nullCri);
     	    }
	    	if(accCri != null) 
     	    {
	    		// The account criterion is ANDed onto any criteria the base query already has, so
	    		// base filtering still applies.
	    		if(sel.getCriteria() != null) 
	    		{
	    			sel.setCriteria( sel.getCriteria().and(accCri));
		         } 
	    		else 
	    		{
	    			sel.setCriteria(accCri);
	    		}
     	    }
		}
        
        return sel;
	}          
}
