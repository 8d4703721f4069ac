package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalUtil {

    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    public DataObject getApprovalDetails(Long approvalId) {
        DataObject dob = null;
        try {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "APPROVAL_STAGEID"));
            // Both joins key on APPROVAL_STAGEID, so one approval row can carry either the
            // request's WORKORDERID or the change's CHANGEID.
            Join join2 = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
            sql.addJoin(join2);
            Join join3 = new Join("ApprovalDetails", "ApprStageToChange", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 1);
            sql.addJoin(join3);
            sql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
            sql.addSelectColumn(Column.getColumn("ApprStageToChange", "CHANGEID"));
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, 0);
            sql.setCriteria(crit);
            dob = DataAccessUtil.getInstance().get(sql);
        } catch (Exception ex) {
            // Any failure is only logged, so callers get null rather than an exception and must
            // check for it.
            logger.log(Level.INFO, "Exception occured while getting entityid for ApprovalId {0}  ###  {1} ", new Object[]{approvalId, ex});
        }
        return dob;
    }

    public HashMap validateApprovalDetails(ApprovalBean approvalForm) throws Exception {
        HashMap validationResult = new HashMap();
        Long entityId = Long.valueOf(approvalForm.getEntityId());
        if (entityId == null) {
            throw new Exception(" EntityId not found for the approval ");
        }
        // Module names match case-insensitively; any other module returns the empty map unchanged.
        if ("Request".equalsIgnoreCase(approvalForm.getModule())) {
            validationResult = validateRequestApproval(Long.valueOf(approvalForm.getApprovalId()), entityId, null, null, true);
        } else if ("change".equalsIgnoreCase(approvalForm.getModule())) {
            // Only change approvals pass the approver id on to validation.
            validationResult = validateChangeApproval(Long.valueOf(approvalForm.getApprovalId()), entityId, approvalForm.getApproverId(), null);
        }
        return validationResult;
    }

    /**
     * Maps each key on the left to the name on the right, for example "ITEMID" to "EntityId".
     */
    public Hashtable getApprovalhtmlTOForm() throws Exception {
        Hashtable htmlTOForm = new Hashtable();
        htmlTOForm.put("Action", "ApprovalAction");
        htmlTOForm.put("KEY", "ApprovalKey");
        htmlTOForm.put("APPROVALID", "ApprovalId");
        htmlTOForm.put("ITEMID", "EntityId");
        htmlTOForm.put("COMMENTS", "Comment");
        htmlTOForm.put("BY", "ApprovedBy");
        return htmlTOForm;
    }

    /**
     * Returns an empty map when no notification matches, so "subject" and "desc" may both be
     * absent.
     */
    public HashMap getApprovalActionAckNotification(String notificationname) throws Exception {
        HashMap approvalDesc = new HashMap();
        DataObject dob = NotificationUtil.getInstance().getNotificationDetails(notificationname);
        if (dob != null && !dob.isEmpty()) {
            // Only the first NotificationContent row is read, even if the notification has
            // several.
            Row nRow = dob.getRow("NotificationContent");
            approvalDesc.put("subject", (String) nRow.get("SUBJECT"));
            approvalDesc.put("desc", (String) nRow.get("CONTENT"));
        }
        return approvalDesc;
    }
}
