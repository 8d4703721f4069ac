/*
 * Turns the solutions ticked for a request into resolution text, then sends the user back to that
 * request's view with resolution editing on. When addSolutionToReq is set and solution IDs were
 * posted, each ID is looked up in the Solution table. The title and description of each match are
 * appended to one string, which is stored in request attribute selectedSolutions. Both branches
 * end at the "success" path, with query parameters added by createActionForward.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.workorder.form.CopySolutionToReqForm;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CopySolutionToReqAction extends Action{

    private static Logger logger = Logger.getLogger(CopySolutionToReqAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
               HttpServletRequest request, HttpServletResponse response)
                                 throws Exception
	{
        request.setAttribute("tabName", "Requests");
        CopySolutionToReqForm resolutionForm = (CopySolutionToReqForm) form;
        Long requestID = resolutionForm.getRequestID();
        logger.log(Level.FINEST, "requestID : {0}",requestID);
        String addSolutionToReq = resolutionForm.getAddSolutionToReq();
        logger.log(Level.FINEST, "addSolutionToReq : {0}",addSolutionToReq);
        Long [] solutionID = resolutionForm.getSolutionID();
        if(solutionID!=null){
        logger.log(Level.FINEST, "solutionID : {0}",Arrays.asList(solutionID));
        }
        if(addSolutionToReq !=null){
        if(solutionID!=null){
            StringBuffer sb = new StringBuffer();
            int len = solutionID.length;
            for(int i=0;i<len;i++){
                logger.log(Level.FINEST, "The solutionID selected as resolution for requestID {0} is {1}",new Object[]{requestID,solutionID[i]});
                Row row = new Row("Solution");
                row.set("SOLUTIONID", solutionID[i]);
                DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Solution", row);
                // An ID with no matching Solution row gives a result without the Solution table
                // and is skipped silently.
                if(solDO.containsTable("Solution")){
                String title = (String)solDO.getFirstValue("Solution", "TITLE");
                String desc = (String)solDO.getFirstValue("Solution", "DESCRIPTION");
                // Example: title "Printer" and description "Reinstall driver" append "Title :
                // Printer\nDescription : Reinstall driver\n\n"; entries follow one another in
                // posted order.
                sb.append("Title : "+title+"\n");
                sb.append("Description : "+desc+"\n\n");
                }
            }

            String resolution = sb.toString();
            logger.log(Level.FINEST, "resolution : {0}",resolution);
            //Add resolution to the request
            request.setAttribute("selectedSolutions", resolution);
            
        }
        return createActionForward(request,mapping.findForward("success"), requestID);
        }
        else{
        return createActionForward(request,mapping.findForward("success"), requestID);
        }
    }

    /**
     * Appends the view parameters to the mapped path: with path /x.do and requestID 42 the result
     * is /x.do?woMode=viewWO&editResolution=true&woID=42. requestID must not be null, since
     * toString is called on it, and the new forward is built from the path alone.
     */
    private ActionForward createActionForward(HttpServletRequest request,ActionForward af, Long requestID){
    String path = af.getPath();
    path = path+"?woMode=viewWO&editResolution=true&woID="+requestID.toString();
    return new ActionForward(path);

    }

}
