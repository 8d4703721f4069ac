package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.WSListViewFilterForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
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

/**
 * <p> Description of the class WSListViewFilterAction: </p>
 * 
 * This action performs filter functionality. i.e, Searches on workstations.
 * That is, all the workstations in the database are searched for the given criteria.
 * The searched results are displayed in the view. 
 */
public class WSListViewFilterAction extends Action
{
	/**
	 * <p> The method which is invoked to filter workstations by the required
	 * criteria.  The filtering is done based on different selected formvalues. </p>
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response )
		throws IOException, ServletException
	{
		// Criteria come from one source in fixed precedence: a submitted search form, then a
		// forwardedFrom search string (request attribute before parameter), then the FilterColumn,
		// FilterOperator and FilterValue parameters. With none of these, the list is limited only
		// by workstation type and domain. Every outcome, including failure, returns the forward
		// "showList" + "listviewws", that is "showListlistviewws".
		request.setAttribute( "tabName", "Inventory" );
		logger.log(Level.INFO,"Form passed is : {0} ", form );
		WSListViewFilterForm userForm = ( WSListViewFilterForm )form;
		//Initialize our name
		String attribute = "listviewws";
		try
		{
			String filterColumn = null;
			String filterOperator = null;
			String filterValue = null;
			CVTableModelImpl model = null;
			Criteria c = null;
			String searchStr = null;
			/**
			 * If user chooses to search using the search field.
			 **/
			if( userForm.getSearch() != null )
			{	
				filterColumn= userForm.getColumn();
				filterOperator= userForm.getOperator();
				filterValue= userForm.getValue();
				logger.log(Level.FINE,"Filter invoked with {0}, {1}, {2}", new Object [] {filterColumn,filterValue,filterOperator});
				//Construct the criteria.
				c = getCriteria( request, filterColumn, filterOperator, filterValue);
				logger.log(Level.FINE,"Criteria formed : {0}",c);
				// Clears the search flag, so if this form object is used again it takes the
				// navigation branch unless a search is submitted again.
				userForm.setSearch( null );
			}else{
				/**
				 * There are three possible flows : Forward from other pages to show search results, 
				 * Forward from page to show all details or user has clicked page navigation in search results / All details page.
				 */
				searchStr = (String)request.getAttribute("forwardedFrom");
				logger.log(Level.INFO,"Search string as attribute : {0}",searchStr);
				if(searchStr != null){
					c = AssetUtil.getSearchCriteria(searchStr);//Constructing the criteria to filter.
					logger.log(Level.INFO,"Search string as criteria : {0}",c);
				}
				// The parameter is read only when no forwardedFrom attribute was set, so a value
				// forwarded from another action wins over one in the query string.
				if(searchStr == null){
					searchStr = request.getParameter("forwardedFrom");
					logger.log(Level.INFO,"Search string as param : {0}",searchStr);
					if(searchStr != null){
						c = AssetUtil.getSearchCriteria(searchStr);//Constructing the criteria to filter.
						logger.log(Level.FINE,"Reconstructed criteria : {0}",c);
					}
				}
				// Filter parameters are used only when neither the attribute nor the parameter
				// gave a search string.
				if(searchStr == null){
					filterColumn= request.getParameter("FilterColumn");
					logger.log(Level.FINE,"Filter column on navigation : {0}",filterColumn);
					if(filterColumn != null){
						filterOperator= request.getParameter("FilterOperator");
						filterValue= request.getParameter("FilterValue");
						logger.log(Level.FINE,"Filter operator, Filter value  on navigation : {0}, {1}", new Object [] {filterOperator,filterValue});
						//Construct the criteria.
						c = getCriteria( request, filterColumn, filterOperator, filterValue);
						logger.log(Level.FINE,"Filter criteria : {0}",c);
					}
				}
			}
			// A search submitted with a null column also lands here, and its criteria are replaced
			// by the type and domain criteria.
			if(searchStr == null && filterColumn == null ){
				// Page not reached by searching or filtering use other flow...
				logger.log(Level.FINE,"IS_FIRST ------- {0}",request.getAttribute("IS_FIRST") );
				logger.log(Level.FINE,"FROM_INDEX ------- {0} ",request.getAttribute("FROM_INDEX") );
				logger.log(Level.FINE,"TO_INDEX ------- {0}",request.getAttribute("TO_INDEX") );
				String wsType = userForm.getWsType();
				// A domainId parameter overrides the form value and is stored back into the form,
				// so that domain stays selected.
				String domainType = request.getParameter( "domainId" );
				if( domainType == null )
					domainType = userForm.getDomainType();
				else userForm.setDomainType( domainType );
				c = AssetUtil.getCriteriaForWsType(wsType, domainType);
				model = ( CVTableModelImpl )AssetSelectQueryUtil.getInstance().get_CV_Model_For_WS( c );
				addWsTypes(request,false);
				getDomains( request );
			}else{
				// c is null when getCriteria caught an error; its failure message is already on
				// the request.
				model = ( CVTableModelImpl )AssetSelectQueryUtil.getInstance().get_CV_Model_For_WS( c );
				addWsTypes(request,true);
				getDomains( request );
				// Select the "Searched Workstations" entry
				userForm.setWsType("-1");
				// The search string or the filter triple is put back on the request so the page
				// can send it again as parameters when paging, and the navigation branch above
				// rebuilds the same criteria from it.
				if(searchStr != null){
					request.setAttribute("forwardedFrom", searchStr );
				}
				else {
					request.setAttribute( "FilterColumn", filterColumn);
					request.setAttribute( "FilterOperator", filterOperator);
					request.setAttribute( "FilterValue", filterValue);
					//Set FormValues
					userForm.setColumn(filterColumn );
					userForm.setOperator(filterOperator );
					userForm.setValue( filterValue );
				}
			}
			addFilterColumns( request );
			addFilterOperations( request );
			logger.log(Level.FINE,"Model : {0}" , model );
			//Set List View Model to the attribute
			request.setAttribute( attribute, model );
			//For pagination
			String startIndex = ( String )request.getAttribute( "FROM_INDEX" );
			String endIndex = ( String )request.getAttribute( "TO_INDEX" );
			if( startIndex == null )
			{
				startIndex = request.getParameter( "fromIndex" );
				endIndex = request.getParameter( "toIndex" );
			}
			if( ( startIndex != null ) && !( startIndex.equals( "" ) ) )
			{
				logger.log(Level.FINE,"Setting range {0}  <--> {1}" , new Object [] { startIndex, endIndex } );
				model.showRange( new Long( startIndex ) , new Long( endIndex ) );
			}
			else
			{
				// With no usable start index, the model's own current range is applied again.
				logger.log(Level.FINE,"startIndex - {0}" , ( "" + model.getStartIndex() ) );
				logger.log(Level.FINE,"endIndex - {0}" , ( "" + model.getEndIndex() ) );
				model.showRange( model.getStartIndex(), model.getEndIndex() );
			}
		}catch( Exception e )
		{
			logger.log(Level.SEVERE,"Exception : ", e );
			ServiceDeskUtil.addFailureMessage(request,"Problem while fetching workstations from database.",true);
		}
		//At end of the page we need to return the forward
		return mapping.findForward( "showList" + attribute );
	}
	
	/**
	 * <p> Adding different workstation types to form </p>
	 * @param request
	 * @param addSearch
	 */
	private void addWsTypes( HttpServletRequest request, boolean addSearch)
	{
		//Creating the list to add the different workstation types
		ArrayList list = new ArrayList(3);
		// The ids line up with the form's wsType. "0" is all, "1" is unassigned, and "-1" is
		// offered only when addSearch is true, matching the "-1" that execute sets after a search.
		CommonListForm clf = new CommonListForm();
		clf.setId( "0" );
		clf.setName( "- All Workstations -" );
		list.add( clf );
		//Add unassigned workstations
		clf = new CommonListForm();
		clf.setId( "1" );
		clf.setName( "Unassigned" );
		list.add( clf );	
		if(addSearch){
			//Add workstation type if searched.
			clf = new CommonListForm();
			clf.setId( "-1" );
			clf.setName( "Searched Workstations" );
			list.add( clf );
		}
		request.setAttribute( "WsType", list );
	}
	
	private void addFilterColumns( HttpServletRequest request )
	{
		// Each id has the Table.COLUMN shape that execute passes as the filter column to
		// AssetUtil.getCriteria. The name is only the label, and list order is the display order.
		ArrayList list = new ArrayList();
		CommonListForm clf = new CommonListForm();
		clf.setId( "SystemInfo.WORKSTATIONNAME" );
		clf.setName( "WorkstationName" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "SystemInfo.MANUFACTURER" );
		clf.setName( "Manufacturer" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "SystemInfo.MODEL" );
		clf.setName( "Model" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "SystemInfo.SERVICETAG" );
		clf.setName( "Service Tag" );
		list.add( clf );
		//Adding Domain to filter criteria 
		clf = new CommonListForm();
		clf.setId( "DomainInfo.DOMAINNAME" );
		clf.setName( "Domain" );
		list.add( clf );		
		clf = new CommonListForm();
		clf.setId( "MemoryInfo.TOTALMEMORY" );
		clf.setName( "RAM (In MB)" );
		list.add( clf );		
		clf = new CommonListForm();
		clf.setId( "OsInfo.OSNAME" );
		clf.setName( "OS Name" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "AaaUser.FIRST_NAME" );
		clf.setName( "Assigned To - Requester" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "DepartmentDefinition.DEPTNAME" );
		clf.setName( "Assigned To - Department" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "ProcessorInfo.CPUNAME" );
		clf.setName( "CPU Type" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "ProcessorInfo.SPEED" );
		clf.setName( "CPU Speed (In MHz)" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "DriveInfo.CAPACITY" );
		clf.setName( "Drive - Capacity (In GB)" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "DriveInfo.FREESPACE" );
		clf.setName( "Drive - FreeSpace (In GB)" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "HardDiskInfo.CAPACITY" );
		clf.setName( "HardDisk - Capacity (In GB)" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "NetworkInfo.IPADDRESS" );
		clf.setName( "IP Address" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "NetworkInfo.NETWORK" );
		clf.setName( "Network" );
		list.add( clf );
		//Add the list to request object and it is accessible in jsp
		request.setAttribute( "FilterColumns", list );
	}

	private void addFilterOperations( HttpServletRequest request )
	{
		// Operator ids are numeric strings of the kind execute passes as the operator to
		// AssetUtil.getCriteria. Entries are in display order, not id order.
		ArrayList list = new ArrayList();
		CommonListForm clf = new CommonListForm();
		clf.setId( new Integer( 2 ).toString() );
		clf.setName( "like" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( new Integer( 3 ).toString() );
		clf.setName( "not like" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( new Integer( 0 ).toString() );
		clf.setName( "equal to" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( new Integer( 1 ).toString() );
		clf.setName( "not equal to" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( new Integer( 5 ).toString() );
		clf.setName( "greater than" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( new Integer( 7 ).toString() );
		clf.setName( "less than" );
		list.add( clf );
		logger.log(Level.FINE,"Going to add Filter Operations : {0}" , list );
		request.setAttribute( "FilterOperations", list );
	}
	
	/**
	 * Returns null on any failure after logging it and adding a request message, so callers get
	 * null criteria instead of an exception. A NumberFormatException gets its own message and
	 * passes false to addFailureMessage; every other exception passes true.
	 */
	private Criteria getCriteria(HttpServletRequest request, String column, String operator, String value ){
		Criteria c = null;
		try
		{			
			c= AssetUtil.getCriteria(column, operator,value);	
		}catch(NumberFormatException nume){
			String message= "Improper numeric value provided to filter column.";
			logger.log(Level.SEVERE,message,nume);
			ServiceDeskUtil.addFailureMessage(request, message, false );			
		}catch(Exception e){
			String message = "A runtime error occurred while filtering data.";
			logger.log(Level.SEVERE,message, e );
			ServiceDeskUtil.addFailureMessage(request, message, true );
		}
		return c;
	}
	
	/**
	 * <p> This method gets all available domains from the database. The domains
	 * are listed in the view. </p>
	 * @param request
	 */
	private void getDomains( HttpServletRequest request ) throws Exception{
		Criteria c = null;
		// A null criteria is passed, so no condition is applied and all DomainInfo rows are
		// requested.
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get( "DomainInfo", c);
		Iterator iterator = dObject.getRows( "DomainInfo" );
		//Creating the list to add the different domain types
		ArrayList list = new ArrayList();
		// The fixed entries "0" (all domains) and "-1" (not in a domain) always head the list,
		// even when the table has no rows.
		CommonListForm clf = new CommonListForm();
		clf.setId( "0" );
		clf.setName( "--- All Domains ---" );
		list.add( clf );
		clf = new CommonListForm();
		clf.setId( "-1" );
		clf.setName( "---Not in Domain---" );
		list.add( clf );
		while( iterator.hasNext() )
		{
			Row row = ( Row )iterator.next();
			String domainName = ( String )row.get( "DOMAINNAME" );
			Long domainId = (Long)row.get( "DOMAINID" );
			clf = new CommonListForm();
			clf.setId( domainId.toString() );
			clf.setName( domainName );
			list.add( clf );
		}
		//Add the list to request object and it is accessible in jsp
		request.setAttribute( "DomainType", list );
	}
	Logger logger = Logger.getLogger(WSListViewFilterAction.class.getName());
}
