/*
 * Gates the timesheet page behind two checks. The action first sets the localized "tabName"
 * attribute, so both outcomes receive it. It then forwards to "timesheetPage" only when the
 * current user is a technician and the timesheet setting "is_enabled" equals "true"; every other
 * case goes to "AuthError".
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.TimesheetUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TimesheetAction extends Action
{

    private static Logger logger = Logger.getLogger(TimesheetAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.timesheet"));
        // Since "true".equals is case-sensitive, a null value or "TRUE" denies access.
        if (ServiceDeskUtil.getInstance().isTechnician() && "true".equals(TimesheetUtil.getInstance().getTimesheetConfigValue("is_enabled"))) {
            return mapping.findForward("timesheetPage");
        }else{
            return mapping.findForward("AuthError");
        }
    }
}
