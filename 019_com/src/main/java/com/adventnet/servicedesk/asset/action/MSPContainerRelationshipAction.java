package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.asset.util.MSPAssetUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * MSPContainerRelationshipAction - Sets the account of the workstation in the thread local
 * before performing the Container Relationship actions.
 *
 */ 

public class MSPContainerRelationshipAction extends ContainerRelationshipAction
{
	public MSPContainerRelationshipAction()
	{
	}


/**
 * 
 * @param mapping - action mapping
 * @param form - action form
 * @param request - processed request
 * @param response - processed response
 * @return ActionForward - action forward
 * @throws Exception - General Error
 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		MSPAssetUtil.getInstance().setAssetAccountInThreadLocal(request.getParameter("workstationId"));
		return super.execute(mapping, form, request, response);
	}
}
