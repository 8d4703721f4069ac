/*
 * Prepares the Solutions tab's topic list view: it loads the knowledge-base topics, arranges them
 * into their hierarchy, puts that on the request as topicHierarchy, and forwards to success.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TopicListViewAction extends Action {

    private static Logger logger = Logger.getLogger( TopicListViewAction.class.getName() );

    public ActionForward execute(
                ActionMapping mapping,
                ActionForm form,
                HttpServletRequest request,
                HttpServletResponse response) {
        request.setAttribute("tabName", "Solutions");
        // A failure while loading the topics is logged and reported as a page message, and the
        // action still forwards to success.
        try {
            LinkedHashMap topics = SolutionUtil.getInstance().getKBTopics();

            LinkedHashMap treemap = SolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);
            SolutionUtil.getInstance().getAsArrayList(treemap,request,"topicHierarchy");
        } catch(Exception e) {
            ServiceDeskUtil.addFailureMessage(request, "Error while fetching the hierarchy of the Topics.", true);
            logger.log(Level.SEVERE, "Exception while fetching the hierarchy of the topics : ", e);
        }
    return( mapping.findForward("success"));
    }
}
