/*
 * Shows the request closing rule and, when saveButton is set, saves it in three steps in this
 * order: the aging days, the requester-close flag, then the CloseRequest rows of Form_Customizer.
 * Any exception during the save is logged and reported as a failure message, and the page is still
 * forwarded. Steps that finished before the exception are not rolled back.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.helpdesk.util.HdNotificationUtil;
import com.adventnet.servicedesk.setup.form.CloseRequestFilterForm;
import com.adventnet.servicedesk.setup.form.Filter;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The request closing rule: shows it and, when saved, stores the fields mandatory for closing
 * (Form_Customizer, CloseRequest form), whether requesters may close their requests (RequestAging)
 * and the days after which resolved requests are closed (GlobalConfig, RequestAgingTemplate task).
 */
public class CloseRequestFilterAction extends Action {

    private static Logger logger = Logger.getLogger(CloseRequestFilterAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
             HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Set before the try, so the page has these attributes even when the save fails.
        request.setAttribute("task", "closerequestfilter");
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        try {
            CloseRequestFilterForm aform = (CloseRequestFilterForm) form;
            // Without saveButton the action only displays the page.
            if (aform.getSaveButton() != null) {
                String requestAging = aform.getRequestAge();
                // Auto-close off, or a blank or missing age, becomes "0", meaning no automatic
                // closing. Boolean.parseBoolean treats null as false. For example, autoClose
                // "true" with age " 7 " gives "7" after the trim below.
                if (!Boolean.parseBoolean(aform.getAutoClose()) || requestAging == null || requestAging.trim().length() == 0) {
                    requestAging = "0";
                }
                updateRequestAgingConf(requestAging.trim());
                updateContactClose(Boolean.parseBoolean(aform.getContactClose()));

                // dobj collects new rows to add. crDO holds the existing CloseRequest rows,
                // fetched once so each field can be looked up in memory.
                PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
                DataObject dobj = pr.constructDataObject();
                String formName = "CloseRequest";
                DataObject crDO = pr.get("Form_Customizer", new Criteria(new Column("Form_Customizer", "FORM_NAME"), formName, QueryConstants.EQUAL));
                Iterator iter = aform.getCloseFilter().getFilters().iterator();
                while (iter.hasNext()) {
                    Filter fl = (Filter) iter.next();
                    // A null mandatory flag counts as false.
                    Boolean mandatoryForClose = Boolean.TRUE.equals(fl.getMandatory());
                    Row searchRow = crDO.getRow("Form_Customizer", new Criteria(new Column("Form_Customizer", "FIELD_NAME"), fl.getFieldName(), QueryConstants.EQUAL));
                    if (searchRow == null) {
                        // No row is created for a field that has no row and stays optional.
                        if (!mandatoryForClose) {
                            continue;
                        }
                        // A new row is only marked mandatory; it is neither editable nor viewable.
                        searchRow = new Row("Form_Customizer");
                        searchRow.set("FORM_NAME", formName);
                        searchRow.set("FIELD_NAME", fl.getFieldName());
                        searchRow.set("MANDATORY", mandatoryForClose);
                        searchRow.set("EDIT", false);
                        searchRow.set("VIEWABLE", false);
                        dobj.addRow(searchRow);
                    } else {
                        searchRow.set("MANDATORY", mandatoryForClose);
                        crDO.updateRow(searchRow);
                    }
                }
                // New rows are added first, then the changed rows are written; both calls run even
                // when nothing changed.
                pr.add(dobj);
                pr.update(crDO);
                HdServiceDeskUtil.getInstance().addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.setup.request.close.rule.update.success.msg"));
                request.setAttribute("success", "true");
            }
        } catch (Exception e) {
            // Catches failures from all three save steps, including the two configuration updates
            // that run before the field rows.
            logger.log(Level.SEVERE, "CloseRequestFilterAction: the closing rule was not saved", e);
            HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.setup.request.close.rule.update.failure.msg"), false);
        }
        return mapping.findForward("closerequestfilter");
    }

    /** Whether requesters may close their own requests: the RequestAging row of no department. */
    private void updateContactClose(boolean contactClose) throws Exception {
        PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
        // Matches the row whose DEPARTMENTID is null, the setting that applies to no particular
        // department.
        DataObject dobj = pr.get("RequestAging", new Criteria(new Column("RequestAging", "DEPARTMENTID"), null, QueryConstants.EQUAL));
        // False when no row matched, in which case a new row is added with only ALLOWCONTACTCLOSE
        // set.
        if (dobj.containsTable("RequestAging")) {
            // Only the first matching row is updated.
            Row row = dobj.getRow("RequestAging");
            row.set("ALLOWCONTACTCLOSE", contactClose);
            dobj.updateRow(row);
            pr.update(dobj);
        } else {
            Row row = new Row("RequestAging");
            row.set("ALLOWCONTACTCLOSE", contactClose);
            dobj.addRow(row);
            pr.add(dobj);
        }
    }

    /**
     * "0" deletes the AgingDays row and suspends the RequestAgingTemplate task. Any other value is
     * stored in that row. The task is resumed and the RequestResolved_E-Mail notification is
     * turned on only when the row is newly created. Changing an existing 5 to 10 only rewrites
     * PARAMVALUE, and "0" with no row does nothing.
     */
    private void updateRequestAgingConf(String requestAge) throws Exception {
        Criteria cr = new Criteria(new Column("GlobalConfig", "CATEGORY"), "RequestAgingConfiguration", QueryConstants.EQUAL);
        cr = cr.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), "AgingDays", QueryConstants.EQUAL));
        PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
        DataObject dobj = pr.get("GlobalConfig", cr);
        if (dobj.containsTable("GlobalConfig")) {
            Row gbcRow = dobj.getRow("GlobalConfig");
            // The check compares the text exactly; only the string "0" counts as off.
            if (requestAge.equals("0")) {
                pr.delete(gbcRow);
                AdminUtil.getInstance().suspendTask("RequestAgingTemplate");
            } else {
                gbcRow.set("PARAMVALUE", requestAge);
                dobj.updateRow(gbcRow);
                pr.update(dobj);
            }
        } else if (!requestAge.equals("0")) {
            Row gbcRow = new Row("GlobalConfig");
            gbcRow.set("CATEGORY", "RequestAgingConfiguration");
            gbcRow.set("PARAMETER", "AgingDays");
            gbcRow.set("PARAMVALUE", requestAge);
            dobj.addRow(gbcRow);
            pr.add(dobj);
            // Resumes the task with null for both of its other arguments, then turns on the
            // resolved-request notification.
            AdminUtil.getInstance().resumeTask("RequestAgingTemplate", null, null);
            HdNotificationUtil.getInstance().updateNotificationStatus("RequestResolved_E-Mail", true, true, null);
        }
    }
}
