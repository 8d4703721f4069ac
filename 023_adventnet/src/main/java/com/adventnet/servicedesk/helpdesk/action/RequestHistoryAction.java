/*
 * Loads the full history of one request for display: every WorkOrderHistory row with the given
 * WORKORDERID, left-joined on HISTORYID to its WorkOrderHistoryDiff rows. The resulting DataObject
 * is stored as the requestHistory attribute, and the history view is shown. Failures end in a
 * RuntimeException that names the request id.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.helpdesk.form.GenericForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RequestHistoryAction extends Action
{
    // Used for logging
    private Logger logger = Logger.getLogger(RequestHistoryAction.class.getName());

    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form, 
                                 HttpServletRequest request, 
                                 HttpServletResponse response )
    {
        logger.log(Level.INFO,"Form passed is {0}",form);
        request.setAttribute("tabName","Requests");
    
        // Form used for viewing history of a request
        GenericForm f = (GenericForm)form;
        
        // Getting the Request Id of the request for which history details are to be displayed. 
        String reqId = request.getParameter("woID");
        // woID is parsed outside the try, so a missing or non-numeric value throws
        // NumberFormatException instead of the wrapped exception below.
        Long woId = new Long(reqId);

        String tableName = "WorkOrderHistory";
        String idColumn = "HISTORYID";
        String diffTableName = "WorkOrderHistoryDiff";

        try
        {
            SelectQuery sqImpl = new SelectQueryImpl (new Table( tableName ));
            sqImpl.addSelectColumn(new Column(tableName,"*"));
            sqImpl.addSelectColumn(new Column(diffTableName,"*"));

            Criteria c = new Criteria(new Column(tableName,"WORKORDERID"),woId,QueryConstants.EQUAL);
            sqImpl.setCriteria(c);

            // The same column name, HISTORYID, is used on both sides of the join.
            String[] baseColumns = {idColumn};
            // A left join keeps history entries that have no diff rows, such as the CLOSE entries
            // written when a request is completed.
            Join j = new Join(tableName,diffTableName,baseColumns,baseColumns,Join.LEFT_JOIN);
            sqImpl.addJoin(j);

            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get( sqImpl );
            logger.log(Level.INFO,"History Data obtained for the Request Id {0} is : {1}",new Object[]{woId,woDO});

            // The DataObject is passed on as fetched, holding rows from both tables.
            request.setAttribute("requestHistory", woDO);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException("Unable to fetch history for the Request Id " + woId, e);
        }

        return mapping.findForward("showhistoryview");
    }
}
