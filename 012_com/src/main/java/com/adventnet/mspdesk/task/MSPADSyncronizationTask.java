/*
 * Wraps the base directory-synchronization task for the MSP setup. The thread-local map is saved
 * before the base run and put back after it. Before each LDAP import, the form's account name is
 * set from the account tied to the row's LDAP_ID.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.setup.form.ImportLdapUserForm;
import com.adventnet.servicedesk.setup.task.ADSyncronizationTask;
import com.adventnet.servicedesk.setup.util.LDAPUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.taskengine.TaskContext;

import java.util.HashMap;
import java.util.logging.Logger;

public class MSPADSyncronizationTask extends ADSyncronizationTask 
{
    Logger logger = Logger.getLogger(MSPADSyncronizationTask.class.getName());
   
    @Override
    public void executeTask(TaskContext taskContext)
    {
        // Whatever the base run leaves in the thread-local map is replaced, once it returns, by
        // the map captured here.
        HashMap resource = MSPThreadLocal.get();        
        super.executeTask(taskContext);
        MSPThreadLocal.set(resource);
    }

    @Override
    protected void importLDAP(Row row, LDAPUtil ldapUtil, ImportLdapUserForm importLdapUserForm)
            throws Exception {
        Long ldapId = (Long) row.get("LDAP_ID");
        // The account is looked up through the row's LDAP_ID, so each directory imports into the
        // account it belongs to.
        importLdapUserForm.setAccountName(MSPAssetUtil.getInstance().getLDAPAccount(ldapId).toString());
        super.importLDAP(row, ldapUtil, importLdapUserForm);
    }    
}
