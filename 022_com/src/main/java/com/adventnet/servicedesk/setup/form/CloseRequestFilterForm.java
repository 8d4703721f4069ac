/*
 * Rebuilds the closing rule on every reset from stored settings. There is one Filter for each of
 * the eleven built-in fields, followed by one for each WorkOrder_Fields alias. Each Filter takes
 * its mandatory, edit and view flags from Form_Customizer, and the aging and requester-close
 * settings come from stored config. On a posted save, the checkbox-backed values are reset to
 * false before the request is copied in, so only the boxes that were sent end up true. The
 * persistence handle is fetched first because every lookup depends on it.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The request closing rule (setup/RequestClosingRule.jsp): the request fields that must be filled
 * before a request is closed (Form_Customizer rows of the CloseRequest form), whether requesters
 * may close their own requests and after how many days resolved requests are closed.
 */
public class CloseRequestFilterForm extends ActionForm {

    /**
     * Names the form both in the Form_Customizer lookups and in the FormFilter built from them.
     */
    private static final String FORM_NAME = "CloseRequest";
    private static Logger logger = Logger.getLogger(CloseRequestFilterForm.class.getName());

    private ArrayList fs;
    private FormFilter closeFilter;
    /**
     * Set at the start of reset; addFilter and getAgingConf use it, so they only work after that
     * step.
     */
    private PersistenceRemote pr;
    private String saveButton;
    private String requestAge;
    private String autoClose;
    private String contactClose;

    public void reset(ActionMapping mapping, HttpServletRequest request) {
        fs = new ArrayList();
        saveButton = null;
        // a posted form sends only the ticked boxes: the others are not mandatory any more
        boolean posted = request.getParameter("saveButton") != null;
        try {
            pr = ResourcesUtil.getInstance().getPersistenceRemote();
            // The built-in fields come first and the custom aliases follow, and the filter list
            // keeps that order.
            String[] defaultFields = {"mode", "level", "group", "technician", "category", "priority", "subcategory", "description", "item", "resolution", "timespent"};
            for (int i = 0; i < defaultFields.length; i++) {
                addFilter(defaultFields[i], posted);
            }
            Iterator list = pr.get("ColumnAliases", new Criteria(new Column("ColumnAliases", "TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL)).getRows("ColumnAliases");
            while (list.hasNext()) {
                addFilter((String) ((Row) list.next()).get("ALIASNAME"), posted);
            }
            getAgingConf();
            // Forced after getAgingConf so that an unticked auto-close box stays false; requestAge
            // keeps its stored value until the request supplies one.
            if (posted) {
                autoClose = "false";
            }
            contactClose = posted ? "false" : String.valueOf(WorkOrderUtil.getInstance().isContactCloseEnabled(null));
        } catch (Exception e) {
            // Fields added before the failure stay in fs, so the filter can be partial.
            logger.log(Level.SEVERE, "CloseRequestFilterForm: the closing rule could not be read", e);
        } finally {
            // Runs even after a failure, so closeFilter is never null once reset has run.
            closeFilter = new FormFilter(FORM_NAME, fs);
        }
    }

    /** The field with its Form_Customizer values for the CloseRequest form (none: not mandatory). */
    private void addFilter(String fieldName, boolean posted) throws Exception {
        Criteria crit = new Criteria(new Column("Form_Customizer", "FORM_NAME"), FORM_NAME, QueryConstants.EQUAL).and(new Column("Form_Customizer", "FIELD_NAME"), fieldName, 0);
        // A missing customizer row gives null here, which is handled below.
        Row fieldRow = pr.get("Form_Customizer", crit).getRow("Form_Customizer");
        if (fieldRow == null) {
            // A field with no stored settings is neither mandatory, editable nor viewable.
            fs.add(new Filter(fieldName, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE));
        } else {
            // Only a stored TRUE counts as mandatory, so null or FALSE gives false; on a post
            // every field starts as not mandatory.
            Boolean mandatory = posted ? Boolean.FALSE : Boolean.valueOf(Boolean.TRUE.equals(fieldRow.get("MANDATORY")));
            fs.add(new Filter(fieldName, mandatory, (Boolean) fieldRow.get("EDIT"), (Boolean) fieldRow.get("VIEWABLE")));
        }
    }

    private void getAgingConf() throws Exception {
        Criteria cr = new Criteria(new Column("GlobalConfig", "CATEGORY"), "RequestAgingConfiguration", QueryConstants.EQUAL);
        cr = cr.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), "AgingDays", QueryConstants.EQUAL));
        DataObject dobj = pr.get("GlobalConfig", cr);
        // For example, no AgingDays row gives requestAge "0" and autoClose "false", while a stored
        // "7" gives "7" and "true".
        String agingDays = dobj.containsTable("GlobalConfig") ? (String) dobj.getRow("GlobalConfig").get("PARAMVALUE") : null;
        if (agingDays == null) {
            setRequestAge("0");
            setAutoClose("false");
        } else {
            setRequestAge(agingDays);
            setAutoClose("true");
        }
    }

    public FormFilter getCloseFilter() {
        return closeFilter;
    }

    public void setCloseFilter(FormFilter closeFilter) {
        this.closeFilter = closeFilter;
    }

    public String getSaveButton() {
        return saveButton;
    }

    public void setSaveButton(String saveButton) {
        this.saveButton = saveButton;
    }

    public String getRequestAge() {
        return requestAge;
    }

    public void setRequestAge(String requestAge) {
        this.requestAge = requestAge;
    }

    public String getAutoClose() {
        return autoClose;
    }

    public void setAutoClose(String autoClose) {
        this.autoClose = autoClose;
    }

    public String getContactClose() {
        return contactClose;
    }

    public void setContactClose(String contactClose) {
        this.contactClose = contactClose;
    }
}
