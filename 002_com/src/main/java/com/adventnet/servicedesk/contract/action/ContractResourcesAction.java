/*
 * Serves a resource picker for contracts. In selection mode it searches resources by name,
 * component or component type and pages through them. In view mode it lists the resources whose
 * IDs arrive as a comma-separated string. execute reads its inputs from the form with request
 * parameters as fallback and picks the mode from whether viewResources is set. It then builds a
 * query through one of the overloaded getSelectQuery methods, turns it into a table model and
 * stores it on the request under a mode-specific name. The boolean overload builds the shared
 * joins and columns, and the string and list overloads add their criteria on top.
 */
package com.adventnet.servicedesk.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.contract.form.ContractResourcesForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ContractResourcesAction extends Action {

    private Logger logger             = java.util.logging.Logger.getLogger(ContractResourcesAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ContractResourcesForm mrf       = (ContractResourcesForm)form;
        // the picker's records navigator posts to the desk's NavigateByAdminRecords.do for a signed-in user (.sd without one)
        request.setAttribute("userType", request.getSession().getAttribute("userType"));
	CVTableModelImpl model = null;
        String searchString     =   mrf.getSearchString();
        String addResources     =   mrf.getAddResources();
        String itemsCount       =   mrf.getItemsCount();

        // Form values win; a request parameter is used only when the form field is null, and the
        // same holds for viewResources below.
        if(addResources == null) addResources = request.getParameter("addResources");
        if(itemsCount == null) itemsCount = request.getParameter("itemsCount");
        if(searchString == null) searchString = request.getParameter("searchString");
        System.out.println("addResources "+addResources+" itemsCount "+itemsCount);

	String viewResources = mrf.getViewResources();
	if(viewResources == null) viewResources = request.getParameter("viewResources");


        try {

         	// Any non-null viewResources selects view mode, whatever its text.
         	if(viewResources != null) {
                    List itemsList = getItemsList(addResources);
                    System.out.println("item sssssssssssss "+itemsList);
        	    SelectQuery sq  = getSelectQuery(itemsList);
                    model   = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
		    // In view mode the count is taken from the query result, i.e. the number of matching
		    // resource rows rather than the number of IDs sent.
		    itemsCount = model.getTotalRecordsCount()+""; 
		    model.showRange(1L, 0L);
		    logger.log(Level.INFO,"The model in here  is {0}......................:",model);
		    request.setAttribute("ResourcesModel1",model);

		} else {
        	    SelectQuery sq  = getSelectQuery(searchString);
                    model   = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
		    logger.log(Level.INFO,"The model in here  is {0}......................:",model);
		    request.setAttribute("ResourcesModel",model);
		}
	    } catch (Exception e) {
		// Errors are only logged; the request still goes on to forward, without the model
		// attribute set.
		logger.log(Level.INFO,"Exception in here that is {0}:",e);
		System.out.println("Exception in here");
	    }
	System.out.println("viewResourcesssssssssssss "+viewResources);
	// Paging applies only in selection mode. Indexes come from request attributes first and
	// request parameters second, with both ends taken from the same source; with neither, the
	// model's own range is applied again.
	if(viewResources == null) {

            String fromIndex = (String)request.getAttribute("FROM_INDEX");
	    String toIndex = (String)request.getAttribute("TO_INDEX");
            if(fromIndex == null) { 
               fromIndex = request.getParameter("fromIndex");
               toIndex = request.getParameter("toIndex");
	    }
	    if(fromIndex != null) {
                   model.showRange(new Long(fromIndex),new Long(toIndex));
            } else {
                   model.showRange(model.getStartIndex(),model.getEndIndex());
	    } 

	}
	mrf.setSearchString(searchString);
	request.setAttribute("searchString",searchString);

	System.out.println("itemsCount "+itemsCount);
	// An empty string and the literal text "null" both count as absent; e.g. itemsCount "3" with
	// addResources "12,15,20" sets displayCount and both values for the page.
	if(itemsCount != null && !itemsCount.equals("null") && !itemsCount.equals("")) {
		System.out.println("invokeddd itemsCount");
		mrf.setItemsCount(itemsCount);
		mrf.setAddResources(addResources);
        	request.setAttribute("displayCount","true");     
        	request.setAttribute("ResourcesAdded",addResources);     
        	request.setAttribute("CountOfResources",itemsCount);     
	}


        Long userid    = (Long)request.getSession().getAttribute("userID");
        // Selection mode also receives optionsList holding 10 and 25.
        if(viewResources == null) {
            	ArrayList list = new ArrayList();
		list.add(new Integer(10));
		list.add(new Integer(25));
        	request.setAttribute("optionsList",list);
	System.out.println("22222222222222ResourcesModelllllllllll ");
       }
	if(viewResources != null) {

	mrf.setViewResources("true");


        request.setAttribute("viewResources","true");

	    return mapping.findForward("viewResources");


	}else {

        return mapping.findForward("viewSelectResources");
	}


     }


    /**
     * When true, each selected column is wrapped in MAX and renamed to its plain name, because the
     * search overload groups by RESOURCEID and every other selected column must then be
     * aggregated. ContractDetails is also left-joined, so a resource in several contracts
     * collapses to one row with the largest CONTRACTID; e.g. contracts 2 and 9 give 9. Left joins
     * keep resources that have no component, type or contract.
     */
    private SelectQuery getSelectQuery(boolean contractDetailsRequired) throws Exception

    {


        boolean groupByNeeded = contractDetailsRequired;
        SelectQuery sq  = new SelectQueryImpl(new Table("Resources"));

        String[] column = { "COMPONENTID" };
        Join j          = new Join("Resources", "ComponentDefinition", column, column, Join.LEFT_JOIN);
        String[] column1 = { "COMPONENTTYPEID" };
        Join j1          = new Join("ComponentDefinition", "ComponentType", column1, column1, Join.LEFT_JOIN);

        sq.addJoin(j);
        sq.addJoin(j1);

        Column col1 = null;
        Column col2 = null;
        Column col3 = null;
        Column col4 = null;


	if(groupByNeeded) {


            col1     = new Column("Resources", "RESOURCEID").maximum();
            col1.setColumnName("RESOURCEID");

            col2     = new Column("Resources", "RESOURCENAME").maximum();
            col2.setColumnName("RESOURCENAME");

            col3     = new Column("ComponentType", "COMPONENTTYPENAME").maximum();
            col3.setColumnName("COMPONENTTYPENAME");

            col4     = new Column("ComponentDefinition", "COMPONENTNAME").maximum();
            col4.setColumnName("COMPONENTNAME");





	} else {



            col1     = new Column("Resources", "RESOURCEID");
            col2     = new Column("Resources", "RESOURCENAME");
            col3     = new Column("ComponentType", "COMPONENTTYPENAME");
            col4     = new Column("ComponentDefinition", "COMPONENTNAME");

    	}


        sq.addSelectColumn(col1);
        sq.addSelectColumn(col2);
        sq.addSelectColumn(col3);
        sq.addSelectColumn(col4);

	if(contractDetailsRequired) {


            String[] resourceId  = {"RESOURCEID"};
            Join join_ContractDetails = new Join("Resources", "ContractDetails",
                                                 resourceId, resourceId, Join.LEFT_JOIN);
            sq.addJoin(join_ContractDetails);

            Column col5 = new Column("ContractDetails", "CONTRACTID").maximum();
            col5.setColumnName("CONTRACTID");
            sq.addSelectColumn(col5);

        }

        return sq;
     }


    private SelectQuery getSelectQuery(String searchString) throws Exception
	{

            SelectQuery sq = getSelectQuery(true);

            // The same pattern is tried on component name, component type name and resource name;
            // e.g. "lap" becomes "*lap*".
            Criteria criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTNAME"),"*"+searchString+"*", QueryConstants.LIKE, false);

            criteria = criteria.or(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "*"+searchString+"*", QueryConstants.LIKE, false));
            criteria = criteria.or(new Criteria(new Column("Resources", "RESOURCENAME"), "*"+searchString+"*", QueryConstants.LIKE, false));

            sq.setCriteria(criteria);
	
	    List list  = new ArrayList(1);
            list.add(new Column("Resources", "RESOURCEID"));
            GroupByClause gbc = new GroupByClause(list);
		  
            // Grouping by RESOURCEID gives one row per resource even when the contract join
            // repeats it.
            sq.setGroupByClause(gbc);
    	return sq;
     }


    private SelectQuery getSelectQuery(List itemsList) throws Exception
    {

        // Without grouping, the plain columns are used and no contract join is added.
        SelectQuery sq = getSelectQuery(false);

        Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"),itemsList.toArray()
                                     , QueryConstants.IN, false);
        sq.setCriteria(criteria);

	sq.setRange(new Range(0, -1));

        return sq;

     }

    private List getItemsList(String resourcesAdded)
    {
        List ls = new ArrayList();
        String eachToken = null;

        // Comma-separated IDs are trimmed and parsed; e.g. "12, 15,20" gives 12, 15 and 20, and
        // consecutive commas yield no empty token. A non-numeric token throws
        // NumberFormatException, which the catch in execute absorbs.
        StringTokenizer stok = new StringTokenizer(resourcesAdded,",");
        while(stok.hasMoreTokens()) {
            eachToken = stok.nextToken();
            if(eachToken != null) {
                eachToken = eachToken.trim();                ls.add(new Long(eachToken));
            }
        }
        return ls;
     }
}
