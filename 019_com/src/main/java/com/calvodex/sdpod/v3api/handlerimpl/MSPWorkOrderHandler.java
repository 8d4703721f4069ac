/*
 * Adapts the work-order handler to accounts: it swaps in MSP add and update utilities, restricts
 * searches to the current thread's account, adds billing flags to each converted bean, and maps
 * list-view filters on AccountDefinition columns to the account reference. The parent handler
 * drives these hooks, calling convertToJSON for fetched DataObjects and getModifiedCriteria for
 * simple criteria of a custom view.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.MSPWorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.workorder.MSPWorkOrderAddAPIUtil;
import com.calvodex.sdpod.v3api.utils.workorder.MSPWorkOrderUpdateAPIUtil;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAddAPIUtil;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderUpdateAPIUtil;

import java.util.logging.Logger;

import org.json.JSONArray;

public class MSPWorkOrderHandler extends WorkOrderHandler {
    private static Logger logger = Logger.getLogger(MSPWorkOrderHandler.class.getName());

    public MSPWorkOrderHandler(Entity entity) {
        super(entity);
    }

    @Override
    protected WorkOrderAddAPIUtil getAddAPIUtil() throws Exception {
        // Returning the MSP singletons here makes the inherited add and update flows run the
        // MSP-specific logic without other changes.
        return MSPWorkOrderAddAPIUtil.getInstance();
    }

    @Override
    protected WorkOrderUpdateAPIUtil getUpdateAPIUtil() throws Exception {
        return MSPWorkOrderUpdateAPIUtil.getInstance();
    }

    protected Criteria getSearchCriteria(ListInfo input, SelectQuery sq) throws Exception{
        Criteria cri = super.getSearchCriteria(input, sq);
        // An account id of 0 leaves the parent criteria untouched; any other id narrows results to
        // work orders mapped to that account, combined with AND.
        if(MSPThreadLocal.getAccountId().longValue()!= 0){
            Criteria accCriteria = new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), MSPThreadLocal.getAccountId(), QueryConstants.EQUAL,false);
            if(cri != null){
                cri = cri.and(accCriteria);
            }
            else{
                cri = accCriteria;
            }
        }
        return cri;
    }
    
    @Override
    protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {
        MSPWorkOrder woBean = (MSPWorkOrder)super.convertToJSON(apiRequest, dobj);

        // Billability is derived from whether the fetched data contains the NonBillableRequests
        // table, so its presence marks the request non-billable.
        if( dobj.containsTable("NonBillableRequests") )
        {
            woBean.setIsBillableRequest(false);
        }
        else
        {
            woBean.setIsBillableRequest(true);
        }

        Long workOrderAccountId = woBean.getAccountID();
        Long workOrderId = woBean.getWorkOrderID();

        // Defaults to false so beans missing an id or an account still carry the flag.
        woBean.setIsRequestContractApplicable(false);
        if(workOrderId != null && workOrderAccountId != null)
        {
            Long lastAccountWorkOrderId = MSPBillingUtil.getInstance().getLastAccountWorkOrderId(workOrderAccountId);
            // A result of -1 leaves the flag false; otherwise only work orders newer than the
            // returned id qualify, e.g. with a last id of 100, work order 105 gets true and work
            // order 100 gets false.
            if( lastAccountWorkOrderId != -1 && workOrderId > lastAccountWorkOrderId)
            {
                woBean.setIsRequestContractApplicable(true);
            }
        }
        return woBean;
    }
    
    @Override
    public Criteria getModifiedCriteria(SelectQuery listViewSQ, Criteria simpleCriteria, SelectQuery customViewSQ, JSONArray filterFields) throws Exception
    {
        Criteria crit = null;
        Column criteriaColumn = simpleCriteria.getColumn();
        int comparator = simpleCriteria.getComparator();
        Object value = simpleCriteria.getValue();
        String tableAlias = criteriaColumn.getTableAlias();
        String columnName = criteriaColumn.getColumnName();
        String tableName = customViewSQ.getTableNameForTableAlias(tableAlias);
        if(tableName.equals("AccountDefinition"))
        {
            filterFields.put("account");
            // The column is rebuilt against the alias formed by prefixing "account_", e.g.
            // account_AccountDefinition, and "account" is recorded in filterFields; the comparator
            // and value are kept as given.
            String referencedTableName = "account_" + tableName;
            crit =  new Criteria(Column.getColumn(referencedTableName, columnName), value,comparator, false);
        }
        else
        {
            // Every table other than AccountDefinition keeps the parent's mapping.
            crit =  super.getModifiedCriteria(listViewSQ, simpleCriteria, customViewSQ, filterFields);
        }
        return crit;
    }
}
