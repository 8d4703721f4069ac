package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.form.ViewWSDetailsForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WsRequestHistoryAction extends Action
{
	/**
	 * <p> The method which is invoked to display the requests raised for a
	 * workstation. </p>
	 *
	 * @param mapping <code>ActionMapping</code> ActionMapping
	 * @param form ActionForm
	 * @param request <code>HttpServletRequest</code> Http request
	 * @param response <code>HttpServletResponse</code> Http response
	 * @return ActionForward
	 */
    @Override
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response )
	{
		request.setAttribute( "tabName", "Inventory" );
		ViewWSDetailsForm f = ( ViewWSDetailsForm )form;
		logger.log(Level.INFO,"Form passed : {0}", f );
		// The parameter is checked first and the form second, the reverse of WSSWMeterAction.
		String wsIdStr = request.getParameter( "wsId" );
		if(wsIdStr==null)	{
			wsIdStr = f.getWsId();
		}
		logger.log(Level.INFO,"Value of workstation id as parameter : {0}", wsIdStr );
		if( wsIdStr == null )
		{
			String message = "Workstation identifier is missing in the request.";
			logger.log(Level.SEVERE,message );
			ServiceDeskUtil.addFailureMessage( request, message, false );
			return mapping.findForward( "show_ws_list_view" );
		}
		// Outside the try: a non-numeric wsId throws NumberFormatException out of execute rather
		// than adding a failure message.
		Long wsId = new Long( wsIdStr );
		// When this returns false, checkIfWorkstationExists has already added its own failure
		// message.
		if( !checkIfWorkstationExists( wsId, request ) )
			return mapping.findForward( "show_ws_list_view" );
		try
		{
			//Set it for later retrieval by the form.
			request.setAttribute( "wsId",wsIdStr);

			//Go and get the list view model for WS requests.
			CVTableModelImpl model = ( CVTableModelImpl )AssetSelectQueryUtil.getInstance().get_CV_Model_For_WS_Requests( wsId );

			//For pagination
			String startIndex = ( String )request.getAttribute( "FROM_INDEX" );
			String endIndex = ( String )request.getAttribute( "TO_INDEX" );
			// Without FROM_INDEX the model's current range is applied again. With it, TO_INDEX
			// must also be numeric or the catch below is reached.
			if( startIndex != null )
			{
				logger.log(Level.INFO,"Setting range {0}  <--> {1}", new Object [] { startIndex, endIndex } );
				model.showRange( new Long( startIndex ) , new Long( endIndex ) );
			}
			else
			{
				logger.log(Level.INFO,"startIndex - {0}" , ( "" + model.getStartIndex() ) );
				logger.log(Level.INFO,"endIndex - {0}" , ( "" + model.getEndIndex() ) );
				model.showRange( model.getStartIndex(), model.getEndIndex() );
			}

			//Set List View Model of requests to the attribute
			request.setAttribute( "ws_requests", model );

		}catch( Exception e )
		{
			// Every failure returns to the workstation list; only a successful load reaches
			// show_request_form.
			String message = "Exception while fetching requests for the workstation.";
			logger.log(Level.SEVERE,message, e );
			ServiceDeskUtil.addFailureMessage( request, message, true );
			return mapping.findForward( "show_ws_list_view" );
		}
		//At end of the page we need to return the forward
		return mapping.findForward( "show_request_form" );
	}

	/**
	 * <p> To check whether the specified workstation exists in the database.</p>
	 * @param wsId Long
	 * @param request <code>HttpServletRequest</code>
	 * @return boolean true or false flag
	 */
	private boolean checkIfWorkstationExists( Long wsId,
		HttpServletRequest request )
	{
		try
		{
			// A null name counts as a missing workstation. An exception also yields false, so the
			// caller can tell the two apart only by the message, whose last argument is false and
			// true respectively.
			String wsName = AssetUtil.getInstance().getWorkstationName( wsId );
			if( wsName != null )
				return true;
			String message = "The workstation does not exist.  The workstation could be deleted.";
			logger.log(Level.SEVERE,message );
			ServiceDeskUtil.addFailureMessage( request, message, false );
			return false;
		}catch( Exception e )
		{
			String message = "Exception while checking workstation availability.";
			logger.log(Level.SEVERE,message, e );
			ServiceDeskUtil.addFailureMessage( request, message, true );
			return false;
		}
	}
	private Logger logger = Logger.getLogger( WsRequestHistoryAction.class.getName() );
}
