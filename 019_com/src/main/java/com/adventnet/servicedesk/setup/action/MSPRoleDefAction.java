/*
 * Extends the role definition action with account control permissions for roles. Request handling
 * is inherited: the parent calls these hooks to add the selected account control permissions to a
 * role, load them into the form, or clear them. Each hook casts the form to MSPRoleDefForm.
 * isMSPAccAdminRole checks a role ID against one read from stored configuration values.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPRoleDefAction extends RoleDefAction
{
    private static Logger logger = Logger.getLogger(RoleDefAction.class.getName());

        
    @Override
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        
        logger.log(Level.INFO,"Inside MSPRoleDefAction ......... ");
        
        // All request handling is done by the parent action, and this override only adds the log
        // entry.
        return super.execute(mapping, form, request, response);
    }
    
    /**
     * Adds the selected account control permissions, if any, to the role.
     */
    protected DataObject checkAndAddMSPRole(ActionForm form, DataObject aaaRoleTbl, DataObject roleDO, Object roleID) throws Exception{
        // The cast requires an MSPRoleDefForm, and any other form type throws ClassCastException.
        MSPRoleDefForm f = (MSPRoleDefForm) form;
        String[] accountControl = f.getAccountControl();
        // With no account control selection, roleDO is returned unchanged.
        if (accountControl != null) {
            roleDO = super.addPermissionsIntoRoleDO(aaaRoleTbl, roleDO, roleID, accountControl);
        }
        return roleDO;        
    }
    
    protected void setMSPRoleInForm(ActionForm form, HashMap mspRolesHashMap) throws Exception {
        MSPRoleDefForm f = (MSPRoleDefForm) form;
        // Expects the map to hold an ArrayList of strings under the key Account, which becomes the
        // form's account control array.
        f.setAccountControl((String[]) ((ArrayList) mspRolesHashMap.get("Account")).toArray(new String[0]));
    }
    
    @Override
    protected void setFormValuesNull(RoleDefForm f) {
        super.setFormValuesNull(f);
        MSPRoleDefForm form = (MSPRoleDefForm) f;
        // Runs after the parent clears the shared role fields.
        form.setAccountControl(null);
    }
    
    protected boolean isMSPAccAdminRole(String roleID) throws Exception{
        // Compares the text forms, so "7" matches a stored 7L but "07" does not.
        return roleID.equals(getSDAccountAdminRoleId().toString());       
    }

    /**
     * Joins UVHValues to ConfFile on FILEID and keeps rows matching both the fixed pattern and the
     * auth-policy file URL.
     */
    private Long getSDAccountAdminRoleId() throws Exception {
        Long roleId = null;
        SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("UVHValues"));
        sqi.addSelectColumn(Column.getColumn("UVHValues", "*"));
        Join j1 = new Join("UVHValues","ConfFile",new String[]{"FILEID"},new String[]{"FILEID"},1);
        sqi.addJoin(j1);
        Criteria cri = new Criteria(Column.getColumn("UVHValues", "PATTERN"), "AaaRole:role_id:39", 2);
        cri = cri.and(new Criteria(Column.getColumn("ConfFile", "URL"), "file:${server.home}/conf/MSPDesk/auth-policy.xml", 2));
        sqi.setCriteria(cri);
        DataObject dObject = DataAccessUtil.getInstance().get(sqi);
        // Returns null when nothing matches, and with several matches uses only the first row's
        // GENVALUES.
        if (dObject.containsTable("UVHValues")) {
            Row uvhRow = dObject.getFirstRow("UVHValues");
            roleId = (Long) uvhRow.get("GENVALUES");
        }
        return roleId;
    }
}
