/*
 * Renders cells and headers of a task list view for the multi-account edition. renderCell fills
 * VALUE in the rendered attributes for the AccountName, ISSITEVISIT and TASKID columns and passes
 * every other column to the base transformer. When the AccountName header is rendered,
 * renderHeader collects work order, problem, change and project IDs from the whole table model. It
 * resolves them in bulk into site-ID and account-ID maps, which it keeps in instance fields. Those
 * fields are shared state on this transformer object.
 */
package com.adventnet.servicedesk.tasks.transformer;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.common.MSPProblemAndChangeUtil;
import com.adventnet.servicedesk.tasks.MSPTaskUtils;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPShowTaskDetailsListTransformer extends ShowTaskDetailsListTransformer{
	private static Logger logger = Logger.getLogger(MSPShowTaskDetailsListTransformer.class.getName());
	/**
	 * These start empty and are replaced wholesale in renderHeader. The replacement happens only
	 * when the AccountName header is rendered and the table has at least one row.
	 */
	private HashMap<Long, Long> workOrderSiteIdMap = new HashMap<Long, Long>();
    private HashMap<Long,Long> problemSiteIdMap = new HashMap<>();
    private HashMap<Long,Long> changeSiteIdMap = new HashMap<>();
    private HashMap<Long,Long> projectAccountIdMap = new HashMap<Long, Long>();
    
    @Override
    public void renderCell(TransformerContext tableContext) throws Exception
    {
        // When the context has no property name, the column alias from ACColumnConfiguration is
        // used instead. renderHeader applies the same fallback, so both methods compare the same
        // name.
        String propName = tableContext.getPropertyName();
        if(propName == null){
        	propName = (String)tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration","COLUMNALIAS");
        }
        String accountName = null;
        HashMap columnProperties = tableContext.getRenderedAttributes();
        
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        SDResourceBundle bnd = new SDResourceBundle(request);
        logger.log(Level.FINE, "propname : {0}", propName);
		if("AccountName".equals(propName)){
			
			String mod = (String)tableContext.getAssociatedPropertyValue("MODULE");
			accountName = null;
			Long siteId = null;
			// The account is looked up from the row's Taskid on each cell. A task with no account
			// renders "-", and a found account name is HTML-encoded before it is stored as VALUE.
			Long accountId = MSPTaskUtils.getInstance().getAccountIDForTask((Long)tableContext.getAssociatedPropertyValue("Taskid"));
			if(accountId == null)
			{
				accountName = "-";
			}
			else
			{
				accountName = XSSEncoder.getInstance().encodeHTML(AccountUtil.getInstance().getAccountName(accountId));
			}
			columnProperties.put("VALUE",  accountName);
		}
        else if("ISSITEVISIT".equals(propName))
        {
        	bnd = new SDResourceBundle(request);
        	// The column value is cast to Boolean and unboxed, so it must be non-null. The text
        	// shown is the localized yes or no from the request's resource bundle.
        	if((Boolean)tableContext.getPropertyValue())
        	{
        		columnProperties.put("VALUE",  bnd.getString("sdp.admin.settings.yes"));//NO I18N
        	}
        	else
        	{
        		columnProperties.put("VALUE",  bnd.getString("sdp.admin.settings.no"));//NO I18N
        	}
        }
        else if("TASKID".equals(propName))
        {
        	// The associated Taskid is stored as VALUE unchanged, as a Long.
        	columnProperties.put("VALUE",  (Long)tableContext.getAssociatedPropertyValue("Taskid"));//NO I18N
        }
        else{super.renderCell(tableContext);}
    }
    
   @Override
   public void renderHeader(TransformerContext tableContext) throws Exception {
       // The base header is rendered before the lookups. Any exception in the block below is
       // logged as SEVERE and swallowed, so a failed lookup never stops the header from rendering.
       super.renderHeader(tableContext);
       try {
            String propName = tableContext.getPropertyName();
            HttpServletRequest request = tableContext.getViewContext().getRequest();
            SDResourceBundle bnd = new SDResourceBundle(request);
            if (propName == null) {
                propName = (String) tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
            }
            // The bulk ID lookups run only while rendering the AccountName header, so they happen
            // once per render rather than once per cell.
            if ("AccountName".equals(propName)) {
                CVTableModelImpl tableImpl = (CVTableModelImpl) ((TableViewModel)tableContext.getViewContext().getViewModel()).getTableModel();
                logger.log(Level.FINE, "View model : {0}", tableImpl);
                int rowCount = tableImpl.getRowCount();
                int colCount = tableImpl.getColumnCount();
                int woidPosition = -1;
                int problemidPosition = -1;
                int changeidPosition = -1;
                int projectidPosition = -1;
                // Finds each ID column by name. A position left at -1 means the column is absent,
                // and if a name repeats, the last match wins.
                for (int i = 0; i < colCount; i++) {
                    String colName = tableImpl.getColumnName(i);
                    
                    if("WORKORDERID".equals(colName))
                    {
                    	woidPosition = i;
                    }
                    else if(("PROBLEMID").equals(colName)){
                        problemidPosition = i;
                    }
                    else if(("CHANGEID").equals(colName)){
                        changeidPosition = i;
                    }
                    else if(("PROJECTID").equals(colName))
                    {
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
                ArrayList changeIds  = new ArrayList();
                ArrayList projectIds = new ArrayList();
                if (rowCount > 0) {
                    for (int i = 0; i < rowCount; i++) {
                        tableImpl.getRow(i);
                        // Each row adds to at most one list, checked in this order: work order,
                        // problem, change, project. For example, a row with WORKORDERID 5 and
                        // PROJECTID 9 adds only 5 to requestIds.
                        Object woid = (woidPosition != -1) ? tableImpl.getValueAt(i,woidPosition) : null;
                        if(woidPosition != -1 && tableImpl.getValueAt(i,woidPosition) != null){
                            requestIds.add(tableImpl.getValueAt(i,woidPosition));
                        }
                        else if (problemidPosition != -1 && tableImpl.getValueAt(i,problemidPosition) != null){
                            problemIds.add(tableImpl.getValueAt(i,problemidPosition));
                        }
                        else if (changeidPosition != -1 && tableImpl.getValueAt(i,changeidPosition) != null){
                            changeIds.add(tableImpl.getValueAt(i,changeidPosition));
                        }
                        else if (projectidPosition != -1 && tableImpl.getValueAt(i,projectidPosition) != null)
                        {
                        	projectIds.add(tableImpl.getValueAt(i,projectidPosition));
                        }
                    }
                    // Each ID list is turned into a Long array and resolved in one call, even when
                    // the list is empty. With zero rows this block is skipped and the maps from an
                    // earlier render remain.
                    workOrderSiteIdMap = WorkOrderUtil.getInstance().getWorkorderSiteIdMap(getAsLongArray(requestIds));
                    logger.log(Level.FINE, "workOrderSiteIdMap - {0}", workOrderSiteIdMap);
                    problemSiteIdMap = MSPProblemAndChangeUtil.getInstance().getProblemSiteIDMap(getAsLongArray(problemIds));
                    logger.log(Level.FINE, "problemSiteIdMap - {0}", problemSiteIdMap);
                    changeSiteIdMap = MSPProblemAndChangeUtil.getInstance().getChangeSiteIDMap(getAsLongArray(changeIds));
                    logger.log(Level.FINE, "changeSiteIdMap - {0}", changeSiteIdMap);
                    projectAccountIdMap = MSPProjectUtil.getInstance().getProjectAccountDMap(getAsLongArray(projectIds));
                    logger.log(Level.FINE, "projectAccountIdMap - {0}", projectAccountIdMap);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while rendering header in transformer", e);
        }
   }
   
    /**
     * Casts each element to Long. A column holding any other type throws ClassCastException, which
     * the catch in renderHeader logs.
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
