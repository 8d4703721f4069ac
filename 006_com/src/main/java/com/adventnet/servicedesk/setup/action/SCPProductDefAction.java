/*
 * Gate for the product setup page: when the Product module is disabled the request goes to the
 * AuthError forward, otherwise to SCPProductPage, and the form and response are not used.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCPProductDefAction
{
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        if (!ServiceDeskUtil.getInstance().isModuleEnabled("Product")) {
            return mapping.findForward("AuthError");
        }
        return mapping.findForward("SCPProductPage");
    }
}
