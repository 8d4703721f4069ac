/*
 * Lets a user attach one of the work order's account contracts to that work order, in two passes
 * through the same action. Each request is first checked for access to the given work order and
 * for the contract-association permission. When the form has no contract id, defaults come from
 * global config, the account's active contracts are listed and split by plan type, and the
 * selection page is shown. Once a contract id is submitted, associateContract runs with the work
 * order's worklog charges and the browser is redirected to the work order view.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssociateContractAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
    AssociateContractForm f = (AssociateContractForm) form;
    String woIdStr = request.getParameter("woId");
    SDResourceBundle bnd = new SDResourceBundle(request);
    // woId is parsed here before anything else uses it, so a missing or non-numeric value makes
    // the Long constructor throw NumberFormatException out of execute.
    boolean canAccess = WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woIdStr));
    if(!canAccess){
        request.setAttribute("ErrorMsg", bnd.getString("sdp.requests.updaterequest.autherror"));
        return mapping.findForward("AuthError");
    }
    // This second gate forwards to AuthError without setting ErrorMsg, unlike the per-work-order
    // check above.
    if (!MSPDeskUtil.getInstance().hasPermissionToAssociateContract()) {
        return mapping.findForward("AuthError");
    }
    String resultMessage = null;
    Long woId = new Long(woIdStr);
    // Contracts are offered from the account that owns the work order.
    Long accid = MSPDeskUtil.getInstance().getWOAccountId(woId);
    DataObject activeContDo = MSPBillingUtil.getInstance().getActiveContractDO(accid);
// The empty object built here is replaced by the query result below. The charges are needed on
// both branches: for the noWorkLogs flag when listing, and as input to associateContract when
// saving.
DataObject chargesDO = ResourcesUtil.getInstance().constructDataObject();
        SelectQueryImpl sq = MSPBillingUtil.getInstance().getQueryForWorkLogsOfWorkOrder(woId, false);
        sq.addSelectColumn(Column.getColumn("WorkOrderToCharge", "*"));
        chargesDO = DataAccessUtil.getInstance().get(sq);
    // A null contract id means nothing has been submitted yet, so the page is prepared rather than
    // saved.
    if (f.getContractId() == null) {
        f.setWoId(woIdStr);
        f.setConvertWorklogs(GlobalConfigUtil.getInstance().getGlobalConfigValue("ConvertAllWorklogs", "AssociateContract"));
        f.setNonBillable(GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkExistingWorklogsNonBillable", "AssociateContract"));
        f.setMarkRequestAsNonBillable(GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkRequestNonBillable", "AssociateContract"));
            // The work order's current contract, passed as currentContractId so the page can show
            // the existing choice.
            Long woContractId = MSPBillingUtil.getInstance().getContractId(woId);
            Row activeContRow;
            Long contractId;
            String contractName;
            String planType;
            Iterator itr = activeContDo.getRows("AccountContract");
            HashMap<Long, String> contractMap = new HashMap<Long, String>();
            ArrayList<Long> chargePerHourContractIds = new ArrayList<Long>();
            ArrayList<Long> fixedTypeContractIds = new ArrayList<Long>();
            // Every active contract goes into contractMap by id, and only 'Charge Per Hour' and
            // 'Fixed Charge' plans are also listed by type. For contract A hourly, B fixed and C
            // on another plan, the hourly list is [A], the fixed list is [B] and the map holds all
            // three.
            while (itr.hasNext()) {
                activeContRow = (Row) itr.next();
                contractId = (Long) activeContRow.get("CONTRACTID");
                contractName = (String) activeContRow.get("CONTRACTNAME");
                planType = MSPBillingUtil.getInstance().getServicePlanForContract(contractId).getPlanType();
                if ("Charge Per Hour".equals(planType)) {
                    chargePerHourContractIds.add(contractId);
                } else {
                    if ("Fixed Charge".equals(planType)) {
                        fixedTypeContractIds.add(contractId);
                        }
                    }
                contractMap.put(contractId, contractName);
                }
            if (chargesDO.isEmpty()) {
                request.setAttribute("noWorkLogs", true);
            }
            request.setAttribute("fixedChargeContractsList", fixedTypeContractIds);
            request.setAttribute("hourlyContractsList", chargePerHourContractIds);
            request.setAttribute("currentContractId", woContractId);
            request.setAttribute("contractList", ServiceDeskUtil.getAsArrayListWithDefault(contractMap, null));
            return mapping.findForward("contractList");
        } else {
            // Any exception from associateContract is caught and reported, so the redirect below
            // happens whether or not the association succeeded.
            try {
                MSPBillingUtil.getInstance().associateContract(woId, f, chargesDO);
                request.setAttribute("status", "success");
                resultMessage = bnd.getString("msp.contract.associate.contract.success");
                HdServiceDeskUtil.addSuccessMessageToSession(request, resultMessage);
            } catch (Exception e) {
                e.printStackTrace();
                request.setAttribute("status", "failed");
                resultMessage = bnd.getString("msp.contract.associate.contract.failure");
                HdServiceDeskUtil.addFailureMessageToSession(request, resultMessage, Boolean.FALSE);
                                }
            // The messages go to the session because this forward is a client redirect, which
            // starts a new request to the work order view.
            String path = "/WorkOrder.do?woMode=viewWO&woID=" + woId;
            ActionForward af = new ActionForward(path, true);
            return af;
    }
         }
                                }
