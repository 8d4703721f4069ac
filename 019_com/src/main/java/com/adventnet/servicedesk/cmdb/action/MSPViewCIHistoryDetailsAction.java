/*
 * Struts action that reuses the parent CI history view and adapts it for managed-service admins.
 * After the parent runs, full or site admins on the Admin tab with msp=true get requester and
 * department targets in the forward path switched to their MSP variants. Account-type CIs are
 * routed to organization details when the CI is the MSP organization's account CI, and to account
 * views otherwise. Other CI types keep the parent's targets.
 */
package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPViewCIHistoryDetailsAction extends ViewCIHistoryDetailsAction {
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        // The parent runs first so its forward path exists before any rewriting.
        ActionForward af = super.execute(mapping, form, request, response);
        // Each replaceAll changes every occurrence; for example "task=department" becomes
        // "task=mspdepartment".
        if((ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) && "Admin".equals(ServiceDeskUtil.getInstance().getUserTabMapValue()) && "true".equals(request.getParameter("msp"))){
            String afPath = af.getPath();
            afPath = afPath.replaceAll("forwardTo=requester", "forwardTo=msprequester");
            afPath = afPath.replaceAll("task=requester", "task=msprequester");
            afPath = afPath.replaceAll("forwardTo=department", "forwardTo=mspdepartment");
            afPath = afPath.replaceAll("task=department", "task=mspdepartment");
            af.setPath(afPath);
        }
        return af;
    }


    /**
     * Returns "orgdetails" twice for the MSP organization's account CI and "account" twice for
     * other Account-type CIs. Non-account types defer to the parent.
     */
    @Override
    protected ArrayList getForwardToParam(Long ciID) throws Exception{
        String ciTypeName = CMDBUtil.getCITypeName(CMDBUtil.getInstance().getCITypeId(ciID));
        if(CMDBUtil.getInstance().getEditedCIType("Account").equals(ciTypeName)){
            ArrayList ar = new ArrayList();
            if(isOrganizationAccount(ciID)){
                ar.add("orgdetails");
                ar.add("orgdetails");
            } else{
                ar.add("account");
                ar.add("account");
            }
            return ar;
        }
        return super.getForwardToParam(ciID);
    }
    /**
     * Reads AccountDefinition rows filtered on ORG_ID against the MSP organization id and tests
     * whether the first row's CIID equals the given CI id.
     */
    private boolean isOrganizationAccount(Long ciID) throws Exception{
        Long accId = AccountUtil.getInstance().getMSPOrganization();
        DataObject orgDO = DataAccessUtil.getInstance().get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accId,0));
        return ciID.equals(orgDO.getFirstRow("AccountDefinition").get("CIID"));
    }

}
