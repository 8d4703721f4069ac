/*
 * Prepares the pop-up that lists the selectable values of one billing-rule criteria field and
 * marks those already chosen. The criteria id and a comma-separated list of chosen value ids come
 * from the request. The row index and criteria name are echoed back as request attributes for the
 * page.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.CriteriaBasedBillingUtil;
import com.adventnet.servicedesk.setup.form.SearchBRItemForm;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchBRItemAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        String selectedCriteriaIdStr = request.getParameter("selectedCriteriaId");
        // Integer.parseInt throws NumberFormatException if the parameter is missing or not
        // numeric.
        int selectedCriteriaId = Integer.parseInt(selectedCriteriaIdStr);
        String selectedCriteriaValIdsStr = request.getParameter("selectedCriteriaValIds");
        SearchBRItemForm sbrForm = (SearchBRItemForm) form;
        Map optionItemsHash = CriteriaBasedBillingUtil.getInstance().getBRCriteriaHashForField(selectedCriteriaId);
        sbrForm.setOptionItemsMap(optionItemsHash);
        String[] criteriaValueIdsArray = CriteriaBasedBillingUtil.getInstance().getCommaSepeatedCriteriaValueIdsAsArray(selectedCriteriaValIdsStr);
        // A null array leaves the form's selection as it was.
        if (criteriaValueIdsArray != null) {
            sbrForm.setSelectItems(criteriaValueIdsArray);
        }
        request.setAttribute("isMultiSelect", CriteriaBasedBillingUtil.getInstance().isMultiSelectEnabledForBRCriteriaId(selectedCriteriaId));
        request.setAttribute("rowIdx", request.getParameter("rowIdx"));
        request.setAttribute("criteriaName", request.getParameter("criteriaName"));
        return mapping.findForward("showBRItems");
    }
}
