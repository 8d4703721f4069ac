package com.adventnet.facilities.change.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.change.FDChangeManagementUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * View controller for a single change. It gathers the change record, its general attachments and
 * its user-defined fields into one map, published as the request attribute PROBLEM_DETAILS.
 */
public class FDChangeDetailsController extends DefaultViewController {

    private static Logger logger = Logger.getLogger(FDChangeDetailsController.class.getName());
    
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        HttpServletRequest req  = viewCtx.getRequest();
        HashMap props = new HashMap();
        String changeId         = req.getParameter("CHANGEID");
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
