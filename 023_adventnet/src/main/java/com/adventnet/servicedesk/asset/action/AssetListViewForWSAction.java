/*
 * Loads the table model of assets linked to one workstation, chosen by the wsId request parameter,
 * and puts it on the request with a row range applied before forwarding to assetListViewForWS. The
 * lookup runs only when no forwardedFrom attribute is present; otherwise only the tab, search
 * module and view options are set. Errors during the lookup are logged and become a failure
 * message instead of being thrown, so the forward still happens.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.form.AssetListViewForWSForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssetListViewForWSAction extends Action{
	private static Logger logger = Logger.getLogger(AssetListViewForWSAction.class.getName());
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{			
		request.setAttribute("tabName", "Inventory");
		AssetListViewForWSForm f = (AssetListViewForWSForm)form;
		request.setAttribute("searchModule","Asset");
		String forwardedFrom = (String)request.getAttribute("forwardedFrom");
		logger.log(Level.INFO,"forwardedFrom attribute in AssetListViewForWSAction : {0}", forwardedFrom);
		// A non-null forwardedFrom skips the lookup entirely, leaving any listAssetForWS already
		// on the request untouched.
		if(forwardedFrom == null)
		{
			logger.log(Level.FINE,"IS_FIRST in AssetListViewForWSAction ------- {0}", request.getAttribute("IS_FIRST"));
			logger.log(Level.FINE,"FROM_INDEX in AssetListViewForWSAction ------- {0}", request.getAttribute("FROM_INDEX"));
			logger.log(Level.FINE,"TO_INDEX in AssetListViewForWSAction ------- {0}", request.getAttribute("TO_INDEX"));
			try
			{
				SelectQueryUtil cv = SelectQueryUtil.getInstance();					
				// A missing or non-numeric wsId throws NumberFormatException here, which the catch
				// below reports as a failure message.
				Long wsId = new Long(request.getParameter("wsId"));
				CVTableModelImpl model = (CVTableModelImpl)cv.getAssetForWSCVModel(wsId);
				logger.log(Level.FINE,"modeeeeel : {0}", model);
				if( model != null)
				{
					request.setAttribute("listAssetForWS",model);
				}
				// FROM_INDEX and TO_INDEX are request attributes, not parameters, so only code
				// that ran earlier in the same request can set them.
				String startIndex = (String)request.getAttribute("FROM_INDEX");
				String endIndex = (String)request.getAttribute("TO_INDEX");
				// With FROM_INDEX present both strings are parsed as longs, e.g. "26" and "50"
				// become showRange(26, 50); without it the model's own start and end indexes are
				// applied again.
				if(model != null && startIndex != null)
				{
					logger.log(Level.FINE,"Setting range {0} <-> {1}" , new Object[]{startIndex, endIndex});
					model.showRange(new Long(startIndex).longValue(),new Long(endIndex).longValue());
				}
				else if(model != null)
				{
					logger.log(Level.FINE,"startIndex - {0}", model.getStartIndex()+"");
					logger.log(Level.FINE,"endIndex - {0}", model.getEndIndex()+"");
					model.showRange(model.getStartIndex(),model.getEndIndex());
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Problem while fetching asset list for workstation.",e);
				ServiceDeskUtil.addFailureMessage(request,"Problem while fetching Asset details.",true);
			}
		}
		// The view options are set on both paths, whether or not the lookup ran.
		request.setAttribute("optionsList",ServiceDeskUtil.getArrayListForView());
		return mapping.findForward("assetListViewForWS");
	}
}
