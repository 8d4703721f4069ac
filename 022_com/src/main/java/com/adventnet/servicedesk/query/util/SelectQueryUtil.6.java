package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

// Builds queries and lookups for service desk data: queue and status lookups,
// status criteria, and product queries for accounts and contacts.
public class SelectQueryUtil {

    private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

    /**
     * Returns the QUEUEID values of Queue_Technician rows for this technician.
     */
    public Vector getQueueForTech(Long techId) throws Exception
    {
        Criteria criteria =  new Criteria( Column.getColumn("Queue_Technician","TECHNICIANID"),techId,0);
        Vector qtechs = DBUtilities.getInstance().getResultVector("Queue_Technician", criteria,"QUEUEID");
        return qtechs;
    }
    /**
     * A type of exactly "queueid" (case-sensitive) fills the vector with Long queue IDs. Any other
     * value, including null, fills it with queue names. No rows gives an empty vector.
     */
    public Vector getQueuesForTech(Long techId,String type) throws Exception
    {
        SelectQuery sq = new SelectQueryImpl( new Table("QueueDefinition"));
        Join join1 = new Join("QueueDefinition","Queue_Technician", new String[]{"QUEUEID"},new String[]{"QUEUEID"},1);
        sq.addJoin(join1);
        Criteria criteria =  new Criteria( Column.getColumn("Queue_Technician","TECHNICIANID"),techId,0);
        sq.setCriteria(criteria);
        sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
        Vector qtechs =new Vector();
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(!dObject.isEmpty()){
            Iterator it = dObject.getRows("QueueDefinition");
            Row row;
            while(it.hasNext()){
                row= (Row)it.next();
                if("queueid".equals(type)){
                    Long qID = (Long) row.get("QUEUEID");
                    qtechs.add(qID);
                }
                else{
                    String qName = (String) row.get("QUEUENAME");
                    qtechs.add(qName);
                }
            }
        }
        return qtechs;
    }

    private Criteria getQueueTechCriteria(Vector queue)
    {
        Criteria crit_q = null;
        if(queue.size()>0)
        {
            crit_q =  new Criteria( Column.getColumn("wo_queue","QUEUEID"), queue.toArray(),8);
        }
        return crit_q;
    }

    /**
     * Maps STATUSID to INTERNALNAME for one department. The type is trimmed and matched ignoring
     * case. A null or unrecognised type adds no status filter, so every status of the department
     * is returned.
     */
    public static HashMap getStatusByType(String statusType, Long departmentID)throws Exception{
        String status = null;
        if(statusType != null){
            status = statusType.trim();
        }
        Criteria criteria = null;
        if((status != null) && status.equalsIgnoreCase("pending")){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.TRUE,0);
        } else if((status != null) && (status.equalsIgnoreCase("closed"))){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.FALSE,0);
        } else if((status != null) && (status.equalsIgnoreCase("onhold"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),Boolean.TRUE,0);
        } else if((status != null) && (status.equalsIgnoreCase("pendingAndTimerRun"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,0);
            criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),false,0));
        } else{
            criteria = null;
        }
        // The department filter is always applied, even when departmentID is null.
        Criteria criteria1=new Criteria(Column.getColumn("StatusDefinition","DEPARTMENTID"),departmentID,0);
        if(criteria!=null){
            criteria = criteria.and(criteria1);            
        }else{
            criteria=criteria1;
        }
        DataObject dataObject = ServiceDeskUtil.getInstance().getStatusDefinitionDO();
        Iterator iter = dataObject.getRows("StatusDefinition",criteria);
        HashMap statusMap = new HashMap();
        while(iter.hasNext()){
            Row row = (Row) iter.next();
            statusMap.put(row.get("STATUSID"),row.get("INTERNALNAME"));
        }
        return statusMap;
    }
    
    /**
     * Same type rules as the department version, but a null or unrecognised type leaves the
     * criteria null, so all StatusDefinition rows are returned.
     */
    public static HashMap getStatusByType(String statusType)throws Exception{
        String status = null;
        if(statusType != null){
            status = statusType.trim();
        }
        Criteria criteria = null;
        if((status != null) && status.equalsIgnoreCase("pending")){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.TRUE,0);
        }else if((status != null) && (status.equalsIgnoreCase("closed"))){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.FALSE,0);
        }else if((status != null) && (status.equalsIgnoreCase("onhold"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),Boolean.TRUE,0);
        }else if((status != null) && (status.equalsIgnoreCase("pendingAndTimerRun"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,0);
            criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),false,0));
        }else{
            criteria = null;
        }
        DataObject dataObject = ServiceDeskUtil.getInstance().getStatusDefinitionDO();
        Iterator iter = dataObject.getRows("StatusDefinition",criteria);
        HashMap statusMap = new HashMap();
        while(iter.hasNext()) {
            Row row = (Row) iter.next();
            statusMap.put(row.get("STATUSID"),row.get("INTERNALNAME"));
        }
        return statusMap;
    }

    /**
     * IDs come from a HashMap key set, so their order is unspecified and may differ between calls.
     */
    public Vector getStatusIdVec(String statusType,Long departmentID) throws Exception{
        Vector statusVec = new Vector();
        HashMap status = getStatusByType(statusType,departmentID);
        Set statusSet = status.keySet();
        Iterator statusIt= statusSet.iterator();
        while(statusIt.hasNext()){
            statusVec.add(statusIt.next());
        }
        logger.log(Level.INFO,"getStatusIdVec"+statusVec);
        return statusVec;
    }
    
    public Vector getStatusIdVec(String statusType) throws Exception{
        Vector statusVec = new Vector();
        HashMap status = getStatusByType(statusType);
        Set statusSet = status.keySet();
        Iterator statusIt= statusSet.iterator();
        while(statusIt.hasNext()) {
            statusVec.add(statusIt.next());
        }
        return statusVec;
    }
    
    /**
     * Returns null, not an empty criteria, when no status matches. Callers must check for null
     * before combining it. The "wos" alias must exist in the query this criteria is added to.
     */
    public Criteria getStatusCriteria(String statusType,Long departmentID) throws Exception{
        Vector statusVec = getStatusIdVec(statusType,departmentID);
        Criteria criteria = null;
        if(statusVec.size() > 0)
        {
            criteria = new Criteria(Column.getColumn("wos","STATUSID"),statusVec.toArray(),8);
        }
        return criteria;
    }
    
    public Criteria getStatusCriteria(String statusType) throws Exception{
        Vector statusVec = getStatusIdVec(statusType);
        Criteria criteria = null;
        if(statusVec.size() > 0) {
            criteria = new Criteria(Column.getColumn("wos","STATUSID"),statusVec.toArray(),8);
        }
        return criteria;
    }

    /**
     * The name must first equal an INTERNALNAME exactly, including case, or null is returned. The
     * loop then takes the first ID whose name matches ignoring case. If names differ only in case,
     * which one is returned depends on map order. STATUSID values must be Integer or the cast
     * fails.
     */
    public Integer getStatusID(String statusName, Long departmentID) throws Exception{
        HashMap statusMap = getStatusByType(null,departmentID);
        if(statusMap.containsValue(statusName)){
            // The department's status map is loaded a second time here. The IDs are then looked up
            // in the first map, which assumes both loads return the same rows.
            Vector statusVec = getStatusIdVec(null,departmentID);
            for(int i=0;i<statusVec.size();i++){
                String status =(String) statusMap.get(statusVec.get(i));
                if(status.equalsIgnoreCase(statusName)){
                    logger.log(Level.INFO,"statusName" + statusName);
                    logger.log(Level.INFO,"status" + status);
                    logger.log(Level.INFO,"statusID" + statusVec.get(i));
                    return (Integer)statusVec.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Same matching rules as the department version, but over all departments.
     */
    public Integer getStatusID(String statusName) throws Exception{
        HashMap statusMap = getStatusByType(null);
        if(statusMap.containsValue(statusName)){
            Vector statusVec = getStatusIdVec(null);
            for(int i=0;i<statusVec.size();i++){
                String status =(String) statusMap.get(statusVec.get(i));
                if(status.equalsIgnoreCase(statusName))
                    return (Integer)statusVec.get(i);
            }
        }
        return null;
    }

    /**
     * Starts from Customer_Requester and reaches products through the account. An account's ID is
     * also its AaaOrganization ORG_ID, as the CUSTOMER_ID to ORG_ID join shows.
     */
    public SelectQueryImpl getBasicProductSelectQuery() throws Exception {
        Table tb = new Table("Customer_Requester");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns0 = {"CUSTOMER_ID"};
        String[] referencedTableColumns0 = {"CUSTOMER_ID"};
        Join join0 = new Join("Customer_Requester", "Customer_Product", baseTableColumns0, referencedTableColumns0, 1);
        sqImpl.addJoin(join0);
        String[] baseTableColumns2 = {"CUSTOMER_ID"};
        String[] referencedTableColumns2 = {"CUSTOMER_ID"};
        Join join2 = new Join("Customer_Product", "Customer", baseTableColumns2, referencedTableColumns2, 1);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CUSTOMER_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("Customer", "AaaOrganization", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"PRODUCT_ID"};
        String[] referencedTableColumns4 = {"COMPONENTID"};
        // ComponentDefinition and ComponentType are joined with a different join type from the
        // account tables.
        Join join4 = new Join("Customer_Product", "ComponentDefinition", baseTableColumns4, referencedTableColumns4, 2);
        sqImpl.addJoin(join4);
        String[] baseTableColumns5 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
        Join join5 = new Join("ComponentDefinition", "ComponentType", baseTableColumns5, referencedTableColumns5, 2);
        sqImpl.addJoin(join5);
        return sqImpl;
    }

    /**
     * Same product joins as the basic query, but starts from Customer_Product. CUSTOMER_ID is
     * joined directly to AaaOrganization.ORG_ID, skipping Customer_Requester and Customer.
     */
    public SelectQueryImpl getBasicNewProductSelectQuery() throws Exception {
        Table tb = new Table("Customer_Product");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String[] baseTableColumns3 = {"CUSTOMER_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("Customer_Product", "AaaOrganization", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"PRODUCT_ID"};
        String[] referencedTableColumns4 = {"COMPONENTID"};
        Join join4 = new Join("Customer_Product", "ComponentDefinition", baseTableColumns4, referencedTableColumns4, 2);
        sqImpl.addJoin(join4);
        String[] baseTableColumns5 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
        Join join5 = new Join("ComponentDefinition", "ComponentType", baseTableColumns5, referencedTableColumns5, 2);
        sqImpl.addJoin(join5);

        return sqImpl;
    }

    /**
     * Filters on Customer_Product.CUSTOMER_ID, the base table of the new product query.
     * Customer_Requester is read with a separate lookup, not joined.
     */
    public SelectQueryImpl getProductQueryForContact(Long contactId) throws Exception {
        SelectQueryImpl sqImpl = getBasicNewProductSelectQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        // With a null contact no criteria is set, so products of all accounts are listed.
        if (contactId != null) {
            Criteria ct1 = null;
            Criteria crit = null;
            crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactId, 0);
            Long accountID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", crit, "CUSTOMER_ID");
            logger.log(Level.INFO, " accountID {0} ", accountID);
            if(accountID!=null){
                // a sub account uses the products of its parent account
                Criteria suba = new Criteria(Column.getColumn("SubAccount","SUBACCOUNTID"),accountID,0);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"SUBACCOUNTID");
                if(issubacc!=null){
                    Long parentacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"PARENTACCOUNTID");
                    ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), parentacc, 0);
                }else{
                   ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), accountID, 0);
                }
            }else{
                 // A contact with no account gets an account ID of -1 instead of no filter. This
                 // keeps it from seeing the products of every account.
                 ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(-1), 0);
            }

            logger.log(Level.INFO, " criteria {0} ", ct1);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    public SelectQueryImpl getProductQueryForContact(Long contactId, Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = getBasicNewProductSelectQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        if (contactId != null) {
            Criteria ct1 = null;
            Criteria crit = null;
            crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactId, 0);
            Long accountID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", crit, "CUSTOMER_ID");
            logger.log(Level.INFO, " accountID {0} ", accountID);
            if(accountID!=null){
                // a sub account uses the products of its parent account
                Criteria suba = new Criteria(Column.getColumn("SubAccount","SUBACCOUNTID"),accountID,0);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"SUBACCOUNTID");
                if(issubacc!=null){
                    Long parentacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"PARENTACCOUNTID");
                    ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), parentacc, 0);
                }else{
                   ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), accountID, 0);
                }
            }else{
                 ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(-1), 0);
            }
            // The department filter is applied only when a contact is given. A null contact
            // returns products of all departments.
            Criteria crit1= new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"), departmentID, 0);
            // ct1 is set on every branch above, so this check always passes.
            if(ct1!=null){
                crit1= crit1.and(ct1);
            }
            logger.log(Level.INFO, " criteria {0} ", ct1);
            sqImpl.setCriteria(crit1);
        }
        return sqImpl;
    }

    public SelectQueryImpl getProductQueryForAccount(Long accountId) throws Exception {
        SelectQueryImpl sqImpl = getBasicProductQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        if (accountId != null) {
            Column cl1 = Column.getColumn("Customer", "CUSTOMER_ID");
            Criteria ct1 = new Criteria(cl1, accountId, 0);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    /**
     * The department filter is applied only when accountId is non-null. With a null account the
     * query has no criteria at all.
     */
    public SelectQueryImpl getProductQueryForAccount(Long accountId, Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = getBasicProductQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        Criteria crit= new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"), departmentID, 0);
        if (accountId != null) {
            Column cl1 = Column.getColumn("Customer", "CUSTOMER_ID");
            Criteria ct1 = new Criteria(cl1, accountId, 0);
            // crit is never null here, so both filters are always combined.
            if(crit!=null)
                ct1=ct1.and(crit);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    /**
     * Lists one customer's products sorted by COMPONENTNAME, with display aliases as column names.
     */
    public CVTableModel getCustomerProductCVModel(Long custId) throws Exception{
        System.out.println("Inside getCustomerProductCVModel... ");
        logger.entering("SelectQueryUtil", "getCustomerProductCVModel");
        Table tb = new Table("Customer_Product");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        // The range set here is applied before the joins and columns, and the query is run through
        // getTableModel.
        Range range = new Range(1, 0);
        sqImpl.setRange(range);

        String[] baseTableColumns = {"PRODUCT_ID"};
        String[] referencedTableColumns = {"COMPONENTID"};
        Join join_sla1_pri = new Join("Customer_Product", "ComponentDefinition", baseTableColumns, referencedTableColumns, 1);
        sqImpl.addJoin(join_sla1_pri);
        String[] baseTableColumns1 = {"CUSTOMER_ID"};
        String[] referencedTableColumns1 = {"CUSTOMER_ID"};
        Join join_sla1_pri1 = new Join("Customer_Product", "Customer", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);
        String[] baseTableColumns4 = {"CUSTOMER_ID"};
        String[] referencedTableColumns4 = {"ORG_ID"};
        Join join_sla1_pri4 = new Join("Customer", "AaaOrganization", baseTableColumns4, referencedTableColumns4, 1);
        sqImpl.addJoin(join_sla1_pri4);

        // CUSTOMER_PRODUCT_ID is selected twice under two aliases, so the table model exposes it
        // as both CustProdID1 and CustProdID.
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID","CustProdID1"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID","CustProdID"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME","Product Name"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "ISDELETED","IsDeleted"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "WARRANTY_PERIOD","Warranty Period"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "SOLD_DATE","Date_of_sale"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NET_SP","Net Price"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NO_OF_UNITS","No_Of_Units"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "UNIT_PRICE","UnitPrice"));

        Criteria criteria = null;
        System.out.println("Is custid null ?? ");
        // A null custId sets no criteria, so products of every customer are listed.
        if (custId != null) {
            criteria = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), custId, 0);
            sqImpl.setCriteria(criteria);
        }
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getCustomerProductCVModel", model);
        return model;
    }

}
