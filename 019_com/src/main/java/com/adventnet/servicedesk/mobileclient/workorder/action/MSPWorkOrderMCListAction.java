/*
 * Mobile-client work-order list action that puts a technician model into the request under
 * "model". The model comes from MSPDeskUtil, built from the same work-order ids, paging values and
 * search text.
 */
package com.adventnet.servicedesk.mobileclient.workorder.action;

import com.adventnet.mspdesk.util.MSPDeskUtil;

import javax.servlet.http.HttpServletRequest;

public class MSPWorkOrderMCListAction extends WorkOrderMCListAction
{
	protected void setTechnicianModelInRequest(HttpServletRequest request, String woIdList[], int startIndex, int pageLength, String searchText) throws Exception
	{
        request.setAttribute("model", MSPDeskUtil.getInstance().getAllTechnicianModel(woIdList, startIndex, pageLength, searchText));		
	}
}
