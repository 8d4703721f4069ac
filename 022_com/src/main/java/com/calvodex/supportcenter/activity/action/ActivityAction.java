package com.calvodex.supportcenter.activity.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The support center's activities (Activity.do: the recent items' links and the event list page's
 * form): a task or an event named by action (viewTask, viewEvent …) is handed to TaskDef.do or
 * EventDef.do; without one, the events' list.
 */
public class ActivityAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String action = request.getParameter("action");
        if (action != null && action.endsWith("Task")) {
            return mapping.findForward("task");
        }
        if (action != null && action.endsWith("Event")) {
            return mapping.findForward("event");
        }
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.activity.task.header"));
        return mapping.findForward("eventListView");
    }
}
