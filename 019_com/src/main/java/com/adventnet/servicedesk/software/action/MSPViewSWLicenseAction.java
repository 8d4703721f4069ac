/*
 * Runs the parent license view and then adjusts the licenseInfo table it left on the request. When
 * the license has no positive site, an AccountName entry is added. That entry is a localized
 * message built around the account of the software identified by the resourceId request parameter.
 * The forward chosen by the parent is returned unchanged.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.servicedesk.asset.action.ViewSWLicenseAction;

import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPViewSWLicenseAction extends ViewSWLicenseAction{
	@Override
	public ActionForward execute ( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws IOException, ServletException, Exception
        {
		ActionForward forward = super.execute(mapping, form, request, response);
		Hashtable licenseInfo = (Hashtable)request.getAttribute("licenseInfo");
		Long siteId = (Long)licenseInfo.get("site");
		// Site ids that are null, zero or negative all take the account path.
		if(siteId == null || siteId<=0L){
			//if the Site Id is missing or not positive then setting the Account Name instead of Site Name. else defaulting it to Site Name
			Long resourceId = new Long(request.getParameter("resourceId"));
			SDResourceBundle bnd = new SDResourceBundle(request);
			licenseInfo.put("AccountName",bnd.getString("sdp.inventory.swdetails.orgselectoption",new String[]{MSPAssetUtil.getInstance().getSoftwareAccount(resourceId)}));
			request.setAttribute("licenseInfo",licenseInfo);
		}
		return forward;
	}
}
