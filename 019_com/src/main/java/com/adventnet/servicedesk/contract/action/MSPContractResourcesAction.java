/*
 * Makes sure the resources form has a non-null search string before the parent action runs. It
 * also defines how an MSP account and site filter is built from per-thread settings and ANDed into
 * a select query. The filter reads the current account id and a view-all flag from MSPThreadLocal.
 * When the flag is off, rows are also restricted to the technician's associated sites.
 */
package com.adventnet.servicedesk.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.contract.form.ContractResourcesForm;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * <code>MSPContractResourcesAction</code> extends {@link ContractResourcesAction}
 */

public class MSPContractResourcesAction extends ContractResourcesAction {
	
	protected Logger logger = Logger.getLogger(MSPContractResourcesAction.class.getName());

	/**
	 * <p>In addition to the parent's functionality does any action based on the value of searchString attribute,<code>ContractResourcesForm</code>.
	 * @param 'mapping'
	 * @param 'form'
	 * @param 'request'
	 * @param 'response'
	 * @return ActionForward
	 */
	  	
	public ActionForward execute(ActionMapping mapping, ActionForm form , HttpServletRequest request, HttpServletResponse response) throws Exception 
	{

		ContractResourcesForm mrf = (ContractResourcesForm) form;
		String searchString = mrf.getSearchString();
		
		// A null search string becomes an empty one so the parent never sees null; any other
		// value, including an empty string, passes through unchanged.
		if(searchString == null) {
			mrf.setSearchString("");
		}
			
		return super.execute(mapping, form, request, response);
	}

	private Criteria getMSPCriteria() throws Exception {
	    	HashMap resources = MSPThreadLocal.get();
	    	// viewAll starts true, so with no thread-local settings no site restriction is added
	    	// and the method returns null.
	    	boolean viewAll = true;
	    	String accountId = null;
		Criteria accountCriteria = null; 
		
		if(resources != null && !resources.isEmpty()) {
		    	try{
		    		// Key "14" holds the view-all flag and key "1" the account id; the account
		    		// filter matches either AccountSiteMapping or SWLicenseAccountMapping on that
		    		// id.
		    		viewAll = ((Boolean)resources.get("14")).booleanValue();
					accountId = (String)resources.get("1");
					accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
					accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("SWLicenseAccountMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL));
				}
				catch(Exception ex){
		    		String[] viewScope = {"ViewScopedReq","ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
		    		for(int i=0;i<viewScope.length;i++)
		    			viewAll &= ! ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i],ServiceDeskUtil.getInstance().getUserId());
		    	}
		}
		if(!viewAll) {
			Vector techSites = ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId());
			techSites.add(null);
			// The IN list holds the associated sites plus the null entry just added; it is ANDed
			// onto the account filter when one exists, otherwise it stands alone.
			Criteria techSitesCriteria = new Criteria(Column.getColumn("Resources","SITEID"),techSites.toArray(),QueryConstants.IN);
			if(accountCriteria != null)
				accountCriteria=accountCriteria.and(techSitesCriteria);
			else 
				accountCriteria = techSitesCriteria;
		}
		logger.log(Level.INFO,"getMSPCriteria() mspCriteria or accountCriteria:::"	+accountCriteria );

		return accountCriteria;
	}
	private void setMSPCriteria(SelectQuery sq) throws Exception {
		Criteria oldCriteria = sq.getCriteria();
		Criteria mspCriteria = getMSPCriteria();
		// A null filter leaves the query unchanged; otherwise the MSP filter goes first and the
		// existing criteria are ANDed onto it.
		if(mspCriteria != null) {
			if(oldCriteria != null)
				mspCriteria = mspCriteria.and(oldCriteria);
			sq.setCriteria(mspCriteria);
		}
	}
}
