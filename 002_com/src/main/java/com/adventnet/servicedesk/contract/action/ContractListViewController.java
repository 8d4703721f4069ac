/*
 * Decides which contracts the contract list view shows and builds the query for them.
 * fetchAndCacheSelectQuery resolves either a forwarded search keyword or a view name from request
 * attributes, request parameters and saved view state. It writes the choice back into view state,
 * then either builds a keyword query itself or passes the view name to getSelectQuery.
 * getSelectQuery turns each of five view names into a status criteria, some with an end-date
 * window, and wraps it in the shared contract select query.
 */
package com.adventnet.servicedesk.contract.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ContractListViewController extends TableRetrieverAction
{
    private static Logger logger = Logger.getLogger(ContractListViewController.class.getName());

    public ContractListViewController()
    {

    }


    /**
     * View-state parameters written here are read again on later requests for the same view, which
     * is how a chosen view or search carries over to them.
     */
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)
    throws Exception {
        logger.log(Level.INFO, "Fetching select query called.");
        Criteria c = null;
        HashMap values = new HashMap();
        System.out.println("viewContext--->"+viewCtx.toString());
        // A forwarded search is read from the request attribute first, then from saved state
        // unless the request names a view.
        // Storing it back keeps the search active on later requests that carry only view state.
        String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");// Meaning the search page has forwarded a search request
        System.out.println("forwardedFrom--->"+forwardedFrom);
        // Saved state is consulted only when neither the attribute nor the parameter names a view,
        // so choosing a view ends an earlier search; e.g. a request with
        // viewName=All_Expired_Contract leaves forwardedFrom null and lists expired contracts.
        if (forwardedFrom == null && viewCtx.getRequest().getAttribute("viewName") == null
                && viewCtx.getRequest().getParameter("viewName") == null)
        {
            forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
        }
        logger.log(Level.FINE, " forwardedFrom {0}", forwardedFrom);
        if (forwardedFrom != null)
        {
            viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
        }
        String dataFor = null;
        if (forwardedFrom == null)//ie if search criteria not passed from search page
        {
            // Precedence is request attribute, then request parameter, then saved state; a name
            // found as an attribute skips the SearchNWorkOrder reset and the default below.
            dataFor = (String) viewCtx.getRequest().getAttribute("viewName");
            System.out.println("viewname--->"+dataFor);
            logger.log(Level.INFO, "DataFor as attrib : {0}", dataFor);//No i18n

            if (dataFor == null)
            {
                dataFor = viewCtx.getRequest().getParameter("viewName");
                logger.log(Level.INFO, "DataFor as param : {0}", dataFor);//No i18n
                if (dataFor == null)
                {
                    dataFor = (String) viewCtx.getStateParameter("viewName");
                }
                logger.log(Level.INFO, "DataFor as state : {0}",dataFor);
                // SearchNWorkOrder is handled like a missing name, so it falls through to the
                // default; e.g. no name in request or state gives Open_Contract.
                if ("SearchNWorkOrder".equals(dataFor))
                {
                    dataFor = null;
                }
                if (dataFor == null )
                {
                    dataFor = "Open_Contract";//No i18n
                }
            }

            // Clearing forwardedFrom in state keeps a later request that names no view from
            // reviving an old search.
            viewCtx.setStateParameter("viewName", dataFor);
            viewCtx.setStateParameter("forwardedFrom", null);
        } 
        else
        {
            // A search: the contracts whose name, status, vendor or notified user holds the keyword,
            // as ContractViewAction searches them.
            dataFor = "SearchContract";
			values.put("SearchStr",forwardedFrom);
			// The keyword is wrapped in asterisks before the LIKE match; e.g. "net" becomes
			// "*net*".
			String keyword = "*" + forwardedFrom + "*";
			c = new Criteria(new Column("MaintenanceContract", "CONTRACTNAME"), keyword, QueryConstants.LIKE, false)
					.or(new Criteria(new Column("ContractStatus", "STATUSNAME"), keyword, QueryConstants.LIKE, false))
					.or(new Criteria(new Column("AaaOrganization", "NAME"), keyword, QueryConstants.LIKE, false))
					.or(new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false));
			// The search path returns here, bypassing getSelectQuery and its status filters, so
			// matching contracts of every status are listed.
			return (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(AssetSelectQueryUtil.getInstance().getContractSelectQuery(c));
        }


        return (getSelectQuery(dataFor));
    }

    public String getTitle(ViewContext vc)
    {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Maps each of the five view names to its localized label from the sel0 to sel4 keys; the
     * TreeMap orders entries with CompareImpl, not in insertion order.
     */
    private TreeMap getAllContractStatus(HttpServletRequest request) throws Exception
    {
        TreeMap viewList = new TreeMap(new CompareImpl());
	    String sel0 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel0");//No I18N
            String sel1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel1");//No I18N
            String sel2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel2");//No I18N
            String sel3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel3");//No I18N
            String sel4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel4");//No I18N	
        viewList.put("Open_Contract",sel0);
        viewList.put("All_Expired_Contract",sel1);
        viewList.put("Recent_Expired_Contract",sel2);
        viewList.put("Contract_Expiring_In_7days",sel3);
        viewList.put("Contract_Expiring_In_30days",sel4);
        logger.log(Level.FINE, " getAllContractStatus {0}", viewList);

        return viewList;
    }

    /**
     * The five checks are separate ifs, but the names differ, so at most one branch sets criteria.
     * An unrecognised name reaches getContractSelectQuery with null criteria. Status IDs are
     * looked up by their names, "Active" or "Expired", on every call.
     */
    public SelectQuery getSelectQuery(String status) throws Exception
    {
        Criteria criteria = null;

        if(status == null)
            return null;

        if(status.equals("Open_Contract")){
		Long statusID = (Long)DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus","STATUSNAME"),"Active",QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);

	}

        if(status.equals("All_Expired_Contract")){
		Long statusID = (Long)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),"Expired",QueryConstants.EQUAL), "STATUSID");
            	criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);

        }

        if(status.equals("Recent_Expired_Contract")){


	  	    Calendar cal = Calendar.getInstance(Locale.US);
		    logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DATE));

		    // Calendar is lenient by default, so going below the first of the month rolls back;
		    // e.g. on 3 March DATE becomes -4, which resolves to 24 February in a non-leap year.
		    // The time of day is kept, so the cutoff is exactly seven days before now.
		    cal.set(Calendar.DATE, cal.get(Calendar.DATE)-7);
		    long time = cal.getTimeInMillis();

		    logger.log(Level.FINE, "Date : "+cal.getTime());

		
		Long statusID = (Long)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),"Expired",QueryConstants.EQUAL), "STATUSID");
            	criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
       	    	// Expired contracts whose end date lies after that cutoff, that is, those that
       	    	// ended within the last seven days.
       	    	Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"), new Long(time),QueryConstants.GREATER_THAN);
            	criteria = criteria.and(criteria1);
        }

        if(status.equals("Contract_Expiring_In_7days")){
		
		   Calendar cal = Calendar.getInstance(Locale.US);
		    logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DATE));

		    cal.set(Calendar.DATE, cal.get(Calendar.DATE)+7);
		    long time = cal.getTimeInMillis();

		  
		   logger.log(Level.FINE, "Date : "+cal.getTime());
			
		Long statusID = (Long)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),"Active",QueryConstants.EQUAL), "STATUSID");
            	criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
       	    	// Only an upper bound is set: active status and TODATE less than now plus seven
       	    	// days.
       	    	Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"), new Long(time),QueryConstants.LESS_THAN);
            	criteria = criteria.and(criteria1);
        }


	if(status.equals("Contract_Expiring_In_30days")){
		   Calendar cal = Calendar.getInstance(Locale.US);
		    logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DATE));

		    // Same as the 7-day view with a 30-day window; adding to DATE rolls forward across
		    // month ends, e.g. 20 January plus 30 gives 19 February.
		    cal.set(Calendar.DATE, cal.get(Calendar.DATE)+30);
		    long day = cal.getTimeInMillis();

		  
		   logger.log(Level.FINE, "Date : "+cal.getTime());

		

		Long statusID = (Long)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),"Active",QueryConstants.EQUAL), "STATUSID");
            	criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
       
	  	Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"), new Long(day),QueryConstants.LESS_THAN);
            	criteria = criteria.and(criteria1);

	}



        SelectQuery query = AssetSelectQueryUtil.getInstance().getContractSelectQuery(criteria);
        // The output of getModifiedQuery replaces the built query, and that form is what is
        // returned.
        query = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(query);
	System.out.println("Query--->"+query);
	// Fetching for this printout runs the query once here, before the caller uses it.
	System.out.println("DataObject--->"+ResourcesUtil.getInstance().getPersistenceRemote().get(query));	
        return query;
    }
}
