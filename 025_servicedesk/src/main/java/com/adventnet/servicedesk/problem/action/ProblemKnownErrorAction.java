/*
 * Struts action that shows, or updates, the known-error flag of a problem. A site-restriction
 * check runs first. In "update" mode with markKE present, it sets the flag, the user, the time and
 * the comments on the problem's ProblemResolution row and writes a history entry with a diff of
 * the old and new values. It then saves the row and fires the custom-trigger workflow with the
 * problem bean captured before the change.
 */
package com.adventnet.servicedesk.problem.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.Problem;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProblemKnownErrorAction extends Action {
    private static Logger logger = Logger.getLogger(ProblemKnownErrorAction.class.getName());
    
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO,"Inside ProblemKnownErrorAction ......... ");
        
        String mode=request.getParameter("mode");
        String problemID=request.getParameter("ID");
        String markKE=request.getParameter("markKE");
        String comments=request.getParameter("keComments");
        
        boolean keStatus=false;
        try 
       {
       	// Long.parseLong throws on a missing or non-numeric ID; the catch below sends that case to
       	// the generic error page rather than the AuthError forward.
       	if(!ProblemAndChangeUtil.getInstance().checkSiteRestriction("Problem", Long.valueOf(Long.parseLong(problemID)))) {
		return (mapping.findForward("AuthError"));
	}
       	
       }
       catch(Exception e) {
       	String path	= "/jsp/AuthError.jsp?ErrorMsg=sdp.common.unexpectederror";		    
				ActionForward forwardScreen 	= new ActionForward(path);
        return forwardScreen; 			
       }
        // A mode other than "view" or "update", including null, falls through to the final success
        // forward without changing anything.
        if("view".equals(mode))
        {
            return mapping.findForward("success");
        }
        else if("update".equals(mode))
        {
            // A request without markKE writes nothing; a markKE value other than "on" clears the
            // flag.
            if(markKE!=null)
            {
                if(markKE.equals("on"))
                    keStatus=true;
                long userId=HdServiceDeskUtil.getInstance().getUserId();
                
                Criteria crit= new Criteria(Column.getColumn("ProblemResolution","PROBLEMID"),problemID,0);		
                DataObject problemDO= DataAccessUtil.getInstance().get("ProblemResolution",crit);
                Long problemId = Long.parseLong(problemID);
                // The bean is loaded before the row is edited, so the workflow call at the end
                // receives the state before the update.
                Problem oldProblemBean = (Problem) SDPAPIUtil.getEntityBeanObject("problem", problemId);
                problemDO.getRow("ProblemResolution");
                Row prevRow = problemDO.getRow("ProblemResolution");
                String prevComments = (String) prevRow.get("KNOWNERROR_COMMENTS");
                if(prevComments == null)
                {
                    prevComments = "";
                }
                boolean prevKE = (Boolean) prevRow.get("KNOWNERROR");
                // Both values are encoded as flag byte, "#", then comments: a problem flagged
                // earlier with comment "dup" gives "1#dup", and clearing it with no comment gives
                // "0#".
                String prevValue = (prevKE?(byte)1:(byte)0) + "#" + prevComments;
                String curValue = (keStatus?(byte)1:(byte)0) + "#" + (comments == null ? "" : comments);
                
                Row keRow= problemDO.getRow("ProblemResolution");		
                keRow.set("KNOWNERROR",new Boolean(keStatus));
                keRow.set("KNOWNERROR_BY",new Long(userId));
                keRow.set("KNOWNERROR_ON",new Long(System.currentTimeMillis()));
                // The stored comments are the raw request value and can be null, while the diff
                // value above uses an empty string for that case.
                keRow.set("KNOWNERROR_COMMENTS",comments);
                
                WritableDataObject dataObject = new WritableDataObject();
                // The diff row is tied to this history row through its HISTORYID, and both rows
                // are added in one data object.
                Row historyRow = ProblemAndChangeUtil.getInstance().createHistoryRow(Long.parseLong(problemID), HdServiceDeskUtil.getInstance().getUserId(), "edit", "Problem");
                dataObject.addRow(historyRow);
                dataObject.addRow(ProblemAndChangeUtil.getInstance().createHistoryDiffRow(historyRow.get("HISTORYID"), "KNOWNERROR,KNOWNERROR_COMMENTS",prevValue, curValue, "Problem"));
                // History is written before the resolution row is updated, in a separate call.
                ResourcesUtil.getInstance().add(dataObject);
                
                problemDO.updateRow(keRow);
                DataAccessUtil.getInstance().update(problemDO);
                // Runs after the database update (POST_DB) and passes the bean captured before the
                // change along with the UPDATE operation.
                ProblemManagementUtil.getInstance().invokeProblemWorkFlow(WorkFlowConfig.WorkFlowType.CUSTOM_TRIGGER , WorkFlowConfig.WorkFlowInvocationType.POST_DB , problemId , oldProblemBean , EntityOperation.UPDATE , null);
            }
        }
        return mapping.findForward("success");
    }    
    
    
    
    
}
