/*
 * Adds per-account scoping to field and form rules. Template field JSON from the parent is passed
 * through MSPDeskUtil for MSP-specific changes. After the parent saves a rule, that rule's
 * RuleAccountMapping rows are replaced in one user transaction from the comma-separated
 * ruleSelAccounts request parameter.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class MSPFieldFormRulesAction extends FieldFormRulesAction {
    @Override
    public JSONObject getTemplateFieldJSON(String module, String tempId, JSONObject fieldObject,HttpServletRequest request) throws Exception {
        JSONObject fieldJSON = super.getTemplateFieldJSON(module,tempId,fieldObject,request);
        // Order matters: the MSP step gets the parent's finished JSON, and its result is what is
        // returned.
        fieldJSON = MSPDeskUtil.getInstance().getRuleFieldJSON(module,tempId,fieldJSON,request);
        return fieldJSON;
    }

    @Override
    public Long saveRule(HttpServletRequest request, JSONObject ruleObject, String tempId, String module, String jsCode, String ruleId) throws Exception {
        // The mappings use ruleid, the id the parent saved under, rather than the ruleId argument;
        // when it is null no mapping is touched and null is returned.
        Long ruleid= super.saveRule(request,ruleObject,tempId,module,jsCode,ruleId);
        // Account mappings are rebuilt for the saved rule id.
        if (ruleid != null) {
            Criteria ruleAccCrit = new Criteria(Column.getColumn("RuleAccountMapping", "RULEID"), ruleid, QueryConstants.EQUAL);
            // Old mappings are deleted in the same transaction in which the new ones are written.
            // On failure the transaction is rolled back and a new Exception without cause is
            // thrown.
            try {
                (ResourcesUtil.getInstance().getUserTransaction()).begin();
                ResourcesUtil.getInstance().delete(ruleAccCrit);
            }catch(Exception e) {
                (ResourcesUtil.getInstance().getUserTransaction()).rollback();
                throw new Exception();
            }
            String selectedAccounts = request.getParameter("ruleSelAccounts");
            try {
                // All RuleAccountMapping rows are read into dob so the new rows can be added to it
                // and written with one update call.
                SelectQuery sq   = new SelectQueryImpl(Table.getTable("RuleAccountMapping"));
                sq.addSelectColumn(Column.getColumn("RuleAccountMapping", "*"));
                DataObject dob = ResourcesUtil.getInstance().get(sq);
                if (selectedAccounts != null && !"".equals(selectedAccounts)) {
                    // Comma-separated account ids. A non-numeric entry throws, and the whole
                    // transaction, including the delete, is rolled back.
                    String[] accIdArray = selectedAccounts.split(",");
                    if (accIdArray != null) {
                        // Each entry adds one row, so "12,15" gives rows (ruleid,12) and
                        // (ruleid,15), and a repeated id gives a repeated row.
                        for (int i = 0; i < accIdArray.length; i++) {
                            Row ruleAccMappingRow = new Row("RuleAccountMapping");
                            Long accountId = Long.parseLong(accIdArray[i]);
                            ruleAccMappingRow.set("RULEID", ruleid);
                            ruleAccMappingRow.set("ACCOUNTID",accountId);
                            ruleAccMappingRow.set("INACTIVE", Boolean.FALSE);
                            dob.addRow(ruleAccMappingRow);
                        }
                    }
                }else{
                    // When no accounts are selected, a single row with a null ACCOUNTID is stored.
                    Row ruleAccMappingRow = new Row("RuleAccountMapping");
                    ruleAccMappingRow.set("RULEID", ruleid);
                    ruleAccMappingRow.set("ACCOUNTID",null);
                    ruleAccMappingRow.set("INACTIVE", Boolean.FALSE);
                    dob.addRow(ruleAccMappingRow);
                }
                ResourcesUtil.getInstance().update(dob);
                (ResourcesUtil.getInstance().getUserTransaction()).commit();
            }catch(Exception e) {
                e.printStackTrace();
                (ResourcesUtil.getInstance().getUserTransaction()).rollback();
                // The transaction is rolled back and the original exception is rethrown, unlike
                // the delete step.
                throw e;
            }
        }
        return ruleid ;
    }
}
