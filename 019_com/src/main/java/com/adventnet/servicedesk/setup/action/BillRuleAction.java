/*
 * Admin-only handler for bill rules that picks one operation from the request, runs it through
 * CriteriaBasedBillingUtil and forwards by name to the list, add or edit view. Each private
 * handler returns a forward name, and most turn their failures into a failure message and a log
 * entry instead of letting them escape. Failed save, update and copy calls also ask
 * ServiceDeskUtil to roll back. The two 'and add new' buttons chain a save or update with a fresh
 * add page.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.CriteriaBasedBillingUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.setup.form.BillRuleForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;

public class BillRuleAction extends Action {

    private static Logger logger = Logger.getLogger(BillRuleAction.class.getName());
    /**
     * Forward names looked up in the Struts mapping; every path through execute ends on one of
     * these three.
     */
    private static final String BILL_RULE_LIST_VIEW = "billRulesListView";
    private static final String BILL_RULE_ADD_NEW = "addNewBillRulePage";
    private static final String BILL_RULE_EDIT_PAGE = "editBillRulePage";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Users without the SDAdmin role get AuthError before any parameter is read.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            return mapping.findForward("AuthError");
        }
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        String actionForward = BILL_RULE_LIST_VIEW;
        // A mode parameter wins: 'add' and 'edit' are handled, and any other value stays on the
        // list view. Without mode, copy and delete run only when their parameter's value equals
        // its own name. Otherwise the submitted form buttons decide.
        String mode = request.getParameter("mode");
        logger.log(Level.INFO, "BillRuleAction mode: " + mode);
        if (mode != null) {
            BillRuleForm brForm = (BillRuleForm) form;
            if ("add".equals(mode)) {
                actionForward = getFwdForAddBillRulePage(request, brForm);
            } else if("edit".equals(mode)) {
            	actionForward = editBillRule(request, brForm);
            }
        } else if("copyBillRules".equals(request.getParameter("copyBillRules"))) {
        	actionForward = copyBillRule(request);
        } else if("deleteBillRules".equals(request.getParameter("deleteBillRules"))) {
        	actionForward = deleteBillRules(request);
        } else {
            BillRuleForm brForm = (BillRuleForm) form;
            logger.log(Level.INFO, "::::brForm.toString:::: " +brForm.toString());
            // Save buttons are checked before update buttons, and with neither pressed the list
            // view is shown.
            if (brForm.getSaveButton() != null || brForm.getSaveAndAddNew() != null) {
                actionForward = addBillRule(request, brForm);
            } else if(brForm.getUpdateButton() != null || brForm.getUpdateAndAddNew() != null) {
                actionForward = updateBillRule(request, brForm);
            }
            // After a save or update from an 'and add new' button, the form is cleared and the add
            // page opened, unless an operation_failed request attribute is present.
            if((brForm.getSaveAndAddNew() != null || brForm.getUpdateAndAddNew() != null)
            		&& request.getAttribute("operation_failed") == null){
            	brForm.reset(mapping, request);
            	actionForward = getFwdForAddBillRulePage(request, brForm);
            }
        }
        return mapping.findForward(actionForward);
    }

    /**
     * Saves the submitted form through saveBillRuleInTransaction and always returns the list view.
     * On any exception it adds a failure message, logs it and calls rollback.
     */
    private String addBillRule(HttpServletRequest request, BillRuleForm brForm) {
        String returnTo = BILL_RULE_LIST_VIEW;
        ResourceBundle bnd =  null;
        try {
            bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            CriteriaBasedBillingUtil.getInstance().saveBillRuleInTransaction(brForm);
            ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.msp.admin.billrule.add.success"));
        } catch (Exception e) {
            ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.billrule.add.exception"), false);
            logger.log(Level.SEVERE,"Exception in add Bill Rule ", e);
            e.printStackTrace();
            ServiceDeskUtil.rollback("Exception while rolling back transaction, add Bill Rule");
        }
        return returnTo;
    }
    
    /**
     * Loads the rule named by the BillRuleId parameter into a freshly initialised form and opens
     * the edit page in edit mode. A missing or non-numeric id throws inside the try, so the user
     * lands on the list view with a failure message.
     */
    private String editBillRule(HttpServletRequest request, BillRuleForm brForm) {
        String returnTo;
        String billRuleIdString = request.getParameter("BillRuleId");
        ResourceBundle bnd = null;
        try {
            bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            brForm.initBillRuleForm();
            Long billRuleId = new Long(billRuleIdString);
            CriteriaBasedBillingUtil.getInstance().setBillRuleDetailsInForm(brForm, billRuleId);
            // The form's row list reaches the edit page as a JSON string under JSON_ARRAY.
            setJSONObjectInReq(brForm.getBrRowList(), request);
            request.setAttribute("isEditMode", true);
            returnTo = BILL_RULE_EDIT_PAGE;
        } catch (Exception e) {
        	returnTo = BILL_RULE_LIST_VIEW;
        	logger.log(Level.SEVERE, "Exception in edit bill rule ", e);
        	e.printStackTrace();
        	ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.billrule.edit.exception"), false);
        }
        return returnTo;
    }

    /**
     * Prepares an empty form for the add page. If initialisation throws, the list view is shown
     * with an error message instead.
     */
    private String getFwdForAddBillRulePage(HttpServletRequest request, BillRuleForm brForm) {
        String returnTo;
        ResourceBundle bnd = null;
        try {
            bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            brForm.initBillRuleForm();
            returnTo = BILL_RULE_ADD_NEW;
        } catch (Exception e) {
            returnTo = BILL_RULE_LIST_VIEW;
            logger.log(Level.SEVERE, "Exception in init bill rule page: ", e);
            e.printStackTrace();
            ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.billrule.initialize.error"), false);
        }
        return returnTo;
    }
    
    /**
     * Turns each inner list into one element of a JSON array, keeping list order, and stores the
     * array's text in the JSON_ARRAY request attribute. An empty outer list gives an empty array.
     */
    public void setJSONObjectInReq(List<List> ccvrList, HttpServletRequest request) {
		JSONArray jsonArray = new JSONArray();
		for (List list : ccvrList) {
			jsonArray.put(list.toArray());
		}
		logger.log(Level.INFO, "jsonArray: "+jsonArray);
		request.setAttribute("JSON_ARRAY", jsonArray.toString());
	}

	/**
	 * Deletes every checked rule id on its own, so one failure does not stop the rest. A
	 * DataAccessException leads to a rollback and a second attempt that marks the rule as deleted.
	 * Any other exception, or a failure of that second attempt, puts the id in the failed list, so
	 * each id ends in exactly one of the three lists. With no checked ids, the list view is
	 * returned without a message.
	 */
	private String deleteBillRules(HttpServletRequest request) throws RemoteException, DataAccessException, Exception {
		String[] brIdsToDelete = request.getParameterValues("checkbox");
		if (brIdsToDelete == null) {
			return BILL_RULE_LIST_VIEW;
		}
		List<String> deletedbrIdsList = new ArrayList<String>();
		List<String> markedAsDeletedbrIdsList = new ArrayList<String>();
		List<String> failedToDeleteBrIdsList = new ArrayList<String>();
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		for(String brIdToDelete: brIdsToDelete) {
			try {
				CriteriaBasedBillingUtil.getInstance().deleteBillRule(brIdToDelete);
				deletedbrIdsList.add(brIdToDelete);
			} catch (DataAccessException e) {
				e.printStackTrace();
				ServiceDeskUtil.rollback("Exception while rolling back transaction, delete Bill Rule");
				// The bill rule could not be deleted, so mark it as deleted instead.
				try {
					CriteriaBasedBillingUtil.getInstance().markBillRuleAsDeleted(brIdToDelete);
					markedAsDeletedbrIdsList.add(brIdToDelete);
				} catch (Exception e1) {
					failedToDeleteBrIdsList.add(brIdToDelete);
					e1.printStackTrace();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception in delete bill rule id: {0}" , brIdToDelete);
				e.printStackTrace();
				failedToDeleteBrIdsList.add(brIdToDelete);
			}
		}
		// Logs the requested ids and the three outcome lists in one entry.
		Object[] logVarArray = new Object[] {Arrays.asList(brIdsToDelete), deletedbrIdsList, markedAsDeletedbrIdsList, failedToDeleteBrIdsList};
		logger.log(Level.INFO,"deleteBillRules brIdsToDelete: {0} ; deletedbrIdsList: {1} ; markedAsDeletedbrIdsList: {2} ; failedToDeleteBrIdsList: {3}", logVarArray);
		// Any failed id makes the whole result a failure message that names the failed ids and
		// then, on separate lines, the deleted and marked ids. For checked ids 1, 2 and 3, where 1
		// is deleted, 2 is marked and 3 fails, the text is the failure prefix with [3], then the
		// deleted label with [1], then the marked label with [2].
		if(!failedToDeleteBrIdsList.isEmpty()) {
    		StringBuilder message = new StringBuilder(bnd.getString("sdp.msp.admin.billrule.delete.exception"));
    		message = message.append(failedToDeleteBrIdsList);
    		if(!deletedbrIdsList.isEmpty()) {
    			message = message.append("<br>").append(bnd.getString("sdp.msp.admin.billrule.deleted.list")).append(deletedbrIdsList);
    		}
    		if(!markedAsDeletedbrIdsList.isEmpty()) {
    			message = message.append("<br>").append(bnd.getString("sdp.msp.admin.billrule.markedasdeleted.list")).append(markedAsDeletedbrIdsList);
    		}
    		ServiceDeskUtil.addFailureMessage(request, message.toString(), false);
    	} else {
    		// With no failures, the success text holds the deleted notice, the marked notice, or
    		// both joined by a line break.
    		StringBuilder successMsg = new StringBuilder();
    		if(!deletedbrIdsList.isEmpty()) {
    			successMsg = successMsg.append(bnd.getString("sdp.msp.admin.billrule.delete.success"));
    		}
    		if(!markedAsDeletedbrIdsList.isEmpty()) {
    			if(!deletedbrIdsList.isEmpty()) {
    				successMsg = successMsg.append("<br>");
    			}
    			successMsg = successMsg.append(bnd.getString("sdp.msp.admin.billrule.markedasdeleted.success"));
    		}
			ServiceDeskUtil.addSuccessMessage(request, successMsg.toString());
    	}
		return BILL_RULE_LIST_VIEW;
	}

	/**
	 * Same flow as addBillRule, but through updateBillRuleInTransaction and with the update
	 * messages.
	 */
	private String updateBillRule(HttpServletRequest request, BillRuleForm brForm) {
        String returnTo = BILL_RULE_LIST_VIEW;
        ResourceBundle bnd =  null;
        try {
            bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            CriteriaBasedBillingUtil.getInstance().updateBillRuleInTransaction(brForm);
            ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.msp.admin.billrule.update.success"));
        } catch (Exception e) {
            ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.billrule.update.exception"), false);
            logger.log(Level.SEVERE,"Exception in update Bill Rule ", e);
            e.printStackTrace();
            ServiceDeskUtil.rollback("Exception while rolling back transaction, update Bill Rule");
        }
        return returnTo;
    }

	/**
	 * Copies only the first checked rule and names the copy from copyToBillRuleName. No checked
	 * id, or a non-numeric one, throws inside the try and ends as a failure message with a
	 * rollback; the list view is shown either way.
	 */
	private String copyBillRule(HttpServletRequest request) {
		ResourceBundle bnd =  null;
        try {
            bnd = ResourcesUtil.getInstance().getResourceBundle(request);
            String[] brIdsToCopy = request.getParameterValues("checkbox");
            Long brIdToCopy = new Long(brIdsToCopy[0]);
            String copyToBillRuleName = request.getParameter("copyToBillRuleName");
            logger.log(Level.INFO,"copyBillRule brIdToCopy:::"+brIdToCopy+"; copyToBillRuleName:"+copyToBillRuleName);
            CriteriaBasedBillingUtil.getInstance().copyBillRule(brIdToCopy, copyToBillRuleName);
            ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.msp.admin.billrule.copy.success"));
        } catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception in copy Bill Rule ", e);
            e.printStackTrace();
            ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.billrule.copy.exception"), false);
            ServiceDeskUtil.rollback("Exception while rolling back transaction, copy Bill Rule");
        }
        return BILL_RULE_LIST_VIEW;
	}
}
