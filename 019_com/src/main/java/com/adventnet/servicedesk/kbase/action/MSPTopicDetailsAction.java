/*
 * Extends topic details handling in two ways. execute always runs the parent action first. Then,
 * when topicGroupId is present, it forwards to showSearchDetails with the parsed id as the
 * TopicGroupId attribute, or to AuthError if the value is not a number. getSearchCriteria limits a
 * solution search to the solutions of the session's WF_ACCOUNTID, but only when the session
 * account is 0 and a requestID parameter is given.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.kbase.util.MSPSolutionUtil;

import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPTopicDetailsAction extends TopicDetailsAction
{
    private static final Logger LOGGER = Logger.getLogger(MSPTopicDetailsAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	// The parent's forward is computed before the topicGroupId check, so the parent's work
    	// happens even when its forward is discarded.
    	ActionForward forward = super.execute(mapping, form, request, response);
        if ( request.getParameter("topicGroupId") != null ){
    	    Long id = null;
    	    try{
        	    id = new Long(request.getParameter("topicGroupId"));
    	    }catch (NumberFormatException nfe){
        	    return mapping.findForward("AuthError");
    	    }
            request.setAttribute("TopicGroupId", id);
            return mapping.findForward("showSearchDetails");
        }
        return forward;
    }
    
    
    protected Criteria getSearchCriteria(SelectQuery sqImpl, HttpServletRequest request) throws Exception{
	String persistentAccountId = request.getSession().getAttribute("persistentAccountId").toString();
        String requestId = request.getParameter("requestID");
        Criteria searchCrit = sqImpl.getCriteria();
        // In other cases the query's existing criteria come back unchanged. The session must hold
        // persistentAccountId, and also WF_ACCOUNTID when this branch runs.
        if("0".equals(persistentAccountId) && requestId != null){
            Long wf_accountId = Long.parseLong(request.getSession().getAttribute("WF_ACCOUNTID").toString());
            Set solutionSet =  MSPSolutionUtil.getInstance().getSolutionsForAccount(wf_accountId);
            Criteria mspCriteria = new Criteria(Column.getColumn("Solution", "SOLUTIONID"),solutionSet.toArray(),8);
            searchCrit = searchCrit.and(mspCriteria);
            sqImpl.setCriteria(searchCrit);
        }
        return searchCrit;
	}
     
}
