/*
 * Shows software usage data for one workstation and can refresh that data from the workstation
 * first. The workstation id comes from the form, or else from the "wsId" request parameter, and is
 * wrapped in a one-element list. When the task is "update", AssetUtil fetches meter data for that
 * list before the list view model is built from the same list. setModelRange then applies the
 * paging range, and any exception becomes a failure message while the action still forwards to
 * "showwsswmeter".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.form.WSSWMeterForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WSSWMeterAction extends Action
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response )
		throws IOException, ServletException
	{
		request.setAttribute( "tabName", "Inventory" );
		logger.log(Level.INFO,"Form passed is : " + form );
		WSSWMeterForm userForm = ( WSSWMeterForm )form;
        String wsIdStr = userForm.getWsId();
        // The form value wins, and a parameter value is written back into the form so the form
        // carries the id used here.
        if (wsIdStr==null){
            wsIdStr = request.getParameter("wsId");
            logger.log(Level.INFO,"WS id fetched from HttpRequest : {0}",wsIdStr);
            userForm.setWsId(wsIdStr);
        }
        String task = userForm.getTask();
		List list = new ArrayList();
		try
		{
			// A missing or non-numeric wsId ends in the failure message below.
			list.add( new Long( wsIdStr ) );
			// Only the exact task "update" triggers a fetch from the workstation; any other task,
			// including null, just lists the stored data.
			if( task != null && task.equals( "update" ) )
			{
				logger.log(Level.INFO,"To update SW meter data." );
				AssetUtil.getInstance().getSWMeter( list );
				AssetUtil.addSuccessMessage( request,"Software usage details successfully fetched from workstation." );
			}
			//Go and get the list view model for WS software usage.
			CVTableModelImpl model = ( CVTableModelImpl )AssetSelectQueryUtil.getInstance().getSWMeterCVModel( list );
			// The range is set before the model is stored, so the page gets an already paged
			// model.
			setModelRange( request, model );
			//Set List View Model to the attribute
			request.setAttribute( "wsswmeterdetails", model );
		}catch( Exception e )
		{
                        e.printStackTrace();
                        AssetUtil.addFailureMessage( request,"Problem while fetching software usage details from workstation.  Please refer log files for further details" );
		}
		//At end of the page we need to return the forward
		return mapping.findForward( "showwsswmeter" );
	}
	/**
	 * FROM_INDEX and TO_INDEX are read as request attributes, not parameters; when FROM_INDEX is
	 * present both must parse as Long, and a parse error propagates to the catch in execute.
	 */
	private void setModelRange( HttpServletRequest request, CVTableModelImpl model ) throws Exception
	{
		logger.log(Level.FINER,"IS_FIRST ------- " + request.getAttribute( "IS_FIRST" ) );
		logger.log(Level.FINER,"FROM_INDEX ------- " + request.getAttribute( "FROM_INDEX" ) );
		logger.log(Level.FINER,"TO_INDEX ------- " + request.getAttribute( "TO_INDEX" ) );
		logger.log(Level.FINER,"Model : " + model );
		String startIndex = ( String )request.getAttribute( "FROM_INDEX" );
		String endIndex = ( String )request.getAttribute( "TO_INDEX" );
		if( startIndex != null )
		{
			System.out.println( "Setting range " +startIndex + "<-->"+endIndex );
			model.showRange( new Long( startIndex ) , new Long( endIndex ) );
		}
		else
		{
			logger.log(Level.FINER,"startIndex - " + model.getStartIndex() );
			logger.log(Level.FINER,"endIndex - " + model.getEndIndex() );
			// With no attributes, the model's current window is reapplied unchanged, for example
			// start 1 and end 25 gives showRange(1, 25).
			model.showRange( model.getStartIndex(), model.getEndIndex() );
		}
	}
	private static Logger logger = Logger.getLogger( WSSWMeterAction.class.getName() );
}
