package com.adventnet.servicedesk.query.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the paged request list query for a named list view: view-specific filters, then joins,
 * then department and role restrictions.
 */
public class SelectQueryUtil
{
    private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

	/**
	 * viewName and values must not be null, since both are always read. The result is filtered by
	 * view, parent requests, department and the user's roles, sorted on last update and limited to
	 * one page.
	 */
	public SelectQuery getSelectQuery(String viewName , HashMap values , Long departmentID) throws Exception
    {
		
         logger.log(Level.INFO,"view Name is : {0}", viewName);
        Criteria theCrit = null;
		List joins = new ArrayList();
        // These two views add no view filter of their own. AllBU_AllRequests is matched here
        // before the AllBU_ prefix test below, so it never enters that group.
        if ( viewName.equals("All_Requests") || viewName.equals("AllBU_AllRequests")) {
             theCrit = null;
        }
        else if ("Unavailable_SR_Requests".equals(viewName)) {
            // Pending requests owned by technicians who are on leave right now
            long currentTime = System.currentTimeMillis();
            // Both bounds are tested against the same timestamp, so a leave row counts only if
            // that instant falls inside its recorded window.
            Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), Long.valueOf(currentTime), 6);
            crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), Long.valueOf(currentTime), 4));
            DataObject dObj = DataAccess.get("TechLeaveInfo", crit);
            Iterator itr = dObj.getRows("TechLeaveInfo");
            List<Long> list = new ArrayList<Long>();
            while(itr.hasNext()){
                Row techLeaveRow = (Row) itr.next();
                Long techId = (Long) techLeaveRow.get("TECHNICIAN_ID");
                list.add(techId);
            }
            // Every technician found on leave goes into one multi-value criterion on the owner.
            // The result is then narrowed to owned, pending requests.
            theCrit = new Criteria(Column.getColumn("wos", "OWNERID"), list.toArray(), 8);
            theCrit = theCrit.and(new Criteria(Column.getColumn("wos", "OWNERID"), null, 1));
            Criteria crit_open = getStatusCriteria("pending");
             theCrit = theCrit.and(crit_open);
        }
        else if ( viewName.startsWith("AllBU_") ) {

            Criteria crit_owner = null;
            // When the contacts list calls this, the given USER_ID is matched as the requester
            // (aau). Otherwise it is matched as the owning technician (ti).
            if (values.containsKey("calledFrom") && values.get("calledFrom").equals("ContactsRequestsListAction")) { 
                crit_owner = new Criteria(Column.getColumn("aau", "USER_ID"), values.get("USER_ID"), 0);
            }
            else {
                crit_owner = new Criteria(Column.getColumn("ti", "USER_ID"), values.get("USER_ID"), 0);
            }
            
             if ( viewName.equals("AllBU_Open_User") ) {                 
                 // AllBU views take status ids from getAllBUStatusVector or the overload of
                 // getStatusCriteria without departmentID. Their department scope is added only in
                 // the final criteria block.
                 Vector openStatusVec = getAllBUStatusVector("Open");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), openStatusVec.toArray(), 8);                
                 theCrit = statusCrit.and(crit_owner);
            }
            else if ( viewName.equals("AllBU_Open_Requests") ) {
                 Vector openStatusVec = getAllBUStatusVector("Open");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), openStatusVec.toArray(), 8);
                 theCrit = statusCrit;
            }
           else if ( viewName.equals("AllBU_Unassigned")) {
                
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_unassigned = new Criteria ( Column.getColumn("ti" , "USER_ID") , null , 0 );

                Criteria crit_unassigned_system = crit_open.and( crit_unassigned );
                theCrit = crit_unassigned_system;
            }
            else if( viewName.equals("AllBU_Onhold_User")) {
                Vector onholdStatusVec = getAllBUStatusVector("Onhold");
                Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), onholdStatusVec.toArray(), 8);
                Criteria crit_onhold_user = onhold_c.and(crit_owner);
                theCrit = crit_onhold_user;
            }
            else if( viewName.equals("AllBU_Onhold_Requests")) {
                 Vector onholdStatusVec = getAllBUStatusVector("Onhold");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), onholdStatusVec.toArray(), 8);
                 theCrit = statusCrit;
            }
            else if (viewName.equals("AllBU_Overdue_User")) {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                Criteria crit_overdue_open = crit_overdue.and ( crit_open );
                Criteria crit_overdue_open_user = crit_overdue_open.and( crit_owner );
                theCrit = crit_overdue_open_user;
            }
            else if (viewName.equals("AllBU_Overdue_Requests")) {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                theCrit = crit_overdue.and ( crit_open );
               
            }
            else if ( viewName.equals("AllBU_Pending_User") ) {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_All_pe_user = crit_open.and( crit_owner );
                theCrit = crit_All_pe_user;
            }
            else if ( viewName.equals("AllBU_Pending_Requests") ) {
                Criteria crit_open = getStatusCriteria("pending");
                theCrit = crit_open;
            }
            else if ( viewName.equals("AllBU_Due_Today_User") ) {
                Criteria crit_open = getStatusCriteria("pending");

                // CURRENTTIME and ENDTIME must be put in values by the caller. They bound
                // DUEBYTIME on both sides to give the requests due within that window.
                Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );
                Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );

                Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
                Criteria crr_timefactor_owner = crr_timefactor.and( crit_owner );
                Criteria crit_due_today_user = crit_open.and( crr_timefactor_owner );
                theCrit = crit_due_today_user;
            }
            else if ( viewName.equals("AllBU_Due_Today_Requests") ) {
                Criteria crit_open = getStatusCriteria("pending");

                Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );
                Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );

                Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
                Criteria crr_timefactor_owner = crr_timefactor;
                Criteria crit_due_today_user = crit_open.and( crr_timefactor_owner );
                theCrit = crit_due_today_user;
            }
            else if( viewName.equals("AllBU_Resolved_User")) {
                Vector resolvedStatusVec = getAllBUStatusVector("Resolved");
                Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), resolvedStatusVec.toArray(), 8);
                Criteria crit_cl_user = cl_c.and(crit_owner);
                theCrit = crit_cl_user;
             }
            else if( viewName.equals("AllBU_Resolved_Requests")) {
                 Vector resolvedStatusVec = getAllBUStatusVector("Resolved");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), resolvedStatusVec.toArray(), 8);
                 theCrit = statusCrit;
            }
            else if ( viewName.equals("AllBU_Completed_User") ) {
                Criteria statusCrit = getStatusCriteria("closed");
                theCrit = statusCrit.and(crit_owner) ;
            }
            else if ( viewName.equals("AllBU_Completed_Requests") ) {
                Criteria statusCrit = getStatusCriteria("closed");
                theCrit = statusCrit;
            }
            else if ( viewName.equals("AllBU_Requester") ) {
                theCrit = crit_owner;
            }
            else if (viewName.endsWith("_MyView")) {
                // The offset 6 skips the AllBU_ prefix, so "AllBU_123_MyView" yields query id 123.
                // A non-numeric middle part throws NumberFormatException.
                Long queryID = Long.parseLong(viewName.substring(6,(viewName.indexOf("_MyView"))));
                com.adventnet.ds.query.SelectQuery sql = QueryUtil.getSelectQuery(queryID);
                logger.log(Level.INFO,"All Bu sql criteria >>>>>>> "+sql.getCriteria());
                // The stored view supplies both its criteria and its joins. The joins are merged
                // into this query in the _MyView join block below.
                theCrit = sql.getCriteria();
				joins = sql.getJoins();
            }
            else if("AllBU_Unavailable_SR_Requests".equals(viewName)) {
                long currentTime = System.currentTimeMillis();
                Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), Long.valueOf(currentTime), 6);
                crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), Long.valueOf(currentTime), 4));
                DataObject dObj = DataAccess.get("TechLeaveInfo", crit);
                Iterator itr = dObj.getRows("TechLeaveInfo");
                List<Long> list = new ArrayList<Long>();
                while(itr.hasNext()){
                    Row techLeaveRow = (Row) itr.next();
                    Long techId = (Long) techLeaveRow.get("TECHNICIAN_ID");
                    list.add(techId);
                }
                theCrit = new Criteria(Column.getColumn("wos", "OWNERID"), list.toArray(), 8);
                theCrit = theCrit.and(new Criteria(Column.getColumn("wos", "OWNERID"), null, 1));
                Criteria crit_open = getStatusCriteria("pending");
                theCrit = theCrit.and(crit_open);
            }
        }
        else if( viewName.equals("All_Completed")) {
            // Per-department views pass departmentID into the status lookups, unlike the AllBU
            // group.
            theCrit = getStatusCriteria("closed",departmentID);
        }
         else if( viewName.equals("All_Pending")) {
             theCrit = getStatusCriteria("pending",departmentID);
         }
        else if (viewName.equals("Overdue_System_Today")){
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );
            Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );

            Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
            Criteria crit_due_today_system = crit_open.and ( crr_timefactor );
            theCrit = crit_due_today_system;
        }
        else if (viewName.equals("Overdue_System")) {
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
            Criteria crit_overdue_open = crit_overdue.and ( crit_open );
            theCrit = crit_overdue_open;
           
        }
        else if( viewName.equals("Open_System")) {

        	Integer opid = getStatusID("Open",departmentID);
        	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
            theCrit =  open_c;
        }
        else if( viewName.equals("Onhold_System")) {
            Integer opid = getStatusID("Onhold",departmentID);
        	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
            theCrit =  onhold_c;
        }
        else if( viewName.equals("Closed_System")) {
            Integer clid = getStatusID("Closed",departmentID);
            Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
            theCrit =  cl_c;
        }
        else if( viewName.equals("Resolved_System")) {
             Integer clid = getStatusID("Resolved",departmentID);
             Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
             theCrit =  cl_c;
        }
        else if( viewName.equals("Unassigned_System")) {
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            Criteria crit_unassigned = new Criteria ( Column.getColumn("ti" , "USER_ID") , null , 0 );

            Criteria crit_unassigned_system = crit_open.and( crit_unassigned );
            theCrit = crit_unassigned_system;
        }
        else if ( viewName.equals( "MyOpen_Or_Unassigned" ) ) {
            Criteria crit_owner = new Criteria(Column.getColumn("ti", "USER_ID"), values.get("USER_ID"), 0);

            Integer opid = getStatusID("Open",departmentID);
            Criteria crit_open =  new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
            
            crit_owner = crit_owner.and( crit_open );
            
            Criteria crit_unassigned = new Criteria ( Column.getColumn("ti" , "USER_ID") , null , 0 );
            Criteria crit_allPending = getStatusCriteria("pending",departmentID);
            Criteria crit_unassign_allPending = crit_unassigned.and( crit_allPending );
            
            Criteria my_open_unassigned = crit_owner.or( crit_unassign_allPending );
            theCrit = my_open_unassigned;
        }
        else if ( viewName.endsWith("_User")){
            Criteria crit_owner = new Criteria(Column.getColumn("ti", "USER_ID"), values.get("USER_ID"), 0);
            
            if ( viewName.equals("All_Completed_User") ) {
                Criteria crit_closed = getStatusCriteria("closed",departmentID);
                Criteria crit_All_com_user = crit_closed.and( crit_owner );
                theCrit = crit_All_com_user;
            }
            else if ( viewName.equals("Due_Today_User") ) {
                Criteria crit_open = getStatusCriteria("pending",departmentID);

                Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );
                Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );

                Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
                Criteria crr_timefactor_owner = crr_timefactor.and( crit_owner );
                Criteria crit_due_today_user = crit_open.and( crr_timefactor_owner );
                theCrit = crit_due_today_user;
            }
            else if ( viewName.equals("All_Pending_User") ) {
                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_All_pe_user = crit_open.and( crit_owner );
                theCrit = crit_All_pe_user;
            }
            else if (viewName.equals("Overdue_User")) {
                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                Criteria crit_overdue_open = crit_overdue.and ( crit_open );
                Criteria crit_overdue_open_user = crit_overdue_open.and( crit_owner );
                theCrit = crit_overdue_open_user;
            }
             else if( viewName.equals("Onhold_User")) {
                Integer ohid = getStatusID("Onhold",departmentID);
             	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), ohid, 0);
                Criteria crit_onhold_user = onhold_c.and( crit_owner );
                theCrit = crit_onhold_user;
            }
             else if( viewName.equals("Closed_User")) {
                Integer clid = getStatusID("Closed",departmentID);
            	Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_cl_user = cl_c.and( crit_owner );
                theCrit = crit_cl_user;
            }
             else if( viewName.equals("Open_User")) {
                Integer opid = getStatusID("Open",departmentID);
            	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                Criteria crit_open_user = open_c.and( crit_owner );
                theCrit = crit_open_user;
             }
            else if( viewName.equals("Resolved_User")) {
                Integer clid = getStatusID("Resolved",departmentID);
                Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_cl_user = cl_c.and( crit_owner );
                theCrit = crit_cl_user;
            }
        }
        else if( viewName.endsWith("_Requester") ) {
            // Requester views match the given USER_ID on the requester alias aau, which is joined
            // from WorkOrder.REQUESTERID.
            Criteria crit_requester = new Criteria(Column.getColumn("aau", "USER_ID"), values.get("USER_ID"), 0);

            // Names in this group are compared without regard to case, unlike the _User group.
            if( viewName.equalsIgnoreCase("Open_Requester") ) {
                Integer opid = getStatusID("Open",departmentID);
            	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                Criteria crit_open_req = open_c.and( crit_requester );
                theCrit = crit_open_req;
            }
            else if( viewName.equalsIgnoreCase("Onhold_Requester") ) {
            	Integer ohid = getStatusID("Onhold",departmentID);
             	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), ohid, 0);
                Criteria crit_onhold_req = onhold_c.and( crit_requester );
                theCrit = crit_onhold_req;
            }
            else if ( viewName.equalsIgnoreCase("All_Pending_Requester") ) {

                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_All_pe_requester = crit_open.and( crit_requester );
                theCrit = crit_All_pe_requester;
            }
            else if ( viewName.equalsIgnoreCase("All_Completed_Requester") ) {
                Criteria crit_closed = getStatusCriteria("closed",departmentID);
                Criteria crit_All_com_requester = crit_closed.and( crit_requester );
                theCrit = crit_All_com_requester;
            }
            else if ( viewName.equalsIgnoreCase("Closed_Requester") ) {
            	Integer clid = getStatusID("Closed",departmentID);
            	Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_req = close_c.and( crit_requester );
                theCrit = crit_closed_req;
            }
            else if ( viewName.equalsIgnoreCase("Resolved_Requester") ) {
                Integer clid = getStatusID("Resolved",departmentID);
                Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_req = close_c.and( crit_requester );
                theCrit = crit_closed_req;
            }
            else if ( viewName.equalsIgnoreCase("All_Requester") ) {
                theCrit = crit_requester;
            }

        }
        else if( viewName.endsWith("_SCPSalesRep") ) {
            // The alias custsales exists only because the sales rep join is added further down for
            // names ending in _SCPSalesRep. The two checks must stay in step.
            Criteria crit_scpsalesrep = new Criteria(Column.getColumn("custsales", "SALESREP_ID"), values.get("USER_ID"), 0);

            if( viewName.equalsIgnoreCase("Open_SCPSalesRep") ) {
                Integer opid = getStatusID("Open",departmentID);
         	          	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                Criteria crit_open_salesrep = open_c.and( crit_scpsalesrep );
                theCrit = crit_open_salesrep;
            }
            else if( viewName.equalsIgnoreCase("Onhold_SCPSalesRep") ) {
            	Integer ohid = getStatusID("Onhold",departmentID);
             	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), ohid, 0);
                Criteria crit_onhold_salesrep = onhold_c.and( crit_scpsalesrep );
                theCrit = crit_onhold_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("All_Pending_SCPSalesRep") ) {

                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_All_pe_salesrep = crit_open.and( crit_scpsalesrep );
                theCrit = crit_All_pe_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("All_Completed_SCPSalesRep") ) {
                Criteria crit_closed = getStatusCriteria("closed",departmentID);
                Criteria crit_All_com_salesrep = crit_closed.and( crit_scpsalesrep );
                theCrit = crit_All_com_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("Closed_SCPSalesRep") ) {
            	Integer clid = getStatusID("Closed",departmentID);
            	Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_salesrep = close_c.and( crit_scpsalesrep );
                theCrit = crit_closed_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("Resolved_SCPSalesRep") ) {
                Integer clid = getStatusID("Resolved",departmentID);
                Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_salesrep = close_c.and( crit_scpsalesrep );
                theCrit = crit_closed_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("All_SCPSalesRep") ) {
                theCrit = crit_scpsalesrep;
            }

        }
        else if ( viewName.endsWith("_QUEUE")){
            // For ALL_QUEUE, crit_q is an OR of every queue the technician belongs to. If the
            // technician is in no queue, it stays null.
            Criteria crit_q = null;
            if ( viewName.equals("ALL_QUEUE") ) {
                // Requests in any queue the technician belongs to
                Criteria criteria = new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), values.get("USER_ID"), 0);
                // The QUEUEID values are cast to Long below, so the lookup must return Long
                // elements.
                Vector qtechs = DBUtilities.getInstance().getResultVector("Queue_Technician",criteria,"QUEUEID");
                
                for ( int i=0;i<qtechs.size();i++ ) {
                    Criteria cqtech = new Criteria ( Column.getColumn("wo_queue" , "QUEUEID") , (Long) qtechs.get(i) , 0 );
                    if ( crit_q != null) {
                        crit_q = crit_q.or ( cqtech );
                    }
                    else {
                        crit_q = cqtech;
                    }
                }
           }
           else { 
                // Other _QUEUE views read a single queue id from values under QUEUEID.
                crit_q = new Criteria ( Column.getColumn("wo_queue" , "QUEUEID") , values.get("QUEUEID") , 0 );
           }
                
            // Both queue variants are always limited to pending requests. The wo_queue alias they
            // filter on is joined differently for _QUEUE views below.
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            
            crit_q = crit_open.and( crit_q );
            theCrit = crit_q;
        }
        else if( viewName.endsWith("_ACCOUNT")) {

            // CUSTOMERID must be a Long or absent. If it is absent, crit_account stays null and
            // each view below falls back to its status filter alone.
            Long CustID = (Long) values.get("CUSTOMERID");
            Criteria  crit_account = null;
            Column acid = Column.getColumn("SubAccount", "SUBACCOUNTID");

            if (CustID != null) {
                Criteria suba = new Criteria(acid, CustID, 0);
                // A non-null result means CustID is itself a sub account. In that case requests
                // match on either the account or the sub account column.
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount",suba,"SUBACCOUNTID");

                if (issubacc != null ) {
                    Criteria crit_account1 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );
                    Criteria crit_account2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );
                    crit_account = crit_account1.or(crit_account2);
                }
                else{
                        // Main account: include requests of all its sub accounts as well
                        Vector vtrID = new Vector();
                        vtrID = getSubAccountID(CustID);
                        int size = vtrID.size();
                        Long[] subaccId = new Long[size];
                        // Copying into a Long[] requires every element to be a Long. Any other
                        // type throws ArrayStoreException.
                        vtrID.toArray(subaccId);
                        logger.log(Level.INFO,"Sub CustomerID length :::::"+size);

                        // An empty sub account list would make an empty multi-value criterion. So
                        // in that case only the account's own id is matched, on both columns.
                        if (size > 0) {
                            Criteria crit_account1 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , (Object) subaccId , 8 );
                            Criteria crit_account2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );

                            Criteria crit_account3 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , (Object) subaccId , 8 );
                            Criteria crit_account4 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );

                            Criteria crit_account5 =  crit_account1.or(crit_account2);
                            Criteria crit_account6 =  crit_account5.or(crit_account3);
                            crit_account =  crit_account6.or(crit_account4);
                        }
                        else {
                            Criteria crit_account1 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );
                            Criteria crit_account2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );
                            crit_account = crit_account1.or(crit_account2);
                        }
                }
            }
            // RECENT_ALL_ACCOUNT uses the same filter as ALL_ACCOUNT. It is excluded from the
            // AllBU department handling at the end and gets the role and department block instead.
            if( viewName.equals("ALL_ACCOUNT") || viewName.equals("RECENT_ALL_ACCOUNT")) {
                theCrit = crit_account;              
            }
             else if (viewName.equals("Open_ACCOUNT") ) {
                 // The _ACCOUNT views use cross-department status lists and the overload without
                 // departmentID. The _SUBACCOUNT views below use departmentID.
                 Vector openStatusVec = getAllBUStatusVector("Open");
                 Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), openStatusVec.toArray(), 8);
                                  
                                  if ( crit_account !=null )
                                     theCrit = open_c.and( crit_account );
                                  else
                                      theCrit = open_c;
              }
            else if ( viewName.equals("Close_ACCOUNT")) {

                Criteria close_c = getStatusCriteria("closed");
                                  if ( crit_account !=null )
                                    theCrit = close_c.and( crit_account );
                                  else
                                     theCrit = close_c;
              }
            else if (viewName.equals("Onhold_ACCOUNT")) {
                Vector onholdStatusVec = getAllBUStatusVector("Onhold");
                Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), onholdStatusVec.toArray(), 8);
                if ( crit_account !=null )
                    theCrit = onhold_c.and( crit_account );
                else
                    theCrit = onhold_c;
            }
            else if (viewName.equals("Pending_ACCOUNT")) {
                Criteria crit_open = getStatusCriteria("pending");
                if ( crit_account !=null )
                    theCrit = crit_open.and( crit_account );
                else
                    theCrit = crit_open;
            }
             else if (viewName.equals("Completed_ACCOUNT")) {
                Criteria crit_comp = getStatusCriteria("closed");
                if ( crit_account !=null )
                    theCrit = crit_comp.and( crit_account );
                else
                    theCrit = crit_comp;
            }
            else if (viewName.equals("Overdue_ACCOUNT"))
            {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_overdue = new Criteria(Column.getColumn("wos", "ISOVERDUE"), Boolean.TRUE, 0);
                Criteria crit_OD = crit_open.and( crit_overdue );
                if ( crit_account !=null )
                    theCrit = crit_OD.and( crit_account );
                else
                    theCrit = crit_OD;
            }
            else if (viewName.equals("Resolved_ACCOUNT")) {
                Vector resolvedStatusVec = getAllBUStatusVector("Resolved");
                Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), resolvedStatusVec.toArray(), 8);
                if ( crit_account !=null )
                    theCrit = close_c.and( crit_account );
                else
                theCrit = close_c;
            }

}   else if( viewName.endsWith("_SUBACCOUNT")) {

            Long CustID = (Long) values.get("CUSTOMERID");
            Column acid = Column.getColumn("SubAccount", "SUBACCOUNTID");
            Criteria  crit_subaccount =  null;

            // With no CUSTOMERID, crit_subaccount stays null. ALL_SUBACCOUNT then has no view
            // filter, and the others use status only.
            if (CustID != null) {
                Criteria suba = new Criteria(acid, CustID, 0);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount",suba,"SUBACCOUNTID");

                // A sub account matches only its own SUBACCOUNTID.
                if (issubacc != null ) {
                    crit_subaccount =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );
                }
                else {
                        // For a main account, only requests under the account with no sub account
                        // set are matched.
                        Criteria crit_subaccount1 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , null , 0 );
                        Criteria crit_subaccount2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );
                        
                        crit_subaccount = crit_subaccount1.and(crit_subaccount2);
                    }
                }
                if( viewName.equals("ALL_SUBACCOUNT")) {
                    theCrit = crit_subaccount;
                }
                else if (viewName.equals("Open_SUBACCOUNT") ) {
                  Integer opid = getStatusID("Open",departmentID);
            	  Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                                                    
                                  if ( crit_subaccount !=null )
                                     theCrit = open_c.and( crit_subaccount );
                                  else
                                      theCrit = open_c;
                               
              }
                else if ( viewName.equals("Close_SUBACCOUNT")) {
                	Integer cloid = getStatusID("Closed",departmentID);
                	Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), cloid, 0);
                                                  if ( crit_subaccount !=null )
                                                    theCrit = close_c.and( crit_subaccount );
                                                  else
                                                     theCrit = close_c;
                                                 
                                                                }
                else if (viewName.equals("Onhold_SUBACCOUNT")) {
                    Integer onholdid = getStatusID("Onhold",departmentID);
                	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), onholdid, 0);
                                                    if ( crit_subaccount !=null )
                                                        theCrit = onhold_c.and( crit_subaccount );
                                                    else
                                                        theCrit = onhold_c;

                                                   }
                else if (viewName.equals("Pending_SUBACCOUNT")) {
                    Criteria crit_open = getStatusCriteria("pending",departmentID);
                                                if ( crit_subaccount !=null )
                                                    theCrit = crit_open.and( crit_subaccount );
                                                else
                                                       theCrit = crit_open;
                                                  
                                             }
                else if (viewName.equals("Completed_SUBACCOUNT")) {
                    Criteria crit_comp = getStatusCriteria("closed",departmentID);
                    if ( crit_subaccount !=null )
                                                        theCrit = crit_comp.and( crit_subaccount );
                                                    else
                                                        theCrit = crit_comp;
                                                    
                                                }
                else if (viewName.equals("Overdue_SUBACCOUNT"))
                {
                                                Criteria crit_open = getStatusCriteria("pending",departmentID);
                                                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                                                Criteria crit_OD = crit_open.and ( crit_overdue );
                                                if ( crit_subaccount !=null )
                                                    theCrit = crit_OD.and( crit_subaccount );
                                                else
                                                    theCrit = crit_OD;
                                            }
                else if (viewName.equals("Resolved_SUBACCOUNT")) {
                    Integer cloid = getStatusID("Resolved",departmentID);
                    Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), cloid, 0);
                    if ( crit_subaccount !=null )
                        theCrit = close_c.and( crit_subaccount );
                    else
                    theCrit = close_c;
                }

        }
        else if ( viewName.equals("SearchNWorkOrder")) {
            // SearchStr must hold a String. The cast fails for any other type.
            Criteria search_criteria = getSearchCriteria((String)values.get("SearchStr"));
            theCrit = search_criteria;                        
        }
        else if (viewName.endsWith("_MyView")) {
                // Non-AllBU custom views put the query id first, so "123_MyView" yields 123. This
                // is only reached when the name has no AllBU_ prefix.
                Long queryID = Long.parseLong(viewName.substring(0,(viewName.indexOf("_MyView"))));
                com.adventnet.ds.query.SelectQuery sql = QueryUtil.getSelectQuery(queryID);
                System.out.println("sql criteria >>>>>>> "+sql.getCriteria());
                System.out.println("sql joins >>>>>>> "+sql.getJoins());
                theCrit = sql.getCriteria();
				joins = sql.getJoins();
        }

        // Joins added before the _MyView split (wof, WorkOrder_Product, ComponentDefinition) and
        // the wolink join after it are present on every path.
        Table tb = new Table("WorkOrder", "wo");
        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);

        // These arrays are used only to build the WorkOrder_Threaded join that is filtered out of
        // custom view joins below.
        String []baseTableColumns10 = {"WORKORDERID"};
        String []referencedTableColumns10 = {"WORKORDERID"};
      
        String [] base3={"WORKORDERID"};
        String [] derived3={"WORKORDERID"};
        
        Join j3= new Join("WorkOrder","WorkOrder_Fields",base3,derived3,"wo","wof",1);
        woSqImpl.addJoin(j3);
        woSqImpl.addSelectColumn(Column.getColumn("wos", "NOTIFICATIONSTATUS"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "UNREPLIEDCOUNT"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "SHOWNOTESTOTECH"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "ISOVERDUE"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "IS_FR_OVERDUE"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "OWNERID"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "ISREAD"));

        woSqImpl.addSelectColumn(Column.getColumn("wos", "LINKEDWORKORDERID", "LinkWOId"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "HASLINKEDREQUEST", "IsParentLinkRequest"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "HASATTACHMENTS", "Attachments"));
        woSqImpl.addSelectColumn(Column.getColumn("wolink", "WORKORDERID"));
        woSqImpl.addSelectColumn(Column.getColumn("wolink", "ISPARENT", "IsLinkWOParent"));
        woSqImpl.addSelectColumn(Column.getColumn("aau", "USER_ID"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "WORKORDERID", "RequestID"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "TITLE", "Title"));
        woSqImpl.addSelectColumn(Column.getColumn("aau", "FIRST_NAME", "Requester"));
        woSqImpl.addSelectColumn(Column.getColumn("sdu", "USERID") ) ;
		woSqImpl.addSelectColumn(Column.getColumn("sdu", "STATUS","ContactStatus") ) ;

        woSqImpl.addSelectColumn(Column.getColumn("cd", "CATEGORYID"));
        woSqImpl.addSelectColumn(Column.getColumn("cd", "CATEGORYNAME", "Category"));
        woSqImpl.addSelectColumn(Column.getColumn("scd", "NAME", "SubCategory"));
        woSqImpl.addSelectColumn(Column.getColumn("icd", "NAME", "Item"));
        woSqImpl.addSelectColumn(Column.getColumn("ti", "FIRST_NAME", "Owner"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "DUEBYTIME", "DueBy"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "FR_DUETIME", "FrDueBY"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "COMPLETEDTIME", "CompletedTime"));
        woSqImpl.addSelectColumn(Column.getColumn("queue", "QUEUENAME", "Group"));
        woSqImpl.addSelectColumn(Column.getColumn("std", "STATUSNAME", "Status"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "CREATEDTIME", "CreatedDate"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "LASTUPDATED", "LastUpdated"));
        woSqImpl.addSelectColumn(Column.getColumn("deptName", "DEPARTMENTNAME", "BusinessUnitName"));
        woSqImpl.addSelectColumn(Column.getColumn("deptName", "DEPARTMENTID"));
		// These columns rely on the trash and trashUser joins that are added for Trashed_Requests
		// in the standard join block.
		if("Trashed_Requests".equals(viewName)){
			woSqImpl.addSelectColumn(Column.getColumn("trash", "*"));
			woSqImpl.addSelectColumn(Column.getColumn("trashUser", "USER_ID"));
	        woSqImpl.addSelectColumn(Column.getColumn("trashUser", "FIRST_NAME", "TrashedBy"));
	        woSqImpl.addSelectColumn(Column.getColumn("trash", "TRASHED_TIME", "TrashedDate"));
		}

        woSqImpl.addSelectColumn(Column.getColumn("wos", "PRIORITYID"));
        woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYID"));
        woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYCOLOR"));
        woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYNAME", "Priority"));

        woSqImpl.addSelectColumn(Column.getColumn("wos", "LEVELID"));
        woSqImpl.addSelectColumn(Column.getColumn("lvd", "LEVELID"));
        woSqImpl.addSelectColumn(Column.getColumn("lvd", "LEVELNAME", "Level"));

        woSqImpl.addSelectColumn(Column.getColumn("wo", "MODEID"));
        woSqImpl.addSelectColumn(Column.getColumn("mdd", "MODEID"));
        woSqImpl.addSelectColumn(Column.getColumn("mdd", "MODENAME", "Mode"));

		woSqImpl.addSelectColumn(Column.getColumn("cri", "FIRST_NAME", "Created By"));
		woSqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CustomerName"));

		woSqImpl.addSelectColumn(Column.getColumn("sorg", "NAME", "SubCustomerName"));
		woSqImpl.addSelectColumn(Column.getColumn("woacc", "ACCOUNTID", "CustomerID"));
		woSqImpl.addSelectColumn(Column.getColumn("rcontact", "CONTACTINFO_ID"));	
		woSqImpl.addSelectColumn(Column.getColumn("rcontact", "CONTACTINFO_ID"));
		woSqImpl.addSelectColumn(Column.getColumn("rcontact", "EMAILID","Email"));

		woSqImpl.addSelectColumn(Column.getColumn("WorkOrder_Product", "WORKORDERID"));
		woSqImpl.addSelectColumn(Column.getColumn("WorkOrder_Product", "PRODUCT_ID"));
		woSqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
		woSqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME" , "Product"));
		
		String[] woBaseColumn = {"WORKORDERID"};
		String[] woProDerivedColumn = {"WORKORDERID"};
                Join join_woOr_woPro = new Join ( "WorkOrder" , "WorkOrder_Product" ,
                            woBaseColumn , woProDerivedColumn , "wo","WorkOrder_Product", 1 );
 
		woSqImpl.addJoin(join_woOr_woPro);
		String[] woProductBaseColumn = {"PRODUCT_ID"};
		String[] comDefDerivedColumn = {"COMPONENTID"};
                Join join_woPro_comDef = new Join ( "WorkOrder_Product" , "ComponentDefinition" ,
                            woProductBaseColumn , comDefDerivedColumn , "WorkOrder_Product","ComponentDefinition", 1 );
                
		woSqImpl.addJoin(join_woPro_comDef);
                
		// Custom views skip this whole block. Aliases in the select list such as wos, cd, std or
		// pd are then present only if the view's own joins bring them in.
		if(! viewName.endsWith("_MyView")) {

        String []baseTableColumns1 = {"WORKORDERID"};
        String []referencedTableColumns1 = {"WORKORDERID"};
        // The view criteria above filter on wos, so this join is added before any view-specific
        // ones.
        Join join_wo1_wos1 = new Join ( "WorkOrder" , "WorkOrderStates" ,
                                baseTableColumns1 , referencedTableColumns1 , "wo","wos", 2 );
    
        woSqImpl.addJoin(join_wo1_wos1);

		if("Trashed_Requests".equals(viewName)){
            Join trash_join = new Join ( "WorkOrder" , "Request_Trash" ,
                                baseTableColumns1 , referencedTableColumns1 , "wo","trash", 2 );
            woSqImpl.addJoin(trash_join);
            Join trash_join1 = new Join ( "Request_Trash" , "AaaUser" ,
		                      new String []{"USERID"} , new String []{"USER_ID"} , "trash","trashUser", 1 );
            woSqImpl.addJoin(trash_join1);
		}
                
                String[] baseTableColumns2 = {"CATEGORYID"};
                String[] referencedTableColumns2 = {"CATEGORYID"};
                Join join_wos2_cat2 = new Join ( "WorkOrderStates" , "CategoryDefinition" ,
                            baseTableColumns2 , referencedTableColumns2 , "wos","cd", 1 );
                
                woSqImpl.addJoin(join_wos2_cat2);

                String[] baseTableColumns2a = {"SUBCATEGORYID"};
                String[] referencedTableColumns2a = {"SUBCATEGORYID"};
                Join join_cat2a_scat2a = new Join ( "WorkOrderStates" , "SubCategoryDefinition" ,
                            baseTableColumns2a , referencedTableColumns2a , "wos","scd", 1 );
                
                woSqImpl.addJoin(join_cat2a_scat2a);

                String[] baseTableColumns2a1 = {"ITEMID"};
                String[] referencedTableColumns2a1 = {"ITEMID"};
                Join join_cat2a_scat2a_item2a1 = new Join ( "WorkOrderStates" , "ItemDefinition" ,
                            baseTableColumns2a1 , referencedTableColumns2a1 , "wos","icd", 1 );
                
                woSqImpl.addJoin(join_cat2a_scat2a_item2a1);
                String[] baseTableColumns3 = {"REQUESTERID"};
                String[] referencedTableColumns3 = {"USER_ID"};

                Join join_wo3_aaauser3 = new Join ( "WorkOrder" , "AaaUser" ,
                                baseTableColumns3 , referencedTableColumns3 , "wo","aau", 1 );

                woSqImpl.addJoin(join_wo3_aaauser3);

                String[] baseTableColumns3a = {"USER_ID"};
                String[] referencedTableColumns3a = {"USERID"};

                Join join_wo3_sduser3 = new Join ( "AaaUser" , "SDUser" ,
                                baseTableColumns3a , referencedTableColumns3a , "aau","sdu", 1 );

                woSqImpl.addJoin(join_wo3_sduser3);              


               String[] baseTableColumns4 = {"OWNERID"};
               String[] referencedTableColumns4 = {"USER_ID"};

               Join join_wos4_aaauser4 = new Join ( "WorkOrderStates" , "AaaUser" ,
                                baseTableColumns4 , referencedTableColumns4 , "wos","ti", 1 );

               woSqImpl.addJoin(join_wos4_aaauser4);

               String[] baseTableColumns5 = {"STATUSID"};
               String[] referencedTableColumns5 = {"STATUSID"};

               Join join_wos5_cat5 = new Join ( "WorkOrderStates" , "StatusDefinition" ,
                                baseTableColumns5 , referencedTableColumns5 , "wos","std", 1 );

                woSqImpl.addJoin(join_wos5_cat5);


                String[] baseTableColumns9 = {"DEPTID"};
                String[] referencedTableColumns9 = {"DEPTID"};

                Join join_wo4_dept1 = new Join ( "WorkOrder" , "DepartmentDefinition" ,
                                baseTableColumns9 , referencedTableColumns9 , "wo","dpt", 1 );

                String[] baseTableColumns9b = {"DEPARTMENTID"};
                String[] referencedTableColumns9b = {"DEPARTMENTID"};
                Join join_wo4_dept1a = new Join ( "WorkOrder" , "Department" ,
                                baseTableColumns9b , referencedTableColumns9b , "wo","deptName", 1 );
                
                woSqImpl.addJoin(join_wo4_dept1);
                woSqImpl.addJoin(join_wo4_dept1a);
                
                
			String [] baseTableColumns9a= {"WORKORDERID"};
			String [] referencedTableColumns9a = {"WORKORDERID"};
						
			Join join7 = new Join ( "WorkOrder" , "WorkOrder_Account" , 
							baseTableColumns9a, referencedTableColumns9a , "wo","woacc", 1 );
			
			woSqImpl.addJoin(join7);
			
			String [] baseTableColumns2nd= {"USER_ID"};
			String [] referencedTableColumns2nd = {"USER_ID"};
						
			Join join8 = new Join ( "AaaUser" , "AaaUserContactInfo" , 
							baseTableColumns2nd, referencedTableColumns2nd , "aau","user_contact", 1 );
			
			woSqImpl.addJoin(join8);
			
			String [] baseTableColumns3rd= {"CONTACTINFO_ID"};
			String [] referencedTableColumns3rd = {"CONTACTINFO_ID"};
						
			Join join9 = new Join ( "AaaUserContactInfo" , "AaaContactInfo" , 
							baseTableColumns3rd, referencedTableColumns3rd , "user_contact","rcontact", 1 );
			
			woSqImpl.addJoin(join9);
					
                
                String [] base1  = {"LEVELID"};
                String [] derived1 = {"LEVELID"};
            	
                Join j1 = new Join ("WorkOrder", "LevelDefinition", base1, derived1, "wos", "lvd", 1 );
            	woSqImpl.addJoin(j1);
				
                String [] base2  = {"PRIORITYID"};
                String [] derived2 = {"PRIORITYID"};
				
                Join j2 = new Join ("WorkOrder", "PriorityDefinition", base2, derived2, "wos", "pd", 1 );
                woSqImpl.addJoin(j2);

                String [] base4 = {"MODEID"};
				String [] derived4 = {"MODEID"};
				
				Join j4 = new Join ("WorkOrder", "ModeDefinition", base4, derived4, "wo", "mdd", 1 );
				woSqImpl.addJoin(j4);
				
				String [] base5 = {"USER_ID"};
				String [] derived5 = {"USER_ID"};
				
				Join j5 = new Join ("AaaUser", "AaaUserContactInfo", base5, derived5, "aau", "AUCI1", 1 );
				woSqImpl.addJoin(j5);

				String [] base6 = {"CONTACTINFO_ID"};
				String [] derived6 = {"CONTACTINFO_ID"};
			   	
				Join j6 = new Join ("AaaUserContactInfo", "AaaContactInfo", base6, derived6, "AUCI1", "ACI1",1);
				woSqImpl.addJoin(j6);


				// _QUEUE views filter on wo_queue.QUEUEID, and they use a different join type for
				// the queue tables than all other views.
				if ( viewName.endsWith("_QUEUE") ) {
		                        String[] baseTableColumns12 = {"WORKORDERID"};
		                        String[] referencedTableColumns12 = {"WORKORDERID"};
		                        Join join12 = new Join ( "WorkOrder" , "WorkOrder_Queue" ,
		                                            baseTableColumns12 , referencedTableColumns12 , "wo","wo_queue", 2 );

		                         woSqImpl.addJoin(join12);

		                         String[] baseTableColumns13 = {"QUEUEID"};
		                         String[] referencedTableColumns13 = {"QUEUEID"};
		                         Join join13 = new Join ( "WorkOrder_Queue" , "QueueDefinition",
		                                            baseTableColumns13 , referencedTableColumns13 , "wo_queue","queue", 2 );

		                         woSqImpl.addJoin(join13);
		                }
		                else {
		                        String[] baseTableColumns12 = {"WORKORDERID"};
		                        String[] referencedTableColumns12 = {"WORKORDERID"};
		                        Join join12 = new Join ( "WorkOrder" , "WorkOrder_Queue" ,
		                                            baseTableColumns12 , referencedTableColumns12 , "wo","wo_queue", 1 );

		                         woSqImpl.addJoin(join12);

		                         String[] baseTableColumns13 = {"QUEUEID"};
		                         String[] referencedTableColumns13 = {"QUEUEID"};
		                         Join join13 = new Join ( "WorkOrder_Queue" , "QueueDefinition",
		                                            baseTableColumns13 , referencedTableColumns13 , "wo_queue","queue", 1 );

		                         woSqImpl.addJoin(join13);
		                  } 


		                  String[] baseTableColumns14= {"CREATEDBYID"};
		                  String[] referencedTableColumns14 ={"USERID"};
		                  Join join_wo4_sduser4 = new Join ( "WorkOrder" , "SDUser" ,
		                                  baseTableColumns14 , referencedTableColumns14 , "wo","crd", 1 );


		                  woSqImpl.addJoin(join_wo4_sduser4);


		                  String[] baseTableColumns15= {"USERID"};
		                  String[] referencedTableColumns15 ={"USER_ID"};
		                  

		                  Join join_sd4_aaauser4 = new Join ( "SDUser" , "AaaUser" ,
		                                  baseTableColumns15 , referencedTableColumns15 , "crd","cri", 1 );


		                  woSqImpl.addJoin(join_sd4_aaauser4);
		                  
		                                   
		                  String [] baseTableColumns16 = {"ACCOUNTID"};
		                  String [] referencedTableColumns16 = {"ORG_ID"};    
		                  Join join17 = new Join ( "WorkOrder_Account" , "AaaOrganization" ,
		                                  baseTableColumns16 , referencedTableColumns16 , "woacc","org", 1 );

		                  woSqImpl.addJoin(join17);
		                  
		                  String [] baseTableColumns16a = {"SUBACCOUNTID"};
		                  String [] referencedTableColumns16a = {"ORG_ID"};    
		                  Join join17a = new Join ( "WorkOrder_Account" , "AaaOrganization" ,
		                                  baseTableColumns16a , referencedTableColumns16a , "woacc","sorg", 1 );

		                  woSqImpl.addJoin(join17a);

		                
		              // This is the only place custsales is joined. The _SCPSalesRep criteria
		              // depend on it.
		              if(viewName.endsWith("_SCPSalesRep") ) {

		                  String[] baseTableColumnssalesrep = {"ORG_ID"};
		                  String[] referencedTableColumnssalesrep = {"CUSTOMER_ID"};

		                  Join joinsalesrep = new Join ( "AaaOrganization" , "Customer_Salesrep" ,
		                                  baseTableColumnssalesrep , referencedTableColumnssalesrep , "org","custsales", 1 );


		                  woSqImpl.addJoin(joinsalesrep);
		          }
			
		}
		else if ( viewName.endsWith("_MyView") ) {
			
			// Joins for the creator and the department, then the custom view's own joins
			System.out.println("Inside the _MyView...");
			// Custom views get only the creator and department joins from this method. Everything
			// else comes from the stored view.
			String[] baseTableColumns14= {"CREATEDBYID"};
		    String[] referencedTableColumns14 ={"USERID"};
			Join join_wo4_sduser4 = new Join ( "WorkOrder" , "SDUser" , baseTableColumns14 , referencedTableColumns14 , "wo","crd", 1 );
		    woSqImpl.addJoin(join_wo4_sduser4);
			
			String[] baseTableColumns15= {"USERID"};
		    String[] referencedTableColumns15 ={"USER_ID"};
		    Join join_sd4_aaauser4 = new Join ( "SDUser" , "AaaUser" , baseTableColumns15 , referencedTableColumns15 , "crd","cri", 1 );
		    woSqImpl.addJoin(join_sd4_aaauser4);

                String[] baseTableColumns9b = {"DEPARTMENTID"};
                String[] referencedTableColumns9b = {"DEPARTMENTID"};
                Join join_wo4_dept1a = new Join ( "WorkOrder" , "Department" ,
                                baseTableColumns9b , referencedTableColumns9b , "wo","deptName", 1 );
                
				woSqImpl.addJoin(join_wo4_dept1a);

				// These flags record whether the stored view joins department tables under the
				// aliases dep_tech, dep_acc or dep_req. A department filter is added for each
				// alias found.
				boolean hasWO2TECHF = false;
				boolean hasCUST2CUSTF = false;
				boolean hasWO2REQF = false;
				// joins is non-empty only for _MyView names, because only those branches assign
				// it.
				if(!joins.isEmpty()) {
				List woSqlJoins = woSqImpl.getJoins();
				for(int i=0;i<joins.size();i++) {
										Join j = (Join) joins.get(i);
										// The stored view's join from WorkOrder_Threaded to
										// WorkOrder is never copied into this query.
										Join ignoreThisJoin = new Join("WorkOrder_Threaded","WorkOrder",referencedTableColumns10,baseTableColumns10,"wot","wo",2);
										if(!j.equals(ignoreThisJoin)) {
											// Joins that equal one already present are skipped, so
											// the shared creator and department joins are not
											// added twice.
											if(!woSqlJoins.contains(j)) {
												woSqImpl.addJoin(j);
											}
										}
                        /**
                         * check whether the view joins the department tables under the aliases
                         * dep_tech, dep_acc or dep_req, to apply our department filter on them
                         */
                        if ("wos".equals(j.getBaseTableAlias()) && "dep_tech".equals(j.getReferencedTableAlias())) {
                            hasWO2TECHF = true;
                        }
                        if ("cust".equals(j.getBaseTableAlias()) && "dep_acc".equals(j.getReferencedTableAlias())) {
                            hasCUST2CUSTF = true;
                        }
                        if ("wo".equals(j.getBaseTableAlias()) && "dep_req".equals(j.getReferencedTableAlias())) {
                            hasWO2REQF = true;
                        }
				} 
				}
				
				// theCrit may still be null if the stored view had no criteria, so each department
				// filter either starts the criteria or is ANDed onto it.
				if ( hasWO2TECHF ) {
                    Criteria udf = new Criteria(Column.getColumn("dep_tech", "DEPARTMENTID"), departmentID, 0);
					if ( theCrit!= null ) {
						theCrit = theCrit.and ( udf );
					}
					else {
						theCrit = udf; 
					}
				}
				if ( hasCUST2CUSTF ) {
                    Criteria udf = new Criteria(Column.getColumn("dep_acc", "DEPARTMENTID"), departmentID, 0);
					if ( theCrit!= null ) {
						theCrit = theCrit.and ( udf );
					}
					else {
						theCrit = udf;
					}
				}
				if ( hasWO2REQF ) {
                    Criteria udf = new Criteria(Column.getColumn("dep_req", "DEPARTMENTID"), departmentID, 0);
					if ( theCrit!= null ) {
						theCrit = theCrit.and ( udf );
					}
					else {
						theCrit = udf;
					}
				}

		}
		
		  String [] base3a  = {"LINKEDWORKORDERID"};
		  String [] derived3a = {"WORKORDERID"};
		
		  // This join is added on every path, including custom views, for the linked request
		  // columns in the select list.
		  Join j3a = new Join ("WorkOrderStates", "WorkOrder", base3a, derived3a, "wos", "wolink", 1 );
		  woSqImpl.addJoin(j3a);
	      Criteria crit = null;
		// AllBU views and _ACCOUNT views, except RECENT_ALL_ACCOUNT, take their department scope
		// from the selected departments and roles. All other views use the current department and
		// the user's roles.
		if((viewName!=null) && (viewName.startsWith("AllBU_") || viewName.endsWith("_ACCOUNT")) && !viewName.equalsIgnoreCase("RECENT_ALL_ACCOUNT")){
				
			Vector associatedDeptsVector = (Vector) values.get("SelectedDeptVector");
									Hashtable allBuRoles = (Hashtable)values.get("allBURoles"); 

			// Both SelectedDeptVector and allBURoles must be present. If either is missing, the
			// list is limited to parent requests in departmentID only.
			if(associatedDeptsVector!=null && allBuRoles!=null){

									crit = getAllBuRelatedCriteria(associatedDeptsVector ,allBuRoles,"ForAllBuListView");
									crit = crit.and(new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.TRUE, 0));
							}
				else {
					crit = new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.TRUE, 0);
										
																		crit = crit.and(new Criteria(Column.getColumn("wo", "DEPARTMENTID"), departmentID, 0));
				}

		}
		else {

                    // Trashed_Requests is the only view that selects requests whose ISPARENT is
                    // false.
                    if ("Trashed_Requests".equals(viewName)) {
                        crit = new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.FALSE, 0);
                    }
                    else {
                        crit = new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.TRUE, 0);
                    }
                    // Calculate User Restrictions For Department.
                    
                    com.adventnet.authentication.Credential cred = AuthenticationUtil.getUserCredential(); 
		 			Vector userVector = new Vector();
		 			// A caller can pass depRolesVec to supply the roles. Otherwise they are looked
		 			// up for the logged-in user in departmentID.
		 			if ( values.containsKey("depRolesVec")) {
		 				userVector = (Vector) values.get("depRolesVec");
		 			}
		 			else {
		 				userVector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(Long.valueOf(cred.getUserId()),departmentID);
		 			}
		 		
		 			// ViewQueueReq is checked first, so a user holding both roles gets the
		 			// queue-based restriction, not the scoped one.
		 			if(userVector.contains("ViewQueueReq")){
		 				Criteria qTechCrit = null;
		 				Vector v =  getQueueForTech(cred.getUserId());
		 				qTechCrit = getQueueTechCriteria(v);
		 				Criteria ownerCrit = new Criteria(Column.getColumn("wos", "OWNERID"), Long.valueOf(cred.getUserId()), 0);
		 				// With no queue criteria, the user sees only requests they own.
		 				if(qTechCrit!=null){
		 					ownerCrit = qTechCrit.or(ownerCrit);
		 				}
		 				crit = crit.and(ownerCrit);
		 			}
		 			else if(userVector.contains("ViewScopedReq")){
		 				// Scoped users see requests they own or requested.
		 				Criteria ownerCrit = new Criteria(Column.getColumn("wos", "OWNERID"), Long.valueOf(cred.getUserId()), 0);
		 				Criteria requesterCrit = new Criteria(Column.getColumn("wo", "REQUESTERID"), Long.valueOf(cred.getUserId()), 0);
		 				ownerCrit = ownerCrit.or(requesterCrit);
		 				crit=crit.and(ownerCrit);
		 			}

                    // The department filter is appended on this path whatever the role branch did.
                    crit = crit.and(new Criteria(Column.getColumn("wo", "DEPARTMENTID"), departmentID, 0));

		}

        // The query is returned with a fixed Range of 1 and 25. Callers that page further must set
        // their own range on the returned query.
        Range range =new  Range ( 1 , 25 );

        Column woIdColumn = Column.getColumn("wo","WORKORDERID","WOID");
        Column lastUpdColumn = Column.getColumn("wo","LASTUPDATED","LastUpdatedTime");

        // The false flag sorts on last update time in non-ascending order.
        SortColumn sc = new SortColumn(lastUpdColumn, false);

        woSqImpl.addSelectColumn(woIdColumn);
        

        // crit is assigned on every path above, so the final criteria always carries the parent
        // and department or role restrictions, even when the view itself added none.
        if ( theCrit != null ) {
            theCrit = theCrit.and ( crit );
        }
        else {
            theCrit = crit;
        }
        logger.log(Level.INFO,"The criteria final {0}", theCrit);
        woSqImpl.setCriteria(theCrit);
        woSqImpl.addSortColumn(sc);

        woSqImpl.setRange(range);
        logger.log(Level.FINE,"Select query for Request : {0}", woSqImpl);

        return woSqImpl;
    }

}
