package com.adventnet.facilities.change.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.change.FDChangeManagementUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.facilities.common.FDProblemAndChangeUtil;
import com.adventnet.facilities.helpdesk.util.FDApprovalUtil;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * View controller for a single change (ChangeDetails.cc?CHANGEID=). It gathers the change record,
 * its general attachments and its user-defined fields into one map, published as the request
 * attribute PROBLEM_DETAILS, with the stages it may move to. Without CHANGEID it is the new-change
 * form (AddNewChange.cc): the stages, priorities, categories, technicians, change types, urgencies
 * and impacts to choose from. A form posted adds the change (its title required), closes it
 * (closeChange), records a CAB member's decision (the approval list's APPROVALID and Action) or
 * saves the change's fields it carries (its stage ...), then the change opens.
 */
public class FDChangeDetailsController extends DefaultViewController {

    private static Logger logger = Logger.getLogger(FDChangeDetailsController.class.getName());
    
    private static final String[] CHOICES = {"STAGEID", "PRIORITYID", "CATEGORYID", "TECHNICIANID", "CHANGETYPEID", "URGENCYID", "IMPACTID"};

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest req, HttpServletResponse response, String eventType) throws Exception {
        FDChangeManagementUtil chUtil = FDChangeManagementUtil.getInstance();
        String changeId = req.getParameter("CHANGEID");
        if(changeId == null)
        {
            String title = req.getParameter("TITLE");
            if(title == null || title.trim().length() == 0)
            {
                ServiceDeskUtil.addFailureMessage(req, "Enter the title of the change.", false);
                return null;
            }
            changeId = chUtil.addChange(req).getFirstValue("ChangeDetails", "CHANGEID").toString();
        }
        else if(req.getParameter("closeChange") != null)
        {
            chUtil.closeChange(new Long(changeId), req);
        }
        else if(req.getParameter("APPROVALID") != null && req.getParameter("Action") != null)
        {
            // a CAB member's decision on the approval list (Approve recommends, else rejects, with
            // his COMMENTS), when the approval is his: then the change moves on once all decided
            Long userId = HdServiceDeskUtil.getInstance().getLoggedInUserID(req);
            if(ApprovalUtil.getInstance().validateChangeApproval(new Long(req.getParameter("APPROVALID")), new Long(changeId), userId, null).isEmpty())
            {
                FDApprovalUtil.getInstance().updateApprovalDetails(req, "Change");
                ChangeManagementUtil.getInstance().checkAndAutoApprove(new Long(changeId), null, userId);
            }
            else
            {
                ServiceDeskUtil.addFailureMessage(req, "You cannot decide on this approval.", false);
            }
        }
        else
        {
            chUtil.updateChangeDetails(chUtil.getChangeDO(changeId), req);
        }
        return new ActionForward("/ChangeDetails.cc?CHANGEID=" + changeId, true);
    }

    public void updateViewModel(ViewContext viewCtx) throws Exception {
        HttpServletRequest req  = viewCtx.getRequest();
        HashMap props = new HashMap();
        String changeId         = req.getParameter("CHANGEID");
        for(int i = 0; i < CHOICES.length; i++)
        {
            if(changeId == null || CHOICES[i].equals("STAGEID"))
            {
                // the list of a field without entries is left unset: none from the field before
                req.removeAttribute("list");
                req.setAttribute(CHOICES[i], FDProblemAndChangeUtil.getInstance().getDropDownFor(CHOICES[i], "Change", req, null));
            }
        }
        if(changeId == null)
        {
            return;
        }
        HdServiceDeskUtil sUtil = HdServiceDeskUtil.getInstance();
        FDChangeManagementUtil chUtil  = FDChangeManagementUtil.getInstance();
        
        // Only logged-in users have the change added to their recent items. CHANGEID must parse as
        // a Long at this point.
        if(sUtil.getLoggedInUserID(req) != null)
        {
            sUtil.updateRecentItemsList(new Long(changeId), "Change",sUtil.getLoggedInUserID(req));

        }
        //Get the change details for the change ID and put them in PROPS
        DataObject dataObject     = chUtil.getChangeDO(changeId);
        HashMap changeRow    = chUtil.getChangeDetails(dataObject);
        props.put("DATAOBJECT", dataObject);
        props.put("PROPS", changeRow);
        //Get the General Attachments for this change and put them in ATTACHMENTS
       
        if (dataObject.containsTable("SDeskAttachment"))
        {
            ArrayList attachments=new ArrayList();
            Iterator iter = dataObject.getRows("SDeskAttachment");
            while (iter.hasNext()) {
                Row current   = (Row)iter.next();
                Long attId    = (Long)current.get("ATTACHMENTID");
                Criteria crit = new Criteria(new Column("ChangeFileAttachment","ATTACHMENTID"), attId,QueryConstants.EQUAL);
                // Each attachment needs a matching ChangeFileAttachment row with a MODULE value.
                Row attRow    = dataObject.getRow("ChangeFileAttachment",crit);
                String type   = (String)attRow.get("MODULE");
                if(type.equals("GENERAL"))
                {
                    // Each entry is laid out as {name, path, size, units}. Size and units come
                    // from the formatter for the raw byte count.
                    String [] dets    = new String[4];
                    dets[0]           = (String)current.get("ATTACHMENTNAME");
                    dets[1]           = (String)current.get("ATTACHMENTPATH");
                    Hashtable map     = AttachmentUtil.getInstance().getFormattedAttachmentSize(req,(Long)current.get("ATTACHMENTSIZE"));
                    dets[2]           = map.get("size").toString();
                    dets[3]           = map.get("units").toString();
                    attachments.add(dets);
                }
            }
                props.put("ATTACHMENTS",attachments);
        }
        ArrayList udfFields = ProblemAndChangeUtil.getInstance().getUDFValues("Change",dataObject,req);
        props.put("UDF_FIELDS",udfFields);
        req.setAttribute("PROBLEM_DETAILS", props);
    }

    /**
     * The title is the product name, not anything specific to the change.
     */
    public String getTitle(ViewContext vc) {
        SDDataManager util=SDDataManager.getInstance();
        return util.getProductName();
    }

    
}
