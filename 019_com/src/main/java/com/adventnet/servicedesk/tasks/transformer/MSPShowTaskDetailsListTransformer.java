/*
 * Renders the task list's AccountName column for the MSP edition and passes every other column to
 * the parent transformer. For that column, renderHeader scans the current table model once. It
 * gathers work order, problem, change and project IDs from the rows and stores the site or account
 * ID maps fetched for them in the instance fields. renderCell writes each row's account name by
 * looking up the account through that row's task ID. The four fields are replaced only when a
 * header render for AccountName finds rows, so they hold the lookups of the last such render.
 */
package com.adventnet.servicedesk.tasks.transformer;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.MSPProblemAndChangeUtil;
import com.adventnet.servicedesk.tasks.MSPTaskUtils;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPShowTaskDetailsListTransformer extends ShowTaskDetailsListTransformer {

    private static Logger logger = Logger.getLogger(MSPShowTaskDetailsListTransformer.class.getName());
    /**
     * Maps work order IDs to site IDs, as filled by renderHeader. The three maps below have the
     * same shape for problems, changes and project accounts. Each starts empty and stays so until
     * a header render finds rows.
     */
    private HashMap<Long, Long> workOrderSiteIdMap = new HashMap<Long, Long>();
    private HashMap<Long, Long> problemSiteIdMap = new HashMap<Long, Long>();
    private HashMap<Long, Long> changeSiteIdMap = new HashMap<Long, Long>();
    private HashMap<Long, Long> projectAccountIdMap = new HashMap<Long, Long>();

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {

        // The property name can be null, so the column alias from the ACColumnConfiguration row of
        // the column's configuration is used instead; renderHeader repeats the same fallback.
        String propName = tableContext.getPropertyName();
        if (propName == null) {
            DataObject dataObject = (DataObject) tableContext.getColumnConfiguration();
            propName = (String) dataObject.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }

        HashMap columnProperties = tableContext.getRenderedAttributes(); // get the column properties
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        SDResourceBundle resourceBundle = new SDResourceBundle(request);
        logger.log(Level.FINE, "propname : {0}", propName);
        if ("AccountName".equals(propName)) {
            String mod = (String) tableContext.getAssociatedPropertyValue("MODULE");
            String accountName = null;
            Long siteId = null;
            // The account is found from the task ID alone. When the task has no account, the
            // lookup gives null and the cell shows a dash rather than an empty value.
            Long accountId = MSPTaskUtils.getInstance().getAccountIDForTask((Long) tableContext.getAssociatedPropertyValue("Taskid"));
            if (accountId == null) {
                accountName = "-";
            } else {
                accountName = AccountUtil.getInstance().getAccountName(accountId);
            }
            columnProperties.put("VALUE", accountName);
        } else {
            // Every column other than AccountName keeps the parent's rendering.
            super.renderCell(tableContext);
        }
    }

    @Override
    public void renderHeader(TransformerContext tableContext) throws Exception {
        // The parent header is rendered first for every column; the ID gathering below runs only
        // for AccountName.
        super.renderHeader(tableContext);
        String propName = tableContext.getPropertyName();
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        SDResourceBundle resourceBundle = new SDResourceBundle(request);

        if (propName == null) {
            DataObject dataObject = (DataObject) tableContext.getColumnConfiguration();
            propName = (String) dataObject.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }

        if ("AccountName".equals(propName)) {
            TableViewModel viewModel = (TableViewModel) tableContext.getViewContext().getViewModel();
            CVTableModelImpl tableImpl = (CVTableModelImpl) viewModel.getTableModel();
            logger.log(Level.FINE, "View model : {0}", tableImpl);
            int rowCount = tableImpl.getRowCount();
            int colCount = tableImpl.getColumnCount();
            // Each position stays -1 when the model has no column of that name, and -1 then skips
            // that kind of ID for every row. For example, columns TASKID, WORKORDERID, PROJECTID
            // give woidPosition 1, projectidPosition 2 and -1 for the other two.
            int woidPosition = -1, problemidPosition = -1, changeidPosition = -1, projectidPosition = -1;
            for (int i = 0; i < colCount; i++) {
                String colName = tableImpl.getColumnName(i);
                if ("WORKORDERID".equals(colName)) {
                    woidPosition = i;
                } else if ("PROBLEMID".equals(colName)) {
                    problemidPosition = i;
                } else if ("CHANGEID".equals(colName)) {
                    changeidPosition = i;
                } else if ("PROJECTID".equals(colName)) {
                    projectidPosition = i;
                }
            }
            logger.log(Level.FINE, "Row count is : {0}", rowCount);
            logger.log(Level.FINE, "woidPosition count is : {0}", woidPosition);
            logger.log(Level.FINE, "problemidPosition count is : {0}", problemidPosition);
            logger.log(Level.FINE, "changeidPosition count is : {0}", changeidPosition);
            logger.log(Level.FINE, "projectidPosition count is : {0}", projectidPosition);

            ArrayList requestIds = new ArrayList();
            ArrayList problemIds = new ArrayList();
            ArrayList changeIds = new ArrayList();
            ArrayList projectIds = new ArrayList();
            if (rowCount > 0) {
                // A row adds at most one ID, checked in the order work order, problem, change,
                // project. A row holding both a WORKORDERID and a PROJECTID lands only in
                // requestIds.
                for (int i = 0; i < rowCount; i++) {
                    tableImpl.getRow(i);
                    Object value = (woidPosition != -1) ? tableImpl.getValueAt(i, woidPosition) : null;
                    if ((woidPosition != -1) && tableImpl.getValueAt(i, woidPosition) != null) {
                        requestIds.add(tableImpl.getValueAt(i, woidPosition));
                    } else if ((problemidPosition != -1) && tableImpl.getValueAt(i, problemidPosition) != null) {
                        problemIds.add(tableImpl.getValueAt(i, problemidPosition));
                    } else if ((changeidPosition != -1) && tableImpl.getValueAt(i, changeidPosition) != null) {
                        changeIds.add(tableImpl.getValueAt(i, changeidPosition));
                    } else if ((projectidPosition != -1) && tableImpl.getValueAt(i, projectidPosition) != null) {
                        projectIds.add(tableImpl.getValueAt(i, projectidPosition));
                    }
                }
                // Each lookup gets all of its IDs in one array, so a page costs four calls
                // whatever its row count. An empty list is still passed on, as a zero-length
                // array.
                this.workOrderSiteIdMap = WorkOrderUtil.getInstance().getWorkorderSiteIdMap(this.getAsLongArray(requestIds));
                logger.log(Level.FINE, "workOrderSiteIdMap - {0}", this.workOrderSiteIdMap);
                this.problemSiteIdMap = MSPProblemAndChangeUtil.getInstance().getProblemSiteIDMap(this.getAsLongArray(problemIds));
                logger.log(Level.FINE, "problemSiteIdMap - {0}", this.problemSiteIdMap);
                this.changeSiteIdMap = MSPProblemAndChangeUtil.getInstance().getChangeSiteIDMap(this.getAsLongArray(changeIds));
                logger.log(Level.FINE, "changeSiteIdMap - {0}", this.changeSiteIdMap);
                this.projectAccountIdMap = MSPProjectUtil.getInstance().getProjectAccountDMap(this.getAsLongArray(projectIds));
                logger.log(Level.FINE, "projectAccountIdMap - {0}", this.projectAccountIdMap);
            }
        }
    }

    /**
     * Copies the list into a Long array in the same order. An element that is not a Long makes the
     * cast throw ClassCastException, and an empty list gives a zero-length array.
     */
    private Long[] getAsLongArray(ArrayList newList) throws Exception {
        int size = newList.size();
        Long[] array = new Long[size];
        for (int i = 0; i < size; i++) {
            array[i] = (Long) newList.get(i);
        }
        return array;
    }
}
