/*
 * Hides the requester checkbox on rows whose technician's role rank is higher than the viewer's,
 * ranking SDAdmin above SDAccountAdmin, then SDSiteAdmin, then no role.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPRequesterCheckBoxTransformer extends RequesterCheckBoxTransformer{
    /**
     * Viewer rank set in initCellRendering: 4 for SDAdmin, 2 for SDAccountAdmin, 1 for
     * SDSiteAdmin; otherwise it keeps its prior value, 0 on a new instance.
     */
    private int loggedUserRole = 0;

    public void renderCell(TransformerContext tableContext) throws Exception {
        String tech_id = tableContext.getAssociatedPropertyValue("USER_ID").toString(); //No I18N
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        int renderableTechRole = 0;
        Long techId = new Long(tech_id); //no I18N
        if (sdUtil.isUserContainsRole("SDAdmin", techId)) {
            renderableTechRole = 3;
        }
        else if (sdUtil.isUserContainsRole("SDAccountAdmin", techId)) {
            renderableTechRole = 2;
        }
        else if (sdUtil.isUserContainsRole("SDSiteAdmin", techId)) {
            renderableTechRole = 1;
        }
        // Row ranks are 3, 2, 1 or 0 by the highest role held. For example, an account admin
        // viewer (2) sees site admin (1) and account admin (2) rows but not SDAdmin (3) rows,
        // while an SDAdmin viewer (4) sees every row.
        if (renderableTechRole > loggedUserRole) {
            return;
        }
        super.renderCell(tableContext);
    }
    public void initCellRendering(TransformerContext context) throws Exception {
        super.initCellRendering(context);
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        if (sdUtil.isUserContainsRole("SDAdmin")) {
            loggedUserRole = 4;
        }
        else if (sdUtil.isUserContainsRole("SDAccountAdmin")) {
            loggedUserRole = 2;
        }
        else if (sdUtil.isUserContainsRole("SDSiteAdmin")) {
            loggedUserRole = 1;
        }
    }
}
