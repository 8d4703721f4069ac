/*
 * Extends the inherited role definition handling with account permissions and a billing-contract
 * permission set. On save, checkAndAddMSPRole reads the MSPRoleDefForm selections and merges the
 * matching permission names into the role data object through the inherited
 * addPermissionsIntoRoleDO. setMSPRoleInForm goes the other way, filling the form from a map of
 * granted permissions keyed by category. setFormValuesNull also clears the two extra fields, and
 * isMSPAccAdminRole compares a role ID with one read from the database.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.MSPRoleDefForm;
import com.adventnet.servicedesk.setup.form.RoleDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPRoleDefAction extends RoleDefAction {

    private static Logger logger = Logger.getLogger(RoleDefAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "Inside MSPRoleDefAction ......... ");
        return super.execute(mapping, form, request, response);
    }

    protected DataObject checkAndAddMSPRole(ActionForm form, DataObject aaaRoleTbl, DataObject roleDO, Object roleID) throws Exception {
        MSPRoleDefForm f = (MSPRoleDefForm) form;
        String[] accountControl = f.getAccountControl();
        // A null array means no account permissions were posted, so none are added; each add
        // returns the data object that replaces roleDO, so callers must keep the returned value.
        if (accountControl != null) {
            roleDO = super.addPermissionsIntoRoleDO(aaaRoleTbl, roleDO, roleID, accountControl);
        }
        String billingContractControl = f.getBillingContractControl();
        String[] billingRoles = {"AddBillingContract", "EditBillingContract", "ViewBillingContract"};
        // The three billing permissions are added only when the license check passes, the
        // BillingContract module is enabled, and the form value is exactly BillingConfig.
        if (ServiceDeskUtil.getInstance().isSCPLicense() && ServiceDeskUtil.getInstance().isModuleEnabled("BillingContract") && billingContractControl != null && "BillingConfig".equals(billingContractControl)) {
            roleDO = super.addPermissionsIntoRoleDO(aaaRoleTbl, roleDO, roleID, billingRoles);
        }
        return roleDO;
    }

    protected void setMSPRoleInForm(ActionForm form, HashMap mspRolesHashMap) throws Exception {
        MSPRoleDefForm f = (MSPRoleDefForm) form;
        // Expects ArrayList values under both the Account and BillingContract keys.
        f.setAccountControl((String[]) ((ArrayList) mspRolesHashMap.get("Account")).toArray(new String[0]));
        ArrayList billingRoles = (ArrayList) mspRolesHashMap.get("BillingContract");
        // Any non-empty billing list sets the single BillingConfig flag, which checkAndAddMSPRole
        // expands back into three permissions; an empty list leaves the field unchanged.
        if (billingRoles.size() > 0) {
            f.setBillingContractControl("BillingConfig");
        }
    }

    protected void setFormValuesNull(RoleDefForm f) {
        super.setFormValuesNull(f);
        MSPRoleDefForm form = (MSPRoleDefForm) f;
        form.setAccountControl(null);
        form.setBillingContractControl(null);
    }

    protected boolean isMSPAccAdminRole(String roleID) throws Exception {

        // Compares string forms, so the text "5" matches a stored Long of 5.
        return roleID.equals(getSDAccountAdminRoleId().toString());
    }

    private Long getSDAccountAdminRoleId() throws Exception {
        Long roleId = null;
        // Reads GENVALUES for the pattern AaaRole:role_id:39, joining UVHValues to ConfFile on
        // FILEID so that only the row tied to the auth-policy file counts.
        SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("UVHValues"));
        sqi.addSelectColumn(Column.getColumn("UVHValues", "*"));
        Join j1 = new Join("UVHValues", "ConfFile",
                new String[]{"FILEID"}, new String[]{"FILEID"},
                1);
        sqi.addJoin(j1);
        Criteria cri = new Criteria(Column.getColumn("UVHValues", "PATTERN"), "AaaRole:role_id:39", 2);
        cri = cri.and(new Criteria(Column.getColumn("ConfFile", "URL"), "file:${server.home}/conf/MSPDesk/auth-policy.xml", 2));
        sqi.setCriteria(cri);
        DataObject dObject = DataAccessUtil.getInstance().get(sqi);
        // With no matching row, roleId stays null.
        if (dObject.containsTable("UVHValues")) {
            Row uvhRow = dObject.getFirstRow("UVHValues");
            roleId = (Long) uvhRow.get("GENVALUES");
        }
        return roleId;
    }
}
