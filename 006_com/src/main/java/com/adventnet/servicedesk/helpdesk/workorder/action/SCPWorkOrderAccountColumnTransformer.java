/*
 * Decides whether a work-order list column is rendered. It renders only when the current user is
 * of the sales-rep type and the column is AccountName or SubAccountName.
 */
package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

public class SCPWorkOrderAccountColumnTransformer extends SDDefaultTransformer {
    private static Logger         logger                         = Logger
	                                                                     .getLogger(SCPWorkOrderAccountColumnTransformer.class
	                                                                             .getName());

    @Override
    protected boolean checkIfColumnRendererable(TransformerContext tableContext) throws Exception {
        // Index 3 of the column configuration row is read as the column's property name, and the
        // cast requires that entry to be a String.
        String propName = (String) tableContext.getColumnConfigRow().get(3);
        // Both checks must hold. For example, a sales-rep user viewing a Subject column gets
        // false, and so does a non-sales-rep user viewing AccountName.
        if (ServiceDeskUtil.getInstance().isSalesRepSDUserType()
                && ("AccountName".equals(propName) || "SubAccountName".equals(propName))) {
            
            return true;
        }
        return false;
    }
}
